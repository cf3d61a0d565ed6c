/*
 * Holds the fields of one recharge order and carries them across Android Parcels. Chained setters
 * fill the public fields, each returning the same object, and the getters read them back.
 * writeToParcel writes nine strings and then one int in a fixed order. The Parcel constructor,
 * reached through CREATOR, reads them back in that same order, so the two must always change
 * together.
 */
package com.ralsatec.global;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 充值订单对象.
 */

public class OrderInfo implements Parcelable {
    public String goodsId; // 商品ID
    public String customMsg; // 扩展信息
    public String cpOrder; // CP订单号
    public String roleId; //角色Id
    public String serverId; //服务器ID
    public String roleName; //角色名称
    public String serverName; //服务器名称
    public String callbackUrl; // 回调地址
    /**
     * Starts as an empty string rather than null, but the Parcel constructor assigns whatever
     * string was written, so a null written by the sender arrives as null.
     */
    public String gameUserId = ""; // gameUserId
    /**
     * Kept as a plain int flag with no range check; an order whose setter is never called carries
     * 0.
     */
    public int promotionApplicable = 0; //是否推广单

    /**
     * Leaves every field except gameUserId and promotionApplicable null until the setters fill
     * them.
     */
    public OrderInfo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding or moving a field in
     * only one of the two places shifts every later read onto the wrong value, and the final
     * readInt would pick up the wrong bytes.
     */
    public OrderInfo(Parcel in) {
        goodsId = in.readString();
        customMsg = in.readString();
        cpOrder = in.readString();
        roleId = in.readString();
        serverId = in.readString();
        roleName = in.readString();
        serverName = in.readString();
        callbackUrl = in.readString();
        gameUserId = in.readString();
        promotionApplicable = in.readInt();
    }

    /**
     * 角色Id
     *
     * @param roleId
     */
    public OrderInfo setRoleId(String roleId) {
        // Returning this lets calls chain, e.g. new
        // OrderInfo().setRoleId(r).setServerId(s).setGoodsId(g) builds a whole order in one
        // expression.
        this.roleId = roleId;
        return this;
    }

    /**
     * 服务器Id
     *
     * @param serverId
     */
    public OrderInfo setServerId(String serverId) {
        this.serverId = serverId;
        return this;
    }

    /**
     * 角色昵称
     *
     * @param roleName
     */
    public OrderInfo setRoleName(String roleName) {
        this.roleName = roleName;

        return this;
    }

    /**
     * 服务器名称
     *
     * @param serverName
     */
    public OrderInfo setServerName(String serverName) {
        this.serverName = serverName;
        return this;
    }

    /**
     * 商品Id
     *
     * @param goodsId
     */
    public OrderInfo setGoodsId(String goodsId) {
        this.goodsId = goodsId;
        return this;
    }

    public OrderInfo setCpOrder(String cpOrder) {
        this.cpOrder = cpOrder;

        return this;
    }

    public OrderInfo setCustomMsg(String customMsg) {
        this.customMsg = customMsg;

        return this;
    }

    public OrderInfo setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;

        return this;
    }

    public OrderInfo setGameUserId(String gameUserId) {
        this.gameUserId = gameUserId;

        return this;
    }

    public OrderInfo setPromotionApplicable(int promotionApplicable) {
        this.promotionApplicable = promotionApplicable;

        return this;
    }

    public String getGameUserId() {
        return this.gameUserId;
    }

    public int getPromotionApplicable() {
        return this.promotionApplicable;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public String getCpOrder() {
        return cpOrder;
    }

    public String getCustomMsg() {
        return customMsg;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleName() {
        return roleName;
    }

    @Override
    public int describeContents() {
        // 0 declares that no file descriptors are among the written values.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format, with goodsId first and promotionApplicable last as an
        // int, and the Parcel constructor must mirror it.
        dest.writeString(goodsId);
        dest.writeString(customMsg);
        dest.writeString(cpOrder);
        dest.writeString(roleId);
        dest.writeString(serverId);
        dest.writeString(roleName);
        dest.writeString(serverName);
        dest.writeString(callbackUrl);
        dest.writeString(gameUserId);
        dest.writeInt(promotionApplicable);
    }

    /**
     * Required by Parcelable; Android uses it to rebuild single OrderInfo objects and typed arrays
     * from a Parcel.
     */
    public static final Creator<OrderInfo> CREATOR = new Creator<OrderInfo>() {
        @Override
        public OrderInfo createFromParcel(Parcel in) {
            return new OrderInfo(in);
        }

        @Override
        public OrderInfo[] newArray(int size) {
            // Returns an array of nulls that the caller then fills.
            return new OrderInfo[size];
        }
    };
}
