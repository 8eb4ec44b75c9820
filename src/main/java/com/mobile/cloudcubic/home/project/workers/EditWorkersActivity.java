/*
 * Lets a user edit an existing work-dispatch contract for one project. It fetches the current
 * contract, builds the form rows in code, fills them with the fetched values and posts the edited
 * contract back. The detail GET (357) runs initConstruction and then ContractBind, which write
 * into views found by fixed numeric ids; person and template pickers return through
 * onActivityResult into the id fields that submitData sends. Saving validates, uploads images
 * (20840), and that response feeds submitData and the edit POST (20872). Plan days, start date and
 * end date are kept consistent by a "WorkReceiver" broadcast, which the holiday switch and the day
 * field send and the inner receiver handles either locally or with a server date query (732).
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
import com.alibaba.fastjson.JSONArray;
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
 * 编辑派工合同
 */
public class EditWorkersActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * initConstruction inserts the generated form rows here once the detail response arrives, a
     * few of them at fixed indexes 0-3 so they sit at the top.
     */
    private LinearLayout mAddLinear;
    /**
     * Holds both already-hosted image URLs and local file paths; Utils.mIncluteDomainUrl is what
     * tells the two kinds apart throughout this class.
     */
    private ImageSelectView mSelectView;
    /**
     * Toggles whether the plan-day and date calculation skips holidays; this activity is its
     * listener.
     */
    private Switch mOpenMeasureSw;
    /**
     * Hidden for pack type 13 and for non-managers; for managers it is relabelled to save and also
     * create a payment plan.
     */
    private Button mContractSaveBtn;
    private TextView momeText;
    /**
     * Supplementary terms text, sent as the contract body field; only the contract-save button
     * requires it to be non-empty.
     */
    private EditText inputContact;

    /**
     * Read once from the launching intent in onCreate; isManager 1 adds the subcontract amount row
     * and the payment-plan save path, and isShowTemplateType 1 adds and binds the progress
     * template row.
     */
    private int projectId,isManager,isShowTemplateType;
    /**
     * Guards against double submission: it is set before the upload starts and cleared when the
     * edit POST responds or when any request fails.
     */
    private boolean isSubmit;
    private int isCalculatingHolidays;//是否计算节假日 0-不计算 1-计算
    /**
     * isSubmitType is read only when the edit POST answers, to pick the closing dialog; templateId
     * goes into the templateId query parameter and stays 0 unless ContractBind or the template
     * picker sets it.
     */
    private int isSubmitType,templateId; /* 0-仅保存 1-保存并创建付款计划 */
    /**
     * Label for the warranty-person row; it is taken from the detail response before
     * initConstruction runs, so the row is built with it.
     */
    private String szServerName;
    /**
     * Selected person ids sent as query parameters; they start empty, are overwritten by
     * ContractBind and by picker results, and the contract-save checks treat "" as not chosen.
     */
    private String serverid = "", materiId = "", exId = "", gcId = "",amaldarId = "";

    /**
     * Maps a generated input id to its EditText so values can be read and set without
     * findViewById; filled by the getSingleInputGroup builders, and cleared and nulled in
     * onDestroy.
     */
    private HashMap<Integer, EditText> hashEditView = new HashMap<>();
    /**
     * Ids of the inputs that must be non-empty on save: the plan-day field always, plus the
     * subcontract amount when it is built as an editable input.
     */
    private ArrayList<Integer> intId = new ArrayList<>();

    /**
     * Already-hosted image URLs: filled from the detail response, rebuilt on each camera click,
     * and placed in front of newly picked images when the selector returns.
     */
    private ArrayList<String> gallPics = new ArrayList<>();
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private WorkBroadcastReceiver receiver;

    /**
     * Ids given to the clickable picker rows, which onClick dispatches on. The rows' value
     * TextViews use other ids (100002xxx, and 100001049/100001050 for the two dates), and
     * onActivityResult, ContractBind and submitData look those up.
     */
    int materialsPickerId = 100001051,  serverPickerId = 100001061 ,templatePickerId = 100001062,
            masterPickerId =  100001052 ,supervisorPickerId = 100001053 ,contractorPickerId = 100001054,
            beginDatePickerId = 100001055 ,endDatePickerId = 100001056;


    /**
     * Wires the static views, starts the detail request and registers the date receiver. The form
     * rows are built only later, in onSuccess for status 357, so no generated view can be looked
     * up before that response.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        mAddLinear = (LinearLayout) findViewById(R.id.add_linear);
        momeText = (TextView) findViewById(R.id.mome_text);
        projectId = getIntent().getIntExtra("projectId", 0);
        isManager = getIntent().getIntExtra("isManager", 0);
        isShowTemplateType = getIntent().getIntExtra("isShowTemplateType", 0);
        if(hashEditView == null){
            hashEditView = new HashMap<>();
        }
        mOpenMeasureSw = (Switch) findViewById(R.id.createcontract_sw);
        mOpenMeasureSw.setOnCheckedChangeListener(this);
        mContractSaveBtn = (Button) findViewById(R.id.contractsave_btn);
        mContractSaveBtn.setOnClickListener(this);
        findViewById(R.id.save_btn).setOnClickListener(this);
        momeText.setText(Utils.isContentHtml("补充事项"+"<font color='#FF3D3E'>*</font>"));//补充事项
        inputContact = (EditText) findViewById(R.id.input_contact);
        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        // Image grid styled white with up to 9 cells; the selector limit set below is derived from
        // the same 9.
        mSelectView.clearMargin();
        mSelectView.clearWithinMargin();
        mSelectView.clearStyle(R.color.white);
        mSelectView.setGridNum(9);
        // Before opening the selector, the current results are split: hosted URLs are set aside in
        // gallPics and counted, and local paths become the initial selection. The limit is 9 minus
        // the hosted count, so with 3 hosted images at most 6 more can be picked and the grid
        // stays within 9.
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // Rebuilt from the grid on every click, so gallPics always matches the hosted
                // images currently shown.
                gallPics.clear();
                ArrayList<String> imageLists = new ArrayList<>();
                int num = 0;
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                        imageLists.add(mSelectView.getResults().get(i));
                    } else {
                        num++;
                        gallPics.add(mSelectView.getResults().get(i));
                    }
                }
                Intent intent = new Intent(EditWorkersActivity.this, ImagesSelectorActivity.class);
                // max number of images to be selected
                intent.putExtra("selector_max_image_number", 9 - num);
                // min size of image which will be shown; to filter tiny images (mainly icons)
                intent.putExtra("selector_min_image_size", 100000);
                // show camera or not
                intent.putExtra("selector_show_camera", true);
                // pass current selected images as the initial value
                intent.putStringArrayListExtra("selector_initial_selected_list", imageLists);
                // start the selector
                startActivityForResult(intent, 732);
            }
        });

        // The detail GET answers in onSuccess with status 357, which hides this loading dialog.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=list&v=1.0&projectId="+projectId,357,this);
        // Pack type 13 hides the contract-save button and relabels the memo caption;
        // initConstruction and ContractBind skip the amount and materials rows for the same type.
        if(ProjectDisUtils.getAppPackType() == 13){
            mContractSaveBtn.setVisibility(View.GONE);
            momeText.setText("补充条款");
        }
        //注册广播
        IntentFilter filter = new IntentFilter("WorkReceiver");
        // The receiver recomputes days and dates whenever a "WorkReceiver" broadcast arrives; the
        // holiday switch and the plan-day field send it.
        receiver = new WorkBroadcastReceiver();
        registerReceiver(receiver, filter);
    }

    /**
     * Dispatches on view id. Picker rows open a chooser whose request code onActivityResult
     * matches, and the two save buttons validate and start the upload that leads to submitData.
     */
    @Override
    public void onClick(View view) {
        if(view.getId() == beginDatePickerId){
            try{
                // Plan days are parsed the same way as in the receiver; if the text does not
                // parse, the exception is logged and no dialog opens.
                String szPlanDay= hashEditView.get(100001042) != null ? "0"+hashEditView.get(100001042).getText().toString():"0";//计划天数
                // Passes the start-date text id, the plan-day count and the end-date text id; the
                // end-date picker below passes 0 for both extra arguments.
                WorkerContractView.showDataTimeDialog(this,100001049,Integer.parseInt(szPlanDay),100001050);
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
        } else if(view.getId() == endDatePickerId){
            WorkerContractView.showDataTimeDialog(this,100001050,0,0);
        } else if(view.getId() == templatePickerId){
            Intent templateIntent = new Intent(this, WorkCheckProgressTemplateActivity.class);
            startActivityForResult(templateIntent, 4865);
        } else if(view.getId() == materialsPickerId){
            // Every person chooser uses XZPersonnelActivity with different num and checkSend
            // values and its own request code (256 materials, 512 warranty, 16 manager, 258
            // supervisor, 257 contractor); onActivityResult accepts each only with result code
            // 256.
            Intent intent = new Intent(this, XZPersonnelActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("num", 2);
            bundle.putInt("checkSend", 3);
            bundle.putInt("id", projectId);
            intent.putExtra("data", bundle);
            startActivityForResult(intent, 256);
        } else if(view.getId() == serverPickerId){
            Intent intent = new Intent(this, XZPersonnelActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("num", 2);
            bundle.putInt("id", projectId);
            intent.putExtra("data", bundle);
            startActivityForResult(intent, 512);
        } else if(view.getId() == masterPickerId){
            //项目经理
            Intent intent = new Intent(this, XZPersonnelActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("num", 5);
            bundle.putInt("id", projectId);
            intent.putExtra("data", bundle);
            startActivityForResult(intent, 16);
        }else if(view.getId() == supervisorPickerId){
            //监理
            Intent intent = new Intent(this, XZPersonnelActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("num", 2);
            bundle.putInt("checkSend", 12);
            bundle.putInt("id", projectId);
            intent.putExtra("data", bundle);
            startActivityForResult(intent, 258);
        } else if(view.getId() == contractorPickerId){
            Intent intent = new Intent(this, XZPersonnelActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("num", 2);  //1 多选  2单选
            bundle.putInt("id", projectId);
            bundle.putInt("checkSend", 13);
            intent.putExtra("data", bundle);
            startActivityForResult(intent, 257);
        } else if (view.getId() == R.id.save_btn) {
            // Plain save never opens the payment-plan step, whatever isManager is.
            isSubmitType = 0;
            boolean isEmpInput = false;
            // Any required input that is missing or empty blocks saving; the two date texts are
            // checked the same way just after.
            for (int i = 0; i < intId.size(); i++) {
                EditText inputText = hashEditView.get(intId.get(i)) != null ? hashEditView.get(intId.get(i)) : null;
                String szInput = inputText != null ? inputText.getText().toString() : "";
                if (szInput.equals(""))
                    isEmpInput = true;
            }

            TextView beginDates = (TextView) findViewById(100001049);
            String beginKey = beginDates != null ? beginDates.getText().toString() : "";
            if (beginKey.equals("")) isEmpInput = true;
            TextView endDates = (TextView) findViewById(100001050);
            String endKey = endDates != null ? endDates.getText().toString() : "";
            if (endKey.equals("")) isEmpInput = true;
            if (isEmpInput) {
                ToastUtils.showShortToast(this, "必填项不能为空！");
                return;
            }
            // volleyUpload is called even when the image list is empty, and only its status 20840
            // success leads to submitData. The upload is therefore the required first step of
            // every save.
            if (!isSubmit){
                isSubmit = true;
                if (mSelectView.getResults().size() > 0) {
                    setLoadingContent("上传图片中");
                }
                setLoadingDiaLog(true);
                _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
            }
        } else if (view.getId() == R.id.contractsave_btn) {
            // Managers get isSubmitType 1, so a successful edit offers the payment-plan screen;
            // everyone else gets a plain save.
            if(isManager == 0)
                isSubmitType = 0;
            else
                isSubmitType = 1;
            boolean isEmpInput = false;
            for (int i = 0; i < intId.size(); i++) {
                EditText inputText = hashEditView.get(intId.get(i)) != null ? hashEditView.get(intId.get(i)) : null;
                String szInput = inputText != null ? inputText.getText().toString() : "";
                if (szInput.equals(""))
                    isEmpInput = true;
            }

            TextView beginDates = (TextView) findViewById(100001049);
            String beginKey = beginDates != null ? beginDates.getText().toString() : "";
            if (beginKey.equals("")) isEmpInput = true;
            TextView endDates = (TextView) findViewById(100001050);
            String endKey = endDates != null ? endDates.getText().toString() : "";
            if (endKey.equals("")) isEmpInput = true;
            if (isEmpInput) {
                ToastUtils.showShortToast(this, "必填项不能为空！");
                return;
            }
            // Beyond the shared required-field checks, this path needs a manager or a supervisor,
            // a contractor, and the supplementary text; the role labels in the alerts come from
            // Utils.getCustomName.
            if (exId.equals("") && amaldarId.equals("")) {
                DialogBox.alert(this, Utils.getCustomName(this, "custom_params_exStr") + "或" + Utils.getCustomName(this, "custom_params_jlStr") + "必须选择一个！");
                return;
            }
            if (gcId.equals("")) {
                DialogBox.alert(this, Utils.getCustomName(this, "custom_params_gcStr") + "不能为空！");
                return;
            }
            if (TextUtils.isEmpty(inputContact.getText().toString())) {
                ToastUtils.showShortToast(this, "请输入补充事项");
                return;
            }
            if (!isSubmit){
                isSubmit = true;
                if (mSelectView.getResults().size() > 0) {
                    setLoadingContent("上传图片中");
                }
                setLoadingDiaLog(true);
                _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
            }
        }
    }

    /**
     * 数据提交
     */
    private void submitData(String path) {
        // Builds the image path list and the form body, then posts the edit with the ids in the
        // query string; the answer comes back as status 20872.
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("数据提交中");
        }
        Map<String, String> bodyMap = new HashMap<>();
        String szUplodeCubicPath = "";
        // Keeps only hosted results, each with the host stripped, joined by commas; the upload
        // response in path stands for the local images.
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i)))
                if (szUplodeCubicPath.equals(""))
                    szUplodeCubicPath += mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                else
                    szUplodeCubicPath += "," + mSelectView.getResults().get(i).replace(Utils.getHost(), "");
        }
        // Joins the two lists with no stray comma, hosted paths first: hosted "a,b" and uploaded
        // "c" give "a,b,c", and an empty upload response leaves just "a,b".
        if (path.equals(""))
            bodyMap.put("path", szUplodeCubicPath);
        else if (szUplodeCubicPath.equals(""))
            bodyMap.put("path", path);
        else
            bodyMap.put("path", szUplodeCubicPath + "," + path);
        // Dates are read from the generated date rows; the field name beginDatTime is sent exactly
        // as written.
        TextView beginDates = (TextView) findViewById(100001049);
        bodyMap.put("beginDatTime", beginDates != null ? beginDates.getText().toString() : "");//开始日期
        TextView endDates = (TextView) findViewById(100001050);
        bodyMap.put("endDateTime", endDates != null ? endDates.getText().toString() : "");//结束日期
        bodyMap.put("contract", inputContact.getText().toString());
        String url ;
        // Pack type 13 posts to its own endpoint; both endpoints receive the same query and body.
        if(ProjectDisUtils.getAppPackType() == 13)
            url = "/haier/pieSingle.ashx?action=edit";
        else
            url = "/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=edit&v=1.0";

        _Volley().volleyStringRequest_POST(url
                + "&projectId=" + projectId
                + "&exId=" + exId
                + "&gcId=" + gcId
                + "&jlid=" + amaldarId
                + "&clid=" + materiId
                + "&serverid=" + serverid
                + "&templateId=" + templateId
                + "&planday=" + (hashEditView.get(100001042) != null ? hashEditView.get(100001042).getText().toString() : "")//计划天数
                + "&fenbao=" + (hashEditView.get(100001041) != null ? hashEditView.get(100001041).getText().toString() : "")//分包金额
                , 20872, bodyMap, this);
    }

    /**
     * Routes responses by the status code given with each request: 20840 means the upload is done,
     * 357 the contract detail, 20872 the edit result and 732 the date calculation. The 732 here is
     * the date query, not the image selector request code of the same value handled in
     * onActivityResult.
     */
    @Override
    public void onSuccess(String response, int status) {
        if (status == 20840) {
            // The upload response string is used as the uploaded path list; the loading dialog
            // stays up until the edit POST answers.
            submitData(response);
        }else if (status == 357) {
            setLoadingDiaLog(false);
            JSONObject json = Utils.jsonIsTrue(response);
            if (json.getIntValue("status") == 200) {
                JSONObject dataObject = JSON.parseObject(json.getString("data"));
                szServerName = dataObject.getString("szServerName");
                // Rows must be built before ContractBind, which finds them by id and writes the
                // fetched values into them.
                initConstruction();
                ContractBind(response);
                // Existing images come from data.rows, each path turned into a full URL so it
                // counts as hosted when the form is saved.
                JSONArray jsonArray = JSON.parseArray(dataObject.getString("rows"));
                if(jsonArray != null) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject object = JSON.parseObject(jsonArray.get(i).toString());
                        if (object != null) {
                            gallPics.add(Utils.getImageFileUrl(object.getString("path")));
                        }
                    }
                    // Shows the existing images; the next camera click sorts them into hosted and
                    // local again.
                    mSelectView.setResults(gallPics);
                }
            } else {
                ToastUtils.showShortCenterToast(this,json.getString("msg"));
            }
        } else if (status == 20872) {
            // isSubmit is cleared whatever the status, so another attempt is possible after a
            // rejected edit.
            setLoadingDiaLog(false);isSubmit = false;
            JSONObject json = Utils.jsonIsTrue(response);
            if (json.getIntValue("status") == 200) {
                // Notifies other screens through EventBus and a broadcast so their lists and
                // details reload.
                EventBus.getDefault().post("AllManagementList");
                BRConstants.sendBroadcastActivity(this, new String[]{"project_workers_details"}, true);
                // 保存并创建付款计划
                if(isSubmitType == 1){
                    // The payment-plan screen gets the project, the id returned by the edit and
                    // the contract amount this activity was launched with, wrapped in the dialog
                    // shown with the server message.
                    Intent intent = new Intent(this,CreatedWorkersReceivablesPlanActivity.class);
                    intent.putExtra("projectId",projectId);
                    intent.putExtra("id",json.getIntValue("id"));
                    intent.putExtra("totalAmount",getIntent().getStringExtra("contractAmount"));
                    DialogBox.alertIntent(this, json.getString("msg"), intent);
                }else {
                    DialogBox.alertFins(this, json.getString("msg"));
                }

            } else {
                DialogBox.alert(this, json.getString("msg"));
            }
        } else if (status == 732) {
            // Server-computed result: plan days, start and end are all overwritten with the
            // returned values. If no plan-day field exists, the days go into a detached EditText
            // and are not shown.
            setLoadingDiaLog(false);
            JSONObject json = Utils.jsonIsTrue(response);
            if (json.getIntValue("status") == 200) {
                JSONObject jsonObject = JSON.parseObject(json.getString("data"));
                EditText inputText = hashEditView.get(100001042) != null ? hashEditView.get(100001042) : new EditText(this);//获取天数
                inputText.setText(""+jsonObject.getString("planDateRtn"));//获取返回的天数
                TextView beginTextView = (TextView) findViewById(100001049);//获取开始时间
                beginTextView.setText(jsonObject.getString("planBgnDateRtn"));//获取返回的开始时间
                TextView endTextView = (TextView) findViewById(100001050);//获取结束时间
                endTextView.setText(jsonObject.getString("planEndDateRtn"));//获取返回的结束时间
            } else {
                DialogBox.alert(this, json.getString("msg"));
            }
        }
    }


    /**
     * Any failed request clears isSubmit and the loading dialog, so the user can save again; every
     * code is reported through Config.setRequestFailure.
     */
    @Override
    public void onFailure(Object error, int code) {
        isSubmit = false;
        setLoadingDiaLog(false);
        if (code == 20840)
            Config.setRequestFailure(this, error);
        else
            Config.setRequestFailure(this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // The findViewById calls in onCreate run after super.onCreate and depend on this layout
        // already being set.
        setContentView(R.layout.home_project_workers_createdworkers_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected String setTitleString() {
        return "编辑派工合同";
    }

    /**
     * Writes each picker's result into its id field and its value TextView. Person pickers count
     * only with result code 256 and the template picker only with 5414, so any other result
     * changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 732) {
            if (resultCode == RESULT_OK) {
                // Hosted images from gallPics come first, then the selector's picks, and together
                // they replace the grid's contents; e.g. 2 hosted and 3 picked give 5 entries.
                ArrayList<String> tempGallPics = data.getStringArrayListExtra("selector_results");
                ArrayList<String> lastGallPics = new ArrayList<>();
                for (int i = 0; i < gallPics.size(); i++) {
                    lastGallPics.add(gallPics.get(i));
                }
                for (int i = 0; i < tempGallPics.size(); i++) {
                    lastGallPics.add(tempGallPics.get(i));
                }
                mSelectView.setResults(lastGallPics);
            }
        } else if (requestCode == 256 && resultCode == 256) {
            materiId = data.getStringExtra("addId");

            TextView materiName = (TextView) findViewById(100002051);
            materiName.setText(data.getStringExtra("addName"));
        } else if (requestCode == 512 && resultCode == 256) {// 质保人
            serverid = data.getStringExtra("addId");
            TextView serverName = (TextView) findViewById(100002061);
            serverName.setText(data.getStringExtra("addName"));
        } else if (requestCode == 16 && resultCode == 256) {// 项目经理
            exId = data.getStringExtra("addId");
            TextView masterName = (TextView) findViewById(100002052);
            masterName.setText(data.getStringExtra("addName"));
        } else if (requestCode == 257 && resultCode == 256) {// 承包商
            gcId = data.getStringExtra("addId");
            TextView contractorName = (TextView) findViewById(100002054);
            contractorName.setText(data.getStringExtra("addName"));
        }  else if (requestCode == 258 && resultCode == 256) {// 监理/工程委托人
            amaldarId = data.getStringExtra("addId");

            TextView supervisorName = (TextView) findViewById(100002053);
            supervisorName.setText(data.getStringExtra("addName"));
        }  else if (requestCode == 4865 && resultCode == 5414) {
            // The template picker returns its id under the extra named projectId and its name
            // under projectName.
            templateId = data.getIntExtra("projectId", 0);
            TextView templateName = (TextView) findViewById(100002062);
            templateName.setText(data.getStringExtra("projectName"));
        }
    }

    /**
     * 获取施工合同布局
     */
    private void initConstruction() {
        // Builds the form rows once per detail response and assigns the fixed ids that every other
        // method looks up; plan days is registered as required for every pack type and manager
        // state.
        intId.add(100001042);//计划天数

        if(ProjectDisUtils.getAppPackType() != 13){
            // Amount rows are inserted at indexes 0-3 so they lead the container; every later row
            // is appended at the end.
            mAddLinear.addView(WorkerContractView.getPositionGroup(this, 100500021, 100001040, null, "施工总造价", getIntent().getStringExtra("contractAmount") != null ? getIntent().getStringExtra("contractAmount") : "0",0), 0);// 施工总造价
            mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.dip2px(this, 12)), 1);

            if (isManager == 1) {
                // hasPiePay 0 makes the subcontract amount an editable, required input registered
                // in hashEditView; otherwise it is shown read-only under the same id 100001041,
                // which ContractBind looks up.
                if(getIntent().getIntExtra("hasPiePay",0) == 0){
                    intId.add(100001041);//分包金额
                    mAddLinear.addView(WorkerContractView.getSingleInputGroup(this, 100001041, "分包金额", "请输入金额", 1, 1, hashEditView), 2);// 分包金额
                    // 分包金额
                    try {
                        // Pre-filled from the intent; ContractBind overwrites it with the server
                        // value immediately afterwards.
                        hashEditView.get(100001041).setText(getIntent().getStringExtra("fenbao") != null ? getIntent().getStringExtra("fenbao") : "0");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {
                    mAddLinear.addView(WorkerContractView.getPositionGroup(this, 100500021, 100001041, null, "分包金额", getIntent().getStringExtra("fenbao") != null ? getIntent().getStringExtra("fenbao") : "0",1), 2);
                }

                mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.dip2px(this, 12)), 3);
                mContractSaveBtn.setText("保存并创建付款计划");
                mContractSaveBtn.setVisibility(View.VISIBLE);
            }else {
                mContractSaveBtn.setVisibility(View.GONE);
            }
        }

        // Uses this class's own input builder so the plan-day field gets the focus listener that
        // triggers date recalculation.
        mAddLinear.addView(getSingleInputGroup(this, 100001042, "计划天数", "请输入天数", 1, 1, hashEditView));// 计划天数
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.dip2px(this, 12)));
        mAddLinear.addView(WorkerContractView.getChoiceGroup(this, beginDatePickerId, 100001049, ViewUtils.getDrawView(this, 100564654, 18, 18, R.mipmap.icon_all_more), "开始日期", "请选择日期", 1));// 开始日期
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.dip2px(this, 12)));
        mAddLinear.addView(WorkerContractView.getChoiceGroup(this, endDatePickerId, 100001050, ViewUtils.getDrawView(this, 100564654, 18, 18, R.mipmap.icon_all_more), "结束日期", "请选择日期", 1));// 结束日期
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.dip2px(this, 12)));
        // The area row shows the launch value with ㎡, or a dash placeholder; ContractBind then
        // replaces it with the server value.
        mAddLinear.addView(WorkerContractView.getPositionGroup(this, 100500021, 100001047, null, "房屋面积", getIntent().getStringExtra("area") != null ? getIntent().getStringExtra("area") +"㎡": "---- -- --",0));// 房屋面积
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.dip2px(this, 12)));
        if(isShowTemplateType == 1){
            mAddLinear.addView(WorkerContractView.getChoiceGroup(this, templatePickerId, 100002062, ViewUtils.getDrawView(this, 100564654, 18, 18, R.mipmap.icon_all_more), "施工进度", "请选择导入的施工进度模板", 0));//施工进度模板
            mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.dip2px(this, 12)));
        }

        if(ProjectDisUtils.getAppPackType() != 13){
            mAddLinear.addView(WorkerContractView.getChoiceGroup(this, materialsPickerId, 100002051, ViewUtils.getDrawView(this, 100564654, 18, 18, R.mipmap.icon_all_more), Utils.getCustomName(this, "custom_params_materialsStr"), "请选择", 0));// 材料员
            mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.dip2px(this, 12)));
        }

        // The label comes from szServerName, so it must be set before this method runs; string
        // concatenation turns a null name into the text "null".
        mAddLinear.addView(WorkerContractView.getChoiceGroup(this, serverPickerId, 100002061, ViewUtils.getDrawView(this, 100564654, 18, 18, R.mipmap.icon_all_more), szServerName+"", "请选择", 0));// 质保人
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.dip2px(this, 12)));

        mAddLinear.addView(WorkerContractView.getChoiceGroup(this, supervisorPickerId, 100002053, ViewUtils.getDrawView(this, 100564654, 18, 18, R.mipmap.icon_all_more), Utils.getCustomName(this, "custom_params_jlStr")+"", "请选择", 0));// 监理/委托人
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.dip2px(this, 12)));
        mAddLinear.addView(WorkerContractView.getChoiceGroup(this, masterPickerId, 100002052, ViewUtils.getDrawView(this, 100564654, 18, 18, R.mipmap.icon_all_more), Utils.getCustomName(this, "custom_params_exStr")+"", "请选择", 0));// 项目经理
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.dip2px(this, 12)));

        mAddLinear.addView(WorkerContractView.getChoiceGroup(this, contractorPickerId, 100002054, ViewUtils.getDrawView(this, 100564654, 18, 18, R.mipmap.icon_all_more), Utils.getCustomName(this, "custom_params_gcStr")+"", "请选择", 0));// 承包商
    }


    /**
     * 获取派工信息
     */
    private void ContractBind(String response) {
        // Fills the rows built by initConstruction from the same detail response and copies ids
        // into the fields submitData sends. It must run after initConstruction, because every
        // findViewById here assumes its row exists.
        JSONObject json = JSON.parseObject(response);
        JSONObject dataObject = JSON.parseObject(json.getString("data"));
        // Same pack-type and manager branches as initConstruction. The hasPiePay branch here has
        // to match the one taken there, because the editable amount is in hashEditView only when
        // it was built as an input.
        if(ProjectDisUtils.getAppPackType() != 13){
            TextView allMoney = (TextView) findViewById(100001040);
            allMoney.setText(dataObject.getString("contractAmount"));
            if (isManager == 1) {
                if(dataObject.getIntValue("hasPiePay") == 0){
                    hashEditView.get(100001041).setText(dataObject.getString("fenbao"));
                }else {
                    TextView pieMoney = (TextView) findViewById(100001041);
                    pieMoney.setText(dataObject.getString("fenbao"));
                }
            }
        }

        hashEditView.get(100001042).setText(dataObject.getString("planDay"));// 计划天数
        TextView beginDateText = (TextView) findViewById(100001049);
        beginDateText.setText(dataObject.getString("durationStart"));
        TextView endDateText = (TextView) findViewById(100001050);
        endDateText.setText(dataObject.getString("durationEnd"));
        TextView areaText = (TextView) findViewById(100001047);
        // Strips any ㎡ before appending one, so a value that already carries the unit ends with
        // exactly one.
        areaText.setText(dataObject.getString("area").replace("㎡", "") + "㎡");
        if(isShowTemplateType == 1){
            // The template row exists only when isShowTemplateType is 1, so the template id and
            // name are bound only then.
            templateId = dataObject.getIntValue("templateTypeId");// 模板id
            TextView templateName = (TextView) findViewById(100002062);
            templateName.setText(dataObject.getString("templateTypeName"));// 模板类型
        }
        if(ProjectDisUtils.getAppPackType() != 13){
            // Each id assigned in this method is what submitData sends unless a picker replaces
            // it, so saving without changes resends the stored selections.
            materiId = dataObject.getString("clid");
            TextView MaterialName = (TextView) findViewById(100002051);
            MaterialName.setText(dataObject.getString("clName"));
        }

        serverid = dataObject.getString("onSaleServerUserId");
        TextView name1 = (TextView) findViewById(100002061);
        name1.setText(dataObject.getString("onSaleServerUserName"));// 质保人

        exId = dataObject.getString("exid");
        TextView name2 = (TextView) findViewById(100002052);
        name2.setText(dataObject.getString("projectmaster"));// 项目经理

        amaldarId = dataObject.getString("jlid");
        TextView name3 = (TextView) findViewById(100002053);
        name3.setText(dataObject.getString("jlName"));// 监理

        gcId = dataObject.getString("gcid");
        TextView name4 = (TextView) findViewById(100002054);
        name4.setText(dataObject.getString("gcName"));// 承包商

        // The remark fills the supplementary-terms box, which the contract-save button requires to
        // be non-empty.
        inputContact.setText(dataObject.getString("remark"));//补充事项
    }

    /**
     * 文本输入布局
     */

    private RelativeLayout getSingleInputGroup(Activity mContext, int editId, String letter, String hit, int Lines, int isActive, final HashMap<Integer, EditText> hashEditView) {

        // Builds a label plus a right-aligned numeric input and registers the input in
        // hashEditView under editId. It also attaches a focus listener that asks the receiver to
        // recompute dates when the user leaves the field.
        RelativeLayout mLayout = ViewUtils.getRelaLayout(mContext, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
        RelativeLayout.LayoutParams mLParmas = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mLParmas.addRule(RelativeLayout.CENTER_VERTICAL);
        mLParmas = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25), RelativeLayout.LayoutParams.WRAP_CONTENT);
        mLParmas.addRule(RelativeLayout.RIGHT_OF, 100000048);
        mLParmas.addRule(RelativeLayout.CENTER_VERTICAL);
        // isActive 1 appends a red asterisk to the label as HTML, marking the field as required.
        if (isActive == 1) {
            letter += "<font color='#FF3D3E'>*</font>";
            mLayout.addView(ViewUtils.getHintTextView(mContext, 100000049, mContext.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e), 15, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, letter), mLParmas);
        } else
            mLayout.addView(ViewUtils.getHintTextView(mContext, 100000049, mContext.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e), 15, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, letter), mLParmas);

        // The input takes 0.6 of the width and is placed right of the label id 100000049 used just
        // above.
        mLParmas = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.6), RelativeLayout.LayoutParams.WRAP_CONTENT);
        mLParmas.addRule(RelativeLayout.RIGHT_OF, 100000049);
        mLParmas.addRule(RelativeLayout.CENTER_VERTICAL);
        EditText mTextView = ViewUtils.getEditText(mContext, editId, mContext.getResources().getColor(R.color.purpose_important_color_212121), 15, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, hit, Lines);
        if (hashEditView != null) {
            hashEditView.put(editId, mTextView);
        }
        mTextView.setGravity(Gravity.RIGHT);
        // Digits-only input keeps the value parseable as a non-negative whole number in the
        // receiver, apart from values past int range.
        mTextView.setInputType(InputType.TYPE_CLASS_NUMBER);

        mTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus sends a "WorkReceiver" broadcast so the receiver recomputes from
                // the new day count; the two calls differ only in their last argument, chosen by
                // whether a start date is set.
                if(!hasFocus){
                    TextView textView = (TextView) findViewById(100001049);//获取开始时间
                    if(textView.getText().length() > 0){
                        BRConstants.sendBroadcastActivity(EditWorkersActivity.this, new String[]{"WorkReceiver"});
                    }else {
                        BRConstants.sendBroadcastActivity(EditWorkersActivity.this, new String[]{"WorkReceiver"}, true);
                    }
                }
            }
        });
        mLayout.addView(mTextView, mLParmas);

        mLayout.setPadding(ViewUtils.dip2px(mContext, 12), ViewUtils.dip2px(mContext, 12), ViewUtils.dip2px(mContext, 12), ViewUtils.dip2px(mContext, 12));

        return mLayout;
    }

    /**
     * 是否开启计算节假日
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Stores the holiday mode as 1 or 0 for the receiver and triggers a recalculation at once,
        // so switching modes re-derives the dates under the new rule.
        if (isChecked) {
            isCalculatingHolidays = 1;
        } else {
            isCalculatingHolidays = 0;
        }
        BRConstants.sendBroadcastActivity(this, new String[]{"WorkReceiver"});
    }

    /**
     * Keeps plan days, start and end consistent after each "WorkReceiver" broadcast. With holidays
     * counted it asks the server (status 732, handled in onSuccess); otherwise it computes locally
     * with inclusive day counts.
     */
    class WorkBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("WorkReceiver")) {
                // isRefresh defaults to false, so a broadcast without that extra, such as the
                // switch's, allows the start-to-end server query.
                boolean isRefresh = intent.getBooleanExtra("isRefresh", false);
                // The "0" prefix lets an empty day field parse as 0 instead of throwing, and
                // leaves real input unchanged: "" becomes "0" (0), "15" becomes "015" (15). A
                // value beyond int range is logged and the broadcast is ignored.
                String szPlanDay= hashEditView.get(100001042) != null ? "0"+hashEditView.get(100001042).getText().toString():"0";//计划天数
                int planDate;
                try {
                    planDate = Integer.parseInt(szPlanDay);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return;
                }
                TextView textView = (TextView) findViewById(100001049);//获取开始时间
                TextView endDateView = (TextView) findViewById(100001050);//获取结束时间
                // Holiday mode picks one server query: type 1 derives the end from days and start
                // (skipped when isRefresh is set), type 0 the start from days and end, and type 2
                // the days from both dates. E.g. 10 days with a start set sends type 1, and no
                // days with both dates sends type 2. With fewer than two known values nothing is
                // sent.
                if(isCalculatingHolidays == 1){
                    if(planDate > 0 && textView.getText().length() > 0 && !isRefresh){//(已知天数和开始时间，算结束时间(跳过节假日))
                        setLoadingDiaLog(true);
                        _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=getdate&planDate="+planDate+"&planBgnDate="+textView.getText().toString()+"&type=1&planEndDate="+endDateView.getText().toString()+"&projectId="+projectId,732,EditWorkersActivity.this);
                    }else if(planDate > 0 && endDateView.getText().length() > 0){//(已知天数和结束时间，算开始时间(跳过节假日))
                        setLoadingDiaLog(true);
                        _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=getdate&planDate="+planDate+"&planBgnDate="+textView.getText().toString()+"&type=0&planEndDate="+endDateView.getText().toString()+"&projectId="+projectId,732,EditWorkersActivity.this);
                    }else if(planDate == 0 && endDateView.getText().length() > 0 && textView.getText().length() > 0){//(已知结束时间和开始时间，算天数(跳过节假日))
                        setLoadingDiaLog(true);
                        _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=getdate&planDate="+planDate+"&planBgnDate="+textView.getText().toString()+"&type=2&planEndDate="+endDateView.getText().toString()+"&projectId="+projectId,732,EditWorkersActivity.this);
                    }
                }else{
                    // Local mode counts days inclusively, hence the planDate-1 and +1: 5 days
                    // starting on the 10th end on the 14th, and dates from the 10th to the 14th
                    // give 5 days. When days and start are known the end is rewritten even if
                    // already set; the start is derived only when it is empty.
                    try {
                        if(planDate > 0 && textView.getText().length() > 0 && endDateView.getText().length() > 0){
                            String dateStr = CreatedWorkersActivity.getDateStr(textView.getText().toString(), planDate-1);
                            endDateView.setText(dateStr);
                        }else if(planDate == 0 && textView.getText().length() > 0 && endDateView.getText().length() > 0){
                            EditText inputText = hashEditView.get(100001042) != null ? hashEditView.get(100001042) : new EditText(EditWorkersActivity.this);
                            inputText.setText(""+(DateTimeUtil.dateDiff1(textView.getText().toString(), endDateView.getText().toString(), "yyyy-MM-dd")+1));
                        }else if(textView.getText().length() == 0 && endDateView.getText().length() > 0 && planDate > 0){
                            String dateStr = CreatedWorkersActivity.getFrontDateStr(endDateView.getText().toString(), planDate-1);
                            textView.setText(dateStr);

                        }else if(textView.getText().length() > 0 && endDateView.getText().length() == 0 && planDate > 0){
                            String dateStr = CreatedWorkersActivity.getDateStr(textView.getText().toString(), planDate-1);
                            endDateView.setText(dateStr);
                        }

                    }catch (NumberFormatException e){
                        e.printStackTrace();
                    }
                }

            }
        }
    }

    /**
     * 手动按天数计算结束时间
     */
    public static String getDateStr(String dateStr,long dayAddNum){
        // Parses a yyyy-MM-dd date, adds whole days as milliseconds and formats back to
        // yyyy-MM-dd. dayAddNum is a long, so the day-to-millisecond product uses long arithmetic;
        // e.g. adding 4 days to the 10th gives the 14th.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        Date parse = null;
        try{
            parse = sf.parse(dateStr);
        }catch (ParseException e){
            e.printStackTrace();
        }
        Date dateAdd5 = new Date(parse.getTime() + dayAddNum * 24 * 60 * 60 * 1000);//加
        SimpleDateFormat sf1 = new SimpleDateFormat("yyyy-MM-dd");
        return sf1.format(dateAdd5);
    }

    /**
     * 手动按天数计算开始时间
     * **/

    public static String getFrontDateStr(String dateStr,long dayAddNum){
        // Mirror of getDateStr that subtracts the days instead, so going back 4 days from the 14th
        // gives the 10th.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        Date parse = null;
        try{
            parse = sf.parse(dateStr);
        }catch (ParseException e){
            e.printStackTrace();
        }
        Date dateAdd5 = new Date(parse.getTime() - dayAddNum * 24 * 60 * 60 * 1000);//减
        SimpleDateFormat sf1 = new SimpleDateFormat("yyyy-MM-dd");
        return sf1.format(dateAdd5);
    }

    /**
     * Clears and drops the input map and unregisters the receiver; an exception from unregistering
     * is logged, not thrown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (Map.Entry<Integer, EditText> entry : hashEditView.entrySet()) {
            EditText view = entry.getValue();
        }
        if (hashEditView != null) {
            hashEditView.clear();
            hashEditView = null;
            try {
                unregisterReceiver(receiver);// 注销广播
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
