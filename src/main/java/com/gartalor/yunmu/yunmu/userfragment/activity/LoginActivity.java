/*
 * Signs a user in from the phone number and password fields, then saves the account data the other
 * screens read. getData checks both inputs and only then calls login. login posts them, parses the
 * reply with Gson and writes mobile, nickname, userid and key into the "login" preferences. It
 * then compares the user id with the one kept under "JPushUId" in the "jpush" preferences, and
 * calls bundUser when that stored id is empty or different. bundUser reads the key field, so login
 * must assign it before calling bundUser.
 */
package com.gartalor.yunmu.yunmu.userfragment.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.gartalor.yunmu.yunmu.datas.RegisterInformationData;
import com.gartalor.yunmu.yunmu.utils.CorrectOrError;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    protected EditText mEtPasswordLogin;
    protected TextView mTvFindpasswordLogin;
    protected EditText mEtPhoneRegister;
    protected TextView mTvCodeLogin;
    protected TextView mTvLoginLogin;
    protected TextView mTvBackRegisterLogin;
    protected ImageView mIvBackLoginLogin;
    /**
     * Filled by getData just before login runs; login reads these fields instead of taking
     * parameters.
     */
    private String phoneNumber;
    private String passWord;
    /**
     * Assigned from the login response and read by bundUser when it builds its request URL.
     */
    String key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_login);
        initView();
    }

    /**
     * Each failed check shows its own toast, so both can appear at once; login is reached only
     * when both checks pass.
     */
    private void getData() {
        phoneNumber = mEtPhoneRegister.getText().toString();
        boolean isMobileNO = CorrectOrError.isMobileNO(phoneNumber);
        if (!isMobileNO) {
            Toast.makeText(LoginActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
        }

        passWord = mEtPasswordLogin.getText().toString();
        boolean isLength = CorrectOrError.isLength(passWord);
        if (!isLength) {
            Toast.makeText(LoginActivity.this, "请输入正确的密码", Toast.LENGTH_SHORT).show();
        }

        if (isMobileNO && isLength) {
            login();
        }
    }

    //登录
    public void login() {
        // Sent as a form POST with mobile, password and a fixed client value of "android".
        String url = "https://www.farm-app.example/index.php?m=Api&c=Login&a=index";

        OkHttpUtils
                .post()
                .url(url)
                .addParams("mobile", phoneNumber)
                .addParams("password", passWord)
                .addParams("client", "android")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        RegisterInformationData registerInformationData = gson.fromJson(response, RegisterInformationData.class);
                        // Only the exact status "success" counts as a signed-in user; any other
                        // status shows the failure toast and keeps the screen open.
                        if (registerInformationData.getStatus().equals("success")) {
                            RegisterInformationData.DatasBean datas = registerInformationData.getDatas();
                            String mobile = datas.getMobile();//手机号
                            String nickname = datas.getNickname();
                            String userid = datas.getUserid();
                            key = datas.getKey();

                            // commit writes synchronously, so the key is stored before finish; the
                            // edit screens and the cash list read "key" from this same "login"
                            // file.
                            SharedPreferences login = getSharedPreferences("login", Context.MODE_PRIVATE);
                            SharedPreferences.Editor edit = login.edit();
                            edit.putString("mobile", mobile);
                            edit.putString("nickname", nickname);
                            edit.putString("userid", userid);
                            edit.putString("key", key);
                            Log.e("存储", "存储成功");
                            edit.commit();


                            // Three cases: an empty stored id stores the new one and binds; an
                            // equal id does nothing; a different id (stored "12", new "15")
                            // overwrites it with "15" and binds again.
                            SharedPreferences jpush = getSharedPreferences("jpush", MODE_PRIVATE);
                            JPushUId = jpush.getString("JPushUId", "");
                            if (JPushUId.length() == 0) {
                                SharedPreferences.Editor jpsuhEditor = jpush.edit();
                                jpsuhEditor.putString("JPushUId", userid);
                                jpsuhEditor.commit();
                                bundUser();
                            } else if (JPushUId.equals(userid)) {

                            } else {
                                //用户ID变化时重新绑定
                                SharedPreferences.Editor jpsuhEditor = jpush.edit();
                                jpsuhEditor.putString("JPushUId", userid);
                                jpsuhEditor.commit();
                                bundUser();
                            }

                            // Runs right after bundUser starts its request, without waiting for
                            // it, because that request is asynchronous.
                            finish();

                        } else {
                            Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Holds the id last read from the "jpush" preferences during a login response.
     */
    String JPushUId;

    //极光绑定用户信息
    private void bundUser() {
        SharedPreferences jpush = getSharedPreferences("jpush", MODE_PRIVATE);
        // An empty string comes back if no registration id was ever stored under "JPushRId".
        String JPushRId = jpush.getString("JPushRId", "");
        // The key and registration id are joined into the query string as they are.
        String JPushUrl = "https://www.farm-app.example/index.php?m=Api&c=Member&a=jpushRegistrationIDSave&key=" + key + "&Registration_id=" + JPushRId;
        Log.e("JPushUrl", "Registration_id=" + JPushRId);
        RequestParams requestParams = new RequestParams(JPushUrl);
        // The result is only logged, so a failed binding does not change what the user sees.
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("提交结果", "提交成功");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("onError", String.valueOf(ex.getMessage()));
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
        // Views are told apart by resource id; each of the four clickable views gets its own
        // branch.
        if (view.getId() == R.id.tv_findpasswords_login) { //用户忘记密码，找回密码界面
            Intent intent = new Intent(LoginActivity.this, FindPassWordActivity.class);
            startActivity(intent);
        } else if (view.getId() == R.id.tv_login_login) {  //用户点击登录按钮，发送登录信息
            getData();
        } else if (view.getId() == R.id.tv_backRegister_login) {//没有账号可以立即注册账号
            Intent intent = new Intent(LoginActivity.this, RegisterNextActivity.class);
            startActivity(intent);
        } else if (view.getId() == R.id.iv_back_login_login) {//返回键，返回上一页
            this.finish();
        }
    }

    private void initView() {
        mEtPasswordLogin = (EditText) findViewById(R.id.et_password_login);
        mTvFindpasswordLogin = (TextView) findViewById(R.id.tv_findpasswords_login);
        mTvFindpasswordLogin.setOnClickListener(this);
        mEtPhoneRegister = (EditText) findViewById(R.id.et_phone_register);
        mTvLoginLogin = (TextView) findViewById(R.id.tv_login_login);
        mTvLoginLogin.setOnClickListener(this);
        mTvBackRegisterLogin = (TextView) findViewById(R.id.tv_backRegister_login);
        mTvBackRegisterLogin.setOnClickListener(this);
        // Bound but given no click listener, so clicks on it never reach onClick.
        mTvCodeLogin = (TextView) findViewById(R.id.tv_code_login);
        mIvBackLoginLogin = (ImageView) findViewById(R.id.iv_back_login_login);
        mIvBackLoginLogin.setOnClickListener(this);
    }
}
