package com.android.internal;

import android.os.Process;

import com.sy.check.plugin.utils.SYControlNativeMethod;

import java.io.File;

/**
 * The native environment evidence (JSON with in_raw, nt, so, vm, cgroup, cmdline, cwd) and the
 * count of user-installed CA certificates (-1 when unknown).
 */
public final class EnvEvidence {
    public static volatile String envEvidence = "";
    public static volatile int userCaCount = -1;

    public static void collect(boolean refresh) {
        if (refresh || envEvidence.isEmpty()) {
            envEvidence = SYControlNativeMethod.collectEnvEvidence();
        }
        File[] certificates = new File("/data/misc/user/" + Process.myUid() / 100000 + "/cacerts-added").listFiles();
        userCaCount = certificates == null ? -1 : certificates.length;
    }
}
