/*
 * First step of changing the bound mobile number: it reads the old and new numbers and asks the
 * mobileCodeSendForBind endpoint, with the session key, to send a captcha. On a "success" status
 * it starts MotifiPhoneNextActivity with the new number as the "mobile" extra and finishes itself,
 * so going back from the next screen skips this one. Any other status shows "请检查手机号"; the error,
 * cancel and finish callbacks do nothing.
 */
package com.gartalor.yunmu.yunmu.userfragment.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.datas.RegisterSuccessOrFailData;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MotifiPhoneNumActivity extends AppCompatActivity implements View.OnClickListener {

    protected ImageView mImgNumberBack;//返回
    protected TextView mTvChina1MotifiPhone;
    protected EditText mEtOldPhone;//输入原手机号
    protected TextView mTvChina2MotifiPhone;
    protected EditText mEtNewPhone;//输入新手机号
    protected LinearLayout mLlMotifiPhone;//线性布局
    protected TextView mTvNextMotifiPhone;
    /**
     * Session key from the "login" preferences, empty when none is stored.
     */
    private String mKey;
    private String mMobile;
    /**
     * Kept as a field so the network callback can hand the number to the next screen; each tap on
     * next overwrites it.
     */
    private String mNewMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_motifi_phone_num);
        initView();
        //获取本地保存的key值
        SharedPreferences sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
        mKey = sharedPreferences.getString("key", "");

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_number_back) {//判断是否是返回键
            finish();
        } else if (view.getId() == R.id.tv_next_motifiPhone) {
            sendCode();

        }
    }

    /**
     * 将输入的原手机号和新手机号，传递给服务器
     */
    private void sendCode() {
        // Both numbers are read at tap time and sent as typed, even if empty; any checking happens
        // on the server.
        mNewMobile = mEtNewPhone.getText().toString();
        String oldMobile = mEtOldPhone.getText().toString();

        // GET request with the key and both numbers as query parameters.
        String url = "https://www.app-server.example/index.php?m=Api&c=Member&a=mobileCodeSendForBind&key=" + mKey + "&old_mobile=" + oldMobile + "&new_mobile=" + mNewMobile;

        RequestParams requestParams = new RequestParams(url);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                RegisterSuccessOrFailData registerSuccessOrFailData = gson.fromJson(result, RegisterSuccessOrFailData.class);
                // Only the exact status "success" moves on; any other value falls to the toast.
                if (registerSuccessOrFailData.getStatus().equals("success")) {
                    //如果验证成功，将输入的新手机号，传递给下一个页面
                    Intent mIntentNext = new Intent(MotifiPhoneNumActivity.this, MotifiPhoneNextActivity.class);
                    // The next screen sends this value as new_mobile and saves it locally after
                    // binding.
                    mIntentNext.putExtra("mobile", mNewMobile);
                    MotifiPhoneNumActivity.this.startActivity(mIntentNext);
                    //结束当前页面
                    MotifiPhoneNumActivity.this.finish();
                } else {
                    Toast.makeText(MotifiPhoneNumActivity.this, "请检查手机号", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * 初始化界面
     */
    private void initView() {
        // Only the back image and the next text get click listeners; onClick handles exactly these
        // two ids.
        mImgNumberBack = (ImageView) findViewById(R.id.img_number_back);
        mImgNumberBack.setOnClickListener(this);
        mTvChina1MotifiPhone = (TextView) findViewById(R.id.tv_china1_motifi_phone);
        mEtOldPhone = (EditText) findViewById(R.id.et_oldPhone);
        mTvChina2MotifiPhone = (TextView) findViewById(R.id.tv_china2_motifi_phone);
        mEtNewPhone = (EditText) findViewById(R.id.et_newPhone);
        mLlMotifiPhone = (LinearLayout) findViewById(R.id.ll_motifi_phone);
        mTvNextMotifiPhone = (TextView) findViewById(R.id.tv_next_motifiPhone);
        mTvNextMotifiPhone.setOnClickListener(this);

    }
}
