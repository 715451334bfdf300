/*
 * Carries the data for one purchase: the product and its price and quantities, the buying role and
 * its server, the caller's order id and notify address, plus signature, currency, retry-count and
 * tracking fields. It is filled either through the no-arg constructor and setters or through the
 * all-argument constructor, and read back through getters. No method checks, converts or derives
 * any value, so any link between fields is up to the caller. The class implements Serializable, so
 * Java serialization writes all of these non-transient fields.
 */
package com.taldalia.game.bean;

import java.io.Serializable;

/**
 * Each of the twenty fields has a plain getter and setter and also appears in toString.
 */
public class LeLanPayParams implements Serializable {
    //商品ID
    private String productId;
    //商品名称
    private String productName;
    //商品描述
    private String productDesc;
    /**
     * 商品价格
     */
    private int price;
    /**
     * 虚拟币比率
     */
    private int ratio;
    /**
     * 购买数量
     */
    private int buyNum;
    /**
     * 购买虚拟币数量
     */
    private int coinNum;
    //游戏角色所在区服ID
    private String serverId;

    /**
     * 游戏角色所在区服
     */
    private String serverName;
    //游戏角色ID
    private String roleId;
    //游戏角色名称
    private String roleName;
    //角色等级
    private int roleLevel;
    /**
     * 支付回调地址
     */
    private String payNotifyUrl;
    /**
     * 角色VIP等级
     */
    private String vip;
    /**
     * CP订单
     */
    private String orderID;
    /**
     * 扩展字段
     */
    private String extension;
    /**
     * 支付校验字段
     */
    private String channelPaySign;
    /**
     * 货币类型
     */
    private String currency;
    /**
     * 下订单失败后重试次数
     */
    private int retryTime;

    /**
     * 广告追踪
     */
    private String adEctension;

    /**
     * Leaves every String field null and every int field 0. Unlike LeLanInitInfo, no "" defaults
     * are applied, so getters return null until the matching setter is called.
     */
    public LeLanPayParams() {
    }

    public String getAdEctension() {
        return adEctension;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public String getChannelPaySign() {
        return channelPaySign;
    }

    /**
     * coinNum is stored on its own and is never computed from price, ratio or buyNum. Setting
     * price 6 and ratio 10, for example, leaves coinNum at 0 until setCoinNum is called.
     */
    public int getCoinNum() {
        return coinNum;
    }

    public String getCurrency() {
        return currency;
    }

    public String getExtension() {
        return extension;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getPayNotifyUrl() {
        return payNotifyUrl;
    }

    /**
     * A plain int with no unit or range check in this class; negative values and 0 are stored as
     * given.
     */
    public int getPrice() {
        return price;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public int getRatio() {
        return ratio;
    }

    /**
     * Starts at 0 after the no-arg constructor; this class only stores the count and never
     * decrements or uses it.
     */
    public int getRetryTime() {
        return retryTime;
    }

    public String getRoleId() {
        return roleId;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getVip() {
        return vip;
    }

    public void setAdEctension(String adEctension) {
        this.adEctension = adEctension;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setChannelPaySign(String channelPaySign) {
        this.channelPaySign = channelPaySign;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * Accepts any int, including 0, because nothing here divides by or multiplies with the ratio.
     */
    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public void setRetryTime(int retryTime) {
        this.retryTime = retryTime;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    /**
     * Includes all twenty fields in declaration order. Null strings print as the text "null", so
     * an unfilled object still renders without throwing.
     */
    @Override
    public String toString() {
        return "LeLanPayParams{" +
                "productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", price=" + price +
                ", ratio=" + ratio +
                ", buyNum=" + buyNum +
                ", coinNum=" + coinNum +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel=" + roleLevel +
                ", payNotifyUrl='" + payNotifyUrl + '\'' +
                ", vip='" + vip + '\'' +
                ", orderID='" + orderID + '\'' +
                ", extension='" + extension + '\'' +
                ", channelPaySign='" + channelPaySign + '\'' +
                ", currency='" + currency + "''" + " retryTime='" + retryTime + "''"
                + " daEctension='" + adEctension;
    }

    /**
     * Parameters follow the field declaration order exactly and are assigned without checks or
     * defaults. Several Strings sit next to each other, such as serverId, serverName, roleId and
     * roleName, so a swapped pair still compiles.
     */
    public LeLanPayParams(String productId, String productName, String productDesc, int price, int ratio, int buyNum, int coinNum, String serverId, String serverName, String roleId, String roleName, int roleLevel, String payNotifyUrl, String vip, String orderID, String extension, String channelPaySign, String currency, int retryTime, String adEctension) {
        this.productId = productId;
        this.productName = productName;
        this.productDesc = productDesc;
        this.price = price;
        this.ratio = ratio;
        this.buyNum = buyNum;
        this.coinNum = coinNum;
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.payNotifyUrl = payNotifyUrl;
        this.vip = vip;
        this.orderID = orderID;
        this.extension = extension;
        this.channelPaySign = channelPaySign;
        this.currency = currency;
        this.retryTime = retryTime;
        this.adEctension = adEctension;
    }
}
