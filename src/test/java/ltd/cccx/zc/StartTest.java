/*
 * Starts the app from SplashActivity against api and checks where it goes. ConfigUtil keeps the
 * fetched config, the first start shows three welcome pages before MainActivity, and later starts
 * go straight home. Without the server, the splash shows a no-network toast and goes on only if an
 * earlier start stored a config.
 */
package ltd.cccx.zc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import apistub.ApiStub;
import ltd.cccx.zc.ui.MainActivity;
import ltd.cccx.zc.ui.SplashActivity;
import ltd.cccx.zc.ui.WelcomeActivity;
import ltd.cccx.zc.util.ConfigUtil;

/** The start fetches and stores the app config, then shows the intro once. */
public class StartTest extends AppTest {

    @Test
    public void firstRunShowsWelcomeThenMainAndLaterStartsGoStraightHome() {
        Activity splash = start();
        assertEquals(api.config().get("chargerule"), ConfigUtil.getConfigMap().get("chargerule"));
        WelcomeActivity welcome = follow(splash, WelcomeActivity.class);
        ViewPager pager = welcome.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        tap(welcome, "立即使用");
        assertTrue(welcome.isFinishing());
        follow(welcome, MainActivity.class);

        // A second start skips the welcome pages.
        assertEquals(MainActivity.class, next(start()));
    }

    @Test
    public void startWithoutServerShowsTheErrorAndGoesOnOnlyWithAStoredConfig() {
        api.stop();
        SplashActivity first = launch(SplashActivity.class, null);
        waitFor(first::isFinishing);
        assertEquals("暂无网络，请检查网络连接...", toast());
        assertNull(next(first));

        // Port 0 picks a free port, and zc.api is set to the new server's base URL.
        api = ApiStub.start(0);
        System.setProperty("zc.api", api.baseUrl());
        assertEquals(WelcomeActivity.class, next(start()));

        // With a config stored by that start, a later start without the server goes on with it.
        api.stop();
        // Cleared so toast() reads this start's message, not the earlier one.
        ShadowToast.reset();
        Activity offline = start();
        assertEquals("暂无网络，请检查网络连接...", toast());
        assertEquals(WelcomeActivity.class, next(offline));
    }
}
