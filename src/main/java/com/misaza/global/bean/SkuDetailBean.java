package com.misaza.global.bean;

/**
 * Empty subclass of the ralsatec bean, so game code can use the com.misaza type while the fields and
 * accessors come from the parent.
 */
public class SkuDetailBean extends com.ralsatec.global.bean.SkuDetailBean {
}
