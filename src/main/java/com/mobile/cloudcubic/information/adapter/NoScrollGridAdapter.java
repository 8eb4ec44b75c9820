/*
 * Grid adapter that shows one image per PicsItems entry, using Universal Image Loader with memory
 * and disk caching. The num field picks both the layout and the URL handling. A num of 2 uses
 * home_housede_item_gridview and any other value uses mation_decore_item_gridview. Values 1 and 2
 * load img_url as is, while any other value first passes it through Utils.getImageFileUrl.
 */
package com.mobile.cloudcubic.information.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class NoScrollGridAdapter extends BaseAdapter{

	private ArrayList<PicsItems> datas;
	private Context ctx;
	/**
	 * The two-argument constructor leaves this at 0, which selects the decor layout and URL
	 * resolution.
	 */
	private int num=0;
	public NoScrollGridAdapter(Context ctx, ArrayList<PicsItems> datas) {
		super();
		this.ctx = ctx;
		this.datas = datas;

	}
	public NoScrollGridAdapter(Context ctx, ArrayList<PicsItems> datas,int num) {
		super();
		this.ctx = ctx;
		this.datas = datas;
		this.num = num;
	}
	@Override
	public int getCount() {

		// A null list counts as zero cells instead of failing.
		return datas==null?0:datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call, and convertView is never reused.
		View view = null;
		if(num == 2){
			view = View.inflate(ctx, R.layout.home_housede_item_gridview, null);
		}else{
			view = View.inflate(ctx, R.layout.mation_decore_item_gridview, null);
		}
		ImageView  iv_image = (ImageView)view.findViewById(R.id.iv_image);
		// The options are rebuilt for each cell and show the launcher icon while loading and on
		// failure. RGB_565 stores 2 bytes per pixel instead of 4.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ic_launcher)			// resource or drawable
		.showImageOnFail(R.drawable.ic_launcher)	
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		if(num == 1 || num == 2){
			ImageLoader.getInstance().displayImage(datas.get(position).getImg_url(), iv_image, options);
		}else{
			ImageLoader.getInstance().displayImage(Utils.getImageFileUrl(datas.get(position).getImg_url()), iv_image, options);;
		}
		return view;
	}
	
	/**
	 * Shows a toast only when the touched view is iv_image, and always returns false.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		if(v.getId() == R.id.iv_image){
			ToastUtils.showShortToast(ctx, "请求服务器失败！");
		}
		return false;
	}

}
