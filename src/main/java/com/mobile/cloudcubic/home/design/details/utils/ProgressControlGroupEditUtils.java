/*
 * Builds the rows and pickers of a form-editing screen. Static methods create label-and-value or
 * label-and-input groups; date, single-choice and multi-choice dialogs write the chosen value into
 * a TextView looked up by id in the activity. Input fields are registered in
 * ProgressApprovalProcessEditorActivity.hashEditView, keyed by edit text id. Choice dialogs store
 * the selected ids as strings in ProgressApprovalProcessEditorActivity.hashProcess, keyed by view
 * id, so the activity reads form values from those static maps. The row with the target id must
 * already be in the activity's layout before a dialog callback fires.
 */
package com.mobile.cloudcubic.home.design.details.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnMultiChoiceClickListener;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils.TruncateAt;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.process.utils.ControlGroupUtils.InputMoney;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.design.details.ProgressApprovalProcessEditorActivity;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;

import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 控件生成
 */
public class ProgressControlGroupEditUtils {

	/**
	 * 标签、内容及图标的Group
	 * @param lable 标签
	 * @param Content 内容
	 * @param draw 图标
	 */
	public static LinearLayout getOptionalGroup1(Activity mContext,int width,int height, int ColorId,TextView lable,TextView Content,View draw){

		LinearLayout mLinearLayout = ViewUtils.getLinearLayout(mContext, width, height, ColorId);

		// The label's current width and height become its layout size. Weight 0.3 then lets it
		// take a share of any leftover space along the layout's orientation. Content and draw keep
		// whatever layout params they already carry.
		LinearLayout.LayoutParams mLinearLayoutLP1 = new LinearLayout.LayoutParams(lable.getWidth(), lable.getHeight());
		mLinearLayoutLP1.weight = (float) 0.3;
		lable.setLayoutParams(mLinearLayoutLP1);

		// Children are added in the order label, content, icon, which fixes their order on screen.
		mLinearLayout.addView(lable);
		mLinearLayout.addView(Content);
		mLinearLayout.addView(draw);
		return mLinearLayout;

	}
	
	/**
	 * 选择View 
	 * @param textView1 标题
	 * @param textView2 内容
	 */
	public static RelativeLayout getChoiceGroup(Activity mContext,int relaId,int textViewId2,View draw,String textView1,String textView2){
		
		RelativeLayout relativeGroup = ViewUtils.getRelaLayout(mContext, mContext.getResources().getColor(R.color.white));
		relativeGroup.setId(relaId);

		// The title gets the 0.25 size from Utils.getUISize and the value gets 0.55. This is less
		// than the 0.75 used by rows without an icon, which leaves space for the 18dp icon pinned
		// to the right edge.
		LayoutParams relativeId = new LayoutParams(Utils.getUISize(mContext, 0.25), LayoutParams.WRAP_CONTENT);
		relativeId.addRule(RelativeLayout.CENTER_VERTICAL); 
		// The title gets the fixed id 100000003 so the value can be placed RIGHT_OF it.
		// RelativeLayout resolves rules only among its own children, so each row reusing this id
		// still lays out correctly.
		TextView mTextView1 = ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.wuse41),13, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, textView1);
		relativeGroup.addView(mTextView1,relativeId);

		LayoutParams relativeId2 = new LayoutParams(Utils.getUISize(mContext, 0.55), LayoutParams.WRAP_CONTENT);
		relativeId2.addRule(RelativeLayout.RIGHT_OF, 100000003);
		relativeId2.addRule(RelativeLayout.CENTER_VERTICAL);
		TextView mTextView2 = ViewUtils.getTextView(mContext, textViewId2, mContext.getResources().getColor(R.color.wuse41),13, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, textView2);
		relativeGroup.addView(mTextView2,relativeId2);
		
		LayoutParams mTextViewState = new LayoutParams(ViewUtils.dip2px(mContext, 18), ViewUtils.dip2px(mContext, 18));
		mTextViewState.addRule(RelativeLayout.CENTER_VERTICAL);
		mTextViewState.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		// The icon is optional; passing null gives the same row without the right-hand image.
		if(draw != null){
			relativeGroup.addView(draw, mTextViewState);
		}
		relativeGroup.setPadding(ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15),ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15));
		// Clicks on the whole row go to the activity, so the passed Activity must implement
		// View.OnClickListener or this cast throws ClassCastException. The relaId set above lets
		// its onClick tell the rows apart.
		relativeGroup.setOnClickListener((OnClickListener) mContext);

		return relativeGroup;
	}
	
	/**
	 * 详情Group
	 * @param TextView1  标题
	 * @param TextView2  内容
	 */
	public static RelativeLayout getDetailsGroup(Activity mContext,String TextView1,String TextView2){

		// A read-only label/value row: the grey title takes the 0.25 size and the value takes the
		// remaining 0.75.
		RelativeLayout mRelativeLayout = ViewUtils.getRelaLayout(mContext,  LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
		LayoutParams mLayoutParams1 = new LayoutParams(Utils.getUISize(mContext, 0.25), LayoutParams.WRAP_CONTENT);
		mLayoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
		TextView mTextView1 = ViewUtils.getHintTextView(mContext, 100000003,mContext.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt), 13, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, TextView1);
		mRelativeLayout.addView(mTextView1, mLayoutParams1);

		LayoutParams mLayoutParams2 = new LayoutParams(Utils.getUISize(mContext, 0.75), LayoutParams.WRAP_CONTENT);
		mLayoutParams2.addRule(RelativeLayout.RIGHT_OF, 100000003);
		mLayoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
		TextView mTextView2 = ViewUtils.getTextView(mContext, 10000005, mContext.getResources().getColor(R.color.wuse41),13, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, TextView2);
		mTextView2.setText(TextView2);
		mRelativeLayout.addView(mTextView2, mLayoutParams2);
		mRelativeLayout.setPadding(ViewUtils.dip2px(mContext, 20), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 20), ViewUtils.dip2px(mContext, 15));
		// As with the choice rows, the activity must implement View.OnClickListener for this cast
		// to succeed.
		mRelativeLayout.setOnClickListener((OnClickListener) mContext);

		return mRelativeLayout;

	}
	
	/**
	 * 位置
	 * @param textView1  标题
	 * @param textView2  内容
	 */
	public static RelativeLayout getPositionGroup(Activity mContext,int relaId,int textViewId2,View draw,String textView1,String textView2){

		RelativeLayout relativeGroup = ViewUtils.getRelaLayout(mContext, mContext.getResources().getColor(R.color.white));
		relativeGroup.setId(relaId);

		LayoutParams relativeId = new LayoutParams(Utils.getUISize(mContext, 0.25), LayoutParams.WRAP_CONTENT);
		relativeId.addRule(RelativeLayout.CENTER_VERTICAL); 
		TextView mTextView1 = ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.wuse41),13, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, textView1);
		relativeGroup.addView(mTextView1,relativeId);

		LayoutParams relativeId2 = new LayoutParams(Utils.getUISize(mContext, 0.55), LayoutParams.WRAP_CONTENT);
		relativeId2.addRule(RelativeLayout.RIGHT_OF, 100000003);
		relativeId2.addRule(RelativeLayout.CENTER_VERTICAL);
		TextView mTextView2 = ViewUtils.getTextView(mContext, textViewId2, mContext.getResources().getColor(R.color.wuse41),13, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, textView2);
		// The value is limited to one line and cut with an ellipsis at the end, so a long value
		// keeps the row at a single line's height.
		mTextView2.setSingleLine();
		mTextView2.setEllipsize(TruncateAt.END);
		relativeGroup.addView(mTextView2,relativeId2);

		LayoutParams mTextViewState = new LayoutParams(ViewUtils.dip2px(mContext, 18), ViewUtils.dip2px(mContext, 18));
		mTextViewState.addRule(RelativeLayout.CENTER_VERTICAL);
		mTextViewState.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		if(draw != null){
			relativeGroup.addView(draw, mTextViewState);
		}
		relativeGroup.setPadding(ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15),ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15));
		relativeGroup.setOnClickListener((OnClickListener) mContext);

		return relativeGroup;
	}
	
	
	/**
	 * 金额单行输入框 EditText
	 * @param textView1 标题
	 * @param hint 提示
	 */
	public static RelativeLayout getMoneySingleInputGroup(Activity mContext,int relaId,int editTextId,String textView1,String hint,int maxlength) {
		RelativeLayout relativeGroup = ViewUtils.getRelaLayout(mContext, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
		relativeGroup.setId(relaId);
		
		LayoutParams relativeId = new LayoutParams(Utils.getUISize(mContext, 0.25), LayoutParams.WRAP_CONTENT);
		relativeId.addRule(RelativeLayout.CENTER_VERTICAL); 
		// This title uses id 100000049 rather than 100000003; the edit text below anchors RIGHT_OF
		// this id.
		TextView mTextView1 = ViewUtils.getHintTextView(mContext, 100000049, mContext.getResources().getColor(R.color.wuse41),13, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, textView1);
		relativeGroup.addView(mTextView1,relativeId);
		
		LayoutParams relativeId2 = new LayoutParams(Utils.getUISize(mContext, 0.75), LayoutParams.WRAP_CONTENT);
		relativeId2.addRule(RelativeLayout.RIGHT_OF, 100000049);
		relativeId2.addRule(RelativeLayout.CENTER_VERTICAL);
		EditText mEditText2 = ViewUtils.getEditText(mContext, editTextId, mContext.getResources().getColor(R.color.wuse41),13, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, hint, maxlength);
		// Registration here is skipped when the map is null, so the field still displays but the
		// activity cannot read it through hashEditView.
		if(ProgressApprovalProcessEditorActivity.hashEditView != null)
			ProgressApprovalProcessEditorActivity.hashEditView.put(editTextId, mEditText2);
		// Requests a numeric keyboard that also allows a decimal point.
		mEditText2.setInputType(InputType.TYPE_CLASS_NUMBER  | InputType.TYPE_NUMBER_FLAG_DECIMAL);  
		// setFilters replaces the whole filter array. Any filter already on the field is dropped,
		// and InputMoney alone decides which edits are kept.
		mEditText2.setFilters(new InputFilter[] {new InputMoney(mEditText2)});  
		relativeGroup.addView(mEditText2,relativeId2);
		
		relativeGroup.setPadding(ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15),ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15));
		
		return relativeGroup;
	}
	
	
	/**
	 * 单行输入框 EditText
	 * @param textView1 标题
	 * @param hint 提示
	 */
	public static RelativeLayout getSingleInputGroup(Activity mContext,int relaId,int editTextId,String textView1,String hint,int maxlength) {
		RelativeLayout relativeGroup = ViewUtils.getRelaLayout(mContext, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
		relativeGroup.setId(relaId);
		
		LayoutParams relativeId = new LayoutParams(Utils.getUISize(mContext, 0.25), LayoutParams.WRAP_CONTENT);
		relativeId.addRule(RelativeLayout.CENTER_VERTICAL); 
		TextView mTextView1 = ViewUtils.getHintTextView(mContext, 100000004, mContext.getResources().getColor(R.color.wuse41),13, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, textView1);
		relativeGroup.addView(mTextView1,relativeId);
		
		LayoutParams relativeId2 = new LayoutParams(Utils.getUISize(mContext, 0.75), LayoutParams.WRAP_CONTENT);
		relativeId2.addRule(RelativeLayout.RIGHT_OF, 100000004);
		relativeId2.addRule(RelativeLayout.CENTER_VERTICAL);
		final EditText mEditText2 = ViewUtils.getEditText(mContext, editTextId, mContext.getResources().getColor(R.color.wuse41),13, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, hint, maxlength);
		// Unlike the money row, this call has no null check, so hashEditView must exist before
		// this method runs.
		ProgressApprovalProcessEditorActivity.hashEditView.put(editTextId, mEditText2);
		// 过滤掉 | ^ $ 字符
		mEditText2.addTextChangedListener(new TextWatcher() {
			// tmp holds the text as it was just before each change; afterTextChanged compares
			// against it.
			String tmp = "";
			String digits = "|^$";	
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every change moves the caret to the end of the text, including edits made in the
				// middle.
				mEditText2.setSelection(s.length());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				tmp = s.toString();
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String str = s.toString();
				// Skips filtering when the text equals the snapshot taken in beforeTextChanged.
				if (str.equals(tmp))
					return;
				StringBuffer sb = new StringBuffer();
				// Keeps each character that is not found in digits. For example, typing "|" after
				// "ab" gives "ab|", which filters to "ab".
				for (int i = 0; i < str.length(); i++) {
					if (digits.indexOf(str.charAt(i)) < 0) {
						sb.append(str.charAt(i));
					}
				}
				tmp = sb.toString();
				// Text is reset only when something was removed. The setText call fires the
				// watcher again; that pass finds nothing to strip and stops, which ends the
				// recursion.
				if (!tmp.equals(str))
					mEditText2.setText(tmp);
			}
		});
		relativeGroup.addView(mEditText2,relativeId2);
		
		relativeGroup.setPadding(ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15),ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15));
		
		return relativeGroup;
	}

	/**
	 * Removes every character that is not an ASCII letter, an ASCII digit, or in the range U+4E00
	 * to U+9FA5. For example, "a b-1中!" becomes "ab1中". str must be non-null, since the Matcher
	 * cannot be built from null.
	 */
	public static String stringFilter(String str)throws PatternSyntaxException {    
        // 清除掉所有特殊字符  
        String regEx="[^a-zA-Z0-9\u4E00-\u9FA5]";  
        Pattern p = Pattern.compile(regEx);    
        Matcher m = p.matcher(str);    
        return m.replaceAll("").trim();    
    } 
	
	/**
	 * 多行输入框(长文本)
	 * @param editTextId 内容输入框ID号
	 * @param textView1 内容输入框标题
	 * @param hint 内容输入框提示语
	 */
	public static LinearLayout getMultipleLineInputGroup(Activity mContext,int linearId,int editTextId,String textView1,String hint,int maxlength) {
		int padding = 15;
		// The inner width is the dynamic screen width minus twice the 15dp padding, matching the
		// padding set at the end. For example, if dynamicWidth is 1080 and dip2px of 30 gives 90,
		// both title and field are 990 wide.
		int lineWidth = DynamicView.dynamicWidth(mContext) - ViewUtils.dip2px(mContext, padding*2);
		LinearLayout linearLayout = ViewUtils.getLinearLayout(mContext, DynamicView.dynamicWidth(mContext), LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
		linearLayout.setId(linearId);
		// A vertical layout stacks the title above the field, so no relative rules are needed
		// here.
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		
		TextView mTextView1 = ViewUtils.getHintTextView(mContext, 100000005, mContext.getResources().getColor(R.color.wuse41),13, lineWidth, LayoutParams.WRAP_CONTENT, textView1);
		linearLayout.addView(mTextView1);
		
		LinearLayout.LayoutParams mLinearLayoutLP3 = new LinearLayout.LayoutParams(lineWidth, LayoutParams.WRAP_CONTENT);
		// Puts a 10dp gap between the title and the multi-line field.
		mLinearLayoutLP3.topMargin = ViewUtils.dip2px(mContext, 10);
		EditText mEditText2 = ViewUtils.getEditText(mContext, editTextId, mContext.getResources().getColor(R.color.wuse41),13, lineWidth, LayoutParams.WRAP_CONTENT, hint, maxlength);
		// Like getSingleInputGroup, this registers the field unconditionally, so hashEditView must
		// already exist.
		ProgressApprovalProcessEditorActivity.hashEditView.put(editTextId, mEditText2);
		linearLayout.addView(mEditText2, mLinearLayoutLP3);
		
		linearLayout.setPadding(ViewUtils.dip2px(mContext, padding), ViewUtils.dip2px(mContext, padding),ViewUtils.dip2px(mContext, padding), ViewUtils.dip2px(mContext, padding));
		
		return linearLayout;
	}
	
	public static void showDataTimeDialog(final Activity mContext,final int id){
		// Sets the JVM default locale to the app configuration's locale. This affects all later
		// default-locale formatting in the process, not just this dialog.
		Locale.setDefault(mContext.getResources().getConfiguration().locale);
		// The calendar starts at today, which becomes the picker's initial date. The callback then
		// reuses the same instance to hold the chosen date.
		final Calendar c = Calendar.getInstance();
		
        final int mYear = c.get(Calendar.YEAR);
        final int mMonth = c.get(Calendar.MONTH);
        final int mDay = c.get(Calendar.DAY_OF_MONTH);
        
        DatePickerDialog dialog = new DatePickerDialog(mContext,
                        android.R.style.Theme_Holo_Light_Dialog,
                        new DatePickerDialog.OnDateSetListener() {
                 
                            public void onDateSet(DatePicker dp, int year,
                                            int month, int dayOfMonth) {
                                    // DatePicker reports a 0-based month, and Calendar.set also
                                    // takes a 0-based month, so the value passes through
                                    // unchanged.
                                    c.set(year, month, dayOfMonth);
                                    // id must name a TextView in the activity's current content;
                                    // otherwise findViewById returns null or the cast fails.
                                    TextView mTextView = (TextView) mContext.findViewById(id);
                                    mTextView.setText(DateFormat.format("yyy-MM-dd", c));
                                   
                            }
                    }, mYear, mMonth, mDay);
        
		// A transparent window background keeps the Holo dialog theme from showing a white frame
		// around the picker.
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);	 //去除白影
		dialog.setTitle("选择时间");
		dialog.show();
}
	
	// 单选列表
		public static void showSingleChoiceDialog(final Activity mContext,final String[] single_list, final int[] chiId,final int id){
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext,android.R.style.Theme_Holo_Light_Dialog);
			builder.setTitle("请选择");
			int ids = 0;
			// The loop does not stop at a match, so if chiId holds the same value twice, the later
			// index is preselected.
			for(int i= 0;i<chiId.length;i++){
				// The item whose id equals the stored string is preselected. If no stored value
				// exists or nothing matches, the first item is preselected.
				if(ProgressApprovalProcessEditorActivity.hashProcess.containsKey(id) && ProgressApprovalProcessEditorActivity.hashProcess.get(id).equals(chiId[i]+"")){
					ids = i;
				}
			}
			builder.setSingleChoiceItems(single_list, ids,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							TextView mTextView = (TextView) mContext.findViewById(id);
							// which indexes both single_list and chiId, so chiId must be at least
							// as long as single_list.
							mTextView.setText(single_list[which]);
							if(ProgressApprovalProcessEditorActivity.hashProcess.containsKey(id))
								ProgressApprovalProcessEditorActivity.hashProcess.remove(Integer.valueOf(id));
							// Stores the chosen id as a string. For example, with chiId {3, 7},
							// picking the second item stores "7" under id.
							ProgressApprovalProcessEditorActivity.hashProcess.put(id,chiId[which]+"");
							dialog.dismiss();
						}
					});
			// The only button, labelled 取 消, just closes the dialog, leaving the TextView and
			// hashProcess unchanged.
			builder.setPositiveButton("取 消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			
			AlertDialog dialog = builder.create();
			dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);	 //去除白影
			dialog.show();

			// Lists of more than five items get a window height from Utils.getUISize with 0.8.
			// This is applied after show(), once the dialog window has its attributes.
			if(single_list.length > 5){
				Window dialogWindow = dialog.getWindow();
				WindowManager.LayoutParams m =dialogWindow.getAttributes();  //获取dialog的窗口属性
				m.height =Utils.getUISize(mContext, 0.8); //设置dialog的高度
				dialog.getWindow().setAttributes(m);
			}
		}
		
		// 多选列表
		public static void showMultiselectDialog(final Activity mContext,final String[] multiselect_list,final boolean[] flags, final int[] chiId,final int id){
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext,android.R.style.Theme_Holo_Light_Dialog);
			builder.setTitle("请选择");			
			// Each check writes straight into the caller's flags array. If the dialog is dismissed
			// without 确 定, the array still holds those checks the next time it is passed in.
			builder.setMultiChoiceItems(multiselect_list, flags,
					new OnMultiChoiceClickListener() {
						public void onClick(DialogInterface dialog,int which, boolean isChecked) {
							flags[which] = isChecked;
						}
					});
			builder.setPositiveButton("确 定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					String name = "";
					String chiIds = "";
					// Checked items are joined with 、 for display and their ids with commas. For
					// example, names {A, B, C}, ids {4, 5, 6} and items 0 and 2 checked give
					// "A、C、" and "4,6,".
					for (int i = 0; i < flags.length; i++) {
						if (flags[i]) {
							name += multiselect_list[i]+ "、";
							chiIds += chiId[i] +",";
						}
					}
					TextView mTextView = (TextView) mContext.findViewById(id);
					// With nothing checked, the text is cleared and the id is removed from
					// hashProcess, so the previous selection is cleared.
					if(!name.equals("")){
						// Drops the trailing separator, so the example shows "A、C" and stores
						// "4,6".
						mTextView.setText(name.substring(0, name.length() - 1));

						String chiName = chiIds.substring(0, chiIds.length() - 1);
						if(ProgressApprovalProcessEditorActivity.hashProcess.containsKey(id))
							ProgressApprovalProcessEditorActivity.hashProcess.remove(Integer.valueOf(id));
						ProgressApprovalProcessEditorActivity.hashProcess.put(id,chiName);
					}else{
						mTextView.setText("");
						ProgressApprovalProcessEditorActivity.hashProcess.remove(id);
					}
					dialog.dismiss();
				}
			});

			Dialog dialog = builder.create();
			dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);	 //去除白影
			dialog.show();

			// As in the single-choice dialog, lists of more than five items get a window height
			// from Utils.getUISize with 0.8 after show().
			if(multiselect_list.length > 5){
				Window dialogWindow = dialog.getWindow();
				WindowManager.LayoutParams m =dialogWindow.getAttributes();  //获取dialog的窗口属性
				m.height =Utils.getUISize(mContext, 0.8); //设置dialog的高度
				dialog.getWindow().setAttributes(m);
			}

		}
	
	
}
