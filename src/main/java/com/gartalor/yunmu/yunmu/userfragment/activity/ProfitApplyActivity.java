/*
 * Shows the state of the user's income application, passed in as the "auth_income" extra, and lets
 * them submit a new application. setProfitState maps the state code to the button label once at
 * start. Each button tap sends a GET with the login key, and on "success" the label switches to
 * the pending text without re-reading the state from the server.
 */
package com.gartalor.yunmu.yunmu.userfragment.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.datas.RegisterSuccessOrFailData;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ProfitApplyActivity extends AppCompatActivity implements View.OnClickListener {

    protected ImageView mImgMoneyBack;
    protected Button mBtnGiveMoney;
    protected LinearLayout mActivityProfitApply;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_profit_apply);
        initView();

        // Must be non-null, because setProfitState calls equals on it right away.
        mAuth_income = getIntent().getStringExtra("auth_income");
        setProfitState();

    }

    private void setProfitState() {
        // Only the codes "0", "1" and "3" change the label; any other value, e.g. "2", keeps the
        // label set in the layout.
        if (mAuth_income.equals("0")){
            mBtnGiveMoney.setText("我要申请");
        }
        if (mAuth_income.equals("1")){
            mBtnGiveMoney.setText("审核中");
        }
        if (mAuth_income.equals("3")){
            mBtnGiveMoney.setText("审核未通过");
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.img_money_back){
            finish();
        }else if (view.getId()==R.id.btn_give_money){
            // The click is not gated on the current label, so every tap sends another request,
            // even while the label shows the pending state.
            postProfit();
        }
    }
    private String mAuth_income;
    private void postProfit() {
        SharedPreferences login = getSharedPreferences("login", MODE_PRIVATE);
        // Empty when nobody is logged in; the request is sent anyway.
        String key = login.getString("key", "");

        String url="https://www.agri-portal.example/index.php?m=Api&c=Member&a=authIncome&key="+key;
        RequestParams requestParams =new RequestParams(url);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                Gson gson = new Gson();

                final RegisterSuccessOrFailData registerSuccessOrFailData = gson.fromJson(result,RegisterSuccessOrFailData.class);
             String status = registerSuccessOrFailData.getStatus();
                // "success" and "fail" each show a toast. Any other status, and any network error,
                // produce no feedback and leave the label unchanged.
                if(status.equals("success")){
                    Toast.makeText(ProfitApplyActivity.this, "申请提交成功", Toast.LENGTH_SHORT).show();
                    mBtnGiveMoney.setText("审核中");
                }
                if(status.equals("fail")){
                    Toast.makeText(ProfitApplyActivity.this, "申请提交失败", Toast.LENGTH_SHORT).show();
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
        mImgMoneyBack = (ImageView) findViewById(R.id.img_money_back);
        mImgMoneyBack.setOnClickListener(this);
        mBtnGiveMoney = (Button) findViewById(R.id.btn_give_money);
        mBtnGiveMoney.setOnClickListener(this);
        mActivityProfitApply = (LinearLayout) findViewById(R.id.activity_profit_apply);
    }
}
