/*
 * Shows a row of up to four filter tabs (left, center, right and right1) and passes taps to one
 * registered listener. Every constructor calls init, which inflates the layout into this view,
 * caches each tab's container, label and arrow view, and makes this object the click handler of
 * each container. A tap restyles all four tabs so only the tapped one has the blue text and the up
 * arrow, then calls the listener if one is set. setContent and the single setters change labels,
 * setClearStyle removes the highlight, setStyle applies a separate three-tab background scheme,
 * and setSettingTable hides tabs.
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
 * 功能：筛选tab标签
 */
public class ScreenTermTabView extends LinearLayout implements View.OnClickListener {

    /**
     * Context passed to the constructor, used by init to inflate the layout.
     */
    private Context mContext;
    /**
     * Labels of the four tabs; onClick, setClearStyle and setStyle change their text colors.
     */
    private TextView tableft, tabcenter, tabright, tabright1;
    /**
     * Clickable containers around each label; they receive the clicks, and setSettingTable hides
     * them.
     */
    private LinearLayout tableftLinear, tabcenterLinear, tabrightLinear, tabrightLinear1;
    /**
     * Arrow view of each tab; its background switches between the blue up icon and the black down
     * icon.
     */
    private View tableftView, tabcenterView, tabrightView, tabrightView1;

    public ScreenTermTabView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public ScreenTermTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public ScreenTermTabView(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    private void init() {
        // Inflating with this as the root attaches the layout's views to this LinearLayout, so
        // every findViewById call below has to come after it.
        inflate(mContext, R.layout.all_screentermtab_view, this);
        tableftLinear = (LinearLayout) findViewById(R.id.tableft_linear);
        tabcenterLinear = (LinearLayout) findViewById(R.id.tabcenter_linear);
        tabrightLinear = (LinearLayout) findViewById(R.id.tabright_linear);
        tabrightLinear1 = (LinearLayout) findViewById(R.id.tabright1_linear);

        tableft = (TextView) findViewById(R.id.tableft_tx);
        tabcenter = (TextView) findViewById(R.id.tabcenter_tx);
        tabright = (TextView) findViewById(R.id.tabright_tx);
        tabright1 = (TextView) findViewById(R.id.tabright1_tx);

        tableftView = findViewById(R.id.tableft_view);
        tabcenterView = findViewById(R.id.tabcenter_view);
        tabrightView = findViewById(R.id.tabright_view);
        tabrightView1 = findViewById(R.id.tabright1_view);


        // All four containers share this one handler, and onClick tells them apart by view id.
        tableftLinear.setOnClickListener(this);
        tabcenterLinear.setOnClickListener(this);
        tabrightLinear.setOnClickListener(this);
        tabrightLinear1.setOnClickListener(this);
    }

    /**
     * All four labels are set in one call; labels can be changed any time after construction
     * because every constructor has already run init.
     */
    public void setContent(String left, String center, String right, String right1) {
        tableft.setText(left);
        tabcenter.setText(center);
        tabright.setText(right);
        tabright1.setText(right1);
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

    public void setRight1(String right) {
        tabright1.setText(right);
    }

    /**
     * Each case writes all four text colors and all four arrows, so the result does not depend on
     * the earlier selection: tapping center from any state leaves only center blue with an up
     * arrow. Tapping the tab that is already selected restyles it the same way and still fires the
     * listener.
     */
    @Override
    public void onClick(View v) {
        Resources res = getResources();
        switch (v.getId()) {
            case R.id.tableft_linear:
                tableft.setTextColor(res.getColor(R.color.purpose_important_blue_color_1f79ff));
                tabcenter.setTextColor(res.getColor(R.color.purpose_important_color_212121));
                tabright.setTextColor(res.getColor(R.color.purpose_important_color_212121));
                tabright1.setTextColor(res.getColor(R.color.purpose_important_color_212121));

                tableftView.setBackgroundResource(R.mipmap.icon_screen_extend_blue_up);
                tabcenterView.setBackgroundResource(R.mipmap.icon_screen_extend_black_down);
                tabrightView.setBackgroundResource(R.mipmap.icon_screen_extend_black_down);
                tabrightView1.setBackgroundResource(R.mipmap.icon_screen_extend_black_down);

                // Styling is applied before this check, so without a listener the tab still looks
                // selected; the early return only skips the callback.
                if (onTabClick == null) {
                    return;
                }
                onTabClick.tabLeft();
                break;
            case R.id.tabcenter_linear:
                tableft.setTextColor(res.getColor(R.color.purpose_important_color_212121));
                tabcenter.setTextColor(res.getColor(R.color.purpose_important_blue_color_1f79ff));
                tabright.setTextColor(res.getColor(R.color.purpose_important_color_212121));
                tabright1.setTextColor(res.getColor(R.color.purpose_important_color_212121));

                tableftView.setBackgroundResource(R.mipmap.icon_screen_extend_black_down);
                tabcenterView.setBackgroundResource(R.mipmap.icon_screen_extend_blue_up);
                tabrightView.setBackgroundResource(R.mipmap.icon_screen_extend_black_down);
                tabrightView1.setBackgroundResource(R.mipmap.icon_screen_extend_black_down);
                if (onTabClick == null) {
                    return;
                }
                onTabClick.tabCenter();
                break;
            case R.id.tabright_linear:
                tableft.setTextColor(res.getColor(R.color.purpose_important_color_212121));
                tabcenter.setTextColor(res.getColor(R.color.purpose_important_color_212121));
                tabright.setTextColor(res.getColor(R.color.purpose_important_blue_color_1f79ff));
                tabright1.setTextColor(res.getColor(R.color.purpose_important_color_212121));

                tableftView.setBackgroundResource(R.mipmap.icon_screen_extend_black_down);
                tabcenterView.setBackgroundResource(R.mipmap.icon_screen_extend_black_down);
                tabrightView.setBackgroundResource(R.mipmap.icon_screen_extend_blue_up);
                tabrightView1.setBackgroundResource(R.mipmap.icon_screen_extend_black_down);
                if (onTabClick == null) {
                    return;
                }
                onTabClick.tabRight();
                break;
            case R.id.tabright1_linear:
                tableft.setTextColor(res.getColor(R.color.purpose_important_color_212121));
                tabcenter.setTextColor(res.getColor(R.color.purpose_important_color_212121));
                tabright.setTextColor(res.getColor(R.color.purpose_important_color_212121));
                tabright1.setTextColor(res.getColor(R.color.purpose_important_blue_color_1f79ff));

                tableftView.setBackgroundResource(R.mipmap.icon_screen_extend_black_down);
                tabcenterView.setBackgroundResource(R.mipmap.icon_screen_extend_black_down);
                tabrightView.setBackgroundResource(R.mipmap.icon_screen_extend_black_down);
                tabrightView1.setBackgroundResource(R.mipmap.icon_screen_extend_blue_up);
                if (onTabClick == null) {
                    return;
                }
                onTabClick.tabRight1();
                break;
            // Clicks only come from the four containers registered in init, so this branch leaves
            // the styles unchanged.
            default:
                break;
        }
    }

    /**
     * Only the text color and label background of the first three tabs change; the fourth tab and
     * the arrows are left alone. Type 0, 1 or 2 gives left, center or right color2 and its own
     * background, and the other two get the agenhidebk or agencenterhidebk backgrounds; any other
     * value changes nothing.
     */
    public void setStyle(int type) {
        Resources res = getResources();
        if (type == 0) {
            tableft.setTextColor(res.getColor(R.color.color2));
            tableft.setBackgroundResource(R.drawable.agenleftbk);
            tabcenter.setTextColor(res.getColor(R.color.Blue_Btn_Tx_Stare));
            tabcenter.setBackgroundResource(R.drawable.agencenterhidebk);
            tabright.setTextColor(res.getColor(R.color.Blue_Btn_Tx_Stare));
            tabright.setBackgroundResource(R.drawable.agenhidebk);
        } else if (type == 1) {
            tableft.setTextColor(res.getColor(R.color.Blue_Btn_Tx_Stare));
            tableft.setBackgroundResource(R.drawable.agenhidebk);
            tabcenter.setTextColor(res.getColor(R.color.color2));
            tabcenter.setBackgroundResource(R.drawable.agencenterbk);
            tabright.setTextColor(res.getColor(R.color.Blue_Btn_Tx_Stare));
            tabright.setBackgroundResource(R.drawable.agenhidebk);
        } else if (type == 2) {
            tableft.setTextColor(res.getColor(R.color.Blue_Btn_Tx_Stare));
            tableft.setBackgroundResource(R.drawable.agenhidebk);
            tabcenter.setTextColor(res.getColor(R.color.Blue_Btn_Tx_Stare));
            tabcenter.setBackgroundResource(R.drawable.agencenterhidebk);
            tabright.setTextColor(res.getColor(R.color.color2));
            tabright.setBackgroundResource(R.drawable.agenrightbk);
        }
    }

    /**
     * Puts every tab back to the unselected look that onClick gives the tabs that were not tapped,
     * without calling the listener.
     */
    public void setClearStyle() {
        Resources res = getResources();
        tableft.setTextColor(res.getColor(R.color.purpose_important_color_212121));
        tabcenter.setTextColor(res.getColor(R.color.purpose_important_color_212121));
        tabright.setTextColor(res.getColor(R.color.purpose_important_color_212121));
        tabright1.setTextColor(res.getColor(R.color.purpose_important_color_212121));

        tableftView.setBackgroundResource(R.mipmap.icon_screen_extend_black_down);
        tabcenterView.setBackgroundResource(R.mipmap.icon_screen_extend_black_down);
        tabrightView.setBackgroundResource(R.mipmap.icon_screen_extend_black_down);
        tabrightView1.setBackgroundResource(R.mipmap.icon_screen_extend_black_down);
    }

    /**
     * A zero sets that container GONE; any other value leaves its current visibility as it is, so
     * a hidden tab is never shown again here. Example: (1, 0, 1, 0) hides only center and right1.
     */
    public void setSettingTable(int left, int center, int right, int right1) {    //0隐藏
        if (left == 0) {
            tableftLinear.setVisibility(GONE);
        }
        if (center == 0) {
            tabcenterLinear.setVisibility(GONE);
        }
        if (right == 0) {
            tabrightLinear.setVisibility(GONE);
        }
        if (right1 == 0) {
            tabrightLinear1.setVisibility(GONE);
        }
    }

    /**
     * 点击事件监听器定义
     */
    public interface onScreenTabCick {
        /**
         * onClick calls one of these per tap, matching the tapped tab, after the tabs have been
         * restyled.
         */
        void tabLeft();

        void tabCenter();

        void tabRight();

        void tabRight1();
    }

    /**
     * Optional; while it is null, taps only restyle the tabs.
     */
    private onScreenTabCick onTabClick;

    /**
     * Replaces any earlier listener; passing null turns the callbacks off.
     */
    public void setOnTabClick(onScreenTabCick onTabClick) {
        this.onTabClick = onTabClick;
    }
}
