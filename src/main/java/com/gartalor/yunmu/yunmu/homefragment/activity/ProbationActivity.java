/*
 * Lists the trial-reading articles for one subscription, given by the proId extra, and opens an
 * article when a row is tapped. Pages of ten come from the server and collect in mData. Pull down
 * resets to page 1, and pull up requests the next page. onResume also reloads page 1, so the list
 * is refetched whenever the screen returns to the foreground. A page-1 response replaces mData
 * while later pages are appended, and a failure rolls pageNum back.
 */
package com.gartalor.yunmu.yunmu.homefragment.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.datas.ProListData;
import com.gartalor.yunmu.yunmu.homefragment.Adapter.ProbationAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

//试读文章列表界面
public class ProbationActivity extends AppCompatActivity implements View.OnClickListener {

    protected ImageView mImgProbationBack;
    protected TextView mTvProClassTitle;
    protected PullToRefreshListView mLvProClass;
    protected LinearLayout mActivityProbation;
    private String mKey;
    private ProbationAdapter mProbationAdapter;
    /**
     * Page sent as curpage. It is reset to 1 by pull-down and onResume, raised by pull-up, and
     * lowered on failure.
     */
    private int pageNum = 1;
    private SharedPreferences mLogin;
    /**
     * All rows received so far. The adapter and the click handler both read it.
     */
    List<ProListData.DatasBean.ListBean> mData = new ArrayList<>();
    private String mId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_probation);
        mLogin = getSharedPreferences("login", Context.MODE_PRIVATE);
        mKey = mLogin.getString("key", "");

        Intent intent = getIntent();
        // proId is sent as sc_id in every list request.
        mId = intent.getStringExtra("proId");
        Log.e("proId", mId);

        initView();//初始化控件
        //试读课堂列表请求数据
        inProDataList();

        // BOTH enables pull-down refresh and pull-up loading on the same list.
        mLvProClass.setMode(PullToRefreshBase.Mode.BOTH);

        //监听ProbationActivity刷新
        mLvProClass.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing and notifying first makes the list show empty right away while page 1
                // reloads.
                mData.clear();
                mProbationAdapter.notifyDataSetChanged();
                pageNum = 1;
                inProDataList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNum += 1;
                inProDataList();
            }
        });

        // Created after the first request has been started. The success callback later gives it
        // mData and the context.
        mProbationAdapter = new ProbationAdapter();
        //设置适配器
        mLvProClass.setAdapter(mProbationAdapter);
    }

    @Override
    protected void onResume() {
        // onResume also runs after onCreate, so the first opening sends two page-1 requests. Each
        // page-1 success clears mData before adding, so the list keeps one copy.
        super.onResume();
        pageNum = 1;
        inProDataList();
    }

    //试读课堂的数据
    private void inProDataList() {
        // page=10 asks for ten articles per request.
        String requestUrl = "https://www.app-server.example/index.php?m=Api&c=Index&a=getScProbationArticle&sc_id=" + mId + "&key=" + mKey + "&page=10&curpage=" + pageNum;
        RequestParams requestParams = new RequestParams(requestUrl);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                ProListData proListData = gson.fromJson(result, ProListData.class);
                List<ProListData.DatasBean.ListBean> list = proListData.getDatas().getList();
                // Page 1 replaces the list. Later pages are appended after the rows already shown.
                if (pageNum == 1){
                    mData.clear();
                }
                mData.addAll(list);
                mProbationAdapter.setList(mData);
                mProbationAdapter.setContext(ProbationActivity.this);

                mProbationAdapter.notifyDataSetChanged();
                // Ends the pull indicator, whichever direction started the load.
                mLvProClass.onRefreshComplete();

                mLvProClass.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The pull-to-refresh list counts its header row in position, so one is
                        // subtracted to index mData. For example, the first article arrives as
                        // position 1 and maps to index 0.
                        String articleId = mData.get(position - 1).getId();
                        Intent intent = new Intent(ProbationActivity.this, HomeArticleActivity.class);
                        intent.putExtra("articleId", articleId);
                        // The flag is passed as the text "false", not as a boolean extra.
                        intent.putExtra("turn", "false");
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(ProbationActivity.this, "网络异常，请检查网络!", Toast.LENGTH_SHORT).show();
                // Rolls back the page raised by pull-up, but never below 1, so the next pull
                // retries the same page.
                if (pageNum > 1) pageNum--;
                mLvProClass.onRefreshComplete();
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
            case R.id.img_probation_back:
                finish();
                break;
        }
    }

    private void initView() {
        mImgProbationBack = (ImageView) findViewById(R.id.img_probation_back);
        mImgProbationBack.setOnClickListener(this);
        mTvProClassTitle = (TextView) findViewById(R.id.tv_pro_class_title);
        mLvProClass = (PullToRefreshListView) findViewById(R.id.lv_pro_class);
        mActivityProbation = (LinearLayout) findViewById(R.id.activity_probation);
    }
}
