/*
 * Binds each editable purchase line (image, name, brand, model, category, sale price, quantity)
 * into a list row. It turns the row's minus and plus buttons, quantity field and row tap into
 * changes on the shared list and calls on the PurchaseCount listener. The adapter is its own click
 * and focus listener, and each control carries its row position as a tag, set again on every bind
 * so recycled rows report the right item. Typed quantities are not written into the list here:
 * they go out through input and end, and focus changes reset the field from the stored count.
 * Keyboard detection needs hasNavigationBar to run before checkDeviceHasNavigationBar, because the
 * first fills screenRealHeight.
 */
package com.mobile.cloudcubic.home.material.equipment.adapter;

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
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DoubleArithUtil;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 新增设备采购单（编辑）
 */
public class EditDevicePurchaseMaterialListAdapter extends BaseAdapter
        implements View.OnClickListener, View.OnFocusChangeListener {

    private Context mContext;
    private List<Material.AuxiliaryPurchaseMaterialList> mList;
    private LayoutInflater mInflater;
    /**
     * Receives every user action; null until setPurchaseCountListener is called, and each call
     * site checks for null first.
     */
    private PurchaseCount icallBack = null;
    /**
     * Real display height in pixels, written only by hasNavigationBar and read by
     * checkDeviceHasNavigationBar; zero before the first call.
     */
    private int screenRealHeight;

    public EditDevicePurchaseMaterialListAdapter(Context context, List<Material.AuxiliaryPurchaseMaterialList> list) {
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
        // Returns null for every position, so callers must index the list themselves.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertview, ViewGroup parent) {
        ViewHolder holder = null;
        // 获取listview的item布局
        if (convertview == null) {
            convertview = mInflater.inflate(R.layout.home_material_equipment_editdevicenewpurchaselist_item, null);
            holder = new ViewHolder();
            holder.mMaterialsListItemRelative = convertview.findViewById(R.id.materials_list_item_relative);
            holder.img = (ImageActi) convertview.findViewById(R.id.img_material_list_item);
            holder.title = (TextView) convertview.findViewById(R.id.material_title);
            holder.specifications = (TextView) convertview.findViewById(R.id.material_Specifications);
            holder.type = (TextView) convertview.findViewById(R.id.material_type);
            holder.model = (TextView) convertview.findViewById(R.id.material_model);
            holder.price = (TextView) convertview.findViewById(R.id.material_price);
            holder.reduce = (TextView) convertview.findViewById(R.id.material_count_reduce);
            holder.number = (EditText) convertview.findViewById(R.id.material_number);
            holder.add = (TextView) convertview.findViewById(R.id.material_count_add);
            convertview.setTag(holder);
            // The watcher is added only when a row is inflated, so each EditText gets exactly one;
            // it finds its item through the number field's tag rather than a captured position.
            holder.number.addTextChangedListener(new AttTextWatcher(holder));
            holder.number.setOnFocusChangeListener(this);
        } else {
            holder = (ViewHolder) convertview.getTag();
        }
        // Must run on every bind: a recycled row's watcher and focus listener read this tag to
        // find the current item.
        holder.number.setTag(position);
        //下载图片
        String imgpath = mList.get(position).imgPath == null ? "" : mList.get(position).imgPath;
        // The image view's tag holds the last loaded path, so rebinding the same item skips the
        // reload; a null path is compared as an empty string.
        String str = holder.img.getTag() == null ? "" : (String) holder.img.getTag();
        if (!imgpath.equals(str)) {
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(mList.get(position).imgPath, holder.img, R.mipmap.icon_material_img);
            holder.img.setTag(mList.get(position).imgPath);
        }
        holder.title.setText(mList.get(position).name);
        holder.specifications.setText("品牌：" + mList.get(position).brandName);
        holder.model.setText("型号：" + mList.get(position).barCode);
        holder.type.setText("类别：" + mList.get(position).categoryName);
        holder.price.setText("￥" + (mList.get(position).j_salePrice));
        // setText fires the attached watcher, so input and end are called during binding with the
        // stored count.
        holder.number.setText("" + (mList.get(position).count));
        holder.reduce.setTag(position);
        holder.reduce.setOnClickListener(this);
        holder.add.setTag(position);
        holder.add.setOnClickListener(this);
        // Resizes the row container on every bind, using Utils.getUISize with 0.65 and 78dp
        // converted to pixels.
        DynamicView.dynamicSizeRela(Utils.getUISize((Activity)mContext, 0.65), Utils.dip2px(mContext, 78), holder.mMaterialsListItemRelative);
        holder.mMaterialsListItemRelative.setTag(position);
        holder.mMaterialsListItemRelative.setOnClickListener(this);
        return convertview;
    }

    class ViewHolder {
        public View mMaterialsListItemRelative;
        public ImageActi img;
        public TextView title;
        public TextView specifications;
        public TextView type;
        public TextView model;
        public TextView price;
        public TextView reduce;
        public EditText number;
        public TextView add;
    }

    /**
     * Forwards each change of the quantity field: beforeTextChanged sends the text before the edit
     * and onTextChanged the text after, both through input, and afterTextChanged sends the final
     * text through end.
     */
    private class AttTextWatcher implements TextWatcher {
        ViewHolder holder = null;

        public AttTextWatcher(ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (icallBack != null) {
                int clickPosition = (int) holder.number.getTag();
                icallBack.input(clickPosition, s.toString());
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (icallBack != null) {
                int clickPosition = (int) holder.number.getTag();
                icallBack.input(clickPosition, s.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (icallBack != null) {
                int clickPosition = (int) holder.number.getTag();
                icallBack.end(clickPosition, s.toString());
            }
        }

    }

    /**
     * Most callbacks carry a row position. edit instead takes a state code: 1 means focus was
     * gained with the keyboard showing, 2 means focus without the keyboard or focus lost, and 3
     * means the tag position is beyond the list.
     */
    public interface PurchaseCount {
        void operation(int type);

        void subtract(int type);

        void itemIntent(int type);

        void delete(int type);

        void input(int position,String num);

        void edit(int type);

        void end(int position,String num);
    }

    public void setPurchaseCountListener(PurchaseCount iBack) {
        // 建立监听器
        icallBack = iBack;
    }

    @Override
    public void onClick(View view) {
        // Every tagged view stores its row position, so one lookup serves the plus, minus and row
        // views.
        int clickPosition = (int) view.getTag();
        Material.AuxiliaryPurchaseMaterialList entity = mList.get(clickPosition);
        switch (view.getId()) {
            case R.id.material_count_add:
                // Count skips zero when increasing: -1 plus 2 gives 1; every other value rises by
                // 1.
                if (entity.count == -1) {
                    entity.count = DoubleArithUtil.add(entity.count, 2);
                    mList.set(clickPosition, entity);
                    notifyDataSetChanged();
                    if (icallBack != null)
                        icallBack.operation(clickPosition);
                } else {
                    entity.count =  DoubleArithUtil.add(entity.count, 1);
                    mList.set(clickPosition, entity);
                    notifyDataSetChanged();
                    if (icallBack != null)
                        icallBack.operation(clickPosition);
                }

                break;
            case R.id.material_count_reduce:
                // Mirror of the add case: count 1 minus 2 gives -1, so zero is skipped when
                // decreasing too.
                if (entity.count == 1) {
                    entity.count =  DoubleArithUtil.sub(entity.count, 2);
                    mList.set(clickPosition, entity);
                    notifyDataSetChanged();
                    if (icallBack != null)
                        icallBack.subtract(clickPosition);
                } else if (DoubleArithUtil.sub(entity.count, 1) < 0.1) {
                    entity.count =  DoubleArithUtil.sub(entity.count, 1);
                    mList.set(clickPosition, entity);
                    notifyDataSetChanged();
                    if (icallBack != null)
                        icallBack.subtract(clickPosition);
                } else {
                    entity.count =  DoubleArithUtil.sub(entity.count, 1);
                    mList.set(clickPosition, entity);
                    notifyDataSetChanged();
                    if (icallBack != null)
                        icallBack.subtract(clickPosition);
                }
                break;
            // A tap on the row body only reports the position; nothing in the list changes.
            case R.id.materials_list_item_relative:
                if (icallBack != null)
                    icallBack.itemIntent(clickPosition);
                break;
        }

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == R.id.material_number) {
            // Checks for an empty list before the tag lookup; a tag at or past the end reports
            // code 3 and stops.
            if (mList.size() == 0) {
                return;
            }
            EditText et = (EditText) v;
            String countP = et.getText().toString();
            int clickPosition = (int) et.getTag();
            if (mList.size() <= clickPosition) {
                if (icallBack != null) {
                    icallBack.edit(3);
                }
                return;
            }
            if (hasFocus) {
                if (isSoftShowing()) {
                    try {
                        // An empty or non-numeric field throws here; the catch leaves the text as
                        // it is, and edit(1) still follows. Values of 1 or less clear the field,
                        // while larger ones are rewritten from the list and fully selected so
                        // typing replaces them.
                        if (Double.valueOf(countP) <= 1) {
                            et.setText("");
                        } else {
                            et.setText("" + (mList.get(clickPosition).count));
                            et.setSelectAllOnFocus(true);//获取焦点全选
                            et.selectAll();//选中文字内容
                        }
                    } catch (Exception e) {

                    }
                    if (icallBack != null) {
                        icallBack.edit(1);//弹出软键盘
                    }
                } else {
                    // Without a visible keyboard, the field is reset to the stored count.
                    et.setText("" + (mList.get(clickPosition).count));
                    if (icallBack != null) {
                        icallBack.edit(2);//未弹出软键盘
                    }
                }
            } else {
                // On losing focus the field shows the stored count again, dropping typed text, and
                // edit(2) is sent whether or not setText throws.
                try {
                    et.setText("" + (mList.get(clickPosition).count));
                    if (icallBack != null) {
                        icallBack.edit(2);
                    }
                } catch (Exception e) {
                    if (icallBack != null) {
                        icallBack.edit(2);
                    }
                }
            }

        }
    }

    /**
     * Treats any gap between the decor view's height and the bottom of the visible frame as the
     * keyboard. When a navigation bar is both configured and detected, its height is subtracted
     * first. Example: height 2000, frame bottom 1880 and bar 120 give 0, so false; with the
     * keyboard the bottom drops to 1200, giving 680, so true.
     */
    private boolean isSoftShowing() {
        int screenHeight = ((Activity) mContext).getWindow().getDecorView().getHeight();
        Rect rect = new Rect();
        ((Activity) mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        boolean navigation = hasNavigationBar((Activity) mContext);
        if (navigation && checkDeviceHasNavigationBar(((Activity) mContext).getWindowManager())) {
            if (screenHeight - rect.bottom - getBottomStatusHeight((Activity) mContext) <= 0) {
                return false;
            } else {
                return true;
            }
        } else {
            if (screenHeight - rect.bottom == 0) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * The result comes only from the framework flag and the emulator property. The metrics are
     * read to store the real height in screenRealHeight, which checkDeviceHasNavigationBar depends
     * on.
     */
    public boolean hasNavigationBar(Activity activity) {//1.是否有底部虚拟栏
        DisplayMetrics metrics = new DisplayMetrics();
        Display d = activity.getWindowManager().getDefaultDisplay();
        d.getMetrics(metrics);
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;
        float density = metrics.density;
        DisplayMetrics realMetrics = new DisplayMetrics();
        // getRealMetrics is public from API 17; older versions look it up by reflection and use
        // default metrics if that fails.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            d.getRealMetrics(realMetrics);
        } else {
            try {
                Class<?> c = Class.forName("android.view.Display");
                Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
                method.invoke(d, realMetrics);
            } catch (Exception e) {
                realMetrics.setToDefaults();
                e.printStackTrace();
            }
        }
        int realHeight = realMetrics.heightPixels;
        this.screenRealHeight = realMetrics.heightPixels;
        int realWidth = realMetrics.widthPixels;
        double abs = Math.sqrt(Math.pow(widthPixels, 2) + Math.pow(heightPixels, 2));
        Resources resources = activity.getResources();
        // Starts from the framework's config_showNavigationBar flag. The qemu.hw.mainkeys property
        // overrides it, with "1" forcing false and "0" forcing true. A reflection failure keeps the
        // flag.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasSoftNav = false;
        if (id > 0) {
            hasSoftNav = resources.getBoolean(id);
        }
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasSoftNav = false;
            } else if ("0".equals(navBarOverride)) {
                hasSoftNav = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasSoftNav;

    }

    /**
     * Compares the real height with the usable height; e.g. real 2160 and usable 2040 give 120, so
     * a bar counts as present. While screenRealHeight is still zero the difference is negative and
     * the result is false.
     */
    public boolean checkDeviceHasNavigationBar(WindowManager mWindowManager) {//2.是否显示了
        DisplayMetrics dm = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(dm);
        int w = dm.widthPixels;
        int h = dm.heightPixels;
        int realWidth = screenRealHeight - h;
        boolean hasNavigation = (realWidth > 0) ;
        return hasNavigation;
    }

    /**
     * 获取底部虚拟栏高度（真实高度减去可用高度）
     */
    public int getBottomStatusHeight(Context context) {
        // Example: real 2160 minus usable 2040 gives 120. If reflection fails, getDpi returns 0
        // and the result is negative.
        int totalHeight = getDpi(context);
        int contentHeight = getScreenHeight(context);
        return totalHeight - contentHeight;
    }

    /**
     * 通过反射获取屏幕真实高度，包括底部虚拟栏
     */
    public int getDpi(Context context) {
        int dpi = 0;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        @SuppressWarnings("rawtypes")
        Class c;
        try {
            c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            // Invoked by reflection on every API level; any failure is printed and leaves dpi at
            // 0.
            method.invoke(display, displayMetrics);
            dpi=displayMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dpi;
    }

    /**
     * 通过DisplayMetrics获取屏幕可用高度
     */
    public int getScreenHeight(Context context) {
        WindowManager wm=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        //实例化
        DisplayMetrics  dm=new DisplayMetrics();
        //从默认显示器获取显示标准
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }
}
