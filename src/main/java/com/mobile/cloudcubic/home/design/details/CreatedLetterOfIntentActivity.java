/*
 * Collects a deposit name, amount, description, letter type, an optional project activity and up
 * to nine images, then posts them to the server to create a letter of intent. On start it fetches
 * the activity list, and the response fills two parallel arrays and adds a choice row whose clicks
 * open a single-choice dialog. The save button and the title-bar action run the same checks, set
 * submit type 1 or 0, and then either upload the images first, feeding the upload response into
 * submitData as the attachment path, or submit straight away. The isSubmit flag blocks repeat
 * submissions until a response or failure callback clears it, and numeric request codes route the
 * network callbacks and the activity results.
 */
package com.mobile.cloudcubic.home.design.details;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.UploadPicsUtils;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.material.purchase.purchase_order.SelectPurchaseOrderSupplierActivity;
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

/**
 * 创建意向书界面
 */
public class CreatedLetterOfIntentActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the launching intent, defaulting to 0, and appended to the submit URL as
     * projectid.
     */
    private int projectId;
    private Button mContractSaveBtn;
    private ImageSelectView mSelectView;
    private EditText namePayment,downPayment,inputContact;//定金名称、应收定金、意向描述
    private LinearLayout typeLinear,mAddLinear;//选择意向书类型
    private TextView typeTv;//选择意向书类型
    private int typeId;
    /**
     * Set when an upload or submit starts; cleared in onFailure and in the submit-response branch
     * of onSuccess.
     */
    private boolean isSubmit;//防止多次提交
    private int isSubmitType;//判断提交还是保存
    /**
     * Filled together by getDateList so that index i of the titles and of the ids describes the
     * same activity.
     */
    private String [] mDesignType=null;
    private int [] mDesingTypeId=null;
    private int mCheckTypeId;
    private int activityId;//参与的活动id
    /**
     * Used as the view id of the activity choice row built in initConstruction, which is how
     * onClick recognises a tap on it.
     */
    int activityChoiceId=100001052;
    @Override
    protected String setTitleString() {
        return "创建意向书";
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(CreatedLetterOfIntentActivity.this);
        projectId=getIntent().getIntExtra("projectId",0);
        setOperationContent("保存");
        mAddLinear=(LinearLayout) findViewById(R.id.add_linear);
        typeLinear=(LinearLayout) findViewById(R.id.type_linear);
        typeLinear.setOnClickListener(this);
        typeTv=(TextView) findViewById(R.id.tv_type);
        typeTv.setOnClickListener(this);
        namePayment=(EditText) findViewById(R.id.name_payment);
        downPayment=(EditText) findViewById(R.id.down_payment);
        inputContact=(EditText) findViewById(R.id.input_letterocontent);
        mContractSaveBtn=(Button) findViewById(R.id.contractsave_btn);
        mContractSaveBtn.setOnClickListener(this);
        mSelectView=(ImageSelectView) findViewById(R.id.imgage_select_view);
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.white);
        mSelectView.setGridNum(9);//最大照片数量
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {

                Intent intent = new Intent(CreatedLetterOfIntentActivity.this, ImagesSelectorActivity.class);
                // 是否显示拍摄照片
                intent.putExtra("selector_show_camera", true);
                // 最大可选择照片数量
                intent.putExtra("selector_max_image_number", 9);
                // 默认已选照片
                intent.putStringArrayListExtra("selector_initial_selected_list",mSelectView.getResults());
                // 图片最小大小
                intent.putExtra("selector_min_image_size", 100000);
                startActivityForResult(intent, 732);
            }
        });
        setLoadingDiaLog(true);
        // The loading dialog opened above stays up until this request reaches onSuccess with code
        // 357 or onFailure.
        _Volley().volleyRequest_GET("/mobileHandle/designphase/letterInfoHandle.ashx?action=activitylist", 357,CreatedLetterOfIntentActivity.this);

    }
    @Override
    public void onClick(View v) {
        if (v.getId()==activityChoiceId){
            // The choice row only exists after getDateList has filled mDesignType, so the array is
            // populated whenever this branch can run.
            showSingleChoiceDialog(mDesignType);
        }else if (v.getId() == R.id.contractsave_btn) {
            // The save button sends submittype 1, while the title-bar action in onIntentClick
            // sends 0.
            isSubmitType=1;
            if (namePayment.getText().length()==0){
                ToastUtils.showShortCenterToast(CreatedLetterOfIntentActivity.this,"定金名称不能为空!");
                return;
            }
            if (downPayment.getText().length()==0){
                ToastUtils.showShortCenterToast(CreatedLetterOfIntentActivity.this,"应收定金不能为空!");
                return;
            }
            try {
                // Only a value that parses to zero stops here. If parsing throws, the exception is
                // logged and the flow stops.
                if (Double.valueOf(downPayment.getText().toString())==0){
                    ToastUtils.showShortCenterToast(CreatedLetterOfIntentActivity.this,"应收定金不能为0");
                    return;
                }
            }catch (Exception e){
                e.printStackTrace();
                ToastUtils.showShortCenterToast(CreatedLetterOfIntentActivity.this,"应收定金格式不正确");
                return;
            }
                // Only one submission can be in flight; further taps are ignored until a callback
                // resets isSubmit.
                if (!isSubmit){
                    isSubmit=true;
                    if(mSelectView.getResults().size()>0){
                        setLoadingContent("上传图片中");
                    }
                    setLoadingDiaLog(true);
                    // A result of 1 uploads the images and continues in onSuccess with code 20840;
                    // a result of 2 submits with no attachment path.
                    int res= UploadPicsUtils.getIsWifi(this,mSelectView.getResults());
                    if (res==1){
                        _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
                    }else if (res==2){
                        submitData("");
                    }
                }
        } else if (v.getId() == R.id.type_linear) {
            // Request code 357 here is matched in onActivityResult, separate from the GET request
            // that also uses 357 in onSuccess.
            startActivityForResult(new Intent(this, SelectPurchaseOrderSupplierActivity.class).putExtra("type", 3), 357);
        }
    }

    /**
     * Builds the form fields for the add request; activityId and typeId are still 0 if the user
     * never picked an activity or a type.
     */
    private void submitData(String url){
        if(mSelectView.getResults().size()>0){
            setLoadingContent("数据提交中");
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("name",namePayment.getText().toString() );//意向书名称
        map.put("money",downPayment.getText().toString() );//应收定金
        map.put("activityid", activityId + "");//参与的活动
        map.put("lettertype",typeId+"");
        map.put("remark",inputContact.getText().toString() );//意向描述
        // With an empty url no path field is sent, as happens when submitting without an upload.
        if(!url.equals("")){
            map.put("path",url );//意向书附件路径
        }
        _Volley().volleyStringRequest_POST("/mobileHandle/designphase/letterInfoHandle.ashx?action=addv1&version=1&projectid=" + projectId+"&submittype="+isSubmitType, 20872, map, this);
    }

    @Override
    public void onSuccess(String json, int code) {
        if(code==20840){
            // The upload response body is passed unchanged as the attachment path for the form
            // submission.
            submitData(json);
        }else if (code==20872){//提交
            setLoadingDiaLog(false);
            isSubmit=false;
            JSONObject job= Utils.jsonIsTrue(json);
            // On status 200 a broadcast is sent, the uploaded images are recorded against the
            // returned addUrl and projectName, and a closing alert shows the server message;
            // otherwise only the message is shown.
            if (job.getIntValue("status")==200){
                BRConstants.sendBroadcastActivity(CreatedLetterOfIntentActivity.this, new String[]{"project_topayfor"},true);
                UploadPicsUtils.setImageTerm(this,mSelectView.getResults(),job.getString("addUrl"),job.getString("projectName"),"设计意向书");

                DialogBox.alertFins(this, job.getString("msg"));
            }else {
                DialogBox.alert(this, job.getString("msg"));
            }
        }else if (code==357){//获取下拉数据
            setLoadingDiaLog(false);
            getDateList(json);
        }
    }

    private void getDateList(String json){
        JSONObject job= Utils.jsonIsTrue(json);
        if (job.getIntValue("status")==200){
            // The data field is parsed from the raw JSON; a missing data object returns quietly
            // without any alert.
            JSONObject jsonObject = JSON.parseObject(JSON.parseObject(json).getString("data"));
            if (jsonObject==null){
                return;
            }
            JSONArray jsonArray=JSON.parseArray(jsonObject.getString("row"));
            if (jsonArray!=null){
                // An empty row array gives zero-length arrays, yet initConstruction still adds the
                // choice row.
                mDesignType=new String[jsonArray.size()];
                mDesingTypeId=new int[jsonArray.size()];
                for (int i=0;i<jsonArray.size();i++){
                    JSONObject jsonObject1=jsonArray.getJSONObject(i);
                    mDesingTypeId[i]=jsonObject1.getIntValue("id");
                    mDesignType[i]=jsonObject1.getString("title");
                }
                initConstruction();
            }
        }else {
            DialogBox.alert(this, job.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object error, int code) {
        // Any failure, upload or submit or list load, clears the guard and the loading dialog so
        // the user can try again.
        isSubmit=false;
        setLoadingDiaLog(false);
        if(code==20840){
            Config.setRequestFailure(CreatedLetterOfIntentActivity.this, error);
        }else{
            Config.setRequestFailure(CreatedLetterOfIntentActivity.this, error);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_design_details_createletterofintent_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        //防止连续提交
        if (namePayment.getText().length()==0){
            ToastUtils.showShortCenterToast(CreatedLetterOfIntentActivity.this,"定金名称不能为空!");
            return;
        }
        if (downPayment.getText().length()==0){
            ToastUtils.showShortCenterToast(CreatedLetterOfIntentActivity.this,"应收定金不能为空!");
            return;
        }
        try {
            if (Double.valueOf(downPayment.getText().toString())==0){
                ToastUtils.showShortCenterToast(CreatedLetterOfIntentActivity.this,"应收定金不能为0");
                return;
            }
        }catch (Exception e){
            e.printStackTrace();
            ToastUtils.showShortCenterToast(CreatedLetterOfIntentActivity.this,"应收定金格式不正确");
            return;
        }
        // Mirrors the save-button flow, differing only in this submit type.
        isSubmitType=0;
        if (isSubmit==false){
            isSubmit=true;
            if(mSelectView.getResults().size()>0){
                setLoadingContent("上传图片中");
            }
            setLoadingDiaLog(true);
            int res= UploadPicsUtils.getIsWifi(this,mSelectView.getResults());
            if (res==1){
                _Volley().volleyUpload(mSelectView.getResults(),20840, this);
            }else if (res==2){
                submitData("");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Images picked in the selector replace the view's current list, since the earlier
        // selection was passed in as the initial list.
        if (requestCode == 732) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> list = data.getStringArrayListExtra("selector_results");
                mSelectView.setResults(list);
            }
        }else if (requestCode == 357) {//意向书类型
            // The type picker answers with result code 293; any other result, including cancel,
            // leaves typeId and the label unchanged.
            if (resultCode == 293) {
                typeId = data.getIntExtra("projectNameId", 0);
                typeTv.setText(data.getStringExtra("projectName"));
            }
        }
    }

        private void initConstruction(){
            // Adds a divider line before the activity choice row.
            mAddLinear.addView(ViewUtils.getLeftLinesView(CreatedLetterOfIntentActivity.this, ViewUtils.dip2px(CreatedLetterOfIntentActivity.this, 0), 1));
            // The row takes activityChoiceId as its click id and 100002052 as the id of its value
            // text, which showSingleChoiceDialog later finds to show the chosen title.
            mAddLinear.addView(NoticeConfigView.getChoiceGroup(CreatedLetterOfIntentActivity.this,activityChoiceId,100002052,ViewUtils.getDrawView(CreatedLetterOfIntentActivity.this,100564654,12,17,R.drawable.tuner),"项目活动","请选择参加的项目活动(选填)"));
        }

    private void showSingleChoiceDialog(final String []single_list) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Dialog);
        // 设置标题
        builder.setTitle("选择项目活动");
        // 列出列表，并选中上次选择的项
        builder.setSingleChoiceItems(single_list, mCheckTypeId, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Picking row which stores its index for the next dialog and takes the matching id
                // from the parallel array, e.g. row 2 sets activityId to mDesingTypeId[2].
                mCheckTypeId=which;
                activityId=mDesingTypeId[which];
                // Looks up the value text created by NoticeConfigView.getChoiceGroup using the id
                // passed in initConstruction.
                TextView textView=(TextView) findViewById(100002052);
                textView.setText(single_list[which]);
                dialog.dismiss();
            }
        });
        // This button only closes the dialog and leaves the earlier choice as it was.
        builder.setPositiveButton("取 消",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        // Clears the window background so that only the Holo light dialog content is drawn.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }
}
