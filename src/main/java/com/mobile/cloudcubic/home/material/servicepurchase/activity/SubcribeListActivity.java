/*
 * Shows one labour and material purchase order, loaded from the server by orderId, and lets the
 * user search, add, edit and swipe-delete its rows, pick an approval flow, submit, and audit or
 * reverse an audit. Every server reply comes back through onSuccess, keyed by request code. Most
 * actions finish by reissuing request 732, which resets the order state, the button visibility and
 * the row list. Submitting goes through submitFlow. A 509 reply leads to a flow check (5682) and
 * an excess-reason dialog that resubmits with isExcess set to 1, and an 801 reply resubmits
 * through reviewer selection. The EventBus registration made in onCreate is removed in onDestroy,
 * which also clears the stored reviewer node id.
 */
package com.mobile.cloudcubic.home.material.servicepurchase.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.process.utils.ControlGroupUtils;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.design.details.utils.SelectNodeReviewerManager;
import com.mobile.cloudcubic.home.material.consume.NewConsumptionListActivity;
import com.mobile.cloudcubic.home.material.labor_purchase.NewLabourPurchaseListActivity;
import com.mobile.cloudcubic.home.material.servicepurchase.adapter.MaterialMachineAdapter;
import com.mobile.cloudcubic.home.material.servicepurchase.beans.MachineInfo;
import com.mobile.cloudcubic.home.project.change.CheckProcessActivity;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.SearchView;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 工料服务申购单
 * */
public class SubcribeListActivity extends BaseActivity implements OnRefreshListener2<View> ,OnClickListener{
    public final String TAG = "SubcribeListActivity";
    private Context context = this;
    /**
     * state is copied from the order data at each load. At 0 the order is unsubmitted and the
     * submit button shows; at 1 it is submitted, and adding, deleting and resubmitting are
     * refused. isLwxhBtn and isLwdgBtn are server flags that decide whether the history and order
     * buttons show on a submitted order.
     */
    private int orderId,projectId,isLwxhBtn,isLwdgBtn,state,myWorkFlowId;
    private String mCompanyCode,projectName;
    private TextView titleTv,priceAmountTv,countTv,addLabourTv,deleteTx,submitBtn,checkProcess;
    private PullToRefreshScrollView scrollView;
    private LinearLayout lineInfo,noContentLine;
    private SearchView searchView;
    private SideslipListView listMachine;
    /**
     * Row list shared with machineAdapter. It is cleared and refilled in place on each load, so
     * the adapter keeps the same list instance and only needs notifyDataSetChanged.
     */
    private List<MachineInfo> machineInfos;
    private MaterialMachineAdapter machineAdapter;


    @Override
    protected void onCreateView(Bundle bundle) {
        setContentView(R.layout.home_material_subcribelist);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is needed for onEventMainThread to receive Boolean events; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        setOperationImage(R.mipmap.icon_all_add);
        // orderId falls back to 1 and projectId to -1 when the launching intent lacks them.
        orderId=getIntent().getIntExtra("orderId",1);
        projectId=getIntent().getIntExtra("projectId",-1);
        initViews();
        setLoadingDiaLog(true);
        // Request 732 loads the order header and rows; onSuccess uses it to set every field and
        // view that depends on the order.
        _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=labourorder&orderId=" + orderId, 732, this);
    }
    /**
     * Called on the main thread for any Boolean posted to the default EventBus; true reloads the
     * order, false is ignored.
     */
    public void onEventMainThread(Boolean isRefresh) {
        if (isRefresh){
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=labourorder&orderId=" + orderId, 732, this);//获取数据
        }
    }

    private void initViews(){
        titleTv = findViewById(R.id.tv_title);
        priceAmountTv = findViewById(R.id.tv_price_amount);
        countTv = findViewById(R.id.tv_count);
        noContentLine = findViewById(R.id.line_nocontent);
        addLabourTv = findViewById(R.id.tv_add_labour);
        addLabourTv.setOnClickListener(this);
        deleteTx = findViewById(R.id.btn_delete);
        deleteTx.setOnClickListener(this);
        findViewById(R.id.btn_order).setOnClickListener(this);
        submitBtn = findViewById(R.id.btn_submit);
        submitBtn.setOnClickListener(this);
        findViewById(R.id.btn_audit).setOnClickListener(this);

        checkProcessRela = findViewById(R.id.check_process_rela);
        checkProcess = findViewById(R.id.check_process);
        checkProcessRela.setOnClickListener(this);
        scrollView = findViewById(R.id.scroll_view);
        // BOTH enables pull-down and pull-up, but only pull-down reloads; pull-up just ends the
        // refresh.
        ScrollConstants.setScrollInit(scrollView, PullToRefreshBase.Mode.BOTH,false);
        scrollView.setOnRefreshListener((OnRefreshListener2) this);
        scrollView.scrollTo(0, 0);
        searchView = findViewById(R.id.search_view);
        listMachine = findViewById(R.id.lv_machine);
        lineInfo = findViewById(R.id.line_info);
        searchView.setHint("搜索工料机名称或编号");
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                setLoadingDiaLog(true);
                Map<String,String> map =new HashMap<>();
                // Strips any "&keyword=" text from the search string before it is sent as the
                // keyWord form field.
                map.put("keyWord",editcon.replace("&keyword="+"",""));
                // Uses the same URL and request code 732 as a normal load, so the filtered reply
                // is handled by the same branch and also refreshes the header, state and buttons.
                _Volley().volleyStringRequest_POST("/newmobilehandle/newRequestOrder.ashx?action=labourorder&orderId=" + orderId, 732, map, SubcribeListActivity.this);
            }
        });
        machineInfos = new ArrayList<>();
        machineAdapter = new MaterialMachineAdapter(this,machineInfos);
        listMachine.setAdapter(machineAdapter);
        listMachine.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                Intent intent = new Intent(SubcribeListActivity.this, AddOrEditMachineActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("orderId",orderId);
                intent.putExtra("projectId",projectId);
                intent.putExtra("state",state);
                intent.putExtra("labourDetailId",machineInfos.get(position).labourDetailId);
                startActivity(intent);
            }
        });
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                createMenu(menu);
            }
            // Builds a single red delete item, 100dp wide, for every swiped row.
            private void createMenu(SwipeMenu menu) {
                // 删除按钮
                SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
                openItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                openItem.setWidth(dp2px(100));
                openItem.setTitle("删除");
                openItem.setTitleSize(18);
                openItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(openItem);
            }
        };
        listMachine.setMenuCreator(creator);
        listMachine.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // A submitted order (state 1) refuses deletion before any confirmation is shown.
                if (state==1){
                    DialogBox.alert(SubcribeListActivity.this,"已提交不能删除!");
                }else{
                    new AlertDialog(SubcribeListActivity.this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg("确定删除该劳务？").setCancelable(false).setPositiveButton("确定"
                            , new OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    setLoadingDiaLog(true);
                                    // position is the one captured when the menu was tapped, so
                                    // the list must not have been reloaded in between. Request
                                    // 20840 deletes by labourDetailId and triggers a reload on
                                    // success.
                                    _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=orderlabourdelete&id=" + machineInfos.get(position).labourDetailId, 20840, SubcribeListActivity.this);
                                }
                            }).setNegativeButton("取消", new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                        }
                    }).show();

                }
                return false;
            }
        });
        lineInfo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Tapping the info block opens the order detail screen for the same order and
                // project.
                Intent intent = new Intent(SubcribeListActivity.this, SubcribeDetailActivity.class);
                intent.putExtra("orderId",orderId);
                intent.putExtra("projectId",projectId);
                startActivity(intent);
            }
        });
    }
    //流程
    private RelativeLayout checkProcessRela;
    /**
     * Flow state: processId is the normal flow to submit with, processOldId is the flow the server
     * reported (flowId at load, workFlow after a 509), processExcessId is the flow for an
     * over-budget submit, workFlowCount is how many excess flows the server offers, and isExcess
     * becomes 1 once an excess reason is submitted.
     */
    private int isCheckFlow,processId,processExcessId,processOldId,workFlowCount,isChonseFlow,isExcess;
    private TextView textView;
    private String msgStr,workFlowName;
    /**
     * Id given to the flow-name text inside the excess dialog, so the text can be found with
     * findViewById and updated when the excess flow picker returns.
     */
    int workTextId=100001049;

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Despite its id, this button opens the consumption history list for this order.
            case R.id.btn_delete://查看历史
                Intent intent = new Intent(SubcribeListActivity.this, NewConsumptionListActivity.class);
                intent.putExtra("projectId",projectId);
                intent.putExtra("detailsId", orderId);
                intent.putExtra("projectName", projectName);
                startActivity(intent);
                break;
            case R.id.btn_order:
                startActivity(new Intent(SubcribeListActivity.this, NewLabourPurchaseListActivity.class).putExtra("projectId", projectId).putExtra("detailsId", orderId).putExtra("projectName", projectName));
                break;
            case R.id.btn_submit://提交
                if (state==1){
                    DialogBox.alert(SubcribeListActivity.this,"已提交内容不能再次提交!");
                }else {
                    // When the server requires a flow choice (isChonse 1) on an unsubmitted order
                    // and none is set, submission stops here; processId stays 0 until the server
                    // or the picker supplies one.
                    if (state==0&&isCheckFlow==1&&processId==0){
                        ToastUtils.showShortToast(SubcribeListActivity.this,"请选择流程");
                        return;
                    }
                    submitFlow(processId);
                }
                break;
            case R.id.check_process_rela:
                Intent intent1 = new Intent(SubcribeListActivity.this, CheckProcessActivity.class);
                intent1.putExtra("projectId",projectId);
                intent1.putExtra("type",12);
                // Request 296 picks a normal flow; onActivityResult only applies it when the
                // result code is 293.
                startActivityForResult(intent1,296);
                break;
            case R.id.tv_add_labour://添加劳务
                Intent intent2 = new Intent(SubcribeListActivity.this, AddSubcribeActivity.class);
                intent2.putExtra("mCompanyCode", mCompanyCode);
                intent2.putExtra("orderId",orderId);
                intent2.putExtra("projectId",projectId);
                startActivity(intent2);
                break;
            // 1313 is the id passed to ControlGroupUtils.getChoiceExcessGroup when the excess
            // dialog is built, so taps on that row end here. With no excess flows the server's
            // msgStr is shown instead of the picker.
            case 1313://超额审批流程选择
                if (workFlowCount==0){
                    ToastUtils.showShortCenterToast(this,msgStr);
                }else {
                    startActivityForResult(new Intent(this, CheckProcessActivity.class).putExtra("projectId",projectId).putExtra("type",39), 297);
                }
                break;
            case R.id.btn_audit://审核反审核
                setLoadingDiaLog(true);
                // auditBtnType 1 sends state=1 (audit), and any other value sends state=2
                // (reverse). The button is only visible for types 1 and 2, and reply 5717 shows
                // the message and reloads.
                if (auditBtnType ==1){//审核
                    _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=laborSGAudit&state=1&id="+orderId, 5717, SubcribeListActivity.this);
                }else{//反审核
                    _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=laborSGAudit&state=2&id="+orderId, 5717, SubcribeListActivity.this);
                }
                break;
        }

    }
    /**
     * 提交流程
     * @param fowId  流程id
     */
    private void submitFlow(int fowId) {
        // Picks which range flag applies. If fowId equals processOldId, the flow the server last
        // reported, isOldRangePerson is used, otherwise isRangePerson. Both are 0 except during
        // the 801 retry, so a normal tap takes the plain GET and only the retry goes through
        // reviewer selection.
        boolean isNewR = fowId == processOldId ? isOldRangePerson == 1 : isRangePerson == 1 ;
        if (isNewR) {
            Map<String, String> param = new HashMap<>();
            // The reviewer manager is given the same submit URL, including isExcess and the
            // URL-encoded excessReason, and request code 20872, so it submits the same order as
            // the plain path.
            SelectNodeReviewerManager.getInstance().SelectNodeReviewerInit(this, getLoadingDialog(), projectId, fowId, myWorkFlowId, 14).getView("/newmobilehandle/newRequestOrder.ashx?action=orderlaboursubmit&orderId="+orderId+"&flowId="+fowId+"&v=1.1&version=1&isExcess="+isExcess+"&excessReason="+Uri.encode(excessReason), param, 20872);
        } else {
            setLoadingDiaLog(true);
            // Plain submit. excessReason is empty, and isExcess 0, until the excess dialog has set
            // them, so an ordinary submit sends an empty reason.
            _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=orderlaboursubmit&orderId="+orderId+"&flowId="+fowId+"&v=1.1&version=1&isExcess="+isExcess+"&excessReason="+Uri.encode(excessReason), 20872, SubcribeListActivity.this);
        }
    }
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 293 is the result code that carries a chosen flow. Request 296 sets the normal processId
        // and its label; request 297 sets processExcessId and the label inside the open excess
        // dialog.
        if (296 == requestCode && 293 == resultCode) {
            processId = intent.getIntExtra("processId", 0);
            checkProcess.setText(intent.getStringExtra("name"));
        }else if (297 == requestCode && 293 == resultCode) {
            processExcessId = intent.getIntExtra("processId", 0);
            textView.setText(intent.getStringExtra("name"));
        }
    }

    /**
     * Converts dp to pixels with the display density and truncates. For example, 100dp at density
     * 3.0 gives 300 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    private String dialogMsgStr="";
    /**
     * isRangePerson and isOldRangePerson are only non-zero during the 801 retry in onSuccess.
     * auditBtnType is the audit mode from the last load.
     */
    private int isRangePerson,isOldRangePerson,auditBtnType;
    private String excessReason="";

    @Override
    public void onSuccess(String result, int requestCode) {
        // Every reply, whatever its code, first hides the loading dialog and ends any running
        // pull-to-refresh.
        setLoadingDiaLog(false);
        scrollView.onRefreshComplete();
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (requestCode== 732){
            if(jsonObject.getIntValue("status")!=200){
                DialogBox.alert(context,jsonObject.getString("msg"));
                return;
            }
            // Only the data object is used from here on, so the state read next comes from
            // data.status and not from the reply's top-level status.
            jsonObject = jsonObject.getJSONObject("data");
            mCompanyCode=jsonObject.getString("companycode");
            state=jsonObject.getIntValue("status");
            isLwxhBtn=jsonObject.getIntValue("isLwxhBtn");
            isLwdgBtn=jsonObject.getIntValue("isLwdgBtn");
            isCheckFlow=jsonObject.getIntValue("isChonse");
            // processId and processOldId both start as the server flow, so submitting it unchanged
            // selects isOldRangePerson in submitFlow.
            processId = jsonObject.getIntValue("flowId");
            processOldId = jsonObject.getIntValue("flowId");
            myWorkFlowId = jsonObject.getIntValue("myWorkFlowId");
            projectName=jsonObject.getString("projectName");
            checkProcess.setText(jsonObject.getString("flowStr"));
            // The flow picker row only shows when the order is unsubmitted and the server requires
            // a choice.
            if (state==0&&isCheckFlow == 1) {
                checkProcessRela.setVisibility(View.VISIBLE);
            } else {
                checkProcessRela.setVisibility(View.GONE);
            }
            // The history button is hidden by default and shown again only for a submitted order
            // whose isLwxhBtn is 1.
            deleteTx.setVisibility(View.GONE);
            if (state==1){
                //显示历史记录，工料订购
                setOperationImage(0);
                if (isLwxhBtn==1){
                    deleteTx.setVisibility(View.VISIBLE);
                }
                if (isLwdgBtn==1){
                    findViewById(R.id.btn_order).setVisibility(View.VISIBLE);
                }else{
                    findViewById(R.id.btn_order).setVisibility(View.GONE);
                }
            }else{
                setOperationImage(R.mipmap.icon_all_add);
            }
            if (state==0){
                submitBtn.setVisibility(View.VISIBLE);
            }else{
                submitBtn.setVisibility(View.GONE);
            }
            auditBtnType=jsonObject.getIntValue("auditBtnType");
            findViewById(R.id.btn_audit).setVisibility(View.VISIBLE);
            if (auditBtnType==1){//审核
                getTextView(R.id.btn_audit).setText("审核");
            }else if (auditBtnType==2){//取消审核
                getTextView(R.id.btn_audit).setText("反审核");
            }else{
                findViewById(R.id.btn_audit).setVisibility(View.GONE);
            }
            titleTv.setText("单据("+jsonObject.getString("name")+")");
            priceAmountTv.setText(jsonObject.getString("amount"));
            countTv.setText(jsonObject.getString("num"));
            JSONArray jsonArray=jsonObject.getJSONArray("stockerRow");
            // Clearing first keeps repeated loads (refresh, search, reload after delete or audit)
            // from duplicating rows.
            machineInfos.clear();
            for (int i=0;i<jsonArray.size();i++){
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                MachineInfo machineInfo=new MachineInfo();
                machineInfo.id=jsonObject1.getIntValue("id");
                machineInfo.labourDetailId=jsonObject1.getIntValue("labourDetailId");
                machineInfo.machineName=jsonObject1.getString("name");
                machineInfo.machineClassify=jsonObject1.getString("quotaTypeName");
                machineInfo.machineModel=jsonObject1.getString("quotaType");
                machineInfo.machinePrice=jsonObject1.getString("basePrice");
                machineInfo.machineReferencePrice=jsonObject1.getString("marketPrice");
                machineInfo.workName=jsonObject1.getString("exname");
                machineInfo.machineNumber=jsonObject1.getString("number");
                machineInfo.machineCount=jsonObject1.getString("qty");
                machineInfo.unit=jsonObject1.getString("unitName");
                machineInfos.add(machineInfo);
            }
            machineAdapter.notifyDataSetChanged();
            // The empty-state block is shown exactly when the reply has no rows, including for a
            // search with no match.
            if (machineInfos.size()==0)noContentLine.setVisibility(View.VISIBLE);
            else noContentLine.setVisibility(View.GONE);
        }else if (requestCode== 20840){
            if(jsonObject.getIntValue("status")!=200){
                DialogBox.alert(context,jsonObject.getString("msg"));
                return;
            }
            // A successful delete reloads the whole order so the totals and count are refreshed
            // along with the list.
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=labourorder&orderId=" + orderId, 732, this);
        }else if (requestCode==5717){
            // The audit reply's message is shown whether it succeeded or not, and the order is
            // reloaded in both cases.
            DialogBox.alert(context,jsonObject.getString("msg"));
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=labourorder&orderId=" + orderId, 732, SubcribeListActivity.this);
        }else if (requestCode == 20872) {
            if (jsonObject.getIntValue("status") == 200) {
                // On success the order is marked submitted locally and the submit bar is hidden
                // without a reload, so totals and the list stay as last loaded.
                state=1;
                setOperationImage(0);
                findViewById(R.id.line_submit).setVisibility(View.GONE);
                ToastUtils.showShortToast(SubcribeListActivity.this, jsonObject.getString("msg"));
            } else if (jsonObject.getIntValue("status") == 801) {
                // Status 801 means the server wants reviewers chosen. Both flags are set, the node
                // id is stored for the reviewer screen, and the order is resubmitted with
                // processExcessId for an excess submit, else processId. The flags are then reset
                // to 0 so that later taps on submit take the plain request path again.
                isRangePerson = jsonObject.getIntValue("isRangePerson");
                isOldRangePerson = jsonObject.getIntValue("isRangePerson");
                SharePreferencesUtils.setBasePreferencesInteger(SubcribeListActivity.this, "rangePersonnodeId", jsonObject.getIntValue("rangePersonnodeId"));
                submitFlow(isExcess == 1 ? processExcessId : processId);
                isRangePerson = 0;
                isOldRangePerson = 0;
            } else if (jsonObject.getIntValue("status") == 509) {//已超出预算
                // Status 509 means over budget. The message is kept for the next dialog, and
                // processOldId and myWorkFlowId are replaced by the flow named in the reply, which
                // changes what submitFlow compares against. Request 5682 then asks which excess
                // flows exist for type 44.
                dialogMsgStr=jsonObject.getString("msg");
                processOldId=jsonObject.getIntValue("workFlow");
                myWorkFlowId=jsonObject.getIntValue("myWorkFlow");
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type="+44+"&projectid="+projectId, 5682, this);
            } else {
                DialogBox.alert(context, jsonObject.getString("msg"));
            }
        } else if (requestCode == 5682) {
            // The loading dialog was hidden at the top of onSuccess; this repeats it before
            // building the dialogs.
            setLoadingDiaLog(false);
            JSONObject jsonObject1 = Utils.jsonIsTrue(result);
            if (jsonObject1.getIntValue("status") == 200) {
                // Here data arrives as a string and is parsed separately.
                jsonObject1 = JSON.parseObject(jsonObject1.getString("data"));
                workFlowCount=jsonObject1.getIntValue("workFlowCount");
                msgStr=jsonObject1.getString("msgStr");
                // The server's default excess flow is preselected; the picker can later replace it
                // through request 297.
                processExcessId=jsonObject1.getIntValue("workFlowId");
                workFlowName=jsonObject1.getString("workFlowName");
                // First dialog: shows the over-budget message; confirming opens a second dialog
                // that asks for the reason and the flow.
                new AlertDialog(SubcribeListActivity.this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg(dialogMsgStr).
                        setCancelable(false).setPositiveButton("确定", new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        LinearLayout layout = new LinearLayout(SubcribeListActivity.this);
                        layout.setOrientation(LinearLayout.VERTICAL);
                        final EditText editText = new EditText(SubcribeListActivity.this);
                        editText.setMinLines(5);
                        editText.setHint("请输入超额原因");
                        editText.setTextSize( 14);
                        editText.setGravity(Gravity.START);
                        editText.setPadding(10, 10, 10, 10);
                        editText.setTextColor(ContextCompat.getColor(SubcribeListActivity.this,R.color.purpose_important_color_212121));
                        editText.setBackgroundResource(0);
                        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the reason box fills the
                        // width and is at least five lines tall.
                        layout.addView(editText, -1, -2);
                        RelativeLayout group = ControlGroupUtils.getChoiceExcessGroup(SubcribeListActivity.this, 1313, workTextId, ViewUtils.getDrawView(SubcribeListActivity.this, 100564654, 20, 20, R.drawable.icon_appoval_choose),
                                "选择审批流程", "请选择");
                        group.setBackgroundColor(Color.TRANSPARENT);
                        group.setPadding(0, ViewUtils.dip2px(SubcribeListActivity.this, 15), 0, ViewUtils.dip2px(SubcribeListActivity.this, 15));
                        layout.addView(group);
                        // textView is replaced each time this dialog is built, so onActivityResult
                        // always updates the newest dialog.
                        textView = group.findViewById(workTextId);
                        textView.setText(""+workFlowName);
                        // Dialog处理
                        final AlertDialog alertDg = new AlertDialog(SubcribeListActivity.this).builder();
                        alertDg.setTitle("提交申购超额审批").setView(layout)
                                .setCancelable(false).setPositiveButton("提交审批", new OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                // The dialog only closes when a reason is typed and an excess flow
                                // is set. A blank reason or processExcessId 0 shows a toast and
                                // leaves the dialog open.
                                if (TextUtils.isEmpty(editText.getText().toString())) {
                                    ToastUtils.showShortCenterToast(SubcribeListActivity.this, "请输入超额原因");
                                } else if (processExcessId == 0) {
                                    ToastUtils.showShortCenterToast(SubcribeListActivity.this, "请选择审批流程");
                                } else {//提交审批
                                    // isExcess and excessReason stay set after this submit, so the
                                    // 801 retry and later submits from this screen still send the
                                    // excess values and use processExcessId.
                                    isExcess=1;
                                    excessReason=editText.getText().toString();
                                    submitFlow(processExcessId);
                                    alertDg.dismiss();
                                }
                            }
                        }, 1).setNegativeButton("取消", new OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                            }
                        });
                        alertDg.show();
                        // The layout is resized after show, once the dialog has attached it to its
                        // parent.
                        DynamicView.dynamicSizeRela(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, layout);

                    }
                }).setNegativeButton("取消", new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                    }
                }).show();
            } else {
                DialogBox.alert(SubcribeListActivity.this, jsonObject1.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object requestCode, int requestType) {
        setLoadingDiaLog(false);
        scrollView.onRefreshComplete();
        ToastUtils.showShortToast(SubcribeListActivity.this, Config.RequestFailure);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads only when the new intent carries reset=true; other extras are ignored and
        // orderId is not re-read.
        if (intent.getBooleanExtra("reset",false)){
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=labourorder&orderId=" + orderId, 732, this);
        }
    }

    @Override
    protected void onBackClick(View button) {
        finish();
    }

    @Override
    protected String setTitleString() {
        return "申购单";
    }

    @Override
    protected void onIntentClick(View imagebutton) {
        if (state==1)return;
        Intent intent = new Intent(SubcribeListActivity.this, AddSubcribeActivity.class);
        intent.putExtra("mCompanyCode", mCompanyCode);
        intent.putExtra("orderId",orderId);
        intent.putExtra("projectId",projectId);
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<View> pullToRefreshBase) {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=labourorder&orderId=" + orderId, 732, this);
    }
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<View> pullToRefreshBase) {
        // Pull-up has nothing to load; ending the refresh at once stops the spinner.
        scrollView.onRefreshComplete();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the reviewer node id written during an 801 retry so it is not reused by another
        // screen that reads the same preference.
        SharePreferencesUtils.setBasePreferencesInteger(this, "rangePersonnodeId", 0);
        EventBus.getDefault().unregister(this);
    }
}
