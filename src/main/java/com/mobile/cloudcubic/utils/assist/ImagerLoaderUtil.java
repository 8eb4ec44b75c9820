package com.mobile.cloudcubic.utils.assist;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.DataTools;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.view.NoNumberRoundProgressBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

/** 
 * 图片加载工具类
 */  
public class ImagerLoaderUtil {
	/**
	 * Single shared instance, created lazily in getInstance.
	 */
	private static ImagerLoaderUtil imagerLoaderUtil;
	private ImageLoader imageLoader;
	/**
	 * Context from the first getInstance call; later calls with another Context don't replace it,
	 * and every Picasso request here uses it.
	 */
	private Context context;

	private ImagerLoaderUtil(Context context) {
		this.context = context;
	}
	
	/**
	 * Synchronized so two threads arriving first at the same time can't both build and initialise
	 * the loader.
	 */
	public synchronized static ImagerLoaderUtil getInstance(Context context){
		if(null==imagerLoaderUtil){
			imagerLoaderUtil=new ImagerLoaderUtil(context);
			imagerLoaderUtil.initImageLoader();
		}
		
		return imagerLoaderUtil;
	}
	
	public void displayMyImage(String imagePath,ImageView imageView){
		if (imagePath.contains(Utils.mIncluteDomain))//正式域名下判断
			imageLoader.displayImage(imagePath, imageView);
		else if(imagePath.contains("http://"))//完整的图片路径
			imageLoader.displayImage(imagePath, imageView);
		else
			imageLoader.displayImage(Utils.getHost()+imagePath, imageView);
	}

	public void displayMyImage(String imagePath,ImageView imageView,SimpleImageLoadingListener lisenter){
		if (imagePath.contains(Utils.mIncluteDomain))//正式域名下判断
			imageLoader.displayImage(imagePath, imageView,lisenter);
		else if(imagePath.contains("http://"))//完整的图片路径
			imageLoader.displayImage(imagePath, imageView,lisenter);
		else
			imageLoader.displayImage(Utils.getHost()+imagePath, imageView,lisenter);
	}
	
	//显示图片，并指定默认图片为resources
	public void displayMyImage(String imagePath,ImageView imageView,int resources){
		// A null path skips loading and shows resources directly.
		if (imagePath != null) {
			if(imagePath.contains(Utils.mIncluteDomain)){
				// The loadin and ic_launcher placeholders get fit() to the view's size with no
				// memory caching; any other resource gets a fixed 100dp square resize and
				// Picasso's default memory policy.
				if(R.drawable.loadin==resources||R.drawable.ic_launcher==resources){
					Picasso.with(
							context).load(imagePath.replace(Utils.mIncluteDomain, "https://"))
							.placeholder(resources)
							.error(resources)
							.config(Bitmap.Config.RGB_565)
							.fit()
							.priority(Picasso.Priority.HIGH)
							.memoryPolicy(MemoryPolicy.NO_CACHE).into(imageView);
				}else{
					//正式域名下判断，加载筛选
					Picasso.with(
							context).load(imagePath.replace(Utils.mIncluteDomain, "https://"))
							.placeholder(resources)
							.error(resources)
							.config(Bitmap.Config.RGB_565)
							.resize(DataTools.dip2px(imageView.getContext(), 100.0F),
									DataTools.dip2px(imageView.getContext(), 100.0F))
									.priority(Picasso.Priority.HIGH).into(imageView);
				}
					
			}else if(imagePath.contains("http://")){
					// Full http URLs load unchanged, at full size, bypassing the memory cache.
					Picasso.with(context).load(imagePath).placeholder(resources).error(resources)
					.priority(Picasso.Priority.HIGH).config(Bitmap.Config.RGB_565)
					.memoryPolicy(MemoryPolicy.NO_CACHE).into(imageView);
			}else{
				// The host gets the same substitution before the relative path is appended, and
				// the image is decoded at 240x240 pixels.
				Picasso.with(context)
						.load(Utils.getHost().replace(Utils.mIncluteDomain, "https://") + imagePath)
						.placeholder(resources).error(resources).priority(Picasso.Priority.HIGH)
						.config(Bitmap.Config.RGB_565)
						.resize(240, 240)
						.memoryPolicy(MemoryPolicy.NO_CACHE).into(imageView);
			}
		} else {
			imageView.setImageResource(resources);
		}
	}
	
	//显示图片，并指定默认图片为resources
	public void displayMyImage(String imagePath,ImageView imageView,int resources,SimpleImageLoadingListener lisenter){
		// Per-call options replace the defaults set in initImageLoader: resources shows while
		// loading, for an empty URI and on failure, and images are cached on disk only.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheInMemory(false)                        
        .cacheOnDisk(true)                              
        .showImageOnLoading(resources).showImageForEmptyUri(resources).showImageOnFail(resources).build();
		if (imagePath.contains(Utils.mIncluteDomain))//正式域名下判断
			imageLoader.displayImage(imagePath, imageView,options,lisenter);
		else if (imagePath.contains("http://"))//完整的图片路径
			imageLoader.displayImage(imagePath, imageView,options,lisenter);
		else
			imageLoader.displayImage(Utils.getHost()+imagePath, imageView,options,lisenter);
	}
	
	/**
	 * Loads a drawable resource id through Picasso with no placeholder or sizing.
	 */
	public void setImageResoure(int value, ImageView img) {
		Picasso.with(context).load(value).into(img);
	}
	
	/**
	 * Unlike the other overloads, imagePath goes to the loader unchanged, with no host prefixing.
	 */
	public void displayMyImage(String imagePath,ImageView imageView,final RelativeLayout probar,final NoNumberRoundProgressBar proress_bar){
		DisplayImageOptions options = new DisplayImageOptions.Builder()                                
		        .cacheInMemory(false)                        
		        .cacheOnDisk(true)                              
		        .build();
		imageLoader.displayImage(imagePath, imageView, options, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				// Failure only logs; the progress container keeps whatever visibility it had.
				Log.e("ImageLoader", "图片加载失败");
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				// Completion resets the bar and hides the container independently of the progress
				// callback.
				proress_bar.setProgress(0.0F);
				probar.setVisibility(View.GONE);
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
			}
		}, new ImageLoadingProgressListener() {
			
			@Override
			public void onProgressUpdate(String imageUri, View view, int current,
					int total) {
				// Max is reset to total on every update; e.g. 512 of 1024 shows half, and 1024 of
				// 1024 resets the bar and hides the container.
				proress_bar.setMax(total);
				proress_bar.setProgress(current);
				if (current == total) {
					proress_bar.setProgress(0.0F);
					probar.setVisibility(View.GONE);
				}else{
					probar.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	
	/**
	 * Configures the process-wide ImageLoader: ic_launcher for empty or failed loads, disk-only
	 * caching capped at 50 MB (50*1024*1024 bytes) and 100 files, debug logging and five loader
	 * threads.
	 */
	public void initImageLoader() {  
		DisplayImageOptions options = new DisplayImageOptions.Builder()  
		 .showImageForEmptyUri(R.drawable.ic_launcher)  
		 .showImageOnFail(R.drawable.ic_launcher)  
		 .cacheInMemory(false)  
		 .cacheOnDisc(true)  
		 .build();

		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(
		context.getApplicationContext())
		.defaultDisplayImageOptions(options)
		.discCacheSize(50 * 1024 * 1024)                           
		.discCacheFileCount(100)                                   
		.writeDebugLogs()
		.threadPoolSize(5) 
		 .build();  
		// ImageLoader.getInstance() is global, so this configuration applies to every use of the
		// library in the app.
		imageLoader = ImageLoader.getInstance();  
		imageLoader.init(configuration);
	} 
	
	
	/**
	 * Paired with resumeProcessingQueue; paused loading stays held until resume is called.
	 */
	public void pauseProcessingQueue() {
		imageLoader.pause();
	}
	public void resumeProcessingQueue() {
		imageLoader.resume();
	}
}
