/*
 * Sets itself up as the process-wide Application: on start it stores itself in a static field,
 * then turns on JPush push delivery with debug logging off, and then starts Bugly crash and
 * upgrade reporting with the automatic upgrade check switched off.
 */
package ltd.cccx.zc;

import android.support.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;

import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;

/**
 * 应用程序Application管理类：用于程序内部一些数据维护
 */

public class AppContext extends MultiDexApplication {

    private static AppContext appContext;


    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        initPush();
        initBugly();
    }


    //初始化Push
    private void initPush() {
        JPushInterface.setDebugMode(false);    //false不显示调试日志 true为相反
        JPushInterface.init(this);
    }

    //初始化Bugly
    private void initBugly() {
        Beta.autoInit = true;
        //检查是否有新版本 true自动 false手动
        Beta.autoCheckUpgrade = false;
        //初始化bugly
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

    /**
     * Returns null until onCreate has run, because the field is set only there.
     */
    public static AppContext getInstance() {
        return appContext;
    }

}
