/*
 * Keeps one shared helper that shows and hides three kinds of dialogs. A small loading dialog is
 * built on each call against the given activity and stored in a field. showDialog dismisses any
 * stored one first, and dismissDialog hides it. A request-loading dialog is created on the UI
 * thread of the activity passed in, and it is reused while that activity stays the same. A login
 * prompt, built from the SDK's context, spans the top of the screen with an icon and a user name.
 * Each method catches its own exceptions, so callers get no error and may see no dialog.
 */
package com.taldalia.game.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.LoginData;
import com.taldalia.game.floatwindow.WindowUtil;
import com.taldalia.game.popupwindow.LoadingProgressDialog;
import com.taldalia.game.popupwindow.LoginPromptDialog;
import com.taldalia.game.popupwindow.RequestLoadingDialog;

/**
 * 跟弹窗相关的工具类
 */
public class DialogUtils {

    /**
     * Set by either showDialog overload and cleared by dismissDialog. A dialog that is stored but
     * no longer showing keeps its reference until the next showDialog replaces it.
     */
    private LoadingProgressDialog loadingProgressDialog = null;
    /**
     * Paired with requestLoadingActivity so that showRequestLoading can tell whether the stored
     * dialog belongs to the activity now asking. dismissRequestLoading hides the dialog but keeps
     * both references.
     */
    private RequestLoadingDialog requestLoadingDialog = null;
    private Activity requestLoadingActivity = null;

    /**
     * Static, so it outlives any use of the instance. Each login prompt call builds a fresh dialog
     * and replaces this reference.
     */
    private static LoginPromptDialog loginPromptDialog;
    private static DialogUtils dialogUtils;

    private DialogUtils() {

    }

    /**
     * Lazily creates the single instance with a null check, a class-level lock and a second null
     * check, so concurrent first calls build only one instance inside the lock.
     */
    public static DialogUtils getInstance() {
        if (dialogUtils == null) {
            synchronized (UserUtils.class) {
                if (dialogUtils == null) {
                    dialogUtils = new DialogUtils();
                }
            }
        }
        return dialogUtils;
    }

    /**
     * Only a dialog that is showing is dismissed and dropped. Any exception from dismissing is
     * swallowed, so callers can call this at any time.
     */
    public void dismissDialog() {
        try {
            if (loadingProgressDialog != null && loadingProgressDialog.isShowing()) {
                loadingProgressDialog.dismiss();
                loadingProgressDialog = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Hides the stored request dialog without clearing it, so showRequestLoading can show the same
     * instance again for the same activity.
     */
    public void dismissRequestLoading() {
        try {
            if (requestLoadingDialog != null) {
                requestLoadingDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    public void showDialog(Activity activity) {
        try {
            // A finishing activity can no longer host a new window, so nothing is shown for it.
            if (activity != null && !activity.isFinishing()) {
                // Dismissing first keeps at most one progress dialog referenced. Without it, the
                // old dialog would lose its reference while still on screen.
                dismissDialog();
                loadingProgressDialog =
                        new LoadingProgressDialog(activity, ResourceUtil.getStyleId(activity, "LeLanGf_loading_progress_dialog"));
                // A dim amount of 0 leaves the screen behind the dialog undimmed.
                loadingProgressDialog.getWindow().setDimAmount(0.0f);
                loadingProgressDialog.show();
                // The dialog is not cancelable, so the back key cannot close it. It stays until
                // dismissDialog is called.
                loadingProgressDialog.setCancelable(false);

                Window window = loadingProgressDialog.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                // Integer division runs before the multiply, so the size steps in units of 120. A
                // 1080-pixel-wide screen gives 1080 / 480 = 2, times 120 = 240 pixels square. A
                // 720-pixel screen gives 1, so 120 pixels.
                lp.width = WindowUtil.getScreenWidth(activity) / 480 * 120;
                lp.height = WindowUtil.getScreenWidth(activity) / 480 * 120;
                window.setGravity(Gravity.CENTER);
                // The size and centering are applied after show, to a window that is already on
                // screen.
                window.setAttributes(lp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the SDK's stored context rather than an activity argument, so that context must be able
     * to host a dialog. The icon key picks the drawable through ShowUtils.
     */
    public void showLoginPromptDialog(final String iconKey, final String loginUsername) {
        try {
            loginPromptDialog = new LoginPromptDialog(LeLanSDK.getInstance().getContext(),
                    ResourceUtil.getStyleId(LeLanSDK.getInstance().getContext(), "TransparentDialog"));
            // The title feature must be requested before setContentView, because Android rejects
            // window feature requests once content has been added.
            loginPromptDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LayoutInflater inflater =
                    (LayoutInflater) LeLanSDK.getInstance().getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(ResourceUtil.getLayoutId(LeLanSDK.getInstance().getContext(),
                    LayoutUtils.getInstance().transGoldLayoutName(LeLanSDK.getInstance().getContext(), "lelangf_dialog_login_prompt")), null);
            loginPromptDialog.setContentView(view);

            Window dialogWindow = loginPromptDialog.getWindow();
            if (dialogWindow != null) {
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                // Top gravity with full width and wrapped height makes the prompt a banner across
                // the top of the screen.
                lp.gravity = Gravity.TOP;
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(lp);
            }
            ImageView icon = view.findViewById(ResourceUtil.getId(LeLanSDK.getInstance().getContext(), "icon"));
            TextView username = view.findViewById(ResourceUtil.getId(LeLanSDK.getInstance().getContext(), "login_username"));
            // With an empty key, the icon keeps whatever background the layout gives it.
            if (!TextUtils.isEmpty(iconKey)) {
                icon.setBackgroundResource(ShowUtils.getInstance().showImgId(LeLanSDK.getInstance().getContext(), iconKey));
            }
            if (!TextUtils.isEmpty(loginUsername)) {
                username.setText(loginUsername);
            } else {
                // An empty name falls back to a fixed default text rather than leaving the view
                // blank.
                String loginUserName = "yk1234567890";
                username.setText(loginUserName);
            }
            // Show comes last, so the window already has its content, layout and text when it
            // appears.
            loginPromptDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same top banner as showLoginPromptDialog, but the icon key and name come from the
     * login response's user type and show name. A null ld or a null getData() throws, and the
     * catch turns that into a printed stack trace with no dialog.
     */
    public void showLoginPromptDialogNew(LoginData ld) {
        try {
            loginPromptDialog = new LoginPromptDialog(LeLanSDK.getInstance().getContext(),
                    ResourceUtil.getStyleId(LeLanSDK.getInstance().getContext(), "TransparentDialog"));
            loginPromptDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LayoutInflater inflater =
                    (LayoutInflater) LeLanSDK.getInstance().getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(ResourceUtil.getLayoutId(LeLanSDK.getInstance().getContext(),
                    LayoutUtils.getInstance().transGoldLayoutName(LeLanSDK.getInstance().getContext(), "lelangf_dialog_login_prompt")), null);
            loginPromptDialog.setContentView(view);

            Window dialogWindow = loginPromptDialog.getWindow();
            if (dialogWindow != null) {
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.gravity = Gravity.TOP;
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(lp);
            }
            ImageView icon = view.findViewById(ResourceUtil.getId(LeLanSDK.getInstance().getContext(), "icon"));
            TextView username = view.findViewById(ResourceUtil.getId(LeLanSDK.getInstance().getContext(), "login_username"));


            // A null stays null, so the checks below take it as empty.
            String userType = ld.getData().getUser_type();
            String showName = ld.getData().getShow_name();

            if (!TextUtils.isEmpty(userType)) {
                icon.setBackgroundResource(ShowUtils.getInstance().showImgId(LeLanSDK.getInstance().getContext(), userType));
            }
            if (!TextUtils.isEmpty(showName)) {
                username.setText(showName);
            } else {
                // The same fixed default as the older method, used when the response has no show
                // name.
                String loginUserName = "yk1234567890";
                username.setText(loginUserName);
            }
            loginPromptDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing for a null activity. The work is posted to that activity's UI thread, so this
     * can be called from a background thread, and the dialog appears later.
     */
    public void showRequestLoading(final Activity activity) {
        if (activity != null) {
            try {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is built again whenever a different activity is passed in,
                        // and later calls with the same activity reuse it. Building and showing
                        // both happen on that activity's UI thread.
                        if (requestLoadingDialog == null || requestLoadingActivity != activity) {
                            // The dialog tied to the previous activity is hidden before its
                            // reference is replaced.
                            dismissRequestLoading();
                            requestLoadingDialog = new RequestLoadingDialog.Builder(activity).create();
                            requestLoadingActivity = activity;
                        }
                        requestLoadingDialog.show();
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    /**
     * Builds the same centered, non-cancelable progress dialog as the one-argument overload, and
     * replaces any stored one.
     */
    public void showDialog(Activity activity, String message) {
        try {
            if (activity != null && !activity.isFinishing()) {
                dismissDialog();
                loadingProgressDialog =
                        new LoadingProgressDialog(activity, ResourceUtil.getStyleId(activity, "LeLanGf_loading_progress_dialog"));
                loadingProgressDialog.getWindow().setDimAmount(0.0f);
                loadingProgressDialog.show();
                loadingProgressDialog.setCancelable(false);

                Window window = loadingProgressDialog.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                // The same integer sizing applies here: a 1440-pixel width gives 1440 / 480 = 3,
                // so the dialog is 360 pixels square.
                lp.width = WindowUtil.getScreenWidth(activity) / 480 * 120;
                lp.height = WindowUtil.getScreenWidth(activity) / 480 * 120;
                window.setGravity(Gravity.CENTER);
                window.setAttributes(lp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
