/*
 * Shows DataSourceChart records as a single horizontal row of bars through DataChartAdapter, plus
 * a legend with two entries per record: name/color and name1/color1. When the adapter reports a
 * click through itemClick, every record's highlight fields are reset and the clicked bar is marked
 * by its isClick or isClick1 flag. The adapter is then refreshed and a PopupWindow with that
 * record's details opens below the chart. An outside touch, or a dismissal of the popup, resets
 * highlights and click flags on all records and refreshes the adapter again.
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
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.report_form.business.adapter.DataChartAdapter;
import com.mobile.cloudcubic.home.report_form.business.adapter.DiagramExplainAdapter;
import com.mobile.cloudcubic.home.report_form.entity.DataSourceChart;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.view.RecyvItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 渠道来源    条形图页面
 */
public class DiagramShapeView extends LinearLayout implements View.OnClickListener, View.OnTouchListener, DataChartAdapter.onItemLayoutClick {

    private TextView titleNameTx;

    /**
     * Records given to DataChartAdapter; colorback/colorback1 and isClick/isClick1 on each record
     * hold the highlight state.
     */
    private List<DataSourceChart> mList = new ArrayList<DataSourceChart>();

    /**
     * Two legend entries per record, in record order: n records give 2n entries.
     */
    private List<DataSourceChart> explainList = new ArrayList<DataSourceChart>();
    private RecyclerView mRecyclerGird, explainRecyv;
    private DataChartAdapter mGridAdapter;
    private DiagramExplainAdapter explainAdapter;
    private Context mContext;
    private PopupWindow window;
    /**
     * A bar click sets it true; an outside touch while the popup shows sets it false.
     */
    private boolean isShowWindow = false;

    public DiagramShapeView(Context context) {
        super(context);
        initView(context);
    }

    public DiagramShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        setOnTouchListener(this);
        View view = LayoutInflater.from(context).inflate(R.layout.home_report_from_business_fragment_customersource_item_item_source_treediagram_fragment, this, true);
        titleNameTx = (TextView) view.findViewById(R.id.title_name_tx);
        mRecyclerGird = (RecyclerView) view.findViewById(R.id.listview_data_rl);
        explainRecyv = (RecyclerView) view.findViewById(R.id.recyv_explain);
        window = new PopupWindow(context, null, R.style.menuWindowStyle);
        // With outside touch enabled, a touch outside the popup reaches the content view's
        // listener, set in isShowMenu, as ACTION_OUTSIDE.
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        window.setWidth(Utils.dp2px(mContext, 190));
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setOnDismissListener(mDismissListener);

        TouchDelegate touchDelegate = new TouchDelegate(new Rect(Utils.dp2px(mContext, 10), Utils.dp2px(mContext, 10),
                Utils.dp2px(mContext, 10), Utils.dp2px(mContext, 10)), this);
        setTouchDelegate(touchDelegate);
    }

    public void setTitleName(String titleName) {
        titleNameTx.setText(titleName);
    }

    /**
     * Recreates the adapter on each call and registers itemClick as its click callback; an empty
     * list yields no bars and an empty legend.
     */
    public void setList(List<DataSourceChart> list) {
        mList.clear();
        mList.addAll(list);
        // One span in horizontal orientation puts all bars in a single scrolling row.
        StaggeredGridLayoutManager gridLayoutManager1 = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        mRecyclerGird.setLayoutManager(gridLayoutManager1);
        mGridAdapter = new DataChartAdapter((Activity) mContext, mList);
        mGridAdapter.setOnItemLayoutClick(this);
        mRecyclerGird.setAdapter(mGridAdapter);
        explainList.clear();
        // Example: records A and B give legend entries A.name, A.name1, B.name, B.name1.
        for (int i = 0; i < mList.size(); i++) {
            DataSourceChart explain = new DataSourceChart();
            explain.name = mList.get(i).name;
            explain.color = mList.get(i).color;
            explainList.add(explain);
            DataSourceChart explain2 = new DataSourceChart();
            explain2.name = mList.get(i).name1;
            explain2.color = mList.get(i).color1;
            explainList.add(explain2);
        }
        explainRecyv.setLayoutManager(new GridLayoutManager(mContext, 4));
        // Added only on the first call, so repeated setList calls don't stack spacing.
        if (explainRecyv.getItemDecorationCount() == 0) {
            explainRecyv.addItemDecoration(new RecyvItemDecoration(mContext, 14, 14,
                    8));
        }
        explainAdapter = new DiagramExplainAdapter(mContext, explainList);
        explainRecyv.setAdapter(explainAdapter);
    }

    private int position;

    @Override
    public void onClick(View v) {
        // The tag must hold an Integer, else the cast throws.
        position = (int) v.getTag();
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void itemClick(int position) {
        this.position = position;
        //点击每个条时的效果方法
        for (int i = 0; i < mList.size(); i++) {
            DataSourceChart title = mList.get(i);
            title.colorback = "#00000000";
            title.colorback1 = "#00000000";
            mList.set(i, title);
        }
        // The listener is detached for this dismiss because mDismissListener resets isClick and
        // isClick1, which are read just below to choose the bar to highlight; it is restored right
        // after.
        window.setOnDismissListener(null);
        window.dismiss();
        window.setOnDismissListener(mDismissListener);
        isShowWindow = true;
        DataSourceChart data = mList.get(position);
        // isClick takes priority when both flags are 1; if neither is 1, nothing is highlighted
        // but the popup still opens.
        if (data.isClick == 1) {
            data.colorback = "#000000";
        } else if (data.isClick1 == 1) {
            data.colorback1 = "#000000";
        }
        mList.set(position, data);
        mGridAdapter.notifyDataSetChanged();
        isShowMenu();
    }

    /**
     * 点击条显示菜单
     */
    private void isShowMenu() {
        // Rebuilds the popup content for mList[position] each time it is shown.
        if (!isShowWindow) {
            window.dismiss();
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.home_report_from_business_fragment_customersource_item_item_source_treediagram_item_window, null);
            View colorShape = view.findViewById(R.id.view_shape);
            TextView titleNameTx = (TextView) view.findViewById(R.id.title_name_tx);
            TextView hintNameTx = (TextView) view.findViewById(R.id.hint_name_tx);
            TextView countTx = (TextView) view.findViewById(R.id.count_tx);
            TextView proportionNameTx = (TextView) view.findViewById(R.id.proportion_name_tx);
            TextView proportionTx = (TextView) view.findViewById(R.id.proportion_tx);
            TextView proportion1Tx = (TextView) view.findViewById(R.id.proportion1_tx);
            // mutate gives this swatch its own drawable, so recoloring it leaves other users of
            // the same background untouched.
            GradientDrawable viewDrawable = (GradientDrawable) colorShape.getBackground().mutate();
            try {
                // The swatch uses the record's first color; a missing or unparseable string falls
                // back to the fixed color.
                viewDrawable.setColor(Color.parseColor(mList.get(position).color));
            } catch (Exception e) {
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
            countTx.setText(mList.get(position).count + "");
            hintNameTx.setText("来源总数");
            proportionNameTx.setText("同期环比");
            proportionTx.setText(mList.get(position).proportion);
            proportion1Tx.setText(mList.get(position).proportion);
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.setOnTouchListener(this);
            window.setContentView(view);
            // The horizontal offset is minus half of what Utils.getUISize returns for 1.0; for
            // example 1080 gives -540 px. The cast needs an Activity context.
            window.showAsDropDown(mRecyclerGird, -Utils.getUISize((Activity) mContext, 1.0) / 2, 0, Gravity.START);
        }
    }

    int x, y;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        x = (int) event.getRawX();
        y = (int) event.getRawY();
        // An outside touch while the popup shows clears highlights and click flags on every
        // record, so the adapter redraws with no mark.
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            if (window != null && window.isShowing()) {
                window.dismiss();
                isShowWindow = false;
                for (int i = 0; i < mList.size(); i++) {
                    DataSourceChart title = mList.get(i);
                    title.colorback = "#00000000";
                    title.colorback1 = "#00000000";
                    title.isClick = 0;
                    title.isClick1 = 0;
                    mList.set(i, title);
                }
                mGridAdapter.notifyDataSetChanged();
            }
            // Outside touches are consumed; other events return false so normal handling
            // continues.
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (window != null) {
                window.isShowing();
            }
            return false;
        }
        return false;
    }

    /**
     * As a field initializer it runs before the constructor body calls initView, so the listener
     * set there is never null.
     */
    private PopupWindow.OnDismissListener mDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            // Resets only after the window reports it is no longer showing; this is skipped during
            // itemClick, where the listener is detached.
            if (window != null && !window.isShowing()) {
                for (int i = 0; i < mList.size(); i++) {
                    DataSourceChart title = mList.get(i);
                    title.colorback = "#00000000";
                    title.colorback1 = "#00000000";
                    title.isClick = 0;
                    title.isClick1 = 0;
                    mList.set(i, title);
                }
                mGridAdapter.notifyDataSetChanged();
            }
        }
    };
}
