/*
 * Sends every server call as a fresh parameter map whose "module" key names the remote handler,
 * through the shared OkHttp3Utils instance. Each request carries a Cookie built from a fixed agent
 * tag and the token saved in the "config" preferences. Most calls use the GET/POST endpoint pair,
 * while login, code, map, feedback and public-content calls use a second pair, with the same
 * cookie either way. Replies go to a ResultCallback. PostHttpCallback shows a loading dialog
 * around the request, parses the JSON envelope and routes it by its state field to onSuccess,
 * onError, a logout, or a toast. GetHttpCallback behaves the same.
 */
package ltd.cccx.zc.common;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import ltd.cccx.zc.AppManager;
import ltd.cccx.zc.ui.MainActivity;
import ltd.cccx.zc.util.LogUtil;
import ltd.cccx.zc.util.MapUtil;
import ltd.cccx.zc.util.OkHttp3Utils;
import ltd.cccx.zc.util.SharePreUtil;
import ltd.cccx.zc.util.T;
import ltd.cccx.zc.util.UserUtil;

import okhttp3.Call;

public class ApiService {
    /**
     * Base address. Only uploadImg builds a URL from it; the four endpoint constants below are
     * written out in full.
     */
    public static final String URI = "https://api.ridehub.example";

    /**
     * Main endpoint pair, used by the user, order, bike-operation and payment calls. The path
     * stays the same and the module parameter picks the handler.
     */
    private static final String GET = "https://api.ridehub.example/get";
    private static final String POST = "https://api.ridehub.example/post";
    /**
     * Second pair. OGET serves getToken, sendCodeByToken, the site and bike map queries, vipList
     * and appconfig. OPOST serves loginBytel, the three-argument feedback, news and aclist.
     */
    private static final String OGET = "https://api.ridehub.example/open/get";
    private static final String OPOST = "https://api.ridehub.example/open/post";
    /**
     * Adds a Cookie header of the form "agent=And; token=<saved token>" and then sends params as a
     * GET on the chained utility call. The token is re-read from the "config" preferences on every
     * call, so a newly saved or cleared token applies from the next request on.
     */
    private static void get(String url, Map<String, String> params, OkHttp3Utils.ResultCallback callback) {
        String agent = "agent=And;";
        OkHttp3Utils.getInstance().addHeads("Cookie", agent + " token=" + SharePreUtil.getPreferences("config").getString("token")).get(url, params, callback);
    }

    /**
     * Builds the cookie exactly as get does, but sends the params through the utility's post
     * method.
     */
    private static void post(String url, Map<String, String> params, OkHttp3Utils.ResultCallback callback) {
        String agent = "agent=And;";
        OkHttp3Utils.getInstance().addHeads("Cookie", agent + " token=" + SharePreUtil.getPreferences("config").getString("token")).post(url, params, callback);
    }

    /**
     * 手机号验证码登录
     *
     * @param tel
     * @param code
     * @param inviteid
     * @param c
     */
    public static void loginBytel(String tel, String code, String inviteid, OkHttp3Utils.ResultCallback c) {
        // Every API method builds its own HashMap per call, so no parameters carry over between
        // requests. Values are put exactly as the caller passes them, with no local checks.
        Map<String, String> params = new HashMap<>();
        params.put("module", "UserService.loginBytel");
        params.put("tel", tel);
        params.put("code", code);
        params.put("inviteid", inviteid);
        // Posts the phone number, the received code and inviteid to OPOST; the reply goes to c.
        post(OPOST, params, c);
    }

    public static void getToken(OkHttp3Utils.ResultCallback c) {
        // Asks CodeService for a token and sends only the module key. sendCodeByToken in turn
        // sends a token from that service under c_token.
        Map<String, String> params = new HashMap<>();
        params.put("module", "CodeService.getToken");
        get(OGET, params, c);
    }

    /**
     * 获取验证码
     *
     * @param tel
     * @param c
     */
    public static void sendCodeByToken(String tel, String ctoken, OkHttp3Utils.ResultCallback c) {
        Map<String, String> params = new HashMap<>();
        params.put("module", "CodeService.sendCodeByToken");
        params.put("tel", tel);
        // The ctoken argument goes out under the key "c_token".
        params.put("c_token", ctoken);
        get(OGET, params, c);
    }

    /**
     * 上送app信息
     *
     * @param model
     * @param osver
     * @param appver
     * @param c
     */
    public static void clientinfo(String model, String osver, String appver, OkHttp3Utils.ResultCallback c) {
        // Reports the device model, OS version and app version as plain strings chosen by the
        // caller.
        Map<String, String> params = new HashMap<>();
        params.put("module", "UserService.clientinfo");
        params.put("model", model);
        params.put("osver", osver);
        params.put("appver", appver);
        post(POST, params, c);
    }


    /**
     * 检测用户是否有进行中的骑行
     *
     * @param c
     */
    public static void userstate(OkHttp3Utils.ResultCallback c) {
        Map<String, String> params = new HashMap<>();
        params.put("module", "UserService.userstate");
        get(GET, params, c);
    }

    /**
     * 查询用户信息
     *
     * @param c
     */
    public static void userinfo(OkHttp3Utils.ResultCallback c) {
        Map<String, String> params = new HashMap<>();
        params.put("module", "UserService.userinfo");
        get(GET, params, c);
    }

    /**
     * 设置头像
     *
     * @param icon
     * @param c
     */
    public static void setIcon(String icon, OkHttp3Utils.ResultCallback c) {
        Map<String, String> params = new HashMap<>();
        params.put("module", "UserService.setIcon");
        // icon is sent as a plain string field; file data only travels through uploadImg.
        params.put("icon", icon);
        post(POST, params, c);
    }


    /**
     * 查询信用分和红包
     *
     * @param c
     */
    public static void myPoint(OkHttp3Utils.ResultCallback c) {
        Map<String, String> params = new HashMap<>();
        params.put("module", "UserService.myPoint");
        get(GET, params, c);
    }


    /**
     * 增加一次信用分
     *
     * @param c
     */
    public static void addPoint(String type, OkHttp3Utils.ResultCallback c) {
        Map<String, String> params = new HashMap<>();
        params.put("module", "UserService.addPoint");
        // type is sent as given and selects nothing locally.
        params.put("type", type);
        post(POST, params, c);
    }


    /**
     * 用户签到
     *
     * @param c
     */
    public static void sign(OkHttp3Utils.ResultCallback c) {
        Map<String, String> params = new HashMap<>();
        params.put("module", "UserService.sign");
        post(POST, params, c);
    }


    /**
     * 身份认证
     *
     * @param idcard
     * @param name
     * @param c
     */
    public static void userauth(String idcard, String name, OkHttp3Utils.ResultCallback c) {
        Map<String, String> params = new HashMap<>();
        params.put("module", "UserService.userauth");
        // idcard and name are sent with no local format check.
        params.put("idcard", idcard);
        params.put("name", name);
        post(POST, params, c);
    }

    /**
     * 学院认证
     *
     * @param idcard
     * @param name
     * @param c
     */
    public static void collegeAuth(String idcard, String name, String college, String colnum, String img, OkHttp3Utils.ResultCallback c) {
        Map<String, String> params = new HashMap<>();
        params.put("module", "UserService.collegeAuth");
        // Sends the identity fields plus college, colnum and img. The image goes under "img" here.
        params.put("idcard", idcard);
        params.put("name", name);
        params.put("college", college);
        params.put("colnum", colnum);
        params.put("img", img);
        post(POST, params, c);
    }

    /**
     * 企业认证
     *
     * @param idcard
     * @param name
     * @param c
     */
    public static void companyAuth(String idcard, String name, String company, String comnum, String comimg, OkHttp3Utils.ResultCallback c) {
        Map<String, String> params = new HashMap<>();
        params.put("module", "UserService.companyAuth");
        params.put("idcard", idcard);
        params.put("name", name);
        // Same shape as collegeAuth, except the image key is "comimg", not "img", so the two must
        // not be swapped.
        params.put("company", company);
        params.put("comnum", comnum);
        params.put("comimg", comimg);
        post(POST, params, c);
    }


    /**
     * 用户充值保证金
     *
     * @param ptype
     * @param c
     */
    public static void createPayDeposit(String ptype, OkHttp3Utils.ResultCallback c) {
        Map<String, String> params = new HashMap<>();
        params.put("module", "PayService.createPayDeposit");
        // Sends only the payment type; the amount is not part of this call.
        params.put("ptype", ptype);
        post(POST, params, c);
    }


    /**
     * 用户充值余额
     *
     * @param ptype
     * @param price
     * @param c
     */
    public static void createPayBalance(String ptype, String price, OkHttp3Utils.ResultCallback c) {
        Map<String, String> params = new HashMap<>();
        params.put("module", "PayService.createPayBalance");
        params.put("ptype", ptype);
        // price is a string sent as given, with no local check or formatting of the amount.
        params.put("price", price);
        post(POST, params, c);
    }

    /**
     * 申请提现
     *
     * @param c
     */
    public static void refund(OkHttp3Utils.ResultCallback c) {
        Map<String, String> params = new HashMap<>();
        params.put("module", "UserService.refund");
        post(POST, params, c);
    }

    /**
     * 账户记录
     *
     * @param c
     */
    public static void acclog(OkHttp3Utils.ResultCallback c) {
        Map<String, String> params = new HashMap<>();
        params.put("module", "UserService.acclog");
        get(GET, params, c);
    }

    /**
     * 充值余额和押金的预支付
     *
     * @param ptype
     * @param c
     */
    public static void createPayOrder(String ptype, OkHttp3Utils.ResultCallback c) {
        Map<String, String> params = new HashMap<>();
        params.put("module", "PayService.createPayOrder");
        // Sends only ptype, unlike createPayBalance, which adds a price.
        params.put("ptype", ptype);
        post(POST, params, c);
    }

    /**
     * 获取周边网点
     *
     * @param lng
     * @param lat
     * @param stype
     * @param c
     */
    public static void arroundSite(String lng, String lat, String stype, OkHttp3Utils.ResultCallback c) {
        Map<String, String> params = new HashMap<>();
        // Longitude goes under "lng" here, while getYBikeBysid and getYBikeByLat use "lon" for the
        // same value.
        params.put("module", "SiteService.arroundSite");
        params.put("lng", lng);
        params.put("lat", lat);
        params.put("stype", stype);
        get(OGET, params, c);
    }

    public static void getYBikeBysid(String sid, String mLoc_longitude, String mLoc_latitude, OkHttp3Utils.ResultCallback c) {
        Map<String, String> params = new HashMap<>();
        params.put("module", "BikeService.getYBikeBysid");
        params.put("sid", sid);
        // Longitude is sent as "lon", so callers pass longitude before latitude, e.g. ("12",
        // "114.1", "22.5") puts sid=12, lon=114.1, lat=22.5.
        params.put("lon", mLoc_longitude);
        params.put("lat", mLoc_latitude);
        get(OGET, params, c);
    }

    public static void getYBikeByLat(String lon,String lat, OkHttp3Utils.ResultCallback c) {
        Map<String, String> params = new HashMap<>();
        params.put("module", "BikeService.getYBikeByLat");
        // Longitude first, sent as "lon".
        params.put("lon", lon);
        params.put("lat", lat);
        get(OGET, params, c);
    }

    /**
     * 获取网点下的车辆列表
     *
     * @param sid
     * @param c
     */
    public static void getBikeBysid(String sid, OkHttp3Utils.ResultCallback c) {
        Map<String, String> params = new HashMap<>();
        params.put("module", "BikeService.getBikeBysid");
        params.put("sid", sid);
        get(OGET, params, c);
    }


    /**
     * 获取周边车辆信息
     *
     * @param lat
     * @param lng
     * @param c
     */
    public static void arroundBike(String lng, String lat, OkHttp3Utils.ResultCallback c) {
        // The signature takes lng before lat, whatever order the doc tags list.
        Map<String, String> params = new HashMap<>();
        params.put("module", "SiteService.arroundBike");
        params.put("lng", lng);
        params.put("lat", lat);
        get(OGET, params, c);
    }


    /**
     * 获取周边运营区域
     *
     * @param c
     */
    public static void arroundArea(String lng, String lat, OkHttp3Utils.ResultCallback c) {
        // Same lng-then-lat order and keys as arroundBike and useArea.
        Map<String, String> params = new HashMap<>();
        params.put("module", "SiteService.arroundArea");
        params.put("lng", lng);
        params.put("lat", lat);
        get(OGET, params, c);
    }
    /**
     * 是否在区域内
     *
     * @param c
     */
    public static void useArea(String lng, String lat, OkHttp3Utils.ResultCallback c) {
        Map<String, String> params = new HashMap<>();
        params.put("module", "SiteService.useArea");
        params.put("lng", lng);
        params.put("lat", lat);
        get(OGET, params, c);
    }


    /**
     * 预约
     *
     * @param bid
     * @param c
     */
    public static void addAppointment(String bid, OkHttp3Utils.ResultCallback c) {
        // bid identifies the bike; cancelAppointment sends the same key.
        Map<String, String> params = new HashMap<>();
        params.put("module", "BikeService.addAppointment");
        params.put("bid", bid);
        post(POST, params, c);
    }


    /**
     * 取消预约
     *
     * @param bid
     * @param c
     */
    public static void cancelAppointment(String bid, OkHttp3Utils.ResultCallback c) {
        Map<String, String> params = new HashMap<>();
        params.put("module", "BikeService.cancelAppointment");
        params.put("bid", bid);
        post(POST, params, c);
    }

    /**
     * 查询是否有预约
     *
     * @param c
     */
    public static void myAppointment(String lat, String lng, OkHttp3Utils.ResultCallback c) {
        // Takes lat before lng, the reverse of the area calls, so arguments must not be passed in
        // their order.
        Map<String, String> params = new HashMap<>();
        params.put("module", "BikeService.myAppointment");
        params.put("lat", lat);
        params.put("lng", lng);
        post(POST, params, c);
    }

    /**
     * 创建订单
     *
     * @param bid
     * @param c
     */
    public static void createOrder(String sid, String bid, String deviceid, OkHttp3Utils.ResultCallback c) {
        // Sends the site, the bike and the device id side by side; any of them may be whatever the
        // caller has.
        Map<String, String> params = new HashMap<>();
        params.put("module", "BikeService.createOrder");
        params.put("sid", sid);
        params.put("bid", bid);
        params.put("deviceid", deviceid);
        post(POST, params, c);
    }

    /**
     * 获取订单信息
     *
     * @param c
     */
    public static void orderInfo(OkHttp3Utils.ResultCallback c) {
        Map<String, String> params = new HashMap<>();
        params.put("module", "BikeService.orderInfo");
        post(POST, params, c);
    }


    /**
     * 操作车辆？
     *
     * @param op
     * @param c
     */
    public static void opratebike(String op, OkHttp3Utils.ResultCallback c) {
        Map<String, String> params = new HashMap<>();
        params.put("module", "BikeService.opratebike");
        // op is sent as given, with no local check of its value.
        params.put("op", op);
        post(POST, params, c);
    }

    /**
     * 还车
     *
     * @param c
     */
    public static void returnBike(String ble, String lat, String lng, String rsid, String cid, String img, OkHttp3Utils.ResultCallback c) {
        // The parameter order (ble, lat, lng, rsid, cid, img) differs from the order the keys are
        // put, and only the key names matter in the map.
        Map<String, String> params = new HashMap<>();
        params.put("module", "BikeService.returnBike");
        params.put("rsid", rsid);
        params.put("ble", ble);
        params.put("cid",cid);
        params.put("lat", lat);
        params.put("lng", lng);
        params.put("img",img);
        post(POST, params, c);
    }
    /**
     * 查询订单费用
     *
     * @param c
     */
    public static void orderPrice(String rsid, String lat, String lng,OkHttp3Utils.ResultCallback c) {
        // Sends the same rsid, lat and lng keys as returnBike, with lat before lng in the
        // signature.
        Map<String, String> params = new HashMap<>();
        params.put("module", "BikeService.orderPrice");
        params.put("rsid", rsid);
        params.put("lat", lat);
        params.put("lng", lng);
        post(POST, params, c);
    }

    /**
     * 订单列表
     *
     * @param c
     */
    public static void orderList(OkHttp3Utils.ResultCallback c) {
        Map<String, String> params = new HashMap<>();
        params.put("module", "BikeService.orderList");
        post(POST, params, c);
    }

    public static void feedback(String linkway, String type, String feedback, OkHttp3Utils.ResultCallback c) {
        // Three-argument overload: posts to OPOST and maps linkway to "tel", type to "title" and
        // feedback to "des".
        Map<String, String> params = new HashMap<>();
        params.put("module", "UserService.feedback");
        params.put("tel", linkway);
        params.put("title", type);
        params.put("des", feedback);
        post(OPOST, params, c);
    }

    public static void findbike(OkHttp3Utils.ResultCallback c) {
        Map<String, String> params = new HashMap<>();
        params.put("module", "BikeService.findbike");
        post(POST, params, c);
    }

    public static void findbikeByid(String deviceid, OkHttp3Utils.ResultCallback c) {
        Map<String, String> params = new HashMap<>();
        // Sends the device id in place of the bike-based lookup of findbike.
        params.put("module", "BikeService.findbikeByid");
        params.put("deviceid", deviceid);
        post(POST, params, c);
    }

    public static void feedback(String des, String imgs, OkHttp3Utils.ResultCallback c) {
        // Two-argument overload on the same module, but posted to POST with only "des" and "img";
        // imgs is a single string.
        Map<String, String> params = new HashMap<>();
        params.put("module", "UserService.feedback");
        params.put("des", des);
        params.put("img", imgs);
        post(POST, params, c);
    }

    /**
     * Reuses the UserService.feedback module. The checked fault-tag ids go under "ids".
     */
    public static void faultRepair(String deviceid, String des, String imgs, String ids, OkHttp3Utils.ResultCallback c) {
        // Shares the feedback module with both overloads; deviceid and ids are the keys the others
        // lack.
        Map<String, String> params = new HashMap<>();
        params.put("module", "UserService.feedback");
        params.put("deviceid", deviceid);
        params.put("des", des);
        params.put("img", imgs);
        params.put("ids", ids);
        post(POST, params, c);
    }



    public static void feedcfg(OkHttp3Utils.ResultCallback c) {
        Map<String, String> params = new HashMap<>();
        params.put("module", "UserService.feedcfg");
        post(POST, params, c);
    }

    public static void shareAct(OkHttp3Utils.ResultCallback c) {
        // The method name and the module differ: the module sent is UserService.shareActCallback.
        Map<String, String> params = new HashMap<>();
        params.put("module", "UserService.shareActCallback");
        post(POST, params, c);
    }

    public static void pushmsg(OkHttp3Utils.ResultCallback c) {
        Map<String, String> params = new HashMap<>();
        params.put("module", "UserService.pushmsg");
        post(POST, params, c);
    }

    public static void inform(OkHttp3Utils.ResultCallback c) {
        Map<String, String> params = new HashMap<>();
        params.put("module", "UserService.inform");
        post(POST, params, c);
    }

    public static void news(OkHttp3Utils.ResultCallback c) {
        Map<String, String> params = new HashMap<>();
        params.put("module", "UserService.news");
        post(OPOST, params, c);
    }


    public static void aclist(OkHttp3Utils.ResultCallback c) {
        Map<String, String> params = new HashMap<>();
        // The module is UserService.actlist, spelled differently from the method name.
        params.put("module", "UserService.actlist");
        post(OPOST, params, c);
    }

    public static void scanCode(String result, OkHttp3Utils.ResultCallback c) {
        Map<String, String> params = new HashMap<>();
        params.put("module", "BikeService.scanCode");
        // The scanned text goes under "code".
        params.put("code", result);
        post(POST, params, c);
    }

    public static void inviteinfo(OkHttp3Utils.ResultCallback c) {
        Map<String, String> params = new HashMap<>();
        params.put("module", "UserService.inviteinfo");
        post(POST, params, c);
    }

    public static void vipList(OkHttp3Utils.ResultCallback c) {
        Map<String, String> params = new HashMap<>();
        params.put("module", "UserService.vipList");
        get(OGET, params, c);
    }

    public static void createPayVip(String ptype, String vipid, OkHttp3Utils.ResultCallback c) {
        Map<String, String> params = new HashMap<>();
        params.put("module", "PayService.createPayVip");
        // Sends ptype as the other pay calls do, plus the chosen vipid.
        params.put("ptype", ptype);
        params.put("vipid", vipid);
        post(POST, params, c);
    }


    public static void myCoupon(String state, OkHttp3Utils.ResultCallback c) {
        Map<String, String> params = new HashMap<>();
        params.put("module", "UserService.myCoupon");
        // state is sent as given to choose which coupons are listed.
        params.put("state", state);
        post(POST, params, c);
    }

    public static void getCoupon(String type, OkHttp3Utils.ResultCallback c) {
        Map<String, String> params = new HashMap<>();
        params.put("module", "UserService.getCoupon");
        params.put("type", type);
        post(POST, params, c);
    }

    public static void appconfig(OkHttp3Utils.ResultCallback c) {
        Map<String, String> params = new HashMap<>();
        params.put("module", "UserService.appconfig");
        get(OGET, params, c);
    }

    public static void payParams(OkHttp3Utils.ResultCallback c) {
        Map<String, String> params = new HashMap<>();
        params.put("module", "PayService.payParams");
        post(POST, params, c);
    }


    /**
     * 上传图片
     *
     * @param type
     * @param file
     * @param c
     */
    public static void uploadImg(String type, File file, OkHttp3Utils.ResultCallback c) {
        String agent = "agent=And;";
        // Builds the same cookie inline and hands the file to the utility's upload method. type is
        // appended to the query as the folder value without encoding, so it must already be
        // URL-safe.
        OkHttp3Utils.getInstance().addHeads("Cookie", agent + " token=" + SharePreUtil.getPreferences("config").getString("token")).upload(URI + "/upload" + "?folder=" + type, file, c);
    }

    /**
     * ResultCallback that adds an optional loading dialog and decodes the server's JSON envelope.
     * Subclasses must implement onSuccess and may override onFailure and onError(String), whose
     * defaults do nothing.
     */
    public static abstract class PostHttpCallback extends OkHttp3Utils.ResultCallback {

        /**
         * The activity in front when the callback was built. Toasts, the dialog and the 503
         * redirect all use it, even if another screen is showing by the time the reply arrives.
         */
        private Context mContext;
        private QMUITipDialog tipDialog;
        /**
         * When false, no dialog is created or shown.
         */
        private boolean isShow;

        /**
         * The default constructor shows the loading dialog.
         */
        public PostHttpCallback() {
            this(true);
        }


        /**
         * isShow is a boxed Boolean unboxed into the field, so passing null throws a
         * NullPointerException here.
         */
        public PostHttpCallback(Boolean isShow) {
            this.isShow = isShow;
            this.mContext = AppManager.getAppManager().currentActivity();
            // The dialog is built only when an activity is current and isShow is true. Otherwise
            // tipDialog stays null and both the show and cancel steps skip it.
            if (mContext != null && isShow)
                tipDialog = new QMUITipDialog.Builder(mContext).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).create();
        }

        /**
         * Shows the dialog before the request if it is enabled and not already showing. Exceptions
         * from show are printed, not rethrown, so a dialog failure does not stop the request.
         */
        @Override
        public void onPreStart() {
            super.onPreStart();
            try {
                if (!this.isShow) return;
                if (tipDialog != null && !tipDialog.isShowing())
                    tipDialog.show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }


        /**
         * Dismisses the dialog once the request ends. super.onFinish runs first, outside the try.
         */
        @Override
        public void onFinish() {
            super.onFinish();
            try {
                if (!this.isShow) return;
                if (tipDialog != null && tipDialog.isShowing())
                    tipDialog.cancel();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Network-failure path. A message starting with "Failed to connect to" gets the no-network
         * toast and anything else gets the connection-error toast; then onFailure(0, "") lets the
         * subclass react. String.valueOf turns a null message into "null", so startsWith cannot
         * throw.
         */
        @Override
        public void onError(Call request, Exception e) {
            try {
                if (String.valueOf(e.getMessage()).startsWith("Failed to connect to")) {
                    T.showToastShort(mContext, "暂无网络，请检查网络连接...");
                } else {
                    T.showToastShort(mContext, "连接异常，请检查网络...");
                }
                onFailure(0, "");
            } catch (Exception ex) {
            }
        }

        /**
         * Receives the envelope's "data" value from a "000" reply, in whatever form the JSON
         * parser produced, or null if the reply has none.
         */
        public abstract void onSuccess(final Object response);

        /**
         * Called only from the network-error path, always with code 0 and an empty message;
         * server-reported errors go to onError(String) instead.
         */
        public void onFailure(int code, String message) {

        }

        /**
         * An empty or null body is ignored entirely: no toast and no callback.
         */
        @Override
        public void onResponse(String response) {
            if (!TextUtils.isEmpty(response)) {
                try {
                    // Malformed JSON throws here and lands in the catch below, which shows the
                    // connection-error toast without calling any callback.
                    Map<String, Object> resultMap = JSON.parseObject(response, new TypeReference<HashMap<String, Object>>() {
                    });
                    LogUtil.log(resultMap);
                    // "000" is success, "001" a message, "503" a logout, and "500" or any other
                    // state a connection error.
                    String state = MapUtil.getString(resultMap.get("state"));
                    switch (state) {
                        case "000":
                            // onSuccess runs before the optional msg toast. If onSuccess throws,
                            // the toast is skipped and the catch shows the connection-error toast
                            // instead.
                            onSuccess(resultMap.get("data"));
                            String msg = MapUtil.getString(resultMap.get("msg"));
                            if (!TextUtils.isEmpty(msg))
                                T.showToastShort(mContext, msg);
                            break;
                        case "001":
                            String errmsg = MapUtil.getString(resultMap.get("msg"));
                            // A "001" reply with an empty msg does nothing at all; onError(String)
                            // is reached only when there is text to show.
                            if (!TextUtils.isEmpty(errmsg)) {
                                T.showToastShort(mContext, errmsg);
                                onError(errmsg);
                            }
                            break;
                        case "503":
                            // Logs out and opens MainActivity only while the user is still logged
                            // in, so a later 503 reply after that logout does nothing. No failure
                            // callback runs on this path.
                            if (UserUtil.isLogin()) {
                                UserUtil.logout();
                                if (mContext != null) {
                                    mContext.startActivity(new Intent(mContext, MainActivity.class));
                                }
                            }
                            break;
                        // "500" and any unknown state show the same toast and call no callback.
                        case "500":
                            T.showToastShort(mContext, "连接异常，请检查网络...");
                            break;
                        default:
                            T.showToastShort(mContext, "连接异常，请检查网络...");
                    }
                } catch (Exception ex) {
                    T.showToastShort(mContext, "连接异常，请检查网络...");
                }
            }
        }

        /**
         * Receives the server's msg for a "001" reply, after its toast has been shown; by default
         * it does nothing.
         */
        public void onError(String msg) {

        }

    }

    /**
     * Behaves exactly like PostHttpCallback. Every request method accepts any ResultCallback, so
     * either class works with get or post calls.
     */
    public static abstract class GetHttpCallback extends PostHttpCallback {

        public GetHttpCallback() {
            this(true);
        }

        /**
         * Forwards isShow unchanged, so a null fails the same way as in PostHttpCallback.
         */
        public GetHttpCallback(Boolean isShow) {
            super(isShow);
        }

        /**
         * Only re-declares onSuccess as abstract; its contract is unchanged.
         */
        @Override
        public abstract void onSuccess(final Object response);
    }
}
