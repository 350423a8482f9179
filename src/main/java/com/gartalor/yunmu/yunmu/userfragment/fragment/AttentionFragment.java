/*
 * Shows the users the logged-in member follows, fetched page by page from the server and appended
 * to one growing list. onCreateView reads the login key, hides the list, starts the first request
 * and attaches the adapter. The scroll listener asks for the next page whenever scrolling stops
 * with the last row in view. Each reply is parsed with Gson and added to mData, which is handed to
 * the adapter; an empty result reveals a placeholder panel instead. Tapping a row opens the
 * personal center screen for that member.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.datas.AttentionData;
import com.gartalor.yunmu.yunmu.userfragment.activity.PersonalCenterActivity;
import com.gartalor.yunmu.yunmu.userfragment.adapter.AttentionAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AttentionFragment extends Fragment {
    protected View rootView;
    protected ListView lvMessage;
    protected TextView tvMessage;
    protected LinearLayout llNoarticle;


    private AttentionAdapter adapter;
    private String key;
    private String member_id;
    /**
     * Page number sent as curpage; it is advanced before each load-more request and stepped back
     * when one fails.
     */
    int pageNo = 1;
    /**
     * Set by onScroll when the last row is on screen, and read when scrolling stops.
     */
    boolean flag = false;
    boolean hasmore;
    protected TextView tvDownloading;
    /**
     * Holds every page loaded so far, in request order; row positions in the list view index into
     * it.
     */
    List<AttentionData.DatasBean.ListBean> mData = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_attention, container, false);
        SharedPreferences login = getActivity().getSharedPreferences("login", Context.MODE_PRIVATE);
        key = login.getString("key", "");
        initView(rootView);
        // The list stays hidden until a reply with at least one entry arrives.
        lvMessage.setVisibility(View.GONE);
        getAttention();
        adapter = new AttentionAdapter();

        lvMessage.setAdapter(adapter);

        lvMessage.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Each stop at the bottom requests the next page; hasmore only changes the label
                // text, not whether a request is sent.
                if (flag && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    //代表用户上拉列表了
                    //上拉加载更多
                    pageNo++;
                    getAttention();
                    tvDownloading.setVisibility(View.VISIBLE);

                }else{
                    tvDownloading.setVisibility(View.GONE);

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

    private void initView(View rootView) {
         lvMessage = (ListView) rootView.findViewById(R.id.lv_message);
         tvMessage = (TextView) rootView.findViewById(R.id.tv_message);
        llNoarticle = (LinearLayout) rootView.findViewById(R.id.ll_noarticle);
        lvMessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position indexes mData directly, which lines up with the rows because the
                // same list is given to the adapter.
                member_id = mData.get(position).getMember_id();
                Intent intent = new Intent(getContext(), PersonalCenterActivity.class);
                intent.putExtra("member_id",member_id);
                startActivity(intent);
            }
        });
        tvDownloading = (TextView) rootView.findViewById(R.id.tv_downloading);
    }

    /**
     * 我关注的用户
     */
    public void getAttention() {
        // page is the page size of 20 entries and curpage is the page number; the key comes from
        // the login preferences read in onCreateView.
        String attentionUrl = "https://www.api.example/index.php?m=Api&c=Member&a=myAttention&key=" + key+"&page=20&curpage="+pageNo;
        RequestParams attentionParams = new RequestParams(attentionUrl);
        x.http().post(attentionParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                AttentionData attentionData = gson.fromJson(result, AttentionData.class);
                hasmore = attentionData.getDatas().isHasmore();
                if (hasmore){
                    tvDownloading.setText("正在加载中");
                }else if (!hasmore){
                    tvDownloading.setText("数据已全部加载完毕");
                }
                String status = attentionData.getStatus();
                List<AttentionData.DatasBean.ListBean> list = attentionData.getDatas().getList();
                // Entries are appended before the status is checked, and nothing here clears
                // mData, so each page adds to the rows already shown.
                mData.addAll(list);
                if (status.equals("success")) {
                    // The empty panel appears only when no entries have arrived across all pages
                    // loaded so far.
                    if (mData.size() > 0){
                        tvDownloading.setVisibility(View.GONE);
                        llNoarticle.setVisibility(View.GONE);
                        lvMessage.setVisibility(View.VISIBLE);
                        //请求到的数据封装好到了bean类中
                        //拿到数据后去加载数据
                        adapter.setContext(getContext());
                        adapter.setList(mData);
                        adapter.notifyDataSetChanged();
                    }else {
                        llNoarticle.setVisibility(View.VISIBLE);
                        tvMessage.setText("暂无关注用户");
                        lvMessage.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(rootView.getContext(), "网络异常，请检查网络!", Toast.LENGTH_SHORT).show();
                // Rolls back the page advanced by the scroll listener so the next attempt asks for
                // the same page; page 1 is never lowered.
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
