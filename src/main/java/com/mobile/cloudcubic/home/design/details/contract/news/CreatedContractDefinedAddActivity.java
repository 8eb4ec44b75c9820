/*
 * Builds and submits a contract-entry form whose fields come from the server. getData fetches the
 * form definition, and Bind splits it into system rows (mInfoList) and custom rows (mOtherList),
 * which two ContractDefinedAddAdapter lists display and report clicks back on. Pickers, other
 * screens and EventBus events write chosen values into the row recorded in position. A local
 * "ContractReceiver" broadcast keeps workday, duration, start and end dates consistent. It does
 * this by index arithmetic over adjacent rows. Submitting copies typed text into the models,
 * checks required fields and attachments, optionally uploads images, then posts both lists as
 * JSON.
 */
package com.mobile.cloudcubic.home.design.details.contract.news;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.UploadPicsActivity;
import com.mobile.cloudcubic.home.UploadPicsUtils;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CalendrCustomChildBean;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.home.customer.addcustom.entity.CustomAttrs;
import com.mobile.cloudcubic.home.design.details.adapter.ContractDefinedAddAdapter;
import com.mobile.cloudcubic.home.design.details.contract.ChoiseBusinessActivity;
import com.mobile.cloudcubic.home.design.details.contract.CreatedReceivablesPlanActivity;
import com.mobile.cloudcubic.home.design.details.utils.ContractCustomerData;
import com.mobile.cloudcubic.mine.AboutUsActivity;
import com.mobile.cloudcubic.mine.panorama.ImageSelectView720Panorama;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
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
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * @类说明  合同动态属性添加界面
 */
public class CreatedContractDefinedAddActivity extends BaseActivity implements View.OnClickListener, ContractDefinedAddAdapter.AddCustomerItemClickListener {

    /**
     * System fields from "systemList", in server order. The date logic relies on that order: a
     * workday row, then the duration, start and end rows directly after it, because it reaches
     * them as position+1..+3 or index-2..index.
     */
    private List<CustomAttrs> mInfoList=new ArrayList<>();//客户基本信息
    /**
     * Custom fields from "customList". submitBase serializes them separately as customEntityStr
     * rather than into the keyed json object.
     */
    private List<CustomAttrs> mOtherList=new ArrayList<>();//其他信息
    private Button mCustomerAddBtn;//客户添加
    /**
     * Their view ids tell the shared click callbacks which list a click or input event belongs to.
     */
    private RecyclerViewRelease mCustomerInfo,mOtherRecycler;
    /**
     * Both adapters report to this activity as their item listener, so every callback must branch
     * on the recycler it receives.
     */
    private ContractDefinedAddAdapter mInfoAdapter,mOtherAdapter;
    private TextView mSaveAddCustomerTx;
    /**
     * Registered in onCreate and unregistered in onDestroy. It recalculates linked date and
     * duration rows after the workday choice or a date changes.
     */
    private ContractBroadcastReceiver receiver;

    /**
     * position is the last row clicked in either list, and later results write to that row.
     * isAddType is 0 for plain save and 1 for save then open the receivables plan. index is the
     * end-date row computed by the receiver and reused when the 5682 response arrives.
     * checkPeopleIndex (0 or 3) picks the list for a person-picker result. isCalculatingHolidays
     * is 1 when the workday option with index 1 is chosen.
     */
    private int position,isAddType,isHidePayPlanBtn,typeId,index,projectId,checkPeopleIndex,isCalculatingHolidays;
    /**
     * Attachment flags from the form data. isfile and isfileCheckEdit together control whether the
     * picker is shown, and isfileCheckNull==1 makes at least one attachment mandatory on submit.
     */
    private int isfile,isfileCheckNull,isfileCheckEdit;
    /**
     * Holds the selected attachment paths; getResults feeds the upload, the required check and the
     * offline-upload decision.
     */
    private ImageSelectView720Panorama mSelectView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Registration lets onEventMainThread receive CopyPeople and "Refresh" events. onDestroy
        // undoes it.
        EventBus.getDefault().register(this);
        // Missing extras default to 0 and are sent as-is in every request URL.
        projectId=getIntent().getIntExtra("projectId",0);
        typeId=getIntent().getIntExtra("type",0);
        isHidePayPlanBtn=getIntent().getIntExtra("isHidePayPlanBtn",0);
        if(!TextUtils.isEmpty(getIntent().getStringExtra("title"))){
            setTitleContent(getIntent().getStringExtra("title"));
        }
        // Both choseSingleData and showDataTimeDialog broadcast this same action string, so it
        // must match exactly.
        IntentFilter filter = new IntentFilter("ContractReceiver");
        receiver = new ContractBroadcastReceiver();
        this.registerReceiver(receiver, filter);
        mSaveAddCustomerTx= (TextView) findViewById(R.id.save_add_customer_tx);
        mSaveAddCustomerTx.setVisibility(View.VISIBLE);
        mSaveAddCustomerTx.setOnClickListener(this);
        // The save-and-plan action is hidden when the caller asks for it or for contract type 10,
        // which leaves only the plain add button.
        if(isHidePayPlanBtn==1||typeId==10){
            mSaveAddCustomerTx.setVisibility(View.GONE);
        }
        mCustomerAddBtn= (Button) findViewById(R.id.customer_add_btn);
        mCustomerAddBtn.setOnClickListener(this);
        //客户基本信息
        mCustomerInfo= (RecyclerViewRelease) findViewById(R.id.customer_info_recycler);
        mCustomerInfo.setLinearLayoutManager(this,1);
        mCustomerInfo.setNestedScrollingEnabled(false);
        //其他信息信息
        mOtherRecycler= (RecyclerViewRelease) findViewById(R.id.other_details_recycler);
        mOtherRecycler.setLinearLayoutManager(this,1);
        mOtherRecycler.setNestedScrollingEnabled(false);

        // Adapters must exist before getData, because Bind calls notifyDataSetChanged on both of
        // them.
        initSwap();
        mSelectView = (ImageSelectView720Panorama) findViewById(R.id.imgage_select_view);
        // The grid size matches the selector's maximum count passed below, so the grid can show
        // every image the selector allows.
        mSelectView.setGridNum(Config.fileMaxSize);
        mSelectView.clearStyle(R.color.white);
        mSelectView.setPanoramaStr("");
        // The camera button opens the multi-image selector under request code 732 and passes the
        // current selection so it starts pre-checked; onActivityResult replaces the selection with
        // the returned list.
        mSelectView.setOnCamerClick(new ImageSelectView720Panorama.onCamre() {
            @Override
            public void click() {
                Intent imgIntent = new Intent(CreatedContractDefinedAddActivity.this, ImagesSelectorActivity.class);
                // max number of images to be selected
                imgIntent.putExtra(ImagesSelectorActivity.SELECTOR_MAX_IMAGE_NUMBER, Config.fileMaxSize);
                // min size of image which will be shown; to filter tiny images (mainly icons)
                imgIntent.putExtra(ImagesSelectorActivity.SELECTOR_MIN_IMAGE_SIZE, 100000);
                // show camera or not
                imgIntent.putExtra(ImagesSelectorActivity.SELECTOR_SHOW_CAMERA, true);
                // pass current selected images as the initial value
                imgIntent.putStringArrayListExtra(ImagesSelectorActivity.SELECTOR_INITIAL_SELECTED_LIST, mSelectView.getResults());
                // start the selector
                startActivityForResult(imgIntent, 732);
            }

            @Override
            public void clickPanorama() {
            }
        });
        // Loading starts only after receivers, EventBus and adapters are ready, so an early
        // response can be applied safely.
        getData();
    }

    /**
     * Fetches the form definition under request code 355. It is also called on a "Refresh" event,
     * and since Bind clears both lists, any values already entered are replaced by server values.
     */
    private void getData(){
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/ContractManagementNew.ashx?action=getsystemform&v=1&projectId="+projectId+"&type="+typeId,355,this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_design_details_contract_createdcontractdefinedadd_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    /**
     * Both buttons run the same submit path. isAddType is set first because onSuccess reads it
     * once the add request succeeds to decide what happens next.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.customer_add_btn:
                isAddType=0;
                mHander.sendEmptyMessage(294);
                break;
            case R.id.save_add_customer_tx:
                isAddType=1;
                mHander.sendEmptyMessage(294);
                break;
        }
    }

    @Override
    protected String setTitleString() {
        return "合同录入";
    }

    /**
     * Submission guard: _submit only sends while it is true and sets it false, and every onSuccess
     * or onFailure sets it back to true, so a second tap during a pending request sends nothing.
     */
    private Boolean sumbittype=true;
    /**
     * Every message runs _submit regardless of its what value. Posting through the handler defers
     * the submit until the current click has finished dispatching.
     */
    private Handler mHander=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            _submit();
        }
    };

    @Override
    public void onSuccess(String result, int cade) {
        // Reset for every response code, not only the submit responses.
        sumbittype=true;
        setLoadingDiaLog(false);
        // Form definition response: a 200 status fills the lists, and any other status shows the
        // server message through DialogBox.alertFins.
        if(cade==355){
            JSONObject object=Utils.jsonIsTrue(result);
            if(object.getIntValue("status")==200){
                Bind(result);
            }else{
                DialogBox.alertFins(this,object.getString("msg"));
            }
        }else if(cade==20872){
            JSONObject object=Utils.jsonIsTrue(result);
            if(object.getIntValue("status")==200){
                BRConstants.sendBroadcastActivity(this,new String[]{"design_contract"},true);
                EventBus.getDefault().post("ContractManagement");
                int type= UploadPicsUtils.setImageTerm(this,mSelectView.getResults(),object.getString("addUrl"),object.getString("projectName"),getTitleContent());
                // A return of 2 from setImageTerm makes the plain-save path offer the offline
                // upload screen. The save-and-plan path instead opens the receivables plan for the
                // new contract id, carrying type and totalAmount.
                if(isAddType==0){
                    if(type==2) DialogBox.alertCloseIntent(this, object.getString("msg")+"，是否需要跳转到离线上传界面立即上传图片", new Intent(this, UploadPicsActivity.class));
                    else DialogBox.alertFins(this,object.getString("msg"));
                }else{
                    Intent intent=new Intent(this,CreatedReceivablesPlanActivity.class);
                    intent.putExtra("projectId",projectId);
                    intent.putExtra("id",object.getIntValue("id"));
                    intent.putExtra("type",typeId);
                    intent.putExtra("totalAmount",object.getString("totalAmount"));
                    DialogBox.alertIntent(this, object.getString("msg"),intent);
                }
            }else if(object.getIntValue("status")==400){
                DialogBox.alert(this,object.getString("msg"));
                JSONObject object1=JSON.parseObject(object.getString("data"));
                try{
                    for(int i=0;i<mInfoList.size();i++){
                        if(mInfoList.get(i).keyId==1){
                            CustomAttrs attrs=mInfoList.get(i);
                            attrs.inputStr=object1.getString("newcode");
                            mInfoList.set(i,attrs);
                            mInfoAdapter.notifyItemChanged(i);
                            break;
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else{
                ToastUtils.showShortCenterToast(this,object.getString("msg"));
            }
        }else if(cade==20840){
            submitBase(result);
        }else if(cade==357){
            JSONObject object=Utils.jsonIsTrue(result);
            if(object.getIntValue("status")!=200){
                ToastUtils.showShortToast(this,object.getString("msg"));
            }
        }else if(cade==5682){
            setLoadingDiaLog(false);
            JSONObject object=Utils.jsonIsTrue(result);
            if(object.getIntValue("status")==200){
                JSONObject object1=JSON.parseObject(object.getString("data"));

                CustomAttrs attrs=mInfoList.get(index-2);
                attrs.inputStr=object1.getString("planDateRtn");
                mInfoList.set(index-2,attrs);
                mInfoAdapter.notifyItemChanged(index-2);

                CustomAttrs attrs1=mInfoList.get(index-1);
                attrs1.inputStr=object1.getString("planBgnDateRtn");
                mInfoList.set(index-1,attrs1);
                mInfoAdapter.notifyItemChanged(index-1);

                CustomAttrs attrs2=mInfoList.get(index);
                attrs2.inputStr=object1.getString("planEndDateRtn");
                mInfoList.set(index,attrs2);
                mInfoAdapter.notifyItemChanged(index);

            }else{
                DialogBox.alert(this,object.getString("msg"));
            }
        }
    }

    /**
     * On any failure the guard and loading dialog are reset. Only a failed form load closes the
     * screen, since there would be nothing to fill in.
     */
    @Override
    public void onFailure(Object result, int cade) {
        sumbittype=true;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this,result);
        if(cade==355){
            finish();
        }
    }

    /**
     * Parses data.systemList into mInfoList and data.customList into mOtherList, each with its
     * option rows in childList, then reads the attachment flags. keyName becomes the JSON key on
     * submit. The server status both hides a row (ishide) and, through getType, decides whether a
     * text row is editable.
     */
    public void  Bind(String str){
        JSONObject object=JSON.parseObject(str);
        JSONObject object1=JSON.parseObject(object.getString("data"));
        mInfoList.clear();
        mOtherList.clear();
        JSONArray array=JSON.parseArray(object1.getString("systemList"));
        if(array!=null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject object2 = JSON.parseObject(array.get(i).toString());
                if (object2 != null) {
                    CustomAttrs attrs = new CustomAttrs();
                    attrs.id = object2.getIntValue("ID");
                    attrs.keyId = object2.getIntValue("keyId");
                    attrs.isEditSource = 1;
                    attrs.name = object2.getString("title");
                    attrs.keyName = object2.getString("keyName");
                    attrs.inputHint = object2.getString("placeholder");
                    attrs.custType = object2.getIntValue("type");
                    attrs.type = object2.getIntValue("type");
                    // isinput becomes 1 only for text types with a nonzero status; _submit and
                    // onInputContent read EditTexts only from those rows.
                    attrs.isinput=getType(object2.getIntValue("type"),object2.getIntValue("status"));
                    attrs.auIcon =getDefineTypeIcon(attrs.type,attrs.keyId);
                    attrs.auStr ="";
                    attrs.inputStr =object2.getString("value");
                    // A missing valueid becomes an empty string.
                    attrs.choiseIdStr = Utils.setEmpty(object2.getString("valueid"));
                    // Normalizes a missing value to "", so the later length() checks in the
                    // receiver do not meet null for system rows.
                    if(TextUtils.isEmpty(attrs.inputStr)){
                        attrs.inputStr ="";
                    }
                    attrs.isRequired=object2.getIntValue("checkNull");
                    attrs.ishide=object2.getIntValue("status");
                    attrs.number=object2.getIntValue("number");
                    attrs.category=object2.getIntValue("category");
                    attrs.childList=new ArrayList<>();
                    // System option rows use the key "chilrows" and carry no code or label data,
                    // unlike custom rows below.
                    JSONArray array1=object2.getJSONArray("chilrows");
                    if(array1!=null&&array1.size()>0){
                        for (int j=0;j<array1.size();j++){
                            JSONObject object3=array1.getJSONObject(j);
                            CalendrCustomChildBean bean=new CalendrCustomChildBean();
                            bean.id=object3.getIntValue("id");
                            bean.checkStatus=object3.getIntValue("isCheck");
                            bean.remark=object3.getString("name");
                            bean.code="";
                            bean.labelData="";
                            attrs.childList.add(bean);
                        }
                    }
                    mInfoList.add(attrs);
                }
            }
        }
        // The system list is refreshed before the custom list is built, so the two lists update
        // independently.
        mInfoAdapter.notifyDataSetChanged();
        JSONArray array2=JSON.parseArray(object1.getString("customList"));
        if(array2!=null) {
            for (int i = 0; i < array2.size(); i++) {
                JSONObject object2 = JSON.parseObject(array2.get(i).toString());
                if (object2 != null) {
                    // keyId is never set for custom rows, so it keeps whatever CustomAttrs starts
                    // with. getDefineCustomerArray only serializes rows whose keyId is 0 or less.
                    CustomAttrs attrs = new CustomAttrs();
                    attrs.id = object2.getIntValue("id");
                    attrs.name = object2.getString("title");
                    attrs.isEditSource = 1;
                    attrs.inputHint = object2.getString("defaultContent");
                    attrs.type = object2.getIntValue("type");
                    // Custom rows are always treated as visible, so text types 1, 2 and 9 among
                    // them are always editable.
                    attrs.isinput=getType(object2.getIntValue("type"),1);
                    attrs.auIcon =getDefineTypeIcon(attrs.type,attrs.keyId);
                    attrs.auStr ="";
                    attrs.inputStr ="";
                    attrs.isRequired=object2.getIntValue("checkNull");
                    attrs.ishide=object2.getIntValue("status");
                    attrs.number=object2.getIntValue("number");
                    attrs.customLabelDataID=object2.getIntValue("customLabelDataID");
                    // The ids of the chosen item and of multiple choices are read back so an
                    // edited form resends them in customLableItemInfo and remark.
                    attrs.choiseId=object2.getIntValue("customLableItemInfo");
                    attrs.choiseIdStr =object2.getString("muliteItemID");
                    attrs.code=object2.getString("code");
                    // Overwrites the empty string set above, so the row ends up holding the server
                    // remark.
                    attrs.inputStr =object2.getString("remark");
                    attrs.childList=new ArrayList<>();
                    JSONArray array1=object2.getJSONArray("childRows");
                    if(array1!=null&&array1.size()>0){
                        for (int j=0;j<array1.size();j++){
                            JSONObject object3=array1.getJSONObject(j);
                            CalendrCustomChildBean bean=new CalendrCustomChildBean();
                            bean.id=object3.getIntValue("id");
                            bean.checkStatus=object3.getIntValue("isCheck");
                            bean.remark=object3.getString("remark");
                            bean.code=object3.getString("code");
                            bean.labelData=object3.getString("selectCustomLabelData");
                            attrs.childList.add(bean);
                        }
                    }
                    mOtherList.add(attrs);
                }
            }
        }
        mOtherAdapter.notifyDataSetChanged();
        isfile=object1.getIntValue("isfile");
        isfileCheckNull=object1.getIntValue("isfileCheckNull");
        isfileCheckEdit=object1.getIntValue("isfileCheckEdit");
        // The picker appears only when attachments are enabled and editable. A hidden picker still
        // takes part in the isfileCheckNull check in _submit.
        if(isfile!=0&&isfileCheckEdit!=0) mSelectView.setVisibility(View.VISIBLE);
        else mSelectView.setVisibility(View.GONE);
    }

    /**
     * Both adapters share one click listener, and the recycler passed back in each callback tells
     * them apart.
     */
    private void initSwap(){
        mInfoAdapter=new ContractDefinedAddAdapter(this,mInfoList,mCustomerInfo);
        mInfoAdapter.setOnItemClickListener(this);
        mCustomerInfo.setAdapter(mInfoAdapter);
        mOtherAdapter=new ContractDefinedAddAdapter(this,mOtherList,mOtherRecycler);
        mOtherAdapter.setOnItemClickListener(this);
        mOtherRecycler.setAdapter(mOtherAdapter);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 732 is the image selector; its result replaces the whole selection.
        if (requestCode == 732) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> images = data.getStringArrayListExtra(ImagesSelectorActivity.SELECTOR_RESULTS);
                mSelectView.setResults(images);
            }
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            HashSet<FileInfo> list = (HashSet<FileInfo>) data.getSerializableExtra("sendSelectedFiles");
            Iterator iterator = list.iterator();
            ArrayList<String> images =new ArrayList<>();
            for (int i = 0; i < mSelectView.getResults().size(); i++) {
                images.add(mSelectView.getResults().get(i));
            }
            while (iterator.hasNext()) {
                FileInfo info = (FileInfo)iterator.next();
                Uri uri = Uri.parse("file://" + info.getFilePath());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    images.add(AboutUsActivity.getPath(this,uri));
                } else {
                    String path=uri.getPath();
                    images.add(path);
                }
            }
            mSelectView.setResults(images);
        }else if(requestCode==4901&&resultCode==293){
            CustomAttrs attrs=mInfoList.get(position);
            attrs.choiseIdStr = ""+data.getIntExtra("choseId", 0);
            attrs.inputStr =data.getStringExtra("choseName");
            mInfoList.set(position,attrs);
            mInfoAdapter.notifyItemChanged(position);
        }else if(requestCode==1589&&resultCode==1848){
            CustomAttrs attrs=mInfoList.get(position);
            attrs.choiseIdStr = ""+data.getIntExtra("id", 0);
            attrs.inputStr =data.getStringExtra("name");
            mInfoList.set(position,attrs);
            mInfoAdapter.notifyItemChanged(position);
        }
    }

    /**
     * Records the row and which list it belongs to, so asynchronous results can later find the
     * target. checkPeopleIndex 0 means the system list and 3 means the custom list. Any exception,
     * such as a bad index, is only logged.
     */
    @Override
    public void onItemClick(RecyclerViewRelease mRecyView, int position) {
        this.position=position;
        try {
            if (mRecyView.getId() == R.id.customer_info_recycler) {
                checkPeopleIndex=0;
                getDefineTypeIntent(mInfoList.get(position).type, mInfoList.get(position).keyId,mInfoList,mInfoAdapter);
            } else if (mRecyView.getId() == R.id.other_details_recycler) {
                checkPeopleIndex=3;
                getDefineTypeIntent(mOtherList.get(position).type, mOtherList.get(position).keyId,mOtherList,mOtherAdapter);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Only remembers the row; nothing else is triggered here.
     */
    @Override
    public void onAuxiliaryClick(RecyclerViewRelease mRecyView, int position) {
        this.position=position;
    }

    @Override
    public void onMobileRequest(RecyclerViewRelease mRecyView, int position, String mobile) {
        this.position=position;
    }

    /**
     * Copies text from every on-screen EditText into its row model. It acts only when the child
     * count equals the list size, which means every row is laid out and child j matches row j. It
     * assumes each row view nests LinearLayout, LinearLayout, input_edit; a cast failure shows the
     * data-format alert.
     */
    @Override
    public void onInputContent(RecyclerViewRelease mRecyView, int position, String content) {
        try {
            if (mRecyView.getId() == R.id.customer_info_recycler) {
                for (int j = 0; j < mCustomerInfo.getChildCount(); j++) {
                    if (mInfoList.size() == mCustomerInfo.getChildCount()) {
                        if (mInfoList.get(j).isinput == 1) {
                            EditText itemExt = (EditText) ((LinearLayout) ((LinearLayout) mCustomerInfo.getChildAt(j)).getChildAt(0)).findViewById(R.id.input_edit);
                            CustomAttrs attrs=mInfoList.get(j);
                            attrs.inputStr = itemExt.getText().toString();
                            mInfoList.set(j,attrs);
                        }
                    }
                }
            } else if (mRecyView.getId() == R.id.other_details_recycler) {
                for (int j = 0; j < mOtherRecycler.getChildCount(); j++) {
                    if (mOtherList.size() == mOtherRecycler.getChildCount()) {
                        if (mOtherList.get(j).isinput == 1) {
                            EditText itemExt = (EditText) ((LinearLayout) ((LinearLayout) mOtherRecycler.getChildAt(j)).getChildAt(0)).findViewById(R.id.input_edit);
                            CustomAttrs attrs=mOtherList.get(j);
                            attrs.inputStr = itemExt.getText().toString();
                            mOtherList.set(j,attrs);
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            DialogBox.alert(this,"填写信息获取失败，请检查数据格式！");
        }
    }


    /**
     * Routes a click by keyId: positive keyIds are system fields with special handling here, and
     * other fields fall through to ContractCustomerData. Codes 18 and 30 open choosers whose
     * results come back through onActivityResult.
     */
    private void getDefineTypeIntent(int type, int keyId,final List<CustomAttrs> mList,final ContractDefinedAddAdapter mAdapter) {
        if(keyId>0) {
            switch (keyId) {
                case 3://工作日
                    choseSingleData(mList,mAdapter,new String[]{"关闭", "启用"},"请选择工作日",position,this);
                    break;
                case 5:
                    try{
                        int cishu=0;
                        // For the start-date row the duration sits one row above and the end row
                        // one below. The same zero-prefix parse used by the receiver turns "5"
                        // into "05", which gives 5.
                        cishu=Integer.parseInt(mList.get(position-1).inputStr!=null?"0"+mList.get(position-1).inputStr:"0");
                        showDataTimeDialog(this, mList.get(position), cishu,mList.get(position+1),keyId);
                    }catch (NumberFormatException e){
                        e.printStackTrace();
                    }
                    break;
                case 6:
                    try{
                        int cishu=0;
                        // For the end-date row the duration sits two rows above and the start row
                        // directly above, so the same dialog is called with the start and end rows
                        // in their usual argument slots.
                        cishu=Integer.parseInt(mList.get(position-2).inputStr!=null?"0"+mList.get(position-2).inputStr:"0");
                        showDataTimeDialog(this, mList.get(position-1), cishu,mList.get(position),keyId);
                    }catch (NumberFormatException e){
                        e.printStackTrace();
                    }
                    break;
                case 18:
                    startActivityForResult(new Intent(this, ChoseProjectEventActivity.class),4901);
                    break;
                case 30:
                    Intent intent = new Intent(this, ChoiseBusinessActivity.class);
                    intent.putExtra("projectId",projectId);
                    startActivityForResult(intent,1589);
                    break;
                default:
                    ContractCustomerData.getDefineTypeIntent(type,keyId,mList,mAdapter,position,this);
                    break;
            }
        }else{
            ContractCustomerData.getDefineTypeIntent(type,keyId,mList,mAdapter,position,this);
        }
    }


    /**
     * Person picker result via EventBus. An event with an empty name or id is ignored; otherwise
     * the id and name go into the clicked row of the list chosen by checkPeopleIndex.
     */
    public void onEventMainThread(CopyPeople copyPeople) {
        try {
            if (copyPeople == null || TextUtils.isEmpty(copyPeople.name) || TextUtils.isEmpty(copyPeople.stringId)) return;
            if (checkPeopleIndex == 0) {
                CustomAttrs attrs=mInfoList.get(position);
                attrs.choiseIdStr =copyPeople.stringId;
                attrs.inputStr =copyPeople.name;
                mInfoList.set(position,attrs);
                mInfoAdapter.notifyItemChanged(position);
            } else if (checkPeopleIndex == 3) {
                CustomAttrs attrs=mOtherList.get(position);
                attrs.choiseIdStr =copyPeople.stringId;
                attrs.inputStr =copyPeople.name;
                mOtherList.set(position,attrs);
                mOtherAdapter.notifyItemChanged(position);
            }
        }catch (Exception e){
            e.printStackTrace();
            ToastUtils.showShortCenterToast(this,"选取人员失败");
        }
    }

    //EventBus通知请求
    public void onEventMainThread(String str) {
        if (!TextUtils.isEmpty(str) && str.equals("Refresh")) {
            getData();
        }
    }

    /**
     * Undoes the EventBus and receiver registrations from onCreate. unregisterReceiver sits in a
     * try so a failure there is only logged.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mInfoList.clear();
        mHander.removeCallbacks(null);
        System.gc();
        try {
            unregisterReceiver(receiver);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Submit pipeline: copy text inputs into models, check required rows in both lists, check for
     * a mandatory attachment, then either upload images first (20840) or post directly. Any early
     * stop hides the loading dialog and leaves sumbittype unchanged.
     */
    private void _submit(){
        setLoadingDiaLog(true);
        try {
            for (int j = 0; j < mCustomerInfo.getChildCount(); j++) {
                // Same layout assumption as onInputContent: rows are read only when every row has
                // a view, otherwise the models keep their earlier values.
                if (mInfoList.size() == mCustomerInfo.getChildCount()) {
                    if (mInfoList.get(j).isinput == 1) {
                        EditText itemExt = (EditText) ((LinearLayout) ((LinearLayout) mCustomerInfo.getChildAt(j)).getChildAt(0)).findViewById(R.id.input_edit);
                        CustomAttrs attrs=mInfoList.get(j);
                        attrs.inputStr = itemExt.getText().toString();
                        mInfoList.set(j,attrs);
                    }
                }
            }

            for (int j = 0; j < mOtherRecycler.getChildCount(); j++) {
                if (mOtherList.size() == mOtherRecycler.getChildCount()) {
                    if (mOtherList.get(j).isinput == 1) {
                        EditText itemExt = (EditText) ((LinearLayout) ((LinearLayout) mOtherRecycler.getChildAt(j)).getChildAt(0)).findViewById(R.id.input_edit);
                        CustomAttrs attrs=mOtherList.get(j);
                        attrs.inputStr = itemExt.getText().toString();
                        mOtherList.set(j,attrs);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DialogBox.alert(this,"填写信息获取失败，请检查数据格式！");
            setLoadingDiaLog(false);
            return;
        }
        String alertStr="";
        boolean isNo=false;
        for(int j=0;j<mInfoList.size();j++){
            CustomAttrs attrs=mInfoList.get(j);
            // Both 1 and 2 count as required. The first empty required row stops the loop with the
            // message that required fields cannot be empty.
            if(attrs.isRequired==1||attrs.isRequired==2){
                if(TextUtils.isEmpty(attrs.inputStr)){
                    alertStr="必填项不能为空！";
                    isNo=true;
                    break;
                }
            }
        }
        // Checked even when the system list already failed; the result is the same single message.
        for(int j=0;j<mOtherList.size();j++){
            if(mOtherList.get(j).isRequired==1||mOtherList.get(j).isRequired==2){
                if(TextUtils.isEmpty(mOtherList.get(j).inputStr)){
                    alertStr="必填项不能为空！";
                    isNo=true;
                    break;
                }
            }
        }
        if(isNo){
            ToastUtils.showShortCenterToast(this,alertStr);
            setLoadingDiaLog(false);
        }else{
            // An attachment is mandatory only when isfileCheckNull is 1, and this is checked only
            // after all required fields pass.
            if(isfileCheckNull==1&&mSelectView.getResults().size()==0){
                ToastUtils.showShortCenterToast(this,"请选择附件");
                setLoadingDiaLog(false);
                return;
            }
            setLoadingDiaLog(false);
            if(sumbittype){
                sumbittype=false;
                int permissiontype;
                // More than Config.fileLimitSize images asks getOffLine, otherwise getIsWifi
                // decides. A result of 1 uploads now and continues in onSuccess(20840); 2 posts
                // the form without files; any other value sends nothing.
                if(mSelectView.getResults().size()>Config.fileLimitSize) permissiontype= UploadPicsUtils.getOffLine(this,mSelectView.getResults().size());
                else permissiontype= UploadPicsUtils.getIsWifi(this,mSelectView.getResults());
                if(permissiontype==1){
                    if(mSelectView.getResults().size()>0) setLoadingContent("上传图片中");
                    setLoadingDiaLog(true);
                    _Volley().volleyUpload(mSelectView.getResults(),20840,this);
                }else if(permissiontype==2){
                    submitBase("");
                }
            }
        }
    }

    /**
     * Builds the keyed json object from system rows plus Files, and the customEntityStr array from
     * custom rows, then posts them under request code 20872. If serialization fails, a toast is
     * shown and the request still goes out with whatever params were set.
     */
    private void submitBase(String imgpath){
        if(mSelectView.getResults().size()>0) setLoadingContent("数据提交中");
        Map<String, String> params = new HashMap<>();
        JSONObject object =new JSONObject();
        getDefineCustomerObject(mInfoList,object);
        // Empty when the upload was skipped, otherwise the response text of the upload request.
        object.put("Files",imgpath);
        String json="",customEntityStr="";
        try{
            json=object.toString();
            customEntityStr=getDefineCustomerArray(mOtherList).toString();
            params.put("json", TextUtils.isEmpty(json)?"":json);
            params.put("customEntityStr",TextUtils.isEmpty(customEntityStr)?"":customEntityStr);
        }catch (Exception e){
            ToastUtils.showShortCenterToast(this,"数据获取失败");
            e.printStackTrace();
        }
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_POST("/newmobilehandle/ContractManagementNew.ashx?action=add&type="+typeId+"&projectId="+projectId, 20872,params,this);
    }

    /**
     * For types 1, 2, 8 and 9 the typed or picked text is sent. Any other type sends choiseId when
     * it is nonzero, else choiseIdStr; for example a chooser row with choiseId 0 and choiseIdStr
     * "42" sends "42". Rows sharing a keyName overwrite each other, so the last one wins.
     */
    private void getDefineCustomerObject(List<CustomAttrs> mInfoList,JSONObject object) {
        for (int j = 0; j < mInfoList.size(); j++) {
            CustomAttrs attrs = mInfoList.get(j);
            if (attrs.type == 1 || attrs.type == 2 ||attrs.type == 8 ||attrs.type == 9) {
                object.put(attrs.keyName, attrs.inputStr);
            } else {
                object.put(attrs.keyName, attrs.choiseId==0?attrs.choiseIdStr:attrs.choiseId);
            }
        }
    }

    /**
     * Serializes only rows with keyId 0 or less. Text types send choiseIdStr followed by inputStr
     * as remark, so choiseIdStr "" with input "abc" gives "abc"; other types send only
     * choiseIdStr.
     */
    private JSONArray getDefineCustomerArray(List<CustomAttrs> mInfoList) {
        JSONArray jsonArray = new JSONArray();
        for (int j = 0; j < mInfoList.size(); j++) {
            CustomAttrs attrs = mInfoList.get(j);
            if(attrs.keyId<=0) {
                JSONObject object = new JSONObject();
                object.put("ID", attrs.customLabelDataID);
                object.put("number", attrs.number);
                object.put("type", attrs.type);
                object.put("title", attrs.name);
                object.put("customLableInfo", attrs.id);
                object.put("customLableItemInfo", attrs.choiseId);
                if (attrs.type == 1 || attrs.type == 2 ||attrs.type == 8 ||attrs.type == 9) {
                    object.put("remark", attrs.choiseIdStr+attrs.inputStr);
                } else {
                    object.put("remark", attrs.choiseIdStr);
                }
                jsonArray.add(object);
            }
        }
        return jsonArray;
    }

    /**
     * 时间加天数
     * @param sDate 时间
     * @param addday 加几天
     */
    public String getDateStr(String sDate,long addday){
        long dayMillis = 24*60*60*1000;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date newdate2 = null;
        try {
            newdate2 = format.parse(sDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        newdate2 = new Date(newdate2.getTime() + addday * dayMillis);
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        return sdf1.format(newdate2);
    }

    /**
     * 时间减天数
     * @param sDate 时间
     * @param addday 减几天
     */
    public String getFrontDateStr(String sDate,long addday){
        long dayMillis = 24*60*60*1000;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date newdate2 = null;
        try {
            newdate2 = format.parse(sDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        newdate2 = new Date(newdate2.getTime() - (addday) * dayMillis);
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        return sdf1.format(newdate2);
    }

    /**
     * 选择单选
     * @param arg
     * @param title
     */
    public void choseSingleData(final List<CustomAttrs> mList,final ContractDefinedAddAdapter mAdapter,final String[] arg,String title,final int position,final Activity mContext){
        final int[] whichPosition = {0};
        int checkedItem=-1;
        for(int j=0;j<arg.length;j++) {
            if(j==mList.get(position).choiseId){
                whichPosition[0]=j;
                checkedItem=j;
            }
        }
        new AlertDialog.Builder(mContext)
                .setTitle(title)
                .setSingleChoiceItems(arg, checkedItem,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                whichPosition[0]=which;
                            }
                        }).setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.dismiss();
                                try {
                                    CustomAttrs attrs = mList.get(position);
                                    attrs.inputStr = arg[whichPosition[0]];
                                    attrs.choiseId = whichPosition[0];
                                    if(attrs.choiseId==1){
                                        isCalculatingHolidays=1;
                                    }else{
                                        isCalculatingHolidays=0;
                                    }
                                    try {
                                        Intent intent = new Intent();
                                        intent.putExtra("checkTime", 1);// 1代表工作日选项改变了
                                        intent.setAction("ContractReceiver");
                                        mContext.sendBroadcast(intent);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    mList.set(position, attrs);
                                    mAdapter.notifyDataSetChanged();
                                }catch (Exception e){
                                    ToastUtils.showShortCenterToast(mContext, "选项出错，请重新打开尝试");
                                    e.printStackTrace();
                                }

                            }
                        }).setNegativeButton("取消",
                        null).create().show();
    }

    /**
     * 选择时间
     */
    public void showDataTimeDialog(final Activity mContext,final CustomAttrs open, final int dayNum,final CustomAttrs end,final int keyId) {
        // Sets the JVM default locale to the app's configured locale before the picker and date
        // formatting are created.
        Locale.setDefault(mContext.getResources().getConfiguration().locale);
        final Calendar c = Calendar.getInstance();
        DatePickerDialog dateDialog = new DatePickerDialog(mContext,android.R.style.Theme_Holo_Light_Dialog, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                c.set(year, monthOfYear, dayOfMonth);
                Intent intent=new Intent();
                if(keyId==5) {//计划开始
                    open.inputStr="" + DateFormat.format("yyy-MM-dd", c);
                    if (dayNum > 0&&end!=null) {
                        end.inputStr=getDateStr(open.inputStr, dayNum);
                    } else {
                        intent.putExtra("isRefresh", true);
                    }
                    intent.putExtra("checkTime",2);
                    mInfoList.set(position,open);
                    mInfoList.set(position+1,end);
                }else if(keyId==6){//计划结束
                    end.inputStr="" + DateFormat.format("yyy-MM-dd", c);
                    if (dayNum > 0&&open!=null) {
                        open.inputStr = getFrontDateStr(end.inputStr, dayNum-1);
                    }
                    intent.putExtra("checkTime",3);
                    intent.putExtra("isRefresh", true);
                    mInfoList.set(position-1,open);
                    mInfoList.set(position,end);
                }
                intent.setAction("ContractReceiver");
                try {
                    mContext.sendBroadcast(intent);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dateDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dateDialog.setTitle("选择时间");
        dateDialog.show();
    }

    /**
     * Derives index as the end-date row: checkTime 1 means position is the workday row (index =
     * position+3), 2 means the start row (+1), 3 means the end row itself. The rows at index-2,
     * index-1 and index are then duration, start and end.
     */
    class ContractBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ContractReceiver")) {
                boolean rfb = intent.getBooleanExtra("isRefresh", false);
                int result = intent.getIntExtra("checkTime", -1);
                index= 0;
                if(result==1){ //工作日
                    index=position+3;
                }else if(result==2){//计划开始
                    index=position+1;
                }else if(result==3) {//计划结束
                    index=position;
                }
                int cishu=0;
                // The "0" prefix makes an empty duration parse as 0 rather than fail: "" becomes
                // "0" and "12" becomes "012", which is 12. Any non-digit text throws
                // NumberFormatException, and the broadcast is then ignored.
                try {
                    cishu=Integer.parseInt(mInfoList.get(index-2).inputStr!=null?"0"+mInfoList.get(index-2).inputStr:"0");
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return;
                }
                CustomAttrs attrs0=mInfoList.get(index-1);
                CustomAttrs attrs=mInfoList.get(index);
                // With holidays counted, the server does the calculation under request 5682. Its
                // type parameter says what drives it: 1 for start plus duration (skipped when
                // isRefresh is set), 0 for end plus duration, 2 for a duration from both dates.
                if(isCalculatingHolidays==1) {//计算节假日
                    if (cishu > 0 && attrs0.inputStr.length() > 0 && !rfb) {//工作日、计划开始
                        setLoadingDiaLog(true);
                        _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=getdate&planDate=" + cishu+ "&planBgnDate=" + attrs0.inputStr + "&type=1&planEndDate=" + attrs.inputStr + "&projectId=" + projectId,5682,CreatedContractDefinedAddActivity.this);
                    } else if (cishu > 0 && attrs.inputStr.length() > 0) {
                        //工作日、计划结束
                        setLoadingDiaLog(true);
                        _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=getdate&planDate=" + cishu+ "&planBgnDate=" + attrs0.inputStr + "&type=0&planEndDate=" + attrs.inputStr + "&projectId=" + projectId,5682,CreatedContractDefinedAddActivity.this);
                    } else if(cishu==0&&attrs.inputStr.length()>0&&attrs0.inputStr.length()>0){
                        //工作日、计划总时长
                        setLoadingDiaLog(true);
                        _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=getdate&planDate=" + cishu+ "&planBgnDate=" + attrs0.inputStr + "&type=2&planEndDate=" + attrs.inputStr + "&projectId=" + projectId,5682,CreatedContractDefinedAddActivity.this);
                    }
                }else {
                    try {
                        if (cishu > 0 && attrs0.inputStr.length() > 0 && !rfb) {//工作日、计划开始
                            attrs.inputStr = getDateStr(attrs0.inputStr, cishu);
                            mInfoList.set(index,attrs);
                        } else if (cishu > 0 && attrs.inputStr.length() > 0) {//工作日、计划结束
                            attrs0.inputStr = getFrontDateStr(attrs.inputStr, cishu-1);
                        } else if(attrs0.inputStr.length()==0&&attrs.inputStr.length()>0&&cishu>0){//工作日  选中关闭做为默认 结束日期-工作日
                            attrs0.inputStr= getFrontDateStr(attrs.inputStr, cishu-1);
                        } else if(cishu==0&&attrs.inputStr.length()>0&&attrs0.inputStr.length()>0){
                            //工作日 为关闭 计划总时长计算
                            String cishustr="";
                            if(!attrs0.inputStr.equals(attrs.inputStr)) {
                                cishustr=DateTimeUtil.dateDiff(attrs0.inputStr, attrs.inputStr, "yyyy-MM-dd")+1+"";
                            }else{
                                cishustr=DateTimeUtil.dateDiff(attrs0.inputStr, attrs.inputStr, "yyyy-MM-dd")+"";
                            }
                            CustomAttrs attrs1=mInfoList.get(index-2);
                            attrs1.inputStr=cishustr;
                            mInfoList.set(index-2,attrs1);
                        }
                        // The start row is written back in every branch because the earlier
                        // branches change attrs0 in place without storing it.
                        mInfoList.set(index-1,attrs0);
                        mInfoAdapter.notifyDataSetChanged();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Chooses the trailing row icon from type: types 3 to 7 and 13 get an arrow, type 8 gets the
     * time2 mipmap, and every other type, including 1, 2 and 9, gets a transparent drawable.
     */
    private int getDefineTypeIcon(int type, int keyId) {
        if (type == 1 || type == 2||type==9)
            return R.drawable.transparent;
        else if (type == 3 || type == 4 || type == 5 || type == 6||type==7||type==13) {
            return R.drawable.arrow;
        } else if (type == 8) {
            return R.mipmap.time2;
        }else
            return R.drawable.transparent;
    }

    /**
     * Text types 1, 2 and 9 map to 1 (editable) when status is nonzero and 0 otherwise. Every
     * other type returns itself, so isinput equals 1 only for editable text rows.
     */
    private int getType(int type,int status){
        if(type == 1 || type == 2||type==9){
            if(status==0){
                return 0;
            }else{
                return 1;
            }
        }
        return type;
    }

}
