/*
 * Parcelable grid entry carrying an index, a display name, a form id and a workflow count. The
 * Parcel constructor must read the fields in exactly the order that writeToParcel writes them:
 * index, name, fromId, workFlowInfoCount.
 */
package com.mobile.cloudcubic.home.coordination.process.widget;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 审批宫格项
 */
public class Model implements Parcelable {
    private int index;
    private String name;
    public String fromId;
    public int workFlowInfoCount;

    /**
     * fromId and workFlowInfoCount stay at their defaults until set through the public fields.
     */
    public Model(int index, String name) {
        this.index = index;
        this.name = name;
    }

    protected Model(Parcel in) {
        index = in.readInt();
        name = in.readString();
        fromId = in.readString();
        workFlowInfoCount = in.readInt();
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeString(name);
        dest.writeString(fromId);
        dest.writeInt(workFlowInfoCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Model> CREATOR = new Creator<Model>() {
        @Override
        public Model createFromParcel(Parcel in) {
            return new Model(in);
        }

        @Override
        public Model[] newArray(int size) {
            return new Model[size];
        }
    };
}
