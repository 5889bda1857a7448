/*
 * Wraps one downloadable record, looked up by id, along with the actions a screen offers on it:
 * fetching the file through a caller-supplied task, opening it in a matching viewer, sharing it by
 * mail, and deleting it. The constructor reads the name, URL, type and permission group once and
 * marks the helper valid only when both name and URL are non-empty. Every action resolves the
 * local file through getFile, under a MyEvent folder in external storage. The progress dialog is
 * created by showProgressDialog, updated by setProgress from any thread and closed by
 * dismissProgressDialog. Deleting requeries the cursor passed in so the caller's list reflects the
 * change.
 */
package com.allerio.android.utils.help;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.webkit.MimeTypeMap;

import com.allerio.android.R;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.asynctasks.DownloadAssetTask;
import com.allerio.android.utils.managers.UserNotificationManager;
import com.ixnelio.android.db.DbHelper;
import com.ixnelio.android.db.access.GenieConnectDatabase;
import com.ixnelio.android.db.access.Udm;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.android.db.datastore.Datastore;
import com.ixnelio.android.utils.string.StringUtils;

import java.io.File;

import uk.co.alt236.easycursor.EasyCursor;

public class DownloadableHelper {

    private Context mContext;
    private ProgressDialog mProgressDialog;
    private final GenieConnectDatabase mDb;
    private final Datastore mDatastore;
    /**
     * MIME type cache, filled lazily by openFile; it stays null until the first open.
     */
    private String mFileMimeType;

    private final long mId;
    private final String mDownloadUrl;
    private final String mFileName;
    private final String mFileType;
    private final boolean mIsValid;
    /**
     * Supplied by the caller and requeried after a successful delete; this class never closes it.
     */
    private Cursor mDownloadables;
    /**
     * Stays null when no record exists for the id.
     */
    private Long mPermissionGroupId;

    public Long getPermissionGroupId() {
        return mPermissionGroupId;
    }

    public String getDownloadUrl() {
        return mDownloadUrl;
    }

    public Datastore getDatastore() {
        return mDatastore;
    }

    public GenieConnectDatabase getDb() {
        return mDb;
    }

    public Cursor getDownloadables() {
        return mDownloadables;
    }

    public String getFileName() {
        return mFileName;
    }

    public boolean isValid() {
        return mIsValid;
    }

    public DownloadableHelper(long id, Context context, Cursor downloadables) {
        mDownloadables = downloadables;
        mContext = context;
        mDatastore = DataStoreSingleton.getInstance(context);
        mDb = mDatastore.getDB();
        mId = id;
        final EasyCursor c = mDb.getDownloadablesDb().getDownloadable(mId);
        if (DbHelper.has(c)) {
            mFileMimeType = null;
            mFileType = c.optString("fileType");
            mDownloadUrl = c.optString("downloadUrl");
            mPermissionGroupId = c.optLong("permissionGroup");
            // Spaces become underscores before the name is used as the local file name; "Floor
            // plan.pdf" becomes "Floor_plan.pdf".
            mFileName = c.optString("fileName", "").replace(" ", "_");
            // Both a name and a URL are required, since getFile needs the name and the download or
            // mail fallback needs the URL.
            if (StringUtils.has(mFileName) && StringUtils.has(mDownloadUrl)) {
                mIsValid = true;
            } else {
                mIsValid = false;
            }
        } else {
            mDownloadUrl = null;
            mFileName = null;
            mFileType = null;
            mIsValid = false;
        }
        // The lookup cursor is closed on both branches, after all fields have been copied out of
        // it.
        DbHelper.close(c);

        if (!mIsValid) {
            Log.debug("DOWNLOADS HELPER Invalid downloadable: " + toString());
        }
    }

    /**
     * @param mFileName
     *            file name
     * @return the file in the external storage download folder
     */
    public static File getFile(String mFileName) {
        // The folder path is built by string concatenation and is not created here; callers only
        // check the file or delete it.
        final File filePath = new File(Environment.getExternalStorageDirectory() + "/MyEvent/");
        Log.debug("^ DOWNLOADS HELPER: Filename: '" + mFileName + "' Path:" + filePath);
        final File file = new File(filePath, mFileName);
        return file;
    }

    public static boolean fileExists(String mFileName) {
        return getFile(mFileName).exists();
    }

    /**
     * Attaches the local file when it exists and otherwise sends the download URL as text. Returns
     * false, after a failure toast, only when no activity can handle the chooser.
     */
    public boolean sendEmail() {
        final Uri fileUri = Uri.fromFile(getFile(mFileName));
        final Intent myIntent = new Intent(Intent.ACTION_SEND);
        myIntent.setType("text/html");
        if (fileExists(mFileName)) {
            myIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        } else {
            myIntent.putExtra(Intent.EXTRA_TEXT, mDownloadUrl);
        }
        try {
            mContext.startActivity(Intent.createChooser(myIntent, mContext
                    .getString(R.string.message_downloadable_send_via_mail)));
            return true;
        } catch (final ActivityNotFoundException e) {
            UserNotificationManager.showToast(mContext, R.string.downloadables_no_mail_client,
                    UserNotificationManager.ToastType.FAILURE);
            return false;
        }
    }

    /**
     * Launches a view intent for the local file and returns true once the launch has been
     * attempted. A failed start shows a toast instead of throwing.
     */
    public boolean openFile() {
        final Intent myIntent = new Intent(Intent.ACTION_VIEW);
        final Uri fileUri = Uri.fromFile(getFile(mFileName));

        // If the lookup yields null, the field stays null and the lookup is repeated on the next
        // call.
        if (mFileMimeType == null) {
            retrieveMimeType(fileUri);
        }

        if (mFileMimeType != null) {
            myIntent.setDataAndType(fileUri, mFileMimeType);
        } else {
            // Without a known type the intent carries only the URI, leaving the system to pick a
            // handler.
            myIntent.setData(fileUri);
        }
        Log.debug("^ DOWNLOADS HELPER: Mimetype is '" + mFileMimeType + "'");
        try {
            mContext.startActivity(myIntent);
        } catch (final Exception e) {
            UserNotificationManager.showToast(mContext, R.string.downloadables_no_file_handler,
                    UserNotificationManager.ToastType.FAILURE);
        }
        return true;
    }

    /**
     * Removes the favourite entry first. The local file is deleted and the cursor requeried only
     * when that result is not ERROR; the return value of File.delete is ignored.
     */
    public boolean deleteFile() {
        final Udm.FavouriteResult res = mDb.getUdm()
                .favorite(mContext, "downloadables", mId,
                        mDatastore.getConfig(mContext, false).getNamespace(), Udm.FavouriteAction.REMOVE);
        if (res != Udm.FavouriteResult.ERROR) {
            getFile(mFileName).delete();
            UserNotificationManager.showToast(mContext, R.string.message_downloadable_deleted,
                    UserNotificationManager.ToastType.SUCCESS);
            requery(mDownloadables);
            return true;
        }

        return false;
    }

    /**
     * Nothing happens when the file already exists. Otherwise the dialog is shown before the task
     * starts, so a progress update from the task has a dialog to act on.
     */
    public void retrieveFile(DownloadAssetTask task) {
        if (!fileExists(mFileName)) {
            showProgressDialog();
            AsyncTaskUtils.execute(task);
        }
    }

    public static void requery(Cursor cursor) {
        DbHelper.requery(cursor);
    }

    /**
     * Each call builds a new dialog and replaces the reference, so dismissProgressDialog only
     * reaches the latest one. It stays indeterminate until setProgress receives a value of 1 or
     * more.
     */
    public void showProgressDialog() {
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setMessage(mContext.getString(R.string.downloadables_progress_text));
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Values below 1 are ignored, leaving the dialog indeterminate: 0 is dropped, and 5 sets the
     * bar to 5 and turns indeterminate off. The update is posted to the main looper because the
     * dialog must be changed on the UI thread.
     */
    public void setProgress(final int value) {
        if (value >= 1) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {

                @Override
                public void run() {
                    if (mProgressDialog != null) {
                        mProgressDialog.setProgress(value);
                        mProgressDialog.setIndeterminate(false);
                    }

                }
            });
        }
    }

    /**
     * Takes the extension from the URI string ("report.pdf" gives "pdf") and falls back to the
     * stored fileType when there is none. The result is null when MimeTypeMap does not know the
     * extension.
     */
    private void retrieveMimeType(Uri fileUri) {
        final MimeTypeMap myMime = MimeTypeMap.getSingleton();
        final String fileExt = MimeTypeMap.getFileExtensionFromUrl(fileUri.toString());
        if (StringUtils.has(fileExt)) {
            mFileMimeType = myMime.getMimeTypeFromExtension(fileExt);
        } else {
            mFileMimeType = myMime.getMimeTypeFromExtension(mFileType);
        }
    }

}
