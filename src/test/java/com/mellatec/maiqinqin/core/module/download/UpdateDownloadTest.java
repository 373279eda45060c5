package com.mellatec.maiqinqin.core.module.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.mellatec.maiqinqin.Await;
import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.app.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import backend.BackendServer;
import prefs.SharedPrefs;

/**
 * The update offered at the start. Robolectric's DownloadManager downloads nothing: the test
 * stands in for it, writing the file where the app's request asked and telling the app the
 * download is complete, as the system does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = UpdateDownloadTest.Downloads.class)
public class UpdateDownloadTest {

    /** Robolectric's DownloadManager, whose query also answers the media type and local file name. */
    @Implements(DownloadManager.class)
    public static class Downloads extends ShadowDownloadManager {
        @Implementation
        @Override
        protected Cursor query(DownloadManager.Query query) {
            MatrixCursor cursor = new MatrixCursor(new String[] {DownloadManager.COLUMN_MEDIA_TYPE,
                    DownloadManager.COLUMN_STATUS, DownloadManager.COLUMN_LOCAL_FILENAME});
            for (long id : ((ShadowQuery) Shadow.extract(query)).getIds()) {
                DownloadManager.Request request = getRequest(id);
                if (request != null) {
                    ShadowRequest shadow = Shadow.extract(request);
                    cursor.addRow(new Object[] {shadow.getMimeType(), shadow.getStatus(), shadow.getDestination().getPath()});
                }
            }
            return cursor;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void offerVersion2() throws Exception {
        BackendServer.startAsProxy();
        BackendServer.reset();
        BackendServer.setAnswer("update", "{\"action\":\"update\",\"code\":200,\"errormsg\":\"\",\"info\":{"
                + "\"lastversion\":2,\"isupdate\":1,\"updatecontent\":\"新增K歌房\","
                + "\"url\":[\"http://download.app.example/maiqinqin_2.apk\",\"http://mirror.app.example/maiqinqin_2.apk\"]}}");
    }

    /** Starts the main screen and accepts the update it offers. */
    private void acceptTheOfferedUpdate() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Await.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("更新", ((TextView) offer.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("更新内容：\n新增K歌房", ((TextView) offer.findViewById(R.id.dialog_message)).getText().toString());
        offer.findViewById(R.id.button_left).performClick();
    }

    @Test
    public void acceptingDownloadsTheNewVersionAndHandsItToTheInstaller() throws Exception {
        acceptTheOfferedUpdate();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildIntentService(DownloadService.class, started).create().handleIntent();

        long id = SharedPrefs.getLong("update_version_download_id", -1L);
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = shadowOf(downloads).getRequest(id);
        ShadowDownloadManager.ShadowRequest asked = Shadow.extract(request);
        assertEquals("http://download.app.example/maiqinqin_2.apk", asked.getUri().toString());
        assertEquals("麦亲亲最新版更新(2)", asked.getDescription().toString());
        File downloadDir = app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        File tmp = new File(downloadDir, "maiqinqin_2.apk.tmp");
        assertEquals(tmp.getPath(), asked.getDestination().getPath());

        // the system downloads the file and tells the app
        Files.write(tmp.toPath(), new byte[] {'P', 'K'});
        asked.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();

        File apk = new File(downloadDir, "maiqinqin_2.apk");
        assertTrue(apk.exists());
        assertFalse(tmp.exists());
        assertNull(shadowOf(downloads).getRequest(id));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("file://" + apk.getPath(), install.getDataString());
        assertEquals("application/vnd.android.package-archive", install.getType());

        // the next start finds the downloaded file and installs it without downloading again
        acceptTheOfferedUpdate();
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals("file://" + apk.getPath(), shadowOf(app).getNextStartedActivity().getDataString());
    }
}
