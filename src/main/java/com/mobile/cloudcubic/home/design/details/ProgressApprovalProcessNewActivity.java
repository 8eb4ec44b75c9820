/*
 * Builds and submits an approval form whose fields come from the server. The flow list (request
 * 355) goes to setProcess, which picks a default flow and requests the fields (357). setContent
 * turns those fields into views through processView. Typed text sits in hashEditView, picked ids
 * sit in hashProcess keyed by control id, and repeating group rows live in mProcessGroupDataList,
 * drawn by one ApprovalGroupAdapter per group. Pickers set pickId, groupId and pickGroupId before
 * launch, because onActivityResult and the upload callbacks read them to place the result.
 * onIntentClick validates and serializes the fields, uploads attachments when needed, and
 * submitData posts the form.
 */
package com.mobile.cloudcubic.home.design.details;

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
import com.mobile.cloudcubic.home.coordination.process.ApprovalGroupIn;
import com.mobile.cloudcubic.home.coordination.process.ApprovalGuidelinesActivity;
import com.mobile.cloudcubic.home.coordination.process.ApprovalSelectPeopleActivity;
import com.mobile.cloudcubic.home.coordination.process.ChoiseProcessActivity;
import com.mobile.cloudcubic.home.coordination.process.ChoseProjectActivity;
import com.mobile.cloudcubic.home.coordination.process.FindApprovalProcessActivity;
import com.mobile.cloudcubic.home.coordination.process.InitiateApprovalListActivity;
import com.mobile.cloudcubic.home.coordination.process.adapter.ApprovalGroupAdapter;
import com.mobile.cloudcubic.home.coordination.process.entity.IdType;
import com.mobile.cloudcubic.home.coordination.process.entity.Process;
import com.mobile.cloudcubic.home.coordination.process.entity.ProcessGroupType;
import com.mobile.cloudcubic.home.coordination.process.utils.CopyPersonnelView;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.coordination.workplan.old.AddCopyActivity;
import com.mobile.cloudcubic.home.coordination.workplan.old.Plan;
import com.mobile.cloudcubic.home.design.details.utils.ProgressControlGroupUtils;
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
import java.util.List;
import java.util.Map;

/**
 * Implements OnClickListener so onClick can route clicks from fixed and generated rows by view id
 * or tag. Implements ApprovalGroupIn so each group adapter, given this through setApprovalLisnter,
 * can call delete and onMoneyCheck back on the screen.
 */
public class ProgressApprovalProcessNewActivity extends BaseActivity implements View.OnClickListener, ApprovalGroupIn {
    private LinearLayout processLienar, mLinearLayout;
    private TextView titleName;
    private Resources res;
    private ScrollView mScrollView;
    private ImageSelectView mSelectView;
    /**
     * Fixed view ids for the applicant and department value texts. setContent writes the server's
     * userName and department into them, and submitData reads the texts back as applyName and
     * departmentName.
     */
    int applyNameViewId = 100500020, departmentViewId = 100300020;//申请人和申请部门的id
    int extraViewId = 100200020;
    /**
     * flowNameViewId is the text that shows the chosen flow name, and also the hashProcess key
     * under which the chosen flow id is stored. flowChoiceViewId is the tappable row that opens
     * ChoiseProcessActivity; setProcess hides it when the server offers exactly one flow.
     */
    int flowNameViewId = 10012693, flowChoiceViewId = 10012692;//流程选择的id
    /**
     * Row that opens ApprovalGuidelinesActivity with mGuidelinesContent; it is hidden whenever the
     * current guideline text is empty.
     */
    int guidelinesViewId = 10013692;//审批指引的id
    /**
     * Base for the label ids of the fixed applicant row (base plus 30) and department row (base
     * plus 10).
     */
    int defaultViewId = 100000020;
    /**
     * mFilletLayerLinearLayout holds the fixed rows followed by the server fields in order.
     * mFilletLayerDoubleLinearLayout holds the remark box and the attachment grid.
     * mFindNextNodeUser is hidden at start, but clicking it opens FindApprovalProcessActivity.
     */
    private LinearLayout mFilletLayerLinearLayout, mFindNextNodeUser,
            mFilletLayerDynamicLinearLayout, mFilletLayerDoubleLinearLayout;//圆角布局

    /**
     * IsForceRemark and IsForceUploadFile come from setContent; a value of 1 makes onIntentClick
     * refuse to save without a remark, or without at least one attachment. currentState 4 keeps
     * the save button from being made visible and makes onIntentClick return at once.
     */
    private int workflowType, currentState, itemId, IsForceRemark,
            IsForceUploadFile;//流程类型、流程状态、选项的id、是否必须填写备注、是否必须上传附件
    /**
     * Read from the intent extra "id" and sent as the formid or formId query value of both field
     * requests; it is saved and restored across recreation.
     */
    private String fromId;//流程路径入口id
    /**
     * id is read from the intent extra "fromId" and sent as flowid. flowId is the chosen flow's
     * id: setProcess sets it from the first flow, and a ChoiseProcessActivity result replaces it.
     * isRangePerson 1 routes submission through SelectNodeReviewerManager.
     */
    private int id, flowId, frontId, isRangePerson;//流程详情id、流程id、流程模板id、是否选择节点审批人
    /**
     * levaeunitAttr starts from the server's leaveUnit and is replaced by the leave unit of an
     * option picked in a system single-choice field. It is sent as leaveunit, and a value above 0
     * selects the plain DateTimeDialog for system date fields. restSetting 0 enables the overtime
     * check after a date pick when no sign-card start time exists.
     */
    private int levaeunitAttr = 0, restSetting;
    private int startId, endId;//开始时间控件id、结束时间控件id
    /**
     * Target of the picker in flight. pickId is the control id of the field awaiting a result, and
     * pickGroupId is the control id of the group that owns it, the key into the group maps.
     * groupId is 10 when the target sits inside a group row and some other value for a top-level
     * field.
     */
    private int groupId, pickId, pickGroupId;//分组、分组里面的项
    /**
     * Both lists get one entry per top-level field in setContent: listID inside processView and
     * listCess right after it, so index i names the same field in both. onIntentClick depends on
     * this when it reads isSystem from listCess at a listID index.
     */
    private List<IdType> listID = new ArrayList<IdType>();
    private List<Process> listCess = new ArrayList<Process>();
    private String title, signCardBeginTime;//标题、签卡时间范围开始时间
    private int tabIndex, signCardTomorrowTime;//tabid
    private String startSignTime, endSignTime;//开始时间、结束时间
    /**
     * Flows the server offers for this form, filled by setProcess; the first entry is the default
     * choice.
     */
    private ArrayList<Process.Children> chilist = new ArrayList<Process.Children>();
    /**
     * Picked values keyed by control view id. For choice fields the value is one chilId or a
     * comma-separated list of chilIds; for person, contact, project and department pickers it is
     * the returned id string. The chosen flow id sits under flowNameViewId. An entry is removed
     * before it is replaced.
     */
    private HashMap<Integer, String> hashProcess = new HashMap<Integer, String>();//人或者流程放在控件上
    /**
     * EditTexts that the ProgressControlGroupUtils input builders register, keyed by control id.
     * The remark box sits under 100020050, which onIntentClick and submitData read.
     */
    private HashMap<Integer, EditText> hashEditView = new HashMap<Integer, EditText>();//编辑控件
    /**
     * One ImageSelectView per top-level photo field, keyed by control id. After its pictures are
     * uploaded, the view's tag holds the upload result string, and retultView submits that string
     * as the field's value.
     */
    private HashMap<Integer, ImageSelectView> mPictureFileList = new HashMap<Integer, ImageSelectView>();//图片
    /**
     * All group maps use the group's control id as key: one holds the list view, one the rows (row
     * 0 is the template built in setContent), and one the adapter that draws those rows.
     */
    private HashMap<Integer, ListViewScroll> mGroupListView = new HashMap<Integer, ListViewScroll>();//分组布局
    private HashMap<Integer, ArrayList<ProcessGroupType>> mProcessGroupDataList = new HashMap<Integer, ArrayList<ProcessGroupType>>();//分组数据集合
    private HashMap<Integer, ApprovalGroupAdapter> mGroupAdapterList = new HashMap<Integer, ApprovalGroupAdapter>();
    private AMapLocationClient mLocationClient;
    /**
     * Counter of rows cloned by mAddGroupView, shared by all groups; it is incremented before each
     * clone and never reset while the screen lives.
     */
    private int groupRowSeq;
    /**
     * Holds the copy-to users. setContent fills it from the server's defaults, onActivityResult
     * forwards every result to it first, and submitData sends its party ids as copyusers.
     */
    private CopyPersonnelView copyPersonnelView;
    /**
     * Set to the control id of the most recently built location field; the location listener
     * itself finds fields by scanning listCess.
     */
    private int locationId;
    /**
     * JSON array that onIntentClick builds from the per-field hashtables; submitData sends it
     * under json and encodeJson.
     */
    private String mGroupStr;//分组集合
    /**
     * Set by retultView, or by the group loop in onIntentClick, when a required value is empty. It
     * is reset to false before the alert or toast, so the next save starts clean.
     */
    private boolean isRequired;//数据提交的时候是否有必填项没有填写
    /**
     * Set when onIntentClick starts an upload or a submit. It is cleared on the submit response,
     * at the start of every failure callback, on a required-field error in submitData, and before
     * hand-off to the reviewer selector. While it is true, onIntentClick does not start another
     * submission.
     */
    private boolean isSubmit;//防止多次提交
    /**
     * Day conversion and calculation type of the option picked in a system single-choice field;
     * they stay null until such a pick and are sent as dateconvert and calctype.
     */
    private String dayconvert, calctype;//所选项的天数换算和计算方式
    /**
     * Control ids from the last getworktime response, kept in response order; submitData treats
     * the first as the work-management name field and the rest as time option fields.
     */
    private List<Integer> ApplyIds = new ArrayList<Integer>();//工作时间接口返回的控件id
    /**
     * Compensation state from the checkoverworktype response, sent as state; it stays empty until
     * that response arrives.
     */
    private String workOvertimeState = "";//加班补偿方式
    /**
     * isMoneyKit becomes 1 when any top-level field has type 9. getMoenyKitId is the control id of
     * the last such field, and onMoneyCheck fills it with the sum of the group amounts.
     */
    private int isMoneyKit, getMoenyKitId;//是否是有费用总额和总额的id
    /**
     * Full option list of the overtime compensation field, cached on the first 3359 response so
     * that later responses can restore it before removing an option.
     */
    private ArrayList<Process.Children> workOvertimeChilist = new ArrayList<Process.Children>();//加班集合
    /**
     * Guideline text of the chosen flow, set by setProcess and by a flow change in
     * onActivityResult.
     */
    private String mGuidelinesContent;//审批指引内容
    /**
     * isPlans is passed to the contact picker. mSelectedList keeps the last department selection,
     * so the top-level department picker reopens with it.
     */
    private ArrayList<Plan> isPlans = new ArrayList<Plan>();
    private ArrayList<Plan> mSelectedList = new ArrayList<Plan>();
    /**
     * Reads the launch extras, builds the fixed part of the screen and the location client, then
     * starts the request chain. The flow list (355) leads to setProcess, which requests the fields
     * (357) that setContent handles.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds this screen to SysApplication's activity list, the same list from which a
        // successful submit removes ChoiseProcessActivity and InitiateApprovalListActivity.
        SysApplication.getInstance().addActivity(this);
        hashProcess.clear();
        hashEditView.clear();
        // The keys cross over: extra "id" goes to fromId, and extra "fromId" goes to id, the
        // detail id sent as flowid. Callers must supply the extras that way.
        workflowType = getIntent().getIntExtra("workflowType", 0);//流程类型
        currentState = getIntent().getIntExtra("currentState", 0);//当前流程状态
        itemId = getIntent().getIntExtra("itemId", 0);
        fromId = getIntent().getStringExtra("id");//流程路径入口id
        id = getIntent().getIntExtra("fromId", 0);//流程详情id
        frontId = getIntent().getIntExtra("frontId", 0);//流程模板id
        title = getIntent().getStringExtra("title");
        signCardBeginTime = getIntent().getStringExtra("signCardBeginTime");
        tabIndex = getIntent().getIntExtra("tabIndex", 0);
        startSignTime = getIntent().getStringExtra("startSignTime");//开始时间
        endSignTime = getIntent().getStringExtra("endSignTime");//结束时间
        // Blank or absent times become "", so later setText and isEmpty checks never see null.
        if (TextUtils.isEmpty(startSignTime))
            startSignTime = "";
        if (TextUtils.isEmpty(endSignTime))
            endSignTime = "";
        // Defaults to 4 when the extra is absent, and 0 is replaced by 5. The value goes with
        // signCardBeginTime to DateTimeDialog.setRangeDate when a sign-card date is picked.
        signCardTomorrowTime = getIntent().getIntExtra("signCardTomorrowTime", 4);
        if (signCardTomorrowTime == 0)
            signCardTomorrowTime = 5;
        // res must be set before initContainer, which reads a color from it.
        res = getResources();
        initContainer();
        // The location client must exist before setContent runs, because processView calls
        // startLocation on it for each location field it builds.
        initLocation();
        // The response returns through onSuccess with request id 355 and goes to setProcess.
        _Volley().volleyRequest_GET("/mobileHandle/designphase/designSchemeHandle.ashx?action=getformfield&formid=" + fromId, 355, this);
    }

    /**
     * Saves only the three identifiers needed to request the form again; typed values and picks
     * are not saved here.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("fromId", fromId);//流程路径入口id
        outState.putInt("id", id);//流程详情id
        outState.putInt("frontId", frontId);//流程模板id
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Saved values are used only for fields the launch intent left empty or zero.
        if (TextUtils.isEmpty(fromId))
            fromId = savedInstanceState.getString("fromId");
        if (id == 0)
            id = savedInstanceState.getInt("id", 0);
        if (frontId == 0)
            frontId = savedInstanceState.getInt("frontId", 0);
    }

    /**
     * Copies what the user typed or picked in each drawn group row back into the row models. When
     * isAdd is true, it then appends a copy of row 0 to group pickGroupId. The copy-back is needed
     * because notifyDataSetChanged makes the adapter redraw rows from the models, which would drop
     * text held only in views. clickGroupView and onIntentClick call it with false. A click on a
     * view with id approvalprocess_linear, whose tag is the group control id, calls it with true.
     */
    private void mAddGroupView(boolean isAdd) {
        for (int group :
                mGroupListView.keySet()) {
            for (int i = 0; i < mGroupListView.get(group).getChildCount(); i++) {
                // When the list view holds a different number of children than the group has rows,
                // every row of that group is skipped rather than pairing views with the wrong
                // rows.
                if (mProcessGroupDataList.get(group).size() != mGroupListView.get(group).getChildCount()) {
                    continue;
                }
                // Child i of the list view is taken to show row i of the model.
                LinearLayout processView = (LinearLayout) mGroupListView.get(group).getChildAt(i);
                LinearLayout processLinear = (LinearLayout) processView.findViewById(R.id.approvalprocess_linear);
                ProcessGroupType groupType = mProcessGroupDataList.get(group).get(i);
                for (int k = 0; k < groupType.mProcess.size(); k++) {
                    Process process = groupType.mProcess.get(k);
                    // Types 1, 9 and 2 give their EditText text, and the picker types give their
                    // displayed TextView text. Other types, such as photos, keep their stored
                    // content. A missing label or control view skips that field only.
                    switch (process.type) {
                        case 1://单行输入框
                        case 9://单行输入框(钱)
                            RelativeLayout singleInput = (RelativeLayout) processLinear.findViewById(process.labelId);
                            if (singleInput == null) {
                                continue;
                            }
                            EditText singleEdit = (EditText) singleInput.findViewById(process.controlId);
                            if (singleEdit == null) {
                                continue;
                            }
                            process.contentStr = singleEdit.getText().toString();
                            break;
                        case 2://多行输入框
                            LinearLayout explanatoryText = (LinearLayout) processLinear.findViewById(process.labelId);
                            if (explanatoryText == null) {
                                continue;
                            }
                            EditText editText = (EditText) explanatoryText.findViewById(process.controlId);
                            if (editText == null) {
                                continue;
                            }
                            process.contentStr = editText.getText().toString();
                            break;
                        case 3://单选
                        case 4://多选
                        case 5://下拉
                        case 6://抄送人
                        case 7://定位
                        case 8://日期
                        case 18:
                            RelativeLayout choiceInput = (RelativeLayout) processLinear.findViewById(process.labelId);
                            if (choiceInput == null) {
                                continue;
                            }
                            TextView textView = (TextView) choiceInput.findViewById(process.controlId);
                            if (textView == null) {
                                continue;
                            }
                            process.contentStr = textView.getText().toString();
                            break;
                    }
                    groupType.mProcess.set(k, process);
                }
            }
        }
        // A row is cloned only when the group already has at least one row, because row 0 is the
        // template.
        if (isAdd) {
            if (mProcessGroupDataList.get(pickGroupId).size() > 0) {
                ProcessGroupType groupType = new ProcessGroupType();
                groupType.id = mProcessGroupDataList.get(pickGroupId).get(0).id;
                groupType.groupName = mProcessGroupDataList.get(pickGroupId).get(0).groupName;
                // The new row's sizeCount is the row count before it is added, for example 1 for
                // the first clone of a one-row group.
                groupType.sizeCount = mProcessGroupDataList.get(pickGroupId).size();
                int rowOffset = ++groupRowSeq;
                groupType.mProcess = new ArrayList<>();
                for (int i = 0; i < mProcessGroupDataList.get(pickGroupId).get(0).mProcess.size(); i++) {
                    Process process = new Process();
                    process.id = mProcessGroupDataList.get(pickGroupId).get(0).mProcess.get(i).id;
                    process.name = mProcessGroupDataList.get(pickGroupId).get(0).mProcess.get(i).name;
                    // The clone starts with no picked ids and no text. A location field is the
                    // exception: it copies row 0's address, because the one-shot location request
                    // is not run again for a new row.
                    process.choiseId = "";
                    if (mProcessGroupDataList.get(pickGroupId).get(0).mProcess.get(i).type == 7) {
                        process.contentStr = mProcessGroupDataList.get(pickGroupId).get(0).mProcess.get(i).contentStr;
                    } else {
                        process.contentStr = "";
                    }
                    process.type = mProcessGroupDataList.get(pickGroupId).get(0).mProcess.get(i).type;
                    process.typeStr = mProcessGroupDataList.get(pickGroupId).get(0).mProcess.get(i).typeStr;
                    process.checkNull = mProcessGroupDataList.get(pickGroupId).get(0).mProcess.get(i).checkNull;
                    process.controlParentId = mProcessGroupDataList.get(pickGroupId).get(0).mProcess.get(i).controlParentId;
                    // A cloned field shifts row 0's controlId and labelId by the number of rows
                    // added so far, which never repeats. Example: for the second added row, a row
                    // 0 field with controlId 502 becomes 504, and its labelId moves by 2 the same way.
                    process.controlId = mProcessGroupDataList.get(pickGroupId).get(0).mProcess.get(i).controlId + rowOffset;
                    process.labelId = mProcessGroupDataList.get(pickGroupId).get(0).mProcess.get(i).labelId + rowOffset;
                    // Adds the number of fields already cloned to the row count. For example, with
                    // 2 existing rows the third field gets 2 + 2 = 4.
                    process.sizeCount = mProcessGroupDataList.get(pickGroupId).size() + groupType.mProcess.size();
                    process.children = new ArrayList<>();
                    // Only chilId and chilName of each option are copied; leave unit, day
                    // conversion and calculation type are not carried into cloned rows.
                    for (int j = 0; j < mProcessGroupDataList.get(pickGroupId).get(0).mProcess.get(i).children.size(); j++) {
                        Process.Children child = new Process.Children();
                        child.chilId = mProcessGroupDataList.get(pickGroupId).get(0).mProcess.get(i).children.get(j).chilId;
                        child.chilName = mProcessGroupDataList.get(pickGroupId).get(0).mProcess.get(i).children.get(j).chilName;
                        process.children.add(child);
                    }
                    groupType.mProcess.add(process);
                }
                mProcessGroupDataList.get(pickGroupId).add(groupType);
            }
            // Runs even when the group had no template row, so the rows are always redrawn from
            // the updated models.
            mGroupAdapterList.get(pickGroupId).notifyDataSetChanged();
        }
    }

    /**
     * Builds the fixed skeleton in code: a scroll view inside processLienar holding three stacked
     * containers, then the flow, guideline, applicant and department rows, each followed by a
     * divider. processView later appends server fields to the same top container, so they appear
     * after these fixed rows.
     */
    private void initContainer() {
        mFindNextNodeUser = (LinearLayout) findViewById(R.id.find_nextnodeuser);
        mFindNextNodeUser.setVisibility(View.GONE);
        mFindNextNodeUser.setOnClickListener(this);
        titleName = (TextView) findViewById(R.id.title_name);
        processLienar = (LinearLayout) findViewById(R.id.process_lienar);
        // The scroll view and its vertical content layout are created in code and added to
        // processLienar from the layout file.
        mScrollView = new ScrollView(this);
        mScrollView.setBackgroundColor(res.getColor(R.color.background_all));
        mScrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mLinearLayout = new LinearLayout(this);
        mLinearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mScrollView.addView(mLinearLayout);
        processLienar.addView(mScrollView);

        // Top container with 12dp side margins and the rounded white background; it gets the fixed
        // rows now and the server fields later.
        mFilletLayerLinearLayout = new LinearLayout(this);
        mFilletLayerLinearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mFilletLayerLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mLinearLayout.addView(mFilletLayerLinearLayout);
        DynamicView.dynamicMarginLinear(Utils.dip2px(this, 12), 0, Utils.dip2px(this, 12), 0, mFilletLayerLinearLayout);
        mFilletLayerLinearLayout.setBackgroundResource(R.drawable.shape_acceptance_border_tran_white);

        mFilletLayerDynamicLinearLayout = new LinearLayout(this);
        mFilletLayerDynamicLinearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mFilletLayerDynamicLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mLinearLayout.addView(mFilletLayerDynamicLinearLayout);
        DynamicView.dynamicMarginLinear(0, Utils.dip2px(this, 12), 0, 0, mFilletLayerDynamicLinearLayout);
        mFilletLayerDynamicLinearLayout.setVisibility(View.GONE);

        // Bottom container with 12dp margins on all sides and the rounded background; setContent
        // puts the remark box and the attachment grid into it.
        mFilletLayerDoubleLinearLayout = new LinearLayout(this);
        mFilletLayerDoubleLinearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mFilletLayerDoubleLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mLinearLayout.addView(mFilletLayerDoubleLinearLayout);
        DynamicView.dynamicMarginLinear(Utils.dip2px(this, 12), Utils.dip2px(this, 12), Utils.dip2px(this, 12), Utils.dip2px(this, 12), mFilletLayerDoubleLinearLayout);
        mFilletLayerDoubleLinearLayout.setBackgroundResource(R.drawable.shape_acceptance_border_tran_white);

        // The flow row's label carries a red asterisk as HTML font markup; setProcess fills its
        // value text (flowNameViewId).
        mFilletLayerLinearLayout.addView(ProgressControlGroupUtils.getChoiceGroup(this, flowChoiceViewId, flowNameViewId, ViewUtils.getDrawView(this, 100564654, 18, 18, R.mipmap.icon_all_more), "审批流程<font color='#FF3D3E'>*</font>", ""));
        mFilletLayerLinearLayout.addView(ViewUtils.getLinesView(this, 12));
        // mGuidelinesContent is still null at this point; setProcess fills it afterwards and hides
        // the row when the text is empty.
        mFilletLayerLinearLayout.addView(ProgressControlGroupUtils.getPositionGroup(this, guidelinesViewId, 100553010, ViewUtils.getDrawView(this, 100564654, 18, 18, R.mipmap.icon_all_more), "审批申请指引", mGuidelinesContent));
        mFilletLayerLinearLayout.addView(ViewUtils.getLinesView(this, 12));
        mFilletLayerLinearLayout.addView(ProgressControlGroupUtils.getPositionGroup(this, defaultViewId + 30, applyNameViewId, null, "申请人", ""));
        mFilletLayerLinearLayout.addView(ViewUtils.getLinesView(this, 12));
        mFilletLayerLinearLayout.addView(ProgressControlGroupUtils.getPositionGroup(this, defaultViewId + 10, departmentViewId, null, "申请部门", ""));
        mFilletLayerLinearLayout.addView(ViewUtils.getLinesView(this, 12));

        // Created here but added to the layout only at the end of setContent, after all fields.
        copyPersonnelView = new CopyPersonnelView(this);

        // Attachment grid for the whole approval; its pictures are uploaded at save time, not when
        // selected.
        mSelectView = new ImageSelectView(this);
        mSelectView.clearStyle(R.color.transparent);
        mSelectView.clearWithinMargin(Utils.dip2px(this, 12), Utils.dip2px(this, 12), Utils.dip2px(this, 12), Utils.dip2px(this, 12));
        mSelectView.clearMargin();
        mSelectView.setGridNum(Config.fileMaxSize);
        // Opens the image selector with the current picks preselected. The result returns with
        // request code 732, and onActivityResult simply replaces the grid's list.
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intentPhoto = new Intent(ProgressApprovalProcessNewActivity.this, ImagesSelectorActivity.class);
                // max number of images to be selected
                intentPhoto.putExtra("selector_max_image_number", Config.fileMaxSize);
                // min size of image which will be shown; to filter tiny images (mainly icons)
                intentPhoto.putExtra("selector_min_image_size", 100000);
                // show camera or not
                intentPhoto.putExtra("selector_show_camera", true);
                // pass current selected images as the initial value
                intentPhoto.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                // start the selector
                startActivityForResult(intentPhoto, 732);
            }
        });

        // The save button reaches the parameterless onIntentClick through onClick.
        findViewById(R.id.contractsave_btn).setOnClickListener(this);
        setTitleContent(title);
        titleName.setText(title);
        // When currentState is 4 the button is not made visible here, and onIntentClick also
        // refuses to save.
        if (currentState != 4) {
            findViewById(R.id.contractsave_btn).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Records the field as an IdType, then appends the matching row to the top container, so the
     * call order sets the on-screen order. onClick later matches the IdType's lableid, and
     * subItemId is read as the control id. Each handled type appends a divider after its row; an
     * unknown type still gets an IdType but no view. Input builders register their EditText in
     * hashEditView under controlId, where retultView reads it.
     */
    private void processView(int id, int type, int labelId, final int controlId, String name, String hint, int checkNull, int isShow) {
        listID.add(new IdType(id, labelId, type, controlId, checkNull, isShow));
        switch (type) {
            case 1://单行输入框
                mFilletLayerLinearLayout.addView(ProgressControlGroupUtils.getSingleInputGroup(this, labelId, controlId, name, hint, 1, hashEditView));
                mFilletLayerLinearLayout.addView(ViewUtils.getLinesView(this, 12));
                break;
            case 2://多行输入框
                mFilletLayerLinearLayout.addView(ProgressControlGroupUtils.getMultipleLineInputGroup(this, labelId, controlId, name, hint, 5, hashEditView));
                mFilletLayerLinearLayout.addView(ViewUtils.getLinesView(this, 12));
                break;
            case 3://单选
                // Types 3, 4, 5, 6, 8, 11 to 16 and 18 all use the same tappable choice row with
                // an arrow icon; clickView decides by type what a tap does.
                mFilletLayerLinearLayout.addView(ProgressControlGroupUtils.getChoiceGroup(this, labelId, controlId, ViewUtils.getDrawView(this, 100564654, 18, 18, R.mipmap.icon_all_more), name, hint));
                mFilletLayerLinearLayout.addView(ViewUtils.getLinesView(this, 12));
                break;
            case 4://多选
                mFilletLayerLinearLayout.addView(ProgressControlGroupUtils.getChoiceGroup(this, labelId, controlId, ViewUtils.getDrawView(this, 100564654, 18, 18, R.mipmap.icon_all_more), name, hint));
                mFilletLayerLinearLayout.addView(ViewUtils.getLinesView(this, 12));
                break;
            case 5://下拉
                mFilletLayerLinearLayout.addView(ProgressControlGroupUtils.getChoiceGroup(this, labelId, controlId, ViewUtils.getDrawView(this, 100564654, 18, 18, R.mipmap.icon_all_more), name, hint));
                mFilletLayerLinearLayout.addView(ViewUtils.getLinesView(this, 12));
                break;
            case 6://抄送人
                mFilletLayerLinearLayout.addView(ProgressControlGroupUtils.getChoiceGroup(this, labelId, controlId, ViewUtils.getDrawView(this, 100564654, 18, 18, R.mipmap.icon_all_more), name, hint));
                mFilletLayerLinearLayout.addView(ViewUtils.getLinesView(this, 12));
                break;
            case 7://定位
                mFilletLayerLinearLayout.addView(ProgressControlGroupUtils.getPositionGroup(this, labelId, controlId, ViewUtils.getDrawView(this, 100564654, 18, 18, R.mipmap.icon_all_more), name, hint));
                mFilletLayerLinearLayout.addView(ViewUtils.getLinesView(this, 12));
                // The location client starts once for each location field built. The listener
                // writes each result into every location field, not only this one.
                locationId = controlId;
                mLocationClient.startLocation();
                break;
            case 8://日期
                mFilletLayerLinearLayout.addView(ProgressControlGroupUtils.getChoiceGroup(this, labelId, controlId, ViewUtils.getDrawView(this, 100564654, 18, 18, R.mipmap.icon_all_more), name, hint));
                mFilletLayerLinearLayout.addView(ViewUtils.getLinesView(this, 12));
                break;
            case 9://单行输入框(钱)
                mFilletLayerLinearLayout.addView(ProgressControlGroupUtils.getMoneySingleInputGroup(this, labelId, controlId, name, hint, 1, hashEditView));
                mFilletLayerLinearLayout.addView(ViewUtils.getLinesView(this, 12));
                break;
            case 10://分组
                // getDynamicGroup adds the group's views to the container itself and returns the
                // list view. The adapter is bound to the row list that setContent stores under
                // controlId before calling this method, so that entry must exist first.
                ListViewScroll groupListView = ProgressControlGroupUtils.getDynamicGroup(this, mFilletLayerLinearLayout, name, controlId);
                final ApprovalGroupAdapter groupAdapter = new ApprovalGroupAdapter(this, mProcessGroupDataList.get(controlId));
                // Before it starts a pick, the adapter reports the group and, in one variant, a
                // row number and an adapter group id; onActivityResult and the upload callbacks
                // later use these values.
                groupAdapter.setOnPicListClick(new ApprovalGroupAdapter.onPicListClick() {
                    @Override
                    public void change(int grou, int num, int adapterGroupId) {
                        pickGroupId = grou;
                        pickId = num;
                        groupId = adapterGroupId;
                    }

                    @Override
                    public void change(int grou) {
                        pickGroupId = grou;
                    }
                });
                // Lets the adapter call delete and onMoneyCheck on this screen.
                groupAdapter.setApprovalLisnter(this);
                groupListView.setAdapter(groupAdapter);
                mGroupListView.put(controlId, groupListView);
                mGroupAdapterList.put(controlId, groupAdapter);
                mFilletLayerLinearLayout.addView(ViewUtils.getLinesView(this, 12));
                break;
            case 11://选择项目
                mFilletLayerLinearLayout.addView(ProgressControlGroupUtils.getChoiceGroup(this, labelId, controlId, ViewUtils.getDrawView(this, 100564654, 18, 18, R.mipmap.icon_all_more), name, hint));
                mFilletLayerLinearLayout.addView(ViewUtils.getLinesView(this, 12));
                break;
            case 12://选择客户
                mFilletLayerLinearLayout.addView(ProgressControlGroupUtils.getChoiceGroup(this, labelId, controlId, ViewUtils.getDrawView(this, 100564654, 18, 18, R.mipmap.icon_all_more), name, hint));
                mFilletLayerLinearLayout.addView(ViewUtils.getLinesView(this, 12));
                break;
            case 13://选择供应商
                mFilletLayerLinearLayout.addView(ProgressControlGroupUtils.getChoiceGroup(this, labelId, controlId, ViewUtils.getDrawView(this, 100564654, 18, 18, R.mipmap.icon_all_more), name, hint));
                mFilletLayerLinearLayout.addView(ViewUtils.getLinesView(this, 12));
                break;
            case 14://选择员工
                mFilletLayerLinearLayout.addView(ProgressControlGroupUtils.getChoiceGroup(this, labelId, controlId, ViewUtils.getDrawView(this, 100564654, 18, 18, R.mipmap.icon_all_more), name, hint));
                mFilletLayerLinearLayout.addView(ViewUtils.getLinesView(this, 12));
                break;
            case 15://选择联系人
                mFilletLayerLinearLayout.addView(ProgressControlGroupUtils.getChoiceGroup(this, labelId, controlId, ViewUtils.getDrawView(this, 100564654, 18, 18, R.mipmap.icon_all_more), name, hint));
                mFilletLayerLinearLayout.addView(ViewUtils.getLinesView(this, 12));
                break;
            case 16://选择部门
                mFilletLayerLinearLayout.addView(ProgressControlGroupUtils.getChoiceGroup(this, labelId, controlId, ViewUtils.getDrawView(this, 100564654, 18, 18, R.mipmap.icon_all_more), name, hint));
                mFilletLayerLinearLayout.addView(ViewUtils.getLinesView(this, 12));
                break;
            case 17://照片
                // A photo field gets a grey title limited to the screen width minus 48dp, then its
                // own picture grid of up to 9 images.
                TextView textView = ViewUtils.getTitleHintTextView(this, 100000005, getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e), 15, DynamicView.dynamicWidth(this) - ViewUtils.dip2px(this, 48), ViewGroup.LayoutParams.WRAP_CONTENT, name);
                textView.setPadding(ViewUtils.dip2px(this, 12), ViewUtils.dip2px(this, 12), ViewUtils.dip2px(this, 12), 0);
                mFilletLayerLinearLayout.addView(textView);
                ImageSelectView selectView = new ImageSelectView(this);
                selectView.clearStyle(R.color.transparent);
                selectView.clearWithinMargin(Utils.dip2px(this, 12), Utils.dip2px(this, 12), Utils.dip2px(this, 12), Utils.dip2px(this, 12));
                selectView.clearMargin();
                selectView.setGridNum(9);
                selectView.setOnCamerClick(new ImageSelectView.onCamre() {
                    @Override
                    public void click() {
                        // pickId records which photo field opened the selector. The request code
                        // is 732 plus that control id, for example 1232 for control id 500, so
                        // onActivityResult can route the result back to this grid.
                        pickId = controlId;
                        Intent intentPhoto = new Intent(ProgressApprovalProcessNewActivity.this, ImagesSelectorActivity.class);
                        // max number of images to be selected
                        intentPhoto.putExtra("selector_max_image_number", 9);
                        // min size of image which will be shown; to filter tiny images (mainly icons)
                        intentPhoto.putExtra("selector_min_image_size", 100000);
                        // show camera or not
                        intentPhoto.putExtra("selector_show_camera", true);
                        // pass current selected images as the initial value
                        intentPhoto.putStringArrayListExtra("selector_initial_selected_list", mPictureFileList.get(controlId).getResults());
                        // start the selector
                        startActivityForResult(intentPhoto, 732 + pickId);
                    }
                });
                // When a picture is removed, the entry at the same position is dropped from the
                // tag's comma-separated upload paths. For example, tag "a,b,c" with position 1
                // leaves "a,c".
                selectView.setonPicListChange(new ImageSelectView.onPicListChange() {
                    @Override
                    public void change(ArrayList<String> picList, int position) {
                        String resultPic = "";
                        // A null tag counts as empty, so nothing changes before an upload has
                        // stored a result.
                        if (!TextUtils.isEmpty(mPictureFileList.get(controlId).getTag() != null ? mPictureFileList.get(controlId).getTag().toString() : "")) {
                            String[] array = (mPictureFileList.get(controlId).getTag() != null ? mPictureFileList.get(controlId).getTag().toString() : "").split(",");
                            if (array.length > 0) {
                                for (int i = 0; i < array.length; i++) {
                                    if (i != position) {
                                        if (TextUtils.isEmpty(resultPic)) {
                                            resultPic = array[i];
                                        } else {
                                            resultPic += "," + array[i];
                                        }
                                    }
                                }
                                mPictureFileList.get(controlId).setTag(resultPic);
                            }
                        }
                    }
                });
                mPictureFileList.put(controlId, selectView);
                mFilletLayerLinearLayout.addView(selectView);
                mFilletLayerLinearLayout.addView(ViewUtils.getLinesView(this, 12));
                break;
            case 18:
                mFilletLayerLinearLayout.addView(ProgressControlGroupUtils.getChoiceGroup(this, labelId, controlId, ViewUtils.getDrawView(this, 100564654, 18, 18, R.mipmap.icon_all_more), name, hint));
                mFilletLayerLinearLayout.addView(ViewUtils.getLinesView(this, 12));
                break;
        }
    }

    /**
     * Handles a tap on a top-level field by type. Choice types find their Process in listCess by
     * controlId, and the pick goes into hashProcess and the field's text. Picker types set groupId
     * to the type, which is never 10, and pickId to the control id, then start an activity whose
     * result onActivityResult stores for this field.
     */
    private void clickView(final int type, final int id) {
        switch (type) {
            case 3://单选
                for (int i = 0; i < listCess.size(); i++) {
                    if (id == listCess.get(i).controlId) {
                        // Parallel arrays indexed like the field's children, so the index chosen
                        // in the dialog names the same option in each array.
                        final String[] chilname = new String[listCess.get(i).children.size()];
                        final int[] chilid = new int[listCess.get(i).children.size()];
                        final int[] levaeunit = new int[listCess.get(i).children.size()];
                        final String[] dayc = new String[listCess.get(i).children.size()];
                        final String[] calc = new String[listCess.get(i).children.size()];
                        final boolean[] zs = new boolean[listCess.get(i).children.size()];
                        for (int j = 0; j < listCess.get(i).children.size(); j++) {
                            chilname[j] = listCess.get(i).children.get(j).chilName;
                            chilid[j] = listCess.get(i).children.get(j).chilId;
                            levaeunit[j] = listCess.get(i).children.get(j).type;
                            dayc[j] = listCess.get(i).children.get(j).dayconvert;
                            calc[j] = listCess.get(i).children.get(j).calctype;
                            zs[j] = false;
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(ProgressApprovalProcessNewActivity.this, android.R.style.Theme_Holo_Light_Dialog);
                        builder.setTitle("请选择");
                        // Preselects the option whose chilId matches the stored value. With no
                        // stored value, or no match, option 0 is shown as checked.
                        int selectNum = 0;
                        for (int j = 0; j < chilid.length; j++) {
                            if (hashProcess.containsKey(id)) {
                                if (hashProcess.get(id).equals("" + chilid[j])) {
                                    selectNum = j;
                                }
                            }
                        }
                        final int ListId = i;
                        builder.setSingleChoiceItems(chilname, selectNum, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((TextView) findViewById(id)).setText(chilname[which]);
                                if (hashProcess.containsKey(id)) {
                                    hashProcess.remove(id);
                                }
                                hashProcess.put(id, "" + chilid[which]);
                                // In a system field, the pick also sets the leave unit, day
                                // conversion and calculation type that submitData sends.
                                if (listCess.get(ListId).isSystem == 1) {
                                    levaeunitAttr = levaeunit[which];
                                    dayconvert = dayc[which];
                                    calctype = calc[which];
                                }
                                // After a pick in a system field, every field with typeAttr 1 is
                                // blanked, so those must be chosen again under the new option.
                                for (int j = 0; j < listCess.size(); j++) {
                                    if (listCess.get(ListId).isSystem == 1 && listCess.get(j).typeAttr == 1) {
                                        ((TextView) findViewById(listCess.get(j).controlId)).setText("");
                                    }
                                }
                                dialog.dismiss();
                            }
                        });
                        builder.setPositiveButton("取 消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        alertDialog.show();
                        // Dialogs with more than five options are sized to 0.8 of the UI size in
                        // height.
                        if (chilname.length > 5) {
                            Window dialogWindow = alertDialog.getWindow();
                            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                            lp.height = Utils.getUISize(ProgressApprovalProcessNewActivity.this, 0.8);
                            dialogWindow.setAttributes(lp);
                        }
                        break;
                    }
                }
                break;
            case 4://多选
                for (int i = 0; i < listCess.size(); i++) {
                    if (id == listCess.get(i).controlId) {
                        final String[] chilname = new String[listCess.get(i).children.size()];
                        final int[] chilid = new int[listCess.get(i).children.size()];
                        boolean[] zs = new boolean[listCess.get(i).children.size()];
                        for (int j = 0; j < listCess.get(i).children.size(); j++) {
                            chilname[j] = listCess.get(i).children.get(j).chilName;
                            chilid[j] = listCess.get(i).children.get(j).chilId;
                            if (hashProcess.containsKey(id)) {
                                // Commas wrap both sides so only whole ids match. With stored
                                // "3,15", id 5 looks for ",5," in ",3,15," and is not preselected,
                                // while 15 is.
                                if (("," + hashProcess.get(id) + ",").contains("," + chilid[j] + ",")) {
                                    zs[j] = true;
                                } else {
                                    zs[j] = false;
                                }
                            } else {
                                zs[j] = false;
                            }
                        }
                        // The helper receives the option arrays, their preselection, the control
                        // id and hashProcess.
                        ProgressControlGroupUtils.showMultiselectDialog(this, chilname, zs, chilid, id, hashProcess);
                        break;
                    }
                }
                break;
            case 5://下拉
                for (int i = 0; i < listCess.size(); i++) {
                    if (id == listCess.get(i).controlId) {
                        final String[] chilname = new String[listCess.get(i).children.size()];
                        final int[] chilid = new int[listCess.get(i).children.size()];
                        for (int j = 0; j < listCess.get(i).children.size(); j++) {
                            chilname[j] = listCess.get(i).children.get(j).chilName;
                            chilid[j] = listCess.get(i).children.get(j).chilId;
                        }
                        ProgressControlGroupUtils.showSingleChoiceDialog(this, chilname, chilid, id, hashProcess);
                        break;
                    }
                }
                break;
            case 6://抄送人
                // groupId holds the type here, so onActivityResult treats the result as a
                // top-level field. num is 1 when no ids are stored yet and 3 when some are, and
                // the stored ids and shown names are passed for preselection.
                groupId = type;
                pickId = id;
                Intent intent = new Intent(this, AddCopyActivity.class);
                Bundle bundle = new Bundle();
                if (TextUtils.isEmpty(hashProcess.get(pickId))) {
                    bundle.putInt("num", 1);
                } else {
                    bundle.putInt("num", 3);
                }
                bundle.putString("addAvtar", "");
                bundle.putString("addId", hashProcess.get(pickId) == null ? "" : hashProcess.get(pickId));
                TextView coNameView = (TextView) findViewById(pickId);
                bundle.putString("addName", coNameView != null ? coNameView.getText().toString() : "");
                intent.putExtra("data", bundle);
                intent.putExtra("istitle", 1);
                intent.putExtra("from", 1);
                // onActivityResult handles request 1000 only with result code 10001, reading addId
                // and addName; the client, supplier and staff pickers below share this request
                // code.
                startActivityForResult(intent, 1000);
                break;
            case 8://日期
                for (int i = 0; i < listCess.size(); i++) {
                    if (id == listCess.get(i).controlId) {
                        final int index = i;
                        // A date field with typeAttr 1 picks its dialog by state. A system field
                        // with a leave unit above 0 uses the plain DateTimeDialog, and a
                        // non-system field uses showDataTimeDialog. A system field whose unit is
                        // not above 0 gets sign-card handling for systemType 6 or 3, and
                        // showDataTimeDialog otherwise. Other date fields use showDataTimeDialog.
                        if (listCess.get(i).typeAttr == 1) {
                            if (levaeunitAttr > 0 && listCess.get(i).isSystem == 1) {
                                new DateTimeDialog(this).setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                                    @Override
                                    public void getDateTime(String dateTime) {
                                        ((TextView) findViewById(id)).setText(dateTime);
                                    }
                                }).setOldDate(((TextView) findViewById(id)).getText().toString()).show();
                            } else if (listCess.get(i).isSystem != 1) {//普通的使用以前的即可
                                ProgressControlGroupUtils.showDataTimeDialog(this, id);
                            } else {
                                if (listCess.get(i).systemType == 6 || listCess.get(i).systemType == 3) {//签卡使用
                                    // With a sign-card start time, setRangeDate limits the dialog
                                    // to a range built from that time and signCardTomorrowTime.
                                    if (!TextUtils.isEmpty(signCardBeginTime)) {
                                        new DateTimeDialog(this).setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                                            @Override
                                            public void getDateTime(String dateTime) {
                                                // For systemType 6, the picked time is posted to
                                                // getworktime with this form's flow id. The reply
                                                // (3358) shows, hides and fills the work-time fields
                                                // and rebuilds ApplyIds.
                                                if (listCess.get(index).systemType == 6) {
                                                    setLoadingDiaLog(true);
                                                    Map<String, String> map = new HashMap<>();
                                                    map.put("time", dateTime);
                                                    _Volley().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=getworktime&flowid=" + ProgressApprovalProcessNewActivity.this.id
                                                            , 3358, map, ProgressApprovalProcessNewActivity.this);
                                                }
                                                ((TextView) findViewById(id)).setText(dateTime);
                                                // For systemType 3, the text is set first so the
                                                // value just picked counts. The beginDate and
                                                // endDate fields are then found by typeName, and the
                                                // overtime check (3359) is requested only when both
                                                // have text.
                                                if (listCess.get(index).systemType == 3) {
                                                    String startTime = "";
                                                    String endTime = "";
                                                    for (int j = 0; j < listCess.size(); j++) {
                                                        if (listCess.get(j).typeName.equals("beginDate")) {
                                                            startTime = ((TextView) findViewById(listCess.get(j).controlId)).getText().toString();
                                                        } else if (listCess.get(j).typeName.equals("endDate")) {
                                                            endTime = ((TextView) findViewById(listCess.get(j).controlId)).getText().toString();
                                                        }
                                                    }
                                                    if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                                                        setLoadingDiaLog(true);
                                                        Map<String, String> map = new HashMap<String, String>();
                                                        map.put("beginDate", startTime);
                                                        map.put("endDate", endTime);
                                                        _Volley().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=checkoverworktype"
                                                                , 3359, map, ProgressApprovalProcessNewActivity.this);
                                                    }
                                                }
                                            }
                                        }).setOldDate(((TextView) findViewById(id)).getText().toString()).setRangeDate(signCardBeginTime, signCardTomorrowTime);
                                    } else {
                                        // Without a sign-card start time the dialog uses
                                        // setMaxDate, and the overtime check also needs
                                        // restSetting to be 0.
                                        new DateTimeDialog(this).setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                                            @Override
                                            public void getDateTime(String dateTime) {
                                                if (listCess.get(index).systemType == 6) {
                                                    setLoadingDiaLog(true);
                                                    Map<String, String> map = new HashMap<>();
                                                    if (TextUtils.isEmpty(signCardBeginTime)) {
                                                        map.put("time", dateTime);
                                                    } else {
                                                        map.put("time", signCardBeginTime);
                                                    }
                                                    _Volley().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=getworktime&flowid=" + ProgressApprovalProcessNewActivity.this.id
                                                            , 3358, map, ProgressApprovalProcessNewActivity.this);
                                                }
                                                ((TextView) findViewById(id)).setText(dateTime);
                                                if (restSetting == 0 && listCess.get(index).systemType == 3) {
                                                    String startTime = "";
                                                    String endTime = "";
                                                    for (int j = 0; j < listCess.size(); j++) {
                                                        if (listCess.get(j).typeName.equals("beginDate")) {
                                                            startTime = ((TextView) findViewById(listCess.get(j).controlId)).getText().toString();
                                                        } else if (listCess.get(j).typeName.equals("endDate")) {
                                                            endTime = ((TextView) findViewById(listCess.get(j).controlId)).getText().toString();
                                                        }
                                                    }
                                                    if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                                                        setLoadingDiaLog(true);
                                                        Map<String, String> map = new HashMap<String, String>();
                                                        map.put("beginDate", startTime);
                                                        map.put("endDate", endTime);
                                                        _Volley().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=checkoverworktype"
                                                                , 3359, map, ProgressApprovalProcessNewActivity.this);
                                                    }
                                                }
                                            }
                                        }).setOldDate(((TextView) findViewById(id)).getText().toString()).setMaxDate();
                                    }
                                } else {
                                    ProgressControlGroupUtils.showDataTimeDialog(this, id);
                                }
                            }
                        } else {
                            ProgressControlGroupUtils.showDataTimeDialog(this, id);
                        }
                        break;
                    }
                }
                break;
            // The project picker gets this form's flow id and answers request 14424 with result
            // 5414, read as projectId and projectName.
            case 11:
                groupId = type;
                pickId = id;
                Intent intentProject = new Intent(ProgressApprovalProcessNewActivity.this, ChoseProjectActivity.class);
                intentProject.putExtra("fromId", "" + this.id);
                startActivityForResult(intentProject, 14424);
                break;
            case 12://选择客户
                groupId = type;
                pickId = id;
                // num is 1 when no ids are stored for the field and 3 when some are. The same
                // pattern serves the client, supplier and staff fields, with MemberType 1, 2 and
                // 3.
                int ispick = 1;
                if (!TextUtils.isEmpty(hashProcess.get(pickId))) {
                    ispick = 3;
                }
                TextView textView = (TextView) findViewById(pickId);
                Intent intentClient = new Intent(this, ApprovalSelectPeopleActivity.class)
                        .putExtra("num", ispick)
                        .putExtra("addAvtar", "")
                        .putExtra("title", "选择人员")
                        .putExtra("addId", hashProcess.get(pickId) == null ? "" : hashProcess.get(pickId))
                        .putExtra("addName", textView != null ? textView.getText().toString() : "")
                        .putExtra("MemberType", 1);
                startActivityForResult(intentClient, 1000);
                break;
            case 13://选择供应商
                groupId = type;
                pickId = id;
                ispick = 1;
                if (!TextUtils.isEmpty(hashProcess.get(pickId))) {
                    ispick = 3;
                }
                TextView textView1 = (TextView) findViewById(pickId);
                Intent intentSup = new Intent(this, ApprovalSelectPeopleActivity.class)
                        .putExtra("num", ispick)
                        .putExtra("addAvtar", "")
                        .putExtra("title", "选择人员")
                        .putExtra("addId", hashProcess.get(pickId) == null ? "" : hashProcess.get(pickId))
                        .putExtra("addName", textView1 != null ? textView1.getText().toString() : "")
                        .putExtra("MemberType", 2);
                startActivityForResult(intentSup, 1000);
                break;
            case 14://选择员工
                groupId = type;
                pickId = id;
                ispick = 1;
                if (!TextUtils.isEmpty(hashProcess.get(pickId))) {
                    ispick = 3;
                }
                TextView textView2 = (TextView) findViewById(pickId);
                Intent intentStaff = new Intent(this, ApprovalSelectPeopleActivity.class)
                        .putExtra("num", ispick)
                        .putExtra("addAvtar", "")
                        .putExtra("title", "选择人员")
                        .putExtra("addId", hashProcess.get(pickId) == null ? "" : hashProcess.get(pickId))
                        .putExtra("addName", textView2 != null ? textView2.getText().toString() : "")
                        .putExtra("MemberType", 3);
                startActivityForResult(intentStaff, 1000);
                break;
            case 15://选择联系人
                groupId = type;
                pickId = id;
                // The contact picker is single-select and answers request 10001 with result 256;
                // only the top-level path handles that result.
                Intent intentBel = new Intent(ProgressApprovalProcessNewActivity.this, ApprovalPickGroupActivity.class);
                intentBel.putExtra("isMultiple", false);
                intentBel.putExtra("plans", isPlans);
                intentBel.putExtra("noCheckTab", 1);
                startActivityForResult(intentBel, 10001);
                break;
            case 16://选择部门
                groupId = type;
                pickId = id;
                // The department picker gets mSelectedList so earlier picks show as selected, and
                // it answers request 16 with result 256.
                Intent iMember = new Intent(this, PersonSelectorDepartmentActivity.class)
                        .putExtra("projectId", 0)
                        .putExtra("mSelectedList", mSelectedList)
                        .putExtra("isMultiple", true)
                        .putExtra("isCopyUser", 0)
                        .putExtra("isSingleDepartment", 1)
                        .putExtra("url", "/newmobilehandle/department.ashx?action=departmentlist");
                startActivityForResult(iMember, 16);
                break;
            case 18:
                // Type 18 opens a plain DateTimeDialog and writes the chosen text into the field.
                for (int i = 0; i < listCess.size(); i++) {
                    if (id == listCess.get(i).controlId) {
                        new DateTimeDialog(this).setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                            @Override
                            public void getDateTime(String dateTime) {
                                ((TextView) findViewById(id)).setText(dateTime);
                            }
                        }).show();
                    }
                }
                break;
        }
    }

    /**
     * Group counterpart of clickView. pickGroupId must already hold the group's control id, which
     * onClick sets from the view's tag. Typed text is first copied into the row models, so a later
     * adapter redraw, such as the one in the type 18 case, keeps it.
     */
    private void clickGroupView(final int type, final int id) {
        if (mProcessGroupDataList.get(pickGroupId).size() > 0) {
            mAddGroupView(false);
        }
        switch (type) {
            case 3://单选
                // The field is found by controlId across all rows of the group, and the break
                // leaves only the inner loop. The helper gets the row, the field, its index in the
                // row and the group's adapter.
                for (int i = 0; i < mProcessGroupDataList.get(pickGroupId).size(); i++) {
                    for (int j = 0; j < mProcessGroupDataList.get(pickGroupId).get(i).mProcess.size(); j++) {
                        if (id != mProcessGroupDataList.get(pickGroupId).get(i).mProcess.get(j).controlId) {
                            continue;
                        }
                        final String[] chilname = new String[mProcessGroupDataList.get(pickGroupId).get(i).mProcess.get(j).children.size()];
                        final int[] chilid = new int[mProcessGroupDataList.get(pickGroupId).get(i).mProcess.get(j).children.size()];
                        final boolean[] zs = new boolean[mProcessGroupDataList.get(pickGroupId).get(i).mProcess.get(j).children.size()];
                        for (int k = 0; k < mProcessGroupDataList.get(pickGroupId).get(i).mProcess.get(j).children.size(); k++) {
                            chilname[k] = mProcessGroupDataList.get(pickGroupId).get(i).mProcess.get(j).children.get(k).chilName;
                            chilid[k] = mProcessGroupDataList.get(pickGroupId).get(i).mProcess.get(j).children.get(k).chilId;
                            zs[k] = false;
                        }
                        ProgressControlGroupUtils.showSingleChoiceDialog(this, chilname, chilid, mProcessGroupDataList.get(pickGroupId).get(i), mProcessGroupDataList.get(pickGroupId).get(i).mProcess.get(j), j, mGroupAdapterList.get(pickGroupId));
                        break;
                    }
                }
                break;
            case 4://多选
                for (int i = 0; i < mProcessGroupDataList.get(pickGroupId).size(); i++) {
                    for (int j = 0; j < mProcessGroupDataList.get(pickGroupId).get(i).mProcess.size(); j++) {
                        if (id != mProcessGroupDataList.get(pickGroupId).get(i).mProcess.get(j).controlId) {
                            continue;
                        }
                        final String[] chilname = new String[mProcessGroupDataList.get(pickGroupId).get(i).mProcess.get(j).children.size()];
                        final int[] chilid = new int[mProcessGroupDataList.get(pickGroupId).get(i).mProcess.get(j).children.size()];
                        final boolean[] zs = new boolean[mProcessGroupDataList.get(pickGroupId).get(i).mProcess.get(j).children.size()];
                        for (int k = 0; k < mProcessGroupDataList.get(pickGroupId).get(i).mProcess.get(j).children.size(); k++) {
                            chilname[k] = mProcessGroupDataList.get(pickGroupId).get(i).mProcess.get(j).children.get(k).chilName;
                            chilid[k] = mProcessGroupDataList.get(pickGroupId).get(i).mProcess.get(j).children.get(k).chilId;
                            zs[k] = false;
                        }
                        ProgressControlGroupUtils.showMultiselectDialog(this, chilname, zs, chilid, mProcessGroupDataList.get(pickGroupId).get(i), mProcessGroupDataList.get(pickGroupId).get(i).mProcess.get(j), j, mGroupAdapterList.get(pickGroupId));
                        break;
                    }
                }
                break;
            case 5://下拉
                for (int i = 0; i < mProcessGroupDataList.get(pickGroupId).size(); i++) {
                    for (int j = 0; j < mProcessGroupDataList.get(pickGroupId).get(i).mProcess.size(); j++) {
                        if (id != mProcessGroupDataList.get(pickGroupId).get(i).mProcess.get(j).controlId) {
                            continue;
                        }
                        final String[] chilname = new String[mProcessGroupDataList.get(pickGroupId).get(i).mProcess.get(j).children.size()];
                        final int[] chilid = new int[mProcessGroupDataList.get(pickGroupId).get(i).mProcess.get(j).children.size()];
                        for (int k = 0; k < mProcessGroupDataList.get(pickGroupId).get(i).mProcess.get(j).children.size(); k++) {
                            chilname[k] = mProcessGroupDataList.get(pickGroupId).get(i).mProcess.get(j).children.get(k).chilName;
                            chilid[k] = mProcessGroupDataList.get(pickGroupId).get(i).mProcess.get(j).children.get(k).chilId;
                        }
                        ProgressControlGroupUtils.showSingleChoiceDialog(this, chilname, chilid, mProcessGroupDataList.get(pickGroupId).get(i), mProcessGroupDataList.get(pickGroupId).get(i).mProcess.get(j), j, mGroupAdapterList.get(pickGroupId));
                        break;
                    }
                }
                break;
            case 6://抄送人
                // groupId 10 tells onActivityResult and the upload callbacks to write into the
                // matching group field instead of hashProcess.
                groupId = 10;
                pickId = id;
                Intent intent = new Intent(this, AddCopyActivity.class);
                Bundle bundle = new Bundle();
                if (TextUtils.isEmpty(hashProcess.get(pickId))) {
                    bundle.putInt("num", 1);
                } else {
                    bundle.putInt("num", 3);
                }
                bundle.putString("addAvtar", "");
                bundle.putString("addId", hashProcess.get(pickId) == null ? "" : hashProcess.get(pickId));
                TextView coNameView = (TextView) findViewById(pickId);
                bundle.putString("addName", coNameView != null ? coNameView.getText().toString() : "");
                intent.putExtra("data", bundle);
                intent.putExtra("istitle", 1);
                intent.putExtra("from", 1);
                startActivityForResult(intent, 1000);
                break;
            case 8://日期
                for (int i = 0; i < mProcessGroupDataList.get(pickGroupId).size(); i++) {
                    for (int j = 0; j < mProcessGroupDataList.get(pickGroupId).get(i).mProcess.size(); j++) {
                        if (id != mProcessGroupDataList.get(pickGroupId).get(i).mProcess.get(j).controlId) {
                            continue;
                        }
                        ProgressControlGroupUtils.showDataTimeDialog(this, mProcessGroupDataList.get(pickGroupId).get(i), mProcessGroupDataList.get(pickGroupId).get(i).mProcess.get(j), j, mGroupAdapterList.get(pickGroupId));
                        break;
                    }
                }
                break;
            case 11:
                groupId = 10;
                pickId = id;
                Intent intentProject = new Intent(ProgressApprovalProcessNewActivity.this, ChoseProjectActivity.class);
                intentProject.putExtra("fromId", "" + this.id);
                startActivityForResult(intentProject, 14424);
                break;
            case 16://部门
                groupId = 10;
                pickId = id;
                // Unlike the top-level version, no earlier selection is passed to the department
                // picker.
                Intent iMember = new Intent(this, PersonSelectorDepartmentActivity.class)
                        .putExtra("projectId", 0)
                        .putExtra("isMultiple", true)
                        .putExtra("isCopyUser", 0)
                        .putExtra("isSingleDepartment", 1)
                        .putExtra("url", "/newmobilehandle/department.ashx?action=departmentlist");
                startActivityForResult(iMember, 16);
                break;
            // Writes the picked date straight into the field's contentStr and redraws the group.
            case 18:
                for (int i = 0; i < mProcessGroupDataList.get(pickGroupId).size(); i++) {
                    for (int j = 0; j < mProcessGroupDataList.get(pickGroupId).get(i).mProcess.size(); j++) {
                        if (id == mProcessGroupDataList.get(pickGroupId).get(i).mProcess.get(j).controlId) {
                            final int k = i;
                            final int h = j;
                            new DateTimeDialog(this).setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                                @Override
                                public void getDateTime(String dateTime) {
                                    mProcessGroupDataList.get(pickGroupId).get(k).mProcess.get(h).contentStr = dateTime;
                                    mProcessGroupDataList.get(pickGroupId).get(k).mProcess.set(h, mProcessGroupDataList.get(pickGroupId).get(k).mProcess.get(h));
                                    mGroupAdapterList.get(pickGroupId).notifyDataSetChanged();
                                }
                            }).show();
                            break;
                        }
                    }
                }
                break;
        }
    }

    /**
     * Routes clicks in this order: fixed views by id; then top-level fields, matched by labelId in
     * listID; then group fields, found through a Process stored in the view's tag.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.find_nextnodeuser) {
            Intent find = new Intent(this, FindApprovalProcessActivity.class);
            // When workflowType is 1 the flow id comes from the launch extra processId; otherwise
            // the detail id is used.
            if (workflowType == 1) {
                find.putExtra("flowId", getIntent().getIntExtra("processId", 0));
            } else {
                find.putExtra("flowId", id);
            }
            find.putExtra("title", title);
            startActivity(find);
        } else if (v.getId() == R.id.approvalprocess_linear) {
            // The clicked view's tag holds the group's control id; the group is synced and a new
            // row is cloned.
            pickGroupId = (Integer) v.getTag();
            mAddGroupView(true);
        } else if (v.getId() == R.id.contractsave_btn) {
            onIntentClick();
        } else if (v.getId() == flowChoiceViewId) {
            // Opens the flow chooser; onActivityResult handles its answer as request 13864 with
            // result 293.
            Intent intent = new Intent(this, ChoiseProcessActivity.class);
            intent.putExtra("fromId", fromId);
            intent.putExtra("id", id);
            intent.putExtra("title", title);
            intent.putExtra("type", 0);
            startActivityForResult(intent, 13864);
        } else if (v.getId() == guidelinesViewId) {
            startActivity(new Intent(this, ApprovalGuidelinesActivity.class).putExtra("content", mGuidelinesContent));
        } else {
            // Top-level fields are matched by label id and handled with their control id.
            for (int i = 0; i < listID.size(); i++) {
                if (v.getId() == listID.get(i).lableid) {
                    clickView(listID.get(i).type, listID.get(i).subItemId);
                    break;
                }
            }
            // Group field views carry their Process as tag. A label id match selects the owning
            // group through controlParentId before dispatch.
            if (v.getTag() != null) {
                Process processView = (Process) v.getTag();
                if (processView != null && v.getId() == processView.labelId) {
                    pickGroupId = processView.controlParentId;
                    clickGroupView(processView.type, processView.controlId);
                }
            }
        }
    }

    /**
     * Dispatches responses by the request id given when each call was made; each branch handles
     * one request or upload.
     */
    @Override
    public void onSuccess(String result, int id) {
        setLoadingDiaLog(false);
        // The flow list goes to setProcess and the field definitions (357) go to setContent.
        if (id == 355) {
            setLoadingDiaLog(false);
            setProcess(result);
        } else if (id == 357) {
            setLoadingDiaLog(false);
            setContent(result);
        } else if (id == 20840 || id == 20963) {
            setLoadingDiaLog(true);
            submitData(result);
        } else if (id == 20872) {
            setLoadingDiaLog(false);
            isSubmit = false;
            JSONObject object = Utils.jsonIsTrue(result);
            // On status 200, a refresh broadcast is sent and the chooser and list screens are
            // closed. UploadPicsUtils then judges the attachments: a return of 2 offers to open
            // UploadPicsActivity, and any other value shows the message through alertFins.
            if (object.getIntValue("status") == 200) {
                BRConstants.sendBroadcastActivity(this, new String[]{"com.mobile.cloudcubic.refresh.issued"});
                SysApplication.getInstance().removeActivity(ChoiseProcessActivity.class);
                SysApplication.getInstance().removeActivity(InitiateApprovalListActivity.class);
                int isImage = UploadPicsUtils.setImageTerm(this, mSelectView.getResults(), object.getString("addUrl"),
                        object.getString("projectName"), getTitleContent());
                if (isImage == 2) {
                    DialogBox.alertCloseIntent(this, object.getString("msg") + "，是否需要跳转到离线上传界面立即上传图片", new Intent(this, UploadPicsActivity.class));
                } else {
                    DialogBox.alertFins(this, object.getString("msg"));
                }
            } else if (object.getIntValue("status") == 605) {
                startSignTime = "";
                endSignTime = "";
                ((TextView) findViewById(startId)).setText("");
                ((TextView) findViewById(endId)).setText("");
                DialogBox.alert(this, object.getString("msg"));
            } else {
                DialogBox.alert(this, object.getString("msg"));
            }
        } else if (id == 21172) {
            if (groupId == 10) {
                for (int i = 0; i < mProcessGroupDataList.get(pickGroupId).size(); i++) {
                    for (int j = 0; j < mProcessGroupDataList.get(pickGroupId).get(i).mProcess.size(); j++) {
                        if (pickId != mProcessGroupDataList.get(pickGroupId).get(i).mProcess.get(j).controlId) {
                            continue;
                        }
                        Process process = mProcessGroupDataList.get(pickGroupId).get(i).mProcess.get(j);
                        process.contentStr = result;
                        break;
                    }
                }
            } else {
                (mPictureFileList.get(pickId) != null ? mPictureFileList.get(pickId) : new ImageSelectView(this)).setTag(result);
            }
        } else if (id == 3358) {
            // getworktime reply. With no rows, ApplyIds stays empty and the views with ids 3 and
            // 4, if present, are hidden; otherwise each row updates one field.
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                JSONObject data = JSON.parseObject(json.getString("data"));
                ApplyIds.clear();
                JSONArray array = JSON.parseArray(data.getString("rows"));
                if (array != null) {
                    if (array.size() == 0) {
                        ApplyIds.clear();
                        try {
                            RelativeLayout relativeLayout = (RelativeLayout) findViewById(3);
                            if (relativeLayout != null) {
                                relativeLayout.setVisibility(View.GONE);
                            }
                            RelativeLayout relativeLayout1 = (RelativeLayout) findViewById(4);
                            if (relativeLayout1 != null) {
                                relativeLayout1.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                        }
                        return;
                    }
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject object = JSON.parseObject(array.get(i).toString());
                        try {
                            RelativeLayout relativeLayout = (RelativeLayout) findViewById(object.getIntValue("labelId"));
                            if (relativeLayout != null) {
                                // isShow 1 hides the row and any other value shows it; then the
                                // value and hint are written. Errors from absent or differently
                                // typed views are ignored.
                                if (object.getIntValue("isShow") == 1) {
                                    relativeLayout.setVisibility(View.GONE);
                                } else {
                                    relativeLayout.setVisibility(View.VISIBLE);
                                }
                            }
                            TextView result_view = (TextView) findViewById(object.getIntValue("controlId"));
                            result_view.setText(object.getString("value"));
                            result_view.setHint(object.getString("typeStr"));
                        } catch (Exception e) {

                        }
                        // The row's options and checkNull replace those of the listCess entry with
                        // the same id. checkNull is copied into listID too, so the required check
                        // in retultView uses the new value.
                        ArrayList<Process.Children> children = new ArrayList<Process.Children>();
                        JSONArray list = JSON.parseArray(object.getString("children"));
                        if (list != null && list.size() > 0) {
                            for (int j = 0; j < list.size(); j++) {
                                JSONObject obj = JSON.parseObject(list.get(j).toString());
                                Process.Children child = new Process.Children();
                                child.chilId = obj.getIntValue("chilId");
                                child.type = obj.getIntValue("leaveUnit");
                                child.dayconvert = obj.getString("dateConvert");
                                child.calctype = obj.getString("calcType");
                                child.chilName = obj.getString("chilName");
                                children.add(child);
                            }
                        }
                        for (int j = 0; j < listCess.size(); j++) {
                            if (object.getIntValue("id") == listCess.get(j).id) {
                                Process process = listCess.get(j);
                                process.checkNull = object.getIntValue("checkNull");
                                process.children = children;
                                listCess.set(j, process);
                                break;
                            }
                        }
                        for (int j = 0; j < listID.size(); j++) {//处理必填项
                            if (object.getIntValue("id") == listID.get(j).id) {
                                IdType type = listID.get(j);
                                type.checkNull = object.getIntValue("checkNull");
                                listID.set(j, type);
                                break;
                            }
                        }
                        // Each row's control id is kept in response order for submitData.
                        ApplyIds.add(object.getIntValue("controlId"));
                    }
                }
            } else {
                ToastUtils.showShortCenterToast(this, json.getString("msg"));
            }
        } else if (id == 3359) {
            JSONObject json = Utils.jsonIsTrue(result);
            // The state decides which of the compensation field's two options is removed: "0"
            // removes the second, "1" removes the first, and any other or empty state leaves the
            // field as it is.
            if (json.getIntValue("status") == 200) {
                JSONObject data = JSON.parseObject(json.getString("data"));
                workOvertimeState = data.getString("state");
                int checkPlan = 0;   //0不处理，1去掉第二项，2去掉第一项
                if (!TextUtils.isEmpty(workOvertimeState)) {
                    if (workOvertimeState.equals("0")) {
                        checkPlan = 1;
                    } else if (workOvertimeState.equals("1")) {
                        checkPlan = 2;
                    }
                }
                if (checkPlan == 0) {
                    return;
                }
                for (int i = 0; i < listCess.size(); i++) {
                    // The field is found by its label with the required-field asterisk markup
                    // stripped.
                    if (listCess.get(i).name.replace("<font color='#FF3D3E'>*</font>", "").equals("加班补偿方式")) {
                        Process p = listCess.get(i);
                        // The first response caches the full list, and later responses restore it
                        // before removing, so options never shrink twice. For example, options [A,
                        // B] with state "0" leave [A]; a later state "1" restores [A, B] and
                        // leaves [B].
                        if (workOvertimeChilist.size() == 0) {
                            workOvertimeChilist.addAll(p.children);
                        } else {
                            p.children.clear();
                            p.children.addAll(workOvertimeChilist);
                        }
                        try {
                            if (checkPlan == 1) {
                                p.children.remove(1);
                            } else {
                                p.children.remove(0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The first remaining option becomes the selection, both in hashProcess
                        // and on screen.
                        listCess.set(i, p);
                        if (hashProcess.containsKey(listCess.get(i).controlId)) {
                            hashProcess.remove(listCess.get(i).controlId);
                        }
                        hashProcess.put(listCess.get(i).controlId, "" + p.children.get(0).chilId);
                        ((TextView) findViewById(listCess.get(i).controlId)).setText(p.children.get(0).chilName);
                        break;
                    }
                }
            } else {
                ToastUtils.showShortCenterToast(this, json.getString("msg"));
            }
        } else if (id == 21192) {
            if (groupId == 10) {
                for (int i = 0; i < mProcessGroupDataList.get(pickGroupId).size(); i++) {
                    for (int j = 0; j < mProcessGroupDataList.get(pickGroupId).get(i).mProcess.size(); j++) {
                        if (pickId != mProcessGroupDataList.get(pickGroupId).get(i).mProcess.get(j).controlId) {
                            continue;
                        }
                        Process process = mProcessGroupDataList.get(pickGroupId).get(i).mProcess.get(j);
                        process.contentStr = result;
                        break;
                    }
                }
            } else {
                (mPictureFileList.get(pickId) != null ? mPictureFileList.get(pickId) : new ImageSelectView(this)).setTag(result);
            }
        }
    }

    /**
     * Each failure clears isSubmit and the loading dialog first. A failed attachment upload
     * (20840) is retried once as 20963, and a failed photo field upload (21172) is retried as
     * 21192. Other failures go to Config.setRequestFailure.
     */
    @Override
    public void onFailure(Object result, int id) {
        isSubmit = false;
        setLoadingDiaLog(false);
        if (id == 20840) {
            if (mSelectView.getResults().size() > 0) {
                setLoadingContent("上传图片中");
                // Marks the stored image key while attachments exist; onDestroy resets it to "".
                SharePreferencesUtils.setBasePreferencesStr(this, "image_key_value", "shenpi");
            }
            setLoadingDiaLog(true);
            _Volley().volleyUpload(mSelectView.getResults(), 20963, this);
        } else if (id == 21172) {
            if (groupId == 10) {
                // In a group, each matching field's own picture list is uploaded again.
                for (int i = 0; i < mProcessGroupDataList.get(pickGroupId).size(); i++) {
                    for (int j = 0; j < mProcessGroupDataList.get(pickGroupId).get(i).mProcess.size(); j++) {
                        if (pickId != mProcessGroupDataList.get(pickGroupId).get(i).mProcess.get(j).controlId) {
                            continue;
                        }
                        Process process = mProcessGroupDataList.get(pickGroupId).get(i).mProcess.get(j);
                        setLoadingDiaLog(true);
                        setLoadingContent("上传图片中");
                        _Volley().volleyUpload(process.mResults, 21192, this);
                    }
                }
            } else {
                setLoadingDiaLog(true);
                setLoadingContent("上传图片中");
                _Volley().volleyUpload((mPictureFileList.get(pickId) != null ? mPictureFileList.get(pickId) : new ImageSelectView(this)).getResults(), 21192, this);
            }
        } else if (id == 20963) {
            Config.setRequestFailure(this, result);
        } else {
            Config.setRequestFailure(this, result);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops and releases the location client and resets the stored image key.
        super.onDestroy();
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        SharePreferencesUtils.setBasePreferencesStr(this, "image_key_value", "");
    }

    /**
     * Reads the flows for this form. A non-empty list fills chilist and makes the first flow the
     * default: its name is shown, its id is stored under flowNameViewId and in flowId, and its
     * guidelines are set. An empty list shows a toast and finishes the screen. After a success
     * status, the chooser is hidden when exactly one flow exists and the fields (357) are
     * requested; a non-200 status shows the message and returns.
     */
    private void setProcess(String result) {
        JSONObject object = Utils.jsonIsTrue(result);
        if (object.getIntValue("status") == 200) {
            JSONObject data = JSON.parseObject(object.getString("data"));
            JSONArray array = JSON.parseArray(data.getString("row"));
            if (array != null) {
                if (array.size() > 0) {
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject json = JSON.parseObject(array.get(i).toString());
                        Process.Children children = new Process.Children();
                        children.chilId = json.getIntValue("id");
                        children.chilName = json.getString("formName");
                        children.mGuidelinesContent = json.getString("content");
                        chilist.add(children);
                    }
                    try {
                        if (chilist.size() > 0) {
                            hashProcess.put(flowNameViewId, "" + chilist.get(0).chilId);
                            flowId = chilist.get(0).chilId;
                            ((TextView) findViewById(flowNameViewId)).setText(chilist.get(0).chilName);
                            mGuidelinesContent = chilist.get(0).mGuidelinesContent;
                            // The guideline row is hidden when the first flow has no guideline
                            // text.
                            if (TextUtils.isEmpty(mGuidelinesContent))
                                (findViewById(guidelinesViewId)).setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.showShortCenterToast(this, "该审批暂无流程");
                    finish();
                }
            }
        } else {
            DialogBox.alertFins(this, object.getString("msg"));
            return;
        }
        if (chilist.size() == 1) {
            (findViewById(flowChoiceViewId)).setVisibility(View.GONE);
        }
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/workflow/workflowhandle.ashx?action=newformfieldv2&formId=" + fromId + "&flowid=" + id, 357, this);
    }

    /**
     * Turns the field definitions into the form. Stores the remark and attachment rules and
     * isRangePerson, and fills applicant and department. For each row it builds a Process (plus a
     * template row for groups), calls processView to add the view and the listID entry, hides
     * hidden rows, applies the sign-card prefill and appends the Process to listCess. Finally it
     * adds the copy-to view and the remark and attachment block.
     */
    private void setContent(String result) {
        //审批详情对应的必填
        JSONObject object = Utils.jsonIsTrue(result);
        if (object.getIntValue("status") == 200) {
            JSONObject content = JSON.parseObject(object.getString("data"));
            IsForceRemark = content.getIntValue("IsForceRemark");
            IsForceUploadFile = content.getIntValue("IsForceUploadFile");
            isRangePerson = content.getIntValue("isRangePerson");
            ((TextView) findViewById(applyNameViewId)).setText(content.getString("userName"));
            ((TextView) findViewById(departmentViewId)).setText(content.getString("department"));
            // systemType 2 adds a read-only balance row with fixed ids ahead of the fields.
            if (content.getIntValue("systemType") == 2) {
                mFilletLayerLinearLayout.addView(ProgressControlGroupUtils.getPositionGroup(this, 1365, 46684, null, "调休余额", content.getString("totalOvertWorkToTX")));  //加班转调休余额
                mFilletLayerLinearLayout.addView(ViewUtils.getLinesView(this, 12));
            }

            //审批详情
            levaeunitAttr = content.getIntValue("leaveUnit");
            restSetting = content.getIntValue("restSetting");
            JSONArray rows = JSON.parseArray(content.getString("rows"));
            if (rows != null && rows.size() > 0) {
                for (int i = 0; i < rows.size(); i++) {
                    JSONObject json = JSON.parseObject(rows.get(i).toString());
                    Process process = new Process();
                    process.id = json.getIntValue("id");
                    process.name = json.getString("name");
                    process.type = json.getIntValue("type");
                    process.typeAttr = json.getIntValue("typeAttr");
                    process.systemType = json.getIntValue("systemType");
                    process.isSystem = json.getIntValue("isSystem");
                    process.checkNull = json.getIntValue("checkNull");
                    // Required fields get a red asterisk appended to their name as HTML font
                    // markup; the overtime handler strips exactly this markup before comparing
                    // names.
                    if (process.checkNull == 1) {
                        process.name += "<font color='#FF3D3E'>*</font>";
                    }
                    process.isShow = json.getIntValue("isShow");
                    process.typeStr = json.getString("typeStr");
                    process.typeName = json.getString("typeName");
                    process.controlId = json.getIntValue("controlId");
                    process.labelId = json.getIntValue("labelId");
                    // The last type 9 field becomes the total that onMoneyCheck writes.
                    if (process.type == 9) {
                        isMoneyKit = 1;
                        getMoenyKitId = process.controlId;
                    }
                    ArrayList<Process.Children> children = new ArrayList<Process.Children>();
                    JSONArray list = JSON.parseArray(json.getString("children"));
                    if (list != null && list.size() > 0) {
                        for (int j = 0; j < list.size(); j++) {
                            JSONObject obj = JSON.parseObject(list.get(j).toString());
                            Process.Children child = new Process.Children();
                            child.chilId = obj.getIntValue("chilId");
                            child.type = obj.getIntValue("leaveUnit");
                            child.dayconvert = obj.getString("dateConvert");
                            child.calctype = obj.getString("calcType");
                            child.chilName = obj.getString("chilName");
                            children.add(child);
                        }
                    }
                    process.children = children;
                    // A group row becomes one template row built from its groupRows. Field ids are
                    // offset by position: with j = 2, controlId 500 becomes 502, and labelId 600
                    // becomes 600 + 2 + 30032 = 30634. Each field records the group's control id
                    // as controlParentId.
                    if (process.type == 10) {
                        ArrayList<ProcessGroupType> groupTypes = new ArrayList<ProcessGroupType>();
                        ProcessGroupType groupType = new ProcessGroupType();
                        groupType.groupName = json.getString("name");
                        groupType.mProcess = new ArrayList<Process>();
                        groupType.controlId = json.getIntValue("controlId");
                        JSONArray groupRows = JSON.parseArray(json.getString("groupRows"));
                        if (groupRows != null) {
                            for (int j = 0; j < groupRows.size(); j++) {
                                JSONObject object1 = JSON.parseObject(groupRows.get(j).toString());
                                Process process1 = new Process();
                                process1.id = object1.getIntValue("id");
                                process1.name = object1.getString("name");
                                process1.type = object1.getIntValue("type");
                                process1.checkNull = object1.getIntValue("checkNull");
                                if (process1.checkNull == 1) {
                                    process1.name += "<font color='#FF3D3E'>*</font>";
                                }
                                process1.typeStr = object1.getString("typeStr");
                                process1.choiseId = "";
                                process1.contentStr = "";
                                process1.controlId = object1.getIntValue("controlId") + j;
                                process1.labelId = object1.getIntValue("labelId") + j + 30032;//与其他控件的id错开
                                ArrayList<Process.Children> groupChildren = new ArrayList<Process.Children>();
                                JSONArray childRows = JSON.parseArray(object1.getString("children"));
                                if (childRows != null) {
                                    for (int h = 0; h < childRows.size(); h++) {
                                        JSONObject obj = JSON.parseObject(childRows.get(h).toString());
                                        Process.Children child = new Process.Children();
                                        child.chilId = obj.getIntValue("chilId");
                                        child.type = obj.getIntValue("leaveUnit");
                                        child.dayconvert = obj.getString("dateConvert");
                                        child.calctype = obj.getString("calcType");
                                        child.chilName = obj.getString("chilName");
                                        groupChildren.add(child);
                                    }
                                }
                                process1.children = groupChildren;
                                process1.controlParentId = json.getIntValue("controlId");
                                groupType.mProcess.add(process1);
                            }
                        }
                        groupTypes.add(groupType);
                        // Stored before processView so the adapter created there receives this
                        // list.
                        mProcessGroupDataList.put(json.getIntValue("controlId"), groupTypes);
                    }
                    // The name passed already carries the asterisk, and the hint is the server's
                    // typeStr.
                    processView(json.getIntValue("id"), json.getIntValue("type"), json.getIntValue("labelId"), json.getIntValue("controlId")
                            , process.name, json.getString("typeStr"), json.getIntValue("checkNull"), json.getIntValue("isShow"));
                    // A hidden field (isShow 1) has its label row hidden, and a single-line input
                    // also has its EditText made unfocusable. It still gets an IdType, which
                    // onIntentClick skips.
                    if (json.getIntValue("isShow") == 1) {
                        try {
                            RelativeLayout relativeLayout = (RelativeLayout) findViewById(json.getIntValue("labelId"));
                            relativeLayout.setVisibility(View.GONE);
                            if (json.getIntValue("type") == 1) {
                                hashEditView.get(json.getIntValue("controlId")).setFocusable(false);
                            }
                        } catch (Exception e) {

                        }
                    }
                    try {
                        // A systemType 6 beginDate date field gets endSignTime as its text and,
                        // when that time is present, sends it to getworktime (3358).
                        if (!TextUtils.isEmpty(json.getString("typeName"))) {
                            if (json.getIntValue("systemType") == 6
                                    && json.getString("typeName").equals("beginDate") && json.getIntValue("type") == 8) {
                                if (!TextUtils.isEmpty(endSignTime)) {
                                    ((TextView) findViewById(json.getIntValue("controlId"))).setText(endSignTime);
                                    setLoadingDiaLog(true);
                                    Map<String, String> map = new HashMap<>();
                                    map.put("time", endSignTime);
                                    _Volley().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=getworktime&flowid=" + id
                                            , 3358, map, this);
                                }
                            } else if (json.getIntValue("systemType") == 3
                                    && json.getString("typeName").equals("beginDate")
                                    && json.getIntValue("type") == 8) {
                                // For systemType 3, the begin and end date fields take
                                // startSignTime and endSignTime and their ids are kept. Once the
                                // end field is reached with both times set, the overtime check
                                // (3359) is requested.
                                startId = json.getIntValue("controlId");
                                ((TextView) findViewById(json.getIntValue("controlId"))).setText(startSignTime);
                            } else if (json.getIntValue("systemType") == 3
                                    && json.getString("typeName").equals("endDate")
                                    && json.getIntValue("type") == 8) {
                                endId = json.getIntValue("controlId");
                                ((TextView) findViewById(json.getIntValue("controlId"))).setText(endSignTime);
                                if (!TextUtils.isEmpty(startSignTime) && !TextUtils.isEmpty(endSignTime)) {
                                    setLoadingDiaLog(true);
                                    Map<String, String> map = new HashMap<String, String>();
                                    map.put("beginDate", startSignTime);
                                    map.put("endDate", endSignTime);
                                    _Volley().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=checkoverworktype"
                                            , 3359, map, this);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Added after processView so listCess and listID keep the same index for each
                    // field.
                    listCess.add(process);
                }
            }
            // Default copy-to users are joined with commas in matching positions, for example ids
            // "3,7" with names and avatars in the same order.
            mLinearLayout.addView(copyPersonnelView.getView());
            String sharUserRows = content.getString("sharidUserRows");
            JSONArray data1 = JSONArray.parseArray(sharUserRows);
            String partyName = "";
            String partyId = "";
            String photoStr = "";
            if (data1 != null) {
                for (int i1 = 0; i1 < data1.size(); i1++) {
                    JSONObject obj = JSON.parseObject(data1.get(i1).toString());
                    if (TextUtils.isEmpty(partyId)) {
                        partyId = obj.getIntValue("id") + "";
                        partyName = obj.getString("userName");
                        photoStr = obj.getString("avatars");
                    } else {
                        partyId = partyId + "," + obj.getIntValue("id") + "";
                        partyName = partyName + "," + obj.getString("userName");
                        photoStr = photoStr + "," + obj.getString("avatars");
                    }
                }
            }
            copyPersonnelView.setPartyId(partyId);
            copyPersonnelView.setPartyName(partyName);
            copyPersonnelView.setData(photoStr);

            // The remark box uses fixed ids; onIntentClick and submitData read its EditText from
            // hashEditView under 100020050.
            mFilletLayerDoubleLinearLayout.addView(ProgressControlGroupUtils.getMultipleLineInputGroup(this, 100020030, 100020050, "备注", "请输入备注", 5, hashEditView));
            mFilletLayerDoubleLinearLayout.addView(mSelectView);
        } else {
            DialogBox.alert(this, object.getString("msg"));
        }
    }

    /**
     * Builds the request map and posts the form. path is the attachment upload result, or "" when
     * no upload ran. Field values are read again through retultView, and submission stops with an
     * alert if a required one is empty.
     */
    private void submitData(String path) {
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("数据提交中");
        }
        Map<String, String> reqMap = new HashMap<String, String>();
        String valuestr = "";
        String groupValue = "";
        // Types 3, 4, 5 and 7 go to chilValue, joined with "-". Every other type except groups
        // goes to value, joined with "^". Each entry reads "id|value": for example, field 12 with
        // text "ok" and field 14 with text "x" build "12|ok^14|x^".
        for (int i = 0; i < listID.size(); i++) {
            // Once a required value is found empty, the rest of the fields are skipped.
            if (isRequired) {
                break;
            }
            if (listID.get(i).type == 10) {
                continue;
            }
            if (listID.get(i).type > 2 && listID.get(i).type < 8 && listID.get(i).type != 6) {
                groupValue += retultView(listID.get(i).id, listID.get(i).type, listID.get(i).subItemId, listID.get(i).checkNull) + "-";
            } else {
                valuestr += retultView(listID.get(i).id, listID.get(i).type, listID.get(i).subItemId, listID.get(i).checkNull) + "^";
            }
        }

        if (isRequired) {
            isRequired = false;
            isSubmit = false;
            setLoadingDiaLog(false);
            DialogBox.alert(this, "必填项不能为空");
            return;
        }

        TextView applyNameView = ((TextView) findViewById(applyNameViewId));
        TextView departmentView = ((TextView) findViewById(departmentViewId));
        String applyNameInt = applyNameView.getText().toString();//申请人
        String departmentInt = departmentView.getText().toString();//申请部门

        // The first ApplyIds entry's text is sent as workmanagename. Each later entry builds
        // workmanagetime from its field's options, marking the shown option 1 and the others 0;
        // options Day and Night with Night shown give "0,Day/1,Night". Later entries write the
        // same key.
        for (int i = 0; i < ApplyIds.size(); i++) {
            if (i == 0) {
                TextView view = ((TextView) findViewById(ApplyIds.get(i)));
                reqMap.put("workmanagename", view != null ? view.getText().toString() : "");
            } else {
                List<Process.Children> childrenList = null;
                for (int j = 0; j < listCess.size(); j++) {
                    if (ApplyIds.get(i) == listCess.get(j).controlId) {
                        childrenList = listCess.get(j).children;
                        break;
                    }
                }
                if (childrenList == null)
                    childrenList = new ArrayList<Process.Children>();
                TextView view = ((TextView) findViewById(ApplyIds.get(i)));
                String workmanagetime = "";
                for (int j = 0; j < childrenList.size(); j++) {
                    if (TextUtils.isEmpty(workmanagetime)) {
                        if (view.getText().toString().equals(childrenList.get(j).chilName)) {
                            workmanagetime = 1 + "," + childrenList.get(j).chilName;
                        } else {
                            workmanagetime = 0 + "," + childrenList.get(j).chilName;
                        }
                    } else {
                        if (view.getText().toString().equals(childrenList.get(j).chilName)) {
                            workmanagetime += "/" + 1 + "," + childrenList.get(j).chilName;
                        } else {
                            workmanagetime += "/" + 0 + "," + childrenList.get(j).chilName;
                        }
                    }
                }
                reqMap.put("workmanagetime", workmanagetime);
            }
        }

        reqMap.put("applyName", applyNameInt);
        reqMap.put("departmentName", departmentInt);
        reqMap.put("frontworkid", frontId + "");
        reqMap.put("leaveunit", levaeunitAttr + "");
        reqMap.put("dateconvert", dayconvert + "");
        reqMap.put("calctype", calctype + "");
        reqMap.put("state", workOvertimeState + "");
        reqMap.put("copyusers", copyPersonnelView.getPartyId());
        reqMap.put("remark", hashEditView.get(100020050) != null ? hashEditView.get(100020050).getText().toString() : "");
        if (!path.equals("")) {
            reqMap.put("imagePath", path);
        }
        if (valuestr.length() > 0) {
            // The trailing separator is cut, so "12|ok^14|x^" is sent as "12|ok^14|x".
            reqMap.put("value", valuestr.substring(0, valuestr.length() - 1));
        }
        if (groupValue.length() > 0) {
            reqMap.put("chilValue", groupValue.substring(0, groupValue.length() - 1));
        }

        // mGroupStr comes from onIntentClick; getBytes uses the platform default charset before
        // encoding.
        if (!TextUtils.isEmpty(mGroupStr)) {
            reqMap.put("json", mGroupStr);
            // The group json is sent both raw and Base64-encoded. Base64.DEFAULT breaks long
            // output into lines.
            byte[] keyBytes = mGroupStr.getBytes();
            String mEncodedeKeyStr = Base64.encodeToString(keyBytes, Base64.DEFAULT);
            reqMap.put("encodeJson", mEncodedeKeyStr);
        }
        if (!TextUtils.isEmpty(signCardBeginTime)) {
            reqMap.put("launchtime", signCardBeginTime);
        }
        // The flow id comes from hashProcess under flowNameViewId, falling back to flowId when
        // absent or empty.
        String flowcontentid = hashProcess.get(flowNameViewId) != null ? hashProcess.get(flowNameViewId) : flowId + "";
        if (TextUtils.isEmpty(flowcontentid))
            flowcontentid = flowId + "";
        // With isRangePerson 1, the map, the addform path with the flow id and request id 20872 go
        // to SelectNodeReviewerManager. The loading dialog and isSubmit are cleared first.
        if (isRangePerson == 1) {
            setLoadingDiaLog(false);
            isSubmit = false;
            SelectNodeReviewerManager.getInstance().SelectNodeReviewerInit(this, getLoadingDialog()
                            , 0, flowId, 27)
                    .getView("/mobileHandle/designphase/designSchemeHandle.ashx?action=addform&itemid=" + itemId + "&flowId=" + flowcontentid, reqMap, 20872);
        } else {
            // Otherwise the form is posted directly, and the response arrives as 20872.
            _Volley().volleyStringRequest_POST("/mobileHandle/designphase/designSchemeHandle.ashx?action=addform&itemid=" + itemId, 20872, reqMap, this);
        }
    }

    /**
     * Reads a top-level field's value by type and returns "id|value"; isGroup carries the field
     * type and newId the control id. Inputs come from hashEditView, choice and picker ids from
     * hashProcess, location and dates from the view text, and photos from their ImageSelectView
     * tag. A required field with an empty value sets isRequired. For example, id 12 with text say
     * "hi" returns 12|say 'hi'.
     */
    private String retultView(int id, int isGroup, int newId, int required) {
        String valueStr = "";
        switch (isGroup) {
            case 1:
                if (hashEditView.get(newId) != null) {
                    valueStr = hashEditView.get(newId).getText().toString();
                }
                break;
            case 2:
                if (hashEditView.get(newId) != null) {
                    valueStr = hashEditView.get(newId).getText().toString();
                }
                break;
            case 3:
                if (hashProcess.get(newId) != null) {
                    valueStr = hashProcess.get(newId);
                }
                break;
            case 4:
                if (hashProcess.get(newId) != null) {
                    valueStr = hashProcess.get(newId);
                }
                break;
            case 5:
                if (hashProcess.get(newId) != null) {
                    valueStr = hashProcess.get(newId);
                }
                break;
            case 6:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
                if (hashProcess.get(newId) != null) {
                    valueStr = hashProcess.get(newId);
                }
                break;
            case 7:
                TextView locat = (TextView) findViewById(newId);
                if (locat != null) {
                    valueStr = locat.getText().toString();
                }
                break;
            case 8:
                TextView time = (TextView) findViewById(newId);
                if (time != null) {
                    valueStr = time.getText().toString();
                }
                break;
            case 9:
                if (hashEditView.get(newId) != null) {
                    valueStr = hashEditView.get(newId).getText().toString();
                }
                break;
            case 17:
                if (mPictureFileList.get(newId).getTag() != null) {
                    valueStr = mPictureFileList.get(newId).getTag().toString();
                }
                break;
            case 18:
                TextView date = (TextView) findViewById(newId);
                if (date != null) {
                    valueStr = date.getText().toString();
                }
                break;
            default:
                break;
        }
        if (isGroup != 10) {
            if (required == 1) {
                if (valueStr.equals(""))
                    isRequired = true;
            }
        }
        // Double quotes become single quotes; onIntentClick places this value inside double-quoted
        // text.
        return id + "|" + valueStr.replace("\"", "'");
    }

    /**
     * Display text of a view, or "" when no view has that id.
     */
    private String getResultStr(int id) {
        TextView view = (TextView) findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_design_details_progress_process_approval_process_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    /**
     * Left empty; the save button calls the overload without a view.
     */
    @Override
    protected void onIntentClick(View v) {
    }

    /**
     * Validates and serializes the form before upload and submit. The forced remark and attachment
     * checks run first, then group rows are synced from their views. Each shown top-level field
     * becomes one or more hashtables in data, mirrored as text in sb, which is only logged. An
     * empty required value shows a toast. Otherwise data becomes mGroupStr and, unless a
     * submission is running, attachments upload first or submitData runs directly.
     */
    protected void onIntentClick() {
        if (currentState == 4) {
            return;
        }
        if (IsForceRemark == 1 && TextUtils.isEmpty(hashEditView.get(100020050) != null ? hashEditView.get(100020050).getText().toString() : "")) {
            ToastUtils.showShortCenterToast(this, "审批必须填写备注");
            return;
        }
        if (IsForceUploadFile == 1 && mSelectView.getResults().size() == 0) {
            ToastUtils.showShortCenterToast(this, "审批必须上传附件");
            return;
        }
        boolean processhave = false;
        // Groups are synced only when at least one group exists; processhave records this for the
        // group case below.
        if (mProcessGroupDataList.size() > 0) {
            mAddGroupView(false);
            processhave = true;
        }
        ArrayList<Hashtable<String, String>> data = new ArrayList<Hashtable<String, String>>();
        Hashtable<String, String> hashtable = new Hashtable<String, String>();
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        for (int i = 0; i < listID.size(); i++) {
            hashtable = new Hashtable<String, String>();
            // Hidden fields produce no entry.
            if (listID.get(i).isShow == 1) {
                continue;
            }
            if (i > 0) {
                sb.append(",");
            }
            sb.append("{");

            if (isRequired) {
                break;
            }
            // Three shapes. Types 1, 2, 7, 8, 9, 17 and 18 send their value. Types 6 and 11 to 16
            // send the picked ids as value, with chilId "0". The remaining non-group types, such
            // as 3, 4 and 5, send the picked chilIds as chilId, the shown text as chilName and an
            // empty value.
            if (!(listID.get(i).type == 1 || listID.get(i).type == 2 || listID.get(i).type == 7
                    || listID.get(i).type == 8 || listID.get(i).type == 9 || listID.get(i).type == 17 || listID.get(i).type == 18)) {
                if (listID.get(i).type == 6 || listID.get(i).type == 11 || listID.get(i).type == 12
                        || listID.get(i).type == 13 || listID.get(i).type == 14 || listID.get(i).type == 15 || listID.get(i).type == 16) {
                    hashtable.put("id", listID.get(i).id + "");
                    hashtable.put("num", "0");
                    hashtable.put("isGroup", "0");
                    hashtable.put("chilId", "0");
                    hashtable.put("type", listID.get(i).type + "");
                    // isSystem is read from listCess at the same index, which matches because
                    // setContent fills both lists together.
                    hashtable.put("isSystem", listCess.get(i).isSystem + "");
                    hashtable.put("value", retultView(listID.get(i).id, listID.get(i).type, listID.get(i).subItemId, listID.get(i).checkNull).replace(listID.get(i).id + "|", ""));
                    data.add(hashtable);
                    sb.append("\"id\":" + listID.get(i).id + ",");
                    sb.append("\"num\":0,");
                    sb.append("\"isGroup\":\"0\",");
                    sb.append("\"chilId\":\"0\",");
                    sb.append("\"type\":" + listID.get(i).type + ",");
                    sb.append("\"isSystem\":" + listCess.get(i).isSystem + ",");
                    sb.append("\"value\":\"" + retultView(listID.get(i).id, listID.get(i).type, listID.get(i).subItemId, listID.get(i).checkNull).replace(listID.get(i).id + "|", "") + "\"");
                } else {
                    if (listID.get(i).type != 10) {
                        hashtable.put("id", listID.get(i).id + "");
                        hashtable.put("num", "0");
                        hashtable.put("isGroup", "0");
                        hashtable.put("type", listID.get(i).type + "");
                        hashtable.put("isSystem", listCess.get(i).isSystem + "");
                        hashtable.put("chilId", retultView(listID.get(i).id, listID.get(i).type, listID.get(i).subItemId, listID.get(i).checkNull).replace(listID.get(i).id + "|", ""));
                        hashtable.put("chilName", getResultStr(listID.get(i).subItemId));
                        hashtable.put("value", "");
                        data.add(hashtable);
                        sb.append("\"id\":" + listID.get(i).id + ",");
                        sb.append("\"num\":0,");
                        sb.append("\"isGroup\":\"0\",");
                        sb.append("\"type\":" + listID.get(i).type + ",");
                        sb.append("\"isSystem\":" + listCess.get(i).isSystem + ",");
                        sb.append("\"chilId\":\"" + retultView(listID.get(i).id, listID.get(i).type, listID.get(i).subItemId, listID.get(i).checkNull).replace(listID.get(i).id + "|", "") + "\",");
                        sb.append("\"chilName\":\"" + getResultStr(listID.get(i).subItemId) + "\",");
                        sb.append("\"value\":\"\"");
                    }
                }
            } else {
                hashtable.put("id", listID.get(i).id + "");
                hashtable.put("num", "0");
                hashtable.put("isGroup", "0");
                hashtable.put("chilId", "0");
                hashtable.put("type", listID.get(i).type + "");
                hashtable.put("isSystem", listCess.get(i).isSystem + "");
                hashtable.put("value", retultView(listID.get(i).id, listID.get(i).type, listID.get(i).subItemId, listID.get(i).checkNull).replace(listID.get(i).id + "|", ""));
                data.add(hashtable);
                sb.append("\"id\":" + listID.get(i).id + ",");
                sb.append("\"num\":0,");
                sb.append("\"isGroup\":\"0\",");
                sb.append("\"chilId\":\"0\",");
                sb.append("\"type\":" + listID.get(i).type + ",");
                sb.append("\"isSystem\":" + listCess.get(i).isSystem + ",");
                sb.append("\"value\":\"" + retultView(listID.get(i).id, listID.get(i).type, listID.get(i).subItemId, listID.get(i).checkNull).replace(listID.get(i).id + "|", "") + "\"");
            }
            // With no group data at all, one empty header entry is sent. Otherwise each row j adds
            // a header with num j + 1, followed by one entry per field with the same num. For
            // example, 2 rows of 3 fields give 2 headers and 6 field entries, numbered 1 and 2.
            if (listID.get(i).type == 10) {
                if (!processhave) {
                    hashtable.put("id", listID.get(i).id + "");
                    hashtable.put("num", "0");
                    hashtable.put("isGroup", "1");
                    hashtable.put("chilId", "");
                    hashtable.put("type", listID.get(i).type + "");
                    hashtable.put("value", "");
                    data.add(hashtable);
                    sb.append("\"id\":" + listID.get(i).id + ",");
                    sb.append("\"num\":0,");
                    sb.append("\"isGroup\":\"1\",");
                    sb.append("\"chilId\":\"\",");
                    sb.append("\"type\":" + listID.get(i).type + ",");
                    sb.append("\"value\":\"\"");
                    sb.append("}");
                    continue;
                }
                for (int j = 0; j < mProcessGroupDataList.get(listID.get(i).subItemId).size(); j++) {
                    ProcessGroupType groupType = mProcessGroupDataList.get(listID.get(i).subItemId).get(j);
                    if (j > 0) {
                        sb.append(",");
                        sb.append("{");
                    }
                    hashtable = new Hashtable<String, String>();
                    hashtable.put("id", listID.get(i).id + "");
                    hashtable.put("num", (j + 1) + "");
                    hashtable.put("isGroup", "1");
                    hashtable.put("chilId", "");
                    hashtable.put("type", listID.get(i).type + "");
                    hashtable.put("value", "");
                    data.add(hashtable);
                    sb.append("\"id\":" + listID.get(i).id + ",");
                    sb.append("\"num\":" + (j + 1) + ",");
                    sb.append("\"isGroup\":\"1\",");
                    sb.append("\"chilId\":\"\",");
                    sb.append("\"type\":" + listID.get(i).type + ",");
                    sb.append("\"value\":\"\"");
                    sb.append("}");
                    for (int k = 0; k < groupType.mProcess.size(); k++) {
                        Process process = groupType.mProcess.get(k);
                        sb.append(",");
                        sb.append("{");
                        hashtable = new Hashtable<String, String>();
                        hashtable.put("id", process.id + "");
                        hashtable.put("num", (j + 1) + "");
                        hashtable.put("isGroup", "1");
                        hashtable.put("type", process.type + "");
                        sb.append("\"id\":" + process.id + ",");
                        sb.append("\"num\":" + (j + 1) + ",");
                        sb.append("\"isGroup\":\"1\",");
                        sb.append("\"type\":" + process.type + ",");
                        // Choice fields send choiseId as chilId and the shown text as value.
                        // Picker fields send chilId "0" and the picked names as value in data.
                        // Other types send their text. An empty required field sets isRequired and
                        // leaves that entry without chilId or value.
                        switch (process.type) {
                            case 3:
                            case 4:
                            case 5:
                                if (process.checkNull == 1) {
                                    if (TextUtils.isEmpty(process.choiseId)) {
                                        isRequired = true;
                                        break;
                                    }
                                }
                                sb.append("\"chilId\":\"" + process.choiseId + "\",");
                                sb.append("\"value\":\"" + process.contentStr + "\"");
                                hashtable.put("chilId", process.choiseId);
                                hashtable.put("value", process.contentStr);
                                break;
                            case 6:
                            case 11:
                            case 12:
                            case 13:
                            case 14:
                            case 15:
                            case 16:
                                if (process.checkNull == 1) {
                                    if (TextUtils.isEmpty(process.choiseId)) {
                                        isRequired = true;
                                        break;
                                    }
                                }
                                sb.append("\"chilId\":\"0\",");
                                sb.append("\"value\":\"" + process.choiseId + "\"");
                                hashtable.put("chilId", "0");
                                hashtable.put("value", process.contentStr);
                                break;
                            default:
                                if (process.checkNull == 1) {
                                    if (TextUtils.isEmpty(process.contentStr)) {
                                        isRequired = true;
                                        break;
                                    }
                                }
                                sb.append("\"chilId\":\"0\",");
                                sb.append("\"value\":\"" + process.contentStr + "\"");
                                hashtable.put("chilId", "0");
                                hashtable.put("value", process.contentStr);
                                break;
                        }
                        sb.append("}");
                        data.add(hashtable);
                    }
                }
            }
            if (listID.get(i).type != 10) {
                sb.append("}");
            }
        }
        sb.append("]");
        // isRequired is reset before the toast so the next attempt starts clean.
        if (isRequired) {
            isRequired = false;
            ToastUtils.showShortCenterToast(this, "必填项不能为空");
            return;
        }
        // fastjson turns the hashtables into a JSON array of objects with string values.
        mGroupStr = JSONArray.toJSONString(data);
        Log.d("ApprovalProcess", sb.toString());
        // Blocks a second submission until a response or a failure clears isSubmit.
        if (!isSubmit) {
            isSubmit = true;
            if (mSelectView.getResults().size() > 0) {
                setLoadingContent("上传图片中");
            }
            setLoadingDiaLog(true);
            int offLine;
            // Above Config.fileLimitSize attachments getOffLine decides, otherwise getIsWifi. A
            // result of 1 uploads the attachments (20840) and submits on success; 2 submits at
            // once without images.
            if (mSelectView.getResults().size() > Config.fileLimitSize) {
                offLine = UploadPicsUtils.getOffLine(this, mSelectView.getResults().size());
            } else {
                offLine = UploadPicsUtils.getIsWifi(this, mSelectView.getResults());
            }
            if (offLine == 1) {
                if (mSelectView.getResults().size() > 0) {
                    setLoadingContent("上传图片中");
                }
                _Volley().volleyUpload(mSelectView.getResults(), 20840, this);//上传图片
            } else if (offLine == 2) {
                submitData("");
            }
        }
    }

    /**
     * Removes a row from group pickGroupId, which the adapter has set. Row 0 is the template that
     * mAddGroupView clones, so it cannot be deleted.
     */
    @Override
    public void delete(int position) {
        if (mProcessGroupDataList.get(pickGroupId).size() > 0) {
            if (position == 0) {
                ToastUtils.showShortCenterToast(this, "当前为第一项不能删除");
            } else {
                mProcessGroupDataList.get(pickGroupId).remove(position);
                mGroupAdapterList.get(pickGroupId).notifyDataSetChanged();
            }
        }
    }

    /**
     * Sums the type 9 amounts in each drawn row of group pickGroupId and writes the total into the
     * top-level money field getMoenyKitId. Text that is not a number is skipped; rows holding 12.5
     * and 7.5 write "20.0". If no EditText is registered under getMoenyKitId, the text goes to a
     * new unattached EditText.
     */
    @Override
    public void onMoneyCheck() {
        if (isMoneyKit == 0) {
            return;
        }
        if (mProcessGroupDataList.get(pickGroupId).size() > 0) {
            double money = 0;
            for (int i = 0; i < mGroupListView.get(pickGroupId).getChildCount(); i++) {
                // Stops when drawn rows and model rows differ in count, keeping the sum collected
                // so far.
                if (mProcessGroupDataList.get(pickGroupId).size() != mGroupListView.get(pickGroupId).getChildCount()) {
                    break;
                }
                LinearLayout processView = (LinearLayout) mGroupListView.get(pickGroupId).getChildAt(i);
                LinearLayout processLinear = (LinearLayout) processView.findViewById(R.id.approvalprocess_linear);
                ProcessGroupType groupType = mProcessGroupDataList.get(pickGroupId).get(i);
                for (int k = 0; k < groupType.mProcess.size(); k++) {
                    Process process = groupType.mProcess.get(k);
                    switch (process.type) {
                        case 9:
                            RelativeLayout singleInput = (RelativeLayout) processLinear.findViewById(process.labelId);
                            if (singleInput == null) {
                                continue;
                            }
                            EditText singleEdit = (EditText) singleInput.findViewById(process.controlId);
                            if (singleEdit == null) {
                                continue;
                            }
                            try {
                                money = DoubleArithUtil.add(money, Double.valueOf(singleEdit.getText().toString()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }
            }
            (hashEditView.get(getMoenyKitId) != null ? hashEditView.get(getMoenyKitId) : new EditText(this)).setText(money + "");
        }
    }

    /**
     * Each result goes to copyPersonnelView first, with its errors ignored; then the request and
     * result code pair picks the handler. For a group target (groupId 10), the matching field's
     * choiseId and contentStr are set and the adapter redrawn. Otherwise the id goes into
     * hashProcess under pickId and the name into that view.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            copyPersonnelView.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (requestCode == 1000 && resultCode == 10001) {
            String addId = data.getStringExtra("addId");
            if (groupId == 10) {
                for (int i = 0; i < mProcessGroupDataList.get(pickGroupId).size(); i++) {
                    for (int j = 0; j < mProcessGroupDataList.get(pickGroupId).get(i).mProcess.size(); j++) {
                        if (pickId != mProcessGroupDataList.get(pickGroupId).get(i).mProcess.get(j).controlId) {
                            continue;
                        }
                        Process process = mProcessGroupDataList.get(pickGroupId).get(i).mProcess.get(j);
                        process.choiseId = addId;
                        process.contentStr = data.getStringExtra("addName");
                        mGroupAdapterList.get(pickGroupId).notifyDataSetChanged();
                    }
                }
            } else {
                if (hashProcess.containsKey(pickId)) {
                    hashProcess.remove(pickId);
                }
                hashProcess.put(pickId, addId);
                ((TextView) findViewById(pickId)).setText(data.getStringExtra("addName"));
            }
        } else if (requestCode == 16 && resultCode == 256) {
            String addId = data.getStringExtra("partyDepartId");
            mSelectedList.clear();
            mSelectedList.addAll((ArrayList<Plan>) data.getSerializableExtra("plans"));
            if (groupId == 10) {
                for (int i = 0; i < mProcessGroupDataList.get(pickGroupId).size(); i++) {
                    for (int j = 0; j < mProcessGroupDataList.get(pickGroupId).get(i).mProcess.size(); j++) {
                        if (pickId != mProcessGroupDataList.get(pickGroupId).get(i).mProcess.get(j).controlId) {
                            continue;
                        }
                        Process process = mProcessGroupDataList.get(pickGroupId).get(i).mProcess.get(j);
                        process.choiseId = addId;
                        process.contentStr = data.getStringExtra("partyName");
                        mGroupAdapterList.get(pickGroupId).notifyDataSetChanged();
                    }
                }
            } else {
                if (hashProcess.containsKey(pickId)) {
                    hashProcess.remove(pickId);
                }
                hashProcess.put(pickId, addId);
                ((TextView) findViewById(pickId)).setText(data.getStringExtra("partyName"));
            }
        } else if (requestCode == 10001 && resultCode == 256) {
            if (hashProcess.containsKey(pickId)) {
                hashProcess.remove(pickId);
            }
            hashProcess.put(pickId, data.getStringExtra("addId"));
            ((TextView) findViewById(pickId)).setText(data.getStringExtra("addName"));
        } else if (requestCode == 13864 && resultCode == 293) {
            if (hashProcess.containsKey(flowNameViewId)) {
                hashProcess.remove(flowNameViewId);
            }
            hashProcess.put(flowNameViewId, data.getIntExtra("processId", 0) + "");
            flowId = data.getIntExtra("processId", 0);
            isRangePerson = data.getIntExtra("isRangePerson", 0);
            ((TextView) findViewById(flowNameViewId)).setText(data.getStringExtra("name"));
            setTitleContent(data.getStringExtra("name"));
            titleName.setText(data.getStringExtra("name"));
            mGuidelinesContent = data.getStringExtra("content");
            if (TextUtils.isEmpty(mGuidelinesContent)) {
                (findViewById(guidelinesViewId)).setVisibility(View.GONE);
            } else {
                (findViewById(guidelinesViewId)).setVisibility(View.VISIBLE);
            }
        } else if (requestCode == 14424 && resultCode == 5414) {
            int projectId = data.getIntExtra("projectId", 0);
            if (groupId == 10) {
                for (int i = 0; i < mProcessGroupDataList.get(pickGroupId).size(); i++) {
                    for (int j = 0; j < mProcessGroupDataList.get(pickGroupId).get(i).mProcess.size(); j++) {
                        if (pickId != mProcessGroupDataList.get(pickGroupId).get(i).mProcess.get(j).controlId) {
                            continue;
                        }
                        Process process = mProcessGroupDataList.get(pickGroupId).get(i).mProcess.get(j);
                        process.choiseId = "" + projectId;
                        process.contentStr = data.getStringExtra("projectName");
                        mGroupAdapterList.get(pickGroupId).notifyDataSetChanged();
                    }
                }
            } else {
                if (hashProcess.containsKey(pickId)) {
                    hashProcess.remove(pickId);
                }
                try {
                    hashProcess.put(pickId, "" + projectId);
                    ((TextView) findViewById(pickId)).setText(data.getStringExtra("projectName"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Attachment grid: only the selection is replaced, and the upload waits for save.
        if (requestCode == 732 && resultCode == RESULT_OK) {
            ArrayList<String> pathList = data.getStringArrayListExtra("selector_results");
            mSelectView.setResults(pathList);
        } else if (requestCode == 732 + pickId && resultCode == RESULT_OK) {
            ArrayList<String> pathList = data.getStringArrayListExtra("selector_results");
            if (groupId == 10) {
                for (int i = 0; i < mProcessGroupDataList.get(pickGroupId).size(); i++) {
                    for (int j = 0; j < mProcessGroupDataList.get(pickGroupId).get(i).mProcess.size(); j++) {
                        if (pickId != mProcessGroupDataList.get(pickGroupId).get(i).mProcess.get(j).controlId) {
                            continue;
                        }
                        Process process = mProcessGroupDataList.get(pickGroupId).get(i).mProcess.get(j);
                        process.mResults.clear();
                        process.mResults.addAll(pathList);
                        mGroupAdapterList.get(pickGroupId).notifyDataSetChanged();
                    }
                }
            } else {
                (mPictureFileList.get(pickId) != null ? mPictureFileList.get(pickId) : new ImageSelectView(this)).setResults(pathList);
            }
            setLoadingDiaLog(true);
            setLoadingContent("上传图片中");
            _Volley().volleyUpload(pathList, 21172, this);//上传图片
        }
    }

    @Override
    protected String setTitleString() {
        return null;
    }

    /**
     * Sets up a one-shot, high-accuracy location client. Each startLocation call from processView
     * yields one result through the listener.
     */
    private void initLocation() {
        //初始化client
        mLocationClient = new AMapLocationClient(this);
        //设置定位参数
        AMapLocationClientOption option = new AMapLocationClientOption();
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setOnceLocation(true);
        mLocationClient.setLocationOption(option);
        // 设置定位监听
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // A null result is ignored.
                if (location != null) {
                    for (int i = 0; i < listCess.size(); i++) {
                        if (7 == listCess.get(i).type) {
                            TextView textView = (TextView) findViewById(listCess.get(i).controlId);
                            // Error code 0 means success, and the address is written; otherwise a
                            // failure text with the error info is shown.
                            if (location.getErrorCode() == 0) {
                                String city = location.getCity();
                                String district = location.getDistrict();
                                Log.e("onLocationChanged", "city: " + city);
                                Log.e("onLocationChanged", "district: " + district);
                                textView.setText(location.getAddress());
                            } else {
                                textView.setText("定位失败," + location.getErrorInfo());
                            }
                        } else if (listCess.get(i).type == 10) {
                            for (Integer groupMap : mProcessGroupDataList.keySet()) {
                                for (int j = 0; j < mProcessGroupDataList.get(groupMap).size(); j++) {
                                    for (int k = 0; k < mProcessGroupDataList.get(groupMap).get(j).mProcess.size(); k++) {
                                        Process process = mProcessGroupDataList.get(groupMap).get(j).mProcess.get(k);
                                        if (process.type == 7) {
                                            if (location.getErrorCode() == 0) {
                                                String city = location.getCity();
                                                String district = location.getDistrict();
                                                Log.e("onLocationChanged", "city: " + city);
                                                Log.e("onLocationChanged", "district: " + district);
                                                process.contentStr = location.getAddress();
                                            } else {
                                                //定位失败
                                                process.contentStr = "定位失败," + location.getErrorInfo();
                                            }
                                            mProcessGroupDataList.get(groupMap).get(j).mProcess.set(k, process);
                                        }
                                    }
                                }
                                mGroupAdapterList.get(groupMap).notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        });
    }
}
