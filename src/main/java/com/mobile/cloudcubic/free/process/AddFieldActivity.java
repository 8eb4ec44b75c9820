/*
 * Edits a form field name and, for detail-type fields (isItem 1), a comma-separated list of child
 * field names. The result goes back to the caller with result code 1334; nothing is sent to a
 * server. Incoming child FormFields are joined into text, and on save that text is split back into
 * new FormFields that carry only fieldName. typeId, typeName and positionId are returned as
 * received, so the caller can tell which field was edited.
 */
package com.mobile.cloudcubic.free.process;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.entity.FormField;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;

/**
 * 添加/编辑表单字段：字段名称，明细类字段（isItem 为 1）另填明细字段名，保存后返回 1334
 */
public class AddFieldActivity extends BaseActivity {
    private EditText mNameEdit;
    private EditText mChildEdit;
    private int isItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setTitleContent(getIntent().getStringExtra("typeName"));
        setOperationContent("保存");
        isItem = getIntent().getIntExtra("isItem", 0);
        mNameEdit = (EditText) findViewById(R.id.field_name_edit);
        mChildEdit = (EditText) findViewById(R.id.child_name_edit);
        mNameEdit.setText(getIntent().getStringExtra("filedName"));
        if (isItem == 1) {
            mChildEdit.setVisibility(View.VISIBLE);
            // An unchecked cast of the Serializable extra; a null list leaves the child box empty.
            ArrayList<FormField> childList = (ArrayList<FormField>) getIntent().getSerializableExtra("childName");
            if (childList != null) {
                StringBuilder names = new StringBuilder();
                for (FormField child : childList) {
                    // The separator is added only before the second and later names, so ["A", "B"]
                    // becomes "A,B".
                    names.append(names.length() > 0 ? "," : "").append(child.fieldName);
                }
                mChildEdit.setText(names.toString());
            }
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_process_addfield_activity);
    }

    @Override
    protected void onIntentClick(View view) {
        String name = mNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShortToast(this, "请输入字段名称");
            return;
        }
        // Non-detail fields return an empty list, not null.
        ArrayList<FormField> childList = new ArrayList<FormField>();
        if (isItem == 1) {
            // Splits on an ASCII or a full-width comma and drops blank parts, so "A，B,, C " gives
            // A, B and C.
            for (String child : mChildEdit.getText().toString().split("[,，]")) {
                if (child.trim().length() > 0) {
                    FormField field = new FormField();
                    field.fieldName = child.trim();
                    childList.add(field);
                }
            }
        }
        Intent intent = new Intent();
        intent.putExtra("fieldName", name);
        intent.putExtra("typeId", getIntent().getIntExtra("typeId", 0));
        intent.putExtra("isItem", isItem);
        intent.putExtra("typeName", getIntent().getStringExtra("typeName"));
        intent.putExtra("childName", childList);
        intent.putExtra("positionId", getIntent().getIntExtra("positionId", 0));
        // Callers must check for result code 1334; leaving with back returns no result.
        setResult(1334, intent);
        finish();
    }

    @Override
    protected String setTitleString() {
        return "添加字段";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    /**
     * The page makes no network requests, so both callbacks are empty.
     */
    @Override
    public void onSuccess(String result, int requestCode) {
    }

    @Override
    public void onFailure(Object error, int requestCode) {
    }
}
