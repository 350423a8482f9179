/*
 * Robolectric test of the expert list. It seeds 13 experts with an honor but no signature and
 * waits for the first rows. It checks that a reused row clears its honor and intro text, loads the
 * next page after an offline failure, and taps an expert to open a profile.
 */
package com.gartalor.yunmu.yunmu.homefragment.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.Screens;
import com.gartalor.yunmu.yunmu.TestBackend;
import com.gartalor.yunmu.yunmu.userfragment.activity.PersonalCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExpertMoreJobTest {

    @Test
    public void listsExpertsPagedAndOpensOne() throws Exception {
        Backend b = TestBackend.start();
        for (int i = 1; i <= 13; i++) {
            // The empty signature gives rows with no intro text, which position 3 below relies on.
            b.store.insert("members", Backend.map("nickname", "专家" + i, "avatar", "", "role_id", "2", "honor", "兽医师", "signature", ""));
        }
        ExpertMoreActivity a = Screens.open(ExpertMoreActivity.class, new Intent());
        ListView list = a.findViewById(R.id.lv_expert);
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 15);
        // Row 1 is the backend's own expert, with name and honor set; this view is kept to be
        // reused.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("李兽医", ((TextView) row.findViewById(R.id.tv_expert_name)).getText().toString());
        assertEquals("高级兽医师", ((TextView) row.findViewById(R.id.tv_expert_honor)).getText().toString());
        // The row shown again for an expert without an honor, then for one without an intro, shows none.
        assertEquals("", ((TextView) list.getAdapter().getView(0, row, list).findViewById(R.id.tv_expert_honor)).getText().toString());
        assertEquals("", ((TextView) list.getAdapter().getView(3, row, list).findViewById(R.id.tv_expert_introduce)).getText().toString());

        // Without the network the next page says so and is asked for again on the next scroll.
        Screens.offline(b, () -> Screens.scrollToEnd(list));
        Screens.scrollToEnd(list);
        // The retried page adds one row, taking the count from 15 to 16.
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 16);

        // Position 1 maps to member 301, the expert checked above.
        list.performItemClick(null, 1, 1);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(PersonalCenterActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("301", open.getStringExtra("member_id"));
    }
}
