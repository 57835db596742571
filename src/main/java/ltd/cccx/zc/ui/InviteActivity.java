/*
 * Shows the user's invite code from UserUtil and asks the server for invite info, then fills the
 * content text from its "des" entry. The share button does nothing until that response has
 * arrived. After it arrives, the button sets a preference flag and sends the server's url, title
 * and des to a WeChat chat as a web-page message.
 */
package ltd.cccx.zc.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import ltd.cccx.zc.R;
import ltd.cccx.zc.common.ApiService;
import ltd.cccx.zc.support.BaseActivity;
import ltd.cccx.zc.util.MapUtil;
import ltd.cccx.zc.util.SharePreUtil;
import ltd.cccx.zc.util.UserUtil;

/**
 * Invite friends: the user's invite code, the server's invite text (inviteinfo title / des /
 * url) and a share of that page to a WeChat chat, marked as an invite for WXEntryActivity.
 */
public class InviteActivity extends BaseActivity {

    /**
     * Used both to create the IWXAPI and to register the app before each share.
     */
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Set by the inviteinfo callback; while it is null, share returns without doing anything.
     */
    private Map<String, Object> mInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        ((TextView) findViewById(R.id.tv_invite_code)).setText(UserUtil.getInviteCode());
        findViewById(R.id.tv_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.btn_share).setOnClickListener(v -> share());

        ApiService.inviteinfo(new ApiService.PostHttpCallback() {
            @Override
            public void onSuccess(Object data) {
                // The response is cast to a map; des, title and url are read from it.
                mInfo = (Map<String, Object>) data;
                ((TextView) findViewById(R.id.tv_invite_content)).setText(MapUtil.getString(mInfo.get("des")));
            }
        });
    }

    private void share() {
        if (mInfo == null) {
            return;
        }
        // The flag is written before sendReq, so it is already stored when the share result comes
        // back.
        SharePreUtil.getPreferences("config").putBoolean("isInvite", true);
        IWXAPI api = WXAPIFactory.createWXAPI(this, WX_APP_ID, false);
        api.registerApp(WX_APP_ID);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = MapUtil.getString(mInfo.get("url"));
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = MapUtil.getString(mInfo.get("title"));
        message.description = MapUtil.getString(mInfo.get("des"));
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp makes each request's transaction id different, and the "invite" prefix
        // marks what kind of request it is.
        req.transaction = "invite" + System.currentTimeMillis();
        req.message = message;
        // WXSceneSession sends the message to a single chat chosen in WeChat.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
}
