package com.torsato.listener;

/**
 * Same callbacks as {@link com.ralsatec.listener.IGlobalIDListener}.
 */
public interface IGlobalIDListener extends com.ralsatec.listener.IGlobalIDListener {
}
