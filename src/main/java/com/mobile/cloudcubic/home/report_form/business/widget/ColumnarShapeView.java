/*
 * Renders a list of DataSourceTreeBar records as horizontal bars, with one inflated row per record
 * inside treeBarLinear, a two-entry color legend below them and a tab bar that stays hidden until
 * setScreen is called. setList builds the rows in single-bar mode. Each tabRight call from the tab
 * bar rebuilds them, switching to contrast mode, where every row holds two half-width bars, or
 * back to single-bar mode. onTouch stores raw touch coordinates, and a bar click then highlights
 * that bar and opens a PopupWindow with the record's details, placed using those coordinates.
 * Highlights are cleared on outside touches and whenever the popup is dismissed.
 */
package com.mobile.cloudcubic.home.report_form.business.widget;

import android.app.Activity;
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
import android.view.ViewGroup;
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

/**
 * 渠道来源    群组列表线型
 */
public class ColumnarShapeView extends LinearLayout implements View.OnClickListener, View.OnTouchListener, ScreenChartTabView.onScreenTabCick {

    private TextView  titleNameTx, hintCountTx;

    /**
     * Records backing the rows; row i, the tags on its bar containers and index i of both view
     * lists all refer to the same record.
     */
    private List<DataSourceTreeBar> mList = new ArrayList<DataSourceTreeBar>();

    /**
     * Legend entries rebuilt by setList; in contrast mode index 0 colors the regular bar and index
     * 1 the contrast bar, and isShowMenu picks the popup swatch by isClickContrast.
     */
    private List<DataSourceChart> explainList = new ArrayList<DataSourceChart>();

    private LinearLayout treeBarLinear;
    private RecyclerView explainRecyv;
    private DiagramExplainAdapter explainAdapter;
    private Context mContext;
    private int colorTree;
    private PopupWindow window;
    /**
     * Clickable regular-bar containers in row order, so a list index equals the row position;
     * cleared whenever rows are rebuilt.
     */
    private List<LinearLayout> mViewList = new ArrayList<LinearLayout>();
    /**
     * Contrast-bar containers in row order; only filled while rows are built in contrast mode.
     */
    private List<LinearLayout> mContrastViewList = new ArrayList<LinearLayout>();
    /**
     * Gates isShowMenu: a bar click sets it true, an outside touch while the popup shows sets it
     * false.
     */
    private boolean isShowWindow = false;
    /**
     * 0 while rows are in single-bar mode, 1 in contrast mode; flipped only by tabRight.
     */
    private int isContrast;
    private ScreenChartTabView mSCTView;

    public ColumnarShapeView(Context context) {
        super(context);
        initView(context);
    }

    public ColumnarShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        setOnTouchListener(this);
        View view = LayoutInflater.from(context).inflate(R.layout.home_report_from_business_fragment_customersource_item_item_source_treebar_fragment, this, true);
        mSCTView = (ScreenChartTabView) view.findViewById(R.id.tabBtn_view);
        mSCTView.setOnTabClick(this);
        // Hidden until setScreen supplies labels and settings.
        mSCTView.setVisibility(View.GONE);
        titleNameTx = (TextView) view.findViewById(R.id.title_name_tx);
        hintCountTx = (TextView) view.findViewById(R.id.hint_count_tx);
        treeBarLinear = (LinearLayout) view.findViewById(R.id.tree_bar_linear);
        explainRecyv = (RecyclerView) view.findViewById(R.id.recyv_explain);
        window = new PopupWindow(context, null, R.style.menuWindowStyle);
        // With outside touch enabled, a touch outside the popup reaches the content view's
        // listener, set in isShowMenu, as ACTION_OUTSIDE.
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        window.setWidth(Utils.dp2px(mContext, 190));
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setOnDismissListener(mDismissListener);
        // Touches inside this rectangle are forwarded to this view itself.
        TouchDelegate touchDelegate = new TouchDelegate(new Rect(Utils.dp2px(mContext, 10), Utils.dp2px(mContext, 10),
                Utils.dp2px(mContext, 10), Utils.dp2px(mContext, 10)), this);
        setTouchDelegate(touchDelegate);
    }

    public void setTitleName(String titleName, String count) {
        titleNameTx.setText(titleName);
        hintCountTx.setText(count);
    }

    /**
     * 组条颜色
     */
    public void setViewShapeColor(int color) {
        colorTree = color;
    }

    /**
     * Replaces all data and rebuilds the rows in single-bar mode; both view lists are cleared
     * first so their indices line up with the new mList again. An empty list leaves no rows but
     * still sets up the legend.
     */
    public void setList(List<DataSourceTreeBar> list) {
        mList.clear();
        mViewList.clear();
        mContrastViewList.clear();
        mList.addAll(list);
        treeBarLinear.removeAllViews();
        for (int i = 0; i < mList.size(); i++) {
            setViewShapeWidth(i);
        }
        explainList.clear();
        DataSourceChart explain = new DataSourceChart();
        explain.name = "新增录入";
        explain.color = "#1F79FF";
        explainList.add(explain);
        DataSourceChart explain2 = new DataSourceChart();
        explain2.name = "定金金额";
        explain2.color = "#ec784a";
        explainList.add(explain2);
        // Four legend entries per grid row.
        explainRecyv.setLayoutManager(new GridLayoutManager(mContext, 4));
        // The decoration is added only on the first call, so repeated setList calls don't stack
        // spacing.
        if (explainRecyv.getItemDecorationCount() == 0) {
            explainRecyv.addItemDecoration(new RecyvItemDecoration(mContext, 14, 14,
                    8));
        }
        // A new adapter each call, bound to the freshly filled explainList.
        explainAdapter = new DiagramExplainAdapter(mContext, explainList);
        explainRecyv.setAdapter(explainAdapter);
    }

    /**
     * Both arrays need at least five elements, else the index access throws; the elements go to
     * the tab bar's five slots in order.
     */
    public void setScreen(String[] name, Integer[] value) {
        mSCTView.setVisibility(View.VISIBLE);
        mSCTView.setContent(name[0], name[1], name[2], name[3], name[4]);
        mSCTView.setSettingTable(value[0], value[1], value[2], value[3], value[4]);
    }

    /**
     * 动态设置view宽
     *
     * @param position
     */
    private void setViewShapeWidth(final int position) {
        // barCount is used as a percentage of the bar area.
        final int viewWidth = mList.get(position).barCount;
        // Inflated without attaching; the row is added to treeBarLinear at the end, not to this
        // view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.home_report_from_business_fragment_customersource_item_item_source_treebar_item_fragment, this, false);
        LinearLayout viewTreeBarLinear = (LinearLayout) view.findViewById(R.id.tree_bar_linear);
        TextView hintCountTx = (TextView) view.findViewById(R.id.hint_count_tx);
        hintCountTx.setText(mList.get(position).name);
        LinearLayout viewShapeLinear = (LinearLayout) view.findViewById(R.id.view_shape_linear);
        View viewShape = view.findViewById(R.id.view_shape);
        // The tag carries the row index that onClick reads back.
        viewShapeLinear.setTag(position);
        viewShapeLinear.setOnClickListener(this);
        viewShapeLinear.setOnTouchListener(this);
        mViewList.add(viewShapeLinear);
        LinearLayout.LayoutParams ll2 = (LayoutParams) viewShape.getLayoutParams();
        // The cast needs the view's context to be an Activity. Example: if Utils.getUISize returns
        // 600 and barCount is 40, width = 600 * 40 / 100 = 240 px; multiplying before dividing
        // keeps integer precision.
        ll2.width = Utils.getUISize((Activity) mContext, 0.75) * viewWidth / 100;
        viewShape.setLayoutParams(ll2);
        treeBarLinear.addView(view);
    }

    /**
     * 对比模式下设置两组条的宽度
     *
     * @param position
     */
    private void setContrastViewShapeWidth(final int position) {
        final int viewWidth = mList.get(position).barCount;
        View view = LayoutInflater.from(mContext).inflate(R.layout.home_report_from_business_fragment_customersource_item_item_source_treebar_item1_fragment, this, false);
        TextView hintCountTx = (TextView) view.findViewById(R.id.hint_count_tx);
        hintCountTx.setText(mList.get(position).name);
        LinearLayout viewShapeLinear = (LinearLayout) view.findViewById(R.id.contrast_view_shape_linear);
        View viewShape = view.findViewById(R.id.contrast_view_shape);
        // The contrast bar takes legend color 1, so explainList must already hold two entries, as
        // setList guarantees.
        viewShape.setBackgroundColor(Color.parseColor(explainList.get(1).color));
        viewShapeLinear.setTag(position);
        viewShapeLinear.setOnClickListener(this);
        viewShapeLinear.setOnTouchListener(this);
        // Each row adds one entry to both lists, so the same position indexes a row's contrast bar
        // and its regular bar.
        mContrastViewList.add(viewShapeLinear);
        LinearLayout.LayoutParams ll2 = (LayoutParams) viewShape.getLayoutParams();
        // Each bar gets half of the reduced area: with getUISize 600 and dip2px(10) = 30, (600 -
        // 30) / 2 = 285, and barCount 40 gives 285 * 40 / 100 = 114 px.
        ll2.width = (Utils.getUISize((Activity) mContext, 0.75) - Utils.dip2px(mContext, 10.0F)) / 2 * viewWidth / 100;
        viewShape.setLayoutParams(ll2);
        LinearLayout viewShapeLinear2 = (LinearLayout) view.findViewById(R.id.view_shape_linear);
        View viewShape2 = view.findViewById(R.id.view_shape);
        viewShape2.setBackgroundColor(Color.parseColor(explainList.get(0).color));
        viewShapeLinear2.setTag(position);
        viewShapeLinear2.setOnClickListener(this);
        viewShapeLinear2.setOnTouchListener(this);
        mViewList.add(viewShapeLinear2);
        LinearLayout.LayoutParams ll3 = (LayoutParams) viewShape2.getLayoutParams();
        ll3.width = (Utils.getUISize((Activity) mContext, 0.75) - Utils.dip2px(mContext, 10.0F)) / 2 * viewWidth / 100;
        viewShape2.setLayoutParams(ll3);
        treeBarLinear.addView(view);
    }

    /**
     * Row index of the last clicked bar, read by isShowMenu.
     */
    private int position;
    /**
     * Kind of the last clicked bar: 1 for a contrast bar, 0 for a regular one; it also picks the
     * legend entry for the popup swatch.
     */
    private int isClickContrast;

    @Override
    public void onClick(View v) {
        // The tag holds the Integer row index set when the row was built.
        position = (int) v.getTag();
        switch (v.getId()) {
            case R.id.contrast_view_shape_linear:
                isClickContrast = 1;
                for (int i = 0; i < mContrastViewList.size(); i++) {
                    mContrastViewList.get(i).setBackgroundColor(Color.parseColor("#00000000"));
                }
                // When the popup is showing, dismissing it runs mDismissListener, which clears
                // every highlight, so the black highlight is applied only after this call.
                window.dismiss();
                isShowWindow = true;
                mContrastViewList.get(position).setBackgroundColor(Color.parseColor("#000000"));
                isShowMenu();
                break;
            case R.id.view_shape_linear:
                isClickContrast = 0;
                for (int i = 0; i < mViewList.size(); i++) {
                    mViewList.get(i).setBackgroundColor(Color.parseColor("#00000000"));
                }
                window.dismiss();
                isShowWindow = true;
                mViewList.get(position).setBackgroundColor(Color.parseColor("#000000"));
                isShowMenu();
                break;
            default:
                break;
        }
    }

    /**
     * 点击条显示菜单
     */
    private void isShowMenu() {
        // Rebuilds the popup content for mList[position] each time; position must be valid for
        // both mList and mViewList.
        if (!isShowWindow) {
            window.dismiss();
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.home_report_from_business_fragment_customersource_item_item_source_treebar_item_window, null);
            View colorShape = view.findViewById(R.id.view_shape);
            TextView titleNameTx = (TextView) view.findViewById(R.id.title_name_tx);
            TextView hintNameTx = (TextView) view.findViewById(R.id.hint_name_tx);
            TextView countTx = (TextView) view.findViewById(R.id.count_tx);
            TextView proportionNameTx = (TextView) view.findViewById(R.id.proportion_name_tx);
            TextView proportionTx = (TextView) view.findViewById(R.id.proportion_tx);
            // mutate gives this inflated swatch its own drawable, so recoloring it leaves other
            // users of the same background untouched.
            GradientDrawable viewDrawable = (GradientDrawable) colorShape.getBackground().mutate();
            try {
                if (isClickContrast == 1) {
                    viewDrawable.setColor(Color.parseColor(explainList.get(isClickContrast).color));
                } else {
                    viewDrawable.setColor(Color.parseColor(explainList.get(isClickContrast).color));
                }
            } catch (Exception e) {
                // Fallback when the legend entry is missing or its color string doesn't parse.
                viewDrawable.setColor(Color.parseColor("#386fa8"));
            }
            View proportionView = view.findViewById(R.id.proportion_view);
            // isProportion 1 shows the down icon; any other value shows the up icon.
            if (mList.get(position).isProportion == 1) {
                proportionView.setBackgroundResource(R.mipmap.icon_data_down);
            } else {
                proportionView.setBackgroundResource(R.mipmap.icon_data_up);
            }
            titleNameTx.setText(mList.get(position).name);
            // The same barCount that set the bar width as a percentage.
            countTx.setText(mList.get(position).barCount + "");
            hintNameTx.setText("来源总数");
            proportionNameTx.setText("同期环比");
            proportionTx.setText(mList.get(position).proportionStr);
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            // This content-view listener is what receives ACTION_OUTSIDE while the popup shows.
            view.setOnTouchListener(this);
            window.setContentView(view);
            // x stays 0 until onTouch has recorded a touch. In that case the popup drops from the
            // row's regular bar; otherwise it goes to the screen position PopupUtils computes from
            // the touch point.
            if (x == 0) {
                window.showAsDropDown(mViewList.get(position), 0, -90,
                        Gravity.TOP | Gravity.START);
            } else {
                int p[] = PopupUtils.calculatePopWindowPos(mViewList.get(position), view, x, y);
                int[] location = new int[2];
                view.getLocationOnScreen(location);//获取view在窗体的绝对坐标
                window.showAtLocation(mViewList.get(position), Gravity.TOP | Gravity.START, p[0], p[1]);
            }
        }
    }

    /**
     * Raw screen coordinates of the latest touch seen by this view, a bar or the popup content.
     */
    int x, y;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Coordinates are saved before the action check, so a click that follows sees the point
        // where it was touched.
        x = (int) event.getRawX();
        y = (int) event.getRawY();
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            if (window != null && window.isShowing()) {
                window.dismiss();
                isShowWindow = false;
                for (int i = 0; i < mViewList.size(); i++) {
                    mViewList.get(i).setBackgroundColor(Color.parseColor("#00000000"));
                }
                for (int i = 0; i < mContrastViewList.size(); i++) {
                    mContrastViewList.get(i).setBackgroundColor(Color.parseColor("#00000000"));
                }
            }
            // Outside touches are consumed; every other event returns false so click handling
            // still runs.
            return true;
        }
        return false;
    }

    /**
     * Clears highlights in both lists whenever the popup closes, whatever closed it.
     */
    private PopupWindow.OnDismissListener mDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            for (int i = 0; i < mViewList.size(); i++) {
                mViewList.get(i).setBackgroundColor(Color.parseColor("#00000000"));
            }
            for (int i = 0; i < mContrastViewList.size(); i++) {
                mContrastViewList.get(i).setBackgroundColor(Color.parseColor("#00000000"));
            }
        }
    };

    @Override
    public void tabLeft() {

    }

    @Override
    public void tabCenter() {

    }

    @Override
    public void tabRight() {
        // Rows are rebuilt in the other mode; the view lists are cleared first so their indices
        // start from 0 again.
        treeBarLinear.removeAllViews();
        mViewList.clear();
        mContrastViewList.clear();
        if (isContrast == 0) {
            isContrast = 1;
            for (int i = 0; i < mList.size(); i++) {
                setContrastViewShapeWidth(i);
            }
            mSCTView.setSettingTable(1, 1, 1, 1, 1);
        } else {
            isContrast = 0;
            for (int i = 0; i < mList.size(); i++) {
                setViewShapeWidth(i);
            }
            mSCTView.setSettingTable(1, 1, 1, 0, 0);
        }
    }

    @Override
    public void tabRight1() {

    }

    @Override
    public void lineLeft() {

    }

    /**
     * Drops the data and rows; with mList empty, a later tabRight builds no rows.
     */
    public void onRemove() {
        mList.clear();
        mViewList.clear();
        treeBarLinear.removeAllViews();
    }
}
