/*
 * Shows the month, season and year VIP plans, filled from the vipList response, and opens
 * VipDetailsActivity for the plan that was tapped. Each click handler reads the plan's three texts
 * back from the views and sends them as extras. The details screen therefore gets whatever the
 * views hold when tapped, including before the list arrives.
 */
package ltd.cccx.zc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.List;
import java.util.Map;

import ltd.cccx.zc.R;
import ltd.cccx.zc.common.ApiService;
import ltd.cccx.zc.support.BaseActivity;
import ltd.cccx.zc.util.MapUtil;

public class VipActivity extends BaseActivity {

    @BindView(R.id.tv_vip_month_money)
    TextView mTvMonthMoney;
    @BindView(R.id.tv_vip_month_02)
    TextView mTvMonth02;
    @BindView(R.id.tv_vip_month_03)
    TextView mTvMonth03;

    @BindView(R.id.tv_vip_season_money)
    TextView mTvSeasonMoney;
    @BindView(R.id.tv_vip_season_02)
    TextView mTvSeason02;
    @BindView(R.id.tv_vip_season_03)
    TextView mTvSeason03;

    @BindView(R.id.tv_vip_year_money)
    TextView mTvYearMoney;
    @BindView(R.id.tv_vip_year_02)
    TextView mTvYear02;
    @BindView(R.id.tv_vip_year_03)
    TextView mTvYear03;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);

        ApiService.vipList(new ApiService.GetHttpCallback() {

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object body) {
                List<Map<String, Object>> list = (List<Map<String, Object>>) body;
                // Entries are matched to the month, season or year card by their name field.
                // Unknown names are skipped, and if a name repeats, the later entry overwrites the
                // earlier one.
                for (Map<String, Object> map : list) {
                    switch (MapUtil.getString(map.get("name"))) {
                        case "月卡":
                            mTvMonth02.setText(MapUtil.getString(map.get("content")));
                            mTvMonthMoney.setText(MapUtil.getString(map.get("vip")));
                            // The hour label is built here as text: a viphour of 10 gives
                            // 限时10小时/月. month() later sends this whole label, not the bare number,
                            // as the viphour extra.
                            mTvMonth03.setText("限时" + MapUtil.getString(map.get("viphour")) + "小时/月");
                            break;
                        case "季卡":
                            mTvSeason02.setText(MapUtil.getString(map.get("content")));
                            mTvSeasonMoney.setText(MapUtil.getString(map.get("vip")));
                            mTvSeason03.setText("限时" + MapUtil.getString(map.get("viphour")) + "小时/月");
                            break;
                        case "年卡":
                            mTvYear02.setText(MapUtil.getString(map.get("content")));
                            mTvYearMoney.setText(MapUtil.getString(map.get("vip")));
                            mTvYear03.setText("限时" + MapUtil.getString(map.get("viphour")) + "小时/月");
                            break;
                        default:
                            break;
                    }
                }
            }

        });
    }

    @OnClick(R.id.tv_back)
    public void clickBack() {
        onBackPressed();
    }

    @OnClick(R.id.layout_vip_month)
    public void month() {
        Intent intent = new Intent(VipActivity.this, VipDetailsActivity.class);
        // vipType 1, 2 and 3 stand for month, season and year in the three handlers; the vip extra
        // is the text of the money view.
        intent.putExtra("vipType", "1");
        intent.putExtra("vip", mTvMonthMoney.getText().toString());
        intent.putExtra("viphour", mTvMonth03.getText().toString());
        intent.putExtra("content", mTvMonth02.getText().toString());
        startActivity(intent);
    }

    @OnClick(R.id.layout_vip_season)
    public void season() {
        Intent intent = new Intent(VipActivity.this, VipDetailsActivity.class);
        intent.putExtra("vipType", "2");
        intent.putExtra("vip", mTvSeasonMoney.getText().toString());
        intent.putExtra("viphour", mTvSeason03.getText().toString());
        intent.putExtra("content", mTvSeason02.getText().toString());
        startActivity(intent);
    }

    @OnClick(R.id.layout_vip_year)
    public void year() {
        Intent intent = new Intent(VipActivity.this, VipDetailsActivity.class);
        intent.putExtra("vipType", "3");
        intent.putExtra("vip", mTvYearMoney.getText().toString());
        intent.putExtra("viphour", mTvYear03.getText().toString());
        intent.putExtra("content", mTvYear02.getText().toString());
        startActivity(intent);
    }
}
