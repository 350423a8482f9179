/*
 * Shows the user's point total and a paged history of point records that loads more as the user
 * scrolls to the bottom. onCreate reads the login key, hides the list, sends the first request and
 * attaches the adapter and a scroll listener that shares pageNo and flag with getPoints. Each
 * response adds its records to mData, and the adapter is refreshed with the whole list. The total
 * shown comes from the latest successful response that leaves mData non-empty. A failed request
 * shows a toast and steps the page back.
 */
package com.gartalor.yunmu.yunmu.userfragment.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.datas.PointsData;
import com.gartalor.yunmu.yunmu.userfragment.adapter.PointsAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyPoints extends AppCompatActivity implements View.OnClickListener {

  /**
   * Next page to request; raised on scroll-to-bottom, lowered when a request fails.
   */
  int pageNo = 1;
  boolean flag = false;
  protected ListView lvPoints;
  protected RelativeLayout rlBack;
  private String key;
  /**
   * Records from every page received so far; never cleared.
   */
  private List<PointsData.DatasBean.ListBean> mData = new ArrayList<>();
  protected LinearLayout llPoints;
  private PointsAdapter pointsAdapter;
  protected TextView tvDownloading;
  boolean hasmore;
  protected TextView tvPoints;
  private String member_points;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    super.setContentView(R.layout.activity_my_points);
    SharedPreferences sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
    key = sharedPreferences.getString("key", "");
    initView();
    // Kept hidden until a response brings at least one record.
    lvPoints.setVisibility(View.GONE);
    getPoints();
    pointsAdapter = new PointsAdapter();
    lvPoints.setAdapter(pointsAdapter);
    lvPoints.setOnScrollListener(new AbsListView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires only when scrolling stops while flag says the last row is visible, as set in
        // onScroll below.
        if (flag && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
          pageNo++;
          getPoints();
          tvDownloading.setVisibility(View.VISIBLE);
        } else {
          tvDownloading.setVisibility(View.GONE);
        }
      }

      @Override
      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, 40 + 10 == 50 marks the bottom of a 50-row list.
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
          flag = true;
        } else {
          flag = false;
        }
      }
    });
  }


  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.rl_back) {
      finish();
    }
  }

  private void initView() {
    tvPoints = (TextView) findViewById(R.id.tv_points);
    lvPoints = (ListView) findViewById(R.id.lv_points);
    rlBack = (RelativeLayout) findViewById(R.id.rl_back);
    rlBack.setOnClickListener(this);
    tvDownloading = (TextView) findViewById(R.id.tv_downloading);
    llPoints = (LinearLayout) findViewById(R.id.ll_points);
  }


  /**
   * 请求积分
   */
  public void getPoints() {
    // Uses a page size of 50, larger than the other lists, with the stored key and current pageNo.
    String url = "https://www.app-backend.example/index.php?m=Api&c=Member&a=myPoints&key=" + key + "&page=50&curpage=" + pageNo;
    RequestParams requestParams = new RequestParams(url);
    x.http().post(requestParams, new Callback.CommonCallback<String>() {
      @Override
      public void onSuccess(String result) {
        Gson gson = new Gson();
        PointsData pointsData = gson.fromJson(result, PointsData.class);
        hasmore = pointsData.getDatas().isHasmore();
        if (hasmore) {
          tvDownloading.setText("正在加载中");
        } else if (!hasmore) {
          tvDownloading.setText("数据已加载完毕");
        }
        List<PointsData.DatasBean.ListBean> list = pointsData.getDatas().getList();
        String status = pointsData.getStatus();
        // Added before the status check, so mData holds every page received.
        mData.addAll(list);
        if (status.equals("success")) {
          if (mData.size() > 0) {
            // This local hides the member_points field, which stays unset; the total label changes
            // only when mData is non-empty.
            String member_points = pointsData.getDatas().getMember_points();
            tvPoints.setText(member_points);
            tvDownloading.setVisibility(View.GONE);
            llPoints.setVisibility(View.GONE);
            lvPoints.setVisibility(View.VISIBLE);
            pointsAdapter.setContext(MyPoints.this);
            pointsAdapter.setList(mData);
            pointsAdapter.notifyDataSetChanged();
          } else {
            llPoints.setVisibility(View.VISIBLE);
            lvPoints.setVisibility(View.GONE);
          }
        }
      }

      @Override
      public void onError (Throwable ex,boolean isOnCallback){
        Toast.makeText(MyPoints.this, "网络异常，请检查网络!", Toast.LENGTH_SHORT).show();
        // Undoes the scroll increment so the next scroll asks for the same page again. For
        // example, a failed page 2 returns pageNo to 1, which is never lowered further.
        if (pageNo > 1) {
          pageNo--;
        }
        tvDownloading.setVisibility(View.GONE);
      }

      @Override
      public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
      }

      @Override
      public void onFinished() {
      }
    });
  }
}
