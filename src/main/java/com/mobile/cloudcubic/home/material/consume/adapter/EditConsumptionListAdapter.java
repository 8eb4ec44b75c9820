/*
 * Binds a list of material consumption rows, where each row shows name, category, spec, consumed
 * amount, unit, price, total amount, tax rate, worker and an editable count. The plus and minus
 * buttons change the count on the shared MachineInfo objects in place and then redraw. Each tap,
 * focus change and keystroke is passed to the SubcribeCount listener with the row position read
 * from the tapped view's tag. When the count field gains focus, the adapter checks whether the
 * soft keyboard is open by comparing window heights, allowing for a navigation bar.
 */
package com.mobile.cloudcubic.home.material.consume.adapter;

import android.annotation.SuppressLint;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.servicepurchase.beans.MachineInfo;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DoubleArithUtil;

import java.lang.reflect.Method;
import java.util.List;

/***
 * 编辑消耗列表
 */
public class EditConsumptionListAdapter extends BaseAdapter implements View.OnClickListener, View.OnFocusChangeListener {
    private Context mContext;
    /**
     * Holds the caller's list itself, not a copy, so count changes made in onClick are also seen
     * by the caller.
     */
    private List<MachineInfo> mList;
    private LayoutInflater mInflater;
    /**
     * Stays null until setPurchaseCountListener is called, and every callback site checks for null
     * first, so the adapter still works with no listener.
     */
    private SubcribeCount icallBack = null;
    /**
     * Written by hasNavigationBar and read by checkDeviceHasNavigationBar, so it only holds a real
     * value once hasNavigationBar has run.
     */
    private int screenRealHeight;

    public EditConsumptionListAdapter(Context mContext, List<MachineInfo> mList) {
        this.mContext = mContext;
        this.mList = mList;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return this.mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null, so callers must read rows from the list they passed in.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row position is used as the id, so ids are only stable while the list is unchanged.
        return position;
    }

    @Override
    public View getView(final int position, View convertview, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertview == null) {
            holder = new ViewHolder();
            // A new row and a new text watcher are created only when no view is recycled; recycled
            // rows reuse both and only get their position tags and text updated.
            convertview = mInflater.inflate(R.layout.home_material_consume_editconsumptionlist_item, null);
            holder.mMaterialsListItemRelative = (LinearLayout) convertview.findViewById(R.id.materials_list_item_relative);
            holder.mDutyPersonLinear = (LinearLayout) convertview.findViewById(R.id.duty_person_linear);
            holder.money_tax_rate_linear = (LinearLayout) convertview.findViewById(R.id.money_tax_rate_linear);
            holder.dutyPerson = (TextView) convertview.findViewById(R.id.duty_person);
            holder.machineNameTv = (TextView) convertview.findViewById(R.id.tv_machine_name);
            holder.machineClassifyTv = (TextView) convertview.findViewById(R.id.tv_machine_classify);
            holder.machineModelTv = (TextView) convertview.findViewById(R.id.tv_people_classify);
            holder.purchaseCountTv = (TextView) convertview.findViewById(R.id.purchase_count_material_details);
            holder.machineNumberTv = (TextView) convertview.findViewById(R.id.tv_machine_number);
            holder.machinePriceTv = (TextView) convertview.findViewById(R.id.tv_machine_price);
            holder.taxRateTv = (TextView) convertview.findViewById(R.id.tax_rate_tx);
            holder.machineReferencePriceTv = (TextView) convertview.findViewById(R.id.tv_machine_reference_price);
            holder.reduce = (TextView) convertview.findViewById(R.id.material_count_reduce);
            holder.number = (EditText) convertview.findViewById(R.id.material_number);
            holder.add = (TextView) convertview.findViewById(R.id.material_count_add);
            holder.number.setTag(position);//因数据变化 操作监听会失落 所以只能每次改变数据后都监听一次。
            convertview.setTag(holder);
            // 注册文本改变监听器
            TextWatcher tWatcher = new AttTextWatcher(holder);
            // The watcher reads the position from the EditText's tag each time it fires, so it
            // follows the row the view is bound to now, not the one it was created for.
            holder.number.addTextChangedListener(tWatcher);
            // The adapter itself handles focus, and onFocusChange finds the row through the same
            // tag.
            holder.number.setOnFocusChangeListener(this);
        } else {
            holder = (ViewHolder) convertview.getTag();
            holder.number.setTag(position);//因数据变化 操作监听会失落 所以只能每次改变数据后都监听一次。
        }
        holder.machineNameTv.setText(mList.get(position).machineName);
        holder.machineClassifyTv.setText("类别:" + mList.get(position).machineClassify);
        holder.machineModelTv.setText("规格:" + mList.get(position).spec);
        holder.purchaseCountTv.setText("已消耗量:" + mList.get(position).consumedCount);
        holder.machineNumberTv.setText("/" + mList.get(position).unit);
        holder.machinePriceTv.setText(mList.get(position).machinePrice);
        // The label part is shown in grey markup and is followed by the total amount from the
        // model.
        holder.machineReferencePriceTv.setText(Utils.isContentHtml("<font color='#9E9E9E'>总金额：</font>" + "¥" + mList.get(position).totalMoney));
        try {
            // Removing any "%" before adding one gives the same result for "13" and "13%" (both
            // show 13%). A null taxrate throws here and the catch shows 0%.
            holder.taxRateTv.setText("税率：" + mList.get(position).taxrate.replace("%", "") + "%");
        } catch (Exception e) {
            holder.taxRateTv.setText("税率：" + "0%");
            e.printStackTrace();
        }
        // setText calls the TextWatcher, so binding a row also sends input and end callbacks with
        // that row's count.
        holder.number.setText(mList.get(position).count + "");
        holder.reduce.setTag(position);
        holder.reduce.setOnClickListener(this);
        holder.add.setTag(position);
        holder.add.setOnClickListener(this);
        holder.mDutyPersonLinear.setVisibility(View.VISIBLE);
        // An empty or null workName shows the label with no name after it.
        if (TextUtils.isEmpty(mList.get(position).workName)) {
            holder.dutyPerson.setText("工人：");
        } else {
            holder.dutyPerson.setText("工人：" + mList.get(position).workName);
        }
        holder.mDutyPersonLinear.setTag(position);
        holder.mDutyPersonLinear.setOnClickListener(this);
        holder.money_tax_rate_linear.setTag(position);
        holder.money_tax_rate_linear.setOnClickListener(this);
        // Every clickable part is tagged with its position so onClick can find the model without
        // keeping a reference to the holder.
        holder.mMaterialsListItemRelative.setTag(position);
        holder.mMaterialsListItemRelative.setOnClickListener(this);
        return convertview;
    }


    /**
     * Caches the row's child views so recycled rows skip the findViewById lookups.
     */
    class ViewHolder {
        public TextView machineNameTv;
        public TextView machineClassifyTv;
        public TextView machineModelTv;
        public TextView purchaseCountTv;
        public TextView machineNumberTv;
        public TextView machinePriceTv;
        public TextView machineReferencePriceTv;
        public TextView reduce;
        public EditText number;
        public TextView add;
        public TextView dutyPerson;
        public LinearLayout mMaterialsListItemRelative;
        public LinearLayout mDutyPersonLinear;
        public LinearLayout money_tax_rate_linear;
        public TextView taxRateTv;
    }

    //手动输入监听器
    private class AttTextWatcher implements TextWatcher {

        /**
         * Bound once to the holder of the view it was added to, which is why the position is read
         * from a tag and not stored here.
         */
        ViewHolder holder = null;

        public AttTextWatcher(ViewHolder a_vh) {
            holder = a_vh;
        }

        /**
         * Sends the text after the change. beforeTextChanged sends the text before it, so each
         * edit calls input twice.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if (icallBack != null) {
                int position = (int) holder.number.getTag();
                icallBack.input(position, s.toString());
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            if (icallBack != null) {
                int position = (int) holder.number.getTag();
                icallBack.input(position, s.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // end gets the final text after each change, including changes made by setText in
            // getView and onFocusChange.
            if (icallBack != null) {
                int position = (int) holder.number.getTag();
                icallBack.end(position, s.toString());
            }
        }

    }

    /**
     * Replaces any earlier listener. Only one listener is kept.
     */
    public void setPurchaseCountListener(SubcribeCount iBack) {
        this.icallBack = iBack;

    }

    public interface SubcribeCount {
        /**
         * Called after the plus button changes a row's count.
         */
        public void operation(int position);

        /**
         * Called after the minus button changes a row's count.
         */
        public void subtract(int position);

        /**
         * Gets 1 when the count field is focused with the keyboard open, 2 when it is focused
         * without the keyboard or loses focus, and 3 when the tagged position is outside the list.
         */
        public void edit(int t);

        public void delete(int position);

        public void itemIntent(int position);

        public void checkWork(int position);

        /**
         * Called from both beforeTextChanged and onTextChanged with the field's current text.
         */
        public void input(int position, String s);

        public void inputMoney(int position);//打开金额预留弹窗

        /**
         * Called from afterTextChanged with the final text of the field.
         */
        public void end(int position, String s);
    }

    @Override
    public void onClick(View v) {
        // Every view given this listener has an Integer position tag set in getView, and the row
        // is read from the list before the switch.
        int position = (Integer) v.getTag();
        MachineInfo mlb = mList.get(position);
        switch (v.getId()) {
            case R.id.material_count_reduce: {
                // From exactly 1, minus subtracts 2, so a count of 1 becomes -1 and skips 0.
                if (mlb.count == 1) {//疑似当前为最小值
                    mlb.count = DoubleArithUtil.sub(mlb.count, 2);
                    mList.set(position, mlb);
                    notifyDataSetChanged();
                    if (icallBack != null) {
                        icallBack.subtract(position);
                    }
                } else {
                    // Both branches subtract 1 and call subtract. For example, 0.5 becomes -0.5
                    // and 3 becomes 2.
                    if (DoubleArithUtil.sub(mlb.count, 1) < 0.1) {//减后小于0.1
                        mlb.count = DoubleArithUtil.sub(mlb.count, 1);
                        mList.set(position, mlb);
                        notifyDataSetChanged();
                        if (icallBack != null) {
                            icallBack.subtract(position);
                        }
                    } else {
                        mlb.count = DoubleArithUtil.sub(mlb.count, 1);
                        mList.set(position, mlb);
                        notifyDataSetChanged();
                        if (icallBack != null) {
                            icallBack.subtract(position);
                        }
                    }
                }
                break;
            }
            case R.id.materials_list_item_relative: {
                if (icallBack != null) {
                    icallBack.itemIntent(position);

                }
                break;
            }
            case R.id.duty_person_linear: {//工人处理
                if (icallBack != null) {
                    icallBack.checkWork(position);

                }
                break;
            }
            case R.id.material_count_add://增加
                // The plus button mirrors the minus rule: -1 plus 2 gives 1, so 0 is skipped in
                // both directions.
                if (mlb.count == -1) {//-1时直接加到1
                    mlb.count = DoubleArithUtil.add(mlb.count, 2);
                    mList.set(position, mlb);
                    notifyDataSetChanged();
                    if (icallBack != null) {
                        icallBack.operation(position);
                    }
                    break;
                } else {
                    // Any other count goes up by 1, for example 1.5 becomes 2.5.
                    mlb.count = DoubleArithUtil.add(mlb.count, 1);
                    mList.set(position, mlb);
                    notifyDataSetChanged();
                    if (icallBack != null) {
                        icallBack.operation(position);
                    }
                    break;
                }
            case R.id.money_tax_rate_linear: {//金额预留
                if (icallBack != null) {
                    icallBack.inputMoney(position);

                }
                break;
            }
        }

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.material_number: {
                // An empty list cannot be indexed, so the handler returns without any callback.
                if (mList.size() == 0) {
                    return;
                }
                double count = 0;
                EditText num = (EditText) v;//发出监听的view
                String s = num.getText().toString();
                int position = (int) num.getTag();//数据位置
                // A recycled field's tag can point past the end of a list that has shrunk, and the
                // listener is told with code 3 instead of indexing out of range.
                if (mList.size() <= position) {
                    if (icallBack != null) {
                        icallBack.edit(3);
                    }
                    return;
                }
                if (hasFocus) {
                    // The field is only prepared for typing when the keyboard is found to be open.
                    // Otherwise the model value is restored.
                    if (isSoftShowing()) {
                        try {
                            count = Double.valueOf(s);
                            // A value of 1 or less clears the field so a new number can be typed.
                            // A larger value is rewritten and fully selected so typing replaces
                            // it. Text that cannot be parsed leaves the field as it is.
                            if (count <= 1) {
                                num.setText("");
                            } else {
                                num.setText(mList.get(position).count + "");//软键盘拉起后初始化
                                num.setSelectAllOnFocus(true);
                                num.selectAll();//选中状态
                            }
                        } catch (Exception e) {

                        }

                        if (icallBack != null) {
                            icallBack.edit(1);//数据正填写 软键盘拉起
                        }
                    } else {
                        num.setText(mList.get(position).count + "");
                        if (icallBack != null) {
                            icallBack.edit(2);
                        }
                    }
                } else {//失去焦点

                    // On losing focus, the text goes back to the model count, so typed text only
                    // persists if the listener has stored it into the list through input or end.
                    try {
                        num.setText(mList.get(position).count + "");
                        if (icallBack != null) {
                            icallBack.edit(2);//软键盘弹下
                        }
                    } catch (Exception e) {
                        if (icallBack != null) {
                            icallBack.edit(2);
                        }
                    }
                }
            }

        }
    }

    /***
     * 软件盘是否打开
     * @return
     */
    private boolean isSoftShowing() {
        //获取当前屏幕的大小
        int screenHeight = ((Activity) mContext).getWindow().getDecorView().getHeight();
        // 创建一个Rect以容纳应用程序矩形的窗口显示区域--屏幕-状态栏-ActionBar-输入法
        Rect rect = new Rect();
        // 获取屏幕的可视区域
        ((Activity) mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // The left operand runs first and sets screenRealHeight, which the right operand then
        // reads.
        if (hasNavigationBar((Activity) mContext) && checkDeviceHasNavigationBar(((Activity) mContext).getWindowManager())) {
            // Removes the navigation bar height so it is not mistaken for a keyboard. For example,
            // decor 2340 minus bottom 1400 minus bar 126 gives 814, which is more than 0, so the
            // keyboard is open.
            int softHeight = screenHeight - rect.bottom - getBottomStatusHeight((Activity) mContext);
            return softHeight <= 0 ? false : true;
        } else {
            // With no navigation bar, any gap between the decor height and the visible bottom
            // counts as an open keyboard.
            int softHeight = screenHeight - rect.bottom;
            return softHeight == 0 ? false : true;
        }

    }

    /***
     * 能否拿到导航栏高
     * @param context
     * @return
     */
    public boolean hasNavigationBar(Activity context) {
        // Also requires mContext to be an Activity, like the other callers here.
        DisplayMetrics metrics = new DisplayMetrics();
        Display d = context.getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        d.getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        float density = metrics.density;
        DisplayMetrics metrics1 = new DisplayMetrics();

        // From API 17 getRealMetrics is called directly. Earlier versions try it by reflection and
        // reset the metrics to defaults if that fails.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            d.getRealMetrics(metrics1);
        } else {
            try {
                Class c = Class.forName("android.view.Display");
                Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
                method.invoke(d, metrics1);
            } catch (Exception e) {
                metrics1.setToDefaults();
                e.printStackTrace();
            }

        }
        // This is kept for checkDeviceHasNavigationBar, which compares it against the current
        // display height.
        screenRealHeight = metrics1.heightPixels;
        int screenRealWidth = metrics1.widthPixels;
        double sum = Math.sqrt(Math.pow(width, 2) + Math.pow(height, 2));
        Resources resources = context.getResources();
        // The framework's boolean resource gives the default answer, and it stays false if the
        // resource is not found.
        int resourceId = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNavigationBar = false;
        if (resourceId > 0) {
            hasNavigationBar = resources.getBoolean(resourceId);
        }
        try {
            @SuppressLint("PrivateApi") Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            // The system property overrides the resource: "1" means no navigation bar, "0" forces
            // one, and any other value keeps the resource result.
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
            // A reflection failure keeps the resource result.
            e.printStackTrace();
        }
        return hasNavigationBar;
    }

    /***
     * 是否通过宽高判定能否拿到导航栏
     */
    public boolean checkDeviceHasNavigationBar(WindowManager windowManager) {
        boolean hasNavigationBar = false;
        DisplayMetrics metrics = new DisplayMetrics();
        // getMetrics reports the display height available to the app, which is smaller than the
        // real height when a bar takes space.
        windowManager.getDefaultDisplay().getMetrics(metrics);
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;
        // This is true whenever the real height exceeds the current display height, for example
        // 2340 against 2214 with a navigation bar. It relies on screenRealHeight set by
        // hasNavigationBar.
        if (screenRealHeight - heightPixels > 0) {
            hasNavigationBar = true;
        }
        return hasNavigationBar;
    }

    /***
     * 获取底部状态栏高度
     * @param context
     * @return
     */
    public int getBottomStatusHeight(Context context) {
        // The real display height minus the height from getMetrics, for example 2340 minus 2214
        // gives 126.
        int totalHeight = getDpi(context);
        int contentHeight = getScreenHeight(context);
        return totalHeight - contentHeight;

    }

    /***
     *  获取整页高度
     * @param context
     * @return
     */
    public int getDpi(Context context) {
        int dpi = 0;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        @SuppressWarnings("rawtypes")
        Class c;
        // getRealMetrics is looked up by reflection. If it fails, 0 is returned, and the
        // difference in getBottomStatusHeight becomes negative.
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

    /***
     * 获取页面主体内容高度
     * @param context
     * @return
     */
    public int getScreenHeight(Context context) {
        // Returns the same height that checkDeviceHasNavigationBar compares against
        // screenRealHeight.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displaysMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displaysMetrics);
        return displaysMetrics.heightPixels;
    }
}
