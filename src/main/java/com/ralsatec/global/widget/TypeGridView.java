/*
 * A GridView measured with an unbounded-style height, so that its measured height covers all rows
 * instead of a scrollable window.
 */
package com.ralsatec.global.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class TypeGridView extends GridView {

    public TypeGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TypeGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * MeasureSpec keeps the mode in the top two bits, so shifting MAX_VALUE right by two gives the
     * largest size that still fits.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure with the largest AT_MOST height so every row is laid out
        int customHeightMeasureSpec = MeasureSpec
                .makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, customHeightMeasureSpec);
    }
}
