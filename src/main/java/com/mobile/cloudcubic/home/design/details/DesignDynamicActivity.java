/*
 * Shows six tabbed lists of design dynamics in a ViewPager under a horizontally scrolling strip of
 * text tabs with a sliding underline, and lets the user switch a notification setting on or off.
 * onCreate builds the tab labels, one fragment per label and the tab strip, then requests the
 * current notification state under request code 357. Swipes move the underline in onPageScrolled
 * and recolor and scroll the strip in onPageSelected, while tapping a tab selects its page. The
 * title bar action posts isNotice under code 732, and a successful post re-reads the state, which
 * resets isNotice for the next tap.
 */
package com.mobile.cloudcubic.home.design.details;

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
import com.mobile.cloudcubic.home.design.details.fragment.IMDesignDynamicFragment;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:设计动态
 */
public class DesignDynamicActivity extends BaseFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private ViewPager mPager;////页卡内容
    private List<Fragment> mFragmentList;
    private List<String> toplist;
    private AppFragmentAdapter mFragmentAdapter;
    private ImageView mTabLineIv;// 动画图片
    private HorizontalScrollView horizonScroll;//滚动条父类
    private LinearLayout horizonLinear;//添加文字线性布局
    /**
     * Each tab and the underline are screenWidth / index wide, so the sixth tab starts off-screen,
     * e.g. 1080 / 5 = 216 px per tab and a 1296 px strip.
     */
    private int index = 5;//每屏显示的页卡个数
    private int screenWidth;//屏幕的宽度
    /**
     * Starts at 0 to match the first tab, which is colored as selected; onPageScrolled uses it to
     * decide which tab the underline is anchored to.
     */
    private int currentIndex;//当前的位置
    private int offset = 0;     // 当前偏移量
    private  int scrollViewWidth = 0;//滚动布局的宽度
    /**
     * Every generated tab shares this id, so onClick recognizes tabs by id and tells them apart by
     * the Integer tag holding their position.
     */
    final int resId = 100000003;//textview的id

    /**
     * Stays 0 until the first code 357 response sets it to the opposite of the server's isopen
     * flag.
     */
    private int isNotice;//通知开关要提交的状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        // Must run before initFragement and initTabLineWidth, which use the views it looks up.
        initView();

        // List order fixes each fragment's position argument and each tab's tag.
        toplist = new ArrayList<>();
        toplist.add("全部");
        toplist.add("@我的");
        toplist.add("我负责的");
        toplist.add("我参与的");
        toplist.add("我收藏的");
        toplist.add("我发表的");

        //实例化ViewPage
        initFragement(toplist.size());
        //实例化tabline
        initTabLineWidth(toplist.size());

        setLoadingDiaLog(true);
        // Code 357 routes the response to the notification-state branch of onSuccess.
        _Volley().volleyRequest_GET("/mobileHandle/users/message.ashx?action=list&id=10031&pageIndex=1&pageSize=" + Config.pageSize, 357, this);
    }


    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_activity);
    }

    @Override
    protected String setTitleString() {
        return "设计动态";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }


    @Override
    protected void onIntentClick(View view) {
        // Posts the module id with isNotice; the response is handled under code 732.
        setLoadingDiaLog(true);
        Map<String,String> map=new HashMap<>();
        map.put("moduleId","10031");
        map.put("isopenorclose",isNotice+"");
        _Volley().volleyStringRequest_POST("/mobileHandle/users/mymessage.ashx?action=add_openorclose",732,map,this);
    }

    private void initView() {
        horizonLinear = findViewById(R.id.home_toptab_linear);
        horizonScroll = findViewById(R.id.home_toptab_scroll);
        mTabLineIv = findViewById(R.id.approval_tabline);
        mPager = findViewById(R.id.approval_tab_viewpage);
        findViewById(R.id.rectification_add_tx).setVisibility(View.GONE);
    }


    /**
     * The loop uses toplist.size(); size only sets the offscreen limit, and with 6 all pages stay
     * loaded while switching tabs.
     */
    private void initFragement(int size) {
        mFragmentList = new ArrayList<Fragment>();
        for (int i = 0; i < toplist.size(); i++) {
            mFragmentList.add(new IMDesignDynamicFragment().newInstance(i));
        }
        mFragmentAdapter = new AppFragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mPager.setAdapter(mFragmentAdapter);
        //给ViewPager设置适配器
        mPager.setCurrentItem(0);
        //设置当前页面为第一页
        mPager.setOffscreenPageLimit(size);
        //设置预加载的页面数量
        mPager.setOnPageChangeListener(this);

    }

    @Override
    public void onClick(View view) {
        // Only tab views carry resId, and their tag is the page position set in initTabLineWidth.
        if (view.getId() == resId) {
            Integer position = (Integer) view.getTag();
            mPager.setCurrentItem(position);
        }
    }


    /**
     * v is the swipe fraction from position toward position + 1. If the drag starts at the current
     * page, the underline moves right by v tab widths. If position is one less, it moves left by
     * (1 - v) widths, e.g. width 1080, currentIndex 2, position 1, v 0.25 gives -0.75 * 216 + 432
     * = 270. Otherwise the margin is left unchanged.
     */
    @Override
    public void onPageScrolled(int position, float v, int i1) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();
        for (int j = 0; j < horizonLinear.getChildCount(); j++) {
            if (currentIndex == j && position == j) {
                lp.leftMargin = (int) (v * ((double) screenWidth * 1.0 / (double) index) + ((double) currentIndex * (double) (screenWidth / index)));
                break;
            } else if (currentIndex == j && position == j - 1) {
                lp.leftMargin = (int) (-(1 - v) * ((double) screenWidth * 1.0 / (double) index) + ((double) currentIndex * (double) (screenWidth / index)));
                break;
            }
        }
        mTabLineIv.setLayoutParams(lp);
    }

    @Override
    public void onPageSelected(final int position) {
        scrollViewWidth = horizonScroll.getWidth();
        offset = horizonScroll.getScrollX();
        TextView localView = (TextView) horizonLinear.getChildAt(position);
        // offset is how far the strip is scrolled. If the selected tab's right
        // edge lies past the visible area, scroll just far enough to show it, e.g. width 1080,
        // offset 0, tab 5 right edge 1296 gives a scroll of 216.
        if (scrollViewWidth + offset < localView.getRight()) {
            horizonScroll.smoothScrollBy(localView.getRight() - (offset + scrollViewWidth), 0);
            // Offset is updated to the scrolled position so the left-edge check below compares
            // against it.
            offset = offset + (localView.getRight() - (offset + scrollViewWidth));
        }
        // Scrolls back when the tab's left edge lies before the visible area, e.g. offset 216 and
        // tab 0 at left 0 scroll by -216.
        if (offset > localView.getLeft()) {
            horizonScroll.smoothScrollBy(localView.getLeft() - offset, 0);
            offset = offset + (localView.getLeft() - offset);
        }
        // All tabs are grayed first so that only the selected one keeps the highlight color.
        resetTextView();
        TextView localView1 = (TextView) horizonLinear.getChildAt(position);
        localView1.setTextColor(getResources().getColor(R.color.wuse37));
        // Recorded after selection so the next drag in onPageScrolled is anchored to this tab.
        currentIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    /**
     * Reads the screen width, sizes the underline to one tab, then adds one clickable TextView per
     * label, with the first highlighted to match page 0.
     */
    private void initTabLineWidth(int size) {//动态设置页卡的宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTabLineIv
                .getLayoutParams();//动态改变图片的宽度
        lp.width = screenWidth / index;
        mTabLineIv.setLayoutParams(lp);
        for (int i = 0; i < size; i++) {
            TextView localTextView = new TextView(this);
            localTextView.setId(resId);
            localTextView.setPadding(0,dip2px(10),0,dip2px(10));
            if (i == 0) {
                localTextView.setTextColor(getResources().getColor(R.color.wuse37));//选中后的字体颜色
            } else {
                localTextView.setTextColor(getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));//未选中后的字体颜色
            }
            localTextView.setText(toplist.get(i));//设置显示的文字
            localTextView.setTextSize(14f);//设置字体的大小
            localTextView.setBackgroundColor(getResources().getColor(R.color.white));
            localTextView.setGravity(Gravity.CENTER);
            // Each tab is one fifth of the screen wide and 40dp high.
            localTextView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / index, dip2px(40)));
            localTextView.setTag(i);
            localTextView.setOnClickListener(this);
            horizonLinear.addView(localTextView);
        }
    }
    private void resetTextView() {//重置所有字体的颜色
        for (int i = 0; i < horizonLinear.getChildCount(); i++) {
            TextView localView = (TextView) horizonLinear.getChildAt(i);
            localView.setTextColor(getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
        }
    }
    /**
     * dip转为PX
     */
    private int dip2px(int dip) {
        // Converts using the display density, e.g. 10dp at density 2 gives 20px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
    }

    @Override
    public void onSuccess(String json, int code) {
        // The dialog is closed first and reopened only when a follow-up request is sent.
        setLoadingDiaLog(false);
        if (code==732){
            JSONObject job= Utils.jsonIsTrue(json);
            // On success the state is requested again so the icon and isNotice follow the server.
            if (job.getIntValue("status")==200){
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/users/message.ashx?action=list&id=10031&pageIndex=1&pageSize=" + Config.pageSize, 357, this);
                ToastUtils.showShortCenterToast(this,job.getString("msg"));
            }else {
                DialogBox.alert(this,job.getString("msg"));
            }
        }else if (code==357){
            JSONObject job= Utils.jsonIsTrue(json);
            if (job.getIntValue("status")==200){
                JSONObject datajson= JSON.parseObject(job.getString("data"));
                // Example: isopen 0 sets isNotice to 1 and shows the open icon, so the next tap
                // sends 1.
                if (datajson.getIntValue("isopen")==0){//关闭
                    isNotice=1;
                    setOperationImage(R.mipmap.icon_all_open_notice);

                }else {
                    isNotice=0;
                    setOperationImage(R.mipmap.icon_all_close_notice);
                }
            }else {
                DialogBox.alert(this,job.getString("msg"));
            }
        }
    }
    @Override
    public void onFailure(Object json, int code) {
        // Closes the loading dialog and hands the failure to Config.setRequestFailure for display.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, json);
    }

}
