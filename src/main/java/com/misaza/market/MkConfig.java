package com.misaza.market;

/**
 *
 * 初始化的配置类
 */
public class MkConfig extends com.syvinor.market.MkConfig {

}
