package com.ralsatec.global.helper.dialog;

/**
 * Implemented by hosts that may be closed through back presses from DialogManager.
 */
public interface BackPressAware {
    // Marker for host activities that get a back press once no open dialog is left.
}
