package com.ralsatec.global.widget.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 支持TextView左右两端对齐
 */

public class JustifyTextView extends TextView {
    public int baseline;   // 基准位置(y轴上的位置)
    public int viewWidth;

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void drawJustifiedLine(Canvas canvas, int start, String paragraph, float desiredWidth) {
        float x = 0;          // 第一个字x轴坐标
        String str;
        float xDesired = 0;   // 用来设置中间单个字符的x轴坐标

        if (startsWithIndent(start, paragraph)) {  //起始为两个空格
            str = "  ";
            canvas.drawText(str, x, baseline, getPaint()); //先绘制
            x += StaticLayout.getDesiredWidth(str, getPaint()); //获取需要width

            paragraph = paragraph.substring(2);              //去除两个空格
        }

        int index1 = paragraph.length() - 1;
        int index2 = 0;

        if (paragraph.length() > 2 && paragraph.charAt(0) == '　' && paragraph.charAt(1) == '　') {  //全角空格
            str = paragraph.substring(0, 2);

            xDesired += StaticLayout.getDesiredWidth(str, getPaint());
            canvas.drawText(str, x, baseline, getPaint());
            x += xDesired;
            index2 = 2;
        }
        xDesired = (float) (viewWidth - desiredWidth) / (float) index1;

        for (int i = index2; i < paragraph.length(); i++) {
            str = String.valueOf(paragraph.charAt(i));
            float currentSize = StaticLayout.getDesiredWidth(str, getPaint());
            canvas.drawText(str, x, baseline, getPaint());
            x += currentSize + xDesired;
        }
    }

    //首行开头空格缩进
    public final boolean startsWithIndent(int start, String str) {       //段首空格缩进
        return (str.length() > 3) && (str.charAt(0) == ' ') && str.charAt(1) == ' ';
    }

    public final boolean isJustifiableLine(String paragraph) {
        return (paragraph != null) && (paragraph.length() != 0) && paragraph.charAt(paragraph.length() - 1) != '\n';
    }

    @Override
    public void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        viewWidth = getMeasuredWidth();
        String text = getText().toString();

        baseline = 0;
        baseline += (int) getTextSize();

        Layout layout = getLayout();
        if (layout == null) return;

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float mSpacingMult = layout.getSpacingMultiplier();
        float mSpacingAdd = layout.getSpacingAdd();
        int textHeight = (int) Math.ceil((fontMetrics.descent - fontMetrics.ascent));
        int linePadding = (int) (((mSpacingMult * textHeight) + mSpacingAdd));

        for (int i = 0; i < layout.getLineCount(); i++) {
            int lineStart = layout.getLineStart(i);
            int lineEnd = layout.getLineEnd(i);
            float lineWidth = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());
            String line = text.substring(lineStart, lineEnd);

            if (i < layout.getLineCount() - 1) {
                if (isJustifiableLine(line)) {
                    drawJustifiedLine(canvas, lineStart, line, lineWidth);
                } else {
                    canvas.drawText(line, 0, baseline, paint);
                }
            } else {
                canvas.drawText(line, 0, baseline, paint);
            }
            baseline += linePadding;
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}
