/*
 * Drives an editable list of BillReceipt payment entries. Each row shows title, paid amount, VAT
 * amount and project name, and has two EditTexts: one for a discount amount and one for this
 * payment's amount. Edits and clicks are not applied to the list here but are forwarded to a
 * PurchaseCount listener set through setPurchaseCountListener: typing reports input and end,
 * leaving the discount field reports subtract, and tapping the row reports itemIntent. Tapping the
 * project name starts SelectOrderBaseActivity for a result on the hosting Activity. Focus handling
 * on the amount field checks for the soft keyboard through isSoftShowing, which chains
 * hasNavigationBar, checkDeviceHasNavigationBar and getBottomStatusHeight.
 */
package com.mobile.cloudcubic.home.finance_new.project_payment.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.finance_new.project_payment.activity.SelectOrderBaseActivity;
import com.mobile.cloudcubic.home.finance_new.project_payment.entity.BillReceipt;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 付款单据列表适配器
 */
public class NewPaymentOrderListAdapter extends BaseAdapter implements View.OnClickListener, View.OnFocusChangeListener {

    private LayoutInflater mInflater;
    private List<BillReceipt> mList;
    private Activity mContext;
    /**
     * Stays null until setPurchaseCountListener is called, and every callback site checks it
     * first, so events that happen before then are dropped.
     */
    private PurchaseCount icallBack = null;

    public NewPaymentOrderListAdapter(Activity mContext, List<BillReceipt> mList) {
        this.mContext = mContext;
        this.mList = mList;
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

    /**
     * Views are looked up and listeners are attached only when a row is first inflated. The row
     * position is stored again as a tag on every bind, so recycled rows report the index they now
     * show.
     */
    public View getView(final int position, View convertview, ViewGroup parent) {
        ViewHolder holder;
        if (convertview == null) {
            convertview = mInflater.inflate(R.layout.home_finance_new_project_payment_activity_add_pay_order_list_item, null);
            holder = new ViewHolder();
            holder.mMaterialsListItemRelative = convertview.findViewById(R.id.materials_list_item_relative);//主view
            holder.title = convertview.findViewById(R.id.material_title);//名称
            holder.manumber = convertview.findViewById(R.id.unpaid_tv);//已付款
            holder.price = convertview.findViewById(R.id.preparer_tv);//增值税额
            holder.model = convertview.findViewById(R.id.material_model);//选择项目
            holder.money = convertview.findViewById(R.id.discount_money);//本次优惠金额
            holder.number = convertview.findViewById(R.id.material_number);//本次付款金额
            convertview.setTag(holder);
            // There is one watcher per inflated row, tied to its holder. It reads the position
            // from the number field's tag at the moment the text changes, not when it is attached.
            holder.number.addTextChangedListener(new AttTextWatcher(holder));
            holder.money.setOnFocusChangeListener(this);
            holder.number.setOnFocusChangeListener(this);
        } else {
            holder = (ViewHolder) convertview.getTag();
        }

        // The tags are set before the setText calls below. The watcher that setText fires on the
        // number field therefore reports input and end for the new position, with the bound
        // thisInputMoney value.
        holder.money.setTag(position);
        holder.number.setTag(position);
        holder.title.setText(mList.get(position).title);
        holder.manumber.setText(mList.get(position).paidStr);
        holder.price.setText(mList.get(position).VATAmountStr);
        holder.model.setText(mList.get(position).projectName);
        holder.money.setText(mList.get(position).discountPrice + "");
        holder.number.setText(mList.get(position).thisInputMoney + "");
        // The row container and the project label share this adapter as their click listener.
        // onClick tells them apart by view id and takes the position from the tag.
        holder.mMaterialsListItemRelative.setTag(position);
        holder.mMaterialsListItemRelative.setOnClickListener(this);
        holder.model.setTag(position);
        holder.model.setOnClickListener(this);
        return convertview;
    }

    public void setPurchaseCountListener(PurchaseCount iBack) {
        this.icallBack = iBack;
    }

    @Override
    public void onClick(View view) {
        // Every view that reaches this point received an Integer tag in getView before its
        // listener was set, so the unboxing cast has a value to read.
        int position = (int) view.getTag();
        BillReceipt jbi = mList.get(position);
        switch (view.getId()) {
            case R.id.material_model:
                // The result returns to the hosting Activity's onActivityResult with request code
                // 359, and the row index travels in the position extra.
                mContext.startActivityForResult(new Intent(mContext, SelectOrderBaseActivity.class)
                        .putExtra("type", 3)
                        .putExtra("baseType", 2)
                        .putExtra("position", position), 359);
                break;
            case R.id.materials_list_item_relative:
                if (icallBack != null) {
                    icallBack.itemIntent(position);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only the two EditTexts register this listener, so the cast holds. Their tag is the row
        // position they were last bound to.
        EditText edittext = (EditText) v;
        String number = edittext.getText().toString();
        int position = (int) edittext.getTag();

        switch (v.getId()) {
            case R.id.material_number:
                // An empty list returns without any callback. A position beyond the list reports
                // edit(3) instead; this can happen when the list shrank while a row still held
                // focus.
                if (mList.size() == 0)
                    return;

                if (mList.size() <= position) {
                    if (icallBack != null)
                        icallBack.edit(3);
                    return;
                }

                // When the field gains focus with the keyboard up, text that parses above 1 is
                // replaced by thisInputMoney and fully selected, so typing overwrites it. Text of
                // 1 or less is left alone, and unparsable text is swallowed by the catch. Either
                // way edit(1) follows. Without the keyboard, the text is reset and edit(2) is
                // reported.
                if (hasFocus) {
                    if (isSoftShowing()) {
                        if (v.getId() == R.id.material_number) {
                            try {
                                if (Double.valueOf(number) <= 1) {

                                } else {
                                    edittext.setText(mList.get(position).thisInputMoney + "");
                                    edittext.setSelectAllOnFocus(true);
                                    edittext.selectAll();
                                }
                            } catch (Exception e) {

                            }
                        }
                        if (icallBack != null)
                            icallBack.edit(1);
                    } else {
                        edittext.setText(mList.get(position).thisInputMoney + "");
                        if (icallBack != null)
                            icallBack.edit(2);
                    }
                } else {
                    // Losing focus always rewrites the field from thisInputMoney and reports
                    // edit(2), even if the rewrite throws. Because setText fires the TextWatcher,
                    // this also sends input and end for that position with the model value.
                    try {
                        edittext.setText(mList.get(position).thisInputMoney + "");
                        if (icallBack != null)
                            icallBack.edit(2);
                    } catch (Exception e) {
                        if (icallBack != null)
                            icallBack.edit(2);
                    }
                }
                break;
            // Only losing focus reports subtract. The discount text itself is not read or stored
            // here.
            case R.id.discount_money://抹分操作
                if (!hasFocus) {
                    if (icallBack != null)
                        icallBack.subtract(position);
                }
                break;
        }
    }

    //属性的初始化
    class ViewHolder {
        public TextView title;//名称
        public TextView manumber;//已付款
        public TextView price;//增值税
        public TextView model;//项目
        public EditText money;//本次优惠金额
        public EditText number;//本次付款金额
        public View mMaterialsListItemRelative;
    }

    /**
     * Forwards the number field's full text on each change: onTextChanged sends input and
     * afterTextChanged sends end, both with the same new text. The position is looked up at call
     * time.
     */
    private class AttTextWatcher implements TextWatcher {
        ViewHolder holder = null;

        public AttTextWatcher(ViewHolder holder) {
            this.holder = holder;
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if (icallBack != null) {
                int position = (int) holder.number.getTag();
                icallBack.input(position, s.toString());
            }
        }

        /**
         * 改变前
         */
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        /**
         * 改变完成
         */
        public void afterTextChanged(Editable s) {
            if (icallBack != null) {
                int position = (int) holder.number.getTag();
                icallBack.end(position, s.toString());
            }
        }
    }

    /**
     * Callback contract implemented by the hosting screen. edit is passed a code of 1, 2 or 3 from
     * onFocusChange, not a row index.
     */
    public interface PurchaseCount {
        void input(int position, String s);

        void end(int position, String s);

        void delete(int position);   //删除当前整列

        void itemIntent(int position);

        void edit(int position);

        void subtract(int position);//优惠金额抹分操作

        void operation(int type);
    }

    /*---------------------键盘改变布局------------------------------*/

    //判断软键盘当前是否显示
    private boolean isSoftShowing() {
        //获取当前屏幕的大小
        int screenHeight = mContext.getWindow().getDecorView().getHeight();
        //获取屏幕的可用高度
        Rect rect = new Rect();
        // While the keyboard is shown, the visible frame's bottom rises to the keyboard's top.
        // Example: decor height 2000 and bar height 120. With the keyboard up, rect.bottom is 1200
        // and 2000-1200-120 = 680 > 0, which gives true. With it down, rect.bottom is 1880, the
        // gap is 0 and the result is false. hasNavigationBar must run before
        // checkDeviceHasNavigationBar because it sets creenRealHeight.
        mContext.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        //此处判断是否有虚拟按键，不能只判断是否显示虚拟按键
        if (hasNavigationBar(mContext)) {
            //如果有虚拟按键，判断当前是否显示，如果显示则需要减去按键高度，否则不需要减
            if (checkDeviceHasNavigationBar(mContext.getWindowManager())) {
                //说明当前显示了虚拟按键，需要减去虚拟按键的高度
                return screenHeight - rect.bottom - getBottomStatusHeight(mContext) > 0 ? true : false;
            } else {
                //说明当前没有显示虚拟按键，不需要减去虚拟按键的高度
                return screenHeight - rect.bottom == 0 ? false : true;
            }
        } else {
            // Without a navigation bar, any gap between the decor height and the visible bottom is
            // taken as the keyboard.
            return screenHeight - rect.bottom == 0 ? false : true;
        }
    }

    //1.判断是否有虚拟键盘
    public boolean hasNavigationBar(Activity mContext) {
        // The framework's config_showNavigationBar is the starting point, and the system property
        // qemu.hw.mainkeys overrides it ("1" means no bar, "0" means bar). If the property lookup
        // fails, the config value stays.
        DisplayMetrics dm = new DisplayMetrics();
        // Besides returning its answer, this method writes the full physical height into
        // creenRealHeight. That is the only place the field is set, and
        // checkDeviceHasNavigationBar compares against it.
        Display display = mContext.getWindowManager().getDefaultDisplay();
        display.getMetrics(dm);
        //屏幕当前显示大小
        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        float density = dm.density;
        //=================================
        DisplayMetrics dmAll = new DisplayMetrics();
        //API level 17 增加的，获得设备的完整屏幕大小，包括虚拟按钮栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // getRealMetrics includes the system bars. Before API 17 it is reached by reflection,
            // and if that fails dmAll falls back to setToDefaults.
            display.getRealMetrics(dmAll);
        } else {
            try {
                Method mGetRawH = Display.class.getMethod("getRealMetrics", DisplayMetrics.class);
                mGetRawH.invoke(display, dmAll);
            } catch (Exception e) {
                dmAll.setToDefaults();
                e.printStackTrace();
            }
        }
        creenRealHeight = dmAll.heightPixels;
        int screenRealWidth = dmAll.widthPixels;//屏幕的实际宽度
        double sqrt = Math.sqrt(Math.pow(widthPixels, 2) + Math.pow(heightPixels, 2));//显示屏幕的对角线长度
        //================================
        boolean hasNavigationBar = false;
        Resources rs = mContext.getResources();
        // The platform resource is looked up by name. An id of 0 means it was not found, and the
        // default false stays.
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

    /**
     * Full display height in pixels, including bars. It is 0 until hasNavigationBar has run.
     */
    private int creenRealHeight;

    public boolean checkDeviceHasNavigationBar(WindowManager windowManager) {
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        //屏幕当前显示大小
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;
        // A bar counts as shown when the real height exceeds the app's display height, e.g.
        // 2160-2040 = 120 > 0. Equal heights mean the bar is hidden or absent.
        if (creenRealHeight - heightPixels > 0) {
            return true;
        } else {
            return false;
        }
    }

    //2.获取屏幕底部虚拟按键的高度
    public int getBottomStatusHeight(Context mContext) {
        // The bar height is the real height minus the usable height, e.g. 2160-2040 = 120. If
        // getDpi's reflection fails it returns 0, and the result becomes negative.
        int totalHeight = getDpi(mContext);
        int contentHeight = getScreenHeight(mContext);
        return totalHeight - contentHeight;
    }

    /**
     * 获取屏幕原始尺寸高度，包括虚拟功能键高度
     * 无论是否有虚拟按键，获取的结果都是一样的
     */
    public int getDpi(Context mContext) {
        int dpi = 0;
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        @SuppressWarnings("rawtypes")
        Class c;
        try {
            // Display.getRealMetrics is called through reflection. Any failure is printed and dpi
            // stays 0.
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
     * 获取当前屏幕展示内容高度
     * 有虚拟按键，不包括虚拟功能高度
     */
    public int getScreenHeight(Context mContext) {
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        // getMetrics reports the app's usable area, which leaves out a shown navigation bar,
        // unlike getRealMetrics in getDpi.
        display.getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }
}
