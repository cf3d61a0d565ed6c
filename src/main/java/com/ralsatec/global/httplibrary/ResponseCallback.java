/*
 * Receives a request's parsed result or its failure code, and supplies empty result objects.
 */
package com.ralsatec.global.httplibrary;

import com.ralsatec.global.domain.BaseResult;

public interface ResponseCallback<T extends BaseResult>
{
    void onSuccess(T connectionResult,boolean isCache);
    void onFailure(int responseCode, String errorMessage);

    T getResponseResultObject();
}
