// Stand-in for the one-key login SDK (a sign-in service, not served): a token answer read from its JSON.
package com.mobile.auth.gatewayauth;

import org.json.JSONException;
import org.json.JSONObject;

public final class TokenRet {
    private final String code;
    private final String msg;
    private final String token;

    private TokenRet(String code, String msg, String token) {
        this.code = code;
        this.msg = msg;
        this.token = token;
    }

    public static TokenRet fromJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            return new TokenRet(object.optString("code"), object.optString("msg"), object.optString("token"));
        } catch (JSONException e) {
            throw new IllegalArgumentException("not a token answer: " + json, e);
        }
    }

    /** "600000" when a token was handed out. */
    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /** The token, or an empty string on failure. */
    public String getToken() {
        return token;
    }
}
