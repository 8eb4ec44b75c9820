/*
 * Shows a paged news feed inside a pull-to-refresh scroll view, under a banner sized from the
 * screen width. The adapter list `items` holds a type-0 header entry first, followed by one type-1
 * entry per row, so list position p maps to `Inf[p-1]`. Every list request, whether from creation,
 * resume or a pull, reports back through `onSuccess` or `onFailure`, where `page_index` decides
 * between replacing the data and appending to it. A click on a type-3 row stores that row and
 * requests its photos, and the response opens a photo viewer. The remaining code estimates the
 * scroll offset from recorded row heights and darkens status-bar icons.
 */
package com.mobile.cloudcubic.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseFragment;
import com.mobile.cloudcubic.entity.DiaryItem;
import com.mobile.cloudcubic.entity.InformationModel;
import com.mobile.cloudcubic.entity.Informationresult;
import com.mobile.cloudcubic.fragment.adapter.NewsMationAdapter;
import com.mobile.cloudcubic.fragment.haier.FragmentHaierHome;
import com.mobile.cloudcubic.information.DiaryActivity;
import com.mobile.cloudcubic.information.KnowLedgeActivity;
import com.mobile.cloudcubic.information.NewsinfoActivity;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.LoadingDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

/***
 * 资讯
 * 
 * 
 * */
public class FragmentNews extends BaseFragment implements
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
	private ListViewScroll coulddiarymainlist;
	private NewsMationAdapter infolistAdapter;
	/**
	 * Rows in the order received across all loaded pages; index i here matches adapter position
	 * i+1.
	 */
	public ArrayList<InformationModel> Inf;
	/**
	 * Adapter source: a type-0 header entry, added in onCreate and again on every page-1 reload,
	 * followed by type-1 entries wrapping the `Inf` rows.
	 */
	public ArrayList<DiaryItem> items;
	/**
	 * Extras key under which a clicked InformationModel is serialized for the detail screens.
	 */
	public static String SER_KEY = "FragmentNews";
	/**
	 * One-based page to request; a pull-up raises it before the request, and a failed request
	 * lowers it again.
	 */
	private int page_index = 1;
	/**
	 * Request codes that let onSuccess and onFailure tell the list response from the photo
	 * response.
	 */
	private final int LIST_CODE=291;
	private final int GETPICS_CODE=292;
	private LoadingDialog mDialog;
	private PullToRefreshScrollView mScrollView;
	/**banner**/
	private RelativeLayout banner_rela;
	private ImageView bannerImg,bannerTextImg;
	/**
	 * Row clicked with type 3, kept until its photo list arrives so that Bindpic can copy its
	 * fields.
	 */
	private  InformationModel newsInfo;
	@Override
	public void onResume() {
		super.onResume();
		// A flag value of 1 triggers a single reload from page 1; setting it to 2 makes later
		// resumes skip the reload until the flag is set to 1 again.
		if(Utils.MAIN_NEWS==1){
			Utils.MAIN_NEWS=2;
			page_index = 1;
			String url= "/mobileHandle/users/diaryhandler.ashx?action=getAllList";
			_Volley().volleyStringRequest_GET_PAGE(url,page_index,Config.pageSize,LIST_CODE,FragmentNews.this);
		}
	}
	@Override
	protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View currentView = inflater.inflate(R.layout.main_news_cloud, container, false);
		// Below KitKat the placeholder is never looked up, so mViewStatusBarPlace stays null and
		// setStatusBarPlaceColor does nothing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			mViewStatusBarPlace =  currentView.findViewById(R.id.title_status_top);
			Utils.initAfterSetContentView(getActivity(),  currentView.findViewById(R.id.title_status_top));}
		setImmersiveStatusBar(true);
		mDialog =new LoadingDialog(getActivity(), R.style.LodingDialogStyle);
		banner_rela=(RelativeLayout)currentView. findViewById(R.id.banner_rela);
		bannerImg=(ImageView)currentView. findViewById(R.id.banner_img);
		bannerImg.setImageBitmap(Utils.readBitMap(getActivity(), R.mipmap.banner01));
		bannerTextImg=(ImageView)currentView. findViewById(R.id.banner_textimg);
		bannerTextImg.setImageBitmap(Utils.readBitMap(getActivity(), R.drawable.bannertext));
		// Pack type 2 shows the banner image without its text overlay.
		if (ProjectDisUtils.getAppPackType()==2) {
			bannerTextImg.setVisibility(View.GONE);
		}
		Inf = new ArrayList<InformationModel>();
		/*Banner*/
		items = new ArrayList<DiaryItem>();
		//add banner
		LinearLayout.LayoutParams bannerParams=(LinearLayout.LayoutParams)banner_rela.getLayoutParams();
		// The banner is half as tall as the width returned by DynamicView; for example, a width of
		// 1080 gives a height of 540.
		bannerParams.height=(int)(DynamicView.dynamicWidth(getActivity())*0.5F);
		banner_rela.setLayoutParams(bannerParams);
		
		coulddiarymainlist = (ListViewScroll) currentView.findViewById(R.id.could_diary_mainlist);
		/*下拉刷新*/
		mScrollView = (PullToRefreshScrollView) currentView.findViewById(R.id.pullScrollview);
		// Mode.BOTH enables both pull directions: down to reload, up to load the next page.
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				/*下拉刷新*/
				page_index = 1;
				mDialog.show();
				String url="/mobileHandle/users/diaryhandler.ashx?action=getAllList";
				_Volley().volleyStringRequest_GET_PAGE(url,page_index,Config.pageSize,LIST_CODE,FragmentNews.this);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Incremented before the request; onFailure decrements it again so the same page
				// can be retried.
				page_index++;
				/*加载更多*/
				mDialog.show();
				String url="/mobileHandle/users/diaryhandler.ashx?action=getAllList";
				_Volley().volleyStringRequest_GET_PAGE(url,page_index,Config.pageSize,LIST_CODE,FragmentNews.this);
			}
		});

		// Header entry at position 0; onItemClick ignores it and shifts every other position by
		// one.
		DiaryItem item = new DiaryItem();
		item.setItemType(0);
		items.add(item);
		infolistAdapter = new NewsMationAdapter(getActivity());
		infolistAdapter.setDataSource(items);
		coulddiarymainlist.setAdapter(infolistAdapter);
		mDialog.show();
		String url="/mobileHandle/users/diaryhandler.ashx?action=getAllList";
		_Volley().volleyStringRequest_GET_PAGE(url,page_index,Config.pageSize,LIST_CODE,FragmentNews.this);
		coulddiarymainlist.setOnItemClickListener(this);
		
		coulddiarymainlist.setOnScrollListener(this);
		return currentView;
	}
	@Override
	public void onSuccess(String result, int code) {
		// Dismissed for both request codes, including the onResume reload, which never showed the
		// dialog.
		mDialog.dismiss();
		if(code==LIST_CODE){
			mScrollView.onRefreshComplete();
			// Only status 200 changes the lists; any other status leaves the feed as it was and
			// shows no message.
			JSONObject json = Utils.jsonIsTrue(result);
			if (json.getIntValue("status")==200) {
				// A page-1 response replaces the content, so both lists are reset together to keep
				// `items` one entry longer than `Inf`.
				if (page_index==1) {
					items.clear();
					Inf.clear();
					DiaryItem item = new DiaryItem();
					item.setItemType(0);
					items.add(item);
				}
				Informationresult  inforesult= JSON.parseObject(result,Informationresult.class);
				try {
					// If binding fails, for example because `data` or `rows` is missing, an alert
					// is shown, and any rows appended before the failure stay in the lists.
					Bind(inforesult);
				} catch (Exception e) {
					DialogBox.alert(getActivity(),"连接服务器失败！");
				}
			}
		}else if(code==GETPICS_CODE){
			// Relies on newsInfo having been set by the click that sent this request.
			Bindpic(result,newsInfo,getActivity());
		}
	}
	@Override
	public void onFailure(Object error, int code) {
		mDialog.dismiss();
		if(code==LIST_CODE){
			mScrollView.onRefreshComplete();
			// Undoes the pull-up increment, but never drops the page below 1.
			if (page_index > 1) {
				page_index--;
			}
			ToastUtils.showShortToast(getActivity(),Config.RequestFailure);
		}else if(code==GETPICS_CODE){
			ToastUtils.showShortToast(getActivity(),"获取图片失败");
		}

	}


	/**
	 * Copies each row's fields into a new InformationModel, appends it to `Inf`, and appends a
	 * type-1 DiaryItem wrapping it to `items`, so each row adds one entry to both lists and the
	 * header offset is kept. The adapter is then reset to `items` and refreshed.
	 */
	public void Bind(Informationresult inforesult) {
		ArrayList<InformationModel> news= new ArrayList<InformationModel>();
		for (int i = 0; i < inforesult.data.rows.size(); i++) {
			InformationModel newsItem = new InformationModel();
			DiaryItem diary= new DiaryItem();
			newsItem.id = inforesult.data.rows.get(i).id;
			newsItem.content = inforesult.data.rows.get(i).content;
			newsItem.count = inforesult.data.rows.get(i).count;
			newsItem.ImagePath = inforesult.data.rows.get(i).ImagePath;
			newsItem.timeStr = inforesult.data.rows.get(i).timeStr;
			newsItem.title = inforesult.data.rows.get(i).title;
			newsItem.typeStr = inforesult.data.rows.get(i).typeStr;
			newsItem.type = inforesult.data.rows.get(i).type;
			newsItem.userimages = inforesult.data.rows.get(i).userimages;
			newsItem.username = inforesult.data.rows.get(i).username;
			diary.setItemType(1);
			news.add(newsItem);
			Inf.add(newsItem);
			diary.setInformationModel(newsItem);
			items.add(diary);
		}
		infolistAdapter.setDataSource(items);
		infolistAdapter.notifyDataSetChanged();
	}  
	
	/**
	 * Turns each element of the response's `data` array into a PicsItems, taking the image from
	 * that element's original_path and the id, title, summary and time from the clicked row. The
	 * viewer opens at picture 0 only if at least one image was found; a non-200 status shows the
	 * server's msg. The local `items` list shadows the field of the same name, so the feed list is
	 * left untouched.
	 */
	public void Bindpic(String result,InformationModel info,final Context context) {
		JSONObject json = Utils.jsonIsTrue(result);
		ArrayList<PicsItems> items=new ArrayList<PicsItems>();
		if (json.getIntValue("status")==200) {
			JSONArray array= json.getJSONArray("data");
			if (array!=null) {
				for (int d=0;d<array.size();d++) {
					  // Each element is serialized back to text and parsed again into a
					  // JSONObject.
					  JSONObject json01 = JSON.parseObject(array.get(d).toString());
					  PicsItems models=new PicsItems();
                      models.setImg_url(json01.getString("original_path"));
                      models.setId(info.id);
                      models.setTitle(info.title);
                      models.setZhaiyao(info.content);
                      models.setAdd_time(info.timeStr);
                      items.add(models);
				}
			}
			if(items.size()>0){
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("position",0);
				bundle.putString("title","套图");
				// The id and iscollect values come from the top level of the response, not from
				// the clicked row.
				bundle.putInt("id", json.getIntValue("id"));
				bundle.putInt("iscollect",json.getIntValue("iscollect"));
				intent.putExtra("data", bundle);
				intent.putExtra("img_data", items);
	            intent.setClass(context,PhotoViewActivity.class);
	            context.startActivity(intent);
			}
		}else {
			DialogBox.alert(getActivity(),json.getString("msg"));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int pos, long arg3) {
		Intent intent = new Intent();
		// Position 0 is the banner header and has no row behind it.
		if(pos==0){
			return;
		}
		// Subtract one to skip the header; for example, position 3 opens `Inf[2]`.
		InformationModel item = Inf.get(pos - 1);
		Bundle bundle = new Bundle();
		bundle.putSerializable(SER_KEY, item);
		intent.putExtras(bundle);
		// Types 0 to 2 open a screen at once with the serialized row; type 2 also receives a title
		// and an id bundle. Type 3 first fetches the row's photos, and any other type does
		// nothing.
		switch (item.type) {
		case 0:
			intent.setClass(view.getContext(),DiaryActivity.class);
			view.getContext().startActivity(intent);
			break;
		case 1:
			intent.setClass(view.getContext(),NewsinfoActivity.class);
			view.getContext().startActivity(intent);
			break;
		case 2:
			intent.setClass(view.getContext(),KnowLedgeActivity.class);
			Bundle bundle1 = new Bundle();
			bundle1.putString("title","知识问答");
			bundle1.putInt("id", item.getid());
			intent.putExtra("data", bundle1);	
			view.getContext().startActivity(intent);
			break;
		case 3:
			// Stored so that the GETPICS_CODE response can fill in the photo metadata.
			newsInfo=item;
			String url="/mobileHandle/photo/photo.ashx?action=getphotolistbyid&id=" + item.id;
			_Volley().volleyRequest_GET(url, GETPICS_CODE, this);
			break;
		default:
			break;
		}

	}


	/**
	 * Appends a header entry to the end of `items`, not to its start.
	 */
	public void addhead() {
		DiaryItem diary = new DiaryItem();
		diary.setItemType(0);
		items.add(diary);
	}

	/**
	 * Most recent first visible position reported by onScroll, read by getScrollY.
	 */
	private int mCurrentfirstVisibleItem = 0;
	/** 记录每个ITEM 的 高度和 top **/
	private SparseArray recordSp = new SparseArray(0);

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Records the first visible child's height and its current top under that child's adapter
		// position, reusing any existing record.
		mCurrentfirstVisibleItem = firstVisibleItem;
		View firstView = view.getChildAt(0);
		if (null != firstView) {
			ItemRecod itemRecod = (ItemRecod) recordSp.get(firstVisibleItem);
			if (null == itemRecod) {
				itemRecod = new ItemRecod();
			}
			itemRecod.height = firstView.getHeight();
			itemRecod.top = firstView.getTop();
			// SparseArray.append with a key that already exists behaves like put and replaces the
			// entry.
			recordSp.append(firstVisibleItem, itemRecod);
		}
		Log.i("MainActivity.this", "滚动距离为：" + getScrollY());
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * Height and top of a row, as measured the last time it was the first visible row.
	 */
	class ItemRecod {
		int height = 0;
		int top = 0;
	}

	/**
	 * Adds the recorded heights of every position above the first visible one, counting unrecorded
	 * positions as 0, then subtracts that row's top. For example, rows of height 300 and 200
	 * followed by a first visible row with top -50 give 500 - (-50) = 550. Any exception returns
	 * 255 instead.
	 */
	private int getScrollY() {
		int height = 0;
		try{
			for (int i = 0; i < mCurrentfirstVisibleItem; i++) {
				ItemRecod itemRecod = (ItemRecod) recordSp.get(i);
				if (itemRecod != null) {
					height += itemRecod.height;
				}
			}
			ItemRecod itemRecod = (ItemRecod) recordSp.get(mCurrentfirstVisibleItem);
			if (null == itemRecod) {
				itemRecod = new ItemRecod();
			}
			return height - itemRecod.top ;}
		catch (Exception e){
			return 255;
		}

	}

	/**
	 * View that fills the status-bar area; it is only set on KitKat and later.
	 */
	private View mViewStatusBarPlace; // 设置状态栏颜色
	/*设置title*/
	@Override
	protected String setTitleString() {
		return "资讯";
	}

	@Override
	protected void onBackClick(View view) {

	}

	@Override
	protected void onIntentClick(View view) {

	}
	/**
	 * For dark icons, API 23 and later use the system flag, while older MIUI or Flyme builds use
	 * their own reflection hooks; any other device has its placeholder painted black instead.
	 * Passing false does nothing.
	 */
	protected void setImmersiveStatusBar(boolean isFontIconDark) {
		if (isFontIconDark) {// 设置状态栏黑色字体
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
				setStatusBarFontIconDark(StatusBarFontIconDark.STATUS_BAR_TYPE_COMMON);
			} else {
				if (FragmentHaierHome.OSUtils.isMiui())
					setStatusBarFontIconDark(StatusBarFontIconDark.STATUS_BAR_TYPE_MIUI);
				else if (FragmentHaierHome.OSUtils.isFlyme())
					setStatusBarFontIconDark(StatusBarFontIconDark.STATUS_BAR_TYPE_FLYME);
				else
					setStatusBarPlaceColor(Color.BLACK);
			}
		}
	}
	/**
	 * Type codes that setStatusBarFontIconDark dispatches on.
	 */
	private static final class StatusBarFontIconDark {
		static final int STATUS_BAR_TYPE_MIUI = 0;   //小米
		static final int STATUS_BAR_TYPE_FLYME = 1;  //魅族
		static final int STATUS_BAR_TYPE_COMMON = 2; //>=23
	}
	/**设置状态栏深色字体*/
	public void setStatusBarFontIconDark(int type) {
		// An unknown type code is ignored.
		switch (type) {
			case StatusBarFontIconDark.STATUS_BAR_TYPE_MIUI:
				setMiuiUI(true);
				break;
			case StatusBarFontIconDark.STATUS_BAR_TYPE_FLYME:
				setFlymeUI(true);
				break;
			case StatusBarFontIconDark.STATUS_BAR_TYPE_COMMON:
				setCommonUI();
				break;
		}
	}

	public void setCommonUI() {
		// LAYOUT_FULLSCREEN lets content draw under the status bar and LIGHT_STATUS_BAR makes its
		// icons dark; the version check repeats so that a direct call below API 23 does nothing.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
			getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
	}

	public void setFlymeUI(boolean dark) {
		try {
			WindowManager.LayoutParams localLayoutParams = getActivity().getWindow().getAttributes();
			// Reads the Flyme-only private fields through reflection; dark sets the flag bit and
			// false clears it. Where the fields do not exist, the exception is only printed.
			Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
			Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
			darkFlag.setAccessible(true);
			meizuFlags.setAccessible(true);
			int originBitFlag = meizuFlags.getInt(localLayoutParams);
			int newBitFlag = originBitFlag;
			if (dark) {
				newBitFlag |= darkFlag.getInt(null);
			} else {
				newBitFlag &= ~darkFlag.getInt(null);
			}
			meizuFlags.setInt(localLayoutParams, newBitFlag);
			getActivity().getWindow().setAttributes(localLayoutParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setMiuiUI(boolean dark) {
		try {
			Window window = getActivity().getWindow();
			Class clazz = getActivity().getWindow().getClass();
			Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
			// setExtraFlags takes a value and a mask: passing the flag as both sets dark mode,
			// while passing 0 with the flag as mask clears it.
			int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
			Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
			if (dark) {
				extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏黑色字体
			} else {
				extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**设置头下颜色*/
	public void setStatusBarPlaceColor(int color) {
		// The view is null below KitKat or before onCreate has run.
		if (mViewStatusBarPlace != null) {
			mViewStatusBarPlace.setBackgroundColor(color);
		}
	}
}
