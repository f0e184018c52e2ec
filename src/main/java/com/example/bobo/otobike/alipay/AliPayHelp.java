/*
 * Turns a price, subject, body and trade number into one URL-encoded order string. It then calls
 * PayTask.payV2 on a new thread, because that call blocks until the payment UI finishes. The
 * result map is posted back to the activity's UI thread, where the callback receives either the
 * result text or the memo. Each payV2 call starts its own thread; the activity is the only thing
 * the calls share.
 */
package com.example.bobo.otobike.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.velvafen.framework.utils.FrameworkConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Builds the app-pay order string, runs the payment SDK off the UI thread and reports the outcome
 * on the UI thread: success only for resultStatus 9000. The order carries no signature.
 */
public class AliPayHelp {

    /**
     * Both methods are invoked on the UI thread. onPayFail also covers cancellation and any other
     * status that is not 9000.
     */
    public interface PayCallback {
        void onPaySuccess(String result);

        void onPayFail(String result);
    }

    /**
     * Used both to construct PayTask and to post the outcome back through runOnUiThread.
     */
    private final Activity mActivity;

    public AliPayHelp(Activity activity) {
        mActivity = activity;
    }

    public void payV2(String price, String subject, String body, String outTradeNo, final PayCallback callback) {
        // Built on the calling thread, so the timestamp is the call time. A JSON or encoding
        // failure throws IllegalStateException to the caller before any thread starts.
        final String orderInfo = buildOrderInfo(price, subject, body, outTradeNo);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The true flag asks the SDK to show its own loading indicator.
                final Map<String, String> result = new PayTask(mActivity).payV2(orderInfo, true);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If resultStatus is missing, the comparison is false, and the failure
                        // branch passes on the memo, which may be null.
                        if ("9000".equals(result.get("resultStatus"))) {
                            callback.onPaySuccess(result.get("result"));
                        } else {
                            callback.onPayFail(result.get("memo"));
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * key=value pairs joined by '&', values URL-encoded; the trade itself is in biz_content.
     */
    private static String buildOrderInfo(String price, String subject, String body, String outTradeNo) {
        // LinkedHashMap keeps insertion order, so the pairs appear in the string exactly in the
        // order they are put below.
        Map<String, String> order = new LinkedHashMap<>();
        StringBuilder sb = new StringBuilder();
        try {
            order.put("method", "alipay.trade.app.pay");
            order.put("charset", "utf-8");
            order.put("version", "1.0");
            // Locale.CHINA only fixes the formatting; the time comes from the device's default
            // time zone.
            order.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
            // The system property otobike.alipayNotify overrides the notify URL. Without it, the
            // URL is the host URL followed by alipayNotify.json.
            order.put("notify_url", System.getProperty("otobike.alipayNotify", FrameworkConfig.getHostUrl() + "alipayNotify.json"));
            // biz_content is one JSON string stored as a single value, so it is URL-encoded whole,
            // braces and quotes included.
            order.put("biz_content", new JSONObject()
                    .put("out_trade_no", outTradeNo)
                    .put("total_amount", price)
                    .put("subject", subject)
                    .put("body", body)
                    .put("product_code", "QUICK_MSECURITY_PAY").toString());
            for (Map.Entry<String, String> entry : order.entrySet()) {
                // The separator goes before every pair except the first, for example
                // method=alipay.trade.app.pay&charset=utf-8.
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // Keys are appended raw and only values are encoded. URLEncoder turns a space into
                // '+', so the timestamp's space is sent as '+'.
                sb.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (JSONException | UnsupportedEncodingException e) {
            // Wrapped as unchecked, so payV2 declares no checked exceptions.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
