/*
 * Second step of changing the bound mobile number: the user enters the captcha, and confirming
 * sends the session key, the captcha and the new number (received from the previous screen as the
 * "mobile" extra) to the mobileBind endpoint. On a "success" status the new number is stored under
 * "mobile" in the "login" preferences so that other screens reading them see it, a dialog confirms
 * the change, and the screen closes two seconds later. A network error shows a toast.
 */
package com.gartalor.yunmu.yunmu.userfragment.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.datas.RegisterSuccessOrFailData;

import java.util.Timer;
import java.util.TimerTask;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MotifiPhoneNextActivity extends AppCompatActivity implements View.OnClickListener {

    protected ImageView mImgNumberBack;//返回
    protected EditText mEtMoPhNextModify;//输入验证码
    protected TextView mTvMoPhNextModify;//重新发送
    protected TextView mTvConfirmMotifiPhone;//确认修改
    protected TextView mTvMoPhNext;//显示手机
    /**
     * Read in onCreate from the "login" preferences; empty when no key is stored.
     */
    private String mKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_motifi_phone_next);
        initView();
        //获取本地保存的key值
        SharedPreferences sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
        mKey = sharedPreferences.getString("key", "");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_number_back) {//返回
            finish();
        } else if (view.getId() == R.id.tv_confirm_motifiPhone) {//确认更换
            String code = mEtMoPhNextModify.getText().toString();
            //从上一个页面传递的新的手机号码
            final String mobile = getIntent().getStringExtra("mobile");
            // Concatenating with "" gives Log a non-null string ("null") even when the extra is
            // missing.
            Log.e("String mobile", mobile + "");
            // All three values travel as query parameters of a GET request.
            final String url = "https://www.app-server.example/index.php?m=Api&c=Member&a=mobileBind&key=" + mKey + "&captcha=" + code + "&new_mobile=" + mobile;
            RequestParams requestParams = new RequestParams(url);
            x.http().get(requestParams, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Gson gson = new Gson();
                    RegisterSuccessOrFailData registerSuccessOrFailData = gson.fromJson(result, RegisterSuccessOrFailData.class);

                    if (registerSuccessOrFailData.getStatus().equals("success")) {
                        //将手机号码变化同步存在本地
                        SharedPreferences login = MotifiPhoneNextActivity.this.getSharedPreferences("login", MODE_PRIVATE);
                        SharedPreferences.Editor edit = login.edit();
                        // commit writes to disk synchronously; its boolean result is not checked.
                        edit.putString("mobile", mobile);
                        edit.commit();
                        //弹出更换成功的提示
                        AlertDialog.Builder builder = new AlertDialog.Builder(MotifiPhoneNextActivity.this);
                        builder.setTitle("手机号更换成功");
                        final AlertDialog dialog = builder.create();

                        dialog.show();
                        // The size is applied after show(), since the dialog's window is only laid
                        // out once shown; 600 by 280 is in pixels.
                        dialog.getWindow().setLayout(600, 280);
                        // The Timer runs its task on its own background thread, which calls
                        // finish() 2000 ms later; the dialog is not dismissed before that.
                        Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            /**
                             * 过两秒，finish当前页面
                             */
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 2 * 1000);

                    }

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // String.valueOf keeps a null exception message from reaching Log as a null
                    // argument.
                    Log.e("susuonError", String.valueOf(ex.getMessage()));
                    Toast.makeText(MotifiPhoneNextActivity.this, "网络异常，请检查网络!", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });

        }
    }

    /**
     * Only the back image and the confirm text get click listeners; the resend text and the phone
     * display are bound without one.
     */
    private void initView() {
        mImgNumberBack = (ImageView) findViewById(R.id.img_number_back);
        mImgNumberBack.setOnClickListener(this);
        mEtMoPhNextModify = (EditText) findViewById(R.id.et_moPhNext_modify);
        mTvMoPhNextModify = (TextView) findViewById(R.id.tv_moPhNext_modify);
        mTvConfirmMotifiPhone = (TextView) findViewById(R.id.tv_confirm_motifiPhone);
        mTvConfirmMotifiPhone.setOnClickListener(this);
        mTvMoPhNext = (TextView) findViewById(R.id.tv_moPhNext);
    }
}
