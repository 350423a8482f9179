/*
 * Lists comment messages loaded ten at a time from the server and shows them through
 * CommentAdapter. onCreateView hides the list, requests page 1 and attaches the adapter. The
 * scroll listener loads the next page when scrolling stops at the bottom and the last reply said
 * more remain. Each reply is parsed with Gson into the shared mData list, which the adapter
 * displays. Row taps read the same list to open the article behind a comment.
 */
package com.gartalor.yunmu.yunmu.userfragment.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.datas.MseeageCommentData;
import com.gartalor.yunmu.yunmu.homefragment.activity.HomeArticleActivity;
import com.gartalor.yunmu.yunmu.userfragment.adapter.CommentAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CommentFragment extends Fragment {

    protected ImageView mImgCommentNo;
    protected TextView mTextCommentNo;
    protected ListView mLvCommentMessage;
    protected View rootView;
    private CommentAdapter mCommentAdapter;
    protected TextView mTvDownloading;
    /**
     * Page number sent as curpage; it is incremented before a load-more request and decremented
     * after a failed one.
     */
    int pageNo = 1;
    boolean flag = false;
    boolean hasmore;
    /**
     * Holds the entries of all loaded pages; it is cleared only when page 1 is loaded again.
     */
    List<MseeageCommentData.DatasBean.ListBean> mData = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_comment, null);
        initView(rootView);
        mLvCommentMessage.setVisibility(View.GONE);
        getCommentData();
        mCommentAdapter = new CommentAdapter();

        mLvCommentMessage.setAdapter(mCommentAdapter);

        mLvCommentMessage.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // All three conditions are needed: the last row is visible, scrolling has stopped,
                // and the previous reply reported more pages. Otherwise the loading label is
                // hidden.
                if (flag && scrollState ==  AbsListView.OnScrollListener.SCROLL_STATE_IDLE && hasmore) {
                    //代表用户上拉列表了
                    //上拉加载更多
                    pageNo++;
                    getCommentData();
                    mTvDownloading.setVisibility(View.VISIBLE);
                }else{
                    mTvDownloading.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //判断当前屏幕最后可见的item是否是整个集合最后一条
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    //表示当前界面最后可见的absListview的集合item是集合总的元素
                    flag = true;
                } else {
                    flag = false;
                }
            }
        });
        return rootView;
    }

    /**
     * The key is read from the login preferences on every call; if it has no characters, no
     * request is sent and the list stays hidden.
     */
    private void getCommentData() {
        SharedPreferences login = getContext().getSharedPreferences("login", Context.MODE_PRIVATE);
        String key = login.getString("key", "");
        if (key.length() > 0){
            // page is the page size of 10 entries and curpage is the page number.
            String messageCommentUrl = "https://www.api.example/index.php?m=Api&c=Member&a=msgComment&key="+key+"&page=10&curpage="+pageNo;
            Log.e("pageNumber",  pageNo+"");
            RequestParams params = new RequestParams(messageCommentUrl);
            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Gson gson = new Gson();
                    MseeageCommentData mseeageCommentData = gson.fromJson(result, MseeageCommentData.class);
                    hasmore = mseeageCommentData.getDatas().isHasmore();
                    if (hasmore){
                        mTvDownloading.setText("正在加载中");
                    }else if (!hasmore){
                        mTvDownloading.setText("数据已全部加载完毕");
                    }
                    String status = mseeageCommentData.getStatus();
                    List<MseeageCommentData.DatasBean.ListBean> list = mseeageCommentData.getDatas().getList();
                    // The empty-state views are hidden only when this page has entries; a later
                    // empty page leaves the current views as they are.
                    if (status.equals("success") && list.size() > 0){
                        mImgCommentNo.setVisibility(View.GONE);
                        mTextCommentNo.setVisibility(View.GONE);
                        mTvDownloading.setVisibility(View.GONE);
                        mLvCommentMessage.setVisibility(View.VISIBLE);
                    }
                    // Page 1 replaces the old entries instead of appending, so a fresh first load
                    // does not duplicate rows.
                    if (pageNo == 1) {
                        mData.clear();
                    }
                    mData.addAll(list);

                    mCommentAdapter.setContext(getContext());
                    mCommentAdapter.setList(mData);
                    mCommentAdapter.notifyDataSetChanged();

                    // The click listener is set again after each reply; it reads mData at tap
                    // time, so it sees the latest list.
                    mLvCommentMessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            String article_id = mData.get(position).getArticle_id();
                            Intent intent = new Intent(getContext(), HomeArticleActivity.class);
                            // Besides the article id, HomeArticleActivity receives a fixed turn
                            // extra.
                            intent.putExtra("turn","turns");
                            intent.putExtra("articleId",article_id);
                            startActivity(intent);
                        }
                    });
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Toast.makeText(rootView.getContext(), "网络异常，请检查网络!", Toast.LENGTH_SHORT).show();
                    // Undoes the page advance so the next scroll retries the same page; page 1 is
                    // never lowered.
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

    private void initView(View rootView) {
         mImgCommentNo = (ImageView) rootView.findViewById(R.id.img_comment_no);
          mTextCommentNo = (TextView)  rootView.findViewById(R.id.text_comment_no);
          mLvCommentMessage = (ListView)  rootView.findViewById(R.id.lv_comment_message);
        mTvDownloading = (TextView)  rootView.findViewById(R.id.tv_downloading);
    }

}
