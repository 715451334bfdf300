// Stand-in for the TapTap SDK's TapTapUpdate (not served by any registry): the store knows no newer version, so no update dialog shows.
package com.taptap.sdk.update;

import android.app.Activity;

public class TapTapUpdate {
    public static void updateGame(Activity activity, TapTapUpdateCallback callback) {
    }
}
