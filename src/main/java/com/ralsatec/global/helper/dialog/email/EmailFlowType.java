package com.ralsatec.global.helper.dialog.email;

/**
 * The email flows, as the func_type argument of the email dialogs.
 */
public final class EmailFlowType {
    public static final int REGISTER = 0;
    public static final int FORGOT_PWD = 1;
    public static final int BIND = 2;
    public static final int UNBIND = 3;

    public static boolean isRegister(int type) {
        return type == REGISTER;
    }

    public static boolean isForgotPwd(int type) {
        return type == FORGOT_PWD;
    }

    public static boolean isBind(int type) {
        return type == BIND;
    }

    public static boolean isUnbind(int type) {
        return type == UNBIND;
    }
}
