/*
 * Lets a user fill in and save a new contract for a project, and then optionally submit it to an
 * approval workflow. The typeId intent extra picks the variant: 3 maps to contract type 3, 4 to
 * type 1 and 5 to type 2. It also decides which rows exist, which endpoints are called and which
 * buttons show. Fixed rows are built in code with numeric view ids and are read back by those ids,
 * while custom fields live in mInfoList behind an adapter. onCreate fires a code request (357) and
 * a workflow-settings request (355), and onSuccess routes every response by its request code.
 * Saving runs checkSubmit, then an optional upload (20840), then the POST in submitData (20872),
 * then a workflow submission (732), a payment-plan screen or a result dialog. Fields such as
 * supplierId, otherTypeId, processId, isRangePerson, isSubmit and position carry state between
 * these steps and callbacks.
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
import com.mobile.cloudcubic.home.design.details.contract.subpackage.CreatedSubPackagePaymentPlanNewActivity;
import com.mobile.cloudcubic.home.design.details.utils.ContractCustomerData;
import com.mobile.cloudcubic.home.design.details.utils.SelectNodeReviewerManager;
import com.mobile.cloudcubic.home.pick.PickGroupActivity;
import com.mobile.cloudcubic.home.project.change.CheckProcessActivity;
import com.mobile.cloudcubic.mine.AboutUsActivity;
import com.mobile.cloudcubic.mine.panorama.ImageSelectView720Panorama;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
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
 * Acts as click listener for both layout views and code-built rows, as listener for the approval
 * switch, and as callback target for the custom-field adapter.
 */
public class CreatedOtherContractActivity extends BaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener,
        ContractDefinedAddAdapter.AddCustomerItemClickListener {
    private int projectId;// 项目Id
    private int typeId;// 新建类型

    private TextView momeText;// 说明标题
    private LinearLayout mAddLinear;// 编辑Layout
    /**
     * Keyed by view id; ContractView.getSingleInputGroup receives this map, and checkSubmit and
     * submitData later read the code, name and amount fields back through ids 100001040 to
     * 100001042.
     */
    private HashMap<Integer, EditText> hashEditView = new HashMap<>();// 获取编辑值
    /**
     * View ids that checkSubmit requires to be non-empty; filled in initConstruction before any
     * row is added.
     */
    private ArrayList<Integer> intId = new ArrayList<>();// 必填输入框Id组

    private Switch mOpenMeasureSw;// 启动审批流

    private RelativeLayout checkProcessRela;// 审批流布局
    private TextView checkProcess;// 审批流名称

    private RecyclerViewRelease mCustomerInfo;// 自定义字段信息
    private ContractDefinedAddAdapter mInfoAdapter;// 自定义字段信息适配器
    private List<CustomAttrs> mInfoList;// 自定义字段信息数据

    private ImageSelectView720Panorama mSelectView;// 添加图片
    private EditText inputContact;// 合同说明

    private Button mContractSaveBtn;// 保存

    private String msgStr;// 判断审批流时候需要提及的信息
    /**
     * Set only from the PickGroupActivity result (request 10002) and sent as usertype only for
     * typeId 4 and 5.
     */
    private String supplierTypeStr;
    private int workFlowCount;// 启用审批流总数
    /**
     * Taken from isEnable in the 355 response; 1 shows the approval-process row, any other value
     * hides it.
     */
    private int isChonseFlow;// 是否启用审批流
    /**
     * 0 means no process is chosen; checkSubmit rejects 0 while the approval row is visible, and
     * unchecking the switch resets it to 0.
     */
    private int processId;// 审批流程Id
    /**
     * 1 means reviewers must be picked per node before submission; decides the branch taken after
     * a successful save with isSubmitType 1.
     */
    private int isRangePerson;// 流程中是否有负责人
    /**
     * Set just before an upload or POST is sent, and cleared by onFailure and by the 20872 save
     * response, so repeated taps while a save is in flight send nothing.
     */
    private boolean isSubmit;// 防止多次提交数据
    /**
     * 1 only after the "save and add" text is tapped; after saving, typeId 4 or 5 then opens the
     * payment-plan screen for the new contract.
     */
    private int isAddType;// 保存后新增付款计划
    /**
     * 1 means the saved contract is immediately submitted to the workflow; set by the bottom
     * button for typeId 3 and cleared by the other save paths.
     */
    private int isSubmitType;// 保存后提交审批
    /**
     * 0 means no supplier or party is picked, and checkSubmit blocks saving in that state.
     */
    private int supplierId;// 供应商Id

    /**
     * 当前操作的自定义字段位置
     */
    private int position;
    /**
     * contractTypeId is sent as contracttype and indexes the type dialog as contractTypeId-1;
     * otherTypeId stays 0 until a category is picked, which checkSubmit forbids for typeId 3.
     */
    private int contractTypeId = 1,otherTypeId;//合同类型1、劳务合同；2、分包合同；3、其他合同
    /**
     * Row ids given to code-built rows and matched in onClick; the TextView showing each row's
     * value uses a different id (100002051, 100002053, 100001048 to 100001050).
     */
    int otherTypeRowId=100001051;//其他合同父类合同类型
    int contractTypeRowId=100001055;//合同类型
    int supplierRowId=100001056;//供应商或合同方
    int measureTimeId=100001057;//测量时间
    int installTimeId=100001058;//安装时间
    int deliveryTimeId=100001059;//送货时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Registration lets onEventMainThread receive CopyPeople events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        mInfoList = new ArrayList<>();

        mAddLinear = (LinearLayout) findViewById(R.id.add_linear);
        momeText = (TextView) findViewById(R.id.mome_text);

        // A missing extra gives 0, which matches none of the handled types, so no rows for 3/4/5
        // and no requests are set up beyond the common ones.
        projectId = getIntent().getIntExtra("projectId", 0);
        typeId = getIntent().getIntExtra("type",0);

        setOperationContent("保存");
        momeText.setText("合同说明");
        setTitleContent("创建"+getIntent().getStringExtra("title"));

        // Must run after typeId is read, because the rows depend on it, and before the 357
        // response writes the generated code into the 100001040 field.
        initConstruction();

        // Maps the screen type to the contract type sent to the server: 3 to 3, 4 to 1, 5 to 2;
        // any other typeId keeps the default 1.
        if (typeId == 3) {
            contractTypeId = 3;
        }else if(typeId==4){
            // The "save and add" text exists only for typeId 4 and 5; tapping it saves and then
            // opens a payment plan.
            findViewById(R.id.save_add_customer_tx).setVisibility(View.VISIBLE);
            findViewById(R.id.save_add_customer_tx).setOnClickListener(this);
            contractTypeId = 1;
        }else if(typeId==5){
            contractTypeId = 2;
            findViewById(R.id.save_add_customer_tx).setVisibility(View.VISIBLE);
            findViewById(R.id.save_add_customer_tx).setOnClickListener(this);
        }

        mOpenMeasureSw= (Switch) findViewById(R.id.createcontract_sw);
        // Only the unchecked state is acted on in onCheckedChanged.
        mOpenMeasureSw.setOnCheckedChangeListener(this);

        checkProcessRela = (RelativeLayout) findViewById(R.id.check_process_rela);
        checkProcess = (TextView) findViewById(R.id.check_process);
        checkProcessRela.setOnClickListener(this);

        mCustomerInfo = (RecyclerViewRelease) findViewById(R.id.customer_info_recycler);
        // 1 为纵向排列
        mCustomerInfo.setLinearLayoutManager(this,1);
        mCustomerInfo.setNestedScrollingEnabled(false);
        // The adapter shares mInfoList, which stays empty until the 357 response fills it through
        // ContractCustomerData.getBaseData.
        mInfoAdapter = new ContractDefinedAddAdapter(this,mInfoList,mCustomerInfo);
        mInfoAdapter.setOnItemClickListener(this);
        mCustomerInfo.setAdapter(mInfoAdapter);

        inputContact = (EditText) findViewById(R.id.input_contact);

        mContractSaveBtn = (Button) findViewById(R.id.contractsave_btn);
        // For typeId 3 this button saves and submits, and the 357 response shows or hides it based
        // on isChonseFlow; for 4 and 5 it is relabelled below and always shown.
        mContractSaveBtn.setText("保存并提交");
        mContractSaveBtn.setOnClickListener(this);

        if(typeId==4||typeId==5){
            // For typeId 4 and 5 the top-bar action is blanked, so saving happens through the
            // bottom button or the save-and-add text.
            setOperationContent("");
            mContractSaveBtn.setText("保存");
            mContractSaveBtn.setVisibility(View.VISIBLE);
        }

        mSelectView = (ImageSelectView720Panorama) findViewById(R.id.imgage_select_view);
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.white);
        // The grid and the selector launched below share Config.fileMaxSize, so the picker cannot
        // return more images than the grid holds.
        mSelectView.setGridNum(Config.fileMaxSize);
        mSelectView.setPanoramaStr("");
        mSelectView.setOnCamerClick(new ImageSelectView720Panorama.onCamre() {
            @Override
            public void click() {
                Intent mIntent = new Intent(CreatedOtherContractActivity.this, ImagesSelectorActivity.class);
                mIntent.putExtra("selector_max_image_number", Config.fileMaxSize);
                mIntent.putExtra("selector_min_image_size", 100000);
                mIntent.putExtra("selector_show_camera", true);
                // Passing the current results preselects them, and the returned list replaces the
                // grid contents in onActivityResult under request code 732.
                mIntent.putStringArrayListExtra(
                        "selector_initial_selected_list",
                        mSelectView.getResults());
                startActivityForResult(mIntent, 732);
            }

            @Override
            public void clickPanorama() {

            }
        });

        // One loading dialog covers both requests below; each response handler hides it, so it
        // closes when the first answer arrives.
        setLoadingDiaLog(true);
        // Each type uses its own code endpoint (getqtcode, getlwcode, getfbcode) and its own
        // workflow type (7, 33, 34); both answers arrive in onSuccess as 357 and 355.
        if(typeId==3){
            //生成合同编号
            _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=getqtcode&projectid=" + projectId, 357, CreatedOtherContractActivity.this);
            //有无审批流
            _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=7&projectid=" + projectId, 355, CreatedOtherContractActivity.this);
        } else if(typeId==4){
            //生成编号
            _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=getlwcode&projectid=" + projectId, 357, CreatedOtherContractActivity.this);
            //审批流程
            _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=33&projectid=" + projectId, 355, CreatedOtherContractActivity.this);
        } else if(typeId==5){
            //生成编号
            _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=getfbcode&projectid=" + projectId, 357, CreatedOtherContractActivity.this);
            //审批流程
            _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=34&projectid=" + projectId, 355, CreatedOtherContractActivity.this);
        }
    }

    @Override
    public void onClick(View v) {
        // These ids come from getChoiceGroup, which sets the row id and registers this activity as
        // the click listener.
        if(v.getId()==otherTypeRowId){
            setLoadingDiaLog(true);
            //获取其他合同类别
            _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=getqttype&projectId=" + projectId, 5413, CreatedOtherContractActivity.this);
        //合同类型
        }else if(v.getId()==contractTypeRowId){
            // The chosen index plus one becomes contractTypeId, so the list order must stay
            // labour, subcontract, other.
            showSingleChoiceDialog(new String[]{"劳务合同","分包合同","其它合同"});
        //供应商或合同方
        }else if(v.getId()==supplierRowId){
            // Types 4 and 5 pick a party through PickGroupActivity (10002); the rest pick a
            // business (1589); onActivityResult reads different extras for each.
            if(typeId==4||typeId==5) {
                startActivityForResult(new Intent(this, PickGroupActivity.class).putExtra("projectId", projectId).putExtra("isCopy", 4), 10002);
            }else{
                Intent mIntent = new Intent(this, ChoiseBusinessActivity.class);
                mIntent.putExtra("projectId", projectId);
                startActivityForResult(mIntent, 1589);
            }
        //测量时间
        }else if(v.getId()==measureTimeId){
            // The second argument is the id of the value TextView built for this row, which
            // submitData later reads as measuredate.
            ContractView.showDataTimeDialog(this,100001048,0,0);
        //安装时间
        }else if(v.getId()==installTimeId){
            ContractView.showDataTimeDialog(this,100001049,0,0);
        //送货时间
        }else if(v.getId()==deliveryTimeId){
            ContractView.showDataTimeDialog(this,100001050,0,0);
        //审批流程
        }else if(v.getId()==R.id.check_process_rela){
            Intent mIntent=new Intent(this,CheckProcessActivity.class);
            mIntent.putExtra("projectId",projectId);
            // The workflow type sent here is 30, 31 or 7, and the choice returns with result code
            // 293 to request 296.
            if(typeId==4){
                mIntent.putExtra("type",30);
            }else if(typeId==5){
                mIntent.putExtra("type",31);
            }else{
                mIntent.putExtra("type",7);
            }
            startActivityForResult(mIntent,296);
        }else if(v.getId()==R.id.save_add_customer_tx){
            // Save-and-add: no workflow submission; after the save the 20872 handler opens the
            // payment plan.
            isAddType=1;
            isSubmitType=0;
            checkSubmit();
        //提交并且审批流
        }else if(v.getId()==R.id.contractsave_btn){
            // For 4 and 5 the bottom button only saves; for other types it saves and submits,
            // leaving isAddType unchanged.
            if(typeId ==4||typeId==5){
                isAddType=0;
                isSubmitType=0;
            }else{
                isSubmitType=1;
            }
            checkSubmit();
        }
    }

    /**
     * 保存提交数据
     */
    private void checkSubmit() {
        // Becomes true as soon as one required value is missing; a field with no registered
        // EditText counts as empty, and the loop stops at the first empty one.
        boolean isVerity = false;
        for (int i=0;i<intId.size();i++){
            String editStr ="";
            if(hashEditView.get(intId.get(i))!=null){
                editStr=hashEditView.get(intId.get(i)).getText().toString();
            }
            if (editStr.equals("")) {
                isVerity = true;
                break;
            }
        }

        if(supplierId==0){
            isVerity=true;
        }

        // The category is required only for typeId 3, the only type that builds the category row.
        if(typeId ==3&&otherTypeId==0){
            isVerity=true;
        }

        if (isVerity) {
            ToastUtils.showShortToast(this, "必填项不能为空！");
            return;
        }

        // Custom-field validation is delegated; a false return ends the save here without a toast
        // from this method.
        if (!ContractCustomerData._submit(this,mCustomerInfo, mInfoList)) {
            return ;
        }

        // The row is visible only when the 355 response enabled a workflow and the switch has not
        // been turned off, so only then is a process required.
        if(checkProcessRela.getVisibility()==View.VISIBLE&&processId==0){
            ToastUtils.showShortToast(this, "审批流程不能为空！");
            return ;
        }

        if(!isSubmit){
            isSubmit=true;
            int isWifiOrNet = 0;
            // Above Config.fileLimitSize images the offline helper decides; otherwise the network
            // helper does. Result 1 uploads first and 2 posts without images.
            if (mSelectView.getResults().size() > Config.fileLimitSize) {
                //超过上传数量限制
                isWifiOrNet = UploadPicsUtils.getOffLine(this, mSelectView.getResults().size());
            } else {
                //未超过上传数量限制
                isWifiOrNet = UploadPicsUtils.getIsWifi(this, mSelectView.getResults());
            }
            if (isWifiOrNet == 1) {
                //上传图片后提交
                if (mSelectView.getResults().size() > 0) {
                    setLoadingContent("上传图片中");
                }
                setLoadingDiaLog(true);
                // The upload answer (20840) is passed unchanged to submitData as the imagelist
                // value.
                _Volley().volleyUpload(mSelectView.getResults(),20840, CreatedOtherContractActivity.this);
            } else if (isWifiOrNet == 2) {
                //不上传图片 立即提交
                setLoadingDiaLog(true);
                // An empty string makes submitData omit imagelist.
                submitData("");
            }
        }
    }

    //提交数据
    private void submitData(String add) {
        if(mSelectView.getResults().size()>0){
            setLoadingContent("数据提交中");
        }
        // Every value is sent as a string; numbers are turned into text with +"", so an unpicked
        // otherTypeId goes out as "0".
        Map<String, String> data = new HashMap<>();
        data.put("code", hashEditView.get(100001040)!=null?hashEditView.get(100001040).getText().toString():"");//合同编号
        data.put("contractname", hashEditView.get(100001041)!=null?hashEditView.get(100001041).getText().toString():"");//合同名称
        data.put("totalamount", hashEditView.get(100001042)!=null?hashEditView.get(100001042).getText().toString():"");//合同金额
        data.put("contracttype", contractTypeId+"");//合同类型
        if(typeId==4||typeId==5){
            data.put("usertype", supplierTypeStr + "");//用户类型(是否是系普通用户)
        }
        data.put("suplierid", supplierId+"");//供应商或合同方id
        data.put("workflowid", processId+"");//审批流程id

        data.put("qttype", otherTypeId+"");//其他类型

        // The three date rows exist only for typeId 3, so only then are their value TextViews
        // found by the ids passed to ContractView.getChoiceGroup.
        if(typeId==3){
            //测量时间
            TextView setupdate = (TextView) findViewById(100001048);
            data.put("measuredate", setupdate!=null?setupdate.getText().toString():"");
            //安装时间
            TextView installdate = (TextView) findViewById(100001049);
            data.put("setupdate", installdate!=null?installdate.getText().toString():"");
            //送货时间
            TextView deliveydate = (TextView) findViewById(100001050);
            data.put("deliveydate", deliveydate!=null?deliveydate.getText().toString():"");
        }

        data.put("workflowid", processId+"");//审批流程
        data.put("type",typeId+"");//新建类型
        data.put("memo", inputContact.getText().toString());//合同说明

        try {
            // If building the custom-field array throws, a toast is shown but the POST below still
            // goes out without customEntityStr.
            String customEntityStr= ContractCustomerData.getDefineCustomerArray(mInfoList).toString();
            data.put("customEntityStr", TextUtils.isEmpty(customEntityStr)?"":customEntityStr);//自定义字段信息
        }catch (Exception e){
            ToastUtils.showShortCenterToast(this,"数据获取失败");
            e.printStackTrace();
        }

        if (!add.equals("")) {
            data.put("imagelist", add);
        }

        // The save answer arrives as 20872.
        _Volley().volleyStringRequest_POST("/newmobilehandle/ContractManagement.ashx?action=addv2&projectId=" + projectId, 20872, data, CreatedOtherContractActivity.this);
    }

    @Override
    public void onSuccess(String result, int code) {
        // Every request in this class shares this callback, and the integer request code alone
        // selects the branch.
        if (20840 == code) {
            /** 附件上传 */
            submitData(result);
        } else if (357 == code) {
            /** 生成合同编号 */
            setLoadingDiaLog(false);
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject data=JSON.parseObject(jsonObject.getString("data"));
                // For typeId 4 and 5 the isChonseFlow flag in this response is ignored, because
                // their save button is always visible.
                if (typeId==5 || typeId==4){

                }else {
                    if (data.getIntValue("isChonseFlow") == 0) {
                        mOpenMeasureSw.setChecked(false);
                        mContractSaveBtn.setVisibility(View.GONE);
                    } else {
                        mOpenMeasureSw.setChecked(true);
                        mContractSaveBtn.setVisibility(View.VISIBLE);
                    }
                }
                // initConstruction always registers 100001040, so this lookup finds the code
                // field.
                hashEditView.get(100001040).setText(data.getString("code"));
                //自定义字段信息
                ContractCustomerData.getBaseData(data,mInfoList);
                mInfoAdapter.notifyDataSetChanged();
            } else {
                ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
            }
        } else if (20872 == code) {
            /** 保存合同 */
            setLoadingDiaLog(false);
            // Cleared before the status check, so a rejected save can be retried.
            isSubmit=false;
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // Other screens are told about the new contract by broadcast and by an EventBus
                // message before any follow-up step.
                BRConstants.sendBroadcastActivity(this, new String[]{"design_contract"}, true);
                EventBus.getDefault().post("ContractManagement");

                // Submitting reuses the new contract id from this response, together with
                // processId, contractTypeId and typeId.
                if(isSubmitType==1) {
                    //判断是否有图片
                    UploadPicsUtils.setImageTerm(CreatedOtherContractActivity.this, mSelectView.getResults(), jsonObject.getString("addUrl"), jsonObject.getString("projectName"), getTitleContent());
                    //如果流程中有负责人
                    if (isRangePerson == 1) {
                        setLoadingDiaLog(false);
                        isSubmit = false;
                        //选择节点审核人后提交
                        SelectNodeReviewerManager.getInstance().SelectNodeReviewerInit(this, getLoadingDialog(), projectId, processId, 2).getView("/newmobilehandle/ContractManagement.ashx?action=submitflow&type=" + typeId + "&id=" + jsonObject.getIntValue("id") + "&flowid=" + processId+"&contracttype="+contractTypeId+"&projectId="+projectId, new HashMap<>(), 732);
                    } else {
                        //如果没有负责人
                        _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=submitflow&type=" + typeId + "&id=" + jsonObject.getIntValue("id") + "&flowid=" + processId+"&contracttype="+contractTypeId+"&projectId="+projectId, 732, this);
                    }
                } else {
                    // For save-and-add, only typeId 4 and 5 open the payment plan, passing the new
                    // id and totalAmount; the screen opens from the message dialog.
                    if(isAddType==1){
                        //判断是否有图片
                        UploadPicsUtils.setImageTerm(CreatedOtherContractActivity.this, mSelectView.getResults(), jsonObject.getString("addUrl"), jsonObject.getString("projectName"), getTitleContent());
                        //成功，跳转至新建付款计划
                        if (typeId ==4||typeId==5) {
                            Intent mIntent=new Intent(this,CreatedSubPackagePaymentPlanNewActivity.class);
                            mIntent.putExtra("projectId",projectId);
                            mIntent.putExtra("id",jsonObject.getIntValue("id"));
                            mIntent.putExtra("type",typeId);
                            mIntent.putExtra("totalAmount",jsonObject.getString("totalAmount"));
                            DialogBox.alertIntent(this, jsonObject.getString("msg"),mIntent);
                        }

                    }else{
                        //判断是否有图片
                        int imageStatus = UploadPicsUtils.setImageTerm(CreatedOtherContractActivity.this, mSelectView.getResults(), jsonObject.getString("addUrl"), jsonObject.getString("projectName"), getTitleContent());
                        //如果上传返回图片为2则返回立即上传页面
                        if(imageStatus==2){
                            DialogBox.alertCloseIntent(this, jsonObject.getString("msg")+"，是否需要跳转到离线上传界面立即上传图片", new Intent(this, UploadPicsActivity.class));
                        }else{
                            DialogBox.alertFins(this, jsonObject.getString("msg"));
                        }
                    }
                }
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (732 == code) {
            /** 提交审批流程 */
            setLoadingDiaLog(false);
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            DialogBox.alertFins(CreatedOtherContractActivity.this, jsonObject.getString("msg"));
        } else if (355 == code) {
            // Fills the default workflow: isEnable toggles the row, and workFlowId, isRangePerson
            // and workFlowName preset the choice, which CheckProcessActivity can later override.
            setLoadingDiaLog(false);
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject mData = JSON.parseObject(jsonObject.getString("data"));
                workFlowCount = mData.getIntValue("workFlowCount");
                msgStr = mData.getString("msgStr");
                isChonseFlow=mData.getIntValue("isEnable");
                if(isChonseFlow==1){
                    checkProcessRela.setVisibility(View.VISIBLE);
                }else{
                    checkProcessRela.setVisibility(View.GONE);
                }

                processId = mData.getIntValue("workFlowId");
                isRangePerson = mData.getIntValue("isRangePerson");
                checkProcess.setText(mData.getString("workFlowName"));
            } else if(jsonObject.getIntValue("status") == 500){
                DialogBox.alert(this,jsonObject.getString("msg"));
            }
        } else if (5413 == code) {
            /** 获取其他合同类型 */
            setLoadingDiaLog(false);
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject jsonObject1 = JSON.parseObject(jsonObject.getString("data"));
                JSONArray jsonArray = JSON.parseArray(jsonObject1.getString("rows"));
                if (jsonArray != null) {
                    // Builds two parallel arrays so the dialog index maps back to an id; for rows
                    // [{id:7,name:"A"},{id:9,name:"B"}], picking index 1 sets otherTypeId to 9.
                    Integer[] id_list = new Integer[jsonArray.size()];
                    String[] name_list = new String[jsonArray.size()];
                    for (int i=0;i<jsonArray.size();i++){
                        JSONObject jsonObject2=jsonArray.getJSONObject(i);
                        id_list[i]=jsonObject2.getIntValue("id");
                        name_list[i]=jsonObject2.getString("name");
                    }
                    showSingleChoiceTypeDialog(name_list,id_list);
                }
            } else if(jsonObject.getIntValue("status") == 500){
                DialogBox.alert(this,jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int code) {
        // Any failed request clears the in-flight flag and the loading dialog, so the user can try
        // again.
        isSubmit=false;
        setLoadingDiaLog(false);
        if (20840 == code) {
            Config.setRequestFailure(this,error);
        } else {
            Config.setRequestFailure(this,error);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // The screen layout is set here rather than in onCreate.
        setContentView(R.layout.home_design_details_contract_createdcontract_activity);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        // For typeId 5 the top-bar action does nothing; for other types it saves without workflow
        // submission and leaves isAddType as it is.
        if(typeId!=5){
            isSubmitType = 0;
            checkSubmit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 732 here is the image selector result, handled apart from the 732 network response in
        // onSuccess.
        if (requestCode == 732) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> path = data.getStringArrayListExtra("selector_results");
                //刷新当前图库
                mSelectView.setResults(path);
            }
        }else if (requestCode == 1 && resultCode == RESULT_OK) {
            // Keeps the current selection and appends each picked file. On KITKAT or later the
            // path is resolved through AboutUsActivity.getPath; below that the raw Uri path is
            // used.
            HashSet<FileInfo> temp = (HashSet<FileInfo>) data.getSerializableExtra("sendSelectedFiles");
            Iterator<FileInfo> iter = temp.iterator();
            ArrayList<String> path = new ArrayList<>();
            for (int i = 0; i < mSelectView.getResults().size(); i++) {
                path.add(mSelectView.getResults().get(i));
            }
            while (iter.hasNext()) {
                FileInfo tempfile = iter.next();
                Uri uri = Uri.parse("file://" + tempfile.getFilePath());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    path.add(AboutUsActivity.getPath(this, uri));
                } else {
                    path.add(uri.getPath());
                }
            }
            //刷新当前文件选择
            mSelectView.setResults(path);
        }else if(requestCode==1589&&resultCode==1848){
            // 100002053 is the value TextView of the supplier row built in initConstruction.
            TextView contractSupplierId = (TextView) findViewById(100002053);
            contractSupplierId.setText(data.getStringExtra("name"));
            //商家Id
            supplierId = data.getIntExtra("id", 0);
        }else if(requestCode==10002&&resultCode==256){
            //类别(是普通用户还是企业用户)
            supplierTypeStr=data.getStringExtra("type");
            try {
                // A non-numeric addId keeps the previous supplierId, which is still 0 if none was
                // picked before, so checkSubmit will block.
                supplierId=Integer.parseInt(data.getStringExtra("addId"));
            }catch (java.lang.NumberFormatException e){
                e.printStackTrace();
            }
            TextView contractSupplierId = (TextView) findViewById(100002053);
            contractSupplierId.setText(data.getStringExtra("addName"));
        }else if(requestCode==296&&resultCode==293){
            // The user's workflow choice replaces the defaults from the 355 response.
            processId=data.getIntExtra("processId",0);
            isRangePerson=data.getIntExtra("isRangePerson",0);
            checkProcess.setText(data.getStringExtra("name"));
        }
    }

    //获取通讯人员回调
    public void  onEventMainThread(CopyPeople router) {
        try {
            // Events with a null router, an empty name or an empty id are ignored. Otherwise the
            // field at the last position reported by the adapter takes the id and name, and an
            // out-of-range position is caught and reported.
            if (router != null&&!TextUtils.isEmpty(router.name)&&!TextUtils.isEmpty(router.stringId)) {
                CustomAttrs mInfo=mInfoList.get(position);
                mInfo.choiseIdStr=router.stringId;
                mInfo.inputStr=router.name;
                mInfoList.set(position,mInfo);
                mInfoAdapter.notifyItemChanged(position);
            }
        }catch (Exception e){
            e.printStackTrace();
            ToastUtils.showShortCenterToast(this,"选取人员失败");
        }
    }

    /**
     *
     * 构造
     */
    private void initConstruction(){
        // Required ids are registered before their rows are built; the category, supplier and date
        // rows are checked separately in checkSubmit or not at all.
        intId.add(100001040);
        intId.add(100001041);
        intId.add(100001042);
        //合同编号
        mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001040, " 合同编号", "请输入编号  示范：Y-2017-001", 1, 1, hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this,0.3)));
        if (typeId==3) {
            //父类合同类型
            mAddLinear.addView(getChoiceGroup(this, otherTypeRowId, 100002051, ViewUtils.getDrawView(this, 100564654,15,15,R.drawable.arrow), " 合同类别", "请选择合同类别",1));
            mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        }
        //合同名称
        mAddLinear.addView(ContractView.getSingleInputGroup(this,100001041," 合同名称","请输入合同名称",1,1,hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        //合同金额
        mAddLinear.addView(ContractView.getSingleInputGroup(this,100001042," 合同金额","请输入金额",1,1,hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        //关联供应商或合同方
        String supplierTitle="商家";
        // The label differs by type, but the row and value ids are the same for every type.
        if(typeId ==4||typeId==5) {
            supplierTitle="合同方";
        }
        mAddLinear.addView(getChoiceGroup(this, supplierRowId, 100002053, ViewUtils.getDrawView(this, 100564654,15,15,R.drawable.arrow), " "+supplierTitle, "请选择"+supplierTitle,1));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this,0.3)));
        if(typeId==3){
            //测量时间
            mAddLinear.addView(ContractView.getChoiceGroup(this, measureTimeId, 100001048, ViewUtils.getDrawView(this, 100564654,15,15,R.drawable.icon_appoval_time), " 测量时间", "请选择日期", 0));
            mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this,0.3)));
            //安装时间
            mAddLinear.addView(ContractView.getChoiceGroup(this, installTimeId, 100001049, ViewUtils.getDrawView(this, 100564654,15,15,R.drawable.icon_appoval_time), " 安装时间", "请选择日期",0));
            mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this,0.3)));
            //送货时间
            mAddLinear.addView(ContractView.getChoiceGroup(this, deliveryTimeId, 100001050, ViewUtils.getDrawView(this, 100564654,15,15,R.drawable.icon_appoval_time), " 送货时间", "请选择日期",0));
        }
    }

    /**
     * 组建条目
     *
     * @param mContext
     * @param key      条目Id
     * @param value    内容TextView的Id
     * @param draw     显示标记
     * @param title    标题
     * @param content  提示内容
     * @param isxing   星
     * @return 条目布局
     */
    private RelativeLayout getChoiceGroup(Activity mContext, int key, int value, View draw, String title, String content,int isxing) {
        RelativeLayout mLayout = ViewUtils.getRelaLayout(mContext, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
        mLayout.setId(key);
        RelativeLayout.LayoutParams startParsm = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        startParsm.addRule(RelativeLayout.CENTER_VERTICAL);
        RelativeLayout.LayoutParams tParsm = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25), RelativeLayout.LayoutParams.WRAP_CONTENT);
        tParsm.addRule(RelativeLayout.RIGHT_OF, 100000048);
        tParsm.addRule(RelativeLayout.CENTER_VERTICAL);

        /**必填项星星*/
        if(isxing == 1){
            mLayout.addView(ViewUtils.getHintTextView(mContext, 100000048, mContext.getResources().getColor(R.color.wuse39), 13, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, "*"), startParsm);
        }else{
            mLayout.addView(ViewUtils.getHintTextView(mContext, 100000048, mContext.getResources().getColor(R.color.transparent), 13, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, "*"), startParsm);
        }

        mLayout.addView(ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.wuse41), 13, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, title), tParsm);
        RelativeLayout.LayoutParams cParsm = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.55), RelativeLayout.LayoutParams.WRAP_CONTENT);
        cParsm.addRule(RelativeLayout.RIGHT_OF, 100000003);
        cParsm.addRule(RelativeLayout.CENTER_VERTICAL);
        mLayout.addView(ViewUtils.getTextView(mContext, value, mContext.getResources().getColor(R.color.wuse41), 13, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, content), cParsm);
        if (draw != null) {
            mLayout.addView(draw);
            // After addView the child holds RelativeLayout params, so this cast holds and
            // alignment rules can be added.
            RelativeLayout.LayoutParams drawParsm = (RelativeLayout.LayoutParams) draw.getLayoutParams();
            drawParsm.addRule(RelativeLayout.CENTER_VERTICAL);
            drawParsm.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            draw.setLayoutParams(drawParsm);
        }
        mLayout.setPadding(ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15));
        // The cast needs mContext to implement View.OnClickListener, as this activity does.
        mLayout.setOnClickListener((View.OnClickListener) mContext);
        return mLayout;
    }

    /**
     *
     * 合同类型
     */
    private void showSingleChoiceDialog(final String[] single_list) {
        AlertDialog.Builder singleChoiceDialog = new AlertDialog.Builder(CreatedOtherContractActivity.this,android.R.style.Theme_Holo_Light_Dialog);
        singleChoiceDialog.setTitle("选择合同类型");
        // The preselected index is contractTypeId-1, and a pick stores which+1, so types 1 to 3
        // follow the array order.
        singleChoiceDialog.setSingleChoiceItems(single_list, contractTypeId-1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                TextView contractContractType = (TextView) findViewById(100002052);
                contractContractType.setText(single_list[which]);
                dialog.dismiss();
                contractTypeId=which+1;
            }
        });
        singleChoiceDialog.setPositiveButton("取 消",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = singleChoiceDialog.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    /**
     *
     * 其他合同类别
     */
    private void showSingleChoiceTypeDialog(final String[] single_list, final Integer[] id_list) {
        AlertDialog.Builder singleChoiceDialog = new AlertDialog.Builder(CreatedOtherContractActivity.this,android.R.style.Theme_Holo_Light_Dialog);
        singleChoiceDialog.setTitle("选择类别");
        // Index 0 is only highlighted; otherTypeId changes only when an item is tapped, and
        // cancelling keeps its earlier value.
        singleChoiceDialog.setSingleChoiceItems(single_list, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                TextView contractContractType = (TextView) findViewById(100002051);
                contractContractType.setText(single_list[which]);
                dialog.dismiss();
                otherTypeId=id_list[which];
            }
        });
        singleChoiceDialog.setPositiveButton("取 消",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = singleChoiceDialog.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Unchecking drops the chosen workflow and hides its row, so checkSubmit no longer asks
        // for a process; checking again restores neither.
        if(!isChecked){
            processId=0;
            isRangePerson=0;
            checkProcessRela.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(RecyclerViewRelease mRecyView, int position) {
        this.position = position;
        try {
            // The stored position lets the result of the editor opened here, such as a CopyPeople
            // event, be written back to this field.
            ContractCustomerData.getDefineTypeIntent(mInfoList.get(position).type, mInfoList.get(position).keyId, mInfoList, mInfoAdapter, position, this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onAuxiliaryClick(RecyclerViewRelease mRecyView, int position) {
        this.position = position;
    }

    @Override
    public void onMobileRequest(RecyclerViewRelease mRecyView, int position, String content) {
        this.position = position;
    }

    @Override
    public void onInputContent(RecyclerViewRelease mRecyView, int position, String content) {
        this.position = position;

        try {
            // Runs only when every list item has a bound child, because child index i is assumed
            // to equal list index i. With 3 fields but 2 bound rows the loop body never runs.
            for (int i = 0; i < mCustomerInfo.getChildCount() && mInfoList.size() == mCustomerInfo.getChildCount(); i++) {
                if(mInfoList.get(i).isinput==1) {
                    LinearLayout mChild = (LinearLayout) mCustomerInfo.getChildAt(i);
                    EditText mInputEdit = (EditText) ((LinearLayout) mChild.getChildAt(0)).findViewById(R.id.input_edit);
                    CustomAttrs mInfo = mInfoList.get(i);
                    mInfo.inputStr = mInputEdit.getText().toString();
                    mInfoList.set(i, mInfo);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            DialogBox.alert(this,"填写信息获取失败，请检查数据格式！");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus delivery to the finished activity.
        EventBus.getDefault().unregister(this);
         for (Map.Entry<Integer, EditText> entry : hashEditView.entrySet()) {
            EditText mEditText = entry.getValue();
        }
        // The map is dropped after destroy; later access would throw.
        if (hashEditView != null) {
            hashEditView.clear();
            hashEditView = null;
        }
    }

    @Override
    protected String setTitleString() {
        return "新建合同";
    }
}
