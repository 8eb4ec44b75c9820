/*
 * Reuses FieldStatisticsMineFragment's day paging, request and parsing, overriding only getUrl to
 * read the attendance detail action with the same projectid value.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.fragment;

import com.mobile.cloudcubic.home.coordination.attendance.go_field.fragment.FieldStatisticsMineFragment;

/**
 * 考勤统计“我的”页：本人某一天的考勤打卡记录(签到与签退)，可前后翻天
 */
public class StatisticsMineFragment extends FieldStatisticsMineFragment {

    @Override
    protected String getUrl(int isProject) {
        return "/mobileHandle/myproject/mysinginnew.ashx?action=attendancedetail&projectid=" + isProject;
    }
}
