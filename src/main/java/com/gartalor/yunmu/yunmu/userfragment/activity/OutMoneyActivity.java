/*
 * Lets the user apply to cash out points. The available amount arrives as the "money" intent
 * extra, is shown, and is pre-filled into the editable amount. Tapping apply posts the entered
 * amount together with the stored login key. The server's "datas" text is shown as a toast
 * whatever the outcome, and the screen closes only on status "success". Network errors and cancels
 * are silent and leave the screen open.
 */
package com.gartalor.yunmu.yunmu.userfragment.activity;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.datas.Contents;
import com.gartalor.yunmu.yunmu.datas.RegisterSuccessOrFailData;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 积分提现：申请提现，提示服务器的答复
 */
public class OutMoneyActivity extends AppCompatActivity implements View.OnClickListener {

    protected RelativeLayout rlBack;//返回键
    protected TextView tvOutTotal;//可提现金额
    protected EditText etOutMoney;//提现金额
    protected Button btnOutApply;//申请提现

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_out_money);
        initView();
        // A missing extra gives null, which both views display as empty text.
        String money = getIntent().getStringExtra("money");
        tvOutTotal.setText(money);
        etOutMoney.setText(money);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_back) {
            finish();
        } else if (view.getId() == R.id.btn_out_apply) {
            // The typed text is passed on unchanged; the server's reply decides whether the amount
            // is accepted.
            applyCash(etOutMoney.getText().toString());
        }
    }

    //申请提现
    private void applyCash(String money) {
        SharedPreferences login = getSharedPreferences("login", MODE_PRIVATE);
        // Uri.encode escapes the amount so a space or '&' cannot split the query; for example, "1
        // 5" is sent as "1%205".
        String url = Contents.APPLY_POINTS_URL + login.getString("key", "") + "&money=" + Uri.encode(money);
        x.http().post(new RequestParams(url), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                RegisterSuccessOrFailData data = new Gson().fromJson(result, RegisterSuccessOrFailData.class);
                // The toast comes before the status check, so the server's failure messages are
                // shown as well.
                Toast.makeText(OutMoneyActivity.this, data.getDatas(), Toast.LENGTH_SHORT).show();
                if (data.getStatus().equals("success")) {
                    // Finishing only on success keeps a rejected amount on screen so it can be
                    // corrected and submitted again.
                    finish();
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
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        rlBack.setOnClickListener(this);
        tvOutTotal = (TextView) findViewById(R.id.tv_out_total);
        etOutMoney = (EditText) findViewById(R.id.et_out_money);
        btnOutApply = (Button) findViewById(R.id.btn_out_apply);
        btnOutApply.setOnClickListener(this);
    }
}
