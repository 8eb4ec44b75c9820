/*
 * Shows one rectification notice and lets the user act on it. onCreate requests the detail and
 * three pages of follow-up tracks. All replies come back through onSuccess and onFailure, which
 * branch on the request code. getDateList fills the screen and stores id, status, trackId and the
 * server's isShow flags, which onClick later reads to decide what the bottom buttons do.
 * Follow-ups and replies are typed in a popup InputView: images are uploaded first if present,
 * then uploadData posts the text. The three track fragments are refreshed by broadcasts named
 * "project_rectification_follow" plus the tab index, and EventBus string messages trigger reloads,
 * detail dialogs or reply input.
 */
package com.mobile.cloudcubic.home.project.rectification.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.coordination.process.ApprovalDetailsNewActivity;
import com.mobile.cloudcubic.home.coordination.process.adapter.AppFragmentAdapter;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.e_sign_treasure.ESignPDFWebViewActivity;
import com.mobile.cloudcubic.home.project.dynamic.acceptance.news.AcceptanceFollowUpDeatilsActivity;
import com.mobile.cloudcubic.home.project.dynamic.acceptance.news.StandardAcceptanceListActivity;
import com.mobile.cloudcubic.home.project.dynamic.adapter.ImgGridAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.AcceptanceStandardEntity;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProjectPersonBean;
import com.mobile.cloudcubic.home.project.rectification.news.adapter.RectificationNewDetailsMoreFollowUpUtils;
import com.mobile.cloudcubic.home.project.rectification.news.adapter.RectificationStandardAcceptanceAdapter;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.dialog.ToExamineJsonDialog;
import com.mobile.cloudcubic.widget.entity.EnhanceTab;
import com.mobile.cloudcubic.widget.view.AutoHeightViewPager;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.EnhanceTabLayout;
import com.mobile.cloudcubic.widget.view.ImageActi;
import com.mobile.cloudcubic.widget.view.InputView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the pull-to-refresh, click, grid item, input send and tab listeners itself, so every
 * callback lands in this activity and shares its fields with the network handlers.
 */
public class RectificationNewDetailsActivity extends BaseFragmentActivity implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener, AdapterView.OnItemClickListener, InputView.OnInputSendListenner, TabLayout.OnTabSelectedListener {
    private TextView device_info, name, annex_size_tx;
    /**
     * id is the numeric record id. 0 means the intent carried a string id, which is kept in idStr
     * until the detail reply supplies the number. A replyid above 0 makes uploadData post a reply
     * instead of a new follow-up, and type is sent with that reply as its module id.
     */
    private int id, myWorkFlowId, templateTypeId, cspId, status, trackId, replyid, type, isNew, projectId;
    /**
     * content keeps the last typed text so it can still be posted after the asynchronous image
     * upload returns.
     */
    private String idStr = "", AccountMsg,content,url;
    /**
     * AccountStatus and AccountMsg come from the detail reply and are passed on to the e-sign page
     * opened after PDF creation. isShowesignbutton decides whether the more button offers signing.
     */
    private int AccountStatus, isShowesignbutton;
    private LinearLayout detailsLinear, mHorizontalView;
    private GridView mGridView;
    /**
     * imageRows holds the images from the "rows" field, shown as the "before" pictures.
     * imageRectificationRows holds the images from "zgAfterImageRows", shown as the "after"
     * pictures. Both are cleared and refilled on each detail load.
     */
    private ArrayList<PicsItems> imageRows = new ArrayList<>(), imageRectificationRows = new ArrayList<>();
    private TextView parentName, parentName2, parentName3, parentName4, parentName5;
    private PullToRefreshScrollView mScrollView;
    private RecyclerView mListView;
    /**
     * Backing list shared with mAdapter. getDateList clears and refills it in place, then calls
     * notifyDataSetChanged, so the adapter must keep this same list instance.
     */
    private List<AcceptanceStandardEntity> mList = new ArrayList<>();
    private RectificationStandardAcceptanceAdapter mAdapter;
    private TextView mESignNameTx, mESignSealTx,procedureNameTx;
    private View mESignSealView;
    private LinearLayout mESignLinear;
    private RelativeLayout procedureRela;
    private EnhanceTabLayout mEnhanceTabLayout;
    private AutoHeightViewPager mPager;
    /**
     * Tab entries. The index of each entry matches its fragment index, the type sent in
     * getChildData, and the suffix of the refresh broadcast, so their order must not change
     * independently.
     */
    private List<EnhanceTab> mTopList = new ArrayList<>();
    private List<Fragment> mFragmentList = new ArrayList<>();

    private View mDeleteLine, mEditView, mExamineView, mMoreView;
    private LinearLayout mDeleteLinear, mEditLinear, mExamineLinear, mMoreLinear;
    private TextView mDeleteTx, mEditTx, mExamineTx, mMoreTx;
    private boolean isFollow;  //是否来自跟进，主要是输入框回调区分
    /**
     * True while no image upload is in flight. inputSendListenner clears it before uploading, and
     * the 20840 reply or failure sets it back.
     */
    private boolean sumbittype=true;  //提交
    private InputView inputView;
    /**
     * Created lazily on the first "FollowDetailsMoreFind" message and then reused;
     * dispatchTouchEvent and onActivityResult check it for null.
     */
    private RectificationNewDetailsMoreFollowUpUtils rectificationNewDetailsMoreFollowUpUtils;  //更多
    /**
     * Server flags (1 means show) read in getDateList. They choose the label and action of the
     * edit button (begin, continue, end) and of the more button (re-inspection).
     */
    private  int isShowBeginRemoudBtn,isShowContinueRemoudBtn,isShowEndRemoudBtn,
            isShowFYRemoudBtn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers this activity with the application's activity registry before any loading
        // starts.
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // A numeric extra is read first. When it is missing or 0, the same key is read again as a
        // string.
        id = getIntent().getIntExtra("id", 0);
        projectId = getIntent().getIntExtra("projectId", 0);
        if (id == 0) {
            idStr = getIntent().getStringExtra("id");
        }
        // Needed for onEventMainThread to receive messages; it is paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);

        if(id==0){
            url="/newmobilehandle/ProjectRemould.ashx?action=detailv1&id="+idStr;
        }else{
            url="/newmobilehandle/ProjectRemould.ashx?action=detailv1&id="+id;
        }
        // initView must run before getData because onSuccess uses mScrollView and the views filled
        // by getDateList. The fragments built inside it receive whatever id is known now, so with
        // a string id they are created with 0.
        initView();
        builderInput();
        setLoadingDiaLog(true);
        getData();
        // Track counts need the numeric id. When only idStr is known, getDateList issues
        // getChildData once the detail reply provides the number.
        if (id != 0) {
            getChildData();
        }
    }

    private void initView() {
        device_info = (TextView) findViewById(R.id.order_info);
        name = (TextView) findViewById(R.id.order_name);
        detailsLinear = (LinearLayout) findViewById(R.id.details_linear);
        annex_size_tx = (TextView) findViewById(R.id.annex_size_tx);
        mGridView = (GridView) findViewById(R.id.annex_grid);
        parentName = (TextView) findViewById(R.id.parent_name);
        parentName2 = (TextView) findViewById(R.id.parent_name2);
        parentName3 = (TextView) findViewById(R.id.parent_name3);
        parentName4 = (TextView) findViewById(R.id.parent_name4);
        parentName5 = (TextView) findViewById(R.id.parent_name5);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // BOTH mode lets a pull down reload the detail and a pull up ask the visible fragment for
        // more rows.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);
        mHorizontalView = (LinearLayout) findViewById(R.id.tab_correlation_people);
        mESignLinear = (LinearLayout) findViewById(R.id.e_sign_linear);
        mESignLinear.setOnClickListener(this);
        mESignNameTx = (TextView) findViewById(R.id.e_sign_name_tx);
        mESignSealTx = (TextView) findViewById(R.id.e_sign_seal_tx);
        mESignSealView = findViewById(R.id.e_sign_seal_view);

        findViewById(R.id.acceptance_rela).setOnClickListener(this);
        procedureRela = (RelativeLayout) findViewById(R.id.procedure_rela);
        procedureRela.setOnClickListener(this);
        procedureNameTx = (TextView) findViewById(R.id.procedure_name_tx);
        mListView = (RecyclerView) findViewById(R.id.recycler_refresh);
        // Vertical scrolling is disabled so the list lays out all its rows inside the outer
        // pull-to-refresh scroll view instead of scrolling on its own.
        LinearLayoutManager gridManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mListView.setLayoutManager(gridManager);
        mAdapter = new RectificationStandardAcceptanceAdapter(this, mList);
        mListView.setAdapter(mAdapter);

        mEnhanceTabLayout = (EnhanceTabLayout) findViewById(R.id.enhance_tab_layout);
        mEnhanceTabLayout.addOnTabSelectedListener(this);
        mPager = (AutoHeightViewPager) findViewById(R.id.vp_type);
        // Keeps the auto-height pager at least as tall as the width value from DynamicView, so an
        // empty page does not collapse.
        mPager.setMinimumHeight(DynamicView.dynamicWidth(this));
        // The page listener and setupWithViewPager keep tab selection and pager position in step
        // in both directions.
        mPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mEnhanceTabLayout.getTabLayout()));
        mEnhanceTabLayout.setupWithViewPager(mPager, 16);
        // Three tabs are added. getChildData asks for types 0, 1 and 2 in the same order, and a
        // count reply for type 0 can hide the whole tab area.
        mTopList.add(new EnhanceTab("全部"));
        mTopList.add(new EnhanceTab("整改详情"));
        mTopList.add(new EnhanceTab("复验结果"));
        mEnhanceTabLayout.addTab(mTopList);
        // Must follow the addTab call, because initFragment creates one fragment per entry already
        // in mTopList.
        initFragment();
        mDeleteLine = findViewById(R.id.measure_delete_view);
        mEditView = findViewById(R.id.measure_edit_view);
        mExamineView = findViewById(R.id.measure_examine_view);
        mMoreView = findViewById(R.id.measure_more_view);
        mDeleteLinear = (LinearLayout) findViewById(R.id.measure_delete_linear);
        mEditLinear = (LinearLayout) findViewById(R.id.measure_edit_linear);
        mExamineLinear = (LinearLayout) findViewById(R.id.measure_examine_linear);
        mMoreLinear = (LinearLayout) findViewById(R.id.measure_more_linear);
        mDeleteLinear.setOnClickListener(this);
        mEditLinear.setOnClickListener(this);
        mExamineLinear.setOnClickListener(this);
        mMoreLinear.setOnClickListener(this);
        mDeleteTx = (TextView) findViewById(R.id.measure_delete_tx);
        mEditTx = (TextView) findViewById(R.id.measure_edit_tx);
        mExamineTx = (TextView) findViewById(R.id.measure_examine_tx);
        mMoreTx = (TextView) findViewById(R.id.measure_more_tx);
    }

    /**
     * Creates one fragment per tab with newInstance(id, i), where i is the tab index. Setting the
     * offscreen limit to the tab count keeps all three fragments alive, so the refresh broadcasts
     * sent to any index reach a live fragment.
     */
    private void initFragment() {
        for (int i = 0; i < mTopList.size(); i++) {
            RectificationNewDetailsFragment appView = new RectificationNewDetailsFragment();
            appView = RectificationNewDetailsFragment.newInstance(id, i);
            mFragmentList.add(appView);
        }
        AppFragmentAdapter fragmentAdapter = new AppFragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mPager.setAdapter(fragmentAdapter);
        mPager.setCurrentItem(0);
        mPager.setOffscreenPageLimit(mTopList.size());
    }

    /**
     * 获取详情
     */
    private void getData() {
        // Both branches send request code 357, so onSuccess handles the reply the same way whether
        // the id was numeric or a string.
        setLoadingDiaLog(true);
        if (id == 0) {
            _Volley().ok_http_netCodeRequest_POST_JSON("/api/ProjectRemould/detail", 357,
                    mapParameter(put("id", idStr)), this);
        } else {
            _Volley().ok_http_netCodeRequest_POST_JSON("/api/ProjectRemould/detail", 357,
                    mapParameter(put("id", id)), this);
        }
    }

    /**
     * 获取所有附属信息
     */
    private void getChildData() {
        // Requests page 1 of the track list for types 0, 1 and 2 under codes 5687, 5688 and 5689.
        // onSuccess maps those codes back to tab indexes 0 to 2 to show each count.
        _Volley().ok_http_netCodeRequest_POST_JSON_PAGE("/api/ProjectRemould/detailtrack", 1, Config.pageSize, 5687,
                mapParameter(put("id", id), put("type", 0)), this);
        _Volley().ok_http_netCodeRequest_POST_JSON_PAGE("/api/ProjectRemould/detailtrack", 1, Config.pageSize, 5688,
                mapParameter(put("id", id), put("type", 1)), this);
        _Volley().ok_http_netCodeRequest_POST_JSON_PAGE("/api/ProjectRemould/detailtrack", 1, Config.pageSize, 5689,
                mapParameter(put("id", id), put("type", 2)), this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // A pull down tells the fragment at the current pager position to reload from the top
        // (isDown 1) and reloads the detail. The refresh indicator stops when the detail reply or
        // failure arrives.
        sendBroadcast(new Intent("project_rectification_follow" + mPager.getCurrentItem()).putExtra("isDown", 1));
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The activity has no paging of its own, so it only forwards the load-more request (isDown
        // 0) to the current fragment and ends the refresh at once.
        sendBroadcast(new Intent("project_rectification_follow" + mPager.getCurrentItem()).putExtra("isDown", 0));
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Asks the auto-height pager to measure again for the newly shown page, then tells the
        // fragment at the pager's current item to reload.
        mPager.requestLayout();
        sendBroadcast(new Intent("project_rectification_follow" + mPager.getCurrentItem()).putExtra("isDown", 1));
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // Runs for every reply, so each request ends the loading dialog and any pending
        // pull-to-refresh state.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (requestCode == 357) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                getDateList(result);
            } else {
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            }
        } else if (requestCode == 5411) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject object = JSON.parseObject(jsonObject.getString("data"));
                startActivity(new Intent(this, ESignPDFWebViewActivity.class)
                        .putExtra("title", object.getString("pdfName"))
                        .putExtra("downPath", object.getString("pdfPath"))
                        .putExtra("path", object.getString("htmlPath"))
                        .putExtra("module", 4)
                        .putExtra("AccountStatus", AccountStatus)
                        .putExtra("AccountMsg", AccountMsg)
                        .putExtra("id", id)
                        .putExtra("projectId", projectId)
                );
            } else {
                ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
            }
        } else if (requestCode == 20872) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                getData();
                getChildData();
                sendBroadcast(new Intent("project_rectification_follow0").putExtra("isDown", 1));
                sendBroadcast(new Intent("project_rectification_follow1").putExtra("isDown", 1));
                sendBroadcast(new Intent("project_rectification_follow2").putExtra("isDown", 1));
                BRConstants.sendBroadcastActivity(this, new String[]{"project_rectication"}, true);
                DialogBox.alert(this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (requestCode == 5717) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                getData();
                getChildData();
                sendBroadcast(new Intent("project_rectification_follow0").putExtra("isDown", 1));
                sendBroadcast(new Intent("project_rectification_follow1").putExtra("isDown", 1));
                sendBroadcast(new Intent("project_rectification_follow2").putExtra("isDown", 1));
                ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
                popupWindow.dismiss();
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (requestCode == 5687) {
            getChildTabData(result, 0);
        } else if (requestCode == 5688) {
            getChildTabData(result, 1);
        } else if (requestCode == 5689) {
            getChildTabData(result, 2);
        } else if (requestCode == 20840) {
            sumbittype = true;
            uploadData(result, content);
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (requestCode == 357) {
            finish();
        }
        if (requestCode == 20840) {
            sumbittype = true;
        }
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_project_rectification_new_details_activity);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected String setTitleString() {
        return "整改通知书详情";
    }

    /**
     * Only status 200 replies are used. A positive totalcount becomes the tab hint; for example,
     * totalcount 7 on typeId 1 makes that tab read "(7)". The tabs are then redrawn with the
     * current pager item still selected. A zero count hides the tab area and pager only for type
     * 0, the all-tracks tab.
     */
    private void getChildTabData(String result, int typeId) {
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") == 200) {
            JSONObject object = JSON.parseObject(jsonObject.getString("data"));
            if (object.getIntValue("totalcount") > 0) {
                try {
                    EnhanceTab enhanceTab = mTopList.get(typeId);
                    enhanceTab.hint_Count_Str = "(" + object.getIntValue("totalcount") + ")";
                    mTopList.set(typeId, enhanceTab);
                    mEnhanceTabLayout.updateSelectorTab(mTopList, mPager.getCurrentItem());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Any tab with tracks shows the tab area again, undoing an earlier hide after a
                // refresh.
                mEnhanceTabLayout.setVisibility(View.VISIBLE);
                mPager.setVisibility(View.VISIBLE);
            } else {
                if (typeId == 0) {
                    mEnhanceTabLayout.setVisibility(View.GONE);
                    mPager.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Parses the detail reply and rebuilds every section of the screen. It also stores the ids,
     * status and flags that onClick and uploadData read later. A null data object leaves the
     * screen unchanged.
     */
    private void getDateList(String result) {
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") != 200) {
            DialogBox.alertFins(this, jsonObject.getString("msg"));
            return;
        }
        JSONObject object = JSON.parseObject(JSON.parseObject(result).getString("data"));
        if (object == null)
            return;
        // The flag must be taken before id is overwritten. Otherwise a screen opened with a string
        // id would never request its track counts.
        boolean loadChildData = id == 0;
        id = object.getIntValue("id");
        if (loadChildData) {
            getChildData();
        }
        cspId = object.getIntValue("cspId");
        isNew = object.getIntValue("isNew");
        templateTypeId = object.getIntValue("templateType");
        // Type 0 hides the acceptance row. Any other value shows it, and onClick then routes on
        // templateTypeId.
        if (object.getIntValue("type") == 0) {
            findViewById(R.id.acceptance_rela).setVisibility(View.GONE);
        } else {
            findViewById(R.id.acceptance_rela).setVisibility(View.VISIBLE);
        }
        myWorkFlowId = object.getIntValue("myFlowId");
        procedureNameTx.setText(object.getString("nodeName"));
        // A flow id of 0 means there is no approval to open, so the approval row is hidden.
        if (myWorkFlowId == 0) {
            procedureRela.setVisibility(View.GONE);
        } else {
            procedureRela.setVisibility(View.VISIBLE);
        }
        // The acceptance list is cleared before parsing, so a refresh replaces rows instead of
        // appending to them. A missing ysRows array leaves it empty and hides the list below.
        mList.clear();
        JSONArray ysRowsArray = JSON.parseArray(object.getString("ysRows"));
        if (ysRowsArray != null) {
            for (int j = 0; j < ysRowsArray.size(); j++) {
                JSONObject ysObject = JSON.parseObject(ysRowsArray.get(j).toString());
                AcceptanceStandardEntity entity = new AcceptanceStandardEntity();
                entity.id = ysObject.getIntValue("id");
                entity.name = ysObject.getString("name");
                entity.content = ysObject.getString("tRemark");
                JSONArray picsArray = JSON.parseArray(ysObject.getString("templateImage"));
                if (picsArray != null) {
                    for (int i = 0; i < picsArray.size(); i++) {
                        JSONObject cmpObject = picsArray.getJSONObject(i);
                        PicsItems picsItems = new PicsItems();
                        // An image counts as a panorama when its isVR text is non-empty, and that
                        // text is kept as panoramaStr.
                        picsItems.isPanorama = !TextUtils.isEmpty(cmpObject.getString("isVR")) ? 1 : 0;
                        picsItems.panoramaStr = cmpObject.getString("isVR");
                        picsItems.shareTitle = cmpObject.getString("title");
                        picsItems.setImg_url(Utils.getImageFileUrl(cmpObject.getString("path").trim()));
                        entity.pics.add(picsItems);
                    }
                }
                mList.add(entity);
            }
        }

        mAdapter.notifyDataSetChanged();

        if (mList.size() == 0) {
            mListView.setVisibility(View.GONE);
        } else {
            mListView.setVisibility(View.VISIBLE);
        }
        // The detail rows are rebuilt from scratch on every load, so they are removed first to
        // avoid duplicates after a refresh.
        detailsLinear.removeAllViews();
        if (TextUtils.isEmpty(object.getString("statusStr"))) {
            device_info.setVisibility(View.GONE);
        } else {
            device_info.setVisibility(View.VISIBLE);
            // The shape background is set again before it is cast and tinted, so each load starts
            // from the stock drawable. statusColor is accepted with or without a leading '#'; for
            // example, "ff0000" is parsed as "#ff0000". A null or unparsable color throws inside
            // the try and leaves the badge untinted.
            device_info.setBackgroundResource(R.drawable.shape_all_finance_status);
            try {
                GradientDrawable myGrad = (GradientDrawable) device_info.getBackground();
                myGrad.setColor(Color.TRANSPARENT); // 内部颜色
                if (object.getString("statusColor").contains("#")) {    //判断颜色
                    myGrad.setStroke(1, Color.parseColor(object.getString("statusColor"))); // 边框颜色
                    device_info.setTextColor(Color.parseColor(object.getString("statusColor")));  //文字颜色
                } else {
                    myGrad.setStroke(1, Color.parseColor("#" + object.getString("statusColor"))); // 边框颜色
                    device_info.setTextColor(Color.parseColor("#" + object.getString("statusColor")));  //文字颜色
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The spaces keep the status text off the drawn border.
            device_info.setText(" " + object.getString("statusStr") + " ");
        }
        name.setText(object.getString("name"));
        parentName.setText(object.getString("createUserName"));
        parentName2.setText(object.getString("userName"));
        parentName3.setText(object.getString("checkUserName"));
        parentName4.setText(object.getString("externalStaffName"));
        parentName5.setText(object.getString("externalStaffTeam"));
        // A 12dp spacer comes first. Each row added below is followed by an 8dp spacer, except the
        // remark, which is last.
        detailsLinear.addView(getLinesView(this, 12));
        if (!TextUtils.isEmpty(object.getString("typeStr"))) {
            detailsLinear.addView(getDetailsGroup(this, "整改类型：", object.getString("typeStr")));
            detailsLinear.addView(getLinesView(this, 8));
        }
        if (!TextUtils.isEmpty(object.getString("workType"))) {
            detailsLinear.addView(getDetailsGroup(this, "违规工种：", object.getString("workType")));
            detailsLinear.addView(getLinesView(this, 8));
        }
        // The date row appears only when day is above 0. An empty begin or end date is shown as
        // "----"; for example, an empty beginDate with day 3 reads "---- 至 <endDate>  共3天".
        if (object.getIntValue("day") > 0) {
            detailsLinear.addView(getDetailsGroup(this, "整改日期：", (TextUtils.isEmpty(object.getString("beginDate")) ? "----" : object.getString("beginDate")) + " 至 " + (TextUtils.isEmpty(object.getString("endDate")) ? "----" : object.getString("endDate")) + "  共" + object.getString("day") + "天"));
            detailsLinear.addView(getLinesView(this, 8));
        }
        if (!TextUtils.isEmpty(object.getString("taskPackageItemName"))) {
            detailsLinear.addView(getDetailsGroup(this, "工序：", object.getString("taskPackageItemName")));
            detailsLinear.addView(getLinesView(this, 8));
        }
        if (!TextUtils.isEmpty(object.getString("cspNodeName"))) {
            detailsLinear.addView(getDetailsGroup(this, "施工节点：", object.getString("cspNodeName")));
            detailsLinear.addView(getLinesView(this, 8));
        }
        if (!TextUtils.isEmpty(object.getString("remark"))) {
            detailsLinear.addView(getDetailsGroup(this, "整改内容：", object.getString("remark")));
        }
        // Fills the "after" image list used by the comparison section below, before the "before"
        // list is rebuilt.
        imageRectificationRows.clear();
        JSONArray imageRowsArray = JSON.parseArray(object.getString("zgAfterImageRows"));
        if (imageRowsArray != null) {
            for (int i = 0; i < imageRowsArray.size(); i++) {
                JSONObject cmpObject = imageRowsArray.getJSONObject(i);
                PicsItems picsItems = new PicsItems();
                picsItems.setImg_url(Utils.getImageFileUrl(cmpObject.getString("path").trim()));
                imageRectificationRows.add(picsItems);
            }
        }
        imageRows.clear();
        imageRowsArray = JSON.parseArray(object.getString("rows"));
        if (imageRowsArray != null) {
            for (int i = 0; i < imageRowsArray.size(); i++) {
                JSONObject cmpObject = imageRowsArray.getJSONObject(i);
                PicsItems picsItems = new PicsItems();
                picsItems.setImg_url(Utils.getImageFileUrl(cmpObject.getString("path").trim()));
                imageRows.add(picsItems);
            }
        }
        //图片相关
        if (imageRows != null && imageRows.size() > 0) {
            findViewById(R.id.annex_linear).setVisibility(View.VISIBLE);
            if (imageRows.size() >= 3) {
                findViewById(R.id.annex_bg_view).setVisibility(View.VISIBLE);
                findViewById(R.id.annex_rela).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.annex_bg_view).setVisibility(View.GONE);
                findViewById(R.id.annex_rela).setVisibility(View.GONE);
            }
            int width;
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mGridView.getLayoutParams();
            // Let W be DynamicView.dynamicWidth and d be 25dp in pixels. For n images this is W
            // times a multiplier, minus n*d. The multiplier is 1 for up to 3 images, 2 for up to
            // 6, 3 for up to 9 and one more per further three. With W=1080, d=75 and n=6 it gives
            // 2*1080-6*75=1710.
            width = DynamicView.dynamicWidth(this) * (imageRows.size() <= 3 ? 1 : imageRows.size() <= 6 ? 2 : imageRows.size() <= 9 ? 3 : (imageRows.size() + 2) / 3) - imageRows.size() * Utils.dp2px(this, 25);
            // This width is used only when n is a multiple of 3. Otherwise it is (W/3)*n - n*d;
            // for n=4 that is 360*4-300=1140. For multiples of 3 both formulas give the same number.
            linearParams.width = imageRows.size() % 3 != 0 ? (DynamicView.dynamicWidth(this) / 3) * imageRows.size() - imageRows.size() * Utils.dp2px(this, 25) : width;
            linearParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            DynamicView.dynamicSizeRela(Utils.dp2px(this, 60), Utils.getUISize(this, 0.255), findViewById(R.id.annex_bg_view));
            mGridView.setLayoutParams(linearParams);
            // One column per image turns the grid into a single horizontal row, using the width
            // computed above.
            mGridView.setNumColumns(imageRows.size());
            mGridView.setHorizontalSpacing(10);
            mGridView.setAdapter(new ImgGridAdapter(this, imageRows));
            mGridView.setOnItemClickListener(this);
            annex_size_tx.setText("共 " + imageRows.size() + " 张");
        } else {
            findViewById(R.id.annex_linear).setVisibility(View.GONE);
        }
        // Copy users are rebuilt on each load. Null array entries are skipped, and the section is
        // hidden when no users remain.
        mHorizontalView.removeAllViews();
        List<ProjectPersonBean> personBeans = new ArrayList<>();
        JSONArray personArray = JSON.parseArray(object.getString("copyUserList"));
        if (personArray != null) {
            for (int i = 0; i < personArray.size(); i++) {
                JSONObject personObject = personArray.getJSONObject(i);
                if (personObject != null) {
                    ProjectPersonBean projectTopicBean = new ProjectPersonBean();
                    projectTopicBean.realName = personObject.getString("name");
                    projectTopicBean.avatar = personObject.getString("avatars");
                    personBeans.add(projectTopicBean);
                }
            }
        }
        if (personBeans.size() > 0) {
            setData(personBeans);
            findViewById(R.id.copy_people_linear).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.copy_people_linear).setVisibility(View.GONE);
        }
        // isShowesign 1 shows both the e-sign row and its seal view; any other value hides both.
        if (object.getIntValue("isShowesign") == 1) {
            mESignLinear.setVisibility(View.VISIBLE);
            mESignSealView.setVisibility(View.VISIBLE);
        } else {
            mESignLinear.setVisibility(View.GONE);
            mESignSealView.setVisibility(View.GONE);
        }
        // The view tags carry htmlPath and pdfPath to onClick, which opens the e-sign page from
        // them without another request.
        mESignNameTx.setText(object.getString("pdfName"));
        mESignNameTx.setTag(object.getString("htmlPath"));

        mESignSealTx.setText(object.getString("esignStatusStr"));
        mESignSealTx.setTag(object.getString("pdfPath"));
        AccountMsg = object.getString("AccountMsg");
        AccountStatus = object.getIntValue("AccountStatus");
        // trackId is sent with the end-rectification request. status drives the comparison section
        // and the examine button.
        trackId = object.getIntValue("trackId");
        status = object.getIntValue("status");

        isShowBeginRemoudBtn = object.getIntValue("isShowBeginRemoudBtn");
        isShowContinueRemoudBtn = object.getIntValue("isShowContinueRemoudBtn");
        isShowEndRemoudBtn = object.getIntValue("isShowEndRemoudBtn");
        isShowFYRemoudBtn= object.getIntValue("isShowFYRemoudBtn");
        isShowesignbutton=object.getIntValue("isShowesignbutton");


        //整改前后对比
        if (status == 4) {
            findViewById(R.id.rectification_around_linear).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.front_tx)).setText(object.getString("name"));
            ((TextView) findViewById(R.id.after_tx)).setText(object.getString("zgAfterContent"));
            ((TextView) findViewById(R.id.after_tx)).setMaxLines(2);
            findViewById(R.id.after_view).setOnClickListener(this);
            if (imageRows.size() > 0) {
                findViewById(R.id.indiv1_rela).setVisibility(View.VISIBLE);
                findViewById(R.id.indiv1_rela).setOnClickListener(this);
                // The first image of each list is the thumbnail, and the label shows the list
                // size.
                ImagerLoaderUtil.getInstance(this).displayMyImage(imageRows.get(0).getImg_url(), (ImageActi) findViewById(R.id.indiv1_img), R.drawable.ic_launcher);
                ((TextView)findViewById(R.id.hint1_tx)).setText("整改前【共"+imageRows.size()+" 张】");
            } else {
                findViewById(R.id.indiv1_rela).setVisibility(View.GONE);
            }
            if (imageRectificationRows.size() > 0) {
                findViewById(R.id.indiv2_rela).setVisibility(View.VISIBLE);
                findViewById(R.id.indiv2_rela).setOnClickListener(this);
                ImagerLoaderUtil.getInstance(this).displayMyImage(imageRectificationRows.get(0).getImg_url(), (ImageActi) findViewById(R.id.indiv2_img), R.drawable.ic_launcher);
                ((TextView)findViewById(R.id.hint2_tx)).setText("整改后【共"+imageRectificationRows.size()+" 张】");
            } else {
                findViewById(R.id.indiv2_rela).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.rectification_around_linear).setVisibility(View.GONE);
        }
        //底部染色
        mExamineLinear.setVisibility(View.VISIBLE);
        if (status == 0) {  //反审核
            mExamineView.setBackgroundResource(R.mipmap.icon_rectification_de_approval);
            mExamineTx.setText("反审核");
        } else if (status == 5) {  //审核
            mExamineView.setBackgroundResource(R.mipmap.icon_rectification_to_examine);
            mExamineTx.setText("审核");
        } else {
            mExamineLinear.setVisibility(View.GONE);
        }
        // When several flags are set, begin takes priority over continue, and continue over end.
        // The end label is used only when neither of the other two is 1.
        if(isShowBeginRemoudBtn==1||isShowContinueRemoudBtn==1||isShowEndRemoudBtn==1){
            if (isShowBeginRemoudBtn == 1) {   //1开始整改
                mEditView.setBackgroundResource(R.mipmap.icon_rectification_start);
                mEditTx.setText("开始整改");
            } else if(isShowContinueRemoudBtn==1){   //继续整改
                mEditView.setBackgroundResource(R.mipmap.icon_rectification_start);
                mEditTx.setText("继续整改");
            } else {    //结束整改
                mEditView.setBackgroundResource(R.mipmap.icon_rectification_over);
                mEditTx.setText("结束整改");
            }
            mEditLinear.setVisibility(View.VISIBLE);
        }else{
            mEditLinear.setVisibility(View.GONE);
        }

        // The delete slot is always visible; onClick uses it to open the follow-up input.
        mDeleteLinear.setVisibility(View.VISIBLE);

        // Re-inspection takes priority over starting a signature when both flags are 1.
        if(isShowFYRemoudBtn==1||isShowesignbutton==1){
            if(isShowFYRemoudBtn==1){  //复验
                mMoreView.setBackgroundResource(R.mipmap.icon_rectification_retest);
                mMoreTx.setText("复验");
            }else{
                mMoreView.setBackgroundResource(R.mipmap.icon_rectification_initiate_signature);
                mMoreTx.setText("发起签署");
            }
            mMoreLinear.setVisibility(View.VISIBLE);
        }else{
            mMoreLinear.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Lifts the 2-line limit on the after text and hides the expand control, so the
            // expansion cannot be repeated.
            case R.id.after_view:
                ((TextView) findViewById(R.id.after_tx)).setMaxLines(1000);
                findViewById(R.id.after_view).setVisibility(View.GONE);
                break;
            // Opens the approval detail for the flow id stored by getDateList, with intentType 1.
            case R.id.procedure_rela: // 审批
                startActivity(new Intent(this, ApprovalDetailsNewActivity.class)
                        .putExtra("id", myWorkFlowId)
                        .putExtra("intentType", 1));
                break;
            // Opens the e-sign page using the name and the paths stored in the view tags by
            // getDateList.
            case R.id.e_sign_linear:
                startActivity(new Intent(this, ESignPDFWebViewActivity.class)
                        .putExtra("title", mESignNameTx.getText().toString())
                        .putExtra("path", (String) mESignNameTx.getTag())
                        .putExtra("downPath", (String) mESignSealTx.getTag()));
                break;
            case R.id.acceptance_rela: //验收
                // A positive templateTypeId opens the standard acceptance list. Otherwise the
                // general follow-up page opens with cspId as its id. Both use CLEAR_TOP.
                if (templateTypeId > 0) {  //标准验收
                    Intent standard = new Intent(this, StandardAcceptanceListActivity.class);
                    standard.putExtra("projectId", projectId);
                    standard.putExtra("cspId", cspId);
                    standard.putExtra("typeId", templateTypeId);
                    standard.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(standard);
                } else {  //普通验收
                    Intent general = new Intent(this, AcceptanceFollowUpDeatilsActivity.class);
                    general.putExtra("projectId", projectId);
                    general.putExtra("id", cspId);
                    general.putExtra("type", 1);
                    general.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(general);
                }
                break;
            case R.id.measure_delete_linear:   //删除=跟进
                // Resetting replyid to 0 makes uploadData post a new follow-up for this record
                // instead of a reply. isFollow false sends activity results to the input view. The
                // keyboard is shown 150 ms later, after the popup is on screen.
                isFollow = false;
                replyid = 0;
                inputView.setShowAddFriend(false, projectId);
                inputView.getEditText().setHint("请输入跟进整改内容");
                popupWindow.showAtLocation(mScrollView, Gravity.BOTTOM, 0, 0);
                handler.postDelayed(new Runnable() {
                    public void run() {
                        Utils.showKeyboard(RectificationNewDetailsActivity.this, inputView.getEditText());
                    }
                }, 150);
                break;
            case R.id.measure_edit_linear:  //开始整改=继续整改=结束整改
                // Begin and continue open the same page with typeId 1. End asks for confirmation
                // first, then posts id and trackId under code 20872.
                if(isShowBeginRemoudBtn==1){   //1开始整改
                    startActivity(new Intent(this, AddStartOrRetestActivity.class)
                            .putExtra("id", id)
                            .putExtra("typeId", 1));
                }else if(isShowContinueRemoudBtn==1){   //继续整改
                    startActivity(new Intent(this, AddStartOrRetestActivity.class)
                            .putExtra("id", id)
                            .putExtra("typeId", 1));
                } else {    //结束整改
                    new AlertDialog(this).builder().setTitle("提示")
                            .setMsg("恭喜你完成整改，检查人会在3天之内进行复验，若不通过，则继续整改。")
                            .setCancelable(false)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    setLoadingDiaLog(true);
                                    _Volley().ok_http_netCodeRequest_POST_JSON("/api/ProjectRemould/endremould", 20872,
                                            mapParameter(put("id",
                                                    id), put("trackid", trackId)),
                                            RectificationNewDetailsActivity.this);
                                }

                            }).show();
                }

                break;
            case R.id.measure_examine_linear:  //审核=反审核
                // Status 5 opens the audit dialog and status 0 opens the un-audit dialog, both for
                // this id. Any other status only shows a toast.
                if (status == 5) {
                    new ToExamineJsonDialog(this).builder().setChannel(11).setToExamine(2403)
                            .setMap(mapParameter(put("id", id))).
                            setUrl("/api/ProjectRemould/audit", "")
                            .setCanceledOnTouchOutside(false).show();
                } else if (status == 0) {
                    new ToExamineJsonDialog(this).builder().setChannel(11).setToExamine(3)
                            .setMap(mapParameter(put("id", id))).
                            setUrl("/api/ProjectRemould/unaudit")
                            .setCanceledOnTouchOutside(false).show();
                } else {
                    ToastUtils.showShortCenterToast(this, "当前项目整改记录已做整改,不能反审核");
                }
                break;
            case R.id.measure_more_linear:  //复验=发起签署
                // Re-inspection opens the start page with typeId 2. Signing first requests a PDF
                // (code 5411, module 4), and its reply opens the e-sign page.
                if (isShowFYRemoudBtn == 1) {   //复验
                    startActivity(new Intent(this, AddStartOrRetestActivity.class)
                            .putExtra("id", id)
                            .putExtra("typeId", 2));
                } else if(isShowesignbutton==1){  //发起签署
                    setLoadingDiaLog(true);
                    _Volley().ok_http_netCodeRequest_POST_JSON("/api/ProjectRemould/createpdf", 5411,
                            mapParameter(put("projectId", projectId), put("id", id),
                                    put("module", 4)), this);
                }
                break;
            // Previews all "before" images, starting at the first.
            case R.id.indiv1_rela: // 整改前下面的图片
                List<FileProjectDynamic> spixBeans = new ArrayList<>();
                for (int i = 0; i < imageRows.size(); i++) {
                    FileProjectDynamic localPictureUtils = new FileProjectDynamic();
                    localPictureUtils.url = imageRows.get(i).getImg_url();
                    spixBeans.add(localPictureUtils);
                }
                FileLoaderUtil.getInstance(RectificationNewDetailsActivity.this).mFindFile(spixBeans, 0, "附件预览");
                break;
            // Previews all "after" images, starting at the first.
            case R.id.indiv2_rela: // 整改后下面的图片
                List<FileProjectDynamic> spixBeans1 = new ArrayList<>();
                for (int i = 0; i < imageRectificationRows.size(); i++) {
                    FileProjectDynamic localPictureUtils = new FileProjectDynamic();
                    localPictureUtils.url = imageRectificationRows.get(i).getImg_url();
                    spixBeans1.add(localPictureUtils);
                }
                FileLoaderUtil.getInstance(RectificationNewDetailsActivity.this).mFindFile(spixBeans1, 0, "附件预览");
                break;
        }
    }

    /**
     * Receives EventBus string messages. "FollowDetails" must match exactly; the other two are
     * matched by contains and split on '&'. In those, field 1 is a display name, field 2 the reply
     * id and field 3 the type. For example, "FollowDetailsMoreReply&X&12&3" sets replyid 12, type
     * 3 and the hint "回复X:". Non-numeric fields throw NumberFormatException.
     */
    public void onEventMainThread(String msg) {
        if (msg.equals("FollowDetails")) {  //刷新所有数据
            getData();
            getChildData();
            sendBroadcast(new Intent("project_rectification_follow0").putExtra("isDown", 1));
        } else if (msg.contains("FollowDetailsMoreFind")) {  //查看
            // isFollow true sends later activity results to the follow-up helper instead of the
            // input view.
            isFollow = true;
            String[] split = msg.split("&");
            replyid = Integer.parseInt(split[2]);
            type = Integer.parseInt(split[3]);
            if (rectificationNewDetailsMoreFollowUpUtils == null) {
                rectificationNewDetailsMoreFollowUpUtils = new RectificationNewDetailsMoreFollowUpUtils(this).builder();
            }
            rectificationNewDetailsMoreFollowUpUtils.getShareDialog(split[1], id, replyid, type).show();
        } else if (msg.contains("FollowDetailsMoreReply")) {  //回复
            isFollow = false;
            String[] split = msg.split("&");
            replyid = Integer.parseInt(split[2]);
            type = Integer.parseInt(split[3]);
            inputView.setShowAddFriend(false, projectId);
            inputView.getEditText().setHint("回复" + split[1] + ":");
            popupWindow.showAtLocation(mScrollView, Gravity.BOTTOM, 0, 0);
            handler.postDelayed(new Runnable() {
                public void run() {
                    Utils.showKeyboard(RectificationNewDetailsActivity.this, inputView.getEditText());
                }
            }, 150);
        }
    }

    /**
     * Bound to the looper of the thread that builds the activity and used to delay the keyboard
     * actions.
     */
    private Handler handler = new Handler(Looper.myLooper());

    private PopupWindow popupWindow;
    /**
     * After the popup closes, it waits 100 ms, then clears the edit text focus and hides the
     * keyboard, but only when a decor view exists.
     */
    private PopupWindow.OnDismissListener mDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            handler.postDelayed(new Runnable() {
                public void run() {
                    inputView.getEditText().clearFocus();
                    View view = getWindow().peekDecorView();
                    if (view != null) {
                        InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
            }, 100);
        }
    };

    /**
     * Builds the popup that hosts the InputView once, in onCreate. It must run before any click or
     * event opens the popup or touches inputView. Making it focusable lets its edit text receive
     * the keyboard.
     */
    void builderInput() {
        popupWindow = new PopupWindow(this, null, R.style.menuWindowStyle);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(this).inflate(R.layout.home_project_dynamic_dynamic_details_dialog, null);
        inputView = (InputView) view.findViewById(R.id.input_view);
        inputView.setShowAddFriend(false, projectId);
        inputView.setSendListenner(this);
        popupWindow.setContentView(view);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(mDismissListener);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (rectificationNewDetailsMoreFollowUpUtils != null)
            rectificationNewDetailsMoreFollowUpUtils.dispatchTouchEvent(ev);
        if (popupWindow != null && popupWindow.isShowing())
            return false;
        inputView.TouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the follow-up helper when the last action came from its dialog, and to the
        // input view otherwise, for example for picked images.
        if (isFollow) {
            if (rectificationNewDetailsMoreFollowUpUtils != null)
                rectificationNewDetailsMoreFollowUpUtils.setOnActivityResult(requestCode, resultCode, data);
        } else {
            inputView.onActivityForResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //监听back键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is handed entirely to inputView.keyDown, whose result is returned
            // without calling super.
            return inputView.keyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void inputSendListenner(String content, List<String> friends, ArrayList<String> imgs) {
        this.content = content;
        if (sumbittype&&imgs.size() > 0) {
            sumbittype =false;
            setLoadingContent("上传图片中");
            setLoadingDiaLog(true);
            _Volley().volleyUpload(imgs, 20840, RectificationNewDetailsActivity.this);
        } else {
            uploadData("",content);
        }
    }

    /**
     * The path is the raw upload reply string, or empty when there are no images. With a replyid
     * above 0 it posts to trackreplay with replyId and moduleid; otherwise it posts a follow-up
     * with this record's id. Both use code 5717.
     */
    private void uploadData(String imgs,String content) {
        setLoadingContent("数据提交中");
        setLoadingDiaLog(true);
        Map<String, Object> params = new HashMap<>();
        params.put("remark", content);
        params.put("path", "" + imgs);
        if (replyid > 0) {
            params.put("replyId", replyid);
            params.put("moduleid", type);
            _Volley().ok_http_netCodeRequest_POST_JSON("/api/ProjectRemould/trackreplay", 5717, params,
                    RectificationNewDetailsActivity.this);
        } else {
            params.put("id", id);
            _Volley().ok_http_netCodeRequest_POST_JSON("/api/ProjectRemould/track", 5717, params,
                    RectificationNewDetailsActivity.this);
        }
    }

    /**
     * Builds one label and value row. The label gets the view id 100000003 so the value can be
     * placed RIGHT_OF it. The value is vertically centered and cut with an ellipsis at its end.
     */
    private RelativeLayout getDetailsGroup(Activity mContext, String hint_txt, String info_txt) {
        RelativeLayout headerGroupRela = ViewUtils.getRelaLayout(mContext, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                mContext.getResources().getColor(R.color.white));
        headerGroupRela.setBackgroundResource(R.drawable.all_bg_tran);
        RelativeLayout.LayoutParams headerGroupRelaParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        headerGroupRela.addView(ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e), 14,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, hint_txt), headerGroupRelaParams);

        RelativeLayout.LayoutParams headerInfoGroupRelaParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        headerInfoGroupRelaParams.addRule(RelativeLayout.RIGHT_OF, 100000003);
        headerInfoGroupRelaParams.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView methodTx = ViewUtils.getTextView(mContext, 10000005, mContext.getResources().getColor(R.color.purpose_important_color_212121), 14,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, info_txt);
        methodTx.setText(info_txt);
        methodTx.setEllipsize(TextUtils.TruncateAt.END);
        headerGroupRela.addView(methodTx, headerInfoGroupRelaParams);
        // The cast requires the context to implement View.OnClickListener; this activity does.
        headerGroupRela.setOnClickListener((View.OnClickListener) mContext);
        return headerGroupRela;
    }

    /**
     * Returns an empty full-width view whose height is given in dp and used as a vertical gap
     * between detail rows.
     */
    private View getLinesView(Activity mContext, int height) {
        View view = new View(mContext);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dip2px(mContext, height));
        view.setLayoutParams(linearParams);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        List<FileProjectDynamic> spixBeans = new ArrayList<>();
        for (int i = 0; i < imageRows.size(); i++) {
            FileProjectDynamic localPictureUtils = new FileProjectDynamic();
            localPictureUtils.url = imageRows.get(i).getImg_url();
            spixBeans.add(localPictureUtils);
        }
        FileLoaderUtil.getInstance(RectificationNewDetailsActivity.this).mFindFile(spixBeans, position, "附件预览");
    }

    //抄送人
    private void setData(final List<ProjectPersonBean> dataPerson) {
        View addUserView;
        for (int i = 0; i < dataPerson.size(); i++) {
            addUserView = LayoutInflater.from(this).inflate(R.layout.home_project_dynamic_project_rectification_new_details_people_view, null);
            addUserView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            LinearLayout person_click = (LinearLayout) addUserView.findViewById(R.id.person_click);
            CircleImageView person_head = (CircleImageView) addUserView.findViewById(R.id.person_head);
            TextView person_name = (TextView) addUserView.findViewById(R.id.person_name);
            View line_view = addUserView.findViewById(R.id.line_view);
            if (dataPerson.size() - 1 == i) {
                line_view.setVisibility(View.GONE);
            } else {
                line_view.setVisibility(View.VISIBLE);
            }
            ImagerLoaderUtil.getInstance(this).displayMyImage(dataPerson.get(i).avatar, person_head, R.drawable.userhead_portrait);
            person_name.setText(dataPerson.get(i).realName);
            person_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            mHorizontalView.addView(addUserView);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
