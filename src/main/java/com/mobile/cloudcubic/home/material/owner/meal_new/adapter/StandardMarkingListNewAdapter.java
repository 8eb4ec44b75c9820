/*
 * Binds a list of material rows to one item layout, showing each row either as a region header
 * with an optional select-all box or as a material entry with image, specs, price, status labels,
 * a quantity stepper and a selection mark. Which widgets appear is decided by per-row flags such
 * as isRegionItem, isGenerateSubscription, isPackageIn, isExcess, status and state. Clicks, focus
 * changes and text edits come back to the adapter, which changes the shared list in place, redraws
 * with notifyDataSetChanged and reports to an optional OwnerCount callback. Every clickable view
 * and the quantity field carry their row position as a tag, which the handlers read back. On
 * focus, a soft-keyboard check compares window and display heights, using navigation-bar helpers
 * that share the real screen height through a field.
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

/**
 * The adapter is its own click and focus listener for every row, so one instance handles events
 * from all recycled views and tells them apart by view id.
 */
public class StandardMarkingListNewAdapter extends BaseAdapter implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Must be an Activity, because isSoftShowing and its helpers cast it to Activity; another
     * Context type would throw ClassCastException when the quantity field gains or loses focus.
     */
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Stored as given, not copied, so the selection and count changes made in onClick are visible
     * to whoever passed the list in; it must not be null, since getCount reads its size.
     */
    private List<Material.MaterialList> mList;
    /**
     * Adapter-wide flag used only by getItemViewType; the display logic in getView reads each
     * row's own isPackageIn instead.
     */
    private int isPackageIn;
    /**
     * Real display height in pixels, written by hasNavigationBar and read by
     * checkDeviceHasNavigationBar; it stays 0 until hasNavigationBar has run once.
     */
    private int creenRealHeight;


    /**
     * Optional; every use is guarded by a null check, so without a listener the rows still toggle
     * locally but nothing is reported.
     */
    private OwnerCount iCallBack = null;

    public StandardMarkingListNewAdapter(Context context, List<Material.MaterialList> materialList, int isPackageIn) {
        this.mContext = context;
        this.isPackageIn = isPackageIn;
        this.mList = materialList;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();  //返回listview数据的数量
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    /**
     * The value must cover every number getItemViewType can return, which is only 0 or 1.
     */
    @Override //如果有两种或多种item就要重写这个方法
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // With the adapter-wide flag at 0, excess rows (isExcess 1) get type 0 and the rest type
        // 1; otherwise rows with state 0 or below get type 1 and others type 0.
        if (isPackageIn == 0) {
            return mList.get(position).isExcess == 1 ? 0 : 1;
        } else {
            return mList.get(position).state <= 0 ? 1 : 0;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its views looked up only once; later binds reuse the holder
        // stored as the view's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.home_material_owner_meal_new_standardmarking_fragment_new_item, null);
            holder.all_chose_linear = convertView.findViewById(R.id.all_chose_linear);
            holder.checkedSelected = convertView.findViewById(R.id.checked_selected_item);
            holder.checkedSelectedTx = convertView.findViewById(R.id.checked_selected_tx);
            holder.img = convertView.findViewById(R.id.img_material_list_item);

            holder.title = convertView.findViewById(R.id.material_title);
            holder.manumber = convertView.findViewById(R.id.material_j_number);
            holder.specifications = convertView.findViewById(R.id.material_Specifications);
            holder.model = convertView.findViewById(R.id.material_model);
            holder.otherSpec = convertView.findViewById(R.id.material_other_spec);
            holder.price = convertView.findViewById(R.id.material_price);

            holder.numberTx = convertView.findViewById(R.id.material_number_tx);
            holder.standardDosage = convertView.findViewById(R.id.standard_dosage_tx);
            holder.status = convertView.findViewById(R.id.material_status);
            holder.status1 = convertView.findViewById(R.id.material_status1);
            holder.arrowIcon = convertView.findViewById(R.id.id_arrows_icon);
            holder.count_linear = convertView.findViewById(R.id.count_linear);
            holder.item_linear = convertView.findViewById(R.id.item_linear);
            holder.reduce = convertView.findViewById(R.id.material_count_reduce);
            holder.number = convertView.findViewById(R.id.material_number);

            holder.add = convertView.findViewById(R.id.material_count_add);
            convertView.setTag(holder);

            // Each watcher and focus listener is attached once per inflated view, not per bind, so
            // they read the position from the field's tag at event time rather than capturing it.
            holder.number.addTextChangedListener(new StandardMarkingListNewAdapter.AttTextWatcher(holder));
            holder.number.setOnFocusChangeListener(this);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Values 1 and 2 both mark a region header; only 1 can be toggled, since onClick ignores
        // taps on a header with value 2.
        if (mList.get(position).isRegionItem==1||mList.get(position).isRegionItem==2) {
            holder.all_chose_linear.setVisibility(View.VISIBLE);
            holder.item_linear.setVisibility(View.GONE);
            holder.all_chose_linear.setTag(position);
            holder.all_chose_linear.setOnClickListener(this);
            // The checkbox appears only on a type-1 header while isGenerateSubscription is 0; in
            // every other header case it is hidden.
            if (mList.get(position).isRegionItem==1&&mList.get(position).isGenerateSubscription==0) {
                holder.checkedSelected.setVisibility(View.VISIBLE);
                if (mList.get(position).isRegionItemSelect==1
                        ) {
                    holder.checkedSelected.setBackgroundResource(R.drawable.selected_work);
                } else {
                    holder.checkedSelected.setBackgroundResource(R.drawable.uncheck_work);
                }
            }else {
                holder.checkedSelected.setVisibility(View.GONE);
            }
            holder.checkedSelectedTx.setText(mList.get(position).name);
        } else {
            holder.all_chose_linear.setVisibility(View.GONE);
            holder.item_linear.setVisibility(View.VISIBLE);
            // The field's tag is set before setText below, because setText fires the text watcher,
            // which reads this tag to report the edit for the right row.
            holder.number.setTag(position);
            holder.item_linear.setTag(position);
            holder.item_linear.setOnClickListener(this);
            holder.numberTx.setVisibility(View.GONE);
            holder.count_linear.setVisibility(View.VISIBLE);
            //是否显示多选模式  是：显示，否：不显示
            if (mList.get(position).isGenerateSubscription == 1) {
                holder.arrowIcon.setVisibility(View.GONE);
            } else if (mList.get(position).isGenerateSubscription == 2) {//是：显示
                holder.arrowIcon.setVisibility(View.VISIBLE);
                if (mList.get(position).isSelect == 1) {
                    holder.arrowIcon.setBackgroundResource(R.drawable.selected_work);
                } else {
                    holder.arrowIcon.setBackgroundResource(R.drawable.uncheck_work);
                }
            } else {
                //是否在配置工程中（是：增删改查功能，在那：可以选择只能查看）
                if (mList.get(position).isPackageIn == 0) {//否
                    // Outside a package, an excess row or a row whose status is not 0 shows a
                    // read-only count text instead of the stepper.
                    if (mList.get(position).isExcess == 1) {
                        holder.count_linear.setVisibility(View.GONE);
                        holder.numberTx.setVisibility(View.VISIBLE);
                    } else {
                        if (mList.get(position).status == 0) {
                            holder.count_linear.setVisibility(View.VISIBLE);
                        } else {
                            holder.count_linear.setVisibility(View.GONE);
                            holder.numberTx.setVisibility(View.VISIBLE);
                        }
                    }
                    holder.arrowIcon.setVisibility(View.GONE);
                } else {//是
                    holder.arrowIcon.setVisibility(View.VISIBLE);
                    // Inside a package, state 0 shows a toggleable mark that follows isSelect,
                    // while any other state shows a fixed selected icon.
                    switch (mList.get(position).state) {
                        case 0:
                            if (mList.get(position).isSelect == 1) {
                                holder.arrowIcon.setBackgroundResource(R.drawable.selected_work);
                            } else {
                                holder.arrowIcon.setBackgroundResource(R.drawable.uncheck_work);
                            }
                            break;
                        default:
                            holder.arrowIcon.setBackgroundResource(R.drawable.icon_selected_work);
                            break;
                    }
                    if (mList.get(position).status == 0) {
                        holder.count_linear.setVisibility(View.VISIBLE);
                    } else {
                        holder.count_linear.setVisibility(View.GONE);
                        holder.numberTx.setVisibility(View.VISIBLE);
                    }
                }
            }
            // amout must parse as a number, or parseDouble throws; a value of 0 is shown as an
            // unlimited standard amount, e.g. "0" shows the infinity sign and "5" shows 5.
            if (Double.parseDouble(mList.get(position).amout) == 0) {
                holder.standardDosage.setText("标配量：∞");
            } else {
                holder.standardDosage.setText("标配量：" + mList.get(position).amout);
            }
            //是否在配置工程中（是：增删改查功能，在那：可以选择只能查看 ）
            if (mList.get(position).isPackageIn == 0) {
                holder.standardDosage.setVisibility(View.GONE);
            } else {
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
            if (mList.get(position).isPackageIn == 0) {
                holder.price.setText("¥" + mList.get(position).ptprice);
                holder.price.setVisibility(View.VISIBLE);
            } else {
                holder.price.setText("");
                holder.price.setVisibility(View.GONE);
            }
            holder.numberTx.setText("×" + mList.get(position).number);

            // The standard amount fills the field only when the row is unlimited, has no count yet
            // and ownerState is 0; otherwise the current count is shown, e.g. count 3 shows "3".
            if (mList.get(position).isLimit == 0 && mList.get(position).count == 0 && mList.get(position).ownerState == 0) {
                holder.number.setText("" + mList.get(position).amout);
            } else {
                holder.number.setText("" + mList.get(position).count);
            }

            holder.reduce.setTag(position);
            holder.reduce.setOnClickListener(this);
            holder.add.setTag(position);
            holder.add.setOnClickListener(this);

            // Runs after the visibility rules above and can override them: states 1 to 3 always
            // switch the row to the read-only count text.
            switch (mList.get(position).state) {
                case 0:
                    if (mList.get(position).isExcess == 1) {
                        holder.status.setText("超量");
                        holder.status.setTextColor(mContext.getResources().getColor(R.color.wuse39));
                    } else {
                        holder.status.setText("");
                    }
                    if (mList.get(position).isUpgrade == 1) {
                        holder.status1.setText("已更换");
                        holder.status1.setTextColor(Color.rgb(253, 130, 0));
                    } else {
                        holder.status1.setText("");
                    }
                    // In state 0, a limited row with ownerState 0 is also locked to the read-only
                    // count.
                    if (mList.get(position).ownerState == 0 && mList.get(position).isLimit == 1) {
                        holder.numberTx.setVisibility(View.VISIBLE);
                        holder.count_linear.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    holder.status.setText("已退料");
                    holder.status.setTextColor(Color.rgb(246, 86, 77));
                    holder.numberTx.setVisibility(View.VISIBLE);
                    holder.count_linear.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.status.setText("已更换");
                    holder.status.setTextColor(Color.rgb(253, 130, 0));
                    holder.numberTx.setVisibility(View.VISIBLE);
                    holder.count_linear.setVisibility(View.GONE);
                    break;
                case 3:
                    holder.status.setText("已确认");
                    holder.status.setTextColor(mContext.getResources().getColor(R.color.wuse37));
                    holder.numberTx.setVisibility(View.VISIBLE);
                    holder.count_linear.setVisibility(View.GONE);
                    break;
            }
            // Runs last, so a row with isGenerateSubscription 2 always ends with the editable
            // stepper, whatever the state checks above chose.
            if (mList.get(position).isGenerateSubscription == 2) {//是：显示
                holder.numberTx.setVisibility(View.GONE);
                holder.count_linear.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    /**
     * 设置回调
     */
    public StandardMarkingListNewAdapter setPurchaseCountListener(OwnerCount interface_Back) {
        // Returns the adapter so the call can be chained right after the constructor.
        this.iCallBack = interface_Back;
        return this;
    }

    @Override
    public void onClick(View view) {
        // Every view that routes clicks here was given its row position as a tag in getView, so
        // this cast relies on that tag being an Integer.
        int position = (Integer) view.getTag();
        Material.MaterialList material = mList.get(position);
        switch (view.getId()) {
            case R.id.all_chose_linear:
                if(mList.get(position).isRegionItem==2){
                    return;
                }
                // The toggle happens only when a callback is set; allSelect is called before it,
                // so the callback still sees the header's old isRegionItemSelect.
                if (iCallBack != null) {
                    iCallBack.allSelect(position);
                    if (mList.get(position).isRegionItemSelect==0){
                        mList.get(position).isRegionItemSelect=1;
                        // Marks every plain row (isRegionItem 0) in state 0 that has the same
                        // regioninfo as the header, so rows in other states keep their own
                        // selection.
                        for (int i=0;i<mList.size();i++){
                            Material.MaterialList materialList=mList.get(i);
                            if (materialList.regioninfo==mList.get(position).regioninfo&&
                                    materialList.state==0&& materialList.isRegionItem==0) {
                                materialList.isSelect=1;
                                mList.set(i,materialList);
                            }
                        }
                        //通知适配器更新—显示全选对勾
                        mList.set(position, material);
                        notifyDataSetChanged();
                    }else {
                        mList.get(position).isRegionItemSelect=0;
                        for (int i=0;i<mList.size();i++){
                            Material.MaterialList materialList=mList.get(i);
                            if (materialList.regioninfo==mList.get(position).regioninfo&&
                                    materialList.state==0&& materialList.isRegionItem==0) {
                                materialList.isSelect=0;
                                mList.set(i,materialList);
                            }
                        }
                        //通知适配器更新—显示全选对勾
                        mList.set(position, material);
                        notifyDataSetChanged();
                    }
                }

                break;
            case R.id.id_arrows_icon:
            case R.id.img_material_list_item:
                // For subscription rows inside a package, rows in state 0 or 1 are refused with a
                // toast; any other state toggles isSelect and reports select after the redraw.
                if (mList.get(position).isGenerateSubscription == 2 &&
                        mList.get(position).isPackageIn == 1) {
                    if (mList.get(position).state == 0 || mList.get(position).state == 1) {
                        //表示：只有——已确认，已审核、可申购、并且未申购完的材料，系统才会去判断是否需要来生成申购单
                        ToastUtils.showShortCenterToast(mContext, "请选择已确认、已审核、可申购并且未申购完的材料");
                    } else {
                        if (mList.get(position).isSelect == 0) {
                            material.isSelect = 1;
                            mList.set(position, material);
                            notifyDataSetChanged();
                        } else {
                            material.isSelect = 0;
                            mList.set(position, material);
                            notifyDataSetChanged();
                        }
                        if (iCallBack != null) {
                            iCallBack.select(position);
                        }
                    }
                } else {
                    // In the other case only state-0 rows toggle; taps on rows in other states do
                    // nothing.
                    if (mList.get(position).state == 0) {
                        if (mList.get(position).isSelect == 0) {
                            material.isSelect = 1;
                            mList.set(position, material);
                            notifyDataSetChanged();
                        } else {
                            material.isSelect = 0;
                            mList.set(position, material);
                            notifyDataSetChanged();
                        }
                        if (iCallBack != null) {
                            iCallBack.select(position);
                        }
                    }
                }
                break;
            case R.id.item_linear:
                if (iCallBack != null) {
                    // The row tap is only reported; the adapter changes nothing itself.
                    iCallBack.clickItem(position);
                }
                break;
            case R.id.material_count_reduce: //减号事件
                // Zero is skipped: a count of 1 drops by 2 straight to -1, while any other value
                // drops by 1, e.g. 3 becomes 2.
                if (material.count == 1) {
                    material.count = DoubleArithUtil.sub(material.count, 2);
                    //通知适配器更新 —— 能申购数
                    mList.set(position, material);
                    notifyDataSetChanged();
                } else {
                    // Both branches subtract 1, so a value such as 0.5 still becomes -0.5.
                    if (DoubleArithUtil.sub(material.count, 1) < 0.1) {
                        material.count = DoubleArithUtil.sub(material.count, 1);
                        mList.set(position, material);
                        notifyDataSetChanged();
                    } else {
                        material.count = DoubleArithUtil.sub(material.count, 1);
                        //通知适配器更新 —— 能申购数
                        mList.set(position, material);
                        notifyDataSetChanged();
                    }
                }
                break;
            case R.id.material_count_add:
                // The mirror of the minus button: -1 rises by 2 straight to 1, skipping 0, and any
                // other value rises by 1, e.g. 2 becomes 3.
                if (material.count == -1) {
                    material.count = DoubleArithUtil.add(material.count, 2);
                    //通知适配器更新 —— 能申购数
                    mList.set(position, material);
                    notifyDataSetChanged();
                } else {
                    material.count = DoubleArithUtil.add(material.count, 1);
                    //通知适配器更新 —— 能申购数
                    mList.set(position, material);
                    notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == R.id.material_number) {//数量输入框
            // An empty list returns at once, before the tag is read.
            if (mList.size() == 0) {
                return;
            }
            EditText editText = (EditText) v;
            String string = editText.getText().toString();
            // The tag is the row position set in getView; if the list has since shrunk below it,
            // the callback gets code 3 and the field is left alone.
            int position = (int) editText.getTag();
            if (mList.size() <= position) {
                if (iCallBack != null) {
                    iCallBack.edit(3);
                }
                return;
            }
            if (hasFocus) {
                //有焦点的时候
                if (isSoftShowing()) {
                    try {
                        if (Double.valueOf(string) <= 1) {
                            editText.setText("");
                        } else {
                            editText.setText("" + mList.get(position).count);
                            editText.setSelectAllOnFocus(true);
                            editText.selectAll();//文本全选
                        }
                    } catch (Exception e) {
                    }
                    if (iCallBack != null) {
                        iCallBack.edit(1);
                    }
                } else {
                    // With focus but no keyboard, the field is reset to the stored count and code
                    // 2 is sent.
                    editText.setText("" + mList.get(position).count);
                    if (iCallBack != null) {
                        iCallBack.edit(2);
                    }
                }
            } else {
                // Losing focus always restores the stored count and sends code 2; the catch sends
                // code 2 too, so the callback gets it even if setText throws.
                try {
                    editText.setText("" + mList.get(position).count);
                    if (iCallBack != null) {
                        iCallBack.edit(2);
                    }
                } catch (Exception e) {
                    if (iCallBack != null) {
                        iCallBack.edit(2);
                    }
                }
            }
        }
    }

    /**
     * Counts the keyboard as shown when the window's visible frame ends above the decor view's
     * bottom, e.g. decor height 2000 and visible bottom 1200 give a gap of 800.
     */
    private boolean isSoftShowing() {
        //获取当屏幕内容的高度
        int screenHeight = ((Activity) mContext).getWindow().getDecorView().getHeight();
        //获取View可见区域的bottom
        Rect rect = new Rect();
        ((Activity) mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        //判断是否有虚拟键
        boolean hasNavigationBar = hasNavigationBar((Activity) mContext);
        // hasNavigationBar runs first here and sets creenRealHeight, which
        // checkDeviceHasNavigationBar then reads; with a bar, a gap of 800 minus a 100-pixel bar
        // still leaves 700, so the keyboard counts as shown.
        if (hasNavigationBar && checkDeviceHasNavigationBar(((Activity) mContext).getWindowManager())) {
            //有虚拟键时需扣除底部导航栏高度
            return !(screenHeight - rect.bottom - getBottomStatusHeight((Activity) mContext) <= 0);
        }
        // Without a navigation bar, any non-zero gap counts as the keyboard.
        return !(screenHeight - rect.bottom == 0);
    }

    /**
     * 判断是否存在NavigationBar
     *
     * @param activity
     * @return
     */
    public boolean hasNavigationBar(Activity activity) {
        // 获得屏幕显示尺寸
        DisplayMetrics outMetrics = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getMetrics(outMetrics);
        int heightPixels = outMetrics.heightPixels;
        int widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // 获得包含虚拟操作栏的屏幕真实尺寸
        DisplayMetrics realMetrics = new DisplayMetrics();
        // getRealMetrics includes the system bars; on older versions it is called through
        // reflection, and if that fails the metrics fall back to defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(realMetrics);
        } else {
            // 低版本通过反射获取
            try {
                Class displayClazz = Class.forName("android.view.Display");
                Method method = displayClazz.getMethod("getRealMetrics", new Class[]{DisplayMetrics.class});
                method.invoke(display, new Object[]{realMetrics});
            } catch (Exception e) {
                realMetrics.setToDefaults();
                e.printStackTrace();
            }
        }

        // Stored so checkDeviceHasNavigationBar can compare it with the app's height.
        creenRealHeight = realMetrics.heightPixels;
        int widthPixels2 = realMetrics.widthPixels;
        double sqrt = Math.sqrt(Math.pow(widthPixels, 2) + Math.pow(heightPixels, 2));

        //获取系统配置是否显示虚拟导航栏
        Resources res = activity.getResources();
        // getIdentifier returns 0 when the resource does not exist, in which case realHasNav stays
        // false.
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean realHasNav = false;
        if (id > 0) {
            realHasNav = res.getBoolean(id);
        }

        //通过系统属性 qemu.hw.mainkeys 判断虚拟键是否显示，未设置时使用系统配置值
        boolean hasNav = false;
        // The system property takes precedence: "1" means no navigation bar and "0" means one is
        // shown. Any other value, or a reflection failure, falls back to the
        // config_showNavigationBar resource.
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method get = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) get.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNav = false;
            } else if ("0".equals(navBarOverride)) {
                hasNav = true;
            } else {
                hasNav = realHasNav;
            }
        } catch (Exception e) {
            hasNav = realHasNav;
        }

        return hasNav;
    }

    /**
     * 检查设备有虚拟按键的方法
     *
     * @param windowManager
     * @return
     */
    public boolean checkDeviceHasNavigationBar(WindowManager windowManager) {
        // Gets the app-area height from getMetrics, which can be smaller than the real height that
        // hasNavigationBar stored, e.g. 2208 against 2340.
        DisplayMetrics dm = new DisplayMetrics();

        windowManager.getDefaultDisplay().getMetrics(dm);
        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;

        // Compares the full physical height with the app area's height. If creenRealHeight is
        // still 0 because hasNavigationBar has not run, the result is false.
        if (creenRealHeight - heightPixels > 0)
            return true;
        return false;
    }


    /**
     * Real display height minus app-area height, e.g. 2340 - 2208 = 132 pixels taken by the bottom
     * bar; if getDpi's reflection fails it returns 0 and this result is negative.
     */
    public int getBottomStatusHeight(Context context) {

        int totalHeight = getDpi(context);

        int contentHeight = getScreenHeight(context);

        return totalHeight - contentHeight;

    }

    /**
     * Despite its name, returns the display's real height in pixels, read through reflection on
     * getRealMetrics, or 0 if that call throws.
     */
    public int getDpi(Context context) {
        int dpi = 0;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        @SuppressWarnings({"rawtypes", "unchecked"})
        Class c;
        try {
            c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, displayMetrics);
            dpi = displayMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dpi;

    }

    /**
     * Returns the height from getMetrics, which leaves out what getRealMetrics adds, so on devices
     * with a navigation bar it is the smaller of the two heights.
     */
    public int getScreenHeight(Context context) {

        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        Display display = windowManager.getDefaultDisplay();

        DisplayMetrics outMetrics = new DisplayMetrics();

        display.getMetrics(outMetrics);

        return outMetrics.heightPixels;

    }


    /**
     * Callbacks to the screen hosting the list; each int is a row position except in edit, which
     * gets a code: 1 with focus and keyboard shown, 2 otherwise, and 3 when the tagged position is
     * out of range.
     */
    public interface OwnerCount {

        /**
         * Called on a toggleable region header tap, before the adapter flips the header and its
         * rows.
         */
        void allSelect(int i);

        /**
         * Called on a tap on a material row's body.
         */
        void clickItem(int i);

        void edit(int i);

        /**
         * Called after a row's isSelect has been flipped and the list redrawn.
         */
        void select(int i);

        /**
         * Called from both beforeTextChanged and onTextChanged, so each edit arrives twice: first
         * with the old text, then with the new.
         */
        void input(int pos, String text);

        /**
         * Called once per edit with the final text, including edits caused by setText while rows
         * are bound or focus changes.
         */
        void end(int pos, String text);
    }

    /**
     * Caches the looked-up views of one inflated row; it is stored as the row's tag and reused
     * whenever the row is recycled.
     */
    class ViewHolder {
        //材料图标
        public ImageActi img;
        //材料名称
        public TextView title;
        //材料型号
        public TextView manumber;
        //材料规格
        public TextView specifications;
        //材料的品牌
        public TextView model;
        //其他规格
        public TextView otherSpec;
        //材料的单价
        public TextView price;
        //材料数量
        public TextView numberTx;
        //材料标配量
        public TextView standardDosage;
        //材料状态
        public TextView status;
        //更换状态
        public TextView status1;
        //数量加减按钮及输入框
        public TextView reduce;
        public TextView add;
        public EditText number;

        public LinearLayout count_linear;

        //是否选中
        private View arrowIcon;

        //区域行
        public LinearLayout all_chose_linear;

        public LinearLayout item_linear;

        //选择区域
        private View checkedSelected;

        //展示区域名
        public TextView checkedSelectedTx;

    }

    /**
     * Bound to one holder for the life of its row view, so it reads the field's tag on each event
     * to find which row is being edited now.
     */
    private class AttTextWatcher implements TextWatcher {
        StandardMarkingListNewAdapter.ViewHolder holder = null;

        public AttTextWatcher(StandardMarkingListNewAdapter.ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (iCallBack != null) {
                // The tag is the Integer set in getView before any text is set, so even the
                // setText calls made while binding report the new row's position.
                int pos = (int) holder.number.getTag();
                iCallBack.input(pos, s.toString());
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (iCallBack != null) {
                // s here is the text before the change, so the input callback first sees the old
                // value.
                int pos = (int) holder.number.getTag();
                iCallBack.input(pos, s.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (iCallBack != null) {
                // end is the only callback given the settled text after the change.
                int pos = (int) holder.number.getTag();
                iCallBack.end(pos, s.toString());
            }
        }
    }

}
