/*
 * Shows two paged tabs, acceptance dispatch and inspection dispatch, each backed by its own
 * fragment in a ViewPager under a scrolling strip of title TextViews with a sliding underline.
 * onCreate runs initView first, then setMobileContent, which builds the two titles, then the strip
 * (which also measures screenWidth), and then the fragments and pager. When the page changes, the
 * underline moves, the strip scrolls so the selected title is visible, the titles are recoloured,
 * and the create button appears only away from the first tab. A separate process-picker dialog is
 * filled from a JSON response, and its single choice is kept in editionlist and processId.
 */
package com.mobile.cloudcubic.home.project.accep_dispatch;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.mobile.cloudcubic.entity.GroupEdition;
import com.mobile.cloudcubic.fragment.adapter.GroupEditionAdapter;
import com.mobile.cloudcubic.home.coordination.process.adapter.AppFragmentAdapter;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.project.accep_dispatch.fragment.AcceptanceDispatchFragment;
import com.mobile.cloudcubic.home.project.accep_dispatch.fragment.InspectionDispatchFragment;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/*验收、巡检派单列表*/
public class AcceptanceDispatchListActivity extends BaseFragmentActivity implements View.OnClickListener,
        ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener {
    private ViewPager mPager;
    /**
     * Holds one generated TextView per tab, and each child's index equals its page index.
     */
    private LinearLayout horizonLinear;//tab横向的线性布局
    private HorizontalScrollView horizonScroll;
    private ImageView mTabLineIv;//游标
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();//视图容器
    private AppFragmentAdapter mFragmentAdapter; //适配器
    /**
     * The page selected last; onPageScrolled uses it to choose which underline formula applies.
     */
    private int currentIndex;//下标
    private int screenWidth; //屏幕宽度
    private List<EntityType> entityList = new ArrayList<>();//标题类型数组
    /**
     * The number of tabs sharing the screen width; each title and the underline are screenWidth /
     * index wide.
     */
    private int index = 2; //tab标签默认数量
    private AcceptanceDispatchFragment nodeFragment;//验收派单界面
    private InspectionDispatchFragment additionalFragment;//巡检派单界面
    private TextView mCreateWorkersTx;//创建验收或巡检


    private ListView companyList;
    private LinearLayout mProcessDiabg;//选择流程dialog
    private Dialog mProcessDialog;
    private Button mChoiseProcessBtn;//确定按钮
    private GroupEditionAdapter editionAdapter;//dialog适配器
    private List<GroupEdition> editionlist = new ArrayList<GroupEdition>();//选择dialog
    /**
     * Set to the first row on each load, then follows onItemClick.
     */
    private int processId;//选择的流程id
    /**
     * 偏移量
     */
    private int offset = 0;
    /**
     * ScrollView的宽度
     */
    private int scrollViewWidth = 0;

    /**
     * Title i gets the id textId + i, so the two titles get 100000003 and 100000004, which are the
     * case values in onClick.
     */
    int textId = 100000003;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // A non-empty "title" extra replaces the default title from setTitleString.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            setTitleContent(getIntent().getStringExtra("title"));
        }
        initView();
        // This needs the strip, underline and pager that initView has just looked up.
        setMobileContent();
    }

    private void initView() {
        horizonLinear = (LinearLayout) findViewById(R.id.home_toptab_linear);
        horizonScroll = (HorizontalScrollView) findViewById(R.id.home_toptab_scroll);
        mTabLineIv = (ImageView) findViewById(R.id.approval_tabline);
        mPager = (ViewPager) findViewById(R.id.approval_tab_viewpage);
        mCreateWorkersTx = (TextView) findViewById(R.id.create_workers_tx);//创建验收或巡检
        mCreateWorkersTx.setVisibility(View.GONE);
        mCreateWorkersTx.setOnClickListener(this);
    }


    /**
     * Page 0 gets the acceptance fragment and every later page gets the inspection fragment; each
     * field ends up holding the newInstance result.
     */
    private void initFragement(int size) {
        mFragmentList = new ArrayList<Fragment>();
        for (int i = 0; i < size; i++) {
            if (i == 0) {
                nodeFragment = new AcceptanceDispatchFragment();
                nodeFragment = AcceptanceDispatchFragment.newInstance();
                mFragmentList.add(nodeFragment);
            } else {
                additionalFragment = new InspectionDispatchFragment();
                additionalFragment = InspectionDispatchFragment.newInstance();
                mFragmentList.add(additionalFragment);
            }
        }
        mFragmentAdapter = new AppFragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mPager.setAdapter(mFragmentAdapter);
        mPager.setCurrentItem(0);
        // With the limit equal to the page count, every page stays alive, so both fragments can
        // receive forwarded results.
        mPager.setOffscreenPageLimit(size);
        mPager.setOnPageChangeListener(this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
    }

    @Override
    public void onFailure(Object result, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, result);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {

        setContentView(R.layout.home_project_accep_dispatch_acceptancedisoatchlistnew_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both generated title ids switch to the page index stored in the title's tag.
            case 100000003://自定义线条标题点击响应事件
                Integer tabIndex = (Integer) v.getTag();
                mPager.setCurrentItem(tabIndex);//让tab滚动到指定位置
                break;
            case 100000004:
                int position = (int) v.getTag();
                mPager.setCurrentItem(position);//让tab滚动到指定位置
                break;
            case R.id.create_workers_tx:
                Intent creatWorkerIntent = new Intent(this, InspectionDispatchActivity.class);
                // The result comes back through onActivityResult, which hands it to both
                // fragments.
                startActivityForResult(creatWorkerIntent, 5475);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This relies on initFragement having created both fragments; every result is forwarded to
        // both, whatever its request code.
        nodeFragment.onActivityResult(requestCode, resultCode, data);
        additionalFragment.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 选择流程dialog
     */
    private void mProcessBuilder() {
        View mContent = LayoutInflater.from(this).inflate(R.layout.home_design_details_progress_submitprocess_dialog, null);
        mProcessDiabg = (LinearLayout) mContent.findViewById(R.id.lLayout_diabg);
        companyList = (ListView) mContent.findViewById(R.id.company_list);
        mChoiseProcessBtn = (Button) mContent.findViewById(R.id.determine_btn);
        companyList.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                Utils.getUISize(this, 0.5)));
        //流程列表
        editionAdapter = new GroupEditionAdapter(this, R.layout.home_groupedition_dialog_item, editionlist);
        mProcessDialog = new Dialog(this, R.style.AlertDialogStyle);
        mProcessDialog.setContentView(mContent);
        mProcessDialog.setCancelable(true);
        mProcessDialog.setCanceledOnTouchOutside(true);
        // The dialog panel is 85% of the width from DynamicView.dynamicWidth.
        mProcessDiabg.setLayoutParams(new FrameLayout.LayoutParams((int) (DynamicView.dynamicWidth(this) * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));
        companyList.setAdapter(editionAdapter);
        mChoiseProcessBtn.setOnClickListener(this);
        companyList.setOnItemClickListener(this);
    }

    /**
     * Expects a "data" object with a "row" array of items with id and name. The first row is
     * preselected and its id becomes processId. With no rows, a toast is shown and no dialog is
     * built; otherwise the dialog is rebuilt before it is shown.
     */
    private void setProcessData(String result) {
        editionlist.clear();
        JSONObject json = Utils.jsonIsTrue(result);
        JSONObject info = JSON.parseObject(json.getString("data"));
        JSONArray rowArray = JSON.parseArray(info.getString("row"));

        if (rowArray != null) {
            for (int i = 0; i < rowArray.size(); i++) {
                JSONObject object = JSON.parseObject(rowArray.get(i).toString());
                GroupEdition edition = new GroupEdition();
                if (i == 0) {
                    processId = object.getIntValue("id");
                    edition.ischeck = true;
                } else {
                    edition.ischeck = false;
                }
                edition.id = object.getIntValue("id");
                edition.company = object.getString("name");
                editionlist.add(edition);
            }
        }
        if (editionlist.size() == 0) {
            ToastUtils.showShortCenterToast(this, "暂无相关流程");
            return;
        }
        mProcessBuilder();
        editionAdapter.notifyDataSetChanged();
        mProcessDialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        GroupEdition entity;
        // Single choice: every entry is unchecked, then only the tapped entry is checked.
        processId = editionlist.get(i).id;
        for (int j = 0; j < editionlist.size(); j++) {
            entity = editionlist.get(j);
            entity.ischeck = false;
            editionlist.set(j, entity);
        }
        entity = editionlist.get(i);
        entity.ischeck = true;
        editionlist.set(i, entity);
        editionAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 滑动时候
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();
        // Example with screenWidth 1080 and index 2, so a tab is 540 wide. Swiping forward from
        // page 0 at positionOffset 0.5 gives 0 + 0.5 × 540 = 270. Swiping back from page 1 reports
        // position 0, so the second branch gives 540 + (0.5 − 1) × 540 = 270. Any other
        // combination leaves the margin unchanged.
        for (int i = 0; i < horizonLinear.getChildCount(); i++) {
            if (currentIndex == i && position == i) {//当滑动到该页时
                lp.leftMargin = (int) (i * (screenWidth / index) + positionOffset * (screenWidth * 1.0 / index));
                break;
            } else if (currentIndex == i && position == i - 1) {
                lp.leftMargin = (int) (i * (screenWidth / index) + (positionOffset - 1) * (screenWidth * 1.0 / index));
                break;
            }
        }
        mTabLineIv.setLayoutParams(lp);
    }

    @Override
    public void onPageSelected(int position) {
        // Example: strip width 1080, offset 0, and a selected title spanning 1080 to 1620. The
        // right edge 1620 exceeds 1080, so the strip scrolls 540 and offset becomes 540. A title
        // starting left of offset scrolls the strip back to that title's left edge.
        scrollViewWidth = horizonScroll.getWidth();
        // 选中的标题
        TextView selectView = (TextView) horizonLinear.getChildAt(position);
        // 判断是否划过头了
        if (scrollViewWidth + offset < selectView.getRight()) {
            // 划过头了回扯
            horizonScroll.smoothScrollBy(selectView.getRight() - (scrollViewWidth + offset), 0);
            // 重新设定这个偏移量
            offset = offset + (selectView.getRight() - (scrollViewWidth + offset));
        }
        if (offset > selectView.getLeft()) {
            horizonScroll.smoothScrollBy(selectView.getLeft() - offset, 0);
            offset = offset + (selectView.getLeft() - offset);
        }
        // Every title is greyed first, so only the selected one keeps the highlight colour.
        resetTextView();
        TextView tv = (TextView) horizonLinear.getChildAt(position);
        tv.setTextColor(getResources().getColor(R.color.wuse37));
        currentIndex = position;
        // The create button is visible only on inspection pages, meaning any position above 0.
        if (position == 0) {
            mCreateWorkersTx.setVisibility(View.GONE);
        } else {
            mCreateWorkersTx.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化横向线条点击事件
     */
    private void initTabLineWidth(int count) {//初始化自定线条标题
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        // onPageScrolled reads screenWidth, so this must run before the pager reports any scroll.
        screenWidth = dpMetrics.widthPixels;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();
        lp.width = (screenWidth / index);
        mTabLineIv.setLayoutParams(lp);
        for (int i = 0; i < count; i++) {
            TextView tv = new TextView(this);
            // onClick matches these ids against its literal case values.
            tv.setId(textId + i);//用来点击事件
            tv.setPadding(0, ViewUtils.dip2px(this, 10), 0, ViewUtils.dip2px(this, 10));
            if (i == 0) {
                tv.setTextColor(getResources().getColor(R.color.wuse37));
            } else {
                tv.setTextColor(getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
            }
            tv.setText(entityList.get(i).title);
            tv.setTextSize(14);
            tv.setBackgroundColor(getResources().getColor(R.color.white));
            tv.setGravity(Gravity.CENTER);
            // Each title is screenWidth / index wide and 40 dp tall, so with index 2 the two
            // titles fill the width apart from integer rounding.
            tv.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / index, ViewUtils.dip2px(this, 40)));
            tv.setTag(i);
            tv.setOnClickListener(this);
            horizonLinear.addView(tv);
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

    @Override
    protected String setTitleString() {
        return "验收派单";
    }

    private void setMobileContent() {
        EntityType entityType = new EntityType();
        entityType.id = 0;
        entityType.title = "验收派单";
        entityList.add(entityType);

        EntityType entityType2 = new EntityType();
        entityType2.id = 1;
        entityType2.title = "巡检派单";
        entityList.add(entityType2);
        // entityList must be filled before the titles read it, and the titles come before the
        // fragments so that screenWidth and the strip children exist once pager callbacks arrive.
        initTabLineWidth(entityList.size());
        initFragement(entityList.size());
    }


    /**
     * title is shown in the strip, and id matches the tab's position.
     */
    public class EntityType {
        public int id;
        public String title;
        public int sortId;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the fragment references and detaches this activity from the pager's page-change
        // callbacks.
        if (mFragmentList != null) {
            mFragmentList.clear();
            mFragmentList = null;
        }
        mPager.removeOnPageChangeListener(this);
    }

}
