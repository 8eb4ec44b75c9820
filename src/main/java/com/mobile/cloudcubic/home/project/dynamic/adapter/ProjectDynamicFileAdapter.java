/*
 * Shows a dynamic entry's attachments. An item with a non-empty files list becomes a nested
 * four-column image grid, and any other item becomes a file name that opens through FileLoaderUtil
 * when tapped. Both views sit in the same row layout, and their visibility is set on every bind
 * because rows are recycled.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;

import java.util.List;

/**
 * 动态附件：图片组（files 不为空）显示为四列图片，其余为单个文件名
 */
public class ProjectDynamicFileAdapter extends RecyclerView.Adapter<ProjectDynamicFileAdapter.ViewHolder> implements View.OnClickListener {
    private Context context;
    private List<FileProjectDynamic> mList;

    public ProjectDynamicFileAdapter(Context context, List<FileProjectDynamic> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.home_project_dynamic_attachment_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FileProjectDynamic file = mList.get(position);
        // A null or empty files list takes the file-name branch.
        if (file.files != null && file.files.size() > 0) {
            holder.picGrid.setVisibility(View.VISIBLE);
            holder.fileName.setVisibility(View.GONE);
            // A new layout manager and child adapter are made on every bind of an image item.
            holder.picGrid.setLayoutManager(new GridLayoutManager(context, 4));
            // The context must be an Activity, or this cast throws.
            holder.picGrid.setAdapter(new DynamicFileChildItemAdapter((Activity) context, file.files));
        } else {
            holder.picGrid.setVisibility(View.GONE);
            holder.fileName.setVisibility(View.VISIBLE);
            holder.fileName.setText(file.fileName);
            // The tag and listener are set only in the file-name branch, which is the only place
            // onClick reads them.
            holder.fileName.setTag(position);
            holder.fileName.setOnClickListener(this);
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public void onClick(View v) {
        FileProjectDynamic file = mList.get((Integer) v.getTag());
        // The file's url is passed as both arguments.
        FileLoaderUtil.getInstance(context).mFindFile(file.url, file.url);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RecyclerView picGrid;
        TextView fileName;

        ViewHolder(View view) {
            super(view);
            picGrid = view.findViewById(R.id.pic_grid);
            fileName = view.findViewById(R.id.file_name);
        }
    }
}
