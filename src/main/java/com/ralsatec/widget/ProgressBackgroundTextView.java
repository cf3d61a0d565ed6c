/*
 * Shows a text label over a two-tone progress bar. While work is in progress the background is
 * grey and onDraw paints a red fill from the left edge sized to progress/maxProgress; in the
 * finished state the whole background is red. setProgress picks the background and triggers a
 * redraw, and onDraw paints the fill before the text so the label stays on top.
 */
package com.ralsatec.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralsatec.utils.ThreadUtils;

/**
 * 进度条圆角背景
 */
public class ProgressBackgroundTextView extends TextView {
    private GradientDrawable emptyBackground;
    private GradientDrawable roundedProgressDrawable;
    private GradientDrawable leftRoundedProgressDrawable;
    private GradientDrawable fullBackground;
    private float cornerRadius = 0; // 圆角半径
    /**
     * -1 means finished, which is why the view starts with the full red background.
     */
    private int progress = -1;
    private int maxProgress = 100;

    public ProgressBackgroundTextView(Context context) {
        super(context);
        initDrawables(context);
    }

    public ProgressBackgroundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrawables(context);
    }

    public ProgressBackgroundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDrawables(context);
    }

    private void initDrawables(Context context) {
        emptyBackground = new GradientDrawable();
        roundedProgressDrawable = new GradientDrawable();
        leftRoundedProgressDrawable = new GradientDrawable();
        fullBackground = new GradientDrawable();

        emptyBackground.setColor(Color.parseColor("#b7b7b7"));     // 未完成时的背景颜色
        roundedProgressDrawable.setColor(Color.parseColor("#e64b5c")); // 圆角进度条颜色
        leftRoundedProgressDrawable.setColor(Color.parseColor("#e64b5c")); // 圆角进度条颜色
        fullBackground.setColor(Color.parseColor("#e64b5c"));         // 完整背景颜色

        cornerRadius = ThreadUtils.dpToPx(getContext(), 4); // 圆角半径
        fullBackground.setCornerRadius(cornerRadius);
        emptyBackground.setCornerRadius(cornerRadius);
        roundedProgressDrawable.setCornerRadius(cornerRadius);
        // 设置leftRoundedProgressDrawable为仅左侧为圆角
        leftRoundedProgressDrawable.setCornerRadii(new float[]{cornerRadius, cornerRadius, 0, 0, 0, 0, cornerRadius, cornerRadius});

        setBackground(fullBackground);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Only 0 < progress < maxProgress draws a fill, so maxProgress is at least 2 here and the
        // division never divides by zero; 0 or values above the maximum leave the grey background
        // bare.
        if (progress > 0 && progress < maxProgress) {
            float progressPercent = progress / (float) maxProgress;
            float progressWidth = getMeasuredWidth() * progressPercent;

            // 确保进度条至少有两个圆角宽度
            if (progressWidth < cornerRadius * 2) {
                progressWidth = cornerRadius * 2;
            }

            // 绘制圆角进度条覆盖在相应位置上
            if (getMeasuredWidth() - progressWidth <= cornerRadius) {
                roundedProgressDrawable.setBounds(0, 0, (int) progressWidth, getMeasuredHeight());
                roundedProgressDrawable.draw(canvas);
            } else {
                leftRoundedProgressDrawable.setBounds(0, 0, (int) progressWidth, getMeasuredHeight());
                leftRoundedProgressDrawable.draw(canvas);
            }
        }
        // 调用父类的绘制函数
        super.onDraw(canvas);
    }

    /**
     * 设置最大进度值
     * @param max 最大进度值
     */
    public void setMaxProgress(int max) {
        // This changes neither the background nor the drawing by itself; the new maximum takes
        // effect at the next setProgress or redraw.
        maxProgress = max;
    }

    /**
     * 设置当前进度
     * @param progress 当前进度值，当progress == maxProgress 或者 progress == -1 时为完成状态,只有0<progress<maxProgress时才会显示进度效果
     */
    public void setProgress(int progress) {
        this.progress = progress;
        if (progress == maxProgress || progress == -1) {
            // 完成态不显示进度
            setBackground(fullBackground);
        } else {
            setBackground(emptyBackground);
        }
        // setBackground skips an unchanged drawable, so the bar is redrawn here.
        invalidate();
    }
}
