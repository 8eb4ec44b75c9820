/*
 * Edits an existing after-sale repair order. onCreate reads projectId and id from the intent,
 * getData posts them to GetRepairFormEdit, and Bind turns the reply into two row lists, mInfoList
 * for system fields and mOtherList for custom fields, each shown by its own AddRepairOrderAdapter,
 * and puts the attached images into the image selector. Tapping a row stores its index in position
 * and opens a picker, whose result comes back through onActivityResult or an EventBus event and is
 * written into that row. Submitting copies typed text out of the row views, checks required rows,
 * may upload images, and then submitBase posts everything to SaveRepair. Every reply arrives in
 * onSuccess or onFailure, told apart by request code.
 */
package com.mobile.cloudcubic.home.project.dynamic.repair;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.mobile.cloudcubic.home.UploadPicsActivity;
import com.mobile.cloudcubic.home.UploadPicsUtils;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CalendrCustomChildBean;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.home.customer.addcustom.entity.CustomAttrs;
import com.mobile.cloudcubic.home.project.dynamic.repair.adapter.AddRepairOrderAdapter;
import com.mobile.cloudcubic.home.project.dynamic.repair.entity.RepairCustomerData;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewRelease;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

// 售后管理 - 服务管理/维修单编辑
public class AddRepairOrderEditActivity extends BaseActivity implements View.OnClickListener, AddRepairOrderAdapter.AddCustomerItemClickListener {

    /**
     * Holds both kept server image URLs and newly picked local paths; its results feed the upload,
     * the imagePath parameter and setImageTerm after saving.
     */
    private ImageSelectView mSelectView;//添加图片
    private RecyclerViewRelease mCustomerInfo, mOtherRecycler;
    /**
     * Rows built from systemList; getDefineCustomerObject writes them as named top-level save
     * parameters.
     */
    private List<CustomAttrs> mInfoList = new ArrayList<CustomAttrs>();
    /**
     * Rows built from customList; getDefineCustomerArray sends them as the customLabel array.
     */
    private List<CustomAttrs> mOtherList = new ArrayList<CustomAttrs>();
    private Button mCustomerAddBtn;
    private AddRepairOrderAdapter mInfoAdapter, mOtherAdapter;
    /**
     * position is the row tapped last and is shared by onItemClick, onActivityResult and the
     * CopyPeople event, which all index a list with it; typeId comes from the request 309 picker
     * and is sent as taskId.
     */
    private int projectId, id, position, checkPeopleIndex, typeId;//checkPeopleIndex,0-基本信息选人，3-其他自定义字段选人
    private Boolean mSubmitType = true;//防止多次重复提交

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Registration lets the two onEventMainThread methods receive CopyPeople and Refresh
        // events; onDestroy undoes it.
        EventBus.getDefault().register(this);
        // Both default to 0 when the extra is absent and are sent unchanged in the load and save
        // requests.
        projectId = getIntent().getIntExtra("projectId", 0);
        id = getIntent().getIntExtra("id", 0);

        // The receiver is kept in the receiver field so that onDestroy can unregister it.
        IntentFilter pushf = new IntentFilter();
        pushf.addAction("RepairReceiver");
        registerReceiver(receiver = new ContractBroadcastReceiver(), pushf);


        // The repair type row is hidden but still gets its click listener, so typeId stays 0
        // unless request 309 returns a result.
        findViewById(R.id.repair_type_linear).setVisibility(View.GONE);
        findViewById(R.id.repair_type_linear).setOnClickListener(this);
        findViewById(R.id.submit_btn).setOnClickListener(this);

        mCustomerInfo = (RecyclerViewRelease) findViewById(R.id.customer_info_recycler);
        mCustomerInfo.setLinearLayoutManager(this, 1);//垂直方向
        mCustomerInfo.setNestedScrollingEnabled(false);//取消嵌套滑动

        mOtherRecycler = (RecyclerViewRelease) findViewById(R.id.other_details_recycler);
        mOtherRecycler.setLinearLayoutManager(this, 1);//垂直方向
        mOtherRecycler.setNestedScrollingEnabled(false);

        // initSwap must run after both recycler views are found, because each adapter is built
        // with its view.
        initSwap();
        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.transparent);
        mSelectView.setGridNum(Config.fileMaxSize);
        mSelectView.setWaterMark(1);
        // Before opening the picker, the current selection is split so that server images are kept
        // aside and only local picks are handed to the picker.
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override public void click() {
                gallPics.clear();//先清空，再把已选的网络图片重新放入
                ArrayList<String> result = new ArrayList<String>();
                int webPics = 0;//网络图片
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    // Paths without the server domain are local picks and become the picker's
                    // initial selection; server URLs are counted and stored in gallPics.
                    if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) result.add(mSelectView.getResults().get(i));
                    else {
                        webPics++;
                        gallPics.add(mSelectView.getResults().get(i));//网络图片
                    }
                }
                Intent intent = new Intent(AddRepairOrderEditActivity.this, ImagesSelectorActivity.class);//拍照或从手机选取
                // Leaves room only for what the server images have not used: with a limit of 9 and
                // 3 server images the picker allows 6, and with 9 or more server images it allows
                // 0.
                intent.putExtra("selector_max_image_number", (webPics >= Config.fileMaxSize ? webPics : Config.fileMaxSize) - webPics);//设置最大可选择的图片张数
                intent.putExtra("selector_min_image_size", 100000);//设置单张最小值
                intent.putExtra("selector_show_camera", true);//显示拍摄图片
                intent.putStringArrayListExtra("selector_initial_selected_list", result);//从之前结果开始选择
                // Request 732 is handled in onActivityResult, which puts gallPics back in front of
                // the new picks.
                startActivityForResult(intent, 732);
            }
        });


        getData();
    }

    private void getData() {
        // Request code 355 sends the reply to the edit-data branch of onSuccess; if the request
        // fails, onFailure closes the screen.
        setLoadingDiaLog(true);
        _Volley().ok_http_netCodeRequest_POST_JSON("/api/AfterSaleRepair/GetRepairFormEdit", 355, mapParameter(
                put("projectId", projectId),
                put("id", id)), this);
    }


    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_repair_add_repair_activity);
    }


    @Override
    protected String setTitleString() {
        return "编辑维修单";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.repair_type_linear:
                // Opens the type picker; a result with code 293 sets typeId and the chose_type
                // text.
                startActivityForResult(new Intent(this, ChoseRepairDataActivity.class).putExtra("type", 1).putExtra("projectId", projectId), 309);
                break;
            case R.id.submit_btn:
                // Submission goes through mHandler, whose handleMessage calls _submit for any
                // message.
                mHandler.sendEmptyMessage(294);
                break;
        }
    }

    /**
     * Dispatches on request code: 355 is the form load, 20872 is the save, and 20840 is the image
     * upload that goes on to the save.
     */
    @Override
    public void onSuccess(String result, int code) {
        // Every reply except the image upload reply, which goes on to the save request,
        // re-enables submission.
        if (code != 20840) mSubmitType = true;
        setLoadingDiaLog(false);
        if (code == 355) {//维修单编辑
            // Only status 200 fills the form; any other status shows msg in a dialog.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200)
                Bind(result);
            else DialogBox.alertFins(this, jsonObject.getString("msg"));
        } else if (code == 20872) {//提交
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                BRConstants.sendBroadcastActivity(this, new String[]{"project_repair", "ServiceProcess"}, true);
                // A return value of 2 from setImageTerm means the images go to offline upload, so
                // the dialog offers to open UploadPicsActivity; any other return only shows msg.
                if (UploadPicsUtils.setImageTerm(this, mSelectView.getResults(), jsonObject.getString("addUrl"), jsonObject.getString("projectName"), getTitleContent()) == 2)//2-离线上传
                    DialogBox.alertCloseIntent(this, jsonObject.getString("msg") + "，是否需要跳转到离线上传界面立即上传图片", new Intent(this, UploadPicsActivity.class));
                else DialogBox.alertFins(this, jsonObject.getString("msg"));
            } else if (jsonObject.getIntValue("status") == 400) {//编号已存在，回填新编号
                DialogBox.alert(this, jsonObject.getString("msg"));
                // The reply's data carries newcode, which replaces the text of the first row whose
                // keyId is 1 so that the user can submit again; mSubmitType was already set back
                // to true at the top of this method.
                JSONObject mJsonObject = JSON.parseObject(jsonObject.getString("data"));
                try {
                    for (int i = 0; i < mInfoList.size(); i++) {
                        if (mInfoList.get(i).keyId == 1) {
                            CustomAttrs mCustomAttrs = mInfoList.get(i);
                            mCustomAttrs.inputStr = mJsonObject.getString("newcode");
                            mInfoList.set(i, mCustomAttrs);
                            mInfoAdapter.notifyItemChanged(i);
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
        } else if (code == 20840) {//图片上传完成
            // The upload reply is passed on as the uploaded paths, and mSubmitType stays false
            // until the save reply arrives.
            submitBase(result);
        }
    }

    @Override
    public void onFailure(Object result, int code) {
        // A failed load, upload or save re-enables submission.
        mSubmitType = true;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, result);
        // The form cannot be filled without the edit data, so a failed load closes the screen.
        if (code == 355)//维修单编辑详情
            finish();
    }

    /**
     * 数据转化输出
     */
    public void Bind(String result) {
        // Both lists are cleared and refilled, so a Refresh event that calls getData again
        // replaces the rows instead of adding to them.
        JSONObject jsonObject = JSON.parseObject(JSON.parseObject(result).getString("data"));
        mInfoList.clear();
        mOtherList.clear();
        JSONArray systemArray = JSON.parseArray(jsonObject.getString("systemList"));//系统字段
        if (systemArray != null) {
            for (int i = 0; i < systemArray.size(); i++) {
                JSONObject itemObject = JSON.parseObject(systemArray.get(i).toString());
                if (itemObject != null) {
                    CustomAttrs mCustomerData = new CustomAttrs();
                    mCustomerData.id = itemObject.getIntValue("ID");
                    mCustomerData.keyId = itemObject.getIntValue("keyId");//默认字段类型-标识唯一
                    // A row without a keyId gets one made from the keyName length plus sort:
                    // keyName Person (6 letters) with sort 2 gives 8. A positive keyId sends a row
                    // down the named-picker path of getDefineTypeIntent.
                    if (mCustomerData.keyId == 0)//默认字段类型-标识唯一
                        mCustomerData.keyId = itemObject.getString("keyName").length() + itemObject.getIntValue("sort");
                    mCustomerData.name = itemObject.getString("title");//控件名称
                    mCustomerData.keyName = itemObject.getString("keyName");//默认字段标识
                    mCustomerData.inputHint = itemObject.getString("placeholder");//输入提示文字
                    mCustomerData.custType = itemObject.getIntValue("type");//原自定义字段类型
                    mCustomerData.type = itemObject.getIntValue("type");
                    // isinput is 1 only for types 1, 2 and 9 with a non-zero status; _submit and
                    // onInputContent read those rows back from their EditText.
                    mCustomerData.isinput = getType(itemObject.getIntValue("type"), itemObject.getIntValue("status"));
                    mCustomerData.auIcon = getDefineTypeIcon(mCustomerData.type);
                    mCustomerData.auStr = "";
                    mCustomerData.inputStr = itemObject.getString("value");//输入或选择的内容
                    mCustomerData.choiseIdStr = Utils.setEmpty(itemObject.getString("valueid"));//选择内容的ID
                    if (TextUtils.isEmpty(mCustomerData.inputStr)) mCustomerData.inputStr = "";
                    mCustomerData.isRequired = itemObject.getIntValue("checkNull");//是否需要必填或格式上的限制(0无,1必填,2格式)
                    mCustomerData.ishide = itemObject.getIntValue("status");
                    mCustomerData.number = itemObject.getIntValue("number");
                    mCustomerData.category = itemObject.getIntValue("category");
                    mCustomerData.childList = new ArrayList<CalendrCustomChildBean>();
                    // System rows read their children from chilrows with only name and id, while
                    // custom rows read childRows with remark, code and label data.
                    JSONArray msCustomArray = itemObject.getJSONArray("chilrows");
                    if (msCustomArray != null && msCustomArray.size() > 0) {
                        for (int mz = 0; mz < msCustomArray.size(); mz++) {
                            JSONObject msCustomObject = msCustomArray.getJSONObject(mz);
                            CalendrCustomChildBean mCustomChildBean = new CalendrCustomChildBean();
                            mCustomChildBean.id = msCustomObject.getIntValue("id");
                            mCustomChildBean.checkStatus = msCustomObject.getIntValue("isCheck");//状态
                            mCustomChildBean.remark = msCustomObject.getString("name");//描述
                            mCustomChildBean.code = "";
                            mCustomChildBean.labelData = "";
                            mCustomerData.childList.add(mCustomChildBean);
                        }
                    }
                    mInfoList.add(mCustomerData);
                }
            }
        }
        mInfoAdapter.notifyDataSetChanged();
        JSONArray customArray = JSON.parseArray(jsonObject.getString("customList"));//自定义字段
        if (customArray != null) {
            for (int i = 0; i < customArray.size(); i++) {
                JSONObject itemObject = JSON.parseObject(customArray.get(i).toString());
                if (itemObject != null) {
                    CustomAttrs mCustomerData = new CustomAttrs();
                    mCustomerData.id = itemObject.getIntValue("id");
                    mCustomerData.name = itemObject.getString("title");//控件名称
                    mCustomerData.inputHint = itemObject.getString("defaultContent");//输入提示文字
                    mCustomerData.type = itemObject.getIntValue("type");
                    // Custom rows are always treated as shown (status 1), so their types 1, 2 and
                    // 9 always get isinput 1.
                    mCustomerData.isinput = getType(itemObject.getIntValue("type"), 1);
                    mCustomerData.auIcon = getDefineTypeIcon(mCustomerData.type);
                    mCustomerData.auStr = "";
                    mCustomerData.inputStr = "";
                    mCustomerData.isRequired = itemObject.getIntValue("checkNull");//是否需要必填或格式上的限制(0无,1必填,2格式)
                    mCustomerData.ishide = itemObject.getIntValue("status");
                    mCustomerData.number = itemObject.getIntValue("number");
                    mCustomerData.customLabelDataID = itemObject.getIntValue("customLabelDataID");//自定义标签的ID
                    // choiseId and choiseIdStr hold the saved selection; getDefineCustomerArray
                    // sends choiseIdStr for types 4 and 6 and choiseId for the other picker types.
                    mCustomerData.choiseId = itemObject.getIntValue("customLableItemInfo");//自定义标签项Id
                    mCustomerData.choiseIdStr = itemObject.getString("muliteItemID");//自定义标签项Id集
                    mCustomerData.code = itemObject.getString("code");
                    // This replaces the empty string set above; unlike system rows, a missing
                    // remark leaves inputStr null, which TextUtils.isEmpty in _submit treats the
                    // same as empty.
                    mCustomerData.inputStr = itemObject.getString("remark");//自定义标签项备注
                    mCustomerData.childList = new ArrayList<CalendrCustomChildBean>();
                    JSONArray msCustomArray = itemObject.getJSONArray("childRows");
                    if (msCustomArray != null && msCustomArray.size() > 0) {
                        for (int mz = 0; mz < msCustomArray.size(); mz++) {
                            JSONObject msCustomObject = msCustomArray.getJSONObject(mz);
                            CalendrCustomChildBean mCustomChildBean = new CalendrCustomChildBean();
                            mCustomChildBean.id = msCustomObject.getIntValue("id");
                            mCustomChildBean.checkStatus = msCustomObject.getIntValue("isCheck");//状态
                            mCustomChildBean.remark = msCustomObject.getString("remark");//描述
                            mCustomChildBean.code = msCustomObject.getString("code");
                            mCustomChildBean.labelData = msCustomObject.getString("selectCustomLabelData");
                            mCustomerData.childList.add(mCustomChildBean);
                        }
                    }
                    mOtherList.add(mCustomerData);
                }
            }
        }
        mOtherAdapter.notifyDataSetChanged();

        // gallPics is replaced only when attachList is present, and each path goes through
        // Utils.getImageFileUrl before being shown; submitBase later strips Utils.getHost() from
        // server URLs to send paths back.
        JSONArray picsArray = JSON.parseArray(jsonObject.getString("attachList"));//附件图片
        if (picsArray != null) {
            gallPics.clear();
            for (int i = 0; i < picsArray.size(); i++) {
                JSONObject itemObject = JSON.parseObject(picsArray.get(i).toString());
                if (itemObject != null) {
                    gallPics.add(Utils.getImageFileUrl(itemObject.getString("path")));
                }
            }
            mSelectView.setResults(gallPics);
        }
    }


    private void initSwap() {
        // Both lists use the same adapter class with this activity as listener, and onItemClick
        // tells them apart by recycler view id.
        mInfoAdapter = new AddRepairOrderAdapter(this, mInfoList, mCustomerInfo);
        mInfoAdapter.setOnItemClickListener(this);
        mCustomerInfo.setAdapter(mInfoAdapter);

        mOtherAdapter = new AddRepairOrderAdapter(this, mOtherList, mOtherRecycler);
        mOtherAdapter.setOnItemClickListener(this);
        mOtherRecycler.setAdapter(mOtherAdapter);
    }


    /**
     * Server image URLs currently kept; the camera click rebuilds it from the selector and Bind
     * rebuilds it from attachList.
     */
    private ArrayList<String> gallPics = new ArrayList<String>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Server URLs come first, then the picks returned in selector_results, and the combined
        // list replaces the selector's results.
        if (requestCode == 732) {//相册变更
            if (resultCode == RESULT_OK) {
                ArrayList<String> result = data.getStringArrayListExtra("selector_results");
                ArrayList<String> picList = new ArrayList<String>();
                for (int g = 0; g < gallPics.size(); g++)
                    picList.add(gallPics.get(g));//已有的网络图片
                for (int h = 0; h < result.size(); h++)
                    picList.add(result.get(h));

                mSelectView.setResults(picList);

            }
        } else if (requestCode == 310 && resultCode == 293) {//渠道来源
            // The channel source, priority, repair type and common problem pickers each write the
            // picked id into choiseId and choiseIdStr and the name into inputStr of mInfoList at
            // position. Common problem answers with result code 5414 and the others with 293.
            CustomAttrs mCustomAttrs = mInfoList.get(position);
            mCustomAttrs.choiseId = data.getIntExtra("id", 0);
            mCustomAttrs.choiseIdStr = "" + data.getIntExtra("id", 0);
            mCustomAttrs.inputStr = data.getStringExtra("name");
            mInfoList.set(position, mCustomAttrs);
            mInfoAdapter.notifyItemChanged(position);
        } else if (requestCode == 359 && resultCode == 293) {//优先等级
            CustomAttrs mCustomAttrs = mInfoList.get(position);
            mCustomAttrs.choiseId = data.getIntExtra("id", 0);
            mCustomAttrs.choiseIdStr = "" + data.getIntExtra("id", 0);
            mCustomAttrs.inputStr = data.getStringExtra("name");
            mInfoList.set(position, mCustomAttrs);
            mInfoAdapter.notifyItemChanged(position);
        } else if (requestCode == 360 && resultCode == 293) {//维修类型
            CustomAttrs mCustomAttrs = mInfoList.get(position);
            mCustomAttrs.choiseId = data.getIntExtra("id", 0);
            mCustomAttrs.choiseIdStr = "" + data.getIntExtra("id", 0);
            mCustomAttrs.inputStr = data.getStringExtra("name");
            mInfoList.set(position, mCustomAttrs);
            mInfoAdapter.notifyItemChanged(position);
        } else if (requestCode == 361 && resultCode == 5414) {//常见问题
            CustomAttrs mCustomAttrs = mInfoList.get(position);
            mCustomAttrs.choiseId = data.getIntExtra("id", 0);
            mCustomAttrs.choiseIdStr = "" + data.getIntExtra("id", 0);
            mCustomAttrs.inputStr = data.getStringExtra("name");
            mInfoList.set(position, mCustomAttrs);
            mInfoAdapter.notifyItemChanged(position);
        } else if (requestCode == 309 && resultCode == 293) {//维修类型
            // submitBase sends typeId as taskId.
            typeId = data.getIntExtra("id", 0);
            getTextView(R.id.chose_type).setText(data.getStringExtra("name"));
        }
    }

    @Override
    public void onItemClick(RecyclerViewRelease mRecyView, int position) {
        // Saved before the try so that picker results and person events know which row to fill.
        this.position = position;
        try {
            if (mRecyView.getId() == R.id.customer_info_recycler) {
                // checkPeopleIndex tells the CopyPeople event which list the tapped row belongs
                // to.
                checkPeopleIndex = 0;
                getDefineTypeIntent(mInfoList.get(position).type, mInfoList.get(position).keyId, mInfoList.get(position).keyName, mInfoList, mInfoAdapter);
            } else if (mRecyView.getId() == R.id.other_details_recycler) {
                checkPeopleIndex = 3;
                getDefineTypeIntent(mOtherList.get(position).type, mOtherList.get(position).keyId, mOtherList.get(position).keyName, mOtherList, mOtherAdapter);//选择下拉选择框
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onAuxiliaryClick(RecyclerViewRelease mRecyView, int position) {
        // Only the row index is recorded; the auxiliary action does nothing else here.
        this.position = position;
    }

    @Override
    public void onMobileRequest(RecyclerViewRelease mRecyView, int position, String str) {
        // Only the row index is recorded; the phone request does nothing else here.
        this.position = position;
    }

    @Override
    public void onInputContent(RecyclerViewRelease mRecyView, int position, String inputContent) {//同步输入框内容
        // Copies the text of every editable row in the list that changed, not only the changed
        // row, using the same walk over views as _submit.
        try {
            if (mRecyView.getId() == R.id.customer_info_recycler) {
                for (int i = 0; i < mCustomerInfo.getChildCount(); i++) {//保证 mCustomerInfo.getChildCount() == mInfoList.size()
                    // Child i is taken to be the view of row i only while the recycler view has
                    // one child per row; when the counts differ the loop stops and nothing is
                    // copied.
                    if (mInfoList.size() != mCustomerInfo.getChildCount()) break;
                    if (mInfoList.get(i).isinput == 1) {
                        // Each row layout must hold input_edit inside its second child
                        // LinearLayout; any other layout throws here, and the catch shows the
                        // format alert.
                        EditText customer_content_input = (EditText) ((LinearLayout) ((LinearLayout) mCustomerInfo.getChildAt(i)).getChildAt(1)).findViewById(R.id.input_edit);
                        CustomAttrs mCustomAttrs = mInfoList.get(i);
                        mCustomAttrs.inputStr = customer_content_input.getText().toString();
                        mInfoList.set(i, mCustomAttrs);
                    }
                }
            } else if (mRecyView.getId() == R.id.other_details_recycler) {
                for (int i = 0; i < mOtherRecycler.getChildCount(); i++) {
                    if (mOtherList.size() != mOtherRecycler.getChildCount()) break;
                    if (mOtherList.get(i).isinput == 1) {
                        EditText customer_content_input = (EditText) ((LinearLayout) ((LinearLayout) mOtherRecycler.getChildAt(i)).getChildAt(1)).findViewById(R.id.input_edit);
                        CustomAttrs mCustomAttrs = mOtherList.get(i);
                        mCustomAttrs.inputStr = customer_content_input.getText().toString();
                        mOtherList.set(i, mCustomAttrs);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DialogBox.alert(this, "填写信息获取失败，请检查数据格式！");
        }
    }

    private void getDefineTypeIntent(int type, int keyId, String keyName, final List<CustomAttrs> mList, final AddRepairOrderAdapter mAdapter) {
        // Only rows with a positive keyId reach the switch; Bind sets keyName only for system
        // rows, and a switch on a null String throws NullPointerException.
        if (keyId > 0) {
            switch (keyName) {
                case "Priority"://优先级
                    startActivityForResult(new Intent(this, ChoseRepairDataActivity.class).putExtra("type", 3).putExtra("projectId", projectId), 359);
                    break;
                case "RepairType"://维修类型
                    startActivityForResult(new Intent(this, ChoseRepairDataActivity.class).putExtra("type", 4).putExtra("projectId", projectId), 360);
                    break;
                case "ChannelSource"://渠道来源
                    startActivityForResult(new Intent(this, ChoseRepairDataActivity.class).putExtra("type", 2).putExtra("projectId", projectId), 310);
                    break;
                case "CommonProblem"://常见问题
                    startActivityForResult(new Intent(this, SelectCommonProblemActivity.class).putExtra("type", 7).putExtra("projectId", projectId), 361);
                    break;
                default:
                    // Other system fields, and every row whose keyId is 0 or less, use the shared
                    // picker logic, which receives the list, adapter and position to fill.
                    RepairCustomerData.getDefineTypeIntent(type, keyId, mList, mAdapter, position, this);//选择下拉选择框
                    break;
            }
        } else
            RepairCustomerData.getDefineTypeIntent(type, keyId, mList, mAdapter, position, this);//选择下拉选择框
    }


    /**
     * Fills the tapped row with the picked people, putting stringId into choiseIdStr and name into
     * inputStr. Events with an empty name or id are ignored, and a checkPeopleIndex other than 0
     * or 3 changes nothing.
     */
    public void onEventMainThread(CopyPeople chose) {//多选或单选人员
        try {
            if (chose != null && !TextUtils.isEmpty(chose.name) && !TextUtils.isEmpty(chose.stringId)) {
                if (checkPeopleIndex == 0) {//基本信息
                    CustomAttrs mCustomAttrs = mInfoList.get(position);
                    mCustomAttrs.choiseIdStr = chose.stringId;
                    mCustomAttrs.inputStr = chose.name;
                    mInfoList.set(position, mCustomAttrs);
                    mInfoAdapter.notifyItemChanged(position);
                } else if (checkPeopleIndex == 3) {//其他自定义字段-选人
                    CustomAttrs mCustomAttrs = mOtherList.get(position);
                    mCustomAttrs.choiseIdStr = chose.stringId;
                    mCustomAttrs.inputStr = chose.name;
                    mOtherList.set(position, mCustomAttrs);
                    mOtherAdapter.notifyItemChanged(position);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortCenterToast(this, "选取人员失败");
        }
    }


    /**
     * A Refresh event reloads the form from the server, and Bind then replaces all rows.
     */
    public void onEventMainThread(String str) {
        if (!TextUtils.isEmpty(str) && str.equals("Refresh"))
            getData();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, EventBus events no longer reach the finished screen.
        EventBus.getDefault().unregister(this);
        mInfoList.clear();
        // Drops any queued submit message so that _submit cannot run after the screen is gone.
        mHandler.removeCallbacksAndMessages(null);
        System.gc();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; the catch only logs it.
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created with the activity, so it uses the main thread's looper; any message, whatever its
     * what value, runs _submit.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            _submit();
        }
    };

    //提交
    private void _submit() {
        // The loading dialog appears at once, and each early return below hides it again.
        setLoadingDiaLog(true);
        try {
            for (int i = 0; i < mCustomerInfo.getChildCount(); i++) {//保证 mCustomerInfo.getChildCount() == mInfoList.size()
                if (mInfoList.size() != mCustomerInfo.getChildCount()) break;
                if (mInfoList.get(i).isinput == 1) {
                    EditText customer_content_input = (EditText) ((LinearLayout) ((LinearLayout) mCustomerInfo.getChildAt(i)).getChildAt(1)).findViewById(R.id.input_edit);
                    CustomAttrs mCustomAttrs = mInfoList.get(i);
                    mCustomAttrs.inputStr = customer_content_input.getText().toString();
                    mInfoList.set(i, mCustomAttrs);
                }
            }
            // The same copy for custom rows; both loops must finish before validation reads
            // inputStr.
            for (int i = 0; i < mOtherRecycler.getChildCount(); i++) {
                if (mOtherList.size() != mOtherRecycler.getChildCount()) break;
                if (mOtherList.get(i).isinput == 1) {
                    EditText customer_content_input = (EditText) ((LinearLayout) ((LinearLayout) mOtherRecycler.getChildAt(i)).getChildAt(1)).findViewById(R.id.input_edit);
                    CustomAttrs mCustomAttrs = mOtherList.get(i);
                    mCustomAttrs.inputStr = customer_content_input.getText().toString();
                    mOtherList.set(i, mCustomAttrs);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DialogBox.alert(this, "填写信息获取失败，请检查数据格式！");
            setLoadingDiaLog(false);
            return;
        }
        String errors = "";
        boolean isHaveErrors = false;
        // isRequired values 1 and 2 both demand a value; the first empty row stops the check, and
        // one message covers both lists.
        for (int i = 0; i < mInfoList.size(); i++) {
            CustomAttrs mCustomAttrs = mInfoList.get(i);
            if ((mCustomAttrs.isRequired == 1 || mCustomAttrs.isRequired == 2) && TextUtils.isEmpty(mCustomAttrs.inputStr)) {
                errors = "必填项不能为空！";
                isHaveErrors = true;
                break;
            }
        }
        for (int i = 0; i < mOtherList.size(); i++) {
            if ((mOtherList.get(i).isRequired == 1 || mOtherList.get(i).isRequired == 2) && TextUtils.isEmpty(mOtherList.get(i).inputStr)) {
                errors = "必填项不能为空！";
                isHaveErrors = true;
                break;
            }
        }
        if (isHaveErrors) {
            ToastUtils.showShortCenterToast(this, errors);
            setLoadingDiaLog(false);
            return;
        }
        // Validation runs before this guard, so a rejected form never clears mSubmitType. Once
        // cleared, it returns to true only on a reply other than the image upload's, onFailure or
        // a save that cannot be built, so further taps while a request is out do nothing.
        if (mSubmitType) {
            mSubmitType = false;
            int getIsWifi;
            // More images than Config.fileLimitSize go through getOffLine, and otherwise getIsWifi
            // decides. A result of 1 uploads first, and a result of 2 saves at once with an empty
            // upload result.
            if (mSelectView.getResults().size() > Config.fileLimitSize)//文件多 视为离线上传
                getIsWifi = UploadPicsUtils.getOffLine(this, mSelectView.getResults().size());
            else
                getIsWifi = UploadPicsUtils.getIsWifi(this, mSelectView.getResults());

            if (getIsWifi == 1) {
                // The upload call is made even when the list is empty; only the dialog text
                // depends on there being images.
                if (mSelectView.getResults().size() > 0)
                    setLoadingContent("上传图片中");
                _Volley().volleyUpload(mSelectView.getResults(), 20840, this);//上传文件
            } else if (getIsWifi == 2) {
                submitBase("");
            }
        }
    }

    //提交主要内容
    private void submitBase(String urls) {
        if (mSelectView.getResults().size() > 0)
            setLoadingContent("数据提交中");
        // params is sent as a JSON string in the single With_array field.
        JSONObject params = new JSONObject();
        params.put("projectId", projectId);
        params.put("id", id);
        params.put("taskId", typeId);
        // System rows become top-level fields named after their keyName.
        getDefineCustomerObject(mInfoList, params);
        String Paths = "";
        // Only server URLs are gathered here, with Utils.getHost() removed and the results joined
        // by commas; local images reach the server only through the upload result in urls.
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i)))
                if (Paths.equals("")) Paths += mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                else Paths += "," + mSelectView.getResults().get(i).replace(Utils.getHost(), "");
        }
        // With nothing uploaded, only the kept server paths are sent. Otherwise the uploaded paths
        // follow them after a comma, or are sent alone when no server paths are kept.
        if (urls.equals(""))
            params.put("imagePath", Paths);
        else if (Paths.equals(""))
            params.put("imagePath", urls);
        else
            params.put("imagePath", Paths + "," + urls);
        // If building customLabel fails, the save stops and submission is re-enabled.
        try {
            params.put("customLabel", getDefineCustomerArray(mOtherList).toString());
        } catch (Exception e) {
            ToastUtils.showShortCenterToast(this, "数据获取失败");
            e.printStackTrace();
            mSubmitType = true;
            return;
        }
        setLoadingDiaLog(true);
        // Code 20872 sends the reply to the save branch of onSuccess.
        _Volley().ok_http_netCodeRequest_POST_JSON("/api/AfterSaleRepair/SaveRepair", 20872, mapParameter(
                put("With_array", params.toString())), this);
    }

    /**
     * Only mInfoList is passed here; its rows get keyName from systemList, and each listed keyName
     * maps to a fixed parameter, with ProblemDescription sent as remark.
     */
    private void getDefineCustomerObject(List<CustomAttrs> mCustomList, JSONObject params) {
        for (int i = 0; i < mCustomList.size(); i++) {
            CustomAttrs mCustomAttrs = mCustomList.get(i);
            String parmName = "";
            if (mCustomAttrs.keyName.equals("ChannelSource")) parmName = "channelSource";//渠道来源
            else if (mCustomAttrs.keyName.equals("Priority")) parmName = "priority";//优先等级
            else if (mCustomAttrs.keyName.equals("RepairType")) parmName = "repairType";//维修类型
            else if (mCustomAttrs.keyName.equals("CommonProblem")) parmName = "commonProblem";//常见问题
            else if (mCustomAttrs.keyName.equals("Person")) parmName = "person";//客户姓名
            else if (mCustomAttrs.keyName.equals("Telephone")) parmName = "telephone";//联系电话
            else if (mCustomAttrs.keyName.equals("ServiceDate")) parmName = "serviceDate";//服务日期
            else if (mCustomAttrs.keyName.equals("ProblemDescription")) parmName = "remark";//问题描述
            // Types 1, 2, 8 and 9 send their text. CommonProblem sends its text for any type.
            // Other rows send choiseId, or choiseIdStr when choiseId is 0: a picker row left as
            // loaded sends the valueid string, because Bind sets no choiseId, while a row picked
            // through request 310 sends the new choiseId.
            if (mCustomAttrs.type == 1 || mCustomAttrs.type == 2 || mCustomAttrs.type == 8 || mCustomAttrs.type == 9) {
                params.put(parmName, mCustomAttrs.inputStr);//输入或选择内容
            } else {
                if (parmName.equals("commonProblem"))
                    params.put(parmName, mCustomAttrs.inputStr);//常见问题
                else
                    params.put(parmName, mCustomAttrs.choiseId == 0 ? mCustomAttrs.choiseIdStr : mCustomAttrs.choiseId);//选择内容ID
            }
        }
    }

    /**
     * Builds the customLabel array with one object holding id and value per row, skipping rows
     * whose keyId is positive.
     */
    private JSONArray getDefineCustomerArray(List<CustomAttrs> mCustomList) {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < mCustomList.size(); i++) {
            CustomAttrs mCustomAttrs = mCustomList.get(i);
            if (mCustomAttrs.keyId > 0) {//大于0为默认字段
                continue;
            } else {
                JSONObject params = new JSONObject();
                params.put("id", mCustomAttrs.id);

                if (mCustomAttrs.type == 1 || mCustomAttrs.type == 2 || mCustomAttrs.type == 8 || mCustomAttrs.type == 9) {
                    params.put("value", mCustomAttrs.inputStr);
                } else {
                    // Types 4 and 6 send choiseIdStr, which Bind fills from muliteItemID; the
                    // other picker types send the single choiseId.
                    if (mCustomAttrs.type == 4 || mCustomAttrs.type == 6)
                        params.put("value", mCustomAttrs.choiseIdStr);//类型4、6取 choiseIdStr
                    else
                        params.put("value", mCustomAttrs.choiseId);//其他类型取 choiseId
                }
                jsonArray.add(params);
            }
        }
        return jsonArray;
    }


    /**
     * Chooses the row's trailing icon: transparent for types 1, 2 and 9 and for unknown types,
     * icon_all_more for types 3 to 7 and 13, and time2 for type 8.
     */
    private int getDefineTypeIcon(int defineType) {
        switch (defineType) {
            case 1:
            case 2:
            case 9:
                return R.drawable.transparent;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 13:
                return R.mipmap.icon_all_more;
            case 8:
                return R.mipmap.time2;
            default:
                return R.drawable.transparent;
        }
    }

    //类型1、2、9：status为0时返回0，否则返回1；其他类型原样返回
    private int getType(int type, int status) {
        // isinput 1 marks the rows that _submit reads back from their EditText. Types other than
        // 1, 2 and 9 keep their own number, and none of those numbers is 1.
        if (type == 1 || type == 2 || type == 9) {
            if (status == 0) type = 0;
            else type = 1;
        }
        return type;
    }

    /**
     * Registered in onCreate for the RepairReceiver action and unregistered in onDestroy.
     */
    class ContractBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getAction().equals("RepairReceiver");
        }
    }

    /**
     * Set when the receiver is registered in onCreate; onDestroy unregisters it.
     */
    private ContractBroadcastReceiver receiver;
}
