package com.mobile.cloudcubic.information;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 装修问答
 */
public class QuizKnowLedgeActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "装修问答";
    }
}
