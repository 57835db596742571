/*
 * Drives the bike-return screen end to end under Robolectric. Each test opens a ride on the server
 * through api, logs in, and follows MainActivity to UseCarActivity and then to
 * ReturnCarPointActivity. Simulated GPS fixes then send the price quote, and taps on labelled
 * views and dialogs act as the rider. awaitCall counts server calls per module, so the test waits
 * until each request was answered and its reply was handled. Assertions read the screen, the
 * request parameters api recorded, and the order, user and preference state left after the return.
 */
package ltd.cccx.zc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Map;

import lockstub.LockStub;

import ltd.cccx.zc.common.BleService;
import ltd.cccx.zc.dialog.ReturnCarPointDialog;
import ltd.cccx.zc.ui.BuyMemberActivity;
import ltd.cccx.zc.ui.CouponActivity;
import ltd.cccx.zc.ui.FaultRepairActivity;
import ltd.cccx.zc.ui.MainActivity;
import ltd.cccx.zc.ui.ReturnCarPointActivity;
import ltd.cccx.zc.ui.UseCarActivity;
import ltd.cccx.zc.util.SharePreUtil;

/** Returning the bike from a ride, in a return area and outside every area. */
public class ReturnTest extends AppTest {
    /**
     * Rider used by every test here, both to look the user up in api and to log in.
     */
    private static final String PLAIN = "13800000002";
    /**
     * Site point of the first return area; the camera is panned to it and requote turns it into a
     * screen point for the marker tap.
     */
    private static final LatLng AREA1 = new LatLng(30.272, 120.152);

    @Test
    public void inAreaReturnShowsTheQuoteChargesItAndGoesHome() throws Exception {
        // Moves the week-cut day off today, so the quote has no week-cut line and layout_weekcut
        // stays hidden.
        weekcut(false);
        ReturnCarPointActivity ret = openReturn(PLAIN, 30.2720, 120.1520);
        assertEquals("西湖文化广场停车点", text(ret, R.id.tv_site));
        assertEquals("00时00分钟", text(ret, R.id.tv_date));
        // The in-area quote is 2.00 ride + 1.00 insurance − 2.00 coupon = 1.00 to pay; there is no
        // VIP yet, so tv_money_sub is hidden and the buy-member link shows.
        assertMoney("2.00", ret, R.id.tv_money);
        assertFalse(shown(ret, R.id.tv_money_sub));
        assertTrue(shown(ret, R.id.tv_buy_member));
        assertMoney("1.00", ret, R.id.tv_safe_money);
        assertFalse(shown(ret, R.id.layout_weekcut));
        assertMoney("2.00", ret, R.id.tv_coupon);
        assertMoney("1.00", ret, R.id.tv_money_real);

        tap(ret, "故障上报");
        // The fault report gets the device ID and the current fix, passed as strings.
        FaultRepairActivity fault = follow(ret, FaultRepairActivity.class);
        assertEquals("861000000000001", text(fault, R.id.et_deviceid));
        assertEquals("30.272", fault.getIntent().getStringExtra("finalLat"));
        assertEquals("120.152", fault.getIntent().getStringExtra("finalLng"));
        // The phone icon opens a dialog tagged tel, and its dial button starts an intent for the
        // service number.
        click(ret, R.id.iv_tel);
        tapIn(ret, "tel", "拨号");
        assertEquals("tel:4000000000", shadowOf(ret).getNextStartedActivity().getDataString());

        // The count is read before the tap, because the reply may be handled before awaitCall
        // starts looking.
        int before = count("BikeService.returnBike");
        tap(ret, "确定");
        // The progress dialog appears as soon as confirm is tapped, before the server has replied.
        assertTrue(((DialogFragment) ret.getFragmentManager().findFragmentByTag("returnCarProgress")).getDialog().isShowing());
        awaitCall("BikeService.returnBike", before);
        Map<String, String> p = api.lastParams("BikeService.returnBike");
        // An in-area return goes over the network (ble 0) and sends rsid 1 and cid 5 from the
        // quote.
        assertEquals("0", p.get("ble"));
        assertEquals("1", p.get("rsid"));
        assertEquals("5", p.get("cid"));
        Map<String, Object> order = api.orders().get(0);
        assertEquals("1", order.get("state"));
        assertEquals("1.00", order.get("total"));
        // Paying 1.00 leaves 19.00, while the outside-area test pays 13.00 and keeps 7.00, so both
        // start from the same 20.00.
        assertEquals("19.00", api.user(PLAIN).get("money"));
        // After the return, the lock flag is set and the stored Bluetooth lock ID is cleared.
        assertTrue(SharePreUtil.getPreferences("config").getBoolean("isLock"));
        assertEquals("", SharePreUtil.getPreferences("config").getString("bleId"));
        MainActivity home = follow(ret, MainActivity.class);
        // Home shows the shareRed fragment while isShare stays false; the outside-area return sets
        // it instead.
        assertNotNull(home.getFragmentManager().findFragmentByTag("shareRed"));
        assertFalse(SharePreUtil.getPreferences("config").getBoolean("isShare"));
        assertFalse(SharePreUtil.getPreferences("config").getBoolean("isUpdate"));
    }

    @Test
    public void outsideEveryAreaOffersTheFeeAndReturnsHereWhenConfirmed() throws Exception {
        weekcut(false);
        // 30.275 lies outside every return area, unlike 30.272 at AREA1.
        ReturnCarPointActivity ret = openReturn(PLAIN, 30.2750, 120.1520);
        assertTrue(shown(ret, R.id.rl_car_point_not));
        assertFalse(shown(ret, R.id.layout_return_car));
        // The fee panel replaces the return panel, and the NoReturnCar tip appears over it on the
        // first quote.
        assertEquals("(10.00元)", text(ret, R.id.tv_move_bike_money));
        DialogFragment tip = (DialogFragment) ret.getFragmentManager().findFragmentByTag("NoReturnCar");
        assertNotNull(tip);
        tapIn(ret, "NoReturnCar", "我知道了");

        // Asking again from the same spot shows the fee panel again, but not the tip.
        int before = count("BikeService.orderPrice");
        tap(ret, "已在区域内,再次还车");
        awaitCall("BikeService.orderPrice", before);
        assertTrue(shown(ret, R.id.rl_car_point_not));
        assertNull(ret.getFragmentManager().findFragmentByTag("NoReturnCar"));

        // Choosing to return here opens the noPointCar confirmation; returnBike is awaited only
        // after its confirm is tapped.
        tap(ret, "就地还车 支付调度费");
        before = count("BikeService.returnBike");
        tapIn(ret, "noPointCar", "确认还车");
        awaitCall("BikeService.returnBike", before);
        Map<String, String> p = api.lastParams("BikeService.returnBike");
        assertEquals("0", p.get("ble"));
        // Without a site, the return carries the fix's coordinates rather than an rsid.
        assertEquals("30.275", p.get("lat"));
        assertEquals("120.152", p.get("lng"));
        Map<String, Object> order = api.orders().get(0);
        assertEquals("1", order.get("state"));
        // 13.00 matches the 10.00 move fee plus the 2.00 ride and 1.00 insurance, with no coupon
        // taken off.
        assertEquals("10.00", order.get("movebike"));
        assertEquals("13.00", order.get("total"));
        assertEquals("7.00", api.user(PLAIN).get("money"));
        // Unlike the in-area return, this one leaves isShare set.
        assertTrue(SharePreUtil.getPreferences("config").getBoolean("isShare"));
        assertEquals(MainActivity.class, next(ret));
    }

    /** VIP rate (and buying it from the panel), week cut, coupon pick, zero price, never below 0.00. */
    @Test
    public void priceChainFollowsVipWeekCutCouponAndZeroPrice() throws Exception {
        weekcut(false);
        ReturnCarPointActivity ret = openReturn(PLAIN, 30.2720, 120.1520);

        // Buying VIP from the panel (the payment itself is simulated here) redraws the prices.
        tap(ret, "购买会员");
        // The started intent is kept so that its RESULT_OK can be delivered back to the return
        // screen.
        Intent buy = shadowOf(ret).getNextStartedActivity();
        assertEquals(BuyMemberActivity.class.getName(), buy.getComponent().getClassName());
        Map<String, Object> u = api.user(PLAIN);
        // With vip 8, the 2.00 ride is quoted at 1.60 (2.00 × 0.8), 2.00 stays in tv_money_sub,
        // and 1.60 + 1.00 − 2.00 = 0.60.
        u.put("vipstate", "true");
        u.put("vip", "8");
        u.put("des", "月卡");
        u.put("outtime", "2099-12-31 23:59:59");
        // The OK result makes the screen reload the user through UserService.userinfo before it
        // redraws.
        int before = count("UserService.userinfo");
        shadowOf(ret).receiveResult(buy, Activity.RESULT_OK, null);
        awaitCall("UserService.userinfo", before);
        assertTrue(shown(ret, R.id.tv_member));
        assertFalse(shown(ret, R.id.tv_buy_member));
        assertTrue(shown(ret, R.id.tv_money_sub));
        assertMoney("2.00", ret, R.id.tv_money_sub);
        assertMoney("1.60", ret, R.id.tv_money);
        assertMoney("0.60", ret, R.id.tv_money_real);

        // A five-hour ride on the week-cut day: (16.00 + 1.00) x 0.9 = 15.30, less the best coupon.
        api.orders().get(0).put("ctime", LocalDateTime.now().minusHours(5)
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        // Puts the week cut on today so the week-cut line appears in the next quote.
        weekcut(true);
        // Copies coupon 4 into a new map so the original entry is unchanged, then adds the copy as
        // id 9, worth 5.00, with condition 10.
        Map<String, Object> big = new LinkedHashMap<>(api.coupons().get(4));
        big.put("id", "9");
        big.put("money", "5.00");
        big.put("condition", "10");
        api.coupons().add(big);
        requote(ret);
        assertEquals("05时00分钟", text(ret, R.id.tv_date));
        assertMoney("16.00", ret, R.id.tv_money);
        // The week cut is 17.00 − 15.30 = 1.70, and the 5.00 coupon leaves 15.30 − 5.00 = 10.30.
        assertMoney("1.70", ret, R.id.tv_weekcut);
        assertMoney("5.00", ret, R.id.tv_coupon);
        assertMoney("10.30", ret, R.id.tv_money_real);
        click(ret, R.id.layout_coupon);
        CouponActivity coupons = follow(ret, CouponActivity.class);
        // The coupon list is given the discounted 15.30 as a string, before any coupon is applied.
        assertEquals("15.30", coupons.getIntent().getStringExtra("vipMoney"));
        // Rows arrive after the list loads, so the test waits until one shows 2.00.
        waitFor(() -> find(coupons.getWindow().getDecorView(), "2.00") != null);
        View row = find(coupons.getWindow().getDecorView(), "2.00");
        // Climbs from the matched text to the RecyclerView's direct child, the row that takes the
        // click.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        // Hands CouponActivity's result back to the return screen through the intent it started
        // for result.
        shadowOf(ret).receiveResult(shadowOf(ret).getNextStartedActivityForResult().intent,
                shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        assertMoney("2.00", ret, R.id.tv_coupon);
        // The picked 2.00 coupon replaces the 5.00 one: 15.30 − 2.00 = 13.30.
        assertMoney("13.30", ret, R.id.tv_money_real);

        // A free ride after the VIP lapsed: no insurance on a zero price, and the coupon leaves 0.00.
        api.config().put("unitPrice", "0.00");
        u.put("vipstate", "false");
        u.put("vip", "1");
        requote(ret);
        // 0.00 − 2.00 would be negative, so the total is held at 0.00, and the coupon list is also
        // given 0.00.
        assertMoney("0.00", ret, R.id.tv_money);
        assertMoney("0.00", ret, R.id.tv_money_real);
        click(ret, R.id.layout_coupon);
        assertMoney("0.00", shadowOf(ret).getNextStartedActivity().getStringExtra("vipMoney"));
    }

    @Test
    public void refusedReturnOffersRetryAndTheBluetoothReturn() throws Exception {
        ReturnCarPointActivity ret = openReturn(PLAIN, 30.2720, 120.1520);
        // Marking bike 1 offline makes the server refuse the return.
        api.bike("1").put("isonline", false);
        int before = count("BikeService.returnBike");
        tap(ret, "确定");
        awaitCall("BikeService.returnBike", before);
        DialogFragment progress = (DialogFragment) ret.getFragmentManager().findFragmentByTag("returnCarProgress");
        // The refusal switches the progress dialog to its failure layout instead of closing it.
        assertTrue(progress.getView().findViewById(R.id.layout_progress_not).isShown());
        tapIn(ret, "returnCarProgress", "重试");
        // before + 1 waits for the second returnBike call, the one sent by the retry.
        awaitCall("BikeService.returnBike", before + 1);
        assertTrue(progress.getView().findViewById(R.id.layout_progress_not).isShown());
        // Neither refused attempt closed the order.
        assertEquals("0", api.orders().get(0).get("state"));

        // The Bluetooth return: connect to the lock, lock it, and the return goes in with ble 1.
        tapIn(ret, "returnCarProgress", "蓝牙还车");
        // The Bluetooth path shows the connect hint on the return screen.
        assertTrue(shown(ret, R.id.tv_hint_two));
        // Installs a simulated lock that answers to ZC100001 before the connect tap looks for it.
        LockStub.install("ZC100001");
        tap(ret, "点击连接");
        waitFor(() -> "连接成功 确定还车".equals(text(ret, R.id.btn_commit)));
        // The quote count is read before confirming, because the Bluetooth return must add exactly
        // one quote.
        int quotes = count("BikeService.orderPrice");
        tap(ret, "连接成功 确定还车");
        // A further status report from the lock while the return is under way sends no second one.
        BleService.getState();
        shadowOf(Looper.getMainLooper()).idle();
        // before + 2 waits for the third returnBike call, now sent with ble 1.
        awaitCall("BikeService.returnBike", before + 2);
        assertEquals(quotes + 1, count("BikeService.orderPrice"));
        assertEquals("1", api.lastParams("BikeService.returnBike").get("ble"));
        assertEquals("1", api.orders().get(0).get("state"));
        assertEquals(MainActivity.class, next(ret));
    }

    /** Confirming after leaving the area shows the fee panel alone, without the progress over it. */
    @Test
    public void confirmOutsideTheAreaClosesTheProgressForTheFeePanel() throws Exception {
        ReturnCarPointActivity ret = openReturn(PLAIN, 30.2720, 120.1520);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the map takes a fix every 2 s
        // Moves the rider out of the area after the first quote was taken inside it.
        fix(30.2750, 120.1520);
        int before = count("BikeService.orderPrice");
        tap(ret, "确定");
        // Confirming re-quotes first, and the new quote falls outside every area.
        awaitCall("BikeService.orderPrice", before);
        assertTrue(shown(ret, R.id.rl_car_point_not));
        // The progress dialog's window is gone, leaving only the fee panel.
        assertNull(dialogWindow(ret, "returnCarProgress"));
    }

    /** Sites found by panning before the first fix show their panel; the quote waits for the fix. */
    @Test
    public void sitesFoundBeforeTheFirstFixShowTheirPanel() throws Exception {
        // openMap gives no fix, so the map has no location yet.
        ReturnCarPointActivity ret = openMap(PLAIN);
        shadowOf(Looper.getMainLooper()).idle();
        int before = count("SiteService.arroundArea");
        // The user pans the map over to the return areas before any fix has come in.
        ((MapView) ret.findViewById(R.id.map)).getMap().moveCamera(CameraUpdateFactory.changeLatLng(AREA1));
        // Panning alone asks for nearby areas and shows the site panel for AREA1.
        awaitCall("SiteService.arroundArea", before);
        assertTrue(shown(ret, R.id.layout_main_site));
        assertEquals("西湖文化广场停车点", text(ret, R.id.tv_site_name));
        // The fix arrives only now; 去还车 then gets the quote and shows the return panel.
        fix(30.2720, 120.1520);
        before = count("BikeService.orderPrice");
        tap(ret, "去还车");
        awaitCall("BikeService.orderPrice", before);
        assertTrue(shown(ret, R.id.layout_return_car));
    }

    /** The site return dialog, closed before the reply, still goes home once the return is done. */
    @Test
    public void siteDialogReturnGoesHomeAfterTheDialogClosed() throws Exception {
        ReturnCarPointActivity ret = openReturn(PLAIN, 30.2720, 120.1520);
        // Shows the site return dialog directly, with site 1, price 2.00 and the AREA1
        // coordinates.
        ReturnCarPointDialog.newInstance().setSid("1").setSite("西湖文化广场停车点").setPrice("2.00").setKeep("0")
                .setLatLng("30.272", "120.152").show(ret.getFragmentManager(), "returnCarPoint");
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) ret.getFragmentManager().findFragmentByTag("returnCarPoint");
        int before = count("BikeService.returnBike");
        find(dialog.getDialog().getWindow().getDecorView(), "确定还车").performClick();
        // Back closes the dialog right after the confirm, before the returnBike reply arrives.
        dialog.getDialog().onBackPressed();
        awaitCall("BikeService.returnBike", before);
        // The return uses the sid set on the dialog.
        assertEquals("1", api.lastParams("BikeService.returnBike").get("rsid"));
        assertEquals("1", api.orders().get(0).get("state"));
        assertEquals(MainActivity.class, next(ret));
    }

    // ---- helpers ----

    /** Sets the stand-in's week-cut day to today or to another day. */
    private void weekcut(boolean today) {
        // ISO day numbers run from 1 (Monday) to 7 (Sunday); day % 7 + 1 is the next day, so 7
        // gives 1 and 3 gives 4, never today.
        int day = LocalDate.now().getDayOfWeek().getValue();
        api.config().put("weekcutDay", today ? day : day % 7 + 1);
    }

    /** Starts a ride on bike 1 for the user, as the server does after a scan. */
    private void ride(String token) throws Exception {
        // Posts the createOrder module for bike 1 as a form to /post, with the user's token sent
        // as a cookie.
        HttpURLConnection c = (HttpURLConnection) new URL(api.baseUrl() + "/post").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Cookie", "token=" + token);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream os = c.getOutputStream()) {
            os.write("module=BikeService.createOrder&bid=1".getBytes(StandardCharsets.UTF_8));
        }
        // Reads the whole reply, so the order exists before the caller logs in.
        try (InputStream in = c.getInputStream()) {
            in.readAllBytes();
        }
    }

    /**
     * Feeds one GPS fix through Robolectric's LocationManager shadow, then runs the main looper so
     * listeners handle it before returning.
     */
    private void fix(double lat, double lng) {
        Location loc = new Location("gps");
        loc.setLatitude(lat);
        loc.setLongitude(lng);
        // Stamps the fix with the current wall clock and elapsed-realtime clock.
        loc.setTime(System.currentTimeMillis());
        loc.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(loc);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the return map (openMap) and gets the first fix there, which brings the first quote. */
    private ReturnCarPointActivity openReturn(String tel, double lat, double lng) throws Exception {
        ReturnCarPointActivity ret = openMap(tel);
        // Counted before the fix, because the fix is what sends the first quote.
        int before = count("BikeService.orderPrice");
        fix(lat, lng);
        awaitCall("BikeService.orderPrice", before);
        return ret;
    }

    /** The rider's way in: the open ride brings up UseCarActivity, 还车 opens the return map. */
    private ReturnCarPointActivity openMap(String tel) throws Exception {
        // The ride is opened on the server before login, so MainActivity finds it when it starts.
        ride(api.user(tel).get("token").toString());
        login(tel);
        int info = count("BikeService.orderInfo");
        MainActivity main = startMain();
        // Waits until MainActivity has started another activity, which must be UseCarActivity.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        UseCarActivity use = follow(main, UseCarActivity.class);
        // The return button is clicked only after UseCarActivity's orderInfo reply was handled.
        awaitCall("BikeService.orderInfo", info);
        click(use, R.id.btn_return_car);
        return follow(use, ReturnCarPointActivity.class);
    }

    /** Closes the panel, taps the first site's marker and asks for the price again (去还车). */
    private void requote(ReturnCarPointActivity ret) {
        click(ret, R.id.iv_close);
        MapView map = ret.findViewById(R.id.map);
        Point p = map.getMap().getProjection().toScreenLocation(AREA1);
        // Decodes the marker icon only to learn its height h.
        int h = BitmapFactory.decodeResource(ret.getResources(), R.mipmap.icon_park_marker).getHeight();
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same instant make a tap at y − h + 2, the area's point moved up
        // by the icon height less 2 pixels, so it falls inside an icon h pixels tall standing on
        // that point.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - h + 2, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, p.x, p.y - h + 2, 0));
        // Idles the looper so the marker click is handled before the quote count is read.
        shadowOf(Looper.getMainLooper()).idle();
        int before = count("BikeService.orderPrice");
        tap(ret, "去还车");
        awaitCall("BikeService.orderPrice", before);
    }

    private void awaitCall(String module, int before) {
        // before must be read ahead of the request; passing before + n waits for the (n+1)th call
        // after that count, and idleNetwork then lets the reply be handled.
        waitFor(() -> count(module) > before);
        idleNetwork();
    }

    /** Taps the labelled view in the dialog fragment shown under tag. */
    private void tapIn(Activity activity, String tag, String label) {
        // A tag with no dialog fails here with a NullPointerException, while a missing label gives
        // the AssertionError below.
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        View view = find(dialog.getDialog().getWindow().getDecorView(), label);
        if (view == null) throw new AssertionError("no view in " + tag + " shows " + label);
        view.performClick();
        // Idles the main looper so the click's effects land before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean shown(Activity activity, int id) {
        // isShown is true only when the view and every ancestor are visible and attached to a
        // window.
        return activity.findViewById(id).isShown();
    }

    private void assertMoney(String expected, Activity activity, int id) {
        assertMoney(expected, text(activity, id));
    }

    private static void assertMoney(String expected, String shown) {
        // Keeps only digits and dots, so 2.00元 reads as 2.00; compareTo ignores scale, so 2 and
        // 2.00 match.
        String digits = shown.replaceAll("[^0-9.]", "");
        assertEquals(shown, 0, new BigDecimal(expected).compareTo(new BigDecimal(digits)));
    }
}
