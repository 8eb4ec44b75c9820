/*
 * Builds the rows of an Android form (a label beside a value, an edit box, a photo grid or an
 * add-item list) and opens the date, single-choice and multi-choice dialogs that fill them in.
 * Most row builders cast the hosting Activity to View.OnClickListener and register it as the click
 * handler. The builders return either the row or the list or grid inside it, for the caller to
 * attach or fill. The dialogs come in two groups. One group writes the choice into a TextView
 * looked up by id and records the chosen ids in a HashMap keyed by that view id. The other group
 * writes into a Process entity at index k of groupType.mProcess and then refreshes the
 * ApprovalGroupAdapter.
 */
package com.mobile.cloudcubic.home.design.details.utils;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.process.adapter.ApprovalGroupAdapter;
import com.mobile.cloudcubic.home.coordination.process.entity.Process;
import com.mobile.cloudcubic.home.coordination.process.entity.ProcessGroupType;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 项目进度控制拼接控件
 */
public class ProgressControlGroupUtils {
    /**
     * Puts the label, content and image side by side in a new LinearLayout and returns it. The
     * label gets weight 0.3 and its width and height are copied from its current getWidth() and
     * getHeight(). The other two views keep whatever layout params they already have.
     */
    public static LinearLayout getOptionalGroup1(Activity mContext, int width, int height, int color, TextView labelTx, TextView contentTx, View imageView) {

        LinearLayout mLinearLayout = ViewUtils.getLinearLayout(mContext, width, height, color);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(labelTx.getWidth(), labelTx.getHeight());
        params.weight = 0.3f;
        labelTx.setLayoutParams(params);
        mLinearLayout.addView(labelTx);
        mLinearLayout.addView(contentTx);
        mLinearLayout.addView(imageView);

        return mLinearLayout;
    }

    //选择关键字等控件
    public static RelativeLayout getChoiceGroup(Activity mContext, int mRelaId, int TextId, View imageView, String labelStr, String contentStr) {
        // Builds a tappable row: a label at 25% of the width (Utils.getUISize with 0.25), the
        // value text at 55% to its right, and an optional 18dp icon pinned to the right edge. The
        // row carries mRelaId and the value text carries TextId. A caller can later find the value
        // by TextId, as showSingleChoiceDialog does with findViewById(id).
        RelativeLayout mRelativeLayout = ViewUtils.getRelaLayout(mContext, mContext.getResources().getColor(R.color.white));
        mRelativeLayout.setId(mRelaId);

        //文字提示
        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25), ViewGroup.LayoutParams.WRAP_CONTENT);
        mParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mRelativeLayout.addView(ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.wuse41), 13, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, labelStr), mParams);

        //内容文本
        RelativeLayout.LayoutParams mParams1 = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.55), ViewGroup.LayoutParams.WRAP_CONTENT);
        // The value is placed RIGHT_OF 100000003, which is the id passed when the label was
        // created, so the two numbers must stay equal. Every row reuses this label id, and
        // RIGHT_OF only resolves among the children of this one RelativeLayout.
        mParams1.addRule(RelativeLayout.RIGHT_OF, 100000003);
        mParams1.addRule(RelativeLayout.CENTER_VERTICAL);
        mRelativeLayout.addView(ViewUtils.getTextView(mContext, TextId, mContext.getResources().getColor(R.color.wuse41), 13, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, contentStr), mParams1);

        //图片
        RelativeLayout.LayoutParams mParams2 = new RelativeLayout.LayoutParams(ViewUtils.dip2px(mContext, 18), ViewUtils.dip2px(mContext, 18));
        mParams2.addRule(RelativeLayout.CENTER_VERTICAL);
        mParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        // A null imageView gives a row without the icon; its params are built anyway and simply go
        // unused.
        if (imageView != null)
            mRelativeLayout.addView(imageView, mParams2);

        mRelativeLayout.setPadding(ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15));
        // This cast throws ClassCastException unless the Activity implements View.OnClickListener.
        // The activity's onClick then receives this row and can tell rows apart by mRelaId.
        mRelativeLayout.setOnClickListener((View.OnClickListener) mContext);
        return mRelativeLayout;
    }

    /**
     * 选择图片等控件
     */
    public static GridView getChoicePhotoGroup(Activity mContext, int mRelaId, int mGridId, View imageView, String labelStr, int contentStr, LinearLayout mLinearLayout) {

        // Uses the same label layout as getChoiceGroup, but the content is a GridView. The -1 and
        // -2 passed here equal the values of MATCH_PARENT and WRAP_CONTENT. contentStr is an int,
        // and it is handed to ViewUtils.getHorizontalScrollView together with the row itself.
        RelativeLayout mRelativeLayout = ViewUtils.getRelaLayout(mContext, -1, -2, mContext.getResources().getColor(R.color.white));
        mRelativeLayout.setId(mRelaId);

        //文字提示
        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25), ViewGroup.LayoutParams.WRAP_CONTENT);
        mParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mRelativeLayout.addView(ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.wuse41), 13, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, labelStr), mParams);

        //添加gridview
        GridView mGridView = ViewUtils.getHorizontalScrollView(mContext, contentStr, mContext.getResources().getColor(R.color.white), mRelativeLayout);

        //图片
        RelativeLayout.LayoutParams mParams2 = new RelativeLayout.LayoutParams(ViewUtils.dip2px(mContext, 18), ViewUtils.dip2px(mContext, 18));
        mParams2.addRule(RelativeLayout.CENTER_VERTICAL);
        mParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        if (imageView != null)
            mRelativeLayout.addView(imageView, mParams2);

        mRelativeLayout.setPadding(ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15));
        mRelativeLayout.setOnClickListener((View.OnClickListener) mContext);
        // Unlike the other builders, this one adds the row to mLinearLayout itself and returns the
        // GridView instead of the row. The caller gets the grid to fill while the row is already
        // in the container.
        mLinearLayout.addView(mRelativeLayout);
        return mGridView;
    }

    public static RelativeLayout getDetailsGroup(Activity mContext, String labelStr, String contentStr) {
        // Builds a label/value line with a gray label at 25% and the value at 75%. It has no icon
        // and wider horizontal padding (20dp instead of 15dp). Every value text built here shares
        // the fixed id 10000005.
        RelativeLayout mRelativeLayout = ViewUtils.getRelaLayout(mContext, -1, -2, mContext.getResources().getColor(R.color.white));

        //文字提示
        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25), ViewGroup.LayoutParams.WRAP_CONTENT);
        mParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mRelativeLayout.addView(ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt), 13, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, labelStr), mParams);

        //内容文本
        RelativeLayout.LayoutParams mParams1 = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.75), ViewGroup.LayoutParams.WRAP_CONTENT);
        mParams1.addRule(RelativeLayout.RIGHT_OF, 100000003);
        mParams1.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView mTextView = ViewUtils.getTextView(mContext, 10000005, mContext.getResources().getColor(R.color.wuse41), 13, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, contentStr);
        // contentStr is also passed to getTextView; setting it again keeps the shown text equal to
        // contentStr no matter how that helper used the argument.
        mTextView.setText(contentStr);
        mRelativeLayout.addView(mTextView, mParams1);


        mRelativeLayout.setPadding(ViewUtils.dip2px(mContext, 20), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 20), ViewUtils.dip2px(mContext, 15));
        // Even this line with no icon needs the Activity to implement View.OnClickListener,
        // because of this cast.
        mRelativeLayout.setOnClickListener((View.OnClickListener) mContext);
        return mRelativeLayout;
    }

    /**
     * 责任岗位控件
     */
    public static RelativeLayout getPositionGroup(Activity mContext, int mRelaId, int TextId, View imageView, String labelStr, String contentStr) {
        // Same layout as getChoiceGroup, except that the value text is kept to a single line and
        // cut off with an ellipsis at the end, so long text cannot make the row taller.
        RelativeLayout mRelativeLayout = ViewUtils.getRelaLayout(mContext, mContext.getResources().getColor(R.color.white));
        mRelativeLayout.setId(mRelaId);

        //文字提示
        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25), ViewGroup.LayoutParams.WRAP_CONTENT);
        mParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mRelativeLayout.addView(ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.wuse41), 13, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, labelStr), mParams);

        //内容文本
        RelativeLayout.LayoutParams mParams1 = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.55), ViewGroup.LayoutParams.WRAP_CONTENT);
        mParams1.addRule(RelativeLayout.RIGHT_OF, 100000003);
        mParams1.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView mTextView = ViewUtils.getTextView(mContext, TextId, mContext.getResources().getColor(R.color.wuse41), 13, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, contentStr);
        mTextView.setSingleLine();
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        mRelativeLayout.addView(mTextView, mParams1);


        //图片
        RelativeLayout.LayoutParams mParams2 = new RelativeLayout.LayoutParams(ViewUtils.dip2px(mContext, 18), ViewUtils.dip2px(mContext, 18));
        mParams2.addRule(RelativeLayout.CENTER_VERTICAL);
        mParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        if (imageView != null)
            mRelativeLayout.addView(imageView, mParams2);

        mRelativeLayout.setPadding(ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15));
        mRelativeLayout.setOnClickListener((View.OnClickListener) mContext);
        return mRelativeLayout;
    }

    /**
     * 单行输入框和label提示
     */
    public static RelativeLayout getMoneySingleInputGroup(Activity mContext, int mRelaId, int editId, String labelStr, String string, int maxlen, HashMap<Integer, EditText> hashEditView) {
        // Builds a row for a decimal amount: a label at 25% with id 100000049 and an edit box at
        // 75% to its right. When a map is given, the edit box is stored in hashEditView under
        // editId; a null map is allowed here and skips that step.
        RelativeLayout mRelativeLayout = ViewUtils.getRelaLayout(mContext, -1, -2, mContext.getResources().getColor(R.color.white));
        mRelativeLayout.setId(mRelaId);

        //文字提示
        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25), ViewGroup.LayoutParams.WRAP_CONTENT);
        mParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mRelativeLayout.addView(ViewUtils.getHintTextView(mContext, 100000049, mContext.getResources().getColor(R.color.wuse41), 13, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, labelStr), mParams);

        //内容编辑框
        RelativeLayout.LayoutParams mParams1 = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.75), ViewGroup.LayoutParams.WRAP_CONTENT);
        mParams1.addRule(RelativeLayout.RIGHT_OF, 100000049);
        mParams1.addRule(RelativeLayout.CENTER_VERTICAL);
        EditText mEditText = ViewUtils.getEditText(mContext, editId, mContext.getResources().getColor(R.color.wuse41), 13, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, string, maxlen);
        if (hashEditView != null) {
            hashEditView.put(editId, mEditText);
        }
        // The number class with the decimal flag asks for a numeric keyboard that accepts a point;
        // the InputMoney filter then limits the fraction to two digits.
        mEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // setFilters replaces the EditText's whole filter array, so InputMoney is the only filter
        // after this call.
        mEditText.setFilters(new InputFilter[]{new InputMoney(mEditText)});
        mRelativeLayout.addView(mEditText, mParams1);

        mRelativeLayout.setPadding(ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15));

        // This row gets no click listener, unlike the choice rows.
        return mRelativeLayout;
    }

    /**
     * Input filter that keeps at most two digits after the decimal point and turns a leading point
     * into "0.". It holds the EditText it is attached to, so it can rewrite that field's text
     * directly.
     */
    public static class InputMoney implements InputFilter {
        private EditText money;

        public InputMoney(EditText money) {
            this.money = money;
        }

        //inputFilter接口
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Applies when the typed text is exactly "." and the cursor sits at the start with no
            // selection. The field is set to "0" + "." + the old text, so an old value of "5"
            // gives "0.5". The cursor then goes to index 2, right after "0.".
            if (source.toString().equals(".") && dstart == 0 && dend == 0) {
                //如果输入第一个就是".",则我手动补个0和点.
                money.setText("0" + source + dest);
                money.setSelection(2);
            }
            // Rejects new input once two decimals exist and the edit lands within the last two
            // characters or at the end. With dest "12.34" the point is at index 2, and 5 - 2 = 3 >
            // 2, so two decimals exist. Typing at the end (dstart 5) gives 5 - 5 = 0 < 3 and is
            // rejected. Typing at dstart 1, in the integer part, gives 4 and is allowed. With
            // "12.3", 4 - 2 = 2 fails the first test, so a second decimal is still accepted.
            if (dest.toString().indexOf(".") != -1 && dest.length() - dest.toString().indexOf(".") > 2 && dest.length() - dstart < 3) {
                //如果有点.且点后大于两位并且正在输入的数字是第新的小数位,则不能输入
                return "";
            }

            // Returning null keeps the source text as typed, per the InputFilter contract;
            // returning "" above drops it.
            return null;
        }
    }

    //只保留字母、数字和汉字
    public static String stringFilter(String str) throws PatternSyntaxException {
        // Deletes every character that is not an ASCII letter, an ASCII digit or a CJK ideograph
        // from U+4E00 to U+9FA5, then trims. For example, "a-b 中!" becomes "ab中". The pattern is
        // compiled again on each call.
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]"; // 清除掉所有特殊字符
        Pattern p = Pattern.compile(regEx);//取要过滤的对象
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    /**
     * 多行输入框和label提示
     */
    public static LinearLayout getMultipleLineInputGroup(Activity mContext, int mLinearId, int editId, String labelStr, String string, int maxlen, HashMap<Integer, EditText> hashEditView) {
        // Builds a vertical block with the label above an edit box. Both are as wide as
        // DynamicView.dynamicWidth minus 30dp, which matches the 15dp left and right padding set
        // at the end.
        LinearLayout mLinearLayout = ViewUtils.getLinearLayout(mContext, DynamicView.dynamicWidth(mContext), -2, mContext.getResources().getColor(R.color.white));
        mLinearLayout.setId(mLinearId);
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        //文字提示
        mLinearLayout.addView(ViewUtils.getHintTextView(mContext, 100000005, mContext.getResources().getColor(R.color.wuse41), 13, DynamicView.dynamicWidth(mContext) - ViewUtils.dip2px(mContext, 30), ViewGroup.LayoutParams.WRAP_CONTENT, labelStr));

        //内容编辑框
        LinearLayout.LayoutParams mParams1 = new LinearLayout.LayoutParams(DynamicView.dynamicWidth(mContext) - ViewUtils.dip2px(mContext, 30), ViewGroup.LayoutParams.WRAP_CONTENT);

        // Puts a 10dp gap between the label and the edit box.
        mParams1.topMargin = ViewUtils.dip2px(mContext, 10);
        EditText mEditText = ViewUtils.getEditText(mContext, editId, mContext.getResources().getColor(R.color.wuse41), 13, DynamicView.dynamicWidth(mContext) - ViewUtils.dip2px(mContext, 30), ViewGroup.LayoutParams.WRAP_CONTENT, string, maxlen);
        // hashEditView must not be null here. Unlike getMoneySingleInputGroup, this method has no
        // check, so a null map throws NullPointerException.
        hashEditView.put(editId, mEditText);
        mLinearLayout.addView(mEditText, mParams1);


        mLinearLayout.setPadding(ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15));

        return mLinearLayout;
    }


    /**
     * Builds a label/edit row like getMoneySingleInputGroup, but adds a watcher that strips '|',
     * '^' and '$' from whatever is typed or pasted. hashEditView must be non-null, since the edit
     * box is always put into it.
     */
    public static RelativeLayout getSingleInputGroup(Activity mContext, final int mRelaId, final int editId, String labelStr, String string, int maxlen, final HashMap<Integer, EditText> hashEditView) {
        RelativeLayout mRelativeLayout = ViewUtils.getRelaLayout(mContext, -1, -2, mContext.getResources().getColor(R.color.white));
        mRelativeLayout.setId(mRelaId);

        //文字提示
        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25), ViewGroup.LayoutParams.WRAP_CONTENT);
        mParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mRelativeLayout.addView(ViewUtils.getHintTextView(mContext, 100000004, mContext.getResources().getColor(R.color.wuse41), 13, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, labelStr), mParams);

        //内容编辑框
        RelativeLayout.LayoutParams mParams1 = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.75), ViewGroup.LayoutParams.WRAP_CONTENT);
        mParams1.addRule(RelativeLayout.RIGHT_OF, 100000004);
        mParams1.addRule(RelativeLayout.CENTER_VERTICAL);
        final EditText mEditText = ViewUtils.getEditText(mContext, editId, mContext.getResources().getColor(R.color.wuse41), 13, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, string, maxlen);
        hashEditView.put(editId, mEditText);
        mEditText.addTextChangedListener(new TextWatcher() {
            // tmp holds the text as it was before the current change, and after each pass it holds
            // the cleaned text. digits lists the characters to remove.
            String tmp = "";
            String digits = "|^$";

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Moves the cursor to the end after every change, including edits made in the
                // middle of the text.
                mEditText.setSelection(s.length());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                // Saves the text before the change so afterTextChanged can skip passes where
                // nothing changed.
                tmp = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (str.equals(tmp))
                    return;

                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < str.length(); i++) {
                    // indexOf on digits is >= 0 only for '|', '^' and '$', so those three are
                    // skipped and every other character is copied.
                    if (digits.indexOf(str.charAt(i)) >= 0)
                        continue;
                    else
                        sb.append(str.charAt(i));
                }
                tmp = sb.toString();
                // setText fires this watcher again. For example, typing "$" after "ab" gives str
                // "ab$"; the loop drops '$', tmp becomes "ab", and setText("ab") runs. In the
                // nested call, beforeTextChanged sets tmp to "ab$" and str is "ab". The loop then
                // keeps both letters, so tmp equals str and no further setText happens, which ends
                // the recursion.
                if (!tmp.equals(str))
                    mEditText.setText(tmp);
            }

        });
        mRelativeLayout.addView(mEditText, mParams1);

        mRelativeLayout.setPadding(ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15));

        return mRelativeLayout;
    }

    //添加项目
    public static ListViewScroll getDynamicGroup(Activity mContext, LinearLayout mLinearLayout, String str) {
        // Inflates the group layout without a parent, then adds it to mLinearLayout. It returns
        // the ListViewScroll inside, which the caller fills. The add row's hint reads "添加" + str.
        View mView = LayoutInflater.from(mContext).inflate(R.layout.home_coordination_process_approvalprocess_group_item, null);
        ListViewScroll mListView = (ListViewScroll) mView.findViewById(R.id.approvalprocess_groud_list);
        LinearLayout addLinear = (LinearLayout) mView.findViewById(R.id.approvalprocess_linear);
        TextView contentHintTx = (TextView) mView.findViewById(R.id.add_content_hint_tx);
        contentHintTx.setText("添加" + str);
        // Taps on the add row go to the Activity, which must implement View.OnClickListener. This
        // variant sets no tag, so onClick receives only the view.
        addLinear.setOnClickListener((View.OnClickListener) mContext);
        mLinearLayout.addView(mView);

        return mListView;
    }

    //添加审批
    public static ListViewScroll getDynamicGroup(Activity mContext, LinearLayout mLinearLayout, String str, int position) {
        // Works like the three-argument version with two differences: any "*" is removed from str
        // before the text goes through Utils.isContentHtml, and the add row is tagged with
        // position.
        View mView = LayoutInflater.from(mContext).inflate(R.layout.home_coordination_process_approvalprocess_group_item, null);
        ListViewScroll mListView = (ListViewScroll) mView.findViewById(R.id.approvalprocess_groud_list);
        LinearLayout addLinear = (LinearLayout) mView.findViewById(R.id.approvalprocess_linear);
        TextView contentHintTx = (TextView) mView.findViewById(R.id.add_content_hint_tx);
        contentHintTx.setText(Utils.isContentHtml("添加" + str.replace("*", "")));
        // The tag is an Integer, so the activity's onClick can read getTag() to tell which group's
        // add row was tapped when several are on screen.
        addLinear.setTag(position);
        addLinear.setOnClickListener((View.OnClickListener) mContext);
        mLinearLayout.addView(mView);

        return mListView;
    }

    //添加审批详情
    public static ListViewScroll getDynamicGroupDetails(Activity mContext, LinearLayout mLinearLayout, String str) {
        // Uses the same inflation, but the add row is hidden with GONE, so only the list shows;
        // the click listener is still attached to the hidden row.
        View mView = LayoutInflater.from(mContext).inflate(R.layout.home_coordination_process_approvalprocess_group_item, null);
        ListViewScroll mListView = (ListViewScroll) mView.findViewById(R.id.approvalprocess_groud_list);
        LinearLayout addLinear = (LinearLayout) mView.findViewById(R.id.approvalprocess_linear);
        TextView contentHintTx = (TextView) mView.findViewById(R.id.add_content_hint_tx);
        contentHintTx.setText("添加" + str);
        addLinear.setOnClickListener((View.OnClickListener) mContext);
        addLinear.setVisibility(View.GONE);
        mLinearLayout.addView(mView);

        return mListView;
    }


    /**
     * 时间选择
     */
    public static void showDataTimeDialog(final Activity mContext, final int id) {
        // Sets the process-wide default Locale to the app's configured locale before the calendar
        // and dialog are created. This affects all later default-locale formatting.
        Locale.setDefault(mContext.getResources().getConfiguration().locale);
        // The calendar starts at the current date, so the picker opens on today. The same instance
        // then holds the picked date.
        final Calendar c = Calendar.getInstance();
        DatePickerDialog d = new DatePickerDialog(mContext, android.R.style.Theme_Holo_Light_Dialog, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                // monthOfYear from the picker is 0-based, which is the same base Calendar.set
                // uses, so it is passed through unchanged. The date is formatted with the pattern
                // yyy-MM-dd and written into the view with this id. That view must exist in the
                // activity's layout and be a TextView.
                c.set(year, monthOfYear, dayOfMonth);
                ((TextView) mContext.findViewById(id)).setText(android.text.format.DateFormat.format("yyy-MM-dd", c));
            }

        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH));

        d.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        d.setTitle("选择时间");
        d.show();

    }

    /**
     * 单项选择
     */
    public static void showSingleChoiceDialog(final Activity mContext, final String[] single_list, final int chiId[], final int id, final HashMap<Integer, String> hashProcess) {
        // single_list and chiId are parallel arrays: row i shows single_list[i] and stands for
        // chiId[i]. hashProcess maps a TextView id to the chosen id, stored as a string.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, android.R.style.Theme_Holo_Light_Dialog);
        builder.setTitle("请选择");
        int count = 0;
        for (int i = 0; i < chiId.length; i++) {
            // The preselected row is the index whose id equals the stored value. With stored
            // "12", only id 12 matches. It stays 0 when nothing is stored for this id.
            if (hashProcess.containsKey(id) && hashProcess.get(id).equals(chiId[i] + ""))
                count = i;
        }
        builder.setSingleChoiceItems(single_list, count, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int item) {
                ((TextView) mContext.findViewById(id)).setText(single_list[item]);
                // A tap both picks and closes. The tapped label goes into the TextView with this
                // id, and chiId[item] is stored as text (id 12 becomes "12"), replacing any
                // earlier value for this id.
                if (hashProcess.containsKey(id)) {
                    hashProcess.remove(id);
                }
                hashProcess.put(id, chiId[item] + "");
                dialog.dismiss();
            }
        });

        // The only button sits in the positive slot but is labelled as cancel and just dismisses.
        // A tapped row is saved at once, so there is no separate confirm step.
        builder.setPositiveButton("取 消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog d = builder.create();
        d.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        d.show();
        // Lists with more than five entries get a window height of Utils.getUISize(mContext, 0.7),
        // set on the window after show(). Lists with five or fewer keep the default height.
        if (single_list.length > 5) {
            Window window = d.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.height = Utils.getUISize(mContext, 0.7);
            window.setAttributes(layoutParams);
        }
    }

    /**
     * 多项选择
     */
    public static void showMultiselectDialog(final Activity mContext, final String[] multiselect_list, final boolean[] flags, final int chiId[], final int id, final HashMap<Integer, String> hashProcess) {
        // flags is the caller's array. It sets which rows start ticked and is written on every
        // tick, so the caller keeps the ticked state even when the dialog is closed without
        // pressing 确 定.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, android.R.style.Theme_Holo_Light_Dialog);
        builder.setTitle("请选择");

        builder.setMultiChoiceItems(multiselect_list, flags, new DialogInterface.OnMultiChoiceClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                flags[which] = isChecked;

            }
        });

        builder.setPositiveButton("确 定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                String name = "";
                String text = "";
                // Joins the ticked labels with "、" and their ids with ",". For example, labels
                // {A,B,C}, ids {3,5,9} and flags {true,false,true} give name "A、C、" and text
                // "3,9," before the last separator is cut.
                for (int i = 0; i < flags.length; i++) {
                    if (flags[i]) {
                        name += multiselect_list[i] + "、";
                        text += chiId[i] + ",";
                    }

                }
                final TextView mText = ((TextView) mContext.findViewById(id));
                // With nothing ticked, the text is cleared and the stored value is removed, so
                // the previous selection is cleared.
                if (!name.equals("")) {
                    // substring drops the trailing separator. This branch only runs when name is
                    // non-empty, so at least one separator is present in each string.
                    mText.setText(name.substring(0, name.length() - 1));
                    text = text.substring(0, text.length() - 1);
                    if (hashProcess.containsKey(id))
                        hashProcess.remove(id);
                    hashProcess.put(id, text);
                } else {
                    mText.setText("");
                    hashProcess.remove(id);
                }
                dialog.dismiss();


            }
        });

        Dialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        // Uses the same height rule as showSingleChoiceDialog: more than five entries gets 0.7 via
        // Utils.getUISize.
        if (multiselect_list.length > 5) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.height = Utils.getUISize(mContext, 0.7);
            window.setAttributes(layoutParams);
        }


    }

    /**
     * Date picker for an approval-group item. Instead of writing to a TextView, it stores the
     * formatted date in entity.contentStr and puts entity back at index k of groupType.mProcess.
     * It then calls notifyDataSetChanged so the list redraws with the new value. k must be a valid
     * index into mProcess, or set throws IndexOutOfBoundsException.
     */
    public static void showDataTimeDialog(final Activity mContext, final ProcessGroupType groupType, final Process entity, final int k, final ApprovalGroupAdapter mApprovakGroupAdapter) {
        Locale.setDefault(mContext.getResources().getConfiguration().locale);
        final Calendar c = Calendar.getInstance();
        DatePickerDialog d = new DatePickerDialog(mContext, android.R.style.Theme_Holo_Light_Dialog, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                c.set(year, monthOfYear, dayOfMonth);
                entity.contentStr = android.text.format.DateFormat.format("yyy-MM-dd", c) + "";
                groupType.mProcess.set(k, entity);
                mApprovakGroupAdapter.notifyDataSetChanged();
            }

        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH));

        d.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        d.setTitle("选择时间");
        d.show();

    }

    /**
     * 单项选择
     */
    public static void showSingleChoiceDialog(final Activity mContext, final String[] single_list, final int chiId[], final ProcessGroupType groupType, final Process entity, final int k, final ApprovalGroupAdapter mApprovakGroupAdapter) {
        // Single-choice variant for an entity, where row 0 is always preselected whatever
        // entity.choiseId holds. A tap stores chiId[item] as a string in entity.choiseId and the
        // label in entity.contentStr. It then writes the entity back at k and refreshes the
        // adapter.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, android.R.style.Theme_Holo_Light_Dialog);
        builder.setTitle("请选择");
        builder.setSingleChoiceItems(single_list, 0, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int item) {
                entity.choiseId = chiId[item] + "";
                entity.contentStr = single_list[item];
                groupType.mProcess.set(k, entity);
                mApprovakGroupAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });

        builder.setPositiveButton("取 消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog d = builder.create();
        d.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        d.show();
        if (single_list.length > 5) {
            Window window = d.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.height = Utils.getUISize(mContext, 0.7);
            window.setAttributes(layoutParams);
        }
    }

    /**
     * 多项选择
     */
    public static void showMultiselectDialog(final Activity mContext, final String[] multiselect_list, final boolean[] flags, final int chiId[], final ProcessGroupType groupType, final Process entity, final int k, final ApprovalGroupAdapter mApprovakGroupAdapter) {
        // Multi-select variant for an entity. It joins labels with "、" and ids with "," in the
        // same way, and it also writes the caller's flags array on every tick.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, android.R.style.Theme_Holo_Light_Dialog);
        builder.setTitle("请选择");

        builder.setMultiChoiceItems(multiselect_list, flags, new DialogInterface.OnMultiChoiceClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                flags[which] = isChecked;

            }
        });

        builder.setPositiveButton("确 定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                String name = "";
                String text = "";
                for (int i = 0; i < flags.length; i++) {
                    if (flags[i]) {
                        name += multiselect_list[i] + "、";
                        text += chiId[i] + ",";
                    }

                }
                // When nothing is ticked, the entity and adapter are left as they were, so the
                // earlier value stays shown. The view-id variant differs here: it clears its
                // TextView and map entry.
                if (!name.equals("")) {
                    text = text.substring(0, text.length() - 1);
                    entity.choiseId = text;
                    entity.contentStr = name.substring(0, name.length() - 1);
                    groupType.mProcess.set(k, entity);
                    mApprovakGroupAdapter.notifyDataSetChanged();
                }
                dialog.dismiss();

            }
        });

        Dialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        // Lists with more than five entries get 0.7 of Utils.getUISize as the window height,
        // applied after show().
        if (multiselect_list.length > 5) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.height = Utils.getUISize(mContext, 0.7);
            window.setAttributes(layoutParams);
        }


    }
}
