/*
 * A FrameLayout that hands drawing, touches and click and long-click listener registration to a
 * ViewDelegate built from the same context and attributes, then still runs the normal FrameLayout
 * behaviour after each hand-off. It can also force a square size when the delegate asks for one,
 * taking that size from the previous layout pass.
 */
package com.ralsatec.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 将绘制、测量、触摸和点击事件交给 ViewDelegate 处理的 FrameLayout
 */
public class DelegatingFrameLayout extends FrameLayout {

    private ViewDelegate delegate;

    public DelegatingFrameLayout(Context context) {
        this(context, null);
    }

    public DelegatingFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The super constructor may call setOnClickListener before the delegate is created, so that
        // override checks for null.
        delegate = new ViewDelegate(this, context, attrs);
    }

    public ViewDelegate getDelegate() {
        return delegate;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The delegate draws first, so anything FrameLayout's own onDraw paints lands on top of
        // it.
        delegate.drawDelegate(canvas);
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the size from the last layout, not the incoming specs, so the first pass (width or
        // height still 0) measures normally; for example, a 200x120 view becomes an exact 200x200.
        if (delegate.shouldMeasureSquare() && getWidth() > 0 && getHeight() > 0) {
            // 需要保持宽高一致时，取宽高中的较大值
            int maxSize = Math.max(getWidth(), getHeight());
            int size = MeasureSpec.makeMeasureSpec(maxSize, MeasureSpec.EXACTLY);
            // 保持正方形
            super.onMeasure(size, size);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The delegate sees every event, but its result is ignored and the return value comes from
        // FrameLayout.
        delegate.handleTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        if (delegate != null) {
            delegate.setClickListener(l); //交给委托处理
        }
        super.setOnClickListener(l); //同时设置到父类
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        delegate.setLongClickListener(l);
        super.setOnLongClickListener(l);
    }
}
