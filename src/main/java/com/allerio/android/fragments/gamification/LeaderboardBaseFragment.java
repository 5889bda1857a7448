/*
 * Shared base for leaderboard list fragments: it reads the entity type, entity id and namespace
 * from the fragment arguments and routes row clicks. Subclasses must call initLeaderboard before
 * the getters or a click are used, since the fields stay null or zero until then. Clicks on app or
 * game rows open a player comparison between this leaderboard's entity and the clicked visitor;
 * other rows fall back to generic entity navigation.
 */
package com.allerio.android.fragments.gamification;

import android.view.View;
import android.widget.AdapterView;

import com.allerio.android.R;
import com.allerio.android.fragments.base.GenieBaseListFragment;
import com.allerio.android.utils.intents.GenieIntentFactory;
import com.allerio.android.utils.intents.Navigation;
import com.allerio.android.utils.intents.NavigationIntent;

public abstract class LeaderboardBaseFragment extends GenieBaseListFragment implements AdapterView.OnItemClickListener {

    /**
     * Argument keys written by the subclasses' newInstance methods and read back in
     * initLeaderboard.
     */
    protected static final String PARAM_ENTITY_ID = "param_entity_id";
    protected static final String PARAM_ENTITY = "param_entity";
    protected static final String PARAM_NAMESPACE = "param_namespace";

    private String mEntity;
    private long mEntityId;
    private long mNamespace;

    /**
     * Copies the three arguments into fields; getLong yields 0 for a key that was never set.
     */
    protected void initLeaderboard() {
        mEntity = getArguments().getString(PARAM_ENTITY);
        mEntityId = getArguments().getLong(PARAM_ENTITY_ID);
        mNamespace = getArguments().getLong(PARAM_NAMESPACE);
    }

    protected String getEntity() {
        return mEntity;
    }

    protected long getEntityId() {
        return mEntityId;
    }

    protected long getmNamespace() {
        return mNamespace;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int pos, long id) {
        int rowId = view.getId();
        // The tag is read and unboxed before the row type is checked, so every clicked row must
        // carry a Long under this key.
        long otherId = (Long) view.getTag(R.string.tag_leaderboard_visitor_id);

        // The row's view id, not the adapter position, decides which comparison type is opened.
        if (rowId == R.id.leaderboard_app_row) {
            NavigationIntent in = GenieIntentFactory.getPlayerComparisorIntent(getActivity(), null, "apps", mEntityId, 0, otherId);
            Navigation.navigateTo(getActivity(), in);
        }
        else if (rowId == R.id.leaderboard_game_row) {
            NavigationIntent in = GenieIntentFactory.getPlayerComparisorIntent(getActivity(), null, "games", mEntityId, 0, otherId);
            Navigation.navigateTo(getActivity(), in);
        }
        else {
            Navigation.onEntityItemClick(getActivity(), adapter, view, pos, id);
        }
    }
}
