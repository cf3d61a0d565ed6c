package com.misaza.global.third;

/**
 * 用于各 渠道 额外的参数
 */
public class ThirdExtraKey extends com.ralsatec.global.third.ThirdExtraKey {

}
