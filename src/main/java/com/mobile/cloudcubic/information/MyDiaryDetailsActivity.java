/*
 * Shows one diary book and its entries, and lets the user edit or delete entries that are not yet
 * approved. Each onResume and pull-down clears the container and sends the project-detail request
 * with code 355. The reply fills itemEntities and the header fields of modeldraylist, then
 * inflates one row per entry through addImage and addBitMapToImage. A delete sends a request with
 * code 20872, and its reply starts a reload. Tapping the header opens DiaryBookActivity with the
 * entries, and the operation button opens WriteDiaryActivity for this project.
 */
package com.mobile.cloudcubic.information;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.entity.InformationModel;
import com.mobile.cloudcubic.information.adapter.NoScrollGridAdapter;
import com.mobile.cloudcubic.information.entity.DiaryItemEntity;
import com.mobile.cloudcubic.information.entity.DiaryListModel;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.util.ArrayList;

/**
 * 我的日记详情
 */
public class MyDiaryDetailsActivity extends BaseActivity implements View.OnClickListener {

	private PullToRefreshScrollView mScrollView;
	private Button numimg_btn;
	private ArrayList<PicsItems> thedatas;
	public CircleImageView head_img;//用户头像
	public ImageView back_img;//背景图片
	public TextView name_text;//日记标题
	public TextView num_text;//日记数
	public TextView introduction_text;//介绍
	public TextView project_text;//项目
	public TextView renovation_text;//装修公司
	private LinearLayout viewInten;
	public InformationModel info;
	private LinearLayout container;
	/**
	 * addImage cycles its column index from 0 to column - 1. With column 1 that index is always 0.
	 */
	private int column = 1;// 列数
	/**
	 * Page size for addImage. With current_page 0 it covers entries 0 to 999, so one load shows
	 * every entry up to that count.
	 */
	private int count = 1000; // 每页数目
	private String rjid;
	private DiaryListModel modeldraylist;
	private int current_page = 0;
	/**
	 * Overwritten with projectInfo's id on each successful load.
	 */
	public String id = "0";
	private ArrayList<DiaryItemEntity> itemEntities;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		thedatas = new ArrayList<PicsItems>();
		setOperationImage(R.mipmap.icon_all_xrj);
		head_img = (CircleImageView) findViewById(R.id.head_img);
		back_img = (ImageView) findViewById(R.id.back_img);
		name_text = (TextView) findViewById(R.id.name_text);
		num_text = (TextView) findViewById(R.id.num_text);
		introduction_text = (TextView) findViewById(R.id.introduction_text);
		project_text = (TextView) findViewById(R.id.project_text);
		renovation_text = (TextView) findViewById(R.id.renovation_text);
		numimg_btn = (Button) findViewById(R.id.numimg_btn);
		numimg_btn.setVisibility(View.GONE);
		viewInten = (LinearLayout) findViewById(R.id.view_inten);
		viewInten.setOnClickListener(this);
		container = (LinearLayout) findViewById(R.id.container);
		// Project id of this diary book. Each load request uses it, and the operation button
		// passes it to WriteDiaryActivity.
		rjid = getIntent().getBundleExtra("data").getString("id");
		// The onResume that follows onCreate calls removeAllViews, which removes these column
		// layouts before the first reply. Diary rows are therefore added to container itself.
		for (int i = 0; i < column; i++) {
			LinearLayout layout = new LinearLayout(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setLayoutParams(params);
			container.addView(layout);
		}
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		// Both pull directions are on, but pull-up only ends the refresh, because one load already
		// brings every entry.
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// addBitMapToImage only appends rows, so the old rows must go before a reload or
				// they would show twice.
				container.removeAllViews();
				initData(rjid);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				mScrollView.onRefreshComplete();
			}

		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume shows entries written or edited in WriteDiaryActivity when the
		// user returns.
		container.removeAllViews();
		initData(rjid);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.view_inten:
				Bundle bundle = new Bundle();
				bundle.putSerializable("itemEntities", itemEntities);
				// modeldraylist is null until the first load reply, so tapping this before
				// then does nothing.
				if (modeldraylist == null) {
					break;
				}
				bundle.putString("companyname", modeldraylist.data.projectInfo.companyname);
				bundle.putString("projectName", modeldraylist.data.projectInfo.projectName);
				Intent intent = new Intent();
				intent.putExtra("data", bundle);
				// The same bundle is sent both nested under "data" and as top-level extras, so the
				// receiver can read it either way.
				intent.putExtras(bundle);
				intent.setClass(MyDiaryDetailsActivity.this, DiaryBookActivity.class);
				startActivity(intent);
				break;
		}
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.mation_mydiarydetails_main);
	}

	@Override
	protected String setTitleString() {
		return "日记簿";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putString("id", rjid);
		// This button sends num 1 with the project id. The edit button in each row sends num 2
		// with a diary id.
		bundle.putInt("num", 1);
		Intent intent = new Intent();
		intent.putExtra("data", bundle);
		intent.setClass(this, WriteDiaryActivity.class);
		startActivity(intent);
	}

	@Override
	public void onSuccess(String result, int code) {
		// Both request codes first stop the loading dialog and the pull spinner.
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		if (code == 355) {
			JSONObject jsonObject;
			// The model and entry list are replaced on every 355 reply, even when status is not
			// 200, so modeldraylist is non-null after the first reply.
			modeldraylist = new DiaryListModel();
			itemEntities = new ArrayList<DiaryItemEntity>();
			JSONObject object = JSON.parseObject(result);
			int status = object.getIntValue("status");
			if (status == 200) {
				jsonObject = object.getJSONObject("data");
				JSONObject jsonObject1 = jsonObject.getJSONObject("projectInfo");

				String headUrl = "";
				// A missing Avatars value leaves the host alone as the head URL. The background
				// path goes through getImageFileUrl instead.
				headUrl = Utils.getHost() + (jsonObject1.getString("Avatars") != null ? jsonObject1.getString("Avatars") : "");
				String backUrl = "";
				backUrl = Utils.getImageFileUrl((jsonObject1.getString("imagePath") != null ? jsonObject1.getString("imagePath") : ""));
				id = jsonObject1.getString("id");
				// If rows is absent the array is null, so no entries are built and the list stays
				// empty.
				JSONArray array = JSON.parseArray(jsonObject.getString("rows"));
				if (array != null) {
					for (int i = 0; i < array.size(); i++) {
						ArrayList<String> imgePath = new ArrayList<String>();
						JSONObject obj = JSON.parseObject(array.get(i).toString());
						JSONArray imageList = JSON.parseArray(obj.getString("imageList"));
						if (imageList != null) {
							for (int in = 0; in < imageList.size(); in++) {
								JSONObject jso = JSON.parseObject(imageList.get(in).toString());
								imgePath.add(jso.getString("imagepath"));
							}
						}
						DiaryItemEntity diaryItemEntity = null;
						// Content clean-up runs in order. For example, "a&amp;nbsp;b" first
						// becomes "a&amp; b", then "&amp;" is removed, giving "a b".
						diaryItemEntity = new DiaryItemEntity(obj.getIntValue("diaryid"), obj.getIntValue("commentcount"), obj.getString("diaryContent").replaceAll("nbsp;", " ").replaceAll("&amp;", ""), obj.getString("auditstateStr"), obj.getString("auditstate"), obj.getString("typeName"), obj.getString("addtime"), imgePath);
						itemEntities.add(diaryItemEntity);
					}
				}
				// A failure while adding rows is printed and swallowed, so the header fields below
				// still fill. The image-count button is shown only if every row was added.
				try {

					addImage(current_page, count);
					numimg_btn.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
				}
				//diaryTitle
				modeldraylist.data.projectInfo.diaryTitle = jsonObject1.getString("diaryTitle");
				name_text.setText(modeldraylist.data.projectInfo.diaryTitle);
				//centre
				modeldraylist.data.projectInfo.diaryCount = jsonObject1.getIntValue("diaryCount");
				// A diaryCount of 5 shows as "(5)篇".
				num_text.setText("(" + modeldraylist.data.projectInfo.diaryCount + ")篇");
				//projectInfo
				modeldraylist.data.projectInfo.area = jsonObject1.getString("area");
				modeldraylist.data.projectInfo.styleName = jsonObject1.getString("styleName");
				modeldraylist.data.projectInfo.addTime = jsonObject1.getString("addTime");
				// Area, style name and add time are joined with no separator.
				introduction_text.setText(modeldraylist.data.projectInfo.area + modeldraylist.data.projectInfo.styleName + modeldraylist.data.projectInfo.addTime);
				modeldraylist.data.projectInfo.projectName = jsonObject1.getString("projectName");
				project_text.setText(modeldraylist.data.projectInfo.projectName);
				modeldraylist.data.projectInfo.companyname = jsonObject1.getString("companyname");
				renovation_text.setText(modeldraylist.data.projectInfo.companyname);
				modeldraylist.data.projectInfo.imageCount = jsonObject1.getIntValue("imageCount");
				numimg_btn.setText(modeldraylist.data.projectInfo.imageCount + "张");
				//头像和背景图
				ImagerLoaderUtil.getInstance(MyDiaryDetailsActivity.this).displayMyImage(headUrl, head_img);
				ImagerLoaderUtil.getInstance(MyDiaryDetailsActivity.this).displayMyImage(backUrl, back_img);
			} else {
				DialogBox.alertFins(MyDiaryDetailsActivity.this, object.getString("msg"));
			}
		} else if (code == 20872) {
			// This is the delete reply. The list reloads before the server's msg is shown,
			// whatever the status.
			JSONObject obj = Utils.jsonIsTrue(result);
			container.removeAllViews();
			initData(rjid);
			DialogBox.alert(this, obj.getString("msg"));
		}
	}

	@Override
	public void onFailure(Object result, int code) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		ToastUtils.showShortToast(this, Config.RequestFailure);
	}

	private void initData(String projectid) {
		// Code 355 sends the reply to the project-detail branch of onSuccess.
		_Volley().volleyRequest_GET("/mobileHandle/users/diaryhandler.ashx?action=getProjectDetail&id=" + projectid, 355, this);
	}

	/**
	 * Walks the window from current_page * count up to (current_page + 1) * count, cut off at the
	 * list size. For example, with page 0, count 1000 and 3 entries, i runs 0 to 2.
	 */
	private void addImage(int current_page, int count) throws Exception {
		int j = 0;
		int m = itemEntities.size();
		for (int i = current_page * count; i < (current_page + 1) * count && i < m; i++) {
			addBitMapToImage(itemEntities.get(i), j, i);
			j++;
			if (j >= column) {
				j = 0;
			}
		}
	}

	/**
	 * Builds one row view for an entry and appends it to container, so rows appear in reply order.
	 */
	private void addBitMapToImage(final DiaryItemEntity item, int index, int datas) throws Exception {
		View view = LayoutInflater.from(this).inflate(R.layout.mation_mydiarydetails_item, null);
		TextView datetext = (TextView) view.findViewById(R.id.tv_time);
		TextView edit_click = (TextView) view.findViewById(R.id.edit_click);
		TextView delete_click = (TextView) view.findViewById(R.id.delete_click);
		TextView tv_jieduan = (TextView) view.findViewById(R.id.tv_jieduan);
		TextView comment_tt = (TextView) view.findViewById(R.id.comment_tt);
		TextView tv_diary_see = (TextView) view.findViewById(R.id.tv_diary_see);
		TextView tv_diary_zhaiyaoa = (TextView) view.findViewById(R.id.tv_diary_zhaiyaoa);
		GridViewScroll gv = (GridViewScroll) view.findViewById(R.id.diary_gridview);
		// An auditstate of "1" hides edit and delete. Any other value shows both buttons and wires
		// their clicks.
		if (!item.getAuditstate().equals("1")) {//审核通过，1不显示删除，编辑
			edit_click.setVisibility(View.VISIBLE);
			delete_click.setVisibility(View.VISIBLE);
			edit_click.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putString("id", item.getdiaryid() + "");
					bundle.putInt("num", 2);
					android.content.Intent intent = new android.content.Intent();
					intent.putExtra("data", bundle);
					intent.setClass(MyDiaryDetailsActivity.this, WriteDiaryActivity.class);
					startActivity(intent);
				}
			});
			delete_click.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The confirm sheet can't be dismissed by an outside touch. Confirming sends
					// the delete with code 20872, so onSuccess reloads the list.
					ActionSheetDialog sheetDialog = new ActionSheetDialog(MyDiaryDetailsActivity.this).builder().setCancelable(false).setCanceledOnTouchOutside(false).setTitle("日记删除后不可恢复，确定要删除？").
							addSheetItem("确认", ActionSheetDialog.SheetItemColor.Blue,
									new ActionSheetDialog.OnSheetItemClickListener() {
										@Override
										public void onClick(int which) {
											_Volley().volleyRequest_GET("/mobileHandle/users/diaryhandler.ashx?action=deletediary&diaryid=" + item.getdiaryid(), 20872, MyDiaryDetailsActivity.this);
										}
									});
					sheetDialog.show();
				}
			});
		} else {
			edit_click.setVisibility(View.GONE);
			delete_click.setVisibility(View.GONE);
		}
		datetext.setText(item.getaddtime());
		tv_jieduan.setText(item.gettypeName());
		tv_diary_see.setText("" + item.getauditstateStr());
		tv_diary_see.setTextColor(getResources().getColor(R.color.wuse7));
		tv_diary_zhaiyaoa.setText(item.getdiaryContent().replaceAll("&nbsp;", " "));
		comment_tt.setVisibility(View.GONE);
		// The grid is shown only when the entry has at least one image path, and hidden otherwise.
		if (item.getImageUrls() != null && item.getImageUrls().size() != 0) {
			ArrayList<PicsItems> diaryItems = new ArrayList<PicsItems>();
			// thedatas is reset for each entry, so after a load it holds the last entry's
			// pictures. The click handler below rebuilds it anyway.
			thedatas = new ArrayList<PicsItems>();
			for (int i = 0; i < item.getImageUrls().size(); i++) {
				PicsItems diaryItem = new PicsItems();
				diaryItem.setImg_url(Utils.getImageFileUrl(item.getImageUrls().get(i)));
				diaryItem.setTitle(item.getdiaryContent());
				diaryItem.setAdd_time(item.getaddtime());
				diaryItems.add(diaryItem);
				thedatas.add(diaryItem);
			}
			NoScrollGridAdapter gridAdapter = new NoScrollGridAdapter(this, diaryItems, 1);
			gv.setAdapter(gridAdapter);
			gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Rebuilds the viewer list with the diary title as each caption. For example,
					// with 3 images and a tap on the second, position is 1 and the title is
					// "项目日记". A single image gets "单图".
					thedatas = new ArrayList<PicsItems>();
					for (int i = 0; i < item.getImageUrls().size(); i++) {
						PicsItems diaryItem = new PicsItems();
						diaryItem.setImg_url(Utils.getImageFileUrl(item.getImageUrls().get(i)));
						diaryItem.setTitle(modeldraylist.data.projectInfo.diaryTitle);
						thedatas.add(diaryItem);
					}
					String str = "";
					if (thedatas.size() > 1) {
						str = "项目日记";
					} else {
						str = "单图";
					}
					android.content.Intent intent = new android.content.Intent();
					Bundle bundle = new Bundle();
					bundle.putInt("position", position);
					bundle.putString("title", str);
					intent.putExtra("data", bundle);
					intent.putExtra("img_data", thedatas);
					intent.setClass(MyDiaryDetailsActivity.this, PhotoViewActivity.class);
					startActivity(intent);
				}
			});
		} else {
			gv.setVisibility(View.GONE);
		}
		container.addView(view);
	}
}
