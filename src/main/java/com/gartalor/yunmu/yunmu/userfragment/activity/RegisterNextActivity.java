/*
 * First registration step: checks the phone number, requests an SMS code, verifies it with the
 * server and then opens RegisterActivity with the mobile and captcha as extras. getPhoneNumber
 * starts the code request and a 60-second countdown. The countdown is a Runnable that reposts
 * itself on mHandler every second and reads the shared field num. onClick resets num to 60 before
 * dispatching, so any click during a countdown restarts it. inspectVerificationCode uses the
 * number saved by the last code request, not the text currently in the field.
 */
package com.gartalor.yunmu.yunmu.userfragment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.datas.RegisterSuccessOrFailData;
import com.gartalor.yunmu.yunmu.utils.CorrectOrError;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RegisterNextActivity extends AppCompatActivity implements View.OnClickListener {

    protected TextView mTvContentLogin;
    protected EditText mEtPhoneLogin;
    protected EditText mEtPasswordLogin;
    protected TextView mTvVerificationLogin;
    protected RelativeLayout mLlPhoneLogin;
    protected TextView mTvNextLogin;
    protected TextView mTvPhoPassLogin;
    protected ImageView mIvBackLogin;
    private String mPhoneNum;
    /**
     * Created with the activity on the main thread, so posted runnables may update views;
     * handleMessage adds nothing beyond super.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * Seconds left in the countdown, read and decremented by the runnable in getPhoneNumber.
     */
    private int num;
    /**
     * Kept in a field so the success callback can pass the same code on as the "captcha" extra.
     */
    private String mVCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_registernext);
        initView();
    }


    private void initView() {
        mTvContentLogin = (TextView) findViewById(R.id.tv_content_login);
        mEtPhoneLogin = (EditText) findViewById(R.id.et_phone_login);
        mEtPhoneLogin.setOnClickListener(this);
        mEtPasswordLogin = (EditText) findViewById(R.id.et_password_login);
        mEtPasswordLogin.setOnClickListener(this);
        mTvVerificationLogin = (TextView) findViewById(R.id.tv_verification_login);
        mTvVerificationLogin.setOnClickListener(this);
        mLlPhoneLogin = (RelativeLayout) findViewById(R.id.ll_phone_login);
        mTvNextLogin = (TextView) findViewById(R.id.tv_next_login);
        mTvNextLogin.setOnClickListener(this);
        mTvPhoPassLogin = (TextView) findViewById(R.id.tv_phoPass_login);
        mTvPhoPassLogin.setOnClickListener(this);
        mIvBackLogin = (ImageView) findViewById(R.id.iv_back_login);
        mIvBackLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Reset on every click, including back and the text fields, before the view is checked.
        num = 60;
        if (v.getId() == R.id.tv_verification_login) {
            getPhoneNumber();

        } else if (v.getId() == R.id.tv_next_login) {
            // mPhoneNum is set only in getPhoneNumber, so before any code request the URL carries
            // the text "null" as the mobile.
            inspectVerificationCode();

        } else if (v.getId() == R.id.tv_phoPass_login) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            // Finishing swaps this screen for the login screen instead of stacking them.
            finish();
        } else if (v.getId() == R.id.iv_back_login) {
            this.finish();
        } else if (v.getId() == R.id.et_phone_login) {

        } else if (v.getId() == R.id.et_password_login) {

        }
    }

    // 核实验证码信息
    private void inspectVerificationCode() {
        mVCode = mEtPasswordLogin.getText().toString();
        // Phone and code are joined into the query string as typed.
        String url = "https://www.app-backend.example/index.php?m=Api&c=Register&a=mobileCodeCheck&mobile=" + mPhoneNum + "&captcha=" + mVCode;
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                RegisterSuccessOrFailData registerSuccessOrFailData = gson.fromJson(result, RegisterSuccessOrFailData.class);
                String status = registerSuccessOrFailData.getStatus();
                if (status.equals("success")) {
                    Intent intent = new Intent(RegisterNextActivity.this, RegisterActivity.class);
                    intent.putExtra("mobile", mPhoneNum);
                    intent.putExtra("captcha", mVCode);
                    startActivity(intent);
                    // This step finishes so that backing out of RegisterActivity does not return
                    // here.
                    finish();
                } else {
                    Toast.makeText(RegisterNextActivity.this, "请检查手机号或验证码信息", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // String.valueOf turns a null message into "null", keeping Log.e from getting a
                // null message.
                Log.e("onError", String.valueOf(ex.getMessage()));
                Toast.makeText(RegisterNextActivity.this, "网络异常，请检查网络!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    // 获取验证码
    private void getVerificationCode() {

        // Sends to the number saved in getPhoneNumber just before this call.
        String url="https://www.app-backend.example/index.php?m=Api&c=Register&a=mobileCodeSend&mobile="+mPhoneNum;
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                RegisterSuccessOrFailData registerData = gson.fromJson(result, RegisterSuccessOrFailData.class);
                String status = registerData.getStatus();
                Log.e("ssss", status);
                if (status.equals("success")) {
                    Toast.makeText(RegisterNextActivity.this, "验证码发送成功，请注意查收！", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(RegisterNextActivity.this, "验证码发送失败，请检查手机号！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("onError", String.valueOf(ex.getMessage()));
                Toast.makeText(RegisterNextActivity.this, "网络异常，请检查网络!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }


    // 获取电话号码
    private void getPhoneNumber() {
        //        点击获取验证码  判断输入的号码是否正确  输入正确将从网络获取验证码
        mPhoneNum = mEtPhoneLogin.getText().toString();
        boolean mobileNO = CorrectOrError.isMobileNO(mPhoneNum);
        // Only a number accepted by CorrectOrError.isMobileNO leads to a code request and a
        // countdown.
        if (!mobileNO) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();

        } else {
            // 验证码网络请求
            getVerificationCode();
            // 使TextView显示倒计时60秒再从新请求数据
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (num > -1) {
                        mTvVerificationLogin.setText(num-- + "S后重新发送");
                        mHandler.postDelayed(this, 1000);
                        mTvVerificationLogin.setEnabled(false);
                    }
                    if (num == -1) {
                        mTvVerificationLogin.setEnabled(true);
                        mTvVerificationLogin.setText("发送验证码");
                    }
                }
            });
            // Sends message 0 from a background thread; it reaches handleMessage, which only calls
            // super.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(0);
                }
            }).start();
        }
    }
}
