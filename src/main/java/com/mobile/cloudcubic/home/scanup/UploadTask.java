/*
 * Uploads up to nine images as one multipart POST, reports per-file progress, and then sends the
 * address returned by the server to a second endpoint. upLoad trims the path list and starts
 * MyAsync. MyAsync re-encodes each image down-sampled into a JPEG in the public Pictures folder on
 * a worker thread and collects the results in files. Its onPostExecute calls upLoadStart, which
 * builds the photoList request and enqueues it with OkHttp. Byte counts are mapped to a file index
 * and that file's percent by calculateProgress. Both HTTP completion callbacks delete the
 * temporary files, and upload results are posted to the main thread.
 */
package com.mobile.cloudcubic.home.scanup;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mobile.cloudcubic.MyApp;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadTask {
    private Call call;
    private IConnectionResult iConnectionResult;
    private String postUri;
    private List<Bitmap> bitmapList;
    /**
     * Temporary JPEGs in upload order. calculateProgress depends on this order matching the order
     * of the multipart parts.
     */
    private List<File> files = new ArrayList<>();
    private String TAG = "UploadTask";
    /**
     * Upload endpoint on the Utils host, with "//m." replaced by "//f.", so an m. host becomes the
     * matching f. host.
     */
    private String uri = Utils.getHost().replace("//m.","//f.") + "/mobileHandle/common/UploadHandler.ashx";
    private int fileLength;
    /**
     * Index of the file being sent. calculateProgress writes it and onProgressUpdate reads it.
     */
    private int currentI;
    /**
     * The last whole-request percent that was acted on, used to skip callbacks that leave the
     * percent unchanged.
     */
    private long totalProgress;
    private ArrayList<String> fileNames;

    /**
     * Keeps a reference to the caller's list, which upLoad trims in place.
     */
    public UploadTask(ArrayList<String> bitmapList, String postUri, IConnectionResult iConnectionResult) {
        this.postUri = postUri;
        this.iConnectionResult = iConnectionResult;
        this.fileNames = bitmapList;
    }

    public UploadTask(List<Bitmap> bitmapList, String postUri, IConnectionResult iConnectionResult) {
        this.postUri = postUri;
        this.iConnectionResult = iConnectionResult;
        this.bitmapList = bitmapList;
    }

    public void upLoad() {
        //限制九张
        if (fileNames.size() > 9) {
            // Removes from the end so that lower indices stay valid. With 12 paths, indices 11, 10
            // and 9 are removed and nine remain.
            for (int i = fileNames.size() - 1; i >= 9; i--) {
                fileNames.remove(i);
            }
        }
        String[] strings = fileNames.toArray(new String[fileNames.size()]);
        // The compression runs in doInBackground off the main thread, and upLoadStart follows from
        // onPostExecute.
        new MyAsync().execute(strings);
    }

    public void upLoadStart() {
        try {
            OkHttpClient client = new OkHttpClient();
            List<RequestBody> requestBodies = new ArrayList<>();
            // Builds one octet-stream body per file, then adds the bodies as photoList parts in
            // the same order, so the part order matches files.
            for (int i = 0; i < files.size(); i++) {
                File file = files.get(i);
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
                requestBodies.add(requestBody);
            }
            MultipartBody.Builder builder = new MultipartBody.Builder();
            for (int i = 0; i < files.size(); i++) {
                builder.addFormDataPart("photoList", files.get(i).getName(), requestBodies.get(i));
            }
            MultipartBody multipartBody = builder.setType(MultipartBody.FORM).build();

            UIProgressRequestListener progressRequestListener = new UIProgressRequestListener() {
                @Override
                public void onUIRequestProgress(long plannedBytes, long totalBytes, boolean done) {
                    //plannedBytes:已上传总字节数
                    //totalBytes:所有文件大小
                    int sum = (int) (plannedBytes * 100 / totalBytes);
                    // Acts only when the whole-request percent changes, so many small write
                    // callbacks collapse into at most about 101 updates.
                    if (totalProgress != sum) {
                        //当前已传的文件大小/总大小，得出当前索引，再计算进度
                        long currentProgress = calculateProgress(plannedBytes);

                        onProgressUpdate((int) currentProgress);
                        totalProgress = sum;
                    }
                }
            };
            // Sends the cookie string stored by HttpClientManager under "cookies". The multipart
            // body is passed through ProgressHelper.addProgressRequestListener together with the
            // listener above.
            Request request = new Request.Builder().addHeader("Cookie", HttpClientManager.getInstance().getSettingNote("cookies"))
                    .url(uri).post(ProgressHelper.addProgressRequestListener(multipartBody, progressRequestListener)).build();
            call = client.newCall(request);
            // enqueue returns immediately and OkHttp calls back on its own worker thread, which is
            // why each outcome is handed to a main-looper Handler.
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A cancel is reported through onSuccess, other failures through onFailure. A
                    // message containing "closed" is treated as a cancel.
                    e.printStackTrace();
                    //清空文件数据
                    clearData();
                    if (e.toString().contains("closed")) {
                        new Handler(Looper.getMainLooper()) {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                iConnectionResult.onSuccess("任务取消");
                            }
                        }.sendEmptyMessage(1);
                    } else {
                        new Handler(Looper.getMainLooper()) {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                iConnectionResult.onFailure("上传失败");
                            }
                        }.sendEmptyMessage(1);
                    }

                }

                @Override
                public void onResponse(Call call, Response response) {
                    // The temporary files are deleted before the body is read, because the request
                    // has already been answered.
                    clearData();
                    try {
                        String resultUrl = response.body().string();
                        // Only a body ending in .png or .jpg counts as an uploaded address; any
                        // other body is reported as 上传失败.
                        if (resultUrl.endsWith(".png") || resultUrl.endsWith(".jpg")) {
                            // The final onSuccess comes from this second request, not from the
                            // upload.
                            postPicAddress(resultUrl);
                        } else {
                            new Handler(Looper.getMainLooper()) {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    iConnectionResult.onFailure("上传失败");
                                }
                            }.sendEmptyMessage(1);
                        }
                    } catch (IOException e) {
                        new Handler(Looper.getMainLooper()) {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                iConnectionResult.onFailure("上传失败");
                            }
                        }.sendEmptyMessage(1);
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {
            // Errors thrown while building or enqueuing the request are reported as 上传失败 on the
            // main thread.
            e.printStackTrace();
            new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    iConnectionResult.onFailure("上传失败");
                }
            }.sendEmptyMessage(1);
        }
    }

    /**
     * Counter appended to bitmapToFile names; it only increases over the task's life.
     */
    int i = 0;

    /**
     * Encodes the bitmap as JPEG at quality 100 and writes it under Utils.getSDRootPath. The name
     * is a second-resolution timestamp plus the counter, so two bitmaps in the same second still
     * get different names. If writing fails, the exception is printed and the File is still
     * returned.
     */
    private File bitmapToFile(Bitmap bitmap) {
        //新建文件
        ++i;
//        1.把Bitmap转byte
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        String path = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
        File file1 = new File(Utils.getSDRootPath(MyApp.getContextObject()), path + i + ".png");
//       2.把byte转File
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file1);
            try {
                fos.write(baos.toByteArray());
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return file1;
    }

    /**
     * Pairs the percent with currentI, so progress(1, 25) means the second file is at 25%.
     */
    protected void onProgressUpdate(final Integer values) {
        iConnectionResult.progress(currentI, values);
    }

    /**
     * Does nothing until upLoadStart has created the call. A cancelled call ends in the okhttp
     * onFailure callback.
     */
    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * Posts the uploaded address as photoList to postUri with flag 100, and passes the server's
     * reply text straight to onSuccess.
     */
    private void postPicAddress(String address) {
        HashMap<String, String> map = new HashMap<>();
        map.put("photoList", address);
        HttpClientManager.getInstance().volleyStringRequest_POST(postUri, 100, map, new HttpManagerIn() {
            @Override
            public void onSuccess(String result, int flag) {
                iConnectionResult.onSuccess(result);
            }

            @Override
            public void onFailure(Object result, int flag) {
                iConnectionResult.onFailure(Config.RequestFailure);
            }
        });
    }

    /**
     * Walks the files in order, subtracting each length until one file is at least as large as the
     * remaining byte count. That file's index goes to currentI, and the remainder divided by its
     * length gives the percent. For example, with lengths 100 and 200 and 150 bytes sent, the
     * result is index 1 and 50*100/200 = 25. Beyond the last file it returns 100 and leaves
     * currentI unchanged.
     */
    private long calculateProgress(long plannedBytes) {
        //plannedBytes 已传文件字节数
        long length;
        long currentProgress;
        long plannedBytesT = plannedBytes;
        //第一个大小不小于剩余字节数的文件即为当前文件
        for (int i = 0; i < files.size(); i++) {
            //单个文件的大小
            length = files.get(i).length();

            if (files.get(i).length() >= plannedBytesT) {
                currentI = i;
                currentProgress = ((plannedBytesT * 100) / length);
                return currentProgress;
            } else {
                plannedBytesT = plannedBytesT - length;
            }
        }
        return 100;
    }

    public interface IConnectionResult {
        void onSuccess(String s);

        void onFailure(String s);

        //index:第几个文件,progress:当前进度
        void progress(int index, long progress);
    }

    /**
     * Compresses on a worker thread and starts the upload from onPostExecute on the main thread.
     * It appends to the shared files field rather than to a local list.
     */
    class MyAsync extends AsyncTask<String, Void, List<File>> {
        @Override
        protected List<File> doInBackground(String... strings) {
            for (int i = 0; i < strings.length; i++) {
                // compressBitmap returns null for a missing or undecodable file, and that null is
                // still added.
                File file = compressBitmap(strings[i]);
                files.add(file);
            }
            return files;
        }

        @Override
        protected void onPostExecute(List<File> files) {
            super.onPostExecute(files);
            upLoadStart();
        }
    }

    private File compressBitmap(String filePath) {
        File f = null;
        try {
            File file = new File(filePath);
            if (file.exists()) {
                // Files up to 838860 bytes decode at full size, and larger ones use a sample size
                // from the length ratio. The division is between longs, so the quotient is already
                // a whole number and the + 0.5 does not change it: 2,000,000 bytes gives 2, and
                // 2,600,000 gives 3.
                if (file.length() <= 838860L) {
                    f = getTargetFile(filePath, 1);
                } else {
                    double newSize = file.length() / 838860L;
                    f = getTargetFile(filePath, (int) (newSize + 0.5));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return f;
    }

    /**
     * Decodes with the given sample size and writes a quality-100 JPEG, named by the current
     * millisecond, into the public Pictures directory. Returns null when decoding fails, and
     * returns the File even if writing fails.
     */
    private File getTargetFile(String filePath, int scale) {

        Bitmap bm = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = scale;//通过修改inSampleSize修改图片文件的大小
        bm = BitmapFactory.decodeFile(filePath, options);
        if (bm == null) {
            return null;
        }
        //获取手机目录
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

        File targetFile = new File(file + File.separator + System.currentTimeMillis() + ".jpg");
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(targetFile));
            bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return targetFile;
    }

    /**
     * Deletes each temporary file still on disk and empties the list, so files is empty after
     * either HTTP callback.
     */
    private void clearData() {
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            if (file.exists()) {
                file.delete();
            }
        }
        files.clear();
    }
}
