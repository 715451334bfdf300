package com.taldalia.game.bean;

public class CommonParameter {
    private String projectId;
    private String appId;
    private String sdkVer;
    private String ad_channel_id;
    private String pageType;

    public CommonParameter(String projectId, String appId, String sdkVer, String ad_channel_id, String pageType) {
        this.projectId = projectId;
        this.appId = appId;
        this.sdkVer = sdkVer;
        this.ad_channel_id = ad_channel_id;
        this.pageType = pageType;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getAppId() {
        return appId;
    }

    public String getSdkVer() {
        return sdkVer;
    }

    public String getPageType() {
        return pageType;
    }

    @Override
    public String toString() {
        return "CommonParameter{" +
                "projectId='" + projectId + '\'' +
                ", appId='" + appId + '\'' +
                ", sdkVer='" + sdkVer + '\'' +
                ", ad_channel_id='" + ad_channel_id + '\'' +
                ", pageType='" + pageType + '\'' +
                '}';
    }
}
