/*
 * Shows the user's collected articles as a paged list that grows when the user scrolls to the
 * bottom. onCreate reads the login key, hides the list, sends the first request and attaches the
 * adapter and a scroll listener. The listener and getArticle share pageNo and flag: reaching the
 * last row and letting the list settle raises the page and requests it. Responses are added to
 * mData, which the adapter shows in full, and tapping a row opens that article by id. A failed
 * request shows a toast and steps the page back.
 */
package com.gartalor.yunmu.yunmu.userfragment.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.datas.MyCollectData;
import com.gartalor.yunmu.yunmu.homefragment.activity.HomeArticleActivity;
import com.gartalor.yunmu.yunmu.userfragment.adapter.CollectAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyCollect extends AppCompatActivity implements View.OnClickListener {

  /**
   * Next page to request; the scroll listener raises it and onError lowers it.
   */
  int pageNo = 1;
  /**
   * True only while the last row is visible, as computed in onScroll.
   */
  boolean flag = false;
  protected ListView lvArticle;
  protected RelativeLayout rlBack;
  private String key;
  private List<MyCollectData.DatasBean.ListBean> mData = new ArrayList<>();
  protected LinearLayout llNocollect;
  private CollectAdapter adapter;
  protected TextView tvDownloading;
  /**
   * Last hasmore value from the server; only the loading label's text depends on it, not whether
   * more pages are requested.
   */
  boolean hasmore;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    super.setContentView(R.layout.activity_my_collect);
    SharedPreferences sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
    key = sharedPreferences.getString("key", "");
    initView();
    // Stays hidden until a successful response with at least one row makes it visible.
    lvArticle.setVisibility(View.GONE);
    getArticle();
    adapter = new CollectAdapter();
    lvArticle.setAdapter(adapter);
    lvArticle.setOnScrollListener(new AbsListView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The request is asynchronous, so showing the loading label right after the call still
        // happens before the response arrives.
        if (flag && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
          pageNo++;
          getArticle();
          tvDownloading.setVisibility(View.VISIBLE);
        } else {
          tvDownloading.setVisibility(View.GONE);
        }
      }

      @Override
      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, 12 + 8 == 20 means the last of 20 rows is on screen.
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

  /**
   * 抓取文章
   */
  public void getArticle() {
    // Same request pattern as the article list, with the collection action, a page size of 20 and
    // the current page.
    String url = "https://www.app-backend.example/index.php?m=Api&c=Article&a=myCollect&key=" + key + "&page=20&curpage=" + pageNo;
    RequestParams requestParams = new RequestParams(url);
    x.http().post(requestParams, new Callback.CommonCallback<String>() {
      @Override
      public void onSuccess(String result) {
        Gson gson = new Gson();
        MyCollectData myCollectData = gson.fromJson(result, MyCollectData.class);
        hasmore = myCollectData.getDatas().isHasmore();
        if (hasmore) {
          tvDownloading.setText("正在加载中");
        } else if (!hasmore) {
          tvDownloading.setText("数据已加载完毕");
        }
        List<MyCollectData.DatasBean.ListBean> list = myCollectData.getDatas().getList();
        String status = myCollectData.getStatus();
        // Rows are appended before the status check, so mData keeps every page received so far.
        mData.addAll(list);
        if (status.equals("success")) {
          // On success, an empty result shows the no-collection panel. A status other than success
          // changes no visibility.
          if (mData.size() > 0) {
            tvDownloading.setVisibility(View.GONE);
            llNocollect.setVisibility(View.GONE);
            lvArticle.setVisibility(View.VISIBLE);
            adapter.setContext(MyCollect.this);
            adapter.setList(mData);
            adapter.notifyDataSetChanged();
            // Set again on every page; the tapped position indexes into mData, the same list the
            // adapter shows.
            lvArticle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
              @Override
              public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String articleId = mData.get(position).getId();
                Intent intent = new Intent(MyCollect.this, HomeArticleActivity.class);
                intent.putExtra("turn", "false");
                intent.putExtra("articleId", articleId);
                startActivity(intent);
              }
            });
          } else {
            llNocollect.setVisibility(View.VISIBLE);
            lvArticle.setVisibility(View.GONE);
          }
        }
      }

      @Override
      public void onError(Throwable ex, boolean isOnCallback) {
        Toast.makeText(MyCollect.this, "网络异常，请检查网络!", Toast.LENGTH_SHORT).show();
        // Retries the same page on the next scroll. For example, a failed page 4 drops pageNo to
        // 3, and page 1 is not lowered.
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

  private void initView() {
    lvArticle = (ListView) findViewById(R.id.lv_article);
    rlBack = (RelativeLayout) findViewById(R.id.rl_back);
    rlBack.setOnClickListener(this);
    llNocollect = (LinearLayout) findViewById(R.id.ll_nocollect);
    tvDownloading = (TextView) findViewById(R.id.tv_downloading);
  }


}
