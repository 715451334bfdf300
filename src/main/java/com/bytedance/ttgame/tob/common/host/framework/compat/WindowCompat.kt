/*
 * Wraps Window calls whose behaviour differs by Android API level: finding a view by id, letting
 * content draw behind the system bars, edge-to-edge setup and immersive fullscreen. Each public
 * method checks Build.VERSION.SDK_INT and either calls the platform directly or forwards to one of
 * the nested per-level objects. Every method, nested ones included, first hands its arguments to
 * PatchProxy.proxy along with its own changeQuickRedirect field. A non-null result skips the body
 * and returns that result's value, or nothing for Unit methods. enableEdgeToEdge depends on
 * setDecorFitsSystemWindows(false) running before it clears the bar colours, cutout mode and
 * contrast settings.
 */
package com.bytedance.ttgame.tob.common.host.framework.compat

import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.core.view.WindowInsetsControllerCompat
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object WindowCompat {
    @JvmField
    val FEATURE_ACTION_BAR = 8
    
    @JvmField
    val FEATURE_ACTION_BAR_OVERLAY = 9
    
    @JvmField
    val FEATURE_ACTION_MODE_OVERLAY = 10

    /**
     * Starts null and is passed to every PatchProxy.proxy call in the outer object's methods; each
     * nested object keeps its own field.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * From API 28 on, the platform requireViewById throws IllegalArgumentException for a missing
     * id, so a null return only comes from findViewById below 28; the cast to T is unchecked.
     */
    fun <T : View> requireViewById(window: Window, id: Int): T? {
        val patch = PatchProxy.proxy(arrayOf<Any>(window, id), this, changeQuickRedirect, false, "cc2eec31b8d1f846ac1bd36e5f430567")
        if (patch != null)
            return patch.result as T?
        
        return if (Build.VERSION.SDK_INT >= 28) {
            Api28Impl.requireViewById<T>(window, id)
        } else {
            window.findViewById<T>(id)
        }
    }

    fun setDecorFitsSystemWindows(window: Window, decorFitsSystemWindows: Boolean) {
        // The patch hook receives the Boolean as a byte, 1 for true and 0 for false.
        val patch = PatchProxy.proxy(arrayOf<Any>(window, (if (decorFitsSystemWindows) 1 else 0).toByte()), this, changeQuickRedirect, false, "3639e3f576033b2c717e7e9156805c89")
        if (patch != null)
            return
        
        // API 35 and up only calls the platform method. API 30 to 34 also toggles the legacy
        // LAYOUT_STABLE bit. Below 30, only the three LAYOUT_FLAGS visibility bits are set or
        // cleared.
        if (Build.VERSION.SDK_INT >= 35) {
            Api35Impl.setDecorFitsSystemWindows(window, decorFitsSystemWindows)
        } else if (Build.VERSION.SDK_INT >= 30) {
            Api30Impl.setDecorFitsSystemWindows(window, decorFitsSystemWindows)
        } else {
            Api16Impl.setDecorFitsSystemWindows(window, decorFitsSystemWindows)
        }
    }

    fun getInsetsController(window: Window, view: View): WindowInsetsControllerCompat? {
        val patch = PatchProxy.proxy(arrayOf<Any>(window, view), this, changeQuickRedirect, false, "2757dda6271e95846bcdb49e8f7899ad")
        if (patch != null)
            return patch.result as WindowInsetsControllerCompat?
        
        return WindowInsetsControllerCompat(window, view)
    }

    fun enableEdgeToEdge(window: Window) {
        val patch = PatchProxy.proxy(arrayOf<Any>(window), this, changeQuickRedirect, false, "3737f8310c73da336edc7f4d9de1e015")
        if (patch != null)
            return
        
        // Reading decorView makes the window create its decor view if it has none, so the flags
        // below act on an installed decor.
        window.decorView
        setDecorFitsSystemWindows(window, false)
        // 0 is fully transparent, so content laid out behind the bars shows through them.
        window.statusBarColor = 0
        window.navigationBarColor = 0

        if (Build.VERSION.SDK_INT >= 28) {
            // These are the platform cutout modes LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS (3) on API
            // 30 and up and SHORT_EDGES (1) on 28 and 29.
            val desiredSDKInt = if (Build.VERSION.SDK_INT >= 30) 3 else 1
            val attrs = window.attributes
            // The layout params are assigned back only when the mode actually differs.
            if (attrs.layoutInDisplayCutoutMode != desiredSDKInt) {
                attrs.layoutInDisplayCutoutMode = desiredSDKInt
                window.attributes = attrs
            }
        }

        if (Build.VERSION.SDK_INT >= 29) {
            // From API 29 on, this stops the system from drawing its own scrim behind the now
            // transparent bars.
            window.isStatusBarContrastEnforced = false
            window.isNavigationBarContrastEnforced = false
        }
    }

    fun setFullScreen(window: Window) {
        val patch = PatchProxy.proxy(arrayOf<Any>(window), this, changeQuickRedirect, false, "6c1f4bdf155af6e97933e062a3ea5f12")
        if (patch != null)
            return
        
        // This sets FLAG_FULLSCREEN plus immersive-sticky visibility flags, which hide both bars
        // until the user swipes. Any Throwable is swallowed, so a failure leaves the window partly
        // or wholly unchanged without telling the caller.
        try {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            // This assignment replaces every existing visibility bit, including any set earlier by
            // setDecorFitsSystemWindows.
            window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            )
        } catch (e: Throwable) {
            // Failures are ignored.
        }
    }

    object Api16Impl {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        fun setDecorFitsSystemWindows(window: Window, decorFitsSystemWindows: Boolean) {
            val patch = PatchProxy.proxy(arrayOf<Any>(window, (if (decorFitsSystemWindows) 1 else 0).toByte()), this, changeQuickRedirect, false, "16696925ed79bc9573d64e5febf2b9bc")
            if (patch != null)
                return
            
            val decorView = window.decorView
            val visibility = decorView.systemUiVisibility
            // Only the LAYOUT_FLAGS bits change and other bits are kept. For example, visibility
            // 0x0 with false becomes 0x700, and passing true afterwards clears it back to 0x0.
            val wantVisibility = if (decorFitsSystemWindows) {
                visibility and (LAYOUT_FLAGS.inv())
            } else {
                visibility or LAYOUT_FLAGS
            }
            decorView.systemUiVisibility = wantVisibility
        }
    }

    object Api28Impl {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        fun <T> requireViewById(window: Window, id: Int): T? {
            val patch = PatchProxy.proxy(arrayOf<Any>(window, id), this, changeQuickRedirect, false, "ec779a69bac8236c3490f9effd32d36e")
            if (patch != null)
                return patch.result as T?
            
            return window.requireViewById<View>(id) as? T
        }
    }

    object Api30Impl {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        fun setDecorFitsSystemWindows(window: Window, decorFitsSystemWindows: Boolean) {
            val patch = PatchProxy.proxy(arrayOf<Any>(window, (if (decorFitsSystemWindows) 1 else 0).toByte()), this, changeQuickRedirect, false, "cd9953282d022ac597c72ef7951d09c4")
            if (patch != null)
                return
            
            val decorView = window.decorView
            val visibility = decorView.systemUiVisibility
            // LAYOUT_STABLE is set when the decor should not fit and cleared when it should,
            // before the platform call. For example, visibility 0x0 with false becomes 0x100.
            val wantVisibility = if (decorFitsSystemWindows) {
                visibility and SYSTEM_UI_FLAG_LAYOUT_STABLE.inv()
            } else {
                visibility or SYSTEM_UI_FLAG_LAYOUT_STABLE
            }
            decorView.systemUiVisibility = wantVisibility
            window.setDecorFitsSystemWindows(decorFitsSystemWindows)
        }

        /**
         * This holds the same value as View.SYSTEM_UI_FLAG_LAYOUT_STABLE.
         */
        private const val SYSTEM_UI_FLAG_LAYOUT_STABLE = 0x00000100
    }

    object Api35Impl {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        fun setDecorFitsSystemWindows(window: Window, decorFitsSystemWindows: Boolean) {
            val patch = PatchProxy.proxy(arrayOf<Any>(window, (if (decorFitsSystemWindows) 1 else 0).toByte()), this, changeQuickRedirect, false, "ce47137815203a0a311e6cabc99b58a4")
            if (patch != null)
                return
            
            // On this level no systemUiVisibility bits are touched.
            window.setDecorFitsSystemWindows(decorFitsSystemWindows)
        }
    }

    /**
     * The three bits are 0x100, 0x200 and 0x400, which combine to 0x700. Api16Impl adds or removes
     * them together.
     */
    private const val LAYOUT_FLAGS = (
        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    )
}
