package com.mellatec.maiqinqin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.mellatec.maiqinqin.app.MainActivity;
import com.mellatec.maiqinqin.common.fragment.SimpleFragmentPagerAdapter;
import com.mellatec.maiqinqin.core.api.api.StartupAPI;
import com.mellatec.maiqinqin.core.api.data.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.input.UserSession;
import chat.ChatServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void theLauncherOpensTheMainScreenAndEachTabShowsItsDataFromTheStandIn() throws Exception {
        // a user who logged in before
        UserInfo user = new UserInfo();
        user.setUserId("10000001");
        // This must come before the launch so the launched screens already find a user in the
        // session.
        UserSession.getInstance().setUserInfo(user);

        MainActivity main = StartExample.launch();
        TabHost tabHost = main.findViewById(android.R.id.tabhost);
        ViewPager pager = main.findViewById(R.id.main_content_pager);
        // titles and shown are indexed by tab position, and each row of shown lists only some of
        // the texts on that page.
        String[] titles = {"麦秀", "KTV", "比赛", "麦友", "我"};
        String[][] shown = {
                {"《晚风里的歌》", "《月光情书》", "《红色气球》"},
                {"东城区王府井大街88号", "010-64160002", "99+"},
                {"夏日K歌大赛", "比赛报名中>>", "比赛进行中>>"},
                {"我的私信", "我的粉丝", "3"},
                {"麦友阿峰", "积分:40  麦穗:100", "爱唱歌，更爱和朋友一起唱"}};
        for (int i = 0; i < titles.length; i++) {
            // Tab 0 is already current after launch, so only later tabs are clicked; the click
            // goes through the real TabWidget listener that RealTabHost leaves in place.
            if (i > 0) {
                tabHost.getTabWidget().getChildTabViewAt(i).performClick();
            }
            View page = ((SimpleFragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
            List<String> expected = Arrays.asList(shown[i]);
            StartExample.runUntil(() -> texts(page, new ArrayList<String>()).containsAll(expected));
            assertEquals(i, pager.getCurrentItem());
            assertEquals(titles[i], ((TextView) main.findViewById(R.id.actionbar_title)).getText().toString());
        }

        // paging back (a swipe) selects the page's tab
        pager.setCurrentItem(1);
        // Setting the pager directly, as a swipe would, must move the tab host, the title and the
        // tab's selected state to KTV.
        assertEquals(1, tabHost.getCurrentTab());
        assertEquals("KTV", ((TextView) main.findViewById(R.id.actionbar_title)).getText().toString());
        assertTrue(tabHost.getTabWidget().getChildTabViewAt(1).isSelected());

        // the chat address came with the startup data, kept for the screens that chat
        String[] chatUrl = new String[1];
        // A one-element array lets the lambda hand the URL out, and the assertion below needs the
        // callback to have run by the time startup returns.
        StartupAPI.startup(info -> chatUrl[0] = info.getChatUrl());
        assertEquals(ChatServer.url(), chatUrl[0]);
    }

    /**
     * Unlike StartExample.visibleTexts, this keeps empty texts, skips the on-screen rectangle
     * check and walks into the children of hidden groups, but it still leaves out TextViews that
     * are not shown.
     */
    private static List<String> texts(View view, List<String> texts) {
        if (view.isShown() && view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), texts);
        }
        return texts;
    }
}
