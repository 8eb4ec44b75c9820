/*
 * Carries the already chosen people to the picker as a sticky event.
 */
package com.mobile.cloudcubic.home.design.details.newmeasure.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选中的抄送人
 */
public class SelectMeasureInfo implements Serializable {
    public List<MeasurePeopleInfo> peopleList = new ArrayList<>();
}
