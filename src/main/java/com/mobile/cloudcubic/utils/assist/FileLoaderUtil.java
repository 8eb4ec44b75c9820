/*
 * Opens a project attachment for the user: images go to an image viewer, other files open from a
 * local copy, and missing files are downloaded on a worker thread under a progress dialog. One
 * shared instance keeps the current Context, the ProgressDialog, the target URL and the download
 * flag in fields, and getInstance rebinds the Context and builds a fresh dialog on every call.
 * Each mFindFile overload first sets urlpath. It then either opens the file or creates mHandler
 * and starts a thread. That thread reads urlpath and downLoad from the fields, calls
 * NetWorkFile.showPDF, and posts a message so the handler closes and resets the dialog.
 */
package com.mobile.cloudcubic.utils.assist;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载文件工具
 */
public class FileLoaderUtil {

    /**
     * Download flag passed to NetWorkFile.showPDF. Only the list overload of mFindFile sets it, so
     * the string overloads send whatever value the last list call left, or 0 before any such call.
     */
    private int downLoad;
    /**
     * Full URL of the file being opened. The download threads read this field when they run rather
     * than taking it as an argument.
     */
    private String urlpath;
    private Context context;
    /**
     * Rebuilt before every download starts. The threads post to it when they finish, so it must be
     * assigned before start().
     */
    private Handler mHandler;
    private ProgressDialog dialog;
    /**
     * Shared instance handed out by getInstance.
     */
    private static FileLoaderUtil imagerLoaderUtil = null;

    private FileLoaderUtil(Context context) {
        this.context = context;
    }
    
    /**
     * 单例
     * @param context
     */
    public synchronized static FileLoaderUtil getInstance(Context context) {
        if (imagerLoaderUtil == null) {
            imagerLoaderUtil = new FileLoaderUtil(context);
            imagerLoaderUtil.initFileHanderProgressDialog();
        } else {
            imagerLoaderUtil.initContext(context);
            imagerLoaderUtil.initFileHanderProgressDialog();
        }
        return imagerLoaderUtil;
    }

    /**
     * 判断是否为视频，图片，文件
     *
     * @param imgfiles
     * @param index
     */
    public void mFindFile(List<FileProjectDynamic> imgfiles, int index, String title) {
        // An empty list only shows a toast. A non-empty list still needs index in range, or get
        // throws.
        if (imgfiles.size() == 0) {
            ToastUtils.showShortCenterToast(context, "图片或文件获取为空，请检查数据");
            return;
        }
        downLoad = imgfiles.get(index).downLoad;
        // The download threads fetch urlpath as given, and the local file is named from it, as
        // in the other mFindFile overloads; the lowercased copy only picks the file type.
        String path;
        try {
            urlpath = Utils.getImageFileUrl(imgfiles.get(index).url);
            path = urlpath.toLowerCase();
            // Drops the query string so the type tests see none, e.g. "a/b.pdf?v=2" becomes
            // "a/b.pdf".
            if (path.lastIndexOf("?") != -1) {
                path = path.substring(0, path.lastIndexOf("?"));
            }
        } catch (Exception e) {
            urlpath = Utils.getImageFileUrl(imgfiles.get(index).url);
            path = urlpath.toLowerCase();
        }
        // These are substring tests on the lowercased path, so "A/B.PDF" and "a/b.docx" both count
        // as documents. Documents go through openIsExistsFile, which offers the local copy when
        // there is one.
        if (path.contains(".pdf") || path.contains(".doc") || path.contains(".xls")
                || path.contains(".ppt") || path.contains(".dwg") || path.contains(".dxf")
                || path.contains(".html") || path.contains(".txt")) {
            // The name passed to createDir is taken from urlpath, query string included, from the
            // last '/' on; for "h/a/b.pdf?v=2" that is "/b.pdf?v=2". A URL with no '/' makes
            // substring(-1) throw.
            openIsExistsFile(NetWorkFile.createDir(urlpath.substring(urlpath.lastIndexOf('/'))));
        } else if (path.contains(".png") || path.contains(".jpg") || path.contains(".bmp") || path.contains(".jpeg")
                || path.contains(".pcx") || path.contains(".tiff") || path.contains(".gif") || path.contains(".JPG") || path.contains(".PNG")) {
            // Builds the viewer list from every item whose raw url has an image extension. This
            // test is case-sensitive and skips empty urls, so it can disagree with the lowercase
            // test above.
            List<PicsItems> images = new ArrayList<PicsItems>();
            for (int i = 0; i < imgfiles.size(); i++) {
                if (TextUtils.isEmpty(imgfiles.get(i).url))
                    continue;
                if (imgfiles.get(i).url.contains(".png") || imgfiles.get(i).url.contains(".jpg")
                        || imgfiles.get(i).url.contains(".bmp") || imgfiles.get(i).url.contains(".pcx")
                        || imgfiles.get(i).url.contains(".tiff") || imgfiles.get(i).url.contains(".jpeg")
                        || imgfiles.get(i).url.contains(".gif")
                        || imgfiles.get(i).url.contains(".JPG")
                        || imgfiles.get(i).url.contains(".PNG")) {
                    PicsItems imitems = new PicsItems();
                    imitems.setImg_url(Utils.getImageFileUrl(imgfiles.get(i).url));
                    imitems.setTitle(imgfiles.get(i).fileName);
                    images.add(imitems);
                }
            }
            // Finds the tapped image by comparing full URLs. If none matches, for example when the
            // tapped URL has ".JPEG" in capitals and so was left out of the list, the viewer opens
            // at 0.
            int position = 0;
            for (int i = 0; i < images.size(); i++) {
                if (images.get(i).getImg_url().equals(urlpath)) {
                    position = i;
                    break;
                }
            }
            // PhotoViewActivity gets the start position and title in a Bundle under "data" and the
            // list under "img_data". The cast holds because images is built as an ArrayList.
            Intent myIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            bundle.putString("title", title);
            myIntent.putExtra("data", bundle);
            myIntent.putExtra("img_data", (ArrayList<PicsItems>) images);
            myIntent.setClass(context, PhotoViewActivity.class);
            context.startActivity(myIntent);
        } else {
            // Other types open the local copy directly if it exists, with no choice sheet.
            String openfile = NetWorkFile.createDir(urlpath.substring(urlpath.lastIndexOf('/')));
            if (Utils.fileIsExists(openfile))
                NetWorkFile.openFile(context, new File(openfile));
            else {
                // Dismisses the dialog before handing it to NetWorkFile.showDialog. A failure
                // there is only logged, and the download still starts.
                if (dialog != null && context != null) {
                    dialog.dismiss();
                    try {
                        NetWorkFile.showDialog(dialog);
                    } catch (Exception e) {
                        Log.d("FileLoader", e.toString());
                    }
                }
                // A no-arg Handler binds to the calling thread's Looper, so this must run on a
                // thread that has one. The handler cancels the dialog and sets its progress back
                // to 0 for the next download.
                mHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        if (dialog != null && context != null) {
                            dialog.cancel();
                            dialog.setProgress(0);
                        }
                    }
                };
                // Started only after mHandler is set, because the thread's last step posts to it.
                new loadDataThreah().start();
            }
        }
    }

    /**
     * 判断是否为视频，图片，文件
     *
     * @param uriPath
     * @param fileStr
     */
    public void mFindFile(String uriPath, String fileStr) {
        // Returns without doing anything if the URL cannot be built.
        try {
            urlpath = Utils.getImageFileUrl(fileStr);
        } catch (Exception e) {
            return;
        }
        // The type test reads uriPath, case-sensitively and without .dxf, while the file name and
        // the download use the URL built from fileStr. Both branches then run the same
        // open-or-download steps.
        if (uriPath.contains(".pdf") || uriPath.contains(".doc") || uriPath.contains(".xls")
                || uriPath.contains(".ppt") || uriPath.contains(".dwg") || uriPath.contains(".html") || uriPath.contains(".txt")) {
            String openfile = NetWorkFile.createDir(urlpath.substring(urlpath.lastIndexOf('/')));
            if (Utils.fileIsExists(openfile))
                NetWorkFile.openFile(context, new File(openfile));
            else {
                if (dialog != null && context != null) {
                    dialog.dismiss();
                    try {
                        NetWorkFile.showDialog(dialog);
                    } catch (Exception e) {
                        Log.d("FileLoader", e.toString());
                    }
                }
                mHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        if (dialog != null && context != null) {
                            dialog.cancel();
                            dialog.setProgress(0);
                        }
                    }
                };
                new loadDataThreah().start();
            }
        } else {
            String openfile = NetWorkFile.createDir(urlpath.substring(urlpath.lastIndexOf('/')));
            if (Utils.fileIsExists(openfile))
                NetWorkFile.openFile(context, new File(openfile));
            else {
                if (dialog != null && context != null) {
                    dialog.dismiss();
                    try {
                        NetWorkFile.showDialog(dialog);
                    } catch (Exception e) {
                        Log.d("FileLoader", e.toString());
                    }
                }
                mHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        if (dialog != null && context != null) {
                            dialog.cancel();
                            dialog.setProgress(0);
                        }
                    }
                };
                new loadDataThreah().start();
            }
        }
    }

    /**
     * 判断是否为视频，图片，文件
     *
     * @param uriPath
     */
    public void mFindFile(String uriPath) {
        // Opens any type with no extension test. Unlike the other overloads, it downloads through
        // loadDataThread, which passes true to showPDF.
        try {
            urlpath = Utils.getImageFileUrl(uriPath);
        } catch (Exception e) {
            return;
        }
        String openfile = NetWorkFile.createDir(urlpath.substring(urlpath.lastIndexOf('/')));
        if (Utils.fileIsExists(openfile))
            NetWorkFile.openFile(context, new File(openfile));
        else {
            if (dialog != null && context != null) {
                dialog.dismiss();
                try {
                    NetWorkFile.showDialog(dialog);
                } catch (Exception e) {
                    Log.d("FileLoader", e.toString());
                }
            }
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (dialog != null && context != null) {
                        dialog.cancel();
                        dialog.setProgress(0);
                    }
                }
            };
            new loadDataThread().start();
        }
    }

    /**
     * Replaces only the Context. The dialog keeps the old one until initFileHanderProgressDialog
     * runs again.
     */
    public void initContext(Context myContext) {
        this.context = myContext;
    }

    /**
     * Android创建Dialog显示下载文件
     */
    public void initFileHanderProgressDialog() {
        // Built from the current context field, so it must run after the constructor or
        // initContext.
        dialog = new ProgressDialog(context);
        dialog.setProgress(0);
    }

    /**
     * 出现选择框，查看文件
     *
     * @param path
     */
    private void openIsExistsFile(final String path) {
        // When a local copy exists, an action sheet offers "在线查看", which downloads again, or
        // "本地查看", which opens the existing file. Without a local copy, the download starts at
        // once.
        if (Utils.fileIsExists(path)) {
            ActionSheetDialog dialogmy = new ActionSheetDialog(context);
            dialogmy.builder();
            dialogmy.setTitle("附件已下载到本地");
            dialogmy.setCancelable(true);
            dialogmy.setCanceledOnTouchOutside(true);

            dialogmy.addSheetItem("在线查看", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    if (dialog != null && context != null) {
                        dialog.dismiss();
                        try {
                            NetWorkFile.showDialog(dialog);
                        } catch (Exception e) {
                            Log.d("FileLoader", e.toString());
                        }
                    }
                    mHandler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            if (dialog != null && context != null) {
                                dialog.cancel();
                                dialog.setProgress(0);
                            }
                        }
                    };
                    new loadDataThreah().start();
                }
            });
            dialogmy.addSheetItem("本地查看", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    NetWorkFile.openFile(context, new File(path));
                }
            });
            dialogmy.show();
        } else {
            if (dialog != null && context != null) {
                dialog.dismiss();
                try {
                    NetWorkFile.showDialog(dialog);
                } catch (Exception e) {
                    Log.d("FileLoader", e.toString());
                }
            }
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (dialog != null && context != null) {
                        dialog.cancel();
                        dialog.setProgress(0);
                    }
                }
            };
            new loadDataThreah().start();
        }
    }

    /**
     * Download thread used by mFindFile(String). An exception in showPDF is printed and swallowed,
     * and the message is sent either way, so the dialog is always closed.
     */
    private class loadDataThread extends Thread {
        @Override
        public void run() {
            try {
                NetWorkFile.showPDF(urlpath, context, dialog, true, downLoad);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Works like loadDataThread but calls the showPDF overload without the boolean argument. Every
     * other download path uses this thread.
     */
    private class loadDataThreah extends Thread {
        @Override
        public void run() {
            try {
                NetWorkFile.showPDF(urlpath, context, dialog, downLoad);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mHandler.sendEmptyMessage(0);
        }
    }

}
