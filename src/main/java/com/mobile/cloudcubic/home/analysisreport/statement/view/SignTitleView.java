/*
 * A four-segment selector header. When inflated from XML, it fills itself with a layout holding a
 * RadioGroup, three divider lines and four RadioButtons. setColor then paints the group border,
 * the dividers and each button from two color resource ids, and attaches one shared listener to
 * all four buttons. From then on, each checked-state change swaps a button's text and fill colors,
 * and each newly checked button triggers the matching callback.
 */
package com.mobile.cloudcubic.home.analysisreport.statement.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.mobile.cloudcubic.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 报表的头部,只能按照这个样子分成四个块，不能再分
 *
 */

public class SignTitleView extends FrameLayout {

    private CheckChangListener changListener;
    private Context context;
    private RadioGroup radioGroup;
    private View line1, line2, line3;
    private RadioButton rb1, rb2, rb3, rb4;

    private List<RadioButton> buttonList = new ArrayList<>();
    /**
     * Both hold color resource ids, not ARGB values, since every use passes them through
     * getResources().getColor(); they stay 0 until setColor runs.
     */
    private int textColor, backgroundColor; // 未选中的颜色
    /**
     * RadioButton fires this both for the button being checked and for the one being unchecked, so
     * both segments get restyled on every selection.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            GradientDrawable mGroupDrawable;
            //因为RadioGroup和RadioButton背景不一样且组合后变化difficult使用drawable获取背景实现
            switch (buttonView.getId()) {
                case R.id.rb2:
                case R.id.rb3://中间两个RadioButton背景一致
                    mGroupDrawable = null;
                    break;
                default://两边使用自身的GradientDrawable背景
                    // Every id except rb2 and rb3 lands here, so those buttons' backgrounds must
                    // be GradientDrawable shapes or this cast throws ClassCastException.
                    mGroupDrawable = (GradientDrawable) buttonView.getBackground();
                    break;
            }
            //获取字体背景等
            if (isChecked) {//被选中
                if (mGroupDrawable == null) {//中间背景
                    buttonView.setBackgroundColor(getContext().getResources().getColor(textColor));
                } else {//两边背景
                    // A stroke width of 0 leaves the end segment just filled; the visible outline
                    // comes from the RadioGroup's own stroke set in setColor.
                    mGroupDrawable.setStroke(0, getContext().getResources().getColor(textColor));
                    mGroupDrawable.setColor(getContext().getResources().getColor(textColor));
                }
                // 被选中，字体颜色设置为背景颜色
                buttonView.setTextColor(getContext().getResources().getColor(backgroundColor));
                // 未选中，默认颜色
            } else {
                if (mGroupDrawable == null) {//中间背景
                    buttonView.setBackgroundColor(getContext().getResources().getColor(backgroundColor));
                } else {//两边背景
                    mGroupDrawable.setStroke(0, getContext().getResources().getColor(backgroundColor));
                    mGroupDrawable.setColor(getContext().getResources().getColor(backgroundColor));
                }
                // 未选中，字体颜色恢复为文字颜色
                buttonView.setTextColor(getContext().getResources().getColor(textColor));
            }
            // 回调监听事件
            if (null != changListener) {
                // Only the checked event is reported. Moving from rb1 to rb3 first unchecks rb1
                // silently, then calls button3() once.
                if (isChecked) {
                    switch (buttonView.getId()) {
                        case R.id.rb1:
                            changListener.button1();
                            break;
                        case R.id.rb2:
                            changListener.button2();
                            break;
                        case R.id.rb3:
                            changListener.button3();
                            break;
                        case R.id.rb4:
                            changListener.button4();
                            break;
                    }
                }
            }

        }
    };

    public SignTitleView(Context context) {
        super(context);
        init(context);
    }

    public SignTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The context is kept for inflating children in onFinishInflate and for the density lookup in
     * dp2px.
     */
    private void init(Context context) {
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // onFinishInflate only runs when the view comes from XML. An instance built with the
        // one-argument constructor keeps null children, so setColor and setText would throw
        // NullPointerException.
        LayoutInflater.from(context).inflate(R.layout.customer_sign_title, SignTitleView.this);
        radioGroup = (RadioGroup) findViewById(R.id.radio);
        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        line3 = findViewById(R.id.line3);
        rb1 = (RadioButton) findViewById(R.id.rb1);
        rb2 = (RadioButton) findViewById(R.id.rb2);
        rb3 = (RadioButton) findViewById(R.id.rb3);
        rb4 = (RadioButton) findViewById(R.id.rb4);

        // Order matters, because setColor treats indexes 0 and 3 as the end segments with their
        // own shaped backgrounds.
        buttonList.add(rb1);
        buttonList.add(rb2);
        buttonList.add(rb3);
        buttonList.add(rb4);
    }


    /**
     * 整体风格，字体颜色和背景颜色
     */
    public void setColor(int textColor, int backgroundColor) {
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        // 背景颜色和边框
        GradientDrawable mGroupDrawable = (GradientDrawable) radioGroup.getBackground();
        // Rounds the one-dp border to whole pixels. At density 2.0, dp2px(1) is 2.0, plus 0.5
        // gives 2.5, and the cast truncates it to 2 px.
        mGroupDrawable.setStroke((int) (0.5 + dp2px(1)), getContext().getResources().getColor(this.textColor));
        mGroupDrawable.setColor(getContext().getResources().getColor(this.backgroundColor));

        line1.setBackgroundColor(getContext().getResources().getColor(this.textColor));
        line2.setBackgroundColor(getContext().getResources().getColor(this.textColor));
        line3.setBackgroundColor(getContext().getResources().getColor(this.textColor));
        // button
        GradientDrawable gradientDrawable;
        RadioButton button;
        for (int i = 0; i < buttonList.size(); i++) {
            button = buttonList.get(i);
            // Checked buttons get inverted colors, so the initial paint matches whatever state the
            // layout starts in.
            button.setTextColor(getContext().getResources().getColor(button.isChecked() ? backgroundColor : textColor));
            // The listener is attached only here, so before setColor selection changes are neither
            // restyled nor reported.
            button.setOnCheckedChangeListener(checkedChangeListener);
            // 左右两个需要设置描边框
            if (i == 0 || i == 3 ) {
                gradientDrawable = (GradientDrawable) button.getBackground();
                // Mirrors the listener's end-segment branch, so the first paint and later toggles
                // look the same.
                gradientDrawable.setStroke(0, getContext().getResources().getColor(button.isChecked() ? textColor : backgroundColor));
                gradientDrawable.setColor(getContext().getResources().getColor(button.isChecked() ? textColor : backgroundColor));
            } else {
                // 背景颜色
                button.setBackgroundColor(getContext().getResources().getColor(button.isChecked() ? textColor : backgroundColor));
            }
        }
        /**
         * 可以在这里立即设置是哪个选中，默认是第一个选中
         */
        rb1.setChecked(true);
    }

    /**
     * dp转换成px
     */
    private float dp2px(int value) {
        // applyDimension scales the dp value by the screen density from the display metrics.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    /**
     * 设置四个按钮的显示名称
     */
    public void setText(String textStatus1, String texSttatus2, String textStatus3, String textStatus4) {
        // Labels map one-to-one to the segments from left to right; this needs the children that
        // onFinishInflate creates.
        rb1.setText(textStatus1);
        rb2.setText(texSttatus2);
        rb3.setText(textStatus3);
        rb4.setText(textStatus4);
    }

    public void setChangeListener(CheckChangListener changListener) {
        // May be set at any time; passing null stops the callbacks while styling still continues.
        this.changListener = changListener;
    }

    /**
     * notice button change
     */
    public interface CheckChangListener {
        /**
         * Invoked only when rb1 becomes checked, including the default selection made at the end
         * of setColor.
         */
        void button1();

        void button2();

        void button3();

        void button4();
    }
}
