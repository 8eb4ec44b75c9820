/*
 * Lists the company's sign-in WiFi access points, lets the user register the currently connected
 * network, and deletes entries, all through one server handler. Requests are told apart by code:
 * 355 loads a page of the list, 20872 adds and 732 deletes. After a successful add or delete the
 * list is reloaded from page 1. The shared wifiList backs the adapter, and pageIndex tracks the
 * page last requested so that pull-down, pull-up and failures stay in step. The add dialog reads
 * the current connection in getWiFiInfo, which fills the name and address fields that the confirm
 * button later posts.
 */
package com.mobile.cloudcubic.home.coordination;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.entity.CompanyMember;
import com.mobile.cloudcubic.home.adapter.WiFiSignInAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddWifiSignInActivity extends BaseActivity implements View.OnClickListener {

    private PullToRefreshScrollView mScrollView;
    private WiFiSignInAdapter mAdapter;
    private ListViewScroll mList;
    private AlertDialog mDialog = null;
    private LinearLayout mAddWiFiSignLinear;

    /**
     * Page last requested for the list. It is reset to 1 before a full reload, so onSuccess clears
     * wifiList instead of appending to it.
     */
    private int pageIndex = 1;
    /**
     * Holds the connected access point's BSSID, set in getWiFiInfo and posted as "mac".
     */
    private String mWifiSsid = "";
    /**
     * Holds the SSID as the platform returns it, which can be wrapped in double quotes; the quotes
     * are stripped before posting.
     */
    private String mWifiName = "";

    /**
     * Shared with the adapter, so it is changed in place and followed by notifyDataSetChanged
     * rather than being replaced.
     */
    private ArrayList<CompanyMember> wifiList = new ArrayList<CompanyMember>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initView();
        setLoadingDiaLog(true);
        // The initial load uses code 355 without paging parameters; pageIndex is already 1, so the
        // response replaces the list.
        _Volley().volleyRequest_GET("/newmobilehandle/wifiMac.ashx?action=list", 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_addwifisignin_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected String setTitleString() {
        return "添加签到WiFi";
    }

    @Override
    public void onSuccess(String result, int code) {
        // The loading indicator and the refresh animation are stopped before branching, so every
        // response code ends the pull gesture.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (code == 355) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // Page 1 clears before appending, so pull-down replaces the list while pull-up
                // (page 2, 3, …) adds to it. If the rows array is missing, the list keeps its
                // current content (already cleared on page 1), and the adapter is still notified.
                if (pageIndex == 1) wifiList.clear();
                JSONObject obj = JSON.parseObject(jsonObject.getString("data"));
                JSONArray list = JSON.parseArray(obj.getString("rows"));
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        JSONObject objWifi = JSON.parseObject(list.get(i).toString());
                        if (objWifi != null) {
                            CompanyMember mCompanyMember = new CompanyMember();
                            mCompanyMember.id = objWifi.getIntValue("id");
                            mCompanyMember.name = objWifi.getString("name");
                            // The access point address is kept in CompanyMember.mobile, and the
                            // delete prompt reads it back from there.
                            mCompanyMember.mobile = objWifi.getString("mac");
                            wifiList.add(mCompanyMember);
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
            } else {
                ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
            }
        } else if (code == 20872) {
            // Code 20872 answers the add request posted from the confirm button.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
                try {
                    // Waits 800 ms after the toast, then reloads from page 1 with paged
                    // parameters.
                    Thread.sleep(800);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                pageIndex = 1;
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_GET_PAGE("/newmobilehandle/wifiMac.ashx?action=list", pageIndex, Config.pageSize, 355, this);
            } else {
                ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
            }
        } else if (code == 732) {
            // Code 732 answers a delete and is handled like an add: toast, 800 ms pause, then a
            // reload from page 1.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
                try {
                    Thread.sleep(800);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                pageIndex = 1;
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_GET_PAGE("/newmobilehandle/wifiMac.ashx?action=list", pageIndex, Config.pageSize, 355, this);
            } else {
                ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Undoes the increment from a failed pull-up, so the next pull-up asks for the same page
        // again. For example, if page 3 fails, pageIndex goes back to 2.
        if (code == 355 && pageIndex > 1) pageIndex--;
        Config.setRequestFailure(this, error);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.addwifisign_linear:
                // Adding needs an active WiFi connection, because the new entry is built from the
                // current connection info.
                if (!Utils.isWifi(this)) {
                    ToastUtils.showShortCenterToast(this, "请先连接WiFi");
                    return;
                }
                // The dialog object is reused across clicks; builder() runs each time before the
                // title, view and buttons are set again.
                if (mDialog == null) {
                    mDialog = new AlertDialog(this);
                }
                mDialog.builder();
                mDialog.setTitle("确定要添加当前WiFi打卡吗？");
                mDialog.setCancelable(false);
                // getWiFiInfo runs here, before the dialog shows, so mWifiName and mWifiSsid hold
                // the current connection when 确定 is pressed.
                mDialog.setView(getWiFiInfo(), AddWifiSignInActivity.this);
                mDialog.setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setLoadingDiaLog(true);
                        Map<String, String> mMap = new HashMap<String, String>();
                        // Quotes around the SSID are removed; for example "\"Office\"" is sent as
                        // Office.
                        mMap.put("name", mWifiName.replace("\"", ""));
                        mMap.put("mac", mWifiSsid);
                        _Volley().volleyStringRequest_POST("/newmobilehandle/wifiMac.ashx?action=add", 20872, mMap, AddWifiSignInActivity.this);
                    }
                });
                mDialog.setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                mDialog.show();
                break;
        }
    }

    /**
     * 初始化视图
     */
    private void initView() {
        mAddWiFiSignLinear = (LinearLayout) findViewById(R.id.addwifisign_linear);

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode BOTH enables pull-down to reload and pull-up to load the next page.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                pageIndex = 1;
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_GET_PAGE("/newmobilehandle/wifiMac.ashx?action=list", pageIndex, Config.pageSize, 355, AddWifiSignInActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Advances the page before the request; onFailure steps it back if that page fails
                // to load.
                pageIndex++;
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_GET_PAGE("/newmobilehandle/wifiMac.ashx?action=list", pageIndex, Config.pageSize, 355, AddWifiSignInActivity.this);
            }
        });

        mList = (ListViewScroll) findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(mList, this);
        mAdapter = new WiFiSignInAdapter(this, wifiList);
        mList.setAdapter(mAdapter);

        mAdapter.setOprationListener(new WiFiSignInAdapter.OperationWifi() {
            @Override
            public void delete(final int mPosition) {
                // Ignores a delete callback that arrives while the list is empty.
                if (wifiList.size() == 0) return;
                new AlertDialog(AddWifiSignInActivity.this).builder()
                        .setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                        .setMsg("确定要删除\"" + wifiList.get(mPosition).mobile + "\"" + "WiFi吗？")
                        .setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setLoadingDiaLog(true);
                        // The row's server id selects the entry. mPosition is read again when the
                        // user confirms, so it must still index the same row at that point.
                        _Volley().volleyRequest_GET("/newmobilehandle/wifiMac.ashx?action=delete&id=" + wifiList.get(mPosition).id, 732, AddWifiSignInActivity.this);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
            }
        });

        mAddWiFiSignLinear.setOnClickListener(this);
    }

    /**
     * 获取当前连接的WIFI的相信息
     */
    public LinearLayout getWiFiInfo() {
        // Reads the current connection once; the same WifiInfo feeds both the stored fields and
        // the two label rows.
        WifiManager wifi_service = (WifiManager) getSystemService(WIFI_SERVICE);
        WifiInfo wifiInfo = wifi_service.getConnectionInfo();
        mWifiSsid = wifiInfo.getBSSID();
        mWifiName = wifiInfo.getSSID();

        // Builds two horizontal rows inside a vertical layout: the name row, then the address row.
        // Each row has a fixed label and an ellipsized single-line value.
        LinearLayout propertylayout = new LinearLayout(this);
        propertylayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout firstlayout = new LinearLayout(this);
        firstlayout.setPadding(10, 15, 10, 10);
        firstlayout.setOrientation(LinearLayout.HORIZONTAL);
        propertylayout.addView(firstlayout);
        final TextView txtFirst = new TextView(this);
        txtFirst.setTextColor(getResources().getColor(R.color.purpose_important_color_212121));
        txtFirst.setText("WiFi名称        ");
        txtFirst.setTextSize(15);
        firstlayout.addView(txtFirst);
        final TextView txtFirstvalue = new TextView(this);
        txtFirstvalue.setTextColor(getResources().getColor(R.color.purpose_important_color_212121));
        // The displayed name has its quotes stripped, matching what is posted.
        txtFirstvalue.setText(wifiInfo.getSSID().replace("\"", ""));
        txtFirstvalue.setSingleLine();
        txtFirstvalue.setEllipsize(TextUtils.TruncateAt.END);
        txtFirstvalue.setTextSize(15);
        firstlayout.addView(txtFirstvalue);
        LinearLayout seclayout = new LinearLayout(this);
        seclayout.setPadding(10, 0, 10, 0);
        seclayout.setOrientation(LinearLayout.HORIZONTAL);
        propertylayout.addView(seclayout);
        final TextView txtSec = new TextView(this);
        txtSec.setTextColor(getResources().getColor(R.color.purpose_important_color_212121));
        txtSec.setText("mac地址        ");
        txtSec.setTextSize(15);
        seclayout.addView(txtSec);
        TextView txtsecvalue = new TextView(this);
        txtsecvalue.setTextColor(getResources().getColor(R.color.purpose_important_color_212121));
        txtsecvalue.setText(wifiInfo.getBSSID());
        txtsecvalue.setSingleLine();
        txtsecvalue.setEllipsize(TextUtils.TruncateAt.END);
        txtsecvalue.setTextSize(15);
        seclayout.addView(txtsecvalue);
        return propertylayout;
    }

    /**
     * Shows or hides the reusable add dialog; it does nothing until the first add click has
     * created the dialog.
     */
    public void setDialog(boolean show) {
        if (mDialog == null) return;
        if (show) {
            mDialog.show();
        } else {
            mDialog.dismiss();
        }
    }
}
