/*
 * Loads an editable approval form for one item from the server, builds a view for each field,
 * fills the views with the saved values and posts the edited values back. onCreate asks for the
 * field definitions (code 355); setContent builds the views through processView and then asks for
 * the saved values (357), which setContentData and setResultView write into those views. Top-level
 * values live in the static hashProcess (picked ids) and hashEditView (edit boxes), both keyed by
 * control id, while group fields keep their rows in mProcessGroupDataList and redraw through their
 * adapters. Pickers opened by clickView or clickGroupView report back through onActivityResult,
 * steered by the shared pickId, pickGroupId and groupId fields. Saving runs onIntentClick (checks
 * and group JSON), then the attachment upload (20840), then submitData, which posts everything
 * (20872).
 */
package com.mobile.cloudcubic.home.design.details;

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
import com.mobile.cloudcubic.home.coordination.process.ApprovalDetailsNewActivity;
import com.mobile.cloudcubic.home.coordination.process.ApprovalGroupIn;
import com.mobile.cloudcubic.home.coordination.process.ApprovalGuidelinesActivity;
import com.mobile.cloudcubic.home.coordination.process.ApprovalProcessActivity;
import com.mobile.cloudcubic.home.coordination.process.ApprovalSelectPeopleActivity;
import com.mobile.cloudcubic.home.coordination.process.ChoseProjectActivity;
import com.mobile.cloudcubic.home.coordination.process.FindApprovalProcessActivity;
import com.mobile.cloudcubic.home.coordination.process.adapter.ApprovalGroupAdapter;
import com.mobile.cloudcubic.home.coordination.process.entity.IdType;
import com.mobile.cloudcubic.home.coordination.process.entity.Process;
import com.mobile.cloudcubic.home.coordination.process.entity.ProcessGroupType;
import com.mobile.cloudcubic.home.coordination.process.utils.ControlGroupUtils;
import com.mobile.cloudcubic.home.coordination.process.utils.CopyPersonnelView;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.coordination.workplan.old.AddCopyActivity;
import com.mobile.cloudcubic.home.coordination.workplan.old.Plan;
import com.mobile.cloudcubic.home.design.details.utils.ProgressControlGroupEditNewUtils;
import com.mobile.cloudcubic.home.pick.ApprovalPickGroupActivity;
import com.mobile.cloudcubic.home.project.rectification.news.PersonSelectorDepartmentActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Editor for an approval form of a design progress item.
 */
public class ProgressApprovalProcessNewEditorActivity extends BaseActivity implements View.OnClickListener, ApprovalGroupIn {
    /**
     * Item id taken from the intent; it is sent as itemid when loading the saved values and when
     * posting the edit, and as id or flowid in the workflow requests started from the date fields.
     */
    private String id;
    /**
     * One Process per server row, in server order. setContent appends to it right after
     * processView appends to listID, so index i of both lists describes the same row;
     * onIntentClick relies on that when it reads isSystem from this list with a listID index.
     */
    private List<Process> listCess;
    /**
     * One IdType per built field, in the same order as listCess. onClick matches clicks against
     * its lableid, and its subItemId is used everywhere as the field's control id.
     */
    private List<IdType> listID;
    /**
     * Picked ids per control id, as text; multi-choice fields hold ids joined by commas. It is
     * static, so onCreate clears it before a new form is built, otherwise values from an earlier
     * screen would be read back as this form's values.
     */
    public static HashMap<Integer, String> hashProcess = new HashMap<Integer, String>();
    /**
     * Edit boxes per control id, also static and cleared in onCreate. This file only reads it;
     * where an entry is missing, some reads fall back to an empty value or to a throwaway
     * EditText.
     */
    public static HashMap<Integer, EditText> hashEditView = new HashMap<Integer, EditText>();
    private String title;
    private Resources res;
    /**
     * pickId is the control id of the field whose picker or upload is in progress, and pickGroupId
     * the control id of the group being worked on; onActivityResult and onSuccess read both to
     * know where a result belongs.
     */
    private int pickId, locationId, pickGroupId;
    private ScrollView mScrollView;
    /**
     * fromId selects which form definition is loaded; flowId is passed to the process finder and
     * the project picker, and is replaced by the processId extra when isSelling is 1.
     */
    private int isSelling, fromId, flowId;
    /**
     * mLinearLayout is the single child of the scroll view; the other layouts are cards stacked
     * inside it: the field card, a dynamic card that starts hidden, and the remark and attachment
     * card.
     */
    private LinearLayout mFilletLayerLinearLayout, processLienar, mFindNextNodeUser, mLinearLayout, mFilletLayerDoubleLinearLayout, mFilletLayerDynamicLinearLayout;
    private ImageSelectView mSelectView;
    /**
     * retultView and the group loop in onIntentClick both raise it; onIntentClick and submitData
     * stop at the next field once it is set and reset it after telling the user.
     */
    private boolean isRequired; // set when a required field is found empty
    private HashMap<Integer, ImageSelectView> mPictureFileList = new HashMap<Integer, ImageSelectView>();
    private HashMap<Integer, Integer> mAttributeView = new HashMap<Integer, Integer>(); // group field id -> group control id
    /**
     * isMoneyKit turns onMoneyCheck on, and getMoenyKitId is the control id of the field that
     * receives the sum; setContent sets both from the last top-level row of type 9.
     */
    private int isMoneyKit, getMoenyKitId;
    private TextView titleName;
    /**
     * The next three maps are keyed by a group field's control id: its list view, its row data and
     * its adapter. The adapter is built over the same list instance stored in
     * mProcessGroupDataList, so changing that list and calling notifyDataSetChanged redraws the
     * rows.
     */
    private HashMap<Integer, ListViewScroll> mGroupListView = new HashMap<Integer, ListViewScroll>();
    private HashMap<Integer, ArrayList<ProcessGroupType>> mProcessGroupDataList = new HashMap<Integer, ArrayList<ProcessGroupType>>();
    private HashMap<Integer, ApprovalGroupAdapter> mGroupAdapterList = new HashMap<Integer, ApprovalGroupAdapter>();
    /**
     * Holds a field type, not an id: clickView stores the clicked type and clickGroupView or the
     * adapter listener store 10 for a field inside a group row. onActivityResult and the upload
     * answer use 10 to write results into group row data instead of into hashProcess.
     */
    private int groupId;
    private AMapLocationClient mLocationClient;
    /**
     * mGroupStr is the JSON array built by onIntentClick and sent as json in submitData.
     */
    private String requestId, mGroupStr;
    private ArrayList<String> gallPics = new ArrayList<String>(); // already uploaded pictures
    private CopyPersonnelView copyPersonnelView;
    /**
     * Filled from leaveUnit in setContentData; a value above zero lets a system date field with
     * typeAttr 1 open the plain date dialog that can trigger the overtime check.
     */
    private int typeAttr = 0;
    /**
     * Fixed view ids for rows this class builds itself; findViewById reads them back by these ids
     * when the data arrives and when the form is posted.
     */
    int approvalProcessViewId = 10012693;
    int applicantNameViewId = 100500020, departmentNameViewId = 100300020;
    int auxViewIdOne = 100200020, auxViewIdTwo = 100000020,
            auxViewIdThree = 100100021;
    int guidelinesViewId = 10013692;
    private String mGuidelinesContent;
    /**
     * Server state used to trim the options of one choice field: "0" removes its second option and
     * "1" its first; any other value leaves the options alone. It is also posted as state.
     */
    private String workOvertimeState = "";
    /**
     * Full option list of that choice field, saved the first time it is trimmed so that each later
     * trim starts again from all options.
     */
    private ArrayList<Process.Children> workOvertimeChilist = new ArrayList<>();
    private int restSetting;
    /**
     * When a flag is 1, onIntentClick refuses to save without a remark or without at least one
     * attachment.
     */
    private int IsForceUploadFile, IsForceRemark;
    /**
     * Control ids of the system begin and end date fields; a save answer with status 605 clears
     * both.
     */
    private int startId, endId;
    private int isRangePerson;
    /**
     * isPlans is handed to the group picker; mSelectedList keeps the departments chosen last so
     * the department picker opens with them selected.
     */
    private ArrayList<Plan> isPlans = new ArrayList<Plan>();
    private ArrayList<Plan> mSelectedList = new ArrayList<Plan>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The static maps are cleared first because fields built below and the answers that follow
        // write into them.
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        hashProcess.clear();
        hashEditView.clear();
        typeAttr = 0;
        id = getIntent().getStringExtra("id");
        isSelling = getIntent().getIntExtra("isSelling", 0);
        fromId = getIntent().getIntExtra("fromId", 0);
        flowId = getIntent().getIntExtra("flowId", 0);
        title = getIntent().getStringExtra("title");
        requestId = getIntent().getStringExtra("requestId");
        // A missing requestId is stored as an empty string.
        if(TextUtils.isEmpty(requestId)) {
            requestId = "";
        }
        listCess = new ArrayList<Process>();
        listID = new ArrayList<IdType>();
        res = getResources();
        // Both must run before the definition request: setContent adds views to the containers
        // made here, and processView starts mLocationClient for each location field.
        initContainer();
        initLocation();
        // The answer comes back to onSuccess with code 355 and goes to setContent.
        _Volley().volleyRequest_GET("/mobileHandle/designphase/designSchemeHandle.ashx?action=getformfield&formid=" + fromId, 355, this);
    }

    /**
     * Builds the fixed part of the screen: a scroll view holding the three cards, the optional
     * process row, the guidelines, applicant and department rows, the copy-people view and the
     * attachment picker. Fields from the server are added to the first card later.
     */
    private void initContainer() {
        mFindNextNodeUser = (LinearLayout) findViewById(R.id.find_nextnodeuser);
        // The button starts hidden; a click on it opens the process finder with flowId.
        mFindNextNodeUser.setVisibility(View.GONE);
        mFindNextNodeUser.setOnClickListener(this);
        titleName = (TextView) findViewById(R.id.title_name);
        processLienar = (LinearLayout) findViewById(R.id.process_lienar);
        mScrollView = new ScrollView(this);
        mScrollView.setBackgroundColor(res.getColor(R.color.background_all));
        mScrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mLinearLayout = new LinearLayout(this);
        mLinearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mScrollView.addView(mLinearLayout);
        processLienar.addView(mScrollView);
        titleName.setText(title);

        // Card that receives every form field built by processView, with side margins of 12 dp.
        mFilletLayerLinearLayout = new LinearLayout(this);
        mFilletLayerLinearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mFilletLayerLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mLinearLayout.addView(mFilletLayerLinearLayout);
        DynamicView.dynamicMarginLinear(Utils.dip2px(this, 12), 0, Utils.dip2px(this, 12), 0, mFilletLayerLinearLayout);
        mFilletLayerLinearLayout.setBackgroundResource(R.drawable.shape_acceptance_border_tran_white);

        // This card starts hidden and only gets a top margin.
        mFilletLayerDynamicLinearLayout = new LinearLayout(this);
        mFilletLayerDynamicLinearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mFilletLayerDynamicLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mLinearLayout.addView(mFilletLayerDynamicLinearLayout);
        DynamicView.dynamicMarginLinear(0, Utils.dip2px(this, 12), 0, 0, mFilletLayerDynamicLinearLayout);
        mFilletLayerDynamicLinearLayout.setVisibility(View.GONE);

        // remark and attachments
        mFilletLayerDoubleLinearLayout = new LinearLayout(this);
        // The remark box and the attachment picker are added to this card later, in that order, by
        // setContent and setContentData.
        mFilletLayerDoubleLinearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mFilletLayerDoubleLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mLinearLayout.addView(mFilletLayerDoubleLinearLayout);
        DynamicView.dynamicMarginLinear(Utils.dip2px(this, 12), Utils.dip2px(this, 12), Utils.dip2px(this, 12), Utils.dip2px(this, 12), mFilletLayerDoubleLinearLayout);
        mFilletLayerDoubleLinearLayout.setBackgroundResource(R.drawable.shape_acceptance_border_tran_white);

        // With isSelling set to 1 a read-only process row is shown first; its id comes from the
        // processId extra and is stored under approvalProcessViewId so it sits with the other
        // picked ids.
        if (isSelling == 1) {
            mFilletLayerLinearLayout.addView(ProgressControlGroupEditNewUtils.getChoiceGroup(this, 10012692, approvalProcessViewId,
                    ViewUtils.getDrawView(this, 100564654, 18, 18, R.drawable.transparent), "\u5ba1\u6279\u6d41\u7a0b<font color='#FF3D3E'>*</font>", ""));
            mFilletLayerLinearLayout.addView(ViewUtils.getLinesView(this, 12));
            hashProcess.put(approvalProcessViewId, "" + getIntent().getIntExtra("processId", 0));
            // flowId is replaced here, so the process finder and the project picker work with the
            // chosen process rather than the flowId extra.
            flowId = getIntent().getIntExtra("processId", 0);
            // findViewById finds the row because it has just been attached to the field card,
            // which is already part of the content view.
            TextView name = (TextView) findViewById(approvalProcessViewId);
            name.setText(getIntent().getStringExtra("name"));
            titleName.setText(getIntent().getStringExtra("name"));
        }

        // mGuidelinesContent is still null at this point; setContentData hides or shows this row
        // once the content arrives, and onClick opens the guidelines screen for this view id.
        mFilletLayerLinearLayout.addView(ProgressControlGroupEditNewUtils.getPositionGroup(this, guidelinesViewId, 100693020,
                ViewUtils.getDrawView(this, 100564654, 18, 18, R.mipmap.icon_all_more), "\u5ba1\u6279\u7533\u8bf7\u6307\u5f15", mGuidelinesContent));
        mFilletLayerLinearLayout.addView(ViewUtils.getLinesView(this, 12));
        // Applicant and department rows are filled by setContentData and read back by submitData
        // as applyName and departmentName.
        mFilletLayerLinearLayout.addView(ProgressControlGroupEditNewUtils.getPositionGroup(this, 100000050, applicantNameViewId,
                ViewUtils.getDrawView(this, 100564654, 18, 18, R.drawable.transparent), "\u7533\u8bf7\u4eba", ""));
        mFilletLayerLinearLayout.addView(ViewUtils.getLinesView(this, 12));
        mFilletLayerLinearLayout.addView(ProgressControlGroupEditNewUtils.getPositionGroup(this, 100000030, departmentNameViewId,
                ViewUtils.getDrawView(this, 100564654, 18, 18, R.drawable.transparent), "\u7533\u8bf7\u90e8\u95e8", ""));

        // Its view is added to the layout in setContent, and every activity result is passed to it
        // first in onActivityResult.
        copyPersonnelView = new CopyPersonnelView(this);

        mSelectView = new ImageSelectView(this);
        mSelectView.clearStyle(R.color.transparent);
        mSelectView.clearWithinMargin(Utils.dip2px(this, 12), Utils.dip2px(this, 12), Utils.dip2px(this, 12), Utils.dip2px(this, 12));
        mSelectView.clearMargin();
        // The grid holds up to Config.fileMaxSize pictures; the camera callback below uses the
        // same limit.
        mSelectView.setGridNum(Config.fileMaxSize);
        // Before opening the selector, the current pictures are split into local paths, which the
        // selector gets as its preselection, and URLs already on the server, which are kept in
        // gallPics and put back in front when the result arrives.
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // gallPics is rebuilt from the current pictures on every click, so pictures
                // removed since the last click are not brought back.
                gallPics.clear();
                ArrayList<String> pathList = new ArrayList<String>();
                int count = 0;
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                        pathList.add(mSelectView.getResults().get(i)); // local picture
                    } else {
                        count++;
                        gallPics.add(mSelectView.getResults().get(i)); // already uploaded picture
                    }
                }
                Intent intent = new Intent(ProgressApprovalProcessNewEditorActivity.this, ImagesSelectorActivity.class);
                // max number of images to be selected
                intent.putExtra("selector_max_image_number", (count >= Config.fileMaxSize ? count : Config.fileMaxSize) - count);
                // min size of image which will be shown; to filter tiny images (mainly icons)
                intent.putExtra("selector_min_image_size", 100000);
                // show camera or not
                intent.putExtra("selector_show_camera", true);
                // pass current selected images as the initial value
                intent.putStringArrayListExtra("selector_initial_selected_list", pathList);
                // start the selector
                startActivityForResult(intent, 732);
            }
        });

        // Save goes through onClick to onIntentClick.
        findViewById(R.id.contractsave_btn).setOnClickListener(this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        if (code == 355) {
            setLoadingDiaLog(false);
            setContent(result);
        } else if (code == 357) {
            setLoadingDiaLog(false);
            setContentData(result);
            // Maps the state to an option to drop: "0" gives 1 (drop the second option), "1" gives
            // 2 (drop the first), empty or anything else gives 0 and nothing changes.
            int isType = TextUtils.isEmpty(workOvertimeState) ? 0 : workOvertimeState.equals("0") ? 1 : workOvertimeState.equals("1") ? 2 : 0;
            if (isType == 0) {
                return;
            }
            // Looks for the one choice field with the fixed name and trims its options; both this
            // branch and the 3359 branch do the same work.
            for(int i = 0; i < listCess.size(); i++) {
                // The red star markup that setContent adds to a required field's name is removed
                // before the comparison.
                if (listCess.get(i).name.replace("<font color='#FF3D3E'>*</font>", "").equals("\u52a0\u73ed\u8865\u507f\u65b9\u5f0f")) {
                    Process mProcess = listCess.get(i);
                    // The first pass saves the full list; later passes restore it before removing.
                    // With options A and B, state "0" leaves A; a later state "1" restores A and B
                    // and then leaves B.
                    if (workOvertimeChilist.size() == 0) {
                        workOvertimeChilist.addAll(mProcess.children);
                    } else {
                        mProcess.children.clear();
                        mProcess.children.addAll(workOvertimeChilist);
                    }
                    if (isType == 1) {
                        mProcess.children.remove(1);
                    } else {
                        mProcess.children.remove(0);
                    }
                    listCess.set(i, mProcess);
                    if (hashProcess.containsKey(listCess.get(i).controlId)) {
                        hashProcess.remove(listCess.get(i).controlId);
                    }
                    // The first remaining option becomes the selected id in hashProcess and the
                    // shown text, so the field never keeps an option that was just removed.
                    hashProcess.put(listCess.get(i).controlId, "" + mProcess.children.get(0).chilId);
                    TextView text = (TextView) findViewById(listCess.get(i).controlId);
                    text.setText(mProcess.children.get(0).chilName);
                    break;
                }
            }
        } else if (code == 3359) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                // The new state replaces the one from setContentData and is posted later as state.
                workOvertimeState = JSON.parseObject(object.getString("data")).getString("state");
                int isType = TextUtils.isEmpty(workOvertimeState) ? 0 : workOvertimeState.equals("0") ? 1 : workOvertimeState.equals("1") ? 2 : 0;
                if (isType == 0) {
                    return;
                }
                for(int i = 0; i < listCess.size(); i++) {
                    if (listCess.get(i).name.replace("<font color='#FF3D3E'>*</font>", "").equals("\u52a0\u73ed\u8865\u507f\u65b9\u5f0f")) {
                        Process mProcess = listCess.get(i);
                        if (workOvertimeChilist.size() == 0) {
                            workOvertimeChilist.addAll(mProcess.children);
                        } else {
                            mProcess.children.clear();
                            mProcess.children.addAll(workOvertimeChilist);
                        }
                        if (isType == 1) {
                            mProcess.children.remove(1);
                        } else {
                            mProcess.children.remove(0);
                        }
                        listCess.set(i, mProcess);
                        if (hashProcess.containsKey(listCess.get(i).controlId)) {
                            hashProcess.remove(listCess.get(i).controlId);
                        }
                        hashProcess.put(listCess.get(i).controlId, "" + mProcess.children.get(0).chilId);
                        TextView text = (TextView) findViewById(listCess.get(i).controlId);
                        text.setText(mProcess.children.get(0).chilName);
                        break;
                    }
                }
            } else {
                ToastUtils.showShortCenterToast(this, object.getString("msg"));
            }
        } else if (code == 21172) {
            if (groupId == 10) {
                ArrayList<String> pathList = new ArrayList<String>();
                for(int i = 0; i < getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).size(); i++) {
                    for(int j = 0; j < getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.size(); j++){
                        if (pickId == getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j).controlId) {
                            Process data = getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j);
                            // The uploaded paths are appended to the comma list in contentStr and
                            // mResults is rebuilt from the whole list: contentStr "a.jpg" and
                            // result "b.jpg" give "a.jpg,b.jpg" and two pictures.
                            if (TextUtils.isEmpty(data.contentStr)) {
                                data.contentStr = result;
                            } else {
                                data.contentStr += "," + result;
                            }
                            if (!TextUtils.isEmpty(data.contentStr)) {
                                Collections.addAll(pathList, data.contentStr.split(","));
                            }
                            data.mResults.clear();
                            data.mResults.addAll(pathList);
                            getGroupAdapterList(mGroupAdapterList.get(pickGroupId)).notifyDataSetChanged();
                            break;
                        }
                    }
                }
            } else {
                // The tag holds the comma list of uploaded paths that retultView posts. Tag
                // "a.jpg" and result "b.jpg" give tag "a.jpg,b.jpg", and the grid is reset to
                // those two entries.
                String picTemp =  "";
                if (mPictureFileList.get(pickId).getTag() != null) {
                    picTemp = mPictureFileList.get(pickId).getTag().toString();
                }
                ImageSelectView mImageSelect = (mPictureFileList.get(pickId) == null ? new ImageSelectView(this) : mPictureFileList.get(pickId));
                mImageSelect.setTag(!TextUtils.isEmpty(picTemp) ? picTemp + "," + result : picTemp + result);
                ArrayList<String> pathList = new ArrayList<String>();
                if (!TextUtils.isEmpty((mPictureFileList.get(pickId).getTag() == null ? "" : mPictureFileList.get(pickId).getTag().toString()))) {
                    Collections.addAll(pathList, (mPictureFileList.get(pickId).getTag() == null ? "" : mPictureFileList.get(pickId).getTag().toString()).split(","));
                }
                (mPictureFileList.get(pickId) == null ? new ImageSelectView(this) : mPictureFileList.get(pickId)).setResults(pathList);
            }
        } else if (code == 20840) {
            setLoadingDiaLog(true);
            submitData(result);
        } else if (code == 20872) {
            setLoadingDiaLog(false);
            JSONObject object = Utils.jsonIsTrue(result);
            // On success the refresh broadcast is sent, the details screen is removed from the
            // app's activity list and the message dialog is shown.
            if (object.getIntValue("status") == 200) {
                BRConstants.sendBroadcastActivity(ProgressApprovalProcessNewEditorActivity.this, new String[]{"com.mobile.cloudcubic.refresh.issued"});
                SysApplication.getInstance().removeActivity(ApprovalDetailsNewActivity.class);

                DialogBox.alertFins(this, object.getString("msg"));
            } else if (object.getIntValue("status") == 605) {
                TextView start = (TextView) findViewById(startId);
                TextView end = (TextView) findViewById(endId);
                start.setText("");
                end.setText("");
                DialogBox.alert(this, object.getString("msg"));
            } else {
                DialogBox.alert(this, object.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int code) {
        setLoadingDiaLog(false);
        // Both branches report the failure the same way after hiding the loading dialog.
        if (code == 20840) {
            Config.setRequestFailure(this, error);
        } else {
            Config.setRequestFailure(this, error);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_design_details_progress_process_approval_process_activity);
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected String setTitleString() {
        return "\u5ba1\u6279\u7f16\u8f91";
    }

    /**
     * Validates and prepares the save. Order: forced remark, forced attachment, capture of typed
     * group values, then one entry per shown field into arrayList. Any required field left empty
     * stops the save with a toast; otherwise the attachments are uploaded and submitData takes
     * over when the upload answers.
     */
    protected void onIntentClick() {
        // remark is mandatory
        if (IsForceRemark == 1) {
            // 100020050 is the remark box that setContent adds to the lower card.
            String remark = (hashEditView.get(100020050) == null ? "" : hashEditView.get(100020050).getText().toString());
            if(TextUtils.isEmpty(remark)) {
                ToastUtils.showShortCenterToast(this, "\u5ba1\u6279\u5fc5\u987b\u586b\u5199\u5907\u6ce8");
                return;
            }
        }

        // attachment is mandatory
        if (IsForceUploadFile == 1) {
            if (mSelectView.getResults().size() == 0) {
                ToastUtils.showShortCenterToast(this, "\u5ba1\u6279\u5fc5\u987b\u4e0a\u4f20\u9644\u4ef6");
                return;
            }
        }

        // Copies what was typed into group rows back into their Process objects, so the
        // serialisation below reads current values rather than values from the last redraw.
        boolean isGroup = false;
        if (mProcessGroupDataList.size() > 0) {
            isGroup = true;
            mAddGroupView(false);
        }

        // arrayList is what gets posted, as mGroupStr; builderObject builds the same entries as
        // JSON text and is only written to the log.
        ArrayList<Hashtable<String, String>> arrayList = new ArrayList<Hashtable<String, String>>();
        Hashtable<String, String> hashtable = new Hashtable<>();

        StringBuilder builderObject = new StringBuilder();
        builderObject.append("[");
        // Fields whose isShow is 1 are left out. Each field adds one entry with id, num 0, isGroup
        // "0", type, isSystem, chilId and value; group fields add one header per row followed by
        // one entry per item.
        for (int i = 0; i < listID.size(); i++) {
            Hashtable<String, String> hashtableTemp = new Hashtable<>();
            if (listID.get(i).isShow != 1) {
                if (i > 0)
                    builderObject.append(",");
                builderObject.append("{");
                // retultView raised isRequired for the previous field, so the loop stops here and
                // the message is shown after it.
                if (isRequired) {
                    break;
                }
                // Types 1, 2, 7, 8, 9, 17 and 18 skip to the else branch and send their text as
                // value; the other types are sorted by the inner checks.
                if (listID.get(i).type != 1 && listID.get(i).type != 2 && listID.get(i).type != 7 && listID.get(i).type != 8 && listID.get(i).type != 9 && listID.get(i).type != 17 && listID.get(i).type != 18) {
                    // Person, project, group and department pickers send the picked ids as value,
                    // with chilId "0".
                    if (listID.get(i).type == 6 || listID.get(i).type == 11 || listID.get(i).type == 12 || listID.get(i).type == 13 || listID.get(i).type == 14 || listID.get(i).type == 15 || listID.get(i).type == 16) {
                        hashtableTemp.put("id", "" + listID.get(i).id);
                        hashtableTemp.put("num", "0");
                        hashtableTemp.put("isGroup", "0");
                        hashtableTemp.put("chilId", "0");
                        hashtableTemp.put("type", "" + listID.get(i).type);
                        hashtableTemp.put("isSystem", "" + listCess.get(i).isSystem);
                        // retultView answers "fieldId|text", and the replace strips the prefix:
                        // field 35 with stored ids "12,15" gives "35|12,15" and sends "12,15".
                        hashtableTemp.put("value", retultView(listID.get(i).id, listID.get(i).type, listID.get(i).subItemId, listID.get(i).checkNull).replace(listID.get(i).id + "|", ""));

                        arrayList.add(hashtableTemp);

                        builderObject.append("\"id\":" + listID.get(i).id + ",");
                        builderObject.append("\"num\":0,");
                        builderObject.append("\"isGroup\":\"0\",");
                        builderObject.append("\"chilId\":\"0\",");
                        builderObject.append("\"type\":" + listID.get(i).type + ",");
                        builderObject.append("\"isSystem\":" + (listCess.get(i).isSystem) + ",");
                        builderObject.append("\"value\":\"" + retultView(listID.get(i).id, listID.get(i).type, listID.get(i).subItemId, listID.get(i).checkNull).replace(listID.get(i).id + "|", "") + "\"");
                    } else if (listID.get(i).type != 10) {
                        hashtableTemp.put("id", "" + listID.get(i).id);
                        hashtableTemp.put("num", "0");
                        hashtableTemp.put("isGroup", "0");
                        hashtableTemp.put("type", "" + listID.get(i).type);
                        hashtableTemp.put("isSystem", "" + listCess.get(i).isSystem);
                        hashtableTemp.put("chilId", retultView(listID.get(i).id, listID.get(i).type, listID.get(i).subItemId, listID.get(i).checkNull).replace(listID.get(i).id + "|", ""));
                        // getResultStr reads the text of the view with the field's control id,
                        // which is the label the user sees.
                        hashtableTemp.put("chilName", getResultStr(listID.get(i).subItemId));
                        hashtableTemp.put("value", "");

                        arrayList.add(hashtableTemp);

                        builderObject.append("\"id\":" + listID.get(i).id + ",");
                        builderObject.append("\"num\":0,");
                        builderObject.append("\"isGroup\":\"0\",");
                        builderObject.append("\"type\":" + listID.get(i).type + ",");
                        builderObject.append("\"isSystem\":" + (listCess.get(i).isSystem) + ",");
                        builderObject.append("\"chilId\":\"" + retultView(listID.get(i).id, listID.get(i).type, listID.get(i).subItemId, listID.get(i).checkNull).replace(listID.get(i).id + "|", "") + "\",");
                        builderObject.append("\"chilName\":\"" + getResultStr(listID.get(i).subItemId) + "\",");
                        builderObject.append("\"value\":\"\"");
                    }
                } else {
                    hashtableTemp.put("id", "" + listID.get(i).id);
                    hashtableTemp.put("num", "0");
                    hashtableTemp.put("isGroup", "0");
                    hashtableTemp.put("chilId", "0");
                    hashtableTemp.put("type", "" + listID.get(i).type);
                    hashtableTemp.put("isSystem", "" + listCess.get(i).isSystem);
                    hashtableTemp.put("value", retultView(listID.get(i).id, listID.get(i).type, listID.get(i).subItemId, listID.get(i).checkNull).replace(listID.get(i).id + "|", ""));

                    arrayList.add(hashtableTemp);

                    builderObject.append("\"id\":" + listID.get(i).id + ",");
                    builderObject.append("\"num\":0,");
                    builderObject.append("\"isGroup\":\"0\",");
                    builderObject.append("\"chilId\":\"0\",");
                    builderObject.append("\"type\":" + listID.get(i).type + ",");
                    builderObject.append("\"isSystem\":" + (listCess.get(i).isSystem) + ",");
                    builderObject.append("\"value\":\"" + retultView(listID.get(i).id, listID.get(i).type, listID.get(i).subItemId, listID.get(i).checkNull).replace(listID.get(i).id + "|", "") + "\"");
                }

                // Group fields are serialised row by row; mProcessGroupDataList is looked up by
                // subItemId, the group's control id, which is the key setContent used.
                if (listID.get(i).type == 10) { // group field
                    if (!isGroup) {
                        hashtableTemp.put("id", "" + listID.get(i).id);
                        hashtableTemp.put("num", "0");
                        hashtableTemp.put("isGroup", "1");
                        hashtableTemp.put("chilId", "");
                        hashtableTemp.put("type", "" + listID.get(i).type);
                        hashtableTemp.put("value", "");
                        arrayList.add(hashtableTemp);

                        builderObject.append("\"id\":" + listID.get(i).id + ",");
                        builderObject.append("\"num\":0,");
                        builderObject.append("\"isGroup\":\"1\",");
                        builderObject.append("\"chilId\":\"\",");
                        builderObject.append("\"type\":" + listID.get(i).type + ",");
                        builderObject.append("\"value\":\"\"");
                        builderObject.append("}");

                        continue;
                    }
                    for (int m = 0; m < mProcessGroupDataList.get(listID.get(i).subItemId).size(); m++) {
                        ProcessGroupType data = mProcessGroupDataList.get(listID.get(i).subItemId).get(m);
                        // The first row reuses the object opened before the type checks; every
                        // later row opens its own.
                        if (m > 0) {
                            builderObject.append(",");
                            builderObject.append("{");
                        }
                        // header entry of the group row
                        Hashtable<String, String> hashtableTempTwo = new Hashtable<>();
                        hashtableTempTwo.put("id", "" + listID.get(i).id);
                        // Rows are numbered from 1 and the header and all items of a row share
                        // that number: two rows give header 1, items 1, header 2, items 2.
                        hashtableTempTwo.put("num", "" + (m + 1));
                        hashtableTempTwo.put("isGroup", "1");
                        hashtableTempTwo.put("chilId", "");
                        hashtableTempTwo.put("type", "" + listID.get(i).type);
                        hashtableTempTwo.put("value", "");
                        arrayList.add(hashtableTempTwo);

                        builderObject.append("\"id\":" + listID.get(i).id + ",");
                        builderObject.append("\"num\":" + (m + 1) + ",");
                        builderObject.append("\"isGroup\":\"1\",");
                        builderObject.append("\"chilId\":\"\",");
                        builderObject.append("\"type\":" + listID.get(i).type + ",");
                        builderObject.append("\"value\":\"\"");
                        builderObject.append("}");
                        for (int k = 0; k < data.mProcess.size(); k++) {
                            Process mProcess = data.mProcess.get(k);
                            builderObject.append(",");
                            builderObject.append("{");
                            Hashtable<String, String> hashtableTempItem = new Hashtable<>();
                            hashtableTempItem.put("id", "" + mProcess.id);
                            hashtableTempItem.put("num", "" + (m + 1));
                            hashtableTempItem.put("isGroup", "1");
                            hashtableTempItem.put("type", "" + mProcess.type);
                            builderObject.append("\"id\":" + mProcess.id + ",");
                            builderObject.append("\"num\":" + (m + 1) + ",");
                            builderObject.append("\"isGroup\":\"1\",");
                            builderObject.append("\"type\":" + mProcess.type + ",");
                            // Text-like items and any unlisted type land in default. An empty
                            // required item sets isRequired; the break there leaves only the
                            // switch, so the entry is added without chilId or value and the save
                            // is stopped after the loop.
                            switch (mProcess.type) {
                                case 1:
                                case 2:
                                case 7:
                                case 8:
                                case 9:
                                case 17:
                                default:
                                    if (mProcess.checkNull == 1 && TextUtils.isEmpty(mProcess.contentStr)) {
                                        isRequired = true;
                                        break;
                                    } else {
                                        builderObject.append("\"chilId\":\"0\",");
                                        builderObject.append("\"value\":\"" + mProcess.contentStr + "\"");
                                        hashtableTempItem.put("chilId", "0");
                                        hashtableTempItem.put("value", mProcess.contentStr);
                                    }
                                    break;
                                // Picker items are checked against choiseId, the id list that
                                // onActivityResult stored, rather than against the shown text.
                                case 6:
                                case 11:
                                case 12:
                                case 13:
                                case 14:
                                case 15:
                                case 16:
                                    if (mProcess.checkNull == 1 && TextUtils.isEmpty(mProcess.choiseId)) {
                                        isRequired = true;
                                        break;
                                    } else {
                                        builderObject.append("\"chilId\":\"0\",");
                                        builderObject.append("\"value\":\"" + mProcess.choiseId + "\"");
                                        hashtableTempItem.put("chilId", "0");
                                        hashtableTempItem.put("value", mProcess.contentStr);
                                    }
                                    break;
                                // Choice items send the picked ids as chilId and the shown text as
                                // value.
                                case 3:
                                case 4:
                                case 5:
                                    if (mProcess.checkNull == 1 && TextUtils.isEmpty(mProcess.choiseId)) {
                                        isRequired = true;
                                        break;
                                    } else {
                                        builderObject.append("\"chilId\":\"" + mProcess.choiseId + "\",");
                                        builderObject.append("\"value\":\"" + mProcess.contentStr + "\"");
                                        hashtableTempItem.put("chilId", mProcess.choiseId);
                                        hashtableTempItem.put("value", mProcess.contentStr);
                                    }
                                    break;
                            }
                            builderObject.append("}");
                            arrayList.add(hashtableTempItem);
                        }
                    }
                }

                // group rows close their own objects
                if (listID.get(i).type != 10) {
                    builderObject.append("}");
                }
            }
        }
        builderObject.append("]");

        // The flag is reset so the next tap on save starts a fresh check.
        if (isRequired) {
            isRequired = false;
            ToastUtils.showShortCenterToast(this, "\u5fc5\u586b\u9879\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        // Stored for submitData, which sends it as json after the upload finishes.
        mGroupStr = JSONArray.toJSONString(arrayList);
        Log.d("ApprovalProcess", builderObject.toString());
        // The upload text is only set when there are attachments; the dialog is shown either way.
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("\u4e0a\u4f20\u56fe\u7247\u4e2d");
        }
        setLoadingDiaLog(true);
        // The answer arrives with code 20840 and carries on in submitData.
        _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.find_nextnodeuser) {
            Intent intentFind = new Intent(this, FindApprovalProcessActivity.class);
            intentFind.putExtra("flowId", flowId);
            intentFind.putExtra("title", title);
            startActivity(intentFind);
        } else if (v.getId() == guidelinesViewId) {
            Intent intentGuidelines = new Intent(this, ApprovalGuidelinesActivity.class).putExtra("content", mGuidelinesContent);
            startActivity(intentGuidelines);
        } else if (v.getId() == R.id.approvalprocess_linear) {
            // The add-row button carries its group's control id as tag; mAddGroupView(true) saves
            // typed values and appends a row to that group.
            pickGroupId = (int) v.getTag();
            mAddGroupView(true);
        } else if (v.getId() == R.id.contractsave_btn) {
            onIntentClick();
        } else {
            for (int i = 0; i < listID.size(); i++) {
                // clickView gets the field type and its control id.
                if (v.getId() == listID.get(i).lableid) {
                    clickView(listID.get(i).type, listID.get(i).subItemId);
                    break;
                }
            }
            // Group row views carry their Process as tag; only a click on the item's label opens
            // its picker. pickGroupId is set from controlParentId first because clickGroupView and
            // the later result look the group up by it.
            if (v.getTag() != null) {
                Process mProcess = (Process) v.getTag();
                if (mProcess != null && v.getId() == mProcess.labelId) {
                    pickGroupId = mProcess.controlParentId;
                    clickGroupView(mProcess.type, mProcess.controlId);
                }
            }
        }
    }

    // removes a group row; the first row cannot be removed
    @Override
    public void delete(int index) {
        if (getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).size() > 0) {
            if (index == 0) {
                ToastUtils.showShortCenterToast(this, "\u5f53\u524d\u4e3a\u7b2c\u4e00\u9879\u4e0d\u80fd\u5220\u9664");
                return;
            }
            getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).remove(index);
            getGroupAdapterList(mGroupAdapterList.get(pickGroupId)).notifyDataSetChanged();
        }
    }

    // sums the money fields of the group rows into the money total field
    @Override
    public void onMoneyCheck() {
        // Runs only when setContent found a money field. Typed group values are saved first, then
        // every type 9 item in the rows of group pickGroupId is read straight from its edit box
        // and added up; rows of 12.5 and 7.5 give "20.0".
        if (isMoneyKit == 0) {
            return;
        }
        if (getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).size() > 0) {
            mAddGroupView(false);
            double sumTemp = 0;
            for (int i = 0; i < getGroupListView(mGroupListView.get(pickGroupId)).getChildCount(); i++) {
                // Rows are read only when the list shows one child per data row, so child i is the
                // view of row i.
                if (getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).size() == getGroupListView(mGroupListView.get(pickGroupId)).getChildCount()) {
                    LinearLayout groupLinear = ((LinearLayout) getGroupListView(mGroupListView.get(pickGroupId)).getChildAt(i)).findViewById(R.id.approvalprocess_linear);
                    ProcessGroupType data = getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i);
                    for (int j = 0; j < data.mProcess.size(); j++) {
                        Process mProcess = data.mProcess.get(j);
                        if (mProcess.type == 9) {
                            RelativeLayout mLayout = groupLinear.findViewById(mProcess.labelId);
                            if (mLayout != null) {
                                EditText edittext = mLayout.findViewById(mProcess.controlId);
                                if (edittext != null) {
                                    try {
                                        // Text that is not a number throws and is skipped, so an
                                        // empty box adds nothing to the sum.
                                        sumTemp = DoubleArithUtil.add(sumTemp, Double.valueOf(edittext.getText().toString()));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Without a registered box for the money field the sum goes into a throwaway EditText
            // and is not shown.
            EditText mKitEdit = (hashEditView.get(getMoenyKitId) == null ? new EditText(this) : hashEditView.get(getMoenyKitId));
            mKitEdit.setText(sumTemp + "");
        }
    }

    // builds the view for one form field by its type
    private void processView(final int id, final int type, int labelId, final int controlId, String lable, String hint, int checkNull) {
        // Registered before the view is built, so listID keeps the server order.
        listID.add(new IdType(id, labelId, type, controlId, checkNull));

        switch (type) {
            case 1:
                mFilletLayerLinearLayout.addView(ProgressControlGroupEditNewUtils.getSingleInputGroup(this, labelId, controlId,
                        lable, hint, 1));
                mFilletLayerLinearLayout.addView(ViewUtils.getLinesView(this, 12));
                break;
            case 2:
                mFilletLayerLinearLayout.addView(ProgressControlGroupEditNewUtils.getMultipleLineInputGroup(this, labelId, controlId,
                        lable, hint, 5));
                mFilletLayerLinearLayout.addView(ViewUtils.getLinesView(this, 12));
                break;
            case 3:
                mFilletLayerLinearLayout.addView(ProgressControlGroupEditNewUtils.getChoiceGroup(this, labelId, controlId,
                        ViewUtils.getDrawView(this, 100564654, 18, 18, R.mipmap.icon_all_more), lable, hint));
                mFilletLayerLinearLayout.addView(ViewUtils.getLinesView(this, 12));
                break;
            case 4:
                mFilletLayerLinearLayout.addView(ProgressControlGroupEditNewUtils.getChoiceGroup(this, labelId, controlId,
                        ViewUtils.getDrawView(this, 100564654, 18, 18, R.mipmap.icon_all_more), lable, hint));
                mFilletLayerLinearLayout.addView(ViewUtils.getLinesView(this, 12));
                break;
            case 5:
                mFilletLayerLinearLayout.addView(ProgressControlGroupEditNewUtils.getChoiceGroup(this, labelId, controlId,
                        ViewUtils.getDrawView(this, 100564654, 18, 18, R.mipmap.icon_all_more), lable, hint));
                mFilletLayerLinearLayout.addView(ViewUtils.getLinesView(this, 12));
                break;
            case 6:
                mFilletLayerLinearLayout.addView(ProgressControlGroupEditNewUtils.getChoiceGroup(this, labelId, controlId,
                        ViewUtils.getDrawView(this, 100564654, 18, 18, R.mipmap.icon_all_more), lable, hint));
                mFilletLayerLinearLayout.addView(ViewUtils.getLinesView(this, 12));
                break;
            case 7: // location
                mFilletLayerLinearLayout.addView(ProgressControlGroupEditNewUtils.getPositionGroup(this, labelId, controlId,
                        ViewUtils.getDrawView(this, 100564654, 18, 18, R.mipmap.icon_all_more), lable, hint));
                mFilletLayerLinearLayout.addView(ViewUtils.getLinesView(this, 12));
                // Each location field starts a one-shot fix; the listener in initLocation writes
                // the address into every location field at once.
                locationId = controlId;
                mLocationClient.startLocation();
                break;
            case 8:
                mFilletLayerLinearLayout.addView(ProgressControlGroupEditNewUtils.getChoiceGroup(this, labelId, controlId,
                        ViewUtils.getDrawView(this, 100564654, 18, 18, R.mipmap.icon_all_more), lable, hint));
                mFilletLayerLinearLayout.addView(ViewUtils.getLinesView(this, 12));
                break;
            case 9: // money
                mFilletLayerLinearLayout.addView(ProgressControlGroupEditNewUtils.getMoneySingleInputGroup(this, labelId, controlId,
                        lable, hint, 1));
                mFilletLayerLinearLayout.addView(ViewUtils.getLinesView(this, 12));
                break;
            case 10: // group
                // Group field: the list view and adapter use the row list that setContent put
                // under this control id before calling here, so rows that setContentData or
                // mAddGroupView add later show up on notifyDataSetChanged.
                ListViewScroll mListView = ControlGroupUtils.getDynamicGroup(this, mFilletLayerLinearLayout, lable, controlId);
                ApprovalGroupAdapter mApproval = new ApprovalGroupAdapter(this, mProcessGroupDataList.get(controlId));
                // The tag holds the field id; setContentData compares it with a saved row's id
                // before adding the row to this group.
                mListView.setTag(id);
                mApproval.setOnPicListClick(new ApprovalGroupAdapter.onPicListClick() {
                    @Override
                    public void change(int groupId, int processId, int type) {
                        pickGroupId = groupId;
                        pickId = processId;
                        ProgressApprovalProcessNewEditorActivity.this.groupId = type;
                    }
                    @Override
                    public void change(int groupId) {
                        pickGroupId = groupId;
                    }
                });
                mApproval.setApprovalLisnter(this);
                mListView.setAdapter(mApproval);
                mGroupListView.put(controlId, mListView);
                mGroupAdapterList.put(controlId, mApproval);
                mFilletLayerLinearLayout.addView(ViewUtils.getLinesView(this, 12));
                break;
            case 11:
                mFilletLayerLinearLayout.addView(ProgressControlGroupEditNewUtils.getChoiceGroup(this, labelId, controlId,
                        ViewUtils.getDrawView(this, 100564654, 18, 18, R.mipmap.icon_all_more), lable, hint));
                mFilletLayerLinearLayout.addView(ViewUtils.getLinesView(this, 12));
                break;
            case 12:
                mFilletLayerLinearLayout.addView(ProgressControlGroupEditNewUtils.getChoiceGroup(this, labelId, controlId,
                        ViewUtils.getDrawView(this, 100564654, 18, 18, R.mipmap.icon_all_more), lable, hint));
                mFilletLayerLinearLayout.addView(ViewUtils.getLinesView(this, 12));
                break;
            case 13:
                mFilletLayerLinearLayout.addView(ProgressControlGroupEditNewUtils.getChoiceGroup(this, labelId, controlId,
                        ViewUtils.getDrawView(this, 100564654, 18, 18, R.mipmap.icon_all_more), lable, hint));
                mFilletLayerLinearLayout.addView(ViewUtils.getLinesView(this, 12));
                break;
            case 14:
                mFilletLayerLinearLayout.addView(ProgressControlGroupEditNewUtils.getChoiceGroup(this, labelId, controlId,
                        ViewUtils.getDrawView(this, 100564654, 18, 18, R.mipmap.icon_all_more), lable, hint));
                mFilletLayerLinearLayout.addView(ViewUtils.getLinesView(this, 12));
                break;
            case 15:
                mFilletLayerLinearLayout.addView(ProgressControlGroupEditNewUtils.getChoiceGroup(this, labelId, controlId,
                        ViewUtils.getDrawView(this, 100564654, 18, 18, R.mipmap.icon_all_more), lable, hint));
                mFilletLayerLinearLayout.addView(ViewUtils.getLinesView(this, 12));
                break;
            case 16:
                mFilletLayerLinearLayout.addView(ProgressControlGroupEditNewUtils.getChoiceGroup(this, labelId, controlId,
                        ViewUtils.getDrawView(this, 100564654, 18, 18, R.mipmap.icon_all_more), lable, hint));
                mFilletLayerLinearLayout.addView(ViewUtils.getLinesView(this, 12));
                break;
            case 17: // pictures
                // Picture field: a hint text with the label, then a grid of up to 9 pictures
                // registered in mPictureFileList by control id.
                TextView mTextHintView = ViewUtils.getTitleHintTextView(this, 100000005, getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e),
                        15, DynamicView.dynamicWidth(this) - ViewUtils.dip2px(this, 48), RelativeLayout.LayoutParams.WRAP_CONTENT, lable);
                mTextHintView.setPadding(ViewUtils.dip2px(this, 12), ViewUtils.dip2px(this, 12), ViewUtils.dip2px(this, 12), 0);
                mFilletLayerLinearLayout.addView(mTextHintView);

                ImageSelectView mImageSelect = new ImageSelectView(this);
                mImageSelect.clearStyle(R.color.transparent);
                mImageSelect.clearWithinMargin(Utils.dip2px(this, 12), Utils.dip2px(this, 12), Utils.dip2px(this, 12), Utils.dip2px(this, 12));
                mImageSelect.clearMargin();
                mImageSelect.setGridNum(9);
                mImageSelect.setOnCamerClick(new ImageSelectView.onCamre() {
                    @Override
                    public void click() {
                        // pickId must stay the same until the result returns, because
                        // onActivityResult compares the request code with 732 + pickId; control id
                        // 5000 uses request code 5732.
                        pickId = controlId;
                        Intent intent = new Intent(ProgressApprovalProcessNewEditorActivity.this, ImagesSelectorActivity.class);
                        // max number of images to be selected
                        intent.putExtra("selector_max_image_number", 9);
                        // min size of image which will be shown; to filter tiny images (mainly icons)
                        intent.putExtra("selector_min_image_size", 100000);
                        // show camera or not
                        intent.putExtra("selector_show_camera", true);
                        // pass current selected images as the initial value
                        intent.putStringArrayListExtra("selector_initial_selected_list", mPictureFileList.get(controlId).getResults());
                        // start the selector
                        startActivityForResult(intent, (732 + pickId));
                    }
                });
                mImageSelect.setonPicListChange(new ImageSelectView.onPicListChange() {
                    @Override
                    public void change(ArrayList<String> paths, int position) {
                        // Removing a picture also removes the path at the same position from the
                        // tag, so the posted list follows the grid: tag "a,b,c" and position 1
                        // leave "a,c". This assumes the grid and the tag list are in the same
                        // order.
                        String picTemp = (mPictureFileList.get(controlId).getTag() == null ? "" : mPictureFileList.get(controlId).getTag().toString());
                        if (!TextUtils.isEmpty(picTemp)) { // drop the removed picture from the uploaded paths
                            String[] array = (mPictureFileList.get(controlId).getTag() == null ? "" : mPictureFileList.get(controlId).getTag().toString()).split(",");
                            if (array.length > 0) {
                                String value = "";
                                for (int i = 0; i < array.length; i++) {
                                    if (i != position) {
                                        if (TextUtils.isEmpty(value)) {
                                            value = array[i];
                                        } else {
                                            value += "," + array[i];
                                        }
                                    }
                                }

                                ImageSelectView mImageSelect = (mPictureFileList.get(controlId) == null ?
                                        new ImageSelectView(ProgressApprovalProcessNewEditorActivity.this) : mPictureFileList.get(controlId));
                                mImageSelect.setTag(value);
                            }
                        }
                    }
                });
                mPictureFileList.put(controlId, mImageSelect);
                mFilletLayerLinearLayout.addView(mImageSelect);
                mFilletLayerLinearLayout.addView(ViewUtils.getLinesView(this, 12));
                break;
            case 18:
                mFilletLayerLinearLayout.addView(ProgressControlGroupEditNewUtils.getChoiceGroup(this, labelId, controlId,
                        ViewUtils.getDrawView(this, 100564654, 18, 18, R.mipmap.icon_all_more), lable, hint));
                mFilletLayerLinearLayout.addView(ViewUtils.getLinesView(this, 12));
                break;
        }
    }

    // handles a click on a top-level form field
    private void clickView(int type, final int controlId) {
        // Opens the picker or dialog that fits the field type; controlId is the field's control id
        // and is used to find its Process in listCess and its text view.
        switch (type) {
            case 3:
                for(int i = 0; i < listCess.size(); i++) {
                    if (controlId == listCess.get(i).controlId) {
                        // System choice fields stay as they are; the break leaves the search
                        // without opening a dialog.
                        if (listCess.get(i).isSystem == 1) {
                            break;
                        }
                        String[] mList = new String[listCess.get(i).children.size()];
                        int[] mIdList = new int[listCess.get(i).children.size()];
                        boolean[] booleans = new boolean[listCess.get(i).children.size()];
                        for (int j = 0; j < listCess.get(i).children.size(); j++) {
                            mList[j] = listCess.get(i).children.get(j).chilName;
                            mIdList[j] = listCess.get(i).children.get(j).chilId;
                            booleans[j] = false;
                        }
                        ProgressControlGroupEditNewUtils.showSingleChoiceDialog(this, mList, mIdList, controlId);
                        break;
                    }
                }
                break;
            case 4:
                for(int i = 0; i < listCess.size(); i++) {
                    if (controlId == listCess.get(i).controlId) {
                        String[] mList = new String[listCess.get(i).children.size()];
                        int[] mIdList = new int[listCess.get(i).children.size()];
                        boolean[] booleans = new boolean[listCess.get(i).children.size()];
                        for (int j = 0; j < listCess.get(i).children.size(); j++) {
                            mList[j] = listCess.get(i).children.get(j).chilName;
                            mIdList[j] = listCess.get(i).children.get(j).chilId;
                            // An option starts ticked when its id is one of the stored ids.
                            if (hashProcess.containsKey(controlId)) {
                                // The commas around both sides stop partial matches: stored "3,17"
                                // ticks option 17, but not option 7, since ",3,17," does not
                                // contain ",7,".
                                if (("," + hashProcess.get(controlId) + ",").contains("," + mIdList[j] + ",")) {
                                    booleans[j] = true;
                                } else {
                                    booleans[j] = false;
                                }
                            } else {
                                booleans[j] = false;
                            }
                        }
                        ProgressControlGroupEditNewUtils.showMultiselectDialog(this, mList, booleans, mIdList, controlId);
                        break;
                    }
                }
                break;
            case 5:
                for(int i = 0; i < listCess.size(); i++) {
                    if (controlId == listCess.get(i).controlId) {
                        // Fields with a negative id keep their value; no dialog is opened.
                        if (listCess.get(i).id < 0) {
                            break;
                        }
                        String[] mList = new String[listCess.get(i).children.size()];
                        int[] mIdList = new int[listCess.get(i).children.size()];
                        for (int j = 0; j < listCess.get(i).children.size(); j++) {
                            mList[j] = listCess.get(i).children.get(j).chilName;
                            mIdList[j] = listCess.get(i).children.get(j).chilId;
                        }
                        ProgressControlGroupEditNewUtils.showSingleChoiceDialog(this, mList, mIdList, controlId);
                        break;
                    }
                }
                break;
            case 6:
            {
                // groupId takes the field type rather than 10, so onActivityResult writes the
                // chosen people into hashProcess and into the field's text view.
                groupId = type;
                pickId = controlId;
                Intent intent = new Intent(this, AddCopyActivity.class);
                Bundle bundle = new Bundle();
                // num is 1 when nothing has been picked yet and 3 otherwise, and the current ids
                // and names are handed over as the starting selection.
                if (TextUtils.isEmpty(hashProcess.get(pickId))) {
                    bundle.putInt("num", 1);
                } else {
                    bundle.putInt("num", 3);
                }
                bundle.putString("addAvtar", "");
                bundle.putString("addId", (hashProcess.get(pickId) == null ? "" : hashProcess.get(pickId)));
                TextView textName = (TextView) findViewById(pickId);
                bundle.putString("addName", (textName == null ? "" : textName.getText().toString()));
                intent.putExtra("data", bundle);
                intent.putExtra("istitle", 1);
                intent.putExtra("from", 1);
                startActivityForResult(intent, 1000);
            }
            break;
            case 8: // date and time
                // Date fields take one of three paths: the free dialog with the overtime check,
                // the limited dialog for system types 6 and 3, or the shared helper dialog.
                for(int i = 0; i < listCess.size(); i++) {
                    if (controlId == listCess.get(i).controlId) {
                        final int finalI = i;
                        if (listCess.get(i).typeAttr == 1) {
                            // Used when the saved leaveUnit is above zero and the field is a
                            // system field with typeAttr 1; the dialog has no limits and writes
                            // the time into the field.
                            if (typeAttr > 0 && listCess.get(i).isSystem == 1) {
                                new DateTimeDialog(this).setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                                    @Override
                                    public void getDateTime(String time) {
                                        TextView timeText = findViewById(controlId);
                                        timeText.setText(time);
                                        // With restSetting 0 and a field of systemType 3, both the
                                        // beginDate and endDate fields are read, and only when
                                        // both hold text is checkoverworktype posted; its answer
                                        // (3359) trims the overtime options.
                                        if (restSetting == 0 && listCess.get(finalI).systemType == 3) {
                                            String beginDate = "", endDate = "";
                                            for(int j = 0; j < listCess.size(); j++) {
                                                if (listCess.get(j).typeName.equals("beginDate")) {
                                                    TextView textName = (TextView) findViewById(listCess.get(j).controlId);
                                                    beginDate = textName.getText().toString();
                                                } else if (listCess.get(j).typeName.equals("endDate")) {
                                                    TextView textName = (TextView) findViewById(listCess.get(j).controlId);
                                                    endDate = textName.getText().toString();
                                                }
                                            }
                                            if (!TextUtils.isEmpty(beginDate) && !TextUtils.isEmpty(endDate)) { // both dates chosen
                                                setLoadingDiaLog(true);
                                                Map<String, String> params = new HashMap<String, String>();
                                                params.put("beginDate", beginDate);
                                                params.put("endDate", endDate);
                                                _Volley().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=checkoverworktype&id=" + id, 3359, params, ProgressApprovalProcessNewEditorActivity.this);
                                            }
                                        }
                                    }
                                }).show();
                                break;
                            }
                            // Without a leaveUnit, system date fields of type 6 or 3 get a limited
                            // dialog: an empty field gets a maximum date, a filled one a range of
                            // 20 around its current value. Type 6 also posts the chosen time to
                            // getworktime.
                            if (listCess.get(i).isSystem == 1) {
                                if (listCess.get(i).systemType == 6 || listCess.get(i).systemType == 3) {
                                    String text = ((TextView) findViewById(controlId)).getText().toString();
                                    if (TextUtils.isEmpty(text)) {
                                        new DateTimeDialog(this).setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                                            @Override
                                            public void getDateTime(String time) {
                                                if (listCess.get(finalI).systemType == 6) {
                                                    setLoadingDiaLog(true);
                                                    Map<String, String> params = new HashMap<>();
                                                    params.put("time", time);
                                                    _Volley().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=getworktime&flowid=" + id, 3358, params, ProgressApprovalProcessNewEditorActivity.this);
                                                }
                                                TextView timeText = findViewById(controlId);
                                                timeText.setText(time);
                                            }
                                        }).setOldDate(((TextView) findViewById(controlId)).getText().toString()).setMaxDate();
                                    } else {
                                        new DateTimeDialog(this).setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                                            @Override
                                            public void getDateTime(String time) {
                                                if (listCess.get(finalI).systemType == 6) {
                                                    setLoadingDiaLog(true);
                                                    Map<String, String> params = new HashMap<>();
                                                    params.put("time", time);
                                                    _Volley().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=getworktime&flowid=" + id, 3358, params, ProgressApprovalProcessNewEditorActivity.this);

                                                }
                                                TextView timeText = findViewById(controlId);
                                                timeText.setText(time);
                                            }
                                        }).setOldDate((((TextView) findViewById(controlId)).getText().toString())).setRangeDate((((TextView) findViewById(controlId)).getText().toString()), 20);
                                    }
                                } else {
                                    // Other date fields use the shared helper dialog with the
                                    // field's control id.
                                    ProgressControlGroupEditNewUtils.showDataTimeDialog(this, controlId);
                                }
                            } else {
                                ProgressControlGroupEditNewUtils.showDataTimeDialog(this, controlId);
                            }
                        } else {
                            ProgressControlGroupEditNewUtils.showDataTimeDialog(this, controlId);
                        }
                        break;
                    }
                }
                break;
            case 11: // project
                // The answer comes with request code 14424 and result code 5414.
                groupId = type;
                pickId = controlId;
                Intent projectIntent = new Intent(this, ChoseProjectActivity.class);
                projectIntent.putExtra("fromId", flowId + "");
                startActivityForResult(projectIntent, 14424);
                break;
            case 12:
            {
                groupId = type;
                pickId = controlId;
                int num = (TextUtils.isEmpty(hashProcess.get(pickId)) ? 1 : 3);
                TextView textName = (TextView) findViewById(pickId);
                // Cases 12, 13 and 14 open the same people picker and differ only in MemberType
                // (1, 2 or 3); results return on request code 1000 like the copy picker.
                Intent intentCopy = new Intent(this, ApprovalSelectPeopleActivity.class).putExtra("num", num).putExtra("addAvtar", "")
                        .putExtra("title", "\u9009\u62e9\u4eba\u5458")
                        .putExtra("addId", (hashProcess.get(pickId) == null ? "" : hashProcess.get(pickId)))
                        .putExtra("addName", (textName == null ? "" : textName.getText().toString()))
                        .putExtra("MemberType", 1);
                startActivityForResult(intentCopy, 1000);
            }
            break;
            case 13:
            {
                groupId = type;
                pickId = controlId;
                int num = (TextUtils.isEmpty(hashProcess.get(pickId)) ? 1 : 3);
                TextView textName = (TextView) findViewById(pickId);
                Intent intentCopy = new Intent(this, ApprovalSelectPeopleActivity.class).putExtra("num", num).putExtra("addAvtar", "")
                        .putExtra("title", "\u9009\u62e9\u4eba\u5458")
                        .putExtra("addId", (hashProcess.get(pickId) == null ? "" : hashProcess.get(pickId)))
                        .putExtra("addName", (textName == null ? "" : textName.getText().toString()))
                        .putExtra("MemberType", 2);
                startActivityForResult(intentCopy, 1000);
            }
            break;
            case 14:
            {
                groupId = type;
                pickId = controlId;
                int num = (!TextUtils.isEmpty(hashProcess.get(pickId)) ? 3 : 1);
                TextView textName = (TextView) findViewById(pickId);
                Intent intentCopy = new Intent(this, ApprovalSelectPeopleActivity.class).putExtra("num", num).putExtra("addAvtar", "")
                        .putExtra("title", "\u9009\u62e9\u4eba\u5458")
                        .putExtra("addId", (hashProcess.get(pickId) == null ? "" : hashProcess.get(pickId)))
                        .putExtra("addName", (textName == null ? "" : textName.getText().toString()))
                        .putExtra("MemberType", 3);
                startActivityForResult(intentCopy, 1000);
            }
            break;
            case 15:
                groupId = type;
                pickId = controlId;
                // Single-choice group picker, answered on request code 10001 with result 256.
                startActivityForResult(new Intent(ProgressApprovalProcessNewEditorActivity.this,
                        ApprovalPickGroupActivity.class).putExtra("isMultiple", false).putExtra("plans", isPlans).putExtra("noCheckTab", 1), 10001);
                break;
            case 16: // department
                groupId = type;
                pickId = controlId;
                // Department picker, answered on request code 16 with result 256; mSelectedList
                // makes it open with the last choice selected.
                startActivityForResult(new Intent(this, PersonSelectorDepartmentActivity.class).putExtra("projectId", 0)
                        .putExtra("mSelectedList", mSelectedList)
                        .putExtra("isMultiple", true).putExtra("isCopyUser", 0)
                        .putExtra("isSingleDepartment", 1)
                        .putExtra("url", "/newmobilehandle/department.ashx?action=departmentlist"), 16);
                break;
            case 18:
                for(int i = 0; i < listCess.size(); i++) {
                    if (controlId == listCess.get(i).controlId) {
                        // The dialog writes the chosen time straight into the field's text view.
                        new DateTimeDialog(this).setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                            @Override
                            public void getDateTime(String time) {
                                TextView timeText = findViewById(controlId);
                                timeText.setText(time);
                            }
                        }).show();
                    }
                }
                break;
        }
    }

    // submits the form after the attachments were uploaded
    private void submitData(String imgPaths) {
        // Continues the save after the attachment upload; imgPaths holds the paths the upload
        // returned.
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("\u6570\u636e\u63d0\u4ea4\u4e2d");
        }
        Map<String,String> params = new HashMap<String,String>();
        String valueTemp = "", chilValueTemp = "";
        // Every non-group field becomes "fieldId|text". Types 3, 4, 5 and 7 are joined with "-"
        // into chilValue, and all others with "^" into value: fields 12 "abc" and 14 "5" give
        // value "12|abc^14|5".
        for (int i = 0; i < listID.size(); i++) {
            // retultView may raise isRequired here too, in which case the rest of the fields are
            // skipped.
            if (isRequired) {
                break;
            }
            if (listID.get(i).type == 10) {
                continue;
            }
            if ((listID.get(i).type > 2 && listID.get(i).type < 8) && listID.get(i).type != 6) {
                // A failing read shows a toast and closes the screen.
                try {
                    chilValueTemp += retultView(listID.get(i).id, listID.get(i).type, listID.get(i).subItemId, listID.get(i).checkNull) + "-";
                } catch (Exception e) {
                    ToastUtils.showShortToast(this, "\u63d0\u4ea4\u5931\u8d25,\u8bf7\u91cd\u8bd5");
                    finish();
                }
            } else {
                try {
                    valueTemp += retultView(listID.get(i).id, listID.get(i).type, listID.get(i).subItemId, listID.get(i).checkNull) + "^";
                } catch (Exception e) {
                    ToastUtils.showShortToast(this, "\u63d0\u4ea4\u5931\u8d25,\u8bf7\u91cd\u8bd5");
                    finish();
                }
            }
        }

        // The dialog is hidden and the flag reset before the alert, so the user can fix the field
        // and save again.
        if (isRequired) {
            isRequired = false;
            setLoadingDiaLog(false);
            DialogBox.alert(this, "\u5fc5\u586b\u9879\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }

        TextView applicantName = (TextView) findViewById(applicantNameViewId);
        TextView departmentName = (TextView) findViewById(departmentNameViewId);
        String name = applicantName.getText().toString();
        String department = departmentName.getText().toString();
        params.put("applyName", name);
        params.put("departmentName", department);
        params.put("state", "" + workOvertimeState);
        // The copy people come from the view that onActivityResult keeps up to date.
        params.put("copyusers", copyPersonnelView.getPartyId());
        String remark = (hashEditView.get(100020050) == null ? "" : hashEditView.get(100020050).getText().toString());
        params.put("remark", remark);

        String imagePaths = "";
        // Attachments that are already on the server are posted as paths without the host prefix
        // and joined by commas; local pictures are left out here because their uploaded paths
        // arrive in imgPaths.
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                if (imagePaths.equals("")) {
                    imagePaths += mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                } else {
                    imagePaths += "," + mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                }
            }
        }
        // New paths follow the existing ones: existing "x.jpg" and uploaded "y.jpg" give
        // "x.jpg,y.jpg"; with no existing paths imgPaths is sent alone.
        if (imgPaths.equals("")) {
            params.put("imagePath", imagePaths);
        } else {
            params.put("imagePath", imagePaths.equals("") ? imgPaths : imagePaths + "," + imgPaths);
        }

        // Both joined strings end with a separator, so the last character is cut off; "12|abc^" is
        // sent as "12|abc". An empty string is not sent at all.
        if (valueTemp.length() > 0) {
            params.put("value", valueTemp.substring(0, valueTemp.length() - 1));
        }

        if (chilValueTemp.length() > 0) {
            params.put("chilValue", chilValueTemp.substring(0, chilValueTemp.length() - 1));
        }
        if (!TextUtils.isEmpty(mGroupStr)) {
            params.put("json", mGroupStr);
        }

        // The answer comes back with code 20872 in onSuccess.
        _Volley().volleyStringRequest_POST("/mobileHandle/designphase/designSchemeHandle.ashx?action=editform&itemid=" + id, 20872, params, this);
    }

    // reads the value of a field as "groupId|value"
    private String retultView(int groupId, int type, int id, int checkNull) {
        // The first parameter receives the field id and only forms the prefix; the third is the
        // control id used to look up the value. Edit fields read hashEditView, choice and picker
        // fields read hashProcess, date and location fields read their text view, and picture
        // fields read the tag of their ImageSelectView.
        String text = "";
        if (type == 1) {
            text = (hashEditView.get(id).getText() == null ? "" : hashEditView.get(id).getText().toString());
        } else if (type == 2) {
            text = (hashEditView.get(id).getText() == null ? "" : hashEditView.get(id).getText().toString());
        } else if (type == 3) {
            text = (hashProcess.get(id) == null ? "" : hashProcess.get(id));
        } else if (type == 4) {
            text = (hashProcess.get(id) == null ? "" : hashProcess.get(id));
        } else if (type == 5 || type == 11) {
            text = (hashProcess.get(id) == null ? "" : hashProcess.get(id));
        } else if (type == 6 || type == 12 || type == 13 || type == 14 || type == 15 || type == 16) {
            text = (hashProcess.get(id) == null ? "" : hashProcess.get(id));
        } else if (type == 7) {
            TextView textName = (TextView) findViewById(id);
            text = (textName.getText() == null ? "" : textName.getText().toString());
        } else if (type == 8) {
            TextView textName = (TextView) findViewById(id);
            text = (textName.getText() == null ? "" : textName.getText().toString());
        } else if (type == 17) {
            ImageSelectView selectView = mPictureFileList.get(id);
            text = (selectView.getTag() == null ? "" : selectView.getTag().toString());
        } else if (type == 18) {
            TextView textName = (TextView) findViewById(id);
            text = (textName == null ? "" : textName.getText().toString());
        } else if (type == 9) {
            text = (hashEditView.get(id).getText() == null ? "" : hashEditView.get(id).getText().toString());
        }
        // An empty required field raises isRequired but still returns a value: a required empty
        // date field 35 gives "35|".
        if (type != 10 && checkNull == 1 && text.equals("")) {
            isRequired = true;
        }
        // Double quotes become single quotes, which keeps the hand-built JSON text in
        // onIntentClick well formed: say "hi" turns into say 'hi'.
        return groupId + "|" + text.replace("\"", "'");
    }

    private String getResultStr(int id) {
        // Returns an empty string when no view has this id.
        TextView textName = (TextView) findViewById(id);
        return (textName == null ? "" : textName.getText().toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the copy-people view first; its errors are caught so the checks
        // below still run.
        try {
            copyPersonnelView.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Answer of the copy or people picker. In a group row the ids and names go into every item
        // whose control id is pickId and the adapter is redrawn; for a top-level field they go
        // into hashProcess and the field's text view.
        if (requestCode == 1000 && resultCode == 10001) {
            String id = data.getStringExtra("addId");
            if (groupId == 10) {
                for(int i = 0; i < getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).size(); i++) {
                    for(int j = 0; j < getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.size(); j++) {
                        if (pickId == getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j).controlId) {
                            Process mProcess = getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j);
                            mProcess.choiseId = id;
                            mProcess.contentStr = data.getStringExtra("addName");
                            getGroupAdapterList(mGroupAdapterList.get(pickGroupId)).notifyDataSetChanged();
                        }
                    }
                }
            } else {
                if (hashProcess.containsKey(pickId)) {
                    hashProcess.remove(pickId);
                }
                hashProcess.put(pickId, id);
                TextView text = (TextView) findViewById(pickId);
                text.setText(data.getStringExtra("addName"));
            }
        } else if (requestCode == 16 && resultCode == 256) {
            String partyDepartId = data.getStringExtra("partyDepartId");
            mSelectedList.clear();
            mSelectedList.addAll((ArrayList<Plan>) data.getSerializableExtra("plans"));
            if (groupId == 10) {
                for(int i = 0; i < getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).size(); i++) {
                    for(int j = 0; j < getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.size(); j++) {
                        if (pickId == getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j).controlId) {
                            Process mProcess = getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j);
                            mProcess.choiseId = partyDepartId;
                            mProcess.contentStr = data.getStringExtra("partyName");
                            getGroupAdapterList(mGroupAdapterList.get(pickGroupId)).notifyDataSetChanged();
                        }
                    }
                }
            } else {
                if (hashProcess.containsKey(pickId)) {
                    hashProcess.remove(pickId);
                }
                hashProcess.put(pickId, partyDepartId);
                TextView text = (TextView) findViewById(pickId);
                text.setText(data.getStringExtra("partyName"));
            }
        } else if (requestCode == 10001 && resultCode == 256) {
            if (hashProcess.containsKey(pickId) ) {
                hashProcess.remove(pickId);
            }
            hashProcess.put(pickId, data.getStringExtra("addId"));
            TextView text = (TextView) findViewById(pickId);
            text.setText(data.getStringExtra("addName"));
        } else if (requestCode == 14424 && resultCode == 5414) { // chosen project
            // The numeric project id is stored as text so it can be posted like the other picked
            // ids.
            int projectId = data.getIntExtra("projectId", 0);
            if (groupId == 10) {
                for (int i = 0; i < getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).size(); i++) {
                    for(int j = 0; j < getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.size(); j++) {
                        if (pickId == getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j).controlId) {
                            Process mProcess = getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j);
                            mProcess.choiseId = projectId + "";
                            mProcess.contentStr = data.getStringExtra("projectName");
                            getGroupAdapterList(mGroupAdapterList.get(pickGroupId)).notifyDataSetChanged();
                        }
                    }
                }
            } else {
                if (hashProcess.containsKey(pickId)) {
                    hashProcess.remove(pickId);
                }
                hashProcess.put(pickId, projectId + "");
                TextView text = (TextView) findViewById(pickId);
                text.setText(data.getStringExtra("projectName"));
            }
        }

        // Picker for the form attachments; server pictures kept in gallPics come first, then the
        // new picks: gallPics [u1] and picks [l1, l2] give [u1, l1, l2].
        if (requestCode == 732) { // attachments of the form
            if (resultCode == RESULT_OK) {
                ArrayList<String> mList = data.getStringArrayListExtra("selector_results");
                ArrayList<String> pathList = new ArrayList<String>();
                for (int i = 0; i < gallPics.size(); i++) {
                    pathList.add(gallPics.get(i));
                }
                for (int i = 0; i < mList.size(); i++) {
                    pathList.add(mList.get(i));
                }
                mSelectView.setResults(pathList);
            }
        } else if (requestCode == (732 + pickId)) {
            if (resultCode == RESULT_OK) { // pictures of a picture field
                // The new picks are followed by the paths already saved for the field (contentStr
                // in a group row, the tag otherwise); the combined list is shown and then
                // uploaded, and the upload answer (21172) appends the new paths.
                ArrayList<String> pathList = data.getStringArrayListExtra("selector_results");
                if (groupId == 10) {
                    for(int i = 0; i < getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).size(); i++) {
                        for(int j = 0; j < getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.size(); j++) {
                            if (pickId == getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j).controlId) {
                                Process mProcess = getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(i).mProcess.get(j);
                                if (!TextUtils.isEmpty(mProcess.contentStr)) {
                                    Collections.addAll(pathList, mProcess.contentStr.split(","));
                                }
                                mProcess.mResults.clear();
                                mProcess.mResults.addAll(pathList);
                                getGroupAdapterList(mGroupAdapterList.get(pickGroupId)).notifyDataSetChanged();
                            }
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty((mPictureFileList.get(pickId).getTag() == null ? "" : mPictureFileList.get(pickId).getTag().toString()))) {
                        Collections.addAll(pathList, (mPictureFileList.get(pickId).getTag() == null ? "" : mPictureFileList.get(pickId).getTag().toString()).split(","));
                    }
                    (mPictureFileList.get(pickId) == null ? new ImageSelectView(this) : mPictureFileList.get(pickId)).setResults(pathList);
                }
                setLoadingDiaLog(true);
                setLoadingContent("\u4e0a\u4f20\u56fe\u7247\u4e2d");
                _Volley().volleyUpload(pathList, 21172, this);
            }
        }
    }

    // builds the form fields
    private void setContent(String result) {
        // Parses the field definitions. Each row becomes a Process in listCess and a view from
        // processView; afterwards the copy-people view and the remark box are added and the saved
        // values are requested with code 357.
        JSONObject object = Utils.jsonIsTrue(result);
        if (object.getIntValue("status") == 200) {
            JSONObject data = JSON.parseObject(object.getString("data"));
            // These flags drive later checks: restSetting the overtime check, IsForceRemark and
            // IsForceUploadFile the checks in onIntentClick.
            restSetting = data.getIntValue("restSetting");
            IsForceRemark = data.getIntValue("IsForceRemark");
            IsForceUploadFile = data.getIntValue("IsForceUploadFile");
            isRangePerson = data.getIntValue("isRangePersonSubmit");
            JSONArray array = JSON.parseArray(data.getString("rows"));
            if (array != null && array.size() > 0) {
                for(int i = 0; i < array.size(); i++) {
                    JSONObject item = JSON.parseObject(array.get(i).toString());
                    Process mProcess = new Process();
                    mProcess.id = item.getIntValue("id");
                    mProcess.name = item.getString("name");
                    mProcess.type = item.getIntValue("type");
                    mProcess.isSystem = item.getIntValue("isSystem");
                    mProcess.systemType = item.getIntValue("systemType");
                    mProcess.typeAttr = item.getIntValue("typeAttr");
                    mProcess.checkNull = item.getIntValue("checkNull");
                    // Required fields get a red star in the label; the option trimming in
                    // onSuccess strips it again before comparing names.
                    if (mProcess.checkNull == 1) {
                        mProcess.name += "<font color='#FF3D3E'>*</font>";
                    }
                    mProcess.typeStr = item.getString("typeStr");
                    mProcess.typeName = item.getString("typeName");
                    mProcess.isShow = item.getIntValue("isShow");
                    mProcess.controlId = item.getIntValue("controlId");
                    mProcess.labelId = item.getIntValue("labelId");

                    // If more than one row has type 9, the last one becomes the field that
                    // onMoneyCheck writes to.
                    if (mProcess.type == 9) {
                        isMoneyKit = 1;
                        getMoenyKitId = mProcess.controlId;
                    }

                    ArrayList<Process.Children> mChildren = new ArrayList<Process.Children>();
                    JSONArray array2 = JSON.parseArray(item.getString("children"));
                    if (array2 != null && array2.size() > 0) {
                        for(int j = 0; j < array2.size(); j++) {
                            JSONObject chiItem = JSON.parseObject(array2.get(j).toString());
                            Process.Children children = new Process.Children();
                            children.chilId = chiItem.getIntValue("chilId");
                            children.chilName = chiItem.getString("chilName");
                            mChildren.add(children);
                        }
                    }
                    mProcess.children = mChildren;

                    try {
                        // A beginDate row of type 8 is stored as type 12 in listCess only;
                        // processView below still gets the server type from the row, so the view
                        // and listID keep type 8.
                        if (!TextUtils.isEmpty(item.getString("typeName")) && item.getString("typeName").equals("beginDate")
                                && item.getIntValue("type") == 8) {
                            mProcess.type = 12;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The empty row list must be in place before processView, which builds the
                    // group's adapter over it; mAttributeView lets setContentData find the group's
                    // control id from a saved row's id.
                    if (mProcess.type == 10) {
                        mAttributeView.put(item.getIntValue("id"), item.getIntValue("controlId"));
                        mProcessGroupDataList.put(item.getIntValue("controlId"), new ArrayList<ProcessGroupType>());
                    }


                    processView(item.getIntValue("id"), item.getIntValue("type"), item.getIntValue("labelId"), item.getIntValue("controlId"),
                            mProcess.name, item.getString("typeStr"), item.getIntValue("checkNull"));

                    // Single-line inputs with a negative id are shown but cannot be focused; this
                    // expects the edit box to be in hashEditView by now.
                    if (item.getIntValue("id") < 0 && item.getIntValue("type") == 1) {
                        EditText et = hashEditView.get(item.getIntValue("controlId"));
                        et.setFocusable(false);
                    }

                    // The control ids of the system begin and end dates are kept so a save answer
                    // with status 605 can clear them.
                    if (item.getIntValue("systemType") == 3 && item.getString("typeName").equals("beginDate") && item.getIntValue("type") == 8) {
                        startId = item.getIntValue("controlId");
                    } else if (item.getIntValue("systemType") == 3 && item.getString("typeName").equals("endDate") && item.getIntValue("type") == 8) {
                        endId = item.getIntValue("controlId");
                    }

                    // Appended after processView added the listID entry, so both lists keep the
                    // same index.
                    listCess.add(mProcess);
                }
            }
            // The copy-people view sits below the cards, and the remark box uses control id
            // 100020050, the id read by onIntentClick, submitData and setContentData.
            mLinearLayout.addView(copyPersonnelView.getView());
            mFilletLayerDoubleLinearLayout.addView(ProgressControlGroupEditNewUtils.getMultipleLineInputGroup(this, 100020030, 100020050,
                    "\u5907\u6ce8", "\u8bf7\u8f93\u5165\u5907\u6ce8", 5));
            // Saved values are asked for only now, because setContentData writes into the views
            // built above.
            _Volley().volleyRequest_GET("/mobileHandle/designphase/designSchemeHandle.ashx?action=formdetail&isFormFile=1&itemid=" + id, 357, this);
        } else {
            DialogBox.alert(this, object.getString("msg"));
        }
    }

    // fills the form with the saved values
    private void setContentData(String result) {
        // Fills the built form: guidelines, overtime state, server attachments, applicant,
        // department, copy people, remark, the attachment grid's visibility, leaveUnit, then each
        // saved row. Group rows are rebuilt as ProcessGroupType entries; other rows go through
        // setResultView, and the first field without a view ends the loop with an alert.
        JSONObject object = Utils.jsonIsTrue(result);
        if (object.getIntValue("status") == 200) {
            JSONObject data = JSON.parseObject(object.getString("data"));
            isRangePerson = data.getIntValue("isRangePersonSubmit");
            mGuidelinesContent = data.getString("content");
            if (TextUtils.isEmpty(mGuidelinesContent)) {
                findViewById(guidelinesViewId).setVisibility(View.GONE);
            } else {
                findViewById(guidelinesViewId).setVisibility(View.VISIBLE);
            }

            // onSuccess uses this state right after this method returns to trim the overtime
            // options.
            workOvertimeState = data.getString("state");

            JSONArray imageArray = JSON.parseArray(data.getString("imageRows"));
            if (imageArray != null) {
                for (int i = 0; i < imageArray.size(); i++) {
                    JSONObject object1 = JSON.parseObject(imageArray.get(i).toString());
                    if (object1 != null) {
                        // Only pictures with isEdit 0 are loaded; they become full URLs, which the
                        // camera callback and submitData treat as already uploaded.
                        if (object1.getIntValue("isEdit") == 0) {
                            gallPics.add(Utils.getImageFileUrl(object1.getString("path")));
                        }
                    }
                }
                mSelectView.setResults(gallPics);
            }
            // Added after the remark box, so the pictures appear below it in the same card.
            mFilletLayerDoubleLinearLayout.addView(mSelectView);

            TextView applicantName = (TextView) findViewById(applicantNameViewId);
            TextView departmentName = (TextView) findViewById(departmentNameViewId);
            applicantName.setText(data.getString("userName"));
            departmentName.setText(data.getString("department"));

            String avatars = "";
            JSONArray array = JSON.parseArray(data.getString("copyArrayList"));
            if (array != null) {
                for (int i = 0; i < array.size(); i++) {
                    JSONObject object1 = JSON.parseObject(array.get(i).toString());
                    if (TextUtils.isEmpty(avatars)) {
                        avatars = object1.getString("avatars");
                    } else {
                        avatars += "," + object1.getString("avatars");
                    }
                }
            }
            copyPersonnelView.setPartyId(data.getString("copyUsersId"));
            // A separator character in the names is changed to an ASCII comma before the view gets
            // them.
            copyPersonnelView.setPartyName(data.getString("copyUsersName").replace("\uff0c", ","));
            copyPersonnelView.setData(avatars);
            try {
                hashEditView.get(100020050).setText(data.getString("remark"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            JSONArray rowsArray = JSON.parseArray(data.getString("rows"));
            // The attachment grid is shown only when isSys is 0.
            if (data.getIntValue("isSys") == 0) {
                mSelectView.setVisibility(View.VISIBLE);
            } else {
                mSelectView.setVisibility(View.GONE);
            }

            typeAttr = data.getIntValue("leaveUnit");

            if (rowsArray != null) {
                Random random = new Random(); // keeps generated group view ids apart
                for(int i = 0; i < rowsArray.size(); i++) {
                    JSONObject item = JSON.parseObject(rowsArray.get(i).toString());
                    if (item.getIntValue("type") == 10) { // group field
                        // The saved row's id leads to its group's control id through the map
                        // filled by setContent.
                        int controlId = mAttributeView.get(item.getIntValue("id"));
                        ArrayList<ProcessGroupType> mTypeList = mProcessGroupDataList.get(controlId);

                        ProcessGroupType mGroupType = new ProcessGroupType();
                        mGroupType.groupName = item.getString("name");
                        mGroupType.mProcess = new ArrayList<Process>();
                        mGroupType.controlId = controlId;
                        JSONArray groupArray = JSON.parseArray(item.getString("groupRow"));
                        if (groupArray != null) {
                            for(int j = 0; j < groupArray.size(); j++) {
                                JSONObject groupObject = JSON.parseObject(groupArray.get(j).toString());
                                Process mGroupBean = new Process();
                                mGroupBean.id = groupObject.getIntValue("id");
                                mGroupBean.name = groupObject.getString("name");
                                mGroupBean.type = groupObject.getIntValue("type");
                                mGroupBean.checkNull = groupObject.getIntValue("checkNull");
                                if (mGroupBean.checkNull == 1) {
                                    mGroupBean.name += "<font color='#FF3D3E'>*</font>";
                                }
                                mGroupBean.typeStr = groupObject.getString("typeStr");
                                mGroupBean.choiseId = groupObject.getString("chilId");

                                // An empty value is stored as is; otherwise the comma list is kept
                                // in contentStr and also split into mResults for the picture grid.
                                if (TextUtils.isEmpty(groupObject.getString("value"))) {
                                    mGroupBean.contentStr = groupObject.getString("value");
                                } else {
                                    String[] pathArray = groupObject.getString("value").split(",");
                                    mGroupBean.contentStr = groupObject.getString("value");
                                    if (pathArray.length > 0) {
                                        Collections.addAll(mGroupBean.mResults, pathArray);
                                    }
                                }

                                // Each item's view ids are moved by a random amount up to 99999
                                // plus the item index and the group count, so ids in different
                                // rows are unlikely to collide: server id 2000, random 345, index
                                // 1 and one group give 2347. The label gets an extra 30032.
                                mGroupBean.controlId = groupObject.getIntValue("controlId") + random.nextInt(100000) + j + mProcessGroupDataList.size();
                                mGroupBean.labelId = groupObject.getIntValue("labelId") + random.nextInt(100000) + j + 30032 + mProcessGroupDataList.size();
                                ArrayList<Process.Children> mChildren = new ArrayList<Process.Children>();
                                JSONArray array2 = JSON.parseArray(groupObject.getString("chilRows"));
                                if (array2 != null) {
                                    for(int k = 0; k < array2.size(); k++) {
                                        JSONObject chiItem = JSON.parseObject(array2.get(k).toString());
                                        Process.Children children = new Process.Children();
                                        children.chilId = chiItem.getIntValue("chilId");
                                        children.chilName = chiItem.getString("chilName");
                                        mChildren.add(children);
                                    }
                                }
                                mGroupBean.children = mChildren;
                                // Lets onClick set pickGroupId from the item when it is clicked.
                                mGroupBean.controlParentId = controlId;
                                mGroupType.mProcess.add(mGroupBean);
                            }
                        }
                        // A row is added only to the group whose list view was tagged with this
                        // row's id in processView.
                        if (((Integer) mGroupListView.get(controlId).getTag()) == item.getIntValue("id")) {
                            mTypeList.add(mGroupType);
                            mGroupAdapterList.get(controlId).notifyDataSetChanged();
                        }
                    } else {
                        // A row whose field no longer has a view stops the fill and shows an alert
                        // that closes the screen.
                        boolean resultView = setResultView(item.getIntValue("type"), item.getIntValue("id"), item.getString("value"), item.getString("chilId"));
                        if (resultView) {
                            DialogBox.alertFins(this, "\u6b64\u6d41\u7a0b\u7684\u8868\u5355\u5b57\u6bb5\u7ecf\u8fc7\u7f16\u8f91\uff0c\u4e0d\u80fd\u91cd\u65b0\u63d0\u4ea4");
                            return;
                        }
                    }
                }
            }
        } else {
            DialogBox.alert(this, object.getString("msg"));
        }
    }

    // puts a saved value into its field; returns true when the field no longer exists
    private boolean setResultView(int type, int id, String value, String chilId) {
        // Finds the field's control id through listID by the saved row's id; the last match wins,
        // and 0 stays when no field matches. Returns true when the value has no view to go to,
        // false otherwise; location and picture fields never return true.
        int labelId = 0;
        for (int i = 0; i < listID.size(); i++) {
            IdType mId = listID.get(i);
            if (mId.id == id) {
                labelId = mId.subItemId;
            }
        }
        if (type == 1) {
            EditText edtIdTwo = hashEditView.get(labelId);
            if (edtIdTwo == null) {
                return true;
            }
            edtIdTwo.setText(value);
        } else if (type == 2) {
            EditText edtIdTwo = hashEditView.get(labelId);
            if (edtIdTwo == null) {
                return true;
            }
            edtIdTwo.setText(value);
        } else if (type == 3) {
            // The picked ids are stored even when the view is missing, and the text is set only
            // when it is found.
            if (hashProcess.containsKey(labelId)) {
                hashProcess.remove(labelId);
            }
            hashProcess.put(labelId, chilId);
            TextView textName = (TextView) findViewById(labelId);
            if (textName == null) {
                return true;
            }
            textName.setText(value);
        } else if (type == 4) {
            if (hashProcess.containsKey(labelId)) {
                hashProcess.remove(labelId);
            }
            hashProcess.put(labelId, chilId);
            TextView textName = (TextView) findViewById(labelId);
            if (textName == null) {
                return true;
            }
            textName.setText(value);
        } else if (type == 5 || type == 11) {
            if (hashProcess.containsKey(labelId)) {
                hashProcess.remove(labelId);
            }
            hashProcess.put(labelId, chilId);
            TextView textName = (TextView) findViewById(labelId);
            if (textName == null) {
                return true;
            }
            textName.setText(value);
        } else if (type == 6 || type == 12 || type == 13 || type == 14 || type == 15 || type == 16) {
            if (hashProcess.containsKey(labelId)) {
                hashProcess.remove(labelId);
            }
            hashProcess.put(labelId, chilId);
            TextView textName = (TextView) findViewById(labelId);
            if (textName == null) {
                return true;
            }
            textName.setText(value);
        } else if (type == 7) {
            TextView textName = (TextView) findViewById(labelId);
            if (textName != null) {
                textName.setText(value);
            }
        } else if (type == 17) {
            // The tag gets the comma list that retultView posts, and the grid gets the same paths;
            // an empty value changes nothing.
            if (!TextUtils.isEmpty(value)) {
                String[] pathList = value.split(",");
                if (pathList.length > 0) {
                    ArrayList<String> mList = new ArrayList<String>();
                    Collections.addAll(mList, pathList);
                    ImageSelectView selectView = mPictureFileList.get(labelId);
                    selectView.setTag(value);
                    selectView.setResults(mList);
                }
            }
        } else if (type == 8 || type == 18) {
            TextView textName = (TextView) findViewById(labelId);
            if (textName == null) {
                return true;
            }
            textName.setText(value);
        } else if (type == 9) {
            EditText edtIdTwo = hashEditView.get(labelId);
            if (edtIdTwo == null) {
                return true;
            }
            edtIdTwo.setText(value);
        }
        return false;
    }

    // one-shot location for the location fields
    private void initLocation() {
        // High-accuracy, one-shot location; the listener writes the address, or an error text with
        // the reason, into every top-level location field and every location item in every group
        // row.
        mLocationClient = new AMapLocationClient(this);
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setOnceLocation(true);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {

                if (amapLocation != null) {
                    for (int i = 0; i < listCess.size(); i++) {
                        if (7 == listCess.get(i).type) {
                            TextView textName = (TextView) findViewById(listCess.get(i).controlId);
                            if (amapLocation.getErrorCode() == 0) {
                                String city = amapLocation.getCity();
                                String district = amapLocation.getDistrict();
                                Log.e("onLocationChanged", "city: " + city);
                                Log.e("onLocationChanged", "district: " + district);
                                textName.setText(amapLocation.getAddress());
                            } else {
                                textName.setText("\u5b9a\u4f4d\u5931\u8d25," + amapLocation.getErrorInfo());
                            }
                        } else if (listCess.get(i).type == 10) {
                            // For each group row list in listCess all groups are walked, and each
                            // group's adapter is redrawn so the new text shows.
                            Iterator<Integer> it = mGroupListView.keySet().iterator();
                            while (it.hasNext()) {
                                int controlId = it.next();
                                for (int k = 0; k < getProcessGroupDataList(mProcessGroupDataList.get(controlId)).size(); k++) {
                                    for (int j = 0; j < getProcessGroupDataList(mProcessGroupDataList.get(controlId)).get(k).mProcess.size(); j++) {
                                        Process mProcess = getProcessGroupDataList(mProcessGroupDataList.get(controlId)).get(k).mProcess.get(j);
                                        if (mProcess.type == 7) {
                                            if (amapLocation.getErrorCode() == 0) {
                                                String city = amapLocation.getCity();
                                                String district = amapLocation.getDistrict();
                                                Log.e("onLocationChanged", "city: " + city);
                                                Log.e("onLocationChanged", "district: " + district);
                                                mProcess.contentStr =  amapLocation.getAddress();
                                            } else {
                                                mProcess.contentStr = "\u5b9a\u4f4d\u5931\u8d25," + amapLocation.getErrorInfo();
                                            }
                                            getProcessGroupDataList(mProcessGroupDataList.get(controlId)).get(k).mProcess.set(j, mProcess);
                                        }
                                    }
                                }
                                getGroupAdapterList(mGroupAdapterList.get(controlId)).notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The location client is stopped and released before the activity goes away.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        super.onDestroy();
    }

    // reads the entered group values back into the data; adds a new group row when isAdd is set
    private void mAddGroupView(boolean isAdd) {
        // Capture pass over every group: each item's edit box or text view is found inside its row
        // by labelId and controlId and its text goes into contentStr. Picture and picker items are
        // not read here; their values are set through the picker results.
        Iterator<Integer> it = mGroupListView.keySet().iterator();
        while (it.hasNext()) {
            int controlId = it.next();
            for (int i = 0; i < mGroupListView.get(controlId).getChildCount(); i++) {
                // Rows are read only when the list shows one child per data row, so child i is the
                // view of row i.
                if (mProcessGroupDataList.get(controlId).size() == mGroupListView.get(controlId).getChildCount()) {
                    LinearLayout groupLinear = ((LinearLayout) mGroupListView.get(controlId).getChildAt(i)).findViewById(R.id.approvalprocess_linear);
                    ProcessGroupType data = mProcessGroupDataList.get(controlId).get(i);
                    for (int j = 0; j < data.mProcess.size(); j++) {
                        Process mProcess = data.mProcess.get(j);
                        switch (mProcess.type) {
                            case 1:
                            case 9:
                                RelativeLayout mLayout = groupLinear.findViewById(mProcess.labelId);
                                if (mLayout != null) {
                                    EditText edittext = mLayout.findViewById(mProcess.controlId);
                                    if (edittext != null) {
                                        mProcess.contentStr = edittext.getText().toString();
                                    }
                                }
                                break;
                            case 2:
                                LinearLayout mLayoutChild = groupLinear.findViewById(mProcess.labelId);
                                if (mLayoutChild != null) {
                                    EditText edittext = mLayoutChild.findViewById(mProcess.controlId);
                                    if (edittext != null) {
                                        mProcess.contentStr = edittext.getText().toString();
                                    }
                                }
                                break;
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                            case 7:
                            case 8:
                            case 18:
                                RelativeLayout mLayoutChids = groupLinear.findViewById(mProcess.labelId);
                                if (mLayoutChids != null) {
                                    TextView text = mLayoutChids.findViewById(mProcess.controlId);
                                    if (text != null) {
                                        mProcess.contentStr = text.getText().toString();
                                    }
                                }
                                break;
                        }
                        data.mProcess.set(j, mProcess);
                    }
                }
            }
        }
        if (isAdd) {
            // The new row copies row 0 of group pickGroupId: same ids, names, types, checks and
            // options, empty picks and text, except location items, which keep row 0's address. A
            // group with no rows gets nothing.
            ArrayList<ProcessGroupType> mGroupDataList = getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId));
            if (mGroupDataList.size() > 0) {
                ProcessGroupType mData = new ProcessGroupType();
                mData.id = mGroupDataList.get(0).id;
                mData.groupName = mGroupDataList.get(0).groupName;
                // Row count before the add: with 2 rows the new row gets 2.
                mData.sizeCount = mGroupDataList.size();
                mData.mProcess = new ArrayList<Process>();
                for(int i = 0; i < mGroupDataList.get(0).mProcess.size(); i++) {
                    Process mTwoProcess = new Process();
                    mTwoProcess.id = mGroupDataList.get(0).mProcess.get(i).id;
                    mTwoProcess.name = mGroupDataList.get(0).mProcess.get(i).name;
                    mTwoProcess.choiseId = "";
                    if (getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(0).mProcess.get(i).type == 7) {
                        mTwoProcess.contentStr = getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId)).get(0).mProcess.get(i).contentStr;
                    } else {
                        mTwoProcess.contentStr = "";
                    }
                    mTwoProcess.type = mGroupDataList.get(0).mProcess.get(i).type;
                    mTwoProcess.typeStr = mGroupDataList.get(0).mProcess.get(i).typeStr;
                    mTwoProcess.checkNull = mGroupDataList.get(0).mProcess.get(i).checkNull;
                    mTwoProcess.controlParentId = mGroupDataList.get(0).mProcess.get(i).controlParentId;
                    // A new row's ids are one above the highest ids of the same item in the
                    // existing rows. With rows holding control ids 1000 and 1002, the new row gets
                    // 1003.
                    int maxControlId = mGroupDataList.get(0).mProcess.get(i).controlId;
                    int maxLabelId = mGroupDataList.get(0).mProcess.get(i).labelId;
                    for (int r = 1; r < mGroupDataList.size(); r++) {
                        if (i < mGroupDataList.get(r).mProcess.size()) {
                            maxControlId = Math.max(maxControlId, mGroupDataList.get(r).mProcess.get(i).controlId);
                            maxLabelId = Math.max(maxLabelId, mGroupDataList.get(r).mProcess.get(i).labelId);
                        }
                    }
                    mTwoProcess.controlId = maxControlId + 1;
                    mTwoProcess.labelId = maxLabelId + 1;
                    // Row count plus the items built so far: with 2 rows the third item (index 2)
                    // gets 4.
                    mTwoProcess.sizeCount = mGroupDataList.size() + mData.mProcess.size();
                    mTwoProcess.children = new ArrayList<Process.Children>();
                    for (int j = 0; j < mGroupDataList.get(0).mProcess.get(i).children.size(); j++) {
                        Process.Children thirdProcess = new Process.Children();
                        thirdProcess.chilId = mGroupDataList.get(0).mProcess.get(i).children.get(j).chilId;
                        thirdProcess.chilName = mGroupDataList.get(0).mProcess.get(i).children.get(j).chilName;
                        mTwoProcess.children.add(thirdProcess);
                    }
                    mData.mProcess.add(mTwoProcess);
                }
                mGroupDataList.add(mData);
            }
            // Redraws the group, including after a capture without a new row.
            getGroupAdapterList(mGroupAdapterList.get(pickGroupId)).notifyDataSetChanged();
        }
    }

    // handles a click on a field inside a group row
    private void clickGroupView(int controlId, int processId) {
        // The first argument carries the item's field type (onClick passes mProcess.type) and the
        // second the item's control id. Typed values are saved first so the redraw after a dialog
        // does not lose them.
        ArrayList<ProcessGroupType> mGroupDataList = getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId));
        if (mGroupDataList.size() > 0) {
            mAddGroupView(false);
        }

        switch (controlId) {
            case 3:
                for(int i = 0; i < mGroupDataList.size(); i++) {
                    for(int j = 0; j < mGroupDataList.get(i).mProcess.size(); j++) {
                        if (processId == mGroupDataList.get(i).mProcess.get(j).controlId) {
                            String[] mList = new String[mGroupDataList.get(i).mProcess.get(j).children.size()];
                            int[] mIdList = new int[mGroupDataList.get(i).mProcess.get(j).children.size()];
                            boolean[] booleans = new boolean[mGroupDataList.get(i).mProcess.get(j).children.size()];
                            for (int k = 0; k < mGroupDataList.get(i).mProcess.get(j).children.size(); k++) {
                                mList[k] = mGroupDataList.get(i).mProcess.get(j).children.get(k).chilName;
                                mIdList[k] = mGroupDataList.get(i).mProcess.get(j).children.get(k).chilId;
                                booleans[k] = false;
                            }
                            // The helper gets the row, the item and its index with the adapter, so
                            // the choice goes into the row data rather than into hashProcess.
                            ControlGroupUtils.showSingleChoiceDialog(this, mList, mIdList, mGroupDataList.get(i), mGroupDataList.get(i).mProcess.get(j), j, getGroupAdapterList(mGroupAdapterList.get(pickGroupId)));
                            break;
                        }
                    }
                }
                break;
            case 4:
                for(int i = 0; i < mGroupDataList.size(); i++) {
                    for(int j = 0; j < mGroupDataList.get(i).mProcess.size(); j++) {
                        if (processId == mGroupDataList.get(i).mProcess.get(j).controlId) {
                            String[] mList = new String[mGroupDataList.get(i).mProcess.get(j).children.size()];
                            int[] mIdList = new int[mGroupDataList.get(i).mProcess.get(j).children.size()];
                            boolean[] booleans = new boolean[mGroupDataList.get(i).mProcess.get(j).children.size()];
                            for (int k = 0; k < mGroupDataList.get(i).mProcess.get(j).children.size(); k++) {
                                mList[k] = mGroupDataList.get(i).mProcess.get(j).children.get(k).chilName;
                                mIdList[k] = mGroupDataList.get(i).mProcess.get(j).children.get(k).chilId;
                                booleans[k] = false;
                            }
                            ControlGroupUtils.showMultiselectDialog(this, mList, booleans, mIdList, mGroupDataList.get(i), mGroupDataList.get(i).mProcess.get(j), j, getGroupAdapterList(mGroupAdapterList.get(pickGroupId)));
                            break;
                        }
                    }
                }
                break;
            case 5:
                for(int i = 0; i < mGroupDataList.size(); i++) {
                    for(int j = 0; j < mGroupDataList.get(i).mProcess.size(); j++) {
                        if (processId == mGroupDataList.get(i).mProcess.get(j).controlId) {
                            String[] mList = new String[mGroupDataList.get(i).mProcess.get(j).children.size()];
                            int[] mIdList = new int[mGroupDataList.get(i).mProcess.get(j).children.size()];
                            for (int k = 0; k < mGroupDataList.get(i).mProcess.get(j).children.size(); k++) {
                                mList[k] = mGroupDataList.get(i).mProcess.get(j).children.get(k).chilName;
                                mIdList[k] = mGroupDataList.get(i).mProcess.get(j).children.get(k).chilId;
                            }
                            ControlGroupUtils.showSingleChoiceDialog(this, mList, mIdList, mGroupDataList.get(i), mGroupDataList.get(i).mProcess.get(j), j, getGroupAdapterList(mGroupAdapterList.get(pickGroupId)));
                            break;
                        }
                    }
                }
                break;
            case 6:
                // groupId 10 sends the picker answer into the group row data, where
                // onActivityResult looks for the item by pickId.
                groupId = 10;
                pickId = processId;
                Intent intent = new Intent(this, AddCopyActivity.class);
                Bundle bundle = new Bundle();
                if (TextUtils.isEmpty(hashProcess.get(pickId))) {
                    bundle.putInt("num", 1);
                } else {
                    bundle.putInt("num", 3);
                }
                bundle.putString("addAvtar", "");
                bundle.putString("addId", (hashProcess.get(pickId) == null ? "" : hashProcess.get(pickId)));
                TextView textName = (TextView) findViewById(pickId);
                bundle.putString("addName", (textName == null ? "" : textName.getText().toString()));
                intent.putExtra("data", bundle);
                intent.putExtra("istitle", 1);
                intent.putExtra("from", 1);
                startActivityForResult(intent, 1000);
                break;
            case 8:
                for(int i = 0; i < mGroupDataList.size(); i++) {
                    for(int j = 0; j < mGroupDataList.get(i).mProcess.size(); j++) {
                        if (processId == mGroupDataList.get(i).mProcess.get(j).controlId) {
                            // The helper dialog writes into the matching row item and redraws the
                            // group.
                            ControlGroupUtils.showDataTimeDialog(this, mGroupDataList.get(i), mGroupDataList.get(i).mProcess.get(j), j, getGroupAdapterList(mGroupAdapterList.get(pickGroupId)));
                        }
                    }
                }
                break;
            case 11:
                groupId = 10;
                pickId = processId;
                Intent projectIntent = new Intent(this, ChoseProjectActivity.class);
                projectIntent.putExtra("fromId", flowId + "");
                startActivityForResult(projectIntent, 14424);
                break;
            case 16:
                groupId = 10;
                pickId = processId;
                // Group items open the department picker without a preselection, unlike top-level
                // fields.
                Intent intents = new Intent(this, PersonSelectorDepartmentActivity.class).putExtra("projectId", 0)
                        .putExtra("isMultiple", true).putExtra("isCopyUser", 0)
                        .putExtra("isSingleDepartment", 1)
                        .putExtra("url", "/newmobilehandle/department.ashx?action=departmentlist");
                startActivityForResult(intents, 16);
                break;
            case 18:
                for(int i = 0; i < mGroupDataList.size(); i++) {
                    for(int j = 0; j < mGroupDataList.get(i).mProcess.size(); j++) {
                        if (processId == mGroupDataList.get(i).mProcess.get(j).controlId) {
                            final int finalI = i;
                            final int finalK = j;
                            new DateTimeDialog(this).setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                                @Override
                                public void getDateTime(String time) {
                                    // The group's list is looked up again when the time is picked,
                                    // so it is the one named by pickGroupId at that moment.
                                    ArrayList<ProcessGroupType> mCurrentList = getProcessGroupDataList(mProcessGroupDataList.get(pickGroupId));
                                    mCurrentList.get(finalI).mProcess.get(finalK).contentStr = time;
                                    mCurrentList.get(finalI).mProcess.set(finalK, mCurrentList.get(finalI).mProcess.get(finalK));
                                    getGroupAdapterList(mGroupAdapterList.get(pickGroupId)).notifyDataSetChanged();
                                }
                            }).show();
                            break;
                        }
                    }
                }
                break;
        }
    }

    private ListViewScroll getGroupListView(ListViewScroll mProcessGroupList) {
        if (mProcessGroupList == null) {
            ToastUtils.showShortCenterToast(this, "\u5ba1\u6279\u7ec4\u5217\u8868\u5f02\u5e38");
            finish();
            mProcessGroupList = new ListViewScroll(this);
        }
        return mProcessGroupList;
    }

    private ArrayList<ProcessGroupType> getProcessGroupDataList(ArrayList<ProcessGroupType> mProcessGroupList) {
        if (mProcessGroupList == null) {
            ToastUtils.showShortCenterToast(this, "\u5ba1\u6279\u7ec4\u6570\u636e\u5f02\u5e38");
            finish();
            mProcessGroupList = new ArrayList<ProcessGroupType>();
        }
        return mProcessGroupList;
    }

    private ApprovalGroupAdapter getGroupAdapterList(ApprovalGroupAdapter mProcessGroupAdapter) {
        if (mProcessGroupAdapter == null) {
            ToastUtils.showShortCenterToast(this, "\u5ba1\u6279\u7ec4\u529f\u80fd\u5f02\u5e38");
            finish();
            mProcessGroupAdapter = new ApprovalGroupAdapter(this, new ArrayList<ProcessGroupType>());
        }
        return mProcessGroupAdapter;
    }
}
