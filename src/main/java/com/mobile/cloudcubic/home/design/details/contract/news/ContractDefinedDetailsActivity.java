/*
 * Shows one contract's details as swipeable tabs: a contract-information page and a
 * receivables-plan page, each a fragment built from ids passed in the intent. For app pack type 13
 * it builds the tabs at once, hides the tab strip and uses a single contract-info fragment.
 * Otherwise it first asks the server whether the user manages this contract type, and builds the
 * tabs when that reply arrives. setMobileContent fills entityList, then initTabLineWidth creates
 * one header TextView per entry and initFragement one page per entry, so header and page indexes
 * match. Page callbacks keep the underline, the strip's scroll position and the highlighted header
 * in step with the pager.
 */
package com.mobile.cloudcubic.home.design.details.contract.news;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.coordination.process.adapter.AppFragmentAdapter;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.design.details.contract.fragment.ContractInfoFragment;
import com.mobile.cloudcubic.home.design.details.contract.fragment.NewContractInfoFragment;
import com.mobile.cloudcubic.home.design.details.contract.fragment.ReceivablesPlanFragment;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.view.SwitchViewPager;

import java.util.ArrayList;
import java.util.List;

public class ContractDefinedDetailsActivity extends BaseFragmentActivity implements View.OnClickListener,
ViewPager.OnPageChangeListener {
	/**
	 * Read from the launching intent in onCreate, each defaulting to 0 when absent; projectId, id
	 * and type are passed to every fragment.
	 */
	private int id,projectId,type,isShowMoney;
	private HorizontalScrollView horizonScroll;
	private LinearLayout horizonLinear;
	private SwitchViewPager mPager;// 页卡内容
	private ImageView mTabLineIv;// 底部横线View
	private List<EntityType> entityList=new ArrayList<EntityType>();
	private List<Fragment> mFragmentList = new ArrayList<Fragment>(); // Fragment集合
	private AppFragmentAdapter mFragmentAdapter;
	private int screenWidth;// 屏幕宽度
	/**
	 * Divisor for both header width and underline width, so each header takes screenWidth / 2
	 * whatever the number of tabs.
	 */
	private int index=2;//标签个数，默认为2个
	/**
	 * offset holds how far onPageSelected has scrolled the header strip, measured from its left
	 * edge.
	 */
	private int currentIndex,offset=0,scrollViewWidth=0;
	/**
	 * Every header shares this view id; onClick matches on it and reads the page number from the
	 * tag.
	 */
	int textId=100000003;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);//加入到Activity管理器进行统一管理
		projectId=getIntent().getIntExtra("projectId", 0);
		id = getIntent().getIntExtra("id", 0);
		type = getIntent().getIntExtra("type", 0);
		isShowMoney=getIntent().getIntExtra("isShowMoney", 0);
		totalAmount=getIntent().getStringExtra("totalAmount");
			
		initView();
		// In pack 13 no power check is made; tabs are built straight away and the strip stays
		// hidden, so the page is shown without headers.
		if(ProjectDisUtils.getAppPackType() == 13) {
			setMobileContent();
			horizonScroll.setVisibility(View.GONE);
		} else {
			// Type 10 hides the headers and calls setCanScrollble(false) on the pager before the
			// check returns.
			if (type==10) {
				horizonScroll.setVisibility(View.GONE);
				mPager.setCanScrollble(false);
			}
			setLoadingDiaLog(true);
			_Volley().volleyRequest_GET("/newmobilehandle/checkPower.ashx?action=checkiscontractmanager&"+
					"ctype="+type+"&projectId="+projectId, 357, this);
		}	
	}	
	// 初始化控件
	private void initView() {
		horizonLinear = (LinearLayout) findViewById(R.id.home_toptab_linear);//包裹的线性布局
		horizonScroll = (HorizontalScrollView) findViewById(R.id.home_toptab_scroll);//包裹的滑动布局
		mTabLineIv = (ImageView) findViewById(R.id.approval_tabline);
		mPager = (SwitchViewPager) findViewById(R.id.approval_tab_viewpage);
	}
	// 初始化Fragment
	private void initFragement(int size) {
		mFragmentList = new ArrayList<Fragment>();
		// This branch ignores size and adds exactly one fragment, although two headers were
		// created.
		if(ProjectDisUtils.getAppPackType() == 13) {
			ContractInfoFragment infoFrame = new ContractInfoFragment();
			infoFrame = ContractInfoFragment.newInstance(projectId, id, type);
			mFragmentList.add(infoFrame);
		} else {
			for (int i = 0; i < size; i++) {
				// Position 0 is contract info; every later position gets a receivables plan that
				// also receives totalAmount.
				if (i==0) {//合同信息（）
					NewContractInfoFragment contF = new NewContractInfoFragment();
					contF = NewContractInfoFragment.newInstance(projectId, id, type);
					mFragmentList.add(contF);
				} else {//收款计划（）
					ReceivablesPlanFragment planF = new ReceivablesPlanFragment();
					planF = ReceivablesPlanFragment.newInstance(projectId, id, type, totalAmount);
					mFragmentList.add(planF);
				}
			}
		}
		mFragmentAdapter = new AppFragmentAdapter(getSupportFragmentManager(), mFragmentList);
		mPager.setAdapter(mFragmentAdapter);// 设置适配器
		mPager.setCurrentItem(0);// 设置默认显示的界面
		// Keeping size pages off screen keeps every tab's fragment alive while switching.
		mPager.setOffscreenPageLimit(size);
		mPager.setOnPageChangeListener(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_design_details_contract_designcontractdetails_activity);
	}
	@Override
	protected void onIntentClick(View view) {

	}
	@Override
	protected void onBackClick(View view) {
		finish();
	}
	@Override
	public void onSuccess(String result, int flag) {
		setLoadingDiaLog(false);
		if (flag == 357) {
			setLoadingDiaLog(false);
			// Tabs are built whenever this reply arrives, whatever its status; the status only
			// decides whether headers stay visible.
			setMobileContent();
			JSONObject object = Utils.jsonIsTrue(result);
			if(object.getIntValue("status") == 200) {
				// On status 200 with isShowMoney 0, the headers are hidden and
				// setCanScrollble(false) is called on the pager.
				if (isShowMoney==0) {
					horizonScroll.setVisibility(View.GONE);
					mPager.setCanScrollble(false);
				}
			}
		}
	}
	@Override
	public void onFailure(Object error, int flag) {
		setLoadingDiaLog(false);
		Config.setRequestFailure(this, error);
	}
	@Override
	protected String setTitleString() {
		return "合同详情";
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId()==100000003) {
			Integer id=(Integer) v.getTag();
			mPager.setCurrentItem((int)id);
		}
	}
	@Override
	public void onPageScrolled(int position, float arg1, int arg2) {
		// Only the header matching currentIndex moves the underline; the margin is applied once
		// after the loop.
		RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();
		for (int i = 0; i < horizonLinear.getChildCount(); i++) {
			if (currentIndex == i && position == i) {//向右、左  移动
				// Dragging forward: on a 1080-pixel screen each tab is 540 wide, so at page 0 with
				// offset 0.5 the margin is 0 + 540 × 0.5 = 270.
				mParams.leftMargin = (int) (currentIndex
						* (screenWidth / index) + (screenWidth * 1.0 / index) * arg1);
			} else if(currentIndex == i && position == i - 1) {
				// Dragging back from currentIndex 1 to page 0 with offset 0.5 gives 1 × 540 − 540
				// × (1 − 0.5) = 270, the same midpoint.
				mParams.leftMargin = (int) (currentIndex
						* (screenWidth / index) -  (screenWidth * 1.0 / index) * (1 - arg1));
			}
		}
		mTabLineIv.setLayoutParams(mParams);
	}
	@Override
	public void onPageSelected(final int position) {
		scrollViewWidth=horizonScroll.getWidth();//横向滑动层的总宽度
		TextView v=(TextView) horizonLinear.getChildAt(position);
		// Scrolls right just far enough to bring the header's right edge into view: width 1080,
		// offset 0, right edge 1620 scrolls by 540 and offset becomes 540.
		if(scrollViewWidth+offset<v.getRight()){//当前要滑到的view是否超过右边的区域，如果超过，那就把多余的滑过
			horizonScroll.smoothScrollBy(v.getRight()-(scrollViewWidth+offset),0);
			offset+=(v.getRight()-(scrollViewWidth+offset));
		}
		// Scrolls back left when the header starts before the visible area, so offset ends at the
		// header's left edge.
		if(offset>v.getLeft()){//当前判断是否向后滑动的区域
			horizonScroll.smoothScrollBy(v.getLeft()-offset,0);
			offset+=(v.getLeft()-offset);
		}
		// All headers are greyed first, then only the selected one is coloured.
		resetTextView();
		((TextView) horizonLinear.getChildAt(position)).setTextColor(getResources().getColor(R.color.wuse37));
		currentIndex = position;
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
	// 初始化头标
	private void initTabLineWidth(int size) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();
		// Uses the display width in pixels, so each header and the underline span half the screen.
		mParams.width = screenWidth / index;
		mTabLineIv.setLayoutParams(mParams);
		for (int i = 0; i < size; i++) {
			//头标循环生成
			TextView textView=new TextView(this);
			textView.setId(textId);
			textView.setPadding(0, ViewUtils.dip2px(this, 10), 0, ViewUtils.dip2px(this, 10));
			if (i==0) {
				textView.setTextColor(getResources().getColor(R.color.wuse37));
			} else {
				textView.setTextColor(getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
			}
			textView.setText(entityList.get(i).title);
			textView.setTextSize(14);
			textView.setBackgroundColor(getResources().getColor(R.color.white));
			textView.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams par=new LinearLayout.LayoutParams(screenWidth/index, ViewUtils.dip2px(this, 40));
			textView.setLayoutParams(par);
			// The tag carries the page index that onClick passes to setCurrentItem.
			textView.setTag(i);//用来判断点击的当前是第几个
			textView.setOnClickListener(this);
			horizonLinear.addView(textView);
		}
	}
	//重置textview
	private void resetTextView(){
		for(int i=0;i<horizonLinear.getChildCount();i++){
			TextView textView=(TextView) horizonLinear.getChildAt(i);
			textView.setTextColor(getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
		}
	}
	
	public class EntityType {
		public int id;
		public String title;
		public int sortId;
	}
	
	/**
	 * Appends two entries without clearing entityList, then builds headers and pages from its
	 * size.
	 */
	private void setMobileContent() {
		EntityType one = new EntityType();
		one.id = 0;
		one.title = "合同信息";
		entityList.add(one);
		
		EntityType two = new EntityType();
		two.id = 0;
		two.title = "收款计划";
		entityList.add(two);
		
		initTabLineWidth(entityList.size());
		initFragement(entityList.size());
	}
	/**
	 * Total carried in from the intent and passed only to the receivables-plan fragment.
	 */
	private String totalAmount;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Successful results from any screen this activity started are rebroadcast with the
		// "Photo_callback" action, so receivers registered for that action handle them rather than
		// this activity.
		if (resultCode==RESULT_OK) {
			data.setAction("Photo_callback");
			sendBroadcast(data);
		}
	}
	protected void onDestroy() {
		super.onDestroy();
		// Drops the fragment references and detaches the page listener when the activity is
		// destroyed.
		if(mFragmentList != null) {
			mFragmentList.clear();
			mFragmentList = null;
		}
		mPager.removeOnPageChangeListener(this);
	}
}
