/*
 * Robolectric tests of payment. The first logs in member 1 and opens the pay screen for member 2's
 * 99.00 column. It checks that paying needs a method chosen, and that the app pay path only
 * creates an unpaid order and adds no subscription. The second builds the intent the pay SDK
 * delivers to WXPayEntryActivity and checks the cancel message.
 */
package com.gartalor.yunmu.yunmu.homefragment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.Screens;
import com.gartalor.yunmu.yunmu.TestBackend;
import com.gartalor.yunmu.yunmu.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.Backend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PayJobTest {

    @Test
    public void paysByWechatButNothingPaysSoTheColumnStaysUnsubscribed() throws Exception {
        Backend b = TestBackend.start();
        Screens.logIn(b, "1");
        PayActivity a = Screens.open(PayActivity.class, new Intent().putExtra("price", "99.00").putExtra("member_id", "2"));
        // The price extra is shown with a currency sign in front.
        assertEquals("￥99.00", ((TextView) a.findViewById(R.id.tv_num_pay)).getText().toString());
        a.findViewById(R.id.tv_pay_all).performClick();
        // With no method chosen, the pay button only shows a prompt.
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.rl_wx_pay).performClick();
        a.findViewById(R.id.tv_pay_all).performClick();
        // Once an order is requested the screen closes itself; nothing here ever confirms the
        // payment.
        TestBackend.waitFor(a::isFinishing);
        assertEquals("获取订单中...", ShadowToast.getTextOfLatestToast());
        // The order's sc_id is the member_id extra, 2, and its payer is the logged-in member 1.
        Map<String, Object> order = b.store.find("orders", "sc_id", "2");
        assertEquals("1", Store.string(order, "member_id"));
        assertEquals("unpaid", Store.string(order, "status"));
        assertTrue(b.store.table("subscriptions").isEmpty());
    }

    @Test
    public void showsTheResultTheSdkHandsOn() {
        // The intent WeChat sends back after a cancelled payment, checksummed as its SDK checks it.
        PayResp resp = new PayResp();
        // -2 is the SDK's error code for a payment the user cancelled.
        resp.errCode = -2;
        Bundle extras = new Bundle();
        // toBundle writes the response fields into the extras that the entry activity reads back.
        resp.toBundle(extras);
        String content = "weixin://pay", wx = "com.tencent.mm";
        Intent intent = new Intent().putExtras(extras).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", 1).putExtra("_mmessage_appPackage", wx)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 1, wx));
        WXPayEntryActivity a = Screens.open(WXPayEntryActivity.class, intent);
        // Opening the entry activity handles the response at once: it shows the cancel message and
        // finishes.
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }
}
