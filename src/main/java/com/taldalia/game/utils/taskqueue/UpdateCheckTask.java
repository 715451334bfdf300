package com.taldalia.game.utils.taskqueue;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.utils.strongUpdate.AppUpdateApiMananger;
import com.taldalia.game.utils.strongUpdate.AppUpdateCallManager;

/**
 * Asks the server for an app update and dispatches the answer. A strong or weak update screen
 * holds the queue until notifyUpdateUIClose; when no such screen opens the queue moves on at once.
 */
public class UpdateCheckTask implements LoginTask {
    private static Runnable sOnComplete;
    private static boolean sUpdateUIShown;

    @Override
    public void execute(Runnable onComplete) {
        sOnComplete = onComplete;
        AppUpdateApiMananger.getInstance().initUpdateApi(LeLanSDK.getInstance().getContext(), updateBean -> {
            sUpdateUIShown = false;
            if (updateBean != null && updateBean.getData() != null && updateBean.getData().getUpdate_status() == 1) {
                AppUpdateCallManager.getInstance().handleVariousUpdates(updateBean);
            }
            if (!sUpdateUIShown) {
                notifyUpdateUIClose();
            }
        });
    }

    /** A strong or weak update screen was started; the queue waits for it to close. */
    public static void notifyUpdateUIShow() {
        sUpdateUIShown = true;
    }

    public static void notifyUpdateUIClose() {
        Runnable onComplete = sOnComplete;
        sOnComplete = null;
        if (onComplete != null) {
            onComplete.run();
        }
    }
}
