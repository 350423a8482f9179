/*
 * Exercises the personal centre for the logged-in member's own page and for another member's page.
 * openCentre starts the activity with a member id and waits until the main layout is visible, the
 * sign that the profile has loaded. The test edits the signature through a result round trip, then
 * toggles follow and checks the follow and visit rows in the store. It reads both tabs, deletes a
 * question after one forced failure and posts a new one. Finally it seeds five articles and five
 * questions to check paging in fives, an offline failure and the reload on returning to a tab.
 */
package com.gartalor.yunmu.yunmu.userfragment.activity;

import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.Screens;
import com.gartalor.yunmu.yunmu.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.Backend;
import backend.Store;

import static com.gartalor.yunmu.yunmu.Screens.nextStarted;
import static com.gartalor.yunmu.yunmu.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonalCenterJobTest {

    /**
     * rl_view stays hidden until the profile arrives, so callers can read the page's fields as
     * soon as this returns.
     */
    static PersonalCenterActivity openCentre(String memberId) throws Exception {
        PersonalCenterActivity a = Screens.open(PersonalCenterActivity.class, new Intent().putExtra("member_id", memberId));
        TestBackend.waitFor(() -> a.findViewById(R.id.rl_view).getVisibility() == View.VISIBLE);
        return a;
    }

    /** J16: one's own page and its signature; another's: follow and unfollow, the article and question tabs, a question. */
    @Test
    public void editsTheSignatureFollowsAndAsksAQuestion() throws Exception {
        Backend b = TestBackend.start();
        Screens.logIn(b, "3");
        PersonalCenterActivity own = openCentre("3");
        assertEquals("青青草原", text(own, R.id.tv_name_personal));
        assertEquals("我的个性签名", text(own, R.id.tv_text_personal));
        own.findViewById(R.id.tv_text_personal).performClick();
        Intent edit = nextStarted();
        ModifySigActivity sig = Screens.open(ModifySigActivity.class, new Intent(edit));
        ((EditText) sig.findViewById(R.id.et_context_sig)).setText("放牧十年");
        // A tap on OK while offline must leave the signature screen open; the next tap, with the
        // network back, finishes it.
        Screens.offline(b, sig.findViewById(R.id.tv_sig_ok)::performClick);
        assertFalse(sig.isFinishing());
        sig.findViewById(R.id.tv_sig_ok).performClick();
        TestBackend.waitFor(sig::isFinishing);
        // The result the signature screen set is handed back to the own page by hand, along with
        // the intent that started it, so the page shows the new text before the store is checked.
        shadowOf(own).receiveResult(edit, shadowOf(sig).getResultCode(), shadowOf(sig).getResultIntent());
        assertEquals("放牧十年", text(own, R.id.tv_text_personal));
        // The backend write is polled separately from the screen update, since the two are checked
        // through different paths.
        TestBackend.waitFor(() -> Store.string(b.store.find("members", "id", "3"), "signature").equals("放牧十年"));

        PersonalCenterActivity a = openCentre("2");
        assertEquals("牧业专家张", text(a, R.id.tv_name_personal));
        // Member 2 starts with one follower in the seeded data, so following adds a second follows
        // row and unfollowing brings the count back to one.
        assertEquals("1", text(a, R.id.tv_funce_personal));
        assertEquals("关注", text(a, R.id.tv_guanzhu_personal_main));
        a.findViewById(R.id.tv_guanzhu_personal_main).performClick();
        // The button label changes as soon as it is tapped, while the store rows are polled for
        // afterwards.
        assertEquals("取消关注", text(a, R.id.tv_guanzhu_personal_main));
        TestBackend.waitFor(() -> b.store.where("follows", f -> Store.string(f, "to_member_id").equals("2")).size() == 2);
        a.findViewById(R.id.tv_guanzhu_personal_main).performClick();
        TestBackend.waitFor(() -> b.store.where("follows", f -> Store.string(f, "to_member_id").equals("2")).size() == 1);
        // Opening another member's page records a visit from the logged-in member 3 to member 2.
        assertEquals("3", Store.string(b.store.find("visits", "to_member_id", "2"), "member_id"));

        ListView articles = a.findViewById(R.id.lv_personal_article);
        TestBackend.waitFor(() -> articles.getAdapter().getCount() == 1);
        View row = articles.getAdapter().getView(0, null, articles);
        assertEquals("冬季猪舍保温的五个要点", ((TextView) row.findViewById(R.id.text_for)).getText().toString());

        a.findViewById(R.id.rb_question_person).performClick();
        TestBackend.waitFor(() -> a.findViewById(R.id.lv_question_personal) != null
                && ((ListView) a.findViewById(R.id.lv_question_personal)).getAdapter().getCount() == 2);
        ListView questions = a.findViewById(R.id.lv_question_personal);
        // Row 0 is the logged-in member's own question and shows the delete icon; row 1 is built
        // by reusing row 0's view, so the adapter must hide the icon again on each bind.
        View mine = questions.getAdapter().getView(0, null, questions);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.img_answer_del).getVisibility());
        View other = questions.getAdapter().getView(1, mine, questions);
        assertEquals("先量体温，发烧要及时用药，同时喂些易消化的湿料。", ((TextView) other.findViewById(R.id.tv_answer_personal)).getText().toString());
        assertEquals(View.GONE, other.findViewById(R.id.img_answer_del).getVisibility());
        // a delete that the stand-in refuses leaves the question listed; a second one deletes it
        int asked = b.store.table("questions").size();
        Backend.Route del = b.routes.get("Member/questionsDel");
        b.route("Member/questionsDel", r -> Backend.fail("不能删除该问题"));
        View ownQuestion = questions.getAdapter().getView(0, null, questions);
        ownQuestion.findViewById(R.id.img_answer_del).performClick();
        // Waiting for the call to reach the failing handler shows the first delete was tried
        // before the real handler is restored; the same row view is then tapped again.
        TestBackend.waitFor(() -> b.calls.contains("Member/questionsDel"));
        b.route("Member/questionsDel", del);
        ownQuestion.findViewById(R.id.img_answer_del).performClick();
        // The list and the store must both lose one question, for example going from two listed
        // rows to one.
        TestBackend.waitFor(() -> questions.getAdapter().getCount() == 1 && b.store.table("questions").size() == asked - 1);

        a.findViewById(R.id.tv_post_question).performClick();
        // The post button starts PostQuestionActivity, and sending finishes it after storing a
        // question from member 3 to member 2.
        PostQuestionActivity ask = Screens.open(PostQuestionActivity.class, nextStarted());
        ((EditText) ask.findViewById(R.id.et_question_personal)).setText("湿度计挂在哪里？");
        ask.findViewById(R.id.tv_send_personal).performClick();
        TestBackend.waitFor(ask::isFinishing);
        Map<String, Object> q = b.store.find("questions", "questions_con", "湿度计挂在哪里？");
        assertEquals("3", Store.string(q, "from_id"));
        assertEquals("2", Store.string(q, "to_id"));

        // Both tabs page in fives: a page that fails says so and is asked for again; the article tab opened anew starts at page one.
        for (int i = 0; i < 5; i++) {
            // Each pass adds one article by member 2 and one unanswered question to member 2, five
            // of each, so each tab has more than one page of five.
            b.store.insert("articles", Backend.map("member_id", "2", "title", "新文章" + i));
            b.store.insert("questions", Backend.map("from_id", "3", "to_id", "2", "questions_con", "问题" + i, "answers_con", ""));
        }
        // {tab, list, rows after two pages, first-page replies: the question tab asks for its first page on its view and again on resume}
        int[][] tabs = {{R.id.rb_article_person, R.id.lv_personal_article, 6, 1}, {R.id.rb_question_person, R.id.lv_question_personal, 7, 2}};
        for (int[] tab : tabs) {
            a.findViewById(tab[0]).performClick();
            // Running the pending transactions attaches the tab's fragment straight away, so its
            // list view can be found on the next line.
            a.getSupportFragmentManager().executePendingTransactions();
            ListView list = a.findViewById(tab[1]);
            // A one-element array lets the anonymous observer count notifications, because locals
            // it captures must be effectively final.
            int[] shown = {0};
            list.getAdapter().registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    shown[0]++;
                }
            });
            // The wait needs both the expected number of first-page notifications and five rows,
            // so the scroll below starts from a complete first page; for the question tab that
            // means two notifications.
            TestBackend.waitFor(() -> shown[0] == tab[3] && list.getAdapter().getCount() == 5);
            // The screen's own scroll listener is called directly with items 2 to 4 of 5 visible,
            // which reports that the last row has been reached.
            AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
            // The article tab is driven with an idle scroll state and the question tab with a
            // touch scroll.
            int state = tab[0] == R.id.rb_article_person ? AbsListView.OnScrollListener.SCROLL_STATE_IDLE : AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
            ShadowToast.reset();
            // With the backend unreachable the second-page request fails, so the network toast
            // must appear and the loading label must be hidden again.
            TestBackend.offline();
            scroll.onScroll(list, 2, 3, 5);
            scroll.onScrollStateChanged(list, state);
            TestBackend.waitFor(() -> "网络异常，请检查网络!".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(View.GONE, a.findViewById(R.id.tv_downloading).getVisibility());
            // Back on the backend's port, the same scroll fetches page two: articles reach 6 (1
            // existing plus 5 new) and questions reach 7 (1 left after the delete, 1 posted, 5
            // new).
            TestBackend.useBackend(b.port);
            scroll.onScroll(list, 2, 3, 5);
            scroll.onScrollStateChanged(list, state);
            TestBackend.waitFor(() -> list.getAdapter().getCount() == tab[2]);
        }
        // Reopening the article tab starts again at page one, so it holds five rows with the last
        // inserted article first; Screens.row joins a row's texts with bars.
        a.findViewById(R.id.rb_article_person).performClick();
        TestBackend.waitFor(() -> a.findViewById(R.id.lv_personal_article) != null
                && ((ListView) a.findViewById(R.id.lv_personal_article)).getAdapter().getCount() == 5);
        assertEquals("新文章4|牧业专家张||", Screens.row(a.findViewById(R.id.lv_personal_article), 0));
    }
}
