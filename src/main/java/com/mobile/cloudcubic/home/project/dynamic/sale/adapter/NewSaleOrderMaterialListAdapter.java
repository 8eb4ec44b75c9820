/*
 * An adapter that fills a list of sale-order materials, each row showing an image, name, bar code,
 * stock, price and an editable quantity between minus and plus buttons. getView stores the row
 * position as a tag on the quantity field, the buttons and the row container. onClick,
 * onFocusChange and the per-row text watcher read that tag back to find the entry, change its
 * count in place and report through the PurchaseCount callback set by setPurchaseCountListener.
 * Focus handling asks isSoftShowing whether the keyboard is up. Within that check,
 * hasNavigationBar must run before checkDeviceHasNavigationBar, because it fills the real-height
 * field the second one reads.
 */
package com.mobile.cloudcubic.home.project.dynamic.sale.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.text.Editable;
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
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DoubleArithUtil;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.lang.reflect.Method;
import java.util.List;

/**
 * One adapter instance is the click and focus listener for every row, so both handlers tell views
 * apart by view id and by the Integer position tag.
 */
public class NewSaleOrderMaterialListAdapter extends BaseAdapter implements View.OnClickListener, View.OnFocusChangeListener {
	private List<Material.AuxiliaryPurchaseMaterialList> mList;
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * May stay null; every place that calls it checks for null first.
	 */
	private PurchaseCount icallBack = null;// 接口回调
	/**
	 * Written only by hasNavigationBar and read by checkDeviceHasNavigationBar; while it is still
	 * zero that check returns false.
	 */
	private int creenRealHeight;//屏幕真实高度
	/**
	 * Keeps the caller's list reference, so count changes made here show in the caller's list; the
	 * context must be an Activity, since getView and isSoftShowing cast it.
	 */
	public NewSaleOrderMaterialListAdapter(Context paramContext,List<Material.AuxiliaryPurchaseMaterialList> lis ) {
		this.mContext = paramContext;
		mList = lis;
		mInflater = LayoutInflater.from(paramContext);
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null, so callers must look entries up by position in their own list.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Listeners are attached only when a row is inflated, so a recycled row keeps one watcher
		// and reads its position from the tag at event time instead of capturing it.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.home_project_dynamic_project_sale_new_sale_editmateriallist_item, null);
			holder = new ViewHolder();
			holder.mMaterialsListItemRelative = convertView.findViewById(R.id.materials_list_item_relative);
			holder.img = (ImageActi)convertView.findViewById(R.id.img_material_list_item);
			holder.title = (TextView)convertView.findViewById(R.id.material_title);
			holder.parameter = (TextView)convertView.findViewById(R.id.material_parameter_tx);
			holder.inventory = (TextView)convertView.findViewById(R.id.material_purchase_count_tx);
			holder.price = (TextView)convertView.findViewById(R.id.material_price);
			holder.reduce = (TextView)convertView.findViewById(R.id.material_count_reduce);
			holder.number = (EditText)convertView.findViewById(R.id.material_number);
			holder.add = (TextView)convertView.findViewById(R.id.material_count_add);
			convertView.setTag(holder);
			holder.number.addTextChangedListener(new AttTextWatcher(holder));
			holder.number.setOnFocusChangeListener(this);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Must come before the setText below, because setText fires the watcher, which reads this
		// tag; otherwise a recycled row would report under its previous position.
		holder.number.setTag(position);
		Material.AuxiliaryPurchaseMaterialList member = mList.get(position);
		// The image reloads only when the path differs from the one cached on the image tag; a
		// null path on a fresh view matches the empty default, so no load is issued.
		String tag = member.imgPath == null ? "" : member.imgPath;
		Object tag_h = holder.img.getTag() == null ? "" : holder.img.getTag();
		if(!tag.equals(tag_h)){
			ImagerLoaderUtil.getInstance(mContext).displayMyImage(mList.get(position).imgPath, holder.img,R.mipmap.icon_material_img);
			holder.img.setTag(mList.get(position).imgPath);
		}
		holder.title.setText(mList.get(position).name);
		holder.parameter.setText(mList.get(position).barCode);
		holder.inventory.setText(mList.get(position).j_number);
		holder.price.setText(mList.get(position).j_salePrice);
		// This setText runs the watcher, so input and end receive the bound count on every bind.
		holder.number.setText(""+mList.get(position).count);
		holder.reduce.setTag(position);
		holder.reduce.setOnClickListener(this);
		holder.add.setTag(position);
		holder.add.setOnClickListener(this);

		DynamicView.dynamicSizeRela(Utils.getUISize((Activity) mContext, 0.65), Utils.dip2px(mContext, 78), holder.mMaterialsListItemRelative);
		holder.mMaterialsListItemRelative.setTag(position);
		holder.mMaterialsListItemRelative.setOnClickListener(this);
		return convertView;
	}
	public void setPurchaseCountListener(PurchaseCount callBack) {
		icallBack = callBack;
	}
	public void onClick(View paramView) {
		// Safe to cast because getView gives all three clickable views an Integer position tag.
		int tag = (int)paramView.getTag();
		Material.AuxiliaryPurchaseMaterialList mPurchase = mList.get(tag);
		switch (paramView.getId()) {
		case R.id.material_count_add://数量相加
			// Refuses when one more would pass the stock balance, e.g. balance 5 and count 5 gives
			// 6 > 5, a toast and no change.
			if(mPurchase.repertoryBlance < DoubleArithUtil.add(mPurchase.count,1)){
				ToastUtils.showShortCenterToast(mContext, "已超出库存");
				return;
			}
			// A count of -1 jumps by 2 to 1, skipping 0.
			if(mPurchase.count == -1){
				mPurchase.count = DoubleArithUtil.add(mPurchase.count, 2);
				mList.set(tag, mPurchase);
				notifyDataSetChanged();
				if(icallBack!=null){
					icallBack.operation(tag);
				}
			}else{
				mPurchase.count = DoubleArithUtil.add(mPurchase.count, 1);
				mList.set(tag, mPurchase);
				notifyDataSetChanged();
				if(icallBack!=null){
					icallBack.operation(tag);
				}
			}
			break;
		case R.id.material_count_reduce://数量相减
			// Mirrors the add case: 1 drops by 2 to -1, skipping 0. Any other count drops by 1 in
			// either remaining branch, e.g. 3 becomes 2 and 0.5 becomes -0.5.
			if(mPurchase.count == 1){
				mPurchase.count = DoubleArithUtil.sub(mPurchase.count, 2);
				mList.set(tag, mPurchase);
				notifyDataSetChanged();
				if(icallBack!=null){
					icallBack.subtract(tag);
				}
			}else if(DoubleArithUtil.sub(mPurchase.count,1) < 0.1){
					mPurchase.count = DoubleArithUtil.sub(mPurchase.count, 1);
					mList.set(tag, mPurchase);
					notifyDataSetChanged();
					if(icallBack!=null){
						icallBack.subtract(tag);
					}
			}else{
				mPurchase.count = DoubleArithUtil.sub(mPurchase.count, 1);
				mList.set(tag, mPurchase);
				notifyDataSetChanged();
				if(icallBack!=null){
					icallBack.subtract(tag);
				}
			}
			break;
		case R.id.materials_list_item_relative://item的点击事件
			if(icallBack!=null){
				icallBack.itemIntent(tag);
			}
			break;
		}
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// 输入框焦点变化
		switch (v.getId()) {
		case R.id.material_number:
			// With an empty list it returns before any callback.
			if(mList.size()==0){
				return;
			}
			EditText editCount = (EditText)v;
			String value = editCount.getText().toString();
			int tag = (int)editCount.getTag();
			// A stale tag past the list end is reported as edit(3).
			if(mList.size()<=tag){
				if(icallBack!=null){
					icallBack.edit(3);
				}
				return;
			}
			if(hasFocus){
				if(isSoftShowing()){
					try {
						// With the keyboard up, values of 1 or less are cleared for fresh typing;
						// larger values are rewritten and selected. Unparsable text such as an
						// empty field throws here, is swallowed, and edit(1) is still sent.
						if (Double.valueOf(value) <= 1) {
							editCount.setText("");
						}else{
							editCount.setText(mList.get(tag).count+"");
							editCount.setSelectAllOnFocus(true);
							editCount.selectAll();
						}
					}catch (Exception e) {
					}
					if(icallBack!=null){
						icallBack.edit(1);
					}
				}else{
					// Focus without a detected keyboard restores the stored count.
					editCount.setText(mList.get(tag).count+"");
					if(icallBack!=null){
						icallBack.edit(2);
					}
				}
			}else{
				try {
					// Losing focus rewrites the field from the stored count, which through the
					// watcher re-sends that count; edit(2) is sent even if this throws.
					editCount.setText(mList.get(tag).count+"");
					if(icallBack!=null){
						icallBack.edit(2);
					}
				} catch (Exception e) {
					if(icallBack!=null){
						icallBack.edit(2);
					}
				}
			}
			break;
		}
	}
	/**
	 * input and end come from the text watcher; operation, subtract and itemIntent come from
	 * onClick; edit comes from onFocusChange.
	 */
	public interface PurchaseCount {
		public void input(int tag ,String n);//输入框内容变化时调用
		public void operation(int tag);//点击按钮数量相加的时候回调
		public void subtract(int tag);//数量相减
		public void edit(int n);//1：获得焦点且键盘已弹出 2：其他焦点变化 3：位置超出列表
		public void itemIntent(int tag);//点击
		public void delete(int tag);//删除
		public void end(int tag , String n);//textchanged事件end
	}

	class ViewHolder {
		View mMaterialsListItemRelative;//控制整个条目的布局
		ImageActi img;//图片
		TextView title;//标题
		TextView parameter;//参数
		TextView inventory;//库存
		TextView price;//价格
		TextView reduce;//递减
		EditText number;//数量
		TextView add;//递加
	}
	
	
	/**
	 * If typed text exceeds the stock balance, onTextChanged and afterTextChanged rewrite the
	 * field to the balance. That re-enters the watcher with text that no longer exceeds it, so the
	 * rewriting stops after one extra pass.
	 */
	private class AttTextWatcher implements TextWatcher{
		
		ViewHolder holder = null;
		public AttTextWatcher(ViewHolder holder){
			this.holder = holder;
		}
		
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (icallBack != null) {
				int  tag = (int)holder.number.getTag();
				if (!TextUtils.isEmpty(s.toString()) && mList.get(tag).repertoryBlance < Double.valueOf(s.toString())) {//输入的大于库存
					holder.number.setText(""+mList.get(tag).repertoryBlance);
					icallBack.input(tag, mList.get(tag).repertoryBlance + "");
				}else
				icallBack.input(tag, s.toString());
			}
		}


		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// Reports the old text, clamped to the balance, through input without editing the
			// field.
			if (icallBack != null) {
				int  tag = (int)holder.number.getTag();
				if (!TextUtils.isEmpty(s.toString()) && mList.get(tag).repertoryBlance < Double.valueOf(s.toString())) {//输入的大于库存
					icallBack.input(tag, mList.get(tag).repertoryBlance + "");
				}else
				icallBack.input(tag, s.toString());
			}
		}


		public void afterTextChanged(Editable s) {
			if (icallBack != null) {
				int  tag = (int)holder.number.getTag();
				if (!TextUtils.isEmpty(s.toString()) && mList.get(tag).repertoryBlance < Double.valueOf(s.toString())) {//输入的大于库存
					holder.number.setText(""+mList.get(tag).repertoryBlance);
					icallBack.end(tag, mList.get(tag).repertoryBlance + "");
				}else
				icallBack.end(tag, s.toString());
				
			}
		}
		
	}
	
	// 键盘是否打开
	private boolean isSoftShowing() {
		// 获取当前屏幕内容的高度
		int screenHeight = ((Activity) mContext).getWindow().getDecorView().getHeight();
		// 获取View可见区域的bottom
		Rect rect = new Rect();
		((Activity) mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		// When a bar is reported and the real height confirms it, the gap between the decor bottom
		// and the visible bottom must exceed the bar height, e.g. 2000 - 1850 - 130 = 20 > 0 means
		// showing. Otherwise any nonzero gap counts as the keyboard.
		if (hasNavigationBar((Activity) mContext)) {
			if (checkDeviceHasNavigationBar(((Activity) mContext).getWindowManager())) {
				if(screenHeight - rect.bottom - getBottomStatusHeight((Activity) mContext)<=0){
					return false;
				}
				return true;
			} else {
				if(screenHeight - rect.bottom == 0){
					return false;
				}
				return true;
			}
		} else {
			if(screenHeight - rect.bottom == 0){
				return false;
			}
			return true;
		}
	}
	/**
	 * The result depends only on the config_showNavigationBar resource and the qemu.hw.mainkeys
	 * property; the metrics are read so the real height can be stored as a side effect.
	 */
	public boolean hasNavigationBar(Activity context) {
		int width = 0;
		int height = 0;
		DisplayMetrics dm = new DisplayMetrics();
		Display display = context.getWindowManager().getDefaultDisplay();
		display.getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;
		float density = dm.density;
		DisplayMetrics realDisplayMetrics = new DisplayMetrics();

		// Before API 17 getRealMetrics is reached by reflection; on failure the metrics fall back
		// to defaults.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			display.getRealMetrics(realDisplayMetrics);
		} else {
			try {
				Class.forName("android.view.Display").getMethod("getRealMetrics", DisplayMetrics.class).invoke(display,
						realDisplayMetrics);
			} catch (Exception e) {
				realDisplayMetrics.setToDefaults();
				e.printStackTrace();
			}
		}
		// Stored for checkDeviceHasNavigationBar.
		creenRealHeight = realDisplayMetrics.heightPixels;
		int rWidth = realDisplayMetrics.widthPixels;
		double diagonal = Math.sqrt(Math.pow(width, 2) + Math.pow(height, 2));
		Resources res = context.getResources();
		// getIdentifier returns 0 when the resource is absent, which leaves the flag false.
		int mId = res.getIdentifier("config_showNavigationBar", "bool", "android");
		boolean isHaveKey = false;
		if (mId > 0) {
			isHaveKey = res.getBoolean(mId);
		}
		// The qemu.hw.mainkeys property overrides the resource: "1" means hardware keys and no
		// bar, "0" forces a bar. If the property cannot be read, the resource value stays.
		try {
			Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
			Method m = systemPropertiesClass.getMethod("get", String.class);
			String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
			if ("1".equals(navBarOverride)) {
				isHaveKey = false;
			} else if ("0".equals(navBarOverride)) {
				isHaveKey = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isHaveKey;
	}
	
	public boolean checkDeviceHasNavigationBar(WindowManager windowManager) {
		boolean hasNavigationBar = false;
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		// True when the real height exceeds the usable display height, e.g. real 2160 against 2040
		// gives true.
		if (creenRealHeight - height > 0) {
			hasNavigationBar = true;
		}
		return hasNavigationBar;
	}
	/**
	 * Real height minus usable height, e.g. 2160 - 2040 = 120 px; if getDpi fails it returns 0 and
	 * the result is negative.
	 */
	public int getBottomStatusHeight(Context context) {
		int totalHeight = getDpi(context);
		int contentHeight = getScreenHeight(context);
		return totalHeight - contentHeight;
	}

	/**
	 * Returns the real screen height in pixels, read by reflection, or 0 when that call fails.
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
			method.invoke(display, displayMetrics);
			dpi = displayMetrics.heightPixels;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dpi;
	}

	public int getScreenHeight(Context context) {
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		// getMetrics on the default display gives the height usable by the app, which excludes the
		// navigation bar.
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);
		int height = displayMetrics.heightPixels;
		return height;
	}
}
