/*
 * Builds and submits a new measurement task for one project. The user enters a title, date, type,
 * one responsible person, copy recipients and images. Pickers return their choices through
 * onActivityResult, and the copy list comes back through EventBus; both fill shared fields that
 * submitData reads. Tapping create runs validation, then postpic uploads local images (flag
 * 20840). Its onSuccess result feeds submitData, whose POST (flag 20872) returns to onSuccess to
 * show the message, broadcast a refresh and finish.
 */
package com.mobile.cloudcubic.home.design.details.newmeasure.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.design.details.newmeasure.adapter.MeasurePeopleAdapter;
import com.mobile.cloudcubic.home.design.details.newmeasure.bean.MeasurePeopleInfo;
import com.mobile.cloudcubic.home.design.details.newmeasure.bean.SelectMeasureInfo;
import com.mobile.cloudcubic.home.material.purchase.purchase_order.SelectPurchaseOrderSupplierActivity;
import com.mobile.cloudcubic.home.pick.PickGroupActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.DateTimeDialog;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.mobile.cloudcubic.widget.view.RecyvItemDecoration;
import com.zfdang.multiple_images_selector.WaterMarkImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CreateMeasureActivity extends BaseActivity implements View.OnClickListener{
    private RecyclerView copyRecyv,responRecyv;
    private LinearLayout addResponLine,addCopyLine;
    private TextView createTv,timeTv,typeTv;
    private EditText titleEt,remarkEt;
    private ImageSelectView mSelectView;
    /**
     * typeId stays 0 until a type is picked, so submitData sends "0" when no type was chosen;
     * projectId is -1 when the caller passed none.
     */
    private int projectId,typeId;//项目id，测量类型id
    /**
     * Set only in onActivityResult for request 10002: a "type" extra of "N" gives 0, and a
     * missing, empty or any other value gives 1.
     */
    private int dutyusertype;//负责人类型，type为N时为0，否则为1
    /**
     * Id of the single responsible person; null until one is picked, and the create button refuses
     * to submit while it is empty.
     */
    private String addId;//负责人的Id
    /**
     * Comma-joined ids of copyList, rebuilt on every EventBus delivery and set to "" in onClick
     * before submitting if it was never filled.
     */
    private String copyId;//抄送人的id
    private MeasurePeopleAdapter responAdapter,copyAdapter;
    private ArrayList<MeasurePeopleInfo> responlist=new ArrayList<>();//负责人列表
    private ArrayList<MeasurePeopleInfo> copyList=new ArrayList<>();//抄送人列表
    /**
     * When true, initView fixes the title text and disables editing, so the name check in onClick
     * always passes.
     */
    private boolean firstCreate;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_design_details_create_measure);
    }

    @Override
    protected String setTitleString() {
        return "创建测量任务";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Without registration onEventMainThread never receives the copy list; it is paired with
        // the unregister in onDestroy.
        EventBus.getDefault().register(this);
        projectId=getIntent().getIntExtra("projectId",-1);
        firstCreate=getIntent().getBooleanExtra("firstCreate",false);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Copies the delivered list into copyList instead of replacing the field, because copyAdapter
     * was given that same list instance and only sees in-place changes.
     */
    public void onEventMainThread(ArrayList<MeasurePeopleInfo> copylist){
        copyList.clear();
        for (int i=0;i<copylist.size();i++){
            copyList.add(copylist.get(i));//获取到抄送人列表
        }
        copyAdapter.notifyDataSetChanged();
        //获取抄送人的id
        copyId="";
        // Example: ids "3" and "7" give "3,7"; an empty list leaves copyId as "".
        for (int i=0;i<copyList.size();i++){
            if (copyId.equals("")){
                copyId=copyList.get(i).id;
            }else {
                copyId=copyId+","+copyList.get(i).id;
            }
        }
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    public void onSuccess(String result, int flag) {
        // Flag 20840 is the upload started by postpic, and its result string becomes the image
        // path in submitData; every other flag is treated as the create-task response.
        if (flag == 20840) {
            // Keeps the loading dialog up across the gap between the upload and the submit
            // request.
            setLoadingDiaLog(true);
            submitData(result);
        } else {
            JSONObject objS = Utils.jsonIsTrue(result);
            if (objS.getIntValue("status") == 200) {
                ToastUtils.showShortToast(CreateMeasureActivity.this, objS.getString("msg"));
                //刷新测量列表
                BRConstants.sendBroadcastActivity(CreateMeasureActivity.this, new String[]{"design_measure"}, true);
                finish();
            } else {
                setLoadingDiaLog(false);//取消
                DialogBox.alert(CreateMeasureActivity.this, objS.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object result, int flag) {
        // A failure in either request hides the dialog and leaves the form as it is, so tapping
        // create again restarts from the upload.
        setLoadingDiaLog(false);//取消
        Config.setRequestFailure(CreateMeasureActivity.this, result);//提示网络请求失败
    }

    @Override
    protected void onIntentClick(View v) {

    }

    private void initView(){
        createTv=(TextView)findViewById(R.id.tv_create);
        timeTv=(TextView)findViewById(R.id.tv_time);
        typeTv=(TextView)findViewById(R.id.tv_type);
        titleEt=(EditText)findViewById(R.id.et_title);
        remarkEt=(EditText)findViewById(R.id.et_remark);
        addResponLine=(LinearLayout)findViewById(R.id.line_add_respon);
        addCopyLine=(LinearLayout)findViewById(R.id.line_add_copy);
        responRecyv=(RecyclerView)findViewById(R.id.recyv_respon);
        copyRecyv=(RecyclerView)findViewById(R.id.recyv_copy);
        mSelectView=(ImageSelectView)findViewById(R.id.imgage_select_view);
        // The grid size and the selector's maximum count both use Config.fileMaxSize, which keeps
        // them in step.
        mSelectView.setGridNum(Config.fileMaxSize);
        mSelectView.setWaterMark(1);
        mSelectView.setCheckFile(1);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(CreateMeasureActivity.this, WaterMarkImagesSelectorActivity.class);
                // max number of images to be selected
                // 最大图片选择数量
                intent.putExtra("selector_max_image_number", Config.fileMaxSize);
                // min size of image which will be shown;
                // 最小图片大小
                intent.putExtra("selector_min_image_size", 100000);
                // show camera or not
                // 显示拍照
                intent.putExtra("selector_show_camera", true);
                // pass current selected images as the initial value
                // 已经选择的照片
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                // The picked paths come back under request code 732 in onActivityResult and
                // replace the view's current results.
                startActivityForResult(intent, 732);
            }
        });
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.trans);
        copyRecyv.setLayoutManager(new LinearLayoutManager(CreateMeasureActivity.this, LinearLayoutManager.HORIZONTAL, false));
        responRecyv.setLayoutManager(new LinearLayoutManager(CreateMeasureActivity.this, LinearLayoutManager.HORIZONTAL, false));
        // Both adapters wrap this activity's own lists, so those lists must be changed in place
        // and followed by notifyDataSetChanged.
        responAdapter=new MeasurePeopleAdapter(this,responlist);
        copyAdapter=new MeasurePeopleAdapter(this,copyList);
        responRecyv.setAdapter(responAdapter);
        copyRecyv.setAdapter(copyAdapter);
        copyRecyv.addItemDecoration(new RecyvItemDecoration(this,14,14,2));
        responRecyv.addItemDecoration(new RecyvItemDecoration(this,14,14,2));
        timeTv.setOnClickListener(this);
        typeTv.setOnClickListener(this);
        addResponLine.setOnClickListener(this);
        addCopyLine.setOnClickListener(this);
        createTv.setOnClickListener(this);
        if (firstCreate){
            titleEt.setText("主测量");
            titleEt.setEnabled(false);
            titleEt.setTextColor(getResources().getColor(R.color.purpose_important_color_212121));
        }
    }

    //提交数据前，先将图片上传上去
    private void postpic() {
        // Only entries for which Utils.mIncluteDomainUrl returns false are uploaded, and the
        // upload call is made even when picUrl is empty. Submission only continues from its
        // onSuccess callback.
        setLoadingDiaLog(true);//显示加载框
        ArrayList<String> picUrl = new ArrayList<>();
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                picUrl.add(mSelectView.getResults().get(i));
            }
        }
        if (picUrl.size() > 0) {
            setLoadingContent("上传图片中");
        }
        _Volley().volleyUpload(picUrl, 20840, this);
    }

    //图片上传完成，准备提交数据
    private void submitData(String result) {
        // The loading text changes only when images were selected; otherwise the dialog keeps its
        // previous text.
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("数据提交中");
        }
        Map<String, String> flagParams = new HashMap<>();
        flagParams.put("date", timeTv.getText().toString());//时间
        flagParams.put("name", titleEt.getText().toString());//测量名称
        flagParams.put("remark", remarkEt.getText().toString());//备注
        flagParams.put("dutyusertype", dutyusertype + "");//人员类型 0或1
        // The checks in onClick guarantee that addId is non-empty and copyId is non-null by the
        // time this runs.
        flagParams.put("dutyuser", addId);//负责人
        flagParams.put("copyuser", copyId);//抄送人
        flagParams.put("measuretype", typeId + "");//测量类型
        // The path parameter is added only when the upload returned a non-empty string.
        if (!result.equals("")) {
            flagParams.put("path", result);//图片
        }
        // The response returns with flag 20872 and is handled by the else branch of onSuccess.
        _Volley().volleyStringRequest_POST("/mobileHandle/designphase/measurementHandle.ashx?action=addv1&projectid=" + projectId, 20872, flagParams, this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_time:
                //时间选择
                new DateTimeDialog(CreateMeasureActivity.this).setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                    @Override
                    public void getDateTime(String time) {
                        timeTv.setText(time);
                    }
                }).show();
                break;
            case R.id.tv_type:
                //类型选择
                Intent typeIntent=new Intent(CreateMeasureActivity.this, SelectPurchaseOrderSupplierActivity.class);
                typeIntent.putExtra("type",2);
                startActivityForResult(typeIntent, 357);
                break;
            case R.id.line_add_respon:
                Intent intent=new Intent(CreateMeasureActivity.this, PickGroupActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("noCheckGYS",1);
                intent.putExtra("noCheckTab",1);
                startActivityForResult(intent,10002);
                break;
            case R.id.line_add_copy:
                // The current copy recipients are copied into a new SelectMeasureInfo and posted
                // sticky, so a subscriber that registers after this start still receives them. The
                // selector gets its own list object, though it holds the same elements.
                Intent copyIntent=new Intent(CreateMeasureActivity.this, SelectMeasurePeopleActivity.class);
                copyIntent.putExtra("projectId",projectId);
                SelectMeasureInfo selectinfo=new SelectMeasureInfo();
                for (int i=0;i<copyList.size();i++){
                    selectinfo.peopleList.add(copyList.get(i));//获取到抄送人列表
                }
                EventBus.getDefault().postSticky(selectinfo);
                startActivity(copyIntent);
                break;
            case R.id.tv_create:
                // Checks run in order (title, time, responsible person) and the first missing one
                // shows a toast and stops. Copy recipients are optional.
                if (TextUtils.isEmpty(titleEt.getText().toString())){
                    ToastUtils.showShortToast(CreateMeasureActivity.this,"请输入测量名称");
                }else if (TextUtils.isEmpty(timeTv.getText().toString())){
                    ToastUtils.showShortToast(CreateMeasureActivity.this,"请选择时间");
                }else if (TextUtils.isEmpty(addId)){
                    ToastUtils.showShortToast(CreateMeasureActivity.this,"请选择责任人");
                }else {
                    if (TextUtils.isEmpty(copyId)){
                        copyId="";
                    }
                    postpic();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch matches a request code; a result code other than the expected one, such as a
        // cancel, leaves the earlier values unchanged.
        if (requestCode == 732) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> results = data.getStringArrayListExtra("selector_results");
                mSelectView.setResults(results);
            }
        } else if (requestCode == 357) {
            if (resultCode == 293) {
                typeId=data.getIntExtra("projectNameId", 0);
                typeTv.setText(data.getStringExtra("projectName"));
            }
        } else if (requestCode == 10002) {
            if (resultCode == 256) {
                // Clearing first means a new pick replaces the old person, so responlist never
                // holds more than one entry.
                responlist.clear();
                MeasurePeopleInfo info=new MeasurePeopleInfo();
                info.id=data.getStringExtra("addId");
                info.name=data.getStringExtra("addName");
                info.headUrl=data.getStringExtra("img");
                // TextUtils.isEmpty also covers a missing extra, so the equals call below only
                // runs on a non-null value.
                if (TextUtils.isEmpty(data.getStringExtra("type"))) {
                    dutyusertype=1;
                }else if (data.getStringExtra("type").equals("N")) {
                    dutyusertype=0;
                }else {
                    dutyusertype=1;
                }
                addId=info.id;
                responlist.add(info);
                responAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // Request code 1 is not started here; it is passed to mSelectView's own handler.
                mSelectView.onActivityResult(CreateMeasureActivity.this, requestCode, resultCode, data);
            }
        }
    }
}
