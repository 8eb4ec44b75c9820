/*
 * Adapter for the report's first column that passes everything to ReportLineAdapter; isHeader
 * still decides whether its cells are bold.
 */
package com.mobile.cloudcubic.home.custom_report.adapter;

import android.content.Context;

import com.mobile.cloudcubic.home.analysisreport.statement.bean.CollectInfo;

import java.util.ArrayList;

/**
 * 报表首列（每行的标题）
 */
public class ReportTitleAdapter extends ReportLineAdapter {

    public ReportTitleAdapter(Context context, ArrayList<CollectInfo> list, boolean isHeader) {
        super(context, list, isHeader);
    }
}
