/*
 * Binds one row per dated entry, showing the date and up to two "switch to N o'clock" buttons
 * built from that entry's back list. A tap on either button builds a JSON payload from four
 * values: the server id, the chosen item's timestamp, the logged-in account id and the role id. It
 * hands the payload, with the hosting Activity, to EcologyUtils.ecologyLogin. The server id and
 * role id come from the constructor and are shared by every row, and the context must be an
 * Activity because the click handlers cast it.
 */
package com.taldalia.game.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.TimeBean;
import com.taldalia.game.ui.activity.ecology.EcologyUtils;
import com.taldalia.game.utils.ResourceUtil;

import java.util.List;

import org.json.JSONObject;

public class TimeAdapter extends BaseRecyclerViewAdapter<TimeBean.Data.ReturnList> {

    /**
     * Used both for view id lookups by name and as the Activity passed on a tap; when it is null,
     * bindData leaves the row untouched.
     */
    private Context context;
    /**
     * Fixed for the adapter's lifetime; uId is sent under the JSON key "rid", not "uID".
     */
    private String srvId, uId;

    public TimeAdapter(Context context, List<TimeBean.Data.ReturnList> datas, int layoutResId, String uId, String srvId) {
        super(context, datas, layoutResId);
        this.context = context;
        this.uId = uId;
        this.srvId = srvId;
    }

    @Override
    public void bindData(BaseViewHolder holder, final TimeBean.Data.ReturnList returnList, int position) {
        if (context != null) {

            TextView timeText = holder.getView(ResourceUtil.getId(context, "tv_time"));
            TextView lossTime = holder.getView(ResourceUtil.getId(context, "tv_query_one"));
            TextView lossMoney = holder.getView(ResourceUtil.getId(context, "tv_query_two"));

            timeText.setText(returnList.getBack_date());
            final List<TimeBean.Data.ReturnList.BackList> lists = returnList.getBack_list();

            // Only the first two items are ever shown. With one item, the second button is
            // INVISIBLE so it still keeps its space; with none, both are GONE and collapse.
            if (lists.size() > 1) {
                lossTime.setVisibility(View.VISIBLE);
                lossMoney.setVisibility(View.VISIBLE);
                // For an item whose hour is 9, the label reads "切换到9点".
                lossTime.setText("切换到" + lists.get(0).getHour() + "点");
                lossMoney.setText("切换到" + lists.get(1).getHour() + "点");
            } else if (lists.size() == 1) {
                lossTime.setVisibility(View.VISIBLE);
                lossTime.setText("切换到" + lists.get(0).getHour() + "点");
                lossMoney.setVisibility(View.INVISIBLE);
            } else {
                lossTime.setVisibility(View.GONE);
                lossMoney.setVisibility(View.GONE);
            }

            // The listener captures this row's list, so each rebind replaces it with one that
            // reads the newly bound entry.
            lossTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        JSONObject json = new JSONObject();
                        json.put("srv_id", srvId);
                        // Index 0 matches the hour shown on this button's label.
                        json.put("date_time", lists.get(0).getBack_timestamp());
                        // The account id is read at tap time from the SDK's current login data,
                        // not at bind time.
                        json.put("uID", LeLanSDK.getInstance().getLoginData().getData().getAccount_id());
                        json.put("rid", uId);
                        // If any step above throws, the catch drops the exception and no login
                        // call is made.
                        EcologyUtils.getInstance().ecologyLogin((Activity) context, json.toString());
                    } catch (Exception e) {
                    }
                }
            });

            lossMoney.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        JSONObject json = new JSONObject();
                        json.put("srv_id", srvId);
                        // Index 1 matches this button's label, which is only set when the list has
                        // at least two items.
                        json.put("date_time", lists.get(1).getBack_timestamp());
                        json.put("uID", LeLanSDK.getInstance().getLoginData().getData().getAccount_id());
                        json.put("rid", uId);
                        EcologyUtils.getInstance().ecologyLogin((Activity) context, json.toString());
                    } catch (Exception e) {
                    }
                }
            });
        }

    }
}
