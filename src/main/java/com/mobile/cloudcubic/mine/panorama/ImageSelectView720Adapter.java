/*
 * Feeds GalleryAdapter a parallel list of display paths built from the raw results. mShown is the
 * list handed to the base class, and each getView rebuilds it from mResults. Panorama entries show
 * their thumbnail part, and other paths show as given.
 */
package com.mobile.cloudcubic.mine.panorama;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.cloudcubic.photo.entity.GalleryAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 全景图片选择九宫格：全景项（isPanorama|p|a|n|o|r|a|缩略图|p|a|n|o|r|a|链接|p|a|n|o|r|a|名称）显示其缩略图
 */
public class ImageSelectView720Adapter extends GalleryAdapter {
    private List<String> mResults;
    private List<String> mShown;

    public ImageSelectView720Adapter(Context context, ArrayList<String> results, int itemLayout) {
        // Creates the shown list here so that one instance is both passed to super and kept in
        // mShown.
        this(context, results, new ArrayList<String>(), itemLayout);
    }

    private ImageSelectView720Adapter(Context context, ArrayList<String> results, List<String> shown, int itemLayout) {
        super(context, shown, itemLayout);
        mResults = results;
        mShown = shown;
    }

    /** 视频另行显示，这里只刷新 */
    public void setVideoResults(List<?> videoResults) {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The count follows mResults, and getView rebuilds mShown to the same length before the
        // base class reads it.
        return mResults.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        mShown.clear();
        for (String path : mResults) {
            // The pattern matches the literal |p|a|n|o|r|a| separator, and result[1] is the
            // segment after the first separator.
            String[] result = path.split("[|]p[|]a[|]n[|]o[|]r[|]a[|]");
            // Only a path that contains isPanorama and splits into at least two segments is
            // replaced; any other path is shown unchanged.
            mShown.add(path.contains("isPanorama") && result.length > 1 ? result[1] : path);
        }
        return super.getView(position, convertView, parent);
    }
}
