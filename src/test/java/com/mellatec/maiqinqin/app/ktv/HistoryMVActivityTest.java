/*
 * One Robolectric test that follows a live-tab room row to HistoryMVActivity. The row's history
 * panel starts the screen. Each tab page of its pager asks historyvideolist for one type of video
 * from that room. A tapped video starts VideoPlayActivity with its url. page() takes a page's root
 * view from the pager's SimpleFragmentPagerAdapter by position.
 */
package com.mellatec.maiqinqin.app.ktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellatec.maiqinqin.Await;
import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.app.video.VideoPlayActivity;
import com.mellatec.maiqinqin.common.fragment.SimpleFragmentPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Set;
import java.util.TreeSet;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HistoryMVActivityTest {

    private static View page(ViewPager pager, int position) {
        return ((SimpleFragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    @Test
    public void aRoomsHistoryMVsListByTypeFromTheLiveTabAndPlay() throws Exception {
        BackendServer.startAsProxy();
        BackendServer.reset();
        Application app = RuntimeEnvironment.getApplication();
        // Await.ktvTabRooms(2) gives the live tab's room list. The data row at header count plus 1
        // is the row whose room 12 the requests name.
        ListView rooms = Await.ktvTabRooms(2);
        int first = rooms.getHeaderViewsCount();
        // The row is built through the adapter's getView, so its panel can be clicked without the
        // row being on screen. The start is then read from the application's shadow.
        rooms.getAdapter().getView(first + 1, null, rooms).findViewById(R.id.live_history_panel).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(HistoryMVActivity.class.getName(), intent.getComponent().getClassName());

        HistoryMVActivity history = Robolectric.buildActivity(HistoryMVActivity.class, intent).setup().get();
        ViewPager pager = history.findViewById(R.id.mv_content_pager);
        GridView hottest = page(pager, 0).findViewById(R.id.mv_gridview);
        // The hottest page holds 2 videos, and only the first shows the peak mark.
        Await.until(() -> hottest.getAdapter().getCount() == 2);
        View mv = hottest.getAdapter().getView(0, null, hottest);
        assertEquals("《后来》", ((TextView) mv.findViewById(R.id._title)).getText().toString());
        assertEquals(View.VISIBLE, mv.findViewById(R.id._video_peak).getVisibility());
        assertEquals(View.GONE, hottest.getAdapter().getView(1, null, hottest).findViewById(R.id._video_peak).getVisibility());
        // each tab's page asks for its type (hottest 2, female 0, male 1) of the row's room
        Await.until(() -> BackendServer.getRequests("historyvideolist").size() == 3);
        Set<String> types = new TreeSet<String>();
        for (BackendServer.Request asked : BackendServer.getRequests("historyvideolist")) {
            assertEquals("12", asked.getParam("room_id"));
            types.add(asked.getParam("type"));
        }
        assertEquals("[0, 1, 2]", types.toString());

        ViewGroup tabs = history.findViewById(android.R.id.tabs);
        // Clicking child 1 of the tab row moves the pager to page 1 and marks that tab selected.
        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(1).isSelected());
        GridView female = page(pager, 1).findViewById(R.id.mv_gridview);
        Await.until(() -> female.getAdapter().getCount() == 2);

        // The second video on the female page passes its url to the player as the url extra.
        female.performItemClick(female.getAdapter().getView(1, null, female), 1, 1);
        Intent play = shadowOf(history).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("http://video.app.example/402.mp4", play.getStringExtra("url"));
    }
}
