/*
 * Shows a paged report screen whose pages come from a server category list. initView sends the
 * category request, and on success BindList fills toplist, then builds one CustomerSourceFragment
 * per category and one tab TextView per category in a horizontal strip above a ViewPager. Tab taps
 * and picks from a grid panel call mPager.setCurrentItem; that and swipes fire the page callbacks,
 * which move the underline, scroll the strip and restyle the tabs. Those callbacks share
 * currentIndex, offset and screenWidth, and screenWidth is only set once initTabLineWidth runs
 * after the data arrives.
 */
package com.mobile.cloudcubic.home.report_form.business;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.adapter.AllCustomerScreenTextAdapter;
import com.mobile.cloudcubic.home.coordination.process.adapter.AppFragmentAdapter;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.home.material.owner.meal.entity.MealMarking;
import com.mobile.cloudcubic.home.report_form.business.fragment.CustomerSourceFragment;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.util.ArrayList;
import java.util.List;

public class BusinessReportFormActivity extends BaseFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener{

	private HorizontalScrollView horizonScroll;//水平滑动控件
	private RelativeLayout mTabLineIv;//滑动条
	private LinearLayout horizonLinear;//标签容器
	private List<MealMarking> toplist=new ArrayList<>();//标签条目列表

	/**
	 * Each tab is screenWidth/index wide, so about 3.8 tabs fit on screen; on a 1080-px screen a
	 * tab is (int)(1080/3.8) = 284 px. The underline width and position use the same divisor.
	 */
	private double index=3.8;//一屏显示的tab条目个数
	private int initIndex =0;
	private ViewPager mPager;//viewpage
	private List<Fragment> mFragmentList;
	private AppFragmentAdapter mFragmentAdapter;

	//屏幕相关
	private int offset=0,scrollViewWidth = 0;
	private int screenWidth;//屏幕的宽度
	//筛选
	private GridViewScroll screen_grid_view;//筛选的GridView
	private AllCustomerScreenTextAdapter mAdapter;
	private List<ChangeScreen> mScreenList = new ArrayList<>();
	private int currentIndex;
	private View lable_view;//更多标签

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setOperationImage(R.mipmap.icon_all_screen);
		initView();
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_report_from_business_businessreportform_activity);
	}

	private LinearLayout work_lable_linear;
	private View mViewList,close_view;
	/**
	 * Every tab TextView gets this same id, so onClick's switch recognises any tab by id and reads
	 * its position from the tag.
	 */
	final int tvId=100000003;
	private void initView(){
		screen_grid_view = (GridViewScroll) findViewById(R.id.screen_grid_view);
		screen_grid_view.setOnItemClickListener(this);
		mAdapter = new AllCustomerScreenTextAdapter(this,mScreenList);
		screen_grid_view.setAdapter(mAdapter);

		mViewList  = findViewById(R.id.list_view);
		mViewList.setOnClickListener(this);

		work_lable_linear = (LinearLayout) findViewById(R.id.work_lable_linear);
		lable_view = findViewById(R.id.lable_view);
		close_view = findViewById(R.id.close_view);

		lable_view.setOnClickListener(this);
		close_view.setOnClickListener(this);

		horizonLinear=(LinearLayout) findViewById(R.id.home_toptab_linear);
		horizonScroll=(HorizontalScrollView) findViewById(R.id.home_toptab_scroll);
		mTabLineIv=(RelativeLayout)findViewById(R.id.approval_tabline);
		mPager=(ViewPager) findViewById(R.id.approval_tab_viewpage);

		// Registered for both actions here and unregistered in onDestroy.
		broad=new BroadReceiver();
		IntentFilter intentFilter=new IntentFilter("chose_marking");
		intentFilter.addAction("confirm_marking");
		registerReceiver(broad,intentFilter);

		setLoadingDiaLog(true);
		// Request code 357 ties this GET to onSuccess, which calls BindList, and to onFailure,
		// which closes the screen.
		_Volley().volleyRequest_GET("/mobileHandle/news/technology.ashx?action=category", 357, this);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Any pick closes the grid panel and its overlay first.
		mViewList.setVisibility(View.GONE);
		work_lable_linear.setVisibility(View.GONE);

		ChangeScreen changeScreen = mScreenList.get(position);
		// The tapped item's previous state is kept before all items are cleared. If it was already
		// selected (1), it stays cleared and the page does not change.
		int i = changeScreen.state;

		for (int j = 0;j<mScreenList.size();j++){
			mScreenList.get(j).state = 0;
		}

		if (i==1){
			mAdapter.notifyDataSetChanged();
			return;
		}
		// Grid positions match pager pages because BindList builds mScreenList in toplist order.
		mPager.setCurrentItem(position);
		changeScreen.state =1;
		mScreenList.set(position,changeScreen);
		mAdapter.notifyDataSetChanged();
	}


	/**
	 * 初始化fragment
	 */
	private void initFragement(int b){
		// Builds b fragments, each from newInstance(i), so every page gets its own position. The
		// object from the constructor below is replaced at once.
		mFragmentList=new ArrayList<Fragment>();
		for(int i=0;i<b;i++){
			CustomerSourceFragment fragment=null;
			fragment=new CustomerSourceFragment();
			fragment = CustomerSourceFragment.newInstance(i);
			mFragmentList.add(fragment);
		}
		mFragmentAdapter = new AppFragmentAdapter(         getSupportFragmentManager(), mFragmentList);
		// mPager is set to null in onDestroy. If this runs after that, the screen shows a toast
		// and finishes instead of binding.
		if(this.mPager==null){
			ToastUtils.showShortCenterToast(this, "业务类报表程序异常，请重试");finish();return;
		}
		try {
			this.mPager.setAdapter(mFragmentAdapter);
			// A limit of b keeps every page alive, so switching tabs never recreates a fragment.
			this.mPager.setOffscreenPageLimit(b);//缓存几个view,默认缓存左右两个view
			this.mPager.setOnPageChangeListener(this);
		} catch (Exception e) {
			ToastUtils.showShortCenterToast(this, "业务类报表程序异常，请重新打开");finish();	}
	}

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Removing the support library's saved-fragments entry stops old fragment instances from
        // being restored next to the ones initFragement creates.
        if(outState!=null)outState.remove("android:support:fragments");
    }

    private BroadReceiver broad;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broad);

        mPager=null;
        if(mFragmentList!=null){
            mFragmentList.clear();
            mFragmentList=null;
        }
        System.gc();
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected String setTitleString() { return "业务类报表";}

	@Override
    protected void onIntentClick(View v) {
        // The operation button opens the screen-filter activity.
        Intent intent = new Intent(BusinessReportFormActivity.this, BusinessScreenActivity.class);
        startActivity(intent);
    }
	@Override
	public void onSuccess(String result, int requestCode) {
		setLoadingDiaLog(false);
		if(requestCode==357){
			BindList(result);
		}
	}
	@Override
	public void onFailure(Object voidObject, int requestCode) {
		setLoadingDiaLog(false);
		Config.setRequestFailure(this, voidObject);
		// Without categories no tabs or pages can be built, so a failed category request closes
		// the screen.
		if(requestCode==357){finish();}
	}

	@Override
	public void onPageScrollStateChanged(int state) {	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		// Moves the underline with the swipe. With a 284.2-px tab, currentIndex 2, position 2 and
		// offset 0.5: 0.5*284.2 + 2*284.2 = 710. Swiping back (position 1) with offset 0.5:
		// -0.5*284.2 + 568.4 = 426. Other position and index pairs leave the margin unchanged.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
		for(int i=0;i< horizonLinear.getChildCount();i++){
			if(currentIndex==i&&position==i){
				lp.leftMargin = (int)(positionOffset * (screenWidth * 1.0 / index) + currentIndex * (screenWidth/ index));
				break;
			}
			else if(currentIndex==i&&position==i-1){
				lp.leftMargin = (int)(-(1 - positionOffset) * (screenWidth * 1.0 / index) + currentIndex * (screenWidth/ index));
				break;
			}
		}
		mTabLineIv.setLayoutParams(lp);
	}
	@Override
	public void onPageSelected(final int position) {
		// Scrolls the strip just enough to show the selected tab. With width 1000, offset 0 and
		// tab right 1136, it scrolls by 136 and offset becomes 136. A later tab whose left is 0
		// scrolls by -136 back to 0.
		scrollViewWidth =horizonScroll.getWidth();
		TextView choseText=(TextView) horizonLinear.getChildAt(position);
		if(scrollViewWidth +offset<choseText.getRight()){
			horizonScroll.smoothScrollBy(choseText.getRight()-(scrollViewWidth +offset),0);
			offset+=(choseText.getRight()-(scrollViewWidth +offset));
		}
		if(offset>choseText.getLeft()){
			horizonScroll.smoothScrollBy(choseText.getLeft()-offset,0);
			offset+=(choseText.getLeft()-offset);
		}
		// All tabs go back to 17sp normal text before the selected one is enlarged and bolded.
		resetTextView();
		((TextView) horizonLinear.getChildAt(position)).setTextSize(20);
		((TextView) horizonLinear.getChildAt(position)).getPaint().setFakeBoldText(true);
		((TextView) horizonLinear.getChildAt(position)).setTextColor(getResources().getColor(R.color.wuse37));
		// Stored after restyling; onPageScrolled reads it as the page the underline is anchored
		// to.
		currentIndex=position;
	}

	/**
	 * Needs toplist already filled, because it reads one title per tab. The underline is 2 px
	 * wider than a tab.
	 */
	private void initTabLineWidth(int count) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth  = dm.widthPixels;

		LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
		lp.width=(int) (screenWidth/index)+2;
		mTabLineIv.setLayoutParams(lp);

		for (int i = 0;i<count;i++){
			TextView tv=new TextView(this);
			tv.setId(tvId);
			tv.setSingleLine(true);
			// Page 0 is what the pager shows first, so the first tab starts in the selected style.
			if(i==0){
				tv.setTextSize(20);tv.getPaint().setFakeBoldText(true);
				tv.setTextColor(getResources().getColor(R.color.wuse37));
			}
			else{tv.setTextSize(17);
				tv.setTextColor(getResources().getColor(R.color.wuse41));}

			tv.setText(toplist.get(i).regionname);
			tv.setGravity(Gravity.CENTER|Gravity.BOTTOM);

			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams((int) (screenWidth/index),
					ViewUtils.dip2px(this, 40));
			params.setMargins(0, 0, 0, ViewUtils.dip2px(this, 5));
			tv.setLayoutParams(params);

			// The tag holds the page index that onClick passes to setCurrentItem.
			tv.setTag(i);
			tv.setOnClickListener(this);
			horizonLinear.addView(tv);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case tvId:
				try {
					// Exceptions from the cast or the page change are swallowed, so a tap does
					// nothing in that case.
					Integer value = (Integer)v.getTag();
					mPager.setCurrentItem(value);
				} catch (Exception e) {
				}
				break;

			case R.id.close_view:
				mViewList.setVisibility(View.GONE);
				work_lable_linear.setVisibility(View.GONE);
				break;

			// Tapping the dimmed overlay closes the panel, the same as the close button.
			case R.id.list_view:
				mViewList.setVisibility(View.GONE);
				work_lable_linear.setVisibility(View.GONE);
				break;

			// Opens the grid panel; lable_view is shown only when there are more than six
			// categories.
			case R.id.lable_view:
				mViewList.setVisibility(View.VISIBLE);
				work_lable_linear.setVisibility(View.VISIBLE);
				break;


		}
	}

	private void resetTextView() {
		for(int j = 0;j< horizonLinear.getChildCount();j++){
			((TextView) horizonLinear.getChildAt(j)).getPaint().setFakeBoldText(false);
			((TextView) horizonLinear.getChildAt(j)).setTextSize(17);
			((TextView) horizonLinear.getChildAt(j)).setTextColor(getResources().getColor(R.color.wuse41));
		}}


	/**
	 * Clears the old tab views, appends each row's id and title to toplist, then builds the pages
	 * and tabs. Any status other than 200 shows the server message in a dialog instead.
	 */
	private void BindList(String result){
		JSONObject object=Utils.jsonIsTrue(result);
		if(object.getIntValue("status")==200){
			horizonLinear.removeAllViews();

			// Categories are read from data.row; rows that parse to null are skipped.
			JSONArray jsonArray=JSON.parseArray(object.getJSONObject("data").getString("row"));
			if(jsonArray!=null){for(int j=0;j<jsonArray.size();j++){
				JSONObject record=JSON.parseObject(jsonArray.get(j).toString());
				if(record!=null){
					MealMarking prandtMarking=new MealMarking();
					prandtMarking.id = record.getIntValue("id");
					prandtMarking.regionname = record.getString("title");
					toplist.add(prandtMarking);
				}}}
			// More than six categories adds 37dp right padding to the strip for the more button
			// and fills the grid panel, one item per category with id k. With six or fewer, no
			// grid items are built.
			if(toplist.size()>6){
				DynamicView.dynamicPadding(0,0,ViewUtils.dip2px(this,37),0 ,horizonLinear);
				lable_view.setVisibility(View.VISIBLE);
				for (int k = 0;k<toplist.size();k++){
					ChangeScreen changeScreen = new ChangeScreen();
					changeScreen.id = k;
					changeScreen.name = toplist.get(k).regionname;
					mScreenList.add(changeScreen);
				}
				mAdapter.notifyDataSetChanged();
			}
			// Fragments are created before tabs; both take the same count, so tab i maps to page
			// i.
			initFragement(toplist.size());//创建fragement
			initTabLineWidth(toplist.size());//计算条目宽高

		}else{DialogBox.alertFins(BusinessReportFormActivity.this, object.getString("msg"));}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results go only to the fragment on page 1, so the adapter must hold at least two pages.
		mFragmentAdapter.getItem(1).onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * onReceive only compares the action against the two registered names; it changes no field of
	 * the activity.
	 */
	private class BroadReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(!intent.getAction().equals("chose_marking")){
				intent.getAction().equals("confirm_marking");
			}
		}
	}

}
