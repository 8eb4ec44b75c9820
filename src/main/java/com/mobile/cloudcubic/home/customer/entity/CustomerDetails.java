/*
 * Holds a customer's company record. It is set once through a constructor and read through getters
 * for the project id, company name, code and address.
 */
package com.mobile.cloudcubic.home.customer.entity;

/**
 * 客户所属公司（云端/本地）
 */
public class CustomerDetails {
    private String projectId;
    private String companyName;
    private String companyCode;
    private String companyAddress;
    private String joinintention;
    private String isanonymity;

    public CustomerDetails(String projectId, String companyName, String companyCode, String companyAddress) {
        this.projectId = projectId;
        this.companyName = companyName;
        this.companyCode = companyCode;
        this.companyAddress = companyAddress;
    }

    /**
     * Chains to the four-argument constructor and then sets the two extra fields; objects built
     * with the shorter constructor leave those two null.
     */
    public CustomerDetails(String projectId, String companyName, String companyCode, String companyAddress, String joinintention, String isanonymity) {
        this(projectId, companyName, companyCode, companyAddress);
        this.joinintention = joinintention;
        this.isanonymity = isanonymity;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }
}
