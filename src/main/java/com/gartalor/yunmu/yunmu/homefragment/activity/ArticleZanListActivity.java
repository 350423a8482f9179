/*
 * Shows everyone who liked one article in a grid and opens a member's personal center when a cell
 * is tapped. onCreate reads the article id from the id extra and starts one GET request; the
 * success callback parses the response with Gson, builds the adapter and click listener around the
 * parsed list, and sets both on the grid. Errors, cancellation and completion are ignored, so a
 * failed request leaves the grid empty.
 */
package com.gartalor.yunmu.yunmu.homefragment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.gson.Gson;
import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.datas.ArticleZanData;
import com.gartalor.yunmu.yunmu.homefragment.Adapter.ArticleZanGVAdapter;
import com.gartalor.yunmu.yunmu.userfragment.activity.PersonalCenterActivity;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 文章点赞的人
 */
public class ArticleZanListActivity extends AppCompatActivity {

    protected GridView mGvZanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_article_zan_list);
        mGvZanList = (GridView) findViewById(R.id.gv_zan_list);
        findViewById(R.id.img_back_zan_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A missing id extra is appended to the request as the text null.
        getZanList(getIntent().getStringExtra("id"));
    }

    private void getZanList(String articleId) {
        String url = "https://api.pasture.example/index.php?m=Api&c=Index&a=clickMemberList&article_id=" + articleId;
        x.http().get(new RequestParams(url), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Requires datas and its list in the response; a null at either step throws inside
                // the callback. The list is final so the adapter and listener below can capture
                // it.
                final List<ArticleZanData.DatasBean.ListBean> list = new Gson().fromJson(result, ArticleZanData.class).getDatas().getList();
                //列表页显示每个点赞的人（文章页只显示前5个）
                ArticleZanGVAdapter adapter = new ArticleZanGVAdapter() {
                    @Override
                    public int getCount() {
                        return list.size();
                    }
                };
                adapter.setList(list);
                adapter.setContext(ArticleZanListActivity.this);
                mGvZanList.setAdapter(adapter);
                mGvZanList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(ArticleZanListActivity.this, PersonalCenterActivity.class);
                        // position indexes the same list the adapter shows, so the tapped cell and
                        // the member id line up.
                        intent.putExtra("member_id", list.get(position).getMember_id());
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
