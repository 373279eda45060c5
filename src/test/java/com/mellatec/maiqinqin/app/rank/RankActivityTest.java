/*
 * Checks the ranking screen opened from MainActivity's action bar. Its three tabs each list their
 * own ranking in a pager page; a row opens the user, and the shop text in a row opens that KTV
 * room. A failed load shows a retry state that loads again on tap, and StarActivity and
 * RicherActivity, started directly, each list one ranking. page waits for the fragment's view and
 * rows then waits for laid-out children, so callers can read children by index, child 0 being the
 * pull-down header.
 */
package com.mellatec.maiqinqin.app.rank;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.mellatec.maiqinqin.Await;
import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.app.MainActivity;
import com.mellatec.maiqinqin.app.show.KTVRoomActivity;
import com.mellatec.maiqinqin.app.user.UserInfoActivity;
import com.mellatec.maiqinqin.common.fragment.SimpleFragmentPagerAdapter;
import com.mellatec.maiqinqin.core.api.data.KTVInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class RankActivityTest {

    @Before
    public void startBackendAndLogIn() throws Exception {
        // Every test starts logged in.
        Await.logInFromStandIn();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The rank list inside a page's view, once its rows (after the pull-down header) are shown. */
    static ListView rows(View page, int listId) throws Exception {
        ListView list = (ListView) page.findViewById(listId);
        // Counts laid-out child views, not adapter entries: more than two means the header and at
        // least the two rows the tests read at children 1 and 2.
        Await.until(() -> list.getChildCount() > 2);
        return list;
    }

    private static ListView page(RankActivity rank, int i) throws Exception {
        ViewPager pager = (ViewPager) rank.findViewById(R.id.rank_content_pager);
        View[] page = new View[1];
        // A one-element array lets the lambda keep the view it found.
        Await.until(() -> (page[0] = ((SimpleFragmentPagerAdapter) pager.getAdapter()).getItem(i).getView()) != null);
        return rows(page[0], R.id.subrank_listview);
    }

    @Test
    public void eachTabListsItsOwnRankingAndARowOpensThatUserOrTheirRoom() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("排行榜", text(main.getWindow().getDecorView(), R.id.actionbar_action_text));
        ((View) main.findViewById(R.id.actionbar_action_text).getParent()).performClick();
        RankActivity rank = Robolectric.buildActivity(RankActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        TabHost tabs = (TabHost) rank.findViewById(android.R.id.tabhost);
        // Per tab: title, first nickname, first action text, second nickname; each action text has
        // its own prefix: 爆灯, 收礼, 送礼.
        String[][] shown = {{"人气榜", "小唱", "爆灯128", "阿明"}, {"魅力榜", "晓晓", "收礼8800", "小唱"},
                {"富豪榜", "大伟", "送礼5200", "阿明"}};
        ListView list = null;
        for (int i = 0; i < 3; i++) {
            View tab = tabs.getTabWidget().getChildTabViewAt(i);
            assertEquals(shown[i][0], text(tab, R.id.main_tab_title));
            tab.performClick();
            // A tab click also moves the pager to the same index.
            assertEquals(i, ((ViewPager) rank.findViewById(R.id.rank_content_pager)).getCurrentItem());
            list = page(rank, i);
            // Children are read without scrolling, so both rows must sit in the visible part of
            // the list.
            assertEquals(shown[i][1], text(list.getChildAt(1), R.id.user_nickname));
            assertEquals(shown[i][2], text(list.getChildAt(1), R.id.action_txt));
            assertEquals(shown[i][3], text(list.getChildAt(2), R.id.user_nickname));
            assertEquals("2", text(list.getChildAt(2), R.id.rank_index));
        }
        // Both later tabs asked with day 0.
        assertEquals("0", BackendServer.getLastRequest("showerlist").getParam("day"));
        assertEquals("0", BackendServer.getLastRequest("richerlist").getParam("day"));

        // the richer list's second row: 阿明, who sings in a KTV room
        View row = list.getChildAt(2);
        // list is the 富豪榜 list from the last loop; child 2 is 阿明, user 10000003.
        list.performItemClick(row, 2, list.getItemIdAtPosition(2));
        Intent user = shadowOf(rank).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("10000003", user.getStringExtra("userid"));

        // The shop text is a second click target inside the row; it opens the room with KTVInfo id
        // 11 and the same name.
        assertEquals("欢唱KTV王府井店", text(row, R.id.user_shop));
        row.findViewById(R.id.user_shop).performClick();
        Intent room = shadowOf(rank).getNextStartedActivity();
        assertEquals(KTVRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(11, ((KTVInfo) room.getSerializableExtra("ktv_info")).getId());
        assertEquals("欢唱KTV王府井店", ((KTVInfo) room.getSerializableExtra("ktv_info")).getName());
    }

    @Test
    public void aFailedRankingShowsTheErrorAndATapOnItLoadsAgain() throws Exception {
        // Failing showerlist breaks page 1 (魅力榜), so that tab's list comes from showerlist.
        BackendServer.setAnswer("showerlist", 500, "服务器忙");
        Activity host = Robolectric.setupActivity(Activity.class);
        RankActivity.start(host);
        RankActivity rank = Robolectric.buildActivity(RankActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ViewPager pager = (ViewPager) rank.findViewById(R.id.rank_content_pager);
        View[] page = new View[1];
        // Waits for both the page's view and the failure message, since the failure arrives after
        // the page exists.
        Await.until(() -> (page[0] = ((SimpleFragmentPagerAdapter) pager.getAdapter()).getItem(1).getView()) != null
                && "加载失败，点击重试".equals(text(page[0], R.id.load_message)));
        // The parent of the message is the retry state; a tap on it loads again.
        View state = (View) page[0].findViewById(R.id.load_message).getParent();
        assertEquals(View.VISIBLE, state.getVisibility());

        // Restores the normal answer before the retry, so the reload succeeds and the state turns
        // GONE.
        BackendServer.clearAnswer("showerlist");
        state.performClick();
        assertEquals("晓晓", text(rows(page[0], R.id.subrank_listview).getChildAt(1), R.id.user_nickname));
        assertEquals(View.GONE, state.getVisibility());
    }

    @Test
    public void theStarAndRicherScreensStartedByTheirIntentsListTheirOwnRanking() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        // The array is typed Class<?>, so asSubclass is needed to pass each entry to
        // buildActivity.
        Class<?>[] screens = {StarActivity.class, RicherActivity.class};
        String[][] shown = {{"魅力榜", "晓晓", "收礼8800"}, {"富豪榜", "大伟", "送礼5200"}};
        for (int i = 0; i < 2; i++) {
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class),
                    new Intent(host, screens[i])).setup().get();
            assertEquals(shown[i][0], text(screen.getWindow().getDecorView(), R.id.actionbar_title));
            // These screens hold the list inside content_layout rather than a pager page.
            View first = rows(screen.findViewById(R.id.content_layout), R.id.subrank_listview).getChildAt(1);
            assertEquals(shown[i][1], text(first, R.id.user_nickname));
            assertEquals(shown[i][2], text(first, R.id.action_txt));
        }
    }
}
