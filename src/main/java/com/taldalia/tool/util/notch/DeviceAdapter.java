package com.taldalia.tool.util.notch;

import com.taldalia.game.utils.notchfit.ScreenUtil;
import com.taldalia.tool.TaldaLiaTools;

/**
 * Notch size of the activity that TaldaLiaTools holds, from the display cutout.
 */
public class DeviceAdapter {

    public static DeviceAdapter Create() {
        return new DeviceAdapter();
    }

    public int getNotchHeigth() {
        return ScreenUtil.getNotchHeight(TaldaLiaTools.getInstance().getContext());
    }
}
