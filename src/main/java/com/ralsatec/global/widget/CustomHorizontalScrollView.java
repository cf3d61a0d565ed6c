/*
 * A horizontal scroll view with its scroll bar hidden that reports each scroll change to one
 * listener. It passes the current left offset and the largest reachable offset, worked out from
 * its first child's width.
 */
package com.ralsatec.global.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 自定义HorizontalScrollView
 */
public class CustomHorizontalScrollView extends HorizontalScrollView {

    public CustomHorizontalScrollView.OnScrollListener scrollListener;

    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        disableHorizontalScrollBar();
    }

    /**
     * 隐藏滚动条
     */
    public final void disableHorizontalScrollBar() {
        setHorizontalScrollBarEnabled(false);
    }

    @Override
    public int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }

    /**
     * Max is first child width minus own width: a 1200 px child in a 400 px view gives 800, so
     * curr runs from 0 to 800. Nothing is reported without a listener or a child.
     */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener == null) return;
        if (getChildAt(0) == null) return;
        scrollListener.onScroll(l, getChildAt(0).getWidth() - getWidth());
    }

    /**
     * 设置滑动监听
     *
     * @param listener CustomHorizontalScrollView.OnScrollListener
     */
    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    public interface OnScrollListener {
        void onScroll(int curr, int max);
    }

}
