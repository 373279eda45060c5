/*
 * Robolectric tests of the photo album, the own and other users' MV lists and the favourites list,
 * driving the screens by clicks and checking both what they show and the parameters of the
 * requests BackendServer recorded. A test either logs in through MineTabTest and clicks a mine-tab
 * entry, or sets the session directly with loggedInHost and starts screens by intent. Either way
 * the screen under test is built from the intent its opener recorded. Loads that finish later are
 * awaited with StartExample.runUntil on a condition, and answers changed with setAnswer are undone
 * after each test.
 */
package com.mellatec.maiqinqin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellatec.maiqinqin.app.MainActivity;
import com.mellatec.maiqinqin.app.component.PhotoViewActivity;
import com.mellatec.maiqinqin.app.recharge.RechargeActivity;
import com.mellatec.maiqinqin.app.user.FavoriteMVActivity;
import com.mellatec.maiqinqin.app.user.PhotoListActivity;
import com.mellatec.maiqinqin.app.user.VideoListActivity;
import com.mellatec.maiqinqin.app.video.VideoDetailActivity;
import com.mellatec.maiqinqin.core.api.data.PhotoInfo;
import com.mellatec.maiqinqin.core.api.data.UserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import app.common.StoragePaths;
import app.input.UserSession;
import backend.BackendServer;

/** The mine tab's photos, own MVs and favourite MVs. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

    @After
    public void forgetAnswers() {
        // Runs after every test, so an answer set with setAnswer in one test is not seen by the
        // next.
        BackendServer.reset();
    }

    /** Logs in, opens the mine tab and starts the screen that the entry's click starts. */
    private <A extends Activity> A openFromMineTab(int entry, Class<A> type) throws Exception {
        MainActivity main = MineTabTest.launchLoggedIn();
        main.findViewById(entry).performClick();
        // Robolectric only records the intent a click starts, so the screen is built from that
        // intent and taken through setup (create, start, resume) here.
        return Robolectric.buildActivity(type, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** A screen of the logged-in user's app, to start the others from as their openers do. */
    private static Activity loggedInHost() throws Exception {
        BackendServer.startAsProxy();
        UserInfo user = new UserInfo();
        user.setUserId("10000001");
        user.setToken("token-10000001");
        // The user id 10000001 set here is the one the tests then expect as the userid parameter
        // of the list requests.
        UserSession.getInstance().setUserInfo(user);
        // A plain activity serves only as the opener: its shadow records the intents the screens
        // under test are started with.
        return Robolectric.setupActivity(Activity.class);
    }

    private static <A extends Activity> A started(Activity host, Class<A> type) {
        return Robolectric.buildActivity(type, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /** The rows (or tiles) shown, once the list shows count of them. */
    private static View[] rows(AbsListView list, int count) throws Exception {
        // Waits until the adapter holds count items and the list has laid out at least that many
        // children; getChildAt then gives rows by position only while all of them fit on screen
        // from position 0.
        StartExample.runUntil(() -> list.getAdapter().getCount() == count && list.getChildCount() >= count);
        View[] rows = new View[count];
        for (int i = 0; i < count; i++) {
            rows[i] = list.getChildAt(i);
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int image(View row, int id) {
        // The resource id the drawable was created from, so icons are compared with R.drawable ids
        // rather than with bitmaps.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String sent(String action, String param) {
        // Only for an action already requested: getLastRequest gives null for one never sent, as
        // the assertNull checks below show.
        return BackendServer.getLastRequest(action).getParam(param);
    }

    private static void tapInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /** The device's media store as far as a gallery pick needs it: the picked image's file. */
    public static class MediaStoreStandIn extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance; pick sets it before the
         * provider is registered.
         */
        static String picked;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "_data"});
            // Every query answers one row whatever was asked: _id is the uri's last segment (77
            // for the uri pick delivers) and _data the path in picked.
            cursor.addRow(new Object[] {uri.getLastPathSegment(), picked});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Picks the file from the gallery through the add tile's picker dialog. */
    private static void pick(PhotoListActivity album, View addTile, File file) {
        MediaStoreStandIn.picked = file.getPath();
        Robolectric.buildContentProvider(MediaStoreStandIn.class).create("media");
        addTile.findViewById(R.id.photo_capture_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.pick_from_gallery).performClick();
        Intent chooser = shadowOf(album).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Delivers the chooser's result as if image 77 had been picked; the album then reads its
        // file through the provider above.
        shadowOf(album).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/77")));
    }

    @Test
    public void theAlbumAddsAPickedImageDeletesAPhotoAndOpensOne() throws Exception {
        PhotoListActivity album = openFromMineTab(R.id.profile_pic, PhotoListActivity.class);
        AbsListView grid = (AbsListView) album.findViewById(R.id.photo_gridview);
        // Two photos and, last, the add tile; only the add tile shows the capture button.
        View[] tiles = rows(grid, 3);
        assertEquals("10000001", sent("userphotos", "userid"));
        assertEquals(View.VISIBLE, tiles[1].findViewById(R.id.photo_preview).getVisibility());
        assertEquals(View.VISIBLE, tiles[2].findViewById(R.id.photo_capture_btn).getVisibility());

        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        ImageIO.write(new BufferedImage(1600, 1200, BufferedImage.TYPE_INT_RGB), "png", picked);
        pick(album, tiles[2], picked);
        tiles = rows(grid, 4);
        // decoded at half size (still no smaller than the 320x470 screen), sent as a JPEG
        File upload = new File(StoragePaths.getImagePath(album), "tmp_photo.png");
        assertEquals("tmp_photo.png", sent("up", "Filedata"));
        byte[] bytes = Files.readAllBytes(upload.toPath());
        // First two bytes read big-endian: 0xFF << 8 | 0xD8 gives 0xFFD8, the JPEG start marker,
        // although the file name ends in .png.
        assertEquals(0xFFD8, (bytes[0] & 0xFF) << 8 | bytes[1] & 0xFF);
        BufferedImage sentImage = ImageIO.read(upload);
        // Half of 1600x1200 on each side.
        assertEquals("800x600", sentImage.getWidth() + "x" + sentImage.getHeight());
        // addphoto carries the address the upload answered with, the upload base followed by the
        // file name.
        assertEquals("http://img.app.example/upload/tmp_photo.png", sent("addphoto", "img"));
        assertEquals(View.VISIBLE, tiles[2].findViewById(R.id.photo_preview).getVisibility());
        // The new photo takes index 2, so the add tile moves to index 3.
        assertEquals(View.VISIBLE, tiles[3].findViewById(R.id.photo_capture_btn).getVisibility());

        // edit mode: each photo offers delete, which asks first; the add tile is hidden
        album.getRightButton().performClick();
        // Lets what the edit click queued on the main looper run before the tiles are checked.
        shadowOf(Looper.getMainLooper()).idle();
        // In edit mode the add tile, the fourth child, is hidden.
        assertEquals(View.GONE, grid.getChildAt(3).getVisibility());
        grid.getChildAt(0).findViewById(R.id.photo_delete_btn).performClick();
        assertEquals("你确定要删除这张照片？", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_message));
        // In this confirm dialog the left button deletes.
        tapInDialog(R.id.button_left);
        tiles = rows(grid, 3);
        // 501 is the id of the first photo.
        assertEquals("501", sent("delphoto", "strid"));

        // back leaves edit mode; a photo opens the viewer on itself
        album.onBackPressed();
        assertFalse(album.isFinishing());
        // After the delete, position 1 holds the photo added above, whose page must show the
        // uploaded picture.
        grid.performItemClick(tiles[1], 1, 1);
        Intent viewer = shadowOf(album).getNextStartedActivity();
        ArrayList<PhotoInfo> shown = viewer.getParcelableArrayListExtra(PhotoViewActivity.EXTRA_PHOTO_INFOS);
        assertEquals(2, shown.size());
        assertEquals("503", shown.get(1).getId());
        PhotoViewActivity pages = Robolectric.buildActivity(PhotoViewActivity.class, viewer).setup().get();
        assertEquals(1, ((ViewPager) pages.findViewById(R.id.photo_pager)).getCurrentItem());
        LinearLayout dots = (LinearLayout) pages.findViewById(R.id.page_indicator);
        assertEquals(2, dots.getChildCount());
        assertFalse(dots.getChildAt(0).isEnabled());
        // One dot per photo; only the dot of the current page is enabled.
        assertTrue(dots.getChildAt(1).isEnabled());
        // its page shows the picked picture, fetched from the address the upload answered
        ViewPager pager = (ViewPager) pages.findViewById(R.id.photo_pager);
        StartExample.runUntil(() -> shownPhoto(pager, "http://img.app.example/upload/tmp_photo.png") != null);
        Bitmap photo = shownPhoto(pager, "http://img.app.example/upload/tmp_photo.png");
        // width * 3 == height * 4 holds for a 4:3 picture like the picked 1600x1200 image,
        // whatever size it was decoded at.
        assertEquals(photo.getWidth() * 3, photo.getHeight() * 4);
    }

    /** The bitmap that the viewer's page of url shows, or null. */
    private static Bitmap shownPhoto(ViewPager pager, String url) {
        // The pager holds only some pages as children; a page matches when its image view is
        // tagged with url and already has a bitmap, so null also means not loaded yet.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ImageView view = (ImageView) pager.getChildAt(i).findViewById(R.id.photo_view);
            if (url.equals(view.getTag()) && view.getDrawable() instanceof BitmapDrawable) {
                return ((BitmapDrawable) view.getDrawable()).getBitmap();
            }
        }
        return null;
    }

    @Test
    public void ownMVsAreCollectedUncollectedAndPeaked() throws Exception {
        VideoListActivity videos = openFromMineTab(R.id.profile_video, VideoListActivity.class);
        assertEquals("我的MV", videos.getTitle());
        AbsListView list = (AbsListView) videos.findViewById(R.id.my_mv_listview);
        View[] rows = rows(list, 3);
        assertEquals("10000001", sent("uservideos", "userid"));
        assertEquals("《晚风里的歌》", text(rows[0], R.id.fav_title));
        // The peak count of the first MV, as the list answer gives it.
        assertEquals("爆:1", text(rows[0], R.id.peak_count));
        // the race mark: on one's own MV that may join a race only
        assertEquals(View.VISIBLE, rows[0].findViewById(R.id.race_allow_status).getVisibility());
        assertEquals(View.GONE, rows[1].findViewById(R.id.race_allow_status).getVisibility());

        assertEquals(R.drawable.icon_fav_selected, image(rows[0], R.id.fav_action));
        rows[0].findViewById(R.id.fav_action).performClick();
        // Re-read through the list rather than rows[0], since the list may redraw its children
        // after the answer.
        StartExample.runUntil(() -> "收藏:2".equals(text(list.getChildAt(0), R.id.collect_count)));
        // A collected MV (selected icon) sends unfavvideo with its id when tapped.
        assertEquals("301", sent("unfavvideo", "id"));
        assertEquals(R.drawable.icon_fav_normal, image(list.getChildAt(0), R.id.fav_action));

        list.getChildAt(1).findViewById(R.id.fav_action).performClick();
        StartExample.runUntil(() -> "收藏:2".equals(text(list.getChildAt(1), R.id.collect_count)));
        // An uncollected MV sends favvideo instead, and its icon turns selected.
        assertEquals("302", sent("favvideo", "id"));
        assertEquals(R.drawable.icon_fav_selected, image(list.getChildAt(1), R.id.fav_action));

        // peaking asks first, then the count comes from the answer
        assertEquals(R.drawable.icon_peak_normal, image(list.getChildAt(1), R.id.peak_action));
        list.getChildAt(1).findViewById(R.id.peak_action).performClick();
        // The peak click opens a confirm dialog; _peak_action inside it sends the request.
        tapInDialog(R.id._peak_action);
        StartExample.runUntil(() -> "爆:13".equals(text(list.getChildAt(1), R.id.peak_count)));
        assertEquals("302", sent("recommendvideo", "id"));
        assertEquals("恭喜爆灯成功", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.icon_peak_selected, image(list.getChildAt(1), R.id.peak_action));
    }

    @Test
    public void aFavouriteIsUncollectedAndARowOpensItsVideo() throws Exception {
        FavoriteMVActivity favourites = openFromMineTab(R.id.profile_fav, FavoriteMVActivity.class);
        assertEquals("我的收藏", favourites.getTitle());
        AbsListView list = (AbsListView) favourites.findViewById(R.id.favorite_listview);
        View[] rows = rows(list, 3);
        assertEquals("10000001", sent("userfavvideos", "userid"));
        assertEquals("《月光情书》", text(rows[0], R.id.fav_title));
        assertEquals("演唱者:小唱", text(rows[0], R.id.fav_artist));
        assertEquals("收藏:9", text(rows[0], R.id.collect_count));

        rows[0].findViewById(R.id.fav_action).performClick();
        StartExample.runUntil(() -> "收藏:8".equals(text(list.getChildAt(0), R.id.collect_count)));
        // The favourite stays in the list after being uncollected; only its count drops from 9 to
        // 8 and its icon changes.
        assertEquals("312", sent("unfavvideo", "id"));
        assertEquals(R.drawable.icon_fav_normal, image(list.getChildAt(0), R.id.fav_action));

        list.performItemClick(rows[1], 1, 1);
        Intent detail = shadowOf(favourites).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the video's id as the video_id extra.
        assertEquals("314", detail.getStringExtra("video_id"));
    }

    @Test
    public void anotherUsersPhotosAndMVsAreOnlyShown() throws Exception {
        Activity host = loggedInHost();
        // as another user's profile opens them
        host.startActivity(new Intent(host, PhotoListActivity.class).putExtra("userid", "10000003"));
        PhotoListActivity album = started(host, PhotoListActivity.class);
        // One photo and the add tile's place, whose capture button is hidden for another user.
        View[] tiles = rows((AbsListView) album.findViewById(R.id.photo_gridview), 2);
        // Without an edit button another user's photos cannot be deleted.
        assertEquals(View.GONE, album.getRightButton().getVisibility());
        assertEquals(View.GONE, tiles[1].findViewById(R.id.photo_capture_btn).getVisibility());

        VideoListActivity.start(host, VideoListActivity.ACTION_VIEW, "10000003", "小唱");
        VideoListActivity videos = started(host, VideoListActivity.class);
        // The title is built from the name passed to start, followed by 的MV.
        assertEquals("小唱的MV", videos.getTitle());
        View[] rows = rows((AbsListView) videos.findViewById(R.id.my_mv_listview), 3);
        // No race mark on another user's MV, even on the row that showed it in one's own list.
        assertEquals(View.GONE, rows[0].findViewById(R.id.race_allow_status).getVisibility());
    }

    @Test
    public void anEmptyAlbumKeepsItsAddTileWhenAPickedImageCannotBeReadOrUploaded() throws Exception {
        // An empty info list leaves the album with no photos, so the grid holds only the add tile.
        BackendServer.setAnswer("userphotos", "{\"action\":\"userphotos\",\"code\":200,\"errormsg\":\"\",\"info\":[]}");
        Activity host = loggedInHost();
        host.startActivity(new Intent(host, PhotoListActivity.class).putExtra("userid", "10000001"));
        PhotoListActivity album = started(host, PhotoListActivity.class);
        AbsListView grid = (AbsListView) album.findViewById(R.id.photo_gridview);
        View addTile = rows(grid, 1)[0];
        assertEquals("主人，您还没有照片呢，赶紧去上传啊~", text(album.getWindow().getDecorView(), R.id.no_content_txt));
        // nothing to edit: the right button leaves the add tile as it is
        album.getRightButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.photo_capture_btn).getVisibility());

        // the media store names a file that is gone
        pick(album, addTile, new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.png"));
        // An unreadable file ends in a toast before any upload.
        StartExample.runUntil(() -> "获取图片失败。".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(BackendServer.getLastRequest("up"));

        // Code 500 for up: the upload fails, so no addphoto follows and the grid keeps only its
        // add tile.
        BackendServer.setAnswer("up", 500, "存储已满");
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", picked);
        pick(album, addTile, picked);
        StartExample.runUntil(() -> "上传图片失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(BackendServer.getLastRequest("addphoto"));
        assertEquals(1, grid.getAdapter().getCount());
    }

    @Test
    public void aPeakRefusedForWantOfMoneyOffersRechargeAndAnotherRefusalTellsWhy() throws Exception {
        Activity host = loggedInHost();
        VideoListActivity.start(host, VideoListActivity.ACTION_VIEW, "10000001", "麦友阿峰");
        VideoListActivity videos = started(host, VideoListActivity.class);
        View row = rows((AbsListView) videos.findViewById(R.id.my_mv_listview), 3)[1];

        // Code 100 for recommendvideo is the refusal for lack of 麦穗.
        BackendServer.setAnswer("recommendvideo", 100, "麦穗不足");
        row.findViewById(R.id.peak_action).performClick();
        Dialog peak = ShadowDialog.getLatestDialog();
        tapInDialog(R.id._peak_action);
        // Waits for a dialog other than the peak confirm, the one offering recharge.
        StartExample.runUntil(() -> ShadowDialog.getLatestDialog() != peak);
        assertEquals(">_<纳尼?~您的麦穗数量不够哦~", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_message));
        // Its left button opens the recharge screen.
        tapInDialog(R.id.button_left);
        assertEquals(RechargeActivity.class.getName(), shadowOf(videos).getNextStartedActivity().getComponent().getClassName());

        // Any other refusal shows the server's message as a toast, and the peak count stays as it
        // was.
        BackendServer.setAnswer("recommendvideo", 300, "今天已经为这支MV爆过灯了");
        row.findViewById(R.id.peak_action).performClick();
        tapInDialog(R.id._peak_action);
        StartExample.runUntil(() -> "今天已经为这支MV爆过灯了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("爆:0", text(row, R.id.peak_count));
    }
}
