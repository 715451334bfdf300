// Stand-in for Meituan Robust's hot-patch hook com.meituan.robust.ChangeQuickRedirect (this form is not the served artifact's).
package com.meituan.robust;

public interface ChangeQuickRedirect {
    boolean isSupport(String methodId, Object[] params);

    Object accessDispatch(String methodId, Object[] params);
}
