/*
 * Shows one work order read-only. The id from the launching intent is sent in a detail request,
 * and the reply fills a status badge, the title, a column of label/value rows and a horizontal
 * strip of attachment images. Pull-down repeats the request and rebuilds the rows; pull-up only
 * ends the refresh animation. A failed detail request closes the screen, while a non-200 status
 * shows its message through DialogBox.alertFins. Tapping an attachment passes every image URL and
 * the tapped position to FileLoaderUtil for preview.
 */
package com.mobile.cloudcubic.mine.workorder.news;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.project.dynamic.adapter.ImgGridAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的工单 查看工单
 */
public class WorkOrderDetailsFindActivity extends BaseFragmentActivity implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener, AdapterView.OnItemClickListener {
    private PullToRefreshScrollView mScrollView;

    private LinearLayout detailsLinear;
    /**
     * 状态
     */
    private TextView device_info;
    /**
     * 工单名称
     */
    private TextView name;
    private int id;
    /**
     * Attachment items from the latest reply. The list is cleared on each load and read by
     * onItemClick, so preview positions line up with the grid.
     */
    private ArrayList<PicsItems> imageRows = new ArrayList<PicsItems>();
    RelativeLayout annex_rela;
    private TextView annex_size_tx;
    private GridView mGridView;
    private View annex_bg_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Defaults to 0 when the extra is absent, and that 0 is still sent as workorderid.
        id = getIntent().getIntExtra("id", 0);
        initView();
        setLoadingDiaLog(true);
        getData();
    }

    private void initView() {
        device_info = (TextView) findViewById(R.id.order_info);
        name = (TextView) findViewById(R.id.order_name);
        detailsLinear = (LinearLayout) findViewById(R.id.details_linear);
        annex_size_tx = (TextView) findViewById(R.id.annex_size_tx);
        mGridView = (GridView) findViewById(R.id.annex_grid);
        annex_rela = (RelativeLayout) findViewById(R.id.annex_rela);
        annex_bg_view = findViewById(R.id.annex_bg_view);
        mScrollView = findViewById(R.id.pullScrollview);
        // Both pull directions are enabled, but only pull-down reloads data.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);
    }

    private void getData() {
        setLoadingDiaLog(true);
        // The reply id 0x165 must match the cases in onSuccess and onFailure.
        _Volley().volleyRequest_GET("/mobileHandle/workorder/workorderhandler.ashx?action=detail&version=1&isviewOnly=1&workorderid=" + id, 0x165, this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Nothing is loaded on pull-up, so the indicator is released at once.
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onSuccess(String result, int id) {
        setLoadingDiaLog(false);
        // Placed before the switch so the refresh indicator stops for every reply.
        mScrollView.onRefreshComplete();
        switch (id) {
            case 0x165://工单详情
                JSONObject object = Utils.jsonIsTrue(result);
                if (object.getIntValue("status") == 200) {
                    getDateList(result);
                } else {
                    DialogBox.alertFins(WorkOrderDetailsFindActivity.this, object.getString("msg"));
                }
                break;
        }
    }

    @Override
    public void onFailure(Object error, int id) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        switch (id) {
            case 0x165://工单详情
                // Without details the screen has nothing to show, so it closes; the failure
                // message is still shown after the switch.
                finish();
                break;
        }
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_workorder_myworkorder_details_find_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    private void getDateList(String result) {
        JSONObject object = Utils.jsonIsTrue(result);
        // The status was already checked in onSuccess, but this method repeats the check before
        // touching the views.
        if (object.getIntValue("status") != 200) {
            DialogBox.alertFins(WorkOrderDetailsFindActivity.this, object.getString("msg"));
            return;
        }
        // Parses the data field as its own object. When that yields null, the method returns
        // before anything is cleared, so earlier content stays on screen.
        JSONObject dataobject = JSON.parseObject(JSON.parseObject(result).getString("data"));
        if (dataobject == null) return;
        // Cleared before refilling so a pull-down refresh does not add a second copy of the rows.
        detailsLinear.removeAllViews();
        // An empty status string hides the badge.
        if (TextUtils.isEmpty(dataobject.getString("statusStr"))) {
            device_info.setVisibility(View.GONE);
        } else {
            device_info.setVisibility(View.VISIBLE);
            device_info.setBackgroundResource(R.drawable.shape_all_finance_status);
            // The colour may arrive with or without a leading '#', which is added when absent. A
            // missing value, or one parseColor rejects, is caught here and leaves the badge with a
            // transparent fill and no outline colour, while the status text is still set.
            try {
                GradientDrawable myGrad = (GradientDrawable) device_info.getBackground();
                myGrad.setColor(Color.TRANSPARENT);
                if (dataobject.getString("statusStrcolor").contains("#")) {
                    myGrad.setStroke(1, Color.parseColor(dataobject.getString("statusStrcolor")));
                    device_info.setTextColor(Color.parseColor(dataobject.getString("statusStrcolor")));
                } else {
                    myGrad.setStroke(1, Color.parseColor("#" + dataobject.getString("statusStrcolor")));
                    device_info.setTextColor(Color.parseColor("#" + dataobject.getString("statusStrcolor")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The spaces pad the text inside the outlined badge.
            device_info.setText(" " + dataobject.getString("statusStr") + " ");
        }
        name.setText(dataobject.getString("title"));
        // Rows alternate with blank spacers: 12 dp above the first row and 8 dp between the rest.
        detailsLinear.addView(getLinesView(WorkOrderDetailsFindActivity.this, 12));
        detailsLinear.addView(getDetailsGroup(WorkOrderDetailsFindActivity.this, "编号：", dataobject.getString("code")));
        detailsLinear.addView(getLinesView(WorkOrderDetailsFindActivity.this, 8));
        detailsLinear.addView(getDetailsGroup(WorkOrderDetailsFindActivity.this, "类型：", dataobject.getString("categoryName")));
        detailsLinear.addView(getLinesView(WorkOrderDetailsFindActivity.this, 8));
        detailsLinear.addView(getDetailsGroup(WorkOrderDetailsFindActivity.this, "优先级：", dataobject.getString("priority")));
        detailsLinear.addView(getLinesView(WorkOrderDetailsFindActivity.this, 8));
        // When isClient is 1 the row shows who created the order; otherwise it shows the company.
        if (dataobject.getIntValue("isClient") == 1) {
            detailsLinear.addView(getDetailsGroup(WorkOrderDetailsFindActivity.this, "创建人：", dataobject.getString("createuserName")));
        } else {
            detailsLinear.addView(getDetailsGroup(WorkOrderDetailsFindActivity.this, "公司：", dataobject.getString("companyName")));
        }
        detailsLinear.addView(getLinesView(WorkOrderDetailsFindActivity.this, 8));
        detailsLinear.addView(getDetailsGroup(WorkOrderDetailsFindActivity.this, "联系电话：", dataobject.getString("contactphone")));
        detailsLinear.addView(getLinesView(WorkOrderDetailsFindActivity.this, 8));
        detailsLinear.addView(getDetailsGroup(WorkOrderDetailsFindActivity.this, "创建时间：", dataobject.getString("add_time")));
        detailsLinear.addView(getLinesView(WorkOrderDetailsFindActivity.this, 8));
        detailsLinear.addView(getDetailsGroup(WorkOrderDetailsFindActivity.this, "描述：", dataobject.getString("content")));
        // Cleared before the null check so a reply without attachments empties the strip.
        imageRows.clear();
        JSONArray array = JSON.parseArray(dataobject.getString("attachRows"));
        if (array != null) {
            imageRows.clear();
            for (int i = 0; i < array.size(); i++) {
                JSONObject imageobject = array.getJSONObject(i);
                PicsItems items = new PicsItems();
                // The path is trimmed before it is turned into a full image URL.
                items.setImg_url(Utils.getImageFileUrl(imageobject.getString("path").trim()));
                imageRows.add(items);
            }
        }
        if (imageRows != null && imageRows.size() > 0) {
            annex_rela.setVisibility(View.VISIBLE);
            // The extra background view and annex_linear appear only from three images up.
            if (imageRows.size() >= 3) {
                findViewById(R.id.annex_bg_view).setVisibility(View.VISIBLE);
                findViewById(R.id.annex_linear).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.annex_bg_view).setVisibility(View.GONE);
                findViewById(R.id.annex_linear).setVisibility(View.GONE);
            }
            //设置 GridView 宽高
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mGridView.getLayoutParams();
            // one is the number of screen widths the grid spans when the count is a multiple of 3:
            // 1 up to 3 images, 2 up to 6, 3 up to 9, and one more per further three.
            int one = 1;
            if (imageRows.size() > 3) {
                if (imageRows.size() <= 6) {
                    one = 2;
                } else if (imageRows.size() <= 9) {
                    one = 3;
                } else {
                    one = (imageRows.size() + 2) / 3;
                }
            }
            one = DynamicView.dynamicWidth(this) * one - imageRows.size() * Utils.dp2px(this, 25);
            // For counts that are a multiple of three the width is "one" screen widths less 25 dp
            // per image. For other counts it is a third of the screen width per image, less the
            // same 25 dp each. With a 1080 px screen and 25 dp as 75 px, 5 images give 360*5-375 =
            // 1425 px, while 6 images give 2*1080-450 = 1710 px.
            layoutParams.width = imageRows.size() % 3 != 0 ? (DynamicView.dynamicWidth(this) / 3 * imageRows.size()) - imageRows.size() * Utils.dp2px(this, 25) : one;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            DynamicView.dynamicSizeRela(Utils.dp2px(this, 60), Utils.getUISize(this, 0.255), annex_bg_view);
            mGridView.setLayoutParams(layoutParams);
            // One column per image keeps every attachment in a single row, wider than the screen
            // when needed.
            mGridView.setNumColumns(imageRows.size());
            mGridView.setHorizontalSpacing(10);
            ImgGridAdapter adapter = new ImgGridAdapter(WorkOrderDetailsFindActivity.this, imageRows);
            mGridView.setAdapter(adapter);
            mGridView.setOnItemClickListener(this);
            // Shows the number of attachments, taken from the same list the adapter was built
            // from.
            annex_size_tx.setText("共 " + imageRows.size() + " 张");
        } else {
            annex_rela.setVisibility(View.GONE);
        }
    }

    /**
     * 数据展示View
     *
     * @param mContext
     * @return
     */
    private RelativeLayout getDetailsGroup(Activity mContext, String name, String value) {
        // Lays out a label and its value side by side. The grey label gets the fixed id 100000003
        // so the value can be placed RIGHT_OF it, and long values end in an ellipsis. Row clicks
        // go to this activity's onClick, which is empty; mContext must implement
        // View.OnClickListener or the cast throws.
        RelativeLayout linearLayout = ViewUtils.getRelaLayout(mContext, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
        linearLayout.setBackgroundResource(R.drawable.all_bg_tran);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.addView(ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e), 14, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, name), layoutParams);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.addRule(RelativeLayout.RIGHT_OF, 100000003);
        layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView textView = ViewUtils.getTextView(mContext, 10000005, mContext.getResources().getColor(R.color.purpose_important_color_212121), 14, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, value);
        textView.setText(value);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        linearLayout.addView(textView, layoutParams1);
        linearLayout.setOnClickListener((View.OnClickListener) mContext);
        return linearLayout;
    }

    /**
     * 分割线
     *
     * @param mContext
     * @return
     */
    private View getLinesView(Activity mContext, int dp) {
        // An empty view used only as vertical spacing; dp is converted to pixels for its height.
        View linesView = new View(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dip2px(mContext, dp));
        linesView.setLayoutParams(layoutParams);
        return linesView;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rebuilt from imageRows on each tap, in the same order as the grid, so position picks the
        // tapped image in the preview.
        List<FileProjectDynamic> mList = new ArrayList<>();
        for (int i = 0; i < imageRows.size(); i++) {
            FileProjectDynamic onlyFile = new FileProjectDynamic();
            onlyFile.url = imageRows.get(i).getImg_url();
            mList.add(onlyFile);
        }
        FileLoaderUtil.getInstance(WorkOrderDetailsFindActivity.this).mFindFile(mList, position, "附件预览");
    }

    @Override
    protected String setTitleString() {
        return "工单详情";
    }
}
