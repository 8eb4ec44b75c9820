/*
 * Builds the watermark rows for the continuity camera from the current time and saved preferences,
 * and supplies camera shutter and raw-image callbacks that only write log lines.
 * getWaterMarkDataBase appends rows in a fixed order: capture time, project name, construction
 * node (only when one is saved), company name, location, a logo row when isSet is 0, and then
 * three custom rows. Each row is created through getEntity. Built-in rows get id 0 and isCheck 2,
 * and custom rows get ids 1 to 3. Rows are appended to the caller's list, which is never cleared
 * here, so calling twice on one list duplicates every row.
 */
package com.mobile.cloudcubic.continuitycamera.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.text.TextUtils;
import android.util.Log;

import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.zfdang.multiple_images_selector.utilities.WaterMarkUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * @description：连续相机存储
 */
public class CameraSave {
    private static final String TAG = "CameraSave";
    /**
     * 快门（拍照动作）监听回调
     */
    public Camera.ShutterCallback shutter = new Camera.ShutterCallback() {
        @Override
        public void onShutter() {
            Log.i(TAG, "shutter");
        }
    };
    /**
     * 拍摄的未经压缩的图像原始数据（raw）回调
     */
    public Camera.PictureCallback raw = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            Log.i(TAG, "raw");
        }
    };

    /**
     * 将水印条目填充到列表中，isSet为1时自定义条目只加入已开启的
     */
    public void getWaterMarkDataBase(Activity mContext, List<WaterMarkEntity> checklist, int isSet) {


        // The pattern has exactly one space, so the split gives two parts: the date and the
        // hour:minute text. The row puts the weekday between them, with two spaces on each side.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date(System.currentTimeMillis());
        String[] dateS = formatter.format(date).split(" ");
        //默认时间加水印
        checklist.add(getEntity(0, "拍照时间", dateS[0] + "  " + WaterMarkUtils.getWeek() + "  " + dateS[1], 2));
        //项目
        SharedPreferences sharedactivity = mContext.getSharedPreferences("Cloudcubic_CameraProject", Context.MODE_PRIVATE);
        // A missing key gives an empty string, so the project row is still added and just has
        // empty content.
        String project_name = sharedactivity.getString("Camera_project", "");
        checklist.add(getEntity(0, "项目名称", project_name, 2));
        //节点
        if (!TextUtils.isEmpty(SharePreferencesUtils.getBasePreferencesStr(mContext, "permission_params_nodename"))) {
            checklist.add(getEntity(0, "施工节点", TextUtils.isEmpty(SharePreferencesUtils.getBasePreferencesStr(mContext, "permission_params_nodename")) ? "暂无节点" : SharePreferencesUtils.getBasePreferencesStr(mContext, "permission_params_nodename"), 2));
        }

        // A non-empty extended company name takes precedence over the base company name.
        if (TextUtils.isEmpty(SharePreferencesUtils.getBasePreferencesStr(mContext, "permission_params_ex_companyname"))) {
            checklist.add(getEntity(0, "公司名称", SharePreferencesUtils.getBasePreferencesStr(mContext, "permission_params_companyname"), 2));
        } else {
            // 若有扩展公司名称
            checklist.add(getEntity(0, "公司名称", SharePreferencesUtils.getBasePreferencesStr(mContext, "permission_params_ex_companyname"), 2));
        }
        //定位地址
        checklist.add(getEntity(0, "定位地址", SharePreferencesUtils.getBasePreferencesStr(mContext, "permission_params_locationaddress"), 2));
        // The logo row appears only in settings mode (isSet 0). Its content is hint text, not a
        // value.
        if (isSet == 0) {
            checklist.add(getEntity(0, "logo", "开启后，拍照显示logo", 2));
        }

        // The custom rows use key suffixes 1 to 3. With isSet 1, only rows whose show flag equals
        // 1 are added, each with isCheck 1. Otherwise all three are added, and the stored flag
        // becomes isCheck, so the settings screen can toggle them.
        for (int i = 0; i < 3; i++) {
            if (isSet == 1) {
                if (1 == SharePreferencesUtils.getBasePreferencesInteger(mContext, "permission_params_isShow_ContinuityCameraWaterMarkTitleContent" + (i + 1))) {
                    checklist.add(getEntity((i + 1), SharePreferencesUtils.getBasePreferencesStr(mContext, "permission_params_ContinuityCameraWaterMarkTitle" + (i + 1)), SharePreferencesUtils.getBasePreferencesStr(mContext, "permission_params_ContinuityCameraWaterMarkContent" + (i + 1)), 1));
                }
            } else {
                checklist.add(getEntity((i + 1), SharePreferencesUtils.getBasePreferencesStr(mContext, "permission_params_ContinuityCameraWaterMarkTitle" + (i + 1)), SharePreferencesUtils.getBasePreferencesStr(mContext, "permission_params_ContinuityCameraWaterMarkContent" + (i + 1)), SharePreferencesUtils.getBasePreferencesInteger(mContext, "permission_params_isShow_ContinuityCameraWaterMarkTitleContent" + (i + 1))));
            }
        }
    }

    /**
     * Fills a new WaterMarkEntity. The type argument becomes isCheck: 2 marks built-in rows, and
     * custom rows carry 1 or their stored show flag.
     */
    private WaterMarkEntity getEntity(int id, String name, String content, int type) {
        WaterMarkEntity entity = new WaterMarkEntity();
        entity.id = id;
        entity.name = name;
        entity.content = content;
        entity.isCheck = type;
        return entity;
    }
}
