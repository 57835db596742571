/*
 * Drives two home-screen flows through AppTest's helpers against a fresh ApiStub. The first stores
 * the preferences a return leaves and taps the share dialog. It then gives WXEntryActivity a
 * successful WeChat reply and resumes MainActivity, which must call UserService.getCoupon, show
 * the coupon dialog and grow the stub's coupon list by one. The second turns GPS off, checks that
 * push is running, and follows the GPS prompt and the call dialog to the intents they start.
 * Dialogs are found by their fragment tags, so the tags used here must match the ones the activity
 * shows them under.
 */
package ltd.cccx.zc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;
import ltd.cccx.zc.ui.MainActivity;
import ltd.cccx.zc.util.SharePreUtil;
import ltd.cccx.zc.wxapi.WXEntryActivity;

/** The share and coupon after a return, and the outside services (push, support call, GPS prompt). */
public class AfterReturnTest extends AppTest {

    @Test
    public void afterAReturnTheShareEarnsACoupon() {
        // Logs in before MainActivity starts, so the home screen opens with a user already stored.
        login("13800000002");
        // What a successful return leaves behind for the home screen.
        SharePreUtil.getPreferences("config").putBoolean("isUpdate", true);
        SharePreUtil.getPreferences("config").putBoolean("isShare", true);
        // The flags are stored before startMain, so they are already in place when the screen is
        // created and resumed.
        MainActivity main = startMain();
        assertEquals(View.GONE, main.findViewById(R.id.layout_car_info).getVisibility());
        View share = dialogWindow(main, "shareRed");
        assertNotNull(share);
        share.findViewById(R.id.iv_share_red).performClick();
        // The tap dismisses the dialog, and waitFor runs the main looper until dialogWindow finds
        // no showing dialog under that tag.
        waitFor(() -> dialogWindow(main, "shareRed") == null);

        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        // errCode 0 is the WeChat SDK's success code (BaseResp.ErrCode.ERR_OK), so the entry
        // activity takes its success path.
        resp.errCode = 0;
        // fromWeChat adds the extras and checksum the SDK checks, so WXEntryActivity handles the
        // reply as one from WeChat.
        Activity entry = launch(WXEntryActivity.class, fromWeChat(WXEntryActivity.class, resp));
        assertEquals("分享成功", toast());
        assertTrue(entry.isFinishing());

        // Counted before the resume, so the check below proves this resume added exactly one
        // coupon.
        int coupons = api.coupons().size();
        resume(main);
        // waitForCall returns only after the stub has answered getCoupon and the reply has been
        // handled on the main looper, so the dialog can be looked up.
        waitForCall("UserService.getCoupon");
        View coupon = dialogWindow(main, "getCoupon");
        assertNotNull(coupon);
        assertNotNull(find(coupon, "2.00元优惠券，满0元可用"));
        assertEquals(coupons + 1, api.coupons().size());
        // Shown once: the flag is spent.
        assertFalse(SharePreUtil.getPreferences("config").getBoolean("isShareSuccess"));
    }

    @Test
    public void pushRunsAndTheSupportCallAndGpsPromptsLeadWhereTheySay() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Activity.LOCATION_SERVICE);
        // GPS is switched off in the shadow LocationManager before the app starts, and the test
        // then expects the home screen to raise its gps dialog.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MainActivity main = startMain();
        // A false result shows that the JPush service was left running after launch.
        assertFalse(JPushInterface.isPushStopped(main));

        waitFor(() -> dialogWindow(main, "gps") != null);
        find(dialogWindow(main, "gps"), "设置").performClick();
        // getNextStartedActivity consumes the intent, so the read after the dial tap sees only the
        // call intent.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

        click(main, R.id.iv_tel);
        View call = dialogWindow(main, "tel");
        assertNotNull(call);
        find(call, "拨号").performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        // Pressing the dial button also dismisses the tel dialog.
        assertNull(dialogWindow(main, "tel"));
    }
}
