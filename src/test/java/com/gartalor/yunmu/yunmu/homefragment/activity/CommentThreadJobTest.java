package com.gartalor.yunmu.yunmu.homefragment.activity;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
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

import java.net.ServerSocket;

import java.util.Map;

import backend.Backend;
import backend.Store;

import static com.gartalor.yunmu.yunmu.Screens.text;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CommentThreadJobTest {

    static String con(ListView list, int i) {
        return ((ArticleCommentData.DatasBean.ListBean) list.getItemAtPosition(i)).getCon();
    }

    /** J9: a comment and its replies, paged; a reply, a like of the comment, and deleting one's own reply. */
    @Test
    public void repliesLikesAndDeletesInACommentThread() throws Exception {
        Backend b = TestBackend.start();
        Screens.logIn(b, "3");
        ArticleCommentActivity a = Screens.open(ArticleCommentActivity.class,
                new Intent().putExtra("commentId", "1").putExtra("articleId", "1"));
        ListView replies = a.findViewById(R.id.lv_article_reply);
        TestBackend.waitFor(() -> replies.getCount() == 5 && text(a, R.id.text_zan_comment_article_reply).equals("1"));
        assertEquals("讲得很实用，已经收藏了", text(a, R.id.text_comment_article_reply));
        assertEquals("学到了", con(replies, 0));

        // Without the network the next page says so and is asked for again on the next scroll.
        ScrollView scroll = a.findViewById(R.id.sv_comment_article);
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight());
        ServerSocket gone = new ServerSocket(0);
        gone.close();
        TestBackend.useBackend(gone.getLocalPort());
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 10, 0));
        TestBackend.waitFor(() -> "网络异常，请检查网络!".equals(ShadowToast.getTextOfLatestToast()));
        TestBackend.useBackend(b.port);
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 10, 0));
        TestBackend.waitFor(() -> replies.getCount() == 6);
        assertEquals("谢谢支持", con(replies, 5));

        a.findViewById(R.id.ll_comment_article).performClick();
        ((EditText) a.findViewById(R.id.et_reply_homeArticle)).setText("灯挂多高合适？");
        a.findViewById(R.id.btn_post_reply).performClick();
        TestBackend.waitFor(() -> replies.getCount() == 5 && con(replies, 0).equals("灯挂多高合适？"));
        Map<String, Object> reply = b.store.find("comments", "con", "灯挂多高合适？");
        assertEquals("1", Store.s(reply, "comm_id"));
        assertEquals("3", Store.s(reply, "member_id"));

        a.findViewById(R.id.img_zan_pic_reply).performClick();
        assertEquals("2", text(a, R.id.text_zan_comment_article_reply));
        TestBackend.waitFor(() -> Store.s(b.store.find("comments", "id", "1"), "num_up").equals("2"));

        replies.getAdapter().getView(0, null, replies).findViewById(R.id.tv_del_reply).performClick();
        assertEquals("学到了", con(replies, 0));
        TestBackend.waitFor(() -> b.store.find("comments", "con", "灯挂多高合适？") == null);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_comment_article).getVisibility());
    }
}
