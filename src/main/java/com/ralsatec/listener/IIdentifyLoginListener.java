package com.ralsatec.listener;

import com.ralsatec.bean.UserInfo;

/**
 * Lets the game decide how a login goes on after the identity check; it finishes the login through
 * the login listener it is handed.
 */
public interface IIdentifyLoginListener {

    void onResult(ILoginListener loginListener, UserInfo userInfo, String extra, int idStatus, String idStatMsg);
}
