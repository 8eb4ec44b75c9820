/*
 * Edits the saved answers of one item's form: it loads the form's field definitions, builds an
 * input view for each field, fills those views with the item's saved values, and posts the edited
 * values back. Each step starts from a network reply. onCreate asks for the fields (355),
 * setContent builds the views and asks for the saved data (357), and setContentData fills them in.
 * On submit, onIntentClick checks and serializes the values and uploads the pictures (20840), then
 * submitData posts the form (20872). Top-level values live in the static maps hashProcess and
 * hashEditView, keyed by control view id; repeating groups live in mProcessGroupTypes.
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
import com.mobile.cloudcubic.home.coordination.process.ApprovalDetailsActivity;
import com.mobile.cloudcubic.home.coordination.process.ApprovalGroupIn;
import com.mobile.cloudcubic.home.coordination.process.ChoseProjectActivity;
import com.mobile.cloudcubic.home.coordination.process.FindApprovalProcessActivity;
import com.mobile.cloudcubic.home.coordination.process.adapter.ApprovalGroupAdapter;
import com.mobile.cloudcubic.home.coordination.process.entity.IdType;
import com.mobile.cloudcubic.home.coordination.process.entity.Process;
import com.mobile.cloudcubic.home.coordination.process.entity.ProcessGroupType;
import com.mobile.cloudcubic.home.coordination.process.utils.ControlGroupUtils;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.coordination.workplan.old.AddCopyActivity;
import com.mobile.cloudcubic.home.design.details.utils.ProgressControlGroupEditUtils;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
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
import java.util.Random;

/**
 * The activity is handed to the group adapter as its listener, which is how delete and
 * onMoneyCheck reach it. Clicks on the fixed buttons, the top-level field labels and the rows
 * inside groups all arrive through the single onClick method.
 */
public class ProgressApprovalProcessEditorActivity extends BaseActivity implements View.OnClickListener, ApprovalGroupIn {
    private int flowId; //流程ID
    /**
     * Form id placed in the getformfield URL that loads the field definitions. It defaults to 0
     * when the intent has no extra.
     */
    private int fromId; //表单Id
    /**
     * Item id placed in the formdetail and editform URLs, and sent as the flowid of the work-time
     * request made by system date fields.
     */
    private String id; //项目or 任务ID
    private int locationId; //定位点击组件ID
    /**
     * While this holds 4, initContainer adds no submit action and onIntentClick returns at once,
     * so the screen only displays values.
     */
    private int currentState; //为4时不显示提交
    private AMapLocationClient mLocationClient; //地图
    /**
     * Control id of the type-9 field read last in setContent. onMoneyCheck looks up this id in
     * hashEditView to write the group total.
     */
    private int getMoenyKitId;
    /**
     * Set to 1 by setContent once any type-9 field is seen. While it stays 0, onMoneyCheck returns
     * without summing.
     */
    private int isMoneyKit = 0;
    /**
     * Together with groupId, it tells onActivityResult which field a people or project result
     * belongs to.
     */
    private int pickId; //记录选择人当前id，若ID在HashMap中有值，会进行删除后再添加
    private String mGroupStr; //动态组数据
    /**
     * Static map from control view id to the picked ids as a string. Multi-select ids are comma
     * separated, which is the form clickView parses when it pre-checks options. It is static, so
     * onCreate clears it before any views are built.
     */
    public static HashMap<Integer, String> hashProcess = new HashMap<Integer, String>();
    /**
     * Static map from control view id to its text input. This activity only reads it, clears it in
     * onCreate and prunes its own views in onDestroy. retultView and setRetultView assume the
     * entry for a text or money field exists.
     */
    public static HashMap<Integer, EditText> hashEditView = new HashMap<Integer, EditText>();
    private String title; //标题

    private Resources res; //全局变量
    private LinearLayout processLienar, mLinearLayout; //布局文件
    private ScrollView mScrollView; //ScrollView
    /**
     * Holds 10 when a picker was opened from a row inside a group, and otherwise the field type (6
     * or 11). onActivityResult checks only for 10 to decide between updating a group Process and
     * updating hashProcess.
     */
    private int groupId; //动态组ID
    /**
     * Parsed field definitions, in server order. They are appended right after the matching listID
     * entry, so index i means the same field in both lists; onIntentClick relies on this when it
     * reads isSystem.
     */
    private List<Process> listCess; //临时设置临时集合
    private List<IdType> listID; //临时设置临时集合
    private ListViewScroll listViewScroll; //嵌套ListViewScroll
    /**
     * Repeating group data drawn by the group adapter, which holds this same list, so changes show
     * after notifyDataSetChanged. Index 0 is the template that mAddGroupView copies.
     */
    private ArrayList<ProcessGroupType> mProcessGroupTypes = new ArrayList<ProcessGroupType>(); //动态组数据
    /**
     * Count of groups added on this screen. It is added to the template's view ids so each new
     * group gets its own ids.
     */
    private int mGroupAddSeq = 0; //新增动态组序号
    private ApprovalGroupAdapter mApprovakGroupAdapter;
    private ImageSelectView mSelectView; //拍照上传图片
    /**
     * URLs of pictures already on the server. They always come first in the picker's result list,
     * ahead of newly picked local files.
     */
    private ArrayList<String> gallPics = new ArrayList<String>();
    /**
     * Set by retultView, or by the group sub-field checks, when a required field is empty. Each
     * submit path clears it again before it shows its message.
     */
    private boolean isRequired = false;
    /**
     * Copied from the saved data's leaveUnit field. A value above 0 gives system date-time fields
     * the plain picker in clickView.
     */
    private int typeAttr = 0;

    /**
     * Fixed view ids for the hidden applicant and department rows and for the copy-to picker.
     * submitData and setContentData reach those views through findViewById and hashProcess with
     * these ids.
     */
    int applicantNameViewId = 100500020;
    int departmentViewId = 100300020;
    int reservedViewId = 100200020;
    int reservedLabelId = 100000020;
    int reservedControlId = 100100021;
    int copyToLabelId = 100000028;
    int copyUsersViewId = 100001028;

    /**
     * Runs the start of the load chain. The static maps are cleared first because they can still
     * hold entries from an earlier screen. The intent extras are read before initContainer,
     * because currentState decides whether a submit action appears.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        hashProcess.clear();
        hashEditView.clear();
        typeAttr = 0;
        id = getIntent().getStringExtra("id");
        currentState = getIntent().getIntExtra("currentState", 0);
        fromId = getIntent().getIntExtra("fromId", 0);
        flowId = getIntent().getIntExtra("flowId", 0);
        title = getIntent().getStringExtra("title");
        listCess = new ArrayList<Process>();
        listID = new ArrayList<IdType>();
        res = getResources();
        initContainer();
        // This must run before any reply arrives: processView calls mLocationClient.startLocation
        // for every address field, and that would fail if the client were still null.
        initLocation();
        //请求网络数据
        String url = "/mobileHandle/designphase/designSchemeHandle.ashx?action=getformfield&formid=" + fromId; //表单字段
        // Only the field structure is requested here. The saved values are requested from
        // setContent once the views they fill exist.
        _Volley().volleyRequest_GET(url, 355, this);
    }

    /**
     * Builds the page frame: a ScrollView holding one vertical LinearLayout. Every field view is
     * appended to that layout in order, so the order of the server rows is the order on screen.
     */
    private void initContainer() {
        processLienar = (LinearLayout) findViewById(R.id.process_lienar);
        mScrollView = new ScrollView(this);
        mScrollView.setBackgroundColor(res.getColor(R.color.background_all));
        mScrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mLinearLayout = new LinearLayout(this);
        mLinearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mScrollView.addView(mLinearLayout);
        processLienar.addView(mScrollView);

        // The applicant and department rows are never shown. setContentData still fills their
        // text, and submitData reads it back to send applyName and departmentName.
        RelativeLayout rlApplicant = ControlGroupUtils.getPositionGroup(this, 100000050, applicantNameViewId, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.transparent), "申请人", "");
        mLinearLayout.addView(rlApplicant);
        rlApplicant.setVisibility(View.GONE);

        RelativeLayout rlDepartment = ControlGroupUtils.getPositionGroup(this, 100000030, departmentViewId, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.transparent), "申请部门", "");
        mLinearLayout.addView(rlDepartment);
        rlDepartment.setVisibility(View.GONE);

        // The picture grid allows up to nine images. It is not added to the layout here;
        // setContentData appends it after the remark field.
        mSelectView = new ImageSelectView(this);
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // Splits the current images before opening the picker. Paths for which
                // Utils.mIncluteDomainUrl is true are kept in gallPics, and the rest are handed to
                // the picker as preselected. Example: three server URLs and one local file give
                // gallPics of 3, a limit of 9 - 3 = 6, and one preselected path.
                gallPics.clear();
                ArrayList<String> tempResults = new ArrayList<>();
                int num = 0;
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                        tempResults.add(mSelectView.getResults().get(i));
                    } else {
                        num++;
                        gallPics.add(mSelectView.getResults().get(i));
                    }
                }
                Intent intent = new Intent(ProgressApprovalProcessEditorActivity.this, ImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9 - num);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", tempResults);
                // The picked paths come back in onActivityResult under request code 732. There
                // they are appended after gallPics.
                startActivityForResult(intent, 732);
            }
        });

        // The submit action appears only when the screen is not in state 4. That is the same state
        // that makes onIntentClick return early.
        if (currentState != 4) {
            setOperationContent("提交");
        }
    }

    /**
     * Routes each reply by message id. Id 355 builds the form and id 357 fills it. Id 20840 is the
     * picture upload reply, whose body is passed to submitData as obj and becomes part of
     * imagePath; the loading dialog stays on for the form post. Id 20872 is the result of the
     * edit.
     */
    @Override
    public void onSuccess(String obj, int messageId) {
        setLoadingDiaLog(false);
        if (messageId == 355) {  //表单字段请求
            setLoadingDiaLog(false);
            setContent(obj);
        } else if (messageId == 357) {  //动态数据请求
            setLoadingDiaLog(false);
            setContentData(obj);
        } else if (messageId == 20840) {
            //提交图片
            setLoadingDiaLog(true); //图片上传成功以后，进行数据提交
            submitData(obj);
        } else if (messageId == 20872) {   //提交数据请求
            setLoadingDiaLog(false);
            // On status 200, a refresh broadcast is sent and ApprovalDetailsActivity is removed
            // from the application's activity list before the message box is shown. Any other
            // status only shows the server message.
            JSONObject reJson = Utils.jsonIsTrue(obj);
            if (reJson.getIntValue("status") == 200) {
                BRConstants.sendBroadcastActivity(this, new String[]{"com.mobile.cloudcubic.refresh.issued"});
                SysApplication.getInstance().removeActivity(ApprovalDetailsActivity.class);
                DialogBox.alertFins(this, reJson.getString("msg"));
            } else {
                DialogBox.alert(this, reJson.getString("msg"));
            }
        }
    }

    /**
     * Every failed request, whatever its id, hides the loading dialog and is reported through
     * Config.setRequestFailure.
     */
    @Override
    public void onFailure(Object error, int messageId) {
        setLoadingDiaLog(false);
        if (messageId == 20840) {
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
    protected void onBackClick(View view) {
        finish();
    }

    //数据提交
    @Override
    protected void onIntentClick(View view) {
        // Validates the form and serializes the values, then starts the picture upload. The form
        // itself is posted later, from onSuccess with id 20840.
        if (currentState == 4) { //详情直接返回提交
            return;
        }
        boolean temp_groupView = false;
        if (mProcessGroupTypes.size() > 0) {
            // Group rows keep typed text only in their views. This copies it into each
            // Process.contentStr first, because the loop below reads contentStr.
            mAddGroupView(false);
            temp_groupView = true;
        }

        // childList is what is sent: it becomes mGroupStr and is posted as the json parameter.
        // buff builds the same entries as text only for the debug log.
        List<Hashtable<String, String>> childList = new ArrayList<Hashtable<String, String>>();
        Hashtable<String, String> temp = new Hashtable<String, String>();
        StringBuffer buff = new StringBuffer();
        buff.append("[");
        for (int x = 0; x < listID.size(); x++) {
            Hashtable<String, String> childTemp = new Hashtable<String, String>();
            // Fields with isShow 1 are left out of both childList and the log text.
            if (listID.get(x).isShow == 1) continue;
            if (x > 0) buff.append(",");
            buff.append("{");
            if (isRequired) break;
            if (listID.get(x).type == 1 || listID.get(x).type == 2 || listID.get(x).type == 7 || listID.get(x).type == 8 || listID.get(x).type == 9) {
                childTemp.put("id", "" + listID.get(x).id);
                childTemp.put("num", "0");
                childTemp.put("isGroup", "0");
                childTemp.put("chilId", "0");
                childTemp.put("type", "" + listID.get(x).type);
                // listCess.get(x) matches listID.get(x) because setContent fills both lists with
                // one entry per row, in the same order.
                childTemp.put("isSystem", "" + listCess.get(x).isSystem);
                // retultView returns the field id, a bar, then the value, and this replace strips
                // that prefix. Example: field 12 holding He said "hi" yields 12|He said 'hi',
                // which becomes He said 'hi'. retultView also raises isRequired for empty required
                // fields.
                childTemp.put("value", retultView(listID.get(x).id, listID.get(x).type, listID.get(x).subItemId, listID.get(x).checkNull).replace(listID.get(x).id + "|", ""));
                childList.add(childTemp);
                buff.append("\"id\":" + listID.get(x).id + ",");
                buff.append("\"num\":0,");
                buff.append("\"isGroup\":\"0\",");
                buff.append("\"chilId\":\"0\",");
                buff.append("\"type\":" + listID.get(x).type + ",");
                buff.append("\"isSystem\":" + listCess.get(x).isSystem + ",");
                buff.append("\"value\":\"" + retultView(listID.get(x).id, listID.get(x).type, listID.get(x).subItemId, listID.get(x).checkNull).replace(listID.get(x).id + "|", "") + "\"");
            } else if (listID.get(x).type == 6 || listID.get(x).type == 11) {
                childTemp.put("id", "" + listID.get(x).id);
                childTemp.put("num", "0");
                childTemp.put("isGroup", "0");
                childTemp.put("chilId", "0");
                childTemp.put("type", "" + listID.get(x).type);
                childTemp.put("isSystem", "" + listCess.get(x).isSystem);
                childTemp.put("value", retultView(listID.get(x).id, listID.get(x).type, listID.get(x).subItemId, listID.get(x).checkNull).replace(listID.get(x).id + "|", ""));
                childList.add(childTemp);
                buff.append("\"id\":" + listID.get(x).id + ",");
                buff.append("\"num\":0,");
                buff.append("\"isGroup\":\"0\",");
                buff.append("\"chilId\":\"0\",");
                buff.append("\"type\":" + listID.get(x).type + ",");
                buff.append("\"isSystem\":" + listCess.get(x).isSystem + ",");
                buff.append("\"value\":\"" + retultView(listID.get(x).id, listID.get(x).type, listID.get(x).subItemId, listID.get(x).checkNull).replace(listID.get(x).id + "|", "") + "\"");
            } else if (listID.get(x).type == 10) { //动态组类型
                // With no group loaded, one empty group header with num 0 is sent. Its braces are
                // closed inside the branch, not by the closing step at the end of the loop.
                if (!temp_groupView) {
                    childTemp.put("id", "" + listID.get(x).id);
                    childTemp.put("num", "0");
                    childTemp.put("isGroup", "1");
                    childTemp.put("chilId", "");
                    childTemp.put("type", "" + listID.get(x).type);
                    childTemp.put("value", "");
                    childList.add(childTemp);
                    buff.append("\"id\":" + listID.get(x).id + ",");
                    buff.append("\"num\":0,");
                    buff.append("\"isGroup\":\"1\",");
                    buff.append("\"chilId\":\"\",");
                    buff.append("\"type\":" + listID.get(x).type + ",");
                    buff.append("\"value\":\"\"");
                    buff.append("}");
                } else {
                    // Groups are numbered from 1. Each one sends a header entry, then one entry
                    // per sub-field carrying the same num. Example: two groups of three sub-fields
                    // add 2 headers and 6 sub-field entries, 8 entries in all.
                    for (int g = 0; g < mProcessGroupTypes.size(); g++) {
                        ProcessGroupType groupItem = mProcessGroupTypes.get(g);
                        if (g > 0) {
                            buff.append(",");
                            buff.append("{");
                        }
                        Hashtable<String, String> groupTemp = new Hashtable<String, String>();
                        groupTemp.put("id", "" + listID.get(x).id);
                        groupTemp.put("num", (g + 1) + "");
                        groupTemp.put("isGroup", "1");
                        groupTemp.put("chilId", "");
                        groupTemp.put("type", "" + listID.get(x).type);
                        groupTemp.put("value", "");
                        childList.add(groupTemp);
                        buff.append("\"id\":" + listID.get(x).id + ",");
                        buff.append("\"num\":" + (g + 1) + ",");
                        buff.append("\"isGroup\":\"1\",");
                        buff.append("\"chilId\":\"\",");
                        buff.append("\"type\":" + listID.get(x).type + ",");
                        buff.append("\"value\":\"\"");
                        buff.append("}");
                        for (int s = 0; s < groupItem.mProcess.size(); s++) {
                            Process p = groupItem.mProcess.get(s);
                            buff.append(",");
                            buff.append("{");
                            Hashtable<String, String> tempChild = new Hashtable<String, String>();
                            tempChild.put("id", p.id + "");
                            tempChild.put("num", (g + 1) + "");
                            tempChild.put("isGroup", "1");
                            tempChild.put("type", p.type + "");

                            buff.append("\"id\":" + p.id + ",");
                            buff.append("\"num\":" + (g + 1) + ",");
                            buff.append("\"isGroup\":\"1\",");
                            buff.append("\"type\":" + p.type + ",");

                            // People and project sub-fields send the shown names as the value (the
                            // logged text carries the picked ids), as the other approval forms do.
                            // Option sub-fields (3, 4, 5) send the id as chilId and the shown text
                            // as value. All others send the text. A required sub-field left empty
                            // sets isRequired instead of a value.
                            if (p.type == 6 || p.type == 11) {
                                if (p.checkNull == 1 && TextUtils.isEmpty(p.choiseId)) {
                                    isRequired = true;
                                } else {
                                    buff.append("\"chilId\":\"0\",");
                                    buff.append("\"value\":\"" + p.choiseId + "\"");
                                    tempChild.put("chilId", "0");
                                    tempChild.put("value", p.contentStr);
                                }
                            } else if (p.type == 3 || p.type == 4 || p.type == 5) {
                                if (p.checkNull == 1 && TextUtils.isEmpty(p.choiseId)) {
                                    isRequired = true;
                                } else {
                                    buff.append("\"chilId\":\"" + p.choiseId + "\",");
                                    buff.append("\"value\":\"" + p.contentStr + "\"");
                                    tempChild.put("chilId", p.choiseId);
                                    tempChild.put("value", p.contentStr);
                                }
                            } else {
                                if (p.checkNull == 1 && TextUtils.isEmpty(p.contentStr)) {
                                    isRequired = true;
                                } else {
                                    buff.append("\"chilId\":\"0\",");
                                    buff.append("\"value\":\"" + p.contentStr + "\"");
                                    tempChild.put("chilId", "0");
                                    tempChild.put("value", p.contentStr);
                                }
                            }
                            buff.append("}");
                            childList.add(tempChild);
                        }
                    }
                }
            } else {
                childTemp.put("id", "" + listID.get(x).id);
                childTemp.put("num", "0");
                childTemp.put("isGroup", "0");
                childTemp.put("type", "" + listID.get(x).type);
                childTemp.put("isSystem", "" + listCess.get(x).isSystem);
                childTemp.put("chilId", retultView(listID.get(x).id, listID.get(x).type, listID.get(x).subItemId, listID.get(x).checkNull).replace(listID.get(x).id + "|", ""));
                childTemp.put("chilName", getResultStr(listID.get(x).subItemId));
                childTemp.put("value", "");
                childList.add(childTemp);
                buff.append("\"id\":" + listID.get(x).id + ",");
                buff.append("\"num\":0,");
                buff.append("\"isGroup\":\"0\",");
                buff.append("\"type\":" + listID.get(x).type + ",");
                buff.append("\"isSystem\":" + listCess.get(x).isSystem + ",");
                buff.append("\"chilId\":\"" + retultView(listID.get(x).id, listID.get(x).type, listID.get(x).subItemId, listID.get(x).checkNull).replace(listID.get(x).id + "|", "") + "\",");
                buff.append("\"chilName\":\"" + getResultStr(listID.get(x).subItemId) + "\",");
                buff.append("\"value\":\"\"");
            }
            // Type-10 entries have already closed their own braces, so only the other types are
            // closed here.
            if (listID.get(x).type != 10) {
                buff.append("}");
            }
        }
        buff.append("]");
        // The flag is cleared before returning, so the next tap starts from a fresh check. Nothing
        // is uploaded or posted in that case.
        if (isRequired) {
            isRequired = false;
            ToastUtils.showShortCenterToast(this, "必填项不能为空");
            return;
        }
        mGroupStr = JSONArray.toJSONString(childList);   //序列化动态组信息
        Log.d("ApprovalProcess", buff.toString());
        // The loading text changes only when there are pictures to send. The upload call itself
        // runs even when the list is empty.
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("上传图片中");
        }
        setLoadingDiaLog(true);
        _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
    }

    /**
     * Fixed buttons are matched first. Otherwise the view id is compared with every top-level
     * label id, and clickView receives that field's type and control id. Group rows carry their
     * Process as the view tag and are handled only when the clicked view is the row's label.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.find_nextnodeuser) { //下一节点查询
            Intent intent = new Intent(this, FindApprovalProcessActivity.class);
            intent.putExtra("flowId", flowId);
            intent.putExtra("title", title);
            this.startActivity(intent);
        } else if (v.getId() == R.id.approvalprocess_linear) { //动态组添加
            mAddGroupView(true);
        } else {
            for (int i = 0; i < listID.size(); i++) {
                if (v.getId() == listID.get(i).lableid) {
                    int type = listID.get(i).type;
                    int ids = listID.get(i).subItemId;
                    clickView(type, ids);
                    break;
                }
            }

            if (v.getTag() != null) {
                Process process = (Process) v.getTag();
                if (process != null) {
                    if (v.getId() == process.labelId) {
                        clickGroupView(process.type, process.controlId);
                    }
                }
            }
            // The copy-to label opens the people picker for copyUsersViewId. The ids it returns
            // land in hashProcess under that id, and submitData sends them as copyusers.
            if (v.getId() == copyToLabelId) {
                clickView(6, copyUsersViewId);
            }
        }
    }

    //删除点击事件
    @Override
    public void delete(int position) {
        // Group 0 cannot be removed because mAddGroupView copies new groups from index 0. Removing
        // any other position changes the numbering sent on the next submit, since num follows list
        // position.
        if (mProcessGroupTypes.size() > 0) {
            if (position == 0) {    //处理第一项的时候不能删除
                ToastUtils.showShortCenterToast(this, "当前为第一项不能删除");
            } else {
                mProcessGroupTypes.remove(position);
                mApprovakGroupAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Sums every type-9 input across all groups. The sum runs only while the number of list rows
     * equals the number of groups, because rows are matched to groups by index. Text that does not
     * parse is skipped through the caught exception. Example: 12.5, abc and 7 give 19.5.
     */
    @Override
    public void onMoneyCheck() {  //金额自动求和
        if (isMoneyKit == 0) return;
        double getMoneyKit = 0;
        if (mProcessGroupTypes.size() > 0) {
            mAddGroupView(false);
            for (int x = 0; x < listViewScroll.getChildCount(); x++) {
                if (mProcessGroupTypes.size() == listViewScroll.getChildCount()) {  //动态组长度判定长度
                    LinearLayout tempLinear = (LinearLayout) listViewScroll.getChildAt(x);
                    LinearLayout tempLable = (LinearLayout) tempLinear.findViewById(R.id.approvalprocess_linear);
                    ProcessGroupType groupItem = mProcessGroupTypes.get(x);
                    for (int y = 0; y < groupItem.mProcess.size(); y++) {
                        Process process = groupItem.mProcess.get(y);
                        if (process.type == 9) {
                            RelativeLayout tempMoneyView = (RelativeLayout) tempLable.findViewById(process.labelId);
                            if (tempMoneyView != null) {
                                EditText mMoneyEditText = (EditText) tempMoneyView.findViewById(process.controlId);
                                if (mMoneyEditText != null) {
                                    try {
                                        getMoneyKit = DoubleArithUtil.add(getMoneyKit, Double.valueOf(mMoneyEditText.getText().toString()));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The total is written to the input stored under getMoenyKitId, the control id of the
            // last top-level money field.
            EditText getMoneySum = hashEditView.get(getMoenyKitId);
            if (getMoneySum == null) {
                getMoneySum = new EditText(this);
                getMoneySum.setText(getMoneyKit + "");
            } else {
                getMoneySum.setText(getMoneyKit + "");
            }
        }
    }

    //基础字段创建，添加到页面
    private void processView(int id, int type, int lableId, int ids, String name, String _desc, int checkNull) {
        // Registers the field in listID before its view is added. onClick, retultView and
        // submitData all walk listID, so a field only takes part in clicks and submission once it
        // has been registered here.
        listID.add(new IdType(id, lableId, type, ids, checkNull)); //添加查询对象
        switch (type) {
            case 1: //单行文本框
                mLinearLayout.addView(ProgressControlGroupEditUtils.getSingleInputGroup(this, lableId, ids, name, _desc, 1));
                mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
                break;
            case 2: //多行文本
                mLinearLayout.addView(ProgressControlGroupEditUtils.getMultipleLineInputGroup(this, lableId, ids, name, _desc, 5));
                mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
                break;
            case 3:   //组件单选
                mLinearLayout.addView(ProgressControlGroupEditUtils.getChoiceGroup(this, lableId, ids, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_choose), name, _desc));
                mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
                break;
            case 4:   //组件多选
                mLinearLayout.addView(ProgressControlGroupEditUtils.getChoiceGroup(this, lableId, ids, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_choose), name, _desc));
                mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
                break;
            case 5:  //组件下拉单选
                mLinearLayout.addView(ProgressControlGroupEditUtils.getChoiceGroup(this, lableId, ids, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_choose), name, _desc));
                mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
                break;
            case 6:  //组件人员
                mLinearLayout.addView(ProgressControlGroupEditUtils.getChoiceGroup(this, lableId, ids, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_choose), name, _desc));
                mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
                break;
            case 7:  //组件地址
                mLinearLayout.addView(ProgressControlGroupEditUtils.getPositionGroup(this, lableId, ids, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_location), name, _desc));
                mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
                // Each address field starts one single-shot location request. The listener writes
                // the result into every address field, not only into the field that started it.
                locationId = ids; //定位ID记录
                mLocationClient.startLocation();//启动定位
                break;
            case 8:  //组件时间
                mLinearLayout.addView(ProgressControlGroupEditUtils.getChoiceGroup(this, lableId, ids, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_time), name, _desc));
                mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
                break;
            case 9:    //金额字段
                mLinearLayout.addView(ProgressControlGroupEditUtils.getMoneySingleInputGroup(this, lableId, ids, name, _desc, 1));
                mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
                break;
            case 10: //动态组
                // A group field adds a scrolling list bound to mProcessGroupTypes instead of a
                // single input. Rows appear once setContentData fills the list and notifies the
                // adapter.
                listViewScroll = ControlGroupUtils.getDynamicGroup(this, mLinearLayout, name);
                mApprovakGroupAdapter = new ApprovalGroupAdapter(this, mProcessGroupTypes);
                mApprovakGroupAdapter.setApprovalLisnter(this);
                listViewScroll.setAdapter(mApprovakGroupAdapter);
                mLinearLayout.addView(ViewUtils.getLeftLinesView(this, 0, 10));
                break;
            case 11:  //组件项目
                mLinearLayout.addView(ControlGroupUtils.getChoiceGroup(this, lableId, ids, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_choose), name, _desc));
                mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
                break;
        }
    }

    //点击事件
    private void clickView(int type, int ids) {
        // Opens the editor for a top-level field. Option dialogs are built from that field's
        // children, matched on the control id. People and project fields open another screen, and
        // their result returns in onActivityResult. Date fields choose among pickers according to
        // typeAttr, isSystem and systemType.
        if (type == 3) {  //组件单选
            for (int x = 0; x < listCess.size(); x++) {
                if (ids == listCess.get(x).controlId) {
                    // System single-choice fields do not open a dialog, so their value cannot be
                    // changed here.
                    if (listCess.get(x).isSystem == 1) return;
                    String[] items_array = new String[listCess.get(x).children.size()];
                    int[] item_Subitemids = new int[listCess.get(x).children.size()];
                    boolean[] itemsChecked = new boolean[listCess.get(x).children.size()];
                    for (int y = 0; y < listCess.get(x).children.size(); y++) {
                        items_array[y] = listCess.get(x).children.get(y).chilName;
                        item_Subitemids[y] = listCess.get(x).children.get(y).chilId;
                        itemsChecked[y] = false;
                    }
                    ProgressControlGroupEditUtils.showSingleChoiceDialog(this, items_array, item_Subitemids, ids);
                    break;
                }
            }
        } else if (type == 4) {//组件多选
            for (int x = 0; x < listCess.size(); x++) {
                if (ids == listCess.get(x).controlId) {
                    String[] items_array = new String[listCess.get(x).children.size()];
                    int[] item_Subitemids = new int[listCess.get(x).children.size()];
                    boolean[] itemsChecked = new boolean[listCess.get(x).children.size()];
                    for (int y = 0; y < listCess.get(x).children.size(); y++) {
                        items_array[y] = listCess.get(x).children.get(y).chilName;
                        item_Subitemids[y] = listCess.get(x).children.get(y).chilId;
                        // Options whose id is one of the stored comma-separated ids open already
                        // checked.
                        if (hashProcess.containsKey(ids)) {
                            // The commas on both sides keep partial ids from matching. Example:
                            // stored 3,12 becomes ,3,12, which does not contain ,2,, so option 2
                            // stays unchecked, while plain 3,12 would contain 2.
                            if (("," + hashProcess.get(ids) + ",").contains("," + item_Subitemids[y] + ",")) {
                                itemsChecked[y] = true;
                            } else {
                                itemsChecked[y] = false;
                            }
                        } else {
                            itemsChecked[y] = false;
                        }
                    }
                    ProgressControlGroupEditUtils.showMultiselectDialog(this, items_array, itemsChecked, item_Subitemids, ids);
                    break;
                }
            }
        } else if (type == 5) {//组件下拉单选
            for (int x = 0; x < listCess.size(); x++) {
                if (ids == listCess.get(x).controlId) {
                    // Drop-down fields with a negative definition id do not open the choice
                    // dialog.
                    if (listCess.get(x).id < 0) return; //控制组件自定义单选功能
                    String[] items_array = new String[listCess.get(x).children.size()];
                    int[] item_Subitemids = new int[listCess.get(x).children.size()];
                    for (int y = 0; y < listCess.get(x).children.size(); y++) {
                        items_array[y] = listCess.get(x).children.get(y).chilName;
                        item_Subitemids[y] = listCess.get(x).children.get(y).chilId;
                    }
                    ProgressControlGroupEditUtils.showSingleChoiceDialog(this, items_array, item_Subitemids, ids);
                    break;
                }
            }
        } else if (type == 6) {//人员选择
            // groupId is set to 6 (not 10), so the result is written to hashProcess and to the
            // TextView with id pickId, not to a group.
            groupId = type;
            pickId = ids;
            Intent intent = new Intent(this, AddCopyActivity.class);
            Bundle bundle = new Bundle();
            // num 1 opens the picker to add people; num 3 opens it with the current ids and names
            // to edit them.
            if (TextUtils.isEmpty(hashProcess.get(pickId))) {
                bundle.putInt("num", 1);  //1添加人员
            } else {
                bundle.putInt("num", 3);  //3编辑人员
            }
            bundle.putString("addAvtar", "");
            bundle.putString("addId", hashProcess.get(pickId) == null ? "" : hashProcess.get(pickId));
            TextView textTemp = (TextView) findViewById(pickId);
            bundle.putString("addName", textTemp != null ? textTemp.getText().toString() : "");
            intent.putExtra("data", bundle);
            intent.putExtra("istitle", 1);
            startActivityForResult(intent, 1000);  //返回10001
        } else if (type == 8) {//组件时间
            for (int x = 0; x < listCess.size(); x++) {
                if (ids == listCess.get(x).controlId) {
                    if (listCess.get(x).typeAttr == 1) {  //日期时间组件
                        // A system date-time field uses the plain DateTimeDialog when leaveUnit
                        // was above 0. The chosen text is written straight into the field.
                        if (typeAttr > 0 && listCess.get(x).isSystem == 1) {
                            DateTimeDialog dialogTime = new DateTimeDialog(this);
                            dialogTime.setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                                @Override
                                public void getDateTime(String inputTime) {
                                    TextView input_text = (TextView) findViewById(ids);
                                    input_text.setText(inputTime);
                                }
                            }).show();
                        } else {
                            if (listCess.get(x).isSystem == 1) {
                                if (listCess.get(x).systemType == 6 || listCess.get(x).systemType == 3) {
                                    final int finalX = x;
                                    // With an empty field the dialog is limited by setMaxDate.
                                    // With a value already present, setRangeDate is given that
                                    // value and 20.
                                    if (TextUtils.isEmpty(((TextView) findViewById(ids)).getText().toString())) {
                                        DateTimeDialog dialogTime = new DateTimeDialog(this);
                                        dialogTime.setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                                            @Override
                                            public void getDateTime(String inputTime) {
                                                // For systemType 6, the chosen time is also posted
                                                // to getworktime with message id 3358. onSuccess
                                                // only turns the loading dialog off for that id.
                                                if (listCess.get(finalX).systemType == 6) {
                                                    setLoadingDiaLog(true);
                                                    Map<String, String> map = new HashMap<String, String>();
                                                    map.put("time", inputTime);
                                                    String url = "/mobileHandle/workflow/workflowhandle.ashx?action=getworktime&flowid=" + id;
                                                    _Volley().volleyStringRequest_POST(url, 3358, map, ProgressApprovalProcessEditorActivity.this);
                                                }
                                                TextView input_text = (TextView) findViewById(ids);
                                                input_text.setText(inputTime);
                                            }
                                        }).setOldDate(((TextView) findViewById(ids)).getText().toString()).setMaxDate();
                                    } else {
                                        DateTimeDialog dialogTime = new DateTimeDialog(this);
                                        dialogTime.setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                                            @Override
                                            public void getDateTime(String inputTime) {
                                                if (listCess.get(finalX).systemType == 6) {
                                                    setLoadingDiaLog(true);
                                                    Map<String, String> map = new HashMap<String, String>();
                                                    map.put("time", inputTime);
                                                    String url = "/mobileHandle/workflow/workflowhandle.ashx?action=getworktime&flowid=" + id;
                                                    _Volley().volleyStringRequest_POST(url, 3358, map, ProgressApprovalProcessEditorActivity.this);
                                                }
                                                TextView input_text = (TextView) findViewById(ids);
                                                input_text.setText(inputTime);
                                            }
                                        }).setOldDate(((TextView) findViewById(ids)).getText().toString()).setRangeDate(((TextView) findViewById(ids)).getText().toString(), 20);
                                    }
                                } else {
                                    ProgressControlGroupEditUtils.showDataTimeDialog(this, ids);
                                }
                            } else { //自定义选择时间
                                ProgressControlGroupEditUtils.showDataTimeDialog(this, ids);
                            }
                        }
                    } else {
                        ProgressControlGroupEditUtils.showDataTimeDialog(this, ids);
                    }
                    break;
                }
            }
        } else if (type == 11) { //项目选择
            // The project list is filtered by flowId, sent as the fromId extra. The result returns
            // under 14424 with result code 5414.
            groupId = type;
            pickId = ids;
            Intent intent = new Intent(this, ChoseProjectActivity.class);
            intent.putExtra("fromId", flowId + "");
            startActivityForResult(intent, 14424);
        }
    }

    //提交
    private void submitData(String obj) {
        // Builds and posts the edit request. The upload reply arrives as obj. Field values are
        // joined into two strings, checked for required fields, and sent with the applicant,
        // department, copy-to, remark and picture paths.
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("数据提交中");
        }
        Map<String, String> map = new HashMap<String, String>();
        String chilFormValue = "";//子项ChilValue
        String formValue = "";//扩展行infoValue
        for (int i = 0; i < listID.size(); i++) {
            if (isRequired) break;
            if (listID.get(i).type == 10) continue;
            // Types 3, 4, 5 and 7 go into chilValue, joined by a dash. Every other type except 10,
            // including 6 and 11, goes into value, joined by a caret. Example: text fields 5=a and
            // 7=b give 5|a^7|b^, and single choice 3 with id 41 gives 3|41-.
            if (listID.get(i).type > 2 && listID.get(i).type < 8 && listID.get(i).type != 6) { //组件单选、多选、下拉单选、地址
                try {
                    chilFormValue += retultView(listID.get(i).id, listID.get(i).type, listID.get(i).subItemId, listID.get(i).checkNull) + "-";
                } catch (Exception e) {
                    // Any exception while reading a field, such as a missing input in
                    // hashEditView, shows a toast and closes the screen without posting.
                    ToastUtils.showShortToast(this, "提交失败,请重试");
                    finish();
                }
            } else { //单行、多行、人员、时间、金额、项目字段
                try {
                    formValue += retultView(listID.get(i).id, listID.get(i).type, listID.get(i).subItemId, listID.get(i).checkNull) + "^";
                } catch (Exception e) {
                    ToastUtils.showShortToast(this, "提交失败,请重试");
                    finish();
                }
            }
        }

        // retultView runs again here, so a required field emptied after the check in onIntentClick
        // still stops the post, this time with an alert.
        if (isRequired) { //必填项判定
            isRequired = false;
            setLoadingDiaLog(false);
            DialogBox.alert(this, "必填项不能为空");
            return;
        }
        // These hidden rows hold the names set by setContentData. Their text is sent unchanged.
        TextView appluUserTemp = (TextView) findViewById(applicantNameViewId); //申请人
        TextView departTextTemp = (TextView) findViewById(departmentViewId); //申请部门
        String applyName = appluUserTemp.getText().toString();
        String departmentName = departTextTemp.getText().toString();
        map.put("applyName", applyName);
        map.put("departmentName", departmentName);
        map.put("copyusers", hashProcess.get(copyUsersViewId) != null ? hashProcess.get(copyUsersViewId) : ""); //抄送人员
        // The remark input is found in hashEditView under the control id that setContent gave the
        // remark group. With no entry, an empty remark is sent.
        map.put("remark", hashEditView.get(100020050) != null ? hashEditView.get(100020050).getText().toString() : ""); //备注内容
        //图片处理
        String imagesStr = "";
        // Only images that are already on the server are kept here, with Utils.getHost() removed
        // from each. Newly uploaded files are known only through obj.
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                if (imagesStr.equals("")) {
                    imagesStr += mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                } else {
                    imagesStr += "," + mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                }
            }
        }
        //图片编辑指定字段 (处理以前的图片)
        if (obj.equals("")) {
            map.put("imagePath", imagesStr);
        } else {
            map.put("imagePath", imagesStr.equals("") ? obj : imagesStr + "," + obj);
        }


        // Each string ends with one separator after its last value, which is cut off here.
        // Example: 5|a^7|b^ becomes 5|a^7|b. A string with no fields leaves its parameter out.
        if (formValue.length() > 0) map.put("value", formValue.substring(0, formValue.length() - 1));
        if (chilFormValue.length() > 0) map.put("chilValue", chilFormValue.substring(0, chilFormValue.length() - 1));
        if (!TextUtils.isEmpty(mGroupStr)) map.put("json", mGroupStr);
        String url = "/mobileHandle/designphase/designSchemeHandle.ashx?action=editform&itemid=" + id;
        _Volley().volleyStringRequest_POST(url, 20872, map, this);
    }

    //基础数据结果处理
    private String retultView(int groupid, int type, int ids, int checkNull) {
        // Reads a field's current value by type. Text and money fields come from hashEditView,
        // option, people and project fields from hashProcess, and address and time fields from
        // their TextView. Types outside 1 to 9 and 11 give an empty value.
        String result = "";
        if (type == 1) { //单行文本框
            if (hashEditView.get(ids).getText() != null) result = hashEditView.get(ids).getText().toString();
        } else if (type == 2) { //多行文本
            if (hashEditView.get(ids).getText() != null) result = hashEditView.get(ids).getText().toString();
        } else if (type == 3) { //单选
            if (hashProcess.get(ids) != null) result = hashProcess.get(ids);
        } else if (type == 4) { //多选
            if (hashProcess.get(ids) != null) result = hashProcess.get(ids);
        } else if (type == 5 || type == 11) { //下拉单选
            if (hashProcess.get(ids) != null) result = hashProcess.get(ids);
        } else if (type == 6) { //选择人员
            if (hashProcess.get(ids) != null) result = hashProcess.get(ids);
        } else if (type == 7) { //地址控制
            TextView addressText = (TextView) findViewById(ids);
            if (addressText.getText() != null) result = addressText.getText().toString();
        } else if (type == 8) { //时间选择
            TextView timeTextView = (TextView) findViewById(ids);
            if (timeTextView.getText() != null) result = timeTextView.getText().toString();
        } else if (type == 9) { //金额输入框
            if (hashEditView.get(ids).getText() != null) result = hashEditView.get(ids).getText().toString();
        }
        // An empty result for a required field sets the shared isRequired flag. Callers read that
        // flag after their loop, not the return value.
        if (type != 10 && checkNull == 1) {              //不是组件跳过判定
            if (result.equals("")) {
                isRequired = true;
            }
        }
        // The value is prefixed with the field id and a bar, and double quotes become single
        // quotes. The quotes matter because onIntentClick puts the value inside quoted text.
        // Example: id 7 with 3"x gives 7|3'x.
        return groupid + "|" + result.replace("\"", "'");
    }

    //获取结果只改组件专用
    private String getResultStr(int ids) {
        // Returns the shown text of the view with this id, or an empty string when no such view
        // exists.
        TextView tempText = (TextView) findViewById(ids);
        String result = "";
        if (tempText != null) {
            result = tempText.getText().toString();
        }
        return result;
    }

    //控件回传处理
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Applies picker results to the field recorded in pickId. With groupId 10, every group
        // Process whose controlId equals pickId takes the new ids and names, and the adapter is
        // refreshed. Otherwise the ids go into hashProcess and the names into the TextView.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == 10001) {
            String userIds = data.getStringExtra("addId");
            if (groupId == 10) { //动态组内部编辑
                for (int i = 0; i < mProcessGroupTypes.size(); i++) {
                    ProcessGroupType tempGroup = mProcessGroupTypes.get(i);
                    for (int j = 0; j < tempGroup.mProcess.size(); j++) {
                        if (pickId == tempGroup.mProcess.get(j).controlId) {
                            Process process = tempGroup.mProcess.get(j);
                            process.choiseId = userIds;
                            process.contentStr = data.getStringExtra("addName");
                            mApprovakGroupAdapter.notifyDataSetChanged();
                        }
                    }
                }
            } else {
                if (hashProcess.containsKey(pickId)) {
                    hashProcess.remove(pickId);
                }
                hashProcess.put(pickId, userIds);
                TextView selectText = (TextView) findViewById(pickId);
                selectText.setText(data.getStringExtra("addName"));
            }
        } else if (requestCode == 14424 && resultCode == 5414) {
            final int projectId = data.getIntExtra("projectId", 0);
            if (groupId == 10) { //动态组
                for (int i = 0; i < mProcessGroupTypes.size(); i++) {
                    ProcessGroupType tempGroup = mProcessGroupTypes.get(i);
                    for (int j = 0; j < tempGroup.mProcess.size(); j++) {
                        if (pickId == tempGroup.mProcess.get(j).controlId) {
                            Process process = tempGroup.mProcess.get(j);
                            process.choiseId = projectId + "";
                            process.contentStr = data.getStringExtra("projectName");
                            mApprovakGroupAdapter.notifyDataSetChanged();
                        }
                    }
                }
            } else {
                if (hashProcess.containsKey(pickId)) {
                    hashProcess.remove(pickId);
                }
                hashProcess.put(pickId, projectId + "");  //处理项目选择后的点击处理
                TextView projectTvew = (TextView) findViewById(pickId);
                projectTvew.setText(data.getStringExtra("projectName"));
            }
        }

        //图片回调数据
        if (requestCode == 732 && resultCode == RESULT_OK) {
            ArrayList<String> tempPath = data.getStringArrayListExtra("selector_results");
            ArrayList<String> sendPath = new ArrayList<String>();
            for (int i = 0; i < gallPics.size(); i++) {
                sendPath.add(gallPics.get(i));
            }
            for (int i = 0; i < tempPath.size(); i++) {
                sendPath.add(tempPath.get(i));
            }
            mSelectView.setResults(sendPath);
        }
    }


    /**
     * 设置基础数据源
     *
     */
    private void setContent(String obj) {
        // The rows sit in data.rows, and both levels arrive as strings that are parsed again. Each
        // row becomes a Process with its children, and its view is built before the Process is
        // added to listCess, so listID and listCess keep equal indices.
        JSONObject jsonObject = Utils.jsonIsTrue(obj);
        if (jsonObject.getIntValue("status") == 200) {
            JSONArray mJsonRows = JSON.parseArray(JSON.parseObject(jsonObject.getString("data")).getString("rows"));
            if (mJsonRows != null && mJsonRows.size() > 0) {
                for (int x = 0; x < mJsonRows.size(); x++) {
                    JSONObject tagObject = JSON.parseObject(mJsonRows.get(x).toString());
                    Process process = new Process();
                    process.id = tagObject.getIntValue("id");
                    process.name = tagObject.getString("name");
                    process.type = tagObject.getIntValue("type");
                    process.isSystem = tagObject.getIntValue("isSystem");
                    process.systemType = tagObject.getIntValue("systemType");
                    process.typeAttr = tagObject.getIntValue("typeAttr");
                    process.checkNull = tagObject.getIntValue("checkNull");
                    process.typeStr = tagObject.getString("typeStr");
                    process.isShow = tagObject.getIntValue("isShow"); //是否隐藏
                    process.controlId = tagObject.getIntValue("controlId");
                    process.labelId = tagObject.getIntValue("labelId");
                    // Any money field turns on group summing. If there are several, the last one's
                    // control id is the one onMoneyCheck updates.
                    if (process.type == 9) { //判定是否 动态求和
                        isMoneyKit = 1;
                        getMoenyKitId = process.controlId;
                    }
                    ArrayList<Process.Children> list = new ArrayList<Process.Children>();
                    JSONArray childArray = JSON.parseArray(tagObject.getString("children"));
                    if (childArray != null && childArray.size() > 0) {
                        for (int c = 0; c < childArray.size(); c++) {
                            JSONObject tempObject = JSON.parseObject(childArray.get(c).toString());
                            Process.Children children = new Process.Children();
                            children.chilId = tempObject.getIntValue("chilId");
                            children.chilName = tempObject.getString("chilName");
                            list.add(children);
                        }
                    }
                    process.children = list;
                    processView(tagObject.getIntValue("id"), tagObject.getIntValue("type"), tagObject.getIntValue("labelId"), tagObject.getIntValue("controlId"), tagObject.getString("name"), tagObject.getString("typeStr"), tagObject.getIntValue("checkNull"));
                    // A single-line field with a negative id is made non-focusable, so its text
                    // can be set but not typed. This assumes the input exists in hashEditView.
                    if (tagObject.getIntValue("id") < 0 && tagObject.getIntValue("type") == 1) {
                        hashEditView.get(tagObject.getIntValue("controlId")).setFocusable(false);
                    }
                    listCess.add(process);
                }
            }
            mLinearLayout.addView(ViewUtils.getLeftLinesView(this, 0, 9));

            //基础
            mLinearLayout.addView(ProgressControlGroupEditUtils.getChoiceGroup(this, copyToLabelId, copyUsersViewId, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_choose), "抄送人", "选择需要被通知的人员（选填）"));
            mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
            mLinearLayout.addView(ProgressControlGroupEditUtils.getMultipleLineInputGroup(this, 100020030, 100020050, "备注", "请输入备注", 5));
            mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
            //请求完表单数据结构后，在进行数据请求，动态组id setContentData
            String url = "/mobileHandle/designphase/designSchemeHandle.ashx?action=formdetail&isFormFile=1&itemid=" + id;
            _Volley().volleyRequest_GET(url, 357, this);
        } else {
            DialogBox.alert(this, jsonObject.getString("msg"));
        }
    }

    //    设置动态数据源
    private void setContentData(String obj) {
        // Fills the built form with the item's saved data. Server images marked isEdit 0 go into
        // gallPics and the picture grid. The fixed rows get names, and each row is either turned
        // into a group or written into its field. One unmatched field stops the loop with an
        // alert.
        JSONObject jsonObject = Utils.jsonIsTrue(obj);
        if (jsonObject.getIntValue("status") == 200) {
            JSONObject dataJson = JSON.parseObject(jsonObject.getString("data"));

            JSONArray imageArray = JSON.parseArray(dataJson.getString("imageRows"));
            if (imageArray != null) {
                for (int i = 0; i < imageArray.size(); i++) {
                    JSONObject tempJson = JSON.parseObject(imageArray.get(i).toString());
                    if (tempJson != null && tempJson.getIntValue("isEdit") == 0) {
                        gallPics.add(Utils.getImageFileUrl(tempJson.getString("path")));
                    }
                }
                mSelectView.setResults(gallPics);
            }
            // The picture grid is added here, so it follows the remark box on screen.
            mLinearLayout.addView(mSelectView);

            ((TextView) findViewById(applicantNameViewId)).setText(dataJson.getString("userName"));
            ((TextView) findViewById(departmentViewId)).setText(dataJson.getString("department"));
            ((TextView) findViewById(copyUsersViewId)).setText(dataJson.getString("copyUsersName")); //抄送人设置
            // The copy-to ids go into hashProcess so that submitData sends them unchanged unless
            // the picker replaces them.
            hashProcess.put(copyUsersViewId, dataJson.getString("copyUsersId"));
            // Assumes the remark input built in setContent is in hashEditView under that id.
            hashEditView.get(100020050).setText(dataJson.getString("remark"));  //备注
            JSONArray mJsonRows = JSON.parseArray(dataJson.getString("rows"));
            boolean isProcess = false;
            if (dataJson.getIntValue("isSys") == 0) {
                mSelectView.setVisibility(View.VISIBLE);
            } else {
                mSelectView.setVisibility(View.GONE);
            }
            mSelectView.setVisibility(View.GONE);
            typeAttr = dataJson.getIntValue("leaveUnit");
            if (mJsonRows != null) {
                Random rand = new Random();  //随机数实现
                for (int x = 0; x < mJsonRows.size(); x++) { //动态组内部父项
                    JSONObject tagObject = JSON.parseObject(mJsonRows.get(x).toString());
                    // Type-10 rows become a group whose sub-fields carry their saved ids in
                    // choiseId and their text in contentStr. They are not written to top-level
                    // views.
                    if (tagObject.getIntValue("type") == 10) { //动态组
                        ProcessGroupType type = new ProcessGroupType();
                        type.groupName = tagObject.getString("name");
                        type.mProcess = new ArrayList<Process>();
                        JSONArray groupArray = JSON.parseArray(tagObject.getString("groupRow"));
                        if (groupArray != null) {
                            for (int g = 0; g < groupArray.size(); g++) { //嵌套组件数据补充
                                JSONObject groupTags = JSON.parseObject(groupArray.get(g).toString());
                                Process process = new Process();
                                process.id = groupTags.getIntValue("id");
                                process.name = groupTags.getString("name");
                                process.type = groupTags.getIntValue("type");
                                process.typeStr = groupTags.getString("typeStr");
                                process.choiseId = groupTags.getString("chilId");
                                process.contentStr = groupTags.getString("value");
                                // Each sub-field's view id is its base id plus a random number
                                // below 100000, plus its position and the number of groups already
                                // loaded. Example: base 500, random 4200, position 1 and no
                                // earlier groups give 4701. labelId draws its own random number
                                // and also adds 30032.
                                process.controlId = groupTags.getIntValue("controlId") + rand.nextInt(100000) + g + mProcessGroupTypes.size();
                                process.labelId = groupTags.getIntValue("labelId") + rand.nextInt(100000) + g + 30032 + mProcessGroupTypes.size();
                                ArrayList<Process.Children> childList = new ArrayList<Process.Children>();
                                JSONArray childArray = JSON.parseArray(groupTags.getString("chilRows"));
                                if (childArray != null) {
                                    for (int o = 0; o < childArray.size(); o++) {
                                        JSONObject childJson = JSON.parseObject(childArray.get(o).toString());
                                        Process.Children chilRow = new Process.Children();
                                        chilRow.chilId = childJson.getIntValue("chilId");
                                        chilRow.chilName = childJson.getString("chilName");
                                        childList.add(chilRow);
                                    }
                                }
                                process.children = childList;
                                type.mProcess.add(process);
                            }
                        }
                        mProcessGroupTypes.add(type);
                    } else {
                        // A true result means the saved row has no matching view. The screen is
                        // closed with a message, and later rows are not filled.
                        isProcess = setRetultView(tagObject.getIntValue("type"), tagObject.getIntValue("id"), tagObject.getString("value"), tagObject.getString("chilId"));
                        if (isProcess) {
                            DialogBox.alertFins(this, "此流程的表单字段经过编辑，不能重新提交");
                            break;
                        }
                    }
                }
            }
            // Refreshes the group list only if a group field created it in processView.
            if (listViewScroll != null) mApprovakGroupAdapter.notifyDataSetChanged();
        } else {
            DialogBox.alert(this, jsonObject.getString("msg"));
        }
    }

    //字段处理
    private boolean setRetultView(int type, int id, String value, String isItem) {
        // The loop keeps the control id of the last matching entry. With no match it stays 0, and
        // for text and money types the missing input makes the method return true.
        int idx = 0;   //字段必须拿原字段id来进行编辑赋值映射
        for (int i = 0; i < listID.size(); i++) {
            IdType idType = listID.get(i);
            if (idType.id == id) {
                idx = idType.subItemId;
            }
        }
        if (type == 1) { //单行文本框
            EditText editText = hashEditView.get(idx);
            if (editText == null) return true;
            editText.setText(value);
        } else if (type == 2) { //多行文本
            EditText editText = hashEditView.get(idx);
            if (editText == null) return true;
            editText.setText(value);
        } else if (type == 3) { //单选
            // Option, people and project types store the saved ids (isItem) in hashProcess before
            // the shown text is set. The ids are therefore stored even when the method then
            // returns true for a missing view.
            if (hashProcess.containsKey(idx)) {
                hashProcess.remove(idx);
            }
            hashProcess.put(idx, isItem);
            TextView temp = (TextView) findViewById(idx);
            if (temp == null) return true;
            temp.setText(value);
        } else if (type == 4) { //多选
            if (hashProcess.containsKey(idx)) {
                hashProcess.remove(idx);
            }
            hashProcess.put(idx, isItem);
            TextView temp = (TextView) findViewById(idx);
            if (temp == null) return true;
            temp.setText(value);
        } else if (type == 5 || type == 11) { //下拉单选
            if (hashProcess.containsKey(idx)) {
                hashProcess.remove(idx);
            }
            hashProcess.put(idx, isItem);
            TextView temp = (TextView) findViewById(idx);
            if (temp == null) return true;
            temp.setText(value);
        } else if (type == 6) { //选择人员
            if (hashProcess.containsKey(idx)) {
                hashProcess.remove(idx);
            }
            hashProcess.put(idx, isItem);
            TextView temp = (TextView) findViewById(idx);
            if (temp == null) return true;
            temp.setText(value);
        } else if (type == 7) { //地址控制
            // An address field without a view is skipped without failing. Every other typed field
            // reports a missing view by returning true.
            TextView textView = (TextView) findViewById(idx);
            if (textView != null) {
                textView.setText(value);
            }
        } else if (type == 8) { //时间选择
            TextView textView = (TextView) findViewById(idx);
            if (textView == null) return true;
            textView.setText(value);
        } else if (type == 9) { //金额
            EditText editText = hashEditView.get(idx);
            if (editText == null) return true;
            editText.setText(value);
        }
        // Types with no branch, including 10, count as handled.
        return false;
    }

    //高德地图定位
    private void initLocation() {
        // Asks for one high-accuracy fix for each startLocation call. Each result is applied to
        // every address field on the screen, top-level and grouped.
        mLocationClient = new AMapLocationClient(this);
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setOnceLocation(true);
        mLocationClient.setLocationOption(mLocationOption);
        // 设置定位监听
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                if (null != location) {
                    // Each top-level address field shows the same address, or the failure text
                    // built from getErrorInfo.
                    for (int x = 0; x < listCess.size(); x++) {
                        if (7 == listCess.get(x).type) {
                            TextView input_text = (TextView) findViewById(listCess.get(x).controlId);
                            if (location.getErrorCode() == 0) {
                                //可在其中解析amapLocation获取相应内容。
                                String city = location.getCity();
                                String district = location.getDistrict();
                                Log.e("onLocationChanged", "city: " + city);
                                Log.e("onLocationChanged", "district: " + district);
                                input_text.setText(location.getAddress());
                            } else {
                                input_text.setText("定位失败," + location.getErrorInfo());
                            }
                        } else if (listCess.get(x).type == 10) { //动态组地址
                            // A group field writes the address into every address sub-field of
                            // every group, then redraws the group list.
                            for (int i = 0; i < mProcessGroupTypes.size(); i++) {
                                ProcessGroupType groupType = mProcessGroupTypes.get(i);
                                for (int g = 0; g < groupType.mProcess.size(); g++) {
                                    Process process = groupType.mProcess.get(g);
                                    if (process.type == 7) {
                                        //可在其中解析amapLocation获取相应内容。
                                        if (location.getErrorCode() == 0) {
                                            String city = location.getCity();
                                            String district = location.getDistrict();
                                            Log.e("onLocationChanged", "city: " + city);
                                            Log.e("onLocationChanged", "district: " + district);
                                            process.contentStr = location.getAddress();
                                        } else {
                                            process.contentStr = "定位失败," + location.getErrorInfo();
                                        }
                                        groupType.mProcess.set(g, process);
                                    }
                                }

                            }
                            mApprovakGroupAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    //数据保存 isAdd true进行添加数据
    private void mAddGroupView(boolean isAdd) {
        // Copies the text shown in each group row back into its Process.contentStr. It does so
        // only while the list shows as many rows as there are groups, because rows are matched to
        // groups by index. Text and money fields are found under a RelativeLayout label, and
        // multi-line fields under a LinearLayout label.
        for (int x = 0; x < listViewScroll.getChildCount(); x++) {
            if (mProcessGroupTypes.size() == listViewScroll.getChildCount()) {  //动态组长度判定长度
                LinearLayout tempLinear = (LinearLayout) listViewScroll.getChildAt(x);
                LinearLayout tempLable = (LinearLayout) tempLinear.findViewById(R.id.approvalprocess_linear);
                ProcessGroupType groupItem = mProcessGroupTypes.get(x);
                for (int y = 0; y < groupItem.mProcess.size(); y++) {
                    Process process = groupItem.mProcess.get(y);
                    switch (process.type) {
                        case 1: //单行文本框
                        case 9: //金额字段
                            RelativeLayout tempRelativeLayout = (RelativeLayout) tempLable.findViewById(process.labelId);
                            // continue skips to the next sub-field and leaves its stored
                            // contentStr unchanged when the row views cannot be found.
                            if (tempRelativeLayout == null) continue;
                            EditText formContentText = (EditText) tempRelativeLayout.findViewById(process.controlId);
                            if (formContentText == null) continue;
                            process.contentStr = formContentText.getText().toString();
                            break;
                        case 2: //多行文本框
                            LinearLayout tempLayout = (LinearLayout) tempLable.findViewById(process.labelId);
                            if (tempLayout == null) continue;
                            EditText mSigneEditTextTemp = (EditText) tempLayout.findViewById(process.controlId);
                            if (mSigneEditTextTemp == null) continue;
                            process.contentStr = mSigneEditTextTemp.getText().toString();
                            break;
                        case 3: //单选
                        case 4: //多选
                        case 5: //下拉单选
                        case 6://人员选择
                        case 7://地址控制
                        case 8://时间选择
                            RelativeLayout tempChoiceLayout = (RelativeLayout) tempLable.findViewById(process.labelId);
                            if (tempChoiceLayout == null) continue;
                            TextView mTextViewTemp = (TextView) tempChoiceLayout.findViewById(process.controlId);
                            if (mTextViewTemp == null) continue;
                            process.contentStr = mTextViewTemp.getText().toString();
                            break;
                    }
                    groupItem.mProcess.set(y, process);
                }

            }
        }
        // A new group copies group 0's name, sub-fields and options, with empty choiseId and
        // contentStr. Address sub-fields are the exception: they copy group 0's text, because the
        // location listener only runs when a fix arrives.
        if (isAdd) {
            if (mProcessGroupTypes.size() > 0) {
                ProcessGroupType groupItem = new ProcessGroupType();
                groupItem.id = mProcessGroupTypes.get(0).id;
                groupItem.groupName = mProcessGroupTypes.get(0).groupName;
                groupItem.sizeCount = mProcessGroupTypes.size();
                mGroupAddSeq++;
                groupItem.mProcess = new ArrayList<Process>();
                for (int i = 0; i < mProcessGroupTypes.get(0).mProcess.size(); i++) {
                    Process p = new Process();
                    p.id = mProcessGroupTypes.get(0).mProcess.get(i).id;
                    p.name = mProcessGroupTypes.get(0).mProcess.get(i).name;
                    p.choiseId = ""; //直接赋值为空
                    if (mProcessGroupTypes.get(0).mProcess.get(i).type == 7) {  //添加时候主要是定位问题
                        p.contentStr = mProcessGroupTypes.get(0).mProcess.get(i).contentStr;
                    } else {
                        p.contentStr = "";
                    }
                    p.type = mProcessGroupTypes.get(0).mProcess.get(i).type;
                    p.typeStr = mProcessGroupTypes.get(0).mProcess.get(i).typeStr;
                    p.checkNull = mProcessGroupTypes.get(0).mProcess.get(i).checkNull;
                    // The new group's view ids are group 0's ids plus the number of groups added
                    // on this screen so far. Example: control 800 for the third added group gives
                    // 803.
                    p.controlId = mProcessGroupTypes.get(0).mProcess.get(i).controlId + mGroupAddSeq;
                    p.labelId = mProcessGroupTypes.get(0).mProcess.get(i).labelId + mGroupAddSeq;
                    // Example: with 2 groups, the third sub-field copied into the new group gets
                    // sizeCount 2 + 2 = 4.
                    p.sizeCount = mProcessGroupTypes.size() + groupItem.mProcess.size();
                    p.children = new ArrayList<Process.Children>();
                    for (int j = 0; j < mProcessGroupTypes.get(0).mProcess.get(i).children.size(); j++) {
                        Process.Children children = new Process.Children();
                        children.chilId = mProcessGroupTypes.get(0).mProcess.get(i).children.get(j).chilId;
                        children.chilName = mProcessGroupTypes.get(0).mProcess.get(i).children.get(j).chilName;
                        p.children.add(children);
                    }
                    groupItem.mProcess.add(p);
                }
                mProcessGroupTypes.add(groupItem);
            }
            mApprovakGroupAdapter.notifyDataSetChanged(); //添加
        }
    }

    //动态组子项点击事件
    private void clickGroupView(int type, int ids) {
        // Handles a click on a sub-field inside a group. Typed values are first saved into the
        // Process objects, so the redraw after a dialog changes one sub-field keeps what was typed
        // elsewhere. Option dialogs receive the group, the Process, its index and the adapter.
        if (mProcessGroupTypes.size() > 0) {
            mAddGroupView(false);
        }
        if (type == 3) {  //组件单选
            for (int x = 0; x < mProcessGroupTypes.size(); x++) {
                ProcessGroupType groupItem = mProcessGroupTypes.get(x);
                for (int y = 0; y < groupItem.mProcess.size(); y++) {
                    if (ids == groupItem.mProcess.get(y).controlId) {
                        String[] items_array = new String[groupItem.mProcess.get(y).children.size()];
                        int[] item_Subitemids = new int[groupItem.mProcess.get(y).children.size()];
                        boolean[] itemsChecked = new boolean[groupItem.mProcess.get(y).children.size()];
                        for (int j = 0; j < groupItem.mProcess.get(y).children.size(); j++) {
                            items_array[j] = groupItem.mProcess.get(y).children.get(j).chilName;
                            item_Subitemids[j] = groupItem.mProcess.get(y).children.get(j).chilId;
                            itemsChecked[j] = false;
                        }
                        ControlGroupUtils.showSingleChoiceDialog(this, items_array, item_Subitemids, groupItem, groupItem.mProcess.get(y), y, mApprovakGroupAdapter);
                        break;
                    }
                }
            }
        } else if (type == 4) {//组件多选
            for (int x = 0; x < mProcessGroupTypes.size(); x++) {
                ProcessGroupType groupItem = mProcessGroupTypes.get(x);
                for (int y = 0; y < groupItem.mProcess.size(); y++) {
                    if (ids == groupItem.mProcess.get(y).controlId) {
                        String[] items_array = new String[groupItem.mProcess.get(y).children.size()];
                        int[] item_Subitemids = new int[groupItem.mProcess.get(y).children.size()];
                        boolean[] itemsChecked = new boolean[groupItem.mProcess.get(y).children.size()];
                        for (int j = 0; j < groupItem.mProcess.get(y).children.size(); j++) {
                            items_array[j] = groupItem.mProcess.get(y).children.get(j).chilName;
                            item_Subitemids[j] = groupItem.mProcess.get(y).children.get(j).chilId;
                            itemsChecked[j] = false;
                        }
                        ControlGroupUtils.showMultiselectDialog(this, items_array, itemsChecked, item_Subitemids, groupItem, groupItem.mProcess.get(y), y, mApprovakGroupAdapter);
                        break;
                    }
                }
            }
        } else if (type == 5) {//组件下拉单选
            for (int x = 0; x < mProcessGroupTypes.size(); x++) {
                ProcessGroupType groupItem = mProcessGroupTypes.get(x);
                for (int y = 0; y < groupItem.mProcess.size(); y++) {
                    if (ids == groupItem.mProcess.get(y).controlId) {
                        String[] items_array = new String[groupItem.mProcess.get(y).children.size()];
                        int[] item_Subitemids = new int[groupItem.mProcess.get(y).children.size()];
                        for (int j = 0; j < groupItem.mProcess.get(y).children.size(); j++) {
                            items_array[j] = groupItem.mProcess.get(y).children.get(j).chilName;
                            item_Subitemids[j] = groupItem.mProcess.get(y).children.get(j).chilId;
                        }
                        ControlGroupUtils.showSingleChoiceDialog(this, items_array, item_Subitemids, groupItem, groupItem.mProcess.get(y), y, mApprovakGroupAdapter);
                        break;
                    }
                }
            }
        } else if (type == 6) {
            // groupId 10 sends the picker result to the group branch of onActivityResult, which
            // updates every sub-field whose controlId equals pickId.
            groupId = 10;
            pickId = ids;
            String groupChoise = "";
            for (int x = 0; x < mProcessGroupTypes.size(); x++) {
                for (Process gp : mProcessGroupTypes.get(x).mProcess) {
                    // The last matching sub-field with ids supplies the current selection. A value
                    // of "0" counts as none, so the picker opens in add mode.
                    if (gp.controlId == ids && gp.choiseId != null && !gp.choiseId.equals("0")) groupChoise = gp.choiseId;
                }
            }
            Intent intent = new Intent(this, AddCopyActivity.class);
            Bundle bundle = new Bundle();
            if (TextUtils.isEmpty(groupChoise)) {
                bundle.putInt("num", 1);  //1添加人员
            } else {
                bundle.putInt("num", 3);  //3编辑人员
            }
            bundle.putString("addAvtar", "");
            bundle.putString("addId", groupChoise);
            TextView textTemp = (TextView) findViewById(pickId);
            bundle.putString("addName", textTemp != null ? textTemp.getText().toString() : "");
            intent.putExtra("data", bundle);
            intent.putExtra("istitle", 1);
            startActivityForResult(intent, 1000);  //返回10001
        } else if (type == 8) {
            for (int x = 0; x < mProcessGroupTypes.size(); x++) {
                ProcessGroupType groupItem = mProcessGroupTypes.get(x);
                for (int y = 0; y < groupItem.mProcess.size(); y++) {
                    if (ids == groupItem.mProcess.get(y).controlId) { //调用时间选择器
                        // There is no break here, so every sub-field with this control id gets its
                        // own date picker.
                        ControlGroupUtils.showDataTimeDialog(this, groupItem, groupItem.mProcess.get(y), y, mApprovakGroupAdapter);
                    }
                }
            }
        } else if (type == 11) { //项目选择
            // Like the people picker, groupId 10 makes the project result update the group
            // sub-field instead of hashProcess.
            groupId = 10;
            pickId = ids;
            Intent intent = new Intent(this, ChoseProjectActivity.class);
            intent.putExtra("fromId", flowId + "");
            startActivityForResult(intent, 14424);
        }
    }

    /**
     * Stops and releases the location client. Inputs that belong to this activity, or are null,
     * are removed from the static hashEditView, so the map does not hold this screen's views after
     * it closes.
     */
    @Override
    protected void onDestroy() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        Iterator<EditText> it = hashEditView.values().iterator();
        while (it.hasNext()) {
            EditText et = it.next();
            if (et == null || et.getContext() == this) it.remove();
        }
        super.onDestroy();
    }

    /**
     * Fixed title shown for this editing screen.
     */
    @Override
    protected String setTitleString() {
        return "审批编辑";
    }
}
