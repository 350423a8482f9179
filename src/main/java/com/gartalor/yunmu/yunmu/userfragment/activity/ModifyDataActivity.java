/*
 * Edits the user's nickname. Pressing OK reads the text, takes the key from the "login"
 * preferences and sends a fieldUpdate GET with field=nick. The entered text is handed back to the
 * caller with result code 1 and the screen finishes at once, without waiting for the server reply.
 * This screen does not write the nickname into the "login" preferences.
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

public class ModifyDataActivity extends AppCompatActivity implements View.OnClickListener {

    protected ImageView mImgEditBack;
    protected TextView mTvName;
    protected EditText mEtContext;
    protected TextView mTvDataNo;
    protected TextView mTvDataOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_modify_data);
        initView();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_edit_back) {
            finish();
        } else if (view.getId() == R.id.tv_data_no) {
            finish();

        } else if (view.getId() == R.id.tv_data_ok) {
            String nickname = mEtContext.getText().toString();
            SharedPreferences login = getSharedPreferences("login", MODE_PRIVATE);
            // An empty string is sent as the key when nobody has signed in.
            String key = login.getString("key", "");

            // Only starts the request; the lines below run before any reply arrives.
            setNickName(key, nickname);
            //将用户输入的内容回传给上一页面
            Intent intent = new Intent();
            intent.putExtra("content", nickname);
            // Result code 1 is what the caller sees for a nickname edit; the signature screen uses
            // 2.
            setResult(1, intent);
            finish();
        }
    }

    private void setNickName(String key, final String nickname) {
        // Stays null only if encoding throws; "utf-8" is a charset every Java platform supports.
        String content = null;
        try {
            // Encoding keeps spaces and symbols from breaking the query, for example "Tom Lee"
            // becomes "Tom+Lee".
            content = URLEncoder.encode(nickname, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String path = "https://www.farm-app.example/index.php?m=Api&c=Member&a=fieldUpdate&key=" + key + "&field=nick&val=" + content;
        RequestParams requestParams = new RequestParams(path);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                RegisterSuccessOrFailData registerSuccessOrFailData = gson.fromJson(result, RegisterSuccessOrFailData.class);
                // Any status other than "success" produces no message.
                if (registerSuccessOrFailData.getStatus().equals("success")) {
                    Toast.makeText(ModifyDataActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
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

    private void initView() {
        mImgEditBack = (ImageView) findViewById(R.id.img_edit_back);
        mImgEditBack.setOnClickListener(this);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mEtContext = (EditText) findViewById(R.id.et_context);
        mTvDataNo = (TextView) findViewById(R.id.tv_data_no);
        mTvDataNo.setOnClickListener(this);
        mTvDataOk = (TextView) findViewById(R.id.tv_data_ok);
        mTvDataOk.setOnClickListener(this);
    }
}
