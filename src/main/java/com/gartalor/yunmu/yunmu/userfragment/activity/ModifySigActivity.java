/*
 * Edits the user's signature text. Pressing OK takes the key from the "login" preferences and
 * sends a fieldUpdate GET with field=intro. Unlike the nickname screen, it waits for the server:
 * only a "success" status stores the text under "sig" in "login", returns it with result code 2
 * and closes the screen. A failed status or a network error shows a toast and keeps the screen
 * open so the user can try again.
 */
package com.gartalor.yunmu.yunmu.userfragment.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.datas.RegisterSuccessOrFailData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ModifySigActivity extends AppCompatActivity implements View.OnClickListener {

    protected ImageView mImgEditBackSig;
    protected TextView mTvNameSig;
    protected EditText mEtContextSig;
    protected TextView mTvSigNo;
    protected TextView mTvSigOk;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_modify_sig);
        initView();
    }


    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.img_edit_back_sig) {
            finish();
        } else if (view.getId() == R.id.tv_sig_no) {
            finish();
        } else if (view.getId() == R.id.tv_sig_ok) {
            // Declared final so the anonymous callback can use it after the request returns.
            final String sig = mEtContextSig.getText().toString();
            SharedPreferences login = getSharedPreferences("login", MODE_PRIVATE);
            String key = login.getString("key", "");

            // Nothing else happens here; saving, returning the result and finishing all wait for
            // the callback.
            setSig(key, sig);

        }
    }

    private void setSig(String key, final String sig) {
        String content = null;
        try {
            // Encoded so text with spaces or symbols fits in the query, for example "a b" becomes
            // "a+b".
            content = URLEncoder.encode(sig, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String path = "https://www.farm-app.example/index.php?m=Api&c=Member&a=fieldUpdate&key=" + key + "&field=intro&val=" + content;
        RequestParams requestParams = new RequestParams(path);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                RegisterSuccessOrFailData registerSuccessOrFailData = gson.fromJson(result, RegisterSuccessOrFailData.class);
                // The status string must be exactly "success"; anything else goes to the failure
                // toast.
                if (registerSuccessOrFailData.getStatus().equals("success")) {
                    Toast.makeText(ModifySigActivity.this, "修改成功", Toast.LENGTH_SHORT).show();

                    SharedPreferences login = getSharedPreferences("login", MODE_PRIVATE);
                    SharedPreferences.Editor edit = login.edit();
                    // Stored locally so other screens can read the new signature without asking
                    // the server.
                    edit.putString("sig",sig);
                    edit.commit();

                    //将用户输入的内容回传给上一页面
                    Intent intent = new Intent();
                    intent.putExtra("sig", sig);
                    // Result code 2 with extra "sig" is what the calling screen receives on a
                    // successful change.
                    setResult(2, intent);
                    finish();
                } else {
                    Toast.makeText(ModifySigActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Shown for network failures; the screen stays open with the text still entered.
                Toast.makeText(ModifySigActivity.this, "网络异常，请检查网络!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void initView() {
        mImgEditBackSig = (ImageView) findViewById(R.id.img_edit_back_sig);
        mImgEditBackSig.setOnClickListener(this);
        mTvNameSig = (TextView) findViewById(R.id.tv_name_sig);
        mEtContextSig = (EditText) findViewById(R.id.et_context_sig);
        mTvSigNo = (TextView) findViewById(R.id.tv_sig_no);
        mTvSigNo.setOnClickListener(this);
        mTvSigOk = (TextView) findViewById(R.id.tv_sig_ok);
        mTvSigOk.setOnClickListener(this);
    }
}
