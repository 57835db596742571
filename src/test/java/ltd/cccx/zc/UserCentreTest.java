/*
 * Robolectric tests that drive the user centre and the screens reached from it through their
 * views. They then check shown text, started intents, activity results and what the api object
 * recorded: user fields, feedbacks, uploads and call names. Each test first logs a phone number
 * in, so that session decides what the screens load. Private helpers at the end wrap the repeated
 * gestures: tapping dialog entries, finding list rows, pulling a list to refresh, and answering
 * gallery or crop requests with a small PNG written to the app's external pictures folder.
 */
package ltd.cccx.zc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;
import ltd.cccx.zc.ui.AboutActivity;
import ltd.cccx.zc.ui.AwardActivity;
import ltd.cccx.zc.ui.BuyMemberActivity;
import ltd.cccx.zc.ui.CouponActivity;
import ltd.cccx.zc.ui.FaultRepairActivity;
import ltd.cccx.zc.ui.FeedbackActivity;
import ltd.cccx.zc.ui.InviteActivity;
import ltd.cccx.zc.ui.MainActivity;
import ltd.cccx.zc.ui.MessageActivity;
import ltd.cccx.zc.ui.MyPointActivity;
import ltd.cccx.zc.ui.MyWalletActivity;
import ltd.cccx.zc.ui.NewsActivity;
import ltd.cccx.zc.ui.NoticeActivity;
import ltd.cccx.zc.ui.PointDescActivity;
import ltd.cccx.zc.ui.SettingActivity;
import ltd.cccx.zc.ui.StrokeActivity;
import ltd.cccx.zc.ui.UserInfoActivity;
import ltd.cccx.zc.util.SharePreUtil;
import ltd.cccx.zc.util.UserUtil;

/** The user centre, its lists, web pages, settings and the fault report. */
public class UserCentreTest extends AppTest {
    /**
     * Phone number of the member logged in by most tests; the assertions expect its record to hold
     * 120 points and a month-card membership valid to 2099-12-31.
     */
    private static final String VIP = "13800000001";

    /** FileProvider keeps the roots it found for the process; each test has its own app folders. */
    @Before
    public void forgetFileRoots() throws Exception {
        // sCache is a private static map, so it outlives a single test in the same process and can
        // only be reached by reflection; if the field is renamed, getDeclaredField throws
        // NoSuchFieldException and every test fails during setup.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void userCentreShowsVipAndPointsSignsInChangesAvatarAndOpensItsScreens() throws Exception {
        login(VIP);
        MainActivity main = startMain();
        UserInfoActivity user = openUserCentre(main);
        // Profile data arrives asynchronously, so the points text is awaited before the member
        // line is checked; for a member the buy-membership entry is hidden.
        waitFor(() -> text(user, R.id.tv_integral).equals("我的积分：120"));
        assertEquals("月卡VIP会员，有效期至2099-12-31", text(user, R.id.tv_member));
        assertEquals(View.GONE, user.findViewById(R.id.tv_buy_member).getVisibility());

        // Signing in adds one point (120 becomes 121) and sets the user's signdate to today's ISO
        // date, the form LocalDate.toString gives, e.g. 2024-03-06.
        tap(user, "签到");
        waitFor(() -> text(user, R.id.tv_integral).equals("我的积分：121"));
        assertEquals(LocalDate.now().toString(), api.user(VIP).get("signdate"));

        // New avatar from the gallery, cropped, uploaded and set as the icon.
        click(user, R.id.iv_head);
        tapDialog("从相册选择");
        // The gallery pick is answered with a file Uri; the screen then starts a crop request
        // whose EXTRA_OUTPUT names the file it reads back.
        Intent pick = shadowOf(user).getNextStartedActivity();
        shadowOf(user).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image("picked.png"))));
        Intent crop = shadowOf(user).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // Nothing performs the crop, so the test writes a picture to that output path before
        // returning RESULT_OK; without it there would be no cropped file to upload.
        writeImage(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        // The userinfo call count is taken before the crop result is delivered, so the wait below
        // ends only on a profile fetch made after the upload, not on the one made when the screen
        // opened.
        int infos = count("UserService.userinfo");
        shadowOf(user).receiveResult(crop, Activity.RESULT_OK, null);
        waitFor(() -> count("UserService.userinfo") > infos);
        // The user's new icon value must be a path that the uploads map received.
        assertTrue(api.uploads().containsKey(api.user(VIP).get("icon")));
        ImageView head = user.findViewById(R.id.iv_head);
        waitFor(() -> head.getDrawable() instanceof RoundedBitmapDrawable); // the uploaded picture

        // The guide's red dot disappears when tapped and stays hidden in a freshly opened user
        // centre, so its dismissal is kept beyond the activity instance.
        assertEquals(View.VISIBLE, user.findViewById(R.id.iv_red_dot).getVisibility());
        click(user, R.id.layout_guide);
        assertEquals(View.GONE, user.findViewById(R.id.iv_red_dot).getVisibility());
        assertEquals(AwardActivity.class, next(user));
        UserInfoActivity again = openUserCentre(main);
        assertEquals(View.GONE, again.findViewById(R.id.iv_red_dot).getVisibility());

        // LinkedHashMap keeps the click order fixed, so a failure always points to the same menu
        // entry.
        Map<Integer, Class<?>> menu = new LinkedHashMap<>();
        menu.put(R.id.tv_integral, MyPointActivity.class);
        menu.put(R.id.tv_member, BuyMemberActivity.class);
        menu.put(R.id.tv_wallet, MyWalletActivity.class);
        menu.put(R.id.layout_coupon, CouponActivity.class);
        menu.put(R.id.tv_stroke, StrokeActivity.class);
        menu.put(R.id.tv_award, AwardActivity.class);
        menu.put(R.id.tv_invite, InviteActivity.class);
        menu.put(R.id.tv_notice, NoticeActivity.class);
        menu.put(R.id.tv_news, MessageActivity.class);
        menu.put(R.id.tv_setting, SettingActivity.class);
        for (Map.Entry<Integer, Class<?>> e : menu.entrySet()) {
            click(again, e.getKey());
            assertEquals(e.getValue(), next(again));
            // getNextStartedActivity removes one intent from the shadow's queue of started
            // activities.
            shadowOf(again).getNextStartedActivity();
        }
    }

    @Test
    public void listsShowRidesPointsCouponsNoticesMessagesNewsAndTheInvite() throws Exception {
        login(VIP);
        // Added before the list opens, so its first load contains the ride; keep "25" minutes is
        // shown as 00时25分钟.
        api.orders().add(ride("25", "西湖站", "断桥站"));
        MainActivity main = startMain();
        UserInfoActivity user = openUserCentre(main);

        click(user, R.id.tv_stroke);
        StrokeActivity rides = follow(user, StrokeActivity.class);
        waitFor(() -> shows(rides, "行驶时间：00时25分钟"));
        assertTrue(shows(rides, "西湖站") && shows(rides, "断桥站"));
        // Added after the first load, so it can appear only through the pull below; keep "70" is 1
        // hour 10 minutes, shown as 01时10分钟.
        api.orders().add(ride("70", "北山站", "湖滨站"));
        pull(rides.findViewById(R.id.swipeRefreshLayout));
        waitFor(() -> shows(rides, "行驶时间：01时10分钟"));

        click(user, R.id.tv_integral);
        MyPointActivity points = follow(user, MyPointActivity.class);
        waitFor(() -> shows(points, "每日签到"));
        assertEquals("120", text(points, R.id.tv_point));
        assertTrue(shows(points, "2024-01-06") && shows(points, "+1"));
        tap(points, "积分说明");
        PointDescActivity desc = follow(points, PointDescActivity.class);
        assertEquals(api.config().get("pointMsg"), text(desc, R.id.tv_des));
        tap(points, "积分兑换 >");
        assertEquals(AwardActivity.class, next(points));

        click(user, R.id.layout_coupon);
        CouponActivity coupons = follow(user, CouponActivity.class);
        waitFor(() -> shows(coupons, "满10元可用"));
        // The coupon screen holds two tab fragments; the first has its two rows once 满10元可用 is
        // shown, while the second loads separately and is awaited.
        List<Fragment> tabs = coupons.getSupportFragmentManager().getFragments();
        assertEquals(2, rows(tabs.get(0)));
        waitFor(() -> rows(tabs.get(1)) == 2);

        click(user, R.id.tv_notice);
        NoticeActivity notices = follow(user, NoticeActivity.class);
        waitFor(() -> shows(notices, "系统维护通知"));
        assertTrue(shows(notices, "2024-03-06 20:00:00"));
        click(user, R.id.tv_news);
        MessageActivity messages = follow(user, MessageActivity.class);
        waitFor(() -> shows(messages, "会员开通") && shows(messages, "欢迎使用"));
        click(main, R.id.iv_news);
        NewsActivity news = follow(main, NewsActivity.class);
        waitFor(() -> shows(news, "文明骑行") && shows(news, "新车上线"));

        click(user, R.id.tv_invite);
        InviteActivity invite = follow(user, InviteActivity.class);
        assertEquals("0001", text(invite, R.id.tv_invite_code));
        waitFor(() -> text(invite, R.id.tv_invite_content).equals(api.config().get("inviteMsg")));
        tap(invite, "分享给微信好友");
        // Sharing the invite records isInvite in the config preferences.
        assertTrue(SharePreUtil.getPreferences("config").getBoolean("isInvite"));
    }

    @Test
    public void aCouponIsPickableOnlyWhenThePriceMeetsItsCondition() {
        login(VIP);
        // Lowering the first coupon's condition to 3 makes the 3.00 price meet it (满3元可用), while
        // the 10 yuan coupon stays unmet.
        api.coupons().get(0).put("condition", "3");
        // As the return screen opens it: the ride's price and the coupon picked so far.
        CouponActivity coupons = launch(CouponActivity.class, new Intent(RuntimeEnvironment.getApplication(), CouponActivity.class)
                .putExtra("vipMoney", "3.00").putExtra("cid", "1"));
        waitFor(() -> shows(coupons, "满10元可用"));
        // Rows are told apart by their label; an unmet row hides its iv_coupon mark and has no
        // click listener, so it cannot be picked.
        View met = row(coupons, "满3元可用"), unmet = row(coupons, "满10元可用");
        assertEquals(View.VISIBLE, met.findViewById(R.id.iv_coupon).getVisibility());
        assertEquals(View.GONE, unmet.findViewById(R.id.iv_coupon).getVisibility());
        assertFalse(unmet.hasOnClickListeners());
        // Picking a met coupon sets RESULT_OK with the coupon's cid and the price passed in,
        // returned as money, then finishes the screen.
        met.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(coupons).getResultCode());
        assertEquals("1", shadowOf(coupons).getResultIntent().getStringExtra("cid"));
        assertEquals("3.00", shadowOf(coupons).getResultIntent().getStringExtra("money"));
        assertTrue(coupons.isFinishing());

        // This second number has no coupons, and launching without extras shows the empty-list
        // text.
        login("13800000004");
        CouponActivity none = launch(CouponActivity.class, null);
        waitFor(() -> shows(none, "暂无优惠券"));
    }

    @Test
    public void aWebPageShowsItsTitleAndAlerts() {
        login(VIP);
        UserInfoActivity user = openUserCentre(startMain());
        click(user, R.id.tv_award);
        AwardActivity award = follow(user, AwardActivity.class);
        WebView web = award.findViewById(R.id.webView);
        assertEquals("http://api.vendor.example/award", shadowOf(web).getLastLoadedUrl());
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        // A title reported by the page replaces the toolbar title.
        chrome.onReceivedTitle(web, "积分商城");
        assertEquals("积分商城", text(award, R.id.tv_toolbar_title));

        boolean[] confirmed = {false};
        // The JsResult is built with a receiver lambda that records whether it was confirmed;
        // onJsAlert returning true means the screen shows its own dialog instead of the WebView's
        // default one.
        JsResult result = new JsResult(r -> confirmed[0] = r.getResult());
        assertTrue(chrome.onJsAlert(web, "http://api.vendor.example/award", "兑换成功", result));
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertNotNull(find(alert.getWindow().getDecorView(), "兑换成功"));
        tapDialog("确定");
        assertTrue(confirmed[0]);
        assertFalse(alert.isShowing());
    }

    @Test
    public void theTokenCookieGoesOnlyToTheAppsDomain() {
        login(VIP);
        // bare is the domain itself over https; other shares the ending zc-app.example with no dot
        // before it, so it is a different host and must receive no token.
        String app = "http://m.zc-app.example/mall", bare = "https://zc-app.example/", other = "http://evilzc-app.example/";
        for (String url : new String[]{app, bare}) {
            launch(AwardActivity.class, web(url));
            assertTrue(url, CookieManager.getInstance().getCookie(url).contains("token=tok-vip"));
        }
        // Opening a page outside the app's domain leaves it without the cookie and, per the last
        // assertion, also removes the token from the app domain.
        launch(AwardActivity.class, web(other));
        assertNull(CookieManager.getInstance().getCookie(other));
        assertNull(CookieManager.getInstance().getCookie(app));
    }

    @Test
    public void settingsShowTheVersionAboutFeedbackRatingAgreementAndLogOut() {
        login(VIP);
        MainActivity main = startMain();
        UserInfoActivity user = openUserCentre(main);
        click(user, R.id.tv_setting);
        SettingActivity settings = follow(user, SettingActivity.class);
        assertEquals("V 1.0.0", text(settings, R.id.tv_version));

        tap(settings, "关于我们");
        AboutActivity about = follow(settings, AboutActivity.class);
        assertTrue(shows(about, "骑行") && shows(about, "V 1.0.0"));

        tap(settings, "意见反馈");
        FeedbackActivity feedback = follow(settings, FeedbackActivity.class);
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("车太少了");
        tap(feedback, "提交");
        waitFor(feedback::isFinishing);
        // Feedback without a photo is sent with an empty img and the logged-in phone number as
        // tel.
        Map<String, Object> sent = api.feedbacks().get(0);
        assertEquals("车太少了", sent.get("des"));
        assertEquals("", sent.get("img"));
        assertEquals(VIP, sent.get("tel"));

        tap(settings, "给我们评分");
        // Without the store package installed, rating opens the web page; once that package is
        // installed, the market: URI is used instead.
        assertEquals("http://android.myapp.com/myapp/detail.htm?apkName=ltd.cccx.zc", shadowOf(settings).getNextStartedActivity().getDataString());
        PackageInfo store = new PackageInfo();
        store.packageName = "com.tencent.android.qqdownloader";
        shadowOf(settings.getPackageManager()).installPackage(store);
        tap(settings, "给我们评分");
        assertEquals("market://details?id=ltd.cccx.zc", shadowOf(settings).getNextStartedActivity().getDataString());

        tap(settings, "用户协议");
        assertEquals("http://api.rental.example/htm/service.htm", shadowOf(settings).getNextStartedActivity().getStringExtra("webUrl"));

        // Logout asks for confirmation, then stops push, clears the login and returns to the main
        // screen.
        tap(settings, "退出登录");
        tapDialog("确定");
        assertTrue(JPushInterface.isPushStopped(settings));
        assertFalse(UserUtil.isLogin());
        assertEquals(MainActivity.class, next(settings));

        // During a ride the user centre is opened with isNoShowQuit: no logout then.
        login(VIP);
        // isNoShowQuit "1" is the extra passed when the centre is opened during a ride; the
        // settings screen reached from it hides btn_quit.
        UserInfoActivity riding = launch(UserInfoActivity.class, new Intent(main, UserInfoActivity.class).putExtra("isNoShowQuit", "1"));
        click(riding, R.id.tv_setting);
        assertEquals(View.GONE, follow(riding, SettingActivity.class).findViewById(R.id.btn_quit).getVisibility());
    }

    @Test
    public void aFaultReportSendsTheTicketTagsNoteAndPhoto() throws Exception {
        login(VIP);
        MainActivity main = startMain();
        click(main, R.id.iv_fault);
        FaultRepairActivity fault = follow(main, FaultRepairActivity.class);
        waitFor(() -> shows(fault, "其他问题"));
        assertTrue(shows(fault, "车辆故障"));
        ((EditText) fault.findViewById(R.id.et_deviceid)).setText("100001");
        tap(fault, "刹车失灵");
        tap(fault, "二维码损坏");
        // A group row bound again (as after scrolling it away and back) still shows its ticks.
        ((RecyclerView) fault.findViewById(R.id.recyclerView)).getAdapter().notifyItemChanged(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(((CheckBox) find(fault.getWindow().getDecorView(), "刹车失灵")).isChecked());
        ((EditText) fault.findViewById(R.id.et_desc)).setText("车把松了");
        // The counter counts characters: the four-character note gives （4/140）.
        assertEquals("（4/140）", text(fault, R.id.tv_desc_count));
        pickPhoto(fault, R.id.iv_desc_add);
        assertEquals(View.VISIBLE, fault.findViewById(R.id.iv_desc).getVisibility());

        tap(fault, "提交");
        waitFor(fault::isFinishing);
        Map<String, Object> sent = api.feedbacks().get(0);
        assertEquals("100001", sent.get("deviceid"));
        // ids is a comma-terminated list of the two picked tags' ids; the assertion accepts either
        // order.
        assertTrue(Arrays.asList("1,5,", "5,1,").contains(sent.get("ids")));
        String des = (String) sent.get("des");
        // des carries the picked tag names first and ends with the typed note.
        assertTrue(des, des.contains("刹车失灵") && des.contains("二维码损坏") && des.endsWith("车把松了"));
        // The photo is uploaded before the report and its server path, under /upload/feedback/, is
        // sent as img.
        assertTrue(((String) sent.get("img")).startsWith("/upload/feedback/") && api.uploads().containsKey(sent.get("img")));
    }

    @Test
    public void reportsWithoutTheirRequiredTextAreStoppedBeforeSending() throws Exception {
        login(VIP);
        FaultRepairActivity fault = launch(FaultRepairActivity.class, null);
        tap(fault, "提交");
        // The device id is checked before anything else, so an empty form stops with this toast.
        assertEquals("请输入车辆ID", toast());
        ((EditText) fault.findViewById(R.id.et_deviceid)).setText("100001");
        ((EditText) fault.findViewById(R.id.et_desc)).setText(new String(new char[141]).replace('\0', '坏'));
        assertEquals("（141/140）", text(fault, R.id.tv_desc_count));
        tap(fault, "提交");
        assertEquals("补充说明最大只能输入140个字", toast());

        FeedbackActivity feedback = launch(FeedbackActivity.class, null);
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("   ");
        tap(feedback, "提交");
        assertEquals("请输入反馈内容", toast());
        idleNetwork();
        assertFalse(api.calls().contains("UserService.feedback"));

        // With a photo, the feedback goes out with the uploaded picture.
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("座椅坏了");
        pickPhoto(feedback, R.id.iv_feedback_add);
        tap(feedback, "提交");
        waitFor(feedback::isFinishing);
        String img = (String) api.feedbacks().get(0).get("img");
        assertTrue(img.startsWith("/upload/feedback/") && api.uploads().containsKey(img));
    }

    // ---- helpers ----

    private UserInfoActivity openUserCentre(MainActivity main) {
        // The user centre is reached through the main screen's user icon.
        click(main, R.id.iv_user_info);
        return follow(main, UserInfoActivity.class);
    }

    /** Taps the labelled view in the dialog shown last. */
    private void tapDialog(String label) {
        // Uses the dialog shown last; if none has been shown, getLatestDialog gives null and the
        // next line fails with a NullPointerException rather than the assertion message.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = find(dialog.getWindow().getDecorView(), label);
        assertNotNull("no dialog view shows " + label, view);
        view.performClick();
        // Idling the main looper runs what the click posted, such as closing the dialog and
        // starting the next step, before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean shows(Activity activity, String label) {
        return find(activity.getWindow().getDecorView(), label) != null;
    }

    /** The list row (a direct child of its RecyclerView) that shows label. */
    private View row(Activity activity, String label) {
        // If no view shows label, view is null and the loop throws NullPointerException; if the
        // view sits in no RecyclerView, the walk reaches the window root, which is not a View, and
        // the cast fails.
        View view = find(activity.getWindow().getDecorView(), label);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static int rows(Fragment tab) {
        // getView() is null until the fragment has created its view, so this is called only for a
        // tab already shown; the count is the adapter's item count, not the rows laid out.
        return ((RecyclerView) tab.getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    /** A finished ride of the VIP user, as the stand-in keeps it after a return. */
    private static Map<String, Object> ride(String minutes, String from, String to) {
        // keep holds the ride's duration in minutes as a string; sname and rname are the start and
        // return stations the ride list shows.
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("tel", VIP);
        o.put("state", "1");
        o.put("keep", minutes);
        o.put("ctime", "2024-03-02 08:00:00");
        o.put("sname", from);
        o.put("rname", to);
        return o;
    }

    /** Pulls the list down: the spinner shows and the layout's refresh listener runs. */
    private static void pull(SwipeRefreshLayout list) throws Exception {
        // setRefreshing(true) only shows the spinner and does not notify the listener, so the
        // private mListener is read by reflection and called directly, as a user's pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        list.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list)).onRefresh();
    }

    /** Adds a photo through the add button: the gallery answers with a small picture. */
    private void pickPhoto(Activity activity, int addButton) throws Exception {
        // The add button opens the same chooser dialog the avatar uses; the gallery request it
        // starts is answered at once with a fresh PNG.
        click(activity, addButton);
        tapDialog("从相册选择");
        Intent pick = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image("photo.png"))));
    }

    private static Intent web(String url) {
        // Starts the web screen at url through the webUrl extra, the same extra the agreement link
        // carries.
        return new Intent(RuntimeEnvironment.getApplication(), AwardActivity.class).putExtra("webUrl", url);
    }

    private static File image(String name) throws Exception {
        // The file is written under the app's external pictures folder, one of each test's own app
        // folders, overwriting any file of the same name.
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES), name);
        writeImage(file);
        return file;
    }

    private static void writeImage(File file) throws Exception {
        // An 8 by 8 bitmap filled with one opaque colour keeps the file small; PNG is lossless, so
        // quality 100 has no effect.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
