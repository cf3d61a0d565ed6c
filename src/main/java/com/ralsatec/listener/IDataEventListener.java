package com.ralsatec.listener;

/**
 * Receives each analytics event the data API tracks. The core's own type over the global SDK's one.
 */
public interface IDataEventListener extends com.ralsatec.global.listener.IDataEventListener {
}
