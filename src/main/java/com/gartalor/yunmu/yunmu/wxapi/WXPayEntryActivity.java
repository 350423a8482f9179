/*
 * Receives WeChat SDK callbacks for payment results and shows the outcome as a toast. Both
 * onCreate and onNewIntent hand the current intent to the IWXAPI, which calls back onReq or onResp
 * on this activity.
 */
package com.gartalor.yunmu.yunmu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.gartalor.yunmu.yunmu.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private String APP_ID = "YOUR_WECHAT_APP_ID";
    private IWXAPI api;
    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.empty);

        api =WXAPIFactory.createWXAPI(this,APP_ID);
        api.handleIntent(getIntent(),this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that getIntent matches what is passed to handleIntent.
        setIntent(intent);
        api.handleIntent(intent,this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses are handled. The activity closes, then a toast reports success for
        // code 0, cancellation for -2 and an error for -1; other codes show no message.
        if(resp.getType()== ConstantsAPI.COMMAND_PAY_BY_WX){
            int errCord = resp.errCode;
            finish();
            if(errCord==0){
                Toast.makeText(this,"支付成功",Toast.LENGTH_SHORT).show();
            }else if(errCord==-2){
                Toast.makeText(this,"取消支付",Toast.LENGTH_SHORT).show();
            }else if(errCord==-1){
                Toast.makeText(this,"错误",Toast.LENGTH_SHORT).show();
            }
            finish();

        }
    }
}
