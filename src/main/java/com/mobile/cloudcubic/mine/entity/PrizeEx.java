/*
 * Mutable bean for one prize exchange record. Each of its five text fields has a getter and a
 * setter, and every field starts null until it is set.
 */
package com.mobile.cloudcubic.mine.entity;

/**
 * 奖品兑换记录
 */
public class PrizeEx {
    private String prizesname;
    private String prizestype;
    private String state;
    private String remarks;
    /**
     * The time is kept as plain text, not as a parsed date.
     */
    private String time;

    public String getPrizesname() {
        return prizesname;
    }

    public void setPrizesname(String prizesname) {
        this.prizesname = prizesname;
    }

    public String getPrizestype() {
        return prizestype;
    }

    public void setPrizestype(String prizestype) {
        this.prizestype = prizestype;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
