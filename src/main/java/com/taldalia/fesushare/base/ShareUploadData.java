package com.taldalia.fesushare.base;

public class ShareUploadData {
    private String developAppId;
    private String channelId;
    private String subChannelId;
    private String gameSystem;
    private String accountId;
    private String roleId;
    private String shareSourceType;

    public String getDevelopAppId() {
        return developAppId;
    }

    public void setDevelopAppId(String developAppId) {
        this.developAppId = developAppId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getSubChannelId() {
        return subChannelId;
    }

    public void setSubChannelId(String subChannelId) {
        this.subChannelId = subChannelId;
    }

    public String getGameSystem() {
        return gameSystem;
    }

    public void setGameSystem(String gameSystem) {
        this.gameSystem = gameSystem;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getShareSourceType() {
        return shareSourceType;
    }

    public void setShareSourceType(String shareSourceType) {
        this.shareSourceType = shareSourceType;
    }
}
