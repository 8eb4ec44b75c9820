/*
 * Subclasses supply only the URL and title; row parsing and the list adapter are fixed here.
 */
package com.mobile.cloudcubic.mine;

import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.RowsListActivity;
import com.mobile.cloudcubic.mine.adapter.ExPrizeAdapter;
import com.mobile.cloudcubic.mine.entity.PrizeEx;

import java.util.ArrayList;

/**
 * 奖励类记录列表 (我的奖品、积分明细、兑换记录): data.rows 的每行为一条 PrizeEx, 由 ExPrizeAdapter 显示
 */
public abstract class PrizeRecordListActivity extends RowsListActivity<PrizeEx> {

    @Override
    protected BaseAdapter createAdapter(ArrayList<PrizeEx> rows) {
        // Every list built from this base uses the mine_exprize_item row layout.
        return new ExPrizeAdapter(this, rows, R.layout.mine_exprize_item);
    }

    @Override
    protected PrizeEx parseRow(JSONObject row) {
        PrizeEx item = new PrizeEx();
        item.setPrizesname(row.getString("prizesname"));
        // A missing prizestype reads as 0 and becomes "0". A null state becomes "", while the
        // other text fields may stay null.
        item.setPrizestype(String.valueOf(row.getIntValue("prizestype")));
        item.setState(row.getString("state") == null ? "" : row.getString("state"));
        item.setRemarks(row.getString("remarks"));
        item.setTime(row.getString("time"));
        return item;
    }
}
