/*
 * Shows a paged project-activity screen: a horizontal strip of text tabs built at runtime sits
 * above a ViewPager that holds one ProjectDynamicFragment per tab. An underline image slides under
 * the strip as pages scroll. onCreate must call initView first, because both initFragement and
 * initTabLineWidth use the views it looks up, and the tab list must be filled before either of
 * them runs. The page callbacks keep the underline, the strip's scroll position and the
 * highlighted tab in step through currentIndex and screenWidth. A GET tagged 0x165 reads a notice
 * setting that picks the title-bar image and isNotice; onIntentClick posts isNotice back under tag
 * 0x2dc.
 */
package com.mobile.cloudcubic.home.project.dynamic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.coordination.process.adapter.AppFragmentAdapter;
import com.mobile.cloudcubic.home.project.dynamic.followstandard.activity.AddFollowDynamicActivity;
import com.mobile.cloudcubic.home.project.dynamic.fragment.ProjectDynamicFragment;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProjectDynamicActivity extends BaseFragmentActivity
		implements View.OnClickListener, ViewPager.OnPageChangeListener {

	private ImageView mTabLineIv;// 动画图片
	/**
	 * Tabs visible per screen width; each tab and the underline are screenWidth / index wide, so
	 * on a 1080 px screen each is 216 px and the nine tabs overflow the scroll view.
	 */
	private int index = 5;// 每屏显示的选项卡数
	/**
	 * Value sent on the next toggle, set opposite to the server's isopen (isopen 0 gives 1); it
	 * stays 0 until the first 0x165 response arrives.
	 */
	private int isNotice;

	private List<String> toplist;// 选项卡列表
	private LinearLayout horizonLinear;// 水平tab 外放布局
	private HorizontalScrollView horizonScroll;
	/**
	 * Every generated tab gets this same view id, so the single resId case in onClick handles all
	 * tabs and the view tag carries the position.
	 */
	final int resId = 100000003;
	private int screenWidth = 0;
	/**
	 * Last selected page; it starts at 0, which matches the first tab being drawn highlighted.
	 */
	private int currentIndex;
	private ProjectDynamicFragment fragment;// 主界面卡片
	private ViewPager mPager;
	private List<Fragment> mFragmentList;// 显示的主界面
	/**
	 * Horizontal scroll of the tab strip, read from the strip in onPageSelected; it only
	 * changes there.
	 */
	private int offset = 0;
	private int scrollViewWidth = 0;
	private AppFragmentAdapter mFragmentAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		initView();
		toplist = new ArrayList<>();
		toplist.add("全部");
		toplist.add("@我的");
		toplist.add("今日动态");// 今日
		toplist.add("我负责的");// 我负责
		toplist.add("我参与的");// 我参与的
		toplist.add("我收藏的");
		toplist.add("我发表的");
		toplist.add("已完工");
		toplist.add("浏览记录");
		initFragement(toplist.size());
		initTabLineWidth(toplist.size());
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET("/mobileHandle/users/message.ashx?action=list&id=10020&pageIndex=1&pageSize=" + Config.pageSize, 0x165, this);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_project_dynamic_activity);
	}

	@Override
	protected String setTitleString() {
		return "项目动态";
	}

	@Override
	protected void onBackClick(View view) {
		finish();
	}

	@Override
	protected void onIntentClick(View view) {
		setLoadingDiaLog(true);
		Map<String, String> params = new HashMap<>();
		params.put("moduleId", "10020");
		params.put("isopenorclose", isNotice + "");
		_Volley().volleyStringRequest_POST("/mobileHandle/users/mymessage.ashx?action=add_openorclose", 0x2dc, params, this);
	}

	private void initView() {
		horizonLinear = (LinearLayout) findViewById(R.id.home_toptab_linear);
		horizonScroll = (HorizontalScrollView) findViewById(R.id.home_toptab_scroll);
		mTabLineIv = (ImageView) findViewById(R.id.approval_tabline);
		mPager = (ViewPager) findViewById(R.id.approval_tab_viewpage);
		findViewById(R.id.rectification_add_tx).setOnClickListener(this);
	}

	/**
	 * 初始化主界面列
	 */
	private void initFragement(int size) {
		mFragmentList = new ArrayList<>();
		// Loops over toplist.size() rather than size, creating one fragment per tab and passing
		// its position to newInstance.
		for (int i = 0; i < toplist.size(); i++) {
			fragment = new ProjectDynamicFragment().newInstance(i);
			mFragmentList.add(fragment);
		}
		mFragmentAdapter = new AppFragmentAdapter(getSupportFragmentManager(), mFragmentList);
		mPager.setAdapter(mFragmentAdapter);
		mPager.setCurrentItem(0);
		// A limit equal to the tab count keeps every page alive, so switching tabs does not
		// recreate fragments.
		mPager.setOffscreenPageLimit(size);
		mPager.setOnPageChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case resId:// topTab点击
				// The tag is the tab position set in initTabLineWidth.
				Integer index = (Integer) v.getTag();
				mPager.setCurrentItem(index);
				break;
			case R.id.rectification_add_tx:// 添加
				// Passes the currently shown page position to the add screen.
				startActivity(new Intent(ProjectDynamicActivity.this, AddFollowDynamicActivity.class).putExtra("index", mPager.getCurrentItem()));
				break;
		}
	}

	@Override
	public void onPageScrolled(int i, float v, int i1) {
		// i is the leftmost visible page and v is the scroll fraction; the loop acts only at a ==
		// currentIndex. With a 216 px tab width, currentIndex 2, i 1 and v 0.25, the second branch
		// gives 432 + (0.25 - 1) * 216 = 270, so the line moves back toward tab 1.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();
		for (int a = 0; a < horizonLinear.getChildCount(); a++) {
			if (currentIndex == a && i == a) {
				layoutParams.leftMargin = (int) (currentIndex * (screenWidth / index) + v * (screenWidth * 1.0 / index));
				break;
			} else if (currentIndex == a && i == a - 1) {
				layoutParams.leftMargin = (int) (currentIndex * (screenWidth / index) + (v - 1) * (screenWidth * 1.0 / index));
				break;
			}
		}
		mTabLineIv.setLayoutParams(layoutParams);
	}

	@Override
	public void onPageSelected(final int i) {
		// Scrolls the strip so tab i is fully visible: for example, with width 1080, scrollX 0 and
		// the tab's right edge at 1512, it scrolls right by 432.
		scrollViewWidth = horizonScroll.getWidth();
		offset = horizonScroll.getScrollX();
		TextView tv = (TextView) horizonLinear.getChildAt(i);
		if (scrollViewWidth + offset < tv.getRight()) {
			horizonScroll.smoothScrollBy(tv.getRight() - (scrollViewWidth + offset), 0);
			// offset is advanced by hand because smoothScrollBy animates, so the left-edge check
			// below uses the target position rather than the still-unchanged scrollX.
			offset += tv.getRight() - (scrollViewWidth + offset);
		}
		if (offset > tv.getLeft()) {
			horizonScroll.smoothScrollBy(tv.getLeft() - offset, 0);
			offset += tv.getLeft() - offset;

		}
		// Every tab is greyed first, then only the selected one is recolored.
		resetTextView();
		((TextView) horizonLinear.getChildAt(i)).setTextColor(getResources().getColor(R.color.wuse37));
		currentIndex = i;
	}

	private int dip2px(int i) {
		// Converts dp to pixels using the current display metrics.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, i, getResources().getDisplayMetrics());
	}

	@Override
	public void onPageScrollStateChanged(int i) {
	}

	private void initTabLineWidth(int size) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();
		lp.width = screenWidth / index;
		mTabLineIv.setLayoutParams(lp);
		for (int i = 0; i < size; i++) {
			TextView textview = new TextView(this);
			textview.setId(resId);
			textview.setPadding(0, dip2px(10), 0, dip2px(10));
			if (i == 0)
				textview.setTextColor(getResources().getColor(R.color.wuse37));
			else
				textview.setTextColor(getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
			textview.setText(toplist.get(i));
			textview.setTextSize(14);
			textview.setBackgroundColor(getResources().getColor(R.color.white));
			textview.setGravity(Gravity.CENTER);
			// Tab width matches the underline width so the line spans exactly one tab; the height
			// is fixed at 40 dp.
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(screenWidth / index, dip2px(40));
			textview.setLayoutParams(params1);
			textview.setTag(i);
			textview.setOnClickListener(this);
			horizonLinear.addView(textview);
		}
	}

	private void resetTextView() {
		for (int i = 0; i < horizonLinear.getChildCount(); i++) {
			((TextView) horizonLinear.getChildAt(i)).setTextColor(getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
		}
	}

	@Override
	public void onSuccess(String object, int tag) {
		setLoadingDiaLog(false);
		if (tag == 0x2dc) {
			JSONObject json = Utils.jsonIsTrue(object);
			if (json.getIntValue("status") == 200) {
				setLoadingDiaLog(true);
				// Fetches the setting again so the icon and isNotice reflect the saved state.
				_Volley().volleyRequest_GET("/mobileHandle/users/message.ashx?action=list&id=10020&pageIndex=1&pageSize=" + Config.pageSize, 0x165, this);
				ToastUtils.showShortCenterToast(this, json.getString("msg"));
			} else {
				DialogBox.alert(ProjectDynamicActivity.this, json.getString("msg"));
			}
		} else if (tag == 0x165) {
			JSONObject json = Utils.jsonIsTrue(object);
			if (json.getIntValue("status") == 200) {
				JSONObject jsonObject = JSON.parseObject(json.getString("data"));
				// isopen 0 shows the open-notice icon and arms the next toggle to send 1; any
				// other value does the reverse.
				if (jsonObject.getIntValue("isopen") == 0) {
					isNotice = 1;
					setOperationImage(R.mipmap.icon_all_open_notice);
				} else {
					isNotice = 0;
					setOperationImage(R.mipmap.icon_all_close_notice);
				}
			} else {
				DialogBox.alert(ProjectDynamicActivity.this, json.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object msg, int tag) {
		setLoadingDiaLog(false);
		// Clears the loading dialog and passes the failure message to Config for display.
		Config.setRequestFailure(ProjectDynamicActivity.this, msg);
	}
}
