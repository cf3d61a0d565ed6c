/*
 * Waits for a layout pass in which the watched view has a non-zero height, then unregisters
 * itself. If that height reaches the bottom edge of the stored visible rectangle, it caps the
 * popup at that bottom value and calls update() to apply it.
 */
package com.ralsatec.global.ui.dialog;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class AccountLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final AccountPopupWindow popupWindow;
    public final View anchor;
    public final Rect visibleRect;

    public AccountLayoutListener(AccountPopupWindow accountPopupWindow, View anchor, Rect visibleRect) {
        this.popupWindow = accountPopupWindow;
        this.anchor = anchor;
        this.visibleRect = visibleRect;
    }

    @Override
    public void onGlobalLayout() {
        int height = anchor.getHeight();
        if (height > 0) {
            // A zero height means layout has not produced a size yet, so the listener stays
            // registered; removing it on the first real height makes the check run only once.
            anchor.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            if (height >= visibleRect.bottom) {
                popupWindow.setHeight(visibleRect.bottom);
                popupWindow.update();
            }
        }
    }
}
