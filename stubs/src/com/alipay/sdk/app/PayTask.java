/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app). Payment is billing, which cannot run
 * here: every payment answers unpaid (resultStatus 6001, cancelled by the user) and nothing is
 * ever paid.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Answers unpaid for any order. The order string is not sent anywhere.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }
}
