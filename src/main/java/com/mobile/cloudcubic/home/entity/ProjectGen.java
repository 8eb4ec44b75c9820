/*
 * Holds one project entry as plain data: two public ints and twenty-three private fields behind
 * getter and setter pairs. All but one private field are strings, money included, so no
 * arithmetic, rounding or validation happens here. Setters store what they receive, null included,
 * and no field depends on another.
 */
package com.mobile.cloudcubic.home.entity;

public class ProjectGen {
    /** 项目ID */
    public int id;
    /** 客户类型（5 为施工客户） */
    public int custTypeInt;

    /**
     * Location parts are four separate strings; nothing here joins them, so a caller building one
     * address line must combine them and handle any null part.
     */
    private String floorCode;
    private String imgPath;
    private String propertyName;
    private String roomCode;
    private String clientname;
    private String contactMobile;
    private String companyname;
    /**
     * Each staff role's type and name are stored independently, so a type can be set while its
     * matching name is still null.
     */
    private String clerktype;
    private String designtype;
    private String clerkname;
    private String designname;
    /**
     * Amounts are kept as the text received. The same key names allmoney, yfPrice and realPrice
     * are read by the project payment detail screen, which labels them contract cost, current cost
     * and amount paid. Comparing them as strings is not numeric: "100" sorts before "99".
     */
    private String allmoney;
    /**
     * The only numeric private field; as an int it reads 0 when never set, so "none" and "not
     * loaded" look the same.
     */
    private int CLPSIsNotConfiromCount;
    private String duesAmount;
    private String expend;
    /**
     * Tracking and date values are text too; no parsing or time-zone handling is done here.
     */
    private String lastTracking;
    private String maintainPrice;
    private String projectType;
    private String realPrice;
    private String summation;
    private String treasureDate;
    private String wk;
    private String yfPrice;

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

    public String getClientname() {
        return clientname;
    }

    public void setClientname(String clientname) {
        this.clientname = clientname;
    }

    public String getContactMobile() {
        return contactMobile;
    }

    public void setContactMobile(String contactMobile) {
        this.contactMobile = contactMobile;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getClerktype() {
        return clerktype;
    }

    public void setClerktype(String clerktype) {
        this.clerktype = clerktype;
    }

    public String getDesigntype() {
        return designtype;
    }

    public void setDesigntype(String designtype) {
        this.designtype = designtype;
    }

    public String getClerkname() {
        return clerkname;
    }

    public void setClerkname(String clerkname) {
        this.clerkname = clerkname;
    }

    public String getDesignname() {
        return designname;
    }

    public void setDesignname(String designname) {
        this.designname = designname;
    }

    public String getAllmoney() {
        return allmoney;
    }

    public void setAllmoney(String allmoney) {
        this.allmoney = allmoney;
    }

    /**
     * The accessor names keep the field's spelling and capitals exactly, so renaming the field or
     * either method changes the name callers must use.
     */
    public int getCLPSIsNotConfiromCount() {
        return CLPSIsNotConfiromCount;
    }

    public void setCLPSIsNotConfiromCount(int CLPSIsNotConfiromCount) {
        this.CLPSIsNotConfiromCount = CLPSIsNotConfiromCount;
    }

    public String getDuesAmount() {
        return duesAmount;
    }

    public void setDuesAmount(String duesAmount) {
        this.duesAmount = duesAmount;
    }

    public String getExpend() {
        return expend;
    }

    public void setExpend(String expend) {
        this.expend = expend;
    }

    public String getLastTracking() {
        return lastTracking;
    }

    public void setLastTracking(String lastTracking) {
        this.lastTracking = lastTracking;
    }

    public String getMaintainPrice() {
        return maintainPrice;
    }

    public void setMaintainPrice(String maintainPrice) {
        this.maintainPrice = maintainPrice;
    }

    public String getProjectType() {
        return projectType;
    }

    public void setProjectType(String projectType) {
        this.projectType = projectType;
    }

    public String getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(String realPrice) {
        this.realPrice = realPrice;
    }

    public String getSummation() {
        return summation;
    }

    public void setSummation(String summation) {
        this.summation = summation;
    }

    public String getTreasureDate() {
        return treasureDate;
    }

    public void setTreasureDate(String treasureDate) {
        this.treasureDate = treasureDate;
    }

    public String getWk() {
        return wk;
    }

    public void setWk(String wk) {
        this.wk = wk;
    }

    public String getYfPrice() {
        return yfPrice;
    }

    public void setYfPrice(String yfPrice) {
        this.yfPrice = yfPrice;
    }

}
