/*
 * Shows a bottom-anchored sheet that hands a route to an installed map app. Call builder first to
 * inflate the sheet and wire its three click targets. Then call getNavigationDialog, which stores
 * the destination, starts an AMap geocode of the address and leaves showing the sheet to the
 * geocode callback. A tap on either map icon dismisses the sheet, checks that the app's package is
 * installed, and fires a route intent built from the shared latitude, longitude and companyAddress
 * fields. A tap on the middle view only dismisses.
 */
package com.mobile.cloudcubic.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述:调用导航地图
 */
public class NavigationUtils implements View.OnClickListener {
    private Context mContext;
    /**
     * Captured in the constructor; show uses its width to stretch the dialog across the screen.
     */
    private Display display;
    private Dialog dialog;
    private TextView navi_view;
    /**
     * Icons for the two map choices; this class uses only their click events.
     */
    private ImageActi routeMinNavi, routeBaiNavi;
    private RelativeLayout navi_rela;
    /**
     * latitude and longitude are the destination written into both route intents; the geocode
     * callback overwrites whatever the caller passed.
     */
    private double mX,mY,latitude,longitude;
    private String companyAddress;
    /**
     * Holds the geocoder for the latest request; each getNavigationDialog call creates a new one.
     */
    private com.amap.api.services.geocoder.GeocodeSearch geocoderSearch;

    /**
     * Only stores the context and display. builder must run before show, dismiss or any click,
     * since those use the views and dialog it creates.
     */
    public NavigationUtils(Context context) {
        mContext = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Registers this object as click listener on both map icons and the middle view, and wraps the
     * sheet in a dialog with the ShareStyle theme. Returns this for chaining, e.g. new
     * NavigationUtils(ctx).builder().getNavigationDialog(...).
     */
    public NavigationUtils builder() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.navigation_layout, null);
        navi_rela = (RelativeLayout) view.findViewById(R.id.navi_rela);
        navi_view = (TextView) view.findViewById(R.id.navi_view);
        routeMinNavi = (ImageActi) view.findViewById(R.id.img_navi_item1);
        routeBaiNavi = (ImageActi) view.findViewById(R.id.img_navi_item2);
        routeMinNavi.setOnClickListener(this);
        routeBaiNavi.setOnClickListener(this);
        navi_view.setOnClickListener(this);
        dialog = new Dialog(mContext, R.style.ShareStyle);
        dialog.setContentView(view);
        return this;
    }

    /**
     * The dialog appears only after the async geocode of targetAddress succeeds. The latitude and longitude
     * passed in are then replaced by the first match before any route starts. On failure a toast
     * appears instead.
     */
    public NavigationUtils getNavigationDialog(double x, double y, double latitude, double longitude, String targetAddress) {
        this.mX=x;
        this.mY=y;
        this.latitude=latitude;
        this.longitude=longitude;
        this.companyAddress=targetAddress;
        // The anonymous listener below writes its results back into this instance's latitude and
        // longitude fields.
        geocoderSearch = new GeocodeSearch(mContext);
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            /**
             * 地理编码查询结果回调函数
             *
             * @param result
             * @param rCode  返回结果成功或者失败的响应码。1000为成功，其他为失败
             */
            @Override
            public void onGeocodeSearched(GeocodeResult result, int rCode) {
                // Any non-success code is shown to the user only as its bare number.
                if (rCode == 1000) {
                    if (result != null && result.getGeocodeAddressList() != null
                            && result.getGeocodeAddressList().size() > 0) {
                        // Only the first match is used, even when the address resolves to several
                        // places; its point becomes the destination before show runs.
                        GeocodeAddress address = result.getGeocodeAddressList().get(0);
                        NavigationUtils.this.latitude=address.getLatLonPoint().getLatitude();
                        NavigationUtils.this.longitude=address.getLatLonPoint().getLongitude();
                        show();
                    } else {
                        Toast.makeText(mContext, R.string.no_result, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, String.valueOf(rCode), Toast.LENGTH_SHORT).show();
                }
            }

            /**
             * 逆地理编码查询结果回调函数
             *
             * @param result
             * @param rCode  返回结果成功或者失败的响应码。1000为成功，其他为失败
             */
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                if (rCode == 1000) {
                    if (result != null && result.getRegeocodeAddress() != null
                            && result.getRegeocodeAddress().getFormatAddress() != null) {
                        result.getRegeocodeAddress().getCity();
                        show();
                    } else {
                        Toast.makeText(mContext, R.string.no_result, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, String.valueOf(rCode), Toast.LENGTH_SHORT).show();
                }
            }
        });
        GeocodeQuery query = new GeocodeQuery(companyAddress, "");// 第一个参数表示地址，第二个参数表示查询城市，中国则为cn
        // The search is asynchronous, so this method returns before latitude and longitude change;
        // callers must not read them right after it.
        geocoderSearch.getFromLocationNameAsyn(query);
        return this;
    }

    /**
     * 高德地图
     */
    private void comMinimapRoute(String type) {
        try {
            // The start point is left empty and named as the current position. companyAddress is
            // percent-encoded into the URI. If the URI is unparseable, the URISyntaxException is
            // only logged and no app opens.
            Intent intent = Intent.getIntent("amapuri://route/plan/?sid=" + "BGVIS1" + "&slat=" + "" +
                    "&slon=" + "" + "&sname=" + "我的位置" + "&did=" + "BGVIS2" + "&dlat="
                    + latitude + "&dlon=" + longitude + "&dname=" + Uri.encode(companyAddress) + "&dev=" + 1 + "&t=" + type);
            // type goes through unchanged as the t parameter; onClick passes "0".
            mContext.startActivity(intent);
        } catch (URISyntaxException e) {
            Log.e("intent", e.getMessage());
        }
    }
    /**
     * 百度地图
     */
    public void comBaiduRoute(String type) {
        try {
            // Origin and destination are latlng pairs with a name after a pipe. Only the
            // destination name is percent-encoded, so an address containing | or & cannot split
            // the query. The fragment names the package the parsed intent targets. onClick passes
            // "driving" as mode.
            Intent intent = Intent.getIntent("intent://map/direction?" +
                    "origin=latlng:" + "" + ","+ "" + "|name:我的位置" +        //起点  此处不传值默认选择当前位置
                    "&destination=latlng:"+ latitude +"," + longitude + "|name:"+ Uri.encode(companyAddress) +         //终点
                    "&mode=" + type + "&referer="+"Autohome|GasStation" + "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
            mContext.startActivity(intent); //启动调用
        } catch (URISyntaxException e) {
            // A malformed URI is only logged; nothing is shown to the user.
            Log.e("intent", e.getMessage());
        }
    }
    //检测地图应用是否安装
    public static boolean isAvilible(Context context, String packageName){
        // Walks every installed package on each call and compares names exactly and
        // case-sensitively; returns false when the list is null or the name is absent.
        final PackageManager packageManager = context.getPackageManager();//获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
        List<String> pName = new ArrayList<String>();//用于存储所有已安装程序的包名
        //从pinfo中将包名字逐一取出，压入pName list中
        if(pinfo != null){
            for(int i = 0; i < pinfo.size(); i++){
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);//判断pName中是否有目标程序的包名，有TRUE，没有FALSE
    }

    /**
     * 显示
     */
    public void show() {
        // The dialog is shown before its window attributes are read; it is then stretched to the
        // display width and pinned to the bottom edge. Any exception, such as builder not having
        // run, is swallowed, and nothing appears.
        try {
            navi_rela.setVisibility(View.VISIBLE);
            dialog.show();
            WindowManager.LayoutParams layoutparams = dialog.getWindow().getAttributes();
            layoutparams.width = display.getWidth();
            layoutparams.gravity = Gravity.BOTTOM;
            dialog.getWindow().setAttributes(layoutparams);
        } catch (Exception e) {
        }
    }

    /**
     * 隐藏
     */
    public void dismiss() {
        // Also hides the container, which show makes visible again. Errors are ignored, so a call
        // before builder or a second call does not throw.
        try {
            navi_rela.setVisibility(View.GONE);
            dialog.dismiss();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onClick(View view) {
        // Each map branch dismisses first, so the sheet closes whether or not the app exists; a
        // missing app gets an alert instead of an intent.
        switch (view.getId()) {
            case R.id.img_navi_item1://高德
                dismiss();
                if (isAvilible(mContext, "com.autonavi.minimap")) {
                    comMinimapRoute("0");
                } else {
                    DialogBox.alert(mContext,"未安装高德地图");
                }
                break;
            case R.id.img_navi_item2://百度
                dismiss();
                if (isAvilible(mContext, "com.baidu.BaiduMap")) {
                    comBaiduRoute("driving");
                } else {
                    DialogBox.alert(mContext,"未安装百度地图");
                }
                break;
            case R.id.navi_view://点中间
                dismiss();
                break;
            default:
                break;
        }
    }
}
