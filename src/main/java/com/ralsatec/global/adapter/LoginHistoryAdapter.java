/*
 * Shows saved accounts as rows, each with a login-type icon and name, an optional common-use tag,
 * a last-login time and a delete area. A tap on the delete area hands that row's SdkUser to the
 * listener registered with setItemClickListener; the adapter itself removes nothing. Rows are
 * recycled, and the holder attaches itself to the view tag in its own constructor.
 */
package com.ralsatec.global.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsatec.global.R;
import com.ralsatec.global.bean.SdkUser;
import com.ralsatec.global.oversea.AccountProvider;
import com.ralsatec.global.utils.CommonUtils;
import com.ralsatec.global.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

public class LoginHistoryAdapter extends BaseAdapter {
    public List<SdkUser> items;
    public Context context;
    public LoginHistoryItemListener listener;

    public LoginHistoryAdapter(Context context, ArrayList<SdkUser> items) {
        this.context = context;
        // The entries are copied into a list the adapter owns, so later changes to the caller's
        // list do not reach it.
        this.items = new ArrayList<>();
        this.items.addAll(items);
    }

    /**
     * Does nothing while no listener is set, so taps before setItemClickListener are dropped.
     */
    private void notifyItemClick(int position, View v) {
        if (listener != null) {
            SdkUser item = items.get(position);
            listener.onItemClick(item);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public SdkUser getItem(int position) {
        // The position must lie within 0..getCount()-1, because the list's get throws otherwise.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LoginHistoryViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, ResUtils.id(context, R.layout.hg_sdk_item_login_history_popwindow), null);
            viewHolder = new LoginHistoryViewHolder(convertView);
        } else {
            viewHolder = (LoginHistoryViewHolder) convertView.getTag();
        }

        SdkUser loginInfo = getItem(position);
        // A null entry keeps its row's space but hides the content, so the row still takes up a
        // slot.
        if (loginInfo == null) {
            viewHolder.contentLayout.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.contentLayout.setVisibility(View.VISIBLE);
            CommonUtils.setUserTypeName(context, viewHolder.nameView, loginInfo);
            CommonUtils.setUserTypeDrawable(viewHolder.icon, loginInfo.loginType);
            // Both branches set visibility, because a recycled row may come from a user with the
            // other value.
            if (loginInfo.commonUse) viewHolder.commonTagView.setVisibility(View.VISIBLE);
            else viewHolder.commonTagView.setVisibility(View.GONE);
            String d = AccountProvider.formatTimeAgo(context, loginInfo.lastLoginTime);
            // The time text is written only when formatting yields a non-empty string; otherwise
            // the view keeps whatever text it already holds.
            if (!TextUtils.isEmpty(d)) {
                viewHolder.timeView.setText(context.getString(ResUtils.id(context, R.string.hg_str_last_login)) + "：" + d);
            }
            viewHolder.deleteLayout.setVisibility(View.VISIBLE);
            // The lambda captures this call's position and is replaced on every bind, so a
            // recycled row reports its current item.
            viewHolder.deleteLayout.setOnClickListener(v -> notifyItemClick(position, v));
        }
        return convertView;
    }

    public void setItemClickListener(LoginHistoryItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public interface LoginHistoryItemListener {
        void onItemClick(SdkUser loginInfo);
    }

    public class LoginHistoryViewHolder {
        public final ImageView icon;
        public final TextView nameView;
        public final TextView timeView;
        public final TextView commonTagView;
        public final LinearLayout deleteLayout;
        public final LinearLayout contentLayout;

        /**
         * Looks up each child once per inflated row and stores itself as the view's tag, which
         * getView reads back for recycled rows.
         */
        public LoginHistoryViewHolder(View convertView) {
            Context context = convertView.getContext();
            icon = convertView.findViewById(ResUtils.id(context, R.id.imgAcIcon));
            nameView = convertView.findViewById(ResUtils.id(context, R.id.txtName));
            timeView = convertView.findViewById(ResUtils.id(context, R.id.txtTime));
            commonTagView = convertView.findViewById(ResUtils.id(context, R.id.txtCommon));
            deleteLayout = convertView.findViewById(ResUtils.id(context, R.id.layout_del_account));
            contentLayout = convertView.findViewById(ResUtils.id(context, R.id.item_content));
            convertView.setTag(this);
        }
    }

}
