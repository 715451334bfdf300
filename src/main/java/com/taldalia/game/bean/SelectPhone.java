/*
 * Holds one saved account entry: id, name, password, user type, token, display name, login time
 * and an int black-gold marker. name and show_name go through StringUtils.decodeUnicodeEscapes
 * both when set and when read. Every other field is stored and returned as given.
 */
package com.taldalia.game.bean;

import com.taldalia.game.utils.StringUtils;

public class SelectPhone {

    private String account_id;
    private String name;
    private String password;
    private String user_type;
    private String token;
    private String show_name;

    private String login_time;
    /**
     * An int rather than a boolean; it stays 0 until setIsBlackGoldUser is called.
     */
    private int isBlackGoldUser;


    public String getAccount_id() {
        return account_id;
    }

    public int getIsBlackGoldUser() {
        return isBlackGoldUser;
    }

    public String getLogin_time() {
        return login_time;
    }

    public String getName() {
        // Runs the decoder on a value the setter has already decoded, so the result is the decoder
        // applied twice to the original input.
        return StringUtils.decodeUnicodeEscapes(name);
    }

    public String getPassword() {
        return password;
    }

    public String getShow_name() {
        return StringUtils.decodeUnicodeEscapes(show_name);
    }

    public String getToken() {
        return token;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public void setIsBlackGoldUser(int isBlackGoldUser) {
        this.isBlackGoldUser = isBlackGoldUser;
    }

    public void setLogin_time(String login_time) {
        this.login_time = login_time;
    }

    public void setName(String name) {
        // Decodes on the way in, so the field and toString hold the decoded text rather than the
        // raw input.
        this.name = StringUtils.decodeUnicodeEscapes(name);
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setShow_name(String show_name) {
        this.show_name = StringUtils.decodeUnicodeEscapes(show_name);
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    @Override
    public String toString() {
        return "SelectPhone{" +
                "account_id='" + account_id + '\'' +
                ", name='" + name + '\'' +
                ", password='" + password + '\'' +
                ", user_type='" + user_type + '\'' +
                ", token='" + token + '\'' +
                ", show_name='" + show_name + '\'' +
                ", login_time='" + login_time;
    }
}
