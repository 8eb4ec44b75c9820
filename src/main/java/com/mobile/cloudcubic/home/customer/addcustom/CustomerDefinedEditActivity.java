/*
 * Loads one existing customer record from the server, shows its customer fields and project fields
 * as two editable lists, and posts the edited record back. getData asks for the record; Bind turns
 * the reply into CustomAttrs rows in mInfoList and mDetailsList and then triggers a second request
 * for the source and company lists. Row clicks open pickers, dialogs or child activities. Their
 * answers come back through onActivityResult, the EventBus handler or dialog callbacks, and each
 * writes into the row at the shared position field. The submit button goes through mHander to
 * _submit, which copies typed text into the rows, validates them into mSubmitMap and uploads the
 * images; the upload reply then drives submitBase, which builds the payload and posts it.
 */
package com.mobile.cloudcubic.home.customer.addcustom;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.staff.MobilePhoneAddressBookActivity;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CalendrCustomChildBean;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.home.customer.CompeteActivity;
import com.mobile.cloudcubic.home.customer.addcustom.adapter.DefinedAddAdapter;
import com.mobile.cloudcubic.home.customer.addcustom.entity.CustomAttrs;
import com.mobile.cloudcubic.home.customer.addcustom.utils.CustomerOperation;
import com.mobile.cloudcubic.home.customer.news.activity.RealEstateAddressActivity;
import com.mobile.cloudcubic.home.customer.news.entity.Company;
import com.mobile.cloudcubic.home.customer.news.entity.Source;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.Validator;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewRelease;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 客户编辑
 */

public class CustomerDefinedEditActivity extends BaseActivity implements View.OnClickListener,DefinedAddAdapter.AddCustomerItemClickListener {
    /**
     * The button's click only posts a message to mHander, so submission always runs through
     * _submit on the main looper.
     */
    private Button mCustomerAddBtn;
    /**
     * Customer-info rows come from clientFieldList and project rows from projectFieldList; the
     * click callbacks tell the two lists apart by view id.
     */
    private RecyclerViewRelease mCustomerInfo,mProjectDetails;
    private DefinedAddAdapter mInfoAdapter,mDetailsAdapter;
    /**
     * The adapters are built over these same list objects in initSwap. Editing an element in place
     * and then calling a notify method is how every change reaches the screen.
     */
    private List<CustomAttrs> mInfoList = new ArrayList<>();
    private List<CustomAttrs> mDetailsList = new ArrayList<>();
    /**
     * _submit rebuilds this map on each attempt, keyed by keyId. Rows that share a keyId overwrite
     * each other, and custom rows get no keyId from Bind. submitBase reads only fixed positive
     * keys; custom values go out through getDefineCustomerArray instead.
     */
    private HashMap<Integer,CustomAttrs> mSubmitMap = new HashMap<>();
    /**
     * _submit sets this to false just before the upload. onSuccess and onFailure set it back to
     * true on every reply, whatever the request code.
     */
    private Boolean sumbittype =  true;//true未提交状态 false提交状态

    private int isAddProperName;//是否可以新增小区名称 0，不能 1可以
    private List<Source> mSourceList = new ArrayList<>();
    private List<Company> mCompanyList = new ArrayList<>();
    /**
     * Read from the record in Bind and copied onto each standard customer row. The duplicate check
     * for the customer phone runs only when the row's copy equals 1.
     */
    private int editMobile;
    /**
     * When 0, it blocks both the source picker (keyId 7) and the follow-up setting picker (keyId
     * 29) in getDefineTypeIntent.
     */
    private int isEditSource;//客户来源是否可编辑
    /**
     * In submitBase, a value of 1 together with a phone that contains "*" makes the loaded number
     * mReadClientMobile be sent instead of the masked text.
     */
    private int isAllow;//是否屏蔽显示查看 1屏蔽2不屏蔽
    /**
     * Starts as buildID from the record and is replaced by the estate address picker's result.
     * submitBase sends it as buildID.
     */
    private int projectNameId;//楼盘ID
    private double latitude;
    private double longitude;
    /**
     * Region text in the form "province/city/county". Bind builds it and the address picker
     * replaces it; submitBase splits it into three parts and strips it from the property name.
     */
    private String pca;

    private ImageSelectView mSelectView;//图片视图
    /**
     * Image URLs already on the server. Bind fills it, the camera click rebuilds it from the
     * current results, and onActivityResult puts it ahead of newly picked local files.
     */
    private ArrayList<String> gallPics = new ArrayList<>();

    /**
     * Index of the last clicked row. Every asynchronous answer (activity results, dialogs,
     * EventBus) writes into the row at this index, so it must not change between a click and its
     * answer.
     */
    private int position;
    /**
     * Only the EventBus handler reads this, to decide which list the position refers to.
     */
    private int checkPeopleIndex;//0基础1项目
    /**
     * Set just before a 390 request so that getDesignType can choose the right prompt for the
     * reply.
     */
    private int choiseMould;//0房屋结构1设计类别2套餐3活动
    private boolean isMobile;
    /**
     * Set only by the company sheet (keyId 32) and sent as companycode. It stays "" when no
     * company is chosen.
     */
    private String mCompanyCode = "";
    /**
     * Taken from the launching intent and sent as resingle when the record is first loaded.
     */
    private String number;
    private int isMu;//0单报备1双报备
    private int projectId;
    /**
     * Both phone numbers as loaded. submitBase uses them to restore a masked phone and to tell the
     * server that a number was cleared.
     */
    private String mReadClientMobile,mReadSecondClientMobile;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The rest of setup needs the layout, which is set in onCreateView, before the
        // findViewById calls below.
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Registers for CopyPeople events handled in onEventMainThread; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        projectId = getIntent().getIntExtra("projectId",0);
        number = getIntent().getStringExtra("number");
        isMu = getIntent().getIntExtra("isMu",0);
        mCustomerAddBtn = (Button) findViewById(R.id.customer_add_btn);
        mCustomerAddBtn.setOnClickListener(this);
        mCustomerInfo = (RecyclerViewRelease) findViewById(R.id.customer_info_recycler);
        mCustomerInfo.setLinearLayoutManager(this,1);//纵向
        mProjectDetails = (RecyclerViewRelease) findViewById(R.id.project_details_recycler);
        mProjectDetails.setLinearLayoutManager(this,1);//纵向
        // initSwap must run before getData, because Bind calls notify on both adapters once the
        // reply arrives.
        initSwap();
        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        // The grid holds at most Config.fileMaxSize images in total, counting uploaded and local
        // ones.
        mSelectView.setGridNum(Config.fileMaxSize);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                //多选调用方法
                gallPics.clear();
                // The current results are split in two. Paths without the server domain are local
                // and go back to the picker as the preselection. Uploaded URLs are kept in
                // gallPics and counted in mPicsSize.
                ArrayList<String> mSelectPics = new ArrayList<>();
                int mPicsSize = 0;
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {//图片未上传
                        mSelectPics.add(mSelectView.getResults().get(i));
                    } else {
                        mPicsSize++;
                        gallPics.add(mSelectView.getResults().get(i));
                    }
                }
                Intent intent = new Intent(CustomerDefinedEditActivity.this, ImagesSelectorActivity.class);
                //计数
                int mLastSize = mPicsSize >= Config.fileMaxSize ? mPicsSize : Config.fileMaxSize;// 最多选择图片数（跟随配置变化）
                intent.putExtra("selector_max_image_number", mLastSize - mPicsSize);
                intent.putExtra("selector_min_image_size", 100000);// 图片最小尺寸，单位byte
                intent.putExtra("selector_show_camera", true); // 显示照相
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectPics); // 当前选中的图片路径
                // The result arrives in onActivityResult under 732. That number is also used as a
                // network request code, but the two travel through different callbacks.
                startActivityForResult(intent, 732);
            }
        });
        mSelectView.clearStyle(R.color.white);
        // Starts the load: the reply comes back as 355, and after it succeeds a second request
        // fetches the source and company lists.
        getData();
    }
    /**
     * The record is requested with projectId and the intent's number as resingle; the reply is
     * handled under 355 in onSuccess.
     */
    private void getData() {//获取初次基础数据
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?projectid="+projectId+"&resingle="+number+
                "&isnew=1&v=1&systemfieldupdate=1&isedit=1", 355,this);
    }
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_addcustom_definedadd_activity);
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected String setTitleString() {
        return "客户编辑";
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.customer_add_btn){
            // The handler ignores the message's what value, so any message sent to mHander starts
            // _submit.
            mHander.sendEmptyMessage(0x126);//提交数据
        }
    }
    @Override
    public void onSuccess(String result, int requesCode) {
        // Every reply resets the guard and hides the loading dialog before the request code is
        // examined.
        sumbittype = true;
        setLoadingDiaLog(false);
        if(requesCode == 355){//初次加载
            JSONObject object = Utils.jsonIsTrue(result);
            // The source and company lists are only requested after a good load, so until that
            // reply arrives the source and company pickers find empty lists and do nothing.
            if(object.getIntValue("status") ==  200){
                Bind(result);
                _Volley().volleyRequest_GET("/mobileHandle/client/myclientadd.ashx?action=list", 732, this);
            }else{
                // A failed load only shows the server message; both lists stay empty.
                DialogBox.alert(this,object.getString("msg"));
            }
        }else if(requesCode == 20872){//提交数据
            JSONObject object = Utils.jsonIsTrue(result);
            if(object.getIntValue("status") == 200){
                // After a successful edit with isMu 1, a further request goes out under 291. That
                // code matches no branch below, so its reply only runs the shared reset at the
                // top.
                if(isMu == 1){//如果为双报备
                    _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?projectid="+projectId+"&action=youxiaov2&" +
                            "projectType=2&clientType=3&systemfieldupdate=1", 291, this);
                }
                // Sends the refresh broadcast to other screens before the server message is shown
                // with alertFins.
                sendBroadcast(new Intent("com.cloudcubic.mobile.refresh"));
                DialogBox.alertFins(this,object.getString("msg"));
            }else if(object.getIntValue("status") == 605){//验证客户电话
                // q defaults to 0, so if no row has keyId 3 the first row is marked instead. On an
                // empty list the get throws inside the try, and only the toast is shown.
                int q = 0;
                try {
                    for (int i = 0; i < mInfoList.size(); i++) {
                        if(mInfoList.get(i).keyId == 3){
                            q = i;
                            break;
                        }
                    }
                    CustomAttrs customAttrs = mInfoList.get(q);
                    // The adapter shows the server message, the raw reply and the permission flag
                    // next to the phone row.
                    customAttrs.seeInformationStr = object.getString("msg");
                    customAttrs.seeInformationArray = result;
                    customAttrs.haspermission = object.getIntValue("haspermission");
                    mInfoList.set(q, customAttrs);
                    mInfoAdapter.notifyItemChanged(q);
                }catch (Exception e){
                    e.printStackTrace();
                }
                ToastUtils.showShortCenterToast(this,object.getString("msg"));
            }else{
                ToastUtils.showShortCenterToast(this,object.getString("msg"));
            }
        }else if(requesCode == 20840){//先提交图片，再提交其他
            submitBase(result);
        }else if(requesCode == 357 || requesCode == 358){//验证客户号码是否重复
            // 357 is the customer phone (keyId 3) and 358 the project contact phone (keyId 19).
            List<CustomAttrs> checkList = requesCode == 357 ? mInfoList : mDetailsList;
            DefinedAddAdapter checkAdapter = requesCode == 357 ? mInfoAdapter : mDetailsAdapter;
            JSONObject object = Utils.jsonIsTrue(result);
            // As above, q falls back to 0 when no row matches. The empty-list check comes after
            // the loop, so an empty list only gets the toast.
            int q = 0;
            for (int i = 0; i < checkList.size(); i++) {
                if(checkList.get(i).keyId == (requesCode == 357 ? 3 : 19)){
                    q = i;
                    break;
                }
            }
            if(checkList.size() == 0){
                ToastUtils.showShortCenterToast(this, "录入数组为空");
                return;
            }
            CustomAttrs customAttrs = checkList.get(q);
            // 605 means the number exists and has not been viewed yet. The raw reply is kept so
            // the row can show the details.
            if(object.getIntValue("status") ==  605){//有重复未查看
                try {
                    customAttrs.seeInformationStr = object.getString("msg");
                    customAttrs.seeInformationArray = result;
                    customAttrs.haspermission = object.getIntValue("haspermission");
                    checkList.set(q, customAttrs);
                    checkAdapter.notifyItemChanged(q);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else if(object.getIntValue("status") == 606){//有重复已查看
                try {
                    customAttrs.seeInformationColor = object.getString("color");
                    customAttrs.seeInformationStr = object.getString("msg");
                    customAttrs.seeInformationArray = result;
                    customAttrs.haspermission = object.getIntValue("haspermission");
                    checkList.set(q, customAttrs);
                    checkAdapter.notifyItemChanged(q);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else if(object.getIntValue("status") ==  200){//没有重复
                try {
                    customAttrs.seeInformationStr = "";
                    customAttrs.seeInformationArray = "号码可用";
                    customAttrs.haspermission = 0;
                    checkList.set(q, customAttrs);
                    checkAdapter.notifyItemChanged(q);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else{
                // Any other status only shows a short toast; the row is left unchanged.
                ToastUtils.showShortToast(this,object.getString("msg"));
            }
        }else if(requesCode == 732){//获取基础数据
            // The reply to the source and company request that Bind's success triggers.
            getCheckData(result);
        }else if(requesCode == 390){//获取四个类型
            // The reply to one of the four option-list requests started from getDefineTypeIntent.
            getDesignType(result);
        }
    }

    @Override
    public void onFailure(Object error, int requesCode) {
        // A failure releases the guard too, so the user can press submit again.
        sumbittype = true;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }
    /**
     * Turns the option rows into two arrays aligned by index, names in items and ids in intitems,
     * and opens a single-choice picker. The choice is written into mDetailsList at the saved
     * position. The prompt depends on choiseMould; any other value opens nothing.
     */
    private void getDesignType(String result) {//得到多选框信息
        JSONObject object = Utils.jsonIsTrue(result);
        if(object.getIntValue("status") == 200){
            JSONObject object1 = object.getJSONObject("data");
            JSONArray array= object1.getJSONArray("rows");
            // If rows is missing, nothing happens and no message is shown. An empty rows array
            // gets the "nothing to choose" toast below.
            if (array!=null) {
                String[] items = new String[array.size()];
                Integer[] intitems = new Integer[array.size()];
                for (int i = 0; i < array.size(); i++) {
                    JSONObject object2 = array.getJSONObject(i);
                    intitems[i] = object2.getIntValue("id");
                    items[i] = object2.getString("name");
                }
                if(items.length == 0){
                    ToastUtils.showShortCenterToast(this, "暂无内容可选");
                }else{
                    if(choiseMould == 0){//房屋结构
                        CustomerOperation.choiseSingleData(mDetailsList,mDetailsAdapter,items,intitems,"请选择房屋结构",position,this);
                    }else if(choiseMould == 1){//设计类别
                        CustomerOperation.choiseSingleData(mDetailsList,mDetailsAdapter,items,intitems,"请选择设计类别",position,this);
                    }else if(choiseMould == 2){//套餐类别
                        CustomerOperation.choiseSingleData(mDetailsList,mDetailsAdapter,items,intitems,"请选择套餐类别",position,this);
                    }else if(choiseMould == 3){//项目活动
                        CustomerOperation.choiseSingleData(mDetailsList,mDetailsAdapter,items,intitems,"请选择项目活动",position,this);
                    }
                }
            }
        }
    }
    /**
     * Fills mSourceList and mCompanyList from the lookup reply. It appends without clearing, so
     * each successful call adds more entries.
     */
    private void getCheckData(String result) {
        JSONObject object = Utils.jsonIsTrue(result);
        if(object.getIntValue("status") == 200){//成功
            JSONObject object1 = object.getJSONObject("data");
            // Passed on to RealEstateAddressActivity as isAddProperName.
            isAddProperName = object1.getIntValue("isAddProperName");
            JSONArray sourceArr = object1.getJSONArray("source");
            JSONArray companyArr = object1.getJSONArray("company");
            for (int i = 0; i < sourceArr.size(); i++) {
                JSONObject object2 = sourceArr.getJSONObject(i);
                Source source = new Source();
                source.name = object2.getString("sourceName");
                source.id = object2.getIntValue("id");
                mSourceList.add(source);
            }
            for (int i = 0; i < companyArr.size(); i++) {
                JSONObject object2 = companyArr.getJSONObject(i);
                Company company = new Company();
                company.name = object2.getString("companyname");
                company.companycode = object2.getString("companycode");
                mCompanyList.add(company);
            }
        }
    }
    /**
     * data, rows, clientFieldList and projectFieldList come as nested JSON and are parsed level by
     * level. rows holds the record values; the two field lists describe the customer rows and the
     * project rows.
     */
    public void Bind(String result) {
        JSONObject jsonObject = JSON.parseObject(result);
        String msg = jsonObject.getString("data");
        JSONObject JsonObject = JSON.parseObject(msg);
        String data1 = JsonObject.getString("rows");
        String data2 = JsonObject.getString("clientFieldList");
        String data3 = JsonObject.getString("projectFieldList");
        JSONObject object = JSON.parseObject(data1);
        projectNameId = object.getIntValue("buildID");
        isEditSource = object.getIntValue("isEditSource");
        editMobile = object.getIntValue("editMobile");
        try{
            // Coordinates are read only when x is not empty. A parse failure is caught and leaves
            // both coordinates at their previous values.
            if(!TextUtils.isEmpty(object.getString("x"))){
                longitude = object.getDoubleValue("x");
                latitude = object.getDoubleValue("y");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // String concatenation turns a null part into the text "null". For example, province A,
        // city B and county C give "A/B/C".
        pca = object.getString("province")+"/"+object.getString("city")+"/"+object.getString("county");
        isAllow = object.getIntValue("isAllow");
        mReadClientMobile = object.getString("clientMobile");
        mReadSecondClientMobile = object.getString("secondclientMobile");
        String data4 = object.getString("imageRows");
        JSONArray array = JSON.parseArray(data4);
        if(array != null){
            for (int i = 0; i < array.size(); i++) {
                JSONObject object1 = JSON.parseObject(array.get(i).toString());
                if(object1 != null){
                    // Stored paths are turned into full URLs, so mIncluteDomainUrl later treats
                    // them as already uploaded and they are not picked again.
                    gallPics.add(Utils.getImageFileUrl(object1.getString("path")));
                }
            }
            mSelectView.setResults(gallPics);
        }
        // Clearing first lets a repeated Bind replace the rows instead of adding duplicates.
        mInfoList.clear();
        mDetailsList.clear();
        JSONArray array1 = JSON.parseArray(data2);
        if(array1 != null){
            for (int i = 0; i < array1.size(); i++) {
                JSONObject object1 = JSON.parseObject(array1.get(i).toString());
                if(object1 != null){
                    CustomAttrs customAttrs = new CustomAttrs();
                    // Standard fields carry a positive keyId, which decides their picker and their
                    // key in submitBase. Custom fields never get a keyId here, which is how
                    // getDefineTypeIntent and getDefineCustomerArray pick them out.
                    if(object1.getIntValue("isCustomField") == 0) {//isCustomField 0普通字段
                        customAttrs.id = object1.getIntValue("ID");
                        customAttrs.keyId = object1.getIntValue("keyId");
                        customAttrs.isEditSource = isEditSource;//isEditSource
                        customAttrs.editMobile = editMobile;
                        customAttrs.name = object1.getString("title");
                        customAttrs.keyName = object1.getString("keyName");
                        customAttrs.inputHint = object1.getString("placeholder");
                        customAttrs.custType = object1.getIntValue("type");
                        customAttrs.type = object1.getIntValue("type");
                        // getType maps types 1, 2 and 9 to 1. Only rows with isinput 1 have their
                        // text read back from the EditText in onInputContent and _submit.
                        customAttrs.isinput = getType(object1.getIntValue("type"));
                        customAttrs.auIcon = getDefineTypeIcon(customAttrs.type,customAttrs.keyId);
                        customAttrs.auStr = "";
                        // valueid holds the chosen option id; value holds its display text or the
                        // typed text.
                        customAttrs.choiseId = object1.getIntValue("valueid");
                        customAttrs.inputStr = object1.getString("value");
                        customAttrs.isRequired = object1.getIntValue("checkNull");
                        customAttrs.ishide = object1.getIntValue("status");
                        customAttrs.guid = object1.getIntValue("guid");
                        customAttrs.number = object1.getIntValue("number");
                        customAttrs.category = object1.getIntValue("category");
                    }else{//自定义字段
                        customAttrs.id = object1.getIntValue("id");
                        customAttrs.name = object1.getString("title");
                        customAttrs.inputHint = object1.getString("defaultContent");
                        customAttrs.type = object1.getIntValue("type");
                        customAttrs.isinput = getType(object1.getIntValue("type"));
                        customAttrs.auIcon = getDefineTypeIcon(customAttrs.type,customAttrs.keyId);
                        customAttrs.auStr = "";
                        customAttrs.inputStr = "";
                        customAttrs.isRequired = object1.getIntValue("checkNull");
                        customAttrs.ishide = object1.getIntValue("status");
                        customAttrs.number = object1.getIntValue("number");
                        customAttrs.customLabelDataID = object1.getIntValue("customLabelDataID");
                        // A single choice is kept in choiseId and multiple choices as an id string
                        // in choiseIdStr. The text comes from remark, which replaces the blank set
                        // just above.
                        customAttrs.choiseId = object1.getIntValue("customLableItemInfo");
                        customAttrs.choiseIdStr = object1.getString("muliteItemID");
                        customAttrs.inputStr = object1.getString("remark");
                        // The option list for the custom field, with each option's checked state
                        // and label data. It is empty when childRows is missing.
                        customAttrs.childList= new ArrayList<>();
                        JSONArray jsonArray = object1.getJSONArray("childRows");
                        if(null != jsonArray && jsonArray.size() > 0){
                            for (int j = 0; j < jsonArray.size(); j++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(j);
                                CalendrCustomChildBean calendrCustomChildBean = new CalendrCustomChildBean();
                                calendrCustomChildBean.id = jsonObject1.getIntValue("id");
                                calendrCustomChildBean.checkStatus = jsonObject1.getIntValue("isCheck");
                                calendrCustomChildBean.remark = jsonObject1.getString("remark");
                                calendrCustomChildBean.code = jsonObject1.getString("code");
                                calendrCustomChildBean.labelData = jsonObject1.getString("selectCustomLabelData");
                                customAttrs.childList.add(calendrCustomChildBean);
                            }
                        }
                    }
                    mInfoList.add(customAttrs);
                }
            }
        }
        // The customer list is complete at this point. The project list is built below from
        // projectFieldList.
        mInfoAdapter.notifyDataSetChanged();
        // Carries the delivery status valueid (keyId 26) forward through the loop. A keyId 48 row
        // that comes before the keyId 26 row still sees 0, so it is hidden.
        int choiseId = 0;
        JSONArray array2 = JSON.parseArray(data3);
        if(array2 != null){
            for (int i = 0; i < array2.size(); i++) {
                JSONObject object1 = JSON.parseObject(array2.get(i).toString());
                if(object1 != null){
                    if(object1.getIntValue("isCustomField") == 0) {//isCustomField 0普通字段 ，1自定义字段
                        CustomAttrs customAttrs = new CustomAttrs();
                        customAttrs.id = object1.getIntValue("ID");
                        customAttrs.keyId = object1.getIntValue("keyId");
                        customAttrs.name = object1.getString("title");
                        customAttrs.keyName = object1.getString("keyName");
                        customAttrs.inputHint = object1.getString("placeholder");
                        if(customAttrs.keyId == 26){//交房状态
                            choiseId = object1.getIntValue("valueid");
                        }
                        // From here on the row acts as house type, keyId 27: its picker and the
                        // roomType key in submitBase use 27. It is shown only when the delivery
                        // status valueid is 1.
                        if(customAttrs.keyId == 48){//转为房屋类型字段
                            customAttrs.keyId = 27;
                            customAttrs.keyName = "labletype";
                            if(choiseId == 1){//依交房状态决定是否显示
                                customAttrs.isShow = 1;
                            }else{
                                customAttrs.isShow = 0;
                            }
                            customAttrs.inputStr = "新房";
                        }
                        // Both area fields (15 and 17) show a square-metre unit beside the input.
                        if(customAttrs.keyId == 15  || customAttrs.keyId == 17){//面积字段带单位
                            customAttrs.auStr = "㎡";
                        }else{
                            customAttrs.auStr = "";
                        }
                        if(customAttrs.keyId == 22){//竞争对手
                            // Competitor ids come from the record's rows object, not from the
                            // field row; they are sent back as competitor.
                            customAttrs.choiseIdStr = object.getString("competitorID");
                        }
                        if(customAttrs.keyId == 35){//联系方式
                            // The contact method row (keyId 35) is marked disabled for the
                            // adapter.
                            customAttrs.isDisable = 1;
                        }
                        customAttrs.choiseId = object1.getIntValue("valueid");
                        customAttrs.inputStr = object1.getString("value");
                        customAttrs.type = object1.getIntValue("type");
                        customAttrs.isinput = getType(object1.getIntValue("type"));
                        // The participant row always gets an arrow icon. When the stored company
                        // code is "PA", it also becomes a type 3 picker and its hint text says
                        // "select" instead of "input".
                        if(customAttrs.keyId == 25 && customAttrs.keyName.equals("Reletaer")){
                            if(SharePreferencesUtils.getBasePreferencesStr(this, "permission_params_companycode").equals("PA")){
                                customAttrs.inputHint = customAttrs.inputHint.replace("输入","选择");
                                customAttrs.type = 3;
                            }
                            customAttrs.auIcon = R.drawable.arrow;
                        }else{
                            customAttrs.auIcon = getDefineTypeIcon(customAttrs.type,customAttrs.keyId);
                        }
                        customAttrs.isRequired = object1.getIntValue("checkNull");//0非必填项1必选项2常选3不显示
                        customAttrs.ishide = object1.getIntValue("status");
                        customAttrs.guid = object1.getIntValue("guid");
                        customAttrs.number = object1.getIntValue("number");
                        customAttrs.category = object1.getIntValue("category");
                        // Companion rows are added right after their parent, so in the list they
                        // appear just below it.
                        mDetailsList.add(customAttrs);
                        // Project type adds two rows built in the app: contact name (18) and
                        // contact phone (19). Both reuse the parent's ID, are hidden when project
                        // type choiseId is 1, and take their values from the record.
                        if(customAttrs.keyId == 24) {//项目类型，附带项目联系人和电话号码
                            CustomAttrs customAttrs1 = new CustomAttrs();
                            customAttrs1.id = object1.getIntValue("ID");
                            customAttrs1.keyId = 18;
                            customAttrs1.name = "项目联系人";
                            customAttrs1.keyName = "prjecttype";
                            customAttrs1.inputHint = "请输入项目联系人";
                            customAttrs1.auStr = "";
                            if(customAttrs.choiseId == 1){
                                customAttrs1.isShow = 0;
                            }else{
                                customAttrs1.isShow = 1;
                            }
                            customAttrs1.inputStr = object.getString("projectContact");
                            customAttrs1.type = 1;
                            customAttrs1.isinput = getType(1);
                            customAttrs1.auIcon = getDefineTypeIcon(customAttrs1.type,customAttrs1.keyId);
                            mDetailsList.add(customAttrs1);
                            CustomAttrs customAttrs2 = new CustomAttrs();
                            customAttrs2.id = object1.getIntValue("ID");
                            customAttrs2.keyId = 19;
                            customAttrs2.name = "电话号码";
                            customAttrs2.keyName = "prjecttype1";
                            customAttrs2.inputHint = "请输入项目手机号";
                            customAttrs2.auStr = "";
                            if(customAttrs.choiseId == 1){
                                customAttrs2.isShow = 0;
                            }else{
                                customAttrs2.isShow = 1;
                            }
                            customAttrs2.inputStr = object.getString("projectContactMobile");
                            customAttrs2.type = 1;
                            customAttrs2.isinput = getType(1);
                            customAttrs2.auIcon = getDefineTypeIcon(customAttrs2.type,customAttrs2.keyId);
                            mDetailsList.add(customAttrs2);
                        }else if(customAttrs.keyId == 26) {//交房状态，附带交房时间
                            CustomAttrs customAttrs1 = new CustomAttrs();
                            customAttrs1.id = object1.getIntValue("ID");
                            customAttrs1.keyId = 133;
                            customAttrs1.name = "交房时间";
                            customAttrs1.keyName = "datetype";
                            customAttrs1.inputHint = "请选择时间";
                            customAttrs1.auStr = "";
                            if(customAttrs.choiseId == 1){//如果交房状态为现房，时间就隐藏
                                customAttrs1.isShow = 0;
                            }else{
                                customAttrs1.isShow = 1;
                            }
                            customAttrs1.inputStr = object.getString("leadTime");
                            customAttrs1.type = 3;
                            customAttrs1.isinput = getType(3);
                            customAttrs1.auIcon = getDefineTypeIcon(customAttrs1.type,customAttrs1.keyId);
                            mDetailsList.add(customAttrs1);
                        }else if(customAttrs.keyId == 28) {//是否套餐 如果套餐类型为是，则展示套餐类别字段
                            CustomAttrs customAttrs1 = new CustomAttrs();
                            customAttrs1.id = object1.getIntValue("ID");
                            customAttrs1.keyId = 135;
                            customAttrs1.name = "套餐类别";
                            customAttrs1.keyName = "labletype";
                            customAttrs1.inputHint = "请选择套餐类别";
                            customAttrs1.auStr = "";
                            if(customAttrs.choiseId == 1){//是否套餐为否就隐藏
                                customAttrs1.isShow = 0;
                            }else{
                                customAttrs1.isShow = 1;
                            }
                            customAttrs1.choiseId = object.getIntValue("packageid");
                            customAttrs1.inputStr = object.getString("packagename");
                            customAttrs1.type = 3;
                            customAttrs1.isinput = getType(3);
                            customAttrs1.auIcon = getDefineTypeIcon(customAttrs1.type,customAttrs1.keyId);
                            mDetailsList.add(customAttrs1);
                        }
                    }else{//自定义字段
                        // Custom project fields are built exactly like custom customer fields
                        // above, without a keyId.
                        CustomAttrs customAttrs = new CustomAttrs();
                        customAttrs.id = object1.getIntValue("id");
                        customAttrs.name = object1.getString("title");
                        customAttrs.inputHint = object1.getString("defaultContent");
                        customAttrs.type = object1.getIntValue("type");
                        customAttrs.isinput = getType(object1.getIntValue("type"));
                        customAttrs.auIcon = getDefineTypeIcon(customAttrs.type,customAttrs.keyId);
                        customAttrs.auStr = "";
                        customAttrs.inputStr = "";
                        customAttrs.isRequired = object1.getIntValue("checkNull");
                        customAttrs.ishide = object1.getIntValue("status");
                        customAttrs.number = object1.getIntValue("number");
                        customAttrs.customLabelDataID = object1.getIntValue("customLabelDataID");
                        customAttrs.choiseId = object1.getIntValue("customLableItemInfo");
                        customAttrs.choiseIdStr = object1.getString("muliteItemID");
                        customAttrs.inputStr = object1.getString("remark");
                        customAttrs.childList= new ArrayList<>();
                        JSONArray jsonArray = object1.getJSONArray("childRows");
                        if(null != jsonArray && jsonArray.size() > 0){
                            for (int j = 0; j < jsonArray.size(); j++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(j);
                                CalendrCustomChildBean calendrCustomChildBean = new CalendrCustomChildBean();
                                calendrCustomChildBean.id = jsonObject1.getIntValue("id");
                                calendrCustomChildBean.checkStatus = jsonObject1.getIntValue("isCheck");
                                calendrCustomChildBean.remark = jsonObject1.getString("remark");
                                calendrCustomChildBean.code = jsonObject1.getString("code");
                                calendrCustomChildBean.labelData = jsonObject1.getString("selectCustomLabelData");
                                customAttrs.childList.add(calendrCustomChildBean);
                            }
                        }
                        mDetailsList.add(customAttrs);
                    }
                }
            }
        }
        mDetailsAdapter.notifyDataSetChanged();
    }
    /**
     * Both adapters report clicks to this activity. Each also gets its RecyclerView, whose id the
     * callbacks use to tell the two lists apart.
     */
    private void initSwap() {
        mInfoAdapter = new DefinedAddAdapter(this,mInfoList,mCustomerInfo);
        mInfoAdapter.setOnItemClickListener(this);
        mDetailsAdapter = new DefinedAddAdapter(this,mDetailsList,mProjectDetails);
        mDetailsAdapter.setOnItemClickListener(this);
        mCustomerInfo.setAdapter(mInfoAdapter);
        mProjectDetails.setAdapter(mDetailsAdapter);
    }
    /**
     * ------------------------------------点击方法------------------------------------
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 732){//图片
            if(resultCode == RESULT_OK){
                // New picks are added after gallPics, so uploaded URLs come first and local files
                // follow. gallPics is whatever the last camera click kept.
                ArrayList<String> extras = data.getStringArrayListExtra("selector_results");
                ArrayList<String> result = new ArrayList<>();
                for (int i = 0; i < gallPics.size(); i++) {
                    result.add(gallPics.get(i));
                }
                for (int i = 0; i < extras.size(); i++) {
                    result.add(extras.get(i));
                }
                mSelectView.setResults(result);
            }
        }else if(requestCode == 296 && resultCode == 294){//选择的通讯录号码
            for (int i = 0; i <mInfoList.size() ; i++) {
                if(mInfoList.get(i).keyId == 3){
                    CustomAttrs customAttrs = mInfoList.get(i);
                    customAttrs.inputStr = data.getStringExtra("mobile").replace(" ","");
                    mInfoList.set(i,customAttrs);
                    break;
                }
            }
            CustomAttrs customAttrs = mInfoList.get(position);
            customAttrs.inputStr = data.getStringExtra("name");
            mInfoList.set(position,customAttrs);
            mInfoAdapter.notifyDataSetChanged();
        }else if(requestCode == 355 && resultCode == 293){//编辑时选择楼盘地址
            projectNameId = data.getIntExtra("projectNameId",0);
            pca = data.getStringExtra("pca");
            latitude = data.getDoubleExtra("latitude",0);
            longitude = data.getDoubleExtra("longitude",0);
            for (int i = 0; i < mDetailsList.size(); i++) {
                if(mDetailsList.get(i).keyId == 13) {//详细地址
                    CustomAttrs customAttrs = mDetailsList.get(i);
                    customAttrs.inputStr = data.getStringExtra("projectAddress").replace(" ", "");
                    mDetailsList.set(i, customAttrs);
                }else if(mDetailsList.get(i).keyId == 14) {//经纬度
                    CustomAttrs customAttrs = mDetailsList.get(i);
                    // Longitude comes first: longitude 113.5 and latitude 22.5 give "113.5,22.5".
                    customAttrs.inputStr = longitude+","+latitude;
                    mDetailsList.set(i, customAttrs);
                }
            }
            CustomAttrs customAttrs = mDetailsList.get(position);
            customAttrs.inputStr = data.getStringExtra("projectName");
            mDetailsList.set(position,customAttrs);
            mDetailsAdapter.notifyDataSetChanged();
        }else if(requestCode == 16 && resultCode == 256){//选择参与人
            CustomAttrs customAttrs = mDetailsList.get(position);
            customAttrs.inputStr = data.getStringExtra("addName");
            mDetailsList.set(position,customAttrs);
            mDetailsAdapter.notifyDataSetChanged();
        }else if(requestCode == 4645 && resultCode == 4648){//竞争对手
            CustomAttrs customAttrs = mDetailsList.get(position);
            customAttrs.choiseIdStr = data.getStringExtra("competeId");
            customAttrs.inputStr = data.getStringExtra("competeName");
            mDetailsList.set(position,customAttrs);
            mDetailsAdapter.notifyDataSetChanged();
        }else if(requestCode == 4901 && resultCode == 293){
            try {
                CustomAttrs customAttrs = mInfoList.get(position);
                customAttrs.choiseId = data.getIntExtra("choseId", 0);
                customAttrs.inputStr = data.getStringExtra("choseName");
                mInfoList.set(position, customAttrs);
                mInfoAdapter.notifyItemChanged(position);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else if(requestCode == 4902 && resultCode == 293){
            try {
                CustomAttrs customAttrs = mInfoList.get(position);
                customAttrs.choiseId = data.getIntExtra("choseId", 0);
                customAttrs.inputStr = data.getStringExtra("choseName");
                mInfoList.set(position, customAttrs);
                mInfoAdapter.notifyItemChanged(position);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onItemClick(RecyclerViewRelease mRecyView, int position) {
        // Saved before anything else because every later answer (activity result, dialog, event)
        // writes into the row at this index.
        this.position = position;
        if(mRecyView.getId() ==  R.id.customer_info_recycler){//客户信息
            checkPeopleIndex = 0;
            getDefineTypeIntent(mInfoList.get(position).type,mInfoList.get(position).keyId,mInfoList,mInfoAdapter);
        }else{
            checkPeopleIndex = 1;
            // The estate row (keyId 10) opens the address picker under 355; its result is handled
            // in onActivityResult.
            if(mDetailsList.get(position).keyId == 10){//楼盘地址
                Intent intent1 = new Intent(this,RealEstateAddressActivity.class);
                intent1.putExtra("isAddProperName",isAddProperName);
                startActivityForResult(intent1,355);
            }else {
                getDefineTypeIntent(mDetailsList.get(position).type, mDetailsList.get(position).keyId, mDetailsList, mDetailsAdapter);
            }
        }
    }
    @Override
    public void onAuxiliaryClick(RecyclerViewRelease mRecyView, int position) {
        // The auxiliary icon has two uses: the address book on the name row (keyId 1) and the
        // personnel picker on the participant row. Other rows ignore it.
        this.position = position;
        if(mRecyView.getId() ==  R.id.customer_info_recycler){//客户信息
            if(mInfoList.get(position).keyId == 1){//选择通讯录号码
                Intent intent =new Intent(this,MobilePhoneAddressBookActivity.class);
                startActivityForResult(intent,296);
            }
        }else if(mRecyView.getId() ==  R.id.project_details_recycler) {//项目信息
            if(mDetailsList.get(position).keyId == 25 && mDetailsList.get(position).keyName.equals("Reletaer")){//选择参与人
                Intent intent = new Intent(this, XZPersonnelActivity.class);
                Bundle bundle = new Bundle();
                // Passes the number 32 under "num" to the personnel picker inside a Bundle; the
                // picked names come back under 16.
                bundle.putInt("num", 32);
                intent.putExtra("data", bundle);
                startActivityForResult(intent, 16);
            }
        }
    }
    @Override
    public void onMobileRequest(RecyclerViewRelease mRecyView, int position,String value) {
        this.position = position;
        if(mRecyView.getId() ==  R.id.customer_info_recycler) {//客户信息
            if (mInfoList.get(position).keyId == 3 && mInfoList.get(position).editMobile == 1) {
                // Masked numbers containing "*" are not checked for duplicates. The customer phone
                // is checked only when editMobile is 1, with projectid=1. The project contact
                // phone uses projectid=2, and its reply arrives as 358.
                if (!value.contains("*")) {
                    _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?action=checkclient&mobile=" + value + "&projectid=1&newversion=2&pid=" + projectId, 357, this);
                }
            }
        }else{
            // The project contact phone (keyId 19) is checked without the editMobile condition,
            // but masked numbers are still skipped.
            if (mDetailsList.get(position).keyId == 19 && !value.contains("*")) {
                _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?action=checkclient&mobile=" + value + "&projectid=2&pid=" + projectId, 358, this);
            }
        }
    }

    @Override
    public void onInputContent(RecyclerViewRelease mRecyView, int position, String content) {
        // The position and content arguments are not used. Every text row is read back from its
        // EditText, on the assumption that child i shows row i.
        try {
            if (mRecyView.getId() == R.id.customer_info_recycler) {
                for (int i = 0; i < mCustomerInfo.getChildCount(); i++) {
                    // The copy runs only when every row has a laid-out child view; otherwise
                    // nothing is copied, because child and row indexes would not match.
                    if (mInfoList.size() == mCustomerInfo.getChildCount()) {
                        if(mInfoList.get(i).isinput ==  1){
                            LinearLayout linearLayout = (LinearLayout) mCustomerInfo.getChildAt(i);
                            // Each row layout is expected to be a LinearLayout whose first child
                            // holds input_edit. Any other layout throws a cast error, which shows
                            // the data format alert below.
                            LinearLayout linearLayout1 = (LinearLayout) linearLayout.getChildAt(0);
                            EditText designTypeEdit = (EditText) linearLayout1.findViewById(R.id.input_edit);
                            CustomAttrs customAttrs = mInfoList.get(i);
                            customAttrs.inputStr = designTypeEdit.getText().toString();
                            mInfoList.set(i, customAttrs);
                        }
                    }
                }
            } else {//项目
                for (int i = 0; i < mProjectDetails.getChildCount(); i++) {
                    if (mDetailsList.size() == mProjectDetails.getChildCount()) {
                        if(mDetailsList.get(i).isinput ==  1){
                            LinearLayout linearLayout = (LinearLayout) mProjectDetails.getChildAt(i);
                            LinearLayout linearLayout1 = (LinearLayout) linearLayout.getChildAt(0);
                            EditText designTypeEdit = (EditText) linearLayout1.findViewById(R.id.input_edit);
                            CustomAttrs customAttrs = mDetailsList.get(i);
                            customAttrs.inputStr = designTypeEdit.getText().toString();
                            mDetailsList.set(i, customAttrs);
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
     * A positive keyId selects a standard picker below. Custom rows (keyId not above zero) go to
     * CustomerOperation, which uses the type. Every answer is written back into mList at position.
     */
    private void getDefineTypeIntent(int type,final int keyId,final List<CustomAttrs> mList, final DefinedAddAdapter mAdapter){
        if(keyId > 0){//普通字段跳转
            // Birthday (6) and follow-up time (34) open a date picker starting at today. Blocking
            // descendant focus stops keyboard entry. For keyId 34 the minimum date is now, so past
            // days cannot be picked.
            if(keyId == 6 || keyId == 34){//生日和时间
                Calendar c = Calendar.getInstance();
                DatePickerDialog dialog = new DatePickerDialog(this, R.style.DatePickerDialog,
                        (view, year, monthOfYear, dayOfMonth) -> {
                            if(keyId == 34){//跟单时间
                                Date date = null;
                                c.getTimeInMillis();
                                Calendar c1 = Calendar.getInstance();
                                try {
                                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                                    date = format.parse(year + "-" + (monthOfYear + 1 < 10 ? "0" + (monthOfYear + 1) : (monthOfYear + 1)) + "-" + dayOfMonth);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                c1.setTime(date);
                            }
                            CustomAttrs customAttrs = mList.get(position);
                            // Month and day are not zero-padded: year Y, monthOfYear 2 and day 5
                            // give "Y-3-5".
                            customAttrs.inputStr = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                            mList.set(position,customAttrs);
                            mAdapter.notifyItemChanged(position);
                        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                dialog.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                if(keyId == 34)
                    dialog.getDatePicker().setMinDate(Calendar.getInstance().getTimeInMillis());
                dialog.show();
            }else if(keyId == 29){//下次跟单
                // The follow-up setting uses the same isEditSource flag as the customer source, so
                // both are blocked together.
                if(isEditSource ==  0){
                    ToastUtils.showShortCenterToast(this,"当前跟单设置暂无权限不可编辑，请联系管理员!");
                    return;
                }
                String[] datas = new String[]{"限制跟单设置","不限制跟单设置"};
                CustomerOperation.choiseSingleData(mList,mAdapter,datas,"请选择跟单设置",position,this);
            }else if(keyId == 7){//选择来源
                if(isEditSource ==  0){
                    ToastUtils.showShortCenterToast(this,"当前客户来源暂无权限不可编辑，请联系管理员!");
                    return;
                }
                // The source picker opens only after getCheckData has loaded at least one source;
                // its result comes back as 4901.
                if(mSourceList.size() > 0) {
                    Intent intent = new Intent(CustomerDefinedEditActivity.this, ChoseSourceActivity.class);
                    startActivityForResult(intent, 4901);
                }
            }else if(keyId == 46){//选择客户等级
                Intent intent = new Intent(CustomerDefinedEditActivity.this, ChoseCustomerTypeActivity.class);
                startActivityForResult(intent, 4902);
            }else if(keyId == 36){//重点程度
                String[] datas = new String[]{"普通客户","次重点客户","重点客户","低优先级"};
                CustomerOperation.choiseSingleData(mList,mAdapter,datas,"请选择重要程度",position,this);
            }else if(keyId == 16){//房屋结构
                // choiseMould must be set before the request, because getDesignType reads it when
                // the 390 reply arrives. The loading dialog is hidden by the shared reset in
                // onSuccess.
                choiseMould = 0;
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/client/myclientadd.ashx?action=gethoursetype", 390, this);
            }else if(keyId == 21){//设计类别
                choiseMould = 1;
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/designphase/measurementHandle.ashx?action=designtypelist", 390, this);
            }else if(keyId == 23){//项目活动
                choiseMould = 3;
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/client/myclientadd.ashx?action=getprojectactivity", 390, this);
            }else if(keyId == 135){//套餐类别
                choiseMould = 2;
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/client/myclientadd.ashx?action=getpackagetype", 390, this);
            }else if(keyId == 24){//项目类型
                // The option lists for project type, delivery status, house type and package flag
                // are fixed in the app. The answer goes through
                // CustomerOperation.choiseSingleData.
                String[] datas = new String[]{"家装","工装","零售"};
                CustomerOperation.choiseSingleData(mList,mAdapter,datas,"请选择项目类型",position,this);
            }else if(keyId == 26){//交房状态
                String[] datas = new String[]{"现房","期房"};
                CustomerOperation.choiseSingleData(mList,mAdapter,datas,"请选择交房状态",position,this);
            }else if(keyId == 27){//房屋类型
                String[] datas = new String[]{"新房","旧房"};
                CustomerOperation.choiseSingleData(mList,mAdapter,datas,"请选择现房类型",position,this);
            }else if(keyId == 28){//是否套餐
                String[] datas = new String[]{"否","是"};
                CustomerOperation.choiseSingleData(mList,mAdapter,datas,"请选择是否套餐",position,this);
            }else if(keyId == 133){//交房时间
                // Delivery time uses the same unpadded date format, with no minimum date.
                Calendar c = Calendar.getInstance();
                DatePickerDialog dialog = new DatePickerDialog(this, R.style.DatePickerDialog,
                        (view, year, monthOfYear, dayOfMonth) -> {
                            CustomAttrs customAttrs = mList.get(position);
                            customAttrs.inputStr = year+"-"+(monthOfYear + 1)+"-"+dayOfMonth;
                            mList.set(position,customAttrs);
                            mAdapter.notifyItemChanged(position);
                        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                dialog.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                dialog.show();
            }else if(keyId == 22){//竞争对手
                Intent intent = new Intent(CustomerDefinedEditActivity.this, CompeteActivity.class);
                // Sends the current competitor ids, or "" when there are none, together with type
                // 1; the result comes back as 4645.
                intent.putExtra("competeId", TextUtils.isEmpty(mList.get(position).choiseIdStr) ? "" : mList.get(position).choiseIdStr);
                intent.putExtra("type", 1);
                startActivityForResult(intent, 4645);
            }else if(keyId == 32){//选择公司
                // The company sheet opens only when getCheckData loaded companies. A pick sets
                // both the row and mCompanyCode, which submitBase sends.
                if(mCompanyList.size()>0){
                    final ActionSheetDialog dialog = new ActionSheetDialog(this);
                    dialog.builder();
                    dialog.setTitle("请选择公司名称");
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                    for (int i = 0; i < mCompanyList.size(); i++) {
                        final int finalI = i;
                        dialog.addSheetItem(mCompanyList.get(i).name, ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        CustomAttrs customAttrs = mList.get(position);
                                        mCompanyCode = mCompanyList.get(finalI).companycode;
                                        customAttrs.choiseIdStr = mCompanyList.get(finalI).companycode;
                                        customAttrs.inputStr = mCompanyList.get(finalI).name;
                                        mList.set(position, customAttrs);
                                        mAdapter.notifyItemChanged(position);
                                    }
                                });
                    }
                    dialog.show();
                }
            }else if(keyId == 33){//录单类别
                // Three labels are built from configured role names plus a suffix meaning "entry".
                // Their list index later becomes choiseId.
                final List<String> mListType = new ArrayList<>();
                mListType.add(Utils.getCustomName(this,"custom_params_clerkStr")+"录单");
                mListType.add(Utils.getCustomName(this,"custom_params_designStr")+"录单");
                mListType.add(Utils.getCustomName(this,"custom_params_serviceStr")+"录单");
                final ActionSheetDialog dialog = new ActionSheetDialog(this);
                dialog.builder();
                dialog.setTitle("请选择录单类型");
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                for (int i = 0; i < mListType.size(); i++) {
                    final int finalI = i;
                    dialog.addSheetItem(mListType.get(finalI), ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    CustomAttrs customAttrs = mList.get(position);
                                    // The list index is stored as choiseId. submitBase sends it as
                                    // "resingle", or "-1" when no type is chosen.
                                    customAttrs.choiseId = finalI;
                                    customAttrs.inputStr = mListType.get(finalI);
                                    mList.set(position, customAttrs);
                                    mAdapter.notifyItemChanged(position);
                                }
                            });
                }
                dialog.show();
            }
        }else{//自定义字段
            // Custom fields are handled by CustomerOperation, using the field type and the saved
            // position.
            CustomerOperation.getDefineTypeIntent(type,mList,mAdapter,this,position);
        }
    }
    /**
     * ------------------------------------公共方法和其他方法------------------------------------
     */
    public void onEventMainThread(CopyPeople copyPeople) {
        try {
            if (copyPeople != null && (!TextUtils.isEmpty(copyPeople.name))&& (!TextUtils.isEmpty(copyPeople.stringId))) {
                if(checkPeopleIndex == 0){//基础
                    CustomAttrs customAttrs = mInfoList.get(position);
                    customAttrs.choiseIdStr = copyPeople.stringId;
                    customAttrs.inputStr = copyPeople.name;
                    mInfoList.set(position,customAttrs);
                    mInfoAdapter.notifyItemChanged(position);
                }else{//项目
                    CustomAttrs customAttrs = mDetailsList.get(position);
                    customAttrs.choiseIdStr = copyPeople.stringId;
                    customAttrs.inputStr = copyPeople.name;
                    mDetailsList.set(position,customAttrs);
                    mDetailsAdapter.notifyItemChanged(position);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            ToastUtils.showShortCenterToast(this,"选取人员失败");
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate so that no more events reach this finished
        // activity.
        EventBus.getDefault().unregister(this);
        mInfoList.clear();
        mDetailsList.clear();
        mHander.removeCallbacks(null);
        System.gc();
    }
    /**
     * Any message runs _submit; only onClick sends one.
     */
    private Handler mHander = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            _submit();//提交数据
        }
    };
    /**
     * Runs in three stages: copy typed text into the rows, validate the rows into mSubmitMap, then
     * upload the images. A failure at the first two stages hides the loading dialog and stops.
     */
    private void _submit() {
        setLoadingDiaLog(true);
        try {
            // Same copy as in onInputContent, for both lists: it runs only when each list's size
            // matches its child count.
            for (int i = 0; i < mCustomerInfo.getChildCount(); i++) {
                if (mInfoList.size() == mCustomerInfo.getChildCount()) {
                    if(mInfoList.get(i).isinput ==  1){
                        LinearLayout linearLayout = (LinearLayout) mCustomerInfo.getChildAt(i);
                        LinearLayout linearLayout1 = (LinearLayout) linearLayout.getChildAt(0);
                        EditText info_edit = (EditText) linearLayout1.findViewById(R.id.input_edit);
                        CustomAttrs customAttrs = mInfoList.get(i);
                        customAttrs.inputStr = info_edit.getText().toString();
                        mInfoList.set(i, customAttrs);
                    }
                }
            }
            for (int i = 0; i < mProjectDetails.getChildCount(); i++) {
                if (mDetailsList.size() == mProjectDetails.getChildCount()) {
                    if(mDetailsList.get(i).isinput ==  1){
                        LinearLayout linearLayout = (LinearLayout) mProjectDetails.getChildAt(i);
                        LinearLayout linearLayout1 = (LinearLayout) linearLayout.getChildAt(0);
                        EditText designTypeEdit = (EditText) linearLayout1.findViewById(R.id.input_edit);
                        CustomAttrs customAttrs = mDetailsList.get(i);
                        customAttrs.inputStr = designTypeEdit.getText().toString();
                        mDetailsList.set(i, customAttrs);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            DialogBox.alert(this,"填写信息获取失败，请检查数据格式！");
            setLoadingDiaLog(false);
            return;
        }
        // Cleared so that rows from an earlier, rejected attempt do not leak into this one.
        mSubmitMap.clear();
        //非空判断
        boolean isFinish = false;
        String mInfoStr = "";
        //基础信息非空验证
        for (int i = 0; i < mInfoList.size(); i++) {
            // isRequired 1 or 2 with empty text stops validation with the required-field message.
            // Email (5) and ID card (31) formats are checked only when text is present.
            if((mInfoList.get(i).isRequired ==  1 || mInfoList.get(i).isRequired ==  2) && TextUtils.isEmpty(mInfoList.get(i).inputStr)){
                isFinish = true;
                mInfoStr = "必填项不能为空！";
                break;
            }else if(mInfoList.get(i).keyId > 0){
                if(mInfoList.get(i).keyId == 5){//邮箱非空验证
                    if(!TextUtils.isEmpty(mInfoList.get(i).inputStr) && !Validator.isEmail(mInfoList.get(i).inputStr)){
                        isFinish = true;
                        mInfoStr = "邮箱格式不正确，请检查！";
                        break;
                    }else{
                        mSubmitMap.put(mInfoList.get(i).keyId,mInfoList.get(i));
                    }
                }else if(mInfoList.get(i).keyId == 31){//身份证非空验证
                    if(!TextUtils.isEmpty(mInfoList.get(i).inputStr) && !Validator.isIDCard(mInfoList.get(i).inputStr)){
                        isFinish = true;
                        mInfoStr = "身份证格式不正确，请检查！";
                        break;
                    }else{
                        mSubmitMap.put(mInfoList.get(i).keyId,mInfoList.get(i));
                    }
                }else{
                    mSubmitMap.put(mInfoList.get(i).keyId,mInfoList.get(i));
                }
            }else{
                mSubmitMap.put(mInfoList.get(i).keyId,mInfoList.get(i));
            }
        }
        // liveTime reflects only the delivery status rows seen so far: 0 when the text is the
        // "ready house" label, otherwise 1. Null text throws, is caught, and leaves the previous
        // value.
        int liveTime = 0;
        boolean endCheck = false;
        for (int i = 0; i < mDetailsList.size(); i++) {
            try{
                if(mDetailsList.get(i).keyId == 26){//交房状态
                    if(mDetailsList.get(i).inputStr.equals("现房")){//现房
                        liveTime = 0;
                    }else{
                        liveTime = 1;
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            // For a house that is not ready, an empty required remark (30) switches off all later
            // required checks. The remark and every following row are still submitted. For a ready
            // house, the same empty remark stops with the required-field message.
            if(!endCheck && (mDetailsList.get(i).isRequired ==  1 || mDetailsList.get(i).isRequired ==  2) && TextUtils.isEmpty(mDetailsList.get(i).inputStr)){
                if(mDetailsList.get(i).keyId == 30 && liveTime != 0){//非现房时备注为空则结束校验，后续字段照常提交
                    endCheck = true;
                    mSubmitMap.put(mDetailsList.get(i).keyId,mDetailsList.get(i));
                }else{
                    isFinish = true;
                    mInfoStr = "必填项不能为空！";
                    break;
                }
            }else{
                mSubmitMap.put(mDetailsList.get(i).keyId,mDetailsList.get(i));
            }
        }
        // The first failure found ends the attempt; nothing is uploaded.
        if(isFinish){
            ToastUtils.showShortCenterToast(this,mInfoStr);
            setLoadingDiaLog(false);
            return;
        }
        // The upload starts even with no images; its reply (20840) is what triggers submitBase,
        // with the reply text used as the new image paths.
        if(sumbittype){
            sumbittype = false;
            if(mSelectView.getResults().size() > 0) {
                setLoadingContent("上传图片中");
            }
            _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
        }
    }
    /**
     * imgpath is the upload reply. It is added after the URLs of images that were already on the
     * server.
     */
    private void submitBase(String imgpath) {
        if(mSelectView.getResults().size() > 0) {
            setLoadingContent("数据提交中");
        }
        Map<String, String> map = new HashMap<>();
        JSONObject object = new JSONObject();
        object.put("IsNewVersion","1");
        object.put("buildID",projectNameId+"");
        // The region text without slashes is removed from the property name: pca "P/C/D" and name
        // "PCDTower" give "Tower".
        object.put("propertyName",mSubmitMap.get(10) != null ? (mSubmitMap.get(10).inputStr!= null ? mSubmitMap.get(10).inputStr.replace(pca.replace("/",""),""):"") : "");
        object.put("floorCode", mSubmitMap.get(11) != null ? (mSubmitMap.get(11).inputStr!= null ? mSubmitMap.get(11).inputStr:""):"");
        object.put("roomCode", mSubmitMap.get(12) != null ? (mSubmitMap.get(12).inputStr!= null ? mSubmitMap.get(12).inputStr:""):"");
        //客户信息
        //姓名
        object.put("name", mSubmitMap.get(1) != null ? (mSubmitMap.get(1).inputStr != null ? mSubmitMap.get(1).inputStr:""):"");
        //号码
        if(isAllow ==  1 && (mSubmitMap.get(3) != null ? (mSubmitMap.get(3).inputStr != null ? mSubmitMap.get(3).inputStr:""):"").contains("*")){
            object.put("phone",""+mReadClientMobile);
        }else{
            object.put("phone", mSubmitMap.get(3) != null ? (mSubmitMap.get(3).inputStr != null ? mSubmitMap.get(3).inputStr:""):"");
        }
        // A phone that was present when loaded but is now empty also sets isresetemptyphone in the
        // form map.
        if(!TextUtils.isEmpty(mReadClientMobile) && TextUtils.isEmpty(mSubmitMap.get(3) != null ? (mSubmitMap.get(3).inputStr != null ? mSubmitMap.get(3).inputStr:""):"")){//如果编辑前号码存在，编辑后号码为空是需要给参数：isresetemptyphone
            map.put("isresetemptyphone","1");
        }
        //客户等级
        object.put("clientGrade", mSubmitMap.get(46) != null ? (mSubmitMap.get(46).choiseId != 0 ? mSubmitMap.get(46).choiseId:0):0);
        //客户来源
        object.put("source", mSubmitMap.get(7) != null ? (mSubmitMap.get(7).choiseId != 0 ? mSubmitMap.get(7).choiseId +"":"-1"):"-1");
        //备注
        object.put("remark",mSubmitMap.get(30) != null ? (mSubmitMap.get(30).inputStr != null ? mSubmitMap.get(30).inputStr:""):"");
        //图片
        String imgUrl = "";
        // Only uploaded images count here. The host is removed from each URL and the results are
        // joined with commas: host H with "H/a.jpg" and "H/b.jpg" gives "/a.jpg,/b.jpg".
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if(Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                if(imgUrl.equals("")){
                    imgUrl = imgUrl+mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                }else{
                    imgUrl = imgUrl+ ","+ mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                }
            }
        }
        if(imgpath.equals("")){
            object.put("photolist",imgUrl);
        }else {
            // With both old and new images, the result is the old paths, a comma, then the upload
            // reply; with only one kind, just that kind.
            object.put("photolist",imgUrl.equals("") ? imgpath : imgUrl+","+imgpath);
        }
        //拓展
        //面积
        object.put("mearea", mSubmitMap.get(15) != null ? (mSubmitMap.get(15).inputStr != null ? mSubmitMap.get(15).inputStr:""):"");
        //详细地址
        object.put("address",mSubmitMap.get(13) != null ? (mSubmitMap.get(13).inputStr != null ? mSubmitMap.get(13).inputStr:""):"");
        //第二联系人
        object.put("secondname",mSubmitMap.get(8) != null ? (mSubmitMap.get(8).inputStr != null ? mSubmitMap.get(8).inputStr:""):"");
        //第二联系人号码
        object.put("secondphone",mSubmitMap.get(9) != null ? (mSubmitMap.get(9).inputStr != null ? mSubmitMap.get(9).inputStr:""):"");
        // The second phone gets the same cleared-number flag, compared against the value just put
        // into the payload.
        if(!TextUtils.isEmpty(mReadSecondClientMobile) && TextUtils.isEmpty(object.get("secondphone")+"")){//如果编辑前号码存在，编辑后号码为空是需要给参数：isresetemptysecondphone
            map.put("isresetemptysecondphone","1");
        }
        //所在区域
        if(!TextUtils.isEmpty(pca)){
            String address[] = pca.split("/");
            // Only a three-part region is sent: "A/B" or a part that itself contains "/" sends
            // three blanks instead.
            if(address.length == 3){
                object.put("province",address[0]);
                object.put("city",address[1]);
                object.put("county",address[2]);
            }else{
                object.put("province","");
                object.put("city","");
                object.put("county","");
            }
        }else {
            object.put("province","");
            object.put("city","");
            object.put("county","");
        }
        //qq
        object.put("qqCode",mSubmitMap.get(4) != null ? (mSubmitMap.get(4).inputStr != null ? mSubmitMap.get(4).inputStr:""):"");
        //微信号
        object.put("wechat", mSubmitMap.get(45) != null ? (mSubmitMap.get(45).inputStr != null ? mSubmitMap.get(45).inputStr:""):"");
        //邮箱
        object.put("clientEmail",mSubmitMap.get(5) != null ? (mSubmitMap.get(5).inputStr != null ? mSubmitMap.get(5).inputStr:""):"");
        //客户编号
        object.put("clientCode",mSubmitMap.get(2) != null ? (mSubmitMap.get(2).inputStr != null ? mSubmitMap.get(2).inputStr:""):"");
        //身份证
        object.put("idCard",mSubmitMap.get(31) != null ? (mSubmitMap.get(31).inputStr != null ? mSubmitMap.get(31).inputStr:""):"");
        //生日
        object.put("birthday",mSubmitMap.get(6) != null ? (mSubmitMap.get(6).inputStr != null ? mSubmitMap.get(6).inputStr:""):"");
        //紧急联系人电话
        object.put("contactPhone",mSubmitMap.get(47) != null ? (mSubmitMap.get(47).inputStr != null ? mSubmitMap.get(47).inputStr:""):"");
        object.put("lng",longitude+"");//经度 longitude
        object.put("lat",latitude+"");//纬度 latitude
        // Room structure falls back to the text "0", not "", when its row is missing.
        object.put("roomStructure",mSubmitMap.get(16) != null ? (mSubmitMap.get(16).inputStr != null ? mSubmitMap.get(16).inputStr:"0"):"0");//房屋结构 roomStructure
        object.put("innerArea",mSubmitMap.get(17) != null ? (mSubmitMap.get(17).inputStr != null ? mSubmitMap.get(17).inputStr:""):"");//使用面积 innerArea
        object.put("intentionStyle",mSubmitMap.get(20) != null ? (mSubmitMap.get(20).inputStr != null ? mSubmitMap.get(20).inputStr:""):"");//意向风格 intentionStyle
        // Fields that hold an option id send the id as text and "0" when nothing is chosen.
        object.put("designCategory",mSubmitMap.get(21) != null ? (mSubmitMap.get(21).choiseId != 0 ? mSubmitMap.get(21).choiseId+"" :"0"):"0");//设计类别 designCategory
        object.put("competitor",mSubmitMap.get(22) != null ? (mSubmitMap.get(22).choiseIdStr != null ? mSubmitMap.get(22).choiseIdStr:""):"");//竞争对手 competitor
        object.put("competitorname",mSubmitMap.get(22) != null ? (mSubmitMap.get(22).inputStr != null ? mSubmitMap.get(22).inputStr:""):"");//竞争对手 competitorname
        object.put("projectActive",mSubmitMap.get(23) != null ? (mSubmitMap.get(23).choiseId != 0 ? mSubmitMap.get(23).choiseId+"" :"0"):"0");//项目活动projectActive
        object.put("fitmentType",mSubmitMap.get(24) != null ? (mSubmitMap.get(24).choiseId != 0 ? mSubmitMap.get(24).choiseId+"" :"0"):"0");//项目类型fitmentType
        object.put("participant",mSubmitMap.get(25) != null ? (mSubmitMap.get(25).inputStr != null ? mSubmitMap.get(25).inputStr:""):"");//参与人（多人）participant
        object.put("projectContact",mSubmitMap.get(18) != null ? (mSubmitMap.get(18).inputStr != null ? mSubmitMap.get(18).inputStr:""):"");//项目联系人projectContact
        object.put("projectContactMobile",mSubmitMap.get(19) != null ? (mSubmitMap.get(19).inputStr != null ? mSubmitMap.get(19).inputStr:""):"");//项目联系人手机号projectContactMobile
        object.put("roomStatus",mSubmitMap.get(26) != null ? (mSubmitMap.get(26).choiseId != 0 ? mSubmitMap.get(26).choiseId +"":"0"):"0");//交房状态roomStatus
        object.put("leadTime",mSubmitMap.get(133) != null ? (mSubmitMap.get(133).inputStr != null ? mSubmitMap.get(133).inputStr:""):"");//交房时间leadTime
        object.put("roomType",mSubmitMap.get(27) != null ? (mSubmitMap.get(27).choiseId != 0 ? mSubmitMap.get(27).choiseId +"":"0"):"0");//房屋类型roomType
        object.put("isPackage",mSubmitMap.get(28) != null ? (mSubmitMap.get(28).choiseId != 0 ? mSubmitMap.get(28).choiseId +"":"0"):"0");//是否套餐isPackage
        object.put("packageid",mSubmitMap.get(135) != null ? (mSubmitMap.get(135).choiseId != 0 ? mSubmitMap.get(135).choiseId +"":"0"):"0");//套餐类别packageid
        object.put("nextTrack",mSubmitMap.get(29) != null ? (mSubmitMap.get(29).choiseId != 0 ? mSubmitMap.get(29).choiseId +"":"0"):"0");//下次跟单nextTrack
        try {
            object.put("trackTime",mSubmitMap.get(34) != null ? (mSubmitMap.get(34).inputStr != null ? mSubmitMap.get(34).inputStr:""):"");//跟单时间trackTime
            object.put("projectType",mSubmitMap.get(35) != null ? (mSubmitMap.get(35).choiseId != 0 ? mSubmitMap.get(35).choiseId +"":"0"):"0");//联系方式projectType
        }catch (Exception e ){
            e.printStackTrace();
        }
        object.put("leve",mSubmitMap.get(36) != null ? (mSubmitMap.get(36).choiseId != 0 ? mSubmitMap.get(36).choiseId +"":"0"):"0");//重要程度leve

        // The payload and the custom field array are each sent twice: as plain JSON and as Base64
        // with DEFAULT flags. DEFAULT inserts line breaks into long output.
        try {
            String objectProjcet = object.toString();
            JSONArray array = getDefineCustomerArray(mInfoList,mDetailsList);
            String customEntityStr = array.toString();
            map.put("objectproject",TextUtils.isEmpty(objectProjcet) ? "":objectProjcet);
            map.put("customEntityStr",TextUtils.isEmpty(customEntityStr) ? "":customEntityStr);
            map.put("encodeObjectproject",TextUtils.isEmpty(objectProjcet) ? "":Base64.encodeToString(objectProjcet.getBytes(), Base64.DEFAULT));
            map.put("encodeCustomEntityStr",TextUtils.isEmpty(customEntityStr) ? "" : Base64.encodeToString(customEntityStr.getBytes(), Base64.DEFAULT));
        }catch (Exception e){
            // On failure these four keys are left out, but the post below still goes ahead.
            ToastUtils.showShortCenterToast(this,"数据获取失败");
            e.printStackTrace();
        }
        map.put("IsNewVersion","1");
        map.put("companycode",mCompanyCode);
        // The entry type index is sent only when its row has text; otherwise "-1".
        map.put("resingle",mSubmitMap.get(33) != null ? (!TextUtils.isEmpty(mSubmitMap.get(33).inputStr) ? mSubmitMap.get(33).choiseId +"":"-1"):"-1");//录单类别
        setLoadingDiaLog(true);
        // The reply comes back as 20872. Status 200 finishes the edit, and 605 marks the phone
        // row.
        _Volley().volleyStringRequest_POST("/mobileHandle/client/myclientdetail.ashx?action=editv1" +
                "&newversion=1&projectId="+projectId+"&systemfieldupdate=1", 20872,map, this);
    }
    /**
     * Collects the custom rows (keyId not above zero) from both lists in order, customer rows
     * first. Each becomes an object with its data id, number, type, title, field id and chosen
     * option.
     */
    private JSONArray getDefineCustomerArray(List<CustomAttrs> mInfoList, List<CustomAttrs> mDetailsList){
        JSONArray mArray = new JSONArray();
        for (int i = 0; i < mInfoList.size(); i++) {
            CustomAttrs customAttrs = mInfoList.get(i);
            if(customAttrs.keyId <= 0){
                JSONObject object = new JSONObject();
                object.put("ID",customAttrs.customLabelDataID);
                object.put("number",customAttrs.number);
                object.put("type",customAttrs.type);
                object.put("title",customAttrs.name);
                object.put("customLableInfo",customAttrs.id);
                object.put("customLableItemInfo",customAttrs.choiseId);
                // Text, multi-choice and types 8 and 9 send the ids followed by the text: "3,5"
                // and "x" give "3,5x". A null part becomes "null". Other types send only the ids.
                if(customAttrs.type ==  1 || customAttrs.type ==  2 || customAttrs.type ==  8 || customAttrs.type ==  9){//其他,多选新增
                    object.put("remark",customAttrs.choiseIdStr+customAttrs.inputStr);
                }else{
                    object.put("remark",customAttrs.choiseIdStr);
                }
                mArray.add(object);
            }
        }
        for (int i = 0; i < mDetailsList.size(); i++) {
            CustomAttrs customAttrs = mDetailsList.get(i);
            if(customAttrs.keyId <= 0){
                JSONObject object = new JSONObject();
                object.put("ID",customAttrs.customLabelDataID);
                object.put("number",customAttrs.number);
                object.put("type",customAttrs.type);
                object.put("title",customAttrs.name);
                object.put("customLableInfo",customAttrs.id);
                object.put("customLableItemInfo",customAttrs.choiseId);
                if(customAttrs.type ==  1 || customAttrs.type ==  2 || customAttrs.type ==  8 || customAttrs.type ==  9){//其他,多选新增
                    object.put("remark",customAttrs.choiseIdStr+customAttrs.inputStr);
                }else{
                    object.put("remark",customAttrs.choiseIdStr);
                }
                mArray.add(object);
            }
        }
        return mArray;
    }
    /**
     * keyId 1 always gets the contacts icon. Picker types 3 to 7 get an arrow, a clock for
     * birthday (keyId 6), and nothing for the company row (32). Type 8 gets a clock, and every
     * other type is transparent.
     */
    private int getDefineTypeIcon(int type,int keyId){
        int icon = 0;
        if(keyId == 1){//通讯录
            icon = R.mipmap.icon_forms_tcontacts_n;
        }else{
            if(type ==  1 || type ==  2 || type ==  9){//其他,多选
                icon = R.drawable.transparent;
            }else if(type ==  3 || type ==  4 || type ==  5 || type ==  6|| type ==  7){//选择，单选，多选
                if(keyId ==  6){//时间
                    icon = R.mipmap.time2;
                }else if(keyId ==  32){
                    icon = R.drawable.transparent;
                }else{
                    icon = R.drawable.arrow;
                }
            }else if(type ==  8){//时间
                icon = R.mipmap.time2;
            }else{
                icon = R.drawable.transparent;
            }
        }
        return icon;
    }
    /**
     * Types 1, 2 and 9 become 1, marking them as text rows that _submit reads back; every other
     * type is returned unchanged, so 3 stays 3.
     */
    private int getType(int type){
        int kType = 0;
        if(type ==  1 || type ==  2 || type ==  9){//其他,多选
            kType = 1;
        }else{
            kType = type;
        }
        return kType;
    }
}
