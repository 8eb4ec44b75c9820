/*
 * Loads an existing approval form template by its id, lets the user change its name, remarks,
 * type, icon and field list, and posts the whole template back to the server. onCreate fires two
 * GET requests at the same time: one for the form detail, handled by initBind, and one for the
 * available field types, handled by Bind; onSuccess routes each response by its numeric flag.
 * onClick opens pickers and sub-screens, and onActivityResult writes their results into the shared
 * state: mList, typeId and iconStr. onIntentClick checks that state, flattens mList into one
 * delimited string and sends the edit request.
 */
package com.mobile.cloudcubic.free.process;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.adapter.FormFieldAdapter;
import com.mobile.cloudcubic.free.entity.FormField;
import com.mobile.cloudcubic.free.entity.FormFileType;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 编辑审批模板页面
 */
public class UpdateApprovalTemplatesActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout alloperationRela;
    private Button alloperationBtn;
    private EditText mRoleNameEdit;
    private EditText mFormRemarksEdit;
    private TextView mAddField;
    private TextView mFormTypeTx;
    private ImageView mFormIconImg;//表单图标
    private ListView approvalList;
    /**
     * Read from the launching intent with a default of 0; used in both the detail GET and the edit
     * POST, so both target the same template.
     */
    private int formId;

    /**
     * The same list instance is handed to FormFieldAdapter, so every change here must be followed
     * by notifyDataSetChanged to show on screen.
     */
    private ArrayList<FormField> mList = new ArrayList<>();
    /**
     * Field types from the type request; it stays empty until Bind runs, and until then the
     * add-field sheet has no items.
     */
    private ArrayList<FormFileType> mTypelist = new ArrayList<>();
    private FormFieldAdapter mAdapter = null;
    /**
     * 0 means no type chosen; onIntentClick rejects 0, and initBind's getIntValue also yields 0
     * when the key is missing.
     */
    private int typeId;//表单类别Id
    /**
     * Drawable resource name of the icon; initBind can set it to null if the server omits it,
     * which is why the submit check tests for null as well as empty.
     */
    private String iconStr = "";//表单图标名称

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SysApplication.getInstance().addActivity(this);
        // Defaults to 0 when the caller passes no formId.
        formId = getIntent().getIntExtra("formId", 0);

        setOperationContent("下一步");
        alloperationRela = (RelativeLayout) findViewById(R.id.alloperation_rela);
        alloperationBtn = (Button) findViewById(R.id.all_operation_btn);

        DynamicView.dynamicSizeRela(ViewUtils.dip2px(this, 60), RelativeLayout.LayoutParams.WRAP_CONTENT, alloperationRela);
        DynamicView.dynamicSizeRela(ViewUtils.dip2px(this, 60), RelativeLayout.LayoutParams.WRAP_CONTENT, alloperationBtn);

        mRoleNameEdit = (EditText) findViewById(R.id.role_name_edit);
        mFormRemarksEdit = (EditText) findViewById(R.id.form_remarks_edit);
        mAddField = (TextView) findViewById(R.id.add_field);
        mFormTypeTx = (TextView) findViewById(R.id.form_type_tx);
        mFormIconImg = (ImageView) findViewById(R.id.form_icon_img);
        approvalList = (ListView) findViewById(R.id.approval_list);
        mAdapter = new FormFieldAdapter(this, mList);
        // edit sends the row's current values plus its index to AddFieldActivity under request
        // 1318, so the result can be written back into the same row; delete only changes the local
        // list, and the server sees it only on submit.
        mAdapter.setOprationListener(new FormFieldAdapter.OperationField() {
            @Override
            public void edit(int i) {
                Intent intent = new Intent(UpdateApprovalTemplatesActivity.this, AddFieldActivity.class);
                intent.putExtra("typeId", mList.get(i).typeId);
                intent.putExtra("typeName", "编辑" + mList.get(i).typeName + "字段");
                intent.putExtra("filedName", mList.get(i).fieldName);
                intent.putExtra("isItem", mList.get(i).isItem);//是否是明细子项
                intent.putExtra("childName", mList.get(i).childList);//增加子项名称
                // Round-tripped through AddFieldActivity; onActivityResult reads it back to find
                // which row to update.
                intent.putExtra("positionId", i);//列表的positionId
                startActivityForResult(intent, 1318);
            }

            @Override
            public void delete(int i) {
                mList.remove(i);
                mAdapter.notifyDataSetChanged();
            }
        });
        approvalList.setAdapter(mAdapter);
        mAddField.setOnClickListener(this);
        mFormTypeTx.setOnClickListener(this);
        mFormIconImg.setOnClickListener(this);
        setLoadingDiaLog(true);
        // The response arrives with flag 357 and fills the form through initBind.
        _Volley().volleyRequest_GET("/newmobilehandle/WorkFlowManager.ashx?action=formdetail&formid=" + formId, 357, this);
        // The response arrives with flag 355 and fills mTypelist through Bind; the two requests
        // may complete in either order.
        _Volley().volleyRequest_GET("/newmobilehandle/WorkFlowManager.ashx?action=formfiletype", 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_process_createapprovaltemplates_activity);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        // Checks run in order and the first failure shows a toast and returns, so no request is
        // sent until name, type, icon and at least one field are all present.
        if (mRoleNameEdit.getText().length() == 0) {
            ToastUtils.showShortToast(this, "模板名称不能为空");
            return;
        }
        if (typeId == 0) {
            ToastUtils.showShortToast(this, "表单类型不能为空");
            return;
        }
        if (iconStr == null || iconStr.length() == 0) {
            ToastUtils.showShortToast(this, "表单图标不能为空");
            return;
        }
        if (mList.size() == 0) {
            ToastUtils.showShortToast(this, "表单字段不能为空");
            return;
        }
        setLoadingDiaLog(true);
        Map<String, String> map = new HashMap<>();
        map.put("formtype", typeId + "");
        map.put("formname", mRoleNameEdit.getText().toString());
        map.put("remark", mFormRemarksEdit.getText().toString());
        map.put("icon", iconStr);
        // Format: fields joined by ",", each as id$name|typeId, plus |children when it has any,
        // with children given as id$name and joined by "*". Example: field 5 "Amount" of type 3
        // with children (1,"A") and (2,"B") gives 5$Amount|3|1$A*2$B.
        String fieldStr = "";//表单字段数据字符串
        for (int i = 0; i < mList.size(); i++) {
            // An empty fieldStr marks the first field, which needs no leading comma; after one
            // field the string is never empty again, because it always holds "$" and "|".
            if (fieldStr.equals("")) {
                ArrayList<FormField> childList = mList.get(i).childList;//增加子项名称
                // A null child list, possible when AddFieldActivity returns no childName extra, is
                // treated as having no children.
                if (childList == null) {
                    childList = new ArrayList<>();
                }
                String childStr = "";//子项数据字符串
                for (int j = 0; j < childList.size(); j++) {
                    if (childStr.equals("")) {
                        childStr = childList.get(j).id + "$" + childList.get(j).fieldName;
                    } else {
                        childStr += "*" + childList.get(j).id + "$" + childList.get(j).fieldName;
                    }
                }
                // Fields added through request 1315 never get an id assigned in this class, so
                // they are sent with whatever id FormField starts with.
                fieldStr = mList.get(i).id + "$" + mList.get(i).fieldName + "|" + mList.get(i).typeId + isChildStrNull(childStr);
            } else {
                ArrayList<FormField> childList = mList.get(i).childList;//增加子项名称
                if (childList == null) {
                    childList = new ArrayList<>();
                }
                String childStr = "";//子项数据字符串
                for (int j = 0; j < childList.size(); j++) {
                    if (childStr.equals("")) {
                        childStr = childList.get(j).id + "$" + childList.get(j).fieldName;
                    } else {
                        childStr += "*" + childList.get(j).id + "$" + childList.get(j).fieldName;
                    }
                }
                // Same encoding as the first field, but with a comma in front to separate it from
                // the previous one.
                fieldStr = fieldStr + "," + mList.get(i).id + "$" + mList.get(i).fieldName + "|" + mList.get(i).typeId + isChildStrNull(childStr);
            }
        }
        map.put("fieldStr", fieldStr);
        // formid goes in the query string while the other values go in the POST body; the reply
        // comes back with flag 20872.
        _Volley().volleyStringRequest_POST("/newmobilehandle/WorkFlowManager.ashx?action=editform&formid=" + formId, 20872, map, this);
    }

    /**
     * Adds the "|" separator only when there are children, so a field without children ends after
     * its typeId: "" returns "", and "1$A" returns "|1$A".
     */
    public String isChildStrNull(String childStr) {//判断子项 如果子项字符串为空 返回空 不为空返回 “|” 加子项字符串
        if (childStr.equals("")) {
            return "";
        } else {
            return "|" + childStr;
        }
    }

    @Override
    public void onSuccess(String json, int flag) {
        // Runs for every flag, so the loading dialog closes on whichever response arrives first.
        setLoadingDiaLog(false);
        if (flag == 20872) {
            JSONObject obj = Utils.jsonIsTrue(json);
            if (obj.getIntValue("status") == 200) {
                // Posts the "FormEdit" string on the EventBus before showing the message, so
                // subscribers can refresh their template lists.
                EventBus.getDefault().post("FormEdit");
                DialogBox.alertFins(this, obj.getString("msg"));
            } else {
                DialogBox.alert(this, obj.getString("msg"));
            }
        } else if (flag == 355) {
            JSONObject obj = Utils.jsonIsTrue(json);
            if (obj.getIntValue("status") == 200) {
                Bind(json);//绑定字段类型数据
            } else {
                DialogBox.alert(this, obj.getString("msg"));
            }
        } else if (flag == 357) {
            JSONObject obj = Utils.jsonIsTrue(json);
            if (obj.getIntValue("status") == 200) {
                initBind(json);
            } else {
                // A failed detail load goes through alertFins, while a failed type load goes
                // through the plain alert.
                DialogBox.alertFins(this, obj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object json, int flag) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, json);
    }

    public void initBind(String json) {
        // "data" is read as a string and parsed a second time to get the object; key names such as
        // FromName and FromType are read exactly as the server sends them.
        JSONObject obj = JSON.parseObject(JSON.parseObject(json).getString("data"));
        mRoleNameEdit.setText(obj.getString("FromName"));
        mFormRemarksEdit.setText(obj.getString("remark"));
        Editable Etext = mRoleNameEdit.getText();
        // Moves the cursor to the end of the loaded template name.
        Selection.setSelection(Etext, Etext.length());
        mFormTypeTx.setText(obj.getString("FromTypeName"));
        typeId = obj.getIntValue("FromType");
        iconStr = obj.getString("icon");
        Drawable drawable;
        // Looks up the icon by resource name in the package given by ProjectDisUtils. An unknown
        // name makes getIdentifier return 0, getDrawable(0) then throws, and the catch falls back
        // to ic_launcher.
        try {
            int appIcon = getResources().getIdentifier(iconStr, "drawable", ProjectDisUtils.getPackName());
            drawable = getResources().getDrawable(appIcon);
        } catch (Exception ex) {
            int appIcon = getResources().getIdentifier("ic_launcher", "drawable", ProjectDisUtils.getPackName());
            drawable = getResources().getDrawable(appIcon);
        }
        mFormIconImg.setImageDrawable(drawable);
        // Clearing first keeps a repeated load from duplicating rows.
        mList.clear();
        JSONArray array = JSON.parseArray(obj.getString("rows"));
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject item = JSON.parseObject(array.get(i).toString());
                if (item != null) {
                    FormField info = new FormField();
                    info.id = item.getIntValue("id");
                    info.fieldName = item.getString("name");
                    info.typeId = item.getIntValue("type");
                    info.typeName = item.getString("typeStr");
                    info.isItem = item.getIntValue("isItem");
                    // Loaded fields always get a non-null child list, even when "children" is
                    // missing.
                    info.childList = new ArrayList<>();
                    JSONArray childArray = JSON.parseArray(item.getString("children"));//子项
                    if (childArray != null) {
                        for (int j = 0; j < childArray.size(); j++) {
                            JSONObject childItem = JSON.parseObject(childArray.get(j).toString());
                            if (childItem != null) {
                                FormField child = new FormField();
                                // The children use the keys chilId and chilName, not the id and
                                // name keys of the parent rows.
                                child.id = childItem.getIntValue("chilId");
                                child.fieldName = childItem.getString("chilName");
                                info.childList.add(child);
                            }
                        }
                    }
                    mList.add(info);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    public void Bind(String json) {
        JSONObject obj = JSON.parseObject(JSON.parseObject(json).getString("data"));
        // Cleared before refilling; a missing "rows" array leaves the type list empty.
        mTypelist.clear();
        JSONArray array = JSON.parseArray(obj.getString("rows"));
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject item = JSON.parseObject(array.get(i).toString());
                if (item != null) {
                    FormFileType type = new FormFileType();
                    type.id = item.getIntValue("id");
                    type.name = item.getString("name");
                    type.isItem = item.getIntValue("isItem");
                    mTypelist.add(type);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.add_field) {
            // The sheet is rebuilt from mTypelist on each tap, so types that load later appear the
            // next time it is opened.
            ActionSheetDialog dialog = new ActionSheetDialog(this);
            dialog.builder();
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setTitle("请选择");
            for (int i = 0; i < mTypelist.size(); i++) {
                // A final copy of the index, so each item's listener keeps its own type instead of
                // the loop variable.
                final int position = i;
                dialog.addSheetItem(mTypelist.get(i).name, ActionSheetDialog.SheetItemColor.InTheDark, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        Intent intent = new Intent(UpdateApprovalTemplatesActivity.this, AddFieldActivity.class);
                        intent.putExtra("typeId", mTypelist.get(position).id);
                        // The "添加…字段" label is also read back on return: onActivityResult strips
                        // those words to recover the plain type name.
                        intent.putExtra("typeName", "添加" + mTypelist.get(position).name + "字段");
                        intent.putExtra("isItem", mTypelist.get(position).isItem);//是否是明细子项
                        startActivityForResult(intent, 1315);
                    }
                });
            }
            dialog.show();
        } else if (id == R.id.form_type_tx) {
            // The result comes back with request 1845 and result 1848 and sets typeId and the
            // label.
            startActivityForResult(new Intent(this, CheckProcessTypeActivity.class), 1845);
        } else if (id == R.id.form_icon_img) {
            // The result comes back with request 29525 and result 1848 and sets iconStr and the
            // image.
            startActivityForResult(new Intent(this, CheckFormIconActivity.class), 29525);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Add and edit both need result code 1334; any other code, such as a cancelled screen,
        // leaves the list unchanged.
        if (requestCode == 1315 && resultCode == 1334) {//添加字段
            FormField info = new FormField();
            info.fieldName = data.getStringExtra("fieldName");
            info.typeId = data.getIntExtra("typeId", 0);
            info.isItem = data.getIntExtra("isItem", 0);
            // replace removes every occurrence, so "添加X字段" becomes "X", but a type name that
            // itself contains "字段" loses that part too.
            info.typeName = data.getStringExtra("typeName").replace("添加", "").replace("字段", "");
            // Can be null if the extra is absent; onIntentClick handles a null child list.
            info.childList = (ArrayList<FormField>) data.getSerializableExtra("childName");
            mList.add(info);
            mAdapter.notifyDataSetChanged();
        } else if (requestCode == 1318 && resultCode == 1334) {//编辑字段
            // Defaults to 0 when the extra is missing, which would update the first row.
            int position = data.getIntExtra("positionId", 0);
            // Updates the existing object, so the field keeps the server id it was loaded with and
            // the submit string still refers to it.
            FormField info = mList.get(position);
            info.fieldName = data.getStringExtra("fieldName");
            info.typeId = data.getIntExtra("typeId", 0);
            info.isItem = data.getIntExtra("isItem", 0);
            info.typeName = data.getStringExtra("typeName").replace("编辑", "").replace("字段", "");
            info.childList = (ArrayList<FormField>) data.getSerializableExtra("childName");
            mList.set(position, info);
            mAdapter.notifyDataSetChanged();
        } else if (requestCode == 1845 && resultCode == 1848) {//修改表单类型
            // The type id is returned under the key "processId".
            typeId = data.getIntExtra("processId", 0);
            mFormTypeTx.setText(data.getStringExtra("name"));
        } else if (requestCode == 29525 && resultCode == 1848) {//修改表单图标
            iconStr = data.getStringExtra("iconStr");
            // Uses the same name lookup and ic_launcher fallback as initBind.
            Drawable drawable;
            try {
                int appIcon = getResources().getIdentifier(iconStr, "drawable", ProjectDisUtils.getPackName());
                drawable = getResources().getDrawable(appIcon);
            } catch (Exception ex) {
                int appIcon = getResources().getIdentifier("ic_launcher", "drawable", ProjectDisUtils.getPackName());
                drawable = getResources().getDrawable(appIcon);
            }
            mFormIconImg.setImageDrawable(drawable);
        }
    }

    @Override
    protected String setTitleString() {
        return "编辑审批模板";
    }
}
