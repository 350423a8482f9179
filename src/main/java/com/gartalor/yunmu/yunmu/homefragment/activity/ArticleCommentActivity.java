/*
 * Shows one comment on an article together with its paged replies, and lets the user like the
 * comment and post a reply. The comment and article ids come from the launching Intent, and the
 * login key comes from the "login" preferences. getReplyData fills the comment header, and
 * getReplyListData loads a page of replies into mData for ArticleReplyAdapter. pagenNum and
 * flagReply are shared by the scroll listener and the list callback: the listener requests another
 * page only while flagReply is set, and the callback sets it from the server's hasmore flag.
 * Posting a reply calls onResume, which resets to page 1 and reloads the list.
 */
package com.gartalor.yunmu.yunmu.homefragment.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.datas.ArticleCommentData;
import com.gartalor.yunmu.yunmu.datas.ArticleReplyData;
import com.gartalor.yunmu.yunmu.datas.CheckZanData;
import com.gartalor.yunmu.yunmu.datas.CommentReplyData;
import com.gartalor.yunmu.yunmu.homefragment.Adapter.ArticleReplyAdapter;
import com.gartalor.yunmu.yunmu.userfragment.activity.PersonalCenterActivity;
import com.gartalor.yunmu.yunmu.utils.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ArticleCommentActivity extends AppCompatActivity implements View.OnClickListener {
    protected ImageView mImgBackHomeArticleReply;
    protected LinearLayout mLlTab;
    protected ImageView mImgCommentArticleReply;
    protected TextView mTextNicknameReply;
    protected TextView mTextZanCommentArticleReply;
    protected LinearLayout mLlZanArticleComment;
    protected TextView mTextCommentArticleReply;
    protected TextView mTextTimeArticleReply;
    protected ListViewForScrollView mLvArticleReply;
    protected RelativeLayout mActivityArticleComment;
    protected ImageView mImgZanPicReply;
    private String mCommentId;
    private ArticleReplyAdapter mArticleReplyAdapter;
    protected ScrollView mSvCommentArticle;
    /**
     * 1-based reply page sent as curpage; the scroll listener raises it, onError lowers it and
     * onResume resets it to 1.
     */
    int pagenNum = 1;
    /**
     * Gate for loading more: it becomes true only when a response reports hasmore or an error
     * rolls back a page, and it is cleared before each scroll-triggered request.
     */
    boolean flagReply = false;
    /**
     * Every reply row loaded so far; cleared only when a page-1 response arrives.
     */
    List<ArticleCommentData.DatasBean.ListBean> mData = new ArrayList<>();
    private String mArticleId;
    protected TextView mTvDownloading;
    protected LinearLayout mLlCommentArticle;
    protected Button mBtnPostReply;
    protected EditText mEtReplyHomeArticle;
    protected RelativeLayout mRlWriteReplyHome;
    protected TextView mTvBackgroundOther;
    protected LinearLayout mLlArticleReplyComment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_article_comment);
        initView();

        // Both ids are kept in fields because the like, reply and reload requests all reuse them.
        mCommentId = getIntent().getStringExtra("commentId");
        mArticleId = getIntent().getStringExtra("articleId");
        Log.e("commentId", mCommentId + "++" + mArticleId);

        SharedPreferences sp = this.getSharedPreferences("login", Context.MODE_PRIVATE);
        // Empty when no key is stored; final because the touch listener below captures it.
        final String key = sp.getString("key", "");

        // The header and the reply list are requested together, and neither waits for the other.
        getReplyData(key, mCommentId, mArticleId);

        getReplyListData(key, mArticleId, mCommentId);

        // The list callback writes into this adapter, so it must be set before any reply page is
        // handled.
        mArticleReplyAdapter = new ArticleReplyAdapter();
        mLvArticleReply.setAdapter(mArticleReplyAdapter);

        mSvCommentArticle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Bottom edge of the visible area in content coordinates, for example height 800
                // plus scroll 1200 gives 2000.
                int scrollY = v.getHeight() + v.getScrollY();
                // Full height of the scrolled content; when it equals scrollY, the user is at the
                // very end.
                int innerHeight = mSvCommentArticle.getChildAt(0).getMeasuredHeight();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        // Exact equality, so loading starts only on a move event made exactly at
                        // the bottom.
                        if (scrollY == innerHeight) {
                            if (flagReply) {
                                // Cleared first so further move events at the bottom send no
                                // second request until a response sets the flag again.
                                flagReply = false;
                                mTvDownloading.setVisibility(View.VISIBLE);
                                pagenNum++;
                                getReplyListData(key, mArticleId, mCommentId);
                                // The request is asynchronous and returns at once, so the loading
                                // text is hidden again before the page arrives.
                                mTvDownloading.setVisibility(View.GONE);
                            }
                        }
                        break;
                }
                // Returning false passes the event on to the ScrollView, so normal scrolling still
                // works.
                return false;
            }
        });

    }

    /**
     * Fetches the single comment and fills the header views. The like and profile handlers are
     * attached here because they need member_id, is_click and num_up from the response.
     */
    private void getReplyData(String key, final String commentId, final String articleId) {
        String replyUrl = "https://www.api-host.example/index.php?m=Api&c=Index&a=commentCon&key=" + key + "&id=" + commentId;
        RequestParams params = new RequestParams(replyUrl);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                final ArticleReplyData articleReplyData = gson.fromJson(result, ArticleReplyData.class);
                final String member_id = articleReplyData.getDatas().getMember_id();
                mTextNicknameReply.setText(articleReplyData.getDatas().getMember_nick());
                mTextCommentArticleReply.setText(articleReplyData.getDatas().getCon());
                mTextTimeArticleReply.setText(articleReplyData.getDatas().getAdd_time());
                String member_avatar = articleReplyData.getDatas().getMember_avatar();
                ImageOptions options = new ImageOptions.Builder().setCircular(true).build();
                x.image().bind(mImgCommentArticleReply, member_avatar, options);
                // num_up arrives as a string and is shown unchanged.
                mTextZanCommentArticleReply.setText(articleReplyData.getDatas().getNum_up());

                // A value of 1 marks the comment as already liked by this user; the click handler
                // below captures it.
                final int is_click = articleReplyData.getDatas().getIs_click();
                if (is_click == 1) {
                    mImgZanPicReply.setImageResource(R.drawable.already_zan);
                }

                mImgZanPicReply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The new count comes from the fetched num_up, not from the displayed
                        // text, so a fetched 7 is shown as 8.
                        if (is_click == 0) {
                            mImgZanPicReply.setImageResource(R.drawable.already_zan);
                            postZan(commentId, articleId);
                            String num_up = articleReplyData.getDatas().getNum_up();
                            // parseInt throws if num_up is not a plain integer string.
                            int oldNumUp = Integer.parseInt(num_up);
                            int newNumUp = oldNumUp + 1;
                            mTextZanCommentArticleReply.setText(newNumUp + "");
                        }
                    }
                });

                // The avatar and the nickname both open the author's profile with member_id from
                // this response.
                mImgCommentArticleReply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ArticleCommentActivity.this, PersonalCenterActivity.class);
                        intent.putExtra("member_id", member_id);
                        startActivity(intent);
                    }
                });

                mTextNicknameReply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ArticleCommentActivity.this, PersonalCenterActivity.class);
                        intent.putExtra("member_id", member_id);
                        startActivity(intent);
                    }
                });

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
     * Sends the like as a GET, reading the login key from preferences again. Only a success
     * response shows a toast, with its datas text; every other outcome shows nothing.
     */
    private void postZan(String commentId, String articleId) {
        SharedPreferences sp = this.getSharedPreferences("login", Context.MODE_PRIVATE);
        String key = sp.getString("key", "");
        String postZanUrl = "https://www.api-host.example/index.php?m=Api&c=Article&a=onClick&key=" + key + "&article_id="
                + articleId + "&comm_id=" + commentId;

        RequestParams params = new RequestParams(postZanUrl);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                CheckZanData checkZanData = gson.fromJson(result, CheckZanData.class);
                if (checkZanData.getStatus().equals("success")) {
                    String datas = checkZanData.getDatas();
                    Toast.makeText(ArticleCommentActivity.this, datas, Toast.LENGTH_SHORT).show();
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

    /**
     * Requests page pagenNum of the replies to this comment, with page=5 sent unchanged, and
     * merges the result into mData.
     */
    private void getReplyListData(String key, String articleId, String commentId) {
        String replyListUrl = "https://www.api-host.example/index.php?m=Api&c=Index&a=commentList&key=" + key + "&article_id="
                + articleId + "&comm_id=" + commentId + "&page=5" + "&curpage=" + pagenNum;
        RequestParams params = new RequestParams(replyListUrl);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                flagReply = false;
                Gson gson = new Gson();
                ArticleCommentData articleCommentData = gson.fromJson(result, ArticleCommentData.class);
                boolean hasmore = articleCommentData.getDatas().isHasmore();
                // hasmore decides whether reaching the bottom may request another page.
                flagReply = hasmore;
                if (hasmore) {
                    mTvDownloading.setText("正在加载中");
                } else if (hasmore == false) {
                    mTvDownloading.setText("数据已全部加载完毕");
                    // When nothing more remains, the status text is hidden as well as changed.
                    mTvDownloading.setVisibility(View.GONE);
                }

                // A successful response reveals the reply bar, which is tapped to open the editor.
                if (articleCommentData.getStatus().equals("success")) {
                    mTvDownloading.setVisibility(View.GONE);
                    mLlCommentArticle.setVisibility(View.VISIBLE);
                }

                // Page 1 replaces the rows so a reload from onResume does not duplicate them;
                // later pages append.
                if (pagenNum == 1) {
                    mData.clear();
                }

                List<ArticleCommentData.DatasBean.ListBean> list = articleCommentData.getDatas().getList();
                mData.addAll(list);
                mArticleReplyAdapter.setContext(ArticleCommentActivity.this);
                mArticleReplyAdapter.setList(mData);
                mArticleReplyAdapter.notifyDataSetChanged();

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(ArticleCommentActivity.this, "网络异常，请检查网络!", Toast.LENGTH_SHORT).show();
                // Rolls back the page the scroll listener advanced and reopens the gate, so a
                // failed page 3 returns to 2 and the next bottom reach asks for 3 again. A page-1
                // failure changes neither value.
                if (pagenNum > 1) {
                    pagenNum--;
                    flagReply = true;
                }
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
     * Binds the views and sends clicks on back, the reply bar, the post button and the background
     * overlay to onClick; it must run before any view field is used.
     */
    private void initView() {
        mImgBackHomeArticleReply = (ImageView) findViewById(R.id.img_back_home_article_reply);
        mImgBackHomeArticleReply.setOnClickListener(this);
        mLlTab = (LinearLayout) findViewById(R.id.ll_tab);
        mImgCommentArticleReply = (ImageView) findViewById(R.id.img_comment_article_reply);
        mTextNicknameReply = (TextView) findViewById(R.id.text_nickname_reply);
        mTextZanCommentArticleReply = (TextView) findViewById(R.id.text_zan_comment_article_reply);
        mLlZanArticleComment = (LinearLayout) findViewById(R.id.ll_zan_article_comment);
        mTextCommentArticleReply = (TextView) findViewById(R.id.text_comment_article_reply);
        mTextTimeArticleReply = (TextView) findViewById(R.id.text_time_article_reply);
        mLvArticleReply = (ListViewForScrollView) findViewById(R.id.lv_article_reply);
        mActivityArticleComment = (RelativeLayout) findViewById(R.id.activity_article_comment);
        mImgZanPicReply = (ImageView) findViewById(R.id.img_zan_pic_reply);
        mSvCommentArticle = (ScrollView) findViewById(R.id.sv_comment_article);
        mTvDownloading = (TextView) findViewById(R.id.tv_downloading);
        mLlCommentArticle = (LinearLayout) findViewById(R.id.ll_comment_article);
        mLlCommentArticle.setOnClickListener(this);
        mBtnPostReply = (Button) findViewById(R.id.btn_post_reply);
        mBtnPostReply.setOnClickListener(this);
        mEtReplyHomeArticle = (EditText) findViewById(R.id.et_reply_homeArticle);
        mRlWriteReplyHome = (RelativeLayout) findViewById(R.id.rl_write_reply_home);
        mTvBackgroundOther = (TextView) findViewById(R.id.tv_background_other);
        mTvBackgroundOther.setOnClickListener(this);
        mLlArticleReplyComment = (LinearLayout) findViewById(R.id.ll_article_reply_comment);

    }

    /**
     * Switches between the collapsed reply bar and the expanded reply editor, and sends the reply
     * on post.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back_home_article_reply) {
            finish();
        } else if (v.getId() == R.id.ll_comment_article) {
            mLlCommentArticle.setVisibility(View.GONE);
            mLlArticleReplyComment.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.btn_post_reply) {
            // The keyboard is hidden only when some view has focus, because a window token is
            // needed.
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            View focusedView = this.getCurrentFocus();
            if (focusedView != null) {
                imm.hideSoftInputFromWindow(focusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            mLlArticleReplyComment.setVisibility(View.GONE);
            mLlCommentArticle.setVisibility(View.VISIBLE);
            // Sends whatever is in the edit text, even when it is empty.
            getCommReply();
        } else if (v.getId() == R.id.tv_background_other) {
            mLlArticleReplyComment.setVisibility(View.GONE);
            mLlCommentArticle.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Posts the reply text as form field con, while the key and both ids travel in the query
     * string.
     */
    private void getCommReply() {
        String commReplyText = mEtReplyHomeArticle.getText().toString();

        SharedPreferences sp = this.getSharedPreferences("login", Context.MODE_PRIVATE);
        String key = sp.getString("key", "");
        String commReplyUrl = "https://www.api-host.example/index.php?m=Api&c=Article&a=addComment&key=" + key
                + "&article_id=" + mArticleId + "&comm_id=" + mCommentId;

        RequestParams params = new RequestParams(commReplyUrl);
        params.addBodyParameter("con", commReplyText);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                CommentReplyData commentReplyData = gson.fromJson(result, CommentReplyData.class);
                if (commentReplyData.getStatus().equals("success")) {
                    Toast.makeText(ArticleCommentActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                    // The editor is cleared only on success, so the text stays for another try
                    // after a failure.
                    mEtReplyHomeArticle.setText("");
                }
                // Called directly to reset to page 1 and reload the replies, whatever the status
                // was.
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

    /**
     * Runs after onCreate, on each return to the screen, and after a reply is posted; setting
     * pagenNum to 1 makes the list callback clear mData before adding the first page.
     */
    @Override
    protected void onResume() {
        pagenNum = 1;
        SharedPreferences sp = this.getSharedPreferences("login", Context.MODE_PRIVATE);
        String key = sp.getString("key", "");
        getReplyListData(key, mArticleId, mCommentId);
        super.onResume();
    }
}
