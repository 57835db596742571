package ltd.cccx.zc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import apistub.ApiStub;
import ltd.cccx.zc.ui.MainActivity;
import ltd.cccx.zc.ui.SplashActivity;
import ltd.cccx.zc.util.AppUtil;
import ltd.cccx.zc.util.SharePreUtil;
import ltd.cccx.zc.util.UserUtil;

/**
 * Base of the job tests: a fresh API stand-in on 127.0.0.1 for each test (the app is pointed at it
 * through the zc.api setting), the app's runtime permissions granted, and helpers that follow the
 * app from its launcher the way a user's taps do.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ApiStub api;
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private final Map<String, Integer> waited = new HashMap<>();

    @Before
    public void startApi() {
        api = ApiStub.start(0);
        System.setProperty("zc.api", api.baseUrl());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void stopApi() {
        for (ActivityController<?> c : controllers) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already gone
            }
        }
        AppManager.getAppManager().finishAllActivity();
        api.stop();
    }

    /** Runs the main looper until cond holds (network replies arrive from OkHttp's threads). */
    protected void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Waits until the stand-in has answered the given module once more than it had at the last
     * waitForCall for it in this test (and the reply was handled).
     */
    protected void waitForCall(String module) {
        int seen = waited.getOrDefault(module, 0);
        waitFor(() -> count(module) > seen);
        waited.put(module, count(module));
        idleNetwork();
    }

    /** Runs the action and waits until the stand-in has answered module because of it. */
    protected void answered(String module, Runnable action) {
        int before = count(module);
        action.run();
        waitFor(() -> count(module) > before);
        idleNetwork();
    }

    protected int count(String module) {
        int n = 0;
        for (String m : new ArrayList<>(api.calls())) {
            if (m.equals(module)) n++;
        }
        return n;
    }

    /** Lets replies that are in flight arrive. */
    protected void idleNetwork() {
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent);
        controllers.add(c);
        return c.setup().get();
    }

    /** Opens the activity that from started last, as the system would. */
    protected <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return launch(cls, intent);
    }

    /** Starts the app from its launcher and returns the screen the start opens. */
    protected Activity start() {
        SplashActivity splash = launch(SplashActivity.class, null);
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return splash;
    }

    /** Starts the app as a returning user (intro already seen) and opens MainActivity. */
    protected MainActivity startMain() {
        SharePreUtil.getPreferences("config").putString("version",
                AppUtil.getVersionName(RuntimeEnvironment.getApplication()));
        return follow(start(), MainActivity.class);
    }

    protected void login(String tel) {
        UserUtil.login(api.user(tel));
    }

    protected void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown view whose text is exactly the given label, searched from root. */
    protected static View find(View root, String label) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && label.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the shown view labelled label in the activity's window. */
    protected void tap(Activity activity, String label) {
        View view = find(activity.getWindow().getDecorView(), label);
        if (view == null) throw new AssertionError("no view shows " + label);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user leaves the screen and comes back to it. */
    protected void resume(Activity activity) {
        for (ActivityController<?> c : controllers) {
            if (c.get() == activity) {
                c.pause().resume();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("not launched here: " + activity);
    }

    /** The window of the dialog fragment shown under tag, or null when none shows. */
    protected View dialogWindow(Activity activity, String tag) {
        DialogFragment f = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        return f == null || f.getDialog() == null || !f.getDialog().isShowing()
                ? null : f.getDialog().getWindow().getDecorView();
    }

    /** An answer from WeChat for the entry activity entry, signed the way WeChat signs it. */
    protected Intent fromWeChat(Class<?> entry, BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp";
        String wechat = "com.tencent.mm";
        int sdk = Build.VERSION.SDK_INT;
        return new Intent(RuntimeEnvironment.getApplication(), entry).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdk)
                .putExtra("_mmessage_appPackage", wechat)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdk, wechat));
    }

    protected String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected Class<?> next(Activity from) {
        Intent intent = shadowOf(from).peekNextStartedActivity();
        return intent == null ? null : classOf(intent);
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
