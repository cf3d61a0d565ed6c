/*
 * Wraps a single Bitmap in a Serializable object with a plain getter and setter.
 */
package com.ralsatec.global.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

public class BitmapHolder extends Object implements Serializable {
    public Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
