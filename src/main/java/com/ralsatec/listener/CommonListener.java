/*
 * Passes onSuccess and onFailed straight to the wrapped ICommonListener on the calling thread,
 * with code and message unchanged. A null wrapped listener makes both calls no-ops.
 */
package com.ralsatec.listener;

public class CommonListener implements ICommonListener {

    private static String TAG = "frameLib.CL";
    private ICommonListener mCommonListener = null;

    public CommonListener(ICommonListener commonListener) {
        mCommonListener = commonListener;
    }

    @Override
    public void onSuccess(int code, String msg) {
        if (mCommonListener != null) {
            mCommonListener.onSuccess(code, msg);
        }
    }

    @Override
    public void onFailed(int code, String msg) {
        if (mCommonListener != null) {
            mCommonListener.onFailed(code, msg);
        }
    }
}
