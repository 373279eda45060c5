/*
 * Exercises the race screens through their UI. The race tab of MainActivity leads to
 * RaceDetailActivity, whose header, MV list, apply button and rank button lead on to
 * KTVRoomActivity, VideoDetailActivity, RaceApplyActivity and RaceRankActivity. The helpers find a
 * list, wait for its rows, scroll a row into view, click it and build the next activity from the
 * intent the previous one recorded. Assertions check both the screen text and the parameters the
 * backend recorded, such as match_id, mobileno, qq, age and day.
 */
package com.mellatec.maiqinqin.app.race;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.mellatec.maiqinqin.Await;
import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.app.MainActivity;
import com.mellatec.maiqinqin.app.show.KTVRoomActivity;
import com.mellatec.maiqinqin.app.user.UserInfoActivity;
import com.mellatec.maiqinqin.app.video.VideoDetailActivity;
import com.mellatec.maiqinqin.common.fragment.SimpleFragmentPagerAdapter;
import com.mellatec.maiqinqin.core.api.data.KTVInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.TimeZone;

import app.input.UserSession;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class RaceActivitiesTest {

    /**
     * Also called in the middle of the refusal test to log in again after a logout.
     */
    @Before
    public void startBackendAndLogIn() throws Exception {
        Await.logInFromStandIn();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The message of the latest dialog, null for one without (the loading dialog). */
    private static String dialogMessage() {
        // getLatestDialog is null before any dialog has been shown, so this throws a
        // NullPointerException if called too early.
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message);
        return message == null ? null : message.getText().toString();
    }

    private static String title(Activity activity) {
        // Searches the decor view, which holds the action bar as well as the content.
        return text(activity.getWindow().getDecorView(), R.id.actionbar_title);
    }

    /** The list once the stand-in's rows are in its adapter (which counts the header and footer views too). */
    private static ListView rows(View root, int listId, int count) throws Exception {
        ListView list = (ListView) root.findViewById(listId);
        // The check is strictly greater: with count 4 the wait ends at five or more adapter
        // entries, header and footer views included.
        Await.until(() -> list.getAdapter().getCount() > count);
        return list;
    }

    /** The row at a list position, scrolled into view. */
    private static View row(ListView list, int position) throws Exception {
        // setSelection only asks for a scroll, so the wait covers the layout pass; children exist
        // only for visible rows, hence the index shift, e.g. position 3 with first visible 1 is
        // child 2.
        list.setSelection(position);
        Await.until(() -> position >= list.getFirstVisiblePosition() && position <= list.getLastVisiblePosition());
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static void click(ListView list, int position) throws Exception {
        // Passes the real row view, its position and the adapter's id, so the item listener gets
        // the same arguments as from a tap.
        list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Consumes the recorded start, so a later getNextStartedActivity on the same activity sees
        // only newer starts; a null intent here makes getComponent throw.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup drives the activity through create, start and resume and makes it visible, so its
        // views can be read right away.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The race tab of the main screen, then the detail of its row at the given position (1: the first race). */
    private static RaceDetailActivity openRace(int position) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The race tab is index 2 in both the TabHost and the pager; the two indices must change
        // together.
        View raceTab = ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(2);
        raceTab.performClick();
        ViewPager pager = (ViewPager) main.findViewById(R.id.main_content_pager);
        View page = ((SimpleFragmentPagerAdapter) pager.getAdapter()).getItem(2).getView();
        click(rows(page, R.id.race_listview, 4), position);
        return next(main, RaceDetailActivity.class);
    }

    @Test
    public void aRaceOfTheListShowsItsDetailAndNewestMVsAndAnMVOpensItsVideo() throws Exception {
        RaceDetailActivity detail = openRace(2);
        ListView list = rows(detail.getContentContainer(), R.id.race_detail_listview, 4);
        // In the backend's race list, position 2 is match 22 and position 3 is match 23, which is
        // what the MV request carries.
        assertEquals("22", BackendServer.getLastRequest("matchvideolist").getParam("match_id"));
        assertEquals("校园好声音", title(detail));
        // The apply button lives in a list header view, so its parent is taken as the header and
        // the other header views are found from it.
        View header = (View) detail.findViewById(R.id.race_apply).getParent();
        assertEquals("马上报名>>", text(header, R.id.race_apply));
        // the rules fold out and in; the live mark opens the race's room
        header.findViewById(R.id.race_regular_handler).performClick();
        // The first click fills the rules text and the second empties it, so folding is checked by
        // text, not by visibility.
        assertTrue(text(header, R.id.race_regular_content).startsWith("1. 上传参赛MV即可参赛"));
        header.findViewById(R.id.race_regular_handler).performClick();
        assertEquals("", text(header, R.id.race_regular_content));
        // The live mark shows for this race only; for match 23 it stays INVISIBLE.
        assertEquals(View.VISIBLE, header.findViewById(R.id.race_active_hint).getVisibility());
        header.findViewById(R.id.race_active_hint).performClick();
        Intent room = shadowOf(detail).getNextStartedActivity();
        assertEquals(KTVRoomActivity.class.getName(), room.getComponent().getClassName());
        // The room is passed as a serialized KTVInfo under ktv_info, and its id 12 comes from this
        // race's data.
        assertEquals(12, ((KTVInfo) room.getSerializableExtra("ktv_info")).getId());

        // after the pull-down header and the race's header, the MVs
        View mv = row(list, 2);
        // Each MV row puts a fixed prefix before its value: 演唱者:, 赞: and 评论:.
        assertEquals("《青春纪念册》", text(mv, R.id.fav_title));
        assertEquals("演唱者:小唱", text(mv, R.id.fav_artist));
        assertEquals("赞:56", text(mv, R.id.support_count));
        assertEquals("评论:5", text(mv, R.id.comment_count));
        assertEquals("《操场的风》", text(row(list, 3), R.id.fav_title));
        // click scrolls the row into view again before clicking it.
        click(list, 3);
        Intent video = shadowOf(detail).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("332", video.getStringExtra("video_id"));
    }

    @Test
    public void aFailedDetailKeepsTheRaceAsListedSoAnEndedRaceTakesNoApplications() throws Exception {
        // With matchdetail failing with status 500, the title and the apply state must come from
        // the race list's own entry for match 23.
        BackendServer.setAnswer("matchdetail", 500, "服务器忙");
        RaceDetailActivity detail = openRace(3);
        // Only matchdetail fails, so the MV list still loads.
        rows(detail.getContentContainer(), R.id.race_detail_listview, 4);
        assertEquals("23", BackendServer.getLastRequest("matchvideolist").getParam("match_id"));
        assertEquals("新春金曲擂台", title(detail));
        View apply = detail.findViewById(R.id.race_apply);
        // An ended race shows 报名已结束>> on a disabled button, and the live mark is INVISIBLE, which
        // keeps its space in the layout, rather than GONE.
        assertEquals("报名已结束>>", ((TextView) apply).getText().toString());
        assertFalse(apply.isEnabled());
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.race_active_hint).getVisibility());
    }

    @Test
    public void theTypedApplicationReachesTheBackendAndIsConfirmed() throws Exception {
        // The zone is restored in the finally block so later tests in the same JVM keep the
        // machine's default.
        TimeZone zone = TimeZone.getDefault();
        // UTC makes the deadline text the same on every machine: 1390600000 s is 78400 s past a
        // UTC midnight, i.e. 21 h 46 min 40 s, shown as 21:46 without seconds.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            RaceDetailActivity detail = openRace(2);
            rows(detail.getContentContainer(), R.id.race_detail_listview, 4);
            detail.findViewById(R.id.race_apply).performClick();
            RaceApplyActivity apply = next(detail, RaceApplyActivity.class);
            assertEquals("报名", title(apply));
            assertEquals("校园好声音", text(apply.getWindow().getDecorView(), R.id.apply_title));
            assertEquals("比赛地址:朝阳区三里屯路19号", text(apply.getWindow().getDecorView(), R.id.apply_address));
            // sign_endtime 1390600000 s
            assertEquals("报名截止时间:01月24日21:46", text(apply.getWindow().getDecorView(), R.id.apply_time));

            ((EditText) apply.findViewById(R.id.apply_phone)).setText("13800138000");
            ((EditText) apply.findViewById(R.id.apply_QQ)).setText("10086");
            ((EditText) apply.findViewById(R.id.apply_age)).setText("20");
            // The right action-bar button reads 提交 and is the submit button.
            assertEquals("提交", text(apply.getWindow().getDecorView(), R.id.actionbar_action_text));
            apply.getRightButton().performClick();
            // The toast is the confirmation; only after it does the screen finish.
            Await.until(() -> "您的报名申请已提交~".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(apply.isFinishing());
            // match_id 22 reaches the apply screen from the detail screen's intent, and the three
            // fields are sent exactly as typed.
            BackendServer.Request sent = BackendServer.getLastRequest("matchsign");
            assertEquals("22", sent.getParam("match_id"));
            assertEquals("13800138000", sent.getParam("mobileno"));
            assertEquals("10086", sent.getParam("qq"));
            assertEquals("20", sent.getParam("age"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void anApplicationIsRefusedWithoutAnElevenDigitPhoneOrALoginAndARefusalIsShown() throws Exception {
        // A bare Activity as host tests RaceApplyActivity.start on its own: title, address, sign
        // end time in seconds and match id 22.
        Activity host = Robolectric.setupActivity(Activity.class);
        RaceApplyActivity.start(host, "校园好声音", "朝阳区三里屯路19号", 1390600000L, 22);
        RaceApplyActivity apply = next(host, RaceApplyActivity.class);
        EditText phone = (EditText) apply.findViewById(R.id.apply_phone);
        // Ten digits keep submit disabled; the click that follows must send nothing, and the empty
        // matchsign check below covers it.
        phone.setText("1380013800");
        assertFalse(apply.getRightButton().isEnabled());
        apply.getRightButton().performClick();
        // a twelfth digit is cut off
        phone.setText("138001380001");
        assertEquals("13800138000", phone.getText().toString());
        assertTrue(apply.getRightButton().isEnabled());

        // With no user in the session, submit asks for a login in a dialog instead of sending.
        UserSession.getInstance().logout();
        apply.getRightButton().performClick();
        assertEquals("登录后才能使用本功能，是否登录？", dialogMessage());
        assertTrue(BackendServer.getRequests("matchsign").isEmpty());

        // Logs in again with the same setup; the backend then refuses with code 300, and its
        // message is shown in a dialog while the screen stays open.
        startBackendAndLogIn();
        BackendServer.setAnswer("matchsign", 300, "您已经报过名了");
        apply.getRightButton().performClick();
        Await.until(() -> "您已经报过名了".equals(dialogMessage()));
        assertFalse(apply.isFinishing());
    }

    /**
     * Returns page i's list once its fragment has a view and more than three adapter entries.
     */
    private static ListView rankPage(RaceRankActivity ranks, int i) throws Exception {
        ViewPager pager = (ViewPager) ranks.findViewById(R.id.race_rank_content_pager);
        View[] page = new View[1];
        // A one-element array lets the lambda store the view, because a lambda cannot assign a
        // local variable.
        Await.until(() -> (page[0] = ((SimpleFragmentPagerAdapter) pager.getAdapter()).getItem(i).getView()) != null);
        return rows(page[0], R.id.race_rank_listview, 3);
    }

    @Test
    public void eachPeriodOfTheRaceRanksAsksForItsOwnRankingAndARowOpensThatUser() throws Exception {
        RaceDetailActivity detail = openRace(2);
        rows(detail.getContentContainer(), R.id.race_detail_listview, 4);
        assertEquals("排名", text(detail.getWindow().getDecorView(), R.id.actionbar_action_text));
        detail.getRightButton().performClick();
        RaceRankActivity ranks = next(detail, RaceRankActivity.class);
        assertEquals("比赛排名", title(ranks));

        TabHost tabs = (TabHost) ranks.findViewById(android.R.id.tabhost);
        // Tab label and the day parameter it must send: 日榜 1, 周榜 7, 月榜 30, 超级榜 0.
        String[][] periods = {{"日榜", "1"}, {"周榜", "7"}, {"月榜", "30"}, {"超级榜", "0"}};
        ListView list = null;
        for (int i = 0; i < 4; i++) {
            View tab = tabs.getTabWidget().getChildTabViewAt(i);
            assertEquals(periods[i][0], text(tab, R.id.main_tab_title));
            tab.performClick();
            list = rankPage(ranks, i);
            BackendServer.Request sent = BackendServer.getLastRequest("matchranklist");
            assertEquals(periods[i][1], sent.getParam("day"));
            assertEquals("22", sent.getParam("match_id"));
            // Each period's answer holds the same rows, so the same nickname, vote text and rank
            // index are checked on every tab.
            assertEquals("小唱", text(row(list, 1), R.id.user_nickname));
            assertEquals("320票", text(row(list, 1), R.id.action_txt));
            assertEquals("2", text(row(list, 2), R.id.rank_index));
        }
        // Four requests in total after four tab clicks.
        assertEquals(4, BackendServer.getRequests("matchranklist").size());

        // list is the last tab's (超级榜) list; its position 2 is the second-ranked user, 10000003.
        click(list, 2);
        Intent user = shadowOf(ranks).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("10000003", user.getStringExtra("userid"));
    }

    @Test
    public void anEmptyRankingOfARunningRaceHintsAtThePeriodTheAllTimeOneThatTheRaceIsBeingPrepared() throws Exception {
        // A successful answer (code 200) whose list is empty, so the empty hint shows instead of
        // an error.
        BackendServer.setAnswer("matchranklist", "{\"code\":200,\"params\":{\"offsetid\":0},\"info\":{\"list\":[]}}");
        Activity host = Robolectric.setupActivity(Activity.class);
        RaceRankActivity.start(host, 22, 1);
        RaceRankActivity ranks = next(host, RaceRankActivity.class);
        ViewPager pager = (ViewPager) ranks.findViewById(R.id.race_rank_content_pager);
        // The day tab (index 0) points to the other rankings; the all-time tab (index 3) says the
        // race is being prepared.
        String[] hints = {"主人，今天还没排名，请您看看其他榜吧~", "主人，大赛正在筹备，您过两天再来看吧~"};
        int[] tabs = {0, 3};
        for (int i = 0; i < 2; i++) {
            ((TabHost) ranks.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(tabs[i]).performClick();
            View page = ((SimpleFragmentPagerAdapter) pager.getAdapter()).getItem(tabs[i]).getView();
            String hint = hints[i];
            // page and hint are fresh locals on each loop, so the lambda captures this tab's
            // values.
            Await.until(() -> hint.equals(text(page, R.id.no_content_txt)));
            // isShown holds only if the view and all its ancestors are visible.
            assertTrue(page.findViewById(R.id.no_content_txt).isShown());
        }
    }
}
