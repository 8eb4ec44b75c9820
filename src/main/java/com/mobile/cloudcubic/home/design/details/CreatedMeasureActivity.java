/*
 * Collects and submits a new design measurement record for the project whose id arrives in the
 * launching intent. On create it builds a date row and requests the design-type list; getDateList
 * then adds a design-type row and, when the server allows it, a person row, and it fills parallel
 * name/id arrays. The user picks a date, a design type, a person and up to nine images, then saves
 * through the title-bar action (submittype 0) or the save button (submittype 1). setSubmitData
 * validates the input and uploads any images, submitData posts the form, and onSuccess routes each
 * response by its request code. isSubmit is shared across these steps to block a second submit
 * while one is in flight.
 */
package com.mobile.cloudcubic.home.design.details;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.UploadPicsUtils;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.customer.contract.ContractView;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.home.project.rectification.NoticeConfigView;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CreatedMeasureActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private LinearLayout mAddLinear;
    private Switch mOpenMeasureSw;
    private EditText inputContact;
    private ImageSelectView mSelectView;
    private Button mContractSaveBtn;
    /**
     * isSubmitType goes into the submit URL. isChonseDesignType and isAssign are server flags read
     * in getDateList. isNotice follows the switch and decides whether a push request is sent after
     * a successful save.
     */
    private int isSubmitType,projectId,isChonseDesignType,isAssign,isNotice;
    private int mCheckTypeId;
    private boolean isSubmit;
    /**
     * mCheckuserId holds the chosen design type's id as a string and stays empty until a type is
     * picked. mPersonId holds the id returned by the personnel picker.
     */
    private String mPersonId="",mCheckuserId="";
    private String[] mDesignType = null;
    private int[] mDesingTypeId = null;
    /**
     * These fixed ids are given to the rows that are built in code, so onClick can tell the rows
     * apart and findViewById can read their text later. measureDateViewId is the text view inside
     * the date row that shows the picked date.
     */
    int measureDateRowId = 100001051,designTypeRowId = 100001052,assignPersonRowId = 100001053,measureDateViewId = 100002051;

    @Override
    protected String setTitleString() {
        return "创建测量";
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        this.setContentView(R.layout.home_design_details_createmeasure_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationContent("保存");
        // If the extra is absent, projectId is 0, and 0 is then sent in every URL.
        projectId = getIntent().getIntExtra("projectId",0);

        mAddLinear = (LinearLayout) findViewById(R.id.add_linear);
        // The date row is added first, so it sits above the rows that getDateList appends once the
        // type list arrives.
        initConstruction();
        mOpenMeasureSw = (Switch) findViewById(R.id.createmeasure_sw);
        mOpenMeasureSw.setOnCheckedChangeListener(this);
        inputContact = (EditText) findViewById(R.id.input_measurecontent);
        mContractSaveBtn = (Button) findViewById(R.id.contractsave_btn);
        mContractSaveBtn.setOnClickListener(this);
        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.white);
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(CreatedMeasureActivity.this, ImagesSelectorActivity.class);
                // 相册显示最大图片数
                intent.putExtra("selector_max_image_number", 9);
                // 图片大小
                intent.putExtra("selector_min_image_size", 100000);
                // 可选择是否显示照相机
                intent.putExtra("selector_show_camera", true);
                // 默认选择列表
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                // 0x2dc is matched in onActivityResult, which stores the returned image paths in
                // mSelectView.
                startActivityForResult(intent, 0x2dc);
            }

        });
        setLoadingDiaLog(true);
        // Request code 357 sends the reply to getDateList through onSuccess. The loading dialog is
        // closed there or in onFailure.
        _Volley().volleyRequest_GET("/mobileHandle/designphase/measurementHandle.ashx?action=designtypelist", 357,this);
    }

    @Override
    public void onClick(View view) {
        // These ids only match rows that getChoiceGroup created with the same ids, so the person
        // row responds only when isAssign was 1.
        if(view.getId()==designTypeRowId){
            showSingleChoiceDialog(mDesignType);
        }else if(view.getId()==assignPersonRowId){//选择负责人
            Intent pInt = new Intent(this, XZPersonnelActivity.class);
            Bundle bundl = new Bundle();
            bundl.putInt("num", 1);
            bundl.putInt("id", projectId);
            pInt.putExtra("data", bundl);
            // Request code 10002 is handled in onActivityResult, which only accepts result code
            // 256.
            startActivityForResult(pInt,10002);
        }else if(view.getId()==measureDateRowId){
            // The picked date is written into the view with measureDateViewId, and setSubmitData
            // later reads it back from there.
            ContractView.showDataTimeDialog(this, measureDateViewId, 0, 0);
        }else if(view.getId()==R.id.contractsave_btn){
            isSubmitType = 1;
            setSubmitData();
        }
    }

    @Override
    protected void onIntentClick(View v) {
        isSubmitType = 0;
        setSubmitData();
    }
    private void setSubmitData(){
        // isTrue collects missing required input. A design type is required only when
        // isChonseDesignType is 1, and a date is always required.
        boolean isTrue = false;
        if(isChonseDesignType==1){
            if(mCheckuserId.length()==0)
                isTrue = true;
        }
       TextView mDate =  (TextView)findViewById(measureDateViewId);
       String mDateStr = "";
        if(mDate!=null)
            mDateStr = mDate.getText().toString();
        if(mDateStr.equals(""))
            isTrue = true;
        if(isTrue){
            ToastUtils.showShortToast(this,"必填项不能为空！");
            return;
        }
        // This guard drops repeated taps while a request is running. onSuccess for 20872 and every
        // onFailure set the flag back to false.
        if(isSubmit)
            return;
        isSubmit = true;
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("上传图片中");
        }
        setLoadingDiaLog(true);

        // A value of 1 uploads the images first, and the upload reply reaches submitData through
        // onSuccess. A value of 2 posts straight away with an empty path.
        int isWifi = UploadPicsUtils.getIsWifi(this, mSelectView.getResults());//判断是否有图片
        if (isWifi == 1) {
            _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
        } else if (isWifi == 2) {
            submitData("");
        }
    }

    /**
     *逻辑处理,2,提交数据
     */

    private void submitData(String path) {
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("数据提交中");
        }
        Map<String, String> map = new HashMap<String, String>();
        // The form reads the date from the dynamic text view again. designType is empty when no
        // type was picked, which is allowed only in the optional case.
        map.put("date", ((TextView)findViewById(measureDateViewId)).getText().toString());
        map.put("designType", mCheckuserId+"");        map.put("userid", mPersonId + "");//负责人
        map.put("remark", inputContact.getText().toString());
        // The path is sent only when an upload returned a non-empty string.
        if (!path.equals("")) {
            map.put("path", path);
        }
        // The project id and submit type go in the query string, and the other fields go in the
        // POST body.
        _Volley().volleyStringRequest_POST("/mobileHandle/designphase/measurementHandle.ashx?action=add&projectid="+projectId+"&submittype="+isSubmitType, 20872, map, this);

    }


    @Override
    public void onSuccess(String data, int code) {
        // The raw upload response string is passed on unchanged as the image path of the form.
        if (code == 20840) {//逻辑处理,1,上传图片完成后，提交数据
            submitData(data);
        } else if (code == 20872) {//数据提交
            setLoadingDiaLog(false);
            isSubmit = false;
            JSONObject jsonObject = Utils.jsonIsTrue(data);
            if(jsonObject.getIntValue("status")==200){
                // On status 200 the code broadcasts a refresh, records the images with the
                // returned addUrl and projectName, sends an optional push, and then shows the
                // success message.
                BRConstants.sendBroadcastActivity(this,new String[]{"design_measure"},true);//刷新数据
                UploadPicsUtils.setImageTerm(this, mSelectView.getResults(), jsonObject.getString("addUrl"), jsonObject.getString("projectName"),"设计测量");
                if(isNotice==1)//发送推送通知（含上级）
                    _Volley().volleyRequest_GET("/mobileHandle/designphase/measurementHandle.ashx?action=pushnotice&ispushparent=1&projectid="+projectId,35,this);
                DialogBox.alertFins(this,jsonObject.getString("msg"));
            }else{
                DialogBox.alert(this,jsonObject.getString("msg"));
            }
        }else if(code==357){//获取设计类型
            setLoadingDiaLog(false);
            getDateList(data);
        }
    }
    /**
     * The status is checked through Utils.jsonIsTrue. The "data" field is then parsed from the raw
     * string to get the flags and the rows.
     */
    private void getDateList(String data){
        JSONObject jsonObject = Utils.jsonIsTrue(data);
        if(jsonObject.getIntValue("status")!=200){
            DialogBox.alert(this,jsonObject.getString("msg"));
            return;
        }
        JSONObject mJson = JSON.parseObject(JSON.parseObject(data).getString("data"));
        if(mJson==null)
            return;
        // The flag changes only the hint text here, but setSubmitData uses it to make the design
        // type required.
        isChonseDesignType = mJson.getIntValue("isChonseDesignType");
        if(isChonseDesignType==1){
            mAddLinear.addView(NoticeConfigView.getChoiceGroup(this, designTypeRowId, 100002052, ViewUtils.getDrawView(this, 100564654, 12, 17, R.drawable.tuner), "设计类别", "请选择(必填)"));
        }else
            mAddLinear.addView(NoticeConfigView.getChoiceGroup(this, designTypeRowId, 100002052, ViewUtils.getDrawView(this, 100564654, 12, 17, R.drawable.tuner), "设计类别", "请选择(选填)"));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this,  ViewUtils.dip2px(this,0), 1));
        isAssign = mJson.getIntValue("isAssign");
        // The person row, whose text view has id 100002053, exists only when isAssign is 1.
        if(isAssign==1)
            mAddLinear.addView(NoticeConfigView.getChoiceGroup(this, assignPersonRowId, 100002053, ViewUtils.getDrawView(this, 100564654, 12, 17, R.drawable.tuner), Utils.getCustomName(this,"custom_params_gcStr"), "请选择(选填)"));
        // The arrays are parallel: index i in mDesignType is the label for mDesingTypeId[i]. If
        // "rows" is missing, both arrays stay null.
        JSONArray mDataArr = JSON.parseArray(mJson.getString("rows"));
        if(mDataArr!=null){
            mDesignType = new String[mDataArr.size()];
            mDesingTypeId = new int[mDataArr.size()];
            for (int i=0;i<mDataArr.size();i++){
                JSONObject mArrObj = mDataArr.getJSONObject(i);
                mDesingTypeId[i] = mArrObj.getIntValue("id");
                mDesignType[i] = mArrObj.getString("name");
            }
        }
    }

    @Override
    public void onFailure(Object data, int code) {
        // Each failure clears the in-flight flag and the dialog, so the user can try again.
        isSubmit = false;
        setLoadingDiaLog(false);
        if (code == 20840) {
            Config.setRequestFailure(this, data);
        } else {
            Config.setRequestFailure(this, data);
        }
    }


    @Override
    protected void onBackClick(View v) {
        this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0x2dc) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
                // The returned list replaces the whole selection. It does not add to it, because
                // the picker was opened with the current results preselected.
                mSelectView.setResults(mResults);
            }
        } else if (requestCode == 10002) {
            if (resultCode == 256) {
                // addId is kept for submitData, and addName is shown in the person row's text
                // view.
                mPersonId = data.getStringExtra("addId");
                TextView mTextView = (TextView)findViewById(100002053);
                mTextView.setText(data.getStringExtra("addName"));
            }
        }
    }
    /**
     * 初始化
     */
    private void initConstruction(){
        // The date row uses the fixed ids that onClick and setSubmitData depend on, and it is
        // marked required.
        mAddLinear.addView(NoticeConfigView.getChoiceGroup(this, measureDateRowId, measureDateViewId, ViewUtils.getDrawView(this, 100564654, 18, 18, R.drawable.icon_appoval_time), "测量日期", "请选择(必填)"));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this,  ViewUtils.dip2px(this,15)));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the latest switch state counts, and it is read when the save succeeds.
        if (isChecked) {
            isNotice = 1;
        } else {
            isNotice = 0;
        }
    }
    private void showSingleChoiceDialog(final String[] single_list) {
        AlertDialog.Builder singleChoiceDialog =
                new AlertDialog.Builder(this,android.R.style.Theme_Holo_Light_Dialog);
        singleChoiceDialog.setTitle("选择设计类别");
        // 第二个参数是默认选项
        singleChoiceDialog.setSingleChoiceItems(single_list, mCheckTypeId, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mCheckTypeId = which;
                        // The dialog index is mapped to the server id. For example, which=2 stores
                        // mDesingTypeId[2] as a string and shows mDesignType[2] in the type row.
                        mCheckuserId = mDesingTypeId[which]+"";
                        ((TextView) findViewById(100002052)).setText(single_list[which]);
                        dialog.dismiss();
                    }
                });
        singleChoiceDialog.setPositiveButton("取 消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = singleChoiceDialog.create();
        // The window background is made transparent so only the Holo dialog theme's own drawing
        // shows.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }
}
