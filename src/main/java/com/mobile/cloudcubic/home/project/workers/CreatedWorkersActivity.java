/*
 * Builds and submits a form that creates a dispatch (派工) contract for one project. onCreate wires
 * the fixed buttons and the image picker, then requests the project's staffing defaults; when that
 * reply arrives, initConstruction adds the form rows in code, and later code finds each row by a
 * fixed numeric view id and fills in the returned people. Leaving the planned-days field or
 * toggling the holiday switch sends a "WorkReceiver" broadcast, and the inner receiver keeps days,
 * start date and end date consistent, either locally or through a server request. Saving validates
 * the rows, uploads the chosen images, then posts the form with the uploaded path string; isSubmit
 * blocks a second submit until the add reply or a failure clears it.
 */
package com.mobile.cloudcubic.home.project.workers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.home.project.workers.entity.WorkerContractView;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DateTimeUtil;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click and switch listener, so one onClick handles every form row by view id and
 * the holiday switch reports through onCheckedChanged.
 */
public class CreatedWorkersActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private LinearLayout mAddLinear;
    private Switch mOpenMeasureSw;
    private Button mContractSaveBtn;
    private TextView momeText;

    /**
     * Registered at the end of onCreate and unregistered in onDestroy; it handles only the
     * "WorkReceiver" action.
     */
    private WorkBroadcastReceiver receiver;
    /**
     * Stays 0 until a progress template is picked (request 4865, result 5414), and is sent as
     * templateId in the add request.
     */
    private int templateId;
    /**
     * Only the value 1 adds the progress-template row in initConstruction; the value comes from
     * the launch intent and defaults to 0.
     */
    private int isShowTemplateType;               //是否显示施工进度模板选择
    /**
     * Set before the image upload starts and cleared only by the 20872 add reply or by onFailure,
     * so a save tap while it is true does nothing.
     */
    private boolean isSubmit;                    //防止重复提交
    private EditText inputContact;
    /**
     * These five id strings are filled from the detail reply (flag 732) and from picker results,
     * and an empty string means nothing has been chosen. Save requires gcId and at least one of
     * exId or amaldarId to be non-empty.
     */
    private String serverid = "";             //客服参数
    private String materiId = "";             //物料参数
    private String exId = "";                   //执行参数
    private String gcId = "";                   //工程参数
    private String amaldarId = "";             //监理参数
    /**
     * Only the value 1 shows the subcontract-amount row and the save-and-create-payment-plan
     * button; any other value hides that button.
     */
    private int isManager;
    private int projectId;                        //项目id
    /**
     * The value 1 makes the receiver ask the server for the dates, and the value 0 makes it
     * compute them locally; onCheckedChanged sets it.
     */
    private int isCalculatingHolidays;            //是否计算节假日
    private ImageSelectView mSelectView;
    /**
     * Read only in the 20872 add reply, where 1 opens the payment-plan screen and 0 shows a finish
     * dialog.
     */
    private int isSubmitType;                    //提交方式（0直接提交1提交并创建付款计划）
    /**
     * Taken from the detail reply before initConstruction runs, because it is the label of the
     * customer-service row.
     */
    private String szServerName;
    /**
     * Keyed by the view id given to each input row when it is built. onDestroy clears it and sets
     * it to null.
     */
    private HashMap<Integer, EditText> hashEditView = new HashMap<>();  //保存View里的输入框
    /**
     * Ids of the required inputs; on save, a missing or empty field for any id counts as a blank
     * required field. The planned-days id is always added, and the subcontract-amount id is added
     * only when a manager may edit it.
     */
    private ArrayList<Integer> intId = new ArrayList<>();

    @Override
    protected String setTitleString() {
        return "创建派工合同";
    }

    /**
     * Sets up fixed views and the receiver. The dynamic rows do not exist yet; they appear only
     * after the 732 detail reply.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        mAddLinear = findViewById(R.id.add_linear);
        momeText = findViewById(R.id.mome_text);
        // Each of these three extras defaults to 0 when the caller does not supply it.
        projectId = getIntent().getIntExtra("projectId", 0);
        isManager = getIntent().getIntExtra("isManager", 0);
        isShowTemplateType = getIntent().getIntExtra("isShowTemplateType", 0);
        if (hashEditView == null) {
            hashEditView = new HashMap<Integer, EditText>();
        }
        mOpenMeasureSw = (Switch) findViewById(R.id.createcontract_sw);
        mOpenMeasureSw.setOnCheckedChangeListener(this);
        mContractSaveBtn = findViewById(R.id.contractsave_btn);
        mContractSaveBtn.setOnClickListener(this);
        findViewById(R.id.save_btn).setOnClickListener(this);

        // The red asterisk marks the supplementary notes as required, which matches the empty
        // check made on save.
        momeText.setText(Utils.isContentHtml("补充事项<font color='#FF3D3E'>*</font>"));//补充事项

        inputContact = findViewById(R.id.input_contact);
        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        // These calls strip the picker's margins and style, and set a 9-column grid to match the
        // 9-image limit passed to the selector.
        mSelectView.clearMargin();
        mSelectView.clearWithinMargin();
        mSelectView.clearStyle(R.color.white);
        mSelectView.setGridNum(9);
        // The camera tile opens the multi-image selector with the current selection as its
        // starting list. The result comes back under request code 732 in onActivityResult; that
        // method is separate from onSuccess, where 732 is the flag of the detail request, so the
        // shared number does not clash.
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(CreatedWorkersActivity.this, ImagesSelectorActivity.class);
                // max number of images to be selected
                intent.putExtra("selector_max_image_number", 9);
                // min size of image which will be shown; to filter tiny images (mainly icons)
                intent.putExtra("selector_min_image_size", 100000);
                // show camera or not
                intent.putExtra("selector_show_camera", true);
                // pass current selected images as the initial value
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                // start the selector
                startActivityForResult(intent, 732);
            }
        });
        // The loading dialog stays up until the 732 detail reply or a failure hides it.
        setLoadingDiaLog(true);

        // The reply, handled under flag 732, builds every form row and fills in the default
        // people.
        _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=list&v=1.0&projectId=" + projectId, 732, this);

        // For app pack type 13 the save-and-plan button is hidden and the notes label loses its
        // asterisk. initConstruction only touches the button outside type 13, so it stays hidden.
        if (ProjectDisUtils.getAppPackType() == 13) {
            mContractSaveBtn.setVisibility(View.GONE);
            momeText.setText("补充事项");
        }

        // The action string must match the one sent by the days field's focus listener and by
        // onCheckedChanged.
        IntentFilter filter = new IntentFilter("WorkReceiver");
        receiver = new WorkBroadcastReceiver();
        registerReceiver(receiver, filter);
    }

    /**
     * The choice ids compared here are the click ids that initConstruction gives its rows, so
     * those branches can only fire after the detail reply has built the rows.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == startDateChoiceId) {//开始日期
            try {
                // Passes the planned days to the start-date dialog, using the same "0"-prefix
                // parse that the receiver uses. A value too big for an int is logged and no dialog
                // opens.
                WorkerContractView.showDataTimeDialog(this, 100001049, Integer.parseInt(hashEditView.get(100001042) != null ? "0" + hashEditView.get(100001042).getText().toString() : "0"), 100001050);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else if (v.getId() == endDateChoiceId) {//结束日期
            WorkerContractView.showDataTimeDialog(this, 100001050, 0, 0);
        } else if (v.getId() == templateChoiceId) {//选择施工进度模板
            // The template screen answers with result code 5414, which onActivityResult needs
            // before it reads the template.
            startActivityForResult(new Intent(this, WorkCheckProgressTemplateActivity.class), 4865);
        } else if (v.getId() == materialChoiceId) {
            // Every person picker opens the same personnel screen with the project id and a
            // num/checkSend bundle. The request code (256, 512, 16, 258, 257) is what tells
            // onActivityResult which id field and label to update.
            Intent intent = new Intent(this, XZPersonnelActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("num", 2);
            bundle.putInt("id", projectId);
            bundle.putInt("checkSend", 3);
            intent.putExtra("data", bundle);
            startActivityForResult(intent, 256);
        } else if (v.getId() == serverChoiceId) {
            Intent intent = new Intent(this, XZPersonnelActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("num", 2);
            bundle.putInt("id", projectId);
            intent.putExtra("data", bundle);
            startActivityForResult(intent, 512);
        } else if (v.getId() == exChoiceId) {
            Intent intent = new Intent(this, XZPersonnelActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("num", 5);
            bundle.putInt("id", projectId);
            intent.putExtra("data", bundle);
            startActivityForResult(intent, 16);
        } else if (v.getId() == amaldarChoiceId) {
            Intent intent = new Intent(this, XZPersonnelActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("num", 2);
            bundle.putInt("id", projectId);
            bundle.putInt("checkSend", 12);
            intent.putExtra("data", bundle);
            startActivityForResult(intent, 258);
        } else if (v.getId() == gcChoiceId) {
            Intent intent = new Intent(this, XZPersonnelActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("num", 2);
            bundle.putInt("id", projectId);
            bundle.putInt("checkSend", 13);
            intent.putExtra("data", bundle);
            startActivityForResult(intent, 257);
        } else if (v.getId() == R.id.save_btn) {  //保存
            isSubmitType = 0;
            boolean isEmpty = false;
            // A required id with no registered input counts as empty, just like a blank field.
            for (int i = 0; i < intId.size(); i++) {
                TextView view = hashEditView.get(intId.get(i));
                String contextStr = view != null ? ((EditText) view).getText().toString() : "";
                if (contextStr.equals("")) {
                    isEmpty = true;
                }
            }
            // The date TextViews are looked up by their fixed ids; if one is missing or blank, the
            // required check fails.
            TextView tv_beginDateTime = (TextView) findViewById(100001049);
            isEmpty = (tv_beginDateTime != null ? tv_beginDateTime.getText().toString() : "").equals("") ? true : isEmpty;
            TextView tv_endDateTime = (TextView) findViewById(100001050);
            isEmpty = (tv_endDateTime != null ? tv_endDateTime.getText().toString() : "").equals("") ? true : isEmpty;
            if (isEmpty) {
                ToastUtils.showShortToast(this, "必填项不能为空！");
            } else {
                // After the blank check, the save is rejected unless at least one of executor or
                // supervisor is chosen, then unless engineering is chosen, then unless the notes
                // are filled in. Only the first failing check is shown.
                if (exId.equals("") && amaldarId.equals("")) {
                    DialogBox.alert(this, Utils.getCustomName(this, "custom_params_exStr") + "或" + Utils.getCustomName(this, "custom_params_jlStr") + "必须选择一个！");
                } else if (gcId.equals("")) {
                    DialogBox.alert(this, Utils.getCustomName(this, "custom_params_gcStr") + "不能为空！");
                } else if (TextUtils.isEmpty(inputContact.getText().toString())) {
                    ToastUtils.showShortToast(this, "请输入补充事项");
                } else {//提交数据
                    // The form is posted only from the 20840 upload reply, which passes the
                    // uploaded path string to submitData. A failed upload ends in onFailure, which
                    // clears isSubmit.
                    if (!isSubmit) {
                        isSubmit = true;
                        if (mSelectView.getResults().size() > 0) {
                            // The loading text changes only when images were chosen; otherwise the
                            // default loading text stays.
                            setLoadingContent("上传图片中");
                        }
                        setLoadingDiaLog(true);
                        _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
                    }
                }
            }
        } else if (v.getId() == R.id.contractsave_btn) {  //保存并创建付款计划
            // The payment plan is requested only for managers. For anyone else this button behaves
            // like a plain save, although initConstruction already hides it in that case.
            if (isManager == 0) {
                isSubmitType = 0;//不创建付款计划
            } else {
                isSubmitType = 1;//创建付款计划
            }
            // This validation repeats the plain-save checks in the same order, so a change to one
            // branch must be copied to the other.
            boolean isEmpty = false;
            for (int i = 0; i < intId.size(); i++) {
                TextView view = hashEditView.get(intId.get(i));
                String contextStr = view != null ? ((EditText) view).getText().toString() : "";
                if (contextStr.equals("")) {
                    isEmpty = true;
                }
            }
            TextView tv_beginDateTime = (TextView) findViewById(100001049);
            isEmpty = (tv_beginDateTime != null ? tv_beginDateTime.getText().toString() : "").equals("") ? true : isEmpty;
            TextView tv_endDateTime = (TextView) findViewById(100001050);
            isEmpty = (tv_endDateTime != null ? tv_endDateTime.getText().toString() : "").equals("") ? true : isEmpty;
            if (isEmpty) {
                ToastUtils.showShortToast(this, "必填项不能为空！");
            } else if (exId.equals("") && amaldarId.equals("")) {
                DialogBox.alert(this, Utils.getCustomName(this, "custom_params_exStr") + "或" + Utils.getCustomName(this, "custom_params_jlStr") + "必须选择一个！");
            } else if (gcId.equals("")) {
                DialogBox.alert(this, Utils.getCustomName(this, "custom_params_gcStr") + "不能为空！");
            } else if (TextUtils.isEmpty(inputContact.getText().toString())) {
                ToastUtils.showShortToast(this, "请输入补充事项");
            } else {//提交数据
                if (!isSubmit) {
                    isSubmit = true;
                    if (mSelectView.getResults().size() > 0) {
                        setLoadingContent("上传图片中");
                    }
                    setLoadingDiaLog(true);
                    _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
                }
            }
        }
    }

    /**
     * Sends the dates and notes in the POST body and every id and number in the URL query. For
     * example, projectId 5, exId "3", gcId "7" and no supervisor give
     * "&projectId=5&exId=3&gcId=7&jlid=&…".
     */
    private void submitData(String picture) {
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("数据提交中");
        }
        Map<String, String> datamap = new HashMap<String, String>();
        // An empty upload result leaves out the "path" key entirely rather than sending an empty
        // value.
        if (!picture.equals("")) {
            datamap.put("path", picture);
        }
        TextView textView = (TextView) findViewById(100001049);
        datamap.put("beginDatTime", textView != null ? textView.getText().toString() : "");
        TextView endtime = (TextView) findViewById(100001050);
        datamap.put("endDateTime", endtime != null ? endtime.getText().toString() : "");
        datamap.put("contract", inputContact.getText().toString());
        String url = "";
        // App pack type 13 posts to a different add endpoint; the query parameters appended after
        // it are the same.
        if (ProjectDisUtils.getAppPackType() == 13) {
            url = "/haier/pieSingle.ashx?action=add";
        } else {
            url = "/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=add&v=1.0";
        }
        _Volley().volleyStringRequest_POST(url + "&projectId=" + projectId + "&exId=" + exId + "&gcId=" + gcId + "&jlid=" + amaldarId + "&clid=" + materiId + "&serverid=" + serverid + "&templateId=" + templateId + "&planday="
                + (hashEditView.get(100001042) != null ? hashEditView.get(100001042).getText().toString() : "") + "&fenbao=" + (hashEditView.get(100001041) != null ? hashEditView.get(100001041).getText().toString() : ""), 20872, datamap, this);
    }

    /**
     * Handles each request by its flag: 20840 is the image upload, 732 the project defaults, 20872
     * the add request and 357 the date calculation.
     */
    @Override
    public void onSuccess(String result, int flag) {
        if (flag == 20840) {//上传图片
            // The upload's result string is used directly as the picture path value of the form.
            submitData(result);
        } else if (flag == 732) {//查询出来的施工参数
            setLoadingDiaLog(false);
            // Only status 200 counts as success; any other status shows the server's msg.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject object = JSON.parseObject(jsonObject.getString("data"));
                // szServerName must be set before initConstruction, which uses it as a row label.
                // The ids and names are filled only afterwards, because findViewById can find
                // those rows only once they have been added.
                szServerName = object.getString("szServerName");
                initConstruction();
                materiId = object.getString("clid");
                // The material row exists only outside pack type 13, so its name is set only then;
                // its id is still stored either way.
                if (ProjectDisUtils.getAppPackType() != 13) {
                    ((TextView) findViewById(100002051)).setText(object.getString("clName"));
                }
                serverid = object.getString("onSaleServerUserId");
                ((TextView) findViewById(100002061)).setText(object.getString("onSaleServerUserName"));
                exId = object.getString("exid");
                ((TextView) findViewById(100002052)).setText(object.getString("projectmaster"));
                amaldarId = object.getString("jlid");
                ((TextView) findViewById(100002053)).setText(object.getString("jlName"));
                gcId = object.getString("gcid");
                ((TextView) findViewById(100002054)).setText(object.getString("gcName"));
            } else {
                ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
            }
        } else if (flag == 20872) {//新增一条派工数据
            setLoadingDiaLog(false);
            // Clearing isSubmit here lets the user save again whether the server accepted or
            // rejected the contract.
            isSubmit = false;
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // Notifies other screens through an EventBus post and two broadcasts so they
                // reload, before the dialog is shown.
                EventBus.getDefault().post("AllManagementList");
                BRConstants.sendBroadcastActivity(this, new String[]{"project_workers_plan"}, true);
                BRConstants.sendBroadcastActivity(this, new String[]{"project_workers_details"}, true);
                // The payment-plan screen gets the new contract id from this reply. The total and
                // subcontract amounts come from this screen's launch intent, not from the edited
                // fields, and the subcontract amount defaults to "0".
                if (isSubmitType == 1) {//提交并创建付款计划
                    Intent intent = new Intent(this, CreatedWorkersReceivablesPlanActivity.class);
                    intent.putExtra("projectId", projectId);
                    intent.putExtra("id", jsonObject.getIntValue("id"));
                    intent.putExtra("totalAmount", getIntent().getStringExtra("contractAmount"));
                    intent.putExtra("mSubcontractingAmount", getIntent().getStringExtra("fenbao") != null ? getIntent().getStringExtra("fenbao") : "0");
                    DialogBox.alertIntent(this, jsonObject.getString("msg"), intent);
                } else {//直接提交数据
                    DialogBox.alertFins(this, jsonObject.getString("msg"));
                }

            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (flag == 357) {
            setLoadingDiaLog(false);
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject object = JSON.parseObject(jsonObject.getString("data"));
                (hashEditView.get(100001042) != null ? hashEditView.get(100001042) : new EditText(this)).setText("" + object
                        .getString("planDateRtn"));
                ((TextView) findViewById(100001049)).setText(object.getString("planBgnDateRtn"));
                ((TextView) findViewById(100001050)).setText(object.getString("planEndDateRtn"));
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int flag) {
        isSubmit = false;
        setLoadingDiaLog(false);
        if (flag == 20840) {
            Config.setRequestFailure(this, error);
        } else {
            Config.setRequestFailure(this, error);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_workers_createdworkers_activity);
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    /**
     * The image selector reports RESULT_OK. The personnel pickers report 256 with addId/addName,
     * and the template picker reports 5414 with the template's id under "projectId" and its name
     * under "projectName".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 732) {//添加图片
            if (resultCode == RESULT_OK) {
                // Replaces the whole selection, since the selector was started with the current
                // list as its initial value.
                ArrayList<String> mResult = data.getStringArrayListExtra("selector_results");
                mSelectView.setResults(mResult);
            }
        } else if (requestCode == 256 && resultCode == 256) {//选择材料
            materiId = data.getStringExtra("addId");
            ((TextView) findViewById(100002051)).setText(data.getStringExtra("addName"));
        } else if (requestCode == 512 && resultCode == 256) {//选择对接客服人员
            serverid = data.getStringExtra("addId");
            ((TextView) findViewById(100002061)).setText(data.getStringExtra("addName"));
        } else if (requestCode == 16 && resultCode == 256) {//选择执行人
            exId = data.getStringExtra("addId");
            ((TextView) findViewById(100002052)).setText(data.getStringExtra("addName"));
        } else if (requestCode == 257 && resultCode == 256) {//选择工程
            gcId = data.getStringExtra("addId");
            ((TextView) findViewById(100002054)).setText(data.getStringExtra("addName"));
        } else if (requestCode == 258 && resultCode == 256) {//选择监理
            amaldarId = data.getStringExtra("addId");
            ((TextView) findViewById(100002053)).setText(data.getStringExtra("addName"));
        } else if (requestCode == 4865 && resultCode == 5414) {//施工进度模板
            templateId = data.getIntExtra("projectId", 0);
            ((TextView) findViewById(100002062)).setText(data.getStringExtra("projectName"));
        }
    }

    /**
     * Builds the form rows in a fixed order: cost, subcontract amount, planned days, start date,
     * end date, area, template, material, customer service, supervisor, executor, engineering.
     * Each choice row has a click id for onClick and a separate id for its value TextView.
     */
    private void initConstruction() {//加载施工参数
        {
            // Planned days is always required, even for pack type 13, where the cost and amount
            // rows are skipped.
            intId.add(100001042);
            if (ProjectDisUtils.getAppPackType() != 13) {
                // These rows are inserted at indices 0 to 3, so they sit above any view already in
                // the container; the rows after them are appended at the end.
                mAddLinear.addView(WorkerContractView.getPositionGroup(
                        this,
                        100500021,
                        100001040,
                        null,
                        "施工总造价",
                        getIntent().getStringExtra("contractAmount") != null ? getIntent().getStringExtra("contractAmount") : "0",
                        0), 0);
                mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)), 1);//线
                if (isManager == 1) {
                    // When hasPiePay is 0 the subcontract amount is an editable required input
                    // prefilled from the "fenbao" extra; otherwise it is a read-only display of
                    // that same value.
                    int isHavePiePayNum = getIntent().getIntExtra("hasPiePay", 0);
                    if (isHavePiePayNum == 0) { //0就是可以添加编辑
                        intId.add(100001041);
                        mAddLinear.addView(WorkerContractView.getSingleInputGroup(this, 100001041, "分包金额", "请输入金额", 1, 1, hashEditView), 2);
                        try {
                            (hashEditView.get(100001041)).setText(getIntent().getStringExtra("fenbao") != null ? getIntent().getStringExtra("fenbao") : "0");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        mAddLinear.addView(WorkerContractView.getPositionGroup(
                                this,
                                100500021,
                                100001041,
                                null,
                                "分包金额",
                                getIntent().getStringExtra("fenbao") != null ? getIntent().getStringExtra("fenbao") : "0",
                                1), 2);
                    }
                    mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)), 3);//线
                    mContractSaveBtn.setText("保存并创建付款计划");
                    mContractSaveBtn.setVisibility(View.VISIBLE);
                } else {
                    mContractSaveBtn.setVisibility(View.GONE);
                }
            }
        }
        // Uses this class's own getSingleInputGroup rather than WorkerContractView's, so that
        // leaving this field triggers the date recalculation broadcast.
        mAddLinear.addView(getSingleInputGroup(this, 100001042, "计划天数", "请输入天数", 1, 1, hashEditView));//计划天数
        try {
            (hashEditView.get(100001042)).setText("" + getIntent().getIntExtra("planDay", 0));
        } catch (Exception e) {
            e.printStackTrace();
        }
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));//线
        mAddLinear.addView(WorkerContractView.getChoiceGroup(this, startDateChoiceId, 100001049, ViewUtils.getDrawView(this, 100564654, 18, 18, R.mipmap.icon_all_more), "开始日期", "请选择日期", 1));//开始日期

        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));//线
        mAddLinear.addView(WorkerContractView.getChoiceGroup(this, endDateChoiceId, 100001050, ViewUtils.getDrawView(this, 100564654, 18, 18, R.mipmap.icon_all_more), "结束日期", "请选择日期", 1));

        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));//线
        ((TextView) findViewById(100001049)).setText(getIntent().getStringExtra("durationStart") != null ? getIntent().getStringExtra("durationStart") : "");
        ((TextView) findViewById(100001050)).setText(getIntent().getStringExtra("durationEnd") != null ? getIntent().getStringExtra("durationEnd") : "");

        // An area of "85" shows as "85㎡"; a missing or empty area shows the dash placeholder.
        mAddLinear.addView(WorkerContractView.getPositionGroup(
                this,
                100500021,
                100001047,
                null,
                "房屋面积",
                !TextUtils.isEmpty(getIntent().getStringExtra("area")) ? getIntent().getStringExtra("area") + "㎡" : "---- -- --",
                0));

        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));//线
        // The template row appears only when the intent asked for it with isShowTemplateType 1.
        if (isShowTemplateType == 1) {
            mAddLinear.addView(WorkerContractView.getChoiceGroup(this, templateChoiceId, 100002062, ViewUtils.getDrawView(this, 100564654, 18, 18, R.mipmap.icon_all_more), "施工进度", "请选择导入的施工进度模板", 0));

            mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));//线
        }
        if (ProjectDisUtils.getAppPackType() != 13) {
            mAddLinear.addView(WorkerContractView.getChoiceGroup(this, materialChoiceId, 100002051, ViewUtils.getDrawView(this, 100564654, 18, 18, R.mipmap.icon_all_more), Utils.getCustomName(this, "custom_params_materialsStr"), "请选择", 0));
            mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));//线
        }
        // The label is the server-supplied name; if the reply lacked it, the + "" turns null into
        // the text "null".
        mAddLinear.addView(WorkerContractView.getChoiceGroup(this, serverChoiceId, 100002061, ViewUtils.getDrawView(this, 100564654, 18, 18, R.mipmap.icon_all_more), szServerName + "", "请选择", 0));

        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));//线
        mAddLinear.addView(WorkerContractView.getChoiceGroup(this, amaldarChoiceId, 100002053, ViewUtils.getDrawView(this, 100564654, 18, 18, R.mipmap.icon_all_more), Utils.getCustomName(this, "custom_params_jlStr") + "", "请选择", 0));

        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        mAddLinear.addView(WorkerContractView.getChoiceGroup(this, exChoiceId, 100002052, ViewUtils.getDrawView(this, 100564654, 18, 18, R.mipmap.icon_all_more), Utils.getCustomName(this, "custom_params_exStr") + "", "请选择", 0));

        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));//线
        mAddLinear.addView(WorkerContractView.getChoiceGroup(this, gcChoiceId, 100002054, ViewUtils.getDrawView(this, 100564654, 18, 18, R.mipmap.icon_all_more), Utils.getCustomName(this, "custom_params_gcStr") + "", "请选择", 0));

    }

    /**
     * Builds one row with a label and a right-aligned numeric input, and registers the input in
     * hashView under editId so the save checks and the receiver can read it.
     */
    private RelativeLayout getSingleInputGroup(Activity mContext, int editId, String titleStr, String editHint, int maxLine, int xing, final HashMap<Integer, EditText> hashView) {//只有输入一个输入框的展示
        RelativeLayout mLayout = ViewUtils.getRelaLayout(mContext, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
        RelativeLayout.LayoutParams params_rlLinear = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params_rlLinear.addRule(RelativeLayout.CENTER_VERTICAL);

        RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25), RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The label is positioned right of view id 100000048, and the input right of the label's
        // id 100000049. Their widths come from Utils.getUISize fractions 0.25 and 0.6.
        params0.addRule(RelativeLayout.RIGHT_OF, 100000048);
        params0.addRule(RelativeLayout.CENTER_VERTICAL);

        // With xing set to 1, the label gets the red asterisk used for required fields.
        if (xing == 1) {
            mLayout.addView(ViewUtils.getHintTextView(mContext, 100000049, mContext.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e), 15, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, titleStr + "<font color='#FF3D3E'>*</font>"), params0);
        } else {
            mLayout.addView(ViewUtils.getHintTextView(mContext, 100000049, mContext.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e), 15, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, titleStr), params0);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.6), RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.RIGHT_OF, 100000049);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        EditText editText = ViewUtils.getEditText(mContext, editId, mContext.getResources().getColor(R.color.purpose_important_color_212121), 15, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, editHint, maxLine);
        if (hashView != null) {
            hashView.put(editId, editText);
        }
        editText.setGravity(Gravity.RIGHT);
        // Opens a numeric keyboard, which suits the days and amount values that are later parsed
        // as integers.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only on focus loss. The two sends differ only by their extra boolean argument,
                // chosen by whether a start date has been entered.
                if (!hasFocus) {
                    if (((TextView) findViewById(100001049)).getText().length() > 0) {
                        BRConstants.sendBroadcastActivity(CreatedWorkersActivity.this, new String[]{"WorkReceiver"});
                    } else {
                        BRConstants.sendBroadcastActivity(CreatedWorkersActivity.this, new String[]{"WorkReceiver"},true);
                    }
                }
            }
        });
        mLayout.addView(editText, params);
        mLayout.setPadding(ViewUtils.dip2px(mContext, 12), ViewUtils.dip2px(mContext, 12), ViewUtils.dip2px(mContext, 12), ViewUtils.dip2px(mContext, 12));
        return mLayout;
    }


    /**
     * Parses a yyyy-MM-dd date, adds whole 24-hour days in milliseconds and formats the result
     * back. Because days is a long, days*24*60*60*1000 is computed in long arithmetic and does not
     * overflow int. The receiver passes days minus 1, so 10 planned days end nine days after the
     * start, counting both ends.
     */
    public static String getDateStr(String currentDate, long days) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = format.parse(currentDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        date = new Date(date.getTime() + days * 24 * 60 * 60 * 1000);
        String nextDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
        return nextDate;
    }

    /**
     * The mirror of getDateStr: it subtracts the days, so the receiver can derive a start date
     * from an end date and the planned days.
     */
    public static String getFrontDateStr(String currentDate, long days) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = format.parse(currentDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        date = new Date(date.getTime() - days * 24 * 60 * 60 * 1000);
        String nextDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
        return nextDate;
    }

    /**
     * Click ids of the generated choice rows, compared against the view id in onClick. Their value
     * TextViews use other ids, for example 100002051 for the material name.
     */
    int materialChoiceId = 100001051;//材料参数id
    int serverChoiceId = 100001061;//客服参数id
    int templateChoiceId = 100001062;//施工进度模板参数id
    int exChoiceId = 100001052;        //执行参数id
    int amaldarChoiceId = 100001053;    //对接监理id
    int gcChoiceId = 100001054;        //工程参数id
    int startDateChoiceId = 100001055;   //开始时间id
    int endDateChoiceId = 100001056;    //结束时间id


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            isCalculatingHolidays = 1;
        } else {
            isCalculatingHolidays = 0;
        }
        BRConstants.sendBroadcastActivity(this, new String[]{"WorkReceiver"});
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the inputs map and sets it to null.
        for (Map.Entry<Integer, EditText> entry : hashEditView.entrySet()) {
            TextView view = entry.getValue();
        }
        if (hashEditView != null) {
            hashEditView.clear();
            hashEditView = null;
        }
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // so the exception is logged instead of crashing the teardown.
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread and reads the shared view state directly, recalculating whichever of
     * days, start or end is derived from the other two.
     */
    class WorkBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("WorkReceiver")) {
                // Defaults to false when the sender adds no extra; when true it skips the first
                // server branch, which recalculates from the start date.
                boolean isRefresh = intent.getBooleanExtra("isRefresh", false);
                // Prefixing "0" lets an empty days field parse as 0 instead of throwing. For
                // example, "" becomes "0" and gives 0, and "12" becomes "012" and gives 12. A
                // value beyond int range is logged and the broadcast is ignored.
                int timeDay;
                try {
                    timeDay = Integer.parseInt(hashEditView.get(100001042) != null ? "0" + hashEditView.get(100001042).getText().toString() : "0");
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return;
                }
                TextView tv_startTime = (TextView) findViewById(100001049);
                TextView tv_endTime = (TextView) findViewById(100001050);
                // Server mode picks a request type: 1 when days and a start date exist (skipped on
                // refresh), 0 when days and an end date exist, 2 when days are 0 and both dates
                // exist. Its 357 reply overwrites all three values; if no case matches, nothing is
                // sent.
                if (isCalculatingHolidays == 1) {//是否计算节假日
                    if (timeDay > 0 && tv_startTime.getText().length() > 0 && !isRefresh) {
                        setLoadingDiaLog(true);
                        _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=getdate&planDate=" + timeDay + "&planBgnDate=" + tv_startTime.getText().toString() + "&type=1&planEndDate=" + tv_endTime.getText().toString() + "&projectId=" + projectId, 357, CreatedWorkersActivity.this);
                    } else if (timeDay > 0 && tv_endTime.getText().length() > 0) {
                        setLoadingDiaLog(true);
                        _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=getdate&planDate=" + timeDay + "&planBgnDate=" + tv_startTime.getText().toString() + "&type=0&planEndDate=" + tv_endTime.getText().toString() + "&projectId=" + projectId, 357, CreatedWorkersActivity.this);
                    } else if (timeDay == 0 && tv_endTime.getText().length() > 0 && tv_startTime.getText().length() > 0) {
                        setLoadingDiaLog(true);
                        _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=getdate&planDate=" + timeDay + "&planBgnDate=" + tv_startTime.getText().toString() + "&type=2&planEndDate=" + tv_endTime.getText().toString() + "&projectId=" + projectId, 357, CreatedWorkersActivity.this);
                    }
                } else {//计算天数
                    try {
                        // Local mode fills one value from the other two. For example, 10 days with
                        // a start date sets the end to the start plus 9 days, overwriting any
                        // existing end date. With 0 days and both dates, the days become dateDiff1
                        // plus 1.
                        if (timeDay > 0 && tv_startTime.getText().length() > 0 && tv_endTime.getText().length() > 0) {
                            tv_endTime.setText(getDateStr(tv_startTime.getText().toString(), timeDay - 1));
                        } else if (timeDay == 0 && tv_startTime.getText().length() > 0 && tv_endTime.getText().length() > 0) {
                            (hashEditView.get(100001042) != null ? hashEditView.get(100001042) : new EditText(CreatedWorkersActivity.this)).setText("" + (DateTimeUtil.dateDiff1(tv_startTime.getText().toString(), tv_endTime.getText().toString(), "yyyy-MM-dd") + 1));
                        } else if (tv_startTime.getText().length() == 0 && tv_endTime.getText().length() > 0 && timeDay > 0) {
                            // Only an end date and days: the start is moved back by days minus 1,
                            // which mirrors the forward case.
                            tv_startTime.setText(getFrontDateStr(tv_endTime.getText().toString(), timeDay - 1));
                        } else if (tv_startTime.getText().length() > 0 && tv_endTime.getText().length() == 0 && timeDay > 0) {
                            tv_endTime.setText(getDateStr(tv_startTime.getText().toString(), timeDay - 1));
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
