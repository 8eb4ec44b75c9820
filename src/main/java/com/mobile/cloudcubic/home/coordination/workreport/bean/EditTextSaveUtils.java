/*
 * Saves and restores the text of every EditText in an activity's layout as a draft in shared
 * preferences. Each field is stored under the activity's class name followed by the field's view
 * id, and a flag under the class name alone marks whether a draft exists: save writes "open" and
 * clear writes "close". Every walk starts at the first child of the content frame and recurses
 * through nested view groups. showIsSave decides when leaving whether to offer saving, and
 * getRecord offers or performs the restore on return.
 */
package com.mobile.cloudcubic.home.coordination.workreport.bean;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;

public class EditTextSaveUtils {

    /**
     * Scratch buffer filled by getResult and reset by isEdit before each scan; being static, it is
     * shared by every caller.
     */
    private static String etStr;

    public static void save(Activity mContext) {
        SharePreferencesUtils.setBasePreferencesStr(mContext, mContext.getClass().getName(), "open");
        // The first child of android.R.id.content is the root of the layout given to
        // setContentView.
        ViewGroup rootView = (ViewGroup) ((ViewGroup) mContext.findViewById(android.R.id.content)).getChildAt(0);
        saves(mContext, rootView);
    }

    public static void getRecord(Activity mContext, boolean isDialog) {
        getRecord(mContext, isDialog, "您在上一次退出前保存了一份草稿，现在是否要调取出草稿继续填写？");
    }

    public static void getRecord(Activity mContext, boolean isDialog, String text) {
        String isSave = SharePreferencesUtils.getBasePreferencesStr(mContext, mContext.getClass().getName());
        // Only "open" proceeds to restoring. Any other stored value, or none, stops.
        if (!"open".equals(isSave)) {
            return;
        }
        // With isDialog the user is asked first; otherwise saved values are written into the
        // fields at once.
        if (isDialog) {
            showHintDialog(mContext, text);
        } else {
            ViewGroup rootView = (ViewGroup) ((ViewGroup) mContext.findViewById(android.R.id.content)).getChildAt(0);
            get(mContext, rootView);
        }
    }

    private static void showHintDialog(final Activity mContext, String text) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.home_edittext_save_dialog, null);
        TextView text1 = (TextView) inflate.findViewById(R.id.tv_text1);
        TextView cancelTv = (TextView) inflate.findViewById(R.id.tv_cancel);
        TextView checkTv = (TextView) inflate.findViewById(R.id.tv_check);
        final Dialog dialog = new AlertDialog.Builder(mContext, R.style.DialogStyle).create();
        text1.setText(text);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Only the confirm button restores; cancel and an outside touch leave both the fields and
        // the stored draft as they are.
        checkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewGroup rootView = (ViewGroup) ((ViewGroup) mContext.findViewById(android.R.id.content)).getChildAt(0);
                get(mContext, rootView);
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // setContentView follows show so the custom layout replaces the content AlertDialog
        // installs when it is first shown.
        dialog.setContentView(inflate);
    }

    public static void clear(Activity mContext) {
        // Marking the draft "close" already stops getRecord; the walk below also blanks every
        // stored field value.
        SharePreferencesUtils.setBasePreferencesStr(mContext, mContext.getClass().getName(), "close");
        ViewGroup rootView = (ViewGroup) ((ViewGroup) mContext.findViewById(android.R.id.content)).getChildAt(0);
        clearChild(mContext, rootView);
    }

    private static void clearChild(Activity mContext, ViewGroup upView) {
        int childCount = upView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = upView.getChildAt(i);
            if (view instanceof ViewGroup) {
                clearChild(mContext, (ViewGroup) view);
            } else if (view instanceof EditText) {
                EditText editText = (EditText) view;
                SharePreferencesUtils.setBasePreferencesStr(mContext, mContext.getClass().getName() + editText.getId(), "");
            }
        }
    }

    private static void saves(Activity mContext, ViewGroup upView) {
        int childCount = upView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = upView.getChildAt(i);
            if (view instanceof ViewGroup) {
                saves(mContext, (ViewGroup) view);
            } else if (view instanceof EditText) {
                EditText editText = (EditText) view;
                String typeStr = "";
                // Empty fields are stored as an empty string, overwriting any earlier value.
                if (editText.getText() != null && !TextUtils.isEmpty(editText.getText().toString())) {
                    typeStr = editText.getText().toString();
                }
                SharePreferencesUtils.setBasePreferencesStr(mContext, mContext.getClass().getName() + editText.getId(), typeStr);
            }
        }
    }

    private static void get(Activity mContext, ViewGroup upView) {
        int childCount = upView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = upView.getChildAt(i);
            if (view instanceof ViewGroup) {
                get(mContext, (ViewGroup) view);
            } else if (view instanceof EditText) {
                EditText editText = (EditText) view;
                String typeStr = SharePreferencesUtils.getBasePreferencesStr(mContext, mContext.getClass().getName() + editText.getId());
                // Empty stored values are skipped, so a field left blank in the draft keeps
                // whatever text it has now.
                if (!TextUtils.isEmpty(typeStr)) {
                    editText.setText(typeStr);
                }
            }
        }
    }

    private static void getResult(Activity mContext, ViewGroup upView) {
        int childCount = upView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = upView.getChildAt(i);
            if (view instanceof ViewGroup) {
                getResult(mContext, (ViewGroup) view);
            } else if (view instanceof EditText) {
                EditText editText = (EditText) view;
                // etStr takes the text before the test, so the return fires at the first non-empty
                // EditText in this group. It ends only this level of the recursion, and outer
                // groups keep appending, which does not change whether etStr is empty.
                if (editText.getText() != null && !TextUtils.isEmpty(etStr += editText.getText().toString())) {
                    return;
                }
            }
        }
    }

    /**
     * True when at least one EditText under upView holds text. Example: fields "" and "abc" leave
     * etStr as "abc", so the result is true.
     */
    private static boolean isEdit(Activity mContext, ViewGroup upView) {
        etStr = "";
        getResult(mContext, upView);
        if (TextUtils.isEmpty(etStr)) {
            return false;
        } else {
            return true;
        }
    }

    public static void showIsSave(final Activity mContext, final ClickListener mClickListener) {
        showIsSave(mContext, "当前内容未提交，是否保存为草稿？", mClickListener);
    }

    public static void showIsSave(final Activity mContext, String text, final ClickListener mClickListener) {
        ViewGroup rootView = (ViewGroup) ((ViewGroup) mContext.findViewById(android.R.id.content)).getChildAt(0);
        boolean isEdit = isEdit(mContext, rootView);
        // With nothing typed the callback runs at once, with no dialog, and the stored draft is
        // left untouched.
        if (!isEdit) {
            mClickListener.click();
            return;
        }
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.home_edittext_save_dialog, null);
        TextView text1 = (TextView) inflate.findViewById(R.id.tv_text1);
        TextView cancelTv = (TextView) inflate.findViewById(R.id.tv_cancel);
        TextView checkTv = (TextView) inflate.findViewById(R.id.tv_check);
        final Dialog dialog = new AlertDialog.Builder(mContext, R.style.DialogStyle).create();
        text1.setText(text);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining clears the draft before the callback, so the next getRecord finds
                // "close" and does nothing.
                clear(mContext);
                dialog.dismiss();
                mClickListener.click();
            }
        });
        checkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepting saves every field and sets the flag to "open" before the callback
                // runs.
                save(mContext);
                dialog.dismiss();
                mClickListener.click();
            }
        });
        // Touching outside closes the dialog without either button's handler, so mClickListener is
        // not called in that case.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setContentView(inflate);
    }

    public interface ClickListener {
        void click();
    }
}
