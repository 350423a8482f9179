/*
 * Walks a logged-in member through the account screen. The first test changes the phone number
 * with a code sent to the new number, changes the password with a code sent to that number, and
 * then logs in with the results. The second test unbinds and rebinds the wx_openid link through
 * the switch and its confirm dialog. Codes are read straight from the backend's sms_codes rows,
 * and the member row m is read after each step to see what the backend stored. Each action that
 * calls the backend is tried once under Screens.offline before it is repeated, so a failed attempt
 * must leave the screen usable for the retry.
 */
package com.gartalor.yunmu.yunmu.userfragment.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.Screens;
import com.gartalor.yunmu.yunmu.TestBackend;
import com.gartalor.yunmu.yunmu.utils.CustomSwitch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.Backend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountJobTest {

    static ActivityController<NumberActivity> logInAndOpenAccount() throws Exception {
        // NumberActivity shows the logged-in member, so the login comes first; setup() runs
        // create, start and resume, so the views are filled when it returns.
        Screens.logIn("13800000001");
        return Robolectric.buildActivity(NumberActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NumberActivity.class)).setup();
    }

    static String code(Backend b, String mobile, String kind) {
        // Takes the first code sent to mobile for the given kind; get(0) throws if none was sent,
        // so this is called only after the screen that sends the code has opened.
        return Store.string(b.store.where("sms_codes", c -> mobile.equals(c.get("mobile")) && kind.equals(c.get("kind"))).get(0), "code");
    }

    @Test
    public void changesThePhoneThenThePassword() throws Exception {
        Backend b = TestBackend.start();
        Map<String, Object> m = b.store.find("members", "id", "1");
        ActivityController<NumberActivity> account = logInAndOpenAccount();
        NumberActivity number = account.get();
        TextView shownPhone = number.findViewById(R.id.tv_phonNumber_number);
        assertEquals("13800000001", shownPhone.getText().toString());

        number.findViewById(R.id.rl_phonNumber_number).performClick();
        // The click only records the intent, so the next screen is built by hand from it.
        MotifiPhoneNumActivity phone = Robolectric.buildActivity(MotifiPhoneNumActivity.class, shadowOf(number).getNextStartedActivity()).setup().get();
        ((EditText) phone.findViewById(R.id.et_oldPhone)).setText("13800000001");
        ((EditText) phone.findViewById(R.id.et_newPhone)).setText("13900000009");
        phone.findViewById(R.id.tv_next_motifiPhone).performClick();
        // The next screen is started only after the backend answers, so the test waits for the
        // intent before taking it.
        TestBackend.waitFor(() -> shadowOf(phone).peekNextStartedActivity() != null);
        MotifiPhoneNextActivity next = Robolectric.buildActivity(MotifiPhoneNextActivity.class, shadowOf(phone).getNextStartedActivity()).setup().get();
        ((EditText) next.findViewById(R.id.et_moPhNext_modify)).setText(code(b, "13900000009", "bind"));
        Screens.offline(b, next.findViewById(R.id.tv_confirm_motifiPhone)::performClick);
        next.findViewById(R.id.tv_confirm_motifiPhone).performClick();
        // Success shows first in the saved login, which now carries the new number.
        TestBackend.waitFor(() -> "13900000009".equals(Screens.loginPrefs().getString("mobile", "")));
        assertEquals("13900000009", m.get("mobile"));

        // Pausing and resuming makes the account screen show the new number, so it refreshes the
        // number on resume and not only on creation.
        account.pause().resume();
        assertEquals("13900000009", shownPhone.getText().toString());
        number.findViewById(R.id.rl_passWord_number).performClick();
        AlertDialog sendCode = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog names the number the code will go to, which is now the new one.
        assertEquals("将给手机13900000009发送验证码", ((TextView) sendCode.findViewById(android.R.id.message)).getText().toString());
        Screens.offline(b, sendCode.getButton(DialogInterface.BUTTON_POSITIVE)::performClick);
        // Clicked again to get a fresh dialog after the offline attempt.
        number.findViewById(R.id.rl_passWord_number).performClick();
        sendCode = (AlertDialog) ShadowDialog.getLatestDialog();
        sendCode.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.waitFor(() -> shadowOf(number).peekNextStartedActivity() != null);
        MoyifiPassWordActivity pass = Robolectric.buildActivity(MoyifiPassWordActivity.class, shadowOf(number).getNextStartedActivity()).setup().get();
        ((EditText) pass.findViewById(R.id.et_yzCode_modify)).setText(code(b, "13900000009", "pass"));
        ((EditText) pass.findViewById(R.id.et_newPass_modifi)).setText("newpass9");
        Screens.offline(b, pass.findViewById(R.id.tv_confirmPass_modifi)::performClick);
        pass.findViewById(R.id.tv_confirmPass_modifi).performClick();
        // Waits on the stored password, since no screen change marks success here.
        TestBackend.waitFor(() -> "newpass9".equals(m.get("password")));

        // Starts from no saved login, so userid can only come from the logins below: the old
        // password 123456 must fail, and the new one must give member 1.
        Screens.loginPrefs().edit().clear().commit();
        Screens.logIn("13900000009", "123456");
        TestBackend.waitFor(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
        Screens.logIn("13900000009", "newpass9");
        TestBackend.waitFor(() -> "1".equals(Screens.loginPrefs().getString("userid", "")));
    }

    @Test
    public void aBoundMemberGetsNoDialogOnOpeningThenUnbindsAndBindsWeChat() throws Exception {
        Backend b = TestBackend.start();
        Map<String, Object> m = b.store.find("members", "id", "1");
        // The member is bound before the screen opens, so it must show as bound at once without
        // asking anything.
        m.put("wx_openid", "o-member-1");
        m.put("wx_nick", "老王");
        NumberActivity number = logInAndOpenAccount().get();
        CustomSwitch swt = number.findViewById(R.id.swt_btn);
        TextView name = number.findViewById(R.id.tv_name);
        TestBackend.waitFor(() -> "(老王)".equals(name.getText().toString()));
        assertTrue(swt.isChecked());
        // No dialog has been shown at all since opening.
        assertNull(ShadowDialog.getLatestDialog());

        swt.performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // Declining keeps the switch on and closes the dialog without opening another.
        ask.findViewById(R.id.btn_selfdialog_no).performClick();
        assertTrue(swt.isChecked());
        assertSame(ask, ShadowDialog.getLatestDialog());
        assertFalse(ask.isShowing());

        swt.performClick();
        // An unbind that cannot reach the backend leaves the switch on.
        Screens.offline(b, ShadowDialog.getLatestDialog().findViewById(R.id.btn_selfdialog_yes)::performClick);
        assertTrue(swt.isChecked());
        // Keeps the real route so it can be put back after the failing one.
        Backend.Route unbind = b.routes.get("Member/wxOAuthUnbind");
        b.route("Member/wxOAuthUnbind", r -> Backend.fail("解绑失败"));
        swt.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_selfdialog_yes).performClick();
        // The backend's failure message is shown as a toast, and the switch stays on.
        TestBackend.waitFor(() -> "解绑失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(swt.isChecked());
        b.route("Member/wxOAuthUnbind", unbind);
        swt.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_selfdialog_yes).performClick();
        // The name clears once the unbind goes through, and the member row loses wx_openid.
        TestBackend.waitFor(() -> name.getText().toString().isEmpty());
        assertNull(m.get("wx_openid"));
        assertFalse(swt.isChecked());

        // A bind offline leaves the switch off; binding needs no dialog, so one click tries it.
        Screens.offline(b, swt::performClick);
        assertFalse(swt.isChecked());
        swt.performClick();
        TestBackend.waitFor(() -> m.get("wx_openid") != null);
        TestBackend.waitFor(() -> ("(" + m.get("wx_nick") + ")").equals(name.getText().toString()));
        // The backend gives a new binding a nickname beginning with 用户, which the screen shows in
        // brackets.
        assertTrue(Store.string(m, "wx_nick").startsWith("用户"));
        assertTrue(swt.isChecked());
    }
}
