package com.ralsatec.cloudgame.bean;

/**
 * The status of an event sent to the remote side: 100 success, 101 failure, 102 cancel, or an SDK code.
 */
public class Status {
    private final int code;
    private final String errMsg;

    public Status(int code, String errMsg) {
        this.code = code;
        this.errMsg = errMsg;
    }

    public int getCode() {
        return code;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
