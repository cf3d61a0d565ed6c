/*
 * On Android N and later, caps the account drop-down's height at the bottom coordinate of the
 * anchor's globally visible rectangle. If the content is already measured at least that tall, the
 * height is set directly. Otherwise the popup is shown at wrap-content, and an
 * AccountLayoutListener re-checks once layout has given the content a height. On earlier versions
 * the height given to the constructor is kept.
 */
package com.ralsatec.global.ui.dialog;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

public class AccountPopupWindow extends PopupWindow {

    public AccountPopupWindow(LoginHistoryDialog dialog, View anchor, int w, int h, boolean focusable) {
        super(anchor, w, h, focusable);
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleRect = new Rect();
            if (anchor.getGlobalVisibleRect(visibleRect)) {
                View contentView = getContentView();
                // Before the first layout the measured height is usually 0, which takes the else
                // branch and defers the check; for example, with bottom 800 and a measured height
                // of 900, the height becomes 800.
                if (contentView.getMeasuredHeight() >= visibleRect.bottom) {
                    setHeight(visibleRect.bottom);
                } else {
                    setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    ViewTreeObserver.OnGlobalLayoutListener listener = new AccountLayoutListener(this, contentView, visibleRect);
                    contentView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
                }
            } else {
                // When no part of the anchor is visible there is no rectangle to cap against, so
                // the content keeps its natural height.
                setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        super.showAsDropDown(anchor);
    }

}
