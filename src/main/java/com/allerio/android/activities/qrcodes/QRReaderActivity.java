/*
 * Reads QR codes, either from a camera scan or from a code passed in the launching intent, and
 * acts on each one according to its decoded type. onCreate parses an EXTRA_BARCODE_STRING extra at
 * once in view-only mode, or else asks for the camera permission through the base-class hooks and
 * then starts capture, whose result comes back in onActivityResult and goes to parseBarCode.
 * Deeplink and intent codes open entity screens, URL and vCard codes open preview dialogs, and the
 * CompuSystems type opens a browser or queues the code while offline. Saves run in
 * CommitToDatabaseTask against mDb. Most paths end the activity, either by calling finish or
 * through onDismiss once a preview dialog closes.
 */
package com.allerio.android.activities.qrcodes;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.a_vcard.android.syncml.pim.PimParser;
import com.allerio.android.AlleRioApplication;
import com.allerio.android.R;
import com.allerio.android.activities.base.GenieBaseActivity;
import com.allerio.android.ui.actionbar.GenieActionbar;
import com.allerio.android.ui.dialog.GenieDialog;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.genieintent.Deeplink;
import com.allerio.android.utils.genieintent.GenieIntentAction;
import com.allerio.android.utils.genieintent.GenieIntentResolver;
import com.allerio.android.utils.genieintent.GenieIntentResult;
import com.allerio.android.utils.genieintent.GenieIntentUtils;
import com.allerio.android.utils.help.AsyncTaskUtils;
import com.allerio.android.utils.intents.GenieIntentFactory;
import com.allerio.android.utils.intents.IntentFactory;
import com.allerio.android.utils.intents.Navigation;
import com.allerio.android.utils.intents.NavigationIntent;
import com.allerio.android.utils.managers.UserNotificationManager;
import com.allerio.android.utils.qrcode.InterfaceCardContact;
import com.allerio.android.utils.qrcode.containers.BaseDeeplinkQRCode;
import com.allerio.android.utils.qrcode.containers.BaseQRCode;
import com.allerio.android.utils.qrcode.containers.QRCodeCompuSystems;
import com.allerio.android.utils.qrcode.containers.QRCodeFactory;
import com.allerio.android.utils.qrcode.containers.QRCodeGenieIntent;
import com.allerio.android.utils.qrcode.containers.QRCodeType;
import com.allerio.android.utils.qrcode.containers.QRCodeUrl;
import com.ixnelio.android.db.access.GenieConnectDatabase;
import com.ixnelio.android.net.analytics.geniemobile.Analytics;
import com.ixnelio.android.security.VisitorLoginManager;
import com.ixnelio.android.services.ffq.container.FfQueueItem;
import com.ixnelio.android.utils.string.StringUtils;
import com.google.zxing.client.android.GenieCaptureActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * The main activity which starts the QR reader and handles the scanned
 * barcodes.
 *
 */
public class QRReaderActivity extends GenieBaseActivity implements DialogInterface.OnDismissListener {

	/** Request code for the barcode reader application */
	public static final int ASK_FOR_BARCODE = 100;

	/** Dialog shown when adding a VCARD */
	private Dialog mVCardDialog;

	/** Dialog shown when showing a URL */
	private Dialog mUrlDialog;

	private Dialog mEntityViewDialog;

	/**
	 * Intent extra holding an already decoded code. When it is present and non-empty, the code is
	 * parsed in view-only mode: no analytics event is sent, and the preview dialogs hide their
	 * save and discard buttons.
	 */
	public static final String EXTRA_BARCODE_STRING = "extra_barcode";

	/**
	 * Set in onCreate and read by CommitToDatabaseTask on a background thread. Every task is
	 * started after onCreate, so the field is already set when a task uses it.
	 */
	private GenieConnectDatabase mDb;

	/**
	 * Stores one scanned code in the database. The constructors fill either the entity id and type
	 * or a display label, and doInBackground picks the matching qrCodeAdd overload from that.
	 */
	class CommitToDatabaseTask extends AsyncTask<Void, Integer, Boolean> {

		private final String mQrCodePayload;
		private final String mQrCodeLabel;
		private final Long mEntityId;
		private final String mEntityType;
		private final long mNamespace;
		private final String mQrCodeType;

		/**
		 * The namespace comes from the current config, not from the deeplink.
		 * parseGenieDeeplinkCode only gets here after it has checked that the two are equal.
		 */
		public CommitToDatabaseTask(final BaseDeeplinkQRCode code, final Deeplink deeplink) {
			mQrCodeType = code.getGenieCodeType();
			mQrCodePayload = code.getCodeAsString();
			mEntityId = deeplink.getEntityId();
			mEntityType = deeplink.getEntityName();
			mNamespace = getConfig().getNamespace();
			mQrCodeLabel = null;
		}

		/**
		 * The type string is fixed, and the namespace is taken from the scanned intent itself
		 * rather than from the config.
		 */
		public CommitToDatabaseTask(final QRCodeGenieIntent code) {
			mQrCodeType = "genie-genie-intent-view";
			mQrCodePayload = code.getCodeAsString();
			mEntityId = code.getGenieIntent().getEntityId();
			mEntityType = code.getGenieIntent().getEntity().getEntityName();
			mNamespace = code.getGenieIntent().getNamespace();
			mQrCodeLabel = null;
		}

		/**
		 * A code with no entity, stored with a readable label. saveURL passes the URL itself as
		 * the label, and saveVCard passes the contact's full name.
		 */
		public CommitToDatabaseTask(final String qrCode, final String type, final String displayLabel) {
			mQrCodeLabel = displayLabel;
			mQrCodePayload = qrCode;
			mQrCodeType = type;
			mEntityId = null;
			mEntityType = null;
			mNamespace = getConfig().getNamespace();
		}

		@Override
		protected Boolean doInBackground(final Void... args) {
			// The entity overload needs both fields. For example, a saved URL has mEntityId null,
			// so it takes the label overload with type "type_url".
			if (mEntityId != null && mEntityType != null) {
				return mDb.getUdm().qrCodeAdd(mNamespace, mQrCodePayload, mQrCodeType, mEntityType, mEntityId);
			} else {
				return mDb.getUdm().qrCodeAdd(mNamespace, mQrCodePayload, mQrCodeType, mQrCodeLabel);
			}
		}
	}

	/**
	 * Starts the capture activity in QR code mode.
	 *
	 */
	public void captureWithMarketRedirect() {
		// Sends the scanner action in QR-only mode; the decoded text comes back to
		// onActivityResult under ASK_FOR_BARCODE.
		final Intent intent = new Intent(this, GenieCaptureActivity.class);
		intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
		intent.setAction("com.google.zxing.client.android.SCAN");
		startActivityForResult(intent, ASK_FOR_BARCODE);
	}
	
	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
		// Only the capture request is handled here; other request codes are ignored.
		if (requestCode == ASK_FOR_BARCODE) {
			if (resultCode == RESULT_OK) {
				final String contents = intent.getStringExtra("SCAN_RESULT");
				final String format = intent.getStringExtra("SCAN_RESULT_FORMAT");
				Log.debug("^ BARCODE FORMAT  : " + format);
				// A fresh scan is never view-only, so analytics fire and the dialogs offer save
				// and discard.
				parseBarCode(contents, false);
			} else if (resultCode == RESULT_CANCELED) {
				// user may have pressed the back key just after the qr reader
				finish();
			} else {
				// Any result code other than OK or CANCELED counts as a failed scan.
				showNotValidDataError();
				finish();
			}
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts empty so that a launch without extras falls through to capture. Bundle.getString
		// can still return null for a missing key, which is why the check below tests for null as
		// well.
		String barCode = "";
		setContentView(R.layout.activity_qrreader);
		getActionbarCommon().setTitle(getWidgetConfig().getQRReader().getTitle());
		getActionbar().showAction(GenieActionbar.ACTION.QR_SCANNER, true);
		getActionbarCommon().setVisibility(false);
		mDb = getDatabase();

		// check for existing barcode
		final Intent intent = getIntent();
		final Bundle b = intent.getExtras();

		// A fixed orientation stops sensor rotation. Rotation would by default recreate the
		// activity, run onCreate again and start a second capture.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

		if (b != null) {
			barCode = b.getString(EXTRA_BARCODE_STRING);
		}

		this.doCheckPermissionsOnResume(false);
		// parse barcode passed by another activity
		if (barCode != null && barCode.length() > 0) {
			parseBarCode(barCode, true);
		} else {
			// When permission is granted, doActionAfterGettingPermissions starts capture; when it
			// is rejected, doActionAfterRejectingPermissions finishes the activity.
			checkPermissionAndDoAction();
		}
	}

	@Override
	public void onDestroy() {
		// Open dialogs are dismissed before destruction so that their windows do not outlive the
		// activity they are attached to.
		if (mVCardDialog != null) {
			mVCardDialog.dismiss();
		}
		if (mUrlDialog != null) {
			mUrlDialog.dismiss();
		}
		if (mEntityViewDialog != null) {
			mEntityViewDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Both preview dialogs register this activity as their dismiss listener, so closing either
	 * one, whether by a button or by cancelling, ends the activity.
	 */
	@Override
	public void onDismiss(final DialogInterface dialog) {
		finish();
	}

	/**
	 * Shows the failure toast and closes the activity. It is the common exit for every rejected
	 * code.
	 */
	private void onInvalidData() {
		showNotValidDataError();
		finish();
	}

	/**
	 * The factory returns either null or a typed container, and each case casts to the container
	 * that matches the reported type. The vCard case passes the raw text instead, because
	 * PimParser works on the string.
	 */
	private void parseBarCode(final String barCode, final boolean viewOnly) {
		Log.debug("^ BARCODE: Parsing barcode");
		final BaseQRCode code = QRCodeFactory.getInstance(this, barCode, getConfig());
		if (code == null) {
			Log.debug("^ BARCODE: Parsing barcode - NULL");
			onInvalidData();
		} else {
			Log.debug("^ BARCODE: Parsing barcode - " + code.getQRCodeType());
			switch (code.getQRCodeType()) {
				case GENIE_DEEPLINK: {
					parseGenieDeeplinkCode((BaseDeeplinkQRCode) code, viewOnly);
					break;
				}
				case GENIE_INTENT: {
					parseGenieIntent((QRCodeGenieIntent) code, viewOnly);
					break;
				}
				case UNKNOWN: {
					onInvalidData();
					break;
				}
				case URL:
					showUrlPreviewDialog((QRCodeUrl) code, viewOnly);
					break;
				case VCARD:
					showVCardPreviewDialog(barCode, viewOnly);
					break;
				case COMPUSYSTEMS:
					parseCompusystems((QRCodeCompuSystems) code, viewOnly);
					break;
				default : {
					onInvalidData();
					break;
				}
			}
		}
	}

	/**
	 * The outcome depends on connectivity and on whether a visitor is logged in with an import
	 * key. Online, the code's URL opens in the in-app browser and a toast shows the person's name;
	 * offline, the URL is put on the queue to be sent later. A missing login or import key only
	 * shows a toast. The activity finishes in every branch.
	 */
	private void parseCompusystems(final QRCodeCompuSystems barCode, final boolean viewOnly) {
		if(isConnected()) {
			if(VisitorLoginManager.instance().isVisitorAuthenticated()) {
				if(StringUtils.has(VisitorLoginManager.instance().getVisitorCredentials().getVisitor().getImportKey())) {
					Navigation.navigateTo(this, new IntentFactory(this).getInAppBrowserIntent(barCode.getUrl()));
					UserNotificationManager.showToast(this, barCode.getFirstName() + " " +barCode.getLastName().trim());
				} else {
					UserNotificationManager.showToast(this, R.string.msg_no_importkey_has_been_assigned_to_the_logged_in_visitor, UserNotificationManager.ToastType.FAILURE);
				}
			} else {
				UserNotificationManager.showToastLoginRequired(this);
			}
		} else {
			if(VisitorLoginManager.instance().isVisitorAuthenticated()) {
				if(StringUtils.has(VisitorLoginManager.instance().getVisitorCredentials().getVisitor().getImportKey())) {
					// offline: queue the code to be sent later
					AlleRioApplication.addToFFQueue(this, new FfQueueItem(1, barCode.getUrl(), ""));
					UserNotificationManager.showToast(this, R.string.msg_qrcode_saved_in_ffq);
				} else {
					UserNotificationManager.showToast(this, R.string.msg_no_importkey_has_been_assigned_to_the_logged_in_visitor, UserNotificationManager.ToastType.FAILURE);
				}
			} else {
				UserNotificationManager.showToastLoginRequired(this);
			}
		}

		finish();

	}

	/**
	 * Checks run in order: container type, hash, deeplink validity, then namespace match, and the
	 * first failure ends in onInvalidData. For example, a code from another namespace passes the
	 * hash and validity checks but is rejected at the namespace comparison.
	 */
	private void parseGenieDeeplinkCode(final BaseDeeplinkQRCode code, final boolean viewOnly) {
		Log.debug("^ BARCODE: This is a Genie Deeplink code!");
		if (code != null && code.getQRCodeType() == QRCodeType.GENIE_DEEPLINK) {
			if (code.isValidHash()) {
				final Deeplink deeplink = new Deeplink(code);
				if (deeplink.isValid()) {
					final long namespace = getConfig().getNamespace();
					if (namespace == deeplink.getNamespace()) {
						if (!viewOnly) {
							// Only the analytics event depends on viewOnly; the code is saved in
							// both modes.
							Analytics.notifyQrCodeScanned(this, deeplink.getEntityName(), deeplink.getEntityId());
						}
						saveDeepLinkCode(code, deeplink);
						final NavigationIntent intent = GenieIntentFactory.getEntityDetailsIntent(this, deeplink, null);
						if (intent != null) {
							// The activity finishes right after navigating, so a popup-style
							// notification is turned into a toast.
							if (intent.getNotificationStyle() == NavigationIntent.NotificationStyle.POPUP_OK)
								intent.forceToast();
							navigateTo(intent);
						} else {
							onInvalidData();
						}
						finish();
					} else {
						Log.warn("^ BARCODE: GenieCode - Incorrect Namespace!");
						onInvalidData();
					}
				} else {
					Log.warn("^ BARCODE: GenieCode - Invalid Deeplink: " + deeplink.toString());
					onInvalidData();
				}

			} else {
				Log.warn("^ BARCODE: GenieCode - Incorrect Hash!");
				onInvalidData();
			}
		} else {
			Log.warn("^ BARCODE: GenieCode - Unknown Type!");
			onInvalidData();
		}
	}

	/**
	 * The resolver decides what the scanned intent does. Only an accepted VIEW action from a fresh
	 * scan is reported and saved. processIntentResult then handles the result whatever its status,
	 * and the activity finishes.
	 */
	private void parseGenieIntent(final QRCodeGenieIntent code, final boolean viewOnly) {
		final GenieIntentResult result = GenieIntentResolver.resolveIntent(this, code.getGenieIntent());
		final GenieIntentResult.GenieIntentResultStatus status = result.getStatus();

		if (status == GenieIntentResult.GenieIntentResultStatus.ACCEPTED) {
			if (result.getGenieIntent().getAction() == GenieIntentAction.VIEW && !viewOnly) {
				Analytics.notifyQrCodeScanned(this, result.getGenieIntent().getEntity().getEntityName(), result
						.getGenieIntent().getEntityId());
				saveDeepLinkCode(code);
			}
			//if intent is navigation then set "persist visitor" flag to true
			if (result != null && result.getNavigationResult() != null && result.getNavigationResult().getIntent() != null) {
				result.getNavigationResult().getIntent().putExtra("FORCE_PERSIST_VISITOR", true);
			}
		}

		GenieIntentUtils.processIntentResult(this, result, false);
		finish();
	}

	/**
	 * The database save and its toast happen before the URL is parsed. On a malformed URL the
	 * exception is only printed: nothing is opened and the activity is not finished.
	 */
	private void processURL(final String barCode) {
		try {
			saveURL(barCode);
			// validates the url before navigating
			new URL(barCode);
			navigateTo(new IntentFactory(this).getViewIntent(barCode));
			finish();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the first contact in the card is used. The card is saved, and the contact's own intent
	 * is then launched, before the activity finishes.
	 */
	private void processVCard(final String barCode) {
		final PimParser parser = new PimParser(barCode);
		final InterfaceCardContact contact = parser.getContact(0);
		saveVCard(barCode);
		startActivityCarefully(contact.getIntent());
		finish();
	}

	@Override
	protected String getRequiredMainPermission() {
		// The camera is the only permission this screen asks for.
		return Manifest.permission.CAMERA;
	}
	@Override
	protected String[] getRequiredAllPermissions() {
		return new String[] { Manifest.permission.CAMERA };
	}
	@Override
	protected String getPermissionNotGrantedTitle() {
		return getString(R.string.android_m_permission_notgranted_camera_title);
	}
	@Override
	protected String getPermissionNotGrantedDetail() {
		return getString(R.string.android_m_permission_notgranted_camera_request_detail);
	}
	@Override
	protected String getPermissionRequestTitle() {
		return getString(R.string.android_m_permission_rationale_camera_title);
	}
	@Override
	protected String getPermissionRequestDetail() {
		return getString(R.string.android_m_permission_rationale_camera_request_detail);
	}
	@Override
	protected void doActionAfterGettingPermissions() {
		captureWithMarketRedirect();
	}
	@Override
	protected int getRequestPermissionCode() {
		// Request code for the camera permission prompt, kept apart from ASK_FOR_BARCODE (100).
		return 125;
	}
	@Override
	protected void doActionAfterRejectingPermissions() {
		finish();
	}
	
	/**
	 * The toast shows right away, before the background insert completes and whatever it returns.
	 */
	private void saveDeepLinkCode(final QRCodeGenieIntent code) {
		Log.warn("^ BARCODE: saveDeepLinkCode " + code.toString());
		AsyncTaskUtils.execute(new CommitToDatabaseTask(code));
		UserNotificationManager.showToast(this, getString(R.string.qrcode_toast_url_saved));
	}

	/**
	 * Same as the intent overload, but the stored type and entity come from the code and its
	 * parsed deeplink.
	 */
	private void saveDeepLinkCode(final BaseDeeplinkQRCode code, final Deeplink deeplink) {
		Log.warn("^ BARCODE: saveDeepLinkCode " + code.toString());
		AsyncTaskUtils.execute(new CommitToDatabaseTask(code, deeplink));
		UserNotificationManager.showToast(this, getString(R.string.qrcode_toast_url_saved));
	}

	private void saveURL(final String barCode) {
		final String displayName = barCode;
		AsyncTaskUtils.execute(new CommitToDatabaseTask(barCode, "type_url", displayName));
		UserNotificationManager.showToast(this, getString(R.string.qrcode_toast_url_saved));

	}

	/**
	 * Parses the card a second time only to get the full name, which is stored as the label.
	 */
	private void saveVCard(final String barCode) {
		final PimParser parser = new PimParser(barCode);
		final InterfaceCardContact contact = parser.getContact(0);
		AsyncTaskUtils.execute(new CommitToDatabaseTask(barCode, "type_contact_card", contact
				.getFullName()));
		UserNotificationManager.showToast(this, getString(R.string.qrcode_toast_contact_saved));

	}

	private void showNotValidDataError() {
		UserNotificationManager.showToast(this, getString(R.string.qrcode_error), UserNotificationManager.ToastType.FAILURE);
		Log.warn("^ BARCODE: Invalid data");
	}

	/**
	 * In view-only mode only the visit button remains. Visit opens the URL and finishes directly.
	 * Save and discard dismiss the dialog, and onDismiss then finishes the activity.
	 */
	private void showUrlPreviewDialog(final QRCodeUrl code, final boolean viewOnly) {
		mUrlDialog = new GenieDialog(this);
		mUrlDialog.setContentView(R.layout.dialog_qrcode_url_preview);
		mUrlDialog.setTitle(R.string.qrcode_title_url_preview);
		mUrlDialog.setOnDismissListener(this);
		final TextView url = (TextView) mUrlDialog.findViewById(R.id.qrcode_url);
		url.setText(code.getUrl());
		final Button visit = (Button) mUrlDialog.findViewById(R.id.qrcode_url_visit);
		final Button save = (Button) mUrlDialog.findViewById(R.id.qrcode_url_save);
		final Button discard = (Button) mUrlDialog.findViewById(R.id.qrcode_url_discard);

		if (viewOnly) {
			save.setVisibility(Button.GONE);
			discard.setVisibility(Button.GONE);
		}

		visit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				processURL(code.getUrl());
			}
		});

		discard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				mUrlDialog.dismiss();
			}
		});

		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				saveURL(code.getUrl());
				mUrlDialog.dismiss();
			}
		});

		// Cancelling with back or a tap outside still goes through dismiss, so onDismiss closes
		// the activity in that case too.
		mUrlDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(final DialogInterface dialog) {
				mUrlDialog.dismiss();
			}
		});

		mUrlDialog.show();

	}

	/**
	 * In view-only mode only the add-to-contacts button remains. Every button that leaves the
	 * dialog dismisses it, so onDismiss ends the activity.
	 */
	private void showVCardPreviewDialog(final String barCode, final boolean viewOnly) {
		final PimParser parser = new PimParser(barCode);
		// assume there's only one contact in the vCard
		final InterfaceCardContact contact = parser.getContact(0);
		mVCardDialog = new GenieDialog(this);
		mVCardDialog.setContentView(R.layout.vcard_details);
		mVCardDialog.setTitle(R.string.qrcode_title_contact_details);
		mVCardDialog.setOnDismissListener(this);
		// Widens the dialog window to the full screen width, so the contact rows are not squeezed.
		android.view.ViewGroup.LayoutParams params = mVCardDialog.getWindow().getAttributes();
		params.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
		final TextView fullname = (TextView) mVCardDialog.findViewById(R.id.vcard_name);
		final TextView company = (TextView) mVCardDialog.findViewById(R.id.vcard_company);
		final TextView email = (TextView) mVCardDialog.findViewById(R.id.vcard_email);
		final TextView phoneWork = (TextView) mVCardDialog.findViewById(R.id.vcard_phone_work);
		final TextView phoneHome = (TextView) mVCardDialog.findViewById(R.id.vcard_phone_home);
		final TextView addressHome = (TextView) mVCardDialog.findViewById(R.id.vcard_address_home);
		final TextView addressWork = (TextView) mVCardDialog.findViewById(R.id.vcard_address_work);
		final TextView notes = (TextView) mVCardDialog.findViewById(R.id.vcard_notes);
		final Button addToContact = (Button) mVCardDialog.findViewById(R.id.vcard_addcontact);
		final Button discard = (Button) mVCardDialog.findViewById(R.id.vcard_discard);
		final Button save = (Button) mVCardDialog.findViewById(R.id.vcard_save);

		if (viewOnly) {
			save.setVisibility(Button.GONE);
			discard.setVisibility(Button.GONE);
		}

		fullname.setText(contact.getFullName());
		company.setText(contact.getCompany());
		email.setText(contact.getEmail());
		phoneWork.setText(contact.getPhoneWork());
		phoneHome.setText(contact.getPhoneHome());
		addressHome.setText(contact.getAddressHome());
		addressWork.setText(contact.getAddressWork());
		notes.setText(contact.getNote());

		// Each optional row is hidden when its text is empty; the name and company rows always
		// stay. For example, a card with only a name and an email shows the name, company and
		// email rows.
		if (phoneWork.getText().length() <= 0) {
			mVCardDialog.findViewById(R.id.phone_work_layout).setVisibility(View.GONE);
		}

		if (phoneHome.getText().length() <= 0) {
			mVCardDialog.findViewById(R.id.phone_home_layout).setVisibility(View.GONE);
		}

		if (email.getText().length() <= 0) {
			mVCardDialog.findViewById(R.id.email_layout).setVisibility(View.GONE);
		}

		if (addressHome.getText().length() <= 0) {
			mVCardDialog.findViewById(R.id.address_home_layout).setVisibility(View.GONE);
		}

		if (addressWork.getText().length() <= 0) {
			mVCardDialog.findViewById(R.id.address_work_layout).setVisibility(View.GONE);
		}

		if (notes.getText().length() <= 0) {
			mVCardDialog.findViewById(R.id.notes_layout).setVisibility(View.GONE);
		}

		final String photoURL = contact.getPhotoUrl();
		// An empty photo URL means the contact has no photo, and the image view keeps its layout
		// default. The image loader fetches the photo off the UI thread; a failure leaves the default.
		if (!photoURL.equals("")) {
			final ImageView contactImage = (ImageView) mVCardDialog.findViewById(R.id.vcard_photo);
			ImageLoader.getInstance().displayImage(photoURL, contactImage);
		}

		// Save stores the card without adding it to the device contacts, then closes the dialog.
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				saveVCard(barCode);
				mVCardDialog.dismiss();
			}
		});

		// Adds the contact through processVCard, which also saves the card, and then closes the
		// dialog.
		addToContact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				processVCard(barCode);
				mVCardDialog.dismiss();
			}
		});

		discard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				mVCardDialog.dismiss();
			}
		});

		mVCardDialog.show();
	}
}
