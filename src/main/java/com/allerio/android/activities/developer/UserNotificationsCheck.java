/*
 * Builds a developer list screen of labelled "Go!" rows. Tapping a row fires one kind of toast,
 * dialog, system notification or other user-facing message. onCreate creates a MergeAdapter, then
 * the addSection methods build their row views in a fixed order (toasts, popups, notifications,
 * other). Each section adds a header and its non-null rows to that shared adapter, and only then
 * is the adapter attached to the list view. The alert and clear rows use one shared notification
 * id, so Clear removes what Alert posted. Opening the screen requires the developer access group,
 * and the lockout check is turned off.
 */
package com.allerio.android.activities.developer;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.allerio.android.R;
import com.allerio.android.activities.base.GenieListActivity;
import com.allerio.android.ui.help.UIUtils;
import com.allerio.android.utils.help.DeviceInfoUtils;
import com.allerio.android.utils.help.appx.AppXWrapper;
import com.allerio.android.utils.managers.UserNotificationManager;

import java.util.ArrayList;
import java.util.List;

public class UserNotificationsCheck extends GenieListActivity{
	private static final String	BUTTON_LABEL = "Go!";
	private static final DeviceInfoUtils.InternalAccessGroup INTERNAL_ACCESS_GROUP = DeviceInfoUtils.InternalAccessGroup.DEVELOPER;

	/**
	 * Shared by the alert and clear rows; posting again under the same id replaces the shown
	 * notification instead of adding a second one.
	 */
	private static final int NOTIFICATION_ID = 999;

	/**
	 * Created in onCreate before any addSection call, which all append to it; calling a section
	 * method earlier would hit a null adapter.
	 */
	private MergeAdapter mMergeAdapter;

	/**
	 * Each section follows the same pattern. It collects its rows, adds the header only if
	 * hasAtleastOneNonNull finds a row, and leaves it to addView to skip null entries.
	 */
	private void addSectionNotifications(){
		final List<View> viewList = new ArrayList<View>();
		viewList.add(createNotifcationClear());
		viewList.add(createNotifcationProgressbar());
		viewList.add(createNotifcationAlert());

		if (hasAtleastOneNonNull(viewList)){
			addView(mMergeAdapter, UIUtils.getListSectionHeader("Toasts", this));
			addAll(mMergeAdapter, viewList);
		}
	}

	private void addSectionPopups(){
		final List<View> viewList = new ArrayList<View>();
		viewList.add(createPopupOkCancel());
		viewList.add(createPopupOk());
		viewList.add(createPopupOkWithTitle());
		viewList.add(createPopupOkIntent());
		viewList.add(createPopupNetworkNeededForValidation());

		if (hasAtleastOneNonNull(viewList)){
			addView(mMergeAdapter, UIUtils.getListSectionHeader("Popups", this));
			addAll(mMergeAdapter, viewList);
		}
	}

	private void addSectionToasts(){
		final List<View> viewList = new ArrayList<View>();
		viewList.add(createToastInfoView());
		viewList.add(createToastSuccessView());
		viewList.add(createToastFailureView());
		viewList.add(createToastNoNetwork());
		viewList.add(createToastNetworkNeeded());

		if (hasAtleastOneNonNull(viewList)){
			addView(mMergeAdapter, UIUtils.getListSectionHeader("Toasts", this));
			addAll(mMergeAdapter, viewList);
		}
	}

	private void addSectionOther(){
		final List<View> viewList = new ArrayList<View>();
		viewList.add(createSendToPebble());
		viewList.add(createAppXFullScreenView());

		if (hasAtleastOneNonNull(viewList)){
			addView(mMergeAdapter, UIUtils.getListSectionHeader("Other", this));
			addAll(mMergeAdapter, viewList);
		}
	}

	/**
	 * Reuses the text-and-button row; the click sends a fixed title and sender through
	 * UserNotificationManager.
	 */
	private View createSendToPebble(){
		final View v = getBaseTextViewAndButtonView("OK");
		final Button button = (Button)v.findViewById(R.id.button);
		button.setText(BUTTON_LABEL);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View arg0) {
				UserNotificationManager.sendToPebble(UserNotificationsCheck.this, "TITLE", "SENDER");
			}
		});
		return v;
	}

	private View createNotifcationAlert(){
		final View v = getBaseTextViewAndButtonView("Alert");
		final Button button = (Button)v.findViewById(R.id.button);
		button.setText(BUTTON_LABEL);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View arg0) {
				// The notification service is fetched on every click rather than kept in a field.
				final NotificationManager manager=(NotificationManager)getSystemService(NOTIFICATION_SERVICE);
				final Notification note = UserNotificationManager.createNotificationAlert(UserNotificationsCheck.this, null, "Notification - Alert", "Title", "Message");
				// Posting under NOTIFICATION_ID is what lets the Clear row cancel this
				// notification later.
				manager.notify(NOTIFICATION_ID, note);
			}
		});
		return v;
	}

	private View createNotifcationClear(){
		final View v = getBaseTextViewAndButtonView("Clear Notification");
		final Button button = (Button)v.findViewById(R.id.button);
		button.setText(BUTTON_LABEL);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View arg0) {
				final NotificationManager manager=(NotificationManager)getSystemService(NOTIFICATION_SERVICE);
				// Cancels by the same id the alert row uses; if nothing is showing under that id,
				// there is nothing to remove.
				manager.cancel(NOTIFICATION_ID);
			}
		});
		return v;
	}

	private View createNotifcationProgressbar(){
		final View v = getBaseTextViewAndButtonView("Progressbar");
		final Button button = (Button)v.findViewById(R.id.button);
		button.setText(BUTTON_LABEL);
		return v;
	}

	private View createPopupOk(){
		final View v = getBaseTextViewAndButtonView("OK");
		final Button button = (Button)v.findViewById(R.id.button);
		button.setText(BUTTON_LABEL);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View arg0) {
				// Message-only variant; the OK-with-title row below uses the overload that also
				// takes a title.
				UserNotificationManager.createDialogueOk(UserNotificationsCheck.this, "Something meaningful here").show();
			}
		});
		return v;
	}

	private View createPopupOkCancel(){
		final View v = getBaseTextViewAndButtonView("OK/Cancel");
		final Button button = (Button)v.findViewById(R.id.button);
		button.setText(BUTTON_LABEL);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View arg0) {
				// The helper returns a builder, so the positive and negative handlers are attached
				// here. create().show() builds a fresh dialog on each click. The positive button
				// answers with a success toast and the negative one with a failure toast.
				UserNotificationManager.createDialogueBuilderOkCancel(UserNotificationsCheck.this, "A Generic Title", "Something meaningful here")
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int which) {
						UserNotificationManager.showToast(UserNotificationsCheck.this, "Positive", UserNotificationManager.ToastType.SUCCESS);
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int which) {
						UserNotificationManager.showToast(UserNotificationsCheck.this, "Negative", UserNotificationManager.ToastType.FAILURE);
					}
				})
				.create().show();
			}
		});
		return v;
	}

	private View createPopupOkIntent(){
		final View v = getBaseTextViewAndButtonView("OK Intent Dialog");
		final Button button = (Button)v.findViewById(R.id.button);
		button.setText(BUTTON_LABEL);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View arg0) {
			}
		});
		return v;
	}

	private View createPopupOkWithTitle(){
		final View v = getBaseTextViewAndButtonView("OK with title");
		final Button button = (Button)v.findViewById(R.id.button);
		button.setText(BUTTON_LABEL);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View arg0) {
				UserNotificationManager.createDialogueOk(UserNotificationsCheck.this, "A Generic Title", "Something meaningful here").show();
			}
		});
		return v;
	}

	private View createToastFailureView(){
		// Held in a final local so the anonymous listener can read it; the Info and Success rows
		// do the same with their types.
		final UserNotificationManager.ToastType type = UserNotificationManager.ToastType.FAILURE;
		final View v = getBaseTextViewAndButtonView("Failure");
		final Button button = (Button)v.findViewById(R.id.button);
		button.setText(BUTTON_LABEL);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View arg0) {
				UserNotificationManager.showToast(UserNotificationsCheck.this, "This is a Failure Toast! Something the user did failed!", type);
			}
		});
		return v;
	}

	private View createToastInfoView(){
		final UserNotificationManager.ToastType type = UserNotificationManager.ToastType.INFO;
		final View v = getBaseTextViewAndButtonView("Info");
		final Button button = (Button)v.findViewById(R.id.button);
		button.setText(BUTTON_LABEL);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View arg0) {
				UserNotificationManager.showToast(UserNotificationsCheck.this, "This is an informative Toast! Something happened, but pretty generic...", type);
			}
		});
		return v;
	}

	private View createToastNetworkNeeded(){
		final View v = getBaseTextViewAndButtonView("Network Needed");
		final Button button = (Button)v.findViewById(R.id.button);
		button.setText(BUTTON_LABEL);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View arg0) {
				// Uses the dedicated helper, so no message text or toast type is given here.
				UserNotificationManager.showToastNetworkRequired(UserNotificationsCheck.this);
			}
		});
		return v;
	}

	private View createPopupNetworkNeededForValidation(){
		final View v = getBaseTextViewAndButtonView("Network Needed for Validation");
		final Button button = (Button)v.findViewById(R.id.button);
		button.setText(BUTTON_LABEL);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View arg0) {
				// Shows a dialog rather than a toast, which is why it sits in the Popups section.
				UserNotificationManager.showDialogNetworkRequiredForValidation(UserNotificationsCheck.this);
			}
		});
		return v;
	}

	private View createToastNoNetwork(){
		final View v = getBaseTextViewAndButtonView("No Network");
		final Button button = (Button)v.findViewById(R.id.button);
		button.setText(BUTTON_LABEL);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View arg0) {
				UserNotificationManager.showToastNoNetwork(UserNotificationsCheck.this);
			}
		});
		return v;
	}

	private View createToastSuccessView(){
		final UserNotificationManager.ToastType type = UserNotificationManager.ToastType.SUCCESS;
		final View v = getBaseTextViewAndButtonView("Success");
		final Button button = (Button)v.findViewById(R.id.button);
		button.setText(BUTTON_LABEL);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View arg0) {
				UserNotificationManager.showToast(UserNotificationsCheck.this, "This is a Success Toast! Something the user did succeeded!", type);
			}
		});
		return v;
	}


	/**
	 * Builds a row with an edit field and a button. On click it loads a full-screen AppX page for
	 * the typed tag.
	 */
	private View createAppXFullScreenView(){
		final View v = getBaseEditTextAndButtonView("Tag, no namespace");
		final Button button = (Button)v.findViewById(R.id.button);

		final EditText edittext = (EditText)v.findViewById(R.id.text);
		// Read once when the row is built. Typing edits this Editable in place, so reading it at
		// click time gives the current text.
		final Editable tmpTag = edittext.getText();

		button.setText(BUTTON_LABEL);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View arg0) {
				if (tmpTag != null){
					final String tag = tmpTag.toString();
					// The namespace comes from the current config at click time, not from the
					// user, as the field hint says.
					final long namespace = getConfig().getNamespace();
					AppXWrapper.loadAppXFullPage(UserNotificationsCheck.this, tag, namespace);
				}
			}
		});
		return v;
	}

	/**
	 * Inflates the shared row layout without a parent and sets only the label. Each caller finds
	 * R.id.button itself to set its text and listener.
	 */
	private View getBaseTextViewAndButtonView(final String label){
		final View v = getLayoutInflater().inflate(R.layout.list_item_text_and_button, null);
		final TextView text = (TextView)v.findViewById(R.id.text);
		text.setText(label);
		return v;
	}

	/**
	 * Same as the text row, but the label becomes a hint on the edit field, which callers read
	 * back from R.id.text.
	 */
	private View getBaseEditTextAndButtonView(final String hint){
		final View v = getLayoutInflater().inflate(R.layout.list_item_edittext_and_button, null);
		final EditText text = (EditText)v.findViewById(R.id.text);
		text.setHint(hint);
		return v;
	}

	@Override
	protected boolean shouldMakeLockoutCheck() {
		return false;
	}

	@Override
	protected DeviceInfoUtils.InternalAccessGroup getInternalSecurityGroupRequirement() {
		return INTERNAL_ACCESS_GROUP;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout is set before the sections are built and before getListView is used at the
		// end.
		setContentView(UIUtils.getAppropriateLayout(UIUtils.Layout.ENTITY_LIST, this));
		getActionbarCommon().setTitle("User Interface Check");

		mMergeAdapter = new MergeAdapter();

		addSectionToasts();
		addSectionPopups();
		addSectionNotifications();
		addSectionOther();

		// Attached only after all four sections are added, so the list shows every row from the
		// start.
		getListView().setAdapter(mMergeAdapter);
	}

	/**
	 * Delegates each element to addView, so nulls in the list are dropped rather than passed to
	 * the adapter.
	 */
	private static void addAll(final MergeAdapter adapter, final List<View> list){
		for (final View view : list){
			addView(adapter, view);
		}
	}

	private static void addView(final MergeAdapter adapter, final View view){
		if (view != null){
			adapter.addView(view);
		}
	}

	/**
	 * Stops at the first non-null element. An empty list or an all-null list gives false, while
	 * [null, view] gives true.
	 */
	private static boolean hasAtleastOneNonNull(final List<?> list){
		boolean res = false;
		for (final Object obj : list){
			if (obj != null){
				res = true;
				break;
			}
		}
		return res;
	}
}
