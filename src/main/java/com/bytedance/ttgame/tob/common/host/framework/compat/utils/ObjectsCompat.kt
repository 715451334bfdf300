/*
 * Null-tolerant equality, hashing, string conversion and non-null checks that mirror
 * java.util.Objects. Each method first passes its arguments, this object and the shared
 * changeQuickRedirect to PatchProxy.proxy. A non-null patch result is cast to the return type and
 * returned instead of running the body. The methods do not call each other.
 */
package com.bytedance.ttgame.tob.common.host.framework.compat.utils

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.util.Objects

object ObjectsCompat {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    fun equals(a: Any?, b: Any?): Boolean {
        val patch = PatchProxy.proxy(arrayOf<Any?>(a, b), this, changeQuickRedirect, false, "7d3e974e774232a6e90aa54f6244a434")
        if (patch != null)
            return patch.result as Boolean
        
        return Objects.equals(a, b)
    }

    fun hashCode(obj: Any?): Int {
        val patch = PatchProxy.proxy(arrayOf<Any?>(obj), this, changeQuickRedirect, false, "a0a6abd5303fbe3af229d0792071db15")
        if (patch != null)
            return patch.result as Int
        
        // A null object hashes to 0, the same as Objects.hashCode.
        return obj?.hashCode() ?: 0
    }

    fun hash(vararg values: Any?): Int {
        // The whole vararg array goes to the hook as one argument. Objects.hash returns 1 for no
        // values and 31 for a single null.
        val patch = PatchProxy.proxy(arrayOf<Any>(values), this, changeQuickRedirect, false, "39846ffa47bf6590d55d3a0376974ae1")
        if (patch != null)
            return patch.result as Int
        
        return Objects.hash(*values)
    }

    fun toString(obj: Any?, nullDefault: String?): String {
        val patch = PatchProxy.proxy(arrayOf<Any?>(obj, nullDefault), this, changeQuickRedirect, false, "df64f8cde8b18a0d401f34994a0e7c25")
        if (patch != null)
            return patch.result as String
        
        // A null obj returns nullDefault. If nullDefault is also null, the !! throws
        // NullPointerException.
        return obj?.toString() ?: nullDefault!!
    }

    fun <T> requireNonNull(obj: T?): T {
        val patch = PatchProxy.proxy(arrayOf<Any?>(obj), this, changeQuickRedirect, false, "7f6c9b2a1a3fd73212c195bf879fc460")
        if (patch != null)
            return patch.result as T
        
        if (obj == null) {
            // This exception has no message; the overload below passes the caller's message into
            // it.
            throw NullPointerException()
        }
        return obj
    }

    fun <T> requireNonNull(obj: T?, message: String): T {
        val patch = PatchProxy.proxy(arrayOf<Any?>(obj, message), this, changeQuickRedirect, false, "fa3fce3b57a88818da9ac66252d3693a")
        if (patch != null)
            return patch.result as T
        
        if (obj == null) {
            throw NullPointerException(message)
        }
        return obj
    }
}
