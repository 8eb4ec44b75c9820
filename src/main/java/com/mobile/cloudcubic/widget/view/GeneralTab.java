/*
 * Shows a header of up to three tabs (left, center, right) and tracks which one is selected.
 * Tapping a tab container highlights its text, shows the selected arrow under it and resets the
 * other two tabs. It then calls the matching method of the onTabCick listener, if one was set with
 * setOnTabClick. setSettingTable hides or shows tabs, setClearStyle resets all three to the
 * unselected look, and setStyle applies a separate segmented look using text backgrounds instead
 * of the arrow views.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;

public class GeneralTab extends LinearLayout implements OnClickListener {

    private Context mContext;
    private LinearLayout tableftLinear, tabcenterLinear, tabrightLinear;
    private TextView tableft, tabcenter, tabright;
    private View tableftView, tabcenterView, tabrightView;
    /**
     * Stays null until setOnTabClick is called; tabs still restyle on tap without it.
     */
    private onTabCick onTabClick;

    public GeneralTab(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public GeneralTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public GeneralTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    private void init() { // 加载布局
        // Every constructor runs this before any setter, since all setters and onClick use the
        // views found here.
        inflate(mContext, R.layout.all_generaltab_view, this);
        tableftLinear = (LinearLayout) findViewById(R.id.tableft_linear);
        tabcenterLinear = (LinearLayout) findViewById(R.id.tabcenter_linear);
        tabrightLinear = (LinearLayout) findViewById(R.id.tabright_linear);
        tableft = (TextView) findViewById(R.id.tableft_tx);
        tabcenter = (TextView) findViewById(R.id.tabcenter_tx);
        tabright = (TextView) findViewById(R.id.tabright_tx);
        tableftView = findViewById(R.id.tableft_view);
        tabcenterView = findViewById(R.id.tabcenter_view);
        tabrightView = findViewById(R.id.tabright_view);
        // Clicks go to the containers, so onClick switches on their ids rather than on the text
        // views' ids.
        tableftLinear.setOnClickListener(this);
        tabcenterLinear.setOnClickListener(this);
        tabrightLinear.setOnClickListener(this);
    }

    /**
     * Sets all three labels at once; hidden tabs still get their text.
     */
    public void setContent(String left, String center, String right) {
        tableft.setText(left);
        tabcenter.setText(center);
        tabright.setText(right);
    }

    public void setLeft(String left) {
        tableft.setText(left);
    }

    public void setCenter(String center) {
        tabcenter.setText(center);
    }

    public void setRight(String right) {
        tabright.setText(right);
    }

    /**
     * Returns the right tab's current text as a plain String.
     */
    public String getRightContent(){
        return tabright.getText().toString();
    }

    @Override
    public void onClick(View v) {
        // Each case sets all three tabs, so the result depends only on the tapped tab, not on what
        // was selected before.
        Resources resource = getResources();
        switch (v.getId()) {
            case R.id.tableft_linear:
                // wuse37 is the selected text color and purpose_important_color_212121 the
                // unselected one; icon_down_sel and icon_down_nor are the matching arrow
                // backgrounds.
                tableft.setTextColor(resource.getColor(R.color.wuse37));
                tabcenter.setTextColor(resource.getColor(R.color.purpose_important_color_212121));
                tabright.setTextColor(resource.getColor(R.color.purpose_important_color_212121));
                tableftView.setBackgroundResource(R.drawable.icon_down_sel);
                tabcenterView.setBackgroundResource(R.drawable.icon_down_nor);
                tabrightView.setBackgroundResource(R.drawable.icon_down_nor);
                // Styling happens before this check, so the tab looks selected even when no
                // listener is registered.
                if (onTabClick == null)
                    return;
                onTabClick.tabLeft();
                break;
            case R.id.tabcenter_linear:
                tableft.setTextColor(resource.getColor(R.color.purpose_important_color_212121));
                tabcenter.setTextColor(resource.getColor(R.color.wuse37));
                tabright.setTextColor(resource.getColor(R.color.purpose_important_color_212121));
                tableftView.setBackgroundResource(R.drawable.icon_down_nor);
                tabcenterView.setBackgroundResource(R.drawable.icon_down_sel);
                tabrightView.setBackgroundResource(R.drawable.icon_down_nor);
                if (onTabClick == null)
                    return;
                onTabClick.tabCenter();
                break;
            case R.id.tabright_linear:
                tableft.setTextColor(resource.getColor(R.color.purpose_important_color_212121));
                tabcenter.setTextColor(resource.getColor(R.color.purpose_important_color_212121));
                tabright.setTextColor(resource.getColor(R.color.wuse37));
                tableftView.setBackgroundResource(R.drawable.icon_down_nor);
                tabcenterView.setBackgroundResource(R.drawable.icon_down_nor);
                tabrightView.setBackgroundResource(R.drawable.icon_down_sel);
                if (onTabClick == null)
                    return;
                onTabClick.tabRight();
                break;

        }
    }

    /**
     * One callback per tab, called only after that tab's styling has been applied.
     */
    public interface onTabCick {
        void tabLeft();

        void tabCenter();

        void tabRight();
    }

    /**
     * Any nonzero flag shows a tab and 0 hides it with GONE, so (1, 0, 1) shows only the left and
     * right tabs.
     */
    public void setSettingTable(int tableft, int tabcenter, int tabright) {
        if (tableft == 0) {
            tableftLinear.setVisibility(View.GONE);
        } else {
            tableftLinear.setVisibility(View.VISIBLE);
        }
        if (tabcenter == 0) {
            tabcenterLinear.setVisibility(View.GONE);
        } else {
            tabcenterLinear.setVisibility(View.VISIBLE);
        }
        if (tabright == 0) {
            tabrightLinear.setVisibility(View.GONE);
        } else {
            tabrightLinear.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets text colors and arrows to the unselected look without calling the listener, leaving
     * no tab highlighted.
     */
    public void setClearStyle() {
        Resources resource = getResources();
        tableft.setTextColor(resource.getColor(R.color.purpose_important_color_212121));
        tabcenter.setTextColor(resource.getColor(R.color.purpose_important_color_212121));
        tabright.setTextColor(resource.getColor(R.color.purpose_important_color_212121));
        tableftView.setBackgroundResource(R.drawable.icon_down_nor);
        tabcenterView.setBackgroundResource(R.drawable.icon_down_nor);
        tabrightView.setBackgroundResource(R.drawable.icon_down_nor);
    }

    /**
     * Changes only text colors and text backgrounds, not the arrow views that onClick sets;
     * positions other than 0, 1 and 2 change nothing. The center tab uses its own center
     * backgrounds. The outer tabs use the left or right background when selected and a shared
     * hidden one otherwise.
     */
    public void setStyle(int position) {
        Resources resource = getResources();
        if (position == 0) {
            tableft.setTextColor(resource.getColor(R.color.color2));
            tableft.setBackgroundResource(R.drawable.agenleftbk);
            tabcenter.setTextColor(resource.getColor(R.color.Blue_Btn_Tx_Stare));
            tabcenter.setBackgroundResource(R.drawable.agencenterhidebk);
            tabright.setTextColor(resource.getColor(R.color.Blue_Btn_Tx_Stare));
            tabright.setBackgroundResource(R.drawable.agenhidebk);
        } else if (position == 1) {
            tableft.setTextColor(resource.getColor(R.color.Blue_Btn_Tx_Stare));
            tableft.setBackgroundResource(R.drawable.agenhidebk);
            tabcenter.setTextColor(resource.getColor(R.color.color2));
            tabcenter.setBackgroundResource(R.drawable.agencenterbk);
            tabright.setTextColor(resource.getColor(R.color.Blue_Btn_Tx_Stare));
            tabright.setBackgroundResource(R.drawable.agenhidebk);
        } else if (position == 2) {
            tableft.setTextColor(resource.getColor(R.color.Blue_Btn_Tx_Stare));
            tableft.setBackgroundResource(R.drawable.agenhidebk);
            tabcenter.setTextColor(resource.getColor(R.color.Blue_Btn_Tx_Stare));
            tabcenter.setBackgroundResource(R.drawable.agencenterhidebk);
            tabright.setTextColor(resource.getColor(R.color.color2));
            tabright.setBackgroundResource(R.drawable.agenrightbk);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks but not the restyling.
     */
    public void setOnTabClick(onTabCick onTab) {
        onTabClick = onTab;
    }
}
