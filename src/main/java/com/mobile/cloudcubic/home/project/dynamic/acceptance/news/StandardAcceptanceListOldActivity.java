/*
 * Shows the standard acceptance detail of one project node: a summary header plus a swipeable row
 * of tabs, each backed by a fragment. onCreate reads the node, type and project ids from the
 * intent, registers a broadcast receiver and calls init, which binds the views and posts the
 * detail request. On the first reply only, onSuccess fills the header and builds the tab labels
 * and matching fragments, in the same order, from the returned tab rows. Tab clicks and swipes
 * keep the ViewPager and the horizontal tab strip in step through onClick and onPageSelected. The
 * share button fetches share info, downloads the icon on a worker thread and hands it to mHandler,
 * which opens the share dialog.
 */
package com.mobile.cloudcubic.home.project.dynamic.acceptance.news;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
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
import com.mobile.cloudcubic.basedata.BaseFragmentObjectActivity;
import com.mobile.cloudcubic.event.ShareUtils;
import com.mobile.cloudcubic.home.coordination.process.adapter.AppFragmentAdapter;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.project.dynamic.acceptance.news.fragment.AllStandardAcceptanceFragment;
import com.mobile.cloudcubic.home.project.dynamic.acceptance.news.fragment.NonConformityStandardFragment;
import com.mobile.cloudcubic.home.project.dynamic.acceptance.news.fragment.NotAcceptedFragment;
import com.mobile.cloudcubic.home.project.dynamic.acceptance.news.fragment.NotSubmittedFragment;
import com.mobile.cloudcubic.home.project.dynamic.node.news.SinglePlanOrNodeProgressDetailsActivity;
import com.mobile.cloudcubic.home.project.rectification.AddNoticeOfRectificationActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/***
 *标准验收 旧验收页面
 */
public class StandardAcceptanceListOldActivity extends BaseFragmentObjectActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private HorizontalScrollView horizonScroll;
    private LinearLayout horizonLinear;
    private int currentIndex;// 当前页卡编号
    private ViewPager mPager;// 页卡内容
    /**
     * Built in initFragement in the same order as entityList, so page i belongs to tab label i in
     * horizonLinear.
     */
    private List<Fragment> mFragmentList;
    private AppFragmentAdapter mFragmentAdapter;

    private RelativeLayout mFindNodedetailsRela;
    /**
     * Tab descriptors from the first detail reply's tabRows, filled once and never cleared, so
     * their indices match the tab strip's children.
     */
    private List<EntityType> entityList = new ArrayList<EntityType>();

    /**
     * Count shown after the label of the tab with id 1; it is refreshed by every detail reply.
     */
    private int unyhItemCount;
    private int type, projectId, cspId;
    private TextView cspNameTx, scoreTx, accepted_standard_tx, accord_with_tx, no_conformity_tx, accepted_count_tx;
    /**
     * 0 until the first successful detail reply builds the tabs; after that, replies only update
     * the id 1 tab label.
     */
    private int isInit; //只初始化一次
    /**
     * Divisor of the screen width for each tab: at 1080 px wide, each tab is (int)(1080 / 4.3) =
     * 251 px, so a bit over four tabs fit across.
     */
    private double index = 4.3;
    /**
     * Read from each detail reply and passed on when the acceptance broadcast arrives.
     */
    private int isMustUploadFile;
    /**
     * Filled from the share info reply and read by mHandler when the share dialog opens.
     */
    private String shareTitle, shareContent, shareIco;
    /**
     * Created on the main thread with the field initializers, so handleMessage runs on the UI
     * thread and can show dialogs; it reacts only to code 4626, posted by the icon download
     * thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 4626) {
                try {
                    // Puts back the loading text that onSuccess changed for sharing, and hides the
                    // dialog before the share dialog appears.
                    setLoadingContent("数据加载中");
                    setLoadingDiaLog(false);
                    try {
                        // The link carries cspId and projectId so the shared page opens this node
                        // of this project; msg.obj is the downloaded share icon.
                        new ShareUtils(StandardAcceptanceListOldActivity.this).builder().getShareDialog("" + shareTitle, "" + shareContent,
                                "http://m.share-host.example/aspx/acceptAndFlowUpShare/html/normAcceptance.html?ii=" + cspId + "&i=" + projectId,
                                shareIco, (Bitmap) msg.obj, 150).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // If building the dialog with the bitmap throws, for instance when the
                        // download thread sent no bitmap, the launcher icon resource is used
                        // instead.
                        new ShareUtils(StandardAcceptanceListOldActivity.this).builder().getShareDialog("" + shareTitle, "" + shareContent,
                                "http://m.share-host.example/aspx/acceptAndFlowUpShare/html/normAcceptance.html?ii=" + cspId + "&i=" + projectId,
                                R.mipmap.ic_launcher_cloudcubic).show();
                    }
                    ((Bitmap) msg.obj).recycle();//回收没用的图
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private AcceptanceBroad broad;
    /**
     * Id from the last acceptance broadcast, handed to StandardAcceptanceSuccess.
     */
    private int mAcceptanceSuccessId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // All three ids default to 0 when the extra is missing; cspId and projectId go into every
        // request and every fragment.
        cspId = getIntent().getIntExtra("cspId", 0);
        type = getIntent().getIntExtra("typeId", 0);
        projectId = getIntent().getIntExtra("projectId", 0);
        //标题头右侧的分享图标
        setOperationImage(R.mipmap.icon_all_share);
        RelativeLayout RelativeLayout1 = (RelativeLayout) findViewById(R.id.alloperation_rela1);
        Button allOperationBtn1 = (Button) findViewById(R.id.all_operation_btn1);
        // Widens the title bar's operation area and its button to 80 dp, keeping their height as
        // wrap content.
        DynamicView.dynamicSizeRela(ViewUtils.dip2px(this, 80f), RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout1);
        DynamicView.dynamicSizeRela(ViewUtils.dip2px(this, 80f), RelativeLayout.LayoutParams.WRAP_CONTENT, allOperationBtn1);
        broad = new AcceptanceBroad();
        // Listens for the same action string that AcceptanceBroad.onReceive checks.
        IntentFilter intentFilter = new IntentFilter("project_acceptance_standard_page");
        registerReceiver(broad, intentFilter);
        // init runs after the receiver is registered and ends by posting the detail request.
        init();
    }

    private void init() {
        mFindNodedetailsRela = (RelativeLayout) findViewById(R.id.find_nodedetails_tx);
        mFindNodedetailsRela.setOnClickListener(this);
        cspNameTx = (TextView) findViewById(R.id.project_node_name_tx);
        // Both the node name and the rectify link route to onClick; the link's visibility is set
        // from each detail reply.
        findViewById(R.id.project_node_name_tx).setOnClickListener(this);
        findViewById(R.id.project_to_rectify_tx).setOnClickListener(this);
        scoreTx = (TextView) findViewById(R.id.project_standard_name_tx);
        accepted_standard_tx = (TextView) findViewById(R.id.accepted_standard_tx);
        accord_with_tx = (TextView) findViewById(R.id.accord_with_tx);
        no_conformity_tx = (TextView) findViewById(R.id.no_conformity_tx);
        accepted_count_tx = (TextView) findViewById(R.id.accepted_count_tx);
        horizonLinear = (LinearLayout) findViewById(R.id.home_toptab_linear);
        horizonScroll = (HorizontalScrollView) findViewById(R.id.home_toptab_scroll);
        mPager = (ViewPager) findViewById(R.id.acceptance_tab_viewpage);
        getData();
    }

    /**
     * Makes one fragment per tab so that page i matches entityList i. Id 1 gives
     * NotAcceptedFragment, ids 2 and 3 both give NonConformityStandardFragment with the node name,
     * id 4 gives AllStandardAcceptanceFragment, and any other id gives NotSubmittedFragment. It
     * runs after the header is filled, so cspNameTx already holds the name from the same reply.
     */
    private void initFragement(int counter) {
        mFragmentList = new ArrayList<Fragment>();
        for (int i = 0; i < counter; i++) {
            if (entityList.get(i).id == 1) { //未通过
                mFragmentList.add(NotAcceptedFragment.newInstance(cspId, projectId, entityList.get(i).id));
            } else if (entityList.get(i).id == 2) {
                mFragmentList.add(NonConformityStandardFragment.newInstance(cspId, projectId, entityList.get(i).id, cspNameTx.getText().toString()));
            } else if (entityList.get(i).id == 3) {
                mFragmentList.add(NonConformityStandardFragment.newInstance(cspId, projectId, entityList.get(i).id, cspNameTx.getText().toString()));
            } else if (entityList.get(i).id == 4) { //所有标准项
                mFragmentList.add(AllStandardAcceptanceFragment.newInstance(cspId, projectId, entityList.get(i).id));
            } else {
                mFragmentList.add(NotSubmittedFragment.newInstance(cspId, projectId, entityList.get(i).id));
            }
        }
        //填充ViewPager的数据适配器
        mFragmentAdapter = new AppFragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mPager.setAdapter(mFragmentAdapter);
        mPager.setCurrentItem(0);
        // With the limit equal to the tab count, every page stays alive once created, so switching
        // tabs does not rebuild fragments.
        mPager.setOffscreenPageLimit(counter);//加载多少视图
        //设置监听事件
        mPager.setOnPageChangeListener(this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_acceptance_standardacceptance_activity);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        // The loading dialog stays up until onSuccess or onFailure; the reply comes back with code
        // 6501.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/publicHandler.ashx?action=getshareinfo&type=accepedetail&projectid=" + projectId + "&cspId=" + cspId + "&isBZ=1", 6501, this);
    }

    @Override
    protected void onIntentClick1(View view) {

    }

    @Override
    protected String setTitleString() {
        return "标准验收";
    }

    /**
     * Requests the detail with tabIndex 0; the reply arrives in onSuccess with code 357. Called
     * from init and again on each acceptance broadcast.
     */
    private void getData() {
        setLoadingDiaLog(true);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("cspId", cspId);
        params.put("projectId", projectId);
        params.put("tabIndex", 0);
        _Volley().ok_http_netCodeRequest_POST_JSON("/api/Acceptance/bzdetail", 357, params, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            // Wrapped in try because unregisterReceiver throws IllegalArgumentException when the
            // receiver is not registered.
            unregisterReceiver(broad);//注销广播
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Two replies share this callback: code 6501 is the share info, and any other code is handled
     * as the detail reply.
     */
    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        if (code == 6501) {
            JSONObject dataJson = Utils.jsonIsTrue(result);
            // A share info reply without status 200 only shows its message in a toast.
            if (dataJson.getIntValue("status") == 200) {
                dataJson = JSON.parseObject(dataJson.getString("data"));
                shareTitle = dataJson.getString("shareTitle");
                shareContent = dataJson.getString("shareContent");
                shareIco = dataJson.getString("shareImage");
                setLoadingContent("分享启动中");
                setLoadingDiaLog(true);
                // The icon is downloaded off the main thread, and the result goes back through
                // mHandler.
                new Thread(new Runnable() { //开启一个线程用于联网
                    public void run() {
                        try {
                            Bitmap bitmap = Utils.getbitmap(Utils.getImageFileUrl("" + shareIco));
                            Message msg = new Message();
                            msg.obj = bitmap;
                            msg.what = 4626;
                            mHandler.sendMessage(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A failed download still sends a message, with no bitmap, so the
                            // loading dialog closes and the handler's fallbacks take over.
                            Message msg = new Message();
                            msg.what = 4626;
                            mHandler.sendMessage(msg);
                        }
                    }
                }).start();
            } else {
                ToastUtils.showShortCenterToast(StandardAcceptanceListOldActivity.this, dataJson.getString("msg"));
            }
            return;
        }
        JSONObject dataJson = Utils.jsonIsTrue(result);
        // Any status other than 200 shows the server message in an alert and leaves the page
        // unchanged.
        if (dataJson.getIntValue("status") != 200) {
            DialogBox.alertFins(this, dataJson.getString("msg"));
            return;
        }
        dataJson = JSON.parseObject(dataJson.getString("data"));
        isMustUploadFile = dataJson.getIntValue("isMustUploadFile");
        if (dataJson.getIntValue("remouldBtn") == 1) {//判断是否展开新建整改指令按钮 1：有，0：无
            findViewById(R.id.project_to_rectify_tx).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.project_to_rectify_tx).setVisibility(View.GONE);
        }
        cspNameTx.setText(dataJson.getString("cspName"));
        scoreTx.setText(dataJson.getString("templateName"));
        // The four summary counts are shown as the raw strings from the reply.
        accepted_standard_tx.setText(dataJson.getString("allItemCount"));
        accord_with_tx.setText(dataJson.getString("passItemCount"));
        no_conformity_tx.setText(dataJson.getString("unPassItemCount"));
        accepted_count_tx.setText(dataJson.getString("yhCount"));
        unyhItemCount = dataJson.getIntValue("unyhItemCount");

        // After the first reply, only the count on the id 1 tab changes: with title T and
        // unyhItemCount 5 the label becomes T 5. The text is set without a span, and
        // onPageSelected shrinks the count again when that tab is chosen.
        if (isInit != 0) {
            for (int i = 0; i < entityList.size(); i++) {
                if (entityList.get(i).id == 1) { //未通过
                    ((TextView) horizonLinear.getChildAt(i)).setText(entityList.get(i).title + " " + unyhItemCount);
                    break;
                }
            }
            return;
        }

        // Set before parsing, so a reply with no tab rows still counts as initialised and later
        // replies skip tab building.
        isInit = 1;
        JSONArray rows = JSON.parseArray(dataJson.getString("tabRows"));
        if (rows != null) {
            EntityType programOperation;
            for (int i = 0; i < rows.size(); i++) {
                // Each row gives an id, which picks the fragment type, plus sortId and the label;
                // rows keep the order the server sent.
                JSONObject dataJsonTemp = JSON.parseObject(rows.get(i).toString());
                programOperation = new EntityType();
                programOperation.id = dataJsonTemp.getIntValue("id");
                programOperation.sortId = dataJsonTemp.getIntValue("sortId");
                programOperation.title = dataJsonTemp.getString("name");
                entityList.add(programOperation);
            }
        }
        // With no tabs, an alert is shown and neither the pager nor the tabs are built.
        if (entityList.size() == 0) {
            DialogBox.alertFins(this, "暂无标准验收");
            return;
        }
        // Tabs are added before the fragments, so each tab index matches a page index.
        initTabLineWidth(entityList.size());
        initFragement(entityList.size());
    }

    @Override
    public void onFailure(Object erroy, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(StandardAcceptanceListOldActivity.this, erroy);
    }

    /**
     * Every tab TextView gets this same id so that onClick routes all of them through one case;
     * the tag holds the tab index.
     */
    final int tabViewId = 100000003;

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.project_node_name_tx: //分部分项工程/节点名称
                intent = new Intent();
                intent.setClass(StandardAcceptanceListOldActivity.this, SinglePlanOrNodeProgressDetailsActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("cspId", cspId);
                intent.putExtra("type", 1);
                startActivity(intent);
                overridePendingTransition(R.anim.window_enter, R.anim.window_exit);
                break;
            case R.id.project_to_rectify_tx: //去整改
                intent = new Intent(this, AddNoticeOfRectificationActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("cspId", cspId);
                intent.putExtra("cspName", cspNameTx.getText().toString());
                intent.putExtra("mRectificationType", 1);
                startActivity(intent);
                break;
            case tabViewId: //顶部标签单击
                Integer tag = (Integer) view.getTag();
                // The tag is the index set in initTabLineWidth; when the page changes, the
                // ViewPager also calls onPageSelected, which restyles the tabs.
                mPager.setCurrentItem(tag);
                break;
        }
    }

    /**
     * Horizontal scroll of the tab strip as tracked by onPageSelected; it is not read back from
     * the scroll view.
     */
    private int offset = 0;

    private int screenWidth;
    private int scrollViewWidth = 0;

    /**
     * Scrolls the strip so the chosen tab is in view, then resets all tabs and makes the chosen
     * one large, bold and dark.
     */
    @Override
    public void onPageSelected(int arg0) {
        scrollViewWidth = horizonScroll.getWidth();
        TextView tabTextView = (TextView) horizonLinear.getChildAt(arg0);
        int left = tabTextView.getLeft();
        int right = tabTextView.getRight();
        //将选中的标签滚动到可见区域
        if ((scrollViewWidth + offset) < right) {
            // The tab's right edge is past the visible end, so scroll right by the gap: with width
            // 1000, offset 0 and right 1200, it scrolls 200 and offset becomes 200.
            horizonScroll.smoothScrollBy(right - (scrollViewWidth + offset), 0);
            offset += (right - (scrollViewWidth + offset));
        }
        // The tab's left edge is before the visible start, so scroll left: continuing the example,
        // left 150 with offset 200 scrolls by -50 and offset becomes 150.
        if (offset > left) {
            horizonScroll.smoothScrollBy((left - offset), 0);
            offset += (left - offset);
        }
        resetTextView();
        ((TextView) horizonLinear.getChildAt(arg0)).setTextSize(20f);
        ((TextView) horizonLinear.getChildAt(arg0)).getPaint().setFakeBoldText(true);
        // For a label containing the count, such as T 5 with count 5, the text from the first 5 to
        // the end is kept at 14 dp, so the count stays small beside the 20 sp title.
        if (tabTextView.getText().toString().contains("" + unyhItemCount)) {
            SpannableString spannableStringForNormal = new SpannableString(tabTextView.getText().toString());//未通过状态
            AbsoluteSizeSpan spanNormal = new AbsoluteSizeSpan(Utils.dip2px(this, 14));
            spannableStringForNormal.setSpan(spanNormal, tabTextView.getText().toString().indexOf("" + unyhItemCount), tabTextView.getText().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tabTextView.setText(spannableStringForNormal);
        }
        ((TextView) horizonLinear.getChildAt(arg0)).setTextColor(getResources().getColor(R.color.purpose_important_color_212121));
        currentIndex = arg0;
    }


    /**
     * Builds one clickable TextView per tab. The first starts selected at 20 sp and bold, the
     * others at 14 sp, matching what onPageSelected and resetTextView apply later.
     */
    private void initTabLineWidth(int counter) {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels;
        for (int j = 0; j < counter; j++) {
            TextView textView = new TextView(this);
            textView.setId(tabViewId);
            if (j == 0) {
                textView.setTextSize(20f);
                textView.getPaint().setFakeBoldText(true);
                textView.setTextColor(getResources().getColor(R.color.purpose_important_color_212121));
            } else {
                textView.setTextSize(14f);
                textView.setTextColor(getResources().getColor(R.color.wuse41));
            }
            if (entityList.get(j).id == 1) {//未通过
                // Only the id 1 tab shows the count; the span from the count to the end keeps it
                // at 14 dp.
                textView.setText(entityList.get(j).title + " " + unyhItemCount);
                String s = textView.getText().toString();
                Spannable wordtoSpan = new SpannableString(s);
                int tx = Utils.dip2px(this, 14);
                AbsoluteSizeSpan FONT_SIZE = new AbsoluteSizeSpan(tx);     //设置字体大小
                wordtoSpan.setSpan(FONT_SIZE, textView.getText().toString().indexOf("" + unyhItemCount), textView.getText().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                textView.setText(wordtoSpan);
            } else {
                textView.setText(entityList.get(j).title);
            }
            textView.setGravity(Gravity.BOTTOM | Gravity.CENTER);
            int px = ViewUtils.dip2px(this, 40);
            // Each tab is screenWidth / index wide and 40 dp high, with 10 dp margins above and
            // below.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (screenWidth / index), px);
            layoutParams.setMargins(0, ViewUtils.dip2px(this, 10), 0, ViewUtils.dip2px(this, 10));
            textView.setLayoutParams(layoutParams);
            // The tab index, read back in onClick.
            textView.setTag(j);
            textView.setOnClickListener(StandardAcceptanceListOldActivity.this);
            horizonLinear.addView(textView);
        }
    }

    /**
     * Puts every tab back to the unselected look before onPageSelected marks the chosen one.
     */
    private void resetTextView() {
        for (int i = 0; i < horizonLinear.getChildCount(); i++) {
            ((TextView) horizonLinear.getChildAt(i)).getPaint().setFakeBoldText(false);
            ((TextView) horizonLinear.getChildAt(i)).setTextSize(14f);
            ((TextView) horizonLinear.getChildAt(i)).setTextColor(getResources().getColor(R.color.wuse41));
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    //-------------------内部类---------------------

    /***
     * 标签类型
     */
    public class EntityType {
        /**
         * Picks the fragment type in initFragement; the value 1 also marks the tab that shows
         * unyhItemCount.
         */
        public int id;
        public int sortId;
        public String title;
    }

    /***
     * 广播接收
     */
    class AcceptanceBroad extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //action与接收器相同
            if (intent.getAction().equals("project_acceptance_standard_page")) {
                // The id and the remark id come from the sender and are handed to
                // StandardAcceptanceSuccess.
                mAcceptanceSuccessId = intent.getIntExtra("id", 0);
                String acceptanceTemplateRemarkIDByRemould = intent.getStringExtra("acceptanceTemplateRemarkIDByRemould");
                // Reloads the header counts; since the tabs already exist, only the id 1 label
                // changes.
                getData();
                // isMustUploadFile is whatever the field holds when the broadcast arrives, taken
                // from the last detail reply handled.
                new StandardAcceptanceSuccess(StandardAcceptanceListOldActivity.this).init(mPager).getData(mAcceptanceSuccessId, projectId, isMustUploadFile, acceptanceTemplateRemarkIDByRemould);
            }
        }
    }
}
