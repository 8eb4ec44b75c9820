/*
 * Binds a list of payment-plan rows to editable list items and reports edits back through a
 * callback set with setOprationListener. Each row shows a label, an editable percentage field, an
 * editable amount field, a remark field and three formatted totals. The percentage and amount
 * fields carry the row position as their tag. The text watchers and the focus listener read that
 * tag on each event, so a recycled view reports the row it currently shows. Focus changes on the
 * percentage field write a flag straight into the shared list item, which the callback owner can
 * read.
 */
package com.mobile.cloudcubic.home.design.details.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.design.details.entity.ProportionInfo;
import com.mobile.cloudcubic.utils.Utils;

import java.util.List;

/**
 * Acts as the focus listener for every percentage field it inflates, so onFocusChange must find
 * the row through the view tag rather than through a captured position.
 */
public class NewsProportionInfoAdapter extends BaseAdapter implements View.OnFocusChangeListener{

	private Context context;
	private LayoutInflater mInflater;
	private List<ProportionInfo> lists;
	
	public NewsProportionInfoAdapter(Context context,List<ProportionInfo> lists) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.lists = lists;
	}
	

	@Override
	public int getCount() {
		// A null list shows zero rows; getView assumes every index below this count exists in the
		// list.
		return lists == null ? 0 : lists.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	
	
	/**
	 * Input filter that limits a decimal amount to two places and turns a leading dot into "0.".
	 */
	public static class InputMoney implements InputFilter {

		private EditText money;
		
		public InputMoney(EditText money) {
			this.money = money;
		}
		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			// Typing "." at the very start of the field is rewritten as "0.", so an empty field
			// becomes "0." and "5" becomes "0.5".
			if (source.toString().equals(".") && dstart == 0 && dend == 0) {
				return "0" + source;
			}
			// Rejects input when the text already has two digits after the dot and the cursor sits
			// in that fractional tail; for "12.34" (length 5, dot at 2) typing at the end gives
			// 5-5=0<3 and is dropped, while typing at index 1 gives 4 and is allowed.
			if (dest.toString().indexOf(".") != -1 && (dest.length() - 
					dest.toString().indexOf(".")) > 2 && (dest.length() - dstart) < 3) {// 限制小数点两位
				return "";
			}
			return null;
		}

	}
	
	
	/**
	 * Forwards the final amount text to endMoney, tagged with the row the amount field shows when
	 * the edit happens.
	 */
	private class AttMoneyWatcher implements TextWatcher
	{
		
		ViewHolder holder = null;
		
		public AttMoneyWatcher(ViewHolder holder)
		{
			this.holder = holder;
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (icallBack != null) {
				// The tag is read on each change rather than stored, because getView retags the
				// field whenever the view is recycled for another row.
				int tag = (Integer)holder.mHireMoney.getTag();
				icallBack.endMoney(tag, s.toString());
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}
	}
	
	
	/**
	 * Reports percentage edits: input fires twice per change, first with the old text and then
	 * with the new text, and end fires once the edit is applied.
	 */
	private class AttTextWatcher implements TextWatcher
	{
		
		ViewHolder holder = null;
		
		public AttTextWatcher(ViewHolder holder)
		{
			this.holder = holder;
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (icallBack != null) {
				int tag = (Integer)holder.mHirepurchase.getTag();
				icallBack.end(tag, s.toString());
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			if (icallBack != null) {
				int tag = (Integer)holder.mHirepurchase.getTag();
				icallBack.input(tag, s.toString());
			}
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (icallBack != null) {
				int tag = (Integer)holder.mHirepurchase.getTag();
				icallBack.input(tag, s.toString());
			}
		}
	}
	
	
	/**
	 * Callback for edits: input and end carry percentage text, endMoney carries amount text, each
	 * with the row position.
	 */
	public interface OperationProportionInfo
	{
		public void input(int position,String percentage);
		public void end(int position,String percentage);
		public void endMoney(int position,String hireMoney);
	}
	
	/**
	 * Stays null until setOprationListener is called; the watchers skip reporting while it is
	 * null.
	 */
	private OperationProportionInfo icallBack = null;
	
	public void setOprationListener(OperationProportionInfo iBack)
	{
		icallBack = iBack;
	}


	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.home_design_details_contract_createdreceivablesplan_proportion_item,null);
			holder = new ViewHolder();
			
			holder.mProportion = (TextView)convertView.findViewById(R.id.proportion_tx);
			holder.mHireMoney = (EditText)convertView.findViewById(R.id.rece_amountofmoney_edit);
			holder.mHirepurchase = (EditText)convertView.findViewById(R.id.rece_proportion_edit);
			holder.mProportionSettingEdit = (EditText)convertView.findViewById(R.id.proportion_setting_edit);
			holder.mInstallment = (TextView)convertView.findViewById(R.id.installment_payment_tx);
			holder.mFixed = (TextView)convertView.findViewById(R.id.fixed_collection_tx);
			holder.mAggregate = (TextView)convertView.findViewById(R.id.aggregate_collection_tx);
			
			// Tags must be set before the watchers are attached and before setText runs below,
			// because setText fires the watchers and they unbox the tag.
			holder.mHirepurchase.setTag(position);
			holder.mHireMoney.setTag(position);
			convertView.setTag(holder);
			holder.mHirepurchase.addTextChangedListener(new AttTextWatcher(holder));
			// The adapter itself handles focus, keyed by the view id checked in onFocusChange.
			holder.mHirepurchase.setOnFocusChangeListener(this);
			holder.mHireMoney.addTextChangedListener(new AttMoneyWatcher(holder));
			
		} else {
			holder = (ViewHolder) convertView.getTag();
			// Retags before the text is rebound, so the watcher events fired by setText below
			// carry the new position, not the previous row's.
			holder.mHirepurchase.setTag(position);
			holder.mHireMoney.setTag(position);
		}
		
		holder.mProportion.setText(lists.get(position).Proportion);
		// Numeric text is reformatted through Utils.mPlanDf; text that does not parse as a double
		// falls back to the raw string.
		if (!TextUtils.isEmpty(lists.get(position).hirePurchase)) {
			try {
				holder.mHirepurchase.setText(Utils.mPlanDf.format(Double.valueOf(lists.get(position).hirePurchase)));
			} catch (Exception e) {
				e.printStackTrace();
				holder.mHirepurchase.setText(lists.get(position).hirePurchase);
			}
			
		}else {
			holder.mHirepurchase.setText(lists.get(position).hirePurchase);
		}
		if (!TextUtils.isEmpty(lists.get(position).hireMoney)) {
			try {
				holder.mHireMoney.setText(Utils.mPlanDf.format(Double.valueOf(lists.get(position).hireMoney)));
			} catch (Exception e) {
				e.printStackTrace();
				holder.mHireMoney.setText(lists.get(position).hireMoney);
			}
			
		}else {
			holder.mHireMoney.setText(lists.get(position).hireMoney);
		}
		holder.mProportionSettingEdit.setText(lists.get(position).remark);
		// These three totals are numeric fields formatted directly, with no parse step or
		// fallback.
		holder.mInstallment.setText("" + Utils.mPlanDf.format(lists.get(position).fqMoeny));
		holder.mFixed.setText("" + Utils.mPlanDf.format(lists.get(position).gdMoeny));
		holder.mAggregate.setText("" + Utils.mPlanDf.format(lists.get(position).hjMoeny));
		
		return convertView;
	}
	
	class ViewHolder {
		public TextView mProportion;
		public EditText mHireMoney; //收款金额
		public EditText mHirepurchase;
		public EditText mProportionSettingEdit;//比例设置
		public TextView mInstallment; //分期收款
		public TextView mFixed; //固定收款
		public TextView mAggregate; //合计收款
	}


	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (v.getId() == R.id.rece_proportion_edit) {
			// An empty list returns early, since there is no item to flag.
			if(this.lists.size()==0){
				return;
			}
			EditText et = (EditText)v;
			et.getText().toString();
			// The tag holds the row bound most recently, so the flag lands on the row on screen.
			int position = (Integer) et.getTag();
			ProportionInfo cond = lists.get(position);
			if(hasFocus){
				// isInputPurchase is 1 while the percentage field has focus and 0 after it loses
				// focus.
				cond.isInputPurchase=1;
			}else{
				cond.isInputPurchase=0;
			}
			lists.set(position, cond);
		}
	}
}
