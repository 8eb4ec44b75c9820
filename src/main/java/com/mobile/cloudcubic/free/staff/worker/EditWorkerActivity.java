/*
 * Lets the user edit or delete one existing worker, chosen by the "exId" extra. The fields live in
 * four lists of CustomAttrs (basic, details, other and custom rows), each drawn by a
 * WorkerAddAdapter in its own recycler. onCreate builds the row templates, and the detail request
 * then fills them in DetailsBind. Row taps open dialogs or other screens, and their results come
 * back through onActivityResult, a broadcast receiver or EventBus, located by the shared position
 * field. Saving first uploads any new ID card photos; then _submit pulls typed text from the views
 * and checks required fields, and submitBase posts the rows by keyId.
 */
package com.mobile.cloudcubic.free.staff.worker;

import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.continuitycamera.idcard.CameraIdCardActivity;
import com.mobile.cloudcubic.free.adapter.WorkerAddAdapter;
import com.mobile.cloudcubic.free.entity.WorkerMore;
import com.mobile.cloudcubic.free.staff.CheckMemberTypeActivity;
import com.mobile.cloudcubic.free.staff.MobilePhoneAddressBookActivity;
import com.mobile.cloudcubic.free.staff.utils.StaffContentProvider;
import com.mobile.cloudcubic.free.staff.utils.WorkerContentProvider;
import com.mobile.cloudcubic.free.staff.utils.WorkerOperation;
import com.mobile.cloudcubic.home.coordination.workplan.old.Plan;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.home.customer.addcustom.entity.CustomAttrs;
import com.mobile.cloudcubic.home.customer.news.activity.RealEstateAddressActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.Validator;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImageFileIconUtils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewRelease;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;
import com.zfdang.multiple_images_selector.utilities.DraweeUtils;
import com.zfdang.multiple_images_selector.utilities.FileUtils;

import io.rong.eventbus.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 编辑工人
 */
public class EditWorkerActivity extends BaseActivity implements View.OnClickListener, WorkerAddAdapter.AddCustomerItemClickListener {

    private LinearLayout mCardAbroadLinear;
    /**
     * Each image's tag holds its path: a local file path after picking, or the URL built by
     * Utils.getImageFileUrl after loading. onIntentClick reads both tags to decide what to upload.
     */
    private SimpleDraweeView mCardJustImg;//正面
    private SimpleDraweeView mCardBackImg;//反面
    private Button mCustomerAddBtn;//删除

    private RecyclerViewRelease mCustomerInfo;//基本信息

    private RecyclerViewRelease mProjectDetails;//信息详情

    private RecyclerViewRelease mOtherRecy;//其他信息

    private LinearLayout mCustomLinear;//自定义信息标题
    private RecyclerViewRelease mCustomRecy;//自定义信息

    private WorkerAddAdapter mInfoAdapter;//基本信息
    private WorkerAddAdapter mDetailsAdapter;//信息详情
    private WorkerAddAdapter mOtherAdapter;//其他信息
    private WorkerAddAdapter mCustomAdapter;//自定义信息
    /**
     * Row index of the last row touched in any section. Picker results, broadcasts and EventBus
     * callbacks write to rows by this index, so it must still point at the row that opened the
     * picker when the result arrives.
     */
    private int position;
    private int isIntent;//1添加用户跳转

    private List<CustomAttrs> mInfoList = new ArrayList();//基本信息数据
    private List<CustomAttrs> mDetailsList = new ArrayList();//信息详情数据
    private List<CustomAttrs> mOtherList = new ArrayList();//其他信息数据
    private List<CustomAttrs> mCustomList = new ArrayList();//自定义信息数据

    /**
     * Rows of all four sections keyed by keyId, rebuilt on each _submit; submitBase looks fields
     * up here by computed keyIds. A keyId found in more than one section keeps the row put last,
     * in the order info, details, other, custom.
     */
    private HashMap<Integer, CustomAttrs> mSubmitMap = new HashMap<>();
    /**
     * Blocks a second upload or save while one is running. It is set false before a request in
     * onIntentClick or _submit, and set back to true by every onSuccess and onFailure.
     */
    private Boolean sumbittype = true;
    /**
     * Becomes true once onInputContent reports typing, and backEdit then asks before leaving. Both
     * bind methods reset it to false after filling the rows.
     */
    private Boolean isInputEdit = false;
    /**
     * Extra-info list handed to AddWorkerMoreActivity; it is replaced from that screen's result
     * only when the result's moretype is 1.
     */
    private List<WorkerMore> mProjectMore = new ArrayList();

    private int checkPeopleIndex;//人员点击类型 0基本信息 1信息详情 2其他信息 3自定义信息
    private ArrayList<Plan> isPlans = new ArrayList<>();//接收前面选中联系人 避免重复选中
    /**
     * Worker id from the launching intent, or 0 when the extra is missing. It goes into the
     * detail, delete and edit request URLs and to the more-info screen.
     */
    private int exId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        exId = getIntent().getIntExtra("exId", 0);
        // The receiver is registered before the views are set up and stays active until onDestroy
        // unregisters it; it writes worker-type picks into mInfoList.
        regFilter();
        //宽度铺满，高度按屏幕比例
        mCardAbroadLinear = findViewById(R.id.card_abroad_linear);
        DynamicView.dynamicSizeLinear(LinearLayout.LayoutParams.MATCH_PARENT, Utils.getUISize(this, 0.42), mCardAbroadLinear);
        setOperationContent("保存");
        mCardJustImg = findViewById(R.id.card_just_img);
        mCardBackImg = findViewById(R.id.card_back_img);
        mCardJustImg.setOnClickListener(this);
        mCardBackImg.setOnClickListener(this);

        mCustomerAddBtn = findViewById(R.id.customer_add_btn);
        mCustomerAddBtn.setText("删除工人");
        mCustomerAddBtn.setTextColor(getResources().getColor(R.color.wuse38));
        mCustomerAddBtn.setOnClickListener(this);
        mCustomerInfo = findViewById(R.id.customer_info_recycler);
        mCustomerInfo.setLinearLayoutManager(this, 1);
        mCustomerInfo.setNestedScrollingEnabled(false);//解决滑动问题
        mProjectDetails = findViewById(R.id.project_details_recycler);
        mProjectDetails.setLinearLayoutManager(this, 1);
        mProjectDetails.setNestedScrollingEnabled(false);//解决滑动问题
        mOtherRecy = findViewById(R.id.other_recycler);
        mOtherRecy.setLinearLayoutManager(this, 1);
        mOtherRecy.setNestedScrollingEnabled(false);//解决滑动问题
        mCustomLinear = findViewById(R.id.custom_linear);
        mCustomRecy = findViewById(R.id.custom_recycler);
        mCustomRecy.setLinearLayoutManager(this, 1);
        mCustomRecy.setNestedScrollingEnabled(false);//解决滑动问题

        //基本信息
        WorkerContentProvider.getListData(this, mInfoList, 1);
        //信息详情
        WorkerContentProvider.getListData(this, mDetailsList, 2);

        //其他信息
        WorkerContentProvider.getListData(this, mOtherList, 3);

        // The row templates for the first three sections are built above by
        // WorkerContentProvider.getListData with modes 1, 2 and 3. When isIntent is positive, the
        // first details row is prefilled with the department id and name passed in; if that list
        // is empty, the exception is caught and nothing is prefilled.
        isIntent = getIntent().getIntExtra("isIntent", 0);
        if (isIntent > 0) {
            try {
                CustomAttrs mRealEntity = mDetailsList.get(0);
                mRealEntity.choiseId = getIntent().getIntExtra("departmentId", 0);
                mRealEntity.inputStr = getIntent().getStringExtra("name");
                mDetailsList.set(0, mRealEntity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Adapters are attached before the request, so the sections show their template rows while
        // the detail loads. DetailsBind attaches fresh adapters once the reply is bound.
        initSwap();
        getData();
    }

    /**
     * Loads the worker's detail under tag 732. onSuccess passes a status-200 reply to DetailsBind
     * and shows the server message otherwise.
     */
    private void getData() {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=workerdetail&exid=" + exId, 732, this);
    }

    @Override
    protected String setTitleString() {
        return "编辑工人";
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_staff_addworker_activity);
    }

    @Override
    protected void onBackClick(View view) {
        backEdit();
    }

    /**
     * The back key goes through backEdit, like the title bar's back button. super is not called
     * for that key, so the activity's default back handling does not start here, and the page
     * closes only through finish in backEdit.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backEdit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Leaves at once when nothing has been typed since the last bind. Otherwise it shows a
     * non-cancelable dialog: confirm finishes the page, and cancel only closes the dialog.
     */
    private void backEdit() {
        if (!isInputEdit) {
            finish();
        } else {
            new AlertDialog(this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg("您目前编辑的内容尚未保存\n是否确定要退出？").setCancelable(false)
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }).show();
        }
    }

    /**
     * Save action. With no ID images, the form goes straight to _submit through mHander; with only
     * one image, saving stops with a toast, since both sides must be given together. With both,
     * each side whose tag passes Utils.isImageFileUrl is kept as is and flagged in isJust or
     * isBack, and only the remaining paths are uploaded under tag 20840.
     */
    @Override
    protected void onIntentClick(View view) {
        if (TextUtils.isEmpty((String) mCardJustImg.getTag()) || TextUtils.isEmpty((String) mCardBackImg.getTag())) {
            if (TextUtils.isEmpty((String) mCardJustImg.getTag()) && TextUtils.isEmpty((String) mCardBackImg.getTag())) {
                mHander.sendEmptyMessage(294);
            } else {
                ToastUtils.showShortCenterToast(this, "请同时上传身份证正反面！");
            }
        } else {
            // sumbittype stays false until the upload's onSuccess or onFailure, so a second tap
            // during the upload does nothing.
            if (sumbittype) {
                sumbittype = false;
                setLoadingContent("上传图片中");
                ArrayList<String> pathResults = new ArrayList();
                isJust = 0;
                isBack = 0;
                if (Utils.isImageFileUrl((String) mCardJustImg.getTag())) {
                    isJust = 1;
                } else {
                    pathResults.add((String) mCardJustImg.getTag());
                }
                if (Utils.isImageFileUrl((String) mCardBackImg.getTag())) {
                    isBack = 1;
                } else {
                    pathResults.add((String) mCardBackImg.getTag());
                }
                _Volley().volleyUpload(pathResults, 20840, this);
            }
        }
    }

    /**
     * cardType is set before the picker opens, so onActivityResult knows which side receives the
     * picked image.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.card_just_img://身份证正面
                cardType = 1;
                getImageChose((String) mCardJustImg.getTag());
                break;
            case R.id.card_back_img://身份证反面
                cardType = 2;
                getImageChose((String) mCardBackImg.getTag());
                break;
            case R.id.customer_add_btn://删除工人
                // Deletion starts only from the dialog's confirm button. Its reply arrives under
                // tag 20872, the same tag as the edit save, so onSuccess handles both alike.
                new AlertDialog(this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg("确定删除该工人？").setCancelable(false)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setLoadingDiaLog(true);
                                _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=deleteexternalstaff&id=" + exId, 20872, EditWorkerActivity.this);
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
                break;
        }
    }

    private int isJust;
    private int isBack;
    private int cardType;//身份证正反面类型 1正面 2反面

    /**
     * Opens the image selector limited to one image, with the camera shown and nothing
     * preselected, under request code 732. The selection is read back in the RESULT_OK branch of
     * onActivityResult.
     */
    private void getImageChose(String cardType) {
        Intent intent = new Intent(this, ImagesSelectorActivity.class);
        intent.putExtra("selector_max_image_number", 1);
        intent.putExtra("selector_min_image_size", 100000);
        intent.putExtra("selector_show_camera", true);
        ArrayList arrayList = new ArrayList();
        intent.putStringArrayListExtra("selector_initial_selected_list", arrayList);
        startActivityForResult(intent, 732);
    }

    /**
     * Every reply first clears the submit guard and the loading dialog, then is routed by tag:
     * 20840 upload, 732 detail load, 390 job-level list, 357 field check, 20872 save or delete,
     * 355 bind.
     */
    @Override
    public void onSuccess(String json, int tag) {
        sumbittype = true;
        setLoadingDiaLog(false);
        if (tag == 20840) {
            //身份证原图
            resultPath = "";
            // Joins the kept tags and the upload reply into a comma-separated pair. Example: the
            // front tag is a kept URL A, the back was picked locally, and the reply json is B;
            // isJust is 1 and isBack is 0, giving "A," and then "A,B". With the front local and
            // the back kept, the reply comes first and ",back" follows; with both local, the reply
            // alone is used.
            if (isJust == 1) {
                resultPath = ((String) mCardJustImg.getTag()) + ",";
                if (isBack == 1) {
                    resultPath += (String) mCardBackImg.getTag();
                }
            }
            resultPath += json;
            if (isJust != 1 && isBack == 1) {
                resultPath += "," + (String) mCardBackImg.getTag();
            }
            // The loading dialog is shown again, and _submit runs next through mHander, where the
            // form is validated and the edit is sent.
            setLoadingDiaLog(true);
            mHander.sendEmptyMessage(294);
        } else if (tag == 355) {
            JSONObject jsonObject = Utils.jsonIsTrue(json);
            if (jsonObject.getIntValue("status") == 200) {
                Bind(json);
            } else {
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            }
        } else if (tag == 20872) {
            JSONObject jsonObject = Utils.jsonIsTrue(json);
            if (jsonObject.getIntValue("status") == 200) {
                // After a successful save or delete, three event strings go out on the default
                // EventBus so subscribed screens can refresh; then the server message is shown
                // through DialogBox.alertFins.
                EventBus.getDefault().post("WorkerManager");
                EventBus.getDefault().post("WorkerManagement");
                EventBus.getDefault().post("WorkerManagementMember");
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            } else {
                ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
            }
        } else if (tag == 357) {
            JSONObject jsonObject = Utils.jsonIsTrue(json);
            // The field check speaks up only on failure: a non-200 status shows its message, and a
            // passing check stays silent.
            if (jsonObject.getIntValue("status") != 200) {
                ToastUtils.showShortToast(this, jsonObject.getString("msg"));
            }
        } else if (tag == 732) {
            JSONObject jsonObject = Utils.jsonIsTrue(json);
            if (jsonObject.getIntValue("status") == 200) {
                DetailsBind(json);
            } else {
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            }
        } else if (tag == 390) {
            getDesignType(json);
        }
    }

    /**
     * Resets the submit guard so the user can retry, and reports the failure through Config. Only
     * a failed tag 355 request closes the page.
     */
    @Override
    public void onFailure(Object objStr, int tag) {
        sumbittype = true;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, objStr);
        if (tag == 355) {
            finish();
        }
    }

    //设置数据
    private void getDesignType(String json) {
        // Turns data.rows into parallel name and id arrays, then opens a single-choice list for
        // the details row at position, with choiseMould picking the dialog title. A non-200 status
        // or a missing rows array does nothing, while an empty rows array shows a toast instead.
        JSONObject jsonObject = Utils.jsonIsTrue(json);
        if (jsonObject.getIntValue("status") == 200) {
            JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("rows");
            if (jsonArray != null) {
                String[] teamReport = new String[jsonArray.size()];
                Integer[] teamReportId = new Integer[jsonArray.size()];
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    teamReportId[i] = object.getIntValue("id");
                    teamReport[i] = object.getString("name");
                }
                if (teamReport.length == 0) {
                    ToastUtils.showShortCenterToast(this, "暂无内容可选");
                    return;
                }

                switch (choiseMould) {
                    case 0:
                        //岗位级别
                        WorkerOperation.choiseSingleData(mDetailsList, mDetailsAdapter, teamReport, teamReportId, "请选择所学专业", position, this);
                        break;
                    case 1:
                        //考勤组
                        WorkerOperation.choiseSingleData(mDetailsList, mDetailsAdapter, teamReport, teamReportId, "请选择考勤组", position, this);
                        break;
                }
            }
        }
    }

    private int choiseMould;//选择界面 0岗位级别 1考勤组
    private String resultPath = "";//身份证图片路径

    /**
     * Every message runs _submit whatever its what value is. 294 is the only one sent here, from
     * onIntentClick and after an upload succeeds.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            _submit();
        }
    };

    /**
     * Binds a tag 355 reply. The code goes into info row 1, trialRows into the details list
     * (WorkerContentProvider mode 4) and userTypeRows into the other list (mode 2), then the
     * custom attributes. Failures in the first part are caught, so the custom section is still
     * bound, and its title and list are hidden when it is empty.
     */
    public void Bind(String json) {
        JSONObject dataObject = JSON.parseObject(JSON.parseObject(json).getString("data"));
        try {
            //编号
            CustomAttrs mTaskEntity = mInfoList.get(1);
            mTaskEntity.inputStr = dataObject.getString("code");
            mInfoList.set(1, mTaskEntity);
            mInfoAdapter.notifyItemChanged(1);

            //记录
            if (JSON.parseArray(dataObject.getString("trialRows")) != null) {
                WorkerContentProvider.getListData(JSON.parseArray(dataObject.getString("trialRows")), mDetailsList, 4);
                mDetailsAdapter.notifyDataSetChanged();
            }

            //证件
            if (JSON.parseArray(dataObject.getString("userTypeRows")) != null) {
                WorkerContentProvider.getListData(JSON.parseArray(dataObject.getString("userTypeRows")), mOtherList, 2);
                mOtherAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //自定义
        WorkerContentProvider.getListData(dataObject, mCustomList);
        mCustomAdapter.notifyDataSetChanged();

        if (mCustomList.size() == 0) {
            mCustomLinear.setVisibility(View.GONE);
            mCustomRecy.setVisibility(View.GONE);
        } else {
            mCustomLinear.setVisibility(View.VISIBLE);
            mCustomRecy.setVisibility(View.VISIBLE);
        }
        isInputEdit = false;
    }

    //获取信息详情数据
    public void DetailsBind(String json) {
        // Binds the tag 732 detail reply. For each section it builds display strings in row order
        // for WorkerContentProvider.getListEditData. It then walks the rows and copies, by keyId,
        // the choiseId or choiseIdStr that selection rows need, because submitBase sends those ids
        // rather than the displayed text for such rows.
        JSONObject dataObject = JSON.parseObject(JSON.parseObject(json).getString("data"));
        // The twenty entries line up one-for-one with the names in submitBase's first array,
        // including the blanks at positions 8 and 14. submitBase reads the name at index i from
        // keyId 1000 + i + 1, so "category" at index 2 is read from row 1003.
        List<String> mInfoBindStr = new ArrayList<>();
        mInfoBindStr.add(dataObject.getString("userName"));
        mInfoBindStr.add(dataObject.getString("mobile"));
        mInfoBindStr.add(dataObject.getString("categoryName"));
        mInfoBindStr.add(dataObject.getString("joinTime"));
        mInfoBindStr.add(dataObject.getString("stockerNameStr"));
        mInfoBindStr.add(dataObject.getString("address"));
        mInfoBindStr.add(dataObject.getString("positionname"));
        mInfoBindStr.add(dataObject.getString("education"));
        mInfoBindStr.add("");
        mInfoBindStr.add(dataObject.getString("emergencyName"));
        mInfoBindStr.add(dataObject.getString("emergencyTelephone"));
        mInfoBindStr.add(dataObject.getString("emergencyRelation"));
        mInfoBindStr.add(dataObject.getString("emergencyWork"));
        mInfoBindStr.add(dataObject.getString("emergencyAddress"));
        mInfoBindStr.add("");
        mInfoBindStr.add(dataObject.getString("emergencyName2"));
        mInfoBindStr.add(dataObject.getString("emergencyTelephone2"));
        mInfoBindStr.add(dataObject.getString("emergencyRelation2"));
        mInfoBindStr.add(dataObject.getString("emergencyWork2"));
        mInfoBindStr.add(dataObject.getString("emergencyAddress2"));
        WorkerContentProvider.getListEditData(mInfoList, mInfoBindStr, new ArrayList<>());
        // Category (1003) keeps its numeric id and worker type (1005) its id string. Education
        // (1008) stores the education text itself as its id string.
        for (int i = 0; i < mInfoList.size(); i++) {
            CustomAttrs mRealEntity = mInfoList.get(i);
            if (mRealEntity.keyId == 1003) {
                mRealEntity.choiseId = dataObject.getIntValue("category");
            } else if (mRealEntity.keyId == 1005) {
                mRealEntity.choiseIdStr = dataObject.getString("stockerIdStr");
            } else if (mRealEntity.keyId == 1008) {
                mRealEntity.choiseIdStr = dataObject.getString("education");
            }
            mInfoList.set(i, mRealEntity);
        }

        // Sex and job status come as 0/1 codes and are shown as text: sex 0 gives 男 and any other
        // value 女; isSeparation 0 gives 在职, otherwise 离职. The first sixteen entries follow the
        // names in submitBase's second array, including its blank at index 11.
        List<String> mDetailsBindStr = new ArrayList<>();
        mDetailsBindStr.add(dataObject.getString("peoples"));
        mDetailsBindStr.add(dataObject.getIntValue("sex") == 0 ? "男" : "女");
        mDetailsBindStr.add(dataObject.getString("bloodType"));
        // Groups the digits in fours: each run of four digits not at the very end gets a trailing
        // space, so "1234567812345678" becomes "1234 5678 1234 5678". A 19-digit number leaves its
        // last three digits ungrouped.
        mDetailsBindStr.add(dataObject.getString("securityCard").replaceAll("\\d{4}(?!$)", "$0 "));
        mDetailsBindStr.add(dataObject.getString("medicalHistory"));
        mDetailsBindStr.add(dataObject.getString("birthDay"));
        mDetailsBindStr.add(dataObject.getIntValue("isSeparation") == 0 ? "在职" : "离职");
        mDetailsBindStr.add(dataObject.getString("jobLevelName"));
        mDetailsBindStr.add(dataObject.getString("supplierName"));
        mDetailsBindStr.add(dataObject.getString("exName"));
        mDetailsBindStr.add(dataObject.getString("remark"));
        mDetailsBindStr.add("");
        mDetailsBindStr.add(dataObject.getString("bankUserName"));
        mDetailsBindStr.add(dataObject.getString("bankAccount"));
        mDetailsBindStr.add(dataObject.getString("bankName"));
        mDetailsBindStr.add(dataObject.getString("bankRemark"));
        mDetailsBindStr.add("");
        mDetailsBindStr.add(dataObject.getString("score") + "分");
        WorkerContentProvider.getListEditData(mDetailsList, mDetailsBindStr, new ArrayList<>());
        // Rows 2002 and 2007 keep their 0/1 codes as choiseId, matching the text chosen above.
        // Rows 2008 and 2009 keep the job-level and supplier ids that submitBase sends, while 2003
        // and 2010 keep strings.
        for (int i = 0; i < mDetailsList.size(); i++) {
            CustomAttrs mRealEntity = mDetailsList.get(i);
            if (mRealEntity.keyId == 2002) {
                mRealEntity.choiseId = dataObject.getIntValue("sex");
            } else if (mRealEntity.keyId == 2003) {
                mRealEntity.choiseIdStr = dataObject.getString("bloodType");
            } else if (mRealEntity.keyId == 2007) {
                mRealEntity.choiseId = dataObject.getIntValue("isSeparation");
            } else if (mRealEntity.keyId == 2008) {
                mRealEntity.choiseId = dataObject.getIntValue("jobLevel");
            } else if (mRealEntity.keyId == 2009) {
                mRealEntity.choiseId = dataObject.getIntValue("supplier");
            } else if (mRealEntity.keyId == 2010) {
                mRealEntity.choiseIdStr = dataObject.getString("exIdStr");
            }
            mDetailsList.set(i, mRealEntity);
        }
        List<String> mOtherBindStr = new ArrayList<>();
        // The other section gets a single value, the ID card number.
        mOtherBindStr.add(dataObject.getString("IdCard"));
        WorkerContentProvider.getListEditData(mOtherList, mOtherBindStr, new ArrayList<>());

        // Only the first two pathRows entries are used: the first becomes the front image and the
        // second the back. Each tag holds the full URL from Utils.getImageFileUrl, which
        // onIntentClick passes to Utils.isImageFileUrl when deciding what to upload.
        JSONArray jsonArray = JSON.parseArray(dataObject.getString("pathRows"));
        if (jsonArray != null && jsonArray.size() != 0) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject object = JSON.parseObject(jsonArray.get(i).toString());
                if (object != null) {
                    if (i == 0) {
                        ImageFileIconUtils.mImageViewMainIcon(this, Utils.getImageFileUrl(object.getString("path")), mCardJustImg);
                        mCardJustImg.setTag(Utils.getImageFileUrl(object.getString("path")));
                    } else if (i == 1) {
                        ImageFileIconUtils.mImageViewMainIcon(this, Utils.getImageFileUrl(object.getString("path")), mCardBackImg);
                        mCardBackImg.setTag(Utils.getImageFileUrl(object.getString("path")));
                    }
                }
            }
        }
        // The adapters are rebuilt over the now-filled lists, replacing the ones attached in
        // onCreate. The custom rows are bound after this, so the notify below goes to the new
        // custom adapter.
        initSwap();

        //自定义信息
        StaffContentProvider.getListData(dataObject, mCustomList);
        mCustomAdapter.notifyDataSetChanged();
        if (mCustomList.size() == 0) {
            mCustomLinear.setVisibility(View.GONE);
            mCustomRecy.setVisibility(View.GONE);
        } else {
            mCustomLinear.setVisibility(View.VISIBLE);
            mCustomRecy.setVisibility(View.VISIBLE);
        }
        // The bound data counts as the starting state, so backEdit closes without asking until the
        // user types again.
        isInputEdit = false;
    }

    /**
     * Creates one WorkerAddAdapter per section, each given its list and its recycler. onItemClick
     * and the other callbacks compare that recycler's id to tell the sections apart. Each call
     * replaces all four adapters.
     */
    private void initSwap() {
        mInfoAdapter = new WorkerAddAdapter(this, mInfoList, mCustomerInfo);
        mInfoAdapter.setOnItemClickListener(this);
        mDetailsAdapter = new WorkerAddAdapter(this, mDetailsList, mProjectDetails);
        mDetailsAdapter.setOnItemClickListener(this);
        mOtherAdapter = new WorkerAddAdapter(this, mOtherList, mOtherRecy);
        mOtherAdapter.setOnItemClickListener(this);
        mCustomAdapter = new WorkerAddAdapter(this, mCustomList, mCustomRecy);
        mCustomAdapter.setOnItemClickListener(this);
        mCustomerInfo.setAdapter(mInfoAdapter);
        mProjectDetails.setAdapter(mDetailsAdapter);
        mOtherRecy.setAdapter(mOtherAdapter);
        mCustomRecy.setAdapter(mCustomAdapter);
    }

    /**
     * Stores the tapped index in position and the section in checkPeopleIndex before opening any
     * picker, because results that arrive later are written back using both. Details row keyId 10
     * opens the address picker under request 355. Any recycler id not listed falls to the final
     * else and is treated as the custom section.
     */
    @Override
    public void onItemClick(RecyclerViewRelease mRecyView, int position) {
        this.position = position;
        try {
            if (mRecyView.getId() == R.id.customer_info_recycler) {
                checkPeopleIndex = 0;
                getDefineTypeIntent(mInfoList.get(position).type, mInfoList.get(position).keyId, mInfoList, mInfoAdapter);
            } else if (mRecyView.getId() == R.id.project_details_recycler) {
                checkPeopleIndex = 1;
                if (mDetailsList.get(position).keyId == 10) {
                    startActivityForResult(new Intent(this, RealEstateAddressActivity.class), 355);
                } else {
                    getDefineTypeIntent(mDetailsList.get(position).type, mDetailsList.get(position).keyId, mDetailsList, mDetailsAdapter);
                }
            } else if (mRecyView.getId() == R.id.other_recycler) {
                checkPeopleIndex = 2;
                getDefineTypeIntent(mOtherList.get(position).type, mOtherList.get(position).keyId, mOtherList, mOtherAdapter);

            } else {
                checkPeopleIndex = 3;
                getDefineTypeIntent(mCustomList.get(position).type, mCustomList.get(position).keyId, mCustomList, mCustomAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles a row's secondary icon. In the info section, row 1001 opens the phone address book
     * under request 296. In the details section, row 2010 flips isPass between 1 and 0 and swaps
     * the icon between the show and hide images.
     */
    @Override
    public void onAuxiliaryClick(RecyclerViewRelease mRecyView, int position) {
        this.position = position;
        try {
            if (mRecyView.getId() == R.id.customer_info_recycler) {
                if (mInfoList.get(position).keyId == 1001) {
                    startActivityForResult(new Intent(this, MobilePhoneAddressBookActivity.class), 296);
                }
            } else if (mRecyView.getId() == R.id.project_details_recycler) {
                if (mDetailsList.get(position).keyId == 2010) {
                    if (mDetailsList.get(position).isPass == 1) {
                        CustomAttrs mRealEntity = mDetailsList.get(position);
                        mRealEntity.isPass = 0;
                        mRealEntity.auIcon = R.mipmap.register_icon_hide_n;
                        mDetailsList.set(position, mRealEntity);
                    } else {
                        CustomAttrs mRealEntity = mDetailsList.get(position);
                        mRealEntity.isPass = 1;
                        mRealEntity.auIcon = R.mipmap.register_icon_show_n;
                        mDetailsList.set(position, mRealEntity);
                    }
                    mDetailsAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onMobileRequest(RecyclerViewRelease mRecyView, int position, String requestMobile) {
        this.position = position;
        try {
            mRecyView.getId();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs when a row's content is checked, and skips empty rows. In the info section, rows 1002,
     * 1011 and 1017 are checked against the server with checktype 0 and row 1001 with checktype 2,
     * both replying under tag 357. Row 100007 derives the birth date in the next row.
     */
    @Override
    public void onContentCheck(RecyclerViewRelease mRecyView, int position) {
        this.position = position;
        try {
            if (mRecyView.getId() == R.id.customer_info_recycler) {
                if (TextUtils.isEmpty(mInfoList.get(position).inputStr)) {
                    return;
                }
                if (mInfoList.get(position).keyId == 1002 ||
                        mInfoList.get(position).keyId == 1011 ||
                        mInfoList.get(position).keyId == 1017) {
                    _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=checkexinfo&checkvalue=" + mInfoList.get(position).inputStr + "&checktype=0&type=1", 357, this);

                } else if (mInfoList.get(position).keyId == 1001) {
                    _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=checkexinfo&checkvalue=" + mInfoList.get(position).inputStr + "&checktype=2&type=1", 357, this);

                } else if (mInfoList.get(position).keyId == 100007) {
                    try {
                        if (mInfoList.get(position).inputStr.length() >= 15) {
                            CustomAttrs mRealEntity = mInfoList.get(position + 1);
                            // Takes the birth date from characters 6-13 of the ID number and fills
                            // the row right after this one. For example, "123456199001021234"
                            // gives "1990.01.02"; a 15-character number gives 19YY.MM.DD from
                            // characters 6-11. That row must stay directly below the ID row. If
                            // this is the last row, the exception is caught and nothing changes.
                            mRealEntity.inputStr = mInfoList.get(position).inputStr.length() == 15
                                    ? "19" + mInfoList.get(position).inputStr.substring(6, 8) + "." + mInfoList.get(position).inputStr.substring(8, 10) + "." + mInfoList.get(position).inputStr.substring(10, 12)
                                    : mInfoList.get(position).inputStr.substring(6, 10) + "." + mInfoList.get(position).inputStr.substring(10, 12) + "." + mInfoList.get(position).inputStr.substring(12, 14);
                            mInfoList.set(position + 1, mRealEntity);
                            mInfoAdapter.notifyItemChanged(position + 1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } else if (mRecyView.getId() == R.id.project_details_recycler) {
                if (TextUtils.isEmpty(mDetailsList.get(position).inputStr)) {
                    return;
                }
                if (mDetailsList.get(position).keyId == 2004) {
                    try {
                        CustomAttrs mRealEntity = mDetailsList.get(position);
                        // Spaces are stripped before regrouping, so a value that was already
                        // grouped is not spaced twice. For example, "1234 56781234" becomes "1234
                        // 5678 1234".
                        mRealEntity.inputStr = mRealEntity.inputStr.replace(" ", "").replaceAll("\\d{4}(?!$)", "$0 ");
                        mDetailsList.set(position, mRealEntity);
                        mDetailsAdapter.notifyItemChanged(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies every typed value from the views back into the section's rows, not only the one that
     * changed. Each child is cast to a LinearLayout whose first child holds R.id.input_edit. The
     * copy runs only when the list size equals the recycler's child count, so that child i is row
     * i; otherwise the loop breaks on its first pass and nothing is copied. A cast or lookup
     * failure shows an alert.
     */
    @Override
    public void onInputContent(RecyclerViewRelease mRecyView, int position, String requestStr) {
        isInputEdit = true;
        try {
            if (mRecyView.getId() == R.id.customer_info_recycler) {
                for (int i = 0; i < mCustomerInfo.getChildCount(); i++) {
                    if (mInfoList.size() == mCustomerInfo.getChildCount()) {
                        if (mInfoList.get(i).isinput == 1) {
                            LinearLayout linearLayout = (LinearLayout) mCustomerInfo.getChildAt(i);
                            EditText inputEdit = (EditText) ((LinearLayout) linearLayout.getChildAt(0)).findViewById(R.id.input_edit);
                            CustomAttrs mRealEntity = mInfoList.get(i);
                            mRealEntity.inputStr = inputEdit.getText().toString();
                            mInfoList.set(i, mRealEntity);
                        }
                    } else {
                        break;
                    }
                }
            } else if (mRecyView.getId() == R.id.project_details_recycler) {
                for (int i = 0; i < mProjectDetails.getChildCount(); i++) {
                    if (mDetailsList.size() == mProjectDetails.getChildCount()) {
                        if (mDetailsList.get(i).isinput == 1) {
                            LinearLayout linearLayout = (LinearLayout) mProjectDetails.getChildAt(i);
                            EditText inputEdit = (EditText) ((LinearLayout) linearLayout.getChildAt(0)).findViewById(R.id.input_edit);
                            CustomAttrs mRealEntity = mDetailsList.get(i);
                            mRealEntity.inputStr = inputEdit.getText().toString();
                            mDetailsList.set(i, mRealEntity);
                        }
                    } else {
                        break;
                    }
                }
            } else if (mRecyView.getId() == R.id.other_recycler) {
                for (int i = 0; i < mOtherRecy.getChildCount(); i++) {
                    if (mOtherList.size() == mOtherRecy.getChildCount()) {
                        if (mOtherList.get(i).isinput == 1) {
                            LinearLayout linearLayout = (LinearLayout) mOtherRecy.getChildAt(i);
                            EditText inputEdit = (EditText) ((LinearLayout) linearLayout.getChildAt(0)).findViewById(R.id.input_edit);
                            CustomAttrs mRealEntity = mOtherList.get(i);
                            mRealEntity.inputStr = inputEdit.getText().toString();
                            mOtherList.set(i, mRealEntity);
                        }
                    } else {
                        break;
                    }
                }
            } else {
                for (int i = 0; i < mCustomRecy.getChildCount(); i++) {
                    if (mCustomList.size() == mCustomRecy.getChildCount()) {
                        if (mCustomList.get(i).isinput == 1) {
                            LinearLayout linearLayout = (LinearLayout) mCustomRecy.getChildAt(i);
                            EditText inputEdit = (EditText) ((LinearLayout) linearLayout.getChildAt(0)).findViewById(R.id.input_edit);
                            CustomAttrs mRealEntity = mCustomList.get(i);
                            mRealEntity.inputStr = inputEdit.getText().toString();
                            mCustomList.set(i, mRealEntity);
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

    /**
     * Each branch pairs a request code with the result code its screen returns, writes into a row
     * of the section that screen serves, and then refreshes that section's adapter.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 296 && resultCode == 294) {
            // The address-book pick puts the phone number, spaces removed, into the first row with
            // keyId 1002. It puts the contact's name into the tapped row, and then sends that name
            // for a checktype 2 check under tag 357.
            for (int i = 0; i < mInfoList.size(); i++) {
                if (mInfoList.get(i).keyId == 1002) {
                    CustomAttrs mRealEntity = mInfoList.get(i);
                    mRealEntity.inputStr = data.getStringExtra("mobile").replace(" ", "");
                    mInfoList.set(i, mRealEntity);
                    break;
                }
            }
            CustomAttrs mRealEntity = mInfoList.get(position);
            mRealEntity.inputStr = data.getStringExtra("name");
            mInfoList.set(position, mRealEntity);
            try {
                mInfoAdapter.notifyDataSetChanged();
                _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=checkexinfo&checkvalue=" + mInfoList.get(position).inputStr + "&checktype=2", 357, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 4645 && resultCode == 4648) {
            CustomAttrs mRealEntity = mDetailsList.get(position);
            mRealEntity.choiseIdStr = data.getStringExtra("competeId");
            mRealEntity.inputStr = data.getStringExtra("competeName");
            mDetailsList.set(position, mRealEntity);
            mDetailsAdapter.notifyDataSetChanged();
        } else if (requestCode == 291 && resultCode == 4691) {
            // Only moretype 1 replaces mProjectMore. The score always goes to the row just above
            // the tapped one, position - 1.
            if (data.getIntExtra("moretype", 1) == 1) {
                mProjectMore = (List<WorkerMore>) data.getSerializableExtra("projectMore");
                ToastUtils.showShortCenterToast(this, "保存成功");
            }
            CustomAttrs mRealEntity = mDetailsList.get(position - 1);
            mRealEntity.inputStr = data.getStringExtra("score");
            mDetailsList.set(position - 1, mRealEntity);
            mDetailsAdapter.notifyDataSetChanged();
        } else if (requestCode == 565 && resultCode == 598) {
            CustomAttrs mRealEntity = mDetailsList.get(position);
            mRealEntity.choiseId = data.getIntExtra("roleId", 0);
            mRealEntity.inputStr = data.getStringExtra("rolename");
            mDetailsList.set(position, mRealEntity);
            mDetailsAdapter.notifyDataSetChanged();

        } else if (resultCode == RESULT_OK) {
            // This branch does not test requestCode, so it takes any RESULT_OK result not caught
            // above; it reads the selector_results list, and an empty list leaves both images
            // unchanged. cardType 1 updates the front, and any other value updates the back. A
            // path whose file is missing still goes into the tag, while the preview shows the
            // default image.
            ArrayList<String> resultImagePaths = data.getStringArrayListExtra("selector_results");
            if (resultImagePaths.size() == 0) {
                return;
            }
            Uri uri;
            File file = new File(resultImagePaths.get(0));
            if (file.exists()) {
                uri = Uri.fromFile(file);
            } else {
                uri = FileUtils.getUriByResId(R.drawable.default_image);
            }
            if (cardType == 1) {
                DraweeUtils.showThumb(uri, mCardJustImg);
                mCardJustImg.setTag(resultImagePaths.get(0));
            } else {
                DraweeUtils.showThumb(uri, mCardBackImg);
                mCardBackImg.setTag(resultImagePaths.get(0));
            }

        } else if (requestCode == 4694 && resultCode == 306) {
            CustomAttrs mRealEntity = mOtherList.get(position);
            mRealEntity.inputStr = data.getStringExtra("cardStr");
            mOtherList.set(position, mRealEntity);
            mOtherAdapter.notifyDataSetChanged();

        } else if (requestCode == 355 && resultCode == 293) {
            // Request 355 is shared by the address picker and the supplier picker. Either result
            // sets the tapped details row's choiseId and name; for supplier row 2009, that
            // choiseId is what submitBase sends.
            CustomAttrs mRealEntity = mDetailsList.get(position);
            mRealEntity.choiseId = data.getIntExtra("projectNameId", 0);
            mRealEntity.inputStr = data.getStringExtra("projectName");
            mDetailsList.set(position, mRealEntity);
            mDetailsAdapter.notifyDataSetChanged();

        } else if (requestCode == 10001 && resultCode == 256) {//选择联系人
            // The returned selection replaces isPlans, which is handed back to
            // WorkerNotifyPartyActivity the next time it opens. The row keeps the id string and
            // the names.
            ArrayList<Plan> etPlans = (ArrayList<Plan>) data.getSerializableExtra("plans");
            isPlans.clear();
            isPlans.addAll(etPlans);
            CustomAttrs mRealEntity = mDetailsList.get(position);
            mRealEntity.choiseIdStr = data.getStringExtra("partyId");
            mRealEntity.inputStr = data.getStringExtra("partyName");
            mDetailsList.set(position, mRealEntity);
            mDetailsAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Rows with a positive keyId are fixed fields and are dispatched by keyId, while rows with
     * keyId 0 or less are custom and go to WorkerOperation by their mould type. A positive keyId
     * not listed here does nothing.
     */
    private void getDefineTypeIntent(int mouldType, int keyId, final List<CustomAttrs> data, final WorkerAddAdapter mTempAdapter) {
        if (keyId > 0) {
            switch (keyId) {
                case 1003://类别
                    startActivity(new Intent(this, CheckMemberTypeActivity.class));
                    break;
                case 1004://入职时间
                case 2006://出生日期
                    // The picker opens on today's date. DatePicker months start at 0, so 1 is
                    // added, and nothing is zero-padded: year Y, month index 2 and day 5 give
                    // "Y.3.5".
                    Calendar calendar = Calendar.getInstance();
                    DatePickerDialog mDialog = new DatePickerDialog(this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            CustomAttrs mRealEntity = data.get(position);
                            mRealEntity.inputStr = year + "." + (month + 1) + "." + dayOfMonth;
                            data.set(position, mRealEntity);
                            if (keyId == 2005) {//试用月数计算
                                CustomAttrs operation = data.get(position + 1);
                                CustomAttrs mRealEntity2 = data.get(position + 2);
                                mRealEntity2.inputStr = WorkerContentProvider.dataNextMonth(year + "." + (month + 1) + "." + dayOfMonth, operation.choiseId);
                                data.set(position + 2, mRealEntity2);
                                mTempAdapter.notifyItemChanged(position + 2);
                            }
                            mTempAdapter.notifyItemChanged(position);
                        }
                    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                    // Blocking descendant focus keeps the picker's inner text fields from taking
                    // focus, so the date is set only through the picker controls.
                    mDialog.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                    mDialog.show();
                    break;
                case 1005://工种
                    // The current id string goes along so the screen can show the current
                    // selection. The screen is started without a result code, so nothing comes
                    // back to onActivityResult from it; mReceiver's "AddWorkType" broadcast writes
                    // an id string and name into the info row at position.
                    startActivity(new Intent(this, SelectWorkerTypeActivity.class).putExtra("idStr", mInfoList.get(position).choiseIdStr));
                    break;
                case 1008://学历
                    // WorkerOperation.choiseSingleData shows the given choices for the row at
                    // position. No id array is passed here, unlike the job-level list in
                    // getDesignType.
                    WorkerOperation.choiseSingleData(data, mTempAdapter, new String[]{"其它", "初中", "中专", "高中", "大专", "本科", "硕士", "博士"}, "请选择学历", position, this);
                    break;

                case 2002://性别
                    WorkerOperation.choiseSingleData(data, mTempAdapter, new String[]{"男", "女"}, "请选择性别", position, this);
                    break;
                case 2003://血型
                    WorkerOperation.choiseSingleData(data, mTempAdapter, new String[]{"A", "B", "AB", "O"}, "请选择血型", position, this);
                    break;
                case 2007://是否离职
                    WorkerOperation.choiseSingleData(data, mTempAdapter, new String[]{"在职", "离职"}, "请选择工作状态", position, this);
                    break;
                case 2008://岗位级别
                    // choiseMould tells getDesignType which title to use once the tag 390 list
                    // arrives.
                    choiseMould = 0;
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=joblevellist", 390, this);
                    break;
                case 2009://供应商
                    startActivityForResult(new Intent(this, SelectWorkerSupplierActivity.class), 355);
                    break;
                //选择联系人
                case 2010:
                    // num 4 goes in a Bundle under "data", and the earlier picks in isPlans go
                    // along so they show as chosen. The result returns under request 10001.
                    Intent ipIntent = new Intent(this, WorkerNotifyPartyActivity.class);
                    Bundle notifyBundle = new Bundle();
                    notifyBundle.putInt("num", 4);
                    ipIntent.putExtra("data", notifyBundle);
                    ipIntent.putExtra("plans", isPlans);

                    startActivityForResult(ipIntent, 10001);
                    break;
                case 3001://身份证
                    startActivityForResult(new Intent(this, CameraIdCardActivity.class), 4694);
                    break;
                case 2019://更多信息
                    // The more-info screen gets the current list, moretype 2 and exId, and replies
                    // under request 291.
                    startActivityForResult(new Intent(this, AddWorkerMoreActivity.class).putExtra("projectMore", (Serializable) mProjectMore).putExtra("moretype", 2).putExtra("exId", exId), 291);
                    break;
            }
        } else {
            WorkerOperation.getDefineTypeIntent(mouldType, data, mTempAdapter, this, position);
        }
    }

    //人员选择回调
    public void onEventMainThread(CopyPeople copyPeople) {
        // Receives people picks over EventBus on the main thread. A pick with an empty name or id
        // is ignored. Otherwise, checkPeopleIndex (set by onItemClick) chooses the section and
        // position chooses the row, which gets the id string and the name.
        try {
            if (copyPeople != null) {
                if (TextUtils.isEmpty(copyPeople.name) || TextUtils.isEmpty(copyPeople.stringId)) {
                    return;
                }
                if (checkPeopleIndex == 0) {
                    CustomAttrs mRealEntity = mInfoList.get(position);
                    mRealEntity.choiseIdStr = copyPeople.stringId;
                    mRealEntity.inputStr = copyPeople.name;
                    mInfoList.set(position, mRealEntity);
                    mInfoAdapter.notifyItemChanged(position);
                } else if (checkPeopleIndex == 1) {
                    CustomAttrs mRealEntity = mDetailsList.get(position);
                    mRealEntity.choiseIdStr = copyPeople.stringId;
                    mRealEntity.inputStr = copyPeople.name;
                    mDetailsList.set(position, mRealEntity);
                    mDetailsAdapter.notifyItemChanged(position);
                } else if (checkPeopleIndex == 2) {
                    CustomAttrs mRealEntity = mOtherList.get(position);
                    mRealEntity.choiseIdStr = copyPeople.stringId;
                    mRealEntity.inputStr = copyPeople.name;
                    mOtherList.set(position, mRealEntity);
                    mOtherAdapter.notifyItemChanged(position);
                } else {
                    CustomAttrs mRealEntity = mCustomList.get(position);
                    mRealEntity.choiseIdStr = copyPeople.stringId;
                    mRealEntity.inputStr = copyPeople.name;
                    mCustomList.set(position, mRealEntity);
                    mCustomAdapter.notifyItemChanged(position);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Listens for the "AddWork" and "AddWorkType" actions. This registerReceiver call is matched
     * by the unregisterReceiver in onDestroy.
     */
    public void regFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("AddWork");
        intentFilter.addAction("AddWorkType");
        registerReceiver(mReceiver, intentFilter);
    }

    /**
     * Both actions write into mInfoList at position, so position must still be the info row the
     * user tapped. "AddWork" stores an int id as choiseId, and "AddWorkType" stores a string id as
     * choiseIdStr. submitBase sends category 1003 from choiseId and worker type 1005 from
     * choiseIdStr.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            //人事管理
            if (intent.getAction().equals("AddWork")) {
                CustomAttrs mRealEntity = mInfoList.get(position);
                mRealEntity.choiseId = intent.getIntExtra("workertypeid", 0);
                mRealEntity.inputStr = intent.getStringExtra("name");
                mInfoList.set(position, mRealEntity);
                mInfoAdapter.notifyDataSetChanged();
            } else if (intent.getAction().equals("AddWorkType")) {
                CustomAttrs mRealEntity = mInfoList.get(position);
                mRealEntity.choiseIdStr = intent.getStringExtra("workertypeid");
                mRealEntity.inputStr = intent.getStringExtra("name");
                mInfoList.set(position, mRealEntity);
                mInfoAdapter.notifyDataSetChanged();
            }

        }
    };

    /**
     * Clears the four row lists and unregisters the broadcast receiver added in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mInfoList.clear();
        mDetailsList.clear();
        mOtherList.clear();
        mCustomList.clear();
        mHander.removeCallbacks(null);
        unregisterReceiver(mReceiver);
        System.gc();
    }

    /**
     * First re-reads the EditTexts of all four sections, the same way onInputContent does, so text
     * typed after the last callback is kept; a read failure shows an alert and stops. Then every
     * row is checked and put into mSubmitMap.
     */
    private void _submit() {
        setLoadingDiaLog(true);
        try {
            for (int i = 0; i < mCustomerInfo.getChildCount(); i++) {
                if (mInfoList.size() == mCustomerInfo.getChildCount()) {
                    if (mInfoList.get(i).isinput == 1) {
                        LinearLayout linearLayout = (LinearLayout) mCustomerInfo.getChildAt(i);
                        EditText inputEdit = (EditText) ((LinearLayout) linearLayout.getChildAt(0)).findViewById(R.id.input_edit);
                        CustomAttrs mRealEntity = mInfoList.get(i);
                        mRealEntity.inputStr = inputEdit.getText().toString();
                        mInfoList.set(i, mRealEntity);
                    }
                } else {
                    break;
                }
            }
            for (int i = 0; i < mProjectDetails.getChildCount(); i++) {
                if (mDetailsList.size() == mProjectDetails.getChildCount()) {
                    if (mDetailsList.get(i).isinput == 1) {
                        LinearLayout linearLayout = (LinearLayout) mProjectDetails.getChildAt(i);
                        EditText inputEdit = (EditText) ((LinearLayout) linearLayout.getChildAt(0)).findViewById(R.id.input_edit);
                        CustomAttrs mRealEntity = mDetailsList.get(i);
                        mRealEntity.inputStr = inputEdit.getText().toString();
                        mDetailsList.set(i, mRealEntity);
                    }
                } else {
                    break;
                }
            }
            for (int i = 0; i < mOtherRecy.getChildCount(); i++) {
                if (mOtherList.size() == mOtherRecy.getChildCount()) {
                    if (mOtherList.get(i).isinput == 1) {
                        LinearLayout linearLayout = (LinearLayout) mOtherRecy.getChildAt(i);
                        EditText inputEdit = (EditText) ((LinearLayout) linearLayout.getChildAt(0)).findViewById(R.id.input_edit);
                        CustomAttrs mRealEntity = mOtherList.get(i);
                        mRealEntity.inputStr = inputEdit.getText().toString();
                        mOtherList.set(i, mRealEntity);
                    }
                } else {
                    break;
                }
            }
            for (int i = 0; i < mCustomRecy.getChildCount(); i++) {
                if (mCustomList.size() == mCustomRecy.getChildCount()) {
                    if (mCustomList.get(i).isinput == 1) {
                        LinearLayout linearLayout = (LinearLayout) mCustomRecy.getChildAt(i);
                        EditText inputEdit = (EditText) ((LinearLayout) linearLayout.getChildAt(0)).findViewById(R.id.input_edit);
                        CustomAttrs mRealEntity = mCustomList.get(i);
                        mRealEntity.inputStr = inputEdit.getText().toString();
                        mCustomList.set(i, mRealEntity);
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

        Boolean isEmpty = false;
        String emptyStr = "";
        mSubmitMap.clear();

        for (int i = 0; i < mInfoList.size(); i++) {
            CustomAttrs mRealEntity = mInfoList.get(i);
            // isRequired values 1 and 2 both make a row required. The first empty required row
            // ends the checks with one shared message.
            if (mRealEntity.isRequired == 1 || mRealEntity.isRequired == 2) {
                if (TextUtils.isEmpty(mRealEntity.inputStr)) {
                    emptyStr = "必填项不能为空！";
                    isEmpty = true;
                    break;
                }
            }
            // Format checks run only for rows in mInfoList: when not empty, keyId 100005 must pass
            // Validator.isEmail and keyId 3001 must pass Validator.isIDCard.
            if (mRealEntity.keyId > 0) {
                if (mRealEntity.keyId == 100005) {
                    if (!TextUtils.isEmpty(mRealEntity.inputStr) && !Validator.isEmail(mRealEntity.inputStr)) {
                        emptyStr = "邮箱格式不正确，请检查！";
                        isEmpty = true;
                        break;
                    }
                } else if (mRealEntity.keyId == 3001) {
                    if (!TextUtils.isEmpty(mRealEntity.inputStr) && !Validator.isIDCard(mRealEntity.inputStr)) {
                        emptyStr = "身份证格式不正确，请检查！";
                        isEmpty = true;
                        break;
                    }
                }
            }

            // A row goes into mSubmitMap only after it passes. Any failure returns before anything
            // is sent, so a partly filled map is never used.
            mSubmitMap.put(mInfoList.get(i).keyId, mInfoList.get(i));
        }
        for (int i = 0; i < mDetailsList.size(); i++) {
            if (mDetailsList.get(i).isRequired == 1 || mDetailsList.get(i).isRequired == 2) {
                if (TextUtils.isEmpty(mDetailsList.get(i).inputStr)) {
                    emptyStr = "必填项不能为空！";
                    isEmpty = true;
                    break;
                }
            }
            mSubmitMap.put(mDetailsList.get(i).keyId, mDetailsList.get(i));
        }
        for (int i = 0; i < mOtherList.size(); i++) {
            if (mOtherList.get(i).isRequired == 1 || mOtherList.get(i).isRequired == 2) {
                if (TextUtils.isEmpty(mOtherList.get(i).inputStr)) {
                    emptyStr = "必填项不能为空！";
                    isEmpty = true;
                    break;
                }
            }
            mSubmitMap.put(mOtherList.get(i).keyId, mOtherList.get(i));
        }
        for (int i = 0; i < mCustomList.size(); i++) {
            if (mCustomList.get(i).isRequired == 1 || mCustomList.get(i).isRequired == 2) {
                if (TextUtils.isEmpty(mCustomList.get(i).inputStr)) {
                    emptyStr = "必填项不能为空！";
                    isEmpty = true;
                    break;
                }
            }
            mSubmitMap.put(mCustomList.get(i).keyId, mCustomList.get(i));
        }
        if (isEmpty) {
            ToastUtils.showShortCenterToast(this, emptyStr);
            setLoadingDiaLog(false);
            return;
        }

        // After an upload, sumbittype is true here again because onSuccess reset it. It stays
        // false until the edit reply arrives.
        if (sumbittype) {
            sumbittype = false;
            submitBase();
        }
    }

    /**
     * Builds the POST form by looking up rows in mSubmitMap at computed keyIds: base field i reads
     * row 1000 + i + 1, detail field i reads row 2000 + i + 1, and other field i reads row 3000 +
     * i + 1. A missing row or null value sends "" or "0". Blank names are skipped, so rows 1009,
     * 1015 and 2012 are never sent.
     */
    private void submitBase() {
        Map<String, String> mapParams = new HashMap();
        //基本信息
        String[] interimInteger = new String[]{"username", "mobile", "category", "jointime", "typeofworkid", "address", "positionname", "education", "", "emergencyname",
                "emergencytelephone", "emergencyrelation", "emergencywork", "emergencyaddress", "", "emergencyname2", "emergencytelephone2", "emergencyrelation2", "emergencywork2", "emergencyaddress2"};
        for (int i = 0; i < interimInteger.length; i++) {
            if (!TextUtils.isEmpty(interimInteger[i])) {
                // Category sends choiseId: a row 1003 with choiseId 7 sends "7", and a missing row
                // or id 0 sends "0". Worker type at index 4 sends row 1005's id string.
                if (i == 2) {//类别
                    mapParams.put(interimInteger[i], mSubmitMap.get(1 + i + 1000) == null || mSubmitMap.get(i + 1 + 1000).choiseId == 0 ? "0" : mSubmitMap.get(i + 1 + 1000).choiseId + "");
                } else if (i == 4) {//工种
                    mapParams.put(interimInteger[i], mSubmitMap.get(i + 1 + 1000) == null || mSubmitMap.get(i + 1 + 1000).choiseIdStr == null ? "" : mSubmitMap.get(i + 1 + 1000).choiseIdStr);
                } else {
                    mapParams.put(interimInteger[i], mSubmitMap.get(i + 1 + 1000) == null || mSubmitMap.get(i + 1 + 1000).inputStr == null ? "" : mSubmitMap.get(i + 1 + 1000).inputStr);
                }
            }
        }

        //详情信息
        String[] interimDel = new String[]{"peoples", "sex", "bloodtype", "securitycard", "medicalhistory", "birthday", "isseparation", "joblevel", "supplier", "exidstr", "remark", "", "bankusername", "bankaccount", "bankname", "bankremark"};
        for (int i = 0; i < interimDel.length; i++) {
            if (!TextUtils.isEmpty(interimDel[i])) {
                // Indices 6, 7 and 8 (rows 2007 to 2009) send numeric ids, with "0" when missing.
                // exidstr (row 2010) sends its id string. sex (row 2002) sends "0" for 男 or a
                // missing value and "1" for anything else.
                if (i == 6 || i == 7 || i == 8) {//离职，岗位级别，供应商
                    mapParams.put(interimDel[i], mSubmitMap.get(i + 1 + 2000) == null || mSubmitMap.get(i + 1 + 2000).choiseId == 0 ? "0" : mSubmitMap.get(i + 1 + 2000).choiseId + "");
                } else {
                    if (interimDel[i].equals("exidstr")) {//联系人
                        mapParams.put(interimDel[i], mSubmitMap.get(i + 1 + 2000) == null || mSubmitMap.get(i + 1 + 2000).choiseIdStr == null ? "" : mSubmitMap.get(i + 1 + 2000).choiseIdStr);
                    } else if (interimDel[i].equals("sex")) {//性别 0男 1女
                        mapParams.put(interimDel[i], mSubmitMap.get(i + 1 + 2000) == null || mSubmitMap.get(i + 1 + 2000).inputStr == null || mSubmitMap.get(i + 1 + 2000).inputStr.equals("男") ? "0" : "1");
                    } else {
                        mapParams.put(interimDel[i], mSubmitMap.get(i + 1 + 2000) == null || mSubmitMap.get(i + 1 + 2000).inputStr == null ? "" : mSubmitMap.get(i + 1 + 2000).inputStr);
                    }
                }
            }
        }
        // Only "idcard" (row 3001) is read from a row. The second name only marks where the image
        // paths go: they are sent as "path", with Utils.FileHost and Utils.getHost() removed
        // wherever they occur in resultPath.
        String[] fileParams = new String[]{"idcard", "附件"};
        for (int i = 0; i < fileParams.length; i++) {//其他信息
            if (fileParams[i].equals("附件")) {
                mapParams.put("path", resultPath == null ? "" : resultPath.replace(Utils.FileHost, "").replace(Utils.getHost(), ""));
            } else {
                mapParams.put(fileParams[i], mSubmitMap.get(i + 1 + 3000) == null || mSubmitMap.get(i + 1 + 3000).inputStr == null ? "" : mSubmitMap.get(i + 1 + 3000).inputStr);
            }
        }
        // type is fixed at 1, and the reply comes under tag 20872, the same tag as delete.
        mapParams.put("type", "1");
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_POST("/newmobilehandle/InsideEmployee.ashx" + "?action=editworker&exid=" + exId, 20872, mapParams, this);

    }

    /**
     * Builds one JSON object per custom row (keyId 0 or less), first from mDataList and then from
     * mProjectList. For row types 1, 2, 8 and 9 the remark joins the id string and the typed text;
     * other types send only the id string.
     */
    private JSONArray getDefineCustomerArray(List<CustomAttrs> mDataList, List<CustomAttrs> mProjectList) {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < mDataList.size(); i++) {
            CustomAttrs mRealEntity = mDataList.get(i);
            if (mRealEntity.keyId <= 0) {
                JSONObject object = new JSONObject();
                object.put("ID", mRealEntity.customLabelDataID);
                object.put("number", mRealEntity.number);
                object.put("type", mRealEntity.type);
                object.put("title", mRealEntity.name);
                object.put("customLableInfo", mRealEntity.id);
                object.put("customLableItemInfo", mRealEntity.choiseId);
                if (mRealEntity.type == 1 || mRealEntity.type == 2 || mRealEntity.type == 8 || mRealEntity.type == 9) {
                    object.put("remark", mRealEntity.choiseIdStr + mRealEntity.inputStr);
                } else {
                    object.put("remark", mRealEntity.choiseIdStr);
                }
                jsonArray.add(object);
            }
        }
        for (int i = 0; i < mProjectList.size(); i++) {
            CustomAttrs mRealEntity = mProjectList.get(i);
            if (mRealEntity.keyId <= 0) {
                JSONObject object = new JSONObject();
                object.put("ID", mRealEntity.customLabelDataID);
                object.put("number", mRealEntity.number);
                object.put("type", mRealEntity.type);
                object.put("title", mRealEntity.name);
                object.put("customLableInfo", mRealEntity.id);
                object.put("customLableItemInfo", mRealEntity.choiseId);
                if (mRealEntity.type == 1 || mRealEntity.type == 2 || mRealEntity.type == 8 || mRealEntity.type == 9) {
                    object.put("remark", mRealEntity.choiseIdStr + mRealEntity.inputStr);
                } else {
                    object.put("remark", mRealEntity.choiseIdStr);
                }
                jsonArray.add(object);
            }
        }
        return jsonArray;
    }

}
