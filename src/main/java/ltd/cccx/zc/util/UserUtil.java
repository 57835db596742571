/*
 * Keeps the logged-in user's session in the "config" preferences store: a login flag, the token,
 * the user map as fastjson text, and VIP, discount and point values. checkJump takes a fresh map
 * to save, or reads the stored one. It then runs fixed checks in order (ID card, verification by
 * authtype, open order, balance). It opens the screen for the first failing check and returns true
 * only when every check passes.
 */
package ltd.cccx.zc.util;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import ltd.cccx.zc.AppManager;
import ltd.cccx.zc.ui.MoneyActivity;
import ltd.cccx.zc.ui.RealNameActivity;
import ltd.cccx.zc.ui.RealOtherActivity;
import ltd.cccx.zc.ui.RechargeActivity;
import ltd.cccx.zc.ui.UseCarActivity;

public class UserUtil {

    public static void login(Map<String, Object> userMap) {
        SharePreUtil.getPreferences("config").putBoolean("isLogin", true);
        SharePreUtil.getPreferences("config").putString("token", MapUtil.getString(userMap.get("token")));
        // The whole map is kept as JSON so getUserMap can rebuild it as a HashMap later.
        SharePreUtil.getPreferences("config").putString("userMap", JSON.toJSONString(userMap));
    }

    public static void logout() {
        SharePreUtil.getPreferences("config").putBoolean("isLogin", false);
        SharePreUtil.getPreferences("config").putString("token", "");
        // Clears the same three keys login sets; VIP, discount and point values are left in place.
        SharePreUtil.getPreferences("config").putString("userMap", "");
    }

    public static void save(Map<String, Object> userMap) {
        SharePreUtil.getPreferences("config").putString("userMap", JSON.toJSONString(userMap));
        // The VIP flag follows the map's vipstate, true only for the exact text "true".
        setVip("true".equals(MapUtil.getString(userMap.get("vipstate"))));
    }

    public static Map<String, Object> getUserMap() {
        return JSON.parseObject(SharePreUtil.getPreferences("config").getString("userMap"), new TypeReference<HashMap<String, Object>>() {
        });
    }

    /**
     * Each failing check starts one screen, optionally finishes the current activity, and returns
     * false, so later checks run only when earlier ones pass.
     */
    public static boolean checkJump(Map<String, Object> userMap, boolean isFinish) {
        if (userMap == null) {
            userMap = getUserMap();
        } else {
            save(userMap);
        }
        Activity activity = AppManager.getAppManager().currentActivity();
        if (activity == null) {
            // With no current activity nothing can be started, so it returns false without
            // navigating.
            return false;
        }
        // A missing idcard also matches, because getString turns null into "".
        if ("".equals(MapUtil.getString(userMap.get("idcard")))) {
            activity.startActivity(new Intent(activity, RealNameActivity.class));
            if (isFinish) {
                activity.finish();
            }
            return false;
        }
        // For authtype "0", the recharge screen opens only when zmstate is "0" and dstate is "0"
        // or "3"; any other combination falls through.
        if ("0".equals(MapUtil.getString(userMap.get("authtype")))) {
            if ("0".equals(MapUtil.getString(userMap.get("zmstate"))) &&
                    ("0".equals(MapUtil.getString(userMap.get("dstate"))) || "3".equals(MapUtil.getString(userMap.get("dstate"))))) {
                activity.startActivity(new Intent(activity, RechargeActivity.class));
                if (isFinish) {
                    activity.finish();
                }
                return false;
            }
        } else if ("1".equals(MapUtil.getString(userMap.get("authtype")))) {
            // For authtype "1", xstate "0" always sends the user to real-name entry, while xstate
            // "2" does so only when dstate is "0" or "3".
            if ("0".equals(MapUtil.getString(userMap.get("xstate")))) {
                Intent intent = new Intent(activity, RealNameActivity.class);
                intent.putExtra("isShow", "1");
                activity.startActivity(intent);
                if (isFinish) {
                    activity.finish();
                }
                return false;
            } else if ("2".equals(MapUtil.getString(userMap.get("xstate"))) &&
                    ("0".equals(MapUtil.getString(userMap.get("dstate"))) || "3".equals(MapUtil.getString(userMap.get("dstate"))))) {
                Intent intent = new Intent(activity, RealNameActivity.class);
                intent.putExtra("isShow", "1");
                activity.startActivity(intent);
                if (isFinish) {
                    activity.finish();
                }
                return false;
            }
        } else if ("2".equals(MapUtil.getString(userMap.get("authtype")))) {
            // Authtype "2" mirrors the authtype "1" rules but reads cstate and opens
            // RealOtherActivity.
            if ("0".equals(MapUtil.getString(userMap.get("cstate")))) {
                Intent intent = new Intent(activity, RealOtherActivity.class);
                intent.putExtra("isShow", "1");
                activity.startActivity(intent);
                if (isFinish) {
                    activity.finish();
                }
                return false;
            } else if ("2".equals(MapUtil.getString(userMap.get("cstate"))) &&
                    ("0".equals(MapUtil.getString(userMap.get("dstate"))) || "3".equals(MapUtil.getString(userMap.get("dstate"))))) {
                Intent intent = new Intent(activity, RealOtherActivity.class);
                intent.putExtra("isShow", "1");
                activity.startActivity(intent);
                if (isFinish) {
                    activity.finish();
                }
                return false;
            }
        }

        // A hasorder of "0" opens UseCarActivity and stops the checks, so the balance test below
        // is skipped.
        if ("0".equals(MapUtil.getString(userMap.get("hasorder")))) {
            activity.startActivity(new Intent(activity, UseCarActivity.class));
            if (isFinish) {
                activity.finish();
            }
            return false;
        }

        // A missing money value counts as 0 through getDouble, so it also leads to the money
        // screen.
        if (MapUtil.getDouble(userMap.get("money")) <= 0) {
            T.showToastShort(activity, "余额不足，请充值");
            activity.startActivity(new Intent(activity, MoneyActivity.class));
            if (isFinish) {
                activity.finish();
            }
            return false;
        }
        return true;
    }


    public static boolean isLogin() {
        return SharePreUtil.getPreferences("config").getBoolean("isLogin");
    }

    public static String getInviteCode() {
        // A missing id makes toString throw NullPointerException, and a non-integer id makes
        // parseInt throw.
        String id = getUserMap().get("id").toString();
        // Zero-pads to four digits, so id "7" gives "0007"; longer ids are shown in full.
        return String.format(Locale.getDefault(), "%04d", Integer.parseInt(id));
    }

    public static String getTel() {
        return getUserMap().get("tel").toString();
    }

    public static boolean isVip() {
        return SharePreUtil.getPreferences("config").getBoolean("isVip");
    }

    public static void setVip(boolean vip) {
        SharePreUtil.getPreferences("config").putBoolean("isVip", vip);
    }

    public static String getVipInfo() {
        return SharePreUtil.getPreferences("config").getString("vipInfo");
    }

    public static void setVipInfo(String vipInfo) {
        SharePreUtil.getPreferences("config").putString("vipInfo", vipInfo);
    }

    public static void setPoint(String point) {
        SharePreUtil.getPreferences("config").putString("point", point);
    }

    public static String getPoint() {
        // Returns "0" when no point value has been stored.
        return SharePreUtil.getPreferences("config").getString("point", "0");
    }

    public static String getVipDisc() {
        return SharePreUtil.getPreferences("config").getString("vipDisc");
    }

    public static void setVipDisc(String disc) {
        SharePreUtil.getPreferences("config").putString("vipDisc", disc);
    }
}
