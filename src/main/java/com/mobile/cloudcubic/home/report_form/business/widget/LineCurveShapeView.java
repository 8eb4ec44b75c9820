/*
 * Compound layout that shows a titled line chart, an optional row of filter tabs, a two-entry
 * legend grid, and a popup with details for a tapped data point. setList copies the rows, feeds
 * their counts and labels to the chart, and rebuilds the legend. Chart taps come in through
 * onClick, which records the touch point and selected index; isShowMenu then fills the popup from
 * mList at that index and places it. onTouch records raw coordinates and closes the popup on
 * outside touches, and each dismissal clears the chart's highlight through mDismissListener.
 * tabRight toggles the chart between one series and a two-series comparison and changes which tabs
 * are visible.
 */
package com.mobile.cloudcubic.home.report_form.business.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.report_form.business.adapter.DiagramExplainAdapter;
import com.mobile.cloudcubic.home.report_form.business.adapter.PopupUtils;
import com.mobile.cloudcubic.home.report_form.entity.DataSourceChart;
import com.mobile.cloudcubic.home.report_form.entity.DataSourceTreeBar;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.view.RecyvItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 折线图形布局，曲线下方为图形说明
 */

public class LineCurveShapeView extends LinearLayout implements LineCurveChartView.LineCurveClick, View.OnTouchListener, ScreenChartTabView.onScreenTabCick {

    private Context mContext;
    private TextView titleNameTx, hintCountTx;
    /**
     * Copy of the rows passed to setList; the popup and tabRight read counts, names, colours and
     * ratios from it by chart index.
     */
    private List<DataSourceTreeBar> mList = new ArrayList<DataSourceTreeBar>();
    private LineCurveChartView curveChartView;
    private ScreenChartTabView mSCTView;
    private RecyclerView explainRecyv;
    private DiagramExplainAdapter explainAdapter;
    private List<DataSourceChart> explainList = new ArrayList<DataSourceChart>();
    /**
     * Index of the last tapped chart point; isShowMenu reads it, so mList must hold an entry at
     * this index when the popup opens.
     */
    private int position;
    /**
     * One popup reused for every tap; isShowMenu replaces its content view each time it opens.
     */
    private PopupWindow window;
    /**
     * Last touch position in raw screen pixels, written by both onClick and onTouch; an x of 0
     * makes isShowMenu anchor the popup under the chart instead of at the touch.
     */
    int x, y;

    public LineCurveShapeView(Context context) {
        super(context);
        initView(context);
    }

    public LineCurveShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        this.setOnTouchListener(this);
        LayoutInflater mInflater = LayoutInflater.from(context);
        // With attachToRoot true the returned view is this layout itself, so the lookups below
        // search the inflated children.
        View views = mInflater.inflate(R.layout.home_report_from_business_fragment_customersource_item_item_source_curve_fragment, this, true);
        mSCTView = (ScreenChartTabView)views.findViewById(R.id.tabBtn_view);
        mSCTView.setOnTabClick(this);
        titleNameTx = views.findViewById(R.id.title_name_tx);
        hintCountTx = views.findViewById(R.id.hint_count_tx);
        curveChartView = views.findViewById(R.id.curve_chart_view);
        curveChartView.setOnLineCurveClick(this);
        explainRecyv = views.findViewById(R.id.recyv_explain);
        // The popup is 190dp wide and wraps its height; outside touches are allowed so a tap
        // elsewhere can close it.
        window = new PopupWindow(mContext, null, R.style.menuWindowStyle);
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        window.setWidth(Utils.dp2px(mContext, 190));
        window.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setOnDismissListener(mDismissListener);
        Rect bounds = new Rect(Utils.dp2px(mContext, 10), Utils.dp2px(mContext, 10),
                Utils.dp2px(mContext, 10), Utils.dp2px(mContext, 10));
        TouchDelegate mTouch = new TouchDelegate(bounds, this);
        this.setTouchDelegate(mTouch);
    }

    public void setTitleName (String titleName) {
        titleNameTx.setText(titleName);
    }

    /**
     * nums and timer are built index-aligned with mList, so a chart index maps straight back to
     * the row the popup shows; labels run 04.10 for index 0, 04.11 for index 1, and so on.
     */
    public void setList(List<DataSourceTreeBar> list) {
        mList.clear();
        mList.addAll(list);
        List<Integer> nums = new ArrayList<Integer>();
        List<String> timer = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            nums.add(mList.get(i).barCount);
            timer.add("04." + (i + 10));
        }
        // Same two colours as the legend entries built below, so each swatch matches one line.
        curveChartView.setLineColor("#1F79FF", "#ec784a");
        curveChartView.updateTime(nums, timer);
        explainList.clear();
        DataSourceChart source = new DataSourceChart();
        source.name = "新增录入";
        source.color = "#1F79FF";
        explainList.add(source);
        DataSourceChart source1 = new DataSourceChart();
        source1.name = "定金金额";
        source1.color = "#ec784a";
        explainList.add(source1);
        explainRecyv.setLayoutManager(new GridLayoutManager(mContext, 4));
        RecyvItemDecoration decoration_shape = new RecyvItemDecoration(mContext, 14, 14, 8);
        // The count check stops repeated setList calls from stacking the same spacing decoration
        // on the grid.
        if (explainRecyv.getItemDecorationCount() == 0) {
            explainRecyv.addItemDecoration(decoration_shape);
        }
        explainAdapter = new DiagramExplainAdapter(mContext, explainList);
        explainRecyv.setAdapter(explainAdapter);
    }

    /**
     * Both arrays need at least five entries, ordered left, center, right, second right,
     * line-left; a 0 hides that tab.
     */
    public void setScreen(String[] strings, Integer[] integers) {
        mSCTView.setVisibility(VISIBLE);
        mSCTView.setContent(strings[0], strings[1], strings[2], strings[3], strings[4]);
        mSCTView.setSettingTable(integers[0], integers[1], integers[2], integers[3], integers[4]);
    }

    /**
     * Position -1 means the tap hit no point, so the popup just closes; otherwise the index is
     * stored, the old popup is closed and isShowWindow is set so isShowMenu opens a fresh one.
     */
    @Override
    public void onClick(int position, int num, int xNum, int yNum) {
        x = xNum;
        y = yNum;
        if (position == -1) {
            window.dismiss();
            isShowWindow = true;
            return;
        }
        this.position = position;
        window.dismiss();
        isShowWindow = true;
        isShowMenu();
    }

    /**
     * 是否展示
     */
    private boolean isShowWindow = false;
    //弹窗消失监听
    private PopupWindow.OnDismissListener mDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            curveChartView.setClear();
        }
    };


    /**
     * 是否展示弹窗
     */
    private void isShowMenu() {
        if (!isShowWindow) {
            window.dismiss();
        } else {
            LayoutInflater mInflater = LayoutInflater.from(mContext);
            View views = mInflater.inflate(R.layout.home_report_from_business_fragment_customersource_item_item_source_treebar_item_window, null);
            View shapeView = views.findViewById(R.id.view_shape);
            TextView titleTx = views.findViewById(R.id.title_name_tx);
            TextView countTx = views.findViewById(R.id.hint_name_tx);
            TextView nameTxCount = views.findViewById(R.id.count_tx);
            TextView proportionNameTx = views.findViewById(R.id.proportion_name_tx);
            TextView proportionTx = views.findViewById(R.id.proportion_tx);
            //颜色和环比箭头判断
            GradientDrawable view_shape_gra = (GradientDrawable) shapeView.getBackground().mutate();
            // A missing or unparsable row colour makes parseColor throw, and the swatch falls back
            // to #386fa8.
            try {
                view_shape_gra.setColor(Color.parseColor(mList.get(position).color));
            } catch (Exception e) {
                view_shape_gra.setColor(Color.parseColor("#386fa8"));
            }
            View v = views.findViewById(R.id.proportion_view);
            // An isProportion of 1 shows the down arrow; any other value shows the up arrow.
            if (mList.get(position).isProportion == 1) {
                v.setBackgroundResource(R.mipmap.icon_data_down);
            } else {
                v.setBackgroundResource(R.mipmap.icon_data_up);
            }
            titleTx.setText(mList.get(position).name);
            nameTxCount.setText(mList.get(position).barCount + "");
            countTx.setText("来源总数");
            proportionNameTx.setText("同期环比");
            proportionTx.setText(mList.get(position).proportionStr);
            views.setFocusable(true);
            views.setFocusableInTouchMode(true);
            views.setOnTouchListener(this);
            window.setContentView(views);
            // With no recorded touch the popup drops below the chart shifted up 90px; otherwise
            // PopupUtils computes the position from the chart, the content view and the touch
            // point.
            if (x == 0) {
                window.showAsDropDown(curveChartView, 0, -90, Gravity.TOP | Gravity.START);
            } else {
                int[] loa = PopupUtils.calculatePopWindowPos(curveChartView, views, x, y);
                int[] ymo = new int[2];
                views.getLocationOnScreen(ymo);
                window.showAtLocation(curveChartView,
                        Gravity.TOP | Gravity.START,
                        loa[0], loa[1]);
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        x = (int) event.getRawX();
        y = (int) event.getRawY();
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {                    //点击外部
            if (window != null && window.isShowing()) {
                window.dismiss();
                isShowWindow = false;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void tabLeft() {

    }

    @Override
    public void tabCenter() {

    }

    /**
     * 0 while the chart shows one series, 1 while it shows the comparison series.
     */
    private int isContrast = 0;
    @Override
    public void tabRight() {
        if (isContrast == 0) {
            isContrast = 1;
            List<Integer> nums = new ArrayList<Integer>();
            List<Integer> nums1 = new ArrayList<Integer>();
            List<String> timer = new ArrayList<>();
            Random r = new Random();
            for (int i = 0; i < mList.size(); i++) {
                nums.add(mList.get(i).barCount);
                nums1.add(r.nextInt(100));
                timer.add("04." + (i + 10));
            }
            curveChartView.updateTime(nums, nums1, timer);
            mSCTView.setSettingTable(1, 1, 1, 1, 1);
        } else {
            isContrast = 0;
            List<Integer> nums = new ArrayList<Integer>();
            List<String> timer = new ArrayList<>();
            for (int i = 0; i < mList.size(); i++) {
                nums.add(mList.get(i).barCount);
                timer.add("04." + (i + 10));
            }
            curveChartView.updateTime(nums, timer);
            mSCTView.setSettingTable(1, 1, 1, 0, 0);
        }
    }

    @Override
    public void lineLeft() {

    }

    @Override
    public void tabRight1() {

    }
}
