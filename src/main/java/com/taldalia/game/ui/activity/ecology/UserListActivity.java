/*
 * Shows a searchable, paged role list in a vertical RecyclerView. initView binds the close button,
 * keyword field and query button, then loads the first page; the query button stores the keyword,
 * resets pageNum to 1 and reloads. initData fetches a page through AsynchronousOperationUtil and
 * appends it to datas, then on the UI thread builds or refreshes the UserAdapter and installs a
 * scroll listener that calls loadMoreData at the bottom. loadMoreData moves on only after full
 * pages, so paging stops at the first short or empty page.
 */
package com.taldalia.game.ui.activity.ecology;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldalia.game.bean.UserBean;
import com.taldalia.game.listener.GetRoleListInfoListener;
import com.taldalia.game.network.AsynchronousOperationUtil;
import com.taldalia.game.ui.activity.BaseActivity;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.view.UserAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 生态系统专用Activity
 * 角色列表
 */
public class UserListActivity extends BaseActivity {


    private static final String TAG = "UserListActivity";

    private Context mContext = this;
    private ImageView mCloseImg;
    private EditText mEdtQuery;
    private TextView mTvQuery;
    private RecyclerView recycleView;
    /**
     * Keyword sent with every request, load-more pages included; changed only by the query button.
     */
    private String textKeyWord = "";

    private int pageNum = 1;
    private int pageSize = 20;

    private List<UserBean.Data.ReturnList> datas;
    private UserAdapter mAdapter;

    // 初始化数据
    private void initData(final boolean isLoadMore) {
        // A first load or new search swaps in a new list, which sets apart any older request still
        // in flight.
        if (!isLoadMore){
            datas = new ArrayList<>();
        }
        // Keeps the list this request belongs to so its response can be matched against the
        // current one.
        final List<UserBean.Data.ReturnList> requestDatas = datas;
        AsynchronousOperationUtil.getRoleListInfo(this, textKeyWord, pageNum, pageSize, new GetRoleListInfoListener() {
            @Override
            public void getRoleListInfoFail(String msg) {
                // Undoes the load-more increment so the next bottom scroll asks for the same page
                // again.
                if (pageNum > 1){
                    pageNum = pageNum -1;
                }
            }

            @Override
            public void getRoleListInfoSuccess(final UserBean bean) {
                // Drops a response whose list was replaced by a newer search in the meantime, so
                // rows for an old keyword never enter the new list.
                if (requestDatas != datas) {
                    return;
                }
                if (bean.getData() != null){
                    // A first-page load goes on even with no rows, so a search with no matches
                    // still gets a new adapter over an empty list and the old rows disappear; an
                    // empty load-more page changes nothing and leaves pageNum raised, which stops
                    // loadMoreData.
                    if (!isLoadMore || bean.getData().getReturn_list()!=null && bean.getData().getReturn_list().size() > 0){
                        if (bean.getData().getReturn_list() != null) {
                            datas.addAll(bean.getData().getReturn_list());
                        }
                        // The adapter and scroll listener are changed on the UI thread only.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (pageNum == 1) {
                                    mAdapter = new UserAdapter(mContext, datas, ResourceUtil.getLayoutId(mContext, "lelangf_user_item"));
                                    recycleView.setAdapter(mAdapter);
                                } else {
                                    mAdapter.notifyDataSetChanged();
                                }

                                recycleView.clearOnScrollListeners();
                                recycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                    @Override
                                    public void onScrolled(@androidx.annotation.NonNull RecyclerView recyclerView, int dx, int dy) {
                                        super.onScrolled(recyclerView, dx, dy);
                                        if(!recyclerView.canScrollVertically(1)) { // 手指不能向上滑动了
                                            if (datas.size() > 0) {
                                                loadMoreData();
                                            }
                                        }
                                    }
                                });
                            }
                        });


                    }

                }
            }
        });
    }

    private void initView() {
        mCloseImg = findViewById(ResourceUtil.getId(mContext, "close_img"));
        mCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEdtQuery = (EditText) findViewById(ResourceUtil.getId(mContext, "edit_query"));
        mTvQuery =  findViewById(ResourceUtil.getId(mContext, "tv_query"));
        mTvQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textKeyWord = mEdtQuery.getText().toString();
                // Starting again at page 1 makes the success callback build a new adapter, not
                // refresh the old one.
                pageNum = 1;
                initData(false);
            }
        });

        recycleView = findViewById(ResourceUtil.getId(mContext, "recycleView"));
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(RecyclerView.VERTICAL);
        recycleView.setLayoutManager(manager);
        initData(false);
    }


    private void loadMoreData() {

        // With pageSize 20: 20 rows at pageNum 1 ask for page 2; 35 rows fail both checks and end
        // paging; while page 2 is pending, 20 < 40 blocks a second request.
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
        setContentView(ResourceUtil.getLayoutId(mContext, "lelangf_activity_user_list"));
        initView();
    }


}
