/*
 * Loads a paged list of message entries for the user whose key is stored in the "login"
 * preferences and shows it in a ListView that loads more on scroll. onCreateView binds the views,
 * starts the first request and installs the adapter. The scroll listener records in flag whether
 * the last row is visible. Once scrolling stops there, it bumps pageNo and calls getMessageZan
 * again. Each successful response is appended to the shared mData list, which the adapter displays
 * and the row-click handler indexes to open the matching article.
 */
package com.gartalor.yunmu.yunmu.userfragment.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.datas.MessageZanData;
import com.gartalor.yunmu.yunmu.homefragment.activity.HomeArticleActivity;
import com.gartalor.yunmu.yunmu.userfragment.adapter.ZanAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ZanFragment extends Fragment {

    protected View rootView;
    protected ListView mLvZanMessage;
    protected ImageView mImgCommentNo;
    protected TextView mTextCommentNo;
    /**
     * Page to request next, starting at 1; it is raised before each load-more request and lowered
     * again when that request fails.
     */
    int pageNo = 1;/*当前页码*/
    /**
     * True while the last row of the list is on screen, as computed in onScroll; it is read when
     * scrolling stops to decide whether to load the next page.
     */
    boolean flag = false;
    protected RelativeLayout mRlJiazai;
    protected TextView mTvDownloading;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_zan, null);

        initView(rootView);

        // The request runs asynchronously, so its callback uses mZanAdapter only after the
        // assignment below has happened.
        getMessageZan();

        mZanAdapter = new ZanAdapter();
        mLvZanMessage.setAdapter(mZanAdapter);

        /*滚动到底部加载更多设置*/
        mLvZanMessage.setOnScrollListener(new AbsListView.OnScrollListener() {
            /*
                * 滚动状态改变时调用
                */
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //scrollState的状态号，0为静止，1为按下了正在滚动，2为垂直飞滚
                if (flag && scrollState == SCROLL_STATE_IDLE) {
                    // More rows load only when scrolling has settled with the last row visible;
                    // otherwise the loading text is hidden.
                    pageNo++;
                    mTvDownloading.setVisibility(View.VISIBLE);
                    getMessageZan();
                } else {
                    mTvDownloading.setVisibility(View.GONE);
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // 滚动时调用
                //判断是否是最后一个可见Item
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    // Example: 10 rows with rows 5 to 9 visible gives 5 + 5 == 10, so the end is
                    // reached; an empty list also gives 0 + 0 == 0.
                    flag = true;//是最后一项
                } else {
                    flag = false;

                }

            }
        });

        return rootView;
    }


    private void getMessageZan() {
        // Without a stored key no request is sent and the list stays in its initial state.
        SharedPreferences login = getContext().getSharedPreferences("login", Context.MODE_PRIVATE);
        String key = login.getString("key", "");
        if (key.length() > 0) {
            // Sends the fixed value 10 in the page parameter and the current pageNo as curpage.
            String url = "https://www.shop.example/index.php?m=Api&c=Member&a=msgClick&key=" + key + "&page=" + 10 + "&curpage=" + pageNo;
            RequestParams requestParams = new RequestParams(url);
            x.http().get(requestParams, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Gson gson = new Gson();
                    final MessageZanData messageZanData = gson.fromJson(result, MessageZanData.class);

                    // The hasmore flag from the response only chooses which message the loading
                    // footer shows.
                    boolean hasmore = messageZanData.getDatas().isHasmore();
                    if (hasmore) {
                        mTvDownloading.setText("正在加载中");
                    } else if (!hasmore) {
                        mTvDownloading.setText("数据已全部加载完毕");
                    }

                    List<MessageZanData.DatasBean.ListBean> list = messageZanData.getDatas().getList();
                    // Rows are appended before the status is checked, so mData grows page after
                    // page and holds every row received so far.
                    mData.addAll(list);

                    String status = messageZanData.getStatus();
                    if (status.equals("success")) {
                        // With a success status but no rows at all, the visibility of the views is
                        // left unchanged.
                        if (mData.size() > 0) {
                            mTvDownloading.setVisibility(View.GONE);
                            mRlJiazai.setVisibility(View.GONE);
                            mLvZanMessage.setVisibility(View.VISIBLE);
                            // The adapter gets the same list object, so a row position in the
                            // ListView equals its index in mData.
                            mZanAdapter.setList(mData);
                            mZanAdapter.setContext(getContext());
                            mZanAdapter.notifyDataSetChanged();

                            mLvZanMessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // Opens HomeArticleActivity for the clicked row's article id,
                                    // passing the extra turn set to turns.
                                    String article_id = mData.get(position).getArticle_id();
                                    Intent intent = new Intent(getContext(), HomeArticleActivity.class);
                                    intent.putExtra("turn", "turns");
                                    intent.putExtra("articleId", article_id);
                                    startActivity(intent);
                                }


                            });
                        }

                    } else {
                        // Any status other than success shows the rl_jiazai layout in place of the
                        // list.
                        mRlJiazai.setVisibility(View.VISIBLE);
                        mLvZanMessage.setVisibility(View.GONE);

                    }

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Toast.makeText(rootView.getContext(), "网络异常，请检查网络!", Toast.LENGTH_SHORT).show();
                    // This undoes the increment from the scroll listener, so the next load-more
                    // asks for the same page again. For example, a failed request for page 3
                    // leaves pageNo at 2. Page 1 is never lowered.
                    if (pageNo > 1) {
                        pageNo--;
                    }
                    mTvDownloading.setVisibility(View.GONE);
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }

            });


        }

    }

    /**
     * Every row received so far across pages, in arrival order; shared by the adapter and the
     * click handler.
     */
    List<MessageZanData.DatasBean.ListBean> mData = new ArrayList<MessageZanData.DatasBean.ListBean>();
    private ZanAdapter mZanAdapter;

    /**
     * Binds the widgets from the inflated layout; this must run before any request callback or
     * scroll event touches them.
     */
    private void initView(View rootView) {
        mLvZanMessage = (ListView) rootView.findViewById(R.id.lv_zan_message);
        mImgCommentNo = (ImageView) rootView.findViewById(R.id.img_comment_no);
        mTextCommentNo = (TextView) rootView.findViewById(R.id.text_comment_no);
        mRlJiazai = (RelativeLayout) rootView.findViewById(R.id.rl_jiazai);
        mTvDownloading = (TextView) rootView.findViewById(R.id.tv_downloading);

    }


}
