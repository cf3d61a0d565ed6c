/*
 * Stand-in for Firebase encoders (com.google.firebase.encoders), written from the fragment
 * com.google.firebase.encoders.json.a_2: an encoder of objects into an ObjectEncoderContext.
 */
package com.google.firebase.encoders;

public interface ObjectEncoder<T> extends Encoder<T, ObjectEncoderContext> {
}
