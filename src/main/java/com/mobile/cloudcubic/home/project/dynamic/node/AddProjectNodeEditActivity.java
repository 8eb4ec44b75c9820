/*
 * Edits an existing progress node of a project: on start it posts the node id to the edit-detail
 * API and fills the form (name, duration, planned start and end dates, responsible people,
 * participants, category, remark, images and labels) from the reply. setDateTime keeps the dates
 * and the duration consistent. It works locally when the holiday switch is off and through a
 * server date request when it is on. Submitting first uploads the selected images, and the upload
 * reply then drives submitBase, which posts the edit. All network replies arrive in onSuccess and
 * are told apart by request code, while picker results come back through onActivityResult and
 * label changes made elsewhere reload the labels through an EventBus string event.
 */
package com.mobile.cloudcubic.home.project.dynamic.node;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.workplan.old.Plan;
import com.mobile.cloudcubic.home.project.dynamic.bean.AreaMaterial;
import com.mobile.cloudcubic.home.project.dynamic.label.activity.SelectSignActivity;
import com.mobile.cloudcubic.home.project.dynamic.label.adapter.LableAdapter;
import com.mobile.cloudcubic.home.project.dynamic.label.bean.SignInfo;
import com.mobile.cloudcubic.home.project.rectification.news.PersonSelectorActivity;
import com.mobile.cloudcubic.home.project.workers.CreatedWorkersActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DateTimeUtil;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.GridViewScroll;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The activity is its own click, grid-item and switch listener, so a single onClick switch on the
 * view id and a single onCheckedChanged serve all the form controls.
 */
public class AddProjectNodeEditActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,CompoundButton.OnCheckedChangeListener {
    private Context context=this;
    private View projectNodeLl,planStartLl,planComplementLl,personDutyLl,personParticipateLl,projecttypeLl;
    private TextView projectNodeTv,planStartTv,planComplementTv,personDutyTv,personParticipateTv,projecttypeTv;
    private EditText progressName;
    private EditText projectRemark;
    private EditText plan_start_date_edit;
    private Switch mOpenMeasureSw;
    private ImageSelectView mSelectView;
    private Handler handler;
    private AreaMaterial selectBean;
    private GridViewScroll mLableGrid;
    /**
     * projectId and nodeId come from the launching intent, and nodeId identifies the node for
     * every load and for the final edit request.
     */
    private int projectId=0;
    private int nodeId=0;
    private String addName="",joinusersName="";
    /**
     * Responsible people parsed from the loaded node; their "type|id" pairs seed addId.
     */
    private ArrayList<Plan> PersonPlans=new ArrayList<Plan>();
    /**
     * Current participants; they are handed to the participant picker as its initial selection and
     * replaced as a whole by its result.
     */
    private ArrayList<Plan> isPlans = new ArrayList<Plan>();
    /**
     * Label chips for the grid; index 0 is the "+ 添加标签" add entry, which is added first in init
     * and again first whenever the labels are rebuilt.
     */
    private ArrayList<SignInfo> signInfoList = new ArrayList<SignInfo>();
    private int projectTypeId;
    private LableAdapter lableAdapter;
    /**
     * mStartTimeLong stays 0 until a start date is picked in this screen; mEndTimeLong is written
     * by the end-date picker.
     */
    private long mStartTimeLong = 0,mEndTimeLong;
    /**
     * Duration in days typed into plan_start_date_edit, or 0 when that field is empty.
     */
    private int timeNumber;
    /**
     * Images that are already on the server, held as full URLs. They are set aside when the image
     * selector opens, so only local files are preselected, and they are put back in front of its
     * result.
     */
    private ArrayList<String> gallPics=new ArrayList<String>();
    /**
     * Noun used in the missing-name toast; init switches it to "可视" for pack type 13.
     */
    private String jdName="进度";//进度（施工阶段）/可视（施工准备阶段）

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_added_project_node_activity);
    }
    @Override
    protected String setTitleString() {
        if(ProjectDisUtils.getAppPackType()==13){//施工准备阶段配置下显示可视节点
            return "编辑施工可视节点";
        }
        return "编辑进度节点";
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected void onBackClick(View v) {

        finish();
    }


    /**
     * Blocks a second submit while the upload or edit request is in flight; onSuccess and
     * onFailure both clear it.
     */
    private boolean submitBool;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this); // 加入Activity栈管理，用于整个应用的退出
        //第一步：注册EventBus
        EventBus.getDefault().register(this);
        // Makes the default locale follow the resource configuration before any date text is built
        // or parsed.
        Locale.setDefault(getResources().getConfiguration().locale);
        // Keeps the initial 0 when the intent carries no projectId.
        projectId= getIntent().getIntExtra("projectId", projectId);
        nodeId= getIntent().getIntExtra("nodeId", 0);
        init();
    }

    private void init() {
        progressName = (EditText) findViewById(R.id.progress_name);
        if(ProjectDisUtils.getAppPackType()==13){//施工准备阶段配置下显示可视节点
            TextView progress_name_tx = (TextView) findViewById(R.id.progress_name_tx);
            progress_name_tx.setText("可视节点");
            progressName.setHint("填写可视名称");
            jdName="可视";
        }
        projectNodeLl = findViewById(R.id.select_project_node_ll);
        projectNodeTv = (TextView) findViewById(R.id.select_project_node_tv);
        planStartLl = findViewById(R.id.plan_start_date_ll);
        planStartTv = (TextView) findViewById(R.id.plan_start_date_tv);
        planComplementLl = findViewById(R.id.plan_complement_date_ll);
        planComplementTv = (TextView) findViewById(R.id.plan_complement_date_tv);
        personDutyLl = findViewById(R.id.person_duty_ll);
        personDutyTv = (TextView) findViewById(R.id.person_duty_tv);
        personParticipateLl = findViewById(R.id.person_participate_ll);
        plan_start_date_edit = (EditText) findViewById(R.id.plan_start_date_edit);
        // The duration field drives the end date: each edit updates timeNumber and may recompute
        // the dates.
        plan_start_date_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Utils.setInteger turns the typed text into the duration, and an empty field
                // means no duration.
                if(s.length()>0){
                    timeNumber= Utils.setInteger(s.toString());
                }else{
                    timeNumber=0;
                }
                // Only the local calculation reacts to typing. With the switch on, the code-5682
                // reply in onSuccess writes this field again, so calling setDateTime here would
                // send a new request after every reply.
                if(isCalculatingHolidays==0){
                    setDateTime(2);
                }
            }
        });
        mOpenMeasureSw = (Switch) findViewById(R.id.createcontract_sw);
        mOpenMeasureSw.setOnCheckedChangeListener(this);

        mSelectView =  (ImageSelectView) findViewById(R.id.imgage_select_view);
        mSelectView.setGridNum(9);
        // 相机回调监听
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // Splits the current images. Entries that Utils.mIncluteDomainUrl reports as
                // server URLs go to gallPics and are not handed to the selector, which may then
                // add at most 9 minus their count; for example, 3 server images leave room for 6.
                gallPics.clear();
                ArrayList<String> mSelectedImages=new ArrayList<String>();
                int isNumber = 0;
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                        mSelectedImages.add(mSelectView.getResults().get(i));
                    } else {
                        isNumber = isNumber + 1;
                        gallPics.add(mSelectView.getResults().get(i));
                    }
                }
                Intent intent = new Intent(AddProjectNodeEditActivity.this, ImagesSelectorActivity.class);
                //SET MAX NUMBER
                //最大9张
                intent.putExtra("selector_max_image_number", 9 - isNumber);
                //MIN SIZE TO FILTER IMAGES, DEFAULT 100K, 100000B
                intent.putExtra("selector_min_image_size", 100000);
                //SHOW CAMERA OPTION OR NOT, DEFAULT FALSE
                intent.putExtra("selector_show_camera", true);
                //DEFAULT SELECTED
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectedImages);
                // Request 732 returns through onActivityResult, which rebuilds the image list as
                // gallPics followed by the new selection.
                startActivityForResult(intent, 732);
            }
        });
        mSelectView.clearStyle(R.color.white);
        mLableGrid = (GridViewScroll) findViewById(R.id.lable_grid_view);
        // Add entry that opens the label picker from the grid.
        SignInfo signInfo = new SignInfo();
        signInfo.name = "+ 添加标签";
        signInfoList.add(signInfo);
        lableAdapter = new LableAdapter(this, signInfoList);
        mLableGrid.setAdapter(lableAdapter);
        mLableGrid.setOnItemClickListener(this);
        personParticipateTv = (TextView) findViewById(R.id.person_participate_tv);
        projectRemark = (EditText) findViewById(R.id.project_remark);
        projecttypeLl = findViewById(R.id.projecttype_ll);
        projecttypeTv = (TextView) findViewById(R.id.projecttype_tv);

        // The node-selection row is hidden because nodeId fixes the node being edited.
        projectNodeLl.setVisibility(View.GONE);

        // Handler on the looper of the thread running onCreate (the main thread), used for the
        // delayed label reload.
        handler = new Handler(Looper.myLooper());

        View btn_submit = findViewById(R.id.submit_btn);
        btn_submit.setOnClickListener(this);

        //让提交按钮是方形的
        RelativeLayout.LayoutParams bomming_bar_ly_para = (RelativeLayout.LayoutParams) getAllOperation().getLayoutParams();
        bomming_bar_ly_para.width = (int) getResources().getDimension(R.dimen.top_bar_width);
        bomming_bar_ly_para.height = (int) getResources().getDimension(R.dimen.top_bar_height);
        getAllOperation().setLayoutParams(bomming_bar_ly_para);

        planStartLl.setOnClickListener(this);
        planComplementLl.setOnClickListener(this);
        personDutyLl.setOnClickListener(this);
        personParticipateLl.setOnClickListener(this);
        projecttypeLl.setOnClickListener(this);

        // Request 357 loads the whole node, and its reply fills every field in onSuccess.
        setLoadingDiaLog(true);
        _Volley().ok_http_netCodeRequest_POST_JSON("/api/ConstructionScheduleDetail/editdetail",357,
                mapParameter(put("id",nodeId)), this);
    }


    /**
     * Re-reads the same edit-detail endpoint under code 355, whose reply in onSuccess only
     * rebuilds the label grid.
     */
    private void getData(){
        setLoadingDiaLog(true);
        _Volley().ok_http_netCodeRequest_POST_JSON("/api/ConstructionScheduleDetail/editdetail",355,
                mapParameter(put("id",nodeId)), this);
    }

    /**
     *   第二步：写方法
     *   这里会接收到EventBus传递过来的事件
     *   action1接收字符串
     */
    public void onEventMainThread(String isRefresh){
        // Only the "lable" string triggers a label reload; any other string posted on the bus is
        // ignored.
        if(isRefresh.equals("lable")){
            getData();
        }
    }

  /***
   *      第三步：在不使用的时候注销
   */
  @Override
  protected void onDestroy() {
      super.onDestroy();
      // Pairs with the register call in onCreate so the bus stops delivering events to this
      // activity once it is destroyed.
      EventBus.getDefault().unregister(this);
  }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the add entry opens the label picker, passing the project and this node as cspId;
        // tapping an existing label does nothing.
        if(signInfoList.get(position).name.contains("添加标签")){
            Intent signIntent=new Intent(this, SelectSignActivity.class);
            signIntent.putExtra("projectId",projectId);
            signIntent.putExtra("cspId",nodeId);
            startActivity(signIntent);
        }

    }

    /**
     * onSuccess calls this with the raw upload reply as imgpath. It gathers the form into params
     * and posts the edit under code 20872, and that reply is handled by the last branch of
     * onSuccess.
     */
    private void submitBase(String imgpath){
        if(mSelectView.getResults().size()>0){
            setLoadingContent("数据提交中");
        }
        String nodeNameString=progressName.getText().toString();
        String planBgnDateTpString=planStartTv.getText().toString();
        String planEndDateTpString=planComplementTv.getText().toString();
        String remarkString=projectRemark.getText().toString();

        Map<String,String > params = new HashMap<String,String>();
        params.put("nodename",nodeNameString);
        //预计工期
        params.put("planDate",plan_start_date_edit.getText().toString());
        //计划开始时间
        params.put("planstart",planBgnDateTpString);
        //计划完成时间
        params.put("plannedcompletion",planEndDateTpString);
        //负责人
        if(!addId.equals("0")){
            params.put("personstr",addId);
        }
        //参与人
        params.put("joinusers",joinusers);
        //分类[选填]
        params.put("Category",projectTypeId+"");
        //备注
        params.put("remark",remarkString);

        // Server images are not part of the new upload reply, so they are resent as paths with the
        // host stripped, joined by commas.
        String joinnumber="";
        for(int i=0;i<mSelectView.getResults().size();i++){
            if(Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))){
                if(joinnumber.equals("")){
                    joinnumber+=mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                }else {
                    joinnumber+=","+mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                }
            }
        }
        // A comma is added only when both parts exist: kept "a.jpg,b.jpg" with imgpath "c.jpg"
        // gives "a.jpg,b.jpg,c.jpg", and an empty imgpath sends "a.jpg,b.jpg" alone.
        if(imgpath.equals("")){
            params.put("path",joinnumber);
        }else if(joinnumber.equals("")){
            params.put("path",imgpath);
        }else{
            params.put("path",joinnumber+","+imgpath);
        }
        setLoadingDiaLog(true);
        // The project and node ids travel in the query string, and the form fields are sent as
        // POST parameters.
        _Volley().volleyStringRequest_POST("/mobileHandle/myproject/newconstructionschedule.ashx?action=editnode&projectid="+projectId+
                    "&nodeid="+nodeId, 20872,
                params, this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.plan_start_date_ll:
                // The calendar starts at the current moment, so the dialog opens on today and
                // set() keeps today's time of day in mStartTimeLong.
                Calendar ca1 = Calendar.getInstance();
                DatePickerDialog startDateDialog = new DatePickerDialog(this,
                        R.style.DatePickerDialog,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                ca1.set(year, monthOfYear, dayOfMonth);
                                mStartTimeLong=ca1.getTimeInMillis();
                                // The month is shown one higher because DatePicker months count
                                // from 0, and no zero padding is added to month or day.
                                planStartTv.setText(year + "-"
                                        + (monthOfYear + 1) + "-" + (dayOfMonth));
                                // Type 0 tells setDateTime that the start date changed.
                                setDateTime(0);
                            }
                        }, ca1.get(Calendar.YEAR),
                        ca1.get(Calendar.MONTH), ca1.get(Calendar.DAY_OF_MONTH));
                // Blocks keyboard focus in the picker's inner fields, so the date changes only
                // through the picker controls.
                startDateDialog.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                startDateDialog.show();
                break;
            case R.id.plan_complement_date_ll:
                Calendar ca2 = Calendar.getInstance();
                DatePickerDialog completeDateDialog = new DatePickerDialog(this,
                        R.style.DatePickerDialog,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                ca2.set(year, monthOfYear, dayOfMonth);
                                mEndTimeLong=ca2.getTimeInMillis();
                                // mStartTimeLong stays 0 until a start date is picked in this
                                // screen, so the start date text is also compared. A rejected date
                                // is still stored in mEndTimeLong.
                                if(mStartTimeLong>ca2.getTimeInMillis()||(planStartTv.length()>0&&DateTimeUtil.dateDiff1(planStartTv.getText().toString(), year + "-" + (monthOfYear + 1) + "-" + dayOfMonth, "yyyy-MM-dd")<0)){
                                    ToastUtils.showShortCenterToast(AddProjectNodeEditActivity.this,"完工时间不能小于开工时间");
                                }else{
                                    planComplementTv.setText(year + "-"
                                            + (monthOfYear + 1) + "-" + (dayOfMonth));
                                    // Type 1 means the end date changed, so only the duration is
                                    // recomputed.
                                    setDateTime(1);
                                }

                            }
                        }, ca2.get(Calendar.YEAR),
                        ca2.get(Calendar.MONTH), ca2.get(Calendar.DAY_OF_MONTH));
                completeDateDialog.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                completeDateDialog.show();
                break;

            case R.id.person_duty_ll:
                // Responsible-person picker; a result code of 256 under request 10002 replaces
                // addId with the single "type|id" that was picked.
                startActivityForResult(new Intent(this, PersonSelectorActivity.class).putExtra("projectId",projectId).
                        putExtra("type",4).putExtra("fromType",4).putExtra("noCheckGYS",1).putExtra("noCheckTab",0).putExtra("isCopy",2), 10002);
                break;
            case R.id.person_participate_ll:
                // Multi-select participant picker, preselected with isPlans; its result comes back
                // under request 10001.
                startActivityForResult(new Intent(this, PersonSelectorActivity.class).putExtra("projectId",projectId).
                        putExtra("type",5).putExtra("isShowOrganizational",1).putExtra("noCheckTab",1).
                        putExtra("isCopy",2).putExtra("fromType",4).putExtra("isMultiple",true).putExtra("noCheckGYS",1).
                        putExtra("isCopyUser",0).putExtra("isCopy",2).putExtra("mSelectedList",isPlans), 10001);
                break;
            case R.id.projecttype_ll:
                // Category picker, whose id and name come back with result code 293 under request
                // 5430.
                Intent intentcheck=new Intent(this, CheckProjectTypeActivity.class);
                intentcheck.putExtra("id",projectId);
                startActivityForResult(intentcheck, 5430);
                break;
            case R.id.submit_btn:
                // Checks the name, then the start date, then the end date, and reports only the
                // first one that is missing.
                if(TextUtils.isEmpty(progressName.getText().toString())){
                    ToastUtils.showShortToast(context, "请先填写"+jdName+"名称");
                }else if(TextUtils.isEmpty(planStartTv.getText().toString())){
                    ToastUtils.showShortToast(context, "请先填写计划开始日期");
                }else if(TextUtils.isEmpty(planComplementTv.getText().toString())){
                    ToastUtils.showShortToast(context, "请先填写计划完工日期");
                }else{
                    // The flag makes repeated taps do nothing until a reply arrives. The upload
                    // call is made whatever the image count, and its reply (code 20840) leads to
                    // submitBase.
                    if(!submitBool){
                        submitBool=true;
                        setLoadingDiaLog(true);
                        if(mSelectView.getResults().size()>0){
                            setLoadingContent("上传图片中");
                        }
                        _Volley().volleyUpload(mSelectView.getResults(),20840,this);
                    }

                }
                break;

            default:
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the image selector replaces the list; a cancelled one leaves the
        // view unchanged.
        if(requestCode==732 && resultCode==RESULT_OK){
            ArrayList<String> selectResults= data
                    .getStringArrayListExtra("selector_results");
            // Server images come first and the newly selected local files follow them.
            ArrayList<String> getData=new ArrayList<String>();
            for(int i=0;i<gallPics.size();i++){
                getData.add(gallPics.get(i));
            }
            for(int j=0;j<selectResults.size();j++){
                getData.add(selectResults.get(j));
            }
            mSelectView.setResults(getData);
        }else{
            // Result 1001 stores the chosen area in selectBean and shows its name in the hidden
            // node row.
            if (requestCode == 1001) {
                if (resultCode == 1001) {
                    selectBean= (AreaMaterial) data.getSerializableExtra("selete");
                    projectNodeTv.setText(selectBean.areaName);
                }
            }else if(requestCode==5430){
                if (resultCode ==293) {
                    projectTypeId=data.getIntExtra("id",0);
                    projecttypeTv.setText(data.getStringExtra("name"));
                }

            }else{
                switch (requestCode) {
                    case 10001:
                        // 256 is the picker's success code; any other result keeps the previous
                        // participants.
                        if (resultCode == 256) {
                            ArrayList<Plan> isPlan = (ArrayList<Plan>) data.getSerializableExtra("plans");
                            isPlans.clear();
                            isPlans.addAll(isPlan);
                            joinusers=data.getStringExtra("partyId");//参与人
                            joinusersName=data.getStringExtra("partyName");//参与人名称
                            personParticipateTv.setText(joinusersName);
                        }
                        break;
                    case 10002:
                        if (resultCode == 256) {
                            // Builds a single pair such as "2|15" from the returned type and addId
                            // extras.
                            addId=data.getStringExtra("type")+"|"+data.getStringExtra("addId");
                            addName=data.getStringExtra("addName");
                            personDutyTv.setText(addName);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private String addId="";
    private String joinusers="";
    @Override
    public void onSuccess(String result, int code) {
        // Every reply first clears the submit flag and the loading dialog, so submitBase shows the
        // dialog again on its own.
        submitBool=false;
        setLoadingDiaLog(false);
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        // The upload reply skips the status check and goes raw to submitBase as the list of new
        // image paths.
        if(code==20840){
            submitBase(result);
        }else{
            if (jsonObject.getIntValue("status") == 200) {
                // Code 357 is the full node load started in init.
                if(code==357){
                    JSONObject secondResult = JSON.parseObject(jsonObject.getString("data"));
                    //附件
                    JSONArray PersonArray = JSON.parseArray(secondResult.getString("attmentList"));
                    // Attachment paths are turned into full URLs and added to gallPics, so they
                    // count as server images in the camera click and in submitBase.
                    if (PersonArray != null) {
                        for (int j = 0; j < PersonArray.size(); j++) {
                            JSONObject projectMap = JSON.parseObject(PersonArray.get(j)
                                    .toString());
                            if (projectMap != null) {
                                gallPics.add(Utils.getImageFileUrl(projectMap.getString("path")));
                            }
                        }
                        mSelectView.setResults(gallPics);
                    }
                    //预计工期
                    plan_start_date_edit.setText(secondResult.getString("planDays"));
                    //节点名称
                    progressName.setText(secondResult.getString("name"));
                    //计划开始时间
                    planStartTv.setText(secondResult.getString("plansToStart"));
                    //计划完工时间
                    planComplementTv.setText(secondResult.getString("plannedCompletion"));
                    //负责人
                    personDutyTv.setText(secondResult.getString("personliable"));
                    //备注
                    projectRemark.setText(secondResult.getString("cspMark"));
                    //分类id
                    projectTypeId=secondResult.getIntValue("categoryid");
                    //分类
                    projecttypeTv.setText(secondResult.getString("categoryname"));

                    //设置edittext自动将光标拉到后面
                    Utils.setEditCursorLast(progressName);
                    //负责人
                    JSONArray personliableArray = JSON.parseArray(secondResult.getString("personliabRows"));
                    for(int i=0;i<personliableArray.size();i++){
                        JSONObject o = JSON.parseObject(personliableArray.get(i).toString());
                        if(o!=null){
                            //personliableAvatar[负责人头像],isCheked[1][选中状态,0:否,1:是],personliableId[负责人id],
                            //personliable[负责人],personliableIdType[负责人id类型]
                            PersonPlans.add(new Plan(o.getIntValue("personliableId"),o.getString("personliable"),
                                    o.getIntValue("isCheked"),o.getString("pinyin"),
                                    o.getString("personliableAvatar"),o.getString("personliableIdType")));
                            if(addId.equals("")){
                                addId=PersonPlans.get(i).getType()+"|"+PersonPlans.get(i).getId()+"";
                                addName=PersonPlans.get(i).getName();
                            }else{
                                addId=addId+","+PersonPlans.get(i).getType()+"|"+PersonPlans.get(i).getId()+"";
                                addName=addName+"，"+PersonPlans.get(i).getName();
                            }
                        }
                    }
                    // Replaces the personliable text set above with the names joined from the
                    // rows.
                    personDutyTv.setText(addName);
                    //参与人
                    JSONArray joinusersArray = JSON.parseArray(secondResult.getString("joinUsersRows"));
                    for(int i=0;i<joinusersArray.size();i++){
                        JSONObject o = JSON.parseObject(joinusersArray.get(i).toString());
                        if(o!=null){
                            //joinUsersName,joinUsersAvatar
                            isPlans.add(new Plan(o.getIntValue("joinUsersId"),o.getString("joinUsersName"),
                                    0,"",
                                    o.getString("joinUsersAvatar"),o.getString("joinUsersType")));
                            if(joinusers.equals("")){
                                joinusers=isPlans.get(i).getType()+"|"+isPlans.get(i).getId()+"";
                                joinusersName=isPlans.get(i).getName();
                            }else{
                                joinusers=joinusers+","+isPlans.get(i).getType()+"|"+isPlans.get(i).getId()+"";
                                joinusersName=joinusersName+"，"+isPlans.get(i).getName();
                            }
                        }
                    }
                    personParticipateTv.setText(joinusersName);

                    // Rebuilds the label list from scratch with the add entry first, then the
                    // labels from labelRows.
                    signInfoList.clear();
                    JSONArray labelArray = JSON.parseArray(secondResult.getString("labelRows"));
                    SignInfo signInfo = new SignInfo();
                    signInfo.name = "+ 添加标签";
                    signInfoList.add(signInfo);
                    if(labelArray!=null){
                        for(int i=0;i<labelArray.size();i++){
                            JSONObject o = JSON.parseObject(labelArray.get(i).toString());
                            if(o!=null){
                                SignInfo info = new SignInfo();
                                info.id = o.getString("id");
                                info.name = o.getString("title");
                                signInfoList.add(info);
                            }
                        }
                    }
                    lableAdapter.notifyDataSetChanged();
                }else if(code==355){
                    JSONObject secondResult = JSON.parseObject(jsonObject.getString("data"));
                    signInfoList.clear();
                    JSONArray labelArray = JSON.parseArray(secondResult.getString("labelRows"));
                    SignInfo signInfo = new SignInfo();
                    signInfo.name = "+ 添加标签";
                    signInfoList.add(signInfo);
                    if(labelArray!=null){
                        for(int i=0;i<labelArray.size();i++){
                            JSONObject o = JSON.parseObject(labelArray.get(i).toString());
                            if(o!=null){
                                SignInfo info = new SignInfo();
                                info.id = o.getString("id");
                                info.name = o.getString("title");
                                signInfoList.add(info);
                            }
                        }
                    }
                    lableAdapter.notifyDataSetChanged();
                }else if(code==732){
                    ToastUtils.showShortToast(context, jsonObject.getString("msg"));
                    if (jsonObject.getIntValue("status") == 200) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getData();
                            }
                        }, 500);
                    }

                }else if(code==5682){
                    setLoadingDiaLog(false);
                    JSONObject jsonObject2 = Utils.jsonIsTrue(result);
                    if (jsonObject2.getIntValue("status") == 200) {
                        JSONObject secondResult = JSON.parseObject(jsonObject2.getString("data"));
                        plan_start_date_edit.setText(""+secondResult.getString("planDateRtn"));
                        //计划开始时间
                        planStartTv.setText(secondResult.getString("planBgnDateRtn"));
                        //计划完工时间
                        planComplementTv.setText(secondResult.getString("planEndDateRtn"));

                    } else {
                        DialogBox.alert(this, jsonObject2.getString("msg"));
                    }
                }else{
                    ToastUtils.showShortToast(context, jsonObject.getString("msg"));
                    if (jsonObject.getIntValue("status") == 200) {
                        BRConstants.sendBroadcastActivity(this, new String[]{"SinglePlanOrNodeDetailsActivity", "ProgressFragmentReceiver"},true);
                        finish();
                    }
                }
            }else{
                // Replies whose status is not 200 only show the server message.
                ToastUtils.showShortToast(context, jsonObject.getString("msg"));
            }
        }
    }
    @Override
    public void onFailure(Object obj, int code) {
        // Clearing the flag lets the user tap submit again after a failed request.
        submitBool=false;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this,obj);
    }

    /**
     * 1 while the switch is on, which hands the date calculation to the server.
     */
    private int isCalculatingHolidays=0;//是否计节假日(默认不计算)
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked){
            isCalculatingHolidays=1;
        }else{
            isCalculatingHolidays=0;
        }
        // Recomputes only when a start date exists, using type 2 just as a duration change does.
        if(planStartTv.getText().length()>0){
            setDateTime(2);
        }
    }



    /**
     * type says which field changed: 0 is the start date, 1 the end date, and 2 the duration or
     * the switch. With the switch on, a server mode is chosen and sent under code 5682; with it
     * off, the dates and the duration are derived locally, counting both the first and the last
     * day.
     */
    private void setDateTime(int type){
        if(isCalculatingHolidays==1){
            // A duration with a start date sends type=1, a duration with only an end date sends
            // type=0, and no duration with both dates sends type=2; any other combination sends
            // nothing.
            if(timeNumber>0&&planStartTv.getText().length()>0){
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=getdate&planDate="+timeNumber+"&planBgnDate="+
                        planStartTv.getText().toString()+"&type=1&planEndDate="+planComplementTv.getText().toString()
                                +"&projectId="+projectId,
                        5682,this);
            }else if(timeNumber>0&&planComplementTv.getText().length()>0){
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=getdate&planDate="+timeNumber+"&planBgnDate="+
                        planStartTv.getText().toString()+"&type=0&planEndDate="+planComplementTv.getText().toString()
                        +"&projectId="+projectId,
                        5682,this);
            }else if(timeNumber==0&&planComplementTv.getText().length()>0&&planStartTv.getText().length()>0){
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=getdate&planDate="+timeNumber+"&planBgnDate="+
                        planStartTv.getText().toString()+"&type=2&planEndDate="+planComplementTv.getText().toString()
                        +"&projectId="+projectId,
                        5682,this);
            }
        }else{
            // The start date changed: if an end date exists the duration follows from the two
            // dates, and otherwise the end date follows from the duration.
            if(type==0){
                if(planComplementTv.length()>0){
                    if(isCalculatingHolidays==0){
                        // The day count is inclusive: the same start and end give 1, and an end
                        // four days after the start gives 5.
                        plan_start_date_edit.setText(""+(DateTimeUtil.dateDiff1(planStartTv.getText().toString(), planComplementTv.getText().toString(), "yyyy-MM-dd") + 1));
                    }else{
                        plan_start_date_edit.setText(""+(DateTimeUtil.dateDiff1(planStartTv.getText().toString(), planComplementTv.getText().toString(), "yyyy-MM-dd") + 1)*8);
                    }
                }else{
                    // getDateStr receives the duration minus one, so the count stays inclusive; a
                    // 3-day duration puts the end two days after the start.
                    if(timeNumber>0&&isCalculatingHolidays==0){
                        planComplementTv.setText(CreatedWorkersActivity.getDateStr(planStartTv.getText().toString(),timeNumber-1));
                    }
                }
            }else if(type==1){
                // The end date changed, so only the duration is recomputed from the two dates.
                if(isCalculatingHolidays==0){
                    plan_start_date_edit.setText(""+(DateTimeUtil.dateDiff1(planStartTv.getText().toString(), planComplementTv.getText().toString(), "yyyy-MM-dd") + 1));
                }
            }else if(type==2){
                // A duration change recomputes the end date from the start. The catch drops any
                // exception raised while reading the start date text, as can happen when the load
                // sets the duration before the start date, and the end date is then left as it
                // was.
                try{
                    if(timeNumber>0&&isCalculatingHolidays==0){
                        planComplementTv.setText(CreatedWorkersActivity.getDateStr(planStartTv.getText().toString(),timeNumber-1));
                    }
                }catch (Exception e){

                }

            }

        }
    }
}
