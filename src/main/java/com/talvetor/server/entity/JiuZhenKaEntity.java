package com.talvetor.server.entity;

import java.io.Serializable;

/**
 * A clinic card of a contact. lastUsed and isNew are marks the card list sets for display.
 */
public class JiuZhenKaEntity implements Serializable {

    private static final long serialVersionUID = -563699524275693209L;

    /**
     * 卡号
     */
    private String cardNo;

    /**
     * 卡类型：0为就诊卡，其他为健康卡
     */
    private int cardType;

    /**
     * 是否最近使用
     */
    private boolean lastUsed;

    /**
     * 是否新同步的卡
     */
    private boolean isNew;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    /**
     * Only 0 means a clinic card. Every other value, negatives included, counts as a health card.
     */
    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public boolean isLastUsed() {
        return lastUsed;
    }

    public void setLastUsed(boolean lastUsed) {
        this.lastUsed = lastUsed;
    }

    public boolean isNew() {
        return isNew;
    }

    /**
     * Named setNew, not setIsNew, so bean tools pair it with isNew() as one property "new".
     */
    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }
}
