/*
 * Lets the user manage home channels with two grids, one listing channels already added and one
 * listing channels that can be added. onCreate reads key from the login preferences, wires both
 * grids to their adapters and click listeners, then fetches the lists. A tap sends navDel or
 * navAdd with the channel id and, after a successful reply, fetches both lists again, so the grids
 * show the server's lists rather than a local edit.
 */
package com.gartalor.yunmu.yunmu.homefragment.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.datas.BusinessTabMoreData;
import com.gartalor.yunmu.yunmu.homefragment.Adapter.Add_Adapter;
import com.gartalor.yunmu.yunmu.homefragment.Adapter.Del_Adapter;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

//首页频道管理：点击我的频道删除，点击更多频道添加
public class TabBusMoreActivity extends AppCompatActivity implements View.OnClickListener {

    protected ImageView mImgBackTab;
    protected GridView mGvTabDel;
    protected GridView mGvTabAdd;
    /**
     * Created with the activity so the grids can be given adapters before any data arrives.
     */
    private Del_Adapter mDel_adapter = new Del_Adapter();
    private Add_Adapter mAdd_adapter = new Add_Adapter();
    private String mKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_tab_bus_more);
        // An empty string is used when no key is stored, and it is still sent in every request.
        mKey = getSharedPreferences("login", MODE_PRIVATE).getString("key", "");
        mImgBackTab = (ImageView) findViewById(R.id.img_back_tab);
        mImgBackTab.setOnClickListener(this);
        mGvTabDel = (GridView) findViewById(R.id.gv_tab_del);
        mGvTabAdd = (GridView) findViewById(R.id.gv_tab_add);
        mGvTabDel.setAdapter(mDel_adapter);
        mGvTabAdd.setAdapter(mAdd_adapter);
        mGvTabDel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the id from the adapter's current list, so position must match what the
                // grid shows.
                changeTab("navDel", mDel_adapter.getDel().get(position).getId());
            }
        });
        mGvTabAdd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                changeTab("navAdd", mAdd_adapter.getAdd().get(position).getId());
            }
        });
        getTabList();
    }

    //我的频道和可添加的频道
    private void getTabList() {
        String url = "https://www.farmfeed.example/index.php?m=Api&c=Member&a=navList&key=" + mKey;
        x.http().get(new RequestParams(url), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Both lists come from one response, so the two grids are updated together, and
                // notifyDataSetChanged redraws each with its new list.
                BusinessTabMoreData data = new Gson().fromJson(result, BusinessTabMoreData.class);
                mDel_adapter.setDel(data.getDatas().getDel());
                mAdd_adapter.setAdd(data.getDatas().getAdd());
                mDel_adapter.notifyDataSetChanged();
                mAdd_adapter.notifyDataSetChanged();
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

    //添加或删除一个频道，之后重新获取列表
    private void changeTab(String action, String navId) {
        // action is the request's action name, navDel or navAdd as passed by the two listeners.
        String url = "https://www.farmfeed.example/index.php?m=Api&c=Member&a=" + action + "&key=" + mKey + "&id=" + navId;
        x.http().get(new RequestParams(url), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Refetches instead of editing the lists locally; a failed change leaves the grids
                // untouched because only onSuccess refreshes.
                getTabList();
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

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back_tab) {
            finish();
        }
    }
}
