/*
 * Mutable description of one share request: text, title, links, image path, mini program target, a
 * display type and a map of free-form extras. It is not Serializable, and callers fill it through
 * setters or the two-argument constructor.
 */
package com.ralsatec.bean;

import java.util.HashMap;
import java.util.Map;

public class ShareInfo {
    /**
     * 默认
     */
    public static final int TYPE_DEFAULT = 1;
    /**
     * 显示图片
     */
    public static final int TYPE_IMAGE = 2;
    /**
     * 显示文字
     */
    public static final int TYPE_TEXT = 3;

    private String appName;
    private String audioUrl;

    /**
     * 小游戏原始id
     */
    private String miniProgramAppId;

    /**
     * 小游戏路径
     */
    private String miniProgramPath;
    /**
     * 本地路径
     */
    private String imagePath;
    /**
     * 标题
     */
    private String title;
    /**
     * 正文
     */
    private String text;
    /**
     * 链接
     */
    private String url;

    /**
     * 类型
     */
    private int type;

    /**
     * 扩展参数
     */
    private Map<String,Object> extra = new HashMap<>();

    /**
     * Leaves type at 0, which matches none of the TYPE_ constants, until setType is called.
     */
    public ShareInfo(){}

    /**
     * Sets only text and imagePath; every other field keeps its default, including the empty
     * extras map.
     */
    public ShareInfo(String text,String imagePath){
        this.text = text;
        this.imagePath = imagePath;
    }

    public String getAppName() {
        return appName;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    /**
     * Returns the live map, not a copy, so entries put through it change this instance.
     */
    public Map<String, Object> getExtra() {
        return extra;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getMiniProgramAppId() {
        return miniProgramAppId;
    }

    public String getMiniProgramPath() {
        return miniProgramPath;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Works on a fresh instance because extras starts as an empty HashMap; a repeated key replaces
     * the earlier value, and null keys and values are accepted.
     */
    public void putExtra(String key,Object value){
        extra.put(key,value);
    }

    /**
     * Removing a key that is absent leaves the map unchanged.
     */
    public void removeExtra(String key){
        extra.remove(key);
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    /**
     * Replaces the map outright; after passing null, putExtra and removeExtra throw
     * NullPointerException.
     */
    public void setExtra(Map<String, Object> extra) {
        this.extra = extra;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setMiniProgramAppId(String miniProgramAppId) {
        this.miniProgramAppId = miniProgramAppId;
    }

    public void setMiniProgramPath(String miniProgramPath) {
        this.miniProgramPath = miniProgramPath;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
