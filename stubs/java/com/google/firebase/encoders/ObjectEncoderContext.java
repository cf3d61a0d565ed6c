/*
 * Stand-in for Firebase encoders (com.google.firebase.encoders), written from the fragment
 * com.google.firebase.encoders.json.a_2, which only passes the context on.
 */
package com.google.firebase.encoders;

public interface ObjectEncoderContext {
}
