/*
 * A loading dialog with no title bar and a transparent background. Its indicator is a row of radio
 * buttons checked one after another every 500 ms. show starts the cycle, each run reschedules
 * itself and dismiss cancels it, while setTitle shows or hides the optional title text.
 */
package com.ralsatec.global.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralsatec.global.R;
import com.ralsatec.global.helper.dialog.ResizableDialog;
import com.ralsatec.global.utils.ResUtils;

public class LoadingDialog extends ResizableDialog {

    public RadioGroup radioGroup;
    public TextView titleView;
    public int childCount;
    /**
     * Starts at -1 so the first tick checks the first child. It is not reset on dismiss, so a
     * reshown dialog carries on from where it stopped.
     */
    public int index = -1;
    public Handler handler = new Handler();
    // Cycles the checked radio button to animate the loading indicator
    public Runnable rotateTask = new Runnable() {
        @Override
        public void run() {
            index++;
            // Wraps back to the first child; with 3 children the order is 0, 1, 2, 0.
            if (index >= childCount || index < 0) {
                index = 0;
            }
            RadioButton rdoView = (RadioButton) radioGroup.getChildAt(index);
            rdoView.setChecked(true);
            // Removing before reposting keeps a single pending tick even if show is called twice.
            handler.removeCallbacks(rotateTask);
            handler.postDelayed(rotateTask, 500);
        }
    };

    public LoadingDialog(Context context) {
        super(context);
        initView(context, null);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        handler.removeCallbacks(rotateTask);
    }

    public final void initView(Context context, CharSequence title) {
        // requestFeature must come before setContentView, or Android throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(ResUtils.id(context, R.layout.hg_sdk_dialog_loading));
        setCanceledOnTouchOutside(false);
        radioGroup = findViewById(ResUtils.id(context, R.id.rdoGroup));
        radioGroup.setVisibility(View.VISIBLE);
        childCount = radioGroup.getChildCount();
        titleView = findViewById(ResUtils.id(context, R.id.txtTitle));
        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTitle(CharSequence title) {

        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        super.show();
        if (radioGroup != null) {
            // The first tick runs 500 ms after showing, so the layout's initial checked state
            // shows until then.
            handler.postDelayed(rotateTask, 500);
        }
    }

}
