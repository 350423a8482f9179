package com.gartalor.yunmu.yunmu.userfragment.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.gartalor.yunmu.yunmu.TestBackend;

/** Logs in through LoginActivity and reads lists as shown, for the follows, messages, favourites and points jobs. */
final class SocialScreens {
    private SocialScreens() {
    }

    /** Logs in as the member with this phone (password 123456) and waits until the key is kept. */
    static void logIn(String phone) throws Exception {
        LoginJobTest.loginPrefs().edit().clear().commit();
        LoginJobTest.logIn(phone, "123456");
        TestBackend.waitFor(() -> LoginJobTest.loginPrefs().getString("key", "").length() > 0);
    }

    /** The texts that a row of the list shows, as its adapter makes it. */
    static String row(ListView list, int i) {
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
}
