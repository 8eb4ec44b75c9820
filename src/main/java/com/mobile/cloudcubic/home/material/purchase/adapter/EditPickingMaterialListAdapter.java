/*
 * Binds the picking material rows to a list item layout and turns taps and typing on each row's
 * quantity into changes of the shared list plus calls to a PurchaseCount listener. getView fills a
 * cached ViewHolder and tags the reduce, add, row and quantity views with the row position, which
 * onClick, onFocusChange and AttTextWatcher read back to find the entry. The plus and minus
 * buttons edit count in place, skipping zero by jumping between -1 and 1, and the plus button
 * refuses to pass repertoryBlance; typed amounts above the balance are replaced with the balance.
 * When the quantity field gains focus, isSoftShowing, built from the navigation bar helpers
 * further down, decides between preparing the field for typing and restoring the stored count.
 */
package com.mobile.cloudcubic.home.material.purchase.adapter;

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
 * @Description:拣货中添加材料列表
 */
public class EditPickingMaterialListAdapter extends BaseAdapter implements View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Physical screen height in pixels, written by hasNavigationBar and read by
     * checkDeviceHasNavigationBar; it stays 0 until hasNavigationBar has run, and while it is 0
     * checkDeviceHasNavigationBar reports no bar.
     */
    private int creenRealHeight;
    private Context mContext;
    /**
     * Shared with the caller: onClick writes new counts into these same entries, and every
     * position tag indexes into this list.
     */
    private List<Material.AuxiliaryPurchaseMaterialList> mList;
    private LayoutInflater mInflater;
    /**
     * Stays null until setPurchaseCountListener is called; while null the buttons still change
     * counts, but typing reports nothing and the text watcher does no clamping.
     */
    private PurchaseCount icallBack = null;

    /**
     * The context is cast to Activity in getView and in the screen helpers, so it must be an
     * Activity or those casts throw ClassCastException.
     */
    public EditPickingMaterialListAdapter(Context context, List<Material.AuxiliaryPurchaseMaterialList> list) {
        super();
        this.mContext = context;
        this.mList = list;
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
    public View getView(int position, View convertview, ViewGroup parent) {
        ViewHolder holder;
        // A new row gets its holder, text watcher and focus listener only once, because a recycled
        // view keeps the ones it already has; click listeners are simply set again on every bind.
        if (convertview == null) {
            convertview = mInflater.inflate(R.layout.home_material_purchase_editmateriallist_item, null);
            holder = new ViewHolder();
            holder.mMaterialsListItemRelative = convertview
                    .findViewById(R.id.materials_list_item_relative);
            holder.img = convertview.findViewById(R.id.img_material_list_item);
            holder.title = convertview.findViewById(R.id.material_title);
            holder.manumber = convertview.findViewById(R.id.material_j_number);
            holder.specifications = convertview.findViewById(R.id.material_Specifications);
            holder.model = convertview.findViewById(R.id.material_model);
            holder.price = convertview.findViewById(R.id.material_price);
            holder.reduce = convertview.findViewById(R.id.material_count_reduce);
            holder.number = convertview.findViewById(R.id.material_number);
            holder.add = convertview.findViewById(R.id.material_count_add);
            convertview.setTag(holder);
            holder.number.addTextChangedListener(new AttTextWatcher(holder));
            holder.number.setOnFocusChangeListener(this);
        } else {
            holder = (ViewHolder) convertview.getTag();
        }
        // The position tag must be set before the setText below, because setText fires
        // AttTextWatcher, which casts this tag to int and reports the bound row's count through
        // input and end.
        holder.number.setTag(position);
        // The image view's tag holds the last path loaded into it, with null read as an empty
        // string on both sides, so a recycled row reloads the picture only when the path differs;
        // a null path and an empty tag count as equal and skip the reload.
        String img = mList.get(position).imgPath == null ? "" : mList.get(position).imgPath;
        String tmpImg = holder.img.getTag() == null ? "" : holder.img.getTag().toString();
        if (!img.equals(tmpImg)) {
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(mList.get(position).imgPath, //
                    holder.img, R.mipmap.icon_material_img);
            holder.img.setTag(mList.get(position).imgPath);
        }
        holder.title.setText(mList.get(position).name);
        holder.manumber.setVisibility(View.GONE);
        holder.specifications.setText("规格：" + mList.get(position).spec);
        holder.model.setText("型号：" + mList.get(position).barCode);
        holder.price.setText("￥" + mList.get(position).j_salePrice);
        holder.number.setText(mList.get(position).count + "");
        holder.reduce.setTag(position);
        holder.reduce.setOnClickListener(this);
        holder.add.setTag(position);
        holder.add.setOnClickListener(this);
        // The container is resized on every bind; both the getUISize call and the Activity cast
        // need mContext to be an Activity.
        DynamicView.dynamicSizeRela(Utils.getUISize((Activity) mContext, 0.65), Utils.dip2px(mContext, 78),
                holder.mMaterialsListItemRelative);
        holder.mMaterialsListItemRelative.setTag(position);
        holder.mMaterialsListItemRelative.setOnClickListener(this);
        return convertview;
    }

    /**
     * Caches the row's child views so a recycled row needs no further findViewById lookups; it is
     * stored as the row view's tag.
     */
    class ViewHolder {
        public View mMaterialsListItemRelative;
        public ImageActi img;
        public TextView title, manumber, specifications, model, price, reduce, add;
        public EditText number;
    }

    public void setPurchaseCountListener(PurchaseCount iBack) {
        icallBack = iBack;
    }

    /**
     * Receives the changes the adapter makes or sees: operation after a plus step, subtract after
     * a minus step, input and end with the text as typed or clamped, itemIntent on a row tap, and
     * edit with a code from onFocusChange, where 1 is focus gained with the keyboard up, 2 is
     * focus gained without it or focus lost, and 3 is a tag past the end of the list.
     */
    public interface PurchaseCount {
        void edit(int i);

        void operation(int position);

        void subtract(int position);

        void delete(int position);

        void input(int position, String count);

        void end(int position, String count);

        void itemIntent(int position);
    }

    @Override
    public void onClick(View v) {
        // The tag is the position set in getView; the entry is changed in place and set back at
        // the same index before notifyDataSetChanged redraws the rows.
        int tag = (int) v.getTag();
        Material.AuxiliaryPurchaseMaterialList materialBean = mList.get(tag);
        switch (v.getId()) {
            case R.id.material_count_reduce://减一
                // Stepping down from exactly 1 subtracts 2 to land on -1, so the buttons never
                // stop at zero; any other value drops by one, e.g. 3 becomes 2.
                if (materialBean.count == 1) {
                    materialBean.count = DoubleArithUtil.sub(materialBean.count, 2);
                    mList.set(tag, materialBean);
                    notifyDataSetChanged();
                    if (icallBack != null) {
                        icallBack.subtract(tag);
                    }
                } else {
                    if (DoubleArithUtil.sub(materialBean.count, 1) < 0.1) {
                        materialBean.count = DoubleArithUtil.sub(materialBean.count, 1);
                        mList.set(tag, materialBean);
                        notifyDataSetChanged();
                        if (icallBack != null) {
                            icallBack.subtract(tag);
                        }
                    } else {
                        materialBean.count = DoubleArithUtil.sub(materialBean.count, 1);
                        mList.set(tag, materialBean);
                        notifyDataSetChanged();
                        if (icallBack != null) {
                            icallBack.subtract(tag);
                        }
                    }
                }
                break;
            case R.id.material_count_add://加一
                // The stock check compares the balance with count plus one before the -1 case is
                // looked at; when that sum exceeds repertoryBlance a toast is shown and the count
                // stays as it was.
                if (materialBean.repertoryBlance < DoubleArithUtil.add(materialBean.count, 1)) {
                    ToastUtils.showShortCenterToast(mContext,"已超出库存");
                } else {
                    // From -1 the step adds 2 to land on 1, mirroring the minus button so zero is
                    // skipped in both directions.
                    if (materialBean.count == -1) {
                        materialBean.count = DoubleArithUtil.add(materialBean.count, 2);
                        mList.set(tag, materialBean);
                        notifyDataSetChanged();
                        if (icallBack != null) {
                            icallBack.operation(tag);
                        }
                    } else {
                        materialBean.count = DoubleArithUtil.add(materialBean.count, 1);
                        mList.set(tag, materialBean);
                        notifyDataSetChanged();
                        if (icallBack != null) {
                            icallBack.operation(tag);
                        }
                    }
                }
                break;
            case R.id.materials_list_item_relative://点击
                if (icallBack != null) {
                    icallBack.itemIntent(tag);
                }
                break;
        }
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        if (view.getId() == R.id.material_number) {
            // An empty list returns silently, while a tag at or beyond the list size reports
            // edit(3) and leaves the text alone.
            if (mList.size() == 0) return;
            EditText EditTextAmount = (EditText) view;
            String string = EditTextAmount.getText().toString();
            final int index = (int) EditTextAmount.getTag();
            if (mList.size() <= index) {
                if (icallBack != null) {
                    icallBack.edit(3);
                }
                return;
            }
            if (b) {
                if (isSoftShowing()) {
                    try {
                        // With the keyboard up, a value of 1 or less is cleared so the user types
                        // from scratch, and a larger one is shown again fully selected for
                        // overwriting; empty or non-numeric text makes Double.valueOf throw, which
                        // is swallowed and leaves the text as it is.
                        if (Double.valueOf(string) <= 1) {
                            EditTextAmount.setText("");
                        } else {
                            EditTextAmount.setText("" + mList.get(index).count); // 选中内容
                            EditTextAmount.setSelectAllOnFocus(true);
                            EditTextAmount.selectAll();
                        }
                    } catch (Exception e) {
                    }
                    if (icallBack != null) {
                        icallBack.edit(1);
                    }
                } else {
                    // Without the keyboard the text is reset to whatever count holds; each setText
                    // here also runs AttTextWatcher, so input and end fire again with that count.
                    EditTextAmount.setText("" + mList.get(index).count);
                    if (icallBack != null) {
                        icallBack.edit(2);
                    }
                }
            } else {
                // Losing focus restores the stored count and reports edit(2) whether or not
                // setText throws.
                try {
                    EditTextAmount.setText("" + mList.get(index).count);
                    if (icallBack != null) {
                        icallBack.edit(2);
                    }
                } catch (Exception exx) {
                    if (icallBack != null) {
                        icallBack.edit(2);
                    }
                }

            }
        }
    }

    /**
     * 判断键盘是否弹出
     */
    private boolean isSoftShowing() {
        //获取当屏幕内容的高度
        int screenHeight = ((Activity) mContext).getWindow().getDecorView().getHeight();
        //获取View可见区域的bottom
        Rect rect = new Rect();
        ((Activity) mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // The gap between the decor view height and the bottom of the visible frame is the
        // keyboard plus, on devices with an on-screen bar, that bar; e.g. 2340 minus 1500 minus a
        // 130 bar gives 710 and counts as shown, while 2340 minus 2210 minus 130 gives 0 and
        // counts as hidden.
        int softViisibleHeight = 0;
        // hasNavigationBar must run first because it stores creenRealHeight for
        // checkDeviceHasNavigationBar; the && skips the second call when the first returns false,
        // and both must agree before the bar height is subtracted.
        if (hasNavigationBar((Activity) mContext) && checkDeviceHasNavigationBar(((Activity) mContext).getWindowManager())) {
            int bottomStatusHeight = getBottomStatusHeight((Activity) mContext);
            softViisibleHeight = (screenHeight - rect.bottom) - bottomStatusHeight;
            if (softViisibleHeight <= 0) {
                return false;
            }
        } else {
            softViisibleHeight = screenHeight - rect.bottom;
        }
        // In the branch without a bar only an exact zero returns false, so any other gap counts as
        // a shown keyboard.
        if (softViisibleHeight == 0) {
            return false;
        }
        return true;
    }

    /**
     * 根据系统配置 config_showNavigationBar 与 qemu.hw.mainkeys 判断是否有底部导航栏，
     * 同时记录屏幕物理分辨率的高度
     *
     * @param activity
     * @return
     */
    public boolean hasNavigationBar(Activity activity) {
        // The returned answer comes from the system setting and property below, not from these
        // metrics; the metrics work serves to store the real screen height as a side effect.
        DisplayMetrics metrics = new DisplayMetrics();
        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        defaultDisplay.getMetrics(metrics);
        //获取到除虚拟按键高度的手机宽度、高度
        int i = metrics.widthPixels;
        int i1 = metrics.heightPixels;
        float density = metrics.density;

        // 屏幕实际区域宽度、高度
        DisplayMetrics realMetrics = new DisplayMetrics();
        int sdkInt = Build.VERSION.SDK_INT;
        // getRealMetrics is public from API 17, so older versions try it by reflection and fall
        // back to setToDefaults if that fails, in which case the stored height is whatever the
        // defaults hold.
        if (sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            defaultDisplay.getRealMetrics(realMetrics);
        } else {
            try {
                Class<?> display = Class.forName("android.view.Display");
                Method mtd_getRealMetrics = display.getMethod("getRealMetrics", DisplayMetrics.class);
                mtd_getRealMetrics.invoke(defaultDisplay, realMetrics);
            } catch (Exception ex) {
                realMetrics.setToDefaults();
                ex.printStackTrace();
            }
        }
        //获取物理分辨率的高度
        creenRealHeight = realMetrics.heightPixels;
        int creenRealWidth = realMetrics.widthPixels;
        double lengthPhysics = Math.sqrt(Math.pow(i, 2) + Math.pow(i1, 2));
        boolean hasnavigationBar = false;
        Resources rs = activity.getResources();
        // The framework resource config_showNavigationBar gives the default; an id of 0 means the
        // resource was not found and the answer stays false unless the property below sets it.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasnavigationBar = rs.getBoolean(id);
        }
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            // The system property overrides the resource value: "1" means hardware keys and no
            // bar, "0" forces a bar. If the lookup throws, the resource value stays.
            if ("1".equals(navBarOverride)) {
                hasnavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasnavigationBar = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasnavigationBar;
    }

    // 通过比较屏幕物理高度与可用高度判断是否有导航栏
    public boolean checkDeviceHasNavigationBar(WindowManager windowManager) {
        // Compares creenRealHeight with the height the app may use, e.g. 2340 real against 2210
        // usable means a bar and equal heights mean none; the field is not refreshed here, so
        // hasNavigationBar has to have run.
        boolean hasNavigationBar = false;
        //获取屏幕的可用区域大小
        DisplayMetrics DisplayMetrics = new DisplayMetrics();
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(DisplayMetrics);
        int widthPixels = DisplayMetrics.widthPixels;
        int heightPixels = DisplayMetrics.heightPixels;
        if (creenRealHeight - heightPixels > 0)
            hasNavigationBar = true;
        return hasNavigationBar;
    }

    /**
     * 获取底部NavigationBar的高度
     *
     * @param activity
     * @return
     */
    public int getBottomStatusHeight(Context activity) {
        // The bar height is the real screen height minus the usable height, e.g. 2340 - 2210 =
        // 130; if getDpi's reflection fails it returns 0 and the result is negative, so
        // isSoftShowing's subtraction then adds to the gap.
        int totalHeight = getDpi(activity);
        int contentHeight = getScreenHeight(activity);
        return totalHeight - contentHeight;
    }

    /**
     * 获取屏幕原始尺寸高度，包括虚拟功能键高度
     *
     * @return
     */
    public int getDpi(Context activity) {
        // Calls getRealMetrics through reflection on every API level and returns the real height
        // in pixels, or 0 when the call throws.
        int dpi = 0;
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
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
     * 获取屏幕的可显示区域高度，不包括虚拟功能键，包括手机Statuse Bar
     *
     * @return
     */
    public int getScreenHeight(Context context) {
        // getMetrics reports the height the app may use, which leaves out the navigation bar that
        // getDpi's real height includes.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }


    /**
     * One instance per row view, tied to its holder rather than to a position, so each event looks
     * up the current position from the field's tag.
     */
    private class AttTextWatcher implements TextWatcher {
        ViewHolder holder = null;

        public AttTextWatcher(ViewHolder holder) {
            this.holder = holder;
        }

        /**
         * Empty text never counts as over balance; otherwise the text, parsed by Utils.setDouble,
         * is compared with repertoryBlance, e.g. 12 against a balance of 10 is over.
         */
        private boolean overBalance(int index, String text) {
            return !TextUtils.isEmpty(text) && mList.get(index).repertoryBlance < Utils.setDouble(text);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Text above the balance is replaced with the balance and that value is reported
            // instead; the nested setText runs this watcher again on the balance text before the
            // outer call reports, so input can arrive twice with the balance.
            if (icallBack != null) {
                final int index = (int) holder.number.getTag();
                if (overBalance(index, s.toString())) {
                    holder.number.setText(mList.get(index).repertoryBlance + "");
                    icallBack.input(index, mList.get(index).repertoryBlance + "");
                } else {
                    icallBack.input(index, s.toString());
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Applies the same clamp as onTextChanged and reports through end, which follows input
            // for each change, including those caused by the setText calls in getView and
            // onFocusChange.
            if (icallBack != null) {
                final int index = (int) holder.number.getTag();
                if (overBalance(index, s.toString())) {
                    holder.number.setText(mList.get(index).repertoryBlance + "");
                    icallBack.end(index, mList.get(index).repertoryBlance + "");
                } else {
                    icallBack.end(index, s.toString());
                }
            }
        }
    }

}
