/*
 * Covers the draft the publish screen keeps. A title and one text block are entered, the screen is
 * cancelled and the dialog confirmed, and a new instance built from the same intent must show both
 * again. It then clears the title and taps publish: the screen must refuse with a toast, stay open
 * and make no save call.
 */
package com.gartalor.yunmu.yunmu.userfragment.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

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

import backend.Backend;

import static com.gartalor.yunmu.yunmu.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PublishArticleDraftTest {

    @Test
    public void leavingKeepsADraftForTheNextVisitAndAnEmptyTitleIsRefused() throws Exception {
        Backend b = TestBackend.start();
        Screens.logIn("13800000001");
        Context app = RuntimeEnvironment.getApplication();
        Intent start = new Intent(app, PublishArticleActivity.class);

        PublishArticleActivity p = Robolectric.buildActivity(PublishArticleActivity.class, start).setup().get();
        ((EditText) p.findViewById(R.id.et_title)).setText("冬季饮水加温");
        ((EditText) p.findViewById(R.id.et_input)).setText("水温保持在十度以上。");
        // btn_add moves the typed text into ll_view as a content block, which the next visit reads
        // back as child 0.
        p.findViewById(R.id.btn_add).performClick();
        p.findViewById(R.id.rl_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_selfdialog_yes).performClick();
        // Confirming the cancel dialog finishes the screen, and the draft is written on the way
        // out.
        assertTrue(p.isFinishing());

        PublishArticleActivity again = Robolectric.buildActivity(PublishArticleActivity.class, start).setup().get();
        assertEquals("冬季饮水加温", text(again.findViewById(R.id.et_title)));
        assertEquals("水温保持在十度以上。", text(((LinearLayout) again.findViewById(R.id.ll_view)).getChildAt(0)));
        ((EditText) again.findViewById(R.id.et_title)).setText("");
        again.findViewById(R.id.rl_publish).performClick();
        assertEquals("文章标题不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
        // b.calls lists every route that was hit, so an absent Article/save shows the empty title
        // was caught before any request was sent.
        assertFalse(b.calls.contains("Article/save"));
    }
}
