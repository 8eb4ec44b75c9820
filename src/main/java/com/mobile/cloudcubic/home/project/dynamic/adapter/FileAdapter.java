/*
 * Binds each ProjectFile to a row inflated from the layout id the caller passes in. There is no
 * view holder, so the two text views are looked up on every bind.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProjectFile;

import java.util.List;

/**
 * 项目文件：文件名，上传人、上传时间、大小
 */
public class FileAdapter extends BaseAdapter {
    private Context context;
    private List<ProjectFile> mList;
    /**
     * The layout must contain the file_name and file_info text views.
     */
    private int resource;

    public FileAdapter(Context context, List<ProjectFile> mList, int resource) {
        this.context = context;
        this.mList = mList;
        this.resource = resource;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(resource, parent, false);
        }
        ProjectFile file = mList.get(position);
        ((TextView) convertView.findViewById(R.id.file_name)).setText(file.fileName);
        ((TextView) convertView.findViewById(R.id.file_info)).setText(file.uploadName + "  " + file.uploadTime + "  " + file.fileSize);
        return convertView;
    }
}
