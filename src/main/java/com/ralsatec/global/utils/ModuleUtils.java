/*
 * Reads login-related values from the Global singleton, namely the current login's access token
 * and the CP user info map. Each method returns null instead of propagating anything, because the
 * return inside finally discards any Throwable.
 */
package com.ralsatec.global.utils;

import com.ralsatec.global.domain.UserInfo2;
import com.ralsatec.global.global.Global;

import java.util.Map;

public class ModuleUtils {

    @SuppressWarnings("finally")
    public static String getAccessToken(){
        String accessToken = null;
        try{
            UserInfo2 info = Global.getInstance().getLoginResult();
            if(info != null){
                accessToken = info.getAccessToken();
            }
        }catch (Throwable th){
        }finally {
            return accessToken;
        }
    };

    @SuppressWarnings("finally")
    public static Map<String, String> getCpUserInfo(){
        Map<String, String> cpUserInfo = null;
        try{
            cpUserInfo = Global.getInstance().getCpUserInfo();
        }catch (Throwable th){
        }finally {
            return cpUserInfo;
        }
    };

}
