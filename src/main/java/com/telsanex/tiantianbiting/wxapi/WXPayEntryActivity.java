/*
 * Receives WeChat payment results, shows a toast for the outcome and closes. It creates and
 * registers its own API instance with WX_APP_ID. It handles the launch intent in onCreate and any
 * later intent in onNewIntent. Responses of any other type leave the activity open, and requests
 * are ignored.
 */
package com.telsanex.tiantianbiting.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.telsanex.tiantianbiting.utils.ApiConstant;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxapi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        wxapi = WXAPIFactory.createWXAPI(this, ApiConstant.WX_APP_ID, true);
        wxapi.registerApp(ApiConstant.WX_APP_ID);
        // The returned result is not checked, so an intent the SDK cannot handle leaves the
        // activity open.
        wxapi.handleIntent(getIntent(), this);
    }

    // 处理新传入的Intent
    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the latest intent when this instance is reused.
        setIntent(intent);
        wxapi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Logs every response, including ones of a type that is not a payment.
        Log.i("WXPay = ", resp.toString());


        // Only payment responses are acted on; others get no toast and no finish().
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (resp.errCode) {
                // ERR_COMM and every unlisted code show the same failure toast; only ERR_OK counts
                // as success.
                case BaseResp.ErrCode.ERR_COMM:
                    Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
                     finish();
                     break;
                case BaseResp.ErrCode.ERR_OK:
                    Toast.makeText(getApplicationContext(), "支付成功", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    Toast.makeText(getApplicationContext(), "支付取消", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                default:
                    Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
            }
        }
    }
}
