/*
 * RecyclerView adapter that draws each string of a list as an image or file icon through
 * ImageFileIconUtils. When an item is tapped, it wraps every string of the list in a
 * FileProjectDynamic and hands them, with the tapped index, to FileLoaderUtil for viewing. The
 * list is kept by reference, and a null list shows nothing.
 */
package com.mobile.cloudcubic.home.customer.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ImageFileIconUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @类名: PictureAdapter
 * @功能描述: 图片网格
 */

public class PictureAdapter extends RecyclerView.Adapter<PictureAdapter.PictureHolder> {
	private LayoutInflater layoutInflater;
	private Context context;
	private List<String> stringList;
	private boolean checkAllPic = false;

	public PictureAdapter(Context context, List<String> stringList) {
		this.context = context;
		this.stringList = stringList;
		this.layoutInflater = LayoutInflater.from(context);
	}

	public PictureAdapter(Context context, List<String> stringList, boolean checkAllPic) {
		this.context = context;
		this.stringList = stringList;
		this.layoutInflater = LayoutInflater.from(context);
		this.checkAllPic = checkAllPic;
	}

	@Override
	public PictureHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new PictureHolder(layoutInflater.inflate(R.layout.home_customer_picture_item, null));
	}

	@Override
	public void onBindViewHolder(final PictureHolder holder, final int position) {
		// ImageFileIconUtils picks what to draw from the string itself, so entries are not
		// required to be images.
		ImageFileIconUtils.mImageViewMainIcon(context, stringList.get(position), holder.pictureIv);
		holder.pictureIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The viewer list is rebuilt from the whole stringList on each tap. This lets the
				// viewer page through all entries and open at position, the index captured when
				// this item was bound. For example, tapping the second of three pictures opens
				// three entries at index 1.
				List<FileProjectDynamic> fileInfos = new ArrayList<>();
				for (int i = 0; i < stringList.size(); i++) {
					FileProjectDynamic fileInfo = new FileProjectDynamic();
					fileInfo.url = stringList.get(i);
					fileInfos.add(fileInfo);
				}
				FileLoaderUtil.getInstance(context).mFindFile(fileInfos, position, "图片查看");
			}
		});
	}

	@Override
	public int getItemCount() {
		// A null list yields zero items.
		return null == stringList ? 0 : stringList.size();
	}

	public class PictureHolder extends RecyclerView.ViewHolder {
		ImageView pictureIv;//图片

		public PictureHolder(View itemView) {
			super(itemView);
			pictureIv = (ImageView) itemView.findViewById(R.id.iv_picture);
		}
	}
}
