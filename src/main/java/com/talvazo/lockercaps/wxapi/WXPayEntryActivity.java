/*
 * Receives WeChat's response intent and lets the WeChat API object parse it and call onResp.
 * RNAppPayModule's shared promise is resolved true only for a pay response whose errCode is
 * ERR_OK, and false for any other pay response. Other response types close the activity without
 * settling the promise.
 */
package com.talvazo.lockercaps.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talvazo.lockercaps.rnutils.RNAppPayModule;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat hands a payment's result to this activity; it settles the promise of the latest
 * wechatpay call with whether the payment went through.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, RNAppPayModule.APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see this response rather than
        // the first one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            RNAppPayModule.promise.resolve(resp.errCode == BaseResp.ErrCode.ERR_OK);
        }
        // Finishes for every response, whether it is a pay response or not.
        finish();
    }
}
