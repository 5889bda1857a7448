/*
 * Binds a list of player-game results into leaderboard rows for one game or one trophy, choosing
 * which score to show from the entity type given at construction. getView reuses or inflates a row
 * and builds a fresh PlayerGameWrapper for it. populateFrom then fills points, name, company,
 * favourite star, featured background and an optional mugshot. The wrapper reads the adapter's
 * shared fields, namely the Udm favourites store, the networking feature config, the list modifier
 * and the entity id and type. The row keeps two tags: the visitor id under TAG_VISITOR_ID and the
 * wrapper as its plain tag.
 */
package com.allerio.android.adapters.gamification;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.adapters.base.EntityAdaptorUtils;
import com.allerio.android.utils.constants.IfDefs;
import com.allerio.android.utils.help.PersonContactUtils;
import com.ixnelio.android.db.access.Udm;
import com.ixnelio.android.db.config.features.GmListModifier;
import com.ixnelio.android.db.config.features.NetworkingFeatures;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.android.net.container.gson.entities.GameGsonModel;
import com.ixnelio.android.net.container.gson.entities.PlayerGameGsonModel;
import com.ixnelio.android.utils.string.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

class LeaderboardScopedAdapter extends ArrayAdapter<PlayerGameGsonModel>{
    private final int mLayoutId;
    private final Udm mUdm;
    private final NetworkingFeatures mNetworkingFeatures;
    private final GmListModifier mListModifier;
    /**
     * Trophy id passed to getScoreForTrophy; only read when mEntityType is "trophies".
     */
    private final long mEntityId;
    /**
     * Selects the score source in populateFrom: "games" or "trophies"; any other value shows 0
     * points.
     */
    private final String mEntityType;
    /**
     * Read once here, so changing the flag only affects adapters built afterwards.
     */
    private final boolean mShowEntityId;

    /**
     * Key for the keyed row tag that holds the visitor id. It sits apart from the plain tag set in
     * getView, so the wrapper and the id are both kept on the row.
     */
    public static final int TAG_VISITOR_ID = R.string.tag_leaderboard_visitor_id;

    public LeaderboardScopedAdapter(final Context context, final List<PlayerGameGsonModel> objects, final GmListModifier mod, final int layout, final long namespace, final String entityType, final long entityId) {
        super(context, layout, objects);

        mLayoutId = layout;
        mUdm = DataStoreSingleton.getInstance(context).getDB().getUdm();
        mNetworkingFeatures = DataStoreSingleton.getInstance(context).getConfig(context, false).getFeatureConfig().getNetworkingFeatures();
        mListModifier = mod;
        mEntityId = entityId;
        mEntityType = entityType;
        mShowEntityId = IfDefs.isShowEntityIdsEnabled();
    }

    /**
     * Holds lazily looked-up child views of one row and fills them from a single
     * PlayerGameGsonModel.
     */
    private class PlayerGameWrapper{
        private TextView points = null;
        private TextView rank = null;
        private TextView name = null;
        private TextView company = null;
        private TextView from = null;
        private TextView to = null;
        private ImageView photo = null;
        private ImageView star = null;
        private View row = null;

        PlayerGameWrapper(final View row, final PlayerGameGsonModel playerGame){
            this.row = row;
        }

        /**
         * Each getter calls findViewById only on first use. Because getView creates a new wrapper
         * on every bind, this cache lasts for one bind only.
         */
        private TextView getCompany() {
            if(company == null){
                company = (TextView)row.findViewById(R.id.company);
            }
            return company;
        }

        private TextView getFrom() {
            if(from == null){
                from = (TextView)row.findViewById(R.id.type);
            }
            return from;
        }

        private TextView getName() {
            if(name == null){
                name = (TextView)row.findViewById(R.id.name);
            }
            return name;
        }

        private ImageView getPhoto() {
            if(photo == null){
                photo = (ImageView)row.findViewById(R.id.photo);
            }
            return photo;
        }

        private TextView getPoints() {
            if(points == null){
                points = (TextView)row.findViewById(R.id.points);
            }
            return points;
        }

        private TextView getRank() {
            if(rank == null){
                rank = (TextView)row.findViewById(R.id.rank);
            }
            return rank;
        }

        private ImageView getStar() {
            if(star == null){
                star = (ImageView)row.findViewById(R.id.favourite_star);
            }
            return star;
        }

        private TextView getTo() {
            if(to == null){
                to = (TextView)row.findViewById(R.id.location);
            }
            return to;
        }

        /**
         * With entity ids shown, the name is passed through EntityAdaptorUtils.joinIdAndName with
         * the player-game id, not the visitor id. A missing full name becomes "" before joining.
         */
        private String getName(final PlayerGameGsonModel playerGame){
            String name = safeText(playerGame.getVisitor().getFullName(true));
            
            if(mShowEntityId){
                name = EntityAdaptorUtils.joinIdAndName(playerGame.getId(), name);
            }
            return name;
        }

        void populateFrom(final PlayerGameGsonModel playerGame, final int position){
            // The score depends on the entity type. For example, type "trophies" with entity id 12
            // gives getScoreForTrophy(12), and type "games" gives the total game points.
            long progress = 0;
            if(mEntityType.equals("games")){
                progress = playerGame.getTotalGamePoints();
            }else if(mEntityType.equals("trophies")){
                progress = playerGame.getScoreForTrophy(mEntityId);
            }

            getPoints().setText(String.valueOf(progress));
            getName().setText(getName(playerGame));
            getCompany().setText(safeText(playerGame.getVisitor().getCompanyName()));
            // Rank is position + 1, so position 0 shows "1". The view is then set to GONE.
            getRank().setText(String.valueOf(position + 1));
            getRank().setVisibility(View.GONE);

            setFeatured(playerGame.getGame());

            //Do the favourite visitor star
            row.setTag(TAG_VISITOR_ID, playerGame.getVisitor().getId());
            // Favourite state is queried from Udm on every bind, so a recycled row never keeps the
            // star of its previous visitor.
            EntityAdaptorUtils.setFavourite(getStar(), mUdm.isVisitorFavourite(playerGame.getVisitor().getId()), false, getDefaultDrawableForFav());

            if(mListModifier.showThumbnail()){
                getPhoto().setVisibility(View.VISIBLE);
                // The placeholder is set before any load starts, so a recycled row shows it
                // instead of the previous visitor's photo.
                getPhoto().setImageResource(mListModifier.getPlaceholderAssetId());

                // The mugshot URL is used only when PersonContactUtils reports the "mugShotUrl"
                // field visible under the networking features. Otherwise it stays null and falls
                // to the cancel branch.
                String mugshotUrl = PersonContactUtils.isFieldVisible("mugShotUrl", null, mNetworkingFeatures) ? playerGame.getVisitor().getMugShotUrl() : null;

                if(StringUtils.has(mugshotUrl)){
                    ImageLoader.getInstance().displayImage(mugshotUrl, getPhoto());
                }else{
                    // Cancels any pending load on this recycled ImageView so an earlier visitor's
                    // image cannot arrive and replace the placeholder.
                    ImageLoader.getInstance().cancelDisplayTask(getPhoto());
                }
            }else{
                getPhoto().setVisibility(View.GONE);
            }

            toggleMiddleRow();
        }

        /**
         * Maps null or whatever StringUtils.has rejects to "", so setText always receives a
         * non-null string.
         */
        private String safeText(final String text){
            return StringUtils.has(text) ? text : "";
        }

        /**
         * Both branches set a background, which resets recycled rows. A null game gets the normal
         * background.
         */
        private void setFeatured(GameGsonModel game){
            if(game != null && game.isFeatured()){
                row.setBackgroundResource(R.drawable.list_item_background_selector_featured);
            }else{
                row.setBackgroundResource(R.drawable.list_item_background_selector);
            }
        }

        /**
         * Hides row2 when neither the from view nor the to view passes StringUtils.has, and shows
         * it otherwise.
         */
        private void toggleMiddleRow(){
            boolean hasFrom = StringUtils.has(getFrom());
            boolean hasTo = StringUtils.has(getTo());

            if(!hasFrom && !hasTo){
                final View llRow = row.findViewById(R.id.row2);
                llRow.setVisibility(View.GONE);
            }else{
                final View llRow = row.findViewById(R.id.row2);
                llRow.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public View getView (int position, View convertView, ViewGroup parent){
        View row = convertView;

        if (row == null) {
            final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so the new row starts with no parent layout params.
            row = inflater.inflate(mLayoutId, null);
        }

        // A new wrapper is built on each call rather than taken from the row's tag, and the row's
        // tag is then replaced with it.
        PlayerGameWrapper wrapper = new PlayerGameWrapper(row, getItem(position));
        wrapper.populateFrom(getItem(position), position);

        row.setTag(wrapper);
        return row;
    }

    /**
     * Drawable id passed to EntityAdaptorUtils.setFavourite for the star view.
     */
    public int getDefaultDrawableForFav(){
        return R.drawable.ic_action_blue_person;
    }
}
