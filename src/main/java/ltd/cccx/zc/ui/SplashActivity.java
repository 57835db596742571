package ltd.cccx.zc.ui;

import android.content.Intent;
import android.os.Bundle;

import java.util.Map;

import ltd.cccx.zc.common.ApiService;
import ltd.cccx.zc.support.BaseActivity;
import ltd.cccx.zc.util.AppUtil;
import ltd.cccx.zc.util.ConfigUtil;
import ltd.cccx.zc.util.SharePreUtil;

/**
 * 启动页：取回并保存 app 配置，首次打开（或升级后）进引导页，否则进首页
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApiService.appconfig(new ApiService.PostHttpCallback(false) {
            @Override
            public void onSuccess(Object response) {
                ConfigUtil.save((Map<String, Object>) response);
                open();
            }

            @Override
            public void onFailure(int code, String message) {
                open();
            }
        });
    }

    private void open() {
        String version = SharePreUtil.getPreferences("config").getString("version");
        boolean known = version.equals(AppUtil.getVersionName(this));
        startActivity(new Intent(this, known ? MainActivity.class : WelcomeActivity.class));
        finish();
    }
}
