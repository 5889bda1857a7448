/*
 * Shows the details of one map zone, read from the database by the "entity_id" extra. The screen
 * has a header with a logo and a name, and a tabbed pager with a single Info page. onCreate loads
 * the zone cursor and finishes at once if the cursor is not valid; otherwise populateUI fills the
 * header and then calls setupTabs. The cursor is shared by these steps and is closed in onDestroy.
 * Sharing builds plain text from the entity name and the event's short name.
 */
package com.allerio.android.activities.mapping;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.commonsware.cwac.merge.MergeAdapter;
import com.allerio.android.R;
import com.allerio.android.activities.base.GenieEntityDetailsActivity;
import com.allerio.android.adapters.base.ViewPagerAdapter;
import com.allerio.android.fragments.utils.DetailsViewHelper;
import com.allerio.android.utils.help.PersonContactUtils;
import com.allerio.android.utils.intents.ShareManager;
import com.ixnelio.android.db.access.GenieConnectDatabase;
import com.ixnelio.android.db.config.misc.Noun;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import uk.co.alt236.easycursor.EasyCursor;

public class ZoneDetailsActivity extends GenieEntityDetailsActivity {

	public static final String ENTITY_KIND = GenieEntity.MAPZONE.getEntityName();
	public static final Noun.NounKey ENTITY_NOUN_KEY = Noun.NounKey.MAPZONES;

	private GenieConnectDatabase mDb;
	private EasyCursor mZoneCursor;
	private TextView mTvName;
	private ImageView mLogo;
	private ViewPagerAdapter mViewAdapter;
	private PagerSlidingTabStrip mIndicator;
	private ViewPager mViewPager;
	private MergeAdapter mInfoMergeAdapter;

	@Override
	public String getEntityKind() {
		return ENTITY_KIND;
	}
	@Override
	public Noun.NounKey getEntityNounKey() {
		return ENTITY_NOUN_KEY;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details_entity);
		// A missing id extra reads as 0, which the cursor check below is expected to reject.
		setEntityId(getIntent().getExtras().getLong("entity_id"));
		getActionbarCommon().setTitle(getString(R.string.details_title_format, getConfig().getNoun(ENTITY_NOUN_KEY, Noun.NounType.SINGULAR)));

		mDb = getDatabase();
		mZoneCursor = mDb.getMapZones().getById(getEntityId());
		// When no zone is found the activity closes without building any UI.
		if (!isCursorValid(mZoneCursor)) {
			finish();
		} else {
			populateUI();
		}
	}
	
	@Override
	protected void onDestroy() {
		close(mZoneCursor);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
	}

	 public void onShareClick(View view) {
	    	// Example: the share format is filled with the zone name, and the event short name is
	    	// appended after a space.
	    	String title = String.format(getString(R.string.share_exhibitor_format), getEntityName()) + " " + getConfig().getEventNameShort();
	    	// populateUI sets the share URL to null, so for zones the shared text is just the
	    	// title.
	    	String text = StringUtils.has(getShareUrl()) ? title + "\n\n" + getShareUrl() : title;

	    	ShareManager shareManager = new ShareManager(this, ShareManager.SHARE_TYPE.TEXT_PLAIN);
	    	shareManager.share(view, title, text, getEntityKind(), getEntityId());
	    }
	
	private void populateUI() {
		mInfoMergeAdapter = new MergeAdapter();

		// Header
		final View header = findViewById(R.id.header_logo);
		header.setVisibility(View.VISIBLE);

		mLogo = (ImageView) header.findViewById(R.id.logo);
		mTvName = (TextView) header.findViewById(R.id.title);

		// The zone's own logoUrl is preferred, with the exhibitors' default thumbnail as the
		// fallback; if both are empty the logo is hidden below.
		final String logoUrl = StringUtils.pickFirstNonEmpty(mZoneCursor.getString("logoUrl"), getFeatureConfig().getExhibitorsFeatures().getDefaultThumbnailUrl());

		// A null share URL means the share text is the title alone.
		setShareUrl(null);
		setEntityName (mZoneCursor.getString("name"));
		setLogoUrl(logoUrl);

		//Set Logo
		if (StringUtils.has(getLogoUrl())){
			ImageLoader.getInstance().displayImage(getLogoUrl(), mLogo);
		} else{
			// Hiding the parent as well removes the empty logo frame from the header.
			mLogo.setVisibility(View.GONE);
			((View)mLogo.getParent()).setVisibility(View.GONE);
		}

		//Set Name
		PersonContactUtils.setText(mTvName, getEntityName());
		// This must run after the entity name and logo are set and before setupTabs, which reuses
		// the same cursor.
		setupCommonUi(getConfig(), false, mZoneCursor);
		setupTabs();
	}
	
	protected void setupTabs() {
		mViewAdapter = new ViewPagerAdapter();
		mViewPager = getViewPager();
		mIndicator = getTabPageIndicator();

		DetailsViewHelper helper = new DetailsViewHelper(this);
		//Info Card
		View infoView = helper.addExhibitorDetailsView(mZoneCursor, getString(R.string.info), mInfoMergeAdapter);
		mViewAdapter.addView(infoView, getString(R.string.info));

		//Setup pager
		mViewPager.setAdapter(mViewAdapter);
		// The pager must have its adapter before the tab strip is attached to it.
		mIndicator.setViewPager(getViewPager());

		// The adapter decides whether the tab strip is shown; only one page is added here.
		if (mViewAdapter.shouldHideIndicator()) {
			mIndicator.setVisibility(View.GONE);
		}

	}
}
