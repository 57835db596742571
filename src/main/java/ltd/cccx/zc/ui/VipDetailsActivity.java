/*
 * Shows the details of one VIP card type chosen by the launching screen, then starts a purchase.
 * onCreate copies four string extras into fields, fills the text views from them and picks the
 * background, title and explanation by vipType. commit later reads vipType and vip from those same
 * fields. A purchase goes ahead only for a logged-in user whose state, fetched from the server,
 * passes UserUtil.checkJump; otherwise the phone registration screen opens.
 */
package ltd.cccx.zc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.Map;

import ltd.cccx.zc.R;
import ltd.cccx.zc.common.ApiService;
import ltd.cccx.zc.support.BaseActivity;
import ltd.cccx.zc.util.UserUtil;

public class VipDetailsActivity extends BaseActivity {

    @BindView(R.id.tv_toolbar_title) TextView mTvAppTitle;
    @BindView(R.id.layout_vip) RelativeLayout mLayoutVip;
    @BindView(R.id.tv_vip_01) TextView mTvVip01;
    @BindView(R.id.tv_vip_02) TextView mTvVip02;
    @BindView(R.id.tv_vip_03) TextView mTvVip03;
    @BindView(R.id.tv_vip_money) TextView mTvVipMoney;
    @BindView(R.id.tv_vip_tip) TextView mTvVipTip;
    @BindView(R.id.tv_vip_tip_0) TextView mTvVipTip0;


    /**
     * The defaults remain only when there is no intent. With an intent, each field takes the
     * extra's value, which is null if that extra was not sent.
     */
    private String vipType = "1";
    private String vip = "";
    private String viphour = "1";
    private String content = "1";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_details);
        Intent intent = getIntent();
        if (intent != null) {
            vipType = intent.getStringExtra("vipType");
            vip = intent.getStringExtra("vip");
            viphour = intent.getStringExtra("viphour");
            content = intent.getStringExtra("content");
        }

        mTvVip02.setText(content);
        mTvVip03.setText(viphour);
        mTvVipMoney.setText(vip);

        // "1", "2" and "3" select the month, season and year card texts with 30, 90 and 365 day
        // terms. Any other value leaves the layout's own background and labels.
        switch (vipType) {
            case "1":
                mLayoutVip.setBackgroundResource(R.drawable.vip_radius10_green_bg);
                mTvAppTitle.setText("月卡详情");
                mTvVip01.setText("月卡");
                mTvVipTip.setText("月卡说明");
                mTvVipTip0.setText("1、每张月卡成功购买后30天内有效，可多次购买，时间自动累计。");
                break;
            case "2":
                mLayoutVip.setBackgroundResource(R.drawable.vip_radius10_red_bg);
                mTvAppTitle.setText("季卡详情");
                mTvVip01.setText("季卡");
                mTvVipTip.setText("季卡说明");
                mTvVipTip0.setText("1、每张季卡成功购买后90天内有效，可多次购买，时间自动累计。");
                break;
            case "3":
                mLayoutVip.setBackgroundResource(R.drawable.vip_radius10_blue_bg);
                mTvAppTitle.setText("年卡详情");
                mTvVip01.setText("年卡");
                mTvVipTip.setText("年卡说明");
                mTvVipTip0.setText("1、每张年卡成功购买后365天内有效，可多次购买，时间自动累计。");
                break;
        }
    }

    @OnClick(R.id.tv_back) public void clickBack() {
        onBackPressed();
    }

    @OnClick(R.id.btn_commit) public void commit() {
        // A user who is not logged in skips the server call and goes straight to registration.
        if (UserUtil.isLogin()) {
            ApiService.userstate(new ApiService.GetHttpCallback(false) {
                @Override
                public void onSuccess(Object data) {
                    // The response is treated as a Map. Only a true result opens the payment
                    // screen, which receives the price under the key "money" rather than "vip".
                    if (UserUtil.checkJump((Map) data, false)) {
                        Intent intent = new Intent(VipDetailsActivity.this, MoneyVipActivity.class);
                        intent.putExtra("vipType", vipType); // 会员类型
                        intent.putExtra("money", vip);
                        startActivity(intent);
                    }
                }
            });
        } else {
            startActivity(new Intent(this, PhoneRegisterActivity.class));
        }
    }
}
