/*
 * A rounded, bordered card that stacks permission rows vertically. The constructor sets the card's
 * look from named color resources, and each addItem call appends one row: an icon on the left and
 * a column with a bold title above a smaller caption. Icons come from app drawables when one with
 * the given name exists, and from the image loader otherwise.
 */
package com.ralsatec.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsatec.utils.ImageLoader;
import com.ralsatec.utils.ResourceUtils;

/**
 * 权限项
 */
public class PermissionItemCard extends LinearLayout {
    private ImageLoader imageLoader;

    public PermissionItemCard(Context context) {
        super(context);
        GradientDrawable gradientDrawable1 = new GradientDrawable();
        gradientDrawable1.setColor(ResourceUtils.getColor(context, "hu_permission_page_center_bg_color"));
        // Stroke width and corner radius are given in dp and converted to pixels for the current
        // density.
        gradientDrawable1.setStroke(dpToPx(1), ResourceUtils.getColor(context, "hu_permission_page_center_stroke_color"));
        gradientDrawable1.setCornerRadius(dpToPx(6f));
        setBackground(gradientDrawable1);
        imageLoader = new ImageLoader();
        setOrientation(VERTICAL);
        setPadding(dpToPx(12f), dpToPx(12f), dpToPx(12f), dpToPx(12f));
    }

    private int dpToPx(float dp) {
        float density = getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating to round to the nearest pixel; for example, 12dp at density
        // 1.5 gives 18 + 0.5 = 18.5, truncated to 18.
        return  (int) (dp * density + 0.5f);
    }

    private LinearLayout.LayoutParams createLayoutParams(int dpWidth, int dpHeight, int left, int top, int right, int bottom) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(dpToPx(left), dpToPx(top), dpToPx(right), dpToPx(bottom));
        // Zero or negative sizes keep WRAP_CONTENT.
        if (dpWidth > 0) {
            layoutParams.width = dpToPx(dpWidth);
        }
        if (dpHeight > 0) {
            layoutParams.height = dpToPx(dpHeight);
        }
        return layoutParams;
    }

    public void addItem(Activity act, String icon, String content1, String content2, boolean noMargin) {
        LinearLayout container = new LinearLayout(act);
        container.setOrientation(LinearLayout.HORIZONTAL);
        // 添加图标
        ImageView imageView = new ImageView(act);
        imageView.setLayoutParams(createLayoutParams(36, 36, 0, 0, 12, 0));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setTag(icon);
        // An id of 0 means no drawable has that name, so the icon string is handed to the loader
        // instead.
        int iconId = ResourceUtils.getDrawableId(act, icon);
        if (iconId != 0) {
            imageView.setImageResource(iconId); // 应用内图标
        } else {
            imageLoader.display(imageView, icon); // 加载图片
        }
        container.addView(imageView);

        // The text column is added with no params of its own, so it wraps its content beside the
        // icon.
        LinearLayout layout = new LinearLayout(act);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        container.addView(layout);

        // 添加内容1
        TextView textView1 = new TextView(act);
        textView1.setLayoutParams(createLayoutParams(0, 0, 0, 0, 0, 0));
        textView1.setText(content1);
        textView1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        textView1.setTextColor(Color.parseColor("#212121"));
        textView1.setMaxLines(1);
        textView1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        layout.addView(textView1);

        // 添加内容2
        TextView textView2 = new TextView(act);
        // The 4dp top margin separates the caption from the title, and the 8dp bottom margin adds
        // space below the row.
        textView2.setLayoutParams(createLayoutParams(0, 0, 0, 4, 0, 8));
        textView2.setText(content2);
        textView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10); // 稍微小一些的字体
        textView2.setTextColor(Color.parseColor("#666666")); // 稍微浅一些的颜色
        textView2.setMaxLines(2);
        layout.addView(textView2);

        // Rows are appended below earlier ones because the card itself is vertical.
        addView(container);
    }
}
