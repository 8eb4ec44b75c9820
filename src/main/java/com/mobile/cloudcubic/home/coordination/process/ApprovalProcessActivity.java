package com.mobile.cloudcubic.home.coordination.process;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.UploadPicsActivity;
import com.mobile.cloudcubic.home.UploadPicsUtils;
import com.mobile.cloudcubic.home.coordination.process.adapter.ApprovalGroupAdapter;
import com.mobile.cloudcubic.home.coordination.process.entity.IdType;
import com.mobile.cloudcubic.home.coordination.process.entity.Process;
import com.mobile.cloudcubic.home.coordination.process.entity.Process.Children;
import com.mobile.cloudcubic.home.coordination.process.entity.ProcessGroupType;
import com.mobile.cloudcubic.home.coordination.process.utils.ControlGroupUtils;
import com.mobile.cloudcubic.home.coordination.process.utils.CopyPersonnelView;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.coordination.workplan.old.AddCopyActivity;
import com.mobile.cloudcubic.home.coordination.workplan.old.Plan;
import com.mobile.cloudcubic.home.design.details.utils.SelectNodeReviewerManager;
import com.mobile.cloudcubic.home.pick.ApprovalPickGroupActivity;
import com.mobile.cloudcubic.home.project.rectification.news.PersonSelectorDepartmentActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.DoubleArithUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.DateTimeDialog;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 办公审批 填写审批内容
 */
public class ApprovalProcessActivity extends BaseActivity implements View.OnClickListener, ApprovalGroupIn {
    /**
     * 流程id值存放
     **/
    public static HashMap<Integer, String> hashProcess = new HashMap<Integer, String>();
    /**
     * Like hashProcess above, a static map keyed by control id. It is read here to collect the
     * text of input fields, including the remark box under key 100020050. Both maps are static, so
     * they outlive the activity and are cleared at the start of onCreate.
     */
    public static HashMap<Integer, EditText> hashEditView = new HashMap<Integer, EditText>();
    private Resources res;
    /**
     * fromId holds the "id" extra and is sent as formId; dayconvert and calctype come from the
     * option chosen in a system single-choice field and are posted by submitData.
     */
    private String title, fromId, dayconvert, calctype;
    /**
     * Configured for a single fix in initLocation and started by processView once for each
     * location (type 7) field.
     */
    private AMapLocationClient mLocationClient;
    private LinearLayout processLienar;
    private ScrollView mScrollView;
    private LinearLayout mLinearLayout;
    /**
     * Holds one IdType per top-level field, in server order. Index i here must point to the same
     * field as index i in listCess, because onIntentClick reads isSystem from listCess using a
     * listID index. setContent keeps the two aligned by adding exactly one entry to each per
     * field.
     */
    private List<IdType> listID = new ArrayList<IdType>();
    private List<Process> listCess = new ArrayList<Process>();
    /**
     * id holds the "fromId" extra and is sent as flowid. pickId is the control id waiting for a
     * picker result, and pickGroupId is the group key in mProcessGroupDataList. groupId is the
     * type of the control that started the picker; 10 means a control inside a repeating group.
     * flowId is the selected workflow id.
     */
    private int tabIndex, id, frontId, groupId, pickGroupId, pickId, flowId, locationId, workflowType;
    /**
     * The first container holds the fixed header rows and every dynamic field. The second starts
     * hidden. The third holds the remark box and the attachment picker.
     */
    private LinearLayout mFilletLayerLinearLayout, mFilletLayerDynamicLinearLayout, mFilletLayerDoubleLinearLayout;
    /**
     * Workflow options parsed by setProcess; entry 0 is selected by default.
     */
    private ArrayList<Children> chilist = new ArrayList<Children>();
    /**
     * One picture grid per type-17 field, keyed by its control id. The grid's tag holds the
     * comma-separated URLs returned by the upload, and retultView reads that tag.
     */
    private HashMap<Integer, ImageSelectView> mPictureFileList = new HashMap<Integer, ImageSelectView>();
    /**
     * These three maps share the same key: the controlId of a type-10 (repeating group) field.
     */
    private HashMap<Integer, ListViewScroll> mGroupListView = new HashMap<Integer, ListViewScroll>();
    /**
     * Each list holds the group's rows. Row 0 is built by setContent and is the template that
     * mAddGroupView copies when a row is added, which is why delete refuses to remove position 0.
     */
    private HashMap<Integer, ArrayList<ProcessGroupType>> mProcessGroupDataList = new HashMap<Integer, ArrayList<ProcessGroupType>>();
    private HashMap<Integer, ApprovalGroupAdapter> mGroupAdapterList = new HashMap<Integer, ApprovalGroupAdapter>();
    private LinearLayout mFindNextNodeUser;
    private TextView titleName;
    /**
     * startSignTime and endSignTime preset the begin and end date fields and are cleared on a 605
     * response. mGroupStr is the JSON of every field, built by onIntentClick and posted by
     * submitData.
     */
    private String startSignTime, endSignTime, signCardBeginTime, mGuidelinesContent, mGroupStr;
    /**
     * startId and endId are the control ids of the begin and end date fields (systemType 3).
     * isMoneyKit and getMoenyKitId enable the money total in onMoneyCheck. IsForceRemark and
     * IsForceUploadFile are flags set by setContent; a value of 1 makes onIntentClick demand a
     * remark or an attachment.
     */
    private int signCardTomorrowTime, startId, endId, isMoneyKit, getMoenyKitId, IsForceRemark, IsForceUploadFile;
    /**
     * levaeunitAttr starts as the server's leaveUnit value and is replaced when a system
     * single-choice option is picked. A nonzero value changes how system date fields open in
     * clickView.
     */
    private int levaeunitAttr = 0, restSetting;
    /**
     * isRequired is set as a side effect whenever a required field turns out empty; each check
     * that sees it resets it before returning. isSubmit blocks a second submit while one is
     * pending and is reset on failure, on validation errors and when the response arrives.
     */
    private boolean isRequired, isSubmit;
    /**
     * Control ids from the latest 3358 response, in row order. submitData sends the text of entry
     * 0 as workmanagename and encodes the later entries as workmanagetime.
     */
    private List<Integer> ApplyIds = new ArrayList<Integer>();
    private String workOvertimeState = "";
    /**
     * A copy of the original compensation options. Each 3359 response can restore the full list
     * before it removes one option.
     */
    private ArrayList<Children> workOvertimeChilist = new ArrayList<Children>();
    /**
     * The attachment grid under the remark box; its picker uses request code 732.
     */
    private ImageSelectView mSelectView;
    /**
     * Kept after the upload succeeds, so that a 801 response can resubmit with the same image URLs
     * without uploading again.
     */
    private String upLoadUrl = "";
    /**
     * When set to 1, submitData hands the request to SelectNodeReviewerManager instead of posting
     * it directly. The 801 branch sets it and clears it again.
     */
    private int isRangePerson;
    private CopyPersonnelView copyPersonnelView;
    /**
     * These ids match the value ids given to the header rows in initContainer (applicant
     * 100500020, department 100300020). setContent fills those rows and submitData reads them
     * back.
     */
    int applicantNameViewId = 100500020;
    int applicantDepartmentViewId = 100300020;
    int extraControlId = 100200020;
    /**
     * 10012693 is both the id of the workflow-name TextView and the hashProcess key for the chosen
     * workflow. 10012692 is the tappable workflow row, and 10013692 is the guidelines row.
     */
    int processNameViewId = 10012693;
    int processChoiceViewId = 10012692;
    int guidelinesViewId = 10013692;
    int baseControlId = 100000020;


    /**
     * Reads the launch extras, builds the fixed layout and starts the first request. workflowType
     * 1 goes straight to the field request; any other value fetches the workflow list first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Clears the static maps so that values left over from an earlier form are not shown or
        // submitted.
        hashProcess.clear();
        hashEditView.clear();

        workflowType = getIntent().getIntExtra("workflowType", 0);
        fromId = getIntent().getStringExtra("id");
        id = getIntent().getIntExtra("fromId", 0);
        frontId = getIntent().getIntExtra("frontId", 0);
        title = getIntent().getStringExtra("title");
        signCardBeginTime = getIntent().getStringExtra("signCardBeginTime");
        tabIndex = getIntent().getIntExtra("tabIndex", 0);
        startSignTime = getIntent().getStringExtra("startSignTime");
        endSignTime = getIntent().getStringExtra("endSignTime");
        // Empty extras become "", so later setText calls and the isEmpty checks in setContent
        // always see a non-null value.
        if (TextUtils.isEmpty(startSignTime)) {
            startSignTime = "";
        }
        if (TextUtils.isEmpty(endSignTime)) {
            endSignTime = "";
        }

        // Defaults to 4 when the extra is absent, and 0 is turned into 5. For example, a missing
        // extra gives 4 and an extra of 0 gives 5. The value goes to setRangeDate in clickView.
        signCardTomorrowTime = getIntent().getIntExtra("signCardTomorrowTime", 4);
        if (signCardTomorrowTime == 0) {
            signCardTomorrowTime = 5;
        }

        // res must be set before initContainer, which calls res.getColor.
        res = getResources();
        initContainer();
        // Must run before any field request returns, because processView calls
        // mLocationClient.startLocation for location fields.
        initLocation();
        if (workflowType == 1) {
            // The caller has already chosen the workflow, so it is stored under the same key that
            // the workflow chooser result and submitData use.
            hashProcess.put(10012693, getIntent().getIntExtra("processId", 0) + "");
            flowId = getIntent().getIntExtra("processId", 0);
            TextView processName = findViewById(processNameViewId);
            processName.setText(getIntent().getStringExtra("name"));

            mGuidelinesContent = getIntent().getStringExtra("content");
            // No guideline text means the guidelines row is hidden.
            if (TextUtils.isEmpty(mGuidelinesContent)) {
                findViewById(10013692).setVisibility(View.GONE);
            }

            setLoadingDiaLog(true);
            // The reply to request 357 goes to setContent.
            _Volley().volleyRequest_GET("/mobileHandle/workflow/workflowhandle.ashx?action=newformfieldv2&formId=" + fromId + "&flowid=" + flowId, 357, this);
        } else {
            setLoadingDiaLog(true);
            // The reply to request 355 goes to setProcess, which then sends the 357 field request
            // itself.
            _Volley().volleyRequest_GET("/mobileHandle/workflow/workflowhandle.ashx?action=workflowinfolist&formId=" + fromId + "&flowid=" + id + "&tabIndex=" + tabIndex, 355, this);
        }
    }

    /**
     * Only these three ids are saved; onRestoreInstanceState puts them back if the intent did not
     * supply them.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("fromId", fromId);
        outState.putInt("id", id);
        outState.putInt("frontId", frontId);
    }

    /**
     * A field is restored only while it is still empty or zero, so values read from the intent in
     * onCreate take precedence.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (TextUtils.isEmpty(fromId)) {
            fromId = savedInstanceState.getString("fromId");
        }
        if (id == 0) {
            id = savedInstanceState.getInt("id", 0);
        }
        if (frontId == 0) {
            frontId = savedInstanceState.getInt("frontId", 0);
        }

    }

    /**
     * Builds ScrollView > vertical LinearLayout > three card containers, then adds the fixed
     * header rows in order: workflow, guidelines, applicant and department, each followed by a
     * divider. Dynamic fields are appended later to the first card by processView.
     */
    private void initContainer() {
        mFindNextNodeUser = findViewById(R.id.find_nextnodeuser);
        mFindNextNodeUser.setOnClickListener(this);

        titleName = findViewById(R.id.title_name);
        processLienar = findViewById(R.id.process_lienar);

        this.mScrollView = new ScrollView(this);
        this.mScrollView.setBackgroundColor(res.getColor(R.color.background_all));
        this.mScrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        this.mLinearLayout = new LinearLayout(this);
        this.mLinearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mScrollView.addView(this.mLinearLayout);
        processLienar.addView(this.mScrollView);

        mFilletLayerLinearLayout = new LinearLayout(this);
        mFilletLayerLinearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mFilletLayerLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mLinearLayout.addView(mFilletLayerLinearLayout);
        // Gives the first card 12dp margins on the left and right only.
        DynamicView.dynamicMarginLinear(Utils.dip2px(this, 12), 0, Utils.dip2px(this, 12), 0, mFilletLayerLinearLayout);
        mFilletLayerLinearLayout.setBackgroundResource(R.drawable.shape_acceptance_border_tran_white);

        mFilletLayerDynamicLinearLayout = new LinearLayout(this);
        mFilletLayerDynamicLinearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mFilletLayerDynamicLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mLinearLayout.addView(mFilletLayerDynamicLinearLayout);
        DynamicView.dynamicMarginLinear(0, Utils.dip2px(this, 12), 0, 0, mFilletLayerDynamicLinearLayout);
        // Starts hidden with only a 12dp top margin.
        mFilletLayerDynamicLinearLayout.setVisibility(View.GONE);


        mFilletLayerDoubleLinearLayout = new LinearLayout(this);
        mFilletLayerDoubleLinearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mFilletLayerDoubleLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mLinearLayout.addView(mFilletLayerDoubleLinearLayout);
        DynamicView.dynamicMarginLinear(Utils.dip2px(this, 12), Utils.dip2px(this, 12), Utils.dip2px(this, 12), Utils.dip2px(this, 12), mFilletLayerDoubleLinearLayout);
        mFilletLayerDoubleLinearLayout.setBackgroundResource(R.drawable.shape_acceptance_border_tran_white);

        // Workflow row. Later code treats 10012692 as the RelativeLayout row that is tapped or
        // hidden, and 10012693 as the TextView that shows the workflow name.
        mFilletLayerLinearLayout.addView(ControlGroupUtils.getChoiceGroup(this, 10012692, 10012693, ViewUtils.getDrawView(this, 100564654, 18, 18, R.mipmap.icon_all_more), "审批流程<font color='#FF3D3E'>*</font>", ""));
        mFilletLayerLinearLayout.addView(ViewUtils.getLinesView(this, 12));

        // Guidelines row 10013692; onClick opens the guideline text and setProcess or the chooser
        // result hides the row when there is no text.
        mFilletLayerLinearLayout.addView(ControlGroupUtils.getPositionGroup(this, 10013692, 100553010, ViewUtils.getDrawView(this, 100564654, 18, 18, R.mipmap.icon_all_more), "审批申请指引", mGuidelinesContent));
        mFilletLayerLinearLayout.addView(ViewUtils.getLinesView(this, 12));

        // The applicant and department values stay blank until setContent fills them from the
        // response.
        mFilletLayerLinearLayout.addView(ControlGroupUtils.getPositionGroup(this, 100000050, 100500020, null, "申请人", ""));
        mFilletLayerLinearLayout.addView(ViewUtils.getLinesView(this, 12));
        mFilletLayerLinearLayout.addView(ControlGroupUtils.getPositionGroup(this, 100000030, 100300020, null, "申请部门", ""));
        mFilletLayerLinearLayout.addView(ViewUtils.getLinesView(this, 12));
        // Created here but added to the layout only by setContent, after the dynamic fields.
        // onActivityResult passes every result to it first.
        copyPersonnelView = new CopyPersonnelView(this);

        // The attachment picker grid allows at most Config.fileMaxSize images.
        mSelectView = new ImageSelectView(this);
        mSelectView.clearStyle(R.color.transparent);
        mSelectView.clearWithinMargin(Utils.dip2px(this, 12), Utils.dip2px(this, 12), Utils.dip2px(this, 12), Utils.dip2px(this, 12));
        mSelectView.clearMargin();
        mSelectView.setGridNum(Config.fileMaxSize);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {

                // Opens the multi-image selector with the current selection preloaded; its result
                // comes back under request 732 and replaces the grid's list.
                Intent intent = new Intent(ApprovalProcessActivity.this, ImagesSelectorActivity.class);
                // max number of images to be selected
                intent.putExtra("selector_max_image_number", Config.fileMaxSize);
                // min size of image which will be shown; to filter tiny
                // images (mainly icons)
                intent.putExtra("selector_min_image_size", 100001 - 1);
                // show camera or not
                intent.putExtra("selector_show_camera", true);
                // pass current selected images as the initial value
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                // start the selector
                startActivityForResult(intent, 732);
            }
        });
        // The save button goes through onClick to onIntentClick.
        findViewById(R.id.contractsave_btn).setOnClickListener(this);

        setTitleContent(title);
        titleName.setText(title);
    }

    /**
     * Dispatches each server reply by its request code. The form requests (355, 357), the picture
     * uploads (21172 and 21192 for fields, 20840 and 20963 for attachments), the submit (20872)
     * and the two attendance lookups (3358, 3359) each have a branch.
     */
    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        if (code == 355) {
            //审批流程列表
            setLoadingDiaLog(false);
            setProcess(result);
        } else if (code == 357) {
            //审批表单字段
            setLoadingDiaLog(false);
            setContent(result);
        } else if (code == 21172 || code == 21192) {
            //小组图片上传完成
            if (groupId == 10) {
                // Group picture field: the upload returns a URL string, which is stored as
                // contentStr of the Process in group pickGroupId whose controlId equals pickId.
                // The break ends only the inner loop, so every row is still searched.
                for (int i = 0; i < getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).size(); i++) {
                    for (int j = 0; j < getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.size(); j++) {
                        if (pickId == getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j).controlId) {
                            getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j).contentStr = result;
                            break;
                        }
                    }
                }
            } else {
                // Top-level picture field: the URLs become the tag of its grid, where retultView
                // reads them. If no grid is mapped to pickId, the tag lands on a throwaway view.
                ImageSelectView imageSelectView = mPictureFileList.get(pickId) != null ? mPictureFileList.get(pickId) : new ImageSelectView(ApprovalProcessActivity.this);
                imageSelectView.setTag(result);
            }
        } else if (code == 20840 || code == 20963) {
            //图片上传完成后提交数据
            try {
                // The post needs a nonzero id and a fromId other than empty or "0"; otherwise a
                // toast whose suffix names the zero value is shown and the submit stops.
                if (id == 0 || TextUtils.isEmpty(fromId) || fromId.equals("0")) {
                    // Makes fromId non-null before the equals call in the message below.
                    if (TextUtils.isEmpty(fromId)) {
                        fromId = "";
                    }
                    ToastUtils.showShortCenterToast(ApprovalProcessActivity.this, "系统数据错误，请尝试重新打开页面，" + (id == 0 ? "id为0" : fromId.equals("0") ? "fromId为0" : ""));
                    // Resets the guard so the user can press save again.
                    isSubmit = false;
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            setLoadingDiaLog(true);
            // Remembers the image URLs for a possible 801 resubmit.
            upLoadUrl = result;
            submitData(result);
        } else if (code == 20872) {
            //添加审批数据
            setLoadingDiaLog(false);
            isSubmit = false;
            JSONObject json = Utils.jsonIsTrue(result);
            // On success, sends a refresh broadcast, closes the workflow chooser and list
            // activities, and hands the attachments to UploadPicsUtils.setImageTerm. A return
            // value of 2 offers to jump to the offline upload screen; any other value just shows
            // the message and finishes.
            if (json.getIntValue("status") == 200) {
                BRConstants.sendBroadcastActivity(this, new String[]{"com.mobile.cloudcubic.refresh.issued"});
                SysApplication.getInstance().removeActivity(ChoiseProcessActivity.class);
                SysApplication.getInstance().removeActivity(InitiateApprovalListActivity.class);
                int isImage = UploadPicsUtils.setImageTerm(ApprovalProcessActivity.this, mSelectView.getResults(), json.getString("addUrl"), json.getString("projectName"), getTitleContent());
                if (isImage == 2) {
                    DialogBox.alertCloseIntent(ApprovalProcessActivity.this, json.getString("msg") + "，是否需要跳转到离线上传界面立即上传图片", new Intent(ApprovalProcessActivity.this, UploadPicsActivity.class));
                } else {
                    DialogBox.alertFins(ApprovalProcessActivity.this, json.getString("msg"));
                }
            } else if (json.getIntValue("status") == 801) {
                //需要重新选择节点审核人
                isRangePerson = json.getIntValue("isRangePerson");
                SharePreferencesUtils.setBasePreferencesInteger(ApprovalProcessActivity.this, "rangePersonnodeId", json.getIntValue("rangePersonnodeId"));
                submitData(upLoadUrl);
                isRangePerson = 0;
            } else if (json.getIntValue("status") == 605) {
                startSignTime = "";
                endSignTime = "";
                TextView startSignTimeView = (TextView) findViewById(startId);
                TextView endSignTimeView = (TextView) findViewById(endId);
                startSignTimeView.setText("");
                endSignTimeView.setText("");
                DialogBox.alert(ApprovalProcessActivity.this, json.getString("msg"));
            } else {
                DialogBox.alert(ApprovalProcessActivity.this, json.getString("msg"));
            }
        } else if (code == 3358) {
            //加班查询加班时间  节假日加班时长
            JSONObject jsonbject = Utils.jsonIsTrue(result);
            if (jsonbject.getIntValue("status") == 200) {
                com.alibaba.fastjson.JSONObject attendObject = JSON.parseObject(jsonbject.getString("data"));
                ApplyIds.clear();
                JSONArray applyArray = JSON.parseArray(attendObject.getString("rows"));
                if (applyArray != null) {
                    // No rows: hides the views with ids 3 and 4 and returns with ApplyIds empty,
                    // so submitData sends neither workmanagename nor workmanagetime.
                    if (applyArray.size() == 0) {
                        ApplyIds.clear();
                        try {
                            RelativeLayout controlView = findViewById(3);
                            if (null != controlView) {
                                controlView.setVisibility(View.GONE);
                            }
                            RelativeLayout controlView1 = findViewById(4);
                            if (null != controlView1) {
                                controlView1.setVisibility(View.GONE);
                            }
                        } catch (Exception ignored) {
                        }
                        return;
                    }
                    for (int j = 0; j < applyArray.size(); j++) {
                        com.alibaba.fastjson.JSONObject apply = JSON.parseObject(applyArray.get(j).toString());
                        try {
                            RelativeLayout controlView = findViewById(apply.getIntValue("labelId"));
                            if (null != controlView) {
                                if (apply.getIntValue("isShow") == 1) {
                                    controlView.setVisibility(View.GONE);
                                } else {
                                    controlView.setVisibility(View.VISIBLE);
                                }
                            }
                            TextView dateView = findViewById(apply.getIntValue("controlId"));
                            dateView.setText(apply.getString("value"));
                            dateView.setHint(apply.getString("typeStr"));
                        } catch (Exception ignored) {
                        }

                        // Parses the options the same way setContent does; leaveUnit goes into
                        // Children.type.
                        ArrayList<Children> mChilist = new ArrayList<Children>();
                        JSONArray childrenList = JSON.parseArray(apply.getString("children"));
                        if (childrenList != null && childrenList.size() > 0) {
                            for (int k = 0; k < childrenList.size(); k++) {
                                com.alibaba.fastjson.JSONObject json2 = JSON.parseObject(childrenList.get(k).toString());
                                Children children = new Process.Children();
                                children.chilId = json2.getIntValue("chilId");
                                children.type = json2.getIntValue("leaveUnit");
                                children.dayconvert = json2.getString("dateConvert");
                                children.calctype = json2.getString("calcType");
                                children.chilName = json2.getString("chilName");
                                mChilist.add(children);
                            }
                        }
                        // The row is matched to a field by its field id, not its control id; only
                        // the first match is updated.
                        for (int i = 0; i < listCess.size(); i++) {
                            if (apply.getIntValue("id") == listCess.get(i).id) {
                                Process process = listCess.get(i);
                                process.checkNull = apply.getIntValue("checkNull");
                                process.children = mChilist;
                                listCess.set(i, process);
                                break;
                            }
                        }

                        for (int i = 0; i < listID.size(); i++) {
                            if (apply.getIntValue("id") == listID.get(i).id) {
                                IdType idtype = listID.get(i);
                                idtype.checkNull = apply.getIntValue("checkNull");
                                listID.set(i, idtype);
                                break;
                            }
                        }
                        // ApplyIds follows the row order, and submitData treats entry 0
                        // differently from the rest.
                        ApplyIds.add(apply.getIntValue("controlId"));
                    }
                }
            } else {
                ToastUtils.showShortCenterToast(ApprovalProcessActivity.this, jsonbject.getString("msg"));
            }
        } else if (code == 3359) {
            //考勤  加班补偿方案
            JSONObject jsonbject = Utils.jsonIsTrue(result);
            int index = 0;
            if (jsonbject.getIntValue("status") == 200) {
                com.alibaba.fastjson.JSONObject attendObject = JSON.parseObject(jsonbject.getString("data"));
                if (!TextUtils.isEmpty(attendObject.getString("state"))) {
                    if (attendObject.getString("state").equals("0")) {
                        index = 1;
                    } else if (attendObject.getString("state").equals("1")) {
                        index = 2;
                    }
                }
                workOvertimeState = attendObject.getString("state");
                if (index == 0) {
                    return;
                }

                for (int i = 0; i < listCess.size(); i++) {
                    // The field is found by its exact display name, including the required marker
                    // that setContent appends, so only a required field named this way matches.
                    if (listCess.get(i).name.equals("加班补偿方式<font color='#FF3D3E'>*</font>")) {
                        Process process = listCess.get(i);
                        // The first time, the full option list is saved. Later times, the saved
                        // list is restored before an option is removed, so switching state never
                        // drops both options.
                        if (workOvertimeChilist.size() == 0) {
                            workOvertimeChilist.addAll(process.children);
                        } else {
                            process.children.clear();
                            process.children.addAll(workOvertimeChilist);
                        }
                        // index 1 removes option 1 and index 2 removes option 0. For example,
                        // options [A, B] with state "0" leave [A] and select A, while state "1"
                        // leaves [B] and selects B. A list with fewer than two options only logs
                        // the exception.
                        try {
                            if (index == 1) {
                                process.children.remove(1);
                            } else {
                                process.children.remove(0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        listCess.set(i, process);
                        if (hashProcess.containsKey(listCess.get(i).controlId)) {
                            hashProcess.remove(listCess.get(i).controlId);
                        }
                        // The remaining first option becomes the stored choice and the displayed
                        // text. It is read without a guard, so an empty list throws here.
                        hashProcess.put(listCess.get(i).controlId, process.children.get(0).chilId + "");
                        TextView timeView = findViewById(listCess.get(i).controlId);
                        timeView.setText(process.children.get(0).chilName);
                        break;
                    }
                }
            } else {
                ToastUtils.showShortCenterToast(ApprovalProcessActivity.this, jsonbject.getString("msg"));
            }
        }

    }

    /**
     * Clears isSubmit and the loading dialog, then retries some uploads once under a different
     * code. Attachment upload 20840 is resent as 20963, and picture upload 21172 is resent as
     * 21192. The retry codes land in the other branches on a second failure, so no upload is
     * retried more than once.
     */
    @Override
    public void onFailure(Object error, int code) {
        isSubmit = false;
        setLoadingDiaLog(false);
        if (code == 20840) {
            //多图片上传
            if (mSelectView.getResults().size() > 0) {
                setLoadingContent("上传图片中");
                // The preference image_key_value is reset to "" in onDestroy.
                SharePreferencesUtils.setBasePreferencesStr(ApprovalProcessActivity.this, "image_key_value", "shenpi");
            }
            setLoadingDiaLog(true);
            _Volley().volleyUpload(mSelectView.getResults(), 20963, ApprovalProcessActivity.this);
        } else if (code == 21172) {
            //小组多图片上传
            if (groupId == 10) {
                // There is no break, so every Process in the group whose controlId equals pickId
                // starts its own upload of its mResults.
                for (int i = 0; i < getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).size(); i++) {
                    for (int j = 0; j < getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.size(); j++) {
                        if (pickId == getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j).controlId) {
                            Process process = getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j);
                            setLoadingDiaLog(true);
                            setLoadingContent("上传图片中");
                            _Volley().volleyUpload(process.mResults, 21192, ApprovalProcessActivity.this);
                        }
                    }
                }
            } else {
                //图片控件上传
                setLoadingDiaLog(true);
                setLoadingContent("上传图片中");
                // Re-uploads the picture list of the field grid mapped to pickId, or an empty list
                // from a throwaway grid if none is mapped.
                ImageSelectView imageSelectView = mPictureFileList.get(pickId) != null ? mPictureFileList.get(pickId) : new ImageSelectView(ApprovalProcessActivity.this);
                _Volley().volleyUpload(imageSelectView.getResults(), 21192, ApprovalProcessActivity.this);
            }
        } else if (code == 20963) {
            //单图片上传
            Config.setRequestFailure(ApprovalProcessActivity.this, error);
        } else {
            Config.setRequestFailure(ApprovalProcessActivity.this, error);
        }
    }

    /**
     * Clears the two preferences this screen writes: the reviewer node id from a 801 reply and the
     * upload key.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SharePreferencesUtils.setBasePreferencesInteger(ApprovalProcessActivity.this, "rangePersonnodeId", 0);
        SharePreferencesUtils.setBasePreferencesStr(ApprovalProcessActivity.this, "image_key_value", "");
    }


    /**
     * initContainer's findViewById calls need this layout in place.
     */
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_process_approval_process_activity);
    }

    /**
     * The real submit logic is in the no-argument onIntentClick below, which onClick calls for the
     * save button.
     */
    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    /**
     * Returns null because the title is set from the intent in initContainer and updated by the
     * workflow chooser result.
     */
    @Override
    protected String setTitleString() {
        return null;
    }

    /**
     * Validates and serializes the form, then starts the submit. It checks the forced remark and
     * attachment first, then builds hashList, with one map per field or group entry, which becomes
     * mGroupStr. Finally it chooses to upload now or submit without images, based on
     * UploadPicsUtils.
     */
    protected void onIntentClick() {
        //强制备注
        if (IsForceRemark == 1) {
            EditText editText = hashEditView.get(100020050) != null ? hashEditView.get(100020050) : new EditText(ApprovalProcessActivity.this);
            String remarkStr = editText.getText().toString();
            if (TextUtils.isEmpty(remarkStr)) {
                ToastUtils.showShortCenterToast(ApprovalProcessActivity.this, "审批必须填写备注");
                return;
            }
        }
        //强制上传文件
        if (IsForceUploadFile == 1 && mSelectView.getResults().size() == 0) {
            ToastUtils.showShortCenterToast(ApprovalProcessActivity.this, "审批必须上传附件");
            return;
        }
        // mAddGroupView(false) copies the text currently on screen in every group row into its
        // Process.contentStr; without it, values typed into group rows would be missing from the
        // serialization.
        boolean isGoup = false;
        if (mProcessGroupDataList.size() > 0) {
            isGoup = true;
            mAddGroupView(false);
        }

        // hashList is what gets posted. stringBuilder builds a similar JSON text that is only
        // written to the log.
        List<Hashtable<String, String>> hashList = new ArrayList<Hashtable<String, String>>();
        Hashtable<String, String> hash = new Hashtable<String, String>();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[");
        // Fields with isShow 1 are skipped entirely. A required field found empty earlier stops
        // the loop at the isRequired check, and the check after the loop reports it.
        for (int i = 0; i < listID.size(); i++) {
            hash = new Hashtable<String, String>();
            if (listID.get(i).isShow == 1) {
                continue;
            }
            if (i > 0) {
                stringBuilder.append(",");
            }
            stringBuilder.append("{");
            if (isRequired) {
                break;
            }
            //7定位 8日期 1单行 2多行 9金额
            if (listID.get(i).type == 1 || listID.get(i).type == 2 || listID.get(i).type == 7 || listID.get(i).type == 8 || listID.get(i).type == 9 || listID.get(i).type == 17 || listID.get(i).type == 18) {
                hash.put("id", listID.get(i).id + "");
                hash.put("num", "0");
                hash.put("isGroup", "0");
                hash.put("chilId", "0");
                hash.put("type", listID.get(i).type + "");
                // isSystem is read from listCess at the listID index, which relies on the two
                // lists being aligned.
                hash.put("isSystem", listCess.get(i).isSystem + "");
                hash.put("value", retultView(listID.get(i).id, listID.get(i).type, listID.get(i).subItemId, listID.get(i).checkNull).replace(listID.get(i).id + "|", ""));
                hashList.add(hash);

                stringBuilder.append("\"id\":" + listID.get(i).id + ",");
                stringBuilder.append("\"num\":0,");
                stringBuilder.append("\"isGroup\":\"0\",");
                stringBuilder.append("\"chilId\":\"0\",");
                stringBuilder.append("\"type\":" + listID.get(i).type + ",");
                stringBuilder.append("\"isSystem\":" + listCess.get(i).isSystem + ",");
                stringBuilder.append("\"value\":\"" + retultView(listID.get(i).id, listID.get(i).type, listID.get(i).subItemId, listID.get(i).checkNull).replace(listID.get(i).id + "|", "") + "\"");
            } else if (listID.get(i).type == 6 || listID.get(i).type == 11 || listID.get(i).type == 12 || listID.get(i).type == 13 || listID.get(i).type == 14 || listID.get(i).type == 15 || listID.get(i).type == 16 || listID.get(i).type == 19) {
                hash.put("id", listID.get(i).id + "");
                hash.put("num", "0");
                hash.put("isGroup", "0");
                hash.put("chilId", "0");
                hash.put("type", listID.get(i).type + "");
                hash.put("isSystem", listCess.get(i).isSystem + "");
                hash.put("value", retultView(listID.get(i).id, listID.get(i).type, listID.get(i).subItemId, listID.get(i).checkNull).replace(listID.get(i).id + "|", ""));
                hashList.add(hash);

                stringBuilder.append("\"id\":" + listID.get(i).id + ",");
                stringBuilder.append("\"num\":0,");
                stringBuilder.append("\"isGroup\":\"0\",");
                stringBuilder.append("\"chilId\":\"0\",");
                stringBuilder.append("\"type\":" + listID.get(i).type + ",");
                stringBuilder.append("\"isSystem\":" + listCess.get(i).isSystem + ",");
                stringBuilder.append("\"value\":\"" + retultView(listID.get(i).id, listID.get(i).type, listID.get(i).subItemId, listID.get(i).checkNull).replace(listID.get(i).id + "|", "") + "\"");
            } else if (listID.get(i).type == 10) {
            } else {
                hash.put("id", listID.get(i).id + "");
                hash.put("num", "0");
                hash.put("isGroup", "0");
                hash.put("type", listID.get(i).type + "");
                hash.put("isSystem", listCess.get(i).isSystem + "");
                hash.put("chilId", retultView(listID.get(i).id, listID.get(i).type, listID.get(i).subItemId, listID.get(i).checkNull).replace(listID.get(i).id + "|", ""));
                hash.put("chilName", getResultStr(listID.get(i).subItemId));
                hash.put("value", "");
                hashList.add(hash);

                stringBuilder.append("\"id\":" + listID.get(i).id + ",");
                stringBuilder.append("\"num\":0,");
                stringBuilder.append("\"isGroup\":\"0\",");
                stringBuilder.append("\"type\":" + listID.get(i).type + ",");
                stringBuilder.append("\"isSystem\":" + listCess.get(i).isSystem + ",");
                stringBuilder.append("\"chilId\":\"" + retultView(listID.get(i).id, listID.get(i).type, listID.get(i).subItemId, listID.get(i).checkNull).replace(listID.get(i).id + "|", "") + "\",");
                stringBuilder.append("\"chilName\":\"" + getResultStr(listID.get(i).subItemId) + "\",");
                stringBuilder.append("\"value\":\"\"");
            }
            // A group field with no group data produces one header entry with num 0. Otherwise
            // each row j gets a header entry with num j+1, followed by one entry per Process in
            // that row.
            if (listID.get(i).type == 10) {
                if (!isGoup) {
                    hash.put("id", listID.get(i).id + "");
                    hash.put("num", "0");
                    hash.put("isGroup", "1");
                    hash.put("chilId", "");
                    hash.put("type", listID.get(i).type + "");
                    hash.put("value", "");
                    hashList.add(hash);

                    stringBuilder.append("\"id\":" + listID.get(i).id + ",");
                    stringBuilder.append("\"num\":0,");
                    stringBuilder.append("\"isGroup\":\"1\",");
                    stringBuilder.append("\"chilId\":\"\",");
                    stringBuilder.append("\"type\":" + listID.get(i).type + ",");
                    stringBuilder.append("\"value\":\"\"");
                    stringBuilder.append("}");
                    continue;
                }
                for (int j = 0; j < mProcessGroupDataList.get(listID.get(i).subItemId).size(); j++) {
                    ProcessGroupType processGroup = mProcessGroupDataList.get(listID.get(i).subItemId).get(j);
                    // Row 0 reuses the object opened above the type checks; later rows open their
                    // own object after a comma.
                    if (j > 0) {
                        stringBuilder.append(",");
                        stringBuilder.append("{");
                    }

                    Hashtable<String, String> hashL = new Hashtable<String, String>();
                    hashL.put("id", listID.get(i).id + "");
                    hashL.put("num", (j + 1) + "");
                    hashL.put("isGroup", "1");
                    hashL.put("chilId", "");
                    hashL.put("type", listID.get(i).type + "");
                    hashL.put("value", "");
                    hashList.add(hashL);

                    stringBuilder.append("\"id\":" + listID.get(i).id + ",");
                    stringBuilder.append("\"num\":" + (j + 1) + ",");
                    stringBuilder.append("\"isGroup\":\"1\",");
                    stringBuilder.append("\"chilId\":\"\",");
                    stringBuilder.append("\"type\":" + listID.get(i).type + ",");
                    stringBuilder.append("\"value\":\"\"");
                    stringBuilder.append("}");

                    for (int groupIndex = 0; groupIndex < processGroup.mProcess.size(); groupIndex++) {
                        Process process = processGroup.mProcess.get(groupIndex);
                        stringBuilder.append(",");
                        stringBuilder.append("{");
                        Hashtable<String, String> hashLT = new Hashtable<String, String>();
                        hashLT.put("id", process.id + "");
                        hashLT.put("num", (j + 1) + "");
                        hashLT.put("isGroup", "1");
                        hashLT.put("type", process.type + "");

                        stringBuilder.append("\"id\":" + process.id + ",");
                        stringBuilder.append("\"num\":" + (j + 1) + ",");
                        stringBuilder.append("\"isGroup\":\"1\",");
                        stringBuilder.append("\"type\":" + process.type + ",");
                        // For every type, an empty required value sets isRequired and skips the
                        // chilId and value keys, and the check after the loop then aborts the
                        // submit. Text types and the default case send contentStr. Picker types
                        // send choiseId. Choice types 3–5 send choiseId as chilId and contentStr
                        // as value.
                        switch (process.type) {
                            case 1:
                            case 2:
                            case 7:
                            case 8:
                            case 9:
                            case 17:
                            case 18:
                            default:
                                if (process.checkNull == 1 && TextUtils.isEmpty(process.contentStr)) {
                                    isRequired = true;
                                    break;
                                }
                                stringBuilder.append("\"chilId\":\"0\",");
                                stringBuilder.append("\"value\":\"" + process.contentStr + "\"");
                                hashLT.put("chilId", "0");
                                hashLT.put("value", process.contentStr);
                                break;
                            case 11:
                            case 12:
                            case 13:
                            case 14:
                            case 15:
                            case 16:
                            case 6:
                                if (process.checkNull == 1 && TextUtils.isEmpty(process.choiseId)) {
                                    isRequired = true;
                                    break;
                                }
                                stringBuilder.append("\"chilId\":\"0\",");
                                stringBuilder.append("\"value\":\"" + process.choiseId + "\"");
                                hashLT.put("chilId", "0");
                                hashLT.put("value", process.contentStr);
                                break;
                            case 19:
                                if (process.checkNull == 1 && TextUtils.isEmpty(process.choiseId)) {
                                    isRequired = true;
                                    break;
                                }
                                stringBuilder.append("\"chilId\":\"0\",");
                                stringBuilder.append("\"value\":\"" + process.choiseId + "\"");
                                hashLT.put("chilId", "0");
                                hashLT.put("value", process.choiseId);
                                break;
                            case 3:
                            case 4:
                            case 5:
                                if (process.checkNull == 1 && TextUtils.isEmpty(process.choiseId)) {
                                    isRequired = true;
                                    break;
                                }
                                stringBuilder.append("\"chilId\":\"" + process.choiseId + "\",");
                                stringBuilder.append("\"value\":\"" + process.contentStr + "\"");
                                hashLT.put("chilId", process.choiseId);
                                hashLT.put("value", process.contentStr);
                                break;
                        }
                        stringBuilder.append("}");
                        hashList.add(hashLT);
                    }
                }
            }
            // Group entries close their own objects inside the block above.
            if (listID.get(i).type != 10) {
                stringBuilder.append("}");
            }
        }
        stringBuilder.append("]");
        // Resets the flag before returning so the next attempt starts clean.
        if (isRequired) {
            isRequired = false;
            ToastUtils.showShortCenterToast(ApprovalProcessActivity.this, "必填项不能为空");
            return;
        }

        // fastjson serializes the list of maps; submitData sends the result both raw and
        // Base64-encoded.
        mGroupStr = JSONArray.toJSONString(hashList);
        Log.d("ApprovalProcess", stringBuilder.toString());

        // Only one submit can be in flight; the upload path continues in onSuccess (20840 or
        // 20963), which calls submitData.
        if (!isSubmit) {
            isSubmit = true;
            if (mSelectView.getResults().size() > 0) {
                setLoadingContent("上传图片中");
            }
            setLoadingDiaLog(true);

            int isImage;
            // More than Config.fileLimitSize attachments are checked by getOffLine, fewer by
            // getIsWifi. A result of 1 uploads now, a result of 2 submits without images, and any
            // other value starts neither.
            if (mSelectView.getResults().size() > Config.fileLimitSize) {
                isImage = UploadPicsUtils.getOffLine(ApprovalProcessActivity.this, mSelectView.getResults().size());
            } else {
                isImage = UploadPicsUtils.getIsWifi(ApprovalProcessActivity.this, mSelectView.getResults());
            }
            //判断网络是否符合
            if (isImage == 1) {
                if (mSelectView.getResults().size() > 0) {
                    setLoadingContent("上传图片中");
                }
                _Volley().volleyUpload(mSelectView.getResults(), 20840, ApprovalProcessActivity.this);
            } else if (isImage == 2) {
                submitData("");
            }
        }
    }

    /**
     * Routes taps by view id: next-node preview, adding a group row, save, the workflow chooser
     * and the guidelines page. Any other view is matched against the field label ids in listID,
     * and then against a Process carried in the view's tag.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.find_nextnodeuser) {
            Intent intent = new Intent(ApprovalProcessActivity.this, FindApprovalProcessActivity.class);
            // The preview receives the intent's processId when workflowType is 1, otherwise the id
            // field.
            if (workflowType == 1) {
                intent.putExtra("flowId", getIntent().getIntExtra("processId", 0));
            } else {
                intent.putExtra("flowId", id);
            }
            intent.putExtra("title", title);
            startActivity(intent);
        } else if (v.getId() == R.id.approvalprocess_linear) {
            pickGroupId = (int) v.getTag();
            mAddGroupView(true);
        } else if (v.getId() == R.id.contractsave_btn) {
            onIntentClick();
        } else if (v.getId() == processChoiceViewId) {
            Intent intent = new Intent(ApprovalProcessActivity.this, ChoiseProcessActivity.class);
            intent.putExtra("fromId", fromId);
            intent.putExtra("id", id);
            intent.putExtra("title", title);
            intent.putExtra("type", 0);
            startActivityForResult(intent, 13864);
        } else if (v.getId() == guidelinesViewId) {
            startActivity(new Intent(ApprovalProcessActivity.this, ApprovalGuidelinesActivity.class).putExtra("content", mGuidelinesContent));
        } else {
            // A top-level field is recognized by its label id and opened by its type and control
            // id.
            for (int i = 0; i < listID.size(); i++) {
                if (v.getId() == listID.get(i).lableid) {
                    clickView(listID.get(i).type, listID.get(i).subItemId);
                    break;
                }
            }

            // A view reaching this branch with a tag is read as a group Process. pickGroupId is
            // taken from its controlParentId, so the picker result goes to the right group.
            if (v.getTag() != null) {
                Process process = (Process) v.getTag();
                if (process != null && v.getId() == process.labelId) {
                    pickGroupId = process.controlParentId;
                    clickGroupView(process.type, process.controlId);
                }
            }
        }
    }

    /**
     * Adapter callback for removing a row of group pickGroupId. Row 0 stays because mAddGroupView
     * uses it as the template for new rows.
     */
    @Override
    public void delete(int position) {
        if (getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).size() > 0) {
            if (position == 0) {
                ToastUtils.showShortCenterToast(ApprovalProcessActivity.this, "当前为第一项不能删除");
            } else {
                getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).remove(position);
                getGroupAdapterList(mGroupAdapterList.get(pickGroupId)).notifyDataSetChanged();
            }
        }
    }

    /**
     * Adds up every type-9 amount in the rows of group pickGroupId and writes the sum into the
     * EditText keyed by getMoenyKitId. The loop runs only while the number of data rows equals the
     * number of rendered rows; otherwise the total written is 0.0. Text that cannot be parsed is
     * logged and left out. For example, "12.5" and "7" give 19.5 through DoubleArithUtil.add,
     * shown as "19.5".
     */
    @Override
    public void onMoneyCheck() {
        if (isMoneyKit == 0) {
            return;
        }
        if (getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).size() > 0) {
            double money = 0.0;
            for (int i = 0; i < getGroupListView(mGroupListView.get(pickGroupId)).getChildCount() && getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).size() == getGroupListView(mGroupListView.get(pickGroupId)).getChildCount(); i++) {
                LinearLayout layout = ((LinearLayout) getGroupListView(mGroupListView.get(pickGroupId)).getChildAt(i)).findViewById(R.id.approvalprocess_linear);
                ProcessGroupType processGroup = getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i);
                for (int j = 0; j < processGroup.mProcess.size(); j++) {
                    Process process = processGroup.mProcess.get(j);
                    if (process.type == 9) {
                        RelativeLayout groupLinear = layout.findViewById(process.labelId);
                        if (groupLinear != null) {
                            EditText moneyView = groupLinear.findViewById(process.controlId);
                            if (moneyView != null) {
                                try {
                                    money = DoubleArithUtil.add(money, Double.valueOf(moneyView.getText().toString()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
            EditText totalView = hashEditView.get(getMoenyKitId) != null ? hashEditView.get(getMoenyKitId) : new EditText(this);
            totalView.setText("" + money);
        }
    }


    /**
     * Passed as the initial "plans" extra to the group picker.
     */
    private ArrayList<Plan> isPlans = new ArrayList<Plan>();

    /**
     * Replaced by each department picker result and passed back as that picker's initial
     * selection, so it reopens with the last choice.
     */
    private ArrayList<Plan> mSelectedList = new ArrayList<Plan>();

    /**
     * Records the field in listID, then adds its control to the first card by type, followed by a
     * divider. subItemId is the server's controlId, which later code uses both as the findViewById
     * id and as the map key. Types not listed add nothing to the layout but are still recorded.
     */
    private void processView(int id, int type, int lableid, final int subItemId, String label, String hit, int check, int isShow) {
        // Each call adds one listID entry, which setContent must match with one listCess entry to
        // keep the indexes aligned.
        listID.add(new IdType(id, lableid, type, subItemId, check, isShow));
        switch (type) {
            case 1:
                mFilletLayerLinearLayout.addView(ControlGroupUtils.getSingleInputGroup(this, lableid, subItemId, label, hit, 1));
                mFilletLayerLinearLayout.addView(ViewUtils.getLinesView(this, 12));
                break;
            case 2:
                mFilletLayerLinearLayout.addView(ControlGroupUtils.getMultipleLineInputGroup(this, lableid, subItemId, label, hit, 5));
                mFilletLayerLinearLayout.addView(ViewUtils.getLinesView(this, 12));
                break;
            case 3:
            case 4:
            case 5:
            case 6:
            case 8:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 18:
            case 19:
                mFilletLayerLinearLayout.addView(ControlGroupUtils.getChoiceGroup(this, lableid, subItemId, ViewUtils.getDrawView(this, 100564654, 18, 18, R.mipmap.icon_all_more), label, hit));
                mFilletLayerLinearLayout.addView(ViewUtils.getLinesView(this, 12));
                break;
            // Remembers the location field and asks for the single fix; the listener in
            // initLocation fills every location field when the fix arrives.
            case 7:
                mFilletLayerLinearLayout.addView(ControlGroupUtils.getPositionGroup(this, lableid, subItemId, ViewUtils.getDrawView(this, 100564654, 18, 18, R.mipmap.icon_all_more), label, hit));
                mFilletLayerLinearLayout.addView(ViewUtils.getLinesView(this, 12));
                locationId = subItemId;
                mLocationClient.startLocation();
                break;
            case 9:
                mFilletLayerLinearLayout.addView(ControlGroupUtils.getMoneySingleInputGroup(this, lableid, subItemId, label, hit, 1));
                mFilletLayerLinearLayout.addView(ViewUtils.getLinesView(this, 12));
                break;
            // A repeating group. The adapter is given the row list that setContent stored under
            // subItemId just before this call. Its callbacks set pickGroupId, pickId and groupId,
            // so a picker started from inside a row returns its result to that row's Process.
            case 10:
                ListViewScroll groupList = ControlGroupUtils.getDynamicGroup(this, mFilletLayerLinearLayout, label, subItemId);
                ApprovalGroupAdapter mGroupAdapter = new ApprovalGroupAdapter(this, mProcessGroupDataList.get(subItemId));
                mGroupAdapter.setOnPicListClick(new ApprovalGroupAdapter.onPicListClick() {
                    @Override
                    public void change(int groupId, int itemId, int typeId) {
                        pickGroupId = groupId;
                        pickId = itemId;
                        ApprovalProcessActivity.this.groupId = typeId;
                    }

                    @Override
                    public void change(int mark) {
                        pickGroupId = mark;
                    }
                });
                mGroupAdapter.setApprovalLisnter(this);
                groupList.setAdapter(mGroupAdapter);
                mGroupListView.put(subItemId, groupList);
                mGroupAdapterList.put(subItemId, mGroupAdapter);
                mFilletLayerLinearLayout.addView(ViewUtils.getLinesView(this, 12));
                break;
            // Picture field: a title and a grid of at most 9 images, registered in
            // mPictureFileList so retultView and the upload callbacks can find it.
            case 17:
                TextView newPicTitle = ViewUtils.getTitleHintTextView(this, 100000005, getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e), 15, DynamicView.dynamicWidth(this) - ViewUtils.dip2px(this, 48), LinearLayout.LayoutParams.WRAP_CONTENT, label);
                newPicTitle.setPadding(ViewUtils.dip2px(this, 12), ViewUtils.dip2px(this, 12), ViewUtils.dip2px(this, 12), 0);
                mFilletLayerLinearLayout.addView(newPicTitle);

                ImageSelectView picView = new ImageSelectView(this);
                picView.clearStyle(R.color.transparent);
                picView.clearWithinMargin(Utils.dip2px(this, 12), Utils.dip2px(this, 12), Utils.dip2px(this, 12), Utils.dip2px(this, 12));
                picView.clearMargin();
                picView.setGridNum(9);
                picView.setOnCamerClick(new ImageSelectView.onCamre() {
                    @Override
                    public void click() {
                        // The request code is 732 plus the control id; for example, control 500
                        // gives 1232. onActivityResult checks 732 + pickId, so pickId must still
                        // hold this field when the result arrives.
                        pickId = subItemId;
                        Intent intent = new Intent(ApprovalProcessActivity.this, ImagesSelectorActivity.class);
                        // max number of images to be selected
                        intent.putExtra("selector_max_image_number", 9);
                        // min size of image which will be shown; to filter tiny
                        // images (mainly icons)
                        intent.putExtra("selector_min_image_size", 100001 - 1);
                        // show camera or not
                        intent.putExtra("selector_show_camera", true);
                        ImageSelectView imageView = mPictureFileList.get(subItemId);
                        // pass current selected images as the initial value
                        intent.putStringArrayListExtra("selector_initial_selected_list", imageView.getResults());
                        // start the selector
                        startActivityForResult(intent, 732 + pickId);
                    }
                });
                // When an image is removed at a position, the URL at that index is dropped from
                // the comma list in the tag. For example, "u1,u2,u3" with position 1 becomes
                // "u1,u3". The new list is stored on the grid mapped to pickId.
                picView.setonPicListChange(new ImageSelectView.onPicListChange() {
                    @Override
                    public void change(ArrayList<String> picList, int position) {
                        String paths = "";
                        ImageSelectView imageSelectView = mPictureFileList.get(subItemId);
                        if (imageSelectView.getTag() != null) {
                            paths = mPictureFileList.get(subItemId).getTag().toString();
                        }

                        if (!TextUtils.isEmpty(paths)) {
                            imageSelectView = mPictureFileList.get(subItemId);
                            String[] urlList = !TextUtils.isEmpty(imageSelectView.getTag().toString()) ? imageSelectView.getTag().toString().split(",") : new String[0];
                            String imgeurl = "";
                            if (urlList.length > 0) {
                                for (int i = 0; i < urlList.length; i++) {
                                    if (i != position) {
                                        if (TextUtils.isEmpty(imgeurl)) {
                                            imgeurl = urlList[i];
                                        } else {
                                            imgeurl += "," + urlList[i];
                                        }
                                    }
                                }
                                ImageSelectView vv = mPictureFileList.get(pickId) != null ? mPictureFileList.get(pickId) : new ImageSelectView(ApprovalProcessActivity.this);
                                vv.setTag(imgeurl);
                            }
                        }
                    }
                });
                mPictureFileList.put(subItemId, picView);
                mFilletLayerLinearLayout.addView(picView);
                mFilletLayerLinearLayout.addView(ViewUtils.getLinesView(this, 12));
                break;
        }
    }

    /**
     * Opens the editor for a top-level field by type. Choice types 3–5 show dialogs built from the
     * field's options in listCess. Date types open date dialogs. The other types set groupId and
     * pickId and start a picker activity, whose result onActivityResult files under pickId.
     */
    private void clickView(int type, final int subItemId) {
        switch (type) {
            // Single choice, shown in an AlertDialog. Picking an option stores its id in
            // hashProcess and shows its name.
            case 3:
                for (int i = 0; i < listCess.size(); i++) {
                    if (subItemId == listCess.get(i).controlId) {
                        final String[] ArrayName = new String[listCess.get(i).children.size()];
                        final int[] ArrayId = new int[listCess.get(i).children.size()];
                        final int[] levaeunits = new int[listCess.get(i).children.size()];
                        final String[] dayconverts = new String[listCess.get(i).children.size()];
                        final String[] calctypes = new String[listCess.get(i).children.size()];
                        boolean[] isCheck = new boolean[listCess.get(i).children.size()];

                        for (int j = 0; j < listCess.get(i).children.size(); j++) {
                            ArrayName[j] = listCess.get(i).children.get(j).chilName;
                            ArrayId[j] = listCess.get(i).children.get(j).chilId;
                            levaeunits[j] = listCess.get(i).children.get(j).type;
                            dayconverts[j] = listCess.get(i).children.get(j).dayconvert;
                            calctypes[j] = listCess.get(i).children.get(j).calctype;
                            isCheck[j] = false;
                        }
                        final int pos = i;
                        AlertDialog.Builder mdialog = new AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Dialog);
                        mdialog.setTitle("请选择");
                        int index = 0;
                        for (int k = 0; k < ArrayId.length; k++) {
                            // The preselected row is the option whose id equals the stored value.
                            // With nothing stored, row 0 is preselected.
                            if (hashProcess.containsKey(subItemId) && hashProcess.get(subItemId).equals(ArrayId[k] + "")) {
                                index = k;
                            }
                        }

                        mdialog.setSingleChoiceItems(ArrayName, index, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                TextView timeView = findViewById(subItemId);
                                timeView.setText(ArrayName[which]);
                                if (hashProcess.containsKey(subItemId)) {
                                    hashProcess.remove(subItemId);
                                }
                                hashProcess.put(subItemId, ArrayId[which] + "");
                                // For a system field, the picked option's leave unit, date
                                // conversion and calculation type replace the values posted by
                                // submitData. Every typeAttr 1 field (date) is also blanked, so
                                // its dates must be picked again under the new unit.
                                if (listCess.get(pos).isSystem == 1) {
                                    levaeunitAttr = levaeunits[which];
                                    dayconvert = dayconverts[which];
                                    calctype = calctypes[which];
                                }

                                for (int j = 0; j < listCess.size(); j++) {
                                    if (listCess.get(pos).isSystem == 1 && listCess.get(j).typeAttr == 1) {
                                        TextView timeView1 = findViewById(listCess.get(j).controlId);
                                        timeView1.setText("");
                                    }
                                }
                                dialog.dismiss();
                            }
                        });
                        mdialog.setPositiveButton("取 消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog dialog = mdialog.create();
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        dialog.show();
                        // More than 5 options limits the dialog height to Utils.getUISize(this,
                        // 0.8).
                        if (ArrayName.length > 5) {
                            Window dialogWindow = dialog.getWindow();
                            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
                            layoutParams.height = Utils.getUISize(this, 0.8);
                            dialogWindow.setAttributes(layoutParams);
                        }
                        break;
                    }
                }
                break;
            // Multiple choice. The stored comma list and each id are wrapped in commas before
            // contains, so only whole ids match: stored "12,3" gives ",12,3,", which does not
            // contain ",2,".
            case 4:
                for (int i = 0; i < listCess.size(); i++) {
                    if (subItemId == listCess.get(i).controlId) {
                        final String[] ArrayName = new String[listCess.get(i).children.size()];
                        final int[] ArrayId = new int[listCess.get(i).children.size()];
                        boolean[] isCheck = new boolean[listCess.get(i).children.size()];
                        for (int j = 0; j < listCess.get(i).children.size(); j++) {
                            ArrayName[j] = listCess.get(i).children.get(j).chilName;
                            ArrayId[j] = listCess.get(i).children.get(j).chilId;
                            if (hashProcess.containsKey(subItemId) && ("," + hashProcess.get(subItemId) + ",").contains("," + ArrayId[j] + ",")) {
                                isCheck[j] = true;
                            } else {
                                isCheck[j] = false;
                            }
                        }
                        ControlGroupUtils.showMultiselectDialog(this, ArrayName, isCheck, ArrayId, subItemId);
                        break;
                    }
                }
                break;
            // Drop-down choice; ControlGroupUtils shows the dialog and stores the choice.
            case 5:
                for (int i = 0; i < listCess.size(); i++) {
                    if (subItemId == listCess.get(i).controlId) {
                        final String[] ArrayName = new String[listCess.get(i).children.size()];
                        final int[] ArrayId = new int[listCess.get(i).children.size()];
                        for (int j = 0; j < listCess.get(i).children.size(); j++) {
                            ArrayName[j] = listCess.get(i).children.get(j).chilName;
                            ArrayId[j] = listCess.get(i).children.get(j).chilId;
                        }

                        ControlGroupUtils.showSingleChoiceDialog(this, ArrayName, ArrayId, subItemId);
                        break;
                    }
                }
                break;
            // Copy-person picker: num 1 for a first pick, 3 when an id is already stored. The
            // result returns under 1000 with result code 10001.
            case 6: {
                groupId = type;
                pickId = subItemId;
                Intent intent = new Intent(ApprovalProcessActivity.this, AddCopyActivity.class);
                Bundle bundle = new Bundle();
                if (TextUtils.isEmpty(hashProcess.get(pickId))) {
                    bundle.putInt("num", 1);
                } else {
                    bundle.putInt("num", 3);
                }
                bundle.putString("addAvtar", "");
                bundle.putString("addId", hashProcess.get(pickId) == null ? "" : hashProcess.get(pickId));
                TextView nameView = findViewById(pickId);
                bundle.putString("addName", nameView != null ? nameView.getText().toString() : "");
                intent.putExtra("data", bundle);
                intent.putExtra("istitle", 1);
                intent.putExtra("from", 1);
                intent.putExtra("MemberType", 2);// 选人类型
                startActivityForResult(intent, 1000);
                break;
            }
            // Project picker; the result returns under 14424 with result code 5414.
            case 11: {
                groupId = type;
                pickId = subItemId;
                Intent intent = new Intent(ApprovalProcessActivity.this, ChoseProjectActivity.class);
                intent.putExtra("fromId", id + "");
                startActivityForResult(intent, 14424);
                break;
            }
            // Types 12, 13 and 14 open the same people picker and differ only in MemberType (1, 2,
            // 3); all return under 1000.
            case 12: {
                groupId = type;
                pickId = subItemId;
                int number = 1;
                if (!TextUtils.isEmpty(hashProcess.get(pickId))) {
                    number = 3;
                }
                TextView nameView = findViewById(pickId);
                startActivityForResult(new Intent(ApprovalProcessActivity.this, ApprovalSelectPeopleActivity.class).putExtra("num", number).putExtra("addAvtar", "").putExtra("title", "选择人员").putExtra("addId", hashProcess.get(pickId) == null ? "" : hashProcess.get(pickId)).putExtra("addName", nameView != null ? nameView.getText().toString() : "").putExtra("MemberType", 1), 1000);
                break;
            }
            case 13: {
                groupId = type;
                pickId = subItemId;
                int number = 1;
                if (!TextUtils.isEmpty(hashProcess.get(pickId))) {
                    number = 3;
                }
                TextView nameView = findViewById(pickId);
                startActivityForResult(new Intent(ApprovalProcessActivity.this, ApprovalSelectPeopleActivity.class).putExtra("num", number).putExtra("addAvtar", "").putExtra("title", "选择人员").putExtra("addId", hashProcess.get(pickId) == null ? "" : hashProcess.get(pickId)).putExtra("addName", nameView != null ? nameView.getText().toString() : "").putExtra("MemberType", 2), 1000);
                break;
            }
            case 14: {
                groupId = type;
                pickId = subItemId;
                int number = 1;
                if (!TextUtils.isEmpty(hashProcess.get(pickId))) {
                    number = 3;
                }
                TextView nameView = findViewById(pickId);
                startActivityForResult(new Intent(ApprovalProcessActivity.this, ApprovalSelectPeopleActivity.class).putExtra("num", number).putExtra("addAvtar", "").putExtra("title", "选择人员").putExtra("addId", hashProcess.get(pickId) == null ? "" : hashProcess.get(pickId)).putExtra("addName", nameView != null ? nameView.getText().toString() : "").putExtra("MemberType", 3), 1000);
                break;
            }
            // Date field. A typeAttr 1 field opens a plain date-time dialog when a leave unit is
            // set and the field is a system field. Otherwise a system field with systemType 6 or 3
            // opens a dialog that triggers attendance lookups. Every other date field uses
            // ControlGroupUtils.showDataTimeDialog.
            case 8:
                for (int i = 0; i < listCess.size(); i++) {
                    if (subItemId == listCess.get(i).controlId) {
                        if (listCess.get(i).typeAttr == 1) {
                            if (levaeunitAttr > 0 && listCess.get(i).isSystem == 1) {
                                new com.mobile.cloudcubic.widget.dialog.DateTimeDialog(this).setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                                    @Override
                                    public void getDateTime(String dateTime) {
                                        TextView timeView = findViewById(subItemId);
                                        timeView.setText(dateTime);
                                    }
                                }).setOldDate(((TextView) findViewById(subItemId)).getText().toString()).show();
                            } else {
                                if (listCess.get(i).isSystem == 1) {
                                    if (listCess.get(i).systemType == 6 || listCess.get(i).systemType == 3) {
                                        // Without signCardBeginTime the dialog is capped by
                                        // setMaxDate. Picking a date on a systemType 6 field posts
                                        // getworktime (3358). On a systemType 3 field with
                                        // restSetting 0, it posts checkoverworktype (3359) once
                                        // both beginDate and endDate fields have text.
                                        final int finalI = i;
                                        //上班开始时间
                                        if (TextUtils.isEmpty(signCardBeginTime)) {
                                            new com.mobile.cloudcubic.widget.dialog.DateTimeDialog(this).setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                                                @Override
                                                public void getDateTime(String dateTime) {
                                                    if (listCess.get(finalI).systemType == 6) {
                                                        setLoadingDiaLog(true);
                                                        Map<String, String> attendtime = new HashMap<String, String>();
                                                        if (TextUtils.isEmpty(signCardBeginTime)) {
                                                            attendtime.put("time", dateTime);
                                                        } else {
                                                            attendtime.put("time", signCardBeginTime);
                                                        }
                                                        _Volley().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=getworktime&flowid=" + id, 3358, attendtime, ApprovalProcessActivity.this);
                                                    }
                                                    TextView timeView = findViewById(subItemId);
                                                    timeView.setText(dateTime);
                                                    if (restSetting == 0 && listCess.get(finalI).systemType == 3) {
                                                        String datestart = "", dateend = "";
                                                        for (int i = 0; i < listCess.size(); i++) {
                                                            if (listCess.get(i).typeName.equals("beginDate")) {
                                                                TextView dateView = (TextView) findViewById(listCess.get(i).controlId);
                                                                datestart = dateView.getText().toString();
                                                            } else if (listCess.get(i).typeName.equals("endDate")) {
                                                                TextView dateView = (TextView) findViewById(listCess.get(i).controlId);
                                                                dateend = dateView.getText().toString();
                                                            }
                                                        }
                                                        if (!TextUtils.isEmpty(datestart) && !TextUtils.isEmpty(dateend)) {
                                                            setLoadingDiaLog(true);
                                                            Map<String, String> timeMap = new HashMap<String, String>();
                                                            timeMap.put("beginDate", datestart);
                                                            timeMap.put("endDate", dateend);
                                                            _Volley().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=checkoverworktype", 3359, timeMap, ApprovalProcessActivity.this);
                                                        }
                                                    }
                                                }
                                            }).setOldDate(((TextView) findViewById(subItemId)).getText().toString()).setMaxDate();
                                        } else {
                                            // With signCardBeginTime the dialog is limited by
                                            // setRangeDate(signCardBeginTime,
                                            // signCardTomorrowTime). Here a systemType 3 field
                                            // posts 3359 whatever the value of restSetting.
                                            new com.mobile.cloudcubic.widget.dialog.DateTimeDialog(this).setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                                                @Override
                                                public void getDateTime(String dateTime) {
                                                    if (listCess.get(finalI).systemType == 6) {
                                                        setLoadingDiaLog(true);
                                                        Map<String, String> attendtime = new HashMap<String, String>();
                                                        attendtime.put("time", dateTime);
                                                        _Volley().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=getworktime&flowid=" + id, 3358, attendtime, ApprovalProcessActivity.this);

                                                    }
                                                    TextView timeView = findViewById(subItemId);
                                                    timeView.setText(dateTime);
                                                    if (listCess.get(finalI).systemType == 3) {
                                                        //加班类型请假
                                                        String datestart = "", dateend = "";
                                                        for (int i = 0; i < listCess.size(); i++) {
                                                            if (listCess.get(i).typeName.equals("beginDate")) {
                                                                TextView dateView = findViewById(listCess.get(i).controlId);
                                                                datestart = dateView.getText().toString();
                                                            } else if (listCess.get(i).typeName.equals("endDate")) {
                                                                TextView dateView = findViewById(listCess.get(i).controlId);
                                                                dateend = dateView.getText().toString();
                                                            }
                                                        }

                                                        if (!TextUtils.isEmpty(datestart) && !TextUtils.isEmpty(dateend)) {
                                                            setLoadingDiaLog(true);
                                                            Map<String, String> timeMap = new HashMap<String, String>();
                                                            timeMap.put("beginDate", datestart);
                                                            timeMap.put("endDate", dateend);
                                                            _Volley().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=checkoverworktype", 3359, timeMap, ApprovalProcessActivity.this);
                                                        }
                                                    }
                                                }
                                            }).setOldDate(((TextView) findViewById(subItemId)).getText().toString()).setRangeDate(signCardBeginTime, signCardTomorrowTime);
                                        }
                                    } else {
                                        ControlGroupUtils.showDataTimeDialog(this, subItemId);
                                    }
                                } else {
                                    ControlGroupUtils.showDataTimeDialog(this, subItemId);
                                }
                            }
                        } else {
                            ControlGroupUtils.showDataTimeDialog(this, subItemId);
                        }
                        break;
                    }
                }
                break;
            // Single group picker; the result returns under 10001 with result code 256.
            case 15:
                groupId = type;
                pickId = subItemId;
                startActivityForResult(new Intent(this, ApprovalPickGroupActivity.class).putExtra("isMultiple", false).putExtra("plans", isPlans).putExtra("noCheckTab", 1), 10001);
                break;
            // Department people picker, preloaded with mSelectedList; the result returns under 16
            // with result code 256.
            case 16:
                groupId = type;
                pickId = subItemId;
                startActivityForResult(new Intent(ApprovalProcessActivity.this, PersonSelectorDepartmentActivity.class).putExtra("projectId", 0).putExtra("mSelectedList", mSelectedList).putExtra("isMultiple", true).putExtra("isCopyUser", 0).putExtra("isSingleDepartment", 1).putExtra("url", "/newmobilehandle/department.ashx?action=departmentlist"), 16);
                break;
            // Time-only field. The loop has no break, so a dialog opens for each listCess entry
            // with this control id.
            case 18:
                for (int i = 0; i < listCess.size(); i++) {
                    if (subItemId == listCess.get(i).controlId) {
                        new com.mobile.cloudcubic.widget.dialog.DateTimeDialog(this).setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                            @Override
                            public void getDateTime(String dateTime) {
                                TextView timeView = findViewById(subItemId);
                                timeView.setText(dateTime);
                            }
                        }).show();
                    }
                }
                break;
            // Form chooser, preloaded with the stored selection; the result returns under 4112
            // with result code 5414.
            case 19:
                groupId = type;
                pickId = subItemId;
                startActivityForResult(new Intent(this, ChoseApprovalFormActivity.class).putExtra("selectId", hashProcess.get(pickId)), 4112);
                break;
        }
    }

    /**
     * Builds the post map and sends newaddv2 under 20872. Field values come from retultView as
     * "id|text" strings. The applicant, department, attendance, remark, image, group JSON and
     * workflow values are added, and the request goes either directly or through the reviewer
     * picker.
     */
    private void submitData(String imgUrl) {
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("数据提交中");
        }

        Map<String, String> map = new HashMap<String, String>();
        String value = "", chilValue = "";
        // Types 3, 4, 5 and 7 go to chilValue joined by "-"; every other type except 10 goes to
        // value joined by "^". For example, field 10 (type 1, "a") and field 11 (type 3, option 5)
        // give value "10|a^" and chilValue "11|5-". The trailing separator is cut off below.
        for (int i = 0; i < listID.size(); i++) {
            if (isRequired) {
                break;
            }
            if (listID.get(i).type != 10) {
                if (listID.get(i).type > 2 && listID.get(i).type < 8 && listID.get(i).type != 6) {
                    chilValue += retultView(listID.get(i).id, listID.get(i).type, listID.get(i).subItemId, listID.get(i).checkNull) + "-";
                } else {
                    value += retultView(listID.get(i).id, listID.get(i).type, listID.get(i).subItemId, listID.get(i).checkNull) + "^";
                }
            }
        }

        // retultView sets isRequired for an empty required field; the submit is cancelled and the
        // guard reset so the user can fix it.
        if (isRequired) {
            isRequired = false;
            isSubmit = false;
            setLoadingDiaLog(false);
            DialogBox.alert(ApprovalProcessActivity.this, "必填项不能为空");
            return;
        }

        TextView nameView = (TextView) findViewById(applicantNameViewId);
        TextView departmentView = (TextView) findViewById(applicantDepartmentViewId);
        String name = nameView.getText().toString();
        String departName = departmentView.getText().toString();
        TextView extraView;
        String extraStr = "";
        // Entry 0 of ApplyIds sends its control text as workmanagename. Each later entry lists its
        // options, flagged 1 when the option matches the control's text and 0 otherwise: options
        // [X, Y] with text Y give "0,X/1,Y". Each later entry overwrites workmanagetime, so the
        // last one is what is sent.
        for (int i = 0; i < ApplyIds.size(); i++) {
            if (i != 0) {
                List<Children> mChilist = null;
                for (int j = 0; j < listCess.size(); j++) {
                    if (ApplyIds.get(i) == listCess.get(j).controlId) {
                        mChilist = listCess.get(j).children;
                        break;
                    }
                }
                if (mChilist == null) {
                    mChilist = new ArrayList<Process.Children>();
                }
                extraView = findViewById(ApplyIds.get(i));
                extraStr = "";
                for (int k = 0; k < mChilist.size(); k++) {
                    if (TextUtils.isEmpty(extraStr)) {
                        if (extraView.getText().toString().equals(mChilist.get(k).chilName)) {
                            extraStr = "1," + mChilist.get(k).chilName;
                        } else {
                            extraStr = "0," + mChilist.get(k).chilName;
                        }
                    } else {
                        if (extraView.getText().toString().equals(mChilist.get(k).chilName)) {
                            extraStr += "/1," + mChilist.get(k).chilName;
                        } else {
                            extraStr += "/0," + mChilist.get(k).chilName;
                        }
                    }
                }
                map.put("workmanagetime", extraStr);
            } else {
                extraView = findViewById(ApplyIds.get(i));
                map.put("workmanagename", extraView != null ? extraView.getText().toString() : "");
            }
        }

        map.put("applyName", name);
        map.put("departmentName", departName);
        map.put("frontworkid", frontId + "");
        map.put("leaveunit", levaeunitAttr + "");
        map.put("dateconvert", dayconvert + "");
        map.put("calctype", calctype + "");
        map.put("state", workOvertimeState + "");
        // The copy-recipient ids come from the panel, which setContent prefilled with the shared
        // users.
        map.put("copyusers", copyPersonnelView.getPartyId());
        EditText remarkView = hashEditView.get(100020050) != null ? hashEditView.get(100020050) : new EditText(this);
        map.put("remark", remarkView.getText().toString());
        // imagePath is sent only when an upload produced URLs; submitting without images passes
        // "".
        if (!imgUrl.equals("")) {
            map.put("imagePath", imgUrl);
        }
        // Drops the trailing "^" (and "-" below) added by the loop.
        if (value.length() > 0) {
            map.put("value", value.substring(0, value.length() - 1));
        }
        if (chilValue.length() > 0) {
            map.put("chilValue", chilValue.substring(0, chilValue.length() - 1));
        }

        // The same JSON is sent raw and Base64-encoded; Base64.DEFAULT inserts line breaks into
        // long output.
        if (!TextUtils.isEmpty(mGroupStr)) {
            map.put("json", mGroupStr);
            map.put("encodeJson", Base64.encodeToString(mGroupStr.getBytes(), Base64.DEFAULT));
        }
        if (!TextUtils.isEmpty(signCardBeginTime)) {
            map.put("launchtime", signCardBeginTime);
        }

        // Prefers the workflow id stored under 10012693, which the chooser result updates, and
        // falls back to flowId when it is missing or empty.
        String getFlowId = hashProcess.get(10012693) != null ? hashProcess.get(10012693) : flowId + "";
        if (TextUtils.isEmpty(getFlowId)) {
            getFlowId = flowId + "";
        }

        // Reviewer path: the loading dialog and guard are released here, and
        // SelectNodeReviewerManager receives the same URL, map and code 20872.
        if (isRangePerson == 1) {
            setLoadingDiaLog(false);
            isSubmit = false;
            SelectNodeReviewerManager.getInstance().SelectNodeReviewerInit(ApprovalProcessActivity.this, getLoadingDialog(), 0, flowId, 27).getView("/mobileHandle/workflow/workflowhandle.ashx?action=newaddv2&formId=" + fromId + "&flowId=" + getFlowId, map, 20872);
        } else {
            _Volley().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=newaddv2&formId=" + fromId + "&flowId=" + getFlowId, 20872, map, this);
        }
    }

    /**
     * Returns "id|value" for one top-level field. The value comes from hashEditView for types 1, 2
     * and 9, from hashProcess for choice and picker types, from the on-screen text for types 7, 8
     * and 18, and from the grid tag for type 17. An empty value on a required non-group field sets
     * isRequired as a side effect, which callers check after their loops.
     */
    private String retultView(int id, int type, int subItemId, int checkNull) {
        String result = "";
        if (type == 1) {
            //单行输入框
            if (hashEditView.get(subItemId) != null) {
                EditText editText = hashEditView.get(subItemId);
                result = editText.getText().toString();
            }
        } else if (type == 2) {
            //多行输入框
            if (hashEditView.get(subItemId) != null) {
                EditText editText = hashEditView.get(subItemId);
                result = editText.getText().toString();
            }
        } else if (type == 3) {
            //单选
            if (hashProcess.get(subItemId) != null) {
                result = hashProcess.get(subItemId);
            }
        } else if (type == 4) {
            //多选
            if (hashProcess.get(subItemId) != null) {
                result = hashProcess.get(subItemId);
            }
        } else if (type == 5) {
            //下拉选项
            if (hashProcess.get(subItemId) != null) {
                result = hashProcess.get(subItemId);
            }
        } else if (type == 6) {
            //抄送人
            if (hashProcess.get(subItemId) != null) {
                result = hashProcess.get(subItemId);
            }
        } else if (type == 7) {
            //地址定位
            TextView timeView = (TextView) findViewById(subItemId);
            if (timeView != null) {
                result = timeView.getText().toString();
            }

        } else if (type == 8) {
            //日期
            TextView timeView = (TextView) findViewById(subItemId);
            if (timeView != null) {
                result = timeView.getText().toString();
            }
        } else if (type == 11) {
            //关联施工项目
            if (hashProcess.get(subItemId) != null) {
                result = hashProcess.get(subItemId);
            }
        } else if (type == 12) {
            //单选人员控件
            if (hashProcess.get(subItemId) != null) {
                result = hashProcess.get(subItemId);
            }
        } else if (type == 13) {
            //多选人员控件
            if (hashProcess.get(subItemId) != null) {
                result = hashProcess.get(subItemId);
            }
        } else if (type == 14) {
            //多选组
            if (hashProcess.get(subItemId) != null) {
                result = hashProcess.get(subItemId);
            }
        } else if (type == 15) {
            //分组
            if (hashProcess.get(subItemId) != null) {
                result = hashProcess.get(subItemId);
            }
        } else if (type == 16) {
            //部门选人
            if (hashProcess.get(subItemId) != null) {
                result = hashProcess.get(subItemId);
            }
        } else if (type == 17) {
            //图片选择器
            if (mPictureFileList.get(subItemId).getTag() != null) {
                result = mPictureFileList.get(subItemId).getTag().toString();
            }
        } else if (type == 18) {
            //纯时间
            TextView timeView = (TextView) findViewById(subItemId);
            if (timeView != null) {
                result = timeView.getText().toString();
            }
        } else if (type == 19) {
            //表单选择
            if (hashProcess.get(subItemId) != null) {
                result = hashProcess.get(subItemId);
            }
        } else if (type == 9) {
            if (hashEditView.get(subItemId) != null) {
                EditText editText = hashEditView.get(subItemId);
                result = editText.getText().toString();
            }
        }

        if (type != 10 && checkNull == 1) {
            if (result.equals("")) {
                isRequired = true;
            }
        }
        // Double quotes become single quotes, so a value cannot end the quoted strings that
        // onIntentClick builds around it.
        return id + "|" + result.replace("\"", "'");
    }

    /**
     * Returns the on-screen text of a control, or "" when no view has that id.
     */
    private String getResultStr(int subItemId) {
        TextView valueView = (TextView) findViewById(subItemId);
        return valueView == null ? "" : valueView.getText().toString();
    }

    /**
     * Applies a picker result. Each branch is chosen by the request and result code pair. groupId
     * 10 sends the result to the matching Process in group pickGroupId and refreshes its adapter;
     * otherwise it goes to hashProcess and the TextView with id pickId. The copy panel sees every
     * result first, and its exceptions are only logged.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            copyPersonnelView.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // People or copy-person picker: addId is the stored value and addName the display text.
        if (requestCode == 1000 && resultCode == 10001) {
            String addId = data.getStringExtra("addId");
            if (groupId == 10) {
                for (int i = 0; i < getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).size(); i++) {
                    for (int j = 0; j < getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.size(); j++) {
                        if (pickId == getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j).controlId) {
                            //单多选人员、部门单多选
                            Process process = getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j);
                            process.choiseId = addId;
                            process.contentStr = data.getStringExtra("addName");
                            getGroupAdapterList(mGroupAdapterList.get(pickGroupId)).notifyDataSetChanged();
                        }
                    }
                }
            } else {
                // Removing before putting gives the same result as a plain put; the new id
                // replaces any old one.
                if (hashProcess.containsKey(pickId)) {
                    hashProcess.remove(pickId);
                }
                hashProcess.put(pickId, addId);
                TextView nameView = (TextView) findViewById(pickId);
                nameView.setText(data.getStringExtra("addName"));
            }
        } else if (requestCode == 16 && resultCode == 256) {
            String addId = data.getStringExtra("partyDepartId");
            //单多选人员、部门单多选
            mSelectedList.clear();
            mSelectedList.addAll((List<Plan>) data.getSerializableExtra("plans"));
            if (groupId == 10) {
                for (int i = 0; i < getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).size(); i++) {
                    for (int j = 0; j < getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.size(); j++) {
                        if (pickId == getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j).controlId) {
                            Process process = getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j);
                            process.choiseId = addId;
                            process.contentStr = data.getStringExtra("partyName");
                            getGroupAdapterList(mGroupAdapterList.get(pickGroupId)).notifyDataSetChanged();
                        }
                    }
                }
            } else {
                if (hashProcess.containsKey(pickId)) {
                    hashProcess.remove(pickId);
                }
                hashProcess.put(pickId, addId);
                TextView nameView = (TextView) findViewById(pickId);
                nameView.setText(data.getStringExtra("partyName"));
            }
        } else if (requestCode == 10001 && resultCode == 256) {
            if (hashProcess.containsKey(pickId)) {
                hashProcess.remove(pickId);
            }
            hashProcess.put(pickId, data.getStringExtra("addId"));
            TextView nameView = (TextView) findViewById(pickId);
            nameView.setText(data.getStringExtra("addName"));
        } else if (requestCode == 13864 && resultCode == 293) {
            if (hashProcess.containsKey(10012693)) {
                hashProcess.remove(10012693);
            }
            hashProcess.put(10012693, data.getIntExtra("processId", 0) + "");
            flowId = data.getIntExtra("processId", 0);
            TextView processName = findViewById(processNameViewId);
            processName.setText(data.getStringExtra("name"));
            setTitleContent(data.getStringExtra("name"));
            titleName.setText(data.getStringExtra("name"));
            mGuidelinesContent = data.getStringExtra("content");
            if (TextUtils.isEmpty(mGuidelinesContent)) {
                findViewById(10013692).setVisibility(View.GONE);
            } else {
                findViewById(10013692).setVisibility(View.VISIBLE);
            }
        } else if (requestCode == 14424 && resultCode == 5414) {
            //关联项目返回值
            int pickProjectId = data.getIntExtra("projectId", 0);
            if (groupId == 10) {
                for (int i = 0; i < getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).size(); i++) {
                    for (int j = 0; j < getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.size(); j++) {
                        if (pickId == getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j).controlId) {
                            Process process = getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j);
                            process.choiseId = pickProjectId + "";
                            process.contentStr = data.getStringExtra("projectName");
                            getGroupAdapterList(mGroupAdapterList.get(pickGroupId)).notifyDataSetChanged();
                        }
                    }
                }
            } else {
                hashProcess.remove(pickId);
                try {
                    hashProcess.put(pickId, pickProjectId + "");
                    TextView nameView = (TextView) findViewById(pickId);
                    nameView.setText(data.getStringExtra("projectName"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 4112 && resultCode == 5414) {
            //表单选择返回值
            if (groupId == 10) {
                for (int i = 0; i < getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).size(); i++) {
                    for (int j = 0; j < getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.size(); j++) {
                        if (pickId == getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j).controlId) {
                            Process process = getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j);
                            process.choiseId = data.getStringExtra("choseId");
                            process.contentStr = data.getStringExtra("choseName");
                            getGroupAdapterList(mGroupAdapterList.get(pickGroupId)).notifyDataSetChanged();
                        }
                    }
                }
            } else {
                hashProcess.remove(pickId);
                try {
                    hashProcess.put(pickId, data.getStringExtra("choseId"));
                    TextView nameView = (TextView) findViewById(pickId);
                    nameView.setText(data.getStringExtra("choseName"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // A separate if chain, so picture results are checked after the branches above. 732
        // replaces the attachment grid; 732 + pickId replaces a picture field's images and uploads
        // them at once under 21172, whose reply stores the URLs.
        if (requestCode == 732) {
            if (resultCode == RESULT_OK) {
                // Get the result list of select image paths
                ArrayList<String> path = data.getStringArrayListExtra("selector_results");
                mSelectView.setResults(path);
            }
        } else if (requestCode == 732 + pickId) {
            if (resultCode == RESULT_OK) {
                // Get the result list of select image paths
                ArrayList<String> path = data.getStringArrayListExtra("selector_results");
                if (groupId == 10) {
                    //如果是小组单图片选择器
                    for (int i = 0; i < getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).size(); i++) {
                        for (int j = 0; j < getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.size(); j++) {
                            if (pickId == getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j).controlId) {
                                Process process = getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j);
                                process.mResults.clear();
                                process.mResults.addAll(path);
                                getGroupAdapterList(mGroupAdapterList.get(pickGroupId)).notifyDataSetChanged();
                            }
                        }
                    }
                } else {
                    ImageSelectView imageView = mPictureFileList.get(pickId) != null ? mPictureFileList.get(pickId) : new ImageSelectView(ApprovalProcessActivity.this);
                    imageView.setResults(path);
                }
                setLoadingDiaLog(true);
                setLoadingContent("上传图片中");
                _Volley().volleyUpload(path, 21172, ApprovalProcessActivity.this);
            }
        }
    }

    /**
     * Reads the field list from the 357 reply. It stores the force flags, applicant and
     * department, the leave unit and rest setting, then creates each field through processView and
     * adds a matching Process to listCess. Finally it adds the copy panel with its prefilled
     * shared users, the remark box and the attachment grid. A non-200 status only shows the server
     * message.
     */
    private void setContent(String result) {
        JSONObject jsonb = Utils.jsonIsTrue(result);
        if (jsonb.getIntValue("status") == 200) {
            com.alibaba.fastjson.JSONObject attendObject = JSON.parseObject(jsonb.getString("data"));
            IsForceRemark = attendObject.getIntValue("IsForceRemark");
            IsForceUploadFile = attendObject.getIntValue("IsForceUploadFile");
            TextView nameView = (TextView) findViewById(applicantNameViewId);
            nameView.setText(attendObject.getString("userName"));
            TextView departmentView = (TextView) findViewById(applicantDepartmentViewId);
            departmentView.setText(attendObject.getString("department"));

            // systemType 2 adds a read-only balance row showing totalOvertWorkToTX, with ids 1365
            // and 46684.
            if (attendObject.getIntValue("systemType") == 2) {
                mFilletLayerLinearLayout.addView(ControlGroupUtils.getPositionGroup(this, 1365, 46684, null, "调休余额", attendObject.getString("totalOvertWorkToTX")));
                mFilletLayerLinearLayout.addView(ViewUtils.getLinesView(this, 12));
            }
            levaeunitAttr = attendObject.getIntValue("leaveUnit");
            restSetting = attendObject.getIntValue("restSetting");
            JSONArray jarray2 = JSON.parseArray(attendObject.getString("rows"));
            if (jarray2 != null && jarray2.size() > 0) {
                for (int i = 0; i < jarray2.size(); i++) {
                    com.alibaba.fastjson.JSONObject json = JSON.parseObject(jarray2.get(i).toString());
                    Process process = new Process();
                    process.id = json.getIntValue("id");
                    process.name = json.getString("name");
                    process.type = json.getIntValue("type");
                    process.typeAttr = json.getIntValue("typeAttr");
                    process.systemType = json.getIntValue("systemType");
                    process.isSystem = json.getIntValue("isSystem");
                    process.checkNull = json.getIntValue("checkNull");
                    // The required marker is appended to the display name, and the 3359 branch
                    // matches on that full name.
                    if (process.checkNull == 1) {
                        process.name += "<font color='#FF3D3E'>*</font>";
                    }
                    process.isShow = json.getIntValue("isShow");
                    process.typeStr = json.getString("typeStr");
                    process.typeName = json.getString("typeName");

                    process.controlId = json.getIntValue("controlId");
                    process.labelId = json.getIntValue("labelId");

                    // Only top-level amount fields enable the total; with several, the last
                    // controlId wins.
                    if (process.type == 9) {
                        isMoneyKit = 1;
                        getMoenyKitId = process.controlId;
                    }
                    //子选项
                    ArrayList<Children> mChilist = new ArrayList<Children>();
                    JSONArray childrenList = JSON.parseArray(json.getString("children"));
                    if (childrenList != null && childrenList.size() > 0) {
                        for (int j = 0; j < childrenList.size(); j++) {
                            com.alibaba.fastjson.JSONObject json2 = JSON.parseObject(childrenList.get(j).toString());
                            Children children = new Process.Children();
                            children.chilId = json2.getIntValue("chilId");
                            children.type = json2.getIntValue("leaveUnit");
                            children.dayconvert = json2.getString("dateConvert");
                            children.calctype = json2.getString("calcType");
                            children.chilName = json2.getString("chilName");
                            mChilist.add(children);
                        }
                    }
                    process.children = mChilist;

                    // A group field gets a single template row. Each item's ids are offset by its
                    // position: server controlId 700 at positions 0 and 1 gives 700 and 701, and
                    // labelId 800 gives 30832 and 30833. mAddGroupView later offsets copies of
                    // this row by the row count.
                    if (process.type == 10) {
                        ArrayList<ProcessGroupType> mProcessGroup = new ArrayList<ProcessGroupType>();
                        ProcessGroupType processGroupType = new ProcessGroupType();
                        processGroupType.groupName = json.getString("name");
                        processGroupType.mProcess = new ArrayList<Process>();
                        processGroupType.controlId = json.getIntValue("controlId");
                        JSONArray processArray = JSON.parseArray(json.getString("groupRows"));
                        if (processArray != null) {
                            for (int j = 0; j < processArray.size(); j++) {
                                com.alibaba.fastjson.JSONObject jsonTwo = JSON.parseObject(processArray.get(j).toString());
                                Process processGroup = new Process();
                                processGroup.id = jsonTwo.getIntValue("id");
                                processGroup.name = jsonTwo.getString("name");
                                processGroup.type = jsonTwo.getIntValue("type");
                                processGroup.checkNull = jsonTwo.getIntValue("checkNull");
                                if (processGroup.checkNull == 1) {
                                    processGroup.name += "<font color='#FF3D3E'>*</font>";
                                }
                                processGroup.typeStr = jsonTwo.getString("typeStr");
                                //子选项
                                ArrayList<Children> mChilistGroup = new ArrayList<Children>();
                                processGroup.choiseId = "";
                                processGroup.contentStr = "";
                                processGroup.controlId = jsonTwo.getIntValue("controlId") + j;
                                processGroup.labelId = jsonTwo.getIntValue("labelId") + j + 30032;
                                JSONArray childrenListTwo = JSON.parseArray(jsonTwo.getString("children"));
                                if (childrenListTwo != null) {
                                    for (int k = 0; k < childrenListTwo.size(); k++) {
                                        com.alibaba.fastjson.JSONObject json2 = JSON.parseObject(childrenListTwo.get(k).toString());
                                        Children children = new Process.Children();
                                        children.chilId = json2.getIntValue("chilId");
                                        children.type = json2.getIntValue("leaveUnit");
                                        children.dayconvert = json2.getString("dateConvert");
                                        children.calctype = json2.getString("calcType");
                                        children.chilName = json2.getString("chilName");
                                        mChilistGroup.add(children);
                                    }
                                }
                                processGroup.children = mChilistGroup;
                                // The parent group's controlId; onClick copies it into pickGroupId
                                // when the item is tapped.
                                processGroup.controlParentId = json.getIntValue("controlId");
                                processGroupType.mProcess.add(processGroup);
                            }
                        }
                        mProcessGroup.add(processGroupType);
                        // Stored before processView runs, because processView passes this list to
                        // the group adapter.
                        mProcessGroupDataList.put(json.getIntValue("controlId"), mProcessGroup);
                    }

                    // Arguments are id, type, labelId, controlId (used as subItemId), display
                    // name, hint, checkNull and isShow.
                    processView(json.getIntValue("id"), json.getIntValue("type"), json.getIntValue("labelId"), json.getIntValue("controlId"), process.name, json.getString("typeStr"), json.getIntValue("checkNull"), json.getIntValue("isShow"));
                    // A hidden field has its label row set to GONE, and a single-line input is
                    // also made unfocusable; errors such as a missing row are ignored.
                    if (json.getIntValue("isShow") == 1) {
                        try {
                            RelativeLayout controlView = findViewById(json.getIntValue("labelId"));
                            controlView.setVisibility(View.GONE);

                            if (json.getIntValue("type") == 1) {
                                EditText editText = hashEditView.get(json.getIntValue("controlId"));
                                editText.setFocusable(false);
                            }
                        } catch (Exception ignored) {
                        }
                    }

                    // Presets dates from the intent. A systemType 6 beginDate field shows
                    // endSignTime and posts getworktime (3358). systemType 3 beginDate and endDate
                    // fields show the start and end times, remember their ids for the 605 branch,
                    // and post checkoverworktype (3359) once both times are non-empty.
                    try {
                        TextView timeView;
                        if (!TextUtils.isEmpty(json.getString("typeName"))) {
                            if (json.getIntValue("systemType") == 6 && json.getString("typeName").equals("beginDate") && json.getIntValue("type") == 8) {
                                if (!TextUtils.isEmpty(endSignTime)) {
                                    timeView = findViewById(json.getIntValue("controlId"));
                                    timeView.setText(endSignTime);
                                    setLoadingDiaLog(true);
                                    Map<String, String> attendtime = new HashMap<String, String>();
                                    attendtime.put("time", endSignTime);
                                    _Volley().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=getworktime&flowid=" + id, 3358, attendtime, this);
                                }
                            } else if (json.getIntValue("systemType") == 3 && json.getString("typeName").equals("beginDate") && json.getIntValue("type") == 8) {
                                startId = json.getIntValue("controlId");
                                timeView = findViewById(json.getIntValue("controlId"));
                                timeView.setText(startSignTime);
                            } else if (json.getIntValue("systemType") == 3 && json.getString("typeName").equals("endDate") && json.getIntValue("type") == 8) {
                                endId = json.getIntValue("controlId");
                                timeView = findViewById(json.getIntValue("controlId"));
                                timeView.setText(endSignTime);

                                if (!TextUtils.isEmpty(startSignTime) && !TextUtils.isEmpty(endSignTime)) {
                                    setLoadingDiaLog(true);
                                    Map<String, String> timeMap = new HashMap<String, String>();
                                    timeMap.put("beginDate", startSignTime);
                                    timeMap.put("endDate", endSignTime);
                                    _Volley().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=checkoverworktype", 3359, timeMap, this);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Added after processView has added its listID entry, so both lists grow by
                    // one per field.
                    listCess.add(process);
                }
            }
            // The copy panel comes after all dynamic fields and before the remark card.
            mLinearLayout.addView(copyPersonnelView.getView());
            //分享给
            String partyName, userAvatars, userIds;
            // Builds three comma-joined lists in the same order; for example, users 5 and 9 give
            // ids "5,9" with names and avatars in matching positions.
            JSONArray item = JSON.parseArray(attendObject.getString("sharidUserRows"));
            if (item != null) {
                partyName = "";
                userAvatars = "";
                userIds = "";
                for (int i = 0; i < item.size(); i++) {
                    com.alibaba.fastjson.JSONObject json = JSON.parseObject(item.get(i).toString());
                    if (TextUtils.isEmpty(userIds)) {
                        userIds = json.getIntValue("id") + "";
                        partyName = json.getString("userName");
                        userAvatars = json.getString("avatars");
                    } else {
                        userIds += "," + json.getIntValue("id");
                        partyName += "," + json.getString("userName");
                        userAvatars += "," + json.getString("avatars");
                    }
                }
            } else {
                partyName = "";
                userIds = "";
                userAvatars = "";
            }
            copyPersonnelView.setPartyId(userIds);
            copyPersonnelView.setPartyName(partyName);
            copyPersonnelView.setData(userAvatars);

            // The remark box's input id 100020050 is the key onIntentClick and submitData use in
            // hashEditView.
            mFilletLayerDoubleLinearLayout.addView(ControlGroupUtils.getMultipleLineInputGroup(this, 100020030, 100020050, "备注", "请输入备注", 5));
            mFilletLayerDoubleLinearLayout.addView(mSelectView);

        } else {
            DialogBox.alert(ApprovalProcessActivity.this, jsonb.getString("msg"));
        }
    }

    //审批流程列表
    private void setProcess(String result) {
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") == 200) {
            JSONArray jarray = JSON.parseArray(JSON.parseObject(jsonObject.getString("data")).getString("row"));
            if (jarray != null) {
                if (jarray.size() > 0) {
                    // Each workflow's id, name and guideline text are kept, and the guideline text
                    // is used when that workflow becomes selected.
                    for (int i = 0; i < jarray.size(); i++) {
                        com.alibaba.fastjson.JSONObject json = JSON.parseObject(jarray.get(i).toString());
                        Children children = new Process.Children();
                        children.chilId = json.getIntValue("id");
                        children.chilName = json.getString("formName");
                        children.mGuidelinesContent = json.getString("content");
                        chilist.add(children);
                    }

                    try {
                        if (chilist.size() > 0) {
                            hashProcess.put(10012693, chilist.get(0).chilId + "");
                            flowId = chilist.get(0).chilId;
                            TextView processName = findViewById(processNameViewId);
                            processName.setText(chilist.get(0).chilName);

                            mGuidelinesContent = chilist.get(0).mGuidelinesContent;
                            if (TextUtils.isEmpty(mGuidelinesContent)) {
                                findViewById(10013692).setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    ToastUtils.showShortCenterToast(ApprovalProcessActivity.this, "该审批暂无流程");
                    finish();
                }
            }
        } else {
            DialogBox.alertFins(ApprovalProcessActivity.this, jsonObject.getString("msg"));
            return;
        }
        // With exactly one workflow the chooser row is hidden, since there is nothing else to
        // pick.
        if (chilist.size() == 1) {
            RelativeLayout processLinear = findViewById(processChoiceViewId);
            processLinear.setVisibility(View.GONE);
        }
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/workflow/workflowhandle.ashx?action=newformfieldv2&formId=" + fromId + "&flowid=" + id, 357, ApprovalProcessActivity.this);
    }

    /**
     * Sets up a one-shot, high-accuracy location request. When the fix arrives, its address, or a
     * failure text, is written into every top-level type-7 field and every type-7 Process in every
     * group, and each group's adapter is refreshed.
     */
    private void initLocation() {
        mLocationClient = new AMapLocationClient(this);
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        //获取一次定位结果：
        //该方法默认为false。
        mLocationOption.setOnceLocation(true);

        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation != null) {
                    TextView timeView;
                    for (int i = 0; i < listCess.size(); i++) {
                        if (7 == listCess.get(i).type) {
                            timeView = findViewById(listCess.get(i).controlId);
                            // Error code 0 means a usable fix; any other code shows the error text
                            // in the field instead.
                            if (aMapLocation.getErrorCode() == 0) {
                                //可在其中解析amapLocation获取相应内容。
                                String city = aMapLocation.getCity();//城市信息
                                String district = aMapLocation.getDistrict();//城区信息
                                Log.e("onLocationChanged", "city: " + city);
                                Log.e("onLocationChanged", "district: " + district);
                                timeView.setText(aMapLocation.getAddress());
                            } else {
                                //定位失败
                                timeView.setText("定位失败," + aMapLocation.getErrorInfo());
                            }
                        } else if (listCess.get(i).type == 10) {
                            // Runs once for each type-10 field in listCess, and each run walks
                            // every group, not just the one for that field.
                            Iterator iter = mGroupListView.keySet().iterator();
                            while (iter.hasNext()) {
                                int subItemId = (int) iter.next();
                                for (int j = 0; j < getProcessGroupDataList(mProcessGroupDataList.get(subItemId)).size(); j++) {
                                    for (int k = 0; k < getProcessGroupDataList(mProcessGroupDataList.get(subItemId)).get(j).mProcess.size(); k++) {
                                        Process process = getProcessGroupDataList(mProcessGroupDataList.get(subItemId)).get(j).mProcess.get(k);
                                        if (process.type == 7) {
                                            if (aMapLocation.getErrorCode() == 0) {
                                                //可在其中解析amapLocation获取相应内容。
                                                String city = aMapLocation.getCity();//城市信息
                                                String district = aMapLocation.getDistrict();//城区信息
                                                Log.e("onLocationChanged", "city: " + city);
                                                Log.e("onLocationChanged", "district: " + district);
                                                process.contentStr = aMapLocation.getAddress();
                                            } else {
                                                //定位失败
                                                process.contentStr = "定位失败," + aMapLocation.getErrorInfo();
                                            }
                                            getProcessGroupDataList(mProcessGroupDataList.get(subItemId)).get(j).mProcess.set(k, process);
                                        }
                                    }
                                }
                                getGroupAdapterList(mGroupAdapterList.get(subItemId)).notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * First copies the on-screen text of every group row into its Process.contentStr, but only for
     * groups whose number of data rows equals the number of rendered rows. Then, when isAddLinear
     * is true, it appends to group pickGroupId a copy of row 0 with blank values.
     */
    private void mAddGroupView(boolean isAddLinear) {
        TextView dateView;
        ProcessGroupType processGroup;
        LinearLayout layout;
        RelativeLayout groupLinear;
        Process process;
        Iterator iter = mGroupListView.keySet().iterator();
        while (iter.hasNext()) {
            int subItemId = (int) iter.next();
            for (int i = 0; i < mGroupListView.get(subItemId).getChildCount(); i++) {
                if (mProcessGroupDataList.get(subItemId).size() == mGroupListView.get(subItemId).getChildCount()) {
                    layout = ((LinearLayout) mGroupListView.get(subItemId).getChildAt(i)).findViewById(R.id.approvalprocess_linear);
                    processGroup = mProcessGroupDataList.get(subItemId).get(i);
                    for (int j = 0; j < processGroup.mProcess.size(); j++) {
                        process = processGroup.mProcess.get(j);
                        switch (process.type) {
                            case 1:
                            case 9:
                                groupLinear = layout.findViewById(process.labelId);
                                if (groupLinear == null) {
                                    break;
                                }
                                EditText valueView = groupLinear.findViewById(process.controlId);
                                if (valueView == null) {
                                    break;
                                }
                                process.contentStr = valueView.getText().toString();
                                break;
                            case 2:
                                // Multi-line items are looked up as a LinearLayout, while other
                                // items use a RelativeLayout. An item whose row or input is
                                // missing keeps its old contentStr.
                                LinearLayout groupLinearNum = layout.findViewById(process.labelId);
                                if (groupLinearNum == null) {
                                    break;
                                }
                                EditText valueNumView = groupLinearNum.findViewById(process.controlId);
                                if (valueNumView == null) {
                                    break;
                                }
                                process.contentStr = valueNumView.getText().toString();
                                break;
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                            case 7:
                            case 8:
                            case 18:
                            case 19:
                                groupLinear = layout.findViewById(process.labelId);
                                if (groupLinear == null) {
                                    break;
                                }
                                dateView = groupLinear.findViewById(process.controlId);
                                if (dateView == null) {
                                    break;
                                }
                                process.contentStr = dateView.getText().toString();
                                break;
                        }
                        processGroup.mProcess.set(j, process);
                    }
                }
            }
        }
        if (isAddLinear) {
            if (getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).size() > 0) {
                ProcessGroupType newProcessGroupType = new ProcessGroupType();
                // The copy keeps row 0's location text for type-7 items and blanks the rest. Its
                // ids are offset by the current row count: item controlId 700 becomes 702 when two
                // rows exist. Only option ids and names are copied.
                newProcessGroupType.id = mProcessGroupDataList.get(pickGroupId).get(0).id;
                newProcessGroupType.groupName = mProcessGroupDataList.get(pickGroupId).get(0).groupName;
                newProcessGroupType.sizeCount = mProcessGroupDataList.get(pickGroupId).size();
                newProcessGroupType.mProcess = new ArrayList<Process>();
                Process newProcess;
                for (int j = 0; j < mProcessGroupDataList.get(pickGroupId).get(0).mProcess.size(); j++) {
                    newProcess = new Process();
                    newProcess.id = mProcessGroupDataList.get(pickGroupId).get(0).mProcess.get(j).id;
                    newProcess.name = mProcessGroupDataList.get(pickGroupId).get(0).mProcess.get(j).name;
                    newProcess.choiseId = "";
                    if (mProcessGroupDataList.get(pickGroupId).get(0).mProcess.get(j).type == 7) {
                        newProcess.contentStr = mProcessGroupDataList.get(pickGroupId).get(0).mProcess.get(j).contentStr;
                    } else {
                        newProcess.contentStr = "";
                    }
                    newProcess.type = mProcessGroupDataList.get(pickGroupId).get(0).mProcess.get(j).type;
                    newProcess.typeStr = mProcessGroupDataList.get(pickGroupId).get(0).mProcess.get(j).typeStr;
                    newProcess.controlParentId = mProcessGroupDataList.get(pickGroupId).get(0).mProcess.get(j).controlParentId;
                    newProcess.controlId = mProcessGroupDataList.get(pickGroupId).get(0).mProcess.get(j).controlId + mProcessGroupDataList.get(pickGroupId).size();
                    newProcess.labelId = mProcessGroupDataList.get(pickGroupId).get(0).mProcess.get(j).labelId + mProcessGroupDataList.get(pickGroupId).size();
                    newProcess.sizeCount = mProcessGroupDataList.get(pickGroupId).size() + newProcessGroupType.mProcess.size();
                    newProcess.children = new ArrayList<Children>();
                    for (int k = 0; k < mProcessGroupDataList.get(pickGroupId).get(0).mProcess.get(j).children.size(); k++) {
                        Process.Children newChildren = new Process.Children();
                        newChildren.chilId = mProcessGroupDataList.get(pickGroupId).get(0).mProcess.get(j).children.get(k).chilId;
                        newChildren.chilName = mProcessGroupDataList.get(pickGroupId).get(0).mProcess.get(j).children.get(k).chilName;
                        newProcess.children.add(newChildren);
                    }
                    newProcessGroupType.mProcess.add(newProcess);
                }
                mProcessGroupDataList.get(pickGroupId).add(newProcessGroupType);
            }
            getGroupAdapterList(mGroupAdapterList.get(pickGroupId)).notifyDataSetChanged();
        }


    }

    /**
     * Opens the editor for an item inside a group row. Visible values are saved first so the
     * adapter refresh that follows does not lose typed text. Picker types set groupId to 10 and
     * pickId, so onActivityResult writes into the group. Dialog types pass the row, item, index
     * and adapter to ControlGroupUtils, which updates the Process directly.
     */
    private void clickGroupView(int type, int controlId) {
        if (getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).size() > 0) {
            mAddGroupView(false);
        }
        switch (type) {
            case 6:
                groupId = 10;
                pickId = controlId;
                Intent intent = new Intent(ApprovalProcessActivity.this, AddCopyActivity.class);
                Bundle bundle = new Bundle();
                if (TextUtils.isEmpty(hashProcess.get(pickId))) {
                    bundle.putInt("num", 1);
                } else {
                    bundle.putInt("num", 3);
                }
                bundle.putString("addAvtar", "");
                bundle.putString("addId", hashProcess.get(pickId) == null ? "" : hashProcess.get(pickId));
                TextView nameView = (TextView) findViewById(pickId);
                bundle.putString("addName", nameView != null ? nameView.getText().toString() : "");
                intent.putExtra("data", bundle);
                intent.putExtra("istitle", 1);
                intent.putExtra("from", 1);
                startActivityForResult(intent, 1000);
                break;
            case 11:
                groupId = 10;
                pickId = controlId;
                Intent intent2 = new Intent(ApprovalProcessActivity.this, ChoseProjectActivity.class);
                intent2.putExtra("fromId", id + "");
                startActivityForResult(intent2, 14424);
                break;
            case 15:
                groupId = 10;
                pickId = controlId;
                startActivityForResult(new Intent(this, ApprovalPickGroupActivity.class).putExtra("isMultiple", false).putExtra("plans", isPlans).putExtra("noCheckTab", 1), 10001);
                break;
            case 16:
                groupId = 10;
                pickId = controlId;
                startActivityForResult(new Intent(ApprovalProcessActivity.this, PersonSelectorDepartmentActivity.class).putExtra("projectId", 0).putExtra("isMultiple", true).putExtra("isCopyUser", 0).putExtra("isSingleDepartment", 1).putExtra("url", "/newmobilehandle/department.ashx?action=departmentlist"), 16);
                break;
            case 5:
                for (int i = 0; i < getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).size(); i++) {
                    for (int j = 0; j < getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.size(); j++) {
                        if (controlId == getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j).controlId) {
                            final String[] ArrayName = new String[getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j).children.size()];
                            final int[] ArrayId = new int[getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j).children.size()];
                            for (int k = 0; k < getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j).children.size(); k++) {
                                ArrayName[k] = getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j).children.get(k).chilName;
                                ArrayId[k] = getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j).children.get(k).chilId;
                            }
                            ControlGroupUtils.showSingleChoiceDialog(this, ArrayName, ArrayId, getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i), getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j), j, getGroupAdapterList(mGroupAdapterList.get(pickGroupId)));
                            break;
                        }
                    }
                }
                break;
            case 4:
                for (int i = 0; i < getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).size(); i++) {
                    for (int j = 0; j < getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.size(); j++) {
                        if (controlId == getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j).controlId) {
                            final String[] ArrayName = new String[getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j).children.size()];
                            final int[] ArrayId = new int[getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j).children.size()];
                            boolean isCheck[] = new boolean[getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j).children.size()];

                            for (int k = 0; k < getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j).children.size(); k++) {
                                ArrayName[k] = getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j).children.get(k).chilName;
                                ArrayId[k] = getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j).children.get(k).chilId;
                                isCheck[k] = false;
                            }
                            ControlGroupUtils.showMultiselectDialog(this, ArrayName, isCheck, ArrayId, getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i), getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j), j, getGroupAdapterList(mGroupAdapterList.get(pickGroupId)));
                            break;
                        }
                    }
                }
                break;
            case 3:
                for (int i = 0; i < getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).size(); i++) {
                    for (int j = 0; j < getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.size(); j++) {
                        if (controlId == getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j).controlId) {
                            final String[] ArrayName = new String[getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j).children.size()];
                            final int[] ArrayId = new int[getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j).children.size()];
                            boolean isCheck[] = new boolean[getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j).children.size()];
                            for (int k = 0; k < getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j).children.size(); k++) {
                                ArrayName[k] = getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j).children.get(k).chilName;
                                ArrayId[k] = getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j).children.get(k).chilId;
                                isCheck[k] = false;
                            }
                            ControlGroupUtils.showSingleChoiceDialog(this, ArrayName, ArrayId, getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i), getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j), j, getGroupAdapterList(mGroupAdapterList.get(pickGroupId)));
                            break;
                        }
                    }
                }
                break;
            case 8:
                for (int i = 0; i < getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).size(); i++) {
                    for (int j = 0; j < getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.size(); j++) {
                        if (controlId == getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j).controlId) {
                            ControlGroupUtils.showDataTimeDialog(this, getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i), getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j), j, getGroupAdapterList(mGroupAdapterList.get(pickGroupId)));
                            break;
                        }
                    }
                }
                break;
            // Time-only item: the picked value goes straight into the item's contentStr and the
            // adapter is refreshed.
            case 18:
                for (int i = 0; i < getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).size(); i++) {
                    for (int j = 0; j < getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.size(); j++) {
                        if (controlId == getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j).controlId) {
                            final int finalI = i;
                            final int finalJ = j;
                            new com.mobile.cloudcubic.widget.dialog.DateTimeDialog(this).setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                                @Override
                                public void getDateTime(String dateTime) {
                                    getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(finalI).mProcess.get(finalJ).contentStr = dateTime;
                                    getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(finalI).mProcess.set(finalJ, getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(finalI).mProcess.get(finalJ));
                                    getGroupAdapterList(mGroupAdapterList.get(pickGroupId)).notifyDataSetChanged();
                                }
                            }).show();
                            break;
                        }
                    }
                }
                break;
            case 19:
                groupId = 10;
                pickId = controlId;
                startActivityForResult(new Intent(this, ChoseApprovalFormActivity.class), 4112);
                break;
        }
    }

    /**
     * A missing list view shows a toast and finishes the screen, then returns an empty placeholder
     * so callers can keep going without null checks.
     */
    private ListViewScroll getGroupListView(ListViewScroll mListView) {
        if (mListView == null) {
            ToastUtils.showShortCenterToast(ApprovalProcessActivity.this, "审批组列表异常");
            finish();
            mListView = new ListViewScroll(ApprovalProcessActivity.this);
        }
        return mListView;
    }

    /**
     * A missing row list returns an empty placeholder after finishing, so callers' loops run zero
     * times.
     */
    private ArrayList<ProcessGroupType> getProcessGroupDataList(ArrayList<ProcessGroupType> processGroupList) {
        if (processGroupList == null) {
            ToastUtils.showShortCenterToast(ApprovalProcessActivity.this, "审批组数据异常");
            finish();
            processGroupList = new ArrayList<ProcessGroupType>();
        }
        return processGroupList;
    }

    /**
     * A missing adapter returns a placeholder adapter over an empty list, so notifyDataSetChanged
     * calls still have a target.
     */
    private ApprovalGroupAdapter getGroupAdapterList(ApprovalGroupAdapter mAdapter) {
        if (mAdapter == null) {
            ToastUtils.showShortCenterToast(ApprovalProcessActivity.this, "审批组功能异常");
            finish();
            mAdapter = new ApprovalGroupAdapter(ApprovalProcessActivity.this, new ArrayList<ProcessGroupType>());
        }
        return mAdapter;
    }

}
