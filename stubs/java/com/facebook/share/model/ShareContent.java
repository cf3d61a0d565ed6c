/*
 * Stand-in for the Facebook SDK (com.facebook.share.model), written from the calls the app makes.
 * Base of shared content; describe() names what is shared, or gives null when the content holds nothing to share.
 */
package com.facebook.share.model;

public abstract class ShareContent {
    public abstract String describe();
}
