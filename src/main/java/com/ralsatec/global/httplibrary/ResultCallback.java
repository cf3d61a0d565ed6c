/*
 * Receives a request's outcome and supplies the empty result object that the response is parsed
 * into.
 */
package com.ralsatec.global.httplibrary;

public interface ResultCallback<T extends ResponseResult> {

    void onSuccess(T result, boolean parse);

    T getResponseResultObject();

    void onFailure(int errorCode, String message);

}
