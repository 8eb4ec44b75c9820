/*
 * Reuses the design concept form with another title and a submit URL for the addcommunication
 * action, passing id and cspId through unchanged.
 */
package com.mobile.cloudcubic.home.design.details;

/**
 * 添加沟通记录
 */
public class AddCommunicationActivity extends AddDesignConceptActivity {

    @Override
    protected String getTitleName() {
        return "沟通记录";
    }

    @Override
    protected String getSubmitUrl(int num, int id, int cspId) {
        return "/mobileHandle/designphase/designSchemeHandle.ashx?action=addcommunication&id=" + id + "&cspId=" + cspId;
    }
}
