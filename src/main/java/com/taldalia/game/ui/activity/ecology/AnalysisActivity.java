/*
 * Shows a report analysis screen for one role: it reads rid and srv_id from the launching intent,
 * fetches the report configuration, and builds one tab per field group, a grid of fields for the
 * selected tab and a grid of date filters. Selecting a tab, a field or a date calls
 * initAnalysisData with the current field and date, which fetches the analysis, fills the role
 * info text views and draws a line chart. dataPosition and datePosition hold the current choice
 * across these listeners and are reset to 0 whenever they fall outside the current list. The role
 * operation text opens TimeListActivity for the same ids.
 */
package com.taldalia.game.ui.activity.ecology;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.taldalia.game.bean.ReportAnalysisBean;
import com.taldalia.game.bean.ReportBean;
import com.taldalia.game.listener.GetReportAnalysisListener;
import com.taldalia.game.listener.GetReportConfigListener;
import com.taldalia.game.network.AsynchronousOperationUtil;
import com.taldalia.game.ui.activity.BaseActivity;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.view.ReportConfigDataAdapter;
import com.taldalia.game.view.ReportConfigDateAdapter;
import com.taldalia.game.view.lineChartView.StockPriceView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class AnalysisActivity extends BaseActivity {


    /**
     * X and Y axis points handed to stockPriceView; cleared and refilled on each analysis response
     * that has a non-empty return list.
     */
    private final List<StockPriceView.XValue> mXValue1 = new ArrayList<>();
    private final List<StockPriceView.YValue> mYValue1 = new ArrayList<>();
    private Context mContext = this;
    private static final String TAG = "TimeListActivity";
    private TextView tvTitle;
    private TextView mTvRoleName;
    private TextView mTvRoleID;
    private TextView mTvRolePower;
    private TextView mTvRoleCharge;
    private TextView mTvRoleOperation;
    private TabLayout tabLayout;
    private RecyclerView recycleView;
    private RecyclerView dateRecyclerView;
    private ReportConfigDataAdapter mAdapter;
    private ReportConfigDateAdapter mDateAdapter;
    private StockPriceView stockPriceView;
    private ImageView mCloseImg;
    private String srv_id;
    private String rid;
    /**
     * Date filters from the config response, filled once in initData; the date grid adapter is
     * built over this same list.
     */
    private List<ReportBean.Data.FilterFieldList> dates;
    /**
     * Fields of the selected tab; cleared and refilled on each tab selection, and the field
     * adapter is created over this same list.
     */
    private List<ReportBean.Data.FieldList.Child> datas;
    /**
     * Index into datas of the selected field, kept when switching tabs unless the new tab has too
     * few fields.
     */
    private int dataPosition;
    private int datePosition;

    /**
     * Fetches the report config for rid and wires the tabs and both grids from it. Nothing happens
     * on failure, or when the response has no field groups or no date filters, so the screen stays
     * empty.
     */
    private void initData() {
        datas = new ArrayList<>();
        dates = new ArrayList<>();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("rid", rid);
        AsynchronousOperationUtil.getReportConfig(this, hashMap, new GetReportConfigListener() {
            @Override
            public void getReportConfigSuccess(ReportBean body) {
                // Both lists must be non-empty before anything is built, so dates always has at
                // least one entry below and dates.get(0) is valid.
                if (body.getData() != null && body.getData().getField_list() != null && body.getData().getField_list().size() > 0 && body.getData().getFilter_field_list().size() > 0) {
                    List<ReportBean.Data.FieldList> fieldLists = new ArrayList<>();
                    // Copied into a local list that the tab listener keeps, so a tab position maps
                    // to the entry at the same index.
                    fieldLists.addAll(body.getData().getField_list());
                    for (int i = 0; i < fieldLists.size(); i++) {
                        tabLayout.addTab(tabLayout.newTab()
                                .setText(fieldLists.get(i).getField_name()));
                    }
                    dates.addAll(body.getData().getFilter_field_list());
                    mDateAdapter = new ReportConfigDateAdapter(mContext, dates, ResourceUtil.getLayoutId(mContext, "lelangf_tv_item"));
                    // The grid is horizontal, so the span count is the number of rows:
                    // dates.size() divided by 4, rounded up, spreads the items over about four
                    // columns. For 10 dates, 10 % 4 is 2, so numspan is 10 / 4 + 1 = 3 rows.
                    int numspan = 1;
                    if (dates.size() % 4 == 0) {
                        numspan = dates.size() / 4;
                    } else {
                        numspan = dates.size() / 4 + 1;
                    }
                    GridLayoutManager layoutManager = new GridLayoutManager(AnalysisActivity.this, numspan);
                    layoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
                    dateRecyclerView.setLayoutManager(layoutManager);
                    dateRecyclerView.setAdapter(mDateAdapter);
                    mDateAdapter.setOnItemClickListner(new ReportConfigDataAdapter.OnItemClickListner() {
                        @Override
                        public void onItemClickListner(View view, int pos) {
                            // When a date is clicked, a stale field index is reset to 0 before the
                            // request; with no fields loaded, only the new date index is
                            // remembered.
                            if (datas != null && datas.size() <= dataPosition) {
                                dataPosition = 0;
                            }
                            datePosition = pos;
                            if (datas.size() > 0) {
                                initAnalysisData(datas.get(dataPosition), dates.get(datePosition));
                            }
                        }
                    });
                    // Registered after the tabs were added, so the automatic selection of the
                    // first tab during addTab never reached it; the select calls below trigger it
                    // instead.
                    tabLayout.setOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {
                            int position = tab.getPosition();
                            ReportBean.Data.FieldList fieldList = fieldLists.get(position);
                            datas.clear();
                            // Refilling datas rather than replacing it keeps the list the click
                            // listeners read in step with the new adapter.
                            datas.addAll(fieldLists.get(position).getChild());
                            mAdapter = new ReportConfigDataAdapter(mContext, datas, ResourceUtil.getLayoutId(mContext, "lelangf_tv_item"));
                            int numspan = 1;
                            if (datas.size() % 4 == 0) {
                                // Same rows-by-four rule as the date grid; Math.max keeps the span
                                // count at least 1 when the tab has no fields, since
                                // GridLayoutManager rejects a span count below 1.
                                numspan = Math.max(1, datas.size() / 4);
                            } else {
                                numspan = datas.size() / 4 + 1;
                            }
                            GridLayoutManager layoutManager = new GridLayoutManager(AnalysisActivity.this, numspan);
                            layoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
                            recycleView.setLayoutManager(layoutManager);
                            recycleView.setAdapter(mAdapter);

                            // Both indexes are clamped so the request below uses valid entries;
                            // with 3 fields and dataPosition 5 left from another tab, the first
                            // field is used.
                            if (dates != null && dates.size() <= datePosition) {
                                datePosition = 0;
                            }
                            if (datas != null && datas.size() <= dataPosition) {
                                dataPosition = 0;
                            }
                            if (datas.size() > 0) {
                                // The title is the selected field name followed by the word for
                                // analysis.
                                tvTitle.setText(datas.get(dataPosition).getField_name() + "分析");
                                initAnalysisData(datas.get(dataPosition), dates.get(datePosition));
                            }


                            // A field click updates the title and dataPosition, then requests the
                            // analysis for that field and the current date.
                            mAdapter.setOnItemClickListner(new ReportConfigDataAdapter.OnItemClickListner() {
                                @Override
                                public void onItemClickListner(View view, int pos) {
                                    if (dates != null && dates.size() <= datePosition) {
                                        datePosition = 0;
                                    }
                                    tvTitle.setText(datas.get(pos).getField_name() + "分析");
                                    dataPosition = pos;
                                    initAnalysisData(datas.get(dataPosition), dates.get(datePosition));
                                }
                            });
                        }

                        @Override
                        public void onTabUnselected(TabLayout.Tab tab) {

                        }

                        @Override
                        public void onTabReselected(TabLayout.Tab tab) {
                            // Reselecting loads the tab again only if no fields are loaded yet,
                            // such as when the only tab was already selected before the listener
                            // was set.
                            if (datas.isEmpty()) {
                                onTabSelected(tab);
                            }
                        }
                    });
                    // Selecting the second tab and then the first makes the first tab's selection
                    // a real change, so onTabSelected runs for it; with a single tab, select() is
                    // a reselect and onTabReselected loads it because datas is still empty.
                    if (tabLayout.getTabAt(1) != null) {
                        tabLayout.getTabAt(1).select();
                    }
                    if (tabLayout.getTabAt(0) != null) {
                        tabLayout.getTabAt(0).select();
                    }


                    // Requests the first field against the first date once more after the tab
                    // selection has run.
                    if (datas.size() > 0 && dates.size() > 0)
                        initAnalysisData(datas.get(0), dates.get(0));

                }
            }

            @Override
            public void getReportConfgFail(String msg) {

            }
        });

    }

    /**
     * Reads rid and srv_id from the intent and returns before any view lookup or request if either
     * is missing, leaving the layout without listeners or data.
     */
    private void initView() {
        if (getIntent() != null) {
            rid = getIntent().getStringExtra("rid");
            srv_id = getIntent().getStringExtra("srv_id");
        }
        if (TextUtils.isEmpty(rid) || TextUtils.isEmpty(srv_id)) {
            return;
        }
        tvTitle = findViewById(ResourceUtil.getId(mContext, "tv_title"));
        mTvRoleName = findViewById(ResourceUtil.getId(mContext, "tv_role_name"));
        mTvRoleID = findViewById(ResourceUtil.getId(mContext, "tv_role_id"));
        mTvRolePower = findViewById(ResourceUtil.getId(mContext, "tv_role_power"));
        mTvRoleCharge = findViewById(ResourceUtil.getId(mContext, "tv_role_charge"));
        mTvRoleOperation = findViewById(ResourceUtil.getId(mContext, "tv_role_operation"));
        tabLayout = findViewById(ResourceUtil.getId(mContext, "tablayout"));
        mCloseImg = findViewById(ResourceUtil.getId(mContext, "close_img"));

        mCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Passes rid to TimeListActivity under the key uId.
        mTvRoleOperation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AnalysisActivity.this, TimeListActivity.class);
                intent.putExtra("srv_id", srv_id);
                intent.putExtra("uId", rid);
                startActivity(intent);
            }
        });


        recycleView = findViewById(ResourceUtil.getId(mContext, "data_recycleView"));

        // The config request is asynchronous; its callback uses dateRecyclerView and, through
        // initAnalysisData, stockPriceView, which are assigned right after this call.
        initData();
        dateRecyclerView = findViewById(ResourceUtil.getId(mContext, "date_recycleView"));
        stockPriceView = findViewById(ResourceUtil.getId(this, "stock_price"));

    }

    /**
     * Requests the analysis for one field and one date filter, sending rid, srv_id, the filter key
     * and value and the field key. On success it shows the role info and, when the return list has
     * points, redraws the chart; failures are ignored and the previous display stays.
     */
    public void initAnalysisData(ReportBean.Data.FieldList.Child child, ReportBean.Data.FilterFieldList filterFieldList) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("rid", rid);

        hashMap.put("srv_id", srv_id);

        hashMap.put("filter_field_key", filterFieldList.getFilter_field_key());
        hashMap.put("filter_field_val", filterFieldList.getFilter_field_val());
        hashMap.put("field_key", child.getField_key());


        AsynchronousOperationUtil.getReportAnalysis(this, hashMap, new GetReportAnalysisListener() {
            @Override
            public void getReportAnalysisSuccess(ReportAnalysisBean body) {
                if (body.getData() != null && body.getData().getRole_info() != null) {

                    ReportAnalysisBean.Data.RoleInfo role_info = body.getData().getRole_info();
                    // Concatenating with an empty string turns each value into text, so a null
                    // object value shows as the text null rather than throwing.
                    mTvRoleID.setText(role_info.getRid() + "");
                    mTvRoleName.setText(role_info.getName() + "");

                    mTvRolePower.setText(role_info.getPower() + "");
                    mTvRoleCharge.setText(role_info.getMoney() + "");
                }
                if (body.getData() != null && body.getData().getReturn_list() != null && body.getData().getReturn_list().size() > 0) {
                    mXValue1.clear();
                    mYValue1.clear();

                    // temp is sorted only so its last element is the largest value.
                    int temp[] = new int[body.getData().getReturn_list().size()];
                    for (int i = 0; i < body.getData().getReturn_list().size(); i++) {
                        ReportAnalysisBean.Data.ReturnList returnList = body.getData().getReturn_list().get(i);
                        mXValue1.add(new StockPriceView.XValue(returnList.getOpen_day() + "", returnList.getVal() + ""));
                        temp[i] = returnList.getVal();

                    }
                    Arrays.sort(temp);

                    // Y axis scale is derived from the largest value
                    int num = temp[temp.length - 1];

                    // An all-zero series would give labels that are all 0, so the scale falls back
                    // to 4, giving labels 0, 1, 2, 3, 4, 5.
                    if (num == 0) {
                        num = 4;
                    }
                    // Six labels in steps of a quarter of the maximum, using integer division: for
                    // a maximum of 100 they read 0, 25, 50, 75, 100, 125, while for 10 they read
                    // 0, 2, 5, 6, 10, 10.
                    mYValue1.add(new StockPriceView.YValue(0, "0"));
                    mYValue1.add(new StockPriceView.YValue(1, num / 4 + ""));
                    mYValue1.add(new StockPriceView.YValue(2, num / 2 + ""));
                    mYValue1.add(new StockPriceView.YValue(3, num / 4 * 3 + ""));
                    mYValue1.add(new StockPriceView.YValue(4, num + ""));
                    mYValue1.add(new StockPriceView.YValue(5, num / 4 * 5 + ""));

                    stockPriceView.setValue(mXValue1, mYValue1);
                }
            }

            @Override
            public void getReportAnalysisFail(String message) {

            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is looked up by name through ResourceUtil, and must be set before initView
        // finds its views.
        setContentView(ResourceUtil.getLayoutId(mContext, "lelangf_activity_analysis"));
        initView();
    }


}
