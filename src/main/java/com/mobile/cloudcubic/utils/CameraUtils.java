/*
 * Shows an action sheet for one entry of a list of picture or file paths, letting the user remove
 * that entry or preview it. Deleting edits the caller's list in place and then refreshes the
 * adapter; two overloads also pass the changed list to a listener. Preview sorts the entry by
 * substring tests. Remote or document-like paths open as files, local ones through NetWorkFile and
 * the rest through FileLoaderUtil. Anything else opens PhotoViewActivity over every non-panorama
 * image in the list. The four overloads differ only in adapter type and listener.
 */
package com.mobile.cloudcubic.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.mine.panorama.ImageSelectView720Adapter;
import com.mobile.cloudcubic.mine.panorama.ImageSelectView720Panorama;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.GalleryAdapter;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.NetWorkFile;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog.OnSheetItemClickListener;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog.SheetItemColor;
import com.mobile.cloudcubic.widget.view.ImageSelectView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CameraUtils {
    public static List<Bitmap> list;

    /**
     * i is captured when the sheet is built, so it must still be a valid position in gallPics when
     * an item is tapped. mContext must be an Activity because the preview path casts it.
     */
    public static void picFind(final Context mContext, final List<String> gallPics, final int i, final GalleryAdapter adapter) {
        new ActionSheetDialog(mContext).builder().setTitle("选择的照片").setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("删除", SheetItemColor.Red,
                        new OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // With an int argument, List.remove removes by position, not by
                                // value. The adapter must then be notified because the list it
                                // shows was changed in place.
                                gallPics.remove(i);
                                adapter.notifyDataSetChanged();
                            }
                        }).addSheetItem("预览", SheetItemColor.Blue, new OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                if (gallPics.get(i).contains(Utils.mIncluteDomain) || gallPics.get(i).contains("http://") || gallPics.get(i).contains(".pdf") ||
                        gallPics.get(i).contains(".doc") || gallPics.get(i).contains(".xls") || gallPics.get(i).contains(".ppt") || gallPics.get(i).contains(".dwg") || gallPics.get(i).contains(".dxf") ||
                        gallPics.get(i).contains(".html") || gallPics.get(i).contains(".txt") || gallPics.get(i).contains(".html") || gallPics.get(i).contains("html") || gallPics.get(i).contains(".mp4")) {
                    List<FileProjectDynamic> list = new ArrayList<FileProjectDynamic>();
                    FileProjectDynamic file = new FileProjectDynamic();
                    // A local path in this branch, e.g. "/storage/emulated/0/r.pdf", is opened
                    // directly. The early return keeps the remote handling below from running for
                    // it.
                    if (gallPics.get(i).contains("/storage/") || gallPics.get(i).contains("/data/")) {
                        NetWorkFile.openFile(mContext, new File(gallPics.get(i)));
                        return;
                    }
                    // Remote entries are turned into a full URL by Utils.getImageFileUrl. They are
                    // then passed as a one-item list with start index 0 and a title string.
                    file.url = Utils.getImageFileUrl(gallPics.get(i));
                    list.add(file);
                    FileLoaderUtil.getInstance(mContext).mFindFile(list, 0, "文件预览");
                } else {
                    ArrayList<PicsItems> list = new ArrayList<PicsItems>();

                    // Collects every entry that contains .jpg, .png, .gif or .jpeg and has no
                    // "isPanorama" marker, so the viewer can page through all images, not just the
                    // chosen one.
                    for (int j = 0; j < gallPics.size(); j++) {
                        if (!gallPics.get(j).contains("isPanorama") && (gallPics.get(j).contains(".jpg") || gallPics.get(j).contains(".png") ||
                                gallPics.get(j).contains(".gif") || gallPics.get(j).contains(".jpeg"))) {
                            PicsItems pics = new PicsItems();
                            pics.setImg_url(gallPics.get(j));
                            list.add(pics);
                        }
                    }
                    // index defaults to 0, so if the chosen entry was filtered out (say "note.bmp"
                    // or a panorama) the viewer opens on the first image. Example: gallPics
                    // {a.png, p_isPanorama.jpg, b.jpg} with i = 2 gives list {a.png, b.jpg} and
                    // index 1.
                    int index = 0;
                    for (int j = 0; j < list.size(); j++) {
                        if (list.get(j).getImg_url().equals(gallPics.get(i))) {
                            index = j;
                            break;
                        }
                    }
                    // The start position and title travel in a nested Bundle under "data" and the
                    // image list under "img_data"; the receiving screen has to read these same
                    // keys.
                    Intent intent = new Intent(mContext, PhotoViewActivity.class);
                    Bundle data = new Bundle();
                    data.putInt("position", index);
                    data.putString("title", "预览");
                    intent.putExtra("data", data);
                    intent.putExtra("img_data", list);
                    // overridePendingTransition(0, 0) right after startActivity turns off the open
                    // animation, which is why the Context is cast to Activity.
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(0, 0);
                }
            }
        }).show();
    }

    /**
     * Same behaviour as the GalleryAdapter version; only the adapter refreshed after a delete
     * differs.
     */
    public static void picFind(final Context mContext, final List<String> gallPics, final int i, final ImageSelectView720Adapter adapter) {
        new ActionSheetDialog(mContext).builder().setTitle("选择的照片").setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("删除", SheetItemColor.Red,
                        new OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // Entries after i shift down by one, so every later position the
                                // adapter shows moves as well.
                                gallPics.remove(i);
                                adapter.notifyDataSetChanged();
                            }
                        }).addSheetItem("预览", SheetItemColor.Blue, new OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                // A path counts as a file when any listed marker occurs anywhere in it, e.g.
                // "plan.dwg" or "clip.mp4". Only the remaining entries reach the image viewer.
                if (gallPics.get(i).contains(Utils.mIncluteDomain) || gallPics.get(i).contains("http://") || gallPics.get(i).contains(".pdf") ||
                        gallPics.get(i).contains(".doc") || gallPics.get(i).contains(".xls") || gallPics.get(i).contains(".ppt") || gallPics.get(i).contains(".dwg") || gallPics.get(i).contains(".dxf") ||
                        gallPics.get(i).contains(".html") || gallPics.get(i).contains(".txt") || gallPics.get(i).contains(".html") || gallPics.get(i).contains("html") || gallPics.get(i).contains(".mp4")) {
                    List<FileProjectDynamic> list = new ArrayList<FileProjectDynamic>();
                    FileProjectDynamic file = new FileProjectDynamic();
                    // Local files are recognised only by the "/storage/" or "/data/" substrings;
                    // e.g. "/data/user/0/x.doc" opens in place.
                    if (gallPics.get(i).contains("/storage/") || gallPics.get(i).contains("/data/")) {
                        NetWorkFile.openFile(mContext, new File(gallPics.get(i)));
                        return;
                    }
                    file.url = Utils.getImageFileUrl(gallPics.get(i));
                    list.add(file);
                    FileLoaderUtil.getInstance(mContext).mFindFile(list, 0, "文件预览");
                } else {
                    ArrayList<PicsItems> list = new ArrayList<PicsItems>();
                    for (int j = 0; j < gallPics.size(); j++) {
                        // Entries marked "isPanorama" are left out even when they contain .jpg, so
                        // a panorama is never paged in this viewer.
                        if (!gallPics.get(j).contains("isPanorama") && (gallPics.get(j).contains(".jpg") || gallPics.get(j).contains(".png") ||
                                gallPics.get(j).contains(".gif") || gallPics.get(j).contains(".jpeg"))) {
                            PicsItems pics = new PicsItems();
                            pics.setImg_url(gallPics.get(j));
                            list.add(pics);
                        }
                    }
                    int index = 0;
                    for (int j = 0; j < list.size(); j++) {
                        if (list.get(j).getImg_url().equals(gallPics.get(i))) {
                            index = j;
                            break;
                        }
                    }
                    Intent intent = new Intent(mContext, PhotoViewActivity.class);
                    Bundle data = new Bundle();
                    data.putInt("position", index);
                    data.putString("title", "预览");
                    intent.putExtra("data", data);
                    intent.putExtra("img_data", list);
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(0, 0);
                }
            }
        }).show();
    }


    /**
     * Takes an ArrayList and a listener from ImageSelectView720Panorama. A null listener is
     * allowed and only skips the callback.
     */
    public static void picFind(final Context mContext, final ArrayList<String> gallPics, final int i, final ImageSelectView720Adapter adapter, final ImageSelectView720Panorama.onPicListChange onPicListChange) {
        new ActionSheetDialog(mContext).builder().setTitle("选择的照片").setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("删除", SheetItemColor.Red,
                        new OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // The list is shrunk first, so the listener receives it without
                                // the deleted entry; the adapter then redraws from the same list.
                                gallPics.remove(i);
                                if (onPicListChange != null) {
                                    // change gets only the updated list; removing index 1 from {a,
                                    // b, c} passes {a, c}.
                                    onPicListChange.change(gallPics);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }).addSheetItem("预览", SheetItemColor.Blue, new OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                if (gallPics.get(i).contains(Utils.mIncluteDomain) || gallPics.get(i).contains("http://") || gallPics.get(i).contains(".pdf") ||
                        gallPics.get(i).contains(".doc") || gallPics.get(i).contains(".xls") || gallPics.get(i).contains(".ppt") || gallPics.get(i).contains(".dwg") || gallPics.get(i).contains(".dxf") ||
                        gallPics.get(i).contains(".html") || gallPics.get(i).contains(".txt") || gallPics.get(i).contains(".html") || gallPics.get(i).contains("html") || gallPics.get(i).contains(".mp4")) {
                    List<FileProjectDynamic> list = new ArrayList<FileProjectDynamic>();
                    FileProjectDynamic file = new FileProjectDynamic();
                    if (gallPics.get(i).contains("/storage/") || gallPics.get(i).contains("/data/")) {
                        NetWorkFile.openFile(mContext, new File(gallPics.get(i)));
                        return;
                    }
                    file.url = Utils.getImageFileUrl(gallPics.get(i));
                    list.add(file);
                    FileLoaderUtil.getInstance(mContext).mFindFile(list, 0, "文件预览");
                } else {
                    // If no entry passes the image filter, this list stays empty and index below
                    // remains 0.
                    ArrayList<PicsItems> list = new ArrayList<PicsItems>();
                    for (int j = 0; j < gallPics.size(); j++) {
                        if (!gallPics.get(j).contains("isPanorama") && (gallPics.get(j).contains(".jpg") || gallPics.get(j).contains(".png") ||
                                gallPics.get(j).contains(".gif") || gallPics.get(j).contains(".jpeg"))) {
                            PicsItems pics = new PicsItems();
                            pics.setImg_url(gallPics.get(j));
                            list.add(pics);
                        }
                    }
                    // The match uses equals on the raw path, so the chosen entry must appear in
                    // the list unchanged for its position to be found.
                    int index = 0;
                    for (int j = 0; j < list.size(); j++) {
                        if (list.get(j).getImg_url().equals(gallPics.get(i))) {
                            index = j;
                            break;
                        }
                    }
                    Intent intent = new Intent(mContext, PhotoViewActivity.class);
                    Bundle data = new Bundle();
                    data.putInt("position", index);
                    data.putString("title", "预览");
                    intent.putExtra("data", data);
                    intent.putExtra("img_data", list);
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(0, 0);
                }
            }
        }).show();
    }
    /**
     * Like the previous overload, but for a GalleryAdapter and an ImageSelectView listener whose
     * callback also takes the removed position.
     */
    public static void picFind(final Context mContext, final ArrayList<String> gallPics, final int i, final GalleryAdapter adapter, final ImageSelectView.onPicListChange onPicListChange) {
        new ActionSheetDialog(mContext).builder().setTitle("选择的照片").setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("删除", SheetItemColor.Red,
                        new OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                gallPics.remove(i);
                                if(onPicListChange!=null){
                                    // Passes both the shortened list and the old position. From
                                    // {a, b, c} with i = 1 it sends {a, c} and 1, where position 1
                                    // now holds c.
                                    onPicListChange.change(gallPics,i);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }).addSheetItem("预览", SheetItemColor.Blue, new OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                if (gallPics.get(i).contains(Utils.mIncluteDomain) || gallPics.get(i).contains("http://") || gallPics.get(i).contains(".pdf") ||
                        gallPics.get(i).contains(".doc") || gallPics.get(i).contains(".xls") || gallPics.get(i).contains(".ppt") || gallPics.get(i).contains(".dwg") || gallPics.get(i).contains(".dxf") ||
                        gallPics.get(i).contains(".html") || gallPics.get(i).contains(".txt") || gallPics.get(i).contains(".html") || gallPics.get(i).contains("html") || gallPics.get(i).contains(".mp4")) {
                    List<FileProjectDynamic> list = new ArrayList<FileProjectDynamic>();
                    FileProjectDynamic file = new FileProjectDynamic();
                    // Same local-path test as the other overloads; NetWorkFile.openFile gets a
                    // File built straight from the stored path.
                    if (gallPics.get(i).contains("/storage/") || gallPics.get(i).contains("/data/")) {
                        NetWorkFile.openFile(mContext, new File(gallPics.get(i)));
                        return;
                    }
                    file.url = Utils.getImageFileUrl(gallPics.get(i));
                    list.add(file);
                    FileLoaderUtil.getInstance(mContext).mFindFile(list, 0, "文件预览");
                } else {
                    // Built fresh on each preview tap, so deletions made earlier through this
                    // sheet are already reflected in what the viewer shows.
                    ArrayList<PicsItems> list = new ArrayList<PicsItems>();
                    for (int j = 0; j < gallPics.size(); j++) {
                        if (!gallPics.get(j).contains("isPanorama") && (gallPics.get(j).contains(".jpg") || gallPics.get(j).contains(".png") ||
                                gallPics.get(j).contains(".gif") || gallPics.get(j).contains(".jpeg"))) {
                            PicsItems pics = new PicsItems();
                            pics.setImg_url(gallPics.get(j));
                            list.add(pics);
                        }
                    }
                    int index = 0;
                    for (int j = 0; j < list.size(); j++) {
                        if (list.get(j).getImg_url().equals(gallPics.get(i))) {
                            index = j;
                            break;
                        }
                    }
                    // The Intent is started from mContext, and the transition override below runs
                    // only after startActivity has been called.
                    Intent intent = new Intent(mContext, PhotoViewActivity.class);
                    Bundle data = new Bundle();
                    data.putInt("position", index);
                    data.putString("title", "预览");
                    intent.putExtra("data", data);
                    intent.putExtra("img_data", list);
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(0, 0);
                }
            }
        }).show();
    }
}
