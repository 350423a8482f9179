/*
 * Shows one column's detail page, identified by the "member_id" extra, and lets the user
 * subscribe, preview, browse articles and share it. onCreate binds the views and reads the saved
 * "key" from the "login" preferences. It then starts the info request (getOtherData) and loads the
 * column's content page into the WebView; onResume rereads the key and repeats the info request.
 * The info response fills subscribeIntrData, mPrice and mIs_sc, which decide whether the
 * subscribed-article list is fetched and paged by initListData, what the subscribe button and list
 * taps do, and whether the share icons act. Network callbacks and click handlers all read and
 * write these shared fields, so the info response comes first and the list second.
 */
package com.gartalor.yunmu.yunmu.homefragment.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.datas.RegisterSuccessOrFailData;
import com.gartalor.yunmu.yunmu.datas.SubscribeIntrData;
import com.gartalor.yunmu.yunmu.datas.SubscribeIntrEdData;
import com.gartalor.yunmu.yunmu.homefragment.Adapter.SubscribeIntrAdapter;
import com.gartalor.yunmu.yunmu.homefragment.Adapter.SubscribeIntrEdAdapter;
import com.gartalor.yunmu.yunmu.userfragment.activity.LoginActivity;
import com.gartalor.yunmu.yunmu.utils.ListViewForScrollView;
import com.gartalor.yunmu.yunmu.utils.ScreenDao;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The activity is its own click listener for back, preview, the list toggle and the four share
 * icons. initView also registers it on the subscribe button, but onClick has no branch for that
 * button, so it does nothing until a successful info response installs its own listener.
 */
public class ExpertCenterActivity extends AppCompatActivity implements View.OnClickListener {

    protected RelativeLayout mActivityExpertCenter;
    private ImageView mImgExpertPhoto;
    protected Button mBtnShiDu;
    protected Button mBtnDingYue;
    protected LinearLayout mLlExpertBack;
    protected TextView mTvExpertSig;
    protected TextView mTvExpertClasss;
    protected TextView mTvExpertPublish;
    private WebView mWvSub;
    protected ListViewForScrollView mLvList;
    /**
     * True while the subscribed-article list is expanded; the arrow toggle in onClick flips it and
     * swaps the list with the footer.
     */
    boolean showOrHint = true;
    protected ImageView mImgUpOrDown;
    protected LinearLayout mLlFooder;
    /**
     * Article list from the info response; it feeds the mLvExpertList adapter and is indexed by
     * tap position in that list's click handler.
     */
    private List<SubscribeIntrData.DatasBean.ArticleListBean> mArticle_list;
    /**
     * Price string as sent by the server; it is compared to "0.00" to choose free subscription
     * over the payment screen, and is passed to PayActivity.
     */
    private String mPrice;
    private String mId;
    /**
     * Login key, read from preferences in onCreate and again in onResume, so a login made in
     * LoginActivity is picked up on return; the subscribe handler treats an empty key as not
     * logged in.
     */
    private String mKey;
    /**
     * Subscription flag from the server, 1 for subscribed and 0 for not; each handler reads it
     * when it runs, so handlers follow the latest info response.
     */
    private int mIs_sc;
    private SharedPreferences mLogin;
    /**
     * Last parsed info response; it stays null until the first getOtherData response arrives,
     * which is what the share branches in onClick check.
     */
    SubscribeIntrData subscribeIntrData;
    protected LinearLayout mLlIsSub;
    private int mScreenWidth;
    protected ListViewForScrollView mLvExpertList;
    private View mHead;
    protected PullToRefreshScrollView mPullScroll;
    /**
     * 1-based page index sent as curpage; pull-down resets it to 1, pull-up increments it before
     * the request, and a failed request steps it back.
     */
    private int pageNum = 1;
    /**
     * Subscribed articles accumulated across pages; initListData passes it to the adapter after
     * each page and notifies, and pull-down clears it first.
     */
    List<SubscribeIntrEdData.DatasBean.ListBean> mData = new ArrayList<>();
    SubscribeIntrEdAdapter subscribeIntrEdAdapter;
    protected ImageView mWXFriend;
    protected ImageView mWXZone;
    protected ImageView mQQZone;
    protected ImageView mQQFriend;
    protected LinearLayout mLlShare;


    /**
     * Views are bound first, then the id and key are read before any request, because every URL is
     * built from mId and mKey. The adapter must exist before a list response arrives or a pull
     * fires, since both use subscribeIntrEdAdapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_expert_center);

        initView();

        getScreen();
        mId = getIntent().getStringExtra("member_id");

        mLogin = getSharedPreferences("login", MODE_PRIVATE);
        mKey = mLogin.getString("key", "");

        getOtherData();

        initWebView();

        mPullScroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down drops all loaded pages and shows the empty list before page 1 is
                // requested again.
                mData.clear();
                subscribeIntrEdAdapter.notifyDataSetChanged();
                pageNum = 1;
                //访问数据
                initListData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //页面+1
                pageNum++;
                //访问数据
                initListData();
            }
        });
        subscribeIntrEdAdapter = new SubscribeIntrEdAdapter();
        mLvList.setAdapter(subscribeIntrEdAdapter);
    }

    /**
     * Rereads the key so that a login or payment done in another screen changes the URLs, then
     * resets paging and reloads the column info; on first launch onCreate has already issued one
     * info request just before this.
     */
    @Override
    protected void onResume() {
        mLogin = getSharedPreferences("login", MODE_PRIVATE);
        mKey = mLogin.getString("key", "");
        super.onResume();
        pageNum = 1;
        getOtherData();
    }

    /**
     * Fetches the column info. On response it sets the header image and texts, stores the price
     * and subscription flag, and switches the layout between subscribed and not. It then labels
     * the subscribe button and installs the button and article-list click handlers. Errors are
     * ignored, leaving the previous state and handlers in place.
     */
    private void getOtherData() {
        String url = "https://www.app-host.example/index.php?m=Api&c=Index&a=getScShow&id=" + mId + "&key=" + mKey;
        // The key is masked before logging so it does not appear in the log output.
        Log.e("OtherData", url.replace("&key=" + mKey, "&key=***"));

        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                subscribeIntrData = gson.fromJson(response, SubscribeIntrData.class);
                mArticle_list = subscribeIntrData.getDatas().getArticle_list();
                String bg = subscribeIntrData.getDatas().getBg();
                Glide.with(getBaseContext())
                        .load(bg)
                        .into(mImgExpertPhoto);
                mTvExpertSig.setText(subscribeIntrData.getDatas().getIntro());
                mTvExpertClasss.setText(subscribeIntrData.getDatas().getTitle());
                mPrice = subscribeIntrData.getDatas().getPrice();
                mIs_sc = subscribeIntrData.getDatas().getIs_sc();
                Log.e("mIs_sc", "" + mIs_sc);
                // Subscribed: enable both pull directions, show the collapse arrow, hide the
                // subscribe bar and fetch page pageNum of the subscribed list (reset to 1 by
                // onResume). Otherwise: hide the list and the arrow and show the footer and the
                // subscribe bar; the pull mode is left as it was.
                if (mIs_sc == 1) {
                    mPullScroll.setMode(PullToRefreshBase.Mode.BOTH);
                    mImgUpOrDown.setVisibility(View.VISIBLE);
                    mLlIsSub.setVisibility(View.GONE);
                    initListData();
                } else {
                    mLvList.setVisibility(View.GONE);
                    mLlFooder.setVisibility(View.VISIBLE);
                    mImgUpOrDown.setVisibility(View.GONE);
                    mLlIsSub.setVisibility(View.VISIBLE);
                }

                // When unsubscribed the label shows price and unit, e.g. price "9.90" with unit
                // "月" gives "订阅：￥9.90/月"; any other flag shows the subscribed label.
                if (mIs_sc == 0) {
                    if (mPrice.equals("0.00")) {
                        mBtnDingYue.setText("订阅：￥" + subscribeIntrData.getDatas().getPrice() + "/" + subscribeIntrData.getDatas().getUnit());
                    } else {
                        mBtnDingYue.setText("订阅：￥" + subscribeIntrData.getDatas().getPrice() + "/" + subscribeIntrData.getDatas().getUnit());
                    }
                } else {
                    mBtnDingYue.setText("已订阅");
                }

                // The click handler is installed only when the status is "success"; otherwise the
                // button keeps the listener from initView, which has no branch for it.
                if (subscribeIntrData.getStatus().equals("success")) {
                    //订阅
                    mBtnDingYue.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Acts only when unsubscribed. Without a key it opens LoginActivity;
                            // with a key, a price of exactly "0.00" subscribes for free, and any
                            // other price opens PayActivity with price and member_id. The flag and
                            // key are read at click time.
                            if (mIs_sc == 0) {
                                if (mKey.length() > 0) {
                                    if (mPrice.equals("0.00")) {
                                        Toast.makeText(getBaseContext(), "免费订阅", Toast.LENGTH_SHORT).show();
                                        freeSub();
                                    } else {
                                        //跳转支付界面
                                        Intent intent = new Intent(ExpertCenterActivity.this, PayActivity.class);
                                        intent.putExtra("price", mPrice);
                                        intent.putExtra("member_id", mId);
                                        startActivity(intent);
                                    }

                                } else {
                                    //跳转登录界面
                                    Intent intent = new Intent(ExpertCenterActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                }
                            }
                        }
                    });
                }


                // A new adapter is built on each info response, so a reload from onResume replaces
                // the article list rather than adding to it.
                SubscribeIntrAdapter subscribeIntrAdapter = new SubscribeIntrAdapter();
                subscribeIntrAdapter.setContext(getBaseContext());
                subscribeIntrAdapter.setList(mArticle_list);
                subscribeIntrAdapter.setScreenWidth(mScreenWidth);
                mLvExpertList.setAdapter(subscribeIntrAdapter);
                mLvExpertList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Taps on this list open the article when subscribed; otherwise they send
                        // the user to PayActivity, whatever the price.
                        if (mIs_sc == 1) {
                            //跳转--已经订阅的文章
                            String listId = mArticle_list.get(position).getId();
                            Intent intent = new Intent(ExpertCenterActivity.this, ColumnArticleActivity.class);
                            intent.putExtra("articleId", listId);
                            startActivity(intent);
                        } else {
                            //进入支付页面
                            Intent intent = new Intent(ExpertCenterActivity.this, PayActivity.class);
                            intent.putExtra("price", mPrice);
                            intent.putExtra("member_id", mId);
                            startActivity(intent);
                        }
                    }
                });
            }
        });
    }

    /**
     * The width is read once in onCreate and handed to the article adapter each time it is
     * rebuilt.
     */
    private void getScreen() {
        mScreenWidth = ScreenDao.getScreenWidth(getBaseContext());
    }

    /**
     * Places a free subscription order through xUtils. On "success" it finishes this screen and
     * starts a fresh one for the same member_id, whose new info request loads the subscribed
     * layout. The visibility changes that follow apply to the finishing instance. Errors,
     * cancellation and non-success statuses do nothing.
     */
    private void freeSub() {
        String url = "https://www.app-host.example/index.php?m=Api&c=Payment&a=freeScOrder&key=" + mKey + "&sc_id=" + mId;
        RequestParams requestParams = new RequestParams(url);

        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                RegisterSuccessOrFailData registerSuccessOrFailData = gson.fromJson(result, RegisterSuccessOrFailData.class);
                if (registerSuccessOrFailData.getStatus().equals("success")) {
                    Log.e("freeState", registerSuccessOrFailData.getDatas());
                    finish();//手动销毁的activity再跳转一次
                    Intent intent = new Intent(ExpertCenterActivity.this, ExpertCenterActivity.class);
                    intent.putExtra("member_id",mId);
                    startActivity(intent);
                    mImgUpOrDown.setVisibility(View.VISIBLE);
                    mLlIsSub.setVisibility(View.GONE);

                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Loads the column content page, with id and key in the URL, into mWvSub. Returning true after
     * loading the URL in the same view keeps links and redirects inside the WebView instead of
     * handing them to a browser.
     */
    private void initWebView() {
        String url = "https://www.app-host.example/index.php?m=Api&c=Index&a=getScCon&id=" + mId + "&key=" + mKey;
        Log.e("转栏URL", url.replace("&key=" + mKey, "&key=***"));
        mWvSub.loadUrl(url);
        mWvSub.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
                //重定向地址
                view.loadUrl(url);
                return true;
            }
        });
        // 开启JavaScript支持
        mWvSub.getSettings().setJavaScriptEnabled(true);
    }

    /**
     * Binds the layout views and registers this activity as listener for back, preview, subscribe,
     * the collapse arrow and the four share icons. It must run before the requests and click
     * handlers, since they use these fields.
     */
    private void initView() {
        mLvExpertList = (ListViewForScrollView) findViewById(R.id.lv_expert_list);
        mActivityExpertCenter = (RelativeLayout) findViewById(R.id.activity_expert_center);
        mImgExpertPhoto = (ImageView) findViewById(R.id.img_expert_photo);

        mBtnShiDu = (Button) findViewById(R.id.btn_shiDu);
        mBtnShiDu.setOnClickListener(this);

        mBtnDingYue = (Button) findViewById(R.id.btn_dingYue);
        mBtnDingYue.setOnClickListener(this);

        mImgExpertPhoto = (ImageView) findViewById(R.id.img_expert_photo);
        mLlExpertBack = (LinearLayout) findViewById(R.id.ll_expert_back);
        mLlExpertBack.setOnClickListener(this);
        mTvExpertSig = (TextView) findViewById(R.id.tv_expert_sig);
        mTvExpertClasss = (TextView) findViewById(R.id.tv_expert_classs);
        mTvExpertPublish = (TextView) findViewById(R.id.tv_expert_publish);
        mWvSub = (WebView) findViewById(R.id.wv_sub);

        mLvList = (ListViewForScrollView) findViewById(R.id.lv_list);
        mImgUpOrDown = (ImageView) findViewById(R.id.img_up_or_down);
        mImgUpOrDown.setOnClickListener(this);
        mLlFooder = (LinearLayout) findViewById(R.id.ll_fooder);
        mLlIsSub = (LinearLayout) findViewById(R.id.ll_is_sub);
        mPullScroll = (PullToRefreshScrollView) findViewById(R.id.pull_scroll);


        //分享方式
        mWXFriend = (ImageView) findViewById(R.id.wX_friend);
        mWXFriend.setOnClickListener(this);

        mWXZone = (ImageView) findViewById(R.id.wX_zone);
        mWXZone.setOnClickListener(this);

        mQQZone = (ImageView) findViewById(R.id.qQ_zone);
        mQQZone.setOnClickListener(this);

        mQQFriend = (ImageView) findViewById(R.id.qQ_friend);
        mQQFriend.setOnClickListener(this);

        mLlShare = (LinearLayout) findViewById(R.id.ll_share);

    }

    /**
     * Dispatches by view id. Back finishes the activity, and preview opens ProbationActivity with
     * the id as "proId". The arrow toggles between the list and the footer. Each share icon acts
     * only after the info response has set subscribeIntrData, because the share methods read their
     * title, link, text and image from it.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_expert_back) {
            finish();
        } else if (view.getId() == R.id.btn_shiDu) {
            Intent intent = new Intent(this, ProbationActivity.class);
            intent.putExtra("proId", mId);
            startActivity(intent);
        } else if (view.getId() == R.id.img_up_or_down) {
            //是否折叠列表
            if (showOrHint) {
                mLvList.setVisibility(View.GONE);
                mLlFooder.setVisibility(View.VISIBLE);
                mImgUpOrDown.setImageResource(R.drawable.up);
                showOrHint = false;
            } else {
                mLlFooder.setVisibility(View.GONE);
                mLvList.setVisibility(View.VISIBLE);
                mImgUpOrDown.setImageResource(R.drawable.bottom);
                showOrHint = true;
            }
        } else if (view.getId() == R.id.wX_friend) {
            //微信好友
            if (subscribeIntrData != null) ShareWX();
        } else if (view.getId() == R.id.wX_zone) {
            //微信朋友圈
            if (subscribeIntrData != null) ShareWXZone();
        } else if (view.getId() == R.id.qQ_zone) {
            //QQ空间
            if (subscribeIntrData != null) ShareQQZone();
        } else if (view.getId() == R.id.qQ_friend) {
            //QQ好友
            if (subscribeIntrData != null) ShareQQFriend();
        }
    }

    /**
     * Shares to a QQ friend through ShareSDK using the column title, link, intro and avatar; both
     * the title link and the site link point at the column URL. Results go to an empty listener,
     * so the user hears nothing of success, failure or cancel.
     */
    private void ShareQQFriend() {
        QQ.ShareParams shareParams = new QQ.ShareParams();

        shareParams.setTitle(subscribeIntrData.getDatas().getTitle());
        shareParams.setTitleUrl(subscribeIntrData.getDatas().getUrl()); // 标题的超链接
        shareParams.setText(subscribeIntrData.getDatas().getIntro());
        String Image = subscribeIntrData.getDatas().getAvatar();
        shareParams.setImageUrl(Image);
        shareParams.setSite("云牧关注");
        shareParams.setSiteUrl(subscribeIntrData.getDatas().getUrl());

        Platform qq = ShareSDK.getPlatform(QQ.NAME);

        qq.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {

            }

            @Override
            public void onComplete(Platform arg0, int arg1, HashMap arg2) {

            }

            @Override
            public void onCancel(Platform arg0, int arg1) {

            }
        });

        qq.share(shareParams);
    }

    /**
     * Sends the same content as the QQ friend share to QZone; its listener also ignores every
     * result.
     */
    private void ShareQQZone() {
        QZone.ShareParams shareParams = new QZone.ShareParams();

        shareParams.setTitle(subscribeIntrData.getDatas().getTitle());
        shareParams.setTitleUrl(subscribeIntrData.getDatas().getUrl()); // 标题的超链接
        shareParams.setText(subscribeIntrData.getDatas().getIntro());
        String Image = subscribeIntrData.getDatas().getAvatar();
        shareParams.setImageUrl(Image);
        shareParams.setSite("云牧关注");
        shareParams.setSiteUrl(subscribeIntrData.getDatas().getUrl());

        Platform qzone = ShareSDK.getPlatform(QZone.NAME);

        qzone.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {

            }

            @Override
            public void onComplete(Platform arg0, int arg1, HashMap arg2) {

            }

            @Override
            public void onCancel(Platform arg0, int arg1) {

            }
        });

        qzone.share(shareParams);
    }

    /**
     * Shares to WeChat Moments as a web page card: SHARE_WEBPAGE uses setUrl as the card's link,
     * with the same title, intro and avatar as the QQ shares. Errors and cancels are only logged.
     */
    private void ShareWXZone() {
        WechatMoments.ShareParams shareParams = new WechatMoments.ShareParams();

        shareParams.setTitle(subscribeIntrData.getDatas().getTitle());
        shareParams.setTitleUrl(subscribeIntrData.getDatas().getUrl()); // 标题的超链接
        shareParams.setText(subscribeIntrData.getDatas().getIntro());
        String Image = subscribeIntrData.getDatas().getAvatar();
        shareParams.setImageUrl(Image);
        shareParams.setUrl(subscribeIntrData.getDatas().getUrl());
        shareParams.setSite("云牧关注");
        shareParams.setShareType(Platform.SHARE_WEBPAGE);
        Platform Wx = ShareSDK.getPlatform(WechatMoments.NAME);
        Wx.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.e("onError", String.valueOf(throwable.getMessage()));
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.e("onCancel", "onCancel");
            }
        });
        Wx.share(shareParams);
    }

    /**
     * Sends the same web page card as the Moments share to a WeChat chat; errors and cancels are
     * only logged.
     */
    private void ShareWX() {
        Wechat.ShareParams sp = new Wechat.ShareParams();

        sp.setTitle(subscribeIntrData.getDatas().getTitle());
        sp.setTitleUrl(subscribeIntrData.getDatas().getUrl()); // 标题的超链接
        sp.setText(subscribeIntrData.getDatas().getIntro());
        String Image = subscribeIntrData.getDatas().getAvatar();
        sp.setImageUrl(Image);
        sp.setUrl(subscribeIntrData.getDatas().getUrl());
        sp.setSite("云牧关注");
        sp.setShareType(Platform.SHARE_WEBPAGE);

        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.e("onError", String.valueOf(throwable.getMessage()));

            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.e("onCancel", "onCancel");
            }
        });

        platform.share(sp);
    }

    /**
     * Requests one page of the subscribed article list, with the page number in curpage, and
     * merges it into mData. A request can start from pull-down, from pull-up or from a subscribed
     * info response.
     */
    private void initListData() {
        // The page parameter is fixed in the URL; only curpage changes between requests.
        String url = "https://www.app-host.example/index.php?m=Api&c=Index&a=getScArticleList" + "&sc_id=" + mId + "&key=" + mKey + "&page=10" + "&curpage=" + pageNum;
        Log.e("已经订阅的列表", url.replace("&key=" + mKey, "&key=***"));

        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(ExpertCenterActivity.this, "网络异常，请检查网络!", Toast.LENGTH_SHORT).show();
                // Undoes the pull-up increment so the next pull-up asks for the same page again.
                // For example, a failed request for page 3 leaves pageNum at 2, and the next
                // pull-up asks for 3 again. Page 1 is never stepped below, and the refresh
                // indicator is closed in either case.
                if (pageNum > 1) pageNum--;
                mPullScroll.onRefreshComplete();
            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                final SubscribeIntrEdData subscribeIntrEdData = gson.fromJson(response, SubscribeIntrEdData.class);
                final List<SubscribeIntrEdData.DatasBean.ListBean> list = subscribeIntrEdData.getDatas().getList();
                Log.e("", "" + list);
                subscribeIntrEdAdapter.setContext(getBaseContext());
                // Page 1 replaces the list, which also covers onResume or a subscribed info
                // response reloading page 1 while earlier pages are still held; later pages
                // append.
                if (pageNum == 1) mData.clear();
                mData.addAll(list);
                subscribeIntrEdAdapter.setList(mData);
                subscribeIntrEdAdapter.setScreenWidth(1080);
                subscribeIntrEdAdapter.notifyDataSetChanged();
                // Ends the pull indicator so the next pull can start.
                mPullScroll.onRefreshComplete();
                // The listener reads mData at tap time, so positions match the merged pages; it
                // opens the tapped article in ColumnArticleActivity.
                mLvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String listId = mData.get(position).getId();
                        //跳转栏目文章
                        Intent intent = new Intent(ExpertCenterActivity.this, ColumnArticleActivity.class);
                        intent.putExtra("articleId", listId);
                        startActivity(intent);
                    }
                });
            }
        });

    }


}
