/*
 * Shows one exhibitor's details. It takes the entity id from the launching intent, loads the
 * exhibitor from the repository, and fills a header with the name and a gallery made of the logo
 * plus extra image URLs. Below the header it builds tabbed fragments from a view configuration.
 * Those fragments read back the exhibitor, the fragment factory and the downloadable loaders
 * through getData. populateUI looks up a linked visitor id, and that id gates the meeting and
 * message actions. mExhibitor must be loaded before getImages and populateUI run, because both
 * dereference it.
 */
package com.allerio.android.activities.exhibitors;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.commonsware.cwac.loaderex.acl.AbstractCursorLoader;
import com.allerio.android.R;
import com.allerio.android.activities.base.GenieEntityDetailsActivity;
import com.allerio.android.activities.products.FullScreenCarousel;
import com.allerio.android.adapters.base.ImageAdapter;
import com.allerio.android.adapters.fragment.ViewConfigurationPagerAdapter;
import com.allerio.android.fragments.base.FragmentDataProvider;
import com.allerio.android.fragments.factory.EntityDetailsFragmentFactory;
import com.allerio.android.fragments.factory.FragmentFactory;
import com.allerio.android.ui.actionbar.GenieActionbar;
import com.allerio.android.ui.actionbar.GenieBottomActionbar;
import com.allerio.android.utils.help.PersonContactUtils;
import com.allerio.android.utils.intents.GenieIntentFactory;
import com.allerio.android.utils.intents.ShareManager;
import com.allerio.android.utils.managers.UserNotificationManager;
import com.allerio.android.viewconfig.ViewConfigurationFactory;
import com.allerio.android.viewconfig.base.TabbedViewConfiguration;
import com.ixnelio.android.db.access.GenieConnectDatabase;
import com.ixnelio.android.db.config.GenieWidget;
import com.ixnelio.android.db.config.WidgetLink;
import com.ixnelio.android.db.config.features.NetworkingFeatures;
import com.ixnelio.android.db.config.misc.Noun;
import com.ixnelio.android.db.config.widgets.ExhibitorConfig;
import com.ixnelio.android.db.loaders.GenericRelatedEntityLoader;
import com.ixnelio.android.net.container.gson.entities.VisitorGsonModel;
import com.ixnelio.android.repository.ExhibitorRepository;
import com.ixnelio.android.security.VisitorLoginManager;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.db.model.Exhibitor;

import java.util.ArrayList;

import uk.co.alt236.easycursor.EasyCursor;

public class ExhibitorDetailsActivity extends GenieEntityDetailsActivity implements FragmentDataProvider {

	public static final String ENTITY_KIND = "exhibitors";
	public static final Noun.NounKey ENTITY_NOUN_KEY = Noun.NounKey.EXHIBITORS;
	public static final GenieWidget ENTITY_WIDGET = GenieWidget.EXHIBITORS;
	public static final GenieWidget ENTITY_WIDGET_FAV = GenieWidget.MY_EXHIBITORS;
	
	// Analytics
	public static final GenieWidget ANALYTICS_WIDGET = GenieWidget.EXHIBITORS;
	public static final GenieWidget ANALYTICS_WIDGET_FAV = GenieWidget.MY_EXHIBITORS;
	
	@Override public String getEntityKind() { return ENTITY_KIND; }
	@Override public Noun.NounKey getEntityNounKey() { return ENTITY_NOUN_KEY; }
	
	private GenieConnectDatabase mDb;
	/**
	 * Stays -1 until populateUI finds a linked visitor row; both networking click handlers and the
	 * bottom meeting/message actions require it to be above zero.
	 */
	private long		mVisitorId = -1;
	private TextView	mTvName;
	private ImageView	mLogo;
	private Gallery		mGallery;
	/**
	 * Holds the logo first, then the extra images, so a gallery position indexes straight into
	 * this list and the carousel receives it whole.
	 */
	private ArrayList<String> mImageUrls;
	private Exhibitor mExhibitor;
	private ExhibitorConfig mExhibitorConfig;
	private TabbedViewConfiguration mViewConfig;
	private ViewPager mViewPager;
	private PagerSlidingTabStrip mIndicator;
	private ViewConfigurationPagerAdapter mViewAdapter;
	private EntityDetailsFragmentFactory mFragmentFactory;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details_entity);
		// The launching intent must carry extras; if the "entity_id" key is absent, getLong reads
		// it as 0.
		setEntityId(getIntent().getExtras().getLong("entity_id"));
		
		// Update the title to show the noun
		getActionbarCommon().setTitle(getString(R.string.details_title_format, getConfig().getNoun(ENTITY_NOUN_KEY, Noun.NounType.SINGULAR)));
		
		mExhibitorConfig =  getWidgetConfig().getExhibitors();
		// This path shows the post action only when both the exhibitor config and the widget list
		// allow it. The dashboard loop at the end of onCreate can also enable it on its own.
		if(mExhibitorConfig.showActivityStream()) {
			if(getConfig().getWidgets().hasWidget(GenieWidget.ACTIVITYSTREAM)) {
				getActionbar().showAction(GenieActionbar.ACTION.ACTIVITYSTREAM_POST, true);
			}
        }
		
		mDb = getDatabase();
		// The repository may return null for an unknown id, which is handled by the finish branch
		// below.
		mExhibitor = getProvider(ExhibitorRepository.class).getById(getEntityId());
		mViewConfig = getProvider(ViewConfigurationFactory.class).createExhibitorDetailViewConfiguration(mExhibitor);
		mExhibitorConfig = getWidgetConfig().getExhibitors();
		// Built before populateUI because setupTabs hands it to the pager adapter, and getData
		// returns it to fragments.
		mFragmentFactory = new EntityDetailsFragmentFactory(this, getEntityId(), GenieEntity.EXHIBITOR);

		// If there is no exhibitor marked as selected, something is wrong
		if(mExhibitor == null) {
			// finish() only schedules the close; onCreate still continues to the dashboard loop
			// below, while populateUI is skipped.
			finish();
		} else {
			// Gather up the images
			mImageUrls = getImages();
			
			// Relies on mImageUrls having been gathered just above.
			populateUI();
		}
		
		// Check to see if we have the activity stream widget and whether we should enable the icon
		for(WidgetLink listItem : getWidgetConfig().getDashboard().getWidgets()) {
			// Any dashboard link of the activity stream type enables the post action, whether or
			// not the exhibitor config asked for it.
			if(listItem.getType() == GenieWidget.ACTIVITYSTREAM) {
				getActionbar().showAction(GenieActionbar.ACTION.ACTIVITYSTREAM_POST, true);
			}
		}
	}

	/**
	 * When offline this shows a toast. When online but with no linked visitor or with networking
	 * disabled, it does nothing. Composing a meeting also needs the logged-in visitor's record to
	 * be visible; otherwise it offers the enable-networking dialog.
	 */
	public void onMeetingClick(View v) {
		if(!isConnected()){
			UserNotificationManager.showToastNetworkRequired(this);
		} else if(mVisitorId > 0 && mExhibitorConfig.enableNetworking()){

			VisitorGsonModel visitor = VisitorLoginManager.instance().getVisitorRecord();			
	        if (visitor != null && visitor.isShowMe()) {
	        	navigateTo(GenieIntentFactory.getMeetingComposeIntent(this, mVisitorId, 0, null));
	        } else {
	        	UserNotificationManager.createEnableNetworkingDialog(this, false).show();
	        }
		}
	}

	/**
	 * Uses the same gating as onMeetingClick but opens message composition for the linked visitor.
	 */
	public void onMessageClick(View v) {
		if(!isConnected()){
			UserNotificationManager.showToastNetworkRequired(this);
		} else if(mVisitorId > 0 && mExhibitorConfig.enableNetworking()){

			VisitorGsonModel visitor = VisitorLoginManager.instance().getVisitorRecord();
	        if (visitor != null && visitor.isShowMe()) {
	        	navigateTo(GenieIntentFactory.getMessageComposeIntent(this, mVisitorId, null));
	        } else {
	        	UserNotificationManager.createEnableNetworkingDialog(this, false).show();
	        }
		}
	}

	public void onShareClick(View v){
		// The text is the formatted exhibitor line, a space, then the short event name; the
		// subject repeats that text and adds the share URL after a blank line.
		String text =String.format(getString(R.string.share_exhibitor_format), getEntityName()) + " " + getConfig().getEventNameShort();
		String subject = text + "\n\n" + getShareUrl();

		ShareManager shmgr = new ShareManager(ExhibitorDetailsActivity.this, ShareManager.SHARE_TYPE.TEXT_PLAIN);
		shmgr.share(v, text, subject, getEntityKind(), getEntityId());
	}
	
	/**
	 * The order matters: the share URL and entity name are set before the gallery listener and the
	 * name label read them. The visitor lookup must finish before the bottom actions are decided,
	 * and the tabs come last.
	 */
	private void populateUI(){
		// Setup the gallery header and make it visible
		setHeader((ViewGroup)findViewById(R.id.header_product_gallery));
		getHeader().setVisibility(View.VISIBLE);
		
		mTvName = (TextView)getHeader().findViewById(R.id.product_name);
		mGallery = (Gallery)getHeader().findViewById(R.id.productGallery);
		
		// Set the share url
		setShareUrl(mExhibitor.shareUrl);

		// Set the entity name
		setEntityName(mExhibitor.name);
		
		// images
		if(mImageUrls != null && mImageUrls.size() > 0){
			// Example: with URLs [logo, a, b], tapping position 1 opens the carousel at "a" with
			// all three available for paging.
			getPhotos(mImageUrls);
			mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(ExhibitorDetailsActivity.this, FullScreenCarousel.class);
					intent.putExtra("photo", mImageUrls);
					intent.putExtra("photo_number", position);
					intent.putExtra("photoset_desc_1", getEntityName());
					intent.putExtra("photoset_desc_2", "");
					intent.putExtra("extra_hide_view_original", true);
					startActivityCarefully(intent);
				}
			});	
		} else {
			// getImages never returns null, so this branch is taken when neither the logo nor the
			// image rows produced a non-empty URL.
			mGallery.setVisibility(View.GONE);
		}
		
	    PersonContactUtils.setText(mTvName, getEntityName());	
		
		// Check for a visitor id and networking
		EasyCursor visitors = mDb.getExhibitorsDb().getExhibitorVisitors(getEntityId());
		if(visitors.getCount() > 0) {
			// Only the "visitors" column of the cursor's current row is used, even if several rows
			// come back.
			mVisitorId = visitors.optLong("visitors");
		}
		close(visitors);
		
		// All three conditions must hold. Each action's visibility then follows its own networking
		// feature flag, so one can show without the other.
		if((mExhibitorConfig.enableNetworking() &&
				VisitorLoginManager.instance().isVisitorAuthenticated())
        	&& (mVisitorId > 0)) {
			NetworkingFeatures cfg = getConfig().getFeatureConfig().getNetworkingFeatures();
        	getBottomActionbar().showAction(GenieBottomActionbar.ACTION.MEETING, cfg.isEnableMeetings());
        	getBottomActionbar().showAction(GenieBottomActionbar.ACTION.MESSAGE, cfg.isEnableMessages());
        }
		
		// Setup the common UI
		setupCommonUi(getConfig(), mExhibitorConfig.enableSharing(), mExhibitor);
		
		setupTabs();
	}
	
	private void getPhotos(ArrayList<String> photos){		
		ImageAdapter adapter = new ImageAdapter(photos, ImageView.ScaleType.FIT_CENTER, R.layout.product_thumbnail, this);
		mGallery.setAdapter(adapter);
	}

	/**
	 * The indicator is bound to the same pager, and notifyDataSetChanged rebuilds its tabs from
	 * the adapter that was just set.
	 */
	protected void setupTabs() {		
		mViewAdapter = new ViewConfigurationPagerAdapter(getSupportFragmentManager(), mViewConfig, mFragmentFactory);
		mViewPager = this.getViewPager();
		mViewPager.setAdapter(mViewAdapter);

		mIndicator = getTabPageIndicator();
		mIndicator.setViewPager(getViewPager());
		mIndicator.notifyDataSetChanged();
	
		// Hide the tab indicator when the adapter says it isn't needed
		if(mViewAdapter.shouldHideIndicator()){
			mIndicator.setVisibility(View.GONE);
		}
    }

	/**
	 * Returns null for any class or identifier not matched here, and the unchecked casts depend on
	 * callers asking with the matching class. Example: (Loader.class, 101) gives a cursor loader
	 * over downloadables of the exhibitor's products; (Loader.class, 100) gives the related-entity
	 * loader; (Loader.class, 7) gives null.
	 */
	@Override
	public <T> T getData(Class<T> dataClass, int identifier) {
		T data = null;
		if(dataClass == Exhibitor.class){
			data = (T)mExhibitor;
		} else if(dataClass == FragmentFactory.class){
			data = (T)mFragmentFactory;
		} else if(dataClass == Loader.class){
			// 101: downloadables of the exhibitor's products, 100: the exhibitor's own downloadables
			if(identifier == 101){
				data = (T)new AbstractCursorLoader(this) {				
					@Override
					protected Cursor buildCursor() {
						// Runs whenever the loader builds its cursor, reading mDb and the entity
						// id at that moment.
						return mDb.getDownloadablesDb().getDownloadablesForExhibitorProducts(getEntityId());
					}
				}; 
			} else if(identifier == 100){
				data = (T)new GenericRelatedEntityLoader(this, mExhibitor.id, GenieEntity.EXHIBITOR, GenieEntity.DOWNLOADABLE);
			}
		}
		return data;
	}
	
	/**
	 * The loop starts at the cursor's current row without moving to the first row, and each
	 * non-empty value in column 0 is appended after the logo. Example: logo "" with rows [x, "",
	 * y] yields [x, y].
	 */
	private ArrayList<String> getImages(){
		ArrayList<String> images = new ArrayList<String>();
		EasyCursor imageList = getDatabase().getExhibitorsDb().getExhibitorsImagesUrl(getEntityId());
		
		String url = mExhibitor.logoUrl;
		if(StringUtils.has(url)){
			images.add(url);
		}
		
		if(imageList != null){
			while(!imageList.isAfterLast()){
				url = imageList.getString(0);
				if(StringUtils.has(url)){
					images.add(url);
				}
				imageList.moveToNext();
			}
			close(imageList);
		}
		return images;
	}
	
}
