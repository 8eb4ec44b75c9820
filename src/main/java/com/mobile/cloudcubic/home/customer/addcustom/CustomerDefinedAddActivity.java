/*
 * Builds a customer entry form from field definitions the server sends, lets the user fill and
 * check it, and posts the new customer with optional images. onCreate connects two RecyclerViews
 * to DefinedAddAdapter instances over mInfoList and mDetailsList and requests the form (tag 355).
 * onSuccess dispatches each reply by its tag, Bind turns the form reply into rows, and a follow-up
 * request loads the source and company lists. A click on a row stores its index in position and
 * opens a dialog, a picker screen or a further request, whose answer (via onActivityResult,
 * onSuccess or an EventBus event) is written back into the row at that index. The submit button
 * goes through mHander to _submit, which copies typed text into the rows, validates them, maps
 * them by keyId into mSubmitMap, optionally uploads images (tag 20840), and then submitBase posts
 * the payload (tag 20872).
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @effect 添加自定义
 */

public class CustomerDefinedAddActivity extends BaseActivity implements View.OnClickListener, DefinedAddAdapter.AddCustomerItemClickListener {
    /**
     * Submit button; its click only queues a message on mHander, so reading, checking and sending
     * the form all happen later in _submit.
     */
    private Button mCustomerAddBtn;
    /**
     * Customer-info list and project-details list; onItemClick and the other adapter callbacks
     * tell them apart by view id, so these two ids must stay distinct.
     */
    private RecyclerViewRelease mCustomerInfo, mProjectDetails;
    /**
     * One adapter per list, both reporting to this activity; after a row changes, the code calls
     * notifyItemChanged or notifyDataSetChanged on the adapter that belongs to the same list.
     */
    private DefinedAddAdapter mInfoAdapter, mDetailsAdapter;
    /**
     * Customer-section rows rebuilt by Bind from clientFieldList; system rows carry a positive
     * keyId, while custom rows get no keyId in Bind and are sent through getDefineCustomerArray.
     */
    private List<CustomAttrs> mInfoList = new ArrayList<>();
    /**
     * Project-section rows from projectFieldList, plus the dependent rows Bind appends after
     * keyIds 24, 26 and 28.
     */
    private List<CustomAttrs> mDetailsList = new ArrayList<>();
    /**
     * Rows by keyId, refilled by _submit and read by submitBase; rows sharing a keyId replace one
     * another, so only the last one per key is kept. When validation stops early, later rows are
     * missing, but the submit is then aborted anyway.
     */
    private HashMap<Integer, CustomAttrs> mSubmitMap = new HashMap<>();
    /**
     * Index of the row last clicked or reported in either list; dialogs, activity results,
     * EventBus events and group picks that arrive later all write to this index, so a click on
     * another row in between redirects them.
     */
    private int position;
    /**
     * Value sent as projectType in the customer phone check; set by a customer-type pick and then
     * overwritten by a customer-group pick. While it is 0, the address-book button and the phone
     * check only show a toast.
     */
    private int checkProjectType;
    /**
     * Selects the list onEventMainThread(CopyPeople) writes to: 0 for the customer list, 1 for the
     * project list, as set by onItemClick.
     */
    private int checkPeopleIndex;
    /**
     * Submit guard: _submit starts an upload or post only while it is true and sets it false
     * first; onSuccess and onFailure set it back to true, so a second tap while a request is
     * pending validates again but sends nothing.
     */
    private Boolean sumbittype = true;
    /**
     * Holds the picked image paths; its camera tile opens the selector set up in onCreate, and
     * submitting reads the count and paths from getResults.
     */
    private ImageSelectView mSelectView;//附件选择
    /**
     * Building id returned by RealEstateAddressActivity (request 355) and sent as buildID; it
     * stays 0 until a building is picked.
     */
    private int projectNameId;
    /**
     * Coordinates from the same building result; written to the keyId 14 row as longitude,latitude
     * and sent as lng and lat, 0.0 when nothing was picked.
     */
    private double latitude, longitude;//经纬度
    /**
     * Region path of the form province/city/county: submitBase splits it on "/" and also removes
     * it, slashes dropped, from the property name. For example "A/B/C" yields province A, city B,
     * county C and cuts "ABC" out of the name.
     */
    private String pca = "";           //省市区
    /**
     * Set before each tag 390 request so getDesignType chooses the dialog title; the four option
     * requests share that tag, so a slow answer is titled by whichever click came last.
     */
    private int choiseMould;           //选择模块（0、房屋结构，1、设计类别，2、套餐类别 3、项目活动）
    /**
     * Read from the tag 732 reply and passed unchanged to RealEstateAddressActivity.
     */
    private int isAddProperName;       //楼盘地址是否可以添加
    /**
     * Filled by getCheckData; a non-empty list is the only condition for opening
     * ChoseSourceActivity from keyId 7, and the list itself is not handed to that screen.
     */
    private List<Source> mSourceList = new ArrayList<>();          //客户来源
    /**
     * Filled by getCheckData and listed in the keyId 32 sheet; while it is empty that row does
     * nothing on click.
     */
    private List<Company> mCompanyList = new ArrayList<>();        //公司
    /**
     * From Bind; when 1, the keyId 33 sheet gains a design option in the middle, which shifts the
     * index stored as choiseId: the service option is index 1 without it and index 2 with it.
     */
    private int isAddDesignType;
    /**
     * Defaults to the stored company code in getCheckData, is replaced by a pick in the keyId 32
     * sheet, and is sent as companycode.
     */
    private String mCompanyCode = "";                              //公司编码
    /**
     * From Bind; when 1 the title bar shows the edit action and onIntentClick opens
     * CustomerDefinedEditingActivity.
     */
    private int isEditCustomFeild;                                 //是否显示编辑字段
    /**
     * Becomes 1 once choosing customer type 3 has raised at least one offline-required row to
     * isRequired 2. While it is 1, every later type choice first resets the yxcheckNull rows it
     * raised to not required. Nothing here sets it back to 0.
     */
    private int yxcheckNull;                                       //是否必填是离线
    /**
     * Last mobile typed into the keyId 3 row; it is kept even while no customer type is chosen, so
     * a later type or group pick can run the check with it.
     */
    private String inputMobile;
    /**
     * Raw reply of the image upload (tag 20840), reused when the server asks to confirm
     * overwriting (status 501). Null until an upload reply arrives; a submit without upload sets it
     * empty.
     */
    private String uploadResult;                                   //上传图片返回的参数
    /**
     * Each message runs _submit on the main thread after the click callback returns; the message's
     * what value is not read, the button just sends 294.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            _submit();
        }

    };

    /**
     * EventBus is registered before the first request so Refresh and person events arrive;
     * initSwap must run before getData because Bind notifies both adapters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        EventBus.getDefault().register(this);
        // A title passed in the intent replaces the default from setTitleString.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title")))
            setTitleContent(getIntent().getStringExtra("title"));
        mCustomerAddBtn = findViewById(R.id.customer_add_btn);
        mCustomerAddBtn.setOnClickListener(this);
        mCustomerInfo = findViewById(R.id.customer_info_recycler);  //客户信息
        mCustomerInfo.setLinearLayoutManager(this, 1);
        mCustomerInfo.setNestedScrollingEnabled(false);
        mProjectDetails = findViewById(R.id.project_details_recycler);  //项目详情
        mProjectDetails.setLinearLayoutManager(this, 1);
        mProjectDetails.setNestedScrollingEnabled(false);
        initSwap();
        mSelectView = findViewById(R.id.imgage_select_view);  //图片选择
        mSelectView.setGridNum(Config.fileMaxSize);
        // The camera tile opens the multi-image selector with the current paths preselected and at
        // most Config.fileMaxSize picks; the answer returns under request code 732, which is
        // unrelated to the network tag 732.
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(CustomerDefinedAddActivity.this, ImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", Config.fileMaxSize);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                startActivityForResult(intent, 732);
            }
        });
        mSelectView.clearStyle(R.color.white);
        getData();
    }

    /**
     * Tag 355 loads the field definitions; on success Bind rebuilds both lists, so a call from the
     * Refresh event discards whatever was typed.
     */
    private void getData() {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/publicHandler.ashx?action=getclientdetailform&systemfieldupdate=1&v=2", 355, this);
    }

    @Override
    protected String setTitleString() {
        return "客户录入";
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
        // Only opens the field editor when Bind reported that editing is allowed.
        if (isEditCustomFeild == 1)
            startActivity(new Intent(this, CustomerDefinedEditingActivity.class));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.customer_add_btn:  //提交
                // Submit is queued through mHander rather than calling _submit directly.
                mHander.sendEmptyMessage(294);
                break;
        }
    }

    @Override
    public void onSuccess(String s, int info) {
        // Each reply first re-enables submitting and hides the loading dialog, whatever its tag;
        // the tag then picks the handler: 355 form, 732 sources and companies, 390 option lists,
        // 391 customer types, 4962 customer groups, 357 and 358 phone checks, 20840 image upload,
        // 20872 customer save.
        sumbittype = true;
        setLoadingDiaLog(false);
        if (info == 355) {
            JSONObject jsonObject = Utils.jsonIsTrue(s);
            if (jsonObject.getIntValue("status") == 200) {
                Bind(s);
                // Sources and companies are requested only after Bind, since getCheckData writes
                // the default company into the keyId 32 row of mDetailsList.
                _Volley().volleyRequest_GET("/mobileHandle/client/myclientadd.ashx?action=list", 732, this);
            } else {
                // A failed form load shows the server message through alertFins instead of an
                // empty form.
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            }
        } else if (info == 20872) {
            JSONObject jsonObject = Utils.jsonIsTrue(s);
            if (jsonObject.getIntValue("status") == 200) {
                // When setImageTerm returns 2, the dialog offers to open UploadPicsActivity; any
                // other value shows the server message through alertFins.
                int imgMold = UploadPicsUtils.setImageTerm(CustomerDefinedAddActivity.this, mSelectView.getResults(), jsonObject.getString("addUrl"), jsonObject.getString("projectName"),getTitleContent());
                if (imgMold == 2) {
                    DialogBox.alertCloseIntent(this, jsonObject.getString("msg") + "是否需要跳转到离线上传界面立即上传图片", new Intent(this, UploadPicsActivity.class));
                } else {
                    DialogBox.alertFins(this, jsonObject.getString("msg"));
                }
            } else if (jsonObject.getIntValue("status") == 605) {  //客户存在
                try {
                    // Looks for the customer mobile row (keyId 3); when there is none, checkPel
                    // stays 0 and the duplicate notice is attached to the first row instead.
                    int checkPel = 0;
                    for (int i = 0; i < mInfoList.size(); i++) {
                        if (mInfoList.get(i).keyId == 3) {
                            checkPel = i;
                            break;
                        }
                    }
                    CustomAttrs custom = mInfoList.get(checkPel);
                    custom.seeInformationStr = jsonObject.getString("msg");
                    custom.seeInformationArray = s;                                  //看信息的数据
                    custom.haspermission = jsonObject.getIntValue("haspermission");  //看信息的权限
                    mInfoList.set(checkPel, custom);
                    mInfoAdapter.notifyItemChanged(checkPel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The duplicate message is also shown as a toast, in addition to being stored on
                // the row.
                ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
            } else if (jsonObject.getIntValue("status") == 501) {
                // The server asks to confirm overwriting; confirming posts the same form again
                // with the stored upload reply and isCover 1, cancelling leaves the form unchanged
                // and ready to edit.
                new AlertDialog(this).builder().setMsg(jsonObject.getString("msg")).setCancelable(false).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        submitBase(uploadResult, 1);
                    }
                }).show();
            } else {
                // Any other save status only shows the server message; the form stays open.
                ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
            }
        } else if (info == 20840) {
            // The raw upload reply is kept for a possible overwrite resubmit and passed unchanged
            // as photolist.
            uploadResult = s;
            submitBase(s, 0);
        } else if (info == 357 || info == 358) {
            // 357 answers the customer mobile check and marks the keyId 3 row of mInfoList; 358
            // answers the project contact check and marks the keyId 19 row of mDetailsList. If the
            // keyed row is missing, the first row of that list is marked.
            List<CustomAttrs> checkList = info == 357 ? mInfoList : mDetailsList;
            DefinedAddAdapter checkAdapter = info == 357 ? mInfoAdapter : mDetailsAdapter;
            // With no rows there is nothing to mark, so the reply is dropped before it is parsed.
            if (checkList.size() == 0)
                return;
            JSONObject jsonObject = Utils.jsonIsTrue(s);
            int checkPel = 0;
            for (int i = 0; i < checkList.size(); i++) {
                if (checkList.get(i).keyId == (info == 357 ? 3 : 19)) {
                    checkPel = i;
                    break;
                }
            }
            CustomAttrs customAttrs = checkList.get(checkPel);
            // Statuses 605 and 606 both store the message, the raw reply and the permission flag
            // on the row for the adapter to show; 606 also stores a colour for the message.
            if (jsonObject.getIntValue("status") == 605) {   //手机号存在
                try {
                    customAttrs.seeInformationStr = jsonObject.getString("msg");
                    customAttrs.seeInformationArray = s;                                  //看信息的数据
                    customAttrs.haspermission = jsonObject.getIntValue("haspermission");  //看信息的权限
                    checkList.set(checkPel, customAttrs);
                    checkAdapter.notifyItemChanged(checkPel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (jsonObject.getIntValue("status") == 606) {   //手机号存在签单数量为0
                try {
                    customAttrs.seeInformationColor = jsonObject.getString("color");
                    customAttrs.seeInformationStr = jsonObject.getString("msg");
                    customAttrs.seeInformationArray = s;                                  //看信息的数据
                    customAttrs.haspermission = jsonObject.getIntValue("haspermission");  //看信息的权限
                    checkList.set(checkPel, customAttrs);
                    checkAdapter.notifyItemChanged(checkPel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (jsonObject.getIntValue("status") == 200) { //号码可用
                try {
                    customAttrs.seeInformationStr = "";
                    customAttrs.seeInformationArray = "号码可用";                 //看信息的数据
                    customAttrs.haspermission = 0;
                    checkList.set(checkPel, customAttrs);
                    checkAdapter.notifyItemChanged(checkPel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Any other status only shows a toast; the row keeps its earlier marking.
                ToastUtils.showShortToast(this, jsonObject.getString("msg"));
            }
        } else if (info == 732) {
            getCheckData(s);
        } else if (info == 390) {
            getDesignType(s);
        } else if (info == 391) {
            getProjectType(s);
        } else if (info == 4962) {
            getProjectGroup(s);
        }
    }

    @Override
    public void onFailure(Object s, int info) {
        // Failure also re-enables submitting; if the form definition itself failed to load, the
        // screen closes because there are no rows to show.
        sumbittype = true;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, s);
        if (info == 355) {
            finish();
        }
    }

    /**
     * 获取设计分类和项目活动
     */
    private void getDesignType(final String result) {
        // Shared handler for the four tag 390 lists: each entry's id and name go into parallel
        // arrays at the same index, so picking name i stores id i. An empty rows array shows a
        // toast; a non-200 status or a missing rows array shows nothing. The pick is written into
        // mDetailsList at position.
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") == 200) {
            JSONArray ay = jsonObject.getJSONObject("data").getJSONArray("rows");
            if (ay != null) {
                String[] strings = new String[ay.size()];
                Integer[] choseInt = new Integer[ay.size()];
                for (int i = 0; i < ay.size(); i++) {
                    JSONObject j = ay.getJSONObject(i);
                    choseInt[i] = j.getIntValue("id");
                    strings[i] = j.getString("name");
                }
                if (strings.length == 0) {
                    ToastUtils.showShortCenterToast(this, "暂无内容可选");
                    return;
                }
                //房屋结构
                if (choiseMould == 0) {
                    CustomerOperation.choiseSingleData(mDetailsList, mDetailsAdapter, strings, choseInt, "请选择房屋结构", position, this);
                } else if (choiseMould == 1) {
                    CustomerOperation.choiseSingleData(mDetailsList, mDetailsAdapter, strings, choseInt, "请选择设计类别", position, this);
                } else if (choiseMould == 2) {  //套餐类别
                    CustomerOperation.choiseSingleData(mDetailsList, mDetailsAdapter, strings, choseInt, "请选择套餐类别", position, this);
                } else if (choiseMould == 3) {  //项目活动
                    CustomerOperation.choiseSingleData(mDetailsList, mDetailsAdapter, strings, choseInt, "请选择项目活动", position, this);
                }
            }
        }
    }

    /**
     * 获取客户类型
     */
    private void getProjectType(final String result) {
        // Adds one sheet item per customer type; j is declared inside the loop, so each listener
        // reads its own entry's id and typeName. A pick stores the type on the clicked row and in
        // checkProjectType, then adjusts offline-required rows and the group row as below.
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") == 200) {
            JSONArray ay = jsonObject.getJSONObject("data").getJSONArray("rows");
            if (ay != null) {
                ActionSheetDialog mTypeDia = new ActionSheetDialog(this);
                mTypeDia.builder();
                mTypeDia.setTitle("请选择客户类型");
                mTypeDia.setCancelable(true);
                mTypeDia.setCanceledOnTouchOutside(true);
                for (int i = 0; i < ay.size(); i++) {
                    JSONObject j = ay.getJSONObject(i);
                    mTypeDia.addSheetItem(j.getString("typeName"), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            CustomAttrs customAttrs = mInfoList.get(position);
                            customAttrs.choiseId = j.getIntValue("id");//判断条件；
                            checkProjectType = j.getIntValue("id");//判断条件；
                            customAttrs.inputStr = j.getString("typeName");
                            mInfoList.set(position, customAttrs);
                            mInfoAdapter.notifyItemChanged(position);
                            // Rows raised to isRequired 2 by an earlier type 3 pick drop back to
                            // 0; rows the server marked required (1) are left as they are.
                            if (yxcheckNull == 1) {  //清除离线必填
                                for (int i = 0; i < mInfoList.size(); i++) {
                                    if (mInfoList.get(i).yxcheckNull == 1 && mInfoList.get(i).isRequired == 2) {
                                        CustomAttrs customAttrsItem = mInfoList.get(i);
                                        customAttrsItem.isRequired = 0;
                                        mInfoList.set(i, customAttrsItem);
                                        mInfoAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                            // Type 1 asks for customer groups (tag 4962); getProjectGroup then
                            // adds or updates the group row under the clicked row.
                            if (j.getIntValue("id") == 1) {
                                setLoadingDiaLog(true);
                                _Volley().volleyRequest_GET("/mobileHandle/myproject/myProjectCall.ashx?action=clientgroup", 4962, CustomerDefinedAddActivity.this);
                            } else if (j.getIntValue("id") == 3) {
                                for (int i = 0; i < mInfoList.size(); i++) {
                                    if (mInfoList.get(i).yxcheckNull == 1) {
                                        CustomAttrs customAttrsBase = mInfoList.get(i);
                                        if (customAttrsBase.isRequired == 0) {
                                            yxcheckNull = 1;
                                            customAttrsBase.isRequired = 2;
                                            mInfoList.set(i, customAttrsBase);
                                            mInfoAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                            }
                            if (j.getIntValue("id") != 1) {
                                // For types other than 1, the duplicate check is re-run with the new type
                                // if a mobile number was entered, and any group row left under
                                // this row by an earlier type 1 choice is removed.
                                try {  //手机号码判断
                                    for (int i = 0; i < mInfoList.size(); i++) {
                                        // The loop only confirms that a keyId 3 row exists; at
                                        // most one check request is sent.
                                        if (mInfoList.get(i).keyId == 3 && !TextUtils.isEmpty(inputMobile)) {
                                            _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?action=checkclient&mobile=" + inputMobile + "&projectid=1&newversion=2&projectType=" + checkProjectType, 357, CustomerDefinedAddActivity.this);
                                            break;
                                        }
                                    }
                                    // The group row is looked for only directly below the clicked
                                    // row, which is where getProjectGroup inserts it.
                                    if (position + 1 < mInfoList.size()) {  //客户名单组清除
                                        CustomAttrs customAttrsGroup = mInfoList.get(position + 1);
                                        if (customAttrsGroup != null && customAttrsGroup.keyId == 188888) {
                                            mInfoList.remove(position + 1);
                                            mInfoAdapter.notifyDataSetChanged();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
                mTypeDia.show();
            }
        }
    }

    /**
     * 客户名单组
     *
     * @param result
     */
    private void getProjectGroup(final String result) {
        // Shows the customer groups in a sheet that back and outside touches do not close; an
        // empty or missing group array shows nothing. A pick updates an existing group row at
        // position or directly below it, otherwise inserts a new one at position + 1.
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") == 200) {
            JSONArray ay = jsonObject.getJSONObject("data").getJSONArray("group");
            if (ay != null && ay.size() > 0) {
                ActionSheetDialog mTypeDia = new ActionSheetDialog(this);
                mTypeDia.builder();
                mTypeDia.setTitle("请选择客户名单组");
                mTypeDia.setCancelable(false);
                mTypeDia.setCanceledOnTouchOutside(false);
                mTypeDia.setCancelDimss();
                for (int i = 0; i < ay.size(); i++) {
                    JSONObject j = ay.getJSONObject(i);
                    mTypeDia.addSheetItem(j.getString("name"), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            try {
                                // When position is the last index, get(position + 1) throws
                                // IndexOutOfBoundsException, the catch swallows it and the code
                                // falls through to the insert. Example: type row at index 5 of 6
                                // rows: the new group row goes to index 6. If the row at position
                                // is itself the group row, the || stops before that lookup.
                                if (mInfoList.get(position).keyId == 188888 || mInfoList.get(position + 1).keyId == 188888) {
                                    int groupPosition = position;
                                    if (position + 1 < mInfoList.size() && mInfoList.get(position + 1).keyId == 188888) {
                                        groupPosition = position + 1;
                                    }
                                    CustomAttrs customAttrsGroup = mInfoList.get(groupPosition);
                                    customAttrsGroup.choiseId = j.getIntValue("id");
                                    customAttrsGroup.inputStr = j.getString("name");
                                    mInfoList.set(groupPosition, customAttrsGroup);
                                    mInfoAdapter.notifyItemChanged(groupPosition);
                                    // The group id replaces the customer type id as the
                                    // projectType of this and later phone checks.
                                    checkProjectType = j.getIntValue("id");//判断条件；
                                    for (int i = 0; i < mInfoList.size(); i++) {  //客户手机号判断
                                        if (mInfoList.get(i).keyId == 3 && !TextUtils.isEmpty(inputMobile)) {
                                            _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?action=checkclient&mobile=" + inputMobile + "&projectid=1&newversion=2&projectType=" + checkProjectType, 357, CustomerDefinedAddActivity.this);
                                            break;
                                        }
                                    }
                                    return;
                                }
                            } catch (Exception e) {
                                //没有已存在的名单组时在下面新增
                            }
                            // New group row: keyId 188888 makes later clicks reload groups in
                            // getDefineTypeIntent, type 3 gives isinput 3 so no text is read from
                            // it, and submitBase sends its choiseId as template.
                            CustomAttrs customAttrsGroup = new CustomAttrs();
                            customAttrsGroup.keyId = 188888;
                            customAttrsGroup.name = "客户名单组";
                            customAttrsGroup.keyName = "template";
                            customAttrsGroup.inputHint = "请选择客户名单组";
                            customAttrsGroup.auStr = "";
                            customAttrsGroup.isShow = 0;
                            customAttrsGroup.choiseId = j.getIntValue("id");
                            customAttrsGroup.inputStr = j.getString("name");
                            customAttrsGroup.type = 3;
                            customAttrsGroup.isinput = getType(customAttrsGroup.type);
                            customAttrsGroup.auIcon = getDefineTypeIcon(customAttrsGroup.type, customAttrsGroup.keyId);
                            // Inserting shifts every later row down by one, so the whole adapter
                            // is refreshed rather than one item.
                            mInfoList.add(position + 1, customAttrsGroup);
                            mInfoAdapter.notifyDataSetChanged();
                        }
                    });
                }
                mTypeDia.show();
            }
        }
    }

    /***
     * 客户来源信息、公司
     * @param result
     */
    private void getCheckData(String result) {
        // Stores whether new property names may be added, replaces both lists with the reply's
        // source and company arrays, and presets the first keyId 32 project row to the stored
        // company name and code. The lists are cleared first, so a repeated call does not
        // duplicate entries. A non-200 status changes nothing.
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") == 200) {
            JSONObject dataObject = jsonObject.getJSONObject("data");
            isAddProperName = dataObject.getIntValue("isAddProperName");  //楼盘地址是否可以添加
            JSONArray sourceArray = dataObject.getJSONArray("source");    //来源
            JSONArray companyArray = dataObject.getJSONArray("company");  //公司
            mSourceList.clear();
            for (int i = 0; i < sourceArray.size(); i++) {
                JSONObject jo = sourceArray.getJSONObject(i);
                Source source = new Source();
                source.name = jo.getString("sourceName");
                source.id = jo.getIntValue("id");
                mSourceList.add(source);
            }
            mCompanyList.clear();
            for (int i = 0; i < companyArray.size(); i++) {
                JSONObject jo = companyArray.getJSONObject(i);
                Company company = new Company();
                company.name = jo.getString("companyname");
                company.companycode = jo.getString("companycode");
                mCompanyList.add(company);
            }
            mCompanyCode = SharePreferencesUtils.getBasePreferencesStr(this, "permission_params_companycode");
            // The row object is changed in place, so no set call is needed before the notify; only
            // the first keyId 32 row is filled.
            for (int i = 0; i < mDetailsList.size(); i++) {
                if (mDetailsList.get(i).keyId == 32) {
                    CustomAttrs details = mDetailsList.get(i);
                    details.inputStr = SharePreferencesUtils.getBasePreferencesStr(this, "permission_params_companyname");
                    details.choiseIdStr = mCompanyCode;  //公司编码
                    break;
                }
            }
            mDetailsAdapter.notifyDataSetChanged();
        }
    }

    /***
     * 解析
     * @param result
     */
    public void Bind(String result) {
        // Reads data from the reply and rebuilds both lists from scratch, discarding earlier
        // entries. Entries with isCustomField 0 become system rows keyed by keyId; other entries
        // become custom rows that carry their saved value, selected item ids and child items.
        JSONObject dataObject = JSON.parseObject(result);
        dataObject = JSON.parseObject(dataObject.getString("data"));
        isAddDesignType = dataObject.getIntValue("isAddDesignType");
        isEditCustomFeild = dataObject.getIntValue("isEditCustomFeild");   //是否显示编辑字段
        // The edit action is only added here; a later Bind that returns 0 does not remove it.
        if (isEditCustomFeild == 1) {
            setOperationContent("编辑");
        }
        mInfoList.clear();
        mDetailsList.clear();
        JSONArray customArray = JSON.parseArray(dataObject.getString("clientFieldList"));  //客户字段
        if (customArray != null) {
            for (int j = 0; j < customArray.size(); j++) {
                JSONObject customObject = JSON.parseObject(customArray.get(j).toString());
                if (customObject != null) {
                    CustomAttrs customAttrs = new CustomAttrs();
                    // System rows carry keyId, keyName and category, which select pickers and
                    // submit fields; checkNull gives the required state and yxcheckNull marks rows
                    // that customer type 3 makes required.
                    if (customObject.getIntValue("isCustomField") == 0) {  //不是自定义
                        customAttrs.id = customObject.getIntValue("ID");
                        customAttrs.keyId = customObject.getIntValue("keyId");
                        customAttrs.isEditSource = 1;                   //默认是系统字段
                        customAttrs.editMobile = 1;                                //是否单独编辑区分
                        customAttrs.name = customObject.getString("title");
                        customAttrs.keyName = customObject.getString("keyName");
                        customAttrs.inputHint = customObject.getString("placeholder");
                        customAttrs.custType = customObject.getIntValue("type");
                        customAttrs.type = customObject.getIntValue("type");
                        customAttrs.isinput = getType(customObject.getIntValue("type"));
                        customAttrs.auIcon = getDefineTypeIcon(customAttrs.type, customAttrs.keyId);
                        customAttrs.auStr = "";
                        customAttrs.inputStr = "";
                        customAttrs.isRequired = customObject.getIntValue("checkNull");   //0、非必填 1、必填
                        customAttrs.yxcheckNull = customObject.getIntValue("yxcheckNull"); //1、离线必填
                        customAttrs.ishide = customObject.getIntValue("status");
                        customAttrs.guid = customObject.getIntValue("guid");
                        customAttrs.number = customObject.getIntValue("number");
                        customAttrs.category = customObject.getIntValue("category");
                    } else {
                        // Custom rows: id is sent as customLableInfo, customLabelDataID as ID,
                        // choiseId as the chosen item, and choiseIdStr plus the stored remark in
                        // inputStr build the submitted remark.
                        customAttrs.id = customObject.getIntValue("id");
                        customAttrs.name = customObject.getString("title");
                        customAttrs.isEditSource = 1;
                        customAttrs.editMobile = 1;                                  //是否单独编辑区分
                        customAttrs.inputHint = customObject.getString("defaultContent");
                        customAttrs.type = customObject.getIntValue("type");
                        customAttrs.isinput = getType(customObject.getIntValue("type"));
                        customAttrs.auIcon = getDefineTypeIcon(customAttrs.type, customAttrs.keyId);
                        customAttrs.auStr = "";
                        customAttrs.inputStr = "";
                        customAttrs.isRequired = customObject.getIntValue("checkNull");   //0、非必填 1、必填
                        customAttrs.ishide = customObject.getIntValue("status");
                        customAttrs.number = customObject.getIntValue("number");
                        customAttrs.yxcheckNull = customObject.getIntValue("yxcheckNull"); //1、离线必填
                        customAttrs.customLabelDataID = customObject.getIntValue("customLabelDataID");
                        customAttrs.choiseId = customObject.getIntValue("customLableItemInfo");
                        customAttrs.choiseIdStr = customObject.getString("muliteItemID");   //对应多选下面有子类的
                        customAttrs.inputStr = customObject.getString("remark");            //也要赋值
                        customAttrs.childList = new ArrayList<>();
                        // Child items are copied one to one; a missing or empty childRows leaves
                        // an empty list rather than null.
                        JSONArray childRowArray = customObject.getJSONArray("childRows");   //子集
                        if (childRowArray != null && childRowArray.size() > 0) {
                            for (int i = 0; i < childRowArray.size(); i++) {
                                JSONObject childObject = childRowArray.getJSONObject(i);
                                CalendrCustomChildBean customChildBean = new CalendrCustomChildBean();
                                customChildBean.id = childObject.getIntValue("id");
                                customChildBean.checkStatus = childObject.getIntValue("isCheck");
                                customChildBean.remark = childObject.getString("remark");
                                customChildBean.code = childObject.getString("code");
                                customChildBean.labelData = childObject.getString("selectCustomLabelData");
                                customAttrs.childList.add(customChildBean);
                            }
                        }
                    }
                    // Rows are appended in server order, which becomes the display order.
                    mInfoList.add(customAttrs);
                }
            }
        }
        mInfoAdapter.notifyDataSetChanged();
        JSONArray projectArray = JSON.parseArray(dataObject.getString("projectFieldList")); //项目字段
        if (projectArray != null) {
            for (int j = 0; j < projectArray.size(); j++) {
                JSONObject projectObject = JSON.parseObject(projectArray.get(j).toString());
                if (projectObject != null) {
                    if (projectObject.getIntValue("isCustomField") == 0) {   //0、不是自定义 1、是
                        CustomAttrs customAttrs = new CustomAttrs();
                        customAttrs.id = projectObject.getIntValue("ID");
                        customAttrs.keyId = projectObject.getIntValue("keyId");
                        customAttrs.name = projectObject.getString("title");
                        customAttrs.keyName = projectObject.getString("keyName");
                        // keyId 48 is turned into the keyId 27 row with keyName labletype. The
                        // default text set here is then replaced, because keyId 27 falls to the
                        // default branch of the switch below and takes the server value.
                        if (customAttrs.keyId == 48) {  //老项目
                            customAttrs.keyId = 27;  //现新房类别
                            customAttrs.keyName = "labletype";
                            customAttrs.isShow = 0;
                            customAttrs.inputStr = "新房";
                        }
                        customAttrs.inputHint = projectObject.getString("placeholder");
                        // The two area rows (15 and 17) show the square-metre unit after the
                        // input.
                        if (customAttrs.keyId == 15 || customAttrs.keyId == 17) {
                            customAttrs.auStr = "㎡";
                        } else {
                            customAttrs.auStr = "";
                        }

                        // Rows 24, 26 and 28 get fixed default text, and choiseId is not read from
                        // the server for them; all other system rows take valueid and value from
                        // the server.
                        switch (customAttrs.keyId) {
                            case 24:  //项目类型
                                customAttrs.inputStr = "家装";
                                break;
                            case 26:  //交房状态
                                customAttrs.inputStr = "现房";
                                break;
                            case 28:  //是否套餐
                                customAttrs.inputStr = "否";
                                break;
                            default:
                                customAttrs.choiseId = projectObject.getIntValue("valueid");
                                customAttrs.inputStr = projectObject.getString("value");
                                break;
                        }

                        customAttrs.type = projectObject.getIntValue("type");
                        customAttrs.isinput = getType(projectObject.getIntValue("type"));
                        // The participant row (25 with keyName Reletaer) uses the arrow icon; when
                        // the stored company code is PA it also becomes type 3 and its hint swaps
                        // 输入 for 选择. Its side button opens the personnel picker in
                        // onAuxiliaryClick.
                        if (customAttrs.keyId == 25 && customAttrs.keyName.equals("Reletaer")) {  //参与人字段单独处理
                            if (SharePreferencesUtils.getBasePreferencesStr(this, "permission_params_companycode").equals("PA")) {
                                customAttrs.inputHint = customAttrs.inputHint.replace("输入", "选择");
                                customAttrs.type = 3;
                            }
                            customAttrs.auIcon = R.drawable.arrow;
                        } else {
                            customAttrs.auIcon = getDefineTypeIcon(customAttrs.type, customAttrs.keyId);
                        }
                        customAttrs.isRequired = projectObject.getIntValue("checkNull");  //0、非必填 1、必填
                        customAttrs.ishide = projectObject.getIntValue("status");
                        customAttrs.guid = projectObject.getIntValue("guid");
                        customAttrs.number = projectObject.getIntValue("number");
                        customAttrs.category = projectObject.getIntValue("category");
                        mDetailsList.add(customAttrs);
                        // Dependent rows are added right after their parent so they appear beneath
                        // it: 24 gets contact 18 and phone 19, 26 gets delivery time 133, 28 gets
                        // package type 135. They reuse the parent's ID.
                        if (customAttrs.keyId == 24) {  //项目类型接着添加项目联系人和电话号码
                            CustomAttrs proCustomer = new CustomAttrs();
                            proCustomer.id = projectObject.getIntValue("ID");
                            proCustomer.keyId = 18;
                            proCustomer.name = "项目联系人";
                            proCustomer.keyName = "prjecttype";
                            proCustomer.inputHint = "请输入项目联系人";
                            proCustomer.auStr = "";
                            proCustomer.isShow = 1;
                            proCustomer.inputStr = "";
                            proCustomer.type = 1;
                            proCustomer.isinput = getType(proCustomer.type);
                            proCustomer.auIcon = getDefineTypeIcon(proCustomer.type, proCustomer.keyId);
                            mDetailsList.add(proCustomer);

                            proCustomer = new CustomAttrs();
                            proCustomer.id = projectObject.getIntValue("ID");
                            proCustomer.keyId = 19;
                            proCustomer.name = "电话号码";
                            proCustomer.keyName = "prjecttype1";
                            proCustomer.inputHint = "请输入项目手机号";
                            proCustomer.auStr = "";
                            proCustomer.isShow = 1;
                            proCustomer.inputStr = "";
                            proCustomer.type = 1;
                            proCustomer.isinput = getType(proCustomer.type);
                            proCustomer.auIcon = getDefineTypeIcon(proCustomer.type, proCustomer.keyId);
                            mDetailsList.add(proCustomer);
                        } else if (customAttrs.keyId == 26) {   //交房状态接着出现交房时间
                            CustomAttrs proCustomer = new CustomAttrs();
                            proCustomer.id = projectObject.getIntValue("ID");
                            proCustomer.keyId = 133;
                            proCustomer.name = "交房时间";
                            proCustomer.keyName = "datetype";
                            proCustomer.inputHint = "请选择时间";
                            proCustomer.auStr = "";
                            proCustomer.isShow = 1;
                            proCustomer.inputStr = "";
                            proCustomer.type = 3;
                            proCustomer.isinput = getType(proCustomer.type);
                            proCustomer.auIcon = getDefineTypeIcon(proCustomer.type, proCustomer.keyId);
                            mDetailsList.add(proCustomer);
                        } else if (customAttrs.keyId == 28) {    //是否套餐出现套餐类别
                            CustomAttrs proCustomer = new CustomAttrs();
                            proCustomer.id = projectObject.getIntValue("ID");
                            proCustomer.keyId = 135;
                            proCustomer.name = "套餐类别";
                            proCustomer.keyName = "labletype";
                            proCustomer.inputHint = "请选择套餐类别";
                            proCustomer.auStr = "";
                            proCustomer.isShow = 1;
                            proCustomer.inputStr = "";
                            proCustomer.type = 3;
                            proCustomer.isinput = getType(proCustomer.type);
                            proCustomer.auIcon = getDefineTypeIcon(proCustomer.type, proCustomer.keyId);
                            mDetailsList.add(proCustomer);
                        }
                    } else {
                        // Custom project rows are built like custom customer rows but without
                        // yxcheckNull, so customer type 3 never raises them; they are sent through
                        // getDefineCustomerArray.
                        CustomAttrs customAttrs = new CustomAttrs();
                        customAttrs.id = projectObject.getIntValue("id");
                        customAttrs.name = projectObject.getString("title");
                        customAttrs.inputHint = projectObject.getString("defaultContent");
                        customAttrs.type = projectObject.getIntValue("type");
                        customAttrs.isinput = getType(projectObject.getIntValue("type"));
                        customAttrs.auIcon = getDefineTypeIcon(customAttrs.type, customAttrs.keyId);
                        customAttrs.auStr = "";
                        customAttrs.inputStr = "";
                        customAttrs.isRequired = projectObject.getIntValue("checkNull");   //0、非必填 1、必填
                        customAttrs.ishide = projectObject.getIntValue("status");
                        customAttrs.number = projectObject.getIntValue("number");
                        customAttrs.customLabelDataID = projectObject.getIntValue("customLabelDataID");
                        customAttrs.choiseId = projectObject.getIntValue("customLableItemInfo");
                        customAttrs.choiseIdStr = projectObject.getString("muliteItemID");          //对应多选下面有子类的
                        customAttrs.inputStr = projectObject.getString("remark");                   //也要赋值
                        customAttrs.childList = new ArrayList<>();
                        JSONArray childRowArray = projectObject.getJSONArray("childRows");          //子集
                        if (childRowArray != null && childRowArray.size() > 0) {
                            for (int i = 0; i < childRowArray.size(); i++) {
                                JSONObject childObject = childRowArray.getJSONObject(i);
                                CalendrCustomChildBean customChildBean = new CalendrCustomChildBean();
                                customChildBean.id = childObject.getIntValue("id");
                                customChildBean.checkStatus = childObject.getIntValue("isCheck");
                                customChildBean.remark = childObject.getString("remark");
                                customChildBean.code = childObject.getString("code");
                                customChildBean.labelData = childObject.getString("selectCustomLabelData");
                                customAttrs.childList.add(customChildBean);
                            }
                        }
                        mDetailsList.add(customAttrs);
                    }
                }
            }
        }
        // The details adapter is notified once after all project rows, including the inserted
        // dependent rows, are in place.
        mDetailsAdapter.notifyDataSetChanged();
    }


    private void initSwap() {
        // Each adapter gets its list and its RecyclerView; both report clicks to this activity,
        // which sorts them by RecyclerView id.
        mInfoAdapter = new DefinedAddAdapter(this, mInfoList, mCustomerInfo);
        mInfoAdapter.setOnItemClickListener(this);
        mDetailsAdapter = new DefinedAddAdapter(this, mDetailsList, mProjectDetails);
        mDetailsAdapter.setOnItemClickListener(this);
        mCustomerInfo.setAdapter(mInfoAdapter);
        mProjectDetails.setAdapter(mDetailsAdapter);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch matches a request code and the result code its screen returns; values land
        // in the row at position, so position must still be the row that opened the screen.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 732) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> path = data.getStringArrayListExtra("selector_results");
                // The selector's answer replaces the whole selection rather than adding to it.
                mSelectView.setResults(path);
            }
        } else if (requestCode == 296 && resultCode == 294) {
            // Address-book pick: the mobile, with spaces removed, goes into the keyId 3 row and
            // the name into the clicked row, the keyId 1 row from onAuxiliaryClick. inputMobile is
            // not changed here.
            for (int i = 0; i < mInfoList.size(); i++) {
                if (mInfoList.get(i).keyId == 3) {
                    CustomAttrs customAttrs = mInfoList.get(i);
                    customAttrs.inputStr = data.getStringExtra("mobile").replace(" ", "");  //去掉空格
                    mInfoList.set(i, customAttrs);
                    break;
                }
            }
            CustomAttrs customAttrs = mInfoList.get(position);
            customAttrs.inputStr = data.getStringExtra("name");
            mInfoList.set(position, customAttrs);
            try {
                mInfoAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 355 && resultCode == 293) {//选择项目的
            // Building pick: id, region path and coordinates are kept for submitBase; the keyId 13
            // row gets the address without spaces and the keyId 14 row the coordinates, e.g.
            // longitude 113.5 and latitude 22.3 give "113.5,22.3".
            projectNameId = data.getIntExtra("projectNameId", 0);
            pca = data.getStringExtra("pca");
            latitude = data.getDoubleExtra("latitude", 0.0);
            longitude = data.getDoubleExtra("longitude", 0.0);
            for (int i = 0; i < mDetailsList.size(); i++) {
                if (mDetailsList.get(i).keyId == 13) {
                    CustomAttrs details = mDetailsList.get(i);
                    details.inputStr = data.getStringExtra("projectAddress").replace(" ", "");
                    mDetailsList.set(i, details);
                } else if (mDetailsList.get(i).keyId == 14) {
                    CustomAttrs details = mDetailsList.get(i);
                    details.inputStr = longitude + "," + latitude;
                    mDetailsList.set(i, details);
                }
            }
            try {
                // The building name goes into the clicked row, which is the keyId 10 row that
                // onItemClick opened the picker from.
                CustomAttrs details = mDetailsList.get(position);
                details.inputStr = data.getStringExtra("projectName");
                mDetailsList.set(position, details);
                mDetailsAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 4645 && resultCode == 4648) {  //竞争对手
            try {
                CustomAttrs details = mDetailsList.get(position);
                // Competitor ids return as one string sent as competitor; the names are sent as
                // competitorname.
                details.choiseIdStr = data.getStringExtra("competeId");
                details.inputStr = data.getStringExtra("competeName");
                mDetailsList.set(position, details);
                mDetailsAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 16 && resultCode == 256) { //参与人
            try {
                CustomAttrs details = mDetailsList.get(position);
                // Only the participant names are stored; submitBase sends them as participant.
                details.inputStr = data.getStringExtra("addName");
                mDetailsList.set(position, details);
                mDetailsAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 4901 && resultCode == 293) { //选择来源
            try {
                CustomAttrs customAttrs = mInfoList.get(position);
                // Source pick: choseId, 0 when absent, becomes choiseId, which submitBase sends as
                // source, using -1 when it is 0.
                customAttrs.choiseId = data.getIntExtra("choseId", 0);
                customAttrs.inputStr = data.getStringExtra("choseName");
                mInfoList.set(position, customAttrs);
                mInfoAdapter.notifyItemChanged(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 4902 && resultCode == 293) { //客户类型
            try {
                CustomAttrs customAttrs = mInfoList.get(position);
                // Answer of the keyId 46 type screen; submitBase sends this choiseId as
                // clientGrade.
                customAttrs.choiseId = data.getIntExtra("choseId", 0);
                customAttrs.inputStr = data.getStringExtra("choseName");
                mInfoList.set(position, customAttrs);
                mInfoAdapter.notifyItemChanged(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /****
     * 点击事件
     * @param mRecyView
     * @param position
     */
    @Override
    public void onItemClick(RecyclerViewRelease mRecyView, int position) {
        // Stores the row index and the list it came from, then routes the click: project keyId 10
        // opens the building picker (request 355), everything else goes to getDefineTypeIntent.
        // Exceptions, such as an index no longer in the list, are only logged.
        this.position = position;
        try {
            if (mRecyView.getId() == R.id.customer_info_recycler) {  //客户信息
                checkPeopleIndex = 0;
                getDefineTypeIntent(mInfoList.get(position).type, mInfoList.get(position).keyId, mInfoList, mInfoAdapter);
            } else {
                checkPeopleIndex = 1;
                if (mDetailsList.get(position).keyId == 10) {
                    Intent intent = new Intent(this, RealEstateAddressActivity.class);
                    intent.putExtra("isAddProperName", isAddProperName);
                    startActivityForResult(intent, 355);
                } else {
                    getDefineTypeIntent(mDetailsList.get(position).type, mDetailsList.get(position).keyId, mDetailsList, mDetailsAdapter);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 辅助器点击事件
     * @param mRecyView
     * @param position
     */
    @Override
    public void onAuxiliaryClick(RecyclerViewRelease mRecyView, int position) {
        // Side button of a row. Customer keyId 1 opens the address book (request 296) once a
        // customer type is chosen; project keyId 25 with keyName Reletaer opens
        // XZPersonnelActivity (request 16) with num 32 in a bundle. Other rows are ignored.
        this.position = position;
        try {
            if (mRecyView.getId() == R.id.customer_info_recycler) {  //客户信息
                if (mInfoList.get(position).keyId == 1) {
                    if (checkProjectType == 0) {
                        ToastUtils.showShortCenterToast(this, "请先选择客户类型");
                    } else {
                        startActivityForResult(new Intent(this, MobilePhoneAddressBookActivity.class), 296);
                    }
                }
            } else if (mRecyView.getId() == R.id.project_details_recycler) {  //客户详情
                if (mDetailsList.get(position).keyId == 25 && mDetailsList.get(position).keyName.equals("Reletaer")) {
                    Intent selectPraiseIntent = new Intent(this, XZPersonnelActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("num", 32);
                    selectPraiseIntent.putExtra("data", bundle);
                    startActivityForResult(selectPraiseIntent, 16);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 手机号辅助事件
     * @param mRecyView
     * @param position
     * @param mobile
     */
    @Override
    public void onMobileRequest(RecyclerViewRelease mRecyView, int position, String mobile) {
        // Mobile reported by the adapter: the customer keyId 3 value is stored in inputMobile in
        // any case and checked with the chosen projectType (tag 357) once a type is chosen; the
        // project keyId 19 value is checked without projectType (tag 358).
        this.position = position;
        try {
            if (mRecyView.getId() == R.id.customer_info_recycler) {  //客户信息
                if (mInfoList.get(position).keyId == 3) {
                    inputMobile = mobile;
                    if (checkProjectType == 0) {
                        ToastUtils.showShortCenterToast(this, "请先选择客户类型");
                    } else {
                        _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?action=checkclient&mobile=" + mobile + "&projectid=1&newversion=2&projectType=" + checkProjectType, 357, this);
                    }
                }
            } else {                                                  //客户详情
                if (mDetailsList.get(position).keyId == 19) {
                    _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?action=checkclient&mobile=" + mobile + "&projectid=1&newversion=2", 358, this);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏键盘提供数据
     */
    @Override
    public void onInputContent(RecyclerViewRelease mRecyView, int position, String content) {
        // Copies the typed text of text rows (isinput 1) from their views into the list. Children
        // are read by index, which matches list index only while each row has a view; when child
        // count and list size differ the first iteration breaks and nothing is copied, e.g. 12
        // rows with 9 views bound. A view not laid out as nested LinearLayouts with input_edit
        // throws and shows the alert.
        try {
            if (mRecyView.getId() == R.id.customer_info_recycler) {  //客户信息
                for (int i = 0; i < mCustomerInfo.getChildCount(); i++) {
                    if (mInfoList.size() == mCustomerInfo.getChildCount()) {
                        if (mInfoList.get(i).isinput == 1) {  //是文本
                            LinearLayout videoLin = (LinearLayout) ((LinearLayout) mCustomerInfo.getChildAt(i)).getChildAt(0);
                            EditText mEdit = videoLin.findViewById(R.id.input_edit);
                            CustomAttrs customAttrs = mInfoList.get(i);
                            customAttrs.inputStr = mEdit.getText().toString();
                            mInfoList.set(i, customAttrs);
                        }
                    } else {
                        break;
                    }
                }
            } else {                                                  //客户详情
                for (int i = 0; i < mProjectDetails.getChildCount(); i++) {
                    if (mDetailsList.size() == mProjectDetails.getChildCount()) {
                        if (mDetailsList.get(i).isinput == 1) {  //是文本
                            LinearLayout videoLin = (LinearLayout) ((LinearLayout) mProjectDetails.getChildAt(i)).getChildAt(0);
                            EditText mEdit = videoLin.findViewById(R.id.input_edit);
                            CustomAttrs customAttrs = mDetailsList.get(i);
                            customAttrs.inputStr = mEdit.getText().toString();
                            mDetailsList.set(i, customAttrs);
                        }
                    } else {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DialogBox.alert(this, "填写信息获取失败，请检查数据格式！");
        }
    }

    /***
     * 选择器
     * @param typePosition
     */
    private void getDefineTypeIntent(int typePosition, final int keyId, final List<CustomAttrs> mList, final DefinedAddAdapter mAdapter) {
        // Positive keyIds pick a system picker by keyId, and a keyId with no case does nothing;
        // keyId 0 or less hands the row to CustomerOperation.getDefineTypeIntent, which works from
        // the type. Answers are written into mList at position and shown through mAdapter.
        if (keyId > 0) {
            switch (keyId) {  //系统字段
                case 6:   //客户生日
                case 34:   //预计下次跟踪时间
                    // Birthday starts at today; next-tracking time (34) starts tomorrow and cannot
                    // be set before now.
                    final Calendar calendar = Calendar.getInstance();
                    if (keyId == 34) {
                        calendar.add(Calendar.DAY_OF_MONTH, 1);
                    }
                    DatePickerDialog dialog = new DatePickerDialog(this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            long choseTime = 0;
                            if (keyId == 34) {
                                Calendar c = Calendar.getInstance();
                                Date mDate = null;
                                try {
                                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                                    String data = year + "-" + ((monthOfYear + 1) < 10 ? ("0" + (monthOfYear + 1)) : (monthOfYear + 1)) + "-" + dayOfMonth;
                                    mDate = format.parse(data);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                choseTime = c.getTimeInMillis();
                                c.setTime(mDate);
                            }
                            CustomAttrs customAttrs = mList.get(position);
                            // The stored text is not zero-padded and monthOfYear is 0-based, so
                            // monthOfYear 2 and dayOfMonth 5 become year-3-5.
                            customAttrs.inputStr = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                            mList.set(position, customAttrs);
                            mAdapter.notifyItemChanged(position);
                        }
                    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                    // Keeps the picker's child fields from taking focus, so no keyboard opens over
                    // the dialog.
                    dialog.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                    if (keyId == 34) {
                        dialog.getDatePicker().setMinDate(Calendar.getInstance().getTimeInMillis());
                    }
                    dialog.show();
                    break;
                case 7:   //客户来源
                    if (mSourceList.size() > 0) {
                        // The source screen opens only once getCheckData has loaded at least one
                        // source; its answer arrives as request 4901.
                        startActivityForResult(new Intent(this, ChoseSourceActivity.class), 4901);
                    }
                    break;
                case 32:   //公司
                    if (mCompanyList.size() > 0) {
                        ActionSheetDialog mBackOutDia = new ActionSheetDialog(this);
                        mBackOutDia.builder();
                        mBackOutDia.setTitle("请选择公司名称");
                        mBackOutDia.setCancelable(true);
                        mBackOutDia.setCanceledOnTouchOutside(true);
                        for (int i = 0; i < mCompanyList.size(); i++) {
                            final int finalI = i;
                            mBackOutDia.addSheetItem(mCompanyList.get(i).name, ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    CustomAttrs customAttrs = mList.get(position);
                                    // A company pick changes both the row and mCompanyCode, which
                                    // submitBase sends on its own as companycode.
                                    mCompanyCode = mCompanyList.get(finalI).companycode;
                                    customAttrs.choiseIdStr = mCompanyList.get(finalI).companycode;
                                    customAttrs.inputStr = mCompanyList.get(finalI).name;
                                    mList.set(position, customAttrs);
                                    mAdapter.notifyItemChanged(position);
                                }
                            });
                        }
                        mBackOutDia.show();
                    }
                    break;
                case 33:   //录单类型
                    // Options are built from the configured role names; choiseId is the option
                    // index and is sent as resingle. Index 0 is sent as 0, the same as no pick.
                    List<String> strings = new ArrayList<>();
                    strings.add(Utils.getCustomName(this, "custom_params_clerkStr") + "录单");
                    if (isAddDesignType == 1) {
                        strings.add(Utils.getCustomName(this, "custom_params_designStr") + "录单");
                    }
                    strings.add(Utils.getCustomName(this, "custom_params_serviceStr") + "录单");
                    ActionSheetDialog mTypeDia = new ActionSheetDialog(this);
                    mTypeDia.builder();
                    mTypeDia.setTitle("请选择录单类型");
                    mTypeDia.setCancelable(true);
                    mTypeDia.setCanceledOnTouchOutside(true);
                    for (int i = 0; i < strings.size(); i++) {
                        final int finalI = i;
                        mTypeDia.addSheetItem(strings.get(i), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                CustomAttrs customAttrs = mList.get(position);
                                customAttrs.choiseId = finalI;
                                customAttrs.inputStr = strings.get(finalI);
                                mList.set(position, customAttrs);
                                mAdapter.notifyItemChanged(position);
                            }
                        });
                    }
                    mTypeDia.show();
                    break;
                case 16:   //房屋结构
                    // Option lists 16, 21, 23 and 135 share tag 390; choiseMould tells
                    // getDesignType which title to show.
                    choiseMould = 0;
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/client/myclientadd.ashx?action=gethoursetype", 390, this);
                    break;
                case 21:  //设计类别
                    choiseMould = 1;
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/designphase/measurementHandle.ashx?action=designtypelist", 390, this);
                    break;
                case 22:  //竞争对手
                    Intent intent = new Intent(this, CompeteActivity.class);
                    // The current competitor ids, or an empty string, go to the screen; its answer
                    // returns as 4645 with result 4648.
                    intent.putExtra("competeId", TextUtils.isEmpty(mList.get(position).choiseIdStr) ? "" : mList.get(position).choiseIdStr);
                    intent.putExtra("type", 1);
                    startActivityForResult(intent, 4645);
                    break;
                case 23:  //项目活动
                    choiseMould = 3;
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/client/myclientadd.ashx?action=getprojectactivity", 390, CustomerDefinedAddActivity.this);
                    break;
                case 24:  //项目类型
                    // Fixed choices written into the row by CustomerOperation.choiseSingleData;
                    // the same helper serves cases 26 to 36 below.
                    CustomerOperation.choiseSingleData(mList, mAdapter, new String[]{"家装","工装", "零售"}, "请选择项目类型", position, this);
                    break;
                case 26:  //交房状态
                    CustomerOperation.choiseSingleData(mList, mAdapter, new String[]{"现房", "期房"}, "请选择交房状态", position, this);
                    break;
                case 27:  //新旧房
                    CustomerOperation.choiseSingleData(mList, mAdapter, new String[]{"新房", "旧房"}, "请选择现房类型", position, this);
                    break;
                case 28:  //套餐
                    CustomerOperation.choiseSingleData(mList, mAdapter, new String[]{"否", "是"}, "请选择是否套餐", position, this);
                    break;
                case 29:  //标准跟单
                    CustomerOperation.choiseSingleData(mList, mAdapter, new String[]{"限制跟单设置", "不限制跟单设置"}, "请选择跟单设置", position, this);
                    break;
                case 35:  //客户类型
                    setLoadingDiaLog(true);
                    // Customer types come from the server (tag 391) and are shown by
                    // getProjectType.
                    _Volley().volleyRequest_GET("/mobileHandle/client/myclientadd.ashx?action=getprojecttype", 391, CustomerDefinedAddActivity.this);
                    break;
                case 36:  //重要程度
                    CustomerOperation.choiseSingleData(mList, mAdapter, new String[]{"普通客户", "次重点客户", "重点客户", "低优先级"}, "请选择重要程度", position, this);
                    break;
                case 46:  //客户类型
                    // Customer type screen; its answer returns as request 4902 and is sent as
                    // clientGrade.
                    Intent clientType = new Intent(this, ChoseCustomerTypeActivity.class);
                    startActivityForResult(clientType, 4902);
                    break;
                case 133:  //交房时间
                    // Delivery time (133) uses the same picker code as above, but keyId is 133
                    // here, so the keyId 34 branches do not apply: it starts today with no minimum
                    // date.
                    final Calendar calendarThree = Calendar.getInstance();
                    if (keyId == 34) {
                        calendarThree.add(Calendar.DAY_OF_MONTH, 1);
                    }
                    DatePickerDialog dialogThree = new DatePickerDialog(this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            long choseTime = 0;
                            if (keyId == 34) {
                                Calendar c = Calendar.getInstance();
                                Date mDate = null;
                                try {
                                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                                    String data = year + "-" + ((monthOfYear + 1) < 10 ? ("0" + (monthOfYear + 1)) : (monthOfYear + 1)) + "-" + dayOfMonth;
                                    mDate = format.parse(data);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                choseTime = c.getTimeInMillis();
                                c.setTime(mDate);
                            }
                            CustomAttrs customAttrs = mList.get(position);
                            customAttrs.inputStr = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                            mList.set(position, customAttrs);
                            mAdapter.notifyItemChanged(position);
                        }
                    }, calendarThree.get(Calendar.YEAR), calendarThree.get(Calendar.MONTH), calendarThree.get(Calendar.DAY_OF_MONTH));
                    dialogThree.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                    if (keyId == 34) {
                        dialogThree.getDatePicker().setMinDate(Calendar.getInstance().getTimeInMillis());
                    }
                    dialogThree.show();
                    break;
                case 135:  //套餐类别
                    choiseMould = 2;
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/client/myclientadd.ashx?action=getpackagetype", 390, CustomerDefinedAddActivity.this);
                    break;
                case 188888:  //客户名单组
                    // Clicking the group row reloads the groups; getProjectGroup then updates this
                    // row in place.
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/myproject/myProjectCall.ashx?action=clientgroup", 4962, CustomerDefinedAddActivity.this);
                    break;
            }
        } else {
            // Custom rows are handed over with position so the helper writes into the same row.
            CustomerOperation.getDefineTypeIntent(typePosition, mList, mAdapter, this, position);
        }
    }

    /**
     * 看信息人员选择
     *
     * @param copyPeople
     */
    public void onEventMainThread(CopyPeople copyPeople) {
        try {
            // Person picked on another screen and posted on EventBus; only with a non-empty name
            // and id does it fill the row at position in the list chosen by checkPeopleIndex, id
            // into choiseIdStr and name into inputStr.
            if (copyPeople != null && !TextUtils.isEmpty(copyPeople.name) && !TextUtils.isEmpty(copyPeople.stringId)) {
                if (checkPeopleIndex == 0) {  //客户信息
                    CustomAttrs customAttrs = mInfoList.get(position);
                    customAttrs.choiseIdStr = copyPeople.stringId;
                    customAttrs.inputStr = copyPeople.name;
                    mInfoList.set(position, customAttrs);
                    mInfoAdapter.notifyItemChanged(position);
                } else {
                    CustomAttrs customAttrs = mDetailsList.get(position);
                    customAttrs.choiseIdStr = copyPeople.stringId;
                    customAttrs.inputStr = copyPeople.name;
                    mDetailsList.set(position, customAttrs);
                    mDetailsAdapter.notifyItemChanged(position);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortCenterToast(this, "选取人员失败");
        }
    }

    /***
     * 客户刷新
     * @param s
     */
    public void onEventMainThread(String s) {
        // A Refresh event reloads the form, discarding entered values.
        if (!TextUtils.isEmpty(s) && s.equals("Refresh")) {
            getData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus, matching the register in onCreate, so events stop reaching
        // this screen.
        EventBus.getDefault().unregister(this);
        mInfoList.clear();
        mDetailsList.clear();
        mHander.removeCallbacks(null);
        System.gc();
    }

    /***
     * 提交
     */
    private void _submit() {
        // Runs in four steps: copy typed text into the rows, check required and formatted fields
        // while filling mSubmitMap, stop with a toast at the first problem, and then upload or
        // post once sumbittype allows it.
        setLoadingDiaLog(true);
        try {
            // Same copy as onInputContent: it happens only while each row has a bound view;
            // otherwise the rows keep what onInputContent stored earlier.
            for (int i = 0; i < mCustomerInfo.getChildCount(); i++) {
                if (mInfoList.size() == mCustomerInfo.getChildCount()) {
                    if (mInfoList.get(i).isinput == 1) {  //是文本
                        LinearLayout videoLin = (LinearLayout) ((LinearLayout) mCustomerInfo.getChildAt(i)).getChildAt(0);
                        EditText mEdit = videoLin.findViewById(R.id.input_edit);
                        CustomAttrs customAttrs = mInfoList.get(i);
                        customAttrs.inputStr = mEdit.getText().toString();
                        mInfoList.set(i, customAttrs);
                    }
                } else {
                    break;
                }
            }
            for (int i = 0; i < mProjectDetails.getChildCount(); i++) {
                if (mDetailsList.size() == mProjectDetails.getChildCount()) {
                    if (mDetailsList.get(i).isinput == 1) {  //是文本
                        LinearLayout videoLin = (LinearLayout) ((LinearLayout) mProjectDetails.getChildAt(i)).getChildAt(0);
                        EditText mEdit = videoLin.findViewById(R.id.input_edit);
                        CustomAttrs customAttrs = mDetailsList.get(i);
                        customAttrs.inputStr = mEdit.getText().toString();
                        mDetailsList.set(i, customAttrs);
                    }
                } else {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DialogBox.alert(this, "填写信息获取失败，请检查数据格式！");
            setLoadingDiaLog(false);
            return;
        }
        mSubmitMap.clear();
        // check marks a failed validation and showMsg holds the toast text for it.
        boolean check = false;
        String showMsg = "必填项不能为空！";
        for (int i = 0; i < mInfoList.size(); i++) {      //客户信息
            CustomAttrs customAttrs = mInfoList.get(i);
            // isRequired 2, raised by customer type 3, counts as required like 1; the first empty
            // required row stops the loop.
            if ((customAttrs.isRequired == 1 || customAttrs.isRequired == 2) && TextUtils.isEmpty(customAttrs.inputStr)) { //必填项目
                check = true;
                showMsg = "必填项不能为空！";
                break;
            }
            if (customAttrs.keyId > 0) {   //客户系统字段
                // Email and ID card are checked only when filled; an empty value passes unless the
                // row is required.
                if (customAttrs.keyId == 5) {  //邮箱
                    if (TextUtils.isEmpty(customAttrs.inputStr) || (!TextUtils.isEmpty(customAttrs.inputStr) && Validator.isEmail(customAttrs.inputStr))) {  //邮箱验证
                        mSubmitMap.put(mInfoList.get(i).keyId, mInfoList.get(i));
                    } else {
                        check = true;
                        showMsg = "邮箱格式不正确，请检查！";
                        break;
                    }
                } else if (customAttrs.keyId == 31) {  //身份证
                    if (TextUtils.isEmpty(customAttrs.inputStr) || !TextUtils.isEmpty(customAttrs.inputStr) && Validator.isIDCard(customAttrs.inputStr)) {  //身份证验证
                        mSubmitMap.put(mInfoList.get(i).keyId, mInfoList.get(i));
                    } else {
                        check = true;
                        showMsg = "身份证格式不正确，请检查！";
                        break;
                    }
                } else {
                    mSubmitMap.put(mInfoList.get(i).keyId, mInfoList.get(i));
                }
            } else {
                mSubmitMap.put(mInfoList.get(i).keyId, mInfoList.get(i));
            }
        }
        // index is the delivery status seen so far and skipCheck turns on once an empty required
        // remark passes under future delivery.
        int index = 0;
        boolean skipCheck = false;
        for (int i = 0; i < mDetailsList.size(); i++) {      //客户详情
            try {
                // 现房 gives 0 and any other text 1. This only affects rows after the keyId 26 row,
                // so if keyId 30 comes before it, index is still 0 there; a null text throws, is
                // logged, and leaves index unchanged.
                if (mDetailsList.get(i).keyId == 26) {
                    index = mDetailsList.get(i).inputStr.equals("现房") ? 0 : 1;     //0、现房 1、期房
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!skipCheck && (mDetailsList.get(i).isRequired == 1 || mDetailsList.get(i).isRequired == 2) && TextUtils.isEmpty(mDetailsList.get(i).inputStr)) {  //必填项目
                // With a future-delivery status, an empty required remark (keyId 30) is accepted.
                // Later detail rows are then added to mSubmitMap without the required check.
                if (mDetailsList.get(i).keyId == 30 && index != 0) {  //期房时此项不拦截，后续字段不再校验
                    skipCheck = true;
                } else {
                    check = true;
                    showMsg = "必填项不能为空！";
                    break;
                }
            }
            // Rows are mapped even while skipCheck is on, so later empty required rows are sent as
            // empty values.
            mSubmitMap.put(mDetailsList.get(i).keyId, mDetailsList.get(i));
        }
        // The loading dialog shown at the start is closed again here, since nothing will be sent.
        if (check) {
            ToastUtils.showShortCenterToast(this, showMsg);
            setLoadingDiaLog(false);
            return;
        }
        if (sumbittype) {
            sumbittype = false;
            int upType = 0;
            // More images than Config.fileLimitSize go to UploadPicsUtils.getOffLine, fewer to
            // getIsWifi; both return upType.
            if (mSelectView.getResults().size() > Config.fileLimitSize) {
                upType = UploadPicsUtils.getOffLine(this, mSelectView.getResults().size());
            } else {
                upType = UploadPicsUtils.getIsWifi(this, mSelectView.getResults());
            }
            // upType 1 uploads the images first (tag 20840) and onSuccess then calls submitBase; 2
            // submits at once with an empty photolist; any other value sends nothing here and
            // leaves sumbittype false.
            if (upType == 1) {
                if (mSelectView.getResults().size() > 0) {
                    setLoadingContent("上传图片中");
                }
                setLoadingDiaLog(true);
                _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
            } else if (upType == 2) {
                // An empty uploadResult lets a later overwrite confirmation resubmit without
                // images.
                uploadResult = "";
                submitBase("",0);
            }
        }
    }

    /***
     * 真正的提交
     * @param result
     * @param isCover
     */
    private void submitBase(String result, int isCover) {
        // Builds objectproject from mSubmitMap under the server's field names: text rows give
        // inputStr or an empty string, choice rows give choiseId as text or "0" when it is 0, and
        // source falls back to "-1". Custom rows go separately as customEntityStr. isCover is 0
        // from the normal path and 1 after the status 501 confirmation.
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("数据提交中");
        }
        Map<String, String> data = new HashMap<>();
        JSONObject projectObject = new JSONObject();
        projectObject.put("buildID", projectNameId + "");
        projectObject.put("propertyName", mSubmitMap.get(10) != null && mSubmitMap.get(10).inputStr != null ? mSubmitMap.get(10).inputStr.replace(pca.replace("/", ""), "") : ""); //去除省市区返回数据
        projectObject.put("floorCode", mSubmitMap.get(11) != null && mSubmitMap.get(11).inputStr != null ? mSubmitMap.get(11).inputStr : "");
        projectObject.put("roomCode", mSubmitMap.get(12) != null && mSubmitMap.get(12).inputStr != null ? mSubmitMap.get(12).inputStr : "");
        projectObject.put("name", mSubmitMap.get(1) != null && mSubmitMap.get(1).inputStr != null ? mSubmitMap.get(1).inputStr : "");
        projectObject.put("phone", mSubmitMap.get(3) != null && mSubmitMap.get(3).inputStr != null ? mSubmitMap.get(3).inputStr : "");
        // clientGrade is put as a number, unlike the other ids, which are put as strings.
        projectObject.put("clientGrade", mSubmitMap.get(46) != null && mSubmitMap.get(46).choiseId != 0 ? (mSubmitMap.get(46).choiseId) : 0);  //客户等级
        projectObject.put("source", mSubmitMap.get(7) != null && mSubmitMap.get(7).choiseId != 0 ? (mSubmitMap.get(7).choiseId + "") : "-1");    //来源
        projectObject.put("remark", mSubmitMap.get(30) != null && mSubmitMap.get(30).inputStr != null ? mSubmitMap.get(30).inputStr : "");   //备注
        projectObject.put("photolist", result);   //图片地址
        projectObject.put("mearea", mSubmitMap.get(15) != null && mSubmitMap.get(15).inputStr != null ? mSubmitMap.get(15).inputStr : "");    //面积
        projectObject.put("address", mSubmitMap.get(13) != null && mSubmitMap.get(13).inputStr != null ? mSubmitMap.get(13).inputStr : "");   //楼盘地址
        projectObject.put("secondname", mSubmitMap.get(8) != null && mSubmitMap.get(8).inputStr != null ? mSubmitMap.get(8).inputStr : "");     //第二联系人
        projectObject.put("secondphone", mSubmitMap.get(9) != null && mSubmitMap.get(9).inputStr != null ? mSubmitMap.get(9).inputStr : "");  //第二手机号
        // The region is sent only when pca splits into exactly three parts; otherwise province,
        // city and county are all empty.
        if (!TextUtils.isEmpty(pca)) {  //省市区
            String pcaStrings[] = pca.split("/");
            if (pcaStrings.length == 3) {
                projectObject.put("province", pcaStrings[0]);
                projectObject.put("city", pcaStrings[1]);
                projectObject.put("county", pcaStrings[2]);
            } else {
                projectObject.put("province", "");
                projectObject.put("city", "");
                projectObject.put("county", "");
            }
        } else {
            projectObject.put("province", "");
            projectObject.put("city", "");
            projectObject.put("county", "");
        }
        projectObject.put("clientCode", mSubmitMap.get(2) != null && mSubmitMap.get(2).inputStr != null ? mSubmitMap.get(2).inputStr : "");  //客户编号
        projectObject.put("qqCode", mSubmitMap.get(4) != null && mSubmitMap.get(4).inputStr != null ? mSubmitMap.get(4).inputStr : "");  //QQ
        projectObject.put("wechat", mSubmitMap.get(45) != null && mSubmitMap.get(45).inputStr != null ? mSubmitMap.get(45).inputStr : "");  //微信号
        projectObject.put("clientEmail", mSubmitMap.get(5) != null && mSubmitMap.get(5).inputStr != null ? mSubmitMap.get(5).inputStr : ""); //邮箱
        projectObject.put("idCard", mSubmitMap.get(31) != null && mSubmitMap.get(31).inputStr != null ? mSubmitMap.get(31).inputStr : ""); //身份证
        projectObject.put("birthday", mSubmitMap.get(6) != null && mSubmitMap.get(6).inputStr != null ? mSubmitMap.get(6).inputStr : ""); //客户生日
        projectObject.put("contactPhone", mSubmitMap.get(47) != null && mSubmitMap.get(47).inputStr != null ? mSubmitMap.get(47).inputStr : ""); //客户联系方式
        // Coordinates are sent even when no building was picked, then as "0.0".
        projectObject.put("lng", longitude + "");  //经度
        projectObject.put("lat", latitude + "");   //纬度
        // roomStructure falls back to "0" rather than an empty string when the row is missing.
        projectObject.put("roomStructure", mSubmitMap.get(16) != null && mSubmitMap.get(16).inputStr != null ? mSubmitMap.get(16).inputStr : "0");  //房屋结构
        projectObject.put("innerArea", mSubmitMap.get(17) != null && mSubmitMap.get(17).inputStr != null ? mSubmitMap.get(17).inputStr : ""); //套内面积
        projectObject.put("intentionStyle", mSubmitMap.get(20) != null && mSubmitMap.get(20).inputStr != null ? mSubmitMap.get(20).inputStr : ""); //意向风格
        projectObject.put("designCategory", mSubmitMap.get(21) != null && mSubmitMap.get(21).choiseId != 0 ? mSubmitMap.get(21).choiseId + "" : "0"); //设计类别
        projectObject.put("competitor", mSubmitMap.get(22) != null && mSubmitMap.get(22).choiseIdStr != null ? mSubmitMap.get(22).choiseIdStr : ""); //竞争对手
        projectObject.put("competitorname", mSubmitMap.get(22) != null && mSubmitMap.get(22).inputStr != null ? mSubmitMap.get(22).inputStr : ""); //竞争对手名称
        projectObject.put("projectActive", mSubmitMap.get(23) != null && mSubmitMap.get(23).choiseId != 0 ? mSubmitMap.get(23).choiseId + "" : "0"); //项目活动
        projectObject.put("fitmentType", mSubmitMap.get(24) != null && mSubmitMap.get(24).choiseId != 0 ? mSubmitMap.get(24).choiseId + "" : "0"); //项目类型
        projectObject.put("participant", mSubmitMap.get(25) != null && mSubmitMap.get(25).inputStr != null ? mSubmitMap.get(25).inputStr : ""); //参与人
        projectObject.put("projectContact", mSubmitMap.get(18) != null && mSubmitMap.get(18).inputStr != null ? mSubmitMap.get(18).inputStr : ""); //项目联系人
        projectObject.put("projectContactMobile", mSubmitMap.get(19) != null && mSubmitMap.get(19).inputStr != null ? mSubmitMap.get(19).inputStr : ""); //电话号码
        projectObject.put("roomStatus", mSubmitMap.get(26) != null && mSubmitMap.get(26).choiseId != 0 ? mSubmitMap.get(26).choiseId + "" : "0"); //交房状态
        projectObject.put("leadTime", mSubmitMap.get(133) != null && mSubmitMap.get(133).inputStr != null ? mSubmitMap.get(133).inputStr : ""); //交房时间
        projectObject.put("roomType", mSubmitMap.get(27) != null && mSubmitMap.get(27).choiseId != 0 ? mSubmitMap.get(27).choiseId + "" : "0"); //现新房类别
        projectObject.put("isPackage", mSubmitMap.get(28) != null && mSubmitMap.get(28).choiseId != 0 ? mSubmitMap.get(28).choiseId + "" : "0"); //是否套餐
        projectObject.put("packageid", mSubmitMap.get(135) != null && mSubmitMap.get(135).choiseId != 0 ? mSubmitMap.get(135).choiseId + "" : "0"); //套餐类别
        projectObject.put("nextTrack", mSubmitMap.get(29) != null && mSubmitMap.get(29).choiseId != 0 ? mSubmitMap.get(29).choiseId + "" : "0"); //标准跟单
        projectObject.put("trackTime", mSubmitMap.get(34) != null && mSubmitMap.get(34).inputStr != null ? mSubmitMap.get(34).inputStr : ""); //预计下次跟踪时间
        projectObject.put("projectType", mSubmitMap.get(35) != null && mSubmitMap.get(35).choiseId != 0 ? mSubmitMap.get(35).choiseId + "" : "0"); //客户类型
        projectObject.put("leve", mSubmitMap.get(36) != null && mSubmitMap.get(36).choiseId != 0 ? mSubmitMap.get(36).choiseId + "" : "0"); //重要程度
        // The group row added for customer type 1 is sent here; without it template is "0".
        projectObject.put("template", mSubmitMap.get(188888) != null && mSubmitMap.get(188888).choiseId != 0 ? mSubmitMap.get(188888).choiseId + "" : "0"); //客户名单组
        try {
            String objectString = projectObject.toString();
            // Both payloads go plain and Base64-encoded with Base64.DEFAULT, which wraps long
            // output into lines, under separate keys. If building them throws, a toast appears but
            // the request is still sent without these four fields.
            String customParams = getDefineCustomerArray(mInfoList, mDetailsList).toString();
            data.put("objectproject", TextUtils.isEmpty(objectString) ? "" : objectString);
            data.put("customEntityStr", TextUtils.isEmpty(customParams) ? "" : customParams);
            data.put("encodeObjectproject", TextUtils.isEmpty(objectString) ? "" : Base64.encodeToString(objectString.getBytes(), Base64.DEFAULT));
            data.put("encodeCustomEntityStr", TextUtils.isEmpty(customParams) ? "" : Base64.encodeToString(customParams.getBytes(), Base64.DEFAULT));
        } catch (Exception e) {
            ToastUtils.showShortCenterToast(this, "数据获取失败");
            e.printStackTrace();
        }

        // These three fields are added whatever happened above; resingle comes from the keyId 33
        // row.
        data.put("IsNewVersion", "1");
        data.put("companycode", mCompanyCode);       //公司编号
        data.put("resingle", mSubmitMap.get(33) != null && mSubmitMap.get(33).choiseId != 0 ? mSubmitMap.get(33).choiseId + "" : "0"); //录单类型
        setLoadingDiaLog(true);
        // isCover travels in the URL; the reply is handled under tag 20872 in onSuccess.
        _Volley().volleyStringRequest_POST("/mobileHandle/client/myclientadd.ashx?action=addv1&systemfieldupdate=1&newversion=1&isCover=" + isCover, 20872, data, this);
    }

    /***
     * 提交自定义字段
     * @param mInfoList
     * @param mProjectList
     * @return
     */
    private JSONArray getDefineCustomerArray(List<CustomAttrs> mInfoList, List<CustomAttrs> mProjectList) {
        // Collects custom rows (keyId 0 or less) from both lists, customer rows first, into one
        // array in list order.
        JSONArray customArray = new JSONArray();
        for (int i = 0; i < mInfoList.size(); i++) {
            CustomAttrs info = mInfoList.get(i);
            if (info.keyId <= 0) {
                JSONObject object = new JSONObject();
                object.put("ID", info.customLabelDataID);
                object.put("number", info.number);
                object.put("type", info.type);
                object.put("title", info.name);
                object.put("customLableInfo", info.id);
                object.put("customLableItemInfo", info.choiseId);
                // For types 1, 2, 8 and 9 the remark is choiseIdStr followed by inputStr, e.g.
                // "12," and "note" give "12,note"; other types send choiseIdStr alone.
                if (info.type == 1 || info.type == 2 || info.type == 8 || info.type == 9) {
                    object.put("remark", info.choiseIdStr + info.inputStr);
                } else {
                    object.put("remark", info.choiseIdStr);
                }
                customArray.add(object);
            }
        }
        for (int i = 0; i < mProjectList.size(); i++) {
            CustomAttrs info = mProjectList.get(i);
            if (info.keyId <= 0) {
                JSONObject object = new JSONObject();
                object.put("ID", info.customLabelDataID);
                object.put("number", info.number);
                object.put("type", info.type);
                object.put("title", info.name);
                object.put("customLableInfo", info.id);
                object.put("customLableItemInfo", info.choiseId);
                if (info.type == 1 || info.type == 2 || info.type == 8 || info.type == 9) {
                    object.put("remark", info.choiseIdStr + info.inputStr);
                } else {
                    object.put("remark", info.choiseIdStr);
                }
                customArray.add(object);
            }
        }
        return customArray;
    }

    /***
     * 获取图标
     * @return
     */
    private int getDefineTypeIcon(int type, int keyId) {
        // keyId 1 gets the contacts icon; types 1, 2 and 9 none; types 3 to 7 the arrow, except
        // keyId 6 the time2 icon and keyId 32 none; type 8 the time2 icon; any other type none.
        // Example: a group row (type 3, keyId 188888) gets the arrow.
        if (keyId == 1) {
            return R.mipmap.icon_forms_tcontacts_n;
        } else if (type == 1 || type == 2 || type == 9) {
            return R.drawable.transparent;
        } else if (type == 3 || type == 4 || type == 5 || type == 6 || type == 7) {
            if (keyId == 6) {  //生日
                return R.mipmap.time2;
            } else {
                if (keyId == 32) {   //公司
                    return R.drawable.transparent;
                } else {
                    return R.drawable.arrow;
                }
            }
        } else if (type == 8) {
            return R.mipmap.time2;
        }
        return R.drawable.transparent;
    }

    /***
     * 获取类别，类型1、2、9按文本输入处理
     * @param info
     * @return
     */
    private int getType(int info) {
        // Types 1, 2 and 9 map to 1, the text kind whose EditText text _submit and onInputContent
        // copy into the row; other types pass through unchanged, e.g. 3 stays 3.
        if (info == 1 || info == 2 || info == 9) {
            return 1;
        }
        return info;
    }

}
