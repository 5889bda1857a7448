package com.allerio.android.activities.notes;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.activities.base.GenieBaseActivity;
import com.allerio.android.adapters.base.EntityAdaptorUtils;
import com.allerio.android.ui.actionbar.GenieActionbar;
import com.allerio.android.ui.help.UIUtils;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.managers.UserNotificationManager;
import com.ixnelio.android.db.DbHelper;
import com.ixnelio.android.db.access.Udm;
import com.ixnelio.android.db.config.features.ActionsAllowed;
import com.ixnelio.android.db.config.features.GmListModifier;
import com.ixnelio.android.net.container.gson.entities.VisitorGsonModel;
import com.ixnelio.android.repository.VisitorGroupRepository;
import com.ixnelio.android.repository.VisitorRepository;
import com.ixnelio.android.security.VisitorLoginManager;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import uk.co.alt236.easycursor.EasyCursor;

/**
 * Edits or shows the note for one entity; the note is loaded from the database by entity_id, or
 * else built from the NOTE_ASSOC_ENTITY extras.
 */
public class NoteEditActivity extends GenieBaseActivity {

	private TextView mNoteEdit;

	public static final String NOTE_ASSOC_ENTITY_ID = "NOTE_ASSOC_ENTITY_ID";
	public static final String NOTE_ASSOC_ENTITY_TYPE = "NOTE_ASSOC_ENTITY_TYPE";
	public static final String NOTE_ASSOC_ENTITY_NAME = "NOTE_ASSOC_ENTITY_NAME";
	public static final String NOTE_ASSOC_ENTITY_IMAGEURL = "NOTE_ASSOC_ENTITY_IMAGEURL";
	public static final String NOTE_ASSOC_ENTITY_IS_FAV = "NOTE_ASSOC_ENTITY_IS_FAV";
	public static final String NOTE_ASSOC_ENTITY_HAS_NOTE = "NOTE_ASSOC_ENTITY_HAS_NOTE";
	public static final String NOTE_CONTENT_EXTRA = "note_content";

	public static final int ACTION_EDIT_NOTE = 10001;
	public static final int RESULT_NOTE_SAVED = 11;
	public static final int RESULT_NOTE_DISCARDED = 12;
	public static final int RESULT_NOTE_UNCHANGED = 13;

	private boolean mIsNoteSavedAlready = true;
	private String mOriginalText = null;
	private long mEntityId = -1;
	/**
	 * -1 marks an associated entity with no id supplied.
	 */
	private Long mAssocEntityId = -1l;
	private String mAssocEntityType = null;
	private String mAssocEntityName = null;
	private String mAssocEntityImageUrl = null;
	private boolean mAssocEntityHasNote;
	private boolean mAssocEntityIsFav;
	private boolean mAssocEntityIsBookmarked;
	public static final int LOADER_ID = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		Bundle b = getIntent().getExtras();
		// Text retained across a configuration change, which takes priority over the stored note
		// text below.
		Object data = getLastCustomNonConfigurationInstance();

		boolean isActionAllowed = false;

		if(b != null) {
			mEntityId = b.getLong("entity_id", -1);
			// An entity_id of -1 means the note is not stored yet, so its details come from the
			// extras instead.
			if(mEntityId != -1){
				//load the note data from the database
				EasyCursor cursor = getDatabase().getNotes().getNotes(mEntityId, null, null);
				if(DbHelper.has(cursor)){
					cursor.moveToFirst();
					mOriginalText = cursor.optString("note");
					mAssocEntityName = cursor.optString("name");
					mAssocEntityType = cursor.optString("entity");
					mAssocEntityId = cursor.optLong("entityId");
					mAssocEntityImageUrl = cursor.optString("image");
					mAssocEntityHasNote = cursor.optBoolean("hasNote");
					mAssocEntityIsFav = cursor.optBoolean("isFavourite");
					mAssocEntityIsBookmarked = cursor.optBoolean("isBookmarked");
				}
			}
			else{
				mOriginalText = b.getString(NOTE_CONTENT_EXTRA);
				mAssocEntityName = b.getString(NOTE_ASSOC_ENTITY_NAME);
				mAssocEntityType = b.getString(NOTE_ASSOC_ENTITY_TYPE);
				mAssocEntityId = b.getLong(NOTE_ASSOC_ENTITY_ID, -1);
				mAssocEntityImageUrl = b.getString(NOTE_ASSOC_ENTITY_IMAGEURL);
				mAssocEntityIsFav = b.getBoolean(NOTE_ASSOC_ENTITY_IS_FAV, false);
				mAssocEntityHasNote = b.getBoolean(NOTE_ASSOC_ENTITY_HAS_NOTE, false);
				mAssocEntityIsBookmarked = b.getBoolean("isBookmarked", false);
			}

				GmListModifier lm = getFeatureConfig().getListModifierForEntity(mAssocEntityType);
				// A missing image falls back to the default thumbnail only when the list modifier
				// shows thumbnails.
				if(!StringUtils.has(mAssocEntityImageUrl) && lm.showThumbnail()) {	//the image was absent or empty, so use the default
					mAssocEntityImageUrl = lm.getDefaultThumbnailUrl();
				}

			//can the user edit the item they've been given?
			isActionAllowed = getFeatureConfig().getMyEventFeatures().getAllowedActions().isActionAllowed(
				GenieEntity.fromString(mAssocEntityType), ActionsAllowed.Action.NOTES);

			// Whether notes are allowed for this entity type decides between the editable and the
			// read-only layout.
			if(isActionAllowed)
				setContentView(R.layout.activity_note_edit);
			else 
				setContentView(R.layout.activity_note_readonly);
			mNoteEdit = (TextView)findViewById(R.id.edit_body);

			//editable note: track changes so that they get saved
			if(isActionAllowed) {
				// The edit_body view is only an EditText in the editable layout, so the cast is
				// done only when actions are allowed.
				mNoteEdit = (EditText) mNoteEdit;

				mIsNoteSavedAlready = true;
				((EditText) mNoteEdit).addTextChangedListener(new TextWatcher() {
					@Override
					public void beforeTextChanged(CharSequence s,
							int start, int count, int after) { } //unused

					@Override
					public void onTextChanged(CharSequence s,
							int start, int before, int count) { } //unused

					@Override
					public void afterTextChanged(Editable s) {
						mIsNoteSavedAlready = false;
					}
				});
			}

			// An empty original lets the comparison in saveNote run without a null check.
			if(mOriginalText == null) {
				mOriginalText = "";	//avoid a potential NPE in onPause(), don't override a new note otherwise
			}

			populateEntityDetails(findViewById(R.id.entityDetailsBlock), b);


			// Clearing then appending places the cursor at the end of the text.
			mNoteEdit.setText("");

			// Retained text wins over the original so edits in progress survive rotation.
			if(data != null) {
				mNoteEdit.append((CharSequence) data);
			} else {
				mNoteEdit.append(mOriginalText);
			}
			
		}
		findViewById(R.id.section_divider).setBackgroundColor(getActionbarCommon().getDetailsTitleColour());
		if(isActionAllowed){
			getBottomActionbar().setVisibility(false);
			getActionbar().showAction(GenieActionbar.ACTION.DISCARD, true);
		
			//the user is probably ready to type, so have the cursor set
			mNoteEdit.setFocusable(true);
			mNoteEdit.requestFocus();

		}
		else{
			getBottomActionbar().setVisibility(false);
			mNoteEdit.setEnabled(false);
			mNoteEdit.setFocusable(false);
		}
	}

	@Override
	public void onDiscardClick(View v) {
		Log.debug("^ NOTE: Discard button on actionbar clicked.");
		discardNote();
	}

	@Override
	public void onBackPressed() {
		// The save runs before super.onBackPressed, so the result it sets is the one that the
		// finishing activity hands back.
		//force an update to the note
		if(!mIsNoteSavedAlready)
			saveNote(false);
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		// A pending edit is saved here without finishing, so leaving the screen by any route keeps
		// it.
		if(!mIsNoteSavedAlready)
			saveNote(false);

		super.onPause();
	}

	public void onCustomButton1Click(View v) {
		saveNote(true);
	}

	/**
	 * Saves only when the text differs from the original; an emptied body counts as a discard, and
	 * an untouched empty body only shows a warning.
	 */
	private void saveNote(boolean finish){
		if(StringUtils.has(mNoteEdit)) {
			Intent intent = new Intent();

			if(!mNoteEdit.getText().toString().equals(mOriginalText)){
				setResult(RESULT_NOTE_SAVED, intent);
				commitNote(Udm.NoteAction.ADD);
			}
			else {
				setResult(RESULT_NOTE_UNCHANGED, intent);
			}
			
			//Only finish the activity if button clicked. On pause - do not
			if(finish){
				finish();
			}
			// Clearing the dirty flag stops onPause and onBackPressed from saving the same text a
			// second time.
			mIsNoteSavedAlready = true;
		}
		else{
			if(mIsNoteSavedAlready) {	//body is empty and nothing was changed, so just warn the user
				UserNotificationManager.showToast(this, R.string.note_empty);
			}
			else {	//body was emptied, so discard the note
				discardNote();
			}
		}
	}


	private void discardNote(){
		UserNotificationManager.showToast(this, getString(R.string.note_discarded), UserNotificationManager.ToastType.SUCCESS);
		// Results: RESULT_NOTE_SAVED, RESULT_NOTE_UNCHANGED or RESULT_NOTE_DISCARDED, for the
		// caller started with ACTION_EDIT_NOTE.
		setResult(RESULT_NOTE_DISCARDED, null);	//null: nothing else in intent matters
		commitNote(Udm.NoteAction.REMOVE);
		
		finish();	//"return to previous" state, so to speak
		// Set after finish so the onPause that follows does not save the discarded text back.
		mIsNoteSavedAlready = true;
	}

	/**
	 * Use a dialog and make sure the empty note is intentional. This check is necessary as there is a chance the user
	 * accidentally removed the note, and so could otherwise easily lose all of their writings.
	 */
	public void onCustomButton2Click(View v) {
		//add a dialog to discard the note, make sure they really mean it:
		if(StringUtils.has(mNoteEdit)) {
			new AlertDialog.Builder(this)
			.setIcon(R.drawable.ic_launcher)
			.setTitle(R.string.message_discard_title)
			.setMessage(R.string.note_delete_msg)
			.setNegativeButton(R.string.alert_dialog_no,
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			})
			.setPositiveButton(R.string.alert_dialog_yes,
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					discardNote();
				}
			})
			.create()
			.show();
		}
		else {
			//discarding a blank note is easy enough:
			discardNote();
		}
	}


	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		// Keeps the typed text across a configuration change; onCreate appends it in place of the
		// original.
		return  mNoteEdit.getText().toString();
	}


	private void commitNote(Udm.NoteAction action){
		// ADD stores the current text; REMOVE passes null because only the identity of the note
		// matters.
		if(action == Udm.NoteAction.ADD)
			getDatabase().getUdm().note(this, mEntityId, mAssocEntityType, mAssocEntityId, mNoteEdit.getText().toString(),getConfig().getNamespace(), action);
		else
			getDatabase().getUdm().note(this, mEntityId, mAssocEntityType, mAssocEntityId, null ,getConfig().getNamespace(), action);
	}


	/**
	 * Populate the area that contains a textual overview of the entity to which the note relates
	 * 
	 * @param v - the view containing all of the widgetry
	 * @param extras - the details passed to into the note lister
	 */
	private void populateEntityDetails(View v, Bundle extras) {
		TextView tv_n = (TextView) v.findViewById(R.id.name);
		ImageView iv_s = (ImageView) v.findViewById(R.id.favourite_star);
		ImageView iv_p = (ImageView) v.findViewById(R.id.photo);
		
		tv_n.setText(mAssocEntityName);
		
			// Sessions and subsessions use the agenda icon; other types use a favourite star, with
			// a person icon for visitors.
			if("sessions".equals(mAssocEntityType) || "subsessions".equals(mAssocEntityType)){
				UIUtils.setAgendaAndNoteIcon(mAssocEntityIsFav, mAssocEntityHasNote, mAssocEntityIsBookmarked, iv_s, false);
			}
			else {
				int img;
				if("visitors".equals(mAssocEntityType)){
					img = R.drawable.ic_action_blue_person;
				} else {
					img = R.drawable.ic_action_blue_important;
				}
				EntityAdaptorUtils.setFavourite(iv_s, mAssocEntityIsFav, mAssocEntityHasNote, img);
			}
		//load thumbnail if required (and available)
		//sessions and subsessions are NOT allowed to have thumbnails
		if("sessions".equals(mAssocEntityType) || "subsessions".equals(mAssocEntityType)){
			iv_p.setVisibility(View.GONE);
		}
		else{
			iv_p.setVisibility(View.VISIBLE);
		}
		if(StringUtils.has(mAssocEntityImageUrl)) {
			// A visitor's photo is hidden when the viewer's group has the MugShot viewing
			// restriction for that visitor's group.
			if(shouldRestrictEntityImage()){
				iv_p.setVisibility(View.GONE);
			}
			else{
				ImageLoader.getInstance().displayImage(mAssocEntityImageUrl, iv_p);
			}
		}
		else {
			iv_p.setVisibility(View.GONE);
		}
	}

	private boolean shouldRestrictEntityImage() {
		// Only visitors can be restricted; a visitor with no group is never restricted here.
		if(mAssocEntityType.equalsIgnoreCase("visitors")){
			final String visitorGroup = getProvider(VisitorRepository.class).getVisitorGroupForVisitor(mAssocEntityId);
			boolean hasVisitorGroup = StringUtils.has(visitorGroup);
			if(hasVisitorGroup){
				VisitorGsonModel vg = VisitorLoginManager.instance().getVisitorRecord();
				if(vg.getVisitorGroup() != null){
					final List<VisitorGroupRepository.ViewingRestrictions> viewingRestrictions = 
						getProvider(VisitorGroupRepository.class).getViewingRestrictions(vg.getVisitorGroup().getName(), visitorGroup);
					if(viewingRestrictions.contains(VisitorGroupRepository.ViewingRestrictions.MugShot))
						return true;
				}
			}
		}
		return false;
	}
}
