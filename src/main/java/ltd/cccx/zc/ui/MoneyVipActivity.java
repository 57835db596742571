/*
 * Buys a membership of the type named by the "vipType" extra through Alipay or WeChat Pay, and
 * shows the "money" extra as the price. The pay rows set mPay and swap their icons. commit sends
 * the channel and vipType to ApiService.createPayVip, then routes the reply to ali as an order
 * string or to wxpay as WeChat request fields. Alipay blocks on a worker thread and reports
 * through mHandler on the main thread. The WeChat path ends when onResume finds the
 * isWxMoneySuccess flag in preferences.
 */
package ltd.cccx.zc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import ltd.cccx.zc.AppManager;
import ltd.cccx.zc.R;
import ltd.cccx.zc.aliapi.PayResult;
import ltd.cccx.zc.common.ApiService;
import ltd.cccx.zc.support.BaseActivity;
import ltd.cccx.zc.util.LogUtil;
import ltd.cccx.zc.util.MapUtil;
import ltd.cccx.zc.util.SharePreUtil;
import ltd.cccx.zc.util.T;

/**
 * 充值开通会员
 */
public class MoneyVipActivity extends BaseActivity {

    @BindView(R.id.iv_weixin_pay)
    ImageView mIvWeixinPay;
    @BindView(R.id.iv_select_weixin)
    ImageView mIvSelectWeixin;
    @BindView(R.id.iv_ali_pay)
    ImageView mIvAliPay;
    @BindView(R.id.iv_select_ali)
    ImageView mIvSelectAli;
    @BindView(R.id.tv_money)
    TextView mTvMoney;
    /**
     * onCreate replaces this with the "vipType" extra; commit sends this value, not the amount, to
     * the server.
     */
    private String vipType = "1";

    /**
     * Only displayed: commit does not send it, and onCreate replaces the "199" default with the
     * "money" extra.
     */
    private String mMoney = "199";
    /**
     * Stays "1" (WeChat) until the Alipay row is tapped. commit reads this field when the button
     * is tapped, and its callback keeps that channel.
     */
    private String mPay = "1";//0支付宝，1微信
    /**
     * Message code that ali's worker thread posts and mHandler matches; any other what value is
     * ignored.
     */
    private static final int SDK_PAY_FLAG = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_vip);
        mMoney = getIntent().getStringExtra("money");
        vipType = getIntent().getStringExtra("vipType");
        updateUi();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A true isWxMoneySuccess in "config" opens MainActivity and leaves this screen; wxpay
        // itself writes only the separate isWxMoney key.
        boolean isWxMoneySuccess = SharePreUtil.getPreferences("config").getBoolean("isWxMoneySuccess", false);
        if (isWxMoneySuccess) {
            startActivity(new Intent(AppManager.getAppManager().currentActivity(), MainActivity.class));
            onBackPressed();
        }

    }


    private void updateUi() {
        mTvMoney.setText("¥" + mMoney);
    }

    @OnClick(R.id.fl_weixin_pay)
    public void clickWeixinPay() {
        // Each pay row sets the channel code, shows its own two icons as selected and the other
        // row's as unselected, so the icons stay in step with mPay.
        mPay = "1";
        mIvWeixinPay.setImageResource(R.mipmap.icon_weixin_pre);
        mIvSelectWeixin.setImageResource(R.mipmap.icon_select_pre);
        mIvAliPay.setImageResource(R.mipmap.icon_ali_nor);
        mIvSelectAli.setImageResource(R.mipmap.icon_select_nor);
    }

    @OnClick(R.id.fl_ali_pay)
    public void clickAliPay() {
        mPay = "0";
        mIvAliPay.setImageResource(R.mipmap.icon_ali_pre);
        mIvSelectAli.setImageResource(R.mipmap.icon_select_pre);
        mIvWeixinPay.setImageResource(R.mipmap.icon_weixin_nor);
        mIvSelectWeixin.setImageResource(R.mipmap.icon_select_nor);
    }

    @OnClick(R.id.btn_commit)
    public void commit() {
        final String pay = mPay;
        // Only the success path is handled; with channel "0" the reply becomes an Alipay order
        // string, with "1" it is passed whole to wxpay.
        ApiService.createPayVip(pay, vipType, new ApiService.PostHttpCallback() {
            @Override
            public void onSuccess(Object data) {
                LogUtil.log("mPay==" + pay);
                if ("0".equals(pay)) {
                    ali(MapUtil.getString(data));
                } else if ("1".equals(pay)) {
                    wxpay(data);
                }
            }
        });
    }

    /**
     * Built on the main thread with the activity, so handleMessage runs there and may show toasts
     * and start activities for results from ali's worker thread.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // On a 9000 status MainActivity opens with this screen still beneath it;
                        // any other status shows the failure toast.
                        T.showToastShort(MoneyVipActivity.this, "支付成功");
                        startActivity(new Intent(MoneyVipActivity.this, MainActivity.class));

                    } else {
                        T.showToastShort(MoneyVipActivity.this, "支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    private void ali(String orderInfo) {
        // payV2 blocks until the Alipay flow finishes, so it runs on a new thread; the result map
        // goes back through mHandler as SDK_PAY_FLAG.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(MoneyVipActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                LogUtil.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void wxpay(Object data) {
        // Marks a WeChat membership payment as started in the "config" preferences before the
        // request is sent.
        SharePreUtil.getPreferences("config").putBoolean("isWxMoney", true);
        // Unchecked cast: data must be a string map holding appid, partnerid, prepayid, noncestr,
        // timestamp, package and sign; any missing key leaves its PayReq field null.
        Map<String, String> wx = (Map<String, String>) data;
        LogUtil.log("===========" + wx);
        String appid = wx.get("appid");
        // The API is created and registered with the appid from the reply, the same value copied
        // into payReq.appId below.
        IWXAPI api = WXAPIFactory.createWXAPI(MoneyVipActivity.this, appid);
        api.registerApp(appid);
        PayReq payReq = new PayReq();
        payReq.appId = wx.get("appid");
        payReq.partnerId = wx.get("partnerid");
        payReq.prepayId = wx.get("prepayid");
        payReq.nonceStr = wx.get("noncestr");
        payReq.timeStamp = wx.get("timestamp");
        payReq.packageValue = wx.get("package");
        payReq.sign = wx.get("sign");
        //应用已在上方通过IWXAPI.registerApp注册到微信
        api.sendReq(payReq);
    }

    @OnClick(R.id.tv_back)
    public void clickBack() {
        // Closes with finish, while onResume leaves through onBackPressed.
        finish();
    }
}
