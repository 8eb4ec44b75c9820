/*
 * Builds a task screen: a row of six text tabs over a ViewPager with five ReportFragment pages,
 * all loading "tasklist", and a final DraftFragment flagged with isTasks. Each page's tabIndex
 * comes from tabsIndexs rather than from its position, and getChoseIndex reports that mapped
 * value. Dragging moves the indicator in onPageScrolled. Selecting a page scrolls the tab strip
 * and restyles the tabs in onPageSelected, which also records currentIndex for the next drag.
 * Tapping a tab moves the pager to the position stored in its tag.
 */
package com.mobile.cloudcubic.home.coordination.workreport.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.process.adapter.AppFragmentAdapter;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class AllTasksFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

	private HorizontalScrollView horizonScroll;
	private LinearLayout horizonLinear;

	private int currentIndex;//当前页卡编号
	private List<Fragment> reportFragments = new ArrayList<>();

	private AppFragmentAdapter mFragmentAdapter;
	private ViewPager mPager;

	ArrayList<String> mStrList = new ArrayList<String>();

	/**
	 * Tabs and indicator are screenWidth / 3.8 wide; on a 1080 px screen that is 284 px, so about
	 * 3.8 tabs show at once.
	 */
	private double index = 3.8;
	private RelativeLayout mTabLineIv;// 指示条
	private int screenWidth;//屏幕的宽度
	private int offset = 0;// 标签栏滚动偏移量
	private int isRegular;
	/**
	 * Maps page position to the tabIndex sent to that page: position 0 gets 5, positions 1 to 3
	 * keep their own number, position 4 gets 0, and the draft page at 5 maps to 4. It needs one
	 * entry per tab, since getChoseIndex indexes it by the current page.
	 */
	private Integer[] tabsIndexs;
	private int projectId;
	private String projectName;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.home_workreport_all_fragment, null);
		initView(view);
		return view;
	}

	private void initView(View view) {
		horizonLinear = (LinearLayout) view.findViewById(R.id.home_toptab_linear);
		horizonScroll = (HorizontalScrollView) view.findViewById(R.id.home_toptab_scroll);
		mTabLineIv = (RelativeLayout) view.findViewById(R.id.approval_tabline);
		mPager = (ViewPager) view.findViewById(R.id.vp_report);
		// If there are no arguments, the exception is swallowed, leaving isRegular and projectId
		// at 0 and projectName null.
		try {
			isRegular = getArguments().getInt("isRegular");
			projectId = getArguments().getInt("projectId");
			projectName = getArguments().getString("projectName");
		} catch (Exception e) {
		}
		mStrList.clear();
		reportFragments.clear();
		mStrList.add("当前任务");
		mStrList.add("我执行的");
		mStrList.add("抄送给我的");
		mStrList.add("我创建的");
		mStrList.add("全部");
		mStrList.add("草稿");
		tabsIndexs = new Integer[]{5, 1, 2, 3, 0, 4};
		initTabLineWidth(mStrList.size());//初始化滚动条的长度

		ArrayList<String> classStr = new ArrayList<String>();
		classStr.add("tasklist");
		classStr.add("tasklist");
		classStr.add("tasklist");
		classStr.add("tasklist");
		classStr.add("tasklist");
		// classStr has five entries, so only pages 0 to 4 are ReportFragments; the last tabsIndexs
		// entry is read only by getChoseIndex.
		for (int i = 0; i < classStr.size(); i++) {
			ReportFragment reportFragment = new ReportFragment();
			Bundle bundle = new Bundle();
			bundle.putString("class", classStr.get(i));
			bundle.putInt("tabIndex", tabsIndexs[i]);
			bundle.putInt("tabType", isRegular);//0,1
			bundle.putInt("projectId", projectId);
			bundle.putInt("isRegular", isRegular);//0,1
			bundle.putString("projectName", projectName);
			bundle.putInt("type", 0);
			reportFragment.setArguments(bundle);
			reportFragments.add(reportFragment);
		}

		DraftFragment draftFragment = new DraftFragment();
		Bundle draftBundle = new Bundle();
		// AllFragment's draft page gets no such key, which is what separates the two draft pages.
		draftBundle.putInt("isTasks", 1);//区别草稿类
		draftBundle.putInt("projectId", projectId);
		draftBundle.putInt("isRegular", isRegular);
		draftBundle.putString("projectName", projectName);
		draftFragment.setArguments(draftBundle);
		reportFragments.add(draftFragment);

		// No setCurrentItem call is needed: a new ViewPager starts at page 0, the tab
		// initTabLineWidth already styled as selected.
		mFragmentAdapter = new AppFragmentAdapter(getChildFragmentManager(), reportFragments);
		mPager.setAdapter(mFragmentAdapter);
		mPager.setOffscreenPageLimit(mStrList.size());
		mPager.setOnPageChangeListener(this);

	}

	/**
	 * Only ReportFragment pages (0–4) are marked. Page 5 is a DraftFragment and is skipped.
	 */
	public void setIndexNoRead() {
		Fragment current = reportFragments.get(mPager.getCurrentItem());
		if (current instanceof ReportFragment) {
			((ReportFragment) current).setIndexNoRead();
		}
	}

	/**
	 * 选中第几个tab（从1开始）
	 * @param index
	 */
	public void setChoiseIndex(int index) {
		if (mPager != null) {
			mPager.setCurrentItem(index - 1);
		}
	}

	/**
	 * Returns the current page's tabIndex (the value its ReportFragment matches a search or
	 * filter against), or 0 before the view exists.
	 */
	public int getChoseIndex() {
		if (mPager != null) {
			// Example: page 0 returns 5, page 4 returns 0, and the draft page 5 returns 4, even
			// though the DraftFragment was given no tabIndex.
			return tabsIndexs[mPager.getCurrentItem()];
		}
		return 0;
	}

	/**
	 * Places the indicator at currentIndex tab widths, shifted forward by the drag fraction when
	 * position == currentIndex, or back by (1 - positionOffset) widths when position is one below
	 * it. With 284.2 px tabs, currentIndex 1 and a forward drag of 0.5, leftMargin = 142.1 + 284.2
	 * = 426.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int arg2) {
		float tagerX = positionOffset;
		LinearLayout.LayoutParams lp_line = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
		for (int i = 0; i < horizonLinear.getChildCount(); i++) {
			if (currentIndex == i && position == i) {
				lp_line.leftMargin = (int) (tagerX * (screenWidth * 1.0 / index) + currentIndex * (screenWidth / index));
				break;
			} else if (currentIndex == i && position == i - 1) {
				lp_line.leftMargin = (int) (-(1 - tagerX) * (screenWidth * 1.0 / index) + currentIndex * (screenWidth / index));
				break;
			} else {
				continue;
			}
		}
		mTabLineIv.setLayoutParams(lp_line);
	}

	/**
	 * offset is the strip's scroll position as tracked here. With a 1080 px strip and 284 px tabs,
	 * selecting tab 5 (right edge 1704) from offset 0 scrolls right by 624 and sets offset 624.
	 * Selecting tab 1 (left edge 284) then scrolls by -340 to offset 284.
	 */
	@Override
	public void onPageSelected(final int select) {
		// 根据当前坐标控制tab的显示隐藏
		int tabWidth = horizonScroll.getWidth();
		final TextView view = (TextView) horizonLinear.getChildAt(select);
		// horizontalScrollView向后滑
		if (tabWidth + offset < view.getRight()) {
			horizonScroll.smoothScrollBy(view.getRight() - (tabWidth + offset), 0);
			// 显示的最后一个向后移动offset
			offset += (view.getRight() - (tabWidth + offset));
		}
		// horizontalScrollView向前滑
		if (offset > view.getLeft()) {
			horizonScroll.smoothScrollBy(view.getLeft() - offset, 0);
			// 显示的最后一个向前移动offset
			offset += (view.getLeft() - offset);
		}
		resetTextView();

		((TextView) horizonLinear.getChildAt(select)).setTextSize(17);
		((TextView) horizonLinear.getChildAt(select)).getPaint().setFakeBoldText(true);
		((TextView) horizonLinear.getChildAt(select)).setTextColor(getResources().getColor(R.color.wuse37));

		currentIndex = select;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	/**
	 * Every tab TextView shares this id, so onClick uses the Integer tag to find the page.
	 */
	int tabViewId = 100000003;

	@Override
	public void onClick(View v) {
		if (v.getId() == tabViewId) {
			Integer index = (Integer) v.getTag();
			mPager.setCurrentItem(index);
		}
	}

	/**
	 * 按屏幕宽度初始化指示条宽度，并添加各个标签
	 * @param lenght
	 */
	private void initTabLineWidth(int lenght) {
		DisplayMetrics localDisplayMetrics = new DisplayMetrics();
		getActivity().getWindow().getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
		screenWidth = localDisplayMetrics.widthPixels;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
		lp.width = (int) (screenWidth / index);

		mTabLineIv.setLayoutParams(lp);
		for (int i = 0; i < lenght; i++) {
			TextView textView = new TextView(getContext());
			textView.setId(tabViewId);
			textView.setSingleLine(true);
			textView.setEllipsize(TextUtils.TruncateAt.END);
			if (i == 0) {
				textView.setTextSize(17);
				textView.getPaint().setFakeBoldText(true);
				textView.setTextColor(getResources().getColor(R.color.wuse37));
			} else {
				textView.setTextSize(14);
				textView.setTextColor(getResources().getColor(R.color.wuse41));
			}
			textView.setText("    " + mStrList.get(i) + "    ");
			textView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			LinearLayout.LayoutParams layInp = new LinearLayout.LayoutParams((int) (screenWidth / index), ViewUtils.dip2px(getContext(), 40));
			layInp.setMargins(0, ViewUtils.dip2px(getContext(), 5), 0, ViewUtils.dip2px(getContext(), 5));
			textView.setLayoutParams(layInp);
			// The tag is the page position, not the mapped tabIndex; onClick passes it straight to
			// setCurrentItem.
			textView.setTag(i);
			textView.setOnClickListener(this);

			horizonLinear.addView(textView);
		}
	}

	private void resetTextView() {
		for (int i = 0; i < horizonLinear.getChildCount(); i++) {
			((TextView) horizonLinear.getChildAt(i)).getPaint().setFakeBoldText(false);
			((TextView) horizonLinear.getChildAt(i)).setTextSize(14);
			((TextView) horizonLinear.getChildAt(i)).setTextColor(getResources().getColor(R.color.wuse41));
		}
	}
}
