package com.ralsatec.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Drawing and touch helper of a host view: a pressed overlay while touched, and the host's click
 * listeners.
 */
public class ViewDelegate {
    private final View host;
    private final Paint pressedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean pressed;
    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;

    public ViewDelegate(View host, Context context, AttributeSet attrs) {
        this.host = host;
        pressedPaint.setColor(0x22000000);
        host.setWillNotDraw(false);
    }

    public void drawDelegate(Canvas canvas) {
        if (pressed) {
            canvas.drawRect(0, 0, host.getWidth(), host.getHeight(), pressedPaint);
        }
    }

    /** The host keeps its own proportions. */
    public boolean shouldMeasureSquare() {
        return false;
    }

    public void handleTouchEvent(MotionEvent event) {
        boolean now = event.getActionMasked() == MotionEvent.ACTION_DOWN
                || (pressed && event.getActionMasked() == MotionEvent.ACTION_MOVE);
        if (now != pressed && (clickListener != null || longClickListener != null)) {
            pressed = now;
            host.invalidate();
        }
    }

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public void setLongClickListener(View.OnLongClickListener listener) {
        this.longClickListener = listener;
    }
}
