/*
 * Stand-in for Firebase encoders (com.google.firebase.encoders), written from the fragment
 * com.google.firebase.encoders.json.a_2: writes a value into an encoding context.
 */
package com.google.firebase.encoders;

import java.io.IOException;

public interface Encoder<V, C> {

    void encode(V value, C context) throws IOException;
}
