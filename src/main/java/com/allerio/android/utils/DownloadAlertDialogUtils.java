/*
 * Picks and builds the action dialog for one downloadable item, identified by its id and backed by
 * a cursor of downloadables. getProperAlertDialog is the entry point. It returns null when the
 * helper is invalid. Otherwise it checks whether the current visitor may both open and favourite
 * the item under its permission group. If both are allowed, it returns either the
 * open/email/delete dialog (the file is already on disk) or the download/email dialog. If not, it
 * returns a message dialog. A successful download requeries the cursor, marks the item as a
 * favourite and then shows the open dialog, so one dialog leads to the next.
 */
package com.allerio.android.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;

import com.allerio.android.R;
import com.allerio.android.utils.asynctasks.DownloadAssetTask;
import com.allerio.android.utils.help.DownloadableHelper;
import com.allerio.android.utils.managers.UserNotificationManager;
import com.ixnelio.android.db.access.Udm;
import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.android.db.config.misc.Noun;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.android.db.datastore.acl.Acl;
import com.ixnelio.android.db.datastore.acl.AclPermissionGroup;
import com.ixnelio.android.db.datastore.acl.PermissionGroupAction;
import com.ixnelio.android.net.container.gson.entities.VisitorGsonModel;
import com.ixnelio.android.security.VisitorLoginManager;
import com.ixnelio.common.db.entityfactory.GenieEntity;

public class DownloadAlertDialogUtils {
	
	private Context mContext;
	private final long mId;
	/**
	 * All file work goes through this helper: URL, file name, progress dialog, opening, emailing
	 * and deleting.
	 */
	private DownloadableHelper mDownloadbleHelper;

	public DownloadAlertDialogUtils(long id, Context context, Cursor downloadables) {
		mId = id;
		mContext = context;
		mDownloadbleHelper = new DownloadableHelper(id, context, downloadables);
	}
	
	public AlertDialog getDownloadAlertDialog() {
		// The item order must match the switch cases in the listener below: 0 downloads and 1
		// emails.
		CharSequence[] items = { mContext.getString(R.string.downloadables_download_file),
											mContext.getString(R.string.downloadables_email_file) };
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setItems(items, new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int item) {
			switch (item) {
			case 0:
				// The task is given the helper's URL and file name, and its overridden callbacks
				// report back to this dialog flow.
				mDownloadbleHelper.retrieveFile(new DownloadAssetTask(mDownloadbleHelper.getDownloadUrl(), mDownloadbleHelper.getFileName()) {
					
					protected void onPostExecute(Boolean result) {
						if (result) {
							// The cursor is requeried before the follow-up dialog appears, so it
							// reflects the new download.
							DownloadableHelper.requery(mDownloadbleHelper.getDownloadables());
							AlertDialog afterDownload = getOpenAlertDialog();
							// The item is added to favourites under its entity name and the
							// namespace from the cached config (the config lookup passes false).
							mDownloadbleHelper.getDb().getUdm().favorite(mContext, GenieEntity.DOWNLOADABLE.getEntityName(), mId, mDownloadbleHelper.getDatastore().getConfig(mContext, false).getNamespace(), Udm.FavouriteAction.ADD);
							afterDownload.show();

						} else {
							UserNotificationManager.showToast(mContext, R.string.downloadables_error_while_downloading_file, UserNotificationManager.ToastType.FAILURE);
						}
						// The progress dialog is dismissed whether the download succeeded or
						// failed.
						mDownloadbleHelper.dismissProgressDialog();
						super.onPostExecute(result);
					}
					
					public void onProgressUpdate(Integer... args) {
						// Only the first progress value is used; any extra values are ignored.
						mDownloadbleHelper.setProgress(args[0]);
					}
				});
				break;

			case 1:
				mDownloadbleHelper.sendEmail();
				break;
			}
	        }
	    });
		AlertDialog alert = builder.create();
		return alert;
	}
	
	public AlertDialog getOpenAlertDialog() {
		// The indices map to the switch cases: 0 opens, 1 emails and 2 deletes.
		CharSequence[] items = { mContext.getString(R.string.downloadables_open_file),
				mContext.getString(R.string.downloadables_email_file),
				mContext.getString(R.string.downloadables_delete_file) };
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setItems(items, new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int item) {
			switch (item) {
			case 0:
				mDownloadbleHelper.openFile();
				break;

			case 1:
				mDownloadbleHelper.sendEmail();
				break;
				
			case 2:
				mDownloadbleHelper.deleteFile();
				break;

			}
	        }
	    });
		AlertDialog alert = builder.create();
		return alert;
	}
	
	public AlertDialog getProperAlertDialog() {
		if (!mDownloadbleHelper.isValid()) {
			// Callers must handle null here; no dialog is built for an invalid helper.
			return null;
		}
        
        VisitorGsonModel visitor = VisitorLoginManager.instance().getVisitorRecord();
        AclPermissionGroup permissionGroup = Acl.getInstance().getPermissionGroup(mDownloadbleHelper.getPermissionGroupId());

        boolean canOpen = Acl.getInstance().canPerformAction(visitor, PermissionGroupAction.OPEN,
        		permissionGroup);

        boolean canFavourite = Acl.getInstance().canPerformAction(visitor, PermissionGroupAction.ADD_TO_FAVOURITE,
        		permissionGroup);
        
        final AlertDialog alertDialog;
        // Both permissions are required. For example, a visitor who may open but not favourite
        // gets the not-allowed dialog.
        if (canOpen && canFavourite) {
        	// Whether the file exists is checked by its name alone, which decides between open and
        	// download.
        	if (DownloadableHelper.fileExists(mDownloadbleHelper.getFileName())) {
        		alertDialog = getOpenAlertDialog();
        	} else {
        		alertDialog = getDownloadAlertDialog();
        	}
        } else {
        	String permissionMessage = permissionGroup.getPermissionFailureMessage();
        	alertDialog = getUserNotAllowedDialg(permissionMessage);
        }
		return alertDialog;
	}
	
	private AlertDialog getUserNotAllowedDialg(String failureMessage) {
		AppConfig config = DataStoreSingleton.getInstance(mContext).getConfig(mContext, false);
		// The localized message uses the singular noun for downloadables, then adds the permission
		// group's failure text on a new line.
		String message = mContext.getString(R.string.msg_no_permissions_to_access, config.getNoun(Noun.NounKey.DOWNLOADABLES, Noun.NounType.SINGULAR)) + "\n" + failureMessage;
		AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(mContext);
		myAlertDialog.setMessage(message);
		myAlertDialog.setPositiveButton(mContext.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		return myAlertDialog.create();
	}
}
