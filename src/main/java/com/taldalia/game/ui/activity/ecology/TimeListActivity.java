/*
 * Shows one server's open time above a paged, vertical list of time entries. initView binds the
 * views and starts the first load. initData reads srv_id and uId from the launching intent,
 * fetches one page through AsynchronousOperationUtil and appends it to datas, which the
 * TimeAdapter shows. A scroll to the bottom calls loadMoreData, which moves pageNum on only after
 * full pages, so pageNum and datas are shared between the view code and the network callbacks.
 */
package com.taldalia.game.ui.activity.ecology;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldalia.game.bean.TimeBean;
import com.taldalia.game.listener.GetTimeListInfoListener;
import com.taldalia.game.network.AsynchronousOperationUtil;
import com.taldalia.game.ui.activity.BaseActivity;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.view.TimeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 生态系统专用Activity
 * 开服时间列表
 */
public class TimeListActivity extends BaseActivity {


    private static final String TAG = "TimeListActivity";

    private Context mContext = this;
    private ImageView imgClose;
    private TextView mTvOpenAt;
    private RecyclerView recycleView;

    /**
     * Page index sent with each request, starting at 1; raised by loadMoreData before a request
     * and lowered again if that request fails.
     */
    private int pageNum = 1;
    private int pageSize = 10;

    private List<TimeBean.Data.ReturnList> datas;
    private TimeAdapter mAdapter;

    private String srv_id = "";
    private String uId = "";

    // 初始化数据
    private void initData(final boolean isLoadMore) {
        // The extras are read again on every call, so a load-more uses the same srv_id and uId; if
        // either is missing or empty, no request is sent and only a toast is shown.
        if (getIntent() != null) {
            srv_id = getIntent().getStringExtra("srv_id");
            uId = getIntent().getStringExtra("uId");
        }
        if (!TextUtils.isEmpty(srv_id) && !TextUtils.isEmpty(uId)) {
            if (!isLoadMore) {
                datas = new ArrayList<>();
            }
            AsynchronousOperationUtil.getTimeListInfo(this, pageNum, pageSize, srv_id, new GetTimeListInfoListener() {
                @Override
                public void getTimeListInfoFail(String msg) {
                    // Undoes the increment from loadMoreData so the next bottom scroll retries the
                    // same page, e.g. a failed page 2 sets pageNum back to 1, and 10 rows then
                    // pass the size check again.
                    if (pageNum > 1){
                        pageNum = pageNum -1;
                    }
                }

                @Override
                public void getTimeListInfoSuccess(final TimeBean bean) {
                    if (bean.getData() != null){

                        mTvOpenAt.setText("开服时间:" + bean.getData().getOpen_at());
                        // An empty page appends nothing but leaves pageNum raised, so the size
                        // check in loadMoreData stops further requests; on page 1 no adapter is
                        // created.
                        if (bean.getData().getReturn_list() != null && bean.getData().getReturn_list().size() > 0) {
                            datas.addAll(bean.getData().getReturn_list());

                            // Page 1 builds the adapter over datas; later pages only refresh,
                            // since the adapter holds that same list.
                            if (pageNum == 1) {
                                mAdapter = new TimeAdapter(mContext, datas, ResourceUtil.getLayoutId(mContext, "lelangf_time_item"), uId, srv_id);
                                recycleView.setAdapter(mAdapter);
                            } else {
                                mAdapter.notifyDataSetChanged();
                            }

                            // This runs after every successful page, so clearing first keeps a
                            // single listener.
                            recycleView.clearOnScrollListeners();
                            recycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                @Override
                                public void onScrolled(@androidx.annotation.NonNull RecyclerView recyclerView, int dx, int dy) {
                                    super.onScrolled(recyclerView, dx, dy);
                                    if (!recyclerView.canScrollVertically(1)) { // 手指不能向上滑动了
                                        if (datas.size() > 0) {
                                            loadMoreData();
                                        }
                                    }
                                }
                            });
                        }
                    }

                }
            });
        }else {
            ToastUtil.showInfo(this,"请传入srv_id和uId参数...");
        }
    }

    private void initView() {
        mTvOpenAt = findViewById(ResourceUtil.getId(mContext, "open_at"));
        imgClose = findViewById(ResourceUtil.getId(mContext, "close_img"));
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recycleView = findViewById(ResourceUtil.getId(mContext, "recycleView"));
        initData(false);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(RecyclerView.VERTICAL);
        recycleView.setLayoutManager(manager);
    }


    private void loadMoreData() {

        // Requests the next page only when every page so far came back full: with pageSize 10 and
        // pageNum 1, 10 rows pass both checks and page 2 is asked for, while 7 rows stop paging;
        // during that request pageNum is already 2, so another scroll sees 10 < 20 and sends no
        // duplicate.
        if (datas.size() >= pageNum * pageSize) {
            if (datas.size() % pageSize == 0) {
                pageNum++;
                initData(true);
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(mContext, "lelangf_activity_time_list"));
        initView();
    }


}
