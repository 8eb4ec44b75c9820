/*
 * Loads an existing contract from the server, shows it in a form that is built in code, and posts
 * the edited values back. On create, intent extras choose between the construction layout (type 1
 * or 6) and the design layout (any other type). A GET with action 357 fills the fields, the custom
 * attributes and the stored images, then a second GET with action 355 reports whether an approval
 * flow is enabled. Saving follows a fixed chain: checkSubmit validates, new local images upload
 * under action 20840, and submitData posts the map under action 20872, either directly or through
 * SelectNodeReviewerManager. The "WorkReceiver" broadcast keeps the plan-day count and the start
 * and end dates consistent with one another.
 */
package com.mobile.cloudcubic.home.design.details.contract;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.home.customer.addcustom.entity.CustomAttrs;
import com.mobile.cloudcubic.home.customer.contract.ContractView;
import com.mobile.cloudcubic.home.design.details.adapter.ContractDefinedAddAdapter;
import com.mobile.cloudcubic.home.design.details.utils.ContractCustomerData;
import com.mobile.cloudcubic.home.design.details.utils.SelectNodeReviewerManager;
import com.mobile.cloudcubic.home.project.change.CheckProcessActivity;
import com.mobile.cloudcubic.home.project.workers.CreatedWorkersActivity;
import com.mobile.cloudcubic.mine.AboutUsActivity;
import com.mobile.cloudcubic.mine.panorama.ImageSelectView720Panorama;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DateTimeUtil;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewRelease;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.FileInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 描述：编辑合同
 */

public class EditContractActivity extends BaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener,
        ContractDefinedAddAdapter.AddCustomerItemClickListener
{
    /**
     * Maps the numeric ids given to the generated input fields to their EditText. The row builders
     * fill it when they are handed this map. ContractBind, checkSubmit, submitData and the
     * broadcast receiver all read inputs through it, so a field missing from the map simply reads
     * as "".
     */
    private HashMap<Integer, EditText> hashEditView = new HashMap<Integer, EditText>();
    /**
     * Ids of the fields that checkSubmit requires to be non-empty, in the order the form builders
     * added them. Field 100001048 is exempt for construction types and 100001045 is exempt for
     * design types.
     */
    private ArrayList<Integer> intId = new ArrayList<Integer>();

    private int projectId;
    private int id;
    private EditText inputContact;
    private Button mContractSaveBtn;
    private ImageSelectView720Panorama mSelectView;
    private int type;//合同类型：1施工合同，6辅助施工合同，2设计合同，其他辅助设计合同
    private LinearLayout mAddLinear;//显示添加的linnyear
    private TextView momeText;//添加尾部的输入框说明
    private Switch mOpenMeasureSw;//审批流程开关
    private RelativeLayout checkProcessRela;//审批流程
    private TextView checkProcess;

    /**
     * The camera click also rebuilds this list to hold only the images that already sit on the
     * server. onActivityResult for request 732 puts these first and then appends the newly picked
     * local files.
     */
    private ArrayList<String> gallPics=new ArrayList<String>();//加载的时候已经存在的数据
    /**
     * Set before the upload starts. It is cleared on an action 20872 response, on any request
     * failure, and just before the save is handed to SelectNodeReviewerManager, so a second tap is
     * ignored only while a save is in flight.
     */
    private boolean isSubmit;//是否已经点击提交了
    /**
     * A value of 1 makes a successful save open a dialog that leads to
     * CreatedReceivablesPlanActivity. A value of 0 instead broadcasts "design_contract_details"
     * and shows a closing alert.
     */
    private int isSubmitType;//点击提交类别，0直接提交，1保存提交

    private Switch mOpenHolidaysSw;//节假日开关
    /**
     * A value of 1 makes the receiver ask the server to work out dates (action 5682). A value of 0
     * makes it compute them locally with plain day arithmetic.
     */
    private int isCalculatingHolidays;//是否包含节假日
    /**
     * Defaults to -1 when the extra is missing. designcost is posted only when this is 1, and
     * ContractBind hides the design-fee input only when it is 0.
     */
    private int isShowMoney;//是否显示金额相关

    /**
     * These ids are assigned to the clickable row containers built by getChoiceGroup, and onClick
     * compares v.getId() against them. The category row exists only for type 6.
     */
    int categoryGroupId = 100001051;
    int startDateGroupId = 100001055;
    int signDateGroupId = 100001056;

    /**
     * processId is the flow that will be posted as workflowid, and processOldId is the flow loaded
     * from the contract. submitData compares the two to decide whether the old or the new
     * isRangePerson flag controls reviewer selection.
     */
    private int processId;
    private int processOldId;////旧流程id，是否更换了流程
    private int isRangePerson;
    private int isOldRangePerson;//旧数据是否 1 审批流程中，含指定人员(含点选审批)
    private int myWorkFlowId;
    private int workFlowCount;
    private String msgStr;
    private int isChonseFlow;//启用审批流程 是 1否 0
    private ContractBroadcastReceiver receiver;

    private RecyclerViewRelease mCustomerInfo;
    private ContractDefinedAddAdapter mInfoAdapter;
    /**
     * Shared by reference with mInfoAdapter. Rows are filled in place by
     * ContractCustomerData.getBaseData and edited by the EventBus and input callbacks.
     */
    private List<CustomAttrs> mInfoList=new ArrayList<>();
    /**
     * Index of the custom-field row the user last touched. onEventMainThread writes a picked
     * person into this row.
     */
    private int position;
    /**
     * Posted as qttype, but only for type 6. It is set either from the loaded contract or from the
     * category dialog.
     */
    private int otherTypeId;//其他类别

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // SysApplication keeps this activity in its own stack.
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this); //添加Activity的栈中
        //注册evenbus
        EventBus.getDefault().register(this);
        mAddLinear = (LinearLayout) findViewById(R.id.add_linear);
        momeText = (TextView) findViewById(R.id.mome_text);

        // Missing extras fall back to 0, which then appears in the detail URL. isShowMoney falls
        // back to -1, which disables the design-fee field in both directions.
        projectId = getIntent().getIntExtra("projectId",0);
        id = getIntent().getIntExtra("id",0) ;
        type = getIntent().getIntExtra("type",0);
        isShowMoney = getIntent().getIntExtra("isShowMoney",-1);

        setOperationContent("保存");
        // Types 1 and 6 get the construction rows and a visible holidays switch. Every other type,
        // not only 2, gets the design rows.
        if(type == 1 || type == 6){
            momeText.setText("合同补充条款");
            if(type == 1)
                setTitleContent("编辑施工合同");
            else
                setTitleContent("编辑辅助施工合同");
            initConstruction();
            FrameLayout calculating_holidays_fl = (FrameLayout) findViewById(R.id.open_calculating_holidays_fl);
            calculating_holidays_fl.setVisibility(View.VISIBLE);
        }else {
            momeText.setText("设计说明");
            if(type == 2) {
                setTitleContent("编辑设计合同");
            }else {
                setTitleContent("编辑辅助设计合同");
            }
            initDesign();
        }

        //审批流程相关
        mOpenMeasureSw = (Switch) findViewById(R.id.createcontract_sw);
        // The activity's onCheckedChanged handles this switch. Turning it off clears the chosen
        // flow and hides the flow row, and turning it on changes nothing by itself.
        mOpenMeasureSw.setOnCheckedChangeListener(this);
        checkProcessRela = (RelativeLayout) findViewById(R.id.check_process_rela);
        checkProcess = (TextView) findViewById(R.id.check_process);
        checkProcessRela.setOnClickListener(this);

        //是否计算法节假日
        mOpenHolidaysSw = (Switch) findViewById(R.id.calculating_holidays_sw);
        // Each toggle stores 1 or 0 and then broadcasts "WorkReceiver", so the dates are
        // recomputed at once under the new holiday mode.
        mOpenHolidaysSw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    isCalculatingHolidays = 1;
                }else {
                    isCalculatingHolidays = 0;
                }
                BRConstants.sendBroadcastActivity(EditContractActivity.this,new String[]{"WorkReceiver"});
            }
        });

        // The receiver listens only for "WorkReceiver". Both this activity's switch and its
        // plan-day field send that action, and onDestroy unregisters the receiver inside a try.
        IntentFilter filter = new IntentFilter("WorkReceiver"); //事件联动广播
        receiver = new ContractBroadcastReceiver();
        registerReceiver(receiver, filter);

        //动态添加自定义字段
        mCustomerInfo = (RecyclerViewRelease) findViewById(R.id.customer_info_recycler);
        mCustomerInfo.setLinearLayoutManager(this, 1);
        mCustomerInfo.setNestedScrollingEnabled(false);
        // The adapter holds mInfoList itself, so the rows appear after getBaseData fills that list
        // and notifyDataSetChanged runs in the 357 handler.
        mInfoAdapter = new ContractDefinedAddAdapter(this, mInfoList, mCustomerInfo);
        mInfoAdapter.setOnItemClickListener(this);
        mCustomerInfo.setAdapter(mInfoAdapter);

        inputContact = (EditText) findViewById(R.id.input_contact);
        mContractSaveBtn = (Button) findViewById(R.id.contractsave_btn);
        mContractSaveBtn.setOnClickListener(this);
        // The button is hidden, so the normal save path is the title-bar "保存" operation through
        // onIntentClick. Any onClick on this id would still save with isSubmitType 1.
        mContractSaveBtn.setVisibility(View.GONE);

        mSelectView = (ImageSelectView720Panorama) findViewById(R.id.imgage_select_view);
        //设置间距
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.white);
        mSelectView.setGridNum(Config.fileMaxSize);
        mSelectView.setPanoramaStr("");

        mSelectView.setOnCamerClick(new ImageSelectView720Panorama.onCamre() {
            @Override
            public void click() {
                // Splits the current images in two. Server-hosted ones, for which
                // Utils.mIncluteDomainUrl is true, go into gallPics, and local paths become the
                // picker's preselection. The picker result then replaces only the local part.
                gallPics.clear();
                ArrayList<String> listStr = new ArrayList<String>();
                int galllengh=0;
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    if(!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))){
                        listStr.add(mSelectView.getResults().get(i));
                    }else {
                        galllengh++;
                        gallPics.add(mSelectView.getResults().get(i));
                    }
                }
                Intent intent = new Intent(EditContractActivity.this, ImagesSelectorActivity.class);
                // Hosted images use up slots. If Config.fileMaxSize were 9 with 3 hosted images,
                // the result is max(3,9)-3 = 6 new picks. With 12 hosted images it is max(12,9)-12
                // = 0.
                int maxNumber = galllengh >= Config.fileMaxSize?galllengh:Config.fileMaxSize;//最大选择图片数目
                maxNumber = maxNumber - galllengh;//最大选择图片数目
                intent.putExtra("selector_max_image_number", maxNumber);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", listStr);
                // Handled in onActivityResult under request code 732.
                startActivityForResult(intent, 732);
            }

            @Override
            public void clickPanorama() {

            }
        });

        setLoadingDiaLog(true);
        // Detail load, answered in onSuccess as action 357. The type parameter makes the server
        // return the matching contract kind.
        String urlString = "/newmobilehandle/ContractManagement.ashx?action=detailv1&projectId=" + projectId + "&id=" + id + "&type=" + type;
        _Volley().volleyRequest_GET(urlString, 357, this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == categoryGroupId){
            setLoadingDiaLog(true);
            // The category list arrives as action 5413 and is shown by showSingleChoiceTypeDialog.
            _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=getqttype&projectId="+projectId+"&type="+type,5413,this);
        }else if(v.getId() == startDateGroupId){
            // Passes the plan-day count from field 100001045 with the start and end text ids. The
            // "0" prefix lets an empty field parse as 0 and leaves digits unchanged, so "" gives 0
            // and "15" gives 15.
            ContractView.showDataTimeDialog(this,100001049,Integer.parseInt(hashEditView.get(100001045) != null ? "0" + hashEditView.get(100001045).getText().toString() : "0"),100001046);
        }else if(v.getId() == signDateGroupId){
            ContractView.showDataTimeDialog(this,100001050,0,0);
        }else if(v.getId() == R.id.check_process_rela){
            Intent intent = new Intent(EditContractActivity.this, CheckProcessActivity.class);
            intent.putExtra("projectId", projectId);
            // The flow type is 5 for construction contracts and 6 for design ones, the same values
            // the 355 request sends to checkischonse. A result code of 293 returns the chosen
            // flow.
            if(type == 1 || type==6){
                intent.putExtra("type", 5);
            }else {
                intent.putExtra("type", 6);
            }
            startActivityForResult(intent, 296);
        }else if(v.getId() == R.id.contractsave_btn){
            isSubmitType = 1;
            checkSubmit();
        }
    }

    //处理点击提交和保存按钮
    private void checkSubmit(){
        boolean isNULl = false;
        // The loop stops at the first empty required field. A field absent from hashEditView
        // counts as empty. The exemptions skip contract scope (100001048) for construction and
        // unit price (100001045) for design.
        for (int i = 0; i < intId.size(); i++) {
            String inputStr = hashEditView.get(intId.get(i)) != null ? hashEditView.get(intId.get(i)).getText().toString() : "";
            if(inputStr.equals("")){
                if(type == 1 || type==6) {
                    if(intId.get(i) == 100001048){
                        continue;
                    }
                }else {
                    if(intId.get(i) == 100001045){
                        continue;
                    }
                }
                isNULl = true;
                break;
            }
        }

        // The sign date is a TextView and is not in intId, so it is checked on its own. A missing
        // view or empty text blocks saving.
        TextView billDate = (TextView) findViewById(100001050);
        String data = billDate != null ? billDate.getText().toString() : "";
        if(data.equals("")){
            isNULl = true;
        }

        if(isNULl){
            ToastUtils.showShortToast(EditContractActivity.this, "必填项不能为空！");
            return ;
        }

        // The flow is required only while its row is visible. That means the 355 response reported
        // isEnable 1 and the switch has not been turned off since.
        if(checkProcessRela.getVisibility() == View.VISIBLE){//启用审批流程
            if(processId == 0){
                ToastUtils.showShortToast(EditContractActivity.this, "审批流程不能为空！");
                return ;
            }
        }

        // The upload runs even when no new local images exist, and its result string is always
        // what feeds submitData under action 20840. Hosted images are left out here and are added
        // back in submitData.
        if(!isSubmit){//防止多次点击
            isSubmit =true;
            ArrayList<String> listStr = new ArrayList<String>();
            for (int i = 0; i < mSelectView.getResults().size(); i++) {
                if(!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i)))
                    listStr.add(mSelectView.getResults().get(i));
            }
            if(listStr.size()>0){
                setLoadingContent("上传图片中");
            }
            setLoadingDiaLog(true);
            _Volley().volleyUpload(listStr, 20840, this);
        }
    }

    private void submitData(String result){
        // Builds the editv2 form map from the generated fields. Each value reads as "" when its
        // view is absent, for example when the package type is 13 and the money rows were never
        // built.
        if(mSelectView.getResults().size()>0){
            setLoadingContent("数据提交中");
        }
        Map<String, String> mapData = new HashMap<String, String>();
        mapData.put("code",hashEditView.get(100001040) != null ? hashEditView.get(100001040).getText().toString() : "");
        mapData.put("totalamount",hashEditView.get(100001041) != null ? hashEditView.get(100001041).getText().toString() : "");

        if(type == 6){
            mapData.put("qttype",otherTypeId+"");//合同类别
        }
        if(type == 1 || type == 6){//施工合同
            // The design fee is sent only when isShowMoney is 1. With -1 or 0 the key is omitted
            // entirely.
            if(isShowMoney == 1){
                mapData.put("designcost",hashEditView.get(100001042) != null ? hashEditView.get(100001042).getText().toString() : "");
            }
            mapData.put("servicingdate",hashEditView.get(100001044) != null ? hashEditView.get(100001044).getText().toString() : "");
            mapData.put("planday",hashEditView.get(100001045) != null ? hashEditView.get(100001045).getText().toString() : "");
            TextView durationstart = (TextView) findViewById(100001049);
            mapData.put("durationstart",durationstart != null ? durationstart.getText().toString() : "");
            TextView durationend = (TextView) findViewById(100001046);
            String durationendStr = durationend != null ? durationend.getText().toString() : "";
            // The end-date row shows "---- -- --" as its placeholder. That text is sent as an
            // empty durationEnd rather than as a date.
            if(durationendStr.equals("---- -- --")){
                mapData.put("durationEnd","");
            }else {
                mapData.put("durationEnd",durationendStr);
            }
            mapData.put("contractscope",hashEditView.get(100001048) != null ? hashEditView.get(100001048).getText().toString() : "");
        }else { //设计合同
            // Design contracts reuse field id 100001045 for the unit price and send it as price.
            mapData.put("price",hashEditView.get(100001045) != null ? hashEditView.get(100001045).getText().toString() : "");
        }
        mapData.put("firstprice",hashEditView.get(100001043) != null ? hashEditView.get(100001043).getText().toString() : "");
        TextView billdate = (TextView) findViewById(100001050);
        mapData.put("billdate",billdate != null ? billdate.getText().toString() : "");
        mapData.put("memo",inputContact.getText().toString());

        mapData.put("type",type+"");
        mapData.put("workflowid",processId+"");
        mapData.put("v","1");

        /*****************************自定义字段******************************************/
        try {
            // If the custom fields fail to serialize, a toast is shown but the save continues
            // without customEntityStr.
            String customData = ContractCustomerData.getDefineCustomerArray(mInfoList).toString();
            mapData.put("customEntityStr",TextUtils.isEmpty(customData)?"":customData);
        } catch (Exception e) {
            ToastUtils.showShortCenterToast(EditContractActivity.this, "数据获取失败");
            e.printStackTrace();
        }

        // Hosted image URLs have Utils.getHost() stripped and are joined with commas. With host H
        // and results H/a.jpg, /sd/b.jpg, H/c.jpg, the local file is skipped and mStr becomes
        // "/a.jpg,/c.jpg".
        String mStr = "";
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if(Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))){
                if(mStr.equals("")){
                    mStr += mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                }else {
                    mStr += ","+mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                }
            }
        }
        // Merges the kept images with the upload result. If mStr is "/a.jpg" and result is
        // "/u/n.jpg", imagelist becomes "/a.jpg,/u/n.jpg". If either side is empty, only the other
        // is sent.
        if(result.equals(""))
            mapData.put("imagelist", mStr);
        else if(mStr.equals(""))
            mapData.put("imagelist", result);
        else
            mapData.put("imagelist", mStr + "," + result);
        boolean isSelectNode = false;
        //isOldRangePerson == 1 旧数据含指定人员  isRangePerson == 1 新数据含指定人员
        if(processId == processOldId){//选择一样的
            if(isOldRangePerson == 1){
                isSelectNode = true;
            }
        }else {
            if(isRangePerson == 1){//1 审批流程，含指定人员(含点选审批)
                isSelectNode = true;
            }
        }
        if(isSelectNode){
            // The loading dialog and isSubmit are reset before SelectNodeReviewerManager takes
            // over. The manager receives the same editv2 URL, the same map and the same action
            // code 20872 as the direct post.
            setLoadingDiaLog(false);
            isSubmit = false;
            SelectNodeReviewerManager.getInstance().SelectNodeReviewerInit(EditContractActivity.this,
                    getLoadingDialog(), projectId, processId, myWorkFlowId,4).getView("/newmobilehandle/ContractManagement.ashx?action=editv2&projectId=" + projectId
                    + "&id=" + id , mapData, 20872);
        }else {
            String urlString = "/newmobilehandle/ContractManagement.ashx?action=editv2&projectId=" + projectId
                    + "&id=" + id ;
            _Volley().volleyStringRequest_POST(urlString, 20872, mapData, this);
        }
    }

    @Override
    public void onSuccess(String result, int action) {
        // The upload finished, and its response body becomes the new image list passed into
        // submitData.
        if(action == 20840){
            submitData(result);
        }else if(action == 357){
            setLoadingDiaLog(false);

            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status")==200) {
                JSONObject jsonObject = JSON.parseObject(json.getString("data"));
                // This runs before ContractBind. If setChecked(false) fires onCheckedChanged and
                // zeroes processId, ContractBind then restores processId from the loaded workFlow.
                if(jsonObject.getIntValue("isChonseFlow") == 0){
                    mOpenMeasureSw.setChecked(false);
                }else {
                    mOpenMeasureSw.setChecked(true);
                }
                ContractBind(result);
                ContractCustomerData.getBaseData(jsonObject,mInfoList);
                mInfoAdapter.notifyDataSetChanged();

                // Each stored image path is turned into a full URL by Utils.getImageFileUrl and
                // kept in gallPics, which is also what the image grid shows.
                JSONArray oldPiclishArray = JSON.parseArray(jsonObject.getString("rows"));
                if (oldPiclishArray != null) {
                    for (int i = 0; i < oldPiclishArray.size(); i++) {
                        String mJson = oldPiclishArray.get(i).toString();
                        JSONObject jsonObjectImgae = JSON.parseObject(mJson);
                        if(jsonObjectImgae!=null){
                            gallPics.add(Utils.getImageFileUrl(jsonObjectImgae.getString("path")));
                        }
                    }
                    mSelectView.setResults(gallPics);
                }

                // The flow check runs only after the form is bound. Because processId is already
                // loaded by then, the 355 handler leaves it alone unless it is 0.
                if(type == 1 || type == 6){
                    _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=5&projectid="+projectId,355,this);
                }else {//设计合同
                    _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=6&projectid="+projectId,355,this);
                }
            } else {
                ToastUtils.showShortCenterToast(EditContractActivity.this, json.getString("msg"));
            }
        }else if(action == 20872){
            setLoadingDiaLog(false);
            isSubmit = false;

            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // Tells other screens listening for "design_contract" and for the EventBus string
                // "ContractManagement" that the contract changed, whichever save path was used.
                BRConstants.sendBroadcastActivity(EditContractActivity.this,new String[]{"design_contract"},true);
                EventBus.getDefault().post("ContractManagement");

                if(isSubmitType == 1){
                    // The next screen receives the contract id from the save response, the type
                    // and the total-amount text, and opens through the message dialog.
                    Intent intent = new Intent(this, CreatedReceivablesPlanActivity.class);
                    intent.putExtra("projectId",projectId);
                    intent.putExtra("id",jsonObject.getIntValue("id"));
                    intent.putExtra("type",type);
                    String totalAmount =  hashEditView.get(100001041) != null ? hashEditView.get(100001041).getText().toString() : "";
                    intent.putExtra("totalAmount",totalAmount);
                    DialogBox.alertIntent(EditContractActivity.this, jsonObject.getString("msg"), intent);
                }else {
                    //发送广播更新数据
                    BRConstants.sendBroadcastActivity(EditContractActivity.this,new String[]{"design_contract_details"},true);
                    DialogBox.alertFins(EditContractActivity.this, jsonObject.getString("msg"));
                }
            }else if(jsonObject.getIntValue("status") == 400){
                // Status 400 carries a replacement contract number in data.newcode, which is
                // written into field 100001040. The try covers a missing field or missing data.
                DialogBox.alert(EditContractActivity.this,jsonObject.getString("msg"));
                JSONObject contractParse = JSON.parseObject(jsonObject.getString("data"));
                try {
                    hashEditView.get(100001040).setText(contractParse.getString("newcode"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else {
                DialogBox.alert(EditContractActivity.this,jsonObject.getString("msg"));
            }
        }else if(action == 355){//检查审批流程是否启用
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject json = JSON.parseObject(jsonObject.getString("data"));
                workFlowCount = json.getIntValue("workFlowCount");
                msgStr = json.getString("msgStr");
                // isEnable controls the visibility of the flow row, which checkSubmit then uses to
                // decide whether a flow is required. The default workflowId and its range flag are
                // taken only when no flow is set yet.
                isChonseFlow = json.getIntValue("isEnable");
                if(isChonseFlow == 1){
                    checkProcessRela.setVisibility(View.VISIBLE);
                }else {
                    checkProcessRela.setVisibility(View.GONE);
                }
                if(processId == 0){
                    processId = json.getIntValue("workFlowId");
                    isRangePerson = json.getIntValue("isRangePerson");
                    checkProcess.setText(json.getString("workFlowName"));
                }
            }else if(jsonObject.getIntValue("status") == 500){
                DialogBox.alert(EditContractActivity.this, jsonObject.getString("msg"));
            }
        }else if(action == 5413){//类别
            setLoadingDiaLog(false);
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject json = JSON.parseObject(jsonObject.getString("data"));
                JSONArray rows = JSON.parseArray(json.getString("rows"));
                if (rows != null){
                    // Builds parallel arrays, so that index which in the dialog maps a name to its
                    // id.
                    Integer[] id = new Integer[rows.size()];
                    String[] str_menuList = new String[rows.size()];
                    for (int i = 0; i < rows.size(); i++) {
                        JSONObject obj = rows.getJSONObject(i);
                        id[i] = obj.getIntValue("id");
                        str_menuList[i] = obj.getString("name");
                    }
                    showSingleChoiceTypeDialog(str_menuList, id);
                }
            }else if(jsonObject.getIntValue("status") == 500){
                DialogBox.alert(EditContractActivity.this, jsonObject.getString("msg"));
            }
        }else if(action == 5682){

            // Server-computed plan days, start date and end date for the holiday mode. If field
            // 100001045 is missing, the day count goes into a throwaway EditText that is never
            // shown.
            setLoadingDiaLog(false);
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                JSONObject planDateObj = JSON.parseObject(json.getString("data"));
                EditText designPlanPrice = hashEditView.get(100001045) !=null ? hashEditView.get(100001045) : new EditText(EditContractActivity.this) ;
                designPlanPrice.setText(planDateObj.getString("planDateRtn") +"");
                TextView startDate = (TextView) findViewById(100001049);
                startDate.setText(planDateObj.getString("planBgnDateRtn"));
                TextView endDate = (TextView) findViewById(100001046);
                endDate.setText(planDateObj.getString("planEndDateRtn"));
            }else {
                DialogBox.alert(EditContractActivity.this, json.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int action) {
        // Any failed request clears the double-submit guard and the loading dialog, whichever
        // action it was.
        isSubmit = false;
        setLoadingDiaLog(false);
        if(action == 20840) {
            Config.setRequestFailure(EditContractActivity.this, error);
        }else {
            Config.setRequestFailure(EditContractActivity.this, error);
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

    @Override
    protected void onIntentClick(View v) {
        // The title-bar save uses isSubmitType 0, so success shows the closing alert instead of
        // the receivables-plan dialog.
        isSubmitType = 0;
        checkSubmit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 732){
            if (resultCode == RESULT_OK) {
                // The picker's selection already includes the preselected local paths, so the
                // hosted gallPics followed by this list is the complete new image set.
                ArrayList<String> pathList = data.getStringArrayListExtra("selector_results");
                ArrayList<String> listStr = new ArrayList<String>();
                for (int i = 0; i < gallPics.size(); i++) {
                    listStr.add(gallPics.get(i));
                }
                for (int i = 0; i < pathList.size(); i++) {
                    listStr.add(pathList.get(i));
                }
                mSelectView.setResults(listStr);
            }
        }else if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // Files from a selector returning FileInfo items are appended to the current
                // images. On KITKAT and later the path is resolved through
                // AboutUsActivity.getPath, and otherwise the file URI's path is used.
                @SuppressWarnings("unchecked")
                HashSet<FileInfo> mlist = (HashSet<FileInfo>) data.getSerializableExtra("sendSelectedFiles");
                Iterator<FileInfo> iterator = mlist.iterator();
                ArrayList<String> listStr = new ArrayList<String>();
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    listStr.add(mSelectView.getResults().get(i));
                }
                while (iterator.hasNext()) {
                    FileInfo fileInfo = iterator.next();
                    Uri uri = Uri.parse("file://" + fileInfo.getFilePath());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        listStr.add(AboutUsActivity.getPath(this, uri));
                    } else {
                        listStr.add(uri.getPath());
                    }
                }
                mSelectView.setResults(listStr);
            }
        }else if(requestCode == 296 && resultCode == 293){//点击流程返回
            // Replaces the flow, its range flag and the displayed name. submitData then compares
            // the new processId with processOldId.
            processId = data.getIntExtra("processId",0);
            isRangePerson = data.getIntExtra("isRangePerson",0);
            checkProcess.setText(data.getStringExtra("name"));
        }
    }

    /**********************************自定义字段*****************************************/
    public void onEventMainThread(CopyPeople copyPeople){
        try {
            // Only a pick with both a name and an id is stored into the row at position. A bad
            // index, for example when the list is empty, is caught and shown as a toast.
            if(copyPeople != null && !TextUtils.isEmpty(copyPeople.name) && !TextUtils.isEmpty(copyPeople.stringId)){
                CustomAttrs listBean=mInfoList.get(position);
                listBean.choiseIdStr=copyPeople.stringId;
                listBean.inputStr=copyPeople.name;
                mInfoList.set(position,listBean);

                mInfoAdapter.notifyItemChanged(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortCenterToast(this,"选取人员失败");
        }
    }

    private void initConstruction() {
        //合同编号
        intId.add(100001040); //保存编辑对象
        mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001040, " 合同编号", "请输入编号  示范：Y-2017-001", 1,1,hashEditView), 0);
        mAddLinear.addView(ViewUtils.getLeftLinesView(EditContractActivity.this, Utils.getUISize(this, 0.3)), 1);//添加线条
        //合同总价
        if(ProjectDisUtils.getAppPackType() != 13){
            intId.add(100001041); //保存编辑对象
            mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001041, " 合同总价", "请输入金额", 1,1,hashEditView), 2);
            mAddLinear.addView(ViewUtils.getLeftLinesView(EditContractActivity.this, Utils.getUISize(this, 0.3)), 3);//添加线条
        }
        int i = 0;
        if(type == 6){
            //合同类别
            mAddLinear.addView(getChoiceGroup(EditContractActivity.this,categoryGroupId,100002051, ViewUtils.getDrawView(EditContractActivity.this, 100564654, 15, 15, R.drawable.arrow), " 合同类别", "请选择合同类别",1), mAddLinear.getChildCount());
            mAddLinear.addView(ViewUtils.getLeftLinesView(EditContractActivity.this, Utils.getUISize(this, 0.3)), mAddLinear.getChildCount());//添加线条
        }else {
            i = 2;
        }
        //设计费
        if(ProjectDisUtils.getAppPackType() != 13){
            intId.add(100001042); //保存编辑对象
            mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001042, " 设计费", "请输入金额", 1,1,hashEditView), 6 - i);
            mAddLinear.addView(ViewUtils.getLeftLinesView(EditContractActivity.this, Utils.getUISize(this, 0.3)), 7 - i);//添加线条
            //施工首付款
            intId.add(100001043); //保存编辑对象
            mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001043, " 施工首付款", "请输入金额", 1,1,hashEditView), 8 - i);
            mAddLinear.addView(ViewUtils.getLeftLinesView(EditContractActivity.this, Utils.getUISize(this, 0.3)), 9 - i);//添加线条
            //保修期限
            intId.add(100001044); //保存编辑对象
            mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001044, " 保修期限", "请输入月数", 1,1,hashEditView), 10 - i);
            mAddLinear.addView(ViewUtils.getLeftLinesView(EditContractActivity.this, Utils.getUISize(this, 0.3)), 11 - i);//添加线条
        }
        //计划工期天数
        intId.add(100001045); //保存编辑对象
        // This uses the local getSingleInputGroup rather than ContractView's version, so that
        // losing focus on the plan-day field broadcasts "WorkReceiver" and triggers the date
        // recalculation.
        mAddLinear.addView(getSingleInputGroup(this, 100001045, " 计划工期", "请输入天数", 1, 1, hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(EditContractActivity.this, Utils.getUISize(this, 0.3)));//添加线条
        //计划开工日期
         mAddLinear.addView(ContractView.getChoiceGroup(this,startDateGroupId, 100001049, ViewUtils.getDrawView(EditContractActivity.this, 100564654, 15, 15, R.drawable.icon_appoval_time), " 计划开工", "请选择日期",0));
        mAddLinear.addView(ViewUtils.getLeftLinesView(EditContractActivity.this, Utils.getUISize(this, 0.3)));//添加线条
        //计划完工日期
        mAddLinear.addView(ContractView.getPositionGroup(this,100500020,100001046,null,  " 计划完工", "---- -- --",0));
        mAddLinear.addView(ViewUtils.getLeftLinesView(EditContractActivity.this, Utils.getUISize(this, 0.3)));//添加线条
        //签单日期---可选择
        mAddLinear.addView(ContractView.getChoiceGroup(this,signDateGroupId, 100001050, ViewUtils.getDrawView(EditContractActivity.this, 100564654, 15, 15, R.drawable.icon_appoval_time), " 签单日期", "请选择日期",1));
        mAddLinear.addView(ViewUtils.getLeftLinesView(EditContractActivity.this, Utils.getUISize(this, 0.3)));//添加线条
        //房屋面积
        if(ProjectDisUtils.getAppPackType() != 13){
            // The area comes from the projectAreaStr extra, with the same placeholder as the end
            // date. It is overwritten with the contract's area in ContractBind.
            mAddLinear.addView(ContractView.getPositionGroup(this, 100500021, 100001047, null, " 房屋面积", getIntent().getStringExtra("projectAreaStr") != null ?getIntent().getStringExtra("projectAreaStr") : "---- -- --", 0));
            mAddLinear.addView(ViewUtils.getLeftLinesView(EditContractActivity.this, Utils.getUISize(this, 0.3)));//添加线条
            intId.add(100001048); //保存编辑对象
            // Contract scope is built with a hidden star (isXing 0) and is skipped by the
            // emptiness check in checkSubmit.
            mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001048, " 承包范围", "请输入内容", 1, 0, hashEditView));
            mAddLinear.addView(ViewUtils.getLeftLinesView(EditContractActivity.this, Utils.getUISize(this, 0.3)));//添加线条
        }
    }

    private void initDesign(){
        //合同编号
        intId.add(100001040); //保存编辑对象
        mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001040, " 合同编号", "请输入编号  示范：Y-2017-001", 1,1,hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(EditContractActivity.this, Utils.getUISize(this, 0.3)));//添加线条
        //总金额
        if(ProjectDisUtils.getAppPackType() != 13){
            intId.add(100001041); //保存编辑对象
            mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001041, " 总金额", "请输入金额", 1,1,hashEditView));
            mAddLinear.addView(ViewUtils.getLeftLinesView(EditContractActivity.this, Utils.getUISize(this, 0.3)));//添加线条
        }
        //签单日期---可选择
        mAddLinear.addView(ContractView.getChoiceGroup(this, signDateGroupId,100001050, ViewUtils.getDrawView(EditContractActivity.this, 100564654, 15, 15, R.drawable.icon_appoval_time), " 签单日期", "请选择日期",1));
        mAddLinear.addView(ViewUtils.getLeftLinesView(EditContractActivity.this, Utils.getUISize(this, 0.3)));//添加线条
        if(ProjectDisUtils.getAppPackType() != 13){
            //首付款
            intId.add(100001043); //保存编辑对象
            mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001043, " 首付款", "请输入金额", 1,1,hashEditView));
            mAddLinear.addView(ViewUtils.getLeftLinesView(EditContractActivity.this, Utils.getUISize(this, 0.3)));//添加线条
            //设计单价
            intId.add(100001045); //保存编辑对象
            // Unit price is not starred, and checkSubmit exempts id 100001045 for design types.
            mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001045, " 设计单价", "请输入单价，单位：元/m²", 1,0,hashEditView));
            mAddLinear.addView(ViewUtils.getLeftLinesView(EditContractActivity.this, Utils.getUISize(this, 0.3)));//添加线条
        }
    }

    private void ContractBind(String result) {
        // Re-parses the full response and calls hashEditView.get directly. Each field must
        // therefore have been built by initConstruction or initDesign under the same type and
        // package-type conditions.
        JSONObject json = JSON.parseObject(result);
        final JSONObject jsonObject = JSON.parseObject(json.getString("data"));
        if(type == 1 || type == 6){
            //合同编号
            hashEditView.get(100001040).setText(jsonObject.getString("clientContractCode"));
            if(ProjectDisUtils.getAppPackType() != 13) {
                //合同总价
                hashEditView.get(100001041).setText(jsonObject.getString("totalAmount"));
                //设计费
                hashEditView.get(100001042).setText(jsonObject.getString("designCost"));
                //施工首付款
                hashEditView.get(100001043).setText(jsonObject.getString("firstPrice"));
                //保修期限
                hashEditView.get(100001044).setText(jsonObject.getString("servicingDate"));
            }
            //计划工期天数
            hashEditView.get(100001045).setText(jsonObject.getString("planDay"));
            if (isShowMoney == 0) {
                // Only the design-fee EditText is hidden. Its title and star stay in the row.
                hashEditView.get(100001042).setVisibility(View.GONE);
            }
            //计划开工日期---可选择
            TextView startDate = (TextView) findViewById(100001049);
            startDate.setText(jsonObject.getString("durationStart"));
            //计划完工日期
            TextView endDate = (TextView) findViewById(100001046);
            endDate.setText(jsonObject.getString("durationEnd"));
            //签单日期---可选择
            TextView billdateView = (TextView) findViewById(100001050);
            billdateView.setText(jsonObject.getString("billDate"));
            if(ProjectDisUtils.getAppPackType() != 13) {
                //房屋面积
                TextView area = (TextView) findViewById(100001047);
                area.setText(jsonObject.getString("area"));
                //承包范围
                hashEditView.get(100001048).setText(jsonObject.getString("contractScope"));
            }

            if(type == 6){
                // Field 100002051 exists only for type 6, and the try keeps a missing view or key
                // from stopping the bind.
                try {
                    TextView categoryTx = (TextView) findViewById(100002051);
                    categoryTx.setText(jsonObject.getString("qttypetxt"));
                    otherTypeId = jsonObject.getIntValue("qttype");
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            //合同补充
            inputContact.setText(jsonObject.getString("memo"));

        }else {
            //合同编号
            hashEditView.get(100001040).setText(jsonObject.getString("clientContractCode"));
            if(ProjectDisUtils.getAppPackType() != 13) {
                //总金额
                hashEditView.get(100001041).setText(jsonObject.getString("totalAmount"));
                //首付款
                hashEditView.get(100001043).setText(jsonObject.getString("firstPrice"));
                //设计单价
                hashEditView.get(100001045).setText(jsonObject.getString("price"));
            }
            //签单日期---可选择
            TextView billdateView = (TextView) findViewById(100001050);
            billdateView.setText(jsonObject.getString("billDate"));
            //合同补充
            inputContact.setText(jsonObject.getString("memo"));
        }
        /**********************审批流程**********************************/
        processId = jsonObject.getIntValue("workFlow");
        processOldId = jsonObject.getIntValue("workFlow");//旧流程id
        myWorkFlowId = jsonObject.getIntValue("myWorkFlowId");
        isOldRangePerson = jsonObject.getIntValue("isRangePerson");// 1 审批流程，含指定人员(含点选审批)
        isRangePerson = jsonObject.getIntValue("isRangePerson");
        checkProcess.setText(jsonObject.getString("nodeName"));
    }

    //addView到linnyear上的输入框
    private RelativeLayout getSingleInputGroup(final Activity mContext, int intp, String titleStr, String hintStr, int maxLen, int isXing, final HashMap<Integer, EditText> hashEditView){
        // Builds a row with a star that is red for required fields and transparent otherwise, so
        // titles line up. The title sits at a quarter and the input at three quarters of the UI
        // size, and the EditText is registered in hashEditView under intp.
        RelativeLayout layoutRelativeLayout=ViewUtils.getRelaLayout(mContext,LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,mContext.getResources().getColor(R.color.white));
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(Utils.getUISize(mContext,0.25),RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.RIGHT_OF,100000048);
        titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
        if(isXing == 1){
            layoutRelativeLayout.addView(ViewUtils.getHintTextView(mContext, 100000048, mContext.getResources().getColor(R.color.wuse39), 13, -1, -2, "*"),params);
        }else {
            layoutRelativeLayout.addView(ViewUtils.getHintTextView(mContext, 100000048, mContext.getResources().getColor(R.color.transparent), 13, -1, -2, "*"),params);
        }
        layoutRelativeLayout.addView(ViewUtils.getHintTextView(mContext,100000049, mContext.getResources().getColor(R.color.wuse41), 13, -1, -2, titleStr),titleParams);

        RelativeLayout.LayoutParams singleParams=new RelativeLayout.LayoutParams(Utils.getUISize(mContext,0.75),RelativeLayout.LayoutParams.WRAP_CONTENT);
        singleParams.addRule(RelativeLayout.RIGHT_OF,100000049);
        singleParams.addRule(RelativeLayout.CENTER_VERTICAL);
        EditText editText = ViewUtils.getEditText(mContext, intp, mContext.getResources().getColor(R.color.wuse41), 13,-1 , -2,hintStr, maxLen);
        if(hashEditView != null){
            hashEditView.put(intp, editText);
        }
        // Input is limited to the number class, so the receiver's Integer.parseInt sees digits
        // only.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // On focus loss the recalculation is broadcast. The three-argument form is used
                // when no start date is set, and in the receiver an isRefresh of true skips the
                // branch that derives the end date from the start date.
                if (!b){
                    TextView startTime = (TextView) findViewById(100001049);
                    if(startTime.getText().length()>0){
                        BRConstants.sendBroadcastActivity(EditContractActivity.this,new String[]{"WorkReceiver"});
                    }else {
                        BRConstants.sendBroadcastActivity(EditContractActivity.this,new String[]{"WorkReceiver"},true);
                    }
                }
            }
        });
        layoutRelativeLayout.addView(editText, singleParams);
        layoutRelativeLayout.setPadding(ViewUtils.dip2px(mContext,15), ViewUtils.dip2px(mContext,15),ViewUtils.dip2px(mContext,15), ViewUtils.dip2px(mContext,15));
        return  layoutRelativeLayout;
    }

    //获取指定日期加上天数后的日期
    public static String getDateStr(String strDate, long addNum) {
        // Parses a yyyy-MM-dd date and adds addNum whole days in milliseconds. For example, addNum
        // 3 adds 3*86,400,000 = 259,200,000 ms before the result is formatted back to yyyy-MM-dd.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = sdf.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date dateNew = new Date(date.getTime() + addNum * 24 * 60 * 60 * 1000);
        String frontDate = new SimpleDateFormat("yyyy-MM-dd").format(dateNew);
        return frontDate;
    }

    // 监听  是否开启工作流
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Turning the switch off clears the flow and hides its row, so checkSubmit stops requiring
        // one and workflowid posts 0. Turning it on does not show the row again.
        if (!b) {
            processId = 0;
            isRangePerson = 0;
            checkProcessRela.setVisibility(View.GONE);
        }
    }

    /**
     * @param mContext   Activity
     * @param groupRelaId   布局Id
     * @param TextId  内容的Id
     * @param draw       右图标
     * @param titleStr   标题字段
     * @param hintStr    提示字段
     * @param isXing     是否是必填项，1、必填项。0、非必填项。
     */
    private RelativeLayout getChoiceGroup(Activity mContext, int groupRelaId, int TextId, View draw, String titleStr, String hintStr, int isXing) {
        // Builds a tappable row whose container id is groupRelaId and whose value TextView uses
        // TextId. Other methods find that TextView later through findViewById. The cast makes the
        // activity's onClick receive the tap.
        RelativeLayout layoutRelativeLayout = ViewUtils.getRelaLayout(mContext,LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,mContext.getResources().getColor(R.color.white));
        layoutRelativeLayout.setId(groupRelaId);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25), RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.RIGHT_OF, 100000048);
        titleParams.addRule(RelativeLayout.CENTER_VERTICAL);

        if (isXing == 1) {
            layoutRelativeLayout.addView(ViewUtils.getHintTextView(mContext, 100000048, mContext.getResources().getColor(R.color.wuse39), 13, -1, -2, "*"), params);
        } else {
            layoutRelativeLayout.addView(ViewUtils.getHintTextView(mContext, 100000048, mContext.getResources().getColor(R.color.transparent), 13, -1, -2, "*"), params);
        }
        layoutRelativeLayout.addView(ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.wuse41), 13, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, titleStr), titleParams);

        RelativeLayout.LayoutParams textSingleParams = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.55), RelativeLayout.LayoutParams.WRAP_CONTENT);
        textSingleParams.addRule(RelativeLayout.RIGHT_OF, 100000003);
        textSingleParams.addRule(RelativeLayout.CENTER_VERTICAL);

        layoutRelativeLayout.addView(ViewUtils.getTextView(mContext, TextId, mContext.getResources().getColor(R.color.wuse41), 13, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, hintStr), textSingleParams);

        if (draw != null) {
            // The icon's existing layout params are reused and pinned to the right edge.
            layoutRelativeLayout.addView(draw);
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) draw.getLayoutParams();
            param.addRule(RelativeLayout.CENTER_VERTICAL);
            param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            draw.setLayoutParams(param);
        }

        layoutRelativeLayout.setPadding(ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15));
        layoutRelativeLayout.setOnClickListener((View.OnClickListener) mContext);
        return layoutRelativeLayout;
    }

    /**
     * 单选框布局
     */
    private void showSingleChoiceTypeDialog(final String[] single_list,final Integer[] id_list) {
        // The list opens with the first item checked. Choosing an item writes its name into
        // 100002051, stores its id in otherTypeId and closes the dialog, while the button only
        // closes it.
        final AlertDialog.Builder builder = new AlertDialog.Builder(EditContractActivity.this, android.R.style.Theme_Holo_Light_Dialog);
        builder.setTitle("选择类别");
        int Index = 0;
        builder.setSingleChoiceItems(single_list, Index, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                TextView tv = (TextView) findViewById(100002051);
                tv.setText(single_list[which]);
                dialog.dismiss();
                otherTypeId = id_list[which];
            }
        });
        builder.setPositiveButton("取 消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dlg = builder.create();
        dlg.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dlg.show();
    }

    /**********************************自定义字段********************************************************/
    @Override
    public void onItemClick(RecyclerViewRelease recyclerView, int position) {
        ///选取联系人跳转中接收
        this.position=position;

        try {
            // The position is stored first, so a person picked in the screen this opens comes back
            // through EventBus into the same row.
            ContractCustomerData.getDefineTypeIntent(mInfoList.get(position).type, mInfoList.get(position).keyId, mInfoList, mInfoAdapter, position,this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAuxiliaryClick(RecyclerViewRelease recyclerView, int position) {
        // Only the position is recorded here.
        this.position=position;
    }

    @Override
    public void onMobileRequest(RecyclerViewRelease recyclerView, int position, String mobile) { //点击请求联系人
        this.position=position;
    }

    @Override
    public void onInputContent(RecyclerViewRelease recyclerView, int position, String contentStr) { //输入框填写信息
        // Copies every visible input back into mInfoList. This happens only when the list size
        // matches the recycler's child count, so child i can be read as row i, and only for rows
        // with isinput 1.
        this.position=position;
        //遍历所有的EditText
        try {
            for (int i = 0; i < mCustomerInfo.getChildCount(); i++) {
                if(mInfoList.size() == mCustomerInfo.getChildCount()){
                    if(mInfoList.get(i).isinput == 1){
                        LinearLayout linear_all = (LinearLayout) mCustomerInfo.getChildAt(i);
                        LinearLayout linear_one = (LinearLayout) linear_all.getChildAt(0);
                        EditText mEdit = (EditText) linear_one.findViewById(R.id.input_edit);
                        CustomAttrs listBean=mInfoList.get(i);
                        listBean.inputStr=mEdit.getText().toString();
                        mInfoList.set(i,listBean);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DialogBox.alert(this,"填写信息获取失败，请检查数据格式！");
        }
    }


    /**************************************关闭*********************************************************/
    @Override
    protected void onDestroy() {
        // EventBus, the field map and the receiver are all released here. The receiver is
        // unregistered inside a try.
        super.onDestroy();
        EventBus.getDefault().unregister(this);//反注册EventBus
        for (Map.Entry<Integer, EditText> entry : hashEditView.entrySet()) {
            // 获取value
            EditText value = entry.getValue();
        }

        if (hashEditView != null) {
            hashEditView.clear();
            hashEditView = null;
        }

        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String setTitleString() {
        // The visible title comes from setTitleContent in onCreate.
        return "新建合同";
    }

    /**
     * Keeps plan days, start date and end date consistent with one another. Only type 1 proceeds,
     * and the day count parses from field 100001045 with a "0" prefix, so an empty field gives 0.
     */
    class ContractBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String actionString = intent.getAction();
            if (actionString.equals("WorkReceiver")) {// 动作检测
                if (type != 1) {
                    return;
                }
                boolean isRefresh = intent.getBooleanExtra("isRefresh", false);
                int num = Integer.parseInt(hashEditView.get(100001045) != null ? "0" + hashEditView.get(100001045).getText().toString() : "0");
                TextView start_time = (TextView) findViewById(100001049);
                TextView end_time = (TextView) findViewById(100001046);

                // The same three cases go to the server as types 1, 0 and 2. Type 1 means days
                // plus start, and is skipped when isRefresh is set. Type 0 means days plus end.
                // Type 2 means no days but both dates. The reply arrives as action 5682.
                if (isCalculatingHolidays == 1 ) {
                    if (num > 0 && start_time.getText().length() > 0 && !isRefresh) {
                        setLoadingDiaLog(true);
                        String urlString = "/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=getdate&planDate=" + num + "&planBgnDate=" + start_time.getText().toString() + "&type=1"
                                + "&planEndDate=" + end_time.getText().toString() + "&projectId=" + projectId;
                        _Volley().volleyRequest_GET(urlString, 5682,EditContractActivity.this);
                    } else if (num > 0 && end_time.getText().length() > 0) {
                        setLoadingDiaLog(true);
                        String urlString = "/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=getdate&planDate=" + num + "&planBgnDate=" + start_time.getText().toString() + "&type=0"
                                + "&planEndDate=" + end_time.getText().toString() + "&projectId=" + projectId;
                        _Volley().volleyRequest_GET(urlString, 5682,EditContractActivity.this);
                    } else if (num == 0 && end_time.getText().length() > 0 && start_time.getText().length() > 0) {
                        setLoadingDiaLog(true);
                        String urlString = "/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=getdate&planDate=" + num + "&planBgnDate=" + start_time.getText().toString() + "&type=2"
                                + "&planEndDate=" + end_time.getText().toString() + "&projectId=" + projectId;
                        _Volley().volleyRequest_GET(urlString, 5682,EditContractActivity.this);
                    }
                }else {
                    try
                    {
                        // Local mode. With 10 days and a start date, the end becomes start + 10
                        // days. With 10 days and only an end date, the start comes from
                        // getFrontDateStr(end, 10). With 0 days and both dates, the day field gets
                        // dateDiff of the two.
                        if (num > 0 && start_time.getText().length() > 0 && !isRefresh) {
                            end_time.setText(EditContractActivity.getDateStr(start_time.getText().toString(), num));
                        } else if (num > 0 && end_time.getText().length() > 0) {
                            start_time.setText(CreatedWorkersActivity.getFrontDateStr(end_time.getText().toString(), num));
                        } else if (num == 0 && end_time.getText().length() > 0 && start_time.getText().length() > 0) {
                            EditText designPlanPrice = hashEditView.get(100001045)!=null ? hashEditView.get(100001045) : new EditText(EditContractActivity.this);
                            designPlanPrice.setText(DateTimeUtil.dateDiff(start_time.getText().toString(), end_time.getText().toString(),"yyyy-MM-dd")+"");
                        }
                    }
                    catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
