/*
 * Binds a list of collection bill rows, each showing a title, project, amount receivable, amount
 * received, an editable discounted amount and an editable amount collected this time, and reports
 * edits to a PurchaseCount listener. getView gives each row's amount field one text watcher and
 * the shared focus handler, and binds the discounted-amount focus handler again on every call.
 * When that discounted field loses focus, the row's thisInputMoney is set to takeNoPrice minus the
 * discount and the listener's operation is called. Row clicks go to itemIntent, and project clicks
 * open SelectOrderBaseActivity for a result. The amount field's focus handler resets its text from
 * thisInputMoney and reports a code through edit, using isSoftShowing and the navigation bar
 * helpers to tell whether the keyboard is up.
 */
package com.mobile.cloudcubic.home.finance_new.project_collection.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.mobile.cloudcubic.home.finance_new.project_payment.activity.SelectOrderBaseActivity;
import com.mobile.cloudcubic.home.finance_new.project_payment.entity.BillReceipt;
import com.mobile.cloudcubic.utils.Utils;

import java.lang.reflect.Method;
import java.util.List;

/**
 * The adapter is the click listener and the amount-field focus listener for every row, so onClick
 * and onFocusChange read the row from the view's tag and branch on the view id.
 */
public class NewCollectionOrderListAdapter extends BaseAdapter implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Kept as an Activity, not a plain Context, because onClick calls startActivityForResult and
     * isSoftShowing reads the Activity's window and window manager.
     */
    private Activity mContext;
    private List<BillReceipt> mList;
    private LayoutInflater mInflater;
    /**
     * Stays null until setPurchaseCountListener is called, and each call into it checks for null
     * first, so a row with no listener still displays.
     */
    private PurchaseCount icallBack = null;

    class ViewHolder {


        public TextView title;

        public TextView model;
        //待收金额
        public TextView manumber;
        //已收金额
        public TextView price;
        //本次收款金额
        public EditText number;
        //折后金额
        public EditText money;

        public View mMaterialsListItemRelative;
    }

    //金额输入监听器
    private class AttTextWatcher implements TextWatcher {

        /**
         * This is the holder of the view the watcher was created for. The row position is read
         * from the amount field's tag on every event, so the watcher follows the view when it is
         * recycled for another row.
         */
        ViewHolder holder = null;

        public AttTextWatcher(ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (icallBack != null) {
                int position = (int) holder.number.getTag();
                icallBack.input(position, s.toString());
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (icallBack != null) {
                int position = (int) holder.number.getTag();
                icallBack.end(position, s.toString());
            }
        }
    }

    public NewCollectionOrderListAdapter(Activity context, List<BillReceipt> list) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(mContext);
    }

    public int getCount() {
        return mList.size();
    }

    public Object getItem(int arg0) {
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * A recycled view keeps its holder, watcher and focus handler, so only tags, texts and per-row
     * listeners are refreshed here.
     */
    public View getView(final int position, View convertview, ViewGroup arg2) {
        ViewHolder holder = null;
        if (convertview == null) {
            convertview = mInflater.inflate(
                    R.layout.home_finance_new_project_payment_activity_add_collection_order_list_item, null);
            holder = new ViewHolder();
            holder.mMaterialsListItemRelative = convertview
                    .findViewById(R.id.materials_list_item_relative);
            holder.title = convertview.findViewById(R.id.material_title);


            holder.manumber = convertview.findViewById(R.id.unpaid_tv);//待收金额
            holder.price = convertview.findViewById(R.id.preparer_tv);//实收金额
            holder.model = convertview.findViewById(R.id.material_model);//所属项目
            holder.money = convertview.findViewById(R.id.discount_money);//折后金额
            holder.number = convertview.findViewById(R.id.material_number);//本次收款金额
            convertview.setTag(holder);
            // The watcher is attached only when the view is inflated, so a recycled view never
            // collects more than one.
            AttTextWatcher mTextWatcher = new AttTextWatcher(holder);
            holder.number.addTextChangedListener(mTextWatcher);
            holder.number.setOnFocusChangeListener(this);
        } else {
            holder = (ViewHolder) convertview.getTag();
        }

        // The tag is set before any setText below, so the watcher reports the new row's position
        // and not the position of the row the view last showed.
        holder.number.setTag(position);
        holder.title.setText(mList.get(position).title);


        holder.manumber.setText("¥" + mList.get(position).takeReceivablePrice);
        holder.price.setText("¥" + mList.get(position).takeRealPrice);
        holder.model.setText(mList.get(position).projectName);

        //折后金额
        holder.money.setText("" + mList.get(position).discountPrice);

        final ViewHolder finalHolder = holder;
        // setOnFocusChangeListener replaces the previous handler, so each bind captures the
        // current position and holder.
        holder.money.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Example: takeNoPrice "500" and a discount of "50" give thisInputMoney 450.0, and
                // the amount field shows "450.0". An empty discount, or one that Utils.setDouble
                // reads as 0.0, changes nothing.
                if (!b && !TextUtils.isEmpty(finalHolder.money.getText().toString()) &&
                        Utils.setDouble(finalHolder.money.getText().toString())!=0.0) {
                    mList.get(position).thisInputMoney =  Utils.setDouble(mList.get(position).takeNoPrice)
                            -Utils.setDouble(finalHolder.money.getText().toString());

                    // This setText fires the amount field's watcher, so input and end get the new
                    // value before operation is called.
                    finalHolder.number.setText(""+(Utils.setDouble(mList.get(position).takeNoPrice)
                            -Utils.setDouble(finalHolder.money.getText().toString())));
                    if(icallBack != null){
                        icallBack.operation(position);
                    }
                }
            }
        });

        //本次收款金额
        holder.number.setText("" + mList.get(position).thisInputMoney);

        //布局
        holder.mMaterialsListItemRelative.setTag(position);
        // The row position travels on the view's tag because one listener serves every row.
        holder.mMaterialsListItemRelative.setOnClickListener(this);
        //所属项目
        holder.model.setTag(position);
        holder.model.setOnClickListener(this);
        return convertview;
    }

    public void setPurchaseCountListener(PurchaseCount iBack) {
        icallBack = iBack;
    }

    @Override
    public void onClick(View view) {
        // Both clickable views get their tag in getView, so the cast matches what was stored
        // there.
        int position = (int) view.getTag();
        BillReceipt bean = mList.get(position);
        switch (view.getId()) {
            case R.id.materials_list_item_relative:

                if (icallBack != null) {
                    icallBack.itemIntent(position);
                }
                break;
            case R.id.material_model://所属项目

                // The result comes back to the hosting Activity's onActivityResult under request
                // code 359, and the intent carries the row's position.
                mContext.startActivityForResult(new Intent(mContext, SelectOrderBaseActivity.class)
                                .putExtra("type", 5)
                                .putExtra("baseType", 1)
                                .putExtra("position",position),
                        359);

                break;
        }
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        switch (view.getId()) {
            case R.id.material_number://本次收款金额
                // An empty list has no row to restore, so the method returns before reading the
                // tag.
                if (mList.size() == 0) {
                    return;
                }
                // 获取输入框中的内容
                EditText text = (EditText) view;
                String number = text.getText().toString();
                int position = (int) text.getTag();
                // A tag at or past the end of the list means the row is gone, which is reported as
                // edit code 3 with no text change.
                if (mList.size() <= position) {
                    if (icallBack != null) {
                        icallBack.edit(3);
                    }
                    return;
                }
                if (b) {//得到焦点
                    if (isSoftShowing()) {//键盘是否显示
                        try {
                            // Empty or non-numeric text throws here and the catch skips the reset,
                            // but edit(1) is still reported. Text of 1 or less is left as typed,
                            // and anything larger is replaced by the stored value and selected.
                            if (Double.valueOf(number) <= 1) {
                            } else {

                                text.setText("" + mList.get(position).thisInputMoney);

                                text.setSelectAllOnFocus(true);
                                text.selectAll();
                            }
                        } catch (Exception e) {
                        }
                        if (icallBack != null) {
                            icallBack.edit(1);
                        }
                    } else {
                        text.setText(""+mList.get(position).thisInputMoney);
                        if (icallBack != null) {
                            icallBack.edit(2);
                        }
                    }
                } else {//失去焦点
                    try {
                        // On losing focus the field always shows the stored thisInputMoney,
                        // whatever was typed, and reports edit code 2.
                        text.setText("" + mList.get(position).thisInputMoney);
                        if (icallBack != null) {
                            icallBack.edit(2);
                        }
                    } catch (Exception e) {
                        if (icallBack != null) {
                            icallBack.edit(2);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Example: decor height 2340, visible bottom 1500 and a 132-pixel bar give 2340 - 1500 - 132 =
     * 708 > 0, so the keyboard counts as showing. With no bar detected, any nonzero gap counts.
     */
    private boolean isSoftShowing() {
        //获取当屏幕内容的高度
        int screenHeight = mContext.getWindow().getDecorView().getHeight();
        //获取View可见区域的bottom
        Rect rect = new Rect();
        mContext.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // The order of these checks matters: hasNavigationBar stores creenRealHeight, which
        // checkDeviceHasNavigationBar reads, and && guarantees the first runs before the second.
        if (hasNavigationBar(mContext) && checkDeviceHasNavigationBar(mContext.getWindowManager())) {
            return screenHeight - rect.bottom - getBottomStatusHeight(mContext) > 0;
        }
        return screenHeight - rect.bottom != 0;
    }

    /**
     * Returns the system's navigation-bar setting and, as a side effect, records the real screen
     * height in creenRealHeight.
     */
    public boolean hasNavigationBar(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        float density = dm.density;
        DisplayMetrics dm2 = new DisplayMetrics();

        // From API 17 getRealMetrics can be called directly. Older versions try it by reflection,
        // and if that fails they fall back to default metrics.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(dm2);
        } else {
            try {
                Class c = Class.forName("android.view.Display");
                Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
                method.invoke(display, dm2);
            } catch (Exception e) {
                dm2.setToDefaults();
                e.printStackTrace();
            }
        }
        creenRealHeight = dm2.heightPixels;
        int realWidth = dm2.widthPixels;
        double da = Math.sqrt(Math.pow(screenWidth, 2) + Math.pow(screenHeight, 2));
        Resources resources = activity.getResources();
        // A resource id of 0 means the platform has no such flag, so hasNavigation stays false
        // unless the system property sets it.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNavigation = false;
        if (id > 0) {
            hasNavigation = resources.getBoolean(id);
        }

        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            // The system property overrides the resource flag: "1" means no bar and "0" forces
            // one. A reflection failure keeps the resource flag.
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");

            if ("1".equals(navBarOverride)) {
                hasNavigation = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigation = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasNavigation;
    }

    /**
     * Example: a real height of 2340 and a reported height of 2208 leave 132 > 0, so the result is
     * true. If hasNavigationBar has not run yet, creenRealHeight is 0 and the result is false.
     */
    public boolean checkDeviceHasNavigationBar(WindowManager windowManager) {
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        // Returns true whenever the real height exceeds the reported height.
        int legacyHeight = creenRealHeight - heightPixels;
        if (legacyHeight > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取底部栏的高度
     */
    public int getBottomStatusHeight(Context context) {
        // The real display height minus the usable height is the size of the bottom bar.
        int totalHeight = getDpi(context);
        int contentHeight = getScreenHeight(context);
        return totalHeight - contentHeight;
    }

    /**
     * Despite the name, returns the real display height in pixels, read through reflection, or 0
     * if reflection fails.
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
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    /**
     * Written only by hasNavigationBar and read only by checkDeviceHasNavigationBar.
     */
    private int creenRealHeight;

    /**
     * The adapter calls end and input from the watcher, operation after a discount edit, edit from
     * the amount field's focus handler, and itemIntent on a row click.
     */
    public interface PurchaseCount {

        /**
         * 输入结束
         *
         * @param position 第几行
         */
        void end(int position, String value);

        /**
         * 输入内容变化
         *
         * @param position 第几行
         */
        void input(int position, String value);

        /**
         * 折后金额修改后的操作
         */
        void operation(int position);

        /**
         * 减少的操作
         */
        void subtract(int position);

        /**
         * 设置删除数据 - 订单
         *
         * @param i 第几行
         */
        void delete(int i);

        /**
         * 1：获取焦点且键盘显示，2：其他焦点变化，3：位置超出列表
         */
        void edit(int id);

        /**
         * 跳转
         */
        void itemIntent(int position);
    }
}
