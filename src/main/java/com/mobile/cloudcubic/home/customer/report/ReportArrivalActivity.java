/*
 * Confirms that a reported customer has arrived at the store, with an arrival time and an
 * optionally assigned service agent and designer, and can also convert the customer to valid.
 * onCreate fills the form from intent extras, and for customer type 3 it reloads the report id and
 * the assigned names from the server (tag 357). submitValid posts the arrival edit (tag 732).
 * Plain confirmation then finishes the activity, while confirm-and-convert continues into a
 * workflow step: flow check (5682), optional flow list dialog (5475), the range-person check
 * (5717) and finally the youxiaov2 conversion (563). All responses come back through onSuccess and
 * are routed by their request tag, so the shared fields processId, isRangePerson and
 * mAwaitRangePerson link the steps.
 */
package com.mobile.cloudcubic.home.customer.report;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.entity.GroupEdition;
import com.mobile.cloudcubic.fragment.adapter.GroupEditionAdapter;
import com.mobile.cloudcubic.home.design.details.utils.SelectNodeReviewerManager;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.dialog.DateTimeDialog;

import io.rong.eventbus.EventBus;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 确认到店
 *
 */
public class ReportArrivalActivity extends  BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
    private int projectId;
    private int custTypeInt;//客户类型
    private int treasureId;//报备id
    private int isReach;//是否已到店
    private TextView mCheckTime;//到店时间
    /**
     * Records which picker was opened last (1 for service, 2 for designer), so onActivityResult
     * knows which id and name to overwrite; both pickers share request code 16.
     */
    private int checkSend;
    private TextView mServiceTx;//客服名字
    /**
     * Starts as "0" and is posted unchanged as serviceId when no agent is picked; mDesignId works
     * the same way.
     */
    private String mSeriveId="0";//客服的id
    private TextView mDesignTx;//设计师名字
    private String mDesignId="0";//设计师id
    private String reportService;//客服名字
    private String reportDesign;//设计师名字
    /**
     * Holds 0 for plain arrival confirmation and 1 for confirm-and-convert; it is read again in
     * the alert callback and in the 732 response, not only when the request is built.
     */
    private int isSubimt;//是否确认并转有效

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        // Missing int extras default to 0, so a missing custTypeInt hides the convert button, and
        // a missing isReach makes the submit send isReach=1.
        projectId=getIntent().getIntExtra("projectId",0) ;
        custTypeInt=getIntent().getIntExtra("custTypeInt",0);
        reportService=getIntent().getStringExtra("reportService");
        reportDesign=getIntent().getStringExtra("reportDesign");
        treasureId=getIntent().getIntExtra("treasureId",0);
        isReach=getIntent().getIntExtra("isReach",0);
        LinearLayout mCheckTimeLinear=findViewById(R.id.check_time_linear);
        mCheckTime=findViewById(R.id.check_time);
        LinearLayout mServiceLinear=findViewById(R.id.service_linear);
        mServiceTx=findViewById(R.id.service_tx);
        LinearLayout mDesignLinear=findViewById(R.id.design_linear);
        mDesignTx=findViewById(R.id.design_tx);
        TextView mServiceTitleTx=findViewById(R.id.custom_service_tx);
        mServiceTitleTx.setText(Utils.getCustomName(this,"custom_params_serviceStr"));
        TextView mDesignTitleTx=findViewById(R.id.custom_design_tx);
        mDesignTitleTx.setText(Utils.getCustomName(this,"custom_params_designStr"));
        mServiceTx.setText(reportService);
        mDesignTx.setText(reportDesign);
        mServiceTx.setHint("分配"+Utils.getCustomName(this,"custom_params_serviceStr"));
        mDesignTx.setHint("分配"+Utils.getCustomName(this,"custom_params_designStr"));
        TextView mConfirmTheStoreTx=findViewById(R.id.confirm_the_store_tx);
        TextView mConfirmValidTx=findViewById(R.id.confirm_valid_tx);
        mConfirmValidTx.setText("确认并转"+ SharePreferencesUtils.getBasePreferencesStr(this,"youxiaoClientShort"));
        mCheckTimeLinear.setOnClickListener(this);
        mServiceLinear.setOnClickListener(this);
        mDesignLinear.setOnClickListener(this);
        mConfirmTheStoreTx.setOnClickListener(this);
        mConfirmValidTx.setOnClickListener(this);
        // Prefills the arrival time with the current minute, e.g. "2024-05-01 09:30" in yyyy-MM-dd
        // HH:mm, so submitValid's empty-time check passes unless the text is cleared.
        try {
            Date date=new Date();
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            mCheckTime.setText(df.format(date));
        } catch (Exception e){
            e.printStackTrace();
        }
        // Only customer types 2 and 4 can confirm and convert to valid; for any other type,
        // including the 0 default, the button is hidden.
        if(custTypeInt==2||custTypeInt==4){
            mConfirmValidTx.setVisibility(View.VISIBLE);
        }else{
            mConfirmValidTx.setVisibility(View.GONE);
        }
        // Type 3 refetches the client detail because its report id and arrival flag may differ
        // from the extras; the reply is handled under tag 357.
        if(custTypeInt==3){
            mConfirmValidTx.setVisibility(View.GONE);
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?projectid="+projectId+
                    "&resingle=6&projectType="+custTypeInt,357,this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the personnel picker's request code 16 with result code 256 is accepted; a
        // cancelled or other result leaves both ids and names as they were.
        if(requestCode==16&&resultCode==256){
            if(checkSend==1){//客服
                mSeriveId=data.getStringExtra("addId");
                mServiceTx.setText(data.getStringExtra("addName"));
            }else if(checkSend==2){//设计师
                mDesignId=data.getStringExtra("addId");
                mDesignTx.setText(data.getStringExtra("addName"));
            }
        }
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected String setTitleString() {
        return "确认到店";
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_arrival_dialog);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.check_time_linear:
                // The chosen date-time string directly replaces the text that submitValid later
                // posts as reachDateTime.
                DateTimeDialog dateTimeDialog=new DateTimeDialog(this).setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                    @Override
                    public void getDateTime(String datetimeStr) {
                        mCheckTime.setText(datetimeStr);
                    }
                });
                dateTimeDialog.setMaxDate();
                dateTimeDialog.show();
                break;
            case R.id.service_linear:
                // The service agent and designer pickers open the same activity with identical
                // extras (num 1, the project id); only checkSend tells their results apart.
                checkSend=1;
                Intent serviceIntent=new Intent(this,XZPersonnelActivity.class);
                Bundle serviceBundle = new Bundle();
                serviceBundle.putInt("num", 1);
                serviceBundle.putInt("id", projectId);
                serviceIntent.putExtra("data", serviceBundle);
                startActivityForResult(serviceIntent, 16);
                break;
            case R.id.design_linear:
                checkSend=2;
                Intent designIntent=new Intent(this,XZPersonnelActivity.class);
                Bundle designBundle = new Bundle();
                designBundle.putInt("num", 1);
                designBundle.putInt("id", projectId);
                designIntent.putExtra("data", designBundle);
                startActivityForResult(designIntent, 16);
                break;
            case R.id.confirm_the_store_tx:
                // isSubimt is set before submitValid because the 732 response reads it to choose
                // between finishing and starting the workflow step.
                isSubimt=0;
                submitValid(0);
                break;
            case R.id.confirm_valid_tx:
                isSubimt=1;
                submitValid(1);
                break;
            case R.id.determine_btn://确定

                // isRangePerson comes from the latest 5717 reply, which onItemClick requests each
                // time a flow row is tapped, so it matches the last flow the user selected.
                if(isRangePerson==1){
                    submitFlowConversion();
                }else{
                    setLoadingDiaLog(true);
                    setLoadingContent("提交数据中");
                    // Without node reviewer selection, the conversion is sent straight away with
                    // the selected flow's processId; its reply is handled under tag 563.
                    _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?projectid="+projectId+"&action=youxiaov2&systemfieldupdate=1&flowId="+processId+"&systemfieldupdate=1",563,this);
                }

                // The flow dialog cannot be cancelled or closed by touching outside, so this
                // button is its only way to close.
                if(mProcessDialog!=null){
                    mProcessDialog.dismiss();
                }
                break;
        }
    }
    /**
     * The type argument is not read; the convert flag comes from isSubimt. When the activity was
     * opened with neither a service agent nor a designer and both fields are still empty, a
     * confirmation alert runs first; otherwise the edit is posted at once.
     */
    private void submitValid(final int type){
        if(TextUtils.isEmpty(mCheckTime.getText().toString())){
            ToastUtils.showShortCenterToast(this,"请选择到店时间");
            return;
        }
        // The outer check uses the names from the intent, or from the 357 reply for type 3. If
        // either name is present, the warning is skipped, even when nothing new was picked.
        if(TextUtils.isEmpty(reportService)&&TextUtils.isEmpty(reportDesign)){
            if(TextUtils.isEmpty(mServiceTx.getText().toString())&&TextUtils.isEmpty(mDesignTx.getText().toString())){
                AlertDialog alert = new AlertDialog(this);
                alert.builder().setTitle(getResources().getString(R.string.activity_name))
                        .setMsg("您还未设置客服或设计师，确认将造成无客服或设计跟单。您确认要进行此操作吗？")
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                setLoadingDiaLog(true);
                                HashMap<String, String> params = new HashMap<String, String>();
                                params.put("treasureId",""+treasureId);
                                // isReach is sent inverted: an existing value of 1 posts "0", and
                                // 0 posts "1". The same mapping is repeated in the direct path
                                // below.
                                if(isReach==1){
                                    params.put("isReach","0");
                                }else{
                                    params.put("isReach","1");
                                }
                                params.put("reachDateTime",mCheckTime.getText().toString());
                                params.put("serviceId",mSeriveId);
                                params.put("designerId",mDesignId);
                                // The convert flag is added only when isSubimt is 1; for plain
                                // confirmation the key is left out entirely.
                                if(isSubimt==1){
                                    params.put("isconfirmandtoyouxiao","1");
                                }
                                _Volley().volleyStringRequest_POST("/mobileHandle/client/myclienttreasure.ashx?action=edittreasure&projectId="+projectId, 732, params, ReportArrivalActivity.this);
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        }).show();
                return;
            }
        }
        setLoadingDiaLog(true);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("treasureId",""+treasureId);
        if(isReach==1){
            params.put("isReach","0");
        }else{
            params.put("isReach","1");
        }
        params.put("reachDateTime",mCheckTime.getText().toString());
        params.put("serviceId",mSeriveId);
        params.put("designerId",mDesignId);
        if(isSubimt==1){
            params.put("isconfirmandtoyouxiao","1");
        }
        _Volley().volleyStringRequest_POST("/mobileHandle/client/myclienttreasure.ashx?action=edittreasure&projectId="+projectId, 732, params, this);
    }
    @Override
    public void onSuccess(String result, int showTag) {
        setLoadingDiaLog(false);
        if(showTag==732){
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // On success, the event bus message and the refresh broadcast let other screens
                // reload before this one finishes or continues.
                EventBus.getDefault().post("ArrivalCustomerList");
                BRConstants.sendBroadcastActivity(this, new String[]{"com.cloudcubic.mobile.refresh"});
                ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
                // Plain confirmation ends here, while confirm-and-convert asks the server about
                // workflows (type 14), and the answer returns as 5682.
                if(isSubimt==0){
                    finish();
                }else{
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=14&projectid=" + projectId, 5682, this);
                }
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }else if(showTag == 563){
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status")==200) {
                BRConstants.sendBroadcastActivity(this, new String[]{"com.cloudcubic.mobile.refresh"});
                finish();
            }else{
                DialogBox.alertFins(this,jsonObject.getString("msg"));
            }
        }else if(showTag == 357){
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status")==200) {
                JSONObject objectData=jsonObject.getJSONObject("data");
                JSONObject objectReport=objectData.getJSONObject("report");
                // Report id and arrival flag are replaced only for type 3 and only when reportId
                // is non-zero, so a 0 reply keeps the intent values.
                if(custTypeInt==3&&objectReport.getIntValue("reportId")!=0){
                    treasureId=objectReport.getIntValue("reportId");
                    isReach=objectReport.getIntValue("isReach");
                }
                JSONObject objectRows=objectData.getJSONObject("rows");
                // Only the name fields change here, not the text views; submitValid reads these
                // fields to decide whether to warn about missing assignees.
                reportDesign=objectRows.getString("designername");
                reportService=objectRows.getString("serverName");
            }else{
                DialogBox.alertFins(this,jsonObject.getString("msg"));
            }
        }else if(showTag == 5682){
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status")==200) {
                setProcessData(result);
            }else {
                ToastUtils.showShortToast(this,jsonObject.getString("msg"));
            }
        }else if(showTag == 5475){
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status")==200) {
                setProcessList(result);
            }else {
                ToastUtils.showShortToast(this,jsonObject.getString("msg"));
            }
        }else if(showTag == 5717){
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status")==200) {
                JSONObject object = JSON.parseObject(jsonObject.getString("data"));
                SharePreferencesUtils.setBasePreferencesInteger(this,"rangePersonnodeId",object.getIntValue("rangePersonnodeId"));
                isRangePerson = object.getIntValue("isRangePerson");
                // When setProcessData chose to wait for this reply, the conversion is sent now,
                // and the flag is cleared first so that a later 5717 reply, such as one from
                // tapping a flow, does not submit again.
                if(mAwaitRangePerson){
                    mAwaitRangePerson = false;
                    submitFlowConversion();
                }
            }else{
                DialogBox.alert(this,jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int showTag) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this,error);
    }
    private int workFlowCount; //维护的流程数量
    private int isChonseFlow; //是否开启了选择流程
    private int processId; //流程编号
    private int isRangePerson; //负责人是否可以从节点中选择
    private boolean mAwaitRangePerson; //等待5717返回后再转有效
    /**
     * Reads the flow settings from the 5682 reply and always requests the range-person check for
     * the default workflowId. For example, workFlowCount 3 opens the flow list; count 1 with
     * isEnable 1 waits for 5717; count 0 with isEnable 0 converts immediately without a flowId.
     */
    private void setProcessData(String result){
        JSONObject jsSon = JSON.parseObject(Utils.jsonIsTrue(result).getString("data"));

        workFlowCount = jsSon.getIntValue("workFlowCount");
        isChonseFlow = jsSon.getIntValue("isEnable");
        processId = jsSon.getIntValue("workFlowId");
        // Reset before the 5717 request goes out, so a flag left over from an earlier attempt
        // cannot trigger a submit in the wrong branch.
        mAwaitRangePerson = false;

        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=israngeperson&projectId="+projectId+"&flowId="+processId+"&type=14",5717,this);

        // With flow selection enabled but no workflows set up, the server message is shown and no
        // conversion is sent; the 5717 request already sent still updates isRangePerson.
        if(workFlowCount==0 && isChonseFlow==1){//提示显示需要维护流程
            DialogBox.alert(this,jsSon.getString("msgStr"));
            return;
        }
        if(workFlowCount>1){//选择流程
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=flowlist&projectId="+projectId+"&type=14",5475,this);
        }else if(isChonseFlow==1){
            // The conversion is sent once the 5717 response above has arrived.
            mAwaitRangePerson = true;
            // Keeps the loading dialog up while waiting; the 5717 branch of onSuccess then calls
            // submitFlowConversion.
            setLoadingDiaLog(true);
        }else {
            setLoadingDiaLog(true);
            setLoadingContent("提交数据中");
            _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?projectid="+projectId+"&action=youxiaov2&systemfieldupdate=1",563, ReportArrivalActivity.this);
        }
    }

    /**
     * Sends the youxiaov2 conversion for the current processId. When nodes need reviewer
     * selection, the URL, an empty parameter map and tag 563 go to SelectNodeReviewerManager
     * together with the loading dialog, instead of being requested here.
     */
    private void submitFlowConversion(){
        if(isRangePerson==1){
            // The loading dialog is hidden before the reviewer selection view is handed the
            // dialog.
            setLoadingDiaLog(false);
            SelectNodeReviewerManager.getInstance().SelectNodeReviewerInit(ReportArrivalActivity.this,getLoadingDialog(),projectId,processId,26).getView("/mobileHandle/client/myclientdetail.ashx?projectid="+projectId+"&action=youxiaov2&flowId="+processId+"&systemfieldupdate=1",new HashMap<String , String >(),563);
        }else {
            setLoadingDiaLog(true);
            setLoadingContent("提交数据中");
            _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?projectid="+projectId+"&action=youxiaov2&flowId="+processId+"&systemfieldupdate=1",563, ReportArrivalActivity.this);
        }
    }

    /**
     * Builds a new flow-choice dialog each time the list is shown. The list height comes from
     * Utils.getUISize with factor 0.5, and the panel width is 85% of DynamicView.dynamicWidth. The
     * activity handles both the determine button and row taps.
     */
    private void mProcessBuilder(){
        View mView = LayoutInflater.from(ReportArrivalActivity.this).inflate(R.layout.home_design_details_progress_submitprocess_dialog, null);
        mProcessDiabg = (LinearLayout) mView.findViewById(R.id.lLayout_diabg);
        companyList = (ListView) mView.findViewById(R.id.company_list);
        mChoiseProcessBtn = (Button) mView.findViewById(R.id.determine_btn);
        android.widget.LinearLayout.LayoutParams para1 = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, Utils.getUISize(this, 0.5));
        companyList.setLayoutParams(para1);
        List<GroupEdition> list = editionlist;
        editionAdapter = new GroupEditionAdapter(ReportArrivalActivity.this, R.layout.home_groupedition_dialog_item, list);
        mProcessDialog = new Dialog(ReportArrivalActivity.this, R.style.AlertDialogStyle);
        mProcessDialog.setContentView(mView);
        mProcessDialog.setCancelable(false);
        mProcessDialog.setCanceledOnTouchOutside(false);
        mProcessDiabg.setLayoutParams(new FrameLayout.LayoutParams((int) (DynamicView.dynamicWidth(this)  * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));

        companyList.setAdapter(editionAdapter);

        mChoiseProcessBtn.setOnClickListener(this);
        companyList.setOnItemClickListener(this);
    }

    private LinearLayout mProcessDiabg;
    private Button mChoiseProcessBtn;
    private Dialog mProcessDialog;

    private ListView companyList;
    private GroupEditionAdapter editionAdapter;
    /**
     * Shared by the adapter and the click handlers; it is cleared and refilled with each 5475
     * reply, so row positions always index the latest list.
     */
    private List<GroupEdition> editionlist = new ArrayList<GroupEdition>();
    /**
     * Turns each entry of data.row into an unchecked GroupEdition holding the flow id, name and
     * isRangePerson. When the array is missing or empty, a toast is shown and no dialog is built.
     */
    private void setProcessList(String result){
        editionlist.clear();
        JSONObject jsSon = JSON.parseObject(Utils.jsonIsTrue(result).getString("data"));

        JSONArray jsArray = JSON.parseArray(jsSon.getString("row"));
        if (jsArray != null) {
            for (int i = 0; i < jsArray.size(); i++) {
                JSONObject jsOjson = JSON.parseObject(jsArray.get(i).toString());
                GroupEdition edition = new GroupEdition();
                edition.ischeck = false;
                edition.id = jsOjson.getIntValue("id");
                edition.isRangePerson = jsOjson.getIntValue("isRangePerson");
                edition.company= jsOjson.getString("name");
                editionlist.add(edition);
            }
        }
        if(editionlist.size() == 0){
            ToastUtils.showShortCenterToast(this,"暂无相关流程");
            return;
        }
        mProcessBuilder();
        editionAdapter.notifyDataSetChanged();
        mProcessDialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        processId = editionlist.get(position).id;
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=israngeperson&projectId="+projectId+"&flowId="+processId+"&type=14",5717,this);
        for(int i=0; i<editionlist.size(); i++){
            GroupEdition edition = editionlist.get(i);
            edition.ischeck = false;
            editionlist.set(i,edition);
        }
        GroupEdition edition = editionlist.get(position);
        edition.ischeck = true;
        editionlist.set(position,edition);
        editionAdapter.notifyDataSetChanged();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the stored range-person node id so a later screen does not pick up this
        // activity's value.
        SharePreferencesUtils.setBasePreferencesInteger(this,"rangePersonnodeId",0);
    }
}
