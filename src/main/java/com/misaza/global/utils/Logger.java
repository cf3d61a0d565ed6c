package com.misaza.global.utils;

/**
 * 日志打印工具类
 */
public class Logger extends com.ralsatec.global.utils.Logger {
}
