/*
 * Loads the field check-in settings from the server, shows them in three switches, a rule label
 * and a distance label, and sends them back as query parameters when saved. onCreate issues the
 * load request (tag 357), and onSuccess fills the int fields and views from the reply, then clears
 * isEdit. Switch changes, the distance dialog and the rule returned by FieldSignSetUpCheckActivity
 * update the same int fields and mark isEdit. The back button and the back key read isEdit to
 * choose between closing and asking to save. The 保存 action (onIntentClick) builds the save query
 * (tag 20872) from the current fields, and the screen closes once the server answers with status
 * 200.
 */
package com.mobile.cloudcubic.home.coordination.attendance.go_field.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;

import java.util.HashMap;

/**
 * 外勤签到设置类
 */
public class FieldSignSetUpActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Each holds 0 or 1 and goes into the save query as is; onSuccess loads them from the server
     * and the switches overwrite them.
     */
    private int isPicture, isVisit, isLocation;     //开启拍照;选客户拜访;开启定位微调：0/1
    /**
     * 1 is shown as 一次 and any other value as 两次; it is sent as localtionrule and passed to and
     * from FieldSignSetUpCheckActivity as the roleValue extra.
     */
    private int locationCount = 1;      //定位规则：1/2
    private TextView mLocationRoleTx;
    private Switch mOpenPictureSw, mOpenVisitSw, mOpenLocationSw;
    /**
     * Visible only while the location-adjust switch is on.
     */
    private LinearLayout mAdjustDistanceLinear;   //微调距离
    /**
     * Index into mMetre that the distance dialog preselects; it starts at 3 (500米) and keeps its
     * value if the server distance matches no entry.
     */
    private int mCheckFixedIndex = 3;
    private TextView mAdjustDistanceTx;
    /**
     * Choices for the distance dialog; the save query strips 米 from the shown text, so 300米 is
     * sent as 300.
     */
    private String[] mMetre = {"50米", "100米", "300米", "500米", "1000米"};
    /**
     * Keys of changed settings, each mapped to 1; any entry makes leaving the screen ask to save.
     * It is cleared after the server values are applied.
     */
    private HashMap<String, Integer> isEdit = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationContent("保存");
        initView();
        setLoadingDiaLog(true);
        // The reply arrives in onSuccess with type 357 and fills the form.
        _Volley().volleyRequest_GET("/mobileHandle/myproject/Fieldcheckin.ashx?action=setting", 357, this);
    }

    private void initView() {
        mOpenPictureSw = (Switch) findViewById(R.id.open_picture_sw);
        mOpenVisitSw = (Switch) findViewById(R.id.open_visit_sw);
        mOpenLocationSw = (Switch) findViewById(R.id.open_locationadjustment_sw);
        mOpenPictureSw.setOnCheckedChangeListener(this);
        mOpenVisitSw.setOnCheckedChangeListener(this);
        mOpenLocationSw.setOnCheckedChangeListener(this);

        mLocationRoleTx = (TextView) findViewById(R.id.location_role_tx);
        mLocationRoleTx.setOnClickListener(this);
        mAdjustDistanceTx = (TextView) findViewById(R.id.adjust_distance_tx);
        mAdjustDistanceTx.setOnClickListener(this);
        mAdjustDistanceLinear = (LinearLayout) findViewById(R.id.adjust_distance_linear);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_attendance_gofield_fieldsignsetup_activity);
    }

    @Override
    protected String setTitleString() {
        return "外勤签到设置";
    }

    @Override
    protected void onBackClick(View v) {
        // Any key in isEdit counts as an unsaved change, because only 1 is ever stored.
        boolean isTrue = false;
        for (String key : isEdit.keySet()) {
            if (isEdit.get(key) == 1) {
                isTrue = true;
                break;
            }
        }
        if (!isTrue) {
            finish();
        } else {
            // 取消 leaves without saving; 确定保存 sends the same request as onIntentClick, and
            // onSuccess closes the screen only if the save succeeds.
            new AlertDialog(this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg("外勤签到设置已被修改，请先确定保存").setCancelable(false).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            }).setPositiveButton("确定保存", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/myproject/Fieldcheckin.ashx?action=authority&canchooseimg=" + isPicture + "&canmustselectclient=" + isVisit + "&localtionrule=" + locationCount + "&cansiteadjust=" + isLocation + "&adjustrange=" + mAdjustDistanceTx.getText().toString().replace("米", ""), 20872, FieldSignSetUpActivity.this);
                }
            }).show();
        }
    }

    @Override
    protected void onIntentClick(View v) {
        setLoadingDiaLog(true);
        // Sends every setting, changed or not; the distance is read from the label text, so 100米
        // becomes adjustrange=100.
        _Volley().volleyRequest_GET("/mobileHandle/myproject/Fieldcheckin.ashx?action=authority&canchooseimg=" + isPicture + "&canmustselectclient=" + isVisit + "&localtionrule=" + locationCount + "&cansiteadjust=" + isLocation + "&adjustrange=" + mAdjustDistanceTx.getText().toString().replace("米", ""), 20872, this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Repeats the onBackClick check so the hardware back key also prompts before unsaved
        // changes are lost; this branch does not call super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean isTrue = false;
            for (String key : isEdit.keySet()) {
                if (isEdit.get(key) == 1) {
                    isTrue = true;
                    break;
                }
            }
            if (!isTrue) {
                finish();
            } else {
                new AlertDialog(this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg("外勤签到设置已被修改，请先确定保存").setCancelable(false).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).setPositiveButton("确定保存", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setLoadingDiaLog(true);
                        _Volley().volleyRequest_GET("/mobileHandle/myproject/Fieldcheckin.ashx?action=authority&canchooseimg=" + isPicture + "&canmustselectclient=" + isVisit + "&localtionrule=" + locationCount + "&cansiteadjust=" + isLocation + "&adjustrange=" + mAdjustDistanceTx.getText().toString().replace("米", ""), 20872, FieldSignSetUpActivity.this);
                    }
                }).show();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSuccess(String result, int type) {
        setLoadingDiaLog(false);
        // Load reply: only status 200 replaces the form; any other status shows the server msg and
        // leaves the initial values.
        if (type == 357) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject dataObject = jsonObject.getJSONObject("data");
                isPicture = dataObject.getIntValue("CanChooseImg");
                isVisit = dataObject.getIntValue("CanMustSelectClient");
                isLocation = dataObject.getIntValue("CanSiteAdjust");
                locationCount = dataObject.getIntValue("LocaltionRule");
                // The AdjustRange integer is shown with 米, so 300 becomes 300米, and that text is
                // matched against mMetre below.
                mAdjustDistanceTx.setText(dataObject.getIntValue("AdjustRange") + "米");
                if (locationCount == 1) mLocationRoleTx.setText("一次");
                else mLocationRoleTx.setText("两次");
                // Picks the mMetre entry whose text contains the label, so 300米 gives index 2;
                // with no match the index keeps its earlier value.
                for (int i = 0; i < mMetre.length; i++) {
                    if (mMetre[i].contains(mAdjustDistanceTx.getText().toString())) {
                        mCheckFixedIndex = i;
                    }
                }
                // setChecked can fire onCheckedChanged, which adds entries to isEdit and shows or
                // hides the distance row, so isEdit is cleared only after all three switches are
                // set.
                if (isPicture == 1) mOpenPictureSw.setChecked(true);
                else mOpenPictureSw.setChecked(false);
                if (isVisit == 1) mOpenVisitSw.setChecked(true);
                else mOpenVisitSw.setChecked(false);
                if (isLocation == 1) mOpenLocationSw.setChecked(true);
                else mOpenLocationSw.setChecked(false);
                isEdit.clear();
            } else {
                ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
            }
        } else if (type == 20872) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
                finish();
            } else {
                ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int type) {
        setLoadingDiaLog(false);
        // The loading indicator is hidden for both request tags before the failure is reported.
        Config.setRequestFailure(this, error);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.location_role_tx:
                // Opens the rule picker with the current value; its choice comes back through
                // onActivityResult under request code 4662.
                startActivityForResult(new Intent(this, FieldSignSetUpCheckActivity.class).putExtra("roleValue", locationCount), 4662);
                break;
            case R.id.adjust_distance_tx:
                showChoiceFixedDialog();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code set by the picker's 完成 action is accepted; leaving the picker with
        // back returns no such code and keeps the old rule.
        if (requestCode == 4662 && resultCode == 5411) {
            // Falls back to 1 if the extra is absent.
            locationCount = data.getIntExtra("roleValue", 1);
            if (locationCount == 1) mLocationRoleTx.setText("一次");
            else mLocationRoleTx.setText("两次");
            isEdit.put("locationCount", 1);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each switch maps checked to 1 and unchecked to 0 and marks its own isEdit key; switching
        // back does not remove the key.
        if (buttonView.getId() == R.id.open_picture_sw) {
            if (isChecked) isPicture = 1;
            else isPicture = 0;
            isEdit.put("isPicture", 1);
        } else if (buttonView.getId() == R.id.open_visit_sw) {
            if (isChecked) isVisit = 1;
            else isVisit = 0;
            isEdit.put("isVisit", 1);
        } else if (buttonView.getId() == R.id.open_locationadjustment_sw) {
            // The distance row follows this switch, so a distance is offered only while adjustment
            // is on.
            if (isChecked) {
                isLocation = 1;
                mAdjustDistanceLinear.setVisibility(View.VISIBLE);
            } else {
                isLocation = 0;
                mAdjustDistanceLinear.setVisibility(View.GONE);
            }
            isEdit.put("isLocation", 1);
        }
    }

    private void showChoiceFixedDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Dialog);
        // Preselects mCheckFixedIndex; tapping an item stores its index, updates the label that
        // the save query reads, marks the change and closes the dialog at once.
        builder.setSingleChoiceItems(mMetre, mCheckFixedIndex, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                mCheckFixedIndex = which;
                mAdjustDistanceTx.setText(mMetre[which]);
                isEdit.put("mCheckFixedIndex", 1);
                dialog.dismiss();
            }
        });
        // The only button closes the dialog and leaves the distance unchanged.
        builder.setPositiveButton("取 消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        android.app.AlertDialog dig = builder.create();
        // The window background is made transparent before the dialog is shown.
        dig.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dig.show();
    }
}
