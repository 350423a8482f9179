/*
 * Shows one article from the pasture API. onCreate reads the article id from the intent, renders
 * the body in a WebView, and fetches the article details, the list of likers and a paged comment
 * list over HTTP, filling views from the async callbacks. The details callback wires most
 * interactive controls (follow, favourite, thumbs-up, ads, author links), because they depend on
 * server flags and on the login key stored in the "login" preferences; an empty key is treated as
 * logged out. The remaining buttons route through onClick. onResume reloads comments, likers and
 * the WebView, and posting a comment calls it again to refresh; audio articles are handed to
 * VoiceService with an action code.
 */
package com.gartalor.yunmu.yunmu.homefragment.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.gartalor.yunmu.yunmu.AdverWebViewActivity;
import com.gartalor.yunmu.yunmu.BaseFragmentActivity;
import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.datas.ArticleCommentData;
import com.gartalor.yunmu.yunmu.datas.ArticleDetailsData;
import com.gartalor.yunmu.yunmu.datas.ArticleZanData;
import com.gartalor.yunmu.yunmu.datas.CheckZanData;
import com.gartalor.yunmu.yunmu.datas.CommentReplyData;
import com.gartalor.yunmu.yunmu.datas.LikeData;
import com.gartalor.yunmu.yunmu.datas.RegisterSuccessOrFailData;
import com.gartalor.yunmu.yunmu.homefragment.Adapter.ArticleZanGVAdapter;
import com.gartalor.yunmu.yunmu.homefragment.Adapter.CommentArticleAdapter;
import com.gartalor.yunmu.yunmu.homefragment.Service.VoiceService;
import com.gartalor.yunmu.yunmu.userfragment.activity.LoginActivity;
import com.gartalor.yunmu.yunmu.userfragment.activity.PersonalCenterActivity;
import com.gartalor.yunmu.yunmu.utils.GrideViewScroll;
import com.gartalor.yunmu.yunmu.utils.ScreenDao;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import okhttp3.Call;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Acts as the View.OnClickListener for the views registered in initView. onClick dispatches by
 * view id, and an id with no branch there is silently ignored.
 */
public class HomeArticleActivity extends BaseFragmentActivity implements View.OnClickListener {

    protected ImageView mImgBackHomeArticle;
    protected WebView mWvHomeArticleWebView;
    protected LinearLayout mLlFireHomeArticle;
    protected TextView mTextFireHome;
    protected TextView mTextZanHome;
    protected LinearLayout mLlZanHomeArticle;
    protected ImageView mImgAdverThird;
    protected ListView mLvCommentArticleHome;
    protected PullToRefreshScrollView mHomeArticleScrollview;

    protected ImageView mImgPicArticle;
    protected TextView mTvNameArticle;
    protected TextView mTvTimeArticle;
    protected LinearLayout mLlArticleDetails;
    protected TextView mTvArticleFollow;

    protected LinearLayout mLlShareHomeArticle;
    protected RelativeLayout mActivityHomeArticle;
    protected TextView mTvTitleArticle;

    protected ImageView mImgHomeArticleAdv;
    protected TextView mTvAdvName;
    protected TextView mTvAdvPice;
    protected ImageView mImgHomeArticleAdvSec;
    protected TextView mTvAdvNameSec;
    protected TextView mTvAdvPiceSec;
    protected LinearLayout mLlAdvSec;
    protected LinearLayout mLlAdvFir;
    protected GrideViewScroll mGvZanArticle;
    protected TextView mTvArticleZanNum;
    protected TextView mTvZanTextArticle;
    protected ImageView mImgZanHomeArticle;

    protected RelativeLayout mRlView;
    protected ImageView mImgNo;
    protected TextView mTextNo;
    protected RelativeLayout mRlJiazai;

    protected ImageView mImgMusicPiay;
    protected TextView mTvVoidTime;
    protected LinearLayout mLlVoice;
    protected LinearLayout mLlAdvList;
    /**
     * Set only by the details response. showShare and the thumbs-up and third-ad handlers read it
     * later, so they depend on that response having arrived.
     */
    private ArticleDetailsData mArticleDetailsData;
    protected TextView mTvDownloading;
    private Handler handler = new Handler();
    /**
     * Holds only the page from the latest comment response; the running list the adapter shows is
     * mDataComment.
     */
    private List<ArticleCommentData.DatasBean.ListBean> mList;
    /**
     * 1-based page of the comment list. Pull-up increments it, pull-down and onResume reset it to
     * 1, and a failed request steps it back by one.
     */
    int pageNoComment = 1;
    protected LinearLayout mLlHomeArticle;
    protected Button mBtnPost;
    protected RelativeLayout mRlWriteCommentHome;
    protected EditText mEtCommentHomeArticle;
    protected TextView mTvCommentOther;
    protected LinearLayout mLlArticleComment;
    protected ImageView mImgLikeHomeArticle;
    protected ImageView mImgAuthNameArticle;
    protected TextView mTvAuthNameArticle;
    protected TextView mVideoTiele;

    boolean flagComment = false;
    /**
     * Accumulates every loaded comment page and is the list object handed to the adapter. It is
     * cleared whenever page 1 is requested by pull-down or returned by the server.
     */
    List<ArticleCommentData.DatasBean.ListBean> mDataComment = new ArrayList<>();
    /**
     * Mirrors the favourite state. It is seeded from is_collect in the details response and
     * flipped locally by each tap on the favourite bar.
     */
    boolean is_like = true;

    /**
     * Same value as mArticleId; passed as the "id" extra when opening the likers list.
     */
    private String mId;
    /**
     * Author's member id from the details response. It is null until that response arrives, and is
     * used by the author profile links and the follow requests.
     */
    private String mMember_id;
    private CommentArticleAdapter mCommentArticleAdapter;
    /**
     * Audio URL from the details response; an empty string means the article has no audio and the
     * voice bar stays hidden.
     */
    private String mVoice;
    private MediaPlayer mMediaPlayer;
    /**
     * Paired with the play button icon: false while pause_article is shown, which is the state set
     * right after the service is first started, and true while play_article is shown.
     */
    public boolean isPlay = true;
    private int mDuration;
    private String mTitle;
    private String mImages;
    private boolean flag = false;
    /**
     * Kept as the raw string from the details response and parsed as an int only after a completed
     * share, to decide whether postShareInfor runs.
     */
    private String mAd_point_all;
    /**
     * Built once in the details callback when the article has audio. It is reused for every
     * play/pause tap, with the extras rewritten each time.
     */
    private Intent mIntent;
    private int mIs_click;
    /**
     * Becomes 1 once the article is thumbed up, either per the server or after a local tap. It
     * gates the thumbs-up handler so one screen instance sends at most one request.
     */
    private String mIs_attention;
    private int mScreenWidth;
    /**
     * Third ad height in pixels, computed as screen width times the server ratio.
     */
    private int mSecondHeight;
    private int mIs_collect;
    private String mArticleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_home_article);


        // The "isOpen" preferences hold an "isTF" flag. It is written as "T" here only when no
        // value is stored yet, and overwritten with "F" in onDestroy.
        SharedPreferences sharedPreferences = getSharedPreferences("isOpen", MODE_PRIVATE);
        String isOpen = sharedPreferences.getString("isTF", "");
        if (isOpen.length() == 0) {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString("isTF", "T");
            edit.commit();
        }

        // 初始化控件
        initView();

        // Both bars start hidden and are shown only by the details callback. The share bar becomes
        // visible only on a success status, which guarantees mArticleDetailsData is set whenever
        // showShare runs.
        mLlVoice.setVisibility(View.GONE);
        mLlShareHomeArticle.setVisibility(View.GONE);
        // ShareSDK must be initialised before showShare builds an OnekeyShare.
        ShareSDK.initSDK(this);

        // 获取屏幕宽度
        getWhidth();

        Intent intent = getIntent();
        String turn = intent.getStringExtra("turn");
        // Every request URL and the WebView address are built from this extra. If it is missing,
        // Java string concatenation writes "null" into the URLs.
        mArticleId = intent.getStringExtra("articleId");

        mId = mArticleId;

        // 点赞人数
        getArticleZan(mArticleId);

        // 刷新
        mHomeArticleScrollview.setMode(PullToRefreshBase.Mode.BOTH);
        // Mode.BOTH enables both gestures. Pull-down restarts at page 1 and empties the list at
        // once, so no stale rows show while loading; pull-up asks for the next page, which the
        // callback appends.
        mHomeArticleScrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // 下拉刷新
                pageNoComment = 1;
                mDataComment.clear();
                mCommentArticleAdapter.notifyDataSetChanged();
                getArticleComment();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // 上拉加载

                pageNoComment = pageNoComment + 1;
                getArticleComment();

            }
        });

        // 评论 数据
        mCommentArticleAdapter = new CommentArticleAdapter();
        mLvCommentArticleHome.setAdapter(mCommentArticleAdapter);

        // onResume repeats the comment, liker and WebView loads, so on first launch each runs
        // twice. The page-1 clear in the comment callback keeps the second response from doubling
        // the list.
        getArticleComment();

        init(mArticleId);

        // 加载网络数据
        getNetData(mArticleId);
    }


    /**
     * Fetches page pageNoComment and merges it into mDataComment. Example: with pages 1 and 2
     * loaded, a pull-up sets the counter to 3. Success appends page 3; failure shows the network
     * toast and steps back to 2, so the next pull asks for 3 again.
     */
    private void getArticleComment() {

        SharedPreferences sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
        String key = sharedPreferences.getString("key", "");
        // 评论列表
        String articleUrl = "https://api.pasture.example/index.php?m=Api&c=Index&a=commentList&key=" + key + "&article_id=" + mArticleId + "&page=15&curpage=" + pageNoComment;
        // Logs the request with the login key replaced by asterisks, so the key does not reach the
        // log.
        Log.e("url+++", articleUrl.replace("key=" + key, "key=***"));
        OkHttpUtils.get()
                .url(articleUrl)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(HomeArticleActivity.this, "网络异常，请检查网络!", Toast.LENGTH_SHORT).show();
                        // Page 1 is never stepped back, so a failed first load stays on page 1 for
                        // the next attempt.
                        if (pageNoComment > 1) pageNoComment--;
                        mHomeArticleScrollview.onRefreshComplete();
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        flagComment = false;
                        Gson gson = new Gson();
                        ArticleCommentData articleCommentData = gson.fromJson(response, ArticleCommentData.class);

                        String status = articleCommentData.getStatus();
                        // Only a success status hides the loading label; any other status leaves
                        // it visible.
                        if (status.equals("success")) {
                            mTvDownloading.setVisibility(View.GONE);
                        }

                        // 判断是否全部加载
                        boolean hasmore = articleCommentData.getDatas().isHasmore();
                        if (hasmore == false) {
                            mTvDownloading.setText("数据已全部加载");
                        }
                        mList = articleCommentData.getDatas().getList();

                        // A page-1 response clears before adding. Two overlapping page-1 loads
                        // (onCreate plus onResume) therefore leave a single copy of each comment.
                        if (pageNoComment == 1) {
                            mDataComment.clear();
                        }
                        mDataComment.addAll(mList);
                        // 设置数据
                        mCommentArticleAdapter.setList(mDataComment);
                        mCommentArticleAdapter.setContext(HomeArticleActivity.this);
                        mCommentArticleAdapter.notifyDataSetChanged();

                        // Ends the pull indicator; the error path does the same, so the gesture
                        // never stays stuck in its refreshing state.
                        mHomeArticleScrollview.onRefreshComplete();
                    }
                });
    }

    // 点赞人数
    private void getArticleZan(String articleId) {
        // Unlike the other requests, this one sends no login key; the liker list depends only on
        // the article id.
        String articleZanUrl = "https://api.pasture.example/index.php?m=Api&c=Index&a=clickMemberList&article_id=" + articleId;
        RequestParams requestParams = new RequestParams(articleZanUrl);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                ArticleZanData articleZanData = gson.fromJson(result, ArticleZanData.class);
                final List<ArticleZanData.DatasBean.ListBean> list = articleZanData.getDatas().getList();

                // With no likers, the avatar grid, the liked label and the count are all hidden.
                if (list.size() == 0) {
                    mGvZanArticle.setVisibility(View.GONE);
                    mTvZanTextArticle.setVisibility(View.GONE);
                    mTvArticleZanNum.setVisibility(View.GONE);
                } else {
                    // The count is the number of entries returned, e.g. 4 avatars give "4". It is
                    // not the num_up figure shown from the details response.
                    mTvArticleZanNum.setText("" + list.size());

                    // 头像
                    ArticleZanGVAdapter article_zan_gvAdapter = new ArticleZanGVAdapter();
                    article_zan_gvAdapter.setList(list);
                    article_zan_gvAdapter.setContext(HomeArticleActivity.this);
                    mGvZanArticle.setAdapter(article_zan_gvAdapter);

                    // position indexes the same final list given to the adapter, so tapping the
                    // third avatar opens the profile of list entry 2.
                    mGvZanArticle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            String member_id = list.get(position).getMember_id();
                            Intent intent = new Intent(HomeArticleActivity.this, PersonalCenterActivity.class);
                            intent.putExtra("member_id", member_id);
                            startActivity(intent);
                        }
                    });

                }
            }

            // Failures are ignored; the grid and labels keep whatever state the layout or an
            // earlier response left.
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

    // 加载网络数据
    private void getNetData(String articleId) {

        SharedPreferences sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
        final String key = sharedPreferences.getString("key", "");

        // The key may be empty when logged out. The per-user flags read below (is_click,
        // is_attention, is_collect) all come from this one response.
        String articleDetailsUrl = "https://api.pasture.example/index.php?m=Api&c=Index&a=getArticleShow&key=" + key + "&id=" + articleId;
        Log.e("url11", articleDetailsUrl.replace("key=" + key, "key=***"));
        OkHttpUtils.get()
                .url(articleDetailsUrl)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        // Stored in a field so that showShare and later click handlers can read it
                        // after this callback returns.
                        mArticleDetailsData = gson.fromJson(response, ArticleDetailsData.class);

                        mMember_id = mArticleDetailsData.getDatas().getMember_id();

                        // 作者
                        mTvNameArticle.setText(mArticleDetailsData.getDatas().getMember_nick());
                        // 时间
                        mTvTimeArticle.setText(mArticleDetailsData.getDatas().getAdd_time());

                        // 标题
                        mTvTitleArticle.setText(mArticleDetailsData.getDatas().getTitle());

                        // 认证信息
                        String auth_name = mArticleDetailsData.getDatas().getAuth_name();
                        // A non-empty auth name shows the badge icon with the text; an empty one
                        // clears the text and hides the icon.
                        if (auth_name.length() > 0) {
                            mTvAuthNameArticle.setText(auth_name);
                            mImgAuthNameArticle.setVisibility(View.VISIBLE);
                        } else {
                            mTvAuthNameArticle.setText("");
                            mImgAuthNameArticle.setVisibility(View.GONE);
                        }

                        // 点赞数
                        mTextZanHome.setText(mArticleDetailsData.getDatas().getNum_up());

                        // 音频数据
                        mVoice = mArticleDetailsData.getDatas().getVoice();
                        mImages = mArticleDetailsData.getDatas().getImages();
                        mTitle = mArticleDetailsData.getDatas().getTitle();

                        Log.e("mImages", mImages + "+" + "mTitle" + mTitle);
                        mAd_point_all = mArticleDetailsData.getDatas().getAd_point_all();

                        // MediaPlayer.create prepares the source synchronously only to read its
                        // length. It returns null on failure, in which case the time label is left
                        // unchanged but the voice bar is still shown and playback still starts.
                        if (mVoice.length() > 0) {
                            MediaPlayer mediaPlayer = MediaPlayer.create(HomeArticleActivity.this, Uri.parse(mVoice));
                            if (mediaPlayer != null) {
                                //得到歌曲长度的毫秒数
                                int duration = mediaPlayer.getDuration();
                                // Released at once, since only the duration was needed; actual
                                // playback is done by VoiceService.
                                mediaPlayer.release();
                                // Formats milliseconds as minutes:seconds. GMT keeps half-hour
                                // zone offsets from shifting the minutes. Example: 95000 ms gives
                                // 01:35; anything past an hour wraps, so 3,660,000 ms gives 01:00.
                                SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
                                formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
                                String hms = formatter.format(duration);
                                mTvVoidTime.setText(hms);
                            }
                            // After start, isPlay is false with the pause icon, so the first tap
                            // on the button sends action "2" and switches to the play icon.
                            mImgMusicPiay.setImageResource(R.drawable.pause_article);
                            isPlay = false;
                            mVideoTiele.setText(mTitle);
                            mLlVoice.setVisibility(View.VISIBLE);
                            // 音频服务数据
                            mIntent = new Intent(HomeArticleActivity.this, VoiceService.class);
                            // Sends an empty voiceArray and a single voiceUrl, together with
                            // action "1", the code used only for this first start.
                            mIntent.putCharSequenceArrayListExtra("voiceArray", new ArrayList<CharSequence>());
                            mIntent.putExtra("mImages", mImages);
                            mIntent.putExtra("mTitle", mTitle);
                            mIntent.putExtra("action", "1");
                            mIntent.putExtra("voiceUrl", mVoice);

                            // 启动服务 播放一条音频
                            startService(mIntent);
                        }
                        // Hides the voice bar when the audio URL is empty, which also leaves
                        // mIntent unset.
                        if (mVoice.length() < 0 || mVoice.length() == 0) {
                            mLlVoice.setVisibility(View.GONE);
                        }


                        // 是否赞过文章
                        mIs_click = mArticleDetailsData.getDatas().getIs_click();


                        // A success status swaps the loading layout for the content; on any other
                        // status the loading layout stays.
                        if (mArticleDetailsData.getStatus().equals("success")) {
                            mRlView.setVisibility(View.VISIBLE);
                            mRlJiazai.setVisibility(View.GONE);
                        }

                        // 是否关注
                        mIs_attention = mArticleDetailsData.getDatas().getIs_attention();
                        // Only "1" changes the label; any other value keeps the layout's initial
                        // text.
                        if (mIs_attention.equals("1")) {
                            mTvArticleFollow.setText("取消关注");
                        }
                        // The share bar, author links and favourite handler are set up only for a
                        // success status.
                        if (mArticleDetailsData.getStatus().equals("success")) {
                            mLlShareHomeArticle.setVisibility(View.VISIBLE);
                            // Name, time and title all open the author's profile with mMember_id,
                            // which was read above in this callback.
                            mTvNameArticle.setOnClickListener(new View.OnClickListener() {
                                // 文章作者
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(HomeArticleActivity.this, PersonalCenterActivity.class);
                                    intent.putExtra("member_id", mMember_id);
                                    startActivity(intent);
                                }
                            });
                            mTvTimeArticle.setOnClickListener(new View.OnClickListener() {
                                // 文章作者
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(HomeArticleActivity.this, PersonalCenterActivity.class);
                                    intent.putExtra("member_id", mMember_id);
                                    startActivity(intent);
                                }
                            });
                            mTvTitleArticle.setOnClickListener(new View.OnClickListener() {
                                // 文章作者
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(HomeArticleActivity.this, PersonalCenterActivity.class);
                                    intent.putExtra("member_id", mMember_id);
                                    startActivity(intent);
                                }
                            });

                            // is_collect 1 shows the filled icon and sets is_like; any other value
                            // shows the empty icon.
                            mIs_collect = mArticleDetailsData.getDatas().getIs_collect();
                            if (mIs_collect == 1) {
                                mImgLikeHomeArticle.setImageResource(R.drawable.already_like);
                                is_like = true;
                            } else {
                                mImgLikeHomeArticle.setImageResource(R.drawable.not_like);
                                is_like = false;
                            }
                            // 收藏
                            if (key.length() > 0) {
                                mLlFireHomeArticle.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The icon and flag flip immediately: "del" removes the
                                        // favourite and "add" sets it. postLikeData's reply never
                                        // changes them back.
                                        if (is_like) {
                                            mImgLikeHomeArticle.setImageResource(R.drawable.not_like);
                                            postLikeData("del");
                                            is_like = false;
                                        } else if (!is_like) {
                                            mImgLikeHomeArticle.setImageResource(R.drawable.already_like);
                                            postLikeData("add");
                                            is_like = true;
                                        }
                                    }
                                });
                            }
                        }

                        // The listener keeps its own copy of the follow state, seeded from
                        // is_attention when the details arrive, and flips it on each tap. The
                        // label changes before the request returns. It is attached regardless of
                        // login, and the key is passed through as read.
                        mTvArticleFollow.setOnClickListener(new View.OnClickListener() {
                            String numAttention = mIs_attention;

                            @Override
                            public void onClick(View v) {
                                if (numAttention.equals("1")) {
                                    // 取消关注
                                    mTvArticleFollow.setText("关注");
                                    delAttention(key);
                                    numAttention = "0";
                                } else {
                                    // 关注
                                    mTvArticleFollow.setText("取消关注");
                                    addAttention(key);
                                    numAttention = "1";
                                }
                            }
                        });

                        // 是否赞过文章
                        if (mIs_click == 1) {
                            mImgZanHomeArticle.setImageResource(R.drawable.already_zan);
                        }
                        // 点赞
                        mLlZanHomeArticle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // With no key, the tap opens the login screen instead.
                                if (key.length() > 0) {
                                    // Setting mIs_click to 1 before sending means only the first
                                    // tap while it is 0 calls postZan; later taps do nothing.
                                    if (mIs_click == 0) {
                                        mIs_click = 1;
                                        mImgZanHomeArticle.setImageResource(R.drawable.already_zan);

                                        // 赞+1
                                        postZan();

                                        // 赞数+1
                                        String num_up = mArticleDetailsData.getDatas().getNum_up();
                                        int numUp = Integer.parseInt(num_up);
                                        numUp++;
                                        mTextZanHome.setText(numUp + "");

                                    }
                                } else {
                                    Intent intent = new Intent(HomeArticleActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                }

                            }
                        });

                        // Zero goods hides both ad slots; one fills the first and hides the
                        // second; two fill both. A list of three or more matches no branch, so
                        // neither slot is filled or given a click handler.
                        final List<ArticleDetailsData.DatasBean.GoodsListBean> goods_list = mArticleDetailsData.getDatas().getGoods_list();
                        if (goods_list.size() == 0) {
                            // 没有广告
                            mLlAdvFir.setVisibility(View.GONE);
                            mLlAdvSec.setVisibility(View.GONE);
                        } else if (goods_list.size() == 1) {
                            // 只有一个广告
                            // 第一个广告
                            mTvAdvName.setText(goods_list.get(0).getName());
                            mTvAdvPice.setText("￥" + goods_list.get(0).getMoney());
                            final String pic = goods_list.get(0).getPic();
                            Picasso.with(HomeArticleActivity.this).load(pic).into(mImgHomeArticleAdv);

                            // 没有第二个广告
                            mLlAdvSec.setVisibility(View.GONE);

                            mLlAdvFir.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // URLs of four characters or fewer open nothing, but the click
                                    // is still counted by postAdverClickReciord. The key is
                                    // appended with "&" as one more query parameter.
                                    String goodUrl1 = goods_list.get(0).getUrl();
                                    String urlGood = goods_list.get(0).getUrl() + "&key=" + key;
                                    if (goodUrl1.length() > 4) {
                                        Intent intent = new Intent(HomeArticleActivity.this, AdverWebViewActivity.class);
                                        intent.putExtra("url", urlGood);
                                        startActivity(intent);
                                    }
                                    // 广告点击统计
                                    int id = goods_list.get(0).getId();
                                    postAdverClickReciord(id + "");

                                }
                            });

                        } else if (goods_list.size() == 2) {
                            // 第一个广告
                            mTvAdvName.setText(goods_list.get(0).getName());
                            mTvAdvPice.setText("￥" + goods_list.get(0).getMoney());
                            final String pic = goods_list.get(0).getPic();
                            Picasso.with(HomeArticleActivity.this).load(pic).into(mImgHomeArticleAdv);

                            mLlAdvFir.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String goodUrl1 = goods_list.get(0).getUrl();
                                    String urlGood = goods_list.get(0).getUrl() + "&key=" + key;
                                    if (goodUrl1.length() > 4) {
                                        Intent intent = new Intent(HomeArticleActivity.this, AdverWebViewActivity.class);
                                        intent.putExtra("url", urlGood);
                                        startActivity(intent);
                                    }
                                    // 广告点击统计
                                    int id = goods_list.get(0).getId();
                                    postAdverClickReciord(id + "");
                                }
                            });
                            // 第二个广告
                            mTvAdvNameSec.setText(goods_list.get(1).getName());
                            mTvAdvPiceSec.setText("￥" + goods_list.get(1).getMoney());
                            final String picSec = goods_list.get(1).getPic();
                            Picasso.with(HomeArticleActivity.this).load(picSec).into(mImgHomeArticleAdvSec);

                            mLlAdvSec.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String goodUrl2 = goods_list.get(1).getUrl();
                                    String urlGood2 = goods_list.get(1).getUrl() + "&key=" + key;
                                    if (goodUrl2.length() > 4) {
                                        Intent intent = new Intent(HomeArticleActivity.this, AdverWebViewActivity.class);
                                        intent.putExtra("url", urlGood2);
                                        startActivity(intent);
                                    }
                                    // 广告点击统计
                                    int id = goods_list.get(1).getId();
                                    postAdverClickReciord(id + "");
                                }
                            });
                        }

                        // 头像
                        String member_avatar = mArticleDetailsData.getDatas().getMember_avatar();
                        // The author avatar is loaded through xUtils with circular cropping.
                        ImageOptions imageOptions = new ImageOptions.Builder().setCircular(true).build();
                        x.image().bind(mImgPicArticle, member_avatar, imageOptions);

                        // 第三个广告
                        String images = mArticleDetailsData.getDatas().getAdv().getImages();
                        // ratio is height per width: a width of 1080 and a ratio of "0.5" give 540
                        // px. An empty ratio skips the image load, and a non-numeric one makes
                        // parseDouble throw.
                        String ratio = mArticleDetailsData.getDatas().getAdv().getRatio();
                        // 用广告比例计算广告高度
                        if (ratio.length() > 0) {
                            double ratioValue = Double.parseDouble(ratio);
                            double num = mScreenWidth * ratioValue;
                            mSecondHeight = (int) num;
                            Picasso.with(HomeArticleActivity.this).load(images).resize(mScreenWidth, mSecondHeight).into(mImgAdverThird);
                        }
                        // The click handler is installed even when no image was loaded. It applies
                        // the same four-character rule, but this URL is opened without the key
                        // appended.
                        final String adverUel3 = mArticleDetailsData.getDatas().getAdv().getUrl();

                        mImgAdverThird.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (adverUel3.length() > 4) {
                                    Intent intent3 = new Intent(HomeArticleActivity.this, AdverWebViewActivity.class);
                                    intent3.putExtra("url", adverUel3);
                                    startActivity(intent3);
                                }
                                String id = mArticleDetailsData.getDatas().getAdv().getId();
                                postAdverClickReciord(id);
                            }
                        });
                    }
                });

        RequestParams requestParams = new RequestParams(articleDetailsUrl);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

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

    // 文章喜欢
    private void postLikeData(String style) {
        SharedPreferences sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
        String key = sharedPreferences.getString("key", "");
        String collectUrl = "https://api.pasture.example/index.php?m=Api&c=Article&a=onCollect&key=" + key + "&article_id=" + mArticleId + "&type=" + style;
        RequestParams requestParams = new RequestParams(collectUrl);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                LikeData likeData = gson.fromJson(result, LikeData.class);
                if (likeData.getStatus().equals("success")) {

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


    // 广告点击统计
    private void postAdverClickReciord(String adverId) {
        SharedPreferences sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
        String key = sharedPreferences.getString("key", "");

        // Sent even with an empty key; the key is masked in the log line below.
        String urlAdvertisement = "https://api.pasture.example/index.php?m=Api&c=Index&a=advHits&key=" + key + "&id=" + adverId;
        Log.e("postAdverUrl", urlAdvertisement.replace("key=" + key, "key=***"));
        RequestParams requestParams = new RequestParams(urlAdvertisement);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("postAdverClickReciord", "通过了");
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


    // 取消用户关注
    private void delAttention(String key) {
        String attentionUrl = "https://api.pasture.example/index.php?m=Api&c=Member&a=onAttention&member_id=" + mMember_id + "&key=" + key + "&type=del";
        RequestParams requestParams = new RequestParams(attentionUrl);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                RegisterSuccessOrFailData registerSuccessOrFailData = gson.fromJson(result, RegisterSuccessOrFailData.class);
                if (registerSuccessOrFailData.getStatus().equals("success")) {
                    // 取消关注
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

    // 添加用户关注
    private void addAttention(String key) {
        String attentionUrl = "https://api.pasture.example/index.php?m=Api&c=Member&a=onAttention&member_id=" + mMember_id + "&key=" + key + "&type=add";
        RequestParams requestParams = new RequestParams(attentionUrl);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                RegisterSuccessOrFailData registerSuccessOrFailData = gson.fromJson(result, RegisterSuccessOrFailData.class);
                // Only a successful follow shows a toast; the unfollow path above shows nothing.
                if (registerSuccessOrFailData.getStatus().equals("success")) {
                    // 关注成功
                    Toast.makeText(HomeArticleActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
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

    // 文章赞
    private void postZan() {
        SharedPreferences sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
        String key = sharedPreferences.getString("key", "");
        String articleOnClickUrl = "https://api.pasture.example/index.php?m=Api&c=Article&a=onClick&key=" + key + "&article_id=" + mArticleId;
        RequestParams requestParams = new RequestParams(articleOnClickUrl);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                CheckZanData checkZanData = gson.fromJson(result, CheckZanData.class);

                if (checkZanData.getStatus().equals("success")) {
                    String datas = checkZanData.getDatas();
                    Toast.makeText(HomeArticleActivity.this, datas, Toast.LENGTH_SHORT).show();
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

    // 获取屏幕宽度
    private void getWhidth() {
        // Cached once in onCreate for sizing the third ad image.
        mScreenWidth = ScreenDao.getScreenWidth(this);
    }

    /**
     * Loads the article body page into the WebView. It runs from onCreate and again from every
     * onResume, each time with the current key.
     */
    private void init(String articleId) {

        SharedPreferences sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
        String key = sharedPreferences.getString("key", "");

        String articleUel = "https://api.pasture.example/index.php?m=Api&c=Index&a=getArticleCon&id=" + articleId + "&key=" + key;
        // Looks up the same view id that initView already bound.
        mWvHomeArticleWebView = (WebView) findViewById(R.id.wv_home_article_webView);
        // 加载url
        mWvHomeArticleWebView.loadUrl(articleUel);
        // 点击链接在原页面打开
        mWvHomeArticleWebView.setWebViewClient(new WebViewClient() {
            // Every link, including links to other sites, is loaded inside this WebView instead of
            // handing off to another app. Returning true tells the WebView the navigation is
            // handled.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }
        });

        // Consuming the long click suppresses the WebView's default long-press behaviour, such as
        // starting a text selection.
        mWvHomeArticleWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // 支持js
        WebSettings settings = mWvHomeArticleWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        // 加载缓存
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

    }

    @Override
    public void onClick(View v) {
        // Ids registered in initView but handled nowhere here (favourite bar, thumbs-up bar,
        // avatar, name, details block, follow label) do nothing through this method. getNetData
        // later replaces the listener on some of them.
        if (v.getId() == R.id.img_back_home_article) {
            // 返回

            finish();


        } else if (v.getId() == R.id.ll_share_home_article) {
            // 分享

            showShare();

        } else if (v.getId() == R.id.img_home_article_adv || v.getId() == R.id.img_home_article_adv_sec) {
            // 第一个广告 和 第二个广告

        } else if (v.getId() == R.id.tv_article_zanNum) {
            // 点赞人数
            SharedPreferences sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
            String key = sharedPreferences.getString("key", "");

            if (key.length() > 0) {
                Intent intent = new Intent(HomeArticleActivity.this, ArticleZanListActivity.class);
                intent.putExtra("id", mId);
                startActivity(intent);
            } else {
                Intent intent = new Intent(HomeArticleActivity.this, LoginActivity.class);
                startActivity(intent);
            }

        } else if (v.getId() == R.id.tv_zanText_article) {
            // 已赞

            SharedPreferences sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
            String key = sharedPreferences.getString("key", "");
            if (key.length() > 0) {
                Intent intent = new Intent(HomeArticleActivity.this, ArticleZanListActivity.class);
                intent.putExtra("id", mId);
                startActivity(intent);
            } else {
                Intent intent = new Intent(HomeArticleActivity.this, LoginActivity.class);
                startActivity(intent);
            }

        } else if (v.getId() == R.id.img_music_piay) {
            // 音频播放

            String action = null;
            // isPlay true sends action "3" and shows the pause icon; false sends "2" and shows the
            // play icon. mIntent is built only in the details callback for articles with audio.
            if (isPlay) {
                action = "3";
                isPlay = false;
                mImgMusicPiay.setImageResource(R.drawable.pause_article);
            } else {
                action = "2";
                isPlay = true;
                mImgMusicPiay.setImageResource(R.drawable.play_article);
            }
            // All extras are rewritten with the new action, so the service receives a complete
            // intent on every tap.
            mIntent.putCharSequenceArrayListExtra("voiceArray", new ArrayList<CharSequence>());
            mIntent.putExtra("mImages", mImages);
            mIntent.putExtra("mTitle", mTitle);
            mIntent.putExtra("action", action);
            mIntent.putExtra("voiceUrl", mVoice);
            startService(mIntent);

        } else if (v.getId() == R.id.ll_homeArticle) {
            // 写评论

            mLlHomeArticle.setVisibility(View.GONE);
            mLlArticleComment.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.btn_post) {
            // 发表
            SharedPreferences sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
            String key = sharedPreferences.getString("key", "");
            // Logged in: post the comment and hide the keyboard; getCurrentFocus can return null,
            // hence the check. Logged out: a toast and the login screen.
            if (key.length() > 0) {
                getCommText();
                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                View focus = this.getCurrentFocus();
                if (focus != null) {
                    imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            } else {
                Toast.makeText(HomeArticleActivity.this, "请您登陆", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(HomeArticleActivity.this, LoginActivity.class);
                startActivity(intent);
            }

            // Either way the comment input collapses back to the bar. The typed text stays in the
            // field unless a post succeeds.
            mLlHomeArticle.setVisibility(View.VISIBLE);
            mLlArticleComment.setVisibility(View.GONE);

        } else if (v.getId() == R.id.tv_comment_other) {
            // 取消输入
            mLlHomeArticle.setVisibility(View.VISIBLE);
            mLlArticleComment.setVisibility(View.GONE);

        }
    }

    @Override
    protected void onDestroy() {

        // The flag is committed synchronously before super.onDestroy, so it is stored by the time
        // the activity is gone.
        SharedPreferences sharedPreferences = getSharedPreferences("isOpen", MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("isTF", "F");
        edit.commit();
        super.onDestroy();
    }


    private void showShare() {

        // Reachable only through the share bar, which becomes visible only after a successful
        // details response, so mArticleDetailsData is set here.
        String share_url = mArticleDetailsData.getDatas().getShare_url();

        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // 标题
        oks.setTitle(mArticleDetailsData.getDatas().getTitle());

        // 标题链接
        oks.setTitleUrl(share_url);

        // 分享文本
        oks.setText(mArticleDetailsData.getDatas().getDigest());

        // 网络图片的url
        oks.setImageUrl(mArticleDetailsData.getDatas().getImages());
        oks.setUrl(share_url);

        // 评论
        oks.setComment("我是测试评论文本");

        // 网站名称
        oks.setSite("云牧关注");

        // 网站地址
        oks.setSiteUrl(share_url);
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                //分享上传积分记录，大于0需要上传记录
                int num = Integer.parseInt(mAd_point_all);
                if (num > 0) {
                    postShareInfor();
                }

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });

        // 启动分享GUI
        oks.show(this);

    }

    /**
     * Reports a completed share for this article; the reply is ignored.
     */
    private void postShareInfor() {
        SharedPreferences sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
        String key = sharedPreferences.getString("key", "");
        String onShareUrl = "https://api.pasture.example/index.php?m=Api&c=Article&a=onShare&key=" + key + "&article_id=" + mArticleId;
        RequestParams requestParams = new RequestParams(onShareUrl);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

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
     * Reads the input at call time and posts it as the "con" body parameter, with the key and
     * article id in the URL. Empty text is sent as is.
     */
    private void getCommText() {
        String commText = mEtCommentHomeArticle.getText().toString();

        SharedPreferences sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
        String key = sharedPreferences.getString("key", "");
        String addCommentUrl = "https://api.pasture.example/index.php?m=Api&c=Article&a=addComment&key=" + key + "&article_id=" + mArticleId;

        // Logs the masked URL followed by the comment text.
        Log.e("commurl", addCommentUrl.replace("key=" + key, "key=***") + commText);
        RequestParams requestParams = new RequestParams(addCommentUrl);
        requestParams.addBodyParameter("con", commText);

        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                CommentReplyData commentReplyData = gson.fromJson(result, CommentReplyData.class);
                String status = commentReplyData.getStatus();
                Log.e("status", status);
                if (status.equals("success")) {
                    Toast.makeText(HomeArticleActivity.this, "发表成功", Toast.LENGTH_SHORT).show();

                    mEtCommentHomeArticle.setText("");
                }
                // Runs for any parsed reply, success or not. It reloads page 1 of the comments,
                // the likers and the WebView, so a new comment appears without a manual refresh.
                onResume();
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
     * Binds every view field and must run before anything else touches them. It registers this
     * activity as the click listener for several views, some of which getNetData later replaces.
     */
    private void initView() {
        mImgBackHomeArticle = (ImageView) findViewById(R.id.img_back_home_article);
        mImgBackHomeArticle.setOnClickListener(this);

        mWvHomeArticleWebView = (WebView) findViewById(R.id.wv_home_article_webView);

        mLlFireHomeArticle = (LinearLayout) findViewById(R.id.ll_fire_home_article);
        // Replaced by the details callback's own listener once a logged-in success arrives; until
        // then, taps reach onClick, which ignores this id.
        mLlFireHomeArticle.setOnClickListener(this);

        mTextZanHome = (TextView) findViewById(R.id.text_zan_home);

        mLlZanHomeArticle = (LinearLayout) findViewById(R.id.ll_zan_home_article);
        mLlZanHomeArticle.setOnClickListener(this);

        mImgAdverThird = (ImageView) findViewById(R.id.img_adver_third);

        mLvCommentArticleHome = (ListView) findViewById(R.id.lv_comment_article_home);

        mHomeArticleScrollview = (PullToRefreshScrollView) findViewById(R.id.home_article_scrollview);


        mImgPicArticle = (ImageView) findViewById(R.id.img_pic_article);
        mImgPicArticle.setOnClickListener(this);
        mTvNameArticle = (TextView) findViewById(R.id.tv_name_article);
        // Replaced by the profile link once details arrive with a success status.
        mTvNameArticle.setOnClickListener(this);
        mTvTimeArticle = (TextView) findViewById(R.id.tv_time_article);
        mLlArticleDetails = (LinearLayout) findViewById(R.id.ll_article_details);
        mLlArticleDetails.setOnClickListener(this);
        mTvArticleFollow = (TextView) findViewById(R.id.tv_article_follow);
        mTvArticleFollow.setOnClickListener(this);

        mLlShareHomeArticle = (LinearLayout) findViewById(R.id.ll_share_home_article);
        mLlShareHomeArticle.setOnClickListener(this);
        mActivityHomeArticle = (RelativeLayout) findViewById(R.id.activity_home_article);

        mTvTitleArticle = (TextView) findViewById(R.id.tv_title_article);

        mImgHomeArticleAdv = (ImageView) findViewById(R.id.img_home_article_adv);
        mImgHomeArticleAdv.setOnClickListener(this);
        mTvAdvName = (TextView) findViewById(R.id.tv_adv_name);
        mTvAdvPice = (TextView) findViewById(R.id.tv_adv_pice);

        mImgHomeArticleAdvSec = (ImageView) findViewById(R.id.img_home_article_adv_sec);
        mImgHomeArticleAdvSec.setOnClickListener(this);

        mTvAdvNameSec = (TextView) findViewById(R.id.tv_adv_name_sec);
        mTvAdvPiceSec = (TextView) findViewById(R.id.tv_adv_pice_sec);
        mLlAdvSec = (LinearLayout) findViewById(R.id.ll_adv_sec);
        mLlAdvFir = (LinearLayout) findViewById(R.id.ll_adv_fir);
        mGvZanArticle = (GrideViewScroll) findViewById(R.id.gv_zan_article);
        mTvArticleZanNum = (TextView) findViewById(R.id.tv_article_zanNum);
        mTvArticleZanNum.setOnClickListener(this);
        mTvZanTextArticle = (TextView) findViewById(R.id.tv_zanText_article);
        mTvZanTextArticle.setOnClickListener(this);
        mImgZanHomeArticle = (ImageView) findViewById(R.id.img_zan_home_article);

        mRlView = (RelativeLayout) findViewById(R.id.rl_view);
        mImgNo = (ImageView) findViewById(R.id.img_no);
        mTextNo = (TextView) findViewById(R.id.text_no);
        mRlJiazai = (RelativeLayout) findViewById(R.id.rl_jiazai);


        mImgMusicPiay = (ImageView) findViewById(R.id.img_music_piay);
        mImgMusicPiay.setOnClickListener(this);
        mTvVoidTime = (TextView) findViewById(R.id.tv_void_time);

        mLlVoice = (LinearLayout) findViewById(R.id.ll_voice);

        mLlAdvList = (LinearLayout) findViewById(R.id.ll_adv_list);

        mTvDownloading = (TextView) findViewById(R.id.tv_downloading);


        mLlHomeArticle = (LinearLayout) findViewById(R.id.ll_homeArticle);
        mLlHomeArticle.setOnClickListener(this);

        mBtnPost = (Button) findViewById(R.id.btn_post);
        mBtnPost.setOnClickListener(this);

        mRlWriteCommentHome = (RelativeLayout) findViewById(R.id.rl_write_comment_home);
        mEtCommentHomeArticle = (EditText) findViewById(R.id.et_comment_homeArticle);

        mTvCommentOther = (TextView) findViewById(R.id.tv_comment_other);
        mTvCommentOther.setOnClickListener(this);

        mLlArticleComment = (LinearLayout) findViewById(R.id.ll_article_comment);
        mImgLikeHomeArticle = (ImageView) findViewById(R.id.img_like_home_article);

        mTextFireHome = (TextView) findViewById(R.id.text_fire_home);

        mVideoTiele = (TextView) findViewById(R.id.video_tiele);

        mImgAuthNameArticle = (ImageView) findViewById(R.id.img_authName_article);

        mTvAuthNameArticle = (TextView) findViewById(R.id.tv_authName_article);

    }

    /**
     * Runs after onCreate on first start and on every return to the screen, and getCommText also
     * calls it directly after posting. It resets to page 1, so a user who had paged further sees
     * only the first page afterwards.
     */
    @Override
    protected void onResume() {
        pageNoComment = 1;
        getArticleComment();
        getArticleZan(mArticleId);

        init(mArticleId);

        super.onResume();
    }
}
