/*
 * Keeps the offline feedback forms as a zip plus its unpacked files in
 * <dataDir>/feedback/<namespace>/. BaseUpdater.doUpdate downloads the zip when the schedule
 * config's md5 changes and then calls onFileDownloaded, which unpacks it. copyAndExtractAssetsFile
 * fills the same directory from the bundled asset, and clearDirectory removes the whole tree for a
 * namespace.
 */
package com.ixnelio.android.net.updaters;

import android.content.Context;

import com.allerio.android.utils.Log;
import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.android.db.config.widgets.ScheduleConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Keeps the offline session feedback forms: the schedule widget's "feedbackZip", unpacked into the
 * local base directory (feedback/..., feedback_confirmation/...). A "feedback.zip" in the assets is
 * the fallback when nothing has been downloaded.
 */
public class FeedbackFormUpdater extends BaseUpdater {

    /**
     * Also the file name of the local copy, so a downloaded zip and the bundled one land at the
     * same path.
     */
    private static final String ASSET_FILE = "feedback.zip";

    public FeedbackFormUpdater(final Context context, final AppConfig config) {
        super(context, config);
    }

    @Override
    protected String getFileId() {
        final ScheduleConfig schedule = mConfig.getWidgets().getScheduleCfg();
        // Null when the config has no schedule widget; the md5 getter below follows the same rule.
        return schedule == null ? null : schedule.getFeedbackZipFileId();
    }

    @Override
    protected String getFileMd5() {
        final ScheduleConfig schedule = mConfig.getWidgets().getScheduleCfg();
        return schedule == null ? null : schedule.getFeedbackZipFileMd5();
    }

    public String getLocalBaseDirectory() {
        return getNamespacedDirectory(mContext, "feedback", mConfig.getNamespace());
    }

    @Override
    public String getLocalFilePath() {
        // The zip is stored inside the directory it is unpacked into, e.g.
        // <dataDir>/feedback/42/feedback.zip.
        return getLocalBaseDirectory() + ASSET_FILE;
    }

    @Override
    protected void onFileDownloaded() {
        // Unpacking writes over existing files; files that are not in the new zip stay in place.
        extract();
    }

    /**
     * Copies the bundled forms into place; nothing happens when the assets hold none.
     */
    public void copyAndExtractAssetsFile() {
        // FileOutputStream does not create parent directories, so the namespace directory must
        // exist first.
        new File(getLocalBaseDirectory()).mkdirs();
        try (InputStream in = mContext.getAssets().open(ASSET_FILE);
                OutputStream out = new FileOutputStream(getLocalFilePath())) {
            copy(in, out);
        } catch (IOException e) {
            Log.debug("^ UPDATER: no bundled feedback forms: " + e.getMessage());
            // Extraction is skipped when the asset is missing or the copy failed.
            return;
        }
        extract();
    }

    private void extract() {
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(getLocalFilePath()))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                final File file = new File(getLocalBaseDirectory(), entry.getName());
                // The trailing separator keeps a sibling such as "feedback/421" from passing the
                // prefix test for "feedback/42/".
                final String base = new File(getLocalBaseDirectory()).getCanonicalPath() + File.separator;
                if (!file.getCanonicalPath().startsWith(base)) {
                    // Entries whose resolved path leaves the base directory, such as "../x", are
                    // skipped.
                    continue;
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    // Entries may come without their own directory entries, so parent directories
                    // are made for each file.
                    file.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(file)) {
                        // Reading the ZipInputStream stops at the end of the current entry, so
                        // copy writes just that entry's bytes.
                        copy(zip, out);
                    }
                }
            }
        } catch (IOException e) {
            Log.err("^ UPDATER: error extracting feedback forms: " + e.getMessage());
        }
    }

    private static void copy(final InputStream in, final OutputStream out) throws IOException {
        final byte[] buffer = new byte[8192];
        int n;
        // read returns -1 at the end of the stream; the test > 0 also stops on a 0-byte read.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }

    public static void clearDirectory(final Context context, final long namespace) {
        // The directory is worked out from the namespace alone, so this needs no AppConfig.
        delete(new File(getNamespacedDirectory(context, "feedback", namespace)));
    }

    private static void delete(final File file) {
        // listFiles is null for a plain file or an unreadable directory; children go first because
        // File.delete fails on a directory that is not empty.
        final File[] children = file.listFiles();
        if (children != null) {
            for (final File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
