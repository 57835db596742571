/*
 * Handles the WeChat SDK's result after a share: it shows a toast with the outcome, updates flags
 * in the "config" preferences and then closes itself. Both onCreate and onNewIntent hand the
 * incoming intent to the IWXAPI, which calls back into onResp with the result code.
 */
package ltd.cccx.zc.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import ltd.cccx.zc.util.SharePreUtil;
import ltd.cccx.zc.util.T;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Created in onCreate; onNewIntent uses it without a null check.
     */
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // handleIntent reads the WeChat result from the launching intent and calls onReq or onResp
        // on this handler.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the newer intent so a later getIntent returns this result rather than the one
        // that first launched the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }


    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                T.showToastShort(this,"分享成功");
                // A set "isInvite" flag is cleared here and "isShareSuccess" is left as it was;
                // otherwise "isShareSuccess" becomes true.
                if (SharePreUtil.getPreferences("config").getBoolean("isInvite")) {
                    SharePreUtil.getPreferences("config").putBoolean("isInvite", false);
                    finish();
                } else {
                    SharePreUtil.getPreferences("config").putBoolean("isShareSuccess",true);
                    finish();
                }
                break;
            // Failure, cancel and any unlisted code all set both flags to false.
            case BaseResp.ErrCode.ERR_COMM:
                T.showToastShort(this,"分享失败");
                SharePreUtil.getPreferences("config").putBoolean("isInvite", false);
                SharePreUtil.getPreferences("config").putBoolean("isShareSuccess",false);
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                T.showToastShort(this,"分享取消");
                SharePreUtil.getPreferences("config").putBoolean("isInvite", false);
                SharePreUtil.getPreferences("config").putBoolean("isShareSuccess",false);
                finish();
                break;
            default:
                T.showToastShort(this,"分享失败");
                SharePreUtil.getPreferences("config").putBoolean("isInvite", false);
                SharePreUtil.getPreferences("config").putBoolean("isShareSuccess",false);
                finish();
                break;
        }
    }
}
