/*
 * Builds the app's home screen from several independent server feeds: an advert banner, a row of
 * navigation tabs, daily voice clips, subscription and expert lists, a business grid and a paged
 * article list. Each section has its own OkHttp request (one uses xUtils), whose callback parses
 * the JSON with Gson and binds the result to that section's list, grid or banner. The article
 * request reads shared fields for the page number and the three filters (category, industry,
 * address). Tab taps, pull-to-refresh and a city picker change those fields and then reload. A
 * play button and the voice list start a voice service; the homePlay flag decides what the button
 * sends next.
 */
package com.gartalor.yunmu.yunmu.homefragment.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.gartalor.yunmu.yunmu.AdverWebViewActivity;
import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.datas.AdverData;
import com.gartalor.yunmu.yunmu.datas.BusinessData;
import com.gartalor.yunmu.yunmu.datas.BusinessTabData;
import com.gartalor.yunmu.yunmu.datas.DayAnimalData;
import com.gartalor.yunmu.yunmu.datas.HomeArticleData;
import com.gartalor.yunmu.yunmu.datas.SubData;
import com.gartalor.yunmu.yunmu.homefragment.Adapter.Animal_Adapter;
import com.gartalor.yunmu.yunmu.homefragment.Adapter.BusniessGrideViewAdapter;
import com.gartalor.yunmu.yunmu.homefragment.Adapter.ExpertAdapter;
import com.gartalor.yunmu.yunmu.homefragment.Adapter.GalleryAdapter;
import com.gartalor.yunmu.yunmu.homefragment.Adapter.GetArticlAdapter;
import com.gartalor.yunmu.yunmu.homefragment.Adapter.SubsceibeAdapter;
import com.gartalor.yunmu.yunmu.homefragment.Service.VoiceService;
import com.gartalor.yunmu.yunmu.homefragment.activity.AnimalMoreActivity;
import com.gartalor.yunmu.yunmu.homefragment.activity.BusinessMoreActivity;
import com.gartalor.yunmu.yunmu.homefragment.activity.CityListActivity;
import com.gartalor.yunmu.yunmu.homefragment.activity.ExpertCenterActivity;
import com.gartalor.yunmu.yunmu.homefragment.activity.HomeArticleActivity;
import com.gartalor.yunmu.yunmu.homefragment.activity.SubscribeActivity;
import com.gartalor.yunmu.yunmu.homefragment.activity.TabBusMoreActivity;
import com.gartalor.yunmu.yunmu.userfragment.activity.LoginActivity;
import com.gartalor.yunmu.yunmu.userfragment.activity.PersonalCenterActivity;
import com.gartalor.yunmu.yunmu.utils.GrideViewScroll;
import com.gartalor.yunmu.yunmu.utils.ListViewForScrollView;
import com.gartalor.yunmu.yunmu.utils.ScreenDao;
import com.squareup.picasso.Picasso;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;
import com.youth.banner.loader.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HomeFragment extends Fragment implements View.OnClickListener {

    protected Banner mBannerHome;
    protected TextView mTvMoreBusiness;
    protected ImageView mImgBusinessMore;
    protected GrideViewScroll mGvBusiness;
    /**
     * Last action code sent to the voice service from the play button; it is overwritten on every
     * play-button tap before being put in the intent.
     */
    String action = "";
    private List<String> mImgs = new ArrayList<>();
    /**
     * Set to 1 during view creation; nothing else in this fragment reads it.
     */
    private  int mGvWidth;
    /**
     * Banner height in pixels, computed in getAdverFirst as screen width times the server ratio
     * and then used by the Picasso loader in doImg.
     */
    private int mHeight;
    private BusniessGrideViewAdapter mBusniessGrideViewAdapter;
    /**
     * Current article page, starting at 1. Pull-up raises it, a failed load lowers it again, and
     * every filter change resets it to 1.
     */
    int pagenNum = 1;
    protected RecyclerView mRvBusniessTab;
    protected ImageView mImageAdd;
    protected LinearLayout mLlYouzhishangjia;
    private GalleryAdapter mAdapter;
    protected ListViewForScrollView mLvArticleHome;
    private GetArticlAdapter mGetArticlAdapter;
    protected PullToRefreshScrollView mSvScrollview;
    List<HomeArticleData.DatasBean.ListBean> mList = new ArrayList<>();
    /**
     * Category filter for the article request. It is set by a "cat" tab and cleared whenever
     * another kind of filter is chosen.
     */
    private String mCatId = "";
    /**
     * Kept as a field so the banner click listener can map a clicked position back to that
     * advert's url and id.
     */
    AdverData adverData;
    protected ImageView mImgNo;
    protected TextView mTextNo;
    protected RelativeLayout mRlMoreBus;
    protected TextView mTvDownloading;
    /**
     * Server flag telling whether more article pages exist; it only picks the text of the loading
     * label.
     */
    boolean hasmore;
    /**
     * Industry filter for the article request, set by a "hangye" tab and cleared by every other
     * filter change.
     */
    private String mHyId = "";
    protected TextView mHomeAddress;
   protected TextView mTvExpertMorsName;
   protected TextView mTvMoreExpert;
    protected GrideViewScroll mGvExpertHome;
    protected LinearLayout mLlHeight;
    protected RelativeLayout mRlExpert;
    protected LinearLayout mLlExpertHome;
    protected TextView mTvSubMore;
    protected ListViewForScrollView mLvSubList;
    protected LinearLayout mLlSub;
    protected TextView mTvAnimalName;
    protected TextView mTvMoreAnimal;
    protected ListViewForScrollView mLvAnimal;
    protected View rootView;
    protected RelativeLayout mRlAnimal;
    /**
     * Navigation tabs from the last getNavList response; tab click positions index into this list
     * to read each tab's module and guide.
     */
    private List<BusinessTabData.DatasBean> mDatas;
    /**
     * Daily voice items in server order; voiceArray holds their voice URLs in the same order, so a
     * list position indexes both.
     */
    private List<DayAnimalData.DatasBean> mDayAnimalDatas;
    /**
     * Only ever assigned false.
     */
    boolean flagState = false;

    private Intent mIntent;
    private int mSecondHeight;
    protected RelativeLayout mRlBannerHome;
    protected ImageView mImgMoreAnimal;
    protected RelativeLayout mRlBusiness;
    /**
     * Endpoint for the business grid. getBusiness reads it at call time, so a tab handler changes
     * it before calling getBusiness.
     */
    String mUrl = "https://www.farmfeed.example/index.php?m=Api&c=Index&a=getCompanyIndex ";
    private View mInflate;
    protected ImageView mImgSubscribeMore;
    protected ImageView mImgExpertMore;
    /**
     * Replaced, not filled, by each business response; the grid's click listener reads whichever
     * list was stored last.
     */
    List<BusinessData.DatasBean.ListBean> mBusnessList = new ArrayList<>();
    /**
     * Screen width in pixels from getScreen. It must be set before the advert responses arrive,
     * because both banner height and image resize depend on it.
     */
    private int mScreenWidth;
    protected ImageView mImgHomePlay;
    protected RelativeLayout mRlDayAnimal;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching; the fragment framework adds the returned view to the
        // container.
        rootView = inflater.inflate(R.layout.fragment_home, container, false);

        mBusniessGrideViewAdapter = new BusniessGrideViewAdapter();

        initView(rootView);
        if (mInflate == null) {
            // Inflated once and kept, but not attached to this fragment's layout.
            mInflate = View.inflate(getContext(), R.layout.activity_expert_center, null);
        }
        ShareSDK.initSDK(getContext());
        mGetArticlAdapter = new GetArticlAdapter();

        // Kept hidden until an article or advert response reports success, so an empty page is not
        // shown while the first requests are in flight.
        mSvScrollview.setVisibility(View.GONE);
        mGvWidth = 1;
        // Screen width is read before the advert request starts, because its callback multiplies
        // by it.
        getScreen();
        // These requests run in parallel and their callbacks can arrive in any order; each one
        // only touches its own section. getBusiness also clears the article list and requests
        // article page 1 again.
        getBusinessTab();
        getDayAnimal();
        getAdverFirst();
        getExpertData();
        getSubData();
        getArticleData();
        getBusiness();
        // BOTH enables pull-down (reload from page 1) and pull-up (next page) on the scroll view.
        mSvScrollview.setMode(PullToRefreshBase.Mode.BOTH);
        mSvScrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>()

        {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {

                // The list is cleared before the request so a refresh never shows stale rows mixed
                // with page 1.
                mDataHomeArticle.clear();
                pagenNum = 1;
                getArticleData();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The page goes up before the request. If the request fails, onError lowers it
                // again so the next pull asks for the same page.
                pagenNum++;
                getArticleData();
            }
        });
        // Replaces the adapter created earlier in this method. The article callbacks read the
        // field when they run, so they update this instance, the one attached to the list.
        mGetArticlAdapter = new GetArticlAdapter();
        mLvArticleHome.setAdapter(mGetArticlAdapter);


        return rootView;
    }
    /**
     * Raw list of voice URL strings, in the same order as mDayAnimalDatas. It is sent whole to the
     * voice service and searched by the play button.
     */
    ArrayList voiceArray = new ArrayList();
    /**
     * Loads the daily voice clips. It rebuilds voiceArray, binds the clip list, and wires item
     * taps to start the voice service with the tapped clip.
     */
    private void getDayAnimal() {

        String url = "https://www.farmfeed.example/index.php?m=Api&c=Index&a=dailyVoiceIndex";
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {

                Gson gson = new Gson();
                // Errors are ignored here, so if the request fails voiceArray keeps its previous
                // contents and the play button works from those.
                DayAnimalData dayAnimalData = gson.fromJson(response, DayAnimalData.class);

                mDayAnimalDatas = dayAnimalData.getDatas();
                addVoiceArray();
                Log.e("voiceArray", voiceArray.size() + "");

                Animal_Adapter animal_adapter = new Animal_Adapter();

                animal_adapter.setContext(getContext());

                animal_adapter.setDayAnimalDataDatas(mDayAnimalDatas);

                mLvAnimal.setAdapter(animal_adapter);

                mLvAnimal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Recolours every visible row title: the tapped position turns orange and
                        // all others turn black. The loop runs once per entry in voiceArray and
                        // reads the list's child views by the same index.
                        for (int i = 0; i < voiceArray.size(); i++) {

                            TextView viewById = (TextView) parent.getChildAt(i).findViewById(R.id.tv_animal_title);
                            if (position != i) {
                                viewById.setTextColor(Color.BLACK);

                            } else {
                                viewById.setTextColor(Color.parseColor("#FD9F17"));
                            }


                        }
                        String voice = mDayAnimalDatas.get(position).getVoice();
                        String title = mDayAnimalDatas.get(position).getTitle();
                        mIntent = new Intent(getContext(), VoiceService.class);
                        // The service receives the whole playlist plus the tapped clip's URL with
                        // action "1"; the image and title extras are sent empty.
                        mIntent.putCharSequenceArrayListExtra("voiceArray", voiceArray);
                        mIntent.putExtra("mImages", "");
                        mIntent.putExtra("mTitle", "");
                        mIntent.putExtra("action", "1");
                        mIntent.putExtra("voiceUrl", voice);

                        getContext().startService(mIntent);
                        // Switches the play button to its stop state and clears homePlay, so the
                        // next play-button tap takes the branch that sends action "2".
                        mImgHomePlay.setImageResource(R.drawable.home_stop);
                        homePlay = false;

                    }
                });

            }
        });


    }

    /**
     * Rebuilds voiceArray from mDayAnimalDatas. Clearing first keeps a second response from
     * appending duplicates, so index i always matches clip i.
     */
    private void addVoiceArray() {
        voiceArray.clear();
        for (int i = 0; i < mDayAnimalDatas.size(); i++) {

            String voice = mDayAnimalDatas.get(i).getVoice();

            voiceArray.add(voice);

        }


    }

    /**
     * Loads up to three subscription entries (page=3, curpage=1) for the stored login key. Tapping
     * a row opens that member's expert page by member_id.
     */
    private void getSubData() {
        SharedPreferences login = getContext().getSharedPreferences("login", Context.MODE_PRIVATE);
        final String key = login.getString("key", "");
        // An absent key is read as an empty string, so the request still goes out with an empty
        // key parameter.
        String urlsub = "https://www.farmfeed.example/index.php?m=Api&c=Index&a=getScList&key=" + key + "&page=3&curpage=1";
        OkHttpUtils.get().url(urlsub).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {


                Gson gson = new Gson();
                SubData subData = gson.fromJson(response, SubData.class);
                // The list is final so the click listener below indexes the same list that was
                // bound to the adapter.
                final List<SubData.DatasBean.ListBean> list = subData.getDatas().getList();
                SubsceibeAdapter subsceibeAdapter = new SubsceibeAdapter();
                subsceibeAdapter.setContext(getContext());
                subsceibeAdapter.setList(list);
                mLvSubList.setAdapter(subsceibeAdapter);
                mLvSubList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        String member_id = list.get(position).getMember_id();

                        Intent intent = new Intent(getContext(), ExpertCenterActivity.class);

                        intent.putExtra("member_id", member_id);

                        startActivity(intent);


                    }
                });

            }
        });

    }

    /**
     * Same endpoint and paging as getSubData, with type_id=2 added. The results fill the expert
     * grid instead of the subscription list.
     */
    private void getExpertData() {

        SharedPreferences login = getContext().getSharedPreferences("login", Context.MODE_PRIVATE);

        final String key = login.getString("key", "");

        String urlsub = "https://www.farmfeed.example/index.php?m=Api&c=Index&a=getScList&key=" + key + "&page=3&curpage=1&type_id=2";
        OkHttpUtils.get().url(urlsub).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {

                Gson gson = new Gson();
                SubData subData = gson.fromJson(response, SubData.class);
                final List<SubData.DatasBean.ListBean> list = subData.getDatas().getList();

                // An empty result hides the whole expert block. The adapter is still set below
                // with the empty list.
                if (list.size() <= 0) {
                    mLlExpertHome.setVisibility(View.GONE);

                }
                ExpertAdapter expertAdapter = new ExpertAdapter();
                expertAdapter.setContext(getContext());
                expertAdapter.setList(list);
                mGvExpertHome.setAdapter(expertAdapter);
                mGvExpertHome.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                        String idExpert = list.get(position).getMember_id();

                        Intent intent = new Intent(getContext(), ExpertCenterActivity.class);

                        intent.putExtra("member_id", idExpert);

                        startActivity(intent);


                    }
                });

            }
        });

    }


    /**
     * Requests one page of articles. It sends 15 as the page parameter, the current page number,
     * and whichever of the industry, category and address filters are set, so every filter change
     * only needs to update fields and call this method.
     */
    private void getArticleData() {

        SharedPreferences login = getContext().getSharedPreferences("login", Context.MODE_PRIVATE);
        final String key = login.getString("key", "");
        // Example: after a "cat" tab whose guide is 12, the query carries curpage=1, hy_id empty,
        // cat_id=12 and addr empty. The address value is already URL-encoded when it is stored.
        String url = "https://www.farmfeed.example/index.php?m=Api&c=Index&a=getArticleList&key=" + key + "&page=15&curpage=" + pagenNum + "&hy_id=" + mHyId + "&cat_id=" + mCatId + "&addr=" + mAddrId;

        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(mSvScrollview.getContext(), "网络异常，请检查网络!", Toast.LENGTH_SHORT).show();
                // Page 1 is never decremented, so a failed first load retries page 1. A failed
                // page 3 drops the counter to 2 so the next pull-up asks for 3 again.
                if (pagenNum > 1) {
                    pagenNum--;
                }
                // Must run on both outcomes, or the pull-to-refresh header would stay in its
                // refreshing state.
                mSvScrollview.onRefreshComplete();
            }

            @Override
            public void onResponse(String response, int id) {
                flagState = false;
                Gson gson = new Gson();
                HomeArticleData homeArticleData = gson.fromJson(response, HomeArticleData.class);
                List<HomeArticleData.DatasBean.ListBean> list = homeArticleData.getDatas().getList();
                // hasmore only changes the loading label's text; a success below hides that label
                // anyway.
                hasmore = homeArticleData.getDatas().isHasmore();
                if (!hasmore) {
                    mTvDownloading.setText("数据已全部加载完毕");
                } else {
                    mTvDownloading.setText("正在加载中");
                }
                String status = homeArticleData.getStatus();
                // A page-1 response clears the rows again. Several page-1 requests can be in
                // flight at once (for example from getBusiness and a refresh), and this stops
                // their results stacking up.
                if (pagenNum == 1) {
                    mDataHomeArticle.clear();
                }
                if (status.equals("success")) {
                    mSvScrollview.setVisibility(View.VISIBLE);
                    mImgNo.setVisibility(View.GONE);
                    mTextNo.setVisibility(View.GONE);
                    mTvDownloading.setVisibility(View.GONE);
                    mLvArticleHome.setVisibility(View.VISIBLE);
                    // New rows are appended to the shared list, so later pages extend earlier
                    // ones. The adapter is handed the same list object each time before it is
                    // notified.
                    mDataHomeArticle.addAll(list);

                    mGetArticlAdapter.setList(mDataHomeArticle);
                    mGetArticlAdapter.setScreenWidth(mScreenWidth);
                    mGetArticlAdapter.setContext(getContext());
                    mGetArticlAdapter.notifyDataSetChanged();

                } else {

                    // On a non-success status only the article list is hidden; the scroll view and
                    // the empty-state views keep their current visibility.
                    mLvArticleHome.setVisibility(View.GONE);
                }
                mSvScrollview.onRefreshComplete();
                mLvArticleHome.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                        // Reads from mDataHomeArticle at click time, so the position matches what
                        // the adapter is currently showing.
                        String articleId = mDataHomeArticle.get(position).getId();


                        Intent intent = new Intent(getContext(), HomeArticleActivity.class);
                        intent.putExtra("turn", "false");
                        intent.putExtra("articleId", articleId);
                        startActivity(intent);

                    }
                });

            }
        });


    }

    /**
     * Reloads the tabs and the subscription list each time the fragment resumes, so a login made
     * elsewhere shows up here. On first display these two requests have already been sent from
     * onCreateView.
     */
    @Override
    public void onResume() {
        getBusinessTab();
        getSubData();
        super.onResume();
    }

    /**
     * Starts the tab request and gives the tab RecyclerView a horizontal linear layout; the
     * adapter itself is attached only when the response arrives.
     */
    private void getBusinessTab() {
        initDatas();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvBusniessTab.setLayoutManager(linearLayoutManager);


    }


    /**
     * Fetches the navigation tabs for the stored key. Each tab's module decides which home
     * sections are shown and which article filter applies.
     */
    private void initDatas() {

        SharedPreferences login = getContext().getSharedPreferences("login", Context.MODE_APPEND);
        final String key = login.getString("key", "");
        String suurl = "https://www.farmfeed.example/index.php?m=Api&c=Index&a=getNavList&key=" + key;

        OkHttpUtils.get().url(suurl).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {


                Gson gson = new Gson();
                BusinessTabData businessTabData = gson.fromJson(response, BusinessTabData.class);
                mDatas = businessTabData.getDatas();
                // A new adapter is built for every response, so the click listener below must be
                // set again each time.
                mAdapter = new GalleryAdapter(mRvBusniessTab.getContext(), mDatas);

                mAdapter.setContext(getContext());


                mRvBusniessTab.setAdapter(mAdapter);

                mAdapter.setItemClickListener(new GalleryAdapter.MyItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                        // Recognised modules are "index", "cat", "hangye" and "addr". Any other
                        // value changes nothing except the final article-adapter notify.
                        String module = mDatas.get(position).getModule();

                        // The home tab shows every section again, clears all three filters and
                        // restores the default business endpoint. getBusiness then reloads both
                        // the business grid and article page 1.
                        if (module.equals("index")) {

                            mRlDayAnimal.setVisibility(View.VISIBLE);

                            mLlExpertHome.setVisibility(View.VISIBLE);
                            mHomeAddress.setVisibility(View.GONE);
                            mLlYouzhishangjia.setVisibility(View.VISIBLE);

                            mLlSub.setVisibility(View.VISIBLE);
                            pagenNum = 1;
                            mCatId = "";
                            mHyId = "";
                            mAddrId = "";
                            mUrl = "https://www.farmfeed.example/index.php?m=Api&c=Index&a=getCompanyIndex ";
                            mTvBusinessMorsName.setText("优质商家");
                            Log.e("BusnessUrl", mUrl);
                            getBusiness();

                        } else if (module.equals("cat")) {
                            // A category tab hides the other sections and filters articles by the
                            // tab's guide. Industry and address are cleared so only one filter
                            // applies.
                            mRlDayAnimal.setVisibility(View.GONE);
                            mLlSub.setVisibility(View.GONE);
                            mLlExpertHome.setVisibility(View.GONE);
                            mHomeAddress.setVisibility(View.GONE);
                            mLlYouzhishangjia.setVisibility(View.GONE);
                            String guide = mDatas.get(position).getGuide();
                            mCatId = guide;
                            pagenNum = 1;
                            mHyId = "";
                            mAddrId = "";

                            mDataHomeArticle.clear();
                            getArticleData();

                        } else if (module.equals("hangye")) {
                            mRlDayAnimal.setVisibility(View.GONE);
                            mLlSub.setVisibility(View.GONE);

                            mHomeAddress.setVisibility(View.GONE);
                            String guide = mDatas.get(position).getGuide();

                            // Guide "57" shows the expert block instead of the business block. Any
                            // other industry retitles the business block and shows it.
                            if (guide.equals("57")) {
                                mLlYouzhishangjia.setVisibility(View.GONE);

                                mLlExpertHome.setVisibility(View.VISIBLE);

                            } else {

                                mTvBusinessMorsName.setText("活跃榜");
                                mLlYouzhishangjia.setVisibility(View.VISIBLE);
                                mLlExpertHome.setVisibility(View.GONE);
                            }

                            // The industry filter also drives the business endpoint, and
                            // getBusiness reloads article page 1 with that hy_id.
                            mHyId = guide;
                            pagenNum = 1;
                            mCatId = "";
                            mAddrId = "";
                            mUrl = "https://www.farmfeed.example/index.php?m=Api&c=Index&a=getCompanyList&hy_id=" + guide + "id&page=3&curpage=1";
                            getBusiness();
                        } else if (module.equals("addr")) {
                            mRlDayAnimal.setVisibility(View.GONE);
                            mLlSub.setVisibility(View.GONE);
                            mLlExpertHome.setVisibility(View.GONE);
                            mLlYouzhishangjia.setVisibility(View.GONE);
                            mHomeAddress.setVisibility(View.VISIBLE);

                            SharedPreferences location = getContext().getSharedPreferences("location", Context.MODE_PRIVATE);
                            String cityFull = location.getString("cityFull", "");

                            // A missing city and the literal text "null" are both treated as no
                            // address, which clears the address filter.
                            if (cityFull.length() > 0 && !cityFull.equals("null")) {
                                String addrCityFull = null;
                                try {
                                    // The city is URL-encoded because it is appended straight into
                                    // the query string. UTF-8 is a charset every Java platform
                                    // must support, so the catch branch is not expected to run.
                                    addrCityFull = URLEncoder.encode(cityFull, "utf-8");
                                    mAddrId = addrCityFull;
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                mAddrId = "";
                            }


                            mHyId = "";
                            mCatId = "";
                            pagenNum = 1;
                            mDataHomeArticle.clear();
                            getArticleData();
                        }
                        // Runs after every tab tap so the article list redraws with whatever the
                        // chosen branch cleared or loaded.
                        mGetArticlAdapter.notifyDataSetChanged();


                    }
                });

            }
        });


    }

    /**
     * Receives the city picked in CityListActivity, which is started with request code 1 from the
     * address label. Only result code 2 carries a "city" extra.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 2) {
            // The result intent is read without a null check, so this branch relies on the picker
            // returning result 2 together with a "city" extra.
            String city = data.getStringExtra("city");

            Log.e("sucity", city);
            String addrCityFull = null;
            try {
                addrCityFull = URLEncoder.encode(city, "utf-8");
                mAddrId = addrCityFull;
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            // Choosing a city makes address the only active filter and restarts the article list
            // at page 1.
            mHyId = "";
            mCatId = "";
            pagenNum = 1;
            mDataHomeArticle.clear();
            getArticleData();

        }


    }

    /**
     * Rows shown by the article list, shared across pages. Filter changes clear it and page-1
     * responses clear it again before adding.
     */
    List<HomeArticleData.DatasBean.ListBean> mDataHomeArticle = new ArrayList<>();
    /**
     * Address filter for the article request, stored already URL-encoded.
     */
    private String mAddrId = "";

    /**
     * Reloads the business grid from mUrl. It also resets the article list and requests article
     * page 1, so changing the business source always refreshes articles with the current filters.
     */
    private void getBusiness() {
        mDataHomeArticle.clear();
        mBusnessList.clear();
        getArticleData();
        OkHttpUtils.get().url(mUrl).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {

                Gson gson = new Gson();
                BusinessData businessData = gson.fromJson(response, BusinessData.class);
                // The list reference is replaced, not appended to; the click listener below reads
                // the field, so it always matches the latest response.
                mBusnessList = businessData.getDatas().getList();
                mBusniessGrideViewAdapter.setList(mBusnessList);
                mGvBusiness.setAdapter(mBusniessGrideViewAdapter);
                mGvBusiness.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // The business row's id is sent under the member_id key to the
                        // personal-centre screen.
                        String member_id = mBusnessList.get(i).getId();
                        Log.e("busId", member_id);

                        Intent intent = new Intent(getContext(), PersonalCenterActivity.class);
                        intent.putExtra("member_id", member_id);
                        startActivity(intent);
                    }
                });

            }
        });
    }

    /**
     * Loads advert slot 2 through xUtils and computes a height as screen width times the server
     * ratio; the first entry's image and url are read into locals.
     */
    private void getAdverSecond() {
        String url = "https://www.farmfeed.example/index.php?m=Api&c=Index&a=advList&adv_id=2";
        RequestParams requestParams = new RequestParams(url);

        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                AdverData adverData = gson.fromJson(result, AdverData.class);
                double ratio = adverData.getDatas().getRatio();
                final String images = adverData.getDatas().getList().get(0).getImages();
                // Example: a 1080-pixel-wide screen and a ratio of 0.4 give a height of 432.
                mSecondHeight = (int) (mScreenWidth * ratio);
                final String url = adverData.getDatas().getList().get(0).getUrl();


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Delegates to ScreenDao. It must run before either advert callback, because both multiply by
     * mScreenWidth.
     */
    private void getScreen() {

        mScreenWidth = ScreenDao.getScreenWidth(getContext());

    }

    /**
     * Loads advert slot 1 for the top banner. It sizes the banner container from the server ratio,
     * then passes the adverts to doImg.
     */
    private void getAdverFirst() {
        String url = "https://www.farmfeed.example/index.php?m=Api&c=Index&a=advList&adv_id=1";
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                // Stored in the field, not a local, so banner clicks can later look up each
                // advert's url and id.
                adverData = gson.fromJson(response, AdverData.class);
                if (!adverData.getStatus().equals("success")) {
                    mBannerHome.setVisibility(View.GONE);
                }
                if (adverData.getStatus().equals("success")) {
                    mSvScrollview.setVisibility(View.VISIBLE);
                    mImgNo.setVisibility(View.GONE);
                    mTextNo.setVisibility(View.GONE);

                }
                List<AdverData.DatasBean.ListBean> list = adverData.getDatas().getList();
                // Example: screen width 1080 and ratio 0.5 give a 540-pixel banner. The same
                // height is used when Picasso resizes each image.
                mHeight = (int) (mScreenWidth * adverData.getDatas().getRatio());

                ViewGroup.LayoutParams lay = mLlHeight.getLayoutParams();

                lay.height = mHeight;

                lay.width = mScreenWidth;

                mLlHeight.setLayoutParams(lay);

                doImg(list);
            }
        });

    }

    /**
     * Fills the banner with the advert image URLs, wires clicks to open the advert page and record
     * a hit, then applies style and timing and starts the rotation.
     */
    private void doImg(final List<AdverData.DatasBean.ListBean> list) {

        // Clearing first keeps a repeated advert response from adding the same images twice.
        mImgs.clear();
        for (int i = 0; i < list.size(); i++) {
            String images = list.get(i).getImages();
            mImgs.add(images);
        }

        mBannerHome.setImages(mImgs);

        mBannerHome.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int i) {
                // The click position is shifted down by one before indexing the adverts, so
                // position 1 reads the first entry. The lookup uses the adverData field, which
                // holds the latest advert response.
                String url = adverData.getDatas().getList().get(i - 1).getUrl();
                String adverId = adverData.getDatas().getList().get(i - 1).getId();

                Intent intent = new Intent(getContext(), AdverWebViewActivity.class);

                intent.putExtra("url", url);

                startActivity(intent);

                postAdverClickReciord(adverId);
            }
        });

        //设置banner样式
        mBannerHome.setBannerStyle(4);
        // 设置轮播时间
        mBannerHome.setDelayTime(2000);
        //设置指示器位置（当banner模式中有指示器时）
        mBannerHome.setIndicatorGravity(7);

        mBannerHome.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {

                // Each image is resized to the full screen width and the computed banner height,
                // so it fills the container sized in getAdverFirst.
                Picasso.with(context).load((String) path).resize(mScreenWidth, mHeight).into(imageView);
            }
        });
        //开始轮播
        mBannerHome.start();

    }

    /**
     * Reports one advert click to the server with the login key and the advert id. Both success
     * and failure are ignored, so a failed report has no effect on the screen.
     */
    private void postAdverClickReciord(String adverId) {

        SharedPreferences login = getContext().getSharedPreferences("login", Context.MODE_PRIVATE);
        final String key = login.getString("key", "");
        String url = "https://www.farmfeed.example/index.php?m=Api&c=Index&a=advHits&key=" + key + "&id=" + adverId;

        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {

            }
        });
    }


    /**
     * Looks up every view from the inflated layout and registers this fragment as the click
     * listener for each "more" link, the add button, the address label and the play button;
     * onClick tells them apart by view id.
     */
    private void initView(View rootView) {
        mBannerHome = (Banner) rootView.findViewById(R.id.banner_home);
        mRlBannerHome = (RelativeLayout) rootView.findViewById(R.id.rl_banner_home);

        mTvBusinessMorsName = (TextView) rootView.findViewById(R.id.tv_business_mors_name);
        mTvMoreBusiness = (TextView) rootView.findViewById(R.id.tv_more_business);
        mTvMoreBusiness.setOnClickListener(this);

        mRlBusiness = (RelativeLayout) rootView.findViewById(R.id.rl_business);
        mGvBusiness = (GrideViewScroll) rootView.findViewById(R.id.gv_business);
        mRvBusniessTab = (RecyclerView) rootView.findViewById(R.id.rv_busniess_tab);
        mImageAdd = (ImageView) rootView.findViewById(R.id.image_add);
        mImageAdd.setOnClickListener(this);
        mLlYouzhishangjia = (LinearLayout) rootView.findViewById(R.id.ll_youzhishangjia);
        mLvArticleHome = (ListViewForScrollView) rootView.findViewById(R.id.lv_article_home);
        mSvScrollview = (PullToRefreshScrollView) rootView.findViewById(R.id.sv_scrollview);
        mImgNo = (ImageView) rootView.findViewById(R.id.img_no);
        mTextNo = (TextView) rootView.findViewById(R.id.text_no);
        mRlMoreBus = (RelativeLayout) rootView.findViewById(R.id.rl_more_bus);
        mTvDownloading = (TextView) rootView.findViewById(R.id.tv_downloading);
        mHomeAddress = (TextView) rootView.findViewById(R.id.home_address);
        mHomeAddress.setOnClickListener(this);
        mTvExpertMorsName = (TextView) rootView.findViewById(R.id.tv_expert_mors_name);
        mTvMoreExpert = (TextView) rootView.findViewById(R.id.tv_more_expert);
        mTvMoreExpert.setOnClickListener(this);
        mRlExpert = (RelativeLayout) rootView.findViewById(R.id.rl_expert);
        mGvExpertHome = (GrideViewScroll) rootView.findViewById(R.id.gv_expert_home);
        mLlHeight = (LinearLayout) rootView.findViewById(R.id.ll_height);
        mLlExpertHome = (LinearLayout) rootView.findViewById(R.id.ll_expert_home);
        mTvSubMore = (TextView) rootView.findViewById(R.id.tv_sub_more);
        mTvSubMore.setOnClickListener(this);
        mLvSubList = (ListViewForScrollView) rootView.findViewById(R.id.lv_sub_list);
        mLlSub = (LinearLayout) rootView.findViewById(R.id.ll_sub);
        mTvAnimalName = (TextView) rootView.findViewById(R.id.tv_animal_name);
        mTvMoreAnimal = (TextView) rootView.findViewById(R.id.tv_more_animal);
        mTvMoreAnimal.setOnClickListener(this);
        mRlAnimal = (RelativeLayout) rootView.findViewById(R.id.rl_animal);
        mLvAnimal = (ListViewForScrollView) rootView.findViewById(R.id.lv_animal);
        mImgMoreAnimal = (ImageView) rootView.findViewById(R.id.img_more_animal);
        mImgMoreAnimal.setOnClickListener(this);
        mImgSubscribeMore = (ImageView) rootView.findViewById(R.id.img_subscribe_more);
        mImgSubscribeMore.setOnClickListener(this);
        mImgExpertMore = (ImageView) rootView.findViewById(R.id.img_expert_more);
        mImgExpertMore.setOnClickListener(this);
        mImgBusinessMore = (ImageView) rootView.findViewById(R.id.img_business_more);
        mImgBusinessMore.setOnClickListener(this);
        mImgHomePlay = (ImageView) rootView.findViewById(R.id.img_home_play);
        mImgHomePlay.setOnClickListener(this);

        mRlDayAnimal = (RelativeLayout) rootView.findViewById(R.id.rl_day_animal);

    }

    /**
     * True while the play button shows its play icon: the next tap starts playback. False while it
     * shows stop: the next tap sends action "2".
     */
    boolean homePlay = true;
    protected TextView mTvBusinessMorsName;

    @Override
    public void onClick(View view) {
        // The text link and the arrow image in each section go to the same screen with the same
        // extras.
        if (view.getId() == R.id.tv_more_business) {

            Intent intent = new Intent(getContext(), BusinessMoreActivity.class);
            // Passes the current industry filter, which is empty unless a "hangye" tab was chosen
            // last.
            intent.putExtra("mHyId", mHyId);
            startActivity(intent);
        } else if (view.getId() == R.id.img_business_more) {

            Intent intent = new Intent(getContext(), BusinessMoreActivity.class);
            intent.putExtra("mHyId", mHyId);
            startActivity(intent);
        } else if (view.getId() == R.id.image_add) {
            SharedPreferences login = getContext().getSharedPreferences("login", Context.MODE_PRIVATE);
            final String key = login.getString("key", "");
            // A non-empty stored login key opens the tab-management screen; otherwise the user is
            // sent to log in first.
            if (key.length() > 0) {
                Intent intent = new Intent(getContext(), TabBusMoreActivity.class);

                startActivity(intent);
            } else {
                Intent intent = new Intent(getContext(), LoginActivity.class);
                startActivity(intent);
            }

        } else if (view.getId() == R.id.home_address) {
            Intent intent = new Intent(getContext(), CityListActivity.class);
            // Request code 1 pairs this launch with the check in onActivityResult.
            startActivityForResult(intent, 1);

        } else if (view.getId() == R.id.tv_more_expert) {

            Intent intent = new Intent(getContext(), SubscribeActivity.class);
            // The same SubscribeActivity serves both lists: type "2" for the expert section and
            // type "1" for the subscription section.
            intent.putExtra("type", "2");

            startActivity(intent);
        } else if (view.getId() == R.id.img_expert_more) {

            Intent intent = new Intent(getContext(), SubscribeActivity.class);
            intent.putExtra("type", "2");

            startActivity(intent);
        } else if (view.getId() == R.id.tv_sub_more) {
            Intent intent = new Intent(getContext(), SubscribeActivity.class);
            intent.putExtra("type", "1");

            startActivity(intent);
        } else if (view.getId() == R.id.img_subscribe_more) {
            Intent intent = new Intent(getContext(), SubscribeActivity.class);
            intent.putExtra("type", "1");

            startActivity(intent);
        } else if (view.getId() == R.id.tv_more_animal) {

            Intent intent = new Intent(getContext(), AnimalMoreActivity.class);
            startActivity(intent);

        } else if (view.getId() == R.id.img_more_animal) {

            Intent intent = new Intent(getContext(), AnimalMoreActivity.class);
            startActivity(intent);


        } else if (view.getId() == R.id.img_home_play) {

            mIntent = new Intent(getContext(), VoiceService.class);

            // The voice URL saved under "mVoice" in the voiceData preferences is read here; an
            // absent value comes back as an empty string.
            String mGetVoice = getContext().getSharedPreferences("voiceData", Context.MODE_PRIVATE).getString("mVoice", "");

            Log.e("获取保存的Url", mGetVoice);
            String vUrl;
            String mVoiceUrl = "";
            boolean isLive = false;
            // Resume the saved voice only if it is still in the current list
            for (int i = 0; i < voiceArray.size(); i++) {

                vUrl = voiceArray.get(i).toString();
                if (mGetVoice.equals(vUrl) && (mGetVoice.length() != 0) ) {
                    isLive = true;
                    mVoiceUrl = mGetVoice;
                    break;
                }
            }

            // Choosing the action: the saved URL (if still in the list) sends "3", otherwise the
            // first clip sends "1". In the stop branch mVoiceUrl stays empty and "2" is sent.
            if (homePlay) {
                if(isLive) {
                    action = "3";

                    Log.e("里面含有的Url",mVoiceUrl);
                }else{
                    // With no clips loaded, the tap does nothing: no service call and no icon
                    // change.
                    if (voiceArray.isEmpty()) {
                        return;
                    }
                    mVoiceUrl = voiceArray.get(0).toString();
                    action = "1";
                }

                // The icon and flag switch only after a clip has been chosen, so an empty playlist
                // leaves the button in its play state.
                mImgHomePlay.setImageResource(R.drawable.home_stop);
                homePlay = false;


            } else {
                action = "2";

                mImgHomePlay.setImageResource(R.drawable.home_play);
                homePlay = true;


            }

            Log.e("播放的Url", mVoiceUrl);
            // The full playlist goes with every action, so the service always has the current clip
            // order whichever branch ran.
            mIntent.putCharSequenceArrayListExtra("voiceArray", voiceArray);
            mIntent.putExtra("mImages", "");
            mIntent.putExtra("mTitle", "");
            mIntent.putExtra("action", action);
            mIntent.putExtra("voiceUrl", mVoiceUrl);

            getContext().startService(mIntent);

        }
    }
}
