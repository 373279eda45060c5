/*
 * Checks where the live tab's room rows lead. A tap on the second row starts the room screen for
 * KTV 12. A tap on the first row's address starts the map, which shows that address with its
 * coordinates and then loads the KTVs near it. Each started intent is read back from the
 * application's shadow in the order the taps made them.
 */
package com.mellatec.maiqinqin.app.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.mellatec.maiqinqin.Await;
import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.app.ktv.KTVMapActivity;
import com.mellatec.maiqinqin.app.show.KTVRoomActivity;
import com.mellatec.maiqinqin.core.api.data.KTVInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LiveFragmentTest {

    @Test
    public void aRoomOfTheLiveTabOpensTheRoomAndItsAddressTheMap() throws Exception {
        // Started before the rooms list is awaited, so the list's requests are answered by
        // BackendServer.
        BackendServer.startAsProxy();
        Application app = RuntimeEnvironment.getApplication();
        ListView list = Await.ktvTabRooms(2);
        // Adapter positions count header views before the rooms, so first is the adapter position
        // of the first room and first + 1 that of the second.
        int first = list.getHeaderViewsCount();

        // performItemClick takes the adapter position, so the second room is first + 1, and its
        // intent must carry KTV 12.
        list.performItemClick(list.getAdapter().getView(first + 1, null, list), first + 1, 0);
        Intent room = shadowOf(app).getNextStartedActivity();
        assertEquals(KTVRoomActivity.class.getName(), room.getComponent().getClassName());
        KTVInfo ktv = (KTVInfo) room.getSerializableExtra("ktv_info");
        assertEquals(12, ktv.getId());
        assertEquals("星光KTV三里屯店", ktv.getName());

        // The click goes to the address view inside the view built for the first room, so it
        // reaches that view's own listener and not the list's item-click path.
        list.getAdapter().getView(first, null, list).findViewById(R.id.live_address).performClick();
        Intent place = shadowOf(app).getNextStartedActivity();
        assertEquals(KTVMapActivity.class.getName(), place.getComponent().getClassName());
        KTVMapActivity map = Robolectric.buildActivity(KTVMapActivity.class, place).setup().get();
        assertEquals("地址：东城区王府井大街88号\n坐标：39.9087, 116.3975",
                ((TextView) map.findViewById(R.id.map_info_txt)).getText().toString());
        // the KTVs around it, from the stand-in
        ListView nearby = map.findViewById(R.id.ktv_map);
        Await.until(() -> nearby.getAdapter().getCount() == 2);
        // The map's request to the list action must carry the latitude shown in its info text, so
        // the nearby KTVs follow the tapped address.
        assertEquals("39.9087", BackendServer.getLastRequest("list").getParam("lat"));
    }
}
