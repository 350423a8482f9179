/*
 * Shows a list of experts that grows as the user scrolls, and opens an expert's personal center
 * when a row is tapped. onCreate wires the views, starts the first page request, then sets the
 * adapter and a scroll listener. Each successful response is appended to mData, which the adapter
 * and the row click handler both read. Reaching the bottom of the list while the server reports
 * more data raises pageNum and fetches again. A failed request lowers pageNum again, so the next
 * attempt asks for the same page.
 */
package com.gartalor.yunmu.yunmu.homefragment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.datas.ExpertData;
import com.gartalor.yunmu.yunmu.homefragment.Adapter.ExpertListAdapter;
import com.gartalor.yunmu.yunmu.userfragment.activity.PersonalCenterActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

//专家更多界面
public class ExpertMoreActivity extends AppCompatActivity implements View.OnClickListener {

    protected ImageView mImgBackExpert;
    protected TextView mTvExpertName;
    protected LinearLayout mActivityExpertMore;
    protected ListView mLvExpert;
    /**
     * Page sent as curpage in the next request, starting at 1. It is raised before loading more
     * and lowered again on a failed request.
     */
    private int pageNum = 1;
    private List<ExpertData.DatasBean.ListBean> mList;
    private ExpertListAdapter mExpertListAdapter;
    /**
     * Copy of the server's hasmore flag from the latest response. It stays false until the first
     * response arrives, so no further page is requested before then.
     */
    private boolean mHasmore;
    /**
     * Written by onScroll and read by onScrollStateChanged, which lets a load start only once
     * scrolling has stopped.
     */
    boolean lastItemVisible = false;
    /**
     * Holds every page received so far, in arrival order. Row positions index straight into it.
     */
    List<ExpertData.DatasBean.ListBean> mData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_expert_more);

        initView();//初始化控件
        //获取专家列表
        getExpertData();

        mExpertListAdapter = new ExpertListAdapter();
        //控件添加适配器
        mLvExpert.setAdapter(mExpertListAdapter);

        //监听ListView滚动到底部加载更多
        mLvExpert.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Needs both conditions: the last row is in view and scrolling has come to rest.
                // This gives one request per stop at the bottom instead of one per scroll event.
                if (lastItemVisible && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (mHasmore) {
                        pageNum += 1;
                        getExpertData();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: rows 10 to 14 on screen out of 15 gives 10 + 5 == 15, so the last row
                // counts as visible.
                if (firstVisibleItem + visibleItemCount == totalItemCount){
                    lastItemVisible = true;
                }
                else {
                    lastItemVisible = false;
                }
            }
        });
    }

    //获取专家列表
    private void getExpertData() {
        // page=15 asks for fifteen experts per request, and curpage selects which block of fifteen
        // to return.
        String url = "https://www.app-server.example/index.php?m=Api&c=Index&a=getExpertList&page=15&curpage=" + pageNum;
        RequestParams requestParams = new RequestParams(url);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                ExpertData expertData = gson.fromJson(result, ExpertData.class);
                mList = expertData.getDatas().getList();
                mHasmore = expertData.getDatas().isHasmore();
                // The new page is appended rather than replacing the list, so earlier pages stay
                // above it.
                mData.addAll(mList);
                //设置适配器的数据
                mExpertListAdapter.setList(mData);
                //设置适配器的上下文
                mExpertListAdapter.setContext(ExpertMoreActivity.this);
                //刷新适配器
                mExpertListAdapter.notifyDataSetChanged();

                // Setting the listener again on each success replaces the previous one. A plain
                // ListView has no header row, so position maps directly to mData.
                mLvExpert.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String idExpert = mData.get(position).getId();
                        //专家更多跳转至个人中心
                        Intent intent = new Intent(ExpertMoreActivity.this, PersonalCenterActivity.class);
                        intent.putExtra("member_id", idExpert);
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(ExpertMoreActivity.this, "网络异常，请检查网络!", Toast.LENGTH_SHORT).show();
                // Undoes the increment made before the request, but never goes below page 1.
                if (pageNum > 1) pageNum--;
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back_expert:
                finish();
                break;
        }
    }

    private void initView() {
        mImgBackExpert = (ImageView) findViewById(R.id.img_back_expert);
        mImgBackExpert.setOnClickListener(this);
        mTvExpertName = (TextView) findViewById(R.id.tv_expert_name);
        mActivityExpertMore = (LinearLayout) findViewById(R.id.activity_expert_more);
        mLvExpert = (ListView) findViewById(R.id.lv_expert);
    }
}
