package com.misaza.global;

/**
 * Empty subclass so hero callers can pass it anywhere an ralsatec Config is expected.
 */
public class Config extends com.ralsatec.global.Config {
}
