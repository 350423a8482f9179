/*
 * Shows a paged list of visitors to the signed-in user's profile, loading the next page when the
 * list stops scrolling at its end. getVisitor posts a request with the stored key and the current
 * pageNo, appends the returned entries to mData and hands the whole list to the adapter. The
 * scroll listener's onScroll sets flag, and onScrollStateChanged uses it to advance pageNo. An
 * empty first result shows a "no visitors" panel instead of the list. A tap on an entry opens that
 * member's personal center, and a failed later page moves pageNo back so the same page is asked
 * for again.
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
import com.gartalor.yunmu.yunmu.datas.VisitorData;
import com.gartalor.yunmu.yunmu.userfragment.activity.PersonalCenterActivity;
import com.gartalor.yunmu.yunmu.userfragment.adapter.VisitorAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class VisitorFragment extends Fragment {

    protected ListView lvMessage;
    protected TextView tvMessage;
    protected LinearLayout llNoarticle;
    protected View rootView;
    protected TextView tvDownloading;
    private VisitorAdapter adapter;
    //设置标记true为滑动到底部
    boolean flag = false;
    //设置请求参数
    int pageNo = 1;
    //标记是否还有下一页
    boolean hasmore;
    /**
     * Holds every page loaded so far. Item taps index into it by list position, and this same list
     * is what the adapter receives.
     */
    List<VisitorData.DatasBean.ListBean> mData = new ArrayList<>();
    /**
     * Read once when the view is created; an empty string if no user is signed in.
     */
    private String key;
    private String member_id;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_attention, container, false);
        //拿到key，用于请求我的访客列表
        key = getActivity().getSharedPreferences("login", Context.MODE_PRIVATE).getString("key", "");
        //初始化控件
        initView(rootView);
        // The list stays hidden until a successful response with at least one entry makes it
        // visible.
        lvMessage.setVisibility(View.GONE);


        //初始化数据
        getVisitor();

        //设置适配器
        adapter = new VisitorAdapter();
        lvMessage.setAdapter(adapter);
        //设置滑动监听
        lvMessage.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                //当滑到底部并停止滑动时，pageNo++，请求下一页数据
                if (flag && scrollState == SCROLL_STATE_IDLE) {
                    //请求下一页数据
                    pageNo++;
                    // flag is true only when the last row is visible. For example, 10 rows that
                    // fit on screen give 0 + 10 == 10, so any scroll that stops there asks for the
                    // next page; hasmore is not consulted.
                    getVisitor();
                    tvDownloading.setVisibility(View.VISIBLE);
                } else {
                    // Any other state change, including starting a new scroll, hides the loading
                    // text.
                    tvDownloading.setVisibility(View.GONE);
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //设置标记判断是否滑动到底部
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    // This also holds for an empty list, because 0 + 0 == 0.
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
                // The position matches mData because the adapter is filled from this list in load
                // order.
                member_id = mData.get(position).getMember_id();
                Intent intent = new Intent(getContext(), PersonalCenterActivity.class);
                intent.putExtra("member_id", member_id);
                startActivity(intent);
            }
        });

        tvDownloading = (TextView) rootView.findViewById(R.id.tv_downloading);

    }

    /**
     * 请求网络，获取数据。
     */
    public void getVisitor() {
        //地址
        String visitorUrl = "https://www.app-server.example/index.php?m=Api&c=Member&a=myVisitors&key=" + key + "&page=20&curpage=" + pageNo;
        //加入地址
        RequestParams params = new RequestParams(visitorUrl);
        // Parameters travel in the URL even though the request is a POST. curpage carries pageNo,
        // so each call fetches the page the scroll listener last asked for.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                //获取到返回数据gson
                VisitorData visitorData = gson.fromJson(result, VisitorData.class);
                // hasmore only changes the loading text; it does not stop further page requests.
                hasmore = visitorData.getDatas().isHasmore();
                if (hasmore) {
                    tvDownloading.setText("正在加载中");
                } else if (!hasmore) {
                    tvDownloading.setText("数据已全部加载完毕");
                }


                String status = visitorData.getStatus();
                List<VisitorData.DatasBean.ListBean> list = visitorData.getDatas().getList();

                //将数据添加到集合中，再传入adapter。
                mData.addAll(list);

                //检验是否成功->设置数据
                if (status.equals("success")) {
                    // The size counts all pages loaded so far. An empty later page keeps the list
                    // visible, and only an empty first load shows the "no visitors" panel.
                    if (mData.size() > 0) {
                        tvDownloading.setVisibility(View.GONE);
                        llNoarticle.setVisibility(View.GONE);
                        lvMessage.setVisibility(View.VISIBLE);
                        //传入数据
                        adapter.setContext(getContext());
                        adapter.setList(mData);
                        //刷新adapter
                        adapter.notifyDataSetChanged();
                    } else {
                        lvMessage.setVisibility(View.GONE);
                        llNoarticle.setVisibility(View.VISIBLE);
                        tvMessage.setText("暂无访客");
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(rootView.getContext(), "网络异常，请检查网络!", Toast.LENGTH_SHORT).show();
                // Moves pageNo back so the next idle-at-bottom scroll retries the failed page. For
                // example, a failure on page 3 drops pageNo to 2, and the next scroll raises it to
                // 3 again; page 1 is never lowered.
                if (pageNo > 1) {
                    pageNo--;
                }
                tvDownloading.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }
}
