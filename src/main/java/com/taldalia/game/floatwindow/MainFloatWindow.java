/*
 * Draws a draggable floating ball as a horizontal layout that holds a full icon and a half-width
 * compact icon, showing only one at a time. It positions itself by editing the
 * WindowManager.LayoutParams it receives. A drag moves the ball, a tap toggles a SubFloatWindow
 * popup beside it, and release snaps the ball to the nearer screen edge. Position changes and hide
 * requests come from worker threads, a Timer task or a sleeping waiter thread, and are posted as
 * messages to MyHandler, which applies them on its own thread. destroy stops the timer and the
 * waiter and removes the view.
 */
package com.taldalia.game.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.log.LeLanLog;

import java.util.Timer;
import java.util.TimerTask;

public class MainFloatWindow extends LinearLayout implements
        PopupWindow.OnDismissListener {
    private static final int MSG_UPDATE_POS = 1;
    private static final int MSG_WINDOW_HIDE = 2;
    /**
     * Sleep time for the waiter thread in milliseconds: 3,000,000 ms is 50 minutes.
     */
    private static final int WAIT_TIME = 3000000;
    private static final String TAG = "MainFloatWindow";
    /**
     * The no-argument Handler binds to the looper of the thread that constructs this view, so
     * messages posted from worker threads are handled on that thread.
     */
    private MainFloatWindow.MyHandler mHandler = new MainFloatWindow.MyHandler();
    /**
     * Written by autoMoveToSide from the ball's centre position.
     */
    private boolean isOnLeft;
    /**
     * Read by the waiter thread when it wakes, and set to true by onDismiss and timerForHide,
     * which allows a hide.
     */
    private boolean canHide;
    //隐藏时的图标
    private ImageView ivHideWindow;
    private WindowManager.LayoutParams mParams;
    private ImageView ivDefaultWindow;
    private WindowManager mWindowManager;
    private View.OnClickListener mOnClickListner;
    /**
     * True while the compact icon is showing; ACTION_MOVE ignores drags in this state.
     */
    private boolean isHide;
    private float xDown;
    private float yDown;
    private int SubFloatWindowheight;
    private int SubFloatWindowwidth;
    private Context mContext;
    private Timer mTimer;
    private TimerTask mTimerTask;
    private Thread mHideWaiter;
    /**
     * Touch point inside the view at ACTION_DOWN. It is subtracted from raw screen coordinates so
     * the ball keeps its grab offset while dragged.
     */
    private float mTouchStartX;
    private float mTouchStartY;
    private int mScreenWidth;
    private int mScreenHeight;
    private static final int SPEED = 100;
    /**
     * Side chosen at the last finger release, by comparing x against half the screen width.
     */
    private boolean mIsRight;
    private boolean onDraging = false;
    private SubFloatWindow mSubFloatWindow;

    /**
     * Order matters: the sub window must exist before initWindowView, because setWindowHide(true)
     * inside it dismisses the popup. The ball therefore starts compact and on the left, and the
     * hide waiter starts at once.
     */
    public MainFloatWindow(Context context, WindowManager windowManager,
                           WindowManager.LayoutParams params) {
        super(context);
        // Throws ClassCastException unless the context is an Activity.
        mSubFloatWindow = new SubFloatWindow((Activity) context);
        mWindowManager = windowManager;
        mParams = params;
        mContext = context;
        initWindowView();
        addView(ivDefaultWindow);
        addView(ivHideWindow);
        this.isOnLeft = true;
        mSubFloatWindow.setOnDismissListener(this);
        this.canHide = true;
        waitToHideWindow();

    }

    /**
     * Moves to the edge with a single message: x = 0 for left, or x = screen width for right,
     * keeping eventY. eventX is only logged. updateWindowPos treats both values as edge hits.
     */
    private void autoMoveToOtherSide(final boolean isRight, int eventX, int eventY) {
        new Thread() {
            @Override
            public void run() {
                int h = eventY;
                LeLanLog.d("autoMoveToOtherSide eventX=" + eventX);
                LeLanLog.d("autoMoveToOtherSide eventY=" + eventY);
                LeLanLog.d("autoMoveToOtherSide isRight=" + isRight);
                if (!isRight) {
                    int newX = 0;
                    Message msg = new Message();
                    msg.what = MSG_UPDATE_POS;
                    msg.arg1 = newX;
                    msg.arg2 = h;
                    mHandler.sendMessage(msg);
                } else {
                    int screenWidth = WindowUtil.getScreenWidth(mContext);
                    int newX = screenWidth;
                    Message msg = new Message();
                    msg.what = MSG_UPDATE_POS;
                    msg.arg1 = newX;
                    msg.arg2 = h;
                    mHandler.sendMessage(msg);
                }
            }
        }.start();
    }

    /**
     * Slides toward the nearer edge in 10 px steps, posting one position message per step with no
     * delay between them. The last message pins x exactly to 0 or to the screen width, then the
     * thread ends.
     */
    private void autoMoveToSide() {
        new Thread() {
            @Override
            public void run() {
                int h;
                int[] location = new int[2];
                getLocationOnScreen(location);
                LeLanLog.d((new StringBuilder("autoMoveToSide location[0]=")).append(location[0]).toString());
                LeLanLog.d((new StringBuilder("autoMoveToSide location[1]=")).append(location[1]).toString());
                LeLanLog.d((new StringBuilder("autoMoveToSide WindowUtil.getScreenWidth(mContext)=")).append(WindowUtil.getScreenWidth(mContext)).toString());
                LeLanLog.d((new StringBuilder("autoMoveToSide getWidth()=")).append(getWidth()).toString());
                // The nearer side is judged from the view's centre. Example: screen width 1080,
                // ball width 124 at x = 400 gives 400 + 62 = 462, which is less than 540, so the
                // ball goes left.
                MainFloatWindow.this.isOnLeft = location[0] + getWidth() / 2 < WindowUtil.getScreenWidth(mContext) / 2;
                // The step is -10 when moving left and +10 when moving right. The loop has no
                // condition and exits only through the two edge returns.
                for (int offset = !isOnLeft ? 10 : -10; ; ) {
                    int w = location[0] + offset;
                    location[0] = w;
                    if (isOnLeft) {
                        if (w <= 0) {
                            int newX = 0;
                            h = location[1];
                            Message msg = new Message();
                            msg.what = MSG_UPDATE_POS;
                            msg.arg1 = newX;
                            msg.arg2 = h;
                            mHandler.sendMessage(msg);
                            return;
                        }
                    } else {
                        int screenWidth = WindowUtil.getScreenWidth(mContext);
                        if (w >= screenWidth) {
                            int newX = screenWidth;
                            h = location[1];
                            Message msg = new Message();
                            msg.what = MSG_UPDATE_POS;
                            msg.arg1 = newX;
                            msg.arg2 = h;
                            mHandler.sendMessage(msg);
                            return;
                        }
                    }

                    int newX = w;
                    h = location[1];
                    Message msg = new Message();
                    msg.what = MSG_UPDATE_POS;
                    msg.arg1 = newX;
                    msg.arg2 = h;
                    mHandler.sendMessage(msg);
                }
            }
        }.start();
    }

    private void initWindowView() {
        // The icon side is 62 times the getWindowScreen scale. A width of 1080 gives 1080 / 480 =
        // 2, so the icon is 124 px. The compact icon is half as wide: 62x124.
        SubFloatWindowwidth = getWindowScreen() * 62;
        SubFloatWindowheight = getWindowScreen() * 62;
        //设置默认打开的图标
        ivDefaultWindow = new ImageView(mContext);
        ViewGroup.LayoutParams myLayoutParams = new ViewGroup.LayoutParams(SubFloatWindowwidth, SubFloatWindowwidth);
        ivDefaultWindow.setLayoutParams(myLayoutParams);
        if (LeLanConfig.is_float_ball_dot) {
            ivDefaultWindow.setImageResource(ResourceUtil.getDrawableId(mContext, "lelangf_float_ball_dot"));
        } else {
            ivDefaultWindow.setImageResource(ResourceUtil.getDrawableId(mContext, "lelangf_float_ball"));
        }
        //隐藏时的图标
        ivHideWindow = new ImageView(mContext);
        ViewGroup.LayoutParams mivHideWindowLayoutParams = new ViewGroup.LayoutParams(SubFloatWindowwidth / 2, SubFloatWindowwidth);
        ivHideWindow.setLayoutParams(mivHideWindowLayoutParams);
        if (LeLanConfig.is_float_ball_dot) {
            ivHideWindow.setImageResource(ResourceUtil.getDrawableId(mContext, "lelangf_floatingball_left_dot"));
        } else {
            ivHideWindow.setImageResource(ResourceUtil.getDrawableId(mContext, "lelangf_floatingball_left"));
        }
        ivHideWindow.setAlpha(0.5f);
        // Starts in the compact state; this requires mSubFloatWindow to be set already.
        setWindowHide(true);
        // The screen width read here is what ACTION_UP halves to decide which side the ball snaps
        // to.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(displayMetrics);
        mScreenWidth = displayMetrics.widthPixels;
        mScreenHeight = displayMetrics.heightPixels;
        // The single Timer reused by every timerForHide call; destroy cancels it and sets it to
        // null.
        mTimer = new Timer();
    }

    private void onClick() {

    }

    /**
     * Tear-down order: hide and detach the view, cancel the repeating hide task and the Timer,
     * interrupt the waiter thread, then drop pending position messages.
     */
    public void destroy() {
        hideFloatBall();
        removeFloatBall();
        removeTimerTask();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mHideWaiter != null) {
            mHideWaiter.interrupt();
        }

        // Only position messages are removed; the hide message queued by hideFloatBall stays in
        // the queue.
        try {
            mHandler.removeMessages(MSG_UPDATE_POS);
        } catch (Exception e) {
        }
    }

    /**
     * Integer scale factor: the screen dimension divided by 480, using height when
     * screen_orientation is 1002 and width otherwise. Division truncates, so 720 gives 1 and
     * anything under 480 gives 0, which makes the icons zero-sized.
     */
    public int getWindowScreen() {
        if (LeLanConfig.screen_orientation == 1002) {
            return WindowUtil.getScreenHeight(mContext) / 480;
        }
        return WindowUtil.getScreenWidth(mContext) / 480;
    }

    /**
     * Makes the whole view GONE, queues a switch to the compact icon and cancels the repeating
     * hide task. The waiter thread keeps running.
     */
    public void hideFloatBall() {
        setVisibility(GONE);
        setVisibility(GONE);
        Message hideMsg = mHandler.obtainMessage();
        hideMsg.what = MSG_WINDOW_HIDE;
        mHandler.sendMessage(hideMsg);
        removeTimerTask();
    }

    private void removeFloatBall() {
        try {
            // removeView throws when the view is not attached; the exception is printed and
            // swallowed so destroy can continue.
            mWindowManager.removeView(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void removeTimerTask() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * Runs whenever the popup closes: resets the icon background, re-enables hiding and restarts
     * the 50-minute waiter.
     */
    @Override
    public void onDismiss() {
        ivDefaultWindow.setBackgroundResource(ResourceUtil.getDrawableId(mContext, "lelangf_float_ball"));
        canHide = true;
        waitToHideWindow();
    }

    private void setWindowHide(boolean isGone) {
        // true shows the compact icon and closes the popup; false shows the full icon and leaves
        // the popup as it is.
        if (isGone) {
            ivDefaultWindow.setVisibility(GONE);
            ivHideWindow.setVisibility(VISIBLE);
            mSubFloatWindow.dismiss();
        } else {
            ivHideWindow.setVisibility(GONE);
            ivDefaultWindow.setVisibility(VISIBLE);
        }
        isHide = isGone;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Raw coordinates are relative to the screen, unlike getX and getY, which are relative to
        // this view.
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();
                LeLanLog.d("MainFloatWindow ACTION_DOWN event.getX()=" + event.getX());
                LeLanLog.d("MainFloatWindow ACTION_DOWN event.getY()=" + event.getY());
                onDraging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isHide) {
                    return true;
                }
                int newX = (int) event.getX();
                int newY = (int) event.getY();
                // A drag starts once either axis changes by more than 3 px, and from then on the
                // ball follows every move.
                if (onDraging || Math.abs(mTouchStartX - newX) > 3 || Math.abs(mTouchStartY - newY) > 3) {
                    // The window origin is set so the finger stays at its grab offset. Example:
                    // raw x 500 with a start offset of 30 gives mParams.x = 470.
                    mParams.x = (int) (rawX - mTouchStartX);
                    mParams.y = (int) (rawY - mTouchStartY);
                    LeLanLog.d("MainFloatWindow Action_move mParams.x=" + mParams.x);
                    LeLanLog.d("MainFloatWindow Action_move mParams.y=" + mParams.y);

                    onDraging = true;
                    mWindowManager.updateViewLayout(this, mParams);
                    // Any drag closes the popup.
                    mSubFloatWindow.dismiss();
                }
                break;
            case MotionEvent.ACTION_UP:
                LeLanLog.d("MainFloatWindow ACTION_UP event.getX()=" + event.getX());
                LeLanLog.d("MainFloatWindow ACTION_UP event.getY()=" + event.getY());
                LeLanLog.d("MainFloatWindow ACTION_UP mParams.x=" + mParams.x);
                // A release without a drag counts as a tap. It runs before mIsRight is updated, so
                // the popup uses the side from the previous release.
                if (!onDraging) {
                    showFloatBallDetails();
                }
                // Example: on a 1080 px screen, x = 600 is at least 540, so the ball goes right
                // and snaps to x = 1080.
                if (mParams.x >= mScreenWidth / 2) {
                    mIsRight = true;
                } else {
                    mIsRight = false;
                }
                autoMoveToOtherSide(mIsRight, mParams.x, mParams.y);
                timerForHide();
                break;
        }
        return true;
    }

    private void showFloatBallDetails() {
        LeLanLog.d("MainFloatWindow showFloatBallDetails");
        // The gap between ball and popup is twice the scale: a scale of 2 gives 4 px.
        int padding = getWindowScreen() * 2;
        // Full icon visible: toggles the popup. The x offset of padding plus the view width places
        // the popup past the ball on the chosen side.
        if (ivDefaultWindow.getVisibility() == View.VISIBLE) {
            LeLanLog.d("MainFloatWindow showFloatBallDetails ivDefaultWindow.getVisibility() == VISIBLE");
            if (!mSubFloatWindow.isShowing()) {
                if (!mIsRight) {
                    LeLanLog.d("MainFloatWindow showFloatBallDetails mIsRight=" + mIsRight);
                    mSubFloatWindow.showAtLocation(this, Gravity.START | Gravity.CENTER_VERTICAL, padding + getWidth(), 0);
                } else {
                    LeLanLog.d("MainFloatWindow showFloatBallDetails mIsRight=" + mIsRight);
                    mSubFloatWindow.showAtLocation(this, Gravity.RIGHT | Gravity.CENTER_VERTICAL, padding + getWidth(), 0);
                    if (LeLanConfig.is_float_ball_dot) {
                        ivDefaultWindow.setImageResource(ResourceUtil.getDrawableId(mContext, "lelangf_float_ball_dot_right"));
                    } else {
                        ivDefaultWindow.setImageResource(ResourceUtil.getDrawableId(mContext, "lelangf_float_ball"));
                    }
                }
            } else {
                mSubFloatWindow.dismiss();
                ivDefaultWindow.setBackgroundResource(ResourceUtil.getDrawableId(mContext, "lelangf_float_ball"));
            }
        } else if (ivDefaultWindow.getVisibility() == View.GONE) {
            LeLanLog.d("MainFloatWindow showFloatBallDetails ivDefaultWindow.getVisibility() == GONE");
            setWindowHide(false);
            waitToHideWindow();
            if (!mSubFloatWindow.isShowing()) {
                if (!mIsRight) {
                    mSubFloatWindow.showAtLocation(this, Gravity.START | Gravity.CENTER_VERTICAL, padding + 2 * getWidth(), 0);
                } else {
                    mSubFloatWindow.showAtLocation(this, Gravity.END | Gravity.CENTER_VERTICAL, padding + 2 * getWidth(), 0);
                }
            } else {
                mSubFloatWindow.dismiss();
            }
        }
    }

    /**
     * Cancels any pending hide task and schedules a new one that first fires after 6000 ms and
     * then every 3000 ms, each run posting MSG_WINDOW_HIDE. canHide is set to true just before
     * this, so the check at schedule time passes.
     */
    private void timerForHide() {
        LeLanLog.d("MainFloatWindow timerForHide ===========");
        canHide = true;
        if (mTimerTask != null) {
            try {
                mTimerTask.cancel();
                mTimerTask = null;
            } catch (Exception e) {
            }
        }
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                Message hideMsg = mHandler.obtainMessage();
                hideMsg.what = MSG_WINDOW_HIDE;
                mHandler.sendMessage(hideMsg);
            }
        };
        if (canHide) {
            mTimer.schedule(mTimerTask, 6000, 3000);
        }
    }

    /**
     * 更新悬浮球位置
     */
    private void updateWindowPos(float destX, float destY) {
        // Writes into the params object shared with FloatWindowManager, then pushes it to the
        // window manager.
        mParams.x = (int) destX;
        mParams.y = (int) destY;
        mWindowManager.updateViewLayout(this, mParams);
        LeLanLog.d((new StringBuilder("x=")).append(destX).append("WindowUtil.getScreenWidth(mContext)=").append(WindowUtil.getScreenWidth(mContext)).toString());
        // At either edge, the compact icon image is set to match that side, the full icon is shown
        // and the waiter restarts. Intermediate positions, such as the 10 px steps of
        // autoMoveToSide, only move the ball.
        if (destX <= 0) {
            if (LeLanConfig.is_float_ball_dot) {
                ivHideWindow.setImageResource(ResourceUtil.getDrawableId(mContext, "lelangf_floatingball_left_dot"));
            } else {
                ivHideWindow.setImageResource(ResourceUtil.getDrawableId(mContext, "lelangf_floatingball_left"));
            }
            LeLanLog.d((new StringBuilder("updateWindowPos x<=0 canHide= ")).append(canHide).toString());
            setWindowHide(false);
            waitToHideWindow();
        } else if (destX >= WindowUtil.getScreenWidth(mContext)) {
            if (LeLanConfig.is_float_ball_dot) {
                ivHideWindow.setImageResource(ResourceUtil.getDrawableId(mContext, "lelangf_floatingball_right_dot"));
            } else {
                ivHideWindow.setImageResource(ResourceUtil.getDrawableId(mContext, "lelangf_floatingball_right"));
            }
            LeLanLog.d((new StringBuilder("updateWindowPos x >= WindowUtil.getScreenWidth(mContext) canHide=")).append(canHide).toString());
            setWindowHide(false);
            waitToHideWindow();
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        mOnClickListner = l;
    }

    /**
     * Each call starts a sleeping thread and interrupts the one before it, as destroy() does. A
     * thread posts the hide message only if canHide is still true when it wakes.
     */
    private void waitToHideWindow() {
        // When hiding is disabled no new thread starts, and any earlier waiter keeps sleeping.
        if (!canHide)
            return;
        if (mHideWaiter != null) {
            mHideWaiter.interrupt();
        }
        mHideWaiter = new Thread() {
            public void run() {
                try {
                    Thread.sleep(WAIT_TIME);
                } catch (InterruptedException e) {
                    return;
                }
                if (canHide) {
                    mHandler.sendEmptyMessage(MSG_WINDOW_HIDE);
                }
            };
        };
        mHideWaiter.start();
    }

    /**
     * Runs worker-thread requests on the handler's thread. For MSG_UPDATE_POS, arg1 and arg2
     * become the new x and y; MSG_WINDOW_HIDE switches the ball to the compact icon.
     */
    public class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_POS:
                    float destX = msg.arg1;
                    float destY = msg.arg2;
                    updateWindowPos(destX, destY);
                    break;
                case MSG_WINDOW_HIDE:
                    setWindowHide(true);
                    break;
            }
        }
    }

}
