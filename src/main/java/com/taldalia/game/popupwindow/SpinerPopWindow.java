package com.taldalia.game.popupwindow;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.taldalia.game.adapter.SelectPhoneAdapter;
import com.taldalia.game.bean.SelectPhone;
import com.taldalia.game.listener.RemoveUserinfoListner;

import java.util.ArrayList;
import java.util.List;

/**
 * The drop-down list of saved accounts under a login field; an item's delete goes to the RemoveUserinfoListner.
 */
public class SpinerPopWindow<T extends SelectPhone> extends PopupWindow {
    @SuppressWarnings("unchecked")
    public SpinerPopWindow(Context context, List<T> list, AdapterView.OnItemClickListener clickListener, RemoveUserinfoListner removeListener) {
        super(context);
        ListView listView = new ListView(context);
        listView.setAdapter(new SelectPhoneAdapter(context, list == null ? new ArrayList<SelectPhone>() : (List<SelectPhone>) list, removeListener));
        listView.setOnItemClickListener(clickListener);
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
    }
}
