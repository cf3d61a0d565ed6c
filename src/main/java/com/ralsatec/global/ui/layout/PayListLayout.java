/*
 * Shows a grid of payment channels for the current order, tracks which one the user picked, and
 * submits the order for it. Channels arrive through setParams under "channels", so setParams must
 * run before initViews builds the adapter from that list. The initial selection and every grid tap
 * go through selectChannel. A tree entry with children opens a sub-channel dialog instead, and
 * each path that settles on a channel ends in updateChannelViews to fill the labels. The commit
 * button runs submitPay, which settles currentChannel through checkCurrentChannel and passes it
 * with orderInfo to PayOrderHelper.tryOrder.
 */
package com.ralsatec.global.ui.layout;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.ralsatec.global.R;
import com.ralsatec.global.analyze.DataAnalyzeUtils;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.adapter.PayChannelAdapter;
import com.ralsatec.global.dialog.PayChannelDialog;
import com.ralsatec.global.internal.device.DeviceUtils;
import com.ralsatec.global.third.pay.PayChannel;
import com.ralsatec.global.third.pay.PayChannelTree;
import com.ralsatec.global.third.pay.PayOrderHelper;
import com.ralsatec.global.third.pay.PayTypeHelper;
import com.ralsatec.global.ui.dialog.PayTipDialog;
import com.ralsatec.global.ui.layout.manager.BaseLayout;
import com.ralsatec.global.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * layout_paylist：支付列表界面
 */
public class PayListLayout extends BaseLayout implements View.OnClickListener {

    public GridView gridView;
    public TextView commitView, amountView, goodsView, emailView, welcomeView;
    public PayChannelAdapter adapter;
    /**
     * Top-level entries shown in the grid, read from the "channels" param with an empty list as
     * the fallback.
     */
    public List<PayChannel> payChannels;
    /**
     * Channel the order is placed with: set from a non-tree entry, from a tree's own pay channel,
     * or from a child picked in the sub-channel dialog, and null until one of these happens.
     */
    public PayChannel currentChannel;

    public PayListLayout(Activity activity) {
        super(activity);
        // Paired with the "g_p_view_end" event sent from startPay.
        DataAnalyzeUtils.track(this.activity, "g_p_view_start");
    }

    @Override
    public int getContentViewId() {
        return R.layout.hg_sdk_layout_paylist;
    }

    @Override
    public void setParams(Map<String, Object> params) {
        super.setParams(params);
        payChannels = getParamOr("channels", new ArrayList<PayChannel>());
    }

    @Override
    public void initViews() {
        setTitle(DeviceUtils.getAppName(activity));

        commitView = (TextView) findViewByResId(R.id.commit);
        welcomeView = (TextView) findViewByResId(R.id.welcome);
        amountView = (TextView) findViewByResId(R.id.amount);
        goodsView = (TextView) findViewByResId(R.id.goods);
        emailView = (TextView) findViewByResId(R.id.email);
        commitView.setOnClickListener(this);

        String welcome = Global.getInstance().getLoginResult().getSuid();
        welcomeView.setText(String.format(getStringRes(R.string.hg_str_welcome_pay_center), welcome));

        String email = Global.getInstance().getHelpEmail();
        emailView.setText(String.format(getStringRes(R.string.hg_str_pay_email), email == null ? "" : email));
        emailView.setText("");

        gridView = (GridView) findViewByResId(R.id.gridview);
        int deviceOrientation = DeviceUtils.getOrientation(activity);

        adapter = new PayChannelAdapter(activity, payChannels, deviceOrientation);
        gridView.setAdapter(adapter);

        // Preselects the first entry, which opens the sub-channel dialog at once if that entry is
        // a tree with children; on an empty list selectChannel returns at its size check.
        selectChannel(0);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectChannel(position);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (getViewId(v) == R.id.commit) {
            submitPay();
        }
    }

    @Override
    public boolean handleBack() {
        // Back only opens a tip dialog and returns true; this method does not finish the layout.
        new PayTipDialog(activity).show();
        return true;
    }

    @Override
    public void startPay() {
        super.startPay();
        DataAnalyzeUtils.track(activity, "g_p_view_end");
    }

    /**
     * An already set currentChannel gives true at once. Otherwise the adapter's selected entry
     * decides: a plain channel gives true; a tree with its own pay channel swaps that in, reports
     * it and gives true; a tree without one opens its children in a dialog and gives false, so the
     * user picks a child and presses commit again; no selection gives false.
     */
    public final boolean checkCurrentChannel() {
        if (currentChannel == null) {
            currentChannel = adapter.getSelectedChannel();
            if (currentChannel != null) {
                if (currentChannel instanceof PayChannelTree) {
                    PayChannelTree channelTree = (PayChannelTree) currentChannel;
                    if (channelTree.getPayChannel() != null) {
                        currentChannel = channelTree.getPayChannel();
                        DataAnalyzeUtils.selectPayMethod(activity, null,
                                orderInfo, currentChannel.getType().getDefName());
                        return true;
                    }
                    currentChannel = null;
                    showSubChannels(channelTree.getChildren());
                } else {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }

    public final void submitPay() {
        DataAnalyzeUtils.track(activity, "g_p_click_pay");
        if (!checkCurrentChannel()) {
            DataAnalyzeUtils.payError(activity, "g_p_check_pay_err",
                    "curChannel is null");
            Logger.d("checkOrder failed");
            return;
        }

        // Progress stays until tryOrder reports back; only status -2 also shows the error text,
        // other statuses just dismiss the progress.
        showProgress();
        PayOrderHelper.tryOrder(activity, currentChannel, orderInfo,
                new PayOrderHelper.OnOrderListener() {
                    @Override
                    public void onResult(int status, String error) {
                        dismissProgress();
                        if (status == -2) {
                            showMessage(error);
                        }
                    }
                });
    }

    public final void selectChannel(int pos) {
        // Indexes past the end are ignored, e.g. with 3 channels pos 3 returns here, as does pos 0
        // on an empty list.
        if (payChannels == null || pos >= payChannels.size()) {
            Logger.d("payChannels == null || pos > payChannels.size()");
            return;
        }

        // The highlight moves even for a tree whose children open in a dialog; currentChannel then
        // keeps its earlier value until a child is picked.
        adapter.setSelectedIndex(pos);
        final PayChannel channel = payChannels.get(pos);
        if (channel instanceof PayChannelTree) {
            PayChannelTree node = (PayChannelTree) channel;
            List<PayChannel> children = node.getChildren();
            if (children == null || children.isEmpty()) {
                if (node.getPayChannel() != null) {
                    currentChannel = node.getPayChannel();
                    updateChannelViews(node.getPayChannel());
                }
            } else {
                showSubChannels(children);
            }
        } else {
            currentChannel = channel;
            updateChannelViews(channel);
        }
    }

    public final void showSubChannels(final List<PayChannel> subChannels) {
        PayChannelDialog dialog = new PayChannelDialog(activity, subChannels);
        dialog.setListener(new PayChannelDialog.ItemSelectListener() {

            @Override
            public void onItemSelected(int pos) {
                currentChannel = subChannels.get(pos);
                updateChannelViews(subChannels.get(pos));
                DataAnalyzeUtils.selectPayMethod(activity, null,
                        orderInfo, currentChannel.getType().getDefName());
            }
        });
        dialog.show();
    }

    /**
     * For a currency name C and price 30, amount shows "C 30" and commit shows the channel name,
     * two spaces, then "C 30". The selection is also reported to analytics here, so each path that
     * updates the views reports it.
     */
    public final void updateChannelViews(PayChannel channel) {
        if (channel == null) {
            return;
        }

        String name = channel.channelName;
        String currencyName = PayTypeHelper.getCurrencyName(channel.currency);
        String price = currencyName + " " + channel.price;
        goodsView.setText(channel.propName);
        amountView.setText(price);
        commitView.setText(name + "  " + price);

        DataAnalyzeUtils.selectPayMethod(activity, null,
                orderInfo, channel.getType().getDefName());
    }
}
