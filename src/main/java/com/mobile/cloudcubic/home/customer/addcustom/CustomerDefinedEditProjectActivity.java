/*
 * Loads an existing customer record from the server, shows it as two editable lists (customer info
 * and project details), lets the user change rows through pickers, sub-screens and EventBus people
 * selection, and posts the result back with attached images. Data flows getData → onSuccess(355) →
 * Bind, which fills both lists; a second GET then fills the source and company options through
 * getCheckData. Each row is a CustomAttrs whose keyId picks its picker, its submit key and its
 * JSON name; rows with keyId zero or below are sent as custom entries. Pickers and sub-screens
 * write back to the row at the shared field position, and the request code or checkPeopleIndex
 * decides which list. Submitting goes button → mHander → _submit, which copies typed text,
 * validates and fills mSubmitMap, then either uploads images first (response 20840) or calls
 * submitBase directly, which posts request 20872; a 503 answer asks for an update or create choice
 * and submits again.
 */
package com.mobile.cloudcubic.home.customer.addcustom;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.mobile.cloudcubic.home.UploadPicsActivity;
import com.mobile.cloudcubic.home.UploadPicsUtils;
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
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewRelease;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：编辑
 */
public class CustomerDefinedEditProjectActivity extends BaseActivity implements View.OnClickListener, DefinedAddAdapter.AddCustomerItemClickListener {
    /**
     * projectId, clientId and customerType come from the launching Intent, projectNameId is the
     * buildID from the detail response or the address picker, and isAddProperName comes from the
     * list response and is only forwarded to the address picker.
     */
    private int projectId, clientId, customerType, projectNameId,isAddProperName;
    private Button mCustomerAddBtn;
    /*客户信息recycler*/
    private RecyclerViewRelease mCustomerInfo;
    /*项目详情recycler*/
    private RecyclerViewRelease mProjectDetails;
    /**
     * Backing lists shared with the two adapters built in initSwap; the adapters hold these same
     * instances, so Bind clears and refills them instead of assigning new lists.
     */
    private List<CustomAttrs> mInfoList = new ArrayList<>();
    private List<CustomAttrs> mDetailsList = new ArrayList<>();
    /**
     * Rebuilt on every _submit with each row keyed by its keyId; rows of both lists share one key
     * space, so a later row with the same keyId replaces an earlier one, and submitBase reads
     * system fields from it by number.
     */
    private HashMap<Integer, CustomAttrs> mSubmitMap = new HashMap<>();

    private DefinedAddAdapter mInfoAdapter, mDetailsAdapter;
    /**
     * Guard against double submission: _submit goes on to upload or post only while this is true
     * and sets it false; every onSuccess and onFailure sets it back to true, whatever the request
     * type.
     */
    private Boolean sumbittype = true;
    /** 图片选择控件 */
    private ImageSelectView mSelectView;
    /**
     * number is sent as resingle on the detail GET and as projectType on the post URL; pca holds
     * "province/city/county", set by Bind or by the address picker and split back into three parts
     * by submitBase.
     */
    private String number, pca;

    /**
     * Handler bound to the thread that builds the activity; any message it receives, whatever its
     * what value, runs _submit, so the button click only queues the work for a later pass of the
     * message loop.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            _submit();
        }
    };
    /**
     * position is the row last tapped in either list, set by the adapter callbacks and read back
     * by every picker callback and result handler; isAllow from the detail response turns on the
     * masked-phone rule in submitBase.
     */
    private int position, isAllow;
    /**
     * Project coordinates from x/y in the detail response or from the address picker; sent as
     * lng/lat and shown in the keyId 14 row as "longitude,latitude".
     */
    private double latitude, longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Registered so onEventMainThread receives CopyPeople selections; onDestroy unregisters to
        // match.
        EventBus.getDefault().register(this);
        // Missing int extras default to 0, so a launch without them loads and submits with id 0.
        projectId = getIntent().getIntExtra("projectId", 0);
        clientId = getIntent().getIntExtra("clientId", 0);
        customerType = getIntent().getIntExtra("customerType", 0);
        number = getIntent().getStringExtra("number");
        mCustomerAddBtn = (Button) findViewById(R.id.customer_add_btn);
        mCustomerAddBtn.setOnClickListener(this);
        mCustomerInfo = (RecyclerViewRelease) findViewById(R.id.customer_info_recycler);
        mCustomerInfo.setLinearLayoutManager(this, 1);
        mProjectDetails = (RecyclerViewRelease) findViewById(R.id.project_details_recycler);
        mProjectDetails.setLinearLayoutManager(this, 1);
        // Adapters must exist before getData runs, because Bind notifies them when the response
        // arrives.
        initSwap();
        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        mSelectView.setGridNum(Config.fileMaxSize);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // Splits the current images: results that Utils.mIncluteDomainUrl accepts are set
                // aside in gallPics and counted in j, the rest are handed to the selector as its
                // initial selection so the user can keep or drop them.
                gallPics.clear();
                ArrayList<String> initialSelection = new ArrayList<>();
                int j = 0;
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                        initialSelection.add(mSelectView.getResults().get(i));
                    } else {
                        j++;
                        gallPics.add(mSelectView.getResults().get(i));
                    }
                }
                Intent intent = new Intent(CustomerDefinedEditProjectActivity.this, ImagesSelectorActivity.class);
                // The selector may only fill the slots left after the kept images; for example, if
                // Config.fileMaxSize were 9 and 2 images were kept, the selector would allow 7.
                intent.putExtra("selector_max_image_number", Config.fileMaxSize - j);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", initialSelection);
                // The result returns in onActivityResult under 732, where gallPics is put back in
                // front of the new selection.
                startActivityForResult(intent, 732);
            }
        });
        mSelectView.clearStyle(R.color.white);
        // The detail request starts only after the views, adapters and image control are ready.
        getData();
    }

    /**
     * Fetches the existing record as response type 355; the loading dialog is cleared again in
     * onSuccess or onFailure.
     */
    private void getData() {
        setLoadingDiaLog(true);
        // number is passed as resingle; isnew and systemfieldupdate are fixed query flags.
        _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?projectid=" + projectId
                + "&resingle=" + number+"&isnew=1&systemfieldupdate=1", 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_addcustom_definedadd_activity);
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
        return "新增项目";
    }

    @Override
    public void onClick(View v) {
        // The button only posts message 294; validation and sending happen later in _submit
        // through mHander.
        if (v.getId() == R.id.customer_add_btn) {
            mHander.sendEmptyMessage(294);
        }
    }

    @Override
    public void onSuccess(String result, int type) {
        // Every response, of any type, frees the submit guard and hides the loading dialog before
        // the type is examined.
        sumbittype = true;
        setLoadingDiaLog(false);
        if (type == 355) {
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                // Bind must run before the list request below, because getCheckData looks for the
                // keyId 32 row in mDetailsList, which Bind fills.
                Bind(result);
                _Volley().volleyRequest_GET("/mobileHandle/client/myclientadd.ashx?action=list", 732, this);
            } else {
                DialogBox.alert(this, json.getString("msg"));
            }
        } else if (type == 20872) {
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                // A successful save ends any update/create choice made after a 503, so the next
                // submission starts with an empty action.
                clientsourceaction = "";
                // Two broadcasts let screens listening for these actions reload their data.
                sendBroadcast(new Intent("com.cloudcubic.mobile.refresh"));
                sendBroadcast(new Intent("com.cloudcubic.mobile.refresh.OtherProject"));
                // The selected images, addUrl and projectName go to UploadPicsUtils.setImageTerm;
                // a return of 2 leads to a dialog offering UploadPicsActivity, any other value to
                // a plain message through alertFins.
                if (UploadPicsUtils.setImageTerm(this, mSelectView.getResults(), json.getString("addUrl"),
                        json.getString("projectName"), getTitleContent()
                ) == 2) {
                    DialogBox.alertCloseIntent(this, json.getString("msg") + "是否需要跳转到离线上传界面立即上传图片", new Intent(CustomerDefinedEditProjectActivity.this, UploadPicsActivity.class));
                } else {
                    DialogBox.alertFins(this, json.getString("msg"));
                }
            } else if (json.getIntValue("status") == 503) {
                // A 503 answer carries a message that needs a choice: cancel resubmits with
                // clientsourceaction "update", confirm with "create"; resubmitting through the
                // handler makes _submit read and validate the lists again.
                AlertDialog dialog = new AlertDialog(this);
                dialog.builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                        .setMsg(json.getString("msg")).setCancelable(false).
                        setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                clientsourceaction = "update";
                                mHander.sendEmptyMessage(294);
                            }
                        }).
                        setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                clientsourceaction = "create";
                                mHander.sendEmptyMessage(294);
                            }
                        });
                dialog.show();
            } else {
                ToastUtils.showShortCenterToast(this, json.getString("msg"));
            }
        } else if (type == 20840) {
            // Image upload finished: the raw response text is passed on as the uploaded image
            // paths and the form is posted.
            submitBase(result);
        } else if (type == 357) {
            JSONObject json = Utils.jsonIsTrue(result);
            // 357 only reports a non-200 status; no request of that type is started in this class.
            if (json.getIntValue("status") != 200) {
                ToastUtils.showShortToast(this, json.getString("msg"));
            }
        } else if (type == 732) {
            // Response to the list request made after a successful detail load.
            getCheckData(result);
        } else if (type == 390) {
            // Response to the lookup requests started in getDefineTypeIntent for keyIds 16, 21, 23
            // and 135.
            getDesignType(result);
        }
    }

    @Override
    public void onFailure(Object msg, int type) {
        // A failure of any request frees the submit guard, so the user can press the button again.
        sumbittype = true;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, msg);
    }

    /**
     * Builds parallel title and id arrays from data.rows and shows a single-choice picker;
     * choiseMould, set just before the request, chooses the prompt. The choice is written into
     * mDetailsList at position, whichever list was tapped.
     */
    private void getDesignType(String result) {
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") == 200) {
            JSONObject data = json.getJSONObject("data");
            JSONArray array = data.getJSONArray("rows");
            if (array != null) {
                String title[] = new String[array.size()];
                Integer ids[] = new Integer[array.size()];
                for (int i = 0; i < array.size(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    ids[i] = obj.getIntValue("id");
                    title[i] = obj.getString("name");
                }
                // An empty rows array shows a toast and no picker; a missing rows array or a
                // non-200 status shows nothing at all.
                if (title.length == 0) {
                    ToastUtils.showShortCenterToast(this, "暂无内容可选");
                    return;
                }
                if (choiseMould == 0) {
                    CustomerOperation.choiseSingleData(mDetailsList, mDetailsAdapter, title, ids,
                            "请选择房屋结构", position, this);
                } else if (choiseMould == 1) {
                    CustomerOperation.choiseSingleData(mDetailsList, mDetailsAdapter, title, ids,
                            "请选择设计类别", position, this);
                } else if (choiseMould == 2) {
                    CustomerOperation.choiseSingleData(mDetailsList, mDetailsAdapter, title, ids,
                            "请选择套餐类别", position, this);
                } else if (choiseMould == 3) {
                    CustomerOperation.choiseSingleData(mDetailsList, mDetailsAdapter, title, ids,
                            "请选择项目活动", position, this);
                }
            }
        }
    }

    /**
     * Filled by getCheckData and used by the source (keyId 7) and company (keyId 32) sheets; while
     * empty, those sheets do not open.
     */
    private List<Source> mSourceList = new ArrayList<>();
    private List<Company> mCompanyList = new ArrayList<>();
    /**
     * Which list a CopyPeople event writes to: 0 for customer info, 1 for project details; set on
     * every row tap.
     */
    private int checkPeopleIndex;
    /**
     * Set to 0, 1, 2 or 3 for keyIds 16, 21, 135 and 23 in getDefineTypeIntent, and read by
     * getDesignType to choose the prompt.
     */
    private int choiseMould;
    /**
     * Company code sent as companycode; it starts from preferences in getCheckData and changes
     * when a company is picked.
     */
    private String mCompanyCode = "";

    /**
     * Reads isAddProperName and the source and company options from the list response, then
     * pre-fills the keyId 32 row with the company name and code stored in preferences. Both lists
     * are appended to; the list request follows only a successful detail load, which getData
     * starts once from onCreate.
     */
    private void getCheckData(String result) {
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") == 200) {
            JSONObject data = json.getJSONObject("data");
             isAddProperName = data.getIntValue("isAddProperName");
            JSONArray source = data.getJSONArray("source");
            JSONArray array = data.getJSONArray("company");
            // A 200 response is expected to carry both the source and company arrays; they are
            // read without a null check.
            for (int i = 0; i < source.size(); i++) {
                JSONObject obj = source.getJSONObject(i);
                Source s = new Source();
                s.name = obj.getString("sourceName");
                s.id = obj.getIntValue("id");
                mSourceList.add(s);
            }
            for (int i = 0; i < array.size(); i++) {
                JSONObject obj = array.getJSONObject(i);
                Company c = new Company();
                c.name = obj.getString("companyname");
                c.companycode = obj.getString("companycode");
                mCompanyList.add(c);
            }
            // The stored company code becomes the default sent with the form even when no keyId 32
            // row exists.
            mCompanyCode = SharePreferencesUtils.getBasePreferencesStr(this, "permission_params_companycode");
            // Only the first keyId 32 row is filled; the loop stops there.
            for (int i = 0; i < mDetailsList.size(); i++) {
                if (mDetailsList.get(i).keyId == 32) {
                    CustomAttrs attrs = mDetailsList.get(i);
                    attrs.inputStr = SharePreferencesUtils.getBasePreferencesStr(this, "permission_params_companyname");
                    attrs.choiseIdStr = mCompanyCode;
                    break;
                }
            }
        }
    }
    /**
     * Unmasked phone from the detail response; sent instead of the edited phone when that contains
     * "*" and isAllow is 1.
     */
    private String mReadClientMobile;
    /**
     * Parses the detail response in steps: data → rows gives the project header,
     * data.clientFieldList fills mInfoList and data.projectFieldList fills mDetailsList. Rows with
     * isCustomField 0 are system fields read from ID, keyId and placeholder; other rows are custom
     * fields read from id and defaultContent together with their childRows options.
     */
    public void Bind(String result) {
        JSONObject json = JSON.parseObject(result);
        String obj = json.getString("data");
        JSONObject obj2 = JSON.parseObject(obj);
        String obj3 = obj2.getString("rows");
        JSONObject obj4 = JSON.parseObject(obj3);
        projectNameId = obj4.getIntValue("buildID");
        try {
            // Coordinates are read only when x is non-empty; a parse exception is logged and the
            // earlier values stay.
            if (!TextUtils.isEmpty(obj4.getString("x"))) {
                longitude = obj4.getDoubleValue("x");
                latitude = obj4.getDoubleValue("y");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Joined with "/" so submitBase can split it back into three parts and strip it from the
        // property name.
        pca = obj4.getString("province") + "/" + obj4.getString("city") + "/" + obj4.getString("county");
        isAllow = obj4.getIntValue("isAllow");
        mReadClientMobile = obj4.getString("clientMobile");
        CustomAttrs attrs = null;
        // Both lists are cleared first, so a repeated Bind rebuilds them rather than appending.
        mInfoList.clear();
        mDetailsList.clear();
        JSONArray array = JSON.parseArray(obj2.getString("clientFieldList"));
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject obj1 = JSON.parseObject(array.get(i).toString());
                if (obj1 != null) {
                    attrs = new CustomAttrs();
                    // System customer field: keeps its stored valueid and value so the row opens
                    // already filled.
                    if (obj1.getIntValue("isCustomField") == 0) {
                        attrs.id = obj1.getIntValue("ID");
                        attrs.keyId = obj1.getIntValue("keyId");
                        attrs.name = obj1.getString("title");
                        attrs.keyName = obj1.getString("keyName");
                        attrs.inputHint = obj1.getString("placeholder");
                        attrs.custType = obj1.getIntValue("type");
                        attrs.type = obj1.getIntValue("type");
                        attrs.isinput = getType(obj1.getIntValue("type"));
                        attrs.auIcon = getDefineTypeIcon(attrs.type, attrs.keyId);
                        attrs.auStr = "";
                        attrs.choiseId = obj1.getIntValue("valueid");
                        attrs.inputStr = obj1.getString("value");
                        attrs.isRequired = obj1.getIntValue("checkNull");
                        attrs.ishide = obj1.getIntValue("status");
                        attrs.guid = obj1.getIntValue("guid");
                        attrs.number = obj1.getIntValue("number");
                        attrs.category = obj1.getIntValue("category");
                    } else {
                        // Custom customer field: keyId is not assigned here, and
                        // getDefineCustomerArray sends rows whose keyId is zero or below.
                        attrs.id = obj1.getIntValue("id");
                        attrs.name = obj1.getString("title");
                        attrs.inputHint = obj1.getString("defaultContent");
                        attrs.type = obj1.getIntValue("type");
                        attrs.isinput = getType(obj1.getIntValue("type"));
                        attrs.auIcon = getDefineTypeIcon(attrs.type, attrs.keyId);
                        attrs.auStr = "";
                        attrs.inputStr = "";
                        attrs.isRequired = obj1.getIntValue("checkNull");
                        attrs.ishide = obj1.getIntValue("status");
                        attrs.number = obj1.getIntValue("number");
                        attrs.customLabelDataID = obj1.getIntValue("customLabelDataID");
                        attrs.choiseId = obj1.getIntValue("customLableItemInfo");
                        attrs.choiseIdStr = obj1.getString("muliteItemID");
                        // remark replaces the empty inputStr set a few lines above.
                        attrs.inputStr = obj1.getString("remark");
                        // childRows become the row's selectable options, each with its checked
                        // state, code and label data.
                        attrs.childList = new ArrayList<>();
                        JSONArray childArray = obj1.getJSONArray("childRows");
                        if (childArray != null && childArray.size() > 0) {
                            for (int j = 0; j < childArray.size(); j++) {
                                JSONObject object = childArray.getJSONObject(j);
                                CalendrCustomChildBean bean = new CalendrCustomChildBean();
                                bean.id = object.getIntValue("id");
                                bean.checkStatus = object.getIntValue("isCheck");
                                bean.remark = object.getString("remark");
                                bean.code = object.getString("code");
                                bean.labelData = object.getString("selectCustomLabelData");
                                attrs.childList.add(bean);
                            }
                        }
                    }
                    mInfoList.add(attrs);
                }
            }
        }
        // The customer list is refreshed before project fields are parsed.
        mInfoAdapter.notifyDataSetChanged();
        JSONArray proArray = JSON.parseArray(obj2.getString("projectFieldList"));
        if (proArray != null) {
            JSONObject obj1 = null;
            // suitNum holds the valueid of the last keyId 26 row seen so far, so a keyId 48 row
            // reads it only when that 26 row comes earlier in the array; otherwise it is still 0.
            int suitNum = 0;
            for (int i = 0; i < proArray.size(); i++) {
                obj1 = JSON.parseObject(proArray.get(i).toString());
                if (obj1 != null) {
                    if (obj1.getIntValue("isCustomField") == 0) {
                        attrs = new CustomAttrs();
                        attrs.id = obj1.getIntValue("ID");
                        attrs.keyId = obj1.getIntValue("keyId");
                        attrs.name = obj1.getString("title");
                        attrs.keyName = obj1.getString("keyName");
                        attrs.inputHint = obj1.getString("placeholder");
                        if (attrs.keyId == 26) {
                            suitNum = obj1.getIntValue("valueid");
                        }
                        // A keyId 48 row is turned into a keyId 27 row with keyName "labletype"
                        // and a preset text; it is shown (isShow 1) only when suitNum is 1, for
                        // example after a 26 row with valueid 1.
                        if (attrs.keyId == 48) {
                            attrs.keyId = 27;
                            attrs.keyName = "labletype";
                            if (suitNum == 1) {
                                attrs.isShow = 1;
                            } else {
                                attrs.isShow = 0;
                            }
                            attrs.inputStr = "新房";
                        }
                        // Area fields 15 and 17 get the square-metre unit as auxiliary text; every
                        // other system row gets none.
                        if (attrs.keyId == 15 || attrs.keyId == 17) {
                            attrs.auStr = "㎡";
                        } else {
                            attrs.auStr = "";
                        }
                        attrs.type = obj1.getIntValue("type");
                        attrs.isinput = getType(obj1.getIntValue("type"));
                        // The participant row (keyId 25 with keyName "Reletaer") gets an arrow
                        // icon; its auxiliary tap opens the personnel picker.
                        if (attrs.keyId == 25 && attrs.keyName.equals("Reletaer")) {
                            attrs.auIcon = R.drawable.arrow;
                        } else {
                            attrs.auIcon = getDefineTypeIcon(attrs.type, attrs.keyId);
                        }
                        attrs.isRequired = obj1.getIntValue("checkNull");
                        attrs.ishide = obj1.getIntValue("status");
                        attrs.guid = obj1.getIntValue("guid");
                        attrs.number = obj1.getIntValue("number");
                        attrs.category = obj1.getIntValue("category");
                        // Unlike customer rows, system project rows copy no value or valueid from
                        // the response.
                        mDetailsList.add(attrs);
                        // Rows the response does not contain are added right after their parent
                        // field: 24 adds contact text rows 18 and 19, 26 adds date row 133, 28
                        // adds picker row 135. They reuse the parent's ID and are sent by keyId in
                        // submitBase.
                        if (attrs.keyId == 24) {
                            CustomAttrs attrs1 = new CustomAttrs();
                            attrs1.id = obj1.getIntValue("ID");
                            attrs1.keyId = 18;
                            attrs1.name = "项目联系人";
                            attrs1.keyName = "prjecttype";
                            attrs1.inputHint = "请输入项目联系人";
                            attrs1.auStr = "";
                            attrs1.isShow = 1;
                            attrs1.inputStr = "";
                            attrs1.type = 1;
                            attrs1.isinput = getType(attrs1.type);
                            attrs1.auIcon = getDefineTypeIcon(attrs1.type, attrs1.keyId);
                            mDetailsList.add(attrs1);
                            attrs1 = new CustomAttrs();
                            attrs1.id = obj1.getIntValue("ID");
                            attrs1.keyId = 19;
                            attrs1.name = "电话号码";
                            attrs1.keyName = "prjecttype1";
                            attrs1.inputHint = "请输入项目手机号";
                            attrs1.auStr = "";
                            attrs1.isShow = 1;
                            attrs1.inputStr = "";
                            attrs1.type = 1;
                            attrs1.isinput = getType(attrs1.type);
                            attrs1.auIcon = getDefineTypeIcon(attrs1.type, attrs1.keyId);
                            mDetailsList.add(attrs1);
                        } else if (attrs.keyId == 26) {
                            CustomAttrs attrs1 = new CustomAttrs();
                            attrs1.id = obj1.getIntValue("ID");
                            attrs1.keyId = 133;
                            attrs1.name = "交房时间";
                            attrs1.keyName = "datetype";
                            attrs1.inputHint = "请选择时间";
                            attrs1.auStr = "";
                            attrs1.isShow = 1;
                            attrs1.inputStr = "";
                            attrs1.type = 3;
                            attrs1.isinput = getType(attrs1.type);
                            attrs1.auIcon = getDefineTypeIcon(attrs1.type, attrs1.keyId);
                            mDetailsList.add(attrs1);
                        } else if (attrs.keyId == 28) {
                            CustomAttrs attrs1 = new CustomAttrs();
                            attrs1.id = obj1.getIntValue("ID");
                            attrs1.keyId = 135;
                            attrs1.name = "套餐类别";
                            attrs1.keyName = "labletype";
                            attrs1.inputHint = "请选择套餐类别";
                            attrs1.auStr = "";
                            attrs1.isShow = 1;
                            attrs1.inputStr = "";
                            attrs1.type = 3;
                            attrs1.isinput = getType(attrs1.type);
                            attrs1.auIcon = getDefineTypeIcon(attrs1.type, attrs1.keyId);
                            mDetailsList.add(attrs1);
                        }
                    } else {
                        // Custom project field, parsed as in the customer list except that remark
                        // is not copied, so inputStr starts empty.
                        CustomAttrs attrs1 = new CustomAttrs();
                        attrs1.id = obj1.getIntValue("id");
                        attrs1.name = obj1.getString("title");
                        attrs1.inputHint = obj1.getString("defaultContent");
                        attrs1.type = obj1.getIntValue("type");
                        attrs1.isinput = getType(obj1.getIntValue("type"));
                        attrs1.auIcon = getDefineTypeIcon(attrs1.type, attrs1.keyId);
                        attrs1.auStr = "";
                        attrs1.inputStr = "";
                        attrs1.isRequired = obj1.getIntValue("checkNull");
                        attrs1.ishide = obj1.getIntValue("status");
                        attrs1.number = obj1.getIntValue("number");
                        attrs1.customLabelDataID = obj1.getIntValue("customLabelDataID");
                        attrs1.choiseId = obj1.getIntValue("customLableItemInfo");
                        attrs1.choiseIdStr = obj1.getString("muliteItemID");
                        attrs1.childList = new ArrayList<>();
                        JSONArray childArray = obj1.getJSONArray("childRows");
                        if (childArray != null && childArray.size() > 0) {
                            for (int j = 0; j < childArray.size(); j++) {
                                JSONObject object = childArray.getJSONObject(j);
                                CalendrCustomChildBean bean = new CalendrCustomChildBean();
                                bean.id = object.getIntValue("id");
                                bean.checkStatus = object.getIntValue("isCheck");
                                bean.remark = object.getString("remark");
                                bean.code = object.getString("code");
                                bean.labelData = object.getString("selectCustomLabelData");
                                attrs1.childList.add(bean);
                            }
                        }
                        mDetailsList.add(attrs1);
                    }
                }
            }
        }
        mDetailsAdapter.notifyDataSetChanged();
    }

    /**
     * Both lists use DefinedAddAdapter with this activity as listener; the RecyclerViewRelease
     * passed back to the callbacks tells the lists apart by view id.
     */
    private void initSwap() {
        mInfoAdapter = new DefinedAddAdapter(this, mInfoList, mCustomerInfo);
        mInfoAdapter.setOnItemClickListener(this);
        mDetailsAdapter = new DefinedAddAdapter(this, mDetailsList, mProjectDetails);
        mDetailsAdapter.setOnItemClickListener(this);
        mCustomerInfo.setAdapter(mInfoAdapter);
        mProjectDetails.setAdapter(mDetailsAdapter);
    }

    /**
     * Each sub-screen answers under its own request code and writes into the row at position; the
     * code implies the list (4902 and 296 customer info; 355, 16 and 4645 project details). A
     * result code other than the expected one is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 732 here is the image selector's request code; the same number is a Volley type, but
        // Volley answers arrive in onSuccess, not here.
        if (requestCode == 732) {
            if (resultCode == RESULT_OK) {
                // gallPics goes first, so the kept images stay in front and the selector's answer
                // replaces all other images.
                ArrayList<String> selectedGall = data.getStringArrayListExtra("selector_results");
                ArrayList<String> All = new ArrayList<>();
                for (int i = 0; i < gallPics.size(); i++) {
                    All.add(gallPics.get(i));
                }
                for (int i = 0; i < selectedGall.size(); i++) {
                    All.add(selectedGall.get(i));
                }
                mSelectView.setResults(All);
            }
        } else if(requestCode==4902) {
            if (resultCode ==293) {
                // Any exception while writing the grade, such as a position outside the list, is
                // only logged.
                try {
                    CustomAttrs attrs = mInfoList.get(position);
                    attrs.choiseId = data.getIntExtra("choseId", 0);
                    attrs.inputStr = data.getStringExtra("choseName");
                    mInfoList.set(position, attrs);
                    mInfoAdapter.notifyItemChanged(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else if(requestCode== 296){
            if (resultCode == 294) {
                // The address book gives a phone and a name: the phone goes to the keyId 3 row
                // with spaces removed, the name to the tapped keyId 1 row; notifyDataSetChanged
                // refreshes both rows at once.
                for (int i = 0; i < mInfoList.size(); i++) {
                    if (mInfoList.get(i).keyId == 3) {
                        CustomAttrs attrs = mInfoList.get(i);
                        attrs.inputStr = data.getStringExtra("mobile").replace(" ", "");
                        mInfoList.set(i, attrs);
                        break;
                    }
                }
                CustomAttrs attrs = mInfoList.get(position);
                attrs.inputStr = data.getStringExtra("name");
                mInfoList.set(position, attrs);
                mInfoAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 355) {
            if (resultCode == 293) {
                // The address picker refreshes the building id, region and coordinates used by
                // submitBase, then fills the address (13) and coordinate (14) rows and puts the
                // property name into the tapped keyId 10 row.
                projectNameId = data.getIntExtra("projectNameId", 0);
                pca = data.getStringExtra("pca");
                latitude = data.getDoubleExtra("latitude", 0);
                longitude = data.getDoubleExtra("longitude", 0);
                for (int i = 0; i < mDetailsList.size(); i++) {
                    if (mDetailsList.get(i).keyId == 13) {
                        CustomAttrs attrs = mDetailsList.get(i);
                        attrs.inputStr = data.getStringExtra("projectAddress").replace(" ", "");
                        mDetailsList.set(i, attrs);
                    } else if (mDetailsList.get(i).keyId == 14) {
                        CustomAttrs attrs = mDetailsList.get(i);
                        // For example longitude 10.5 and latitude 20.25 give the text
                        // "10.5,20.25".
                        attrs.inputStr = longitude + "," + latitude;
                        mDetailsList.set(i, attrs);
                    }
                }
                CustomAttrs attrs = mDetailsList.get(position);
                attrs.inputStr = data.getStringExtra("projectName");
                mDetailsList.set(position, attrs);
                mDetailsAdapter.notifyDataSetChanged();
            }
        } else if(requestCode==16){
        // Personnel picker answer; only addName is used, and it fills the participant row.
        if (resultCode ==   256) {
            CustomAttrs attrs = mDetailsList.get(position);
            attrs.inputStr = data.getStringExtra("addName");
            mDetailsList.set(position, attrs);
            mDetailsAdapter.notifyDataSetChanged();
                }
            } else if (requestCode == 4645 && resultCode == 4648) {
                CustomAttrs attrs = mDetailsList.get(position);
                attrs.choiseIdStr = data.getStringExtra("competeId");
                attrs.inputStr = data.getStringExtra("competeName");
                mDetailsList.set(position, attrs);
                mDetailsAdapter.notifyDataSetChanged();
            }
        }

    /**
     * Row tap: stores position and checkPeopleIndex, then opens the picker for that row. In
     * project details the keyId 10 row opens the address picker instead of the generic dispatch.
     */
    @Override
    public void onItemClick(RecyclerViewRelease mRecyView, int position) {
        // Stored before dispatch because pickers answer later and read it back.
        this.position = position;
        if (mRecyView.getId() == R.id.customer_info_recycler) {
            checkPeopleIndex = 0;
            getDefineTypeIntent(mInfoList.get(position).type, mInfoList.get(position).keyId, mInfoList, mInfoAdapter);
        } else {
            checkPeopleIndex = 1;
            if (mDetailsList.get(position).keyId == 10) {
                Intent intent = new Intent(CustomerDefinedEditProjectActivity.this, RealEstateAddressActivity.class);
                // The address picker gets isAddProperName from the list response and answers as
                // 355 with result 293.
                intent.putExtra("isAddProperName",isAddProperName);
                startActivityForResult(intent, 355);
            } else {
                getDefineTypeIntent(mDetailsList.get(position).type, mDetailsList.get(position).keyId, mDetailsList, mDetailsAdapter);
            }
        }
    }

    /**
     * Tap on a row's side icon: keyId 1 in customer info opens the phone address book (result
     * 296), the participant row in project details opens the personnel picker (result 16); any
     * other row only stores position.
     */
    @Override
    public void onAuxiliaryClick(RecyclerViewRelease mRecyView, int position) {
        this.position = position;
        if (mRecyView.getId() == R.id.customer_info_recycler) {
            if (mInfoList.get(position).keyId == 1) {
                Intent it = new Intent(this, MobilePhoneAddressBookActivity.class);
                startActivityForResult(it, 296);
            }
        } else if (mRecyView.getId() == R.id.project_details_recycler) {
            if (mDetailsList.get(position).keyId == 25 && mDetailsList.get(position).keyName.equals("Reletaer")) {//参与人
                    Intent intent = new Intent(CustomerDefinedEditProjectActivity.this, XZPersonnelActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("num", 32);
                    intent.putExtra("data", bundle);
                    startActivityForResult(intent, 16);
            }
        }
    }

    /**
     * Only records position; no request is made.
     */
    @Override
    public void onMobileRequest(RecyclerViewRelease mRecyView, int position, String number) {
        this.position = position;
    }

    /**
     * Copies the text of each visible input row (isinput 1) into its CustomAttrs for the list that
     * raised the event. The copy runs only while the RecyclerView has exactly one child per list
     * item, so child i matches list item i; with fewer children laid out nothing is copied.
     */
    @Override
    public void onInputContent(RecyclerViewRelease mRecyView, int position, String content) {
        try {
            if (mRecyView.getId() == R.id.customer_info_recycler) {
                for (int i = 0; i < mCustomerInfo.getChildCount(); i++) {
                    if (mInfoList.size() == mCustomerInfo.getChildCount()) {
                        if (mInfoList.get(i).isinput == 1) {
                            // Expects each item view to be a LinearLayout whose first child is a
                            // LinearLayout holding R.id.input_edit; any other layout throws and is
                            // reported by the alert below.
                            LinearLayout layout = (LinearLayout) mCustomerInfo.getChildAt(i);
                            LinearLayout layout1 = (LinearLayout) layout.getChildAt(0);
                            EditText editText1 = (EditText) layout1.findViewById(R.id.input_edit);
                            CustomAttrs attrs = mInfoList.get(i);
                            attrs.inputStr = editText1.getText().toString();
                            mInfoList.set(i, attrs);
                        }
                    }
                }
            } else {
                for (int i = 0; i < mProjectDetails.getChildCount(); i++) {
                    if (mDetailsList.size() == mProjectDetails.getChildCount()) {
                        if (mDetailsList.get(i).isinput == 1) {
                            LinearLayout layout = (LinearLayout) mProjectDetails.getChildAt(i);
                            LinearLayout layout1 = (LinearLayout) layout.getChildAt(0);
                            EditText editText1 = (EditText) layout1.findViewById(R.id.input_edit);
                            CustomAttrs attrs = mDetailsList.get(i);
                            attrs.inputStr = editText1.getText().toString();
                            mDetailsList.set(i, attrs);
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
     * Dispatches on keyId when it is above zero; otherwise the row's type decides, through
     * CustomerOperation.getDefineTypeIntent. Choices are written into mList at position and
     * refreshed through mAdapter, both passed in so one method serves either list.
     */
    private void getDefineTypeIntent(int type, int keytype, final List<CustomAttrs> mList, final DefinedAddAdapter mAdapter) {
        if(keytype > 0){//实际属性
            switch (keytype){
                case 6://生日
                case 133://交房时间
                    Calendar c;
                    // The date picker opens on today; the month is zero-based, so one is added,
                    // and the parts are not padded: month index 2 and day 5 end the text in
                    // "-3-5".
                    c = Calendar.getInstance();
                    DatePickerDialog dialog = new DatePickerDialog(this, R.style.DatePickerDialog,
                            new DatePickerDialog.OnDateSetListener() {
                                public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
                                    CustomAttrs attrs = mList.get(position);
                                    attrs.inputStr = year + "-" + (month + 1) + "-" + dayOfMonth;
                                    mList.set(position, attrs);
                                    mAdapter.notifyItemChanged(position);
                                }
                            }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                    // Blocks focus on the picker's inner fields, so they cannot be edited from the
                    // keyboard.
                    dialog.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                    dialog.show();
                    break;
                case 7://客户来源
                    // Source options come from getCheckData; before they arrive, or when there are
                    // none, the tap does nothing.
                    if (mSourceList.size() > 0) {
                        ActionSheetDialog dialog1 = new ActionSheetDialog(this);
                        dialog1.builder();
                        dialog1.setTitle("请选择客户来源");
                        dialog1.setCancelable(true);
                        dialog1.setCanceledOnTouchOutside(true);
                        for (int i = 0; i < mSourceList.size(); i++) {
                            int finalI = i;
                            dialog1.addSheetItem(mSourceList.get(i).name, ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    CustomAttrs attrs = mList.get(position);
                                    attrs.choiseId = mSourceList.get(finalI).id;
                                    attrs.inputStr = mSourceList.get(finalI).name;
                                    mList.set(position, attrs);
                                    mAdapter.notifyItemChanged(position);
                                }
                            });
                        }
                        dialog1.show();
                    }
                    break;
                case 16:// 房屋结构
                    // Lookup cases record choiseMould and fetch options as request 390;
                    // getDesignType shows the picker when the response arrives.
                    choiseMould = 0;
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/client/myclientadd.ashx?action=gethoursetype", 390, this);
                    break;
                case 21://设计类别
                    choiseMould = 1;
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/designphase/measurementHandle.ashx?action=designtypelist", 390, this);
                    break;
                case 22://竞争对手
                    // Passes the competitor ids already chosen so the picker can show them; the
                    // answer returns as 4645 with result 4648.
                    Intent intent = new Intent(this, CompeteActivity.class);
                    intent.putExtra("competeId", TextUtils.isEmpty(mList.get(position).choiseIdStr) ? "" : mList.get(position).choiseIdStr);
                    intent.putExtra("type", 1);
                    startActivityForResult(intent, 4645);
                    break;
                case 23://项目活动
                    choiseMould = 3;
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/client/myclientadd.ashx?action=getprojectactivity", 390, this);
                    break;
                case 24://装修类别
                    if (true) {
                        // Fixed option lists go to CustomerOperation.choiseSingleData without ids;
                        // how the picked index becomes choiseId is decided there.
                        String str[] = new String[]{"家装", "工装", "零售"};
                        CustomerOperation.choiseSingleData(mList, mAdapter, str, "请选择项目类型", position, this);
                    }
                    break;
                case 26://交房状态
                    if (true) {
                        String str[] = new String[]{"现房", "期房"};
                        CustomerOperation.choiseSingleData(mList, mAdapter, str, "请选择交房状态", position, this);
                    }
                    break;
                case 46://客户等级
                    // The customer grade answers as 4902 with result 293 and goes to the customer
                    // info list.
                    startActivityForResult(new Intent(this,ChoseCustomerTypeActivity.class),4902);
                    break;
                case 27://现房类型
                    if (true) {
                        String str[] = new String[]{"新房", "旧房"};
                        CustomerOperation.choiseSingleData(mList, mAdapter, str, "请选择现房类型", position, this);
                    }
                    break;
                case 28://是否套餐
                    if (true) {
                        String str[] = new String[]{"否", "是"};
                        CustomerOperation.choiseSingleData(mList, mAdapter, str, "请选择是否套餐", position, this);
                    }
                    break;
                case 135://套餐类别
                    choiseMould = 2;
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/client/myclientadd.ashx?action=getpackagetype", 390, this);
                    break;
                case 29://跟单设置
                    if (true) {
                        String str[] = new String[]{"限制跟单设置", "不限制跟单设置"};
                        CustomerOperation.choiseSingleData(mList, mAdapter, str, "请选择跟单设置", position, this);
                    }
                    break;
                case 36://重要程度
                    if (true) {
                        String str[] = new String[]{"普通客户", "次重点客户", "重点客户", "低优先级"};
                        CustomerOperation.choiseSingleData(mList, mAdapter, str, "请选择重要程度", position, this);
                    }
                    break;
                case 33://录单类型
                    // Entry type options use names from Utils.getCustomName; choiseId is the
                    // option index 0 to 2, which submitBase sends as resingle.
                    List<String> list = new ArrayList<>();
                    list.add(Utils.getCustomName(this, "custom_params_clerkStr") + "录单");
                    list.add(Utils.getCustomName(this, "custom_params_designStr") + "录单");
                    list.add(Utils.getCustomName(this, "custom_params_serviceStr") + "录单");
                    ActionSheetDialog dialog1 = new ActionSheetDialog(this);
                    dialog1.builder();
                    dialog1.setTitle("请选择录单类型");
                    dialog1.setCancelable(true);
                    dialog1.setCanceledOnTouchOutside(true);
                    for (int i = 0; i < list.size(); i++) {
                        int finalI = i;
                        dialog1.addSheetItem(list.get(i), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                CustomAttrs attrs = mList.get(position);
                                attrs.choiseId = finalI;
                                attrs.inputStr = list.get(finalI);
                                mList.set(position, attrs);
                                mAdapter.notifyItemChanged(position);
                            }
                        });
                    }
                    dialog1.show();
                    break;
                case 32://所属公司
                    // Picking a company also updates mCompanyCode, which submitBase sends as
                    // companycode.
                    if (mCompanyList.size() > 0) {
                        ActionSheetDialog dialog2 = new ActionSheetDialog(this);
                        dialog2.builder();
                        dialog2.setTitle("请选择公司名称");
                        dialog2.setCancelable(true);
                        dialog2.setCanceledOnTouchOutside(true);
                        for (int i = 0; i < mCompanyList.size(); i++) {
                            int finalI = i;
                            dialog2.addSheetItem(mCompanyList.get(i).name, ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    CustomAttrs attrs = mList.get(position);
                                    mCompanyCode = mCompanyList.get(finalI).companycode;
                                    attrs.choiseIdStr = mCompanyList.get(finalI).companycode;
                                    attrs.inputStr = mCompanyList.get(finalI).name;
                                    mList.set(position, attrs);
                                    mAdapter.notifyItemChanged(position);
                                }
                            });
                        }
                        dialog2.show();
                    }
                    break;
            }
        }else {
            CustomerOperation.getDefineTypeIntent(type, mList, mAdapter, this, position);
        }
    }

    /**
     * EventBus callback for people selections, delivered on the main thread. Both name and
     * stringId must be non-empty; the values go to the row at position in the list chosen by
     * checkPeopleIndex, and any exception shows a toast.
     */
    public void onEventMainThread(CopyPeople copyPeople) {
        try {
            if (copyPeople != null) {
                if (!TextUtils.isEmpty(copyPeople.name) && !TextUtils.isEmpty(copyPeople.stringId)) {
                    if (checkPeopleIndex == 0) {
                        CustomAttrs attrs = mInfoList.get(position);
                        attrs.choiseIdStr = copyPeople.stringId;
                        attrs.inputStr = copyPeople.name;
                        mInfoList.set(position, attrs);
                        mInfoAdapter.notifyItemChanged(position);
                    } else {
                        CustomAttrs attrs = mDetailsList.get(position);
                        attrs.choiseIdStr = copyPeople.stringId;
                        attrs.inputStr = copyPeople.name;
                        mDetailsList.set(position, attrs);
                        mDetailsAdapter.notifyItemChanged(position);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortCenterToast(this, "选取人员失败");
        }
    }


    @Override
    protected void onDestroy() {
        // Unregisters from EventBus to match onCreate and empties both lists.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mInfoList.clear();
        mDetailsList.clear();
        mHander.removeCallbacks(null);
        System.gc();
    }

    /**
     * Images kept across the selector round trip: filled in the camera callback and merged back in
     * onActivityResult under 732.
     */
    private ArrayList<String> gallPics = new ArrayList<>();

    /**
     * Runs in four steps: copy typed text from the visible rows of both lists, check each row and
     * fill mSubmitMap, stop with a toast on the first failure, then either upload images first or
     * post at once. The loading dialog is shown on entry and hidden on each early return.
     */
    private void _submit() {
        setLoadingDiaLog(true);
        try {
            // Same text capture as onInputContent, repeated so both lists hold the current text
            // before the checks run.
            for (int i = 0; i < mCustomerInfo.getChildCount(); i++) {
                if (mInfoList.size() == mCustomerInfo.getChildCount()) {
                    if (mInfoList.get(i).isinput == 1) {
                        LinearLayout layout = (LinearLayout) mCustomerInfo.getChildAt(i);
                        LinearLayout layout1 = (LinearLayout) layout.getChildAt(0);
                        EditText editText1 = (EditText) layout1.findViewById(R.id.input_edit);
                        CustomAttrs attrs = mInfoList.get(i);
                        attrs.inputStr = editText1.getText().toString();
                        mInfoList.set(i, attrs);
                    }
                }
            }
            for (int i = 0; i < mProjectDetails.getChildCount(); i++) {
                if (mDetailsList.size() == mProjectDetails.getChildCount()) {
                    if (mDetailsList.get(i).isinput == 1) {
                        LinearLayout layout = (LinearLayout) mProjectDetails.getChildAt(i);
                        LinearLayout layout1 = (LinearLayout) layout.getChildAt(0);
                        EditText editText1 = (EditText) layout1.findViewById(R.id.input_edit);
                        CustomAttrs attrs = mDetailsList.get(i);
                        attrs.inputStr = editText1.getText().toString();
                        mDetailsList.set(i, attrs);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            DialogBox.alert(this,"填写信息获取失败，请检查数据格式！");
            setLoadingDiaLog(false);
            return;
        }
        boolean isBreak = false;
        String toataMsg = "必填项不能为空！";
        // Cleared first so values from an earlier failed attempt do not remain.
        mSubmitMap.clear();
        // isRequired 1 and 2 both demand non-empty text; for example a required phone row with
        // empty inputStr stops the loop with the required-field message. A selection row counts as
        // filled only through its inputStr.
        for (int i = 0; i < mInfoList.size(); i++) {
            if ((mInfoList.get(i).isRequired == 1 || mInfoList.get(i).isRequired == 2)
                    && TextUtils.isEmpty(mInfoList.get(i).inputStr)) {
                toataMsg = "必填项不能为空！";
                isBreak = true;
                break;
            } else if(mInfoList.get(i).keyId<=0){
                mSubmitMap.put(mInfoList.get(i).keyId, mInfoList.get(i));
            }else if (mInfoList.get(i).keyId == 5) {
                // 邮箱与身份证无论是否必填，填写了就校验格式
                if (!TextUtils.isEmpty(mInfoList.get(i).inputStr) && !Validator.isEmail(mInfoList.get(i).inputStr)) {
                    toataMsg = "邮箱格式不正确，请检查！";
                    isBreak = true;
                    break;
                } else {
                    mSubmitMap.put(mInfoList.get(i).keyId, mInfoList.get(i));
                }
            } else if (mInfoList.get(i).keyId == 31) {
                if (!TextUtils.isEmpty(mInfoList.get(i).inputStr)
                        && !Validator.isIDCard(mInfoList.get(i).inputStr)) {
                    toataMsg = "身份证格式不正确，请检查！";
                    isBreak = true;
                    break;
                } else {
                    mSubmitMap.put(mInfoList.get(i).keyId, mInfoList.get(i));
                }
            } else {
                mSubmitMap.put(mInfoList.get(i).keyId, mInfoList.get(i));
            }
        }
        // Project rows get only the required check, with no format checks.
        for (int i = 0; i < mDetailsList.size(); i++) {
            if (mDetailsList.get(i).isRequired == 1 || mDetailsList.get(i).isRequired == 2) {
                if (TextUtils.isEmpty(mDetailsList.get(i).inputStr)) {
                    toataMsg = "必填项不能为空！";
                    isBreak = true;
                    break;
                } else {
                    mSubmitMap.put(mDetailsList.get(i).keyId, mDetailsList.get(i));
                }
            } else {
                mSubmitMap.put(mDetailsList.get(i).keyId, mDetailsList.get(i));
            }
        }
        // A failed check ends here with the message and no request.
        if (isBreak) {
            ToastUtils.showShortCenterToast(this, toataMsg);
            setLoadingDiaLog(false);
            return;
        }
        // Only a press made while no request is pending goes further; the next response releases
        // the guard.
        if(sumbittype){
            sumbittype=false;
            int isType = 0;
            // More images than Config.fileLimitSize use UploadPicsUtils.getOffLine, fewer use
            // getIsWifi; 1 uploads through Volley (response 20840), 2 posts the form at once with
            // no newly uploaded paths, and any other value sends nothing here.
            if (mSelectView.getResults().size() > Config.fileLimitSize) {
                isType = UploadPicsUtils.getOffLine(this, mSelectView.getResults().size());
            } else {
                isType = UploadPicsUtils.getIsWifi(this, mSelectView.getResults());
            }
            if (isType == 1) {
                if (mSelectView.getResults().size() > 0){
                    setLoadingContent("上传图片中");
                }
                setLoadingDiaLog(true);
                _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
            } else if (isType == 2) {
                submitBase("");
            }
        }
    }

    /**
     * Empty normally; "update" or "create" after the 503 dialog, and emptied again after a 200.
     */
    private String clientsourceaction = "";
    /**
     * objectproject is built from mSubmitMap by keyId. A missing row or a null text becomes "". A
     * selection whose choiseId is 0 becomes "0", except source, which uses "-1"; resingle is "-1"
     * only when no entry type is chosen.
     */
    private void submitBase(String imgpath) {
        if (mSelectView.getResults().size() > 0){
            setLoadingContent("数据提交中");
        }
        Map<String, String> map = new HashMap<>();
        JSONObject obj = new JSONObject();
        obj.put("buildID", projectNameId + "");//楼盘id
        if (mSubmitMap.get(10) != null &&
                mSubmitMap.get(10).inputStr != null) {
            // The region text from pca with its slashes removed is cut out of the property name:
            // pca "P/C/D" turns "PCDTower" into "Tower".
            obj.put("propertyName", mSubmitMap.get(10).inputStr.replace(pca.replace("/", ""),""));//房产地址
        } else {
            obj.put("propertyName", "");
        }
        if (mSubmitMap.get(11) != null &&
                mSubmitMap.get(11).inputStr != null) {
            obj.put("floorCode", mSubmitMap.get(11).inputStr);//楼号
        } else {
            obj.put("floorCode", "");
        }
        if (mSubmitMap.get(12) != null &&
                mSubmitMap.get(12).inputStr != null) {
            obj.put("roomCode", mSubmitMap.get(12).inputStr);//房号
        } else {
            obj.put("roomCode", "");
        }
        if (mSubmitMap.get(1) != null &&
                mSubmitMap.get(1).inputStr != null) {
            obj.put("name", mSubmitMap.get(1).inputStr);
        } else {
            obj.put("name", "");
        }
        // clientGrade is put as a number, unlike the string values around it.
        obj.put("clientGrade", mSubmitMap.get(46)!=null&&mSubmitMap.get(46).choiseId != 0 ? mSubmitMap.get(46).choiseId : 0);//客户等级
        String phonestr = (mSubmitMap.get(3) != null && mSubmitMap.get(3).inputStr != null) ? mSubmitMap.get(3).inputStr : "";
        // When isAllow is 1 and the phone text contains "*", the full number read in Bind is sent
        // instead of the masked text.
        if (isAllow == 1 &&phonestr.contains("*")) {
            obj.put("phone", mReadClientMobile + "");
        } else {
            if (mSubmitMap.get(3) != null &&
                    mSubmitMap.get(3).inputStr != null) {
                obj.put("phone", mSubmitMap.get(3).inputStr);
            } else {
                obj.put("phone", "");
            }
        }
        obj.put("source", mSubmitMap.get(7) != null && mSubmitMap.get(7).choiseId != 0 ? "" + mSubmitMap.get(7).choiseId : "-1");
        if (mSubmitMap.get(30) != null &&
                mSubmitMap.get(30).inputStr != null) {
            obj.put("remark", mSubmitMap.get(30).inputStr);
        } else {
            obj.put("remark", "");
        }
        // Existing images are the results Utils.mIncluteDomainUrl accepts, with Utils.getHost()
        // removed and joined by commas; the upload response follows them, so an existing "p/a.jpg"
        // and imgpath "q.jpg" give "p/a.jpg,q.jpg".
        String imgList = "";
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                if (imgList.equals("")) {
                    imgList += mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                } else {
                    imgList += "," + mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                }
            }
        }
        if (imgpath.equals("")) {
            obj.put("photolist", imgList);
        } else {
            obj.put("photolist", imgList.equals("") ? imgpath : imgList + "," + imgpath);
        }
        if (mSubmitMap.get(15) != null &&
                mSubmitMap.get(15).inputStr != null) {
            obj.put("mearea", mSubmitMap.get(15).inputStr);//建筑面积
        } else {
            obj.put("mearea", "");
        }
        if (mSubmitMap.get(13) != null &&
                mSubmitMap.get(13).inputStr != null) {
            obj.put("address", mSubmitMap.get(13).inputStr);
        } else {
            obj.put("address", "");
        }
        if (mSubmitMap.get(8) != null &&
                mSubmitMap.get(8).inputStr != null) {
            obj.put("secondname", mSubmitMap.get(8).inputStr);
        } else {
            obj.put("secondname", "");
        }
        if (mSubmitMap.get(9) != null &&
                mSubmitMap.get(9).inputStr != null) {
            obj.put("secondphone", mSubmitMap.get(9).inputStr);
        } else {
            obj.put("secondphone", "");
        }
        // The region is sent only when pca splits into exactly three parts; otherwise all three
        // fields are empty.
        if (!TextUtils.isEmpty(pca)) {
            String str[] = pca.split("/");
            if (str.length == 3) {
                obj.put("province", str[0]);
                obj.put("city", str[1]);
                obj.put("county", str[2]);
            } else {
                obj.put("province", "");
                obj.put("city", "");
                obj.put("county", "");
            }
        } else {
            obj.put("province", "");
            obj.put("city", "");
            obj.put("county", "");
        }
        if (mSubmitMap.get(2) != null &&
                mSubmitMap.get(2).inputStr != null) {
            obj.put("clientCode", mSubmitMap.get(2).inputStr);
        } else {
            obj.put("clientCode", "");
        }
        if (mSubmitMap.get(4) != null &&
                mSubmitMap.get(4).inputStr != null) {
            obj.put("qqCode", mSubmitMap.get(4).inputStr);
        } else {
            obj.put("qqCode", "");
        }
        if (mSubmitMap.get(5) != null &&
                mSubmitMap.get(5).inputStr != null) {
            obj.put("clientEmail", mSubmitMap.get(5).inputStr);
        } else {
            obj.put("clientEmail", "");
        }
        if (mSubmitMap.get(31) != null &&
                mSubmitMap.get(31).inputStr != null) {
            obj.put("idCard", mSubmitMap.get(31).inputStr);
        } else {
            obj.put("idCard", "");
        }
        if (mSubmitMap.get(6) != null &&
                mSubmitMap.get(6).inputStr != null) {
            obj.put("birthday", mSubmitMap.get(6).inputStr);
        } else {
            obj.put("birthday", "");
        }
        if (mSubmitMap.get(47) != null &&
                mSubmitMap.get(47).inputStr != null) {
            obj.put("contactPhone", mSubmitMap.get(47).inputStr);
        } else {
            obj.put("contactPhone", "");
        }
        // Coordinates are sent as text, 0.0 when neither Bind nor the address picker set them.
        obj.put("lng", longitude + "");
        obj.put("lat", latitude + "");
        // roomStructure takes the row's text, not its choiseId, and falls back to "0" rather than
        // an empty string.
        obj.put("roomStructure", mSubmitMap.get(16) != null && mSubmitMap.get(16).inputStr != null ? mSubmitMap.get(16).inputStr : "0");//房屋结构
        if (mSubmitMap.get(17) != null &&
                mSubmitMap.get(17).inputStr != null) {
            obj.put("innerArea", mSubmitMap.get(17).inputStr);//套内面积
        } else {
            obj.put("innerArea", "");
        }
        if (mSubmitMap.get(20) != null &&
                mSubmitMap.get(20).inputStr != null) {
            obj.put("intentionStyle", mSubmitMap.get(20).inputStr);
        } else {
            obj.put("intentionStyle", "");
        }
        obj.put("designCategory", mSubmitMap.get(21) == null || mSubmitMap.get(21).choiseId == 0 ? "0" : "" + mSubmitMap.get(21).choiseId);
        // The competitor row sends both the chosen ids (choiseIdStr) and names (inputStr).
        if (mSubmitMap.get(22) != null &&
                mSubmitMap.get(22).choiseIdStr != null) {
            obj.put("competitor", mSubmitMap.get(22).choiseIdStr);
        } else {
            obj.put("competitor", "");
        }
        if (mSubmitMap.get(22) != null &&
                mSubmitMap.get(22).inputStr != null) {
            obj.put("competitorname", mSubmitMap.get(22).inputStr);
        } else {
            obj.put("competitorname", "");
        }
        obj.put("projectActive", mSubmitMap.get(23) == null || mSubmitMap.get(23).choiseId == 0 ? "0" : "" + mSubmitMap.get(23).choiseId);
        obj.put("fitmentType", mSubmitMap.get(24) == null || mSubmitMap.get(24).choiseId == 0 ? "0" : "" + mSubmitMap.get(24).choiseId);
        if (mSubmitMap.get(25) != null &&
                mSubmitMap.get(25).inputStr != null) {
            obj.put("participant", mSubmitMap.get(25).inputStr);
        } else {
            obj.put("participant", "");
        }
        if (mSubmitMap.get(18) != null &&
                mSubmitMap.get(18).inputStr != null) {
            obj.put("projectContact", mSubmitMap.get(18).inputStr);//项目联系人
        } else {
            obj.put("projectContact", "");
        }
        if (mSubmitMap.get(19) != null &&
                mSubmitMap.get(19).inputStr != null) {
            obj.put("projectContactMobile", mSubmitMap.get(19).inputStr);//项目联系人手机号码
        } else {
            obj.put("projectContactMobile", "");
        }
        obj.put("roomStatus", mSubmitMap.get(26) == null || mSubmitMap.get(26).choiseId == 0 ? "0" : "" + mSubmitMap.get(26).choiseId);
        if (mSubmitMap.get(133) != null &&
                mSubmitMap.get(133).inputStr != null) {
            obj.put("leadTime", mSubmitMap.get(133).inputStr);//交房时间
        } else {
            obj.put("leadTime", "");
        }
        obj.put("roomType", mSubmitMap.get(27) == null || mSubmitMap.get(27).choiseId == 0 ? "0" : "" + mSubmitMap.get(27).choiseId);
        obj.put("isPackage", mSubmitMap.get(28) == null || mSubmitMap.get(28).choiseId == 0 ? "0" : "" + mSubmitMap.get(28).choiseId);
        obj.put("packageid", mSubmitMap.get(135) == null || mSubmitMap.get(135).choiseId == 0 ? "0" : "" + mSubmitMap.get(135).choiseId);
        obj.put("nextTrack", mSubmitMap.get(29) == null || mSubmitMap.get(29).choiseId == 0 ? "0" : "" + mSubmitMap.get(29).choiseId);
        obj.put("leve", mSubmitMap.get(36) != null && mSubmitMap.get(36).choiseId != 0 ? "" + mSubmitMap.get(36).choiseId : "0");
        // projectType in the JSON is customerType from the Intent, while the URL below carries
        // number under the same name.
        obj.put("projectType", customerType + "");
        // If building either string throws, a toast is shown and the request below is still sent
        // without those two entries.
        try {
            String objectproject = obj.toString();
            String customEntityStr = getDefineCustomerArray(mInfoList, mDetailsList).toString();
            map.put("objectproject", TextUtils.isEmpty(objectproject) ? "" : objectproject);
            map.put("customEntityStr", TextUtils.isEmpty(customEntityStr) ? "" : customEntityStr);
        }catch (Exception e){
            ToastUtils.showShortCenterToast(this,"数据获取失败");
            e.printStackTrace();
        }
        map.put("companycode", mCompanyCode);
        map.put("clientsourceaction", clientsourceaction);
        map.put("resingle", mSubmitMap.get(33) != null && !TextUtils.isEmpty(mSubmitMap.get(33).inputStr) ? "" + mSubmitMap.get(33).choiseId : "-1");
        setLoadingDiaLog(true);
        // The answer arrives as 20872 in onSuccess: 200 ends the edit, 503 asks for
        // clientsourceaction, anything else shows the message.
        _Volley().volleyStringRequest_POST("/mobileHandle/client/myclientadd.ashx?action=addv2&v=1&clientid=" + clientId+
                "&projectType=" + number, 20872, map, this);
    }

    /**
     * Collects custom rows (keyId zero or below) of customer info, then project details, into one
     * JSON array, one object per row with its data id, number, type, title, label id and chosen
     * item. For text-like types 1, 2, 8 and 9, remark joins choiseIdStr and inputStr ("3," and
     * "note" give "3,note"); other types send choiseIdStr alone.
     */
    private JSONArray getDefineCustomerArray(List<CustomAttrs> mInfoList, List<CustomAttrs> mProjectList) {
        JSONArray customArray = new JSONArray();
        for (int i = 0; i < mInfoList.size(); i++) {
            CustomAttrs attrs = mInfoList.get(i);
            if (attrs.keyId <= 0) {
                JSONObject json = new JSONObject();
                json.put("ID", attrs.customLabelDataID);
                json.put("number", attrs.number);
                json.put("type", attrs.type);
                json.put("title", attrs.name);
                json.put("customLableInfo", attrs.id);
                json.put("customLableItemInfo", attrs.choiseId);
                if (attrs.type == 1 || attrs.type == 2 || attrs.type == 8||attrs.type == 9) {
                    json.put("remark", attrs.choiseIdStr + attrs.inputStr);
                } else {
                    json.put("remark", attrs.choiseIdStr);
                }
                customArray.add(json);
            }
        }
        for (int i = 0; i < mProjectList.size(); i++) {
            CustomAttrs attrs = mProjectList.get(i);
            if (attrs.keyId <= 0) {
                JSONObject json = new JSONObject();
                json.put("ID", attrs.customLabelDataID);
                json.put("number", attrs.number);
                json.put("type", attrs.type);
                json.put("title", attrs.name);
                json.put("customLableInfo", attrs.id);
                json.put("customLableItemInfo", attrs.choiseId);
                if (attrs.type == 1 || attrs.type == 2 || attrs.type == 8||attrs.type == 9) {
                    json.put("remark", attrs.choiseIdStr + attrs.inputStr);
                } else {
                    json.put("remark", attrs.choiseIdStr);
                }
                customArray.add(json);
            }
        }
        return customArray;
    }

    /**
     * Picks a row's trailing icon: keyId 1 gets the contacts icon whatever its type; picker types
     * 3 to 7 get an arrow, except a clock for keyId 6 and nothing visible for keyId 32; type 8
     * gets the clock; text and unlisted types get a transparent drawable.
     */
    private int getDefineTypeIcon(int type, int keyId) {
        if(keyId==1){
            return R.mipmap.icon_forms_tcontacts_n;
        }
        switch (type) {
            case 1://## 文本输入
            case 2:
            case 9://## 日期+文本
            case 0:
                return R.drawable.transparent;
            case 3://## 下拉框
            case 4://## 多选项
            case 5://## 单选择框
            case 6://## 人员
            case 7://## 部门
                return keyId == 6 ? R.mipmap.time2 : (keyId == 32 ? R.drawable.transparent : R.drawable.arrow);
            case 8://## 日期+时分秒
                return R.mipmap.time2;
        }
        return R.drawable.transparent;
    }

    /**
     * Maps text types 1, 2 and 9 to 1, the value _submit and onInputContent treat as an EditText
     * row; every other type is returned unchanged, so type 3 stays 3.
     */
    private int getType(int type) {
        switch (type) {
            case 1://## 文本输入
            case 2:
            case 9://## 日期+文本
                return 1;
        }
        return type;
    }
}
