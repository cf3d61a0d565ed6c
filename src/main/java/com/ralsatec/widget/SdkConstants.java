package com.ralsatec.widget;

/**
 * 统一维护 sdk常量, 包括web地址和API地址等
 */

public class SdkConstants {
    /**
     * 虚拟货币名称
     */
    public static final String primaryText = "示例币";
    /**
     * 服务协议名称
     */
    public static final String secondaryText = "示例公司服务协议";

    /**
     * 服务端API基础地址
     */
    public static final String apiBaseUrl = "https://sdk-api.vendor.example/";
    /**
     * 前端H5地址
     */
    public static final String webBaseUrl = "https://h5.vendor.example/";
    /**
     * 服务路径
     */
    public static final String sdkServicePath = "sdksrv/";
    /**
     * 客服电话
     */
    public static final String supportPhone = "4000000000";
    /**
     * 客服邮箱
     */
    public static final String supportEmail = "support@vendor.example";
    /**
     * 图片索引地址
     */
    public static final String imageIndexUrl = "https://img.vendor.example/sdkImg/index";
}
