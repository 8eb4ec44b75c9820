/*
 * Builds and submits a work-order contract form for one project, with its rows created in code
 * under fixed numeric view ids rather than taken from the layout. onCreate builds the rows through
 * initConstruction, then requests the project's assigned people (request 357), whose ids and names
 * prefill eight picker rows. Saving, from either the title action or the save button, checks that
 * every required input and both dates are filled and then uploads the selected images (request
 * 20840). The upload's success result goes to submitData, which posts the form (request 20872).
 * isSubmit stays set from the upload until the post returns or any request fails, and
 * isSubmitType, chosen at save time, decides whether success offers the receivables plan screen.
 */
package com.mobile.cloudcubic.home.project.workers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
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
import com.mobile.cloudcubic.home.customer.contract.ContractView;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.Utils;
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
import java.util.Iterator;
import java.util.Map;

/**
 * Acts as the click listener for the save button and for every generated picker and date row, so
 * onClick dispatches on the clicked view's id.
 */
public class HaierCreatedWorkersActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private LinearLayout mAddLinear;
    private TextView momeText;
    private int projectId;//项目id
    private int isManager;            //是否是项目经理
    private ImageSelectView mSelectView;
    private Switch mOpenMeasureSw;
    private Button mContractSaveBtn;
    private EditText inputContact;
    /**
     * Maps a view id to the EditText registered under it; validation, the planday and fenbao URL
     * parts and the end-date calculation look inputs up here, and a missing entry is read as empty
     * text.
     */
    private HashMap<Integer, EditText> hashEditView = new HashMap<>();
    /**
     * Ids of required inputs checked before saving: 100001042 is always present, while 100001041
     * is added only outside pack type 13, when isManager is 1 and hasPiePay is 0.
     */
    private ArrayList<Integer> intId = new ArrayList<>();
    private boolean isSubmit;//防止多次提交
    private int isSubmitType;//0点保存，1点保存并创建收款计划
    /**
     * Ids given to whole clickable rows and compared against v.getId() in onClick; each person
     * row's label uses the matching 10000205x/1000020xx id (100001051 pairs with 100002051 and so
     * on), and the two date rows hold text views 100001049 and 100001050.
     */
    int supervisorChoiceId = 100001051;
    int designerChoiceId = 100001052;
    int acEngineerChoiceId = 100001053;
    int floorHeatingChoiceId =100001054;
    int startDateChoiceId = 100001055;
    int endDateChoiceId = 100001056;

    int waterEngineerChoiceId =100001057;
    int freshAirChoiceId =100001058;
    int cabinetEngineerChoiceId =100001059;
    int smartEngineerChoiceId =100001060;
    /**
     * Person ids kept as strings: materiId comes from key gcId, picker code 256, and is sent as
     * gcId; exId comes from designerId, code 16, and is sent as designer; amaldarId comes from
     * clerkManager, code 258, and is sent as kongtiao; gcId comes from designerManager, code 257,
     * and is sent as dinuan.
     */
    private String materiId = "";
    private String exId = "";
    private String gcId = "";
    private String amaldarId = "";

    /**
     * dnId comes from gcManager, code 513, and is sent as jingshui; xfId comes from
     * serviceManager, code 514, and is sent as xinfeng; cgId comes from chuGui, code 515, and is
     * sent as chugui; qwId comes from quanWu, code 516, and is sent as quanwu.
     */
    private String dnId = "";
    private String xfId = "";
    private String cgId = "";
    private String qwId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(HaierCreatedWorkersActivity.this);
        mAddLinear = (LinearLayout) findViewById(R.id.add_linear);
        momeText = (TextView) findViewById(R.id.mome_text);
        // Defaults to 0 when the extra is absent; the load URL and the post URL both use it.
        projectId = getIntent().getIntExtra("projectId", 0);
        // initConstruction tests for exactly 1 to add the subcontract row and relabel the button,
        // while the save button sets isSubmitType to 1 for any nonzero value.
        isManager = getIntent().getIntExtra("isManager", 0);
        setOperationContent("保存");

        if (hashEditView == null) {
            hashEditView = new HashMap<>();
        }
        //如果是开关
        mOpenMeasureSw = (Switch) findViewById(R.id.createcontract_sw);
        mOpenMeasureSw.setOnCheckedChangeListener(this);
        mContractSaveBtn = (Button) findViewById(R.id.contractsave_btn);
        mContractSaveBtn.setOnClickListener(this);
        // Must run after mContractSaveBtn is found, because it sets the button's text, and before
        // the 357 request, whose handler writes into the rows it creates.
        initConstruction();
        momeText.setText("合同补充条款");
        inputContact = (EditText)findViewById(R.id.input_contact);
        mSelectView = (ImageSelectView)findViewById(R.id.imgage_select_view);
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.white);
        mSelectView.setGridNum(9);
        // Opens the multi-image selector seeded with the current selection, so choices are kept
        // across visits; the result returns under request code 732.
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent i = new Intent(HaierCreatedWorkersActivity.this, ImagesSelectorActivity.class);
                // 9 是允许选择的最大数量
                i.putExtra("selector_max_image_number", 9);
                // 指定最小的图片尺寸
                i.putExtra("selector_min_image_size", 100000);
                // 是否需要显示 相机来自动拍照 (true or false)
                i.putExtra("selector_show_camera", true);
                // 已选择的图片
                i.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                startActivityForResult(i, 732);
            }
        });
        // Pack type 13 hides the separate save button and shortens the memo title;
        // initConstruction also skips the cost and subcontract rows for this pack.
        if(ProjectDisUtils.getAppPackType()==13){
            mContractSaveBtn.setVisibility(View.GONE);
            momeText.setText("补充条款");
        }
        // This loading dialog is hidden again in onSuccess for request 357 or in onFailure.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/haier/pieSingle.ashx?action=getprojectuser&projectId=" + projectId, 357,this);
    }

    @Override
    public void onSuccess(String result, int method) {
        // The upload's result string is passed unchanged to submitData as the path value; the
        // loading dialog stays up through the following post.
        if (method == 20840) {
            submitData(result);
        }else if (method == 357){//获取项目关联信息
            setLoadingDiaLog(false);
            JSONObject objResult = Utils.jsonIsTrue(result);
            if (objResult.getIntValue("status") == 200) {
                // Copies each id into its field and each name into the label found by its fixed
                // id; this relies on initConstruction having added those rows before the request
                // was sent.
                JSONObject obj = JSON.parseObject(objResult.getString("data"));
                materiId = obj.getString("gcId");
                ((TextView) findViewById(100002051)).setText(obj.getString("gcName"));
                exId = obj.getString("designerId");
                ((TextView) findViewById(100002052)).setText(obj.getString("designerName"));

                amaldarId =obj.getString("clerkManager");
                ((TextView) findViewById(100002053)).setText(obj.getString("clerkManagerUserName"));

                gcId =obj.getString("designerManager");
                ((TextView) findViewById(100002054)).setText(obj.getString("designerManagerUserName"));

                dnId =obj.getString("gcManager");
                ((TextView) findViewById(100002057)).setText(obj.getString("gcManagerUserName"));
                xfId =obj.getString("serviceManager");
                ((TextView) findViewById(100002058)).setText(obj.getString("serviceManagerUserName"));
                cgId =obj.getString("chuGui");
                ((TextView) findViewById(100002059)).setText(obj.getString("chuGuiName"));
                qwId =obj.getString("quanWu");
                ((TextView) findViewById(100002060)).setText(obj.getString("quanWuName"));
            }else {
                ToastUtils.showShortCenterToast(HaierCreatedWorkersActivity.this,objResult.getString("msg"));
            }
        } else if (method == 20872) {
            setLoadingDiaLog(false);
            isSubmit = false;
            JSONObject objResult = Utils.jsonIsTrue(result);
            if (objResult.getIntValue("status") == 200) {
                // On success the change is announced by two broadcasts and an EventBus message
                // before any dialog is shown.
                BRConstants.sendBroadcastActivity(HaierCreatedWorkersActivity.this, new String[]{"design_contract"}, true);
                BRConstants.sendBroadcastActivity(HaierCreatedWorkersActivity.this, new String[]{"project_contract_details"}, true);
                EventBus.getDefault().post("ContractManagement");
                // The plan screen receives the project id, the new record id from the response and
                // the contractAmount extra this screen was opened with, and the dialog starts it.
                if (isSubmitType == 1) {
                    Intent intent = new Intent(HaierCreatedWorkersActivity.this, CreatedWorkersReceivablesPlanActivity.class);
                    intent.putExtra("projectId", projectId);
                    intent.putExtra("id", objResult.getIntValue("id"));
                    intent.putExtra("totalAmount", getIntent().getStringExtra("contractAmount"));
                    DialogBox.alertIntent(HaierCreatedWorkersActivity.this, objResult.getString("msg"), intent);
                } else {
                    DialogBox.alertFins(HaierCreatedWorkersActivity.this, objResult.getString("msg"));
                }
            } else {
                DialogBox.alert(HaierCreatedWorkersActivity.this, objResult.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int method) {
        // Any failed request, upload or post included, clears the submit guard and the dialog, so
        // saving can be retried.
        isSubmit = false;
        setLoadingDiaLog(false);
        if (method == 20840) {
            Config.setRequestFailure(HaierCreatedWorkersActivity.this, error);
        } else {
            Config.setRequestFailure(HaierCreatedWorkersActivity.this, error);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_workers_createdworkers_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // The title action always saves without the receivables plan step; apart from that it runs
        // the same checks and upload as the save button.
        isSubmitType = 0;
        // The loop does not stop at the first empty value, and one empty required input is enough
        // to block saving; an input missing from the map counts as empty.
        int isNoEmpty = 0;
        for (int i = 0; i < intId.size(); i++) {
            String str = hashEditView.get(intId.get(i)) == null ? "" : hashEditView.get(intId.get(i)).getText().toString();
            if (str.equals(""))
                isNoEmpty = 1;
        }
        // A date view that cannot be found is read as an empty string and blocks saving, just like
        // an unpicked date.
        TextView textDate = ((TextView) findViewById(100001049));
        String textDateStr = textDate == null ? "" : textDate.getText().toString();
        if (textDateStr.equals(""))
            isNoEmpty = 1;

        textDate = ((TextView) findViewById(100001050));
        textDateStr = textDate == null ? "" : textDate.getText().toString();
        if (textDateStr.equals(""))
            isNoEmpty = 1;

        if (isNoEmpty == 1) {
            ToastUtils.showShortToast(HaierCreatedWorkersActivity.this, "必填项不能为空！");
            return;
        }

        //防止多次提交
        if (!isSubmit) {
            isSubmit = true;
            // The upload message appears only when images are selected; with none, the default
            // loading text is used.
            if(mSelectView.getResults().size()>0){
                setLoadingContent("上传图片中");
            }
            setLoadingDiaLog(true);
            // The upload is started even with an empty list, and the form itself is posted only
            // from this request's onSuccess.
            _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
        }
    }

    /**
     * 选择督导经理 设计师等
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        // Both date rows open ContractView.showDataTimeDialog; the start row also passes the plan
        // days and the end-date view id alongside its own text id.
        if (v.getId() == startDateChoiceId) {
            // Prefixing "0" lets an empty plan-day field parse as 0, and "012" parses as 12. Text
            // that is not digits, or that is beyond int range, is logged and passes 0.
            int dayNum = 0;
            try {
                dayNum = Integer.parseInt(hashEditView.get(100001042) != null ? "0" + hashEditView.get(100001042).getText().toString() : "0");
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            ContractView.showDataTimeDialog(
                    HaierCreatedWorkersActivity.this,       //上下文对象
                    100001049,                             //文本框的编号
                    dayNum,
                    100001050);                             //第二个时间选择框
        } else if (v.getId() == endDateChoiceId) {
            ContractView.showDataTimeDialog(
                    HaierCreatedWorkersActivity.this,       //上下文对象
                    100001050,                             //文本框的编号
                    0,        //结束时间框调用的时候,要传天数,所以赋默认值
                    0);                             //第一个时间选择框
        } else if (v.getId() == R.id.contractsave_btn) {
            //保存和保存并创建收款计划
            if(isManager==0){
                isSubmitType = 0;
            }else{
                isSubmitType = 1;
            }
            int isNoEmpty = 0;
            for (int i = 0; i < intId.size(); i++) {
                String str = hashEditView.get(intId.get(i)) == null ? "" : hashEditView.get(intId.get(i)).getText().toString();
                if (str.equals(""))
                    isNoEmpty = 1;
            }

            TextView textDate = ((TextView) findViewById(100001049));
            String textDateStr = textDate == null ? "" : textDate.getText().toString();
            if (textDateStr.equals(""))
                isNoEmpty = 1;

            textDate = ((TextView) findViewById(100001050));
            textDateStr = textDate == null ? "" : textDate.getText().toString();
            if (textDateStr.equals(""))
                isNoEmpty = 1;

            if (isNoEmpty == 1) {
                ToastUtils.showShortToast(HaierCreatedWorkersActivity.this, "必填项不能为空！");
                return;
            }

            //防止多次提交
            if (!isSubmit) {
                isSubmit = true;
                if(mSelectView.getResults().size()>0){
                    setLoadingContent("上传图片中");
                }
                setLoadingDiaLog(true);
                _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
            }
        }

        // Reached after every branch above; only the person-row ids below start
        // XZPersonnelActivity, and all of them send num 25 with a checkSend value that differs
        // between rows.
        intent = new Intent(this, XZPersonnelActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("num", 25);
        // Each row's request code must match the onActivityResult branch that writes its id field
        // and label; a changed code would drop the picked person.
        if (v.getId() == supervisorChoiceId) {              // 场景总监
            bundle.putInt("checkSend", 13);
            intent.putExtra("data", bundle);
            startActivityForResult(intent, 256);        //已经写死 receiver

        } else if (v.getId() == designerChoiceId) {        // 设计师
            bundle.putInt("checkSend", 1);
            intent.putExtra("data", bundle);
            startActivityForResult(intent, 16);        //已经写死 receiver

        } else if (v.getId() == acEngineerChoiceId) {      // 中央空调工程师
            bundle.putInt("checkSend", 4);
            intent.putExtra("data", bundle);
            startActivityForResult(intent, 258);        //已经写死 receiver

        }else if (v.getId() == floorHeatingChoiceId) {     // 地暖工程师
            bundle.putInt("checkSend", 5);
            intent.putExtra("data", bundle);
            startActivityForResult(intent, 257);        //已经写死 receiver
        }else if (v.getId() == waterEngineerChoiceId) {     // 净水工程师
            bundle.putInt("checkSend", 7);
            intent.putExtra("data", bundle);
            startActivityForResult(intent, 513);        //已经写死 receiver
        }else if (v.getId() == freshAirChoiceId) {     // 新风工程师
            bundle.putInt("checkSend", 6);
            intent.putExtra("data", bundle);
            startActivityForResult(intent, 514);        //已经写死 receiver
        }else if (v.getId() == cabinetEngineerChoiceId) {     // 橱柜工程师
            bundle.putInt("checkSend", 4);
            intent.putExtra("data", bundle);
            startActivityForResult(intent, 515);        //已经写死 receiver
        }else if (v.getId() == smartEngineerChoiceId) {     // 全屋智能工程师
            bundle.putInt("checkSend", 9);
            intent.putExtra("data", bundle);
            startActivityForResult(intent, 516);        //已经写死 receiver
        }
    }

    /**
     * 提交数据
     */
    private void submitData(String path) {
        // Replaces the upload message with the submit message only when images were part of the
        // save.
        if(mSelectView.getResults().size()>0){
            setLoadingContent("数据提交中");
        }
        Map<String, String> params = new HashMap<>();
        // The path parameter is left out entirely when the upload returned an empty string.
        if (!path.equals(""))
            params.put("path", path);

        // Dates are read back from the text views; a missing view sends an empty value.
        TextView textDate = ((TextView) findViewById(100001049));
        String textDateStr = textDate == null ? "" : textDate.getText().toString();
        params.put("beginDatTime", textDateStr);

        textDate = ((TextView) findViewById(100001050));
        textDateStr = textDate == null ? "" : textDate.getText().toString();
        params.put("endDateTime", textDateStr);

        // The contract text is sent as typed and may be empty, since it is not among the required
        // inputs.
        params.put("contract",inputContact.getText().toString());
        params.put("gcId", "" + materiId);
        params.put("designer", "" + exId);      // 设计师
        params.put("kongtiao", "" + amaldarId);
        params.put("dinuan", "" + gcId);

        params.put("jingshui", "" + dnId);
        params.put("xinfeng", "" + xfId);
        params.put("chugui", "" + cgId);
        params.put("quanwu", "" + qwId);

        // Pack 13 posts action add to its own endpoint; other packs post add&v=1.0 to the other
        // endpoint. projectId, planday and fenbao go in the query string and the rest in the body,
        // so projectId 7, plan 30 and no 100001041 input end the URL with
        // &projectId=7&planday=30&fenbao=.
        String action = ProjectDisUtils.getAppPackType() == 13 ? "add" : "add&v=1.0";
        String urlPath = ProjectDisUtils.getAppPackType() == 13 ? "/haier/pieSingle.ashx?action=" + action : "/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=" + action;
        _Volley().volleyStringRequest_POST(urlPath + "&projectId=" + projectId +
                "&planday=" + (hashEditView.get(100001042) != null ? hashEditView.get(100001042).getText().toString() : "") +
                "&fenbao=" + (hashEditView.get(100001041) != null ? hashEditView.get(100001041).getText().toString() : ""), 20872, params, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //回填选择结果
        if (requestCode == 732) {
            if (resultCode == RESULT_OK) {
                //返回已选择图片列表
                ArrayList<String> resultList = data.getStringArrayListExtra("selector_results");
                mSelectView.setResults(resultList);
            }
        }else if (requestCode ==256 && resultCode == 256){
            materiId = data.getStringExtra("addId");
            ((TextView) findViewById(100002051)).setText(data.getStringExtra("addName"));
        } else if (requestCode == 16 && resultCode == 256) {
            exId = data.getStringExtra("addId");
            ((TextView) findViewById(100002052)).setText(data.getStringExtra("addName"));
        } else if (requestCode == 257 && resultCode == 256) {
            gcId = data.getStringExtra("addId");
            ((TextView) findViewById(100002054)).setText(data.getStringExtra("addName"));
        } else if (requestCode == 258 && resultCode == 256) {
            amaldarId = data.getStringExtra("addId");
            ((TextView) findViewById(100002053)).setText(data.getStringExtra("addName"));
        }else if (requestCode == 513 && resultCode == 256) {
            dnId = data.getStringExtra("addId");
            ((TextView) findViewById(100002057)).setText(data.getStringExtra("addName"));
        }else if (requestCode == 514 && resultCode == 256) {
            xfId = data.getStringExtra("addId");
            ((TextView) findViewById(100002058)).setText(data.getStringExtra("addName"));
        }else if (requestCode == 515 && resultCode == 256) {
            cgId = data.getStringExtra("addId");
            ((TextView) findViewById(100002059)).setText(data.getStringExtra("addName"));
        }else if (requestCode == 516 && resultCode == 256) {
            qwId = data.getStringExtra("addId");
            ((TextView) findViewById(100002060)).setText(data.getStringExtra("addName"));
        }

    }

    /**
     * 选择人员列表（该部分采用工具类方法）
     *
     */
    private void initConstruction() {
        // The plan-days input is required for every pack and role.
        intId.add(100001042);

        if(ProjectDisUtils.getAppPackType()!=13){
            // The explicit indices 0 to 3 put the cost row, its divider, the subcontract row and
            // its divider at the top of mAddLinear, ahead of the rows appended later.
            mAddLinear.addView(ContractView.getPositionGroup(
                    this,                               //上下文对象
                    100500021,                          //布局编号
                    100001040,                          //文本编号
                    null,                               //图标控件
                    " 施工总造价",                        //标题
                    getIntent().getStringExtra("contractAmount") !=null?getIntent().getStringExtra("contractAmount"):"0",//默认文字
                    0),                                 //是否显示图标
                    0);

            mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)), 1);

            // Managers with hasPiePay 0 get an editable, required subcontract input; otherwise
            // they get a read-only text row under the same id, which is not in hashEditView, so
            // fenbao is then posted empty.
            if (isManager == 1) {
                if(getIntent().getIntExtra("hasPiePay",0)==0) {
                    intId.add(100001041);
                    mAddLinear.addView(ContractView.getSingleInputGroup(
                            this,                       //上下文对象
                            100001041,               //布局编号
                            " 分包金额",                //标题
                            "请输入金额",                //编辑框输入提示
                            1,                          //编辑框限制输入位数
                            1,                          //表示是否是必填项，是否显示红色*号 1 显示 0 不显示
                            hashEditView),              //该类型编辑框需要放进一个HashMap对象里
                            2);

                    // The try lets the form carry on, printing the trace, if ContractView's input
                    // was not registered in hashEditView.
                    try {
                        hashEditView.get(100001041).setText(getIntent().getStringExtra("fenbao") != null ? getIntent().getStringExtra("fenbao") : "0");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {
                    mAddLinear.addView(ContractView.getPositionGroup(
                            this,                               //上下文对象
                            100500021,                          //布局编号
                            100001041,                          //文本编号
                            null,                               //图标控件
                            " 分包金额",                        //标题
                            getIntent().getStringExtra("fenbao") !=null?getIntent().getStringExtra("fenbao"):"0",//默认文字
                            1),                                 //是否显示图标
                            2);
                }

                mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)), 3);

                mContractSaveBtn.setText("保存并创建收款计划");
            } else {
                mContractSaveBtn.setText("保存");
            }

        }

        // Uses this class's own getSingleInputGroup, not ContractView's, so the field is numeric
        // and recalculates the end date when it loses focus.
        mAddLinear.addView(getSingleInputGroup(
                this,                           //上下文对象
                100001042,                //布局编号
                " 计划天数",                    //标题
                "请输入天数",                    //编辑框输入提示
                1,                              //编辑框限制输入位数
                1,                              //表示是否是必填项，是否显示红色*号 1 显示 0 不显示
                hashEditView));                 //该类型编辑框需要放进一个HashMap对象里

        try {
            // planDay defaults to 0, so the field shows "0", which is not empty and passes the
            // required check.
            hashEditView.get(100001042).setText("" + getIntent().getIntExtra("planDay", 0));
        } catch (Exception e) {
            e.printStackTrace();
        }

        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));

        mAddLinear.addView(ContractView.getChoiceGroup(
                this,                       //上下文对象
                startDateChoiceId,                      //整个块控件
                100001049,                  //文本框控件
                ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_time),               //右边显示的图标控件
                " 开始日期",                     //标题
                "请选择日期",                     //编辑框输入提示
                1));                        //表示是否是必填项，是否显示红色*号 1 显示 0 不显示

        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));

        mAddLinear.addView(ContractView.getChoiceGroup(
                this,                       //上下文对象
                endDateChoiceId,                      //整个块控件
                100001050,                  //文本框控件
                ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_time),               //右边显示的图标控件
                " 结束日期",                     //标题
                "请选择日期",                     //编辑框输入提示
                1));                        //表示是否是必填项，是否显示红色*号 1 显示 0 不显示

        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));


        //若从上一个页面传进的开始时间和结束时间不为空则填到相应的布局控件中
        ((TextView) findViewById(100001049)).setText(getIntent().getStringExtra("durationStart") != null ? getIntent().getStringExtra("durationStart") : "");
        ((TextView) findViewById(100001050)).setText(getIntent().getStringExtra("durationEnd") != null ? getIntent().getStringExtra("durationEnd") : "");

        //房屋总面积
        mAddLinear.addView(ContractView.getPositionGroup(
                this,                               //上下文对象
                100500021,                          //布局编号
                100001047,                          //文本编号
                null,                               //图标控件
                " 房屋面积",                        //标题
              (!TextUtils.isEmpty(getIntent().getStringExtra("area"))?getIntent().getStringExtra("area")+"㎡":"---- -- --"),//默认文字
                0));                                //是否显示图标

        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3))); //左边竖线

        //场景总监
        mAddLinear.addView(ContractView.getChoiceGroup(
                this,                               //上下文对象
                supervisorChoiceId,                      //布局编号
                100002051,                          //文本编号
                ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.arrow),//右边显示的图标控件
                " 场景总监",                  //标题
                "请选择",                  //编辑框输入提示
                0));                                //表示是否是必填项，是否显示红色*号 1 显示 0 不显示

        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));

        //设计师 和人员选择器绑定
        mAddLinear.addView(ContractView.getChoiceGroup(
                this,                               //上下文对象
                designerChoiceId,                        //布局编号
                100002052,                         //文本编号
                ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.arrow),//右边显示的图标控件
                " 设计师",                   //标题
                "请选择",                  //编辑框输入提示
                0));                                //表示是否是必填项，是否显示红色*号 1 显示 0 不显示

        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));

        //中央空调工程师
        mAddLinear.addView(ContractView.getChoiceGroup(
                this,                               //上下文对象
                acEngineerChoiceId,                      //布局编号
                100002053,                         //文本编号
                ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.arrow),//右边显示的图标控件
                " 中央空调工程师",                //标题
                "请选择",                  //编辑框输入提示
                0));                                //表示是否是必填项，是否显示红色*号 1 显示 0 不显示

        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));

        //地暖工程师
        mAddLinear.addView(ContractView.getChoiceGroup(
                this,                               //上下文对象
                floorHeatingChoiceId,                      //布局编号
                100002054,                         //文本编号
                ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.arrow),//右边显示的图标控件
                " 地暖工程师",                //标题
                "请选择",                  //编辑框输入提示
                0));                                //表示是否是必填项，是否显示红色*号 1 显示 0 不显示
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));

        //净水工程师
        mAddLinear.addView(ContractView.getChoiceGroup(
                this,                               //上下文对象
                waterEngineerChoiceId,                      //布局编号
                100002057,                         //文本编号
                ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.arrow),//右边显示的图标控件
                " 净水工程师",                //标题
                "请选择",                  //编辑框输入提示
                0));                                //表示是否是必填项，是否显示红色*号 1 显示 0 不显示
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));

        //新风工程师
        mAddLinear.addView(ContractView.getChoiceGroup(
                this,                               //上下文对象
                freshAirChoiceId,                      //布局编号
                100002058,                         //文本编号
                ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.arrow),//右边显示的图标控件
                " 新风工程师",                //标题
                "请选择",                  //编辑框输入提示
                0));                                //表示是否是必填项，是否显示红色*号 1 显示 0 不显示
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));

        //橱柜工程师
        mAddLinear.addView(ContractView.getChoiceGroup(
                this,                               //上下文对象
                cabinetEngineerChoiceId,                      //布局编号
                100002059,                         //文本编号
                ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.arrow),//右边显示的图标控件
                " 橱柜工程师",                //标题
                "请选择",                  //编辑框输入提示
                0));                                //表示是否是必填项，是否显示红色*号 1 显示 0 不显示
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));

        //全屋智能工程师
        mAddLinear.addView(ContractView.getChoiceGroup(
                this,                               //上下文对象
                smartEngineerChoiceId,                      //布局编号
                100002060,                         //文本编号
                ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.arrow),//右边显示的图标控件
                " 全屋智能工程师",                //标题
                "请选择",                  //编辑框输入提示
                0));                                //表示是否是必填项，是否显示红色*号 1 显示 0 不显示

    }







    /**
     * 设置编辑框名字
     *
     * @param activity       上下文参数
     * @param id             布局编号
     * @param msg            左边标题
     * @param hintMsg        编辑框提示
     * @param line           编辑框的最大行数
     * @param isXing         是否是必填项
     * @param hasEditHashMap 编辑框编号列表
     */
    private RelativeLayout getSingleInputGroup(Activity activity, int id, String msg, String hintMsg, int line, int isXing, final HashMap<Integer, EditText> hasEditHashMap) {
        RelativeLayout singleInputLayout = ViewUtils.getRelaLayout(activity, -1, -2, activity.getResources().getColor(R.color.white));

        RelativeLayout.LayoutParams starLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        starLp.addRule(RelativeLayout.CENTER_VERTICAL);

        // The title takes the 0.25 width fraction and the input the 0.75 fraction, both computed
        // by Utils.getUISize.
        RelativeLayout.LayoutParams textTitleLp = new RelativeLayout.LayoutParams(Utils.getUISize(activity, 0.25), -2);
        // RIGHT_OF resolves against siblings in this RelativeLayout only, so reusing ids 100000048
        // and 100000049 in every row causes no clash between rows.
        textTitleLp.addRule(RelativeLayout.RIGHT_OF, 100000048);
        textTitleLp.addRule(RelativeLayout.CENTER_VERTICAL);

        // The star view is always added under id 100000048, transparent when the input is
        // optional, so the title's RIGHT_OF anchor exists and titles line up whether or not the
        // star shows.
        if (isXing == 1) {
            singleInputLayout.addView(ViewUtils.getHintTextView(activity, 100000048, activity.getResources().getColor(R.color.wuse39), 13, -1, -2, "*"), starLp);
        } else {
            singleInputLayout.addView(ViewUtils.getHintTextView(activity, 100000048, activity.getResources().getColor(R.color.transparent), 13, -1, -2, "*"), starLp);
        }

        singleInputLayout.addView(ViewUtils.getHintTextView(activity, 100000049, activity.getResources().getColor(R.color.wuse41), 13, -1, -2, msg), textTitleLp);

        RelativeLayout.LayoutParams contentLp = new RelativeLayout.LayoutParams(Utils.getUISize(activity, 0.75), -2);
        contentLp.addRule(RelativeLayout.RIGHT_OF, 100000049);
        contentLp.addRule(RelativeLayout.CENTER_VERTICAL);

        //编辑框
        final EditText editContentText = ViewUtils.getEditText(activity, id, activity.getResources().getColor(R.color.wuse41), 13, -1, -2, hintMsg, line);
        // Registration is what lets validation, submitData and the end-date calculation find this
        // input; a null map skips it.
        if (hasEditHashMap != null) {
            hasEditHashMap.put(id, editContentText);
        }


        // A number-only keyboard keeps the text to digits, so the "0" + text parse below normally
        // succeeds.
        editContentText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editContentText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Whichever input loses focus, the plan days are read from 100001042; with 30 days
                // the text "030" parses to 30, and the end date becomes the start date plus 30
                // days.
                if (!hasFocus) {
                    try {
                        //计算结束日期
                        TextView beginTextView = (TextView) findViewById(100001049);
                        int days = Integer.parseInt(hasEditHashMap.get(100001042) != null ? "0" + hasEditHashMap.get(100001042).getText().toString() : "0");

                        // The end date is recalculated only when days is above zero and a start
                        // date is present; otherwise the end date is left as it is.
                        if (days > 0 && beginTextView.getText().length() > 0) {
                            ((TextView) findViewById(100001050)).setText(HaierCreatedWorkersActivity.getDateStr(beginTextView.getText().toString(), Integer.parseInt(hasEditHashMap.get(100001042) != null ? "0" + hasEditHashMap.get(100001042).getText().toString() : "0")));
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        singleInputLayout.addView(editContentText, contentLp);
        singleInputLayout.setPadding(ViewUtils.dip2px(activity, 15.0F), ViewUtils.dip2px(activity, 15.0F), ViewUtils.dip2px(activity, 15.0F), ViewUtils.dip2px(activity, 15.0F));
        return singleInputLayout;
    }

    /**
     * 日期和天数相加得日期
     *
     * @param strDate
     * @param dayAddNum
     * @return
     */
    public static String getDateStr(String strDate, long dayAddNum) {
        Date change;

        // The start date is parsed as yyyy-MM-dd, days are added as whole milliseconds, and the
        // result is formatted back in the same pattern.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            change = sdf.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
            change = null;
        }

        // dayAddNum is a long, so the product is computed in long arithmetic; 30 days gives
        // 2,592,000,000 ms, which is beyond int range.
        long timeLong = dayAddNum * 24l * 60l * 60l * 1000l;

        Date date2 = new Date(change.getTime() + timeLong);
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        String daystr2 = sdf.format(date2);
        return daystr2;
    }

    /**
     * The measure switch is registered with this listener, but toggling it has no effect.
     */
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Iterator entries = hashEditView.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry entry = (Map.Entry) entries.next();
            EditText value = (EditText) entry.getValue();
        }
        // Drops the map's references to the generated inputs once the activity is destroyed.
        if (hashEditView != null) {
            hashEditView.clear();
            hashEditView = null;
        }
    }

    @Override
    protected String setTitleString() {
        // Title shown for this screen by BaseActivity.
        return "创建派工合同";
    }
}
