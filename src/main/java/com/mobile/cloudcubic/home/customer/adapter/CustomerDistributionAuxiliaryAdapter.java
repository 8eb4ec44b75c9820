/*
 * Shows an editable list of cost-structure rows, each with cost info, a remark, a money field,
 * hire-purchase text and a post, and an optional position block when addType is 2. Delete and add
 * controls appear only on the last row. Clicks and edits are passed on as row positions to the
 * OperationCostStructure set through setOprationListener; until a listener is set they are
 * ignored. A row's position travels in view tags that getView refreshes on every bind, because a
 * recycled row keeps the one TextWatcher it got when first inflated.
 */
package com.mobile.cloudcubic.home.customer.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.design.details.entity.CostStructure;

import java.util.List;

public class CustomerDistributionAuxiliaryAdapter extends BaseAdapter implements View.OnClickListener {
	private Context mContext;
	/**
	 * Stays null until setOprationListener is called; every callback site checks it first.
	 */
	private OperationCostStructure icallBack = null;
	private LayoutInflater mInflater;
	private List<CostStructure> mList;
	/**
	 * Only the value 2 shows the position block; any other value hides it.
	 */
	private int addType; //addType为2时显示部门
	public CustomerDistributionAuxiliaryAdapter(Context pContext,List<CostStructure> pList,int addtype) {
		this.mContext=pContext;
		addType = addtype;
		mList=pList;
		mInflater=LayoutInflater.from(pContext);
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
		// Listeners and the watcher are attached only on inflation; on later binds the same views
		// get new data and new position tags.
		if (convertview == null) {
			convertview = mInflater.inflate(R.layout.home_customer_customerdistributionauxiliary_item, null);
			holder = new ViewHolder();
			holder.deteleRela = convertview.findViewById(R.id.delete_rela);
			holder.delete = convertview.findViewById(R.id.delete_view);
			holder.remark = convertview.findViewById(R.id.rece_name_edit);
			holder.moeny=convertview.findViewById(R.id.rece_money_edit);
			holder.costInfo = convertview.findViewById(R.id.cost_info);
			holder.name = convertview.findViewById(R.id.auxiliary_name_tx);
			holder.post = convertview.findViewById(R.id.rece_pro_post_tx);
			holder.recePro = convertview.findViewById(R.id.rece_pro_name_tx);
			holder.mPositionLinear = convertview.findViewById(R.id.rece_pro_post_linear);
			holder.mAddNodeLinear = convertview.findViewById(R.id.add_node_linear);
			holder.mAddAuxiliaryTx = convertview.findViewById(R.id.add_auxiliary_tx);
			// The money field's tag holds the row position that AttTextWatcher reads each time it
			// fires.
			holder.moeny.setTag(position);
			convertview.setTag(holder);
			holder.moeny.addTextChangedListener(new AttTextWatcher(holder));// 添加文本框变化事件
		}else{
			holder = (ViewHolder) convertview.getTag();
			// A recycled row must take the new position, or its watcher would report edits against
			// the row it showed before.
			holder.moeny.setTag(position);
		}
		holder.costInfo.setText(mList.get(position).costInfo);
		// Only the last row gets a delete control; with 3 items only position 2 shows it, and its
		// tag carries 2 to onClick.
		if(position == mList.size()-1) {
			holder.delete.setVisibility(View.VISIBLE);
			holder.delete.setTag(position);
			holder.delete.setOnClickListener(this);
		}else{
			holder.delete.setVisibility(View.GONE);
		}
		if(addType == 2) {
			holder.mPositionLinear.setVisibility(View.VISIBLE);
		}else{
			holder.mPositionLinear.setVisibility(View.GONE);
		}
		// The label is the cost info with the word 辅助 removed.
		holder.name.setText(mList.get(position).costInfo.replace("辅助",""));
		holder.remark.setText(mList.get(position).remark);
		// setText on the money field fires the row's watcher, so binding alone calls input and end
		// with this row's stored money, because the tag was updated first.
		holder.moeny.setText(mList.get(position).money);
		holder.recePro.setText(mList.get(position).hirePurchase);
		holder.recePro.setTag(position);
		holder.recePro.setOnClickListener(this);
		// String concatenation turns postStr into text whatever its type; a null shows as the word
		// null.
		holder.post.setText(""+mList.get(position).postStr);
		holder.post.setTag(position);
		holder.post.setOnClickListener(this);
		holder.mAddAuxiliaryTx.setText("添加"+mList.get(position).costInfo);
		holder.mAddNodeLinear.setTag(position);
		holder.mAddNodeLinear.setOnClickListener(this);
		// The add control, like delete, appears only on the last row.
		if(position==mList.size()-1) {
			holder.mAddNodeLinear.setVisibility(View.VISIBLE);
		}else{
			holder.mAddNodeLinear.setVisibility(View.GONE);
			
		}
		return convertview;
	}
	class ViewHolder {
		public RelativeLayout deteleRela;
		public View delete;
		public TextView costInfo;
		public TextView name;
		public TextView post;
		public EditText remark;
		public TextView recePro;
		public EditText moeny;
		 private TextView mAddAuxiliaryTx;
		 private LinearLayout mAddNodeLinear;
		 private LinearLayout mPositionLinear;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete_view:
			if (icallBack != null) {
				icallBack.delete((Integer)v.getTag());
			}
			break;
		case R.id.add_node_linear:
			if (icallBack != null) {
				icallBack.add((Integer)v.getTag());
			}
			break;
		case R.id.rece_pro_name_tx:
			if(icallBack != null) {
				icallBack.edit((Integer)v.getTag());
			}
			break;
			case R.id.rece_pro_post_tx:
				if(icallBack != null) {
					icallBack.post((Integer)v.getTag());
				}
				break;
		}
	}
	public void setOprationListener(OperationCostStructure icall) {
		icallBack = icall;
	}

	/**
	 * delete, add, edit and post come from clicks; input and end come from the money field's
	 * watcher.
	 */
	public interface OperationCostStructure {
		void delete(int pPosition);
		void add(int pPosition);
		void post(int pPosition);
		void edit(int pPosition);
		 void input(int pPosition, String pMoney);
		 void end(int mPosition, String string);
	}
	// 监听输入框中文本的变化，动态获取输入框中的数字
	private class AttTextWatcher implements TextWatcher {
		ViewHolder holder = null;

		/**
		 * The watcher keeps the holder instead of a position, so it always reads the row's current
		 * position tag.
		 */
		public AttTextWatcher(ViewHolder pHolder) {
			holder = pHolder;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (icallBack != null) {
				// Called during an edit with the new full text of the field.
				int mPosition = (Integer) holder.moeny.getTag();
				icallBack.input(mPosition, s.toString());
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// Called before the edit, so input first receives the text as it was.
			if (icallBack != null) {
				int  mPosition= (Integer) holder.moeny.getTag();
				icallBack.input(mPosition, s.toString());
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			// After the edit, end gets the final text of the field for the same position.
			if (icallBack != null) {
				int mPosition = (Integer) holder.moeny.getTag();
				icallBack.end(mPosition, s.toString());
			}
		}

	}
}
