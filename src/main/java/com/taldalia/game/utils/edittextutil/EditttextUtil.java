package com.taldalia.game.utils.edittextutil;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.taldalia.game.listener.TouchListener;

public class EditttextUtil {

    public static void setTouchListener(final Activity activity, final TouchListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                activity.getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            View focus = activity.getCurrentFocus();
                            boolean hidden = focus instanceof EditText && ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                                    .hideSoftInputFromWindow(focus.getWindowToken(), 0);
                            listener.gettouchlistenersuccess(hidden);
                        }
                        return false;
                    }
                });
            }
        });
    }
}
