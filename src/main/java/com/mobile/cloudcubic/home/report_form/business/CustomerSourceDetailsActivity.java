/*
 * Turns the source list passed in the intent into three side-by-side RecyclerView columns: source
 * name, customer count and share. Each column gets a header cell first, so index k in every column
 * belongs to the same table row. A missing extra leaves only the header row. A non-empty title
 * extra replaces the default title.
 */
package com.mobile.cloudcubic.home.report_form.business;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.report_form.business.adapter.CustomerSourceContentItemAdapter;
import com.mobile.cloudcubic.home.report_form.business.adapter.CustomerSourceTitleAdapter;
import com.mobile.cloudcubic.home.report_form.entity.DataSourceTreeBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户来源详情：按来源列出客户数与占比的表格；首列为来源(CustomerSourceTitleAdapter)，
 * 其余每列一个 CustomerSourceContentItemAdapter，首行为列名与单位。数据为来源页传入的 mTreeBarList
 */
public class CustomerSourceDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            setTitleContent(getIntent().getStringExtra("title"));
        }
        // The extra is cast without a check and is expected to be a serialized list of
        // DataSourceTreeBar.
        @SuppressWarnings("unchecked")
        List<DataSourceTreeBar> bars = (List<DataSourceTreeBar>) getIntent().getSerializableExtra("mTreeBarList");
        // With no extra the list is empty, so each column shows only its header.
        if (bars == null) {
            bars = new ArrayList<DataSourceTreeBar>();
        }
        List<DataSourceTreeBar> names = new ArrayList<DataSourceTreeBar>();
        List<DataSourceTreeBar> counts = new ArrayList<DataSourceTreeBar>();
        List<DataSourceTreeBar> proportions = new ArrayList<DataSourceTreeBar>();
        // Header cells carry a unit (none for the name column); data cells carry no unit.
        names.add(cell("来源", null));
        counts.add(cell("客户数", "个"));
        proportions.add(cell("占比", "%"));
        for (DataSourceTreeBar bar : bars) {
            names.add(cell(bar.name, null));
            // Counts are turned into text, so barCount 12 shows as 12; the unit 个 appears only in
            // the header.
            counts.add(cell(String.valueOf(bar.barCount), null));
            proportions.add(cell(bar.proportionStr, null));
        }
        column(R.id.recyv_title, new CustomerSourceTitleAdapter(this, names));
        column(R.id.recyv_count, new CustomerSourceContentItemAdapter(this, counts));
        column(R.id.recyv_proportion, new CustomerSourceContentItemAdapter(this, proportions));
    }

    /**
     * Builds one cell. A null name becomes an empty string, so a source without a name still fills
     * its slot and the columns stay aligned.
     */
    private static DataSourceTreeBar cell(String name, String unit) {
        DataSourceTreeBar cell = new DataSourceTreeBar();
        cell.name = name == null ? "" : name;
        cell.unit = unit;
        return cell;
    }

    private void column(int id, RecyclerView.Adapter<?> adapter) {
        RecyclerView column = (RecyclerView) findViewById(id);
        column.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is turned off on each column, so it does not join in nested scrolling
        // with its parent.
        column.setNestedScrollingEnabled(false);
        column.setAdapter(adapter);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_report_from_business_customersource_details_activity);
    }

    @Override
    protected String setTitleString() {
        return "客户来源";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    public void onSuccess(String result, int requestCode) {
    }

    @Override
    public void onFailure(Object result, int requestCode) {
    }
}
