/*
 * Runs the member's own article list end to end against a locally started backend. It waits for
 * the three listed articles and checks how a published row, a pictured row and a refused row are
 * drawn. It then follows a refused row's edit button into the publish screen, resubmits the
 * article and reads the saved row back from the store. Delete is tried once with its route swapped
 * for a failure and once with the saved route put back. A last offline scroll checks that a failed
 * further page hides the loading label.
 */
package com.gartalor.yunmu.yunmu.userfragment.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.Screens;
import com.gartalor.yunmu.yunmu.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.Backend;

import static com.gartalor.yunmu.yunmu.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyArticleJobTest {

    @Test
    public void listsEditsAndDeletesOwnArticles() throws Exception {
        Backend b = TestBackend.start();
        Screens.logIn("13800000001");

        Context app = RuntimeEnvironment.getApplication();
        MyArticleActivity mine = Robolectric.buildActivity(MyArticleActivity.class, new Intent(app, MyArticleActivity.class)).setup().get();
        ListView list = mine.findViewById(R.id.lv_article);
        // The adapter is filled only after the screen's network call returns, so the test polls
        // until it exists and holds exactly three rows before reading any of them.
        TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        ListAdapter rows = list.getAdapter();
        // newest first: refused (no pictures), four pictures, published (no pictures)
        View published = rows.getView(2, null, list);
        assertEquals("【已发布】我家猪场的防疫经验", text(published.findViewById(R.id.tv_tittle0)));
        assertEquals(View.GONE, published.findViewById(R.id.iv_editor0).getVisibility());
        View pictures = rows.getView(1, null, list);
        assertNotNull(((ImageView) pictures.findViewById(R.id.iv_pic33)).getDrawable());
        // the row made for the last article, reused when the list scrolls back up, edits the article it now shows
        View refused = rows.getView(0, published, list);
        assertEquals("【审核失败】饲料涨价了怎么办", text(refused.findViewById(R.id.tv_tittle0)));
        assertEquals("标题与内容不符，请修改后再提交", text(refused.findViewById(R.id.tv_cause0)));
        refused.findViewById(R.id.iv_editor0).performClick();
        Intent edit = shadowOf(mine).getNextStartedActivity();
        // The extra is "6", the refused article's id, so the reused view was rebound to its new
        // row instead of keeping the published article's click target.
        assertEquals("6", edit.getStringExtra("id"));

        PublishArticleActivity p = Robolectric.buildActivity(PublishArticleActivity.class, edit).setup().get();
        EditText title = p.findViewById(R.id.et_title);
        // The edit screen loads the article by id over the network, so the title is polled until
        // it arrives; the body then shows as the first content block.
        TestBackend.waitFor(() -> "饲料涨价了怎么办".equals(title.getText().toString()));
        assertEquals("玉米豆粕都涨了，自配料能省一些。", text(((LinearLayout) p.findViewById(R.id.ll_view)).getChildAt(0)));
        title.setText("饲料涨价后的自配料方案");
        p.findViewById(R.id.rl_publish).performClick();
        TestBackend.waitFor(p::isFinishing);
        Map<String, Object> a = b.store.find("articles", "id", "6");
        assertEquals("饲料涨价后的自配料方案", a.get("title"));
        // A resubmitted article is stored with state "1", and its text block is saved wrapped in
        // paragraph tags.
        assertEquals("1", a.get("state"));
        assertEquals("<p>玉米豆粕都涨了，自配料能省一些。</p>", a.get("con"));

        // The original handler is kept so it can be restored after the forced failure, because
        // b.route replaces the handler registered under that name.
        Backend.Route delete = b.routes.get("Article/delete");
        b.route("Article/delete", r -> Backend.fail("文章不存在"));
        // Row 2 is the oldest article, whose id 2 the store check below expects to be gone after
        // the second delete.
        rows.getView(2, null, list).findViewById(R.id.ib_delete0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_selfdialog_yes).performClick();
        TestBackend.waitFor(() -> "fail 文章不存在".equals(ShadowToast.getTextOfLatestToast()));
        // A refused delete leaves all three rows, and its toast is the "fail " prefix followed by
        // the server's message.
        assertEquals(3, rows.getCount());
        b.route("Article/delete", delete);
        rows.getView(2, null, list).findViewById(R.id.ib_delete0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_selfdialog_yes).performClick();
        // With the real route back, the count drops from three to two and the row with id 2 leaves
        // the store.
        TestBackend.waitFor(() -> rows.getCount() == 2);
        assertNull(b.store.find("articles", "id", "2"));
        Screens.offline(b, () -> Screens.scrollToEnd(list)); // a further page without the network says so, and its loading label goes
        assertEquals(View.GONE, mine.findViewById(R.id.tv_downloading).getVisibility());
    }
}
