/*
 * Builds a three-tab bar from an inflated layout in which each tab is a clickable container
 * holding a text label and an indicator view. A click on a container recolors all three labels and
 * indicators so only the clicked tab shows wuse37, then passes the choice to the registered
 * onScreenTabCick listener, if there is one. The public setters change labels, restyle tabs or
 * hide them from outside. All of them depend on the fields that init fills, and every constructor
 * runs init.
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

public class ScreenButtonTabView extends LinearLayout implements View.OnClickListener {

    /**
     * Used by inflate in init; each constructor assigns it just before calling init.
     */
    private Context mContext;
    /**
     * Clickable containers. These, not the labels, get this view as click listener, so onClick
     * compares against the container ids.
     */
    private LinearLayout tableftLinear, tabcenterLinear, tabrightLinear;// 左，中，右
    private TextView tableft, tabcenter, tabright;//左,中,右
    /**
     * Indicator views. onClick and setClearStyle use their background color to mark the selected
     * tab.
     */
    private View tableftView, tabcenterView, tabrightView;//左,中,右

    /**
     * Null until setOnTabClick is called. While it is null, onClick still restyles the tabs but
     * reports nothing.
     */
    private onScreenTabCick onTabClick;

    public ScreenButtonTabView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public ScreenButtonTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    public ScreenButtonTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }


    /**
     * 初始化
     */
    private void init() {
        // Inflating with this as root attaches the layout as children, so the findViewById calls
        // below search that layout. The lookups must finish before the listeners are attached and
        // before any public setter is used.
        inflate(mContext, R.layout.all_screenbutton_view, this);

        tableftLinear = (LinearLayout) findViewById(R.id.tableft_linear);
        tabcenterLinear = (LinearLayout) findViewById(R.id.tabcenter_linear);
        tabrightLinear = (LinearLayout) findViewById(R.id.tabright_linear);

        tableft = (TextView) findViewById(R.id.tableft_tx);
        tabcenter = (TextView) findViewById(R.id.tabcenter_tx);
        tabright = (TextView) findViewById(R.id.tabright_tx);

        tableftView = findViewById(R.id.tableft_view);
        tabcenterView = findViewById(R.id.tabcenter_view);
        tabrightView = findViewById(R.id.tabright_view);

        // Only the three containers are wired, so a tap anywhere inside a tab reaches onClick with
        // that container's id.
        tableftLinear.setOnClickListener(this);
        tabcenterLinear.setOnClickListener(this);
        tabrightLinear.setOnClickListener(this);
    }

    /**
     * 设置内容
     */
    public void setContent(String str1, String str2, String str3) {
        tableft.setText(str1);
        tabcenter.setText(str2);
        tabright.setText(str3);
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


    @Override
    public void onClick(View v) {
        Resources resources = getResources();
        // Each case paints the clicked tab's label and indicator with wuse37 and the other two
        // with the 212121 text color and white, then calls the matching listener method. For
        // example, a tap on tabcenter_linear leaves left and right in 212121 and white, sets
        // center to wuse37, then calls tabCenter.
        switch (v.getId()) {
            case R.id.tableft_linear:// 左
                tableft.setTextColor(resources.getColor(R.color.wuse37));// 左
                tabcenter.setTextColor(resources.getColor(R.color.purpose_important_color_212121));// 中
                tabright.setTextColor(resources.getColor(R.color.purpose_important_color_212121));// 右
                tableftView.setBackgroundColor(resources.getColor(R.color.wuse37));// 左
                tabcenterView.setBackgroundColor(resources.getColor(R.color.white));// 中
                tabrightView.setBackgroundColor(resources.getColor(R.color.white));// 右
                if (onTabClick != null) {
                    onTabClick.tabLeft();
                } else {
                    // The restyling above has already been applied, so the tab looks selected even
                    // when no listener is set.
                    return;
                }
                break;
            case R.id.tabcenter_linear:
                tableft.setTextColor(resources.getColor(R.color.purpose_important_color_212121));// 左
                tabcenter.setTextColor(resources.getColor(R.color.wuse37));// 中
                tabright.setTextColor(resources.getColor(R.color.purpose_important_color_212121));// 右
                tableftView.setBackgroundColor(resources.getColor(R.color.white));// 左
                tabcenterView.setBackgroundColor(resources.getColor(R.color.wuse37));// 中
                tabrightView.setBackgroundColor(resources.getColor(R.color.white));// 右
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
                tableftView.setBackgroundColor(resources.getColor(R.color.white));// 左
                tabcenterView.setBackgroundColor(resources.getColor(R.color.white));// 中
                tabrightView.setBackgroundColor(resources.getColor(R.color.wuse37));// 右
                if (onTabClick != null) {
                    onTabClick.tabRight();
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
        // Works on the labels' own text color and background drawable, not on the indicator views
        // that onClick uses. Any position other than 0, 1 or 2 changes nothing.
        Resources resources = getResources();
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
        // Gives the same look as a tap on the left tab, without the listener call: left in wuse37,
        // center and right in 212121, and only the left indicator not white.
        Resources resources = getResources();
        tableft.setTextColor(resources.getColor(R.color.wuse37));// 左
        tabcenter.setTextColor(resources.getColor(R.color.purpose_important_color_212121));// 中
        tabright.setTextColor(resources.getColor(R.color.purpose_important_color_212121));// 右
        tableftView.setBackgroundColor(resources.getColor(R.color.wuse37));// 左
        tabcenterView.setBackgroundColor(resources.getColor(R.color.white));// 中
        tabrightView.setBackgroundColor(resources.getColor(R.color.white));// 右
    }

    /**
     * 设置选项卡中哪怕控件是否显示
     *
     * @param position1 控件1
     * @param position2 控件2
     * @param position3 控件3
     */
    public void setSettingTable(int position1, int position2, int position3) {
        // Only a value of 0 hides a container, using GONE so the remaining tabs take its space.
        // Any other value leaves visibility as it was, so this method never shows a tab that an
        // earlier call hid.
        if (position1 == 0) {
            tableftLinear.setVisibility(GONE);
        }
        if (position2 == 0) {
            tabcenterLinear.setVisibility(GONE);
        }
        if (position3 == 0) {
            tabrightLinear.setVisibility(GONE);
        }
    }

    /**
     * 设置 按钮监听
     */
    public void setOnTabClick(onScreenTabCick onTabClick1) {
        // Replaces any earlier listener. Passing null stops the callbacks, while onClick keeps
        // restyling the tabs.
        onTabClick = onTabClick1;
    }

    /**
     * 点击监听
     */
    public interface onScreenTabCick {
        /**
         * Called from onClick after the left tab has been restyled. tabCenter and tabRight follow
         * the same pattern for their containers.
         */
        public void tabLeft();

        public void tabCenter();

        public void tabRight();
    }

}
