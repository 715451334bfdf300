/*
 * Binds a list of items of type T to RecyclerView rows that all share one layout resource. Each
 * holder's row is inflated from layoutId, and subclasses fill a recycled holder with its item
 * through bindData.
 */
package com.taldalia.game.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseRecyclerViewAdapter <T> extends RecyclerView.Adapter<BaseViewHolder> {

    private Context context;
    /**
     * Held by reference as passed, so a caller that changes the list must notify the adapter
     * itself.
     */
    private List<T> datas;
    private int layoutId;
    private LayoutInflater inflater;

    public BaseRecyclerViewAdapter(Context mContext, List<T> mDatas, int mLayoutId) {
        this.context = mContext;
        this.datas = mDatas;
        this.layoutId = mLayoutId;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView never asks to bind a row from it.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, int position) {
        T data = datas.get(position);
        bindData(viewHolder, data, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing false as attachToRoot lets RecyclerView attach the row itself, while the parent
        // still supplies the layout params.
        return new BaseViewHolder(inflater.inflate(layoutId, viewGroup, false));
    }
    /**
     * Called on each bind with the item read from datas at the same position.
     */
    public abstract void bindData(BaseViewHolder baseViewHolder, T t, int position);
}
