/*
 * Immutable record of one game role: account, role and server identifiers plus a free-form
 * extension string.
 */
package com.android.internal;

public final class GameRoleInfo {
    public final String accountId;
    public final String roleId;
    public final String roleName;
    public final String serverId;
    public final String serverName;
    public final String extension;

    /**
     * The constructor takes serverName before serverId, the reverse of the field order, so
     * argument order matters at call sites.
     */
    public GameRoleInfo(String accountId, String roleId, String roleName, String serverName, String serverId, String extension) {
        this.accountId = accountId;
        this.roleId = roleId;
        this.roleName = roleName;
        this.serverId = serverId;
        this.serverName = serverName;
        this.extension = extension;
    }
}
