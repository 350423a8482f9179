/*
 * Drives the app's home screen end to end under Robolectric against a backend from
 * TestBackend.start seeded with articles, and checks what the feed and side lists show and where
 * taps lead. A shadowed Geocoder places the device in one known district, which makes the stored
 * location and the local tab predictable. The single test depends on its order: first load, a
 * failed then repeated page pull, category and local tabs, a city pick, login with industry tabs,
 * then taps on an article, a banner and a voice row. Expected feeds are recomputed from the
 * backend's store, so the asserts compare article ids in order rather than counts.
 */
package com.gartalor.yunmu.yunmu;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.support.v7.widget.RecyclerView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gartalor.yunmu.yunmu.datas.HomeArticleData;
import com.gartalor.yunmu.yunmu.homefragment.Service.VoiceService;
import com.gartalor.yunmu.yunmu.homefragment.activity.CityListActivity;
import com.gartalor.yunmu.yunmu.homefragment.activity.HomeArticleActivity;
import com.gartalor.yunmu.yunmu.homefragment.activity.TabBusMoreActivity;
import com.gartalor.yunmu.yunmu.userfragment.activity.LoginActivity;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

import backend.Backend;
import backend.Req;
import backend.Store;

import static com.gartalor.yunmu.yunmu.Screens.launch;
import static com.gartalor.yunmu.yunmu.Screens.logIn;
import static com.gartalor.yunmu.yunmu.Screens.pullUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Config installs Places, so every Geocoder the app creates during the test answers with it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeFeedJobTest.Places.class)
public class HomeFeedJobTest {

    /** The device's geocoder as this test gives it: every place is in Xihu district, Hangzhou. */
    @Implements(Geocoder.class)
    public static class Places {
        /**
         * The coordinates and the maximum count are ignored, so every lookup returns this single
         * address.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address a = new Address(Locale.CHINA);
            a.setAdminArea("浙江省");
            a.setLocality("杭州市");
            a.setSubLocality("西湖区");
            a.setThoroughfare("文三路");
            return Collections.singletonList(a);
        }
    }

    /** The ids of the articles the feed shows. */
    static List<String> shown(ListView feed) {
        List<String> ids = new ArrayList<>();
        // Items are read through getItem, which assumes the feed's adapter holds HomeArticleData
        // list beans; the ids come out in adapter order.
        for (int i = 0; i < feed.getAdapter().getCount(); i++) ids.add(((HomeArticleData.DatasBean.ListBean) feed.getAdapter().getItem(i)).getId());
        return ids;
    }

    /** The ids of the stand-in's feed articles that pass the filter, newest first. */
    static List<String> expected(Backend b, Predicate<Map<String, Object>> filter) {
        List<String> ids = new ArrayList<>();
        for (Map<String, Object> a : b.store.table("articles")) {
            // Only rows whose sc_id reads as empty and whose state is 1 are kept, which leaves out
            // the column and unreviewed articles the test inserts. Adding each match at index 0
            // reverses insertion order, so the last inserted article comes first.
            if (Store.string(a, "sc_id").isEmpty() && Req.num(a.get("state")) == 1 && filter.test(a)) ids.add(0, Store.string(a, "id"));
        }
        return ids;
    }

    /** Taps the home tab with this title, as its row is bound. */
    static void tapTab(RecyclerView tabs, String title) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = tabs.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder of view type 0 is created and bound for each position, so the tab can
            // be found and clicked without relying on laid-out children. The click runs whatever
            // listener the adapter set while binding.
            RecyclerView.ViewHolder row = adapter.createViewHolder(tabs, 0);
            adapter.bindViewHolder(row, i);
            if (title.equals(((TextView) row.itemView.findViewById(R.id.id_index_gallery_item_text)).getText().toString())) {
                row.itemView.performClick();
                return;
            }
        }
        throw new AssertionError("no tab " + title);
    }

    static void tapRow(AdapterView<?> list, int i) {
        // The row view is built fresh from the adapter, and the position is passed as both
        // position and id.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }

    @Test
    public void opensOnTheFeedFiltersPagesAndOpensWhatItShows() throws Exception {
        Backend b = TestBackend.start();
        // Sixteen feed articles: members and categories alternate between 1 and 2, and only i = 0,
        // 4, 8 and 12 have a Hangzhou address. For example, i = 5 gets member "2", cat_id "2" and
        // a Zhengzhou address.
        for (int i = 0; i < 16; i++) {
            b.store.insert("articles", backend.Backend.map("member_id", i % 2 == 0 ? "1" : "2", "cat_id", String.valueOf(1 + i % 2),
                    "addr", i % 4 == 0 ? "浙江省,杭州市,西湖区,文三路" : "河南省,郑州市,金水区,花园路", "title", "第" + i + "篇", "images", new ArrayList<>(), "state", "1"));
        }
        // Neither an unreviewed article's voice nor a column's is a daily voice.
        b.store.insert("articles", Backend.map("member_id", "2", "title", "待审", "voice", "http://www.farm-news.example/uploads/v0.mp3", "state", "0"));
        b.store.insert("articles", Backend.map("member_id", "2", "title", "专栏", "voice", "http://www.farm-news.example/uploads/v1.mp3", "sc_id", "1"));
        Application app = RuntimeEnvironment.getApplication();
        // The controller is kept so the activity can be paused and resumed after login.
        ActivityController<MainActivity> controller = launch();
        MainActivity main = controller.get();
        ListView feed = main.findViewById(R.id.lv_article_home);
        RecyclerView tabs = main.findViewById(R.id.rv_busniess_tab);
        Banner banner = main.findViewById(R.id.banner_home);
        ListView voices = main.findViewById(R.id.lv_animal), columns = main.findViewById(R.id.lv_sub_list);
        AdapterView<?> experts = main.findViewById(R.id.gv_expert_home), companies = main.findViewById(R.id.gv_business);
        // The home sections load in the background; this waits until every list, the tab row and
        // the banner have content.
        TestBackend.waitFor(() -> feed.getAdapter().getCount() > 0 && tabs.getAdapter() != null && banner.getChildCount() > 0
                && voices.getAdapter() != null && columns.getAdapter() != null && experts.getAdapter() != null && companies.getAdapter() != null);

        Map<String, ?> place = app.getSharedPreferences("location", Context.MODE_PRIVATE).getAll();
        // Checks the "location" preferences written from the shadowed address: nowCity is "杭州"
        // without the 市 that longCity keeps.
        assertEquals("浙江省 杭州市 西湖区 文三路 杭州市 杭州", place.get("province") + " " + place.get("city") + " " + place.get("district")
                + " " + place.get("street") + " " + place.get("longCity") + " " + place.get("nowCity"));
        // The first page holds 15 of the 16 feed articles, newest first; the 16th needs the next
        // pull.
        assertEquals(expected(b, a -> true).subList(0, 15), shown(feed));
        // Before login the tab row has 6 tabs; after login it has 8.
        assertEquals(6, tabs.getAdapter().getItemCount());
        assertEquals(2, banner.getChildCount());
        assertEquals(2, voices.getAdapter().getCount());
        assertEquals("冬季猪舍保温的五个要点", ((TextView) voices.getAdapter().getView(1, null, voices)).getText().toString());
        assertEquals(3, columns.getAdapter().getCount());
        assertEquals(1, experts.getAdapter().getCount());
        assertEquals(3, companies.getAdapter().getCount());

        // Without a network the pull ends with a message, and the next pull asks for the same page.
        PullToRefreshScrollView scroll = main.findViewById(R.id.sv_scrollview);
        // Cutting the connection makes the next load-more pull fail.
        TestBackend.offline();
        pullUp(scroll);
        TestBackend.waitFor(() -> !scroll.isRefreshing());
        assertEquals("网络异常，请检查网络!", ShadowToast.getTextOfLatestToast());
        // Pointing the app back at the backend's port restores the network for the retry.
        TestBackend.useBackend(b.port);
        pullUp(scroll);
        TestBackend.waitFor(() -> feed.getAdapter().getCount() > 15);
        // The retried pull fetches the page that failed, so the feed holds all 16 articles with
        // none repeated or skipped.
        assertEquals(expected(b, a -> true), shown(feed));

        tapTab(tabs, "市场行情");
        // This tab shows only cat_id "2", which is the eight odd-numbered articles.
        TestBackend.waitFor(() -> shown(feed).equals(expected(b, a -> Store.string(a, "cat_id").equals("2"))));

        tapTab(tabs, "同城");
        // Before a city is picked, the local tab shows the same unfiltered first page of 15.
        TestBackend.waitFor(() -> shown(feed).equals(expected(b, a -> true).subList(0, 15)));
        main.findViewById(R.id.home_address).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(CityListActivity.class.getName(), pick.getComponent().getClassName());
        // Returning result code 2 with city "杭州市" as if from the city list narrows the feed to
        // articles whose addr contains 杭州, which are i = 0, 4, 8 and 12.
        shadowOf(main).receiveResult(pick, 2, new Intent().putExtra("city", "杭州市"));
        TestBackend.waitFor(() -> shown(feed).equals(expected(b, a -> Store.string(a, "addr").contains("杭州"))));

        main.findViewById(R.id.image_add).performClick();
        // With nobody logged in, the add button leads to LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        logIn(b, "1");
        // Pausing and resuming lets MainActivity notice the login and reload its tabs, which grow
        // from 6 to 8.
        controller.pause().resume();
        TestBackend.waitFor(() -> tabs.getAdapter().getItemCount() == 8);
        tapTab(tabs, "生猪养殖");
        // Each article's author is looked up in the members table and kept when hy_id is "57", so
        // the expected list depends on the members the backend holds.
        TestBackend.waitFor(() -> shown(feed).equals(expected(b, a -> Store.string(b.store.find("members", "id", Store.string(a, "member_id")), "hy_id").equals("57"))));
        main.findViewById(R.id.image_add).performClick();
        // Once logged in, the same add button opens TabBusMoreActivity instead.
        assertEquals(TabBusMoreActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        tapTab(tabs, "推荐");
        TestBackend.waitFor(() -> shown(feed).size() == 15);
        tapRow(feed, 0);
        Intent article = shadowOf(main).getNextStartedActivity();
        assertEquals(HomeArticleActivity.class.getName(), article.getComponent().getClassName());
        // Tapping the first row opens that article, passing its id as "articleId".
        assertEquals(shown(feed).get(0), article.getStringExtra("articleId"));

        banner.getChildAt(0).performClick();
        Intent adver = shadowOf(main).getNextStartedActivity();
        assertEquals(AdverWebViewActivity.class.getName(), adver.getComponent().getClassName());
        assertEquals("http://www.farm-news.example/adv/feed-sale.html", adver.getStringExtra("url"));
        // Opening the first banner also records a hit: advert 1's hits becomes "1". The write
        // arrives asynchronously, hence the wait.
        TestBackend.waitFor(() -> "1".equals(b.store.find("adverts", "id", "1").get("hits")));

        tapRow(voices, 1);
        Intent voice = shadowOf(app).getNextStartedService();
        assertEquals(VoiceService.class.getName(), voice.getComponent().getClassName());
        assertEquals("http://www.farm-news.example/uploads/voice1.mp3", voice.getStringExtra("voiceUrl"));
        assertEquals("1", voice.getStringExtra("action"));
        // Playing a voice row starts VoiceService with that voice's URL and action "1", and
        // switches the play icon to home_stop.
        assertEquals(R.drawable.home_stop, shadowOf(((ImageView) main.findViewById(R.id.img_home_play)).getDrawable()).getCreatedFromResId());
    }
}
