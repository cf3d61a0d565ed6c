package com.ralsatec.listener;

/**
 * Switch-account results: the same three callbacks as a login.
 */
public interface ISwitchAccountListener extends ILoginListener {
}
