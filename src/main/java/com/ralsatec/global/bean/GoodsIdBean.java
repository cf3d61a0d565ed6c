/*
 * Holds two goods ID strings, one named for the game and one for Google, with plain getters and
 * setters; both start null.
 */
package com.ralsatec.global.bean;

public class GoodsIdBean {
    private String gameGoodsId;
    private String googleGoodsId;

    public String getGameGoodsId() {
        return gameGoodsId;
    }

    public String getGoogleGoodsId() {
        return googleGoodsId;
    }

    public void setGameGoodsId(String gameGoodsId) {
        this.gameGoodsId = gameGoodsId;
    }

    public void setGoogleGoodsId(String googleGoodsId) {
        this.googleGoodsId = googleGoodsId;
    }
}
