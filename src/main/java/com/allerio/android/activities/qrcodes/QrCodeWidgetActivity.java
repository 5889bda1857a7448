/*
 * Shows the logged-in visitor's QR code, or sends the user to the QR scanner. When the config
 * disables the visitor code, onCreate forwards to QRReaderActivity; otherwise it inflates the
 * layout and registers itself as a global layout listener on the image view. Each layout pass then
 * calls displayVisitorQrCode with the view's current height, which shows flipper child 0, a public
 * code drawn with an alpha of 5, or a code built from the visitor's id. onResume repeats the
 * redirect check, guarded by mRedirectQRReaderActivity, or re-selects the flipper child from the
 * current login state.
 */
package com.allerio.android.activities.qrcodes;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.activities.base.GenieBaseActivity;
import com.allerio.android.activities.others.LoginActivity;
import com.allerio.android.ui.help.UIUtils;
import com.allerio.android.ui.other.CustomViewFlipper;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.qrcode.QRCodeUtils;
import com.allerio.android.utils.qrcode.containers.QRCodeDeepLinkV1;
import com.ixnelio.android.net.container.gson.entities.VisitorGsonModel;
import com.ixnelio.android.security.VisitorLoginManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

public class QrCodeWidgetActivity extends GenieBaseActivity implements ViewTreeObserver.OnGlobalLayoutListener {
	private ImageView mIvQrCode;
	private TextView mTvQRCode;
	private TextView mTvQRButtons;
	private LinearLayout mLlHeaderScanAndCollect;
	private CustomViewFlipper mViewFlipper;
	/**
	 * Starts true and is set false once a redirect to QRReaderActivity has been launched, so
	 * onResume, which runs after onCreate, does not start the scanner a second time.
	 */
	private boolean mRedirectQRReaderActivity = true;

	/**
	 * Method use to render the visitor QR Code.
	 * 
	 * @param iheight the width and height of the QR code in pixels
	 */
	private void displayVisitorQrCode(final int iheight) {
		// A null record means no visitor is logged in; the branches below choose flipper child 0,
		// a public code, or a code tied to this visitor.
		final VisitorGsonModel gsonVisitor = VisitorLoginManager.instance().getVisitorRecord();
		Log.debug("^ QRCODE: Preparing QRCode " + iheight + ", logged in? " + (gsonVisitor != null));

		if (gsonVisitor == null) {
			// Not logged in
			if (getConfig().isLoginEnabled()) {
				setViewFlipper(0);
			} else {
				// Public QRCode
				mTvQRCode.setText(getString(R.string.message_qrcode_the_buttons_below));
				mTvQRButtons.setVisibility(View.GONE);
				mLlHeaderScanAndCollect.setVisibility(View.GONE);

				final String discountUrl = "http://www.eventapp.example";
				// Passing true makes drawQRCodeToIv set the image alpha to 5 after drawing, which
				// the visitor's own code below does not get.
				drawQRCodeToIv(discountUrl, iheight, true);
				UIUtils.setHeaderText(R.id.header_your_unique_qr_code, R.string.header_scan_and_collect, this);
			}

		} else {
			// Deeplink to the visitor record
			String qrString = QRCodeDeepLinkV1.getEntityDeeplinkAsJson(getConfig().getNamespace(),
					"visitors", gsonVisitor.getId());
			// The encoded text is built by QRCodeDeepLinkV1 from the config namespace, the entity
			// type "visitors" and the visitor's id.
			drawQRCodeToIv(qrString, iheight, false);
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When the visitor code is disabled, the scanner replaces this screen unless isSecure() is
		// true and isAuthenticated() is false; in that one case no layout is set, the activity
		// stays, and onResume checks again.
		if (getConfig().getWidgets().getQRReader().isDisableVisitorQRCode()) {
			if (isAuthenticated() && isSecure()) {
				final Intent i = new Intent(this, QRReaderActivity.class);
				startActivityCarefully(i);
				finish();
				mRedirectQRReaderActivity = false; // prevent another redirect to QRReaderActivity in onResume
			} else if (!isSecure()) {
				final Intent i = new Intent(this, QRReaderActivity.class);
				startActivityCarefully(i);
				finish();
				mRedirectQRReaderActivity = false; // prevent another redirect to QRReaderActivity in onResume
			}
		} else {
			setContentView(R.layout.activity_qrcode_widget);
			mViewFlipper = (CustomViewFlipper) findViewById(R.id.flipper_barcode);
			getBottomActionbar().setVisibility(true);

			mIvQrCode = (ImageView) findViewById(R.id.qrcode);
			mTvQRCode = (TextView) findViewById(R.id.message_your_unique_qrcode);
			mTvQRButtons = (TextView) findViewById(R.id.message_qrcode_the_buttons_below);
			mLlHeaderScanAndCollect = (LinearLayout) findViewById(R.id.header_scan_and_collect);
			UIUtils.setHeaderText(R.id.header_your_unique_qr_code, R.string.header_your_unique_qrcode, this);
			UIUtils.setHeaderText(R.id.header_scan_and_collect, R.string.header_scan_and_collect, this);

			// Bottom Action Bar
			getBottomActionbar().setupCustomButton1(R.drawable.ic_action_light_barcode,
					getString(R.string.action_scan_qr_code));
			getBottomActionbar().setupCustomButton2(R.drawable.ic_action_light_important,
					getString(R.string.action_scanned_qr_codes));
			getBottomActionbar().displayCustomButton1(true);
			getBottomActionbar().displayCustomButton2(true);

			// Drawing waits for layout because the QR size comes from the image view's height,
			// which is 0 before the first layout pass; the listener is never removed, so every
			// later pass redraws the code.
			mIvQrCode.getViewTreeObserver().addOnGlobalLayoutListener(this);
		}
	}

	/**
	 * Opens the scanner on top of this activity, which is not finished and stays in the back
	 * stack.
	 */
	public void onCustomButton1Click(final View v) {
		final Intent qrReaderScannerIntent = new Intent(this, QRReaderActivity.class);
		startActivityCarefully(qrReaderScannerIntent);
	}

	/**
	 * Opens the list of earlier scans, also without finishing this activity.
	 */
	public void onCustomButton2Click(final View v) {
		final Intent qrReaderPreviousScansIntent = new Intent(this, MyQRCodesActivity.class);
		startActivityCarefully(qrReaderPreviousScansIntent);
	}

	@Override
	public void onGlobalLayout() {
		// The height is used for both sides of the square bitmap, e.g. a 600 px tall view gets a
		// 600 x 600 px code.
		final int iheight = mIvQrCode.getHeight();

		// Will be called multiple times
		displayVisitorQrCode(iheight);
	}

	public void onLoginClick(final View v) {
		final Intent i = new Intent(this, LoginActivity.class);
		// Started for a result with LoginActivity.LOGIN_REQUEST_FUNCTION; on return, onResume
		// picks the flipper child again from the new login state.
		startActivityForResult(i, LoginActivity.LOGIN_REQUEST_FUNCTION);
	}

	@Override
	protected void onLoginSuccess() {
		super.onLoginSuccess();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.debug("QrCodeWidgetActivity onResume");
		if (getConfig().getWidgets().getQRReader().isDisableVisitorQRCode()) {
			if (mRedirectQRReaderActivity) {
				if (isAuthenticated() && isSecure()) {
					final Intent i = new Intent(this, QRReaderActivity.class);
					startActivityCarefully(i);
					finish();
					mRedirectQRReaderActivity = false;
				} else if (!isSecure()) {
					final Intent i = new Intent(this, QRReaderActivity.class);
					startActivityCarefully(i);
					finish();
					mRedirectQRReaderActivity = false;
				}
			}
		} else {
			// Login state may have changed
			if (getConfig().isLoginEnabled() && !VisitorLoginManager.instance().isVisitorAuthenticated()) {
				// Child 0 is the same child displayVisitorQrCode picks for a logged-out visitor
				// when login is enabled; every other case shows child 1.
				setViewFlipper(0);
			} else {
				setViewFlipper(1);
			}
		}
	}

	private void setViewFlipper(final int childIndex) {
		// Skipping the call when the child is already shown avoids calling setDisplayedChild on
		// every onResume and layout pass when nothing has changed.
		if (mViewFlipper.getDisplayedChild() != childIndex) {
			mViewFlipper.setDisplayedChild(childIndex);
		}
	}

	private void drawQRCodeToIv(final String encodedString, final int targetDimension, final boolean isBarcodeDisabled) {
		// mIvQrCode is null when onCreate took the redirect branch and never inflated the layout,
		// so this method then does nothing.
		if (mIvQrCode != null) {
			Bitmap bitmap = null;
			try {
				bitmap = QRCodeUtils.encodeAsBitmap(encodedString, BarcodeFormat.QR_CODE, targetDimension,
						targetDimension);
			} catch (final WriterException e) {
			}
			// If encodeAsBitmap throws WriterException, the bitmap stays null and the
			// ic_server_live drawable is shown in its place.
			if (bitmap != null) {
				mIvQrCode.setImageBitmap(bitmap);
				if (isBarcodeDisabled) {
					UIUtils.setImageViewAlpha(mIvQrCode, 5);
				}
			} else {
				mIvQrCode.setImageResource(R.drawable.ic_server_live);
			}
		}
	}

}
