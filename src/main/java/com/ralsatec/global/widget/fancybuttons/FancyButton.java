package com.ralsatec.global.widget.fancybuttons;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Rounded, bordered button with a normal, a pressed (focus) and a disabled colour. Its text
 * comes from android:text in layouts or setText in code.
 */
public class FancyButton extends TextView {

    public int backgroundColor = Color.parseColor("#3A8DFF");
    public int focusBackgroundColor = Color.parseColor("#2A6FD0");
    public int disableBackgroundColor = Color.parseColor("#BDBDBD");
    public int borderColor = Color.TRANSPARENT;
    public int disableBorderColor = Color.parseColor("#BDBDBD");
    public int borderWidth = 0;
    public int radius;

    public FancyButton(Context context) {
        this(context, null);
    }

    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = (int) (6 * context.getResources().getDisplayMetrics().density);
        setGravity(Gravity.CENTER);
        setClickable(true);
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "textColor") == null) {
            setTextColor(Color.WHITE);
        }
        refreshStyle();
    }

    public final GradientDrawable shape(int color, int stroke) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        if (borderWidth > 0) {
            drawable.setStroke(borderWidth, stroke);
        }
        return drawable;
    }

    /**
     * Rebuilds the background from the current colours, radius and border.
     */
    public void refreshStyle() {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{-android.R.attr.state_enabled}, shape(disableBackgroundColor, disableBorderColor));
        states.addState(new int[]{android.R.attr.state_pressed}, shape(focusBackgroundColor, borderColor));
        states.addState(new int[]{}, shape(backgroundColor, borderColor));
        setBackground(states);
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        refreshStyle();
    }

    public void setFocusBackgroundColor(int color) {
        focusBackgroundColor = color;
        refreshStyle();
    }

    public void setDisableBackgroundColor(int color) {
        disableBackgroundColor = color;
        refreshStyle();
    }

    public void setBorderColor(int color) {
        borderColor = color;
        if (borderWidth == 0) {
            borderWidth = 1;
        }
        refreshStyle();
    }

    public void setDisableBorderColor(int color) {
        disableBorderColor = color;
        refreshStyle();
    }

    public void setBorderWidth(int width) {
        borderWidth = width;
        refreshStyle();
    }

    public void setRadius(int radius) {
        this.radius = radius;
        refreshStyle();
    }

    public void setTextSizeWithUnit(int unit, float size) {
        setTextSize(unit, size);
    }

    public void setTextGravity(int gravity) {
        setGravity(gravity);
    }
}
