// Stand-in for Meituan Robust's com.meituan.robust.PatchProxy: runs a patch when one is installed, else null so the method body runs.
package com.meituan.robust;

public class PatchProxy {
    public static PatchProxyResult proxy(Object[] params, Object current, ChangeQuickRedirect redirect, boolean isStatic, String methodId) {
        if (redirect == null || !redirect.isSupport(methodId, params)) {
            return null;
        }
        return new PatchProxyResult(redirect.accessDispatch(methodId, params));
    }
}
