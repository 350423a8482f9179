/*
 * Shows the signed-in user's own articles in a list that loads page after page as the user scrolls
 * to the bottom. onCreate reads the login key, finds the views, sends the first request and
 * attaches the adapter and a scroll listener. The scroll listener and getArticle share pageNo and
 * flag: when the last row is visible and scrolling stops, the page number goes up and the next
 * page is requested. Each response is parsed with Gson and added to mData, the adapter gets the
 * whole list, and tapping a row opens that article by its id.
 */
package com.gartalor.yunmu.yunmu.userfragment.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.datas.ArticleData;
import com.gartalor.yunmu.yunmu.homefragment.activity.HomeArticleActivity;
import com.gartalor.yunmu.yunmu.userfragment.adapter.ArticleAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyArticleActivity extends AppCompatActivity implements View.OnClickListener {
  private ArticleAdapter adapter;
  /**
   * Page that getArticle asks for next. It starts at 1, the scroll listener raises it, and a
   * failed request lowers it again.
   */
  int pageNo = 1;
  /**
   * Set by onScroll when the last row is on screen, and read by onScrollStateChanged to decide
   * whether to load more.
   */
  boolean flag = false;
  private String key;
  /**
   * Holds every row loaded so far across pages and is never cleared, so list positions index
   * straight into it.
   */
  List<ArticleData.DatasBean.ListBean> mData = new ArrayList<>();
  protected ImageView ivBack;
  protected ImageView ivDeng;
  protected Button btnPublish;
  protected ListView lvArticle;
  protected TextView tvDownloading;
  protected LinearLayout llNoarticle;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    super.setContentView(R.layout.avtivity_my_article);
    SharedPreferences sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
    key = sharedPreferences.getString("key", "");
    initView();
    getArticle();
    adapter = new ArticleAdapter();
    lvArticle.setAdapter(adapter);
    lvArticle.setOnScrollListener(new AbsListView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads more only when the list comes to rest with the last row visible; any other state
        // change hides the loading label.
        if (flag && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
          pageNo++;
          tvDownloading.setVisibility(View.VISIBLE);
          getArticle();
        } else {
          tvDownloading.setVisibility(View.GONE);
        }
      }

      @Override
      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, first visible 10 plus 5 visible rows equals a total of 15, so the bottom is
        // reached.
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
          flag = true;
        } else {
          flag = false;
        }
      }
    });
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  /**
   * 设置点击事件
   *
   * @param v
   */
  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.iv_back) {
      finish();
    } else if (v.getId() == R.id.btn_publish) {
      Intent intent = new Intent(this, PublishArticleActivity.class);
      startActivity(intent);
    }
  }

  private void initView() {
    ivBack = (ImageView) findViewById(R.id.iv_back);
    ivBack.setOnClickListener(this);
    btnPublish = (Button) findViewById(R.id.btn_publish);
    btnPublish.setOnClickListener(this);
    lvArticle = (ListView) findViewById(R.id.lv_article);
    ivDeng = (ImageView) findViewById(R.id.iv_deng);
    llNoarticle = (LinearLayout) findViewById(R.id.ll_noarticle);
    tvDownloading = (TextView) findViewById(R.id.tv_downloading);
  }

  /**
   * 请求文章
   */
  public void getArticle() {
    // Sends the stored key, a fixed page size of 20 and the current pageNo.
    String url = "https://www.app-backend.example/index.php?m=Api&c=Article&a=index&key=" + key + "&page=20&curpage=" + pageNo;
    RequestParams requestParams = new RequestParams(url);
    x.http().post(requestParams, new Callback.CommonCallback<String>() {
      @Override
      public void onSuccess(String result) {
        Gson gson = new Gson();
        ArticleData articleData = gson.fromJson(result, ArticleData.class);
        boolean hasmore = articleData.getDatas().isHasmore();
        if (hasmore) {
          tvDownloading.setText("正在加载中");
        } else if (!hasmore) {
          tvDownloading.setText("数据已全部加载完毕");
        }
        String status = articleData.getStatus();
        List<ArticleData.DatasBean.ListBean> list = articleData.getDatas().getList();
        // The page is appended before status is checked. On success with an empty mData the views
        // stay as they are, and any other status shows the empty panel.
        mData.addAll(list);
        if (status.equals("success")) {
          if (mData.size() > 0) {
            tvDownloading.setVisibility(View.GONE);
            llNoarticle.setVisibility(View.GONE);
            lvArticle.setVisibility(View.VISIBLE);
            adapter.setList(mData);
            adapter.setContext(MyArticleActivity.this);
            adapter.notifyDataSetChanged();
            // The listener is set again after each page; it looks up the tapped row in mData
            // because the adapter shows that same list.
            lvArticle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
              @Override
              public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String articleId = mData.get(position).getId();
                Intent intent = new Intent(MyArticleActivity.this, HomeArticleActivity.class);
                intent.putExtra("turn", "false");
                intent.putExtra("articleId", articleId);
                startActivity(intent);
              }
            });
          }
        } else {
          llNoarticle.setVisibility(View.VISIBLE);
          lvArticle.setVisibility(View.GONE);
        }
      }

      @Override
      public void onError(Throwable ex, boolean isOnCallback) {
        Toast.makeText(MyArticleActivity.this, "网络异常，请检查网络!", Toast.LENGTH_SHORT).show();
        // Undoes the scroll listener's increment so the next scroll asks for the same page again.
        // For example, a failed page 3 leaves pageNo at 2, and page 1 is never lowered.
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
