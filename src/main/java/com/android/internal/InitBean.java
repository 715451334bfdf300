package com.android.internal;

public final class InitBean {
    /**
     * Only this field has an explicit default. The others start at Java defaults: false, 0 and
     * null.
     */
    public              boolean enableDetection = false;

    public boolean              onlyNeedRoot;
    public int                  reportInterval;
    public String               sessionId;
    public int                  dataInterval;
    public String               randStr;

    /**
     * Prints the fields under snake_case keys with the label InitBean.
     */
    @Override
    public final String toString() {
        return "InitBean{session_id='" + sessionId
                + "', only_need_root=" + onlyNeedRoot
                + ", report_interval=" + reportInterval
                + ", data_interval=" + dataInterval
                + ", rand_str='" + randStr
                + "', enable_detection=" + enableDetection + "}";
    }
}
