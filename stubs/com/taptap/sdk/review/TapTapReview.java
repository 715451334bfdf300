// Stand-in for the TapTap SDK's TapTapReview (not served by any registry): opens the store's review page for the app.
package com.taptap.sdk.review;

import android.content.Intent;
import android.net.Uri;

import com.taptap.sdk.core.TapTapSdk;

public class TapTapReview {
    public static void openReview() {
        if (TapTapSdk.getContext() == null) {
            throw new IllegalStateException("TapTapSdk is not initialised");
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("taptap://taptap.com/review?client_id=" + TapTapSdk.getClientId()));
        TapTapSdk.getContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
