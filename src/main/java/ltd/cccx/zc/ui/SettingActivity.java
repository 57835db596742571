/*
 * Shows the settings screen, with a version label, links to the about, feedback and agreement
 * screens, an app-store rating link and a logout button behind a confirmation dialog. onCreate
 * sets the content view and then runs updateUi. updateUi reads the launch intent to decide whether
 * the quit button stays visible, so mBtnQuit and mTvVersion must already be bound by then.
 */
package ltd.cccx.zc.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import ltd.cccx.zc.R;
import ltd.cccx.zc.dialog.AlertDialog;
import ltd.cccx.zc.support.BaseActivity;
import ltd.cccx.zc.util.AppUtil;
import ltd.cccx.zc.util.T;
import ltd.cccx.zc.util.UserUtil;

public class SettingActivity extends BaseActivity {
    @BindView(R.id.btn_quit)
    TextView mBtnQuit;
    @BindView(R.id.tv_version)
    TextView mTvVersion;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        updateUi();
    }

    private void updateUi() {
        Intent intent = getIntent();
        // Any non-empty isNoShowQuit extra hides the button. The value is never parsed, so even
        // "false" hides it, and only a missing or empty extra keeps it.
        if(intent != null && !TextUtils.isEmpty(intent.getStringExtra("isNoShowQuit"))){
            mBtnQuit.setVisibility(View.GONE);
        }
        mTvVersion.setText("V "+AppUtil.getVersionName(this));
    }

    @OnClick(R.id.tv_back)
    public void clickBack() {
        onBackPressed();
    }


    @OnClick(R.id.tv_about)
    public void clickAbout() {
        startActivity(new Intent(this, AboutActivity.class));
    }

    @OnClick(R.id.tv_feedback)
    public void clickFeedback() {
        startActivity(new Intent(this, FeedbackActivity.class));
    }

    @OnClick(R.id.tv_score)
    public void clickScore() {
        // If the package checked here is installed, a market: URI is opened and the system picks
        // the store app. Otherwise the store's web page for this package is opened with
        // ACTION_VIEW.
        boolean isHave = AppUtil.isAvilible(this,"com.tencent.android.qqdownloader");
        if (isHave) {
            try {
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch(Exception e) {
                T.showToastShort(this, "您的手机没有安装Android应用市场");
                e.printStackTrace();
            }
        } else {
            Uri uri = Uri.parse("http://android.myapp.com/myapp/detail.htm?apkName="+this.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }
    @OnClick(R.id.tv_user_agreement)
    public void agreement(){
        Intent intent = new Intent(this,AwardActivity.class);
        // AwardActivity receives the page address through the webUrl extra.
        intent.putExtra("webUrl","http://api.rental.example/htm/service.htm");
        startActivity(intent);
    }
    @OnClick(R.id.btn_quit)
    public void clickQuit() {
        AlertDialog.newInstance()
                .setTitle("温馨提示")
                .setMessage("是否退出当前登录账号？")
                .setNegativeButton("取消",null)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Push delivery is stopped before the login state is cleared. MainActivity
                        // is then started on top, and this activity is not finished here.
                        JPushInterface.stopPush(getApplicationContext());
                        UserUtil.logout();
                        startActivity(new Intent(SettingActivity.this, MainActivity.class));
                    }
                })
                .show(getFragmentManager(),"quit");
    }
}
