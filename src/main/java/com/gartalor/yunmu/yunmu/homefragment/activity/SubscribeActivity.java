/*
 * Shows the experts of one subscription type, given by the type extra, and opens an expert's
 * center page on tap. getSubData reads the login key, requests a page of fifteen and appends the
 * results to mList, which backs the adapter. Pull down clears mList and reloads page 1, and pull
 * up asks for the next page. Failures show a message and lower pageNum. The home button opens
 * MainActivity.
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
import com.gartalor.yunmu.yunmu.MainActivity;
import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.datas.SubData;
import com.gartalor.yunmu.yunmu.homefragment.Adapter.SubsceibeAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

//订阅跳转至专家列表界面
public class SubscribeActivity extends AppCompatActivity implements View.OnClickListener {

    protected ImageView mImgBackSub;
    protected TextView mTvHomeBack;
    protected PullToRefreshListView mLvSubMore;
    protected LinearLayout mActivitySubscribe;
    private String mType;
    private int pageNum = 1;
    List<SubData.DatasBean.ListBean> mList = new ArrayList<>();
    private SubsceibeAdapter mSubsceibeAdapter;
    /**
     * Starts as true and is then overwritten by each response's hasmore flag.
     */
    private boolean mHasmore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_subscribe);
        initView();//初始化控件

        Intent intent = getIntent();
        mType = intent.getStringExtra("type");
        //获取首页订阅文章数据
        getSubData();

        // mHasmore is still at its starting value here, so both pull directions are enabled at
        // creation.
        if (mHasmore) {
            mLvSubMore.setMode(PullToRefreshBase.Mode.BOTH);
            //监听刷新
            mLvSubMore.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // Page 1 plus an empty list is the only reset, because onResponse always
                    // appends.
                    pageNum = 1;
                    mList.clear();
                    mSubsceibeAdapter.notifyDataSetChanged();
                    getSubData();
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // Asks for the following block of fifteen. A failure brings pageNum back down.
                    pageNum += 1;
                    getSubData();
                }
            });
        }

        // Set up after the first request has started. The response callback supplies its list and
        // context.
        mSubsceibeAdapter = new SubsceibeAdapter();
        mLvSubMore.setAdapter(mSubsceibeAdapter);

    }

    //订阅文章数据
    private void getSubData() {
        //获取登录key
        SharedPreferences sharedPreferences = getSharedPreferences("login", Context.MODE_PRIVATE);
        // The key is read again on every request, so a changed login is used from the next page
        // on.
        String key = sharedPreferences.getString("key", "");
        // type_id limits the list to the subscription type from the intent, and curpage selects
        // the page of fifteen.
        String subUrl = "https://www.app-server.example/index.php?m=Api&c=Index&a=getScList&key=" + key + "&page=15&curpage=" + pageNum + "&type_id=" + mType;
        OkHttpUtils
                .get()
                .url(subUrl)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(SubscribeActivity.this, "网络异常，请检查网络!", Toast.LENGTH_SHORT).show();
                        // Lowers pageNum but not below 1, so the next pull-up retries the failed
                        // page.
                        if (pageNum > 1) pageNum--;
                        mLvSubMore.onRefreshComplete();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        SubData subData = gson.fromJson(response, SubData.class);
                        List<SubData.DatasBean.ListBean> list = subData.getDatas().getList();
                        mHasmore = subData.getDatas().isHasmore();
                        Log.e("mHasmore",""+mHasmore);
                        // Results are always appended. Only the pull-down handler empties mList
                        // before a page-1 load.
                        mList.addAll(list);
                        mSubsceibeAdapter.setContext(SubscribeActivity.this);
                        mSubsceibeAdapter.setList(mList);
                        mSubsceibeAdapter.notifyDataSetChanged();
                        mLvSubMore.onRefreshComplete();

                        mLvSubMore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // One is subtracted because position counts the pull-to-refresh
                                // header row.
                                String member_id = mList.get(position - 1).getMember_id();
                                Log.e("Submember_id", member_id);
                                int is_sc = mList.get(position - 1).getIs_sc();
                                Intent intent = new Intent(SubscribeActivity.this, ExpertCenterActivity.class);
                                intent.putExtra("member_id", member_id);
                                // is_sc is passed as an int extra named checkSc, next to the
                                // member id.
                                intent.putExtra("checkSc", is_sc);
                                startActivity(intent);
                            }
                        });

                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back_sub:
                finish();
                break;
            case R.id.tv_home_back:
                //回首页
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void initView() {
        mImgBackSub = (ImageView) findViewById(R.id.img_back_sub);
        mImgBackSub.setOnClickListener(this);
        mTvHomeBack = (TextView) findViewById(R.id.tv_home_back);
        mTvHomeBack.setOnClickListener(this);
        mLvSubMore = (PullToRefreshListView) findViewById(R.id.lv_sub_more);
        mActivitySubscribe = (LinearLayout) findViewById(R.id.activity_subscribe);
    }
}
