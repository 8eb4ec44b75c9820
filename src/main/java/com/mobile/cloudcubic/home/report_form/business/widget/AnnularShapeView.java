/*
 * Combines a title, an AnnularChartView and a legend grid, and shows a popup with the details of a
 * slice when it is tapped. setList copies the DataSourceTreeBar items, feeds their barCount values
 * to the chart with animation and fills the legend. The chart reports taps through onClick, which
 * rebuilds the PopupWindow content for that item and shows it near the touch point. A second tap
 * on the selected slice, a touch outside the popup or a normal dismissal clears the chart's
 * selection through setIndex(-1).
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

/**
 * 描述: 环形图标
 */
public class AnnularShapeView extends LinearLayout implements AnnularChartView.AnnularClick, View.OnTouchListener {
    private AnnularChartView annularChartView;
    private DiagramExplainAdapter explainAdapter;
    private RecyclerView explainRecyv;
    private Context mContext;
    private TextView titleNameTx, hintCountTx;
    private int colorTree;
    /**
     * Copy of the items given to setList; popup positions index into it in the same order as the
     * chart's slices.
     */
    private List<DataSourceTreeBar> mList = new ArrayList<>();
    private List<DataSourceChart> explainList = new ArrayList<>();
    private PopupWindow window;

    public AnnularShapeView(Context context) {
        super(context);
        initView(context);
    }

    public AnnularShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        setOnTouchListener(this);
        View view = LayoutInflater.from(context).inflate(R.layout.home_report_from_business_fragment_customersource_item_item_source_annular_fragment, this, true);
        titleNameTx = view.findViewById(R.id.title_name_tx);
        hintCountTx = view.findViewById(R.id.hint_count_tx);
        annularChartView = view.findViewById(R.id.annular_chart_view);
        annularChartView.setOnAnnularClick(this);
        explainRecyv = view.findViewById(R.id.recyv_explain);

        window = new PopupWindow(context, null, R.style.menuWindowStyle);
        //设置点击popupwindow外屏幕其它地方消失
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        window.setWidth(Utils.dp2px(mContext, 190));
        window.setHeight(LayoutParams.WRAP_CONTENT);
        // Whenever the popup is dismissed while this listener is set, the chart's selection is
        // cleared.
        window.setOnDismissListener(mDismissListener);
        // 扩大子view接收touch事件的响应区域
        final int delegatePix = Utils.dp2px(mContext, 10);
        Rect delegateArea = new Rect(delegatePix, delegatePix, delegatePix, delegatePix);
        setTouchDelegate(new TouchDelegate(delegateArea, this));
    }

    /**
     * 设置标题
     *
     * @param tittleName
     */
    public void setTitleName(String tittleName) {
        titleNameTx.setText(tittleName);
    }

    /**
     * 设置颜色
     *
     * @param color
     */
    public void setViewShapeColor(int color) {
        colorTree = color;
    }

    /**
     * 树状图集合
     *
     * @param list
     */
    public void setList(List<DataSourceTreeBar> list) {
        mList.clear();
        mList.addAll(list);
        // Counts become chart values in list order; the chart converts them to angles and animates
        // them because of the true flag.
        List<Float> mArrays = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            mArrays.add((float) list.get(i).barCount);
        }
        annularChartView.setDatas(mArrays, true);


        // The legend holds these two fixed entries whatever items were passed, laid out four per
        // row.
        DataSourceChart explain1 = new DataSourceChart();
        explain1.name = "新增录入";
        explain1.color = "#1F79FF";
        explainList.add(explain1);

        DataSourceChart explain2 = new DataSourceChart();
        explain2.name = "定金金额";
        explain2.color = "#ec784a";
        explainList.add(explain2);

        explainRecyv.setLayoutManager(new GridLayoutManager(mContext, 4));
        explainRecyv.addItemDecoration(new RecyvItemDecoration(mContext, 14, 14, 8));
        explainAdapter = new DiagramExplainAdapter(mContext, explainList);
        explainRecyv.setAdapter(explainAdapter);
    }

    /***
     * 点击事件
     */
    int x, y;
    private int position;
    private boolean isShowWindow = false;

    @Override
    public void onClick(int position, int x, int y) {
        this.x = x;
        this.y = y;
        // -1 means the selected slice was tapped again; dismissing fires mDismissListener, which
        // clears the chart's selection.
        if (position == -1) {
            window.dismiss();
            isShowWindow = true;
            return;
        }
        this.position = position;
        // The listener is detached while the old popup closes, so its setIndex(-1) does not wipe
        // the selection just made. It is reattached before the new popup is shown.
        window.setOnDismissListener(null);
        window.dismiss();
        window.setOnDismissListener(mDismissListener);
        isShowWindow = true;
        isShowMenu();
    }

    private void isShowMenu() {
        if (!isShowWindow) {
            window.dismiss();
        } else {
            // A fresh content view is inflated on every show and filled from mList.get(position).
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.home_report_from_business_fragment_customersource_item_item_source_treebar_item_window, null);

            View view_shape = contentView.findViewById(R.id.view_shape);
            TextView title_name_tx    = (TextView) contentView.findViewById(R.id.title_name_tx);
            TextView hint_name_tx     = (TextView) contentView.findViewById(R.id.hint_name_tx);
            TextView count_tx         = (TextView) contentView.findViewById(R.id.count_tx);
            TextView proportion_name_tx = (TextView) contentView.findViewById(R.id.proportion_name_tx);
            TextView proportion_tx = (TextView) contentView.findViewById(R.id.proportion_tx);


            GradientDrawable myGrad = (GradientDrawable) view_shape.getBackground().mutate();

            // A colour string that fails to parse falls back to a fixed colour.
            try {
                myGrad.setColor(Color.parseColor(mList.get(position).color));
            } catch (Exception e) {
                myGrad.setColor(Color.parseColor("#386fa8"));
            }

            View  proportion_view    = contentView.findViewById(R.id.proportion_view);

            // isProportion == 1 shows the down icon; any other value shows the up icon.
            if( mList.get(position).isProportion == 1){
                proportion_view.setBackgroundResource(R.mipmap.icon_data_down);
            }else {
                proportion_view.setBackgroundResource(R.mipmap.icon_data_up);
            }

            title_name_tx.setText(mList.get(position).name);
            count_tx.setText(mList.get(position).barCount + "");
            hint_name_tx.setText("来源总数");
            proportion_name_tx.setText("同期环比");
            proportion_tx.setText(mList.get(position).proportionStr);

            contentView.setFocusable(true); // 设置PopupWindow可获得焦点
            contentView.setFocusableInTouchMode(true);
            contentView.setOnTouchListener(this);
            // 设置PopupWindow的内容view
            window.setContentView(contentView);
            // x == 0 means no touch point was recorded, so the popup drops down from the chart
            // shifted 90 px up. Otherwise PopupUtils computes a position from the touch point.
            if (x == 0) {
                window.showAsDropDown(annularChartView, 0, -90, Gravity.TOP | Gravity.START);
            } else {
                int[] location = PopupUtils.calculatePopWindowPos(annularChartView, contentView, x, y);
                contentView.getLocationOnScreen(new int[2]);
                window.showAtLocation(annularChartView, Gravity.TOP | Gravity.START, location[0], location[1]);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Serves both this layout and the popup content, recording the raw coordinates of every
        // touch.
        x = (int) event.getRawX();
        y = (int) event.getRawY();
        // Because the popup is outside-touchable, touches outside it arrive as ACTION_OUTSIDE;
        // these close the popup and clear the selection. Other events return false so normal
        // handling continues.
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            if (window != null && window.isShowing()) {
                window.dismiss();
                isShowWindow = false;
                annularChartView.setIndex(-1);
            }
            return true;
        }
        return false;
    }

    // PopupWindow消失的监听, 用来取消环形图的选中状态.
    private PopupWindow.OnDismissListener mDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            annularChartView.setIndex(-1);
        }
    };
}
