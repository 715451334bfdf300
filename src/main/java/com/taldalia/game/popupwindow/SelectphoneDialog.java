/*
 * Lets the user pick one entry from a list of SelectPhone items shown in a small centered dialog.
 * The constructor only stores the context, the data and the removal listener. The views are built
 * in onCreate, which runs the first time the dialog is shown. SelectPhoneAdapter receives the data
 * and the removal listener. A tapped row sends its position to the SelectPhoneListener and closes
 * the dialog. For that reason, setAuthenticationListener must be called before any row can be
 * tapped.
 */
package com.taldalia.game.popupwindow;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.taldalia.game.adapter.SelectPhoneAdapter;
import com.taldalia.game.bean.SelectPhone;
import com.taldalia.game.listener.RemoveUserinfoListner;
import com.taldalia.game.listener.SelectPhoneListener;
import com.taldalia.game.utils.ResourceUtil;

import java.util.List;

public class SelectphoneDialog extends Dialog {

    private Context context;
    private List<SelectPhone> data;
    private ListView mListview;
    private SelectPhoneAdapter adapter;
    private SelectPhoneListener listener;
    private RemoveUserinfoListner removeUserinfoListner;

    public SelectphoneDialog(Context context, List<SelectPhone> data,RemoveUserinfoListner remoevuserinfolistener) {
        super(context);
        this.context = context;
        this.data = data;
        this.removeUserinfoListner = remoevuserinfolistener;
    }

    /**
     * This runs from onCreate after the title feature is requested, so setContentView here comes
     * after requestFeature, as Android requires.
     */
    private void initview() {
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        wl.x = 0;
        wl.y = 20;
        // Width and height are raw pixel values, not dp. The dialog's physical size therefore
        // changes with screen density.
        wl.width = 300;
        wl.height = 300;
        window.setAttributes(wl);
        // 设置触摸对话框意外的地方取消对话框
        this.setCanceledOnTouchOutside(true);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(ResourceUtil.getLayoutId(context, "lelangf_layout_select_phone"), null);
        setContentView(v);
        // The lookup goes through the dialog, so it only works after setContentView above.
        mListview = (ListView) findViewById(ResourceUtil.getId(context,"select_listview"));
        adapter = new SelectPhoneAdapter(context, data,removeUserinfoListner);
        mListview.setAdapter(adapter);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is the row's index in the adapter. The listener is called without a
                // null check, so it must already be set.
                listener.getseletphonesuccess(position);
                dismiss();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // 去标题
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // requestFeature comes before initview because it must be called before setContentView.
        // Calling it afterwards raises an exception.
        initview();
    }

    public void setAuthenticationListener(SelectPhoneListener listener) {
        this.listener = listener;
    }
}
