/*
 * Shows the logged-in member's fans as a list that loads 20 more rows each time the user stops
 * scrolling at its bottom. onCreateView reads the login key, binds the views and requests page 1.
 * The scroll listener then raises pageNo and calls getFans again. Every successful response is
 * appended to mData, and that same list backs both FansAdapter and the row click handler, so a
 * position means the same fan in both. A failed request lowers pageNo again, so the next bottom
 * scroll asks for the same page.
 */
package com.gartalor.yunmu.yunmu.userfragment.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.datas.FansData;
import com.gartalor.yunmu.yunmu.userfragment.activity.PersonalCenterActivity;
import com.gartalor.yunmu.yunmu.userfragment.adapter.FansAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 我的粉丝
 */

public class FansFragment extends Fragment {
    protected LinearLayout llNoarticle;
    protected TextView tvMessage;
    protected TextView tvDownloading;
    protected View rootView;
    private FansAdapter adapter;
    protected ListView lvMessage;
    /**
     * One-based page number sent as curpage; raised by the scroll listener before each further
     * request and lowered again in onError.
     */
    int pageNo = 1;
    /**
     * True only while the last row is on screen; onScroll writes it and onScrollStateChanged reads
     * it to decide whether to fetch.
     */
    boolean flag = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_attention, container, false);

        // getFans builds its URL from this field, so it must be read before the first request;
        // with no stored login the key is an empty string.
        key = getActivity().getSharedPreferences("login", Context.MODE_PRIVATE).getString("key", "");
        initView(rootView);
        // The list stays hidden until a response with at least one accumulated fan makes it
        // visible in onSuccess.
        lvMessage.setVisibility(View.GONE);
        // onSuccess uses adapter, so adapter must already be assigned by the time any response is
        // handled.
        getFans();
        adapter = new FansAdapter();
        lvMessage.setAdapter(adapter);
        lvMessage.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fetches only when scrolling comes to rest with the last row visible; every other
                // state change just hides the loading text.
                if (flag && scrollState == SCROLL_STATE_IDLE) {
                    pageNo += 1;
                    getFans();
                    tvDownloading.setVisibility(View.VISIBLE);


                } else {
                    tvDownloading.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int
                    visibleItemCount, int totalItemCount) {
                // The last row is visible when the first visible index plus the visible count
                // reaches the total, e.g. rows 14 to 19 of 20 give 14 + 6 = 20.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    flag = true;
                } else {
                    flag = false;
                }

            }
        });

        return rootView;
    }

    /**
     * Set from each response's hasmore value, and used only to choose the loading text.
     */
    boolean hasmore;

    private void initView(View rootView) {
        lvMessage = (ListView) rootView.findViewById(R.id.lv_message);
        tvMessage = (TextView) rootView.findViewById(R.id.tv_message);
        llNoarticle = (LinearLayout) rootView.findViewById(R.id.ll_noarticle);

        lvMessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long
                    id) {
                // Indexes mData directly, which is the list the adapter draws, so the tapped row
                // and the fan whose member_id is passed on match.
                member_id = mData.get(position).getMember_id();
                Intent intent = new Intent(getContext(), PersonalCenterActivity.class);
                intent.putExtra("member_id", member_id);
                startActivity(intent);
            }
        });
        tvDownloading = (TextView) rootView.findViewById(R.id.tv_downloading);
    }

    private String key;
    private String member_id;

    /**
     * Holds every page received so far, in request order; this class only ever appends to it.
     */
    List<FansData.DatasBean.ListBean> mData = new ArrayList<>();

    /**
     * Builds the myFans request from the key, a page size of 20 and curpage = pageNo, POSTs it
     * with xUtils and parses the JSON with Gson into FansData.
     */
    public void getFans() {
        String url = "https://www.app.example/index.php?m=Api&c=Member&a=myFans&key=" + key
                + "&page=20&curpage=" + pageNo;
        RequestParams requestParams = new RequestParams(url);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                FansData fansData = gson.fromJson(result, FansData.class);
                // The loading text is chosen before the status is checked, so it reflects hasmore
                // even for a response whose status is not success.
                hasmore = fansData.getDatas().isHasmore();
                if (hasmore) {
                    tvDownloading.setText("正在加载中");
                } else if (!hasmore) {
                    tvDownloading.setText("数据已全部加载完毕");
                }
                String status = fansData.getStatus();
                List<FansData.DatasBean.ListBean> list = fansData.getDatas().getList();
                // Rows are appended whatever the status is; only the visibility changes below
                // depend on it.
                mData.addAll(list);

                if (status.equals("success")) {
                    // Tests the accumulated list rather than this page, so an empty later page
                    // keeps the earlier rows on screen and only a first empty result shows the
                    // no-fans message.
                    if (mData.size() > 0) {
                        tvDownloading.setVisibility(View.GONE);
                        llNoarticle.setVisibility(View.GONE);
                        lvMessage.setVisibility(View.VISIBLE);
                        adapter.setContext(getContext());
                        adapter.setList(mData);
                        adapter.notifyDataSetChanged();

                    } else {
                        lvMessage.setVisibility(View.GONE);
                        llNoarticle.setVisibility(View.VISIBLE);
                        tvMessage.setText("暂无粉丝");
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(rootView.getContext(), "网络异常，请检查网络!", Toast.LENGTH_SHORT).show();
                // Undoes the scroll listener's increment, e.g. a failed page 3 sets pageNo back to
                // 2, so the next bottom scroll requests page 3 again; page 1 is never lowered
                // below 1.
                if (pageNo > 1) {
                    pageNo--;
                }
                tvDownloading.setVisibility(View.GONE);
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
