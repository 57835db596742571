/*
 * Drives the rental path under Robolectric: scanning or typing a bike ID, confirming on the home
 * map, and the ride screen's lock, unlock, ring, find-car and timer. Server-side effects are read
 * from api. answered runs an action, then waits until the named module's call count rises and its
 * reply is handled. openRide opens an order through ApiService and backdates it, so each
 * ride-screen test starts from 01:30. The Bluetooth test installs a simulated lock with LockStub
 * and checks that the lock commands then make no server call.
 */
package ltd.cccx.zc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.function.Supplier;

import cn.bingoogolapple.qrcode.zxing.ZXingView;
import lockstub.LockStub;
import ltd.cccx.zc.common.ApiService;
import ltd.cccx.zc.ui.FindCarActivity;
import ltd.cccx.zc.ui.MainActivity;
import ltd.cccx.zc.ui.ReturnCarPointActivity;
import ltd.cccx.zc.ui.ScanActivity;
import ltd.cccx.zc.ui.UseCarActivity;
import ltd.cccx.zc.ui.UserInfoActivity;
import ltd.cccx.zc.util.SharePreUtil;

/** Scanning and renting, riding, and the Bluetooth lock. */
public class RideTest extends AppTest {
    private static final String TEL = "13800000002";

    /** 扫码用车 -> QR -> car card -> 确定用车 -> back on the map 确定 -> order and ride screen. */
    @Test
    public void scanningACarAndConfirmingStartsTheRide() {
        login(TEL);
        MainActivity main = startMain();
        click(main, R.id.btn_into_point); // 扫码用车
        waitFor(() -> next(main) == ScanActivity.class);
        // Peeked, not taken, so follow can still open ScanActivity and the intent stays available
        // for receiveResult below.
        ShadowActivity.IntentForResult forScan = shadowOf(main).peekNextStartedActivityForResult();
        ScanActivity scan = follow(main, ScanActivity.class);

        // Delivers decoded QR text as if the camera had read it, which sends BikeService.scanCode.
        answered("BikeService.scanCode", () -> ((ZXingView) scan.findViewById(R.id.zxingview))
                .deliverDecodedText("http://qr.example/bike?did=100001"));
        View card = dialog(scan, "codecar");
        assertNotNull(find(card, "车辆编号：861000000000001\n续航里程：42.50km"));
        press(card, "确定用车");
        // Confirming on the card finishes the scan screen with RESULT_OK for the main screen.
        assertTrue(scan.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());

        // Returning the scan result makes main check the user state before asking to start.
        answered("UserService.userstate", () -> shadowOf(main).receiveResult(forScan.intent,
                shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent()));
        View ask = dialog(main, "car");
        assertNotNull(find(ask, "确定开始用车吗?"));
        answered("BikeService.createOrder", () -> press(ask, "确定"));
        // The order is for bike 1 and this rider, in state 0, the state a ride keeps until its
        // return.
        assertEquals("1", api.lastParams("BikeService.createOrder").get("bid"));
        Map<String, Object> order = api.orders().get(0);
        assertEquals(TEL, order.get("tel"));
        assertEquals("0", order.get("state"));
        // The new order leaves isLock false and stores the lock's Bluetooth ID.
        assertFalse(SharePreUtil.getPreferences("config").getBoolean("isLock"));
        assertEquals("ZC100001", SharePreUtil.getPreferences("config").getString("bleId"));
        UseCarActivity ride = answered("BikeService.orderInfo", () -> follow(main, UseCarActivity.class));
        assertEquals("ID:861000000000001", text(ride, R.id.tv_use_car_id));
    }

    /** The scan screen's rules: red packet, empty ID, hint by length, flashlight, the two panels. */
    @Test
    public void scanScreenRedPacketEmptyIdHintsLightAndPanels() {
        login(TEL);
        // Opened on its own, without the main screen.
        ScanActivity scan = launch(ScanActivity.class, null);
        tap(scan, "手动输入");
        assertEquals(View.VISIBLE, scan.findViewById(R.id.rl_input).getVisibility());
        assertEquals(View.GONE, scan.findViewById(R.id.rl_scan).getVisibility());

        EditText input = scan.findViewById(R.id.et_input_code);
        input.setText("  ");
        click(scan, R.id.btn_commit);
        assertEquals("请输入车辆ID", toast());
        // The hint follows the input length: 4 digits, 10 digits and empty each give a different
        // message.
        input.setText("1000");
        assertEquals("车辆ID一般为4~9位的数字", text(scan, R.id.tv_scan_message));
        input.setText("1000020000");
        assertEquals("温馨提示：如果输错车辆ID，将无法打开车锁", text(scan, R.id.tv_scan_message));
        input.setText("");
        assertEquals("请在电动车上找到车辆ID号", text(scan, R.id.tv_scan_message));

        // The input panel's light switch also updates the scan panel's icon, and a second tap
        // turns both off.
        click(scan, R.id.tv_input_light);
        assertEquals(R.mipmap.icon_scan_light_yes, topIcon(scan, R.id.tv_light));
        assertEquals(R.mipmap.icon_scan_light_yes, topIcon(scan, R.id.tv_input_light));
        click(scan, R.id.tv_input_light);
        assertEquals(R.mipmap.icon_scan_light_no, topIcon(scan, R.id.tv_light));

        input.setText("100002");
        answered("BikeService.scanCode", () -> click(scan, R.id.btn_commit));
        // ID 100002 brings a 2.00 red-packet dialog, and the balance is checked at 22.0 within
        // 0.001.
        assertEquals("2.00元", ((TextView) dialog(scan, "scanred").findViewById(R.id.tv_red_money)).getText().toString());
        assertEquals(22.0, Double.parseDouble(String.valueOf(api.user(TEL).get("money"))), 0.001);
        // The red packet keeps the scan screen open rather than finishing it.
        assertFalse(scan.isFinishing());

        tap(scan, "扫码");
        assertEquals(View.VISIBLE, scan.findViewById(R.id.rl_scan).getVisibility());
        assertEquals(View.GONE, scan.findViewById(R.id.rl_input).getVisibility());
    }

    /** The ride screen shows the order and drives the car through the server. */
    @Test
    public void rideScreenShowsTheOrderLocksUnlocksRingsAndOpensItsScreens() {
        UseCarActivity ride = openRide();
        assertEquals("ZC-100001", text(ride, R.id.tv_car_name));
        assertEquals("ID:861000000000001", text(ride, R.id.tv_use_car_id));
        assertEquals("42", text(ride, R.id.tv_can_use_mileage));
        // With the ride backdated 90 min 5 s, the timer reads 01:30 with a colon or a space, and
        // one minute of looper time moves it to 01:31.
        assertTrue(text(ride, R.id.tv_use_car_time).matches("01[: ]30"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertTrue(text(ride, R.id.tv_use_car_time).matches("01[: ]31"));

        answered("BikeService.opratebike", () -> tap(ride, "临时停车"));
        // Temporary parking sends op 10, and the server marks bike 1 locked.
        assertEquals("10", api.lastParams("BikeService.opratebike").get("op"));
        assertEquals("已上锁", text(ride, R.id.tv_start_staus));
        assertEquals("临时停车期间持续计费", toast());
        assertEquals(true, api.bike("1").get("lock"));
        answered("BikeService.opratebike", () -> tap(ride, "开锁"));
        assertEquals("正在用车", text(ride, R.id.tv_start_staus));
        assertEquals(false, api.bike("1").get("lock"));

        answered("BikeService.findbike", () -> tap(ride, "响铃"));
        // The ring counter on bike 1 goes to 1.
        assertEquals(1, ((Number) api.bike("1").get("rings")).intValue());

        click(ride, R.id.iv_user_info);
        // The user screen is started with isNoShowQuit set to 1.
        assertEquals("1", shadowOf(ride).peekNextStartedActivity().getStringExtra("isNoShowQuit"));
        follow(ride, UserInfoActivity.class);
        tap(ride, "还车");
        assertEquals(ReturnCarPointActivity.class, next(ride));
        // Takes the return screen's intent off the queue, so the next follow finds
        // FindCarActivity.
        shadowOf(ride).getNextStartedActivity();

        tap(ride, "寻车");
        FindCarActivity find = follow(ride, FindCarActivity.class);
        com.amap.api.maps.AMap map = ((com.amap.api.maps.MapView) find.findViewById(R.id.map)).getMap();
        // The find-car map first centres on the bike at 30.2715, 120.1515.
        assertEquals(30.2715, map.getCameraPosition().target.latitude, 1e-6);
        assertEquals(120.1515, map.getCameraPosition().target.longitude, 1e-6);
        Location me = new Location(LocationManager.GPS_PROVIDER);
        me.setLatitude(30.2750);
        me.setLongitude(120.1550);
        shadowOf((LocationManager) find.getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(me);
        shadowOf(Looper.getMainLooper()).idle();
        // the walking route is framed: the camera moves between the rider and the car
        assertTrue(map.getCameraPosition().target.latitude > 30.2715);
    }

    /** The running timer stops with the screen. */
    @Test
    public void rideTimerStopsWhenTheScreenIsDestroyed() {
        openRide();
        // A second ride screen is built under a controller, so it can be taken through pause, stop
        // and destroy.
        ActivityController<UseCarActivity> c = Robolectric.buildActivity(UseCarActivity.class);
        answered("BikeService.orderInfo", () -> c.setup());
        c.pause().stop().destroy();
        // The text is read after destroy, and a minute later it must be unchanged.
        String shown = text(c.get(), R.id.tv_use_car_time);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(shown, text(c.get(), R.id.tv_use_car_time));
    }

    /** No open order closes the ride screen. */
    @Test
    public void rideScreenClosesWithoutAnOrder() {
        login(TEL);
        // orderInfo finds no open order for this rider, so the screen finishes.
        UseCarActivity ride = answered("BikeService.orderInfo", () -> launch(UseCarActivity.class, null));
        assertTrue(ride.isFinishing());
    }

    /** The lock named by bleId connects, then 开锁 / 临时停车 go over Bluetooth, not the network. */
    @Test
    public void bluetoothLockConnectsAndUnlocksAndLocksWithoutTheServer() {
        // bleId is set before the ride screen opens, so the screen connects to the installed lock
        // on start.
        SharePreUtil.getPreferences("config").putString("bleId", "ZC100001");
        LockStub lock = LockStub.install("ZC100001");
        UseCarActivity ride = openRide();
        waitFor(() -> "已连接".equals(text(ride, R.id.tv_ble_status)));

        tap(ride, "开锁");
        waitFor(() -> !lock.isLocked() && "正在用车".equals(text(ride, R.id.tv_start_staus)));
        tap(ride, "临时停车");
        waitFor(() -> lock.isLocked() && "已上锁".equals(text(ride, R.id.tv_start_staus)));
        idleNetwork();
        // Neither lock command reached the server.
        assertEquals(0, count("BikeService.opratebike"));

        // Dropping the link turns the status to 未连接, and that label is itself the tap target for
        // reconnecting.
        lock.dropLink();
        waitFor(() -> "未连接".equals(text(ride, R.id.tv_ble_status)));
        // tapping the status scans again; the lock knows the phone's key now, so it only logs in
        tap(ride, "未连接");
        waitFor(() -> "已连接".equals(text(ride, R.id.tv_ble_status)));
    }

    /** A user with a ride that began 90 minutes ago, reopening the app (hasorder "0"). */
    private UseCarActivity openRide() {
        login(TEL);
        // Creates the order for bike 1 directly through ApiService; the empty callback ignores the
        // reply.
        answered("BikeService.createOrder", () -> ApiService.createOrder(null, "1", "861000000000001",
                new ApiService.PostHttpCallback() {
                    @Override
                    public void onSuccess(Object o) {
                    }
                }));
        // The extra 5 s keep the shown minute from rolling over between the two timer checks.
        api.orders().get(0).put("ctime", LocalDateTime.now().minusMinutes(90).minusSeconds(5)
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        MainActivity main = startMain();
        // MainActivity finds the open order and starts UseCarActivity.
        waitFor(() -> next(main) == UseCarActivity.class);
        return answered("BikeService.orderInfo", () -> follow(main, UseCarActivity.class));
    }

    /** Runs action and waits until the stand-in answered module and the reply was handled. */
    private <T> T answered(String module, Supplier<T> action) {
        // The count is read before the action, so a fast reply is still seen.
        int before = count(module);
        T result = action.get();
        waitFor(() -> count(module) > before);
        idleNetwork();
        return result;
    }

    private View dialog(Activity activity, String tag) {
        DialogFragment f = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        assertNotNull("no dialog " + tag, f);
        return f.getDialog().getWindow().getDecorView();
    }

    private void press(View root, String label) {
        View view = find(root, label);
        assertNotNull("no view shows " + label, view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int topIcon(Activity activity, int id) {
        // Index 1 of getCompoundDrawables is the top drawable, and the shadow gives the resource
        // it was created from.
        return shadowOf(((TextView) activity.findViewById(id)).getCompoundDrawables()[1]).getCreatedFromResId();
    }
}
