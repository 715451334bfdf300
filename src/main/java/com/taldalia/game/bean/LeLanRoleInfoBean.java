package com.taldalia.game.bean;

public class LeLanRoleInfoBean {
    private String roleId;
    private String roleName;
    private String roleScore;
    private String roleType;
    private String serverId;
    private String serverName;
    private String roleCreateTime;

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleScore() {
        return roleScore;
    }

    public String getRoleType() {
        return roleType;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleScore(String roleScore) {
        this.roleScore = roleScore;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }
}
