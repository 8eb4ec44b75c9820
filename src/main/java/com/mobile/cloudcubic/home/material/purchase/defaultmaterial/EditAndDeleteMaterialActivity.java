/*
 * Manages a site's material templates. getData loads them into templates and into a parallel names
 * list shown by a multiple-choice ArrayAdapter. A long press renames a row, the delete button
 * removes the checked rows, and the top action toggles select-all. Each successful rename or
 * delete shows the reply message and reloads. Each successful load posts a copy of the template
 * list on EventBus.
 */
package com.mobile.cloudcubic.home.material.purchase.defaultmaterial;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.material.owner.entity.AreaMaterial;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.eventbus.EventBus;

/**
 * 材料模板的编辑/删除：材料模板列表的“编辑”打开（projectId）。勾选模板删除，点一个模板改名；
 * 每次加载后把模板列表交回材料模板页（EventBus）
 */
public class EditAndDeleteMaterialActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private int projectId;
    /**
     * templates and names are filled together, so one row position indexes both.
     */
    private final ArrayList<AreaMaterial> templates = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private ListView mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        projectId = getIntent().getIntExtra("projectId", 0);
        findViewById(R.id.delete_edit_and_delete_bt).setOnClickListener(this);
        mList = (ListView) findViewById(R.id.listview_edit_and_delete);
        // The ListView keeps the checked state itself; the template objects hold no selection
        // flag.
        mList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names);
        mList.setAdapter(mAdapter);
        mList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press.
                rename(position);
                return true;
            }
        });
        setOperationContent("全选");
        getData();
    }

    private void getData() {
        setLoadingDiaLog(true);
        // Only this request uses Config.GETDATA_CODE, and onSuccess relies on that to tell a load
        // from an edit.
        _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=goodstemplatelist&id=" + projectId, Config.GETDATA_CODE, this);
    }

    /** 长按改名 */
    private void rename(final int position) {
        final EditText nameEt = new EditText(this);
        nameEt.setText(templates.get(position).areaName);
        new android.app.AlertDialog.Builder(this).setTitle("模板名称").setView(nameEt)
                .setPositiveButton("确定", (dialog, which) -> {
                    // A name that is blank after trimming is refused with a toast and nothing is
                    // sent.
                    String name = nameEt.getText().toString().trim();
                    if (TextUtils.isEmpty(name)) {
                        ToastUtils.showShortToast(this, "材料模板名称不能为空");
                        return;
                    }
                    Map<String, String> map = new HashMap<>();
                    map.put("templateName", name);
                    setLoadingDiaLog(true);
                    // Code 732 only marks this reply as something other than a load.
                    _Volley().volleyStringRequest_POST("/newmobilehandle/newRequestOrder.ashx?action=editdefaulttemplate&id=" + projectId
                            + "&templateId=" + templates.get(position).id, 732, map, this);
                }).setNegativeButton("取消", null).show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /** 全选 / 取消全选 */
    @Override
    protected void onIntentClick(View view) {
        // Checks every row when fewer than all are checked, and clears every row otherwise. With 3
        // templates and 1 checked, all 3 become checked; with all 3 checked, none remain.
        boolean all = mList.getCheckedItemCount() < templates.size();
        for (int i = 0; i < templates.size(); i++) {
            mList.setItemChecked(i, all);
        }
    }

    /** 删除勾选的模板 */
    @Override
    public void onClick(View v) {
        String ids = "";
        for (int i = 0; i < templates.size(); i++) {
            if (mList.isItemChecked(i)) {
                // Builds a comma-separated id list, so checked ids 5 and 9 give "5,9".
                ids += (ids.isEmpty() ? "" : ",") + templates.get(i).id;
            }
        }
        // An empty list means nothing was checked, and no request is sent.
        if (ids.isEmpty()) {
            ToastUtils.showShortToast(this, "请选择最少一项");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("templateIdStr", ids);
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_POST("/newmobilehandle/newRequestOrder.ashx?action=deletedefaulttemplate&id=" + projectId, 20872, map, this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject obj = Utils.jsonIsTrue(result);
        if (obj.getIntValue("status") != 200) {
            DialogBox.alert(this, obj.getString("msg"));
            return;
        }
        // A successful rename or delete shows the message and reloads from the server; the local
        // lists are not edited.
        if (requestCode != Config.GETDATA_CODE) {
            ToastUtils.showShortToast(this, obj.getString("msg"));
            getData();
            return;
        }
        templates.clear();
        names.clear();
        // Rows come from data.row; a missing array leaves both lists empty.
        JSONArray rows = obj.getJSONObject("data").getJSONArray("row");
        for (int i = 0; rows != null && i < rows.size(); i++) {
            AreaMaterial template = new AreaMaterial();
            // The same id is stored both as an int in id and as a String in ID.
            template.id = rows.getJSONObject(i).getIntValue("id");
            template.ID = rows.getJSONObject(i).getString("id");
            template.areaName = rows.getJSONObject(i).getString("templateName");
            templates.add(template);
            names.add(template.areaName);
        }
        // Choices are cleared because, after a reload, the same positions may hold different
        // templates.
        mList.clearChoices();
        mAdapter.notifyDataSetChanged();
        // A copy is posted so receivers do not share the list this page clears on every load.
        EventBus.getDefault().post(new ArrayList<>(templates));
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_owner_edit_and_delete_view);
    }

    @Override
    protected String setTitleString() {
        return "编辑/删除";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }
}
