package com.ralsatec.listener;

/**
 * Size of an installed package.
 */
public interface IQueryPackageSizeListener {

    void onResult(long size);
}
