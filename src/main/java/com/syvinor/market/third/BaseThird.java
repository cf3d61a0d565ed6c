/*
 * Base for third-party reporting channels: keeps the context and a Handler bound to its main
 * looper, and leaves init with its config map to each subclass.
 */
package com.syvinor.market.third;

import android.content.Context;
import android.os.Handler;

import com.syvinor.market.third.interfaces.IThird;

import java.util.Map;

abstract public class BaseThird implements IThird {
    protected Context context;
    protected Handler handler;

    public BaseThird(Context context) {
        this.context = context;
        handler = new Handler(context.getMainLooper());
    }

    protected Context getContext() {
        return context;
    }

    abstract void init(Map<String, Object> configMap);
}
