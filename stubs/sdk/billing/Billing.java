/*
 * Stand-in for the payment providers' SDKs (Alipay, WeChat Pay, Beifubao): a billing service,
 * not rebuilt. It never takes money and answers "unpaid". Only a test's own call,
 * approveNextPayment(), makes the next payment pass; a passed payment is then reported to the
 * merchant backend at notifyUrl, as a provider's server would, which is what grants VIP there;
 * it counts as paid only when the backend accepts it.
 */
package billing;

import android.app.Activity;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public final class Billing {
    /** Where a passed payment is reported (the backend's pay/notify); a run sets it. */
    public static volatile String notifyUrl;

    private static boolean approveNext;

    private Billing() {
    }

    /** For tests only: the next payment passes. */
    public static synchronized void approveNextPayment() {
        approveNext = true;
    }

    /** Blocks like a provider's pay call; true when the order was paid. */
    public static boolean pay(Activity activity, String channel, String tradeNo) {
        synchronized (Billing.class) {
            if (!approveNext) {
                return false;
            }
            approveNext = false;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(notifyUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            String body = "trade_no=" + URLEncoder.encode(tradeNo, "UTF-8") + "&channel=" + URLEncoder.encode(channel, "UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != 200) {
                return false;
            }
            // The backend answers a refusal (an unknown order, another channel) with a non-zero code.
            try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                return new JsonParser().parse(reader).getAsJsonObject().get("code").getAsInt() == 0;
            }
        } catch (IOException e) {
            return false;
        }
    }
}
