/*
 * Hosts the two bottom tabs, home and user, switching their fragments in one container, and on
 * start saves the device's last network location in the "location" preferences. onCreate wires the
 * tab views and shows the home tab through showTab. It then either calls saveLocation directly or
 * asks for location and storage permissions, after which onRequestPermissionsResult calls it.
 * showTab and onClick share the two lazily created fragment fields. The tags "home" and "user" tie
 * showTab's add call to the lookups in onCreate.
 */
package com.gartalor.yunmu.yunmu;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.gartalor.yunmu.yunmu.homefragment.fragment.HomeFragment;
import com.gartalor.yunmu.yunmu.userfragment.fragment.UserFragment;

import java.util.Locale;

//首页：底部两个标签，首页与我的。页面的结果由FragmentActivity按请求交回给发起的Fragment（选城市、退出登录）。
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    protected TextView mTvTabHome;
    protected TextView mTvTabUser;
    /**
     * Null until first needed; after recreation it is filled from the fragment manager by tag.
     */
    private Fragment mHome;
    private Fragment mUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_main);
        mTvTabHome = (TextView) findViewById(R.id.tv_tab_home);
        mTvTabHome.setOnClickListener(this);
        mTvTabUser = (TextView) findViewById(R.id.tv_tab_user);
        mTvTabUser.setOnClickListener(this);
        //每个标签的Fragment只加一次，切换时显示或隐藏，返回的数据仍交给它
        mHome = getSupportFragmentManager().findFragmentByTag("home");
        mUser = getSupportFragmentManager().findFragmentByTag("user");
        // A null lookup means a fresh start; a restored fragment is reused so it is not added a
        // second time.
        if (mHome == null) {
            mHome = new HomeFragment();
        }
        showTab(mHome, mTvTabHome);
        //定位：注册、发布文章、城市列表读取的位置信息；发布文章存取图片与文件
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            saveLocation();
        } else {
            // Uses request code 0; the result callback does not check it.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_tab_home) {
            showTab(mHome, mTvTabHome);
        } else if (v.getId() == R.id.tv_tab_user) {
            // The user tab's fragment is built on its first tap only.
            if (mUser == null) {
                mUser = new UserFragment();
            }
            showTab(mUser, mTvTabUser);
        }
    }

    /**
     * Hides every other existing tab fragment, then shows the chosen one or adds it with the tag
     * onCreate looks up. It sets the chosen tab's text to #FD9F17 and the other tab's text to
     * black.
     */
    private void showTab(Fragment fragment, TextView tab) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment other : new Fragment[]{mHome, mUser}) {
            if (other != null && other != fragment) {
                transaction.hide(other);
            }
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.fl_main, fragment, fragment == mHome ? "home" : "user");
        }
        // commitNow applies the change at once, so isAdded is current on the next call.
        transaction.commitNow();
        mTvTabHome.setTextColor(tab == mTvTabHome ? Color.parseColor("#FD9F17") : Color.BLACK);
        mTvTabUser.setTextColor(tab == mTvTabUser ? Color.parseColor("#FD9F17") : Color.BLACK);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs whether or not the permissions were granted; a denial ends in the catch inside
        // saveLocation.
        saveLocation();
    }

    //把设备最近的位置存为省、市、区、街道，市名全称与简称
    private void saveLocation() {
        try {
            Location location = ((LocationManager) getSystemService(LOCATION_SERVICE)).getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            // A null last location or an empty geocoder result makes this line throw, so nothing
            // is written.
            Address address = new Geocoder(this, Locale.CHINA).getFromLocation(location.getLatitude(), location.getLongitude(), 1).get(0);
            // commit writes synchronously. nowCity drops a trailing 市 from the locality, so 杭州市
            // becomes 杭州, while city and longCity keep the full name.
            getSharedPreferences("location", MODE_PRIVATE).edit().putString("province", address.getAdminArea())
                    .putString("city", address.getLocality()).putString("district", address.getSubLocality())
                    .putString("street", address.getThoroughfare()).putString("longCity", address.getLocality())
                    .putString("nowCity", address.getLocality().replaceAll("市$", "")).commit();
        } catch (Exception e) {
            //没有权限、没有位置或无法解析时不写
            Log.e("location", String.valueOf(e));
        }
    }
}
