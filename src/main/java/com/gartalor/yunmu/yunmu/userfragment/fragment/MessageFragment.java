/*
 * Shows a list of messages for the logged-in member, ten per page, and loads the next page when
 * the user stops scrolling at the bottom. getFunceData reads the login key on every call and sends
 * nothing when the key is empty. Each successful response is appended to mData. That list is also
 * the one MessageAdapter draws and the one the row click handler removes entries from. Scrolling
 * to the last row sets flag, after which onScrollStateChanged raises pageNo and requests again; an
 * error lowers pageNo back.
 */
package com.gartalor.yunmu.yunmu.userfragment.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.datas.MessageFunCeData;
import com.gartalor.yunmu.yunmu.userfragment.adapter.MessageAdapter;
import com.gartalor.yunmu.yunmu.utils.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MessageFragment extends Fragment {
    protected View rootView;
    protected ListViewForScrollView mLvMessage;
    /**
     * One-based page number sent as curpage; raised before each further request and lowered in
     * onError.
     */
    int pageNo = 1;
    /**
     * True only while the last row is visible, as computed in onScroll.
     */
    boolean flag = false;
    protected TextView mTvDownloading;
    private MessageAdapter mMessageAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_message, null);
        initView(rootView);
        // onSuccess uses mMessageAdapter, so the adapter must be assigned before any response is
        // handled.
        getFunceData();
        mMessageAdapter = new MessageAdapter();
        mLvMessage.setAdapter(mMessageAdapter);
        mLvMessage.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The loading text is shown before the request is sent, and any other scroll state
                // hides it.
                if (flag && scrollState == SCROLL_STATE_IDLE) {
                    pageNo += 1;
                    mTvDownloading.setVisibility(View.VISIBLE);
                    getFunceData();
                } else {
                    mTvDownloading.setVisibility(View.GONE);
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int
                    visibleItemCount, int totalItemCount) {

                // With ten rows per page, showing rows 5 to 9 of 10 gives 5 + 5 = 10, so flag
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

    private void getFunceData() {

        // The key is read on each request rather than once, so every page uses whatever login is
        // stored at that moment.
        SharedPreferences sp = getContext().getSharedPreferences("login", Context.MODE_PRIVATE);
        String key = sp.getString("key", "");
        // With no stored key, no request is made and neither callback runs, so the loading text
        // stays as the scroll listener left it.
        if (key.length() > 0) {
            // Requests the msgFans action with a page size of 10 and curpage = pageNo, using GET.
            String url = "https://www.app.example/index.php?m=Api&c=Member&a=msgFans&key=" + key +
                    "&page=10&curpage=" + pageNo;
            RequestParams requestParams = new RequestParams(url);
            x.http().get(requestParams, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Gson gson = new Gson();
                    MessageFunCeData messageFunCeData = gson.fromJson(result, MessageFunCeData.class);
                    boolean hasmore = messageFunCeData.getDatas().isHasmore();
                    // The loading or finished text is set from hasmore before the status is
                    // checked; only a success status then hides it.
                    if (hasmore) {
                        mTvDownloading.setText("正在加载中");
                    } else if (!hasmore) {
                        mTvDownloading.setText("数据已全部加载完毕");
                    }
                    String status = messageFunCeData.getStatus();
                    if (status.equals("success")) {
                        mTvDownloading.setVisibility(View.GONE);
                    }

                    List<MessageFunCeData.DatasBean.ListBean> list = messageFunCeData.getDatas().getList();
                    // Rows are appended and the adapter is refreshed whatever the status is.
                    mData.addAll(list);
                    mMessageAdapter.setList(mData);
                    mMessageAdapter.setContext(getContext());
                    mMessageAdapter.notifyDataSetChanged();

                    // Reinstalled after every response, each time replacing the previous handler
                    // with one that does the same thing.
                    mLvMessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // mData is the adapter's own list, so removing an entry here and
                            // notifying drops that row and shifts later rows up one position.
                            mData.remove(position);
                            mMessageAdapter.notifyDataSetChanged();

                        }
                    });

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Toast.makeText(rootView.getContext(), "网络异常，请检查网络!", Toast.LENGTH_SHORT).show();
                    // Undoes the scroll listener's increment so the same page is asked for again;
                    // page 1 stays at 1.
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
     * Accumulates every page received and is shared with the adapter; entries leave it only
     * through the row click handler.
     */
    List<MessageFunCeData.DatasBean.ListBean> mData = new ArrayList<>();

    private void initView(View rootView) {
        mLvMessage = (ListViewForScrollView) rootView.findViewById(R.id.lv_message);
        mTvDownloading = (TextView) rootView.findViewById(R.id.tv_downloading);
    }
}
