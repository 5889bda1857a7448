/*
 * Maps view configuration elements to fragments for one entity, whose id and type are fixed at
 * construction. getFragmentForElement switches on the element type. Info picks a per-type fragment
 * through getInfoFragment, list and container types build list fragments tied to the entity, Map
 * depends on Google Play services, and the activity stream gets the entity passed in its
 * arguments. Any other element type falls through to the base FragmentFactory.
 */
package com.allerio.android.fragments.factory;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.allerio.android.activities.activitystream.activities.ActivitystreamActivity;
import com.allerio.android.fragments.activitystream.ActivityStreamHostFragment;
import com.allerio.android.fragments.base.GoogleServicesNeededFragment;
import com.allerio.android.fragments.entity.ExhibitorInfoFragment;
import com.allerio.android.fragments.entity.GenericEntityListFragment;
import com.allerio.android.fragments.entity.GenericEntityMultiListFragment;
import com.allerio.android.fragments.entity.PoiInfoFragment;
import com.allerio.android.fragments.entity.ProductInfoFragment;
import com.allerio.android.fragments.entity.SessionInfoFragment;
import com.allerio.android.fragments.entity.SpeakerInfoFragment;
import com.allerio.android.fragments.mapping.GmMapFragment;
import com.allerio.android.viewconfig.base.ViewConfigurationElement;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class EntityDetailsFragmentFactory extends FragmentFactory{

	private Long mEntityId;
	private GenieEntity mEntityType;
	private Context mContext;
	
	public EntityDetailsFragmentFactory(Context context, Long entityId, GenieEntity entityType) {
		super();
		mEntityId = entityId;
		mEntityType = entityType;
		mContext = context;
	}

	@Override
	public Fragment getFragmentForElement(ViewConfigurationElement element) {
		
		Fragment retvalFragment = null;
		
		switch (element.getType()) {

		case Info:
			retvalFragment = getInfoFragment();
			break;

		case EntityList:
			// The related list is built from this entity's id and type plus the element's own
			// entity type and title.
			retvalFragment = GenericEntityListFragment.newRelatedListInstance(mEntityId, mEntityType, element.getEntityType(), element.getTitle(), false);
			break;

		case VerticalContainer:
			retvalFragment = GenericEntityMultiListFragment.newExternalListInstance(element.getChildElements(), false);
			break;
			
		case Map:
			// Any result other than SUCCESS, such as services missing or out of date, shows
			// GoogleServicesNeededFragment in place of the map.
			if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(mContext) == ConnectionResult.SUCCESS){
				retvalFragment = new GmMapFragment();
			} else {
				retvalFragment = new GoogleServicesNeededFragment();
			}		
			// Retaining the instance keeps the map fragment across activity recreation such as
			// rotation.
			retvalFragment.setRetainInstance(true);
			break;
			
		case ActivityStream:
			retvalFragment = new ActivityStreamHostFragment();

			//Pass entity type and ID to the fragment
			Bundle args = new Bundle();
			args.putSerializable("EXTRA_ENTITYTYPE", mEntityType);
			// putLong unboxes mEntityId, so this case needs a non-null id.
			args.putLong("EXTRA_ENTITYID", mEntityId);
			args.putSerializable("EXTRA_MODE", ActivitystreamActivity.DISPLAY_MODES.ENTITY);


			retvalFragment.setArguments(args);
			retvalFragment.setRetainInstance(true);
			break;

		default:
			retvalFragment = super.getFragmentForElement(element);
			break;

		}

		return retvalFragment;
	}


	private Fragment getInfoFragment() {
		Fragment retvalFragment = null;
		// Entity types other than the five listed leave the result null.
		switch (mEntityType) {
		
		case EXHIBITOR:
            retvalFragment = new ExhibitorInfoFragment();
            break;
		
        case SPEAKER:
            retvalFragment = new SpeakerInfoFragment();
            break;

        case PRODUCT:
            retvalFragment = new ProductInfoFragment();
            break;
            
        case SESSION:
        	retvalFragment = new SessionInfoFragment();
            break;

		case POI:
			retvalFragment = new PoiInfoFragment();
			break;
		}

		return retvalFragment;
	}
}
