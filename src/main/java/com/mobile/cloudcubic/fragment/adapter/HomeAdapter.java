/*
 * Renders a single home-screen row holding a scrolling notice bar, a top divider, an
 * auto-advancing image carousel with dot indicators and a module grid. getView inflates the layout
 * on first use and caches four views in a ViewHolder tag; other views are kept in fields from that
 * first inflation. The carousel is built only while inzo is 0, after which inzo is set to 1, so it
 * is set up once per adapter instance. A Handler advances the ViewPager every 3000 ms, stopping
 * when the pager detaches and restarting when it reattaches. Grid clicks lead to login, a module
 * screen, a dialog or the all-applications screen, depending on login, preferences and permission.
 */
package com.mobile.cloudcubic.fragment.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.Home;
import com.mobile.cloudcubic.entity.HomeModular;
import com.mobile.cloudcubic.home.AllApplicationActivity;
import com.mobile.cloudcubic.home.AllHomeIntentEntityUtils;
import com.mobile.cloudcubic.home.ipmobile.DialPhoneConstants;
import com.mobile.cloudcubic.home.project.dynamic.insurance.activity.InsuranceActivity;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.operatinginstructions.OperatingInstructionsActivity;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.GridViewScroll;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.util.ArrayList;

public class HomeAdapter extends BaseAdapter {
	
	/**
	 * Both ints go through Double.toString into BigDecimal, so the quotient is rounded half-up to
	 * retainValue decimal places, e.g. 1440 / 1080 with 6 places gives 1.333333; a picWidth of 0
	 * makes divide throw ArithmeticException.
	 */
	public double divideWidth(int screenWidth,int picWidth,int retainValue){
		BigDecimal big_screenWidth = new BigDecimal(Double.toString(screenWidth));
		BigDecimal big_picWidth = new BigDecimal(Double.toString(picWidth));
		return big_screenWidth.divide(big_picWidth,retainValue,BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * Its size decides whether the "全部" cell may open the all-applications screen, and the list
	 * itself is passed to that screen as an extra.
	 */
	private ArrayList<Home> home;
	private int resourceId;//布局文件的id
	private LayoutInflater inflater;
	private Context mContext;
	private int mScreenWidth;
	/**
	 * Forwarded unchanged to module navigation and to the all-applications intent.
	 */
	private int clientStatus;
	private ArrayList<HomeModular> modulars;
	private  String wxid_username;
	private String notifyContent;
	private String noticeUrl;
	/**
	 * width is the display width in pixels; newWidth is the dot size, 27 px scaled from a
	 * 1080-px-wide baseline.
	 */
	private int width,newWidth;

	//侧滑广告
	private ViewPager mViewpager;
	private LinearLayout layoutDots;
	private TextView mHomeNotifyTx;
	/**
	 * The length (four) sets the number of dots, the modulus that maps pages to dots and the
	 * starting page.
	 */
	private int[] mImageRes = {R.drawable.home_adverione,R.drawable.home_adveritwo,R.drawable.home_adverifour,R.drawable.home_adverifive};
	/**
	 * Filled as two rows, each holding one view per drawable, and handed to HomeViewPagerAdapter.
	 */
	private ImageView[][] mImageViews;
	private ImageView[] mDots;
	private HomeViewPagerAdapter mViewPagerAdp;
	/**
	 * 1 hides the top divider; 0 triggers the one-time carousel setup in getView, which then sets
	 * it to 1.
	 */
	private int inzo;//最上面分割是值

	private final long delay = 3000L;
	private final int AUTO = 0;
	/**
	 * Each AUTO message moves the pager forward one page and posts the next AUTO, so the loop runs
	 * until removeMessages(AUTO); mViewpager must be assigned before the first message, which
	 * getView does before posting.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == AUTO) {
				int mCurrentItem = mViewpager.getCurrentItem();
				mViewpager.setCurrentItem(mCurrentItem + 1);
				handler.sendEmptyMessageDelayed(AUTO, delay);
			}
		}
	};

	/**
	 * In this form notifyContent stays null, so the notice bar is never filled or shown.
	 */
	public HomeAdapter(Context context, ArrayList<Home> home, int generalpurposeItem, ArrayList<HomeModular> modulars, int inzo, int mScreenWidth, int clientStatus, String wxid_user){
		this.mContext = context;
		this.home = home;
		this.resourceId = generalpurposeItem;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.inzo = inzo;
		this.mScreenWidth = mScreenWidth;
		this.clientStatus = clientStatus;
		this.modulars = modulars;
		this.wxid_username = wxid_user;

		width = mContext.getResources().getDisplayMetrics().widthPixels ;
		// Example: a 720-px screen gives 720 / 1080 = 0.666667, and 27 × 0.666667 = 18.000009,
		// truncated to an 18-px dot.
		newWidth = (int)(27.0 * divideWidth(width,1080,6));
	}

	/**
	 * In this form wxid_username stays null, so carousel taps that open the mini program send a
	 * request with a null userName.
	 */
	public HomeAdapter(Context context, ArrayList<Home> home, int generalpurposeItem, ArrayList<HomeModular> modulars, int inzo, int mScreenWidth, int clientStatus,String notifyContent,String noticeUrl){
		this.mContext = context;
		this.home = home;
		this.resourceId = generalpurposeItem;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.inzo = inzo;
		this.mScreenWidth = mScreenWidth;
		this.clientStatus = clientStatus;
		this.modulars = modulars;
		this.notifyContent = notifyContent;
		this.noticeUrl=noticeUrl;

		width = mContext.getResources().getDisplayMetrics().widthPixels ;
		newWidth = (int)(27.0 * divideWidth(width,1080,6));
	}


	@Override
	public int getCount() {
        // With a single item, getView only ever sees position 0, so the posi != 0 branch that
        // hides the divider and notice bar does not run here.
        return 1;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int posi, View convertView, ViewGroup parent) {
		View view ;//最上面分割线
		final GridViewScroll grid;//九宫格
		Switch recommend_sw;//侧滑开关
		LinearLayout marketing_linear = null;//营销 线性
		FrameLayout img_relaa;
		LinearLayout mHomeNotifyLinear;//首页通知
		// Besides the four ViewHolder views, the first inflation stores mHomeNotifyTx, mViewpager
		// and layoutDots in fields. It also keeps the switch and marketing layout only as locals.
		// On a recycled view both locals are null, so the switch listener and the marketing hide
		// are skipped.
		if (convertView == null) {
			convertView = inflater.inflate(resourceId, null);

			view = convertView.findViewById(R.id.top_view);	
			grid = (GridViewScroll)convertView.findViewById(R.id.home_grid);//九宫格

			marketing_linear = (LinearLayout) convertView.findViewById(R.id.marketing_linear);
			img_relaa = (FrameLayout) convertView.findViewById(R.id.img_relaa);
			
			mHomeNotifyLinear = (LinearLayout) convertView.findViewById(R.id.home_notify_linear);
			mHomeNotifyTx = (TextView) convertView.findViewById(R.id.home_notify_tx);
			
			recommend_sw = (Switch) convertView.findViewById(R.id.recommend_sw);		
			mViewpager = (ViewPager) convertView.findViewById(R.id.viewpagerv);
			
			layoutDots = (LinearLayout) convertView.findViewById(R.id.dotLayout);
			
			convertView.setTag(new ViewHolder(view,mHomeNotifyLinear,img_relaa,grid));
		} else {
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			view = viewHolder.topView;
			grid = viewHolder.homeGrid;//九宫格
			img_relaa = viewHolder.img_relaa;
			mHomeNotifyLinear = viewHolder.mHomeNotifyLinear;
			
			
			
			recommend_sw = null;
		}

		if(posi == 0) {
			if(!TextUtils.isEmpty(notifyContent)){
				// mHomeNotifyTx is a field set only on first inflation, so on a recycled row it
				// still points at the text view from that inflation.
				if(mHomeNotifyTx != null ){
					mHomeNotifyTx.setText(notifyContent);
					// A MARQUEE ellipsis scrolls only on a single-line view that is selected and
					// focusable, which is why all these calls are made together.
					mHomeNotifyTx.setEllipsize(TextUtils.TruncateAt.MARQUEE);
					mHomeNotifyTx.setSingleLine(true);
					mHomeNotifyTx.setSelected(true);
					mHomeNotifyTx.setFocusable(true);
					mHomeNotifyTx.setFocusableInTouchMode(true);
				}
				mHomeNotifyLinear.setVisibility(View.VISIBLE);
				mHomeNotifyLinear.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// With no URL the notice text is shown in a dialog; otherwise the URL is
						// opened through an ACTION_VIEW intent.
						if(TextUtils.isEmpty(noticeUrl)){
							DialogBox.alert(mContext, notifyContent);
						}else{
						    Uri uri = Uri.parse(noticeUrl);
						    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						    mContext.startActivity(intent);
						}
					}
				});
			}
			if (inzo == 1) {
				view.setVisibility(View.GONE);
			}else{
				view.setVisibility(View.VISIBLE);
				view.setVisibility(View.GONE);
				final int screenWidth = ((Activity) mContext).getWindowManager()
						.getDefaultDisplay().getWidth(); // 屏幕宽度（像素）
				// The divider is 1 px tall with a top margin of 2.9% of the screen width, e.g.
				// 1080 px gives a 31-px margin.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.MATCH_PARENT, 1);
				params.setMargins(0, (int) (screenWidth * 0.029f), 0, 0);
				view.setLayoutParams(params);
				view.setBackgroundColor(mContext.getResources().getColor(R.color.wuse34));
			}
		} else {
			view.setVisibility(View.GONE);
			mHomeNotifyLinear.setVisibility(View.GONE);
		}
		//侧滑开关
		if(recommend_sw != null){
			final FrameLayout finalImg_relaa = img_relaa;
			final LinearLayout finalMarketing_linear = marketing_linear;
			// Checking stores "recommend" = 0 and shows the carousel and marketing area;
			// unchecking stores 1 and hides them, and that stored 1 also makes the later check in
			// getView hide them on each render.
			recommend_sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {			
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if(isChecked){
						SharePreferencesUtils.setBasePreferencesInteger((Activity) mContext,"recommend", 0);
						finalImg_relaa.setVisibility(View.VISIBLE);
						finalMarketing_linear.setVisibility(View.VISIBLE);
					}else{
						SharePreferencesUtils.setBasePreferencesInteger((Activity) mContext,"recommend", 1);
						finalImg_relaa.setVisibility(View.GONE);
						finalMarketing_linear.setVisibility(View.GONE);
					}				
				}
			});
		}		
		
		// Resetting inzo here keeps dots, pages and listeners from being added again when getView
		// runs a second time.
		if(inzo == 0){
			inzo = 1;

			if(ProjectDisUtils.getAppPackType() == 0 ){
				img_relaa.setVisibility(View.VISIBLE);
			}
			
			// The carousel height is 23% of the screen width passed to the constructor, e.g. 1080
			// px gives 248 px.
			DynamicView.dynamicSizeLinear(ViewGroup.LayoutParams.MATCH_PARENT,(int)(mScreenWidth * 0.23f),img_relaa);

			//初始化底部小点
	        mDots = new ImageView[mImageRes.length];
	        for (int i = 0; i < mImageRes.length; i++) {
	        	ImageView imgdot = new ImageView(mContext);
	        	imgdot.setLayoutParams(new AbsListView.LayoutParams(newWidth,newWidth));
	        	imgdot.setImageResource(R.drawable.selected);
	        	layoutDots.addView(imgdot);
	        	mDots[i] = imgdot;       	
	        }
	        // "normal" marks the current dot and "selected" marks the others, the same convention
	        // setCurrentDot follows.
	        mDots[0].setImageResource(R.drawable.normal);
	        
	        //初始化图片资源  
	        mImageViews = new ImageView[2][mImageRes.length];
	        for(int i=0; i < mImageViews.length; i++) {
	            for(int j=0;j < mImageViews[i].length;j++){
	            	ImageView img = new ImageView(mContext);
	            	img.setImageResource(mImageRes[j]);
	            	img.setScaleType(ImageView.ScaleType.FIT_XY);
	            	// The column index is copied into a final local so the click listener can tell
	            	// which image was tapped: for pack types above 1 every image opens the
	            	// instructions screen; otherwise the fourth image opens insurance and the rest
	            	// launch the release build of the WeChat mini program.
	            	final int finalJ = j;
	            	img.setOnClickListener(new View.OnClickListener() {
	            		@Override
	            		public void onClick(View v) {
	            			if(ProjectDisUtils.getAppPackType() > 1){
	            				Intent intentxc = new Intent(mContext,OperatingInstructionsActivity.class);
								intentxc.setFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
								mContext.startActivity(intentxc);	            					
	            			}else{
		            			if(finalJ == 3){
		            				Intent it = new Intent(mContext, InsuranceActivity.class);
		            				mContext.startActivity(it);
		            			}else{
			            			// 打开微信小程序
				            		IWXAPI api = WXAPIFactory.createWXAPI(mContext,ProjectDisUtils.getSDKAppId("WxAppId"));
				            		WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
				            		req.userName = wxid_username; // 小程序原始id
				            		req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
				            		api.sendReq(req);	            			
		            			}
	            			}
						}
					});
		            mImageViews[i][j] = img;
	            }
	        }
	          
	        //设置Adapter  
	        mViewPagerAdp = new HomeViewPagerAdapter(mImageViews,mImageRes);  
	        mViewpager.setAdapter(mViewPagerAdp);
	        // The start page is 4 × 50 = 200, and 200 % 4 = 0, so it agrees with dot 0 being
	        // marked above.
	        mViewpager.setCurrentItem(mImageRes.length * 50);//从中间开始，可向两边循环滑动
	        handler.sendEmptyMessageDelayed(AUTO, delay);
	        mViewpager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
				@Override
				public void onViewAttachedToWindow(View v) {
					// Clearing pending AUTO messages before posting keeps a reattach from running
					// two advance loops at once.
					handler.removeMessages(AUTO);
					handler.sendEmptyMessageDelayed(AUTO, delay);
				}

				@Override
				public void onViewDetachedFromWindow(View v) {
					handler.removeMessages(AUTO);
				}
			});
	        
	        mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {			
				@Override
				public void onPageSelected(int arg0) {
					// Page numbers are folded onto the four images, e.g. page 203 marks dot 3.
					setCurrentDot(arg0 % mImageRes.length);		
				}
				
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
	            
				}
				
				@Override
				public void onPageScrollStateChanged(int arg0) {

				}
			});
		}
		if(SharePreferencesUtils.getBasePreferencesInteger((Activity) mContext,"recommend") == 1){
			img_relaa.setVisibility(View.GONE);
			if (marketing_linear != null) {
				marketing_linear.setVisibility(View.GONE);
			}
		}
		
		// The cell count is rounded up to a multiple of three, e.g. 7 modules give 7 + (3 − 1) = 9
		// cells, while 6 stay 6.
		int num = 0;
		if (modulars.size() %3 == 0) {
			num = modulars.size();
		} else {
			num = modulars.size()+(3-modulars.size()%3);
		}
		  SudoAdapter sudoAdapter = new SudoAdapter(mContext,R.layout.home_view_sudoku_item,modulars,num);
	      grid.setAdapter(sudoAdapter);

	      grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> panert, View view, final int position
						, long id) {
					// Taps on the padding cells beyond the module list are ignored.
					if(position < modulars.size()){
						if(Utils.isUser((Activity) mContext)){
							HomeModular modular = modulars.get(position);
							// Any cell other than "全部" is handed to AllHomeIntentEntityUtils with
							// its menu code, name and data count.
							if (!modular.name.equals("全部")) {
								AllHomeIntentEntityUtils.goToIntent(mContext,modular.menucode,modular.name,clientStatus, true,modular.dataCount);
							} else {
								// A stored "yzlist" of 504 stops here and shows the message stored
								// under "yzlistStr".
								if(SharePreferencesUtils.getBasePreferencesInteger(mContext,"yzlist") == 504){
									DialogBox.alert(mContext,SharePreferencesUtils.getBasePreferencesStr((Activity)mContext,"yzlistStr"));
									return;
								}
								if(home.size() == 0 ){
				        			ToastUtils.showShortCenterToast(mContext, "当前没有任何身份及模块，请联系客服");
				        			return;
				        		}
								// When this permission check is true, a dialog offers to call the
								// service number instead of opening the all-applications screen.
								if(Utils.getPermission((Activity) mContext, "permission_params_main_role")){
									new AlertDialog(mContext).builder()
											.setTitle(mContext.getResources().getString(R.string.activity_name))
											.setMsg("您还没有任何身份，添加更多模板，请致电官方"+ Utils.getServicePhoneNumberName())
											.setPositiveButton("立即拨打", new View.OnClickListener() {
												@Override
												public void onClick(View v) {
														DialPhoneConstants.getInstance().setDial(mContext,Utils.getServicePhoneNumber());
												}
											}).setNegativeButton("暂不需要", new View.OnClickListener() {
												@Override
												public void onClick(View v) {
												}
											}).show();
									return;
								} else {
									// The static IsLongClick flag is set to "C" before
									// AllApplicationActivity starts.
									AllApplicationActivity.IsLongClick = "C";
									Intent intentx = new Intent();
									intentx.putExtra("client",clientStatus);
									intentx.putExtra("modular_home", home);
									intentx.putExtra("modular", modulars);
									intentx.setClass(mContext, AllApplicationActivity.class);
									mContext.startActivity(intentx);
								}
							}
						}else{
				    		// Users who are not logged in get loginError set to 5 and are sent to
				    		// the login screen.
				    		Utils.loginError = 5;
				    		mContext.startActivity(new Intent(mContext, DecorateLoginActivity.class));
				    	}
					}
				}
			});
		return convertView;
	}

    /**
     * Exactly one dot, the one at the given position, shows "normal"; position must be below
     * mDots.length, which the modulus in onPageSelected keeps true.
     */
    private void setCurrentDot(int position) {	
        for (int i = 0; i < mDots.length; i++) {
        	if (i == position) {  
                mDots[i].setImageResource(R.drawable.normal);  
            } else { 
            	mDots[i].setImageResource(R.drawable.selected);
            }	
        }
    }

	//存储组件
	class ViewHolder {
		/**
		 * Only these four views are cached; the notice text, pager, dot layout and switch are not
		 * held here.
		 */
		View topView;
		FrameLayout img_relaa;//侧滑
		LinearLayout mHomeNotifyLinear;//首页通知
		GridViewScroll homeGrid;//九宫格

		public ViewHolder(View topView,LinearLayout mHomeNotifyLinear,FrameLayout img_relaa,GridViewScroll homeGrid) {
			this.topView = topView;
			this.img_relaa = img_relaa;//侧滑
			this.mHomeNotifyLinear = mHomeNotifyLinear;//首页通知
			this.homeGrid = homeGrid;//九宫格
		}
		
	}

}
