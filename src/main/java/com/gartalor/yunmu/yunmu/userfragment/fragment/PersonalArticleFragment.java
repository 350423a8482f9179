/*
 * Shows the articles of the member whose id arrives in the "mMemberId" argument, loading five at a
 * time as the user scrolls to the end. onCreateView resets mData and pageNo before the first
 * request, then attaches PersonalArticleAdapter. getPersonalArticle appends each response to mData
 * and hands that same list to the adapter. It also installs a click handler that opens
 * HomeArticleActivity for the tapped article. A failed request lowers pageNo so that the next
 * scroll repeats the page.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.datas.PersonalArticleData;
import com.gartalor.yunmu.yunmu.homefragment.activity.HomeArticleActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PersonalArticleFragment extends Fragment {
    protected View rootView;
    protected ListView mLvPersonalArticle;
    private String mMMemberId;
    private PersonalArticleAdapter mPersonalArticleAdapter;
    /**
     * One-based page number sent as curpage; reset to 1 whenever the view is created.
     */
    int pageNo = 1;
    /**
     * True only while the last row is visible, as computed in onScroll.
     */
    boolean flag = false;
    boolean lowding = false;
    protected TextView mTvDownloading;
    boolean flagComment = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_personal_article, null);
        initView(rootView);
        // The fragment instance can outlive its view, so without this reset a recreated view would
        // append page 1 again after the rows kept from before.
        mData.clear();
        pageNo = 1;
        // onSuccess uses mPersonalArticleAdapter, so it must be assigned before any response is
        // handled.
        getPersonalArticle();
        mPersonalArticleAdapter = new PersonalArticleAdapter();
        mLvPersonalArticle.setAdapter(mPersonalArticleAdapter);
        mLvPersonalArticle.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Unlike the other list fragments, other scroll states leave the loading text as
                // it is.
                if (flag && scrollState == SCROLL_STATE_IDLE) {
                    pageNo += 1;
                    getPersonalArticle();
                    mTvDownloading.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int
                    visibleItemCount, int totalItemCount) {

                // With five rows per page, showing rows 2 to 4 of 5 gives 2 + 3 = 5, so flag
                // becomes true.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    flag = true;
                } else {
                    flag = false;
                }

            }
        });

        return rootView;
    }

    private void getPersonalArticle() {
        SharedPreferences sp = getContext().getSharedPreferences("login", Context.MODE_PRIVATE);
        String key = sp.getString("key", "");
        // The arguments are read again on every request, so each page uses the current member id.
        Bundle budle = getArguments();
        if (budle != null) {
            mMMemberId = budle.getString("mMemberId");
        }
        // Requests the getMemberArticle action for that member with a page size of 5 and curpage =
        // pageNo.
        String url = "https://www.app.example/index.php?m=Api&c=Index&a=getMemberArticle&member_id="
                + mMMemberId + "&key=" + key + "&page=5&curpage=" + pageNo;
        // The URL carries the login key, so only the member id and page are logged
        Log.e("mMMemberIdUrl", "member_id=" + mMMemberId + "&curpage=" + pageNo);
        RequestParams requestParams = new RequestParams(url);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                flagComment = false;
                Gson gson = new Gson();
                PersonalArticleData personalArticleData = gson.fromJson(result, PersonalArticleData.class);
                if (personalArticleData.getStatus().equals("success")) {
                    mTvDownloading.setVisibility(View.GONE);

                }
                boolean hasmore = personalArticleData.getDatas().isHasmore();
                // When hasmore is false, the finished text is made visible again even after a
                // success status hid the view above, so the end message stays on screen.
                if (hasmore) {
                    mTvDownloading.setText("正在加载中");
                } else if (!hasmore) {
                    mTvDownloading.setVisibility(View.VISIBLE);
                    mTvDownloading.setText("数据已全部加载完毕");
                }
                lowding = hasmore;
                List<PersonalArticleData.DatasBean.ListBean> list = personalArticleData.getDatas().getList();
                // Rows are appended whatever the status is; the adapter receives the whole
                // accumulated list each time.
                mData.addAll(list);
                mPersonalArticleAdapter.setContext(getContext());
                mPersonalArticleAdapter.setList(mData);
                mPersonalArticleAdapter.notifyDataSetChanged();

                // Reinstalled after every response, each time replacing the previous handler with
                // an identical one.
                mLvPersonalArticle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {


                        // Indexes mData, the list the adapter draws, and passes the id on together
                        // with "turn" as the string "false".
                        String articleId = mData.get(position).getId();
                        Intent intent = new Intent(getContext(), HomeArticleActivity.class);
                        intent.putExtra("turn", "false");
                        intent.putExtra("articleId", articleId);
                        startActivity(intent);

                    }
                });
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(rootView.getContext(), "网络异常，请检查网络!", Toast.LENGTH_SHORT).show();
                // Undoes the scroll listener's increment, e.g. a failed page 2 sets pageNo back to
                // 1, so the next bottom scroll retries page 2.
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

    /**
     * Holds all pages received since the view was last created; it is the list the adapter draws.
     */
    List<PersonalArticleData.DatasBean.ListBean> mData = new ArrayList<>();

    private void initView(View rootView) {
        mLvPersonalArticle = (ListView) rootView.findViewById(R.id.lv_personal_article);
        mTvDownloading = (TextView) rootView.findViewById(R.id.tv_downloading);
    }
}
