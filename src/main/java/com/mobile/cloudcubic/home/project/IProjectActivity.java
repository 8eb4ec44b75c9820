/*
 * Shows one project's details. The screen reads title, id and num from the intent's "data" bundle,
 * then fetches the project record with request code 355. Bind fills the text fields from the
 * response and rebuilds an auto-scrolling image carousel with indicator dots. Two header buttons
 * switch between the sales panel and the construction panel. The update-address button asks for
 * confirmation, gets a device location, and sends it with request code 357. When that succeeds,
 * the details are fetched again so the shown coordinates refresh. A Handler drives the carousel
 * and reposts itself every five seconds while isRunning is true.
 */
package com.mobile.cloudcubic.home.project;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.ipmobile.DialPhoneConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for its header, phone and bottom buttons, and as the network callback
 * for both request codes.
 */
public class IProjectActivity extends BaseActivity implements View.OnClickListener{
	
	private LinearLayout sale_linear,construction_linear;//底部子布局LinearLayout
	private TextView salename_text, proaddress_text, ownername_text, ownerphone_text, 
	paymentzt_text, decoration_text, latlongText, promanager_text, engineering_text,
	salesman_text, designer_text, custbeizhu_text;//基本信息页面，我的客户模块
	private Button culeft_btn,curight_btn;//头部进度模块左右两个Button
	private LinearLayout bottomBtnLinear;
	private RelativeLayout img_rela;

	private String title;
	private int id , num ;
	private String url;
	
	private String contactMobile;//客户电话
	/**
	 * Set to false when the user confirms an address update and to true once a location has been
	 * sent. Only the first fix after each confirmation produces a request.
	 */
	private boolean isLostion;
	private Button updateaddressBtn,owSelectionBtn;//底部两个功能按钮(更新地址,客户信息同步)
	
	private LocationManager locationManager;//定位管理
	private double latitude;//纬度
	private double longitude;//经度
	
	//图片轮播模块
	private int prevPosition = 0;// 上一个圆点位置
	/**
	 * Cleared in onDestroy so the Handler stops posting itself after the screen is gone.
	 */
	private boolean isRunning = false;//为true时自动滚动，false时停止滚动
	private List<ImageView> imageViews;//存放图片容器
	private LinearLayout root_point;//存放圆点容器
	private ViewPager viewpage01;
	/**
	 * Ignores msg.what. Each message moves the pager one item forward and schedules the next move
	 * 5000 ms later while isRunning holds. Bind removes pending messages with what 1 before
	 * starting a new cycle.
	 */
	private Handler hander = new Handler(){
		public void handleMessage(Message msg) {
			viewpage01.setCurrentItem(viewpage01.getCurrentItem()+1);
			if(isRunning){
				hander.sendEmptyMessageDelayed(1, 5000);
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		
		// The caller must supply a "data" bundle extra carrying title, id and num.
		Bundle bundle = getIntent().getBundleExtra("data");
		title = bundle.getString("title");
		id = bundle.getInt("id");
		num = bundle.getInt("num");
		
		salename_text = (TextView) findViewById(R.id.salename_text);
		proaddress_text = (TextView) findViewById(R.id.proaddress_text);
		ownername_text = (TextView) findViewById(R.id.ownername_text);
		ownerphone_text = (TextView) findViewById(R.id.ownerphone_text);
		paymentzt_text = (TextView) findViewById(R.id.paymentzt_text);
		decoration_text = (TextView) findViewById(R.id.decoration_text);
		latlongText = (TextView) findViewById(R.id.latlong_text);

		promanager_text = (TextView) findViewById(R.id.promanager_text);//项目经理
		engineering_text = (TextView) findViewById(R.id.engineering_text);//工程监理
		salesman_text = (TextView) findViewById(R.id.salesman_text);//业务员信息
		designer_text = (TextView) findViewById(R.id.designer_text);//设计师信息
		custbeizhu_text = (TextView) findViewById(R.id.custbeizhu_text);//客户备注

		sale_linear = (LinearLayout) findViewById(R.id.sale_linear);
		construction_linear = (LinearLayout) findViewById(R.id.construction_linear);

		img_rela = (RelativeLayout) findViewById(R.id.img_rela);
		
		updateaddressBtn = (Button) findViewById(R.id.updateaddress_btn);
		owSelectionBtn = (Button) findViewById(R.id.owner_selection_btn);
		bottomBtnLinear = (LinearLayout) findViewById(R.id.bottomBtn_linear);
		
		setTitleContent(title);
		//进度条两个Button
		culeft_btn=(Button)findViewById(R.id.culeft_btn);
		curight_btn=(Button)findViewById(R.id.curight_btn);

		// The detail path is built only when num is 1. The coordinate-update success handler
		// reuses the same url to reload.
		if(num ==1){
			url = "/mobileHandle/myproject/myprojectdetail.ashx?projectId="+id;
		}

		culeft_btn.setOnClickListener(this);
		curight_btn.setOnClickListener(this);
		ownerphone_text.setOnClickListener(this);
		updateaddressBtn.setOnClickListener(this);
		owSelectionBtn.setOnClickListener(this);
		
				
		imageViews = new ArrayList<ImageView>();
		viewpage01 = (ViewPager) findViewById(R.id.viewpage01);
		root_point = (LinearLayout) findViewById(R.id.root_point);
		
		// Code 355 tags this request so onSuccess routes its response to Bind.
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET(url,355, this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		isRunning = false;
		// locationManager is created only by getLocationInfo, so the listener is removed only if a
		// location was ever requested.
		if (locationManager != null) {
			locationManager.removeUpdates(mLocationListener);
		}
	};
	@Override
	public void onSuccess(String result, int method) {
		setLoadingDiaLog(false);
		// The integer passed with each request selects the branch: 355 is the detail load and 357
		// is the coordinate update.
		if(method == 355){
			JSONObject jsonobject=Utils.jsonIsTrue(result);
			if (jsonobject.getIntValue("status")==200) {
				// Bind parses the raw result again and repeats the status check itself.
				Bind(result);
			}else{
				DialogBox.alert(this, jsonobject.getString("msg"));
			}
		}else if (method == 357) {
			JSONObject jsonobject=Utils.jsonIsTrue(result);
			if (jsonobject.getIntValue("status")==200) {
				DialogBox.alert(IProjectActivity.this, jsonobject.getString("msg"));
				_Volley().volleyRequest_GET(url,355, this);
			}else{
				DialogBox.alert(this, jsonobject.getString("msg"));
			}
		}
	}
	
	@Override
	public void onFailure(Object error, int method) {
		setLoadingDiaLog(false);
		// The same toast appears for either request code. No retry is made.
		ToastUtils.showShortToast(this,Config.RequestFailure);
	}
	
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_project_myproject_main);
		
	}
	@Override
	protected String setTitleString() {
		return null;
	}
	@Override
	protected void onBackClick(View view) {
		finish();
	}
	@Override
	protected void onIntentClick(View view) {
		
	}
	@Override
	public void onClick(View v) {
		Resources res = getResources();
		switch (v.getId()) {
		case R.id.ownerphone_text:
			DialPhoneConstants.getInstance().setDial(IProjectActivity.this, this.contactMobile);
			break;

		// The active tab gets the blue text colour, the acust_left background and size 15, and the
		// other tab gets the opposite. The left tab shows the sales panel and the bottom buttons.
		case R.id.culeft_btn:
			bottomBtnLinear.setVisibility(View.VISIBLE);
			culeft_btn.setTextColor(res.getColor(R.color.Blue_Btn_Tx_Stare));
			culeft_btn.setBackgroundResource(R.drawable.acust_left);
			culeft_btn.setTextSize(15);
			curight_btn.setTextSize(13);
			curight_btn.setTextColor(res.getColor(R.color.wuse4));
			curight_btn.setBackgroundResource(R.drawable.acust_right);

			sale_linear.setVisibility(View.VISIBLE);
			construction_linear.setVisibility(View.GONE);
			break;
		// The mirror of the left tab: it hides the bottom buttons and shows the construction
		// panel.
		case R.id.curight_btn:
			bottomBtnLinear.setVisibility(View.GONE);
			culeft_btn.setTextColor(res.getColor(R.color.wuse4));
			culeft_btn.setBackgroundResource(R.drawable.acust_right);
			curight_btn.setTextColor(res.getColor(R.color.Blue_Btn_Tx_Stare));
			curight_btn.setBackgroundResource(R.drawable.acust_left);
			culeft_btn.setTextSize(13);
			curight_btn.setTextSize(15);

			sale_linear.setVisibility(View.GONE);
			construction_linear.setVisibility(View.VISIBLE);
			break;
		case R.id.updateaddress_btn:
			new AlertDialog(this).builder().setTitle("["+this.getResources ().getString (R.string.activity_name)+"]")
			.setMsg("该操作会将当前定位地址设为项目坐标地址，是否确定要更新？").setCancelable(false)
			.setPositiveButton("确定", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Resetting the flag lets the next location fix send one update request.
					isLostion = false;
					getLocationInfo();
				}
			}).setNegativeButton("取消",new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			}).show();
			break;

		default:
			break;
		}
	}
	
	/**
	 * When imagesrows is present and non-empty, the carousel is rebuilt from scratch. When it is
	 * empty, the image area is hidden. When it is absent, the area is left as it was. Text fields
	 * are written with "" + value, so a missing field is shown as the text "null".
	 */
	public void Bind(String data2) {
		JSONObject jsonobject=Utils.jsonIsTrue(data2);
		if (jsonobject.getIntValue("status")==200) {
			JSONObject jso = JSON.parseObject(jsonobject.getString("data"));
			jso.getIntValue("projectId");
			String propertyName = jso.getString("propertyName");
			String floorCode = jso.getString("floorCode");
			String roomCode = jso.getString("roomCode");
			jso.getString("imgPath");//头部图片的路径
			String clientname = jso.getString("clientname");//客户名称
			contactMobile = jso.getString("contactMobile");//客户电话
			String payType =  jso.getString("payType");
			String clientdescription =  jso.getString("clientDescription");
			JSONArray imagesrows = jso.getJSONArray("imagesrows");//获得轮播的图片数组
			if (imagesrows!=null) {
				if (imagesrows.size()>0) {
					viewpage01.removeAllViews();
					// 重新加载时清掉上一次的图片、圆点和轮播消息
					imageViews.clear();
					root_point.removeAllViews();
					prevPosition = 0;
					hander.removeMessages(1);
					for (int i = 0; i < imagesrows.size(); i++) {//获得接口中图片数组中的每个路径数据
						// Each array element is serialized and parsed again as an object so its
						// "path" can be read.
						JSONObject obmage = JSON.parseObject(imagesrows.get(i).toString());
						String path = obmage.getString("path");
						ImageActi imageview = new ImageActi(this);
						ImagerLoaderUtil.getInstance(this).displayMyImage(path, imageview, R.drawable.defaultproject);
						imageview.setScaleType(ImageView.ScaleType.FIT_XY);
						imageViews.add(imageview);// 准备图片数据
						
						//根据图片数量来添加相应的点的数量
						ImageView pointView = new ImageView(this);
						// LayoutParams sizes are in pixels, so each dot is 15×15 px with a 15 px
						// gap to its right.
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);//设置圆点的大小
						params.rightMargin= 15;//设置圆点的右间隔
						pointView.setLayoutParams(params);
						pointView.setBackgroundResource(R.drawable.point_state);
						root_point.addView(pointView);
						
						// Only the first dot starts enabled, matching the first page shown.
						if (i == 0) {
							pointView.setEnabled(true);
						}
						else {
							pointView.setEnabled(false);
						}
					}
					//设置适配器
					viewpage01.setAdapter(new MyAdapter());
					viewpage01.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
						
						@Override
						public void onPageSelected(int position) {
							// 页面被选中的时候调用
							// 根据点滑动的更新
							int newPosition = position % imageViews.size();
							// 把新的设置为true
							root_point.getChildAt(newPosition).setEnabled(true);
							// 老的变灰色
							root_point.getChildAt(prevPosition).setEnabled(false);
							
							prevPosition = newPosition;
						}

						@Override
						public void onPageScrolled(int arg0, float arg1, int arg2) {
							
						}

						@Override
						public void onPageScrollStateChanged(int arg0) {
							
						}
					} );
					
					// The pager is reset to the first page and the five-second auto-advance cycle
					// is restarted.
					viewpage01.setCurrentItem(0);
					root_point.getChildAt(0).setEnabled(true);
					isRunning = true;
					hander.sendEmptyMessageDelayed(1, 5000);
				}else {
					img_rela.setVisibility(View.GONE);
				}
			}
			
			String decorationname = jso.getString("companyname");//装修公司
			String pmustaffname = jso.getString("externalstaffuserName");//项目经理
			String supervisionname = jso.getString("clerkName");//业务员
			String designName = jso.getString("designerName");//设计师
			String gcsupervisionName = jso.getString("gcsupervisionName");//工程监理
			
			salename_text.setText(""+propertyName);
			// The address is propertyName, one space, floorCode, two spaces, then roomCode.
			proaddress_text.setText(propertyName+" "+floorCode+"  "+roomCode);
			ownername_text.setText(""+clientname);
			ownerphone_text.setText(""+contactMobile);
			paymentzt_text.setText(""+payType);
			decoration_text.setText(""+decorationname);
			
			String x = jso.getString("x");//经度(东经)
			String y = jso.getString("y");//纬度(北纬)
		
			// Coordinates are written only when both x and y are non-empty; otherwise the previous
			// text stays. The update request sends longitude as x and latitude as y.
			if(x != null && y!= null && !x.equals("") && !y.equals(""))
			latlongText.setText(x +","+ y);
			
			promanager_text.setText(""+pmustaffname);//经理
			engineering_text.setText(""+gcsupervisionName);//工程
			salesman_text.setText(""+supervisionname);//业务员
			designer_text.setText(""+designName);//设计师
			custbeizhu_text.setText(""+clientdescription);//客户备注
		}else {
			DialogBox.alert(this, jsonobject.getString("msg"));
		}
		
	}
	
	/**
	 * Each page is one of the ImageViews itself, so isViewFromObject is an identity check and
	 * destroyItem just detaches the view.
	 */
	private final class MyAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			return imageViews.size();
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			if (imageViews != null) {
				// The position is wrapped modulo the list size, so any index maps to an existing
				// image view.
				container.addView(imageViews.get(position % imageViews.size()));
				return imageViews.get(position % imageViews.size());
			}else {
				return 0;
			}
		}
	}

	/**
	 * The manager is created lazily and reused. The criteria ask for coarse, low-power positioning
	 * with no altitude or bearing. getBestProvider with true returns only an enabled provider or
	 * null. If it throws, the "network" default is kept.
	 */
	private void getLocationInfo() {
		// 获取位置信息
		// 获取系统LocationManager服务
		if (locationManager == null) {
			locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		}
		// 设置查询条件
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_COARSE);// 获取粗略信息;如网络定位
		criteria.setAltitudeRequired(false);// 是否需要高度信息
		criteria.setCostAllowed(true);// 是否允许运营商收费
		criteria.setPowerRequirement(Criteria.POWER_LOW);// 设置低耗电模式
		criteria.setBearingRequired(false);// 是否需要方位信息
		String bestProvider = "network";
		/* 返回最合适的符合条件的provider，第2个参数为true说明只返回当前可用的provider */
		try {
			bestProvider = locationManager.getBestProvider(criteria, true);
		} catch (Exception e) {

		}
		// With no provider available, passing null makes updateWithNewLocation show the "cannot
		// get location" alert.
		if (bestProvider == null) {
			updateWithNewLocation(null);
			return;
		}
		// 没有定位权限时直接返回
		if (ActivityCompat.checkSelfPermission(IProjectActivity.this,
				Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& ActivityCompat.checkSelfPermission(IProjectActivity.this,
						Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			// When neither fine nor coarse location permission is granted, the method returns
			// without any alert or request.
			return;
		}
		// The last known fix is used immediately. If it is non-null, the update is sent here and
		// isLostion blocks a second send from the listener. If it is null, the alert is shown even
		// though live updates are still requested.
		Location location = locationManager.getLastKnownLocation(bestProvider);
		updateWithNewLocation(location);
		/* 设置监听器，自动更新的最小时间间隔为1秒，最小距离为2米 */

		locationManager.requestLocationUpdates(bestProvider, 1000, 2,mLocationListener);

	}
	/**
	 * 设置监听器（位置变换时）
	 */
	LocationListener mLocationListener = new LocationListener() {
		// After the first callback the listener unregisters itself, provided a permission is still
		// granted, and then hands that fix on.
		public void onLocationChanged(Location location) {
			if (locationManager != null) {
				if (ActivityCompat.checkSelfPermission(IProjectActivity.this,
						Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
						&& ActivityCompat.checkSelfPermission(IProjectActivity.this,
								Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
					return;
				}
				locationManager.removeUpdates(mLocationListener);
			}
			updateWithNewLocation(location);
		}

		public void onProviderDisabled(String provider) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	};

	/**
	 * 更新位置信息
	 * @param location
	 */
	private void updateWithNewLocation(Location location) {
		// Stores the fix, then sends at most one update per confirmation with code 357, using the
		// project id, x as longitude and y as latitude.
		if (location != null) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			if(!isLostion){
				isLostion = true;
				_Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?action=updatexy" +
						"&projectid="+id+"&x="+longitude+"&y="+latitude,357, IProjectActivity.this);
			}
		}
		else {
			DialogBox.alert(this, "无法获取位置信息,请检查权限或是否打开GPS(高精度模式)");
		}
	}
}
