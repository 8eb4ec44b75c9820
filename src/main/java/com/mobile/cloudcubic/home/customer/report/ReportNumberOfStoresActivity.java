/*
 * Lists the store visits recorded for one project page by page, and lets the user add a visit by
 * picking a date. pageIndex is shared by the pull handlers and the reply handlers. Request code
 * 355 loads a page, a page 1 reply clears reportList before its rows are appended, and a failed
 * request for a later page steps pageIndex back. The new_add_stores button opens a dialog whose
 * body is a date row built in code. Tapping that row opens a date picker that fills chekcTimeTx,
 * and confirming posts that text under request code 20872. A 200 reply to that post reloads the
 * list from page 1.
 */
package com.mobile.cloudcubic.home.customer.report;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.customer.adapter.ReportNumberOfStoresAdapter;
import com.mobile.cloudcubic.home.customer.entity.ReportHistory;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.dialog.DateTimeDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportNumberOfStoresActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private ListViewScroll mReportListView;
    private ReportNumberOfStoresAdapter mAdpater;
    private PullToRefreshScrollView mScrollView;
    private int pageIndex = 1;
    private List<ReportHistory> reportList = new ArrayList<>();
    private String url;
    private int projectId;//报备主键id
    /**
     * Made visible in onCreate; its click opens the add-visit dialog.
     */
    private TextView mNewAddStores;//新增报备
    /**
     * Holds the chosen date. The confirm button checks and sends its text, not its hint.
     */
    private TextView chekcTimeTx;
    private LinearLayout clickTimeLinear;
    /**
     * Built on the first add tap and reused on later taps, together with the same date row.
     */
    private AlertDialog alertDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        projectId = getIntent().getIntExtra("projectId", 0);
        // With projectId 42 this ends in reachlist&projectId=42; a missing extra gives
        // projectId=0.
        url = "/mobileHandle/client/myclienttreasure.ashx?action=reachlist&projectId=".concat(String.valueOf(projectId));
        mReportListView = (ListViewScroll) findViewById(R.id.gencenter_list);
        mNewAddStores = (TextView) findViewById(R.id.new_add_stores);
        mNewAddStores.setVisibility(View.VISIBLE);
        mNewAddStores.setOnClickListener(this);
        //设置布局
        clickTimeLinear = new LinearLayout(this);
        clickTimeLinear.setOnClickListener(this);
        clickTimeLinear.setPadding(Utils.dip2px(this, 10), 0, Utils.dip2px(this, 10), 0);
        // onClick switches on the id 123 to open the date picker, so this id and that case must
        // change together.
        clickTimeLinear.setId(123);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        clickTimeLinear.setLayoutParams(layoutParams);
        clickTimeLinear.setMinimumHeight(Utils.dip2px(this, 50));
        clickTimeLinear.setOrientation(LinearLayout.HORIZONTAL);
        clickTimeLinear.setGravity(Gravity.CENTER_VERTICAL);
        clickTimeLinear.setBackgroundResource(R.drawable.munifamegraywhite_bg_oval_side);
        //日期
        chekcTimeTx = new TextView(this);
        chekcTimeTx.setHint("请选择到店日期");
        chekcTimeTx.setTextColor(ContextCompat.getColor(this, R.color.purpose_important_color_212121));
        chekcTimeTx.setTextSize(15);
        // Zero width with weight 1 lets the text take all the space that is left, which pushes the
        // 18dp icon to the right end of the row.
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.weight = 1;
        chekcTimeTx.setLayoutParams(layoutParams1);
        clickTimeLinear.addView(chekcTimeTx);
        //图片
        View view1 = new View(this);
        view1.setBackgroundResource(R.mipmap.time2);
        view1.setLayoutParams(new ViewGroup.LayoutParams(Utils.dip2px(this, 18), Utils.dip2px(this, 18)));
        clickTimeLinear.addView(view1);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        ScrollConstants.setListViewEmpty(mReportListView, this);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                setLoadingDiaLog(true);
                pageIndex = 1;
                _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 355, ReportNumberOfStoresActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                setLoadingDiaLog(true);
                // The page number moves on before the reply; onFailure steps it back.
                pageIndex++;
                _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 355, ReportNumberOfStoresActivity.this);
            }
        });
        // The adapter gets the same list that onSuccess clears and appends to.
        mAdpater = new ReportNumberOfStoresAdapter(this, reportList);
        mReportListView.setAdapter(mAdpater);
        mReportListView.setOnItemClickListener(this);
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 355, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.new_add_stores:
                // The dialog is built only on the first tap; later taps take the else branch and
                // show the dialog that already exists.
                if (this.alertDialog == null) {
                    this.alertDialog = new AlertDialog(this).builder().setTitle("新增报备并确认到店").setCancelable(false)
                            .setView(clickTimeLinear).setNegativeButton("取消", ContextCompat.getColor(this, R.color.purpose_important_color_212121),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                        }
                                    }).setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Empty text means no date has been picked, because the hint
                                    // does not count as text; the user gets a toast and nothing is
                                    // sent.
                                    if (TextUtils.isEmpty(chekcTimeTx.getText().toString())) {
                                        Toast.makeText(getApplicationContext(), "请选择日期", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    setLoadingDiaLog(true);
                                    Map<String, Object> hashMap = new HashMap<>();
                                    // The picker's date string is sent as it is under
                                    // reachDateTime, and the reply comes back to onSuccess as code
                                    // 20872.
                                    hashMap.put("reachDateTime", chekcTimeTx.getText().toString());
                                    _Volley().volleyStringRequest_POST("/mobileHandle/client/myclienttreasure.ashx?action=quicktreasure&projectId=" + projectId,
                                            20872, hashMap, ReportNumberOfStoresActivity.this);
                                }
                            });
                    alertDialog.show();
                } else {
                    // On reopening only the hint is reset; a date chosen earlier stays as the text
                    // and is sent again unless a new one is picked.
                    chekcTimeTx.setHint("请选择到店日期");
                    this.alertDialog.show();
                }
                break;
            case 123:
                // A new picker is made for each tap, and its callback writes the chosen date
                // straight into the dialog's text view.
                DateTimeDialog dateTimeDialog = new DateTimeDialog(this);
                dateTimeDialog.setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                    @Override
                    public void getDateTime(String date) {
                        chekcTimeTx.setText(date);
                    }
                }).show();
                break;
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        this.setContentView(R.layout.home_customer_reporthistory_activity);
    }

    @Override
    protected String setTitleString() {
        return "到店详情";
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    protected void onBackClick(View v) {
        this.finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onSuccess(String method, int what) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (what == 355) {
            JSONObject jsonObject = Utils.jsonIsTrue(method);
            if (jsonObject.getIntValue("status") == 200) {
                // Cleared only on a 200 reply for page 1, so a failed reload keeps the old rows on
                // screen.
                if (pageIndex == 1) {
                    reportList.clear();
                }
                JSONObject jsonObject2 = JSON.parseObject(jsonObject.getString("data"));
                JSONArray jsonArray2 = JSON.parseArray(jsonObject2.getString("rows"));
                if (jsonArray2 != null) {
                    for (int i = 0; i < jsonArray2.size(); i++) {
                        JSONObject jsonObject1 = JSON.parseObject(jsonArray2.get(i).toString());
                        if (jsonObject1 != null) {
                            ReportHistory reportHistory = new ReportHistory();
                            reportHistory.id = jsonObject1.getIntValue("id");
                            // Visit rows reuse ReportHistory's report fields with other meanings,
                            // as the trailing notes say. The fields not set here keep their
                            // defaults, and the adapter must read these three fields the same way.
                            reportHistory.createTime = jsonObject1.getString("reachDate");//到店日期
                            reportHistory.treasureDate = jsonObject1.getString("serviceName");//服务名称
                            reportHistory.reachDate = jsonObject1.getString("designerName");//设计师名称
                            reportList.add(reportHistory);
                        }
                    }
                }
                mAdpater.notifyDataSetChanged();
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
                return;
            }
        } else if (what == 20872) {
            JSONObject jsonObject = Utils.jsonIsTrue(method);
            // The server message is toasted for any status, and only a 200 status triggers a
            // reload.
            ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
            if (jsonObject.getIntValue("status") == 200) {
                // The loading dialog is shown again because onSuccess hid it on entry. The reload
                // from page 1 clears the list and picks up the new visit.
                setLoadingDiaLog(true);
                pageIndex = 1;
                _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 355, this);
            }
        }
    }

    @Override
    public void onFailure(Object error, int what) {
        // A failed later page steps back: a pull-up from page 3 to 4 that fails leaves pageIndex
        // at 3, and page 1 never goes lower.
        if (what == 355 && pageIndex > 1) {
            pageIndex--;
        }
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }
}
