/*
 * Shows the details of one trophy: it reads the trophy and its info pages from the local database,
 * builds a tabbed pager, and fills a header with the user's progress toward the trophy. onCreate
 * opens both cursors and finishes when the trophy cursor is invalid; otherwise it shows an advert
 * and calls populateUi. populateUi adds the primary info page, an optional leaderboard tab and one
 * tab per extra info page, then attaches the adapter to the pager and tab strip and fills the
 * header. Both cursors stay open until onDestroy closes them, and each tab selection is reported
 * to analytics.
 */
package com.allerio.android.activities.gamification;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.allerio.android.R;
import com.allerio.android.adapters.base.GenieFragmentPagerAdapter;
import com.allerio.android.fragments.gamification.LeaderboardScopedFragment;
import com.allerio.android.ui.help.GamificationHelper;
import com.allerio.android.ui.other.TextProgressBar;
import com.ixnelio.android.db.DbHelper;
import com.ixnelio.android.db.config.GenieWidget;
import com.ixnelio.android.db.config.IconManager;
import com.ixnelio.android.db.config.misc.Noun;
import com.ixnelio.android.net.analytics.geniemobile.Analytics;

import uk.co.alt236.easycursor.EasyCursor;

public class TrophyDetailsActivity extends GamificationBaseDetailsScreen implements ViewPager.OnPageChangeListener {
	/**
	 * Returned by getEntityKind and passed to the leaderboard fragment as its scope.
	 */
	public static final String ENTITY_KIND = "trophies";
    public static final GenieWidget ENTITY_WIDGET = GenieWidget.GAMIFICATION;
    public static final Noun.NounKey ENTITY_NOUN_KEY = Noun.NounKey.TROPHIES;
    public static final String ENTITY_WIDGET_FAV = null;
    public static final GenieWidget ANALYTICS_WIDGET = GenieWidget.GAMIFICATION;
    public static final String ANALYTICS_WIDGET_FAV = null;
    
    private EasyCursor mTrophyCursor;
    private EasyCursor mTrophyInfoPagesCursor;
    
    private GenieFragmentPagerAdapter mFragmentAdapter;
    private ViewPager mViewPager;
    private PagerSlidingTabStrip mIndicator;
    
    @Override
    public String getEntityKind() {
        return ENTITY_KIND;
    }
    
    @Override
    public Noun.NounKey getEntityNounKey() {
        return ENTITY_NOUN_KEY;
    }
    
    /**
     * Accepts the mugshot click and does nothing on this screen.
     */
    public void onMugshotClick(View v) {
    	return;
    }
    
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
    	// The position indexes the adapter in the order the tabs were added in populateUi.
    	Analytics.notifyEntityDetailsOpen(this, mFragmentAdapter.getEntityFragmentInfo(position));
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gamification_default);
        
        // The id must be set before the cursor queries below, which read it through getEntityId.
        setEntityId(getIntent().getExtras().getLong("entity_id"));
        
		getActionbarCommon().setTitle(getString(R.string.details_title_format, getConfig().getNoun(ENTITY_NOUN_KEY, Noun.NounType.SINGULAR)));

		mTrophyCursor = getDatabase().getTrophies().getTrophy(getEntityId());  
        mTrophyInfoPagesCursor = getDatabase().getInfopages().getInfopagesForTrophy(getEntityId());

		mFragmentAdapter = new GenieFragmentPagerAdapter(this, getSupportFragmentManager());
		mViewPager = getViewPager();
		mIndicator = getTabPageIndicator();		
		// The page listener is registered on the tab strip rather than directly on the pager.
		mIndicator.setOnPageChangeListener(this);

		// Both cursors are already open here; even when the screen finishes early, onDestroy
		// closes them.
		if (!isCursorValid(mTrophyCursor)) {
			finish();
		} else {
			// The advert is tied to the trophy's sponsorCampaign value.
			showAdvert(getWidgetConfig().getGamification(), mTrophyCursor.optLong("sponsorCampaign"), null);

	        populateUi();			
		}
    }
    
    @Override
    protected void onDestroy() {
        close(mTrophyCursor);
        close(mTrophyInfoPagesCursor);
        super.onDestroy();
    }
    
    private void populateUi() {
    	// The name and icon must be set before populateHeader, which reads them back through
    	// getEntityName and getEntityImage.
    	setEntityName(mTrophyCursor.optString("name"));
    	setEntityImage(mTrophyCursor.optString("icon"));
    	
		// The primary info page becomes the first tab.
		long firstInfoPage = mTrophyCursor.optLong("primaryInfoPage");		
		addInfoPageFragment(mFragmentAdapter, firstInfoPage);
		
		// Leaderboard
    	if (getFeatureConfig().getGamificationFeatures().isEnableLeaderboard()) {
			mFragmentAdapter.add(LeaderboardScopedFragment.newInstance(getEntityKind(), getEntityId(), getConfig().getNamespace()), getString(R.string.game_leaderboard));
    	}                
                
		// The loop walks the info-page cursor from its current position to the end, adding one
		// named tab per row.
		if (DbHelper.has(mTrophyInfoPagesCursor)) {
			while (!mTrophyInfoPagesCursor.isAfterLast()) {
				addInfoPageFragment(mFragmentAdapter, mTrophyInfoPagesCursor.optLong("id"), mTrophyInfoPagesCursor.optString("name"));
				mTrophyInfoPagesCursor.moveToNext();	
			}
		}
		
		// The adapter is attached only after every tab is added; the strip is then bound to the
		// pager and told to redraw its tabs.
		mViewPager.setAdapter(mFragmentAdapter);
		mIndicator.setViewPager(getViewPager());
		mIndicator.notifyDataSetChanged();
		
		populateHeader(findViewById(R.id.header_gamification));
    }
    
    @Override
    public void populateHeader(View header) {

    	// The colour is chosen from the user's current score, so the score is read first.
    	long myScore = getDatabase().getUdm().getGameStore().getMyScoreForTrophy(getEntityId());
    	long maxValue = getDatabase().getUdm().getGameStore().getMaxTrophyThresholdValue(getEntityId());
    	int color = getDatabase().getUdm().getGameStore().getColourForTrophy(getEntityId(), myScore);
    	TextProgressBar bar = (TextProgressBar) header.findViewById(R.id.progressbar);
    	    	
    	//Show the header	        	
    	header.setVisibility(View.VISIBLE);
    	// The overlay is looked up on the whole activity, not inside the header.
    	findViewById(R.id.photo_overlay).setVisibility(View.GONE);
    	((TextView) header.findViewById(R.id.visitor_name)).setText(getEntityName());
    	((TextView) header.findViewById(R.id.visitor_company)).setText("");
    	header.findViewById(R.id.visitor_group).setVisibility(View.GONE);
    	    	
    	// Progress stuff
    	bar.setVisibility(View.VISIBLE);
    	GamificationHelper.setupProgressbar(bar, myScore, maxValue, color);

    	// Photo area
    	final ImageView photo = (ImageView) header.findViewById(R.id.photo);
    	
    	// Null means there is no bundled icon for this trophy's image name; the placeholder is
    	// then shown without the colour tint.
    	final Integer imageRes = IconManager.getTrophyIconResource(getEntityImage());
    	
    	if (imageRes != null) {
    		photo.setImageResource(imageRes);
    		// MULTIPLY tints the icon with the progress colour returned by getColourForTrophy.
    		photo.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    	} else {
    		photo.setImageResource(R.drawable.image_placeholder);			
    	}
    }
}
