/*
 * Supplies response callbacks with a new result object of the class passed to the constructor.
 * Subclasses still provide onSuccess and onFailure.
 */
package com.ralsatec.global.httplibrary;

import com.ralsatec.global.domain.BaseResult;

public abstract class BaseResponseCallback<T extends BaseResult> implements ResponseCallback<T>
{
    private Class<T> resultTClass;

    public BaseResponseCallback(Class<T> resultClass)
    {
        this.resultTClass = resultClass;
    }

    @Override
    public T getResponseResultObject()
    {
        try
        {
            // Reflection needs an accessible no-argument constructor on the result class. Each
            // call makes a new object, and null comes back if creation fails.
            T result = resultTClass.newInstance();
            return result;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

}
