/*
 * Caches a batch of selected photos in the same per-user serialized queue that UploadPicsActivity
 * reads, and shows the prompts that decide whether a batch is uploaded now or cached for later.
 * getIsWifi and getOffLine show dialogs and record the user's choice in the static isUploadValue.
 * Their button handlers also start a volleyUpload with code 20840 whose result goes to the context
 * as HttpManagerIn. setImageTerm then saves the batch only when the recorded choice is 2. The
 * context is cast to HttpManagerIn and to Activity without checks.
 */
package com.mobile.cloudcubic.home;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.mobile.cloudcubic.home.entity.PicsFile;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.GetFileSize;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * 离线图片的缓存与上传提示
 */
public class UploadPicsUtils {
    /**
     * Process-wide choice shared by the prompt methods and setImageTerm: -1 means reset, 0 means
     * the forced-offline dialog is up, 1 means upload now and 2 means cache offline. Being static,
     * it keeps its last value until the next prompt resets it.
     */
    private static int isUploadValue;//是否上传表示

    /**
     * 离线上传时缓存所选图片
     */
    public static int setImageTerm(Context context, ArrayList<String> mResults,
                                   String urlpath, String projectNameStr, String nameStr) {
        // Saves only when the last choice was offline (2); any other value is returned unchanged
        // with nothing cached. An empty list under 2 shows a failure toast and still returns 2.
        if (UploadPicsUtils.getIsUploadValue() == 2) {
            if (mResults.size() == 0) {
                ToastUtils.showShortCenterToast(context, "缓存失败");
                return UploadPicsUtils.getIsUploadValue();
            }
            PicsFile entity = new PicsFile();
            long size = 0;
            for (int i = 0; i < mResults.size(); i++) {
                size += Utils.getFileSumSize(mResults.get(i));
            }
            GetFileSize getFileSize = new GetFileSize();
            entity.urlPath = urlpath;
            entity.projectNameStr = projectNameStr;
            entity.nameStr = nameStr;
            entity.fileSize = getFileSize.FormentFileSize(size);
            entity.picsImgStr = mResults.get(0);
            entity.filePath = mResults;
            // save appends this batch to what is already stored rather than replacing it.
            UploadPicsUtils.save(context, entity);//刷新数据
        } else return UploadPicsUtils.getIsUploadValue();
        return UploadPicsUtils.getIsUploadValue();
    }

    /**
     * 检查是否处于WIFI动态提示弹框
     */
    public static int getIsWifi(final Context context, final ArrayList<String> results) {
        // Reset first, so a choice from an earlier prompt is not read while this dialog is open.
        UploadPicsUtils.setIsUploadValue(-1);
        // Return values: 2 when nothing is selected, 1 on Wi-Fi with no dialog, and 0 while the
        // mobile-data dialog is open; in the first two cases isUploadValue stays -1.
        if (results.size() > 0) {
            if (!Utils.isWifi(context)) {
                new AlertDialog(context).builder()
                        .setTitle("流量提醒")
                        .setMsg("当前是移动网络，建议使用离线上传，之后到\"我的-设置-离线图片上传\"界面上传！")
                        .setCancelable(false)
                        .setPositiveButton("继续上传", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UploadPicsUtils.setIsUploadValue(1);
                                // The offline button below sends an empty list under the same code
                                // 20840, so both choices reach the 20840 callback and
                                // isUploadValue tells them apart.
                                HttpClientManager.getInstance().volleyUpload(results, 20840, (HttpManagerIn) context);
                            }
                        })
                        .setNegativeButton("离线上传", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UploadPicsUtils.setIsUploadValue(2);
                                HttpClientManager.getInstance().volleyUpload(new ArrayList<String>(), 20840, (HttpManagerIn) context);
                            }
                        })
                        .show();
            } else return 1;
        } else return 2;
        return 0;
    }

    /**
     * 有图片时提示强制使用离线上传
     */
    public static int getOffLine(final Context context, int num) {
        UploadPicsUtils.setIsUploadValue(-1);
        // num is only compared with zero: any positive count forces the offline path, records 0
        // while the dialog is up and returns 0. Zero or less returns 2 and leaves the value at -1.
        if (num > 0) {
            UploadPicsUtils.setIsUploadValue(0);
            new AlertDialog(context).builder()
                    .setTitle("离线提醒")
                    .setMsg("当前上传图片超过9张，系统强制使用离线上传，之后到\"我的-设置-离线图片上传\"界面上传！")
                    .setCancelable(false)
                    .setNegativeButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UploadPicsUtils.setIsUploadValue(2);
                            // The only button records 2 and sends an empty upload under 20840, as
                            // the offline choice in getIsWifi does.
                            HttpClientManager.getInstance().volleyUpload(new ArrayList<String>(), 20840, (HttpManagerIn) context);
                        }
                    })
                    .show();
            return 0;
        } else return 2;
    }

    public static int getIsUploadValue() {
        return isUploadValue;
    }

    public static void setIsUploadValue(int isUploadValue) {
        UploadPicsUtils.isUploadValue = isUploadValue;
    }

    /**
     * 实现文件的持久化
     */
    public static void save(Context context, PicsFile entity) {
        try {
            // Load, append, rewrite. Example: with two batches already cached, the stored list is
            // read, this entity is added at the end, and three batches are written back.
            ArrayList<PicsFile> picsFiles = null;
            if (UploadPicsUtils.fileIsExists(context.getFilesDir().getPath()
                    + "/clouduploadpics" + Utils.getUsername((Activity) context) + ".txt")) {
                picsFiles = UploadPicsUtils.load(context, Utils.getUsername((Activity) context));
            }
            if (picsFiles == null) picsFiles = new ArrayList<>();
            picsFiles.add(entity);
            FileOutputStream file = context.openFileOutput("clouduploadpics" + Utils.getUsername((Activity) context)
                    + ".txt", Context.MODE_PRIVATE);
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
            // As in the activity's save, only IOException shows the alert; the new batch is then
            // not stored.
            DialogBox.alert(context, "没有可用数据存储");
            return;
        }
    }

    /**
     * 实现文件的加载功能
     */
    public static ArrayList<PicsFile> load(Context context, String username) {
        // Same file name and format as UploadPicsActivity.load; it returns null on any failure.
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

    /***
     * 路径是否存在
     */
    public static boolean fileIsExists(String strFile) {
        // An exception raised by the check, such as a SecurityException, counts as the file not
        // existing.
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
