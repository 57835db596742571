/*
 * Shows a two-column grid of top-up options fetched from the server, lets the user pick an option
 * and a payment channel, and starts an order through Alipay or WeChat. The chosen amount lives
 * only in mMoney, which the adapter sets while binding the tile at clickPosition, so a new choice
 * takes effect through a full rebind. commit sends the channel and amount to createPayBalance and
 * then branches on the channel. Alipay runs its blocking call on a worker thread and reports back
 * through mHandler on the main thread. WeChat hands a request built from the server's fields to
 * the WeChat SDK.
 */
package ltd.cccx.zc.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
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

public class MoneyActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_money)
    TextView mTvMoney;
    @BindView(R.id.cb_money_ali)
    CheckBox mCbMoneyAli;
    @BindView(R.id.cb_money_wx)
    CheckBox mCbMoneyWx;

    private MoneyAdapter mAdapter;
    /**
     * Index of the highlighted option. Starting at 0 selects the first option as soon as it is
     * bound.
     */
    private int clickPosition=0;
    /**
     * Payment channel code sent to the server: "1" for WeChat, the starting value, and "0" for
     * Alipay, kept in step with the two check boxes.
     */
    private String mPay="1";
    /**
     * Price of the selected option. It stays null until the selected tile has been bound, and
     * commit stops while it is empty.
     */
    private String mMoney;
    private List<Map<String, Object>> mDatas = new ArrayList<>();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        mAdapter = new MoneyAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this,2));

        // Clearing before adding makes a repeated load replace the options rather than append to
        // them. The unchecked cast expects the callback to deliver a list of maps.
        ApiService.payParams(new ApiService.PostHttpCallback() {
            @Override
            public void onSuccess(Object data) {
                mDatas.clear();
                mDatas.addAll((List<Map<String, Object>>)data);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the saved flag is true, this opens MainActivity from the app's current activity and
        // then leaves this screen through onBackPressed.
        boolean isWxMoneySuccess=SharePreUtil.getPreferences("config").getBoolean("isWxMoneySuccess",false);
        if (isWxMoneySuccess){
            startActivity(new Intent(AppManager.getAppManager().currentActivity(),MainActivity.class));
            onBackPressed();
        }
    }

    @OnClick(R.id.cb_money_wx)
    public void clickWeixinPay() {
        mPay="1";
        mCbMoneyWx.setChecked(true);
        mCbMoneyAli.setChecked(false);
    }

    @OnClick(R.id.cb_money_ali)
    public void clickAliPay() {
        mPay="0";
        mCbMoneyWx.setChecked(false);
        mCbMoneyAli.setChecked(true);

    }

    @OnClick(R.id.btn_commit)
    public void commit(){
        if (TextUtils.isEmpty(mMoney)) {
            T.showToastShort(this, "请选择充值金额");
            return;
        }
        // Copying mPay fixes the channel for this order, so switching check boxes before the
        // server answers does not change which branch runs.
        final String pay = mPay;
        ApiService.createPayBalance(pay, mMoney, new ApiService.PostHttpCallback() {
            @Override
            public void onSuccess(Object data) {
                LogUtil.log("mPay=="+pay);
                 // The channel the order was made for picks the branch. The Alipay branch expects
                 // an order string and the WeChat branch expects a map.
                 if ("0".equals(pay)) {
                     // 支付宝支付
                     ali(MapUtil.getString(data));
                 } else if ("1".equals(pay)) {
                     // 微信支付
                     wxpay(data);
                 }
            }
        });
    }

    private static final int SDK_PAY_FLAG = 1;

    /**
     * Created on the main thread together with the activity, so messages sent from the Alipay
     * worker thread are handled on the main thread, where toasts and startActivity can run.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        T.showToastShort(MoneyActivity.this, "支付成功");
                        startActivity(new Intent(MoneyActivity.this, MainActivity.class));
                    } else {
                        T.showToastShort(MoneyActivity.this, "支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 支付宝支付
     */
    private void ali(final String orderInfo) {

        // payV2 blocks until the Alipay flow ends, so it runs on a new thread rather than the main
        // thread. Its result map comes back as an SDK_PAY_FLAG message.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(MoneyActivity.this);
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




    private void wxpay(Object data){
        // The isWxMoney flag is saved before the request goes out. The payment outcome itself is
        // not handled in this method.
        SharePreUtil.getPreferences("config").putBoolean("isWxMoney",true);
       Map<String,String> map=(Map<String,String>)data;
       LogUtil.log("==========="+map);
        String wx_appid=map.get("appid");
        // The app id from the server response is used both to create and register the API object
        // and as the request's appId.
        IWXAPI api = WXAPIFactory.createWXAPI(MoneyActivity.this, wx_appid);
        api.registerApp(wx_appid);
        PayReq payReq = new PayReq();
        payReq.appId=map.get("appid");
        payReq.partnerId=map.get("partnerid");
        payReq.prepayId=map.get("prepayid");
        payReq.nonceStr=map.get("noncestr");
        payReq.timeStamp=map.get("timestamp");
        payReq.packageValue=map.get("package");
        payReq.sign=map.get("sign");
        api.sendReq(payReq);
    }



    @OnClick(R.id.tv_back)
    public void clickBack() {
        onBackPressed();
    }


    /**
     * Each tile shows the recommended marker only at position 0. It shows a single title when
     * content is empty, and a title plus content otherwise. The tile at clickPosition gets the
     * highlighted border and orange text.
     */
    class MoneyAdapter extends  RecyclerView.Adapter<MoneyAdapter.MoneyViewHolder>{
        @Override
        public MoneyAdapter.MoneyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MoneyAdapter.MoneyViewHolder(LayoutInflater.from(MoneyActivity.this).inflate(R.layout.item_money, parent, false));
        }

        @Override
        public void onBindViewHolder(MoneyViewHolder holder, final int position) {
            final Map<String, Object> map = mDatas.get(position);
            if (position==0){
                holder.ivMoneyRec.setVisibility(View.VISIBLE);
            }else {

                holder.ivMoneyRec.setVisibility(View.GONE);
            }

            String content = MapUtil.getString(map.get("content"));
            if(TextUtils.isEmpty(content)) {

                holder.layoutMoney.setVisibility(View.GONE);
                holder.tvMoney1.setVisibility(View.VISIBLE);
                holder.tvMoney1.setText(MapUtil.getString(map.get("title")));
            }else{

                holder.layoutMoney.setVisibility(View.VISIBLE);
                holder.tvMoney1.setVisibility(View.GONE);
                holder.tvMoney2.setText(MapUtil.getString(map.get("title")));
                holder.tvMoneyGive.setText(content);

            }
            // Binding the selected tile is what sets mMoney and the amount label. For example,
            // tapping a tile whose price is 50 sets clickPosition, and the rebind then stores "50"
            // in mMoney and shows 支付金额：50元.
            if(clickPosition==position) {
                mMoney = MapUtil.getString(map.get("price"));
                mTvMoney.setText("支付金额：" + mMoney + "元");
                holder.layoutMoneyMain.setBackgroundResource(R.drawable.view_radius4_mian_stroke);

                holder.tvMoney1.setTextColor(Color.parseColor("#FFFF5500"));
                holder.tvMoney2.setTextColor(Color.parseColor("#FFFF5500"));

            } else {
                holder.layoutMoneyMain.setBackgroundResource(R.drawable.view_radius4_gray_stroke);
                holder.tvMoney1.setTextColor(Color.parseColor("#FF404040"));
                holder.tvMoney2.setTextColor(Color.parseColor("#FF404040"));
            }
            // The listener captures the position at bind time. notifyDataSetChanged then rebinds
            // every tile, so the old highlight clears and the new one is applied.
            holder.layoutMoneyMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickPosition = position;
                    MoneyAdapter.this.notifyDataSetChanged();

                }
            });

        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        class MoneyViewHolder extends  RecyclerView.ViewHolder{
            @BindView(R.id.iv_money_rec)
            ImageView ivMoneyRec;
            @BindView(R.id.tv_money1)
            TextView tvMoney1;
            @BindView(R.id.layout_money)
            LinearLayout layoutMoney;
            @BindView(R.id.tv_money2)
            TextView tvMoney2;
            @BindView(R.id.tv_money_give)
            TextView tvMoneyGive;
            @BindView(R.id.layout_money_main)
            RelativeLayout layoutMoneyMain;

            /**
             * ButterKnife.bind fills the six annotated fields from the item view and throws if the
             * item layout lacks any of them.
             */
            public MoneyViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
