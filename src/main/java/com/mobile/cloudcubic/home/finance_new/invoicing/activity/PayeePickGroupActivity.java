/*
 * Reuses the approval personnel picker pages, but swaps each page's list rows for payee rows. A
 * fragment lifecycle callback catches each page view as it is created. It wraps that page's
 * existing adapter in a payee adapter that reads from it live. When the payee adapter reports a
 * pick through onCopyClick, the chosen payee goes back to the caller and the screen closes.
 */
package com.mobile.cloudcubic.home.finance_new.invoicing.activity;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workplan.old.Plan;
import com.mobile.cloudcubic.home.finance_new.invoicing.adapter.PayeePickPersonnelJsonAdapter;
import com.mobile.cloudcubic.home.pick.ApprovalPickGroupActivity;

import java.util.AbstractList;
import java.util.HashMap;

/**
 * 收票：选择收款人（全部、员工、承包方、供应商、工人分组，与审批选人相同的分页），
 * 各页的行用收款人适配器显示开户行、账号与税号，选中时交回该行的收款人 "plan"（及 addId、addName、type）
 */
public class PayeePickGroupActivity extends ApprovalPickGroupActivity implements PayeePickPersonnelJsonAdapter.OnCopyClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The callback is registered before super.onCreate so that fragments the parent class adds
        // or restores during its own onCreate are seen too. The false flag limits it to fragments
        // of this activity's manager, not nested child fragments.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, Bundle savedInstanceState) {
                ListView listView = v.findViewById(R.id.listview_all_city);
                // A list is switched only if it already has its adapter when the view is created;
                // a list whose adapter is set later keeps its original rows.
                if (listView != null && listView.getAdapter() != null) {
                    usePayeeRows(listView);
                }
            }
        }, false);
        super.onCreate(savedInstanceState);
    }

    /** 页面列表仍由分页页面加载，行换成收款人行：数据取自页面原适配器，随其刷新 */
    private void usePayeeRows(ListView listView) {
        final ListAdapter rows = listView.getAdapter();
        // The list is a live view over the original adapter rather than a copy, so every item of
        // that adapter must be a Plan or the cast fails when a row is read.
        final PayeePickPersonnelJsonAdapter payeeAdapter = new PayeePickPersonnelJsonAdapter(this, new AbstractList<Plan>() {
            @Override
            public Plan get(int index) {
                return (Plan) rows.getItem(index);
            }

            @Override
            public int size() {
                return rows.getCount();
            }
        }, new HashMap<String, Integer>(), new String[0]);
        payeeAdapter.setOnCityClickListener(this);
        // This forwards the original adapter's change notices, such as a page of results arriving,
        // so the payee rows redraw whenever the underlying data changes.
        rows.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                payeeAdapter.notifyDataSetChanged();
            }
        });
        listView.setAdapter(payeeAdapter);
    }

    @Override
    public void onCopyClick(Plan payee) {
        // Result code 256 carries the payee both as a whole object and as an id string, a name and
        // a type, so callers can read either form.
        setResult(256, new Intent().putExtra("plan", payee).putExtra("addId", payee.getId() + "")
                .putExtra("addName", payee.getName()).putExtra("type", payee.getType()));
        finish();
    }
}
