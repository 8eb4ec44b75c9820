/*
 * Shows editable cost rows. Each row has a name, an amount, a remark, a choice field and, from the
 * second row on, an info line. Row 0 never shows the delete area, and only the last row shows a
 * delete button. Amount edits, delete taps and taps on the choice field are reported through the
 * OperationCostStructure listener set by setOprationListener. Until that is called, every event is
 * dropped.
 */
package com.mobile.cloudcubic.home.design.details.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.design.details.entity.CostStructure;

import java.util.List;

/***
 * 成本结构适配器B
 */
public class NewsCostStructureAdapter extends BaseAdapter implements View.OnClickListener {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<CostStructure> mList;
	/**
	 * Stays null until setOprationListener is called, and each callback site checks for null
	 * first.
	 */
	private OperationCostStructure icallBack = null;

	public NewsCostStructureAdapter(Context context, List<CostStructure> list) {
		mContext = context;
		mList = list;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertview, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertview == null){
			convertview = mInflater.inflate(R.layout.home_design_details_contract_createdsubpackageplan_cost_item, null);
			holder = new ViewHolder();
			holder.deteleRela = (RelativeLayout) convertview.findViewById(R.id.delete_rela);
			holder.delete = convertview.findViewById(R.id.delete_view);
			holder.name = (EditText) convertview.findViewById(R.id.rece_name_edit);
			holder.moeny = (EditText) convertview.findViewById(R.id.rece_money_edit);
			holder.mCostRemarksEdit = (EditText) convertview.findViewById(R.id.cost_remarks_edit);
			holder.recePro = (TextView) convertview.findViewById(R.id.rece_pro_name_tx);
			holder.costInfo = (TextView) convertview.findViewById(R.id.cost_info);
			// The amount field carries the position it currently shows. The watcher reads this tag
			// at each event, so a reused view reports its new row and not the one it was created
			// for.
			holder.moeny.setTag(position);
			convertview.setTag(holder);
			// A watcher is added only when the view is inflated, so a reused view keeps exactly
			// one.
			holder.moeny.addTextChangedListener(new AttTextWatcher(holder));
		} else {
			holder =  (ViewHolder) convertview.getTag();
			holder.moeny.setTag(position);
		}
		if (position == 0) {
			holder.deteleRela.setVisibility(View.GONE);
			holder.costInfo.setText("");
		}else {
			holder.costInfo.setText(mList.get(position).costInfo);
			holder.deteleRela.setVisibility(View.VISIBLE);
			// Only the last row offers deletion. With three rows, row 2 shows the button, row 1
			// hides it, and row 0 hides the whole area.
			if(position == mList.size()-1){
				holder.delete.setVisibility(View.VISIBLE);
				holder.delete.setTag(position);
				holder.delete.setOnClickListener(this);
			} else {
				holder.delete.setVisibility(View.GONE);
			}
		}
		holder.name.setText(mList.get(position).name);
		// setText fires the amount watcher, so binding a row also sends input and end for the
		// stored value.
		holder.moeny.setText(mList.get(position).money);
		holder.mCostRemarksEdit.setText(mList.get(position).remark);
		// Tapping this field calls edit with the row position, leaving the caller to pick a value.
		holder.recePro.setText(mList.get(position).hirePurchase);
		holder.recePro.setTag(position);
		holder.recePro.setOnClickListener(this);
		return convertview;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.delete_view: //删除按钮
			if(icallBack != null){
				icallBack.delete((int) view.getTag());
			}
			break;
			case R.id.rece_pro_name_tx:
				if (icallBack != null) {
					icallBack.edit((int) view.getTag());
				}
			break;
		default:
			break;
		}
	}

	public void setOprationListener(OperationCostStructure iBack) {
		this.icallBack = iBack;
	}

	/**
	 * 金额输入框监听器
	 */
	private class AttTextWatcher implements TextWatcher {

		ViewHolder holder = null;

		public AttTextWatcher(ViewHolder holder) {
			this.holder = holder;
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (icallBack != null) {
				int position = (int) (holder.moeny.getTag());
				icallBack.end(position, s.toString());
			}
		}


		@Override  
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {  
			if (icallBack!=null) {
				int position = (int) (holder.moeny.getTag());
				icallBack.input(position, s.toString());
			}  
		}  

		@Override  
		public void onTextChanged(CharSequence s, int start, int before,int count) {
			if (icallBack != null) {
				int position = (int) (holder.moeny.getTag());
				icallBack.input(position, s.toString());
			}
		}
	}

	/**
	 * All positions are adapter positions taken from view tags.
	 */
	public interface OperationCostStructure {
		/**
		 * 每一项成本填写
		 */
		void input(int position,String money);

		/**
		 * 输入最后一次结果
		 */
		void end(int position, String money);

		/**
		 * 删除
		 */
		void delete(int position);
		
		/**
		 * 选择
		 */
		void edit(int position);
	}
	class ViewHolder{
		public TextView costInfo;
		public RelativeLayout deteleRela;
		public View delete;
		public EditText name;
		public EditText moeny;
		public TextView recePro;
		public EditText mCostRemarksEdit;
	}
}
