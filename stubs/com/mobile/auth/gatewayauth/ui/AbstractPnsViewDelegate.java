// Stand-in for the operator one-key login SDK's AbstractPnsViewDelegate (not served by any registry).
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

public abstract class AbstractPnsViewDelegate {
    /** The stand-in draws no page of its own (see PhoneNumberAuthHelper), so there is no view to find. */
    public View findViewById(int id) {
        return null;
    }

    public abstract void onViewCreated(View view);
}
