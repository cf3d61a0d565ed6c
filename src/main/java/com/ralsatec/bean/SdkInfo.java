/*
 * Serializable container for product parameters: extension key-value pairs, login and pay
 * switches, notice text, update details and several boolean flags, each read and written through
 * plain accessors. Switch entries are SwitchInfo objects, which are also Serializable, so the
 * whole object graph can be written out together. No field is validated, and object fields stay
 * null until a setter runs.
 */
package com.ralsatec.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 产品参数
 */
public class SdkInfo implements Serializable {
    private static final long serialVersionUID = -7843339873545101191L;
    /**
     * Declared as HashMap, a Serializable type, so it is written out with the rest; the getter
     * returns this same map object, so changes made through it show here.
     */
    private HashMap<String, String> extendParams;
    private SwitchInfo forbiddenLogin;
    private SwitchInfo forbiddenPay;
    private SwitchInfo switchLogin;       //切换登陆开关
    private SwitchInfo switchPay;         //切换支付开关
    private SwitchInfo switchLoginPrompt; //登录提示框开关
    private SwitchInfo switchCustomerService; //客服入口开关
    private String mainLandHelpCenterJson;
    private String noticeMsg;
    private String noticeTitle;
    /**
     * Defaults to 0 until set, like updateType; no range is checked.
     */
    private int noticeType;

    private String updateApkMd5;
    private boolean updateByBrowser;
    private String updateMsg;
    private int updateType;
    private String updateUrl;

    public HashMap<String, String> getExtendParams() {
        return extendParams;
    }

    public String getMainLandHelpCenterJson() {
        return mainLandHelpCenterJson;
    }

    public String getNoticeMsg() {
        return noticeMsg;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public int getNoticeType() {
        return noticeType;
    }

    public String getOrderListUrl() {
        return orderListUrl;
    }

    /**
     * The backing field is declared further down; in Java the order of field declarations does not
     * matter for methods.
     */
    public boolean getSwitchLoginProtocol(){
        return  switchLoginProtocol;
    }


    public String getUpdateApkMd5() {
        return updateApkMd5;
    }

    public String getUpdateMsg() {
        return updateMsg;
    }

    public int getUpdateType() {
        return updateType;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public boolean isCheckPay() {
        return isCheckPay;
    }

    /**
     * Returns the SwitchInfo itself, not a boolean, and may be null if never set, so callers must
     * check before calling getStatus.
     */
    public SwitchInfo isForbiddenLogin() {
        return forbiddenLogin;
    }

    public SwitchInfo isForbiddenPay() {
        return forbiddenPay;
    }


    public SwitchInfo isSwitchCustomerService() {
        return switchCustomerService;
    }

    public SwitchInfo isSwitchLogin() {
        return switchLogin;
    }

    public SwitchInfo isSwitchLoginPrompt() {
        return switchLoginPrompt;
    }

    public SwitchInfo isSwitchPay() {
        return switchPay;
    }

    public boolean isUpdateByBrowser() {
        return updateByBrowser;
    }


    /**
     * Boxes the primitive field, so the result is never null and is false until set.
     */
    public Boolean isUploadAppInfo() {
        return uploadAppInfo;
    }

    public void setCheckPay(boolean check_pay) {
        isCheckPay = check_pay;
    }

    public void setExtendParams(HashMap<String, String> extendParams) {
        this.extendParams = extendParams;
    }

    public void setForbiddenLogin(SwitchInfo forbiddenLogin) {
        this.forbiddenLogin = forbiddenLogin;
    }

    public void setForbiddenPay(SwitchInfo forbiddenPay) {
        this.forbiddenPay = forbiddenPay;
    }

    public void setMainLandHelpCenterJson(String mainLandHelpCenterJson) {
        this.mainLandHelpCenterJson = mainLandHelpCenterJson;
    }

    public void setNoticeMsg(String noticeMsg) {
        this.noticeMsg = noticeMsg;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }

    public void setOrderListUrl(String orderListUrl) {
        this.orderListUrl = orderListUrl;
    }

    public void setSwitchCustomerService(SwitchInfo switchCustomerService) {
        this.switchCustomerService = switchCustomerService;
    }

    public void setSwitchLogin(SwitchInfo switchLogin) {
        this.switchLogin = switchLogin;
    }

    public void setSwitchLoginPrompt(SwitchInfo switchLoginPrompt) {
        this.switchLoginPrompt = switchLoginPrompt;
    }

    public void setSwitchLoginProtocol(boolean switchLoginProtocol){
        this.switchLoginProtocol= switchLoginProtocol;
    }
    public void setSwitchPay(SwitchInfo switchPay) {
        this.switchPay = switchPay;
    }

    public void setUpdateApkMd5(String updateApkMd5) {
        this.updateApkMd5 = updateApkMd5;
    }

    public void setUpdateByBrowser(boolean updateByBrowser) {
        this.updateByBrowser = updateByBrowser;
    }

    public void setUpdateMsg(String updateMsg) {
        this.updateMsg = updateMsg;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    /**
     * The Boolean argument is unboxed into a primitive field, so passing null throws a
     * NullPointerException.
     */
    public void setUploadAppInfo(Boolean uploadAppInfo) {
        this.uploadAppInfo = uploadAppInfo;
    }

    /**
     * Explicit false matches the primitive default, so a fresh instance reports no pay check until
     * setCheckPay is called.
     */
    private boolean isCheckPay = false;

    private String orderListUrl;

    private boolean switchLoginProtocol;

    /**
     * Primitive, so it can never hold null even though its accessors take and return Boolean.
     */
    private boolean uploadAppInfo;




}
