/*
 * Plain holder pairing a row's layout type with its item; the data setter is named
 * setInformationModel while the getter is getData.
 */
package com.mobile.cloudcubic.entity;

/**
 * 资讯列表的一行: itemType 决定行的样式, data 为该行的资讯 (头部等行为 null)
 */
public class DiaryItem {
    private int itemType;
    private InformationModel data;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public InformationModel getData() {
        return data;
    }

    public void setInformationModel(InformationModel data) {
        this.data = data;
    }
}
