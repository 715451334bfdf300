/*
 * Callback interface through which uploadResult hands an AppLogBean to the implementer.
 */
package com.taldalia.game.listener;

import com.taldalia.game.bean.AppLogBean;

public interface AppUpdateLogResultListener {
    void uploadResult(AppLogBean appLogBean);
}
