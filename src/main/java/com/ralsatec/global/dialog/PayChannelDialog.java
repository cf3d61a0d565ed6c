/*
 * Shows a list of pay channels as a grid in a dialog that neither the back key nor an outside
 * touch can cancel. The constructor stores the list before initWindow, so bindGrid can hand it to
 * the adapter. A tap marks that position as selected in the adapter. About 50 ms later the dialog
 * dismisses itself and reports the position to the listener set through setListener, if there is
 * one.
 */
package com.ralsatec.global.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ralsatec.global.R;
import com.ralsatec.global.adapter.DialogPayAdapter;
import com.ralsatec.global.helper.dialog.ResizableDialog;
import com.ralsatec.global.third.pay.PayChannel;
import com.ralsatec.global.utils.ResUtils;

import java.util.List;

public class PayChannelDialog extends ResizableDialog {

    public GridView gridView;

    public DialogPayAdapter adapter;
    public PayChannelDialog.ItemSelectListener listener;
    public List<PayChannel> channel;

    public PayChannelDialog(Context context, List<PayChannel> list)  {
        super(context);
        this.channel = list;
        initWindow();
    }

    private void initWindow() {
        getWindow().requestFeature(1);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Here context is the field that ResizableDialog's constructor sets, and that constructor
        // runs before this method.
        setContentView(ResUtils.id(context, R.layout.hg_sdk_layout_paylist_dialog));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        bindGrid();
    }

    /**
     * These static accessors let the anonymous click listener and the Runnable in bindGrid reach
     * the dialog's fields.
     */
    public static DialogPayAdapter getAdapter(PayChannelDialog dialog) {
        return dialog.adapter;
    }

    public static PayChannelDialog.ItemSelectListener getListener(PayChannelDialog dialog) {
        return dialog.listener;
    }

    public static GridView getGridView(PayChannelDialog dialog) {
        return dialog.gridView;
    }

    public final void bindGrid() {
        this.gridView = (GridView) findViewById(ResUtils.id(this.context, R.id.gridview));
        DialogPayAdapter dialogPayAdapter = new DialogPayAdapter(this.context, this.channel, 0);
        this.adapter = dialogPayAdapter;
        this.gridView.setAdapter(dialogPayAdapter);
        this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long j) {
                PayChannelDialog.getAdapter(PayChannelDialog.this).setSelectedIndex(i);
                // Short delay so the selection is visible before the dialog closes
                PayChannelDialog.getGridView(PayChannelDialog.this).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is dismissed before the listener is called, so the callback
                        // runs with the dialog already closing.
                        PayChannelDialog.this.dismiss();
                        // The listener is read when the delayed task runs, not at tap time, so one
                        // set during the 50 ms wait is still called. With no listener set, the
                        // dialog just closes.
                        if (PayChannelDialog.getListener(PayChannelDialog.this) != null) {
                            PayChannelDialog.getListener(PayChannelDialog.this).onItemSelected(i);
                        }
                    }
                }, 50L);
            }
        });
    }

    public void setListener(PayChannelDialog.ItemSelectListener itemSelectListener) {
        this.listener = itemSelectListener;
    }

    /**
     * Receives the grid position that was tapped, after dismiss() has been called.
     */
    public interface ItemSelectListener {
        void onItemSelected(int i);
    }
}
