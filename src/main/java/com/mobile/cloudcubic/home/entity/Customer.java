/*
 * Carries one customer or project entry as plain data: a public int id and eight private strings
 * behind getter and setter pairs. Setters store what they receive, null included, and no field
 * depends on another, so filling one leaves the rest at null until set.
 */
package com.mobile.cloudcubic.home.entity;

public class Customer {
    /** 项目/客户ID */
    public int id;

    private String clientname;
    private String companyname;
    private String contactMobile;
    private String imgPath;
    private String projectname;
    /**
     * Property, floor and room codes are three separate strings; no method here joins them into
     * one address, so whoever displays them must combine them and cope with a null part.
     */
    private String floorCode;
    private String propertyName;
    private String roomCode;

    public String getClientname() {
        return clientname;
    }

    public void setClientname(String clientname) {
        this.clientname = clientname;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getContactMobile() {
        return contactMobile;
    }

    public void setContactMobile(String contactMobile) {
        this.contactMobile = contactMobile;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getProjectname() {
        return projectname;
    }

    public void setProjectname(String projectname) {
        this.projectname = projectname;
    }

    public String getFloorCode() {
        return floorCode;
    }

    public void setFloorCode(String floorCode) {
        this.floorCode = floorCode;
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

}
