// Stand-in for the TapTap SDK's TapTapUpdateCallback (not served by any registry).
package com.taptap.sdk.update;

public interface TapTapUpdateCallback {
    void onCancel();
}
