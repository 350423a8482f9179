/*
 * Drives the article screen against the test backend and checks each action twice: on screen, and
 * in the backend's store or its call log b.calls. Counting "Article/onClick" entries there shows
 * how many like requests were actually sent. Offline steps call TestBackend.offline() and then
 * useBackend(b.port). They expect the network-failure toast and the screen going back to its
 * earlier state.
 */
package com.gartalor.yunmu.yunmu.homefragment.activity;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.gartalor.yunmu.yunmu.AdverWebViewActivity;
import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.Screens;
import com.gartalor.yunmu.yunmu.TestBackend;
import com.gartalor.yunmu.yunmu.datas.ArticleCommentData;
import com.gartalor.yunmu.yunmu.homefragment.Service.VoiceService;
import com.gartalor.yunmu.yunmu.userfragment.activity.LoginActivity;
import com.gartalor.yunmu.yunmu.userfragment.activity.PersonalCenterActivity;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.Backend;
import backend.Store;

import static com.gartalor.yunmu.yunmu.Screens.logIn;
import static com.gartalor.yunmu.yunmu.Screens.nextStarted;
import static com.gartalor.yunmu.yunmu.Screens.open;
import static com.gartalor.yunmu.yunmu.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArticlePageJobTest {
    /**
     * Given a 90 000 ms length at the start of the first test, this clip is shown as "01:30".
     */
    static final String VOICE = "http://www.farm-news.example/uploads/voice1.mp3";

    static HomeArticleActivity openArticle(String id) throws Exception {
        HomeArticleActivity a = open(HomeArticleActivity.class, new Intent().putExtra("turn", "false").putExtra("articleId", id));
        // Tapping is only meaningful once the content view is visible and the loading view is
        // gone, so every test opens the article through this helper.
        TestBackend.waitFor(() -> a.findViewById(R.id.rl_view).getVisibility() == View.VISIBLE
                && a.findViewById(R.id.tv_downloading).getVisibility() == View.GONE);
        return a;
    }

    /** J8: the article, its audio, like (once), favourite, follow, the like list, a comment, an advert, a share. */
    @Test
    public void readsLikesFollowsCommentsAndSharesAnArticle() throws Exception {
        Backend b = TestBackend.start();
        // Member 302's key becomes "key302", which later appears in the advert url.
        logIn(b, "302");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VOICE), new ShadowMediaPlayer.MediaInfo(90_000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        Application app = RuntimeEnvironment.getApplication();
        HomeArticleActivity a = openArticle("1");
        Map<String, Object> article = b.store.find("articles", "id", "1");
        assertEquals("冬季猪舍保温的五个要点", text(a, R.id.tv_title_article));
        assertEquals("牧业专家张", text(a, R.id.tv_name_article));
        assertEquals("2", text(a, R.id.text_zan_home));
        assertEquals("01:30", text(a, R.id.tv_void_time));
        // The page's first player has been released, after giving the length the page shows.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        // The page also starts VoiceService with the article's voice url.
        Intent voice = shadowOf(app).getNextStartedService();
        assertEquals(VoiceService.class.getName(), voice.getComponent().getClassName());
        assertEquals(VOICE, voice.getStringExtra("voiceUrl"));

        a.findViewById(R.id.ll_zan_home_article).performClick();
        // The like is sent in the background, so the test waits on the store. One tap moves num_up
        // from 2 to 3, and the second tap must leave it there.
        TestBackend.waitFor(() -> Store.string(article, "num_up").equals("3"));
        a.findViewById(R.id.ll_zan_home_article).performClick();
        assertEquals("3", text(a, R.id.text_zan_home));
        a.findViewById(R.id.ll_fire_home_article).performClick();
        a.findViewById(R.id.tv_article_follow).performClick();
        assertEquals("取消关注", text(a, R.id.tv_article_follow));
        TestBackend.waitFor(() -> b.store.find("favourites", "member_id", "302") != null
                && b.store.where("follows", f -> Store.string(f, "member_id").equals("302") && Store.string(f, "to_member_id").equals("2")).size() == 1);
        // Two taps on like produced one request.
        assertEquals(1, b.calls.stream().filter("Article/onClick"::equals).count());

        // The like list shows every liker, past the page's five.
        synchronized (b.store) {
            // The backend handles calls on other threads, and waitFor reads under this same lock,
            // so the inserts are made while holding it.
            for (String m : new String[]{"201", "202", "203", "204"}) b.store.insert("likes", Map.of("article_id", "1", "member_id", m, "comm_id", "0"));
        }
        a.findViewById(R.id.tv_article_zanNum).performClick();
        ArticleZanListActivity likes = open(ArticleZanListActivity.class, nextStarted());
        GridView grid = likes.findViewById(R.id.gv_zan_list);
        // The three likes after member 302's plus the four inserted here make 7, more than the
        // page's five.
        TestBackend.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 7);
        // The cell at position 4 must open PersonalCenterActivity for member 302.
        grid.performItemClick(grid.getAdapter().getView(4, null, grid), 4, 4);
        Intent member = nextStarted();
        assertEquals(PersonalCenterActivity.class.getName(), member.getComponent().getClassName());
        assertEquals("302", member.getStringExtra("member_id"));

        // 发表 tapped before the box is touched (no view has the focus).
        a.findViewById(R.id.ll_homeArticle).performClick();
        a.findViewById(R.id.btn_post).performClick();
        a.findViewById(R.id.ll_homeArticle).performClick();
        EditText comment = a.findViewById(R.id.et_comment_homeArticle);
        // Giving the box the focus makes the screen behave as after a touch.
        shadowOf(a).setCurrentFocus(comment);
        comment.setText("保温灯很管用");
        a.findViewById(R.id.btn_post).performClick();
        ListView comments = a.findViewById(R.id.lv_comment_article_home);
        // The two comments already there plus the new one make 3, and the new one is first.
        TestBackend.waitFor(() -> comments.getCount() == 3);
        assertEquals("保温灯很管用", ((ArticleCommentData.DatasBean.ListBean) comments.getItemAtPosition(0)).getCon());
        assertEquals("302", Store.string(b.store.find("comments", "con", "保温灯很管用"), "member_id"));

        // A comment's like stays on its row and is sent once; without a network a like and a delete are taken back.
        for (int i = 0; i < 2; i++) comments.getAdapter().getView(1, null, comments).findViewById(R.id.ll_zan_article_comment).performClick();
        // A freshly made row still shows the liked icon and a count of 1 after two taps, so the
        // state is kept with the row's data, not the view.
        View row = comments.getAdapter().getView(1, null, comments);
        assertEquals(R.drawable.already_zan, shadowOf(((ImageView) row.findViewById(R.id.img_zan_comment)).getDrawable()).getCreatedFromResId());
        assertEquals("1", text(row, R.id.text_zan_comment_article));
        // A num_up of 1 on comment 2 shows that only one like request reached the backend.
        TestBackend.waitFor(() -> Store.string(b.store.find("comments", "id", "2"), "num_up").equals("1") && "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        TestBackend.offline();
        comments.getAdapter().getView(2, null, comments).findViewById(R.id.ll_zan_article_comment).performClick();
        comments.getAdapter().getView(0, null, comments).findViewById(R.id.text_del_article).performClick();
        // The delete removes the row at once; after the failure, the wait below expects the row
        // and the like to be restored.
        assertEquals(2, comments.getCount());
        TestBackend.waitFor(() -> comments.getCount() == 3 && text(comments.getAdapter().getView(2, null, comments), R.id.text_zan_comment_article).equals("1"));
        assertEquals("保温灯很管用", ((ArticleCommentData.DatasBean.ListBean) comments.getItemAtPosition(0)).getCon());
        assertEquals("网络异常，请检查网络!", ShadowToast.getTextOfLatestToast());
        TestBackend.useBackend(b.port);
        // The two requests are the article like and the online comment like; the offline ones
        // never reached the backend.
        assertEquals(2, b.calls.stream().filter("Article/onClick"::equals).count());

        a.findViewById(R.id.ll_adv_fir).performClick();
        Intent adv = nextStarted();
        assertEquals(AdverWebViewActivity.class.getName(), adv.getComponent().getClassName());
        // The advert url carries advert id 41 and the logged-in member's key.
        assertEquals("http://www.farm-news.example/goods.php?id=41&key=key302", adv.getStringExtra("url"));
        TestBackend.waitFor(() -> Store.string(b.store.find("adverts", "id", "41"), "hits").equals("1"));

        a.findViewById(R.id.ll_share_home_article).performClick();
        AlertDialog platforms = ShadowAlertDialog.getLatestAlertDialog();
        // Choosing the first platform completes the share. Member 302 gets 2 points, and
        // points_log records the share.
        shadowOf(platforms).clickOnItem(0);
        TestBackend.waitFor(() -> Store.string(b.store.find("members", "id", "302"), "points").equals("2"));
        assertEquals("98", Store.string(article, "ad_point_all"));
        assertEquals("分享文章", Store.string(b.store.find("points_log", "member_id", "302"), "note"));
    }

    /** Logged out, a like opens LoginActivity and posts nothing. */
    @Test
    public void aLikeWhenLoggedOutOpensLogin() throws Exception {
        Backend b = TestBackend.start();
        HomeArticleActivity a = openArticle("2");
        a.findViewById(R.id.ll_zan_home_article).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Logged out, the count stays at the seeded "1".
        assertEquals("1", text(a, R.id.text_zan_home));
        assertEquals(0, b.calls.stream().filter("Article/onClick"::equals).count());
    }

    static void pullDown(PullToRefreshScrollView scroll) {
        scroll.getRefreshableView().scrollTo(0, 0); // the user is at the top (a view taking focus may have scrolled it)
        // A press at y=50, moves to 100, 110 and 450, then a release at 450. The value -1 only
        // marks the release.
        for (int y : new int[]{50, 100, 110, 450, -1}) {
            scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, y == 50 ? MotionEvent.ACTION_DOWN : y < 0 ? MotionEvent.ACTION_UP
                    : MotionEvent.ACTION_MOVE, 100, y < 0 ? 450 : y, 0));
        }
        // The 400 px drag from the top must start a refresh.
        assertTrue(scroll.isRefreshing());
    }

    /** Pulling down after paging shows the first page of comments again; without the network a pull says so and leaves no stale page or row. */
    @Test
    public void pullingDownShowsTheFirstPageAgain() throws Exception {
        TestBackend.start();
        HomeArticleActivity a = openArticle("1");
        // Setting the page to 2 simulates having paged. The pull down must reset it and show only
        // the first page's 2 comments.
        a.pageNoComment = 2;
        PullToRefreshScrollView scroll = a.findViewById(R.id.home_article_scrollview);
        pullDown(scroll);
        TestBackend.waitFor(() -> !scroll.isRefreshing());
        ListView comments = a.findViewById(R.id.lv_comment_article_home);
        assertEquals(2, comments.getAdapter().getCount());

        TestBackend.offline();
        Screens.pullUp(scroll);
        TestBackend.waitFor(() -> !scroll.isRefreshing());
        assertEquals("网络异常，请检查网络!", ShadowToast.getTextOfLatestToast());
        // The failed pull up leaves the page number at 1 instead of moving it on.
        assertEquals(1, a.pageNoComment);
        pullDown(scroll);
        TestBackend.waitFor(() -> !scroll.isRefreshing());
        // After the offline pull down the list shows no rows, not the previous page.
        assertEquals(0, comments.getChildCount());
    }
}
