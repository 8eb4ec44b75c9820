/*
 * Binds a list of material records to rows that show an image, descriptive text, and either an
 * editable count with minus and plus buttons or a fixed count label, plus an optional select
 * marker. Flags on each record (isGenerateSubscription, isPackageIn, isExcess, status, state,
 * ownerState, isLimit) decide which controls appear. The adapter handles clicks and focus itself:
 * clicks toggle isSelect or change count on the shared records and call notifyDataSetChanged to
 * redraw. Text edits, selections, row clicks and focus changes go to an OwnerCount listener. Each
 * handler finds its record through the position tag that getView sets, and focus handling compares
 * screen heights to guess whether the soft keyboard is showing.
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
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.lang.reflect.Method;
import java.util.List;

public class StandardMarkingListAdapter extends BaseAdapter implements View.OnClickListener, View.OnFocusChangeListener {
    private Context mContext;
    private List<Material.MaterialList> mList;
    /**
     * Adapter-wide flag read only by getItemViewType; getView and onClick read each record's own
     * isPackageIn field instead.
     */
    private int isPackageIn=0;
    private LayoutInflater mInflater;
    /**
     * Null until setPurchaseCountListener is called; every call site checks for null, so the
     * adapter works without a listener.
     */
    private OwnerCount iCallBack = null;
    /**
     * Real display height in pixels, cached by hasNavigationBar and read by
     * checkDeviceHasNavigationBar, so hasNavigationBar must run first; isSoftShowing keeps that
     * order because the left side of its && is evaluated first.
     */
    private int creenRealHeight;
    /**
     * Callbacks to the host: select after a toggle, input and end from text edits, clickItem on a
     * row tap, and edit with code 1, 2 or 3 from onFocusChange.
     */
    public interface OwnerCount {
            /**
             * 每个item的选中状态
             */
            public void select(int current);

            /**
             * 修改item材料数量
             *
             * @param current 第几个
             * @param count 数量
             */
            public void input(int current, String count);

            /**
             * 限制输入状态
             */
            public void end(int current, String count);

            /**
             * 点击选项
             */
            public void clickItem(int current);

            /**
             * 输入框的显示状态
             */
            public void edit(int edit);

    }
    /**
     * The list is stored by reference, so count and isSelect changes made in onClick land in the
     * same objects the caller holds.
     */
    public StandardMarkingListAdapter(Context context, List<Material.MaterialList> plist,int isPackageIn) {
        mContext = context;
        this.isPackageIn=isPackageIn;
        mList = plist;
        mInflater = LayoutInflater.from(mContext);
    }
    @Override
    public int getCount() {
        // Row count follows the shared list, so the caller must call notifyDataSetChanged after
        // adding or removing records.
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
    public int getViewTypeCount() {
        // Matches the two values getItemViewType returns, 0 and 1.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type is 0 unless the chosen field says otherwise: with isPackageIn 0, isExcess 1 gives 0
        // and isExcess 2 gives 1; with isPackageIn 1, state 0 or below gives 1 and state 3 gives
        // 0.
        int n=0;
        if (isPackageIn==0){
            if (mList.get(position).isExcess !=1) {
                n = 1;
            }
        }else {
            if (mList.get(position).state <= 0) {
                n = 1;
            }
        }
        return n;
    }

    @Override
    public View getView(final int position, View v, ViewGroup arg2) {
        AttTextWatcher aw = null;
        ViewHolder holder = null;
        // The holder, the text watcher and the focus listener are made only for a newly inflated
        // view; a recycled view keeps them, so they must read the position tag at event time.
        if (v == null) {
            v = mInflater.inflate(R.layout.home_material_owner_meal_new_standardmarking_fragment_item, null);
            holder = new ViewHolder();
            holder.img = (ImageActi) v.findViewById(R.id.img_material_list_item);
            holder.title = (TextView) v.findViewById(R.id.material_title);
            holder.manumber = (TextView) v.findViewById(R.id.material_j_number);
            holder.specifications = (TextView) v.findViewById(R.id.material_Specifications);
            holder.model = (TextView) v.findViewById(R.id.material_model);
            holder.otherSpec = (TextView) v.findViewById(R.id.material_other_spec);
            holder.price = (TextView) v.findViewById(R.id.material_price);
            holder.numberTx = (TextView) v.findViewById(R.id.material_number_tx);
            holder.standardDosage = (TextView) v.findViewById(R.id.standard_dosage_tx);
            holder.status = (TextView) v.findViewById(R.id.material_status);
            holder.status1 = (TextView) v.findViewById(R.id.material_status1);
            holder.arrowIcon = v.findViewById(R.id.id_arrows_icon);
            holder.count_linear = (LinearLayout) v.findViewById(R.id.count_linear);
            holder.item_linear = (LinearLayout) v.findViewById(R.id.item_linear);
            holder.reduce = (TextView) v.findViewById(R.id.material_count_reduce);
            holder.number = (EditText) v.findViewById(R.id.material_number);
            holder.add = (TextView) v.findViewById(R.id.material_count_add);
            v.setTag(holder);
            aw = new AttTextWatcher(holder);
            holder.number.addTextChangedListener(aw);
            holder.number.setOnFocusChangeListener(this);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        // Tags are reset on every bind so click, focus and text handlers resolve the row now
        // shown, not the row the view was first inflated for.
        holder.number.setTag(position);
        holder.item_linear.setTag(position);
        holder.item_linear.setOnClickListener(this);
        // Visibility defaults are restored first because a recycled view may still carry the
        // layout of a previous row.
        holder.numberTx.setVisibility(View.GONE);
        holder.count_linear.setVisibility(View.VISIBLE);
        // isGenerateSubscription 1 hides the marker and 2 shows it as a checkbox from isSelect;
        // any other value lets the record's isPackageIn decide.
        if (mList.get(position).isGenerateSubscription == 1) {
            holder.arrowIcon.setVisibility(View.GONE);
        } else if (mList.get(position).isGenerateSubscription == 2) {
            holder.arrowIcon.setVisibility(View.VISIBLE);
            if(mList.get(position).isSelect == 1){
                holder.arrowIcon.setBackgroundResource(R.drawable.selected_work);
            }else{
                holder.arrowIcon.setBackgroundResource(R.drawable.uncheck_work);
            }
        } else if (mList.get(position).isPackageIn == 0){
            // For a record outside the package, an excess item or a non-zero status shows the
            // fixed count label instead of the editor.
            if (mList.get(position).isExcess ==1) {
                holder.count_linear.setVisibility(View.GONE);
                holder.numberTx.setVisibility(View.VISIBLE);
            }else {
                if (mList.get(position).status == 0) {
                    holder.count_linear.setVisibility(View.VISIBLE);
                }else{
                    holder.count_linear.setVisibility(View.GONE);
                    holder.numberTx.setVisibility(View.VISIBLE);
                }
            }
            holder.arrowIcon.setVisibility(View.GONE);
        }else{
            // Package records always show the marker; state 0 shows a checkbox from isSelect, and
            // any other state shows a third icon.
            holder.arrowIcon.setVisibility(View.VISIBLE);
            if (mList.get(position).status == 0) {
                holder.count_linear.setVisibility(View.VISIBLE);
            }else{
                holder.count_linear.setVisibility(View.GONE);
                holder.numberTx.setVisibility(View.VISIBLE);
            }
            if (mList.get(position).state == 0) {
                if(mList.get(position).isSelect == 1){
                    holder.arrowIcon.setBackgroundResource(R.drawable.selected_work);
                }else{
                    holder.arrowIcon.setBackgroundResource(R.drawable.uncheck_work);
                }
            } else {
                holder.arrowIcon.setBackgroundResource(R.drawable.icon_selected_work);
            }
        }
        // amout must hold numeric text, as Double.parseDouble throws on null or non-numeric input;
        // a value of 0 shows an infinity sign as the standard dosage.
        if (Double.parseDouble(mList.get(position).amout) == 0) {
            holder.standardDosage.setText("标配量：∞");
        } else {
            holder.standardDosage.setText("标配量：" + mList.get(position).amout);
        }
        // Dosage shows only for package records, while the price below shows only for non-package
        // records.
        if (mList.get(position).isPackageIn == 0){
            holder.standardDosage.setVisibility(View.GONE);
        }else{
            holder.standardDosage.setVisibility(View.VISIBLE);
        }
        holder.arrowIcon.setTag(position);
        holder.arrowIcon.setOnClickListener(this);
        holder.img.setTag(position);
        holder.img.setOnClickListener(this);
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
        if (mList.get(position).isPackageIn == 0){
            holder.price.setText("¥" + mList.get(position).ptprice);
            holder.price.setVisibility(View.VISIBLE);
        }else{
            holder.price.setText("");
            holder.price.setVisibility(View.GONE);
        }
        holder.numberTx.setText("×" + mList.get(position).number);
        // Setting the text fires the AttTextWatcher, so each bind also reports this count to the
        // listener through input and end.
        holder.number.setText(mList.get(position).count + "");
        holder.reduce.setTag(position);
        holder.reduce.setOnClickListener(this);
        holder.add.setTag(position);
        holder.add.setOnClickListener(this);
        // This block runs last, so state overrides the visibility set above: states 1, 2 and 3
        // each set a fixed status label and lock the count, and state 0 locks it only when
        // ownerState is 0 and isLimit is 1.
        if (mList.get(position).state == 0) {
            if (mList.get(position).isExcess ==1){
                holder.status.setText("超量");
                holder.status.setTextColor (mContext.getResources().getColor(R.color.wuse39));
            } else {
                holder.status.setText("");
            }
            if (mList.get(position).isUpgrade == 1) {
                holder.status1.setText("已更换");
                holder.status1.setTextColor (Color.rgb(253, 130, 0));
            } else {
                holder.status1.setText("");
            }
            if (mList.get(position).ownerState == 0&&mList.get(position).isLimit == 1) {
                holder.numberTx.setVisibility(View.VISIBLE);
                holder.count_linear.setVisibility(View.GONE);
            }
        } else if (mList.get(position).state == 1) {
            holder.status.setText("已退料");
            holder.status.setTextColor(Color.rgb(246, 86, 77));
            holder.numberTx.setVisibility(View.VISIBLE);
            holder.count_linear.setVisibility(View.GONE);
        } else if (mList.get(position).state == 2) {
            holder.status.setText("已更换");
            holder.status.setTextColor(Color.rgb(253, 130, 0));
            holder.numberTx.setVisibility(View.VISIBLE);
            holder.count_linear.setVisibility(View.GONE);
        } else if (mList.get(position).state == 3) {
            holder.status.setText("已确认");
            holder.status.setTextColor(mContext.getResources().getColor(R.color.wuse37));
            holder.numberTx.setVisibility(View.VISIBLE);
            holder.count_linear.setVisibility(View.GONE);
        }
        return v;
    }

    /**
     * One watcher per inflated row, bound to its holder; it reads the position from the EditText
     * tag each time rather than keeping it.
     */
    private class AttTextWatcher implements TextWatcher {
        ViewHolder holder = null;
        public AttTextWatcher(ViewHolder holder) {
            this.holder = holder;
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (null != iCallBack) {
                // The tag is always set before the text in getView, so the Integer cast finds a
                // position here.
                int current = (Integer) holder.number.getTag();
                iCallBack.input(current, s.toString());
            }
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // Passes the text as it stands before the edit, so input can be called twice for each
            // keystroke.
            if (null != iCallBack) {
                int current = (Integer) holder.number.getTag();
                iCallBack.input(current, s.toString());
            }
        }
        @Override
        public void afterTextChanged(Editable s) {
            // end receives the full text after every change, including changes made by setText in
            // getView and onFocusChange.
            if (null != iCallBack) {
                int current = (Integer) holder.number.getTag();
                iCallBack.end(current, s.toString());
            }
        }
    }

    /**
     * Returns the adapter so the call can be chained onto the constructor.
     */
    public StandardMarkingListAdapter setPurchaseCountListener(OwnerCount listener) {
        this.iCallBack = listener;
        return this;
    }

    /**
     * Caches the row's view lookups and is stored as the row root's tag so recycled views skip
     * findViewById.
     */
    class ViewHolder {
        public ImageActi img;
        public TextView title;
        public TextView manumber;
        public TextView specifications;
        public TextView model;
        public TextView otherSpec;
        public TextView price;
        public TextView status;
        public TextView status1;
        public TextView numberTx;
        public TextView standardDosage;
        private View arrowIcon;
        public LinearLayout count_linear;
        public LinearLayout item_linear;
        public TextView reduce;
        public EditText number;
        public TextView add;
    }

    @Override
    public void onClick(View v) {
        // Every view given this listener in getView carries an int position tag, so the cast and
        // list lookup succeed.
        int current = (int) v.getTag();
        Material.MaterialList list = mList.get(current);
        switch (v.getId()) {
            case R.id.img_material_list_item:
            case R.id.id_arrows_icon:
                // In subscription mode for package records, a record toggles only when its state
                // is neither 0 nor 1: state 3 toggles, and state 0 shows a toast instead.
                if (list.isGenerateSubscription==2&&list.isPackageIn==1){
                    if (list.state != 0 && list.state != 1) {
                        if (list.isSelect == 0) {
                            list.isSelect = 1;
                            // Setting the same object back changes nothing in the list;
                            // notifyDataSetChanged is what redraws the checkbox.
                            mList.set(current, list);
                            notifyDataSetChanged();
                        } else {
                            list.isSelect = 0;
                            mList.set(current, list);
                            notifyDataSetChanged();
                        }
                        // The listener is told after the flip, so it sees the new isSelect value.
                        if (iCallBack != null) {
                            iCallBack.select(current);
                        }
                    } else {
                        ToastUtils.showShortCenterToast(mContext, "请选择已确认、已审核、可申购并且未申购完的材料");
                    }
                }else {
                    // Outside that mode, only state 0 records toggle; other states are ignored
                    // with no message.
                    if (mList.get(current).state == 0) {
                        if (list.isSelect == 0) {
                            list.isSelect = 1;
                            mList.set(current, list);
                            notifyDataSetChanged();
                        } else {
                            list.isSelect = 0;
                            mList.set(current, list);
                            notifyDataSetChanged();
                        }
                        if (iCallBack != null) {
                            iCallBack.select(current);
                        }
                    }
                }
                break;
            case R.id.material_count_reduce:
                // A count of 1 drops by 2 to -1, so the minus button steps over zero.
                if (list.count == 1) {
                    list.count = DoubleArithUtil.sub(list.count, 2);
                    mList.set(current, list);
                    notifyDataSetChanged();
                } else {
                    if (DoubleArithUtil.sub(list.count, 1) < 0.1) {
                        list.count = DoubleArithUtil.sub(list.count, 1);
                        mList.set(current, list);
                        notifyDataSetChanged();
                    } else {
                        list.count = DoubleArithUtil.sub(list.count, 1);
                        mList.set(current, list);
                        notifyDataSetChanged();
                    }
                }
                break;
            case R.id.material_count_add:
                // Mirrors the minus button: -1 rises by 2 to 1, so zero is skipped going up as
                // well.
                if (list.count == -1) {
                    list.count = DoubleArithUtil.add(list.count, 2);
                    mList.set(current, list);
                    notifyDataSetChanged();
                } else {
                    list.count = DoubleArithUtil.add(list.count, 1);
                    mList.set(current, list);
                    notifyDataSetChanged();
                }
                break;
            case R.id.item_linear:
                // Row taps are only forwarded; the adapter changes no state for them.
                if (null != iCallBack) {
                    iCallBack.clickItem(current);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only the count editor registers this listener, but the id check keeps other views out.
        switch (v.getId()) {
            case R.id.material_number:
                // An empty list returns at once, before the tag is used as an index.
                if (mList.size() == 0) {
                    return;
                }
                EditText editText = (EditText) v;
                String st = editText.getText().toString();
                int tag = (Integer) editText.getTag();
                // A tag past the end means the list shrank after this row was bound; the listener
                // gets edit(3) and the text is left alone.
                if (mList.size() <= tag) {
                    if (null != iCallBack) {
                        iCallBack.edit(3);
                    }
                } else {
                    // Gaining focus with the keyboard up: a value of 1 or less is cleared for
                    // fresh input, and a larger one is rewritten from the record and fully
                    // selected, e.g. "0.5" becomes empty and "3" is selected. Parse errors on
                    // empty text are swallowed and edit(1) is still sent.
                    if (hasFocus) {
                        if (isSoftShowing()) {
                            try {
                                if (Double.valueOf(st) <= 1) {
                                    editText.setText("");
                                } else {
                                    editText.setText("" + mList.get(tag).count);
                                    editText.setSelectAllOnFocus(true);
                                    editText.selectAll();
                                }
                            } catch (Exception e) {
                            }
                            if (null != iCallBack) {
                                iCallBack.edit(1);
                            }
                        } else {
                            // Focus without the keyboard restores the stored count and reports
                            // edit(2).
                            editText.setText("" + mList.get(tag).count);
                            if (null != iCallBack) {
                                iCallBack.edit(2);
                            }
                        }
                    } else {
                        // Losing focus rewrites the text from the stored count, which fires the
                        // watcher again, and always reports edit(2), even if that fails.
                        try {
                            editText.setText("" + mList.get(tag).count);
                            if (null != iCallBack) {
                                iCallBack.edit(2);
                            }
                        } catch (Exception e) {
                            if (null != iCallBack) {
                                iCallBack.edit(2);
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Compares the decor view height with the bottom of the visible frame; when a navigation bar
     * is detected, its height is taken off first. Example: 2340 − 1400 − 126 = 814 > 0, so the
     * keyboard counts as shown. mContext must be an Activity or the casts throw.
     */
    private boolean isSoftShowing() {
        int heightDiff = ((Activity) mContext).getWindow().getDecorView().getHeight();
        Rect rect = new Rect();
        ((Activity) mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        if (hasNavigationBar((Activity) mContext) && checkDeviceHasNavigationBar(((Activity) mContext).getWindowManager()))
            return heightDiff - rect.bottom - this.getBottomStatusHeight((Activity) mContext) > 0;//减去虚拟键盘
        return heightDiff - rect.bottom != 0;
    }

    /**
     * 获取是否存在NavigationBar
     */
    public boolean hasNavigationBar(Activity activity) {

        // The answer comes from the framework resource config_showNavigationBar, then the
        // qemu.hw.mainkeys system property overrides it: "1" means no bar and "0" means a bar. As
        // a side effect it caches the real screen height.
        boolean hasSoftwareKeys = false;
        DisplayMetrics dm = new DisplayMetrics();

        Display d = activity.getWindowManager().getDefaultDisplay();

        d.getMetrics(dm);
        int realWidth = 0, realHeight = 0;

        int width = dm.widthPixels;

        int height = dm.heightPixels;

        float density = dm.density;
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        // From JELLY_BEAN_MR1 on, getRealMetrics is called directly; older versions try
        // reflection, and a failure leaves realHeight at 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            d.getRealMetrics(realDisplayMetrics);
            realWidth = realDisplayMetrics.widthPixels;
            realHeight = realDisplayMetrics.heightPixels;
        } else {
            try {
                Class cla = Class.forName("android.view.Display");
                Object display = d;
                Method method = cla.getMethod("getRealMetrics", DisplayMetrics.class);
                method.invoke(display, realDisplayMetrics);
                realWidth = realDisplayMetrics.widthPixels;
                realHeight = realDisplayMetrics.heightPixels;
            } catch (Exception e) {
                realDisplayMetrics.setToDefaults();
                e.printStackTrace();
            }
        }
        // Stored for checkDeviceHasNavigationBar, which has no display of its own to measure the
        // real height.
        creenRealHeight=realHeight;
        float dpiX = Math.abs(width);
        float dpiY = Math.abs(height);
        float DPI = (float) Math.sqrt(Math.pow(dpiX, 2)
                + Math.pow(dpiY, 2));
        Resources res = activity.getResources();
        // getIdentifier returns 0 when the resource does not exist, which leaves hasSoftwareKeys
        // false.
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasSoftwareKeys = res.getBoolean(id);
        }

        try {
            // SystemProperties is reached by reflection; get is static, so the receiver passed to
            // invoke is ignored.
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass,
                    "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasSoftwareKeys = false;
            } else if ("0".equals(navBarOverride)) {
                hasSoftwareKeys = true;
            }
        } catch (Exception e) {
            // If the property lookup fails, the value read from the resource above stays.
            e.printStackTrace();
        }
        return hasSoftwareKeys;
    }

    /**
     * If hasNavigationBar has not run yet, creenRealHeight is 0, the difference is negative and
     * the result is false.
     */
    public boolean checkDeviceHasNavigationBar(WindowManager windowManager) {
        boolean hasNavigationBar = false;
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // This is true whenever the real height exceeds the current height, e.g. 2340 - 2214 > 0
        // with a navigation bar.
        int ss = creenRealHeight - height;
        if (ss > 0) {
            hasNavigationBar = true;
        } else {
            hasNavigationBar = false;
        }
        return hasNavigationBar;
    }

    /**
     * 获取底部虚拟按键栏的高度（屏幕真实高度 - 应用可用屏幕高度）
     */
    public int getBottomStatusHeight(Context context) {
        // getDpi returns 0 when its reflection fails, and the difference is then negative.
        int totalHeight = getDpi(context);

        int contentHeight = getScreenHeight(context);

        return totalHeight - contentHeight;
    }

    /**
     * 获取屏幕高度(手机分辨率高度)(包括虚拟功能键高度)
     */
    public int getDpi(Context context) {
        // Returns the real screen height in pixels, not a density, and always uses reflection with
        // no SDK check.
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
     * Uses getMetrics, whose height is the area given to the app, so on these devices it leaves
     * out a navigation bar that getDpi includes.
     */
    public int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

}
