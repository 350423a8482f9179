/*
 * Lets the user pick WeChat Pay and pay for a subscription whose price and member id arrive as
 * intent extras. Tapping the WeChat row toggles the selection, and the pay button starts an order
 * request only while it is selected. A successful order response fills the appid…sign fields.
 * wxPay then copies them into a PayReq, hands it to the registered WeChat API and closes the
 * screen. showToast reuses one Toast field so that repeated prompts replace each other.
 */
package com.gartalor.yunmu.yunmu.homefragment.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.datas.WXPayData;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONObject;

//支付选择界面
public class PayActivity extends AppCompatActivity implements View.OnClickListener {

    protected ImageView mImgCanclePay;
    protected TextView mTvNumPay;
    protected ImageView mImgWxPay;
    protected RelativeLayout mRlWxPay;
    protected TextView mTvPayAll;
    protected LinearLayout mActivityPay;
    private IWXAPI wxapi;
    private String APP_ID = "YOUR_WECHAT_APP_ID";
    private String key;
    /**
     * isCheck and isStyle are always opposite: isCheck true means WeChat Pay is not selected, and
     * isStyle true means it is and payment may start.
     */
    boolean isCheck = true;
    boolean isStyle = false;
    String msg = "";
    private String appid;
    private String noncestr;
    private String packageX;
    private String partnerid;
    private String prepayid;
    private String sign;
    /**
     * Filled from the order response in getMessage and read in wxPay. The order between them
     * matters, because wxPay uses whatever these fields hold.
     */
    private int timestamp;
    /**
     * Kept so the previous message can be cancelled before a new one is shown.
     */
    private Toast toast;
    private String mId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_pay);
        //获取登录key
        SharedPreferences sharedPreferences = getSharedPreferences("login", Context.MODE_PRIVATE);
        key = sharedPreferences.getString("key", "");
        //注册微信支付
        wxapi = WXAPIFactory.createWXAPI(this, APP_ID, true);
        // Registration with the same app id happens before any request is sent in wxPay.
        wxapi.registerApp(APP_ID);
        initView();
        Intent intent = getIntent();
        String price = intent.getStringExtra("price");
        mTvNumPay.setText("￥" + price);
        // The member_id extra is sent as sc_id in the order request.
        mId = intent.getStringExtra("member_id");
    }

    //订单支付
    public void getMessage() {
        // The order request carries the stored login key, the sc_id from the intent, and
        // payment_code=Wxpay.
        String payUrl = "https://www.app-server.example/index.php?m=Api&c=Payment&a=ScOrder&key=" + key + "&sc_id=" + mId + "&payment_code=Wxpay";
        OkHttpUtils
                .get()
                .url(payUrl)
                .build()
                .execute(new StringCallback() {
                    // A failed order request shows nothing and leaves the screen open.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        WXPayData wxPayData = gson.fromJson(response, WXPayData.class);
                        // Only a status of "success" proceeds to payment. Any other status leaves
                        // the screen as it is.
                        if (wxPayData.getStatus().equals("success")) {
                            WXPayData.DatasBean datas = wxPayData.getDatas();
                            appid = datas.getAppid();
                            noncestr = datas.getNoncestr();
                            packageX = datas.getPackageX();
                            partnerid = datas.getPartnerid();
                            prepayid = datas.getPrepayid();
                            sign = datas.getSign();
                            timestamp = datas.getTimestamp();
                            //调用获取订单函数
                            wxPay(response);
                        }
                    }
                });
    }

    /**
     * 调用获取订单函数
     */
    private void wxPay(String result) {
        Toast.makeText(this, "获取订单中...", Toast.LENGTH_SHORT).show();
        try {
            // The same response is parsed again as raw JSON only to check whether it has a
            // top-level retcode. If it does, its retmsg is shown instead of paying.
            JSONObject json = new JSONObject(result);
            if (null != json && !json.has("retcode")) {
                PayReq reqData = new PayReq();
                // 应用APPID
                reqData.appId = appid;
                // 商户号
                reqData.partnerId = partnerid;
                // 预支付订单
                reqData.prepayId = prepayid;
                // 随机字符串
                reqData.nonceStr = noncestr;
                // 时间戳
                reqData.timeStamp = String.valueOf(timestamp);
                // 扩展字段
                reqData.packageValue = packageX;
                // 签名
                reqData.sign = sign;

                reqData.extData = "app data";

                wxapi.sendReq(reqData);
                // Closes this screen right after the request is handed to WeChat.
                finish();
            } else {
                Log.d("PAY_GET", "返回错误" + json.getString("retmsg"));
                Toast.makeText(this, "返回错误" + json.getString("retmsg"), Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            // JSON errors land here, including a retcode present without a retmsg, and their
            // message is shown.
            Log.e("PAY_GET", "异常：" + e.getMessage());
            Toast.makeText(this, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_cancle_pay:
                finish();
                break;
            case R.id.rl_wx_pay:
                // First tap: isCheck true, so the button is highlighted and payment is enabled.
                // Second tap: the button turns grey and payment is disabled again.
                if (isCheck) {
                    mTvPayAll.setBackgroundColor(Color.parseColor("#FFA42F"));
                    mImgWxPay.setImageResource(R.drawable.right_on);
                    isCheck = false;
                    isStyle = true;
                } else {
                    mTvPayAll.setBackgroundColor(Color.parseColor("#D9D9D9"));
                    mImgWxPay.setImageResource(R.drawable.right_off);
                    isCheck = true;
                    isStyle = false;
                }
                break;
            case R.id.tv_pay_all:
                // Payment starts only after the WeChat row has been selected. Otherwise the user
                // is prompted to choose a method.
                if (isStyle){
                    getMessage();
                }
                else {
                    msg = "请选择支付方式";
                    showToast();
                }
                break;
        }
    }

    //显示Toast，先取消上一个
    public void showToast() {
        // Cancelling the earlier toast means rapid taps show only the latest message instead of
        // queueing several.
        if (toast == null) {
            toast = Toast.makeText(getBaseContext(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.cancel();
            toast = Toast.makeText(getBaseContext(), msg, Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    private void initView() {
        mImgCanclePay = (ImageView) findViewById(R.id.img_cancle_pay);
        mImgCanclePay.setOnClickListener(this);
        mTvNumPay = (TextView) findViewById(R.id.tv_num_pay);
        mImgWxPay = (ImageView) findViewById(R.id.img_wx_pay);
        mRlWxPay = (RelativeLayout) findViewById(R.id.rl_wx_pay);
        mRlWxPay.setOnClickListener(this);
        mTvPayAll = (TextView) findViewById(R.id.tv_pay_all);
        mTvPayAll.setOnClickListener(this);
        mActivityPay = (LinearLayout) findViewById(R.id.activity_pay);
    }
}
