/*
 * Checks member 1's message screen, whose three tabs list comments on the member's articles, likes
 * of those articles, and new fans. Each tab's list is looked up by id and may be absent until its
 * tab is shown, so the waits check for null first. The first test adds two likes and checks rows
 * and the articles they open. The second fills every tab past one page and fails the second page
 * once per tab.
 */
package com.gartalor.yunmu.yunmu.userfragment.activity;

import android.content.Intent;
import android.view.View;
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


import backend.Backend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessagesJobTest {

    /** J19: the comment, like and new-fan tabs list what other members did to the member's articles and account. */
    @Test
    public void listsCommentsLikesAndNewFansAndOpensTheArticle() throws Exception {
        Backend b = TestBackend.start();
        Screens.logIn("13800000001");
        // Another member likes one of member 1's articles; a like of a comment is no message.
        b.store.insert("likes", Backend.map("article_id", "5", "member_id", "301", "comm_id", "0", "add_time", "2024-06-02 09:00"));
        b.store.insert("likes", Backend.map("article_id", "1", "member_id", "3", "comm_id", "2", "add_time", "2024-06-02 10:00"));
        MessageActivity a = Robolectric.buildActivity(MessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class)).setup().get();

        // One comment on member 1's articles is already in the backend; its row opens article 5.
        TestBackend.waitFor(() -> list(a, R.id.lv_comment_message) != null && list(a, R.id.lv_comment_message).getAdapter().getCount() == 1);
        assertEquals("牧业专家张|评论了你的文章|2024-05-12 15:30|猪舍建得很规范，通风怎么做的？|新建猪舍一年回顾|",
                Screens.row(list(a, R.id.lv_comment_message), 0));
        list(a, R.id.lv_comment_message).performItemClick(null, 0, 0);
        Intent opened = shadowOf(a).getNextStartedActivity();
        assertEquals(HomeArticleActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("5", opened.getStringExtra("articleId"));

        a.findViewById(R.id.rb_message_zan).performClick();
        // Two likes: the new one on article 5 first, then the older one already there; the like of
        // a comment is left out.
        TestBackend.waitFor(() -> list(a, R.id.lv_zan_message) != null && list(a, R.id.lv_zan_message).getAdapter().getCount() == 2);
        assertEquals("李兽医|赞了你的文章|2024-06-02 09:00|新建猪舍一年回顾|", Screens.row(list(a, R.id.lv_zan_message), 0));
        assertEquals("青青草原|赞了你的文章|2024-05-10 08:15|我家猪场的防疫经验|", Screens.row(list(a, R.id.lv_zan_message), 1));
        // The second like row opens the article it names, article 2.
        list(a, R.id.lv_zan_message).performItemClick(null, 1, 1);
        assertEquals("2", shadowOf(a).getNextStartedActivity().getStringExtra("articleId"));

        a.findViewById(R.id.rb_massage_message).performClick();
        TestBackend.waitFor(() -> list(a, R.id.lv_message) != null && list(a, R.id.lv_message).getAdapter().getCount() == 1);
        assertEquals("青青草原|关注了你|2024-05-03 18:12|", Screens.row(list(a, R.id.lv_message), 0));
    }

    /** A page that fails to load says so, hides its loading label and is asked for again on the next scroll, on each tab. */
    @Test
    public void aFailedPageIsShownAsSuchAndAskedForAgain() throws Exception {
        Backend b = TestBackend.start();
        Screens.logIn("13800000001");
        // Ten more of each, on top of the one of each already there, makes eleven per tab against
        // a page of ten.
        for (int i = 0; i < 10; i++) {
            b.store.insert("comments", Backend.map("article_id", "5", "member_id", "3", "comm_id", "0", "con", "好" + i, "add_time", "2024-06-03 08:00"));
            b.store.insert("likes", Backend.map("article_id", "5", "member_id", "3", "comm_id", "0", "add_time", "2024-06-03 08:00"));
            b.store.insert("follows", Backend.map("member_id", Store.string(b.store.insert("members", Backend.map("nickname", "新粉" + i)), "id"), "to_member_id", "1"));
        }
        MessageActivity a = Robolectric.buildActivity(MessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class)).setup().get();
        // Each pair is a tab button and the list that the tab shows.
        int[][] tabs = {{R.id.rb_comment_message, R.id.lv_comment_message}, {R.id.rb_message_zan, R.id.lv_zan_message}, {R.id.rb_massage_message, R.id.lv_message}};
        for (int[] tab : tabs) {
            a.findViewById(tab[0]).performClick();
            // The first page is full at 10.
            TestBackend.waitFor(() -> list(a, tab[1]) != null && list(a, tab[1]).getAdapter().getCount() == 10);
            Screens.offline(b, () -> Screens.scrollToEnd(list(a, tab[1])));
            assertEquals(View.GONE, a.findViewById(R.id.tv_downloading).getVisibility());
            // The failed page is asked for again: 10 + 1 = 11.
            Screens.scrollToEnd(list(a, tab[1]));
            TestBackend.waitFor(() -> list(a, tab[1]).getAdapter().getCount() == 11);
        }
    }

    private static ListView list(MessageActivity a, int id) {
        return a.findViewById(id);
    }
}
