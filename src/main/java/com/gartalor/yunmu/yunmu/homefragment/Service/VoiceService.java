/*
 * Plays a list of audio urls on one static MediaPlayer and shows an ongoing notification with
 * play/pause and close buttons. Each start command brings the url list, the chosen url, an image
 * url, a title and an action code; SharedPreferences "voiceData" key "mVoice" records which url
 * the player holds, so a repeated url is not reloaded. creatPlayer prepares and starts a url, and
 * voiceData installs a completion listener that advances playNum through voiceArray and re-arms
 * itself. set downloads the image off the main thread and cusNotifyCation rebuilds notification
 * 200, whose buttons reach ButtonBroadcastReceiver as broadcasts.
 */
package com.gartalor.yunmu.yunmu.homefragment.Service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.utils.BaseTools;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class VoiceService extends Service {
    /**
     * Replaced with a new RemoteViews on every notification rebuild.
     */
    RemoteViews mRemoteViews;
    /**
     * Static and created only when null, so a recreated service keeps using the same player and
     * whatever url it holds.
     */
    private static MediaPlayer mMediaPlayer = null;
    public NotificationManager mNotificationManager;
    private ButtonBroadcastReceiver bReceiver;
    public static final String ACTION_BUTTON = "com.notifications.intent.action.ButtonClick";
    public static final String INTENT_BUTTONID_TAG = "ButtonId";
    public static final int BUTTON_PLAY_ID = 1;
    public static final int BUTTON_CLOSE_ID = 3;
    /**
     * Flipped only by the notification's play button; it picks which play icon the notification
     * shows.
     */
    public boolean isPaused = false;
    /**
     * Index in voiceArray of the url playing now; it keeps its old value when a start command's
     * url is not in the list.
     */
    int playNum = 1;
    ArrayList<CharSequence> voiceArray = new ArrayList<>();
    String voiceUrl = "";
    private String mMImages;
    private String mMTitle;

    boolean isLive = false;

    @Override
    public void onCreate() {
        super.onCreate();
        getMsediaPlayer();
        initButtonReceiver();
    }

    private void getMsediaPlayer() {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            // A new player holds no url yet, whatever an earlier run of the app stored
            getSharedPreferences("voiceData", MODE_PRIVATE).edit().remove("mVoice").commit();
        }
    }

    /**
     * The player must be idle, either new or just reset, for setDataSource to accept the url. set
     * runs from onPrepared, so the notification appears only once playback has started.
     */
    private void creatPlayer(String voice) {
        Log.e("voice", voice);
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        try {
            mMediaPlayer.setDataSource(voice);
        } catch (IOException e) {
            e.printStackTrace();
        }
        mMediaPlayer.prepareAsync();
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mMediaPlayer.start();
                Log.e("开始", "开始");
                set(mMImages);
                Log.e("ing", "现在是第" + playNum + "条");

            }
        });
        Log.e("执行voiceData（）", "执行voiceData（）");
        voiceData();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The action code and voiceArray extras must be present, since the code below calls equals
        // and size on them.
        String action = intent.getStringExtra("action");

        voiceArray = intent.getCharSequenceArrayListExtra("voiceArray");
        Log.e("voiceArray", voiceArray.size() + "");

        voiceUrl = intent.getStringExtra("voiceUrl");

        mMImages = intent.getStringExtra("mImages");
        mMTitle = intent.getStringExtra("mTitle");
        // Finds the chosen url's position, e.g. list [a, b, c] with voiceUrl b sets playNum to 1,
        // so completion then moves on to c.
        if (voiceArray.size() > 0) {
            for (int i = 0; i < voiceArray.size(); i++
                 ) {
                String isPlayUrl = voiceArray.get(i).toString();
                if (voiceUrl.equals(isPlayUrl)) {
                    playNum = i;
                    Log.e("开始播放的",playNum+"");
                    break;
                }
            }
        }

        SharedPreferences voiceData = getSharedPreferences("voiceData", MODE_PRIVATE);
        String mGetVoice = voiceData.getString("mVoice", "");
        // With no url in the player there is nothing to resume, so "3" plays the url as "1" does.
        if (mGetVoice.length() == 0 && action.equals("3")) {
            action = "1";
        }

        // Stored url differs: record the new one and reset the player to idle before loading.
        // Stored url empty: the player is still new and idle, so no reset. Stored url equals
        // voiceUrl: nothing is reloaded and only "2" or "3" below act.
        if (!(mGetVoice.equals(voiceUrl)) && mGetVoice.length() > 0) {
            SharedPreferences.Editor edit = voiceData.edit();
            edit.putString("mVoice", voiceUrl);
            edit.commit();
            mMediaPlayer.reset();
            if (action.equals("1")) {
                creatPlayer(voiceUrl);
            }
        } else if (mGetVoice.length() == 0) {
            SharedPreferences.Editor edit = voiceData.edit();
            edit.putString("mVoice", voiceUrl);
            edit.commit();
            if (action.equals("1")) {
                creatPlayer(voiceUrl);
            }

        }

        // Pause and start act on whatever the player currently holds, so a "3" with an unchanged
        // url resumes the current track.
        if (action.equals("2")) {
            mMediaPlayer.pause();
        } else if (action.equals("3")) {
            mMediaPlayer.start();
        }


        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * On each completion, while a next entry exists, resets the player, loads voiceArray[playNum],
     * stores that url in "mVoice" and prepares it asynchronously. E.g. three urls from playNum 0
     * play 0, 1, 2; at playNum 2 the test 2 < 2 fails and playback stops.
     */
    private void voiceData() {
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.e("播放完毕", "播放完毕");
                if (voiceArray.size() > 0 && playNum < voiceArray.size() - 1) {
                    playNum++;
                    Log.e("playNum",playNum+"");

                    mMediaPlayer.reset();
                    mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                    try {
                        mMediaPlayer.setDataSource(voiceArray.get(playNum).toString());

                        // Keeps "mVoice" in step with the track now loaded, so a later start
                        // command for this url is treated as already playing.
                        SharedPreferences voiceData = getSharedPreferences("voiceData", MODE_PRIVATE);
                        SharedPreferences.Editor edit = voiceData.edit();
                        edit.putString("mVoice", voiceArray.get(playNum).toString());
                        edit.commit();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mMediaPlayer.prepareAsync();
                    mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mMediaPlayer.start();
                            Log.e("开始", "开始");
                        }
                    });
                    // Installs a fresh completion listener for the newly loaded track, continuing
                    // the chain.
                    voiceData();
                    set(mMImages);
                }

            }
        });
    }


    /**
     * Downloads the image on an AsyncTask worker with a six-second connect timeout; only an HTTP
     * 200 body is decoded. Any failure yields null, and then no notification is posted.
     */
    public void set(String urlStr) {
        AsyncTask<String, Void,
                Bitmap> task = new AsyncTask<String, Void,
                Bitmap>() {
            @Override
            protected Bitmap doInBackground(String... params) {
                HttpURLConnection conn;
                Bitmap bitmap = null;
                try {
                    URL url = new URL(params[0]);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(6 * 1000);
                    conn.setDoInput(true);
                    conn.setUseCaches(false);
                    conn.connect();
// 状态码
                    int code = conn.getResponseCode();

                    if (code == HttpURLConnection.HTTP_OK) {
// 获取服务器端返回的流
                        InputStream is = conn.getInputStream();
                        bitmap = BitmapFactory.decodeStream(is);
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return bitmap;
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                super.onPostExecute(result);
                if (result != null) {
                    cusNotifyCation(result);
                }
            }
        };
        task.execute(urlStr);
    }

    /**
     * Builds the whole notification anew each time. On GINGERBREAD or older the control row is
     * hidden; otherwise the play button shows voice_start while paused and voice_stop while
     * playing.
     */
    private void cusNotifyCation(Bitmap bitmap) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        mRemoteViews = new RemoteViews(getPackageName(), R.layout.notify_custem_view);
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mRemoteViews.setImageViewBitmap(R.id.img_voice_pic, bitmap);
        mRemoteViews.setTextViewText(R.id.tv_voice_title, mMTitle);
        if (BaseTools.getSystemVersion() <= Build.VERSION_CODES.GINGERBREAD) {
            mRemoteViews.setViewVisibility(R.id.ll_custom_voice, View.GONE);
        } else {
            mRemoteViews.setViewVisibility(R.id.ll_custom_voice, View.VISIBLE);
            if (isPaused) {
                mRemoteViews.setImageViewResource(R.id.img_voice_play, R.drawable.voice_start);
            } else {
                mRemoteViews.setImageViewResource(R.id.img_voice_play, R.drawable.voice_stop);
            }
        }
        //点击播放
        Intent buttonIntent = new Intent(ACTION_BUTTON);
        buttonIntent.putExtra(INTENT_BUTTONID_TAG, BUTTON_PLAY_ID);
// 这里加了广播，所及INTENT的必须用getBroadcast方法
        PendingIntent intent_play = PendingIntent.getBroadcast(this, BUTTON_PLAY_ID, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mRemoteViews.setOnClickPendingIntent(R.id.img_voice_play, intent_play);

        //点击取消

        buttonIntent.putExtra(INTENT_BUTTONID_TAG, BUTTON_CLOSE_ID);
        PendingIntent intent_close = PendingIntent.getBroadcast(this, BUTTON_CLOSE_ID, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mRemoteViews.setOnClickPendingIntent(R.id.img_voice_no, intent_close);
        builder.setContent(mRemoteViews)
                .setContentIntent(getDefalutIntent(Notification.FLAG_ONGOING_EVENT))
                .setWhen(System.currentTimeMillis())
                .setTicker("正在播放")
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setOngoing(true)
                .setSmallIcon(R.drawable.logo);
        // The fixed id 200 makes each rebuild replace the same notification, and the close button
        // cancels it by that id.
        Notification notify = builder.build();
        notify.flags = Notification.FLAG_ONGOING_EVENT;
        mNotificationManager.notify(200, notify);
    }


    /**
     * Registered at runtime in onCreate, so the receiver lives only as long as this service;
     * onDestroy unregisters it.
     */
    public void initButtonReceiver() {
        bReceiver = new ButtonBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_BUTTON);
        registerReceiver(bReceiver, intentFilter);
    }

    public class ButtonBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_BUTTON)) {
                // A missing button extra defaults to 0, which matches neither case, so such a
                // broadcast is ignored.
                int buttonId = intent.getIntExtra(INTENT_BUTTONID_TAG, 0);
                switch (buttonId) {
                    case BUTTON_PLAY_ID:
                        //更换icon
                        isPaused = !isPaused;
                        if (isPaused) {
                            mMediaPlayer.pause();
                        } else {
                            mMediaPlayer.start();
                        }
                        set(mMImages);
                        break;

                    // Removes notification 200 and pauses playback, leaving the track loaded in
                    // the player.
                    case BUTTON_CLOSE_ID:
                        mNotificationManager.cancel(200);
                        mMediaPlayer.pause();
                        break;
                }
            }
        }
    }

    /**
     * Wraps an empty activity Intent with request code 1, used as the notification's content
     * intent.
     */
    public PendingIntent getDefalutIntent(int flags) {
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, new Intent(), flags);
        return pendingIntent;
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Null means clients cannot bind; only start commands control playback.
        return null;
    }

    @Override
    public void onDestroy() {
        Log.e("onDestroy", "onDestroy");

        // The null check covers a destroy before onCreate registered the receiver, since
        // unregistering an unknown receiver throws.
        if (bReceiver != null) {
            unregisterReceiver(bReceiver);
        }
        super.onDestroy();
    }
}
