/*
 * Runs the question-and-answer flow against the backend that TestBackend starts. Member 2 opens
 * question 2 in QAActivity and sends an answer through AnswerActivity, first empty and then
 * filled. The answer is checked in the backend store and, after a pause and resume, on the same
 * screen. Member 3, who asked the question, then opens it and sees the answer without the answer
 * row. Replies arrive asynchronously, so every check that depends on one goes through
 * TestBackend.waitFor.
 */
package com.gartalor.yunmu.yunmu.userfragment.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.Screens;
import com.gartalor.yunmu.yunmu.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

import static com.gartalor.yunmu.yunmu.Screens.nextStarted;
import static com.gartalor.yunmu.yunmu.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class QuestionAnswerJobTest {

    /** J17: the member asked opens the question, answers it, and the answer shows, to him and to the asker. */
    @Test
    public void theMemberAskedAnswersTheQuestion() throws Exception {
        Backend b = TestBackend.start();
        Screens.logIn(b, "2");
        // The qAId extra picks the question, and setup() carries the screen through create, start
        // and resume so that its load request goes out.
        ActivityController<QAActivity> c = Robolectric.buildActivity(QAActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QAActivity.class).putExtra("qAId", "2")).setup();
        QAActivity qa = c.get();
        // Waiting for the question text makes sure the load reply has been applied before the
        // answer row's visibility is read.
        TestBackend.waitFor(() -> text(qa, R.id.tv_ques).equals("问冬天猪舍湿度多少合适？"));
        assertEquals(View.VISIBLE, qa.findViewById(R.id.ll_answer_question).getVisibility());

        qa.findViewById(R.id.ll_answer_question).performClick();
        // The answer screen is built from the intent that the tap on the answer row started.
        AnswerActivity answer = Screens.open(AnswerActivity.class, nextStarted());
        // sent empty, the answer is refused: the screen says so and stays
        answer.findViewById(R.id.tv_send_personal_answer).performClick();
        TestBackend.waitFor(() -> "发送失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(answer.isFinishing());
        ((EditText) answer.findViewById(R.id.et_question_personal_answer)).setText("保持在百分之六十到七十");
        answer.findViewById(R.id.tv_send_personal_answer).performClick();
        TestBackend.waitFor(answer::isFinishing);
        // The backend's questions row with id 2 holds the sent text in answers_con, so the answer
        // reached the store and not only the screen.
        assertEquals("保持在百分之六十到七十", Store.string(b.store.find("questions", "id", "2"), "answers_con"));

        // The first screen is reused rather than rebuilt, so the answer text can only appear there
        // if resuming reloads the question.
        c.pause().resume();
        TestBackend.waitFor(() -> text(qa, R.id.tv_answer_question).equals("保持在百分之六十到七十"));

        // From here on the session is the asker's, member 3, on a freshly opened screen for the
        // same question.
        Screens.logIn(b, "3");
        QAActivity asker = Screens.open(QAActivity.class, new Intent().putExtra("qAId", "2"));
        TestBackend.waitFor(() -> text(asker, R.id.tv_answer_question).equals("保持在百分之六十到七十"));
        // For the asker the answer row is gone while the answer itself stays visible.
        assertEquals(View.GONE, asker.findViewById(R.id.ll_answer_question).getVisibility());
        assertTrue(asker.findViewById(R.id.tv_answer_question).isShown());
    }
}
