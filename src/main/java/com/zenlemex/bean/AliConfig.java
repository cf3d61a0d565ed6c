/*
 * Mutable bean of upload settings for a log service client: packet size, count and timeout, buffer
 * limit, sender threads, and persistence options. Every field is a plain int or string with a
 * getter and setter. No method validates or converts a value, so zero, negative or out-of-range
 * numbers are stored as given. The two-valued options are ints, with 0 and 1 defined in the field
 * comments, not booleans. toString renders all thirteen fields on one line.
 */
package com.zenlemex.bean;

/**
 * 阿里云日志服务器参数配置
 */
public class AliConfig {


    /**
     * This limit is in bytes, unlike maxBufferLimit and persistentMaxFileSize, which the comments
     * give in MB.
     */
    private int packetLogBytes; // 单个日志包的大小
    private int packetLogCount; // 单个日志包的日志条数
    /**
     * The value is in milliseconds, so 3000 would mean three seconds.
     */
    private int packetTimeout; // 日志包的发送超时时间，单位为毫秒。
    private int maxBufferLimit; // 上传日志的最大缓存，单位为MB
    private int sendThreadCount; // 发送线程数
    /**
     * The setter accepts any int, though only 0 and 1 are documented.
     */
    private int persistent; // 是否对日志进行持久化存储，0:否，1:是。
    /**
     * Null until set, and toString then prints the word null inside quotes.
     */
    private String persistentFilePath; // 持久化文件存储路径。
    private int dropDelayLog; // 是否抛弃延迟日志。0：否，1：是
    private int dropUnauthorizedLog; // 是否抛弃未授权日志。0：否，1：是
    private int persistentForceFlush; // 写文件是否调用flush，0:否，1:是。
    private int persistentMaxFileCount; // 最大持久化文件数量
    private int persistentMaxFileSize; // 单个持久化文件最大大小，单位是MB。
    private int persistentMaxLogCount; // 日志存储最大条数

    /**
     * Leaves every int at 0 and the path at null, so callers must set each value they need.
     */
    public AliConfig() {
    }

    public int getPacketLogBytes() {
        return packetLogBytes;
    }

    public void setPacketLogBytes(int packetLogBytes) {
        this.packetLogBytes = packetLogBytes;
    }

    public int getPacketLogCount() {
        return packetLogCount;
    }

    public void setPacketLogCount(int packetLogCount) {
        this.packetLogCount = packetLogCount;
    }

    public int getPacketTimeout() {
        return packetTimeout;
    }

    public void setPacketTimeout(int packetTimeout) {
        this.packetTimeout = packetTimeout;
    }

    public int getMaxBufferLimit() {
        return maxBufferLimit;
    }

    public void setMaxBufferLimit(int maxBufferLimit) {
        this.maxBufferLimit = maxBufferLimit;
    }

    public int getSendThreadCount() {
        return sendThreadCount;
    }

    public void setSendThreadCount(int sendThreadCount) {
        this.sendThreadCount = sendThreadCount;
    }

    public int getPersistent() {
        return persistent;
    }

    public void setPersistent(int persistent) {
        this.persistent = persistent;
    }

    public String getPersistentFilePath() {
        return persistentFilePath;
    }

    public void setPersistentFilePath(String persistentFilePath) {
        this.persistentFilePath = persistentFilePath;
    }

    public int getDropDelayLog() {
        return dropDelayLog;
    }

    public void setDropDelayLog(int dropDelayLog) {
        this.dropDelayLog = dropDelayLog;
    }

    public int getDropUnauthorizedLog() {
        return dropUnauthorizedLog;
    }

    public void setDropUnauthorizedLog(int dropUnauthorizedLog) {
        this.dropUnauthorizedLog = dropUnauthorizedLog;
    }

    public int getPersistentForceFlush() {
        return persistentForceFlush;
    }

    public void setPersistentForceFlush(int persistentForceFlush) {
        this.persistentForceFlush = persistentForceFlush;
    }

    public int getPersistentMaxFileCount() {
        return persistentMaxFileCount;
    }

    public void setPersistentMaxFileCount(int persistentMaxFileCount) {
        this.persistentMaxFileCount = persistentMaxFileCount;
    }

    public int getPersistentMaxFileSize() {
        return persistentMaxFileSize;
    }

    public void setPersistentMaxFileSize(int persistentMaxFileSize) {
        this.persistentMaxFileSize = persistentMaxFileSize;
    }

    public int getPersistentMaxLogCount() {
        return persistentMaxLogCount;
    }

    public void setPersistentMaxLogCount(int persistentMaxLogCount) {
        this.persistentMaxLogCount = persistentMaxLogCount;
    }

    @Override
    public String toString() {
        // The leading label reads as the integrator's custom configuration. Only the file path is
        // quoted, and the numbers print bare.
        return  "接入方的自定义配置：" +
                "{packetLogBytes=" + packetLogBytes +
                ", packetLogCount=" + packetLogCount +
                ", packetTimeout=" + packetTimeout +
                ", maxBufferLimit=" + maxBufferLimit +
                ", sendThreadCount=" + sendThreadCount +
                ", persistent=" + persistent +
                ", persistentFilePath=\"" + persistentFilePath + '\"' +
                ", dropDelayLog=" + dropDelayLog +
                ", dropUnauthorizedLog=" + dropUnauthorizedLog +
                ", persistentForceFlush=" + persistentForceFlush +
                ", persistentMaxFileCount=" + persistentMaxFileCount +
                ", persistentMaxFileSize=" + persistentMaxFileSize +
                ", persistentMaxLogCount=" + persistentMaxLogCount +
                '}';
    }
}
