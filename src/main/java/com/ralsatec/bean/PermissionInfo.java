package com.ralsatec.bean;

/**
 * One device permission listed on the permission notice: name, icon url and description.
 */
public class PermissionInfo {
    private final String name;
    private final String icon;
    private final String desc;

    public PermissionInfo(String name, String icon, String desc) {
        this.name = name;
        this.icon = icon;
        this.desc = desc;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getDesc() {
        return desc;
    }
}
