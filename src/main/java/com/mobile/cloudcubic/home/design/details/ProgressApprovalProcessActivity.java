/*
 * Builds a server-defined approval form at runtime, collects what the user enters and submits it.
 * onCreate fetches the list of flows (request 355). setProcess then fetches the field definitions
 * (357). setContent turns each field row into views through processView and fills the parallel
 * lists listID and listCess, plus mProcessGroupTypes for repeatable group rows. Choice dialogs,
 * date pickers and picker activities store their picks in hashProcess, in the views themselves or
 * in the group row models. Submitting checks required fields, serialises group rows into
 * mGroupStr, uploads the selected images (20840) and then posts every value from submitData
 * (20872); a 3358 reply, requested when some time fields change, changes field visibility, texts
 * and ApplyIds.
 */
package com.mobile.cloudcubic.home.design.details;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.mobile.cloudcubic.home.coordination.process.ApprovalGroupIn;
import com.mobile.cloudcubic.home.coordination.process.ChoiseProcessActivity;
import com.mobile.cloudcubic.home.coordination.process.ChoseProjectActivity;
import com.mobile.cloudcubic.home.coordination.process.InitiateApprovalListActivity;
import com.mobile.cloudcubic.home.coordination.process.adapter.ApprovalGroupAdapter;
import com.mobile.cloudcubic.home.coordination.process.entity.IdType;
import com.mobile.cloudcubic.home.coordination.process.entity.Process;
import com.mobile.cloudcubic.home.coordination.process.entity.ProcessGroupType;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.coordination.workplan.old.AddCopyActivity;
import com.mobile.cloudcubic.home.design.details.utils.ProgressControlGroupUtils;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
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
 * @Description:填写流程--请假
 */
public class ProgressApprovalProcessActivity extends BaseActivity implements View.OnClickListener, ApprovalGroupIn {

    /**
     * One IdType per server field row, added by processView in the same loop and order as
     * listCess, so index j in both lists refers to the same field; onIntentClick relies on this
     * when it reads listCess.get(j).isSystem.
     */
    private List<IdType> listID = new ArrayList<>();//获取控件值的List
    /**
     * Full Process model for each top-level field row, including its options (children);
     * clickView, the location listener and submitData find entries here by controlId.
     */
    private List<Process> listCess = new ArrayList<>();
    /**
     * Flows parsed by setProcess; only its size is checked here, and a size of exactly one hides
     * the process choice row.
     */
    private ArrayList<Process.Children> chilist = new ArrayList<Process.Children>(); //流程类型数据
    private HashMap<Integer, String> hashProcess = new HashMap<>();   //控件
    /**
     * Maps a control view id to its EditText for input rows; retultView and submitData read typed
     * text through it instead of findViewById.
     */
    private HashMap<Integer, EditText> hashEditView = new HashMap<>();//EditText控件
    /**
     * Rows of the repeatable group; row 0 comes from setContent and is the template that
     * mAddGroupView copies for each new row. The adapter is bound to this same list, so changes
     * need notifyDataSetChanged.
     */
    private ArrayList<ProcessGroupType> mProcessGroupTypes = new ArrayList<>();             //动态添加的流程类型数据
    /**
     * Shared flag that retultView and the group loop in onIntentClick set when a required value is
     * empty; onIntentClick and submitData check it and reset it to false before returning.
     */
    private boolean isRequired;
    /**
     * calctype, dayconvert and levaeunitAttr come from the option picked in a system single-choice
     * field (levaeunitAttr is first seeded from setContent); submitData sends all three.
     */
    private String calctype;
    private String dayconvert;
    private int levaeunitAttr = 0;
    /**
     * Both sign times become "" in onCreate when absent, so setContent can pass them straight to
     * setText.
     */
    private String startSignTime;
    private String endSignTime;
    /**
     * Control id of the last type 9 field seen in setContent; onMoneyCheck writes the summed group
     * amounts into that field.
     */
    private int getMoenyKitId;
    /**
     * Set to 1 by setContent when any type 9 field exists; while it stays 0, onMoneyCheck does
     * nothing.
     */
    private int isMoneyKit;
    /**
     * Control ids from the last 3358 reply, in reply order; submitData reads index 0 as the name
     * field and the later ones as choice fields.
     */
    private List<Integer> ApplyIds = new ArrayList<>();

    private Resources res;

    private LinearLayout mLinearLayout;
    private String title;
    private int currentState;
    /**
     * itemId goes into the submit request, id is the flow id used by the work-time and field
     * requests, and frontId is sent as frontworkid.
     */
    private int itemId, id, frontId;
    /**
     * Form id string used by both form requests and passed to ChoiseProcessActivity.
     */
    private String fromId;
    private ScrollView mScrollView;
    private ListViewScroll listViewScroll;
    private ApprovalGroupAdapter mApprovakGroupAdapter;
    /**
     * Fixed ids for views this activity creates itself and later looks up with findViewById.
     * findViewById returns the first match it finds, so a server control id equal to one of these
     * would resolve to a different view.
     */
    int applicantViewId = 100500020, departmentViewId = 100300020,
            unusedPositionViewId = 100200020, unusedItemViewId = 10012693,
            processChoiceViewId = 10012692,
            unusedGroupViewId = 100000020, ccGroupViewId = 100000028, ccUsersViewId = 100001028;
    private LinearLayout processLienar;
    private String signCardBeginTime;
    /**
     * Passed to setRangeDate as the second argument; onCreate gives it 4 when the extra is absent
     * and turns a passed 0 into 5.
     */
    private int signCardTomorrowTime;
    private AMapLocationClient mLocationClient;
    private int locationId;
    private int groupId;//主要用于选择了时间，项目，成员，等，回调使用数据的使用
    private int pickId;//主要用于选择了时间，项目，成员，等，回调使用数据的使用
    private ImageSelectView mSelectView;
    private String mGroupStr;

    /**
     * Read from the intent; nothing else in this activity uses it.
     */
    private int tabIndex;
    /**
     * Guards against a second submit while the upload or post is running; it is cleared on a 20872
     * reply, on any failure and when submitData rejects a required field.
     */
    private boolean isSubmit;
    /**
     * Counts the group rows added so far; mAddGroupView adds it to row 0's ids so that each new
     * row gets fresh view ids.
     */
    private int groupRowSeq;


    /**
     * Reads the launch extras, builds the fixed containers and the location client, then starts
     * the first request. The order matters: initContainer needs res, and processView calls
     * startLocation on a type 7 field, so mLocationClient must exist before the 357 reply reaches
     * setContent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);/*添加到销毁队列*/

        hashProcess.clear();
        hashEditView.clear();
        currentState = getIntent().getIntExtra("currentState", 0);
        itemId = getIntent().getIntExtra("itemId", 0);//任务id
        // The names cross over: fromId takes the string extra called id, and id takes the int
        // extra called fromId. Requests send fromId as the form id and id as the flow id.
        fromId = getIntent().getStringExtra("id");//单据id
        id = getIntent().getIntExtra("fromId", 0);
        frontId = getIntent().getIntExtra("frontId", 0);
        title = getIntent().getStringExtra("title");
        signCardBeginTime = getIntent().getStringExtra("signCardBeginTime");
        tabIndex = getIntent().getIntExtra("tabIndex", 0);
        startSignTime = getIntent().getStringExtra("startSignTime");
        endSignTime = getIntent().getStringExtra("endSignTime");
        // TextUtils.isEmpty is true for null as well, so a missing extra becomes "" here, the same
        // as an empty one.
        if (TextUtils.isEmpty(startSignTime)) {
            startSignTime = "";
        }
        if (TextUtils.isEmpty(endSignTime)) {
            endSignTime = "";
        }
        // Example: extra absent gives 4, extra 0 gives 5, extra 2 stays 2.
        signCardTomorrowTime = getIntent().getIntExtra("signCardTomorrowTime", 4);
        if (signCardTomorrowTime == 0) {
            signCardTomorrowTime = 5;
        }

        res = getResources();
        initContainer();
        initLocation();
        setLoadingDiaLog(true);
        // Only the flow list is requested here; setProcess sends the field request (357) after
        // this reply arrives.
        _Volley().volleyRequest_GET("/mobileHandle/designphase/designSchemeHandle.ashx?action=getformfield&formid=" + fromId, 355, this);

    }

    /**
     * Saves the three ids that the requests and ChoiseProcessActivity need, so they survive
     * recreation of the activity.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("fromId", fromId);
        outState.putInt("id", id);
        outState.putInt("frontId", frontId);
    }

    /**
     * Restores a saved id only when onCreate left it empty or 0, so intent values take precedence
     * over saved ones.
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
     * Creates a scrolling vertical container inside process_lienar. Every form row, including
     * those added later by setContent, is appended to mLinearLayout in call order, so the order of
     * the addView calls is the order on screen.
     */
    private void initContainer() {
        //动态添加容器
        processLienar = findViewById(R.id.process_lienar);
        // The ScrollView is built in code and holds one vertical LinearLayout, because a
        // ScrollView accepts only a single direct child.
        mScrollView = new ScrollView(this);
        mScrollView.setBackgroundColor(res.getColor(R.color.background_all));
        mScrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mLinearLayout = new LinearLayout(this);
        mLinearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mScrollView.addView(mLinearLayout);
        processLienar.addView(mScrollView);

        //添加申请人，部门默认控件
        RelativeLayout choiceGroup = ProgressControlGroupUtils.getPositionGroup(this, 100000050, applicantViewId, null, "申请人", "");
        mLinearLayout.addView(choiceGroup);
        // The applicant and department rows stay hidden but must exist: setContent writes the user
        // name and department into them, and submitData reads them back by id.
        choiceGroup.setVisibility(View.GONE);
        RelativeLayout choiceGroup1 = ProgressControlGroupUtils.getPositionGroup(this, 100000030, departmentViewId, null, "申请部门", "");
        mLinearLayout.addView(choiceGroup1);
        choiceGroup1.setVisibility(View.GONE);

        mLinearLayout.addView(ViewUtils.getLeftLinesView(ProgressApprovalProcessActivity.this, 0, 10));

        //添加相机控件
        mSelectView = new ImageSelectView(this);
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(ProgressApprovalProcessActivity.this, ImagesSelectorActivity.class);
                // Picker options: at most 9 images, a minimum size of 100000, camera shown, and
                // the current selection preloaded so that picking again edits it instead of
                // starting empty.
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                // Start the Intent request
                startActivityForResult(intent, 732);
            }
        });
        // Hidden at creation; nothing in this file makes it visible again.
        mSelectView.setVisibility(View.GONE);

        // In state 4 no submit action is shown, and onIntentClick also returns at once, so the
        // form cannot be sent.
        if (currentState != 4) {
            setOperationContent("提交");
        }
        setTitleContent(title);
    }


    /**
     * Dispatches each network reply by its request code. The codes chain: 355 triggers 357 through
     * setProcess, and 20840 (image upload) triggers the 20872 form post through submitData.
     */
    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        if (code == 355) {
            setLoadingDiaLog(false);
            setProcess(result);
        } else if (code == 357) {
            setLoadingDiaLog(false);
            setContent(result);
        } else if (code == 20840) {
            // The loading dialog stays up because submitData posts the form at once, with the
            // upload reply passed as the image path.
            setLoadingDiaLog(true);
            submitData(result);
        } else if (code == 20872) {/*表单提交*/
            setLoadingDiaLog(false);
            // Clearing isSubmit before the status check lets the user try again after a rejected
            // submit.
            isSubmit = false;
            JSONObject jobj = Utils.jsonIsTrue(result);
            if (jobj.getIntValue("status") == 200) {
                // On success, other screens are told to refresh, the flow list screens are closed
                // through SysApplication, and alertFins shows the message.
                BRConstants.sendBroadcastActivity(ProgressApprovalProcessActivity.this, new String[]{"com.mobile.cloudcubic.refresh.issued"});
                SysApplication.getInstance().removeActivity(ChoiseProcessActivity.class);
                SysApplication.getInstance().removeActivity(InitiateApprovalListActivity.class);
                DialogBox.alertFins(ProgressApprovalProcessActivity.this, jobj.getString("msg"));
            } else {
                DialogBox.alert(ProgressApprovalProcessActivity.this, jobj.getString("msg"));
            }
        } else if (code == 3358) {/*请假工作时长*/
            // Reply to the work-time request sent after a time field is set. It controls which
            // rows are visible, fills their values, replaces the options of matching fields, and
            // rebuilds ApplyIds.
            JSONObject jobj = Utils.jsonIsTrue(result);
            if (jobj.getIntValue("status") == 200) {
                JSONObject jSONObject = JSON.parseObject(jobj.getString("data"));
                // ApplyIds is rebuilt from scratch on every reply, so only ids from the latest
                // reply reach submitData.
                ApplyIds.clear();
                JSONArray jsonArray = JSON.parseArray(jSONObject.getString("rows"));
                if (jsonArray != null) {
                    // No rows: the views with ids 3 and 4 are hidden, if present, and the handler
                    // returns with ApplyIds empty.
                    if (jsonArray.size() == 0) {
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
                        } catch (Exception ex) {

                        }
                        return;
                    }
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject jobj1 = JSON.parseObject(jsonArray.get(i).toString());
                        try {
                            // isShow 1 hides the label row and any other value shows it. A missing
                            // view, or one of another type, throws; the exception is swallowed and
                            // the row's children and flags are still processed.
                            final RelativeLayout relativeLayout = (RelativeLayout) findViewById(jobj1.getIntValue("labelId"));
                            if (relativeLayout != null) {
                                if (jobj1.getIntValue("isShow") == 1) {
                                    relativeLayout.setVisibility(View.GONE);
                                } else {
                                    relativeLayout.setVisibility(View.VISIBLE);
                                }
                            }
                            // A missing control makes getText throw; the catch below skips only
                            // the text and hint update.
                            TextView textView = (TextView) findViewById(jobj1.getIntValue("controlId"));
                            textView.setText(jobj1.getString("value"));
                            textView.setHint(jobj1.getString("typeStr"));
                        } catch (Exception ex) {

                        }
                        // The option list is built fresh from the reply and replaces the listCess
                        // entry's children, so the next choice dialog for that field shows these
                        // options.
                        ArrayList<Process.Children> mChildList = new ArrayList<Process.Children>();
                        JSONArray chlioBindarr = JSON.parseArray(jobj1.getString("children"));
                        if (chlioBindarr != null && chlioBindarr.size() > 0) {
                            for (int j = 0; j < chlioBindarr.size(); j++) {
                                JSONObject chilJobj = JSON.parseObject(chlioBindarr.get(j).toString());
                                Process.Children chi = new Process.Children();
                                chi.chilId = chilJobj.getIntValue("chilId");
                                chi.type = chilJobj.getIntValue("leaveUnit");
                                chi.dayconvert = chilJobj.getString("dateConvert");
                                chi.calctype = chilJobj.getString("calcType");
                                chi.chilName = chilJobj.getString("chilName");
                                mChildList.add(chi);
                            }
                        }
                        // The first listCess and listID entries with the same field id get the new
                        // required flag; listCess also gets the new options. Later duplicates are
                        // left alone.
                        for (int j = 0; j < listCess.size(); j++) {
                            if (jobj1.getIntValue("id") == listCess.get(j).id) {
                                Process mProcess = listCess.get(j);
                                mProcess.checkNull = jobj1.getIntValue("checkNull");
                                mProcess.children = mChildList;
                                listCess.set(j, mProcess);
                                break;
                            }
                        }
                        for (int k = 0; k < listID.size(); k++) {
                            if (jobj1.getIntValue("id") == listID.get(k).id) {
                                IdType mIdType = listID.get(k);
                                mIdType.checkNull = jobj1.getIntValue("checkNull");
                                listID.set(k, mIdType);
                                break;
                            }
                        }
                        // Added in reply order; index 0 becomes workmanagename in submitData and
                        // the later ids become workmanagetime.
                        ApplyIds.add(jobj1.getIntValue("controlId"));
                    }
                }
            } else {
                ToastUtils.showShortCenterToast(ProgressApprovalProcessActivity.this, jobj.getString("msg"));
            }
        }
    }

    /**
     * Every failed request, including the upload, clears isSubmit and the loading dialog, so the
     * user can submit again; both branches report the error the same way.
     */
    @Override
    public void onFailure(Object error, int code) {
        isSubmit = false;
        setLoadingDiaLog(false);
        if (code == 20840) {
            Config.setRequestFailure(ProgressApprovalProcessActivity.this, error);
        } else {
            Config.setRequestFailure(ProgressApprovalProcessActivity.this, error);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the image marker that onIntentClick sets before uploading images.
        SharePreferencesUtils.setBasePreferencesStr(ProgressApprovalProcessActivity.this, "image_key_value", "");
        // The location client from initLocation is stopped and released here; onDestroy assumes it
        // was created.
        mLocationClient.stopLocation();
        mLocationClient.onDestroy();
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
     * Submit action. It copies group row input into the models, checks required fields, serialises
     * the group rows into mGroupStr, then uploads the selected images. The form post happens
     * later, in submitData, when the upload reply arrives.
     */
    @Override
    protected void onIntentClick(View v) {
        // State 4 blocks submitting, matching the missing submit button in initContainer.
        if (currentState == 4) {
            return;
        }
        //提交表单数据
        boolean isNull = true;
        // isNull stays true when there are no group rows; a type 10 field then gets a single empty
        // group entry. When there are rows, their typed text is first copied into the models.
        if (mProcessGroupTypes.size() > 0) {
            isNull = false;
            mAddGroupView(false);
        }
        // gtAry collects one map per entry; it becomes mGroupStr, which submitData sends as the
        // json parameter. stringBuilder builds a similar text that is only logged.
        List<Hashtable<String, String>> gtAry = new ArrayList<>();
        Hashtable<String, String> mHashtable = new Hashtable<>();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[");
        int processType;
        // Loops over listID by index and reads listCess at the same index, which works because
        // both lists are filled in step by setContent.
        for (int j = 0; j < listID.size(); j++) {
            mHashtable = new Hashtable<>();
            // Rows with isShow 1 are hidden and left out of both gtAry and the text.
            if (listID.get(j).isShow != 1) {
                if (j > 0) {
                    stringBuilder.append(",");
                }
                stringBuilder.append("{");

                if (isRequired)
                    break;
                // Types outside 1, 2, 6, 7, 8, 9, 10 and 11 (for example 3, 4 and 5) go into
                // chilId with the shown text as chilName. Types 1, 2, 7, 8 and 9 go into value,
                // and 6 and 11 also go into value with chilId "0".
                if ((listID.get(j).type != 1) && (listID.get(j).type != 2) && (listID.get(j).type != 7) && (listID.get(j).type != 8) && (listID.get(j).type != 9)
                        && (listID.get(j).type != 6) && (listID.get(j).type != 11) && (listID.get(j).type != 10)) {
                    mHashtable.put("id", listID.get(j).id + "");
                    mHashtable.put("num", "0");
                    mHashtable.put("isGroup", "0");
                    mHashtable.put("type", listID.get(j).type + "");
                    mHashtable.put("isSystem", listCess.get(j).isSystem + "");
                    // retultView returns "id|value" and also sets isRequired for an empty required
                    // value; the id prefix is removed here. Example: field 12 with choice 7 gives
                    // "12|7", which becomes "7".
                    mHashtable.put("chilId", retultView(listID.get(j).id, listID.get(j).type, listID.get(j).subItemId, listID.get(j).checkNull).replace(listID.get(j).id + "|", ""));
                    mHashtable.put("chilName", getResultStr(listID.get(j).subItemId));
                    mHashtable.put("value", "");
                    gtAry.add(mHashtable);

                    stringBuilder.append("\"id\":" + listID.get(j).id + ",");
                    stringBuilder.append("\"num\":0,");
                    stringBuilder.append("\"isGroup\":\"0\",");
                    stringBuilder.append("\"type\":" + listID.get(j).type + ",");
                    stringBuilder.append("\"isSystem\":" + listCess.get(j).isSystem + ",");
                    stringBuilder.append("\"chilId\":\"" + retultView(listID.get(j).id, listID.get(j).type, listID.get(j).subItemId, listID.get(j).checkNull).replace(listID.get(j).id + "|", "") + "\",");
                    stringBuilder.append("\"chilName\":\"" + getResultStr(listID.get(j).subItemId) + "\",");
                    stringBuilder.append("\"value\":\"\"");
                } else if ((listID.get(j).type == 1) || (listID.get(j).type == 2) || (listID.get(j).type == 7) || (listID.get(j).type == 8) || (listID.get(j).type == 9)) {
                    mHashtable.put("id", listID.get(j).id + "");
                    mHashtable.put("num", "0");
                    mHashtable.put("isGroup", "0");
                    mHashtable.put("chilId", "0");
                    mHashtable.put("type", listID.get(j).type + "");
                    mHashtable.put("isSystem", listCess.get(j).isSystem + "");
                    mHashtable.put("value", retultView(listID.get(j).id, listID.get(j).type, listID.get(j).subItemId, listID.get(j).checkNull).replace(listID.get(j).id + "|", ""));
                    gtAry.add(mHashtable);

                    stringBuilder.append("\"id\":" + listID.get(j).id + ",");
                    stringBuilder.append("\"num\":0,");
                    stringBuilder.append("\"isGroup\":\"0\",");
                    stringBuilder.append("\"chilId\":\"0\",");
                    stringBuilder.append("\"type\":" + listID.get(j).type + ",");
                    stringBuilder.append("\"isSystem\":" + listCess.get(j).isSystem + ",");
                    stringBuilder.append("\"value\":\"" + retultView(listID.get(j).id, listID.get(j).type, listID.get(j).subItemId, listID.get(j).checkNull).replace(listID.get(j).id + "|", "") + "\"");
                } else if ((listID.get(j).type == 6) || (listID.get(j).type == 11)) {
                    mHashtable.put("id", listID.get(j).id + "");
                    mHashtable.put("num", "0");
                    mHashtable.put("isGroup", "0");
                    mHashtable.put("chilId", "0");
                    mHashtable.put("type", listID.get(j).type + "");
                    mHashtable.put("isSystem", listCess.get(j).isSystem + "");
                    mHashtable.put("value", retultView(listID.get(j).id, listID.get(j).type, listID.get(j).subItemId, listID.get(j).checkNull).replace(listID.get(j).id + "|", ""));
                    gtAry.add(mHashtable);

                    stringBuilder.append("\"id\":" + listID.get(j).id + ",");
                    stringBuilder.append("\"num\":0,");
                    stringBuilder.append("\"isGroup\":\"0\",");
                    stringBuilder.append("\"chilId\":\"0\",");
                    stringBuilder.append("\"type\":" + listID.get(j).type + ",");
                    stringBuilder.append("\"isSystem\":" + listCess.get(j).isSystem + ",");
                    stringBuilder.append("\"value\":\"" + retultView(listID.get(j).id, listID.get(j).type, listID.get(j).subItemId, listID.get(j).checkNull).replace(listID.get(j).id + "|", "") + "\"");
                }
                // A type 10 field is written as group entries, and isGroup "1" marks them. Each
                // row adds a header entry numbered from 1, followed by one entry per field in that
                // row.
                if (listID.get(j).type == 10) {
                    // With no rows, only one empty header with num 0 is added.
                    if (isNull) {//默认一个
                        mHashtable = new Hashtable<>();
                        mHashtable.put("id", listID.get(j).id + "");
                        mHashtable.put("num", "0");
                        mHashtable.put("isGroup", "1");
                        mHashtable.put("chilId", "");
                        mHashtable.put("type", listID.get(j).type + "");
                        mHashtable.put("value", "");
                        gtAry.add(mHashtable);

                        stringBuilder.append("\"id\":" + listID.get(j).id + ",");
                        stringBuilder.append("\"num\":0,");
                        stringBuilder.append("\"isGroup\":\"1\",");
                        stringBuilder.append("\"chilId\":\"\",");
                        stringBuilder.append("\"type\":" + listID.get(j).type + ",");
                        stringBuilder.append("\"value\":\"\"");

                        stringBuilder.append("}");
                    } else {
                        for (int i = 0; i < mProcessGroupTypes.size(); i++) {
                            ProcessGroupType mProcessGroupType = mProcessGroupTypes.get(i);
                            if (i > 0) {
                                stringBuilder.append(",");
                                stringBuilder.append("{");
                            }
                            mHashtable = new Hashtable<>();
                            mHashtable.put("id", listID.get(j).id + "");
                            // num is the row position plus one, so entries from the same row share
                            // a number. Example: the second row's header and fields all carry num
                            // 2.
                            mHashtable.put("num", "" + (i + 1));
                            mHashtable.put("isGroup", "1");
                            mHashtable.put("chilId", "");
                            mHashtable.put("type", listID.get(j).type + "");
                            mHashtable.put("value", "");
                            gtAry.add(mHashtable);

                            stringBuilder.append("\"id\":" + listID.get(j).id + ",");
                            stringBuilder.append("\"num\":" + (i + 1) + ",");
                            stringBuilder.append("\"isGroup\":\"1\",");
                            stringBuilder.append("\"chilId\":\"\",");
                            stringBuilder.append("\"type\":" + listID.get(j).type + ",");
                            stringBuilder.append("\"value\":\"\"");

                            stringBuilder.append("}");

                            // Each field of the row is checked for required input from its model
                            // (choiseId or contentStr), not from its views, which is why
                            // mAddGroupView(false) has to run first.
                            for (int k = 0; k < mProcessGroupType.mProcess.size(); k++) {
                                Process mProcess = mProcessGroupType.mProcess.get(k);
                                stringBuilder.append(",");
                                stringBuilder.append("{");

                                mHashtable = new Hashtable<>();
                                mHashtable.put("id", mProcess.id + "");
                                mHashtable.put("num", (i + 1) + "");
                                mHashtable.put("isGroup", "1");
                                mHashtable.put("type", mProcess.type + "");

                                stringBuilder.append("\"id\":" + mProcess.id + ",");
                                stringBuilder.append("\"num\":" + (i + 1) + ",");
                                stringBuilder.append("\"isGroup\":\"1\",");
                                stringBuilder.append("\"type\":" + mProcess.type + ",");

                                processType = mProcess.type;

                                // Choice types 3, 4 and 5 store the picked ids in chilId and the
                                // shown text in value. A required field with no pick sets
                                // isRequired and adds no chilId or value to its entry.
                                if (processType == 3 || processType == 4 || processType == 5) {
                                    if (mProcess.checkNull == 1 && TextUtils.isEmpty(mProcess.choiseId)) {
                                        isRequired = true;
                                    } else {
                                        stringBuilder.append("\"chilId\":\"" + mProcess.choiseId + "\",");
                                        stringBuilder.append("\"value\":\"" + mProcess.contentStr + "\"");
                                        mHashtable.put("chilId", mProcess.choiseId);
                                        mHashtable.put("value", mProcess.contentStr);
                                    }
                                } else if (processType == 6 || processType == 11) {
                                    if (mProcess.checkNull == 1 && TextUtils.isEmpty(mProcess.choiseId)) {
                                        isRequired = true;
                                    } else {
                                        stringBuilder.append("\"chilId\":\"0\",");
                                        stringBuilder.append("\"value\":\"" + mProcess.choiseId + "\"");
                                        mHashtable.put("chilId", "0");
                                        mHashtable.put("value", mProcess.contentStr);
                                    }
                                } else {//文本类
                                    // Any other type counts as text input and is checked against
                                    // contentStr.
                                    if (mProcess.checkNull == 1 && TextUtils.isEmpty(mProcess.contentStr)) {
                                        isRequired = true;
                                    } else {
                                        stringBuilder.append("\"chilId\":\"0\",");
                                        stringBuilder.append("\"value\":\"" + mProcess.contentStr + "\"");
                                        mHashtable.put("chilId", "0");
                                        mHashtable.put("value", mProcess.contentStr);
                                    }
                                }
                                stringBuilder.append("}");
                                gtAry.add(mHashtable);
                            }
                        }
                    }
                }
                if (listID.get(j).type != 10) {
                    stringBuilder.append("}");
                }
            }
        }
        stringBuilder.append("]");

        // A missing required value in any top-level or group field stops the submit with a toast,
        // before any upload; the flag is reset here so the next attempt starts clean.
        if (isRequired) {
            isRequired = false;
            ToastUtils.showShortCenterToast(ProgressApprovalProcessActivity.this, "必填项不能为空");
            return;
        }

        // fastjson serialises the list of Hashtables as a JSON array; submitData sends it as json
        // when it is not empty.
        mGroupStr = JSONArray.toJSONString(gtAry);
        Log.d("ApprovalProcess", stringBuilder.toString());

        // isSubmit is set before the upload and cleared on reply or failure, so taps during an
        // upload are ignored.
        if (!isSubmit) {
            isSubmit = true;
            //图片srt数据
            if (mSelectView.getResults().size() > 0) {
                setLoadingContent("上传图片中");
                SharePreferencesUtils.setBasePreferencesStr(ProgressApprovalProcessActivity.this, "image_key_value", "shenpi");
            }
            setLoadingDiaLog(true);
            // The upload runs even with an empty image list; its reply goes to onSuccess with code
            // 20840, which calls submitData.
            _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
        }
    }

    /**
     * Routes taps in order: add group row, choose a flow, top-level field rows matched by label
     * id, group rows matched through their Process tag, and the cc row. A view can fall through
     * several of these checks.
     */
    @Override
    public void onClick(View v) {
        // The add-row button copies current input into the row models before adding the new row,
        // so typed text survives the redraw.
        if (v.getId() == R.id.approvalprocess_linear) {//添加处理数据，页面数据转换
            mAddGroupView(true);
            return;
        }
        // Opens the flow chooser with request 13864; this file does not handle that request code
        // in onActivityResult.
        if (v.getId() == processChoiceViewId) {
            Intent intent = new Intent(ProgressApprovalProcessActivity.this, ChoiseProcessActivity.class);
            intent.putExtra("fromId", fromId);
            intent.putExtra("id", id);
            intent.putExtra("title", title);
            intent.putExtra("type", 0);
            startActivityForResult(intent, 13864);
            return;
        }
        // Top-level rows register this activity as their click listener, and the row's label id
        // identifies the field; clickView then gets the type and the IdType's subItemId.
        for (int i = 0; i < listID.size(); i++) {
            if (v.getId() == listID.get(i).lableid) {
                clickView(listID.get(i).type, listID.get(i).subItemId);
                break;
            }
        }
        // Group row views carry their Process as tag. The id check makes sure the tap came from
        // the row itself and not from another tagged view.
        if (v.getTag() != null) {
            Process mProcess = (Process) v.getTag();
            if (mProcess != null) {
                if (v.getId() == mProcess.labelId) {
                    clickGroupView(mProcess.type, mProcess.controlId);
                }
            }
        }

        // The cc row opens the person picker as a type 6 field for ccUsersViewId, so the picked
        // ids go into hashProcess and submitData sends them as copyusers.
        if (v.getId() == ccGroupViewId) {/*抄送人*/
            clickView(6, ccUsersViewId);
        }

    }

    /**
     * Adapter callback that removes a group row. Row 0 is kept, because mAddGroupView copies new
     * rows from it and the group always keeps one row.
     */
    @Override
    public void delete(int index) {
        if (mProcessGroupTypes.size() > 0) {
            if (index == 0) {
                ToastUtils.showShortCenterToast(ProgressApprovalProcessActivity.this, "当前为第一项不能删除");
            } else {
                mProcessGroupTypes.remove(index);
                mApprovakGroupAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Adapter callback that sums the type 9 amounts typed in all group rows and writes the total
     * into the form's money field. Example: rows holding "12.5", "7.5" and "abc" give 20.0; "abc"
     * fails to parse and is skipped.
     */
    @Override
    public void onMoneyCheck() {
        if (isMoneyKit == 0) {
            return;
        }
        if (mProcessGroupTypes.size() > 0) {
            double nummoeny = 0;
            for (int i = 0; i < listViewScroll.getChildCount(); i++) {
                // The views are read only while the list shows one child per row; if the counts
                // differ, the loop stops and only the amounts collected so far are summed.
                if (mProcessGroupTypes.size() == listViewScroll.getChildCount()) {
                    LinearLayout linearLayout = (LinearLayout) listViewScroll.getChildAt(i);
                    LinearLayout linearLayout1 = (LinearLayout) linearLayout.findViewById(R.id.approvalprocess_linear);
                    ProcessGroupType mProcessGroupType = mProcessGroupTypes.get(i);//获取整行
                    for (int j = 0; j < mProcessGroupType.mProcess.size(); j++) {
                        Process mProcess = mProcessGroupType.mProcess.get(j);//获取整条控件
                        if (mProcess.type == 9) {
                            RelativeLayout relativeLayout = (RelativeLayout) linearLayout1.findViewById(mProcess.labelId);
                            if (relativeLayout != null) {
                                EditText editText = (EditText) relativeLayout.findViewById(mProcess.controlId);
                                if (editText != null) {
                                    // An empty or non-numeric field throws from Double.valueOf;
                                    // the trace is printed and that amount is skipped.
                                    try {
                                        nummoeny = DoubleArithUtil.add(nummoeny, Double.valueOf(editText.getText().toString()));
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }

                            }
                        }
                    }

                } else {
                    break;
                }
            }
            EditText editText;
            // If the money field was never registered, the total is written to a new EditText that
            // is not in the layout.
            if (hashEditView.get(getMoenyKitId) != null) {
                editText = hashEditView.get(getMoenyKitId);
            } else {
                editText = new EditText(this);
            }
            // Double concatenation always shows a decimal part: a total of 20 is shown as "20.0".
            editText.setText(nummoeny + "");
        }
    }

    /**
     * Adds one top-level field: it records an IdType in listID, then builds the row for its type
     * and appends it with a divider. Input types hand hashEditView to the helper, because
     * retultView later reads types 1, 2 and 9 through that map.
     */
    private void processView(int id, int type, int labelId, int controlId, String titlestr, String hintstr, int checkNull, int isShow) {
        IdType idType = new IdType(id, labelId, type, controlId, checkNull, isShow);
        listID.add(idType);

        // A type outside 1 to 11 adds no view, but its IdType stays in listID.
        switch (type) {
            case 1:/*单输入框*/
                RelativeLayout mRelativeLayout = ProgressControlGroupUtils.getSingleInputGroup(this, labelId, controlId, titlestr, hintstr, 1, hashEditView);
                mLinearLayout.addView(mRelativeLayout);
                mLinearLayout.addView(ViewUtils.getLinesView(ProgressApprovalProcessActivity.this, 15));
                break;
            case 2:
                LinearLayout mLinearLayout1 = ProgressControlGroupUtils.getMultipleLineInputGroup(this, labelId, controlId, titlestr, hintstr, 5, hashEditView);
                mLinearLayout.addView(mLinearLayout1);
                mLinearLayout.addView(ViewUtils.getLinesView(ProgressApprovalProcessActivity.this, 15));
                break;
            case 3:
                // Types 3, 4, 5, 6, 8 and 11 all use the same choice row with an icon; the
                // difference lies in what clickView does when the row is tapped.
                View mTextView_left = ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_choose);
                RelativeLayout mRelativeLayout2 = ProgressControlGroupUtils.getChoiceGroup(this, labelId, controlId, mTextView_left, titlestr, hintstr);
                mLinearLayout.addView(mRelativeLayout2);
                mLinearLayout.addView(ViewUtils.getLinesView(ProgressApprovalProcessActivity.this, 15));
                break;
            case 4:
                View mTextView_left4 = ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_choose);
                RelativeLayout mRelativeLayout3 = ProgressControlGroupUtils.getChoiceGroup(this, labelId, controlId, mTextView_left4, titlestr, hintstr);
                mLinearLayout.addView(mRelativeLayout3);
                mLinearLayout.addView(ViewUtils.getLinesView(ProgressApprovalProcessActivity.this, 15));
                break;
            case 5:
                View mTextView_left6 = ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_choose);
                RelativeLayout mRelativeLayout6 = ProgressControlGroupUtils.getChoiceGroup(this, labelId, controlId, mTextView_left6, titlestr, hintstr);
                mLinearLayout.addView(mRelativeLayout6);
                mLinearLayout.addView(ViewUtils.getLinesView(ProgressApprovalProcessActivity.this, 15));
                break;
            case 6:
                View mTextView_left7 = ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_choose);
                RelativeLayout mRelativeLayout7 = ProgressControlGroupUtils.getChoiceGroup(this, labelId, controlId, mTextView_left7, titlestr, hintstr);
                mLinearLayout.addView(mRelativeLayout7);
                mLinearLayout.addView(ViewUtils.getLinesView(ProgressApprovalProcessActivity.this, 15));
                break;
            case 7:
                //添加寻址定位控件
                View mTextView_left_locat7 = ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_location);
                RelativeLayout mRelativeLayout_locat7 = ProgressControlGroupUtils.getPositionGroup(this, labelId, controlId, mTextView_left_locat7, titlestr, hintstr);
                mLinearLayout.addView(mRelativeLayout_locat7);
                mLinearLayout.addView(ViewUtils.getLinesView(ProgressApprovalProcessActivity.this, 15));
                // A type 7 row starts a single location fix right away; the listener from
                // initLocation fills every type 7 field when the fix arrives.
                locationId = controlId;
                mLocationClient.startLocation();

                break;
            case 8:
                View mTextView_left8 = ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_time);
                RelativeLayout mRelativeLayout8 = ProgressControlGroupUtils.getChoiceGroup(this, labelId, controlId, mTextView_left8, titlestr, hintstr);
                mLinearLayout.addView(mRelativeLayout8);

                mLinearLayout.addView(ViewUtils.getLinesView(ProgressApprovalProcessActivity.this, 15));
                break;
            case 9:
                RelativeLayout mRelativeLayout_moeny = ProgressControlGroupUtils.getMoneySingleInputGroup(this, labelId, controlId, titlestr, hintstr, 1, hashEditView);
                mLinearLayout.addView(mRelativeLayout_moeny);
                mLinearLayout.addView(ViewUtils.getLinesView(ProgressApprovalProcessActivity.this, 15));
                break;
            case 10:/*动态分组添加*/
                //添加动态分组模块
                listViewScroll = ProgressControlGroupUtils.getDynamicGroup(this, mLinearLayout, titlestr);
                mApprovakGroupAdapter = new ApprovalGroupAdapter(this, mProcessGroupTypes);
                mApprovakGroupAdapter.setApprovalLisnter(this);
                listViewScroll.setAdapter(mApprovakGroupAdapter);
                mLinearLayout.addView(ViewUtils.getLeftLinesView(ProgressApprovalProcessActivity.this, 0, 10));
                break;
            case 11:
                View mTextView_Projectleft = ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_choose);
                RelativeLayout mRelativeLayout_Project = ProgressControlGroupUtils.getChoiceGroup(this, labelId, controlId, mTextView_Projectleft, titlestr, hintstr);
                mLinearLayout.addView(mRelativeLayout_Project);
                mLinearLayout.addView(ViewUtils.getLinesView(ProgressApprovalProcessActivity.this, 15));
                break;
        }
    }

    /**
     * Handles a tap on a top-level field; datetimeid is the field's control view id. Choice types
     * show dialogs built from the field's options in listCess, types 6 and 11 open picker
     * activities, and type 8 picks a date and time, with special rules for system work-time
     * fields.
     */
    private void clickView(int type, final int datetimeid) {
        final String[] chilname;
        final int[] chilid;
        int checkposition = 0;
        if (type == 3) {// 按钮单选
            // The field is found by control id; an id not in listCess does nothing.
            for (int i = 0; i < listCess.size(); i++) {
                if (datetimeid == listCess.get(i).controlId) {
                    chilname = new String[listCess.get(i).children.size()];
                    chilid = new int[listCess.get(i).children.size()];
                    final int[] levaeunit = new int[listCess.get(i).children.size()];
                    final String[] dayc = new String[listCess.get(i).children.size()];
                    final String[] calc = new String[listCess.get(i).children.size()];
                    boolean[] nameboolean = new boolean[listCess.get(i).children.size()];
                    for (int a = 0; a < listCess.get(i).children.size(); a++) {
                        chilname[a] = listCess.get(i).children.get(a).chilName;
                        chilid[a] = listCess.get(i).children.get(a).chilId;
                        levaeunit[a] = listCess.get(i).children.get(a).type;
                        dayc[a] = listCess.get(i).children.get(a).dayconvert;
                        calc[a] = listCess.get(i).children.get(a).calctype;
                        nameboolean[a] = false;
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Dialog);
                    builder.setTitle("请选择");
                    // The option whose id equals the stored selection is preselected. With no
                    // stored selection, the first option is.
                    for (int j = 0; j < chilid.length; j++) {
                        if (hashProcess.containsKey(datetimeid)) {
                            if (hashProcess.get(datetimeid).equals("" + chilid[j])) {
                                checkposition = j;
                            }
                        }
                    }
                    // position is copied into a final local so that the click callback can reach
                    // the same listCess entry.
                    final int position = i;
                    builder.setSingleChoiceItems(chilname, checkposition, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // A pick shows the option name and stores its id as a string,
                            // replacing any earlier selection for this control.
                            TextView edittext = (TextView) findViewById(datetimeid);
                            edittext.setText(chilname[whichButton]);
                            if (hashProcess.containsKey(datetimeid)) {/*刷新数据*/
                                hashProcess.remove(datetimeid);
                            }
                            hashProcess.put(datetimeid, chilid[whichButton] + "");

                            // Only a system field passes on the picked option's leave unit, date
                            // conversion and calc type; submitData sends these three values.
                            if (listCess.get(position).isSystem == 1) {
                                levaeunitAttr = levaeunit[whichButton];
                                dayconvert = dayc[whichButton];
                                calctype = calc[whichButton];
                            }
                            // Changing a system choice clears the text of every typeAttr 1 field,
                            // so time values entered for the earlier option must be entered again.
                            for (int j = 0; j < listCess.size(); j++) {
                                if (listCess.get(position).isSystem == 1 && listCess.get(j).typeAttr == 1) {
                                    TextView textView = (TextView) findViewById(listCess.get(j).controlId);
                                    textView.setText("");
                                }
                            }
                            dialog.dismiss();
                        }
                    });
                    builder.setPositiveButton("取 消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    dialog.show();
                    // With more than 5 options, the dialog height is set from Utils.getUISize with
                    // 0.8, so the list scrolls inside a bounded window.
                    if (chilname.length > 5) {
                        Window dialogWindow = dialog.getWindow();
                        WindowManager.LayoutParams mLayoutParams = dialogWindow.getAttributes();
                        mLayoutParams.height = Utils.getUISize(ProgressApprovalProcessActivity.this, 0.8);
                        dialogWindow.setAttributes(mLayoutParams);
                    }
                    break;
                }
            }
        } else if (type == 4) {// 按钮多选
            for (int i = 0; i < listCess.size(); i++) {
                if (datetimeid == listCess.get(i).controlId) {
                    chilname = new String[listCess.get(i).children.size()];
                    chilid = new int[listCess.get(i).children.size()];
                    boolean[] chilboolean = new boolean[listCess.get(i).children.size()];
                    for (int a = 0; a < listCess.get(i).children.size(); a++) {
                        chilname[a] = listCess.get(i).children.get(a).chilName;
                        chilid[a] = listCess.get(i).children.get(a).chilId;
                        if (hashProcess.containsKey(datetimeid)) {
                            // Commas are added on both sides so the match is on whole ids.
                            // Example: stored "3,12" marks option 12 but not option 1 or 2.
                            if (("," + hashProcess.get(datetimeid) + ",").contains("," + chilid[a] + ",")) {
                                chilboolean[a] = true;
                            } else {
                                chilboolean[a] = false;
                            }
                        } else {
                            chilboolean[a] = false;
                        }
                    }
                    // The helper gets hashProcess, and retultView later reads this control's
                    // selection from it.
                    ProgressControlGroupUtils.showMultiselectDialog(this, chilname, chilboolean, chilid, datetimeid, hashProcess);
                    break;
                }
            }
        } else if (type == 5) {// 按钮分组单选
            for (int i = 0; i < listCess.size(); i++) {
                if (datetimeid == listCess.get(i).controlId) {
                    chilname = new String[listCess.get(i).children.size()];
                    chilid = new int[listCess.get(i).children.size()];
                    for (int a = 0; a < listCess.get(i).children.size(); a++) {
                        chilname[a] = listCess.get(i).children.get(a).chilName;
                        chilid[a] = listCess.get(i).children.get(a).chilId;
                    }
                    // Unlike type 3, nothing is preselected here, and a pick does not change the
                    // leave unit values.
                    ProgressControlGroupUtils.showSingleChoiceDialog(this, chilname, chilid, datetimeid, hashProcess);
                    break;
                }
            }
        } else if (type == 6) {// 人员选择
            // groupId is set to 6, not 10, so onActivityResult treats the returned people as a
            // top-level field and stores them in hashProcess.
            groupId = type;
            pickId = datetimeid;
            Intent intent = new Intent(this, AddCopyActivity.class);
            Bundle bundle = new Bundle();
            // The picker gets num 1 when nothing is picked yet and 3 when people are already
            // stored for this control.
            if (TextUtils.isEmpty(hashProcess.get(pickId))) {
                bundle.putInt("num", 1);
            } else {
                bundle.putInt("num", 3);
            }
            bundle.putString("addAvtar", "");
            // The current ids and shown names are passed in, so the picker opens with the existing
            // selection.
            bundle.putString("addId", hashProcess.get(pickId) == null ? "" : hashProcess.get(pickId));
            TextView mTextView = (TextView) findViewById(pickId);
            bundle.putString("addName", mTextView != null ? mTextView.getText().toString() : "");
            intent.putExtra("data", bundle);
            intent.putExtra("istitle", 1);
            startActivityForResult(intent, 1000);
        } else if (type == 8) {// 时间选择
            for (int i = 0; i < listCess.size(); i++) {
                if (datetimeid == listCess.get(i).controlId) {
                    // Only typeAttr 1 fields get the special handling; other time fields use the
                    // plain date-time helper.
                    if (listCess.get(i).typeAttr == 1) {
                        // Once a system choice has set a leave unit above 0, a system time field
                        // opens a plain picker seeded with its current text, and no work-time
                        // request is sent.
                        if (levaeunitAttr > 0 && listCess.get(i).isSystem == 1) {
                            final DateTimeDialog mDateDialog = new DateTimeDialog(this);/*默认控件改变，控件值也可以改变*/
                            mDateDialog.setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                                @Override
                                public void getDateTime(String text) {
                                    //日期与时间连起来回传
                                    TextView mTextView = (TextView) findViewById(datetimeid);
                                    mTextView.setText(text);
                                }
                            })
                                    .setOldDate(((TextView) findViewById(datetimeid)).getText().toString())
                                    .show();
                        } else {
                            // System fields with systemType 6 or 3 are work times. Only systemType
                            // 6 posts the picked time to request 3358, whose reply fills related
                            // fields and ApplyIds.
                            if (listCess.get(i).isSystem == 1 && (listCess.get(i).systemType == 6 || listCess.get(i).systemType == 3)) {//上下班时间
                                if (TextUtils.isEmpty(signCardBeginTime)) {
                                    final int finalI = i;
                                    DateTimeDialog mDateDialog = new DateTimeDialog(this);/*默认控件改变，控件值也可以改变*/
                                    mDateDialog.setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                                        @Override
                                        public void getDateTime(String text) {
                                            //日期与时间连起来回传
                                            if (listCess.get(finalI).systemType == 6) {//下班时间，需要请求接口
                                                // The reply arrives in onSuccess with code 3358,
                                                // which hides rows, fills values and swaps options
                                                // based on the picked time.
                                                setLoadingDiaLog(true);
                                                Map<String, String> pathMap = new HashMap<String, String>();
                                                if (TextUtils.isEmpty(signCardBeginTime)) {
                                                    pathMap.put("time", text);
                                                } else {
                                                    pathMap.put("time", signCardBeginTime);
                                                }
                                                _Volley().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=getworktime&flowid=" + ProgressApprovalProcessActivity.this.id, 3358, pathMap, ProgressApprovalProcessActivity.this);
                                            }
                                            TextView mTextView = (TextView) findViewById(datetimeid);
                                            mTextView.setText(text);
                                        }
                                    }).setOldDate(((TextView) findViewById(datetimeid)).getText().toString())
                                            .setMaxDate();//下班时间
                                } else {
                                    // With a sign-in time given, the picker is limited by
                                    // setRangeDate using that time and signCardTomorrowTime, and
                                    // the picked text is what gets posted.
                                    final int finalI = i;
                                    DateTimeDialog mDateDialog = new DateTimeDialog(this);/*默认控件改变，控件值也可以改变*/
                                    mDateDialog.setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                                        @Override
                                        public void getDateTime(String text) {
                                            //日期与时间连起来回传
                                            if (listCess.get(finalI).systemType == 6) {//下班时间，需要请求接口
                                                setLoadingDiaLog(true);
                                                Map<String, String> pathMap = new HashMap<String, String>();
                                                pathMap.put("time", text);
                                                _Volley().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=getworktime&flowid=" + ProgressApprovalProcessActivity.this.id, 3358, pathMap, ProgressApprovalProcessActivity.this);

                                            }
                                            TextView mTextView = (TextView) findViewById(datetimeid);
                                            mTextView.setText(text);
                                        }
                                    }).setOldDate(((TextView) findViewById(datetimeid)).getText().toString())
                                            .setRangeDate(signCardBeginTime, signCardTomorrowTime);//下班时间
                                }
                            } else {
                                // System fields of other systemTypes use the plain helper.
                                ProgressControlGroupUtils.showDataTimeDialog(this, datetimeid);
                            }
                        }
                    } else {
                        ProgressControlGroupUtils.showDataTimeDialog(this, datetimeid);
                    }
                    break;
                }
            }

        } else if (type == 11) {
            // Project picks from top-level fields store groupId 11, so the reply at 14424 goes to
            // the hashProcess branch.
            groupId = type;
            pickId = datetimeid;
            // The chooser receives the flow id as the string extra fromId.
            Intent intent = new Intent(this, ChoseProjectActivity.class);
            intent.putExtra("fromId", id + "");
            startActivityForResult(intent, 14424);
        }


    }

    /**
     * Runs after the image upload reply. It gathers every non-group field value, checks required
     * fields again, and posts the form with the applicant data, leave settings, cc users, remark,
     * image paths, group JSON and sign-in time.
     */
    private void submitData(String result) {

        // The upload reply is the image path text, and result may be empty when no images were
        // chosen.
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("数据提交中");
        }
        int processType;
        Map<String, String> paramsMap = new HashMap<String, String>();
        String str = "", String_LeaveValue = "";
        // Each value comes from retultView as "id|value". Types 3, 4, 5 and 7 are joined with "-"
        // into chilValue; the other types, except group type 10, are joined with "^" into value.
        for (int i = 0; i < listID.size(); i++) {
            // retultView sets isRequired on the first empty required field, and the loop then
            // stops.
            if (isRequired)
                break;
            if (listID.get(i).type == 10) {
                continue;
            }
            // Example: a type 3 field 20 with choice 7 and a type 7 field 21 at "X" give
            // "20|7-21|X-"; the trailing "-" is removed below.
            if ((listID.get(i).type > 2) && (listID.get(i).type < 8) && (listID.get(i).type != 6)) {//请假下拉选择
                String_LeaveValue += retultView(listID.get(i).id, listID.get(i).type, listID.get(i).subItemId, listID.get(i).checkNull) + "-";
                continue;
            }
            // Example: text field 12 "abc" and amount field 15 "30" give "12|abc^15|30^", which is
            // sent as "12|abc^15|30".
            str += retultView(listID.get(i).id, listID.get(i).type, listID.get(i).subItemId, listID.get(i).checkNull) + "^";
        }
        //表单提交
        if (isRequired) {
            // Clearing both flags and the dialog lets the user fix the field and submit again.
            isRequired = false;
            isSubmit = false;
            setLoadingDiaLog(false);
            DialogBox.alert(ProgressApprovalProcessActivity.this, "必填项不能为空");
            return;
        }

        // These hidden rows were created in initContainer and filled by setContent.
        TextView applicantView = (TextView) findViewById(applicantViewId);
        TextView departmentView = (TextView) findViewById(departmentViewId);
        String applyName = applicantView.getText().toString();
        String departmentName = departmentView.getText().toString();
        // ApplyIds index 0 is sent as workmanagename using its shown text. Every later index
        // overwrites workmanagetime, so only the last one is sent.
        for (int i = 0; i < ApplyIds.size(); i++) {
            if (i != 0) {
                List<Process.Children> children = null;
                for (int a = 0; a < listCess.size(); a++) {
                    if (ApplyIds.get(i) == listCess.get(a).controlId) {
                        children = listCess.get(a).children;
                        break;
                    }
                }
                // A control id with no listCess entry gives an empty option list and so an empty
                // workmanagetime.
                if (children == null) {
                    children = new ArrayList<Process.Children>();
                }
                TextView mTextView = (TextView) findViewById(ApplyIds.get(i));
                String workmanagetime = "";
                // Lists every option as "flag,name" joined by "/", where flag 1 marks the option
                // whose name equals the shown text. Example: options A and B with B shown give
                // "0,A/1,B".
                for (int a = 0; a < children.size(); a++) {
                    if (TextUtils.isEmpty(workmanagetime)) {
                        if (mTextView.getText().toString().equals(children.get(a).chilName)) {
                            workmanagetime = "1," + children.get(a).chilName;
                        } else {
                            workmanagetime = "0," + children.get(a).chilName;
                        }
                    } else {
                        if (mTextView.getText().toString().equals(children.get(a).chilName)) {
                            workmanagetime += "/1," + children.get(a).chilName;
                        } else {
                            workmanagetime += "/0," + children.get(a).chilName;
                        }
                    }
                }
                paramsMap.put("workmanagetime", workmanagetime);
            } else {
                // A missing view sends an empty name and does not throw.
                TextView mTextView = (TextView) findViewById(ApplyIds.get(i));
                paramsMap.put("workmanagename", mTextView != null ? mTextView.getText().toString() : "");
            }
        }


        // These values are always sent, even when empty.
        paramsMap.put("applyName", applyName);
        paramsMap.put("departmentName", departmentName);
        paramsMap.put("frontworkid", frontId + "");
        //制定请假
        paramsMap.put("leaveunit", levaeunitAttr + "");
        // Concatenation with "" turns a value that was never set into "null".
        paramsMap.put("dateconvert", dayconvert + "");
        paramsMap.put("calctype", calctype + "");
        //抄送人
        paramsMap.put("copyusers", hashProcess.get(ccUsersViewId) != null ? hashProcess.get(ccUsersViewId) : "");

        //添加备注
        paramsMap.put("remark", hashEditView.get(100020050) != null ? hashEditView.get(100020050).getText().toString() : "");

        // imagePath is sent only when the upload returned text.
        if (!result.equals("")) {
            paramsMap.put("imagePath", result);
        }

        // Each joined value is sent only when not empty; the last character, always a trailing
        // separator, is cut off.
        if (str.length() > 0) {
            paramsMap.put("value", str.substring(0, str.length() - 1));
        }

        if (String_LeaveValue.length() > 0) {
            paramsMap.put("chilValue", String_LeaveValue.substring(0, String_LeaveValue.length() - 1));
        }
        // mGroupStr was built by onIntentClick before the upload.
        if (!TextUtils.isEmpty(mGroupStr)) {
            paramsMap.put("json", mGroupStr);
        }
        // launchtime is sent only when a sign-in time came with the launch intent.
        if (!TextUtils.isEmpty(signCardBeginTime)) {
            paramsMap.put("launchtime", signCardBeginTime);
        }
        //表单提交
        _Volley().volleyStringRequest_POST("/mobileHandle/designphase/designSchemeHandle.ashx?action=addform&itemid=" + itemId, 20872, paramsMap, ProgressApprovalProcessActivity.this);

    }

    // 自定义控件提交
    private String retultView(int groudID, int type, int id, int checkNullInt) {
        // Returns "fieldId|value" for one field. The value comes from hashEditView for input
        // types, from hashProcess for choice, person and project types, and from the shown text
        // for types 7 and 8. Other types give an empty value.
        String resultStr = "";
        // id is the control view id used as the lookup key, and groudID is the field id placed
        // before the "|".
        if (type == 1) {// 文本框
            resultStr = hashEditView.get(id) != null ? hashEditView.get(id).getText().toString() : "";
        } else if (type == 2) {// 文本多行框
            resultStr = hashEditView.get(id) != null ? hashEditView.get(id).getText().toString() : "";
        } else if (type == 3) {// 按钮单选
            resultStr = hashProcess.get(id) != null ? hashProcess.get(id) : "";
        } else if (type == 4) {// 按钮多选
            resultStr = hashProcess.get(id) != null ? hashProcess.get(id) : "";
        } else if (type == 5) {// 按钮分组单选
            resultStr = hashProcess.get(id) != null ? hashProcess.get(id) : "";
        } else if (type == 6) {// 人员选择
            resultStr = hashProcess.get(id) != null ? hashProcess.get(id) : "";
        } else if (type == 7) {//地址定位
            TextView mTextView = (TextView) findViewById(id);
            resultStr = mTextView != null ? mTextView.getText().toString() : "";
        } else if (type == 8) {// 时间选择
            TextView mTextView = (TextView) findViewById(id);
            resultStr = mTextView != null ? mTextView.getText().toString() : "";
        } else if (type == 9) {// 金额文本
            resultStr = hashEditView.get(id) != null ? hashEditView.get(id).getText().toString() : "";
        } else if (type == 11) {//添加项目
            resultStr = hashProcess.get(id) != null ? hashProcess.get(id) : "";
        }

        // An empty value for a required field sets the shared isRequired flag instead of returning
        // an error; callers check the flag after their loops.
        if (type != 10) {
            if (checkNullInt == 1) {
                if (resultStr.equals("")) {
                    isRequired = true;
                }
            }
        }

        // Double quotes become single quotes, so the value cannot end a quoted string in the
        // hand-built JSON text. Example: id 5 with He said "hi" gives 5|He said 'hi'.
        return groudID + "|" + resultStr.replace("\"", "'");
    }

    /**
     * Returns the shown text of a view, or "" when no view has that id.
     */
    private String getResultStr(int id) {
        TextView mTextView = (TextView) findViewById(id);
        return mTextView == null ? "" : mTextView.getText().toString();
    }

    /**
     * Routes picker results: people (1000 with result 10001), projects (14424 with 5414) and
     * images (732). groupId tells whether the pick belongs to a group row model (10) or to a
     * top-level field in hashProcess.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String addId = "";
        // Only result 10001 counts as a finished person pick; any other result code leaves the old
        // selection as it is.
        if (requestCode == 1000 && resultCode == 10001) {
            addId = data.getStringExtra("addId");
            // Group rows keep the pick in the row model, so the adapter redraws it and
            // onIntentClick later reads choiseId and contentStr.
            if (groupId == 10) {
                for (int i = 0; i < mProcessGroupTypes.size(); i++) {
                    for (int j = 0; j < mProcessGroupTypes.get(i).mProcess.size(); j++) {
                        if (pickId == mProcessGroupTypes.get(i).mProcess.get(j).controlId) {
                            Process mProcess = mProcessGroupTypes.get(i).mProcess.get(j);
                            mProcess.choiseId = addId;
                            mProcess.contentStr = data.getStringExtra("addName");
                            mApprovakGroupAdapter.notifyDataSetChanged();
                        }
                    }
                }
            } else {
                // For a top-level field the new ids replace the old ones, and the row shows the
                // returned names.
                if (hashProcess.containsKey(pickId)) {
                    hashProcess.remove(pickId);
                }
                hashProcess.put(pickId, addId);
                TextView mTextView = (TextView) findViewById(pickId);
                mTextView.setText(data.getStringExtra("addName"));
            }
        } else if (requestCode == 14424 && resultCode == 5414) {
            //选择的项目
            int projectId = data.getIntExtra("projectId", 0);

            // The project id is stored as a string in both branches, matching how retultView and
            // the group serialiser read ids.
            if (groupId == 10) {
                //动态分组添加
                for (int i = 0; i < mProcessGroupTypes.size(); i++) {
                    for (int j = 0; j < mProcessGroupTypes.get(i).mProcess.size(); j++) {
                        if (pickId == mProcessGroupTypes.get(i).mProcess.get(j).controlId) {
                            Process mProcess = mProcessGroupTypes.get(i).mProcess.get(j);
                            mProcess.choiseId = projectId + "";
                            mProcess.contentStr = data.getStringExtra("projectName");
                            mApprovakGroupAdapter.notifyDataSetChanged();
                        }
                    }
                }

            } else {
                if (hashProcess.containsKey(pickId)) {
                    hashProcess.remove(pickId);
                }
                // The catch keeps a missing view from crashing; the id is stored before the view
                // is looked up, so it is kept even then.
                try {
                    hashProcess.put(pickId, projectId + "");
                    TextView mTextView = (TextView) findViewById(pickId);
                    mTextView.setText(data.getStringExtra("projectName"));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        }

        // The picker returns the full new selection, which replaces the old one.
        if (requestCode == 732 && resultCode == RESULT_OK) {
            ArrayList<String> mStringArrayList = data.getStringArrayListExtra("selector_results");
            mSelectView.setResults(mStringArrayList);
        }

    }

    /**
     * Builds the form from the field definitions. Each row becomes a Process in listCess and an
     * IdType plus views through processView, with the two lists kept in step. A type 10 row also
     * builds group row 0. The fixed cc, remark and image rows are appended afterwards.
     */
    private void setContent(String result) {
        JSONObject job = Utils.jsonIsTrue(result);
        if (job.getIntValue("status") == 200) {
            JSONObject propertyJson = JSON.parseObject(job.getString("data"));
            // The hidden applicant and department rows from initContainer get the server's values
            // here; submitData sends them later.
            TextView applicant = (TextView) findViewById(applicantViewId);
            applicant.setText(propertyJson.getString("userName"));
            TextView department = (TextView) findViewById(departmentViewId);
            department.setText(propertyJson.getString("department"));
            // A starting leave unit from the server; a system choice in clickView can replace it.
            levaeunitAttr = propertyJson.getIntValue("leaveUnit");
            // With no rows, or none that parse, only the fixed rows below are added.
            JSONArray jsonArray = JSON.parseArray(propertyJson.getString("rows"));
            if (jsonArray != null) {
                if (jsonArray.size() > 0) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject jSONObject = JSON.parseObject(jsonArray.get(i).toString());
                        final Process mProcess = new Process();
                        mProcess.id = jSONObject.getIntValue("id");
                        mProcess.name = jSONObject.getString("name");
                        mProcess.type = jSONObject.getIntValue("type");
                        mProcess.typeAttr = jSONObject.getIntValue("typeAttr");
                        mProcess.systemType = jSONObject.getIntValue("systemType");
                        mProcess.isSystem = jSONObject.getIntValue("isSystem");
                        mProcess.checkNull = jSONObject.getIntValue("checkNull");
                        mProcess.isShow = jSONObject.getIntValue("isShow");
                        mProcess.typeStr = jSONObject.getString("typeStr");
                        mProcess.controlId = jSONObject.getIntValue("controlId");
                        mProcess.labelId = jSONObject.getIntValue("labelId");
                        // A type 9 row turns on onMoneyCheck and makes this row's control id the
                        // target of the total; with several type 9 rows, the last one wins.
                        if (mProcess.type == 9) {
                            isMoneyKit = 1;
                            getMoenyKitId = mProcess.controlId;
                        }
                        // Options keep id, name and the leave unit, date conversion and calc type
                        // that clickView copies out when one is picked.
                        ArrayList<Process.Children> mChildList = new ArrayList<Process.Children>();
                        JSONArray chlioBindarr = JSON.parseArray(jSONObject.getString("children"));
                        if (chlioBindarr != null && chlioBindarr.size() > 0) {
                            for (int j = 0; j < chlioBindarr.size(); j++) {
                                JSONObject chilJobj = JSON.parseObject(chlioBindarr.get(j).toString());
                                Process.Children chi = new Process.Children();
                                chi.chilId = chilJobj.getIntValue("chilId");
                                chi.type = chilJobj.getIntValue("leaveUnit");
                                chi.dayconvert = chilJobj.getString("dateConvert");
                                chi.calctype = chilJobj.getString("calcType");
                                chi.chilName = chilJobj.getString("chilName");
                                mChildList.add(chi);
                            }
                        }
                        mProcess.children = mChildList;
                        //添加业务分组
                        if (mProcess.type == 10) {
                            // Group row 0 is built from groupRows; mAddGroupView copies it for
                            // every further row.
                            ProcessGroupType mProcessGroupType = new ProcessGroupType();
                            mProcessGroupType.groupName = jSONObject.getString("name");
                            mProcessGroupType.mProcess = new ArrayList<>();
                            JSONArray jsonArray1 = JSON.parseArray(jSONObject.getString("groupRows"));
                            if (jsonArray1 != null) {
                                for (int j = 0; j < jsonArray1.size(); j++) {
                                    JSONObject jobj1 = JSON.parseObject(jsonArray1.get(j).toString());
                                    Process mProcess1 = new Process();
                                    mProcess1.id = jobj1.getIntValue("id");
                                    mProcess1.name = jobj1.getString("name");
                                    mProcess1.type = jobj1.getIntValue("type");
                                    mProcess1.checkNull = jobj1.getIntValue("checkNull");
                                    mProcess1.typeStr = jobj1.getString("typeStr");
                                    mProcess1.choiseId = "";
                                    mProcess1.contentStr = "";

                                    // Fields in the same row share server ids, so each is shifted
                                    // by its index j; the label id also gets a fixed extra offset.
                                    // Example: control id 800 for the third field (j = 2) becomes
                                    // 802.
                                    mProcess1.controlId = jobj1.getIntValue("controlId") + j;
                                    mProcess1.labelId = jobj1.getIntValue("labelId") + j + 30032;

                                    ArrayList<Process.Children> mChildList1 = new ArrayList<Process.Children>();
                                    JSONArray chlioBindarr1 = JSON.parseArray(jobj1.getString("children"));
                                    if (chlioBindarr1 != null) {
                                        for (int k = 0; k < chlioBindarr1.size(); k++) {
                                            JSONObject chilJobj1 = JSON.parseObject(chlioBindarr1.get(k).toString());
                                            Process.Children chi1 = new Process.Children();
                                            chi1.chilId = chilJobj1.getIntValue("chilId");
                                            chi1.type = chilJobj1.getIntValue("leaveUnit");
                                            chi1.dayconvert = chilJobj1.getString("dateConvert");
                                            chi1.calctype = chilJobj1.getString("calcType");
                                            chi1.chilName = chilJobj1.getString("chilName");
                                            mChildList1.add(chi1);
                                        }
                                    }
                                    mProcess1.children = mChildList1;
                                    mProcessGroupType.mProcess.add(mProcess1);
                                }
                            }
                            // Added before processView runs, so the adapter created there already
                            // sees row 0.
                            mProcessGroupTypes.add(mProcessGroupType);
                        }
                        // processView must run before the isShow and typeName steps below, because
                        // they look up the views it creates by id.
                        processView(jSONObject.getIntValue("id"), jSONObject.getIntValue("type"), jSONObject.getIntValue("labelId"),
                                jSONObject.getIntValue("controlId"), jSONObject.getString("name"), jSONObject.getString("typeStr"),
                                jSONObject.getIntValue("checkNull"), jSONObject.getIntValue("isShow"));
                        // Hidden rows are still created and recorded in listID; they are set to
                        // GONE, and a type 1 input is made unfocusable. A view of another class
                        // throws, and the catch ignores it.
                        if (jSONObject.getIntValue("isShow") == 1) {
                            try {
                                RelativeLayout relativeLayout = (RelativeLayout) findViewById(jSONObject.getIntValue("labelId"));
                                relativeLayout.setVisibility(View.GONE);
                                if (jSONObject.getIntValue("type") == 1) {
                                    // hashEditView is read here, so the helper is expected to have
                                    // registered the type 1 input in processView.
                                    EditText editText = hashEditView.get(jSONObject.getIntValue("controlId"));
                                    editText.setFocusable(false);
                                }
                            } catch (Exception ex) {

                            }
                        }
                        // Presets time fields from the sign times passed in the intent. systemType
                        // 6 with beginDate fills endSignTime and at once requests the work time
                        // (3358), just as a manual pick would.
                        try {
                            if (!TextUtils.isEmpty(jSONObject.getString("typeName"))) {
                                if (jSONObject.getIntValue("systemType") == 6 && jSONObject.getString("typeName").equals("beginDate") && jSONObject.getIntValue("type") == 8) {//上下班时间
                                    if (!TextUtils.isEmpty(endSignTime)) {
                                        TextView textView = (TextView) findViewById(jSONObject.getIntValue("controlId"));
                                        textView.setText(endSignTime);

                                        setLoadingDiaLog(true);
                                        Map<String, String> pathMap = new HashMap<String, String>();
                                        pathMap.put("time", endSignTime);
                                        _Volley().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=getworktime&flowid=" + id, 3358, pathMap, ProgressApprovalProcessActivity.this);
                                    }

                                } else if (jSONObject.getIntValue("systemType") == 3 && jSONObject.getString("typeName").equals("beginDate") && jSONObject.getIntValue("type") == 8) {//上下班时间
                                    // For systemType 3, beginDate gets startSignTime and endDate
                                    // gets endSignTime; onCreate turned both into "" when absent.
                                    TextView textView = (TextView) findViewById(jSONObject.getIntValue("controlId"));
                                    textView.setText(startSignTime);
                                } else if (jSONObject.getIntValue("systemType") == 3 && jSONObject.getString("typeName").equals("endDate") && jSONObject.getIntValue("type") == 8) {//上下班时间
                                    TextView textView = (TextView) findViewById(jSONObject.getIntValue("controlId"));
                                    textView.setText(endSignTime);
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        // Added last, after processView has added the IdType, so listCess and
                        // listID keep the same index for this row.
                        listCess.add(mProcess);
                    }
                }
                // The adapter exists only if a type 10 row was seen; the refresh draws row 0.
                if (listViewScroll != null) {
                    mApprovakGroupAdapter.notifyDataSetChanged();
                }
            }
            mLinearLayout.addView(ViewUtils.getLeftLinesView(ProgressApprovalProcessActivity.this, 0, 10));

            //添加抄送人
            View mTextView_cc = ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_choose);
            // The cc row is created by this activity with fixed ids; onClick sends taps on
            // ccGroupViewId to the person picker.
            RelativeLayout mRelativeLayout_cc = ProgressControlGroupUtils.getChoiceGroup(this, ccGroupViewId, ccUsersViewId, mTextView_cc, "抄送人", "选择需要被通知的人员（选填）");
            mLinearLayout.addView(mRelativeLayout_cc);
            mLinearLayout.addView(ViewUtils.getLinesView(ProgressApprovalProcessActivity.this, 15));

            // Default cc users are joined with commas. Example: users 3 "A" and 9 "B" store "3,9"
            // under ccUsersViewId and show "A,B".
            JSONArray sharidUserArr = JSON.parseArray(propertyJson.getString("sharidUserRows"));
            String sharedUserName = "", userId = "";
            if (sharidUserArr != null) {
                for (int i = 0; i < sharidUserArr.size(); i++) {
                    JSONObject sharidUserJson = JSON.parseObject(sharidUserArr.get(i).toString());
                    if (TextUtils.isEmpty(userId)) {
                        userId = sharidUserJson.getIntValue("id") + "";
                        sharedUserName = sharidUserJson.getString("userName");
                    } else {
                        userId += "," + sharidUserJson.getIntValue("id");
                        sharedUserName += "," + sharidUserJson.getString("userName");
                    }

                }
            }

            if (hashProcess.containsKey(ccUsersViewId)) {
                hashProcess.remove(ccUsersViewId);
            }
            // Always stored, even as "", so the cc entry exists before the user picks anyone.
            hashProcess.put(ccUsersViewId, userId);

            TextView textViewXy = (TextView) findViewById(ccUsersViewId);
            textViewXy.setText(sharedUserName);

            //添加备注
            LinearLayout mLinearLayout_remark = ProgressControlGroupUtils.getMultipleLineInputGroup(this, 100020030, 100020050, "备注", "请输入备注", 5, hashEditView);
            // The remark input is registered in hashEditView under 100020050, the key submitData
            // reads for remark.
            mLinearLayout.addView(mLinearLayout_remark);
            mLinearLayout.addView(ViewUtils.getLinesView(ProgressApprovalProcessActivity.this, 15));
            // The image selector is added last, below the remark row.
            mLinearLayout.addView(mSelectView);
        } else {
            // On a non-200 status only a message is shown, and the form stays empty.
            DialogBox.alert(ProgressApprovalProcessActivity.this, job.getString("msg"));
        }
    }

    /**
     * Handles the flow list reply: it fills chilist, closes the screen when there are no flows,
     * hides the process choice row when there is exactly one, and then requests the form fields.
     */
    private void setProcess(String result) {
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") == 200) {
            JSONObject dataJobj = JSON.parseObject(jsonObject.getString("data"));
            // The flow list is read from the row key here, while setContent reads rows.
            JSONArray jsonArray = JSON.parseArray(dataJobj.getString("row"));
            if (jsonArray != null) {
                if (jsonArray.size() > 0) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject jSONObject = JSON.parseObject(jsonArray.get(i).toString());
                        Process.Children chi = new Process.Children();
                        chi.chilId = jSONObject.getIntValue("id");
                        chi.chilName = jSONObject.getString("formName");
                        chilist.add(chi);
                    }
                } else {
                    // An empty list shows a toast and finishes; the field request below is still
                    // sent.
                    ToastUtils.showShortCenterToast(ProgressApprovalProcessActivity.this, "该审批暂无流程");
                    finish();
                }
            }
        } else {
            // alertFins is used and the method returns, so no field request is sent.
            DialogBox.alertFins(ProgressApprovalProcessActivity.this, jsonObject.getString("msg"));
            return;
        }
        // With one flow, processChoiceViewId is hidden when such a view exists; this activity
        // never creates that view itself.
        if (chilist.size() == 1) {
            RelativeLayout mRelativeLayout = (RelativeLayout) findViewById(processChoiceViewId);
            if (mRelativeLayout != null) {
                mRelativeLayout.setVisibility(View.GONE);
            }
        }
        // Sends the flow id as flowid; the reply, code 357, is handled by setContent.
        _Volley().volleyRequest_GET("/mobileHandle/workflow/workflowhandle.ashx?action=newformfieldv2&formId=" + fromId + "&flowid=" + id, 357, this);


    }

    @Override
    protected String setTitleString() {
        return null;
    }

    /**
     * Sets up a high-accuracy location client. It is only started by processView when a type 7
     * field exists, and onDestroy releases it.
     */
    private void initLocation() {
        mLocationClient = new AMapLocationClient(ProgressApprovalProcessActivity.this);
        AMapLocationClientOption mAMapLocationClientOption = new AMapLocationClientOption();
        mAMapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Single-shot mode: one fix is reported, so a group row added later gets the address only
        // by copying row 0.
        mAMapLocationClientOption.setOnceLocation(true);
        mLocationClient.setLocationOption(mAMapLocationClientOption);
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(final AMapLocation aMapLocation) {
                // Every type 7 field gets the address, or the failure text with the error info,
                // written into its text view.
                if (aMapLocation != null) {
                    for (int i = 0; i < listCess.size(); i++) {
                        if (7 == listCess.get(i).type) {//单个控件
                            TextView textView = (TextView) findViewById(listCess.get(i).controlId);
                            if (aMapLocation.getErrorCode() == 0) {
                                //可在其中解析amapLocation获取相应内容。
                                String city = aMapLocation.getCity();
                                String district = aMapLocation.getDistrict();
                                Log.e("onLocationChanged", "city: " + city);
                                Log.e("onLocationChanged", "district: " + district);
                                textView.setText(aMapLocation.getAddress());
                            } else {
                                //定位失败:
                                textView.setText("定位失败," + aMapLocation.getErrorInfo());

                            }
                        } else if (listCess.get(i).type == 10) {//复合控件
                            // Group type 7 fields are updated in their row models and not in
                            // views, and the adapter redraw shows them.
                            for (int j = 0; j < mProcessGroupTypes.size(); j++) {
                                ProcessGroupType mProcessGroupType = mProcessGroupTypes.get(j);
                                for (int k = 0; k < mProcessGroupType.mProcess.size(); k++) {
                                    Process mProcess1 = mProcessGroupType.mProcess.get(k);
                                    if (mProcess1.type == 7) {
                                        if (aMapLocation.getErrorCode() == 0) {
                                            String city = aMapLocation.getCity();
                                            String district = aMapLocation.getDistrict();
                                            Log.e("onLocationChanged", "city: " + city);
                                            Log.e("onLocationChanged", "district: " + district);
                                            mProcess1.contentStr = aMapLocation.getAddress();
                                        } else {
                                            mProcess1.contentStr = "定位失败," + aMapLocation.getErrorInfo();
                                        }
                                        mProcessGroupType.mProcess.set(k, mProcess1);
                                    }
                                }

                            }
                            // Refreshes once for each type 10 field in listCess.
                            mApprovakGroupAdapter.notifyDataSetChanged();

                        }

                    }
                }
            }
        });
    }

    /**
     * First copies what is typed or shown in each group row's views back into its
     * Process.contentStr, so a redraw does not lose input. When flag is true, it then appends a
     * new row copied from row 0 and refreshes the adapter.
     */
    private void mAddGroupView(boolean flag) {
        //添加页面数据转换
        for (int i = 0; i < listViewScroll.getChildCount(); i++) {
            // Rows are read from the views only while the list has one child per row; if the
            // counts differ, the loop stops and the remaining rows keep their earlier contentStr.
            if (mProcessGroupTypes.size() == listViewScroll.getChildCount()) {
                LinearLayout linearLayout = (LinearLayout) listViewScroll.getChildAt(i);
                LinearLayout linearLayout1 = (LinearLayout) linearLayout.findViewById(R.id.approvalprocess_linear);
                ProcessGroupType mProcessGroupType = mProcessGroupTypes.get(i);//获取整行
                for (int j = 0; j < mProcessGroupType.mProcess.size(); j++) {
                    Process mProcess = mProcessGroupType.mProcess.get(j);//获取整条控件
                    // Input types 1 and 9 are read from a RelativeLayout and type 2 from a
                    // LinearLayout, matching the views the row adapter builds for them; the other
                    // types listed are read as shown text, and type 11 is not read here.
                    switch (mProcess.type) {
                        case 1:
                        case 9:
                            RelativeLayout relativeLayout = (RelativeLayout) linearLayout1.findViewById(mProcess.labelId);
                            if (relativeLayout != null) {
                                EditText editText = (EditText) relativeLayout.findViewById(mProcess.controlId);
                                if (editText != null) {
                                    mProcess.contentStr = editText.getText().toString();
                                }
                            }
                            break;
                        case 2:
                            LinearLayout linearLayout2 = (LinearLayout) linearLayout1.findViewById(mProcess.labelId);
                            if (linearLayout2 != null) {
                                EditText editText = (EditText) linearLayout2.findViewById(mProcess.controlId);
                                if (editText != null) {
                                    mProcess.contentStr = editText.getText().toString();
                                }
                            }
                            break;
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                            RelativeLayout relativeLayout1 = (RelativeLayout) linearLayout1.findViewById(mProcess.labelId);
                            if (relativeLayout1 != null) {
                                TextView textView = (TextView) relativeLayout1.findViewById(mProcess.controlId);
                                if (textView != null) {
                                    mProcess.contentStr = textView.getText().toString();
                                }
                            }
                            break;
                    }
                    // The same object is written back to its slot; the contentStr change was
                    // already made on it.
                    mProcessGroupType.mProcess.set(j, mProcess);
                }
            } else {
                break;
            }
        }

        // Without rows nothing is added, but the adapter is still refreshed.
        if (flag) {//添加数据
            if (mProcessGroupTypes.size() > 0) {
                ProcessGroupType mProcessGroupType = new ProcessGroupType();
                // The new row copies row 0's id and group name; sizeCount records the number of
                // rows before this one is added. Example: with 2 rows the new row gets 2.
                mProcessGroupType.id = mProcessGroupTypes.get(0).id;
                mProcessGroupType.groupName = mProcessGroupTypes.get(0).groupName;
                mProcessGroupType.sizeCount = mProcessGroupTypes.size();
                // The counter goes up before it is used, so the first added row is offset by 1 and
                // the second by 2. Deleted rows are not counted again, so ids never repeat.
                int rowOffset = ++groupRowSeq;
                mProcessGroupType.mProcess = new ArrayList<>();
                for (int i = 0; i < mProcessGroupTypes.get(0).mProcess.size(); i++) {
                    Process mProcess1 = new Process();
                    mProcess1.id = mProcessGroupTypes.get(0).mProcess.get(i).id;
                    mProcess1.name = mProcessGroupTypes.get(0).mProcess.get(i).name;
                    mProcess1.choiseId = "";
                    // Type 7 keeps row 0's address, because the single location fix is not
                    // repeated for new rows; every other value starts empty.
                    if (mProcessGroupTypes.get(0).mProcess.get(i).type == 7) {
                        mProcess1.contentStr = mProcessGroupTypes.get(0).mProcess.get(i).contentStr;
                    } else {
                        mProcess1.contentStr = "";
                    }
                    mProcess1.type = mProcessGroupTypes.get(0).mProcess.get(i).type;
                    mProcess1.typeStr = mProcessGroupTypes.get(0).mProcess.get(i).typeStr;
                    mProcess1.checkNull = mProcessGroupTypes.get(0).mProcess.get(i).checkNull;
                    // New ids are row 0's ids plus the number of rows added so far, which never
                    // repeats. Example: for the second added row, a control at 500 in row 0
                    // becomes 502 in the new row.
                    mProcess1.controlId = mProcessGroupTypes.get(0).mProcess.get(i).controlId + rowOffset;
                    mProcess1.labelId = mProcessGroupTypes.get(0).mProcess.get(i).labelId + rowOffset;
                    // Example: with 2 existing rows, the third field copied (two already in the
                    // new row) gets 2 + 2 = 4.
                    mProcess1.sizeCount = mProcessGroupTypes.size() + mProcessGroupType.mProcess.size();
                    mProcess1.children = new ArrayList<>();
                    // Only option ids and names are copied; leave unit, date conversion and calc
                    // type are left out for group options.
                    for (int j = 0; j < mProcessGroupTypes.get(0).mProcess.get(i).children.size(); j++) {
                        Process.Children mChildren = new Process.Children();
                        mChildren.chilId = mProcessGroupTypes.get(0).mProcess.get(i).children.get(j).chilId;
                        mChildren.chilName = mProcessGroupTypes.get(0).mProcess.get(i).children.get(j).chilName;
                        mProcess1.children.add(mChildren);
                    }
                    mProcessGroupType.mProcess.add(mProcess1);
                }
                mProcessGroupTypes.add(mProcessGroupType);
            }
            mApprovakGroupAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles taps inside a group row, where id is the field's control id. It first saves typed
     * input into the models, then opens the dialog or picker for that field; choice and date
     * dialogs get the row, the Process, its index and the adapter.
     */
    private void clickGroupView(int type, int id) {
        //添加页面数据转换
        if (mProcessGroupTypes.size() > 0) {
            // Saving input before a dialog is needed because the dialog's adapter refresh redraws
            // the rows from the models.
            mAddGroupView(false);
        }
        // Types 3 and 5 use the same group single-choice helper; only the inner loop stops at the
        // match.
        if (type == 3) {// 按钮单选
            for (int a = 0; a < mProcessGroupTypes.size(); a++) {
                for (int b = 0; b < mProcessGroupTypes.get(a).mProcess.size(); b++) {
                    if (id == mProcessGroupTypes.get(a).mProcess.get(b).controlId) {
                        String[] chilname = new String[mProcessGroupTypes.get(a).mProcess.get(b).children.size()];
                        int[] chilid = new int[mProcessGroupTypes.get(a).mProcess.get(b).children.size()];
                        boolean[] nameboolean = new boolean[mProcessGroupTypes.get(a).mProcess.get(b).children.size()];
                        for (int i = 0; i < mProcessGroupTypes.get(a).mProcess.get(b).children.size(); i++) {
                            chilname[i] = mProcessGroupTypes.get(a).mProcess.get(b).children.get(i).chilName;
                            chilid[i] = mProcessGroupTypes.get(a).mProcess.get(b).children.get(i).chilId;
                            nameboolean[i] = false;
                        }
                        ProgressControlGroupUtils.showSingleChoiceDialog(this, chilname, chilid, mProcessGroupTypes.get(a), mProcessGroupTypes.get(a).mProcess.get(b), b, mApprovakGroupAdapter);
                        break;
                    }
                }
            }
        } else if (type == 4) {// 按钮多选
            for (int a = 0; a < mProcessGroupTypes.size(); a++) {
                for (int b = 0; b < mProcessGroupTypes.get(a).mProcess.size(); b++) {
                    if (id == mProcessGroupTypes.get(a).mProcess.get(b).controlId) {
                        String[] chilname = new String[mProcessGroupTypes.get(a).mProcess.get(b).children.size()];
                        int[] chilid = new int[mProcessGroupTypes.get(a).mProcess.get(b).children.size()];
                        boolean[] nameboolean = new boolean[mProcessGroupTypes.get(a).mProcess.get(b).children.size()];
                        for (int i = 0; i < mProcessGroupTypes.get(a).mProcess.get(b).children.size(); i++) {
                            chilname[i] = mProcessGroupTypes.get(a).mProcess.get(b).children.get(i).chilName;
                            chilid[i] = mProcessGroupTypes.get(a).mProcess.get(b).children.get(i).chilId;
                            nameboolean[i] = false;
                        }
                        // The multiselect opens with nothing checked, whatever the row already
                        // holds.
                        ProgressControlGroupUtils.showMultiselectDialog(this, chilname, nameboolean, chilid, mProcessGroupTypes.get(a), mProcessGroupTypes.get(a).mProcess.get(b), b, mApprovakGroupAdapter);
                        break;
                    }
                }
            }
        } else if (type == 5) {// 按钮分组单选
            for (int a = 0; a < mProcessGroupTypes.size(); a++) {
                for (int b = 0; b < mProcessGroupTypes.get(a).mProcess.size(); b++) {
                    if (id == mProcessGroupTypes.get(a).mProcess.get(b).controlId) {
                        String[] chilname = new String[mProcessGroupTypes.get(a).mProcess.get(b).children.size()];
                        int[] chilid = new int[mProcessGroupTypes.get(a).mProcess.get(b).children.size()];
                        for (int i = 0; i < mProcessGroupTypes.get(a).mProcess.get(b).children.size(); i++) {
                            chilname[i] = mProcessGroupTypes.get(a).mProcess.get(b).children.get(i).chilName;
                            chilid[i] = mProcessGroupTypes.get(a).mProcess.get(b).children.get(i).chilId;
                        }
                        ProgressControlGroupUtils.showSingleChoiceDialog(this, chilname, chilid, mProcessGroupTypes.get(a), mProcessGroupTypes.get(a).mProcess.get(b), b, mApprovakGroupAdapter);
                        break;
                    }
                }
            }
        } else if (type == 6) {// 人员选择
            // groupId 10 sends the picker result to the row model branch of onActivityResult,
            // which finds the field by pickId.
            groupId = 10;
            pickId = id;
            Intent intent = new Intent(this, AddCopyActivity.class);
            Bundle bundle = new Bundle();
            // num is chosen from hashProcess, which group picks never write, so group person
            // pickers always start with num 1 and no preselected ids.
            if (TextUtils.isEmpty(hashProcess.get(pickId))) {
                bundle.putInt("num", 1);
            } else {
                bundle.putInt("num", 3);
            }
            bundle.putString("addAvtar", "");
            bundle.putString("addId", hashProcess.get(pickId) == null ? "" : hashProcess.get(pickId));
            TextView mTextView = (TextView) findViewById(pickId);
            bundle.putString("addName", mTextView != null ? mTextView.getText().toString() : "");
            intent.putExtra("data", bundle);
            intent.putExtra("istitle", 1);
            startActivityForResult(intent, 1000);
        } else if (type == 8) {// 时间选择
            for (int a = 0; a < mProcessGroupTypes.size(); a++) {
                for (int b = 0; b < mProcessGroupTypes.get(a).mProcess.size(); b++) {
                    if (id == mProcessGroupTypes.get(a).mProcess.get(b).controlId) {
                        // Without a break, every group field whose control id matches gets its own
                        // dialog.
                        ProgressControlGroupUtils.showDataTimeDialog(this, mProcessGroupTypes.get(a), mProcessGroupTypes.get(a).mProcess.get(b), b, mApprovakGroupAdapter);
                    }
                }
            }
        } else if (type == 11) {//添加项目
            // As with people, groupId 10 sends the chosen project to the matching group field
            // model.
            groupId = 10;
            pickId = id;
            Intent intent = new Intent(this, ChoseProjectActivity.class);
            intent.putExtra("fromId", this.id + "");
            startActivityForResult(intent, 14424);
        }

    }


}
