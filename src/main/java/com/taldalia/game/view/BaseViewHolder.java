/*
 * Row holder that caches child views by id, so repeated binds of a recycled row skip findViewById.
 */
package com.taldalia.game.view;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Keyed by view id; SparseArray keeps int keys without boxing.
     */
    private SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public View getRootView(){
        return itemView;
    }

    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        // A lookup that finds nothing stores null, so the search repeats on the next call for that
        // id.
        if (null == view) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked: if the caller's expected type does not match the real view, the
        // ClassCastException surfaces where the result is used.
        return (T) view;
    }
}
