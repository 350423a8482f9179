/*
 * Account settings screen that shows the stored mobile number, starts a phone change or an
 * SMS-code password change, and binds or unbinds a WeChat login through a switch. The "login"
 * SharedPreferences supply the mobile number and the key, and the key identifies the user in every
 * server request's query string. At creation, initView asks the server for the current bind state,
 * which sets wx_bind and then the switch. The switch listener compares later toggles with wx_bind
 * to choose between an unbind confirmation and a ShareSDK WeChat authorization that feeds bindWX.
 * Network callbacks change wx_bind only on success; otherwise they move the switch back.
 */
package com.gartalor.yunmu.yunmu.userfragment.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.datas.BindWXData;
import com.gartalor.yunmu.yunmu.datas.RegisterSuccessOrFailData;
import com.gartalor.yunmu.yunmu.datas.UnBindWXData;
import com.gartalor.yunmu.yunmu.datas.WXMessageData;
import com.gartalor.yunmu.yunmu.utils.CustomSwitch;
import com.gartalor.yunmu.yunmu.utils.SelfDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class NumberActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    protected ImageView mImgNumberBack;
    protected TextView mTvPhonNumberNumber;
    protected ImageView mImgPhonNumberNumber;
    protected RelativeLayout mRlPhonNumberNumber;
    protected ImageView mImgNumber;
    protected RelativeLayout mRlPassWordNumber;
    protected TextView mTvNumPhone;
    protected TextView tvName;
    protected CustomSwitch swtBtn;

    /**
     * Read in onCreate and read again in onResume, so a number saved by another screen shows when
     * the user returns here.
     */
    private String mMobile;
    /**
     * Read once in onCreate; bindWX and unbindWX put it into their query strings.
     */
    private String mKey;
    /**
     * Last bind state confirmed by the server; onCheckedChanged compares the switch against it to
     * tell code-driven changes from user toggles.
     */
    private boolean wx_bind;
    private String wx_nick;
    /**
     * openid, unionid and nick are filled by the WeChat authorization callback just before bindWX
     * sends them; nick is the URL-encoded form of userName.
     */
    private String openid;
    private String unionid;
    private String userName;
    private String nick;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_number);
        //微信登陆初始化
        ShareSDK.initSDK(getBaseContext());
        initView();
        // The key is read into mKey only after initView has run, so getWxBind reads the key from
        // preferences itself rather than from this field.
        SharedPreferences login = getSharedPreferences("login", MODE_PRIVATE);
        mMobile = login.getString("mobile", "");
        mKey = login.getString("key", "");
        Log.e("mMobile", mMobile);
    }

    @Override
    protected void onResume() {
        SharedPreferences login = getSharedPreferences("login", MODE_PRIVATE);
        mMobile = login.getString("mobile", "");
        // Refreshes the displayed number on every return to the screen, not only on first
        // creation.
        mTvPhonNumberNumber.setText(mMobile);
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id: back closes the screen, the phone row opens
        // MotifiPhoneNumActivity, and the password row asks for confirmation before any code is
        // sent.
        if (view.getId() == R.id.img_number_back) {
            finish();

        } else if (view.getId() == R.id.rl_phonNumber_number) {
            Intent intent = new Intent(this, MotifiPhoneNumActivity.class);
            startActivity(intent);

            //修改登录密码，发送验证码
        } else if (view.getId() == R.id.rl_passWord_number) {
            // The message names the number the code will go to; confirming calls getCode and then
            // closes the dialog, while cancelling only closes it.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("修改登录密码");
            builder.setMessage("将给手机" + mMobile + "发送验证码");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    getCode();
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();
                }
            });
            builder.create().show();
        }

    }

    //获取验证码的请求
    private void getCode() {
        // Sends a GET with the key. Only a "success" status opens MoyifiPassWordActivity; any
        // other status leaves the screen unchanged, and a network error shows a toast.
        SharedPreferences login = getSharedPreferences("login", MODE_PRIVATE);
        String key = login.getString("key", "");
        String url = "https://www.farmapi.example/index.php" + "?m=Api&c=Member&a=mobileCodeSendForPass" +
                "&key=" + key;
        RequestParams requestParams = new RequestParams(url);

        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                RegisterSuccessOrFailData registerSuccessOrFailData = gson.fromJson(result, RegisterSuccessOrFailData.class);
                Log.e("gson", registerSuccessOrFailData.getStatus());
                if (registerSuccessOrFailData.getStatus().equals("success")) {
                    Log.e("gson", registerSuccessOrFailData.getStatus());
                    Intent intent = new Intent(NumberActivity.this, MoyifiPassWordActivity.class);
                    startActivity(intent);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("onError", String.valueOf(ex.getMessage()));
                Toast.makeText(NumberActivity.this, "网络异常，请检查网络!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void initView() {
        mImgNumberBack = (ImageView) findViewById(R.id.img_number_back);
        mImgNumberBack.setOnClickListener(this);
        mTvPhonNumberNumber = (TextView) findViewById(R.id.tv_phonNumber_number);
        mImgPhonNumberNumber = (ImageView) findViewById(R.id.img_phonNumber_number);
        mRlPhonNumberNumber = (RelativeLayout) findViewById(R.id.rl_phonNumber_number);
        mRlPhonNumberNumber.setOnClickListener(this);
        mImgNumber = (ImageView) findViewById(R.id.img_number);
        mRlPassWordNumber = (RelativeLayout) findViewById(R.id.rl_passWord_number);
        mRlPassWordNumber.setOnClickListener(this);
        mTvNumPhone = (TextView) findViewById(R.id.tv_num_phone);
        tvName = (TextView) findViewById(R.id.tv_name);
        swtBtn = (CustomSwitch) findViewById(R.id.swt_btn);
        // Set before the listener is attached, so this initial state fires no callback; getWxBind
        // later corrects it asynchronously.
        swtBtn.setChecked(false);
        swtBtn.setOnCheckedChangeListener(this);
        //获取微信绑定
        getWxBind();


    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Every setChecked the code makes matches wx_bind at that moment, so it returns here.
        // Example: bound (wx_bind true) and the user turns the switch off, so isChecked false
        // differs from true and the unbind dialog opens.
        if (isChecked == wx_bind) return;//代码自己设置的状态，不是用户切换
        // wx_bind true means the user just turned the switch off. Cancelling puts the switch back
        // on, which the guard above ignores because it matches wx_bind again.
        if (wx_bind) {
            final SelfDialog selfDialog = new SelfDialog(this);
            selfDialog.setTitle("提示");
            selfDialog.setMessage("确定要解除绑定吗");
            selfDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    unbindWX();
                    selfDialog.dismiss();
                }
            });
            selfDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    swtBtn.setChecked(true);
                    selfDialog.dismiss();
                }
            });
            selfDialog.show();
        } else if (!wx_bind) {
            // The switch was turned on while unbound, so a WeChat authorization starts and the
            // switch stays on until a callback reverts it.
            Toast.makeText(this, "正在调起微信登陆，请稍等…", Toast.LENGTH_SHORT).show();
            login();
        }

    }

    private void login() {
        // On success, onComplete reads the name, openid and unionid from the platform's stored
        // data and chains into bindWX. On error or cancel, it toasts and turns the switch off;
        // because wx_bind is still false, the guard ignores that change.
        Platform plat = ShareSDK.getPlatform(this, Wechat.NAME);

        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                userName = platform.getDb().getUserName();
                try {
                    // Encoded because bindWX appends nick unescaped to its query string; a name
                    // with spaces or Chinese characters becomes percent-escapes.
                    nick = URLEncoder.encode(userName, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                openid = platform.getDb().get("openid");
                unionid = platform.getDb().get("unionid");
                //绑定微信
                bindWX();
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Toast.makeText(NumberActivity.this, "登陆失败", Toast.LENGTH_SHORT).show();

                swtBtn.setChecked(false);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Toast.makeText(NumberActivity.this, "取消登陆", Toast.LENGTH_SHORT).show();
                swtBtn.setChecked(false);
            }
        });
        plat.authorize();

    }

    //获取是否绑定微信
    public void getWxBind() {
        // Sends a POST with the key. A network error or a non-success status is ignored, so the
        // switch stays off as set in initView.
        SharedPreferences login = getSharedPreferences("login", MODE_PRIVATE);
        String key = login.getString("key", "");
        String url = "https://www.farmapi.example/index.php" + "?m=Api&c=Member&a=getOAuthBind" +
                "&key=" + key;
        RequestParams requestParams = new RequestParams(url);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                WXMessageData wxMessageData = gson.fromJson(result, WXMessageData.class);
                if (wxMessageData.getStatus().equals("success")) {
                    WXMessageData.DatasBean datas = wxMessageData.getDatas();
                    // wx_bind must be set before setChecked. If the order were reversed, a bound
                    // account would flip the switch on while wx_bind was still false, and the
                    // listener would treat it as a user toggle and launch login().
                    wx_bind = datas.isWx_bind();
                    Log.e("wx_bind=", wx_bind + "");
                    wx_nick = datas.getWx_nick();
                    if (wx_bind) {
                        // Shows the bound nickname in parentheses, e.g. "(name)".
                        tvName.setText("(" + wx_nick + ")");
                        swtBtn.setChecked(true);
                    } else if (!wx_bind) {
                        swtBtn.setChecked(false);
                    }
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

    //绑定微信
    public void bindWX() {

        // Builds the bind request from mKey and the authorization results. Only nick was encoded;
        // openid and unionid are appended as returned.
        String url = "https://www.farmapi.example/index.php" + "?m=Api&c=Member&a=wxOAuthBind" +
                "&key=" + mKey +
                "&openid=" + openid +
                "&unionid=" + unionid +
                "&nick=" + nick;
        RequestParams requestParams = new RequestParams(url);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                BindWXData bindWXData = gson.fromJson(result, BindWXData.class);
                String status = bindWXData.getStatus();
                // The switch is already on from the user's toggle, so success only updates wx_bind
                // to keep the guard in step. The plain userName, not the encoded nick, is
                // displayed.
                if (status.equals("success")) {
                    String datas = bindWXData.getDatas();
                    tvName.setText("(" + userName + ")");
                    wx_bind = true;
                    Toast.makeText(NumberActivity.this, datas, Toast.LENGTH_SHORT).show();
                } else if (status.equals("fail")) {
                    swtBtn.setChecked(false);
                    String error = bindWXData.getError();
                    Toast.makeText(NumberActivity.this, error, Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(NumberActivity.this, "网络异常，请检查网络!", Toast.LENGTH_SHORT).show();
                // A network failure reverts the switch; wx_bind is still false, so the listener
                // ignores the change.
                swtBtn.setChecked(false);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }
    //解绑微信
    public void unbindWX() {
        // Only the key is sent. On success, the nickname label and wx_bind are cleared, and the
        // switch stays off as the user left it.
        String url = "https://www.farmapi.example/index.php" + "?m=Api&c=Member&a=wxOAuthUnbind" +
                "&key=" + mKey;
        RequestParams requestParams = new RequestParams(url);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                UnBindWXData unBindWXData = gson.fromJson(result, UnBindWXData.class);
                if (unBindWXData.getStatus().equals("success")) {
                    String datas = unBindWXData.getDatas();
                    tvName.setText("");
                    wx_bind = false;
                    Toast.makeText(NumberActivity.this, datas, Toast.LENGTH_SHORT).show();
                } else {
                    // Any status other than "success" restores the switch to on and shows the
                    // server's datas text. wx_bind is still true, so the guard swallows this
                    // change.
                    swtBtn.setChecked(true);
                    Toast.makeText(NumberActivity.this, unBindWXData.getDatas(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(NumberActivity.this, "网络异常，请检查网络!", Toast.LENGTH_SHORT).show();
                // A network failure likewise restores the switch to on without reopening the
                // confirmation dialog.
                swtBtn.setChecked(true);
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
