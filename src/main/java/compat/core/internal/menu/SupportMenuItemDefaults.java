/*
 * Static forms of two SupportMenuItem default setters. Each forwards its text to the item's own
 * setter and returns whatever MenuItem that setter returns.
 */
package compat.core.internal.menu;

import android.view.MenuItem;

import androidx.core.internal.view.SupportMenuItem;

public final class SupportMenuItemDefaults {
    public static MenuItem $default$setTooltipText(SupportMenuItem supportMenuItem, CharSequence text) {
        return supportMenuItem.setTooltipText(text);
    }

    public static MenuItem $default$setContentDescription(SupportMenuItem supportMenuItem, CharSequence charSequence2) {
        return supportMenuItem.setContentDescription(charSequence2);
    }
}
