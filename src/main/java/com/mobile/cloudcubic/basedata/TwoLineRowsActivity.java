/*
 * Base for lists whose rows show two stacked lines of text. parseRow turns each JSON row into a
 * map keyed text1, text2 and id. createAdapter binds text1 and text2 to the platform's two-line
 * item layout.
 */
package com.mobile.cloudcubic.basedata;

import android.widget.BaseAdapter;
import android.widget.SimpleAdapter;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 每行两行文字的列表页(RowsListActivity)：子类由 lines 给出一行的上下两行文字；行的 id 随行保存在 "id"
 */
public abstract class TwoLineRowsActivity extends RowsListActivity<Map<String, String>> {

    /** 一行的两行文字 */
    protected abstract String[] lines(JSONObject row);

    @Override
    protected BaseAdapter createAdapter(ArrayList<Map<String, String>> rows) {
        return new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"text1", "text2"}, new int[]{android.R.id.text1, android.R.id.text2});
    }

    @Override
    protected Map<String, String> parseRow(JSONObject row) {
        // lines must return at least two elements; only indexes 0 and 1 are read.
        String[] lines = lines(row);
        Map<String, String> item = new HashMap<String, String>();
        item.put("text1", lines[0]);
        item.put("text2", lines[1]);
        // id is stored alongside the text but is bound to no view.
        item.put("id", row.getString("id"));
        return item;
    }
}
