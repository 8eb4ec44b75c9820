/*
 * Only holds the callback interface for group and child taps in a screening list.
 */
package com.mobile.cloudcubic.home.material.purchase.adapter;

/**
 * 选材筛选分组的点击回调
 */
public class AuxiliaryExpandAdapter {

    public interface AuxiliaryScreenLisneren {
        void groupSrceen(int position);

        void childSrceen(int groupPos, int childPos);
    }
}
