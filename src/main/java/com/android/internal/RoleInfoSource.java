package com.android.internal;

/**
 * The game's role info for the risk report ("PP").
 */
public final class RoleInfoSource {
    public static Object roleInfo() {
        return GameRoleHelper.getInstance().toJson();
    }
}
