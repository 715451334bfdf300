/*
 * Shows a dialog that closes itself 1500 ms after each show() call.
 */
package com.taldalia.game.popupwindow;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;

import com.taldalia.game.bean.LoginData;

public class LoginPromptDialog extends Dialog {

    /**
     * Static, so all instances share it; only the LoginData constructor replaces it, and the other
     * constructors leave the last value in place.
     */
    private static LoginData curLoginData;
    private final static long DISMISS_DELAY =1500;


    @Override
    public void show() {
        super.show();
        // new Handler() binds to the calling thread's Looper, so show() must be called on a thread
        // that has one, normally the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        },DISMISS_DELAY);
    }

    public LoginPromptDialog(Context context,int theme,LoginData loginData) {
        super(context, theme);
        curLoginData = loginData;

    }

    public LoginPromptDialog(Context context,int theme) {
        super(context, theme);
    }
    
    public LoginPromptDialog(Context context) {
        super(context);
    }

}
