/*
 * Shows the materials of a return order as editable rows: each row displays the item's image,
 * name, spec, model, price, unit, supplier and an editable return count. The adapter itself
 * handles the minus, plus and number-field clicks, and the number field's focus changes. Count
 * changes are written straight into the shared list items, and the registered PurchaseCount
 * listener is told which row changed. Text edits are passed to the listener without being parsed.
 * The keyboard and navigation-bar helpers cast the context to Activity, so the adapter must be
 * created with an Activity.
 */
package com.mobile.cloudcubic.home.material.purchase.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DoubleArithUtil;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 退货
 *
 */
public class EditPurchaseMaterialReturnListAdapter extends BaseAdapter implements View.OnClickListener, View.OnFocusChangeListener {
	private Context mContext;
	private List<Material.AuxiliaryPurchaseMaterialList> mList;
	private LayoutInflater mInflater;

	/**
	 * Optional listener; every callback site checks it for null, so rows still work when none is
	 * set.
	 */
	private PurchaseCount icallBack = null;
	/**
	 * 0 means not yet loaded from preferences. In this class, 1 clears small values on focus and 2
	 * stops the field from taking keyboard input.
	 */
	private int inputType;

	public EditPurchaseMaterialReturnListAdapter(Context context, List<Material.AuxiliaryPurchaseMaterialList> mList) {
		super();
		this.mContext = context;
		this.mList = mList;
		mInflater = LayoutInflater.from(context);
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
	@SuppressWarnings("deprecation")
	public View getView(int position, View convertview, ViewGroup parent) {
		ViewHolder holder;
		// Views are built and their listeners attached only on first inflation; a recycled row
		// keeps its holder, watcher and listeners, and only the data binding below runs again.
		if(convertview == null){
			convertview = mInflater.inflate(R.layout.home_material_purchase_editmateriallist_item, null);
			holder = new ViewHolder();
			holder.mMaterialsListItemRelative = convertview.findViewById(R.id.materials_list_item_relative);
			holder.img = (ImageActi) convertview.findViewById(R.id.img_material_list_item);
			holder.title = (TextView) convertview.findViewById(R.id.material_title);
			holder.manumber = (TextView) convertview.findViewById(R.id.material_j_number);
			holder.specifications = (TextView) convertview.findViewById(R.id.material_Specifications);
			holder.model = (TextView) convertview.findViewById(R.id.material_model);
			holder.price = (TextView) convertview.findViewById(R.id.material_price);
			holder.unit = (TextView) convertview.findViewById(R.id.material_unit);
			holder.reduce = (TextView) convertview.findViewById(R.id.material_count_reduce);
			holder.number = (EditText) convertview.findViewById(R.id.material_number);
			holder.add = (TextView) convertview.findViewById(R.id.material_count_add);
			//供应商名称
			holder.materialSupplierLinear = (LinearLayout) convertview.findViewById(R.id.material_supplier_linear);
			holder.materialSupplierNameTx = (TextView) convertview.findViewById(R.id.material_supplier_name_tx);
			convertview.setTag(holder);

			//给holder的editText添加AttTextWatcher，用于当执行addTextChangedListener(TextWatcher)后文本变换时调用的方法
			holder.number.addTextChangedListener(new AttTextWatcher(holder));
			//焦点事件
			holder.number.setOnFocusChangeListener(this);
		}else{
			holder = (ViewHolder) convertview.getTag();
		}
		// The watcher, the focus handler and the click handler all read this tag as the row index.
		// It is set before setText further down, because setText fires the watcher, which then
		// reports this row rather than the row the view last showed.
		holder.number.setTag(position);

		String cur = mList.get(position).imgPath==null ? "":mList.get(position).imgPath;
		// The image tag remembers the path already loaded into this view, so rebinding a row with
		// the same path skips a new image load.
		Object next = holder.img.getTag()==null ? "":holder.img.getTag();
		if(!cur.equals(next)){
			ImagerLoaderUtil.getInstance(mContext).displayMyImage(
					mList.get(position).imgPath,
					holder.img, R.mipmap.icon_material_img);
			holder.img.setTag(mList.get(position).imgPath);
		}

		holder.title.setText(mList.get(position).name);
		holder.manumber.setVisibility(View.GONE);
		holder.specifications.setText("规格："+mList.get(position).spec);
		holder.model.setText("型号："+mList.get(position).barCode);
		holder.price.setText("￥"+mList.get(position).j_salePrice);
		if (TextUtils.isEmpty(mList.get(position).supplierHint)) {
			holder.materialSupplierLinear.setVisibility(View.GONE);
		} else {
			holder.materialSupplierLinear.setVisibility(View.VISIBLE);
		}
		holder.materialSupplierNameTx.setText(mList.get(position).supplierName);

		if(!TextUtils.isEmpty(mList.get(position).unit)){
			holder.unit.setText("/"+mList.get(position).unit);
		}else{
			holder.unit.setText("");
		}
		// Fires the AttTextWatcher, so every bind sends input and end to the listener with the
		// stored count for this row.
		holder.number.setText(""+mList.get(position).count);  //初始化物品数量

		// The input type is only changed when it is 2. A view recycled under any other value keeps
		// whatever input type it already had.
		if (inputType == 2) {
			holder.number.setInputType(InputType.TYPE_NULL);
		}
		holder.number.setOnClickListener(this);
		holder.reduce.setTag(position);
		holder.reduce.setOnClickListener(this);
		holder.add.setTag(position);
		holder.add.setOnClickListener(this);
		// Resizes the row container on every bind using the width factor 0.65 and a height of
		// 78dp. This cast requires an Activity context.
		DynamicView.dynamicSizeRela(Utils.getUISize((Activity)mContext, 0.65), Utils.dip2px(mContext, 78.0f), holder.mMaterialsListItemRelative);
		holder.mMaterialsListItemRelative.setTag(position);
		holder.mMaterialsListItemRelative.setOnClickListener(this);
		return convertview;
	}

	/**
	 * 类名：AttTextWatcher
	 * 功能：number栏监听
	 */
	private class AttTextWatcher implements TextWatcher {
		ViewHolder holder = null;
		public AttTextWatcher(ViewHolder holder) {
			this.holder = holder;
		}
		/**
		 * One edit calls input once with the new text and end once with the final text.
		 */
		@Override
		public void afterTextChanged(Editable s) {// 执行input的onTextChanged的方法后调用
			if(icallBack!=null){
				int index = (Integer) holder.number.getTag();
				icallBack.end(index, s.toString());
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {// 对文本内容改变之前调用
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {// 对文本内容改变时调用
			if (icallBack!=null) {
				int index = (Integer) holder.number.getTag();
				icallBack.input(index, s.toString());
			}
		}
	}

	public void setPurchaseCountInputType(){
		if(inputType == 0)
			inputType = SharePreferencesUtils.getBasePreferencesInteger(mContext, "InputType");
	}

	public interface PurchaseCount{
		void operation(int index);
		void delete(int index);
		void edit(int action);
		void subtract(int index);//减操作
		void clickInput(int index);
		void end(int index,String value);
		void input(int index, String toString);
		void itemIntent(int index);
	}
	public void setPurchaseCountListener(PurchaseCount icallBack){this.icallBack = icallBack;}

	@Override
	public void onClick(View v) {
		int tag = (Integer) v.getTag();
		Material.AuxiliaryPurchaseMaterialList item = mList.get(tag);
		switch (v.getId()) {
			case R.id.material_count_reduce:// 减
				// A count of exactly 0 is refused. Otherwise 1 is subtracted, and the result is
				// checked so it cannot go negative, e.g. 0.5 gives -0.5 and is refused with the
				// same message, while 3 becomes 2.
				if(item.count==0){
					ToastUtils.showShortCenterToast(mContext, "退货数不允许小于0");
					return;
				}
				if(DoubleArithUtil.sub(item.count, 1.0d)<0){
					ToastUtils.showShortCenterToast(mContext, "退货数不允许小于0");
					return;
				}else{
					item.count = DoubleArithUtil.sub(item.count, 1.0d);
				}
				mList.set(tag, item);
				notifyDataSetChanged();
				if(icallBack!= null){
					icallBack.subtract(tag);
				}
				break;
			case R.id.material_count_add:// 加
				// A count of -1 jumps straight to 1. Otherwise the count is capped at allowQty:
				// with allowQty 5, a count of 4.5 would become 5.5, so it is set to 5 and the
				// warning is shown, while a count of 3 becomes 4. Each path calls operation.
				if(item.count==-1){
					item.count = DoubleArithUtil.add(item.count, 2.0d);
					mList.set(tag, item);
					notifyDataSetChanged();
					if(icallBack!= null){
						icallBack.operation(tag);
					}
				}else{
					if(DoubleArithUtil.add(item.count, 1.0d)>item.allowQty){
						item.count = item.allowQty;
						mList.set(tag, item);
						notifyDataSetChanged();
						if(icallBack!= null){
							icallBack.operation(tag);
						}
						ToastUtils.showShortCenterToast(mContext, "退货数不允许超过签收数");
					}else{
						item.count = DoubleArithUtil.add(item.count, 1.0d);
						mList.set(tag, item);
						notifyDataSetChanged();
						if(icallBack!= null){
							icallBack.operation(tag);
						}
					}
				}
				break;
			case R.id.material_number:// 编辑
				if(icallBack!= null){
					icallBack.clickInput(tag);
				}
				break;
			case R.id.materials_list_item_relative:
				if(icallBack!= null){
					icallBack.itemIntent(tag);
				}
				break;
		}
	}

	@Override
	public void onFocusChange(View view, boolean b) {
		// Only the number field is handled. The listener's edit code is 1 when the field gains
		// focus with the keyboard shown, 2 when focus is gained without the keyboard or lost, and
		// 3 when the tag points past the end of the list.
		if(view.getId() == R.id.material_number){
			if (mList.size() == 0) {
				return ;
			}
			EditText nummber =(EditText) view;
			String str = nummber.getText().toString();
			int tag = (Integer) nummber.getTag();
			if(mList.size()<=tag){
				if(icallBack!= null){
					icallBack.edit(3);
				}
				return;
			}
			if(b){
				//获取焦点
				boolean softShowing = isSoftShowing();
				if(softShowing){
					//将EditText更改为输入框
					try {
						// A value of 1 or less is cleared when inputType is 1, so the user can
						// type a new value. A larger value is rewritten from the stored count and
						// selected in full. Text that does not parse is ignored, and edit(1) is
						// still sent.
						double hint = Double.valueOf(str);
						if (hint <=1) {
							if(inputType == 0)
								inputType = SharePreferencesUtils.getBasePreferencesInteger(mContext, "InputType");

							if(inputType == 1)
								nummber.setText("");
						}else {
							nummber.setText(""+mList.get(tag).count);
							nummber.setSelectAllOnFocus(true);
							nummber.selectAll();
						}
					} catch (Exception e) {
					}

					if(icallBack!= null){
						icallBack.edit(1);
					}
				}else{
					nummber.setText(""+mList.get(tag).count);
					if(icallBack!= null){
						icallBack.edit(2);
					}
				}
			}else{
				//失去焦点
				try {
					// Losing focus always restores the text from the stored count, discarding
					// unparsed typing, and edit(2) is sent even if that throws.
					nummber.setText(""+mList.get(tag).count);
					if(icallBack!= null){
						icallBack.edit(2);
					}
				} catch (Exception e) {
					if(icallBack!= null){
						icallBack.edit(2);
					}
				}
			}
		}
	}

	/**
	 * 判断软键盘是否显示(true:显示 false:未显示)
	 */
	public boolean isSoftShowing() {
		// Compares the decor view height with the bottom of the visible frame. With a navigation
		// bar, its height is subtracted first, e.g. 1920 - 1100 - 130 = 690 > 0 gives true.
		// hasNavigationBar must run before checkDeviceHasNavigationBar because it sets
		// creenRealHeight.
		int screenHeight = ((Activity) mContext).getWindow().getDecorView().getHeight();
		Rect rect = new Rect();
		((Activity) mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		boolean isOk = hasNavigationBar((Activity) mContext);
		if (isOk && checkDeviceHasNavigationBar(((Activity) mContext).getWindowManager())) {
			return (screenHeight - rect.bottom - getBottomStatusHeight((Activity) mContext)) > 0;
		} else {
			return (screenHeight - rect.bottom) != 0;
		}
	}

	/**
	 * Physical screen height in pixels, written by hasNavigationBar and read by
	 * checkDeviceHasNavigationBar.
	 */
	private int creenRealHeight;

	public boolean hasNavigationBar(Activity activity) {
		int screenHeight = 0;
		DisplayMetrics dm = new DisplayMetrics();
		Display d = activity.getWindowManager().getDefaultDisplay();
		d.getMetrics(dm);
		int screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		float density = dm.density;

		DisplayMetrics realDisplayMetrics = new DisplayMetrics();
		// Real metrics include system bars. Before API 17 they are read by reflection, and if that
		// fails the metrics are reset to defaults.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			d.getRealMetrics(realDisplayMetrics);
		} else {
			try {
				Class<?> display = Class.forName("android.view.Display");
				Method method = display.getMethod("getRealMetrics", DisplayMetrics.class);
				method.invoke(d, realDisplayMetrics);
			} catch (Exception e) {
				realDisplayMetrics.setToDefaults();
				e.printStackTrace();
			}
		}
		creenRealHeight = realDisplayMetrics.heightPixels;
		int screenRealWidth = realDisplayMetrics.widthPixels;
		double sqrt = Math.sqrt(Math.pow(screenWidth, 2) + Math.pow(screenHeight, 2));

		Resources resources = activity.getResources();
		// Starts from the framework resource config_showNavigationBar and stays false if the
		// resource id is not found.
		int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
		boolean isHas = false;
		if (id > 0) {
			isHas = resources.getBoolean(id);
		}
		// 系统属性 qemu.hw.mainkeys 可覆盖资源配置；读取失败时沿用资源配置
		try {
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method m = c.getMethod("get", String.class);
			String navagationBarOverride = (String) m.invoke(c, "qemu.hw.mainkeys");
			// The property value "1" forces false and "0" forces true. Any other value keeps the
			// resource result.
			if ("1".equals(navagationBarOverride)) {
				isHas = false;
			} else if ("0".equals(navagationBarOverride)) {
				isHas = true;
			}
			return isHas;
		} catch (Exception e) {
			return isHas;
		}
	}


	/**
	 * 判断是否显示底部虚拟键盘兼容
	 */
	public boolean checkDeviceHasNavigationBar(WindowManager mWindowManager) {
		DisplayMetrics dm = new DisplayMetrics();
		mWindowManager.getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		// Real height minus the height usable by the app, e.g. 2340 - 2210 = 130 > 0, means space
		// is taken by bars. It depends on creenRealHeight having been set by an earlier
		// hasNavigationBar call.
		return creenRealHeight - screenHeight > 0;
	}

	/**
	 * 获取到底部虚拟栏的高度
	 *
	 */
	public int getBottomStatusHeight(Context context) {
		int totalHeight = getDpi(context);
		int contentHeight = getScreenHeight(context);
		// Real height minus usable height, e.g. 2340 - 2210 = 130. If reflection fails, getDpi
		// returns 0 and the result is negative.
		return totalHeight - contentHeight;
	}

	/**
	 * 获取屏幕原始尺寸高度，包括虚拟功能面板高度
	 *
	 */
	public int getDpi(Context context) {
		int dpi = 0;
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		@SuppressWarnings("rawtypes")
		Class c;
		try {
			c = Class.forName("android.view.Display");
			@SuppressWarnings("unchecked")
			Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
			// The reflective call to getRealMetrics gives the full physical height. On failure dpi
			// stays 0.
			method.invoke(display, displayMetrics);
			dpi = displayMetrics.heightPixels;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dpi;
	}

	/**
	 * 获取屏幕原始尺寸高度，不包括虚拟功能高度高度
	 */
	public int getScreenHeight(Context context) {
		int heightPixels = 0;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);
		heightPixels = displayMetrics.heightPixels;
		return heightPixels;
	}

	class ViewHolder{
		public TextView title;
		public TextView manumber;
		public TextView specifications;
		public TextView model;
		public TextView price;
		public TextView unit;
		public TextView reduce;
		public EditText number;
		public TextView add;
		public ImageActi img;
		//供应商名称
		public TextView materialSupplierNameTx;
		public LinearLayout materialSupplierLinear;
		public View mMaterialsListItemRelative;
	}
}
