/*
 * Binds a list of package material items to list rows for a replacement screen, and turns row
 * taps, plus/minus taps, typed quantities and focus changes into updates on the shared item list
 * and calls on an optional OwnerCount listener. getView reads each item's state, isSelect,
 * isExcess and count to choose icons, status labels and which quantity widgets show, while onClick
 * changes those fields and refreshes the list. Each listener finds its item through the position
 * kept in its view's tag, which getView rewrites on every bind because row views are recycled.
 * Focus handling asks isSoftShowing, which compares window and display heights, whether the soft
 * keyboard is up.
 */
package com.mobile.cloudcubic.home.material.owner.meal_new.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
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
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.utils.assist.DoubleArithUtil;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 物料列表，套餐物料替换使用
 */

public class MealMaterialsReplaceListAdapter extends BaseAdapter implements View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Selects the rule used by getItemViewType: 0 splits rows by isExcess, any other value splits
     * them by state.
     */
    private int isPackageIn;
    private Context mContext;
    private android.view.LayoutInflater mInflater;
    /**
     * The caller's list object itself is kept, so the count and isSelect changes made in onClick
     * are seen by the caller, and the caller's own changes show after notifyDataSetChanged.
     */
    private List<Material.MaterialList> mList;
    /**
     * Optional listener; every call site checks it for null, so the adapter also works without
     * one.
     */
    private OwnerCount iCallBack = null;
    /**
     * Real display height in pixels, written by hasNavigationBar and read by
     * checkDeviceHasNavigationBar, so the first must run before the second.
     */
    private int creenRealHeight;

    /**
     * @param context 上下文
     * @param isCount 为0时按是否超量区分视图类型，否则按状态区分
     */
    public MealMaterialsReplaceListAdapter(Context context, List<Material.MaterialList> mlist, int isCount) {
        mContext = context;
        isPackageIn = isCount;
        mList = mlist;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType can return, which is 0 or 1.
        return 2;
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
    public int getItemViewType(int position) {
        // With isPackageIn 0, an item with isExcess 1 is type 0 and all others are type 1;
        // otherwise state 0 or below gives type 1 and a positive state gives type 0, so an item in
        // state 3 is type 0.
        switch (isPackageIn) {
            case 0:
                return mList.get(position).isExcess == 1 ? 0 : 1;
        }
        return mList.get(position).state <= 0 ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        final ViewHolder holder;
        // The text watcher and focus listener are attached only once, when a row is first
        // inflated; recycled rows keep them and find their item through the position tags set
        // below.
        if (convertview == null) {
            convertview = mInflater.inflate(R.layout.home_material_owner_meal_new_mealmaterialsreplace_fragment_item, null);
            holder = new ViewHolder();
            holder.img = (ImageActi) convertview.findViewById(R.id.img_material_list_item);
            holder.title = (TextView) convertview.findViewById(R.id.material_title);
            holder.manumber = (TextView) convertview.findViewById(R.id.material_j_number);
            holder.specifications = (TextView) convertview.findViewById(R.id.material_Specifications);
            holder.model = (TextView) convertview.findViewById(R.id.material_model);
            holder.otherSpec = (TextView) convertview.findViewById(R.id.material_other_spec);
            holder.price = (TextView) convertview.findViewById(R.id.material_price);
            holder.material_price_count = (TextView) convertview.findViewById(R.id.material_price_count);
            holder.material_excess_price = (TextView) convertview.findViewById(R.id.material_excess_price);
            holder.material_excess_price_count = (TextView) convertview.findViewById(R.id.material_excess_price_count);
            holder.numberTx = (TextView) convertview.findViewById(R.id.material_number_tx);
            holder.standardDosage = (TextView) convertview.findViewById(R.id.standard_dosage_tx);
            holder.status = (TextView) convertview.findViewById(R.id.material_status);
            holder.arrowIcon = convertview.findViewById(R.id.id_arrows_icon);
            holder.count_linear = convertview.findViewById(R.id.count_linear);
            holder.item_linear = convertview.findViewById(R.id.item_linear);
            holder.reduce = convertview.findViewById(R.id.material_count_reduce);
            holder.number = convertview.findViewById(R.id.material_number);
            holder.add = convertview.findViewById(R.id.material_count_add);
            convertview.setTag(holder);

            holder.number.addTextChangedListener(new AttTextWatcher(holder));
            holder.number.setOnFocusChangeListener(this);
        } else {
            holder = (ViewHolder) convertview.getTag();
        }
        // Tags are rewritten on every bind because a recycled row may now show a different
        // position.
        holder.item_linear.setTag(position);
        holder.item_linear.setOnClickListener(this);

        // The tag is set before the text below is replaced, because setText fires this row's
        // AttTextWatcher, which reads the tag and reports the new text for this position.
        holder.number.setTag(position);

        // The check icon follows isSelect only for items in state 0; items in any other state
        // always show the selected icon.
        if (mList.get(position).state == 0) {
            if (mList.get(position).isSelect == 1) {
                holder.arrowIcon.setBackgroundResource(R.drawable.selected_work);
            } else {
                holder.arrowIcon.setBackgroundResource(R.drawable.uncheck_work);
            }
        } else {
            holder.arrowIcon.setBackgroundResource(R.drawable.icon_selected_work);
        }
        // amout must be numeric text, since parseDouble throws on anything else; "0" is shown as
        // 不限 and, for example, "5" as 标配量：5.
        if (Double.parseDouble(mList.get(position).amout) == 0) {
            holder.standardDosage.setText("标配量：不限");
        } else {
            holder.standardDosage.setText("标配量：" + mList.get(position).amout);
        }

        holder.price.setText("¥" + mList.get(position).upgradePrice);
        holder.material_excess_price.setText("¥" + mList.get(position).price);

        // The same amout is the threshold on both price labels: the upgrade price applies at or
        // below it and the excess price above it, so amout 5 shows ≤5 and >5.
        holder.material_price_count.setText("≤" + mList.get(position).amout + "件升级价");
        holder.material_excess_price_count.setText(">" + mList.get(position).amout + "件超量价");

        holder.arrowIcon.setTag(position);
        holder.arrowIcon.setOnClickListener(this);
        holder.img.setTag(position);
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(mList.get(position).HeadImage, holder.img, R.mipmap.icon_material_img);
        holder.title.setText(mList.get(position).name);
        holder.manumber.setText("型号：" + mList.get(position).j_Number);
        holder.specifications.setText("规格：" + mList.get(position).Specifications + "（单位：" + mList.get(position).unitname + "）");
        holder.model.setText("品牌：" + mList.get(position).model);
        if (TextUtils.isEmpty(mList.get(position).otherSpec)) {
            holder.otherSpec.setVisibility(View.GONE);
        } else {
            holder.otherSpec.setVisibility(View.VISIBLE);
            holder.otherSpec.setText("其他规格：" + mList.get(position).otherSpec);
        }
        // Defaults, changed for state 3 below: the editable quantity box shows and the read-only
        // ×number text is hidden.
        holder.numberTx.setText("×" + mList.get(position).number);
        holder.numberTx.setVisibility(View.GONE);
        holder.count_linear.setVisibility(View.VISIBLE);
        holder.number.setText("" + mList.get(position).count);
        holder.reduce.setTag(position);
        holder.reduce.setOnClickListener(this);
        holder.add.setTag(position);
        holder.add.setOnClickListener(this);
        // Status text by state: 0 shows 超量数 only when isExcess is 1, while 1, 2 and 3 show fixed
        // labels, and state 3 also swaps the editor for the read-only number.
        if (mList.get(position).state == 0) {
            if (mList.get(position).isExcess == 1) {
                holder.status.setText("超量数");
                holder.status.setTextColor(mContext.getResources().getColor(R.color.wuse39));
            } else {
                holder.status.setText("");
            }
        } else if (mList.get(position).state == 1) {
            holder.status.setText("已退货");
            holder.status.setTextColor(Color.rgb(123, 134, 182));
        } else if (mList.get(position).state == 2) {
            holder.status.setText("已更换");
            holder.status.setTextColor(Color.rgb(253, 130, 0));
        } else if (mList.get(position).state == 3) {
            holder.status.setText("已确认");
            holder.status.setTextColor(mContext.getResources().getColor(R.color.wuse37));
            holder.numberTx.setVisibility(View.VISIBLE);
            holder.count_linear.setVisibility(View.GONE);
        }

        return convertview;
    }

    /**
     * Holds the row's child views so a recycled row skips findViewById.
     */
    class ViewHolder {
        public ImageActi img;
        public TextView title;
        public TextView manumber;
        public TextView specifications;
        public TextView model;
        public TextView otherSpec;
        public TextView price;
        public TextView material_price_count;
        public TextView material_excess_price;
        public TextView material_excess_price_count;
        public TextView numberTx;
        public TextView standardDosage;
        public TextView status;
        private View arrowIcon;
        public TextView reduce;
        public EditText number;
        public TextView add;
        public LinearLayout count_linear;
        public LinearLayout item_linear;
    }

    /**
     * 对外方法、接口
     *
     * @param ic
     * @return
     */
    public MealMaterialsReplaceListAdapter setPurchaseCountListener(OwnerCount ic) {
        // Returns the adapter so the call can be chained after the constructor.
        iCallBack = ic;
        return this;
    }

    /**
     * Callbacks to the host screen. edit gets 1 when the quantity box gains focus with the
     * keyboard up, 2 when its text is reset to the stored count, and 3 when its tag points past
     * the end of the list; input and end carry the raw text from the watcher, and end also gets
     * the new count after a plus or minus tap.
     */
    public interface OwnerCount {
        void edit(int status);

        void input(int position, String count);

        void end(int position, String count);

        void clickItem(int position);

        void select(int position);
    }

    @Override
    public void onClick(View view) {
        // Every view given this listener carries its position as an Integer tag, set in getView.
        int position = (int) view.getTag();
        Material.MaterialList purchaseInfo = mList.get(position);
        switch (view.getId()) {
            case R.id.item_linear:
                // A row tap only reports the position; no item data changes here.
                if (iCallBack != null) iCallBack.clickItem(position);
                break;
            case R.id.material_count_reduce:
                // 数量为1时减少跳过0，直接变为-1
                if (purchaseInfo.count == 1) {
                    purchaseInfo.count = DoubleArithUtil.sub(purchaseInfo.count, 2);
                    mList.set(position, purchaseInfo);
                    notifyDataSetChanged();
                } else {
                    // Otherwise a step that would leave less than 0.1 is skipped, so a count of -1
                    // or 0.5 stays as it is, while 3 becomes 2.
                    if (DoubleArithUtil.sub(purchaseInfo.count, 1) < 0.1) {

                    } else {
                        purchaseInfo.count = DoubleArithUtil.sub(purchaseInfo.count, 1);
                        mList.set(position, purchaseInfo);
                        notifyDataSetChanged();
                    }
                }
                // end is called even when the count did not change, so the host always receives
                // the current value after a tap.
                if (iCallBack != null) iCallBack.end(position, purchaseInfo.count + "");
                break;
            case R.id.material_count_add:
                // Mirror of the minus rule: -1 jumps by 2 straight to 1, and any other count goes
                // up by 1, so 2.5 becomes 3.5.
                if (purchaseInfo.count == -1) {
                    purchaseInfo.count = DoubleArithUtil.add(purchaseInfo.count, 2);
                    mList.set(position, purchaseInfo);
                    notifyDataSetChanged();
                } else {
                    purchaseInfo.count = DoubleArithUtil.add(purchaseInfo.count, 1);
                    mList.set(position, purchaseInfo);
                    notifyDataSetChanged();
                }
                if (iCallBack != null) iCallBack.end(position, purchaseInfo.count + "");
                break;
            case R.id.id_arrows_icon:
                // Clearing every item first leaves at most one item with isSelect 1 in the whole
                // list.
                for (int i = 0; i < mList.size(); i++) {
                    Material.MaterialList getIteim = mList.get(i);
                    getIteim.isSelect = 0;
                    mList.set(i, getIteim);
                }
                purchaseInfo.isSelect = 1;
                mList.set(position, purchaseInfo);
                notifyDataSetChanged();
                // select fires after the refresh, so the host sees the list with the new single
                // selection.
                if (iCallBack != null) iCallBack.select(position);
                break;
        }
    }

    /**
     * One watcher per row view; it reads the position from the EditText tag at call time, so it
     * reports for the item currently bound. It also fires when getView or onFocusChange call
     * setText, not only when the user types.
     */
    private class AttTextWatcher implements TextWatcher {
        ViewHolder holder = null;

        public AttTextWatcher(ViewHolder viewHolder) {
            this.holder = viewHolder;
        }

        @Override
        public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            if (iCallBack != null) {
                int position = (int) holder.number.getTag();
                iCallBack.input(position, s.toString());
            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Reports the text as it was before the change, so input receives both the old and the
            // new text for each edit.
            if (iCallBack != null) {
                int position = (int) holder.number.getTag();
                iCallBack.input(position, charSequence.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // end receives the final text after each edit, which may be empty or not a number;
            // parsing is left to the listener.
            if (iCallBack != null) {
                int position = (int) holder.number.getTag();
                iCallBack.end(position, s.toString());
            }
        }

    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (view.getId()) {
            case R.id.material_number:
                // Focus events can arrive after the list is emptied or shrunk, so the list size
                // and the position tag are checked before any lookup.
                if (mList.size() == 0) return;
                EditText et = (EditText) view;
                String count = et.getText().toString();
                int position = (int) view.getTag();
                if (mList.size() <= position) {
                    if (iCallBack != null) iCallBack.edit(3);
                    return;
                }

                // With the keyboard up, a value of 1 or less is cleared so a fresh number can be
                // typed, and a larger value is reset to the stored count and fully selected so
                // typing replaces it; "1" becomes empty, while "4" stays 4 and is selected.
                if (hasFocus) {
                    if (isSoftShowing()) {
                        Material.MaterialList purchaseInfo = mList.get(position);
                        // Text that is not a number makes valueOf throw; the text is then left
                        // unchanged and edit(1) still follows.
                        try {

                            if ((Double.valueOf(count) <= 1)) {
                                et.setText("");
                            } else {
                                et.setText("" + purchaseInfo.count);
                                et.setSelectAllOnFocus(true);
                                et.selectAll();
                            }
                        } catch (Exception e) {

                        }
                        if (iCallBack != null) iCallBack.edit(1);
                    } else {
                        // Without the keyboard, the box just shows the stored count again.
                        Material.MaterialList purchaseInfo = mList.get(position);
                        et.setText("" + purchaseInfo.count);
                        if (iCallBack != null) iCallBack.edit(2);
                    }

                } else {
                    // On losing focus the stored count replaces whatever was typed, and edit(2) is
                    // reported even if the lookup throws.
                    try {
                        Material.MaterialList purchaseInfo = mList.get(position);
                        et.setText("" + purchaseInfo.count);
                        if (iCallBack != null) iCallBack.edit(2);
                    } catch (Exception e) {
                        if (iCallBack != null) iCallBack.edit(2);
                    }
                }
                break;
        }

    }

    /**
     * 判断键盘是否弹出
     *
     * @return
     */
    private boolean isSoftShowing() {
        //获取当前屏幕的真实高度
        int screenHeight = ((Activity) mContext).getWindow().getDecorView().getHeight();

        Rect rect = new Rect();
        //获取当前界面可视部分
        ((Activity) mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        //是否存在虚拟导航栏
        boolean result = hasNavigationBar((Activity) mContext);

        // Height lost at the bottom of the window. With a navigation bar its height is subtracted
        // first, so only the remaining space counts as keyboard: decor 1920, visible bottom 1100
        // and a bar of 120 give 820 - 120 = 700, so true. Without a bar any non-zero gap means
        // true.
        int softhight = screenHeight - rect.bottom;
        // Both checks must agree before the bar height is subtracted; the first call also updates
        // creenRealHeight, which the second one reads.
        if (result && checkDeviceHasNavigationBar(((Activity) mContext).getWindowManager())) {
            return softhight - getBottomStatusHeight((Activity) mContext) <= 0 ? false : true;
        } else {
            return softhight == 0 ? false : true;
        }
    }

    /**
     * 判断是否存在虚拟导航栏，同时记录屏幕实际高度
     *
     * @param activity activity对象
     */
    public boolean hasNavigationBar(Activity activity) {
        // The result comes only from the config_showNavigationBar flag and the qemu.hw.mainkeys
        // property below; the display metrics gathered here serve to store the real height in
        // creenRealHeight.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getMetrics(displayMetrics);
        //除去虚拟按键之后的屏幕高度
        int screenHeight = displayMetrics.heightPixels;
        int px = displayMetrics.widthPixels;
        float dpi = displayMetrics.density;

        //获取实际屏幕的大小
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        // getRealMetrics is public from API 17; older versions try it by reflection and fall back
        // to default metrics if that fails.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(realDisplayMetrics);
        } else {
            try {
                Class c = Class.forName("android.view.Display");
                Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
                method.invoke(display, realDisplayMetrics);
            } catch (Exception e) {
                realDisplayMetrics.setToDefaults();
                e.printStackTrace();
            }
        }
        //实际屏幕的高度
        creenRealHeight = realDisplayMetrics.heightPixels;
        //实际屏幕的宽度
        int with = realDisplayMetrics.widthPixels;

        double s = Math.sqrt(Math.pow(px, 2) + Math.pow(screenHeight, 2));

        Resources resources = activity.getResources();
        boolean mRet = false;
        // getIdentifier returns 0 when the resource is absent, which leaves the flag false unless
        // the property below sets it.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        //获取NavigationBar是否显示的信息
        if (id > 0) {
            mRet = resources.getBoolean(id);
        }
        //通过反射，判断系统属性是否存在虚拟按键。
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            // The qemu.hw.mainkeys property overrides the flag: "1" means hardware keys and no
            // bar, "0" forces a bar. A reflection failure keeps the flag.
            if ("1".equals(navBarOverride)) {
                mRet = false;
            } else if ("0".equals(navBarOverride)) {
                mRet = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mRet;
    }


    /**
     * 判断是否存在虚拟按键
     *
     * @param windowManager
     * @return
     */
    public boolean checkDeviceHasNavigationBar(WindowManager windowManager) {

        DisplayMetrics displayMetrics2 = new DisplayMetrics();
        // getMetrics gives the usable height without the navigation bar, compared with
        // creenRealHeight from the last hasNavigationBar call; before any such call that field is
        // 0 and the result is false.
        windowManager.getDefaultDisplay().getMetrics(displayMetrics2);
        //除去虚拟按键之后的屏幕高度
        int screenHeight = displayMetrics2.heightPixels;
        int px = displayMetrics2.widthPixels;
        // This compares the real height with the current height. For example, 2340 - 2214 > 0
        // gives true with a navigation bar.
        return (creenRealHeight - screenHeight > 0);
    }

    /**
     * * 获得底部虚拟按键的高度
     *
     * @param context context
     * @return 虚拟按键的高度
     */
    public int getBottomStatusHeight(Context context) {
        // Real height minus usable height, for example 1920 - 1794 = 126 pixels; if getDpi fails
        // it returns 0 and the result is negative.
        return getDpi(context) - getScreenHeight(context);
    }

    /**
     * 获取屏幕实际高度（含虚拟按键）
     */
    public int getDpi(Context cx) {
        // getRealMetrics is called by reflection so the height includes system bars; any failure
        // is printed and leaves the result at 0.
        int dpi = 0;
        Display display = ((WindowManager) cx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        @SuppressWarnings(
        {"rawtypes", "unchecked"})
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
     * 获得屏幕高度
     *
     * @param context
     * @return
     */
    public int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // getMetrics leaves out the navigation bar, so this is the usable height that
        // getBottomStatusHeight subtracts from the real one.
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }
}
