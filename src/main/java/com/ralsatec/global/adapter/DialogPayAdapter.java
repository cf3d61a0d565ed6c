/*
 * Supplies a list or grid with one row per PayChannel, showing only its channelName, and
 * highlights the row at selectedIndex by changing its text and border colors. Callers change the
 * selection through setSelectedIndex, which rebinds the visible rows. getView reuses inflated rows
 * through a holder stored in the view tag.
 */
package com.ralsatec.global.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsatec.global.R;
import com.ralsatec.global.internal.widget.CornerBackgroundHelper;
import com.ralsatec.global.third.pay.PayChannel;
import com.ralsatec.global.utils.ResUtils;
import com.ralsatec.global.widget.roundview.RoundLinearLayout;

import java.util.List;

public class DialogPayAdapter extends BaseAdapter {

    public Context context;
    public List<PayChannel> channels;

    public DialogPayAdapter(Context context, List<PayChannel> channels, int columns) {
        super();
        this.context = context;
        this.channels = channels;
    }

    /**
     * -1 matches no position, so at first no row is highlighted; a value past the end also
     * highlights nothing.
     */
    public int selectedIndex = -1;

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the host view asks for no rows.
        return channels == null ? 0 : channels.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions and a null list yield null instead of throwing.
        if (channels != null && position >= 0 && position < channels.size()) {
            return channels.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Without a list there is nothing to bind, and the recycled view, possibly null, is
        // returned as it is.
        if (channels == null) return convertView;
        DialogChannelViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, ResUtils.id(context, R.layout.hg_sdk_layout_paylist_dialog_item), null);
            holder = new DialogChannelViewHolder();
            holder.root = convertView.findViewById(ResUtils.id(context, R.id.root));
            holder.nameView = convertView.findViewById(ResUtils.id(context, R.id.name));
            convertView.setTag(holder);
        } else {
            // Recycled rows carry the holder set when they were first inflated, which skips the
            // findViewById lookups.
            holder = (DialogChannelViewHolder) convertView.getTag();
        }

        PayChannel channel = (PayChannel) getItem(position);
        holder.nameView.setText(channel.channelName);

        // The border color is set on the round layout's background helper rather than on the view.
        // Both branches set both colors, so a recycled row never keeps the previous row's
        // highlight.
        CornerBackgroundHelper delegate = holder.root.getDelegate();
        if (position == selectedIndex) {
            holder.nameView.setTextColor(Color.parseColor("#fff33a48"));
            delegate.setStrokeColor(Color.parseColor("#fff33a48"));
        } else {
            holder.nameView.setTextColor(Color.parseColor("#ff393d40"));
            delegate.setStrokeColor(Color.parseColor("#ffe3e3e3"));
        }

        return convertView;
    }

    public class DialogChannelViewHolder {
        public RoundLinearLayout root;
        public TextView nameView;
    }

}
