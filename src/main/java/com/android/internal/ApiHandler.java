package com.android.internal;

import android.os.Process;

import com.sy.check.plugin.utils.SYControlNativeMethod;

import java.io.File;

/**
 * The native environment evidence (JSON with in_raw, nt, so, vm, cgroup, cmdline, cwd) and the
 * count of user-installed CA certificates (-1 when unknown).
 */
public final class ApiHandler {
    public static volatile String AbstractBase = "";
    public static volatile int AbstractData = -1;

    public static void AbstractBase(boolean refresh) {
        if (refresh || AbstractBase.isEmpty()) {
            AbstractBase = SYControlNativeMethod.collectEnvEvidence();
        }
        File[] certificates = new File("/data/misc/user/" + Process.myUid() / 100000 + "/cacerts-added").listFiles();
        AbstractData = certificates == null ? -1 : certificates.length;
    }
}
