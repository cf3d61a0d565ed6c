/*
 * Declares a check for whether a Context is a cloud game environment, plus access to a factory.
 */
package com.ralsatec.cloudgame.base;

import android.content.Context;

import com.ralsatec.base.IFactoryBase;

public interface ICloudClient {
    boolean isCloudGameEnv(Context context);

    IFactoryBase getFactory();
}
