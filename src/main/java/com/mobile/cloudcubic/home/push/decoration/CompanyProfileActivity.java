/*
 * Loads a company profile for the id passed in the intent and fills a page of text fields plus a
 * single-row grid of qualification images. onCreate binds the views and sends one GET, and
 * onSuccess hands a 200 response to Bind. Bind stores the attachment paths in paths, gives the
 * grid one column per image and a matching width, and writes the HTML-decoded intro, service flow
 * and specialty text. GalleryAdapter loads each path through Universal Image Loader. Tapping an
 * image builds a PicsItems list from the same paths and opens PhotoViewActivity with the tapped
 * position.
 */
package com.mobile.cloudcubic.home.push.decoration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/** 公司简介 **/
public class CompanyProfileActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private GridView quali_grid_view;
	/**
	 * Image URLs indexed like the server's attachmentRows; filled by Bind and read by
	 * GalleryAdapter and onItemClick, which can only fire after Bind has set the adapter.
	 */
	private String[] paths;
	/**
	 * Rebuilt from paths on every item click and passed to the photo viewer.
	 */
	private ArrayList<PicsItems> thedatas;
	private LinearLayout profileiacri_linear;
	private TextView profilefile_tx, pagenumber, companyscale_tx, servicehot,
			serviceregion,servicespecialty_tx, undertakeprice_tx, destyle_tx;
	private int id;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		Bundle localBundle = getIntent().getBundleExtra("data");
		// onCreate requires the intent to carry a "data" bundle; its id is appended to the intro
		// url.
		id = localBundle.getInt("id");
		init();
		url = "/mobileHandle/company/company.ashx?action=intro&id=";
		getData(url);
	}

	void init() {
		quali_grid_view = (GridView) findViewById(R.id.quali_grid_view);
		profileiacri_linear = (LinearLayout) findViewById(R.id.profileiacri_linear);
		profilefile_tx = (TextView) findViewById(R.id.profilefile_tx);
		pagenumber = (TextView) findViewById(R.id.pagenumber);
		companyscale_tx = (TextView) findViewById(R.id.companyscale_tx);
		servicehot = (TextView) findViewById(R.id.servicehot);
		serviceregion = (TextView) findViewById(R.id.serviceregion);
		servicespecialty_tx = (TextView) findViewById(R.id.servicespecialty_tx);
		undertakeprice_tx = (TextView) findViewById(R.id.undertakeprice_tx);
		destyle_tx = (TextView) findViewById(R.id.destyle_tx);
		quali_grid_view.setOnItemClickListener(this);
	}

	private void getData(String url) {
		setLoadingDiaLog(true);
		// 355 is the request code handed back as the id argument of the callbacks; neither
		// callback reads it.
		_Volley().volleyRequest_GET(url + id, 355, this);
	}
	@Override
	public void onSuccess(String result, int id) {
		setLoadingDiaLog(false);
		JSONObject dataInfo = Utils.jsonIsTrue(result);
		// Any other status shows the server's msg in a dialog and leaves the views unfilled.
		if(dataInfo.getIntValue("status")==200){
			Bind(result);
		}else{
			DialogBox.alert(CompanyProfileActivity.this, dataInfo.getString("msg"));
		}
	}
	@Override
	public void onFailure(Object error, int id) {
		setLoadingDiaLog(false);
		// On failure the loading dialog is hidden first, then only a toast is shown; the views
		// stay empty.
		ToastUtils.showShortToast(this, Config.RequestFailure);
	}
	
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_push_decoration_companyprofile_main);
	}
	@Override
	protected void onBackClick(View v) {finish();}
	@Override
	protected void onIntentClick(View v) {}
	public void Bind(String dataresult) {
		// 解析数据;
		JSONObject object = JSON.parseObject(JSON.parseObject(dataresult).getString("data"));
		object.getIntValue("id");
		String intro = object.getString("intro");// 公司简介
		int attachmentCount = object.getIntValue("attachmentCount");
		String businessscope = object.getString("businessscope");// 公司规模
		String serviceflow = object.getString("serviceflow");// 服务流程
		String serviceregion2 = object.getString("serviceregion");//服务区域
		String servicespecialty = object.getString("servicespecialty");//服务特色
		String acceptprice = object.getString("acceptprice");//承接价格 
		String specialtystyle = object.getString("specialtystyle");//特色风格

		String attachmentRows = object.getString("attachmentRows");
		JSONArray attachmentRowsarray = JSON.parseArray(attachmentRows);
		// Sized from the parsed array, so a missing attachmentRows gives an empty array rather
		// than null; a row that parses to null leaves a null slot at its index.
		paths = new String[attachmentRowsarray != null ? attachmentRowsarray.size() : 0];
		JSONObject attachmentRowsdata;
		String path;
		if (attachmentRowsarray != null && attachmentRowsarray.size() > 0) {
			for (int i = 0; i < attachmentRowsarray.size(); i++) {
				attachmentRowsdata = JSON.parseObject(attachmentRowsarray.get(i).toString());
				if (attachmentRowsdata != null) {
					path = attachmentRowsdata.getString("path");//图片地址
					paths[i] = path;
				}
			}
		}
		// With no attachments the whole qualification section is hidden, instead of showing an
		// empty grid.
		if(paths.length==0){
			profileiacri_linear.setVisibility(View.GONE);
		}else{
			profileiacri_linear.setVisibility(View.VISIBLE);
			// 列数等于图片数
			quali_grid_view.setNumColumns(paths.length);
			// 根据屏幕宽度设置网格宽度
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) quali_grid_view.getLayoutParams();
			// Each image column takes 35% of the width from DynamicView.dynamicWidth, so 3 images
			// need 1.05 times that width; the cast requires the grid's parent to be a
			// LinearLayout.
			params.width = paths.length * (int)(DynamicView.dynamicWidth(this)*0.35);
			quali_grid_view.setLayoutParams(params);
			quali_grid_view.setAdapter(new GalleryAdapter(this, paths,R.layout.home_push_subord_cardbusiness_item));
		}
		
		// Escaped tags are restored before Html.fromHtml renders them, so "&lt;b&gt;" becomes
		// "<b>". "&lt;" is replaced before "amp;" is stripped. So "&amp;lt;" survives the first
		// step, becomes "&lt;", and renders as a literal "<".
		profilefile_tx.setText(Html.fromHtml(Utils.isContentNull(intro).
				replace("&lt;", "<").replace("&gt;", ">").replace("amp;","")));//公司简介
		// The count comes from the server's attachmentCount, not from the parsed rows, so it can
		// differ from the number of images shown.
		pagenumber.setText("共"+attachmentCount+"张");
		companyscale_tx.setText(Utils.isContentNull(businessscope));//公司规模
		// A missing serviceflow is taken as empty before Utils.isContentNull.
		servicehot.setText(Html.fromHtml(Utils.isContentNull(serviceflow == null ? "" : serviceflow).replace("&lt;", "<").replace("&gt;", ">").replace("amp;","")));//服务流程
		serviceregion.setText(Utils.isContentNull(serviceregion2));//服务区域
		servicespecialty_tx.setText(Html.fromHtml(Utils.isContentNull(servicespecialty).
				replace("&lt;", "<").replace("&gt;", ">").replace("amp;","")));//服务特色
		undertakeprice_tx.setText(Utils.isContentNull(acceptprice));//承接价格
		destyle_tx.setText(Utils.isContentNull(specialtystyle));//特色风格
		
	}
	@Override
	public void onClick(View v) {
		// Only the back button id is handled; clicks on other views do nothing.
		switch (v.getId()) {
		case R.id.mback_btn:
			finish();
			break;
		}
	}
	/** 加载图片 **/
	private class GalleryAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private String[] general;
		private int resourceId;
		private Activity mContext;
		public GalleryAdapter(Activity context, String[] general,int generalpurposeItem) {
			mContext = context;
			this.general = general;
			this.resourceId = generalpurposeItem;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		@Override
		public int getCount() {return general.length;}
		@Override
		public Object getItem(int position) {return general[position];}
		@Override
		public long getItemId(int position) {return position;}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			ViewHolder holder;
			ImageView gallery_item_img;
			if(convertView==null){
				convertView = inflater.inflate(resourceId, null);
				gallery_item_img = (ImageView) convertView.findViewById(R.id.gallery_item_img);
				// The image is 34% by 25% of the DynamicView width, slightly narrower than the 35%
				// column set in Bind.
				DynamicView.dynamicSizeLinear((int)(DynamicView.dynamicWidth(mContext)*0.34),(int)(DynamicView.dynamicWidth(mContext)*0.25), gallery_item_img);
				holder = new ViewHolder(gallery_item_img);
				convertView.setTag(holder);
				view = convertView;
			}else{
				view=convertView;
				holder=(ViewHolder) view.getTag();
			}
			// Shows the launcher icon while loading and on failure, caches in memory and on disk,
			// and decodes as RGB_565, which uses two bytes per pixel; these options are rebuilt on
			// every getView call.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ic_launcher)
			.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
			.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
			// String.valueOf turns a null slot into the text "null", which is passed to the loader
			// unchanged.
			ImageLoader.getInstance().displayImage(String.valueOf(getItem(position)), holder.gallery_item_img,options);
			return view;
		}
		class ViewHolder {
			ImageView gallery_item_img;
			public ViewHolder(ImageView gallery_item_img) {
				this.gallery_item_img = gallery_item_img;
			}
		}
	}
	/** 跳转详图 **/
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
		// The list is rebuilt from paths on each click so it matches the latest Bind; the tapped
		// position travels in the "data" bundle alongside it.
		thedatas = new ArrayList<PicsItems>();
		for (int i = 0; i < paths.length; i++) {
			PicsItems picsItems = new PicsItems();	
			picsItems.setImg_url(paths[i]);
			thedatas.add(picsItems);
		}
		Intent intent = new Intent(CompanyProfileActivity.this, PhotoViewActivity.class);
		
		Bundle data = new Bundle();
		data.putInt("position", position);
		data.putString("title", "资质荣誉");
		intent.putExtra("data", data);
		intent.putExtra("img_data", thedatas);
		startActivity(intent);
	}
	@Override
	protected String setTitleString() {
		return "公司简介";
	}
}
