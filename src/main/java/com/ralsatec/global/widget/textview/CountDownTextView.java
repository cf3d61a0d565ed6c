package com.ralsatec.global.widget.textview;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralsatec.global.R;
import com.ralsatec.global.utils.ResUtils;

public class CountDownTextView extends TextView {
    public CountDownTimer timer;
    public Context context;

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public final void initialize(Context context) {
        this.context = context;
        setTextColor(context.getResources().getColor(ResUtils.id(this.context, R.color.hg_sdk_not_bind_text_color)));
    }

    public void startCountDown() {
        cancelTimer();
        this.setEnabled(false);

        timer = new CountDownTimer(60000 + 200, 1000) {
            @Override
            public void onTick(long l) {
                String string = context.getResources().getString(ResUtils.id(context, R.string.hg_sdk_email_edit_verify_again)) + "(" + l / 1000 + "s)";
                setTextColor(context.getResources().getColor(ResUtils.id(context, R.color.hg_sdk_has_bind_text_color)));
                setText(string);
            }

            @Override
            public void onFinish() {
                String text = ResUtils.getStringByName(context, "hg_sdk_email_edit_verify_again");
                setText(text);
                setTextColor(context.getResources().getColor(ResUtils.id(context, R.color.hg_sdk_not_bind_text_color)));
                CountDownTextView.this.setEnabled(true);
            }
        };
        timer.start();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            this.setTextColor(this.context.getResources().getColor(ResUtils.id(this.context,  R.color.hg_sdk_not_bind_text_color)));
        } else {
            this.setTextColor(this.context.getResources().getColor(ResUtils.id(this.context, R.color.hg_sdk_has_bind_text_color)));
        }
    }
}
