/*
 * Robolectric test that drives the industry company grid against the test backend. It seeds 26
 * companies, opens the screen with industry id "57" as the mHyId extra and waits for the rows. It
 * then checks a page load that fails offline and its retry, and finally taps a row and checks
 * which profile screen starts.
 */
package com.gartalor.yunmu.yunmu.homefragment.activity;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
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
public class BusinessMoreJobTest {

    @Test
    public void listsAnIndustrysCompaniesPagedAndOpensOne() throws Exception {
        Backend b = TestBackend.start();
        for (int i = 1; i <= 26; i++) {
            // Each seeded member has hy_id 57 and role_id 3, which places it on this industry's
            // grid after the backend's own company shown at position 0.
            b.store.insert("members", Backend.map("nickname", "猪场" + i, "avatar", "", "hy_id", "57", "role_id", "3"));
        }
        BusinessMoreActivity a = Screens.open(BusinessMoreActivity.class, new Intent().putExtra("mHyId", "57"));
        GridView grid = a.findViewById(R.id.gv_business_more);
        TestBackend.waitFor(() -> grid.getAdapter().getCount() == 27);
        assertEquals("绿野生猪养殖场", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_business_name)).getText().toString());

        // Without the network the next page says so and is asked for again on the next scroll.
        Screens.offline(b, () -> Screens.scrollToEnd(grid));
        // After the failed load the loading footer is hidden again, not left spinning.
        assertEquals(View.GONE, a.findViewById(R.id.tv_downloading).getVisibility());
        Screens.scrollToEnd(grid);
        TestBackend.waitFor(() -> grid.getAdapter().getCount() == 28);
        // Position 27 is the last row and holds the last member inserted, 猪场26; the footer then
        // reports that everything has loaded.
        assertEquals("猪场26", ((TextView) grid.getAdapter().getView(27, null, grid).findViewById(R.id.tv_business_name)).getText().toString());
        assertEquals("数据已全部加载完毕", ((TextView) a.findViewById(R.id.tv_downloading)).getText().toString());

        grid.performItemClick(null, 0, 0);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(PersonalCenterActivity.class.getName(), open.getComponent().getClassName());
        // "203" is the id of the company at position 0, passed on as the member_id extra.
        assertEquals("203", open.getStringExtra("member_id"));
    }
}
