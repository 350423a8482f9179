/*
 * Shows the user's cash records as a list that loads more pages as the user scrolls. The key from
 * the "login" preferences is sent with each request. onScroll marks when the last row is visible,
 * and onScrollStateChanged then asks for the next page once scrolling stops. getList appends each
 * page to mData and hands the whole list to the adapter. An empty first result leaves the
 * empty-state layout showing in place of the list.
 */
package com.gartalor.yunmu.yunmu.userfragment.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.datas.MoneyDetailData;
import com.gartalor.yunmu.yunmu.userfragment.adapter.MoneyAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MoneyDetail extends AppCompatActivity implements View.OnClickListener {

    protected RelativeLayout rlBack;
    protected ListView lvMoney;
    protected ImageView ivDeng;
    protected TextView tvDownloading;
    private String key;
    private MoneyAdapter moneyAdapter;
    /**
     * One-based page counter sent as curpage; onError moves it back after a failed load.
     */
    private int pageNo = 1;
    /**
     * True while the last row of the list is on screen; set by onScroll.
     */
    boolean flag = false;
    /**
     * Mirrors the server's hasmore value and only changes the loading label text.
     */
    boolean hasmore;
    /**
     * Holds every row loaded so far; each page is appended, never replaced.
     */
    private List<MoneyDetailData.DatasBean.ListBean> mData = new ArrayList<MoneyDetailData.DatasBean.ListBean>();
    protected TextView tvMoneys;
    protected LinearLayout llMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_money_detail);
        SharedPreferences sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
        key = sharedPreferences.getString("key", "");
        initView();
        // Kept hidden until a successful response holds at least one row.
        lvMoney.setVisibility(View.GONE);
        // The reply arrives asynchronously after onCreate has created moneyAdapter below, so
        // onSuccess can use it.
        getList();
        moneyAdapter = new MoneyAdapter();
        lvMoney.setAdapter(moneyAdapter);
        lvMoney.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // A page is requested each time scrolling stops while the last row is visible; any
                // other state hides the loading label.
                if (flag && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // For example, pageNo 1 becomes 2 and the request asks for curpage=2.
                    pageNo++;
                    getList();
                    tvDownloading.setVisibility(View.VISIBLE);
                } else {
                    tvDownloading.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // With rows 10 to 14 visible out of 15, 10 + 5 equals 15, so the bottom has been
                // reached.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    flag = true;
                } else {
                    flag = false;
                }
            }
        });
    }

    //获取列表
    public void getList() {
        // page=50 is sent as a fixed parameter alongside the current page number.
        String url = "https://www.farm-app.example/index.php?m=Api&c=Member&a=cashList&key=" + key + "&page=50&curpage=" + pageNo + "";
        RequestParams requestParams = new RequestParams(url);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                final MoneyDetailData moneyDetailData = gson.fromJson(result, MoneyDetailData.class);
                hasmore = moneyDetailData.getDatas().isHasmore();
                if (hasmore) {
                    tvDownloading.setText("正在加载中");
                } else if (!hasmore) {
                    tvDownloading.setText("数据已加载完毕");
                }

                List<MoneyDetailData.DatasBean.ListBean> list = moneyDetailData.getDatas().getList();
                String status = moneyDetailData.getStatus();
                // Rows are added before the status is checked, so the list grows from every parsed
                // reply.
                mData.addAll(list);
                if (status.equals("success")) {
                    if (mData.size() > 0) {
                        // The total shown at the top comes from the "moneys" intent extra, not
                        // from this response.
                        String moneys = getIntent().getStringExtra("moneys");
                        tvMoneys.setText(moneys);
                        tvDownloading.setVisibility(View.GONE);
                        llMoney.setVisibility(View.GONE);
                        lvMoney.setVisibility(View.VISIBLE);
                        moneyAdapter.setContext(MoneyDetail.this);
                        // The adapter gets the shared mData list, then notifyDataSetChanged
                        // redraws all rows.
                        moneyAdapter.setList(mData);
                        moneyAdapter.notifyDataSetChanged();
                    }

                } else {
                    // A non-success status shows the empty-state layout in place of the list.
                    llMoney.setVisibility(View.VISIBLE);
                    lvMoney.setVisibility(View.GONE);
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(MoneyDetail.this, "网络异常，请检查网络!", Toast.LENGTH_SHORT).show();
                // Undoes the increment from the scroll listener so the same page is asked for
                // again next time; page 1 is never moved below 1.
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


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_back) {
            finish();
        }
    }

    private void initView() {
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        rlBack.setOnClickListener(this);
        lvMoney = (ListView) findViewById(R.id.lv_money);
        ivDeng = (ImageView) findViewById(R.id.iv_deng);
        tvDownloading = (TextView) findViewById(R.id.tv_downloading);
        tvMoneys = (TextView) findViewById(R.id.tv_moneys);
        llMoney = (LinearLayout) findViewById(R.id.ll_money);
    }
}
