/*
 * Drives the app's payment screens under Robolectric, asserting which pay order each screen
 * creates, what it shows and which screen it opens next. Each test logs in one of four fixed
 * accounts and reaches a screen either through the scan gate on the main screen or by launching it
 * directly, then taps views by their visible label. The inherited api object records calls,
 * payments and user records, which the assertions read back. Pay answers are injected:
 * weChatAnswers sends an opensdk message into WXPayEntryActivity, and alipayAnswers posts straight
 * into a screen's private handler. Several tests pause a screen's controller before an answer and
 * resume it after, because the screens act on resume on flags left in the "config" preferences.
 */
package ltd.cccx.zc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import ltd.cccx.zc.ui.BuyMemberActivity;
import ltd.cccx.zc.ui.MainActivity;
import ltd.cccx.zc.ui.MoneyActivity;
import ltd.cccx.zc.ui.MoneyOfferActivity;
import ltd.cccx.zc.ui.MoneyVipActivity;
import ltd.cccx.zc.ui.MyWalletActivity;
import ltd.cccx.zc.ui.PhoneRegisterActivity;
import ltd.cccx.zc.ui.RealNameActivity;
import ltd.cccx.zc.ui.RechargeActivity;
import ltd.cccx.zc.ui.StartCarActivity;
import ltd.cccx.zc.ui.UserInfoActivity;
import ltd.cccx.zc.ui.VipActivity;
import ltd.cccx.zc.ui.VipDetailsActivity;
import ltd.cccx.zc.util.SharePreUtil;
import ltd.cccx.zc.wxapi.WXPayEntryActivity;

/** Deposit, top-up, VIP, WeChat pay answers and the wallet. Nothing is ever paid here. */
public class MoneyTest extends AppTest {
    /**
     * Accounts are named by the role the tests give them. VIP has a ¥50.00 balance and a two-entry
     * wallet log, PLAIN is not a member (vipstate "false"), NEW has deposit state "0", and POOR
     * has money "0.00", so the scan gate sends POOR to top-up.
     */
    private static final String VIP = "13800000001", PLAIN = "13800000002", NEW = "13800000003",
            POOR = "13800000004";

    @Test
    public void depositPaysByWeChatOrThroughTheAlipayChoiceAndStaysUnpaid() {
        MainActivity main = gateToDeposit();
        RechargeActivity recharge = follow(main, RechargeActivity.class);
        assertEquals("¥199.0", text(recharge, R.id.tv_need_deposit));
        assertEquals("充值账号：" + NEW, text(recharge, R.id.tv_account));

        // WeChat is ticked by default, so the first order goes out with ptype "1". Across these
        // tests ptype "1" is always the WeChat order and "0" the Alipay one.
        tap(recharge, "立即缴纳");
        waitForCall("PayService.createPayDeposit");
        assertEquals("1", api.lastParams("PayService.createPayDeposit").get("ptype"));
        assertEquals("正常调起支付", toast());

        click(recharge, R.id.layout_ali);
        tap(recharge, "立即缴纳");
        // With Alipay ticked, the pay button opens a choice dialog tagged "payStyle" instead of
        // ordering at once, and picking the Alipay entry in it makes the second order.
        DialogFragment style = (DialogFragment) recharge.getFragmentManager().findFragmentByTag("payStyle");
        tap(style.getDialog().getWindow().getDecorView(), "支付宝");
        waitFor(() -> "支付失败".equals(toast()));
        assertEquals("0", api.lastParams("PayService.createPayDeposit").get("ptype"));
        // Both orders are kept as separate unpaid records of 199.00 while the user's deposit state
        // stays "0", so creating an order marks nothing paid.
        assertEquals(2, api.payments().size());
        for (Map<String, Object> p : api.payments()) {
            assertEquals("deposit", p.get("kind"));
            assertEquals("199.00", p.get("amount"));
            assertEquals("unpaid", p.get("state"));
        }
        assertEquals("0", api.user(NEW).get("dstate"));

        // The identity-check link replaces the deposit screen: it starts RealNameActivity and
        // finishes itself.
        tap(recharge, "去实名认证 >");
        assertEquals(RealNameActivity.class, next(recharge));
        assertTrue(recharge.isFinishing());
    }

    @Test
    public void weChatPaidDepositOpensTheStartScreenWhenTheRiderIsBackHome() {
        MainActivity main = gateToDeposit();
        RechargeActivity recharge = follow(main, RechargeActivity.class);
        tap(recharge, "立即缴纳");
        waitForCall("PayService.createPayDeposit");

        // The success answer arrives while the deposit screen is in front, and main is resumed
        // before the check because the start screen is expected to be started from main.
        weChatAnswers(0);
        assertEquals("支付成功", toast());
        resume(main);
        assertEquals(StartCarActivity.class, next(main));
    }

    @Test
    public void topUpFromTheBalanceGateSelectsAnAmountAndPaysByTheTickedChannel() {
        MoneyActivity money = gateToTopUp().get();
        RecyclerView grid = money.findViewById(R.id.recyclerView);
        // The grid fills asynchronously with four amounts, and before any choice the label already
        // shows 10 yuan.
        waitFor(() -> grid.getChildCount() == 4);
        assertEquals("支付金额：10元", text(money, R.id.tv_money));
        assertEquals(View.VISIBLE, grid.getChildAt(2).findViewById(R.id.layout_money).getVisibility());
        grid.getChildAt(2).findViewById(R.id.layout_money_main).performClick();
        idleNetwork();
        // Picking the third cell changes the amount to 50.
        assertEquals("支付金额：50元", text(money, R.id.tv_money));

        // The channel ticked when the order is made pays it, even if the tick moves before the reply.
        click(money, R.id.cb_money_ali);
        tap(money, "立即充值");
        click(money, R.id.cb_money_wx);
        waitFor(() -> "支付失败".equals(toast()));
        // params drops the module key, so only ptype and price are compared; price is the bare
        // chosen number, "50", not "50.00".
        assertEquals(map("ptype", "0", "price", "50"), params("PayService.createPayBalance"));
        assertEquals("unpaid", api.payments().get(0).get("state"));
        assertEquals("balance", api.payments().get(0).get("kind"));
        // The balance stays 0.00 because the failed answer leaves the record unpaid.
        assertEquals("0.00", api.user(POOR).get("money"));

        // MoneyOfferActivity tops up the amount it is given, the same way.
        Intent offer = new Intent(money, MoneyOfferActivity.class).putExtra("money", "30");
        MoneyOfferActivity given = launch(MoneyOfferActivity.class, offer);
        assertEquals("¥30", text(given, R.id.tv_money));
        assertEquals("充值账号：" + POOR, text(given, R.id.tv_account));
        tap(given, "立即充值");
        waitForCall("PayService.createPayBalance");
        assertEquals(map("ptype", "1", "price", "30"), params("PayService.createPayBalance"));
        // The WeChat top-up order raises isWxMoney, which a later WeChat answer turns into
        // isWxMoneySuccess.
        assertTrue(SharePreUtil.getPreferences("config").getBoolean("isWxMoney"));
    }

    @Test
    public void vipPlansOpenTheirDetailsAndArePaidThroughMoneyVipOrTheBuySheet() {
        login(PLAIN);
        MainActivity main = startMain();
        click(main, R.id.iv_vip);
        VipActivity vip = follow(main, VipActivity.class);
        // Plan fields fill asynchronously, so the test waits on the season price before reading
        // the others.
        waitFor(() -> text(vip, R.id.tv_vip_season_money).equals("40"));
        assertEquals("15", text(vip, R.id.tv_vip_month_money));
        assertEquals("150", text(vip, R.id.tv_vip_year_money));
        assertEquals("90天内骑行享7.5折", text(vip, R.id.tv_vip_season_02));
        assertEquals("限时2小时/月", text(vip, R.id.tv_vip_season_03));

        click(vip, R.id.layout_vip_season);
        VipDetailsActivity details = follow(vip, VipDetailsActivity.class);
        assertEquals("季卡详情", text(details, R.id.tv_toolbar_title));
        assertEquals("季卡", text(details, R.id.tv_vip_01));
        assertEquals("40", text(details, R.id.tv_vip_money));
        // For the season plan the card background is created from vip_radius10_red_bg.
        assertEquals(R.drawable.vip_radius10_red_bg,
                shadowOf(details.findViewById(R.id.layout_vip).getBackground()).getCreatedFromResId());
        tap(details, "立即购买");
        // The buy tap reaches MoneyVipActivity only asynchronously, so the test waits for a
        // started activity.
        waitFor(() -> next(details) != null);
        MoneyVipActivity pay = follow(details, MoneyVipActivity.class);
        assertEquals("¥40", text(pay, R.id.tv_money));
        tap(pay, "立即支付");
        waitForCall("PayService.createPayVip");
        // vipid "2" is the season plan here; the later orders show month as "1" and year as "3".
        assertEquals(map("ptype", "1", "vipid", "2"), params("PayService.createPayVip"));
        assertEquals("40.00", api.payments().get(0).get("amount"));

        // The user centre's buy button: plans list and the bottom sheet, paid by Alipay.
        click(main, R.id.iv_user_info);
        UserInfoActivity user = follow(main, UserInfoActivity.class);
        waitFor(() -> user.findViewById(R.id.tv_buy_member).getVisibility() == View.VISIBLE);
        click(user, R.id.tv_buy_member);
        BuyMemberActivity buy = follow(user, BuyMemberActivity.class);
        waitFor(() -> find(buy.getWindow().getDecorView(), "¥150.00") != null);
        tap(buy, "¥150.00");
        // The plan tap opens a bottom sheet as a plain Dialog, not a tagged fragment, so the
        // latest dialog is read.
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("需要支付：¥150.00", ((android.widget.TextView) sheet.findViewById(R.id.tv_money)).getText().toString());
        sheet.findViewById(R.id.cb_money_ali).performClick();
        tap(sheet, "确认支付");
        waitFor(() -> "支付失败".equals(toast()));
        assertEquals(map("ptype", "0", "vipid", "3"), params("PayService.createPayVip"));
        // vipstate is stored as the text "false", and no order in this test changes it.
        assertEquals("false", api.user(PLAIN).get("vipstate"));
        for (Map<String, Object> p : api.payments()) {
            assertEquals("unpaid", p.get("state"));
        }
    }

    @Test
    public void vipDetailsSendAGuestToLoginAndAUserWithoutBalanceToTopUp() {
        // No one is logged in, so the first buy tap is a guest's and starts phone registration
        // with no wait.
        MainActivity main = startMain();
        click(main, R.id.iv_vip);
        VipActivity vip = follow(main, VipActivity.class);
        click(vip, R.id.layout_vip_month);
        VipDetailsActivity details = follow(vip, VipDetailsActivity.class);
        tap(details, "立即购买");
        // getNextStartedActivity removes the intent it returns, so the later wait on next(details)
        // sees only the start after login.
        assertEquals(PhoneRegisterActivity.class.getName(),
                shadowOf(details).getNextStartedActivity().getComponent().getClassName());

        // Logging in while the details screen is open lets the same tap take the logged-in path,
        // and POOR's zero balance sends it to top-up with a toast.
        login(POOR);
        tap(details, "立即购买");
        waitFor(() -> next(details) != null);
        assertEquals(MoneyActivity.class, next(details));
        assertEquals("余额不足，请充值", toast());
    }

    @Test
    public void weChatPaidAnswerMarksTheTopUpAndTheScreenGoesHomeOnResume() {
        ActivityController<MoneyActivity> back = gateToTopUp();
        MoneyActivity money = back.get();
        waitFor(() -> text(money, R.id.tv_money).equals("支付金额：10元"));
        tap(money, "立即充值");
        waitForCall("PayService.createPayBalance");
        // The default amount of 10 is ordered by WeChat as ptype "1".
        assertEquals(map("ptype", "1", "price", "10"), params("PayService.createPayBalance"));
        assertTrue(SharePreUtil.getPreferences("config").getBoolean("isWxMoney"));

        // WeChat answers paid (test code alone); the top-up screen comes back and goes home.
        back.pause();
        WXPayEntryActivity entry = weChatAnswers(0);
        assertTrue(entry.isFinishing());
        assertEquals("支付成功", toast());
        // The answer screen finishes and turns isWxMoney into isWxMoneySuccess while the stored
        // payment stays unpaid, so going home relies on the local flag alone.
        assertTrue(SharePreUtil.getPreferences("config").getBoolean("isWxMoneySuccess"));
        assertFalse(SharePreUtil.getPreferences("config").getBoolean("isWxMoney"));
        assertEquals("unpaid", api.payments().get(0).get("state"));
        // On resume the top-up screen sees the success flag, starts MainActivity and finishes.
        back.resume();
        assertEquals(MainActivity.class, next(money));
        assertTrue(money.isFinishing());
    }

    @Test
    public void weChatAnswersMarkOnlyTheRequestedPurchaseAndOnlyWhenPaid() {
        SharePreUtil config = SharePreUtil.getPreferences("config");
        login(PLAIN);
        MainActivity main = startMain();
        click(main, R.id.iv_user_info);
        UserInfoActivity user = follow(main, UserInfoActivity.class);
        waitFor(() -> user.findViewById(R.id.tv_buy_member).getVisibility() == View.VISIBLE);
        click(user, R.id.tv_buy_member);
        ActivityController<BuyMemberActivity> back = open(user, BuyMemberActivity.class);
        BuyMemberActivity buy = back.get();
        waitFor(() -> find(buy.getWindow().getDecorView(), "¥15.00") != null);
        // The answers run in the order cancel (-2), fail (-1), success (0). The screen stays open
        // after the first two, so each round makes a fresh order, and success comes last because
        // it finishes the screen.
        for (int answer : new int[]{-2, -1, 0}) {
            tap(buy, "¥15.00");
            tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认支付");
            waitForCall("PayService.createPayVip");
            assertEquals(map("ptype", "1", "vipid", "1"), params("PayService.createPayVip"));
            assertTrue(config.getBoolean("isWxVip"));
            back.pause();
            weChatAnswers(answer);
            assertEquals(answer == 0 ? "支付成功" : answer == -2 ? "支付取消" : "支付失败", toast());
            assertEquals(answer == 0, config.getBoolean("isWxVipSuccess"));
            // Every answer clears isWxVip and none sets the top-up flag, so a VIP answer is not
            // read as a top-up.
            assertFalse(config.getBoolean("isWxVip") || config.getBoolean("isWxMoneySuccess"));
            back.resume();
            assertEquals(answer == 0, buy.isFinishing());
        }
        // The final success round finished the screen with RESULT_OK. isWxVipSuccess, true right
        // after that answer, reads false again after the resume.
        assertEquals(Activity.RESULT_OK, shadowOf(buy).getResultCode());
        assertFalse(config.getBoolean("isWxVipSuccess"));
        assertEquals("false", api.user(PLAIN).get("vipstate"));
    }

    @Test
    public void walletShowsBalanceAndLogRefundsTheDepositAndTopsUp() {
        login(VIP);
        MainActivity main = startMain();
        click(main, R.id.iv_user_info);
        UserInfoActivity user = follow(main, UserInfoActivity.class);
        tap(user, "我的钱包");
        MyWalletActivity wallet = follow(user, MyWalletActivity.class);
        ListView log = wallet.findViewById(R.id.listView);
        // The log and the balance fill asynchronously, so one wait covers both.
        waitFor(() -> log.getAdapter().getCount() == 2 && text(wallet, R.id.tv_money).equals("¥50.00"));
        // With a null convertView the adapter inflates a fresh row, whose text views are read
        // directly.
        View first = log.getAdapter().getView(0, null, log);
        assertEquals("骑行消费", ((android.widget.TextView) first.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("-10.00", ((android.widget.TextView) first.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("2024-01-07 12:00:00", ((android.widget.TextView) first.findViewById(R.id.tv_time)).getText().toString());

        tap(wallet, "提现");
        // The withdraw button asks first through a dialog fragment tagged "refund".
        DialogFragment ask = (DialogFragment) wallet.getFragmentManager().findFragmentByTag("refund");
        tap(ask.getDialog().getWindow().getDecorView(), "确定");
        // Confirming adds a third log entry and sets the deposit state to "2", and the new entry
        // is at position 0 with its text under key "des".
        waitFor(() -> log.getAdapter().getCount() == 3);
        assertEquals("退款申请已提交", toast());
        assertEquals("2", api.user(VIP).get("dstate"));
        assertEquals("押金退款申请", ((Map<?, ?>) log.getAdapter().getItem(0)).get("des"));

        tap(wallet, "充值");
        assertEquals(MoneyActivity.class, next(wallet));
    }

    @Test
    public void alipayResultIsPaidOnlyFor9000() throws Exception {
        MoneyActivity money = gateToTopUp().get();
        // A 9000 answer on the top-up screen toasts success and goes home.
        alipayAnswers(money, "9000");
        assertEquals("支付成功", toast());
        assertEquals(MainActivity.class, next(money));

        login(PLAIN);
        BuyMemberActivity buy = launch(BuyMemberActivity.class, null);
        // The non-9000 codes come first, 8000 included, to show that only 9000 counts, and 9000 is
        // last because it finishes the screen.
        for (String status : new String[]{"6001", "4000", "8000", "9000"}) {
            alipayAnswers(buy, status);
            assertEquals(status.equals("9000") ? "支付成功" : "支付失败", toast());
            assertEquals(status.equals("9000"), buy.isFinishing());
        }
        assertEquals(Activity.RESULT_OK, shadowOf(buy).getResultCode());

        // A paid deposit opens the start screen alone when the deposit was unpaid.
        login(NEW);
        RechargeActivity recharge = launch(RechargeActivity.class, null);
        alipayAnswers(recharge, "9000");
        // NEW's deposit state is "0", so this paid answer starts StartCarActivity and finishes the
        // deposit screen.
        assertEquals(StartCarActivity.class, next(recharge));
        assertTrue(recharge.isFinishing());
    }

    @Test
    public void payChannelRowsSwitchTheTicksAndTheChannelSent() {
        login(NEW);
        RechargeActivity recharge = launch(RechargeActivity.class, null);
        CheckBox wx = recharge.findViewById(R.id.cb_money_wx), ali = recharge.findViewById(R.id.cb_money_ali);
        click(recharge, R.id.layout_ali);
        assertTrue(ali.isChecked() && !wx.isChecked());
        // The refund-time hint follows the ticked channel: the Alipay tick shows the working-days
        // text, and the WeChat tick below shows the instant text.
        assertEquals("（3~7个工作日退还）", text(recharge, R.id.tv_can_return));
        assertTrue(text(recharge, R.id.tv_deposit_hint).contains("支付宝支付3~7个工作日"));
        click(recharge, R.id.layout_weixin);
        assertTrue(wx.isChecked() && !ali.isChecked());
        assertEquals("（可即时退）", text(recharge, R.id.tv_can_return));

        // The dialog's WeChat choice makes its own WeChat order even though Alipay is ticked.
        click(recharge, R.id.layout_ali);
        tap(recharge, "立即缴纳");
        DialogFragment style = (DialogFragment) recharge.getFragmentManager().findFragmentByTag("payStyle");
        tap(style.getDialog().getWindow().getDecorView(), "微信");
        waitForCall("PayService.createPayDeposit");
        assertEquals("1", api.lastParams("PayService.createPayDeposit").get("ptype"));

        login(PLAIN);
        // Launched directly with money and vipType extras, and vipType "1" yields vipid "1" in the
        // order.
        Intent plan = new Intent().putExtra("money", "15").putExtra("vipType", "1");
        MoneyVipActivity vip = launch(MoneyVipActivity.class, plan);
        click(vip, R.id.fl_ali_pay);
        // MoneyVipActivity marks its channel with select icons rather than checkboxes.
        assertEquals(R.mipmap.icon_select_pre, icon(vip, R.id.iv_select_ali));
        assertEquals(R.mipmap.icon_select_nor, icon(vip, R.id.iv_select_weixin));
        click(vip, R.id.fl_weixin_pay);
        assertEquals(R.mipmap.icon_select_pre, icon(vip, R.id.iv_select_weixin));
        tap(vip, "立即支付");
        waitForCall("PayService.createPayVip");
        assertEquals(map("ptype", "1", "vipid", "1"), params("PayService.createPayVip"));
    }

    @Test
    public void topUpWithoutLoadedAmountsAsksForOne() {
        login(POOR);
        // With the api stopped the amount list never loads, so no amount is selected and the tap
        // is refused.
        api.stop();
        MoneyActivity money = launch(MoneyActivity.class, null);
        idleNetwork();
        tap(money, "立即充值");
        assertEquals("请选择充值金额", toast());
        // No top-up order was ever recorded.
        assertNull(api.lastParams("PayService.createPayBalance"));
    }

    // ---- helpers ----

    /** A verified user who has not paid the deposit yet taps scan; the gate opens the deposit screen. */
    private MainActivity gateToDeposit() {
        // The identity fields are filled first so the gate passes the identity check and stops at
        // the deposit.
        api.user(NEW).put("idcard", "330102199505055678");
        api.user(NEW).put("name", "孙七");
        login(NEW);
        MainActivity main = startMain();
        click(main, R.id.btn_into_point);
        // The deposit screen starts asynchronously, and main is returned so the caller can follow
        // its started intent.
        waitFor(() -> next(main) != null);
        return main;
    }

    /** A user with no balance taps scan; the gate toasts and opens the top-up screen. */
    private ActivityController<MoneyActivity> gateToTopUp() {
        login(POOR);
        MainActivity main = startMain();
        click(main, R.id.btn_into_point);
        waitFor(() -> next(main) != null);
        assertEquals("余额不足，请充值", toast());
        // open, not follow, because callers need the controller to pause and resume the screen.
        return open(main, MoneyActivity.class);
    }

    /**
     * Delivers a WeChat pay answer the way WeChat does: the opensdk's own message channel, sent
     * from the WeChat package with its token, into WXPayEntryActivity.
     */
    private WXPayEntryActivity weChatAnswers(int errCode) {
        // In these tests errCode 0 toasts paid, -2 cancelled, and -1 failed.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        // The message is addressed to this app's WXPayEntryActivity.
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = bundle;
        // The wrapper reports WeChat's package name, so the message appears to come from WeChat.
        Context weChat = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME;
            }
        };
        assertTrue(MMessageActV2.send(weChat, args));
        // send only records a started activity under Robolectric, so the intent is taken from the
        // queue, given the token extra and launched here.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        intent.putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        return launch(WXPayEntryActivity.class, intent);
    }

    /** Opens the activity from started last, keeping its controller to pause and resume it. */
    private <T extends Activity> ActivityController<T> open(Activity from, Class<T> cls) {
        // Takes the next recorded started intent and checks its target, so a wrong screen fails
        // here rather than later.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup() runs the screen through to resumed, so callers may pause it at once.
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** Test code standing in for a paid (or other) Alipay answer reaching the screen's handler. */
    private void alipayAnswers(Activity screen, String status) throws Exception {
        // getDeclaredField searches only the screen's own class, so every screen passed in must
        // declare mHandler itself.
        Field field = screen.getClass().getDeclaredField("mHandler");
        field.setAccessible(true);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        ((Handler) field.get(screen)).obtainMessage(1, result).sendToTarget();
        // Idling the main looper runs the posted message before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(View root, String label) {
        View view = find(root, label);
        // A missing label fails the test at once instead of clicking nothing.
        if (view == null) throw new AssertionError("no view shows " + label);
        view.performClick();
        // Idling runs work the click posted, so toasts and started screens are visible right after
        // tap.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Map<String, String> params(String module) {
        // Copies the recorded map before removing the module key, leaving the record intact. A
        // null from lastParams would throw here, so it is only called after a call was awaited.
        Map<String, String> p = new HashMap<>(api.lastParams(module));
        p.remove("module");
        return p;
    }

    /**
     * Takes alternating keys and values, so map("ptype", "1", "price", "30") gives {ptype=1,
     * price=30}. An odd count throws on the last key.
     */
    private static Map<String, String> map(String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    /**
     * Returns the resource id the ImageView's drawable was created from, for comparing with the
     * R.mipmap select icons.
     */
    private static int icon(Activity activity, int id) {
        return shadowOf(((android.widget.ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
