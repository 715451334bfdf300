// Stand-in for Meituan Robust's com.meituan.robust.PatchProxyResult: the value a patch returned.
package com.meituan.robust;

public class PatchProxyResult {
    public Object result;

    public PatchProxyResult(Object result) {
        this.result = result;
    }
}
