/*
 * Fetches the app config from the server at each launch and stores it through ConfigUtil. open()
 * then starts MainActivity when the saved "version" equals the installed versionName, and
 * WelcomeActivity otherwise. The loaded flag links the two callbacks, so onFinish only falls back
 * to the saved config when onSuccess has not already opened a screen.
 */
package ltd.cccx.zc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Map;

import ltd.cccx.zc.common.ApiService;
import ltd.cccx.zc.support.BaseActivity;
import ltd.cccx.zc.util.AppUtil;
import ltd.cccx.zc.util.ConfigUtil;
import ltd.cccx.zc.util.SharePreUtil;

/**
 * 启动页：取回并保存 app 配置，首次打开（或升级后）进引导页，否则进首页。
 * 取不到配置时（回调已提示错误）沿用上次保存的配置；从未保存过则关闭，下次启动再取。
 */
public class SplashActivity extends BaseActivity {
    /**
     * Set in onSuccess just before open(); onFinish checks it so the next screen is not started a
     * second time.
     */
    private boolean loaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApiService.appconfig(new ApiService.PostHttpCallback(false) {
            @Override
            public void onSuccess(Object response) {
                ConfigUtil.save((Map<String, Object>) response);
                loaded = true;
                open();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (loaded) return;
                // getString returns "" for a missing key, so this is true exactly when no config
                // was ever saved.
                if (TextUtils.isEmpty(SharePreUtil.getPreferences("config").getString("appConfig"))) {
                    finish();
                } else {
                    open();
                }
            }
        });
    }

    private void open() {
        String version = SharePreUtil.getPreferences("config").getString("version");
        // On a first install "version" is missing and reads as "", so it differs from any
        // non-empty versionName and the welcome screen opens.
        boolean known = version.equals(AppUtil.getVersionName(this));
        startActivity(new Intent(this, known ? MainActivity.class : WelcomeActivity.class));
        finish();
    }
}
