/*
 * Lets the user pick a city and hands the choice back to the calling activity as a result.
 * onCreate first shows the stored current city from the "location" preferences, then requests the
 * city list. When the list arrives, the adapter is built, every group is expanded and group taps
 * are swallowed so only cities can be chosen. Picking a city, or tapping the current-city label,
 * writes "cityFull" and "cityshort" to the same preferences, puts the full name under "city" in
 * the intent, sets result code 2 and finishes. The caller therefore gets the choice both through
 * the result intent and through the shared preferences.
 */
package com.gartalor.yunmu.yunmu.homefragment.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.datas.CityListData;
import com.gartalor.yunmu.yunmu.homefragment.Adapter.CityListAdapter;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CityListActivity extends AppCompatActivity implements View.OnClickListener {

    protected ExpandableListView mElCityList;
    protected ImageView mImgBackCity;
    protected TextView mTvAddreCityList;
    protected LinearLayout mActivityCityList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_city_list);
        initView();
        getNowAddre();
        getCityListData();
    }
    //显示现在的地址
    private void getNowAddre() {
        // Reads "nowCity"; when the key is absent the label is empty.
        SharedPreferences sharedPreferences=getSharedPreferences("location",MODE_PRIVATE);
        String nowCity = sharedPreferences.getString("nowCity", "");
        mTvAddreCityList.setText(nowCity);
    }
    //获取城市列表数据
    private void getCityListData() {
        String url="https://www.farm-portal.example/index.php?m=Api&c=System&a=getCityList";
        RequestParams requestParams = new RequestParams(url);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String result) {
                Gson gson=new Gson();
                // Declared final because the listeners below read it after this callback returns,
                // indexing groups and children by position.
                final CityListData cityListData = gson.fromJson(result, CityListData.class);
                CityListAdapter cityListAdapter=new CityListAdapter();
                cityListAdapter.setContext(CityListActivity.this);
                cityListAdapter.setCityListData(cityListData);
                mElCityList.setAdapter(cityListAdapter);
                //遍历打开
                for(int i = 0; i < cityListData.getDatas().size(); i++) {
                    mElCityList.expandGroup(i);
                }
                //屏蔽组元素的click事件
                mElCityList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                    @Override
                    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                        // Returning true consumes the tap, so the groups opened above cannot be
                        // collapsed.
                        return true;
                    }
                });
                //设置子元素点击的监听事件
                mElCityList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                        // Positions come from the same data the adapter was given, so
                        // groupPosition and childPosition index straight into getDatas() and
                        // getVal().
                        String city_short = cityListData.getDatas().get(groupPosition).getVal().get(childPosition).getCity_short();
                        String city_full = cityListData.getDatas().get(groupPosition).getVal().get(childPosition).getCity_full();

                        SharedPreferences sharedPreferences = getSharedPreferences("location", MODE_PRIVATE);//获取偏好设置的数据对象
                        SharedPreferences.Editor edit = sharedPreferences.edit();//创建一个editor对象
                        //把数据存起来
                        edit.putString("cityFull",city_full);
                        edit.putString("cityshort",city_short);
                        // commit writes synchronously, so both values are stored before this
                        // activity finishes.
                        edit.commit();
                        // Reuses the intent that launched this activity as the result intent and
                        // adds the "city" extra to it.
                        Intent intent = CityListActivity.this.getIntent();
                        Bundle bundle = new Bundle();
                        //将数据赋值到键值对里面
                        bundle.putString("city",city_full);
                        //将bundle对象赋值给intent
                        intent.putExtras(bundle);
                        //返回结果码为2
                        CityListActivity.this.setResult(2, intent);
                        //销毁当前活动
                        CityListActivity.this.finish();
                        return false;
                    }
                });
            }

            // Failure and cancellation do nothing, which leaves the list empty while the
            // current-city label still works.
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

    private void initView() {
        mElCityList = (ExpandableListView) findViewById(R.id.el_city_list);
        mImgBackCity = (ImageView) findViewById(R.id.img_back_city);
        mImgBackCity.setOnClickListener(this);
        mTvAddreCityList = (TextView) findViewById(R.id.tv_addre_cityList);
        // The current-city label is clickable too, giving a shortcut that keeps the current
        // location.
        mTvAddreCityList.setOnClickListener(this);
        mActivityCityList = (LinearLayout) findViewById(R.id.activity_city_list);
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back_city) {
            finish();
        } else if (v.getId() == R.id.tv_addre_cityList) {
            // This path stores "nowCity" as "cityshort" and "longCity" as "cityFull", and returns "longCity" as "city".
            SharedPreferences sharedPreferences = getSharedPreferences("location", MODE_PRIVATE);
            // Both keys default to empty, so with nothing stored the caller receives an empty
            // city.
            String longCity = sharedPreferences.getString("longCity", "");
            SharedPreferences.Editor edit = sharedPreferences.edit();//创建编辑偏好设置的对象
            //把当前城市存为cityshort
            String nowCity = sharedPreferences.getString("nowCity", "");
            edit.putString("cityshort",nowCity);
            edit.putString("cityFull",longCity);
            edit.commit();
            Intent intent=this.getIntent();
            Bundle bundle= new Bundle();
            bundle.putString("city",longCity);
            intent.putExtras(bundle);
            // Uses the same result code 2 as a list pick, so the caller handles both paths alike.
            this.setResult(2,intent);
            this.finish();
        }
    }

}
