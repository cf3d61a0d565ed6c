/*
 * Makes the ralsatec LoginDlgShowListener reachable under com.misaza, adding no methods.
 */
package com.misaza.global.listener;

public interface LoginDlgShowListener extends com.ralsatec.global.listener.LoginDlgShowListener {

}
