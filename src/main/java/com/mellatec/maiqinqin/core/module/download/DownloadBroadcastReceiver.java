/*
 * Runs when the system reports that a download has finished. It looks up that download by id, and
 * acts only if the download carries DownloadService.MIME_UPDATE and succeeded. In that case it
 * cuts a ".tmp" suffix off the local file name, renames the file, drops the download record and
 * passes the new path to ApkInstaller. Failed downloads and downloads of other media types are
 * left alone.
 */
package com.mellatec.maiqinqin.core.module.download;

import install.ApkInstaller;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import java.io.File;

public class DownloadBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            // The id falls back to 0 if the broadcast carries no id extra.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);

            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            Cursor cursor = downloadManager.query(query);
            if (cursor == null) {
                return;
            }

            try {
            // No matching row means the download is no longer known to DownloadManager, so nothing
            // is done.
            if (cursor.moveToFirst()) {
                int mediaType = cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE);
                int downloadStatus = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                if (DownloadService.MIME_UPDATE.equals(cursor.getString(mediaType)) && DownloadManager.STATUS_SUCCESSFUL == cursor.getInt(downloadStatus)) {
                    String filePath = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                    File tmpFile = new File(filePath);

                    // Example: "/d/update.apk.tmp" gives idx 11 and the new path "/d/update.apk".
                    // With no ".tmp" the end index is the full length, so the rename targets the
                    // same name. indexOf finds the first ".tmp", so anything after it is cut too.
                    int idx = filePath.indexOf(".tmp");
                    int endIdx = (idx < 0) ?
                            filePath.length() :
                            idx;

                    String nFilePath = filePath.substring(0, endIdx);
                    tmpFile.renameTo(new File(nFilePath));

                    // The rename runs before remove, because DownloadManager.remove also deletes
                    // the file at the download's recorded path.
                    downloadManager.remove(downloadId);

                    ApkInstaller.install(context, nFilePath);
                }
            }
            } finally {
                // The finally block closes the cursor on every path past the null check, including
                // when the install call throws.
                cursor.close();
            }
        }
    }
}
