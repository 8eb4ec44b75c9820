/*
 * Builds a five-tab bar named left, center, right, right1 and right1new from an inflated layout.
 * Each tab has a clickable container, a text label and an indicator view whose background drawable
 * switches between icon_down_sel and icon_down_nor. A click restyles all five tabs so only the
 * clicked one shows wuse37 text and icon_down_sel, then calls the matching method of the
 * registered onScreenTabCick listener. setStyle restyles only the first three labels,
 * setClearStyle returns all five to the unselected look, and setSettingTable hides tabs by flag.
 * Each of these needs the fields that init fills from the inflated layout.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;

/**
 * 筛选页 按钮 控件
 */

public class ScreenTermTabNewView extends LinearLayout implements View.OnClickListener {

    /**
     * Used by inflate in init; each constructor assigns it just before calling init.
     */
    private Context mContext;
    /**
     * Five clickable containers. right1 and right1new are the fourth and fifth tabs, and their
     * labels and indicators sit at the same positions in the next two field lines.
     */
    private LinearLayout tableftLinear, tabcenterLinear, tabrightLinear, tabrightLinear1, tabrightLinear1new;// 左，中，右0,右1,右2
    private TextView tableft, tabcenter, tabright, tabright1, tabright1new;//左,中,右,右1,右2
    /**
     * Indicator views. Their background drawable, not a color, marks the selected tab.
     */
    private View tableftView, tabcenterView, tabrightView, tabrightView1, tabrightView1new;//选中指示

    /**
     * Null until setOnTabClick is called. While it is null, onClick still restyles the tabs but
     * calls no callback.
     */
    private onScreenTabCick onTabClick;

    public ScreenTermTabNewView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public ScreenTermTabNewView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    public ScreenTermTabNewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }


    /**
     * 初始化
     */
    private void init() {
        // Inflating with this as root attaches the layout as children, so every findViewById below
        // searches it. All fifteen lookups must finish before the listeners are attached and
        // before any public setter runs.
        inflate(mContext, R.layout.all_screentermtabnew_view, this);
        tableftLinear = (LinearLayout) findViewById(R.id.tableft_linear);
        tabcenterLinear = (LinearLayout) findViewById(R.id.tabcenter_linear);
        tabrightLinear = (LinearLayout) findViewById(R.id.tabright_linear);
        tabrightLinear1 = (LinearLayout) findViewById(R.id.tabright1_linear);
        tabrightLinear1new = (LinearLayout) findViewById(R.id.tabright1new_linear);
        tableft = (TextView) findViewById(R.id.tableft_tx);
        tabcenter = (TextView) findViewById(R.id.tabcenter_tx);
        tabright = (TextView) findViewById(R.id.tabright_tx);
        tabright1 = (TextView) findViewById(R.id.tabright1_tx);
        tabright1new = (TextView) findViewById(R.id.tabright1new_tx);
        tableftView = findViewById(R.id.tableft_view);
        tabcenterView = findViewById(R.id.tabcenter_view);
        tabrightView = findViewById(R.id.tabright_view);
        tabrightView1 = findViewById(R.id.tabright1_view);
        tabrightView1new = findViewById(R.id.tabright1new_view);
        // Only the five containers are wired, so a tap anywhere inside a tab reaches onClick with
        // that container's id.
        tableftLinear.setOnClickListener(this);
        tabcenterLinear.setOnClickListener(this);
        tabrightLinear.setOnClickListener(this);
        tabrightLinear1.setOnClickListener(this);
        tabrightLinear1new.setOnClickListener(this);

    }

    /**
     * 设置内容
     */
    public void setContent(String str1, String str2, String str3, String str4, String str5) {
        // Sets the labels in order: left, center, right, right1, right1new. No single-label setter
        // exists for right1new, so this method is the only way to change its text.
        tableft.setText(str1);
        tabcenter.setText(str2);
        tabright.setText(str3);
        tabright1.setText(str4);
        tabright1new.setText(str5);
    }

    /**
     * 左
     */
    public void setLeft(String str1) {
        tableft.setText(str1);
    }

    /**
     * 中
     */
    public void setCenter(String str2) {
        tabcenter.setText(str2);
    }

    /**
     * 右
     */
    public void setRight(String str3) {
        tabright.setText(str3);
    }
    /**
     * 右1
     * */
    public void setRight1(String str3) {
        // Changes only the fourth label; the fifth is reached only through setContent.
        tabright1.setText(str3);
    }


    @Override
    public void onClick(View v) {
        Resources resources = getResources();
        // The five cases differ only in which tab gets wuse37 text and icon_down_sel. For example,
        // a tap on tabright1_linear leaves left, center, right and right1new in 212121 with
        // icon_down_nor, marks right1, then calls tabRight1.
        switch (v.getId()) {
            case R.id.tableft_linear:// 左
                tableft.setTextColor(resources.getColor(R.color.wuse37));// 左
                tabcenter.setTextColor(resources.getColor(R.color.purpose_important_color_212121));// 中
                tabright.setTextColor(resources.getColor(R.color.purpose_important_color_212121));// 右
                tabright1.setTextColor(resources.getColor(R.color.purpose_important_color_212121));// 右1
                tabright1new.setTextColor(resources.getColor(R.color.purpose_important_color_212121));// 右2
                tableftView.setBackgroundResource(R.drawable.icon_down_sel);// 左
                tabcenterView.setBackgroundResource(R.drawable.icon_down_nor);// 中
                tabrightView.setBackgroundResource(R.drawable.icon_down_nor);// 右
                tabrightView1.setBackgroundResource(R.drawable.icon_down_nor);// 右1
                tabrightView1new.setBackgroundResource(R.drawable.icon_down_nor);// 右2
                if (onTabClick != null) {
                    onTabClick.tabLeft();
                } else {
                    // The restyling above has already been applied, so the tab looks selected even
                    // when no listener is set. The same holds for the other four cases.
                    return;
                }
                break;
            case R.id.tabcenter_linear:
                tableft.setTextColor(resources.getColor(R.color.purpose_important_color_212121));// 左
                tabcenter.setTextColor(resources.getColor(R.color.wuse37));// 中
                tabright.setTextColor(resources.getColor(R.color.purpose_important_color_212121));// 右
                tabright1.setTextColor(resources.getColor(R.color.purpose_important_color_212121));// 右1
                tabright1new.setTextColor(resources.getColor(R.color.purpose_important_color_212121));// 右2
                tableftView.setBackgroundResource(R.drawable.icon_down_nor);
                tabcenterView.setBackgroundResource(R.drawable.icon_down_sel);
                tabrightView.setBackgroundResource(R.drawable.icon_down_nor);// 右
                tabrightView1.setBackgroundResource(R.drawable.icon_down_nor);// 右1
                tabrightView1new.setBackgroundResource(R.drawable.icon_down_nor);// 右2
                if (onTabClick != null) {
                    onTabClick.tabCenter();
                } else {
                    return;
                }
                break;
            case R.id.tabright_linear:
                tableft.setTextColor(resources.getColor(R.color.purpose_important_color_212121));// 左
                tabcenter.setTextColor(resources.getColor(R.color.purpose_important_color_212121));// 中
                tabright.setTextColor(resources.getColor(R.color.wuse37));// 右
                tabright1.setTextColor(resources.getColor(R.color.purpose_important_color_212121));// 右1
                tabright1new.setTextColor(resources.getColor(R.color.purpose_important_color_212121));// 右2
                tableftView.setBackgroundResource(R.drawable.icon_down_nor);//左
                tabcenterView.setBackgroundResource(R.drawable.icon_down_nor);//中
                tabrightView.setBackgroundResource(R.drawable.icon_down_sel);//右
                tabrightView1.setBackgroundResource(R.drawable.icon_down_nor);//右1
                tabrightView1new.setBackgroundResource(R.drawable.icon_down_nor);// 右2
                if (onTabClick != null) {
                    onTabClick.tabRight();
                } else {
                    return;
                }
                break;
            case R.id.tabright1_linear:
                tableft.setTextColor(resources.getColor(R.color.purpose_important_color_212121));// 左
                tabcenter.setTextColor(resources.getColor(R.color.purpose_important_color_212121));// 中
                tabright.setTextColor(resources.getColor(R.color.purpose_important_color_212121));// 右
                tabright1.setTextColor(resources.getColor(R.color.wuse37));// 右1
                tabright1new.setTextColor(resources.getColor(R.color.purpose_important_color_212121));// 右2
                tableftView.setBackgroundResource(R.drawable.icon_down_nor);//左
                tabcenterView.setBackgroundResource(R.drawable.icon_down_nor);//中
                tabrightView.setBackgroundResource(R.drawable.icon_down_nor);// 右
                tabrightView1.setBackgroundResource(R.drawable.icon_down_sel);// 右1
                tabrightView1new.setBackgroundResource(R.drawable.icon_down_nor);// 右2
                if (onTabClick != null) {
                    onTabClick.tabRight1();
                } else {
                    return;
                }
                break;
            case R.id.tabright1new_linear:
                tableft.setTextColor(resources.getColor(R.color.purpose_important_color_212121));// 左
                tabcenter.setTextColor(resources.getColor(R.color.purpose_important_color_212121));// 中
                tabright.setTextColor(resources.getColor(R.color.purpose_important_color_212121));// 右
                tabright1.setTextColor(resources.getColor(R.color.purpose_important_color_212121));// 右1
                tabright1new.setTextColor(resources.getColor(R.color.wuse37));// 右2
                tableftView.setBackgroundResource(R.drawable.icon_down_nor);//左
                tabcenterView.setBackgroundResource(R.drawable.icon_down_nor);//中
                tabrightView.setBackgroundResource(R.drawable.icon_down_nor);// 右
                tabrightView1.setBackgroundResource(R.drawable.icon_down_nor);// 右1
                tabrightView1new.setBackgroundResource(R.drawable.icon_down_sel);// 右2
                if (onTabClick != null) {
                    // The fifth container maps to tabRight1New, the only callback for that tab.
                    onTabClick.tabRight1New();
                } else {
                    return;
                }
                break;
        }
    }

    /**
     * 设置选项卡文字呈现方式
     *
     * @param position 选中的选项卡，0 左，1 中，2 右
     */
    public void setStyle(int position) {
        Resources resources = getResources();
        // Touches only the left, center and right labels, setting their text color and background
        // drawable. right1, right1new and all five indicator views keep their current look, and a
        // position outside 0 to 2 changes nothing.
        if (position == 0) {
            tableft.setTextColor(resources.getColor(R.color.color2));
            tableft.setBackgroundResource(R.drawable.agenleftbk);
            tabcenter.setTextColor(resources.getColor(R.color.Blue_Btn_Tx_Stare));
            tabcenter.setBackgroundResource(R.drawable.agencenterhidebk);
            tabright.setTextColor(resources.getColor(R.color.Blue_Btn_Tx_Stare));
            tabright.setBackgroundResource(R.drawable.agenhidebk);
        } else if (position == 1) {
            tableft.setTextColor(resources.getColor(R.color.Blue_Btn_Tx_Stare));
            tableft.setBackgroundResource(R.drawable.agenhidebk);
            tabcenter.setTextColor(resources.getColor(R.color.color2));
            tabcenter.setBackgroundResource(R.drawable.agencenterbk);
            tabright.setTextColor(resources.getColor(R.color.Blue_Btn_Tx_Stare));
            tabright.setBackgroundResource(R.drawable.agenhidebk);
        } else if (position == 2) {
            tableft.setTextColor(resources.getColor(R.color.Blue_Btn_Tx_Stare));
            tableft.setBackgroundResource(R.drawable.agenhidebk);
            tabcenter.setTextColor(resources.getColor(R.color.Blue_Btn_Tx_Stare));
            tabcenter.setBackgroundResource(R.drawable.agencenterhidebk);
            tabright.setTextColor(resources.getColor(R.color.color2));
            tabright.setBackgroundResource(R.drawable.agenrightbk);
        }
    }

    /**
     * 恢复默认样式
     */
    public void setClearStyle() {
        Resources resources = getResources();
        // Clears the selection from all five tabs: no label keeps wuse37 and every indicator
        // returns to icon_down_nor. The listener is not notified.
        tableft.setTextColor(resources.getColor(R.color.purpose_important_color_212121));// 左
        tabcenter.setTextColor(resources.getColor(R.color.purpose_important_color_212121));// 中
        tabright.setTextColor(resources.getColor(R.color.purpose_important_color_212121));// 右
        tabright1.setTextColor(resources.getColor(R.color.purpose_important_color_212121));// 右1
        tabright1new.setTextColor(resources.getColor(R.color.purpose_important_color_212121));// 右2
        tableftView.setBackgroundResource(R.drawable.icon_down_nor);
        tabcenterView.setBackgroundResource(R.drawable.icon_down_nor);
        tabrightView.setBackgroundResource(R.drawable.icon_down_nor);
        tabrightView1.setBackgroundResource(R.drawable.icon_down_nor);
        tabrightView1new.setBackgroundResource(R.drawable.icon_down_nor);// 右2
    }

    /**
     * 设置选项卡中哪怕控件是否显示
     *
     * @param position1 控件1
     * @param position2 控件2
     * @param position3 控件3
     * @param position4 控件4
     * @param position5 控件5
     */
    public void setSettingTable(int position1, int position2, int position3,int position4, int position5) {
        // Only a value of 0 hides a container, using GONE so the remaining tabs take its space.
        // Any other value leaves visibility unchanged, so a tab that an earlier call hid stays
        // hidden.
        if (position1 == 0) {
            tableftLinear.setVisibility(GONE);
        }
        if (position2 == 0) {
            tabcenterLinear.setVisibility(GONE);
        }
        if (position3 == 0) {
            tabrightLinear.setVisibility(GONE);
        }
        if (position4 == 0) {
            tabrightLinear1.setVisibility(GONE);
        }
        if (position5 == 0) {
            tabrightLinear1new.setVisibility(GONE);
        }
    }

    /**
     * 设置 按钮监听
     */
    public void setOnTabClick(onScreenTabCick onTabClick1) {
        // Replaces any earlier listener. Passing null stops the callbacks, while onClick keeps
        // restyling.
        onTabClick = onTabClick1;
    }

    /**
     * 点击监听
     */
    public interface onScreenTabCick {
        /**
         * Each method is called from onClick right after its tab has been restyled, and only while
         * a listener is registered.
         */
        public void tabLeft();

        public void tabCenter();

        public void tabRight();

        /**
         * tabRight1 and tabRight1New belong to the fourth and fifth containers. An implementer
         * must supply all five methods, even for tabs hidden by setSettingTable.
         */
        public void tabRight1();
        public void tabRight1New();
    }

}
