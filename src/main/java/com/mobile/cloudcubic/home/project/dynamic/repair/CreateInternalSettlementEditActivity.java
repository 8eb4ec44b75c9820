/*
 * Edits an existing internal settlement for a repair record. On open it loads the record (request
 * 357), fills the form and the cost list, and applies the server's lock flags. The repair type and
 * the worker are picked on other screens, and the results come back through onActivityResult.
 * Submitting posts the edited values (20872). Swiping a cost row left sends a delete (732); on
 * success that row is dropped and only the total is reloaded (358). The typetrue flag blocks a
 * second submit while a reply is pending, and every reply or failure resets it.
 */
package com.mobile.cloudcubic.home.project.dynamic.repair;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.dynamic.repair.adapter.ServiceQuotationOrExpenseReviewAdapter;
import com.mobile.cloudcubic.home.project.dynamic.repair.entity.TotalCost;
import com.mobile.cloudcubic.home.project.rectification.news.PersonSelectorActivity;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import java.util.ArrayList;

/**
 * 内部结算编辑
 */
public class CreateInternalSettlementEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * True when no submit is in flight. The submit branch clears it, and both onSuccess and
     * onFailure set it back, so a second tap on submit before a reply arrives does nothing.
     */
    private boolean typetrue = true;
    private ServiceQuotationOrExpenseReviewAdapter mAdapter;
    private ArrayList<TotalCost> mList = new ArrayList<TotalCost>();
    /**
     * A typeId of 0 means no repair type is chosen, and submit refuses it. repairDataId and taskId
     * come from the intent, default to 0, and are sent with every load and with the delete.
     */
    private int typeId, taskId, repairDataId;
    /**
     * workerId and userType start from the loaded record and are replaced by the person selector's
     * result. positionIndex holds the row of the delete that is waiting for its 732 reply.
     */
    private int workerId, userType, projectId, positionIndex;
    /**
     * The two edit flags are 0 until the record loads, so both pickers can open before the data
     * arrives. A value of 1 set by setContent locks them.
     */
    private int siteType = 1, isEditWorker, isEditExternalStaff;
    private View passView, noPassView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        projectId = getIntent().getIntExtra("projectId", 0);
        taskId = getIntent().getIntExtra("taskId", 0);
        repairDataId = getIntent().getIntExtra("repairDataId", 0);
        // The audit section of the shared layout is hidden on this screen.
        findViewById(R.id.audit_linear).setVisibility(View.GONE);
        findViewById(R.id.repair_type_linear).setOnClickListener(this);
        findViewById(R.id.chose_worker_linear).setOnClickListener(this);
        passView = findViewById(R.id.pass_view);
        noPassView = findViewById(R.id.no_pass_view);
        findViewById(R.id.pass_added_follow_up).setOnClickListener(this);
        findViewById(R.id.no_pass_added_follow_up).setOnClickListener(this);
        findViewById(R.id.submit_btn).setOnClickListener(this);
        SideslipListView gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);
        initSwipeMenu(gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        mAdapter = new ServiceQuotationOrExpenseReviewAdapter(this, mList);
        gencenter_list.setAdapter(mAdapter);
        setLoadingDiaLog(true);
        // Initial load. Its reply is routed to setContent through onSuccess.
        _Volley().ok_http_netCodeRequest_POST_JSON("/api/AfterSaleRepair/InternalSettlementTab", 357, mapParameter(put("id", repairDataId), put("taskId", taskId),
                put("operType", 1)), this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_repair_create_internal_settlement_activity);
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected String setTitleString() {
        return "编辑内部结算";
    }

    @Override
    public void onSuccess(String json, int requestCode) {
        typetrue = true;
        setLoadingDiaLog(false);
        // Replies are told apart only by the request code passed when each request was made.
        if (requestCode == 20872) {//编辑内部结算
            JSONObject jo = Utils.jsonIsTrue(json);
            if (jo.getIntValue("status") == 200) {
                // Tells listening screens that settlement data changed before the server message
                // is shown.
                BRConstants.sendBroadcastActivity(this, new String[]{"InternalSettlement"}, true);
                DialogBox.alertFins(this, jo.getString("msg"));
            } else {
                DialogBox.alert(this, jo.getString("msg"));
            }
        } else if (requestCode == 357) {
            setContent(json);
        } else if (requestCode == 358) {
            JSONObject jo = Utils.jsonIsTrue(json);
            if (jo.getIntValue("status") == 200)
                getTextView(R.id.staff_count_tx).setText("费用合计： ¥" + jo.getJSONObject("data").getString("totalRealAmount"));
        } else if (requestCode == 732) {
            JSONObject jo = Utils.jsonIsTrue(json);
            if (jo.getIntValue("status") == 200) {
                BRConstants.sendBroadcastActivity(this, new String[]{"InternalSettlement"}, true);
                ToastUtils.showShortCenterToast(this, jo.getString("msg"));
                // The local list is trimmed, then the data is reloaded (358) so that staff_count_tx
                // shows the new total; the reload sets only the total, so unsaved edits stay.
                mList.remove(positionIndex);
                mAdapter.notifyDataSetChanged();
                setLoadingDiaLog(true);
                _Volley().ok_http_netCodeRequest_POST_JSON("/api/AfterSaleRepair/InternalSettlementTab", 358, mapParameter(put("id", repairDataId), put("taskId", taskId),
                        put("operType", 1)), this);
            } else {
                DialogBox.alert(this, jo.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int requestCode) {
        // Resetting the guard here lets the user retry after a network failure.
        typetrue = true;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
    }

    /**
     * Acts only on status 200. Any other status leaves the form and the list unchanged.
     */
    private void setContent(String json) {
        JSONObject jo = Utils.jsonIsTrue(json);
        if (jo.getIntValue("status") == 200) {
            JSONObject data = jo.getJSONObject("data");
            getTextView(R.id.staff_count_tx).setText("费用合计： ¥" + data.getString("totalRealAmount"));
            getTextView(R.id.chose_contractor).setText(data.getString("externalName"));
            isEditWorker = data.getIntValue("isEditWorker");//是否可编辑结算人员和维修费用  1 不可编辑
            isEditExternalStaff = data.getIntValue("isEditExternalStaff");  //是否可编辑维修类型和维保金 1 不可编辑
            typeId = data.getIntValue("repairType");//维修类型
            getTextView(R.id.chose_type).setText(data.getString("repairTypeStr"));
            workerId = data.getIntValue("workerId");//员工id
            getTextView(R.id.chose_worker_tx).setText(data.getString("workerName"));
            userType = data.getIntValue("userType");//员工身份，0外部组织员工，1user，3gys
            getTextView(R.id.maintenance_fund_edit).setText(data.getString("duesAmountSettle"));//维保金
            getTextView(R.id.maintenance_costs_edit).setText(data.getString("repairAmount"));//维修费用
            // All three calls are needed so the EditText can neither be typed in nor take focus.
            // No branch re-enables it, so a lock lasts for the life of this screen.
            if (isEditWorker == 1) {//不可编辑维修费用
                ((EditText) getTextView(R.id.maintenance_costs_edit)).setEnabled(false);
                ((EditText) getTextView(R.id.maintenance_costs_edit)).setFocusable(false);
                ((EditText) getTextView(R.id.maintenance_costs_edit)).setFocusableInTouchMode(false);
            }
            if (isEditExternalStaff == 1) {//不可编辑维保金
                ((EditText) getTextView(R.id.maintenance_fund_edit)).setEnabled(false);
                ((EditText) getTextView(R.id.maintenance_fund_edit)).setFocusable(false);
                ((EditText) getTextView(R.id.maintenance_fund_edit)).setFocusableInTouchMode(false);
            }
            // A missing serviceData array leaves the list empty after the clear below.
            JSONArray cost = data.getJSONArray("serviceData");//费用列表
            // Clearing first makes the list match the server instead of adding to rows already
            // shown.
            mList.clear();
            if (cost != null) {
                for (int i = 0; i < cost.size(); i++) {
                    JSONObject costJo = cost.getJSONObject(i);
                    // Null entries in the array are skipped rather than added as empty rows.
                    if (costJo != null) {
                        TotalCost totalCost = new TotalCost();
                        // tid identifies the row in the DeleteCost request; serverId is kept
                        // separately as id.
                        totalCost.tid = costJo.getIntValue("tid");//删除时用的id
                        totalCost.id = costJo.getIntValue("serverId");//项目id
                        totalCost.name = costJo.getString("serverName");//项目名称
                        totalCost.price = costJo.getString("price");//价格
                        totalCost.count = costJo.getString("number");//数量
                        totalCost.money = costJo.getString("amount");//金额
                        totalCost.remark = costJo.getString("remark");//备注
                        mList.add(totalCost);
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.repair_type_linear:
                // The repair type picker follows the same flag that locks the maintenance fund
                // field.
                if (isEditExternalStaff == 1) {
                    return;
                }
                // The result comes back under request 309 with result code 293.
                startActivityForResult(new Intent(this, ChoseRepairDataActivity.class).putExtra("type", 6).putExtra("projectId", projectId), 309);
                break;
            case R.id.chose_worker_linear:
                // The worker picker follows the same flag that locks the repair cost field.
                if (isEditWorker == 1) {//不能编辑结算人员
                    return;
                }
                // Opens a single-select person picker. Its result is read under request 257 with
                // result code 256.
                startActivityForResult(new Intent(this, PersonSelectorActivity.class)
                        .putExtra("projectId", projectId)
                        .putExtra("type", 8)
                        .putExtra("noCheckTab", 0)
                        .putExtra("isCopy", 2)
                        .putExtra("fromType", 1)
                        .putExtra("isMultiple", false)//单选
                        .putExtra("noCheckGYS", 0)
                        .putExtra("isCopyUser", 1)
                        .putExtra("isCopy", 2), 257);
                break;
            case R.id.pass_added_follow_up://通过
                passView.setBackgroundResource(R.mipmap.icon_acceptance_single_select);
                noPassView.setBackgroundResource(R.mipmap.icon_acceptance_single_uncheck);
                // siteType is set to 1 here and to 0 by the no-pass toggle; the selected icon
                // swaps to match.
                siteType = 1;
                break;
            case R.id.no_pass_added_follow_up://不通过
                passView.setBackgroundResource(R.mipmap.icon_acceptance_single_uncheck);
                noPassView.setBackgroundResource(R.mipmap.icon_acceptance_single_select);
                siteType = 0;
                break;
            case R.id.submit_btn://确定
                // If the record loaded with repairType 0 and no type was picked since, the toast
                // appears and nothing is sent.
                if (typeId == 0) {
                    ToastUtils.showShortCenterToast(this, "请选择维修类型");
                    return;
                }
                if (typetrue) {
                    typetrue = false;
                    setLoadingDiaLog(true);
                    // The two amounts are sent as the raw text of their fields, without any number
                    // parsing on this side.
                    _Volley().ok_http_netCodeRequest_POST_JSON("/api/AfterSaleRepair/EditInternalSettlement", 20872, mapParameter(put("id", repairDataId),
                            put("workerId", workerId),
                            put("userType", userType),
                            put("duesAmountSettle", getTextView(R.id.maintenance_fund_edit).getText().toString()),//维保金
                            put("repairAmount", getTextView(R.id.maintenance_costs_edit).getText().toString()),//维修费用
                            put("repairType", typeId)
                    ), this);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as a cancelled picker, leaves the previous type and label in
        // place.
        if (requestCode == 309 && resultCode == 293) {//维修类型回调
            typeId = data.getIntExtra("id", 0);
            getTextView(R.id.chose_type).setText(data.getStringExtra("name"));
        } else if (requestCode == 257 && resultCode == 256) {//人员选择器
            // addId arrives as a string and is converted with Utils.setInteger.
            workerId = Utils.setInteger(data.getStringExtra("addId"));
            // Maps the selector's letter to userType: N gives 1, G gives 3 and X gives 0. Any
            // other letter keeps the previous userType.
            if (data.getStringExtra("type").equals("N")) {
                userType = 1;
            } else if (data.getStringExtra("type").equals("G")) {
                userType = 3;
            } else if (data.getStringExtra("type").equals("X")) {
                userType = 0;
            }
            getTextView(R.id.chose_worker_tx).setText(data.getStringExtra("addName"));
        }
    }

    /**
     * Gives each list row one red delete item, 100dp wide, that appears on a left swipe.
     */
    void initSwipeMenu(final SideslipListView comList) {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                createMenu(menu);
            }

            private void createMenu(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                // The width is given in dp and converted to pixels for the current screen.
                deleteItem.setWidth(Utils.dp2px(CreateInternalSettlementEditActivity.this, 100));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
        comList.setMenuCreator(creator);
        comList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() { // 左滑点击监听
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // The last remaining cost row cannot be deleted, so at least one cost always stays
                // on the screen.
                if (mList.size() == 1) {
                    ToastUtils.showShortCenterToast(CreateInternalSettlementEditActivity.this, "至少保留一条费用");
                    return false;
                }
                // Saved so the 732 reply removes the same row that was swiped.
                positionIndex = position;
                setLoadingDiaLog(true);
                // For example, with repairDataId 12 and a row tid of 5 the path is
                // /api/AfterSaleRepair/DeleteCost?id=12&tid=5.
                _Volley().ok_http_netCodeRequest_GET_JSON("/api/AfterSaleRepair/DeleteCost?id=" + repairDataId + "&tid=" + mList.get(position).tid, 732, CreateInternalSettlementEditActivity.this);
                return false;
            }
        });
    }
}
