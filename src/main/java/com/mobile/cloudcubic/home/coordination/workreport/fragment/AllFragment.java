/*
 * Builds a work-report screen: a row of text tabs over a ViewPager with seven pages, six
 * ReportFragments and a final DraftFragment. initView reads the arguments, picks the three period
 * labels by isRegular, creates one tab per label through initTabLineWidth, then gives each page a
 * Bundle and attaches the adapter. During a drag, onPageScrolled slides the indicator bar using
 * currentIndex. On selection, onPageSelected scrolls the tab strip to show the chosen tab,
 * restyles it and stores it in currentIndex. Tapping a tab moves the pager to the position held in
 * the tab's tag.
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

public class AllFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

	private HorizontalScrollView horizonScroll;
	private LinearLayout horizonLinear;

	private int currentIndex;//当前页卡编号
	/**
	 * Pages in tab order: entry i is the page for label i in mStrList, so both lists must stay the
	 * same length.
	 */
	private List<Fragment> reportFragments = new ArrayList<>();

	private AppFragmentAdapter mFragmentAdapter;
	private ViewPager mPager;

	ArrayList<String> mStrList = new ArrayList<String>();

	/**
	 * Divisor of the screen width that sizes each tab and the indicator: at 1080 px wide each is
	 * (int)(1080 / 3.8) = 284 px, so about 3.8 tabs fit across.
	 */
	private double index = 3.8;
	private RelativeLayout mTabLineIv;// 指示条
	private int screenWidth;//屏幕的宽度
	private int offset = 0;// 标签栏滚动偏移量
	private int isRegular;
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
		// If there are no arguments, getArguments() returns null and the exception is swallowed,
		// leaving isRegular and projectId at 0 and projectName null, so the report labels are
		// used.
		try {
			isRegular = getArguments().getInt("isRegular");
			projectId = getArguments().getInt("projectId");
			projectName = getArguments().getString("projectName");
		} catch (Exception e) {
		}
		// onCreateView can run again on the same instance when the view is recreated; without
		// clearing, labels and pages would be appended twice.
		mStrList.clear();
		reportFragments.clear();
		mStrList.add("全部");
		mStrList.add("抄送我的");
		mStrList.add("我提交的");
		if (isRegular == 1) {
			mStrList.add("日例会");
			mStrList.add("周例会");
			mStrList.add("月例会");
		} else {
			mStrList.add("日报");
			mStrList.add("周报");
			mStrList.add("月报");
		}
		mStrList.add("草稿");
		initTabLineWidth(mStrList.size());//初始化滚动条的长度

		// One class name per ReportFragment, matching the first six labels; its size sets how many
		// ReportFragments are built before the draft page is appended.
		ArrayList<String> classStr = new ArrayList<String>();
		classStr.add("getpersonallist");
		classStr.add("getpersonallist");
		classStr.add("getpersonallist");
		classStr.add("dailylist");
		classStr.add("weeklylist");
		classStr.add("monthlylist");
		for (int i = 0; i < classStr.size(); i++) {

			ReportFragment reportFragment = new ReportFragment();
			Bundle bundle = new Bundle();
			bundle.putString("class", classStr.get(i));
			bundle.putInt("tabIndex", i);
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
		draftBundle.putInt("projectId", projectId);
		draftBundle.putInt("isRegular", isRegular);
		draftBundle.putString("projectName", projectName);
		draftFragment.setArguments(draftBundle);
		reportFragments.add(draftFragment);
		mFragmentAdapter = new AppFragmentAdapter(getChildFragmentManager(), reportFragments);
		mPager.setAdapter(mFragmentAdapter);
		mPager.setCurrentItem(0);
		// The limit equals the page count, so every page's fragment is kept alive once created
		// instead of being rebuilt on swipe.
		mPager.setOffscreenPageLimit(mStrList.size());
		mPager.setOnPageChangeListener(this);

	}

	/**
	 * Only ReportFragment pages (0–5) are marked. The last page is a DraftFragment and is skipped.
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
	 * Zero-based page position, or 0 before onCreateView has set mPager; setChoiseIndex expects
	 * this value plus one.
	 */
	public int getChoseIndex() {
		if (mPager != null) {
			return mPager.getCurrentItem();
		}
		return 0;
	}
	/**
	 * Sets the indicator's left margin in tab widths. When position == currentIndex (dragging
	 * forward), with 284.2 px tabs, currentIndex 2 and positionOffset 0.5: 0.5*284.2 + 2*284.2 =
	 * 710. When position == currentIndex - 1 (dragging back), with offset 0.25: -0.75*284.2 +
	 * 568.4 = 355. The loop can only match i == currentIndex; otherwise the old margin is
	 * reapplied unchanged.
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
	 * offset is the strip's scroll position as tracked here. With a 1080 px strip and 284 px tabs
	 * laid end to end, selecting tab 4 (right edge 1420) from offset 0 scrolls right by 340 and
	 * sets offset 340. Selecting tab 0 (left edge 0) then scrolls by -340 back to offset 0.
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
	 * initTabLineWidth gives every tab TextView this same id, so onClick tells tabs apart by their
	 * Integer tag, not by id.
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
			// Tab 0 starts in the selected style because the pager is set to page 0 before the
			// listener is attached, so onPageSelected never runs for the first page.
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
