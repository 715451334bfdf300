/*
 * Shows a blocking error dialog as an Activity. Callers use the static show(), which stores the
 * callback in a static field and passes the action code and texts as intent extras. onCreate locks
 * the current orientation, records the instance in a static weak reference, binds the views and
 * applies the extras; onNewIntent applies them again when an intent reaches an existing instance.
 * The negative button tears down the whole app process. The positive button passes the action to
 * the stored handler, and a reconnect can run only once per bound intent. dismissIfShowing lets
 * any thread close the current dialog, and onDestroy clears the static state only for the instance
 * that is still current.
 */
package com.taldalia.game.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import com.taldalia.game.utils.ActivityUtil;
import com.taldalia.game.utils.ResourceUtil;

import java.lang.ref.WeakReference;

/**
 * 异常提示弹窗，布局为 lelangf_activity_try_request。
 */
public class TryRequestActivity extends BaseActivity {

    /**
     * Called on the UI thread from the positive button's click listener, with the action code that
     * was bound from the intent.
     */
    public interface ActionHandler {
        void onPositiveClick(int action);
    }

    /**
     * Only ACTION_RECONNECT gets the repeat-click guard; every other code, including
     * ACTION_CONTACT_SERVICE, reaches the handler on each tap.
     */
    public static final int ACTION_RECONNECT = 1;
    public static final int ACTION_CONTACT_SERVICE = 2;

    private static final String EXTRA_ACTION = "extra_action";
    private static final String EXTRA_MESSAGE = "extra_message";
    private static final String EXTRA_POSITIVE_TEXT = "extra_positive_text";
    private static final String EXTRA_NEGATIVE_TEXT = "extra_negative_text";

    /**
     * There is one handler for all instances. Each show() call replaces it, so the latest caller's
     * handler also serves an instance that is already open. onDestroy clears it.
     */
    private static volatile ActionHandler sActionHandler;
    /**
     * Held weakly so this static field does not keep a destroyed activity in memory; a newer
     * instance overwrites it in onCreate.
     */
    private static volatile WeakReference<TryRequestActivity> sCurrentRef;

    private TextView mTitleView;
    private TextView mMessageView;
    private TextView mNegativeButton;
    private TextView mPositiveButton;

    private int mAction;
    /**
     * -1 means nothing is locked yet. It is also the value of SCREEN_ORIENTATION_UNSPECIFIED, so
     * an undefined configuration leaves the field at -1.
     */
    private int mLockedOrientation = -1;
    /**
     * Set on the first reconnect tap and cleared in bindFromIntent, so each newly bound intent
     * allows one more reconnect attempt.
     */
    private boolean mReconnectInProgress = false;

    public static void show(Context context, int action,
                            CharSequence message,
                            CharSequence positiveText,
                            CharSequence negativeText,
                            ActionHandler handler) {
        // Stored before startActivity so the handler is in place by the time the user can tap a
        // button.
        sActionHandler = handler;
        Intent intent = new Intent(context, TryRequestActivity.class);
        intent.putExtra(EXTRA_ACTION, action);
        if (message != null) {
            // Extras are stored as Strings, so any styling spans on the CharSequence are lost. A
            // null text adds no extra, and the layout text stays.
            intent.putExtra(EXTRA_MESSAGE, message.toString());
        }
        if (positiveText != null) {
            intent.putExtra(EXTRA_POSITIVE_TEXT, positiveText.toString());
        }
        if (negativeText != null) {
            intent.putExtra(EXTRA_NEGATIVE_TEXT, negativeText.toString());
        }
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void dismissIfShowing() {
        // Does nothing if no instance was recorded or it has already been garbage-collected.
        final TryRequestActivity activity = sCurrentRef != null ? sCurrentRef.get() : null;
        if (activity == null) {
            return;
        }
        // Posted to the UI thread so callers on any thread can dismiss it. The isFinishing check
        // skips an instance that is already closing.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the orientation before the content is set, so the dialog keeps whichever
        // orientation was current when it opened.
        lockOrientationOnce();
        setContentView(ResourceUtil.getLayoutId(this, "lelangf_activity_try_request"));
        // A newer instance replaces an older one here, so dismissIfShowing and onDestroy always
        // refer to the most recently created dialog.
        sCurrentRef = new WeakReference<>(this);
        bindViews();
        bindFromIntent(getIntent());
    }

    /**
     * Back is ignored, so the dialog closes only through its buttons or dismissIfShowing.
     */
    @Override
    public void onBackPressed() {
        // 拦截返回键
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // isFinishing is false when the system destroys the activity for recreation, so the
        // handler survives that. The identity check keeps an older instance that finishes late
        // from wiping a newer instance's handler.
        if (isFinishing()) {
            TryRequestActivity current = sCurrentRef != null ? sCurrentRef.get() : null;
            if (current == this) {
                sActionHandler = null;
                sCurrentRef = null;
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() in step with the intent just delivered.
        setIntent(intent);
        bindFromIntent(intent);
    }

    private void lockOrientationOnce() {
        if (mLockedOrientation != -1) {
            return;
        }
        // For example, a device in landscape maps to SCREEN_ORIENTATION_LANDSCAPE and is
        // requested. An undefined configuration maps to UNSPECIFIED, and nothing is requested.
        int current = getResources().getConfiguration().orientation;
        if (current == Configuration.ORIENTATION_LANDSCAPE) {
            mLockedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else if (current == Configuration.ORIENTATION_PORTRAIT) {
            mLockedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else {
            mLockedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        }
        if (mLockedOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            setRequestedOrientation(mLockedOrientation);
        }
    }

    private void bindViews() {
        mTitleView = (TextView) findViewById(ResourceUtil.getId(this, "dialog_title"));
        mMessageView = (TextView) findViewById(ResourceUtil.getId(this, "dialog_message"));
        mNegativeButton = (TextView) findViewById(ResourceUtil.getId(this, "dialog_button_negative"));
        mPositiveButton = (TextView) findViewById(ResourceUtil.getId(this, "dialog_button_positive"));

        if (mTitleView != null) {
            // The title is fixed and is not taken from the extras.
            mTitleView.setText("温馨提示");
        }
        /* 取消按钮：退出游戏 */
        if (mNegativeButton != null) {
            mNegativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabled first so repeated taps do nothing. Each exit step runs in its own
                    // try block so one failure does not skip the rest, and System.exit is the
                    // final step.
                    mNegativeButton.setEnabled(false);
                    try { finishAffinity(); } catch (Exception ignored) { }
                    try { finishAndRemoveTask(); } catch (Exception ignored) { }
                    try { moveTaskToBack(true); } catch (Exception ignored) { }
                    try { ActivityUtil.getInstance().finishAllActivity(); } catch (Exception ignored) { }
                    try { Process.killProcess(Process.myPid()); } catch (Exception ignored) { }
                    System.exit(0);
                }
            });
        }

        /* 确认按钮：重连 / 联系客服 */
        if (mPositiveButton != null) {
            mPositiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only reconnect is debounced; the button stays disabled until a new intent is
                    // bound.
                    if (mAction == ACTION_RECONNECT) {
                        if (mReconnectInProgress) {
                            return;
                        }
                        mReconnectInProgress = true;
                        mPositiveButton.setEnabled(false);
                    }
                    // Reads the volatile field once into a local, so a concurrent clear in
                    // onDestroy cannot null it between the check and the call.
                    ActionHandler handler = sActionHandler;
                    if (handler != null) {
                        handler.onPositiveClick(mAction);
                    }
                }
            });
        }
    }

    private void bindFromIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // If no action extra is present, the dialog behaves as a reconnect prompt.
        mAction = intent.getIntExtra(EXTRA_ACTION, ACTION_RECONNECT);

        // Re-enables the positive button for the newly bound intent, even if a reconnect was
        // pending from the previous one.
        mReconnectInProgress = false;
        if (mPositiveButton != null) {
            mPositiveButton.setEnabled(true);
        }

        String message = intent.getStringExtra(EXTRA_MESSAGE);
        // A missing extra keeps the text already shown, either the layout default or a value from
        // an earlier intent.
        if (mMessageView != null && message != null) {
            mMessageView.setText(message);
        }

        String positiveText = intent.getStringExtra(EXTRA_POSITIVE_TEXT);
        if (mPositiveButton != null && positiveText != null) {
            mPositiveButton.setText(positiveText);
        }

        String negativeText = intent.getStringExtra(EXTRA_NEGATIVE_TEXT);
        if (mNegativeButton != null && negativeText != null) {
            mNegativeButton.setText(negativeText);
        }
    }
}
