/*
 * Checks the two earnings screens. The apply screen moves a member from not applied to under
 * review, and the payout screen switches earnings off and back on, with each button's label
 * following the backend's answer. Each screen takes its starting state from an intent extra, so
 * the test sets the same value in the member row to keep the two in step.
 */
package com.gartalor.yunmu.yunmu.userfragment.activity;

import android.content.Intent;
import android.widget.Button;

import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.Screens;
import com.gartalor.yunmu.yunmu.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import backend.Backend;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EarningsJobTest {

    @Test
    public void appliesForEarningsThenSwitchesThemOffAndOn() throws Exception {
        Backend b = TestBackend.start();
        Screens.logIn("13800000001");
        Map<String, Object> m = b.store.find("members", "id", "1");

        // auth_income "0" is the not-yet-applied state, which shows the apply label.
        Intent apply = new Intent(RuntimeEnvironment.getApplication(), ProfitApplyActivity.class).putExtra("auth_income", "0");
        ProfitApplyActivity profit = Robolectric.buildActivity(ProfitApplyActivity.class, apply).setup().get();
        Button applyButton = profit.findViewById(R.id.btn_give_money);
        assertEquals("我要申请", applyButton.getText().toString());
        applyButton.performClick();
        TestBackend.waitFor(() -> "审核中".equals(applyButton.getText().toString()));
        // The member row m now holds "1", the state whose label reads under review.
        assertEquals("1", m.get("auth_income"));

        // The row is moved on by hand to auth_income 2 with earnings on, matching the extra given
        // to the payout screen.
        m.put("auth_income", "2");
        m.put("is_income", "on");
        Intent give = new Intent(RuntimeEnvironment.getApplication(), GiveMoneyActivity.class).putExtra("is_income", "on");
        GiveMoneyActivity money = Robolectric.buildActivity(GiveMoneyActivity.class, give).setup().get();
        Button switchButton = money.findViewById(R.id.btn_give_money);
        assertEquals("关闭收益", switchButton.getText().toString());
        switchButton.performClick();
        // Each press flips is_income between on and off in the store, and the label changes to the
        // opposite action.
        TestBackend.waitFor(() -> "开启收益".equals(switchButton.getText().toString()));
        assertEquals("off", m.get("is_income"));
        switchButton.performClick();
        TestBackend.waitFor(() -> "关闭收益".equals(switchButton.getText().toString()));
        assertEquals("on", m.get("is_income"));
    }
}
