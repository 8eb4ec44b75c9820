/*
 * Form for adding or editing one work-hour record: a machine chosen from a category tree, a set of
 * workers, a date, a work time and a unit price, with the total recomputed as the numbers change.
 * onCreate always requests the machine list, tagged 732, and in edit mode also the existing
 * record, tagged 355; onSuccess routes the replies by that tag. The 355 reply fills the form
 * through showMachine and setWorkers, the same methods used by a tree click and by the worker
 * picker's result. onIntentClick checks the required fields in order and posts the form, tagged
 * 20872. Its success broadcasts a refresh and shows the server message through alertFins.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter.DateDialog;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter.MachineMaterialAdapter;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter.MachineSimpleAdapter;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter.MachineTreeListAdapter;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity.MachineNode;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity.MaterialInfoBeans;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter.WorkerAdapter;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity.WorkerBeans;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.DateTimeDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加/编辑工时(addOrEdit = add / edit, 编辑时 targetId 为工时记录): 选机械(分类树), 选工人, 日期、工时、单价, 合计自动算
 */
public class AddOrEditWorkHourActivity extends BaseActivity implements View.OnClickListener, MachineTreeListAdapter.OnMachineClick {

    private static final String HANDLER = "/mobileHandle/myproject/workPersonHourHandler.ashx";
    /**
     * id is the node passed to the worker picker and to the submit URL; targetId is the record
     * being edited; stockerId is the chosen machine and stays 0 until one is picked, which
     * onIntentClick treats as missing.
     */
    private int id, projectId, targetId, stockerId;
    private boolean isEdit;
    private TextView machineTx, dateTx, totalTx;
    private EditText workTimeEdit, unitPriceEdit;
    private ListView machineTree;
    private final List<MachineRow> machineRows = new ArrayList<>();
    private final List<MaterialInfoBeans> machineInfo = new ArrayList<>();
    private MachineMaterialAdapter machineInfoAdapter;
    private final List<WorkerBeans> workers = new ArrayList<>();
    private WorkerAdapter workerAdapter;
    /**
     * Comma-joined ids, names and avatars of the chosen workers; empty strings, never null, mean
     * none has been chosen.
     */
    private String workerIds = "", workerNames = "", workerAvatars = "";

    /** 机械分类树的一行: 分类(pId 0)或机械 */
    public static class MachineRow {
        public int id;
        public int pId;
        public String name;
        /**
         * The raw row is kept so that a tree click can show the machine's full details, not just
         * its id and name.
         */
        public JSONObject row;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationContent("提交");
        id = getIntent().getIntExtra("id", 0);
        projectId = getIntent().getIntExtra("projectId", 0);
        targetId = getIntent().getIntExtra("targetId", 0);
        isEdit = "edit".equals(getIntent().getStringExtra("addOrEdit"));
        setTitleContent(isEdit ? "编辑工时" : "添加工时");
        // Only warns; the form stays open and usable when isAddworker is false.
        if (!getIntent().getBooleanExtra("isAddworker", true)) {
            ToastUtils.showShortToast(this, "该节点还没有工人, 请先添加工人");
        }
        machineTx = findViewById(R.id.machine_tx);
        dateTx = findViewById(R.id.date_tx);
        totalTx = findViewById(R.id.total_tx);
        workTimeEdit = findViewById(R.id.work_time_edit);
        unitPriceEdit = findViewById(R.id.unit_price_edit);
        machineTree = findViewById(R.id.machine_tree);
        machineInfoAdapter = new MachineMaterialAdapter(this, machineInfo);
        ((ListView) findViewById(R.id.machine_info_list)).setAdapter(machineInfoAdapter);
        RecyclerView workerList = findViewById(R.id.worker_recycler);
        workerList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        workerAdapter = new WorkerAdapter(this, workers);
        workerList.setAdapter(workerAdapter);
        findViewById(R.id.machine_linear).setOnClickListener(this);
        findViewById(R.id.add_worker_tx).setOnClickListener(this);
        dateTx.setOnClickListener(this);
        // One watcher serves both fields, so editing either recomputes the total; text set by
        // code, such as the edit-mode load, also triggers it.
        TextWatcher total = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                totalTx.setText(total());
            }
        };
        workTimeEdit.addTextChangedListener(total);
        unitPriceEdit.addTextChangedListener(total);
        setLoadingDiaLog(true);
        // Tag 732 is also the request code for the worker picker, but network replies arrive in
        // onSuccess and picker results in onActivityResult, so the two do not meet.
        _Volley().volleyStringRequest_GET_PAGE(HANDLER + "?action=stockerlist&module=1&projectid=" + projectId, 1, 100, 732, this);
        if (isEdit) {
            _Volley().volleyRequest_GET(HANDLER + "?action=cspstockerdetail&id=" + targetId + "&projectid=" + projectId, 355, this);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_manhour_addoredit_activity);
    }

    /** 工时 × 单价 */
    private String total() {
        try {
            // Builds BigDecimals from the trimmed texts so decimal input multiplies exactly, then
            // rounds half-up to two places: 7.5 and 120 give 900.00, and 1.005 and 1 give 1.01.
            return new BigDecimal(workTimeEdit.getText().toString().trim())
                    .multiply(new BigDecimal(unitPriceEdit.getText().toString().trim())).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            // An empty or non-numeric field makes the BigDecimal constructor throw, so the total
            // falls back to 0.00 instead of failing.
            return "0.00";
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.machine_linear:
                // The machine row toggles the tree open and shut; onMachine hides it again after a
                // pick.
                machineTree.setVisibility(machineTree.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.add_worker_tx:
                Bundle bundle = new Bundle();
                bundle.putInt("num", workerIds.equals("") ? 1 : 3);
                // The current selection goes out under addId, addName and addAvtar, the same keys
                // the picker's result is read from in onActivityResult.
                bundle.putString("addId", workerIds);
                bundle.putString("addName", workerNames);
                bundle.putString("addAvtar", workerAvatars);
                bundle.putInt("type", 1);
                bundle.putInt("id", id);
                bundle.putInt("projectId", projectId);
                startActivityForResult(new Intent(this, CheckWorkPersonActivity.class).putExtra("data", bundle).putExtra("workHour", 1), 732);
                break;
            case R.id.date_tx:
                new DateDialog(this).setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                    @Override
                    public void getDateTime(String dateTime) {
                        dateTx.setText(dateTime);
                    }
                }).show();
                break;
        }
    }

    @Override
    public void onMachine(MachineNode node) {
        // Every row whose id matches the node is shown in turn, so if ids repeat, the last match
        // is the one left displayed.
        for (MachineRow row : machineRows) {
            if (row.id == node.getId()) {
                showMachine(row.row);
            }
        }
        machineTree.setVisibility(View.GONE);
    }

    /**
     * Makes the given machine row current: stores its id in stockerId, replaces the one-entry
     * detail list, and copies the machine's price into the unit price only when that field is
     * empty, so a price the user typed is kept.
     */
    private void showMachine(JSONObject row) {
        stockerId = row.getIntValue("id");
        machineTx.setText(row.getString("name"));
        machineInfo.clear();
        MaterialInfoBeans info = MaterialInfoBeans.of(row);
        machineInfo.add(info);
        machineInfoAdapter.notifyDataSetChanged();
        if (TextUtils.isEmpty(unitPriceEdit.getText()) && !TextUtils.isEmpty(info.price)) {
            unitPriceEdit.setText(info.price);
        }
    }

    private void setWorkers(String ids, String names, String avatars) {
        workerIds = ids == null ? "" : ids;
        workerNames = names == null ? "" : names;
        workerAvatars = avatars == null ? "" : avatars;
        workers.clear();
        String[] nameArr = workerNames.split(",");
        // Limit -1 keeps trailing empty entries so that avatars stay aligned with names: names A,B
        // with avatars x, give B an empty avatar instead of losing the slot.
        String[] avatarArr = workerAvatars.split(",", -1);
        // An empty name string still splits into one empty element, so the equals check keeps a
        // blank worker from being added; if the avatar list is shorter, the remaining workers get
        // an empty avatar.
        for (int i = 0; !workerNames.equals("") && i < nameArr.length; i++) {
            WorkerBeans worker = new WorkerBeans();
            worker.name = nameArr[i];
            worker.urlHead = i < avatarArr.length ? avatarArr[i] : "";
            workers.add(worker);
        }
        workerAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onIntentClick(View view) {
        // Checks run in a fixed order and only the first missing field is reported; the unit price
        // is not required, and an empty one makes the total 0.00.
        if (stockerId == 0) {
            ToastUtils.showShortToast(this, "请选择机械");
        } else if (workerIds.equals("")) {
            ToastUtils.showShortToast(this, "请选择工人");
        } else if (TextUtils.isEmpty(dateTx.getText())) {
            ToastUtils.showShortToast(this, "请选择日期");
        } else if (TextUtils.isEmpty(workTimeEdit.getText().toString().trim())) {
            ToastUtils.showShortToast(this, "请输入工时");
        } else {
            Map<String, String> map = new HashMap<>();
            // workHourId 0 marks a new record; in edit mode it carries targetId.
            map.put("workHourId", (isEdit ? targetId : 0) + "");
            map.put("stockerId", stockerId + "");
            map.put("workPersonId", workerIds);
            map.put("dateTime", dateTx.getText().toString());
            map.put("workTime", workTimeEdit.getText().toString().trim());
            map.put("unitPrice", unitPriceEdit.getText().toString().trim());
            // The total is recomputed from the fields at submit time rather than read from
            // totalTx.
            map.put("totalPrice", total());
            setLoadingDiaLog(true);
            _Volley().volleyStringRequest_POST(HANDLER + "?action=addworkpersonbatch&id=" + id + "&projectid=" + projectId, 20872, map, this);
        }
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") != 200) {
            DialogBox.alert(this, json.getString("msg"));
            return;
        }
        if (requestCode == 732) {
            machineRows.clear();
            JSONArray rows = json.getJSONObject("data").getJSONArray("rows");
            // A null rows value leaves machineRows empty, and the tree is built with no entries.
            for (int i = 0; rows != null && i < rows.size(); i++) {
                MachineRow row = new MachineRow();
                row.row = rows.getJSONObject(i);
                row.id = row.row.getIntValue("id");
                row.pId = row.row.getIntValue("pId");
                row.name = row.row.getString("name");
                machineRows.add(row);
            }
            try {
                // The adapter builds the tree from the MachineRow fields; its constructor declares
                // IllegalAccessException, and when that is thrown, setAdapter is skipped and the
                // tree keeps its previous adapter.
                MachineSimpleAdapter<MachineRow> adapter = new MachineSimpleAdapter<>(machineTree, this, machineRows, 1);
                adapter.setOnMachineClick(this);
                machineTree.setAdapter(adapter);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 355) {
            JSONObject data = json.getJSONObject("data");
            // showMachine runs before the unit price is set, so the stored price replaces any
            // price it filled in from the machine.
            showMachine(data.getJSONObject("stocker"));
            dateTx.setText(data.getString("dateTime"));
            workTimeEdit.setText(data.getString("workTime"));
            unitPriceEdit.setText(data.getString("unitPrice"));
            setWorkers(data.getString("workPersonId"), data.getString("workPersonName"), data.getString("workPersonAvatar"));
        } else if (requestCode == 20872) {
            // The names passed include WorkerHourDetail, the action WorkerHourDetailActivity's
            // receiver listens for and reloads on.
            BRConstants.sendBroadcastActivity(this, new String[]{"project_worker_info", "WorkerHourDetail"}, true);
            DialogBox.alertFins(this, json.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object result, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, result);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results are read only for request 732 with result code 10001; any other return
        // leaves the selected workers unchanged.
        if (requestCode == 732 && resultCode == 10001) {
            setWorkers(data.getStringExtra("addId"), data.getStringExtra("addName"), data.getStringExtra("addAvtar"));
        }
    }

    @Override
    protected String setTitleString() {
        return "添加工时";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }
}
