/*
 * Shows documents in the platform's two-line list item: folders get a trailing slash and an empty
 * second line, while files show size, uploader and creation time separated by two spaces.
 */
package com.mobile.cloudcubic.free.skydrive.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.free.skydrive.bean.DocumentInfo;

import java.util.List;

/**
 * 文档列表：名称，文件显示大小、上传人与时间
 */
public class DocumentAdapter extends ArrayAdapter<DocumentInfo> {

    public DocumentAdapter(Context context, List<DocumentInfo> list) {
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super.getView inflates or reuses the row and sets text1 from the item's toString(); both
        // lines are then overwritten here.
        View view = super.getView(position, convertView, parent);
        DocumentInfo info = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(info.isfolder == 1 ? info.name + "/" : info.name);
        ((TextView) view.findViewById(android.R.id.text2)).setText(info.isfolder == 1 ? ""
                : info.filesize + "  " + info.personnelName + "  " + info.createTime);
        return view;
    }
}
