// Stand-in for the renamed AutoSize screen-adaptation library: the design size the density is adapted to, and the activities it is not.
package me.shushu.autosize;

import android.app.Application;

import me.shushu.autosize.external.ExternalAdaptManager;

public final class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();
    private int designWidthInDp;
    private int designHeightInDp;
    private boolean baseOnWidth = true;
    private final ExternalAdaptManager externalAdaptManager = new ExternalAdaptManager();

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    /** The stand-in logs nothing. */
    public AutoSizeConfig setLog(boolean log) {
        return this;
    }

    /** screenOrientation is the SDK's 1001 (portrait: adapt to the width) or 1002 (landscape: adapt to the height). */
    public AutoSizeConfig init(Application application, int screenOrientation) {
        baseOnWidth = screenOrientation != 1002;
        return this;
    }

    /** The stand-in always adapts to the display's metrics, the size without the system bars. */
    public AutoSizeConfig setUseDeviceSize(boolean useDeviceSize) {
        return this;
    }

    public AutoSizeConfig setDesignWidthInDp(int designWidthInDp) {
        this.designWidthInDp = designWidthInDp;
        return this;
    }

    public AutoSizeConfig setDesignHeightInDp(int designHeightInDp) {
        this.designHeightInDp = designHeightInDp;
        return this;
    }

    public ExternalAdaptManager getExternalAdaptManager() {
        return externalAdaptManager;
    }

    int getDesignSize() {
        return baseOnWidth ? designWidthInDp : designHeightInDp;
    }

    boolean isBaseOnWidth() {
        return baseOnWidth;
    }
}
