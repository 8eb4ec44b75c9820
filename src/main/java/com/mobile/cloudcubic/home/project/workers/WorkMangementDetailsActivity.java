/*
 * Shows a project's dispatch details as swipeable tabs. onCreate reads projectId, isManager and
 * totalAmount from the intent and sends a GET tagged 357. onSuccess reads permission flags from
 * the response, keeps the raw text in goResult and calls setMobileContent. setMobileContent builds
 * the tab titles, creates the tab views (initTabLineWidth), then the pages (initFragement). The
 * tab strip, the underline image and the ViewPager stay in step through currentIndex and
 * screenWidth: tapping a title moves the pager, and the pager callbacks move the underline, scroll
 * the strip, recolor titles and switch the top-right action.
 */
package com.mobile.cloudcubic.home.project.workers;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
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
import com.mobile.cloudcubic.customer_haier.user.self_organizing.EditSelfOrganizingActivity;
import com.mobile.cloudcubic.home.coordination.process.adapter.AppFragmentAdapter;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.customer.addcustom.CustomerDefinedEditActivity;
import com.mobile.cloudcubic.home.customer.addcustom.news.CustomerDefineDetailsNewActivity;
import com.mobile.cloudcubic.home.project.workers.fragment.HaierWorkersContractInfoFragment;
import com.mobile.cloudcubic.home.project.workers.fragment.WorkersContractInfoFragment;
import com.mobile.cloudcubic.home.project.workers.fragment.WorkersInternalControlFragment;
import com.mobile.cloudcubic.home.project.workers.fragment.WorkersReceivablesPlanFragment;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;

import java.util.ArrayList;
import java.util.List;

/** 派工详情
 *
 */
public class WorkMangementDetailsActivity extends BaseFragmentActivity
        implements View.OnClickListener, ViewPager.OnPageChangeListener{
    private ViewPager mPager;
    /**
     * Replaced with a new list in initFragement and handed to the adapter; cleared and set to null
     * in onDestroy.
     */
    private List<Fragment> mFragmentList=new ArrayList<>();
    /**
     * screenWidth comes from the display metrics in initTabLineWidth. currentIndex is the selected
     * page: it starts at 0, is updated in onPageSelected, and is read by onPageScrolled and
     * onIntentClick.
     */
    private int screenWidth,currentIndex;
    private ImageView mTabLineIv;
    private AppFragmentAdapter mFragmentAdapter;
    /**
     * One tab title; setMobileContent fills only title and sets id to 0.
     */
    public class EntityType{
        public int id,sortId;
        public String title;
    }
    /**
     * Filled in tab order by setMobileContent; its size decides how many tab views and pages are
     * built.
     */
    private List<EntityType> entityList=new ArrayList<>();//顶部title
    /**
     * Divisor for the width of each tab and of the underline, so three tabs span the screen; on a
     * 1080 px screen each is 360 px.
     */
    private int index=3;
    /**
     * Horizontal scroll position of the tab strip, read again on each page selection.
     */
    private int offset=0;
    private int projectId,isManager;//项目id,是否有管理权限1有，0没有
    private String totalAmount;//合同总金额
    private LinearLayout horizonLinear;
    private HorizontalScrollView horizonScroll;
    /**
     * Visible width of the tab strip, measured in onPageSelected.
     */
    private int scrollViewWidth=0;

    private int isManagerCheck;//是否可查看客户信息
    private int isManagerEdit;//是否可编辑客户信息
    /**
     * When 1, a third tab is added, but only outside pack type 13.
     */
    private int isShowNK;//是否显示内控设置
    /**
     * Full raw response text from request 357, passed to the contract-info page.
     */
    private String goResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen in the app-wide activity list.
        SysApplication.getInstance().addActivity(this);
        projectId = getIntent().getIntExtra("projectId", 0);
        isManager=getIntent().getIntExtra("isManager",0);
        totalAmount=getIntent().getStringExtra("totalAmount");
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.alloperation_rela);
        Button btn = (Button) findViewById(R.id.all_operation_btn);
        // Fixes the top-right operation area and its button at 80 dp wide with wrapping height.
        DynamicView.dynamicSizeRela(com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils.dip2px(this,80), LinearLayout.LayoutParams.WRAP_CONTENT, rl);
        DynamicView.dynamicSizeRela(ViewUtils.dip2px(this,80), LinearLayout.LayoutParams.WRAP_CONTENT, btn);

        initView();
        // The loading dialog stays up until onSuccess or onFailure hides it; tag 357 routes the
        // reply. A missing projectId extra gives 0 in the query.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=list&v=1.0&projectId=" + projectId, 357, this);
    }



    /**
     * 初始化控件
     */
    private void initView(){
        horizonLinear = (LinearLayout) findViewById(R.id.home_toptab_linear);
        horizonScroll = (HorizontalScrollView) findViewById(R.id.home_toptab_scroll);
        mTabLineIv = (ImageView) findViewById(R.id.approval_tabline); // 动画图片
        mPager = (ViewPager) findViewById(R.id.approval_tab_viewpage);
        // Pack type 13 hides the tab strip from the start; setMobileContent then adds only one
        // title.
        if (ProjectDisUtils.getAppPackType() == 13) {
            horizonScroll.setVisibility(View.GONE);
        }
    }

    /**初始化fragmentView
     * @param size
     */
    private void initFragement(int size) {
        mFragmentList=new ArrayList<>();
        // Without manager rights the strip is hidden and only the first page is built, whatever
        // size says.
        if(isManager==0){
            horizonScroll.setVisibility(View.GONE);
            size=1;
        }
        // Page positions follow the title order from setMobileContent: 0 is contract info (the
        // Haier variant for pack type 13, given goResult), 1 is the payment plan, and any later
        // position is internal control.
        for (int i = 0; i < size; i++) {
            if (i == 0) {
                if(ProjectDisUtils.getAppPackType() == 13) {
                    HaierWorkersContractInfoFragment middle = new HaierWorkersContractInfoFragment();
                    middle = HaierWorkersContractInfoFragment.newInstance(projectId, goResult);
                    mFragmentList.add(middle);
                }else{
                    WorkersContractInfoFragment middle = new WorkersContractInfoFragment();
                    middle = WorkersContractInfoFragment.newInstance(projectId, goResult);
                    mFragmentList.add(middle);
                }
            } else if (i == 1) {
                WorkersReceivablesPlanFragment middle = new WorkersReceivablesPlanFragment();
                middle = WorkersReceivablesPlanFragment.newInstance(projectId,"");
                mFragmentList.add(middle);
            } else {
                WorkersInternalControlFragment middle = new WorkersInternalControlFragment();
                middle = WorkersInternalControlFragment.newInstance(projectId);
                mFragmentList.add(middle);
            }
        }
        mFragmentAdapter = new AppFragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mPager.setAdapter(mFragmentAdapter);
        mPager.setCurrentItem(0);
        // A limit equal to the page count keeps every page loaded while swiping.
        mPager.setOffscreenPageLimit(size);
        // This listener is set after setCurrentItem(0), so the first page's highlight comes from
        // initTabLineWidth. onDestroy removes the listener.
        mPager.setOnPageChangeListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSuccess(String result, int tag) {
        setLoadingDiaLog(false);
        if(tag==357){
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            // A status other than 200 shows msg in a dialog and stops, so no tabs or pages are
            // built.
            if(jsonObject.getIntValue("status")!=200){
                DialogBox.alertFins(this, jsonObject.getString("msg"));
                return ;
            }
            // The data field is parsed again from the raw text; if it is null, nothing is built.
            JSONObject json = JSON.parseObject(JSON.parseObject(result).getString("data"));
            if (json == null) {
                return;
            }
            //查看权限 (角色添加权限操权）
            isManager=json.getIntValue("isManager");
            isManagerCheck=json.getIntValue("isManagerCheck");
            isManagerEdit=json.getIntValue("isManagerEdit");
            if(isManagerCheck==0&&isManagerEdit==0){
                // An image of 0 hides the icon when neither viewing nor editing is allowed.
                setOperationImage(0);
            }else {
                setOperationImage(R.mipmap.icon_all_xm);
            }
            isShowNK = json.getIntValue("isShowNK");
            goResult = result;
            // Must run after the flags and goResult are set: it reads isShowNK, and the first page
            // receives goResult.
            setMobileContent();
        }
    }
    @Override
    public void onFailure(Object result, int tag) {
        setLoadingDiaLog(false);
        // Hides the loading dialog and hands the failure object to Config.
        Config.setRequestFailure(this, result);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_workers_contract_workcontractdetails_activity);
    }
    @Override
    protected String setTitleString() {
        return "派工详情";
    }
    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        // On page 2 (internal control) the button sends the "introduce" broadcast instead of
        // opening the menu; onPageSelected labels the button for that page.
        if(currentIndex==2){
            BRConstants.sendBroadcastActivity(WorkMangementDetailsActivity.this, new String[]{"introduce"});
        }else {
            // The sheet gets one item for each allowed action, view and/or edit.
            ActionSheetDialog dialog = new ActionSheetDialog(this)
                    .builder()
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false);
            if (isManagerCheck == 1) {
                dialog.addSheetItem("查看客户信息", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // Opens customer details with projectId as the id, custType 3,
                                // number and custlistType "5", and the company's isFree flag from
                                // preferences.
                                Intent intent = new Intent(WorkMangementDetailsActivity.this, CustomerDefineDetailsNewActivity.class);
                                intent.putExtra("id", projectId);
                                intent.putExtra("isFree", SharePreferencesUtils.getBasePreferencesInteger(WorkMangementDetailsActivity.this, "permission_params_companyisfree"));
                                intent.putExtra("custType", 3);
                                intent.putExtra("number", "5");
                                intent.putExtra("custlistType", "5");
                                startActivity(intent);
                            }
                        });
            }
            if (isManagerEdit == 1) {
                dialog.addSheetItem("编辑客户信息", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // Pack type 13 opens the self-organizing editor, and other types
                                // open the defined-field editor; both get projectId and number
                                // "5".
                                if (ProjectDisUtils.getAppPackType() == 13) {
                                    Intent intent = new Intent(WorkMangementDetailsActivity.this, EditSelfOrganizingActivity.class);
                                    intent.putExtra("projectId", projectId);
                                    intent.putExtra("number", "5");
                                    startActivity(intent);
                                }else{
                                    Intent intent = new Intent(WorkMangementDetailsActivity.this, CustomerDefinedEditActivity.class);
                                    intent.putExtra("projectId", projectId);
                                    intent.putExtra("number", "5");
                                    startActivity(intent);
                                }
                            }
                        });
            }
            dialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        // Every tab title shares textId, and its tag holds its position. Setting the pager item
        // then fires onPageSelected.
        if(v.getId()==textId){
            Integer tag = (Integer) v.getTag();
            mPager.setCurrentItem(tag);
        }
    }
    /**
     * page滑动监听
     */
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        // Moves the underline with the finger. With a 1080 px screen (360 px tabs) and
        // currentIndex 1: swiping forward (arg0 1, arg1 0.5) gives 360+180=540. Swiping back (arg0
        // 0, arg1 0.75) gives 360−360×0.25=270.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();
        for (int i = 0; i < horizonLinear.getChildCount(); i++) {
            if (currentIndex == i && arg0 == i) {
                // currentIndex:当前下标 arg0:当前页面 arg1:滑动百分比 arg2:滑动距离像素
                params.leftMargin = (int) (currentIndex * (screenWidth / index)+ ((screenWidth * 1.0 / index) * arg1));
                break;
            } else if (currentIndex == i && arg0 == i - 1) {
                params.leftMargin = (int) (currentIndex * (screenWidth / index)
                        + ((screenWidth * 1.0 / index) * (-(1 - arg1))));
                break;
            }
        }
        mTabLineIv.setLayoutParams(params);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageSelected(int arg0) {
        scrollViewWidth = horizonScroll.getWidth();
        offset = horizonScroll.getScrollX();
        TextView childAt = (TextView) horizonLinear.getChildAt(arg0);
        // offset is how far the tab strip is scrolled. If the selected tab's right edge
        // is past the visible end, scroll right just enough to show it. With width 1080, offset 0
        // and right edge 1440, it scrolls 360 and offset becomes 360.
        if(scrollViewWidth+offset<childAt.getRight()){
            horizonScroll.smoothScrollBy(( childAt.getRight()-(scrollViewWidth+offset)) , 0);
            offset+=( childAt.getRight()-(scrollViewWidth+offset));
        }
        // If the tab's left edge is hidden off the left side, scroll back by the difference. With
        // offset 360 and left edge 0, it scrolls −360 and offset becomes 0.
        if(offset>childAt.getLeft()){
            horizonScroll.smoothScrollBy(( childAt.getLeft()-offset) , 0);
            offset+=( childAt.getLeft()-offset);
        }
        // Grays every title first, so only the selected title is highlighted.
        resetTextView();
        ((TextView) horizonLinear.getChildAt(arg0)).setTextColor(getResources().getColor(R.color.wuse37));
        currentIndex = arg0;
        // Page 2 shows the "预算引入" text and no icon, which matches the broadcast in onIntentClick.
        if(arg0 ==2){
            //设置右上角标题名字
            setOperationContent("预算引入");
            setOperationImage(0);
        }else{
            //设置右上角标题名字
            setOperationContent("");
            // The icon follows isManagerCheck and isManagerEdit, as in onSuccess.
            if(isManagerCheck==1||isManagerEdit==1){
                setOperationImage(R.mipmap.icon_all_xm);
            }else {
                setOperationImage(0);
            }
        }
    }

    /**设置底部滑动线长度*/
    private void initTabLineWidth(int size) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // The screen width from the default display sets the underline width and each tab's width.
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();
        params.width = screenWidth/index;
        mTabLineIv.setLayoutParams(params);
        // Makes one TextView per title: 1/3 of the screen wide and 40 dp tall, with tag i and the
        // shared textId. The first is highlighted because the pager starts at page 0. This runs
        // before initFragement, so the pager callbacks find a TextView at each position.
        for (int i = 0; i < size; i++) {
            TextView textView = new TextView(this);
            textView.setId(textId);
            textView.setPadding(0, ViewUtils.dip2px(this, 10), 0, ViewUtils.dip2px(this, 10));
            if (i == 0) {
                textView.setTextColor(getResources().getColor(R.color.wuse37));
            } else {
                textView.setTextColor(getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));// 灰色与黑色
            }
            textView.setText(entityList.get(i).title);
            textView.setTextSize(14);
            textView.setBackgroundColor(getResources().getColor(R.color.white));
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / index,ViewUtils.dip2px(this, 40)));
            textView.setTag(i);
            textView.setOnClickListener(this);
            horizonLinear.addView(textView);
        }
    }
    /**
     * The one id given to every tab TextView; onClick uses it to tell tab taps apart from other
     * clicks.
     */
    int textId=100000003;

    private void resetTextView() {
        for (int i = 0; i < horizonLinear.getChildCount(); i++) {
            ((TextView) horizonLinear.getChildAt(i)).setTextColor(getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));// 灰色与黑色
        }
    }
    /**
     * Title order fixes the page order. Pack type 13 gets only "合同信息". Other types add "付款计划",
     * plus "内控设置" when isShowNK is 1.
     */
    private void setMobileContent() {
        EntityType entityType1=new EntityType();
        entityType1.id=0;
        entityType1.title="合同信息";
        entityList.add(entityType1);
        if(ProjectDisUtils.getAppPackType() != 13) {
            EntityType entityType2 = new EntityType();
            entityType2.id = 0;
            entityType2.title = "付款计划";
            entityList.add(entityType2);
            if (isShowNK == 1) {
                EntityType entityType3 = new EntityType();
                entityType3.id = 0;
                entityType3.title = "内控设置";
                entityList.add(entityType3);
            }
        }
        initTabLineWidth(entityList.size());
        initFragement(entityList.size());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears and drops the page list, then detaches this page listener from the pager.
        if (mFragmentList != null) {
            this.mFragmentList.clear();
            this.mFragmentList = null;
        }
        mPager.removeOnPageChangeListener(this);
    }

}
