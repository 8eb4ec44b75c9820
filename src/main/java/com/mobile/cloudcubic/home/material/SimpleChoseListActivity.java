/*
 * Base for single-choice pickers. Subclasses send the request and decide what a chosen row
 * returns, while PickerListActivity fills mRows and shows each row through getRowName. A tap
 * passes that row to onCheck and then finishes the page. onCheck must therefore set its result or
 * send its broadcast before it returns.
 */
package com.mobile.cloudcubic.home.material;

import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.home.customer.PickerListActivity;

/**
 * 描述:单选列表页面，子类只给出请求、列表字段和回传（列表与加载见 PickerListActivity）
 */
public abstract class SimpleChoseListActivity extends PickerListActivity {

    /** 发出列表请求（请求码 355） */
    @Override
    protected abstract void request();

    /** 选中一行后回传 */
    protected abstract void onCheck(JSONObject item);

    /** 列表显示的字段 */
    protected String getNameKey() {
        return "name";
    }

    @Override
    protected String getUrl() {
        // No URL is given here because each subclass sends its own request through request().
        return null;
    }

    @Override
    protected String getRowName(JSONObject row) {
        return row.getString(getNameKey());
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The click position is used directly as an index into mRows, so any header view added to
        // the list would shift it.
        onCheck(mRows.get(i));
        finish();
    }
}
