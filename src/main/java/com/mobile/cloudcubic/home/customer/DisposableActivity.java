/*
 * Runs the "转弃单" (abandon order) form for one project or for a batch of customers. onCreate reads
 * the launch extras and requests the reason list, customer details, competitor and existing files
 * (tag 355), plus the approval-workflow settings when a project id is present (tag 357). onSuccess
 * fills the fields and the shared reaSon list, and DispAdapter writes the checkbox state back into
 * that list. Submitting first uploads the images (tag 20840), then submitBase posts the form (tag
 * 20872), either directly or through SelectNodeReviewerManager. The competeLean flag blocks a
 * second submit until a response or failure arrives.
 */
package com.mobile.cloudcubic.home.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.customer.batch.SelectBatchCustomerListActivity;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;
import com.mobile.cloudcubic.home.customer.entity.DisposableEntity;
import com.mobile.cloudcubic.home.design.details.utils.SelectNodeReviewerManager;
import com.mobile.cloudcubic.home.project.change.CheckProcessActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @action 转弃单
 */
public class DisposableActivity extends BaseActivity implements View.OnClickListener{
    private  LinearLayout reason_linear,choise_linear,checkProcessRela;//选择原因
    private   TextView project_address,cust_phone_tx,cust_name_tx,mCompeteNameTx,checkProcess;
    private   List<DisposableEntity> reaSon = new ArrayList<DisposableEntity>();//原因列表
    private   Button submit_titx;// 提交转弃单
    /**
     * id is the project id from the "data" bundle, and 0 means no project. num only decides
     * whether competitor values are also read from that bundle.
     */
    private   int id,num;
    private EditText reason_ed;
    private ListViewScroll gencenter_list;
    /**
     * context holds the checked reasons as comma-joined "id|type" pairs, reasonContext holds the
     * typed remark, and ids holds the batch customer ids. The first two are rebuilt on each submit
     * tap and read later by submitBase.
     */
    private String context,reasonContext,ids;
    /**
     * An empty id and an empty name together mean no competitor is chosen, and submit is refused
     * in that case.
     */
    private String competeId = "",competeName = "";
    /**
     * Set to false when an upload starts, and set back to true by every onSuccess and onFailure
     * call, so only one submit runs at a time.
     */
    private boolean competeLean = true;
    /**
     * Stays 1 only when both requestUrl and ids were passed in. It is sent as a query parameter on
     * every request.
     */
    private int isBatch = 1;
    private LinearLayout mFindCustomerLinear;// 查找客户布局
    private  String projecttype = "";
    private  TextView selectCustomerTx; // 已选客户
    private ArrayList<AllCustomerList> mList = new ArrayList<>();
    private String requestUrl;
    /**
     * processOldId and isOldRangePerson keep the workflow values from the 355 response. submitBase
     * compares processId with processOldId to decide which range flag applies.
     */
    private int isOldRangePerson,isRangePerson,processId,processOldId,isChonseFlow,myWorkFlowId;
    private String msgStr;
    /**
     * When the workflow is enabled and workFlowCount is 0, submit is blocked and msgStr is shown
     * as a toast.
     */
    private int workFlowCount;
    /**
     * Holds remote image URLs, meaning ones that already include the domain: those loaded from the
     * 355 response, or those kept aside when the picker opens.
     */
    private ArrayList<String> gallPics = new ArrayList<>();
    private ImageSelectView mSelectView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The caller must pass a "data" bundle, because num and id are read from it
        // unconditionally.
        Bundle bun = getIntent().getBundleExtra("data");
        num=bun.getInt("num");


        requestUrl = getIntent().getStringExtra("requestUrl");
        ids = getIntent().getStringExtra("ids");
        projecttype = getIntent().getStringExtra("projecttype");
        mList = (ArrayList<AllCustomerList>) getIntent().getSerializableExtra("custList");

        // Batch mode needs both requestUrl and ids. If either is missing, isBatch drops to 0, and
        // a missing requestUrl also discards the passed customer list.
        if(TextUtils.isEmpty(requestUrl)){
            requestUrl = "";
            mList = new ArrayList<>();
            isBatch = 0;
        }
        if(TextUtils.isEmpty(ids)){
            ids = "";
            isBatch = 0;
        }
        project_address = (TextView) findViewById(R.id.project_address);
        cust_phone_tx = (TextView) findViewById(R.id.cust_phone_tx);
        cust_name_tx = (TextView) findViewById(R.id.cust_name_tx);
        mFindCustomerLinear = (LinearLayout) findViewById(R.id.find_customer_linear);
        mFindCustomerLinear.setOnClickListener(this);
        selectCustomerTx = (TextView) findViewById(R.id.select_customer_tx);
        selectCustomerTx.setText("已选"+mList.size()+"个客户");


        checkProcessRela = (LinearLayout) findViewById(R.id.check_process_rela);
        checkProcess = (TextView) findViewById(R.id.check_process);
        mCompeteNameTx = (TextView) findViewById(R.id.compete_name_tx);
        reason_linear = (LinearLayout) findViewById(R.id.reason_linear);
        choise_linear = (LinearLayout) findViewById(R.id.choise_linear);
        submit_titx = (Button) findViewById(R.id.submit_titx);
        reason_ed = (EditText) findViewById(R.id.reason_ed);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        submit_titx.setOnClickListener(this);
        choise_linear.setOnClickListener(this);
        checkProcessRela.setOnClickListener(this);

        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        mSelectView.clearMargin();//清除imgageview自带的margin
        mSelectView.clearStyle(R.color.background_white);//设置背景颜色
        mSelectView.setGridNum(9);
        mSelectView.setWaterMark(1);
        // Before opening the picker, the current images are split: local paths are preselected in
        // the picker, and remote URLs go into gallPics and are counted.
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                gallPics.clear();
                // 本地图片进入选择列表，已上传的远程图片单独保留
                ArrayList<String> results = new ArrayList<>();
                int picNumer = 0;
                for(int i=0;i<mSelectView.getResults().size();i++){
                    if(!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))){
                        results.add(mSelectView.getResults().get(i));
                    }else{
                        picNumer++;
                        gallPics.add(mSelectView.getResults().get(i));
                    }
                }
                Intent intent = new Intent(DisposableActivity.this, ImagesSelectorActivity.class);
                // The picker may add up to the limit minus the remote count. For a limit of 9 with
                // 3 remote images, that is 6. When the remote count reaches the limit, limit
                // equals picNumer, so the maximum becomes 0.
                int limit = 0;
                if(picNumer>=Config.fileLimitSize){
                    limit = picNumer;
                }else{
                    limit = Config.fileLimitSize;
                }
                intent.putExtra("selector_max_image_number", (limit-picNumer));
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", results);
                // The result comes back in onActivityResult under 732, where it replaces the
                // view's image list.
                startActivityForResult(intent, 732);
            }
        });

        // Both branches read id. Only the else branch takes the competitor from the bundle, and
        // the 355 response later overwrites it.
        if(num==1){
            id=bun.getInt("id");
        }else{
           id=bun.getInt("id");
            competeId = bun.getString("competeId");
            competeName = bun.getString("competeName");

            mCompeteNameTx.setText(competeName);
        }
        setLoadingDiaLog(true);
        // With no project, only the reason list is requested. isChonseFlow then stays 0, so the
        // workflow checks on submit are skipped.
        if (id == 0) {
            _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?action=giveupremarkv1&isBatch="+isBatch+"&projecttype="+projecttype,355,DisposableActivity.this);
        }else{
            //项目
            _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?action=giveupremarkv1&projectId=" + id+"&isBatch="+isBatch +"&projecttype="+projecttype,355,DisposableActivity.this);
            _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=9&projectid="+id,357,DisposableActivity.this);
        }
    }

    /**
     * Dispatches on the request tag: 20840 is the image upload, 355 the form data, 20872 the final
     * submit, and 357 the workflow settings.
     */
    @Override
    public void onSuccess(String result, int Tag) {
        // Any response re-enables the submit guard, including the upload response that starts
        // submitBase.
        competeLean = true;
        if (Tag == 20840) {
            setLoadingDiaLog(false);
            // The upload response string becomes the uploaded file list that submitBase merges
            // with the remote paths.
            submitBase(result);
        }else if(Tag==355){
            setLoadingDiaLog(false);
            JSONObject jsonObj2 = Utils.jsonIsTrue(result);
            if (jsonObj2.getIntValue("status") == 200) {
                JSONObject jsonObj = JSON.parseObject(jsonObj2.getString("data"));

                // processId and processOldId start out equal. A later 357 response or the workflow
                // picker can change processId alone.
                processId = jsonObj.getIntValue("workFlow");
                processOldId = jsonObj.getIntValue("workFlow");
                myWorkFlowId = jsonObj.getIntValue("myWorkFlow");
                isOldRangePerson = jsonObj.getIntValue("isRangePerson");
                // The server's competitor replaces any competitor taken from the launch bundle.
                competeId = jsonObj.getString("competitorId");
                competeName = jsonObj.getString("competitorName");
                mCompeteNameTx.setText(competeName);

                // Existing attachments are turned into full URLs and shown in the image view, so
                // they count as remote images at submit.
                JSONArray attrArray = JSON.parseArray(jsonObj.getString("files"));
                if (attrArray != null) {
                    for (int j = 0; j < attrArray.size(); j++) {
                        JSONObject fileobj2 = JSON.parseObject(attrArray.get(j).toString());
                        if (fileobj2 != null) {
                            gallPics.add(Utils.getImageFileUrl(fileobj2.getString("path")));
                        }
                    }
                    mSelectView.setResults(gallPics);
                }
                // In single mode the customer labels come from the response. In batch mode the
                // first selected customer is shown and the customer-finder row is revealed. The
                // reason rows are parsed the same way in both.
                if(TextUtils.isEmpty(ids)){
                    String cust = jsonObj.getString("clientName");
                    String custPhone = jsonObj.getString("clientMobile");
                    String custAddress = jsonObj.getString("propertyName");
                    cust_name_tx.setText(cust);//客户
                    cust_phone_tx.setText(custPhone);//电话
                    project_address.setText(custAddress);
                    reaSon.clear();
                    JSONArray attrArray2 = jsonObj.getJSONArray("rows");
                    if (attrArray2 != null) {
                        for (int j = 0; j < attrArray2.size(); j++) {
                            JSONObject fileobj2 = JSON.parseObject(attrArray2.get(j).toString());
                            if (fileobj2 != null) {
                                DisposableEntity map = new DisposableEntity();
                                map.id = fileobj2.getIntValue("id");
                                map.type = fileobj2.getIntValue("type");
                                map.name = fileobj2.getString("name");
                                reaSon.add(map);
                            }
                        }
                    }
                }else{
                    mFindCustomerLinear.setVisibility(View.VISIBLE);
                    // If the batch list is empty, get(0) throws and is caught, so the labels stay
                    // blank.
                    try {

                        cust_name_tx.setText(mList.get(0).customerName);//客户
                        cust_phone_tx.setText(mList.get(0).customerMobile);//电话
                        project_address.setText(mList.get(0).projectName);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    reaSon.clear();
                    JSONArray attrArray2 = jsonObj.getJSONArray("rows");
                    if (attrArray2 != null) {
                        for (int j = 0; j < attrArray2.size(); j++) {
                            JSONObject fileobj2 = JSON.parseObject(attrArray2.get(j).toString());
                            if (fileobj2 != null) {
                                DisposableEntity map = new DisposableEntity();
                                map.id = fileobj2.getIntValue("id");
                                map.type = fileobj2.getIntValue("type");
                                map.name = fileobj2.getString("name");
                                reaSon.add(map);
                            }
                        }

                    }
                }

                // The adapter reads the outer reaSon field directly, so later edits to that list
                // are what the checkboxes change.
                gencenter_list.setAdapter(new DispAdapter(this, reaSon, R.layout.home_customer_disposable_item));
            } else if (jsonObj2.getIntValue("status") == 500) {
                DialogBox.alertFins(this, jsonObj2.getString("msg"));
            }
        }else if(Tag==20872){
            setLoadingDiaLog(false);
            JSONObject jsonObj2 = Utils.jsonIsTrue(result);
            if (jsonObj2.getIntValue("status") == 200) {
                // On success a data-change broadcast is sent before the server message is shown.
                BRConstants.sendBroadcastActivity(this, new String[] { "com.cloudcubic.mobile.data"});
                DialogBox.alertFins(this, jsonObj2.getString("msg"));
            } else if (jsonObj2.getIntValue("status") == 500) {
                DialogBox.alertFins(this, jsonObj2.getString("msg"));
            }
        }else if(Tag==357){
            setLoadingDiaLog(false);
            JSONObject jsonObj2 = Utils.jsonIsTrue(result);
            if (jsonObj2.getIntValue("status") == 200) {
                JSONObject jsonObj = JSON.parseObject(jsonObj2.getString("data"));
                workFlowCount = jsonObj.getIntValue("workFlowCount");
                msgStr = jsonObj.getString("msgStr");
                // isEnable controls both the image picker and the workflow row. A value of 1 also
                // switches on the two submit checks.
                isChonseFlow = jsonObj.getIntValue("isEnable");
                if(isChonseFlow==1){
                    mSelectView.setVisibility(View.VISIBLE);
                    checkProcessRela.setVisibility(View.VISIBLE);
                }else{
                    mSelectView.setVisibility(View.GONE);
                    checkProcessRela.setVisibility(View.GONE);
                }
                // This replaces the workflow id from the 355 response. If the two differ,
                // submitBase uses isRangePerson from here instead of isOldRangePerson.
                processId = jsonObj.getIntValue("workFlowId");
                isRangePerson = jsonObj.getIntValue("isRangePerson");
                checkProcess.setText(jsonObj.getString("workFlowName"));
            }else if(jsonObj2.getIntValue("status")==500){
                DialogBox.alert(this,jsonObj2.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object msg, int Tag) {
        // A failed request also frees the submit guard, so the user can try again.
        competeLean = true;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, msg);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_disposable_activity);
    };
    @Override
    protected void onBackClick(View v) {
        finish();
    }
    @Override
    protected String setTitleString() {
        return "转弃单";
    }
    @Override
    protected void onIntentClick(View v) {

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.find_customer_linear:
                // Started without a result, so selection changes made there do not come back to
                // mList here.
                Intent intent = new Intent(this,SelectBatchCustomerListActivity.class);
                intent.putExtra("custList", mList);
                startActivity(intent);
                break;
            case R.id.check_process_rela:
                intent = new Intent(this, CheckProcessActivity.class);
                intent.putExtra("projectId", id);
                // The picker's choice returns under request 291 with result code 293.
                intent.putExtra("type", 10);
                startActivityForResult(intent,291);
                break;
            case R.id.choise_linear://选择竞争对手
                intent = new Intent(this, CompeteActivity.class);
                Bundle bs = new Bundle();
                bs.putInt("id", id);
                // Type 1 is added only in batch mode, which is detected by a non-empty requestUrl.
                if(!TextUtils.isEmpty(requestUrl)){
                    intent.putExtra("type", 1);// 批量操作
                }
                intent.putExtra("competeId", competeId);
                intent.putExtra("data", bs);
                startActivityForResult(intent, 4645);
                break;
            case R.id.submit_titx://提交转弃单
                // The checks run in order: workflow available, workflow chosen, competitor chosen,
                // then at least one reason checked or typed.
                if(isChonseFlow==1&&workFlowCount==0){
                    ToastUtils.showShortCenterToast(this,msgStr);
                    return;
                }
                if(isChonseFlow==1&&processId==0){
                    ToastUtils.showShortToast(DisposableActivity.this,"请选择一项审批流程");
                    return;
                }
                reasonContext = reason_ed.getText().toString();
                context = "";
                // Checked reasons are joined in list order. For example, reason id 3 of type 1 and
                // id 7 of type 2 give "3|1,7|2".
                for (int i = 0; i < reaSon.size(); i++) {
                    if (reaSon.get(i).isCheck == 1) {
                        if (context.equals("")) {
                            context = reaSon.get(i).id + "|" + reaSon.get(i).type;
                        }else {
                            context = context + "," + reaSon.get(i).id + "|" + reaSon.get(i).type;
                        }
                    }
                }
                // Only the case where both the id and the name are empty counts as no competitor.
                if(competeId.equals("")&&competeName.equals("")){
                    DialogBox.alert(this,"请选择竞争对手");
                    return;
                }
                if(context.equals("") && reasonContext.equals("")){
                    DialogBox.alert(this,"请选择或填写弃单理由");
                    return;
                }
                new AlertDialog(this).builder().setTitle(getResources().getString(R.string.activity_name)).setMsg("请确认是否提交弃单？")
                        .setPositiveButton("确认", new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The guard is cleared before the upload, so repeated taps on the
                                // confirm button cannot start a second upload.
                                if(competeLean){
                                    competeLean = false;
                                    setLoadingDiaLog(true);
                                    if (mSelectView.getResults().size()>0) {
                                        setLoadingContent("上传图片中");
                                    }
                                    // The upload is made even when the image list is empty,
                                    // because its tag-20840 response is what calls submitBase.
                                    _Volley().volleyUpload(mSelectView.getResults(), 20840, DisposableActivity.this);
                                }
                            }
                        }).setNegativeButton("取消", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
                break;
        }
    }
    /**
     * imgpaht is the upload response, and its value is placed into "files" alongside the remote
     * paths.
     */
    private void submitBase(String imgpaht){
        if (mSelectView.getResults().size()>0) {
            setLoadingContent("数据提交中");
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("competitorID", competeId);
        map.put("competitorName", competeName);//竞争对手
        map.put("remarks", reasonContext);
        map.put("renounceReasonID", context);


        String imgaremotePath = "";
        // Only entries that already contain the domain are collected here, with the
        // Utils.getHost() prefix removed and joined by commas. For example, host plus "/a.jpg"
        // becomes "/a.jpg".
        for (int imgae = 0; imgae < mSelectView.getResults().size(); imgae++) {
            if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(imgae))) {
            } else {
                if(imgaremotePath.equals("")){
                    imgaremotePath += mSelectView.getResults().get(imgae).replace(Utils.getHost(),"");
                }else{
                    imgaremotePath += ","+mSelectView.getResults().get(imgae).replace(Utils.getHost(),"");
                }
            }
        }
        // Remote paths come first, then the uploaded ones. If either side is empty, the other is
        // used alone, so no stray comma appears.
        if (imgpaht.equals("")) {
            map.put("files", imgaremotePath);
        }else if (imgaremotePath.equals("")) {
            map.put("files", imgpaht);
        }else{
            map.put("files", imgaremotePath+","+imgpaht);
        }

        // With no project id, the post goes to the caller's requestUrl with the customer ids.
        // Otherwise it goes to the project endpoint with action qidanv1.
        if(id==0){
            map.put("ids", ids);
            if(processId>0){
                // The range flag is chosen by whether the workflow was changed. An unchanged
                // processId uses isOldRangePerson, and a changed one uses isRangePerson. When the
                // flag is 1, the same URL, map and tag 20872 go to SelectNodeReviewerManager
                // instead of a direct post.
                if((processId == processOldId?isOldRangePerson==1:isRangePerson==1)){
                    SelectNodeReviewerManager.getInstance().SelectNodeReviewerInit(DisposableActivity.this,getLoadingDialog(),id,processId,myWorkFlowId,25).getView(requestUrl + "&flowId="+processId+"&isBatch="+isBatch+"&projecttype="+projecttype, map, 20872);
                }else{
                    setLoadingDiaLog(true);
                    _Volley().volleyStringRequest_POST(requestUrl + "&flowId="+processId+"&isBatch="+isBatch+"&projecttype="+projecttype, 20872, map, DisposableActivity.this);
                }
            }else{
                // Without a workflow, flowId is left out of the URL.
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_POST(requestUrl + "&isBatch="+isBatch+"&projecttype="+projecttype, 20872, map, DisposableActivity.this);
            }
        }else{

            // Same decision as the no-project branch, but with the project endpoint URL built from
            // id.
            if(processId>0) {
                if((processId == processOldId?isOldRangePerson==1:isRangePerson==1)){
                    SelectNodeReviewerManager.getInstance().SelectNodeReviewerInit(DisposableActivity.this,getLoadingDialog(),id,processId,myWorkFlowId,25).getView("/mobileHandle/client/myclientdetail.ashx?projectid="+id+"&action=qidanv1&flowId="+processId+"&isBatch="+isBatch+"&projecttype="+projecttype, map, 20872);
                }else{
                    setLoadingDiaLog(true);
                    _Volley().volleyStringRequest_POST("/mobileHandle/client/myclientdetail.ashx?projectid="+id+"&action=qidanv1&flowId="+processId+"&isBatch="+isBatch+"&projecttype="+projecttype, 20872, map, DisposableActivity.this);
                }
            }else{
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_POST("/mobileHandle/client/myclientdetail.ashx?projectid="+id+"&action=qidanv1&isBatch="+isBatch+"&projecttype="+projecttype, 20872, map, DisposableActivity.this);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The workflow picker's choice replaces processId and its range flag, so the submit uses
        // the new workflow.
        if (requestCode == 291 && resultCode ==293) {// 审批流程
            processId = data.getIntExtra("processId", 0);
            isRangePerson = data.getIntExtra("isRangePerson", 0);
            checkProcess.setText(data.getStringExtra("name"));
        } else if (requestCode == 4645&& resultCode == 4648) {// 竞争对手
            competeId = data.getStringExtra("competeId");
            competeName =data.getStringExtra("competeName");
            mCompeteNameTx.setText(competeName);
        }else if ((requestCode == 732) && (resultCode == RESULT_OK)) {
            ArrayList<String> stringArrayListExtra = data.getStringArrayListExtra("selector_results");
            mSelectView.setResults(stringArrayListExtra);
        }
    }

    /**
     * 用于显示转弃单原因
     *
     */
    private class DispAdapter extends BaseAdapter {
        private Context mContext;
        private int resourceId;
        private LayoutInflater inflater;
        public DispAdapter(Context context, List<DisposableEntity> billof, int generalpurposeItem) {
            this.mContext = context;
            this.resourceId = generalpurposeItem;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return reaSon.size();
        }

        @Override
        public DisposableEntity getItem(int position) {
            return reaSon.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            ViewHolder viewHolder = null;
            TextView COHETITLETx;
            CheckBox checktx;
            if (view == null) {
                view = inflater.inflate(this.resourceId, null);
                COHETITLETx = (TextView) view.findViewById(R.id.disp_tx);//原因
                checktx = (CheckBox) view.findViewById(R.id.disp_check);
                viewHolder = new ViewHolder(COHETITLETx, checktx);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
                COHETITLETx = viewHolder.cohetitle_tx;
                checktx = viewHolder.push_check;
            }
            checktx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Writes the checkbox state into the entity as isCheck 1 or 0, and the submit
                    // click reads this value to build the reason string.
                    DisposableEntity entity = reaSon.get(position);
                    if(isChecked){
                        entity.isCheck = 1;
                    }else{
                        entity.isCheck = 0;
                    }
                    reaSon.set(position,entity);
                }
            });
            COHETITLETx.setText(getItem(position).name);
            return view;
        }

        /**
         * Caches the row's text view and checkbox in the view's tag, so recycled rows skip
         * findViewById.
         */
        class ViewHolder {
            TextView cohetitle_tx;
            CheckBox push_check;

            public ViewHolder(TextView img1, CheckBox checkBox) {
                this.cohetitle_tx = img1;
                this.push_check = checkBox;
            }
        }
    }
}
