/*
 * Builds the rows of an approval form in code and opens the pickers that fill them. Each row
 * builder pairs a grey title with a value, input or list, and most of them send taps to the host
 * Activity by casting it to View.OnClickListener, so the Activity's onClick decides what a tap
 * opens. Entered text fields are put into ApprovalProcessActivity.hashEditView, and picker choices
 * are stored as item-id strings in ApprovalProcessActivity.hashProcess; both maps are static and
 * keyed by view id. The id-based pickers find their target TextView through Activity.findViewById,
 * so that row must already be in the Activity's view tree. The overloads that take a Process
 * entity instead write into groupType.mProcess at index k and refresh an ApprovalGroupAdapter.
 */
package com.mobile.cloudcubic.home.coordination.process.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.mobile.cloudcubic.home.coordination.process.adapter.ApprovalGroupAdapter;
import com.mobile.cloudcubic.home.coordination.process.entity.ProcessGroupType;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/** 
 * 工作流控件组合类 
 * 
 */  
public class ControlGroupUtils  {
	//选填组合1
	public static LinearLayout getOptionalGroup1(Activity mContext,int width,int height,int color,TextView lable,TextView Content,View draw){
		//初始化组合
		LinearLayout linearLayout = ViewUtils.getLinearLayout(mContext, width, height,color);
		//标题
		LinearLayout.LayoutParams paramsLinear1 = new LinearLayout.LayoutParams(lable.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
		// Weight 0.3 shares out leftover space along the layout's orientation. The base width is
		// read from the label as it is now, which is 0 until it has been laid out.
		paramsLinear1.weight = (float) 0.3;
		// The params are set before addView so the label joins the layout with them. The label,
		// Content and draw then sit in the order they are added. None of the three may already
		// have a parent, or addView throws IllegalStateException.
		lable.setLayoutParams(paramsLinear1);
		linearLayout.addView(lable);
		//输入框
		linearLayout.addView(Content);
		//右侧样式
		linearLayout.addView(draw);
		// Content and draw keep whatever layout params they already carry, so the caller must size
		// them.
		return linearLayout;
	}
	//选择组合
	public static RelativeLayout getChoiceGroup(Activity mContext,int relaId,int TextId,View draw,String title,String hint){
		//初始化组合
		RelativeLayout relaLayout = ViewUtils.getRelaLayout(mContext, mContext.getResources().getColor(R.color.transparent));
		// The row itself gets the click listener below, so the host's onClick receives this view
		// and can tell which choice row was tapped by calling getId and comparing it with relaId.
		relaLayout.setId(relaId);
		//标题部分
		RelativeLayout.LayoutParams paramsRelative1 = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25),RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramsRelative1.addRule(RelativeLayout.CENTER_VERTICAL);
		// The same literal id is handed to the title here and used as the RIGHT_OF anchor for the
		// content, so the two values must stay equal for the content to sit beside the title.
		TextView hint_tx = ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e), 15, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, title);
		relaLayout.addView(hint_tx, paramsRelative1);
		//内容部分
		RelativeLayout.LayoutParams paramsRelative2 = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.55),RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramsRelative2.addRule(RelativeLayout.RIGHT_OF,100000003);
		paramsRelative2.addRule(RelativeLayout.CENTER_VERTICAL);
		// Passing TextId as the id argument of the picker methods below lets them find this
		// TextView with findViewById and write the chosen value into it. The fractions 0.25 and
		// 0.55 are what Utils.getUISize receives for the title and the content.
		TextView contxt = ViewUtils.getTextView(mContext, TextId, mContext.getResources().getColor(R.color.purpose_important_color_212121), 15, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, hint,5);
		relaLayout.addView(contxt, paramsRelative2);
		//右侧样式
		RelativeLayout.LayoutParams paramsRelative3 = new RelativeLayout.LayoutParams(ViewUtils.dip2px(mContext, 18),ViewUtils.dip2px(mContext, 18));
		paramsRelative3.addRule(RelativeLayout.CENTER_VERTICAL);
		paramsRelative3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		// draw is optional. When it is null the content keeps its 0.55 width and nothing is placed
		// at the right edge.
		if(draw!=null){
			relaLayout.addView(draw, paramsRelative3);
		}
		relaLayout.setPadding(ViewUtils.dip2px(mContext, 12),ViewUtils.dip2px(mContext, 12),ViewUtils.dip2px(mContext, 12),ViewUtils.dip2px(mContext, 12));
		// The cast throws ClassCastException when the Activity does not implement
		// View.OnClickListener. Here it is caught and only logged, so the row is still returned
		// but ignores taps.
		try {
			OnClickListener onclick = (OnClickListener) mContext;
			relaLayout.setOnClickListener(onclick);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return relaLayout;
	}
	//选择组合
	public static RelativeLayout getChoiceExcessGroup(Activity mContext,int relaId,int TextId,View draw,String title,String hint){
		//初始化组合
		RelativeLayout relaLayout = ViewUtils.getRelaLayout(mContext, mContext.getResources().getColor(R.color.transparent));
		// Same row as getChoiceGroup except that the content fraction is 0.45 instead of 0.55. The
		// click listener cast is guarded in the same way.
		relaLayout.setId(relaId);
		//标题部分
		RelativeLayout.LayoutParams paramsRelative1 = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25),RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramsRelative1.addRule(RelativeLayout.CENTER_VERTICAL);
		TextView hint_tx = ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e), 15, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, title);
		relaLayout.addView(hint_tx, paramsRelative1);
		//内容部分
		RelativeLayout.LayoutParams paramsRelative2 = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.45),RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramsRelative2.addRule(RelativeLayout.RIGHT_OF,100000003);
		paramsRelative2.addRule(RelativeLayout.CENTER_VERTICAL);
		TextView contxt = ViewUtils.getTextView(mContext, TextId, mContext.getResources().getColor(R.color.purpose_important_color_212121), 15, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, hint,5);
		relaLayout.addView(contxt, paramsRelative2);
		//右侧样式
		RelativeLayout.LayoutParams paramsRelative3 = new RelativeLayout.LayoutParams(ViewUtils.dip2px(mContext, 18),ViewUtils.dip2px(mContext, 18));
		paramsRelative3.addRule(RelativeLayout.CENTER_VERTICAL);
		paramsRelative3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		if(draw!=null){
			relaLayout.addView(draw, paramsRelative3);
		}
		relaLayout.setPadding(ViewUtils.dip2px(mContext, 12),ViewUtils.dip2px(mContext, 12),ViewUtils.dip2px(mContext, 12),ViewUtils.dip2px(mContext, 12));
		try {
			OnClickListener onclick = (OnClickListener) mContext;
			relaLayout.setOnClickListener(onclick);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return relaLayout;
	}
	//图片选择组合
	public static GridView getChoicePhotoGroup(Activity mContext,int relaId,int TextId,View draw,String title,int number,LinearLayout linear){
		//初始化组合
		RelativeLayout relaLayout = ViewUtils.getRelaLayout(mContext, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,mContext.getResources().getColor(R.color.transparent));
		// Unlike the other builders, this one adds its row to linear itself. It returns the
		// GridView that ViewUtils.getHorizontalScrollView builds from number and the row, so the
		// caller keeps the grid to fill it.
		relaLayout.setId(relaId);
		//标题部分
		RelativeLayout.LayoutParams paramsRelative1 = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25),RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramsRelative1.addRule(RelativeLayout.CENTER_VERTICAL);
		// This title uses the dark 212121 colour, where the other rows use the grey 9e9e9e.
		TextView hint_tx = ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.purpose_important_color_212121), 15, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, title);
		relaLayout.addView(hint_tx, paramsRelative1);
		//图片列表
		GridView photoView = ViewUtils.getHorizontalScrollView(mContext, number, mContext.getResources().getColor(R.color.transparent),relaLayout);
		//右侧样式
		RelativeLayout.LayoutParams paramsRelative3 = new RelativeLayout.LayoutParams(ViewUtils.dip2px(mContext, 18),ViewUtils.dip2px(mContext, 18));
		paramsRelative3.addRule(RelativeLayout.CENTER_VERTICAL);
		paramsRelative3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		if(draw!=null){
			relaLayout.addView(draw, paramsRelative3);
		}
		relaLayout.setPadding(ViewUtils.dip2px(mContext, 12),ViewUtils.dip2px(mContext, 12),ViewUtils.dip2px(mContext, 12),ViewUtils.dip2px(mContext, 12));
		// There is no try block here. An Activity that is not a View.OnClickListener makes this
		// cast throw ClassCastException before the row is added to linear.
		OnClickListener onclick = (OnClickListener) mContext;
		relaLayout.setOnClickListener(onclick);
		linear.addView(relaLayout);
		return photoView;
	}
	//详情组合
	public static RelativeLayout getDetailsGroup(Activity mContext,String title,String hint){
		//初始化组合
		RelativeLayout relaLayout = ViewUtils.getRelaLayout(mContext, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,mContext.getResources().getColor(R.color.transparent));
		//标题部分
		RelativeLayout.LayoutParams paramsRelative1 = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25),RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Display-only row: the title gets fraction 0.25, and a right-aligned value gets 0.75.
		// Padding is 20dp at the sides and 12dp at the top and bottom.
		paramsRelative1.addRule(RelativeLayout.CENTER_VERTICAL);
		TextView title_text = ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e),15, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT,title);
		relaLayout.addView(title_text, paramsRelative1);
		//内容部分
		RelativeLayout.LayoutParams paramsRelative2 = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.75),RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramsRelative2.addRule(RelativeLayout.RIGHT_OF,100000003);
		paramsRelative2.addRule(RelativeLayout.CENTER_VERTICAL);
		TextView detailsTextView = ViewUtils.getTextView(mContext, 10000005, mContext.getResources().getColor(R.color.purpose_important_color_212121), 15, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, hint);
		// The text is set again after the builder has already received hint, so the value shows
		// hint whatever getTextView does with that argument.
		detailsTextView.setText(hint);
		detailsTextView.setGravity(Gravity.RIGHT);
		relaLayout.addView(detailsTextView, paramsRelative2);
		relaLayout.setPadding(ViewUtils.dip2px(mContext, 20),ViewUtils.dip2px(mContext, 12),ViewUtils.dip2px(mContext, 20),ViewUtils.dip2px(mContext, 12));
		// The host Activity must implement View.OnClickListener. Otherwise this cast throws
		// ClassCastException and no row is returned.
		OnClickListener onclick = (OnClickListener) mContext;
		relaLayout.setOnClickListener(onclick);
		return relaLayout;
	}
	//详情组合
	public static RelativeLayout getDetailsGroup(Activity mContext,String title,String hint,int size){
		//初始化组合
		RelativeLayout relaLayout = ViewUtils.getRelaLayout(mContext, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,mContext.getResources().getColor(R.color.transparent));
		//标题部分
		RelativeLayout.LayoutParams paramsRelative1 = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25),RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Same as the two-argument overload, except that size, in dp, pads all four sides. For
		// example, size 12 gives 12dp on each side, where that overload uses 20dp left and right.
		paramsRelative1.addRule(RelativeLayout.CENTER_VERTICAL);
		TextView title_text = ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e),15, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT,title);
		relaLayout.addView(title_text, paramsRelative1);
		//内容部分
		RelativeLayout.LayoutParams paramsRelative2 = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.75),RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramsRelative2.addRule(RelativeLayout.RIGHT_OF,100000003);
		paramsRelative2.addRule(RelativeLayout.CENTER_VERTICAL);
		TextView detailsTextView = ViewUtils.getTextView(mContext, 10000005, mContext.getResources().getColor(R.color.purpose_important_color_212121), 15, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT,  hint);
		detailsTextView.setText(hint);
		detailsTextView.setGravity(Gravity.RIGHT);
		relaLayout.addView(detailsTextView, paramsRelative2);
		relaLayout.setPadding(ViewUtils.dip2px(mContext, size),ViewUtils.dip2px(mContext, size),ViewUtils.dip2px(mContext, size),ViewUtils.dip2px(mContext, size));
		OnClickListener onclick = (OnClickListener) mContext;
		relaLayout.setOnClickListener(onclick);
		return relaLayout;
	}
	//详情组合
	public static RelativeLayout getDetailsGroupSize(Activity mContext,String title,String hint,int textSize,int size){
		//初始化组合
		RelativeLayout relaLayout = ViewUtils.getRelaLayout(mContext, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,mContext.getResources().getColor(R.color.transparent));
		//标题部分
		RelativeLayout.LayoutParams paramsRelative1 = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25),RelativeLayout.LayoutParams.WRAP_CONTENT);
		// textSize applies to both the title and the value. The value width is fraction 0.55 here,
		// against 0.75 in getDetailsGroup.
		paramsRelative1.addRule(RelativeLayout.CENTER_VERTICAL);
		TextView title_text = ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e),textSize, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT,title);
		relaLayout.addView(title_text, paramsRelative1);
		//内容部分
		RelativeLayout.LayoutParams paramsRelative2 = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.55),RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramsRelative2.addRule(RelativeLayout.RIGHT_OF,100000003);
		paramsRelative2.addRule(RelativeLayout.CENTER_VERTICAL);
		TextView detailsTextView = ViewUtils.getTextView(mContext, 10000005, mContext.getResources().getColor(R.color.purpose_important_color_212121), textSize, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT,  hint);
		detailsTextView.setText(hint);
		detailsTextView.setGravity(Gravity.RIGHT);
		relaLayout.addView(detailsTextView, paramsRelative2);
		relaLayout.setPadding(ViewUtils.dip2px(mContext, size),ViewUtils.dip2px(mContext, size),ViewUtils.dip2px(mContext, size),ViewUtils.dip2px(mContext, size));
		OnClickListener onclick = (OnClickListener) mContext;
		relaLayout.setOnClickListener(onclick);
		return relaLayout;
	}
	//选择组合，无右侧样式时内容加宽
	public static RelativeLayout getPositionGroup(Activity mContext,int relaId,int TextId,View draw,String title,String hint){
		//初始化组合
		RelativeLayout relaLayout = ViewUtils.getRelaLayout(mContext, mContext.getResources().getColor(R.color.transparent));
		// The content width depends on draw. It is fraction 0.57 when an icon is given and 0.63
		// when draw is null, so the value can widen into the place the 18dp icon would take.
		relaLayout.setId(relaId);
		//标题部分
		RelativeLayout.LayoutParams paramsRelative1 = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25),RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramsRelative1.addRule(RelativeLayout.CENTER_VERTICAL);
		TextView hint_tx = ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e),15, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT,title);
		relaLayout.addView(hint_tx, paramsRelative1);
		//内容部分
		RelativeLayout.LayoutParams paramsRelative2 = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.57),RelativeLayout.LayoutParams.WRAP_CONTENT);
		if (draw==null) {
			paramsRelative2 = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.63),RelativeLayout.LayoutParams.WRAP_CONTENT);
		}
		paramsRelative2.addRule(RelativeLayout.RIGHT_OF,100000003);
		paramsRelative2.addRule(RelativeLayout.CENTER_VERTICAL);
		TextView contxt = ViewUtils.getTextView(mContext, TextId, mContext.getResources().getColor(R.color.purpose_important_color_212121), 15, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, hint);
		// Single line with an end ellipsis: a long value is cut and ends in an ellipsis instead of
		// wrapping. Gravity right keeps it against the icon or the right padding.
		contxt.setSingleLine();
		contxt.setEllipsize(TextUtils.TruncateAt.END);
		contxt.setGravity(Gravity.RIGHT);
		relaLayout.addView(contxt, paramsRelative2);
		//右侧样式
		RelativeLayout.LayoutParams paramsRelative3 = new RelativeLayout.LayoutParams(ViewUtils.dip2px(mContext, 18),ViewUtils.dip2px(mContext, 18));
		paramsRelative3.addRule(RelativeLayout.CENTER_VERTICAL);
		paramsRelative3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		if(draw!=null){
			relaLayout.addView(draw, paramsRelative3);
		}
		relaLayout.setPadding(ViewUtils.dip2px(mContext, 12),ViewUtils.dip2px(mContext, 12),ViewUtils.dip2px(mContext, 12),ViewUtils.dip2px(mContext, 12));
		// Unlike getChoiceGroup, this cast is unguarded. A host that does not implement
		// View.OnClickListener makes this method throw.
		OnClickListener onclick = (OnClickListener) mContext;
		relaLayout.setOnClickListener(onclick);
		return relaLayout;
	}
	//输入金额组合
	public static RelativeLayout getMoneySingleInputGroup(Activity mContext,int relaId,int editId,String title,String hint,int line){
		// Editable amount row. No click listener is attached to the row, so taps are handled by
		// the EditText alone.
		RelativeLayout relaLayout = ViewUtils.getRelaLayout(mContext, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,mContext.getResources().getColor(R.color.transparent));
		relaLayout.setId(relaId);
		//标题部分
		RelativeLayout.LayoutParams paramsRelative1 = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25),RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramsRelative1.addRule(RelativeLayout.CENTER_VERTICAL);
		// This row anchors on 100000049 instead of 100000003. The RIGHT_OF rule below must use the
		// same literal.
		TextView hint_tx = ViewUtils.getHintTextView(mContext, 100000049, mContext.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e),15, RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT,title);
		relaLayout.addView(hint_tx, paramsRelative1);
		//输入框
		RelativeLayout.LayoutParams paramsRelative2 = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.63),RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramsRelative2.addRule(RelativeLayout.RIGHT_OF,100000049);
		paramsRelative2.addRule(RelativeLayout.CENTER_VERTICAL);
		EditText contxt = ViewUtils.getEditText(mContext, editId, mContext.getResources().getColor(R.color.purpose_important_color_212121), 15, RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, hint,line);
		//保存提交填写的数据
		if (ApprovalProcessActivity.hashEditView!=null) {
			// The EditText is kept in the shared static map under editId, so it can be read back
			// from there. When the map is null, this field is simply not registered, whereas the
			// other input builders need the map to be non-null.
			ApprovalProcessActivity.hashEditView.put(editId, contxt);
		}
		//只允许输入数字和小数点
		contxt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		//小数点后只能输入两位
		contxt.setFilters(new InputFilter[]{new InputMoney(contxt)});
		// The filter array set just above replaces any filters that getEditText may have installed
		// on contxt. The input type brings up a numeric keyboard with a decimal point, and
		// InputMoney limits the number of decimal places.
		contxt.setGravity(Gravity.RIGHT);
		relaLayout.addView(contxt, paramsRelative2);
		relaLayout.setPadding(ViewUtils.dip2px(mContext, 12),ViewUtils.dip2px(mContext, 12),ViewUtils.dip2px(mContext, 12),ViewUtils.dip2px(mContext, 12));
		return relaLayout;
	}
	//单行文本输入框
	public static RelativeLayout getSingleInputGroup(Activity mContext,int relaId,int editId,String title,String hint,int line){
		// Same layout as the amount row, but for plain text. The content fraction is 0.6, and the
		// title and anchor id is 100000004.
		RelativeLayout relaLayout = ViewUtils.getRelaLayout(mContext, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,mContext.getResources().getColor(R.color.transparent));
		relaLayout.setId(relaId);
		//标题部分
		RelativeLayout.LayoutParams paramsRelative1 = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25),RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramsRelative1.addRule(RelativeLayout.CENTER_VERTICAL);
		TextView hint_tx = ViewUtils.getHintTextView(mContext, 100000004, mContext.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e),15, RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT,title);
		relaLayout.addView(hint_tx, paramsRelative1);
		//输入框
		RelativeLayout.LayoutParams paramsRelative2 = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.6),RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramsRelative2.addRule(RelativeLayout.RIGHT_OF,100000004);
		paramsRelative2.addRule(RelativeLayout.CENTER_VERTICAL);
		EditText contxt = ViewUtils.getEditText(mContext, editId, mContext.getResources().getColor(R.color.purpose_important_color_212121), 15, RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, hint,line);
		//保存提交填写的数据
		ApprovalProcessActivity.hashEditView.put(editId, contxt);
		// hashEditView must be non-null before this builder runs, because the put above has no
		// null check and would throw NullPointerException.
		contxt.setGravity(Gravity.RIGHT);
		relaLayout.addView(contxt, paramsRelative2);
		relaLayout.setPadding(ViewUtils.dip2px(mContext, 12),ViewUtils.dip2px(mContext, 12),ViewUtils.dip2px(mContext, 12),ViewUtils.dip2px(mContext, 12));
		return relaLayout;
	}
	//去掉字母、数字、汉字以外的字符
	public static String stringFilter(String str) throws PatternSyntaxException {
		// Keeps ASCII letters, digits and characters from U+4E00 to U+9FA5, deletes everything
		// else, then trims. For example, "a-b 中1!" becomes "ab中1". A null str throws
		// NullPointerException from matcher. The pattern is compiled again on every call.
		String regEx="[^a-zA-Z0-9\u4E00-\u9FA5]"; 
		Pattern p = Pattern.compile(regEx);  
		Matcher m = p.matcher(str);  
		return m.replaceAll("").trim();
	}
	//金额输入过滤，小数点后最多两位
	public static class InputMoney implements InputFilter{
		/**
		 * The field whose text filter rewrites directly when a lone decimal point is typed at the
		 * start.
		 */
		private EditText money;
		public InputMoney(EditText money){
			this.money=money;
		}
		/**
		 * The InputFilter contract: returning null keeps the inserted source as typed, and
		 * returning "" drops the insertion.
		 */
		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			//首位输入小数点时自动补0
			if (source.toString().equals(".")&&dstart==0&&dend==0) {
				// Runs only when the insertion is exactly "." at position 0 with an empty replaced
				// range. The whole text becomes "0" plus "." plus the previous text, and the
				// cursor goes to index 2. For example, a previous text of "5" becomes "0.5".
				money.setText("0"+source+dest);
				money.setSelection(2);
			}
			//已有小数点时限制小数位数
			if((dest.toString().indexOf(".")!=-1)){
				//超出小数点后两位，输入整数可无限输入
				if ((dest.length()-dest.toString().indexOf(".")>2)&&(dest.length()-dstart)<3) {
					// This drops an insertion once two decimals already exist and the cursor is
					// after the point. With dest "12.34", indexOf gives 2 and 5-2=3, which is
					// above 2. Typing at the end (dstart 5) gives 5-5=0, which is below 3, so it
					// is dropped. Typing at dstart 1 gives 4, which is not below 3, so digits can
					// still go into the integer part. With dest "12.3", 4-2=2 is not above 2, so a
					// second decimal is accepted.
					return "";
				}
			}
			// null keeps the typed source unchanged, including after the "0." rewrite above.
			return null;
		}
	}
	//多行文本输入框
	public static LinearLayout getMultipleLineInputGroup(Activity mContext,int linearId,int editId,String title,String hint,int line){
		// Vertical block with the title on top and an EditText below. Both are
		// DynamicView.dynamicWidth minus 48dp wide, and the block has 12dp padding.
		LinearLayout linearLayout = ViewUtils.getLinearLayout(mContext, DynamicView.dynamicWidth(mContext),LinearLayout.LayoutParams.WRAP_CONTENT,mContext.getResources().getColor(R.color.transparent));
		linearLayout.setId(linearId);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		//标题
		TextView title_tx = ViewUtils.getTitleHintTextView(mContext, 100000005, mContext.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e),15, DynamicView.dynamicWidth(mContext)-ViewUtils.dip2px(mContext, 48), RelativeLayout.LayoutParams.WRAP_CONTENT,title);
		linearLayout.addView(title_tx);
		//内容
		LinearLayout.LayoutParams paramsLinear = new LinearLayout.LayoutParams(DynamicView.dynamicWidth(mContext)-ViewUtils.dip2px(mContext, 48), RelativeLayout.LayoutParams.WRAP_CONTENT);
		// A 12dp gap separates the title from the input. These params are given to addView, so
		// they replace the layout size passed to getEditText.
		paramsLinear.topMargin = ViewUtils.dip2px(mContext, 12);
		EditText contxt = ViewUtils.getEditText(mContext, editId, mContext.getResources().getColor(R.color.purpose_important_color_212121), 15, DynamicView.dynamicWidth(mContext)-ViewUtils.dip2px(mContext, 48), RelativeLayout.LayoutParams.WRAP_CONTENT, hint,line);
		//保存提交填写的数据
		ApprovalProcessActivity.hashEditView.put(editId, contxt);
		// As in getSingleInputGroup, hashEditView must be non-null before this builder runs.
		linearLayout.addView(contxt,paramsLinear);
		linearLayout.setPadding(ViewUtils.dip2px(mContext, 12),ViewUtils.dip2px(mContext, 12),ViewUtils.dip2px(mContext, 12),ViewUtils.dip2px(mContext, 12));
		return linearLayout;
	}
	
	//列表组合
	public static ListViewScroll getDynamicGroup(Activity mContext,LinearLayout linearLayout,String hintStr){
		//初始化组合
		View view = LayoutInflater.from(mContext).inflate(R.layout.home_coordination_process_approvalprocess_group_item,null);
		ListViewScroll listScroll = (ListViewScroll) view.findViewById(R.id.approvalprocess_groud_list);
		LinearLayout linear = (LinearLayout) view.findViewById(R.id.approvalprocess_linear);
		TextView hint_text = (TextView)view.findViewById(R.id.add_content_hint_tx);
		// Every '*' is removed from hintStr before "添加" is put in front and the result goes
		// through Utils.isContentHtml. hintStr must not be null.
		CharSequence spanHtml = Utils.isContentHtml("添加"+hintStr.replace("*",""));
		hint_text.setText(spanHtml);
		OnClickListener onclick = (OnClickListener) mContext;
		// Taps on the add row go to the host's onClick. The returned ListViewScroll is the list
		// the caller fills for this group.
		linear.setOnClickListener(onclick);
		linearLayout.addView(view);
		return listScroll;
	}
	
	//列表组合
	public static ListViewScroll getDynamicGroup(Activity mContext,LinearLayout linearLayout,String hintStr,int conId){
		//初始化组合
		View view = LayoutInflater.from(mContext).inflate(R.layout.home_coordination_process_approvalprocess_group_item,null);
		ListViewScroll listScroll = (ListViewScroll) view.findViewById(R.id.approvalprocess_groud_list);
		LinearLayout linear = (LinearLayout) view.findViewById(R.id.approvalprocess_linear);
		TextView hint_text = (TextView)view.findViewById(R.id.add_content_hint_tx);
		CharSequence spanHtml = Utils.isContentHtml("添加"+hintStr.replace("*",""));
		hint_text.setText(spanHtml);
		// The conId tag lets a single shared onClick tell which group's add row was tapped, by
		// reading View.getTag.
		linear.setTag(conId);
		OnClickListener onclick = (OnClickListener) mContext;
		linear.setOnClickListener(onclick);
		linearLayout.addView(view);
		return listScroll;
	}
	
	//列表组合
	public static ListViewScroll getDynamicGroupDetails(Activity mContext,LinearLayout linearLayout,String hintStr){
		//初始化组合
		View view = LayoutInflater.from(mContext).inflate(R.layout.home_coordination_process_approvalprocess_group_item,null);
		ListViewScroll listScroll = (ListViewScroll) view.findViewById(R.id.approvalprocess_groud_list);
		LinearLayout linear = (LinearLayout) view.findViewById(R.id.approvalprocess_linear);
		TextView hint_text = (TextView)view.findViewById(R.id.add_content_hint_tx);
		// In this details variant, hintStr is used as given, with '*' kept and no HTML step. The
		// add row is then hidden, so the group shows only its list.
		hint_text.setText("添加"+hintStr);
		OnClickListener onclick = (OnClickListener) mContext;
		linear.setOnClickListener(onclick);
		linear.setVisibility(View.GONE);
		linearLayout.addView(view);
		return listScroll;
	}
	//显示时间选择器
	public static void showDataTimeDialog(final Activity mContext,final int id){
		 //时间选择器
        android.content.res.Configuration config = mContext.getResources()
                .getConfiguration();
        // Locale.setDefault changes the default locale for the whole process to the app
        // configuration's locale. This affects every later formatting that uses the default
        // locale, not only this dialog.
        Locale.setDefault(config.locale);
        // c starts at the current moment and seeds the picker's initial date. onDateSet overwrites
        // only its year, month and day.
        final Calendar c = Calendar.getInstance();
        DatePickerDialog datePicker = new DatePickerDialog(mContext, android.R.style.Theme_Holo_Light_Dialog, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                c.set(year, monthOfYear, dayOfMonth);
                // id must belong to a TextView in the Activity's current view tree. Otherwise
                // findViewById returns null and setText throws NullPointerException.
                TextView tvData = (TextView) mContext.findViewById(id);
                // The same pattern produces both the shown text and the posted String, which is
                // "isCheckDate" followed by that date. A receiver removes the 11-character prefix
                // to get the date.
                tvData.setText(DateFormat.format("yyy-MM-dd",c));
                //发送时间被选择的消息
				EventBus.getDefault().post("isCheckDate"+DateFormat.format("yyy-MM-dd",c));
            }
        },
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // The transparent window background means only the Holo Light dialog body is drawn.
        datePicker.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        datePicker.setTitle("选择时间");
        datePicker.show();
	}
	
	//显示时间选择器，最早可选日期为今天加num天
	public static void showDataTimeDialog(final Activity mContext,final int id,int num){
		 //时间选择器
        android.content.res.Configuration config = mContext.getResources()
                .getConfiguration();
        Locale.setDefault(config.locale);
        final Calendar c = Calendar.getInstance();
        // c is moved forward by num days before it seeds both the initial date and the minimum
        // date. For example, num 3 opens three days ahead and blocks earlier days, num 0 allows
        // today onward, and a negative num allows past days.
        c.add(Calendar.DAY_OF_MONTH,num);
        DatePickerDialog datePicker = new DatePickerDialog(mContext, android.R.style.Theme_Holo_Light_Dialog, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                c.set(year, monthOfYear, dayOfMonth);
                TextView tvData = (TextView) mContext.findViewById(id);
                tvData.setText(DateFormat.format("yyy-MM-dd",c));
                //发送时间被选择的消息
                EventBus.getDefault().post("isCheckDate"+DateFormat.format("yyy-MM-dd",c));
            }
        },
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

		// The minimum is c's full timestamp, including the current time of day, taken before any
		// date is picked.
		datePicker.getDatePicker().setMinDate(c.getTimeInMillis());

        datePicker.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        datePicker.setTitle("选择时间");
        datePicker.show();
	}
	
	//显示单选选择器
	public static void showSingleChoiceDialog(final Activity mContext,final String[] single_list,final int[] chiId,final int id){
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext,android.R.style.Theme_Holo_Light_Dialog);
		builder.setTitle("请选择");
		// hashProcess maps this view id to the chosen item id as a String. The loop below turns a
		// stored id back into a list index so that choice is shown checked.
		int i=0;
		for (int j = 0; j < chiId.length; j++) {
			if (ApprovalProcessActivity.hashProcess.containsKey(id)) {
				// The stored value must equal the item's id exactly.
				// The last matching index wins. If nothing matches, index 0 is shown checked even
				// though no value was saved.
				if (ApprovalProcessActivity.hashProcess.get(id).equals(chiId[j]+"")) {
					i = j;
				}
			}
		}
		// single_list and chiId are read by the same index, so they must have the same length and
		// order. A tap stores the choice and closes the dialog at once, with no separate confirm
		// step.
		builder.setSingleChoiceItems(single_list, i, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				TextView tx = (TextView)mContext.findViewById(id);
				tx.setText(single_list[which]);
				//保存提交填写的数据
				if (ApprovalProcessActivity.hashProcess.containsKey(id)){
					ApprovalProcessActivity.hashProcess.remove(id);
				}
				// The id is stored as a String. For example, with chiId {3, 8}, tapping the second
				// item stores "8".
				ApprovalProcessActivity.hashProcess.put(id, chiId[which]+"");
				dialog.dismiss();
			}
		});
		//按取消退出
		builder.setPositiveButton("取 消",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						// The positive button acts as cancel. It only dismisses, leaving the text
						// and hashProcess unchanged.
						dialog.dismiss();
					}
				});
		AlertDialog dialog = builder.create();
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialog.show();
		// With more than five items, the window height is set to Utils.getUISize(mContext, 1.2)
		// after show. With five or fewer, the dialog keeps its default height.
		if (single_list.length>5) {
			Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.height = Utils.getUISize(mContext,1.2);
            dialogWindow.setAttributes(lp);
		}
	}
	
	//显示多选选择器
	public static void showMultiselectDialog(final Activity mContext,final String[] multiselect_list,final boolean[] flags,final int[] chiId,final int id){
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext,android.R.style.Theme_Holo_Light_Dialog);
		builder.setTitle("请选择");
		builder.setMultiChoiceItems(multiselect_list, flags, new DialogInterface.OnMultiChoiceClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which,
					boolean isChecked) {
				// flags is both the initial check state and the live state. Each toggle writes
				// into the caller's array at once, so changes stay there even if the dialog is
				// closed without 确 定.
				flags[which] = isChecked;
			}
		});
		//按确认退出
		builder.setPositiveButton("确 定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String Value="";
				String ValueId="";
				// On confirm, checked labels are joined with '、' and ids with ',' in list order,
				// then the final separator is cut off. For example, labels {A,B,C}, flags
				// {true,false,true} and ids {4,7,9} give "A、C" and "4,9".
				for (int i = 0; i < flags.length; i++) {
					if (flags[i]) {
						Value = Value+multiselect_list[i]+"、";
						ValueId = ValueId+chiId[i]+",";
					}
				}
				TextView tx = (TextView)mContext.findViewById(id);
				// With nothing checked, the text is cleared and the saved value is removed, so
				// unticking everything clears an earlier choice.
				if (!Value.equals("")) {
					tx.setText(Value.substring(0,Value.length()-1));
					// From here, this local String hides the int[] parameter of the same name. It
					// holds the comma-joined ids stored for this view.
					String chiId = ValueId.substring(0,ValueId.length()-1);

					//保存提交填写的数据
					if (ApprovalProcessActivity.hashProcess.containsKey(id)){
						ApprovalProcessActivity.hashProcess.remove(id);
					}
					ApprovalProcessActivity.hashProcess.put(id, chiId);
				} else {
					tx.setText("");
					ApprovalProcessActivity.hashProcess.remove(id);
				}
				dialog.dismiss();
			}
		});
		
		Dialog dialog = builder.create();
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialog.show();
		// The same rule as the single-choice picker applies: more than five items sets the height
		// through fraction 1.2.
		if (multiselect_list.length>5) {
			Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.height = Utils.getUISize(mContext,1.2);
            dialogWindow.setAttributes(lp);
		}
	}
	//显示时间选择器
	public static void showDataTimeDialog(final Activity mContext, final ProcessGroupType groupType, final com.mobile.cloudcubic.home.coordination.process.entity.Process entity, final int k, final ApprovalGroupAdapter mApprovakGroupAdapter){
		//时间选择器
		android.content.res.Configuration config = mContext.getResources().getConfiguration();
		// Writes the date into entity and list slot k instead of a view, then refreshes the
		// adapter. This overload posts no EventBus message and sets no minimum date.
		Locale.setDefault(config.locale);
		final Calendar c = Calendar.getInstance();
		DatePickerDialog datePicker = new DatePickerDialog(mContext, android.R.style.Theme_Holo_Light_Dialog, new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				c.set(year,monthOfYear,dayOfMonth);
				entity.contentStr = DateFormat.format("yyy-MM-dd",c)+"";
				// k must be entity's index in groupType.mProcess, so the adapter shows the updated
				// row in the right place.
				groupType.mProcess.set(k, entity);
				// notifyDataSetChanged redraws the group list so the new contentStr appears.
				mApprovakGroupAdapter.notifyDataSetChanged();
			}
		},c.get(Calendar.YEAR),c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH));
		datePicker.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		datePicker.setTitle("选择时间");
		datePicker.show();
	}

	//显示单选选择器
	public static void showSingleChoiceDialog(final Activity mContext,final String[] single_list,final int[] chiId, final ProcessGroupType groupType, final com.mobile.cloudcubic.home.coordination.process.entity.Process entity, final int k, final ApprovalGroupAdapter mApprovakGroupAdapter){
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext,android.R.style.Theme_Holo_Light_Dialog);
		builder.setTitle("请选择");
		// The first item is always shown checked. The entity's current choiseId is not used to
		// preselect a choice.
		int i=0;
		builder.setSingleChoiceItems(single_list, i, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// choiseId gets the item id as a String and contentStr gets the label, both picked
				// by the same index which.
				entity.choiseId = chiId[which]+"";
				entity.contentStr = single_list[which];
				groupType.mProcess.set(k, entity);
				mApprovakGroupAdapter.notifyDataSetChanged();
				dialog.dismiss();
			}
		});
		//按取消退出
		builder.setPositiveButton("取 消",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int which) {
				dialog.dismiss();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialog.show();
		if (single_list.length>5) {
			Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.height = Utils.getUISize(mContext,1.2);
            dialogWindow.setAttributes(lp);
		}
	}

	//显示多选选择器
	public static void showMultiselectDialog(final Activity mContext,final String[] multiselect_list,final boolean[] flags,final int[] chiId, final ProcessGroupType groupType, final com.mobile.cloudcubic.home.coordination.process.entity.Process entity, final int k, final ApprovalGroupAdapter mApprovakGroupAdapter){
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext,android.R.style.Theme_Holo_Light_Dialog);
		builder.setTitle("请选择");
		builder.setMultiChoiceItems(multiselect_list, flags, new DialogInterface.OnMultiChoiceClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which,
								boolean isChecked) {
				flags[which] = isChecked;
			}
		});
		//按确认退出
		builder.setPositiveButton("确 定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String Value="";
				String ValueId="";
				for (int i = 0; i < flags.length; i++) {
					if (flags[i]) {
						Value = Value+multiselect_list[i]+"、";
						ValueId = ValueId+chiId[i]+",";
					}
				}
				// Unlike the id-based variant, an empty selection leaves entity untouched.
				if (!Value.equals("")) {
					// The local String hides the int[] parameter here too. entity is updated and
					// the adapter refreshed only when at least one item is checked.
					String chiId = ValueId.substring(0,ValueId.length()-1);
					entity.choiseId = chiId;
					entity.contentStr = Value.substring(0,Value.length()-1);
					groupType.mProcess.set(k, entity);
					mApprovakGroupAdapter.notifyDataSetChanged();
				}
				dialog.dismiss();
			}
		});

		Dialog dialog = builder.create();
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialog.show();
		if (multiselect_list.length>5) {
			Window dialogWindow = dialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			// With more than five items, this variant uses height fraction 0.7 instead of the 1.2
			// used by the id-based pickers.
			lp.height = Utils.getUISize(mContext,0.7);
			dialogWindow.setAttributes(lp);
		}
	}
}
