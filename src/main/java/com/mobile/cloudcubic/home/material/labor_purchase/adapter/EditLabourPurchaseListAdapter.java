/*
 * Backs an editable list of labour purchase lines, where each row shows one MachineInfo from the
 * shared list and lets the user change its count with minus/plus buttons or by typing. Button
 * clicks change the count in the list itself, refresh the list, and then notify the SubcribeCount
 * listener; clicks on other row areas only forward the row position. Typed text reaches the
 * listener through a per-row TextWatcher, while focus changes reset the field from the model and
 * report an edit state code. Keyboard visibility is estimated from window and display heights, and
 * hasNavigationBar must run before checkDeviceHasNavigationBar because it fills in the real screen
 * height that the latter reads.
 */
package com.mobile.cloudcubic.home.material.labor_purchase.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.text.Editable;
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
import com.mobile.cloudcubic.home.material.servicepurchase.beans.MachineInfo;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DoubleArithUtil;

import java.lang.reflect.Method;
import java.util.List;

/**编辑劳务采购清单
 */
public class EditLabourPurchaseListAdapter extends BaseAdapter implements View.OnClickListener, View.OnFocusChangeListener {
	/**
	 * Must be an Activity: isSoftShowing casts it to reach the window and window manager, so any
	 * other Context type throws ClassCastException when a count field gains focus.
	 */
	private Context mContext;
	/**
	 * Held by reference from the caller, and button clicks change its items in place, so the
	 * caller sees new counts without copying anything back.
	 */
	private List<MachineInfo> mList; //服务采购的数据集合
	private LayoutInflater mInflater; //布局实例化
	/**
	 * Optional receiver of row events; every call site checks it for null, so without it the
	 * buttons still change counts but nothing is reported.
	 */
	private SubcribeCount icallBack = null;


	public EditLabourPurchaseListAdapter(Context mContext, List<MachineInfo> mList) {
		this.mContext = mContext;
		this.mList = mList;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return this.mList.size();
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
	public View getView(int position, View convertview, ViewGroup parent) {
		ViewHolder holder;
		// A new row gets its text watcher and focus listener wired once; a recycled row keeps
		// them, so only the position tag has to be refreshed.
		if (convertview == null) {
			convertview = mInflater.inflate(R.layout.home_material_labour_purchase_editlabourpurchaselist_item, null);//布局
			holder = new ViewHolder();//内部类
			holder.mMaterialsListItemRelative = convertview.findViewById(R.id.materials_list_item_relative); //机械购物车类
			holder.mDutyPersonLinear = convertview.findViewById(R.id.duty_person_linear); //基本信息
			holder.money_tax_rate_linear = convertview.findViewById(R.id.money_tax_rate_linear); //参考价格
			holder.machineNameTv = convertview.findViewById(R.id.tv_machine_name); //机械名称
			holder.machineClassifyTv = convertview.findViewById(R.id.tv_machine_classify);  //机械分类
			holder.machineModelTv = convertview.findViewById(R.id.tv_people_classify); //机械型号
			holder.machineNumberTv = convertview.findViewById(R.id.tv_machine_number); //单位
			holder.machinePriceTv = convertview.findViewById(R.id.tv_machine_price); //机械价格
			holder.taxRateTv = convertview.findViewById(R.id.tax_rate_tx); //税率
			holder.machineReferencePriceTv = convertview.findViewById(R.id.tv_machine_reference_price); //机械参考价格
			holder.reduce = convertview.findViewById(R.id.material_count_reduce); //减号
			holder.number = convertview.findViewById(R.id.material_number); //数量
			holder.add = convertview.findViewById(R.id.material_count_add); //加号
			// The EditText tag carries the row position that the watcher and focus listener read,
			// and it is rewritten on every bind because a recycled row may now show a different
			// item.
			holder.number.setTag(position);
			convertview.setTag(holder);
			TextWatcher watcher3 = new EditLabourPurchaseListAdapter.AttTextWatcher(holder);
			holder.number.addTextChangedListener(watcher3);
			holder.number.setOnFocusChangeListener(EditLabourPurchaseListAdapter.this);
		} else {
			holder = (ViewHolder) convertview.getTag();
			holder.number.setTag(position);
		}
		holder.machineNameTv.setText(mList.get(position).machineName);
		holder.machineClassifyTv.setText("类别："+mList.get(position).machineClassify);
		holder.machineModelTv.setText("规格："+mList.get(position).spec);
		holder.machineNumberTv.setText("单位："+mList.get(position).unit);
		holder.machineReferencePriceTv.setText(Utils.isContentHtml("<font color='#9E9E9E'></font>¥" + mList.get(position).unitPrice));

		// Any % already in the rate is stripped before one is appended, so "13%" and "13" both
		// show as 13%; a null taxrate makes replace throw, and the row then shows 0%.
		try {
			holder.taxRateTv.setText(mList.get(position).taxrate.replace("%","") + "%");
		} catch (Exception e) {
			holder.taxRateTv.setText("0" + "%");
			e.printStackTrace();
		}
		holder.machinePriceTv.setText(this.mList.get(position).machinePrice);
		// Setting the count text fires this row's TextWatcher, so binding a row also sends input
		// and end callbacks to the listener.
		holder.number.setText(this.mList.get(position).count + "");
		// Each clickable area stores the position in its tag, and onClick reads that tag to find
		// the item.
		holder.reduce.setTag(position);
		holder.reduce.setOnClickListener(this);
		holder.add.setTag(position);
		holder.add.setOnClickListener(this);
		holder.mDutyPersonLinear.setVisibility(View.VISIBLE);
		holder.mDutyPersonLinear.setTag(position);
		holder.mDutyPersonLinear.setOnClickListener(this);
		holder.money_tax_rate_linear.setTag(position);
		holder.money_tax_rate_linear.setOnClickListener(this);
		holder.mMaterialsListItemRelative.setTag(position);
		holder.mMaterialsListItemRelative.setOnClickListener(this);
		return convertview;
	}


	/**
	 * Only one receiver is kept, so a later call replaces the earlier one.
	 */
	public void setPurchaseCountListener(EditLabourPurchaseListAdapter.SubcribeCount iBack) {
		this.icallBack =iBack;
	}

	/**
	 * Row callbacks, keyed by list position; edit gets a state code: 1 when the field gains focus
	 * with the keyboard shown, 2 when it gains focus without the keyboard or loses focus, and 3
	 * when its tag points past the end of the list.
	 */
	public interface SubcribeCount {
		public void checkWork(int position);
		public void subtract(int position);
		public void operation(int position);
		public void delete(int position);
		public void inputMoney(int position);
		public void itemIntent(int position);
		public void input(int position, String num);
		public void end(int position, String num);
		public void edit(int flag);
	}

	/**点击监听
	 * @param view
	 */
	@Override
	public void onClick(View view) {
		// Every view given this listener carries an Integer position tag set in getView, and the
		// id switch picks the action.
		int p = (int) view.getTag();
		MachineInfo mailList = this.mList.get(p);
		switch (view.getId()) {
			case R.id.duty_person_linear://负责人
				if (this.icallBack != null) {
					this.icallBack.checkWork(p);
				}
				break;
			case R.id.material_count_reduce: //减号
				//数量为1时点击减号让数量变成-1，
				// 数量为-1时点击加号让数量变成1
				if(mList.get(p).count ==1){
					MachineInfo materialsBean = this.mList.get(p);
					materialsBean.count= DoubleArithUtil.sub(materialsBean.count,2.0);
					this.mList.set(p, materialsBean);
					// The list is refreshed before the callback, so the model already holds the
					// new count when the listener runs.
					this.notifyDataSetChanged();
					if (this.icallBack != null) {
						this.icallBack.subtract(p);
					}
				}else if(DoubleArithUtil.sub(mList.get(p).count,1.0)<0.1){
					MachineInfo materialsBean = this.mList.get(p);
					materialsBean.count=DoubleArithUtil.sub(materialsBean.count,1.0);
					this.mList.set(p, materialsBean);
					this.notifyDataSetChanged();
					if (this.icallBack != null) {
						this.icallBack.subtract(p);
					}
				}else{
					MachineInfo materialsBean = this.mList.get(p);
					{
						materialsBean.count=DoubleArithUtil.sub(materialsBean.count,1.0);
					}
					this.mList.set(p, materialsBean);
					this.notifyDataSetChanged();
					if (this.icallBack != null) {
						this.icallBack.subtract(p);
					}
				}
				break;
			case R.id.material_count_add: //加号
				// Mirrors the minus rule: -1 jumps by 2 to 1, and any other count grows by 1, so
				// 2.5 becomes 3.5.
				if(mList.get(p).count==-1){
					MachineInfo materialsBean = this.mList.get(p);
					materialsBean.count=DoubleArithUtil.add(materialsBean.count,2.0);
					this.mList.set(p, materialsBean);
					this.notifyDataSetChanged();
					if (this.icallBack != null) {
						this.icallBack.operation(p);
					}
				}else{
					MachineInfo materialsBean = this.mList.get(p);
					materialsBean.count=DoubleArithUtil.add(materialsBean.count,1.0);
					this.mList.set(p, materialsBean);
					this.notifyDataSetChanged();
					if (this.icallBack != null) {
						this.icallBack.operation(p);
					}
				}
				break;
			case R.id.money_tax_rate_linear: //参考价格
				if (this.icallBack != null) {
					this.icallBack.inputMoney(p);
				}
				break;
			case R.id.materials_list_item_relative: //基本信息条目
				if (this.icallBack != null) {
					this.icallBack.itemIntent(p);
				}
				break;
		}

	}

	/**
	 * Reports each change to the count field to the listener, and reads the row's position tag at
	 * call time rather than the position the row was created for.
	 */
	private class AttTextWatcher implements TextWatcher
	{
		ViewHolder holder = null;

		public AttTextWatcher(ViewHolder holder)
		{
			this.holder = holder;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			if(EditLabourPurchaseListAdapter.this.icallBack!=null){
				int p = (int) holder.number.getTag();
				EditLabourPurchaseListAdapter.this.icallBack.input(p,s.toString());
			}
		}

		/**
		 * Sends the text as it was before the change through the same input callback, so the
		 * listener gets both the old and the new text for each edit.
		 */
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
			if(EditLabourPurchaseListAdapter.this.icallBack!=null){
				int p = (int) holder.number.getTag();
				EditLabourPurchaseListAdapter.this.icallBack.input(p,s.toString());
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			if(EditLabourPurchaseListAdapter.this.icallBack!=null){
				int p = (int) holder.number.getTag();
				EditLabourPurchaseListAdapter.this.icallBack.end(p,s.toString());
			}
		}
	}


	/**
	 * Keeps the count field in step with the model when focus moves, and tells the listener which
	 * state the field is in.
	 */
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		switch (view.getId()) {
			case R.id.material_number:
				if(this.mList.size()==0) {
					return;
				}
				EditText number = (EditText) view;
				String numberStr= number.getText().toString();
				int p = (int) number.getTag();
				// A tag past the end of the list, for example after items were removed, is
				// reported as edit(3), and nothing else is done.
				if(this.mList.size()<=p){
					if (this.icallBack != null) {
						this.icallBack.edit(3);
					}
					return;
				}
				if(hasFocus){
					// With focus and the keyboard up, a value of 1 or less is cleared so the user
					// types a fresh one, while a larger value is rewritten from the model and
					// selected so typing replaces it; text that does not parse is left as it is,
					// and edit(1) is still sent.
					if(isSoftShowing()){
						//获取焦点
						try {
							if (Double.valueOf(numberStr) <=1){
								number.setText("");
							}else {
								number.setText(""+this.mList.get(p).count);
								number.setSelectAllOnFocus(true);
								number.selectAll();
							}
						} catch (Exception e) {

						}
						if (this.icallBack != null) {
							this.icallBack.edit(1);
						}

					}else{
						// With focus but no keyboard, the field is restored from the model count,
						// which also fires the watcher.
						number.setText(""+this.mList.get(p).count);
						if (this.icallBack != null) {
							this.icallBack.edit(2);
						}
					}
				}else{
					try {
						// On losing focus, the typed text is replaced with the model count, and
						// edit(2) is sent even if this throws.
						number.setText(""+this.mList.get(p).count);
						if (this.icallBack != null) {
							this.icallBack.edit(2);
						}
					} catch (Exception e) {
						if (this.icallBack != null) {
							this.icallBack.edit(2);
						}
					}
				}
				break;
		}
	}
	/**
	 * Caches a row's views so recycled rows skip findViewById; it is stored as the row view's tag.
	 */
	class ViewHolder {
		public LinearLayout mDutyPersonLinear;//负责人
		public LinearLayout money_tax_rate_linear; //输入价格和税率
		public LinearLayout mMaterialsListItemRelative;//机械购物车类
		public TextView machineNameTv;//机械名称
		public TextView machineClassifyTv;//机械分类
		public TextView machineModelTv;//机械型号
		public TextView machineNumberTv;//单位
		public TextView machinePriceTv;//机械价格
		public TextView taxRateTv;//税率
		public TextView machineReferencePriceTv;//机械参考价格
		public TextView reduce; //减号
		public TextView add; //加号
		public EditText number;//数量
	}

	//监听键盘弹出关闭
	private int creenRealHeight;
	/**
	 * Treats the keyboard as shown when the visible frame ends above the bottom of the decor view.
	 * Without a navigation bar, a decor height of 2340 and a visible bottom of 1500 give 840,
	 * which is not zero, so the keyboard counts as shown. With a bar, the bar height is also
	 * subtracted: 2340 - 2200 - 140 = 0, so a frame cut only by the bar counts as hidden.
	 */
	private boolean isSoftShowing() {
		//获取当屏幕内容的高度
		int screenHeight = ((Activity) mContext).getWindow().getDecorView().getHeight();
		//获取View可见区域的bottom
		Rect rect = new Rect();
		((Activity) mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		// hasNavigationBar runs first here and sets creenRealHeight, which
		// checkDeviceHasNavigationBar then compares against.
		if (hasNavigationBar((Activity) mContext)){
			//有虚拟导航键
			boolean hasNaviBar =checkDeviceHasNavigationBar(((Activity) mContext).getWindowManager());
			if (hasNaviBar){
				int mSoftKeyboardHeight = getBottomStatusHeight((Activity) mContext);

				return screenHeight - rect.bottom - mSoftKeyboardHeight > 0;
			}else {

				return screenHeight - rect.bottom != 0;
			}
		}else {
			// 然后，软键盘是否弹上去？：当前屏幕内容的高度-当前View可见区域的bottom != 0
			return screenHeight - rect.bottom != 0;
		}
	}
	/**
	 * 判断是否有虚拟导航键
	 */
	public boolean hasNavigationBar(Activity context) {
		// Starts from the framework resource config_showNavigationBar and defaults to false when
		// it is absent; the system property qemu.hw.mainkeys then overrides it, with "1" meaning
		// hardware keys and no bar and "0" forcing a bar. It also records the real display height
		// as a side effect.
		boolean hasNavigationBar = false;
		DisplayMetrics dm = new DisplayMetrics();
		Display display = context.getWindowManager().getDefaultDisplay();
		display.getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		float density = dm.density;

		DisplayMetrics realDisplayMetrics = new DisplayMetrics();
		// Below API 17, getRealMetrics is reached by reflection, and if that fails the metrics
		// fall back to defaults.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
			display.getRealMetrics(realDisplayMetrics);
		else {
			try {
				final Class<?> c = Class.forName("android.view.Display");
				final Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
				method.invoke(display, realDisplayMetrics);
			} catch (Exception e) {
				realDisplayMetrics.setToDefaults();
				e.printStackTrace();
			}
		}
		// Stored for checkDeviceHasNavigationBar, which has no other source for the real height.
		creenRealHeight = realDisplayMetrics.heightPixels;
		int realWidth = realDisplayMetrics.widthPixels;
		double lengthNavigationBar = Math.sqrt(Math.pow(width,2) + Math.pow(height,2));

		Resources rs = context.getResources();
		int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
		if (id > 0) {
			hasNavigationBar = rs.getBoolean(id);
		}
		try {
			Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
			Method m = systemPropertiesClass.getMethod("get", String.class);
			String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
			if ("1".equals(navBarOverride)) {
				hasNavigationBar = false;
			} else if ("0".equals(navBarOverride)) {
				hasNavigationBar = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hasNavigationBar;
	}

	public boolean checkDeviceHasNavigationBar(WindowManager windowManager) {

		//通过WindowManager获取
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		// A real height taller than the usable height means some pixels go to a bar, so 2340 -
		// 2200 = 140 > 0. The field reads 0 if hasNavigationBar has not run yet, which makes the
		// difference negative and the result false.
		int heightDifference = creenRealHeight -height;
		boolean haveNavigationBar = false;
		if (heightDifference > 0){
			// 存在虚拟键盘
			haveNavigationBar = true;
		}

		return haveNavigationBar;
	}

	/*获取底部导航高度*/
	public  int getBottomStatusHeight(Context context){
		// The bar height is the real display height minus the usable height, so a getDpi result of
		// 0 after a reflection failure makes this negative.
		int totalHeight = getDpi(context);
		int contentHeight = getScreenHeight(context);
		return totalHeight - contentHeight;
	}
	//    获取当前屏幕的真实高度
	public int getDpi(Context context){
		// Returns the real display height in pixels, not a density value, read through reflected
		// getRealMetrics; it stays 0 if reflection fails.
		int dpi = 0;
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		@SuppressWarnings("rawtypes")
		Class c;
		try {
			c = Class.forName("android.view.Display");
			@SuppressWarnings("unchecked")
			Method method = c.getMethod("getRealMetrics",DisplayMetrics.class);
			method.invoke(display, displayMetrics);
			dpi=displayMetrics.heightPixels;
		}catch(Exception e){
			e.printStackTrace();
		}
		return dpi;

	}
	public int getScreenHeight(Context context){
		// Height from getMetrics, which can be smaller than the real height that getDpi reads.
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		return outMetrics.heightPixels;
	}

}
