/*
 * A subclass of NewContractInfoFragment that adds nothing but its own factory.
 */
package com.mobile.cloudcubic.home.design.details.contract.fragment;

import android.os.Bundle;

/**
 * 合同信息（与新版合同信息同一页面）
 */
public class ContractInfoFragment extends NewContractInfoFragment {

    public static ContractInfoFragment newInstance(int projectId, int id, int type) {
        ContractInfoFragment fragment = new ContractInfoFragment();
        // Builds a parent instance only to borrow its arguments bundle, so both classes read the
        // same projectId, id and type arguments.
        fragment.setArguments(NewContractInfoFragment.newInstance(projectId, id, type).getArguments());
        return fragment;
    }
}
