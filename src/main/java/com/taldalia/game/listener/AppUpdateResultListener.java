/*
 * Callback interface through which initResult hands an AppUpdateBean to the implementer.
 */
package com.taldalia.game.listener;

import com.taldalia.game.bean.AppUpdateBean;

public interface AppUpdateResultListener {
    void initResult(AppUpdateBean updateBean);
}
