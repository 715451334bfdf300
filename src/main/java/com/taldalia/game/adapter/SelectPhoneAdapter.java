/*
 * Binds a list of SelectPhone entries to rows that show each entry's name and a delete icon. Row
 * views are reused through a ViewHodler stored in each view's tag. Tapping the delete icon calls
 * notifyDataSetChanged and then hands the row position and the whole list to the listener, leaving
 * any change to the list to the listener. The adapter keeps the caller's list, so later getCount
 * and getView calls see whatever the listener did to it.
 */
package com.taldalia.game.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldalia.game.bean.SelectPhone;
import com.taldalia.game.listener.RemoveUserinfoListner;
import com.taldalia.game.utils.ResourceUtil;

import java.util.List;

public class SelectPhoneAdapter extends BaseAdapter {


    /**
     * The caller's list itself, read directly by getCount, getItem and getView.
     */
    private List<SelectPhone> data;
    private Context context;
    private RemoveUserinfoListner listner;
    private static final String TAG = "SelectPhoneAdapter";
    public SelectPhoneAdapter(Context context, List<SelectPhone> data,RemoveUserinfoListner listner) {
        this.context = context;
        this.data = data;
        this.listner = listner;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an entry's id shifts when an earlier entry is
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View converView, ViewGroup viewGroup) {
        ViewHodler viewHodler;
        final SelectPhone temp = data.get(position);
        // A null converView means no recycled row is available. A row is inflated, its child views
        // are looked up by resource name once, and they are cached in the tag for reuse.
        if(converView == null){
            converView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context,"lelangf_layout_select_phone_item"),viewGroup,false);
            viewHodler = new ViewHodler();
            viewHodler.phonetextview = (TextView)converView.findViewById(ResourceUtil.getId(context,"account_textview"));
            viewHodler.imageview = (ImageView)converView.findViewById(ResourceUtil.getId(context,"account_image"));
            viewHodler.deleteimage = (ImageView)converView.findViewById(ResourceUtil.getId(context,"delete_account_image"));
            converView.setTag(viewHodler);
        }else{
            viewHodler = (ViewHodler) converView.getTag();
        }
        Log.e(TAG, "getView: usertpye " );
        viewHodler.phonetextview.setText(temp.getName());
        // A new click listener is set on every bind, because a recycled row's icon would otherwise
        // keep the position of the row it showed before.
        viewHodler.deleteimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notifyDataSetChanged();
                listner.removeuserinfosuccess(position,data);
            }
        });
        return converView;
    }


    public class ViewHodler{
        ImageView imageview;
        TextView phonetextview;
        ImageView deleteimage;
    }
}
