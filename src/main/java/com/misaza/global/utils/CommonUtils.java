/*
 * Inherits all of the ralsatec CommonUtils and adds no members of its own.
 */
package com.misaza.global.utils;

public class CommonUtils extends com.ralsatec.global.utils.CommonUtils {
}
