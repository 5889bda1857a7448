/*
 * Static helpers for session-related screens. Two of them append a titled section of speaker or
 * sub-session rows to a shared MergeAdapter, and one picks a meeting icon from the cursor's status
 * column. The other two work as a pair: getScheduleItemType turns a raw type string into a
 * ScheduleItemType, and onScheduleItemClick turns that value plus a row id into a details-screen
 * navigation.
 */
package com.allerio.android.ui.help;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListAdapter;

import com.commonsware.cwac.merge.MergeAdapter;
import com.allerio.android.R;
import com.allerio.android.adapters.entity.AdapterManager;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.intents.GenieIntentFactory;
import com.allerio.android.utils.intents.Navigation;
import com.allerio.android.utils.intents.NavigationIntent;
import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.common.db.entityfactory.GenieEntity;

import uk.co.alt236.easycursor.EasyCursor;

public class SessionHelper {

	public static void addSpeakerListSection(final EasyCursor data, final String header, final MergeAdapter mergeAdapter, final Activity activity, final AppConfig appConfig){
		// An empty cursor adds nothing at all, so no header is left standing above an empty
		// section.
		if (data.getCount() > 0){
			
			final ListAdapter adapter = AdapterManager.getAdapter(activity, GenieEntity.SPEAKER, appConfig, data, null);
			
			// The header view goes in before the adapter, so it is drawn above that section's
			// rows.
			mergeAdapter.addView(UIUtils.getListSectionHeader(header, activity));
			mergeAdapter.addAdapter(adapter);
		}
	}
	
	public static void addSubSessionListSection(final EasyCursor data, final String header, final MergeAdapter mergeAdapter, final Activity activity, final AppConfig appConfig){
		if (data.getCount() > 0){
			
			// Same flow as the speaker section, but the adapter comes from the dedicated
			// sub-session factory with its boolean flag set to true.
			final ListAdapter adapter = AdapterManager.getSubsessionListAdapter(activity, appConfig, data, true);
			
			mergeAdapter.addView(UIUtils.getListSectionHeader(header, activity));
			mergeAdapter.addAdapter(adapter);
		}
	}
	
	/**
	 * Status 2 or 5 gives the ticked icon, status 0 the query icon, anything else the default meeting icon.
	 */
	public static int getMeetingIcon(final Context context, final EasyCursor cursor){
		int resourceId = R.drawable.meeting;
		
		final Integer meetingStatus = cursor.optIntAsWrapperType("status");
		// A missing status is logged with the row's name and falls through to the default meeting
		// icon.
		if (meetingStatus != null){
			if (meetingStatus == 2 || meetingStatus == 5){
				resourceId = R.drawable.meeting_ticked_icon;
			} else if (meetingStatus == 0){
				resourceId = R.drawable.meeting_query_icon;
			}
		} else {
			Log.debug("^ getMeetingIcon - Meeting without status - " + cursor.optString("name"));
		}
		
		return resourceId;
	}
	
	public enum ScheduleItemType{
		MEETING, ADHOC, SUBSESSION, OTHER  
	}
	
	public static ScheduleItemType getScheduleItemType(final String type){
		ScheduleItemType returnType = ScheduleItemType.OTHER;
		// Matching is exact and case-sensitive, so "Meeting", null or any unknown string all yield
		// OTHER.
		if (type != null){
			if (type.equals("subsession")){
				returnType = ScheduleItemType.SUBSESSION;
			} else if (type.equals("adhoc")){
				returnType = ScheduleItemType.ADHOC;
			} else if (type.equals("meeting")) {
				returnType = ScheduleItemType.MEETING;
			}
		}
		return returnType;
	}
	
	public static void onScheduleItemClick(final Context context, final ScheduleItemType itemType, final long rowId){
		NavigationIntent navResult = null;
		
		// A single bundle is passed on every branch; only ADHOC puts an extra into it.
		Bundle b = new Bundle();
		
		switch(itemType){
			case MEETING:
				navResult = GenieIntentFactory.getEntityDetailsIntent(context, GenieEntity.MEETING, rowId, b);
				break;
			case ADHOC:
				// Ad-hoc items have no entity of their own: they open the agenda item details
				// screen, with TYPE marking the row as ad-hoc.
				b.putString("TYPE", "adhoc");
				navResult = GenieIntentFactory.getEntityDetailsIntent(context, GenieEntity.AGENDAITEM, rowId, b);
				break;
			case SUBSESSION:
				navResult = GenieIntentFactory.getEntityDetailsIntent(context, GenieEntity.SUBSESSION, rowId, b);
				break;
			case OTHER:
				// Anything that is not a meeting, ad-hoc item or sub-session is opened as a plain
				// session.
				navResult = GenieIntentFactory.getEntityDetailsIntent(context, GenieEntity.SESSION, rowId, b);
				break;
		}
		
		Navigation.navigateTo(context, navResult);
	}
}
