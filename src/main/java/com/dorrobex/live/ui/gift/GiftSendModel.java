/*
 * Holds the gift count given to the constructor. Nickname and signature have no setters here, so
 * they stay null.
 */
package com.dorrobex.live.ui.gift;

/**
 * One gift to show. Only the count is set here; an empty nickname or signature leaves the text
 * already on the gift frame.
 */
public class GiftSendModel {

    /**
     * Taken as given: zero or negative values are not checked.
     */
    private int giftCount;
    private String nickname;
    private String sig;

    public GiftSendModel(int giftCount) {
        this.giftCount = giftCount;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSig() {
        return sig;
    }
}
