/*
 * Stand-in for Google Play services' com.google.android.gms.tasks.OnFailureListener (a Task callback).
 */
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
