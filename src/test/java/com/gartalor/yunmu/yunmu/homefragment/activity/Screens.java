package com.gartalor.yunmu.yunmu.homefragment.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;

/** What the home side's job tests share: a logged-in member, a screen opened by its intent, the gestures of its lists. */
final class Screens {
    private Screens() {
    }

    /** The member is logged in as the app keeps it: his key at the stand-in and in the "login" prefs. */
    static void logIn(Backend b, String memberId) {
        String key = "key" + memberId;
        b.store.find("members", "id", memberId).put("key", key);
        RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit()
                .putString("key", key).putString("userid", memberId).commit();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** What a list reports when the user has scrolled to its end and let go. */
    static void scrollToEnd(AbsListView list) {
        AbsListView.OnScrollListener l = ReflectionHelpers.getField(list, "mOnScrollListener");
        int n = list.getAdapter().getCount();
        l.onScroll(list, n - 3, 3, n);
        l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** A finger scrolling the view to its end, then dragging it up by most of the screen and letting go. */
    static void pullUp(PullToRefreshBase<?> v) {
        v.getRefreshableView().scrollTo(0, Integer.MAX_VALUE >> 2);
        long t = SystemClock.uptimeMillis();
        int y = v.getHeight() - 10;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int i = 1; i <= 30; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y - i * 40, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 100, y - 1200, 0));
    }
}
