/*
 * Shows the configuration text stored under "pointMsg" in one text view, and has a back control
 * that calls onBackPressed.
 */
package ltd.cccx.zc.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import ltd.cccx.zc.R;
import ltd.cccx.zc.support.BaseActivity;
import ltd.cccx.zc.util.ConfigUtil;
import ltd.cccx.zc.util.MapUtil;

public class PointDescActivity extends BaseActivity {
    @BindView(R.id.tv_des)
    TextView mTvDes;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_desc);
        // Read once in onCreate, so configuration changes made later are not shown until the
        // screen is reopened.
        mTvDes.setText(MapUtil.getString(ConfigUtil.getConfigMap().get("pointMsg")));
    }

    @OnClick(R.id.tv_back)
    public void clickBack() {
        onBackPressed();
    }
}
