package com.taldalia.game.utils;

import android.app.Activity;
import android.content.Context;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.ProtocolBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Decides which agreements of the init reply the player has not accepted in their current version, and records acceptance.
 */
public class ProtocolControlUtils {
    private static final ProtocolControlUtils INSTANCE = new ProtocolControlUtils();

    public static ProtocolControlUtils getInstance() {
        return INSTANCE;
    }

    public boolean judgeShowProtocol(Context context) {
        return !showProtocol(context).isEmpty();
    }

    public List<ProtocolBean> showProtocol(Context context) {
        List<ProtocolBean> unaccepted = new ArrayList<>();
        List<ProtocolBean> beans = LeLanSDK.getInstance().getLeLanInitInfo().getLelanProtocolbeans();
        if (beans != null) {
            for (ProtocolBean bean : beans) {
                if ((Integer) SharedPreferencesUtils.getParam(context, "protocol_version_" + bean.getType(), -1) < bean.getVersion()) {
                    unaccepted.add(bean);
                }
            }
        }
        return unaccepted;
    }

    public void updateShowStatus(Activity activity) {
        for (ProtocolBean bean : showProtocol(activity)) {
            SharedPreferencesUtils.setParam(activity, "protocol_version_" + bean.getType(), bean.getVersion());
        }
        SharedPreferencesUtils.setParam(activity, "agree_protocol", Boolean.TRUE);
    }
}
