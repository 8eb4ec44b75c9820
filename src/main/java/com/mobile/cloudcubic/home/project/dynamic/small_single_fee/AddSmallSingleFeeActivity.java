/*
 * Collects a small-fee record (category, amount, remark, up to nine images) for a project order,
 * saves it to the server and can then submit it into an approval flow. On start it loads the flow
 * settings (id 357) and the category list (id 732); when the settings return an existing fee id,
 * it also loads that fee's detail (id 355) into the form. Saving is a chain of request ids, all
 * answered in onSuccess: image upload 20840, then the savebill POST 20872, then, if the flow
 * button started it, submitflowbill 291. That last request may answer 801, which asks for reviewer
 * selection and runs submit again. The sumbittype flag lets only one save chain run, and is set
 * back when the save or submit answers or any request fails.
 */
package com.mobile.cloudcubic.home.project.dynamic.small_single_fee;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.design.details.utils.SelectNodeReviewerManager;
import com.mobile.cloudcubic.home.entity.AllTitleBar;
import com.mobile.cloudcubic.home.project.change.CheckProcessActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新增小单费
 */

public class AddSmallSingleFeeActivity extends BaseActivity implements View.OnClickListener{
    private Context context = this;
    private Button complement_added_process;                //编写审批流程
    private Button complementBt;                            //保存
    private EditText remarkTv, inputChangeMoney;            //备注信息、小单费金额
    private TextView mChangeReceivables;                    //小单费类别
    private boolean sumbittype = true;                      //防止重复提交
    private ImageSelectView mSelectView;                    //添加图片容器

    private RelativeLayout checkProcessRela;
    private TextView checkProcess;

    private int projectId;                         //工程id
    private int myWorkFlowId;                              //个人工作流id
    private int isChonseFlow;                              //是否启用流程,1:启用 0:禁用
    private int workFlowCount;                             //自定义流程数量
    /**
     * Message from the flow settings response, shown when flows are enabled but none are defined.
     */
    private String msgStr;
    private int goodsid;                           //订单id
    private int billFeeId;                         //小单费id（点进来的）
    private int submitBillFeeId;                   //保存时的id
    /**
     * -1 means no category picked yet; onClick refuses to save while it stays -1.
     */
    private int typeId = -1;                       //类别id
    /**
     * 0 means no flow chosen; with flows enabled, onClick blocks saving until this is set.
     */
    private int processId;                         //流程id
    /**
     * Compared with processId in submit to tell whether the user switched to another flow than the
     * one the loaded fee had.
     */
    private int processOldId;                      //当时进去时的流程id
    private int isRangePerson;                             //是否指定审批人
    private int isOldRangePerson;                          //当时进去时是否指定审批人
    /**
     * Read when the 20872 save response arrives to decide whether to go on to submit.
     */
    private int saveApproval;                              //保存0、编写流程1

    /**
     * Row highlighted when the category dialog opens; updated only by a pick in that dialog.
     */
    private int mCheckPeriodIndex;
    private List<AllTitleBar> mFixedCollectionPeriod = new ArrayList<>(); //类别弹框数据列表
    /**
     * Rebuilt each time the picker opens, then put in front of the picker's new results.
     */
    private ArrayList<String> gallPics = new ArrayList<>();//已有的网络图片
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        init();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_orderactivity_smallsinglefee_activity);
    }

    private void init() {
        complement_added_process = (Button) findViewById(R.id.complement_added_process);
        complementBt = (Button) findViewById(R.id.complement_added_follow_up);
        remarkTv = (EditText) findViewById(R.id.remark_added_follow_up);
        inputChangeMoney = (EditText) findViewById(R.id.input_changeMoney);
        mChangeReceivables = (TextView) findViewById(R.id.input_changereceivables);
        mChangeReceivables.setOnClickListener(this);           //选择小单费类别
        checkProcessRela = (RelativeLayout) findViewById(R.id.check_process_rela);
        checkProcess = (TextView) findViewById(R.id.check_process);
        mSelectView = findViewById(R.id.imgage_select_view);   //添加图片模块
        // The image grid holds nine cells, matching the nine-image cap passed to the picker.
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // Starts empty so images kept aside from an earlier picker visit are not doubled.
                gallPics.clear();
                ArrayList<String> initSelects = new ArrayList<>();
                int gallNum = 0;
                for (int j = 0;j < mSelectView.getResults().size();j++){
                    // Results with the server domain are already uploaded; they stay in gallPics
                    // and use up slots, while local paths go back to the picker as its
                    // preselection.
                    if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(j))) {
                        initSelects.add(mSelectView.getResults().get(j));
                    }else{
                        gallNum++;
                        gallPics.add(mSelectView.getResults().get(j));
                    }
                }

                Intent intent = new Intent(AddSmallSingleFeeActivity.this, ImagesSelectorActivity.class);
                // With 3 uploaded images shown, the picker may return at most 9 - 3 = 6 more.
                intent.putExtra("selector_max_image_number", 9 - gallNum);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", initSelects);
                // 732 is also the volley id of the category list, but activity results and volley
                // callbacks arrive in different methods, so they don't clash.
                startActivityForResult(intent, 732);
            }
        });
        mSelectView.clearStyle(R.color.white);
        projectId = getIntent().getIntExtra("projectId",0);
        goodsid = getIntent().getIntExtra("goodsid",0);
        complementBt.setOnClickListener(this);
        complement_added_process.setOnClickListener(this);
        checkProcessRela.setOnClickListener(this);
        // Flow settings, answered as id 357; billType comes from the launching intent, 0 if
        // absent.
        _Volley().volleyRequest_GET("/newmobilehandle/newGoodsOrder.ashx?action=checkischonseflow&projectId="+
                projectId+"&goodsid="+goodsid+"&billType="+getIntent().getIntExtra("billType",0),357,this);
        _Volley().volleyRequest_GET("/newmobilehandle/newGoodsOrder.ashx?action=billtypelist&projectId="+projectId,732,this);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onClick(View v) {
        // Reset first so a plain save always runs with 0; only the flow button raises it.
        saveApproval = 0;
        switch (v.getId()){
            // No break: this case falls through into the save case with saveApproval set to 1.
            case R.id.complement_added_process:
                saveApproval = 1;
            case R.id.complement_added_follow_up:
                // Checks run in order and only the first failing rule shows a toast.
                if (typeId == -1){
                    ToastUtils.showShortToast(context,"请选择小单费类别");
                }else if(TextUtils.isEmpty(inputChangeMoney.getText().toString().trim())){
                    ToastUtils.showShortToast(context,"请输入小单费金额");
                }else if(isChonseFlow == 1 && workFlowCount == 0){
                    //没有自定义流程
                    ToastUtils.showShortCenterToast(AddSmallSingleFeeActivity.this,msgStr);
                }else if(isChonseFlow == 1 && processId == 0){
                    //没有选择流程
                    ToastUtils.showShortToast(AddSmallSingleFeeActivity.this,"请选择一项审批流程");
                }else{
                    // A second tap while a chain is running is ignored until sumbittype is set
                    // back.
                    if (sumbittype){
                        sumbittype = false;
                        setLoadingDiaLog(true);
                        if (mSelectView.getResults().size() > 0) setLoadingContent("上传图片中");
                        // The save POST is only sent from this upload's 20840 response, so the
                        // upload runs even with no images; only the loading text depends on there
                        // being images.
                        _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
                    }
                }
                break;
            case R.id.input_changereceivables:
                // Names are built in list order so the dialog's index i maps to
                // mFixedCollectionPeriod.get(i); the list is empty until the 732 response has
                // arrived.
                String[] strings = new String[mFixedCollectionPeriod.size()];
                for (int h = 0; h < mFixedCollectionPeriod.size(); h++) strings[h] = mFixedCollectionPeriod.get(h).name;
                showSingleChoiceDialog(strings);
                break;
            case R.id.check_process_rela: // 选择审批流程
                Intent intent = new Intent(this, CheckProcessActivity.class);
                intent.putExtra("type", 22);
                intent.putExtra("projectId",projectId);
                startActivityForResult(intent,291);
                break;
        }
    }

    private void showSingleChoiceDialog(final String[] single_list) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Dialog);
        builder.setTitle("选择类别");
        builder.setSingleChoiceItems(single_list, mCheckPeriodIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                mCheckPeriodIndex = i;
                // The category id comes from the list item, not from the label's position text.
                typeId = mFixedCollectionPeriod.get(i).id;
                mChangeReceivables.setText(single_list[i]);
                dialogInterface.dismiss();
            }
        });
        // This button, labelled cancel, only closes the dialog and leaves typeId as it was.
        builder.setPositiveButton("取 消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    @Override
    public void onSuccess(String result, int _Volley_id) {
        // Every response hides the loading dialog first; branches that continue the chain show it
        // again.
        setLoadingDiaLog(false);
        if (_Volley_id == 20840){
            uploadData(result);
        }else if (_Volley_id == 357){
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200){
                object = JSON.parseObject(object.getString("data"));
                // A value above 0 marks an existing fee, whose detail is then fetched as id 355.
                billFeeId = object.getIntValue("billFeeId");
                workFlowCount = object.getIntValue("workFlowCount");
                msgStr = object.getString("msgStr");
                //是否启用流程0禁用、1启用
                isChonseFlow = object.getIntValue("isEnable");
                // Both the flow picker row and the write-flow button follow the enable flag.
                if (isChonseFlow == 1){
                    checkProcessRela.setVisibility(View.VISIBLE);
                    complement_added_process.setVisibility(View.VISIBLE);
                }else{
                    checkProcessRela.setVisibility(View.GONE);
                    complement_added_process.setVisibility(View.GONE);
                }
                // The server's default flow is preselected, so processId may already be non-zero
                // before any pick.
                processId = object.getIntValue("workFlowId");
                checkProcess.setText(object.getString("workFlowName"));
                if (billFeeId > 0){
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/newmobilehandle/newGoodsOrder.ashx?action=billdetail&id=" +
                            billFeeId+"&projectId="+projectId,355,this);
                }
            }else if (object.getIntValue("status") == 500){
                DialogBox.alert(this,object.getString("msg"));
            }
        }else if (_Volley_id == 732){
            //查询小单费分类
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                JSONObject jsonObject = JSON.parseObject(object.getString("data"));
                JSONArray array = JSON.parseArray(jsonObject.getString("rows"));
                // Cleared before rebuilding so dialog indexes always match the latest list.
                mFixedCollectionPeriod.clear();
                if (array != null) {
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject model = array.getJSONObject(i);
                        AllTitleBar bar = new AllTitleBar();
                        bar.id = model.getIntValue("id");
                        bar.name = model.getString("name");
                        mFixedCollectionPeriod.add(bar);
                    }
                }
            } else if (object.getIntValue("status") == 500) {
                DialogBox.alert(this, object.getString("msg"));
            }
        }else if (_Volley_id == 355){
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                object = JSON.parseObject(object.getString("data"));
                // Loading the stored category also clears the typeId == -1 check in onClick.
                typeId = object.getIntValue("type");
                mChangeReceivables.setText(object.getString("typeStr"));
                inputChangeMoney.setText(object.getString("money"));
                processId = object.getIntValue("workFlow");
                // Remembers the loaded flow so submit can choose between the old and new
                // range-person flags.
                processOldId = object.getIntValue("workFlow");
                myWorkFlowId = object.getIntValue("myWorkFlow");
                checkProcess.setText(object.getString("workFlowStr"));
                remarkTv.setText(object.getString("remark"));
                // For an existing bill the flow controls show when it has a flow or flows are
                // enabled, overriding what the flow settings response chose.
                if (processId > 0 || isChonseFlow == 1){
                    checkProcessRela.setVisibility(View.VISIBLE);
                    complement_added_process.setVisibility(View.VISIBLE);
                }else{
                    checkProcessRela.setVisibility(View.GONE);
                    complement_added_process.setVisibility(View.GONE);
                }
                // Stored paths are turned into image URLs, added to gallPics and shown in the
                // image view.
                JSONArray array = JSON.parseArray(object.getString("imageRows"));
                if(array != null){
                    for(int i = 0; i < array.size(); i++){
                        JSONObject object2 = JSON.parseObject(array.get(i).toString());
                        if(object2 != null){
                            gallPics.add(Utils.getImageFileUrl(object2.getString("path")));
                        }
                    }
                    mSelectView.setResults(gallPics);
                }
            }else{
                DialogBox.alert(this, object.getString("msg"));
            }
        }else if (_Volley_id == 291){
            JSONObject object = Utils.jsonIsTrue(result);
            // The submit answered, so a new save may start whatever the status.
            sumbittype = true;
            if (object.getIntValue("status") == 200) {
                ToastUtils.showShortCenterToast(context, object.getString("msg"));
                EventBus.getDefault().post(true);
                DialogBox.alertFins(context,object.getString("msg"),true);
            }else if (object.getIntValue("status") == 801) {
                // On 801 both flags take the same value, so when it is 1, the next submit takes
                // the reviewer branch whichever flow comparison applies.
                isRangePerson = object.getIntValue("isRangePerson");
                isOldRangePerson = object.getIntValue("isRangePerson");
                // The node id is kept in preferences for the reviewer step; onDestroy sets it back
                // to 0.
                SharePreferencesUtils.setBasePreferencesInteger(this, "rangePersonnodeId",object.getIntValue("rangePersonnodeId"));
                submit();
                // Set back to 0 right after the retry, so a later submit does not force reviewer
                // selection again.
                isRangePerson = 0;
                isOldRangePerson = 0;
            }else {
                DialogBox.alert(this, object.getString("msg"));
            }
        }else{
            // Any other id lands here; only 20872, the savebill response, is acted on, but every
            // id releases sumbittype.
            JSONObject object = Utils.jsonIsTrue(result);
            sumbittype = true;
            if (object.getIntValue("status") == 200) {
                if (_Volley_id == 20872){
                    // The raw result is parsed again to read the new record's id and message.
                    JSONObject object2 = JSON.parseObject(result);
                    JSONObject object3 = JSON.parseObject(object2.getString("data"));
                    // submit sends this id as the fee to put into the flow.
                    submitBillFeeId = object3.getIntValue("id");
                    if (saveApproval == 1){
                        //编写审批流程
                        submit();
                    }else{
                        //保存（不发起流程，或者没有自定义流程）
                        ToastUtils.showShortCenterToast(context, object2.getString("msg"));
                        EventBus.getDefault().post(true);
                        DialogBox.alertFins(context,object2.getString("msg"),true);
                    }
                }
            }else {
                DialogBox.alert(context, object.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int _Volley_id) {
        // A failed upload, save or submit sets the guard back so the user can try again.
        sumbittype = true;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 293 is the result code checked for a picked flow from the flow chooser.
        if (requestCode == 291 && resultCode == 293){
            processId = data.getIntExtra("processId",0);
            checkProcess.setText(data.getStringExtra("name"));
        }else if (requestCode == 732 && data != null) {
            ArrayList<String> images = data.getStringArrayListExtra("selector_results");
            ArrayList<String> initFiles = new ArrayList<>();
            // Uploaded images come first, then the new picks: 2 kept plus 3 picked gives 5
            // results.
            for (int i = 0; i < gallPics.size(); i++) {
                initFiles.add(gallPics.get(i));
            }
            for (int j = 0; j < images.size(); j++) {
                initFiles.add(images.get(j));
            }
            mSelectView.setResults(initFiles);
        }
    }

    //上传小单费
    private void uploadData(String photoList) {
        setLoadingDiaLog(true);
        setLoadingContent("数据提交中");
        String remark = remarkTv.getText().toString().trim();
        Map<String, String> params = new HashMap<>();
        //流程审批使用
        params.put("isEnableFlow", ""+isChonseFlow);
        params.put("remark", remark);
        params.put("money", inputChangeMoney.getText().toString());
        params.put("type", ""+typeId);
        String imgStr = "";
        // Only images already on the server are added here, with the host removed, joined by
        // commas; two such images give "p1,p2".
        for (int i = 0; i < mSelectView.getResults().size(); i ++){
            if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))){
                if (imgStr.equals("")) imgStr += mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                else imgStr += "," + mSelectView.getResults().get(i).replace(Utils.getHost(), "");
            }
        }
        // The upload result is appended after those paths: "p1,p2" plus "p3" gives "p1,p2,p3";
        // with no kept images it is used alone.
        if (photoList.equals("")) params.put("imagePath", imgStr);
        else params.put("imagePath", imgStr.equals("") ? photoList : imgStr + "," + photoList);
        // flowId carries processId, 0 when no flow was picked; the answer comes back as id 20872.
        _Volley().volleyStringRequest_POST("/newmobilehandle/newGoodsOrder.ashx?action=savebill&projectId="+
                projectId+"&goodsid="+goodsid+ "&flowId="+ processId+
                "&billType="+getIntent().getIntExtra("billType",0),20872,params,this);
    }
    @Override
    protected String setTitleString() {
        return "新增小单费";
    }

    //审批提交
    private void submit(){
        boolean isFZRR ;
        // If the flow is still the one loaded with the fee, the old range-person flag decides;
        // otherwise the current one does.
        if(processId == processOldId){
            isFZRR = isOldRangePerson == 1;
        }else{
            isFZRR = isRangePerson == 1;
        }
        // Reviewer branch: loading is hidden and the guard set back, and the submitflowbill URL
        // with id 291 goes to the reviewer manager instead of being requested here.
        if(isFZRR){
            setLoadingDiaLog(false);
            sumbittype =true;
            SelectNodeReviewerManager.getInstance().SelectNodeReviewerInit(this,getLoadingDialog(),projectId,processId,myWorkFlowId,22).getView("/newmobilehandle/newGoodsOrder.ashx?action=submitflowbill&id="+
                    submitBillFeeId+"&projectId="+projectId +"&flowId="+processId,new HashMap<String,String>(),291);

        }else{
            // Direct branch: the submit is sent here and answered in onSuccess as id 291.
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/newmobilehandle/newGoodsOrder.ashx?action=submitflowbill&id="+
                    submitBillFeeId+"&projectId="+projectId +"&flowId="+processId,291,this);

        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the node id that an 801 response stored for this screen.
        SharePreferencesUtils.setBasePreferencesInteger(this, "rangePersonnodeId",0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a touch-down can close the keyboard; other actions skip the focus check.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {//ACTION_DOWN
            View v = getCurrentFocus();
            if (shouldHideInput(v, ev)) {
                //通过InputMethodManager隐藏软件盘，达到点击空白处关闭软件盘的需求
                InputMethodManager inputMethodManager =
                        (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
                }
            }
            // The touch still goes through normal dispatch after the keyboard is hidden.
            return super.dispatchTouchEvent(ev);
        } else {
            // Non-down events go to the window first and fall back to onTouchEvent if nothing
            // takes them.
            if (getWindow().superDispatchTouchEvent(ev)) {
                return true;
            }
        }

        return onTouchEvent(ev);
    }
    private boolean shouldHideInput(View v, MotionEvent ev) {
        // Only a focused EditText can cause hiding; any other view or no focus returns false.
        if (v != null && (v instanceof EditText)) {

            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The bounds are strict: a field at left 40 with width 200 has right 240, so a touch
            // at x = 240 counts as outside and hides the keyboard.
            return !(ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom);
        }
        return false;
    }
}
