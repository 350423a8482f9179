/*
 * Shows a paged list of articles fetched from a remote endpoint inside a pull-to-refresh scroll
 * view. onCreate binds the views, reads the screen width, requests the first page and installs a
 * refresh listener. Each response appends its rows to mData and hands that same list to the
 * adapter, so pages accumulate in one list. pageNum is shared by the refresh listener and the
 * request callbacks: it is raised before a request and lowered back if the request fails. Tapping
 * a row opens HomeArticleActivity for that row's article id.
 */
package com.gartalor.yunmu.yunmu.homefragment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.datas.AnimalArticleData;
import com.gartalor.yunmu.yunmu.homefragment.Adapter.GetAnimalArticlAdapter;
import com.gartalor.yunmu.yunmu.utils.ListViewForScrollView;
import com.gartalor.yunmu.yunmu.utils.ScreenDao;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class AnimalMoreActivity extends AppCompatActivity implements View.OnClickListener{
    protected ImageView mImgAnimalBack;
    protected RelativeLayout mRlAnimalHead;
    protected ListViewForScrollView mLvArticleHome;
    protected TextView mTvAttentionNum;
    protected PullToRefreshScrollView mPullScrollView;
    private GetAnimalArticlAdapter mGetAnimalArticlAdapter;
    private List<AnimalArticleData.DatasBean.ListBean> mList;
    private int mScreenWidth;
    private List<AnimalArticleData.DatasBean.ListBean> mData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_animal_more);
        initView();

        getScreen();

        getAnimalArticleData();

        // Only pulling from the bottom edge is enabled, so a pull runs onPullUpToRefresh and loads
        // the next page.
        mPullScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mPullScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Empties the accumulated rows and restarts at page 1, so the next response
                // replaces the list instead of extending it.
                mData.clear();
                pageNum =1;
                getAnimalArticleData();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Advanced before the request because the URL reads pageNum; onError steps it
                // back, so a failed page 3 leaves pageNum at 2 and the next pull asks for 3 again.
                pageNum ++;
                getAnimalArticleData();
            }
        });

        // The response handler uses this adapter, so it must exist before any response is handled.
        mGetAnimalArticlAdapter = new GetAnimalArticlAdapter();
        mLvArticleHome.setAdapter(mGetAnimalArticlAdapter);
    }

    /**
     * 1-based page index sent as curpage; onError never lowers it below 1.
     */
    private int pageNum = 1;
    private void getScreen() {
        mScreenWidth = ScreenDao.getScreenWidth(getBaseContext());
    }

    private void getAnimalArticleData() {
        // pageNum goes in as curpage, so the first pull up sends curpage=2; page=15 is sent
        // unchanged on every request.
        String animalArticleUrl = "https://www.api-host.example/index.php?m=Api&c=Index&a=dailyVoiceList&page=15&curpage=" + pageNum;
        Log.e("animalArticleUrl", animalArticleUrl);
        OkHttpUtils.get().url(animalArticleUrl).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(AnimalMoreActivity.this, "网络异常，请检查网络!", Toast.LENGTH_SHORT).show();
                // Undoes the advance made in onPullUpToRefresh; a failure on page 1 leaves it at
                // 1.
                if (pageNum > 1) pageNum--;
                // Also ends the refresh on failure, otherwise the view would stay in its
                // refreshing state.
                mPullScrollView.onRefreshComplete();
            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                AnimalArticleData animalArticleData = gson.fromJson(response, AnimalArticleData.class);
                int dailyVoiceNum = animalArticleData.getDatas().getDailyVoiceNum();
                mTvAttentionNum.setText(dailyVoiceNum + "人");
                mList = animalArticleData.getDatas().getList();
                // Appends, so mData holds every page loaded so far in request order; only the
                // pull-down path empties it.
                mData.addAll(mList);
                mGetAnimalArticlAdapter.setContext(AnimalMoreActivity.this);
                mGetAnimalArticlAdapter.setList(mData);
                mGetAnimalArticlAdapter.setScreenWidth(mScreenWidth);
                mGetAnimalArticlAdapter.notifyDataSetChanged();
                mPullScrollView.onRefreshComplete();

                // Set again on every response; position indexes mData, the same list the adapter
                // displays.
                mLvArticleHome.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String articleId = mData.get(position).getId();

                        Intent intent = new Intent(AnimalMoreActivity.this, HomeArticleActivity.class);
                        // turn is passed as the string "false", not as a boolean extra.
                        intent.putExtra("turn", "false");
                        intent.putExtra("articleId",articleId);
                        startActivity(intent);
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.img_animal_back){
            finish();
        }
    }

    private void initView() {
        mImgAnimalBack = (ImageView) findViewById(R.id.img_animal_back);
        mImgAnimalBack.setOnClickListener(this);
        mRlAnimalHead = (RelativeLayout) findViewById(R.id.rl_animal_head);
        mLvArticleHome = (ListViewForScrollView) findViewById(R.id.lv_article_home);
        mTvAttentionNum = (TextView) findViewById(R.id.tv_attention_num);
        mPullScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_scrollView);


    }


}
