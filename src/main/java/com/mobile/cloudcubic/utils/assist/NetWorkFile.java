/*
 * Downloads an attachment over HTTP into the app's download folder, then hands it to another app
 * through an ACTION_VIEW intent. showPDF names the local file after the URL's last path segment,
 * using createDir for the folder. It skips the download when that file already exists, unless
 * reload is set, and reports byte progress to an optional ProgressDialog prepared by showDialog.
 * The transfer blocks on network I/O, and openFile then shares the file through a FileProvider
 * whose authority is the package name plus ".FileProvider".
 */
package com.mobile.cloudcubic.utils.assist;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.mobile.cloudcubic.MyApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 附件下载到本地并用其他应用打开
 */
public class NetWorkFile {

    /**
     * 本地保存路径，fileName 以 "/" 开头
     */
    public static String createDir(String fileName) {
        // Prefers app-specific external storage. getExternalFilesDir returns null when that
        // storage is unavailable, so the folder falls back to internal storage.
        Context context = MyApp.getContextObject();
        File dir = context.getExternalFilesDir("download");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Plain concatenation, which is why fileName needs its leading slash: "/a.pdf" yields
        // ".../download/a.pdf".
        return dir.getPath() + fileName;
    }

    /**
     * 显示下载进度对话框
     */
    public static void showDialog(ProgressDialog dialog) {
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMessage("正在下载...");
        dialog.setCancelable(true);
        dialog.setProgress(0);
        dialog.show();
    }

    public static void showPDF(String urlPath, Context context, ProgressDialog dialog, int downLoad) throws Exception {
        // Keeps an existing local copy instead of downloading again.
        showPDF(urlPath, context, dialog, false, downLoad);
    }

    /**
     * 下载文件（在子线程调用），完成后打开
     *
     * @param reload 本地已有时也重新下载
     */
    public static void showPDF(String urlPath, Context context, ProgressDialog dialog, boolean reload, int downLoad) throws Exception {
        // Cutting at the last '/' keeps the slash that createDir expects, and any query string
        // stays in the name. A URL without '/' makes lastIndexOf return -1, and substring then
        // throws StringIndexOutOfBoundsException.
        File file = new File(createDir(urlPath.substring(urlPath.lastIndexOf('/'))));
        if (reload || !file.exists()) {
            HttpURLConnection conn = (HttpURLConnection) new URL(urlPath).openConnection();
            conn.setConnectTimeout(10000);
            // getContentLength is -1 when the server sends no length, and then the dialog's max
            // and progress are left untouched.
            int length = conn.getContentLength();
            if (dialog != null && length > 0) {
                dialog.setMax(length);
            }
            // Bytes go to a ".tmp" sibling first. Only existence is checked before reuse, so a
            // partial file under the final name would be opened as if complete on the next call.
            File temp = new File(file.getPath() + ".tmp");
            // The nested finally blocks close the output, then the input, then disconnect, even
            // when a read or write throws. The exception still reaches the caller, and the rename
            // is skipped.
            try {
                InputStream is = conn.getInputStream();
                try {
                    OutputStream os = new FileOutputStream(temp);
                    try {
                        byte[] buffer = new byte[8192];
                        int count = 0;
                        int len;
                        while ((len = is.read(buffer)) != -1) {
                            os.write(buffer, 0, len);
                            count += len;
                            if (dialog != null && length > 0) {
                                // Progress counts bytes, matching the max taken from the content
                                // length.
                                dialog.setProgress(count);
                            }
                        }
                    } finally {
                        os.close();
                    }
                } finally {
                    is.close();
                }
            } finally {
                conn.disconnect();
            }
            // The file appears under its final name only after the whole body has been read.
            temp.renameTo(file);
        }
        openFile(context, file);
    }

    /**
     * 用其他应用打开文件
     */
    public static void openFile(Context context, File file) {
        String name = file.getName();
        // Lowercased before the lookup, so "A.PDF" is looked up as "pdf". A name without a dot
        // uses an empty extension.
        String extension = name.lastIndexOf('.') == -1 ? "" : name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (type == null) {
            // An unknown type falls back to a wildcard, so any viewer can still be offered.
            type = "*/*";
        }
        // The authority must match a FileProvider declared for the app, and the file must lie
        // under one of its configured paths. Otherwise getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".FileProvider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets a non-activity context start the viewer, and the read grant lets the other
        // app open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, type);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no installed app handles the type, the user sees a short toast instead of the
            // exception.
            ToastUtils.showShortToast(context, "没有可以打开该文件的应用");
        }
    }
}
