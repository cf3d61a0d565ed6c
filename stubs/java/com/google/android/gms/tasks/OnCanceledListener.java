/*
 * Stand-in for Google Play services' com.google.android.gms.tasks.OnCanceledListener (a Task callback).
 */
package com.google.android.gms.tasks;

public interface OnCanceledListener {
    void onCanceled();
}
