/*
 * Lists membership plans and takes payment for one. onCreate shows the member or non-member label
 * and the "vipmsg" text from config, then fills the list from ApiService.vipList. Tapping a plan's
 * price opens a bottom sheet where the user picks WeChat ("1", the default) or Alipay ("0").
 * Pressing commit calls createPayVip, and the result goes to one of two payment paths. For Alipay,
 * a worker thread runs PayTask and posts the result to mHandler; status "9000" closes the screen
 * with RESULT_OK. For WeChat, the request is sent to the WeChat app; the screen closes in onResume
 * once the "isWxVipSuccess" flag in the config preferences is found set.
 */
package ltd.cccx.zc.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ltd.cccx.zc.R;
import ltd.cccx.zc.aliapi.PayResult;
import ltd.cccx.zc.common.ApiService;
import ltd.cccx.zc.support.BaseActivity;
import ltd.cccx.zc.util.ConfigUtil;
import ltd.cccx.zc.util.LogUtil;
import ltd.cccx.zc.util.MapUtil;
import ltd.cccx.zc.util.SharePreUtil;
import ltd.cccx.zc.util.T;
import ltd.cccx.zc.util.UserUtil;

public class BuyMemberActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.tv_vip)
    TextView mTvMember;

    @BindView(R.id.tv_no_vip)
    TextView mTvNotMember;

    @BindView(R.id.tv_des)
    TextView mTvDes;

    /**
     * The adapter keeps this same list instance, so initDate refills it in place with clear and
     * addAll instead of replacing it.
     */
    private List<Map<String, Object>> mDatas = new ArrayList<Map<String, Object>>();

    private CommonAdapter<Map<String, Object>> mAdapter;
    /**
     * Marks the messages that carry Alipay results from the payment thread to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;


    /**
     * Created with the no-argument constructor while the activity is constructed on the main
     * thread, so handleMessage runs on the main thread and can show toasts and close the screen.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map returned by payV2 and posted from ali.
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        T.showToastShort(BuyMemberActivity.this, "支付成功");
                        // RESULT_OK tells the caller the payment was reported as successful
                        // before the screen closes.
                        setResult(RESULT_OK);
                        onBackPressed();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        T.showToastShort(BuyMemberActivity.this, "支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_member);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        // Exactly one of the two status labels is visible. The member label also shows the text
        // from UserUtil.getVipInfo.
        if (UserUtil.isVip()) {
            mTvMember.setVisibility(View.VISIBLE);
            mTvNotMember.setVisibility(View.GONE);
            mTvMember.setText(UserUtil.getVipInfo());

        } else {
            mTvMember.setVisibility(View.GONE);
            mTvNotMember.setVisibility(View.VISIBLE);
        }
        Map<String, Object> configMap = ConfigUtil.getConfigMap();
        String vipmsg = MapUtil.getString(configMap.get("vipmsg"));
        mTvDes.setText(vipmsg);


        // Each row captures its own id and price, so the price button opens the payment sheet for
        // that row's plan.
        mAdapter = new CommonAdapter<Map<String, Object>>(this, R.layout.item_buy_vip, mDatas) {
            @Override
            protected void convert(ViewHolder holder, Map<String, Object> map, int position) {
                String price = MapUtil.getString(map.get("price"));
                String id = MapUtil.getString(map.get("id"));
                holder.setText(R.id.tv_title, MapUtil.getString(map.get("des")));
                holder.setText(R.id.tv_buy, "¥" + price);
                holder.setText(R.id.tv_dis, MapUtil.getString(map.get("discount")) + "折");
                holder.setText(R.id.tv_cycle, MapUtil.getString(map.get("cycle")) + "天内享受");

                holder.setOnClickListener(R.id.tv_buy, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showBuyDailog(id, price);

                    }
                });
                // Only the first row shows the tv_rec marker; the else branch hides it again on
                // rows that RecyclerView recycles.
                if (position == 0) {
                    holder.setVisible(R.id.tv_rec, true);

                } else {

                    holder.setVisible(R.id.tv_rec, false);
                }

            }
        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);

        initDate();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The flag is reset to false before closing, so it is used once; a later visit to this
        // screen will not close immediately.
        Boolean isWxVipSuccess = SharePreUtil.getPreferences("config").getBoolean("isWxVipSuccess", false);
        if (isWxVipSuccess) {
            SharePreUtil.getPreferences("config").putBoolean("isWxVipSuccess", false);
            setResult(RESULT_OK);
            onBackPressed();
        }
    }

    private void initDate() {

        ApiService.vipList(new ApiService.PostHttpCallback() {
            @Override
            public void onSuccess(Object mapObject) {
                // The callback value is cast to a list of maps; any other type throws
                // ClassCastException here.
                List<Map<String, Object>> list = (List<Map<String, Object>>) mapObject;
                mDatas.clear();
                mDatas.addAll(list);
                mAdapter.notifyDataSetChanged();

            }
        });
    }

    @OnClick(R.id.tv_back)
    public void clickBack() {
        onBackPressed();
    }

    private void showBuyDailog(String id, String price) {
        // A one-element array lets the anonymous click listeners change the chosen method. "1"
        // (WeChat) is used if neither box is tapped.
        final String[] payType = {"1"};
        QMUIBottomSheet sheet = new QMUIBottomSheet(this);

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_buy_member, null);
        TextView tv_money = (TextView) view.findViewById(R.id.tv_money);
        TextView btn_commit = (TextView) view.findViewById(R.id.btn_commit);
        CheckBox cb_money_wx = (CheckBox) view.findViewById(R.id.cb_money_wx);
        CheckBox cb_money_ali = (CheckBox) view.findViewById(R.id.cb_money_ali);

        cb_money_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payType[0] = "1";
                cb_money_wx.setChecked(true);
                cb_money_ali.setChecked(false);
            }
        });
        cb_money_ali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payType[0] = "0";
                cb_money_wx.setChecked(false);
                cb_money_ali.setChecked(true);
            }
        });
        tv_money.setText("需要支付：¥" + price);

        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The choice is read when commit is pressed. The callback uses that value even if
                // the boxes change while the request is in flight.
                final String pay = payType[0];
                ApiService.createPayVip(pay, id, new ApiService.PostHttpCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // For Alipay, the server result is turned into an order string. For
                        // WeChat, it is passed on as a map. Any other value of pay does nothing.
                        if ("0".equals(pay)) {
                            String resStr = MapUtil.getString(result);
                            ali(resStr);


                        } else if ("1".equals(pay)) {
                            wxpay(result);

                        }
                    }
                });
            }
        });
        sheet.setContentView(view);

        sheet.show();
    }

    private void ali(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // payV2 blocks until the payment finishes, which is why ali runs it on its own
                // thread rather than the main thread.
                PayTask alipay = new PayTask(BuyMemberActivity.this);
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


    private void wxpay(Object result) {
        // The "isWxVip" flag in the config preferences is set before the request is sent.
        SharePreUtil.getPreferences("config").putBoolean("isWxVip", true);
        // The result must be a map with string values under the keys read below; a non-map or a
        // non-string value throws ClassCastException.
        Map<String, Object> wxMap = (Map<String, Object>) result;

        LogUtil.log("===========" + wxMap);
        String wxAppId = (String) wxMap.get("appid");

        // The app id comes from the server response and is registered with the WeChat API before
        // the request is sent.
        IWXAPI api = WXAPIFactory.createWXAPI(this, wxAppId);

        api.registerApp(wxAppId);

        PayReq req = new PayReq();

        req.appId = (String) wxMap.get("appid");

        // 微信支付商户号
        req.partnerId = (String) wxMap.get("partnerid");
        // 预支付码
        req.prepayId = (String) wxMap.get("prepayid");
        // 随机字符串
        req.nonceStr = (String) wxMap.get("noncestr");
        // 时间戳
        req.timeStamp = (String) wxMap.get("timestamp");
        req.packageValue = (String) wxMap.get("package");
        // 签名
        req.sign = (String) wxMap.get("sign");

        // sendReq only hands the request to WeChat. This class learns of success only through the
        // preference flag checked in onResume.
        api.sendReq(req);
    }

}
