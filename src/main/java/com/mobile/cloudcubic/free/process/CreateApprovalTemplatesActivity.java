/*
 * Screen for building an approval form template: the user types a name and remarks, picks a form
 * type and an icon on separate screens, and adds or edits fields through AddFieldActivity. The
 * fields are kept in mList and shown by FormFieldAdapter. onCreate requests the available field
 * types (request code 355), and Bind stores them in mTypelist, which fills the add-field action
 * sheet. onIntentClick validates the inputs, flattens the fields into one string and posts it
 * (request code 20872). Every child screen reports back through onActivityResult, which is matched
 * on its request and result code pair.
 */
package com.mobile.cloudcubic.free.process;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
 * 目的:新建审批模板
 */
public class CreateApprovalTemplatesActivity extends BaseActivity implements View.OnClickListener {
    private EditText mRoleNameEdit;
    private EditText mFormRemarksEdit;
    private TextView mAddField, mFormTypeTx;

    /**
     * Ordered list of fields; adapter positions index straight into it, and the edit flow relies
     * on those positions staying stable until its result returns.
     */
    private ArrayList<FormField> mList = new ArrayList<FormField>();//添加字段的集合
    /**
     * Stays empty until the 355 response reaches Bind, so the add-field sheet has no items before
     * then.
     */
    private ArrayList<FormFileType> mTypelist = new ArrayList<>();//获得字段类型的集合
    private ListView approvalList;//显示字段信息的列表
    private FormFieldAdapter mAdapter = null;//适配器

    private ImageView mFormIconImg;//图标
    /**
     * Zero means no form type was chosen yet, and onIntentClick refuses to submit while it is
     * zero.
     */
    private int typeId;//表单类型id
    /**
     * Starts non-empty, so the icon check passes even if the user never opens the icon picker.
     */
    private String iconStr = "icon01";//表单图标名字

    private RelativeLayout alloperationRela;
    private Button alloperationBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Label for the operation button, which leads to onIntentClick.
        setOperationContent("下一步");
        alloperationRela= (RelativeLayout)findViewById(R.id.alloperation_rela);
        alloperationBtn=(Button)findViewById(R.id.all_operation_btn);
        // Both the container and the button get a fixed 60dp width, converted to pixels, with
        // wrap-content height.
        DynamicView.dynamicSizeRela(ViewUtils.dip2px(this, 60), RelativeLayout.LayoutParams.WRAP_CONTENT,alloperationRela);
        DynamicView.dynamicSizeRela(ViewUtils.dip2px(this, 60), RelativeLayout.LayoutParams.WRAP_CONTENT,alloperationBtn);

        mRoleNameEdit = (EditText) findViewById(R.id.role_name_edit);//模板名称
        mFormRemarksEdit = (EditText) findViewById(R.id.form_remarks_edit);//备注
        mAddField = (TextView) findViewById(R.id.add_field);//添加字段
        mFormTypeTx = (TextView) findViewById(R.id.form_type_tx);//表单类型

        mFormIconImg = (ImageView) findViewById(R.id.form_icon_img);//图标
        approvalList = (ListView) findViewById(R.id.approval_list);//显示数据
        mAdapter = new FormFieldAdapter(CreateApprovalTemplatesActivity.this, mList);
        // Edit reopens AddFieldActivity prefilled from the row with request code 1318; delete
        // drops the row in place.
        mAdapter.setOprationListener(new FormFieldAdapter.OperationField() {
            @Override
            public void edit(int position) {
                Intent intent = new Intent(CreateApprovalTemplatesActivity.this, AddFieldActivity.class);
                intent.putExtra("typeId", mList.get(position).typeId);
                intent.putExtra("typeName", "编辑" + mList.get(position).typeName + "字段");
                intent.putExtra("filedName", mList.get(position).fieldName);
                intent.putExtra("isItem", mList.get(position).isItem);
                intent.putExtra("childName", mList.get(position).childList);
                // Sent so the result can be written back to the same slot through mList.set.
                intent.putExtra("positionId", position);
                startActivityForResult(intent, 1318);
            }

            @Override
            public void delete(int position) {
                // Later rows shift down by one, so their adapter positions change after this.
                mList.remove(position);
                mAdapter.notifyDataSetChanged();
            }
        });
        approvalList.setAdapter(mAdapter);
        mAddField.setOnClickListener(this);
        mFormTypeTx.setOnClickListener(this);
        mFormIconImg.setOnClickListener(this);
        // The dialog is hidden again in onSuccess or onFailure.
        setLoadingDiaLog(true);
        // Request code 355 routes the response to Bind.
        _Volley().volleyRequest_GET("/newmobilehandle/WorkFlowManager.ashx?action=formfiletype", 355, this);
    }

    @Override
    protected void onCreateView(Bundle arg0) {
        setContentView(R.layout.free_process_createapprovaltemplates_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // The checks run in order, and the first failure shows a toast and returns without sending
        // anything.
        if (mRoleNameEdit.getText().length() == 0) {
            ToastUtils.showShortToast(CreateApprovalTemplatesActivity.this, "模板名称不能为空");
            return;
        }
        if (typeId == 0) {
            ToastUtils.showShortToast(CreateApprovalTemplatesActivity.this, "表单类型不能为空");
            return;
        }
        // Because iconStr has a default, this fails only if the icon picker returned an empty
        // name.
        if (iconStr.length() == 0) {
            ToastUtils.showShortToast(CreateApprovalTemplatesActivity.this, "表单图标不能为空");
            return;
        }
        if (mList.size() == 0) {
            ToastUtils.showShortToast(CreateApprovalTemplatesActivity.this, "表单字段不能为空");
            return;
        }
        setLoadingDiaLog(true);
        Map<String, String> map = new HashMap<>();
        map.put("formtype", typeId + "");
        map.put("formname", mRoleNameEdit.getText().toString());
        map.put("remark", mFormRemarksEdit.getText().toString());
        map.put("icon", iconStr);
        // The result joins entries with ",", each being "fieldName|typeId" plus "|child*child"
        // when children exist; e.g. fields Name (type 1) and Items (type 5, children A and B) give
        // "Name|1,Items|5|A*B".
        String fieldstr = "";
        for (int i = 0; i < mList.size(); i++) {
            // Both branches build the same entry; they differ only in that later entries are
            // prefixed with a comma.
            if (fieldstr.equals("")) {
                ArrayList<FormField> childList = mList.get(i).childList;
                // A null child list is treated as empty, so the inner loop runs zero times and the
                // direct childList reads below are reached only when it is non-null.
                if (childList == null) {
                    childList = new ArrayList<>();
                }
                String childstr = "";
                for (int j = 0; j < childList.size(); j++) {
                    if (childstr.equals("")) {
                        childstr = mList.get(i).childList.get(j).fieldName;
                    } else {
                        childstr = childstr + "*" + mList.get(i).childList.get(j).fieldName;
                    }
                }
                fieldstr = mList.get(i).fieldName + "|" + mList.get(i).typeId + isChildStrNull(childstr);
            } else {
                ArrayList<FormField> childList = mList.get(i).childList;
                if (childList == null) {
                    childList = new ArrayList<>();
                }
                String childstr = "";
                for (int j = 0; j < childList.size(); j++) {
                    if (childstr.equals("")) {
                        childstr = mList.get(i).childList.get(j).fieldName;
                    } else {
                        childstr = childstr + "*" + mList.get(i).childList.get(j).fieldName;
                    }
                }
                fieldstr = fieldstr + "," + mList.get(i).fieldName + "|" + mList.get(i).typeId+isChildStrNull(childstr);
            }
        }
        map.put("fieldStr", fieldstr);
        // Request code 20872 routes the reply to the submit branch of onSuccess.
        _Volley().volleyStringRequest_POST("/newmobilehandle/WorkFlowManager.ashx?action=addform", 20872, map, this);
    }
    //拼接明细表子字段，无子字段时返回空串
    public String isChildStrNull(String childStr){
        if(childStr.equals("")){
            return "";
        }else{
            return "|"+childStr;//添加明细表字段
        }
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        // On status 200 the string event "FormList" is posted on the EventBus for any subscriber,
        // then the server message is shown with alertFins; any other status shows the message with
        // alert.
        if (requestCode == 20872) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                EventBus.getDefault().post("FormList");
                DialogBox.alertFins(this, object.getString("msg"));
            } else {
                DialogBox.alert(this, object.getString("msg"));
            }
        } else if (requestCode == 355) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                Bind(result);
            } else {
                DialogBox.alert(this, object.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        // Hides the loading dialog from either request and leaves error display to Config.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    /**
     * Reads data.rows from the response and turns each row's id, name and isItem into a
     * FormFileType. The list is cleared first, so a repeated response replaces the types instead
     * of duplicating them. If rows is absent the list stays empty.
     */
    public void Bind(String result) {
        JSONObject dataObj = JSON.parseObject(JSON.parseObject(result).getString("data"));
        mTypelist.clear();
        JSONArray dataArry = JSON.parseArray(dataObj.getString("rows"));
        if (dataArry != null) {
            for (int j = 0; j < dataArry.size(); j++) {
                JSONObject upimgObject = JSON.parseObject(dataArry.get(j).toString());
                if (upimgObject != null) {
                    FormFileType fileType = new FormFileType();
                    fileType.id = upimgObject.getIntValue("id");
                    fileType.name = upimgObject.getString("name");
                    fileType.isItem = upimgObject.getIntValue("isItem");
                    mTypelist.add(fileType);
                }
            }
        }
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.add_field://添加字段
                // One sheet item is added per field type, in mTypelist order.
                ActionSheetDialog dialog = new ActionSheetDialog(this);
                dialog.builder();
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setTitle("请选择");
                for (int i = 0; i < mTypelist.size(); i++) {
                    // Final copy of the index captured by the listener; the which argument is not
                    // used.
                    final int position = i;
                    dialog.addSheetItem(mTypelist.get(i).name, ActionSheetDialog.SheetItemColor.InTheDark,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    Intent intent = new Intent(CreateApprovalTemplatesActivity.this, AddFieldActivity.class);
                                    intent.putExtra("typeId", mTypelist.get(position).id);
                                    intent.putExtra("typeName", "添加" + mTypelist.get(position).name + "字段");
                                    intent.putExtra("isItem", mTypelist.get(position).isItem);
                                    // Request code 1315 marks a new field in onActivityResult.
                                    startActivityForResult(intent, 1315);
                                }
                            });
                }
                dialog.show();
                break;
            case R.id.form_type_tx://表单类型
                Intent intent = new Intent(CreateApprovalTemplatesActivity.this, CheckProcessTypeActivity.class);
                // Request code 1845 returns the chosen form type.
                startActivityForResult(intent, 1845);
                break;
            case R.id.form_icon_img://图标
                Intent intent1 = new Intent(CreateApprovalTemplatesActivity.this, CheckFormIconActivity.class);
                // Request code 29525 returns the chosen icon name.
                startActivityForResult(intent1, 29525);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1334 adds a field; any other result, such as backing out, leaves the
        // list unchanged.
        if (requestCode == 1315 && resultCode == 1334) {
            FormField formField = new FormField();
            formField.fieldName = data.getStringExtra("fieldName");
            formField.typeId = data.getIntExtra("typeId", 0);
            formField.isItem = data.getIntExtra("isItem", 0);
            // The verb and the word for field are stripped from the returned typeName, e.g.
            // "添加文本字段" becomes "文本".
            formField.typeName = data.getStringExtra("typeName").replace("添加", "").replace("字段", "");
            formField.childList = (ArrayList<FormField>) data.getSerializableExtra("childName");
            mList.add(formField);
            mAdapter.notifyDataSetChanged();
        } else if (requestCode == 1318 && resultCode == 1334) {
            FormField formField = new FormField();
            formField.fieldName = data.getStringExtra("fieldName");
            formField.typeId = data.getIntExtra("typeId", 0);
            formField.isItem = data.getIntExtra("isItem", 0);
            // Same stripping with the edit verb, e.g. "编辑文本字段" becomes "文本".
            formField.typeName = data.getStringExtra("typeName").replace("编辑", "").replace("字段", "");
            formField.childList = (ArrayList<FormField>) data.getSerializableExtra("childName");
            // Replaces the row at the echoed position, defaulting to 0 when the extra is missing.
            mList.set(data.getIntExtra("positionId", 0), formField);
            mAdapter.notifyDataSetChanged();
        } else if (requestCode == 1845 && resultCode == 1848) {
            // processId becomes the typeId that onIntentClick requires to be non-zero.
            typeId = data.getIntExtra("processId", 0);
            mFormTypeTx.setText(data.getStringExtra("name"));
        } else if (requestCode == 29525 && resultCode == 1848) {
            iconStr = data.getStringExtra("iconStr");
            Drawable dr;
            try {
                // getIdentifier returns 0 for an unknown name, and getDrawable(0) throws, so the
                // catch shows ic_launcher instead; iconStr still keeps the picked name for the
                // submit.
                int resouceId = getResources().getIdentifier(iconStr, "drawable", ProjectDisUtils.getPackName());
                dr = getResources().getDrawable(resouceId);
            } catch (Exception e) {
                int resouceId = getResources().getIdentifier("ic_launcher", "drawable", ProjectDisUtils.getPackName());
                dr = getResources().getDrawable(resouceId);
            }
            mFormIconImg.setImageDrawable(dr);
        }
    }

    @Override
    protected String setTitleString() {
        // Title shown in the header.
        return "创建审批模板";
    }

}
