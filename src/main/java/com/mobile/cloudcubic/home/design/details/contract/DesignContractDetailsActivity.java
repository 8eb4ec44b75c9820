/*
 * Shows a contract's details as swipeable pages under a row of tab labels; the project id,
 * contract id, type and total amount come from the launching Intent. For app pack type 13 it
 * builds the pages at once and hides the tab bar. Otherwise it asks the server whether the user
 * manages contracts and builds the pages when reply flag 357 arrives, hiding the bar and locking
 * swiping unless the status is 200. setMobileContent fills entityList with tab titles before
 * initTabLineWidth makes one label and initFragement one page per title. Tab taps, page scrolls
 * and page selection keep the pager, the indicator line and the label colours in step.
 */
package com.mobile.cloudcubic.home.design.details.contract;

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

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.coordination.process.adapter.AppFragmentAdapter;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.design.details.contract.fragment.ContractInfoFragment;
import com.mobile.cloudcubic.home.design.details.contract.fragment.ReceivablesPlanFragment;
import com.mobile.cloudcubic.home.design.details.contract.fragment.SubPackagePlanFragment;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.view.SwitchViewPager;

import java.util.ArrayList;
import java.util.List;

public class DesignContractDetailsActivity extends BaseFragmentActivity implements View.OnClickListener,ViewPager.OnPageChangeListener {
	private SwitchViewPager mPager;
	/**
	 * Page selected last; onPageSelected updates it and onPageScrolled reads it to place the
	 * indicator. It starts at 0 to match the first page.
	 */
	private int currentIndex;// 当前页面的编号
	private int screenWidth;
	private ImageView mTabLineIv;
    private LinearLayout horizonLinear;
    private HorizontalScrollView horizonScroll;
	private List<Fragment> mFragmentList = new ArrayList<Fragment>();
	private List<EntityType> entityList = new ArrayList<EntityType>();
	private AppFragmentAdapter mFragmentAdapter;
	/**
	 * Divisor for label and indicator widths, fixed at 2 to match the two titles setMobileContent
	 * adds. It is distinct from the title count passed to the init methods.
	 */
	private int index = 2;// 总共标签页数
	/**
	 * Total horizontal scroll of the tab bar, summed from each smoothScrollBy call rather than
	 * read back from the view.
	 */
	private int offset = 0;// 标签栏滚动偏移量
	private int scrollViewWidth = 0;
	/**
	 * All tab labels share this id; onClick recognises a tab by it and takes the page number from
	 * the view's tag.
	 */
	int textId = 100000003;
	private int projectId,id;
	private int isShowMoney;
	private String totalAmount;
	private int type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// Missing int extras fall back to 0 and a missing totalAmount is null; totalAmount is
		// passed on unchanged to the plan page.
		projectId = getIntent().getIntExtra("projectId",0);
		id = getIntent().getIntExtra("id",0);
		type = getIntent().getIntExtra("type",0);
		isShowMoney = getIntent().getIntExtra("isShowMoney",0);
		totalAmount = getIntent().getStringExtra("totalAmount");
		initView();
		if (ProjectDisUtils.getAppPackType()==13){   //当前也是根据项目打包程序来进行处理的
			setMobileContent();
			horizonScroll.setVisibility(View.GONE);
		}else {
			// The loading dialog stays up until onSuccess or onFailure, and flag 357 routes the
			// reply to its case in onSuccess.
			setLoadingDiaLog(true);
			_Volley().volleyRequest_GET("/newmobilehandle/checkPower.ashx?action=checkiscontractmanager&ctype="+type+"&projectId="+projectId,357, this);
		}
	}

	private void initView(){
		horizonLinear =  (LinearLayout) findViewById(R.id.home_toptab_linear);
		horizonScroll =  (HorizontalScrollView) findViewById(R.id.home_toptab_scroll);
		mTabLineIv =  (ImageView) findViewById(R.id.approval_tabline);
		mPager =  (SwitchViewPager) findViewById(R.id.approval_tab_viewpage);
	}
	/**
	 * 初始化Fragement
	 */
	private void initFragement(int titlesList){

		// A fresh list on each call, so the adapter receives only the pages built now.
		mFragmentList = new ArrayList<Fragment>();
		if (ProjectDisUtils.getAppPackType()==13){   //当前也是根据项目打包程序来进行处理的
			Fragment contractinfoFfragment = new ContractInfoFragment();
			contractinfoFfragment = ContractInfoFragment.newInstance(projectId,id,type);
			mFragmentList.add(contractinfoFfragment);
		}else {
			// titlesList is a count. Page 0 is the contract info; each later page is a plan page
			// whose kind follows type: 4 or 5 gives SubPackagePlanFragment, any other type gives
			// ReceivablesPlanFragment.
			for (int index = 0;index < titlesList;index++){
				if (index==0){
					Fragment contractinfoFfragment = new ContractInfoFragment();
					contractinfoFfragment = ContractInfoFragment.newInstance(projectId,id,type);
					mFragmentList.add(contractinfoFfragment);
				}else {
					if (type==4||type==5){
						Fragment subPackPlanFragment = new SubPackagePlanFragment();
						subPackPlanFragment = SubPackagePlanFragment.newInstance(projectId,id,type,totalAmount);
						mFragmentList.add(subPackPlanFragment);
					}else {
						Fragment receivablesPlanFragment = new ReceivablesPlanFragment();
						receivablesPlanFragment = ReceivablesPlanFragment.newInstance(projectId,id,type,totalAmount);
						mFragmentList.add(receivablesPlanFragment);
					}
				}
			}
		}

		mFragmentAdapter = new AppFragmentAdapter(getSupportFragmentManager(),mFragmentList);
		mPager.setAdapter(mFragmentAdapter);
		mPager.setCurrentItem(0);
		mPager.setOffscreenPageLimit(titlesList);//避免fragement重新生成
		mPager.setOnPageChangeListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onSuccess(String result, int flag) {
		setLoadingDiaLog(false);
		switch (flag){
			case 357:
				setLoadingDiaLog(false);
				// The tabs are built for every reply with this flag; the status only decides
				// whether the bar shows and swiping is allowed.
				setMobileContent();
				if (Utils.jsonIsTrue(result).getIntValue("status") != 200) { //非合同管理员时隐藏标签栏并禁止滑动
					horizonScroll.setVisibility(View.GONE);
					mPager.setCanScrollble(false);
				}
				break;
		}
	}


	@Override
	public void onFailure(Object result, int flag) {
		setLoadingDiaLog(false);
		// No tabs are built on this path; the failure result is handed to Config.setRequestFailure
		// for reporting.
		Config.setRequestFailure(DesignContractDetailsActivity.this,result);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_design_details_contract_designcontractdetails_activity);
	}

	@Override
	protected void onBackClick(View view) {
		finish();
	}

	@Override
	protected void onIntentClick(View view) {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case 100000003:
				// The Integer tag set in initTabLineWidth is the page number; changing the page
				// makes ViewPager call onPageSelected, which recolours the labels.
				Integer pager = (Integer) view.getTag();
				mPager.setCurrentItem(pager);
				break;
			default:

				break;
		}
	}


	/**
	 * 页卡切换监听
	 */
	@Override
	public void onPageScrolled(int position, float arg1, int arg2) {
		RelativeLayout.LayoutParams imgPar = (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();
		for(int i=0;i<horizonLinear.getChildCount();i++){
			//判断那个界面被选中，位置
			if(currentIndex==i&&position==i){
				imgPar.leftMargin = (int) (currentIndex *(screenWidth / index) + arg1 * (screenWidth * 1.0 / index));
				break;
			}else if (currentIndex==i&&(position ==i-1)){
				imgPar.leftMargin = (int) (-(1-arg1) * (screenWidth * 1.0 / index) +currentIndex * (screenWidth/index));
				break;
			}
		}
		mTabLineIv.setLayoutParams(imgPar);
	}

	@Override
	public void onPageSelected(int index) {
		scrollViewWidth = horizonScroll.getWidth();
			TextView tv = (TextView) horizonLinear.getChildAt(index);
			// If the label's right edge lies past the visible window (scrollViewWidth + offset),
			// the bar scrolls right by the gap. With width 1080, offset 0 and right edge 1620, it
			// scrolls 540 and offset becomes 540.
			if (scrollViewWidth + offset < tv.getRight()) {
				horizonScroll.smoothScrollBy(tv.getRight() - (scrollViewWidth + offset), 0);// 移动距离
				offset += tv.getRight() - (scrollViewWidth + offset);// 累计偏移量
			}
			// If the label's left edge is left of the window, the bar scrolls back by the negative
			// gap, so offset ends equal to that left edge.
			if (offset > tv.getLeft()) {
				horizonScroll.smoothScrollBy(tv.getLeft() - offset, 0);
				offset += tv.getLeft() - offset;
			}
		// All labels turn grey first, then only the selected one gets wuse37. currentIndex is
		// updated last, so later onPageScrolled calls measure from the new page.
		resetTextView();
		// 判断那个界面被选中，改变栏目字体颜色
		((TextView) horizonLinear.getChildAt(index)).setTextColor(getResources().getColor(R.color.wuse37));
		currentIndex = index;
	}

	/**
	 * 页卡初始化选项
	 */
	@SuppressWarnings("deprecation")
	private void initTabLineWidth(int index) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Label and indicator widths come from the full display width rather than the scroll
		// view's, so each of the two labels is half the screen.
		screenWidth = dm.widthPixels;
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();
		lp.width = screenWidth / this.index;// 设置游标菜单宽度，每个标签页等分宽度
		mTabLineIv.setLayoutParams(lp);
		// The parameter index sets how many labels are made while this.index sets their width;
		// entityList must already hold that many titles or get(i) throws.
		for (int i = 0; i < index; i++) {
			TextView tView = new TextView(this);
			tView.setId(textId);
			tView.setPadding(0, ViewUtils.dip2px(this, 10), 0, ViewUtils.dip2px(this, 10));
			if (i==0)
				tView.setTextColor(getResources().getColor(R.color.wuse37));
			else
				tView.setTextColor(getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
			tView.setText(entityList.get(i).title);
			tView.setTextSize(14);
			tView.setBackgroundColor(getResources().getColor(R.color.white));
			tView.setGravity(Gravity.CENTER);
			tView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / this.index, ViewUtils.dip2px(this, 40)));
			tView.setTag(i);
			tView.setOnClickListener(this);
			horizonLinear.addView(tView);
		}
	}
	/**
	 * 跳转页卡时，文字颜色变灰
	 */
	private void resetTextView(){
		// The casts hold because initTabLineWidth adds only TextViews to horizonLinear.
		for(int i=0;i<horizonLinear.getChildCount();i++){
			((TextView)horizonLinear.getChildAt(i)).setTextColor(getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
		}
	}

	/**
	 * 初始化
	 */
	private void setMobileContent(){
		//合同信息
		EntityType contractDetailItem = new EntityType();
		// Both entries keep id 0; only their titles are read, by initTabLineWidth for the labels.
		contractDetailItem.id = 0;
		contractDetailItem.title = "合同信息";
		entityList.add(contractDetailItem);
		EntityType receivablesItem = new EntityType();
		receivablesItem.id = 0;
		// Types 4 and 5 get the payment-plan title, matching the SubPackagePlanFragment that
		// initFragement picks for them; other types get the receivables-plan title.
		if (type==4||type==5)
			receivablesItem.title = "付款计划";
		else
			receivablesItem.title = "收款计划";
		entityList.add(receivablesItem);
		// Labels are built first and pages second, from the same list size, so label i matches
		// page i.
		initTabLineWidth(entityList.size());
		initFragement(entityList.size());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//当资源选择之后回传到此刻
		if (resultCode == RESULT_OK) {
			// On RESULT_OK the returned Intent is relabelled with the Photo_callback action and
			// broadcast, so receivers registered for that action get the result.
			data.setAction("Photo_callback");
			sendBroadcast(data);//发送广播
		}

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The list is nulled after clearing, so initFragement must not run after destruction.
		if (mFragmentList!=null){
			mFragmentList.clear();  //释放数据源
			mFragmentList = null;
		}
		mPager.removeOnPageChangeListener(this);//将监听移除防止内存泄露
	}

	/**
	 * One tab entry; title is its only field read in this class.
	 */
	public class EntityType {
		public int id, sortId;
		public String title;

	}

	@Override
	protected String setTitleString() {
		return "合同详情";
	}
}
