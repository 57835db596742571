/*
 * Exercises MainActivity's map against a fresh ApiStub. home logs in when asked, starts the app,
 * feeds one GPS fix at 30.272, 120.152 and waits for nearby cars to load. Tests then tap or drag
 * the map with synthetic touch events at screen points taken from the map's projection. They check
 * what the map draws by rendering it onto a shadow Canvas and counting lines in its text
 * description. Server effects are read back from the stub's call log, last parameters, bikes and
 * appointments; served waits on totals counted from the start of the test, so each expected count
 * includes earlier calls.
 */
package ltd.cccx.zc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Map;

import ltd.cccx.zc.ui.AwardActivity;
import ltd.cccx.zc.ui.BuyMemberActivity;
import ltd.cccx.zc.ui.FaultRepairActivity;
import ltd.cccx.zc.ui.MainActivity;
import ltd.cccx.zc.ui.NewsActivity;
import ltd.cccx.zc.ui.PhoneRegisterActivity;
import ltd.cccx.zc.ui.ScanActivity;
import ltd.cccx.zc.ui.UserInfoActivity;
import ltd.cccx.zc.ui.VipActivity;

/** The home map screen, from the app's start, with a GPS fix at the seeded areas. */
public class HomeTest extends AppTest {
    /**
     * In the tests below VIP can reserve a car, while PLAIN is sent to the vip dialog instead.
     */
    private static final String VIP = "13800000001", PLAIN = "13800000002";

    @Test
    public void firstFixLoadsNearbyCarsAndParkTabLoadsAreas() {
        MainActivity main = home(null);
        // lastParams holds the form fields of the latest arroundBike request; they must equal the
        // fix once parsed, within 1e-9.
        Map<String, String> around = api.lastParams("SiteService.arroundBike");
        assertEquals(30.272, Double.parseDouble(around.get("lat")), 1e-9);
        assertEquals(120.152, Double.parseDouble(around.get("lng")), 1e-9);
        assertEquals(5, drawn(main, "mipmap/icon_location_marker")); // bikes 1-4 and 6; 5 is 10 km off

        tap(main, "停车点");
        // served counts totals, so 1 here means the first area request of this test.
        served("SiteService.arroundArea", 1);
        assertEquals(0, drawn(main, "mipmap/icon_location_marker"));
        assertEquals(3, drawn(main, "mipmap/icon_park_marker"));
        assertEquals(1, drawn(main, "mipmap/icon_park_marker_red"));
        assertEquals(6, drawn(main, "Path [Point")); // three polygons, each filled and stroked
        tap(main, "用车");
        served("SiteService.arroundBike", 2);
        assertEquals(0, drawn(main, "Path [Point"));
        assertEquals(5, drawn(main, "mipmap/icon_location_marker"));
        find(main.getWindow().getDecorView(), "停车点").performClick();
        shadowOf(Looper.getMainLooper()).runOneTask(); // the tap's debounce ends; the areas are still on their way
        find(main.getWindow().getDecorView(), "用车").performClick(); // back before they arrive: only the cars show
        // Both requests are answered, but the late area reply must draw nothing, since the car tab
        // is active again.
        served("SiteService.arroundArea", 2);
        served("SiteService.arroundBike", 3);
        assertEquals(0, drawn(main, "Path [Point"));
        assertEquals(0, drawn(main, "mipmap/icon_park_marker"));
        assertEquals(5, drawn(main, "mipmap/icon_location_marker"));

        // The tip shows the stub's chargerule config entry verbatim.
        assertEquals(api.config().get("chargerule"), text(main, R.id.tv_car_tip));
        // Clicking the tip hides it; iv_post brings it back and hides itself.
        click(main, R.id.tv_car_tip);
        assertEquals(View.GONE, main.findViewById(R.id.tv_car_tip).getVisibility());
        click(main, R.id.iv_post);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_car_tip).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.iv_post).getVisibility());
    }

    @Test
    public void markerIconShowsRedUnlessOfflineOrBelowOneFifthBattery() {
        // Bike 1 is just under a fifth of battery, bike 2 is offline, bike 4 sits exactly at 0.2
        // and bike 6 is marked red.
        api.bike("1").put("last_percent", 0.19);
        api.bike("2").put("isonline", false); // red but offline
        api.bike("4").put("last_percent", 0.2);
        api.bike("6").put("red", "1");
        MainActivity main = home(null);
        // 0.19 gets the not icon but 0.2 gets the plain one, so only values below 0.2 count as
        // low; bike 2 gets the not icon while offline.
        assertEquals("icon_location_marker_not", icon(main, "1"));
        assertEquals("icon_location_marker_not", icon(main, "2"));
        assertEquals("icon_location_marker_not", icon(main, "3"));
        assertEquals("icon_location_marker", icon(main, "4"));
        assertEquals("icon_location_marker_red", icon(main, "6"));
    }

    @Test
    public void carsReloadOnlyAfterTheCameraMovesOver1000mFromTheLastLoad() {
        MainActivity main = home(null);
        // 600 m is under the 1000 m reload distance, so the count stays at the first load.
        drag(main, 600);
        idleNetwork();
        assertEquals(1, count("SiteService.arroundBike"));
        click(main, R.id.iv_refresh); // reloads around the last load centre, not the camera
        served("SiteService.arroundBike", 2);
        // 30.272 is the fix, which stays the load centre despite the drag.
        assertEquals(30.272, Double.parseDouble(api.lastParams("SiteService.arroundBike").get("lat")), 1e-9);
        drag(main, 600);
        // A second 600 m drag puts the camera about 1200 m north of the last load centre, beyond
        // 1000 m, so a third load follows.
        served("SiteService.arroundBike", 3);
        // The new centre is about 30.272 + 1200/111195 ≈ 30.2828; 2e-4 allows for drags that land
        // on whole pixels.
        assertEquals(30.2828, Double.parseDouble(api.lastParams("SiteService.arroundBike").get("lat")), 2e-4);
    }

    @Test
    public void refreshBeforeTheMapHasLoadedLoadsNothing() {
        start(); // stores the config
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).create().start().resume();
        // not laid out yet, so its map has not loaded; called directly, as a tap on a view with no
        // window would leave ButterKnife's click debounce stuck for the following tests
        c.get().clickRefresh();
        // Nothing is expected, so idleNetwork gives any stray request its 300 ms before the count
        // is read.
        idleNetwork();
        assertEquals(0, count("SiteService.arroundBike"));
        // This controller is not in AppTest's list, so it has to be torn down here.
        c.pause().stop().destroy();
    }

    @Test
    public void tappingMarkersOpensCarAndSiteCardsAndAMapTapClosesThem() {
        MainActivity main = home(null);
        tapAt(main, 30.2722, 120.1525); // bike 6, 53 m north-east of the fix
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_car_info).getVisibility());
        assertEquals("ID:100006", text(main, R.id.tv_car_id));
        // tv_car_distance shows whole metres from the fix to the bike.
        assertEquals("53", text(main, R.id.tv_car_distance));
        assertEquals("30.2", text(main, R.id.tv_car_mileage));
        assertEquals(1, drawn(main, "Path [Point")); // the walking route

        tap(main, "停车点");
        served("SiteService.arroundArea", 1);
        tapAt(main, 30.272, 120.152); // centre of 西湖文化广场停车点
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_main_site).getVisibility());
        assertEquals("西湖文化广场停车点", text(main, R.id.tv_site_name));
        assertEquals("2", text(main, R.id.tv_site_count));
        // The tapped site centre equals the fix, so its distance reads 0.
        assertEquals("0", text(main, R.id.tv_site_distance));
        ImageView site = main.findViewById(R.id.iv_site);
        waitFor(() -> site.getDrawable() != null); // the site's picture, from the stand-in

        // A tap near the top edge, away from every marker, is a plain map tap that closes the
        // card.
        tapPixel(main, new Point(310, 10));
        assertEquals(View.GONE, main.findViewById(R.id.layout_main_site).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_refresh).getVisibility());
    }

    @Test
    public void ringingACarNeedsLoginThenCallsFindbikeByid() {
        MainActivity main = home(null);
        tapAt(main, 30.2722, 120.1525);
        tap(main, "响铃找车");
        // While logged out, the ring tap starts PhoneRegisterActivity instead of sending a
        // request; next only peeks at the intent.
        assertEquals(PhoneRegisterActivity.class, next(main));
        login(VIP);
        tap(main, "响铃找车");
        served("BikeService.findbikeByid", 1);
        assertEquals("100006", api.lastParams("BikeService.findbikeByid").get("deviceid"));
        // The stub counts rings per bike, so one request gives exactly one ring.
        assertEquals(1, ((Number) api.bike("6").get("rings")).intValue());
        assertEquals("已发送寻车指令", toast());
    }

    @Test
    public void vipReservesRestoresAndCancelsWhileOthersAreOfferedVip() {
        MainActivity plain = home(PLAIN);
        tapAt(plain, 30.2722, 120.1525);
        tap(plain, "预约（VIP专享）");
        // Presses a button inside the dialog fragment tagged vip; dialogTap throws if the fragment
        // or the label is missing.
        dialogTap(plain, "vip", "去购买");
        assertEquals(BuyMemberActivity.class, opened(plain));
        // Zero: the plain user's tap never reached the reservation endpoint.
        assertEquals(0, count("BikeService.addAppointment"));

        MainActivity main = home(VIP);
        tapAt(main, 30.2722, 120.1525);
        tap(main, "预约（VIP专享）");
        served("BikeService.addAppointment", 1);
        // A fresh reservation starts its countdown at 15:00.
        assertEquals("15:00", text(main, R.id.tv_car_reserve));
        assertEquals("取消预约", text(main, R.id.btn_reserve_car));
        // The stub stores the reservation with bike id 6, the bike that was tapped.
        assertEquals("6", String.valueOf(api.appointments().get(0).get("bid")));

        MainActivity again = home(VIP); // the app opened again: the first fix restores it
        assertEquals("ID:100006", text(again, R.id.tv_car_id));
        // Some time may pass between reserving and restoring, so any value from 14:00 to 15:59
        // passes the pattern.
        assertTrue(text(again, R.id.tv_car_reserve).matches("1[45]:[0-5]\\d"));
        tap(again, "取消预约");
        served("BikeService.cancelAppointment", 1);
        assertEquals("预约（VIP专享）", text(again, R.id.btn_reserve_car));
        assertEquals(View.GONE, again.findViewById(R.id.tv_car_reserve).getVisibility());
        assertTrue(api.appointments().isEmpty());
    }

    @Test
    public void reservationCountdownKeepsTheCardAndEndsByItself() {
        MainActivity main = home(VIP);
        tapAt(main, 30.2722, 120.1525);
        tap(main, "预约（VIP专享）");
        served("BikeService.addAppointment", 1);
        // Advancing the looper clock by one second fires one tick, so 15:00 becomes 14:59.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("14:59", text(main, R.id.tv_car_reserve));
        tap(main, "取消预约");
        served("BikeService.cancelAppointment", 1);
        tap(main, "预约（VIP专享）"); // reserved again: only the new countdown ticks
        served("BikeService.addAppointment", 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Still 14:59 after the new countdown's first second, so the cancelled countdown no longer
        // changes the text.
        assertEquals("14:59", text(main, R.id.tv_car_reserve));
        tapPixel(main, new Point(310, 10));
        // While a reservation runs, a map tap leaves the car card open.
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_car_info).getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(16)); // ticks run a little late
        assertEquals("预约（VIP专享）", text(main, R.id.btn_reserve_car));
        assertEquals(View.GONE, main.findViewById(R.id.tv_car_reserve).getVisibility());
        // Once the countdown has ended, the same map tap closes the card.
        tapPixel(main, new Point(310, 10));
        assertEquals(View.GONE, main.findViewById(R.id.layout_car_info).getVisibility());
    }

    @Test
    public void mapButtonsOpenTheirScreensAndBackTwiceExits() throws InterruptedException {
        MainActivity main = startMain();
        click(main, R.id.iv_user_info);
        // Logged out, both the user and fault buttons lead to PhoneRegisterActivity; opened
        // consumes each intent so the next check sees the following one.
        assertEquals(PhoneRegisterActivity.class, opened(main));
        click(main, R.id.iv_fault);
        assertEquals(PhoneRegisterActivity.class, opened(main));

        login(VIP);
        tap(main, "用车指南");
        // The guide entry carries config's userManual URL as webUrl; peeking leaves the intent for
        // opened.
        assertEquals(api.config().get("userManual"), shadowOf(main).peekNextStartedActivity().getStringExtra("webUrl"));
        assertEquals(AwardActivity.class, opened(main));
        click(main, R.id.iv_tel);
        dialogTap(main, "tel", "拨号");
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:4000000000", call.getAction() + " " + call.getData());
        click(main, R.id.iv_fault);
        assertEquals(FaultRepairActivity.class, opened(main));
        click(main, R.id.iv_news);
        assertEquals(NewsActivity.class, opened(main));
        click(main, R.id.iv_vip);
        assertEquals(VipActivity.class, opened(main));
        click(main, R.id.iv_user_info);
        assertEquals(UserInfoActivity.class, opened(main));
        click(main, R.id.btn_into_point);
        // btn_into_point asks for the user state before ScanActivity is started.
        served("UserService.userstate", 1);
        assertEquals(ScanActivity.class, opened(main));

        main.onBackPressed();
        assertEquals("再按一次退出程序", toast());
        Thread.sleep(2100); // the second press comes too late
        main.onBackPressed();
        assertFalse(main.isFinishing());
        // This press comes right after the previous one, so it counts as the second press and the
        // activity finishes.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    // ---- helpers ----

    /** Opens home (logged in as tel unless null), gives the first GPS fix and waits for the cars. */
    private MainActivity home(String tel) {
        if (tel != null) {
            login(tel);
        }
        // Counts taken before the start let served wait for this home call's own loads, even when
        // home runs a second time in one test.
        int loads = count("SiteService.arroundBike"), appointments = count("BikeService.myAppointment");
        MainActivity main = startMain();
        shadowOf(Looper.getMainLooper()).idle(); // the map loads and starts locating
        Location fix = new Location("gps");
        fix.setLatitude(30.2720);
        fix.setLongitude(120.1520);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // simulateLocation hands the fix to the app's location listeners through the shadow
        // LocationManager.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(fix);
        served("SiteService.arroundBike", loads + 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the app zooms to street level
        if (tel != null) { // asked after the user state, once per fix
            served("BikeService.myAppointment", appointments + 1);
        }
        return main;
    }

    /** Waits until the stand-in has answered module n times in all and the replies were handled. */
    private void served(String module, int n) {
        // Uses at least n rather than exactly n, so replies that arrived before the wait still
        // pass.
        waitFor(() -> count(module) >= n);
        idleNetwork();
    }

    private Class<?> opened(Activity from) {
        Class<?> cls = next(from);
        // next only peeks, so the intent is consumed here and later calls see the one started
        // after it.
        shadowOf(from).getNextStartedActivity();
        return cls;
    }

    private void dialogTap(Activity activity, String tag, String label) {
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        // Throws a NullPointerException if no dialog shows under the tag or the label is not
        // found.
        find(dialog.getDialog().getWindow().getDecorView(), label).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MapView map(MainActivity main) {
        return main.findViewById(R.id.map);
    }

    /** A finger tap on the map at a marker's pin (its icon stands above the point). */
    private void tapAt(MainActivity main, double lat, double lng) {
        Point p = map(main).getMap().getProjection().toScreenLocation(new LatLng(lat, lng));
        // Ten pixels up puts the tap on the icon drawn above its anchor point.
        p.offset(0, -10);
        tapPixel(main, p);
    }

    private void tapPixel(MainActivity main, Point p) {
        // A down and an up at the same point with no move between them are read as a tap, not a
        // drag.
        touch(map(main), MotionEvent.ACTION_DOWN, p.x, p.y);
        touch(map(main), MotionEvent.ACTION_UP, p.x, p.y);
    }

    /** A finger drags the point metres north of the camera target to the view's centre. */
    private void drag(MainActivity main, double metres) {
        LatLng c = map(main).getMap().getCameraPosition().target;
        // 111195 m is one degree of latitude on a sphere of mean Earth radius (6371 km × π/180),
        // so metres / 111195 gives the northward offset in degrees.
        Point p = map(main).getMap().getProjection().toScreenLocation(new LatLng(c.latitude + metres / 111195, c.longitude));
        touch(map(main), MotionEvent.ACTION_DOWN, p.x, p.y);
        // Moving that point to the vertical centre shifts the camera north by about the given
        // metres.
        touch(map(main), MotionEvent.ACTION_MOVE, p.x, map(main).getHeight() / 2);
        touch(map(main), MotionEvent.ACTION_UP, p.x, map(main).getHeight() / 2);
    }

    private static void touch(View view, int action, int x, int y) {
        // Down time and event time are both now, and the looper runs after each event so the map
        // finishes handling it before the next one.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the map view draws, one line per bitmap or path. */
    private static String drawing(MainActivity main) {
        MapView map = map(main);
        // A bitmap of the map's size gives draw a real target; only the shadow's recorded
        // description is read.
        Canvas canvas = new Canvas(Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888));
        map.draw(canvas);
        return shadowOf(canvas).getDescription();
    }

    /** How many things the map draws whose description contains what. */
    private static int drawn(MainActivity main, String what) {
        int n = 0;
        // Each line of the description is one draw call, so matches are counted per call.
        for (String line : drawing(main).split("\n")) {
            if (line.contains(what)) n++;
        }
        return n;
    }

    /** The icon the map draws for the seeded bike id (a marker's icon stands on its point). */
    private String icon(MainActivity main, String id) {
        Map<String, Object> bike = api.bike(id);
        Point p = map(main).getMap().getProjection().toScreenLocation(new LatLng(
                ((Number) bike.get("lat")).doubleValue(), ((Number) bike.get("lon")).doubleValue()));
        for (String line : drawing(main).split("\n")) {
            // Matches the bitmap drawn with its origin 24 px left of and 48 px above the bike's
            // projected point, the offset at which a marker icon is drawn.
            if (line.contains(" at (" + (p.x - 24) + ".0," + (p.y - 48) + ".0)") && line.contains("mipmap/")) {
                // Cuts out the resource name between "mipmap/" and " at", for example
                // icon_location_marker_red.
                return line.substring(line.indexOf("mipmap/") + 7, line.indexOf(" at"));
            }
        }
        // null when no bitmap is drawn at that offset, such as for a bike outside the view.
        return null;
    }
}
