package ltd.cccx.zc.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import ltd.cccx.zc.util.SharePreUtil;
import ltd.cccx.zc.util.T;

/**
 * WeChat opens this screen with a pay result. A success marks the started top-up (isWxMoney) or
 * VIP purchase (isWxVip) as done for the screens that check it on resume; a success with neither
 * flag set is the deposit, and sets isToCard so the home screen opens the start screen. Every
 * result clears the request flags and finishes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            SharePreUtil config = SharePreUtil.getPreferences("config");
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                T.showToastShort(this, "支付成功");
                if (config.getBoolean("isWxMoney")) {
                    config.putBoolean("isWxMoneySuccess", true);
                }
                if (config.getBoolean("isWxVip")) {
                    config.putBoolean("isWxVipSuccess", true);
                }
                if (!config.getBoolean("isWxMoney") && !config.getBoolean("isWxVip")) {
                    config.putBoolean("isToCard", true);
                }
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                T.showToastShort(this, "支付取消");
            } else {
                T.showToastShort(this, "支付失败");
            }
            config.putBoolean("isWxMoney", false);
            config.putBoolean("isWxVip", false);
        }
        finish();
    }
}
