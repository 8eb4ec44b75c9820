/*
 * Builds the rows of a form in code and the dialogs that fill them in. Most rows are a
 * RelativeLayout with a fixed-id label on the left and a value placed RIGHT_OF it. The row kinds
 * are choice rows with an optional 18dp icon, a photo-grid row, read-only detail rows, single-line
 * and multi-line text inputs (one limited to money amounts by InputMoney), and an inflated
 * approval-process section. Clickable rows send their taps to the host Activity, which must
 * implement View.OnClickListener. The date, single-choice and multi-choice dialogs find their
 * target TextView by id with findViewById and write the result into it. The two choice dialogs
 * also store the chosen ids under that same view id in the static map
 * ApprovalProcessActivity.hashProcess, so a dialog and a row are linked only through the id passed
 * as TextId.
 */
package com.mobile.cloudcubic.home.project.dynamic.acceptance.news;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.process.ApprovalProcessActivity;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 验收报审表表单控件生成工具类
 */
public class StandardAddDetailsGroupUtils {

    /**
     * 横向组合：标题、内容、图标，标题按0.3权重占位
     */
    public static LinearLayout getOptionalGroup1(Activity mContext, int width, int height, int color, final TextView lable, final TextView Content, View draw) {
        // The container comes from ViewUtils with the given size and colour, and the three views
        // are appended left to right in this order. Content and draw keep whatever layout params
        // they already have. None of the three may already have a parent, because Android refuses
        // to add a view that is attached elsewhere.
        LinearLayout mLinearLayout = ViewUtils.getLinearLayout(mContext, width, height, color);
        //设置表名
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(lable.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
        // The label's current width is the base width and its height wraps its content. Before
        // layout the width is 0, so only the 0.3 weight sizes it.
        params.weight = 0.3f;
        lable.setLayoutParams(params);
        mLinearLayout.addView(lable);

        mLinearLayout.addView(Content);

        mLinearLayout.addView(draw);

        return mLinearLayout;
    }

    /**
     * 选择类表单行：标题 + 右对齐的选择结果 + 可选图标，如日期、下拉框；
     * 2:没有输入框，点击由mContext处理；
     */
    public static RelativeLayout getChoiceGroup(Activity mContext, int RelativeId, int TextId, View draw, String hintntStr, String hintConten, String contentStr) {
        // Builds one tappable selection row. The row id taken from RelativeId is what the
        // activity's onClick can read to tell rows apart. The value TextView gets TextId, so a
        // dialog can later find it with findViewById.
        RelativeLayout mRelativeLayout = ViewUtils.getRelaLayout(mContext, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.transparent));
        mRelativeLayout.setId(RelativeId);
        //添加表头
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25), RelativeLayout.LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.CENTER_VERTICAL);
        // Every row gives its label the same id, 100000003. The RIGHT_OF rule below resolves only
        // among siblings inside this one RelativeLayout, so the repeated id does not mix rows up.
        mRelativeLayout.addView(ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e),
                15, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, hintntStr), params1);
        //添加内容
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.57), RelativeLayout.LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.RIGHT_OF, 100000003);
        params2.addRule(RelativeLayout.CENTER_VERTICAL);

        // hintConten is handed to ViewUtils together with the id, and the visible text is then set
        // from contentStr.
        TextView mTextView = ViewUtils.getTextView(mContext, TextId, mContext.getResources().getColor(R.color.purpose_important_color_212121), 15, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, hintConten);
        mTextView.setText(contentStr);
        // Right gravity pushes the value toward the icon at the right edge of its 0.57-wide slot.
        mTextView.setGravity(Gravity.RIGHT);
        mRelativeLayout.addView(mTextView, params2);
        //加图标
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(ViewUtils.dip2px(mContext, 18f), ViewUtils.dip2px(mContext, 18f));
        params3.addRule(RelativeLayout.CENTER_VERTICAL);
        params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        if (draw != null) {
            mRelativeLayout.addView(draw, params3);
        }

        mRelativeLayout.setPadding(ViewUtils.dip2px(mContext, 12f), ViewUtils.dip2px(mContext, 12f), ViewUtils.dip2px(mContext, 12f), ViewUtils.dip2px(mContext, 12f));
        // This cast throws ClassCastException unless the activity implements View.OnClickListener.
        // Every clickable row in this class depends on it.
        mRelativeLayout.setOnClickListener((View.OnClickListener) mContext);
        return mRelativeLayout;
    }

    /**
     * 图片选择行：标题 + 图片网格 + 可选图标；
     * 2:该行加入add_linear，返回图片网格；
     */

    public static GridView getChoicePhotoGroup(Activity mContext, int RelativeId, int HorId, View draw, String hintContent, int PhotoId, LinearLayout add_linear) {
        // Builds a label plus photo grid row. Unlike the other builders, it attaches the row
        // itself and hands back only the grid.
        RelativeLayout mRelativeLayout = ViewUtils.getRelaLayout(mContext, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.transparent));
        mRelativeLayout.setId(RelativeId);

        //添加表头
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25), RelativeLayout.LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.CENTER_VERTICAL);

        mRelativeLayout.addView(ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.purpose_important_color_212121),
                15, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, hintContent), params1);
        //添加内容

        GridView mHorizontalScrollView = ViewUtils.getHorizontalScrollView(mContext, PhotoId, mContext.getResources().getColor(R.color.transparent), mRelativeLayout);

        //加图标
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(ViewUtils.dip2px(mContext, 18f), ViewUtils.dip2px(mContext, 18f));
        params3.addRule(RelativeLayout.CENTER_VERTICAL);
        params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        if (draw != null) {
            mRelativeLayout.addView(draw, params3);
        }

        mRelativeLayout.setPadding(ViewUtils.dip2px(mContext, 12f), ViewUtils.dip2px(mContext, 12f), ViewUtils.dip2px(mContext, 12f), ViewUtils.dip2px(mContext, 12f));
        mRelativeLayout.setOnClickListener((View.OnClickListener) mContext);
        //添加到外部布局
        add_linear.addView(mRelativeLayout);
        return mHorizontalScrollView;
    }

    /**
     * 详情行：标题 + 右对齐的只读内容；
     * 2:没有输入框；
     */
    public static RelativeLayout getDetailsGroup(Activity mContext, String hintntStr, String Content) {
        // Builds a read-only row with no id on the row itself. The value column is 0.75 wide
        // because no icon slot is reserved.
        RelativeLayout mRelativeLayout = ViewUtils.getRelaLayout(mContext, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.transparent));
        //添加表头
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25), RelativeLayout.LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.CENTER_VERTICAL);
        mRelativeLayout.addView(ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e),
                15, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, hintntStr), params1);
        //添加内容
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.75), RelativeLayout.LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.RIGHT_OF, 100000003);
        params2.addRule(RelativeLayout.CENTER_VERTICAL);

        // Content is passed both to ViewUtils and to setText, so the same string is used twice.
        TextView msingleinput_content_tx = ViewUtils.getTextView(mContext, 10000005, mContext.getResources().getColor(R.color.purpose_important_color_212121), 15, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, Content);
        msingleinput_content_tx.setText(Content);
        msingleinput_content_tx.setGravity(Gravity.RIGHT);
        mRelativeLayout.addView(msingleinput_content_tx, params2);

        mRelativeLayout.setPadding(ViewUtils.dip2px(mContext, 12f), ViewUtils.dip2px(mContext, 12f), ViewUtils.dip2px(mContext, 12f), ViewUtils.dip2px(mContext, 12f));
        // Even this read-only row forwards taps to the activity, so the same listener cast
        // applies.
        mRelativeLayout.setOnClickListener((View.OnClickListener) mContext);
        return mRelativeLayout;
    }

    /**
     * 选择类表单行：内容单行显示，超长省略；
     * 2:没有图标时内容更宽；没有输入框；
     */

    public static RelativeLayout getPositionGroup(Activity mContext, int RelativeId, int TextId, View draw, String hintntStr, String hintContent, String contentStr) {
        // Here the outer width comes from DynamicView.dynamicWidth instead of MATCH_PARENT.
        RelativeLayout mRelativeLayout = ViewUtils.getRelaLayout(mContext, DynamicView.dynamicWidth(mContext), RelativeLayout.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.transparent));
        mRelativeLayout.setId(RelativeId);
        //设置标题长度
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25), RelativeLayout.LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.CENTER_VERTICAL);
        mRelativeLayout.addView(ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e),
                15, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, hintntStr), params1);

        //设置内容
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.57), RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Without an icon the value slot grows from 0.57 to 0.63 (both through Utils.getUISize),
        // taking the room the 18dp icon would have used.
        if (draw == null) {
            params2 = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.63), RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        params2.addRule(RelativeLayout.RIGHT_OF, 100000003);
        params2.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView mTextView = ViewUtils.getTextView(mContext, TextId, mContext.getResources().getColor(R.color.purpose_important_color_212121), 15, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, hintContent);
        // Single line plus END ellipsis means a long value is cut off with "…" and does not wrap,
        // so the row keeps one line of height.
        mTextView.setSingleLine();
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        mTextView.setGravity(Gravity.RIGHT);
        mTextView.setText(contentStr);

        mRelativeLayout.addView(mTextView, params2);
        //加图标
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(ViewUtils.dip2px(mContext, 18f), ViewUtils.dip2px(mContext, 18f));
        params3.addRule(RelativeLayout.CENTER_VERTICAL);
        params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        if (draw != null) {
            mRelativeLayout.addView(draw, params3);
        }

        mRelativeLayout.setPadding(ViewUtils.dip2px(mContext, 12f), ViewUtils.dip2px(mContext, 12f), ViewUtils.dip2px(mContext, 12f), ViewUtils.dip2px(mContext, 12f));
        mRelativeLayout.setOnClickListener((View.OnClickListener) mContext);
        return mRelativeLayout;
    }

    /**
     * 选择类表单行：内容宽度按width比例；
     * 2:没有输入框；
     */

    public static RelativeLayout getGroup(double width, Activity mContext, int RelativeId, int TextId, View draw, String hintntStr, String hintContent, String contentStr) {
        // Works like getChoiceGroup, but the outer width comes from DynamicView and the value slot
        // uses the caller's fraction width in place of the fixed 0.57. The icon slot on the right
        // is still reserved.
        RelativeLayout mRelativeLayout = ViewUtils.getRelaLayout(mContext, DynamicView.dynamicWidth(mContext), RelativeLayout.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.transparent));
        mRelativeLayout.setId(RelativeId);
        //添加表头
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25), RelativeLayout.LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.CENTER_VERTICAL);
        mRelativeLayout.addView(ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e),
                15, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, hintntStr), params1);
        //添加内容
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, width), RelativeLayout.LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.RIGHT_OF, 100000003);
        params2.addRule(RelativeLayout.CENTER_VERTICAL);

        TextView mTextView = ViewUtils.getTextView(mContext, TextId, mContext.getResources().getColor(R.color.purpose_important_color_212121), 15, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, hintContent);
        mTextView.setText(contentStr);
        mTextView.setGravity(Gravity.RIGHT);

        mRelativeLayout.addView(mTextView, params2);
        //加图标
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(ViewUtils.dip2px(mContext, 18f), ViewUtils.dip2px(mContext, 18f));
        params3.addRule(RelativeLayout.CENTER_VERTICAL);
        params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        if (draw != null) {
            mRelativeLayout.addView(draw, params3);
        }

        mRelativeLayout.setPadding(ViewUtils.dip2px(mContext, 12f), ViewUtils.dip2px(mContext, 12f), ViewUtils.dip2px(mContext, 12f), ViewUtils.dip2px(mContext, 12f));
        mRelativeLayout.setOnClickListener((View.OnClickListener) mContext);
        return mRelativeLayout;
    }

    /**
     * 金额单行输入：只能输入小数，最多两位小数
     */
    public static RelativeLayout getMoneySingleInputGroup(Activity mContext, int RelativeId, int EditId, String hintntStr, String hintContent, int eidttext_type, String EditContent) {
        // Builds an editable amount row. Unlike the choice rows it sets no click listener, so taps
        // reach the EditText directly.
        RelativeLayout mRelativeLayout = ViewUtils.getRelaLayout(mContext, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.transparent));
        mRelativeLayout.setId(RelativeId);
        //设置表头
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25), RelativeLayout.LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.CENTER_VERTICAL);
        // This label uses id 100000049, and the RIGHT_OF rule below must use the same number for
        // the value to sit beside it.
        mRelativeLayout.addView(ViewUtils.getHintTextView(mContext, 100000049, mContext.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e),
                15, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, hintntStr), params1);

        //设置内容
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.75), RelativeLayout.LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.RIGHT_OF, 100000049);
        params2.addRule(RelativeLayout.CENTER_VERTICAL);

        EditText msingleinput_content_ed = ViewUtils.getEditText(mContext, EditId, mContext.getResources().getColor(R.color.purpose_important_color_212121), 15, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, hintContent, eidttext_type);
        msingleinput_content_ed.setText(EditContent);
        msingleinput_content_ed.setGravity(Gravity.RIGHT);
        //设置输入框
        msingleinput_content_ed.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // setFilters replaces the whole filter array, so any filter ViewUtils installed is dropped
        // and only InputMoney applies.
        msingleinput_content_ed.setFilters(new InputFilter[]{new InputMoney(msingleinput_content_ed)});
        mRelativeLayout.addView(msingleinput_content_ed, params2);

        mRelativeLayout.setPadding(ViewUtils.dip2px(mContext, 12f), ViewUtils.dip2px(mContext, 12f), ViewUtils.dip2px(mContext, 12f), ViewUtils.dip2px(mContext, 12f));
        return mRelativeLayout;
    }

    /**
     * 单行输入：过滤掉 | ^ $ 字符
     */
    public static RelativeLayout getSingleInputGroup(Activity mContext, int RelativeId, int EditId, String hintntStr, String hintContent, int eidttext_type, String EditContent) {
        // Builds a free-text row that strips three characters as they are typed. Like the money
        // row, it has no click listener.
        RelativeLayout mRelativeLayout = ViewUtils.getRelaLayout(mContext, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.transparent));
        mRelativeLayout.setId(RelativeId);
        //设置表头
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25), RelativeLayout.LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.CENTER_VERTICAL);
        // This label uses id 100000004, which the RIGHT_OF rule below must match.
        mRelativeLayout.addView(ViewUtils.getHintTextView(mContext, 100000004, mContext.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e),
                15, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, hintntStr), params1);
        //设置内容
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.75), RelativeLayout.LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.RIGHT_OF, 100000004);
        params2.addRule(RelativeLayout.CENTER_VERTICAL);

        EditText msingleinput_content_ed = ViewUtils.getEditText(mContext, EditId, mContext.getResources().getColor(R.color.wuse41), 15, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, hintContent, eidttext_type);
        msingleinput_content_ed.setText(EditContent);
        msingleinput_content_ed.setGravity(Gravity.RIGHT);
        //设置输入框
        msingleinput_content_ed.addTextChangedListener(new TextWatcher() {
            // Holds the text from before each change. afterTextChanged compares against it to skip
            // passes with nothing new, and it is reset to the filtered result.
            String tmp = "";
            // These characters are removed: pipe, caret and dollar sign. indexOf below treats the
            // string as a plain set of characters, not as a regex.
            String digits = "|^$";

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Moves the caret to the end after every change, including the filter's own
                // setText. An edit in the middle of the text therefore leaves the caret at the
                // end.
                msingleinput_content_ed.setSelection(s.length());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                tmp = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // setText below runs only when a character was stripped. It fires this watcher
                // again, and that pass strips nothing, so the chain stops.
                if (s.toString().equals(tmp)) return;
                // Example: the field holds "ab" and the user types "|". Then s is "ab|" and tmp is
                // "ab". The loop keeps 'a' and 'b', so filtered is "ab", which differs from s, and
                // setText("ab") restores the field.
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < s.toString().length(); i++) {
                    if (digits.indexOf(s.toString().charAt(i)) < 0) sb.append(s.toString().charAt(i));
                }
                String filtered = tmp = sb.toString();
                if (!filtered.equals(s.toString())) msingleinput_content_ed.setText(filtered);
            }
        });
        mRelativeLayout.addView(msingleinput_content_ed, params2);

        mRelativeLayout.setPadding(ViewUtils.dip2px(mContext, 12f), ViewUtils.dip2px(mContext, 12f), ViewUtils.dip2px(mContext, 12f), ViewUtils.dip2px(mContext, 12f));
        return mRelativeLayout;
    }

    /**
     * Removes every character outside ASCII letters, ASCII digits and the CJK range U+4E00 to
     * U+9FA5, then trims the result. Example: "A-1 中文!" becomes "A1中文". No row builder in this
     * class calls it.
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    /**
     * 金额输入过滤：以"."开头时补0；小数点后已有两位时拒绝在末尾继续输入
     */
    public static class InputMoney implements InputFilter {
        /**
         * The field being filtered. It is kept so the filter can rewrite the whole text and move
         * the caret, which a filter's return value alone cannot do.
         */
        private EditText money;

        public InputMoney(EditText money) {
            this.money = money;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            // Handles typing "." at position 0 with nothing selected. The field is rewritten as
            // "0." followed by the old text, and the caret goes after the dot. That setText passes
            // through this filter again with the whole text as source, which is never "." alone,
            // so this branch does not run a second time.
            if (source.toString().equals(".") && dstart == 0 && dend == 0) {
                money.setText("0" + source + dest);
                money.setSelection(2);
            }

            // Traced with dest "12.34": the dot is at index 2 and 5 − 2 = 3 > 2. Inserting at the
            // end (dstart 5) or just after the dot (dstart 3) gives 5 − dstart < 3, so "" is
            // returned and the typing is dropped. Inserting at dstart 2 or earlier is allowed.
            // With "12.3" the test gives 4 − 2 = 2, not > 2, so a second decimal can still be
            // typed. Deletions also reach this branch, but returning "" still removes the selected
            // range.
            if ((dest.toString().indexOf(".") != -1) && (dest.length() - dest.toString().indexOf(".") > 2) && (dest.length() - dstart < 3)) {
                return "";
            }

            // Returning null keeps the source exactly as typed.
            return null;
        }
    }

    /**
     * 设置view线性布局：多行框输入；
     */
    public static LinearLayout getMultipleLineInputGroup(Activity mContext, int linearId, int EditId, String hintntStr, String hintContent, int eidttext_type, String EditContent) {
        // Builds a vertical stack: the label on top, then the EditText 10dp below it, both
        // DynamicView.dynamicWidth wide. How many lines it shows depends on eidttext_type and
        // ViewUtils. No text filter or click listener is added here.
        LinearLayout mRelativeLayout = ViewUtils.getLinearLayout(mContext, DynamicView.dynamicWidth(mContext), RelativeLayout.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.transparent));
        mRelativeLayout.setId(linearId);
        mRelativeLayout.setOrientation(LinearLayout.VERTICAL);
        mRelativeLayout.addView(ViewUtils.getHintTextView(mContext, 100000005, mContext.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e),
                15, DynamicView.dynamicWidth(mContext), RelativeLayout.LayoutParams.WRAP_CONTENT, hintntStr));
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(DynamicView.dynamicWidth(mContext), RelativeLayout.LayoutParams.WRAP_CONTENT);
        params2.topMargin = ViewUtils.dip2px(mContext, 10f);
        EditText msingleinput_content_ed = ViewUtils.getEditText(mContext, EditId, mContext.getResources().getColor(R.color.wuse41), 15, DynamicView.dynamicWidth(mContext), RelativeLayout.LayoutParams.WRAP_CONTENT, hintContent, eidttext_type);
        msingleinput_content_ed.setText(EditContent);
        mRelativeLayout.addView(msingleinput_content_ed, params2);
        mRelativeLayout.setPadding(ViewUtils.dip2px(mContext, 12f), ViewUtils.dip2px(mContext, 12f), ViewUtils.dip2px(mContext, 12f), ViewUtils.dip2px(mContext, 12f));
        return mRelativeLayout;
    }

    /**
     * 添加审批流程分组到add_linear，返回其中的列表
     */

    public static ListViewScroll getDynamicGroup(Activity mContext, LinearLayout add_linear, String hintntStr) {

        // The layout is inflated with a null parent, so the layout_ attributes on its XML root are
        // ignored. add_linear applies its own default layout params when the view is added below.
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.home_coordination_process_approvalprocess_group_item, null);

        // Only this list is returned, for the caller to fill through an adapter. The header text
        // and click routing are both set up in this method.
        ListViewScroll all_listview = (ListViewScroll) convertView.findViewById(R.id.approvalprocess_groud_list);
        //设置点击监听
        LinearLayout mLinearLayout = (LinearLayout) convertView.findViewById(R.id.approvalprocess_linear);
        //设置表头
        TextView hint_content = (TextView) convertView.findViewById(R.id.add_content_hint_tx);

        hint_content.setText(hintntStr);

        //点击事件
        mLinearLayout.setOnClickListener((View.OnClickListener) mContext);

        // Taps on the header block go to the activity, which must implement View.OnClickListener.
        // The view is attached here, so the caller must not add it anywhere else.
        add_linear.addView(convertView);

        return all_listview;

    }

    /**
     * 时间选择器
     */
    public static void showDataTimeDialog(final Activity mContext, final int id) {
        // Sets the process-wide default locale to the app's configured locale before the dialog is
        // built. The picker, and any later default-locale formatting anywhere in the process, then
        // follow it.
        Locale.setDefault(mContext.getResources().getConfiguration().locale);
        //赋值当前时间
        final Calendar c = Calendar.getInstance();
        // The picker opens on today's date taken from c. The same Calendar is then overwritten
        // with the picked day, so its time-of-day fields stay as they were when the dialog was
        // created.
        DatePickerDialog mDialog = new DatePickerDialog(mContext, android.R.style.Theme_Holo_Light_Dialog, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                c.set(year, monthOfYear, dayOfMonth);
                // id must name a TextView in the activity's current layout, because a null result
                // from findViewById would make setText throw. The text is the picked date
                // formatted with the pattern string shown.
                TextView mTextView = (TextView) mContext.findViewById(id);
                mTextView.setText(DateFormat.format("yyy-MM-dd", c));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

        // Clears the window background so only the Holo dialog theme draws the frame.
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mDialog.setTitle("选择时间");
        mDialog.show();
    }

    /**
     * 此方法单选列表
     */
    public static void showSingleChoiceDialog(final Activity mContext, final String[] single_list, final int[] chiId, final int id) {

        // Builds a radio-style list. Only tapping an item changes anything: it updates the target
        // TextView and the shared map.
        android.app.AlertDialog.Builder SingleChoiceDialog = new AlertDialog.Builder(mContext, android.R.style.Theme_Holo_Light_Dialog);
        SingleChoiceDialog.setTitle("请选择");
        // Item 0 starts out checked on screen, but nothing is stored until the user taps an item.
        SingleChoiceDialog.setSingleChoiceItems(single_list, 0, new DialogInterface.OnClickListener() {
            //显示选中项并记录其id，然后关闭对话框
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A tap writes the item's label into the TextView under id and stores chiId[which]
                // as a decimal string in the static map under the same id, replacing any earlier
                // value. chiId must be at least as long as single_list. Example: tapping index 2
                // with chiId {7, 9, 12} stores "12".
                TextView mTextView = (TextView) mContext.findViewById(id);
                mTextView.setText(single_list[which]);
                if (ApprovalProcessActivity.hashProcess.containsKey(id))
                    ApprovalProcessActivity.hashProcess.remove(id);
                ApprovalProcessActivity.hashProcess.put(id, chiId[which] + "");
                dialog.dismiss();
            }
        });
        // This only button just dismisses, leaving the text and the map as they were.
        SingleChoiceDialog.setPositiveButton("取 消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        final AlertDialog dialog = SingleChoiceDialog.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        // More than five items fixes the window height at 800 pixels, while five or fewer keep the
        // default height. It is set after show(), so it changes the window already on screen.
        if (single_list.length > 5) {
            Window dialogWindow = dialog.getWindow();
            int h = 800;
            WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
            p.height = h; // 高度固定为800像素
            dialogWindow.setAttributes(p);
        }
    }

    /**
     * 此方法多选择列表
     */

    public static void showMultiselectDialog(final Activity mContext, final String[] multiselect_list, final boolean[] flags, final int[] chiId, final int id) {
        //监听下方button点击事件
        DialogInterface.OnClickListener listener_bt = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Runs on confirm and rebuilds the display text and the id list from the current
                // flags.
                String textinfo = "";
                String idstr = "";
                // flags drives the loop, so multiselect_list and chiId must each be at least
                // flags.length long. Example: labels {"A","B","C"}, ids {4,5,6} and flags
                // {true,false,true} build "A、C、" and "4,6,". Each trailing separator is cut below,
                // giving "A、C" and "4,6".
                for (int i = 0; i < flags.length; i++) {
                    if (flags[i]) {
                        textinfo = textinfo + multiselect_list[i] + "、";
                        idstr = idstr + chiId[i] + ",";
                    }
                }
                TextView mTextView = (TextView) mContext.findViewById(id);
                // With nothing checked, the TextView and the map entry are left as they were, so
                // an earlier selection survives.
                if (!textinfo.equals("")) {
                    mTextView.setText(textinfo.substring(0, textinfo.length() - 1));
                    idstr = idstr.substring(0, idstr.length() - 1);
                    if (ApprovalProcessActivity.hashProcess.containsKey(id))
                        ApprovalProcessActivity.hashProcess.remove(id);
                    ApprovalProcessActivity.hashProcess.put(id, idstr);
                }

                dialog.dismiss();
            }
        };
        //创建一个AlertDialog对象
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, android.R.style.Theme_Holo_Light_Dialog);
        builder.setTitle("请选择");
        //为alertDialog添加列表值
        builder.setMultiChoiceItems(multiselect_list, flags, new DialogInterface.OnMultiChoiceClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {//记录勾选状态
                // Writes straight into the caller's array, which the builder also uses for the
                // starting checks. Ticks made before closing without confirming stay in it for the
                // next time the dialog opens with the same array.
                flags[which] = isChecked;
            }
        });
        //添加确定按钮
        builder.setPositiveButton("确 定", listener_bt);
        final Dialog dialog = builder.create();//创建dialog
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        // Uses the same rule as the single-choice dialog: more than five entries caps the window
        // at 800 pixels, applied after show().
        if (multiselect_list.length > 5) {
            Window dialogWindow = dialog.getWindow();
            int h = 800;
            WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
            p.height = h; // 高度固定为800像素
            dialogWindow.setAttributes(p);
        }
    }

}
