/*
 * Receives payment results sent back by WeChat. On creation, and on every new intent, the intent
 * goes to a WeChat API object built with WX_APPID, which calls onResp with the outcome. onResp
 * turns the error code into one of three messages, shows it as a toast and closes the activity.
 * DonateTest also reads these three constants when it builds and checks a signed order.
 */
package ej.easyjoy.multicalculator.cn.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import ej.easyjoy.multicalculator.cn.R;

/**
 * WeChat opens this activity with the result of a payment; it shows the result and finishes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    public static final String WX_APPID = "YOUR_WX_APPID";
    public static final String WX_MCHID = "YOUR_WX_MCHID";
    public static final String WX_KEY = "YOUR_WX_KEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, WX_APPID).handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the newest delivery when an existing instance
        // is reused instead of a new one being created.
        setIntent(intent);
        WXAPIFactory.createWXAPI(this, WX_APPID).handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Any code other than success or user cancel, including codes not listed, falls through to
        // the failure message.
        int text;
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            text = R.string.pay_ok;
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            text = R.string.pay_cancel;
        } else {
            text = R.string.pay_fail;
        }
        Toast.makeText(this, getString(text), Toast.LENGTH_SHORT).show();
        // Closing right after the toast means each delivered result produces exactly one message
        // and returns the user to the screen underneath.
        finish();
    }
}
