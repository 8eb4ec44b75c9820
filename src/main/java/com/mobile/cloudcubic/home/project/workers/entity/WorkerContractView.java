/*
 * Builds form rows in code. Each builder returns one padded row with a grey title label on the
 * left and, on the right, an editable field, a value text or an optional icon. showDataTimeDialog
 * writes a picked date into a text view. The input builders put their EditText into the caller's
 * map under its id, so the caller can read the values later. The two tappable row builders cast
 * the Activity to View.OnClickListener, so the Activity must implement it and must tell the rows
 * apart by the ids passed in.
 */
package com.mobile.cloudcubic.home.project.workers.entity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.process.utils.ControlGroupUtils;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.customer.contract.NewContractActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Utils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class WorkerContractView {

	/**
	 * Builds a single-line input row. When isXing is 1, red-asterisk font markup is appended to
	 * the title; any other value shows the title alone. When hashEditView is non-null, the field
	 * is stored under editId and replaces any field already kept under that id. A title that
	 * contains none of the phrases checked by getContains gets a numeric-decimal keyboard and the
	 * InputMoney filter; a title that contains one of them keeps free text.
	 */
	public static RelativeLayout getSingleInputGroup(Activity mContext,int editId,String title,String hint,int line,int isXing,HashMap<Integer, EditText> hashEditView){
			
			/*****************************************************全部布局**********************************************/
			RelativeLayout relaLayout = ViewUtils.getRelaLayout(mContext, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.transparent));
			LayoutParams paramsOne = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			paramsOne.addRule(RelativeLayout.CENTER_VERTICAL);
			/*****************************************************左边布局**********************************************/
			LayoutParams paramsTwo = new LayoutParams(Utils.getUISize(mContext, 0.25), LayoutParams.WRAP_CONTENT);
			paramsTwo.addRule(RelativeLayout.RIGHT_OF,100000048);
			paramsTwo.addRule(RelativeLayout.CENTER_VERTICAL);
			if (isXing == 1) {
				relaLayout.addView(ViewUtils.getHintTextView(mContext, 100000048, mContext.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e), 15, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, title+"<font color='#FF3D3E'>*</font>"),paramsTwo);
			} else {
				relaLayout.addView(ViewUtils.getHintTextView(mContext, 100000048, mContext.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e), 15, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, title),paramsTwo);
			}
			/*****************************************************右边布局*********************************************/
			LayoutParams paramsThree = new LayoutParams(Utils.getUISize(mContext, 0.6), LayoutParams.WRAP_CONTENT);
			paramsThree.addRule(RelativeLayout.RIGHT_OF,100000048);
			paramsThree.addRule(RelativeLayout.CENTER_VERTICAL);
			EditText textView = ViewUtils.getEditText(mContext, editId, mContext.getResources().getColor(R.color.purpose_important_color_212121), 15, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, hint,line);
			textView.setGravity(Gravity.RIGHT);
			if (hashEditView != null) {
				hashEditView.put(editId, textView);
			}
			if(!getContains(title)){
				// setFilters replaces the whole filter list, so InputMoney becomes the only input
				// filter on an amount field.
				textView.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
				textView.setFilters(new InputFilter[]{new ControlGroupUtils.InputMoney(textView)});
			}
			relaLayout.addView(textView,paramsThree);
			/*****************************************************全部布局*********************************************/
			relaLayout.setPadding(ViewUtils.dip2px(mContext, 12), ViewUtils.dip2px(mContext, 12), ViewUtils.dip2px(mContext, 12), ViewUtils.dip2px(mContext, 12));
			
			return relaLayout;
	}
	/**
	 * Builds the same row as getSingleInputGroup, with two differences: the label uses id
	 * 100000049, and the field first gets a key listener that accepts only ASCII letters, digits
	 * and '-'. For a title that fails getContains, setInputType runs afterwards and installs a
	 * numeric key listener in its place. The letter-and-hyphen limit therefore holds only for
	 * titles that contain one of the three phrases.
	 */
	public static RelativeLayout getSingleInputGroupDist(Activity mContext,int editId,String title,String hint,int line,int isXing,HashMap<Integer, EditText> hashEditView){
			
			/*****************************************************全部布局**********************************************/
			RelativeLayout relaLayout = ViewUtils.getRelaLayout(mContext, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.transparent));
			LayoutParams paramsOne = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			paramsOne.addRule(RelativeLayout.CENTER_VERTICAL);
			/*****************************************************左边布局**********************************************/
			LayoutParams paramsTwo = new LayoutParams(Utils.getUISize(mContext, 0.25), LayoutParams.WRAP_CONTENT);
			paramsTwo.addRule(RelativeLayout.RIGHT_OF,100000049);
			paramsTwo.addRule(RelativeLayout.CENTER_VERTICAL);
			if (isXing == 1) {
				relaLayout.addView(ViewUtils.getHintTextView(mContext, 100000049, mContext.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e), 15, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, title+"<font color='#FF3D3E'>*</font>"),paramsTwo);
			} else {
				relaLayout.addView(ViewUtils.getHintTextView(mContext, 100000049, mContext.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e), 15, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, title),paramsTwo);
			}
			/*****************************************************右边布局*********************************************/
			LayoutParams paramsThree = new LayoutParams(Utils.getUISize(mContext, 0.6), LayoutParams.WRAP_CONTENT);
			paramsThree.addRule(RelativeLayout.RIGHT_OF,100000049);
			paramsThree.addRule(RelativeLayout.CENTER_VERTICAL);
			EditText textView = ViewUtils.getEditText(mContext, editId, mContext.getResources().getColor(R.color.purpose_important_color_212121), 15, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, hint,line);
			// This listener must be set before the numeric branch below. That order lets
			// setInputType replace it on amount fields; moving it lower would force the letter set
			// onto those fields as well.
			textView.setKeyListener(DigitsKeyListener.getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ-"));
			textView.setGravity(Gravity.RIGHT);
			if (hashEditView != null) {
				hashEditView.put(editId, textView);
			}
			if(!getContains(title)){
				textView.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
				textView.setFilters(new InputFilter[]{new ControlGroupUtils.InputMoney(textView)});
			}
			relaLayout.addView(textView,paramsThree);
			/*****************************************************全部布局*********************************************/
			relaLayout.setPadding(ViewUtils.dip2px(mContext, 12), ViewUtils.dip2px(mContext, 12), ViewUtils.dip2px(mContext, 12), ViewUtils.dip2px(mContext, 12));
			
			return relaLayout;
	}
	/**
	* @Description 判断是否是合同编号、承包范围、合同名称
	* @param title
	* @return 是否是
	 */
	private static boolean getContains(String title) {
		// Returns true when the title contains any of the three phrases. For example, a title of
		// 承包范围： contains 承包范围, so the result is true and the field stays plain text. A null title
		// throws NullPointerException, so every builder here needs a non-null title.
		return title.contains("合同编号")||title.contains("承包范围")||title.contains("合同名称");
	}
	/**
	 * @Description: 带imageView的选择布局
	* @param mContext
	* @param relaId
	* @param TextId
	* @param draw
	* @param title 字段标题文字
	* @param hint 字段内容文字
	* @param isXing 是否显示*号
	* @return
	 */
	public static FrameLayout getChoiceGroup(Activity mContext,int relaId,int TextId,View draw,String title,String hint,int isXing){
		/*****************************************************全部布局*********************************************/
		FrameLayout frame = new FrameLayout(mContext);
		// The outer FrameLayout, not the inner RelativeLayout, carries relaId and the click
		// listener, so a tap on the row reaches the Activity with relaId as the view id.
		frame.setId(relaId);
		frame.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
		RelativeLayout relaLayout = ViewUtils.getRelaLayout(mContext, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.transparent));
		/*****************************************************左边布局**********************************************/
		frame.addView(relaLayout);
		LayoutParams paramsOne = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		paramsOne.addRule(RelativeLayout.CENTER_VERTICAL);
		LayoutParams paramsTwo = new LayoutParams(Utils.getUISize(mContext, 0.25), LayoutParams.WRAP_CONTENT);
		paramsTwo.addRule(RelativeLayout.RIGHT_OF,100000048);
		paramsTwo.addRule(RelativeLayout.CENTER_VERTICAL);
		if (isXing == 1) {
			relaLayout.addView(ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e), 15, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, title+"<font color='#FF3D3E'>*</font>"),paramsTwo);
		} else {
			relaLayout.addView(ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e), 15, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, title),paramsTwo);
		}
		
		/***************************************右边布局*********************************************/
		LayoutParams paramsThree = new LayoutParams(Utils.getUISize(mContext, 0.55), LayoutParams.WRAP_CONTENT);
		paramsThree.addRule(RelativeLayout.RIGHT_OF,100000003);
		paramsThree.addRule(RelativeLayout.CENTER_VERTICAL);
		relaLayout.addView(ViewUtils.getTextView(mContext, TextId, mContext.getResources().getColor(R.color.purpose_important_color_212121 ), 15, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, hint, Gravity.RIGHT),paramsThree);
		/**********************************************imagView*********************************************/
		FrameLayout.LayoutParams paramsFour = new FrameLayout.LayoutParams(ViewUtils.dip2px(mContext, 18), ViewUtils.dip2px(mContext, 18));
		// The icon is 18dp square and centred vertically against the right edge. With a null draw
		// the row has no icon but can still be tapped.
		paramsFour.gravity=Gravity.CENTER_VERTICAL | Gravity.RIGHT;
		if(draw!=null){
			frame.addView(draw,paramsFour);
		}
		/*****************************************************全部布局*********************************************/
		frame.setPadding(ViewUtils.dip2px(mContext, 12), ViewUtils.dip2px(mContext, 12), ViewUtils.dip2px(mContext, 12), ViewUtils.dip2px(mContext, 12));
		
		/***************************************添加点击事件********************************************/
		frame.setOnClickListener((OnClickListener) mContext);
		return frame;
}
	
	/**
	 * @Description: 带标题和右侧图标的显示布局
	* @param mContext
	* @param relaId
	* @param TextId
	* @param draw
	* @param title
	* @param hint
	* @return
	 */
	public static RelativeLayout getPositionGroup(Activity mContext,int relaId,int TextId,View draw,String title,String hint,int isXing){
		/*****************************************************全部布局**********************************************/
		RelativeLayout relaLayout = ViewUtils.getRelaLayout(mContext, mContext.getResources().getColor(R.color.transparent));
		// Here the id and click listener are set on this RelativeLayout itself, and the icon is a
		// direct child aligned to its right edge.
		relaLayout.setId(relaId);
		/*****************************************************左边布局*******************************************/
		LayoutParams paramsTwo = new LayoutParams(Utils.getUISize(mContext, 0.25), LayoutParams.WRAP_CONTENT);
		paramsTwo.addRule(RelativeLayout.CENTER_VERTICAL);
		relaLayout.addView(ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e), 15, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, title),paramsTwo);
		/**************************************中间布局********************************************/
		LayoutParams paramsThree = new LayoutParams(Utils.getUISize(mContext, 0.57), LayoutParams.WRAP_CONTENT);
		// With no icon, the value text widens from 0.57 to 0.63 of getUISize and takes the space
		// the 18dp icon would have used.
		if(draw==null){
			paramsThree = new LayoutParams(Utils.getUISize(mContext, 0.63), LayoutParams.WRAP_CONTENT);
		}
		paramsThree.addRule(RelativeLayout.RIGHT_OF,100000003);
		paramsThree.addRule(RelativeLayout.CENTER_VERTICAL);
		TextView	textView = ViewUtils.getTextView(mContext,TextId, mContext.getResources().getColor(R.color.purpose_important_color_212121), 15, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, hint);
			// A single line with an ending ellipsis keeps long values from wrapping; text past the
			// width is cut and shown with an ellipsis.
			textView.setSingleLine();
			textView.setEllipsize(TextUtils.TruncateAt.END);
			textView.setGravity(Gravity.RIGHT);
		relaLayout.addView(textView,paramsThree);
		/**********************************************imagView*********************************************/
		LayoutParams paramsFour = new LayoutParams(ViewUtils.dip2px(mContext, 18), ViewUtils.dip2px(mContext, 18));
		paramsFour.addRule(RelativeLayout.CENTER_VERTICAL);
		paramsFour.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
		if(draw!=null){
			relaLayout.addView(draw,paramsFour);
		}
		/**********************************整个布局*******************************************/
		relaLayout.setPadding(ViewUtils.dip2px(mContext, 12), ViewUtils.dip2px(mContext, 12), ViewUtils.dip2px(mContext, 12), ViewUtils.dip2px(mContext, 12));
		// This has the same precondition as getChoiceGroup: the Activity must implement
		// View.OnClickListener or the cast throws.
		relaLayout.setOnClickListener((OnClickListener) mContext);
		
		return relaLayout;
	}
	
		/**
		 * Opens a Holo light date picker set to today. When a date is picked, it is written into
		 * the TextView with the given id. If dayNum and dataId are both positive, the view dataId
		 * is also filled with NewContractActivity.getDateStr of that text and dayNum, and the
		 * WorkReceiver broadcast is sent. Otherwise the broadcast is sent through the overload
		 * that takes true. In both branches, broadcast exceptions are only printed.
		 */
		public static void  showDataTimeDialog(final Activity mContext,final int id,final int dayNum,final int dataId){//时间对话框
			
			// Setting the default Locale from the app configuration makes the picker and
			// DateFormat follow it. The change applies to the whole process, not only to this
			// dialog.
			Locale.setDefault(mContext.getResources().getConfiguration().locale);
			// This one Calendar supplies the picker's starting date and is overwritten in the
			// callback, so afterwards it holds the last picked date.
			final Calendar c = Calendar.getInstance();
			DatePickerDialog dialogBuilder = new DatePickerDialog(mContext,android.R.style.Theme_Holo_Light_Dialog, new DatePickerDialog.OnDateSetListener() {
						@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
							c.set(year, monthOfYear, dayOfMonth);
							// findViewById returns null when id is not in this Activity's layout,
							// and setText then throws NullPointerException.
							TextView tv = (TextView) mContext.findViewById(id);
							// The text is the year, the month and the day joined by hyphens, and
							// this exact text is what gets passed to getDateStr below.
							tv.setText(DateFormat.format("yyy-MM-dd", c));
							if(dayNum>0&&dataId>0){
								((TextView)mContext.findViewById(dataId)).setText(NewContractActivity.getDateStr(tv.getText().toString(), dayNum));
								try {
									BRConstants.sendBroadcastActivity(mContext,new String[]{"WorkReceiver"});
								} catch (Exception e) {
									e.printStackTrace();
								}
							}else{
								try {
									BRConstants.sendBroadcastActivity(mContext,new String[]{"WorkReceiver"},true);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
				}
			}
			, c.get(Calendar.YEAR), c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH));
			dialogBuilder.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			dialogBuilder.setTitle("选择时间");
			dialogBuilder.show();
		}
}
