/*
 * Shows one subscribed article, chosen by the "articleId" intent extra, with a paged list of its
 * comments. onCreate wires the views and starts two backend requests: one fills the header, like
 * state, optional voice clip and HTML body, and the other fills the comment adapter. Page state
 * lives in pageNum and mData, which pull-to-refresh, onResume and a successful comment post all
 * reset or extend. Likes, comments and shares go to the backend with the login key stored in the
 * "login" preferences. Voice playback is handed to VoiceService through one reused Intent whose
 * "action" extra changes on each tap.
 */
package com.gartalor.yunmu.yunmu.homefragment.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.datas.ArticleCommentData;
import com.gartalor.yunmu.yunmu.datas.CheckZanData;
import com.gartalor.yunmu.yunmu.datas.ColumnArticleData;
import com.gartalor.yunmu.yunmu.datas.CommentReplyData;
import com.gartalor.yunmu.yunmu.homefragment.Adapter.CommentArticleAdapter;
import com.gartalor.yunmu.yunmu.homefragment.Service.VoiceService;
import com.gartalor.yunmu.yunmu.userfragment.activity.LoginActivity;
import com.gartalor.yunmu.yunmu.utils.ListViewForScrollView;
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
import org.xutils.x;

/**
 * Handles taps on the back arrow, post button, comment panel toggles, share area and play icon
 * through one onClick that switches on the view id.
 */
public class ColumnArticleActivity extends AppCompatActivity implements View.OnClickListener {
    protected ImageView mImgBackColumnArticle;
    protected TextView mTvTitleArticleColumn;
    protected ImageView mImgMusicPlayColumn;
    protected TextView mVideoTieleColumn;
    protected TextView mTvVoidTimeColumn;
    protected LinearLayout mLlVoiceColumn;
    protected ImageView mImgPicArticleColumn;
    protected TextView mTvNameArticleColumn;
    protected TextView mTvTimeArticleColumn;
    protected LinearLayout mLlArticleDetailsColumn;
    protected WebView mWvColumnArticleWebView;
    protected ListViewForScrollView mLvCommentArticleColumn;
    protected PullToRefreshScrollView mHomeArticleScrollview;
    protected ImageView mImgCommColumn;
    protected TextView mTvCommColumn;
    protected LinearLayout mLlCommColumn;
    protected ImageView mImgZanColumn;
    protected TextView mTvZanColumn;
    protected LinearLayout mLlZanColumn;
    protected TextView mTvCommentOtherColumn;
    protected Button mBtnPostColumn;
    protected EditText mEtCommentHomeArticleColumn;
    protected RelativeLayout mRlWriteCommentHomeColumn;
    protected LinearLayout mLlArticleCommentColumn;
    protected ImageView mImgReadColumn;
    protected TextView mTvReadColumn;
    protected LinearLayout mLlReadColumn;
    /**
     * True means the play icon is shown, so the next tap sends action "3". Loading a voice clip
     * sets it to false because playback is started at once.
     */
    public  boolean isPlay = true;
    /**
     * Holds the last playback action sent to VoiceService: "2" or "3" from the play icon. The load
     * path sends "1" directly without storing it here.
     */
    String action = "";
    /**
     * Is the 1-based comment page sent as curpage. Pull-up raises it, while pull-down, onResume
     * and the load error path lower or reset it.
     */
    private int pageNum = 1;
    /**
     * Read once in onCreate. An empty string means no login, which sends the like handler to
     * LoginActivity.
     */
    private String mKey;
    /**
     * Stays null until the article request succeeds, which is why the share branch checks it
     * first.
     */
    ColumnArticleData.DatasBean datas;
    private String mArticleId;
    /**
     * Holds every comment page loaded so far. The adapter is given this same list, so clearing or
     * appending here changes what it shows after notifyDataSetChanged.
     */
    List<ArticleCommentData.DatasBean.ListBean> mData = new ArrayList<>();
    /**
     * Holds the like state from the server: 1 means already liked. The like handler sets it to 1
     * locally, which blocks a second count increment in this screen.
     */
    private int mIs_click;
    private String mMember_avatar;
    /**
     * Is created only when the article has a voice URL, and the play icon handler reuses it,
     * overwriting its extras before each startService.
     */
    private Intent mIntent;
    private String mTitle;
    private String mVoice;
    private CommentArticleAdapter mCommentArticleAdapter;

    /**
     * Holds only the most recently received page; mData keeps the running total.
     */
    private List<ArticleCommentData.DatasBean.ListBean> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_column_article);
        // Every backend URL built in this class appends this id as id or article_id.
        mArticleId = getIntent().getStringExtra("articleId");
        initView();

        // The key is saved under "login" elsewhere. The request methods below reread it each time
        // instead of using mKey.
        SharedPreferences sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
        mKey = sharedPreferences.getString("key", "");


        // Both requests are asynchronous, so their callbacks run after onCreate returns, when the
        // adapter below already exists.
        getArticleMessage();
        getArticleComment();
        // BOTH enables pull-down to reload from the first page and pull-up to fetch the next page.
        mHomeArticleScrollview.setMode(PullToRefreshBase.Mode.BOTH);
        mHomeArticleScrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The list is emptied before the request so stale rows vanish at once; the success
                // callback also clears it when pageNum is 1.
                mData.clear();
                mCommentArticleAdapter.notifyDataSetChanged();
                pageNum = 1;
                getArticleComment();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Example: after page 1, a pull-up requests curpage=2 and its rows are appended to
                // mData.
                pageNum = pageNum + 1;
                getArticleComment();
            }
        });
        //评论部分
        mCommentArticleAdapter = new CommentArticleAdapter();
        // The adapter is assigned to the list here; its data and context are set later by the
        // comment success callback.
        mLvCommentArticleColumn.setAdapter(mCommentArticleAdapter);

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Resetting to page 1 makes the success callback clear mData, so returning to the screen
        // reloads comments instead of duplicating them.
        pageNum = 1;
        getArticleComment();
    }

    private void getArticleMessage() {
        // The id and login key go in the query string; the key tells the server whose like state
        // to return in is_click.
        String columnArticleUrl = "https://www.app-backend.example/index.php?m=Api&c=Subscribe&a=getArticleShow&id=" + mArticleId + "&key=" + mKey;
        Log.e("ColumnUrl", "getArticleShow id=" + mArticleId);
        OkHttpUtils
                .get()
                .url(columnArticleUrl)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        ColumnArticleData columnArticleData = gson.fromJson(response, ColumnArticleData.class);
                        // Only a "success" status updates the screen; any other status, and the
                        // onError path, leave the views as initialised.
                        if (columnArticleData.getStatus().equals("success")) {
                            datas = columnArticleData.getDatas();
                            mMember_avatar = datas.getMember_avatar();
                            mTitle = datas.getTitle();
                            mTvNameArticleColumn.setText(datas.getMember_nick());
                            mTvTimeArticleColumn.setText(datas.getAdd_time());
                            mTvTitleArticleColumn.setText(mTitle);
                            mVideoTieleColumn.setText(datas.getTitle());

                            // The avatar is loaded only for a non-empty URL; mMember_avatar is
                            // also passed to VoiceService as the image extra.
                            if (mMember_avatar.length() > 0) {
                                Glide.with(ColumnArticleActivity.this)
                                        .load(mMember_avatar)
                                        .into(mImgPicArticleColumn);
                            }
                            //是否已点赞，已点赞时显示已点赞图片
                            mIs_click = datas.getIs_click();
                            mTvZanColumn.setText("" +datas.getNum_up());

                            // Only 1 switches the icon; 0 keeps the default layout image.
                            if (mIs_click == 1) {
                                mImgZanColumn.setImageResource(R.drawable.already_zan);
                            }
                            // Replaces the listener set in initView, so taps on the like area are
                            // handled here once the article has loaded.
                            mLlZanColumn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A logged-in user can like once: the icon and count update at
                                    // once, before postZan's server reply arrives.
                                    if (mKey.length() > 0) {
                                        if (mIs_click == 0) {
                                            mIs_click = 1;
                                            mImgZanColumn.setImageResource(R.drawable.already_zan);
                                            postZan();
                                            //点赞数加一
                                            String num_up = datas.getNum_up();
                                            // The count comes from the loaded data, not the text
                                            // view, so the shown value is the server count plus
                                            // one, e.g. "12" becomes "13".
                                            int oldNumUp = Integer.parseInt(num_up);
                                            int newNumUp = oldNumUp + 1;
                                            mTvZanColumn.setText("" + newNumUp);

                                        }
                                    } else {
                                        Intent intent = new Intent(ColumnArticleActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                    }
                                }
                            });

                            mVoice = datas.getVoice();
                            // An empty voice URL leaves the voice bar as laid out and never
                            // creates mIntent.
                            if (mVoice.length() > 0) {
                                mLlVoiceColumn.setVisibility(View.VISIBLE);
                                // The player is created only to read the clip length and is
                                // released at once; a null result skips the duration label.
                                MediaPlayer mediaPlayer = MediaPlayer.create(ColumnArticleActivity.this, Uri.parse(mVoice));
                                if (mediaPlayer != null) {
                                    int duration = mediaPlayer.getDuration();
                                    mediaPlayer.release();
                                    // Formatting milliseconds as a date in GMT gives minutes and
                                    // seconds, e.g. 125000 ms shows "02:05". Only minutes and
                                    // seconds are printed, so a clip of one hour or more shows
                                    // just the part past whole hours.
                                    SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
                                    sdf.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
                                    String time = sdf.format(duration);
                                    mTvVoidTimeColumn.setText(time);
                                }

                                // The pause icon and isPlay false match the action "1" sent below,
                                // which starts playback on load.
                                mImgMusicPlayColumn.setImageResource(R.drawable.pause_article);

                                isPlay = false;


                                // The voiceArray extra is always an empty list here; the title,
                                // avatar and URL extras describe the clip to VoiceService.
                                mIntent = new Intent(ColumnArticleActivity.this, VoiceService.class);
                                ArrayList<CharSequence> voiceArray = new ArrayList<CharSequence>();
                                mIntent.putCharSequenceArrayListExtra("voiceArray", voiceArray);
                                mIntent.putExtra("mImages", mMember_avatar);
                                mIntent.putExtra("mTitle", mTitle);
                                mIntent.putExtra("action", "1");
                                mIntent.putExtra("voiceUrl", mVoice);
                                startService(mIntent);


                            }

                            String con_html = datas.getCon_html();
                            // The body comes from con_html as an HTML string; a null base URL
                            // means relative links in it have no base to resolve against.
                            mWvColumnArticleWebView.loadDataWithBaseURL(null, con_html, "text/html", "utf-8", null);
                            //设置支持执行JavaScript代码，就可以执行js的一系列的事件等
                            mWvColumnArticleWebView.getSettings().setJavaScriptEnabled(true);
                            //设置WebChromeClient
                            mWvColumnArticleWebView.setWebChromeClient(new WebChromeClient());


                        }

                    }
                });
    }


    private void postZan() {
        SharedPreferences sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
        String key = sharedPreferences.getString("key", "");
        // The like is sent as a GET with the key and article_id in the query string.
        String url = "https://www.app-backend.example/index.php?m=Api&c=Article&a=onClick&key=" + key + "&article_id=" + mArticleId;
        RequestParams requestParams = new RequestParams(url);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                Gson gson = new Gson();
                CheckZanData checkZanData = gson.fromJson(result, CheckZanData.class);
                // On success the server's datas text is shown as a toast; errors and non-success
                // replies are silent.
                if (checkZanData.getStatus().equals("success")) {
                    String zanMessage = checkZanData.getDatas();
                    Toast.makeText(ColumnArticleActivity.this, zanMessage, Toast.LENGTH_SHORT).show();
                }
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


    private void getArticleComment() {

        SharedPreferences sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
        String key = sharedPreferences.getString("key", "");

        // page=15 is sent as a fixed value next to curpage, so each request asks for one page
        // number with the same page parameter.
        String url = "https://www.app-backend.example/index.php?m=Api&c=Index&a=commentList&key=" + key + "&article_id=" + mArticleId + "&page=15&curpage=" + pageNum;
        Log.e("url+++", "commentList article_id=" + mArticleId + "&page=15&curpage=" + pageNum);
        RequestParams requestParams = new RequestParams(url);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                ArticleCommentData articleCommentData = gson.fromJson(result, ArticleCommentData.class);
                mList = articleCommentData.getDatas().getList();
                // Clearing on page 1 keeps reloads from pull-down, onResume and comment posting
                // from stacking duplicate rows.
                if (pageNum == 1) {
                    mData.clear();
                }
                mData.addAll(mList);
                mCommentArticleAdapter.setList(mData);
                mCommentArticleAdapter.setContext(ColumnArticleActivity.this);
                mCommentArticleAdapter.notifyDataSetChanged();
                mHomeArticleScrollview.onRefreshComplete();


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(ColumnArticleActivity.this, "网络异常，请检查网络!", Toast.LENGTH_SHORT).show();
                // Rolling back a failed page makes the next pull-up ask for the same page again,
                // e.g. a failed page 3 sets pageNum back to 2.
                if (pageNum > 1) pageNum--;
                mHomeArticleScrollview.onRefreshComplete();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //发表评论
    private void getCommText() {

        // The text is sent as the "con" body field of a POST, with the key and article id in the
        // query string.
        String commText = mEtCommentHomeArticleColumn.getText().toString();
        SharedPreferences sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
        String key = sharedPreferences.getString("key", "");
        String url = "https://www.app-backend.example/index.php?m=Api&c=Article&a=addComment&key=" + key + "&article_id=" + mArticleId;
        Log.e("commurl", "addComment article_id=" + mArticleId + commText);
        RequestParams requestParams = new RequestParams(url);
        requestParams.addBodyParameter("con", commText);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                CommentReplyData commentReplyData = gson.fromJson(result, CommentReplyData.class);
                String status = commentReplyData.getStatus();
                Log.e("status", status);
                // Only success hides the input panel, closes the keyboard, and clears the text;
                // other statuses keep what was typed.
                if (status.equals("success")) {

                    mLlArticleCommentColumn.setVisibility(View.GONE);
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    View focus = ColumnArticleActivity.this.getCurrentFocus();
                    if (focus != null) {
                        imm.hideSoftInputFromWindow(focus
                                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    Toast.makeText(ColumnArticleActivity.this, "发表成功", Toast.LENGTH_SHORT).show();
                    mEtCommentHomeArticleColumn.setText("");
                }
                // Runs for every status and uses onResume's steps to reset to page 1 and reload
                // comments, so a new comment appears in the list.
                onResume();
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


    @Override
    public void onClick(View v) {

        // The like area is not matched here; its taps are handled by the listener set after the
        // article loads.
        if (v.getId() == R.id.img_back_column_article) {
            finish();
        } else if (v.getId() == R.id.btn_post_column) {
            getCommText();
            //发表评论
        } else if (v.getId() == R.id.tv_comment_other_column) {
            mLlArticleCommentColumn.setVisibility(View.GONE);
        } else if (v.getId() == R.id.ll_comm_column) {
            mLlArticleCommentColumn.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.ll_read_column) {
            // Sharing needs the loaded article's share block, so taps before the article request
            // succeeds do nothing.
            if (datas != null) ShareWX();
        } else if (v.getId() == R.id.img_music_play_column) {

            // Flips between action "3" with the pause icon and action "2" with the play icon on
            // each tap, starting from the state set when the clip loaded.
            if (isPlay) {
                action = "3";
                isPlay = false;
                mImgMusicPlayColumn.setImageResource(R.drawable.pause_article);
            } else {
                action = "2";
                isPlay = true;
                mImgMusicPlayColumn.setImageResource(R.drawable.play_article);
            }
            // The same Intent is updated and resent each tap, so VoiceService always gets the full
            // clip details with the new action.
            mIntent.putExtra("mImages", mMember_avatar);
            mIntent.putExtra("mTitle", mTitle);
            mIntent.putExtra("action", action);
            mIntent.putExtra("voiceUrl", mVoice);
            startService(mIntent);
        }
    }

    //分享到微信
    private void ShareWX() {
        // The title, link, digest and image all come from the article's share data, sent as a web
        // page share to WeChat.
        Wechat.ShareParams sp = new Wechat.ShareParams();
        sp.setTitle(datas.getShare().getTitle());
        sp.setTitleUrl(datas.getShare().getUrl()); // 标题的超链接
        sp.setText(datas.getShare().getDigest());
        sp.setImageUrl(datas.getShare().getImages());
        sp.setUrl(datas.getShare().getUrl());
        sp.setSite("示例资讯");
        sp.setShareType(Platform.SHARE_WEBPAGE);
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                // Only a completed share is reported to the server; error and cancel just log.
                postShareInfor();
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
        wechat.share(sp);
    }

    private void postShareInfor() {

        SharedPreferences sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
        String key = sharedPreferences.getString("key", "");
        // Reports the share with the key and article id as a GET; every callback is empty, so the
        // reply is ignored.
        String url = "https://www.app-backend.example/index.php?m=Api&c=Article&a=onShare&key=" + key + "&article_id=" + mArticleId;
        RequestParams requestParams = new RequestParams(url);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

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
     * Binds each view by id and routes most clicks to onClick. It must run before any request,
     * because the callbacks write to these views.
     */
    private void initView() {
        mImgBackColumnArticle = (ImageView) findViewById(R.id.img_back_column_article);
        mImgBackColumnArticle.setOnClickListener(this);
        mTvTitleArticleColumn = (TextView) findViewById(R.id.tv_title_article_column);
        mImgMusicPlayColumn = (ImageView) findViewById(R.id.img_music_play_column);
        mImgMusicPlayColumn.setOnClickListener(this);
        mVideoTieleColumn = (TextView) findViewById(R.id.video_tiele_column);
        mTvVoidTimeColumn = (TextView) findViewById(R.id.tv_void_time_column);
        mLlVoiceColumn = (LinearLayout) findViewById(R.id.ll_voice_column);
        mImgPicArticleColumn = (ImageView) findViewById(R.id.img_pic_article_column);
        mImgPicArticleColumn.setOnClickListener(this);
        mTvNameArticleColumn = (TextView) findViewById(R.id.tv_name_article_column);
        mTvNameArticleColumn.setOnClickListener(this);
        mTvTimeArticleColumn = (TextView) findViewById(R.id.tv_time_article_column);
        mTvTimeArticleColumn.setOnClickListener(this);
        mLlArticleDetailsColumn = (LinearLayout) findViewById(R.id.ll_article_details_column);
        mWvColumnArticleWebView = (WebView) findViewById(R.id.wv_column_article_webView);
        mLvCommentArticleColumn = (ListViewForScrollView) findViewById(R.id.lv_comment_article_column);
        mHomeArticleScrollview = (PullToRefreshScrollView) findViewById(R.id.home_article_scrollview);
        mImgCommColumn = (ImageView) findViewById(R.id.img_comm_column);
        mTvCommColumn = (TextView) findViewById(R.id.tv_comm_column);
        mLlCommColumn = (LinearLayout) findViewById(R.id.ll_comm_column);
        mLlCommColumn.setOnClickListener(this);
        mImgZanColumn = (ImageView) findViewById(R.id.img_zan_column);
        mTvZanColumn = (TextView) findViewById(R.id.tv_zan_column);
        mLlZanColumn = (LinearLayout) findViewById(R.id.ll_zan_column);
        // This listener only applies until the article loads and the like handler replaces it.
        mLlZanColumn.setOnClickListener(this);
        mTvCommentOtherColumn = (TextView) findViewById(R.id.tv_comment_other_column);
        mTvCommentOtherColumn.setOnClickListener(this);
        mBtnPostColumn = (Button) findViewById(R.id.btn_post_column);
        mBtnPostColumn.setOnClickListener(this);
        mEtCommentHomeArticleColumn = (EditText) findViewById(R.id.et_comment_homeArticle_column);
        mRlWriteCommentHomeColumn = (RelativeLayout) findViewById(R.id.rl_write_comment_home_column);
        mLlArticleCommentColumn = (LinearLayout) findViewById(R.id.ll_article_comment_column);
        mLlArticleCommentColumn.setOnClickListener(this);
        mImgReadColumn = (ImageView) findViewById(R.id.img_read_column);
        mTvReadColumn = (TextView) findViewById(R.id.tv_read_column);
        mLlReadColumn = (LinearLayout) findViewById(R.id.ll_read_column);
        mLlReadColumn.setOnClickListener(this);
    }
}
