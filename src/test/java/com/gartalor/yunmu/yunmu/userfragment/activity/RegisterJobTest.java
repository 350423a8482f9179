/*
 * Registers a new member in two screens, then logs in with the new account. RegisterNextActivity
 * asks for an SMS code, and the code the backend stored for the phone is typed back. A first tap
 * on next is made offline, and a second one online opens RegisterActivity. There the role
 * spinner's choice reloads the industry spinner before nickname and password are filled in. The
 * test then checks the created members row and the key and userid that login writes to the prefs.
 */
package com.gartalor.yunmu.yunmu.userfragment.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.Screens;
import com.gartalor.yunmu.yunmu.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.Backend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest {

    @Test
    public void registersWithTheSmsCodeRoleAndIndustryThenLogsIn() throws Exception {
        Backend b = TestBackend.start();
        String phone = "19912345678";
        RegisterNextActivity next = Robolectric.buildActivity(RegisterNextActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RegisterNextActivity.class)).setup().get();
        ((EditText) next.findViewById(R.id.et_phone_login)).setText(phone);
        // Asking for the code makes the backend store a sms_codes row keyed by mobile, and the
        // next line reads its code field as what the user would type.
        next.findViewById(R.id.tv_verification_login).performClick();
        TestBackend.waitFor(() -> "验证码发送成功，请注意查收！".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) next.findViewById(R.id.et_password_login)).setText(Store.string(b.store.find("sms_codes", "mobile", phone), "code"));
        // The same tap is made with the network cut first, so a failed attempt must not stop the
        // following online tap from starting the next screen.
        Screens.offline(b, next.findViewById(R.id.tv_next_login)::performClick);
        next.findViewById(R.id.tv_next_login).performClick();
        // peekNextStartedActivity waits without consuming the intent, and getNextStartedActivity
        // then takes it.
        TestBackend.waitFor(() -> shadowOf(next).peekNextStartedActivity() != null);
        Intent started = shadowOf(next).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), started.getComponent().getClassName());

        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, started).setup().get();
        // The role spinner is the view with id spinner_Industry, and the industry spinner is the
        // one with id spinner_style.
        Spinner role = reg.findViewById(R.id.spinner_Industry);
        Spinner industry = reg.findViewById(R.id.spinner_style);
        // Both adapters are filled from replies, so their counts can only be read once each
        // spinner has one.
        TestBackend.waitFor(() -> role.getAdapter() != null && industry.getAdapter() != null);
        assertEquals(3, role.getAdapter().getCount());
        // Choosing role position 1 reloads the industry list, and the wait holds until its first
        // item matches that role's list.
        role.setSelection(1);
        TestBackend.waitFor(() -> "畜牧兽医".equals(industry.getAdapter().getItem(0)));
        industry.setSelection(1);
        // The selection is awaited because the reload can replace the adapter after setSelection.
        TestBackend.waitFor(() -> industry.getSelectedItemPosition() == 1);
        ((EditText) reg.findViewById(R.id.et_userName_register)).setText("新牧人");
        ((EditText) reg.findViewById(R.id.et_password_register)).setText("secret9");
        ((EditText) reg.findViewById(R.id.et_confirmPassword_register)).setText("secret9");
        reg.findViewById(R.id.tv_login_register).performClick();
        TestBackend.waitFor(reg::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> m = b.store.find("members", "mobile", phone);
        assertEquals("新牧人", Store.string(m, "nickname"));
        // As the store shows, role position 1 is saved as role_id "2" and industry position 1 as
        // hy_id "61".
        assertEquals("2", Store.string(m, "role_id"));
        assertEquals("61", Store.string(m, "hy_id"));

        Screens.logIn(phone, "secret9");
        // The waits compare the login prefs with the same members row, so the new account's own id
        // and key must be the ones stored.
        TestBackend.waitFor(() -> Store.string(m, "id").equals(Screens.loginPrefs().getString("userid", "")));
        assertTrue(Screens.loginPrefs().getString("key", "").equals(Store.string(m, "key")));
    }
}
