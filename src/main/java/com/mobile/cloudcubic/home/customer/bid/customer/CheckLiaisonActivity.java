/*
 * Multi-selects liaison people from the server list and returns them both as comma-joined id and
 * name strings and as a list of Liaison objects. The caller's previous checklist is read before
 * super.onCreate. Once the rows load, each row whose id matches a previous entry is checked again.
 * Confirming rebuilds checklist from the rows checked at that moment, dropping earlier entries
 * that are no longer checked.
 */
package com.mobile.cloudcubic.home.customer.bid.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.home.customer.PickerListActivity;
import com.mobile.cloudcubic.home.customer.bid.entity.Liaison;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 投标_选择外联人（多选，回传 liaisonId、liaisonName、checklist）
 */
public class CheckLiaisonActivity extends PickerListActivity {
    private List<Liaison> checklist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so the previous picks are in place before the base screen
        // starts.
        List<Liaison> list = (List<Liaison>) getIntent().getSerializableExtra("checklist");
        if (list != null) {
            checklist.addAll(list);
        }
        super.onCreate(savedInstanceState);
        setOperationContent("确定");
    }

    @Override
    protected boolean isMultiple() {
        return true;
    }

    @Override
    protected String getUrl() {
        return "/mobilehandle/tender/tenderProject.ashx?action=wluserlist";
    }

    @Override
    protected String getRowName(JSONObject row) {
        return row.getString("name");
    }

    @Override
    protected void onRowsLoaded() {
        // Ids are compared as strings; each matching previous pick checks its row, and picks with
        // no matching row are skipped.
        for (int i = 0; i < mRows.size(); i++) {
            for (Liaison liaison : checklist) {
                if (mRows.get(i).getString("id").equals(liaison.id)) {
                    mListView.setItemChecked(i, true);
                }
            }
        }
    }

    @Override
    protected String setTitleString() {
        return "选择外联人";
    }

    /**
     * Left empty because the confirm handler reads the checked state back from mListView.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    protected void onIntentClick(View view) {
        // Cleared first so the result holds only the rows checked now.
        checklist.clear();
        String ids = "", names = "";
        for (int i = 0; i < mRows.size(); i++) {
            if (mListView.isItemChecked(i)) {
                Liaison liaison = new Liaison();
                liaison.id = mRows.get(i).getString("id");
                liaison.name = mRows.get(i).getString("name");
                liaison.mobile = mRows.get(i).getString("mobile");
                checklist.add(liaison);
                // Joins with commas but no leading one, so ids 3 then 8 give "3,8"; with nothing
                // checked, both strings and the list are empty.
                ids += (ids.length() == 0 ? "" : ",") + liaison.id;
                names += (names.length() == 0 ? "" : ",") + liaison.name;
            }
        }
        Intent intent = new Intent();
        intent.putExtra("liaisonId", ids);
        intent.putExtra("liaisonName", names);
        // checklist is an ArrayList, so the cast to Serializable holds.
        intent.putExtra("checklist", (Serializable) checklist);
        setResult(5414, intent);
        finish();
    }
}
