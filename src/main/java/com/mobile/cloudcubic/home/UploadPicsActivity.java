/*
 * Keeps a per-user queue of cached photo batches and lets the user upload one batch or all of
 * them, removing each batch from the queue once the server accepts it. The queue is a serialized
 * ArrayList of PicsFile: load reads it at start, and save rewrites the whole list after every
 * change. The same list object backs the adapter, so each change is followed by
 * notifyDataSetChanged. An upload takes two requests: volleyUpload sends a batch's file paths, and
 * the result string is then posted as photoList to that batch's urlPath. The request code passed
 * along picks the next step in onSuccess: 20840 then 20872 walk the queue from the front, while
 * SINGLEUPIMG_CODE then 732 handle the long-pressed item.
 */
package com.mobile.cloudcubic.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.adapter.UploadPicsAdapter;
import com.mobile.cloudcubic.home.entity.PicsFile;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.GetFileSize;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/***
 * 离线缓存图片
 */
public class UploadPicsActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private ListViewScroll gencenter_list;
    private ArrayList<PicsFile> picsFiles;
    private UploadPicsAdapter uploadPicster;
    /**
     * Index of the last long-pressed row; the single upload, its 732 reply, the delete action and,
     * when isItemClick is set, onActivityResult read it later.
     */
    private int position;
    /**
     * When true, the next selector result replaces the item at position instead of being appended;
     * it is cleared after one use.
     */
    private boolean isItemClick;
    /**
     * Request code for uploading the files of one long-pressed item; its success leads to the 732
     * POST.
     */
    private int SINGLEUPIMG_CODE = 0x5169;//单独上传


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);//添加到Activity容器中便于关闭
        setOperationContent("上传");
        setLoadingContent("上传图片中");
        // The existence check skips load for a user with no cache file yet. load also returns null
        // for an unreadable file, so the null check below covers both cases and the adapter always
        // gets a list.
        if (UploadPicsUtils.fileIsExists(this.getFilesDir().getPath()
                + "/clouduploadpics" + Utils.getUsername(this) + ".txt")) {
            picsFiles = load(this, Utils.getUsername(this));
        }
        if (picsFiles == null) picsFiles = new ArrayList<>();

        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        // The adapter holds this same list instance, so later remove, add and set calls on
        // picsFiles only need notifyDataSetChanged to show.
        uploadPicster = new UploadPicsAdapter(this, R.layout.home_uploadpics_item, picsFiles);
        gencenter_list.setAdapter(uploadPicster);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        gencenter_list.setOnItemClickListener(this);
        gencenter_list.setOnItemLongClickListener(this);

        // This view is set to GONE, so the selector path and onActivityResult are reached only if
        // something makes it visible.
        final TextView view = (TextView) findViewById(R.id.iii);
        view.setVisibility(View.GONE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UploadPicsActivity.this, ImagesSelectorActivity.class);
                // 最大图片选择数量
                intent.putExtra("selector_max_image_number", 100);
                // 最小图片大小
                intent.putExtra("selector_min_image_size", 100000);
                // 是否显示拍摄图片
                intent.putExtra("selector_show_camera", true);
                // 默认选择列表
                intent.putStringArrayListExtra("selector_initial_selected_list", new ArrayList<String>());
                // 0x02DC is the request code that onActivityResult checks for the selector's
                // result.
                startActivityForResult(intent, 0x02DC);
            }
        });
    }

    @Override
    protected String setTitleString() {
        return "离线图片上传";
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_uploadpics_activity);
    }

    @Override
    protected void onBackClick(View v) {
        this.finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // Upload-all starts with the first queued batch; code 20840 makes onSuccess post the
        // returned photo list for that same batch.
        setUpImg(20840);
    }

    @Override
    public void onSuccess(String result, int code) {
        // Each reply code is one step. 20840 and SINGLEUPIMG_CODE are file-upload replies whose
        // result is forwarded as photoList, and 20872 and 732 are the POST replies that confirm a
        // batch.
        if (code == 20840) {
            setAllUpPicsData(result);
        } else if (code == SINGLEUPIMG_CODE) {
            setUpPicsData(result);
        } else if (code == 20872) {
            // In upload-all mode the batch just posted is always index 0. Example: with three
            // batches, each 20872 drops the head and starts a 20840 upload of the new head, so
            // three rounds of two requests empty the queue and then the done alert shows. Later
            // rounds call volleyUpload directly, so the mobile-data prompt in setUpImg appears at
            // most once per run.
            picsFiles.remove(0);
            uploadPicster.notifyDataSetChanged();
            save();//刷新数据
            if (picsFiles.size() == 0) {
                setLoadingDiaLog(false);
                DialogBox.alert(this, "离线缓存图片已上传完成!");
            } else _Volley().volleyUpload(picsFiles.get(0).filePath, 20840, this);
        } else if (code == 732) {
            // Removes the long-pressed item recorded in position; this mode sends only one batch,
            // so the done alert follows at once.
            picsFiles.remove(position);
            uploadPicster.notifyDataSetChanged();
            setLoadingDiaLog(false);
            save();//刷新数据
            DialogBox.alert(this, "离线缓存图片已上传完成!");
        }
    }

    @Override
    public void onFailure(Object result, int code) {
        // A failed step stops the chain; the batch being sent stays in the list and the file, so a
        // later run sends it again.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, result);
    }

    /**
     * 上传1张
     */
    private void setUpPicsData(String photoList) {
        setLoadingDiaLog(true);
        Map<String, String> params = new HashMap<>();//请求参数
        params.put("photoList", photoList);
        try {
            // Posts to the URL cached with the chosen batch; the catch turns a synchronous error,
            // such as an out-of-range index, into a toast.
            _Volley().volleyStringRequest_POST(picsFiles.get(position).urlPath, 732, params, this);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortCenterToast(this, "上传失败");
        }
    }

    /**
     * 上传全部
     */
    private void setAllUpPicsData(String photoList) {
        setLoadingDiaLog(true);
        Map<String, String> params = new HashMap<>();//请求参数
        params.put("photoList", photoList);
        try {
            // Always posts for the head of the queue, which is the batch whose files were sent
            // under code 20840.
            _Volley().volleyStringRequest_POST(picsFiles.get(0).urlPath, 20872, params, this);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortCenterToast(this, "上传失败");
        }
    }

    /**
     * Shared entry for both modes: code decides which item is sent and which onSuccess branch runs
     * next. With an empty list it only shows an alert and sends nothing.
     */
    private void setUpImg(final int code) {
        if (picsFiles.size() > 0) {
            // 单独上传时取长按选中的那一项，否则从第一项开始
            final int index = code == SINGLEUPIMG_CODE ? position : 0;
            // Off Wi-Fi the upload waits for the user to confirm; Cancel does nothing and leaves
            // the queue unchanged.
            if (!Utils.isWifi(this)) {
                new AlertDialog(this).builder()
                        .setTitle("流量提醒")
                        .setMsg("当前处于移动网络环境下，继续上传将产生手机流量")
                        .setCancelable(false)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setLoadingDiaLog(true);
                                // index is final so that the listener sends the item chosen when
                                // the dialog was built.
                                _Volley().volleyUpload(picsFiles.get(index).filePath, code, UploadPicsActivity.this);
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        })
                        .show();
            } else {
                setLoadingDiaLog(true);
                _Volley().volleyUpload(picsFiles.get(index).filePath, code, this);
            }
        } else DialogBox.alert(this, "暂无离线缓存的图片!");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // Stored in the field because the action-sheet callbacks and the later 732 reply need it
        // after this method returns.
        this.position = position;
        new ActionSheetDialog(UploadPicsActivity.this).builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addSheetItem("上传", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        setUpImg(SINGLEUPIMG_CODE);
                    }
                })
                .addSheetItem("删除", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // Deletion is local only: the batch is dropped from the list and the file
                        // without any request.
                        picsFiles.remove(position);
                        uploadPicster.notifyDataSetChanged();
                        save();//刷新数据
                    }
                })
                .show();
        // Returning true consumes the long press, so no item click is also delivered.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0x02DC && resultCode == RESULT_OK) {
            ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
            PicsFile entity = new PicsFile();
            // The selected paths' byte sizes are summed and formatted by GetFileSize for display,
            // and the first path becomes the thumbnail.
            long size = 0;
            for (int i = 0; i < mResults.size(); i++) {
                size += Utils.getFileSumSize(mResults.get(i));
            }
            GetFileSize getFileSize = new GetFileSize();
            // Here the URL and labels are fixed values, while UploadPicsUtils.setImageTerm takes
            // them from its caller.
            entity.urlPath = "/mobileHandle/myproject/calenderprogramme.ashx?action=adddaily";
            entity.projectNameStr = "锦绣中华今有奶昔";
            entity.nameStr = "新增验收";
            entity.fileSize = getFileSize.FormentFileSize(size);
            entity.picsImgStr = mResults.get(0);
            entity.filePath = mResults;
            if (isItemClick) {
                isItemClick = false;
                picsFiles.set(position, entity);
            } else picsFiles.add(entity);
            save();//刷新数据
            uploadPicster.notifyDataSetChanged();
        }
    }

    /**
     * 实现文件的持久化
     */
    private void save() {
        try {
            // MODE_PRIVATE overwrites the file, so the whole current list is written each time;
            // the username in the name gives each user a separate queue.
            FileOutputStream file = this.openFileOutput("clouduploadpics" + Utils.getUsername(this) + ".txt", Context.MODE_PRIVATE);
            try {
                ObjectOutputStream objectOutputStream = new ObjectOutputStream(file);  //创建ObjectOutputStream输出流
                objectOutputStream.writeObject(picsFiles);   //将数据写入到文件中
                objectOutputStream.close();
            } finally {
                file.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // Only IOException shows the storage alert, and FileNotFoundException is just logged.
            // In both cases the in-memory list keeps the change.
            DialogBox.alert(this, "没有可用数据存储");
            return;
        }
    }

    /**
     * 实现文件的加载功能
     */
    public static ArrayList<PicsFile> load(Context context, String username) {
        // Reads back the list that save wrote; a missing file, a read error or an unknown class
        // yields null, which callers replace with an empty list.
        try {
            FileInputStream fileInputStream = context.openFileInput("clouduploadpics" + username + ".txt");   //读入文件输入流
            try {
                ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream); //读入创建ObjectInputStream输入流
                ArrayList<PicsFile> dataList = (ArrayList<PicsFile>) objectInputStream.readObject();      //返回读入的图片对象的集合
                objectInputStream.close();
                return dataList;
            } finally {
                fileInputStream.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
