/*
 * Handles JPush broadcasts: it saves the registration id, turns custom messages into local
 * notifications, and opens MainActivity when a pushed notification is tapped. onReceive dispatches
 * on the intent action and sends custom messages to processCustomMessage. That method reads the
 * extras JSON of the message to decide which screen the notification opens and which ids it
 * passes. The parsed type and ids live in fields that each processed message overwrites.
 */
package com.gartalor.yunmu.yunmu.homefragment.Receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.gartalor.yunmu.yunmu.MainActivity;
import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.homefragment.activity.ArticleCommentActivity;
import com.gartalor.yunmu.yunmu.homefragment.activity.HomeArticleActivity;
import com.gartalor.yunmu.yunmu.userfragment.activity.QAActivity;

import org.json.JSONException;
import org.json.JSONObject;

import static android.content.ContentValues.TAG;

public class MyReceiver extends BroadcastReceiver {
    /**
     * mType starts as ""; if parsing fails before "type" is read, it keeps its earlier value, and
     * the id fields likewise hold the last values that were read successfully.
     */
    private String mData, mType = "", mArticle_id, mComm_id, mAnswer_id;

    private NotificationManager notifyManager = null;
    private NotificationCompat.Builder notifyBuilder = null;


    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Log.d(TAG, "onReceive - " + intent.getAction());

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            // Stores the id under "JPushRId" in the "jpush" preferences for other code to read;
            // commit writes it synchronously.
            SharedPreferences share = context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
            String mJPushRId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            SharedPreferences.Editor edit = share.edit();
            edit.putString("JPushRId", mJPushRId);
            edit.commit();
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + mJPushRId);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "收到了自定义消息。消息内容是：" + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            processCustomMessage(context, bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "收到了通知");
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d(TAG, "用户点击打开了通知");
            Intent i = new Intent(context, MainActivity.class);
            // NEW_TASK is required because a receiver's context is not an activity.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        } else {
            Log.d(TAG, "Unhandled intent - " + intent.getAction());
        }
    }

    // Builds a notification from a custom message; its extras decide which screen opens on tap
    private void processCustomMessage(Context context, Bundle bundle) {
        // The millisecond time cast to int keeps only its low 32 bits and may be negative; because
        // the ids differ, each message becomes a separate notification instead of replacing the
        // last one.
        int notifyID = (int)System.currentTimeMillis();
        notifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notifyBuilder = new NotificationCompat.Builder(context);
        // DEFAULT_ALL applies the default sound, vibration and lights.
        notifyBuilder.setDefaults(Notification.DEFAULT_ALL);
        notifyBuilder.setSmallIcon(R.drawable.logo);

        String title = bundle.getString(JPushInterface.EXTRA_TITLE);
        String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);

        // Declared outside the try so the type branches below can read the ids from it.
        JSONObject object = null;
        try {
            object = new JSONObject(extras);
            String top = object.getString("top");
            mType = object.getString("type");
            // The title and text are set only when "top" is "1"; otherwise the notification
            // carries just the icon and the defaults.
            if (top.equals("1")) {
                notifyBuilder.setContentTitle(title)
                        .setSmallIcon(R.drawable.logo)
                        .setContentText(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Only the three known types post a notification; an empty or unknown type posts none.
        if (mType.length() > 0) {
            if (mType.equals("article_show")) {
                try {
                    mArticle_id = object.getString("article_id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(context, HomeArticleActivity.class);
                intent.putExtra("articleId", mArticle_id);
                intent.putExtra("turn","false");
                // The request code is a random value from 0 to 99. With flags 0, a code and target
                // that match an earlier pending one return that earlier PendingIntent with its old
                // extras, so distinct codes keep each notification's ids apart.
                PendingIntent pt = PendingIntent.getActivity(context, (int) (Math.random() * 100), intent, 0);
                notifyBuilder.setContentIntent(pt);
                Notification build = notifyBuilder.build();
                // AUTO_CANCEL removes the notification once the user taps it.
                build.flags |= Notification.FLAG_AUTO_CANCEL;
                notifyManager.notify(notifyID, build);
            } else if (mType.equals("article_comment")) {
                try {
                    // Opening a comment needs both ids; if a key is missing, the exception leaves
                    // that field with its previous value.
                    mComm_id = object.getString("comm_id");
                    mArticle_id = object.getString("article_id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(context, ArticleCommentActivity.class);
                Log.e("Comm_Article", mComm_id + "+++" + mArticle_id);
                intent.putExtra("commentId", mComm_id);
                intent.putExtra("articleId", mArticle_id);
                PendingIntent pt = PendingIntent.getActivity(context, (int) (Math.random() * 100), intent, 0);
                notifyBuilder.setContentIntent(pt);
                Notification build = notifyBuilder.build();
                build.flags |= Notification.FLAG_AUTO_CANCEL;
                notifyManager.notify(notifyID, build);
            } else if (mType.equals("user_questions")){
                try {
                    mAnswer_id  = object.getString("answer_id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(context, QAActivity.class);
                // The answer id is passed to the Q&A screen under the key "qAId".
                intent.putExtra("qAId",mAnswer_id);
                Log.e("qDid",mAnswer_id);
                PendingIntent pt = PendingIntent.getActivity(context, (int) (Math.random() * 100), intent, 0);
                notifyBuilder.setContentIntent(pt);
                Notification build = notifyBuilder.build();
                build.flags |= Notification.FLAG_AUTO_CANCEL;
                notifyManager.notify(notifyID, build);
            }
        }
        Log.e("自定义消息", title + "," + message + "," + extras);
    }
}
