/*
 * Asks the user to confirm during payment. Sure only closes the prompt, while Cancel reports -1
 * through Global and finishes all stacked layouts. The window is set up in the constructor and
 * sized at 80% of ResizableDialog's default width and 70% of its default height.
 */
package com.ralsatec.global.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ralsatec.global.R;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.helper.dialog.ResizableDialog;
import com.ralsatec.global.h.c.stack.LayoutStackManager;
import com.ralsatec.global.utils.ResUtils;
import com.ralsatec.global.widget.fancybuttons.FancyButton;

public class PayTipDialog extends ResizableDialog {
    public FancyButton btnSure,btnCancel;

    public PayTipDialog(Activity context) {
        super(context);
        initWindow();
    }

    private void initWindow() {
        // Android rejects feature requests once content has been added, so requestFeature must
        // come before setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(ResUtils.id(context, R.layout.hg_sdk_dialog_pay_tip));
        initViews();
    }

    public void initViews() {

        TextView message = (TextView) findViewById(ResUtils.id(context, R.id.message));
        btnSure = (FancyButton) findViewById(ResUtils.id(context, R.id.btnSure));
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        btnCancel = (FancyButton) findViewById(ResUtils.id(context, R.id.btnCancle));
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel tears down the whole layout stack rather than just this dialog, whereas
                // the back key below only dismisses and sends no result.
                Global.getInstance().noticePayResult(-1, null);
                LayoutStackManager.finishAllLayouts((Activity) context);
            }
        });
    }

    @Override
    public int getDialogHeight() {
        // For example, a base height of 1000 px gives 700 px.
        return (int) (super.getDialogHeight() * 0.70);
    }

    @Override
    public int getDialogWidth() {
        return (int) (super.getDialogWidth() * 0.8);
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }
}
