/*
 * Embeds a search box that switches between two states: serach_img_rela is shown, or seac_rela is
 * shown with the EditText. init inflates the layout, wires the clicks, a text watcher and the
 * keyboard search action. The escape button, the magnifier and the keyboard search key all report
 * to one onSearch listener with "&keyword=" followed by the text. Tapping serach_img_rela or
 * calling initInput focuses the box and toggles the soft keyboard; searching and clearing hide it
 * through closeInputMethod. The clear icon is visible only while the box holds text.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.utils.Utils;

/**
 * 内嵌搜索
 */
public class SearchView extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private Button esc_btn;
    private EditText search_ed;
    private TextView tipsTx;
    private RelativeLayout seac_rela;
    private RelativeLayout serach_img_rela;
    private RelativeLayout serchbackRela;
    private ImageView seleteText;//清除按钮的内容关闭键
    /**
     * Receives queries; when it is null, every search path only updates the views.
     */
    private onSearch onSearchClick;

    public SearchView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public SearchView(Context context, AttributeSet attrs,
                      int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    private void init() {
        // The layout must be inflated into this view before any of the findViewById lookups below.
        inflate(mContext, R.layout.all_search_view, this);
        seleteText = (ImageView) findViewById(R.id.deleteText);
        search_ed = (EditText) findViewById(R.id.search_ed);
        tipsTx = (TextView) findViewById(R.id.tips_tx);
        serach_img_rela = (RelativeLayout) findViewById(R.id.serach_img_rela);
        seac_rela = (RelativeLayout) findViewById(R.id.seac_rela);
        serchbackRela = (RelativeLayout) findViewById(R.id.serchback_rela);
        esc_btn = (Button) findViewById(R.id.esc_btn);
        esc_btn.setOnClickListener(this);
        findViewById(R.id.search_magnifier_view).setOnClickListener(this);

        serach_img_rela.setOnClickListener(this);
        seac_rela.setOnClickListener(this);

        seleteText.setOnClickListener(this);
        // The watcher keeps the clear icon in step with the text, and select then installs the
        // keyboard search action.
        search_ed.addTextChangedListener(textWatcher);
        select();
    }

    /**
     * The EditText hint gets a 14 size span over the whole string, and the true flag makes that
     * size dip rather than pixels; tipsTx gets the same text without the span.
     */
    public void setHint(String keyword) {
        SpannableString str = new SpannableString(keyword);
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);
        str.setSpan(ass, 0, str.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        search_ed.setHint(new SpannedString(str));
        tipsTx.setHint(keyword);
    }

    public void setHintImage(int drawable) {
    }

    public EditText getEditText() {
        return search_ed;
    }

    /**
     * Only the background of serach_img_rela is removed; the text and visibility stay as they are.
     */
    public void clear() {
        if (serach_img_rela != null) {
            serach_img_rela.setBackgroundResource(0);
        }
    }

    /**
     * Does the same reset as the escape button but never calls the listener.
     */
    public void setClear() {
        search_ed.setText("");
        seac_rela.setVisibility(View.GONE);
        serach_img_rela.setVisibility(View.VISIBLE);
        closeInputMethod();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The text is cleared before the query is built, so the listener always receives
            // exactly "&keyword=" with nothing after it.
            case R.id.esc_btn:
                search_ed.setText("");
                seac_rela.setVisibility(View.GONE);
                serach_img_rela.setVisibility(View.VISIBLE);
                closeInputMethod();
                if (onSearchClick != null)
                    onSearchClick.startSearch("&keyword=" + search_ed.getText().toString());
                break;
            // Goes through setIntoSearch, which does nothing while the box is empty.
            case R.id.search_magnifier_view:
                setIntoSearch(search_ed.getText().toString());
                break;
            // toggleSoftInput opens the keyboard if it is hidden and hides it if it is shown, so
            // the focus request comes first.
            case R.id.serach_img_rela:
                seac_rela.setVisibility(View.VISIBLE);
                serach_img_rela.setVisibility(View.GONE);
                search_ed.setFocusable(true);
                search_ed.setFocusableInTouchMode(true);
                search_ed.requestFocus();
                ((InputMethodManager) mContext
                        .getSystemService(Context.INPUT_METHOD_SERVICE))
                        .toggleSoftInput(0,
                                InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            // Registered in init but handled as a no-op, so taps inside the input area do nothing
            // here.
            case R.id.seac_rela:
                break;
            // Clearing the text also hides the clear icon through the text watcher, and the box
            // keeps focus so typing can go on.
            case R.id.deleteText:
                search_ed.setText("");
                search_ed.setFocusable(true);
                search_ed.setFocusableInTouchMode(true);
                search_ed.requestFocus();
                break;
        }
    }

    /**
     * Opens the input state from code, doing the same as a tap on serach_img_rela.
     */
    public void initInput() {
        seac_rela.setVisibility(View.VISIBLE);
        serach_img_rela.setVisibility(View.GONE);
        search_ed.setFocusable(true);
        search_ed.setFocusableInTouchMode(true);
        search_ed.requestFocus();
        ((InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE))
                .toggleSoftInput(0,
                        InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * A null or empty keyword returns before anything changes. Otherwise the method fills the box,
     * moves the cursor to the end, shows the input area, hides the keyboard and sends the query;
     * for example, "tile" is sent as "&keyword=tile".
     */
    public void setIntoSearch(String keyword) {
        if(TextUtils.isEmpty(keyword)){
            return;
        }
        search_ed.setText(keyword);
        Utils.setEditCursorLast(search_ed);
        seac_rela.setVisibility(View.VISIBLE);
        serach_img_rela.setVisibility(View.GONE);
        closeInputMethod();
        if (onSearchClick != null)
            onSearchClick.startSearch("&keyword=" + keyword);
    }

    /*定义编辑器内回车事件*/
    public void select() {
        search_ed
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        // Only the IME search action is handled, and returning false lets the
                        // editor run its default handling as well.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            // 判断actionId
                            if (search_ed.getText().toString() != null) {
                                // Focus is turned off while the keyboard is hidden and the
                                // listener runs, and turned back on afterward so the box can be
                                // edited again.
                                search_ed.setFocusable(false);
                                search_ed.setFocusableInTouchMode(false);
                                //关闭键盘
                                closeInputMethod();
                                //输入键盘回车事件
                                if (onSearchClick != null)
                                    onSearchClick.startSearch("&keyword=" + search_ed.getText().toString());
                                search_ed.setFocusable(true);
                                search_ed.setFocusableInTouchMode(true);
                            }
                        }
                        return false;
                    }
                });
    }

    /*关闭软键盘*/
    public void closeInputMethod() {
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The hide request uses the EditText's window token and is skipped when the input method
        // manager reports no active input.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(search_ed.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {


        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {


        }

        @Override
        public void afterTextChanged(Editable s) {
            // An empty text hides the clear icon, and any other length shows it; the other two
            // watcher methods do nothing.
            if (s.length() == 0) {
                seleteText.setVisibility(View.GONE);
            } else {
                seleteText.setVisibility(View.VISIBLE);
            }

        }

    };


    /**
     * 点击事件监听器定义
     */
    public interface onSearch {
        /**
         * Receives a string that starts with "&keyword=" and is followed by the raw text.
         */
        void startSearch(String str);
    }

    public void setOnSearchClick(onSearch onSearchClick) {
        this.onSearchClick = onSearchClick;
    }
}
