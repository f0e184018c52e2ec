// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask, a billing service: payV2 answers unpaid ("6001") unless
// a test has called setPaidForTest(true); then it answers "9000" and, as the payment service does, first POSTs the
// order's paid notification (out_trade_no, total_amount, trade_status=TRADE_SUCCESS) to the order's notify_url.
// orderInfo is Alipay's app-pay order string: URL-encoded key=value pairs joined by '&', among them notify_url and
// biz_content, a JSON object holding out_trade_no and total_amount. Call payV2 off the UI thread.
package com.alipay.sdk.app;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PayTask {
    private static volatile boolean paid;

    public PayTask(Activity activity) {
    }

    public static void setPaidForTest(boolean paid) {
        PayTask.paid = paid;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        if (!paid) {
            result.put("resultStatus", "6001");
            result.put("memo", "用户中途取消");
            result.put("result", "");
            return result;
        }
        try {
            Map<String, String> order = new HashMap<>();
            for (String pair : orderInfo.split("&")) {
                int eq = pair.indexOf('=');
                order.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
            JSONObject biz = new JSONObject(order.get("biz_content"));
            String outTradeNo = biz.getString("out_trade_no");
            String totalAmount = biz.getString("total_amount");
            String tradeNo = UUID.randomUUID().toString().replace("-", "");
            notifyPaid(order.get("notify_url"), outTradeNo, totalAmount);
            result.put("resultStatus", "9000");
            result.put("memo", "");
            result.put("result", new JSONObject().put("alipay_trade_app_pay_response", new JSONObject()
                    .put("code", "10000").put("msg", "Success").put("app_id", order.get("app_id"))
                    .put("out_trade_no", outTradeNo).put("trade_no", tradeNo).put("total_amount", totalAmount))
                    .toString());
        } catch (JSONException | UnsupportedEncodingException e) {
            throw new IllegalArgumentException("not an app-pay order string: " + orderInfo, e);
        }
        return result;
    }

    private static void notifyPaid(String notifyUrl, String outTradeNo, String totalAmount) {
        try {
            byte[] form = ("out_trade_no=" + URLEncoder.encode(outTradeNo, "UTF-8")
                    + "&total_amount=" + URLEncoder.encode(totalAmount, "UTF-8")
                    + "&trade_status=TRADE_SUCCESS").getBytes("UTF-8");
            HttpURLConnection connection = (HttpURLConnection) new URL(notifyUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(form);
            out.close();
            connection.getResponseCode();
            connection.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
