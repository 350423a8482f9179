/*
 * Runs the settings screen, SetUpActivity, as member 1 and again logged out. Logged in, the data
 * row opens EditActivity, whose nickname row starts ModifyDataActivity for a result. The new
 * nickname lands in the store, and the result is passed back by hand to refresh the label. The
 * cache row then empties a seeded cache file after a confirm dialog, and sign out finishes the
 * screen with result code 1. Logged out, the data and account rows both start LoginActivity.
 */
package com.gartalor.yunmu.yunmu.userfragment.activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.Screens;
import com.gartalor.yunmu.yunmu.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

    /**
     * Opens settings with an empty intent, and both tests share it.
     */
    static SetUpActivity openSettings() {
        return Screens.open(SetUpActivity.class, new Intent());
    }

    @Test
    public void editsTheNicknameClearsTheCacheAndSignsOut() throws Exception {
        Backend b = TestBackend.start();
        Screens.logIn("13800000001");
        Map<String, Object> m = b.store.find("members", "id", "1");
        // Writes 2048 bytes into picture.cache in the app's cache directory, so the size label
        // starts above "0KB" and the clear has a file to delete.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.cache");
        Files.write(cached.toPath(), new byte[2048]);
        SetUpActivity setUp = openSettings();
        TextView cacheSize = setUp.findViewById(R.id.img_bianji_catch);
        assertNotEquals("0KB", cacheSize.getText().toString());

        setUp.findViewById(R.id.rl_data_setUp).performClick();
        // EditActivity is built from the intent that the data row started on the settings screen.
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, shadowOf(setUp).getNextStartedActivity()).setup().get();
        TextView nick = edit.findViewById(R.id.tv_edit_nick);
        // The intro text comes from the profile reply, so once it shows, the nickname label has
        // been filled too.
        TestBackend.waitFor(() -> "专注生猪养殖二十年".equals(((TextView) edit.findViewById(R.id.tv_edit_intro)).getText().toString()));
        assertEquals("老王养殖", nick.getText().toString());
        edit.findViewById(R.id.rl_edit_nick).performClick();
        // IntentForResult keeps the request intent, which is needed to hand ModifyDataActivity's
        // result back to EditActivity.
        ShadowActivity.IntentForResult forResult = shadowOf(edit).getNextStartedActivityForResult();
        ModifyDataActivity modify = Robolectric.buildActivity(ModifyDataActivity.class, forResult.intent).setup().get();
        ((EditText) modify.findViewById(R.id.et_context)).setText("王家牧场");
        modify.findViewById(R.id.tv_data_ok).performClick();
        // This waits on the store's member map itself, proving the change was sent and saved.
        TestBackend.waitFor(() -> "王家牧场".equals(m.get("nickname")));
        // Robolectric does not carry a result between activities built apart, so the code and
        // intent are delivered to EditActivity here.
        shadowOf(edit).receiveResult(forResult.intent, shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());
        assertEquals("王家牧场", nick.getText().toString());

        setUp.findViewById(R.id.rl_catch_setUp).performClick();
        // Confirming in the latest dialog clears the cache.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_customdialog_message_chack).performClick();
        // The size label is already "0KB" right after the tap, before the toast is awaited.
        assertEquals("0KB", cacheSize.getText().toString());
        TestBackend.waitFor(() -> "清除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(cached.exists());

        setUp.findViewById(R.id.tv_signOut).performClick();
        Dialog signOut = ShadowDialog.getLatestDialog();
        signOut.findViewById(R.id.btn_selfdialog_yes).performClick();
        // Sign out sets result code 1, which the Me tab test forwards to MainActivity.
        assertEquals(1, shadowOf(setUp).getResultCode());
        assertTrue(setUp.isFinishing());
    }

    @Test
    public void loggedOutTheDataAndAccountRowsOpenLogin() {
        SetUpActivity setUp = openSettings();
        setUp.findViewById(R.id.rl_data_setUp).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(setUp).getNextStartedActivity().getComponent().getClassName());
        setUp.findViewById(R.id.rl_number_setUp).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(setUp).getNextStartedActivity().getComponent().getClassName());
    }
}
