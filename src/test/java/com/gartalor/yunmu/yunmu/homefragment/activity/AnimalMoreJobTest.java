/*
 * Checks the daily-voice list screen against the test backend, and the two voice services against
 * Robolectric's media player shadow. The list test seeds voice articles, waits for the first page,
 * then pages on with a pull up, first offline and then online, and opens a row. The service test
 * sends commands through startCommand with an "action" extra and moves the main looper's clock to
 * end a clip. It records every MediaPlayer as it is created, so the player of each fresh service
 * can be checked by its index.
 */
package com.gartalor.yunmu.yunmu.homefragment.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.Screens;
import com.gartalor.yunmu.yunmu.TestBackend;
import com.gartalor.yunmu.yunmu.homefragment.Service.VoicePlayService;
import com.gartalor.yunmu.yunmu.homefragment.Service.VoiceService;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.State.END;
import static org.robolectric.shadows.ShadowMediaPlayer.State.PAUSED;
import static org.robolectric.shadows.ShadowMediaPlayer.State.STARTED;

@RunWith(RobolectricTestRunner.class)
public class AnimalMoreJobTest {

    @Test
    public void listsTheDailyVoicesPagedAndOpensOne() throws Exception {
        Backend b = TestBackend.start();
        // Fourteen articles with a voice url are added to those the backend already holds.
        for (int i = 1; i <= 14; i++) {
            b.store.insert("articles", Backend.map("member_id", "2", "title", "畜声" + i, "voice", "http://www.farm-news.example/uploads/v" + i + ".mp3"));
        }
        AnimalMoreActivity a = Screens.open(AnimalMoreActivity.class, new Intent());
        ListView list = a.findViewById(R.id.lv_article_home);
        // A first page of 15 rows reaches past the 14 inserted here. Row 0 is 畜声14, so the newest
        // article comes first.
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 15);
        // The follower count is the number of rows in the members table followed by "人".
        assertEquals(b.store.table("members").size() + "人", Screens.text(a, R.id.tv_attention_num));
        assertEquals("畜声14", Screens.text(list.getAdapter().getView(0, null, list), R.id.text_sec));

        // Without the network the next page says so and is asked for again on the next pull.
        PullToRefreshScrollView scroll = a.findViewById(R.id.pull_scrollView);
        // Going offline before the pull makes the next page's request fail.
        TestBackend.offline();
        Screens.pullUp(scroll);
        // The refresh indicator is cleared after the failure, and only then is the toast read.
        TestBackend.waitFor(() -> !scroll.isRefreshing());
        assertEquals("网络异常，请检查网络!", ShadowToast.getTextOfLatestToast());
        TestBackend.useBackend(b.port);
        Screens.pullUp(scroll);
        // Sixteen rows after the second pull show that the page that failed was asked for again,
        // not skipped.
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 16);
        assertEquals("冬季猪舍保温的五个要点", Screens.text(list.getAdapter().getView(15, null, list), R.id.text_for));

        // Row 15 is the backend's own article "1", so the click must open it with articleId "1".
        list.performItemClick(null, 15, 15);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(HomeArticleActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("articleId"));
    }

    @Test
    public void voiceServicePlaysTheListPausesResumesAndShowsItsNotification() throws Exception {
        Backend b = TestBackend.start();
        // keepUpload stores the logo's bytes and returns the url the service is given as its cover
        // image.
        String cover = b.keepUpload("cover.png", Files.readAllBytes(Paths.get("src/main/res/drawable/logo.png")));
        String one = "http://www.farm-news.example/uploads/voice1.mp3", two = "http://www.farm-news.example/uploads/voice3.mp3";
        List<MediaPlayer> players = new ArrayList<>();
        // Players are added in the order they are created, so index 0 is the first service's
        // player, and later indexes belong to the restart and to VoicePlayService.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Each clip is 1000 ms long with no preparation delay, so a clip ends once the clock
        // passes 1000 ms.
        for (String url : Arrays.asList(one, two)) ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));

        // An earlier run of the app stored the url it played last; this run's player is new.
        RuntimeEnvironment.getApplication().getSharedPreferences("voiceData", Context.MODE_PRIVATE).edit().putString("mVoice", one).commit();
        ReflectionHelpers.setStaticField(VoiceService.class, "mMediaPlayer", null);
        // The assertions below show the actions: "1" starts the list, "2" pauses and "3" resumes.
        Intent play = new Intent().putCharSequenceArrayListExtra("voiceArray", new ArrayList<CharSequence>(Arrays.asList(one, two)))
                .putExtra("voiceUrl", one).putExtra("mImages", cover).putExtra("mTitle", "每日畜声").putExtra("action", "1");
        // startCommand takes flags 0 and a start id. Later commands use ids 2 and 3 on the same
        // service instance.
        ServiceController<VoiceService> service = Robolectric.buildService(VoiceService.class, play).create().startCommand(0, 1);
        ShadowMediaPlayer player = shadowOf(players.get(0));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The service's notification has id 200, and it appears only after the player has started.
        TestBackend.waitFor(() -> shadowOf(nm).getNotification(200) != null);
        assertEquals(STARTED, player.getState());
        Notification shown = shadowOf(nm).getNotification(200);
        Context app = RuntimeEnvironment.getApplication();
        // contentView is a RemoteViews, and applying it inflates real views from which the title
        // can be read.
        assertEquals("每日畜声", Screens.text(shown.contentView.apply(app, new FrameLayout(app)), R.id.tv_voice_title));

        service.withIntent(new Intent(play).putExtra("action", "2")).startCommand(0, 2);
        assertEquals(PAUSED, player.getState());
        service.withIntent(new Intent(play).putExtra("action", "3")).startCommand(0, 3);
        assertEquals(STARTED, player.getState());

        // The first clip ends: the second plays.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // 1100 ms of clock passes the 1000 ms clip, so completion fires. The same player moves on
        // to the second url, and the stored "mVoice" follows it.
        assertEquals(DataSource.toDataSource(two), player.getDataSource());
        assertEquals(STARTED, player.getState());
        assertEquals(two, app.getSharedPreferences("voiceData", Context.MODE_PRIVATE).getString("mVoice", ""));

        // After a restart the home screen's play button resumes the stored url: it plays.
        ReflectionHelpers.setStaticField(VoiceService.class, "mMediaPlayer", null);
        // With the static player cleared, action "3" cannot resume an existing player, so the
        // service creates a second player on the url it is given.
        Robolectric.buildService(VoiceService.class, new Intent(play).putExtra("voiceUrl", two).putExtra("action", "3")).create().startCommand(0, 1);
        TestBackend.waitFor(() -> players.size() == 2 && shadowOf(players.get(1)).getState() == STARTED);
        assertEquals(DataSource.toDataSource(two), shadowOf(players.get(1)).getDataSource());

        // VoicePlayService plays a single url; each new url goes to a new player.
        ServiceController<VoicePlayService> once = Robolectric.buildService(VoicePlayService.class, new Intent().putExtra("voiceUrl", one)).create().startCommand(0, 1);
        TestBackend.waitFor(() -> players.size() == 3 && shadowOf(players.get(2)).getState() == STARTED);
        assertEquals(DataSource.toDataSource(one), shadowOf(players.get(2)).getDataSource());
        once.withIntent(new Intent().putExtra("voiceUrl", two)).startCommand(0, 2);
        TestBackend.waitFor(() -> players.size() == 4 && shadowOf(players.get(3)).getState() == STARTED);
        // END is the shadow's state after release(), so the earlier player was released when the
        // second url came.
        assertEquals(END, shadowOf(players.get(2)).getState());
    }
}
