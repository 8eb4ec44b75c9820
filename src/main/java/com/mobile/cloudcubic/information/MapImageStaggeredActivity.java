package com.mobile.cloudcubic.information;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 装修图库
 */
public class MapImageStaggeredActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "装修图库";
    }
}
