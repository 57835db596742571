/*
 * A centered dialog showing a red-packet image. Tapping the image sends a text message to the
 * WeChat timeline through the WeChat Open SDK and closes the dialog, while the close icon only
 * closes it. ButterKnife binds mIvShareRed and clickClose, and the image's click listener is set
 * by hand after binding.
 */
package ltd.cccx.zc.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import ltd.cccx.zc.R;

/**
 * 还车后分享得红包，点红包分享到微信朋友圈；结果由 WXEntryActivity 记录
 */
public class ShareRedDialog extends DialogFragment {

    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    @BindView(R.id.iv_share_red)
    ImageView mIvShareRed;

    public static ShareRedDialog newInstance() {
        return new ShareRedDialog();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) {
            return;
        }
        final Window window = getDialog().getWindow();
        // An outside touch does nothing, but the back key still closes the dialog.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(true);
        if (window == null) {
            return;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        window.setLayout((int) (metrics.widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        final View view = inflater.inflate(R.layout.dialog_share_red, container, false);
        ButterKnife.bind(this, view);
        mIvShareRed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        return view;
    }

    private void share() {
        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), WX_APP_ID, false);
        // registerApp must come before sendReq so WeChat accepts the request for this app id.
        api.registerApp(WX_APP_ID);
        WXTextObject textObject = new WXTextObject("我刚完成了一次骑行，快来一起骑行领红包！");
        WXMediaMessage msg = new WXMediaMessage(textObject);
        msg.description = textObject.text;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction string comes back with WeChat's response, so the "shareRed" prefix
        // followed by the current milliseconds marks the response as belonging to this share.
        req.transaction = "shareRed" + System.currentTimeMillis();
        req.message = msg;
        // WXSceneTimeline posts to Moments rather than to a chat.
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
        // The dialog closes right after sending, whether or not WeChat later reports success.
        dismiss();
    }

    @OnClick(R.id.iv_close)
    public void clickClose() {
        dismiss();
    }

    /**
     * 设置复用
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        // Keeps this instance from being shown twice.
        if (!isAdded()) {
            super.show(manager, tag);
        }
    }
}
