/*
 * Builds a horizontally scrolling strip of cards, each an icon above a bold one-line title and a
 * smaller two-line caption. The constructor creates one LinearLayout that holds every card, and
 * addItem builds a card and appends it there, so cards appear left to right in call order. All dp
 * sizes pass through createLayoutParams and dpToPx.
 */
package com.ralsatec.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsatec.utils.ImageLoader;

/**
 * 带图标的横向视图
 */
public class IconItemScrollView extends HorizontalScrollView {
    private ImageLoader imageLoader;
    private LinearLayout container;

    public IconItemScrollView(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        // One loader is shared by all cards added to this view.
        imageLoader = new ImageLoader();

        // 创建一个容器LinearLayout来存放图标和文字
        container = new LinearLayout(context);
        // Wrap-content container with only a 10dp bottom margin; LinearLayout defaults to
        // horizontal, which lays the cards out in a row.
        container.setLayoutParams(createLayoutParams(0, 0, 0, 0, 0, 10));
        addView(container);
    }

    private int dpToPx(float dp) {
        float density = getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: at density 2.75, 0.5dp gives 1.375 + 0.5 = 1.875, truncated
        // to 1.
        return  (int) (dp * density + 0.5f);
    }

    private LinearLayout.LayoutParams createLayoutParams(int dpWidth, int dpHeight, int left, int top, int right, int bottom) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(dpToPx(left), dpToPx(top), dpToPx(right), dpToPx(bottom));
        // A size of 0 or less keeps WRAP_CONTENT, while margins are always converted from dp.
        if (dpWidth > 0) {
            layoutParams.width = dpToPx(dpWidth);
        }
        if (dpHeight > 0) {
            layoutParams.height = dpToPx(dpHeight);
        }
        return layoutParams;
    }

    public void addItem(Activity act, String icon, String content1, String content2, boolean noMargin) {
        // 添加LinearLayout作为子元素
        LinearLayout childLayout = new LinearLayout(act);
        childLayout.setGravity(Gravity.CENTER_HORIZONTAL); // 水平居中
        GradientDrawable gradientDrawable1 = new GradientDrawable();
        gradientDrawable1.setColor(Color.parseColor("#F0F3F6")); // 浅色背景颜色
        gradientDrawable1.setStroke(dpToPx(0.5f), Color.parseColor("#C9D1D9")); // 边框，宽度为0.5dp，颜色为#C9D1D9
        childLayout.setBackground(gradientDrawable1);
        childLayout.setOrientation(LinearLayout.VERTICAL);
        // With noMargin the card gets no params of its own and the container's defaults apply, so
        // there is no 15dp right gap before the next card.
        if (!noMargin) {
            childLayout.setLayoutParams(createLayoutParams(0, 0, 0, 0, 15, 0));
        }
        // These padding values are raw pixels, not converted from dp.
        childLayout.setPadding(10, 0, 10, 0);

        // 添加图标
        ImageView imageView = new ImageView(act);
        imageView.setLayoutParams(createLayoutParams(36, 36, 0, 8, 0, 0));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setTag(icon);
        imageLoader.display(imageView, icon); // 加载图片
        childLayout.addView(imageView);

        // 添加内容1
        TextView textView1 = new TextView(act);
        textView1.setLayoutParams(createLayoutParams(0, 0, 0, 8, 0, 0));
        textView1.setText(content1);
        textView1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        textView1.setTextColor(Color.parseColor("#202020"));
        textView1.setMaxLines(1);
        textView1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        childLayout.addView(textView1);

        // 添加内容2
        TextView textView2 = new TextView(act);
        // A fixed 72x26dp box gives every caption the same size whatever its text length.
        textView2.setLayoutParams(createLayoutParams(72, 26, 0, 8, 0, 8));
        textView2.setText(content2);
        textView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10); // 稍微小一些的字体
        textView2.setTextColor(Color.parseColor("#585858")); // 稍微浅一些的颜色
        textView2.setMaxLines(2);
        textView2.setGravity(Gravity.CENTER_HORIZONTAL);
        childLayout.addView(textView2);

        container.addView(childLayout);
    }
}
