package com.gartalor.yunmu.yunmu;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gartalor.yunmu.yunmu.userfragment.activity.LoginActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/** What the job tests share: a logged-in member, the app or a screen opened by its intent, the texts shown, the gestures of its lists. */
public final class Screens {
    private Screens() {
    }

    /** The member is logged in as the app keeps it: his key at the stand-in and in the "login" prefs. */
    public static void logIn(Backend b, String memberId) {
        String key = "key" + memberId;
        b.store.find("members", "id", memberId).put("key", key);
        loginPrefs().edit().putString("key", key).putString("userid", memberId).commit();
    }

    /** Logs in as the member with this phone (password 123456) and waits until the key is kept. */
    public static void logIn(String phone) throws Exception {
        loginPrefs().edit().clear().commit();
        logIn(phone, "123456");
        TestBackend.waitFor(() -> loginPrefs().getString("key", "").length() > 0);
    }

    /** Opens LoginActivity, types the phone and password and taps log in. */
    public static LoginActivity logIn(String phone, String password) {
        LoginActivity a = open(LoginActivity.class, new Intent());
        ((EditText) a.findViewById(R.id.et_phone_register)).setText(phone);
        ((EditText) a.findViewById(R.id.et_password_login)).setText(password);
        a.findViewById(R.id.tv_login_login).performClick();
        return a;
    }

    public static SharedPreferences loginPrefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE);
    }

    /** Starts the app from the launcher on a device whose location is known. */
    public static ActivityController<MainActivity> launch() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(30.27);
        here.setLongitude(120.13);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        return Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    public static String text(View v, int id) {
        return text(v.findViewById(id));
    }

    public static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** The texts that a row of the list shows, as its adapter makes it. */
    public static String row(ListView list, int i) {
        return texts(list.getAdapter().getView(i, null, list));
    }

    static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /** What a list reports when the user has scrolled to its end and let go. */
    public static void scrollToEnd(AbsListView list) {
        AbsListView.OnScrollListener l = ReflectionHelpers.getField(list, "mOnScrollListener");
        int n = list.getAdapter().getCount();
        l.onScroll(list, n - 3, 3, n);
        l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Takes the step while the stand-in cannot be reached: the screen says the network failed (the app's toast); then the network is back. */
    public static void offline(Backend b, Runnable step) throws Exception {
        ShadowToast.reset();
        TestBackend.offline();
        step.run();
        TestBackend.waitFor(() -> "网络异常，请检查网络!".equals(ShadowToast.getTextOfLatestToast()));
        TestBackend.useBackend(b.port);
    }

    /** Scrolled to its end, a finger drags the view upwards: PullToRefresh's pull up. */
    public static void pullUp(PullToRefreshBase<?> v) {
        View inner = v.getRefreshableView();
        for (int i = 0; i < 20; i++) {
            if (inner instanceof ScrollView) ((ScrollView) inner).fullScroll(View.FOCUS_DOWN);
            if (inner instanceof ListView) ((ListView) inner).scrollListBy(inner.getHeight());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        long t = SystemClock.uptimeMillis();
        int y = v.getHeight() - 8;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (; y > 8; y -= 20) v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000 - y, MotionEvent.ACTION_MOVE, 100, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, y, 0));
    }
}
