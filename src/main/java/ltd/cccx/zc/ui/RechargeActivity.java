/*
 * Shows the deposit due and the account to charge, lets the user pick WeChat Pay or Alipay, and
 * pays the deposit through the chosen SDK. The click handlers set mPay and the matching checkbox
 * and hint texts. commit asks the server to create a deposit order, then hands the response to ali
 * or wxpay. Alipay runs its blocking payV2 call on a worker thread and posts the result to
 * mHandler on the main thread. mHandler shows the outcome and picks the next screen.
 */
package ltd.cccx.zc.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import ltd.cccx.zc.R;
import ltd.cccx.zc.aliapi.PayResult;
import ltd.cccx.zc.common.ApiService;
import ltd.cccx.zc.dialog.PayStyleDialog;
import ltd.cccx.zc.support.BaseActivity;
import ltd.cccx.zc.util.LogUtil;
import ltd.cccx.zc.util.MapUtil;
import ltd.cccx.zc.util.T;
import ltd.cccx.zc.util.UserUtil;

public class RechargeActivity extends BaseActivity {
    @BindView(R.id.tv_need_deposit)
    TextView mTvNeedDeposit;
    @BindView(R.id.tv_account)
    TextView mTvAccount;
    @BindView(R.id.tv_can_return)
    TextView mTvCanRetrun;
    @BindView(R.id.tv_deposit_hint)
    TextView mTvDepositHint;
    @BindView(R.id.cb_money_wx)
    CheckBox mCbMoneyWx;
    @BindView(R.id.cb_money_ali)
    CheckBox mCbMoneyAli;


    /**
     * Payment channel code as set by the click handlers: "1" for WeChat, "0" for Alipay. It starts
     * at "1", so commit without a prior choice takes the WeChat branch.
     */
    private String mPay = "1";

    /**
     * Message what value used to tag Alipay results sent from the payment thread to mHandler;
     * handleMessage ignores any other value.
     */
    private static final int SDK_PAY_FLAG = 1;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        updateUi();
    }

    private void updateUi() {
        // Both values are read from the user map held by UserUtil; tel must be present, because
        // toString is called on it directly.
        mTvNeedDeposit.setText("¥" + MapUtil.getStringDouble(UserUtil.getUserMap().get("needDeposit")));
        mTvAccount.setText("充值账号：" + UserUtil.getUserMap().get("tel").toString());
    }

    @OnClick(R.id.layout_weixin)
    public void clickWeixinPay() {
        mPay = "1";
        mCbMoneyWx.setChecked(true);
        mCbMoneyAli.setChecked(false);
        mTvCanRetrun.setText("（可即时退）");
        mTvDepositHint.setText("为确保合规用车，需缴纳押金，微信支付可随时退回付款账号");
    }

    @OnClick(R.id.layout_ali)
    public void clickAliPay() {
        mPay = "0";
        mCbMoneyWx.setChecked(false);
        mCbMoneyAli.setChecked(true);
        mTvCanRetrun.setText("（3~7个工作日退还）");
        mTvDepositHint.setText("为确保合规用车，需缴纳押金，支付宝支付3~7个工作日可退回付款账号");
    }

    @OnClick(R.id.tv_real_name)
    public void clickRealName() {
        startActivity(new Intent(RechargeActivity.this,RealNameActivity.class));
        // After RealNameActivity is started this screen backs out, so returning from real-name
        // entry does not come back here.
        onBackPressed();
    }

    @OnClick(R.id.iv_back)
    public void clickCancel() {
        onBackPressed();

    }

    @OnClick(R.id.btn_commit)
    public void commit() {
        // In Alipay mode the user chooses again in PayStyleDialog; each dialog button creates an
        // order for its own channel and starts the matching SDK. WeChat mode skips the dialog and
        // orders at once.
        if ("0".equals(mPay)) {
            //使用支付宝
            PayStyleDialog.newInstance().setAliClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // For "0" the response, turned into a string by MapUtil, is the signed order
                    // info that payV2 expects.
                    ApiService.createPayDeposit("0", new ApiService.PostHttpCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            ali(MapUtil.getString(o));
                        }
                    });
                }
            }).setWxClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ApiService.createPayDeposit("1", new ApiService.PostHttpCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            wxpay(o);
                        }
                    });
                }
            }).show(getFragmentManager(), "payStyle");

        } else {
            // The SDK launched follows the channel the order was made for.
            final String pay = mPay;
            ApiService.createPayDeposit(pay, new ApiService.PostHttpCallback() {
                @Override
                public void onSuccess(Object o) {
                    LogUtil.log("mPay==" + pay);
                    if ("0".equals(pay)) {
                        ali(MapUtil.getString(o));
                    } else if ("1".equals(pay)) {
                        wxpay(o);
                    }
                }
            });
        }
    }

    /**
     * 用订单信息调起支付宝支付
     */

    private void ali(String s) {
        // payV2 blocks until the Alipay flow returns, so it runs on a new thread, and the result
        // map is passed back through mHandler rather than handled here.
        final String orderInfo = s;
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(RechargeActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                LogUtil.i("msp", result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // mHandler is created with this activity on the main thread, so handleMessage runs
                // there and may show toasts and start activities.
                mHandler.sendMessage(msg);
            }
        };
        // 在子线程中调起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 用订单信息调起微信支付
     */
    private void wxpay(Object s) {
        //注册
        Map<String, Object> map = (Map) s;
        LogUtil.log("===========" + map);
        // The response map must carry appid, partnerid, prepayid, noncestr, timestamp, package and
        // sign as strings; each value is cast to String, and a non-string value throws
        // ClassCastException.
        String appId = (String) map.get("appid");
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(this, appId);
        // The app id from the order response is registered before sendReq, so the request goes out
        // under that id.
        iwxapi.registerApp(appId);
        //统一下单接口请求后得到的信息
        PayReq req = new PayReq();
        req.appId = (String) map.get("appid");
        req.partnerId = (String) map.get("partnerid");
        req.prepayId = (String) map.get("prepayid");
        req.nonceStr = (String) map.get("noncestr");
        req.timeStamp = (String) map.get("timestamp");
        req.packageValue = (String) map.get("package");
        req.sign = (String) map.get("sign");
        Toast.makeText(this, "正常调起支付", Toast.LENGTH_SHORT).show();
        //发送请求拉去微信支付
        iwxapi.sendReq(req);
    }

    /**
     * Receives the SDK_PAY_FLAG message from the Alipay thread and turns its result map into a
     * PayResult to read the status.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        T.showToastShort(RechargeActivity.this, "支付成功");

                        // After a successful payment, dstate "0" opens StartCarActivity and
                        // finishes this screen; any other dstate opens MainActivity without
                        // finishing this one.
                        if ("0".equals(MapUtil.getString(UserUtil.getUserMap().get("dstate")))) {
                            //跳转到开始用车界面
                            startActivity(new Intent(RechargeActivity.this, StartCarActivity.class));
                            finish();
                        } else {
                            //跳转到首页
                            startActivity(new Intent(RechargeActivity.this, MainActivity.class));
                        }
                    } else {
                        // Any status other than "9000", including a missing one, is reported as a
                        // failure and the user stays on this screen.
                        T.showToastShort(RechargeActivity.this, "支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

}
