/*
 * Checks a version endpoint for a newer build and, if one exists, leads the user through a notice
 * dialog, an in-app download and the system package installer. A check sends request 291 as GET or
 * POST, depending on the pack type. onSuccess compares the server's androidversion with the
 * installed versionCode and opens the notice dialog when the server's number is larger. The
 * notice's update button opens a progress dialog and starts downloadApkThread. That thread streams
 * the package into a download folder and posts progress to mHandler; at end of stream mHandler
 * closes the dialog and launches the installer. The fields uploadUrl, progress, mSavePath, alert
 * and cancelUpdate carry state between these stages and between the worker and main threads.
 */
package com.mobile.cloudcubic.basedata;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.mine.FunctionActivity;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.TextViewUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public class UpdateManager implements HttpManagerIn {
    private Context mContext;
    /**
     * Percentage from 0 to 100, written by the download thread and read on the handler's thread.
     */
    private int progress;
    private TextView verCode;
    private TextView verContent;
    /**
     * Set by the progress dialog's cancel button. The download loop checks it after writing each
     * chunk and then stops without posting the finish message, so no install starts.
     */
    private boolean cancelUpdate = false;
    private ProgressBar mProgress;
    private static final int DOWNLOAD = 1;
    private static final int DOWNLOAD_FINISH = 2;
    HashMap<String, String> mHashMap;
    /**
     * Set by the download thread and read by installApk to locate cloudcubic.apk.
     */
    private String mSavePath;
    /**
     * Taken from the version reply's url or passed to showDownloadDialog(String). When empty, the
     * download thread uses a fixed package address.
     */
    private String uploadUrl;
    private TextView progrenum;
    private AlertDialog alert;

    private boolean isupdate = false;

    public UpdateManager(Context context) {
        this.mContext = context;
    }

    /** 版本接口：私有化部署（已设置服务器域名）时用该服务器，否则用官方更新服务器 */
    public static String versionUrl() {
        return (Utils.isDispose ? Utils.getHost() : "https://m.vendor.example") + "/mobileHandle/users/version.ashx";
    }

    public void checkUpdate() {
        isUpdate();
    }//检测是否要更新

    public void checkBataUpdate() {
        isBataUpdate();
    }//检测是否要更新

    /**
     * Reads the versionCode of the package named by ProjectDisUtils.getPackName(). If that package
     * is not found the result stays 0, so any positive server version counts as newer.
     */
    private int getVersionCodea(Context context) {
        int code = 0;
        try {
            code = context.getPackageManager().getPackageInfo(ProjectDisUtils.getPackName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return code;
    }

    private boolean isUpdate() {
        // Pack type 0 sends a plain GET. Any other type POSTs the parameters from
        // ProjectDisUtils.getUpdateUrl(). Either way the reply arrives later through onSuccess or
        // onFailure.
        if (ProjectDisUtils.getAppPackType() == 0) {
            HttpClientManager.getInstance().volleyStringRequest_GET(versionUrl(), 291, this);
        } else {
            HttpClientManager.getInstance().volleyRequest_POST(versionUrl(), 291, ProjectDisUtils.getUpdateUrl(), this);
        }
        // The request is asynchronous, so this returns the flag as it stood before the reply
        // arrives.
        return isupdate;
    }

    //RequestType 291
    private boolean isBataUpdate() {
        // Sends the same request as isUpdate. Both checks share request type 291 and the same
        // reply handling.
        if (ProjectDisUtils.getAppPackType() == 0) {
            HttpClientManager.getInstance().volleyStringRequest_GET(versionUrl(), 291, this);
        } else {
            HttpClientManager.getInstance().volleyRequest_POST(versionUrl(), 291, ProjectDisUtils.getUpdateUrl(), this);
        }
        return isupdate;
    }

    @Override
    public void onSuccess(String result, int requestType) {
        // Every reply is handled the same way whatever its requestType. Example: with installed
        // versionCode 45, androidversion "46" opens the notice, while "45" or lower does nothing.
        int nowVersionCode = getVersionCodea(mContext);
        JSONObject resultObj = JSON.parseObject(result);
        if (resultObj.getIntValue("status") == 200) {
            String versionCode = resultObj.getString("androidversion");
            String versionRemark = resultObj.getString("androidremarks");
            String strversionName = resultObj.getString("androidversionname");
            uploadUrl = resultObj.getString("url");
            // Integer.valueOf throws NumberFormatException when androidversion is missing or not
            // numeric, and this method does not catch it.
            if (Integer.valueOf(versionCode) > nowVersionCode) {
                try {
                    // Escaped brackets are restored so Html.fromHtml renders the remark's tags: "a
                    // &lt;br&gt; b" becomes "a <br> b", and "&amp;" becomes "&". If building the
                    // full-size dialog throws, for example from the Activity casts, the plain
                    // dialog is shown instead.
                    showNoticeDialog(strversionName, (versionRemark.replace("&lt;", "<").replace("&gt;", ">").replace("amp;", "")), 1);
                } catch (Exception e) {
                    e.printStackTrace();
                    showNoticeDialog(strversionName, (versionRemark.replace("&lt;", "<").replace("&gt;", ">").replace("amp;", "")));
                }
            }
        } else {
            isupdate = false;
        }
    }

    @Override
    public void onFailure(Object error, int requestType) {
        isupdate = false;
    }


    /**
     * Same lookup as getVersionCodea but for a fixed package name, giving 0 when that package is
     * not installed.
     */
    private int getVersionCode(Context context) {
        int code = 0;
        try {
            code = context.getPackageManager().getPackageInfo("com.mobile.update", 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     * @param versionCode    版本名
     * @param versionContent 版本内容
     */
    private void showNoticeDialog(String versionCode, String versionContent) {
        // Simpler notice used as the fallback. It prefixes the version name with a label and
        // cannot be cancelled, so the user has to pick one of its buttons.
        View view = LayoutInflater.from(mContext).inflate(R.layout.softupdate_newsvercode, null);
        verCode = (TextView) view.findViewById(R.id.vercode);
        verContent = (TextView) view.findViewById(R.id.vercontent);
        verCode.setText("版本：" + versionCode);
        Spanned text = Html.fromHtml(versionContent);
        verContent.setText(text);

        new AlertDialog(mContext).builder().setView(view).setCancelable(false).setPositiveButton(
                "立即更新", new View.OnClickListener() {
                    public void onClick(View v) {
                        showDownloadDialog();
                    }
                })
                .setNegativeButton("稍后更新", new View.OnClickListener() {
                            public void onClick(View v) {
                            }
                        }).show();
    }

    private void showNoticeDialog(String versionCode, String versionContent, int type) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.softupdate_newsvercode_layout_dialog, null);
        verCode = view.findViewById(R.id.vercode);
        verContent = view.findViewById(R.id.vercontent);
        verCode.setText(versionCode);
        Spanned spanned = Html.fromHtml(versionContent);
        verContent.setText(spanned);
        // Runs once, after the text view has been laid out and has a width; the listener removes
        // itself first. The text is then replaced with TextViewUtils.autoSplitText's result unless
        // that result is empty.
        verContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                verContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                String autoText = TextViewUtils.autoSplitText(verContent, "");
                if (!TextUtils.isEmpty(autoText)) {
                    verContent.setText(autoText);
                }
            }
        });
        LinearLayout bgLinear = view.findViewById(R.id.lLayout_bg);
        // Sizes the card relative to the screen through Utils.getUISize with factors 0.78 and
        // 1.15. The casts require mContext to be an Activity.
        FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(Utils.getUISize((Activity) mContext, 0.78), Utils.getUISize((Activity) mContext, 1.15));
        bgLinear.setLayoutParams(lParams);
        Button btn_pos = (Button) view.findViewById(R.id.btn_pos);
        Button btn_neg = (Button) view.findViewById(R.id.btn_neg);
        View viClose = view.findViewById(R.id.close_view);
        final Dialog dialog = new Dialog(mContext, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // Outside touches do not close the notice; only the update button and the close view
        // dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDownloadDialog();
                dialog.dismiss();
            }
        });
        btn_neg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens FunctionActivity and leaves this notice showing.
                mContext.startActivity(new Intent(mContext, FunctionActivity.class));
            }
        });
        viClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Entry point for callers that already have a package address. It skips the version check and
     * starts downloading at once.
     */
    public void showDownloadDialog(String url) {
        uploadUrl = url;
        View view = LayoutInflater.from(mContext).inflate(R.layout.softupdate_progress, null);
        mProgress = (ProgressBar) view.findViewById(R.id.update_progress);
        progrenum = (TextView) view.findViewById(R.id.progrenum);

        alert = new AlertDialog(mContext);
        // The button only raises cancelUpdate; the thread notices it after finishing its current
        // chunk.
        alert.builder().setProgress(view).setCancelable(false).setPositiveButton("取消更新", new View.OnClickListener() {
            public void onClick(View v) {
                cancelUpdate = true;
            }
        }).show();

        downloadApk();
    }

    /**
     * Same as showDownloadDialog(String) but keeps the address stored by onSuccess.
     */
    private void showDownloadDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.softupdate_progress, null);
        mProgress = (ProgressBar) view.findViewById(R.id.update_progress);
        progrenum = (TextView) view.findViewById(R.id.progrenum);

        alert = new AlertDialog(mContext);
        alert.builder().setProgress(view).setCancelable(false).setPositiveButton("取消更新", new View.OnClickListener() {
            public void onClick(View v) {
                cancelUpdate = true;
            }
        }).show();

        downloadApk();
    }

    private void downloadApk() {
        // Network and file work run off the main thread, and view updates return through mHandler.
        new downloadApkThread().start();
    }

    private class downloadApkThread extends Thread {
        @Override
        public void run() {
            try {
                // Only mounted external storage is used. Otherwise the thread ends without
                // downloading.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    // From Android Q on, the root comes from Utils.getSaveFile. Earlier versions
                    // use the external storage root. Either way the package is written to
                    // <root>/download/cloudcubic.apk.
                    String sdpath = ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) ? Utils.getSaveFile(mContext) : Environment.getExternalStorageDirectory()) + "/";
                    mSavePath = sdpath + "download";
                    URL url;
                    if (TextUtils.isEmpty(uploadUrl)) {
                        url = new URL("https://update.vendor.example/app/app.apk");
                    } else {
                        url = new URL(uploadUrl);
                    }
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    // getContentLength returns -1 when the server sends no length. The percentage
                    // is computed only for a positive length, so progress then stays at its last
                    // value.
                    int length = conn.getContentLength();
                    InputStream is = conn.getInputStream();
                    FileOutputStream fos = null;
                    try {
                    File file = new File(mSavePath);

                    file.delete();

                    if (!file.exists()) {
                        file.mkdir();
                    }
                    File apkFile = new File(mSavePath, "cloudcubic.apk");

                    fos = new FileOutputStream(apkFile);
                    int count = 0;
                    byte[] buf = new byte[1024 * 10];
                    int numread;
                    // Each pass reads one chunk and posts a progress message before writing it.
                    // Example: length 200000 and count 50000 give progress 25. When read returns
                    // -1, the finish message is posted and the loop breaks.
                    do {
                        numread = is.read(buf);
                        count += numread;
                        if (length > 0) {
                            progress = (int) (((float) count / length) * 100);
                        }
                        mHandler.sendEmptyMessage(DOWNLOAD);
                        if (numread <= 0) {
                            mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                            break;
                        }

                        fos.write(buf, 0, numread);
                    } while (!cancelUpdate);

                    } finally {
                        // The nested finally closes the network stream even if closing the file
                        // throws.
                        try {
                            if (fos != null) {
                                fos.close();
                            }
                        } finally {
                            is.close();
                        }
                    }
                }
            } catch (MalformedURLException e) {
                // Failures dismiss the progress dialog and broadcast an action string. A malformed
                // address and other I/O errors use different actions, so a receiver can tell them
                // apart.
                e.printStackTrace();
                if (alert != null) {
                    alert.dismiss();
                    Intent intent = new Intent();
                    intent.setAction("Upadate.url.err");
                    mContext.sendBroadcast(intent);
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (alert != null) {
                    alert.dismiss();
                    Intent intent = new Intent();
                    intent.setAction("Upadate.err");
                    mContext.sendBroadcast(intent);
                }
            }
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this manager, so
     * the view updates below run on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD:
                    mProgress.setProgress(progress);
                    progrenum.setText(progress + "%");
                    break;
                case DOWNLOAD_FINISH:
                    if (alert != null) {
                        alert.dismiss();
                    }
                    // The progress dialog is closed before the installer activity is started.
                    installApk();
                    break;
                default:
                    break;
            }
        }
    };

    private void installApk() {
        try {
            File apkfile = new File(mSavePath, "cloudcubic.apk");
            // A missing file ends the install silently.
            if (!apkfile.exists()) {
                return;
            }
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri apkUri = FileProvider.getUriForFile(mContext, "com.mobile.zmz.FileProvider", apkfile);
                // 添加这一句表示对目标应用临时授权该Uri所代表的文件
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
            }
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure to start the installer is reported to the user in a dialog that tells
            // them to install the package by hand.
            DialogBox.alert(mContext, "应用打开安装包失败,可尝试打开手机文件管理应用，在手机存储根目录Download文件夹下，找到cloudcubic.apk点击安装");
        }
    }
}
