/*
 * Hosts a tabbed person picker: a scrolling strip of text tabs, a sliding underline and a
 * ViewPager with one list fragment per tab. Tabs are fetched from the server when isCopy is 1 to 3
 * and onSuccess builds them from the response; otherwise they are built locally. Fragments are
 * created with the tab id and the shared selection list, then report picks through the "mSelected"
 * broadcast. In multiple mode the activity updates mSelectedList and rebroadcasts it as
 * "mSelectedList", and the finish button returns every pick at once. In single mode the first pick
 * is returned immediately with result code 256.
 */
package com.mobile.cloudcubic.home.pick;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.coordination.process.adapter.AppFragmentAdapter;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.coordination.workplan.old.Plan;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选人器里分组
 */
public class ApprovalPickGroupActivity extends BaseFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private List<EntityType> entityList = new ArrayList<>();//tab集合
    /**
     * Number of tabs that share the screen width, so each tab and the underline are screenWidth /
     * index wide. It stays 4 unless the server returns one to three tabs, and with more tabs than
     * this the strip scrolls.
     */
    private int index = 4;//tab的个数
    private ViewPager mPager;//只需一个ViewPager
    private List<Fragment> mFragmentList;//fragment数组
    private AppFragmentAdapter mFragmentAdapter;//适配器
    private ImageView mTabLineIv;//TAB下线的容器
    private LinearLayout horizonLinear;//一组容器
    private HorizontalScrollView horizonScroll;//滚动条
    /**
     * Page last selected, read by onPageScrolled to decide where the underline starts.
     */
    private int currentIndex;//当前页
    private int screenWidth;//屏幕宽度
    private int isJson;//是否使用json
    private int noCheckTab;//不需要判断是否隐藏tab

    private boolean isMultiple;
    private boolean isRegrise;

    /**
     * Picks so far, seeded from the "plans" extra. It is handed to every fragment and changed by
     * the broadcast receiver.
     */
    private ArrayList<Plan> mSelectedList = new ArrayList<>();


    /**
     * Scroll position of the tab strip as tracked by onPageSelected itself, not read back from the
     * scroll view.
     */
    private int offset = 0;//平移数
    private int scrollViewWidth = 0;//滚动条宽度

    /**
     * Every tab TextView gets this same id, so onClick uses it to recognise tab taps and takes the
     * page from the tag.
     */
    final int tvId = 10003;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);//内存管理
        isJson = getIntent().getIntExtra("isJson", 0);
        noCheckTab = getIntent().getIntExtra("noCheckTab", 0);
        isMultiple = getIntent().getBooleanExtra("isMultiple", false);
        // A missing extra gives null, which is replaced by an empty list so later loops and size
        // checks don't need null tests.
        mSelectedList = (ArrayList<Plan>) getIntent().getSerializableExtra("plans");
        if (mSelectedList == null) {
            mSelectedList = new ArrayList<>();
        }

        if (!TextUtils.isEmpty(getIntent().getStringExtra("title")))
            setTitleContent(getIntent().getStringExtra("title"));

        if (isMultiple) {
            setOperationContent("完成");
        }

        // Views are looked up before setContent, because the tab and fragment builders write into
        // them straight away.
        initView();
        regFilter();
        setContent();

    }


    private void initView() {

        horizonLinear = (LinearLayout) findViewById(R.id.home_toptab_linear);
        horizonScroll = (HorizontalScrollView) findViewById(R.id.home_toptab_scroll);
        mTabLineIv = (ImageView) findViewById(R.id.approval_tabline);
        mPager = (ViewPager) findViewById(R.id.approval_tab_viewpage);
    }

    /**
     * 初始化Fragment
     */
    private void initFragement(int Size) {
        // isJson == 1 picks the JSON fragment class. Each fragment gets the tab's id, not its
        // position, plus the shared selection list.
        mFragmentList = new ArrayList<Fragment>();
        for (int i = 0; i < Size; i++) {
            if (isJson==1){
                Fragment newFragment = new ApprovalChosePersonnelListJsonFragment();
                ApprovalChosePersonnelListJsonFragment j = ApprovalChosePersonnelListJsonFragment.newInstance(entityList.get(i).id, noCheckTab, isMultiple, mSelectedList);
                mFragmentList.add(j);
            }else {
                Fragment newFragment = new ApprovalChosePersonnelListFragment();
                ApprovalChosePersonnelListFragment fragment = ApprovalChosePersonnelListFragment.newInstance(entityList.get(i).id, noCheckTab, isMultiple, mSelectedList);
                mFragmentList.add(fragment);
            }

        }
        mFragmentAdapter = new AppFragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mPager.setAdapter(mFragmentAdapter);
        mPager.setCurrentItem(0);
        // Keeping as many offscreen pages as there are tabs leaves every fragment alive, so none
        // reloads when the user switches back.
        mPager.setOffscreenPageLimit(Size);
        mPager.setOnPageChangeListener(this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // 355 is the request code used by the tab requests in setContent.
        if (code == 355) {
            JSONObject obj = Utils.jsonIsTrue(result);
            if (obj.getIntValue("status") == 200) {
                entityList.clear();
                JSONObject json = JSON.parseObject(obj.getString("data"));
                JSONArray array = JSON.parseArray(json.getString("rows"));
                if (array != null) {
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject j = JSON.parseObject(array.get(i).toString());
                        if (j != null) {
                            EntityType type = new EntityType();
                            type.id = j.getIntValue("index");
                            type.sortId = j.getIntValue("index");
                            // The "承包方" placeholder in the tab name is replaced by the custom
                            // name. If the replacement throws, for example when the custom name is
                            // null, the raw tabName is used instead.
                            try {
                                type.title = j.getString("tabName").replace("承包方", Utils.getCustomName(this, "custom_params_exStr"));
                            } catch (Exception e) {
                                e.printStackTrace();
                                type.title = j.getString("tabName");
                            }
                            entityList.add(type);
                        }
                    }
                }
                // With 3 tabs, index becomes 3 and each tab is a third of the width. With 0 tabs
                // or 6 tabs it stays 4, and 6 tabs scroll. index must be set before
                // initTabLineWidth divides by it.
                if (entityList.size() > 0 && entityList.size() < 4) {//tab不满4个，就显示与tab同等的个数
                    index = entityList.size();
                }
                initTabLineWidth(entityList.size());
                initFragement(entityList.size());
            } else {
                // Any status other than 200 closes the picker and shows the server's message.
                finish();
                ToastUtils.showShortCenterToast(this, obj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        this.setContentView(R.layout.home_pick_pickgroup_activity);
    }

    @Override
    protected void onBackClick(View backView) {
        finish();
    }

    @Override
    protected void onIntentClick(View intentView) {
        // Joins the picks into parallel comma lists. Two picks of type "4" id 12 and type "1" id 7
        // give partyId "4|12,1|7" and the two names joined the same way. With no picks both
        // strings stay empty.
        String id = "";
        String name = "";
        for (int i = 0; i < mSelectedList.size(); i++) {
            if (id.equals("")) {
                id = mSelectedList.get(i).getType() + "|" + String.valueOf(mSelectedList.get(i).getId());
                name = mSelectedList.get(i).getName();
            } else {
                id = id + "," + mSelectedList.get(i).getType() + "|" + String.valueOf(mSelectedList.get(i).getId());
                name = name + "," + mSelectedList.get(i).getName();
            }
        }

        Intent i = new Intent();
        i.putExtra("partyId", id);
        i.putExtra("partyName", name);
        i.putExtra("plans", mSelectedList);
        // 256 is also the code used by single-pick mode, so the caller handles both results the
        // same way.
        setResult(256, i);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == tvId) {
            Integer index = (Integer) v.getTag();
            mPager.setCurrentItem(index);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the left page of the pair and positionOffset is the fraction scrolled. For
        // example, with a 1080 px width, index 4, currentIndex 1, position 1 and positionOffset
        // 0.5, the margin is 270 + 135 = 405. Going left with currentIndex 2, position 1 and
        // positionOffset 0.25, it is 540 - 202.5, which becomes 337.
        RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();
        // Only a page equal to currentIndex, or the one left of it, moves the line. A jump over
        // several tabs leaves the margin unchanged until onPageSelected updates currentIndex.
        for (int i = 0; i < horizonLinear.getChildCount(); i++) {
            if (currentIndex == i && position == i) {//向右滑
                // screenWidth / index is integer division, so for 1000 px and 3 tabs the base step
                // is 333 px.
                ll.leftMargin = (int) (currentIndex * (screenWidth / index) + screenWidth * 1.0 / index * positionOffset);
                break;
            } else if (currentIndex == i && position == i - 1) {//向左滑
                ll.leftMargin = (int) (currentIndex * (screenWidth / index) - screenWidth * 1.0 / index * (1 - positionOffset));
                break;
            }
        }

        mTabLineIv.setLayoutParams(ll);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageSelected(int position) {
        // Scrolls the strip so the selected tab is fully visible. With a 1080 px strip, offset 0
        // and a tab whose right edge is at 1350, it scrolls by 270 and offset becomes 270.
        // Returning to a tab whose left edge is 0 then scrolls by -270 back to offset 0.
        scrollViewWidth = horizonScroll.getWidth();
        TextView textView = (TextView) horizonLinear.getChildAt(position);
        //右移
        if ((scrollViewWidth + offset) < textView.getRight()) {
            horizonScroll.smoothScrollBy(textView.getRight() - (scrollViewWidth + offset), 0);
            offset = offset + (textView.getRight() - (scrollViewWidth + offset));
        }
        //左移
        if (offset > textView.getLeft()) {
            horizonScroll.smoothScrollBy(textView.getLeft() - offset, 0);
            offset = offset + (textView.getLeft() - offset);
        }
        // All tabs are reset to grey before the new one is highlighted. currentIndex is updated
        // last so later scroll callbacks measure from the new page.
        resetTextView();
        TextView tv = (TextView) horizonLinear.getChildAt(position);
        tv.setTextColor(getResources().getColor(R.color.wuse37));
        currentIndex = position;
    }

    /**
     * 初始化TAB下线宽度和TAB标签
     */
    private void initTabLineWidth(int Size) {
        // 获取分辨率宽度
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();
        // The underline is exactly one tab wide.
        params.width = screenWidth / index;
        mTabLineIv.setLayoutParams(params);
        for (int i = 0; i < Size; i++) {
            TextView textView1 = new TextView(this);
            textView1.setId(tvId);
            textView1.setPadding(0, ViewUtils.dip2px(this, 10), 0, ViewUtils.dip2px(this, 10));
            // The first tab starts highlighted to match setCurrentItem(0) in initFragement.
            if (i == 0)
                textView1.setTextColor(getResources().getColor(R.color.wuse37));
            else
                textView1.setTextColor(getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
            textView1.setText(entityList.get(i).title);
            textView1.setTextSize(14);
            textView1.setBackgroundColor(getResources().getColor(R.color.white));
            textView1.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams vl = new LinearLayout.LayoutParams(screenWidth / index, ViewUtils.dip2px(this, 40));
            textView1.setLayoutParams(vl);
            textView1.setTag(i);
            textView1.setOnClickListener(this);
            horizonLinear.addView(textView1);

        }
    }

    /**
     * 重置颜色
     */
    private void resetTextView() {
        for (int i = 0; i < horizonLinear.getChildCount(); i++) {
            TextView tv = (TextView) horizonLinear.getChildAt(i);
            tv.setTextColor(getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
        }
    }

    /**
     * 设置内容
     */
    private void setContent() {
        // isCopy 1 to 3 loads the tabs from the server; 2 and 3 send the same request. The tabs
        // and fragments are built later in onSuccess.
        if (getIntent().getIntExtra("isCopy", 0) == 1) {//从接口获取tab，fromtype=3
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/mobileHandle/publicHandler.ashx?action=getusertab&fromtype=3", 355, this);
        } else if (getIntent().getIntExtra("isCopy", 0) == 2) {//从接口获取tab，fromtype=2
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/mobileHandle/publicHandler.ashx?action=getusertab&fromtype=2", 355, this);
        } else if (getIntent().getIntExtra("isCopy", 0) == 3) {//从接口获取tab，fromtype=2
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/mobileHandle/publicHandler.ashx?action=getusertab&fromtype=2", 355, this);
        } else if (getIntent().getIntExtra("noCheckTab", 0) == 1) {
            index = 4;
            for (int i = 0; i < index; i++) {
                EntityType type = new EntityType();
                type.sortId = i;
                if (i == 0) {
                    type.id = 4;
                    type.title = "在职员工";
                } else if (i == 1) {
                    type.id = 1;
                    type.title = Utils.getCustomName(this, "custom_params_exStr");
                } else if (i == 2) {
                    type.id = 2;
                    type.title = "供应商";
                } else if (i == 3) {
                    type.id = 3;
                    type.title = "工人";
                }
                entityList.add(type);
            }
            initTabLineWidth(entityList.size());
            initFragement(entityList.size());
        } else if (getIntent().getIntExtra("jsonCheckTab", 0) == 1) {
            // 首个tab为全部
            index = 4;
            EntityType alltype = new EntityType();
            alltype.id = 0;
            alltype.title = "全部";
            entityList.add(alltype);
            for (int i = 0; i < index; i++) {
                EntityType type = new EntityType();
                type.sortId = i;
                if (i == 0) {
                    type.id = 4;
                    type.title = "在职员工";
                } else if (i == 1) {
                    type.id = 2;
                    type.title = Utils.getCustomName(this, "custom_params_exStr");
                } else if (i == 2) {
                    type.id = 1;
                    type.title = "供应商";
                } else if (i == 3) {
                    type.id = 3;
                    type.title = "工人";
                }
                entityList.add(type);
            }
            initTabLineWidth(entityList.size());
            initFragement(entityList.size());
        } else {
            // Uses the initial index of 4, since no server result has changed it on this path, and
            // gives the same tab ids as the noCheckTab branch.
            for (int i = 0; i < index; i++) {
                EntityType type = new EntityType();
                type.sortId = i;
                if (i == 0) {
                    type.id = 4;
                    type.title = "在职员工";
                } else if (i == 1) {
                    type.id = 1;
                    type.title = Utils.getCustomName(this, "custom_params_exStr");
                } else if (i == 2) {
                    type.id = 2;
                    type.title = "供应商";
                } else if (i == 3) {
                    type.id = 3;
                    type.title = "工人";
                }
                entityList.add(type);
            }
            initTabLineWidth(entityList.size());
            initFragement(entityList.size());
        }
    }

    /**
     * One tab: title shown in the strip, id passed to its fragment, and sortId holding its build
     * order.
     */
    public class EntityType {
        public String title;// TAB名称
        public int id;// ID
        public int sortId;// 排序
    }

    //广播
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context content, Intent intent) {
            if (intent.getAction().equals("mSelected")) {
                if (isMultiple) {
                    //isAdd为false时删除
                    if (!intent.getBooleanExtra("isAdd", false)) {
                        int id = 0;
                        try {
                            id = Integer.valueOf(intent.getStringExtra("idStr"));
                        } catch (NumberFormatException e) {
                            id = 0;
                            e.printStackTrace();
                        }
                        // Only the first matching entry is removed.
                        for (int i = 0; i < mSelectedList.size(); i++) {
                            // Ids repeat across types, so the type has to match too.
                            if (mSelectedList.get(i).getId() == id && TextUtils.equals(mSelectedList.get(i).getType(), intent.getStringExtra("typeStr"))) {
                                mSelectedList.remove(i);
                                break;
                            }
                        }
                    } else {
                        mSelectedList.add((Plan) intent.getSerializableExtra("plan"));
                    }

                    // Sends the updated list back so the fragments can refresh their checked
                    // state. setPackage keeps the broadcast inside this app.
                    Intent i = new Intent();
                    i.setAction("mSelectedList");
                    i.setPackage(getPackageName());
                    i.putExtra("isAdd", intent.getBooleanExtra("isAdd", false));
                    i.putExtra("mSelectedList", mSelectedList);
                    sendBroadcast(i);
                } else {
                    // Single mode returns the tapped person's id, name and type straight away.
                    Intent i = new Intent();
                    i.putExtra("addId", intent.getStringExtra("idStr"));
                    i.putExtra("addName", intent.getStringExtra("nameStr"));
                    i.putExtra("type", intent.getStringExtra("typeStr"));
                    ApprovalPickGroupActivity.this.setResult(256, i);
                    finish();
                }
            }
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only after regFilter has run, since unregistering a receiver that was never
        // registered throws.
        if (isRegrise) {
            unregisterReceiver(mReceiver);
        }

    }

    //注册广播
    public void regFilter() {
        IntentFilter dynamic_filter = new IntentFilter();
        dynamic_filter.addAction("mSelected"); // 动态广播
        // Registered as not exported, so broadcasts from other apps don't reach it.
        ContextCompat.registerReceiver(this, mReceiver, dynamic_filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        isRegrise = true;
    }


    @Override
    protected String setTitleString() {
        return "选择人员";
    }

}
