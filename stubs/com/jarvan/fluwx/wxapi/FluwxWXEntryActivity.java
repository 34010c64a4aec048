package com.jarvan.fluwx.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Small working replacement for the fluwx plugin's WeChat callback activity, which no registry
 * here serves: it hands its intent to the WeChat OpenSDK, keeps the answer that the SDK reads from
 * it for the Flutter side, and closes.
 */
public class FluwxWXEntryActivity extends Activity implements IWXAPIEventHandler {

    private BaseResp resp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        this.resp = resp;
    }

    /**
     * The answer that WeChat sent, as the SDK read it from the intent; null when there was none.
     */
    public BaseResp getResp() {
        return resp;
    }
}
