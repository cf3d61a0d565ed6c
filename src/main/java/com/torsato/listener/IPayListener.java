package com.torsato.listener;

/**
 * Same callbacks as {@link com.ralsatec.listener.IPayListener}.
 */
public interface IPayListener extends com.ralsatec.listener.IPayListener {
}
