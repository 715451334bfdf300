/*
 * Lazily created, process-wide holder for the current game role, turned into JSON on demand.
 * getInstance uses double-checked locking on the volatile instance field, so only one helper is
 * ever created. roleInfo is a plain public field, and toJson reads whatever it holds at call time.
 */
package com.android.internal;

import org.json.JSONObject;

public final class GameRoleHelper {
    public static volatile GameRoleHelper instance;
    public GameRoleInfo roleInfo;
    public String value = "";

    public static GameRoleHelper getInstance() {
        if (instance == null) {
            synchronized (GameRoleHelper.class) {
                if (instance == null) {
                    instance = new GameRoleHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Returns an empty object while roleInfo is null; if a put fails, filling stops but the keys
     * added so far are still returned.
     */
    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            if (this.roleInfo != null) {
                json.put("account_id", this.roleInfo.accountId);
                json.put("role_id", this.roleInfo.roleId);
                json.put("role_name", this.roleInfo.roleName);
                json.put("server_id", this.roleInfo.serverId);
                json.put("server_name", this.roleInfo.serverName);
                json.put("extension", this.roleInfo.extension);
            }
        } catch (Exception e) {
        }
        return json;
    }
}
