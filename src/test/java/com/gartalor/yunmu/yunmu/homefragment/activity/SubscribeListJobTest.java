/*
 * Drives the subscription-column list screen against a local test backend. It seeds fifteen extra
 * columns of one type, opens the screen for that type, and checks three things: the first page, a
 * second page fetched by pulling up, and the expert screen that a row opens. The helpers unwrap
 * the list's header adapter so that counts and positions cover data rows only, and they build row
 * views directly to read their texts. The same screen is then taken offline and back during a
 * pull-down and a pull-up, and it is finally opened for a second type.
 */
package com.gartalor.yunmu.yunmu.homefragment.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.Screens;
import com.gartalor.yunmu.yunmu.TestBackend;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SubscribeListJobTest {

    /**
     * Passes the column type as the "type" extra; the test uses "1" and "2".
     */
    static SubscribeActivity open(String type) {
        return Screens.open(SubscribeActivity.class, new Intent().putExtra("type", type));
    }

    static ListAdapter columns(ListView rows) {
        // The pull-to-refresh list wraps its rows in a HeaderViewListAdapter, so the wrapped
        // adapter gives counts and positions without header or footer views; the cast fails if no
        // such wrapper is there.
        return ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
    }

    static String title(ListView rows, int i) {
        // Builds row i with no view to recycle, so each call binds a fresh row.
        return ((TextView) columns(rows).getView(i, null, rows).findViewById(R.id.tv_sub_title)).getText().toString();
    }

    static void pullDown(PullToRefreshListView list) {
        // The pull gesture starts from the top of the list, so the selection is set and the main
        // looper idled first so that it takes effect before any touch.
        list.getRefreshableView().setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Each y becomes one touch event: 50 is the down, 100, 110 and 450 are moves, and the
        // negative sentinel is the up, sent at 450 so that the release adds no movement; the
        // 400-pixel drag must start a refresh, as asserted just after.
        for (int y : new int[]{50, 100, 110, 450, -1}) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, y == 50 ? MotionEvent.ACTION_DOWN : y < 0 ? MotionEvent.ACTION_UP
                    : MotionEvent.ACTION_MOVE, 100, y < 0 ? 450 : y, 0));
        }
        assertTrue(list.isRefreshing());
    }

    @Test
    public void listsTheColumnsOfATypePagedAndOpensOne() throws Exception {
        Backend b = TestBackend.start();
        for (int i = 0; i < 15; i++) {
            b.store.insert("columns", Backend.map("type_id", "1", "title", "专栏" + i, "avatar", "", "price", "9.90", "unit", "月"));
        }
        Screens.logIn(b, "1");
        b.store.insert("subscriptions", Backend.map("member_id", "1", "sc_id", "1"));
        SubscribeActivity a = open("1");
        PullToRefreshListView list = a.findViewById(R.id.lv_sub_more);
        ListView rows = list.getRefreshableView();
        // Fifteen rows even though fifteen were inserted on top of the backend's own columns, so a
        // page holds fifteen; the first row is one that was already there.
        TestBackend.waitFor(() -> columns(rows).getCount() == 15);
        assertEquals("生猪养殖实战课", title(rows, 0));
        // Zero is View.VISIBLE: after member 1 got a subscription to sc_id 1, the first row shows
        // its subscribed label.
        assertEquals(0, columns(rows).getView(0, null, rows).findViewById(R.id.tv_sub_state).getVisibility());
        assertEquals("99.00/年", ((TextView) columns(rows).getView(1, null, rows).findViewById(R.id.tv_sub_price)).getText().toString());

        Screens.pullUp(list);
        // The second page adds the two remaining columns, 15 + 2 = 17, and the last inserted
        // column (index 14) ends the list, so columns come oldest first.
        TestBackend.waitFor(() -> columns(rows).getCount() == 17);
        assertEquals("专栏14", title(rows, 16));

        int first = rows.getHeaderViewsCount();
        // Click positions include header views, so the first data row sits at
        // getHeaderViewsCount().
        rows.performItemClick(rows.getAdapter().getView(first, null, rows), first, first);
        Intent expert = shadowOf(a).getNextStartedActivity();
        assertEquals(ExpertCenterActivity.class.getName(), expert.getComponent().getClassName());
        assertEquals("1", expert.getStringExtra("member_id"));
        // checkSc defaults to 0 here, so 1 proves the screen set it.
        assertEquals(1, expert.getIntExtra("checkSc", 0));

        // Without the network, a pull down empties the list and says so; a failed page is asked for again on the next pull up.
        TestBackend.offline();
        pullDown(list);
        TestBackend.waitFor(() -> !list.isRefreshing());
        assertEquals("网络异常，请检查网络!", ShadowToast.getTextOfLatestToast());
        // A failed pull-down leaves an empty adapter, not the old rows.
        assertEquals(0, columns(rows).getCount());
        TestBackend.useBackend(b.port);
        pullDown(list);
        TestBackend.waitFor(() -> columns(rows).getCount() == 15);
        TestBackend.offline();
        // This pull-up fails; the next one, online, must end at 17, which only holds if the failed
        // second page is asked for again rather than skipped.
        Screens.pullUp(list);
        TestBackend.waitFor(() -> !list.isRefreshing());
        TestBackend.useBackend(b.port);
        Screens.pullUp(list);
        TestBackend.waitFor(() -> columns(rows).getCount() == 17);

        // Type "2" lists a different set, and the backend holds a single column of it.
        ListView experts = ((PullToRefreshListView) open("2").findViewById(R.id.lv_sub_more)).getRefreshableView();
        TestBackend.waitFor(() -> columns(experts).getCount() == 1);
        assertEquals("营养师一答", title(experts, 0));
    }
}
