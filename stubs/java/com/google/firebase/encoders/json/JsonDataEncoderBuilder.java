/*
 * Stand-in for Firebase's JSON encoder builder (com.google.firebase.encoders.json), written from its caller
 * a_2, the fallback encoder: an object that reaches it has no encoder registered, so it fails.
 */
package com.google.firebase.encoders.json;

import com.google.firebase.encoders.ObjectEncoderContext;

public final class JsonDataEncoderBuilder {

    private JsonDataEncoderBuilder() {
    }

    public static void a(Object value, ObjectEncoderContext context) {
        throw new IllegalArgumentException("no encoder registered for "
                + (value == null ? "null" : value.getClass().getName()));
    }
}
