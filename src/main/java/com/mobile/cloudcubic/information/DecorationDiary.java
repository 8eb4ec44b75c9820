/*
 * Lists diary books from the server and opens one on tap. RowsListActivity loads getUrl and turns
 * each JSON row into a PrizeModel through parseRow, then shows the rows with the prize adapter and
 * row layout. onRowClick passes the book id to MyDiaryDetailsActivity.
 */
package com.mobile.cloudcubic.information;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.RowsListActivity;
import com.mobile.cloudcubic.event.adapter.PrizeAdapter;
import com.mobile.cloudcubic.event.entity.PrizeModel;
import com.mobile.cloudcubic.utils.Utils;

import java.util.ArrayList;

/**
 * 装修日记: 各工地的日记簿 (封面、标题、面积风格与篇数), 点一本打开日记簿
 */
public class DecorationDiary extends RowsListActivity<PrizeModel> {

    @Override
    protected String getUrl() {
        return "/mobileHandle/users/diaryhandler.ashx?action=getDiaryBookList";
    }

    @Override
    protected BaseAdapter createAdapter(ArrayList<PrizeModel> rows) {
        // PrizeAdapter is reused, so the book's cover, title, subtitle and date go into
        // PrizeModel's avatar, user name, remarks and time fields.
        return new PrizeAdapter(this, rows, R.layout.event_winning_item);
    }

    @Override
    protected PrizeModel parseRow(JSONObject row) {
        PrizeModel book = new PrizeModel();
        book.setid(row.getIntValue("id"));
        book.setAvatars(Utils.getImageFileUrl(row.getString("imagePath")));
        book.setuserName(row.getString("diaryTitle"));
        // Builds the subtitle; for example, area "90㎡", style "Modern" and a count of 12 give "90㎡
        // Modern · 12篇".
        book.setremarks(row.getString("area") + " " + row.getString("styleName") + " · " + row.getIntValue("diaryCount") + "篇");
        book.settime(row.getString("addTime"));
        return book;
    }

    @Override
    protected void onRowClick(PrizeModel row) {
        Bundle bundle = new Bundle();
        // The id is sent as a string inside a nested Bundle under the "data" extra, not as a
        // top-level extra.
        bundle.putString("id", row.getid() + "");
        startActivity(new Intent(this, MyDiaryDetailsActivity.class).putExtra("data", bundle));
    }

    @Override
    protected String setTitleString() {
        return "装修日记";
    }
}
