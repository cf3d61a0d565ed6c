/*
 * Tags a field or method with a required name string; runtime retention lets reflection read it
 * back.
 */
package com.ralsatec.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 表示当前字段 或 方法所对应的 基类接口
 */
@Retention( RetentionPolicy.RUNTIME )
@Target( { ElementType.FIELD, ElementType.METHOD } )
public @interface ApiName {
    String name();
}
