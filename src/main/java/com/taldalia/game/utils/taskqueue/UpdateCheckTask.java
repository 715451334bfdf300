package com.taldalia.game.utils.taskqueue;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.utils.strongUpdate.AppUpdateApiMananger;
import com.taldalia.game.utils.strongUpdate.AppUpdateCallManager;

/**
 * Asks the server for an app update and dispatches the answer. A strong or weak update screen
 * holds the queue until notifyUpdateUIClose; any other answer lets it move on at once.
 */
public class UpdateCheckTask implements LoginTask {
    private static Runnable sOnComplete;

    @Override
    public void execute(Runnable onComplete) {
        sOnComplete = onComplete;
        AppUpdateApiMananger.getInstance().initUpdateApi(LeLanSDK.getInstance().getContext(), updateBean -> {
            int updateType = 0;
            if (updateBean != null && updateBean.getData() != null && updateBean.getData().getUpdate_status() == 1) {
                AppUpdateCallManager.getInstance().handleVariousUpdates(updateBean);
                updateType = updateBean.getData().getUpdate_type();
            }
            if (updateType != 1 && updateType != 2) {
                notifyUpdateUIClose();
            }
        });
    }

    public static void notifyUpdateUIClose() {
        Runnable onComplete = sOnComplete;
        sOnComplete = null;
        if (onComplete != null) {
            onComplete.run();
        }
    }
}
