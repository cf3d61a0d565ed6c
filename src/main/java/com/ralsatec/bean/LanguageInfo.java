/*
 * Plain integer codes for the language choice, running 0 to 5 with no gaps; the class has only
 * these constants and keeps no state.
 */
package com.ralsatec.bean;

public class LanguageInfo {
    /*
     * LanguageTypeSystem:系统选择
     * LanguageTypeZhHans:简体中文
     * LanguageTypeZhHant:繁体中文
     * LanguageTypeEn:英文
     * LanguageTypeJa:日文
     * LanguageTypeKo:韩文
     *
     */
    public static final int LanguageTypeSystem = 0;
    public static final int LanguageTypeZhHans = 1;
    public static final int LanguageTypeZhHant = 2;
    public static final int LanguageTypeEn = 3;
    public static final int LanguageTypeJa = 4;
    public static final int LanguageTypeKo = 5;

}
