/*
 * Edits a passed-in list of custom staff fields, morelist, in a recycler and on save returns the
 * same list with the caller's moretype as result 4947. Row taps and auxiliary taps both go to
 * StaffOperation.getDefineTypeIntent with the field type, the list, the adapter, this activity and
 * the position, while typed text is written straight into inputStr. The network callbacks and the
 * content-check and mobile hooks are empty, since this screen sends no requests.
 */
package com.mobile.cloudcubic.free.staff;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.adapter.StaffAddAdapter;
import com.mobile.cloudcubic.free.staff.utils.StaffOperation;
import com.mobile.cloudcubic.home.customer.addcustom.entity.CustomAttrs;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewRelease;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 员工更多信息（面板）：编辑 morelist 中的字段，保存返回 4947（moretype、morelist）
 */
public class AddStaffMoreActivity extends BaseActivity implements StaffAddAdapter.AddCustomerItemClickListener {
    /**
     * The caller's list, or a new empty one; edits land on these objects, which are what gets
     * returned.
     */
    private List<CustomAttrs> mList;
    private StaffAddAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            setTitleContent(getIntent().getStringExtra("title"));
        }
        setOperationContent("保存");
        // The shared layout's add button is hidden, so no fields are added here.
        findViewById(R.id.customer_add_btn).setVisibility(View.GONE);
        mList = (List<CustomAttrs>) getIntent().getSerializableExtra("morelist");
        if (mList == null) {
            mList = new ArrayList<CustomAttrs>();
        }
        RecyclerViewRelease recyclerView = (RecyclerViewRelease) findViewById(R.id.customer_info_recycler);
        recyclerView.setLinearLayoutManager(this, 1);
        mAdapter = new StaffAddAdapter(this, mList, recyclerView);
        mAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(RecyclerViewRelease parent, int position) {
        // The action for a tap is chosen by the row's type inside StaffOperation.
        StaffOperation.getDefineTypeIntent(mList.get(position).type, mList, mAdapter, this, position);
    }

    @Override
    public void onAuxiliaryClick(RecyclerViewRelease parent, int position) {
        // Auxiliary taps act exactly like row taps.
        onItemClick(parent, position);
    }

    @Override
    public void onInputContent(RecyclerViewRelease parent, int position, String content) {
        // Typed text goes straight into the row's inputStr, so the returned list already carries
        // it.
        mList.get(position).inputStr = content;
    }

    @Override
    public void onContentCheck(RecyclerViewRelease parent, int position) {
    }

    @Override
    public void onMobileRequest(RecyclerViewRelease parent, int position, String mobile) {
    }

    @Override
    protected void onIntentClick(View view) {
        Intent intent = new Intent();
        // moretype is echoed unchanged, default 0, so the result carries the same value the caller
        // sent.
        intent.putExtra("moretype", getIntent().getIntExtra("moretype", 0));
        // The list is sent as Serializable, so every CustomAttrs in it must be serializable for
        // the extra to be written.
        intent.putExtra("morelist", (Serializable) mList);
        setResult(4947, intent);
        finish();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_staff_addstaffmore_activity);
    }

    @Override
    protected String setTitleString() {
        return "更多信息";
    }

    @Override
    protected void onBackClick(View view) {
        // Back sets no result, so the caller receives none of the edits.
        finish();
    }

    @Override
    public void onSuccess(String result, int requestCode) {
    }

    @Override
    public void onFailure(Object error, int requestCode) {
    }
}
