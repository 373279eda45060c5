/*
 * Starts the update download on the IntentService worker thread, which takes queued intents one at
 * a time. Only intents whose EXTRA_MIME_TYPE is MIME_UPDATE and that carry a non-empty URL are
 * acted on; all others are ignored. The request is tagged with MIME_UPDATE, and that tag is what
 * DownloadBroadcastReceiver and isDownloadSuccessful match on. The id returned by DownloadManager
 * is saved in SharedPrefs so that a later isDownloadSuccessful call can be given it.
 */
package com.mellatec.maiqinqin.core.module.download;

import prefs.SharedPrefs;

import android.app.DownloadManager;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class DownloadService extends IntentService {

    /**
     * These extra keys are read in onHandleIntent. A caller must use the same strings when it
     * builds the start intent.
     */
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_DESCRIPTION = "extra_description";
    public static final String EXTRA_DIR_TYPE = "extra_dir_type";
    public static final String EXTRA_SUB_PATH = "extra_sub_path";
    public static final String EXTRA_URL = "extra_url";
    public static final String EXTRA_MIME_TYPE = "extra_mime_type";

    /**
     * This value is a private tag rather than a real file type. It is set on the request, and the
     * receiver and the status check compare the downloaded row's media type against it.
     */
    public static final String MIME_UPDATE = "application/maiqinqin_update";
    public static final String MIME_APK = "application/apk";

    public DownloadService() {
        super("downloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String mimeType = intent.getStringExtra(EXTRA_MIME_TYPE);
        if (MIME_UPDATE.equals(mimeType)) {
            String url = intent.getStringExtra(EXTRA_URL);
            if (TextUtils.isEmpty(url)) {
                return;
            }

            String subPath = intent.getStringExtra(EXTRA_SUB_PATH);
            // The path is built from DIRECTORY_DOWNLOADS, but the request's folder comes from
            // EXTRA_DIR_TYPE. The two point to the same file only when the caller passes
            // DIRECTORY_DOWNLOADS.
            String filePath = getExternalFilesDir(
                    Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + subPath;

            // Any leftover file from an earlier run is removed from the target path before the new
            // download is queued.
            new File(filePath).delete();

            DownloadManager downloadManager = (DownloadManager) this.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setTitle(intent.getStringExtra(EXTRA_TITLE));
            request.setDescription(intent.getStringExtra(EXTRA_DESCRIPTION));
            // The file goes into the app's own external files folder under the given sub path.
            request.setDestinationInExternalFilesDir(this, intent.getStringExtra(EXTRA_DIR_TYPE), subPath);
            request.setMimeType(MIME_UPDATE);

            long id = downloadManager.enqueue(request);

            // Each new download overwrites the stored id, so only the latest one can be checked
            // later.
            SharedPrefs.put("update_version_download_id", id);
        }
    }

    // true while the update download is still running; any other update download is removed
    public static boolean isDownloadSuccessful(Context context, long downloadId) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        // A null cursor, an empty result, or a row with another media type all end in false, and
        // nothing is removed in those cases.
        if (cursor != null && cursor.moveToFirst()) {
            int mediaTypeIdx = cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE);
            int downloadStatusIdx = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);

            if (MIME_UPDATE.equals(cursor.getString(mediaTypeIdx))) {
                if (DownloadManager.STATUS_RUNNING == cursor.getInt(downloadStatusIdx)) {
                    cursor.close();
                    return true;
                } else {
                    // Any state other than running, including successful, failed, paused and
                    // pending, causes the record to be removed before false is returned.
                    downloadManager.remove(downloadId);
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return false;
    }
}
