/*
 * Checks member 1's follow lists, starting with following member 3 from that member's page. It
 * then goes through the attention, fans and visitor tabs of one screen. Twenty-one extra fans are
 * inserted first, so the fans tab needs a second page; that page is failed once offline and then
 * fetched through the list's scroll listener. Rows are compared as text, and the visitor tab is
 * also checked by the backend having been called for it.
 */
package com.gartalor.yunmu.yunmu.userfragment.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.Screens;
import com.gartalor.yunmu.yunmu.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import backend.Backend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FollowsFansVisitorsJobTest {

    /** J18: follow a member on their page; the attention, fans and visitor tabs list what the stand-in holds. */
    @Test
    public void listsFollowsFansAndVisitorsPagesOnScrollAndOpensAMember() throws Exception {
        Backend b = TestBackend.start();
        for (int i = 0; i < 21; i++) {
            // Each new member follows member 1, which gives 21 fans besides those the backend
            // already holds.
            Map<String, Object> fan = b.store.insert("members", Backend.map("nickname", "粉丝" + i));
            b.store.insert("follows", Backend.map("member_id", Store.string(fan, "id"), "to_member_id", "1", "add_time", "2024-06-01 08:00"));
        }
        Screens.logIn("13800000001");
        Context app = RuntimeEnvironment.getApplication();
        PersonalCenterActivity centre = Robolectric.buildActivity(PersonalCenterActivity.class,
                new Intent(app, PersonalCenterActivity.class).putExtra("member_id", "3")).setup().get();
        View follow = centre.findViewById(R.id.tv_guanzhu_personal_main);
        // The follow button gets its listener only after the page loads, so a click before then
        // would do nothing.
        TestBackend.waitFor(follow::hasOnClickListeners);
        follow.performClick();
        // Waits for the follow row from member 1 to member 3 rather than for any screen change.
        TestBackend.waitFor(() -> !b.store.where("follows", f -> "1".equals(f.get("member_id")) && "3".equals(f.get("to_member_id"))).isEmpty());

        AttentionOrFansActivity a = Robolectric.buildActivity(AttentionOrFansActivity.class,
                new Intent(app, AttentionOrFansActivity.class).putExtra("type", "attention")).setup().get();
        TestBackend.waitFor(() -> list(a).getVisibility() == View.VISIBLE);
        // Three follows are listed, and row 0 opens member 3's page.
        assertEquals(3, list(a).getAdapter().getCount());
        assertEquals("青青草原|||", Screens.row(list(a), 0));
        assertEquals("牧业专家张|畜牧兽医||", Screens.row(list(a), 2));
        list(a).performItemClick(null, 0, 0);
        Intent opened = shadowOf(a).getNextStartedActivity();
        assertEquals(PersonalCenterActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("3", opened.getStringExtra("member_id"));

        a.findViewById(R.id.rb_fans).performClick();
        // The first page holds 20 of the 22 fans, newest first, so the last inserted fan, 粉丝20,
        // leads.
        TestBackend.waitFor(() -> list(a).getAdapter().getCount() == 20);
        assertEquals("粉丝20|||", Screens.row(list(a), 0));
        Screens.offline(b, () -> Screens.scrollToEnd(list(a))); // the next page fails first: said so, and asked for again
        assertEquals(View.GONE, a.findViewById(R.id.tv_downloading).getVisibility());
        // The scroll is played through the listener itself: first visible 12 plus 8 visible
        // reaches the total of 20, the end of the list, and going idle there asks for the next
        // page.
        AbsListView.OnScrollListener scroll = shadowOf(list(a)).getOnScrollListener();
        scroll.onScroll(list(a), 12, 8, 20);
        scroll.onScrollStateChanged(list(a), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // 20 + 2 = 22 shows that the failed page is fetched again rather than skipped; its last
        // row is the fan that was already there.
        TestBackend.waitFor(() -> list(a).getAdapter().getCount() == 22);
        assertEquals("青青草原|||", Screens.row(list(a), 21));

        a.findViewById(R.id.rb_visitor).performClick();
        TestBackend.waitFor(() -> list(a).getAdapter().getCount() == 1);
        assertEquals("牧业专家张|畜牧兽医|2024-05-05 20:41|", Screens.row(list(a), 0));
        assertTrue(b.calls.contains("Member/myVisitors"));
    }

    private static ListView list(AttentionOrFansActivity a) {
        return a.findViewById(R.id.lv_message);
    }
}
