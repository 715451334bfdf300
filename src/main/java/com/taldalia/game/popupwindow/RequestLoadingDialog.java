/*
 * Shows a loading indicator as a dialog. The Builder inflates a layout and starts Glide loading an
 * animated drawable into its image view. create() attaches the layout and lets the user dismiss
 * the dialog with Back or by tapping outside it.
 */
package com.taldalia.game.popupwindow;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.taldalia.game.utils.ResourceUtil;

public class RequestLoadingDialog extends Dialog {
    public RequestLoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private View mLayout;
        private RequestLoadingDialog mDialog;
        private ImageView mGifImg;

        public Builder(Context context) {
            mDialog = new RequestLoadingDialog(context, ResourceUtil.getStyleId(context, "LeLanGf_loading_progress_dialog"));
            mLayout = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context,"lelangf_dialog_request_loading"), null);
            mGifImg = (ImageView) mLayout.findViewById(ResourceUtil.getId(context, "gif_img"));
            // asGif makes Glide decode the drawable as an animated GIF. The load starts when the
            // Builder is constructed, not when the dialog is shown.
            Glide.with(context).asGif().load( ResourceUtil.getDrawableId(context, "lelangf_loading")).into(mGifImg);

        }
        public RequestLoadingDialog create() {
            mDialog.setContentView(mLayout);
            // This is the opposite of the prompt dialogs: a request indicator can be cancelled by
            // Back or by an outside tap.
            mDialog.setCancelable(true);
            mDialog.setCanceledOnTouchOutside(true);
            return mDialog;
        }


    }

}
