/*
 * Runs a person picker screen with one tab per category, each tab a list fragment in a ViewPager
 * under a row of text tabs and a sliding indicator line. The tab set comes either from a fixed
 * local list or from a server request keyed by the "isCopy" extra, and both paths build the tab
 * row and the fragments in the same order. Fragments report picks through a "mSelected" broadcast.
 * In multiple mode this activity keeps the shared selection list, broadcasts it back, and returns
 * it when the operation button is pressed; otherwise the first pick closes the screen with a
 * result.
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
 * Description:选人界面
 */
public class PickGroupActivity extends BaseFragmentActivity implements
        View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * 顶部滚动条对象
     */
    private HorizontalScrollView horizonScroll;
    private LinearLayout horizonLinear;
    /**
     * Every tab TextView gets this same id, so onClick recognises a tab by id and reads its
     * position from the view tag.
     */
    final int tvId = 10003; // 切换tab的textView的id
    private ImageView mTabLineIv;// 动画图片
    private ViewPager mPager;// 页卡内容
    private List<Fragment> mFragmentList;// Tab页面列表
    private AppFragmentAdapter mFragmentAdapter;// 适配器
    private int screenWidth;// 屏幕宽度
    private int currentIndex;// 当前选项卡
    /**
     * Set only after the receiver is registered, so onDestroy unregisters only a receiver that was
     * actually registered.
     */
    private boolean isRegrise;
    private int projectId;
    private int noCheckTab;
    private int noCheckGYS;
    private int isCopyUser;
    private boolean isMultiple;
    private List<EntityType> entityList = new ArrayList<EntityType>();
    /**
     * Number of tabs that fit across the screen width; each tab and the indicator are screenWidth
     * / index wide. It defaults to 4 and is lowered for short tab lists. With more tabs than
     * index, the row scrolls horizontally.
     */
    private int index = 4;
    /**
     * The selection shared by all fragments, seeded from the "plans" extra and changed by the
     * receiver in multiple mode.
     */
    private ArrayList<Plan> mSelectedList = new ArrayList<Plan>();

    /**
     * 当前滚动条的偏移量
     */
    private int offset = 0;
    /**
     * 顶部滚动条长度
     */
    private int scrollViewWidth = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        this.projectId = getIntent().getIntExtra("projectId", 0);
        this.noCheckTab = getIntent().getIntExtra("noCheckTab", 0);
        this.noCheckGYS = getIntent().getIntExtra("noCheckGYS", 0);
        this.isCopyUser = getIntent().getIntExtra("isCopyUser", 0);
        this.isMultiple = getIntent().getBooleanExtra("isMultiple", false);
        // A missing extra gives null, which is replaced below so later loops and fragment
        // arguments always get a list.
        mSelectedList = (ArrayList<Plan>) getIntent().getSerializableExtra("plans");
        if (mSelectedList == null) {
            mSelectedList = new ArrayList<Plan>();
        }

        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            setTitleContent(getIntent().getStringExtra("title"));
        }

        // In multiple mode the operation button ("完成") is the only way to return the accumulated
        // selection, through onIntentClick.
        if (isMultiple) {
            setOperationContent("完成");
        }

        // Views must be bound before setContent, because both its local path and the response path
        // write to horizonLinear and mPager.
        initView();
        regFilter();
        setContent();
    }

    private void initView() {
        horizonLinear = (LinearLayout) findViewById(R.id.home_toptab_linear);
        horizonScroll = (HorizontalScrollView) findViewById(R.id.home_toptab_scroll);
        mTabLineIv = (ImageView) findViewById(R.id.approval_tabline); // 获取滑动的tab图标
        mPager = (ViewPager) findViewById(R.id.approval_tab_viewpage);
    }

    /**
     * 初始化Fragement
     */
    private void initFragement(int sum) {
        mFragmentList = new ArrayList<Fragment>();
        for (int i = 0; i < sum; i++) {
            ChosePersonnelListFragment listFragment = new ChosePersonnelListFragment();
            // The fragment takes its category from the tab's id, and it also receives the shared
            // selection list and the picker flags.
            listFragment = ChosePersonnelListFragment.newInstance(projectId, entityList.get(i).id, noCheckTab, isMultiple, mSelectedList, noCheckGYS, isCopyUser);
            mFragmentList.add(listFragment);
        }

        mFragmentAdapter = new AppFragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mPager.setAdapter(mFragmentAdapter);
        mPager.setCurrentItem(0);
        // Setting the limit to the tab count keeps every page alive, so switching tabs does not
        // rebuild the lists.
        mPager.setOffscreenPageLimit(sum);// 缓存pager
        mPager.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();

        for (int i = 0; i < horizonLinear.getChildCount(); i++) {
            if (currentIndex == i && position == i) {
                // Finger moving toward the next tab: the line starts at the current tab's slot and
                // moves right by a fraction of one tab width. Example: screenWidth 1080, index 4,
                // currentIndex 1, positionOffset 0.5 gives 270 + 135 = 405.
                ll.leftMargin = (int) (currentIndex * (screenWidth / index) + positionOffset * (screenWidth * 1.0 / index));
            } else if (currentIndex == i && position == i - 1) {
                // Dragging back toward the previous tab reports position = currentIndex - 1, so
                // the line is pulled left by (1 - offset) of a tab width. Example: currentIndex 1,
                // positionOffset 0.25 gives 270 - 202.5, truncated to 67.
                ll.leftMargin = (int) (currentIndex * (screenWidth / index) - (1 - positionOffset) * (screenWidth * 1.0 / index));
            }
        }
        mTabLineIv.setLayoutParams(ll);
    }


    @Override
    public void onSuccess(String json, int request) {
        setLoadingDiaLog(false);
        // 355 is the request code that setContent uses for every server tab request.
        if (request == 355) {
            JSONObject jsonObject = Utils.jsonIsTrue(json);
            if (jsonObject.getIntValue("status") == 200) {// 请求成功
                entityList.clear();
                jsonObject = JSON.parseObject(jsonObject.getString("data"));

                String approveStatesList = jsonObject.getString("rows");
                JSONArray rowsArray = JSON.parseArray(approveStatesList);
                if (rowsArray != null) {
                    for (int i = 0; i < rowsArray.size(); i++) {
                        // Each row becomes one tab. Both id and sortId come from the row's "index"
                        // field, and id is what the fragment is later built with.
                        jsonObject = JSON.parseObject(rowsArray.get(i).toString());

                        if (jsonObject != null) {
                            EntityType entity = new EntityType();
                            entity.id = jsonObject.getIntValue("index");
                            entity.sortId = jsonObject.getIntValue("index");
                            try {
                                // The word "承包方" in a tab name is replaced by the configured
                                // custom name. If this throws, the unmodified tabName is used
                                // instead.
                                entity.title = jsonObject.getString("tabName").replace("承包方", Utils.getCustomName(this, "custom_params_exStr"));
                            } catch (Exception e) {
                                e.printStackTrace();

                                entity.title = jsonObject.getString("tabName");
                            }

                            entityList.add(entity);
                        }
                    }
                }

                // A list of 1 to 3 tabs is stretched to fill the screen. An empty list keeps index
                // 4 and builds no tabs or pages.
                if (entityList.size() > 0 && entityList.size() < 4) {
                    index = entityList.size();
                }

                // Tab views must exist before the pages, because onPageSelected and onPageScrolled
                // read horizonLinear children by page position.
                initTabLineWidth(entityList.size());
                initFragement(entityList.size());
            } else {
                finish();
                // The activity is closed on a non-200 status, and the server's "msg" is shown as a
                // toast.
                ToastUtils.showShortCenterToast(PickGroupActivity.this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object json, int request) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, json);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_pick_pickgroup_activity);
    }

    @Override
    protected String setTitleString() {
        return "选择人员";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        String keyId = "";
        String name = "";

        // Entries with id 0 are skipped in both joined strings but stay in the returned "plans"
        // list.
        for (int i = 0; i < mSelectedList.size(); i++) {
            if (mSelectedList.get(i).getId() == 0) {
                continue;
            }

            if (keyId.equals("")) {
                // Each pick is encoded as type|id and joined with commas, and the names are joined
                // in the same order. Example: picks (type 1, id 5, "A") and (type 2, id 9, "B")
                // give "1|5,2|9" and "A,B".
                keyId = mSelectedList.get(i).getType() + "|" + String.valueOf(mSelectedList.get(i).getId());
                name = mSelectedList.get(i).getName();
            } else {
                keyId += "," + mSelectedList.get(i).getType() + "|" + String.valueOf(mSelectedList.get(i).getId());
                name += "," + mSelectedList.get(i).getName();
            }
        }

        Intent intent = new Intent();
        intent.putExtra("partyId", keyId);
        intent.putExtra("partyName", name);
        intent.putExtra("plans", mSelectedList);
        // Result code 256 is also used by the single-pick path in the receiver.
        setResult(256, intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == tvId) {// 点击每个tab对象的监听事件
            Integer indexTag = (Integer) view.getTag();
            // The tag set in initTabLineWidth is the page position, so tapping a tab selects its
            // page.
            mPager.setCurrentItem(indexTag);
        }
    }

    // 当新的页面被选中时，调用此回调方法
    @Override
    public void onPageSelected(int index) {
        // offset is this class's own record of how far the tab row has been scrolled. It is
        // changed only here, by the same amount passed to smoothScrollBy.
        scrollViewWidth = horizonScroll.getWidth();

        TextView tView = (TextView) horizonLinear.getChildAt(index);
        // If the selected tab's right edge is past the visible right edge (offset + width), the
        // row scrolls right by the overflow. Example: width 1080, offset 0, tab right 1350 scrolls
        // 270 and sets offset to 270.
        if (scrollViewWidth + offset < tView.getRight()) {
            horizonScroll.smoothScrollBy(tView.getRight() - (scrollViewWidth + offset), 0);
            offset = offset + (tView.getRight() - (scrollViewWidth + offset));
        }
        // If the tab's left edge is left of the visible start, the row scrolls back until offset
        // equals that left edge.
        if (offset > tView.getLeft()) {
            horizonScroll.smoothScrollBy(tView.getLeft() - (offset), 0);
            offset = offset + (tView.getLeft() - (offset));
        }

        resetTextView();
        TextView textView = (TextView) horizonLinear.getChildAt(index);
        textView.setTextColor(getResources().getColor(R.color.wuse37));
        // onPageScrolled uses currentIndex to decide which tab slot the indicator is measured
        // from.
        currentIndex = index;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (isRegrise) {
            unregisterReceiver(mReceiver);
        }
    }

    /**
     * 初始化指示线宽度及选项卡
     */
    private void initTabLineWidth(int sum) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The full display width is used, so tab widths assume the tab row spans the whole screen.
        screenWidth = displayMetrics.widthPixels;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();
        layoutParams.width = (screenWidth / index);
        mTabLineIv.setLayoutParams(layoutParams);

        for (int i = 0; i < sum; i++) {
            TextView textView = new TextView(PickGroupActivity.this);

            textView.setId(this.tvId);
            textView.setPadding(0, ViewUtils.dip2px(this,10), 0, ViewUtils.dip2px(this,10));
            if (i == 0) {
                textView.setTextColor(getResources().getColor(R.color.wuse37));
            } else {
                textView.setTextColor(getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
            }

            textView.setText(entityList.get(i).title);
            textView.setTextSize(14);
            textView.setBackgroundColor(getResources().getColor(R.color.white));
            textView.setGravity(Gravity.CENTER);
            // Tabs are given a fixed width rather than a weight, so more tabs than index overflow
            // into the horizontal scroll.
            textView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / index, ViewUtils.dip2px(this,40)));
            textView.setTag(i);
            textView.setOnClickListener(this);
            horizonLinear.addView(textView);
        }
    }

    /**
     * 重置所有文字颜色
     */
    private void resetTextView() {
        for (int i = 0; i < horizonLinear.getChildCount(); i++) {
            TextView textView = (TextView) horizonLinear.getChildAt(i);
            textView.setTextColor(getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
        }
    }

    /**
     * 设置标签内容
     */
    private void setContent() {
        // isCopy chooses where the tabs come from: 1 requests fromtype=3, 2 and 3 both request
        // fromtype=2, 4 builds two local tabs, and any other value builds the default local tabs.
        int fromType = getIntent().getIntExtra("isCopy", 0);

        if (fromType == 1) {
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/mobileHandle/publicHandler.ashx?" + "action=getusertab&fromtype=3", 355, this);
            return;
        } else if (getIntent().getIntExtra("isCopy", 0) == 2) {
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/mobileHandle/publicHandler.ashx?" + "action=getusertab&fromtype=2", 355, this);
            return;
        } else if (getIntent().getIntExtra("isCopy", 0) == 3) {
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/mobileHandle/publicHandler.ashx?" + "action=getusertab&fromtype=2", 355, this);
            return;
        } else if (getIntent().getIntExtra("isCopy", 0) == 4) {
            // Two tabs, so each takes half the screen. Their ids 4 and 2 are the categories passed
            // to the fragments.
            index = 2;
            EntityType entity = new EntityType();
            entity.id = 4;
            entity.sortId = 4;
            entity.title = "供应商";
            entityList.add(entity);
            entity = new EntityType();
            entity.id = 2;
            entity.sortId = 2;
            entity.title = Utils.getCustomName(this, "custom_params_exStr");
            entityList.add(entity);

            initTabLineWidth(entityList.size());
            initFragement(entityList.size());
            return;
        }


        // With noCheckTab set to 1, the loop stops after three tabs, so the "工人" tab (id 3) is
        // left out.
        if (getIntent().getIntExtra("noCheckTab", 0) == 1) {
            index = 3;
        }

        // Tab ids equal their positions 0 to index - 1, and each id becomes the fragment's
        // category.
        for (int i = 0; i < index; i++) {
            EntityType entity = new EntityType();
            entity.id = i;
            entity.sortId = i;
            if (i == 0) {
                entity.title = "全部";
            } else if (i == 1) {
                entity.title = "在职员工";
            } else if (i == 2) {
                entity.title = Utils.getCustomName(this, "custom_params_exStr");
            } else if (i == 3) {
                entity.title = "工人";
            }

            entityList.add(entity);
        }

        initTabLineWidth(entityList.size());
        initFragement(entityList.size());
    }

    /**
     * One tab: id is the category handed to the fragment, sortId is stored with the same value,
     * and title is the text shown on the tab.
     */
    public class EntityType {
        public int id;
        public int sortId;
        public String title;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context content, Intent intent) {
            // Fragments send "mSelected" for each pick. isAdd chooses between adding the sent
            // "plan" and removing by "idStr".
            if (intent.getAction().equals("mSelected")) {
                if (isMultiple) {
                    if (!intent.getBooleanExtra("isAdd", false)) {
                        int id = 0;
                        try {
                            // If idStr does not parse, id stays 0 and the loop removes the first
                            // entry whose id is 0, if there is one.
                            id = Integer.valueOf(intent.getStringExtra("idStr"));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        // Only the first entry with a matching id is removed, so duplicate ids
                        // need one broadcast each.
                        for (int i = 0; i < mSelectedList.size(); i++) {
                            if (mSelectedList.get(i).getId() == id) {
                                mSelectedList.remove(i);
                                break;
                            }
                        }
                    } else {
                        mSelectedList.add((Plan) intent.getSerializableExtra("plan"));
                    }

                    Intent intentAction = new Intent();
                    intentAction.setAction("mSelectedList");
                    intentAction.putExtra("isAdd", intent.getBooleanExtra("isAdd", false));
                    // The whole updated list goes out as "mSelectedList" so the fragments can
                    // refresh their state from it.
                    intentAction.putExtra("mSelectedList", mSelectedList);
                    sendBroadcast(intentAction);
                } else {
                    // Without multiple mode, the first pick ends the screen and returns its id,
                    // name and type strings under result code 256.
                    Intent intentNew = new Intent();
                    intentNew.putExtra("addId", intent.getStringExtra("idStr"));
                    intentNew.putExtra("addName", intent.getStringExtra("nameStr"));
                    intentNew.putExtra("type", intent.getStringExtra("typeStr"));
                    PickGroupActivity.this.setResult(256, intentNew);
                    finish();
                }
            }
        }
    };

    public void regFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("mSelected");
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out, so only this app's fragments
        // can change the selection.
        ContextCompat.registerReceiver(this, mReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        isRegrise = true;
    }

}
