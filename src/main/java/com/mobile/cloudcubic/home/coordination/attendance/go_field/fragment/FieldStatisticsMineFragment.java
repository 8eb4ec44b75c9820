/*
 * Loads and pages one day's sign records at a time. onCreate sets mDate from the timeStr argument,
 * or keeps the current day, and calls getData. getData shows the day and POSTs it as
 * attendancetime, plus UserName when given, to the address from getUrl; the prev and next views
 * shift mDate by one day and call getData again. onSuccess replaces the shared list with
 * parseRecord's output and refreshes the adapter, and subclasses change the source only by
 * overriding getUrl.
 */
package com.mobile.cloudcubic.home.coordination.attendance.go_field.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.NoBarBaseFragment;
import com.mobile.cloudcubic.entity.FlowLayoutEntity;
import com.mobile.cloudcubic.home.coordination.attendance.bean.FieldSignRecordChild;
import com.mobile.cloudcubic.home.coordination.attendance.go_field.adapter.FieldStatisticsRecordDateChildAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 外勤统计“我的”页：本人(或参数 UserName 指定的人)某一天的签到记录，可前后翻天；
 * 参数 timeStr 给出起始日期，isProject 为工程
 */
public class FieldStatisticsMineFragment extends NoBarBaseFragment implements View.OnClickListener {
    /**
     * One pattern serves the parsing of the timeStr argument, the date label and the request
     * value, so all three use yyyy-MM-dd.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    /**
     * Starts at the current moment and is moved in place by the day buttons.
     */
    private Calendar mDate = Calendar.getInstance();
    private TextView mDateTx;
    /**
     * The adapter holds this same list, so it is cleared and refilled in place instead of
     * replaced.
     */
    private List<FieldSignRecordChild> mList = new ArrayList<FieldSignRecordChild>();
    private FieldStatisticsRecordDateChildAdapter mAdapter;

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_coordination_attendance_gofield_fragment_fieldstatisticsmine_fragment, container, false);
        mDateTx = (TextView) view.findViewById(R.id.date_tx);
        view.findViewById(R.id.prev_day_tx).setOnClickListener(this);
        view.findViewById(R.id.next_day_tx).setOnClickListener(this);
        mAdapter = new FieldStatisticsRecordDateChildAdapter(getActivity(), mList);
        ListView list = (ListView) view.findViewById(R.id.sign_record_list);
        // The no-content view appears whenever the list is empty, including for a day with no
        // rows.
        list.setEmptyView(view.findViewById(R.id.nocontent_text));
        list.setAdapter(mAdapter);
        String timeStr = getArguments() == null ? null : getArguments().getString("timeStr");
        try {
            if (!TextUtils.isEmpty(timeStr)) {
                // A value that fails to parse is caught below, and mDate keeps the current day.
                mDate.setTime(format.parse(timeStr));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        getData();
        return view;
    }

    /** 记录来源：外勤签到记录 */
    protected String getUrl(int isProject) {
        // isProject is appended as the projectid query value, 0 when the argument is absent.
        return "/mobileHandle/myproject/Fieldcheckin.ashx?action=signinlist&projectid=" + isProject;
    }

    private void getData() {
        // The label is set before the request, so it already shows the new day while loading.
        mDateTx.setText(format.format(mDate.getTime()));
        Map<String, String> map = new HashMap<String, String>();
        map.put("attendancetime", format.format(mDate.getTime()));
        String userName = getArguments() == null ? null : getArguments().getString("UserName");
        // Without a UserName argument the request carries only attendancetime.
        if (!TextUtils.isEmpty(userName)) {
            map.put("UserName", userName);
        }
        setLoadingDiaLog(true);
        // Responses come back to onSuccess or onFailure with GETDATA_CODE.
        _Volley().volleyStringRequest_POST(getUrl(getArguments() == null ? 0 : getArguments().getInt("isProject")), Config.GETDATA_CODE, map, this);
    }

    @Override
    public void onClick(View v) {
        // Any click not from prev_day_tx counts as next, since only the two day views register
        // this listener. Calendar.add carries over month and year, so going back from the first
        // day of a month lands on the last day of the previous one.
        mDate.add(Calendar.DAY_OF_MONTH, v.getId() == R.id.prev_day_tx ? -1 : 1);
        getData();
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        // On a non-200 status the server message is shown and the rows already on screen stay.
        if (json.getIntValue("status") != 200) {
            ToastUtils.showShortCenterToast(getActivity(), json.getString("msg"));
            return;
        }
        mList.clear();
        JSONArray rows = json.getJSONObject("data").getJSONArray("rows");
        // A missing rows array leaves the list empty.
        for (int i = 0; rows != null && i < rows.size(); i++) {
            mList.add(parseRecord(rows.getJSONObject(i)));
        }
        mAdapter.notifyDataSetChanged();
    }

    /** 一条签到记录(签到部分)及其签退部分(entity) */
    private static FieldSignRecordChild parseRecord(JSONObject row) {
        // Missing numeric keys read as 0 through fastjson's getIntValue and getDoubleValue, and
        // missing strings read as null.
        FieldSignRecordChild record = new FieldSignRecordChild();
        record.id = row.getIntValue("ID");
        record.ClientID = row.getIntValue("ClientID");
        record.clientName = row.getString("ClientName");
        record.projectType = row.getIntValue("ProjectType");
        record.userName = row.getString("UserRealName");
        record.img = row.getString("Avatars");
        record.signDate = row.getString("SigninDate");
        record.signTime = row.getString("Time");
        record.signState = row.getString("SignStateStr");
        record.iphoneType = row.getString("FromPhone");
        record.address = row.getString("SignInAdress");
        record.remark = row.getString("Memo");
        record.visitStr = row.getString("VisitStr");
        record.deviation = row.getString("Deviation");
        record.isSignOut = row.getIntValue("IsSignOut");
        record.SigninLatitude = row.getDoubleValue("SigninLatitude");
        record.SigninLongitude = row.getDoubleValue("SigninLongitude");
        record.imageRows = images(row.getJSONArray("ImageRows"));
        // Each Remark entry becomes a label with its text, background color and font color,
        // appended to record.lables in array order.
        JSONArray remarks = row.getJSONArray("Remark");
        for (int i = 0; remarks != null && i < remarks.size(); i++) {
            FlowLayoutEntity label = new FlowLayoutEntity();
            label.lable = remarks.getJSONObject(i).getString("flowNameStr");
            label.backColor = remarks.getJSONObject(i).getString("color");
            label.textColor = remarks.getJSONObject(i).getString("fontColor");
            record.lables.add(label);
        }
        // The sign-out half is built from the Signout-prefixed keys of the same row and hung on
        // record.entity, so one row carries both halves.
        FieldSignRecordChild out = new FieldSignRecordChild();
        out.signTime = row.getString("SignoutTime");
        out.signState = row.getString("SignoutStateStr");
        out.address = row.getString("SignoutAdress");
        out.remark = row.getString("SignoutMemo");
        out.iphoneType = row.getString("SignoutFromPhone");
        out.trackingTime = row.getString("TrackingTime");
        out.SignoutLatitude = row.getDoubleValue("SignoutLatitude");
        out.SignoutLongitude = row.getDoubleValue("SignoutLongitude");
        out.imageRows = images(row.getJSONArray("SignoutImageRows"));
        record.entity = out;
        return record;
    }

    /**
     * Turns each row's path into a full image URL through Utils.getImageFileUrl; a null array
     * gives an empty list.
     */
    private static List<FileProjectDynamic> images(JSONArray rows) {
        List<FileProjectDynamic> list = new ArrayList<FileProjectDynamic>();
        for (int i = 0; rows != null && i < rows.size(); i++) {
            FileProjectDynamic file = new FileProjectDynamic();
            file.url = Utils.getImageFileUrl(rows.getJSONObject(i).getString("path"));
            list.add(file);
        }
        return list;
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        // Hides the loading dialog and leaves the list as it was.
        setLoadingDiaLog(false);
        Config.setRequestFailure(getActivity(), error);
    }
}
