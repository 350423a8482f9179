/*
 * Checks member 1's favourites screen in three parts: its first page of three rows, opening an
 * article from a row, and deleting a favourite through a row's delete button and confirm dialog.
 * The delete is done from a row view built for position 0 and then rebound to position 2, so it
 * must act on what the row shows now. A delete that the backend refuses must leave the list as it
 * was.
 */
package com.gartalor.yunmu.yunmu.userfragment.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.Screens;
import com.gartalor.yunmu.yunmu.TestBackend;
import com.gartalor.yunmu.yunmu.homefragment.activity.HomeArticleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.Backend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FavouritesJobTest {

    /** J21: MyCollect lists the favourites; a row opens the article; delete through the dialog, on a recycled row too. */
    @Test
    public void listsOpensAndDeletesFavourites() throws Exception {
        Backend b = TestBackend.start();
        Screens.logIn("13800000001");
        MyCollect a = Robolectric.buildActivity(MyCollect.class, new Intent(RuntimeEnvironment.getApplication(), MyCollect.class)).setup().get();
        ListView list = a.findViewById(R.id.lv_article);
        // The list becomes visible only once its data has loaded.
        TestBackend.waitFor(() -> list.getVisibility() == View.VISIBLE);
        ListAdapter adapter = list.getAdapter();
        assertEquals(3, adapter.getCount());
        assertTrue(Screens.row(list, 0).startsWith("本周生猪价格小幅回升|市场行情|210阅读|2024-05-11 12:00|"));
        assertTrue(Screens.row(list, 1).startsWith("仔猪腹泻的防治|疫病防治|88阅读|"));

        // The click needs only the position, not a view; the first favourite is article 4.
        list.performItemClick(null, 0, 0);
        Intent opened = shadowOf(a).getNextStartedActivity();
        assertEquals(HomeArticleActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("4", opened.getStringExtra("articleId"));

        // The row made for the first favourite, recycled for the third, deletes the third.
        View row = adapter.getView(0, null, list);
        // Rebinding the row to position 2 is what a scrolling list does with a recycled view; a
        // listener still tied to position 0 would delete the wrong favourite.
        adapter.getView(2, row, list);
        Backend.Route collect = b.routes.get("Article/onCollect");
        // The backend is made to refuse, so the toast shows its message after "fail " and the
        // count stays 3.
        b.route("Article/onCollect", r -> Backend.fail("请先登录"));
        row.findViewById(R.id.ib_delete1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_selfdialog_yes).performClick();
        TestBackend.waitFor(() -> "fail 请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, adapter.getCount());
        // Putting the saved route back restores normal deletion.
        b.route("Article/onCollect", collect);
        row.findViewById(R.id.ib_delete1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_selfdialog_yes).performClick();
        TestBackend.waitFor(() -> adapter.getCount() == 2);
        // Of the three favourites, the third is gone: articles 4 and 3 remain, and the second row
        // is unchanged.
        assertEquals(List.of("4", "3"), favourites(b));
        assertTrue(Screens.row(list, 1).startsWith("仔猪腹泻的防治|"));
        Screens.offline(b, () -> Screens.scrollToEnd(list)); // a further page without the network says so, and its loading label goes
        assertEquals(View.GONE, a.findViewById(R.id.tv_downloading).getVisibility());
    }

    private static List<String> favourites(Backend b) {
        List<String> ids = new ArrayList<>();
        // Prepending each id reverses store order, so store rows for 3 then 4 give [4, 3], newest
        // first as on the screen.
        for (Map<String, Object> f : b.store.where("favourites", f -> "1".equals(f.get("member_id")))) ids.add(0, Store.string(f, "article_id"));
        return ids;
    }
}
