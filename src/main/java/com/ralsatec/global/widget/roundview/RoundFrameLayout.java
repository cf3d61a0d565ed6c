package com.ralsatec.global.widget.roundview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.ralsatec.global.internal.widget.CornerBackgroundHelper;

/**
 * FrameLayout whose rounded background, stroke and pressed state come from the hg_rv_* attrs.
 */
public class RoundFrameLayout extends FrameLayout {

    private final CornerBackgroundHelper delegate;

    public RoundFrameLayout(Context context) {
        this(context, null);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        delegate = new CornerBackgroundHelper(this, context, attrs);
    }

    public CornerBackgroundHelper getDelegate() {
        return delegate;
    }

    @Override
    public void onDraw(Canvas canvas) {
        delegate.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (delegate.isWidthHeightEqual() && getWidth() > 0 && getHeight() > 0) {
            int size = MeasureSpec.makeMeasureSpec(Math.max(getWidth(), getHeight()), MeasureSpec.EXACTLY);
            super.onMeasure(size, size);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        delegate.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        delegate.updateClickable(l);
        super.setOnClickListener(l);
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        delegate.updateLongClickable(l);
        super.setOnLongClickListener(l);
    }
}
