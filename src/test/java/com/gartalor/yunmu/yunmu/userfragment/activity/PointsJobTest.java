/*
 * Checks the points screen against the local backend. Member 1's total is set to 150 and one extra
 * log entry is added before the screen opens, so the list shows that entry first and the seeded
 * sign-up reward last, three rows in all. The list turning visible marks that the points call has
 * returned. A final offline scroll checks that the loading label is hidden after a failed further
 * page.
 */
package com.gartalor.yunmu.yunmu.userfragment.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.Screens;
import com.gartalor.yunmu.yunmu.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PointsJobTest {

    /** J22: MyPoints shows the member's points and their history, newest first. */
    @Test
    public void showsThePointsAndTheirHistory() throws Exception {
        Backend b = TestBackend.start();
        Screens.logIn("13800000001");
        // The store's member map is changed in place, so the next points call returns the new
        // total without going through any route.
        b.store.find("members", "id", "1").put("points", "150");
        b.store.insert("points_log", Backend.map("member_id", "1", "points", "+30", "note", "文章推广收益", "add_time", "2024-06-01 08:00"));
        MyPoints a = Robolectric.buildActivity(MyPoints.class, new Intent(RuntimeEnvironment.getApplication(), MyPoints.class)).setup().get();
        ListView list = a.findViewById(R.id.lv_points);
        TestBackend.waitFor(() -> list.getVisibility() == View.VISIBLE);
        assertEquals("150", ((TextView) a.findViewById(R.id.tv_points)).getText().toString());
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("文章推广收益|2024-06-01 08:00|+30|", Screens.row(list, 0));
        assertEquals("注册奖励|2024-05-01 10:00|+100|", Screens.row(list, 2));
        // b.calls records each route the backend served, so this confirms the screen's data came
        // from the points route.
        assertTrue(b.calls.contains("Member/myPoints"));
        Screens.offline(b, () -> Screens.scrollToEnd(list)); // a further page without the network says so, and its loading label goes
        assertEquals(View.GONE, a.findViewById(R.id.tv_downloading).getVisibility());
    }
}
