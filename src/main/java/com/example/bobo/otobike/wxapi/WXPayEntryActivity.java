/*
 * Receives WeChat SDK callbacks for this app: the activity builds an IWXAPI with the app key and
 * passes its launching intent, and any later intent, to the SDK, which calls back onReq or onResp.
 * onResp turns the result code into one of three broadcasts (success with extData, cancel, or
 * fail), shows a toast for cancel and fail, and closes the activity.
 */
package com.example.bobo.otobike.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.velvafen.framework.utils.LogUtil;
import com.velvafen.framework.utils.SystemUtils;
import com.velvafen.framework.utils.ToastUtils;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.config.Setting;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_pay);
        init();
    }

    public void init() {
        api = WXAPIFactory.createWXAPI(this, Setting.WX_APP_KEY);
        api.handleIntent(getIntent(), this);
    }
    /**
     * Intents re-delivered to this activity must also reach the SDK, and setIntent keeps getIntent
     * in step with the newest one.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        LogUtil.e("on Req = " + req.openId);
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.e("onPayFinish, errCode = " + resp.errCode + "\n" + resp.errStr + "\n" + resp.openId + "\n" + resp.transaction);

        // Zero means success and -2 means the user cancelled; any other code is reported as
        // failure.
        if (resp.errCode == 0) {
            // extData stays null unless the response is a pay response, so the success broadcast
            // may carry a null value.
            String extData = null;
            // 5: pay response type
            if (resp.getType() == 5) {
                PayResp wxResp = (PayResp) resp;
                extData = wxResp.extData;
            }
            Bundle bundle = new Bundle();
            bundle.putString("extData", extData);
            SystemUtils.broadcast(this, "msg_wechat_success", bundle);
            finish();

        } else if (resp.errCode == -2) {
            ToastUtils.toast("您已取消支付");
            SystemUtils.broadcast(this, "msg_wechat_cancel");
            finish();
        }else {
            ToastUtils.toast("抱歉,未能调起微信支付");
            SystemUtils.broadcast(this, "msg_wechat_fail");
            finish();
        }

    }
}
