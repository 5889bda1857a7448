/*
 * Lists the user's saved QR codes and lets them open or delete one. onCreate loads the codes off
 * the UI thread with QueryDatabaseTask. When that task finishes, its onPostExecute calls updateUI,
 * which binds the cursor to an adapter and attaches the click listeners. A tap opens the code in
 * QRReaderActivity; a long press vibrates and offers delete or open. After a delete, and in
 * onResume, the shared cursor is requeried and the scan button is shown only while the list is
 * empty.
 */
package com.allerio.android.activities.qrcodes;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.allerio.android.R;
import com.allerio.android.activities.base.GenieListActivity;
import com.allerio.android.adapters.entity.AdapterManager;
import com.allerio.android.ui.actionbar.GenieActionbar;
import com.allerio.android.utils.help.AsyncTaskUtils;
import com.allerio.android.utils.intents.Navigation;
import com.ixnelio.android.db.access.GenieConnectDatabase;
import com.ixnelio.common.db.entityfactory.GenieEntity;

import uk.co.alt236.easycursor.EasyCursor;

public class MyQRCodesActivity extends GenieListActivity
        implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    public static final String HIDE_ACTIONBAR_EXTRA = "hide_actionbar";

    private AlertDialog mLongClickDialog;
    private Button mScanBtn;
    /**
     * Set on a background thread by QueryDatabaseTask and null until then; list positions map to
     * rows of this cursor, which openQRCode relies on.
     */
    private EasyCursor mQrCodeCursor;
    private SimpleCursorAdapter mAdapter;
    private GenieConnectDatabase mDb;

    private boolean mHideActionBar = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myqrcodes);

        // When mHideActionBar is true the action bar is hidden; otherwise its title comes from the
        // widget config and the QR scanner action is shown.
        if (mHideActionBar) {
            getActionbar().setVisibility(false);
        } else {
            getActionbarCommon().setTitle(getWidgetConfig().getMyQRCodes().getTitle());

            getActionbar().showAction(GenieActionbar.ACTION.QR_SCANNER, true);
        }

        mDb = getDatabase();

        setEmptyListText(R.string.message_you_have_not_added_any_qr_codes);
        mScanBtn = (Button) findViewById(R.id.scan);

        // The list and scan button are only set up once this task finishes and calls updateUI.
        AsyncTaskUtils.execute(new QueryDatabaseTask());
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int pos, final long id) {
        openQRCode(pos);
    }

    @Override
    public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int pos, final long id) {
        showOnLongClickDialog(id, pos);
        // Consume the long click so the item is not opened as well
        return true;
    }

    public void onQRScannerClick(final View v) {
        Navigation.startActivityCarefully(this, QRReaderActivity.class);
        // Finishing here removes this list from the back stack, so leaving the reader does not
        // return to it.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cursor stays null until QueryDatabaseTask has run, so an onResume that comes before
        // then skips the refresh.
        if (null != mQrCodeCursor) {
            // Refreshes the rows so the list matches the database on return, then shows the scan
            // button only when no codes remain.
            requery(mQrCodeCursor);
            if (mQrCodeCursor.getCount() > 0) {
                mScanBtn.setVisibility(View.GONE);
            } else {
                mScanBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    private void openQRCode(final int pos) {
        // pos is the list position, valid as a cursor row because the adapter was built on this
        // same cursor.
        mQrCodeCursor.moveToPosition(pos);
        final String qrCode = mQrCodeCursor.optString("code");

        final Intent intent = new Intent();

        // A row with a null code column starts nothing.
        if (qrCode != null) {
            intent.setClass(this, QRReaderActivity.class);
            intent.putExtra("extra_barcode", qrCode);
            startActivityCarefully(intent);
        }
    }

    private void showOnLongClickDialog(final long id, final int pos) {
        final Vibrator vb = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // A 50 ms buzz as feedback for the long press.
        vb.vibrate(50);

        // The order matters: index 0 is delete and index 1 is open, matching the switch cases
        // below.
        final CharSequence[] items = new CharSequence[2];
        items[0] = getString(R.string.delete);
        items[1] = getString(R.string.open);

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.select);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int item) {
                switch (item) {
                    case 0:
                        mLongClickDialog.dismiss();
                        // id is the adapter row id from onItemLongClick; the list is refreshed
                        // only when the delete reports success.
                        if (mDb.getUdm().qrCodeDelete(id)) {
                            requery(mQrCodeCursor);
                            if (mQrCodeCursor.getCount() > 0) {
                                mScanBtn.setVisibility(View.GONE);
                            } else {
                                mScanBtn.setVisibility(View.VISIBLE);
                            }
                        }

                        break;
                    case 1:
                        mLongClickDialog.dismiss();
                        openQRCode(pos);
                        break;
                }
            }
        });

        // Kept in a field so the item listener can dismiss it.
        mLongClickDialog = builder.create();
        mLongClickDialog.show();
    }

    private void updateUI() {

        if (mQrCodeCursor.getCount() == 0) {
            setEmptyListText(R.string.message_you_have_not_added_any_qr_codes);
            mScanBtn.setVisibility(View.VISIBLE);
        } else {
            mScanBtn.setVisibility(View.GONE);
        }

        // The adapter is created only once; later refreshes reuse it by requerying the same
        // cursor.
        if (null == mAdapter) {
            mAdapter = AdapterManager.getAdapter(this, GenieEntity.QRCODE_CUSTOM, getConfig(),
                    mQrCodeCursor, null);
            setListAdapter(mAdapter);
        }

        getListView().setOnItemClickListener(this);
        getListView().setOnItemLongClickListener(this);
    }

    /**
     * Called when the scan button is tapped.
     *
     * @param v the view
     */
    public void onScan(final View v) {
        startActivityCarefully(new Intent(this, QRReaderActivity.class));
    }

    class QueryDatabaseTask extends AsyncTask<Boolean, Integer, Boolean> {
        @Override
        protected Boolean doInBackground(final Boolean... params) {
            // Runs off the main thread and assigns the shared field that onPostExecute and
            // updateUI later read on the main thread.
            mQrCodeCursor = mDb.getUdm().qrCodesGet(MyQRCodesActivity.this, getConfig().getNamespace());
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean result) {
            updateUI();
        }
    }
}
