/*
 * Shows the logged-in user's profile and lets them change the nickname. onCreate fills the
 * nickname at once from the "login" preferences, then asks the server for intro, verification name
 * and avatar using the stored "key". Tapping the nickname row opens ModifyDataActivity for a
 * result. When it comes back with result code 1 and a "content" extra, that text replaces the
 * shown nickname and is written back to the same preferences, so any screen that reads "nickname"
 * sees the new value.
 */
package com.gartalor.yunmu.yunmu.userfragment.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.datas.Contents;
import com.gartalor.yunmu.yunmu.datas.GetUserData;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 编辑资料：显示用户信息，点击昵称一行修改昵称
 */
public class EditActivity extends AppCompatActivity implements View.OnClickListener {

    protected ImageView mImgEditBack;
    protected ImageView mImgEditAvatar;//头像
    protected RelativeLayout mRlEditNick;
    protected TextView mTvEditNick;//昵称
    protected TextView mTvEditIntro;//签名
    protected TextView mTvEditVip;//认证

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_edit);
        // initView has to run before the preferences are read, because the nickname TextView is
        // only assigned there.
        initView();
        SharedPreferences login = getSharedPreferences("login", MODE_PRIVATE);
        mTvEditNick.setText(login.getString("nickname", ""));
        // With no stored key, the empty default is still appended to the URL and the request goes
        // out anyway.
        getUserData(login.getString("key", ""));
    }

    //获取用户信息
    private void getUserData(String key) {
        RequestParams requestParams = new RequestParams(Contents.GET_USER_DATA + key);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                GetUserData getUserData = new Gson().fromJson(result, GetUserData.class);
                // Only a "success" status fills the views. Any other status, an error or a cancel
                // leaves the layout's own text, and nothing is shown to the user.
                if (getUserData.getStatus().equals("success")) {
                    GetUserData.DatasBean datas = getUserData.getDatas();
                    mTvEditIntro.setText(datas.getMember_intro());
                    mTvEditVip.setText(datas.getVip_name());
                    // The avatar URL is loaded into the ImageView in the background by xUtils'
                    // image loader.
                    x.image().bind(mImgEditAvatar, datas.getMember_avatar());
                }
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
    public void onClick(View view) {
        if (view.getId() == R.id.img_edit_back) {
            finish();
        } else if (view.getId() == R.id.rl_edit_nick) {
            // Request code 0 is never checked in onActivityResult; only the result code decides
            // whether the nickname is updated.
            startActivityForResult(new Intent(this, ModifyDataActivity.class), 0);
        }
    }

    //修改昵称后显示返回的昵称
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 with a non-null Intent counts. A back press or any other code leaves
        // both the label and the stored nickname unchanged.
        if (resultCode == 1 && data != null) {
            String nickname = data.getStringExtra("content");
            mTvEditNick.setText(nickname);
            // commit() writes synchronously, so the new nickname is saved before this method
            // returns.
            getSharedPreferences("login", MODE_PRIVATE).edit().putString("nickname", nickname).commit();
        }
    }

    private void initView() {
        mImgEditBack = (ImageView) findViewById(R.id.img_edit_back);
        mImgEditBack.setOnClickListener(this);
        mImgEditAvatar = (ImageView) findViewById(R.id.img_edit_avatar);
        mRlEditNick = (RelativeLayout) findViewById(R.id.rl_edit_nick);
        mRlEditNick.setOnClickListener(this);
        mTvEditNick = (TextView) findViewById(R.id.tv_edit_nick);
        mTvEditIntro = (TextView) findViewById(R.id.tv_edit_intro);
        mTvEditVip = (TextView) findViewById(R.id.tv_edit_vip);
    }
}
