/*
 * Plays one audio url, passed as the "voiceUrl" extra of each start command, through a single
 * static MediaPlayer. onStartCommand swaps in a fresh player and hands the url to qithuan, which
 * sets the stream type and source, prepares asynchronously and starts playback from the prepared
 * callback.
 */
package com.gartalor.yunmu.yunmu.homefragment.Service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import java.io.IOException;

public class VoicePlayService extends Service {
    /**
     * Static, so the player outlives this service instance and the next start command can still
     * reach and release it.
     */
    private static MediaPlayer player = null;
    public VoicePlayService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    /**
     * Only logs the current player reference.
     */
    private void getPlayer() {



        Log.e("调试player",""+player);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command replaces the shared player with a fresh one in the idle state, which
        // setDataSource needs; the previous instance is released, which also stops it.
        if (player != null) {
            player.release();
        }
        player = new MediaPlayer();
        Log.e("调试运行","onStartCommand");


        String voice = intent.getStringExtra("voiceUrl");
        qithuan(voice);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * An IOException from setDataSource is printed and not rethrown, so preparation is still
     * attempted.
     */
    private void qithuan(String voice) {
        Log.e("voice",voice);

        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            player.setDataSource(voice);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // prepareAsync returns at once, keeping the service's main thread free while the stream
        // loads; playback begins only in onPrepared.
        player.prepareAsync();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                player.start();
                Log.e("开始","开始");
            }
        });
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is driven only by start commands.
        return null;
    }
}
