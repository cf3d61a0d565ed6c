package com.syvinor.analytics.android.sdk;

/**
 * Aop 常量
 */
public class AopConstants {
    /**
     * 页面标题
     */
    public static final String TITLE = "$title";

    /**
     * 页面名称
     */
    public static final String SCREEN_NAME = "$screen_name";

    /**
     * 控件 path
     */
    public static final String ELEMENT_PATH = "$element_path";

    /**
     * 控件 type
     */
    public static final String ELEMENT_TYPE = "$element_type";

    /**
     * 控件 id
     */
    public static final String ELEMENT_ID = "$element_id";

    /**
     * 控件 text
     */
    public static final String ELEMENT_CONTENT = "$element_content";

    /**
     * 控件位置 index or position
     */
    public static final String ELEMENT_POSITION = "$element_position";

    /**
     * 控件 selector
     */
    public static final String ELEMENT_SELECTOR = "$element_selector";


    /**
     * AppClick event name
     */
    public static final String APP_CLICK_EVENT_NAME = "$AppClick";
}
