// Stand-in for the operator one-key login SDK's AuthUIControlClickListener (not served by any registry).
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String jsonObj);
}
