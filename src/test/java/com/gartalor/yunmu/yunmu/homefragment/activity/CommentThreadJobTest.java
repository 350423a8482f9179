/*
 * Robolectric test of one comment's thread screen against the test backend, logged in as member 3.
 * It checks the comment and its first page of replies, and the like icons on reused row views. It
 * then pages while offline and again online, posts a reply that reloads the first page, likes the
 * comment, and deletes its own reply first without and then with the network. Likes and deletes
 * change the screen at once, and the backend afterwards.
 */
package com.gartalor.yunmu.yunmu.homefragment.activity;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.Screens;
import com.gartalor.yunmu.yunmu.TestBackend;
import com.gartalor.yunmu.yunmu.datas.ArticleCommentData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.Backend;
import backend.Store;

import static com.gartalor.yunmu.yunmu.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommentThreadJobTest {

    /**
     * Reads a reply's text straight from the adapter's data bean at that position, not from a row
     * view.
     */
    static String con(ListView list, int i) {
        return ((ArticleCommentData.DatasBean.ListBean) list.getItemAtPosition(i)).getCon();
    }

    /**
     * Returns the drawable resource the row's like icon was built from, taken from its Robolectric
     * shadow, so liked and unliked icons can be told apart.
     */
    static int zanIcon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.img_zan_reply)).getDrawable()).getCreatedFromResId();
    }

    /** J9: a comment and its replies, paged; a reply, a like of the comment, and deleting one's own reply. */
    @Test
    public void repliesLikesAndDeletesInACommentThread() throws Exception {
        Backend b = TestBackend.start();
        Screens.logIn(b, "3");
        // Member 3 has already liked comment 7, the reply that getView shows at position 1.
        b.store.insert("likes", Backend.map("article_id", "1", "member_id", "3", "comm_id", "7"));
        ArticleCommentActivity a = Screens.open(ArticleCommentActivity.class,
                new Intent().putExtra("commentId", "1").putExtra("articleId", "1"));
        ListView replies = a.findViewById(R.id.lv_article_reply);
        // The five replies and the comment's own like count load separately, so the wait covers
        // both.
        TestBackend.waitFor(() -> replies.getCount() == 5 && text(a, R.id.text_zan_comment_article_reply).equals("1"));
        assertEquals("讲得很实用，已经收藏了", text(a, R.id.text_comment_article_reply));
        assertEquals("学到了", con(replies, 0));
        // The liked reply's row, shown again for another reply, shows that one unliked; a like stays on its row and is sent once.
        View row = replies.getAdapter().getView(1, null, replies);
        // The view built for the liked reply at position 1, reused for reply 6 at position 2, must
        // reset to the plain icon.
        assertEquals(R.drawable.zan, zanIcon(replies.getAdapter().getView(2, row, replies)));
        // Two taps on two fresh views of reply 6: the like is kept in the list data, so the second
        // tap finds it already liked and sends nothing.
        for (int i = 0; i < 2; i++) replies.getAdapter().getView(2, null, replies).findViewById(R.id.img_zan_reply).performClick();
        assertEquals(R.drawable.already_zan, zanIcon(row = replies.getAdapter().getView(2, null, replies)));
        assertEquals("1", text(row, R.id.tv_zan_num_reply));
        // Reply 6 sits at position 2; its stored num_up reaches 1, not 2.
        TestBackend.waitFor(() -> Store.string(b.store.find("comments", "id", "6"), "num_up").equals("1") && "点赞成功".equals(ShadowToast.getTextOfLatestToast()));

        // Without the network the next page says so and is asked for again on the next scroll.
        ScrollView scroll = a.findViewById(R.id.sv_comment_article);
        // The content is scrolled to its bottom, so the move gesture below asks for the next page.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight());
        TestBackend.offline();
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 10, 0));
        TestBackend.waitFor(() -> "网络异常，请检查网络!".equals(ShadowToast.getTextOfLatestToast()));
        TestBackend.useBackend(b.port);
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 10, 0));
        // Back online, the same gesture loads the sixth reply.
        TestBackend.waitFor(() -> replies.getCount() == 6);
        assertEquals("谢谢支持", con(replies, 5));

        a.findViewById(R.id.ll_comment_article).performClick();
        ((EditText) a.findViewById(R.id.et_reply_homeArticle)).setText("灯挂多高合适？");
        a.findViewById(R.id.btn_post_reply).performClick();
        // Posting reloads the first page, so the count drops from 6 back to 5, with the new reply
        // first.
        TestBackend.waitFor(() -> replies.getCount() == 5 && con(replies, 0).equals("灯挂多高合适？"));
        Map<String, Object> reply = b.store.find("comments", "con", "灯挂多高合适？");
        // The reply is stored with the comment's id 1 as comm_id and the poster as member_id.
        assertEquals("1", Store.string(reply, "comm_id"));
        assertEquals("3", Store.string(reply, "member_id"));

        a.findViewById(R.id.img_zan_pic_reply).performClick();
        // The comment's count goes from 1 to 2 on screen before the server answers.
        assertEquals("2", text(a, R.id.text_zan_comment_article_reply));
        // Clearing toasts keeps the wait below from matching the earlier like's message.
        ShadowToast.reset();
        TestBackend.waitFor(() -> Store.string(b.store.find("comments", "id", "1"), "num_up").equals("2") && "点赞成功".equals(ShadowToast.getTextOfLatestToast()));

        // Without a network the reply is not deleted, and it comes back.
        TestBackend.offline();
        replies.getAdapter().getView(0, null, replies).findViewById(R.id.tv_del_reply).performClick();
        // The row disappears at once, leaving 学到了 first, and comes back when the request fails.
        assertEquals("学到了", con(replies, 0));
        TestBackend.waitFor(() -> con(replies, 0).equals("灯挂多高合适？"));
        assertEquals("网络异常，请检查网络!", ShadowToast.getTextOfLatestToast());
        TestBackend.useBackend(b.port);
        replies.getAdapter().getView(0, null, replies).findViewById(R.id.tv_del_reply).performClick();
        assertEquals("学到了", con(replies, 0));
        TestBackend.waitFor(() -> b.store.find("comments", "con", "灯挂多高合适？") == null);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_comment_article).getVisibility());
        // There are two like requests in all: one for reply 6 despite its two taps, and one for
        // the comment.
        assertEquals(2, b.calls.stream().filter("Article/onClick"::equals).count());
    }
}
