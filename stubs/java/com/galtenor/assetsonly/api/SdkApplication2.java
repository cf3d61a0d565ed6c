/*
 * Stand-in for the Lebian SDK shell (com.galtenor.assetsonly.*), written from the calls of
 * com.galtenor.assetsonly.LBSdkHelper (which nothing in the program calls).
 * The shell's application object: hands out its services by name.
 */
package com.galtenor.assetsonly.api;

public interface SdkApplication2 {

    Object getService(String name);
}
