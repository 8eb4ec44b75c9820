/*
 * Runs the screen for editing an existing work-dispatch contract. onCreate builds a form of rows
 * at runtime and requests the saved contract (request 357); ContractBind then fills the rows, the
 * selected-person ids and the attachment grid. Saving has two steps: volleyUpload sends the images
 * (request 20840), and its success callback calls submitData, which posts the form (request
 * 20872). Views are found by fixed integer ids rather than layout resources, so the ids used in
 * initConstruction, ContractBind, submitData and the pickers must stay in step. App pack type 13
 * gets fewer rows, a hidden bottom button and a different save endpoint.
 */
package com.mobile.cloudcubic.home.project.workers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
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
import java.util.Map;

/**========================编辑派工合同===========================**/
@SuppressWarnings("deprecation")
public class HaierEditWorkersActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * isManager comes from the launching intent; 1 adds the subcontract-amount rows and makes the
     * bottom button also open a receivables plan. isSubmitType records which save path started the
     * request, and onSuccess reads it after the save returns.
     */
    private int projectId, isManager, isSubmitType;
    private Switch mOpenMeasureSw; //创建合同开关
    private LinearLayout mAddLinear; //动态添加线性布局
    private Button mContractSaveBtn; //保存
    private EditText inputContact;
    private ImageSelectView mSelectView;

    /**
     * Ids of the people picked for each role, filled from the loaded contract or from
     * XZPersonnelActivity results; an empty string means nobody is selected, and the save checks
     * rely on that.
     */
    private String materiId = "", exId = "", gcId = "", amaldarId = "", dnId = "", xfId = "", cgId = "", qwId = "";
    /**
     * Maps a runtime view id to its EditText, so numeric inputs built in code can be read back by
     * id. onDestroy empties the map and sets it to null.
     */
    private HashMap<Integer, EditText> hashEditView = new HashMap<>();
    /**
     * View ids of the inputs that must not be empty before saving: always 100001042 (plan days),
     * plus 100001041 (subcontract amount) when it is shown as an editable field.
     */
    private ArrayList<Integer> intId = new ArrayList<>();
    private TextView momeText;
    /**
     * Guards against a second save while one is running; it is set before the upload and cleared
     * only in the save callback or in onFailure.
     */
    private boolean isSubmit;
    /**
     * Image URLs already on the server, which the picker must not offer to replace. The load
     * response fills it, and each camera click rebuilds it.
     */
    private ArrayList<String> gallPics = new ArrayList<>();

    /**
     * Ids given to the clickable picker rows. For every picker row, the TextView that shows the
     * chosen name has the button id plus 1000 (for example 100001051 -> 100002051), and
     * onActivityResult and ContractBind look it up that way.
     */
    int sceneSupervisorBtnId = 100001051; // 场景总监
    int designerBtnId = 100001052; // 设计师
    int acEngineerBtnId = 100001053; // 中央空调
    int floorHeatEngineerBtnId = 100001054; // 地暖
    int startDateBtnId = 100001055; // 开始时间：基准时间
    int endDateBtnId = 100001056; // 结束时间

    int waterPurifierEngineerBtnId = 100001057; // 净水
    int freshAirEngineerBtnId = 100001058; // 新风
    int cabinetEngineerBtnId = 100001059; // 橱柜
    int smartHomeEngineerBtnId = 100001060; // 全屋智能

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the activity with the app-wide activity list kept by SysApplication.
        SysApplication.getInstance().addActivity(this);
        mAddLinear = (LinearLayout) findViewById(R.id.add_linear);
        momeText = (TextView) findViewById(R.id.mome_text);
        // projectId is sent with both the load request and the save request; 0 is used if the
        // extra is missing.
        projectId = getIntent().getIntExtra("projectId", 0);
        isManager = getIntent().getIntExtra("isManager", 0); //0-编辑派工合同

        // The title-bar action triggers onIntentClick, which is a second way to save besides the
        // bottom button.
        setOperationContent("保存");
        if (hashEditView == null) hashEditView = new HashMap<Integer, EditText>();

        mOpenMeasureSw = (Switch) findViewById(R.id.createcontract_sw);
        mOpenMeasureSw.setOnCheckedChangeListener(this);

        mContractSaveBtn = (Button) findViewById(R.id.contractsave_btn);
        mContractSaveBtn.setOnClickListener(this);

        // initConstruction must run before the load request returns, because ContractBind finds
        // the rows it creates by id and writes into them without null checks.
        initConstruction();
        momeText.setText("合同补充条款");

        inputContact = (EditText) findViewById(R.id.input_contact);
        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.white);
        mSelectView.setGridNum(9);
        // Opens the multi-image selector and passes it only local file paths, so server images
        // stay fixed and only count against the limit.
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // Results that contain the server domain count as uploaded and go back into
                // gallPics. The rest are handed to the selector as its preselection.
                gallPics.clear();
                ArrayList<String> pics = new ArrayList<>();
                int tupianNum = 0;
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                        pics.add(mSelectView.getResults().get(i));
                    } else {
                        tupianNum++;
                        gallPics.add(mSelectView.getResults().get(i));
                    }
                }

                Intent i = new Intent(HaierEditWorkersActivity.this, ImagesSelectorActivity.class);
                // Caps new picks so the grid never holds more than 9 images: with 3 server images
                // the selector allows 6.
                i.putExtra("selector_max_image_number", 9 - tupianNum);
                i.putExtra("selector_min_image_size", 100000);
                i.putExtra("selector_show_camera", true);
                i.putStringArrayListExtra("selector_initial_selected_list", pics);
                startActivityForResult(i, 0x2dc);
            }
        });

        // Loads the current contract; onSuccess with code 357 binds it.
        setLoadingDiaLog(true);//显示加载框
        _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=list&v=1.0&projectId=" + projectId, 357, this);

        // Under pack type 13 only the title-bar action saves, because the bottom button is hidden.
        if (ProjectDisUtils.getAppPackType() == 13) {
            mContractSaveBtn.setVisibility(View.GONE);
            momeText.setText("补充条款"); //仅 packType 13 显示这段
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == startDateBtnId) { //开始日期
            // Prefixing "0" lets an empty plan-days field parse as 0 instead of throwing: ""
            // becomes "0" (0), and "15" becomes "015" (15). Non-digit text still throws, and the
            // catch keeps dayNum at 0.
            String day = hashEditView.get(100001042) != null ? "0" + hashEditView.get(100001042).getText().toString() : "0";
            int dayNum = 0;
            try {
                dayNum = Integer.parseInt(day);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Passes the start-date TextView id, the plan-day count and the end-date TextView id
            // to the shared date dialog helper.
            ContractView.showDataTimeDialog(HaierEditWorkersActivity.this, 100001049, dayNum, 100001050);
            return;
        } else if(v.getId() == endDateBtnId) {  //结束日期
            // The end-date dialog gets no day offset and no linked field (0, 0).
            ContractView.showDataTimeDialog(HaierEditWorkersActivity.this, 100001050, 0, 0);
            return;
        }

        if (v.getId() == R.id.contractsave_btn) { //保存按钮
            // With isManager 1 the button is labelled as also creating a receivables plan; the
            // value 1 makes the save callback open CreatedWorkersReceivablesPlanActivity.
            if (isManager == 0)  isSubmitType = 0;  //保存按钮
            else isSubmitType = 1;  //保存并创建收款计划按钮

            // A required input counts as empty when its EditText is missing from the map or its
            // text is "". Both date TextViews are checked the same way.
            boolean isEmp = false;
            for (int i = 0; i < intId.size(); i++)
                if ((hashEditView.get(intId.get(i)) != null ? hashEditView.get(intId.get(i)).getText().toString() : "").equals(""))
                    isEmp = true;

            TextView startTime = (TextView) findViewById(100001049);
            String startStr = startTime != null ? startTime.getText().toString() : "";
            if (startStr.equals(""))
                isEmp = true;
            TextView endTime = (TextView) findViewById(100001050);
            String endStr = endTime != null ? endTime.getText().toString() : "";
            if (endStr.equals(""))
                isEmp = true;
            if (isEmp) {
                ToastUtils.showShortToast(this, "必填项不能为空！");
                return;
            }

            // At least one of exId (designer picker) or amaldarId (AC engineer picker) must be
            // set, and gcId (set by the floor-heating picker) is required. The messages use names
            // from custom app parameters.
            if (exId.equals("") && amaldarId.equals("")) {
                DialogBox.alert(this, Utils.getCustomName(this, "custom_params_exStr") + "或" + Utils.getCustomName(this, "custom_params_jlStr") + "必须选择一个！");
                return;
            }
            if (gcId.equals("")) {
                DialogBox.alert(this, Utils.getCustomName(this, "custom_params_gcStr") + "不能为空！");
                return;
            }
            // Starts the upload only if no save is running. The upload result code 20840 chains
            // into submitData in onSuccess.
            if (!isSubmit) {
                isSubmit = true;
                if (mSelectView.getResults().size() > 0)
                    setLoadingContent("上传图片中");
                setLoadingDiaLog(true);//显示加载框
                _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
            }
        }

        //人员选择
        Intent intent = new Intent(this, XZPersonnelActivity.class);
        // When the save button is clicked, control also reaches this point, but its id matches
        // none of the picker ids, so no picker starts.
        Bundle bundle = new Bundle();
        bundle.putInt("num", 25);

        // Each role opens the personnel picker with its own checkSend value and its own request
        // code. onActivityResult maps the request code back to the id field and the name TextView.
        if (v.getId() == sceneSupervisorBtnId) {
            bundle.putInt("checkSend", 13);
            intent.putExtra("data", bundle);
            startActivityForResult(intent, 0x100);
        } else if (v.getId() == designerBtnId) {
            bundle.putInt("checkSend", 1);
            intent.putExtra("data", bundle);
            startActivityForResult(intent, 0x10);
        } else if (v.getId() == acEngineerBtnId) { //点击空调工程师
            bundle.putInt("checkSend", 4);
            intent.putExtra("data", bundle);
            startActivityForResult(intent, 0x102);
        } else if (v.getId() == floorHeatEngineerBtnId) {
            bundle.putInt("checkSend", 5);
            intent.putExtra("data", bundle);
            startActivityForResult(intent, 0x101);
        } else if (v.getId() == waterPurifierEngineerBtnId) {
            bundle.putInt("checkSend", 7);
            intent.putExtra("data", bundle);
            startActivityForResult(intent, 0x201);
        } else if (v.getId() == freshAirEngineerBtnId) {
            bundle.putInt("checkSend", 6);
            intent.putExtra("data", bundle);
            startActivityForResult(intent, 0x202);
        } else if (v.getId() == cabinetEngineerBtnId) {
            bundle.putInt("checkSend", 4);
            intent.putExtra("data", bundle);
            startActivityForResult(intent, 0x203);
        } else if (v.getId() == smartHomeEngineerBtnId) {
            bundle.putInt("checkSend", 9);
            intent.putExtra("data", bundle);
            startActivityForResult(intent, 0x204);
        }
    }

    /**
     * 提交修改
     */
    private void submitData(String path) {
        // Receives the string returned by the image upload, which is used as the list of new
        // attachment paths.
        if (mSelectView.getResults().size() > 0)
            setLoadingContent("数据提交中");

        Map<String, String> postMap = new HashMap<>();//提交数据

        // Joins the already-hosted images, with the host prefix removed, into a comma-separated
        // list. Local paths are skipped because the upload covers them.
        String pathStr = "";
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if(Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                if (pathStr.equals(""))
                    pathStr = pathStr + mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                else
                    pathStr = pathStr + "," + mSelectView.getResults().get(i).replace(Utils.getHost(), "");
            }
        }

        // Merges the old and new path lists without an empty element: old "a,b" with new "c"
        // becomes "a,b,c", and if either side is empty only the other side is sent.
        if (path.equals("")) { //不存在新增附件
            postMap.put("path", pathStr);
        } else if (pathStr.equals("")) {
            postMap.put("path", path);
        } else {
            postMap.put("path", pathStr + "," + path); //新增附件
        }

        // Dates are sent exactly as the TextViews show them (yyyy-MM-dd when set through the
        // end-date calculation). A missing view sends "".
        TextView startTime = (TextView) findViewById(100001049);
        postMap.put("beginDatTime", startTime != null ? startTime.getText().toString() : "");
        TextView endTime = (TextView) findViewById(100001050);
        postMap.put("endDateTime", endTime != null ? endTime.getText().toString() : "");
        postMap.put("contract", inputContact.getText().toString());

        // Each id field is sent under a fixed server key; for example, the value picked through
        // the floor-heating row (gcId) goes out as "dinuan", and materiId goes out as "gcId".
        postMap.put("gcId", "" + materiId); //场景总监
        postMap.put("designer", "" + exId); //设计师
        postMap.put("kongtiao", "" + amaldarId);
        postMap.put("dinuan", "" + gcId);
        postMap.put("jingshui", "" + dnId);
        postMap.put("xinfeng", "" + xfId);
        postMap.put("chugui", "" + cgId);
        postMap.put("quanwu", "" + qwId);

        // Pack type 13 posts to its own endpoint. In both cases the query string is added after
        // it, so that base must already contain "?".
        String url = "/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=edit&v=1.0";
        if (ProjectDisUtils.getAppPackType() == 13) {   // packType 13 使用单独的接口
            url = "/haier/pieSingle.ashx?action=edit";
        }
        // Plan days and subcontract amount go in the URL, not the body. If a row was not built, ""
        // is sent.
        String day = hashEditView.get(100001042) != null ? hashEditView.get(100001042).getText().toString() : "";
        String money = hashEditView.get(100001041) != null ? hashEditView.get(100001041).getText().toString() : "";
        url += "&projectId=" + projectId + "&planday=" + day + "&fenbao=" + money;
        _Volley().volleyStringRequest_POST(url, 20872, postMap, this); //保存数据
    }

    @Override
    public void onSuccess(String info, int code) { //成功回调[数据变更，重新填充数据，含有提交操作]
        // Upload finished: hand the returned paths to the second step. The loading dialog stays
        // open until the save returns.
        if (code == 20840) {
            submitData(info); //图片上传完成后提交
        } else if (code == 357) { //合同内容初始化
            setLoadingDiaLog(false);
            JSONObject backData = Utils.jsonIsTrue(info);
            if (backData.getIntValue("status") == 200) {
                JSONObject passData = JSON.parseObject(backData.getString("data"));
                // ContractBind parses the full response again on its own, so it receives info
                // rather than passData.
                ContractBind(info);

                // Saved attachments arrive as relative paths; they are turned into full URLs so
                // the grid and the camera-click split can tell them apart from local files.
                JSONArray array = JSON.parseArray(passData.getString("rows")); //存入已存附件
                if (array != null) {
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject fj = JSON.parseObject(array.get(i).toString());
                        if (fj != null) {
                            gallPics.add(Utils.getImageFileUrl(fj.getString("path")));
                        }
                    }
                    mSelectView.setResults(gallPics);
                }
            } else ToastUtils.showShortCenterToast(this, backData.getString("msg"));
        } else if (code == 20872) { //保存数据
            // Any save response, success or error status, ends the in-flight state so the user can
            // save again.
            setLoadingDiaLog(false);
            isSubmit = false;

            JSONObject backData = Utils.jsonIsTrue(info);
            // On success, it notifies the contract and worker-detail screens by broadcast and
            // posts an EventBus event for the contract list.
            if (backData.getIntValue("status") == 200) {
                //返回成功，广播合并工作台数据和合同模块数据
                //设计合同刷新
                BRConstants.sendBroadcastActivity(this, new String[]{"design_contract", "project_workers_details"}, true);
                BRConstants.sendBroadcastActivity(this, new String[]{"project_contract_details"}, true);

                //刷新合同模块设计合同列
                EventBus.getDefault().post("ContractManagement");

                // The follow-up plan screen gets the project, the contract id returned by the
                // server, and the total amount from the launching intent. It opens from the
                // message dialog.
                if (isSubmitType == 1) {
                    Intent i = new Intent(this, CreatedWorkersReceivablesPlanActivity.class);
                    i.putExtra("projectId", projectId);
                    i.putExtra("id", backData.getIntValue("id"));
                    i.putExtra("totalAmount", getIntent().getStringExtra("contractAmount"));
                    DialogBox.alertIntent(this, backData.getString("msg"), i);
                } else
                    DialogBox.alertFins(this, backData.getString("msg"));
            } else
                DialogBox.alert(this, backData.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object info, int code) {
        // Clears the in-flight guard on any failure, whether during the upload or the data post,
        // so the next tap can retry.
        isSubmit = false;
        setLoadingDiaLog(false);

        if (code == 20840) {
            Config.setRequestFailure(this, info); //Toast显示失败
        } else {
            Config.setRequestFailure(this, info);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Layout shared with the create-contract screen. All form rows are added later to
        // add_linear.
        setContentView(R.layout.home_project_workers_createdworkers_activity);
    }

    @Override
    protected String setTitleString() {
        return "编辑派工合同";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    /**
     * Title-bar save. It always uses save-only mode and checks the required inputs and both dates,
     * but not the designer/AC or floor-heating selection checks that the bottom button makes.
     */
    @Override
    protected void onIntentClick(View v) { //保存按钮
        isSubmitType = 0;
        boolean isEmp = false;
        for (int i = 0; i < intId.size(); i++)
            if ((hashEditView.get(intId.get(i)) != null ? hashEditView.get(intId.get(i)).getText().toString() : "").equals(""))
                isEmp = true;

        TextView startTime = (TextView) findViewById(100001049);
        String startStr = startTime != null ? startTime.getText().toString() : "";
        if (startStr.equals(""))
            isEmp = true;
        TextView endTime = (TextView) findViewById(100001050);
        String endStr = endTime != null ? endTime.getText().toString() : "";
        if (endStr.equals(""))
            isEmp = true;
        if (isEmp) {
            ToastUtils.showShortToast(this, "必填项不能为空！");
            return;
        }

        if (!isSubmit) {
            isSubmit = true;
            if (mSelectView.getResults().size() > 0)
                setLoadingContent("上传图片中");
            setLoadingDiaLog(true);//显示加载框
            _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Image selector result: the server images kept in gallPics come first, then the newly
        // chosen local files, and the grid is replaced with that list.
        if (requestCode == 0x2dc) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> filePath = data.getStringArrayListExtra("selector_results");
                ArrayList<String> pics = new ArrayList<>();
                for (int i = 0; i < gallPics.size(); i++)
                    pics.add(gallPics.get(i));
                for (int i = 0; i < filePath.size(); i++)
                    pics.add(filePath.get(i));
                mSelectView.setResults(pics);
            }
        } else if (requestCode == 0x100 && resultCode == 256) { //场景总监
            materiId = data.getStringExtra("addId");
            TextView texts = (TextView) findViewById(100002051);
            texts.setText(data.getStringExtra("addName"));
        } else if (requestCode == 0x10 && resultCode == 256) { //设计师
            exId = data.getStringExtra("addId");
            TextView texts = (TextView) findViewById(100002052);
            texts.setText(data.getStringExtra("addName"));
        } else if (requestCode == 0x101 && resultCode == 256) { //地暖工程师
            gcId = data.getStringExtra("addId");
            TextView texts = (TextView) findViewById(100002054);
            texts.setText(data.getStringExtra("addName"));
        } else if (requestCode == 0x102 && resultCode == 256) { //空调工程师
            amaldarId = data.getStringExtra("addId");
            TextView texts = (TextView) findViewById(100002053);
            texts.setText(data.getStringExtra("addName"));
        } else if (requestCode == 0x201 && resultCode == 256) { //净水工程师
            dnId = data.getStringExtra("addId");
            TextView texts = (TextView) findViewById(100002057);
            texts.setText(data.getStringExtra("addName"));
        } else if (requestCode == 0x202 && resultCode == 256) { //新风工程师
            xfId = data.getStringExtra("addId");
            TextView texts = (TextView) findViewById(100002058);
            texts.setText(data.getStringExtra("addName"));
        } else if (requestCode == 0x203 && resultCode == 256) { //橱柜工程师
            cgId = data.getStringExtra("addId");
            TextView texts = (TextView) findViewById(100002059);
            texts.setText(data.getStringExtra("addName"));
        } else if (requestCode == 0x204 && resultCode == 256) { //全屋智能工程师
            qwId = data.getStringExtra("addId");
            TextView texts = (TextView) findViewById(100002060);
            texts.setText(data.getStringExtra("addName"));
        }
    }

    /**
     * The switch listener is registered but ignores changes.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    /**
     * Builds the form rows in display order. Each input or display row gets a fixed view id that
     * later code looks up, and a thin divider follows most rows.
     */
    private void initConstruction() {
        intId.add(100001042); //必填项

        // Outside pack type 13, the total-cost and subcontract rows are inserted at fixed indexes
        // 0-3 ahead of the shared rows.
        if (ProjectDisUtils.getAppPackType() != 13) { //一般合同
            mAddLinear.addView(ContractView.getPositionGroup(this, 100500021, 100001040, null, " 施工总造价",
                    getIntent().getStringExtra("contractAmount") != null ? getIntent().getStringExtra("contractAmount") : "0", 0), 0);
            mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)), 1);

            if (isManager == 1) { //0-编辑派工合同
                    // With hasPiePay 0 the subcontract amount is an editable required field stored
                    // in hashEditView. Otherwise it is read-only text under the same id, which
                    // ContractBind relies on to know which one to fill.
                    if (getIntent().getIntExtra("hasPiePay", 0) == 0) {
                        intId.add(100001041);
                        mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001041, " 分包金额", "请输入金额", 1, 1, hashEditView), 2);
                        try {
                            hashEditView.get(100001041).setText(getIntent().getStringExtra("fenbao") != null ? getIntent().getStringExtra("fenbao") : "0");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        mAddLinear.addView(ContractView.getPositionGroup(this, 100500021, 100001041, null, " 分包金额", getIntent().getStringExtra("fenbao") != null ? getIntent().getStringExtra("fenbao") : "0", 1), 2);
                    }

                    mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)), 3);
                    mContractSaveBtn.setText("保存并创建收款计划");
            } else {
                mContractSaveBtn.setText("保存");
            }
        }

        // Uses the local variant of the input row, which also updates the end date when the field
        // loses focus.
        mAddLinear.addView(getSingleInputGroup(this, 100001042, " 计划天数", "请输入天数", 1, 1, hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        mAddLinear.addView(ContractView.getChoiceGroup(this, startDateBtnId, 100001049, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_time), " 开始日期", "请选择日期", 1));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        mAddLinear.addView(ContractView.getChoiceGroup(this, endDateBtnId, 100001050, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_time), " 结束日期", "请选择日期", 1));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        // A missing "area" extra shows a placeholder; ContractBind overwrites it after loading.
        mAddLinear.addView(ContractView.getPositionGroup(this, 100500021, 100001047, null, " 房屋面积", getIntent().getStringExtra("area") != null ? getIntent().getStringExtra("area") + "㎡" : "---- -- --", 0));

        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        // Picker rows: the first id is the clickable row handled in onClick, and the second is the
        // TextView that shows the chosen name.
        mAddLinear.addView(ContractView.getChoiceGroup(this, sceneSupervisorBtnId, 100002051, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.arrow), " 场景总监", "请选择", 0));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        mAddLinear.addView(ContractView.getChoiceGroup(this, designerBtnId, 100002052, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.arrow), " 设计师", "请选择", 0));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        mAddLinear.addView(ContractView.getChoiceGroup(this, acEngineerBtnId, 100002053, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.arrow), " 中央空调工程师", "请选择", 0));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        mAddLinear.addView(ContractView.getChoiceGroup(this, floorHeatEngineerBtnId, 100002054, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.arrow), " 地暖工程师", "请选择", 0));
        // waterPurifierEngineerBtnId 100001057, freshAirEngineerBtnId 100001058, cabinetEngineerBtnId 100001059,smartHomeEngineerBtnId 100001060
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        mAddLinear.addView(ContractView.getChoiceGroup(this, waterPurifierEngineerBtnId, 100002057, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.arrow), " 净水工程师", "请选择", 0));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        mAddLinear.addView(ContractView.getChoiceGroup(this, freshAirEngineerBtnId, 100002058, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.arrow), " 新风工程师", "请选择", 0));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        mAddLinear.addView(ContractView.getChoiceGroup(this, cabinetEngineerBtnId, 100002059, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.arrow), " 橱柜工程师", "请选择", 0));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        mAddLinear.addView(ContractView.getChoiceGroup(this, smartHomeEngineerBtnId, 100002060, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.arrow), " 全屋智能工程师", "请选择", 0));
    }

    /**
     * Copies the loaded contract into the rows built by initConstruction and into the id fields
     * that submitData sends. It runs only after a 200 status.
     */
    @SuppressWarnings("deprecation")
    private void ContractBind(String result) {
        JSONObject re = JSON.parseObject(result);
        JSONObject passData = JSON.parseObject(re.getString("data"));

        if (ProjectDisUtils.getAppPackType() != 13) { //一般合同
            TextView texts1 = (TextView) findViewById(100001040);
            texts1.setText(passData.getString("contractAmount"));

            // The server's hasPiePay decides whether the subcontract value goes into the EditText
            // from hashEditView or into the plain TextView with the same id.
            if (isManager == 1) {
                if (passData.getIntValue("hasPiePay") == 0) {
                    hashEditView.get(100001041).setText(passData.getString("fenbao")); //分包金额
                } else {
                    TextView texts4 = (TextView) findViewById(100001041); //分包金额
                    texts4.setText(passData.getString("fenbao")); //分包金额
                }
            }
        }

        // Plan days, start date and end date are written as text; their format is whatever the
        // server returns.
        hashEditView.get(100001042).setText(passData.getString("planDay")); //计划天数
        TextView texts2 = (TextView) findViewById(100001049);
        texts2.setText(passData.getString("durationStart"));
        TextView texts3 = (TextView) findViewById(100001050); //结束日期
        texts3.setText(passData.getString("durationEnd"));

        TextView texts5 = (TextView) findViewById(100001047); //房屋面积
        // Removes any unit the server already included before adding it, so "120㎡" and "120" both
        // display as "120㎡".
        texts5.setText(passData.getString("area").replace("㎡", "") + "㎡");

        // Each person id is stored next to its name so that a save without new picks sends the
        // existing selection again.
        materiId = passData.getString("gcid"); //场景总监
        TextView materiname = (TextView) findViewById(100002051);
        materiname.setText(passData.getString("gcName"));

        exId = passData.getString("designerid"); //设计师
        TextView exttext = (TextView) findViewById(100002052);
        exttext.setText(passData.getString("designerName"));

        amaldarId = passData.getString("clerkManager"); //空调工程师
        TextView amaldartext = (TextView) findViewById(100002053);
        amaldartext.setText(passData.getString("clerkManagerUserName"));

        gcId = passData.getString("designerManager"); //地暖工程师
        TextView gcmanagertext = (TextView) findViewById(100002054);
        gcmanagertext.setText(passData.getString("designerManagerUserName"));

        dnId = passData.getString("gcManager"); //净水工程师
        TextView dntext = (TextView) findViewById(100002057);
        dntext.setText(passData.getString("gcManagerUserName"));

        xfId = passData.getString("serviceManager"); //新风工程师
        TextView xftext = (TextView) findViewById(100002058);
        xftext.setText(passData.getString("serviceManagerUserName"));

        cgId = passData.getString("clid"); //橱柜工程师
        TextView cgtext = (TextView) findViewById(100002059);
        cgtext.setText(passData.getString("clName"));

        qwId = passData.getString("budgeterUser"); //全屋智能
        TextView qwtext = (TextView) findViewById(100002060);
        qwtext.setText(passData.getString("budgeterUserName"));

        inputContact.setText(passData.getString("remark")); //合同补充条款
    }

    //编辑时项目展示，操作：天数输入失去焦点后，自动修改结束日期
    private RelativeLayout getSingleInputGroup(Activity mContext, int ID, String leftTitle, String hintText, int lineSum, int islitter, final HashMap<Integer, EditText> hashEditView) {
        RelativeLayout tuneView = ViewUtils.getRelaLayout(mContext, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
        RelativeLayout.LayoutParams nicknameTextParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nicknameTextParams.addRule(RelativeLayout.CENTER_VERTICAL);

        RelativeLayout.LayoutParams nicknameTransView = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25), LayoutParams.WRAP_CONTENT);
        nicknameTransView.addRule(RelativeLayout.RIGHT_OF, 100000048);
        nicknameTransView.addRule(RelativeLayout.CENTER_VERTICAL);
        if (islitter == 1) {
            tuneView.addView(ViewUtils.getHintTextView(mContext, 100000048, mContext.getResources().getColor(R.color.wuse39), 13, -1, LayoutParams.WRAP_CONTENT, "*"), nicknameTextParams);
        } else {
            tuneView.addView(ViewUtils.getHintTextView(mContext, 100000048, mContext.getResources().getColor(R.color.transparent), 13, -1, LayoutParams.WRAP_CONTENT, "*"), nicknameTextParams);
        }

        tuneView.addView(ViewUtils.getHintTextView(mContext, 100000049, mContext.getResources().getColor(R.color.wuse41), 13, -1, LayoutParams.WRAP_CONTENT, leftTitle), nicknameTransView);

        RelativeLayout.LayoutParams nicknameInputTextParams = new LayoutParams(Utils.getUISize(mContext, 0.75), LayoutParams.WRAP_CONTENT);
        nicknameInputTextParams.addRule(RelativeLayout.RIGHT_OF, 100000049);
        nicknameInputTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
        EditText mEdit = ViewUtils.getEditText(mContext, ID, mContext.getResources().getColor(R.color.wuse41), 13, -1, LayoutParams.WRAP_CONTENT, hintText, lineSum);
        // The map entry is what the required-field check, submitData and the focus listener use to
        // read this input.
        if (hashEditView != null) {
            hashEditView.put(ID, mEdit);
        }
        mEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        mEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() { //天数输入失去焦点后
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus loss, the listener always reads the plan-days input (100001042),
                // whatever ID this row has. It rewrites the end date only when the days are above
                // 0 and a start date is set. For example, start on the 1st with 10 days gives the
                // 11th.
                if (!hasFocus) {
                    try {
                        TextView startTime = (TextView) findViewById(100001049); //获取开始日期，及计划天数
                        // Uses the same "0" prefix as onClick so that an empty field counts as 0;
                        // non-numeric text is caught and leaves the end date unchanged.
                        if(Integer.parseInt(hashEditView.get(100001042) != null ? "0" + hashEditView.get(100001042).getText().toString() : "0") > 0 && startTime.getText().length() > 0) {
                            TextView endTime = (TextView) findViewById(100001050);
                            endTime.setText(getDateStr(startTime.getText().toString(), Integer.parseInt(hashEditView.get(100001042) != null ? "0" + hashEditView.get(100001042).getText().toString() : "0")));
                        }
                    }catch (NumberFormatException e){
                        e.printStackTrace();
                    }
                }
            }
        });
        tuneView.addView(mEdit, nicknameInputTextParams);
        tuneView.setPadding(ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15));
        return tuneView;
    }

    /**
     * Adds a whole number of days to a yyyy-MM-dd date by adding time * 86,400,000 milliseconds,
     * then formats the result in the same pattern. Negative counts move backwards.
     */
    public static String getDateStr(String dateStr, long time) {
        String result = "";
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        Date d = null;
        try {
            d = f.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long milliseconds = d.getTime();

        long s = time;
        // Multiplication is done in long arithmetic because s is long, so large day counts do not
        // overflow int.
        long add = s * 24 * 60 * 60 * 1000;
        Date date = new Date(milliseconds + add);
        result = new SimpleDateFormat("yyyy-MM-dd").format(date);
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (Map.Entry<Integer, EditText> entry : hashEditView.entrySet()) {
            EditText editText = entry.getValue();
        }

        // Releases the EditText references held in the map when the activity is destroyed.
        if (hashEditView != null) {
            hashEditView.clear();
            hashEditView = null;
        }
    }
}
