/*
 * Binds a list of purchase material entries to editable rows. Each row shows the entry's image,
 * name, spec, model, requested count, brand, price, supplier and unit, plus a quantity field with
 * add and reduce buttons. Every clickable view carries its row position as a tag, and onClick uses
 * that position to change the entry's count in the shared list, refresh the rows and report
 * through the PurchaseCount callback. The quantity field reports each text change through a
 * per-row TextWatcher. Focus changes rewrite the field from the stored count and report an edit
 * code, using a soft keyboard check built from display metrics.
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

/**
 * 类描述：编辑原材料购买清单适配器
 */
public class EditPurchaseMaterialListAdapter extends BaseAdapter implements View.OnClickListener, View.OnFocusChangeListener{

    /**
     * Cast to Activity in getView and in the keyboard checks, so the adapter must be built with an
     * Activity.
     */
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Held by reference, not copied; onClick changes entries in this list in place, so the caller
     * sees the new counts.
     */
    private List<Material.AuxiliaryPurchaseMaterialList> mList;

    /**
     * Null until setPurchaseCountListener is called; while it is null, every report is skipped.
     */
    private PurchaseCount icallBack = null;
    /**
     * Zero means not yet loaded from the "InputType" preference. Two disables keyboard input on
     * the quantity field in getView, and one clears a value of at most 1 when the field gains
     * focus.
     */
    private int inputType;

    public EditPurchaseMaterialListAdapter(Context mContext, List<Material.AuxiliaryPurchaseMaterialList> mList){
        this.mContext = mContext;
        this.mList = mList;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null rather than the entry; entries are read from mList by position.
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id.
        return i;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        AttTextWatcher watcher;
        EditPurchaseMaterialListAdapter.ViewHolder holder;
        // The watcher and focus listener are added only when a row is inflated, so a recycled row
        // never gains a second watcher.
        if(convertview == null){
            convertview = mInflater.inflate(R.layout.home_material_purchase_editmateriallist_item, null);
            holder = new EditPurchaseMaterialListAdapter.ViewHolder();
            holder.mMaterialsListItemRelative = convertview.findViewById(R.id.materials_list_item_relative);
            holder.click_count_linear = convertview.findViewById(R.id.click_count_linear);
            holder.count_linear = convertview.findViewById(R.id.count_linear);
            holder.img = (ImageActi)convertview.findViewById(R.id.img_material_list_item);
            holder.title = (TextView)convertview.findViewById(R.id.material_title);
            holder.manumber = (TextView)convertview.findViewById(R.id.material_j_number);
            holder.specifications = (TextView)convertview.findViewById(R.id.material_Specifications);
            holder.model = (TextView)convertview.findViewById(R.id.material_model);
            holder.purchaseCount = (TextView)convertview.findViewById(R.id.material_purchase_count_tx);
            holder.brand = (TextView)convertview.findViewById(R.id.material_brand);
            holder.price = (TextView)convertview.findViewById(R.id.material_price);
            holder.unit = (TextView)convertview.findViewById(R.id.material_unit);
            holder.reduce = (TextView)convertview.findViewById(R.id.material_count_reduce);
            holder.number = (EditText)convertview.findViewById(R.id.material_number);
            holder.add = (TextView)convertview.findViewById(R.id.material_count_add);
            holder.materialSupplierLinear = (LinearLayout) convertview.findViewById(R.id.material_supplier_linear);
            holder.materialSupplierNameTx = (TextView) convertview.findViewById(R.id.material_supplier_name_tx);
            convertview.setTag(holder);

            watcher = new AttTextWatcher(holder);
            holder.number.addTextChangedListener(watcher);
            holder.number.setOnFocusChangeListener(this);
        } else {
            holder = (EditPurchaseMaterialListAdapter.ViewHolder) convertview.getTag();
        }
        // Reset on every bind so the watcher and focus listener of a recycled row read its current
        // position, not the one it was built for.
        holder.number.setTag(position);

        if(mList.get(position).isNoImage == 1){
            holder.img.setVisibility(View.GONE);
        } else {
            holder.img.setVisibility(View.VISIBLE);
            String imgUrl = mList.get(position).imgPath == null?"":mList.get(position).imgPath;
            // The image tag holds the last loaded path, with null read as "", so rebinding the
            // same entry after notifyDataSetChanged does not reload its image.
            String imgoldUrl = holder.img.getTag() == null?"":holder.img.getTag().toString();
            if(!imgUrl.equals(imgoldUrl)) {
                ImagerLoaderUtil.getInstance(mContext).displayMyImage(mList.get(position).imgPath, holder.img, R.mipmap.icon_material_img);
                holder.img.setTag(mList.get(position).imgPath);
            }
        }
        holder.title.setText(mList.get(position).name);
        holder.manumber.setVisibility(View.GONE);
        holder.specifications.setText("规格：" + mList.get(position).spec);
        holder.model.setText("型号：" + mList.get(position).barCode);
        holder.purchaseCount.setText("已申购量：" + mList.get(position).requestedCount);
        if (TextUtils.isEmpty(mList.get(position).brandName)) {
            holder.brand.setVisibility(View.GONE);
        } else {
            holder.brand.setVisibility(View.VISIBLE);
        }
        // The brand text is set even when the view is hidden.
        holder.brand.setText("品牌：" + mList.get(position).brandName);

        holder.price.setText("¥" + mList.get(position).j_salePrice);

        if (TextUtils.isEmpty(mList.get(position).supplierHint)) {
            holder.materialSupplierLinear.setVisibility(View.GONE);
        } else {
            holder.materialSupplierLinear.setVisibility(View.VISIBLE);
        }
        holder.materialSupplierNameTx.setText(mList.get(position).supplierName);

        if(!TextUtils.isEmpty(mList.get(position).unit)) {
            holder.unit.setText("/" + mList.get(position).unit );
        } else {
            holder.unit.setText("");
        }

        // The watcher is already attached, so this setText fires input and end for the row with
        // its stored count on every bind. For example, a count of 3 reports "3".
        holder.number.setText(Utils.setExcludeZero(mList.get(position).count));

        // The TYPE_NULL input type keeps the soft keyboard from entering text, and typing goes
        // through the clickInput callback instead.
        if (inputType == 2){
            holder.number.setInputType(InputType.TYPE_NULL);
        }

        holder.number.setOnClickListener(this);
        holder.reduce.setTag(position);
        holder.reduce.setOnClickListener(this);
        holder.add.setTag(position);
        holder.add.setOnClickListener(this);

        holder.count_linear.setOnClickListener(this);
        holder.count_linear.setTag(position);
        holder.click_count_linear.setOnClickListener(this);
        holder.click_count_linear.setTag(position);

        DynamicView.dynamicSizeRela(Utils.getUISize((Activity) mContext, 0.6), Utils.dip2px(mContext, 78),
                holder.mMaterialsListItemRelative);
        holder.mMaterialsListItemRelative.setTag(position);
        holder.mMaterialsListItemRelative.setOnClickListener(this);
        return convertview;
    }

    //初始化输入类型
    public void setPurchaseCountInputType(){
        // Reads the preference once. A stored zero leaves the field at zero, so the next call
        // reads it again.
        if (inputType == 0){
            inputType = SharePreferencesUtils.getBasePreferencesInteger(mContext, "InputType");
        }
    }

    /**
     * One watcher per inflated row, bound to that row's holder. It reads the position from the
     * field's tag when each event fires, not when it was created.
     */
    private class AttTextWatcher implements TextWatcher {
        ViewHolder holder = null;

        public  AttTextWatcher(ViewHolder holders){
            holder = holders;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reports the whole new text, not just the changed part. For example, typing 2 after
            // "1" reports "12".
            if(icallBack != null) {
                int position = (Integer)holder.number.getTag();
                icallBack.input(position, s.toString());
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Only onTextChanged calls input, so each edit reports just the new text.
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reports the same final text through end once the edit has been applied.
            if(icallBack != null) {
                int position = (Integer)holder.number.getTag();
                icallBack.end(position, s.toString());
            }
        }
    }

    /**
     * Cached in the row's tag so a recycled row skips the findViewById lookups.
     */
    class ViewHolder{
        public ImageActi img;
        public TextView title;
        public TextView manumber;
        public TextView specifications;
        public TextView model;
        public TextView purchaseCount;
        public TextView brand;
        public TextView price;
        public TextView unit;
        public EditText number;
        public TextView add;
        public TextView reduce;
        public View click_count_linear;
        public View count_linear;
        public View mMaterialsListItemRelative;
        public LinearLayout materialSupplierLinear;
        public TextView materialSupplierNameTx;
    }


    /**
     * Replaces any earlier listener; passing null stops all reports.
     */
    public void setPurchaseCountListener(PurchaseCount iBack){
        this.icallBack = iBack;
    }

    @Override
    public void onClick(View view) {
        // Every view given this listener carries an Integer position tag, so the entry is read
        // before the switch decides what to do with it.
        int positon = (Integer) view.getTag();
        Material.AuxiliaryPurchaseMaterialList materials = mList.get(positon);
        switch (view.getId()) {
            case R.id.material_count_add:
                // Both branches add 1 through DoubleArithUtil, so -1 becomes 0 and 2.5 becomes
                // 3.5. They then write the entry back, refresh the rows, which fires each watcher
                // with the new text, and report operation.
                if (materials.count == -1) {
                    materials.count = DoubleArithUtil.add(materials.count, 1);
                    // The entry was already changed in place, so set stores the same object again.
                    mList.set(positon, materials);
                    notifyDataSetChanged();
                    if (icallBack != null)
                        icallBack.operation(positon);
                } else {
                    materials.count = DoubleArithUtil.add(materials.count, 1);
                    mList.set(positon, materials);
                    notifyDataSetChanged();
                    if (icallBack != null)
                        icallBack.operation(positon);
                }
                break;
            case R.id.material_count_reduce:
                // All three branches subtract 1, never going below 0, e.g. 1 becomes 0 and 0.5
                // becomes 0, and then notify subtract.
                if (materials.count == 1) {
                    materials.count = DoubleArithUtil.sub(materials.count, 1);
                    mList.set(positon, materials);
                    notifyDataSetChanged();
                    if (icallBack != null)
                        icallBack.subtract(positon);
                } else if (DoubleArithUtil.sub(materials.count, 1) < 0.1) {
                    // The clamp applies only when the result would drop below 0.1. For example,
                    // 0.6 gives -0.4, which becomes 0, while 1.05 gives 0.05, which is kept.
                    materials.count = Math.max(0, DoubleArithUtil.sub(materials.count, 1));
                    mList.set(positon, materials);
                    notifyDataSetChanged();
                    if (icallBack != null)
                        icallBack.subtract(positon);
                } else {
                    materials.count = DoubleArithUtil.sub(materials.count, 1);
                    mList.set(positon, materials);
                    notifyDataSetChanged();
                    if (icallBack != null)
                        icallBack.subtract(positon);
                }

                break;
            // A tap on the quantity field only reports clickInput; the count is left unchanged.
            case R.id.material_number:
                if (icallBack != null)
                    icallBack.clickInput(positon);
                break;
            // A tap on the row body reports itemIntent with its position.
            case R.id.materials_list_item_relative:
                if (icallBack != null)
                    icallBack.itemIntent(positon);
                break;
        }
    }

    /**
     * 焦点选中效果
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Only the quantity field is handled, and other views are ignored.
        int vid = view.getId();
        if (vid == R.id.material_number) {
            if (mList.size() == 0)
                return;
            EditText textView = (EditText) view;
            String number = textView.getText().toString();
            int position = (Integer) textView.getTag();
            // The tag can point past the end of the list if the list shrank after the row was
            // bound. That case reports edit code 3 and stops before indexing.
            if (mList.size() <= position) {
                if (icallBack != null)
                    icallBack.edit(3);
                return;
            }
            if (hasFocus) {
                // When the keyboard is up, a value of at most 1 in input mode 1 is cleared so
                // typing starts fresh. A larger value is rewritten from the stored count and fully
                // selected so typing replaces it.
                if (isSoftShowing()) {
                    try {
                        // An empty or non-numeric text makes Double.valueOf throw. The catch below
                        // skips the rewrite, but edit code 1 is still reported.
                        if (Double.valueOf(number) <= 1) {
                            if (inputType == 0){
                                inputType = SharePreferencesUtils.getBasePreferencesInteger(mContext, "InputType");
                            }
                            if (inputType == 1) {
                                textView.setText("");
                            }
                        } else {
                            textView.setText(Utils.setExcludeZero(mList.get(position).count));
                            textView.setSelectAllOnFocus(true);
                            textView.selectAll();
                        }
                    } catch (Exception ex){

                    }
                    if (icallBack != null)
                        icallBack.edit(1);
                } else {
                    // Focus without a visible keyboard restores the stored count and reports edit
                    // code 2.
                    textView.setText(Utils.setExcludeZero(mList.get(position).count));
                    if (icallBack != null)
                        icallBack.edit(2);
                }
            } else {
                // On losing focus, any half-typed text is replaced by the stored count, and edit
                // code 2 is reported even if the rewrite throws.
                try {
                    textView.setText(Utils.setExcludeZero(mList.get(position).count));
                    if (icallBack != null)
                        icallBack.edit(2);
                } catch (Exception ex) {
                    if (icallBack != null)
                        icallBack.edit(2);
                }
            }
        }
    }

    /**
     * 判断软键盘是否显示
     */
    public boolean isSoftShowing() {
        //获取当屏幕内容的高度
        int screenHeight = ((Activity) mContext).getWindow().getDecorView().getHeight();
        //获取View可见区域的bottom
        Rect rect = new Rect();
        ((Activity) mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // The && order matters, because hasNavigationBar stores the real screen height that
        // checkDeviceHasNavigationBar reads. With a bar, its height is subtracted first. For
        // example, a decor of 2340, a visible bottom of 1400 and a bar of 126 give 814, so the
        // keyboard counts as shown. Without a bar, any gap counts.
        if (hasNavigationBar((Activity) mContext) && checkDeviceHasNavigationBar(((Activity) mContext).getWindowManager())) {
            return screenHeight - rect.bottom - getBottomStatusHeight((Activity) mContext) > 0;
        } else {
            return screenHeight - rect.bottom != 0;
        }
    }


    /**
     * 判断是否有虚拟导航栏
     */
    public boolean hasNavigationBar(Activity activity) {
        // The result comes from the qemu.hw.mainkeys system property when it reads "0" or "1", and
        // otherwise from the framework setting.
        boolean hasSoftwareKeys = false;

        DisplayMetrics metrics = new DisplayMetrics();
        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        defaultDisplay.getMetrics(metrics);
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;
        float density = metrics.density;

        DisplayMetrics displayMetrics = new DisplayMetrics();

        // getRealMetrics is public from API 17. Earlier versions reach it by reflection and fall
        // back to default metrics if that fails.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            defaultDisplay.getRealMetrics(displayMetrics);
        } else {
            try {
                Method getRealMetrics = Class.forName("android.view.Display").getMethod("getRealMetrics", DisplayMetrics.class);
                getRealMetrics.invoke(defaultDisplay, displayMetrics);
            } catch (Exception e) {
                displayMetrics.setToDefaults();
                e.printStackTrace();
            }
        }

        // Stores the full physical height, including any navigation bar, for
        // checkDeviceHasNavigationBar to compare against.
        creenRealHeight = displayMetrics.heightPixels;

        int realWidth = displayMetrics.widthPixels;

        int i = (int) Math.abs(Math.sqrt(Math.pow(widthPixels, 2) + Math.pow(heightPixels, 2)));
        Resources rs = activity.getResources();
        // The lookup yields 0 when the framework has no config_showNavigationBar resource, and
        // then the setting stays false.
        int resourceId = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean showNavigationBar = false;
        if (resourceId > 0) {
            showNavigationBar = rs.getBoolean(resourceId);
        }

        try {
            // SystemProperties is reached by reflection. "1" means hardware keys and no bar, "0"
            // forces a bar, and anything else uses the framework setting, as does a failed lookup.
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasSoftwareKeys = false;
            } else if ("0".equals(navBarOverride)) {
                hasSoftwareKeys = true;
            } else {
                hasSoftwareKeys = showNavigationBar;
            }
        } catch (Exception e) {
            hasSoftwareKeys = showNavigationBar;
        }

        return hasSoftwareKeys;
    }

    /**
     * Zero until hasNavigationBar has run, and written on each of its calls.
     */
    private int creenRealHeight;

    /**
     * getMetrics gives the usable display height, which is smaller than the real height when a bar
     * takes space.
     */
    public boolean checkDeviceHasNavigationBar(WindowManager windowManager) {
        DisplayMetrics metrics = new DisplayMetrics();
        Display defaultDisplay = windowManager.getDefaultDisplay();
        defaultDisplay.getMetrics(metrics);
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;
        // Compares the stored real height with the current height, e.g. 2340 against 2214 gives
        // true. The result depends on hasNavigationBar having run first.
        return creenRealHeight - heightPixels > 0;
    }

    /**
     * Real height minus usable height, used as the bar height. For example, 2340 minus 2214 gives
     * 126.
     */
    public int getBottomStatusHeight(Context context) {
        int totalHeight = getDpi(context);
        int contentHeight = getScreenHeight(context);
        return totalHeight - contentHeight;
    }

    /**
     * Returns the real screen height in pixels, taken from getRealMetrics by reflection. If the
     * reflective call fails it returns 0, which makes getBottomStatusHeight negative.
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


    /**
     * The usable height from getMetrics, which excludes space that system bars may take.
     */
    public int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * The edit codes are 1 for focus with the keyboard shown, 2 for focus without it or for focus
     * lost, and 3 for a position past the end of the list. Count changes arrive through operation
     * after an add and subtract after a reduce.
     */
    public interface PurchaseCount{
        void edit(int num);
        void input(int position, String number);
        void operation(int position);
        void subtract(int position);
        void delete(int position);
        void end(int positon, String number);
        void clickInput(int positon);
        void itemIntent(int positon);//原材料跳转
    }
}
