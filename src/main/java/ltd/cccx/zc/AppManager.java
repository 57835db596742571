/*
 * Keeps an ordered list of live activities behind one shared instance, so any code can find the
 * newest usable page or close every page. Callers add and remove activities themselves. Every
 * access to the list is synchronized on that instance.
 */
package ltd.cccx.zc;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用程序Activity管理类：BaseActivity 在 onCreate 加入、onDestroy 移除
 */
public class AppManager {

    private static final AppManager instance = new AppManager();

    private final List<Activity> activityStack = new ArrayList<>();

    public static AppManager getAppManager() {
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * The last added activity that is not finishing or destroyed, or null.
     */
    public synchronized Activity currentActivity() {
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return activity;
            }
        }
        return null;
    }

    public synchronized void finishAllActivity() {
        // The loop runs over a copy, so a removal while it runs cannot break iteration. The list
        // is cleared afterwards in any case.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }

    /**
     * 退出应用程序：关闭所有Activity
     */
    public void AppExit(Context context) {
        finishAllActivity();
    }
}
