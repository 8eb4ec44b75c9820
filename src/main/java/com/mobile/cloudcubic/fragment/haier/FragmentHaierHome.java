/*
 * Builds a home screen that loads a main-list JSON (request tag 355) and turns it into a header,
 * weather and life-index text, and a grouped list of modules. For a logged-in user that response
 * then triggers a project-list request (tag 357), which fills a drop-down of projects; picking one
 * marks it current and posts the choice to the server. Location comes from a one-shot AMap fix,
 * requested after the location permission check, and each successful fix sends the main-list
 * request again with coordinates. The fragment also darkens the status-bar icons, through the API
 * 23 flag or ROM-specific reflection, and moves the drop-down panel as the page scrolls.
 */
package com.mobile.cloudcubic.fragment.haier;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.mobile.cloudcubic.basedata.NoBarBaseFragment;
import com.mobile.cloudcubic.entity.Home;
import com.mobile.cloudcubic.entity.HomeModular;
import com.mobile.cloudcubic.fragment.haier.adapter.HaierHomeAdapter;
import com.mobile.cloudcubic.fragment.haier.adapter.HaierProjectCheckAdapter;
import com.mobile.cloudcubic.home.customer.entity.ProjectListEntity;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**海尔项目首页*/
public class FragmentHaierHome extends NoBarBaseFragment implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener, HaierProjectCheckAdapter.onClickItem {
    private PullToRefreshScrollView mScrollView;
    private View mViewList;
    private ListViewScroll mMouldList;
    private HaierHomeAdapter mAdapter;
    /**
     * Group list rebuilt by setpermission and handed to each new HaierHomeAdapter; onFailure also
     * reuses whatever it holds at that moment.
     */
    private ArrayList<Home> homEntity = new ArrayList<Home>();
    private TextView mHomeCompanyNameTx,mLocationTx ;
    /**
     * Found only on API 19 and later, so it stays null on older devices, and
     * setStatusBarPlaceColor checks for that.
     */
    private View mViewStatusBarPlace;

    //apk签名SHA1
    public static String sHA1(Context context) {
        // Hashes the first signing certificate with SHA-1 and formats it as uppercase two-digit
        // hex pairs joined by colons, so a digest starting 0x0A, 0xFF gives "0A:FF:..."; returns
        // null if the package lookup or the digest algorithm fails.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            byte[] cert = info.signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < publicKey.length; i++) {
                // Masking with 0xFF stops sign extension: byte -1 would otherwise print as
                // "ffffffff" rather than "FF".
                String appendString = Integer.toHexString(0xFF & publicKey[i])
                        .toUpperCase(Locale.US);
                // Pads single-digit values so every byte takes two characters, e.g. 5 becomes
                // "05".
                if (appendString.length() == 1)
                    hexString.append("0");
                hexString.append(appendString);
                hexString.append(":");
            }
            String result = hexString.toString();
            // Drops the trailing colon that the loop adds after the last pair.
            return result.substring(0, result.length() - 1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Inflates the layout, sets up the status bar, wires views and listeners, sends the first
     * main-list request and starts the location flow.
     */
    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mation_haier_fragment_home_main, container, false);
        // On API 19 and later the status bar turns translucent, and the placeholder view is sized
        // by Utils to fill the space it leaves.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            mViewStatusBarPlace = view.findViewById(R.id.title_status_top);
            Utils.initAfterSetContentView(getActivity(), mViewStatusBarPlace);
        }
        setImmersiveStatusBar(true);
        // For a package name containing this substring, the layout is returned with no views
        // bound, no listeners set and no request sent.
        if(ProjectDisUtils.getPackName().contains("haiersvr")){
            return view;
        }else{
            mMouldList = (ListViewScroll) view.findViewById(R.id.decoration_mould_list);
            mHomeCompanyNameTx=(TextView) view.findViewById(R.id.home_companyname_tx);
            mHomeCompanyNameTx.setOnClickListener(this);
            try {
                mHomeCompanyNameTx.setText("海尔智家");
            }catch (Exception e){
                e.printStackTrace();
            }

            click_login_tx=(TextView) view.findViewById(R.id.click_login_tx);
            click_login_tx.setOnClickListener(this);
            // The login prompt is shown only when no user is logged in; setpermission repeats this
            // check after each main-list response.
            if(!Utils.isUser(getActivity())){
                click_login_tx.setVisibility(View.VISIBLE);
            }
            mListRela=(RelativeLayout)view.findViewById(R.id.list_rela);
            mViewList=view.findViewById(R.id.list_view);
            mViewList.setOnClickListener(this);
            //项目列表
            mRecyclerGird=(RecyclerView)view.findViewById(R.id.listview_progress_rl);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            //设置RecyclerView 布局
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            //给RecyclerView设置布局管理器
            mRecyclerGird.setLayoutManager(linearLayoutManager);

            //项目列表
            mGridAdapter = new HaierProjectCheckAdapter(getActivity(), editionlist);
            // The adapter shares editionlist, so setComapany and click can change the list in
            // place and only need notifyDataSetChanged.
            mGridAdapter.setOnClickItem(this);
            mRecyclerGird.setAdapter(mGridAdapter);


            mUserTitlePic=(CircleImageView)view.findViewById(R.id.user_titlepic);
            mLocationTx=(TextView)view.findViewById(R.id.location_tx);
            atmosphere_tx=(TextView)view.findViewById(R.id.atmosphere_tx);
            environmental_science_tx=(TextView)view.findViewById(R.id.environmental_science_tx);
            cold_tx=(TextView)view.findViewById(R.id.cold_tx);
            dressing_tx=(TextView)view.findViewById(R.id.dressing_tx);
            real_time_tx=(TextView)view.findViewById(R.id.real_time_tx);
            car_wash_tx=(TextView)view.findViewById(R.id.car_wash_tx);
            mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullScrollview);
            // Allows pulls in both directions; a pull-up only ends the refresh.
            ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
            mScrollView.setOnRefreshListener(this);
            // This first request goes out before any fix, so lat and lon still hold their default
            // 0.0.
            setLoadingDiaLog(true);
            //登陆后首页接口
            _Volley().volleyRequest_GET("/mobilehandle/ccuser/newusrmain.ashx?action=getmainlist&t" + new Date().getTime()+"&lon="+lon+"&lat="+lat, 355,FragmentHaierHome.this);
            // The fine-location permission is requested only when both fine and coarse are denied;
            // the answer arrives in onRequestPermissionsResult under code 200, and with either one
            // granted the fix is started at once.
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // 申请一个（或多个）权限，并提供用于回调返回的获取码（用户定义)
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 200);
            }else {
                getLocation();
            }
            try {
                ScrollView scrollview = mScrollView.getRefreshableView();
                // The scroll listener needs API 23, so on older devices the project panel keeps
                // its layout position.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    scrollview.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                        @Override
                        public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                            //scrollY,是ScrollView滚动时Y方向的距离
                            if(scrollY>0){
                                // Moves the project panel up with the page: at scrollY 100 its top
                                // margin becomes 335 - 100 = 235 px, and from 270 on it is pinned
                                // at 0.
                                if(scrollY>=270){
                                    DynamicView.dynamicMarginRela(0,0,0,0,mListRela);
                                }else {
                                    DynamicView.dynamicMarginRela(0,335-scrollY,0,0,mListRela);
                                }
                            }else {
                                // At the top (scrollY 0 or less) the margin is 135 dp converted to
                                // pixels, not the raw pixel values used while scrolling.
                                DynamicView.dynamicMarginRela(0, Utils.dip2px(getActivity(),135),0,0,mListRela);
                            }
                        }
                    });
                }
            }catch(Exception e){

            }
        }

        return view;
    }

    private TextView click_login_tx;
    private RecyclerView mRecyclerGird;
    private HaierProjectCheckAdapter mGridAdapter;
    private RelativeLayout mListRela;
    /**
     * Project entries shown by mGridAdapter; each time they are set, at most one should carry
     * isCurrentProject = 1.
     */
    private List<ProjectListEntity> editionlist = new ArrayList<ProjectListEntity>();
    /**
     * Current project id, taken from the main-list response or set by click, and sent back with
     * pull-down refreshes.
     */
    private int projectId;
    /**
     * Stay 0.0 until a location fix succeeds; onPullDownToRefresh treats a positive lat as having
     * a fix.
     */
    private double lat, lon;
    private TextView atmosphere_tx,environmental_science_tx,cold_tx,dressing_tx,real_time_tx,car_wash_tx;
    private CircleImageView mUserTitlePic;

    @Override
    public void onClick(View view) {
        // Dispatches taps from the login prompt, the title text and the list overlay.
        switch (view.getId()) {
            case R.id.click_login_tx:
                if (!Utils.isUser(getActivity())) {
                    //去登录
                    Utils.loginError = 5;
                    startActivity(new Intent(getActivity(), DecorateLoginActivity.class));
                }
                break;
            case R.id.home_title_top_tx:
            case R.id.home_companyname_tx:
                // The project panel opens or closes only when more than one project is loaded,
                // matching the drop-down arrow added in setComapany.
                if (editionlist.size() > 1) {
                    if (mListRela.getVisibility() == View.VISIBLE) {
                        mListRela.setVisibility(View.GONE);
                    } else {
                        mListRela.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.list_view:
                // Tapping the overlay view closes the panel without changing the selection.
                mListRela.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void click(int postion) {
        // Depends on mAdapter, which exists only after setpermission has handled a main-list
        // response.
        projectId = editionlist.get(postion).id;
        mAdapter.setProjectId(projectId);
        mHomeCompanyNameTx.setText(editionlist.get(postion).name);
        Config.setCameraProjectAddress(getActivity(), editionlist.get(postion).name);
        // Every entry is cleared before the chosen one is set, so exactly one project ends up
        // marked current.
        for (int i = 0; i < editionlist.size(); i++) {
            ProjectListEntity entity = editionlist.get(i);
            entity.isCurrentProject = 0;
            editionlist.set(i, entity);
        }
        ProjectListEntity entity = editionlist.get(postion);
        entity.isCurrentProject = 1;
        editionlist.set(postion, entity);
        mGridAdapter.notifyDataSetChanged();
        mListRela.setVisibility(View.GONE);
        // Response tag 4658 has no branch in onSuccess, so its result only closes the loading and
        // refresh state.
        _Volley().volleyRequest_GET("/mobileHandle/ccuser/newusrmain.ashx?action=choseproject&projectId=" + projectId, 4658, FragmentHaierHome.this);

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // With a fix, the main list is reloaded with coordinates and the selected project; a zero
        // or negative latitude takes the location branch instead.
        if(lat>0) {
            setLoadingDiaLog(true);
            //登陆后首页接口
            _Volley().volleyRequest_GET("/mobilehandle/ccuser/newusrmain.ashx?action=getmainlist&t" + new Date().getTime()+"&lon="+lon+"&lat="+lat+"&selectProjectId="+projectId, 355, FragmentHaierHome.this);
        }else{
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // 申请一个（或多个）权限，并提供用于回调返回的获取码（用户定义)
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 200);
                ToastUtils.showShortCenterToast(getContext(),"未开启定位权限,请手动到设置去开启权限");
            }else {
                getLocation();
            }
            // Without a fix the refresh indicator is stopped right away, since the reload happens
            // later from the location listener.
            mScrollView.onRefreshComplete();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

        mScrollView.onRefreshComplete();
    }

    @Override
    public void onSuccess(String result, int tag) {

        // The loading dialog and the refresh indicator are cleared before dispatch, for every tag.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        switch (tag) {
            case 355:
                JSONObject jsonObject = Utils.jsonIsTrue(result);
                // Only status 200 fills the screen; any other status shows the server's msg in an
                // alert.
                if (jsonObject.getIntValue("status") == 200) {
                    setpermission(result);
                }else {
                    DialogBox.alert(getActivity(), jsonObject.getString("msg"));
                }
                break;

            // Tag 357 is the project list, requested from setpermission for logged-in users.
            case 357:
                JSONObject jsonObject1 = Utils.jsonIsTrue(result);
                if (jsonObject1.getIntValue("status") == 200) {
                    setComapany(result);
                }else {
                    DialogBox.alert(getActivity(), jsonObject1.getString("msg"));
                }
                break;
        }
    }

    /**
     * On any failure the module list is rebuilt from the current homEntity, whether it holds the
     * last good data or is empty, so the list still gets an adapter.
     */
    @Override
    public void onFailure(Object error, int tag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        try {
            mMouldList.setAdapter(new HaierHomeAdapter(getActivity(),
                    homEntity, R.layout.haier_home_view_item,projectId));
        } catch (Exception e) {
            Log.e("FragmentHome", e.toString());
        }
        try {
            // Restores the title from the stored "choseeeCompanyStr" preference only when it is
            // non-empty.
            if (!TextUtils.isEmpty(SharePreferencesUtils.getBasePreferencesStr(getActivity(),
                    "choseeeCompanyStr"))) {
                mHomeCompanyNameTx.setText(SharePreferencesUtils.getBasePreferencesStr(getActivity(), "choseeeCompanyStr"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }


    /**
     * Copies the fields into a new HomeModular; icon, content and remark are stored as iconStr,
     * contentStr and hintStr.
     */
    private HomeModular getEntity(int ids, int dataIds,
                                  String menucode, String icon, String name, String content,
                                  String remark) {
        HomeModular homeModular = new HomeModular();
        homeModular.ids = ids;
        homeModular.dataIds=dataIds;
        homeModular.menucode=menucode;
        homeModular.name = name;
        homeModular.iconStr = icon;
        homeModular.contentStr = content;
        homeModular.hintStr = remark;

        return homeModular;
    }

    /**
     * Fills the header, weather and module list from a main-list response, and starts the
     * project-list request for logged-in users.
     */
    private void setpermission(String result) {
        JSONObject sonObject = JSON.parseObject(result);
        // getIntValue yields 0 when "projectid" is missing, so no project is marked current later
        // in setComapany.
        projectId=sonObject.getIntValue("projectid");
        if(!TextUtils.isEmpty(sonObject.getString("projectname"))) {
            Config.setCameraProjectAddress(getActivity(), sonObject.getString("projectname"));
        }
        if(!Utils.isUser(getActivity())){
            click_login_tx.setVisibility(View.VISIBLE);
        }
        mHomeCompanyNameTx.setText(sonObject.getString("projectname"));
        Config.setCameraProjectAddress(getActivity(), sonObject.getString("projectname"));
        ImagerLoaderUtil.getInstance(getContext()).displayMyImage(sonObject.getString("Avatar"),mUserTitlePic,R.mipmap.icon_haier_home_default_head_h);

        // The "daily" object is read as a string and parsed again; its "life" object holds the
        // four life-index texts.
        JSONObject dailyObj=JSON.parseObject(sonObject.getString("daily"));
        atmosphere_tx.setText(dailyObj.getString("air"));
        // Joins four weather values with " | ", e.g. temperature, pm25, wind and humidity into one
        // line.
        environmental_science_tx.setText(dailyObj.getString("temperature")+"  |  "+dailyObj.getString("pm25")+"  |  "+dailyObj.getString("wind")+"  |  "+dailyObj.getString("humidity"));
        JSONObject lifeObj=JSON.parseObject(dailyObj.getString("life"));
        cold_tx.setText(lifeObj.getString("coldRisk"));
        dressing_tx.setText(lifeObj.getString("dressing"));
        real_time_tx.setText(lifeObj.getString("ultraviolet"));
        car_wash_tx.setText(lifeObj.getString("carWashing"));
        //用户项目列表
        if(Utils.isUser(getActivity())) {
            // Sent only after projectId is set above, so setComapany can mark the matching project
            // as current.
            HttpClientManager.getInstance().volleyRequest_GET("/mobileHandle/client/myclientList.ashx?action=myworksite&clientStatus=1", 357, FragmentHaierHome.this);
        }
        // Clearing first keeps repeated refreshes from adding groups twice.
        homEntity.clear();
        JSONObject obj=sonObject.getJSONObject("defaultMainData");
        // Two levels: each row of defaultMainData.chilRows becomes a Home titled by "title", and
        // its own chilRows become its modules; a group with two child rows yields one Home with
        // two HomeModular entries.
        JSONArray r1Array = JSON.parseArray(obj.getString("chilRows"));
        // A missing or null array is skipped, which leaves zero groups or a group with no modules.
        if (r1Array != null) {
            for (int i = 0; i < r1Array.size(); i++) {
                JSONObject json = JSON.parseObject(r1Array.get(i).toString());
                Home home = new Home();
                home.setMineTitle(json.getString("title"));
                home.modulars = new ArrayList<HomeModular>();
                JSONArray j1Array = JSON.parseArray(json.getString("chilRows"));
                if (j1Array != null) {
                    for (int j = 0; j < j1Array.size(); j++) {
                        JSONObject json1 = JSON.parseObject(j1Array.get(j).toString());
                        home.modulars.add(getEntity(json1
                                        .getIntValue("id"), json1.getIntValue("dataId"),
                                json1.getString("menucode"),
                                json1.getString("icon"),
                                json1.getString("title"),
                                json1.getString("content"),
                                json1.getString("remark")));

                    }
                }
                homEntity.add(home);
            }
        }
        try {
            // A new adapter is made on each response so it receives the current projectId.
            mAdapter=new HaierHomeAdapter(getActivity(),
                    homEntity, R.layout.haier_home_view_item,projectId);
            mMouldList.setAdapter(mAdapter);
        } catch (Exception e) {
            Log.e("FragmentHome", e.toString());
        }

    }

    /**
     * 设置选择公司列表
     */
    private void setComapany(String result) {
        // Reads data.rows into editionlist; each name joins propertyName, floorCode and roomCode
        // with no separator, so "A", "3" and "301" give "A3301".
        String dataString = Utils.jsonIsTrue(result).getString("data");
        JSONObject dataObj = JSON.parseObject(dataString);
        JSONArray r1Array = JSON.parseArray(dataObj.getString("rows"));
        editionlist.clear();
        if (r1Array != null) {
            for (int i = 0; i < r1Array.size(); i++) {
                JSONObject json = JSON.parseObject(r1Array.get(i).toString());
                ProjectListEntity entity = new ProjectListEntity();
                entity.id = json.getIntValue("id");
                // The entry whose id equals the projectId from the main-list response starts as
                // the current one.
                if(entity.id==projectId){
                    entity.isCurrentProject=1;
                }
                entity.name = json.getString("propertyName") + json.getString("floorCode") + json
                        .getString("roomCode");
                editionlist.add(entity);
            }
        }
        // The drop-down arrow, sized 20 dp square, is shown only when there is more than one
        // project to choose from.
        if(editionlist.size()>1){
            Drawable drawable = getResources().getDrawable(R.mipmap.home_drop_down_icon_h);
            drawable.setBounds(0, 0, Utils.dip2px(getActivity(), 20), Utils.dip2px(getActivity(), 20));
            mHomeCompanyNameTx.setCompoundDrawables(null, null, drawable, null);
        }
        mGridAdapter.notifyDataSetChanged();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 291 for request 293 triggers a reload through the action=list endpoint,
        // handled as tag 355 by setpermission.
        if (requestCode == 293 && resultCode == 291) {
            HttpClientManager.getInstance().volleyRequest_GET("/mobileHandle/ccuser/newusrmain.ashx?action=list&t" + new Date().getTime(), 355, FragmentHaierHome.this);
        }
    }

    /**
     * 适配沉浸白名单
     */
    protected void setImmersiveStatusBar(boolean fontIconDark) {
        // Nothing happens for false; API 23 is tested first, then the ROM checks, and otherwise
        // the status placeholder is painted black.
        if (fontIconDark) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setStatusBarFontIconDark(2);
            } else if (OSUtils.isMiui()) {
                setStatusBarFontIconDark(0);
            } else if (OSUtils.isFlyme()) {
                setStatusBarFontIconDark(1);
            } else {
                setStatusBarPlaceColor(Color.BLACK);
            }

        }
    }
    /**
     * 设置状态栏图标为深色
     *  0 = miui  1 = flyme  2 = 6.0+
     */
    public void setStatusBarFontIconDark(int type) {
        // Codes: 0 uses the ROM_MIUI path, 1 the ROM_FLYME path, and 2 the API 23 system flag;
        // other values do nothing.
        switch (type) {
            case 0:
                setMiuiUI(true);
                break;
            case 1:
                setFlymeUI(true);
                break;
            case 2:
                setCommonUI();
                break;
        }
    }
    /**
     * Sets the whole system UI visibility to these two flags, so content draws under the status
     * bar with dark icons and any earlier flags are replaced.
     */
    public void setCommonUI() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getActivity().getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
    /**
     * Uses reflection to read a static bit and an instance flags field from the window's layout
     * params, sets or clears that bit, and writes the params back; if the fields are absent the
     * exception is printed and the window is left as it was.
     */
    public void setFlymeUI(boolean isLightStatusBar) {
        try {
            Window window = getActivity().getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class
                    .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class
                    .getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            if (isLightStatusBar) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(lp, value);
            window.setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Loads a window layout-params class by name, reads its dark-mode flag, and calls the window's
     * setExtraFlags(value, mask): (flag, flag) sets the flag and (0, flag) clears it; any
     * reflection failure is printed and ignored.
     */
    public void setMiuiUI(boolean isLightStatusBar) {
        try {
            Window window = getActivity().getWindow();
            Class clazz = getActivity().getWindow().getClass();
            Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
            Method setExtraFlags = clazz.getMethod("setExtraFlags", int.class, int.class);
            if (isLightStatusBar) {
                setExtraFlags.invoke(window, darkModeFlag, darkModeFlag);
            } else {
                setExtraFlags.invoke(window, 0, darkModeFlag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Identifies the ROM once and caches it in static fields for the process.
     */
    public static class OSUtils {
        // 系统类型
        public static final String ROM_MIUI = "MIUI";
        public static final String ROM_FLYME = "FLYME";
        private static final String KEY_VERSION_MIUI = "ro.miui.ui.version.name";
        private static String sName;
        private static String sVersion;
        public static boolean isMiui() {
            return check(ROM_MIUI);
        }
        public static boolean isFlyme() {
            return check(ROM_FLYME);
        }
        public static boolean check(String rom) {
            // After the first call the cached name answers every later check without running any
            // probe again.
            if (sName != null) {
                return sName.equals(rom);
            }
            // A non-empty value for the version property marks the ROM_MIUI type; otherwise the
            // display build string is searched for ROM_FLYME.
            if (!TextUtils.isEmpty(sVersion = getProp(KEY_VERSION_MIUI))) {
                sName = ROM_MIUI;
            } else if ((sVersion = Build.DISPLAY).toUpperCase().contains(ROM_FLYME)) {
                sName = ROM_FLYME;
            } else {
                sVersion = "unknown";
                // The fallback uses the uppercased manufacturer, so neither ROM check can match
                // unless that string equals a ROM constant.
                sName = Build.MANUFACTURER.toUpperCase();
            }
            return sName.equals(rom);
        }
        /**
         * Runs the shell getprop command and returns its first output line; it returns null on
         * IOException or when the command prints nothing.
         */
        public static String getProp(String name) {
            String line = null;

            BufferedReader input = null;
            try {
                java.lang.Process p = Runtime.getRuntime().exec("getprop " + name);
                input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
                line = input.readLine();
                input.close();
            } catch (IOException ex) {
                return null;
            } finally {
                if (input != null) {
                    try {
                        // The reader may already be closed in the try block; closing again here
                        // covers the path where readLine throws.
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return line;
        }
    }
    /**
     * 设置状态栏颜色
     */
    public void setStatusBarPlaceColor(int color) {
        if (mViewStatusBarPlace != null) {
            mViewStatusBarPlace.setBackgroundColor(color);
        }
    }
    /**
     * Handles each fix: error code 0 stores the coordinates, shows city and district joined by a
     * middle dot, saves the address preference and reloads the main list with the new coordinates;
     * null fixes and error codes are ignored.
     */
    private AMapLocationListener mlocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation loc) {
            if (loc != null) {
                if (loc.getErrorCode() == 0) {
                    lat = loc.getLatitude();
                    lon = loc.getLongitude();
                    mLocationTx.setText(loc.getCity()+"\u00b7"+loc.getDistrict());
                    SharePreferencesUtils.setBasePreferencesStr(getActivity(), "permission_params_locationaddress", loc.getAddress());
                    setLoadingDiaLog(true);
                    //登陆后首页接口
                    _Volley().volleyRequest_GET("/mobilehandle/ccuser/newusrmain.ashx?action=getmainlist&t" + new Date().getTime()+"&lon="+lon+"&lat="+lat, 355, FragmentHaierHome.this);
                }
            }
        }
    };
    /**
     * Starts a single high-accuracy fix with caching off; a new client is built on every call, and
     * failures are printed.
     */
    private void getLocation() {
        try {
            AMapLocationClient mLocationClient = new AMapLocationClient(getActivity());
            AMapLocationClientOption opt = new AMapLocationClientOption();
            // Kept in its own try so that a failure to turn off caching or set the interval still
            // lets the fix start.
            try {
                //关闭缓存机制
                opt.setLocationCacheEnable(false);
                opt.setInterval(30 * 60000);
            } catch (Exception error) {
                Log.e("SignAMapLocation", "关闭缓存失败");
            }
            opt.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // One-shot mode means the listener gets a single fix per call, whatever the 30-minute
            // interval says.
            opt.setOnceLocation(true);
            mLocationClient.setLocationOption(opt);
            mLocationClient.setLocationListener(mlocationListener);
            mLocationClient.startLocation();
        } catch (Exception error) {
            error.printStackTrace();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            //上面申请的200的权限
            case 200:
                // Code 200 asked only for fine location, so grantResults[0] is that permission's
                // result.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getLocation();
                } else {
                    Toast.makeText(getContext(), "未开启定位权限,请手动到设置去开启权限", Toast.LENGTH_LONG).show();
                }
                break;
            default:

                break;
        }
    }
}
