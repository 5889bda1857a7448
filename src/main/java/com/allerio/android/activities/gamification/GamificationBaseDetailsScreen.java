/*
 * Base for gamification detail screens: it holds the current entity's id, name and image and
 * offers the helpers the subclasses share. Info-page tabs are added only for positive ids the user
 * may view and open, titled either by a given name or by a cached name. isCursorValid checks a
 * cursor before it is read and logs a warning with the kind and id when it fails. Subclasses
 * supply the kind, noun key and header drawing, and list item clicks go to the shared navigation
 * handler.
 */
package com.allerio.android.activities.gamification;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.allerio.android.activities.base.GenieViewPagerActivity;
import com.allerio.android.adapters.base.GenieFragmentPagerAdapter;
import com.allerio.android.fragments.infopages.InfopageFragment;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.advertisement.AdvertisementAbstract;
import com.allerio.android.utils.intents.Navigation;
import com.ixnelio.android.db.access.GameStore;
import com.ixnelio.android.db.config.BaseConfig;
import com.ixnelio.android.db.config.GenieWidget;
import com.ixnelio.android.db.config.misc.Noun;
import com.ixnelio.android.repository.InfoPageRepository;

abstract class GamificationBaseDetailsScreen extends GenieViewPagerActivity implements AdapterView.OnItemClickListener {

    /**
     * Placeholder values that subclasses hide with their own constants; the abstract getters are
     * what code calls, so these fields are not what any call reads.
     */
    public static final String ENTITY_KIND = "YOU FORGOT TO OVERRIDE";
    public static final Noun.NounKey ENTITY_NOUN_KEY = Noun.NounKey.NONE;
    public static final GenieWidget ENTITY_WIDGET = GenieWidget.NONE;

    public static final String ANALYTICS_WIDGET = "YOU FORGOT TO OVERRIDE";
    public static final String ANALYTICS_WIDGET_FAV = "YOU FORGOT TO OVERRIDE";

    @SuppressWarnings("unused")
    private static final String PLACEHOLDER = "YOU FORGOT TO OVERRIDE";

    /**
     * Holds -1 until setEntityId runs, so a warning logged before that shows id=-1.
     */
    private long mCurrentEntityId = -1;
    private String mCurrentEntityName;
    private String mCurrentEntityImage;

    protected abstract void populateHeader(View header);

    protected void addInfoPageFragment(final GenieFragmentPagerAdapter adapter, final long id) {
        // Gets the tab title from the database cache, passing the id's text form (id 17 passes
        // "17") with the id, then defers to the three-argument overload for the checks.
        final String cachedName = getDatabaseCache().getInfoPageName(id, String.valueOf(id));
        addInfoPageFragment(adapter, id, cachedName);
    }

    protected void addInfoPageFragment(final GenieFragmentPagerAdapter adapter, final long id, final String name) {
        final InfoPageRepository repo = getProvider(InfoPageRepository.class);

        // An id of 0 or less means no page; the short-circuit keeps the repository from being
        // asked about such ids. Pages that fail the permission check are skipped without notice,
        // so there can be fewer tabs than pages requested.
        if (id > 0 && repo.hasPermissionToViewAndOpen(id)) {
            final InfopageFragment f = InfopageFragment.newInstance(id);
            adapter.add(f, name);
        }
    }

    public abstract String getEntityKind();

    public abstract Noun.NounKey getEntityNounKey();

    public long getEntityId() {
        return mCurrentEntityId;
    }

    protected String getEntityImage() {
        return mCurrentEntityImage;
    }

    public String getEntityName() {
        return mCurrentEntityName;
    }

    protected boolean isCursorValid(final Cursor body) {
        boolean isValid = true;
        // A cursor positioned past its last row counts as invalid even when it holds rows, because
        // the caller reads the current row.
        if (body == null || body.getCount() < 1 || body.getColumnCount() < 1 || body.isAfterLast()) {
            Log.warn("^ ENTITY: Was asked to open invalid " + getEntityKind() + ". id=" + getEntityId());
            isValid = false;
        }
        return isValid;
    }

    protected GameStore getGameStore() {
        // The game store is reached through the database's Udm object on each call.
        return getDatabase().getUdm().getGameStore();
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View v, final int position, final long id) {
        Navigation.onEntityItemClick(this, parent, v, position, id);
    }

    protected void setEntityId(final long entityId) {
        mCurrentEntityId = entityId;
    }

    protected void setEntityImage(final String imageUrl) {
        mCurrentEntityImage = imageUrl;
    }

    protected void setEntityName(final String pageName) {
        mCurrentEntityName = pageName;
    }

    @Override
    protected void showAdvert(final BaseConfig config, final Long sponsorId, final AdvertisementAbstract.IAdvertisementSetup encapsulatedAdvert) {
        super.showAdvert(config, sponsorId, encapsulatedAdvert);
    }
}
