/*
 * Commission record for one project, identified by the public id. Company, property, floor, room,
 * image and price details sit in private string fields exposed only through plain getters and
 * setters. No field is parsed or validated here, so commission, price and realprice stay as text,
 * and states is a string rather than a number.
 */
package com.mobile.cloudcubic.home.entity;

public class Commission {
    /** 项目ID */
    public int id;

    private String companyname;
    private String floorCode;
    private String imgPath;
    private String propertyName;
    private String roomCode;
    /**
     * Held as text like the prices, so any arithmetic on it needs parsing first.
     */
    private String commission;
    private String price;
    private String realprice;
    private String states;

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getFloorCode() {
        return floorCode;
    }

    public void setFloorCode(String floorCode) {
        this.floorCode = floorCode;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public String getRoomCode() {
        return roomCode;
    }

    public void setRoomCode(String roomCode) {
        this.roomCode = roomCode;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRealprice() {
        return realprice;
    }

    public void setRealprice(String realprice) {
        this.realprice = realprice;
    }

    public String getStates() {
        return states;
    }

    public void setStates(String states) {
        this.states = states;
    }

}
