/*
 * Runs the Me tab of MainActivity logged out, as member 1, and across sign out, using a few shared
 * helpers. meTab launches the app, taps the user tab and waits until the name shows and
 * OkHttpUtils' client has no call running or queued. open taps a row and takes the intent it
 * started, and count tallies store rows whose field is "1". The first test checks counts against
 * the store, each row's target and extras, and the reset after sign out. The other two hold the
 * store's lock so replies arrive after the app is destroyed or the tab is left, then check what
 * those late replies did.
 */
package com.gartalor.yunmu.yunmu.userfragment.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.gartalor.yunmu.yunmu.MainActivity;
import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.Screens;
import com.gartalor.yunmu.yunmu.TestBackend;
import com.gartalor.yunmu.yunmu.userfragment.activity.AttentionOrFansActivity;
import com.gartalor.yunmu.yunmu.userfragment.activity.GiveMoneyActivity;
import com.gartalor.yunmu.yunmu.userfragment.activity.LoginActivity;
import com.gartalor.yunmu.yunmu.userfragment.activity.MessageActivity;
import com.gartalor.yunmu.yunmu.userfragment.activity.MoneyOutActivity;
import com.gartalor.yunmu.yunmu.userfragment.activity.MyArticleActivity;
import com.gartalor.yunmu.yunmu.userfragment.activity.MyCollect;
import com.gartalor.yunmu.yunmu.userfragment.activity.MyPoints;
import com.gartalor.yunmu.yunmu.userfragment.activity.PersonalCenterActivity;
import com.gartalor.yunmu.yunmu.userfragment.activity.ProfitApplyActivity;
import com.gartalor.yunmu.yunmu.userfragment.activity.SetUpActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import backend.Backend;
import backend.Store;

import static com.gartalor.yunmu.yunmu.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MeTabJobTest {
    /**
     * Order matters: indices 1 to 3 are the attention, fans and visitor rows and 4 to 8 the five
     * screens in the test's array, matching the loops that index ROWS.
     */
    static final int[] ROWS = {R.id.iv_status, R.id.ll_guanzhu, R.id.ll_fensi, R.id.ll_fangwen, R.id.ll_xiaoxi,
            R.id.ll_wenzhang, R.id.ll_shoucang, R.id.ll_jifen, R.id.ll_tixian, R.id.ll_Profit};
    /**
     * There are eight count labels, and the last, tv_numtixian, is the one that shows "0.00" when
     * logged out.
     */
    static final int[] COUNTS = {R.id.tv_guanzhu, R.id.tv_fensi, R.id.tv_fangwen, R.id.tv_nummessage,
            R.id.tv_numwenzhang, R.id.tv_numshoucang, R.id.tv_numjifen, R.id.tv_numtixian};

    /** Opens the app and its Me tab, and waits until the tab shows this name. */
    static MainActivity meTab(String name) throws Exception {
        MainActivity main = Screens.launch().get();
        main.findViewById(R.id.tv_tab_user).performClick();
        // The null check is needed because the tab's views exist only once its fragment has been
        // created.
        TestBackend.waitFor(() -> main.findViewById(R.id.tv_username) != null && name.equals(text(main, R.id.tv_username)));
        // The tab asks twice (on creating its view and on resuming): both replies are shown before the test goes on,
        // as a logged-out reply empties the key in the prefs.
        Dispatcher calls = ((OkHttpClient) ReflectionHelpers.getStaticField(OkHttpUtils.class, "CLIENT")).dispatcher();
        // The dispatcher of OkHttpUtils' static CLIENT is read by reflection, and zero running
        // plus zero queued calls means every request has been answered.
        TestBackend.waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        // Idling the main looper runs the callbacks the finished calls posted, so their effects on
        // views and prefs are in place.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Taps the row and gives the screen it opens (waiting, as the earnings row asks the stand-in first). */
    static Intent open(MainActivity main, int row) throws Exception {
        main.findViewById(row).performClick();
        TestBackend.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the intent, so the next open waits for a new one.
        return shadowOf(main).getNextStartedActivity();
    }

    static int count(Backend b, String table, String field) {
        // Counts the rows where the field equals "1", that is, rows belonging to or aimed at
        // member 1, the member logged in below.
        return b.store.where(table, x -> Store.string(x, field).equals("1")).size();
    }

    @Test
    public void showsDefaultsOrTheMembersCountsOpensEachRowAndSignsOut() throws Exception {
        Backend b = TestBackend.start();
        MainActivity out = meTab("昵称");
        assertEquals("昵称", text(out, R.id.tv_username));
        // For i from 0 to 7, only i == 7 expects "0.00" and the others expect "0".
        for (int i = 0; i < COUNTS.length; i++) assertEquals(i == COUNTS.length - 1 ? "0.00" : "0", text(out, COUNTS[i]));
        // Logged out, every row in ROWS, the profile picture included, starts LoginActivity.
        for (int row : ROWS) assertEquals(LoginActivity.class.getName(), open(out, row).getComponent().getClassName());

        Screens.logIn(b, "1");
        Map<String, Object> m = b.store.find("members", "id", "1");
        MainActivity in = meTab("老王养殖");
        // Expected counts are computed from the store, so they follow whatever data the backend
        // was started with.
        assertEquals(String.valueOf(count(b, "follows", "member_id")), text(in, R.id.tv_guanzhu));
        assertEquals(String.valueOf(count(b, "follows", "to_member_id")), text(in, R.id.tv_fensi));
        assertEquals(String.valueOf(count(b, "visits", "to_member_id")), text(in, R.id.tv_fangwen));
        assertEquals(String.valueOf(count(b, "articles", "member_id")), text(in, R.id.tv_numwenzhang));
        assertEquals(String.valueOf(count(b, "favourites", "member_id")), text(in, R.id.tv_numshoucang));
        assertEquals(Store.string(m, "points"), text(in, R.id.tv_numjifen));

        Intent centre = open(in, R.id.iv_status);
        assertEquals(PersonalCenterActivity.class.getName(), centre.getComponent().getClassName());
        // The profile picture passes the logged-in member's id, "1", as member_id.
        assertEquals("1", centre.getStringExtra("member_id"));
        String[] types = {"attention", "fans", "visitor"};
        for (int i = 0; i < 3; i++) {
            // Rows 1 to 3 all open AttentionOrFansActivity and differ only in the type extra.
            Intent people = open(in, ROWS[1 + i]);
            assertEquals(AttentionOrFansActivity.class.getName(), people.getComponent().getClassName());
            assertEquals(types[i], people.getStringExtra("type"));
        }
        Class<?>[] screens = {MessageActivity.class, MyArticleActivity.class, MyCollect.class, MyPoints.class, MoneyOutActivity.class};
        for (int i = 0; i < screens.length; i++) assertEquals(screens[i].getName(), open(in, ROWS[4 + i]).getComponent().getClassName());
        Intent apply = open(in, R.id.ll_Profit);
        assertEquals(ProfitApplyActivity.class.getName(), apply.getComponent().getClassName());
        // With the store's auth_income at "0", the earnings row opens the apply screen and passes
        // that value along.
        assertEquals("0", apply.getStringExtra("auth_income"));
        m.put("auth_income", "2");
        m.put("is_income", "on");
        // The earnings row asks the backend each time it is tapped, so the new auth_income of "2"
        // and is_income of "on" open GiveMoneyActivity.
        Intent give = open(in, R.id.ll_Profit);
        assertEquals(GiveMoneyActivity.class.getName(), give.getComponent().getClassName());
        assertEquals("on", give.getStringExtra("is_income"));

        Intent settings = open(in, R.id.ll_shezhi);
        SetUpActivity setUp = Robolectric.buildActivity(SetUpActivity.class, settings).setup().get();
        setUp.findViewById(R.id.tv_signOut).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_selfdialog_yes).performClick();
        // Sign out's result code 1 is delivered to MainActivity by hand, since Robolectric does
        // not pass it between separately built activities.
        shadowOf(in).receiveResult(settings, shadowOf(setUp).getResultCode(), shadowOf(setUp).getResultIntent());
        SharedPreferences login = RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE);
        TestBackend.waitFor(() -> "昵称".equals(text(in, R.id.tv_username)));
        assertEquals("", login.getString("key", null));
        // After sign out the key is an empty string rather than missing, and the tab is back to
        // the default name and zero counts.
        assertEquals("0", text(in, R.id.tv_guanzhu));
    }

    @Test
    public void aKeyTheStandInNoLongerKnowsIsDroppedEvenWhenItsReplyComesAfterTheAppWasClosed() throws Exception {
        Backend b = TestBackend.start();
        // Seeds the prefs with a key, "old", that the backend has no member for.
        Screens.loginPrefs().edit().putString("key", "old").commit();
        MainActivity main = meTab("昵称");
        // The tab's reply for the unknown key empties it, so the articles row then leads to login.
        assertEquals("", Screens.loginPrefs().getString("key", null));
        assertEquals(LoginActivity.class.getName(), open(main, R.id.ll_wenzhang).getComponent().getClassName());

        Screens.loginPrefs().edit().putString("key", "old").commit();
        synchronized (b.store) { // the stand-in answers nothing, the home tab's calls too, until the user has left the app
            ActivityController<MainActivity> app = Screens.launch();
            app.get().findViewById(R.id.tv_tab_user).performClick();
            // Launch, tab tap and destroy all happen while the lock is held, so every reply
            // reaches a destroyed activity.
            app.pause().stop().destroy();
        }
        Dispatcher calls = ((OkHttpClient) ReflectionHelpers.getStaticField(OkHttpUtils.class, "CLIENT")).dispatcher();
        TestBackend.waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Once the late replies have run, the key is still cleared although the app was already
        // gone.
        assertEquals("", Screens.loginPrefs().getString("key", null));
    }

    @Test
    public void theTabsReplyArrivingAfterTheUserWentBackHomeIsShownOnTheKeptTab() throws Exception {
        Backend b = TestBackend.start();
        MainActivity main = Screens.launch().get();
        synchronized (b.store) { // the stand-in answers nothing until the user is back on the home tab
            main.findViewById(R.id.tv_tab_user).performClick();
            // Idling after each tap runs the fragment switch before the next one.
            shadowOf(Looper.getMainLooper()).idle();
            main.findViewById(R.id.tv_tab_home).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        Dispatcher calls = ((OkHttpClient) ReflectionHelpers.getStaticField(OkHttpUtils.class, "CLIENT")).dispatcher();
        TestBackend.waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.tv_tab_user).performClick();
        // The name is read right after the tap with no wait, so the reply must have filled the
        // hidden, kept fragment while the home tab was shown.
        assertEquals("昵称", text(main, R.id.tv_username));
    }
}
