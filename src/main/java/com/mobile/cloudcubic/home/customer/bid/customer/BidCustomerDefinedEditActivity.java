package com.mobile.cloudcubic.home.customer.bid.customer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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
import com.mobile.cloudcubic.home.customer.addcustom.ChoseSourceActivity;
import com.mobile.cloudcubic.home.customer.addcustom.utils.BidCustomerOperation;
import com.mobile.cloudcubic.home.customer.bid.adapter.BidDefinedAddAdapter;
import com.mobile.cloudcubic.home.customer.bid.entity.BidCustomAttrs;
import com.mobile.cloudcubic.home.customer.bid.entity.Liaison;
import com.mobile.cloudcubic.home.customer.news.entity.Company;
import com.mobile.cloudcubic.home.customer.news.entity.Source;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.utils.BRConstants;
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

/**
 * One instance handles the save button's clicks and the row callbacks from all four
 * BidDefinedAddAdapter instances; each callback tells the lists apart by the id of the
 * RecyclerViewRelease passed in.
 */
public class BidCustomerDefinedEditActivity extends BaseActivity implements View.OnClickListener, BidDefinedAddAdapter.AddCustomerItemClickListener {

    private Button mCustomerAddBtn;
    /**
     * Backs mInfoList; rows here can open the personnel picker, the source picker or the phone
     * address book, and the answers from those pickers are written into mInfoList.
     */
    private RecyclerViewRelease mCustomerInfo;      //客户信息
    private BidDefinedAddAdapter mInfoAdapter;
    /**
     * Rows parsed from the clientRows section of the detail response; Bind clears and refills this
     * list on every load.
     */
    private List<BidCustomAttrs> mInfoList = new ArrayList<>();

    private RecyclerViewRelease mProjectDetails;    //项目详情
    private BidDefinedAddAdapter mDetailsAdapter;
    /**
     * Rows parsed from behalfRows; holds the keyed rows 10–14 and 32 that the address book,
     * project picker and company prefill write into.
     */
    private List<BidCustomAttrs> mDetailsList = new ArrayList<>();

    private RecyclerViewRelease mOutreachRecyclers;     //外联对象
    private BidDefinedAddAdapter mOutreachAdapter;
    /**
     * Rows parsed from wluserRows; each row also carries its own mLiaisonList, which the liaison
     * picker replaces as a whole.
     */
    private List<BidCustomAttrs> mOutreachList = new ArrayList<>();

    private RecyclerViewRelease mOtherRecycler;     //其他信息
    private BidDefinedAddAdapter mOtherAdapter;
    /**
     * Rows parsed from labels; these are sent in customEntityStr rather than in the main json, so
     * their keyId and customLabelDataID matter at save time.
     */
    private List<BidCustomAttrs> mOtherList = new ArrayList<>();

    /**
     * Filled from the value of the otherRows section and sent as memo.
     */
    private EditText mRemarkInputEdit;

    /**
     * clientId comes from the launching Intent and goes into both the load URL and the save URL;
     * projectNameId is set only by the project picker (result 355/293) and is sent as buildID, "0"
     * while unset.
     */
    private int clientId,projectNameId;
    private ImageSelectView mSelectView;
    /**
     * position is shared by every picker: each click callback overwrites it, and every result
     * handler writes into the row at this index, so it must still point at the clicked row when
     * the answer arrives. choiseMould picks the dialog title in getDesignType (0 to 3); any other
     * value makes getDesignType show nothing.
     */
    private int position,choiseMould;
    /**
     * Set together with pca by the project picker; until then both stay 0 and are sent as "0.0".
     */
    private double latitude, longitude;
    /**
     * Province/city/county text from the project picker, split on "/" in submitBase.
     */
    private String pca;
    /**
     * True while no upload/save round trip is running; see _submit and onSuccess/onFailure for
     * where it flips.
     */
    private Boolean sumbittype = true;
    /**
     * Filled by getCheckData; while it is empty, tapping a keyId 2 row does nothing.
     */
    private List<Source> mSourceList = new ArrayList<>();
    private List<Company> mCompanyList = new ArrayList<>();
    /**
     * Replaced in getCheckData by the company code stored in preferences and sent as companycode;
     * it stays "" if that response never succeeds.
     */
    private String mCompanyCode = "";
    /**
     * Which list (0 info, 1 details, 2 outreach, 3 other) the last tapped row belongs to;
     * onEventMainThread(CopyPeople) uses it together with position to find the row to fill.
     */
    private int checkPeopleIndex;
    /**
     * Any message runs _submit; the what value is not checked. Going through the Handler runs the
     * submit on a later pass of the main loop instead of inside the click. onDestroy removes
     * pending messages so a queued submit can't run after the screen is gone.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            _submit();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        EventBus.getDefault().register(this);
        // Defaults to 0 when the extra is missing, and that 0 is then used in the request URLs.
        clientId = getIntent().getIntExtra("clientId",0);
        // The title extra overrides the fixed title from setTitleString only when it is non-empty.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("title"))){
            setTitleContent(getIntent().getStringExtra("title"));
        }

        mCustomerAddBtn = (Button) findViewById(R.id.customer_add_btn);
        mCustomerAddBtn.setOnClickListener(this);

        mRemarkInputEdit = (EditText) findViewById(R.id.remark_input_edit);

        mCustomerInfo = (RecyclerViewRelease) findViewById(R.id.customer_info_recycler);
        // Each list is laid out linearly with nested scrolling off so the four lists scroll with
        // the page rather than on their own.
        mCustomerInfo.setLinearLayoutManager(this,1);
        mCustomerInfo.setNestedScrollingEnabled(false);

        mProjectDetails = (RecyclerViewRelease) findViewById(R.id.project_details_recycler);
        mProjectDetails.setLinearLayoutManager(this,1);
        mProjectDetails.setNestedScrollingEnabled(false);

        mOutreachRecyclers = (RecyclerViewRelease) findViewById(R.id.outreach_details_recycler);
        mOutreachRecyclers.setLinearLayoutManager(this,1);
        mOutreachRecyclers.setNestedScrollingEnabled(false);

        mOtherRecycler = (RecyclerViewRelease) findViewById(R.id.other_details_recycler);
        mOtherRecycler.setLinearLayoutManager(this,1);
        mOtherRecycler.setNestedScrollingEnabled(false);

        // Adapters must exist before getData, because Bind and getCheckData call
        // notifyDataSetChanged on them.
        initSwap();

        mSelectView = (ImageSelectView)findViewById(R.id.imgage_select_view);
        // The grid holds 9 images; the picker limit below is computed from the same 9.
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                ArrayList<String> mSelectList = new ArrayList<>();     //选择数组
                int mNetworkNum = 0;    //网络图片统计数
                // gallPics is rebuilt from the grid's current results each time the picker opens,
                // so onActivityResult can put the server images back in front of whatever the
                // picker returns.
                gallPics.clear();
                for(int i = 0; i < mSelectView.getResults().size(); i++){
                    // Entries without the server domain are local files; they become the picker's
                    // initial selection, while server images only count against the limit.
                    if(!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))){      //未上传服务器图片
                        mSelectList.add(mSelectView.getResults().get(i));
                    }else{
                        mNetworkNum++;
                        gallPics.add(mSelectView.getResults().get(i));
                    }
                }
                Intent intent = new Intent(BidCustomerDefinedEditActivity.this, ImagesSelectorActivity.class);
                // 最大图片选择数量
                intent.putExtra("selector_max_image_number", 9-mNetworkNum);
                // 是否显示拍摄图片
                intent.putExtra("selector_show_camera", true);
                // 最小图片大小
                intent.putExtra("selector_min_image_size", 100000);
                // 已经选择了的图片路径
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectList);
                // 732 is also used as a Volley response code; the two never meet because activity
                // results and network responses arrive through different callbacks.
                startActivityForResult(intent,732);
            }
        });
        mSelectView.clearStyle(R.color.white);
        // Starts the load chain; getData is also called again when a "Refresh" event arrives.
        getData();
    }

    private void getData(){
        // The loading dialog stays up until onSuccess or onFailure hides it.
        setLoadingDiaLog(true);
        // The response comes back to onSuccess with code 355; if it fails, onFailure closes the
        // screen.
        _Volley().volleyRequest_GET("/mobilehandle/tender/tenderClient.ashx?action=getdetailform&type=1&v=1&clientId="+clientId,355,this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_bid_biddefinedadd_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected String setTitleString() {
        // Used as the title unless the Intent supplies a non-empty one.
        return "投标客户编辑";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.customer_add_btn:
                // The message value is not checked by the Handler; any message leads to _submit.
                mHander.sendEmptyMessage(294);
                break;
        }
    }

    @Override
    public void onSuccess(String result,int code) {
        // The save response re-enables submitting; every response hides the loading dialog.
        if (code == 20872) {
            sumbittype = true;
        }
        setLoadingDiaLog(false);
        // The detail load must succeed before the source/company request is sent, and a status
        // other than 200 shows the server message in a dialog from DialogBox.alertFins.
        if(code == 355)
        {
            JSONObject jsonObject =Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // Bind fills mDetailsList first; getCheckData, answering the request below,
                // searches that list for the keyId 32 row, so this order matters.
                Bind(result);

                _Volley().volleyRequest_GET("/mobileHandle/client/myclientadd.ashx?action=list",732,this);
            }else{
                DialogBox.alertFins(BidCustomerDefinedEditActivity.this, jsonObject.getString("msg"));
            }
        }
        else if(code == 20872)
        {
            JSONObject jsonObject =Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // Tells the BidOther and BidLiaison receivers that the customer changed before the
                // result dialog is shown.
                BRConstants.sendBroadcastActivity(BidCustomerDefinedEditActivity.this,new String[]{"BidOther", "BidLiaison"});
                DialogBox.alertFins(this,jsonObject.getString("msg"));
            }else {
                ToastUtils.showShortCenterToast(this,jsonObject.getString("msg"));
            }
        }
        else if(code == 20840)
        {
            // The upload response body is passed on unparsed; submitBase appends it as the path of
            // the newly uploaded images.
            submitBase(result);
        }
        else if(code == 357)
        {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            // A 200 status needs no action; only the failure message is shown.
            if (jsonObject.getIntValue("status") == 200) {
            }else{
                ToastUtils.showShortToast(BidCustomerDefinedEditActivity.this, jsonObject.getString("msg"));
            }
        }
        else if (code == 732) {
            getCheckData(result);       //选择客户-获取来源

        }else if (code == 390) {
            getDesignType(result);      //设计类别
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Re-enables saving after any failed request, including a failed image upload or save.
        sumbittype = true;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
        // Without the form data there is nothing to edit, so a failed detail load closes the
        // screen.
        if (code == 355) {
            finish();
        }
    }

    /**
     * Builds parallel name/id arrays from data.rows and opens a single-choice dialog on
     * mDetailsList at the current position. A missing rows array does nothing, and an empty one
     * shows a toast instead of a dialog.
     */
    private void getDesignType(String result) {
        JSONObject jObject = Utils.jsonIsTrue(result);
        if (jObject.getIntValue("status") == 200)
        {
            JSONObject data = jObject.getJSONObject("data");
            JSONArray mArray = data.getJSONArray("rows");
            String[] mDesignList = null;
            Integer[] mDesignId = null;
            if (mArray != null) {
                mDesignList = new String[mArray.size()];
                mDesignId = new Integer[mArray.size()];
                for (int i = 0; i < mArray.size(); i++) {
                    JSONObject mobj = mArray.getJSONObject(i);
                    mDesignId[i] = mobj.getIntValue("id");
                    mDesignList[i] = mobj.getString("name");
                }
                if(mDesignList.length == 0){
                    ToastUtils.showShortCenterToast(this,"暂无内容可选");
                    return;
                }
                // choiseMould 0–3 only change the dialog title; the list, adapter, arrays and row
                // index are the same in every branch.
                if(choiseMould == 0){
                    BidCustomerOperation.choiseSingleData(mDetailsList,mDetailsAdapter,mDesignList, mDesignId,"请选择房屋结构",position,this);
                }else if(choiseMould == 1){
                    BidCustomerOperation.choiseSingleData(mDetailsList,mDetailsAdapter,mDesignList, mDesignId,"请选择设计类别",position,this);
                }else if(choiseMould == 2){
                    BidCustomerOperation.choiseSingleData(mDetailsList,mDetailsAdapter,mDesignList, mDesignId,"请选择套餐类别",position,this);
                }else if(choiseMould == 3){
                    BidCustomerOperation.choiseSingleData(mDetailsList,mDetailsAdapter,mDesignList, mDesignId,"请选择项目活动",position,this);
                }

            }
        }
    }

    /**
     * Reloads the source and company lists and pre-fills the company row; it does nothing unless
     * the status is 200.
     */
    private void getCheckData(String result) {
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") == 200) {
            JSONObject data = jsonObject.getJSONObject("data");
            // Both arrays are read without a null check, so the response must contain source and
            // company for the loops below to run.
            JSONArray sourceArray = data.getJSONArray("source");
            JSONArray companyArray = data.getJSONArray("company");
            mSourceList.clear();
            for (int i = 0; i < sourceArray.size(); i++) {
                JSONObject mobj = sourceArray.getJSONObject(i);
                Source mSource = new Source();
                mSource.name = mobj.getString("sourceName");
                mSource.id = mobj.getIntValue("id");
                mSourceList.add(mSource);
            }
            mCompanyList.clear();
            for (int i = 0; i < companyArray.size(); i++) {
                JSONObject obByName = companyArray.getJSONObject(i);
                Company mCompany = new Company();
                mCompany.name = obByName.getString("companyname");
                mCompany.companycode = obByName.getString("companycode");
                mCompanyList.add(mCompany);
            }
            // The company code and name come from stored preferences, not from the company array
            // just parsed.
            mCompanyCode = SharePreferencesUtils.getBasePreferencesStr(this, "permission_params_companycode");
            // Only the first row with keyId 32 is filled: its text is the company name and its id
            // string is the company code.
            for(int i = 0; i < mDetailsList.size(); i++){
                if(mDetailsList.get(i).keyId == 32){
                    BidCustomAttrs entity = mDetailsList.get(i);
                    entity.inputStr = SharePreferencesUtils.getBasePreferencesStr(this, "permission_params_companyname");
                    entity.choiseIdStr = mCompanyCode;
                    break;
                }
            }
            mDetailsAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Fills the image grid and the four row lists from the data object of the detail response.
     * Each section is parsed only when its array is present, and the adapters are notified after
     * each list is filled.
     */
    public void Bind(String body) {
        String listZend = JSON.parseObject(body).getString("data");
        JSONObject job = JSON.parseObject(listZend);
        String listStr = job.getString("imageRows");
        JSONArray JsonArry = JSON.parseArray(listStr);
        // gallPics is cleared even when imageRows is absent; in that case the grid keeps its
        // previous results.
        gallPics.clear();
        if (JsonArry != null) {
            for (int i = 0; i < JsonArry.size(); i++) {
                JSONObject job1 = JSON.parseObject(JsonArry.get(i).toString());
                if (job1 != null) {
                    // Stored paths are turned into full URLs, which later lets mIncluteDomainUrl
                    // tell these server images apart from local picks.
                    String url = Utils.getImageFileUrl(job1.getString("path"));
                    gallPics.add(url);
                }
            }
            mSelectView.setResults(gallPics);
        }
        // All four lists are cleared up front, so a reload after a Refresh event replaces rows
        // instead of appending to them.
        mInfoList.clear();
        mDetailsList.clear();
        mOutreachList.clear();
        mOtherList.clear();
        listStr = job.getString("clientRows");
        JsonArry = JSON.parseArray(listStr);
        if (JsonArry != null) {
            for (int i = 0; i < JsonArry.size(); i++) {
                JSONObject job1 = JSON.parseObject(JsonArry.get(i).toString());
                if (job1 != null) {
                    BidCustomAttrs mAttrs = new BidCustomAttrs();
                    mAttrs.id = job1.getIntValue("ID");
                    mAttrs.keyId = job1.getIntValue("keyId");
                    // Client rows and label rows are marked with isEditSource 1; behalf and
                    // outreach rows keep whatever BidCustomAttrs starts with.
                    mAttrs.isEditSource = 1;
                    mAttrs.name = job1.getString("title");
                    mAttrs.keyName = job1.getString("keyName");
                    mAttrs.inputHint = job1.getString("placeholder");
                    mAttrs.custType = job1.getIntValue("type");
                    mAttrs.type = job1.getIntValue("type");
                    // isinput becomes 1 for types 1, 2 and 9 and equals the type otherwise; only
                    // rows with isinput 1 are read back from their EditText in _submit and
                    // onInputContent.
                    mAttrs.isinput = getType(job1.getIntValue("type"));
                    mAttrs.auIcon = getDefineTypeIcon(mAttrs.type, mAttrs.keyId);
                    // When valueid is missing, getString returns null and null + "" gives the text
                    // "null", so the row's id string is "null" rather than empty.
                    mAttrs.choiseIdStr = job1.getString("valueid") + "";
                    mAttrs.inputStr = job1.getString("value");
                    mAttrs.isRequired = job1.getIntValue("checkNull");
                    mAttrs.ishide = job1.getIntValue("status");
                    mAttrs.number = job1.getIntValue("number");
                    mAttrs.category = job1.getIntValue("category");
                    mAttrs.childList = new ArrayList<>();
                    // Child options of a field; code and labelData are left empty here because
                    // only label rows carry them.
                    JSONArray childRows = job1.getJSONArray("chilrows");
                    if (childRows != null && childRows.size() > 0) {
                        for(int a = 0; a < childRows.size(); a++){
                            JSONObject row = childRows.getJSONObject(a);
                            CalendrCustomChildBean mTime = new CalendrCustomChildBean();
                            mTime.id = row.getIntValue("id");
                            mTime.checkStatus = row.getIntValue("isCheck");
                            mTime.remark = row.getString("name");
                            mTime.code = "";
                            mTime.labelData = "";
                            mAttrs.childList.add(mTime);
                        }
                    }
                    mInfoList.add(mAttrs);
                }
            }
        }
        mInfoAdapter.notifyDataSetChanged();
        listStr = job.getString("behalfRows");
        JsonArry = JSON.parseArray(listStr);
        if (JsonArry != null) {
            for (int i = 0; i < JsonArry.size(); i++) {
                JSONObject job1 = JSON.parseObject(JsonArry.get(i).toString());
                if (job1 != null) {
                    BidCustomAttrs mAttrs = new BidCustomAttrs();
                    mAttrs.id = job1.getIntValue("ID");
                    mAttrs.keyId = job1.getIntValue("keyId");
                    mAttrs.name = job1.getString("title");
                    mAttrs.keyName = job1.getString("keyName");
                    mAttrs.inputHint = job1.getString("placeholder");
                    mAttrs.type = job1.getIntValue("type");
                    mAttrs.isinput = getType(job1.getIntValue("type"));
                    mAttrs.auIcon = getDefineTypeIcon(mAttrs.type, mAttrs.keyId);
                    mAttrs.choiseIdStr = job1.getString("valueid") + "";
                    mAttrs.inputStr = job1.getString("value");
                    mAttrs.isRequired = job1.getIntValue("checkNull");
                    mAttrs.ishide = job1.getIntValue("status");
                    mAttrs.number = job1.getIntValue("number");
                    mAttrs.category = job1.getIntValue("category");
                    mAttrs.childList = new ArrayList<>();
                    JSONArray childRows = job1.getJSONArray("chilrows");
                    if (childRows != null && childRows.size() > 0) {
                        for(int a = 0; a < childRows.size(); a++){
                            JSONObject row = childRows.getJSONObject(a);
                            CalendrCustomChildBean mTime = new CalendrCustomChildBean();
                            mTime.id = row.getIntValue("id");
                            mTime.checkStatus = row.getIntValue("isCheck");
                            mTime.remark = row.getString("name");
                            mTime.code = "";
                            mTime.labelData = "";
                            mAttrs.childList.add(mTime);
                        }
                    }
                    mDetailsList.add(mAttrs);
                }
            }
        }
        mDetailsAdapter.notifyDataSetChanged();
        // Outreach rows hold their contacts in mLiaisonList instead of childList; contacts are
        // added to the entity's existing list, and childList is not set here.
        listStr = job.getString("wluserRows");            //接洽人
        JsonArry = JSON.parseArray(listStr);
        if (JsonArry != null) {
            for (int i = 0; i < JsonArry.size(); i++) {
                JSONObject job1 = JSON.parseObject(JsonArry.get(i).toString());
                if (job1 != null) {
                    BidCustomAttrs mAttrs = new BidCustomAttrs();
                    mAttrs.id = job1.getIntValue("ID");
                    mAttrs.keyId = job1.getIntValue("keyId");
                    mAttrs.name = job1.getString("title");
                    mAttrs.keyName = job1.getString("keyName");
                    mAttrs.inputHint = job1.getString("placeholder");
                    mAttrs.type = job1.getIntValue("type");
                    mAttrs.isinput = getType(job1.getIntValue("type"));
                    mAttrs.auIcon = getDefineTypeIcon(mAttrs.type, mAttrs.keyId);
                    mAttrs.choiseIdStr = job1.getString("valueid") + "";
                    mAttrs.inputStr = job1.getString("value");
                    mAttrs.isRequired = job1.getIntValue("checkNull");
                    mAttrs.ishide = job1.getIntValue("status");
                    mAttrs.number = job1.getIntValue("number");
                    mAttrs.category = job1.getIntValue("category");
                    JSONArray josnArray = JSON.parseArray(job1.getString("chilrows"));
                    if (josnArray != null) {
                        for (int j = 0; j < josnArray.size(); j++) {
                            JSONObject mobj = josnArray.getJSONObject(j);
                            if (mobj != null) {
                                Liaison liaison = new Liaison();
                                liaison.name = mobj.getString("name");
                                liaison.first = mobj.getIntValue("first");
                                liaison.mobile = mobj.getString("mobile");
                                liaison.id = mobj.getString("ID");
                                mAttrs.mLiaisonList.add(liaison);
                            }
                        }
                    }
                    mOutreachList.add(mAttrs);
                }
            }
        }
        mOutreachAdapter.notifyDataSetChanged();
        listStr = job.getString("otherRows");
        JsonArry = JSON.parseArray(listStr);
        if (JsonArry != null) {
            for (int i = 0; i < JsonArry.size(); i++) {
                JSONObject job1 = JSON.parseObject(JsonArry.get(i).toString());
                if (job1 != null) {
                    // Every otherRows entry overwrites the remark box, so when there are several
                    // the last one's value is what shows.
                    mRemarkInputEdit.setText(job1.getString("value"));
                }
            }
        }
        listStr = job.getString("labels");
        JsonArry = JSON.parseArray(listStr);
        if (JsonArry != null) {
            for (int i = 0; i < JsonArry.size(); i++) {
                JSONObject job1 = JSON.parseObject(JsonArry.get(i).toString());
                if (job1 != null) {
                    // Label rows take no keyId from the response; whatever BidCustomAttrs starts
                    // with decides their icon here and whether getDefineCustomerArray sends them.
                    BidCustomAttrs mAttrs = new BidCustomAttrs();
                    mAttrs.id = job1.getIntValue("id");
                    mAttrs.name = job1.getString("title");
                    mAttrs.isEditSource = 1;
                    mAttrs.inputHint = job1.getString("defaultContent");
                    mAttrs.type = job1.getIntValue("type");
                    mAttrs.isinput = getType(job1.getIntValue("type"));
                    mAttrs.auIcon = getDefineTypeIcon(mAttrs.type, mAttrs.keyId);
                    mAttrs.auStr = "";
                    // Reset to empty and then replaced by the remark value a few lines below.
                    mAttrs.inputStr = "";
                    mAttrs.isRequired = job1.getIntValue("checkNull");
                    mAttrs.ishide = job1.getIntValue("status");
                    mAttrs.number = job1.getIntValue("number");
                    mAttrs.customLabelDataID = job1.getIntValue("customLabelDataID");
                    // choiseId and choiseIdStr hold the picked item; for non-text types
                    // getDefineCustomerArray sends choiseIdStr as the remark.
                    mAttrs.choiseId = job1.getIntValue("customLableItemInfo");
                    mAttrs.choiseIdStr = job1.getString("muliteItemID");
                    mAttrs.code = job1.getString("code");
                    mAttrs.inputStr = job1.getString("remark");
                    mAttrs.childList = new ArrayList<>();
                    JSONArray childRows = job1.getJSONArray("childRows");
                    if (childRows != null && childRows.size() > 0) {
                        for(int a = 0; a < childRows.size(); a++){
                            JSONObject row = childRows.getJSONObject(a);
                            CalendrCustomChildBean mTime = new CalendrCustomChildBean();
                            mTime.id = row.getIntValue("id");
                            mTime.checkStatus = row.getIntValue("isCheck");
                            mTime.remark = row.getString("remark");
                            mTime.code = row.getString("code");
                            mTime.labelData = row.getString("selectCustomLabelData");
                            mAttrs.childList.add(mTime);
                        }
                    }
                    mOtherList.add(mAttrs);
                }
            }
        }
        mOtherAdapter.notifyDataSetChanged();
    }

    //初始化列表
    private void initSwap(){
        // Each adapter gets both its list and its own RecyclerView; the views are later told apart
        // by id in the click callbacks.
        mInfoAdapter = new BidDefinedAddAdapter(this,mInfoList,mCustomerInfo);
        mInfoAdapter.setOnItemClickListener(this);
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
    /**
     * Server image URLs currently in the grid, as rebuilt by Bind and by the camera click;
     * onActivityResult puts them before the newly picked local files.
     */
    private ArrayList<String> gallPics = new ArrayList<>();
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Image picker result: the grid becomes the server images first and then the picker's
        // selection, for example 2 server images plus 3 picked files give 5 entries in that order.
        if (requestCode == 732) {
            if(resultCode == RESULT_OK){
                ArrayList<String> imgs = data.getStringArrayListExtra("selector_results");
                ArrayList<String> mList = new ArrayList<>();
                for (int j = 0; j < gallPics.size(); j++) { //网络图片
                    mList.add(gallPics.get(j));
                }
                for (int i = 0; i < imgs.size(); i++) {     //本地图片
                    mList.add(imgs.get(i));
                }
                mSelectView.setResults(mList);
            }
        }else if(requestCode == 296 && resultCode == 294){
            for(int i = 0; i < mInfoList.size(); i++){
                if(mInfoList.get(i).keyId == 4){
                    BidCustomAttrs entity = mInfoList.get(i);
                    entity.inputStr = data.getStringExtra("mobile").replace(" ","");
                    mInfoList.set(i,entity);
                    break;
                }
            }
            // If the tapped row is itself the keyId 4 row, this line replaces the mobile just
            // written with the name.
            BidCustomAttrs entity = mInfoList.get(position);
            entity.inputStr = data.getStringExtra("name");
            mInfoList.set(position,entity);
            try {
                mInfoAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();

            }
        }else if(requestCode == 297 && resultCode == 294){
            for(int i = 0; i < mDetailsList.size(); i++){
                if(mDetailsList.get(i).keyId == 11){
                    BidCustomAttrs entity = mDetailsList.get(i);
                    entity.inputStr = data.getStringExtra("mobile").replace(" ","");
                    mDetailsList.set(i,entity);
                    break;
                }
            }
            BidCustomAttrs entity = mDetailsList.get(position);
            entity.inputStr = data.getStringExtra("name");
            mDetailsList.set(position,entity);
            try {
                mDetailsAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();

            }
        }else if (requestCode == 355 && resultCode == 293) {
            projectNameId = data.getIntExtra("projectNameId",0);
            pca = data.getStringExtra("pca");
            latitude = data.getDoubleExtra("latitude",0);
            longitude = data.getDoubleExtra("longitude",0);
            for(int i = 0; i < mDetailsList.size(); i++){
                if(mDetailsList.get(i).keyId == 13){
                    BidCustomAttrs entity = mDetailsList.get(i);
                    entity.inputStr = data.getStringExtra("projectAddress").replace(" ","");
                    mDetailsList.set(i,entity);
                }else if(mDetailsList.get(i).keyId == 14){
                    BidCustomAttrs entity = mDetailsList.get(i);
                    entity.inputStr = longitude + "," + latitude;
                    mDetailsList.set(i,entity);
                }
            }
            // The tapped row gets the project name after the loop, so it wins if it is also a
            // keyId 13 or 14 row.
            BidCustomAttrs entity = mDetailsList.get(position);
            entity.inputStr = data.getStringExtra("projectName");
            mDetailsList.set(position,entity);
            mDetailsAdapter.notifyDataSetChanged();

        } else if (requestCode == 4645 && resultCode == 4648) {
            BidCustomAttrs entity = mDetailsList.get(position);
            entity.choiseIdStr = data.getStringExtra("competeId");
            entity.inputStr = data.getStringExtra("competeName");
            mDetailsList.set(position, entity);
            mDetailsAdapter.notifyDataSetChanged();
        } else if(requestCode == 4901 && resultCode == 293){    //选择客源
            BidCustomAttrs entity = mInfoList.get(position);
            // The chosen source id is an int extra turned into text, for example 7 becomes "7",
            // with 0 when it is absent.
            entity.choiseIdStr = data.getIntExtra("choseId",0) + "";
            entity.inputStr = data.getStringExtra("choseName");
            mInfoList.set(position,entity);
            mInfoAdapter.notifyItemChanged(position);
        }else if(requestCode == 256 && resultCode == 256){      //选择人员
            BidCustomAttrs entity = mInfoList.get(position);
            entity.choiseIdStr = data.getStringExtra("addId");
            entity.inputStr = data.getStringExtra("addName");
            mInfoList.set(position,entity);
            mInfoAdapter.notifyItemChanged(position);
        }else if(requestCode == 257 && resultCode == 5414){     //选择外联对象
            BidCustomAttrs entity = mOutreachList.get(position);
            entity.choiseIdStr = data.getStringExtra("liaisonId");
            entity.inputStr = data.getStringExtra("liaisonName");
            entity.mLiaisonList.clear();
            entity.mLiaisonList.addAll((List<Liaison>) data.getSerializableExtra("checklist"));
            mOutreachList.set(position,entity);
            mOutreachAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onItemClick(RecyclerViewRelease mRecyView, int position) {
        this.position = position;
        try {
            if (mRecyView.getId() == R.id.customer_info_recycler) {
                checkPeopleIndex = 0;
                getDefineTypeIntent(mInfoList.get(position).type,mInfoList.get(position).keyId,mInfoList,mInfoAdapter);
            }else if(mRecyView.getId() == R.id.project_details_recycler){
                checkPeopleIndex = 1;
                getDefineTypeIntent(mDetailsList.get(position).type,mDetailsList.get(position).keyId,mDetailsList,mDetailsAdapter);
            }else if(mRecyView.getId() == R.id.outreach_details_recycler){
                checkPeopleIndex = 2;
                getDefineTypeIntent(mOutreachList.get(position).type,mOutreachList.get(position).keyId,mOutreachList,mOutreachAdapter);
            }else if(mRecyView.getId() == R.id.other_details_recycler){
                checkPeopleIndex = 3;
                getDefineTypeIntent(mOtherList.get(position).type,mOtherList.get(position).keyId,mOtherList,mOtherAdapter);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onAuxiliaryClick(RecyclerViewRelease mRecyView, int position) {
        this.position = position;
        try {
            if (mRecyView.getId() == R.id.customer_info_recycler) {
                if(mInfoList.get(position).keyId == 3){
                    Intent  intent = new Intent(BidCustomerDefinedEditActivity.this,MobilePhoneAddressBookActivity.class);
                    startActivityForResult(intent,296);
                }
            }else if(mRecyView.getId() == R.id.project_details_recycler){
                if(mDetailsList.get(position).keyId == 10){
                    Intent  intent = new Intent(BidCustomerDefinedEditActivity.this,MobilePhoneAddressBookActivity.class);
                    startActivityForResult(intent,297);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onMobileRequest(RecyclerViewRelease mRecyView, int position, String mobile) {
        // Only the index is recorded here; no request or picker is started.
        this.position = position;
        try {
            if (mRecyView.getId() == R.id.customer_info_recycler) {
                int keyId = mInfoList.get(position).keyId;
            }else{
                int keyId = mDetailsList.get(position).keyId;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onInputContent(RecyclerViewRelease mRecyView, int position, String input) {
        try {
            if (mRecyView.getId() == R.id.customer_info_recycler) {
                for (int i = 0; i < mCustomerInfo.getChildCount(); i++) {
                    if(mInfoList.size() == mCustomerInfo.getChildCount()){
                        if(mInfoList.get(i).isinput == 1){
                            // Relies on the row layout: a LinearLayout whose first child is a
                            // LinearLayout containing input_edit; a different layout makes the
                            // cast or lookup fail and lands in the catch below.
                            LinearLayout mChildGroup = (LinearLayout) mCustomerInfo.getChildAt(i);  //list中 View分为2个列LinearLayout
                            LinearLayout mChildLinear = (LinearLayout)mChildGroup.getChildAt(0);    //第一列为需求输入栏
                            EditText mInputEdit = (EditText)mChildLinear.findViewById(R.id.input_edit);
                            BidCustomAttrs entity = mInfoList.get(i);
                            entity.inputStr = mInputEdit.getText().toString();
                            mInfoList.set(i,entity);
                        }
                    }
                }
            }else if(mRecyView.getId() == R.id.project_details_recycler){
                for (int i = 0; i < mProjectDetails.getChildCount(); i++) {
                    if(mDetailsList.size() == mProjectDetails.getChildCount()){
                        if(mDetailsList.get(i).isinput == 1){
                            LinearLayout mChildGroup = (LinearLayout) mProjectDetails.getChildAt(i);  //list中 View分为2个列LinearLayout
                            LinearLayout mChildLinear = (LinearLayout)mChildGroup.getChildAt(0);    //第一列为需求输入栏
                            EditText mInputEdit = (EditText)mChildLinear.findViewById(R.id.input_edit);
                            BidCustomAttrs entity = mDetailsList.get(i);
                            entity.inputStr = mInputEdit.getText().toString();
                            mDetailsList.set(i,entity);
                        }
                    }
                }
            }else if(mRecyView.getId() == R.id.outreach_details_recycler){
                for (int i = 0; i < mOutreachRecyclers.getChildCount(); i++) {
                    if(mOutreachList.size() == mOutreachRecyclers.getChildCount()){
                        if(mOutreachList.get(i).isinput == 1){
                            LinearLayout mChildGroup = (LinearLayout) mOutreachRecyclers.getChildAt(i);  //list中 View分为2个列LinearLayout
                            LinearLayout mChildLinear = (LinearLayout)mChildGroup.getChildAt(0);    //第一列为需求输入栏
                            EditText mInputEdit = (EditText)mChildLinear.findViewById(R.id.input_edit);
                            BidCustomAttrs entity = mOutreachList.get(i);
                            entity.inputStr = mInputEdit.getText().toString();
                            mOutreachList.set(i,entity);
                        }
                    }
                }
            }
            else if(mRecyView.getId() == R.id.other_details_recycler){
                for (int i = 0; i < mOtherRecycler.getChildCount(); i++) {
                    if(mOtherList.size() == mOtherRecycler.getChildCount()){
                        if(mOtherList.get(i).isinput == 1){
                            LinearLayout mChildGroup = (LinearLayout) mOtherRecycler.getChildAt(i);  //list中 View分为2个列LinearLayout
                            LinearLayout mChildLinear = (LinearLayout)mChildGroup.getChildAt(0);    //第一列为需求输入栏
                            EditText mInputEdit = (EditText)mChildLinear.findViewById(R.id.input_edit);
                            BidCustomAttrs entity = mOtherList.get(i);
                            entity.inputStr = mInputEdit.getText().toString();
                            mOtherList.set(i,entity);
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            DialogBox.alert(this,"填写信息获取失败，请检查数据格式！");
        }
    }

    //自定义跳转事件
    private void getDefineTypeIntent(int type,int keyId,List<BidCustomAttrs> mList,BidDefinedAddAdapter mAdapter){
        if(keyId > 0){
            switch (keyId){
                case 6:     //选择人员
                    Intent intent = new Intent(this, XZPersonnelActivity.class);
                    Bundle bundle = new Bundle();
                    // num 1 is passed to the personnel picker in a Bundle under "data"; its answer
                    // arrives as result code 256.
                    bundle.putInt("num", 1);
                    intent.putExtra("data", bundle);
                    startActivityForResult(intent,256);
                    break;
                case 2:     //选择客源
                    // The source picker opens only after getCheckData has loaded at least one
                    // source; otherwise the tap does nothing.
                    if(mSourceList.size() > 0)
                        startActivityForResult(new Intent(this,ChoseSourceActivity.class),4901);
                    break;
                case 8:
                    Intent mIntent = new Intent(this,CheckLiaisonActivity.class);
                    // The row's current contacts are passed in so the picker starts with them
                    // checked.
                    mIntent.putExtra("checklist",(Serializable) mList.get(position).mLiaisonList);
                    startActivityForResult(mIntent,257);
                    break;
                default:
                    BidCustomerOperation.getDefineTypeIntent(type,mList,mAdapter,this,position);
                    break;
            }
        }else{
            BidCustomerOperation.getDefineTypeIntent(type,mList,mAdapter,this,position);
        }
    }

    /**
     * Receives a picked person posted on EventBus and writes the id and name into the row at
     * position in the list named by checkPeopleIndex. It does nothing unless both name and
     * stringId are non-empty.
     */
    public void onEventMainThread(CopyPeople data) {
        try {
            if (data != null) {
                if(!TextUtils.isEmpty(data.name) && !TextUtils.isEmpty(data.stringId)){
                    if(checkPeopleIndex == 0){
                        BidCustomAttrs entity = mInfoList.get(position);
                        entity.choiseIdStr = data.stringId;
                        entity.inputStr = data.name;
                        mInfoList.set(position, entity);
                        mInfoAdapter.notifyItemChanged(position);
                    }else if(checkPeopleIndex == 1){
                        BidCustomAttrs entity = mDetailsList.get(position);
                        entity.choiseIdStr = data.stringId;
                        entity.inputStr = data.name;
                        mDetailsList.set(position, entity);
                        mDetailsAdapter.notifyItemChanged(position);
                    }else if(checkPeopleIndex == 2){
                        BidCustomAttrs entity = mOutreachList.get(position);
                        entity.choiseIdStr = data.stringId;
                        entity.inputStr = data.name;
                        mOutreachList.set(position, entity);
                        mOutreachAdapter.notifyItemChanged(position);
                    }else if(checkPeopleIndex == 3){
                        BidCustomAttrs entity = mOtherList.get(position);
                        entity.choiseIdStr = data.stringId;
                        entity.inputStr = data.name;
                        mOtherList.set(position, entity);
                        mOtherAdapter.notifyItemChanged(position);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortCenterToast(this,"选取人员失败");
        }
    }

    /**
     * A "Refresh" event reloads the whole form through getData; any other text is ignored.
     */
    public void onEventMainThread(String data) {
        if (!TextUtils.isEmpty(data)) {
            if(data.equals("Refresh")){
                getData();
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus so the finished activity no longer receives events.
        EventBus.getDefault().unregister(this);
        mInfoList.clear();
        mDetailsList.clear();
        // Drops any queued submit message so _submit can't run against a destroyed screen.
        mHander.removeCallbacksAndMessages(null);
        System.gc();
    }

    /**
     * Runs in three stages: copy visible EditText text into the entities, validate all four lists,
     * then start the image upload whose response leads to submitBase. A failure in the first stage
     * or a validation error hides the loading dialog and stops.
     */
    private void _submit(){
        setLoadingDiaLog(true);
        try{
            // Same copy as onInputContent, done for all four lists so text typed since the last
            // input callback is not lost; rows off screen keep the value already stored in their
            // entity.
            for (int i = 0; i < mCustomerInfo.getChildCount(); i++) {
                if(mInfoList.size() == mCustomerInfo.getChildCount()){
                    if(mInfoList.get(i).isinput == 1){
                        LinearLayout mChildGroup = (LinearLayout) mCustomerInfo.getChildAt(i);  //list中 View分为2个列LinearLayout
                        LinearLayout mChildLinear = (LinearLayout)mChildGroup.getChildAt(0);    //第一列为需求输入栏
                        EditText mInputEdit = (EditText)mChildLinear.findViewById(R.id.input_edit);
                        BidCustomAttrs entity = mInfoList.get(i);
                        entity.inputStr = mInputEdit.getText().toString();
                        mInfoList.set(i,entity);
                    }
                }
            }
            for (int i = 0; i < mProjectDetails.getChildCount(); i++) {
                if(mDetailsList.size() == mProjectDetails.getChildCount()){
                    if(mDetailsList.get(i).isinput == 1){
                        LinearLayout mChildGroup = (LinearLayout) mProjectDetails.getChildAt(i);  //list中 View分为2个列LinearLayout
                        LinearLayout mChildLinear = (LinearLayout)mChildGroup.getChildAt(0);    //第一列为需求输入栏
                        EditText mInputEdit = (EditText)mChildLinear.findViewById(R.id.input_edit);
                        BidCustomAttrs entity = mDetailsList.get(i);
                        entity.inputStr = mInputEdit.getText().toString();
                        mDetailsList.set(i,entity);
                    }
                }
            }
            for (int i = 0; i < mOutreachRecyclers.getChildCount(); i++) {
                if(mOutreachList.size() == mOutreachRecyclers.getChildCount()){
                    if(mOutreachList.get(i).isinput == 1){
                        LinearLayout mChildGroup = (LinearLayout) mOutreachRecyclers.getChildAt(i);  //list中 View分为2个列LinearLayout
                        LinearLayout mChildLinear = (LinearLayout)mChildGroup.getChildAt(0);    //第一列为需求输入栏
                        EditText mInputEdit = (EditText)mChildLinear.findViewById(R.id.input_edit);
                        BidCustomAttrs entity = mOutreachList.get(i);
                        entity.inputStr = mInputEdit.getText().toString();
                        mOutreachList.set(i,entity);
                    }
                }
            }
            for (int i = 0; i < mOtherRecycler.getChildCount(); i++) {
                if(mOtherList.size() == mOtherRecycler.getChildCount()){
                    if(mOtherList.get(i).isinput == 1){
                        LinearLayout mChildGroup = (LinearLayout) mOtherRecycler.getChildAt(i);  //list中 View分为2个列LinearLayout
                        LinearLayout mChildLinear = (LinearLayout)mChildGroup.getChildAt(0);    //第一列为需求输入栏
                        EditText mInputEdit = (EditText)mChildLinear.findViewById(R.id.input_edit);
                        BidCustomAttrs entity = mOtherList.get(i);
                        entity.inputStr = mInputEdit.getText().toString();
                        mOtherList.set(i,entity);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            DialogBox.alert(this,"填写信息获取失败，请检查数据格式！");
            setLoadingDiaLog(false);
            return;
        }

        // 每组在首个错误处停止，提示取最后一个出错分组的信息
        String errorToast = "";
        boolean mIsHintError = false;
        // Required means isRequired 1 or 2; an empty value fails it. In customer info the keyId 4
        // row must also pass Validator.isMobile when it is not empty.
        for(int i = 0; i < mInfoList.size(); i++){
            BidCustomAttrs entity = mInfoList.get(i);
            if(entity.isRequired == 1 || entity.isRequired == 2){
                if(TextUtils.isEmpty(entity.inputStr)){
                    mIsHintError = true;
                    errorToast = "必填项不能为空！";
                    break;
                }
            }
            if(entity.keyId > 0){
                if(entity.keyId == 4){
                    if(!TextUtils.isEmpty(entity.inputStr)){
                        if(!Validator.isMobile(entity.inputStr)){
                            errorToast = "手机号码格式不正确，请检查！";
                            mIsHintError = true;
                            break;
                        }
                    }
                }
            }
        }
        // In project details a non-empty keyId 12 row must pass Validator.isEmail and a non-empty
        // keyId 11 row must pass Validator.isMobile.
        for(int i = 0; i < mDetailsList.size(); i++){
            BidCustomAttrs entity = mDetailsList.get(i);
            if(mDetailsList.get(i).isRequired == 1 || mDetailsList.get(i).isRequired == 2 ){
                if(TextUtils.isEmpty(mDetailsList.get(i).inputStr)){
                    mIsHintError = true;
                    errorToast = "必填项不能为空！";
                    break;
                }
            }
            if(entity.keyId > 0){
                if(entity.keyId == 12){     //电子邮箱
                    if(!TextUtils.isEmpty(entity.inputStr)){    //非必填项 不为空
                        if(!Validator.isEmail(entity.inputStr)){
                            errorToast = "邮箱格式不正确，请检查！";
                            mIsHintError = true;
                            break;
                        }
                    }
                }else if(entity.keyId == 11){     //手机号码
                    if(!TextUtils.isEmpty(entity.inputStr)){    //非必填项 不为空
                        if(!Validator.isMobile(entity.inputStr)){
                            errorToast = "手机号码格式不正确，请检查！";
                            mIsHintError = true;
                            break;
                        }
                    }
                }
            }
        }
        // Outreach and other rows are checked only for required values; no format checks apply to
        // them.
        for(int i = 0; i < mOutreachList.size(); i++){
            if(mOutreachList.get(i).isRequired == 1 || mOutreachList.get(i).isRequired == 2 ){
                if(TextUtils.isEmpty(mOutreachList.get(i).inputStr)){
                    mIsHintError = true;
                    errorToast = "必填项不能为空！";
                    break;
                }
            }
        }
        for(int i = 0; i < mOtherList.size(); i++){
            if(mOtherList.get(i).isRequired == 1 || mOtherList.get(i).isRequired == 2 ){
                if(TextUtils.isEmpty(mOtherList.get(i).inputStr)){
                    mIsHintError = true;
                    errorToast = "必填项不能为空！";
                    break;
                }
            }
        }

        // For example, an empty required customer-info row followed by a bad email in project
        // details shows the email message, because errorToast keeps the last group's text.
        if(mIsHintError){
            ToastUtils.showShortCenterToast(this,errorToast);
            setLoadingDiaLog(false);
            return;
        }
        // sumbittype is cleared before the upload starts and set back by the save response and by
        // onFailure. This means a second tap cannot start another upload until the save is answered.
        if(sumbittype){
            sumbittype = false;
            // The "uploading images" label is shown only when there are images, but the upload
            // call below runs even with an empty list, and its response still leads to submitBase.
            if(mSelectView.getResults().size() > 0){
                setLoadingContent("上传图片中");
            }
            // The response arrives in onSuccess as code 20840 with the uploaded paths as its body.
            _Volley().volleyUpload(mSelectView.getResults(),20840,this);
        }
    }

    //提交资料信息
    private void submitBase(String imgpath){
        // Builds the save request: location fields, each keyed row of the first three lists under
        // its keyName, memo and photolist go in one json object, the label rows go in
        // customEntityStr, and both are posted with companycode to the edit URL (code 20872).
        if(mSelectView.getResults().size() > 0){
            setLoadingContent("数据提交中");
        }
        Map<String,String> map = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        if(!TextUtils.isEmpty(pca)) {
            // Location text must split into exactly 3 parts, for example "A/B/C" gives province A,
            // city B, county C; any other count, or no pca at all, sends three empty strings.
            String pcaList[] = pca.split("/");
            if(pcaList.length == 3){
                jsonObject.put("province",pcaList[0]);
                jsonObject.put("city",pcaList[1]);
                jsonObject.put("county",pcaList[2]);
            }else{
                jsonObject.put("province","");
                jsonObject.put("city","");
                jsonObject.put("county","");
            }
        }else{
            jsonObject.put("province","");
            jsonObject.put("city","");
            jsonObject.put("county","");
        }
        jsonObject.put("lng",longitude + "");
        jsonObject.put("lat",latitude + "");
        jsonObject.put("buildID",projectNameId + "");
        // Later lists can overwrite earlier entries with the same keyName, since all three write
        // into one object; mOtherList is left out here and goes into customEntityStr instead.
        getDefineCustomerObject(mInfoList,jsonObject);
        getDefineCustomerObject(mDetailsList,jsonObject);
        getDefineCustomerObject(mOutreachList,jsonObject);
        jsonObject.put("memo",mRemarkInputEdit.getText().toString());
        String st = "";
        // Server images that stay in the grid are sent with the host prefix removed and joined
        // with commas; local files are not listed here because their uploaded paths arrive in
        // imgpath.
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                if (st.equals("")) {
                    st = st + mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                } else {
                    st = st + "," + mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                }
            }
        }
        // For example, kept images "a,b" with imgpath "c" give "a,b,c"; with no kept images
        // photolist is just "c", and with an empty imgpath it is just "a,b".
        if (imgpath.equals("")) {
            jsonObject.put("photolist",st);
        } else {
            jsonObject.put("photolist",st.equals("") ? imgpath : st + "," + imgpath);
        }

        try{
            String mStringResult = jsonObject.toString();
            String mCustomStringResult = getDefineCustomerArray(mOtherList).toString();
            map.put("json", TextUtils.isEmpty(mStringResult) ? "" : mStringResult);
            map.put("customEntityStr", TextUtils.isEmpty(mCustomStringResult) ? "" : mCustomStringResult);
        }catch (Exception e){
            ToastUtils.showShortCenterToast(this,"数据获取失败");
            e.printStackTrace();
        }

        map.put("companycode",mCompanyCode);
        // Shows the dialog again for the save; onSuccess for 20872 hides it and re-enables saving.
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_POST("/mobilehandle/tender/tenderClient.ashx?action=edit&v=1&clientId="+clientId,20872,map,this);
    }

    //自定义信息提交处理
    private void getDefineCustomerObject(List<BidCustomAttrs> mInfoList,JSONObject jsonObject){
        for (int i = 0; i < mInfoList.size(); i++){
            BidCustomAttrs mAttrs = mInfoList.get(i);
            if (mAttrs.type == 1 || mAttrs.type == 2 || mAttrs.type == 8 || mAttrs.type == 9) {
                jsonObject.put(mAttrs.keyName, mAttrs.inputStr);
            }else{
                jsonObject.put(mAttrs.keyName, mAttrs.choiseId == 0 ? mAttrs.choiseIdStr : mAttrs.choiseId);

            }
        }
    }

    /**
     * Only rows with keyId 0 or below go into customEntityStr; keyed rows are sent as fields of
     * the main json. For text types the remark is inputStr alone.
     */
    private JSONArray getDefineCustomerArray(List<BidCustomAttrs> mList) {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < mList.size(); i++) {
            BidCustomAttrs mAttrs = mList.get(i);
            if (mAttrs.keyId > 0) {
                continue;
            }
            JSONObject obj = new JSONObject();
            // ID carries customLabelDataID and customLableInfo carries the label's id, both as
            // parsed from the labels section in Bind.
            obj.put("ID", mAttrs.customLabelDataID);
            obj.put("number", mAttrs.number);
            obj.put("type", mAttrs.type);
            obj.put("title", mAttrs.name);
            obj.put("customLableInfo", mAttrs.id);
            obj.put("customLableItemInfo", mAttrs.choiseId);
            if (mAttrs.type == 1 || mAttrs.type == 2 || mAttrs.type == 8 || mAttrs.type == 9) {
                obj.put("remark", mAttrs.inputStr);
            }else {
                obj.put("remark", mAttrs.choiseIdStr);
            }
            jsonArray.add(obj);
        }
        return jsonArray;
    }

    //自定义类型捕获（是否显示图标,返回对应图标）
    private int getDefineTypeIcon(int mType,int keyId){
        if(keyId == 3 || keyId == 10){
            return R.mipmap.icon_forms_tcontacts_n;
        }
        if(mType == 1 || mType == 2 || mType == 9){
            return R.drawable.transparent;
        }else if(mType == 3 || mType == 4 || mType == 5 || mType == 6 || mType == 7){
            return R.drawable.arrow;
        }else if(mType == 8){
            return R.mipmap.time2;
        }
        return R.drawable.transparent;
    }

    /**
     * Folds the three plain-input types 1, 2 and 9 into 1; for example type 9 gives 1, while type
     * 8 stays 8, so date rows are not read from an EditText in _submit.
     */
    private int getType(int mType){
        if(mType == 1 || mType == 2 || mType == 9){
            return 1;
        }else{
            return mType;
        }
    }
}
