/*
 * Binds pay channels into a one- or two-column grid, with a logo, a name, a check icon and
 * dividers drawn per cell. The selection lives in selectedIndex: setSelectedIndex redraws, and
 * getSelectedChannel returns the chosen PayChannel only while the index still lies inside the
 * list. Divider visibility is worked out from position, count and columns, so grid lines appear
 * only between cells.
 */
package com.ralsatec.global.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsatec.global.R;
import com.ralsatec.global.third.pay.PayChannel;
import com.ralsatec.global.third.pay.PayTypeHelper;
import com.ralsatec.global.utils.ResUtils;

import java.util.List;

public class PayChannelAdapter extends BaseAdapter {

    public Context context;
    public List<PayChannel> channels;

    /**
     * Only the value 2 changes the layout; any other value is treated as a single column.
     */
    public int columns;

    public PayChannelAdapter(Context context, List<PayChannel> channels, int columns) {
        super();
        this.context = context;
        this.channels = channels;
        this.columns = columns;
    }

    public int selectedIndex = -1;

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        notifyDataSetChanged();
    }

    /**
     * Returns -1 for a negative index, a null list or an index past the end. For example,
     * selectedIndex 3 with two channels gives -1, so a stale selection left after the list shrinks
     * is ignored.
     */
    public final int getValidSelection() {
        if (selectedIndex < 0) {
            return -1;
        }
        if (channels == null) {
            return -1;
        }
        if (selectedIndex >= channels.size()) {
            return -1;
        }
        return selectedIndex;
    }

    /**
     * Null means there is no valid choice, so callers must check before using the channel.
     */
    public PayChannel getSelectedChannel() {
        int i = getValidSelection();
        if (i == -1) {
            return null;
        } else {
            return channels.get(i);
        }
    }

    @Override
    public int getCount() {
        return channels == null ? 0 : channels.size();
    }

    @Override
    public Object getItem(int position) {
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
        if (channels == null) {
            return convertView;
        }
        PayChannelViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, ResUtils.id(context, R.layout.hg_sdk_layout_paylist_item), null);
            holder = new PayChannelViewHolder();
            holder.logo = convertView.findViewById(ResUtils.id(context, R.id.logo));
            holder.nameView = convertView.findViewById(ResUtils.id(context, R.id.name));
            holder.checkIcon = convertView.findViewById(ResUtils.id(context, R.id.check));
            holder.horizontalDivider = convertView.findViewById(ResUtils.id(context, R.id.horizontalDivider));
            holder.verticalDivider = convertView.findViewById(ResUtils.id(context, R.id.verticalDivider));
            convertView.setTag(holder);
        } else {
            holder = (PayChannelViewHolder) convertView.getTag();
        }

        PayChannel channel = channels.get(position);
        // The icon comes from the channel's type, not from the channel itself.
        holder.logo.setBackgroundResource(ResUtils.id(context, PayTypeHelper.getPayTypeIcon(channel.getType())));
        // Falls back to the type's default name when the channel has no name of its own.
        if (!TextUtils.isEmpty(channel.channelName)) {
            holder.nameView.setText(channel.channelName);
        } else {
            holder.nameView.setText(channel.getType().getDefName());
        }

        // In two-column mode the last row has no divider below it
        boolean showHorizontalDivider;
        if (columns == 2) {
            // With 5 channels in two columns, position 4 sits alone on the last row, so positions
            // 0-3 get a divider. With 4 channels the last row holds 2 and 3, so only 0 and 1 get
            // one.
            if (getCount() % 2 == 0) {
                showHorizontalDivider = position < getCount() - 2;
            } else {
                showHorizontalDivider = position < getCount() - 1;
            }
        } else {
            // In one column every cell but the last gets a divider below it; for example, 3
            // channels give dividers under 0 and 1.
            showHorizontalDivider = position < getCount() - 1;
        }

        if (showHorizontalDivider) {
            holder.horizontalDivider.setVisibility(View.VISIBLE);
        } else {
            holder.horizontalDivider.setVisibility(View.GONE);
        }
        if (columns == 2) {
            // Even positions form the left column, so the vertical divider separates them from
            // their right neighbour. A lone left cell on an odd-sized last row still shows it.
            if (position % 2 == 0) {
                holder.verticalDivider.setVisibility(View.VISIBLE);
            } else {
                holder.verticalDivider.setVisibility(View.GONE);
            }
        } else {
            holder.verticalDivider.setVisibility(View.GONE);
        }
        // Both drawables are set explicitly, so a recycled cell never keeps a previous check
        // state.
        if (position == selectedIndex) {
            holder.checkIcon.setBackgroundResource(ResUtils.id(context, R.drawable.hg_sdk_icon_pay_check));
        } else {
            holder.checkIcon.setBackgroundResource(ResUtils.id(context, R.drawable.hg_sdk_icon_pay_uncheck));
        }
        return convertView;
    }

    public class PayChannelViewHolder {
        public ImageView logo;
        public TextView nameView;
        public ImageView checkIcon;
        public TextView horizontalDivider;
        public TextView verticalDivider;
    }

}
