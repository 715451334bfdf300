// Stand-in for the operator one-key login SDK's TokenResultListener (not served by any registry).
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
