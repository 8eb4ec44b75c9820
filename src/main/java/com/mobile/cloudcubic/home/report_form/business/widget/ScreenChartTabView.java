/*
 * Row of up to five tappable tabs (left, center, right, second right and line-left), each a
 * LinearLayout holding a label and an indicator view. Clicks go through onClick, which first
 * restyles the right tab and then forwards to the registered onScreenTabCick listener if one is
 * set. The right tab toggles a selected look tracked in isClickRight, and every other tab restores
 * its unselected look. setContent and setSettingTable set labels and visibility, while setStyle
 * and setClearStyle restyle text colours and backgrounds on demand.
 */
package com.mobile.cloudcubic.home.report_form.business.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;

public class ScreenChartTabView extends LinearLayout implements View.OnClickListener{

    private Context mContext;
    /**
     * Each tab is a clickable container (…Linear) holding a label TextView and an indicator View;
     * line_left_* follows the same pattern.
     */
    private LinearLayout tableftLinear;
    private LinearLayout tabcenterLinear;
    private LinearLayout tabrightLinear, tabrightLinear1, line_left_linear;
    private TextView tableft;
    private TextView tabcenter;
    private TextView tabright, tabright1;
    private TextView line_left_tx;
    private View tableftView;
    private View tabcenterView;
    private View tabrightView, tabrightView1, line_left_view;

    public ScreenChartTabView(Context context) {
        super(context);
        // mContext is stored before init because init inflates the layout with it.
        mContext = context;
        init();
    }

    public ScreenChartTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public ScreenChartTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    private void init() {
        // Inflates straight into this view, so the lookups below search its children.
        inflate(mContext, R.layout.all_screencharttab_view, this);
        tableftLinear = this.findViewById(R.id.tableft_linear);
        tabcenterLinear = this.findViewById(R.id.tabcenter_linear);
        tabrightLinear = this.findViewById(R.id.tabright_linear);
        tabrightLinear1 = this.findViewById(R.id.tabright1_linear);
        line_left_linear = this.findViewById(R.id.line_left_linear);
        tableft = this.findViewById(R.id.tableft_tx);
        tabcenter = this.findViewById(R.id.tabcenter_tx);
        tabright = this.findViewById(R.id.tabright_tx);
        tabright1 = this.findViewById(R.id.tabright1_tx);
        line_left_tx = this.findViewById(R.id.line_left_tx);
        tableftView = this.findViewById(R.id.tableft_view);
        tabcenterView = this.findViewById(R.id.tabcenter_view);
        tabrightView = this.findViewById(R.id.tabright_view);
        tabrightView1 = this.findViewById(R.id.tabright1_view);
        line_left_view = this.findViewById(R.id.line_left_view);
        // Only the containers get the click listener, so onClick switches on their ids rather than
        // the labels'.
        tableftLinear.setOnClickListener(this);
        tabcenterLinear.setOnClickListener(this);
        tabrightLinear.setOnClickListener(this);
        tabrightLinear1.setOnClickListener(this);
        line_left_linear.setOnClickListener(this);
    }

    /**
     * Labels are given in the order left, center, right, second right, line-left.
     */
    public void setContent(String ltx,String ctx,String rtx,String rtx1,String lltx){
        tableft.setText(ltx);
        tabcenter.setText(ctx);
        tabright.setText(rtx);
        tabright1.setText(rtx1);
        line_left_tx.setText(lltx);
    }

    public void setLeft(String ltx){
        tableft.setText(ltx);
    }

    public void setCenter(String ctx){
        tabcenter.setText(ctx);
    }

    public void setRight(String rtx){
        tabright.setText(rtx);
    }

    public void setRight1(String rtx){
        tabright1.setText(rtx);
    }

    /**
     * Callbacks for each tab, registered with setOnTabClick.
     */
    public interface onScreenTabCick{
        void tabLeft();
        void tabCenter();
        void tabRight();
        void lineLeft();

        void tabRight1();
    }
    /**
     * May be null; each onClick branch applies its styling first and returns before the callback
     * when no listener is set.
     */
    private onScreenTabCick onTabClick;

    @Override
    public void onClick(View v) {
        Resources resources = getResources();
        switch (v.getId()){
            case R.id.tableft_linear:
                tabright.setTextColor(resources.getColor(R.color.purpose_important_color_212121));
                tabrightLinear.setBackgroundResource(R.drawable.munifamegray_linght);
                if (onTabClick == null){
                    return;
                }
                onTabClick.tabLeft();

                break;
            case R.id.tabcenter_linear:
                tabright.setTextColor(resources.getColor(R.color.purpose_important_color_212121));
                tabrightLinear.setBackgroundResource(R.drawable.munifamegray_linght);
                if (onTabClick == null){
                    return;
                }
                onTabClick.tabCenter();
                break;
            // Toggle: from 0 the right tab turns blue-highlighted and isClickRight becomes 1; a
            // second click restores grey and sets 0; tabRight fires in both cases.
            case R.id.tabright_linear:
                if (isClickRight == 1){
                    isClickRight = 0;
                    tabright.setTextColor(resources.getColor(R.color.purpose_important_color_212121));
                    tabrightLinear.setBackgroundResource(R.drawable.munifamegray_linght);
                }else {
                    isClickRight = 1;
                    tabright.setTextColor(resources.getColor(R.color.wuse37));
                    tabrightLinear.setBackgroundResource(R.drawable.shape_columnar_blue_light);
                }
                if (onTabClick == null){
                    return;
                }
                onTabClick.tabRight();
                break;
            // The other tabs reset only the right tab's colour and background, then fire their own
            // callback.
            case R.id.tabright1_linear:
                tabright.setTextColor(resources.getColor(R.color.purpose_important_color_212121));
                tabrightLinear.setBackgroundResource(R.drawable.munifamegray_linght);
                if (onTabClick == null){
                    return;
                }
                onTabClick.tabRight1();
                break;
            case R.id.line_left_linear:
                tabright.setTextColor(resources.getColor(R.color.purpose_important_color_212121));
                tabrightLinear.setBackgroundResource(R.drawable.munifamegray_linght);
                if (onTabClick == null){
                    return;
                }
                onTabClick.lineLeft();
                break;
        }
    }

    //右侧选项是否处于选中状态
    private int isClickRight = 0;
    /**
     * Matches position against LEFTTABLE 0, CENTERABLE 1 and RIGHTTABLE 2, highlighting that tab
     * and greying the other two; any other value changes nothing, and only the three label
     * TextViews are styled.
     */
    public void setStyle(int position){
        Resources resources = getResources();
        if (position == LEFTTABLE){
            tableft.setTextColor(resources.getColor(R.color.color2));
            tableft.setBackgroundResource(R.drawable.agenleftbk);
            tabcenter.setTextColor(resources.getColor(R.color.Blue_Btn_Tx_Stare));
            tabcenter.setBackgroundResource(R.drawable.agencenterhidebk);
            tabright.setTextColor(resources.getColor(R.color.Blue_Btn_Tx_Stare));
            tabright.setBackgroundResource(R.drawable.agenhidebk);
        }else if (position == CENTERABLE){
            tableft.setTextColor(resources.getColor(R.color.Blue_Btn_Tx_Stare));
            tableft.setBackgroundResource(R.drawable.agenhidebk);
            tabcenter.setTextColor(resources.getColor(R.color.color2));
            tabcenter.setBackgroundResource(R.drawable.agencenterbk);
            tabright.setTextColor(resources.getColor(R.color.Blue_Btn_Tx_Stare));
            tabright.setBackgroundResource(R.drawable.agenhidebk);
        }else if (position == RIGHTTABLE){
            tableft.setTextColor(resources.getColor(R.color.Blue_Btn_Tx_Stare));
            tableft.setBackgroundResource(R.drawable.agenhidebk);
            tabcenter.setTextColor(resources.getColor(R.color.Blue_Btn_Tx_Stare));
            tabcenter.setBackgroundResource(R.drawable.agencenterhidebk);
            tabright.setTextColor(resources.getColor(R.color.color2));
            tabright.setBackgroundResource(R.drawable.agenrightbk);
        }
    }


    /**
     * Resets four label colours and four indicator backgrounds to the default; the line-left tab,
     * the container backgrounds and isClickRight are left unchanged.
     */
    public void setClearStyle(){
        Resources resources = getResources();
        tableft.setTextColor(resources.getColor(R.color.purpose_important_color_212121));
        tabcenter.setTextColor(resources.getColor(R.color.purpose_important_color_212121));
        tabright.setTextColor(resources.getColor(R.color.purpose_important_color_212121));
        tabright1.setTextColor(resources.getColor(R.color.purpose_important_color_212121));
        tableftView.setBackgroundResource(R.drawable.icon_down_nor);
        tabcenterView.setBackgroundResource(R.drawable.icon_down_nor);
        tabrightView.setBackgroundResource(R.drawable.icon_down_nor);
        tabrightView1.setBackgroundResource(R.drawable.icon_down_nor);
    }

    /**
     * A 0 hides a tab and any other value shows it; the first four become INVISIBLE and keep their
     * space, while line-left becomes GONE and frees it, so setSettingTable(1,1,1,0,0) shows three
     * tabs plus an empty slot.
     */
    public void setSettingTable(int leftTable, int centerTable, int rightTable, int rightTable1, int lineLeft) {
        if (leftTable == 0) {
            tableftLinear.setVisibility(INVISIBLE);
        } else {
            tableftLinear.setVisibility(VISIBLE);
        }

        if (centerTable == 0) {
            tabcenterLinear.setVisibility(INVISIBLE);
        } else {
            tabcenterLinear.setVisibility(VISIBLE);
        }

        if (rightTable == 0) {
            tabrightLinear.setVisibility(INVISIBLE);
        } else {
            tabrightLinear.setVisibility(VISIBLE);
        }

        if (rightTable1 == 0) {
            tabrightLinear1.setVisibility(INVISIBLE);
        } else {
            tabrightLinear1.setVisibility(VISIBLE);
        }

        if (lineLeft == 0) {
            line_left_linear.setVisibility(GONE);
        } else {
            line_left_linear.setVisibility(VISIBLE);
        }
    }

    public void setOnTabClick (onScreenTabCick onTabClick){
        this.onTabClick = onTabClick;
    }

    /**
     * Position codes accepted by setStyle.
     */
    private final int LEFTTABLE = 0;
    private final int CENTERABLE = 1;
    private final int RIGHTTABLE = 2;
}
