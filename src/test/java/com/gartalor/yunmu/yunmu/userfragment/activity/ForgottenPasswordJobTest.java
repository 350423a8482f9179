/*
 * Checks password recovery for the member with phone 13800000002, who is not logged in. A code is
 * sent and then entered to reach the new-password screen, where the password is changed; after
 * that, only the new password logs in. The code is read from the backend's sms_codes row for the
 * phone.
 */
package com.gartalor.yunmu.yunmu.userfragment.activity;

import android.content.Intent;
import android.widget.EditText;

import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.Screens;
import com.gartalor.yunmu.yunmu.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForgottenPasswordJobTest {

    @Test
    public void setsANewPasswordThatAloneLogsIn() throws Exception {
        Backend b = TestBackend.start();
        String phone = "13800000002";
        FindPassWordActivity find = Robolectric.buildActivity(FindPassWordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FindPassWordActivity.class)).setup().get();
        ((EditText) find.findViewById(R.id.et_phone_login)).setText(phone);
        // The code must be in the store before it is read below, hence the wait for the success
        // toast.
        find.findViewById(R.id.tv_verification_login).performClick();
        TestBackend.waitFor(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) find.findViewById(R.id.et_password_login)).setText(Store.string(b.store.find("sms_codes", "mobile", phone), "code"));
        // Tried once under Screens.offline first, so a failure must leave the next button working
        // for the real click.
        Screens.offline(b, find.findViewById(R.id.tv_next_login)::performClick);
        find.findViewById(R.id.tv_next_login).performClick();
        // The update screen is started only after the backend accepts the code.
        TestBackend.waitFor(() -> shadowOf(find).peekNextStartedActivity() != null);
        Intent started = shadowOf(find).getNextStartedActivity();
        assertEquals(UpdatePassActivity.class.getName(), started.getComponent().getClassName());

        UpdatePassActivity update = Robolectric.buildActivity(UpdatePassActivity.class, started).setup().get();
        ((EditText) update.findViewById(R.id.et_password_findpass)).setText("newpass8");
        ((EditText) update.findViewById(R.id.et_confirmPassword_findpass)).setText("newpass8");
        update.findViewById(R.id.tv_login_findpassLogin).performClick();
        TestBackend.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // Success sends the user on to the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(update).getNextStartedActivity().getComponent().getClassName());
        assertEquals("newpass8", Store.string(b.store.find("members", "mobile", phone), "password"));

        // The old password 123456 fails and leaves no userid saved; the new one logs in as member
        // 2.
        Screens.logIn(phone, "123456");
        TestBackend.waitFor(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", Screens.loginPrefs().getString("userid", ""));
        Screens.logIn(phone, "newpass8");
        TestBackend.waitFor(() -> "2".equals(Screens.loginPrefs().getString("userid", "")));
    }
}
