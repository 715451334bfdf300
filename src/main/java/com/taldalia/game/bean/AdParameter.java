package com.taldalia.game.bean;

public class AdParameter {
    private int action_type;
    private String user_id;
    private String user_name;
    private String role_id;
    private String role_lev;
    private String role_vip_lev;
    private String role_name;
    private String server_id;
    private String server_name;
    private String isOldUser;

    public void setAction_type(int action_type) {
        this.action_type = action_type;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public void setRole_lev(String role_lev) {
        this.role_lev = role_lev;
    }

    public void setRole_vip_lev(String role_vip_lev) {
        this.role_vip_lev = role_vip_lev;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public void setIsOldUser(String isOldUser) {
        this.isOldUser = isOldUser;
    }
}
