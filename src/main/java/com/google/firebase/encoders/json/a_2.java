/*
 * Shared singleton encoder whose encode hands the object and context to JsonDataEncoderBuilder.a;
 * should that call return, throw null raises a NullPointerException.
 */
package com.google.firebase.encoders.json;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

@SuppressWarnings("all")
public final class a_2 implements ObjectEncoder {

    public static final a_2 a = new a_2();
    
    @Override
    public final void encode(Object obj, Object val) {
        JsonDataEncoderBuilder.a((Object) obj, (ObjectEncoderContext) val);
        // the call above is not expected to return normally
        throw null;
    }

}
