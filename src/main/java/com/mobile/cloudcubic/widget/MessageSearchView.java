/*
 * Provides a search bar that switches between a collapsed state, showing only the search icon
 * area, and an expanded state with a text field. Taps on the icon, the magnifier, the delete icon
 * and the escape button all go through one onClick switch. Searches reach the host through the
 * onSearch callback as a query fragment of the form "&keyword=" plus the text. A search can come
 * from the keyboard's search action, from the magnifier, from setIntoSearch or from the escape
 * button. A text watcher shows the delete icon only while the field has text.
 */
package com.mobile.cloudcubic.widget;

import android.content.Context;
import android.text.Editable;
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

public class MessageSearchView extends LinearLayout implements View.OnClickListener {

    private Context mContext;
    private ImageView seleteText;
    private Button esc_btn;
    private EditText search_ed;
    private RelativeLayout seac_rela,serach_img_rela,serchbackRela;
    /**
     * Stays null until setOnSearchClick is called; every search path checks it, so without a
     * listener searches only change the view state.
     */
    private onSearch onSearchClick;
    private TextView tipsTx;

    public MessageSearchView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public MessageSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public MessageSearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    private void init() {
        // The inflated layout must contain every id looked up below, or the setOnClickListener
        // calls that follow fail with a null reference.
        inflate(mContext, R.layout.all_search_message_view, this);
        seleteText = (ImageView) findViewById(R.id.deleteText);
        search_ed = (EditText) findViewById(R.id.search_ed);
        tipsTx=(TextView)findViewById(R.id.tips_tx);
        serach_img_rela=(RelativeLayout)findViewById(R.id.serach_img_rela);
        seac_rela=(RelativeLayout)findViewById(R.id.seac_rela);
        serchbackRela=(RelativeLayout)findViewById(R.id.serchback_rela);
        esc_btn=(Button)findViewById(R.id.esc_btn);
        esc_btn.setOnClickListener(this);
        findViewById(R.id.search_magnifier_view).setOnClickListener(this);
        serach_img_rela.setOnClickListener(this);
        seac_rela.setOnClickListener(this);
        seleteText.setOnClickListener(this);
        // The textWatcher field initializer runs before the constructor body, so it is already set
        // when init attaches it here.
        search_ed.addTextChangedListener(textWatcher);
        // Registers the keyboard search action handler once, during construction.
        select();
    }

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The delete icon is hidden for an empty field and shown as soon as it holds any
            // character.
            if (s.length() == 0) {
                seleteText.setVisibility(View.GONE);
            } else {
                seleteText.setVisibility(View.VISIBLE);
            }
        }
    };

    public void setHint(String hint){
        SpannableString ss = new SpannableString(hint);
        //设置提示字体大小
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);
        ss.setSpan(ass, 0, ss.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannedString ss2 = new SpannedString(ss);
        search_ed.setHint(ss2);
        tipsTx.setHint(hint);
    }

    public void setHintImage(int drawble){
    }

    public EditText getEditText(){
        return search_ed;
    }

    public void clear(){
        if(serach_img_rela!=null)
            serach_img_rela.setBackgroundResource(0);
    }

    /**
     * Returns to the collapsed state like the escape button does, but without calling the search
     * callback.
     */
    public void setClear(){
        search_ed.setText("");
        seac_rela.setVisibility(View.GONE);
        serach_img_rela.setVisibility(View.VISIBLE);
        closeInputMethod();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.deleteText:
                // Clearing through the delete icon keeps the expanded state and puts focus back in
                // the field.
                search_ed.setText("");
                search_ed.setFocusable(true);
                search_ed.setFocusableInTouchMode(true);
                search_ed.requestFocus();
                break;
            case R.id.esc_btn:
                // The text is cleared before the callback runs, so startSearch receives
                // "&keyword=" with an empty keyword.
                search_ed.setText("");
                seac_rela.setVisibility(View.GONE);
                serach_img_rela.setVisibility(View.VISIBLE);
                closeInputMethod();
                if(onSearchClick!=null){
                    onSearchClick.startSearch("&keyword=" + search_ed.getText().toString());
                }
                break;
            case R.id.search_magnifier_view:
            	// Going through setIntoSearch means an empty field makes the magnifier do nothing.
            	setIntoSearch(search_ed.getText().toString());
        		break;
            case R.id.serach_img_rela:
                seac_rela.setVisibility(View.VISIBLE);
                serach_img_rela.setVisibility(View.GONE);
                search_ed.setFocusable(true);
                search_ed.setFocusableInTouchMode(true);
                search_ed.requestFocus();
                // toggleSoftInput flips the keyboard's current state rather than forcing it open,
                // so a keyboard already showing would be hidden.
                InputMethodManager imm2 = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm2.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the expanded state from code, in the same way a tap on the collapsed icon area does.
     */
    public void initInput(){
        seac_rela.setVisibility(View.VISIBLE);
        serach_img_rela.setVisibility(View.GONE);
        search_ed.setFocusable(true);
        search_ed.setFocusableInTouchMode(true);
        search_ed.requestFocus();
        InputMethodManager imm2 = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm2.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }


    /**
     * 设置 直接调用 查询方法
     */
    public void setIntoSearch(String name){
    	// Null or empty names are ignored entirely, leaving the view state and the callback
    	// untouched.
    	if(TextUtils.isEmpty(name))
        	return;
        search_ed.setText(name);
        Utils.setEditCursorLast(search_ed);
        seac_rela.setVisibility(View.VISIBLE);
        serach_img_rela.setVisibility(View.GONE);
        closeInputMethod();
        if(onSearchClick!=null){
            onSearchClick.startSearch("&keyword=" + name);
        }
    }

    /**
     * 搜索方法
     */
    public void select() {
        search_ed.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action key triggers a query; other editor actions fall through.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (search_ed.getText().toString() != null) {
                        // Turning focusability off clears the field's focus before the keyboard
                        // closes; turning it back on afterwards lets a later tap focus it again
                        // without requesting focus now.
                        search_ed.setFocusable(false);
                        search_ed.setFocusableInTouchMode(false);
                        closeInputMethod();
                        if(onSearchClick!=null){
                            onSearchClick.startSearch("&keyword=" + search_ed.getText().toString());
                        }
                        search_ed.setFocusable(true);
                        search_ed.setFocusableInTouchMode(true);
                    }
                }
                // Returning false reports the action as unhandled, so the default editor
                // processing still runs.
                return false;
            }
        });
    }

    public void closeInputMethod() {
        InputMethodManager iMM = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method manager is active, using the field's
        // window token.
        if (iMM.isActive()) {
            iMM.hideSoftInputFromWindow(search_ed.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * Implementations receive the "&keyword=" fragment, not the bare text.
     */
    public interface onSearch{
        public void startSearch(String name);
    }

    public void setOnSearchClick(onSearch m){
        this.onSearchClick=m;
    }

}
