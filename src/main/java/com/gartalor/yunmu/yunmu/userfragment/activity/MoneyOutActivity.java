/*
 * Shows the user's cash-out summary: balance, withdrawable amount, amount under review, current
 * points and a server hint, all loaded from the getCashInfo endpoint with the session key read
 * from the "login" preferences. onCreate reads the key and binds the views before the first
 * request, and onResume requests again so the figures refresh whenever the screen comes back to
 * the front. Each successful response is copied into instance fields, and onClick later reads
 * those fields to choose where the detail row and the withdraw button lead.
 */
package com.gartalor.yunmu.yunmu.userfragment.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.datas.PointsDetailData;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 云木财富
 */

public class MoneyOutActivity extends AppCompatActivity implements View.OnClickListener {

    protected RelativeLayout rlBack;//返回键
    protected TextView tvMoneys;
    protected TextView tvOne;
    protected TextView tvMoneytotal;//可提现金额
    protected LinearLayout llDetail;//财富
    protected TextView tvPoints;//当前积分
    protected TextView tvMoney;//审核中金额
    protected TextView tvHint;//提示
    protected Button btnOutmoney;//提现
    /**
     * Session key from the "login" preferences, or an empty string when none is stored; it is
     * appended to the request URL.
     */
    private String key;
    /**
     * Kept as the server's string and parsed with Integer.valueOf wherever it is compared with
     * min_points.
     */
    private String member_points;//当前积分
    private int min_points;//最低提现积分
    /**
     * Until the first successful response these fields hold Java defaults (null, 0, false); a
     * withdraw tap before that finds is_wx_bind false and opens UnbindActivity.
     */
    private double member_money;//用户余额
    private int sum_money;//可提现余额
    private int audit_money;//审核中余额
    private String note_str;//备注
    private boolean is_wx_bind;//用户是否绑定微信 true=已绑定 false=未绑定

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_points_money);
        // The key must be read before getPointsDetail runs, because the request URL is built from
        // it.
        SharedPreferences sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
        key = sharedPreferences.getString("key", "");
        initView();

        //请求网络，加载数据
        getPointsDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so a fresh launch sends two requests, and the
        // later response overwrites the fields again.
        getPointsDetail();

    }

    /**
     * 请求网络，加载数据
     */
    public void getPointsDetail() {
        //请求服务器，获取提现信息
        String url = "https://www.app-server.example/index.php?m=Api&c=Member&a=getCashInfo&key=" + key;
        RequestParams requestParams = new RequestParams(url);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            //请求成功的回调
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                PointsDetailData pointsDetailData = gson.fromJson(result, PointsDetailData.class);

                String status = pointsDetailData.getStatus();
                // Any other status leaves the fields and the views as they were.
                if (status.equals("success")) {
                    PointsDetailData.DatasBean datas = pointsDetailData.getDatas();
                    audit_money = datas.getAudit_money();
                    is_wx_bind = datas.isIs_wx_bind();
                    member_money = datas.getMember_money();
                    member_points = datas.getMember_points();
                    min_points = datas.getMin_points();
                    note_str = datas.getNote_str();
                    sum_money = datas.getSum_money();


                    tvMoneys.setText(String.valueOf(member_money));
                    tvMoneytotal.setText(String.valueOf(sum_money));
                    tvPoints.setText(member_points);
                    tvMoney.setText(String.valueOf(audit_money));
                    tvHint.setText(note_str);
                    // Example: points "150" with a minimum of 100 gives the shape_yes background
                    // and "积分提现"; points "80" gives shape_no and "最低提现积分100". Only the look of the
                    // button changes here; onClick repeats the comparison itself.
                    if (Integer.valueOf(member_points) >= min_points) {
                        btnOutmoney.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_yes));
                        btnOutmoney.setText("积分提现");
                    } else {
                        btnOutmoney.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_no));
                        btnOutmoney.setText("最低提现积分" + min_points);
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


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_back) {//返回
            finish();
        } else if (view.getId() == R.id.ll_detail) {//财富明细
            Intent intent = new Intent(this, MoneyDetail.class);
            // The withdrawable amount is passed to the detail screen as a string extra under
            // "moneys".
            String moneys = String.valueOf(sum_money);
            intent.putExtra("moneys", moneys);
            startActivity(intent);
        } else if (view.getId() == R.id.btn_outmoney) {


            // The binding is checked first, so an unbound user goes to UnbindActivity whatever
            // their points; a bound user with enough points goes to OutMoneyActivity, and a bound
            // user below the minimum is not sent anywhere.
            if (is_wx_bind) {
                if (Integer.valueOf(member_points) >= min_points) {
                    Intent intent = new Intent(this, OutMoneyActivity.class);
                    // The cast drops the fraction, so a balance of 12.8 is passed on as "12".
                    int money = (int) member_money;

                    intent.putExtra("money", String.valueOf(money));
                    startActivity(intent);
                } else if (!is_wx_bind) {
                    btnOutmoney.setClickable(false);
                }
            } else if (!is_wx_bind) {
                Intent intent = new Intent(this, UnbindActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Must run after setContentView; the three views that get this activity as their listener
        // are the three ids onClick handles.
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        rlBack.setOnClickListener(this);
        tvMoneys = (TextView) findViewById(R.id.tv_moneys);
        tvOne = (TextView) findViewById(R.id.tv_one);
        tvMoneytotal = (TextView) findViewById(R.id.tv_moneytotal);

        llDetail = (LinearLayout) findViewById(R.id.ll_detail);
        llDetail.setOnClickListener(this);
        tvPoints = (TextView) findViewById(R.id.tv_points);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        tvHint = (TextView) findViewById(R.id.tv_hint);
        btnOutmoney = (Button) findViewById(R.id.btn_outmoney);
        btnOutmoney.setOnClickListener(this);
    }
}
