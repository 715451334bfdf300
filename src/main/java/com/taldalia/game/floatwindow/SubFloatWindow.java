/*
 * Builds a popup row of four icon-and-label items, each of which opens the AccountCenter activity
 * on a different page. The constructor builds the whole view tree through getWindowView, which
 * calls getItemView once per item and tags each item with its index plus 100. onClick reads that
 * tag back to pick the page name passed to jumpActicity. Item and popup sizes are multiplied by
 * getWindowScreen, an integer factor taken from the screen size. The LeLanConfig dot flags are
 * read only while the view is built, so an existing window keeps the icons it was created with.
 */
package com.taldalia.game.floatwindow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.ui.activity.AccountCenter;
import com.taldalia.game.utils.ResourceUtil;

public class SubFloatWindow extends PopupWindow implements View.OnClickListener {
    private static final String TAG = "SubFloatWindo";
    private Activity mActivity;
    private boolean isOnLeft;
    private int SubFloatWindowwidth;
    private int SubFloatWindowheight;
    private String[] itemPicRes; // 图标资源
    private String[] itemDotPicRes; // 图标资源(有点)
    private String[] itemContent; // 展示标题文本

    /**
     * mActivity must be assigned first, because getWindowView, getItemView and getWindowScreen all
     * read it while the content view is built.
     */
    public SubFloatWindow(Activity activity) {
        mActivity = activity;
        setContentView(getWindowView());
        setFocusable(true);       //设置窗口允许获取焦点
        setOutsideTouchable(true);//点击窗口外部可以使之消失
        setClippingEnabled(false); //窗口是否允许超出屏幕
        ColorDrawable back = new ColorDrawable(0x00000000);
        // Sizes are fixed units times the scale factor, so a factor of 2 gives a popup of 638 by
        // 120 pixels.
        SubFloatWindowwidth = 319 * getWindowScreen();
        SubFloatWindowheight = 60 * getWindowScreen();
        Log.e(TAG, "SubFloatWindow: SubFloatWindowwidth   >>>   " + SubFloatWindowwidth + "SubFloatWindowheight  " + SubFloatWindowheight);
        setWidth(SubFloatWindowwidth);
        setHeight(SubFloatWindowheight);
        setBackgroundDrawable(back);

    }

    /**
     * Builds one vertical cell with the icon above the label. A weight of 1 makes the cells share
     * the row width equally. position becomes the view tag that onClick reads back, so only 100 to
     * 103 lead anywhere.
     */
    private View getItemView(int position, int resID, String text) {
        LinearLayout itemSubFloatWindow = new LinearLayout(mActivity);
        itemSubFloatWindow.setOrientation(LinearLayout.VERTICAL);
        itemSubFloatWindow.setGravity(Gravity.CENTER);
        itemSubFloatWindow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1));

        // 图标
        ImageView imageView = new ImageView(mActivity);
        imageView.setImageResource(resID);
        // The icon box uses the same scaling, for example 84 by 80 pixels for a factor of 2.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(42 * getWindowScreen(), 40 * getWindowScreen());
        imageView.setLayoutParams(params);
        // 文本
        TextView textView = new TextView(mActivity);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setText(text);
        textView.setTextSize(11);
        textView.setTextColor(mActivity.getResources().getColor(ResourceUtil.getColorId(mActivity, "lelangf_floatballtext")));

        itemSubFloatWindow.addView(imageView);
        itemSubFloatWindow.addView(textView);

        itemSubFloatWindow.setTag(position);
        itemSubFloatWindow.setOnClickListener(this);
        return itemSubFloatWindow;
    }

    /**
     * The three arrays are index-aligned, so entry i of each describes the same item. They must
     * stay the same length, since the loop runs to itemPicRes.length.
     */
    private View getWindowView() {
        LinearLayout linearLayout = new LinearLayout(mActivity);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        linearLayout.setBackgroundResource(ResourceUtil.getDrawableId(mActivity, "lelangf_floatingbackground"));
        linearLayout.setPadding(15, -10, 10, 0);

        // 初始化数据, 展示图标资源,展示文本资源
        itemPicRes = new String[]{
                "lelangf_float_window_help",
                "lelangf_float_window_consult",
                "lelangf_float_window_gift_bag",
                "lelangf_float_window_admin",
        };
        itemDotPicRes = new String[]{
                "lelangf_float_window_help_dot",
                "lelangf_float_window_consult_dot",
                "lelangf_float_window_gift_bag_dot",
                "lelangf_float_window_admin_dot",
        };
        itemContent = new String[]{
                mActivity.getString(ResourceUtil.getStringId(mActivity, "lelangf_subfloatwindow_help")),
                mActivity.getString(ResourceUtil.getStringId(mActivity, "lelangf_subfloatwindow_infomation")),
                mActivity.getString(ResourceUtil.getStringId(mActivity, "lelangf_subfloatwindow_gifbad")),
                mActivity.getString(ResourceUtil.getStringId(mActivity, "lelangf_subfloatwindow_account"))
        };
        // For each index, the matching LeLanConfig flag picks the dotted icon name over the plain
        // one, while the label and tag stay the same. With only is_consult_dot set, item 1 uses
        // lelangf_float_window_consult_dot and the others use plain icons.
        for (int i = 0; i < itemPicRes.length; i++) {
            if(i == 0 && LeLanConfig.is_help_dot){
                linearLayout.addView(getItemView(i + 100, ResourceUtil.getDrawableId(mActivity, itemDotPicRes[i]), itemContent[i]));
            }else if(i == 1 && LeLanConfig.is_consult_dot){
                linearLayout.addView(getItemView(i + 100, ResourceUtil.getDrawableId(mActivity, itemDotPicRes[i]), itemContent[i]));
            }else if(i == 2 && LeLanConfig.is_git_bag_dot){
                linearLayout.addView(getItemView(i + 100, ResourceUtil.getDrawableId(mActivity, itemDotPicRes[i]), itemContent[i]));
            }else if(i == 3 && LeLanConfig.is_admin_dot){
                linearLayout.addView(getItemView(i + 100, ResourceUtil.getDrawableId(mActivity, itemDotPicRes[i]), itemContent[i]));
            }else {
                linearLayout.addView(getItemView(i + 100, ResourceUtil.getDrawableId(mActivity, itemPicRes[i]), itemContent[i]));
            }
        }

        return linearLayout;
    }

    /**
     * Dismisses this popup if it is showing, calls hideFloatWindow on a new FloatWindowManager for
     * the same activity, then starts mClass with the string under the extra key page.
     */
    private void jumpActicity(Class mClass, String infomation) {
        FloatWindowManager floatWindowManager = new FloatWindowManager(mActivity);
        if (isShowing()) {
            dismiss();
        }
        floatWindowManager.hideFloatWindow();
        Intent intent = new Intent(mActivity, mClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("page", infomation);
        mActivity.startActivity(intent);
    }

    /**
     * Divides the screen size in pixels by 480 using integer division: height is used when
     * screen_orientation is 1002, width otherwise. A 1080-pixel side gives 2, and anything under
     * 480 gives 0.
     */
    public int getWindowScreen() {
        if (LeLanConfig.screen_orientation == 1002) {
            return WindowUtil.getScreenHeight(mActivity) / 480;
        } else {
            return WindowUtil.getScreenWidth(mActivity) / 480;
        }
    }

    @Override
    public void onClick(View v) {
        // Tags are set only by getItemView as boxed ints, so the cast holds. Tags 100 to 103 map
        // in item order to server, news, gifts and my, and any other tag does nothing.
        int position = (int) v.getTag();
        switch (position) {
            case 100:
                jumpActicity(AccountCenter.class, "server");
                break;
            case 101:
                jumpActicity(AccountCenter.class, "news");
                break;
            case 102:
                jumpActicity(AccountCenter.class, "gifts");
                break;
            case 103:
                jumpActicity(AccountCenter.class, "my");
                break;
        }
    }
}
