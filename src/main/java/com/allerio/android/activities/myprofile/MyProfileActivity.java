/*
 * Shows the visitor's profile, lets the user edit it and upload a new photo, and returns the saved
 * profile to the activity that launched it. onCreate reads the profile JSON from the launching
 * Intent or from a Bundle cached in GenieClipboard. updateUiWithApplicableUiElements then builds
 * one ListView from a MergeAdapter: a top section (settings, availability calendar, credits or
 * quotas, bio, address, contact and organisation tables) followed by interest rows. Saving
 * validates the contact table, gathers the inputs into a JSON payload and posts it in
 * PostProfileUpdateTask, whose result ends the activity through okCallback or cancelCallback. A
 * photo change runs in a fixed order: camera or gallery, then ImageEditActivity, then an upload
 * dialog, then PostMugshotTask, each step passing the same temporary file at mMugshotPath to the
 * next.
 */
package com.allerio.android.activities.myprofile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayout;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.allerio.android.R;
import com.allerio.android.activities.base.GenieBaseActivity;
import com.allerio.android.activities.others.ImageEditActivity;
import com.allerio.android.adapters.entity.CategoryFilterAdapter;
import com.allerio.android.fragments.utils.DetailsViewHelper;
import com.allerio.android.ui.actionbar.GenieActionbar;
import com.allerio.android.ui.actionbar.GenieBottomActionbar;
import com.allerio.android.ui.help.CalendarGridHelper;
import com.allerio.android.ui.help.QuotaTableHelper;
import com.allerio.android.ui.help.UIUtils;
import com.allerio.android.ui.help.VisitorHelper;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.help.AsyncTaskUtils;
import com.allerio.android.utils.help.MapUtils;
import com.allerio.android.utils.help.NetworkingUtils;
import com.allerio.android.utils.help.PersonContactUtils;
import com.allerio.android.utils.intents.IntentCheck;
import com.allerio.android.utils.managers.UserNotificationManager;
import com.ixnelio.android.db.access.GenieConnectDatabase;
import com.ixnelio.android.db.config.features.NetworkingFeatures;
import com.ixnelio.android.db.config.widgets.FindPeopleConfig;
import com.ixnelio.android.net.analytics.geniemobile.Analytics;
import com.ixnelio.android.net.container.gson.rpc.ShowMeetingQuotaDetailsRpcModel;
import com.ixnelio.android.net.providers.NetworkDownloader;
import com.ixnelio.android.net.providers.NetworkSender;
import com.ixnelio.android.platform.json.GenieJsonObject;
import com.ixnelio.android.security.VisitorLoginManager;
import com.ixnelio.android.utils.GenieClipboard;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.db.entityfactory.EGEntity;
import com.ixnelio.common.db.entityfactory.EGEntityFactory;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.db.model.Visitor;
import com.ixnelio.common.net.container.NetworkResultJsonContent;
import com.ixnelio.common.platform.json.IJsonObject;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.alt236.easycursor.EasyCursor;

public class MyProfileActivity extends GenieBaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Bundle key for the profile JSON string. onCreate reads it, and okCallback uses it to return
     * the server's updated profile to the caller.
     */
    public static final String								PROFILE_JSON_EXTRA					= "profile_json";
    /**
     * Bundle key for the manual-edit flag. onCreate defaults it to true when it is absent, and
     * cancelCallback hands the current value back to the caller.
     */
    public static final String								IS_MANUAL_EDIT_EXTRA				= "is_manual_edit";
    
    /**
     * When the Intent's cached_bundle_key extra equals this value, onCreate takes its data Bundle
     * from GenieClipboard under this same key instead of from the Intent extras.
     */
    public static final String 								CACHED_CLIPBOARD_BUNDLE 			= "CACHED_CLIPBOARD_BUNDLE";
    
    /**
     * Int extras read by populateCreditsSection. A missing extra reads as -1, and 9999 is
     * displayed as the infinity symbol.
     */
    public static final String 								MESSAGE_CREDITS_EXTRA 				= "MESSAGE_CREDITS_EXTRA";
    public static final String 								MEETING_CREDITS_EXTRA 				= "MEETING_CREDITS_EXTRA";
    public static final String 								MEETING_DEBITS_EXTRA  				= "MEETING_DEBITS_EXTRA";
    
    /**
     * Optional Gson JSON for ShowMeetingQuotaDetailsRpcModel. When it parses to the per-event or
     * per-day quota type, the quota table is used instead of the credits section.
     */
    public static final String 								DEBIT_CREDIT_MODE_JSON_EXTRA		= "DEBIT_CREDIT_MODE";

	/**
	 * Request codes that onActivityResult switches on to tell the camera, gallery and crop results
	 * apart; any other code goes to the superclass.
	 */
	private static final int								REQUEST_CODE_SELECT_PICTURE			= 99;
	private static final int								REQUEST_CODE_TAKE_PICTURE			= 33;
	private static final int								REQUEST_CODE_CROP_PICTURE			= 66;

	// Profile JSON string received via the Intent
	private String 											mProfileJSON;
	// User profile as JSONObject
	private JSONObject 										mUserProfile;
	// Visitor ID to be used when trying to call the profile update service
	private long											mVisitorId;
	
	// Populated tree structure, containing interests in tags
	private Map<String, Set<String>>						mInterestListTree;
	
	/* Profile activity flags */
	private boolean         								mIsManualEdit;
	/**
	 * Set in onCreate from FindPeopleConfig.isEnableMyProfileEditting() before updateUI runs. When
	 * false, tables are built read-only, the photo overlay is hidden, interests are shown as plain
	 * text rows and onMugshotClick does nothing.
	 */
	private boolean											mProfileUpdateEnabled			= false;
	
	/* ImageView for the profile mugshot */
	private ImageView										mImageViewMugshot;
	/**
	 * Path of the single temporary JPEG shared by the camera, gallery, crop and upload steps.
	 * onCreate points it at mugshot.jpg in the external cache directory, so every photo attempt
	 * reuses and overwrites the same file.
	 */
	private String											mMugshotPath					= "";

	// Details helper and Views thereof
	private DetailsViewHelper								mDetailsHelper;
	
	/**
	 * Created in updateUiWithApplicableUiElements. doUpdate always reads its selected dates, so
	 * saving depends on the UI having been built first.
	 */
	private CalendarGridHelper								mCalendarHelper;
	/**
	 * The contact table is the only table that validateFields checks before a save.
	 */
	private TableLayout										mTableContact;
	/**
	 * A single multiple-choice ListView holds the whole screen. doUpdate and the interest
	 * pre-selection both identify rows by the toString text of each list position.
	 */
	private ListView										mListView;
	private MergeAdapter									mMergeAdapter;
	private TableLayout										mTableAddress;
	private TableLayout										mTableOrganisation;
	/**
	 * Holds an EditText when profile editing is enabled and a plain TextView otherwise; doUpdate
	 * reads its text in either case.
	 */
	private TextView										mEditBio;
	private TextView                                        mBioPlaceHolder;
	
	/**
	 * Read at save time. When unchecked, saving first asks for confirmation, and a successful save
	 * then ends the activity as cancelled.
	 */
	private CheckBox                                        mCbEnableNetworking;
	
	private TextView                                        mEditReasonForAttending;
	
	/**
	 * Category database used to list interest parents and their child tags; assigned in onCreate.
	 */
	private GenieConnectDatabase							mDb;
	private FindPeopleConfig								mFindPeopleConfig;
	private NetworkingFeatures								mNetworkingFeatures;
	
	/**
	 * Back is routed through cancelCallback, so the caller still receives RESULT_CANCELED together
	 * with the manual-edit flag.
	 */
	@Override
	public void onBackPressed() {
		cancelCallback();
	}

	/**
	 * Deletes the temporary mugshot file if it exists. It returns true when there was no file or
	 * the delete succeeded; every caller ignores the result.
	 */
	private boolean clearMugshot() {
		// Clear local mugshot.jpg
		File f = new File(mMugshotPath);
		boolean res = true;
		
		if (f.exists()) {
			res = f.delete();
		}
		
		Log.info("^ clearMugshot(" + mMugshotPath + ") = " + res);

		return res;     
	}

	/**
	 * Opens ImageEditActivity with the same path as both input and output, so the crop overwrites
	 * the mugshot in place. The fixed aspect ratio and the 1024 px cap are passed as extras, and
	 * the result returns under actionCode. A null path is only logged and no screen opens.
	 */
	private void dispatchCropPictureIntent(int actionCode, String filePath) {
		
		if(filePath==null){
			Log.err("^ dispatchCropPictureIntent(). File path is null");
		}else{
			
   		 	Intent intent = new Intent(this, ImageEditActivity.class);
   		 	intent.putExtra("INPUT_FILE_PATH_KEY", filePath);
   		 	intent.putExtra("OUTPUT_FILE_PATH_KEY", filePath);
   		 	intent.putExtra("FIXED_ASPECT_RATIO_KEY", true);
   		 	intent.putExtra("MAX_OUTPUT_SIZE_KEY", 1024); // px
   		 	
   		 	startActivityForResult(intent, actionCode);
		}
   	 	
  }

	/** Select a picture from the user's gallery */
	private void dispatchSelectPictureIntent(int actionCode) {
		// Before we do anything else, delete the temp file.
		clearMugshot();

		// ACTION_PICK with an image MIME type lets a gallery app return a content Uri.
		// onActivityResult decodes that Uri and writes the image to mMugshotPath.
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, actionCode);
	}

	/**
	 * Shows a no-camera toast when no installed app handles ACTION_IMAGE_CAPTURE.
	 */
	private void dispatchTakePictureIntent(int actionCode) {
		if (IntentCheck.isIntentAvailable(this, MediaStore.ACTION_IMAGE_CAPTURE)) {

			// Before we do anything else, delete the temp file.
			clearMugshot();

			// The old file is deleted first because onActivityResult treats the file's existence
			// as the only sign that the camera saved a picture. EXTRA_OUTPUT makes the camera app
			// write the image to mMugshotPath.
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

			File f = new File(mMugshotPath);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,  Uri.fromFile(f));
			
			intent.putExtra(android.provider.MediaStore.EXTRA_VIDEO_QUALITY, 1);

			startActivityForResult(intent, actionCode);

		} else {
			UserNotificationManager.showToast(this, getString(R.string.no_camera_found), UserNotificationManager.ToastType.FAILURE);
		}
	}
	
    /**
     * Only the contact table is validated. When a www or email field fails, validateField has
     * already shown a toast and focused the field, and nothing is sent.
     */
    private void doUpdate() {
        // Field validation
        if(validateFields(mTableContact)) {
                Analytics.notifyProfileUpdate(this);
                // Prepare JSON payload
                VisitorHelper vUtils = new VisitorHelper(this,mNetworkingFeatures);
                // Besides showMe, fullDescription, hasSetProfile=true and attendingDays, the
                // payload only gets keys for sections that PersonContactUtils.isFieldVisible
                // allows or, for organisation, that are on screen.
                JSONObject payloadJson = new JSONObject();

                try {
                        /* Update JSON payload object based on User's input
                         * Existing JSON object, TableLayout where user has inputed data, prefix (i.e. address, website)
                         */
                        payloadJson.put("showMe", mCbEnableNetworking.isChecked());
                        payloadJson.put("fullDescription", mEditBio.getText().toString());
                        payloadJson.put("hasSetProfile", true);
                        
                        if(PersonContactUtils.isFieldVisible("address", mUserProfile, mNetworkingFeatures)){
                            payloadJson = vUtils.updateJsonPayloadObject(payloadJson, mTableAddress, "address");
                        }
                        
                        if(mTableOrganisation.getVisibility() == View.VISIBLE){
                            vUtils.updateJsonPayloadObject(payloadJson, mTableOrganisation, null);
                        }
                        
                        // Always sent, so that the attendingDays tag can be cleared
                        payloadJson.put("attendingDays", mCalendarHelper.getSelectedDatesTags());
                        
                        if(PersonContactUtils.isFieldVisible("reasonForAttending", mUserProfile, mNetworkingFeatures)) {
                            payloadJson.put("reasonForAttending", mEditReasonForAttending.getText().toString());
                        }
                        
                        payloadJson = vUtils.updateJsonPayloadObject(payloadJson, mTableContact, "contact");
                        
                        payloadJson = vUtils.updateJsonPayloadObject(payloadJson, mTableOrganisation, null);

                        if (PersonContactUtils.isFieldVisible("interests", mUserProfile, mNetworkingFeatures)) {
                            // Walks every list position, including the top view and section
                            // headers, and keeps each checked row's
                            // getItemAtPosition().toString(). This is the same text the
                            // pre-selection in updateUiWithApplicableUiElements matches against.
                            int len = mListView.getCount();
                            SparseBooleanArray checked = mListView.getCheckedItemPositions();
                            ArrayList<String> myInterests = new ArrayList<String>();
                            for (int j = 0; j < len; j++)
                                if (checked.get(j)) {

                                    myInterests.add(mListView.getItemAtPosition(j).toString());
                                }

                            // add to interests's query
                            JSONArray interests = new JSONArray(myInterests);
                            payloadJson.put("interests", interests);
                        }
                        
                        // Save is disabled while the request runs so it cannot be posted twice;
                        // PostProfileUpdateTask.onPostExecute enables it again.
                        getBottomActionbar().enableCustomButton(GenieBottomActionbar.CUSTOM_BUTTON.ONE,false);
                        // Push data to the server
                        AsyncTaskUtils.execute(new PostProfileUpdateTask(), payloadJson);

                } catch (JSONException e) {
                        // A JSONException can only come from the put calls above the
                        // button-disable step, so the save button stays enabled and the message is
                        // shown as a failure toast.
                        UserNotificationManager.showToast(this, e.getMessage(), UserNotificationManager.ToastType.FAILURE);
                        e.printStackTrace();
                }

        }
    }
	
	/**
	 * Displays the profile's mugShotUrl through ImageLoader when the field is visible and
	 * non-empty. The display is posted with runOnUiThread because PostMugshotTask calls this from
	 * its background thread.
	 */
	private void loadPhotoFromProfile(JSONObject profile) {
		mImageViewMugshot = (ImageView) findViewById(R.id.photo);

		if(PersonContactUtils.isFieldVisible("mugShotUrl", profile, mNetworkingFeatures)) {
			final String url = profile.optString("mugShotUrl");
	        
	        if(StringUtils.has(url)) {
	            
	            runOnUiThread(new Runnable()
	            {
	                @Override
	                public void run()
	                {
	                    ImageLoader.getInstance().displayImage(url, mImageViewMugshot);
	                }
	            });
	        }
		}  
	}
	
	private void populateAvailabilityCalendar(View topView) {
		// With meetings enabled, the calendar is filled from the profile and can be edited only
		// when mProfileUpdateEnabled is true. With meetings disabled, the whole availability
		// section is removed.
		if(getConfig().getFeatureConfig().getNetworkingFeatures().isEnableMeetings()){
			UIUtils.setHeaderText(topView.findViewById(R.id.header_availability), R.string.header_availability_selection, this);
			mCalendarHelper.populate(mUserProfile, mProfileUpdateEnabled);
		} else {
			topView.findViewById(R.id.section_availability).setVisibility(View.GONE);
		}
	}
	
	/**
	 * Example with both features on: message credits 5 and meeting credits 9999. Messages show 5
	 * and stay visible; meetings show the infinity symbol, but their group is made INVISIBLE, and
	 * the credits view stays. If both values are 9999 or both are missing, the whole credits view
	 * is removed.
	 */
	private void populateCreditsSection(final View topView){
        
        final View creditsView = topView.findViewById(R.id.section_credits);
        // The daily quota table is hidden because this method runs only when no per-event or
        // per-day quota model applies.
        topView.findViewById(R.id.section_daily_quotas).setVisibility(View.GONE);
        
        // getExtras() is non-null here. updateUI runs only when onCreate found a Bundle, and both
        // places it can come from require the Intent to have extras.
        final int messageCredits =getIntent().getExtras().getInt(MESSAGE_CREDITS_EXTRA, -1);
        final int meetingCredits =getIntent().getExtras().getInt(MEETING_CREDITS_EXTRA, -1);
        
        boolean isMeetingsSectionVisible = false; 
        boolean isMessagesSectionVisible = false; 

        boolean areMeetingsEnabled = getFeatureConfig().getNetworkingFeatures().isEnableMeetings();
        boolean areMessagesEnabled = getFeatureConfig().getNetworkingFeatures().isEnableMessages();

        Log.debug("^ PROFILE: messageCredits : " + messageCredits + ", enabled? " + areMessagesEnabled);
        Log.debug("^ PROFILE: meetingCredits : " + meetingCredits + ", enabled? " + areMeetingsEnabled);
        
        if (messageCredits != -1 && areMessagesEnabled){
            
            final TextView tv = (TextView) creditsView.findViewById(R.id.text_credits_message);
            
            String creditString;
    	    // Only a value other than 9999 marks the messages section visible. With 9999 the
    	    // infinity symbol is set, but the group is still hidden below.
    	    if(messageCredits != 9999 && messageCredits != -1){
    	    	creditString = String.valueOf(messageCredits);
                isMessagesSectionVisible = true;
    	    } else {
    	    	creditString = StringUtils.INFINITY_SYMBOL; 
    	    }
    	    
    	    tv.setText(creditString);
        }
        
        if (meetingCredits != -1 && areMeetingsEnabled){
            
            final TextView tv = (TextView) creditsView.findViewById(R.id.text_credits_meetings);
            final String creditString;
    	    if(meetingCredits != 9999 && meetingCredits != -1){
    	    	creditString = String.valueOf(meetingCredits);
    	    	isMeetingsSectionVisible = true;
    	    } else {
    	    	creditString = StringUtils.INFINITY_SYMBOL; 
    	    }
    	    tv.setText(creditString);
        }
        
        Log.debug("^ PROFILE: isMessagesSectionVisible:     " + isMessagesSectionVisible);
        Log.debug("^ PROFILE: isMeetingsSectionVisible:     " + isMeetingsSectionVisible);

        // INVISIBLE rather than GONE keeps the hidden group's space in the credits layout.
        if(!isMeetingsSectionVisible){
            Log.info("^ PROFILE: Hiding meetingCredits: " + meetingCredits + ", enabled? " + areMeetingsEnabled);
            creditsView.findViewById(R.id.group_credits_meeting).setVisibility(View.INVISIBLE);
        } 
      
        if(!isMessagesSectionVisible){
            Log.info("^ PROFILE: Hiding messageCredits: " + messageCredits + ", enabled? " + areMessagesEnabled);
            creditsView.findViewById(R.id.group_credits_message).setVisibility(View.INVISIBLE);
        }
        
        // If one section (or both) is hidden and the other ones have values that mean no quota
        // it should be blocked because is probably a intent extra fault.
        if((meetingCredits == -1 && messageCredits == -1) || 
        		(!isMeetingsSectionVisible && !isMessagesSectionVisible) || 
        			(meetingCredits == 9999 && messageCredits == 9999)){
        	
        	Log.info("^ PROFILE: Hiding complete Credits view...");
        	creditsView.setVisibility(View.GONE);
        }
    }
	
	/**
	 * Groups interest labels under their parent category name in upper case, with a TreeSet per
	 * parent so labels come out sorted. For example, labels Java and Cloud whose parent is Tech
	 * give TECH -> [Cloud, Java]. A label with no parent in the database is dropped, and a null
	 * array leaves mInterestListTree as it was.
	 */
	private void populateInternalInterestsListTree(JSONArray array){
        if(array != null){
            getDatabase();
            mInterestListTree = new LinkedHashMap<String, Set<String>>();
            for(int i = 0; i < array.length(); i++){
                JSONObject tmpObject = array.optJSONObject(i);
                if(tmpObject != null){
                    String tmpTag = tmpObject.optString("label", null);
                    if(StringUtils.has(tmpTag)){
                        
                        String tmpParent = findInterestParent(tmpTag);
                        
                        if(StringUtils.has(tmpParent)) {
                            tmpParent = tmpParent.toUpperCase();
                        
                            // Does this key exist in the tree already?
                            if(mInterestListTree.containsKey(tmpParent)) {
                                mInterestListTree.get(tmpParent).add(tmpTag);
                                
                            } else { 
                                // Create a new set
                                SortedSet<String> newSet = new TreeSet<String>();
                                newSet.add(tmpTag);
                                mInterestListTree.put(tmpParent, newSet);
                            }
                        }
                    }
                }
            }
            // A LinkedHashMap keeps insertion order, so the parents are reordered by key through
            // MapUtils.sortByKey before display.
            mInterestListTree = MapUtils.sortByKey(mInterestListTree, true);
        }
    }
	
	/**
	 * Scans every parent category and its children for an exact, case-sensitive match of tag, and
	 * returns the first matching parent or an empty string. The loops never call moveToFirst, so
	 * they rely on the cursors returned by the database helpers already being on their first row.
	 * Children are queried once per parent, and this runs once per interest.
	 */
	private String findInterestParent(String tag) {
		String res = "";
		EasyCursor cParents = mDb.getCategories().getTagParents();
		// The outer loop stops as soon as res holds a parent; the break below only leaves the
		// children loop.
		while (!cParents.isAfterLast() && !StringUtils.has(res)) {
			String parent = cParents.optString("name");
			Cursor cChildren = mDb.getCategories().getTagChildren(parent);
			if (cChildren != null && cChildren.getCount() > 0) {
				while (!cChildren.isAfterLast()) {
					if (tag.equals(cChildren.getString(cChildren.getColumnIndex("name")))) {
						res = parent;
						break;
					}
					cChildren.moveToNext();
				}
			}
			close(cChildren);
			cParents.moveToNext();
		}
		close(cParents);
		return res;
	}
	
	/** Populates the quota list (if available)
	 * @param topView The container for the quotaList
	 * @param response A Gson model with server response data
	 * @return True if the quota list is available, False otherwise
	 * */
	private boolean populateQuotaList (View topView,
            ShowMeetingQuotaDetailsRpcModel response) {
        
	    // QuotaTableHelper fills the daily quota section. Whichever of the quota table and the
	    // credits section goes unused is hidden, so at most one of the two shows.
	    final QuotaTableHelper maker = new QuotaTableHelper(this);
        
        boolean res = maker.populate(topView, response);
        if (res) {
            topView.findViewById(R.id.section_credits).setVisibility(View.GONE);
        } else {
            topView.findViewById(R.id.section_daily_quotas).setVisibility(View.GONE);
        }
        return res;
    }
	
	//---------- Callbacks to return data to activity which lauched this one ----------//
	
    /*
     * User has pressed SAVE
     */
    private void okCallback(NetworkResultJsonContent result) {
            // Returns the server's response JSON, not the local payload, under PROFILE_JSON_EXTRA
            // with RESULT_OK.
            Intent intent = new Intent();
            Bundle b = new Bundle();
            b.putString(PROFILE_JSON_EXTRA, result.getJsonObject().toString());
            intent.putExtras(b);
            setResult(RESULT_OK, intent);
            finish();
    }
    
    /*
     * User has pressed CANCEL
     */
    private void cancelCallback() {
            // Returns RESULT_CANCELED with the current mIsManualEdit value. PostProfileUpdateTask
            // sets that flag to false before calling this after a save that turns networking off.
            Intent intent = new Intent();

            setResult(RESULT_CANCELED, intent);
            Bundle b = new Bundle();
            b.putBoolean(IS_MANUAL_EDIT_EXTRA, mIsManualEdit);
            intent.putExtras(b);
            finish();
    }
	
	public void showIndicator(boolean show) {
		getActionbar().showAction(GenieActionbar.ACTION.INDICATOR_LEFT, show);
		
	}

	/**
	 * Shows the cropped file in a full-width dialog. Upload starts PostMugshotTask on
	 * mMugshotPath; Discard deletes the file, so the next photo attempt starts with no file.
	 */
	private void showUploadDialogue() {
		 // The drawable is decoded straight from the file path, so the preview shows exactly what
		 // the crop step wrote.
		 BitmapDrawable bitmap = new BitmapDrawable(getResources(), mMugshotPath);
		 
		 final Dialog dlg = new Dialog(this) ;
		 dlg.setTitle(R.string.mugshot_use_this_photo);
		 dlg.setContentView(R.layout.mugshot_details);
		 dlg.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
		 
		 ImageView mug = (ImageView) dlg.findViewById(R.id.image);
		 Button buttonUpload = (Button) dlg.findViewById(R.id.mugshot_upload);
		 Button buttonDiscard = (Button) dlg.findViewById(R.id.mugshot_discard);
		  
		 mug.setImageDrawable(bitmap);
		 buttonUpload.setOnClickListener(new View.OnClickListener() {
		   @Override
		   public void onClick(View v) {
		    	Analytics.notifyMugshotUpload(MyProfileActivity.this);
		    	AsyncTaskUtils.execute(new PostMugshotTask(MyProfileActivity.this), mMugshotPath);
		    	dlg.dismiss();
		   }
		 });
		 
		 buttonDiscard.setOnClickListener(new View.OnClickListener() {
		     
			@Override
			public void onClick(View v) {
				clearMugshot();
				UserNotificationManager.showToast(MyProfileActivity.this, R.string.message_image_discarded);
				dlg.dismiss();
			}
		});
		 dlg.show();
	}
	
	/**
	 * Both steps read mUserProfile, which onCreate must set before calling this.
	 */
	private void updateUI(){
		
		// Set the profile placeholder
		loadPhotoFromProfile(mUserProfile);
		updateUiWithApplicableUiElements();
	}

	/**
	 * Builds the list's top section from section_myprofile_top, fills it from mUserProfile and the
	 * configs, then appends interest rows and sets the MergeAdapter on the list. The order
	 * matters: the ViewStub must be inflated before visitor_details_block can be found, the top
	 * view must be added first so it becomes list row 0, and interests can be pre-checked only
	 * after setAdapter.
	 */
	private void updateUiWithApplicableUiElements() {
		final int colourForValueField = getActionbarCommon().getDetailsTitleColour();
		
		final FindPeopleConfig cfg = getWidgetConfig().getFindPeople();
		
		final VisitorHelper vUtils = new VisitorHelper(this,mNetworkingFeatures);
		

		// Inflated without a parent because the MergeAdapter adds it as the first list row.
		View topView = getLayoutInflater().inflate(R.layout.section_myprofile_top, null, false);
		
        // Must be created before populateAvailabilityCalendar, which uses it.
        mCalendarHelper = new CalendarGridHelper(this, (GridLayout)topView.findViewById(R.id.grid));
        
		mMergeAdapter = new MergeAdapter();
		mListView = (ListView) findViewById(R.id.list_my_profile);
		mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		mListView.setItemsCanFocus(true);
		
		mCbEnableNetworking = (CheckBox) topView.findViewById(R.id.enable_networking);
		// The listener is attached after setChecked, so the initial value is not reported to
		// analytics.
		mCbEnableNetworking.setChecked(mUserProfile.optBoolean("showMe"));
		
		mCbEnableNetworking.setOnCheckedChangeListener(this);
		// Generate the availability calendar
		populateAvailabilityCalendar(topView);
		
		// Read-only mode hides the photo overlay and stops list rows from taking focus.
		if(!mProfileUpdateEnabled){
			findViewById(R.id.photo_overlay).setVisibility(View.GONE);
			mListView.setItemsCanFocus(false);
		}
		
		vUtils.populateVisitorHeader(findViewById(R.id.header_visitor), mUserProfile, true, new ArrayList<>());
		
		// Setup section titles
		UIUtils.setHeaderText(topView.findViewById(R.id.header_settings), R.string.settings_title, MyProfileActivity.this); 
		
		ViewStub stub = null;
		// Exactly one stub is inflated, chosen by the same config flag that sets
		// mProfileUpdateEnabled.
		if(mFindPeopleConfig.isEnableMyProfileEditting()){
			stub = (ViewStub) topView.findViewById(R.id.editable_stub);
		} else {
			stub = (ViewStub) topView.findViewById(R.id.not_editable_stub);
		}
		stub.inflate();
		
		View personDetailsBlock = topView.findViewById(R.id.visitor_details_block);

		mEditReasonForAttending = (TextView) personDetailsBlock.findViewById(R.id.reasonForAttending);
		final String text = mUserProfile.optString("reasonForAttending","");
		if(PersonContactUtils.isFieldVisible("reasonForAttending", mUserProfile, mNetworkingFeatures)){
			
			
			if(StringUtils.has(text)){
				mEditReasonForAttending.setText(text);
			} else {
				if(!mProfileUpdateEnabled){
					vUtils.toggleHeader(false, personDetailsBlock.findViewById(R.id.header_reason_for_attending),
	                            R.string.reason_for_attending_label,
	                            mEditReasonForAttending);
				}
				mEditReasonForAttending.setText("");				
			} 
			
			vUtils.toggleHeader(true, personDetailsBlock.findViewById(R.id.header_reason_for_attending),
	                    R.string.reason_for_attending_label, mEditReasonForAttending);
			
		} else {
			vUtils.toggleHeader(false, personDetailsBlock.findViewById(R.id.header_reason_for_attending),
                    R.string.reason_for_attending_label,
                    mEditReasonForAttending);
		}
		
		// Populate quota-related config data
        final String debitCreditModeJson = getIntent().getExtras().getString(DEBIT_CREDIT_MODE_JSON_EXTRA);
        
        final Gson gson = new Gson();
        if(debitCreditModeJson == null){
            populateCreditsSection(topView); 
        } else {
            ShowMeetingQuotaDetailsRpcModel response = gson.fromJson(debitCreditModeJson, ShowMeetingQuotaDetailsRpcModel.class);
            if(response == null){
                populateCreditsSection(topView); 
            } else if (response.getMeetingQuotaType() == ShowMeetingQuotaDetailsRpcModel.MeetingQuotaType.QUOTA_PER_EVENT.intValue()){
                populateQuotaList(topView, response);
            } else if (response.getMeetingQuotaType() == ShowMeetingQuotaDetailsRpcModel.MeetingQuotaType.QUOTA_PER_DAY.intValue()){
                populateQuotaList(topView, response);
            } else {
                populateCreditsSection(topView);
            }
        }

		mTableOrganisation = (TableLayout) personDetailsBlock.findViewById(R.id.tableOrganisation);
		
		// The header and table are shown only when populateTable returns a count above zero. A
		// null prefix is used for the organisation fields.
		boolean visible = vUtils.populateTable(mTableOrganisation, null, mUserProfile, !mProfileUpdateEnabled, colourForValueField) > 0;
		vUtils.toggleHeader(visible, personDetailsBlock.findViewById(R.id.header_organisation), R.string.contact_details_organisation, mTableOrganisation);
		
		mBioPlaceHolder = (TextView) personDetailsBlock.findViewById(R.id.bio_placeholder);
		// The placeholder view may be missing from the inflated stub, hence the null check.
		// Without placeholder text in the config, the view is hidden.
		if(mBioPlaceHolder != null) {
			if(cfg.getMyProfileDescPlaceholder() != null) {
				mBioPlaceHolder.setText(cfg.getMyProfileDescPlaceholder());	
			} else {
				mBioPlaceHolder.setVisibility(View.GONE);
			}
		}
		
		// The cast to EditText depends on the editable stub's layout holding an EditText at
		// R.id.bio.
		if(cfg.isEnableMyProfileEditting()) {
			mEditBio = (EditText) personDetailsBlock.findViewById(R.id.bio);	
		} else {
			mEditBio = (TextView) personDetailsBlock.findViewById(R.id.bio);
		}
		
		mEditBio.setText(NetworkingUtils.optString(mUserProfile, "fullDescription"));
		
		if(PersonContactUtils.isFieldVisible("fullDescription", mUserProfile, mNetworkingFeatures)) {
			// When read-only with an empty bio, the header and field are hidden. Otherwise the
			// header is shown, including an empty bio in edit mode.
			if((cfg.isEnableMyProfileEditting() == false) && !StringUtils.has(mEditBio)){
				vUtils.toggleHeader(false,  personDetailsBlock.findViewById(R.id.header_bio), R.string.bio_label, mEditBio);
			}  else {
				UIUtils.setHeaderText(personDetailsBlock.findViewById(R.id.header_bio), R.string.bio_label, MyProfileActivity.this);
			}
		} else {
			vUtils.toggleHeader(false, personDetailsBlock.findViewById(R.id.header_bio), R.string.bio_label, mEditBio);
		}
		
		mTableAddress = (TableLayout) personDetailsBlock.findViewById(R.id.tableAddress);
	
		if(PersonContactUtils.isFieldVisible("address", mUserProfile, mNetworkingFeatures)) {
			visible = vUtils.populateTable(mTableAddress, "address", mUserProfile, !mProfileUpdateEnabled, colourForValueField) > 0;
			vUtils.toggleHeader(visible, personDetailsBlock.findViewById(R.id.header_address), R.string.contact_details_address_label, mTableAddress);
		} else {
			vUtils.toggleHeader(false, personDetailsBlock.findViewById(R.id.header_address), R.string.contact_details_address_label, mTableAddress);
		}

		// Unlike address, the contact table is always populated, and it is the table that doUpdate
		// validates.
		mTableContact = (TableLayout) personDetailsBlock.findViewById(R.id.tableOtherDetails);

		visible = vUtils.populateTable(mTableContact, "contact", mUserProfile, !mProfileUpdateEnabled, colourForValueField) > 0;
		vUtils.toggleHeader(visible, personDetailsBlock.findViewById(R.id.header_contact_details), R.string.contact_details_label, mTableContact);
		
		mMergeAdapter.addView(topView);
		
		// Interest sections come after the top view, so their list positions follow it.
		addInterests(mMergeAdapter);
		
		mListView.setAdapter(mMergeAdapter);

		// pre-select user's interests
		if (mProfileUpdateEnabled) {
			// Profile interests are objects with a name field. The names are gathered into a set
			// so that each list row needs only one lookup.
			JSONArray interestsArray = mUserProfile.optJSONArray("interests");
			if (interestsArray != null) {
				Set<String> interestsSet = new HashSet<String>();
				for (int j = 0; j < interestsArray.length(); j++) {
					JSONObject o = interestsArray.optJSONObject(j);
					if (o != null) {
						final String interestName = o.optString("name");
						
						if (StringUtils.has(interestName)) {
							interestsSet.add(interestName);
						}
					}
				}

				if (interestsSet.size() > 0) {
					int len = mListView.getCount();
					for (int j = 0; j < len; j++) {
						if (interestsSet.contains(mListView.getItemAtPosition(j).toString())) {
							// setItemChecked marks the row in the list's multiple-choice state,
							// which doUpdate reads back through getCheckedItemPositions.
							mListView.setItemChecked(j, true);
						}
					}
				}
			}
		}
	}
	  
	private boolean validateField(TextView edit, String regexp) {
		  boolean valid = true;
		  String value = edit.getText().toString().trim();

		  if("((https?):(//)+[\\w\\d:\\*#!@%/;$()~_?\\+-=\\.&]*)".equals(regexp)){
		   if(value.length() > 0){
		    // Add protocol if it doesn't exists. Usually http
		    if(!value.toLowerCase(Locale.US).startsWith("http://") &&
		       !value.toLowerCase(Locale.US).startsWith("https://")){
		     value = "http://" + value;
		    }
		    
		    edit.setText(value);
		    
		    if(!value.matches("((https?):(//)+[\\w\\d:\\*#!@%/;$()~_?\\+-=\\.&]*)")){
		     edit.requestFocus();
		     UserNotificationManager.showToast(this, MyProfileActivity.this.getString(R.string.error_invalid_web_url));
		     valid = false;
		    }
		   }
		  } else if ("[A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+)*@(?:[A-Za-z0-9](?:[A-Za-z0-9-]*[A-Za-z0-9])?\\.)+[A-Za-z0-9](?:[A-Za-z0-9-]*[A-Za-z0-9])?".equals(regexp)){
		   if(value.length() > 0){
		    if(!value.matches("[A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+)*@(?:[A-Za-z0-9](?:[A-Za-z0-9-]*[A-Za-z0-9])?\\.)+[A-Za-z0-9](?:[A-Za-z0-9-]*[A-Za-z0-9])?")){
		     edit.requestFocus();
		     UserNotificationManager.showToast(this, MyProfileActivity.this.getString(R.string.error_invalid_web_email));
		     valid = false;
		    }
		   }
		  } 
		  return valid;
		 }
	
	/**
	 * Checks the second child of each visible row when that child's String tag is www or email.
	 * Every child of the table must be a TableRow with a TextView at index 1, or the casts fail.
	 */
	private boolean validateFields(TableLayout table){
	    boolean res = true;
	    for(int i = 0; i < table.getChildCount(); i++){
	        TableRow row = (TableRow)table.getChildAt(i);
	        if(row.getVisibility() == View.VISIBLE){
	            TextView data = (TextView) row.getChildAt(1);
	            if(data.getTag() != null && data.getTag() instanceof String ){
	                String tag = (String) data.getTag();
	                if("www".equals(tag)){
	                    res = validateField(data, "((https?):(//)+[\\w\\d:\\*#!@%/;$()~_?\\+-=\\.&]*)");
	                } else if("email".equals(tag)){
	                    res = validateField(data, "[A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+)*@(?:[A-Za-z0-9](?:[A-Za-z0-9-]*[A-Za-z0-9])?\\.)+[A-Za-z0-9](?:[A-Za-z0-9-]*[A-Za-z0-9])?");
	                }
	                // Returning at the first failure means a later valid field cannot overwrite an
	                // earlier failure, and only one toast is shown.
	                if(!res){
	                    return false;
	                }
	            }
	        }
	    }
	    return res;
	}
	
	/**
	 * Posts the payload as an update to the visitors resource for mVisitorId off the UI thread.
	 * Back on the UI thread it refreshes the cached login profile and ends the activity.
	 */
	class PostProfileUpdateTask extends AsyncTask<JSONObject, Integer, NetworkResultJsonContent> {

		@Override
		protected NetworkResultJsonContent doInBackground(JSONObject... payloads) {
			final NetworkSender net = new NetworkSender(MyProfileActivity.this);
			return net.postUpdateForJson("visitors",mVisitorId, payloads[0]);
		}

		
		@Override
		protected void onPostExecute(final NetworkResultJsonContent result) {
		    getBottomActionbar().enableCustomButton(GenieBottomActionbar.CUSTOM_BUTTON.ONE,true);
		    showIndicator(false, false);
			if (result.isSuccesful()) {
				// The response is turned into an entity so that, when it is a Visitor, its raw
				// JSON replaces the profile held by VisitorLoginManager.
				EGEntity visitor = new EGEntityFactory().createSyncableInstance(GenieEntity.VISITOR, result.getJsonObject());
				if(visitor != null && visitor instanceof Visitor) {
					VisitorLoginManager.instance().updateVisitorProfile(((GenieJsonObject)visitor.getJson()).getRawObject());
				}
				
				// A save with networking turned off ends as RESULT_CANCELED with mIsManualEdit
				// false. A save with networking on returns RESULT_OK with the server's profile
				// JSON.
				if(mCbEnableNetworking.isChecked() == false) {
                    mIsManualEdit = false;
                    cancelCallback();
				} else {
				    okCallback(result);
				}
			} else {
			    // On failure the activity stays open with save enabled again, and the error text
			    // comes from UserNotificationManager.
			    UserNotificationManager.showToast(MyProfileActivity.this, 
							      UserNotificationManager.getNetworkResultError(MyProfileActivity.this, result),
							      UserNotificationManager.ToastType.FAILURE);
			}

		}


		@Override
		protected void onPreExecute() {
		    showIndicator(true, false);
		}
	}
	
    
	/**
	 * Builds a multiple-choice adapter over the child tag names of parent. It returns null when
	 * the parent has no children, so addInterests adds no empty section. The cursor is read from
	 * its current row without moveToFirst and is closed on both paths.
	 */
	private ListAdapter addInterestAdapter(String parent) {
		// add category tag children to listview
		Cursor cChildren = mDb.getCategories().getTagChildren(parent);
		
		CategoryFilterAdapter adapter;
		if (cChildren == null || cChildren.getCount() < 1) {
    		adapter = null; // don't add children with 0 results
    		close(cChildren);
		} else {
			List<String> items = new ArrayList<String>();
			while(!cChildren.isAfterLast()) {
				items.add(cChildren.getString(cChildren.getColumnIndex("name")));
				cChildren.moveToNext();
			}

			close(cChildren);
			adapter = new CategoryFilterAdapter(this,
					android.R.layout.simple_list_item_multiple_choice, items);
		}
		
		return adapter;
	}

    /**
     * Does nothing unless search by interest is enabled. Editable mode lists every parent that has
     * children as a header followed by its checkable tags. Read-only mode lists only the visitor's
     * own interests as text rows.
     */
    private void addInterests(MergeAdapter adapter) {
        if (mFindPeopleConfig.isSearchByInterest()) {

            if(!mProfileUpdateEnabled){
                addInterestsReadonly(mUserProfile, adapter);
            } else {
                // add category parent tags to listview
                EasyCursor cParents = mDb.getCategories().getTagParents();

                while (!cParents.isAfterLast()) {
                    String parent = cParents.optString("name");

                    ListAdapter lAdapter = addInterestAdapter(parent);
                    if (lAdapter != null) {
                    	View header = getLayoutInflater().inflate(R.layout.list_section_header_holo, null, false);
            		    UIUtils.setHeaderText(header, parent, this);
                        adapter.addView(header);
                        adapter.addAdapter(lAdapter);
                    }

                    cParents.moveToNext();
                }

                close(cParents);
            }
        }
    }
	
    /**
     * Groups the visitor's interests with populateInternalInterestsListTree. For each parent it
     * adds a section header, then one DetailsViewHelper text view per tag.
     */
    private void addInterestsReadonly(JSONObject visitorObject, MergeAdapter mergeAdapter) {

		if(PersonContactUtils.isFieldVisible("interests", visitorObject, mNetworkingFeatures)) {

			JSONArray interests = visitorObject.optJSONArray("interests");
			if (interests != null) {
				populateInternalInterestsListTree(interests);
				
				if(mInterestListTree != null && mInterestListTree.size() > 0){
			        Iterator<Map.Entry<String, Set<String>>> it = mInterestListTree.entrySet().iterator();
			        while (it.hasNext()) {
			            Map.Entry<String, Set<String>> pairs = it.next();
			            // Add the header of that section
			            mergeAdapter.addView(UIUtils.getListSectionHeader(pairs.getKey(), MyProfileActivity.this));
	                    // Add the sets first than the value field.
			            for(String tagName : pairs.getValue()){             
			                mergeAdapter.addView(mDetailsHelper.getText(tagName, false));
			            } 
			        }
		        }
			}
		}
	}
	
	/**
	 * Uploads the mugshot in three requests: fetch an upload URL from the data field, post the
	 * file to that URL under the uploadedfileFlash field name, then fetch the profile again and
	 * show its new photo. A non-cancelable progress dialog covers the whole run. The result is the
	 * success of the last request made, so an upload whose profile refresh fails still reports
	 * failure.
	 */
	private class PostMugshotTask extends AsyncTask<String, Integer, Boolean> {
		private final ProgressDialog dialog;  

		public PostMugshotTask(Activity activity) {
			dialog = new ProgressDialog(activity);
		}

		@Override
		protected Boolean doInBackground(String... params) {

			// Without a connection the task stops before making any request and reports failure.
			if (!isConnected()) {
				UserNotificationManager.showToastNetworkRequired(MyProfileActivity.this);
				return false;
			}

			NetworkDownloader netDownloader = new NetworkDownloader(MyProfileActivity.this);
			NetworkSender netSender = new NetworkSender(MyProfileActivity.this);

			NetworkResultJsonContent res = netDownloader.getUserMugshotUpload(mVisitorId);

			if (res.isSuccesful()) {

				IJsonObject jObject = res.getJsonObject();

				// A successful response that has no JSON body, or no upload URL in data, ends the
				// task as failed.
				if (jObject == null) {
					Log.err("^ JSON object was NULL!");
					return false;
				} else {
					String url = jObject.optString("data", "");
					
					if (StringUtils.has(url)) {

						res = netSender.postMugshot(url, mMugshotPath, "uploadedfileFlash");

						if (res.isSuccesful()) {
							
							try {
								// We need to wait a bit before the server refresh the mugshots...
								Thread.sleep(3 * 1000L);
							} catch (InterruptedException e) { }
							
							// Get profile again to load the mugshot...
							res = netDownloader.getUserProfile();
							
							if(res.isSuccesful()){
								final JSONObject o = ((GenieJsonObject) res.getJsonObject()).getRawObject();

								// The profile may arrive wrapped in a data object or bare, and
								// both shapes are accepted. The result replaces mUserProfile,
								// which doUpdate and the UI builders read.
								mUserProfile = o.optJSONObject("data");
								
		                        if(mUserProfile == null) {
		                            mUserProfile = o;
		                        }
								
								if(mUserProfile != null){
									loadPhotoFromProfile(mUserProfile);
								}

							}
						}
					} else {
						Log.err("^ URL was NULL/empty!");
						return false;
					}
				}
			}

			// A failed URL request, upload or profile refresh all end here as false, since res
			// holds the last response.
			return res.isSuccesful();
		}

		@Override
		protected void onPostExecute(final Boolean result) {
			// The dialog is dismissed if it is still showing, then the outcome is shown as a
			// success or failure toast.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			
			if(result){
				UserNotificationManager.showToast(MyProfileActivity.this, R.string.image_upload_upload_succesful, UserNotificationManager.ToastType.SUCCESS);
			} else {
				UserNotificationManager.showToast(MyProfileActivity.this, R.string.image_upload_upload_failed, UserNotificationManager.ToastType.FAILURE);
			}
			
		}

		@Override
		protected void onPreExecute() {
			dialog.setMessage(MyProfileActivity.this.getString(R.string.image_upload_uploading_photo));
			dialog.setCancelable(false);
			dialog.show();
		}
	}
	
	//------------------------------------------------------------------------------------------------------------------------------------------
	//  OTHER													OVERRIDEN ACTIVITY CALLBACKS
	//------------------------------------------------------------------------------------------------------------------------------------------
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Each step of the photo flow hands over through mMugshotPath: camera and gallery results
		// go on to the crop screen, and a successful crop opens the upload dialog. A cancelled
		// result does nothing and leaves the file as it is.
		switch (requestCode) {
		case REQUEST_CODE_TAKE_PICTURE:
			if (resultCode == Activity.RESULT_OK) {
				// The camera was told to write to mMugshotPath, so the file's existence is the
				// only sign that it succeeded.
				File f = new File(mMugshotPath);
				
				if (f.exists()) {
			          dispatchCropPictureIntent(REQUEST_CODE_CROP_PICTURE, mMugshotPath);
				} else {
					UserNotificationManager.showToast(this, "Error: The Camera application did not save an image...", UserNotificationManager.ToastType.FAILURE);
					Log.err("^ PROFILE: Mugshot not found!");
				}
			}
			break;
		case REQUEST_CODE_SELECT_PICTURE:
			if (resultCode == Activity.RESULT_OK) {
				try{
					
					// The gallery returns a content Uri. The image is decoded and rewritten as a
					// quality-100 JPEG at mMugshotPath so that the crop and upload steps can work
					// on a file path.
					Uri imageUri = intent.getData();
					Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);

					 try {
						 FileOutputStream out = new FileOutputStream(mMugshotPath);
						 bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out); 
					 } catch (Exception e) {
					     Log.err("^ PROFILE: Error compressing mugshot!", e);
					     // break leaves the switch, so a failed write never reaches the crop step.
					     break;
					 }
					 
					File f = new File(mMugshotPath);
					
					if (f.exists()) {
					      dispatchCropPictureIntent(REQUEST_CODE_CROP_PICTURE, mMugshotPath);
					} else {
						Log.err("^ PROFILE: Mugshot not found!");
					}
					
				} catch (Exception fnfe) {
					// Any failure while decoding the chosen image, including a null result Intent,
					// is logged and reported with a toast.
					Log.err("^ PROFILE: Error opening image from gallery.", fnfe);
					UserNotificationManager.showToast(this, R.string.message_there_was_a_problem_opening_the_selected_image, UserNotificationManager.ToastType.FAILURE);
				}
			}
			break;
		case REQUEST_CODE_CROP_PICTURE:
			if (resultCode == Activity.RESULT_OK) {
				
				// The crop writes its output over its input path, so the same file is checked
				// before the upload dialog opens.
				File f = new File(mMugshotPath);
				
				if (f.exists()) {
					showUploadDialogue();
				}
				
			} 
			break;
		default:
			super.onActivityResult(requestCode, resultCode, intent);
			break;
		}
	}
	
	
	
	/**
	 * Sets the configs, mDetailsHelper, mDb and mMugshotPath before updateUI, because the UI
	 * builders read all of them. With no Bundle, or with profile JSON that does not parse,
	 * updateUI is never called.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myprofile);  
		
		mFindPeopleConfig = getWidgetConfig().getFindPeople();
		mNetworkingFeatures = getFeatureConfig().getNetworkingFeatures();
		
		// Get the profile editability
		mProfileUpdateEnabled = mFindPeopleConfig.isEnableMyProfileEditting();
		
		mDetailsHelper = new DetailsViewHelper(this);
		
		Log.debug("^ PROFILE: Profile editable? " + mProfileUpdateEnabled);
		
		getActionbarCommon().setTitle(getString(R.string.profile_title));
		
		mDb = getDatabase();
		
		// Links to the image path to be used when requesting an activity to get a picture
		mMugshotPath = getExternalCacheDir() + File.separator + "mugshot.jpg";
        Log.debug("^ PROFILE: The mugshot will be saved at: " + mMugshotPath);
        // The data Bundle comes from GenieClipboard when the Intent marks it as cached, and
        // otherwise from the Intent's own extras.
        Bundle b = null;
        if(getIntent().getExtras() != null 
                && CACHED_CLIPBOARD_BUNDLE.equals(getIntent().getExtras().getString("cached_bundle_key"))) {
            
            // Get the data bundle from Clipboard
            b = GenieClipboard.getIntance().getObject(CACHED_CLIPBOARD_BUNDLE);
        } else {
            b = getIntent().getExtras();
        }

		if (b != null) {
		    mProfileJSON = b.getString(PROFILE_JSON_EXTRA);
		    // Defaults to true when the caller did not pass the flag.
		    mIsManualEdit = b.getBoolean(IS_MANUAL_EDIT_EXTRA, true);
		    
		    
			// Convert JSON string back into an object
			try {
				mUserProfile = new JSONObject(mProfileJSON);
				// optLong gives 0 when the profile has no id. This id is the target of both the
				// profile update and the mugshot upload.
				mVisitorId = mUserProfile.optLong("id");
				updateUI();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Custom button 1 is Save, handled by onCustomButton1Click; button 2 is Cancel, handled by
		// onCustomButton2Click.
		getBottomActionbar().setupCustomButton1(R.drawable.ic_action_light_accept,this.getString(R.string.profile_save));
        getBottomActionbar().setupCustomButton2(R.drawable.ic_action_light_cancel,this.getString(R.string.alert_dialog_cancel));
        getBottomActionbar().displayCustomButton1(true);
        getBottomActionbar().displayCustomButton2(true);
	}

    
	/**
	 * Turning networking off asks for confirmation first. Only OK goes on to doUpdate; Cancel
	 * leaves the screen unchanged.
	 */
	public void onCustomButton1Click(View v) {
	    if(!mCbEnableNetworking.isChecked()) {
            new AlertDialog.Builder(this)
                   .setIcon(R.drawable.ic_launcher)
                   .setTitle(R.string.profile_disable_networking)
                   .setMessage(R.string.profile_disable_networking_msg)
                   .setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
                       @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            //Cancel
                        }
                   })
                   .setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            doUpdate();
                        }
                   })
                   .create()
                   .show();
        } else {
            doUpdate();
        }
	
    }


    /**
     * Only reports the opt-in change to analytics; the checkbox state is read again at save time.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) { 
        Analytics.notifyNetworkingOptinChanged(this, isChecked);
    }


    public void onCustomButton2Click(View v) {
        cancelCallback();
    }

	/**
	 * Offers the camera (choice 0) or the gallery (choice 1); any other choice is ignored, and
	 * nothing happens in read-only mode.
	 */
	public void onMugshotClick(View v) {
		if(mProfileUpdateEnabled) {
			AlertDialog.Builder ab = new AlertDialog.Builder(this);
	
			final CharSequence[] items = { getString(R.string.mugshot_using_camera), getString(R.string.mugshot_from_gallery) };
	
			ab.setTitle(R.string.mugshot_update_your_photo);
			
			ab.setItems(items, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface d, int choice) {
					if (choice == 0) {
						dispatchTakePictureIntent(REQUEST_CODE_TAKE_PICTURE);
					} else if (choice == 1) {
						dispatchSelectPictureIntent(REQUEST_CODE_SELECT_PICTURE);
					}
				}
			});
	
			ab.show();
		}
	}


    /**
     * Toggles the selected state of an enabled Button; other views and disabled buttons are left
     * unchanged.
     */
    @Override
    public void onClick(View v) {

        if(v instanceof Button) {
            if (((Button) v).isEnabled()) {
                if (v.isSelected()) {
                    v.setSelected(false);
                } else {
                    v.setSelected(true);
                }
            }
        }
    
    }
}
