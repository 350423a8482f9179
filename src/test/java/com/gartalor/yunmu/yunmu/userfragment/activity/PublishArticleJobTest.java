/*
 * Drives the publish screen through picking pictures and audio, choosing a cover, promotion
 * points, failures and drafts. Media is a content provider registered under the "media" authority
 * that maps each content Uri the test returns to a file path. pick taps a picker button, chooses a
 * dialog item, records the Uri-to-file mapping, returns the Uri as the activity result and waits
 * for the upload's toast. file and picture write fixture files into the cache directory, and
 * upload turns a stored upload name into its public address. Each test then reads articles and
 * members from the backend store to check what was saved.
 */
package com.gartalor.yunmu.yunmu.userfragment.activity;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.Screens;
import com.gartalor.yunmu.yunmu.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.Backend;

import static com.gartalor.yunmu.yunmu.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PublishArticleJobTest {

    /** The device's media store: the file behind each content Uri that the gallery or the audio picker gives. */
    public static class Media extends ContentProvider {
        /**
         * FILES is static and shared by every test in the class; pick fills it before the result
         * is delivered, and a Uri that was never put gives a row with a null path.
         */
        static final Map<String, String> FILES = new HashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only the DATA column is returned, one row holding the mapped path, whatever
            // projection or selection is asked for.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            c.addRow(new Object[]{FILES.get(uri.toString())});
            return c;
        }

        /**
         * The type and write operations return null or zero.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Writes the given bytes to a cache-directory file of that name, replacing any earlier file,
     * so the audio picker has a real path to upload.
     */
    static File file(String name, byte[] data) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data);
        }
        return f;
    }

    static File picture(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A 60 by 40 bitmap saved as PNG gives a decodable image for the picture picker, which
            // raw bytes would not.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    static Intent pick(Activity a, int button, String uri, File f) throws Exception {
        // Item 1 of the dialog is the picker entry.
        return pick(a, button, 1, uri, f);
    }

    /** Taps the button, takes the dialog's item (1: the picker) and answers what it opens with the file, then waits for the upload's toast. */
    static Intent pick(Activity a, int button, int item, String uri, File f) throws Exception {
        a.findViewById(button).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        // The started intent is captured first so the result can be answered against the same
        // request.
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        // The mapping must be in place before the result arrives, because the screen looks the Uri
        // up through Media while handling it.
        Media.FILES.put(uri, f.getPath());
        // Clearing toasts first makes the wait below end on this upload's toast rather than an
        // earlier one.
        ShadowToast.reset();
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(uri)));
        TestBackend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return asked.intent;
    }

    static String upload(Backend b, String prefix) {
        // Returns the address of the first stored upload whose name starts with the prefix, for
        // example "1_"; if none matches, the test fails.
        for (String name : b.uploads.keySet()) if (name.startsWith(prefix)) return "http://www.farm-news.example/uploads/" + name;
        throw new AssertionError("no upload " + prefix);
    }

    @Test
    public void publishesWithCategoryTextPicturesCoverAudioAndPromotion() throws Exception {
        Backend b = TestBackend.start();
        Screens.logIn("13800000001");
        Robolectric.buildContentProvider(Media.class).create("media");
        // Every media source reports 65 000 ms, which the screen shows as 01:05 (one minute and
        // five seconds).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(65_000, 0));

        Context app = RuntimeEnvironment.getApplication();
        MyArticleActivity mine = Robolectric.buildActivity(MyArticleActivity.class, new Intent(app, MyArticleActivity.class)).setup().get();
        mine.findViewById(R.id.btn_publish).performClick();
        PublishArticleActivity p = Robolectric.buildActivity(PublishArticleActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        RecyclerView chips = p.findViewById(R.id.id_recyclerview_horizontal);
        // The category chips come from the network, and four children means the list has loaded;
        // the chip at index 2 is saved as cat_id "3".
        TestBackend.waitFor(() -> chips.getChildCount() == 4);
        ((EditText) p.findViewById(R.id.et_title)).setText("春季母猪产前护理");
        chips.getChildAt(2).performClick();
        ((EditText) p.findViewById(R.id.et_input)).setText("产前一周逐步减料，防止便秘。");
        p.findViewById(R.id.btn_add).performClick();

        Intent gallery = pick(p, R.id.ib_pic, "content://media/external/images/media/1", picture("sow.png"));
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        pick(p, R.id.ib_pic, "content://media/external/images/media/2", picture("piglets.png"));
        LinearLayout blocks = p.findViewById(R.id.ll_view);
        // Three blocks in order: the text added by btn_add, then the two pictures.
        assertEquals(3, blocks.getChildCount());
        // the first picture, long-pressed, is the cover (not the latest one)
        ShadowToast.reset();
        // Block 1 is the first picture; long-pressing it and choosing item 0 makes it the cover,
        // so images holds only the "1_" upload while the second picture stays a content block at
        // index 2.
        blocks.getChildAt(1).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        TestBackend.waitFor(() -> "success".equals(ShadowToast.getTextOfLatestToast()));

        pick(p, R.id.ib_voice, "content://media/external/audio/media/3", file("call.mp3", new byte[]{1, 2, 3}));
        assertEquals("01:05", text(p.findViewById(R.id.tv_audio_time)));

        p.findViewById(R.id.rl_popularize).performClick();
        // the per-click points typed while the total is still empty
        ((EditText) p.findViewById(R.id.et_one)).setText("5");
        ((EditText) p.findViewById(R.id.et_all)).setText("100");
        p.findViewById(R.id.rl_publish).performClick();
        TestBackend.waitFor(p::isFinishing);

        List<Map<String, Object>> articles = b.store.table("articles");
        Map<String, Object> a = articles.get(articles.size() - 1);
        assertEquals("春季母猪产前护理", a.get("title"));
        assertEquals("3", a.get("cat_id"));
        // images is the cover list with one address, and voice is the audio upload's address.
        assertEquals(List.of(upload(b, "1_")), a.get("images"));
        assertEquals(upload(b, "3_"), a.get("voice"));
        // con_list keeps every block: the text first, and the second picture third with its
        // uploaded address.
        List<?> content = (List<?>) a.get("con_list");
        assertEquals(3, content.size());
        assertEquals("产前一周逐步减料，防止便秘。", ((Map<?, ?>) content.get(0)).get("text"));
        assertEquals(upload(b, "2_"), ((Map<?, ?>) content.get(2)).get("img"));
        assertEquals("100", a.get("ad_point_all"));
        // After publishing with a 100-point promotion total, member 1's stored points read "20".
        assertEquals("20", b.store.find("members", "id", "1").get("points"));

        MyArticleActivity again = Robolectric.buildActivity(MyArticleActivity.class, new Intent(app, MyArticleActivity.class)).setup().get();
        ListView list = again.findViewById(R.id.lv_article);
        // A fresh list holds four articles, with the new one on top marked as published and
        // showing its category name.
        TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("【已发布】春季母猪产前护理", text(row.findViewById(R.id.tv_tittle1)));
        assertEquals("疫病防治", text(row.findViewById(R.id.tv_type1)));

        // The public article list, filtered to cat_id 3, is fetched over HTTP to check that
        // readers of that category can see the new article.
        try (InputStream in = new URL("http://www.farmfeed.example/index.php?m=Api&c=Index&a=getArticleList&key=&page=15&curpage=1&hy_id=&cat_id=3&addr=").openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("春季母猪产前护理"));
        }
    }

    @Test
    public void publishesWhatTheScreenShowsAfterDeletesAndAnEditKeepsItsVoice() throws Exception {
        Backend b = TestBackend.start();
        Screens.logIn("13800000001");
        Robolectric.buildContentProvider(Media.class).create("media");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(65_000, 0));
        PublishArticleActivity p = Screens.open(PublishArticleActivity.class, new Intent());
        RecyclerView chips = p.findViewById(R.id.id_recyclerview_horizontal);
        TestBackend.waitFor(() -> chips.getChildCount() == 4);
        ((EditText) p.findViewById(R.id.et_title)).setText("删改之后");
        // Three text blocks are added one at a time; each setText replaces the input before
        // btn_add.
        for (String t : new String[]{"甲", "乙", "丙"}) {
            ((EditText) p.findViewById(R.id.et_input)).setText(t);
            p.findViewById(R.id.btn_add).performClick();
        }
        LinearLayout blocks = p.findViewById(R.id.ll_view);
        // Deleting child 0 twice, confirming each time, removes the first two text blocks and
        // leaves only the third.
        for (int i = 0; i < 2; i++) {
            blocks.getChildAt(0).performLongClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_selfdialog_yes).performClick();
        }
        // The picture goes in after the remaining text block as child 1; item 1 of its long-press
        // menu takes it off, as the saved con_list shows.
        pick(p, R.id.ib_pic, "content://media/external/images/media/1", picture("sow.png"));
        blocks.getChildAt(1).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        pick(p, R.id.ib_voice, "content://media/external/audio/media/3", file("call.mp3", new byte[]{1, 2, 3}));
        // iv_delete detaches the voice, so the article is saved with an empty voice rather than
        // the upload's address.
        p.findViewById(R.id.iv_delete).performClick();
        p.findViewById(R.id.rl_publish).performClick();
        TestBackend.waitFor(p::isFinishing);
        List<Map<String, Object>> articles = b.store.table("articles");
        Map<String, Object> a = articles.get(articles.size() - 1);
        // con_list holds only what is on screen at publish time: one text block.
        assertEquals(List.of(Map.of("type", "text", "text", "丙")), a.get("con_list"));
        assertEquals("", a.get("voice"));

        // an edited article keeps its voice, and its category (2) when the category list comes after the article
        Map<String, Object> six = b.store.find("articles", "id", "6");
        // A voice address is written straight into the stored article so the edit can be checked
        // to carry it through unchanged.
        six.put("voice", "http://www.farm-news.example/uploads/voice1.mp3");
        PublishArticleActivity e = Screens.open(PublishArticleActivity.class, new Intent().putExtra("id", "6"));
        EditText title = e.findViewById(R.id.et_title);
        RecyclerView types = e.findViewById(R.id.id_recyclerview_horizontal);
        TestBackend.waitFor(() -> "饲料涨价了怎么办".equals(title.getText().toString()) && types.getChildCount() == 4);
        // The first adapter is kept so the wait can tell when a second getClassfy call has
        // replaced it, which makes the category list arrive after the article has loaded.
        RecyclerView.Adapter<?> first = types.getAdapter();
        e.getClassfy();
        TestBackend.waitFor(() -> types.getAdapter() != first);
        title.setText("饲料涨价后的自配料方案");
        e.findViewById(R.id.rl_publish).performClick();
        TestBackend.waitFor(e::isFinishing);
        assertEquals("http://www.farm-news.example/uploads/voice1.mp3", six.get("voice"));
        // The resave keeps both the stored voice and category 2.
        assertEquals("2", six.get("cat_id"));
    }

    @Test
    public void aFailedUploadOrSaveIsToldAndTheArticleStays() throws Exception {
        Backend b = TestBackend.start();
        Screens.logIn("13800000001");
        Robolectric.buildContentProvider(Media.class).create("media");
        // Both routes fail from the start: getPoints answers with an error map and save with a
        // message.
        b.route("Article/getPoints", r -> Backend.fail(Map.of("error", "请先登录")));
        b.route("Article/save", r -> Backend.fail("请选择文章分类"));
        PublishArticleActivity p = Screens.open(PublishArticleActivity.class, new Intent());
        RecyclerView chips = p.findViewById(R.id.id_recyclerview_horizontal);
        // Waiting for the getPoints call makes sure the failed limit request has finished before
        // the promotion fields are typed.
        TestBackend.waitFor(() -> chips.getChildCount() == 4 && b.calls.contains("Article/getPoints"));

        // uploads that fail: the user is told, the progress dialog goes, and the picture cannot be a cover
        TestBackend.offline();
        // Offline, pick still ends on a toast, here the network error, once the upload fails.
        pick(p, R.id.ib_pic, "content://media/external/images/media/1", picture("sow.png"));
        assertEquals("网络异常，请检查网络!", ShadowToast.getTextOfLatestToast());
        // The latest dialog is the upload's progress dialog, which must be dismissed after the
        // failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        pick(p, R.id.ib_voice, "content://media/external/audio/media/3", file("call.mp3", new byte[]{1, 2, 3}));
        assertEquals("网络异常，请检查网络!", ShadowToast.getTextOfLatestToast());
        TestBackend.useBackend(b.port);
        ((LinearLayout) p.findViewById(R.id.ll_view)).getChildAt(0).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("图片未上传完成", ShadowToast.getTextOfLatestToast());

        // promotion points typed while their limits are missing: the screen asks to wait
        ((EditText) p.findViewById(R.id.et_title)).setText("夏季防暑");
        ((EditText) p.findViewById(R.id.et_all)).setText("100");
        ((EditText) p.findViewById(R.id.et_one)).setText("5");
        // With the limits never loaded, filled promotion fields stop publishing with a request to
        // wait.
        p.findViewById(R.id.rl_publish).performClick();
        assertEquals("请等待加载网络数据", ShadowToast.getTextOfLatestToast());
        // a refused save leaves the article on screen
        ((EditText) p.findViewById(R.id.et_all)).setText("");
        ((EditText) p.findViewById(R.id.et_one)).setText("");
        p.findViewById(R.id.rl_publish).performClick();
        TestBackend.waitFor(() -> "fail请选择文章分类".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(p.isFinishing());
        // and so does a save that cannot reach the server, whose progress dialog goes
        TestBackend.offline();
        p.findViewById(R.id.rl_publish).performClick();
        TestBackend.waitFor(() -> "网络异常，请检查网络!".equals(ShadowToast.getTextOfLatestToast()));
        TestBackend.useBackend(b.port);
        // Once the backend is restored, the save's progress dialog must already be hidden and the
        // screen still open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(p.isFinishing());
    }

    @Test
    public void theVoiceKeepsTheRecordingPlaysWithThePanelOpenAndGoesInTheDraft() throws Exception {
        TestBackend.start();
        Screens.logIn("13800000001");
        Robolectric.buildContentProvider(Media.class).create("media");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(65_000, 0));
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PublishArticleActivity.class);
        // The controller is kept so the activity can later be paused, stopped and destroyed in
        // order.
        ActivityController<PublishArticleActivity> c = Robolectric.buildActivity(PublishArticleActivity.class, start).setup();
        PublishArticleActivity p = c.get();
        ((EditText) p.findViewById(R.id.et_title)).setText("母猪叫声");

        // a recording taken off the article stays on the phone
        File recording = file("rec.amr", new byte[]{4, 5, 6});
        // Item 0 of the voice dialog is the recording entry; answering it with rec.amr attaches
        // that file as a recording.
        pick(p, R.id.ib_voice, 0, "content://media/external/audio/media/4", recording);
        // player is a private field read by reflection, so the test depends on that field name.
        MediaPlayer first = ReflectionHelpers.getField(p, "player");
        p.findViewById(R.id.iv_delete).performClick();
        // Removing a recorded voice must leave its file on disk.
        assertTrue(recording.exists());

        // a file from the phone in its place (the first player is let go): it plays with the promotion panel open
        pick(p, R.id.ib_voice, "content://media/external/audio/media/3", file("call.mp3", new byte[]{1, 2, 3}));
        // Attaching a second file must release the first player, putting it in the END state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        p.findViewById(R.id.rl_popularize).performClick();
        // Play is tapped with the promotion panel open, so the voice controls must still respond
        // there.
        p.findViewById(R.id.iv_play).performClick();
        MediaPlayer player = ReflectionHelpers.getField(p, "player");
        assertTrue(player.isPlaying());

        // kept as a draft; leaving the screen releases the player
        p.findViewById(R.id.rl_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_selfdialog_yes).performClick();
        // Running the lifecycle to destroy after the cancel must release the current player.
        c.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());

        // the next visit attaches that file (not the recording) again
        ShadowToast.reset();
        PublishArticleActivity again = Robolectric.buildActivity(PublishArticleActivity.class, start).setup().get();
        TestBackend.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith(".mp3"));
        // The visible rl_record shows the restored voice panel.
        assertEquals(View.VISIBLE, again.findViewById(R.id.rl_record).getVisibility());
    }
}
