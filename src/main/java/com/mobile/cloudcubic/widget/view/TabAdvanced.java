/*
 * A three-segment tab bar that inflates a layout holding left, center and right text views, lets
 * callers set their labels, and highlights one segment at a time. A click on a segment restyles
 * all three so only the clicked one shows white text on its selected background, then calls the
 * registered listener's matching method. setStyle applies the same three looks without calling the
 * listener, so code can select a tab silently. No selected-index field is kept; the selection
 * lives only in the views' colors.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;

public class TabAdvanced extends LinearLayout implements View.OnClickListener {
    /**
     * The three segments found in the inflated layout; each has this view as its click listener.
     */
    private TextView tableft, tabcenter, tabright;

    /**
     * Kept for init, which every constructor calls after super.
     */
    private Context mContext;

    public TabAdvanced(Context context) {
        super(context);
        mContext=context;
        init();
    }

    public TabAdvanced(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        init();
    }

    public TabAdvanced(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext=context;
        init();
    }

    private void init(){
        // Inflating with this as root attaches the layout's children to this LinearLayout, so the
        // findViewById calls below find them among its own children.
        inflate(mContext, R.layout.all_tabadvanced_view, this);
        tableft = findViewById(R.id.tableft_btn);
        tabcenter = findViewById(R.id.tabcenter_btn);
        tabright = findViewById(R.id.tabright_btn);

        tableft.setOnClickListener(this);
        tabcenter.setOnClickListener(this);
        tabright.setOnClickListener(this);
    }
    /**
     * @param left   左
     * @param center 中
     * @param right  右
     *               设置tab的内容；
     */
    public void setContent(String left, String center, String right) {
        tableft.setText(left);
        tabcenter.setText(center);
        tabright.setText(right);
    }
    /**
     * @param left 左
     *               设置tab的内容；
     */
    public void setLeft(String left) {
        tableft.setText(left);
    }
    /**
     * @param center 中
     *               设置tab的内容；
     */
    public void setCenter(String center) {
        tabcenter.setText(center);
    }
    /**
     * @param right 右
     *              设置tab的内容；
     */
    public void setRight(String right) {
        tabright.setText(right);
    }

    /**
     * Optional; when null, a click still restyles the tabs but notifies no one.
     */
    private onTabCick onTabClick;

    @Override
    public void onClick(View view) {
        Resources resources = getResources();
        // Each case sets all three segments, not just the clicked one, so the previous selection's
        // look is cleared whatever it was. Selected left and right segments use their own
        // backgrounds, and the unselected left one uses a separate drawable. The unselected center
        // and right segments get a fully transparent background.
        switch (view.getId()) {
            case R.id.tableft_btn:
                tableft.setTextColor(resources.getColor(R.color.white));
                tableft.setBackgroundResource(R.drawable.agenleftbk);
                tabcenter.setTextColor(resources.getColor(R.color.purpose_important_blue_color_1f79ff));
                tabcenter.setBackgroundColor(Color.parseColor("#00000000"));
                tabright.setTextColor(resources.getColor(R.color.purpose_important_blue_color_1f79ff));
                tabright.setBackgroundResource(R.drawable.transparent);
                // Returning here skips only the callback, because the restyling above has already
                // happened.
                if (onTabClick == null) return;
                onTabClick.tabLeft();
                break;
            case R.id.tabcenter_btn:
                tableft.setTextColor(resources.getColor(R.color.purpose_important_blue_color_1f79ff));
                tableft.setBackgroundResource(R.drawable.shape_materials_top_left_hide);
                tabcenter.setTextColor(resources.getColor(R.color.white));
                tabcenter.setBackgroundColor(resources.getColor(R.color.purpose_important_blue_color_1f79ff));
                tabright.setTextColor(resources.getColor(R.color.purpose_important_blue_color_1f79ff));
                tabright.setBackgroundResource(R.drawable.transparent);
                if (onTabClick == null) return;
                onTabClick.tabCenter();
                break;
            case R.id.tabright_btn:
                tableft.setTextColor(resources.getColor(R.color.purpose_important_blue_color_1f79ff));
                tableft.setBackgroundResource(R.drawable.shape_materials_top_left_hide);
                tabcenter.setTextColor(resources.getColor(R.color.purpose_important_blue_color_1f79ff));
                tabcenter.setBackgroundColor(Color.parseColor("#00000000"));
                tabright.setTextColor(resources.getColor(R.color.white));
                tabright.setBackgroundResource(R.drawable.agenrightbk);
                if (onTabClick == null) return;
                onTabClick.tabRight();
                break;
        }
    }

    /**
     * @param style 0 左边，1中间，2右边；
     *              设置当前选中的TAB样式；
     */
    public void setStyle(int style) {
        // Mirrors the three click branches but does not notify the listener. Any value other than
        // 0, 1 or 2 leaves the current look unchanged.
        Resources resources = getResources();
        if (style == 0) {
            tableft.setTextColor(resources.getColor(R.color.white));
            tableft.setBackgroundResource(R.drawable.agenleftbk);
            tabcenter.setTextColor(resources.getColor(R.color.purpose_important_blue_color_1f79ff));
            tabcenter.setBackgroundColor(Color.parseColor("#00000000"));
            tabright.setTextColor(resources.getColor(R.color.purpose_important_blue_color_1f79ff));
            tabright.setBackgroundResource(R.drawable.transparent);
        } else if (style == 1) {
            tableft.setTextColor(resources.getColor(R.color.purpose_important_blue_color_1f79ff));
            tableft.setBackgroundResource(R.drawable.shape_materials_top_left_hide);
            tabcenter.setTextColor(resources.getColor(R.color.white));
            tabcenter.setBackgroundColor(resources.getColor(R.color.purpose_important_blue_color_1f79ff));
            tabright.setTextColor(resources.getColor(R.color.purpose_important_blue_color_1f79ff));
            tabright.setBackgroundResource(R.drawable.transparent);
        } else if (style == 2) {
            tableft.setTextColor(resources.getColor(R.color.purpose_important_blue_color_1f79ff));
            tableft.setBackgroundResource(R.drawable.shape_materials_top_left_hide);
            tabcenter.setTextColor(resources.getColor(R.color.purpose_important_blue_color_1f79ff));
            tabcenter.setBackgroundColor(Color.parseColor("#00000000"));
            tabright.setTextColor(resources.getColor(R.color.white));
            tabright.setBackgroundResource(R.drawable.agenrightbk);
        }
    }
    /**
     * One method per segment, each called from onClick after the restyle.
     */
    public interface onTabCick{
        void tabLeft();
        void tabCenter();
        void tabRight();
    }
    public void setOnTabClick(onTabCick onTabClick){
        this.onTabClick=onTabClick;
    }
}
