/*
 * Shows the app version, read through AppUtil, with a back control and a light status bar.
 */
package ltd.cccx.zc.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import ltd.cccx.zc.R;
import ltd.cccx.zc.support.BaseActivity;
import ltd.cccx.zc.util.AppUtil;

public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        ((TextView) findViewById(R.id.tv_version)).setText("V " + AppUtil.getVersionName(this));
        findViewById(R.id.tv_back).setOnClickListener(v -> onBackPressed());
    }
}
