// Stand-in for the one-key login SDK (a sign-in service, not served): receives the token answer as JSON.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String json);

    void onTokenFailed(String json);
}
