/*
 * Collects the fields for a new construction, auxiliary construction, design or auxiliary design
 * contract, validates them and posts them to the server. Intent extra "type" picks the form: 1 or
 * 6 build the construction rows and fetch construction data, and any other value builds the design
 * rows. Three kinds of request share the single onSuccess callback and are told apart by status
 * code: 357 loads the contract code and custom fields, 355 loads approval-flow settings, and 5413
 * loads the category list. Saving runs checkSubmit, which may upload images (20840) before
 * submitData posts the form (20872). The isSubmit flag blocks a second submit until a response or
 * failure clears it.
 */
package com.mobile.cloudcubic.home.design.details.contract;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.UploadPicsActivity;
import com.mobile.cloudcubic.home.UploadPicsUtils;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.home.customer.addcustom.entity.CustomAttrs;
import com.mobile.cloudcubic.home.customer.contract.ContractView;
import com.mobile.cloudcubic.home.design.details.adapter.ContractDefinedAddAdapter;
import com.mobile.cloudcubic.home.design.details.utils.ContractCustomerData;
import com.mobile.cloudcubic.home.project.change.CheckProcessActivity;
import com.mobile.cloudcubic.mine.AboutUsActivity;
import com.mobile.cloudcubic.mine.panorama.ImageSelectView720Panorama;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewRelease;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.FileInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 创建施工/设计合同
 */

public class CreatedAuxiliaryContractActivity  extends BaseActivity implements View.OnClickListener
        ,CompoundButton.OnCheckedChangeListener,ContractDefinedAddAdapter.AddCustomerItemClickListener{

    /**
     * Text inputs keyed by numeric view id. The map is handed to the form builders in
     * initConstruction and initDesign, then read by id in checkSubmit, submitData, onClick and
     * onSuccess. onDestroy sets it to null.
     */
    private HashMap<Integer,EditText> hashEditView=new HashMap<>();
    /**
     * Ids of the required text inputs, in the order checkSubmit tests them; the first empty one
     * stops the check.
     */
    private ArrayList<Integer> intId=new ArrayList<>();
    private LinearLayout mAddLinear;
    private TextView momeText;
    private Button mContractSaveBtn;

    private ImageSelectView720Panorama mSelectView;//图片
    /**
     * processId is the chosen approval workflow, with 0 meaning none. isSubmitType is 1 when the
     * bottom button saves and 0 when the title-bar action saves, and it selects the follow-up
     * after a successful post. A nonzero isHidePayPlanBtn keeps the bottom button hidden.
     */
    private int projectId,type, processId,isSubmitType,isHidePayPlanBtn;

    private RecyclerViewRelease mCustomerInfo;
    private ContractDefinedAddAdapter mInfoAdapter;
    /**
     * The same list instance is given to mInfoAdapter, so any change to it must be followed by a
     * notify call on the adapter.
     */
    private List<CustomAttrs> mInfoList=new ArrayList<>();//自定义控件
    private RelativeLayout checkProcessRela;
    private TextView checkProcess;//审批流程
    private Switch mOpenMeasureSw;//审批流程开关

    /**
     * Index of the custom row last touched; the CopyPeople event writes its result into this row.
     */
    private int position;//当前点击选中的控件
    /**
     * True while a save is in flight. It is cleared by the 20872 response or by any failure.
     */
    private boolean isSubmit;

    /**
     * These ids are set on generated rows, and onClick matches the clicked view against them.
     */
    int categoryRelaId=100001051;//合同类别
    int timePickerRelaId=100001055;
    int contractDateRelaId=100001056;//合同时间
    /**
     * otherTypeId holds the category id picked in the type dialog; while it is 0, checkSubmit
     * refuses to save. isChonseFlow is the "isEnable" value from the 355 response.
     */
    private int otherTypeId,isChonseFlow, workFlowCount;//是否开启审批流程 ，条件选择的个数
    private String msgStr;//msgStr 条件询问窗提示内容
    private EditText inputContact;//input_contact 合同备注

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);//注册到SysAppliction
        EventBus.getDefault().register(this);
        mAddLinear = findViewById(R.id.add_linear);
        momeText=findViewById(R.id.mome_text);
        // Missing extras default to 0. A type of 0 therefore falls into the design branch and gets
        // the auxiliary-design title.
        projectId=getIntent().getIntExtra("projectId",0);
        type=getIntent().getIntExtra("type",0);
        isHidePayPlanBtn=getIntent().getIntExtra("isHidePayPlanBtn",0);
        setOperationContent("保存");
        // The field initializer already creates the map, so this only matters if the map was
        // cleared to null.
        if(hashEditView==null){
            hashEditView=new HashMap<>();
        }
        mOpenMeasureSw=findViewById(R.id.createcontract_sw);
        mOpenMeasureSw.setOnCheckedChangeListener(this);
        checkProcessRela=findViewById(R.id.check_process_rela);
        checkProcess=findViewById(R.id.check_process);
        checkProcessRela.setOnClickListener(this);
        mCustomerInfo=findViewById(R.id.customer_info_recycler);
        mCustomerInfo.setLinearLayoutManager(this,1);
        mCustomerInfo.setNestedScrollingEnabled(false);
        mInfoAdapter=new ContractDefinedAddAdapter(this,mInfoList,mCustomerInfo);
        mInfoAdapter.setOnItemClickListener(this);
        mCustomerInfo.setAdapter(mInfoAdapter);
        // For example, type 6 takes this branch with the title 创建辅助施工合同, and type 3 takes the else
        // branch with 创建辅助设计合同.
        if(type==1||type==6){
            //网络接口,自定义接口
            momeText.setText("合同补充条款");
            if(type==1){
                setTitleContent("创建施工合同");
            }else {
                setTitleContent("创建辅助施工合同");
            }
            // The form rows must exist before the 357 response arrives, because that handler
            // writes the contract code into the 100001040 input.
            initConstruction();
            setLoadingDiaLog(true);
            // Requests 357 and 355 go out together and may complete in either order. Each handler
            // touches only its own views and fields.
            _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=getcccodev2&projectid=" + projectId+"&type="+type, 357, this);
            //处理审批相关问题
            _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=5&projectid=" + projectId, 355, this);
        }else {
            //网络接口,自定义接口
            momeText.setText("设计说明");
            if(type==2){
                setTitleContent("创建设计合同");
            }else {
                setTitleContent("创建辅助设计合同");
            }
            initDesign();
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=getdccodev2&projectid=" + projectId+"&type="+type, 357, this);
            //处理审批相关问题
            _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=6&projectid=" + projectId, 355, this);
        }
        inputContact=findViewById(R.id.input_contact);//合同备注
        //保存按钮
        mContractSaveBtn=findViewById(R.id.contractsave_btn);
        mContractSaveBtn.setOnClickListener(this);
        //图片
        mSelectView =  findViewById(R.id.imgage_select_view);
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.white);
        // The selector launched below is capped at the same Config.fileMaxSize.
        mSelectView.setGridNum(Config.fileMaxSize);
        mSelectView.setPanoramaStr("");
        mSelectView.setOnCamerClick(new ImageSelectView720Panorama.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(CreatedAuxiliaryContractActivity.this, ImagesSelectorActivity.class);
                // max number of images to be selected
                intent.putExtra("selector_max_image_number", Config.fileMaxSize);
                // min size of image which will be shown; to filter tiny images (mainly icons)
                intent.putExtra("selector_min_image_size", 100000);
                // show camera or not
                intent.putExtra("selector_show_camera", true);
                // pass current selected images as the initial value
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                // start the selector
                startActivityForResult(intent, 732);
            }

            @Override
            public void clickPanorama() {

            }
        });
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==categoryRelaId){
            setLoadingDiaLog(true);
            // The category list is fetched again on every tap, and the 5413 handler opens the
            // choice dialog.
            _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=getqttype&projectId=" + projectId+"&type="+type, 5413, this);
        }else if(view.getId()==timePickerRelaId){//时间
            // The "0" prefix lets an empty input parse as 0. For example, "" becomes "0" and gives
            // 0, while "12" becomes "012" and gives 12. Non-digit text would make parseInt throw.
            ContractView.showDataTimeDialog(CreatedAuxiliaryContractActivity.this,100001049,Integer.
                    parseInt(hashEditView.get(100001045)!=null?"0"+hashEditView.get(100001045).getText().toString():"0"),100001046);
        }else if(view.getId()==contractDateRelaId){
            ContractView.showDataTimeDialog(CreatedAuxiliaryContractActivity.this,100001050,0,0);
        }else if(view.getId()==R.id.check_process_rela){
            Intent intent=new Intent(this,CheckProcessActivity.class);
            intent.putExtra("projectId",projectId);
            // Construction types map to approval type 5 and design types to 6, the same values
            // used in the 355 request.
            if(type==1||type==6){
                intent.putExtra("type",5);
            }else {
                intent.putExtra("type",6);
            }
            // A chosen workflow returns with result code 293 and is handled under request code
            // 296.
            startActivityForResult(intent,296);
        }else if(view.getId()==R.id.contractsave_btn){
            isSubmitType=1;//点击按钮 立即创建支付条款
            checkSubmit();
        }
    }

    /**
     * Checks run in this order: required inputs, contract date, category, custom rows, and
     * approval workflow. Only after all of them pass does the image decision and posting begin.
     */
    private void checkSubmit(){
        boolean isPrompt=false;
        for (int i = 0; i < intId.size(); i++) {
            String content = (hashEditView.get(intId.get(i)) != null ? hashEditView.get(intId
                    .get(i)).getText().toString() : "");
            if (content.equals("")) {
                if(type==1||type==6){
                    isPrompt = true;
                    break;
                }else {
                    if(intId.get(i)!=100001045){
                        isPrompt = true;
                        break;
                    }
                }
            }
        }
        // The date row is found by its value view id 100001050 anywhere in the layout. A missing
        // view counts as empty.
        TextView et = (TextView) findViewById(100001050);
        String content = (et != null ? et.getText().toString() : "");
        if (content.equals("")) {
            isPrompt = true;
        }
        if (otherTypeId == 0) {
            isPrompt = true;
        }
        if(isPrompt){
            ToastUtils.showShortToast(this,"必填项不能为空！");
        }else {
            // ContractCustomerData._submit checks the custom rows, and a false result stops the
            // save.
            if(ContractCustomerData._submit(this,mCustomerInfo,mInfoList)){
                // A visible approval row needs a workflow. processId is 0 until the 355 response,
                // a chosen flow or the switch sets it.
                if(checkProcessRela.getVisibility()==View.VISIBLE&&processId==0){
                    ToastUtils.showShortToast(this,"审批流程不能为空！");
                }else {
                    if(!isSubmit){
                        isSubmit = true;
                        int wight;
                        // Above Config.fileLimitSize the offline check is used, otherwise the
                        // Wi-Fi check. A result of 1 uploads the images first, 2 posts with no
                        // images, and any other value sends nothing.
                        if(mSelectView.getResults().size()>Config.fileLimitSize){
                            wight=UploadPicsUtils.getOffLine(this,mSelectView.getResults().size());
                        }else {
                            wight=UploadPicsUtils.getIsWifi(this,mSelectView.getResults());
                        }
                        if(wight==1){//工具类检测是否连接wifi
                            if(mSelectView.getResults().size()>0){
                                setLoadingContent("上传图片中");
                            }
                            setLoadingDiaLog(true);
                            // The upload result is routed through status 20840 to submitData as
                            // the imagelist value.
                            _Volley().volleyUpload(mSelectView.getResults(),20840,this);//提交图片
                        }else if(wight==2){
                            submitData("");
                        }
                    }

                }
            }

        }

    }
    /**
     * Builds the form map for the addv2 post, whose response is handled as status 20872. imgList
     * is the raw upload result or "" when there are no images.
     */
    private void submitData(String imgList){
        if(mSelectView.getResults().size()>0){
            setLoadingContent("数据提交中");
        }
        Map<String, String> child = new HashMap<>();
        // A missing input sends an empty string instead of throwing.
        child.put("code",hashEditView.get(100001040)!=null?hashEditView.get(100001040).getText().toString():"");
        child.put("totalamount",hashEditView.get(100001041)!=null?hashEditView.get(100001041).getText().toString():"");
        child.put("name",hashEditView.get(100001042)!=null?hashEditView.get(100001042).getText().toString():"");
        child.put("qttype",otherTypeId+"");
        TextView et = (TextView) findViewById(100001050);
        String content = (et != null ? et.getText().toString() : "");
        child.put("contractdate",content);
        child.put("memo",inputContact.getText().toString());//合同备注
        child.put("type",type+"");
        // A processId of 0 is sent when no approval flow applies.
        child.put("workflowid",processId+"");//审批流
        try {
            // If building the custom array fails, a toast is shown but the post still goes out
            // without customEntityStr.
            String customStr = ContractCustomerData.getDefineCustomerArray(mInfoList).toString();
            child.put("customEntityStr",TextUtils.isEmpty(customStr)?"":customStr);
        }catch (Exception e){
            ToastUtils.showShortCenterToast(this,"数据获取失败");
            e.printStackTrace();
        }
        // The imagelist key is left out entirely when no upload happened.
        if(!imgList.equals("")){
            child.put("imagelist",imgList);
        }
        _Volley().volleyStringRequest_POST("/newmobilehandle/ContractManagement.ashx?action=addv2&projectId="+projectId, 20872, child, this);
    }
    @Override
    public void onSuccess(String result, int status) {
        // The upload response string is passed on unchanged as the image list.
        if(status==20840){//获取图片路径
            submitData(result);
        }else if(status==357){
            // The 355 handler never closes the loading dialog, so closing it here ends the spinner
            // opened in onCreate.
            setLoadingDiaLog(false);
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                JSONObject object1 = JSON.parseObject(object.getString("data"));
                // With no approval flow on the contract, the switch is turned off and the bottom
                // save button is shown unless isHidePayPlanBtn is set. Otherwise the switch is
                // turned on and the button is hidden, leaving only the title-bar save.
                if(object1.getIntValue("isChonseFlow")==0){
                    mOpenMeasureSw.setChecked(false);
                    if(isHidePayPlanBtn==0){
                        mContractSaveBtn.setVisibility(View.VISIBLE);
                    }
                }else {
                    mOpenMeasureSw.setChecked(true);
                    mContractSaveBtn.setVisibility(View.GONE);
                }
                // If the code input is absent, the lookup returns null and the resulting exception
                // is ignored.
                try {
                    hashEditView.get(100001040).setText(object1.getString("code"));
                }catch (Exception e){
                }
                if(type==1||type==6){
                    // The area text goes to view 100001047 when present. A null lookup throws, and
                    // the exception is only printed.
                    try {
                        TextView et1=(TextView)findViewById(100001047);
                        et1.setText(object1.getString("area"));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                // Fills mInfoList with the custom field rows from the response, then redraws the
                // list.
                ContractCustomerData.getBaseData(object1,mInfoList);
                mInfoAdapter.notifyDataSetChanged();
            } else {
                ToastUtils.showShortCenterToast(this,object.getString("msg"));
                // Even on a non-200 status, the data block is parsed so the area can still be
                // shown.
                JSONObject object1 = JSON.parseObject(object.getString("data"));
                if(type==1||type==6){
                    try {
                        TextView et1=(TextView)findViewById(100001047);
                        et1.setText(object1.getString("area"));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }else if(status==20872) {
            setLoadingDiaLog(false);
            // Reset before parsing so the user can retry after a server-side error message.
            isSubmit = false;
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                // Notifies listeners of the "design_contract" broadcast and the
                // "ContractManagement" event that a contract was added.
                BRConstants.sendBroadcastActivity(this,new String[]{"design_contract"},true);
                EventBus.getDefault().post("ContractManagement");
                // The bottom-button path offers to go on to the receivables plan for the new
                // contract id, carrying the entered total amount.
                if(isSubmitType==1){
                    UploadPicsUtils.setImageTerm(this,mSelectView.getResults(),object.getString("addUrl")
                            ,object.getString("projectName"),getTitleContent());
                    Intent intent;
                    intent = new Intent(this,CreatedReceivablesPlanActivity.class);
                    intent.putExtra("projectId",projectId);
                    intent.putExtra("id",object.getIntValue("id"));
                    intent.putExtra("type",type);
                    intent.putExtra("totalAmount",hashEditView.get(100001041)!=null?hashEditView.get(100001041).getText().toString():"");
                    DialogBox.alertIntent(this, object.getString("msg"),intent);
                }else {
                    // The title-bar path only saves. A status of 2 from setImageTerm offers to
                    // open the offline upload screen, and any other value shows the message and
                    // closes.
                    int imageStatus=UploadPicsUtils.setImageTerm(this,mSelectView.getResults(),object.getString("addUrl")
                            ,object.getString("projectName"),getTitleContent());
                    if(imageStatus==2){
                        Intent intent = new Intent(this, UploadPicsActivity.class);
                        DialogBox.alertCloseIntent(this, object.getString("msg")+"，是否需要跳转到离线上传界面立即上传图片",intent);
                    }else {
                        DialogBox.alertFins(this, object.getString("msg"));
                    }
                }
            } else {
                DialogBox.alert(this, object.getString("msg"));
            }
        }else if(status==355){//审批开关
            // Loads approval settings: the row is shown when isEnable is 1, and the server's
            // default workflow id and name are preselected.
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                JSONObject object1 = JSON.parseObject(object.getString("data"));
                workFlowCount=object1.getIntValue("workFlowCount");
                msgStr=object1.getString("msgStr");
                isChonseFlow=object1.getIntValue("isEnable");
                if(isChonseFlow==1){
                    checkProcessRela.setVisibility(View.VISIBLE);
                }else {
                    // Only a status of 500 shows its message. Other non-200 statuses leave the
                    // approval state unchanged.
                    checkProcessRela.setVisibility(View.GONE);
                }
                processId=object1.getIntValue("workFlowId");//审批流
                checkProcess.setText(object1.getString("workFlowName"));
            }else if(object.getIntValue("status")==500){
                DialogBox.alert(this,object.getString("msg"));
            }
        }else if(status==5413){
            // The loading dialog is closed first, so a null rows array simply shows no dialog.
            setLoadingDiaLog(false);
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                JSONObject object1 = JSON.parseObject(object.getString("data"));
                JSONArray array = JSON.parseArray(object1.getString("rows"));
                if(array!=null){
                    // The arrays are parallel: name[i] is shown and id[i] is stored when entry i
                    // is picked.
                    Integer[]id=new Integer[array.size()];
                    String[]name=new String[array.size()];
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject object2 = array.getJSONObject(i);
                        id[i] = object2.getIntValue("id");
                        name[i] = object2.getString("name");
                    }
                    showSingleChoiceTypeDialog(name,id);
                }
            }else if(object.getIntValue("status")==500){
                DialogBox.alert(this,object.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object result, int status) {
        // Any failed request, upload or post, clears the in-flight flag and the spinner so saving
        // can be tried again. Both branches report the failure the same way.
        isSubmit=false;
        setLoadingDiaLog(false);
        if(status==20840){
            Config.setRequestFailure(this,result);
        }else {
            Config.setRequestFailure(this,result);
        }

    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_design_details_contract_createdcontract_activity);
    }
    @Override
    protected void onBackClick(View view) {
        finish();
    }
    /**
     * Handles the title-bar "保存" action set in onCreate; isSubmitType 0 gives the save-only
     * follow-up after posting.
     */
    @Override
    protected void onIntentClick(View view) {
       isSubmitType=0;//点击按钮，仅保存
        checkSubmit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 732) {
            if (resultCode == RESULT_OK) {
                // The selector returns the full selection, which replaces the grid rather than
                // adding to it.
                ArrayList<String> results = data.getStringArrayListExtra("selector_results");
                mSelectView.setResults(results);
            }
        }else if(requestCode==1){
            if (resultCode == RESULT_OK) {
                @SuppressWarnings("unchecked")
                //这里得到的就是用户选择的文件列表
                HashSet<FileInfo> fileInfoHashSet = (HashSet<FileInfo>)data.getSerializableExtra("sendSelectedFiles");
                //支持多选，如果想获取第一个则应该是fileInfoHashSet.iterator().next()
                Iterator<FileInfo> iter = fileInfoHashSet.iterator();
                ArrayList<String> results=new ArrayList<>();
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    results.add(mSelectView.getResults().get(i));
                }
                while (iter.hasNext())
                {
                    FileInfo fileInfo=iter.next();
                    Uri uri = Uri.parse("file://"+fileInfo.getFilePath());
                    // From KITKAT on, the path is resolved through AboutUsActivity.getPath; older
                    // versions use the URI path directly.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                        results.add(AboutUsActivity.getPath(this,uri));
                    }else {
                        results.add(uri.getPath());
                    }
                }
                mSelectView.setResults(results);
            }
        }else if(requestCode==296){//选择审批流程返回
            // Only result code 293 carries a workflow. Any other result keeps the current
            // processId and name.
            if (resultCode == 293){
                processId=data.getIntExtra("processId",0);
                checkProcess.setText(data.getStringExtra("name"));
            }
        }
    }

    /**
     * Receives a picked person from EventBus and stores the id and name in the custom row at
     * position. The event is ignored unless both are non-empty, and a stale index is caught and
     * reported with a toast.
     */
    public void onEventMainThread(CopyPeople copyPeople) {
        try {
            if(copyPeople!=null&&!TextUtils.isEmpty(copyPeople.name)&&!TextUtils.isEmpty(copyPeople.stringId)){
                CustomAttrs attrs = mInfoList.get(position);
                attrs.choiseIdStr=copyPeople.stringId;
                attrs.inputStr=copyPeople.name;
                mInfoList.set(position, attrs);
                mInfoAdapter.notifyItemChanged(position);
            }
        }catch (Exception e){
            e.printStackTrace();
            ToastUtils.showShortCenterToast(this,"选取人员失败");
        }
    }

    /**
     * 构建施工合同表单
     */
    private void initConstruction(){
        // intId and the added rows follow the same layout: code and name are always required, and
        // total amount is required except under app pack type 13.
        intId.add(100001040);
        if(ProjectDisUtils.getAppPackType()!=13){
            intId.add(100001041);
        }
        intId.add(100001042);
        //合同编号
        mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001040, " 合同编号", "请输入编号  示范：Y-2017-001", 1, 1, hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        //合同名称
        mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001042, " 合同名称", "请输入合同名称", 1, 1, hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        //合同类别
        mAddLinear.addView(getChoiceGroup(this, categoryRelaId, 100002051, ViewUtils.getDrawView(this, 100564654, 15, 15, R.drawable.arrow), " 合同类别", "请选择合同类别", 1));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        //合同时间
        mAddLinear.addView(ContractView.getChoiceGroup(this, contractDateRelaId, 100001050, ViewUtils.getDrawView(this, 100564654, 15, 15, R.drawable.icon_appoval_time), " 合同日期", "请选择日期", 1));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        //合同总价
        if(ProjectDisUtils.getAppPackType()!=13){
            mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001041, " 合同总金额", "请输入金额", 1, 1, hashEditView));
            mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        }
    }

    /**
     * 构建设计合同表单
     */
    private void initDesign(){
        // Mirrors initConstruction. Only the category hint and the amount label differ.
        intId.add(100001040);
        if(ProjectDisUtils.getAppPackType()!=13){
            intId.add(100001041);
        }
        intId.add(100001042);
        //合同编号
        mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001040, " 合同编号", "请输入编号  示范：Y-2017-001", 1, 1, hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        //合同名称
        mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001042, " 合同名称", "请输入合同名称", 1, 1, hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        //合同类别
        mAddLinear.addView(getChoiceGroup(this, categoryRelaId, 100002051, ViewUtils.getDrawView(this, 100564654, 15, 15, R.drawable.arrow), " 合同类别", "请选择类别", 1));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        //合同时间
        mAddLinear.addView(ContractView.getChoiceGroup(this, contractDateRelaId, 100001050, ViewUtils.getDrawView(this, 100564654, 15, 15, R.drawable.icon_appoval_time), " 合同日期", "请选择日期", 1));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        //合同总价
        if(ProjectDisUtils.getAppPackType()!=13){
            mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001041, " 总金额", "请输入金额", 1, 1, hashEditView));
            mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Turning the switch off clears the workflow and hides the row. Turning it on does not
        // show the row again.
        if(!b){
            processId=0;
            checkProcessRela.setVisibility(View.GONE);
        }

    }

    /**
     * Builds a padded, clickable row with three parts: a "*" marker, the label to its right, and a
     * value text with the given id to the right of the label. An optional view is pinned to the
     * right edge.
     */
    private RelativeLayout getChoiceGroup(Activity mContext, int layoutId, int id, View view,String name,String hint,int isTrue){
        RelativeLayout relativeLayout = ViewUtils.getRelaLayout(mContext, RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
        relativeLayout.setId(layoutId);
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The label takes 0.25 and the value 0.55 of the UI size, in the units Utils.getUISize
        // returns.
        RelativeLayout.LayoutParams relativeParams3 = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25), RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeParams3.addRule(RelativeLayout.RIGHT_OF, 100000048);
        relativeParams3.addRule(RelativeLayout.CENTER_VERTICAL);
        // When isTrue is not 1, the "*" is still added but drawn transparent, so labels stay
        // aligned across rows.
        if(isTrue==1){
            relativeLayout.addView(ViewUtils.getHintTextView(mContext, 100000048, mContext.getResources().getColor(R.color.wuse39), 13, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, "*"), relativeParams);
        }else {
            relativeLayout.addView(ViewUtils.getHintTextView(mContext, 100000048, mContext.getResources().getColor(R.color.transparent), 13, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, "*"), relativeParams);
        }
        relativeLayout.addView(ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.wuse41), 13, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, name), relativeParams3);
        RelativeLayout.LayoutParams relativeParams2 = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.55), RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeParams2.addRule(RelativeLayout.RIGHT_OF, 100000003);
        relativeParams2.addRule(RelativeLayout.CENTER_VERTICAL);
        relativeLayout.addView(ViewUtils.getTextView(mContext, id, mContext.getResources().getColor(R.color.wuse41), 13, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, hint), relativeParams2);
        if (view != null) {
            relativeLayout.addView(view);
            // The view is added before its params are read, so the parent has already given it
            // RelativeLayout params and the cast holds.
            RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            contentParams.addRule(RelativeLayout.CENTER_VERTICAL);
            contentParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            view.setLayoutParams(contentParams);
        }
        relativeLayout.setPadding(ViewUtils.dip2px(mContext, 15.0F), ViewUtils.dip2px(mContext, 15.0F), ViewUtils.dip2px(mContext, 15.0F), ViewUtils.dip2px(mContext, 15.0F));
        // mContext must implement View.OnClickListener; otherwise this cast throws.
        relativeLayout.setOnClickListener((View.OnClickListener)mContext);
        return relativeLayout;
    }

    /**
     * 类型选择
     */
    private void showSingleChoiceTypeDialog(final String[]single_list,final Integer[]id_list){
        AlertDialog.Builder singleChoiceDialog =
                new AlertDialog.Builder(this,android.R.style.Theme_Holo_Light_Dialog);
        singleChoiceDialog.setTitle("选择类别");
        // 第二个参数是默认选项，此处设置为0
        singleChoiceDialog.setSingleChoiceItems(single_list, 0,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TextView textView = (TextView) findViewById(100002051);
                        textView.setText(single_list[which]);
                        dialog.dismiss();
                        otherTypeId=id_list[which];
                    }
                });
        // The positive button only dismisses, so the previous category choice is kept.
        singleChoiceDialog.setPositiveButton("取 消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog dialog1=singleChoiceDialog.create();
        dialog1.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog1.show();

    }

    @Override
    public void onItemClick(RecyclerViewRelease recyclerView, int pos) {
        // The position is recorded before delegating, so a later CopyPeople event lands in this
        // row. Any failure is only printed.
        position=pos;
        try {
            ContractCustomerData.getDefineTypeIntent(mInfoList.get(pos).type,mInfoList.get(pos).keyId,mInfoList,mInfoAdapter,pos,this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onAuxiliaryClick(RecyclerViewRelease recyclerView, int pos) {
        // Only records the row index for later event results.
        position=pos;
    }

    @Override
    public void onMobileRequest(RecyclerViewRelease recyclerView, int pos, String tel) {
        // Records the row index only; the tel argument is not used.
        position=pos;

    }

    @Override
    public void onInputContent(RecyclerViewRelease recyclerView, int pos, String str) {
        position=pos;
        try {
            for (int i = 0; i < mCustomerInfo.getChildCount(); i++) {
                if(mInfoList.size()==mCustomerInfo.getChildCount()){
                    if(mInfoList.get(i).isinput==1){
                        // This expects each row to be a LinearLayout whose first child is a
                        // LinearLayout holding input_edit. A different structure throws, which is
                        // caught and shown as an alert.
                        LinearLayout linearLayout = (LinearLayout)mCustomerInfo.getChildAt(i);
                        LinearLayout linearLayout1=(LinearLayout)linearLayout.getChildAt(0);
                        EditText editText=(EditText)linearLayout1.findViewById(R.id.input_edit);
                        CustomAttrs attrs = mInfoList.get(i);
                        attrs.inputStr=editText.getText().toString();
                        mInfoList.set(i,attrs);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            DialogBox.alert(this, "填写信息获取失败，请检查数据格式！");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register call in onCreate, so no further events reach
        // this activity.
        EventBus.getDefault().unregister(this);
        for(Map.Entry<Integer,EditText> entry:hashEditView.entrySet()){
            EditText editView=entry.getValue();
        }
        // The map is nulled after clearing. Any later access would need the null check that
        // onCreate performs.
        if(hashEditView!=null){
            hashEditView.clear();
            hashEditView=null;
        }
    }

    @Override
    protected String setTitleString() {
        return "新建合同";
    }
}
