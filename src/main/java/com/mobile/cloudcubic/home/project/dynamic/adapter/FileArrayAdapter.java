/*
 * Displays a list of ProjectPicFile groups, each row showing a time label and up to two nested
 * three-column grids, one for pictures and one for documents, both filled by FileArrayItemAdapter.
 * Each nested grid is tagged with its row position and reports taps back to this adapter through
 * onItemClick, which reads that tag to find the group in mList. Picture taps open either a
 * panorama page or a photo viewer over every picture in the list. Document taps open a panorama
 * page, offer a saved local copy, or start a download after a network check. The download path
 * shares urlpath, dialog and mHandler between onItemClick, setDown, the worker thread and the
 * dialogs.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.entity.ProjectPicFile;
import com.mobile.cloudcubic.mine.panorama.Make720FindWebViewNewActivity;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.NetWorkFile;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.recyclerview.RecycleAdapter;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewOnItemListener;
import com.mobile.cloudcubic.widget.recyclerview.SpacesItemDecoration;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FileArrayAdapter extends RecycleAdapter implements RecyclerViewOnItemListener {
    private List<ProjectPicFile> mList;
    private Context mContext;
    /**
     * Holds the full address of the last tapped document. It is written in onItemClick and read
     * later by the download thread, so a newer tap replaces what the next download fetches.
     */
    private String urlpath;
    /**
     * One progress dialog is created per adapter and reused by every download; the handler resets
     * its progress to zero when each download ends.
     */
    private ProgressDialog dialog;
    public FileArrayAdapter(Context context, List<ProjectPicFile> data) {
        super(context, data);
        mList = data;
        mContext = context;
        dialog = new ProgressDialog(context);//加载dialog
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View itemView = inflate(R.layout.home_project_dynamic_file_array_item, parent);
        return new ViewHolder(itemView);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int position, int type) {
        // The same position indexes mList and the row, so the list passed to the constructor has
        // to stay in step with what the adapter has been told.
        ProjectPicFile data = mList.get(position);
        ViewHolder holder = (ViewHolder) baseHolder;
        holder.fileTime.setText(data.time);
        if (data.picList.size() > 0){
            holder.picsGrid.setVisibility(View.VISIBLE);
            // The tag carries the row position so that onItemClick can map a tap in this grid back
            // to its group in mList.
            holder.picsGrid.setTag(position);
            // A fresh child adapter is built on every bind, because a recycled holder may still
            // show another row's files.
            FileArrayItemAdapter adapter = new FileArrayItemAdapter(mContext, data.picList, holder.picsGrid);
            adapter.setIsLayoutType(false);
            adapter.setFileOnItemClickListener(this);
            GridLayoutManager mgr = new GridLayoutManager(context, 3);
            holder.picsGrid.setLayoutManager(mgr);
            // Holders are reused, so the spacing decoration is added only when the grid has none
            // yet. Adding it on each bind would stack the spacing.
            if (holder.picsGrid.getItemDecorationCount() == 0) {
                holder.picsGrid.addItemDecoration(new SpacesItemDecoration(12));
            }
            holder.picsGrid.setAdapter(adapter);
        }else{
            holder.picsGrid.setVisibility(View.GONE);
        }

        if (data.docList.size() > 0){
            holder.fileGrid.setVisibility(View.VISIBLE);
            holder.fileGrid.setTag(position);
            FileArrayItemAdapter adapter = new FileArrayItemAdapter(mContext, data.docList, holder.fileGrid);
            adapter.setIsLayoutType(false);
            adapter.setFileOnItemClickListener(this);
            GridLayoutManager mgr = new GridLayoutManager(context, 3);
            holder.fileGrid.setLayoutManager(mgr);
            if (holder.fileGrid.getItemDecorationCount() == 0) {
                holder.fileGrid.addItemDecoration(new SpacesItemDecoration(12));
            }
            holder.fileGrid.setAdapter(adapter);
        }else{
            holder.fileGrid.setVisibility(View.GONE);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public TextView fileTime;
        public RecyclerView picsGrid;
        public RecyclerView fileGrid;
        public ViewHolder(View convertView) {
            super(convertView);
            view = convertView;
            fileTime = convertView.findViewById(R.id.submit_file_time);
            picsGrid = convertView.findViewById(R.id.submit_pics_grid);
            fileGrid = convertView.findViewById(R.id.submit_file_grid);
        }
    }

    @Override
    public void onClick(View view) {}

    @Override
    public void onItemClick(RecyclerView parentView, int index) {
        if (parentView.getId() == R.id.submit_pics_grid){
            int groupId = 0;
            // Panorama items skip the photo viewer and open the web panorama page with the item's
            // panoramaStr and file name.
            if (mList.get((int)parentView.getTag()).picList.get(index).isPanorama == 1){
                context.startActivity(new Intent(context, Make720FindWebViewNewActivity.class)
                        .putExtra("path", mList.get((int)parentView.getTag()).picList.get(index).panoramaStr)
                        .putExtra("title", mList.get((int)parentView.getTag()).picList.get(index).fileName));
                return;
            }
            // Builds one flat list of every picture in every group, so the viewer can swipe across
            // group borders.
            List<PicsItems> data_array = new ArrayList<>();
            for (int i = 0; i < mList.size(); i++) {
                // groupId adds up the picture counts of all groups before the tapped one, which
                // gives the tapped picture's offset in the flat list. Example: groups with 2, 4
                // and 3 pictures, and a tap on index 1 of the third group: groupId = 2 + 4 = 6, so
                // the viewer starts at 7.
                if (i < (int)parentView.getTag()){
                    groupId += mList.get(i).picList.size();
                }
                for (int j = 0; j < mList.get(i).picList.size(); j++){
                    PicsItems picsItems = new PicsItems();
                    picsItems.setImg_url(Utils.getImageFileUrl(mList.get(i).picList.get(j).filePath));
                    picsItems.setTitle(mList.get(i).picList.get(j).fileName);
                    data_array.add(picsItems);
                }
            }
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("position", groupId+index);
            bundle.putString("title","文件预览");
            intent.putExtra("data", bundle);
            // The declared type is List, so the cast exposes the ArrayList's Serializable side for
            // putExtra.
            intent.putExtra("img_data", (Serializable) data_array);
            intent.setClass(mContext, PhotoViewActivity.class);
            mContext.startActivity(intent);
        }else{
            if (mList.get((int)parentView.getTag()).docList.get(index).isPanorama == 1){
                context.startActivity(new Intent(context, Make720FindWebViewNewActivity.class)
                        .putExtra("path", mList.get((int)parentView.getTag()).docList.get(index).panoramaStr)
                        .putExtra("title", mList.get((int)parentView.getTag()).docList.get(index).fileName));
                return;
            }
            // The last path segment of the URL, leading slash included, names the local copy that
            // NetWorkFile.createDir resolves to localPath.
            String fileString = Utils.getImageFileUrl(mList.get((int)parentView.getTag()).docList.get(index).filePath);
            urlpath = fileString;
            final String localPath = NetWorkFile.createDir(fileString.substring(fileString.lastIndexOf('/')));
            // If a local copy exists, the user chooses between fetching it online again and
            // opening the saved file. Otherwise the download path runs directly.
            if (Utils.fileIsExists(localPath)) {
                new ActionSheetDialog(context)
                        .builder()
                        .setTitle("附件已下载到本地")
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem("在线查看", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        // Off Wi-Fi, the download waits for confirmation in a
                                        // dialog that cannot be cancelled; the negative button
                                        // only closes it.
                                        if (!isWifi(mContext)) {
                                            new AlertDialog(mContext).builder()
                                                    .setTitle("流量提醒").setMsg("当前处于移动网络环境下，继续下载将产生手机流量")
                                                    .setCancelable(false)
                                                    .setPositiveButton("确定", new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            setDown();
                                                        }
                                                    }).setNegativeButton("取消", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {

                                                }
                                            }).show();

                                        } else {
                                            setDown();
                                        }
                                    }
                                })
                        .addSheetItem("本地查看", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        NetWorkFile.openFile(mContext, new File(localPath));
                                    }
                                }).show();
            } else {
                // Same mobile-data confirmation as the online option above, used when no local
                // copy exists.
                if (!isWifi(mContext)) {
                    new AlertDialog(mContext).builder()
                            .setTitle("流量提醒").setMsg("当前处于移动网络环境下，继续下载将产生手机流量")
                            .setCancelable(false)
                            .setPositiveButton("确定", new android.view.View.OnClickListener() {
                                @Override
                                public void onClick(android.view.View v) {
                                    setDown();
                                }
                            }).setNegativeButton("取消", new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(android.view.View v) {
                        }
                    }).show();

                } else {
                    setDown();
                }
            }

        }
    }
    /**
     * Shows the progress dialog, installs a new handler and then starts a worker thread that
     * downloads urlpath. mHandler has to be assigned before the thread starts, because run sends
     * its completion message through it.
     */
    public void setDown() {
        NetWorkFile.showDialog(dialog);
        // A Handler built without a Looper binds to the calling thread. setDown is reached from
        // click listeners, so handleMessage closes the dialog on that UI thread.
        mHandler = new Handler() {
            // 接收到handler发送的消息，对UI进行操作
            public void handleMessage(Message msg) {
                dialog.cancel();
                dialog.setProgress(0);
            }
        };
        loadDataThreah loaddatathreah = new loadDataThreah();
        loaddatathreah.start();
    }

    /**
     * Runs the blocking download off the UI thread. An exception is printed and the completion
     * message is still sent, so the dialog is closed on success and on failure.
     */
    class loadDataThreah extends Thread {
        @Override
        public void run() {
            // 数据加载的方法
            try {
                NetWorkFile.showPDF(urlpath, mContext, dialog,1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 通知主线程关闭加载dialog
            mHandler.sendEmptyMessage(0);
        }

    }
    /**
     * Returns true only when an active network exists and its type is Wi-Fi. No network at all
     * counts as not Wi-Fi, which leads to the mobile-data warning.
     */
    private boolean isWifi(Context mContext) {
        ConnectivityManager cm = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Replaced on each setDown call. The worker sends its completion message through whichever
     * handler is current when it finishes.
     */
    private Handler mHandler;
}
