/*
 * Shows the report's filter fields as checkbox rows with a single selection, using the same scheme
 * as the field list adapter and its listener type. The constructor marks position 0 as selected in
 * a position-keyed map. Binding reads that map to set the check mark and colour. A tap resets the
 * map, selects the tapped row, notifies the listener and refreshes every row.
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

public class ReportConfigDateAdapter extends BaseRecyclerViewAdapter<ReportBean.Data.FilterFieldList> {

    private Context context;
    /**
     * Keys are the positions 0 to list size minus one. The click handler clears entries by
     * counting up to the map's size, so the keys must stay contiguous from zero.
     */
    public Map<Integer,Boolean> maps=new HashMap<>();
    public ReportConfigDataAdapter.OnItemClickListner onItemClickListner;

    public ReportConfigDateAdapter(Context context, List<ReportBean.Data.FilterFieldList> dataList, int resourceId) {
        super(context, dataList, resourceId);
        this.context=context;
        // Starts with the first filter selected; with two filters the map is {0=true, 1=false}.
        // With no filters the map stays empty.
        if(dataList.size()>0){
            for (int i=0;i<dataList.size();i++){
               if(i==0){
                   maps.put(i,true);
               }else{
                   maps.put(i,false);
               }
           }
       }
    }

    public void setOnItemClickListner( ReportConfigDataAdapter.OnItemClickListner onItemClickListner){
        this.onItemClickListner=onItemClickListner;
    }

    @Override
    public void bindData(BaseViewHolder holder, ReportBean.Data.FilterFieldList entity, int position) {
        if(context!=null){
            CheckBox tvShow=holder.getView(ResourceUtil.getId(context, "tv_show"));
            tvShow.setText(entity.getFilter_field_name());
            // A position absent from the map counts as unselected rather than throwing.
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
                    // Clearing all entries first keeps exactly the tapped row selected after the
                    // update.
                    for(int k=0;k<maps.size();k++){
                        maps.put(k,false);
                    }
                    maps.put(position,true);
                    if(onItemClickListner!=null){
                        onItemClickListner.onItemClickListner(view, position);
                    }
                    // Rebinds all rows so the row that lost its selection is redrawn unchecked
                    // with the main text colour.
                    notifyDataSetChanged();
                }
            });
        }
    }

    public interface OnItemClickListner {
        void onItemClickListner(View v, int position);
    }
}
