/*
 * Stand-in for the Facebook SDK (com.facebook.share.model), written from the calls the app makes.
 * Base of shared content; describe() names what is shared.
 */
package com.facebook.share.model;

public abstract class ShareContent {
    public abstract String describe();
}
