/*
 * Sets a new password. The mobile number and captcha arrive as intent extras, and the password
 * comes from two input fields. When both fields match, the three values are posted to the
 * password-update endpoint with xUtils. Gson parses the reply into RegisterSuccessOrFailData, and
 * a status of "success" shows a toast and opens LoginActivity.
 */
package com.gartalor.yunmu.yunmu.userfragment.activity;

import android.content.Intent;
import android.os.Bundle;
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

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UpdatePassActivity extends AppCompatActivity implements View.OnClickListener{
    protected EditText mEtPasswordFindpass;
    protected EditText mEtConfirmPasswordFindpass;
    protected TextView mTvLoginFindpassLogin;
    protected ImageView mIvBackFindpass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_find_pass_login);
        initView();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_login_findpassLogin) {
            checkPassWord();
        } else if (view.getId() == R.id.iv_back_findpass) {
            finish();
        }
    }

    private void checkPassWord() {
        // The extras are read again on each tap. If the launching screen did not supply them, they
        // are null and are still passed to addBodyParameter.
        String mobile = getIntent().getStringExtra("mobile");
        String captcha = getIntent().getStringExtra("captcha");

        String confirmPass = mEtConfirmPasswordFindpass.getText().toString();
        String passWord = mEtPasswordFindpass.getText().toString();
        // String.equals compares exact contents, so two empty fields also match and are sent. When
        // the fields differ, nothing is sent and no message is shown.
        if (confirmPass.equals(passWord)) {

            String url = "https://www.app-server.example/index.php?m=Api&c=Login&a=passUpdate";
            Log.e("passEorld", url);
            RequestParams requestParams = new RequestParams(url);
            requestParams.addBodyParameter("mobile", mobile);
            requestParams.addBodyParameter("captcha", captcha);
            requestParams.addBodyParameter("password", passWord);
            Log.e("failData", "" + mobile);
            // xUtils delivers CommonCallback methods on the main thread, which lets onSuccess show
            // toasts and start activities directly.
            x.http().post(requestParams, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {

                    Log.e("failDataResult", result);
                    Gson gson = new Gson();
                    RegisterSuccessOrFailData registerSuccessOrFailData = gson.fromJson(result, RegisterSuccessOrFailData.class);
                    // The status is compared with "success" literally. Any other value, including
                    // a different letter case, leads to the failure toast.
                    String status = registerSuccessOrFailData.getStatus();
                    Log.e("failData", registerSuccessOrFailData.getDatas() + "");
                    if (status.equals("success")) {
                        Toast.makeText(UpdatePassActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(UpdatePassActivity.this, LoginActivity.class);
                        Log.e("信息", registerSuccessOrFailData.getDatas() + "+++" + status);
                        // LoginActivity is started on top of this screen. This screen is not
                        // finished, so it stays in the back stack.
                        startActivity(intent);
                    } else {
                        Toast.makeText(UpdatePassActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                        Log.e("信息", registerSuccessOrFailData.getDatas() + "+++" + status);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Request errors are only logged; the user sees no toast.
                    Log.e("onError", "" + ex.getMessage());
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

    private void initView() {
        mEtPasswordFindpass = (EditText) findViewById(R.id.et_password_findpass);
        mEtConfirmPasswordFindpass = (EditText) findViewById(R.id.et_confirmPassword_findpass);
        mTvLoginFindpassLogin = (TextView) findViewById(R.id.tv_login_findpassLogin);
        mTvLoginFindpassLogin.setOnClickListener(this);
        mIvBackFindpass = (ImageView) findViewById(R.id.iv_back_findpass);
        mIvBackFindpass.setOnClickListener(this);
    }
}
