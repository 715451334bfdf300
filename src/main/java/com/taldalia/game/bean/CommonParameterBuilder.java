package com.taldalia.game.bean;

public class CommonParameterBuilder {
    private String projectId;
    private String appId;
    private String sdkVer;
    private String ad_channel_id;
    private String pageType;

    public CommonParameterBuilder setProjectId(String projectId) {
        this.projectId = projectId;
        return this;
    }

    public CommonParameterBuilder setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public CommonParameterBuilder setSdkVer(String sdkVer) {
        this.sdkVer = sdkVer;
        return this;
    }

    public CommonParameterBuilder setAd_channel_id(String ad_channel_id) {
        this.ad_channel_id = ad_channel_id;
        return this;
    }

    public CommonParameterBuilder setPageType(String pageType) {
        this.pageType = pageType;
        return this;
    }

    public CommonParameter createCommonParameter() {
        return new CommonParameter(projectId, appId, sdkVer, ad_channel_id, pageType);
    }
}
