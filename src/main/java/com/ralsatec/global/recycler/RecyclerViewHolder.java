/*
 * Caches a row's child views by id so repeated lookups while rebinding skip findViewById.
 */
package com.ralsatec.global.recycler;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    public final SparseArray<View> views = new SparseArray<>();

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The cast is unchecked, so requesting the wrong view type throws ClassCastException at the
     * caller. An id that is not found stores null and is searched again on the next call.
     */
    @SuppressWarnings("unchecked")
    public final <T extends View> T getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public ImageView getImageView(int id) {
        return (ImageView) findView(id);
    }

    public TextView getTextView(int id) {
        return (TextView) findView(id);
    }

    public View findView(int id){
        return getView(id);
    }

}
