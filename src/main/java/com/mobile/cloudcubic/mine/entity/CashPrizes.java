/*
 * Holds one exchangeable prize: its id, name, price text, type, category, image and exchange
 * state. Every field except toString is set only by the constructor, and that one field is public
 * for callers to change.
 */
package com.mobile.cloudcubic.mine.entity;

/**
 * 奖品（兑换）
 */
public class CashPrizes {
    private int prizesid;
    private String prizesname;
    /**
     * The price is kept as text as received, not as a number.
     */
    private String money;
    private String type;
    private String classify;
    private int articletype;
    private String prizesimg;
    private String exchangestate;
    /** 兑换按钮当前文字 */
    public String toString;

    /**
     * Takes every field except toString, which stays null until a caller assigns it.
     */
    public CashPrizes(int prizesid, String prizesname, String money, String type, String classify, int articletype,
                      String prizesimg, String exchangestate) {
        this.prizesid = prizesid;
        this.prizesname = prizesname;
        this.money = money;
        this.type = type;
        this.classify = classify;
        this.articletype = articletype;
        this.prizesimg = prizesimg;
        this.exchangestate = exchangestate;
    }

    public int getPrizesid() {
        return prizesid;
    }

    public String getPrizesname() {
        return prizesname;
    }

    public String getMoney() {
        return money;
    }

    public String getType() {
        return type;
    }

    public String getPrizesimg() {
        return prizesimg;
    }

    public String getExchangestate() {
        return exchangestate;
    }
}
