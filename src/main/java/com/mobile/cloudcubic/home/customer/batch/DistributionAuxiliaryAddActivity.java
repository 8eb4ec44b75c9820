/*
 * Picks one helper person for batch distribution, sets their share and remark, and returns them to
 * the caller as an activity result. The intent's position tells add from edit: a negative position
 * (the default -1) means add. Any other position means edit, where the existing entry's fields
 * prefill the editor and a delete button is offered. Tapping a list row only stores that row's
 * user and post in fields. The confirm button checks that a user is set, then sends the user back
 * with the share and remark text.
 */
package com.mobile.cloudcubic.home.customer.batch;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.home.customer.PickerListActivity;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

/**
 * 批量分配辅助人员_添加/编辑（回传 293 添加、295 编辑、294 删除）
 */
public class DistributionAuxiliaryAddActivity extends PickerListActivity {
    private EditText proportionEdit, remarkEdit;
    /**
     * position is the edited entry's index in the caller's list, or -1 when adding; userid 0 means
     * no person has been chosen yet.
     */
    private int position, userid, postid;
    private String name, postName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getIntent().getIntExtra("position", -1);
        userid = getIntent().getIntExtra("userid", 0);
        postid = getIntent().getIntExtra("postid", 0);
        name = getIntent().getStringExtra("name");
        postName = getIntent().getStringExtra("postName");
        // Single choice mode keeps the tapped row marked as the current pick.
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        proportionEdit = new EditText(this);
        proportionEdit.setHint("占比（%）");
        proportionEdit.setText(getIntent().getStringExtra("proportion"));
        remarkEdit = new EditText(this);
        remarkEdit.setHint("备注");
        remarkEdit.setText(getIntent().getStringExtra("remark"));
        // The share and remark editors are list footers, so they scroll with the rows and their
        // item indexes come after those of mRows.
        mListView.addFooterView(proportionEdit);
        mListView.addFooterView(remarkEdit);
        if (position >= 0) {//编辑时可删除该人员
            Button deleteBtn = new Button(this);
            deleteBtn.setText("删除");
            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the position goes back, so the caller knows which entry to remove.
                    setResult(294, new Intent().putExtra("position", position));
                    finish();
                }
            });
            mListView.addFooterView(deleteBtn);
        }
        setOperationContent("确定");
    }

    @Override
    protected boolean isMultiple() {
        return false;
    }

    @Override
    protected String getUrl() {
        // Appends the caller's pykey extra to the helper-list request.
        return "/mobileHandle/client/myclientlist.ashx?action=auxiliaryuserlist&pykey=" + getIntent().getStringExtra("pykey");
    }

    @Override
    protected String getRowName(JSONObject row) {
        // Adds the post in full-width brackets only when it is present: name A with post B gives
        // A（B）, and with no post just A.
        return row.getString("name") + (TextUtils.isEmpty(row.getString("postName")) ? "" : "（" + row.getString("postName") + "）");
    }

    @Override
    protected String setTitleString() {
        return getIntent().getStringExtra("title");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        // Footer views sit at index mRows.size() or later, so taps on them are ignored and do not
        // change the chosen person.
        if (index >= mRows.size()) return;
        userid = mRows.get(index).getIntValue("id");
        name = mRows.get(index).getString("name");
        postid = mRows.get(index).getIntValue("postid");
        postName = mRows.get(index).getString("postName");
    }

    @Override
    protected void onIntentClick(View view) {
        // When editing, the prefilled userid is non-zero, so confirming without a new tap sends
        // back the original person.
        if (userid == 0) {
            ToastUtils.showShortCenterToast(this, "请选择人员");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("userid", userid);
        intent.putExtra("name", name);
        intent.putExtra("postid", postid);
        intent.putExtra("postName", postName);
        intent.putExtra("proportion", proportionEdit.getText().toString());
        intent.putExtra("remark", remarkEdit.getText().toString());
        intent.putExtra("position", position);
        // The result code tells the caller whether to add a new entry or replace the one at
        // position.
        setResult(position >= 0 ? 295 : 293, intent);
        finish();
    }
}
