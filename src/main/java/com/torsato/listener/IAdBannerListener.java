package com.torsato.listener;

/**
 * Same callbacks as {@link com.ralsatec.listener.IAdBannerListener}.
 */
public interface IAdBannerListener extends com.ralsatec.listener.IAdBannerListener {
}
