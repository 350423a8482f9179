/*
 * Runs the wealth screens as member 1, with points and a WeChat openid put straight into the store
 * map. MoneyOutActivity shows points and amounts, and its cash-out button passes the total to
 * OutMoneyActivity, where 20 is requested. A resume then shows the new sum and fewer points, and
 * MoneyDetail lists one pending entry. Without wx_openid, the same button opens UnbindActivity,
 * whose bind button starts NumberActivity.
 */
package com.gartalor.yunmu.yunmu.userfragment.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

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

import java.util.Map;

import backend.Backend;

import static com.gartalor.yunmu.yunmu.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WealthJobTest {

    @Test
    public void showsWealthCashesOutAndListsIt() throws Exception {
        Backend b = TestBackend.start();
        Screens.logIn("13800000001");
        Map<String, Object> m = b.store.find("members", "id", "1");
        // The store map is the backend's own row, so these puts change what the next reply
        // returns.
        m.put("points", "5000");
        m.put("wx_openid", "o-member-1");

        ActivityController<MoneyOutActivity> controller = Robolectric.buildActivity(MoneyOutActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MoneyOutActivity.class)).setup();
        MoneyOutActivity wealth = controller.get();
        View screen = wealth.getWindow().getDecorView();
        // 5000 points show as 50.0 and a total of 50, and the amount already withdrawn is 0.
        TestBackend.waitFor(() -> "5000".equals(text(screen, R.id.tv_points)));
        assertEquals("50.0", text(screen, R.id.tv_moneys));
        assertEquals("50", text(screen, R.id.tv_moneytotal));
        assertEquals("0", text(screen, R.id.tv_money));

        wealth.findViewById(R.id.btn_outmoney).performClick();
        Intent out = shadowOf(wealth).getNextStartedActivity();
        // The screen passes the total, "50", on as the money extra to the apply screen.
        assertEquals("50", out.getStringExtra("money"));
        OutMoneyActivity apply = Robolectric.buildActivity(OutMoneyActivity.class, out).setup().get();
        ((EditText) apply.findViewById(R.id.et_out_money)).setText("20");
        apply.findViewById(R.id.btn_out_apply).performClick();
        TestBackend.waitFor(apply::isFinishing);
        assertEquals("提现申请已提交，等待审核", ShadowToast.getTextOfLatestToast());

        // After withdrawing 20, resuming shows 20 withdrawn and 3000 points, matching 5000 minus
        // 20 × 100.
        controller.pause().resume();
        TestBackend.waitFor(() -> "20".equals(text(screen, R.id.tv_money)));
        assertEquals("3000", text(screen, R.id.tv_points));

        wealth.findViewById(R.id.ll_detail).performClick();
        MoneyDetail detail = Robolectric.buildActivity(MoneyDetail.class, shadowOf(wealth).getNextStartedActivity()).setup().get();
        ListView list = detail.findViewById(R.id.lv_money);
        // The list fills from a reply, so the wait holds until the single withdrawal row is there.
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 1);
        // The row view is built straight from the adapter, so its texts can be read without laying
        // out the list.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("审核中", text(row, R.id.tv_status));
        assertEquals("20", text(row, R.id.tv_money));
        Screens.offline(b, () -> Screens.scrollToEnd(list)); // a further page without the network says so, and its loading label goes
        assertEquals(View.GONE, detail.findViewById(R.id.tv_downloading).getVisibility());

        // Dropping the openid and lowering the points changes the button's target on the next
        // reload.
        m.remove("wx_openid");
        m.put("points", "1200");
        controller.pause().resume();
        TestBackend.waitFor(() -> "1200".equals(text(screen, R.id.tv_points)));
        wealth.findViewById(R.id.btn_outmoney).performClick();
        Intent unbind = shadowOf(wealth).getNextStartedActivity();
        // Without wx_openid, cash-out starts UnbindActivity instead of the apply screen.
        assertEquals(UnbindActivity.class.getName(), unbind.getComponent().getClassName());
        UnbindActivity toBind = Robolectric.buildActivity(UnbindActivity.class, unbind).setup().get();
        toBind.findViewById(R.id.btn_bind).performClick();
        assertEquals(NumberActivity.class.getName(), shadowOf(toBind).getNextStartedActivity().getComponent().getClassName());
        // The bind button starts NumberActivity while UnbindActivity stays open.
        assertTrue(!toBind.isFinishing());
    }
}
