/*
 * Shows a paged grid of companies for the id passed in the "mHyId" extra, fetching one page per
 * request with xUtils and appending each page to a shared list. onCreate reads the id, starts the
 * first request, then installs the adapter and a scroll listener. The adapter exists before
 * onSuccess uses it because the request result arrives later. The scroll listener records whether
 * the last item is on screen, and when scrolling stops in that state it raises pageNo and fetches
 * the next page. Each response is parsed with Gson, appended to mData and pushed into the adapter,
 * and tapping an item opens the personal center with that company's id.
 */
package com.gartalor.yunmu.yunmu.homefragment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.datas.BusinessData;
import com.gartalor.yunmu.yunmu.homefragment.Adapter.BusniessMoreGrideViewAdapter;
import com.gartalor.yunmu.yunmu.userfragment.activity.PersonalCenterActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BusinessMoreActivity extends AppCompatActivity implements View.OnClickListener {

    protected TextView mTvBackBus;
    protected RelativeLayout mRlImgTvBus;
    protected GridView mGvBusinessMore;
    protected ImageView mImgBackBus;
    protected RelativeLayout mRlBusTab;
    protected TextView mTvDownloading;
    private String mId;
    private BusniessMoreGrideViewAdapter mBusniessMoreGrideViewAdapter;
    /**
     * Page to request next; it starts at 1, is raised before each scroll-triggered fetch and
     * lowered again on error, but never below 1.
     */
    int pageNo = 1;
    /**
     * Written by onScroll and read by onScrollStateChanged; true whenever the final position is on
     * screen, including an empty grid where 0 + 0 == 0.
     */
    boolean lastItemVisible = false;
    String MoreUrl = "";
    /**
     * Holds every page loaded so far; the adapter gets this same list and item clicks index into
     * it, so grid positions match list positions.
     */
    List<BusinessData.DatasBean.ListBean> mData=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_business_more);
        initView();
        mId = getIntent().getStringExtra("mHyId");
        getBusinessData();
        mBusniessMoreGrideViewAdapter = new BusniessMoreGrideViewAdapter();
        mGvBusinessMore.setAdapter(mBusniessMoreGrideViewAdapter);
        //监听GridView滚动事件
        mGvBusinessMore.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Only a scroll that comes to rest with the last item visible loads more; for
                // example, on page 2, stopping at the bottom requests page 3. Any other state
                // change hides the loading label.
                if (lastItemVisible && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    pageNo += 1;
                    mTvDownloading.setVisibility(View.VISIBLE);
                    getBusinessData();
                }else {
                    mTvDownloading.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    lastItemVisible = true;
                } else {
                    lastItemVisible = false;
                }
            }
        });

    }
    private void getBusinessData() {

        // The page number goes at the end of the URL, so pageNo 3 yields a URL ending in
        // curpage=3.
        MoreUrl = "https://www.farm-portal.example/index.php?m=Api&c=Index&a=getCompanyList&hy_id=" + mId + "id&page=27&curpage=" + pageNo;
        RequestParams requestParams = new RequestParams(MoreUrl);
        x.http().get(requestParams, new Callback.CommonCallback< String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                BusinessData mBusinessData = gson.fromJson(result, BusinessData.class);
                List<BusinessData.DatasBean.ListBean> list = mBusinessData.getDatas().getList();
                boolean hasmore = mBusinessData.getDatas().isHasmore();
                // The label text is chosen from hasmore here; its visibility is decided separately
                // below.
                if (hasmore){
                    mTvDownloading.setText("正在加载中");
                }else if (!hasmore){
                    mTvDownloading.setText("数据已全部加载完毕");
                }
                // A "success" status hides the label right after its text is set, so the label
                // stays visible only for other statuses.
                if(mBusinessData.getStatus().equals("success")){
                   mTvDownloading.setVisibility(View.GONE);
                }

                // Appends rather than replaces, so earlier pages stay in the grid; a page returned
                // twice would be added twice.
                mData.addAll(list);
                mBusniessMoreGrideViewAdapter.setList(mData);
                mBusniessMoreGrideViewAdapter.notifyDataSetChanged();
                //点击进入公司主页
                mGvBusinessMore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String member_id = mData.get(i).getId();
                        Intent intent=new Intent(BusinessMoreActivity.this,PersonalCenterActivity.class);
                        intent.putExtra("member_id",member_id);
                        startActivity(intent);

                    }
                });
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(BusinessMoreActivity.this, "网络异常，请检查网络!", Toast.LENGTH_SHORT).show();
                // Undoes the increment made by the scroll listener so the same page is requested
                // on the next scroll to the end; the first page stays at 1.
                if (pageNo > 1) pageNo--;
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

    private void initView() {
        mGvBusinessMore = (GridView) findViewById(R.id.gv_business_more);
        mImgBackBus = (ImageView) findViewById(R.id.img_back_bus);
        mImgBackBus.setOnClickListener(this);
        mTvBackBus = (TextView) findViewById(R.id.tv_back_bus);
        mTvBackBus.setOnClickListener(this);
        mRlImgTvBus = (RelativeLayout) findViewById(R.id.rl_img_tv_bus);
        mRlBusTab = (RelativeLayout) findViewById(R.id.rl_bus_tab);
        mTvDownloading = (TextView) findViewById(R.id.tv_downloading);
    }
    @Override
    public void onClick(View v) {
        // The back arrow and the back text both close the screen.
        if (v.getId() == R.id.img_back_bus) {
            finish();
        } else if (v.getId() == R.id.tv_back_bus) {
            finish();
        }
    }
}
