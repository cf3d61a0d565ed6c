/*
 * Base list adapter for RecyclerView. Subclasses supply a layout per view type and fill each row
 * from the item at its position. This class inflates rows, holds the item list, and forwards row
 * clicks and long-clicks to optional listeners with the row's current position.
 */
package com.ralsatec.global.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View v, int position);
    }

    public final Context context;
    public final LayoutInflater inflater;
    public OnItemClickListener clickListener;
    public OnItemLongClickListener longClickListener;
    public List<T> items;

    public RecyclerAdapter(Context context, List<T> items) {
        // The list is kept by reference, not copied, so later edits to it appear on the next bind
        // and need the usual notify calls; null becomes an empty list.
        this.items = items != null ? items : new ArrayList<>();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        bindItem(holder, position, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerViewHolder holder = new RecyclerViewHolder(
                inflater.inflate(getLayoutRes(viewType), parent, false));
        // Listeners are attached only when a holder is created, so a listener set after rows exist
        // reaches only rows created afterwards.
        if (clickListener != null)
            holder.itemView.setOnClickListener(v -> handleClick(holder, v));
        if (longClickListener != null)
            holder.itemView.setOnLongClickListener(v -> handleLongClick(holder, v));
        return holder;
    }

    private void handleClick(RecyclerViewHolder holder, View v) {
        // The position is read at click time, so it reflects moves since the row was bound.
        clickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
    }

    private boolean handleLongClick(RecyclerViewHolder holder, View v) {
        longClickListener.onItemLongClick(holder.itemView, holder.getLayoutPosition());
        // Returning true consumes the long press so it is not also delivered as a click.
        return true;
    }

    public abstract void bindItem(RecyclerViewHolder viewHolder, int position, T itemData);

    public abstract int getLayoutRes(int viewType);

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }
}
