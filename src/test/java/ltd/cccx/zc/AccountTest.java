/*
 * Robolectric tests that drive the app's screens end to end against the api object from AppTest,
 * whose user records, orders, call log and uploads the tests read and change directly. They cover
 * phone login with an SMS code, the gate behind the scan button that routes a user by balance,
 * open order and verification state, and the three verification forms with their photo uploads.
 * The helpers at the top log a user in, open a drained home screen, tap through the gate and the
 * photo sheet, and reset FileProvider state that would otherwise carry over between tests.
 * Assertions check started intents, toasts, view visibility and what the fake server recorded.
 */
package ltd.cccx.zc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import cn.jpush.android.api.JPushInterface;
import ltd.cccx.zc.ui.AwardActivity;
import ltd.cccx.zc.ui.MainActivity;
import ltd.cccx.zc.ui.MoneyActivity;
import ltd.cccx.zc.ui.PhoneRegisterActivity;
import ltd.cccx.zc.ui.RealNameActivity;
import ltd.cccx.zc.ui.RealOtherActivity;
import ltd.cccx.zc.ui.RechargeActivity;
import ltd.cccx.zc.ui.ScanActivity;
import ltd.cccx.zc.ui.UseCarActivity;
import ltd.cccx.zc.util.SharePreUtil;
import ltd.cccx.zc.util.UserUtil;

/** SMS login, the use gate, and the real-name, student and company checks. */
public class AccountTest extends AppTest {

    /**
     * setText fires the field's text watchers as typing would, which is what flips button
     * clickability in the login test.
     */
    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /**
     * Encodes an 8x8 black RGB image with ImageIO in the given format; a JPEG starts with byte
     * 0xFF and a PNG with 0x89, which the upload tests rely on.
     */
    private static byte[] image(String format) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), format, out);
        return out.toByteArray();
    }

    /** MainActivity for a logged-in user, with what its start opened already taken. */
    private MainActivity home(String tel) {
        login(tel);
        MainActivity main = startMain();
        // After network work settles, the loop below pops each intent MainActivity queued while
        // starting, so later reads of the started-intent queue see only what the test itself
        // triggers.
        idleNetwork();
        while (shadowOf(main).getNextStartedActivity() != null) ;
        return main;
    }

    /** Taps the scan button and returns the screen the gate opened (ScanActivity when it passes). */
    private Intent gate(MainActivity main) {
        // The scan tap runs inside answered with the userstate service, and the resulting screen
        // is read from the started-intent queue that home left empty.
        answered("UserService.userstate", () -> click(main, R.id.btn_into_point));
        return shadowOf(main).getNextStartedActivity();
    }

    /** A user without real name taps scan (storage mounted): the gate opens RealNameActivity. */
    private RealNameActivity realName(String tel) throws ReflectiveOperationException {
        // Storage is mounted and FileProvider's cache reset before the real-name screen starts, so
        // its photo pickers work against this test's directories.
        mountStorage();
        Intent intent = gate(home(tel));
        // A fresh user has no real name yet, so the gate must open RealNameActivity; launching
        // from that same intent keeps its extras.
        assertEquals(RealNameActivity.class.getName(), intent.getComponent().getClassName());
        return launch(RealNameActivity.class, intent);
    }

    private static void mountStorage() throws ReflectiveOperationException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // FileProvider caches the roots it parsed per process, but each test has its own storage dirs.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // setAccessible opens the private static map so it can be emptied.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Picks 拍照 or 从相册选择 in the photo sheet; returns the started camera/gallery request. */
    private ShadowActivity.IntentForResult pick(Activity a, String addLabel, String item) {
        // The sheet is the latest dialog. The item is found by its label in the dialog's view tree
        // and clicked, then the main looper is idled so the resulting startActivityForResult has
        // run before the request is read.
        tap(a, addLabel);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivityForResult();
    }

    @Test
    public void smsLoginStoresSessionAndClosesWhenGatePasses() {
        MainActivity main = startMain();
        // The push alias is cleared first, so the "2" asserted later can only come from this
        // login.
        JPushInterface.setAlias(main, "", null);
        click(main, R.id.iv_user_info);
        PhoneRegisterActivity reg = follow(main, PhoneRegisterActivity.class);
        View getCode = reg.findViewById(R.id.tv_get_code);
        View commit = reg.findViewById(R.id.btn_commit);
        // The get-code button stays unclickable until a phone number is typed; submit stays
        // unclickable until a code is typed too.
        assertFalse(getCode.isClickable());
        String tel = "13800000002";
        type(reg, R.id.et_tel, tel);
        assertTrue(getCode.isClickable());
        assertFalse(commit.isClickable());

        // The terms link opens AwardActivity with a web URL extra.
        tap(reg, "《用户协议》");
        Intent terms = shadowOf(reg).getNextStartedActivity();
        assertEquals(AwardActivity.class.getName(), terms.getComponent().getClassName());
        assertTrue(terms.getStringExtra("webUrl").startsWith("http"));

        // Getting a code also calls CodeService.getToken first, and the button shows a countdown.
        answered("CodeService.sendCodeByToken", () -> tap(reg, "获取验证码"));
        assertTrue(api.calls().contains("CodeService.getToken"));
        // Accepts 60 or 59 because a second may tick before the text is read.
        assertTrue(text(reg, R.id.tv_get_code).matches("(60|59)s后重新获取"));
        assertFalse(getCode.isClickable());
        // Advances the main looper's clock past the whole 60-second countdown, after which the
        // button text changes back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取", text(reg, R.id.tv_get_code));

        // A wrong code enables submit, but login fails with a toast and leaves no session.
        type(reg, R.id.et_code, "abcd");
        assertTrue(commit.isClickable());
        answered("UserService.loginBytel", () -> tap(reg, "登录"));
        assertEquals("验证码错误", toast());
        assertFalse(UserUtil.isLogin());

        // api.lastCode gives the code the fake server sent to this number, so this second login
        // passes.
        type(reg, R.id.et_code, api.lastCode(tel));
        answered("UserService.userstate", () -> tap(reg, "登录"));
        // A successful login sets the push alias, marks the user logged in and stores the fake
        // user's token under "token" in the config preferences.
        assertEquals("2", JPushInterface.getAlias());
        assertTrue(UserUtil.isLogin());
        assertEquals(api.user(tel).get("token"), SharePreUtil.getPreferences("config").getString("token"));
        // Once the userstate check passes, the login screen closes with RESULT_OK.
        assertTrue(reg.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
    }

    @Test
    public void gateSendsEachUnreadyUserWhereTheCodeSaysAndPassesTheReadyOne() {
        // The same home screen and user record u are reused throughout, and each change to u stays
        // in effect, so every case below inherits the balance and fields set above it; reordering
        // the steps changes which rule the gate reaches.
        MainActivity main = home("13800000002");
        Map<String, Object> u = api.user("13800000002");

        // A user with nothing missing goes straight to scanning.
        assertEquals(ScanActivity.class.getName(), gate(main).getComponent().getClassName());
        // A zero balance opens the balance screen with a top-up toast.
        u.put("money", "0.00");
        assertEquals(MoneyActivity.class.getName(), gate(main).getComponent().getClassName());
        assertEquals("余额不足，请充值", toast());
        u.put("money", "20.00");
        // With money restored, an order for this number in state "0" sends the user to
        // UseCarActivity; the order is removed afterwards so later cases no longer hit it.
        Map<String, Object> order = new HashMap<>();
        order.put("tel", "13800000002");
        order.put("state", "0");
        api.orders().add(order);
        assertEquals(UseCarActivity.class.getName(), gate(main).getComponent().getClassName());
        api.orders().remove(order);

        // authtype "2" routes to RealOtherActivity: cstate "0" gives isShow "1" and the success
        // layout, while cstate "2" with dstate "0" gives the failure layout.
        u.put("authtype", "2");
        u.put("cstate", "0");
        Intent other = gate(main);
        assertEquals("1", other.getStringExtra("isShow"));
        assertEquals(View.VISIBLE, launch(RealOtherActivity.class, other).findViewById(R.id.layout_stu_success).getVisibility());
        u.put("cstate", "2");
        u.put("dstate", "0");
        assertEquals(View.VISIBLE, launch(RealOtherActivity.class, gate(main)).findViewById(R.id.layout_stu_failure).getVisibility());

        // authtype "1" routes to RealNameActivity: xstate "0" shows the success layout and hides
        // the company link, and xstate "2" shows the failure layout.
        u.put("authtype", "1");
        u.put("xstate", "0");
        Intent stu = gate(main);
        assertEquals("1", stu.getStringExtra("isShow"));
        RealNameActivity ok = launch(RealNameActivity.class, stu);
        assertEquals(View.VISIBLE, ok.findViewById(R.id.layout_stu_success).getVisibility());
        assertEquals(View.GONE, ok.findViewById(R.id.tv_real_other).getVisibility());
        u.put("xstate", "2");
        assertEquals(View.VISIBLE, launch(RealNameActivity.class, gate(main)).findViewById(R.id.layout_stu_failure).getVisibility());

        // authtype "0" with zmstate "0" and dstate "3" opens RechargeActivity; once idcard is
        // emptied, the gate opens RealNameActivity without an isShow extra.
        u.put("authtype", "0");
        u.put("zmstate", "0");
        u.put("dstate", "3");
        assertEquals(RechargeActivity.class.getName(), gate(main).getComponent().getClassName());
        u.put("idcard", "");
        Intent id = gate(main);
        assertEquals(RealNameActivity.class.getName(), id.getComponent().getClassName());
        assertNull(id.getStringExtra("isShow"));
    }

    @Test
    public void zhimaRealNameGoesOnToDeposit() throws Exception {
        // The name and ID number go through userauth; the screen opens RechargeActivity and
        // closes, and the fake server saves the number on the user.
        RealNameActivity real = realName("13800000003");
        type(real, R.id.et_real_name, "钱七");
        type(real, R.id.et_real_cert, "330102199505051234");
        answered("UserService.userauth", () -> tap(real, "提交认证"));
        assertEquals(RechargeActivity.class, next(real));
        assertTrue(real.isFinishing());
        assertEquals("330102199505051234", api.user("13800000003").get("idcard"));
    }

    @Test
    public void studentAuthUploadsTheCameraPhotoAndShowsSuccess() throws Exception {
        // The tap on the student tab switches the form to the student fields, which are then
        // filled before the photo is taken.
        RealNameActivity real = realName("13800000003");
        tap(real, "学生认证");
        type(real, R.id.et_real_name_stu, "钱七");
        type(real, R.id.et_real_cert_stu, "330102199505051234");
        type(real, R.id.et_school_stu, "浙江大学");
        type(real, R.id.et_number_stu, "3200101");
        // The test writes a JPEG to the EXTRA_OUTPUT uri named by the camera intent, then returns
        // RESULT_OK with no data, as a camera app does; the photo view then becomes visible.
        ShadowActivity.IntentForResult cam = pick(real, "+ 上传学生证照片", "拍照");
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.intent.getAction());
        try (OutputStream out = real.getContentResolver().openOutputStream(
                (Uri) cam.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(image("jpg"));
        }
        shadowOf(real).receiveResult(cam.intent, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, real.findViewById(R.id.iv_stu_photo).getVisibility());

        answered("UserService.collegeAuth", () -> tap(real, "提交认证"));
        assertEquals(View.VISIBLE, real.findViewById(R.id.layout_stu_success).getVisibility());
        // The img parameter sent to collegeAuth is the path of an upload the fake recorded; its
        // first byte 0xFF shows JPEG data reached the server.
        String path = api.lastParams("UserService.collegeAuth").get("img");
        assertEquals((byte) 0xFF, api.uploads().get(path)[0]);
        // The fake marks the user with authtype "1" and stores the student number.
        assertEquals("1", api.user("13800000003").get("authtype"));
        assertEquals("3200101", api.user("13800000003").get("colnum"));
    }

    @Test
    public void companyAuthUploadsTheGalleryPhotoAndBackGoesHome() throws Exception {
        RealNameActivity real = realName("13800000003");
        tap(real, "单位认证 >");
        // The company link opens RealOtherActivity, whose form reuses the student field ids with
        // company labels.
        RealOtherActivity other = follow(real, RealOtherActivity.class);
        type(other, R.id.et_real_name_stu, "钱七");
        type(other, R.id.et_real_cert_stu, "330102199505051234");
        type(other, R.id.et_school_stu, "某某公司");
        type(other, R.id.et_number_stu, "A-17");
        ShadowActivity.IntentForResult gallery = pick(other, "+ 上传工作证照片", "从相册选择");
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        // The document picker's answer: a content uri with no file column behind it.
        Uri picked = Uri.parse("content://com.android.providers.media.documents/document/image:91");
        // Registering bytes for the uri lets openInputStream serve them, while the uri offers no
        // file column, so GetImagePath copies the stream into a new file.
        shadowOf(other.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(image("png")));
        shadowOf(other).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));

        answered("UserService.companyAuth", () -> tap(other, "提交认证"));
        assertEquals(View.VISIBLE, other.findViewById(R.id.layout_stu_success).getVisibility());
        Map<String, Object> u = api.user("13800000003");
        assertEquals("2", u.get("authtype"));
        assertEquals("某某公司", u.get("company"));
        // The picked image is a PNG, whose first byte is 0x89, yet the stored upload starts with
        // 0xFF, so the picture is re-encoded as JPEG before upload.
        assertEquals((byte) 0xFF, api.uploads().get(u.get("comimg"))[0]);
        // Back on the company screen opens MainActivity.
        click(other, R.id.tv_back);
        assertEquals(MainActivity.class, next(other));
    }

    @Test
    public void emptyFieldsStopEachFormWithTheirOwnToast() throws Exception {
        PhoneRegisterActivity reg = launch(PhoneRegisterActivity.class, null);
        // With no phone number, both the code request and login stop at the same toast; after a
        // number is typed, login asks for the code.
        tap(reg, "获取验证码");
        assertEquals("请输入手机号码", toast());
        tap(reg, "登录");
        assertEquals("请输入手机号码", toast());
        type(reg, R.id.et_tel, "13800000002");
        tap(reg, "登录");
        assertEquals("请输入手机验证码", toast());

        RealNameActivity real = launch(RealNameActivity.class, null);
        // Only the name field gets filled, so the second tap shows the ID-number toast and the
        // loop ends.
        expect(real, new int[]{R.id.et_real_name}, "请输入您的姓名", "请输入您的证件号码");
        tap(real, "学生认证");
        // Five toasts for four fields: after the text fields are filled, the last tap reports the
        // missing photo.
        expect(real, new int[]{R.id.et_real_name_stu, R.id.et_real_cert_stu, R.id.et_school_stu, R.id.et_number_stu},
                "请输入您的姓名", "请输入您的证件号码", "请输入您的学校名称", "请输入您的学号", "请上传证件照片");
        RealOtherActivity other = launch(RealOtherActivity.class, null);
        expect(other, new int[]{R.id.et_real_name_stu, R.id.et_real_cert_stu, R.id.et_school_stu, R.id.et_number_stu},
                "请输入您的姓名", "请输入您的证件号码", "请输入您的单位名称", "请输入您的工号", "请上传证件照片");
        // A picked file that is no picture is refused before anything is uploaded.
        mountStorage();
        // With invalid image data refused, decoding the three bytes fails and no bitmap is
        // produced, so submit shows the read-failure toast.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        Uri picked = Uri.parse("content://com.android.providers.media.documents/document/text:7");
        shadowOf(other.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(other).receiveResult(pick(other, "+ 上传工作证照片", "从相册选择").intent, Activity.RESULT_OK,
                new Intent().setData(picked));
        tap(other, "提交认证");
        assertEquals("图片读取失败，请重新选择", toast());
        idleNetwork();
        // The call log is empty, so neither this refused photo nor any of the earlier refused
        // forms reached the server.
        assertTrue(api.calls().isEmpty());
    }

    /** Taps submit: each time the next empty field's toast, then that field gets a blank-padded value. */
    private void expect(Activity a, int[] fields, String... toasts) {
        // Taps once per toast. While fields remain, the field named by the latest toast gets " x "
        // before the next tap; later toasts come from checks with no text field, such as the
        // photo, so those taps type nothing.
        for (int i = 0; i < toasts.length; i++) {
            tap(a, "提交认证");
            assertEquals(toasts[i], toast());
            if (i < fields.length) {
                type(a, fields[i], " x ");
            }
        }
    }
}
