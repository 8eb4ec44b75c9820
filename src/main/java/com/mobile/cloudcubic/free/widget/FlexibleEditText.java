/*
 * A compound input view that inflates a layout holding an `EditText`, a clear icon and an optional
 * check icon. The clear icon's visibility is driven by two listeners: the text watcher shows it
 * whenever there is text, and focus changes hide it on blur or show it again if text remains.
 * Tapping the icon empties the field unless `setDeleteContent(true)` was called. The remaining
 * setters forward hint, text, input type, focus, background and padding to the inner views.
 */
package com.mobile.cloudcubic.free.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.utils.Utils;

/**
 * 说明:自定义输入编辑框
 */
public class FlexibleEditText extends LinearLayout implements View.OnClickListener {

    private EditText mInputEdit;
    private ImageView mDeleteView, mCheckView;
    private Context mContext;
    /**
     * Defaults to false, which means a tap on the clear icon empties the field; true turns
     * clearing off.
     */
    private boolean isDeleteContent;
    private RelativeLayout mBackGroundRela;

    public FlexibleEditText(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public FlexibleEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        // Inflates directly into this layout, so the `findViewById` lookups below search its
        // children.
        inflate(mContext, R.layout.all_flexible_edittext_view, this);
        mBackGroundRela = (RelativeLayout) findViewById(R.id.back_ground_rela);
        mInputEdit = (EditText) findViewById(R.id.input_content);
        // `mWatcher` is a field initializer, which runs after `super()` and before the constructor
        // body calls `init`, so it is already set here.
        mInputEdit.addTextChangedListener(mWatcher);
        mDeleteView = (ImageView) findViewById(R.id.delete_img);
        mDeleteView.setImageBitmap(Utils.readBitMap(mContext, R.mipmap.icon_delete_key_nor));
        mCheckView = (ImageView) findViewById(R.id.check_img);
        mDeleteView.setOnClickListener(this);
        mInputEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setDeleteHide(hasFocus);
            }
        });
    }

    private TextWatcher mWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // This shows the icon for any non-empty text even without focus, for example after
            // `setText`; empty text always hides it.
            if (s.length() > 0) {
                mDeleteView.setVisibility(VISIBLE);
            } else {
                mDeleteView.setVisibility(GONE);
            }
        }
    };

    /**
     * 1 sets phone input; 2 sets digits capped at 11 characters; 3 sets digits with no cap; 4 caps
     * length at 5 and keeps the current type; 5 sets digits capped at 12. Any other value changes
     * nothing. `setFilters` replaces all earlier filters, while 1 and 3 leave an earlier cap in
     * place.
     */
    public void setInputType(int type) {
        if (type == 1) {
            mInputEdit.setInputType(InputType.TYPE_CLASS_PHONE);//电话号码
        } else if (type == 2) {
            mInputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);//限制数字
            mInputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});//最大输入长度
        } else if (type == 3) {
            mInputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);//限制数字
        } else if (type == 4) {
            mInputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        } else if (type == 5) {
            mInputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);//限制数字
            mInputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        }
    }

    public void setDeleteHide(boolean isHide) {
        // False always hides the icon; true shows it only when the field has text.
        if (!isHide) {
            mDeleteView.setVisibility(GONE);
        } else {
            if (mInputEdit.getText().length() > 0) {
                mDeleteView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setHint(String hint) {
        mInputEdit.setHint(hint);
    }

    public void setText(String content) {
        mInputEdit.setText(content);
    }

    public void setFocusableEdit(boolean focusable) {
        mInputEdit.setFocusable(focusable);//是否获取焦点
        mInputEdit.setFocusableInTouchMode(focusable);
        // Focus is requested even when focusable is false, in which case the `EditText` does not
        // take it.
        mInputEdit.requestFocus();
    }

    public String getText() {
        return mInputEdit.getText().toString();
    }

    public EditText getEditText() {
        return mInputEdit;
    }

    public void setImage(int id) {
        mCheckView.setImageBitmap(Utils.readBitMap(mContext, id));
        mCheckView.setVisibility(VISIBLE);
    }

    public void setEditBackGround(int id) {
        mBackGroundRela.setBackgroundResource(id);
    }


    public void setEditPanding() {
        // The padding is in raw pixels, not dp, and replaces the layout's padding on all four
        // sides.
        mInputEdit.setPadding(15, 15, 15, 15);
    }

    public void setDeleteContent(boolean deleteContent) {
        isDeleteContent = deleteContent;
    }


    @Override
    public void onClick(View v) {
        // Clearing fires the text watcher, which then hides the clear icon because the text is now
        // empty.
        if (!isDeleteContent) {
            mInputEdit.setText("");
        }
    }
}
