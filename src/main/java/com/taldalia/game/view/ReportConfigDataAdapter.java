/*
 * Shows a list of report child fields as checkbox rows and allows a single selected row. The
 * constructor seeds the selection map with position 0 selected. bindData then uses that map to set
 * each row's checked state and text colour. A tap clears the map, marks the tapped position,
 * reports it to the registered listener and redraws the whole list.
 */
package com.taldalia.game.view;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.taldalia.game.bean.ReportBean;
import com.taldalia.game.utils.ResourceUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportConfigDataAdapter extends BaseRecyclerViewAdapter<ReportBean.Data.FieldList.Child> {

    private Context context;
    /**
     * Selection state keyed by adapter position; the keys run from 0 to list size minus one, which
     * the reset loop in the click handler depends on to reach every entry.
     */
    public Map<Integer,Boolean> maps=new HashMap<>();
    public OnItemClickListner onItemClickListner;
    public interface OnItemClickListner {
        void onItemClickListner(View v, int position);
    }
    public void setOnItemClickListner(OnItemClickListner onItemClickListner){
        this.onItemClickListner=onItemClickListner;
    }
    public ReportConfigDataAdapter(Context context, List<ReportBean.Data.FieldList.Child> dataList, int resourceId) {
        super(context, dataList, resourceId);
        this.context=context;
        if(dataList.size()>0){
            for (int i=0;i<dataList.size();i++){
                // The first row starts selected: for three items the map becomes {0=true, 1=false,
                // 2=false}. An empty list leaves the map empty, so no row is checked.
                if(i==0){
                    maps.put(i,true);
                }else{
                    maps.put(i,false);
                }
            }
        }
    }

    @Override
    public void bindData(BaseViewHolder holder, ReportBean.Data.FieldList.Child entity, int position) {
        if(context!=null){
            CheckBox tvShow=holder.getView(ResourceUtil.getId(context, "tv_show"));
            tvShow.setText(entity.getField_name());
            // Comparing with Boolean.TRUE treats a missing key as unselected instead of failing
            // when a null is unboxed.
            if(Boolean.TRUE.equals(maps.get(position))){
                tvShow.setChecked(true);
                tvShow.setTextColor(context.getResources().getColorStateList(ResourceUtil.getColorId(context, "lelangf_blue_text")));
            }else{
                tvShow.setChecked(false);
                tvShow.setTextColor(context.getResources().getColorStateList(ResourceUtil.getColorId(context, "lelangf_main_text")));
            }
            tvShow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Every entry is cleared before the tapped one is set, so only one row stays
                    // checked.
                    for(int k=0;k<maps.size();k++){
                        maps.put(k,false);
                    }
                    maps.put(position,true);
                    if(onItemClickListner!=null){
                        onItemClickListner.onItemClickListner(view, position);
                    }
                    // A full refresh is needed because the previously checked row must also be
                    // rebound to drop its check mark and blue colour.
                    notifyDataSetChanged();
                }
            });
        }
    }
}
