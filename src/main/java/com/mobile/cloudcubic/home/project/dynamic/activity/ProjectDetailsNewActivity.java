/*
 * Shows one project's details. onCreate reads the project id, builds the views and sends a GET
 * whose response returns to onSuccess under mark 357. getDateList then rebuilds the label/value
 * rows, shows or hides the contract, payment and account panels, and refills the finance and
 * settlement lists. Pull-down repeats the request. Tapping an enabled address row asks for
 * confirmation, takes one location fix and posts it under mark 17, and that success reloads the
 * details. onClick routes taps by view id, including the runtime ids given to the generated phone
 * and address rows.
 */
package com.mobile.cloudcubic.home.project.dynamic.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.customer.news.adapter.FinancePlatformInfoAdapter;
import com.mobile.cloudcubic.home.customer.news.entity.FinanceInfo;
import com.mobile.cloudcubic.home.ipmobile.DialPhoneConstants;
import com.mobile.cloudcubic.home.project.dynamic.adapter.FileAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProjectFile;
import com.mobile.cloudcubic.home.push.decoration.InstalledMapActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 项目详细
 * 
 */
public class ProjectDetailsNewActivity extends BaseFragmentActivity implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Every response path, success or failure, calls onRefreshComplete on this view so the pull
	 * spinner always stops.
	 */
	private PullToRefreshScrollView mScrollView;
	private FileAdapter mSettlementAdapter;// 项目结算文件
	private ListViewScroll mProejctSettlementlv;// 项目结算
	private LinearLayout detailsLinear;
	/**
	 * Defaults to 0 when the intent carries no "projectId" extra; it is appended to every request
	 * URL and passed to the map screen.
	 */
	private int projectId;// 项目id
	private TextView device_info;
	private TextView name; //项目名称
	private TextView mProjectTotalMoneyTx;
	private TextView mProjectTotalPaidTx;
	private TextView mProjectTotalUnPaidTx;
	/**
	 * Backing list shared with mAdapter; getDateList clears and refills it in place so the adapter
	 * keeps the same reference.
	 */
	private ArrayList<FinanceInfo> mFinance = new ArrayList<>();
	private FinancePlatformInfoAdapter mAdapter;
	/**
	 * Shared with mSettlementAdapter and also read by onItemClick, so a clicked position indexes
	 * straight into this list.
	 */
	private List<ProjectFile> mSettlementList = new ArrayList<>();
	/**
	 * Filled from the response's "y" (latitude) and "x" (longitude); both must be non-empty before
	 * onClick opens the map screen.
	 */
	private String latitude;
	private String longitude;
	/**
	 * Cached from each response for the dial action on the phone row.
	 */
	private String contactMobile;
	/**
	 * Set false before each location session and true on the first successful fix, so one session
	 * posts at most one coordinate update.
	 */
	private boolean isLostion;//是否更新地址
	/**
	 * Stays null until a response shows the account panel; the QR image click builds its preview
	 * URL from this path.
	 */
	private String account_bankAccountQrCode;//收款二维码
	/**
	 * A new client is created per confirmed update; the previous one is destroyed first, and
	 * onDestroy releases the last one.
	 */
	private AMapLocationClient mLocationClient;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		projectId = getIntent().getIntExtra("projectId", 0);
		// initView must run before getData because onSuccess writes into the views it looks up.
		initView();
		getData();
	}

	private void initView() {
		device_info = findViewById(R.id.order_info);
		name = findViewById(R.id.order_name);
		detailsLinear = findViewById(R.id.details_linear);

		// The QR image shares the activity's onClick, which matches it by its resource id.
		findViewById(R.id.collection_code_img).setOnClickListener(this);

		//融资平台
		mProjectTotalMoneyTx = findViewById(R.id.project_totalmoney_tx);
		mProjectTotalPaidTx = findViewById(R.id.project_totalPaid_tx);
		mProjectTotalUnPaidTx = findViewById(R.id.project_totalUnPaid_tx);
		ListViewScroll mFinanceLv = findViewById(R.id.finance_list);
		mAdapter = new FinancePlatformInfoAdapter(this, mFinance);
		mFinanceLv.setAdapter(mAdapter);

		// 项目结算
		mProejctSettlementlv = findViewById(R.id.projectsettlement_list);
		mSettlementAdapter = new FileAdapter(this, mSettlementList, R.layout.home_project_dynamic_file_item);
		mProejctSettlementlv.setAdapter(mSettlementAdapter);
		// Clicks go to onItemClick, which previews the whole settlement list starting at the
		// tapped position.
		mProejctSettlementlv.setOnItemClickListener(this);

		mScrollView = findViewById(R.id.pullScrollview);
		// BOTH enables both pull directions; only pull-down reloads, pull-up just closes the
		// refresh.
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
		mScrollView.setOnRefreshListener(this);
	}

	private void getData() {
		// The loading dialog opened here is closed in onSuccess or onFailure; mark 357 tells those
		// callbacks this was the detail load.
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET("/mobileHandle/myproject/myprojectdetail.ashx?version=2&projectId=" + projectId, 357, this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		getData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// There are no further pages to load, so the pull-up gesture is ended immediately.
		mScrollView.onRefreshComplete();
	}

	@Override
	public void onSuccess(String result, int mark) {
		// Dialog and spinner are cleared before branching, so both request marks leave the screen
		// idle.
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		JSONObject json = Utils.jsonIsTrue(result);
		if (mark == 357) {
			if (json.getIntValue("status") == 200) {
				// Passes the raw text on; getDateList parses it again and repeats the status check
				// itself.
				getDateList(result);
			} else {
				DialogBox.alertFins(ProjectDetailsNewActivity.this, json.getString("msg"));
			}
		} else if (mark == 17) {
			DialogBox.alert(ProjectDetailsNewActivity.this, json.getString("msg"));
			setLoadingDiaLog(true);
			_Volley().volleyRequest_GET("/mobileHandle/myproject/myprojectdetail.ashx?version=2&projectId=" + projectId, 357, this);
		}
	}

	@Override
	public void onFailure(Object result, int mark) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		// A failed detail load closes the screen, while a failed coordinate update keeps it open;
		// both report through Config.setRequestFailure.
		if (mark == 357) {
			finish();
		}
		Config.setRequestFailure(ProjectDetailsNewActivity.this, result);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_project_dynamic_project_details_new_activity);
	}
	
	@Override
	protected void onIntentClick(View view) {
		
	}
	
	@Override
	protected void onBackClick(View view) {
		finish();
	}

	@Override
	protected void onDestroy() {
		// Releases the location client and clears the field so nothing refers to the destroyed
		// client.
		if (mLocationClient != null) {
			mLocationClient.onDestroy();
			mLocationClient = null;
		}
		super.onDestroy();
	}
	
	@Override
	protected String setTitleString() {
		return "项目详情";
	}


	/**
	 * 解析列表数据
	 */
	private void getDateList(final String result) {
		// A non-200 status shows the message through alertFins and leaves the current views
		// untouched.
		JSONObject json = Utils.jsonIsTrue(result);
		if (json.getIntValue("status") != 200) {
			DialogBox.alertFins(ProjectDetailsNewActivity.this, json.getString("msg"));
			return;
		}
		// "data" is read as a string and parsed again; if it yields null, the method returns
		// before any view is cleared.
		JSONObject jsonObject = JSON.parseObject(JSON.parseObject(result).getString("data"));
		if(jsonObject==null){
			return;
		}
		// Generated rows are removed first so each refresh rebuilds the list instead of appending
		// duplicates.
		detailsLinear.removeAllViews();
		// An empty or missing status text hides the badge entirely.
		if(TextUtils.isEmpty(jsonObject.getString("openStatusStr"))){
			device_info.setVisibility(View.GONE);
		}else{
			device_info.setVisibility(View.VISIBLE);
			device_info.setBackgroundResource(R.drawable.shape_all_finance_status);
			// The cast assumes the shape resource is a GradientDrawable. A failed cast, a missing
			// color or an unparsable color is caught here, and the badge text is still set
			// afterwards.
			try {
				GradientDrawable lDrawable = (GradientDrawable) device_info.getBackground();
				lDrawable.setColor(Color.TRANSPARENT);
				// The color is accepted with or without a leading '#': "ff6600" becomes "#ff6600".
				// The same color drives the 1-pixel outline and the text.
				if(jsonObject.getString("openStatusColor").contains("#")){
					lDrawable.setStroke(1, Color.parseColor(jsonObject.getString("openStatusColor")));
					device_info.setTextColor(Color.parseColor(jsonObject.getString("openStatusColor")));
				}else{
					lDrawable.setStroke(1, Color.parseColor("#"+jsonObject.getString("openStatusColor")));
					device_info.setTextColor(Color.parseColor("#"+jsonObject.getString("openStatusColor")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Spaces pad the text so it does not touch the outlined border.
			device_info.setText(" " + jsonObject.getString("openStatusStr") + " ");
		}
		name.setText(jsonObject.getString("propertyName"));

		// Rows are separated by blank spacer views: 12 dp above the first row and 8 dp between the
		// rest.
		detailsLinear.addView(getLinesView(ProjectDetailsNewActivity.this, 12));
		detailsLinear.addView(getDetailsGroup(ProjectDetailsNewActivity.this, "业主姓名：", jsonObject.getString("clientname")));
		detailsLinear.addView(getLinesView(ProjectDetailsNewActivity.this, 8));
		// The row gets id 10001038 and its value text gets 100001038; onClick dials on 10001038.
		// isRight 1 puts the call icon right after the number.
		RelativeLayout contact_info = getChoiceGroup(ProjectDetailsNewActivity.this, 10001038, 100001038, ViewUtils.getDrawView(ProjectDetailsNewActivity.this, 0, 21, 21, R.mipmap.icon_customer_new_call), "联系电话：", jsonObject.getString("contactMobile"), 1);
		contact_info.setOnClickListener(this);
		// The row is attached before the following findViewById(100001038) call, so that lookup
		// can find the generated value view and restyle it left-aligned in blue.
		detailsLinear.addView(contact_info);
		((TextView) findViewById(100001038)).setGravity(Gravity.START);
		((TextView) findViewById(100001038)).setTextColor(ContextCompat.getColor(this, R.color.purpose_important_blue_color_1f79ff));
		detailsLinear.addView(getLinesView(ProjectDetailsNewActivity.this, 8));
		// These values are cached for the click handlers; "x" holds longitude and "y" holds
		// latitude.
		contactMobile = jsonObject.getString("contactMobile");
		longitude = jsonObject.getString("x");
		latitude = jsonObject.getString("y");
		// Only this branch registers the row (10001039) for the update dialog. In both branches
		// the value text (100001039) still receives the activity as its listener, so tapping it
		// can open the map.
		if(jsonObject.getIntValue("isUpdateLocation")==1){
			RelativeLayout project_address = getChoiceGroup(ProjectDetailsNewActivity.this, 10001039, 100001039, ViewUtils.getDrawView(ProjectDetailsNewActivity.this, 0, 21, 21, R.mipmap.icon_customer_new_location), "项目地址：", jsonObject.getString("address"), 0);
			project_address.setOnClickListener(this);
			detailsLinear.addView(project_address);
			((TextView) findViewById(100001039)).setGravity(Gravity.START);
		}else{
			// A transparent icon of the same 21x21 size keeps the address text positioned as in
			// the clickable variant.
			RelativeLayout project_address = getChoiceGroup(ProjectDetailsNewActivity.this, 10001039, 100001039, ViewUtils.getDrawView(ProjectDetailsNewActivity.this, 0, 21, 21, R.drawable.transparent), "项目地址：", jsonObject.getString("address"), 0);
			detailsLinear.addView(project_address);
			((TextView) findViewById(100001039)).setGravity(Gravity.START);
		}
		detailsLinear.addView(getLinesView(ProjectDetailsNewActivity.this, 8));
		detailsLinear.addView(getDetailsGroup(ProjectDetailsNewActivity.this, "合同工期：", jsonObject.getString("contractDateStr")));
		detailsLinear.addView(getLinesView(ProjectDetailsNewActivity.this, 8));
		detailsLinear.addView(getDetailsGroup(ProjectDetailsNewActivity.this, "计划工期：", jsonObject.getString("practicalDurationStr")));
		detailsLinear.addView(getLinesView(ProjectDetailsNewActivity.this, 8));
		detailsLinear.addView(getDetailsGroup(ProjectDetailsNewActivity.this, "实际工期：", jsonObject.getString("actualDurationStr")));
		detailsLinear.addView(getLinesView(ProjectDetailsNewActivity.this, 8));
		detailsLinear.addView(getDetailsGroup(ProjectDetailsNewActivity.this, "客户户型：", jsonObject.getString("houseType")));
		detailsLinear.addView(getLinesView(ProjectDetailsNewActivity.this, 8));
		detailsLinear.addView(getDetailsGroup(ProjectDetailsNewActivity.this, "意向风格：", jsonObject.getString("projectStyle")));
		detailsLinear.addView(getLinesView(ProjectDetailsNewActivity.this, 8));
		detailsLinear.addView(getDetailsGroup(ProjectDetailsNewActivity.this, "面积：", jsonObject.getString("area")));
		detailsLinear.addView(getLinesView(ProjectDetailsNewActivity.this, 8));
		detailsLinear.addView(getDetailsGroup(ProjectDetailsNewActivity.this, "备注：", jsonObject.getString("clientDescription")));
		detailsLinear.addView(getLinesView(ProjectDetailsNewActivity.this, 8));

		//合同金额 & 付款信息
		if (jsonObject.getIntValue("isShowContractAndFKInfo")==1){
			findViewById(R.id.contract_linear).setVisibility(View.VISIBLE);
			getTextView(R.id.project_sign_date_tx).setText(jsonObject.getString("contract_billDate"));
			getTextView(R.id.project_sign_money_tx).setText(jsonObject.getString("contract_billAmount"));
			getTextView(R.id.project_change_money_tx).setText(jsonObject.getString("contract_changeAmount"));

			findViewById(R.id.pay_info_linear).setVisibility(View.VISIBLE);
			getTextView(R.id.project_meet_money_tx).setText(jsonObject.getString("fk_yingfuMoney"));
			getTextView(R.id.project_paid_money_tx).setText(jsonObject.getString("fk_yifuMoney"));
			getTextView(R.id.project_no_pay_money_tx).setText(jsonObject.getString("fk_weifuMoney"));
		}else {
			findViewById(R.id.contract_linear).setVisibility(View.GONE);
			findViewById(R.id.pay_info_linear).setVisibility(View.GONE);
		}

		//账户信息
		if (jsonObject.getIntValue("isShowAccountInfo")==0){
			findViewById(R.id.account_info_linear).setVisibility(View.GONE);
		}else {
			findViewById(R.id.account_info_linear).setVisibility(View.VISIBLE);
			getTextView(R.id.bank_account_tx).setText(jsonObject.getString("account_bankAccountName"));
			getTextView(R.id.bank_accounts_tx).setText(jsonObject.getString("account_bankAccountNumber"));
			try {
				// The path is stored before the image loads, so the preview click uses the same
				// path that is displayed.
				account_bankAccountQrCode = jsonObject.getString("account_bankAccountQrCode");
				ImagerLoaderUtil.getInstance(this).displayMyImage(jsonObject.getString("account_bankAccountQrCode"), (ImageView) findViewById(R.id.collection_code_img));
			}catch (Exception e){
				throw new RuntimeException(e);
			}
		}


		((TextView) findViewById(R.id.finance_money_tx)).setText("("+jsonObject.getString("payType")+")");
		// Totals are shown as the server's strings, without parsing or formatting.
		mProjectTotalMoneyTx.setText(jsonObject.getString("totalContractAmount"));
		mProjectTotalPaidTx.setText(jsonObject.getString("newTotalPaid"));
		mProjectTotalUnPaidTx.setText(jsonObject.getString("newTotalUnPaid"));


		// If "financelist" is missing, the previous entries stay; if it is present, they are
		// replaced.
		JSONArray financeList = jsonObject.getJSONArray("financelist");
		if(financeList!=null){
			mFinance.clear();
			for (int i = 0; i < financeList.size(); i++) {
				JSONObject object = financeList.getJSONObject(i);
				if(object!=null){
					JSONArray mRows = object.getJSONArray("mRows");
					if(mRows!=null){
						// One FinanceInfo is built per entry that has an "mRows" array, collecting
						// each row's "name". For example, [{mRows:[{name:A},{name:B}]},{}] gives
						// one info holding [A,B].
						FinanceInfo info = new FinanceInfo();
						for (int k = 0; k < mRows.size(); k++) {
							JSONObject rows = mRows.getJSONObject(k);
							if(rows!=null){
								info.platformList.add(rows.getString("name"));
							}
						}
						mFinance.add(info);
					}
				}
			}
		}

		mAdapter.notifyDataSetChanged();
		// With flag 1, the settlement list holds at most one file, built from paymentXmlPath with
		// every other field blank. If that path is empty, the list view is hidden.
		if (jsonObject.getIntValue("isViewXml") == 1) {// 项目结算
			mSettlementList.clear();
			if (!TextUtils.isEmpty(jsonObject.getString("paymentXmlPath"))) {
				ProjectFile projectFile = new ProjectFile();
				projectFile.filePath = jsonObject.getString("paymentXmlPath");
				projectFile.fileName = "";
				projectFile.uploadTime = "";
				projectFile.fileSize = "";
				projectFile.uploadName = "";
				mSettlementList.add(projectFile);
				mSettlementAdapter.notifyDataSetChanged();
			}
			if (mSettlementList.size() == 0) {
				mProejctSettlementlv.setVisibility(View.GONE);
			} else {
				mProejctSettlementlv.setVisibility(View.VISIBLE);
			}
		} else {//不可见
			// With any other flag, the whole settlement section is hidden.
			findViewById(R.id.projectsettlement_linear).setVisibility(View.GONE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The preview list is built in the same order as mSettlementList, so the clicked position
		// selects the matching file; each stored path goes through Utils.getImageFileUrl.
		ArrayList<FileProjectDynamic> mImageList = new ArrayList<>();
		for (int i = 0; i < mSettlementList.size(); i++) {
			FileProjectDynamic imageUrl = new FileProjectDynamic();
			imageUrl.url = Utils.getImageFileUrl(mSettlementList.get(i).filePath);
			mImageList.add(imageUrl);
		}
		FileLoaderUtil.getInstance(this).mFindFile(mImageList, position, "文件预览");
	}

	/**
	 * 点击事件处理
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// A single-item preview opened at index 0 for the collection QR code.
			case R.id.collection_code_img:
				//查看收款码
				ArrayList<FileProjectDynamic> mImageList = new ArrayList<>();
				FileProjectDynamic imageUrl = new FileProjectDynamic();
				imageUrl.url = Utils.getImageFileUrl(account_bankAccountQrCode);
				mImageList.add(imageUrl);
				FileLoaderUtil.getInstance(this).mFindFile(mImageList, 0, "二维码预览");
				break;
			// The generated phone row (see getDateList) dials the cached contactMobile.
			case 10001038:
				DialPhoneConstants.getInstance().setDial(ProjectDetailsNewActivity.this, contactMobile);
				break;
			// The generated address row, listening only when isUpdateLocation was 1. The dialog
			// cannot be dismissed by tapping outside, and "Cancel" does nothing.
			case 10001039:
				new AlertDialog(ProjectDetailsNewActivity.this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg("该操作会将当前定位地址设为项目坐标地址，是否确定要更新？").setCancelable(false)
						.setPositiveButton("确定", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The guard is reset before the new client starts, so this
								// session's first fix is posted.
								isLostion = false;
								initLocation();
							}
						}).setNegativeButton("取消", new View.OnClickListener() {
							@Override
							public void onClick(View v) {

							}
						}).show();
				break;
			// The address value text opens the map screen with intentType 1 and the project id,
			// but only when both cached coordinates are non-empty; otherwise the tap does nothing.
			case 100001039:
				if(!TextUtils.isEmpty(longitude)&&!TextUtils.isEmpty(latitude)) {
					startActivity(new Intent(ProjectDetailsNewActivity.this, InstalledMapActivity.class).putExtra("intentType", 1).putExtra("projectId", projectId));
				}
				break;
		}
	}

	/**
	 * 定位操作
	 */
	private void initLocation() {
		// The previous client is destroyed so repeated confirmations do not leave several clients
		// running.
		if (mLocationClient != null) {
			mLocationClient.onDestroy();
		}
		mLocationClient = new AMapLocationClient(ProjectDetailsNewActivity.this);
		AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
		//设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		//获取一次定位结果
		mLocationOption.setOnceLocation(true);
		//给定位客户端对象设置定位参数
		mLocationClient.setLocationOption(mLocationOption);
		// Only error code 0 counts as a fix; any other code shows the permission/GPS alert and
		// posts nothing, and a null location is ignored.
		mLocationClient.setLocationListener(new AMapLocationListener() {
			@Override
			public void onLocationChanged(AMapLocation aMapLocation) {
				if (null != aMapLocation) {
					//解析定位结果
					if (aMapLocation.getErrorCode() == 0) {
						double lat = aMapLocation.getLatitude();//纬度
						double longgitude=aMapLocation.getLongitude();//经度
						if(!isLostion) {
							isLostion = true;
							Map map = new HashMap();
							map.put("address", aMapLocation.getAddress());
							// Longitude goes in x and latitude in y in the query string, with the
							// resolved address in the POST body; the reply returns under mark 17.
							_Volley().volleyStringRequest_POST("/mobileHandle/client/myclientdetail.ashx?action=updatexy&projectid=" + projectId + "&x=" + longgitude + "&y=" + lat, 17, map, ProjectDetailsNewActivity.this);
						}
					} else {
						DialogBox.alert(ProjectDetailsNewActivity.this, "无法获取位置信息,请检查权限或是否打开GPS(高精度模式)");
					}
				}
			}
		});
		mLocationClient.startLocation();
	}

	/**
	 * 自定义单选布局
	 *
	 * @param mContext   上下文
	 * @param relaId     布局ID
	 * @param TextId     组件TextViewID
	 * @param draw       图标小组件
	 * @param title      字段名
	 * @param hint       内容
	 * @param isRight    图标位置 1紧跟内容右侧  0靠布局最右侧
	 */
	private RelativeLayout getChoiceGroup(Activity mContext, int relaId, int TextId, View draw, String title, String hint, int isRight) {
		// Builds a row with a grey title (id 100000003), a value text (TextId) placed to its
		// right, and an optional icon; relaId becomes the row's own id for click routing.
		RelativeLayout relaLayout = ViewUtils.getRelaLayout(mContext, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.transparent));
		relaLayout.setId(relaId);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.RIGHT_OF, 100000048);
		relaLayout.addView(ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources()
				.getColor(R.color.purpose_auxiliary_color_9e9e9e), 14, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, title), params);
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params1.addRule(RelativeLayout.RIGHT_OF, 100000003);
		// When the icon is pinned to the far right (isRight 0), a 30 dp right margin keeps long
		// values from running under it.
		if (isRight == 0) {
			params1.rightMargin = Utils.dp2px(mContext, 30);
		}
		TextView textView = ViewUtils.getTextView(mContext, TextId, mContext.getResources().getColor(R.color.purpose_important_color_212121), 14, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, hint);
		textView.setText(hint);
		textView.setGravity(Gravity.RIGHT);
		textView.setHintTextColor(mContext.getResources().getColor(R.color.purpose_tips_color_e0e0e0));
		// The cast requires mContext to implement View.OnClickListener, which this activity does,
		// so value taps reach onClick by TextId.
		textView.setOnClickListener((View.OnClickListener) mContext);
		relaLayout.addView(textView, params1);
		if (draw != null) {
			relaLayout.addView(draw);
			// The cast relies on draw carrying RelativeLayout params once it is added to this
			// RelativeLayout.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) draw.getLayoutParams();
			// isRight 1 places the icon 8 dp after the value text, vertically centred; any other
			// value aligns it to the row's right edge.
			if (isRight == 1) {//紧跟内容右侧
				layoutParams.leftMargin = Utils.dp2px(mContext, 8);
				layoutParams.addRule(RelativeLayout.RIGHT_OF, TextId);
				layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			} else {
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			}
			draw.setLayoutParams(layoutParams);
		}
		return relaLayout;
	}

	/**
	 * 基本详情布局
	 *
	 * @param mContext 上下文
	 * @param title    字段名
	 * @param hint     内容
	 */

	private RelativeLayout getDetailsGroup(Activity mContext, String title, String hint) {
		// Builds the plain two-column row. Every such row reuses title id 100000003 and value id
		// 10000005, so these views are reached through their row object rather than by id lookup.
		RelativeLayout relaLayout = ViewUtils.getRelaLayout(mContext, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
		relaLayout.setBackgroundResource(R.drawable.all_bg_tran);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		relaLayout.addView(ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources()
				.getColor(R.color.purpose_auxiliary_color_9e9e9e), 14, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, title), params);
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params1.addRule(RelativeLayout.RIGHT_OF, 100000003);
		params1.addRule(RelativeLayout.CENTER_VERTICAL);
		TextView textView = ViewUtils.getTextView(mContext, 10000005, mContext.getResources().getColor(R.color.purpose_important_color_212121), 14, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, hint);
		textView.setText(hint);
		// Long values are truncated with an ellipsis at the end.
		textView.setEllipsize(TextUtils.TruncateAt.END);
		relaLayout.addView(textView, params1);
		// Row taps are delivered to the activity's onClick; the row has no id assigned here.
		relaLayout.setOnClickListener((View.OnClickListener) mContext);
		return relaLayout;
	}

	/**
	 * 横线布局
	 */
	private View getLinesView(Activity mContext, int height) {
		// Builds an empty full-width view whose height is the given dp value converted to pixels;
		// getDateList uses it only as a blank gap between rows.
		View view = new View(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dip2px(mContext, height));
		view.setLayoutParams(params);
		return view;
	}
}
