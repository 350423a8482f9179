/*
 * First step of password recovery: the user enters a phone number, requests an SMS code, then
 * submits the number and code for checking. Requesting a code starts a 60-second countdown on the
 * send button, driven by a Runnable that reposts itself on mHandler, while the request goes to the
 * server. Both server replies are parsed as a status object. A successful check opens
 * UpdatePassActivity with the number and code as extras and closes this screen. The remaining two
 * controls open LoginActivity or just close.
 */
package com.gartalor.yunmu.yunmu.userfragment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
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

public class FindPassWordActivity extends AppCompatActivity implements View.OnClickListener {

    protected TextView mTvContentLogin;
    protected EditText mEtPhoneLogin;
    protected TextView mTvVerificationLogin;
    protected RelativeLayout mLlPhoneLogin;
    protected EditText mEtPasswordLogin;
    protected TextView mTvNextLogin;
    protected TextView mTvPhoPassLogin;
    protected ImageView mIvBackLogin;
    /**
     * Set from the fields by the send and check branches and read later in the check request's
     * success callback, after the click handler has returned.
     */
    private String mPhoneNum;
    private String mVCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_registernext);
        initView();
    }

    /**
     * Seconds left on the countdown; reset to 60 at the start of every click on any control, so a
     * click during a running countdown restarts it from 60.
     */
    private int num;
    /**
     * handleMessage adds nothing to the default, so messages sent here have no effect; the handler
     * serves to post the countdown Runnable.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    public void onClick(View v) {
        num = 60;
        if (v.getId() == R.id.tv_verification_login) {//发送手机验证码
            mPhoneNum = mEtPhoneLogin.getText().toString();
            // When isMobileNO rejects the number, no countdown starts and no request is sent.
            if (CorrectOrError.isMobileNO(mPhoneNum)) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Shows num, then decrements it, and reposts one second later. Trace: the
                        // first run shows 60 and leaves 59. The run that starts at 0 leaves -1 and
                        // falls through to the check below in the same pass, so the button is
                        // re-enabled and relabelled at once. The extra run it scheduled finds -1,
                        // repeats the reset and stops reposting.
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
                // The thread only sends empty message 0, which handleMessage ignores.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        mHandler.sendEmptyMessage(0);
                    }
                }).start();

                // Sent at the same time as the countdown starts; neither the reply nor a network
                // error stops or resets the countdown.
                String url = "https://api.example/index.php?m=Api&c=Login&a=mobileCodeSendForPass";
                RequestParams params = new RequestParams(url);
                params.addBodyParameter("mobile", mPhoneNum);
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Gson gson = new Gson();
                        RegisterSuccessOrFailData registerSuccessOrFailData = gson.fromJson(result, RegisterSuccessOrFailData.class);
                        // Only the exact status "success" counts as sent; any other status shows
                        // the failure toast.
                        if (registerSuccessOrFailData.getStatus().equals("success")) {
                            Toast.makeText(FindPassWordActivity.this, "验证码发送成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(FindPassWordActivity.this, "验证发送失败，请检查手机号", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // String.valueOf gives the log call the text "null" when the exception has
                        // no message.
                        Log.e("onError", String.valueOf(ex.getMessage()));
                        Toast.makeText(FindPassWordActivity.this, "网络异常，请检查网络!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });

            } else {
                Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.tv_next_login) {//验证
            // No local check is made here; whatever the two fields hold is sent.
            String url="https://api.example/index.php?m=Api&c=Login&a=mobileCodeCheckForPass";

            mVCode = mEtPasswordLogin.getText().toString();
            // Read again so the number checked is the current field text, even if it was edited
            // after the code was sent.
            mPhoneNum = mEtPhoneLogin.getText().toString();
            RequestParams params = new RequestParams(url);
            params.addBodyParameter("mobile",mPhoneNum);
            params.addBodyParameter("captcha",mVCode);

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Gson gson=new Gson();
                    RegisterSuccessOrFailData registerSuccessOrFailData = gson.fromJson(result, RegisterSuccessOrFailData.class);
                    if (registerSuccessOrFailData.getStatus().equals("success")){
                        Intent intent = new Intent(FindPassWordActivity.this, UpdatePassActivity.class);
                        // Both the number and the code go on as extras so the next screen has
                        // them.
                        intent.putExtra("mobile",mPhoneNum);
                        intent.putExtra("captcha",mVCode);
                        startActivity(intent);
                        // Finishing removes this screen, so going back from the next one skips it.
                        finish();
                    }else {
                        Toast.makeText(FindPassWordActivity.this, "验证失败", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.e("onError", String.valueOf(ex.getMessage()));
                    Toast.makeText(FindPassWordActivity.this, "网络异常，请检查网络!", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });

        } else if (v.getId() == R.id.tv_phoPass_login) {
            // LoginActivity replaces this screen.
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        } else if (v.getId() == R.id.iv_back_login) {
            finish();

        }
    }

    private void initView() {
        mTvContentLogin = (TextView) findViewById(R.id.tv_content_login);
        mEtPhoneLogin = (EditText) findViewById(R.id.et_phone_login);
        mTvVerificationLogin = (TextView) findViewById(R.id.tv_verification_login);
        mTvVerificationLogin.setOnClickListener(this);
        mLlPhoneLogin = (RelativeLayout) findViewById(R.id.ll_phone_login);
        mEtPasswordLogin = (EditText) findViewById(R.id.et_password_login);
        mTvNextLogin = (TextView) findViewById(R.id.tv_next_login);
        mTvNextLogin.setOnClickListener(this);
        mTvPhoPassLogin = (TextView) findViewById(R.id.tv_phoPass_login);
        mTvPhoPassLogin.setOnClickListener(this);
        mIvBackLogin = (ImageView) findViewById(R.id.iv_back_login);
        mIvBackLogin.setOnClickListener(this);

    }
}
