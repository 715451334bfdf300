/*
 * Shows the currently chosen saved account (name, type icon, last-login text) in a clickable
 * header, and toggles a popup list of all saved accounts below it. setItemsData fills the header
 * from the first entry and stores the list the popup's adapter reads, so the adapter and
 * getSelectPhone share that one list object. Picking a row copies its name and icon into the
 * header and closes the popup. Deleting the last row closes the popup, finishes the hosting
 * activity and opens the login screen. Whether popupWindow is null decides if a header click opens
 * or closes the list.
 */
package com.taldalia.game.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.SelectPhone;
import com.taldalia.game.ui.activity.MainLoginActivity;
import com.taldalia.game.utils.ActivityUtil;
import com.taldalia.game.utils.DensityUtil;
import com.taldalia.game.utils.LayoutUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.ShowUtils;
import com.taldalia.game.utils.StartActivityUtil;
import com.taldalia.game.utils.UserUtils;
import com.taldalia.game.utils.specialhandle.MumuUtils;
import com.taldalia.sdk.log.TaldaLiaLog;

import java.util.ArrayList;
import java.util.List;

public class XCDropDownListView extends LinearLayout
{
    private TextView editText;
    
    private ImageView imageView;
    
    private ListView listView;
    
    private PopupWindow popupWindow = null;
    
    private ImageView imgClose;
    
    private TextView lastLoginText;
    
    /**
     * Starts empty so the popup and getSelectPhone have a list before setItemsData runs;
     * setItemsData replaces this reference with the caller's list, so removals in the popup change
     * the caller's list too.
     */
    private List<SelectPhone> dataList = new ArrayList<>();
    
    private XCDropDownListAdapter adapter;
    
    public XCDropDownListView(Context context)
    {
        this(context, null);
    }
    
    /**
     * Called after a row is picked or on a second header click, so popupWindow must be non-null
     * here. Dismissing also runs the dismiss listener, which turns the arrow back and clears the
     * field.
     */
    private void closePopWindow()
    {
        popupWindow.dismiss();
        popupWindow = null;
    }
    
    private void showPopWindow()
    {
        float density = getContext().getResources().getDisplayMetrics().density;
        String densityStr = "" + density;
        MumuUtils.handleXCDrop(String.valueOf(densityStr));
        // Turns the arrow icon to 180 degrees over 100 ms while the list is open; the dismiss
        // listener turns it back to 0.
        imgClose.animate().setDuration(100).rotation(180).start();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout =
            inflater.inflate(ResourceUtil.getLayoutId(getContext(), LayoutUtils.getInstance().transGoldLayoutName(getContext(), "lelangf_dropdownlist_popupwindow")),
                null);
        listView =
            (ListView)layout.findViewById(ResourceUtil.getId(getContext(), "listView"));
        // A new adapter is built on each open around the current dataList reference, so the list
        // shows whatever setItemsData last stored.
        adapter = new XCDropDownListAdapter(getContext(), dataList);
        listView.setAdapter(adapter);
        // Fixed 350 dp width in pixels, e.g. 1050 px at density 3.0; the height follows the list
        // content.
        int width = DensityUtil.dip2px(getContext(), 350);
        popupWindow = new PopupWindow(layout, width, LayoutParams.WRAP_CONTENT);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            
            @Override
            public void onDismiss()
            {
                imgClose.animate().setDuration(100).rotation(0).start();
                // Clearing the field here also covers dismissals by outside touch or back press,
                // so the next header click opens the list again.
                popupWindow = null;
            }
        });
        // A touch outside the popup dismisses it. Focusable, the popup keeps that touch, so a tap
        // on the header only closes the list instead of closing and reopening it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Anchored to this whole view, so the list opens right under the header.
        popupWindow.showAsDropDown(XCDropDownListView.this);
    }
    
    /**
     * Row holder kept in each row's tag so recycled rows skip the findViewById lookups.
     */
    public static class ListItemView
    {
        TextView tv;
        
        RelativeLayout layout;
        
        ImageView imgClose;
        
        ImageView img;
        
        TextView intervalTv;
        
        private ListItemView()
        {
        }
    }
    
    /**
     * Non-static so its click handlers can reach the header views, popupWindow and the adapter
     * field of the enclosing view.
     */
    public class XCDropDownListAdapter extends BaseAdapter
    {
        Context mContext;
        
        List<SelectPhone> mData;
        
        LayoutInflater inflater;
        
        public XCDropDownListAdapter(Context context, List<SelectPhone> data)
        {
            mContext = context;
            // Keeps the same list object, not a copy, so removals here also change the enclosing
            // view's dataList.
            mData = data;
            this.inflater = LayoutInflater.from(context);
        }
        
        @Override
        public int getCount()
        {
            return mData.size();
        }
        
        @Override
        public Object getItem(int position)
        {
            return null;
        }
        
        @Override
        public long getItemId(int position)
        {
            return position;
        }
        
        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            ListItemView listItemView = null;
            // Only a new row is inflated and looked up; a recycled row reuses the holder from its
            // tag.
            if (convertView == null)
            {
                convertView = inflater.inflate(ResourceUtil.getLayoutId(getContext(), LayoutUtils.getInstance().transGoldLayoutName(mContext, "lelangf_dropdown_list_item")), null);
                listItemView = new ListItemView();
                listItemView.tv =
                    (TextView)convertView.findViewById(ResourceUtil.getId(getContext(), "text"));
                listItemView.intervalTv =
                    (TextView)convertView.findViewById(ResourceUtil.getId(getContext(), "last_login_text"));
                listItemView.img = (ImageView)convertView.findViewById(ResourceUtil.getId(getContext(), "image"));
                listItemView.img.setBackgroundResource(ShowUtils.getInstance().showImgId(getContext(), mData.get(position).getUser_type()));
                listItemView.imgClose = (ImageView)convertView.findViewById(ResourceUtil.getId(getContext(), "delete_account"));
                listItemView.layout =
                    (RelativeLayout)convertView.findViewById(ResourceUtil.getId(getContext(), "layout_container"));
                convertView.setTag(listItemView);
            }
            else
            {
                listItemView = (ListItemView)convertView.getTag();
            }
            // Bound on every call, since a recycled row still shows the data of the position it
            // last held.
            listItemView.tv.setText(mData.get(position).getShow_name());
            listItemView.img.setBackgroundResource(ShowUtils.getInstance().showImgId(mContext, mData.get(position).getUser_type()));
            listItemView.intervalTv.setText(ShowUtils.getInstance().showLastTimeDes(mData.get(position).getLogin_time()));
            // The listener is set again on each bind so it captures this position rather than the
            // one the row was built for.
            listItemView.imgClose.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Both stores are updated before the entry leaves the list, while
                    // mData.get(position) still returns it.
                    UserUtils.getInstance().removeLocalUser(mData.get(position));
                    UserUtils.getInstance().removeAppUser(LeLanSDK.getInstance().getContext(), mData.get(position));
                    mData.remove(position);
                    // With no accounts left, mContext is cast to Activity and finished, so this
                    // view must sit in an Activity, and the login screen is started.
                    if (mData.size() == 0)
                    {
                        popupWindow.dismiss();
                        ActivityUtil.getInstance().finishActivity((Activity) mContext);
                        StartActivityUtil.activityJumpNotFinish(LeLanSDK.getInstance().getContext(), MainLoginActivity.class);
                    }
                    else
                    {
                        // The header is reset to the new first entry even if another account was
                        // showing; e.g. deleting row 0 of three shows what was row 1.
                        if (editText != null)
                        {
                            editText.setText(mData.get(0).getShow_name());
                            imageView.setBackgroundResource(ShowUtils.getInstance().showImgId(LeLanSDK.getInstance().getContext(), mData.get(0).getUser_type()));
                        }
                    }
                    // Rows after the removed index shift down by one, which the per-bind listeners
                    // pick up on redraw.
                    adapter.notifyDataSetChanged();
                }
            });
            // The name is captured at bind time, while the icon below is read from mData at click
            // time.
            final String text = mData.get(position).getShow_name();
            listItemView.layout.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    editText.setText(text);
                    imageView.setBackgroundResource(ShowUtils.getInstance().showImgId(LeLanSDK.getInstance().getContext(), mData.get(position).getUser_type()));
                    closePopWindow();
                }
            });
            
            return convertView;
        }
        
    }
    
    public XCDropDownListView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }
    
    public XCDropDownListView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView();
    }
    
    public void initView()
    {
        float density = getResources().getDisplayMetrics().density;
        String densityStr = String.valueOf(density);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot true, so the header views become children of this
        // LinearLayout and the returned view is this view.
        View layout = inflater.inflate(ResourceUtil.getLayoutId(getContext(), LayoutUtils.getInstance().transGoldLayoutName(getContext(), "lelangf_dropdownlist_view")), this, true);
        editText =
            (TextView)layout.findViewById(ResourceUtil.getId(getContext(), "text"));
        imageView = (ImageView)layout.findViewById(ResourceUtil.getId(getContext(), "image"));
        imgClose =
            (ImageView)layout.findViewById(ResourceUtil.getId(getContext(), "delete_account"));
        lastLoginText = (TextView)layout.findViewById(ResourceUtil.getId(getContext(), "last_login_text"));
        
        // A click anywhere on the view toggles the list, based on whether popupWindow is currently
        // set.
        setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                if (popupWindow == null)
                {
                    showPopWindow();
                }
                else
                {
                    closePopWindow();
                }
            }
        });
    }
    
    /**
     * Stores the list even when null or empty, but only a non-empty list updates the header, from
     * its first entry.
     */
    public void setItemsData(List<SelectPhone> list)
    {
        dataList = list;
        
        if (list == null || list.isEmpty())
        {
            return;
        }
        
        TaldaLiaLog.d("dataList=" + dataList);
        this.editText.setText(list.get(0).getShow_name());
        imageView.setBackgroundResource(ShowUtils.getInstance().showImgId(getContext(), list.get(0).getUser_type()));
        imgClose.setBackgroundResource(ResourceUtil.getDrawableId(getContext(), LayoutUtils.getInstance().transGoldLayoutName(LeLanSDK.getInstance().getContext(), "lelangf_account_list_new")));
        // The cast requires the arrow icon's parent in the inflated layout to be a RelativeLayout;
        // 70 is in raw pixels, not dp.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imgClose.getLayoutParams();
        layoutParams.width = 70;
        layoutParams.height = 70;
        imgClose.setLayoutParams(layoutParams);
        lastLoginText.setText(ShowUtils.getInstance().showLastTimeDes(list.get(0).getLogin_time()));
    }
    
    /**
     * Matches by the name shown in the header and returns the first account with that name, or
     * null if none matches.
     */
    public SelectPhone getSelectPhone()
    {
        for (int i = 0; i < dataList.size(); i++)
        {
            if (editText.getText().toString().equals(dataList.get(i).getShow_name()))
            {
                return dataList.get(i);
            }
        }
        return null;
    }
}
