/*
 * Displays venue details taken from the mapping config: name, address, website, phone, email and
 * an optional thumbnail. Rows whose text is empty are hidden through validateView. A directions
 * button appears only when there is a formatted address; without one, the whole bottom bar is
 * hidden. The image loader created in onCreate runs a thread that onDestroy stops.
 */
package com.allerio.android.activities.mapping;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.activities.base.GenieBaseActivity;
import com.allerio.android.ui.help.UIUtils;
import com.allerio.android.utils.intents.IntentFactory;
import com.allerio.android.utils.intents.NavigationIntent;
import com.ixnelio.android.db.caching.imageloader.GenieImageLoader;
import com.ixnelio.android.db.config.misc.Noun;
import com.ixnelio.android.db.config.widgets.MappingConfig;
import com.ixnelio.android.utils.string.StringUtils;

public class MapVenueActivity extends GenieBaseActivity{
	private MappingConfig mMappingCfg;
	private TextView mVenueName;
	private TextView mVenueAddress;
	private TextView mVenueWeb;
	private TextView mVenuePhone;
	private TextView mVenueEmail;
	private ImageView mPhoto;
	private GenieImageLoader mImageLoader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_venue_details);
		getActionbarCommon().setTitle(getConfig().getNoun(Noun.NounKey.VENUE, Noun.NounType.SINGULAR));
		mMappingCfg = getWidgetConfig().getMapping();

		mVenueName = (TextView) findViewById(R.id.venue_name);
		mVenueAddress = (TextView) findViewById(R.id.location);
		mVenueWeb = (TextView) findViewById(R.id.web);
		mVenuePhone = (TextView) findViewById(R.id.phone);
		mVenueEmail = (TextView) findViewById(R.id.email);
		mPhoto = (ImageView) findViewById(R.id.venue_logo);

		mVenueName.setText(mMappingCfg.getVenueName());
		mVenueAddress.setText(mMappingCfg.getFormattedAddress());
		mVenueWeb.setText(mMappingCfg.getVenueWeb());
		mVenuePhone.setText(mMappingCfg.getVenueTelephone());
		mVenueEmail.setText(mMappingCfg.getVenueEmail());

		// The name is not validated, so its row stays visible even when the venue name is empty.
		validateView(mVenueAddress);
		validateView(mVenueWeb);
		validateView(mVenuePhone);
		validateView(mVenueEmail);

		mImageLoader = new GenieImageLoader(getApplicationContext(),String.valueOf(getConfig().getNamespace()));

		// Only offer directions when there is an address
		if(StringUtils.has(mMappingCfg.getFormattedAddress())){
			getBottomActionbar().setupCustomButton1(R.drawable.ic_action_light_directions, getString(R.string.map_get_directions));
			getBottomActionbar().displayCustomButton1(true);
		}else {
			getBottomActionbar().setVisibility(false);
		}
		// Without a thumbnail URL the logo view is removed entirely instead of being left blank.
		String url = mMappingCfg.getVenueThumbUrl();		
		if (StringUtils.has(url)) {
			mPhoto.setTag(url);
			mImageLoader.displayImage(url, mPhoto);
		} else{
			showAdvert(getWidgetConfig().getMapping());
			mPhoto.setVisibility(View.GONE);
		}
		UIUtils.setHeaderText(findViewById(R.id.details_header), R.string.exhibitor_contact, this);
		showAdvert(getWidgetConfig().getMapping());
	}

	public void onCustomButton1Click(View v) {
		IntentFactory factory = new IntentFactory(this);
		NavigationIntent intent = factory.getMapDirectionsIntent(mMappingCfg.getFormattedAddress());
		navigateTo(intent);
	}
	@Override
	protected void onDestroy() {
		// mImageLoader is always assigned in onCreate, so it is non-null here; stopping it ends
		// the loader's thread along with the activity.
		mImageLoader.stopThread();
		super.onDestroy();
	}

	/**
	 * When StringUtils.has reports no content, this hides the TextView's parent rather than the
	 * view itself. Each field is therefore expected to sit in its own row container.
	 */
	private static void validateView(final TextView tv) {
		if (!StringUtils.has(tv)) {
			( (View) tv.getParent()).setVisibility(View.GONE);
		}
	}
}
