/*
 * Changes the login password: the user types the captcha and a new password, and confirming sends
 * the session key, the captcha and the URI-encoded password to the passUpdate endpoint with GET.
 * On a "success" status a "修改成功" dialog appears and the screen finishes two seconds later; a
 * network error shows a toast. The resend link only shows a toast and sends no request.
 */
package com.gartalor.yunmu.yunmu.userfragment.activity;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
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

import java.util.Timer;
import java.util.TimerTask;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MoyifiPassWordActivity extends AppCompatActivity implements View.OnClickListener {

    protected ImageView mImgSetUpBack;//返回键
    protected EditText mEtYzCodeModify;//输入验证码
    protected TextView mTvAgainSendModify;//重新发送
    protected RelativeLayout mRlYzCodeMoyifi;//整体布局
    protected EditText mEtNewPassModifi;//输入新密码
    protected TextView mTvConfirmPassModifi;//确认更换
    protected TextView mTvSendedPassModifi;//显示手机号码
    /**
     * Session key from the "login" preferences, empty when none is stored.
     */
    private String mKey;
    private View popView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_moyifi_pass_word);
        initView();
        SharedPreferences sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
        mKey = sharedPreferences.getString("key", "");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_SetUp_back) {//返回
            this.finish();
        } else if (view.getId() == R.id.tv_againSend_modify) {//重新发送
            // Only a toast; no captcha request is made from this screen.
            Toast.makeText(this, "重新发送", Toast.LENGTH_SHORT).show();
        } else if (view.getId() == R.id.tv_confirmPass_modifi) {//确认更换
            modifyPassWord();
        }
    }

    /**
     * 更改密码
     */
    private void modifyPassWord() {
        // Both fields are sent as typed, with no local check for empty input.
        String code = mEtYzCodeModify.getText().toString();//输入的验证码
        String newPassWorld = mEtNewPassModifi.getText().toString();//新密码

        //密码需编码后再拼入地址
        String  url= "https://www.app-server.example/index.php?m=Api&c=Member&a=passUpdate&key=" + mKey + "&captcha=" + code + "&password=" + Uri.encode(newPassWorld);
        RequestParams requestParams = new RequestParams(url);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                RegisterSuccessOrFailData registerSuccessOrFailData = gson.fromJson(result, RegisterSuccessOrFailData.class);
                String status = registerSuccessOrFailData.getStatus();
                Log.e("registera", status + "");
                // Any status other than "success" gives no message; it only reaches the log above.
                if (registerSuccessOrFailData.getStatus().equals("success")) {
                    //弹出popupWindow一样的对话框提醒用户更改密码成功
                    getPopupwindow();

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("onError", String.valueOf(ex.getMessage()));
                Toast.makeText(MoyifiPassWordActivity.this, "网络异常，请检查网络!", Toast.LENGTH_SHORT).show();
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
     * 弹出更改密码成功
     */

    private void getPopupwindow() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("修改成功");
        final AlertDialog dialog = builder.create();

        dialog.show();
        // The size is applied after show(), once the dialog window exists; 480 by 280 is in
        // pixels.
        dialog.getWindow().setLayout(480,280);
        //两秒后finish当前页面
        Timer timer = new Timer();
        // The task runs on the Timer's background thread and calls finish() 2000 ms after the
        // dialog appears.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                finish();
            }
        }, 2 * 1000);
    }

    /**
     * 初始化界面
     */
    private void initView() {
        // Back, resend and confirm get click listeners, matching the three ids onClick handles;
        // the other views are only bound.
        mImgSetUpBack = (ImageView) findViewById(R.id.img_SetUp_back);
        mImgSetUpBack.setOnClickListener(this);
        mEtYzCodeModify = (EditText) findViewById(R.id.et_yzCode_modify);
        mTvAgainSendModify = (TextView) findViewById(R.id.tv_againSend_modify);
        mTvAgainSendModify.setOnClickListener(this);
        mRlYzCodeMoyifi = (RelativeLayout) findViewById(R.id.rl_yzCode_moyifi);
        mEtNewPassModifi = (EditText) findViewById(R.id.et_newPass_modifi);
        mTvConfirmPassModifi = (TextView) findViewById(R.id.tv_confirmPass_modifi);
        mTvConfirmPassModifi.setOnClickListener(this);
        mTvSendedPassModifi = (TextView) findViewById(R.id.tv_sendedPass_modifi);
    }
}
