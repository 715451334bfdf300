// Stand-in for the aggregator's game data report (com.taldalia.sdk.UserExtraData), read from the game's JSON.
package com.taldalia.sdk;

import org.json.JSONObject;

public class UserExtraData {
    private final JSONObject data;

    public UserExtraData(JSONObject data) {
        this.data = data;
    }

    public int getDataType() {
        return data.optInt("dataType");
    }

    public String getRoleID() {
        return data.optString("roleID");
    }

    public String getRoleName() {
        return data.optString("roleName");
    }

    public String getRoleLevel() {
        return data.optString("roleLevel");
    }

    public String getServerID() {
        return data.optString("serverID");
    }

    public String getServerName() {
        return data.optString("serverName");
    }

    public String getPartyMasterID() {
        return data.optString("partyMasterID");
    }

    public long getPower() {
        return data.optLong("power");
    }

    public long getRoleCreateTime() {
        return data.optLong("roleCreateTime");
    }
}
