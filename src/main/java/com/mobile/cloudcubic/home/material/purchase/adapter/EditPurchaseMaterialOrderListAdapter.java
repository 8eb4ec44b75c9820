/*
 * Binds each purchase-material entry in a shared list to a row of an editable order list. Each row
 * shows the item's details and a quantity field with minus and plus buttons. Button clicks change
 * the entry's count in place, refresh the list, then report the row to the registered
 * PurchaseCount callback. Typing in the field is relayed through input and end, and clicks on the
 * field or the row through clickInput and itemIntent. Focus changes rewrite the field from the
 * stored count and report an edit code, chosen partly by whether the soft keyboard seems open,
 * which the navigation bar helpers below work out.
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
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.lang.reflect.Method;
import java.util.List;

public class EditPurchaseMaterialOrderListAdapter extends BaseAdapter implements View.OnClickListener,View.OnFocusChangeListener{
	private Context mContext;
	private List<Material.AuxiliaryPurchaseMaterialList> mList;
	private LayoutInflater mInflater;
	/**
	 * Zero means not yet loaded; it is read lazily from the "InputType" base preference. Value 2
	 * makes the quantity field reject typing, and value 1 clears the field on focus when its value
	 * is not above 1.
	 */
	private int inputType;
	/**
	 * Single listener; every call site checks it for null, so with none set counts still change
	 * but nothing is reported.
	 */
	private PurchaseCount icallBack =null;
	/**
	 * Real display height in pixels, written by hasNavigationBar and read by
	 * checkDeviceHasNavigationBar. isSoftShowing calls them in that order through &&.
	 */
	private int creenRealHeight;


	/**
	 * The list is kept by reference, so the click handlers change the caller's own entries.
	 */
	public EditPurchaseMaterialOrderListAdapter(Context mContext, List<Material.AuxiliaryPurchaseMaterialList> mList) {
		this.mContext=mContext;
		this.mList=mList;
		mInflater=LayoutInflater.from(mContext);
	}

	public int getCount() {
		return mList.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertview, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertview == null) {
			convertview = mInflater.inflate(R.layout.home_material_purchase_editmateriallist_item, null);
			holder = new ViewHolder();
			holder.mMaterialsListItemRelative=convertview.findViewById(R.id.materials_list_item_relative);
			holder.click_count_linear=convertview.findViewById(R.id.click_count_linear);
			holder.count_linear=convertview.findViewById(R.id.count_linear);
			holder.img =(ImageActi) convertview.findViewById(R.id.img_material_list_item);
			holder.title = (TextView) convertview.findViewById(R.id.material_title);
			holder.manumber = (TextView) convertview.findViewById(R.id.material_j_number);
			holder.specifications = (TextView) convertview.findViewById(R.id.material_Specifications);
			holder.model = (TextView) convertview.findViewById(R.id.material_model);
			holder.purchaseCount = (TextView) convertview.findViewById(R.id.material_purchase_count_tx);
			holder.brand = (TextView) convertview.findViewById(R.id.material_brand);
			holder.price = (TextView) convertview.findViewById(R.id.material_price);
			holder.unit = (TextView) convertview.findViewById(R.id.material_unit);
			holder.reduce = (TextView) convertview.findViewById(R.id.material_count_reduce);
			holder.number= (EditText) convertview.findViewById(R.id.material_number);
			holder.add = (TextView) convertview.findViewById(R.id.material_count_add);
			holder.materialSupplierLinear=(LinearLayout) convertview.findViewById(R.id.material_supplier_linear);
			holder.materialSupplierNameTx=(TextView) convertview.findViewById(R.id.material_supplier_name_tx);
			convertview.setTag(holder);
			// The watcher and focus listener are attached once per inflated row; because rows are
			// recycled for other positions, they read the position from the field's tag instead of
			// capturing it.
			holder.number.addTextChangedListener(new AttTextWatcher(holder));
			holder.number.setOnFocusChangeListener(this);
		} else {
			holder = (ViewHolder) convertview.getTag();
		}
		// Set on every bind and before the text is set further down, so the watcher fired by that
		// setText reports this row's position.
		holder.number.setTag(position);
		// 加载图片
		if(mList.get(position).isNoImage == 1){
			holder.img.setVisibility(View.GONE);
		} else {
			holder.img.setVisibility(View.VISIBLE);
			String imgPath = mList.get(position).imgPath == null ? "" :mList.get(position).imgPath;
			// The image tag caches the last loaded path, so a recycled row showing the same image
			// is not reloaded; a null path compares as an empty string.
			if (!imgPath.equals(holder.img.getTag() == null ? "" : holder.img.getTag())) {
				ImagerLoaderUtil.getInstance(mContext).displayMyImage(mList.get(position).imgPath, holder.img, R.mipmap.icon_material_img);
				holder.img.setTag(mList.get(position).imgPath);
			}
		}
		// 标题
		holder.title.setText(mList.get(position).name);
		// j码
		holder.manumber.setVisibility(View.GONE);
		// 规格
		holder.specifications.setText("规格："+mList.get(position).spec);
		// 型号
		holder.model.setText("型号："+mList.get(position).barCode);
		// 品牌
		if(TextUtils.isEmpty(mList.get(position).brandName)){
			holder.brand.setVisibility(View.GONE);
		}else{
			holder.brand.setVisibility(View.VISIBLE);
		}
		// The text is set even when hidden, so a recycled row never keeps another item's brand.
		holder.brand.setText("品牌："+mList.get(position).brandName);

		holder.price.setText("¥"+mList.get(position).j_salePrice);
		// Visibility follows supplierHint, while the text shown below is supplierName.
		if(TextUtils.isEmpty(mList.get(position).supplierHint)){
			holder.materialSupplierLinear.setVisibility(View.GONE);
		}else{
			holder.materialSupplierLinear.setVisibility(View.VISIBLE);
		}
		holder.materialSupplierNameTx.setText(mList.get(position).supplierName);
		// 单位
		if(!TextUtils.isEmpty(mList.get(position).unit)){
			holder.unit.setText("/"+mList.get(position).unit);
		}else{
			holder.unit.setText("");
		}
		// 数量
		holder.number.setText(Utils.setExcludeZero(mList.get(position).count));
		if (inputType == 2) {//不允许点击输入
			holder.number.setInputType(InputType.TYPE_NULL);
		}
		holder.number.setOnClickListener(this);
		// 减
		holder.reduce.setTag(position);
		holder.reduce.setOnClickListener(this);
		// 加
		holder.add.setTag(position);
		holder.add.setOnClickListener(this);

		holder.count_linear.setOnClickListener(this);
		holder.count_linear.setTag(position);

		holder.click_count_linear.setOnClickListener(this);
		holder.click_count_linear.setTag(position);

		// The cast requires an Activity context. The container is resized on every bind to this
		// width and a height of 78 dp in pixels.
		int images_Width  = Utils.getUISize((Activity) mContext,0.6);
		DynamicView.dynamicSizeRela(images_Width, Utils.dip2px(mContext, 78), holder.mMaterialsListItemRelative);
        // onClick reads this tag to route a row tap to itemIntent.
        holder.mMaterialsListItemRelative.setTag(position);
		holder.mMaterialsListItemRelative.setOnClickListener(this);
		return convertview;
	}

	/**
	 * 设置当前购买数量的输入类型
	 */
	public void setPurchaseCountInputType() {
		// Only loads while the value is still 0, so a stored 0 is read again on the next call.
		if (inputType==0) {//获取输入类型
			inputType = SharePreferencesUtils.getBasePreferencesInteger(mContext, "InputType");
		}
	}
	class ViewHolder {
		public View click_count_linear,count_linear,mMaterialsListItemRelative;
		public ImageActi img;
		public TextView title,manumber,specifications,model,add,purchaseCount,brand,price,unit,reduce;
		public EditText number;
		public LinearLayout materialSupplierLinear;
		public TextView materialSupplierNameTx;
	}

	/**
	 *  文本监听
	 */
	private class AttTextWatcher implements TextWatcher {
		// 当前项
		ViewHolder holder = null;
		public AttTextWatcher(ViewHolder holder) {
			this.holder = holder;
		}
		@Override
		public void onTextChanged(CharSequence seq, int start, int before,int count) {
			if(icallBack!=null){
				int position = (Integer) holder.number.getTag();
				icallBack.input(position,seq.toString());
			}
		}

		@Override
		public void beforeTextChanged(CharSequence seq, int start, int count,int after) {
		}

		@Override
		public void afterTextChanged(Editable editable) {
			if(icallBack!=null){
				int position = (Integer) holder.number.getTag();
				icallBack.end(position,editable.toString());
			}
		}
	}
	public void setPurchaseCountListener(PurchaseCount iBack){
		this.icallBack=iBack;
	}
	/**
	 * edit receives 1 when focus is gained with the keyboard showing, 2 when focus is gained
	 * without it or lost, and 3 when the field's position is past the end of the list.
	 */
	public interface PurchaseCount{
		public void operation(int position);//增加
		public void delete(int position);//删除
		public void subtract(int position);//减法
		public void clickInput(int position);//点击输入
		public void edit(int index);//编辑中
		public void input(int position,String value);
		public void end(int position,String value);
        public void itemIntent(int position);
	}

	@Override
	public void onClick(View v) {
		// Every view routed here carries an Integer position tag, and the entry is fetched before
		// the switch, so the position must be in range for any clicked view.
		int position = (int) v.getTag();
		Material.AuxiliaryPurchaseMaterialList auxiliary = mList.get(position);
		switch (v.getId()) {
			case R.id.material_count_reduce://减
				// Every branch subtracts 1, never going below 0, refreshes the list, then calls
				// subtract. Here 1 becomes 0.
				if (auxiliary.count==1) {//1减去1等于0
					auxiliary.count = DoubleArithUtil.sub(auxiliary.count,1d);
					mList.set(position, auxiliary);
					notifyDataSetChanged();
					if(icallBack!=null){//点击
						icallBack.subtract(position);
					}
				}else {
					double count = DoubleArithUtil.sub(auxiliary.count,1d);
					// Worked cases: count 0 gives -1, below 0.1, so Math.max yields 0; count 1.05
					// gives 0.05, which is kept.
					if (count<0.1) {
						auxiliary.count = Math.max(0, DoubleArithUtil.sub(auxiliary.count,1d));//减少的一个数
						mList.set(position, auxiliary);
						notifyDataSetChanged();
						if(icallBack!=null){//点击
							icallBack.subtract(position);
						}
					}else {
						auxiliary.count = DoubleArithUtil.sub(auxiliary.count,1d);//减少的一个数
						mList.set(position, auxiliary);
						notifyDataSetChanged();
						if(icallBack!=null){//点击
							icallBack.subtract(position);
						}
					}
				}
				break;
			case R.id.material_count_add://加
				// Both branches run the same steps: update the count, refresh the list, then
				// report operation for this position.
				if (auxiliary.count==-1) {
					auxiliary.count = DoubleArithUtil.add(auxiliary.count,1d);//-1+1=0
					mList.set(position, auxiliary);
					notifyDataSetChanged();
					if(icallBack!=null){//点击
						icallBack.operation(position);
					}
				}else {
					auxiliary.count = DoubleArithUtil.add(auxiliary.count,1d);
					mList.set(position, auxiliary);
					notifyDataSetChanged();
					if(icallBack!=null){//点击
						icallBack.operation(position);
					}
				}
				break;
			case R.id.material_number://编辑输入框
				if(icallBack!=null){//点击
					icallBack.clickInput(position);
				}
				break;
			case R.id.materials_list_item_relative://点击事件
				if(icallBack!=null){
					icallBack.itemIntent(position);
				}
				break;
		}
	}

	/**
	 * 改变焦点引起的效果
	 */
	@Override
	public void onFocusChange(View view, boolean focus) {
		// Only the quantity field registers this listener in getView; the id check guards any
		// other view.
		if (R.id.material_number==view.getId()) {
			if (mList.size()==0) {//列表为空时不处理
				return;
			}
			EditText key_editText = (EditText) view;
			String keyName =  key_editText.getText().toString();
			int position = (int) key_editText.getTag();
			// A tag beyond the list size reports edit(3) and leaves the field's text untouched.
			if (mList.size()<=position) {
				if(icallBack!=null){
					icallBack.edit(3);
				}
				return;
			}
			Material.AuxiliaryPurchaseMaterialList auxiliary = mList.get(position);
			if (focus) {
				//此处为得到焦点时的处理内容
				if (isSoftShowing()) {
					try {
						if (Double.valueOf(keyName) > 1) { //数据存在，查询该数值进行赋值编辑框
							key_editText.setText(Utils.setExcludeZero(auxiliary.count));
							key_editText.setSelectAllOnFocus(true);
							key_editText.selectAll();
						} else {
							if (inputType==0) {//获取输入类型
								inputType = SharePreferencesUtils.getBasePreferencesInteger(mContext, "InputType");
							}
							if (inputType == 1) { //进行清空输入框数据
								key_editText.setText("");
							}
						}
					} catch (Exception e) {
					}
					if(icallBack!=null){//点击
						icallBack.edit(1);
					}
				}else{
					// Without the keyboard, the field is reset from the stored count and edit(2)
					// is reported.
					key_editText.setText(Utils.setExcludeZero(auxiliary.count));
					if(icallBack!=null){//点击
						icallBack.edit(2);
					}
				}
			} else {
				// On losing focus, the field is always rewritten from auxiliary.count, so typed
				// text the callbacks did not store there is replaced; edit(2) is reported even if
				// setText throws.
				try {
					//此处为失去焦点时的处理内容
					key_editText.setText(Utils.setExcludeZero(auxiliary.count));
					if(icallBack!=null){//点击
						icallBack.edit(2);
					}
				} catch (Exception e) {
					if(icallBack!=null){//点击
						icallBack.edit(2);
					}
				}
			}
		}
	}
	/**
	 * 根据屏幕高度变化来判断软键盘是否再显示
	 * @return
	 */
	public boolean isSoftShowing() {
		//获取当前屏幕的大小
		int screenHeight = ((Activity) mContext).getWindow().getDecorView().getHeight();
		Rect rect = new Rect();
		((Activity) mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		//判断软件盘是否已打开
		if (hasNavigationBar((Activity) mContext) && checkDeviceHasNavigationBar(((Activity) mContext).getWindowManager())) {
			int bottomStatusHeight = getBottomStatusHeight((Activity) mContext);
			return (screenHeight - rect.bottom - bottomStatusHeight) > 0;
		} else {
			return (screenHeight - rect.bottom) != 0;
		}
	}

	/**
	 * 判断是否存在虚拟导航栏，同时记录屏幕真实高度
	 */
	public boolean hasNavigationBar(Activity activity) {
		// dm holds the metrics getMetrics reports, and dm1 the real display metrics. These are
		// read directly on API 17 and later, otherwise through reflection, falling back to
		// defaults if that fails.
		DisplayMetrics dm = new DisplayMetrics();
		Display display = activity.getWindowManager().getDefaultDisplay();
		display.getMetrics(dm);
		int miniWidth = dm.widthPixels;
		int miniHeight = dm.heightPixels;
		float den = dm.density;
		DisplayMetrics dm1 = new DisplayMetrics();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			display.getRealMetrics(dm1);
		} else {
			try {
				Class<?> c = Class.forName("android.view.Display");
				Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
				method.invoke(display, dm1);
			} catch (Exception e) {
				dm1.setToDefaults();
				e.printStackTrace();
			}
		}
		// Stored for checkDeviceHasNavigationBar, which has no other source for the real height.
		creenRealHeight = dm1.heightPixels;
		int realMetricsWidth = dm1.widthPixels;
		double size = Math.sqrt(Math.pow(miniWidth, 2) + Math.pow(miniHeight, 2));
		Resources resources = activity.getResources();
		// The framework's config_showNavigationBar flag gives the starting answer, which stays
		// false when the resource id is not found.
		int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
		boolean result = false;
		if (id > 0) {
			result = resources.getBoolean(id);
		}
		try {
			Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
			Method m = systemPropertiesClass.getMethod("get", String.class);
			// On emulator builds, "1" means hardware keys and so no bar, and "0" forces a bar. If
			// the reflective lookup fails, the resource value stays.
			String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
			if ("1".equals(navBarOverride)) {
				result = false;
			} else if ("0".equals(navBarOverride)) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Before hasNavigationBar has run, the stored height is 0, so the difference is negative and
	 * the result is false.
	 */
	public boolean checkDeviceHasNavigationBar(WindowManager windowManager) {
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		int width = dm.widthPixels; //获取屏幕分辨率宽度
		int height = dm.heightPixels;
		// The real height minus the current height is the navigation bar's height. For example,
		// 1920 - 1794 = 126 gives true.
		int navigationBarHeight = creenRealHeight - height;
		if (navigationBarHeight > 0) {
			return true;
		} else {
			return false;
		}
	}

	/***
	 * 底部导航栏高度
	 */
	public int getBottomStatusHeight(Context context) {
		// Real height minus the height getMetrics reports, for example 1920 - 1794 = 126. If
		// getDpi's reflection fails it returns 0, and the result goes negative.
		int totalHeight = getDpi(context);
		int contentHeight = getScreenHeight(context);
		return totalHeight - contentHeight;
	}

	// 获取屏幕真实高度
	public int getDpi(Context context) {
		// Gets the real height through reflective getRealMetrics, returning 0 when the lookup or
		// call fails.
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		int realHeight = 0;
		try {
			Class<?> c = Class.forName("android.view.Display");
			Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
			method.invoke(display, dm);
			realHeight = dm.heightPixels;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return realHeight;
	}

	// 获取屏幕高度
	public int getScreenHeight(Context context) {
		// Gives the height getMetrics reports, which getBottomStatusHeight subtracts from the real
		// height.
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.heightPixels;
	}
}
