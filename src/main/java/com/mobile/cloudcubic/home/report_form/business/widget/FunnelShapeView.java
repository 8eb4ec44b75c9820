/*
 * Wraps a funnel chart in a titled card and shows a detail popup for the tapped layer. setList
 * copies up to seven entries into mList and gives them to FunnelChartView with a half-width rule
 * and a label painter. The chart calls onClick back with the tapped index and coordinates, and
 * isShowMenu fills a freshly inflated layout from mList and shows it in the one reused
 * PopupWindow. Touches on this view and on the popup content update the shared x/y fields, and an
 * outside touch dismisses the popup. Closing the popup clears the chart's selection through the
 * dismiss listener.
 */
package com.mobile.cloudcubic.home.report_form.business.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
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

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.report_form.business.adapter.PopupUtils;
import com.mobile.cloudcubic.home.report_form.business.widget_interface.CustomLabelCallback;
import com.mobile.cloudcubic.home.report_form.business.widget_interface.HalfWidthCallback;
import com.mobile.cloudcubic.home.report_form.entity.DataSourceTreeBar;
import com.mobile.cloudcubic.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class FunnelShapeView extends LinearLayout implements FunnelChartView.FunnelClick, View.OnTouchListener {

    private Context mContext;
    private FunnelChartView funnelChartView;

    private TextView titleNameTx, hintCountTx;

    private List<DataSourceTreeBar> mList = new ArrayList<>();

    public FunnelShapeView(Context context) {
        super(context);
        initView(context);
    }

    public FunnelShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        this.setOnTouchListener(this);
        // Inflating with attachToRoot true returns this view itself, so the lookups below search
        // the children just added.
        View view = LayoutInflater.from(mContext).inflate(R.layout.home_report_from_business_fragment_customersource_item_item_source_funnel_fragment, this, true);
        titleNameTx = (TextView) view.findViewById(R.id.title_name_tx);
        hintCountTx = (TextView) view.findViewById(R.id.hint_count_tx);

        funnelChartView = (FunnelChartView) view.findViewById(R.id.funnel_chart_view);
        funnelChartView.setOnFunnelClick(this);

        // Only one popup is created, and it is reused: isShowMenu swaps in new content each time,
        // while width stays 190 dp and height wraps.
        window = new PopupWindow(context, null, R.style.menuWindowStyle);
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        window.setWidth(Utils.dp2px(mContext, 190));
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Field initializers run before the constructor body, so mDismissListener is already set
        // when the constructor calls this.
        window.setOnDismissListener(mDismissListener);
        Rect rect = new Rect(Utils.dp2px(mContext, 10), Utils.dp2px(mContext, 10), Utils.dp2px(mContext, 10), Utils.dp2px(mContext, 10));
        TouchDelegate touchDelegate = new TouchDelegate(rect, this);
        this.setTouchDelegate(touchDelegate);
    }

    public void setTitleName(String title) {
        titleNameTx.setText(title);
    }

    /**
     * At most the first seven entries are copied; a shorter list is copied whole.
     */
    public void setList(List<DataSourceTreeBar> list) {
        // The same list object is cleared and refilled, so the callbacks below, which read the
        // mList field, see later setList calls too.
        mList.clear();
        for (int i = 0; i < 7 && i < list.size(); i++) {
            mList.add(list.get(i));
        }
        // Levels up to 3 get a fixed half width: 30 dp for level 3 and 25 dp for lower levels.
        // Deeper levels widen the chart's value by 10 dp, e.g. halfWidth 40 px at density 2 gives
        // 40 + 20 = 60 px.
        funnelChartView.setChartData(mList, new HalfWidthCallback() {
            @Override
            public float getHalfStrategy(float halfWidth, int layerCount, int level) {
                if (level <= 3) {
                    return (level == 3) ? Utils.dp2px(mContext, 30) : Utils.dp2px(mContext, 25);
                } else {
                    return halfWidth + Utils.dp2px(mContext, 10);
                }
            }
        });
        // Draws the name in grey, then the proportion in bold dark text, placed after the name's
        // measured width with three spaces between. The shared label paint is left bold
        // afterwards.
        funnelChartView.addCustomLabelCallback(new CustomLabelCallback() {
            @Override
            public void drawText(Canvas canvas, Paint mPaintLabel, float x, float y, int level) {
                mPaintLabel.setColor(Color.parseColor("#FFC1C1C1"));
                mPaintLabel.setFakeBoldText(false);
                canvas.drawText(mList.get(level).name, x, y, mPaintLabel);
                float textWidth = Utils.getTextWidth(mPaintLabel, mList.get(level).name);
                mPaintLabel.setColor(Color.parseColor("#3e3a39"));
                mPaintLabel.setFakeBoldText(true);
                canvas.drawText("   " + mList.get(level).proportionStr, x + textWidth, y, mPaintLabel);
            }
        });
    }

    /**
     * Index into mList of the last tapped layer, read by isShowMenu.
     */
    private int position;

    @Override
    public void onClick(int position, int clickX, int clickY) {
        x = clickX;
        y = clickY;
        // A position of -1 means the tap hit no layer: the popup is only closed.
        if (position == -1) {
            window.dismiss();
            isShowWindow = true;
            return;
        }
        this.position = position;
        // Any popup already open is closed before the new one is built, and that closing runs the
        // chart-clearing listener.
        window.dismiss();
        isShowWindow = true;
        isShowMenu();
    }

    /**
     * The only caller, onClick, sets isShowWindow to true first, so from there the popup branch
     * runs.
     */
    private void isShowMenu() {
        if (!isShowWindow) {
            window.dismiss();
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.home_report_from_business_fragment_customersource_item_item_source_treebar_item_window, null);
            View shapeView = view.findViewById(R.id.view_shape);
            TextView titleNameTx = (TextView) view.findViewById(R.id.title_name_tx);
            TextView hintNameTx = (TextView) view.findViewById(R.id.hint_name_tx);
            TextView countTx = (TextView) view.findViewById(R.id.count_tx);
            TextView proportionNameTx = (TextView) view.findViewById(R.id.proportion_name_tx);
            TextView proportionTx = (TextView) view.findViewById(R.id.proportion_tx);
            // mutate() keeps the color change from reaching other drawables that share this
            // background's state.
            GradientDrawable bgShape = (GradientDrawable) shapeView.getBackground().mutate();
            try {
                bgShape.setColor(Color.parseColor(mList.get(position).color));
            } catch (Exception e) {
                bgShape.setColor(Color.parseColor("#386fa8"));
            }
            View proportionView = view.findViewById(R.id.proportion_view);
            // An isProportion of 1 shows the down icon, and any other value shows the up icon.
            if (mList.get(position).isProportion == 1) {
                proportionView.setBackgroundResource(R.mipmap.icon_data_down);
            } else {
                proportionView.setBackgroundResource(R.mipmap.icon_data_up);
            }
            titleNameTx.setText(mList.get(position).name);//来源名称
            // Appending "" turns the int into a String, so the text overload of setText is used
            // rather than the resource-id one.
            countTx.setText(mList.get(position).barCount + "");//数量
            hintNameTx.setText("来源总数");
            proportionNameTx.setText("同期环比");
            proportionTx.setText(mList.get(position).proportionStr);

            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            // The popup content reports its touches here too, so an outside tap while it is open
            // reaches onTouch.
            view.setOnTouchListener(this);
            window.setContentView(view);
            // With no recorded x the popup drops down from the chart, shifted up 90 px; otherwise
            // PopupUtils places it near the raw touch point.
            if (x == 0) {
                window.showAsDropDown(funnelChartView, 0, -90, Gravity.TOP | Gravity.START);
            } else {
                int[] pos = PopupUtils.calculatePopWindowPos(funnelChartView, view, x, y);
                view.getLocationOnScreen(new int[2]);
                window.showAtLocation(funnelChartView, Gravity.TOP | Gravity.START, pos[0], pos[1]);
            }
        }
    }

    private PopupWindow window;
    /**
     * Set to true on each chart click and to false when an outside touch closes the popup.
     */
    private boolean isShowWindow = false;
    /**
     * Last raw screen coordinates, written by onTouch on every event and by onClick from the
     * chart.
     */
    int x, y;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Coordinates are recorded before the action check, so even events that aren't consumed
        // update them.
        x = (int) event.getRawX();
        y = (int) event.getRawY();
        switch (event.getAction()) {
            // Only ACTION_OUTSIDE is consumed; returning false for other actions leaves normal
            // touch handling intact.
            case MotionEvent.ACTION_OUTSIDE:
                if (window != null && window.isShowing()) {
                    window.dismiss();
                    isShowWindow = false;
                }
                return true;
        }
        return false;
    }

    /**
     * Runs however the popup closes and clears the highlighted funnel layer.
     */
    private PopupWindow.OnDismissListener mDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            funnelChartView.setClear();
        }
    };
}
