/*
 * Edits an existing approval request, or resubmits a rejected one, by building its form at run
 * time from server field definitions and sending the edited values back. onCreate requests the
 * field definitions (request code 355). setContent then builds one row per field through
 * processView, which appends to listID while setContent appends to listCess, so the two lists stay
 * index-aligned. It then requests the saved request (code 357), and setContentData writes the
 * stored values, images, copy list and repeating group rows into those views. Values live in the
 * static hashProcess and hashEditView maps and in per-group Process lists keyed by control id.
 * Saving runs validation in onIntentClick, then the attachment upload (20840), then submitData's
 * POST (20872), whose status 801 answer triggers a second submit through reviewer selection.
 */
package com.mobile.cloudcubic.home.coordination.process;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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
import com.mobile.cloudcubic.home.coordination.process.adapter.ApprovalGroupAdapter;
import com.mobile.cloudcubic.home.coordination.process.entity.IdType;
import com.mobile.cloudcubic.home.coordination.process.entity.Process;
import com.mobile.cloudcubic.home.coordination.process.entity.ProcessGroupType;
import com.mobile.cloudcubic.home.coordination.process.utils.ControlGroupEditUtils;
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
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Every network reply arrives in onSuccess or onFailure and is told apart only by its integer
 * request code. Every picker result arrives in onActivityResult, keyed by request code plus result
 * code. ApprovalGroupIn lets each group-row adapter call back into delete and onMoneyCheck, so
 * those callbacks act on whichever group pickGroupId names at that moment.
 */
public class ApprovalProcessEditorActivity extends BaseActivity implements View.OnClickListener, ApprovalGroupIn {

    /**
     * Maps a control's view id to its chosen value as a string: an option id, comma-separated ids
     * for multi-select, or picked person, department, project or form ids. It is static, so every
     * instance shares it and stale entries would survive. onCreate clears it before any field is
     * built.
     */
    public static HashMap<Integer, String> hashProcess = new HashMap<>();
    /**
     * EditTexts keyed by control id, read for text, multi-line and money fields (types 1, 2 and 9)
     * and for the remark box, whose control id is 100020050. retultView dereferences entries for
     * types 1, 2 and 9 without a null check, so each such field needs an entry here before
     * submitting. Static like hashProcess, and cleared in onCreate.
     */
    public static HashMap<Integer, EditText> hashEditView = new HashMap<>();

    private LinearLayout processLienar;
    /**
     * Vertical column inside the ScrollView. It stacks the field card, the hidden dynamic card,
     * the remark and attachment card, and the copy-recipient view, in the order the views are
     * added.
     */
    private LinearLayout mLinearLayout;
    /**
     * Rounded card holding the fixed header rows and then every server-defined field, each
     * followed by a divider line.
     */
    private LinearLayout mFilletLayerLinearLayout;
    /**
     * Built with a top margin and hidden at once. No later step in this class fills it or makes it
     * visible.
     */
    private LinearLayout mFilletLayerDynamicLinearLayout;
    /**
     * Second card holding the remark box and the attachment picker. setContent adds the remark
     * first and setContentData adds the picker after it.
     */
    private LinearLayout mFilletLayerDoubleLinearLayout;
    private ScrollView mScrollView;

    private Resources res;
    /**
     * 1 when the screen resubmits a rejected request. It adds the fixed approval-process row,
     * replaces flowId with the processId extra, and makes submitData post newaddv2 with
     * backmyworkflowid instead of neweditv2.
     */
    private int isSelling;
    /**
     * Request id taken from the intent. It is sent as workId for the detail load, as id for the
     * overtime and work-time checks, and as flowId in the neweditv2 URL. A value of 0 blocks the
     * submit after upload.
     */
    private int id;
    private int fromId;
    private int flowId;
    /**
     * Control ids of the systemType 3 beginDate and endDate date fields found in setContent. A
     * submit answered with status 605 clears both texts so the user must pick the range again.
     */
    private int startId;
    private int endId;
    private String title;
    private TextView titleName;
    /**
     * One Process per top-level field, in server order. Entry i matches listID entry i, because
     * setContent calls processView, which appends to listID, before appending here. onIntentClick
     * reads isSystem from this list by listID's index.
     */
    private List<Process> listCess;
    /**
     * Per-field id records: server id, label view id, type, control id (read back as subItemId),
     * checkNull flag and isShow. The field loops in onIntentClick, submitData and onClick all walk
     * this list, and setResultView searches it to turn a server id into a control id.
     */
    private List<IdType> listID;
    private CopyPersonnelView copyPersonnelView;
    private ImageSelectView mSelectView;
    /**
     * Image pickers for type 17 fields, keyed by control id. Each view's tag holds the
     * comma-separated uploaded paths that retultView submits, while its results hold what is
     * shown. The 21172 reply and the delete callback keep the two in step.
     */
    private HashMap<Integer, ImageSelectView> mPictureFileList = new HashMap<>();
    /**
     * Server flags from the field definitions. When IsForceRemark is 1, onIntentClick refuses to
     * submit with an empty remark. When IsForceUploadFile is 1, it refuses to submit with no
     * attachment.
     */
    private int IsForceRemark;
    private int IsForceUploadFile;
    /**
     * Sent as backmyworkflowid on the resubmit URL. It is set to an empty string when the extra is
     * missing, so the URL never carries the text "null".
     */
    private String requestId;
    /**
     * Validation flag raised by retultView and by the group-row serialization when a required
     * field is empty. Each check that reads it resets it to false, so the next save attempt starts
     * clean.
     */
    private boolean isRequired;
    /**
     * Control id of the group list currently being edited. It selects the entry in
     * mProcessGroupDataList, mGroupListView and mGroupAdapterList for delete, onMoneyCheck, row
     * adding and picker results, so it must be set before any of those run.
     */
    private int pickGroupId;
    /**
     * Maps a group field's server id to its control id. setContentData uses it to find the list
     * for each saved group, because detail rows carry the server id rather than the control id.
     */
    private HashMap<Integer, Integer> mAttributeView = new HashMap<>();
    /**
     * Per-group state, all keyed by the group's control id: the on-screen list view, the row data
     * (one ProcessGroupType per row), and the adapter bound to that same row list.
     */
    private HashMap<Integer, ListViewScroll> mGroupListView = new HashMap<>();
    private HashMap<Integer, ArrayList<ProcessGroupType>> mProcessGroupDataList = new HashMap<>();
    private HashMap<Integer, ApprovalGroupAdapter> mGroupAdapterList = new HashMap<>();
    private String mGuidelinesContent;
    /**
     * Normally 0. It is set to 1 only while the 20872 handler resubmits after status 801, which
     * makes submitData go through reviewer selection. It is then set back to 0.
     */
    private int isRangePerson;
    /**
     * JSON array of all field and group entries built by onIntentClick. submitData posts it as
     * json when it is not empty.
     */
    private String mGroupStr;
    private LinearLayout mFindNextNodeUser;
    /**
     * Attachments that already sit on the server (domain URLs). They are kept apart so a new pick
     * from the image selector is appended to them rather than replacing them.
     */
    private ArrayList<String> gallPics = new ArrayList<>();
    /**
     * leaveUnit from the saved request. A value above 0, on a system date field with typeAttr 1,
     * switches clickView to the free DateTimeDialog with the overtime check.
     */
    private int typeAttr = 0;
    int processViewId = 10012693;
    /**
     * restSetting from the form definitions. Only when it is 0 does picking a systemType 3 date
     * trigger the checkoverworktype request (code 3359).
     */
    private int restSetting;
    /**
     * pickId holds the control id waiting for a picker result. groupId holds the type of field
     * that opened the picker, or 10 when that field sits inside a group row. onActivityResult and
     * the 21172 reply branch on groupId == 10 to decide whether the result goes into a group
     * Process or into hashProcess and the top-level view.
     */
    private int pickId, groupId;
    /**
     * Overtime state, "0" or "1", from the detail load or the overtime check. It picks which
     * option of the overtime compensation field stays, and it is posted as state.
     */
    private String workOvertimeState = "";
    /**
     * Copy of the overtime compensation field's full option list, taken the first time it is
     * filtered. Each later filter restores from this copy, so switching state never loses the
     * removed option.
     */
    private ArrayList<Process.Children> workOvertimeChilist = new ArrayList<>();
    /****
     * 上传的图片
     ****/
    private String upLoadUrl = "";
    /**
     * Fixed view ids for the applicant, department and spare header rows. They must not clash with
     * the control ids the server hands out.
     */
    int applicantNameViewId = 100500020, departmentViewId = 100300020, spareViewIdA = 100200020, spareViewIdB = 100000020, spareViewIdC = 100100021;
    int guidelinesViewId = 10013692;
    /**
     * getMoenyKitId is the control id of the last type 9 top-level field in the definitions, and
     * onMoneyCheck writes the group total into it. isMoneyKit turns 1 once any such field exists;
     * while it is 0, onMoneyCheck does nothing.
     */
    private int getMoenyKitId;
    private int isMoneyKit;
    /**
     * isPlans is passed to the approval-group picker. mSelectedList holds the departments picked
     * last time and is passed back to the department picker so they show as already chosen.
     */
    private ArrayList<Plan> isPlans = new ArrayList<>();
    private ArrayList<Plan> mSelectedList = new ArrayList<>();

    /**
     * One-shot location client built in initLocation. processView starts it for each type 7 field.
     */
    private AMapLocationClient mLocationClient;
    private int locationId;//定位id

    /**
     * Order matters here: the static maps are cleared before any field registers in them.
     * initContainer builds the containers that setContent later fills. initLocation runs before
     * the reply can reach processView, which calls startLocation on the client for type 7 fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        hashProcess.clear();
        hashEditView.clear();
        typeAttr = 0;
        // Intent extras: id is the request, fromId the form, flowId the flow, and isSelling marks
        // a rejected request. Each int defaults to 0 when missing.
        id = getIntent().getIntExtra("id", 0);
        isSelling = getIntent().getIntExtra("isSelling", 0);
        fromId = getIntent().getIntExtra("fromId", 0);
        flowId = getIntent().getIntExtra("flowId", 0);
        title = getIntent().getStringExtra("title");
        requestId = getIntent().getStringExtra("requestId");
        if (TextUtils.isEmpty(requestId))
            requestId = "";
        listCess = new ArrayList<>();
        listID = new ArrayList<>();
        res = getResources();
        // Must run before the 355 reply arrives, because setContent adds rows into
        // mFilletLayerLinearLayout and setContentData uses mSelectView and copyPersonnelView, all
        // of which are created here.
        initContainer();
        initLocation();
        setLoadingDiaLog(true);
        // Loads the form definitions for this form and flow. isbackworkflow tells the server
        // whether this is a rejected resubmit. The reply comes back as code 355 and goes to
        // setContent.
        _Volley().volleyRequest_GET("/mobileHandle/workflow/workflowhandle.ashx?action=newformfieldv2&formId=" + fromId + "&flowid=" + flowId + "&isbackworkflow=" + isSelling, 355, this);
    }

    /**
     * Builds the static frame: a ScrollView holding a vertical column with the field card, a
     * hidden card, and the remark and attachment card. It also adds the fixed header rows,
     * prepares the attachment picker and wires the save button. Server-defined fields are added
     * later by setContent.
     */
    private void initContainer() {
        mFindNextNodeUser = (LinearLayout) findViewById(R.id.find_nextnodeuser);
        mFindNextNodeUser.setOnClickListener(this);
        titleName = (TextView) findViewById(R.id.title_name);
        processLienar = (LinearLayout) findViewById(R.id.process_lienar);
        // 动态布局
        mScrollView = new ScrollView(this);
        mScrollView.setBackgroundColor(res.getColor(R.color.background_all));
        mScrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The column is MATCH_PARENT wide and WRAP_CONTENT high, so it grows with the fields and
        // the ScrollView scrolls it.
        mLinearLayout = new LinearLayout(this);
        mLinearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mScrollView.addView(mLinearLayout);
        processLienar.addView(mScrollView);
        titleName.setText(title);
        // Card for the header rows and dynamic fields, with 12dp left and right margins and a
        // white rounded background.
        mFilletLayerLinearLayout = new LinearLayout(this);
        mFilletLayerLinearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mFilletLayerLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mLinearLayout.addView(mFilletLayerLinearLayout);
        DynamicView.dynamicMarginLinear(Utils.dip2px(this, 12), 0, Utils.dip2px(this, 12), 0, mFilletLayerLinearLayout);
        mFilletLayerLinearLayout.setBackgroundResource(R.drawable.shape_acceptance_border_tran_white);
        mFilletLayerDynamicLinearLayout = new LinearLayout(this);
        mFilletLayerDynamicLinearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mFilletLayerDynamicLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mLinearLayout.addView(mFilletLayerDynamicLinearLayout);
        DynamicView.dynamicMarginLinear(0, Utils.dip2px(this, 12), 0, 0, mFilletLayerDynamicLinearLayout);
        mFilletLayerDynamicLinearLayout.setVisibility(View.GONE);
        // The lower card, with 12dp margins on all sides, hosts the remark and attachments.
        mFilletLayerDoubleLinearLayout = new LinearLayout(this);
        mFilletLayerDoubleLinearLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mFilletLayerDoubleLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mLinearLayout.addView(mFilletLayerDoubleLinearLayout);
        DynamicView.dynamicMarginLinear(Utils.dip2px(this, 12), Utils.dip2px(this, 12),
                Utils.dip2px(this, 12), Utils.dip2px(this, 12), mFilletLayerDoubleLinearLayout);
        mFilletLayerDoubleLinearLayout.setBackgroundResource(R.drawable.shape_acceptance_border_tran_white);
        //动态布局
        if (isSelling == 1) {//判断是否驳回
            // Rejected resubmits only. Adds a read-only "approval process" row, stores the
            // processId extra in hashProcess under processViewId, switches flowId to that process
            // and uses the name extra as title. processViewId is not in listID, so this entry is
            // never submitted by the field loops.
            mFilletLayerLinearLayout.addView(ControlGroupUtils.getChoiceGroup(this, 10012692, processViewId,
                    ViewUtils.getDrawView(this, 100564654, 18, 18, R.drawable.transparent), "审批流程<font color='#FF3D3E'>*</font>", ""));
            mFilletLayerLinearLayout.addView(ViewUtils.getLinesView(this, 12));
            hashProcess.put(processViewId, getIntent().getIntExtra("processId", 0) + "");
            // From here on flowId is the processId extra, so the find-next-user screen, the
            // project picker and the newaddv2 URL all use it.
            flowId = getIntent().getIntExtra("processId", 0);
            ((TextView) findViewById(processViewId)).setText(getIntent().getStringExtra("name"));
            titleName.setText(getIntent().getStringExtra("name"));
        }
        //审批指引
        mFilletLayerLinearLayout.addView(ControlGroupUtils.getPositionGroup(this, guidelinesViewId, 100693020
                , ViewUtils.getDrawView(this, 100564654, 18, 18, R.mipmap.icon_all_more), "审批申请指引", mGuidelinesContent));
        // The guidelines row above is built while mGuidelinesContent is still null. setContentData
        // later only shows or hides it by id, and a tap opens the guidelines screen with whatever
        // content was loaded.
        mFilletLayerLinearLayout.addView(ViewUtils.getLinesView(this, 12));
        // Applicant and department rows start empty. setContentData fills them from the saved
        // request, and submitData reads their texts back as applyName and departmentName.
        mFilletLayerLinearLayout.addView(ControlGroupUtils.getPositionGroup(this, 100000050, applicantNameViewId
                , ViewUtils.getDrawView(this, 100564654, 18, 18, R.drawable.transparent), "申请人", ""));
        mFilletLayerLinearLayout.addView(ViewUtils.getLinesView(this, 12));
        mFilletLayerLinearLayout.addView(ControlGroupUtils.getPositionGroup(this, 100000030, departmentViewId
                , ViewUtils.getDrawView(this, 100564654, 18, 18, R.drawable.transparent), "申请部门", ""));
        //抄送人动态布局
        copyPersonnelView = new CopyPersonnelView(this);
        //审批图片
        mSelectView = new ImageSelectView(this);
        // The attachment picker lays out Config.fileMaxSize cells. It is attached to the lower
        // card only in setContentData, after the saved images are loaded.
        mSelectView.clearStyle(R.color.transparent);
        mSelectView.clearWithinMargin(Utils.dip2px(this, 12), Utils.dip2px(this, 12), Utils.dip2px(this, 12), Utils.dip2px(this, 12));
        mSelectView.clearMargin();
        mSelectView.setGridNum(Config.fileMaxSize);
        // Opens the image selector. Server images (domain URLs) are kept in gallPics and counted,
        // and only local picks are passed in as preselected. The limit is max(count, fileMaxSize)
        // minus count and never goes negative: with fileMaxSize 9 and 3 server images the limit is
        // 6, and with 10 server images it is 0.
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                gallPics.clear();
                ArrayList<String> stringArrayList = new ArrayList<>();
                int maxFileNum = 0;
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                        stringArrayList.add(mSelectView.getResults().get(i));
                        continue;
                    } else {
                        maxFileNum++;
                        gallPics.add(mSelectView.getResults().get(i));
                    }
                }
                // The result comes back under request code 732, where onActivityResult puts
                // gallPics first and the new picks after them.
                Intent intent = new Intent(ApprovalProcessEditorActivity.this, ImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", (maxFileNum >= Config.fileMaxSize ? maxFileNum : Config.fileMaxSize) - maxFileNum);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", stringArrayList);
                startActivityForResult(intent, 732);
            }
        });
        // The save button routes through onClick to the no-argument onIntentClick.
        findViewById(R.id.contractsave_btn).setOnClickListener(this);
    }

    /**
     * Dispatches replies by request code: 355 form definitions, 357 saved request, 21172 group or
     * field image upload, 20840 attachment upload, 20872 submit result, 3359 overtime check. The
     * loading dialog is hidden first, and branches that chain another request show it again.
     */
    @Override
    public void onSuccess(final String result, int code) {
        setLoadingDiaLog(false);
        if (code == 355) {
            // setContent builds the fields and then issues the 357 request, so the detail reply
            // always finds its views in place.
            setContent(result);
        } else if (code == 357) {
            // Fills the views first, because the overtime filter below uses the workOvertimeState
            // that setContentData has just stored.
            setContentData(result);
            //拉取加班补偿方式
            int workOverTime = 0;
            // State "0" maps to 1, which keeps the first option and drops index 1. State "1" maps
            // to 2, which keeps the second option and drops index 0. Any other or empty state
            // leaves the options untouched.
            if (!TextUtils.isEmpty(workOvertimeState))
                if (workOvertimeState.equals("0")) {
                    workOverTime = 1;
                } else if (workOvertimeState.equals("1")) {
                    workOverTime = 2;
                }
            if (workOverTime == 0) {
                return;
            }
            for (int i = 0; i < listCess.size(); i++) {
                // Compares against the name without the required-star suffix. setContent appends
                // that suffix to required fields, so this branch only matches an optional field;
                // the 3359 branch below compares against the starred name.
                if (listCess.get(i).name.equals("加班补偿方式")) {
                    Process process = listCess.get(i);
                    //记录加班补偿方式
                    if (workOvertimeChilist.size() == 0) {
                        // First pass: snapshot all options. Later passes restore from the snapshot
                        // before removing one, so the removed option can come back when the state
                        // flips.
                        workOvertimeChilist.addAll(process.children);
                    } else {
                        process.children.clear();
                        process.children.addAll(workOvertimeChilist);
                    }
                    if (workOverTime == 1) {
                        // Removing by index needs at least two options. With options [A, B] and
                        // state "0", only A remains.
                        process.children.remove(1);
                    } else {
                        process.children.remove(0);
                    }
                    listCess.set(i, process);
                    if (hashProcess.containsKey(listCess.get(i).controlId))
                        hashProcess.remove(listCess.get(i).controlId);
                    // Preselects the remaining option: its id goes into hashProcess for submitting
                    // and its name is shown in the field.
                    hashProcess.put(listCess.get(i).controlId, process.children.get(0).chilId + "");
                    ((TextView) findViewById(listCess.get(i).controlId)).setText(process.children.get(0).chilName);
                    break;
                }
            }

        } else if (code == 21172) {
            // Image upload reply. result is the uploaded path string, which is appended to what
            // was already stored for the field waiting in pickId.
            ArrayList<String> arrayList = new ArrayList<>();
            // groupId 10 means the picker was opened from a group row (set through the adapter's
            // change callback), so the path goes into that row field's contentStr and mResults.
            if (groupId == 10) {
                for (int i = 0; i < getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).size(); i++) {
                    for (int j = 0; j < getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.size(); j++) {
                        if (pickId == getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j).controlId) {
                            Process process = getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j);
                            // Appends with a comma: contentStr "a.jpg" plus result "b.jpg" gives
                            // "a.jpg,b.jpg", and the split below rebuilds the display list from
                            // that string.
                            if (!TextUtils.isEmpty(process.contentStr)) process.contentStr += "," + result;
                            else process.contentStr = result;
                            if (!TextUtils.isEmpty(process.contentStr)) {
                                String[] split = process.contentStr.split(",");
                                Collections.addAll(arrayList, split);
                            }
                            process.mResults.clear();
                            process.mResults.addAll(arrayList);
                            // The adapter redraws from mResults. The loop breaks only the inner
                            // search, and the outer one goes on through the remaining rows.
                            getGroupAdapterList(mGroupAdapterList.get(pickGroupId)).notifyDataSetChanged();
                            break;
                        }
                    }
                }
            } else {
                String resultStr = "";
                // Top-level type 17 field: the picker's tag is the stored path list, and
                // retultView submits it as-is.
                if (mPictureFileList.get(pickId).getTag() != null)
                    resultStr = mPictureFileList.get(pickId).getTag().toString();
                // When the tag is empty, resultStr + result is just result, so no leading comma
                // appears.
                mPictureFileList.get(pickId).setTag(!TextUtils.isEmpty(resultStr) ? resultStr + "," + result : resultStr + result);
                resultStr = mPictureFileList.get(pickId).getTag() != null ? mPictureFileList.get(pickId).getTag().toString() : "";
                if (!TextUtils.isEmpty(resultStr)) {
                    String[] split = resultStr.split(",");
                    Collections.addAll(arrayList, split);
                }
                // Replaces the picker's shown list with the server paths held in the tag.
                mPictureFileList.get(pickId).setResults(arrayList);
            }

        } else if (code == 20840) {
            // The attachments have uploaded and result holds their server paths. Before
            // submitting, id, flowId and fromId must all be non-zero.
            boolean isCheck = false;
            try {
                if (id == 0 || flowId == 0 || fromId == 0) {
                    isCheck = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isCheck) {
                // The message names the first zero value, checked in the order id, flowId, fromId.
                ToastUtils.showShortCenterToast(this, "系统数据错误，请尝试重新打开页面，" + (id == 0 ? "id为0" : flowId == 0 ? "flowId为0" : "fromId为0"));
                return;
            }
            setLoadingDiaLog(true);
            // Saved for the 801 resubmit, which calls submitData again with the same paths.
            upLoadUrl = result;
            submitData(result);
        } else if (code == 20872) {
            setLoadingDiaLog(false);
            JSONObject obj = Utils.jsonIsTrue(result);
            // 200 means accepted: other screens are told to refresh, the details screen is dropped
            // from the activity stack, and the server message is shown with alertFins.
            if (obj.getIntValue("status") == 200) {
                BRConstants.sendBroadcastActivity(this, new String[]{"com.mobile.cloudcubic.refresh.issued"});
                SysApplication.getInstance().removeActivity(ApprovalDetailsNewActivity.class);
                DialogBox.alertFins(this, obj.getString("msg"));
            } else if (obj.getIntValue("status") == 801) {
                isRangePerson = obj.getIntValue("isRangePerson");
                SharePreferencesUtils.setBasePreferencesInteger(this, "rangePersonnodeId"
                        , obj.getIntValue("rangePersonnodeId"));
                submitData(upLoadUrl);
                isRangePerson = 0;
            } else if (obj.getIntValue("status") == 605) {
                ((TextView) findViewById(startId)).setText("");
                ((TextView) findViewById(endId)).setText("");
                DialogBox.alert(this, obj.getString("msg"));
            } else {
                DialogBox.alert(this, obj.getString("msg"));
            }
        } else if (code == 3359) {
            JSONObject obj = Utils.jsonIsTrue(result);
            if (obj.getIntValue("status") == 200) {
                JSONObject data = JSON.parseObject(obj.getString("data"));
                int workOverTime = 0;
                if (!TextUtils.isEmpty(workOvertimeState = data.getString("state")))
                    if (workOvertimeState.equals("0")) {
                        workOverTime = 1;
                    } else if (workOvertimeState.equals("1")) {
                        workOverTime = 2;
                    }
                if (workOverTime == 0) {
                    return;
                }
                for (int i = 0; i < listCess.size(); i++) {
                    // Unlike the 357 branch, this matches the name carrying the required-star
                    // suffix that setContent appends when checkNull is 1.
                    if (listCess.get(i).name.equals("加班补偿方式<font color='#FF3D3E'>*</font>")) {
                        Process process = listCess.get(i);
                        //记录加班补偿方式
                        if (workOvertimeChilist.size() == 0) {
                            workOvertimeChilist.addAll(process.children);
                        } else {
                            process.children.clear();
                            process.children.addAll(workOvertimeChilist);
                        }
                        if (workOverTime == 1) {
                            process.children.remove(1);
                        } else {
                            process.children.remove(0);
                        }
                        listCess.set(i, process);
                        if (hashProcess.containsKey(listCess.get(i).controlId))
                            hashProcess.remove(listCess.get(i).controlId);
                        hashProcess.put(listCess.get(i).controlId, process.children.get(0).chilId + "");
                        ((TextView) findViewById(listCess.get(i).controlId)).setText(process.children.get(0).chilName);
                        break;
                    }
                }
            } else {
                // A non-200 check only shows a toast; the options stay as they were.
                ToastUtils.showShortCenterToast(this, obj.getString("msg"));
            }

        }
    }

    /**
     * Both branches make the same call, so a failure is reported the same way for every request
     * code and the form is left untouched.
     */
    @Override
    public void onFailure(Object msg, int code) {
        setLoadingDiaLog(false);
        if (code == 20840) {
            Config.setRequestFailure(this, msg);
        } else {
            Config.setRequestFailure(this, msg);
        }
    }

    //--------------------------------------动态布局----------------------------------------------------------------
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // initContainer looks up find_nextnodeuser, title_name, process_lienar and
        // contractsave_btn in this layout, so those ids must exist in it.
        setContentView(R.layout.home_coordination_process_approval_process_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    /**
     * The title-bar action is a no-op. Saving goes through the no-argument onIntentClick, which
     * the save button triggers.
     */
    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected String setTitleString() {
        return "审批编辑";
    }

    /**
     * First step of a save. It checks the forced remark and attachment, copies on-screen group
     * edits into their Process objects, builds one entry per field and group row, and stores them
     * as JSON in mGroupStr. It then uploads the attachments under code 20840, whose reply calls
     * submitData. Any required-field failure stops before the upload.
     */
    protected void onIntentClick() {
        // A missing remark EditText counts as an empty remark.
        if (IsForceRemark == 1 && TextUtils.isEmpty(hashEditView.get(100020050) != null ? hashEditView.get(100020050).getText().toString() : "")) {
            ToastUtils.showShortCenterToast(this, "审批必须填写备注");
            return;
        }
        if (IsForceUploadFile == 1 && mSelectView.getResults().size() == 0) {
            ToastUtils.showShortCenterToast(this, "审批必须上传附件");
            return;
        }
        boolean isAdd = false;
        // When any group exists, mAddGroupView(false) pulls the typed values from the visible rows
        // into contentStr, and isAdd then selects the per-row serialization below.
        if (mProcessGroupDataList.size() > 0) {
            mAddGroupView(false);
            isAdd = true;
        }
        //-----------------------------------------------------------------------
        String json = "";
        // arrayList is what gets sent, after fastjson conversion. approvalProcess is a hand-built
        // copy that is only written to the log.
        ArrayList<Hashtable<String, String>> arrayList = new ArrayList<>();
        StringBuilder approvalProcess = new StringBuilder();
        approvalProcess.append("[");
        // Index i is used for both listID and listCess, which holds because setContent appends to
        // the two lists in lockstep.
        for (int i = 0; i < listID.size(); i++) {
            Hashtable<String, String> ht = new Hashtable<>();
            // Fields marked isShow 1 are left out of both outputs.
            if (listID.get(i).isShow != 1) {
                if (i > 0) approvalProcess.append(",");
                approvalProcess.append("{");
                // retultView raised isRequired on an earlier field, so the loop stops here. The
                // check after the loop shows the toast and aborts.
                if (isRequired) {
                    break;
                }
                // Three shapes. Types 1, 2, 7, 8, 9, 17 and 18 send their text as value with
                // chilId "0". Types 6 and 11 to 16 send the selected ids as value. Types 3, 4, 5,
                // 19 and any other type except 10 send the selected ids as chilId, with the shown
                // text as chilName.
                if (listID.get(i).type != 1 && listID.get(i).type != 2 && listID.get(i).type != 7 && listID.get(i).type != 8
                        && listID.get(i).type != 9 && listID.get(i).type != 17 && listID.get(i).type != 18) {
                    if (listID.get(i).type == 6 || listID.get(i).type == 11 || listID.get(i).type == 12 || listID.get(i).type == 13
                            || listID.get(i).type == 14 || listID.get(i).type == 15 || listID.get(i).type == 16) {
                        ht.put("id", listID.get(i).id + "");
                        ht.put("num", "0");
                        ht.put("isGroup", "0");
                        ht.put("chilId", "0");
                        ht.put("type", listID.get(i).type + "");
                        ht.put("isSystem", listCess.get(i).isSystem + "");
                        // retultView returns "id|value" and may set isRequired. Removing the "id|"
                        // prefix leaves the value: id 42 with value "7,9" gives "42|7,9" and then
                        // "7,9".
                        ht.put("value", retultView(listID.get(i).id, listID.get(i).type, listID.get(i).subItemId, listID.get(i).checkNull).replace(listID.get(i).id + "|", ""));
                        arrayList.add(ht);
                        approvalProcess.append("\"id\":" + listID.get(i).id + ",");
                        approvalProcess.append("\"num\":" + 0 + ",");
                        approvalProcess.append("\"isGroup\":\"" + "0" + "\",");
                        approvalProcess.append("\"chilId\":\"" + "0" + "\",");
                        approvalProcess.append("\"type\":" + listID.get(i).type + ",");
                        approvalProcess.append("\"isSystem\":" + listCess.get(i).isSystem + ",");
                        approvalProcess.append("\"value\":\"" + retultView(listID.get(i).id, listID.get(i).type, listID.get(i).subItemId, listID.get(i).checkNull).replace(listID.get(i).id + "|", "") + "\"");
                    } else if (listID.get(i).type != 10) {
                        // 选项类控件：选中的项ID放在chilId里
                        ht.put("id", listID.get(i).id + "");
                        ht.put("num", "0");
                        ht.put("isGroup", "0");
                        ht.put("type", listID.get(i).type + "");
                        ht.put("isSystem", listCess.get(i).isSystem + "");
                        ht.put("chilId", retultView(listID.get(i).id, listID.get(i).type, listID.get(i).subItemId, listID.get(i).checkNull).replace(listID.get(i).id + "|", ""));
                        // chilName is the text shown in the field's view (subItemId is the control
                        // id), so the server gets both the ids and their labels.
                        ht.put("chilName", getResultStr(listID.get(i).subItemId));
                        ht.put("value", "");
                        arrayList.add(ht);
                        approvalProcess.append("\"id\":" + listID.get(i).id + ",");
                        approvalProcess.append("\"num\":" + 0 + ",");
                        approvalProcess.append("\"isGroup\":\"" + "0" + "\",");
                        approvalProcess.append("\"type\":" + listID.get(i).type + ",");
                        approvalProcess.append("\"isSystem\":" + listCess.get(i).isSystem + ",");
                        approvalProcess.append("\"chilId\":\"" + retultView(listID.get(i).id, listID.get(i).type, listID.get(i).subItemId, listID.get(i).checkNull).replace(listID.get(i).id + "|", "") + "\",");
                        approvalProcess.append("\"chilName\":\"" + getResultStr(listID.get(i).subItemId) + "\",");
                        approvalProcess.append("\"value\":\"" + "" + "\"");
                    }
                } else {
                    ht.put("id", listID.get(i).id + "");
                    ht.put("num", "0");
                    ht.put("isGroup", "0");
                    ht.put("chilId", "0");
                    ht.put("type", listID.get(i).type + "");
                    ht.put("isSystem", listCess.get(i).isSystem + "");
                    ht.put("value", retultView(listID.get(i).id, listID.get(i).type, listID.get(i).subItemId, listID.get(i).checkNull).replace(listID.get(i).id + "|", ""));
                    arrayList.add(ht);
                    approvalProcess.append("\"id\":" + listID.get(i).id + ",");
                    approvalProcess.append("\"num\":" + 0 + ",");
                    approvalProcess.append("\"isGroup\":\"" + "0" + "\",");
                    approvalProcess.append("\"chilId\":\"" + "0" + "\",");
                    approvalProcess.append("\"type\":" + listID.get(i).type + ",");
                    approvalProcess.append("\"isSystem\":" + listCess.get(i).isSystem + ",");
                    approvalProcess.append("\"value\":\"" + retultView(listID.get(i).id, listID.get(i).type, listID.get(i).subItemId, listID.get(i).checkNull).replace(listID.get(i).id + "|", "") + "\"");
                }

                //动态控件
                if (listID.get(i).type == 10) {
                    // No group lists exist, so the group field is sent once as a placeholder: num
                    // 0, isGroup 1, empty value.
                    if (!isAdd) {
                        ht.put("id", listID.get(i).id + "");
                        ht.put("num", "0");
                        ht.put("isGroup", "1");
                        ht.put("chilId", "");
                        ht.put("type", listID.get(i).type + "");
                        ht.put("value", "");
                        arrayList.add(ht);
                        approvalProcess.append("\"id\":" + listID.get(i).id + ",");
                        approvalProcess.append("\"num\":" + 0 + ",");
                        approvalProcess.append("\"isGroup\":\"" + "1" + "\",");
                        approvalProcess.append("\"chilId\":\"" + "" + "\",");
                        approvalProcess.append("\"type\":" + listID.get(i).type + ",");
                        approvalProcess.append("\"value\":\"" + "" + "\"");
                        approvalProcess.append("}");
                    } else {
                        // One header entry per row, numbered from 1, followed by one entry per
                        // field in that row. Each row's fields carry the same num as its header.
                        for (int positional = 0; positional < mProcessGroupDataList.get(listID.get(i).subItemId).size(); positional++) {
                            ProcessGroupType processs = mProcessGroupDataList.get(listID.get(i).subItemId).get(positional);
                            // The first row reuses the "{" opened before the type checks. Later
                            // rows open their own.
                            if (positional > 0) {
                                approvalProcess.append(",");
                                approvalProcess.append("{");
                            }
                            Hashtable<String, String> htProcess = new Hashtable<>();
                            htProcess.put("id", listID.get(i).id + "");
                            htProcess.put("num", (positional + 1) + "");
                            htProcess.put("isGroup", "1");
                            htProcess.put("chilId", "");
                            htProcess.put("type", listID.get(i).type + "");
                            htProcess.put("value", "");
                            arrayList.add(htProcess);
                            approvalProcess.append("\"id\":" + listID.get(i).id + ",");
                            approvalProcess.append("\"num\":" + (positional + 1) + ",");
                            approvalProcess.append("\"isGroup\":\"" + "1" + "\",");
                            approvalProcess.append("\"chilId\":\"" + "" + "\",");
                            approvalProcess.append("\"type\":" + listID.get(i).type + ",");
                            approvalProcess.append("\"value\":\"" + "" + "\"");
                            approvalProcess.append("}");
                            // Reads values from the Process objects, not from views. They are
                            // current because mAddGroupView(false) ran at the start of this
                            // method.
                            for (int j = 0; j < processs.mProcess.size(); j++) {
                                Process process = processs.mProcess.get(j);
                                approvalProcess.append(",");
                                approvalProcess.append("{");
                                Hashtable<String, String> gHt = new Hashtable<>();
                                gHt.put("id", process.id + "");
                                gHt.put("num", (positional + 1) + "");
                                gHt.put("isGroup", "1");
                                gHt.put("type", process.type + "");
                                approvalProcess.append("\"id\":" + process.id + ",");
                                approvalProcess.append("\"num\":" + (positional + 1) + ",");
                                approvalProcess.append("\"isGroup\":\"" + "1" + "\",");
                                approvalProcess.append("\"type\":" + process.type + ",");
                                // When a required value is empty, isRequired is set and the entry
                                // goes out without chilId or value. The whole submit is rejected
                                // after the loop in that case.
                                switch (process.type) {
                                    // Choice types send the chosen option ids as chilId and the
                                    // shown text as value.
                                    case 3:
                                    case 4:
                                    case 5:
                                        if (process.checkNull == 1 && TextUtils.isEmpty(process.choiseId)) {
                                            isRequired = true;
                                        } else {
                                            approvalProcess.append("\"chilId\":\"" + process.choiseId + "\",");
                                            approvalProcess.append("\"value\":\"" + process.contentStr + "\"");
                                            gHt.put("chilId", process.choiseId);
                                            gHt.put("value", process.contentStr);
                                        }
                                        break;
                                    // Picker types keep the chosen ids in choiseId. The Hashtable,
                                    // which is what gets sent, carries contentStr in value, while
                                    // the logged text shows choiseId.
                                    case 6:
                                    case 11:
                                    case 12:
                                    case 13:
                                    case 14:
                                    case 15:
                                    case 16:
                                        if (process.checkNull == 1 && TextUtils.isEmpty(process.choiseId)) {
                                            isRequired = true;
                                        } else {
                                            approvalProcess.append("\"chilId\":\"" + 0 + "\",");
                                            approvalProcess.append("\"value\":\"" + process.choiseId + "\"");
                                            gHt.put("chilId", 0 + "");
                                            gHt.put("value", process.contentStr);
                                        }
                                        break;
                                    // Image fields are checked and sent by contentStr, the
                                    // comma-separated uploaded paths.
                                    case 17:
                                        if (process.checkNull == 1 && TextUtils.isEmpty(process.contentStr)) {
                                            isRequired = true;
                                        } else {
                                            approvalProcess.append("\"chilId\":\"" + 0 + "\",");
                                            approvalProcess.append("\"value\":\"" + process.contentStr + "\"");
                                            gHt.put("chilId", 0 + "");
                                            gHt.put("value", process.contentStr);
                                        }
                                        break;
                                    // Custom-form fields send the chosen form id as value.
                                    case 19: {
                                        if (process.checkNull == 1 && TextUtils.isEmpty(process.choiseId)) {
                                            isRequired = true;
                                        } else {
                                            approvalProcess.append("\"chilId\":\"" + 0 + "\",");
                                            approvalProcess.append("\"value\":\"" + process.choiseId + "\"");
                                            gHt.put("chilId", 0 + "");
                                            gHt.put("value", process.choiseId);
                                        }
                                    }
                                    break;
                                    // Text, money, date and location fields are checked and sent
                                    // by contentStr, which mAddGroupView filled from the row
                                    // views.
                                    default:
                                        if (process.checkNull == 1 && TextUtils.isEmpty(process.contentStr)) {
                                            isRequired = true;
                                        } else {
                                            approvalProcess.append("\"chilId\":\"" + 0 + "\",");
                                            approvalProcess.append("\"value\":\"" + process.contentStr + "\"");
                                            gHt.put("chilId", 0 + "");
                                            gHt.put("value", process.contentStr);
                                        }

                                }
                                approvalProcess.append("}");
                                arrayList.add(gHt);
                            }
                        }
                    }
                }
                // Group entries closed themselves inside the row loop, so only non-group entries
                // need the closing brace here.
                if (listID.get(i).type != 10) approvalProcess.append("}");
            }
        }
        approvalProcess.append("]");
        // The flag is reset before returning so the next tap validates from scratch.
        if (isRequired) {
            isRequired = false;
            ToastUtils.showShortCenterToast(this, "必填项不能为空");
            return;
        }
        json = JSONArray.toJSONString(arrayList);
        // Kept for submitData, which posts it as json.
        mGroupStr = json;
        Log.d("ApprovalProcess", approvalProcess.toString());
        //-----------------------------------------------------------------------
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("上传图片中");
        }
        setLoadingDiaLog(true);
        // Uploads the current attachment list. The reply (code 20840) passes the uploaded paths to
        // submitData.
        _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
    }

    /**
     * Fixed ids come first: the find-next-user row, the guidelines row, a group's add button, and
     * save. Any other view is matched against the label ids of the top-level fields, and then,
     * when its tag is set, treated as a group-row field.
     */
    @Override
    public void onClick(View arg0) {
        if (arg0.getId() == R.id.find_nextnodeuser) {
            Intent intent = new Intent(this, FindApprovalProcessActivity.class);
            intent.putExtra("flowId", flowId);
            intent.putExtra("title", title);
            startActivity(intent);
        } else if (arg0.getId() == guidelinesViewId) {
            startActivity(new Intent(this, ApprovalGuidelinesActivity.class).putExtra("content", mGuidelinesContent));
        } else if (arg0.getId() == R.id.approvalprocess_linear) {
            pickGroupId = (int) arg0.getTag();
            mAddGroupView(true);
        } else if (arg0.getId() == R.id.contractsave_btn) {
            onIntentClick();
        } else {
            // A top-level field row was tapped. clickView gets its type and control id
            // (subItemId).
            for (int i = 0; i < listID.size(); i++) {
                if (arg0.getId() == listID.get(i).lableid) {
                    clickView(listID.get(i).type, listID.get(i).subItemId);
                    break;
                }
            }
            // Group-row views carry their Process as tag. The tag is cast without a type check, so
            // any other tagged view reaching this point must also carry a Process.
            if (arg0.getTag() != null) {
                final Process process = (Process) arg0.getTag();
                if (process != null) {
                    if (arg0.getId() == process.labelId) {
                        // controlParentId is the owning group's control id, so the later picker
                        // result and adapter refresh go to the right list.
                        pickGroupId = process.controlParentId;
                        clickGroupView(process.type, process.controlId);
                    }
                }
            }
        }
    }

    /**
     * Adapter callback. It acts on the group in pickGroupId, so the adapter's change callback must
     * set that first. Row 0 is the template that mAddGroupView copies, so it can never be removed.
     */
    @Override
    public void delete(int position) {
        if (getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).size() > 0) {
            if (position == 0) {
                ToastUtils.showShortCenterToast(this, "当前为第一项不能删除");
                return;
            }
            getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).remove(position);
            getGroupAdapterList(mGroupAdapterList.get(pickGroupId)).notifyDataSetChanged();
        }
    }

    /**
     * Sums every type 9 field over all rows of the current group and writes the total into the
     * top-level money field (getMoenyKitId). Edits are first copied out of the views by
     * mAddGroupView(false).
     */
    @Override
    public void onMoneyCheck() {
        if (isMoneyKit == 0) return;

        if (getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).size() > 0) {
            mAddGroupView(false);
            double totalMoney = 0.0;
            //遍历进行累加操作
            for (int i = 0; i < getGroupListView(mGroupListView.get(pickGroupId)).getChildCount(); i++) {
                // Rows are matched to list children by position only when both counts agree;
                // otherwise the sum stops early.
                if (getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).size() == getGroupListView(mGroupListView.get(pickGroupId)).getChildCount()) {
                    View approvalNormalLinear = getGroupListView(mGroupListView.get(pickGroupId)).getChildAt(i);
                    LinearLayout process_content_linear = (LinearLayout) approvalNormalLinear.findViewById(R.id.approvalprocess_linear);
                    ProcessGroupType group = getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i);
                    for (int j = 0; j < group.mProcess.size(); j++) {
                        Process process = group.mProcess.get(j);
                        // The row's money EditText is found inside its label container, by labelId
                        // and then controlId, the same path mAddGroupView uses.
                        if (process.type == 9) {//金额
                            RelativeLayout relativeLayout = (RelativeLayout) process_content_linear.findViewById(process.labelId);
                            if (relativeLayout != null) {
                                EditText processEditText = (EditText) relativeLayout.findViewById(process.controlId);
                                if (processEditText != null) {
                                    try {
                                        // Text that is not a number, including an empty field,
                                        // throws and is skipped, so rows "12.5" and "" sum to
                                        // 12.5. The total is written with double formatting, so 30
                                        // shows as "30.0".
                                        totalMoney = DoubleArithUtil.add(totalMoney, Double.valueOf(processEditText.getText().toString()));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // On a count mismatch no row is summed. When no EditText is registered for
                    // getMoenyKitId, the total goes to a throwaway EditText and nothing on screen
                    // changes.
                    break;
                }
            }
            (hashEditView.get(getMoenyKitId) != null ? hashEditView.get(getMoenyKitId) : new EditText(this)).setText(totalMoney + "");
        }
    }

    /**
     * 根据类型加载不同布局
     */
    private void processView(final int id, final int type, int labelId, final int controlId, String lable, String deSc, final int checkNull) {
        // Records the field in listID before building its view, so listID keeps server order. Each
        // branch adds one row and a divider to the field card, except type 17, which adds a title,
        // a picker and a divider. Unknown types get a listID entry but no view.
        listID.add(new IdType(id, labelId, type, controlId, checkNull));
        switch (type) {
            case 1://单行输入
                mFilletLayerLinearLayout.addView(ControlGroupEditUtils.getSingleInputGroup(this, labelId, controlId, lable, deSc, 1));
                mFilletLayerLinearLayout.addView(ViewUtils.getLinesView(this, 12));
                break;
            case 2://多行信息
                mFilletLayerLinearLayout.addView(ControlGroupEditUtils.getMultipleLineInputGroup(this, labelId, controlId, lable, deSc, 5));
                mFilletLayerLinearLayout.addView(ViewUtils.getLinesView(this, 12));
                break;
            case 3://单选
                mFilletLayerLinearLayout.addView(ControlGroupEditUtils.getChoiceGroup(this, labelId, controlId, ViewUtils.getDrawView(this,
                        100564654, 18, 18,
                        R.mipmap.icon_all_more), lable, deSc));
                mFilletLayerLinearLayout.addView(ViewUtils.getLinesView(this, 12));
                break;
            case 4://多选
                mFilletLayerLinearLayout.addView(ControlGroupEditUtils.getChoiceGroup(this, labelId, controlId, ViewUtils.getDrawView(this,
                        100564654, 18, 18,
                        R.mipmap.icon_all_more), lable, deSc));
                mFilletLayerLinearLayout.addView(ViewUtils.getLinesView(this, 12));
                break;
            case 5://下拉
                mFilletLayerLinearLayout.addView(ControlGroupEditUtils.getChoiceGroup(this, labelId, controlId, ViewUtils.getDrawView(this,
                        100564654, 18, 18,
                        R.mipmap.icon_all_more), lable, deSc));
                mFilletLayerLinearLayout.addView(ViewUtils.getLinesView(this, 12));
                break;
            case 6: //选择人员
                mFilletLayerLinearLayout.addView(ControlGroupEditUtils.getChoiceGroup(this, labelId, controlId, ViewUtils.getDrawView(this,
                        100564654, 18, 18,
                        R.mipmap.icon_all_more), lable, deSc));
                mFilletLayerLinearLayout.addView(ViewUtils.getLinesView(this, 12));
                break;
            case 7: //定位
                mFilletLayerLinearLayout.addView(ControlGroupEditUtils.getPositionGroup(this, labelId, controlId, ViewUtils.getDrawView(this,
                        100564654, 18, 18,
                        R.mipmap.icon_all_more), lable, deSc));
                mFilletLayerLinearLayout.addView(ViewUtils.getLinesView(this, 12));
                locationId = controlId;
                // Starts a one-shot fix. The listener writes the address into every type 7 field,
                // so several location fields all get the same address.
                mLocationClient.startLocation();
                break;
            case 8: //日期
                mFilletLayerLinearLayout.addView(ControlGroupEditUtils.getChoiceGroup(this, labelId, controlId, ViewUtils.getDrawView(this,
                        100564654, 18, 18,
                        R.mipmap.icon_all_more), lable, deSc));
                mFilletLayerLinearLayout.addView(ViewUtils.getLinesView(this, 12));
                break;
            case 9: //金额
                mFilletLayerLinearLayout.addView(ControlGroupEditUtils.getMoneySingleInputGroup(this, labelId, controlId, lable, deSc, 1));
                mFilletLayerLinearLayout.addView(ViewUtils.getLinesView(this, 12));
                break;
            case 10://动态控件
                // Builds a repeating group. Its adapter shares the row list that setContent put in
                // mProcessGroupDataList before calling here, so rows that setContentData adds
                // later show up after notifyDataSetChanged.
                ListViewScroll listView = ControlGroupUtils.getDynamicGroup(this, mFilletLayerLinearLayout, lable, controlId);
                ApprovalGroupAdapter approvalAdapter = new ApprovalGroupAdapter(this, mProcessGroupDataList.get(controlId));
                // The list's tag is the group's server id. setContentData compares it with each
                // saved group's id before adding rows.
                listView.setTag(id);
                approvalAdapter.setOnPicListClick(new ApprovalGroupAdapter.onPicListClick() {
                    @Override
                    public void change(int position, int process, int type) {//选择图片回调
                        // Called when a row's image cell is tapped: position is the group's
                        // control id, process the field's control id, type the value later tested
                        // against 10. The 21172 reply and onActivityResult use these to find the
                        // row field.
                        pickGroupId = position;
                        pickId = process;
                        groupId = type;
                    }

                    @Override
                    public void change(int process) {
                        // Marks the group in use before delete or onMoneyCheck runs.
                        pickGroupId = process;
                    }
                });
                approvalAdapter.setApprovalLisnter(this);
                listView.setAdapter(approvalAdapter);
                mGroupListView.put(controlId, listView);
                mGroupAdapterList.put(controlId, approvalAdapter);
                mFilletLayerLinearLayout.addView(ViewUtils.getLinesView(this, 12));
                break;
            case 11: //项目
                mFilletLayerLinearLayout.addView(ControlGroupUtils.getChoiceGroup(this, labelId, controlId, ViewUtils.getDrawView(this,
                        100564654, 18, 18,
                        R.mipmap.icon_all_more), lable, deSc));
                mFilletLayerLinearLayout.addView(ViewUtils.getLinesView(this, 12));
                break;
            case 12: //选择人员
                mFilletLayerLinearLayout.addView(ControlGroupUtils.getChoiceGroup(this, labelId, controlId, ViewUtils.getDrawView(this,
                        100564654, 18, 18,
                        R.mipmap.icon_all_more), lable, deSc));
                mFilletLayerLinearLayout.addView(ViewUtils.getLinesView(this, 12));
                break;
            case 13: //选择人员（多选）
                mFilletLayerLinearLayout.addView(ControlGroupUtils.getChoiceGroup(this, labelId, controlId, ViewUtils.getDrawView(this,
                        100564654, 18, 18,
                        R.mipmap.icon_all_more), lable, deSc));
                mFilletLayerLinearLayout.addView(ViewUtils.getLinesView(this, 12));
                break;
            case 14: //单选（选择人员）
                mFilletLayerLinearLayout.addView(ControlGroupUtils.getChoiceGroup(this, labelId, controlId, ViewUtils.getDrawView(this,
                        100564654, 18, 18,
                        R.mipmap.icon_all_more), lable, deSc));
                mFilletLayerLinearLayout.addView(ViewUtils.getLinesView(this, 12));
                break;
            case 15: // 审批组
                mFilletLayerLinearLayout.addView(ControlGroupUtils.getChoiceGroup(this, labelId, controlId, ViewUtils.getDrawView(this,
                        100564654, 18, 18,
                        R.mipmap.icon_all_more), lable, deSc));
                mFilletLayerLinearLayout.addView(ViewUtils.getLinesView(this, 12));
                break;
            case 16: //选择部门（多选）
                mFilletLayerLinearLayout.addView(ControlGroupUtils.getChoiceGroup(this, labelId, controlId, ViewUtils.getDrawView(this,
                        100564654, 18, 18,
                        R.mipmap.icon_all_more), lable, deSc));
                mFilletLayerLinearLayout.addView(ViewUtils.getLinesView(this, 12));
                break;
            // Image field with its own picker, keyed by control id in mPictureFileList. Its tag
            // holds the uploaded paths that are submitted.
            case 17: //图片
                TextView titleHintTextView = ViewUtils.getTitleHintTextView(this, 100000005, getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e),
                        15, DynamicView.dynamicWidth(this) - ViewUtils.dip2px(this, 48), ViewGroup.LayoutParams.WRAP_CONTENT, lable);
                titleHintTextView.setPadding(ViewUtils.dip2px(this, 12), ViewUtils.dip2px(this, 12), ViewUtils.dip2px(this, 12), 0);
                mFilletLayerLinearLayout.addView(titleHintTextView);
                ImageSelectView selectView = new ImageSelectView(this);
                selectView.clearStyle(R.color.transparent);
                selectView.clearWithinMargin(Utils.dip2px(this, 12), Utils.dip2px(this, 12), Utils.dip2px(this, 12), Utils.dip2px(this, 12));
                selectView.clearMargin();
                selectView.setGridNum(9);
                selectView.setOnCamerClick(new ImageSelectView.onCamre() {
                    @Override
                    public void click() {
                        // Request code 732 plus the control id: control 5000 gives 5732.
                        // onActivityResult matches on 732 + pickId, so pickId must still hold this
                        // control when the result arrives.
                        pickId = controlId;
                        Intent intent = new Intent(ApprovalProcessEditorActivity.this, ImagesSelectorActivity.class);
                        intent.putExtra("selector_max_image_number", 9);
                        intent.putExtra("selector_min_image_size", 100000);
                        intent.putExtra("selector_show_camera", true);
                        // The current list is passed as preselected, and up to 9 images can be
                        // chosen in total.
                        intent.putStringArrayListExtra("selector_initial_selected_list", mPictureFileList.get(controlId).getResults());
                        startActivityForResult(intent, 732 + pickId);
                    }
                });
                selectView.setonPicListChange(new ImageSelectView.onPicListChange() {
                    @Override
                    public void change(ArrayList<String> result, final int position) {
                        String resultStr = mPictureFileList.get(controlId).getTag() != null ? "" + mPictureFileList.get(controlId).getTag() : "";
                        if (!TextUtils.isEmpty(resultStr)) {
                            String[] split = (mPictureFileList.get(controlId).getTag() != null ? mPictureFileList.get(controlId).getTag().toString() : "").split(",");
                            if (split.length > 0) {
                                resultStr = "";
                                for (int i = 0; i < split.length; i++) {
                                    if (i != position) {
                                        resultStr = TextUtils.isEmpty(resultStr) ? split[i] : resultStr + "," + split[i];
                                    }
                                }
                                mPictureFileList.get(controlId).setTag(resultStr);
                            }
                        }
                    }
                });
                // Registered before setContentData runs, which writes saved paths into this
                // picker.
                mPictureFileList.put(controlId, selectView);
                mFilletLayerLinearLayout.addView(selectView);
                mFilletLayerLinearLayout.addView(ViewUtils.getLinesView(this, 12));
                break;
            case 18: //日期
                mFilletLayerLinearLayout.addView(ControlGroupUtils.getChoiceGroup(this, labelId, controlId, ViewUtils.getDrawView(this,
                        100564654, 18, 18,
                        R.mipmap.icon_all_more), lable, deSc));
                mFilletLayerLinearLayout.addView(ViewUtils.getLinesView(this, 12));
                break;
            case 19: // 自定义表单
                mFilletLayerLinearLayout.addView(ControlGroupUtils.getChoiceGroup(this, labelId, controlId, ViewUtils.getDrawView(this,
                        100564654, 18, 18,
                        R.mipmap.icon_all_more), lable, deSc));
                mFilletLayerLinearLayout.addView(ViewUtils.getLinesView(this, 12));
                break;
            default:
                break;
        }
    }

    /**
     * Handles a tap on a top-level field. Choice types open a dialog built from the field's
     * options in listCess. Picker types store the target in pickId and groupId and start an
     * activity whose result onActivityResult writes into hashProcess and the field's text. Types
     * 1, 2, 7, 9, 10 and 17 do nothing here.
     */
    private void clickView(final int type, final int controlId) {
        switch (type) {
            case 1://单行输入
                break;
            case 2://多行信息
                break;
            case 3://单选
                for (int i = 0; i < listCess.size(); i++) {
                    if (controlId == listCess.get(i).controlId) {
                        // System single-choice fields cannot be changed. The break leaves the
                        // search loop without a dialog.
                        if (listCess.get(i).isSystem == 1) break;

                        String strings[] = new String[listCess.get(i).children.size()];
                        int intValues[] = new int[listCess.get(i).children.size()];
                        boolean boolChecks[] = new boolean[listCess.get(i).children.size()];
                        for (int j = 0; j < listCess.get(i).children.size(); j++) {
                            strings[j] = listCess.get(i).children.get(j).chilName;
                            intValues[j] = listCess.get(i).children.get(j).chilId;
                            boolChecks[j] = false;
                        }
                        // The dialog gets parallel arrays of option names and ids, plus the
                        // control id that ties the pick to this field.
                        ControlGroupEditUtils.showSingleChoiceDialog(this, strings, intValues, controlId);
                        break;
                    }
                }
                break;
            case 4://多选
                for (int i = 0; i < listCess.size(); i++) {
                    if (controlId == listCess.get(i).controlId) {
                        String strings[] = new String[listCess.get(i).children.size()];
                        int intValues[] = new int[listCess.get(i).children.size()];
                        boolean boolChecks[] = new boolean[listCess.get(i).children.size()];
                        for (int j = 0; j < listCess.get(i).children.size(); j++) {
                            strings[j] = listCess.get(i).children.get(j).chilName;
                            intValues[j] = listCess.get(i).children.get(j).chilId;
                            // Wraps both sides in commas so ids match whole. Stored "1,12"
                            // checking id 2 tests ",1,12," for ",2," and finds nothing, while id
                            // 12 is found.
                            if (hashProcess.containsKey(controlId) && ("," + hashProcess.get(controlId) + ",").contains("," + intValues[j] + ",")) {
                                boolChecks[j] = true;
                            } else {
                                boolChecks[j] = false;
                            }
                        }
                        ControlGroupEditUtils.showMultiselectDialog(this, strings, boolChecks, intValues, controlId);
                        break;
                    }
                }
                break;
            case 5://下拉
                for (int i = 0; i < listCess.size(); i++) {
                    if (controlId == listCess.get(i).controlId) {
                        // Dropdowns with a negative server id are read-only and open no dialog.
                        if (listCess.get(i).id < 0) break;
                        String strings[] = new String[listCess.get(i).children.size()];
                        int intValues[] = new int[listCess.get(i).children.size()];
                        for (int j = 0; j < listCess.get(i).children.size(); j++) {
                            strings[j] = listCess.get(i).children.get(j).chilName;
                            intValues[j] = listCess.get(i).children.get(j).chilId;
                        }
                        ControlGroupEditUtils.showSingleChoiceDialog(this, strings, intValues, controlId);
                        break;
                    }
                }
                break;
            case 6://选择人员
                // Person picker. num is 1 when nothing is stored and 3 otherwise, and the current
                // ids and names go along as preselection. The result comes back as request 1000
                // with result code 10001.
                pickId = controlId;
                Intent intent = new Intent(this, AddCopyActivity.class);
                Bundle bundle = new Bundle();
                if (TextUtils.isEmpty(hashProcess.get(pickId)))
                    bundle.putInt("num", 1);
                else bundle.putInt("num", 3);
                bundle.putString("addAvtar", "");
                bundle.putString("addId", hashProcess.get(pickId) == null ? "" : hashProcess.get(pickId));
                TextView data = ((TextView) findViewById(pickId));
                bundle.putString("addName", data == null ? "" : data.getText().toString());
                intent.putExtra("data", bundle);
                intent.putExtra("istitle", 1);
                intent.putExtra("from", 1);
                intent.putExtra("MemberType", 2);
                startActivityForResult(intent, 1000);
                break;
            case 7://定位
                break;
            case 8://日期

                for (int i = 0; i < listCess.size(); i++) {
                    if (controlId == listCess.get(i).controlId) {
                        // Only fields with typeAttr 1 get the special date handling; all others
                        // use the generic dialog.
                        if (listCess.get(i).typeAttr == 1) {
                            // With a leave unit set on a system field, the free date-time dialog
                            // is used. After a pick, and only when restSetting is 0 and the field
                            // is systemType 3, the begin and end texts are read back.
                            if (typeAttr > 0 && listCess.get(i).isSystem == 1) {
                                final int finalI = i;
                                new DateTimeDialog(this).setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                                    @Override
                                    public void getDateTime(String data) {
                                        ((TextView) findViewById(controlId)).setText(data);
                                        if (restSetting == 0 && listCess.get(finalI).systemType == 3) {
                                            String startStr = "";
                                            String endStr = "";
                                            for (int j = 0; j < listCess.size(); j++) {
                                                // The begin and end fields are found by typeName, so
                                                // this works wherever they sit in the form.
                                                if (listCess.get(j).typeName.equals("beginDate")) {
                                                    startStr = ((TextView) findViewById(listCess.get(j).controlId)).getText().toString();
                                                } else if (listCess.get(j).typeName.equals("endDate")) {
                                                    endStr = ((TextView) findViewById(listCess.get(j).controlId)).getText().toString();
                                                }
                                            }
                                            // The check is sent only once both dates are filled,
                                            // and its reply (code 3359) narrows the overtime
                                            // compensation options.
                                            if (!TextUtils.isEmpty(startStr) && !TextUtils.isEmpty(endStr)) {
                                                setLoadingDiaLog(true);
                                                Map<String, String> maps = new HashMap<>();
                                                maps.put("beginDate", startStr);
                                                maps.put("endDate", endStr);
                                                _Volley().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=checkoverworktype&id=" + id, 3359, maps, ApprovalProcessEditorActivity.this);
                                            }
                                        }
                                    }
                                }).show();
                            } else {

                                // systemType 6 and 3 fields share the same dialogs. An empty field
                                // gets setMaxDate; a filled field gets setRangeDate around its
                                // current value with 20 as the range argument. The picked text is
                                // written to the field, and a systemType 6 field also posts
                                // getworktime with code 3358.
                                if (listCess.get(i).isSystem == 1) {
                                    switch (listCess.get(i).systemType) {
                                        case 6: {
                                            if (TextUtils.isEmpty(((TextView) findViewById(controlId)).getText().toString())) {
                                                final int finalI = i;
                                                new DateTimeDialog(this).setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                                                    @Override
                                                    public void getDateTime(String data) {
                                                        if (listCess.get(finalI).systemType == 6) {
                                                            setLoadingDiaLog(true);
                                                            Map<String, String> maps = new HashMap<>();
                                                            maps.put("time", data);
                                                            _Volley().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=getworktime&flowid=" + id, 3358, maps, ApprovalProcessEditorActivity.this);
                                                        }
                                                        ((TextView) findViewById(controlId)).setText(data);
                                                    }
                                                }).setOldDate(((TextView) findViewById(controlId)).getText().toString()).setMaxDate();
                                            } else {
                                                final int finalI = i;
                                                new DateTimeDialog(this).setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                                                    @Override
                                                    public void getDateTime(String data) {
                                                        if (listCess.get(finalI).systemType == 6) {
                                                            setLoadingDiaLog(true);
                                                            Map<String, String> maps = new HashMap<>();
                                                            maps.put("time", data);
                                                            _Volley().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=getworktime&flowid=" + id, 3358, maps, ApprovalProcessEditorActivity.this);
                                                        }
                                                        ((TextView) findViewById(controlId)).setText(data);
                                                    }
                                                }).setOldDate(((TextView) findViewById(controlId)).getText().toString()).setRangeDate(((TextView) findViewById(controlId)).getText().toString(), 20);
                                            }
                                        }
                                        break;
                                        case 3: {
                                            if (TextUtils.isEmpty(((TextView) findViewById(controlId)).getText().toString())) {
                                                final int finalI = i;
                                                new DateTimeDialog(this).setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                                                    @Override
                                                    public void getDateTime(String data) {
                                                        if (listCess.get(finalI).systemType == 6) {
                                                            setLoadingDiaLog(true);
                                                            Map<String, String> maps = new HashMap<>();
                                                            maps.put("time", data);
                                                            _Volley().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=getworktime&flowid=" + id, 3358, maps, ApprovalProcessEditorActivity.this);
                                                        }
                                                        ((TextView) findViewById(controlId)).setText(data);
                                                    }
                                                }).setOldDate(((TextView) findViewById(controlId)).getText().toString()).setMaxDate();
                                            } else {
                                                final int finalI = i;
                                                new DateTimeDialog(this).setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                                                    @Override
                                                    public void getDateTime(String data) {
                                                        if (listCess.get(finalI).systemType == 6) {
                                                            setLoadingDiaLog(true);
                                                            Map<String, String> maps = new HashMap<>();
                                                            maps.put("time", data);
                                                            _Volley().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=getworktime&flowid=" + id, 3358, maps, ApprovalProcessEditorActivity.this);
                                                        }
                                                        ((TextView) findViewById(controlId)).setText(data);
                                                    }
                                                }).setOldDate(((TextView) findViewById(controlId)).getText().toString()).setRangeDate(((TextView) findViewById(controlId)).getText().toString(), 20);
                                            }
                                        }
                                        break;
                                        default:
                                            // Other system types, non-system fields and fields
                                            // without typeAttr 1 fall back to the shared dialog,
                                            // which is passed the control id.
                                            ControlGroupEditUtils.showDataTimeDialog(this, controlId);
                                    }
                                } else {
                                    ControlGroupEditUtils.showDataTimeDialog(this, controlId);
                                }

                            }
                        } else {
                            ControlGroupEditUtils.showDataTimeDialog(this, controlId);
                        }
                        break;

                    }
                }

                break;
            case 9://金额
                break;
            case 10://动态组件
                break;
            case 11://项目

                // Project picker, request 14424. flowId goes along as fromId.
                groupId = type;
                pickId = controlId;
                Intent intent2 = new Intent(this, ChoseProjectActivity.class);
                intent2.putExtra("fromId", flowId + "");
                this.startActivityForResult(intent2, 14424);
                break;
            case 12://选择人员
                groupId = type;
                pickId = controlId;
                // Person pickers for types 12, 13 and 14 differ only in MemberType (1, 2 and 3).
                // num is 1 when nothing has been chosen yet and 3 otherwise.
                int selectNum = TextUtils.isEmpty(hashProcess.get(controlId)) ? 1 : 3;
                TextView processData = ((TextView) findViewById(pickId));
                this.startActivityForResult(new Intent(this, ApprovalSelectPeopleActivity.class)
                        .putExtra("num", selectNum)
                        .putExtra("addAvtar", "")
                        .putExtra("title", "选择人员")
                        .putExtra("addId", hashProcess.get(pickId) == null ? "" : hashProcess.get(pickId))
                        .putExtra("addName", processData == null ? ("") : ((TextView) findViewById(pickId)).getText().toString())
                        .putExtra("MemberType", 1), 1000);
                break;
            case 13://选择人员（多选）
                groupId = type;
                pickId = controlId;
                int selectNumTwo = TextUtils.isEmpty(hashProcess.get(controlId)) ? 1 : 3;
                TextView processDataTwo = ((TextView) findViewById(pickId));
                this.startActivityForResult(new Intent(this, ApprovalSelectPeopleActivity.class)
                        .putExtra("num", selectNumTwo)
                        .putExtra("addAvtar", "")
                        .putExtra("title", "选择人员")
                        .putExtra("addId", hashProcess.get(pickId) == null ? "" : hashProcess.get(pickId))
                        .putExtra("addName", processDataTwo == null ? "" : ((TextView) findViewById(pickId)).getText().toString())
                        .putExtra("MemberType", 2), 1000);
                break;
            case 14://单选（选择人员）
                groupId = type;
                pickId = controlId;
                int selectNumThree = !TextUtils.isEmpty(hashProcess.get(controlId)) ? 3 : 1;
                TextView processDataThree = ((TextView) findViewById(pickId));
                this.startActivityForResult(new Intent(this, ApprovalSelectPeopleActivity.class)
                        .putExtra("num", selectNumThree)
                        .putExtra("addAvtar", "")
                        .putExtra("title", "选择人员")
                        .putExtra("addId", hashProcess.get(pickId) == null ? "" : hashProcess.get(pickId))
                        .putExtra("addName", processDataThree == null ? "" : ((TextView) findViewById(pickId)).getText().toString())
                        .putExtra("MemberType", 3), 1000);
                break;
            case 15: // 审批组
                groupId = type;
                pickId = controlId;
                // Approval-group picker: single choice, seeded with isPlans. The result comes back
                // as 10001 with result code 256.
                this.startActivityForResult(new Intent(this, ApprovalPickGroupActivity.class)
                        .putExtra("isMultiple", false)
                        .putExtra("plans", isPlans)
                        .putExtra("noCheckTab", 1), 10001);
                break;
            case 16: //选择部门（多选）
                groupId = type;
                pickId = controlId;
                // Department picker, request 16. The previous choice in mSelectedList is passed in
                // so it shows as selected.
                this.startActivityForResult(new Intent(this, PersonSelectorDepartmentActivity.class)
                        .putExtra("projectId", 0)
                        .putExtra("mSelectedList", mSelectedList)
                        .putExtra("isMultiple", true)
                        .putExtra("isCopyUser", 0)
                        .putExtra("isSingleDepartment", 1)
                        .putExtra("url", "/newmobilehandle/department.ashx?action=departmentlist"), 16);
                break;
            case 17://图片
                break;
            case 18:
                for (int i = 0; i < listCess.size(); i++) {
                    if (controlId == listCess.get(i).controlId) {
                        // Plain date dialog whose pick only sets the field text. retultView reads
                        // that text back for type 18.
                        new DateTimeDialog(this).setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                            @Override
                            public void getDateTime(String data) {
                                ((TextView) findViewById(controlId)).setText(data);
                            }
                        }).show();
                    }
                }
                break;
            case 19: // 自定义表单
                groupId = type;
                pickId = controlId;
                // Custom-form picker, request 4112, with the current id as selectId.
                this.startActivityForResult(new Intent(this, ChoseApprovalFormActivity.class).putExtra("selectId", hashProcess.get(pickId)), 4112);
                break;
            default:
                break;
        }
    }

    /**
     * Second step of a save, run with the uploaded attachment paths. Non-group fields are packed
     * into two "id|value" strings: value joined by "^" and chilValue joined by "-". Header texts,
     * the overtime state, copy recipients, remark, image paths and the group JSON are added, and
     * the whole is posted under code 20872, directly or through reviewer selection.
     */
    private void submitData(String resultData) {
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("数据提交中");
        }
        Map<String, String> maps = new HashMap<String, String>();
        String result = "";
        String resultChil = "";
        // Unlike onIntentClick, this loop does not skip isShow entries. Group fields (type 10) are
        // carried only by the json built earlier.
        for (int i = 0; i < listID.size(); i++) {
            if (!isRequired) {
                if (listID.get(i).type != 10) {
                    // Types up to 2, 6, and 8 or above go to value; types 3, 4, 5 and 7 go to
                    // chilValue. Fields (5, type 1, "abc") and (6, type 3, "2") give value
                    // "5|abc^" and chilValue "6|2-"; the trailing separators are cut below.
                    if (listID.get(i).type <= 2 || listID.get(i).type >= 8
                            || listID.get(i).type == 6) {
                        try {
                            result += retultView(listID.get(i).id, listID.get(i).type, listID.get(i).subItemId, listID.get(i).checkNull) + "^";
                        } catch (Exception e) {
                            ToastUtils.showShortToast(this, "提交失败,请重试");
                            finish();
                        }
                    } else {
                        try {
                            resultChil += retultView(listID.get(i).id, listID.get(i).type, listID.get(i).subItemId, listID.get(i).checkNull) + "-";
                        } catch (Exception e) {
                            ToastUtils.showShortToast(this, "提交失败,请重试");
                            finish();
                        }
                    }
                }

            } else {
                break;
            }
        }
        // A required field turned out empty. The dialog is closed and nothing is posted.
        if (isRequired) {
            isRequired = false;
            setLoadingDiaLog(false);
            DialogBox.alert(this, "必填项不能为空");
            return;
        }

        TextView applicantName = (TextView) findViewById(applicantNameViewId);
        TextView departmentView = (TextView) findViewById(departmentViewId);
        String definedText = applicantName.getText().toString();
        String defName = departmentView.getText().toString();
        maps.put("applyName", definedText);
        maps.put("departmentName", defName);
        maps.put("state", workOvertimeState + "");//加班状态
        // Copy recipients come as ids from the copy view, the same ids setContentData loaded into
        // it.
        maps.put("copyusers", copyPersonnelView.getPartyId());
        maps.put("remark", hashEditView.get(100020050) != null ? hashEditView.get(100020050).getText().toString() : "");
        String resultFileData = "";
        // Server images are sent as paths without the host: host + "/up/a.jpg" becomes
        // "/up/a.jpg". Local files are not listed here, because their uploaded paths arrive in
        // resultData.
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                if (resultFileData.equals("")) {
                    resultFileData = resultFileData + mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                } else {
                    resultFileData = resultFileData + "," + mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                }
            }
        }
        if (resultData.equals("")) {
            maps.put("imagePath", resultFileData);
        } else {
            // The existing paths come first, then the new ones, joined by a comma and without a
            // leading comma when either part is empty.
            maps.put("imagePath", resultFileData.equals("") ? resultData : resultFileData + "," + resultData);
        }
        // Removes the trailing "^" or "-" left by the loop. The key is left out when there are no
        // fields of that kind.
        if (result.length() > 0) {
            maps.put("value", result.substring(0, result.length() - 1));
        }
        if (resultChil.length() > 0) {
            maps.put("chilValue", resultChil.substring(0, resultChil.length() - 1));
        }
        if (!TextUtils.isEmpty(mGroupStr)) {
            maps.put("json", mGroupStr);
        }
        // After an 801 answer, the same request goes through SelectNodeReviewerManager, which
        // shows the reviewer choice and then posts it under code 20872.
        if (isRangePerson == 1) {
            setLoadingDiaLog(false);
            if (isSelling == 1) {
                SelectNodeReviewerManager.getInstance().SelectNodeReviewerInit(this, getLoadingDialog(), 0, flowId, 27)
                        .getView("/mobileHandle/workflow/workflowhandle.ashx?action=newaddv2&formId=" + fromId + "&id=" + id + "&backmyworkflowid=" + requestId + "&flowId=" + flowId, maps, 20872);
            } else {
                SelectNodeReviewerManager.getInstance().SelectNodeReviewerInit(this, getLoadingDialog(), 0, flowId, 27)
                        .getView("/mobileHandle/workflow/workflowhandle.ashx?action=neweditv2&formId=" + fromId + "&flowId=" + id, maps, 20872);
            }
        } else {
            // A rejected request is re-added with newaddv2, linking the old one through
            // backmyworkflowid; a normal edit posts neweditv2 with the request id as flowId.
            if (isSelling == 1) {
                _Volley().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=newaddv2&formId=" + fromId + "&id=" + id + "&backmyworkflowid=" + requestId + "&flowId=" + flowId, 20872, maps, ApprovalProcessEditorActivity.this);
            } else {
                _Volley().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=neweditv2&formId=" + fromId + "&flowId=" + id, 20872, maps, ApprovalProcessEditorActivity.this);
            }
        }

    }

    /**
     * Reads a field's current value by type. Types 1, 2 and 9 read their EditText, types 3 to 6,
     * 11 to 16 and 19 read hashProcess, types 7, 8 and 18 read the view text, and type 17 reads
     * the picker tag. Returns "id|value". A required field (checkNull 1) with an empty value sets
     * isRequired, and callers check that flag after their loops.
     */
    private String retultView(int labeodeid, int type, int controlId, int checkNull) {
        String dataStr = "";
        if (type == 1) {
            dataStr = (hashEditView.get(controlId).getText() != null) ? hashEditView.get(controlId).getText().toString() : "";
        } else if (type == 2) {
            dataStr = (hashEditView.get(controlId).getText() != null) ? hashEditView.get(controlId).getText().toString() : "";
        } else if (type == 3) {
            dataStr = hashProcess.get(controlId) != null ? hashProcess.get(controlId) : "";
        } else if (type == 4) {
            dataStr = hashProcess.get(controlId) != null ? hashProcess.get(controlId) : "";
        } else if (type == 5) {
            dataStr = hashProcess.get(controlId) != null ? hashProcess.get(controlId) : "";
        } else if (type == 6) {
            dataStr = hashProcess.get(controlId) != null ? hashProcess.get(controlId) : "";
        } else if (type == 7) {
            TextView data = (TextView) findViewById(controlId);
            dataStr = (data.getText() != null) ? data.getText().toString() : "";
        } else if (type == 8) {
            TextView data = (TextView) findViewById(controlId);
            dataStr = (data.getText() != null) ? data.getText().toString() : "";
        } else if (type == 9) {
            dataStr = (hashEditView.get(controlId).getText() != null) ? hashEditView.get(controlId).getText().toString() : "";
        } else if (type == 11) {
            dataStr = hashProcess.get(controlId) != null ? hashProcess.get(controlId) : "";
        } else if (type == 12) {
            dataStr = hashProcess.get(controlId) != null ? hashProcess.get(controlId) : "";
        } else if (type == 13) {
            dataStr = hashProcess.get(controlId) != null ? hashProcess.get(controlId) : "";
        } else if (type == 14) {
            dataStr = hashProcess.get(controlId) != null ? hashProcess.get(controlId) : "";
        } else if (type == 15) {
            dataStr = hashProcess.get(controlId) != null ? hashProcess.get(controlId) : "";
        } else if (type == 16) {
            dataStr = hashProcess.get(controlId) != null ? hashProcess.get(controlId) : "";
        } else if (type == 17) {
            dataStr = mPictureFileList.get(controlId).getTag() != null ? mPictureFileList.get(controlId).getTag().toString() : "";
        } else if (type == 18) {
            TextView data = (TextView) findViewById(controlId);
            dataStr = (data != null) ? data.getText().toString() : "";
        } else if (type == 19) {
            dataStr = hashProcess.get(controlId) != null ? hashProcess.get(controlId) : "";
        }
        if (type != 10) {
            if (checkNull == 1) {
                if (dataStr.equals("")) {
                    isRequired = true;
                }
            }
        }
        // Double quotes become single quotes, so a value typed as "A" comes back as 'A', which
        // keeps the quoted strings built in onIntentClick well formed.
        return labeodeid + "|" + dataStr.replace("\"", "\'");
    }

    /**
     * Text of the view with that id, or an empty string when no such view exists.
     */
    private String getResultStr(int controlId) {
        TextView data = (TextView) findViewById(controlId);
        return data == null ? "" : data.getText().toString();
    }

    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        super.onActivityResult(arg0, arg1, arg2);
        try {
            // The copy-recipient view sees every result first and may act on its own request
            // codes. Its exceptions are swallowed so the branches below still run.
            copyPersonnelView.onActivityResult(arg0, arg1, arg2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Person picker result (request 1000, result code 10001). For a group row, the row field
        // whose controlId equals pickId gets the ids and names; otherwise hashProcess and the
        // top-level text do.
        if (arg0 == 1000 && arg1 == 10001) {
            String result = arg2.getStringExtra("addId");
            if (groupId == 10) {
                for (int i = 0; i < getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).size(); i++) {
                    for (int j = 0; j < getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.size(); j++) {
                        if (pickId == getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j).controlId) {
                            Process process = getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j);
                            process.choiseId = result;
                            process.contentStr = arg2.getStringExtra("addName");
                            getGroupAdapterList(mGroupAdapterList.get(pickGroupId)).notifyDataSetChanged();
                        }
                    }
                }
            } else {
                if (hashProcess.containsKey(pickId))
                    hashProcess.remove(pickId);
                hashProcess.put(pickId, result);
                ((TextView) findViewById(pickId)).setText(arg2.getStringExtra("addName"));
            }
        } else if (arg0 == 16 && arg1 == 256) {
            String result = arg2.getStringExtra("partyDepartId");
            mSelectedList.clear();
            mSelectedList.addAll((ArrayList<Plan>) arg2.getSerializableExtra("plans"));
            if (groupId == 10) {
                for (int i = 0; i < getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).size(); i++) {
                    for (int j = 0; j < getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.size(); j++) {
                        if (pickId == getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j).controlId) {
                            Process process = getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j);
                            process.choiseId = result;
                            process.contentStr = arg2.getStringExtra("partyName");
                            getGroupAdapterList(mGroupAdapterList.get(pickGroupId)).notifyDataSetChanged();
                        }
                    }
                }
            } else {
                if (hashProcess.containsKey(pickId))
                    hashProcess.remove(pickId);
                hashProcess.put(pickId, result);
                ((TextView) findViewById(pickId)).setText(arg2.getStringExtra("partyName"));
            }
        } else if (arg0 == 10001 && arg1 == 256) {
            if (hashProcess.containsKey(pickId))
                hashProcess.remove(pickId);
            hashProcess.put(pickId, arg2.getStringExtra("addId"));
            ((TextView) findViewById(pickId)).setText(arg2.getStringExtra("addName"));
        } else if (arg0 == 14424 && arg1 == 5414) {
            int chagePojectId = arg2.getIntExtra("projectId", 0);
            if (groupId == 10) {
                for (int i = 0; i < getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).size(); i++) {
                    for (int j = 0; j < getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.size(); j++) {
                        if (pickId == getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j).controlId) {
                            Process process = getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j);
                            process.choiseId = chagePojectId + "";
                            process.contentStr = arg2.getStringExtra("projectName");
                            getGroupAdapterList(mGroupAdapterList.get(pickGroupId)).notifyDataSetChanged();
                        }
                    }
                }
            } else {
                if (hashProcess.containsKey(pickId))
                    hashProcess.remove(pickId);
                hashProcess.put(pickId, chagePojectId + "");
                ((TextView) findViewById(pickId)).setText(arg2.getStringExtra("projectName"));
            }
        } else if (arg0 == 4112 && arg1 == 5414) {
            if (groupId == 10) {
                for (int i = 0; i < getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).size(); i++) {
                    for (int j = 0; j < getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.size(); j++) {
                        if (pickId == getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j).controlId) {
                            Process process = getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j);
                            process.choiseId = arg2.getStringExtra("choseId");
                            process.contentStr = arg2.getStringExtra("choseName");
                            getGroupAdapterList(mGroupAdapterList.get(pickGroupId)).notifyDataSetChanged();
                        }
                    }
                }
            } else {
                // Custom-form result. A missing view makes the setText throw, which is swallowed
                // after the id has been stored.
                hashProcess.remove(pickId);
                try {
                    hashProcess.put(pickId, arg2.getStringExtra("choseId"));
                    ((TextView) findViewById(pickId)).setText(arg2.getStringExtra("choseName"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Attachment picker: the server images from gallPics come first and the new picks after
        // them. gallPics [r1] plus picks [l1, l2] gives [r1, l1, l2].
        if (arg0 == 732) {
            if (arg1 == RESULT_OK) {
                // 获取返回的图片list
                ArrayList<String> selectResultList = arg2.getStringArrayListExtra("selector_results");
                ArrayList<String> mgallPics = new ArrayList<>();
                for (int i = 0; i < gallPics.size(); i++) {
                    mgallPics.add(gallPics.get(i));
                }
                for (int i = 0; i < selectResultList.size(); i++) {
                    mgallPics.add(selectResultList.get(i));
                }
                mSelectView.setResults(mgallPics);
            }
        } else if (arg0 == (732 + pickId)) {
            // Field image picker. The paths already stored are appended after the new picks and
            // the field's list is replaced with the result. The same list is then uploaded, and
            // the 21172 reply appends the uploaded paths to the stored ones.
            if (arg1 == RESULT_OK) {
                // 获取返回的图片list
                ArrayList<String> selectResultList = arg2.getStringArrayListExtra("selector_results");
                if (groupId == 10) {
                    for (int i = 0; i < getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).size(); i++) {
                        for (int j = 0; j < getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.size(); j++) {
                            if (pickId == getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j).controlId) {
                                Process process = getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j);
                                if (!TextUtils.isEmpty(process.contentStr)) {
                                    String[] split = process.contentStr.split(",");
                                    Collections.addAll(selectResultList, split);
                                }
                                process.mResults.clear();
                                process.mResults.addAll(selectResultList);
                                getGroupAdapterList(mGroupAdapterList.get(pickGroupId)).notifyDataSetChanged();
                            }
                        }
                    }
                } else {
                    String resultStr = "";
                    if (mPictureFileList.get(pickId).getTag() != null) {
                        resultStr = mPictureFileList.get(pickId).getTag().toString();
                    }
                    if (!TextUtils.isEmpty(resultStr)) {
                        String[] split = (mPictureFileList.get(pickId).getTag() != null ? mPictureFileList.get(pickId).getTag().toString() : "").split(",");
                        Collections.addAll(selectResultList, split);
                    }
                    (mPictureFileList.get(pickId) != null ? mPictureFileList.get(pickId) : new ImageSelectView(this)).setResults(selectResultList);
                }
                //================================================
                setLoadingDiaLog(true);
                // Shows upload progress while the 21172 request runs.
                setLoadingContent("上传图片中");
                _Volley().volleyUpload(selectResultList, 21172, this);
                //================================================

            }

        }
    }


    /**
     * Turns the field definitions (code 355 reply) into views and state. For each row it builds a
     * Process, builds the view with processView, notes special fields, and appends to listCess. It
     * then adds the copy view and the remark box and requests the saved request (code 357). On a
     * non-200 status it only alerts, so no detail is loaded.
     */
    private void setContent(String data) {
        JSONObject obj = Utils.jsonIsTrue(data);
        if (obj.getIntValue("status") == 200) {
            JSONObject object = JSON.parseObject(obj.getString("data"));
            restSetting = object.getIntValue("restSetting");
            IsForceRemark = object.getIntValue("IsForceRemark");//审批意见（为1时不予填写审批意见不能提交）
            IsForceUploadFile = object.getIntValue("IsForceUploadFile");//审批附件（为1时不上传附件不能提交）
            JSONArray jsonArray = JSON.parseArray(object.getString("rows"));
            if (jsonArray != null && jsonArray.size() > 0) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject top_data = JSON.parseObject(jsonArray.get(i).toString());
                    Process process = new Process();
                    process.id = top_data.getIntValue("id");
                    process.name = top_data.getString("name");
                    process.type = top_data.getIntValue("type");
                    process.isSystem = top_data.getIntValue("isSystem");
                    process.systemType = top_data.getIntValue("systemType");
                    process.typeAttr = top_data.getIntValue("typeAttr");
                    process.checkNull = top_data.getIntValue("checkNull");
                    // Required fields get a red star appended to the name. Later name comparisons,
                    // such as the overtime field match, see the suffixed name.
                    if (process.checkNull == 1) {
                        process.name += "<font color='#FF3D3E'>*</font>";
                    }
                    process.typeStr = top_data.getString("typeStr");
                    process.typeName = top_data.getString("typeName");
                    process.isShow = top_data.getIntValue("isShow");
                    process.controlId = top_data.getIntValue("controlId");
                    process.labelId = top_data.getIntValue("labelId");
                    // The last money field found becomes the target of onMoneyCheck's total.
                    if (process.type == 9) {
                        isMoneyKit = 1;
                        getMoenyKitId = process.controlId;
                    }
                    ArrayList<Process.Children> childrenList = new ArrayList<>();
                    JSONArray childrenArray = JSON.parseArray(top_data.getString("children"));
                    if (childrenArray != null && childrenArray.size() > 0) {
                        for (int j = 0; j < childrenArray.size(); j++) {
                            JSONObject chil_data = JSON.parseObject(childrenArray.get(j).toString());
                            Process.Children chil = new Process.Children();
                            chil.chilId = chil_data.getIntValue("chilId");
                            chil.chilName = chil_data.getString("chilName");
                            childrenList.add(chil);
                        }
                    }
                    process.children = childrenList;
                    try {
                        // A beginDate of type 8 is stored in listCess as type 12. processView gets
                        // the raw type, so the view and listID keep type 8.
                        if (!TextUtils.isEmpty(top_data.getString("typeName")) && top_data.getString("typeName").equals("beginDate") && top_data.getIntValue("type") == 8) {
                            process.type = 12;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A group's server id and row list are registered before processView, because
                    // processView hands that exact list to the group adapter.
                    if (process.type == 10) {
                        mAttributeView.put(top_data.getIntValue("id"), top_data.getIntValue("controlId"));
                        mProcessGroupDataList.put(top_data.getIntValue("controlId"), new ArrayList<ProcessGroupType>());
                    }
                    processView(top_data.getIntValue("id"), top_data.getIntValue("type"), top_data.getIntValue("labelId"),
                            top_data.getIntValue("controlId"), process.name, top_data.getString("typeStr"), top_data.getIntValue("checkNull"));
                    // Single-line fields with a negative server id are made read-only. This relies
                    // on processView having registered their EditText in hashEditView.
                    if (top_data.getIntValue("id") < 0 && top_data.getIntValue("type") == 1)
                        hashEditView.get(top_data.getIntValue("controlId")).setFocusable(false);
                    // Records the systemType 3 begin and end date controls so a status 605 reply
                    // can clear them.
                    if (top_data.getIntValue("systemType") == 3 && top_data.getString("typeName").equals("beginDate") && top_data.getIntValue("type") == 8) {
                        startId = top_data.getIntValue("controlId");
                    } else if (top_data.getIntValue("systemType") == 3 && top_data.getString("typeName").equals("endDate") && top_data.getIntValue("type") == 8) {
                        endId = top_data.getIntValue("controlId");
                    }
                    // Appended right after processView appended to listID, which keeps the two
                    // lists index-aligned.
                    listCess.add(process);
                }
            }
        } else {
            DialogBox.alert(this, obj.getString("msg"));
            return;
        }
        //抄送人
        mLinearLayout.addView(copyPersonnelView.getView());
        //备注
        mFilletLayerDoubleLinearLayout.addView(ControlGroupEditUtils.getMultipleLineInputGroup(this, 100020030, 100020050, "备注", "请输入备注", 5));
        // Chained here so the detail reply finds every field view already built.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobilehandle/workflow/workflowhandle.ashx?action=newmyworkdetailv2&version=1&workId=" + id + "&auditversion=1", 357, this);
    }

    /**
     * Fills the built form from the saved request: guidelines visibility, overtime state, server
     * images, applicant and department, copy recipients, remark and each field's value. Group
     * fields become rows in their adapters; other fields go through setResultView. The first field
     * whose view cannot be found stops everything with an alert.
     */
    private void setContentData(String data) {
        JSONObject obj = Utils.jsonIsTrue(data);
        if (obj.getIntValue("status") == 200) {
            JSONObject object = JSON.parseObject(obj.getString("data"));
            mGuidelinesContent = object.getString("content");
            // The guidelines row shows only when there is guidance text, and a tap on it opens the
            // guidelines screen with that text.
            if (TextUtils.isEmpty(mGuidelinesContent)) {
                findViewById(guidelinesViewId).setVisibility(View.GONE);
            } else {
                findViewById(guidelinesViewId).setVisibility(View.VISIBLE);
            }
            // Read right after this method returns by the 357 branch, which filters the overtime
            // options.
            workOvertimeState = object.getString("state");
            //图片
            JSONArray imgArray = JSON.parseArray(object.getString("imageRows"));
            if (imgArray != null) {
                for (int i = 0; i < imgArray.size(); i++) {
                    JSONObject img_data = JSON.parseObject(imgArray.get(i).toString());
                    // Only images with isEdit 0 are loaded. They become full URLs, so they are
                    // later treated as server images: kept in gallPics and stripped of the host in
                    // submitData.
                    if (img_data != null && img_data.getIntValue("isEdit") == 0) {
                        gallPics.add(Utils.getImageFileUrl(img_data.getString("path")));
                    }
                }
                mSelectView.setResults(gallPics);
            }
            // The attachment picker is added below the remark box even when there are no saved
            // images.
            mFilletLayerDoubleLinearLayout.addView(mSelectView);
            ((TextView) findViewById(applicantNameViewId)).setText(object.getString("userName"));
            ((TextView) findViewById(departmentViewId)).setText(object.getString("department"));
            //抄送人
            String avatars = "";
            JSONArray copyArrays = JSON.parseArray(object.getString("copyArrayList"));
            if (copyArrays != null) {
                for (int i = 0; i < copyArrays.size(); i++) {
                    JSONObject img_data = JSON.parseObject(copyArrays.get(i).toString());
                    // Avatars from all copy entries are joined with commas for the copy view.
                    avatars = TextUtils.isEmpty(avatars) ? img_data.getString("avatars") : avatars + "," + img_data.getString("avatars");
                }
            }
            copyPersonnelView.setPartyId(object.getString("copyUsersId"));
            // Full-width commas in the names are turned into ASCII commas so the copy view can
            // split them.
            copyPersonnelView.setPartyName(object.getString("copyUsersName").replace("，", ","));
            copyPersonnelView.setData(avatars);
            try {
                hashEditView.get(100020050).setText(object.getString("remark"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONArray jsonArray = JSON.parseArray(object.getString("rows"));
            // Attachments are shown only when isSys is 0.
            if (object.getIntValue("isSys") == 0) {
                mSelectView.setVisibility(View.VISIBLE);
            } else {
                mSelectView.setVisibility(View.GONE);
            }
            typeAttr = object.getIntValue("leaveUnit");
            if (jsonArray != null) {
                Random random = new Random();
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject top_data = JSON.parseObject(jsonArray.get(i).toString());
                    int type = top_data.getIntValue("type");
                    int controlId;
                    if (type == 10) {
                        // The group's control id comes from mAttributeView. A type 10 row that did
                        // not appear in the form definitions fails to unbox here.
                        controlId = mAttributeView.get(top_data.getIntValue("id"));
                        ArrayList<ProcessGroupType> finalProcessGroupData = mProcessGroupDataList.get(controlId);
                        JSONArray groupRowList = JSON.parseArray(top_data.getString("groupRow"));
                        if (groupRowList != null) {
                            for (int j = 0; j < groupRowList.size(); j++) {
                                // groupRow is a list of saved rows, and each row is itself a list
                                // of field objects.
                                JSONArray groupRowArray = JSON.parseArray(groupRowList.get(j).toString());
                                if (groupRowArray != null) {
                                    ProcessGroupType type1 = new ProcessGroupType();
                                    type1.groupName = top_data.getString("name");
                                    type1.mProcess = new ArrayList<>();
                                    type1.controlId = controlId;
                                    for (int k = 0; k < groupRowArray.size(); k++) {
                                        JSONObject processtData = JSON.parseObject(groupRowArray.get(k).toString());
                                        Process process = new Process();
                                        process.id = processtData.getIntValue("id");
                                        process.name = processtData.getString("name");
                                        process.type = processtData.getIntValue("type");
                                        process.checkNull = processtData.getIntValue("checkNull");
                                        if (process.checkNull == 1) {
                                            process.name += "<font color='#FF3D3E'>*</font>";
                                        }
                                        process.typeStr = processtData.getString("typeStr");
                                        // choiseId holds the chosen ids and contentStr the shown
                                        // value. Image values are also split into mResults so the
                                        // adapter can show them.
                                        process.choiseId = processtData.getString("chilId");
                                        process.contentStr = processtData.getString("value");

                                        if (!TextUtils.isEmpty(processtData.getString("value"))) {
                                            String[] split = processtData.getString("value").split(",");
                                            if (split.length > 0) {
                                                Collections.addAll(process.mResults, split);
                                            }
                                        }

                                        // Row views get offset ids: control id + a random number
                                        // below 100000 + row index + number of groups. For example
                                        // 300 + 4100 + 1 + 2 gives 4403. Label ids add 30032 as
                                        // well. mAddGroupView later derives ids for new rows from
                                        // the last row.
                                        process.controlId = processtData.getIntValue("controlId") + random.nextInt(100000) + j + mProcessGroupDataList.size();
                                        process.labelId = processtData.getIntValue("labelId") + random.nextInt(100000) + j + 30032 + mProcessGroupDataList.size();

                                        ArrayList<Process.Children> chilChildren = new ArrayList<>();
                                        JSONArray childArray = JSON.parseArray(processtData.getString("chilRows"));
                                        if (childArray != null) {
                                            for (int c = 0; c < childArray.size(); c++) {
                                                JSONObject childtData = JSON.parseObject(childArray.get(c).toString());
                                                Process.Children children = new Process.Children();
                                                children.chilId = childtData.getIntValue("chilId");
                                                children.chilName = childtData.getString("chilName");
                                                chilChildren.add(children);
                                            }
                                        }
                                        process.children = chilChildren;
                                        // Lets onClick set pickGroupId from a tapped row field.
                                        process.controlParentId = controlId;
                                        type1.mProcess.add(process);
                                    }
                                    // A row is added only when the list's tag (its server id)
                                    // matches this group's id, and the adapter is refreshed after
                                    // each row.
                                    if (((Integer) mGroupListView.get(controlId).getTag()) == top_data.getIntValue("id")) {
                                        finalProcessGroupData.add(type1);
                                        mGroupAdapterList.get(controlId).notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                    } else {
                        // setResultView returns true when a field's view no longer exists. The
                        // alert says the form fields were edited and the request cannot be
                        // resubmitted, and loading stops.
                        boolean isReturn = setResultView(type, top_data.getIntValue("id"), top_data.getString("value"), top_data.getString("chilId"));
                        if (isReturn) {//只需要返回上一层
                            DialogBox.alertFins(this, "此流程的表单字段经过编辑，不能重新提交");
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes one saved value into the view built for server id id. The control id comes from
     * listID, and the last match wins. Returns true when the needed view or EditText is missing.
     * If no listID entry matches, the control id stays 0 and the lookups fail the same way. Choice
     * and picker types store chilIdValue in hashProcess before the view check.
     */
    private boolean setResultView(int type, int id, String value, String chilIdValue) {
        int controlId = 0;
        for (int i = 0; i < listID.size(); i++) {
            IdType idType = listID.get(i);
            if (idType.id == id)
                controlId = idType.subItemId;
        }

        if (type == 1) {
            final EditText processEditText = hashEditView.get(controlId);
            // A missing EditText means the form no longer matches the saved data, which is
            // reported upward as true.
            if (processEditText == null) return true;
            processEditText.setText(value);
        } else if (type == 2) {
            final EditText processEditText = hashEditView.get(controlId);
            if (processEditText == null) return true;
            processEditText.setText(value);
        } else if (type == 3) {
            if (hashProcess.containsKey(controlId))
                hashProcess.remove(controlId);
            hashProcess.put(controlId, chilIdValue);
            final TextView processEditText = (TextView) findViewById(controlId);
            if (processEditText == null) return true;
            processEditText.setText(value);
        } else if (type == 4) {
            if (hashProcess.containsKey(controlId))
                hashProcess.remove(controlId);
            hashProcess.put(controlId, chilIdValue);
            final TextView processEditText = (TextView) findViewById(controlId);
            if (processEditText == null) return true;
            processEditText.setText(value);
        } else if (type == 5) {
            if (hashProcess.containsKey(controlId))
                hashProcess.remove(controlId);
            hashProcess.put(controlId, chilIdValue);
            final TextView processEditText = (TextView) findViewById(controlId);
            if (processEditText == null) return true;
            processEditText.setText(value);
        } else if (type == 6) {
            if (hashProcess.containsKey(controlId))
                hashProcess.remove(controlId);
            hashProcess.put(controlId, chilIdValue);
            final TextView processEditText = (TextView) findViewById(controlId);
            if (processEditText == null) return true;
            processEditText.setText(value);
        } else if (type == 7) {
            // A missing location view is tolerated and does not stop the load.
            final TextView processEditText = (TextView) findViewById(controlId);
            if (processEditText != null)
                processEditText.setText(value);
        } else if (type == 8) {
            final TextView processEditText = (TextView) findViewById(controlId);
            if (processEditText == null) return true;
            processEditText.setText(value);
        } else if (type == 9) {
            final EditText processEditText = hashEditView.get(controlId);
            if (processEditText == null) return true;
            processEditText.setText(value);
        } else if (type == 11) {
            if (hashProcess.containsKey(controlId))
                hashProcess.remove(controlId);
            hashProcess.put(controlId, chilIdValue);
            final TextView processEditText = (TextView) findViewById(controlId);
            if (processEditText == null) return true;
            processEditText.setText(value);
        } else if (type == 12) {
            if (hashProcess.containsKey(controlId))
                hashProcess.remove(controlId);
            hashProcess.put(controlId, chilIdValue);
            final TextView processEditText = (TextView) findViewById(controlId);
            if (processEditText == null) return true;
            processEditText.setText(value);
        } else if (type == 13) {
            if (hashProcess.containsKey(controlId))
                hashProcess.remove(controlId);
            hashProcess.put(controlId, chilIdValue);
            final TextView processEditText = (TextView) findViewById(controlId);
            if (processEditText == null) return true;
            processEditText.setText(value);
        } else if (type == 14) {
            if (hashProcess.containsKey(controlId))
                hashProcess.remove(controlId);
            hashProcess.put(controlId, chilIdValue);
            final TextView processEditText = (TextView) findViewById(controlId);
            if (processEditText == null) return true;
            processEditText.setText(value);
        } else if (type == 15) {
            if (hashProcess.containsKey(controlId))
                hashProcess.remove(controlId);
            hashProcess.put(controlId, chilIdValue);
            final TextView processEditText = (TextView) findViewById(controlId);
            if (processEditText == null) return true;
            processEditText.setText(value);
        } else if (type == 16) {
            if (hashProcess.containsKey(controlId))
                hashProcess.remove(controlId);
            hashProcess.put(controlId, chilIdValue);
            final TextView processEditText = (TextView) findViewById(controlId);
            if (processEditText == null) return true;
            processEditText.setText(value);
        } else if (type == 17) {
            // Saved image paths go both into the picker's tag, which is submitted, and into its
            // shown list. An empty value leaves the picker untouched.
            if (!TextUtils.isEmpty(value)) {
                String[] split = value.split(",");
                if (split.length > 0) {
                    ArrayList<String> stringArrayList = new ArrayList<>();
                    Collections.addAll(stringArrayList, split);
                    mPictureFileList.get(controlId).setTag(value);
                    mPictureFileList.get(controlId).setResults(stringArrayList);
                }
            }
        } else if (type == 18) {
            final TextView processEditText = (TextView) findViewById(controlId);
            if (processEditText == null) return true;
            processEditText.setText(value);
        }
        // Type 19, type 10 and unknown types fall through here unchanged.
        return false;
    }

    /**
     * 位置定位
     **/
    private void initLocation() {
        // High-accuracy, one-shot location. The listener writes the address, or "location failed"
        // plus the error text, into each top-level type 7 field. For each top-level group field
        // met in listCess, it also fills every type 7 field across all group rows and refreshes
        // each group adapter.
        mLocationClient = new AMapLocationClient(this);
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setOnceLocation(true);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // A null fix is ignored, so the fields keep their text.
                if (aMapLocation != null) {
                    for (int i = 0; i < listCess.size(); i++) {
                        if (7 == listCess.get(i).type) {
                            TextView processData = ((TextView) findViewById(listCess.get(i).controlId));
                            if (aMapLocation.getErrorCode() == 0) {
                                String CITY, DISTRICT;
                                CITY = aMapLocation.getCity();
                                DISTRICT = aMapLocation.getDistrict();
                                Log.e("onLocationChanged", "city: " + CITY);
                                Log.e("onLocationChanged", "district: " + DISTRICT);
                                processData.setText(aMapLocation.getAddress());
                            } else {
                                // On an error code the field shows "定位失败," ("location failed")
                                // followed by the client's error text, and that text is submitted
                                // as the location value unless changed.
                                processData.setText("定位失败," + aMapLocation.getErrorInfo());
                            }
                        } else if (listCess.get(i).type == 10) {
                            // Runs once per group field in listCess, and each pass covers every
                            // group, so the same addresses are written again.
                            for (int groupKey : mGroupListView.keySet()) {
                                for (int positional = 0; positional < getProcessGroupDataList(mProcessGroupDataList.get(groupKey)).size(); positional++) {
                                    for (int j = 0; j < getProcessGroupDataList(mProcessGroupDataList.get(groupKey)).get(positional).mProcess.size(); j++) {
                                        Process process = getProcessGroupDataList(mProcessGroupDataList.get(groupKey)).get(positional).mProcess.get(j);
                                        if (process.type == 7) {
                                            if (aMapLocation.getErrorCode() == 0) {
                                                String CITY, DISTRICT;
                                                CITY = aMapLocation.getCity();
                                                DISTRICT = aMapLocation.getDistrict();
                                                Log.e("onLocationChanged", "city: " + CITY);
                                                Log.e("onLocationChanged", "district: " + DISTRICT);
                                                process.contentStr = aMapLocation.getAddress();
                                            } else {
                                                process.contentStr =  "定位失败," + aMapLocation.getErrorInfo();
                                            }
                                            // The element is written back in place, and the
                                            // adapter refresh below shows the new text.
                                            getProcessGroupDataList(mProcessGroupDataList.get(groupKey)).get(positional).mProcess.set(j, process);
                                        }
                                    }
                                }
                                getGroupAdapterList(mGroupAdapterList.get(groupKey)).notifyDataSetChanged();
                            }

                        }
                    }
                }
            }
        });

    }


    /**
     * 添加组加载列表
     **/
    private void mAddGroupView(boolean isChange) {
        // First copies what the user typed in every group's visible rows into each row's
        // Process.contentStr, so serialization and row cloning see current values. With isChange
        // true it then appends a blank row to the group in pickGroupId, cloned from row 0, and
        // refreshes its adapter.
        for (int controlId : mGroupListView.keySet()) {
            for (int i = 0; i < mGroupListView.get(controlId).getChildCount(); i++) {
                // Children are matched to rows by position only when the counts agree; otherwise
                // that group is skipped.
                if (mProcessGroupDataList.get(controlId).size() == mGroupListView.get(controlId).getChildCount()) {
                    View approvalNormalLinear = mGroupListView.get(controlId).getChildAt(i);
                    LinearLayout process_content_linear = (LinearLayout) approvalNormalLinear.findViewById(R.id.approvalprocess_linear);
                    ProcessGroupType group = mProcessGroupDataList.get(controlId).get(i);
                    for (int j = 0; j < group.mProcess.size(); j++) {
                        Process process = group.mProcess.get(j);
                        int type = process.type;
                        switch (type) {
                            // Single-line and money fields sit in a RelativeLayout found by
                            // labelId; multi-line fields sit in a LinearLayout. Choice, picker,
                            // location and date fields (types 3 to 8, 18 and 19) copy their
                            // TextView text. Types 11 to 17 are left as they are.
                            case 1://单行输入
                            case 9://金额
                                RelativeLayout relativeLayout = (RelativeLayout) process_content_linear.findViewById(process.labelId);
                                if (relativeLayout != null) {
                                    EditText processEditText = (EditText) relativeLayout.findViewById(process.controlId);
                                    if (processEditText != null) {
                                        process.contentStr = processEditText.getText().toString();
                                    }
                                }
                                break;
                            case 2://多行信息
                                LinearLayout processLinearLayout = (LinearLayout) process_content_linear.findViewById(process.labelId);
                                if (processLinearLayout != null) {
                                    EditText processEditText = (EditText) processLinearLayout.findViewById(process.controlId);
                                    if (processEditText != null) {
                                        process.contentStr = processEditText.getText().toString();
                                    }
                                }
                                break;
                            case 3://单选
                            case 4://多选
                            case 5://下拉
                            case 6://选择人员
                            case 7://定位
                            case 8://日期
                                RelativeLayout processRelativeLayout = (RelativeLayout) process_content_linear.findViewById(process.labelId);
                                if (processRelativeLayout != null) {
                                    TextView textView = (TextView) processRelativeLayout.findViewById(process.controlId);
                                    if (textView != null) {
                                        process.contentStr = textView.getText().toString();
                                    }
                                }
                                break;
                            case 18:
                            case 19:
                                // 19->自定义表单
                                RelativeLayout processRelative = (RelativeLayout) process_content_linear.findViewById(process.labelId);
                                if (processRelative != null) {
                                    TextView textView = (TextView) processRelative.findViewById(process.controlId);
                                    if (textView != null) {
                                        process.contentStr = textView.getText().toString();
                                    }
                                }
                                break;
                        }
                        group.mProcess.set(j, process);
                    }
                } else {
                    break;
                }
            }
        }
        // A new row is added only after the values above are saved, so clones and existing rows
        // keep what was typed.
        if (isChange) {
            if (getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).size() > 0) {
                //重组数据，过渡原有数据组
                ProcessGroupType group = new ProcessGroupType();
                // The row template is row 0: same id, name, field types and options.
                group.id = getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(0).id;
                group.groupName = getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(0).groupName;
                group.sizeCount = getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).size();
                group.mProcess = new ArrayList<>();
                for (int j = 0; j < getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(0).mProcess.size(); j++) {
                    Process process = new Process();
                    process.id = getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(0).mProcess.get(j).id;
                    process.name = getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(0).mProcess.get(j).name;
                    // Fields start empty except location (type 7), which keeps row 0's address,
                    // because nothing here requests a new fix for the added row.
                    process.choiseId = "";
                    if (getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(0).mProcess.get(j).type == 7)
                        process.contentStr = getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(0).mProcess.get(j).contentStr;
                    else
                        process.contentStr = "";
                    process.type = getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(0).mProcess.get(j).type;
                    process.typeStr = getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(0).mProcess.get(j).typeStr;
                    process.controlParentId = getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(0).mProcess.get(j).controlParentId;
                    // New rows take the last row's ids plus one. For example, with the last row's
                    // controlId 5002, the new row's field gets 5003, so each row's views can be
                    // told apart.
                    process.controlId = getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).size() - 1).mProcess.get(j).controlId + 1;
                    process.labelId = getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).size() - 1).mProcess.get(j).labelId + 1;
                    // sizeCount is the row count plus the fields already cloned: with 2 rows it is
                    // 2 for the first field and 3 for the second.
                    process.sizeCount = getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).size() + group.mProcess.size();
                    // Options are copied one by one, so changing one row's option list does not
                    // touch another's.
                    process.children = new ArrayList<>();
                    for (int k = 0; k < getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(0).mProcess.get(j).children.size(); k++) {
                        Process.Children children = new Process.Children();
                        children.chilId = getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(0).mProcess.get(j).children.get(k).chilId;
                        children.chilName = getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(0).mProcess.get(j).children.get(k).chilName;
                        process.children.add(children);
                    }
                    group.mProcess.add(process);
                }
                getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).add(group);
            }

            getGroupAdapterList(mGroupAdapterList.get(pickGroupId)).notifyDataSetChanged();
        }
    }

    /**
     * Handles a tap on a field inside a group row; pickGroupId already names the group. Edits are
     * saved first so the dialog or picker sees current values. Choice and date types get dialogs
     * that receive the row, the field, its index and the adapter. Picker types set groupId 10 and
     * pickId, and onActivityResult then writes into that row field.
     */
    private void clickGroupView(final int type, int controlId) {
        if (getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).size() > 0) {
            mAddGroupView(false);
        }
        switch (type) {
            case 3://单选
                // The field is found by control id across all rows, and its options become
                // parallel name and id arrays.
                for (int i = 0; i < getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).size(); i++) {
                    for (int j = 0; j < getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.size(); j++) {
                        if (controlId == getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j).controlId) {
                            String strings[] = new String[getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j).children.size()];
                            int intValues[] = new int[getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j).children.size()];
                            boolean boolChecks[] = new boolean[getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j).children.size()];
                            for (int k = 0; k < getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j).children.size(); k++) {
                                strings[k] = getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j).children.get(k).chilName;
                                intValues[k] = getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j).children.get(k).chilId;
                                boolChecks[k] = false;
                            }
                            ControlGroupUtils.showSingleChoiceDialog(this, strings, intValues,
                                    getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i),
                                    getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j), j,
                                    getGroupAdapterList(mGroupAdapterList.get(pickGroupId)));
                            break;
                        }
                    }
                }
                break;
            case 4://多选
                for (int i = 0; i < getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).size(); i++) {
                    for (int j = 0; j < getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.size(); j++) {
                        if (controlId == getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j).controlId) {
                            String strings[] = new String[getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j).children.size()];
                            int intValues[] = new int[getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j).children.size()];
                            boolean boolChecks[] = new boolean[getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j).children.size()];
                            for (int k = 0; k < getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j).children.size(); k++) {
                                strings[k] = getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j).children.get(k).chilName;
                                intValues[k] = getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j).children.get(k).chilId;
                                // Multi-select dialogs in group rows always start with nothing
                                // checked.
                                boolChecks[k] = false;
                            }
                            ControlGroupUtils.showMultiselectDialog(this, strings, boolChecks, intValues,
                                    getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i),
                                    getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j), j,
                                    getGroupAdapterList(mGroupAdapterList.get(pickGroupId)));
                            break;
                        }

                    }
                }
                break;
            case 5://下拉
                for (int i = 0; i < getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).size(); i++) {
                    for (int j = 0; j < getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.size(); j++) {
                        if (controlId == getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j).controlId) {
                            String strings[] = new String[getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j).children.size()];
                            int intValues[] = new int[getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j).children.size()];
                            for (int k = 0; k < getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j).children.size(); k++) {
                                strings[k] = getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j).children.get(k).chilName;
                                intValues[k] = getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j).children.get(k).chilId;
                            }
                            ControlGroupUtils.showSingleChoiceDialog(this, strings, intValues,
                                    getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i),
                                    getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j), j,
                                    getGroupAdapterList(mGroupAdapterList.get(pickGroupId)));
                            break;
                        }
                    }
                }
                break;
            // groupId 10 sends the picker result into the group row. Preselection is read from
            // hashProcess by the row field's control id.
            case 6://选择人员
                groupId = 10;
                pickId = controlId;
                Intent intent = new Intent(this, AddCopyActivity.class);
                Bundle bundle = new Bundle();
                if (TextUtils.isEmpty(hashProcess.get(pickId))) {
                    bundle.putInt("num", 1);
                } else {
                    bundle.putInt("num", 3);
                }
                bundle.putString("addAvtar", "");
                bundle.putString("addId", hashProcess.get(pickId) == null ? "" : hashProcess.get(pickId));
                TextView data = ((TextView) findViewById(pickId));
                bundle.putString("addName", data == null ? "" : data.getText().toString());
                intent.putExtra("data", bundle);
                intent.putExtra("istitle", 1);
                intent.putExtra("from", 1);
                this.startActivityForResult(intent, 1000);
                break;
            case 7://定位
                break;
            case 8://日期
                for (int i = 0; i < getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).size(); i++) {
                    for (int j = 0; j < getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.size(); j++) {
                        if (controlId == getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j).controlId) {
                            // The dialog gets the row and field so it can write the picked date
                            // into that row.
                            ControlGroupUtils.showDataTimeDialog(this,
                                    getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i),
                                    getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j), j,
                                    getGroupAdapterList(mGroupAdapterList.get(pickGroupId)));
                        }
                    }
                }
                break;
            case 11://项目
                groupId = 10;
                pickId = controlId;
                Intent intent2 = new Intent(this, ChoseProjectActivity.class);
                intent2.putExtra("fromId", flowId + "");
                this.startActivityForResult(intent2, 14424);
                break;
            // Unlike the top-level picker, no earlier department choice is passed in.
            case 16: //选择部门（多选）
                groupId = 10;
                pickId = controlId;
                this.startActivityForResult(new Intent(this, PersonSelectorDepartmentActivity.class)
                        .putExtra("projectId", 0)
                        .putExtra("isMultiple", true)
                        .putExtra("isCopyUser", 0)
                        .putExtra("isSingleDepartment", 1)
                        .putExtra("url", "/newmobilehandle/department.ashx?action=departmentlist"), 16);
                break;
            case 18:
                for (int i = 0; i < getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).size(); i++) {
                    for (int j = 0; j < getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.size(); j++) {
                        if (controlId == getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j).controlId) {
                            final int finalI = i;
                            final int finalJ = j;
                            new DateTimeDialog(this).setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                                @Override
                                public void getDateTime(String data) {
                                    // Writes the picked date straight into the row field's
                                    // contentStr and refreshes the adapter.
                                    getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(finalI).mProcess.get(finalJ).contentStr = data;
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
                // Unlike the top-level version, no current selection is passed to the form picker.
                this.startActivityForResult(new Intent(this, ChoseApprovalFormActivity.class), 4112);
                break;
            default:
                break;
        }
    }

    private ListViewScroll getGroupListView(ListViewScroll listView) {
        if (listView == null) {
            ToastUtils.showShortCenterToast(this, "审批组列表异常");
            finish();
            listView = new ListViewScroll(this);
        }
        return listView;
    }

    /**
     * Same guard for row data: a missing list becomes an empty one, so loops over it are skipped
     * and add calls only touch the throwaway list.
     */
    private ArrayList<ProcessGroupType> getProcessGroupDataList(ArrayList<ProcessGroupType> listView) {
        if (listView == null) {
            ToastUtils.showShortCenterToast(this, "审批组数据异常");
            finish();
            listView = new ArrayList<>();
        }
        return listView;
    }

    /**
     * Same guard for adapters: a missing one becomes an adapter over an empty list, so
     * notifyDataSetChanged is harmless.
     */
    private ApprovalGroupAdapter getGroupAdapterList(ApprovalGroupAdapter listView) {
        if (listView == null) {
            ToastUtils.showShortCenterToast(this, "审批组功能异常");
            finish();
            listView = new ApprovalGroupAdapter(this, new ArrayList<ProcessGroupType>());
        }
        return listView;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the reviewer node id that the 801 reply stored, so a later screen does not pick
        // up this request's node.
        SharePreferencesUtils.setBasePreferencesInteger(this, "rangePersonnodeId", 0);
    }
}
