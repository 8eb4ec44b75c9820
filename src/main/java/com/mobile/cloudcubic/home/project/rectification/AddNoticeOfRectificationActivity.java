/*
 * Builds, checks and submits a new rectification notice for one project. onCreate reads the intent
 * extras, sets up the image grid, the copy-recipient strip and the follow-up flow toggle, then
 * sends two requests: the flow settings (flag 357) and the form defaults (flag 732). Only when the
 * defaults arrive does initConstruction add the form rows, each with a fixed integer view id.
 * onClick and onActivityResult match those ids, and picker results are written back into fields.
 * On submit the code validates the form, uploads new images (flag 20840), and submitData then
 * posts everything (flag 20872).
 */
package com.mobile.cloudcubic.home.project.rectification;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.UploadPicsUtils;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.coordination.workplan.old.Plan;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.AddInfoRecyclerAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.home.customer.contract.ContractView;
import com.mobile.cloudcubic.home.design.details.utils.SelectNodeReviewerJsonManager;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.home.project.change.CheckProcessActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.EventData;
import com.mobile.cloudcubic.home.project.rectification.news.ChoseWorkingProcedureActivity;
import com.mobile.cloudcubic.home.project.rectification.news.PersonSelectorActivity;
import com.mobile.cloudcubic.mine.workorder.news.utils.BubblePopupWindow;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.mobile.cloudcubic.widget.view.RecyvItemDecoration;
import com.zfdang.multiple_images_selector.WaterMarkImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class AddNoticeOfRectificationActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout mAddLinear;
    /**
     * Maps each generated text input's view id to its EditText. The NoticeConfigView builders fill
     * it inside initConstruction; submit validation and submitData read from it. onDestroy empties
     * it and sets it to null, so nothing may use it after that.
     */
    private HashMap<Integer, EditText> hashEditView = new HashMap<Integer, EditText>();
    /**
     * Holds the view ids of the required text inputs that submit checks for empty text.
     * initConstruction appends the three ids each time it runs, and it runs once per successful
     * defaults response.
     */
    private ArrayList<Integer> intId = new ArrayList<>();
    /**
     * Holds the responsible person's id as a string. Submit treats both "" and "0" as not chosen,
     * because the defaults response stores a missing id as "0".
     */
    private String mPersonId = "";
    private String mPersonType = "";
    private String externalStaff = "";
    private String externalStaffTeamType = "";
    private String externalStaffTeam = "";
    /**
     * Holds the team id chosen in the team picker; it stays 0 until one is picked and is sent as
     * is.
     */
    private int externalStaffTeamID;
    private String mCheckUserId = "";
    /**
     * Holds the copy recipients as comma-joined "type|id" pairs, for example ids 5 and 9 of type 1
     * give "1|5,1|9". The defaults response builds it; the copy picker replaces it with its own
     * string.
     */
    private String mPartyId = "";
    private String mPartyDepartmentId = "";
    /**
     * Each *ClickId is the view id given to a clickable generated row, and onClick dispatches on
     * these values. The value text inside a row has its own id, such as 100002050 for the
     * responsible person, which onActivityResult writes to.
     */
    int dutyPersonClickId = 100001050;
    int startDateClickId = 100001051;
    int endDateClickId = 100001052;
    int dutyWorkerClickId = 100001063;
    int dutyTeamClickId = 100001064;
    int checkUserClickId = 100001053;
    int spareClickId = 100001054;
    int nodeClickId = 100001055;//施工节点
    int workProcedureClickId = 100001056;//工序
    int rectificationItemClickId = 100002040;
    /**
     * These two ids belong to the start and end date TextViews. The date dialogs write into them,
     * and validation and submitData read them back with findViewById.
     */
    int beginDateViewId = 100002051;
    int endDateViewId = 100002052;
    private ImageSelectView mSelectView;
    /**
     * Holds the selected copy recipients as Plan objects. The copy picker receives them as its
     * preselection, and its result replaces them.
     */
    private ArrayList<Plan> isPlans = new ArrayList<Plan>();
    private AddInfoRecyclerAdapter copyAdapter;
    private ArrayList<CopyPeople> copyList = new ArrayList<>();
    private int projectId;
    private int nodeId;
    private int taskPackageItemID;
    /**
     * Blocks a second submit while one is in progress. It is cleared on any failure, on the create
     * response, and just before the reviewer selection takes over.
     */
    private boolean isSubmit;
    /**
     * Starts as the image paths from the intent. The camera click then reuses it to keep only
     * images already on the server, which get merged back with the picker's result.
     */
    private ArrayList<String> gallPics = new ArrayList<>();
    private int templateid;
    private int acceptanceId;
    private String acceptanceTemplateRemarkIDByRemould;
    private int mRectificationType;
    private LinearLayout passLl;//加跟节点
    private LinearLayout noPassLl;//不加跟节点
    private View passView;//加跟节点
    private View noPassView;//不加跟节点
    private TextView checkProcess;//流程名称
    private RelativeLayout checkProcessRela;
    private EditText inputContact;
    private Button mContractSaveBtn;
    /**
     * workFlowCount and msgStr come from the flow settings response. When the flow is on and the
     * count is 0, submit shows msgStr and stops.
     */
    private int workFlowCount;
    private String msgStr;
    /**
     * Set to 1 when a follow-up flow is on and 0 when it is off. It shows or hides the flow row
     * and makes workFlowCount and mFlowId mandatory on submit. The server sets the initial value;
     * the two toggle rows change it.
     */
    private int isChonseFlow;
    private int mFlowId;
    private int isRangePerson;//是否需要选人 1等于选人，0等于不需要选人
    private int acceptanceTemplateRemarkID;
    private int isShowAcceptnaceName; // 是否显示验收标准项   1显示0不显示
    private String acceptanceName = "";// 验收标准项
    private String mPersonStr = "";
    private String mCheckUserStr = "";
    private String mPartyStr = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity with the application's activity list.
        SysApplication.getInstance().addActivity(this);
        projectId = getIntent().getIntExtra("projectId", 0);
        // The cspId extra becomes nodeId. Any value above 0 makes initConstruction prefill the
        // item, trade and node rows from the cspName extra, and it also enables the procedure
        // picker.
        nodeId = getIntent().getIntExtra("cspId", 0);
        templateid = getIntent().getIntExtra("templateid", 0);
        acceptanceId = getIntent().getIntExtra("acceptanceId", 0);
        acceptanceTemplateRemarkIDByRemould = getIntent().getStringExtra("acceptanceTemplateRemarkIDByRemould");
        gallPics = getIntent().getStringArrayListExtra("imagePath");
        // The intent may carry no image list, so an empty list takes its place and later loops
        // never see null.
        if (gallPics == null) {
            gallPics = new ArrayList<>();
        }
        mRectificationType = getIntent().getIntExtra("mRectificationType", 0);
        mAddLinear = (LinearLayout) findViewById(R.id.add_linear);
        findViewById(R.id.line_add_copy).setOnClickListener(this);
        RecyclerView recyclerView = findViewById(R.id.recyv_copy);
        // Shows the copy recipients side by side. The adapter shares copyList, so refilling that
        // list and calling notifyDataSetChanged redraws the strip.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(copyAdapter = new AddInfoRecyclerAdapter(this, copyList));
        recyclerView.addItemDecoration(new RecyvItemDecoration(this, 14, 14, 2));
        findViewById(R.id.explain_view).setOnClickListener(this);
//加跟节点
        passLl = (LinearLayout) findViewById(R.id.pass_added_follow_up);
        noPassLl = (LinearLayout) findViewById(R.id.no_pass_added_follow_up);
        passView = findViewById(R.id.pass_view);//加跟节点
        noPassView = findViewById(R.id.no_pass_view);//不加跟节点
        passLl.setOnClickListener(this);
        noPassLl.setOnClickListener(this);
        checkProcessRela = (RelativeLayout) findViewById(R.id.check_process_rela);
        checkProcessRela.setOnClickListener(this);
        checkProcess = (TextView) findViewById(R.id.check_process);

        inputContact = (EditText) findViewById(R.id.input_noticeocontent);
        inputContact.setText(getIntent().getStringExtra("remark"));
        mContractSaveBtn = (Button) findViewById(R.id.contractsave_btn);
        mContractSaveBtn.setOnClickListener(this);
        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.white);
        // Allows up to 9 images in the grid. The camera click uses the same limit of 9 when it
        // sizes the picker.
        mSelectView.setGridNum(9);
        mSelectView.setWaterMark(1);//添加水印
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // Splits the grid's current images into two groups. Server URLs go into gallPics
                // and are kept; local paths are handed to the picker as its starting selection.
                // With 3 server images, for example, k is 3 and the picker allows 9 - 3 = 6.
                gallPics.clear();
                ArrayList<String> mResultStr = new ArrayList<>();
                int k = 0;
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                        k++;
                        gallPics.add(mSelectView.getResults().get(i));
                    } else {
                        mResultStr.add(mSelectView.getResults().get(i));
                    }
                }
                Intent intent = new Intent(AddNoticeOfRectificationActivity.this, WaterMarkImagesSelectorActivity.class);
                // 设置最大选择图片数目
                intent.putExtra("selector_max_image_number", 9 - k);
                // 设置最小选择图片的尺寸
                intent.putExtra("selector_min_image_size", 100000);
                // 设置是否展示相机
                intent.putExtra("selector_show_camera", true);
                // 设置初始选中的图片
                intent.putStringArrayListExtra("selector_initial_selected_list", mResultStr);
                // Request code 732 also serves as the initform network flag, but the two arrive
                // through separate callbacks (onActivityResult and onSuccess), so they do not
                // clash.
                startActivityForResult(intent, 732);
            }
        });
        if (this.gallPics != null) {
            // Shows any images passed in through the intent before the user adds more.
            mSelectView.setResults(this.gallPics);
        }
        // Asks whether a review flow applies to this project. onSuccess with flag 357 fills the
        // flow fields and shows or hides the flow row.
        _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=2&projectid=" + projectId, 357, this);
        // Requests the form defaults. The form rows are only built once this answer comes back, in
        // onSuccess with flag 732.
        _Volley().ok_http_netCodeRequest_POST_JSON("/api/ProjectRemould/initform", 732, mapParameter(
                put("projectid", projectId),
                put("cspId", nodeId),
                put("templateid", templateid)
        ), this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id. It checks the generated row ids first and the
        // layout ids after them.
        if (view.getId() == dutyPersonClickId) {//选择责任人
            Intent intent = new Intent(this, PersonSelectorActivity.class);
            intent.putExtra("projectId", projectId);
            intent.putExtra("type", 1);
            intent.putExtra("fromType", 1);
            intent.putExtra("noCheckGYS", 1);
            intent.putExtra("noCheckTab", 1);
            intent.putExtra("isCopy", 2);
            startActivityForResult(intent, 10001);
        } else if (view.getId() == dutyWorkerClickId) {//责任工人
            Intent intent = new Intent(this, XZPersonnelActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("num", 24);
            bundle.putInt("id", projectId);
            intent.putExtra("data", bundle);
            intent.putExtra("module", 4);
            startActivityForResult(intent, 10102);
        } else if (view.getId() == checkUserClickId) {//检查人
            Intent intent1 = new Intent(this, PersonSelectorActivity.class);
            intent1.putExtra("projectId", projectId);
            intent1.putExtra("type", 2);
            intent1.putExtra("noCheckTab", 1);
            intent1.putExtra("isCopy", 2);
            intent1.putExtra("isSecondLevel", 2);
            intent1.putExtra("fromType", 1);
            intent1.putExtra("url", "/newmobilehandle/InsideEmployee.ashx?action=getinsideuserlist&fromType=1&projectid=" + projectId);
            intent1.putExtra("title", "在职员工");
            startActivityForResult(intent1, 10002);
        } else if (view.getId() == dutyTeamClickId) {//gys
            Intent intent = new Intent(this, XZPersonnelActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("num", 33);
            bundle.putInt("id", projectId);
            intent.putExtra("data", bundle);
            intent.putExtra("workerid", Utils.setInteger(externalStaff));
            startActivityForResult(intent, 10202);
        } else if (view.getId() == nodeClickId) {
            Intent nodeIntent = new Intent(this, ChoiseProjectNodeActivity.class);
            nodeIntent.putExtra("projectId", "" + projectId);
            startActivityForResult(nodeIntent, 14424);
        } else if (view.getId() == R.id.line_add_copy) {
            // Keeps only those Plans whose id still appears in the adapter's list, so people
            // removed from the strip are not sent back to the picker as selected.
            ArrayList<Plan>   plenList = new ArrayList<Plan>();
            copyAdapter.getList();
            for (int i = 0; i < copyAdapter.getList().size(); i++) {
                for (int j = 0; j < isPlans.size(); j++) {
                    if (copyAdapter.getList().get(i).id == isPlans.get(j).getId()) {
                        plenList.add(isPlans.get(j));
                    }
                }
            }
            isPlans.clear();
            isPlans.addAll(plenList);
            Intent intent2 = new Intent(this, PersonSelectorActivity.class);
            intent2.putExtra("projectId", projectId);
            intent2.putExtra("type", 3);//type是用来区分是单选还是多选
            intent2.putExtra("noCheckTab", 1);
            intent2.putExtra("isCopy", 2);
            intent2.putExtra("fromType", 1);
            intent2.putExtra("isMultiple", true);//是否多选
            intent2.putExtra("noCheckGYS", 0);
            intent2.putExtra("isCopyUser", 1);//是否需要选择部门 0不需要
            intent2.putExtra("isCopy", 2);
            // Sends the pruned list to the picker as its current selection; the result comes back
            // under 10003.
            intent2.putExtra("mSelectedList", (Serializable) isPlans);//已经选中的数据
            startActivityForResult(intent2, 10003);
        }else if(view.getId() == R.id.check_process_rela){//审核流程
            Intent intent = new Intent(this,CheckProcessActivity.class);
            intent.putExtra("type",2);
            intent.putExtra("projectId",projectId);
            startActivityForResult(intent,291);
        }else if(view.getId() == startDateClickId){
            // Opens the date dialog, which writes the chosen date into the start date TextView.
            ContractView.showDataTimeDialog(this, beginDateViewId, 0, 0);
        }else if(view.getId() == endDateClickId){
            // The end date dialog needs a start date to work from. It receives the start text, the
            // day-count input id and the input map, so it can work with the day-count field.
            TextView beginView=(TextView)findViewById(beginDateViewId);
            if(beginView.getText().length()==0){
                ToastUtils.showShortToast(this,"请先选择开始时间");
                return;
            }
            NoticeConfigView.showDataTimeDialog(this, endDateViewId, beginView.getText().toString(), 100001042, hashEditView);
        }else if(view.getId() == rectificationItemClickId){
            Intent intent = new Intent(this,RectificationItemsActivity.class);
            intent.putExtra("type",56);
            intent.putExtra("projectId",projectId);
            startActivityForResult(intent,5682);
        }else if(view.getId() == workProcedureClickId){
            // A procedure can only be chosen within a construction node, so nodeId must be set
            // first, either from the intent or from the node picker.
            if(nodeId>0){
                Intent nodeIntent = new Intent(this, ChoseWorkingProcedureActivity.class);
                nodeIntent.putExtra("projectId", "" + projectId);
                nodeIntent.putExtra("cspId", nodeId);
                startActivityForResult(nodeIntent, 14422);
            }else{
                ToastUtils.showShortCenterToast(this,"请先选择施工节点");
            }

        }else if(view.getId() == R.id.pass_added_follow_up){
            // Turns the follow-up flow on, shows the flow row, and swaps the two radio icons.
            checkProcessRela.setVisibility(View.VISIBLE);
            passView.setBackgroundResource(R.mipmap.icon_empty_distribution_select);
            noPassView.setBackgroundResource(R.mipmap.icon_empty_distribution_unchecked);
            isChonseFlow=1;
        }else if(view.getId() == R.id.no_pass_added_follow_up){
            // Turns the follow-up flow off and hides the flow row. submitData then sends isflow 0
            // and no flowid.
            checkProcessRela.setVisibility(View.GONE);
            passView.setBackgroundResource(R.mipmap.icon_empty_distribution_unchecked);
            noPassView.setBackgroundResource(R.mipmap.icon_empty_distribution_select);
            isChonseFlow=0;
        }else if(view.getId() == R.id.explain_view){
            BubblePopupWindow mpopupWindow = new BubblePopupWindow(this);
            View popView = LayoutInflater.from(this).inflate(R.layout.all_bubble_popup_view, null);
            TextView hint = (TextView) popView.findViewById(R.id.hint_tx);
            hint.setText("支持jpg、png、txt、rar、doc、xls格式，最大不超过5M，且最多上传9张图片");
            mpopupWindow.setBubbleView(popView);
            mpopupWindow.show(findViewById(R.id.explain_view), Gravity.TOP, 0.0F);
        }else if(view.getId() == R.id.contractsave_btn){//提交
            // Checks the flow first so those problems get their own message. After that, every
            // missing required field leads to the single generic toast below.
            if (isChonseFlow==1&&workFlowCount == 0) {
                ToastUtils.showShortCenterToast(this, msgStr);
                return;
            }
            if (isChonseFlow==1&& mFlowId == 0) {
                ToastUtils.showShortToast(this, "流程不能为空！");
                return;
            }
            // i acts as a flag: 1 means some required value is empty.
            int i=0;
            for(int j=0;j<intId.size();j++){
                // A required id with no EditText in the map counts as empty.
                EditText editText = hashEditView.get(intId.get(j));
                String text = editText != null ? editText.getText().toString() : "";
                if (text.equals("")) {
                    i = 1;
                    break;
                }
            }
            if (TextUtils.isEmpty(mPersonId) || "0".equals(mPersonId)) {
                i=1;
            }
             if (TextUtils.isEmpty(mCheckUserId) || "0".equals(mCheckUserId)) {
                i=1;
            }
            // findViewById returns null before the form is built. The empty fallback then blocks
            // submit until the defaults have loaded.
            TextView beginView=(TextView)findViewById(beginDateViewId);
            String getstr = beginView != null ? beginView.getText().toString() : "";
            if(getstr.equals("")){
                i=1;
            }
            TextView endView=(TextView)findViewById(endDateViewId);
            String getPrice = endView != null ? endView.getText().toString() : "";
            if (getPrice.equals("")) {
                i=1;
            }
            if(i==1){
                ToastUtils.showShortToast(this, "必填项不能为空！");
                return;
            }
            if (!isSubmit) {
                isSubmit = true;
                // The "uploading images" text only appears when there are images.
                if (mSelectView.getResults().size() > 0) {
                    setLoadingContent("上传图片中");
                }
                setLoadingDiaLog(true);
                // A netType of 1 uploads the images first, and submitData runs later from
                // onSuccess with the upload result. A netType of 2 submits straight away with no
                // uploaded paths.
                int netType = UploadPicsUtils.getIsWifi(this, mSelectView.getResults());
                if (netType == 1) {
                    _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
                } else if (netType == 2) {
                    submitData("");
                }
            }
        }

    }
    /**
     * Collects every form value into one map and posts it to the create endpoint. addUrl carries
     * the paths returned by the image upload and is "" when nothing was uploaded.
     */
    private void submitData(String addUrl) {
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("数据提交中");
        }
        Map<String, Object> map = new HashMap<>();
        String strMark = "";
        // The three text inputs are read by id; a missing input sends "".
        strMark = hashEditView.get(100001040) != null ? hashEditView.get(100001040).getText().toString() : "";
        map.put("name", strMark);
        strMark = "";
        strMark = hashEditView.get(100001041) != null ? hashEditView.get(100001041).getText().toString() : "";
        map.put("worktype", strMark);
        strMark = "";
        strMark = hashEditView.get(100001042) != null ? hashEditView.get(100001042).getText().toString() : "";
        map.put("day", strMark);
        // This key is only sent when the intent supplied a non-empty value.
        if(!TextUtils.isEmpty(acceptanceTemplateRemarkIDByRemould)){
            map.put("acceptanceTemplateRemarkIDByRemould",acceptanceTemplateRemarkIDByRemould);
        }

        map.put("taskPackageItemID",taskPackageItemID);
        // The id strings go through Utils.setInteger before being sent, so they travel as ints,
        // while cspid and isflow travel as strings.
        map.put("userid", Utils.setInteger("" + mPersonId));
        map.put("usertype", "" + mPersonType);
        map.put("externalStaffTeamType", externalStaffTeamType);
        map.put("externalStaffTeamID", externalStaffTeamID);
        map.put("externalStaffTeam", externalStaffTeam);
        map.put("externalStaff", Utils.setInteger(externalStaff));

        map.put("checkuserid", Utils.setInteger(mCheckUserId));
        map.put("copyuser", mPartyId);
        map.put("copyDepartmentStr", mPartyDepartmentId);
        map.put("cspid", nodeId+"");
        map.put("isflow", isChonseFlow+"");
        // flowid is sent only when the follow-up flow is on.
        if(isChonseFlow==1) {
            map.put("flowid", mFlowId + "");
        }
        map.put("remark",inputContact.getText().toString());
        TextView beginView=(TextView)findViewById(beginDateViewId);
        strMark = "";
        strMark = beginView != null ? beginView.getText().toString() : "";
        map.put("begindate", strMark);
        TextView endView=(TextView)findViewById(endDateViewId);
        strMark = "";
        strMark = endView != null ? endView.getText().toString() : "";
        map.put("enddate", strMark);
        strMark = "";
        // Joins the images already on the server after removing the host from each URL. For
        // example, two server images and an upload result x give "a,b,x".
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                if (strMark.equals("")) {
                    strMark += mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                } else {
                    strMark += "," + mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                }
            }
        }
        if (addUrl.equals("")) {
            map.put("path", strMark);
        } else {
            map.put("path", strMark + "," + addUrl);
        }
        map.put("projectid", projectId);
        map.put("accept_ID", acceptanceId);
        map.put("type",mRectificationType);
        // When the flow needs reviewers chosen, SelectNodeReviewerJsonManager takes over the post
        // under the same flag 20872, so this screen clears its loading state and submit guard
        // first.
        if(isRangePerson==1){
            setLoadingDiaLog(false);
            isSubmit = false;


            SelectNodeReviewerJsonManager.getInstance().SelectNodeReviewerInit(this,getLoadingDialog(),projectId,mFlowId,10).getView("/api/ProjectRemould/create",map , 20872);

        }else{
            _Volley().ok_http_netCodeRequest_POST_JSON("/api/ProjectRemould/create", 20872, map, this);
        }



    }

    /**
     * Handles every request by flag. The upload result feeds submitData; the other flags update
     * fields or the screen.
     */
    @Override
    public void onSuccess(String result, int flag) {
        setLoadingDiaLog(false);
        if (flag == 20840) {
            // The upload's response string becomes the addUrl that submitData adds to the path
            // list.
            submitData(result);
        } else if (flag == 20872) {
            setLoadingDiaLog(false);
            isSubmit = false;
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            // On success it posts a non-refresh EventData, broadcasts to the two
            // rectification-related receivers, records the images against the returned addUrl and
            // project name, and shows the final message.
            if (jsonObject.getIntValue("status") == 200) {
                EventData eventData = new EventData();
                eventData.isRefresh = false;
                EventBus.getDefault().post(eventData);
                BRConstants.sendBroadcastActivity(this, new String[]{"project_rectication","project_acceptance_standard_non"}, true);
                JSONObject dataJson = JSON.parseObject(jsonObject.getString("data"));
                UploadPicsUtils.setImageTerm(AddNoticeOfRectificationActivity.this, mSelectView.getResults(), dataJson.getString("addUrl"), dataJson.getString("projectName"), "添加整改通知单");
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }else if (flag == 357) {
            // Reads the flow settings. The server's isEnable sets the starting follow-up choice
            // and workFlowId the default flow. A status other than 200 only shows a message when
            // it is 500.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject dataJson = JSON.parseObject(jsonObject.getString("data"));
                workFlowCount = dataJson.getIntValue("workFlowCount");
                msgStr = dataJson.getString("msgStr");
                isChonseFlow=dataJson.getIntValue("isEnable");
                if(isChonseFlow==1){
                    checkProcessRela.setVisibility(View.VISIBLE);
                }else{
                    checkProcessRela.setVisibility(View.GONE);
                }
                mFlowId=dataJson.getIntValue("workFlowId");
                 // isRangePerson decides in submitData whether reviewers must be chosen before
                 // creating the notice.
                 isRangePerson=dataJson.getIntValue("isRangePerson");
                checkProcess.setText(dataJson.getString("workFlowName"));
            } else {
                if (jsonObject.getIntValue("status") == 500) {
                    DialogBox.alert(this, jsonObject.getString("msg"));
                }
            }

        }else if (flag == 732) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject dataJson = JSON.parseObject(jsonObject.getString("data"));
                isShowAcceptnaceName=dataJson.getIntValue("isShowAcceptnaceName");
                acceptanceName=dataJson.getString("acceptanceName");
                acceptanceTemplateRemarkID=dataJson.getIntValue("acceptanceTemplateRemarkID");
                // getIntValue gives 0 for a missing field, so mPersonId and mCheckUserId always
                // end up non-empty here, at least "0", and initConstruction adds both rows.
                mPersonId=""+dataJson.getIntValue("dutyUser");
                mPersonType=dataJson.getString("type");
                mPersonStr=dataJson.getString("dutyUserName");
                mCheckUserId=""+dataJson.getIntValue("checkUser");
                mCheckUserStr=dataJson.getString("checkUserName");
                isPlans.clear();
                JSONArray arry=  JSON.parseArray(dataJson.getString("defaultShareUserRows"));
                if (arry != null) {
                    for (int i = 0; i < arry.size(); i++) {
                        JSONObject itemObject = JSON.parseObject(arry.get(i).toString());
                        int isCheck=itemObject.getIntValue("isCheked");
                        // An empty avatar falls back to a fixed default image URL.
                        Plan plan = new Plan(itemObject.getIntValue("id"), itemObject.getString("personnelName"), isCheck, itemObject.getString("pinyin"), TextUtils.isEmpty(itemObject.getString("avatars"))?"http://m.rectify.example/html/images/defaultavatar.jpg":itemObject.getString("avatars"), itemObject.getString("type"));
                        isPlans.add(plan);
                    }
                }
                copyList.clear();
                for (int i = 0; i < isPlans.size(); i++) {
                    // Builds mPartyId from the default recipients by appending to its current
                    // value, so it must start as "" for the result to list only these people.
                    if (mPartyId.equals("")) {
                        mPartyId = isPlans.get(i).getType() + "|" + String.valueOf(isPlans.get(i).getId());
                    } else {
                        mPartyId = mPartyId + "," + isPlans.get(i).getType() + "|" + String.valueOf(isPlans.get(i).getId());
                    }
                    CopyPeople people = new CopyPeople();
                    people.isCompany = false;
                    people.id = isPlans.get(i).getId();
                    people.name = isPlans.get(i).getName();
                    people.headUrl = isPlans.get(i).getAvtars();
                    copyList.add(people);
                }
                copyAdapter.notifyDataSetChanged();
                // The rows are built only after the defaults are stored, so they show the default
                // person names.
                initConstruction();
            } else {
                if (jsonObject.getIntValue("status") == 500) {
                    DialogBox.alert(this, jsonObject.getString("msg"));
                }
            }

        }
    }

    @Override
    public void onFailure(Object error, int flag) {
        // Any failed request, upload or post, releases the submit guard and hides the loading
        // dialog.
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
        // Sets the layout that onCreate's findViewById calls look up.
        setContentView(R.layout.home_project_rectification_addnoticeofrectification_activity);
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected void onBackClick(View view) {finish();}

    @Override
    protected String setTitleString() {
        // Title shown for this screen.
        return "新建整改通知单";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 732) {
            //添加图片
            if (resultCode == RESULT_OK) {
                // Keeps the server images saved in gallPics first and appends the picker's
                // selection after them, then shows the combined list. A result other than
                // RESULT_OK leaves the grid as it was.
                ArrayList<String> mResultStr = data.getStringArrayListExtra("selector_results");
                ArrayList<String> mlist = new ArrayList<>();
                for (int i = 0; i < gallPics.size(); i++) {
                    mlist.add(gallPics.get(i));
                }
                for (int i = 0; i < mResultStr.size(); i++) {
                    mlist.add(mResultStr.get(i));
                }
                mSelectView.setResults(mlist);
            }
        }else if (requestCode == 5682) {
            if (resultCode == 4902) {//整改项目
                try {
                    // Fills the item input with the chosen name. If the row has not been built,
                    // the lookup fails and the exception is printed and ignored.
                    hashEditView.get(100001040).setText(data.getStringExtra("name"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 291) {//审核流程
            if (resultCode == 293) {
                // Stores the chosen flow and whether it needs reviewers picked. Both are read
                // later in submitData.
                mFlowId = data.getIntExtra("processId", 0);
                isRangePerson=data.getIntExtra("isRangePerson", 0);
                checkProcess.setText(data.getStringExtra("name"));
            }
        }else if (requestCode == 10001) {//负责人
            if (resultCode == 256) {
                // Stores the chosen person's id and type and shows the name in row 100002050,
                // which exists only once initConstruction has run.
                mPersonId = data.getStringExtra("addId");
                mPersonType = data.getStringExtra("type");
                ((TextView) findViewById(100002050)).setText(data.getStringExtra("addName"));
            }
        } else if (requestCode == 10102) {
            //责任工人
            if (resultCode == 256) {
                externalStaff = data.getStringExtra("addId");
                ((TextView) findViewById(100002063)).setText(data.getStringExtra("addName"));
            }
        } else if (requestCode == 10002) {
            //检查人
            if (resultCode == 256) {
                mCheckUserId = data.getStringExtra("addId");
                ((TextView) findViewById(100002053)).setText(data.getStringExtra("addName"));
            }
        } else if (requestCode == 10003) {
            if (resultCode == 256) {
                // Replaces the copy selection with the picker's list. Entries with isDepart 1 are
                // shown as departments, and the id strings come back already formatted from the
                // picker.
                ArrayList<Plan> plenList = (ArrayList<Plan>) data.getSerializableExtra("plans");
                isPlans.clear();
                isPlans.addAll(plenList);
                mPartyId = data.getStringExtra("partyId");
                mPartyDepartmentId = data.getStringExtra("partyDepartId");
                if (TextUtils.isEmpty(mPartyDepartmentId)) {
                    mPartyDepartmentId = "";
                }
                copyList.clear();
                for (int i = 0; i < isPlans.size(); i++) {
                    CopyPeople people = new CopyPeople();
                    if (isPlans.get(i).isDepart == 1) {
                        people.isCompany = true;
                    } else {
                        people.isCompany = false;
                    }
                    people.id = isPlans.get(i).getId();
                    people.name = isPlans.get(i).getName();
                    people.headUrl = isPlans.get(i).getAvtars();
                    copyList.add(people);
                }
                copyAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 10202) {
            //gys
            if (resultCode == 256) {
                // Stores the team's type, its id as an int, and its name; all three go into
                // submitData.
                externalStaffTeamType=data.getStringExtra("type");
                externalStaffTeamID=Utils.setInteger(data.getStringExtra("addId"));
                externalStaffTeam=data.getStringExtra("addName");
                ((TextView) findViewById(100002064)).setText(data.getStringExtra("addName"));
            }
        }else if (requestCode == 14424) {//选择施工节点
            if (resultCode == 5414) {
                // A newly picked node updates nodeId, which also enables the procedure picker.
                nodeId = data.getIntExtra("nodeId", 0);
                ((TextView) findViewById(100002055)).setText(data.getStringExtra("nodeName"));
            }
        }else if (requestCode == 14422) {
            if (resultCode == 5414) {
                // The procedure picker answers with the same extra names as the node picker, but
                // here the id goes into taskPackageItemID.
                taskPackageItemID = data.getIntExtra("nodeId", 0);
                ((TextView) findViewById(100002056)).setText(data.getStringExtra("nodeName"));
            }
        }
    }

    /**
     * Adds the form rows to mAddLinear from top to bottom, each with the fixed ids used elsewhere,
     * and records which text inputs are required. It must run only once, after the defaults
     * response, because it appends rows and ids without removing any.
     */
    private void initConstruction() {
        this.intId.add(100001040);
        this.intId.add(100001041);
        this.intId.add(100001042);

        if (mRectificationType == 0) {
            // The type row only shows a label chosen by mRectificationType: 0 gives one label and
            // any other value the other.
            mAddLinear.addView(NoticeConfigView.getChoiceGroup(this, 100001039, 100001038, ViewUtils.getDrawView(this, 100564654, 15, 15, R.mipmap.icon_all_more), "整改类型<font color='#FF3D3E'>*</font>", "巡检整改"));
        } else {
            mAddLinear.addView(NoticeConfigView.getChoiceGroup(this, 100001039, 100001038, ViewUtils.getDrawView(this, 100564654, 15, 15, R.mipmap.icon_all_more), "整改类型<font color='#FF3D3E'>*</font>", "验收整改"));
        }
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, ViewUtils.dip2px(this, 12)));
        if(nodeId>0){
            // With a node given, the item input is prefilled from cspName with a fixed suffix
            // appended; otherwise it starts empty with an input hint.
            mAddLinear.addView(NoticeConfigView.getSingleInputClickGroup(this, rectificationItemClickId, 100001040, "整改项目<font color='#FF3D3E'>*</font>", ViewUtils.getDrawView(this, 100564654, 15, 15, R.mipmap.icon_all_more), "必填", 1, hashEditView));
            TextView itemView=(TextView)findViewById(100001040);
            itemView.setText(getIntent().getStringExtra("cspName")+"整改");
        }else{
            mAddLinear.addView(NoticeConfigView.getSingleInputClickGroup(this, rectificationItemClickId, 100001040, "整改项目<font color='#FF3D3E'>*</font>", ViewUtils.getDrawView(this, 100564654, 15, 15, R.mipmap.icon_all_more), "请输入整改项目", 1, hashEditView));
        }
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, ViewUtils.dip2px(this, 12)));
        if(isShowAcceptnaceName==1){
            // The acceptance standard row is only shown when the defaults ask for it. Its id 55645
            // matches no onClick branch, so it cannot be clicked.
            mAddLinear.addView(NoticeConfigView.getChoiceGroup(this, 55645, 123002050, ViewUtils.getDrawView(this, 102131564, 12, 17, R.drawable.transparent), "验收标准项", acceptanceName));
        }
        if (mPersonId.length() > 0) {
            mAddLinear.addView(NoticeConfigView.getChoiceGroup(this, dutyPersonClickId, 100002050, ViewUtils.getDrawView(this, 100564654, 15, 15, R.mipmap.icon_all_more), "责任人<font color='#FF3D3E'>*</font>", "请选择责任人"));
            ((TextView) findViewById(100002050)).setText(mPersonStr);
        }
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, ViewUtils.dip2px(this, 12)));
        if(nodeId>0){
            mAddLinear.addView(NoticeConfigView.getSingleInputGroup(this, 100001041, "违规工种<font color='#FF3D3E'>*</font>", "请输入工种", 1, hashEditView));
            TextView workkindView=(TextView)findViewById(100001041);
            workkindView.setText(getIntent().getStringExtra("cspName"));
        } else{
            mAddLinear.addView(NoticeConfigView.getSingleInputGroup(this, 100001041, "违规工种<font color='#FF3D3E'>*</font>", "请输入工种", 1, hashEditView));
        }
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, ViewUtils.dip2px(this, 12)));
        mAddLinear.addView(NoticeConfigView.getChoiceGroup(this, startDateClickId, beginDateViewId, ViewUtils.getDrawView(this, 100564654, 15, 15, R.mipmap.icon_all_more), "开始时间<font color='#FF3D3E'>*</font>", "请选择开始时间"));
        Calendar calendar = Calendar.getInstance();
        // Calendar months count from 0, so 1 is added and one-digit months get a leading zero (3
        // becomes 03). The day of month is appended as is, and the result becomes the default
        // start date.
        String month = "" + (calendar.get(Calendar.MONTH) + 1);
        TextView beginView=(TextView)findViewById(beginDateViewId);
        beginView.setText(calendar.get(Calendar.YEAR) + "-" + (month.length() == 1 ? "0" + month : month) + "-" + calendar.get(Calendar.DAY_OF_MONTH));

        mAddLinear.addView(ViewUtils.getLeftLinesView(this, ViewUtils.dip2px(this, 12)));
        mAddLinear.addView(NoticeConfigView.getChoiceGroup(this, endDateClickId, endDateViewId,ViewUtils.getDrawView(this, 100564654, 15, 15, R.mipmap.icon_all_more), "结束时间<font color='#FF3D3E'>*</font>", "请选择结束时间"));


        mAddLinear.addView(ViewUtils.getLeftLinesView(this, ViewUtils.dip2px(this, 12)));
        mAddLinear.addView(NoticeConfigView.getSingleInputGroup(this, 100001042, "整改天数<font color='#FF3D3E'>*</font>", "选择开始结束时间后将自动计算", 1, hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, ViewUtils.dip2px(this, 12)));
        // The day count is numeric and cannot take focus, so the user cannot type into it
        // directly.
        hashEditView.get(100001042).setInputType(InputType.TYPE_CLASS_NUMBER);
        hashEditView.get(100001042).setFocusable(false);

        mAddLinear.addView(NoticeConfigView.getChoiceGroup(this, dutyWorkerClickId, 100002063, ViewUtils.getDrawView(this, 100564654, 15, 15, R.mipmap.icon_all_more), "责任工人", "请选择责任工人"));
        mAddLinear.addView(NoticeConfigView.getChoiceGroup(this, dutyTeamClickId, 100002064, ViewUtils.getDrawView(this, 100564654, 15, 15, R.mipmap.icon_all_more), "责任班组", "请选择责任班组"));
        // After the defaults response mCheckUserId holds at least "0", so the checker row is added
        // and shows the default name.
        if (mCheckUserId.length() > 0) {
            mAddLinear.addView(NoticeConfigView.getChoiceGroup(this, checkUserClickId, 100002053, ViewUtils.getDrawView(this, 100564654, 15, 15, R.mipmap.icon_all_more), "检查人", "请选择检查人"));
            ((TextView) findViewById(100002053)).setText(mCheckUserStr);
        }
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, ViewUtils.dip2px(this, 12)));
        // For app pack type 13 the row is a clickable visible-node picker. Otherwise a node given
        // in the intent produces a row with id 465456, which onClick does not handle, so that node
        // cannot be changed.
        if(ProjectDisUtils.getAppPackType()==13){
            mAddLinear.addView(NoticeConfigView.getChoiceGroup(this, nodeClickId, 100002055, ViewUtils.getDrawView(this, 100564654, 15, 15, R.mipmap.icon_all_more), "可视节点", "请选择节点"));
        }else {
            if(nodeId>0){
                mAddLinear.addView(NoticeConfigView.getChoiceGroup(this, 465456, 100002055, ViewUtils.getDrawView(this, 100564654, 15, 15, R.mipmap.icon_all_more), "施工节点", "请选择施工节点"));
                TextView workView=(TextView)findViewById(100002055);
                workView.setText(getIntent().getStringExtra("cspName"));
            }else{
                mAddLinear.addView(NoticeConfigView.getChoiceGroup(this, nodeClickId, 100002055, ViewUtils.getDrawView(this, 100564654, 15, 15, R.mipmap.icon_all_more), "施工节点", "请选择施工节点"));
            }
        }

        mAddLinear.addView(ViewUtils.getLeftLinesView(this, ViewUtils.dip2px(this, 12)));
        // The procedure row checks nodeId when clicked, not here, so it is always added.
        mAddLinear.addView(NoticeConfigView.getChoiceGroup(this, workProcedureClickId, 100002056, ViewUtils.getDrawView(this, 100564654, 15, 15, R.mipmap.icon_all_more), "工序", "请选择工序"));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, ViewUtils.dip2px(this, 12)));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (Map.Entry<Integer, EditText> entry : hashEditView.entrySet()) {
            EditText value = entry.getValue();

        }
        // Empties and drops the input map once the activity is destroyed. Any later read of
        // hashEditView would then throw.
        if (hashEditView != null) {
            hashEditView.clear();
            hashEditView = null;
        }
    }
}
