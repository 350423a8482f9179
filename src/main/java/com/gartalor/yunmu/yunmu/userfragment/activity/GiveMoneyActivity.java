/*
 * Turns the user's income setting on or off. The current state arrives as the "is_income" string
 * extra ("on" or "off"), and setBtnState labels the button with the opposite action. A tap sends
 * the requested new state and the stored login key in a GET request. Only a success reply shows
 * the reply's data as a toast, flips mIs_income and relabels the button, so the label follows the
 * last state the server confirmed.
 */
package com.gartalor.yunmu.yunmu.userfragment.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.datas.SetIncomeData;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GiveMoneyActivity extends AppCompatActivity implements View.OnClickListener {

    protected ImageView mImgMoneyBack;
    protected Button mBtnGiveMoney;
    protected LinearLayout mActivityGiveMoney;
    /**
     * Last confirmed state. Callers must pass "on" or "off"; any other non-null value keeps the
     * layout's label and makes taps send nothing.
     */
    private String mIs_income;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_give_money);
        initView();

        Intent intent = getIntent();
        mIs_income = intent.getStringExtra("is_income");
        Log.e("mIs_income", mIs_income);
        setBtnState();

    }

    private void setBtnState() {
        // "on" labels the button with the turn-off action and "off" with the turn-on action, each
        // naming the next state a tap requests.
        if (mIs_income.equals("on")) {
            mBtnGiveMoney.setText("关闭收益");
        }
        if (mIs_income.equals("off")) {
            mBtnGiveMoney.setText("开启收益");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_money_back) {
            finish();
        } else if (v.getId() == R.id.btn_give_money) {

            SharedPreferences login = getSharedPreferences("login", MODE_PRIVATE);
            String key = login.getString("key", "");

            // Requests the opposite of the current state; mIs_income changes only on a success
            // reply, so repeated taps before a reply all send the same target.
            if (mIs_income.equals("on")) {
                setIncome(key, "off");
            } else if (mIs_income.equals("off")) {
                setIncome(key, "on");
            }


        }
    }

    /**
     * type becomes the type query parameter next to the key, and the reply is parsed into
     * SetIncomeData.
     */
    private void setIncome(String key, final String type) {
        String url = "https://api.example/index.php?m=Api&c=Member&a=setIncome&key=" + key + "&type=" + type;
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                SetIncomeData setIncomeData = gson.fromJson(result, SetIncomeData.class);
                if (setIncomeData.getStatus().equals("success")) {
                    // The toast shows whatever toString of the reply's data returns.
                    Toast.makeText(GiveMoneyActivity.this, setIncomeData.getDatas().toString(), Toast.LENGTH_SHORT).show();

                    // The flip reads mIs_income rather than type, so each success reply toggles
                    // the stored state and label once.
                    if (mIs_income.equals("on")) {
                        mBtnGiveMoney.setText("开启收益");
                        mIs_income = "off";
                    } else if (mIs_income.equals("off")) {
                        mBtnGiveMoney.setText("关闭收益");
                        mIs_income = "on";
                    }
                }

            }

            // Failures and cancellation show nothing and leave the state and label unchanged.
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
        mActivityGiveMoney = (LinearLayout) findViewById(R.id.activity_give_money);
    }

}
