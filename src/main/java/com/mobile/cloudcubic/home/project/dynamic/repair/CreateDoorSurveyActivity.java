/*
 * Builds and submits a door-survey record for one repair order. The record has a question
 * category, a remark, up to nine photos and a server-defined list of custom fields. getData sends
 * request 355, and onSuccess passes the reply to Bind, which refills mOtherList and refreshes the
 * adapter. The pickers, the date dialog, the EventBus people callback and the submit path all read
 * and write that same list, and they locate the clicked row through the shared position field.
 * Submitting runs onClick, then mHandler, then _submit, which copies typed text into the list,
 * validates it and uploads the images (20840). The reply to that upload makes submitBase post the
 * form (20872).
 */
package com.mobile.cloudcubic.home.project.dynamic.repair;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CalendrCustomChildBean;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.home.customer.addcustom.entity.CustomAttrs;
import com.mobile.cloudcubic.home.project.dynamic.repair.adapter.AddRepairOrderAdapter;
import com.mobile.cloudcubic.home.project.dynamic.repair.entity.RepairCustomerData;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.DateTimeDialog;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewRelease;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.WaterMarkImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/***
 * 创建-上门勘察
 */
public class CreateDoorSurveyActivity extends BaseActivity implements  View.OnClickListener, AddRepairOrderAdapter.AddCustomerItemClickListener {
    /**
     * getResults holds the chosen image paths. It is given to the selector as the initial
     * selection and is uploaded by _submit.
     */
    private ImageSelectView mSelectView;//图片选择类型
    /**
     * The question category id returned by the 309 picker. 0 means none was chosen, and _submit
     * refuses to continue until it is set. It is sent as questionCategoryId.
     */
    private int typeId;
    /**
     * The index of the custom-field row last clicked. The date dialog, RepairCustomerData and
     * onEventMainThread write their result into mOtherList at this index, so it must still point
     * at the clicked row when they return.
     */
    private int position;
    private RecyclerViewRelease mOtherRecycler;
    /**
     * The adapter is given this exact instance in initSwap. Bind therefore clears and refills it
     * rather than assigning a new list.
     */
    private List<CustomAttrs> mOtherList=new ArrayList<>();
    private AddRepairOrderAdapter mOtherAdapter;
    private ContractBroadcastReceiver receiver;
    private int repairDataId;//维修工单id
    private int projectId;
    /**
     * Set to 3 when a row of the other-details list is clicked. onEventMainThread applies a picked
     * person only while it is 3.
     */
    private int checkPeopleIndex;
    private Boolean mSubmitType=true;

    /**
     * initSwap runs before getData, so mOtherAdapter already exists when Bind calls
     * notifyDataSetChanged. Both ids default to 0 when the intent lacks them.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Registering here lets the two onEventMainThread methods receive posted CopyPeople and
        // String events. onDestroy unregisters the activity.
        EventBus.getDefault().register(this);
        projectId = getIntent().getIntExtra("projectId", 0);
        repairDataId = getIntent().getIntExtra("repairDataId",0);

        // The receiver stays registered until onDestroy.
        IntentFilter filter = new IntentFilter("RepairReceiver");
        receiver = new ContractBroadcastReceiver();
        registerReceiver(receiver, filter);

        findViewById(R.id.repair_type_linear).setOnClickListener(this);
        findViewById(R.id.submit_btn).setOnClickListener(this);

        mOtherRecycler = (RecyclerViewRelease) findViewById(R.id.other_details_recycler);
        mOtherRecycler.setLinearLayoutManager(this, 1);
        mOtherRecycler.setNestedScrollingEnabled(false);
        initSwap();

        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.transparent);
        // The grid size of 9 matches the selector maximum passed below.
        mSelectView.setGridNum(9);
        mSelectView.setWaterMark(1);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // The chosen paths return under request 732 in onActivityResult. Passing the
                // current results as the initial list lets the user edit the earlier choice
                // instead of starting over.
                Intent intent = new Intent(CreateDoorSurveyActivity.this, WaterMarkImagesSelectorActivity.class);
                // 最大可选择图片数量
                intent.putExtra("selector_max_image_number", 9);
                // 最低可选择图片大小
                intent.putExtra("selector_min_image_size", 100000);
                // 显示相机
                intent.putExtra("selector_show_camera", true);
                // 默认选择列表
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                startActivityForResult(intent, 732);
            }
        });
        getData();
    }

    /**
     * Shows the loading dialog and posts the repair id together with number 24. The reply comes
     * back under 355. A failure closes the screen, because the form cannot be built without these
     * fields.
     */
    private void getData() {
        setLoadingDiaLog(true);
        _Volley().ok_http_netCodeRequest_POST_JSON("/api/AfterSaleRepair/GetCustomField", 355, mapParameter(
                put("id", repairDataId),put("number",24)) , CreateDoorSurveyActivity.this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_repair_create_door_survey_activity);
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected String setTitleString() {
        return "上门勘察";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.repair_type_linear: //问题类型
                // Opens the category picker with type 5. onActivityResult accepts its reply only
                // when resultCode is 293.
                startActivityForResult(new Intent(CreateDoorSurveyActivity.this, ChoseRepairDataActivity.class)
                        .putExtra("type", 5)
                        .putExtra("repairDataId",repairDataId), 309);
                break;
            case R.id.submit_btn: //提交按钮
                // handleMessage does not check the message code, so any message posted to mHandler
                // triggers a submit.
                mHandler.sendEmptyMessage(294);//点击提交按钮
                break;
        }
    }

    /**
     * The no-argument constructor binds this handler to the Looper of the creating thread, here
     * the main thread. onDestroy removes queued messages so that a pending submit cannot run after
     * the screen is gone.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            _submit();

        };
    };

    @Override
    public void onSuccess(String result, int requestCode) {
        // Reset here as well as in onFailure, so any response except the image upload reply
        // (20840), which goes on to the save request, reopens submission.
        if (requestCode != 20840) mSubmitType=true;
        setLoadingDiaLog(false);
        // Status 200 rebuilds the field list. Any other status shows the server's msg in an alert.
        if (requestCode == 355) {
            JSONObject object= Utils.jsonIsTrue(result);
            if (object.getIntValue("status")==200) {
                Bind(result);
            }else{
                DialogBox.alertFins(CreateDoorSurveyActivity.this,object.getString("msg"));
            }
        }else if(requestCode == 20872){
            JSONObject object= Utils.jsonIsTrue(result);
            if (object.getIntValue("status")==200) {
                // A successful save sends a broadcast through BRConstants tagged project_repair
                // and Survey, then shows the server message.
                BRConstants.sendBroadcastActivity(this, new String[]{"project_repair","Survey"},true);
                DialogBox.alertFins(CreateDoorSurveyActivity.this,object.getString("msg"));
            }else{
                // A rejected save leaves the form filled in and only shows a toast. The flag was
                // already reset above, so the user can submit again.
                ToastUtils.showShortCenterToast(CreateDoorSurveyActivity.this, object.getString("msg"));
            }
        }else if(requestCode==20840){
            // The upload reply is passed unchanged as imagePath. submitBase reopens the loading
            // dialog that was closed just above.
            submitBase(result);
        }
    }

    @Override
    public void onFailure(Object result, int requestCode) {
        // Any failure, including a failed upload or a failed save, clears the in-flight flag so
        // the submit button works again.
        mSubmitType=true;
        setLoadingDiaLog(false);
        Config.setRequestFailure(CreateDoorSurveyActivity.this,result);
        if (requestCode==355) {
            finish();
        }
    }

    /**
     * Turns data.customList into CustomAttrs rows. For example, a type 8 entry gets isinput 8 and
     * the time2 icon, and a type 1 entry gets isinput 1 and a transparent icon. A missing
     * customList leaves the list empty but still refreshes the adapter.
     */
    public void Bind(String result) {
        Map<String, Object> map = JSON.parseObject(result);
        String data = map.get("data").toString();
        JSONObject jsonObject =JSON.parseObject(data);

        mOtherList.clear();
        JSONArray array= JSON.parseArray(jsonObject.getString("customList"));

        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject object=JSON.parseObject(array.get(i).toString());
                if (object!=null) {
                    CustomAttrs attr=new CustomAttrs();
                    attr.id=object.getIntValue("id");
                    attr.name=object.getString("title");
                    attr.inputHint=object.getString("defaultContent");
                    attr.type=object.getIntValue("type");
                    // getType with s=1 gives 1 for text types 1, 2 and 9 and returns any other
                    // type unchanged. Only rows with isinput 1 have their EditText read back.
                    attr.isinput=getType(object.getIntValue("type"),1);
                    attr.auIcon=getDefineTypeIcon(attr.type);
                    attr.auStr="";
                    attr.inputStr="";
                    // _submit treats checkNull values 1 and 2 as required.
                    attr.isRequired=object.getIntValue("checkNull");
                    attr.ishide=object.getIntValue("status");
                    attr.number=object.getIntValue("number");

                    attr.customLabelDataID=object.getIntValue("customLabelDataID");
                    // getDefineCustomerArray sends choiseIdStr for types 4 and 6 and the int
                    // choiseId for the other non-text types.
                    attr.choiseId=object.getIntValue("customLableItemInfo");
                    attr.choiseIdStr=object.getString("muliteItemID");
                    attr.code=object.getString("code");
                    // This replaces the empty string set above. fastjson getString returns null
                    // when remark is absent, and _submit counts null as empty.
                    attr.inputStr=object.getString("remark");
                    attr.childList=new ArrayList<>();
                    // childList stays empty when childRows is missing or has no entries.
                    JSONArray childRows = object.getJSONArray("childRows");
                    if(childRows != null && childRows.size() > 0){
                        for (int j = 0; j < childRows.size(); j++) {
                            JSONObject item = childRows.getJSONObject(j);
                            CalendrCustomChildBean bean = new CalendrCustomChildBean();
                            bean.id = item.getIntValue("id");
                            bean.checkStatus = item.getIntValue("isCheck");
                            bean.remark = item.getString("remark");
                            bean.code = item.getString("code");
                            bean.labelData = item.getString("selectCustomLabelData");
                            attr.childList.add(bean);
                        }
                    }

                    mOtherList.add(attr);
                }
            }
        }
        // The whole list is rebuilt each time, so the full data set is reported as changed.
        mOtherAdapter.notifyDataSetChanged();
    }

    private void initSwap() {
        mOtherAdapter=new AddRepairOrderAdapter(CreateDoorSurveyActivity.this, mOtherList,mOtherRecycler);
        mOtherAdapter.setOnItemClickListener(this);
        mOtherRecycler.setAdapter(mOtherAdapter);
    }

    class ContractBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("RepairReceiver")) {

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replaces the images. Cancelling keeps the previous selection.
        if (requestCode == 732) {
            if(resultCode== Activity.RESULT_OK){
                ArrayList<String> path=data.getStringArrayListExtra("selector_results");
                mSelectView.setResults(path);
            }
        }else if(requestCode ==309 && resultCode== 293){
            typeId=data.getIntExtra("id",0);
            getTextView(R.id.chose_type).setText(data.getStringExtra("name"));
        }
    }

    /**
     * The row index and the marker 3 are stored before the picker opens, so later callbacks can
     * find the row. Exceptions, such as an out-of-range position, are logged and the click is
     * ignored.
     */
    @Override
    public void onItemClick(RecyclerViewRelease mRecyView, int position) {
        this.position=position;
        try {
            if(mRecyView.getId()==R.id.other_details_recycler){ //其他信息
                checkPeopleIndex=3;
                getDefineTypeIntent(mOtherList.get(position).type,mOtherList.get(position).keyId,mOtherList.get(position).keyName,mOtherList,mOtherAdapter);
            }
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onAuxiliaryClick(RecyclerViewRelease mRecyView, int position) {
        // Only records the row index, for callbacks that run later.
        this.position=position;
    }

    @Override
    public void onMobileRequest(RecyclerViewRelease mRecyView, int position, String mobile) {
        this.position=position;
    }

    /**
     * Ignores content and position, and instead re-reads the EditText of every attached row. The
     * copy runs only when the attached child count equals the list size. Otherwise child i would
     * not be row i.
     */
    @Override
    public void onInputContent(RecyclerViewRelease mRecyView, int position, String content) {
        try {
            if(mRecyView.getId()==R.id.other_details_recycler){
                for (int i = 0; i < mOtherRecycler.getChildCount(); i++) {
                    if (mOtherRecycler.getChildCount() == mOtherList.size()) {
                        if (mOtherList.get(i).isinput == 1) {
                            LinearLayout layout = (LinearLayout) mOtherRecycler.getChildAt(i);
                            // Each text row's second child is a LinearLayout that holds
                            // input_edit.
                            EditText ed=(EditText) ((LinearLayout) layout.getChildAt(1)). findViewById(R.id.input_edit);

                            CustomAttrs customAttrs=mOtherList.get(i);
                            customAttrs.inputStr=ed.getText().toString();
                            mOtherList.set(i,customAttrs);
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            DialogBox.alert(this, "填写信息获取失败，请检查数据格式！");
        }
    }
    /**
     * Types 3 to 7 and 13 get the icon_all_more arrow, and type 8 gets time2. Types 1, 2, 9 and
     * any other value are transparent. For example, type 6 gives icon_all_more.
     */
    private int getDefineTypeIcon(int index) {
        return (index == 1 || index == 2 || index == 9) ? (R.drawable.transparent) : (index == 3 || index == 4 ||
                index == 5 || index == 6 || index == 7 || index == 13) ? (R.mipmap.icon_all_more) :
                (index == 8) ? (R.mipmap.time2) :
                        (R.drawable.transparent);
    }

    /**
     * For types 1, 2 and 9 it returns 0 when s is 0 and 1 otherwise. Every other type is returned
     * as is, so type 2 gives 1 and type 5 gives 5.
     */
    private int getType(int index, int s) {
        return (index == 1 || index == 2 || index == 9) ? ((s == 0) ? 0 : 1) : index;
    }

    /**
     * A row with a positive keyId is routed by keyName. RepairType, ChannelSource and Priority
     * open ChoseRepairDataActivity with types 4, 2 and 3 under codes 360, 310 and 359. ServiceDate
     * opens a date-time dialog. Other keys, and any keyId of 0 or below, go to RepairCustomerData
     * with the current position.
     */
    private void getDefineTypeIntent(int index, int keyId, String keyName, final List<CustomAttrs> mList, final AddRepairOrderAdapter mAdapter) {
        if(keyId>0){
            switch (keyName) {
                case "RepairType":
                    startActivityForResult(new Intent(CreateDoorSurveyActivity.this, ChoseRepairDataActivity.class).putExtra("type",4).
                            putExtra("projectId",projectId),360);
                    break;
                case "ChannelSource":
                    startActivityForResult(new Intent(CreateDoorSurveyActivity.this, ChoseRepairDataActivity.class).putExtra("type",2).
                            putExtra("projectId",projectId),310);
                    break;
                case "Priority":
                    startActivityForResult(new Intent(CreateDoorSurveyActivity.this, ChoseRepairDataActivity.class).putExtra("type",3).
                            putExtra("projectId",projectId),359);
                    break;
                case "ServiceDate":
                    final DateTimeDialog build = new DateTimeDialog(CreateDoorSurveyActivity.this);
                    build.setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                        @Override
                        public void getDateTime(String time) {
                            // Writes the chosen time string into the row at position, then redraws
                            // the whole list.
                            CustomAttrs customAttrs=mList.get(position);
                            customAttrs.inputStr=time;
                            mList.set(position,customAttrs);
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                    build.show();
                    break;
                default:
                    RepairCustomerData.getDefineTypeIntent(index, keyId, mList, mAdapter,position,this);
                    break;
            }
        }else{
            RepairCustomerData.getDefineTypeIntent(index, keyId, mList, mAdapter,position,this);
        }

    }

    /***
     * 选择人员/抄送人
     ***/
    public void onEventMainThread(CopyPeople cePeo) {
        try {
            // Events with an empty name or stringId are dropped. For the other-details list, the
            // ids go into choiseIdStr and the name into inputStr, which is also what the
            // required-field check reads. Only that one row is redrawn.
            if (cePeo != null && !TextUtils.isEmpty(cePeo.name) && !TextUtils.isEmpty(cePeo.stringId)) {
                if(checkPeopleIndex==3){  //其他信息
                    CustomAttrs customAttrs=mOtherList.get(position);
                    customAttrs.choiseIdStr=cePeo.stringId;
                    customAttrs.inputStr=cePeo.name;
                    mOtherList.set(position,customAttrs);
                    mOtherAdapter.notifyItemChanged(position);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortCenterToast(CreateDoorSurveyActivity.this, "选取人员失败");
        }
    }

    public void onEventMainThread(String type) {
        if (!TextUtils.isEmpty(type)) {
            // A posted "Refresh" string reloads the field definitions. Bind then rebuilds every
            // row from the server reply, so values typed but not saved are replaced.
            if (type.equals("Refresh")) {
                getData();
            }

        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clears any queued submit message before the activity is torn down.
        mHandler.removeCallbacksAndMessages(null);
        System.gc();
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered. The catch only logs it.
            unregisterReceiver(receiver); // 解除广播接收器
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //将数据转换成json数据提交
    private void _submit() {
        // Checks run in this order: category, copy of typed text, required fields, then the
        // in-flight flag. The category check returns before the loading dialog opens. Every later
        // early exit closes the dialog again.
        String message="";
        boolean isNull=false;
        if (typeId==0) {
            ToastUtils.showShortCenterToast(CreateDoorSurveyActivity.this, "请选择问题类别");//提示用户
            return;
        }
        setLoadingDiaLog(true);
        try {
            //首先需要把已经填写好的保存进去
            //1  拿到recyclerview的容器mRecycleView，
            for (int i = 0; i < mOtherRecycler.getChildCount(); i++) {
                //2  拿到mRecycleView的每一行布局 layout
                if (mOtherRecycler.getChildCount() == mOtherList.size()) {
                    // Only text rows (isinput 1) have an input_edit to read. Picker rows keep the
                    // inputStr that their picker stored.
                    if (mOtherList.get(i).isinput == 1) {
                        LinearLayout layout = (LinearLayout) mOtherRecycler.getChildAt(i);
                        EditText ed=(EditText) (layout.getChildAt(1)). findViewById(R.id.input_edit);

                        //讲值填进去
                        CustomAttrs customAttrs=mOtherList.get(i);
                        customAttrs.inputStr=ed.getText().toString();
                        mOtherList.set(i,customAttrs);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DialogBox.alert(this, "填写信息获取失败，请检查数据格式！");
            setLoadingDiaLog(false);
            return;
        }

        //判断必填项是否填写完
        for (int i = 0; i < mOtherList.size(); i++) {
            // The scan stops at the first required row whose inputStr is null or empty. It does
            // not say which field failed.
            if (mOtherList.get(i).isRequired == 1 || mOtherList.get(i).isRequired == 2) {
                if (TextUtils.isEmpty(mOtherList.get(i).inputStr)) {
                    message="必填项不能为空！";
                    isNull=true;
                    break;
                }

            }
        }

        if(isNull){
            ToastUtils.showShortCenterToast(CreateDoorSurveyActivity.this, message);
            setLoadingDiaLog(false);
        }else{
            // mSubmitType blocks a second upload while one is in flight. It is set back to true in
            // onFailure and in onSuccess for every request code but the upload's own reply.
            if(mSubmitType){
                mSubmitType=false;
                //有图片时提示上传中
                if (mSelectView.getResults().size() > 0) {
                    setLoadingContent("上传图片中");
                }
                _Volley().volleyUpload(mSelectView.getResults(), 20840,
                        CreateDoorSurveyActivity.this);
            }
        }

    }

    //提交一些基本信息
    private void submitBase(String addImgPath) {
        // All fields are serialised into one JSON string under With_array. The custom fields are
        // serialised as a nested string under customLabel.
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("数据提交中");
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("projectId",projectId);
        jsonObject.put("id",repairDataId);
        jsonObject.put("questionCategoryId",typeId);
        jsonObject.put("remark",getTextView(R.id.remark_ed).getText().toString());
        jsonObject.put("imagePath",addImgPath);
        try {
            jsonObject.put("customLabel",getDefineCustomerArray(mOtherList).toString());
        } catch (Exception e) {
            ToastUtils.showShortCenterToast(CreateDoorSurveyActivity.this, "数据获取失败");
            e.printStackTrace();
            // If building the payload fails, the flag is reset so the user can submit again.
            mSubmitType=true;
            return;
        }
        setLoadingDiaLog(true);
        _Volley().ok_http_netCodeRequest_POST_JSON("/api/AfterSaleRepair/Investigation", 20872, mapParameter(
                put("With_array", jsonObject.toString())), this);
    }

    /**
     * Rows with a keyId above 0 are left out. Types 1, 2, 8 and 9 send inputStr, types 4 and 6
     * send choiseIdStr, and every other type sends choiseId. For example, a row with id 12, type 5
     * and choiseId 7 becomes {"id":12,"value":7}.
     */
    private JSONArray getDefineCustomerArray(List<CustomAttrs> mInfoList) {
        JSONArray array = new JSONArray();
        JSONObject object = null;
        CustomAttrs info = null;

        for (int i = 0; i < mInfoList.size(); i++) {
            info = mInfoList.get(i);
            if(info.keyId<=0){
                object = new JSONObject();
                object.put("id", info.id);
                if(info.type==1||info.type==2||info.type==8||info.type==9){
                    object.put("value",info.inputStr);
                }else if(info.type==4||info.type==6){
                    object.put("value",info.choiseIdStr);
                }else{
                    object.put("value",info.choiseId);
                }
                array.add(object);
            }

        }
        return array;
    }
}
