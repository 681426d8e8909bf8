/*
 * Stand-in for the Alipay payment SDK's PayTask (com.alipay.sdk:alipaysdk-android). It answers
 * resultStatus "6001" (user cancelled) unless a test has called setPaidForTest(true). Then it does
 * what Alipay's server would do after a payment: POSTs TRADE_SUCCESS for the order's out_trade_no
 * to the order's notify_url, and answers "9000". Like the real SDK it blocks; call it off the main
 * thread.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean paidForTest = false;

    /** Test hook only: makes the next payments succeed (true) or be cancelled (false). */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /**
     * The activity is ignored here, while Alipay's PayTask uses it to open the Alipay payment
     * screen.
     */
    public PayTask(Activity activity) {
    }

    /**
     * The showLoading flag is ignored and the order string needs no sign, unlike Alipay, which
     * refuses an unsigned order string.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        if (!paidForTest) {
            result.put("resultStatus", "6001");
            result.put("memo", "用户中途取消");
            return result;
        }
        Map<String, String> params = new HashMap<>();
        for (String pair : orderInfo.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                params.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        String notifyUrl = params.get("notify_url");
        String outTradeNo = params.get("out_trade_no");
        if (notifyUrl == null || outTradeNo == null) {
            result.put("resultStatus", "4000");
            result.put("memo", "订单参数错误");
            return result;
        }
        try {
            // Here the device posts JSON itself, while Alipay's own server sends the notification
            // as signed form fields.
            HttpURLConnection conn = (HttpURLConnection) new URL(notifyUrl).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            String body = "{\"out_trade_no\":\"" + outTradeNo.replace("\\", "\\\\").replace("\"", "\\\"")
                + "\",\"trade_status\":\"TRADE_SUCCESS\"}";
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int code = conn.getResponseCode();
            conn.disconnect();
            if (code != 200) {
                result.put("resultStatus", "4000");
                result.put("memo", "支付通知失败：HTTP " + code);
                return result;
            }
        } catch (IOException e) {
            result.put("resultStatus", "6002");
            result.put("memo", "网络连接出错");
            return result;
        }
        result.put("resultStatus", "9000");
        result.put("memo", "支付成功");
        result.put("result", "{\"out_trade_no\":\"" + outTradeNo + "\"}");
        return result;
    }
}
