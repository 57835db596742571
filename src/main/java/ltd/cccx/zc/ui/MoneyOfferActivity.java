/*
 * Tops up the signed-in user's balance by a set amount through Alipay or WeChat Pay. onCreate
 * takes the amount from the "money" extra and shows it with the user's phone number. The two pay
 * rows set mPay and swap their icons. commit asks ApiService.createPayBalance for an order and
 * passes the reply to ali or wxpay. The Alipay path runs on a worker thread and reports back
 * through mHandler on the main thread. The WeChat path completes through a preference flag that
 * onResume checks.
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
import ltd.cccx.zc.util.UserUtil;

/**
 * 充值
 */
public class MoneyOfferActivity extends BaseActivity {
    @BindView(R.id.iv_weixin_pay)
    ImageView mIvWeixinPay;
    @BindView(R.id.iv_select_weixin)
    ImageView mIvSelectWeixin;
    @BindView(R.id.iv_ali_pay)
    ImageView mIvAliPay;
    @BindView(R.id.iv_select_ali)
    ImageView mIvSelectAli;
    @BindView(R.id.tv_account)
    TextView mTvAccount;
    @BindView(R.id.tv_money)
    TextView mTvMoney;
    /**
     * onCreate replaces this with the "money" extra, so "199" holds only until onCreate runs; the
     * value is shown on screen and sent with the order request.
     */
    private String mMoney = "199";
    /**
     * Stays "1" (WeChat) until the Alipay row is tapped. commit reads this field when the button
     * is tapped, and its callback keeps that channel.
     */
    private String mPay = "1";//0支付宝，1微信

    /**
     * Message code that ali's worker thread posts and mHandler matches; messages with any other
     * what value fall to the empty default case.
     */
    private static final int SDK_PAY_FLAG = 1;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_offer);
        mMoney = getIntent().getStringExtra("money");
        updateUi();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A true isWxMoneySuccess flag in the "config" preferences opens MainActivity and leaves
        // this screen. It is a different key from the isWxMoney flag that wxpay sets. The intent
        // is built from whichever activity AppManager reports as current.
        boolean isWxMoneySuccess = SharePreUtil.getPreferences("config").getBoolean("isWxMoneySuccess", false);
        if (isWxMoneySuccess) {
            startActivity(new Intent(AppManager.getAppManager().currentActivity(), MainActivity.class));
            onBackPressed();
        }
    }

    private void updateUi() {
        // Calls toString on the "tel" entry of the user map, so that entry must be present before
        // this screen shows.
        mTvAccount.setText("充值账号：" + UserUtil.getUserMap().get("tel").toString());
        mTvMoney.setText("¥" + mMoney);
    }

    @OnClick(R.id.fl_weixin_pay)
    public void clickWeixinPay() {
        // Each pay row sets the channel code, marks its own two icons as selected and marks the
        // other row's two as unselected, so the icons always match mPay.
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
        // Only onSuccess is handled, so no payment starts until the server answers. For channel
        // "0" the reply is turned into an order string for Alipay; for channel "1" the raw reply
        // goes to wxpay as WeChat request fields.
        ApiService.createPayBalance(pay, mMoney, new ApiService.PostHttpCallback() {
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
     * Created while the activity is built on the main thread, so handleMessage runs there and can
     * show toasts and start activities for results that ali's worker thread posts.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map returned by payV2; only its resultStatus decides which
                    // toast appears.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        T.showToastShort(MoneyOfferActivity.this, "支付成功");
                        // On success MainActivity is started while this activity stays on the back
                        // stack beneath it.
                        startActivity(new Intent(MoneyOfferActivity.this, MainActivity.class));

                    } else {
                        T.showToastShort(MoneyOfferActivity.this, "支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    private void ali(String orderInfo) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread instead of the main
        // thread; its result map returns through mHandler under SDK_PAY_FLAG.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(MoneyOfferActivity.this);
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
        // Records in the "config" preferences that a WeChat top-up was started, before the request
        // leaves the app.
        SharePreUtil.getPreferences("config").putBoolean("isWxMoney", true);
        // Unchecked cast: data must be a string map with the keys appid, partnerid, prepayid,
        // noncestr, timestamp, package and sign; a missing key leaves that PayReq field null.
        Map<String, String> wx = (Map<String, String>) data;
        LogUtil.log("===========" + wx);
        String appid = wx.get("appid");
        // The API object is created and registered with the appid from the server reply, the same
        // value that goes into payReq.appId.
        IWXAPI api = WXAPIFactory.createWXAPI(MoneyOfferActivity.this, appid);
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
        // Closes the screen with finish, whereas onResume leaves through onBackPressed.
        finish();
    }
}
