/*
 * Sends the push client's broadcasts to the app's own package and checks how the app's receiver
 * handles each one. A registration broadcast stores its id in the "jpush" prefs. A message
 * broadcast posts one notification, and tapping it opens the screen that the message's "type"
 * names, with the id that screen needs. A notification-opened broadcast starts MainActivity. Each
 * push idles the main looper, so the receiver has finished before the test reads notifications,
 * prefs or started activities.
 */
package com.gartalor.yunmu.yunmu.homefragment.Receiver;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.gartalor.yunmu.yunmu.MainActivity;
import com.gartalor.yunmu.yunmu.homefragment.activity.ArticleCommentActivity;
import com.gartalor.yunmu.yunmu.homefragment.activity.HomeArticleActivity;
import com.gartalor.yunmu.yunmu.userfragment.activity.QAActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushJobTest {

    /** The push client hands the app a broadcast. */
    static void push(String action, Bundle extras) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits delivery to this app's receivers, and putExtras copies the bundle in
        // the form the push client would send it.
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()).putExtras(extras));
        // Broadcasts are delivered on the main looper, so the receiver only runs once the looper
        // is idled here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        Thread.sleep(10); // MyReceiver numbers each notification by the time in milliseconds
    }

    @Test
    public void keepsTheIdPostsNotificationsThatOpenTheirScreensAndOpensTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bundle id = new Bundle();
        id.putString(JPushInterface.EXTRA_REGISTRATION_ID, "rid-8");
        // The registration id must end up under "JPushRId", where the assert below reads it.
        push(JPushInterface.ACTION_REGISTRATION_ID, id);
        assertEquals("rid-8", app.getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("JPushRId", ""));

        // Each row holds the message type, the extra JSON fields it carries, the activity its
        // notification must open, the extra key that activity reads, and its expected value. For
        // example, article_comment carries comm_id 2, so ArticleCommentActivity must get commentId
        // "2".
        String[][] messages = {
                {"article_show", "\"article_id\":\"4\"", HomeArticleActivity.class.getName(), "articleId", "4"},
                {"article_comment", "\"article_id\":\"1\",\"comm_id\":\"2\"", ArticleCommentActivity.class.getName(), "commentId", "2"},
                {"user_questions", "\"answer_id\":\"3\"", QAActivity.class.getName(), "qAId", "3"}};
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (String[] m : messages) {
            Bundle message = new Bundle();
            message.putString(JPushInterface.EXTRA_TITLE, "云牧 " + m[0]);
            message.putString(JPushInterface.EXTRA_MESSAGE, "您有新的消息");
            // For the first row this builds {"top":"1","type":"article_show","article_id":"4"}.
            message.putString(JPushInterface.EXTRA_EXTRA, "{\"top\":\"1\",\"type\":\"" + m[0] + "\"," + m[1] + "}");
            // The notifications posted before this push are taken away from those posted after it,
            // which leaves the one this message added; get(0) fails if none was posted.
            List<Notification> posted = new ArrayList<>(shadowOf(manager).getAllNotifications());
            push(JPushInterface.ACTION_MESSAGE_RECEIVED, message);
            List<Notification> now = new ArrayList<>(shadowOf(manager).getAllNotifications());
            now.removeAll(posted);
            Notification n = now.get(0);
            assertEquals("云牧 " + m[0], n.extras.getString(Notification.EXTRA_TITLE));
            // Sending the content intent starts its activity, which Robolectric records on the
            // application's shadow.
            n.contentIntent.send();
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(m[2], opened.getComponent().getClassName());
            assertEquals(m[4], opened.getStringExtra(m[3]));
        }
        // Three messages leave three notifications, so no message replaced an earlier one.
        assertEquals(3, shadowOf(manager).getAllNotifications().size());
        // A message not put on top is posted too, with the app's icon as every other.
        Bundle plain = new Bundle();
        // This message has no title or text extras and top "0", yet it must still be posted.
        plain.putString(JPushInterface.EXTRA_EXTRA, "{\"top\":\"0\",\"type\":\"article_show\",\"article_id\":\"5\"}");
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, plain);
        assertEquals(4, shadowOf(manager).getAllNotifications().size());
        for (Notification n : shadowOf(manager).getAllNotifications()) assertNotNull(n.getSmallIcon());

        push(JPushInterface.ACTION_NOTIFICATION_OPENED, new Bundle());
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // An activity started from a receiver's context needs FLAG_ACTIVITY_NEW_TASK, so the flag
        // bit is checked on its own.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, main.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
