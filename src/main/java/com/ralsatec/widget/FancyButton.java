package com.ralsatec.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The core's button widget: the same rounded, bordered button as the global SDK's.
 */
public class FancyButton extends com.ralsatec.global.widget.fancybuttons.FancyButton {

    public FancyButton(Context context) {
        super(context);
    }

    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
