/*
 * Wires the chat input area through a fluent builder started by with(), where each bind call
 * stores a view and returns this. The send button is enabled only while the trimmed input is
 * non-empty. The emoji and more buttons each toggle their panel, hide the other panel and the
 * keyboard, and open or close the bottom container with it. Bind the send button before the edit
 * text, since only bindEditText sets the initial button state.
 */
package com.mobile.cloudcubic.baidupushchat.baidupush_chat.utils;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 聊天输入区: 输入框、发送按钮、表情与更多面板的显示切换
 */
public class ChatUiHelper {
    /**
     * Used only to reach the input method service.
     */
    private final Activity mActivity;
    private LinearLayout mContentLayout;
    private Button mSendButton;
    private EditText mEditText;
    private RelativeLayout mBottomLayout;
    private LinearLayout mEmojiLayout;
    private LinearLayout mAddLayout;

    private ChatUiHelper(Activity activity) {
        mActivity = activity;
    }

    public static ChatUiHelper with(Activity activity) {
        return new ChatUiHelper(activity);
    }

    public ChatUiHelper bindContentLayout(LinearLayout contentLayout) {
        mContentLayout = contentLayout;
        return this;
    }

    /** 有内容时发送按钮可用 */
    public ChatUiHelper bindttToSendButton(Button sendButton) {
        mSendButton = sendButton;
        return this;
    }

    public ChatUiHelper bindEditText(EditText editText) {
        mEditText = editText;
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mSendButton != null) {
                    // Whitespace-only text counts as empty, e.g. "  " trims to length 0 and
                    // disables sending.
                    mSendButton.setEnabled(s.toString().trim().length() > 0);
                }
            }
        });
        // Sets the state for text already in the field, because the watcher fires only on later
        // changes.
        if (mSendButton != null) {
            mSendButton.setEnabled(mEditText.getText().toString().trim().length() > 0);
        }
        return this;
    }

    public ChatUiHelper bindBottomLayout(RelativeLayout bottomLayout) {
        mBottomLayout = bottomLayout;
        return this;
    }

    public ChatUiHelper bindEmojiLayout(LinearLayout emojiLayout) {
        mEmojiLayout = emojiLayout;
        return this;
    }

    public ChatUiHelper bindAddLayout(LinearLayout addLayout) {
        mAddLayout = addLayout;
        return this;
    }

    /** “更多”按钮: 切换更多面板 */
    public ChatUiHelper bindToAddButton(ImageView addButton) {
        // The panel fields are read at click time, not bind time, so bindAddLayout and
        // bindEmojiLayout may follow this call.
        addButton.setOnClickListener(v -> togglePanel(mAddLayout, mEmojiLayout));
        return this;
    }

    /** 表情按钮: 切换表情面板 */
    public ChatUiHelper bindToEmojiButton(ImageView emojiButton) {
        emojiButton.setOnClickListener(v -> togglePanel(mEmojiLayout, mAddLayout));
        return this;
    }

    public ChatUiHelper bindEmojiData() {
        return this;
    }

    /**
     * Decides from the state of show before the call: if it was visible, it and the bottom
     * container are hidden, otherwise both are shown. The other panel is always hidden and the
     * keyboard dismissed first. A null show panel returns at once without hiding the keyboard.
     */
    private void togglePanel(ViewGroup show, ViewGroup other) {
        if (show == null) {
            return;
        }
        boolean visible = show.getVisibility() == View.VISIBLE;
        hideSoftInput();
        if (other != null) {
            other.setVisibility(View.GONE);
        }
        show.setVisibility(visible ? View.GONE : View.VISIBLE);
        if (mBottomLayout != null) {
            mBottomLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Collapses both panels and the bottom container; with showSoftInput true it also focuses the
     * input and asks for the keyboard.
     */
    public void hideBottomLayout(boolean showSoftInput) {
        if (mEmojiLayout != null) {
            mEmojiLayout.setVisibility(View.GONE);
        }
        if (mAddLayout != null) {
            mAddLayout.setVisibility(View.GONE);
        }
        if (mBottomLayout != null) {
            mBottomLayout.setVisibility(View.GONE);
        }
        if (showSoftInput && mEditText != null) {
            mEditText.requestFocus();
            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mEditText, 0);
        }
    }

    public void hideSoftInput() {
        if (mEditText == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Takes the window token from the edit text, so it acts only while that view is attached
        // to a window.
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }
}
