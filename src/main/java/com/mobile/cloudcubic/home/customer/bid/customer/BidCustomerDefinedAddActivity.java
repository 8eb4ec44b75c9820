/*
 * Runs a form screen for entering a bid customer whose fields are defined by the server. On create
 * it requests the field layout (flag 355). Bind turns the four returned arrays into rows for four
 * RecyclerViews, and a chained request (flag 732) loads sources and companies and puts the
 * logged-in user's company into the keyId 32 row. Row taps reach pickers started for a result, or
 * BidCustomerOperation, and the shared position and checkPeopleIndex fields tell onActivityResult
 * and the EventBus handlers which row to write back into. A save button sets isAddType and posts
 * to mHander, whose _submit copies typed text into the lists, validates it and uploads the photos
 * (flag 20840); submitBase then posts the assembled JSON (flag 20872).
 */
package com.mobile.cloudcubic.home.customer.bid.customer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
import com.mobile.cloudcubic.free.staff.MobilePhoneAddressBookActivity;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CalendrCustomChildBean;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.home.customer.addcustom.ChoseSourceActivity;
import com.mobile.cloudcubic.home.customer.addcustom.utils.BidCustomerOperation;
import com.mobile.cloudcubic.home.customer.bid.adapter.BidDefinedAddAdapter;
import com.mobile.cloudcubic.home.customer.bid.entity.BidCustomAttrs;
import com.mobile.cloudcubic.home.customer.bid.project.BidProjectApprovalDefinedAddActivity;
import com.mobile.cloudcubic.home.customer.news.entity.Company;
import com.mobile.cloudcubic.home.customer.news.entity.Source;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.Validator;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewRelease;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BidCustomerDefinedAddActivity extends BaseActivity implements View.OnClickListener,BidDefinedAddAdapter.AddCustomerItemClickListener {

    /**
     * One RecyclerView per form section: client info, project details, outreach contacts and
     * custom labels, each paired with the adapter and list of the same position below.
     */
    private RecyclerViewRelease mCustomerInfo,mProjectDetails,mOutreachRecyclers,mOtherRecycler;
    private BidDefinedAddAdapter mInfoAdapter,mDetailsAdapter,mOutreachAdapter,mOtherAdapter;
    private TextView mSaveAddCustomerTx,mSaveAddProjectTx;
    private Button mCustomerAddBtn;
    private EditText mRemarkInputEdit;

    /**
     * Row models for the four sections; Bind clears and refills them and then notifies the
     * matching adapter, while pickers and _submit change single rows in place.
     */
    private List<BidCustomAttrs> mInfoList = new ArrayList<>();
    private List<BidCustomAttrs> mDetailsList = new ArrayList<>();
    private List<BidCustomAttrs> mOutreachList = new ArrayList<>();
    private List<BidCustomAttrs> mOtherList = new ArrayList<>();

    /**
     * position is the row last tapped in any section, and it is what onActivityResult,
     * getDesignType and the CopyPeople handler write into; checkPeopleIndex (0 to 3) records which
     * section that row came from. isAddType is set by onClick before each submit and read when the
     * add response returns.
     */
    private int position,checkPeopleIndex,isAddType/*0创建客户，1保存客户，2保存并立项*/,choiseMould;//choiseMould 0房屋结构1设计类别2套餐类别3项目活动
    /**
     * Guards against a second submit: _submit goes on to the upload only while this is true and
     * sets it false, and both the flag 20872 response and any failure set it back to true.
     */
    private Boolean sumbittype = true;//提交类别

    /**
     * Filled from the flag 732 response; a non-empty source list is what lets the keyId 2 row open
     * ChoseSourceActivity.
     */
    private List<Source> mSourceList = new ArrayList<>();  //来源
    private List<Company> mCompanyList = new ArrayList<>();//服务机构
    /**
     * Company code of the logged-in user, read from preferences in getCheckData and posted as
     * companycode; it stays empty if that response never succeeds.
     */
    private String mCompanyCode = "";

    /**
     * Set from the location picker result; pca is split by submitBase as "province/city/county",
     * and the coordinates are posted as lng and lat and also written into the keyId 14 row.
     */
    private String pca;
    private double latitude, longitude;

    /**
     * Holds the chosen photo paths; its result list is uploaded before the form data and reset
     * after a save-only success.
     */
    private ImageSelectView mSelectView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with the unregister in onDestroy, and it is what delivers
        // CopyPeople and String events to the two onEventMainThread methods.
        SysApplication.getInstance().addActivity(this);

        EventBus.getDefault().register(this);//注册EventBus

        // A title passed in the intent replaces the default from setTitleString, but only when it
        // is non-empty.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            setTitleContent(getIntent().getStringExtra("title"));
        }

        mSaveAddCustomerTx = findViewById(R.id.save_add_customer_tx);
        mSaveAddCustomerTx.setVisibility(View.VISIBLE);
        mSaveAddCustomerTx.setOnClickListener(this);
        mSaveAddProjectTx = findViewById(R.id.save_add_project_tx);
        mSaveAddProjectTx.setVisibility(View.VISIBLE);
        mSaveAddProjectTx.setOnClickListener(this);
        mCustomerAddBtn = findViewById(R.id.customer_add_btn);
        mCustomerAddBtn.setOnClickListener(this);

        mRemarkInputEdit = findViewById(R.id.remark_input_edit);

        mCustomerInfo = findViewById(R.id.customer_info_recycler);
        mCustomerInfo.setLinearLayoutManager(this, 1);
        mCustomerInfo.setNestedScrollingEnabled(false);
        mProjectDetails = findViewById(R.id.project_details_recycler);
        mProjectDetails.setLinearLayoutManager(this, 1);
        mProjectDetails.setNestedScrollingEnabled(false);

        mOutreachRecyclers = findViewById(R.id.outreach_details_recycler);
        mOutreachRecyclers.setLinearLayoutManager(this, 1);
        mOutreachRecyclers.setNestedScrollingEnabled(false);
        mOtherRecycler = findViewById(R.id.other_details_recycler);
        mOtherRecycler.setLinearLayoutManager(this, 1);
        mOtherRecycler.setNestedScrollingEnabled(false);
        // initSwap must run before getData, because Bind and getCheckData call
        // notifyDataSetChanged on the adapters it creates.
        initSwap();

        mSelectView = findViewById(R.id.imgage_select_view);
        mSelectView.setGridNum(9);
        // The camera tile opens the multi-image selector under request code 732, and
        // onActivityResult puts the returned paths back into mSelectView. The same number is also
        // the flag of the source/company request, but request codes are matched in
        // onActivityResult and flags in onSuccess, so the two never meet.
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(BidCustomerDefinedAddActivity.this, ImagesSelectorActivity.class);
                // max number of images to be selected
                intent.putExtra("selector_max_image_number", 9);
                // min size of image which will be shown to user
                intent.putExtra("selector_min_image_size", 100000);
                // show camera or not
                intent.putExtra("selector_show_camera", true);
                // pass current selected images as the initial value
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                // start the selector
                startActivityForResult(intent, 732);
            }
        });
        mSelectView.clearStyle(R.color.white);
        // Loading starts with the field layout; the source/company request is chained from its
        // success, so the keyId 32 row already exists when getCheckData looks for it.
        getData();//获取详情
    }

    //获取项目信息
    private void getData() {
        // Shows the loading dialog, which onSuccess or onFailure for flag 355 hides; this is also
        // called again after a save-only success and on a "Refresh" event.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobilehandle/tender/tenderClient.ashx?action=getdetailform&v=1", 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_bid_biddefinedadd_activity);
    }

    @Override
    protected String setTitleString() {
        return "投标客户录入";
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        // All three buttons take the same path: they record the mode in isAddType and post message
        // 294 to mHander, whose handleMessage ignores the message and calls _submit.
        switch (v.getId()) {
            case R.id.customer_add_btn://创建客户
                isAddType = 0;
                mHander.sendEmptyMessage(294);
                break;
            case R.id.save_add_customer_tx://保存客户
                isAddType = 1;
                mHander.sendEmptyMessage(294);
                break;
            case R.id.save_add_project_tx://保存并立项
                isAddType = 2;
                mHander.sendEmptyMessage(294);
                break;
        }
    }

    @Override
    public void onSuccess(String suctext, int susflag) {
        // The guard is reset before any branching, so another submit becomes possible once the add
        // request has answered, whatever its status.
        if (susflag == 20872) {
            sumbittype = true;
        }
        setLoadingDiaLog(false);

        // After the layout binds, the flag 732 request fetches sources and companies; a non-200
        // status shows the server message through alertFins instead.
        if (susflag == 355) {//获取项目字段
            JSONObject object = Utils.jsonIsTrue(suctext);
            if (object.getIntValue("status") == 200) {
                Bind(suctext);

                _Volley().volleyRequest_GET("/mobileHandle/client/myclientadd.ashx?action=list",732,this);
            } else {
                DialogBox.alertFins(this, object.getString("msg"));
            }
        }  else if (susflag == 20872) {//提交拟建项目
            JSONObject object=Utils.jsonIsTrue(suctext);
            if (object.getIntValue("status") == 200) {
                // Other EventBus listeners get the "BidAllCustomerList" string; this screen's own
                // String handler reacts only to "Refresh", so it ignores it.
                EventBus.getDefault().post("BidAllCustomerList");
                if (isAddType == 1) {
                    // Save-only reloads the form from the server. Bind clears every list, and the
                    // photos, memo and location are reset here, so the form is ready for the next
                    // customer.
                    mSelectView.setResults(new ArrayList<String>());
                    mRemarkInputEdit.setText("");
                    pca = null;
                    latitude = 0;
                    longitude = 0;
                    getData();
                    ToastUtils.showShortCenterToast(this,object.getString("msg"));

                } else if (isAddType == 2) {
                    // For save-and-approve, the new client id from the response is put on the
                    // intent for the project approval screen, which the dialog is given to open.
                    Intent intent = new Intent(this, BidProjectApprovalDefinedAddActivity.class);
                    intent.putExtra("clientId",object.getIntValue("id"));
                    intent.putExtra("number","2");
                    DialogBox.alertIntent(this,object.getString("msg"),intent);
                } else {
                    // Create mode (isAddType 0) shows the server message through alertFins.
                    DialogBox.alertFins(this,object.getString("msg"));
                }
            } else {
                ToastUtils.showShortCenterToast(this,object.getString("msg"));
            }
        } else if (susflag == 20840) {//点击提交按钮
            // Flag 20840 is the photo upload; its raw response text is passed on as the photolist
            // value in submitBase.
            submitBase(suctext);
        } else if (susflag == 357) {
            // Flag 357 responses only surface an error message; a success is silent.
            JSONObject object=Utils.jsonIsTrue(suctext);
            if (object.getIntValue("status") != 200) {
                ToastUtils.showShortToast(this,object.getString("msg"));
            }
        } else if (susflag == 732) {
            getCheckData(suctext);
        } else if (susflag == 390) {
            getDesignType(suctext);
        }
    }

    @Override
    public void onFailure(Object failmsg, int failflag) {
        // Any failed request re-enables submitting; a failed layout request (355) closes the
        // screen, since there is no form to show.
        sumbittype = true;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, failmsg);
        if (failflag == 355) {
            finish();
        }
    }

    /**
     * Parses a flag 390 response into parallel name and id arrays, where index i of each comes
     * from row i, and passes them to BidCustomerOperation.choiseSingleData to pick one value for
     * the project-details row at position. choiseMould only chooses the dialog title, and every
     * branch writes into mDetailsList. Example: rows [{id:5,name:"A"},{id:7,name:"B"}] give type
     * ["A","B"] and id [5,7]. A missing rows array does nothing, and an empty one shows a toast
     * and returns.
     */
    private void getDesignType(String resultData) {
        JSONObject object=Utils.jsonIsTrue(resultData);
        if (object.getIntValue("status") == 200) {
            JSONArray array = object.getJSONObject("data").getJSONArray("rows");
            if (array != null) {
                String[] type=new String[array.size()];
                Integer[] id=new Integer[array.size()];
                for (int i = 0; i < array.size(); i++) {
                    JSONObject object1 = array.getJSONObject(i);
                    id[i] = object1.getIntValue("id");
                    type[i] = object1.getString("name");
                }

                if (type.length == 0) {
                    ToastUtils.showShortCenterToast(this,"暂无内容可选");
                    return;
                }

                if (choiseMould == 0) {
                    BidCustomerOperation.choiseSingleData(mDetailsList,mDetailsAdapter,type,id,"请选择房屋结构",this.position,this);
                } else if (choiseMould == 1) {
                    BidCustomerOperation.choiseSingleData(mDetailsList,mDetailsAdapter,type,id,"请选择设计类别",this.position,this);
                } else if (choiseMould == 2) {
                    BidCustomerOperation.choiseSingleData(mDetailsList,mDetailsAdapter,type,id,"请选择套餐类别",this.position,this);
                } else if (choiseMould == 3) {
                    BidCustomerOperation.choiseSingleData(mDetailsList,mDetailsAdapter,type,id,"请选择项目活动",this.position,this);
                }
            }
        }
    }

    /**
     * Rebuilds the source and company lists from the flag 732 response, clearing them first so a
     * reload after a save does not duplicate entries. It then gives the first project-details row
     * with keyId 32 the logged-in company name as text and the company code as choiseIdStr; if no
     * such row exists nothing is prefilled. A non-200 status changes nothing.
     */
    private void getCheckData(String suctext){
        JSONObject object = Utils.jsonIsTrue(suctext);
        if (object.getIntValue("status") == 200) {
            JSONObject data = object.getJSONObject("data");
            JSONArray sourceRows = data.getJSONArray("source");//来源
            JSONArray companyRows = data.getJSONArray("company");//服务机构

            mSourceList.clear();
            for (int i = 0; i < sourceRows.size(); i++) {
                JSONObject sources = sourceRows.getJSONObject(i);

                Source entity = new Source();
                entity.name = sources.getString("sourceName");
                entity.id = sources.getIntValue("id");
                mSourceList.add(entity);
            }

            mCompanyList.clear();
            for (int i = 0; i < companyRows.size(); i++) {
                JSONObject companys = companyRows.getJSONObject(i);

                Company entity = new Company();
                entity.name = companys.getString("companyname");
                entity.companycode = companys.getString("companycode");
                mCompanyList.add(entity);
            }

            mCompanyCode = SharePreferencesUtils.getBasePreferencesStr(this, "permission_params_companycode");

            //录入所属登录人对于的公司
            for (int i = 0; i < mDetailsList.size(); i++) {
                if (mDetailsList.get(i).keyId == 32) {
                    BidCustomAttrs field = mDetailsList.get(i);
                    field.inputStr = SharePreferencesUtils.getBasePreferencesStr(this, "permission_params_companyname");
                    field.choiseIdStr = mCompanyCode;
                    break;
                }
            }

            mDetailsAdapter.notifyDataSetChanged();
        }
    }

    public void Bind(String json) {
        // The data object arrives as a string inside the response, so it is parsed a second time.
        // Clearing all four lists first lets getData reload the form after a save without keeping
        // old rows.
        JSONObject model = JSON.parseObject(JSON.parseObject(json).getString("data"));

        mInfoList.clear();
        mDetailsList.clear();
        mOutreachList.clear();
        mOtherList.clear();

        //客户信息
        JSONArray clientList = JSON.parseArray(model.getString("clientRows"));
        // A section is skipped when its key is absent and the parser returns null; null entries
        // inside a section are skipped as well.
        if (clientList != null) {
            for(int i = 0; i < clientList.size(); i++) {
                JSONObject item = JSON.parseObject(clientList.get(i).toString());
                if (item == null) continue;
                BidCustomAttrs mDefineDetails = new BidCustomAttrs();
                mDefineDetails.id = item.getIntValue("ID");
                mDefineDetails.keyId = item.getIntValue("keyId");
                mDefineDetails.isEditSource = 1;
                mDefineDetails.name = item.getString("title");
                mDefineDetails.keyName = item.getString("keyName");
                mDefineDetails.inputHint = item.getString("placeholder");
                mDefineDetails.custType = item.getIntValue("type");
                mDefineDetails.type = item.getIntValue("type");
                // isinput is the server type with 1, 2 and 9 folded into 1, and _submit and
                // onInputContent read typed text only from rows whose isinput is 1; type keeps the
                // server value for the icon and for getDefineCustomerObject.
                mDefineDetails.isinput = getType(item.getIntValue("type"));//根据类型显示
                mDefineDetails.auIcon = getDefineTypeIcon(mDefineDetails.type,mDefineDetails.keyId);
                mDefineDetails.auStr = "";//默认显示文字
                mDefineDetails.inputStr = "";//默认输入内容
                mDefineDetails.isRequired = item.getIntValue("checkNull");//是否必填
                mDefineDetails.ishide = item.getIntValue("status");//是否允许隐藏
                mDefineDetails.number = item.getIntValue("number");
                mDefineDetails.category = item.getIntValue("category");
                //集合赋值
                mDefineDetails.childList = new ArrayList<>();
                JSONArray childrens = item.getJSONArray("chilrows");
                if (childrens != null && childrens.size() > 0) {
                    for (int k = 0; k < childrens.size(); k++) {
                        JSONObject chileds = childrens.getJSONObject(k);
                        CalendrCustomChildBean childEntity = new CalendrCustomChildBean();
                        childEntity.id = chileds.getIntValue("id");
                        childEntity.checkStatus = chileds.getIntValue("isCheck");
                        childEntity.remark = chileds.getString("name");
                        childEntity.code = "";
                        childEntity.labelData = "";
                        mDefineDetails.childList.add(childEntity);
                    }
                }
                mInfoList.add(mDefineDetails);
            }
        }
        mInfoAdapter.notifyDataSetChanged();

        //项目信息
        JSONArray behalfList = JSON.parseArray(model.getString("behalfRows"));
        // Project rows are read the same way as client rows, except that isEditSource and custType
        // are not set.
        if (behalfList != null) {
            for(int i = 0; i < behalfList.size(); i++) {
                JSONObject item = JSON.parseObject(behalfList.get(i).toString());
                if (item == null) continue;
                BidCustomAttrs mDefineDetails = new BidCustomAttrs();
                mDefineDetails.id = item.getIntValue("ID");
                mDefineDetails.keyId = item.getIntValue("keyId");
                mDefineDetails.name = item.getString("title");
                mDefineDetails.keyName = item.getString("keyName");
                mDefineDetails.inputHint = item.getString("placeholder");
                mDefineDetails.type = item.getIntValue("type");
                mDefineDetails.isinput = getType(item.getIntValue("type"));//根据类型显示
                mDefineDetails.auIcon = getDefineTypeIcon(mDefineDetails.type,mDefineDetails.keyId);
                mDefineDetails.auStr = "";//默认显示文字
                mDefineDetails.inputStr = "";//默认输入内容
                mDefineDetails.isRequired = item.getIntValue("checkNull");//是否必填
                mDefineDetails.ishide = item.getIntValue("status");//是否允许隐藏
                mDefineDetails.number = item.getIntValue("number");
                mDefineDetails.category = item.getIntValue("category");
                //集合赋值
                mDefineDetails.childList = new ArrayList<>();
                JSONArray childrens = item.getJSONArray("chilrows");
                if (childrens != null && childrens.size() > 0) {
                    for (int k = 0; k < childrens.size(); k++) {
                        JSONObject chileds = childrens.getJSONObject(k);
                        CalendrCustomChildBean childEntity = new CalendrCustomChildBean();
                        childEntity.id = chileds.getIntValue("id");
                        childEntity.checkStatus = chileds.getIntValue("isCheck");
                        childEntity.remark = chileds.getString("name");
                        childEntity.code = "";
                        childEntity.labelData = "";
                        mDefineDetails.childList.add(childEntity);
                    }
                }
                mDetailsList.add(mDefineDetails);
            }
        }
        mDetailsAdapter.notifyDataSetChanged();

        //外联人信息
        JSONArray projectList = JSON.parseArray(model.getString("wluserRows"));
        // Outreach-contact rows are parsed like the project rows; their keyId 8 row is the one
        // that opens the liaison picker.
        if (projectList != null) {
            for(int i = 0; i < projectList.size(); i++) {
                JSONObject item = JSON.parseObject(projectList.get(i).toString());
                if (item == null) continue;
                BidCustomAttrs mDefineDetails = new BidCustomAttrs();
                mDefineDetails.id = item.getIntValue("ID");
                mDefineDetails.keyId = item.getIntValue("keyId");
                mDefineDetails.name = item.getString("title");
                mDefineDetails.keyName = item.getString("keyName");
                mDefineDetails.inputHint = item.getString("placeholder");
                mDefineDetails.type = item.getIntValue("type");
                mDefineDetails.isinput = getType(item.getIntValue("type"));//根据类型显示
                mDefineDetails.auIcon = getDefineTypeIcon(mDefineDetails.type,mDefineDetails.keyId);
                mDefineDetails.auStr = "";//默认显示文字
                mDefineDetails.inputStr = "";//默认输入内容
                mDefineDetails.isRequired = item.getIntValue("checkNull");//是否必填
                mDefineDetails.ishide = item.getIntValue("status");//是否允许隐藏
                mDefineDetails.number = item.getIntValue("number");
                mDefineDetails.category = item.getIntValue("category");
                //集合赋值
                mDefineDetails.childList = new ArrayList<>();
                JSONArray childrens = item.getJSONArray("chilrows");
                if (childrens != null && childrens.size() > 0) {
                    for (int k = 0; k < childrens.size(); k++) {
                        JSONObject chileds = childrens.getJSONObject(k);
                        CalendrCustomChildBean childEntity = new CalendrCustomChildBean();
                        childEntity.id = chileds.getIntValue("id");
                        childEntity.checkStatus = chileds.getIntValue("isCheck");
                        childEntity.remark = chileds.getString("name");
                        childEntity.code = "";
                        childEntity.labelData = "";
                        mDefineDetails.childList.add(childEntity);
                    }
                }
                mOutreachList.add(mDefineDetails);
            }
        }
        mOutreachAdapter.notifyDataSetChanged();

        //自定义字段
        JSONArray customList = JSON.parseArray(model.getString("labels"));
        // Custom-label rows differ: the id comes from lower-case "id", no keyId is read, and
        // earlier selections and text (customLableItemInfo, muliteItemID, remark) are loaded, so
        // the row shows existing values that getDefineCustomerArray later sends back.
        if (customList != null) {
            for(int i = 0; i < customList.size(); i++) {
                JSONObject item = JSON.parseObject(customList.get(i).toString());
                if (item == null) continue;
                BidCustomAttrs mDefineDetails = new BidCustomAttrs();
                mDefineDetails.id = item.getIntValue("id");
                mDefineDetails.name = item.getString("title");
                mDefineDetails.isEditSource = 1;
                mDefineDetails.inputHint = item.getString("defaultContent");
                mDefineDetails.type = item.getIntValue("type");
                mDefineDetails.isinput = getType(item.getIntValue("type"));//根据类型显示
                mDefineDetails.auIcon = getDefineTypeIcon(mDefineDetails.type,mDefineDetails.keyId);
                mDefineDetails.auStr = "";//默认显示文字
                mDefineDetails.inputStr = "";//默认输入内容
                mDefineDetails.isRequired = item.getIntValue("checkNull");//是否必填
                mDefineDetails.ishide = item.getIntValue("status");//是否允许隐藏
                mDefineDetails.number = item.getIntValue("number");//字段标记
                mDefineDetails.customLabelDataID = item.getIntValue("customLabelDataID");//主键ID
                mDefineDetails.choiseId = item.getIntValue("customLableItemInfo");
                mDefineDetails.choiseIdStr = item.getString("muliteItemID");
                mDefineDetails.code = item.getString("code");
                // inputStr was set to "" above; the server remark replaces it here.
                mDefineDetails.inputStr = item.getString("remark");
                //集合赋值
                mDefineDetails.childList = new ArrayList<>();
                JSONArray childrens = item.getJSONArray("childRows");
                if (childrens != null && childrens.size() > 0) {
                    for (int k = 0; k < childrens.size(); k++) {
                        JSONObject chileds = childrens.getJSONObject(k);
                        CalendrCustomChildBean childEntity = new CalendrCustomChildBean();
                        childEntity.id = chileds.getIntValue("id");
                        childEntity.checkStatus = chileds.getIntValue("isCheck");
                        childEntity.remark = chileds.getString("remark");
                        childEntity.code = chileds.getString("code");
                        childEntity.labelData = chileds.getString("selectCustomLabelData");
                        mDefineDetails.childList.add(childEntity);
                    }
                }
                mOtherList.add(mDefineDetails);
            }
        }
        mOtherAdapter.notifyDataSetChanged();
    }

    //根据类型显示
    private int getType(int type) {
        // Example: types 1, 2 and 9 all return 1, while type 5 returns 5 unchanged.
        if (type == 1 || type == 2 || type == 9) {//可输入的类型统一为1
            type = 1;
        }
        return type;
    }

    /**
     * Each adapter gets its list, its RecyclerView and this activity as click listener, so
     * onItemClick and the other callbacks can tell sections apart by the RecyclerView id.
     */
    private void initSwap() {
        //客户信息
        mInfoAdapter = new BidDefinedAddAdapter(this,mInfoList,mCustomerInfo);
        mInfoAdapter.setOnItemClickListener(this);

        //项目信息
        mDetailsAdapter = new BidDefinedAddAdapter(this,mDetailsList,mProjectDetails);
        mDetailsAdapter.setOnItemClickListener(this);
        mCustomerInfo.setAdapter(mInfoAdapter);
        mProjectDetails.setAdapter(mDetailsAdapter);

        mOutreachAdapter = new BidDefinedAddAdapter(this,mOutreachList,mOutreachRecyclers);
        mOutreachAdapter.setOnItemClickListener(this);
        mOtherAdapter = new BidDefinedAddAdapter(this,mOtherList,mOtherRecycler);
        mOtherAdapter.setOnItemClickListener(this);
        mOutreachRecyclers.setAdapter(mOutreachAdapter);
        mOtherRecycler.setAdapter(mOtherAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Apart from the photo branch, each branch writes into the row at position, which is the
        // row whose tap launched the picker.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 732) {//获取照片
            if (resultCode == RESULT_OK) {
                // With RESULT_OK the selector's paths replace the current selection; a cancelled
                // selector leaves it unchanged.
                ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
                mSelectView.setResults(mResults);
            }
        } else if (requestCode == 296 && resultCode == 294) {//通讯录选取联系人
            for (int i = 0; i < mInfoList.size(); i++) {
                if (mInfoList.get(i).keyId == 4) {
                    BidCustomAttrs field = mInfoList.get(i);
                    field.inputStr = data.getStringExtra("mobile").replace(" ", "");
                    mInfoList.set(i, field);
                    break;
                }
            }
            BidCustomAttrs fields = mInfoList.get(position);
            fields.inputStr = data.getStringExtra("name");
            mInfoList.set(position,fields);

            try {
                mInfoAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 297 && resultCode == 294) {//通讯录选取联系人
            for (int i = 0; i < mDetailsList.size(); i++) {
                if (mDetailsList.get(i).keyId == 11) {
                    BidCustomAttrs field = mDetailsList.get(i);
                    field.inputStr = data.getStringExtra("mobile").replace(" ", "");
                    mDetailsList.set(i, field);
                    break;
                }
            }
            BidCustomAttrs fields = mDetailsList.get(position);
            fields.inputStr = data.getStringExtra("name");
            mDetailsList.set(position,fields);

            try {
                mDetailsAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 355 && resultCode == 293) {//获取定位
            pca = data.getStringExtra("pca");
            latitude = data.getDoubleExtra("latitude", 0);
            longitude = data.getDoubleExtra("longitude", 0);

            for (int i = 0; i < mDetailsList.size(); i++) {
                if (mDetailsList.get(i).keyId == 13) {
                    BidCustomAttrs field = mDetailsList.get(i);
                    field.inputStr = data.getStringExtra("projectAddress").replace(" ", "");
                    mDetailsList.set(i, field);
                } else if (mDetailsList.get(i).keyId == 14) {
                    BidCustomAttrs field = mDetailsList.get(i);
                    field.inputStr = longitude + "," + latitude;
                    mDetailsList.set(i, field);
                }
            }
            BidCustomAttrs field = mDetailsList.get(position);
            field.inputStr = data.getStringExtra("projectName");
            mDetailsList.set(position, field);
            mDetailsAdapter.notifyDataSetChanged();
        } else if (requestCode == 4645 && resultCode == 4648) {
            BidCustomAttrs field = mDetailsList.get(position);
            field.choiseIdStr = data.getStringExtra("competeId");
            field.inputStr = data.getStringExtra("competeName");
            mDetailsList.set(position, field);
            mDetailsAdapter.notifyDataSetChanged();
        } else if (requestCode == 4901 && resultCode == 293) {//客户来源
            BidCustomAttrs fields = mInfoList.get(position);
            fields.choiseIdStr = "" + data.getIntExtra("choseId",0);
            fields.inputStr = data.getStringExtra("choseName");
            mInfoList.set(position, fields);
            mInfoAdapter.notifyItemChanged(position);
        } else if (requestCode == 256 && resultCode == 256) {//创建人
            BidCustomAttrs fields = mInfoList.get(position);
            fields.choiseIdStr = data.getStringExtra("addId");
            fields.inputStr = data.getStringExtra("addName");
            mInfoList.set(position, fields);
            mInfoAdapter.notifyItemChanged(position);
        } else if (requestCode == 257 && resultCode == 5414) {//外联人
            BidCustomAttrs fields = mOutreachList.get(position);
            fields.choiseIdStr = data.getStringExtra("liaisonId");
            fields.inputStr = data.getStringExtra("liaisonName");

            fields.mLiaisonList.clear();
            fields.mLiaisonList.addAll((List) data.getSerializableExtra("checklist"));
            mOutreachList.set(position,fields);
            mOutreachAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onItemClick(RecyclerViewRelease mRecyView, int position) {
        // Row and section are stored before dispatching, because the pickers answer later through
        // onActivityResult or a CopyPeople event and need both to find the row. An exception from
        // a bad index is printed and the tap is dropped.
        this.position = position;
        try {
            if (mRecyView.getId() == R.id.customer_info_recycler) {//客户信息
                checkPeopleIndex = 0;
                getDefineTypeIntent(mInfoList.get(position).type, mInfoList.get(position).keyId,mInfoList,mInfoAdapter);
            } else if (mRecyView.getId() == R.id.project_details_recycler) {//项目详情
                checkPeopleIndex = 1;
                getDefineTypeIntent(mDetailsList.get(position).type, mDetailsList.get(position).keyId,mDetailsList,mDetailsAdapter);
            } else if (mRecyView.getId() == R.id.outreach_details_recycler) {//外联人信息
                checkPeopleIndex = 2;
                getDefineTypeIntent(mOutreachList.get(position).type, mOutreachList.get(position).keyId,mOutreachList,mOutreachAdapter);
            } else if (mRecyView.getId() == R.id.other_details_recycler) {//自定义字段
                checkPeopleIndex = 3;
                getDefineTypeIntent(mOtherList.get(position).type, mOtherList.get(position).keyId,mOtherList,mOtherAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAuxiliaryClick(RecyclerViewRelease mRecyView, int position) {
        // The side icon opens the phone address book only from the client keyId 3 row (request
        // 296) or the project keyId 10 row (297), which are the rows getDefineTypeIcon gives the
        // contacts icon.
        this.position = position;
        try {
            if (mRecyView.getId() == R.id.customer_info_recycler) {//客户信息
                if (mInfoList.get(position).keyId == 3) {
                    startActivityForResult(new Intent(this, MobilePhoneAddressBookActivity.class), 296);
                }
            } else if (mRecyView.getId() == R.id.project_details_recycler) {//项目详情
                if (mDetailsList.get(position).keyId == 10) {
                    startActivityForResult(new Intent(this, MobilePhoneAddressBookActivity.class), 297);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMobileRequest(RecyclerViewRelease mRecyView, int position, String requestContent) {
        // Records the tapped row in position, which the later result handlers read.
        this.position = position;
        try {
            if (mRecyView.getId() == R.id.customer_info_recycler) {//客户信息
                int keyId = mInfoList.get(position).keyId;
            } else {//项目详情
                int keyId = mDetailsList.get(position).keyId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInputContent(RecyclerViewRelease mRecyView, int position, String title) {
        // Copies text from one section's on-screen EditTexts into its rows' inputStr, matching
        // child view i to list row i. The copy happens only when the RecyclerView has as many
        // child views as the list has rows; otherwise every pass is skipped and inputStr keeps its
        // old value. A row view that is not a LinearLayout with input_edit inside its first child
        // throws, which shows the data-format alert.
        try {
            if(mRecyView.getId() == R.id.customer_info_recycler) {
                for (int i = 0; i < mCustomerInfo.getChildCount(); i++) {
                    if (mInfoList.size() != mCustomerInfo.getChildCount())
                        continue;
                    if (mInfoList.get(i).isinput == 1) {
                        ViewGroup viewgroup = (LinearLayout) mCustomerInfo.getChildAt(i);
                        EditText mInputEdit = ((LinearLayout) viewgroup.getChildAt(0)).findViewById(R.id.input_edit);
                        BidCustomAttrs fileds = mInfoList.get(i);
                        fileds.inputStr = mInputEdit.getText().toString();
                        mInfoList.set(i, fileds);
                    }
                }
            } else if(mRecyView.getId() == R.id.project_details_recycler) {
                for (int i = 0; i < mProjectDetails.getChildCount(); i++) {
                    if (mDetailsList.size() != mProjectDetails.getChildCount())
                        continue;
                    if (mDetailsList.get(i).isinput == 1) {
                        ViewGroup viewgroup = (LinearLayout) mProjectDetails.getChildAt(i);
                        EditText mInputEdit = ((LinearLayout) viewgroup.getChildAt(0)).findViewById(R.id.input_edit);
                        BidCustomAttrs fileds = mDetailsList.get(i);
                        fileds.inputStr = mInputEdit.getText().toString();
                        mDetailsList.set(i, fileds);
                    }
                }
            } else if(mRecyView.getId() == R.id.outreach_details_recycler) {
                for (int i = 0; i < mOutreachRecyclers.getChildCount(); i++) {
                    if (mOutreachList.size() != mOutreachRecyclers.getChildCount())
                        continue;
                    if (mOutreachList.get(i).isinput == 1) {
                        ViewGroup viewgroup = (LinearLayout) mOutreachRecyclers.getChildAt(i);
                        EditText mInputEdit = ((LinearLayout) viewgroup.getChildAt(0)).findViewById(R.id.input_edit);
                        BidCustomAttrs fileds = mOutreachList.get(i);
                        fileds.inputStr = mInputEdit.getText().toString();
                        mOutreachList.set(i, fileds);
                    }
                }
            } else if(mRecyView.getId() == R.id.other_details_recycler) {
                for (int i = 0; i < mOtherRecycler.getChildCount(); i++) {
                    if (mOtherList.size() != mOtherRecycler.getChildCount())
                        continue;
                    if (mOtherList.get(i).isinput == 1) {
                        ViewGroup viewgroup = (LinearLayout) mOtherRecycler.getChildAt(i);
                        EditText mInputEdit = ((LinearLayout) viewgroup.getChildAt(0)).findViewById(R.id.input_edit);
                        BidCustomAttrs fileds = mOtherList.get(i);
                        fileds.inputStr = mInputEdit.getText().toString();
                        mOtherList.set(i, fileds);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DialogBox.alert(this, "填写信息获取失败，请检查数据格式！");
        }
    }

    /**
     * Rows with keyId 2, 6 or 8 open dedicated pickers whose results come back under request codes
     * 4901, 256 and 257. Every other positive keyId, and rows with keyId 0 or less such as custom
     * labels, go to BidCustomerOperation, which handles them by field type at position.
     */
    private void getDefineTypeIntent(int fieldType, int fieldKeyId, List<BidCustomAttrs> mDefineList, BidDefinedAddAdapter mDefineAdapter) {
        if (fieldKeyId > 0) {
            switch (fieldKeyId) {
                case 2://来源
                    // The source picker opens only after the source list has loaded with at least
                    // one entry; before that the tap does nothing.
                    if (mSourceList.size() > 0) {
                        startActivityForResult(new Intent(this,ChoseSourceActivity.class),4901);
                    }
                    break;
                case 6://创建人
                    Intent request=new Intent(this,XZPersonnelActivity.class);
                    Bundle bunde = new Bundle();
                    bunde.putInt("num", 1);
                    request.putExtra("data", bunde);
                    startActivityForResult(request, 256);
                    break;
                case 8://外联人
                    // The row's current liaison list is sent along, so the picker gets the earlier
                    // picks.
                    startActivityForResult(new Intent(this,CheckLiaisonActivity.class).putExtra("checklist",(Serializable) mDefineList.get(position).mLiaisonList),257);
                    break;
                default:
                    BidCustomerOperation.getDefineTypeIntent(fieldType, mDefineList, mDefineAdapter, this,position);
                    break;
            }
        } else {
            BidCustomerOperation.getDefineTypeIntent(fieldType, mDefineList, mDefineAdapter, this,position);
        }
    }

    //EventBus返回的数据
    public void onEventMainThread(CopyPeople event) {
        // A person chosen elsewhere is written into the row at position in the section named by
        // checkPeopleIndex. Events with an empty name or id are ignored, and an out-of-range
        // position is caught and reported with a toast.
        try {
            if (event != null && !TextUtils.isEmpty(event.name) && !TextUtils.isEmpty(event.stringId)) {
                if (checkPeopleIndex == 0) {
                    BidCustomAttrs fields = mInfoList.get(position);
                    fields.choiseIdStr = event.stringId;
                    fields.inputStr = event.name;
                    mInfoList.set(position,fields);
                    mInfoAdapter.notifyItemChanged(position);
                } else if (checkPeopleIndex == 1) {
                    BidCustomAttrs fields = mDetailsList.get(position);
                    fields.choiseIdStr = event.stringId;
                    fields.inputStr = event.name;
                    mDetailsList.set(position,fields);
                    mDetailsAdapter.notifyItemChanged(position);
                } else if (checkPeopleIndex == 2) {
                    BidCustomAttrs fields = mOutreachList.get(position);
                    fields.choiseIdStr = event.stringId;
                    fields.inputStr = event.name;
                    mOutreachList.set(position,fields);
                    mOutreachAdapter.notifyItemChanged(position);
                } else if (checkPeopleIndex == 3) {
                    BidCustomAttrs fields = mOtherList.get(position);
                    fields.choiseIdStr = event.stringId;
                    fields.inputStr = event.name;
                    mOtherList.set(position,fields);
                    mOtherAdapter.notifyItemChanged(position);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortCenterToast(this, "选取人员失败");
        }
    }

    //EventBus返回的数据
    public void onEventMainThread(String event) {
        // Only "Refresh" reloads the form through getData; other strings, including the
        // "BidAllCustomerList" this screen posts, are ignored.
        if (!TextUtils.isEmpty(event)) {
            if (event.equals("Refresh")) {//刷新
                getData();
            }
        }
    }

    /**
     * The keyId test runs first, so a keyId 3 or 10 row gets the contacts icon whatever its type
     * (type 1 with keyId 3 still gets it). Text types 1, 2 and 9 and unlisted types get a
     * transparent icon, types 3 to 7 an arrow, and type 8 the time2 icon.
     */
    private int getDefineTypeIcon(int fieldType, int fieldKeyId) {
        if (fieldKeyId == 3 || fieldKeyId == 10) {
            return R.mipmap.icon_forms_tcontacts_n;
        } else if (fieldType == 1 || fieldType == 2 || fieldType == 9) {
            return R.drawable.transparent;
        } else if (fieldType == 3 || fieldType == 4 || fieldType == 5 || fieldType == 6 || fieldType == 7) {
            return R.drawable.arrow;
        } else if (fieldType == 8) {
            return R.mipmap.time2;
        } else {
            return R.drawable.transparent;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops event delivery to a finished activity, and removing pending messages
        // keeps a queued _submit from running after destroy.
        EventBus.getDefault().unregister(this);

        mInfoList.clear();
        mDetailsList.clear();
        mHander.removeCallbacksAndMessages(null);
        System.gc();
    }

    //发送请求
    @SuppressLint("HandlerLeak")
    private Handler mHander = new Handler() {
        // The message contents are ignored; _submit runs on the main thread, onClick posts 294
        // here, and onDestroy removes anything still queued.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            _submit();
        }
    };

    //提交
    private void _submit() {
        // The dialog shows at once, and each early return below hides it again.
        setLoadingDiaLog(true);
        boolean falgs = false;
        String warms = "";
        // Same view-to-row copy as onInputContent, done for all four sections so that text typed
        // since the last copy is included; each section is matched by index and skipped when its
        // child view count differs from its row count.
        try {//获取客户信息
            for (int i = 0; i < mCustomerInfo.getChildCount(); i++) {
                if (mInfoList.size() != mCustomerInfo.getChildCount())
                    continue;
                if (mInfoList.get(i).isinput == 1) {
                    ViewGroup viewgroup = (LinearLayout) mCustomerInfo.getChildAt(i);
                    EditText mInputEdit = ((LinearLayout) viewgroup.getChildAt(0)).findViewById(R.id.input_edit);
                    BidCustomAttrs fileds = mInfoList.get(i);
                    fileds.inputStr = mInputEdit.getText().toString();
                    mInfoList.set(i, fileds);
                }
            }

            //获取项目信息
            for (int i = 0; i < mProjectDetails.getChildCount(); i++) {
                if (mDetailsList.size() != mProjectDetails.getChildCount())
                    continue;
                if (mDetailsList.get(i).isinput == 1) {
                    ViewGroup viewgroup = (LinearLayout) mProjectDetails.getChildAt(i);
                    EditText mInputEdit = ((LinearLayout) viewgroup.getChildAt(0)).findViewById(R.id.input_edit);
                    BidCustomAttrs fileds = mDetailsList.get(i);
                    fileds.inputStr = mInputEdit.getText().toString();
                    mDetailsList.set(i, fileds);
                }
            }

            for (int i = 0; i < mOutreachRecyclers.getChildCount(); i++) {
                if (mOutreachList.size() != mOutreachRecyclers.getChildCount())
                    continue;
                if (mOutreachList.get(i).isinput == 1) {
                    ViewGroup viewgroup = (LinearLayout) mOutreachRecyclers.getChildAt(i);
                    EditText mInputEdit = ((LinearLayout) viewgroup.getChildAt(0)).findViewById(R.id.input_edit);
                    BidCustomAttrs fileds = mOutreachList.get(i);
                    fileds.inputStr = mInputEdit.getText().toString();
                    mOutreachList.set(i, fileds);
                }
            }

            for (int i = 0; i < mOtherRecycler.getChildCount(); i++) {
                if (mOtherList.size() != mOtherRecycler.getChildCount())
                    continue;
                if (mOtherList.get(i).isinput == 1) {
                    ViewGroup viewgroup = (LinearLayout) mOtherRecycler.getChildAt(i);
                    EditText mInputEdit = ((LinearLayout) viewgroup.getChildAt(0)).findViewById(R.id.input_edit);
                    BidCustomAttrs fileds = mOtherList.get(i);
                    fileds.inputStr = mInputEdit.getText().toString();
                    mOtherList.set(i, fileds);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DialogBox.alert(this, "填写信息获取失败，请检查数据格式！");
            setLoadingDiaLog(false);
            return;
        }

        // A row counts as required when isRequired is 1 or 2. Each list stops at its first
        // failure, but the later lists still run, so the toast shows the message from the last
        // list that failed: an empty required client field plus a bad project email shows the
        // email message.
        for (int i = 0; i < mInfoList.size(); i++) {
            BidCustomAttrs fileds = mInfoList.get(i);
            if ((fileds.isRequired == 1 || fileds.isRequired == 2) && TextUtils.isEmpty(fileds.inputStr)) {
                falgs = true;
                warms = "必填项不能为空！";
                break;
            } else {
                // The client phone (keyId 4) is checked with Validator.isMobile only when
                // non-empty, so an empty optional phone passes.
                if (fileds.keyId > 0 && fileds.keyId == 4 && !TextUtils.isEmpty(fileds.inputStr) && !Validator.isMobile(fileds.inputStr)) {
                    falgs = true;
                    warms = "手机号码格式不正确，请检查！";
                    break;
                }
            }
        }

        for (int i = 0; i < mDetailsList.size(); i++) {
            BidCustomAttrs fields = mDetailsList.get(i);
            if ((mDetailsList.get(i).isRequired == 1 || mDetailsList.get(i).isRequired == 2) && TextUtils.isEmpty(mDetailsList.get(i).inputStr)) {
                falgs = true;
                warms = "必填项不能为空！";
                break;
            } else {
                // The project email (keyId 12) and phone (keyId 11) get format checks only when
                // filled.
                if (fields.keyId > 0) {
                    if (fields.keyId == 12 && !TextUtils.isEmpty(fields.inputStr) && !Validator.isEmail(fields.inputStr)) {
                        falgs = true;
                        warms = "邮箱格式不正确，请检查！";
                        break;
                    } else if (fields.keyId == 11 && !TextUtils.isEmpty(fields.inputStr) && !Validator.isMobile(fields.inputStr)) {
                        falgs = true;
                        warms = "手机号码格式不正确，请检查！";
                        break;
                    }
                }
            }
        }

        // Outreach and custom rows are checked only for required values, with no format rules.
        for (int i = 0; i < mOutreachList.size(); i++) {
            if ((mOutreachList.get(i).isRequired == 1 || mOutreachList.get(i).isRequired == 2) && TextUtils.isEmpty(mOutreachList.get(i).inputStr)) {
                falgs = true;
                warms = "必填项不能为空！";
                break;
            }
        }

        for (int i = 0; i < mOtherList.size(); i++) {
            if ((mOtherList.get(i).isRequired == 1 || mOtherList.get(i).isRequired == 2) && TextUtils.isEmpty(mOtherList.get(i).inputStr)) {
                falgs = true;
                warms = "必填项不能为空！";
                break;
            }
        }

        if (falgs) {
            ToastUtils.showShortCenterToast(this, warms);
            setLoadingDiaLog(false);
            return;
        }

        // When sumbittype is false an earlier submit is still in flight and this call goes no
        // further. The upload runs even with no photos, and its flag 20840 response is what calls
        // submitBase.
        if (sumbittype) {
            sumbittype = false;
            if (mSelectView.getResults().size() > 0) {
                setLoadingContent("上传图片中");
            }
            _Volley().volleyUpload(mSelectView.getResults(),20840,this);
        }
    }

    /**
     * Builds one flat JSON object from the client, project and outreach values, keyed by each
     * row's keyName, and adds location, memo and the upload result. Custom labels go into a
     * separate array, and both are posted with the company code under flag 20872.
     */
    private void submitBase(String fileUrl) {
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("数据提交中");
        }
        Map<String, String> maps = new HashMap<>();
        JSONObject jsonObject = new JSONObject();

        if (!TextUtils.isEmpty(pca)) {
            // "a/b/c" gives province a, city b and county c; any other number of parts, such as
            // "a/b", or a missing pca sends empty strings for all three.
            String[] strs = pca.split("/");
            if (strs.length == 3) {
                jsonObject.put("province",strs[0]);
                jsonObject.put("city",strs[1]);
                jsonObject.put("county",strs[2]);
            } else {
                jsonObject.put("province","");
                jsonObject.put("city","");
                jsonObject.put("county","");
            }
        } else {
            jsonObject.put("province","");
            jsonObject.put("city","");
            jsonObject.put("county","");
        }
        // With no location picked the coordinates are 0 and are sent as "0.0".
        jsonObject.put("lng","" + longitude);
        jsonObject.put("lat","" + latitude);

        //客户信息
        getDefineCustomerObject(mInfoList,jsonObject);
        //项目信息
        getDefineCustomerObject(mDetailsList,jsonObject);
        //外联人信息
        getDefineCustomerObject(mOutreachList,jsonObject);
        // By now the three lists have written into jsonObject in client, project, outreach order,
        // so a keyName repeated in a later section keeps that later value.
        jsonObject.put("memo",mRemarkInputEdit.getText().toString());
        // photolist is the raw upload response text, not a parsed list.
        jsonObject.put("photolist",fileUrl);

        try {
            String jsonStr = jsonObject.toString();
            //自定义数据
            String jsonItem = getDefineCustomerArray(mOtherList).toString();
            maps.put("json",TextUtils.isEmpty(jsonStr) ? "" : jsonStr);
            maps.put("customEntityStr",!TextUtils.isEmpty(jsonItem) ? jsonItem : "");
        } catch (Exception e) {
            ToastUtils.showShortCenterToast(this,"数据获取失败");
            e.printStackTrace();
        }

        // mCompanyCode is still "" here if the company request did not succeed.
        maps.put("companycode", mCompanyCode);
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_POST("/mobilehandle/tender/tenderClient.ashx?action=add&v=1", 20872, maps, this);
    }

    /**
     * Types 1, 2, 8 and 9 send the text in inputStr; other types send choiseId when it is
     * non-zero, else choiseIdStr. Example: a choice row with choiseId 0 and choiseIdStr "5,9"
     * sends "5,9", while one with choiseId 7 sends the number 7.
     */
    private void getDefineCustomerObject(List<BidCustomAttrs> fileds,JSONObject jsonObject) {
        for (int i = 0; i < fileds.size(); i++) {
            BidCustomAttrs field = fileds.get(i);
            if (field.type == 1 || field.type == 2 || field.type == 8 || field.type == 9) {
                jsonObject.put(field.keyName,field.inputStr);
            } else {
                jsonObject.put(field.keyName,field.choiseId == 0 ? field.choiseIdStr : field.choiseId);
            }
        }
    }

    /**
     * Produces one object per custom-label row, skipping rows with a positive keyId. ID is the
     * label-data id loaded in Bind, customLableInfo is the label's own id and customLableItemInfo
     * is the chosen option id.
     */
    private JSONArray getDefineCustomerArray(List<BidCustomAttrs> fileds) {
        JSONArray jsonArray = new JSONArray();

        for (int i = 0; i < fileds.size(); i++) {
            BidCustomAttrs field = fileds.get(i);
            if (field.keyId > 0) continue;

            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("ID", field.customLabelDataID);
            jsonObject1.put("number", field.number);
            jsonObject1.put("type", field.type);
            jsonObject1.put("title", field.name);
            jsonObject1.put("customLableInfo", field.id);

            jsonObject1.put("customLableItemInfo", field.choiseId);

            if (field.type == 1 || field.type == 2 || field.type == 8 || field.type == 9) {
                // For text and date types, remark is the typed or picked text in inputStr.
                jsonObject1.put("remark", field.inputStr);
            } else {
                // For choice types, remark carries choiseIdStr, the id string stored by the picker
                // or loaded from muliteItemID.
                jsonObject1.put("remark", field.choiseIdStr);
            }
            jsonArray.add(jsonObject1);
        }
        return jsonArray;
    }
}
