/*
 * Shows a swipeable gallery of local photos passed in the launching intent, opening at a given
 * index. onCreate reads the start position and title from the "data" bundle and the PicsItems list
 * from "img_data", then fills the name, position and count labels. It sets a ViewPager adapter
 * that builds one ZoomPhotoView per page and stores it in mImageViews by index. The page listener
 * keeps currentPosition, pic and the labels in step with the selected page, and onDestroy passes
 * the stored views to Utils.ImageViewRecycle.
 */
package com.mobile.cloudcubic.photo;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Utils;
import com.zfdang.multiple_images_selector.utilities.FileUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 图片查看
 */
public class UploadPhotoActivity extends BaseActivity {
	/** 所有图片集合 **/
	private ArrayList<PicsItems> datas;
	/** 当前选中的位置 **/
	private int currentPosition;
	/** 标题 **/
	private TextView name_txt;
	/** 位置 **/
	private TextView posi_txt;
	/** 大小 **/
	private TextView size_txt;
	/** 准备中 **/
	private RelativeLayout proress_bar;
	/** 成员变量，当前照片对象 **/
	private PicsItems pic;
	/** viewpager **/
	private ViewPager mViewPager;
	/** ImageView数组,保存在内存中引用 **/
	private ImageView[] mImageViews;

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.all_photo_view);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		Bundle myBundle = getIntent().getBundleExtra("data");
		// Must be a valid index into the list read below, because datas.get(currentPosition) runs
		// next with no bounds check.
		currentPosition = myBundle.getInt("position");
		String titleName = myBundle.getString("title");
		datas = (ArrayList<PicsItems>) getIntent().getSerializableExtra(
				"img_data");
		pic = datas.get(currentPosition);
		// Sized to the list so each page's view can be kept at its own index; destroyItem later
		// finds the view by that same index.
		mImageViews = new ImageView[datas.size()];

		name_txt = (TextView) findViewById(R.id.imagename_txt);
		posi_txt = (TextView) findViewById(R.id.position_txt);
		size_txt = (TextView) findViewById(R.id.sumsize_txt);
		proress_bar = (RelativeLayout) findViewById(R.id.proress_bar);

		setTitleContent(titleName);
		name_txt.setText(pic.getTitle());
		// Shown 1-based, e.g. index 2 of a 5-photo list shows "3" beside a total of "5".
		posi_txt.setText(currentPosition + 1 + "");
		int countValue = datas.size();
		size_txt.setText(countValue + "");

		mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
		proress_bar.setVisibility(View.GONE);
		mViewPager.setAdapter(new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return datas.size();
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Overwritten for every page built, including neighbours the pager creates ahead
				// of time, so onPageSelected sets pic again for the page actually shown.
				pic = datas.get(position);
				ZoomPhotoView zoomPhotoView = new ZoomPhotoView(
						getApplicationContext());
				File file = new File(pic.getImg_url());
				// A path with no file on disk shows the default_image drawable instead.
				if (file.exists()) {
					zoomPhotoView.setImageURI(Uri.fromFile(file));
				} else {
					zoomPhotoView.setImageURI(FileUtils
							.getUriByResId(R.drawable.default_image));
				}

				container.addView(zoomPhotoView);
				mImageViews[position] = zoomPhotoView;
				return zoomPhotoView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				// Removes the view stored at this index rather than the passed object; both refer
				// to the same view because instantiateItem stored it there.
				container.removeView(mImageViews[position]);
			}
		});
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				currentPosition = position;
				pic = datas.get(position);
				name_txt.setText(pic.getTitle());
				posi_txt.setText(position + 1 + "");
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		// The labels were already filled for this start page above.
		mViewPager.setCurrentItem(currentPosition);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Entries for pages that were never built are still null in the array.
		Utils.ImageViewRecycle(mImageViews);
	}

	@Override
	protected String setTitleString() {
		return null;
	}

	@Override
	protected void onBackClick(View view) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {

	}

	@Override
	public void onSuccess(String result, int type) {

	}

	@Override
	public void onFailure(Object result, int type) {

	}
}
