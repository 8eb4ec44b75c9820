/*
 * Shows field sign-in statistics for one day or one month: a static map of the current location,
 * totals of field and client sign-ins, and a paged per-person list. The fragment arguments pick
 * the period and project. initViews derives the date string and period type, and getData sends
 * them with the page index in a GET whose tag-355 reply setDataContent turns into header texts and
 * BillBoard rows. Pull-down reloads page 1, pull-up asks for the next page, and picking a new date
 * resets to page 1. Tapping a row or the history area opens another activity with the same date
 * and project values.
 */
package com.mobile.cloudcubic.home.coordination.attendance.go_field.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.coordination.attendance.bean.CurrencyEntity;
import com.mobile.cloudcubic.home.coordination.attendance.go_field.FieldPunchTheClockStatisticsActivity;
import com.mobile.cloudcubic.home.coordination.attendance.go_field.activity.FieldSignStatisticsDetailsActivity;
import com.mobile.cloudcubic.home.coordination.attendance.go_field.activity.SignHistoryMapActivity;
import com.mobile.cloudcubic.home.coordination.attendance.go_field.adapter.FieldStatisticsCountAdapter;
import com.mobile.cloudcubic.home.customer.billboard.entity.BillBoard;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the click listener for the date, history and wheel-dialog confirm views, dispatching on
 * view id in onClick, and as the item listener for the list.
 */
public class FieldStatisticsCountFragment extends SingleBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private RelativeLayout range_rela;//范围布局
    private ImageView rangeImg;//地图图片
    private TextView range_tx;//范围文字
    private TextView field_count_tx;//外勤签到
    private TextView client_count_tx;//客户签到
    private LinearLayout sign_history_linear;//历史
    private PullToRefreshScrollView mScrollView;//下拉刷新
    private ListViewScroll gencenter_list;//ListView
    private FieldStatisticsCountAdapter adapter;
    /**
     * Same list instance the adapter is built with, so clearing or appending here and then calling
     * notifyDataSetChanged updates the rows on screen.
     */
    private List<BillBoard> mList = new ArrayList<>();
    private LinearLayout dateSelectLy;                //选择日期日期
    private TextView clockInDateTx;                    //选择的日期显示
    private AlertDialog alertDialog;                                                                //选择条件dialog
    private AlertDialog.Builder builder;                                                            //选择条件构造器
    /**
     * Index last reported by the wheel in the selection dialog; the confirm click uses it to pick
     * the entry of choiselist.
     */
    private int position;                                                                                //公司位置
    /**
     * 1-based page sent with each request; page 1 replaces the list, larger pages append to it.
     */
    private int pageIndex = 1;

    /**
     * Filled from tag-357 replies in reply order and only appended to; the wheel labels are built
     * from it by index.
     */
    ArrayList<CurrencyEntity> choiselist = new ArrayList<>();            //列表
    private String classifyName;
    /**
     * Selected date as yyyy-MM-dd, sent as the time parameter and passed to the detail and history
     * activities; in monthly mode only its year and month are shown.
     */
    private String timeStr;
    private int department;
    /**
     * 2 for the "月统计" class, 1 for "今日统计", left at 0 for any other class name.
     */
    private int fliterdatetype;   //日期类型
    private int isProject;//项目id

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read before initViews because its switch depends on classifyName. getData
        // runs after initViews because it needs the timeStr and fliterdatetype set there.
        classifyName = getArguments().getString("class");
        isProject = getArguments().getInt("isProject");
        View view = inflater.inflate(R.layout.home_coordination_attendance_gofield_fragment_fieldstatisticscount_fragment, null);
        initViews(view);
        getData();
        return view;
    }

    private void getData() {
        setLoadingDiaLog(true);
        // The tag 355 routes the reply to setDataContent in onSuccess; the loading dialog shown
        // above is hidden again in both onSuccess and onFailure.
        _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/myproject/Fieldcheckin.ashx?action=statis&type=" + fliterdatetype + "&time=" + timeStr + "&projectid=" + isProject, pageIndex, Config.pageSize, 355, this);
    }

    private void initViews(View v) {
        range_rela = (RelativeLayout) v.findViewById(R.id.range_rela);
        // The map area keeps full width, while its height follows the 0.4 screen factor.
        DynamicView.dynamicSizeLinear(LinearLayout.LayoutParams.MATCH_PARENT, Utils.getUISize(getActivity(), 0.4), range_rela);
        rangeImg = (ImageView) v.findViewById(R.id.range_img);
        // The static map is centered on the longitude and latitude held as static fields of the
        // statistics activity, read at the moment this view is built.
        ImagerLoaderUtil.getInstance(getActivity()).displayMyImage("https://restapi.amap.com/v3/staticmap?zoom=15&size=1000*400&markers=-1,https://static.example/image/icon_map_myplace.png,0:" + FieldPunchTheClockStatisticsActivity.longitude + "," + FieldPunchTheClockStatisticsActivity.latitude + "&key=YOUR_AMAP_KEY", rangeImg);
        range_tx = (TextView) v.findViewById(R.id.range_tx);
        field_count_tx = (TextView) v.findViewById(R.id.field_count_tx);
        client_count_tx = (TextView) v.findViewById(R.id.client_count_tx);
        sign_history_linear = (LinearLayout) v.findViewById(R.id.sign_history_linear);
        sign_history_linear.setOnClickListener(this);
        // For a project-scoped view (isProject above 0) the history entry is hidden, so its click
        // case never fires there.
        if (isProject>0)
            sign_history_linear.setVisibility(View.GONE);
        mScrollView = (PullToRefreshScrollView) v.findViewById(R.id.pullScrollview);
        // Mode BOTH enables both pull directions handled by the listener below.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //下拉刷新
                pageIndex = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //上拉加载
                pageIndex++;
                // If this request fails, onFailure steps pageIndex back so the next pull-up asks
                // for the same page again.
                getData();
            }
        });
        gencenter_list = (ListViewScroll) v.findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list, getActivity());
        adapter = new FieldStatisticsCountAdapter(getActivity(), mList);
        gencenter_list.setAdapter(adapter);
        gencenter_list.setOnItemClickListener(this);
        dateSelectLy = (LinearLayout) v.findViewById(R.id.line_date_select);
        clockInDateTx = (TextView) v.findViewById(R.id.tv_clock_in_date);
        dateSelectLy.setOnClickListener(this);
        Calendar mCal = Calendar.getInstance();
        String monthTx = "" + (mCal.get(Calendar.MONTH) + 1);
        // Month and day are zero-padded by checking for a single digit, so month 3 and day 7 give
        // "03" and "07", matching the yyyy-MM-dd pattern the date picker later parses.
        timeStr = mCal.get(Calendar.YEAR) + "-" + (monthTx.length() == 1 ? "0" + monthTx : monthTx) + "-" + (("" + mCal.get(Calendar.DAY_OF_MONTH)).length() == 1 ? "0" + mCal.get(Calendar.DAY_OF_MONTH) : mCal.get(Calendar.DAY_OF_MONTH));
        // Monthly mode shows only year and month in the label, while timeStr still carries today's
        // full date.
        switch (classifyName) {
            case "月统计":
                fliterdatetype = 2;
                clockInDateTx.setText(mCal.get(Calendar.YEAR) + "-" + (monthTx.length() == 1 ? "0" + monthTx : monthTx) + "");
                break;
            case "今日统计":
                fliterdatetype = 1;
                clockInDateTx.setText(timeStr);
                break;
        }
    }

    @Override
    public void onSuccess(String result, int Tag) {
        setLoadingDiaLog(false);
        // The pull indicator is stopped on every reply, even when no pull started the request.
        mScrollView.onRefreshComplete();
        if (Tag == 355)
            setDataContent(result);
        else if (Tag == 357)
            setContent(result);
    }

    @Override
    public void onFailure(Object result, int Tag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Only a failed page load beyond the first is rolled back, which undoes the increment made
        // on pull-up.
        if (Tag == 355 && pageIndex > 1)
            pageIndex--;
        Config.setRequestFailure(getActivity(), result);
    }

    private void setDataContent(String content) {
        JSONObject object = Utils.jsonIsTrue(content);
        // A non-200 status shows the server message and returns before any text or list change, so
        // the previous rows stay on screen.
        if (object.getIntValue("status") != 200) {
            DialogBox.alert(getActivity(), object.getString("msg"));
            return;
        }
        JSONObject jsonObject = JSON.parseObject(object.getString("data"));
        // The range and the two totals are rewritten on every page, not just on page 1.
        range_tx.setText("范围：" + jsonObject.getString("depart"));
        field_count_tx.setText("" + jsonObject.getIntValue("signinCount"));
        client_count_tx.setText("" + jsonObject.getIntValue("visitCount"));

        JSONArray array = JSON.parseArray(jsonObject.getString("rows"));
        // When rows is absent the list is left as it was, but the adapter is still notified below.
        if (array != null) {
            if (pageIndex == 1) {
                mList.clear();
            }
            for (int i = 0; i < array.size(); i++) {
                JSONObject object1 = JSON.parseObject(array.get(i).toString());
                BillBoard billBoard = new BillBoard();
                billBoard.id = object1.getIntValue("guid");
                billBoard.UserName = object1.getString("UserName");
                billBoard.name = object1.getString("Name");
                billBoard.img = object1.getString("ImgUrl");
                billBoard.positionStr = object1.getString("Remark");
                billBoard.countStr = object1.getString("VisitCount");
                billBoard.isException = object1.getIntValue("IsException");
                try {
                    // Progress is VisitCount as a percentage of MaxCount, truncated to int: 3 of
                    // 12 gives 25. Any exception while reading or dividing leaves the bar at 0.
                    billBoard.progressCount = (int) (object1.getFloat("VisitCount") / object1.getFloat("MaxCount") * 100);
                } catch (Exception ex) {
                    billBoard.progressCount = 0;
                }
                mList.add(billBoard);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void setContent(String content) {
        JSONObject object = Utils.jsonIsTrue(content);
        if (object.getIntValue("status") != 200) {
            DialogBox.alert(getActivity(), object.getString("msg"));
            return;
        }
        JSONObject jsonObject = JSON.parseObject(object.getString("data"));
        JSONArray array = JSON.parseArray(jsonObject.getString("rows"));
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject object1 = JSON.parseObject(array.get(i).toString());
                CurrencyEntity currencyEntity = new CurrencyEntity();
                currencyEntity.id = object1.getIntValue("id");
                currencyEntity.name = object1.getString("name");
                currencyEntity.quantity = object1.getIntValue("quantity");
                choiselist.add(currencyEntity);
            }
        }
        // The first entry's id becomes the default department until a wheel choice is confirmed.
        if (choiselist.size() > 0)
            department = choiselist.get(0).id;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.line_company_classify:
                // The wheel dialog is built on the first click and only re-shown afterwards, so
                // its labels come from choiselist as it was at that first build.
                if (alertDialog == null) {
                    //如果没有就显示选择对话框
                    showSelectCompanyDialog();
                } else {
                    alertDialog.show();
                }
                break;
            case R.id.line_date_select:
                //日期选择
                Locale.setDefault(this.getResources().getConfiguration().locale);
                final Calendar c = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

                Date nDate = null;
                try {
                    // timeStr is only ever set in yyyy-MM-dd form, so the picker opens on the
                    // currently selected date.
                    nDate = sdf.parse(timeStr);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                c.setTime(nDate);
                int year = c.get(Calendar.YEAR); // 获取当前年份
                int month = c.get(Calendar.MONTH);// 获取当前月份
                int day = c.get(Calendar.DAY_OF_MONTH);// 获取当日期
                final DatePickerDialog dialog = new DatePickerDialog(getActivity(),
                        android.R.style.Theme_Holo_Light_Dialog, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        // The Calendar captured from the click is reused, so the chosen date
                        // overwrites it before both the label and timeStr are derived from it.
                        c.set(year, monthOfYear, dayOfMonth);
                        String month = "" + (c.get(Calendar.MONTH) + 1);
                        // In monthly mode the label shows year and month; otherwise it adds the
                        // day unpadded, so day 7 appears as 7 while timeStr holds 07.
                        if (classifyName.equals("月统计"))
                            clockInDateTx.setText(c.get(Calendar.YEAR) + "-" + (month.length() == 1 ? "0" + month : month));
                        else
                            clockInDateTx.setText(c.get(Calendar.YEAR) + "-" + (month.length() == 1 ? "0" + month : month) + "-" + c.get(Calendar.DAY_OF_MONTH));
                        // timeStr stays zero-padded yyyy-MM-dd whatever the label shows, and a new
                        // date reloads the list from page 1.
                        timeStr = DateFormat.format("yyyy-MM-dd", c).toString();
                        pageIndex = 1;
                        getData();
                    }
                }, year, month, day);
                dialog.getWindow().setBackgroundDrawableResource(
                        android.R.color.transparent);
                dialog.setTitle("选择时间");
                dialog.show();
                if (classifyName.equals("月统计")) {
                    // 月统计时隐藏日期选择器中的“日”列
                    try {
                        // Below API 11 the day spinner is the third child of the picker's first
                        // child; above API 14 it sits one level deeper. For API 11 to 14 nothing
                        // is hidden, and a failure to find the view is caught, leaving the day
                        // column visible.
                        if (Utils.getSDKVersionNumber() < 11) {
                            ViewGroup viewGroup = (ViewGroup) dialog.getDatePicker().getChildAt(0);
                            viewGroup.getChildAt(2).setVisibility(View.GONE);
                        } else {
                            if (Utils.getSDKVersionNumber() > 14) {
                                ViewGroup viewGroup = (ViewGroup) ((ViewGroup) dialog.getDatePicker().getChildAt(0)).getChildAt(0);
                                viewGroup.getChildAt(2).setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.sign_history_linear://历史
                Intent mIntent = new Intent(getContext(), SignHistoryMapActivity.class);
                // The history screen gets the period as fliterdatetype minus one, so monthly mode
                // sends 1 and today's mode sends 0.
                mIntent.putExtra("intentType",fliterdatetype-1);
                mIntent.putExtra("timeStr", timeStr);
                mIntent.putExtra("isProject", isProject);
                startActivity(mIntent);
                break;
            case R.id.tv_confirm:
                //确认选择
                alertDialog.dismiss();
                // position is the last index reported by the wheel's endSelect, 0 until the wheel
                // is moved; the list then reloads from page 1.
                department = choiselist.get(position).id;
                pageIndex = 1;
                getData();
                break;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //跳转详情
        Intent mIntent = new Intent(getContext(), FieldSignStatisticsDetailsActivity.class);
        // position is the tapped row and indexes mList directly, since that list backs the
        // adapter.
        mIntent.putExtra("UserName", mList.get(position).UserName);
        mIntent.putExtra("name", mList.get(position).name);
        mIntent.putExtra("timeStr", timeStr);
        mIntent.putExtra("isProject", isProject);
        startActivity(mIntent);
    }

    private void showSelectCompanyDialog() {
        View dialog = LayoutInflater.from(getContext()).inflate(R.layout.home_coordination_attendance_statistice_wheel_view, null);
        final WheelView wheelView = (WheelView) dialog.findViewById(R.id.wheelView);
        TextView confirm = (TextView) dialog.findViewById(R.id.tv_confirm);
        confirm.setOnClickListener(this);
        // Labels are built from choiselist in order, so a wheel index maps straight to the same
        // index in choiselist.
        wheelView.setData(getHourData(choiselist));
        // The wheel wraps around and shows three items; only endSelect records a choice, while
        // selecting does nothing.
        wheelView.setCyclic(true);
        wheelView.setItemNumber(3);
        wheelView.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                position = id;
            }

            @Override
            public void selecting(int id, String text) {

            }
        });
        builder = new AlertDialog.Builder(getContext(), R.style.ActionSheetDialogStyle);
        alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        // The content view is set after show(), because an AlertDialog installs its own layout
        // when first shown and would replace a view set earlier.
        alertDialog.setContentView(dialog);
        Window dialogWindow = alertDialog.getWindow();
        // Pinned to the bottom and stretched to full width, the dialog appears as a bottom sheet.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(layoutParams);
    }

    private ArrayList<String> getHourData(ArrayList<CurrencyEntity> choiselist) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < choiselist.size(); i++)
            list.add(choiselist.get(i).name);
        return list;
    }

    @Override
    protected void executeLoad() {

    }
}
