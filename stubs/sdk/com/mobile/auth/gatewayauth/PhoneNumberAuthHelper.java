// Stand-in for the one-key login SDK (a sign-in service, not served): hands out a token for the SIM's
// phone number (Android's TelephonyManager line 1). The token is "onekey-" followed by the number in
// URL-safe Base64 without padding; the backend stand-in decodes it back to the number.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Base64;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class PhoneNumberAuthHelper {
    private static final String CODE_SUCCESS = "600000";
    private static final String CODE_FAILED = "600011";

    private static PhoneNumberAuthHelper instance;

    private final Context context;
    private TokenResultListener listener;
    private String sdkKey = "";
    private AuthUIConfig uiConfig;

    private PhoneNumberAuthHelper(Context context) {
        this.context = context;
    }

    /** One helper per application; the listener given last receives the answers. */
    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new PhoneNumberAuthHelper(app);
        }
        instance.listener = listener;
        return instance;
    }

    public void setAuthSDKInfo(String key) {
        sdkKey = key == null ? "" : key;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        uiConfig = config;
    }

    /** Answers on the main looper: a token for the SIM's number, or a failure saying why. */
    public void getLoginToken(Context context, int timeoutMs) {
        TokenResultListener target = listener;
        String number;
        try {
            number = context.getSystemService(TelephonyManager.class).getLine1Number();
        } catch (SecurityException e) {
            number = null;
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        boolean ok = false;
        if (sdkKey.isEmpty()) {
            answer.put("code", CODE_FAILED);
            answer.put("msg", "SDK key not set");
        } else if (number == null || number.isEmpty()) {
            answer.put("code", CODE_FAILED);
            answer.put("msg", "no phone number readable from the SIM");
        } else {
            answer.put("code", CODE_SUCCESS);
            answer.put("msg", "token obtained");
            answer.put("token", "onekey-" + Base64.encodeToString(number.getBytes(StandardCharsets.UTF_8),
                    Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP));
            ok = true;
        }
        String json = new JSONObject(answer).toString();
        boolean success = ok;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (success) {
                target.onTokenSuccess(json);
            } else {
                target.onTokenFailed(json);
            }
        });
    }
}
