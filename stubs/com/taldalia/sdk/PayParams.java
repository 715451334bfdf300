// Stand-in for the aggregator's pay request (com.taldalia.sdk.PayParams), read from the game's order JSON.
package com.taldalia.sdk;

import org.json.JSONObject;

public class PayParams {
    private final JSONObject order;

    public PayParams(JSONObject order) {
        this.order = order;
    }

    public String getProductId() {
        return order.optString("productId");
    }

    public String getProductName() {
        return order.optString("productName");
    }

    public String getProductDesc() {
        return order.optString("productDesc");
    }

    public int getPrice() {
        return order.optInt("price");
    }

    public int getRatio() {
        return order.optInt("ratio");
    }

    public int getBuyNum() {
        return order.optInt("buyNum");
    }

    public int getCoinNum() {
        return order.optInt("coinNum");
    }

    public String getServerId() {
        return order.optString("serverId");
    }

    public String getServerName() {
        return order.optString("serverName");
    }

    public String getRoleId() {
        return order.optString("roleId");
    }

    public String getRoleName() {
        return order.optString("roleName");
    }

    public int getRoleLevel() {
        return order.optInt("roleLevel");
    }

    public String getVip() {
        return order.optString("vip");
    }

    public String getExtension() {
        return order.optString("extension");
    }

    public String getOrderID() {
        return order.optString("orderID");
    }

    public String getChannelPaySign() {
        return order.optString("channelPaySign");
    }

    public String getCurrency() {
        return order.optString("currency");
    }

    public String getExtData() {
        return order.optString("extData");
    }
}
