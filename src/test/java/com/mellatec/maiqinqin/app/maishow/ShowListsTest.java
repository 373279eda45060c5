/*
 * Drives the main screen's show tab against BackendServer: posters and rows, pull to reload,
 * closing before data comes, the hottest list's period tabs, and paging of the newest and
 * recommended lists. Each test starts the backend and resets it, and the request counts asserted
 * later depend on that reset. Helpers gather the shown texts of a view tree, drag a view down with
 * touch events, and open a card's 更多>> screen from the intent that main started. Request counts
 * and the parameters of the last request show what each screen asked for.
 */
package com.mellatec.maiqinqin.app.maishow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.mellatec.maiqinqin.Await;
import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.app.MainActivity;
import com.mellatec.maiqinqin.app.video.VideoDetailActivity;
import com.mellatec.maiqinqin.common.fragment.SimpleFragmentPagerAdapter;
import com.mellatec.maiqinqin.common.view.PosterGallery;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import backend.BackendServer;

/** A tall screen, so the lists show all their rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class ShowListsTest {

    /**
     * Set by openShowTab. openMore reads started intents from it, so openShowTab must run first.
     */
    private MainActivity main;

    @Before
    public void startBackend() throws Exception {
        BackendServer.startAsProxy();
        // Run before every test, so getRequests counts only the requests of the test in progress.
        BackendServer.reset();
    }

    /** The main screen's first page, the show tab, once its data has come. */
    private View openShowTab() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.main_content_pager);
        // Item 0 of the pager's adapter is the show tab's fragment, and its view is the page the
        // assertions walk.
        View page = ((SimpleFragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        // The wait ends only once a title from the first answer is drawn, so callers get a filled
        // page.
        Await.until(() -> texts(page).contains("《晚风里的歌》"));
        return page;
    }

    private static void until(Callable<Boolean> condition) throws Exception {
        // The hottest and paging screens wait through this, passing 20 to Await.whileClockRuns,
        // while the show tab itself waits with Await.until.
        Await.whileClockRuns(20, condition);
    }

    /** The texts shown in view. */
    static List<String> texts(View view) {
        // Walks the tree depth first, parent before children, so texts come in layout order.
        // isShown is false when the view or any ancestor is not visible, so GONE rows and hidden
        // slots add nothing.
        List<String> texts = new ArrayList<String>();
        if (view.isShown() && view instanceof TextView) texts.add(((TextView) view).getText().toString());
        // The instanceof test sits in the loop condition, so a view that is not a group stops the
        // loop before any cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** A finger pulling view down by 400 px. */
    private static void pull(View view) {
        // All events share one down time t and are 20 ms apart, so the gesture spans 220 ms.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // i = 0 is DOWN at y = 100, i = 1 to 10 are MOVEs 40 px apart, and i = 11 is UP with i
            // capped at 10. The finger ends at y = 100 + 10 × 40 = 500, which is 400 px below
            // where it started.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, 100, 100 + Math.min(i, 10) * 40, 0));
        }
    }

    @Test
    public void theShowTabShowsPostersAndRowsAndAPullReloadsThem() throws Exception {
        View page = openShowTab();
        assertTrue(texts(page).containsAll(Arrays.asList("最新MV", "《城市灯火》", "《山间小路》", "最热MV", "《一起唱吧》", "我行我秀", "《远方的信》")));
        // The poster gallery's first child is its ViewPager. Its adapter count of 2 is the number
        // of posters in the first answer.
        ViewPager posters = (ViewPager) ((PosterGallery) page.findViewById(R.id.poster_gallery)).getChildAt(0);
        assertEquals(2, posters.getAdapter().getCount());
        // the first poster (type 1) opens the recommended list
        posters.getChildAt(0).performClick();
        assertEquals(RecommendActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // a video card opens its detail
        page.findViewById(R.id._new_card).findViewById(R.id.item2).performClick();
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
        // The second item of the newest card must carry id 302 as a string extra.
        assertEquals("302", video.getStringExtra("video_id"));

        // the reload brings a fourth newest video, into the slot that the first load hid
        BackendServer.setAnswer("maishow", Await.standInData("maishow").replace("晚风里的歌", "清晨的歌")
                .replace("\"count\": 5}", "\"count\": 5}, {\"id\": \"304\", \"title\": \"新的一天\", \"img\": \"\"}"));
        // The answer is changed before the pull. The second replace inserts video 304 right after
        // the object that ends with "count": 5}.
        pull(page.findViewById(R.id.drag_update_scrollview));
        // The renamed title shows that the reload was drawn. The new title must also show, in the
        // slot the first load left hidden.
        Await.until(() -> texts(page).contains("《清晨的歌》"));
        assertTrue(texts(page).contains("《新的一天》"));
        // Two maishow requests: the first load and the one reload.
        assertEquals(2, BackendServer.getRequests("maishow").size());
    }

    @Test
    public void closingTheMainScreenBeforeTheShowTabsDataComesIsHarmless() throws Exception {
        // The latch keeps answers back while the activity runs its whole life below.
        CountDownLatch answers = Await.holdRequests();
        // The activity is set up, paused, stopped and destroyed before its data can arrive.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        answers.countDown();
        Await.settle();
        // Only after destroy is the latch released and Await.settle run, so the answer meets a
        // destroyed screen. The test passes if that throws nothing and exactly one request was
        // made.
        assertEquals(1, BackendServer.getRequests("maishow").size());
    }

    /** Taps a card's 更多>> on the show tab and starts what it opens. */
    private <T extends Activity> T openMore(View page, int card, Class<T> type) {
        // Each card has its own _more view, found inside the card so that the cards' shared id
        // does not clash.
        page.findViewById(card).findViewById(R.id._more).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The screen is built from the started intent, so it sees the same extras the real start
        // would give it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void eachHottestPeriodShowsItsOwnList() throws Exception {
        View page = openShowTab();
        // tabs and days pair by index: tab i must send day = days[i], so 超级榜 sends 0.
        String[] tabs = {"日榜", "周榜", "月榜", "超级榜"};
        String[] days = {"1", "7", "30", "0"};
        // Set before opening, because opening already loads the day list and that list must show
        // 日榜冠军.
        BackendServer.setAnswer("hotvideolist", Await.standInData("hotvideolist").replace("一起唱吧", "日榜冠军"));
        HottestActivity hottest = openMore(page, R.id._hot_card, HottestActivity.class);
        TabHost tabHost = hottest.findViewById(android.R.id.tabhost);
        ViewPager pager = hottest.findViewById(R.id.friend_content_pager);
        for (int i = 0; i < tabs.length; i++) {
            // Each tab's answer renames the top video after the tab, so the awaited title proves
            // that the tab's list came from its own request.
            BackendServer.setAnswer("hotvideolist", Await.standInData("hotvideolist").replace("一起唱吧", tabs[i] + "冠军"));
            tabHost.getTabWidget().getChildTabViewAt(i).performClick();
            View list = ((SimpleFragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
            String top = "《" + tabs[i] + "冠军》";
            // list is read once, right after the click, and the wait then looks for that tab's own
            // title.
            until(() -> list != null && texts(list).contains(top));
            assertTrue(texts(list).containsAll(Arrays.asList("《月光情书》", "《海边日落》")));
            assertEquals(days[i], BackendServer.getLastRequest("hotvideolist").getParam("day"));
        }
        // back on the day list: its own videos again, kept without asking anew
        tabHost.getTabWidget().getChildTabViewAt(0).performClick();
        // The day list must still show its first answer even though later answers carried other
        // titles.
        until(() -> texts(((SimpleFragmentPagerAdapter) pager.getAdapter()).getItem(0).getView()).contains("《日榜冠军》"));
        // Four requests: one on opening, for the day tab, and one each for the other three tabs.
        // Clicking the day tab, in the loop or at the end, asks for nothing.
        assertEquals(4, BackendServer.getRequests("hotvideolist").size());
    }

    /** Opens a list by its card's 更多>>, checks its first page, then taps the footer for the next one. */
    private void showAndPageOn(View page, int card, Class<? extends BaseMaiShowListActivity> type, String action,
                               String... shown) throws Exception {
        // Both the newest and the recommended lists extend BaseMaiShowListActivity, so one helper
        // drives both through getContentContainer.
        BaseMaiShowListActivity list = openMore(page, card, type);
        until(() -> texts(list.getContentContainer()).containsAll(Arrays.asList(shown)));
        // The first page is asked for with offsetid 0.
        assertEquals("0", BackendServer.getLastRequest(action).getParam("offsetid"));
        TextView more = list.findViewById(R.id.bottom_more_txt);
        assertEquals("点击加载更多", more.getText().toString());

        // The next answer carries offsetid 0, which the footer is expected to take as the end of
        // paging.
        BackendServer.setAnswer(action, "{\"code\":200,\"params\":{\"offsetid\":0},\"info\":["
                + "{\"id\":\"391\",\"title\":\"第二页的歌\"},{\"id\":\"392\",\"title\":\"最后一首\"}]}");
        ((View) more.getParent()).performClick();
        // The text view sits inside the clickable footer, which is why the click before this line
        // goes to its parent.
        until(() -> texts(list.getContentContainer()).contains("《最后一首》"));
        // The second request must carry offsetid 5 after the first carried 0.
        assertEquals("5", BackendServer.getLastRequest(action).getParam("offsetid"));
        // The first page's first title is still there, so the new page is added below it rather
        // than replacing it.
        assertTrue(texts(list.getContentContainer()).containsAll(Arrays.asList(shown[0], "《第二页的歌》")));
        // An answer with offsetid 0 turns the footer to 没有更多了, and it stops offering more.
        assertEquals("没有更多了", more.getText().toString());
    }

    @Test
    public void theNewestAndRecommendedListsShowAndPageOn() throws Exception {
        View page = openShowTab();
        // Each list is checked with its own card, screen class and action name, and with titles
        // from its first answer.
        showAndPageOn(page, R.id._new_card, NewestActivity.class, "lastvideolist", "《晚风里的歌》", "《城市灯火》", "《初夏》");
        showAndPageOn(page, R.id._recommend_card, RecommendActivity.class, "recommendvideolist", "《红色气球》", "《小情歌》");
    }
}
