/*
 * Checks login. A valid login stores the member's key, id, phone and nickname in the login
 * preferences, sends the saved push registration id to the backend, and closes the screen. A
 * malformed phone number is refused on the device, and nothing is sent.
 */
package com.gartalor.yunmu.yunmu.userfragment.activity;

import android.content.Context;
import android.content.SharedPreferences;

import com.gartalor.yunmu.yunmu.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.Backend;
import backend.Store;

import static com.gartalor.yunmu.yunmu.Screens.logIn;
import static com.gartalor.yunmu.yunmu.Screens.loginPrefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    @Test
    public void logsInKeepsTheKeyAndSendsThePushId() throws Exception {
        Backend b = TestBackend.start();
        // MyReceiver keeps the JPush registration id here.
        RuntimeEnvironment.getApplication().getSharedPreferences("jpush", Context.MODE_PRIVATE).edit().putString("JPushRId", "rid-170").commit();
        LoginActivity a = logIn("13800000001", "123456");
        Map<String, Object> m = b.store.find("members", "mobile", "13800000001");
        // The id reaches the member row only after the login call, so the test waits for it.
        TestBackend.waitFor(() -> "rid-170".equals(m.get("registration_id")));
        SharedPreferences login = loginPrefs();
        assertEquals(Store.string(m, "key"), login.getString("key", ""));
        // Checked both ways so that an empty key on both sides cannot pass.
        assertTrue(login.getString("key", "").length() > 0);
        assertEquals("1", login.getString("userid", ""));
        assertEquals("13800000001", login.getString("mobile", ""));
        assertEquals("老王养殖", login.getString("nickname", ""));
        assertTrue(a.isFinishing());
    }

    @Test
    public void aWrongPhoneShowsTheToastAndSendsNothing() throws Exception {
        Backend b = TestBackend.start();
        // Ten digits instead of eleven.
        LoginActivity a = logIn("2380000000", "123456");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // Gives any request the screen might have sent 300 ms to reach the backend before checking
        // that none came.
        Thread.sleep(300);
        assertTrue(b.calls.isEmpty());
        assertFalse(a.isFinishing());
    }
}
