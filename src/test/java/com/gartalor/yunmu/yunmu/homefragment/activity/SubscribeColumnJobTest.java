/*
 * Robolectric tests of the expert column screens against the test backend. The first subscribes
 * member 3 to member 1's free column and opens its trial and full articles. The second likes,
 * comments on and shares a column article that has a voice clip. The third pages the column and
 * trial lists, checks the reload on resume and checks every load's offline message; the fourth
 * sends a paid column to payment and a logged-out reader to login. The column screen loads its
 * article list on create and again on resume, and several waits count those requests in the
 * backend's call log.
 */
package com.gartalor.yunmu.yunmu.homefragment.activity;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.media.MediaPlayer;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.Screens;
import com.gartalor.yunmu.yunmu.TestBackend;
import com.gartalor.yunmu.yunmu.userfragment.activity.LoginActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SubscribeColumnJobTest {

    /**
     * Builds a fresh row view for the position, never a reused one, and returns the text of the
     * given title view.
     */
    static String title(ListView list, int position, int titleId) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(titleId)).getText().toString();
    }

    @Test
    public void subscribesToAFreeColumnAndReadsItsArticles() throws Exception {
        Backend b = TestBackend.start();
        Screens.logIn(b, "3");
        ExpertCenterActivity a = Screens.open(ExpertCenterActivity.class, new Intent().putExtra("member_id", "1"));
        // The column title arrives with the expert's data, so the other fields are checked only
        // after it shows.
        TestBackend.waitFor(() -> Screens.text(a, R.id.tv_expert_classs).equals("生猪养殖实战课"));
        assertEquals("从选种到出栏的养殖要点", Screens.text(a, R.id.tv_expert_sig));
        // Member 1's column costs 0.00 a year.
        assertEquals("订阅：￥0.00/年", Screens.text(a, R.id.btn_dingYue));
        ListView intro = a.findViewById(R.id.lv_expert_list);
        // Before subscribing, lv_expert_list shows the column's three articles as an introduction.
        assertEquals(3, intro.getAdapter().getCount());
        assertEquals("第三课：保育猪的饲养", title(intro, 0, R.id.text_sec));
        // Pulling stays off until the reader has subscribed.
        assertEquals(PullToRefreshBase.Mode.DISABLED, ((PullToRefreshScrollView) a.findViewById(R.id.pull_scroll)).getMode());

        a.findViewById(R.id.btn_dingYue).performClick();
        // A free subscription is stored at once, and the screen finishes and starts itself again
        // for the subscribed view.
        TestBackend.waitFor(a::isFinishing);
        assertEquals("3", Store.string(b.store.find("subscriptions", "sc_id", "1"), "member_id"));
        ExpertCenterActivity again = Screens.open(ExpertCenterActivity.class, shadowOf(a).getNextStartedActivity());
        ListView subscribed = again.findViewById(R.id.lv_list);
        // Both loads of the list (onCreate and onResume) have come back: each article shows once.
        TestBackend.waitFor(() -> b.calls.stream().filter("Index/getScArticleList"::equals).count() == 2 && subscribed.getAdapter().getCount() > 0);
        // The pause, then a pass through waitFor, gives any late reply time to be applied, so a
        // doubled list of 6 would show here instead of 3.
        Thread.sleep(300);
        TestBackend.waitFor(() -> true);
        assertEquals(3, subscribed.getAdapter().getCount());
        assertEquals("已订阅", Screens.text(again, R.id.btn_dingYue));
        // Once subscribed, the column can be pulled both ways.
        assertEquals(PullToRefreshBase.Mode.BOTH, ((PullToRefreshScrollView) again.findViewById(R.id.pull_scroll)).getMode());

        again.findViewById(R.id.btn_shiDu).performClick();
        ProbationActivity trial = Screens.open(ProbationActivity.class, shadowOf(again).getNextStartedActivity());
        ListView trials = ((PullToRefreshListView) trial.findViewById(R.id.lv_pro_class)).getRefreshableView();
        // PullToRefreshListView wraps the adapter with its header and footer, so the row count is
        // read from the wrapped adapter.
        TestBackend.waitFor(() -> ((HeaderViewListAdapter) trials.getAdapter()).getWrappedAdapter().getCount() == 1);
        ListAdapter trialRows = ((HeaderViewListAdapter) trials.getAdapter()).getWrappedAdapter();
        assertEquals("第一课：如何挑选种猪", ((TextView) trialRows.getView(0, null, trials).findViewById(R.id.tv_pro_class_title_item)).getText().toString());
        // A trial's read-all link opens the article screen with that trial's id.
        trialRows.getView(0, null, trials).findViewById(R.id.tv_pro_raed_all).performClick();
        Intent read = shadowOf(trial).getNextStartedActivity();
        assertEquals(HomeArticleActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("101", read.getStringExtra("articleId"));

        // Position 0 of the subscribed list is article 103.
        subscribed.performItemClick(null, 0, 0);
        Intent column = shadowOf(again).getNextStartedActivity();
        assertEquals(ColumnArticleActivity.class.getName(), column.getComponent().getClassName());
        assertEquals("103", column.getStringExtra("articleId"));
    }

    @Test
    public void likesCommentsOnAndSharesASubscribedArticle() throws Exception {
        Backend b = TestBackend.start();
        Screens.logIn(b, "3");
        // The subscription is inserted directly, so the article page opens for a subscriber.
        b.store.insert("subscriptions", Backend.map("member_id", "3", "sc_id", "1"));
        b.store.find("articles", "id", "103").put("voice", ArticlePageJobTest.VOICE);
        // Robolectric reports a 90,000 ms duration for this source: 90 s is shown as 01:30.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ArticlePageJobTest.VOICE), new ShadowMediaPlayer.MediaInfo(90_000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer the screen creates is collected so its state can be checked.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ColumnArticleActivity a = Screens.open(ColumnArticleActivity.class, new Intent().putExtra("articleId", "103"));
        TestBackend.waitFor(() -> Screens.text(a, R.id.tv_title_article_column).equals("第三课：保育猪的饲养"));
        assertEquals("01:30", Screens.text(a, R.id.tv_void_time_column));
        // The first player has reached END, released once its duration was read.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        assertEquals("牧业专家张", Screens.text(a, R.id.tv_name_article_column));
        assertEquals("0", Screens.text(a, R.id.tv_zan_column));

        a.findViewById(R.id.ll_zan_column).performClick();
        // The like count rises on screen at once; the stored like row follows later.
        assertEquals("1", Screens.text(a, R.id.tv_zan_column));
        TestBackend.waitFor(() -> b.store.find("likes", "article_id", "103") != null);
        assertEquals("3", Store.string(b.store.find("likes", "article_id", "103"), "member_id"));

        a.findViewById(R.id.ll_comm_column).performClick();
        ((EditText) a.findViewById(R.id.et_comment_homeArticle_column)).setText("讲得很清楚");
        a.findViewById(R.id.btn_post_column).performClick();
        ListView comments = a.findViewById(R.id.lv_comment_article_column);
        // The new comment becomes the list's single row and is stored against article 103.
        TestBackend.waitFor(() -> comments.getAdapter().getCount() == 1);
        assertEquals("讲得很清楚", Store.string(b.store.find("comments", "article_id", "103"), "con"));

        a.findViewById(R.id.ll_read_column).performClick();
        // The read button sends the share call.
        TestBackend.waitFor(() -> b.calls.contains("Article/onShare"));
    }

    /** A subscriber's column list and its trial list page on; back on the screen the list is its first page once; without the network each load says so. */
    @Test
    public void pagesAColumnAndItsTrialsAndSaysWhenTheNetworkIsGone() throws Exception {
        Backend b = TestBackend.start();
        Screens.logIn(b, "3");
        b.store.insert("subscriptions", Backend.map("member_id", "3", "sc_id", "1"));
        // Ten more trial articles for column 1: with the column's three, the column list holds 13
        // and the trial list 11.
        for (int i = 1; i <= 10; i++) {
            b.store.insert("articles", Backend.map("member_id", "2", "sc_id", "1", "probation", "1", "title", "加课" + i));
        }
        ActivityController<ExpertCenterActivity> screen;
        ListView list;
        int[] shown = {0}; // the screen asks for the first page on create and again on resume: both replies are shown before it pages
        synchronized (b.store) { // the stand-in answers nothing until the list is watched
            screen = Robolectric.buildActivity(ExpertCenterActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), ExpertCenterActivity.class).putExtra("member_id", "1")).setup();
            list = screen.get().findViewById(R.id.lv_list);
            // Because it is registered while the store is held, the observer sees both first-page
            // replies; the one-element array lets the inner class count.
            list.getAdapter().registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    shown[0]++;
                }
            });
        }
        PullToRefreshScrollView scroll = screen.get().findViewById(R.id.pull_scroll);
        // Paging before both first-page replies have been applied would let the second reply
        // overwrite the next page.
        TestBackend.waitFor(() -> shown[0] == 2 && list.getAdapter().getCount() > 0);
        Screens.pullUp(scroll);
        // Pulling up adds the second page: a first page of 10 plus the remaining 3 makes 13.
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 13);
        // Pause and resume reload page one: the fourth request, leaving 10 rows rather than 13 or
        // 23.
        screen.pause().resume();
        TestBackend.waitFor(() -> b.calls.stream().filter("Index/getScArticleList"::equals).count() == 4 && list.getAdapter().getCount() == 10);

        ProbationActivity trial = Screens.open(ProbationActivity.class, new Intent().putExtra("proId", "1"));
        PullToRefreshListView trialList = trial.findViewById(R.id.lv_pro_class);
        ListAdapter trials = ((HeaderViewListAdapter) trialList.getRefreshableView().getAdapter()).getWrappedAdapter();
        // The trial list's first page holds 10 of its 11 trials.
        TestBackend.waitFor(() -> trials.getCount() == 10);

        TestBackend.offline();
        ColumnArticleActivity article = Screens.open(ColumnArticleActivity.class, new Intent().putExtra("articleId", "103"));
        // Each pull-up, on the column list, the trial list and the article page, must end its
        // refresh with the network error toast.
        for (PullToRefreshBase<?> pulled : Arrays.asList(scroll, trialList, article.findViewById(R.id.home_article_scrollview))) {
            Screens.pullUp(pulled);
            TestBackend.waitFor(() -> !pulled.isRefreshing());
            assertEquals("网络异常，请检查网络!", ShadowToast.getTextOfLatestToast());
        }
        // Pulled down, the column list empties: no row is left to tap.
        ArticlePageJobTest.pullDown(scroll);
        // Pulling down reloads from scratch; since that load fails, the list is left with no child
        // views.
        TestBackend.waitFor(() -> !scroll.isRefreshing());
        assertEquals(0, list.getChildCount());
        // Nothing has come: the share buttons share nothing.
        ExpertCenterActivity offline = Screens.open(ExpertCenterActivity.class, new Intent().putExtra("member_id", "2"));
        // Member 2's screen has loaded nothing offline, yet each share button is tapped.
        for (int id : new int[]{R.id.wX_friend, R.id.wX_zone, R.id.qQ_zone, R.id.qQ_friend}) offline.findViewById(id).performClick();
        // The article's read button is tapped too, with nothing loaded.
        article.findViewById(R.id.ll_read_column).performClick();

        TestBackend.useBackend(b.port);
        Screens.pullUp(trialList);
        // Back online, the trial list pages on to its eleventh row, and the backend has seen no
        // share call from the taps above.
        TestBackend.waitFor(() -> trials.getCount() == 11);
        assertEquals(0, b.calls.stream().filter("Article/onShare"::equals).count());
    }

    @Test
    public void aPaidColumnSendsToPaymentAndALoggedOutReaderToLogin() throws Exception {
        Backend b = TestBackend.start();
        Screens.logIn(b, "3");
        ExpertCenterActivity a = Screens.open(ExpertCenterActivity.class, new Intent().putExtra("member_id", "2"));
        // Member 2's column costs 99.00 a year.
        TestBackend.waitFor(() -> Screens.text(a, R.id.btn_dingYue).equals("订阅：￥99.00/年"));
        a.findViewById(R.id.btn_dingYue).performClick();
        // For a paid column the button starts the pay screen, with the price and the column
        // owner's id, instead of subscribing.
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("99.00", pay.getStringExtra("price"));
        assertEquals("2", pay.getStringExtra("member_id"));

        // Clearing the "login" preferences logs the reader out.
        RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit().clear().commit();
        ExpertCenterActivity out = Screens.open(ExpertCenterActivity.class, new Intent().putExtra("member_id", "1"));
        TestBackend.waitFor(() -> Screens.text(out, R.id.btn_dingYue).equals("订阅：￥0.00/年"));
        out.findViewById(R.id.btn_dingYue).performClick();
        // Even a free column sends a logged-out reader to login, and no subscription is stored.
        assertEquals(LoginActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());
        assertTrue(b.store.table("subscriptions").isEmpty());
    }
}
