/*
 * Binds one row per role, showing name, role id, power, level, money and loss day as text, and
 * wires two buttons that open other screens for that role. The analysis button starts
 * AnalysisActivity with the server id and role id. The login button starts TimeListActivity with
 * the server id and the role id under the key "uId", so the two screens receive the same role
 * under different extra names.
 */
package com.taldalia.game.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.taldalia.game.bean.UserBean;
import com.taldalia.game.ui.activity.ecology.AnalysisActivity;
import com.taldalia.game.ui.activity.ecology.TimeListActivity;
import com.taldalia.game.utils.ResourceUtil;

import java.util.List;

public class UserAdapter extends BaseRecyclerViewAdapter<UserBean.Data.ReturnList> {

    /**
     * Used for view id lookups and to start activities; rows are left unbound when it is null.
     */
    private Context context;

    public UserAdapter(Context context, List<UserBean.Data.ReturnList> datas, int layoutResId) {
        super(context, datas, layoutResId);
        this.context = context;
    }

    @Override
    public void bindData(BaseViewHolder holder, final UserBean.Data.ReturnList data, int position) {
        if (context != null) {
            TextView roleName = holder.getView(ResourceUtil.getId(context, "tv_roleName"));
            TextView roleId = holder.getView(ResourceUtil.getId(context, "tv_roleId"));
            TextView score = holder.getView(ResourceUtil.getId(context, "tv_power"));
            TextView grade = holder.getView(ResourceUtil.getId(context, "tv_roleLevel"));
            TextView amount = holder.getView(ResourceUtil.getId(context, "tv_charge"));
            TextView sortTime = holder.getView(ResourceUtil.getId(context, "tv_lossTime"));
            TextView loss = holder.getView(ResourceUtil.getId(context, "tv_analysis"));
            TextView login = holder.getView(ResourceUtil.getId(context, "tv_login"));

            roleName.setText(data.getName());
            // Concatenating with "" turns the value into a String, so setText never gets a bare
            // int, which TextView would read as a resource id.
            roleId.setText(data.getRid() + "");
            score.setText(data.getPower() + "");
            grade.setText(data.getLev() + "");
            amount.setText(data.getMoney() + "");
            sortTime.setText(data.getLoss_day() + "");

            loss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AnalysisActivity.class);
                    // Both extras here are converted to String before being put.
                    intent.putExtra("srv_id", data.getSrv_id() + "");
                    intent.putExtra("rid", data.getRid() + "");
                    context.startActivity(intent);
                }
            });

            login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, TimeListActivity.class);
                    // The server id is put without conversion, so its extra type follows
                    // getSrv_id's return type, unlike the String put for AnalysisActivity.
                    intent.putExtra("srv_id", data.getSrv_id());
                    intent.putExtra("uId", data.getRid() + "");
                    context.startActivity(intent);
                }
            });
        }
    }
}
