/*
 * Binds a list of ParticipatingUnits to editable rows, one row per bidding unit, and reports what
 * the user does through an OperationCostStructure listener set by setOprationListener. getView
 * fills a recycled row from its entity and writes the row position into the tags of the clickable
 * and editable views. The shared click and focus handlers and the per-row text watchers read those
 * tags to know which position to report. InputFilterMinMax keeps the three score fields between 1
 * and 100. The remark watcher checks whether the soft keyboard is showing, using window and
 * display heights, before it reports the remark text.
 */
package com.mobile.cloudcubic.home.customer.bid.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CustomViewUtils;
import com.mobile.cloudcubic.home.customer.bid.entity.ParticipatingUnits;

import java.lang.reflect.Method;
import java.util.List;

public class BidProjectParticipatingUnitsAdapter extends BaseAdapter implements View.OnClickListener, View.OnFocusChangeListener {
    private LayoutInflater mInflater;
    /**
     * The caller's list, read on every getCount and getView; the adapter itself never adds or
     * removes entries.
     */
    private List<ParticipatingUnits> mList;
    private Context mContext;

    /**
     * Callbacks raised with a row position: edit, delete and changeMore from taps, end and
     * endScore from text watchers, input from the back key in a remark, and notifyData when a
     * technology score loses focus.
     */
    public interface OperationCostStructure {
        void delete(int i);

        void edit(int i);

        void end(int i, String name);
        void endScore(int i,String businessScore,
                      String creditScore,String skillScore);

        void input(int position, String name);

        void notifyData();
        void changeMore(int position);
    }

    //浮动费是否隐藏 1 隐藏  其他显示
    private int  floatingRate=0;
    /**
     * Null until setOprationListener is called; every callback site checks for null, so events
     * before that are dropped.
     */
    private OperationCostStructure icallBack = null;
    /**
     * Shared by the remark watchers of all rows: at 0 the next remark change only sets it to 1; at
     * 1 the next change is checked against keyboard visibility.
     */
    private int isSoft = 0;
    public BidProjectParticipatingUnitsAdapter(Context context, List<ParticipatingUnits> list, int floatingRate) {
        this.mContext = context;
        this.mList = list;
        this.floatingRate = floatingRate;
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
    public View getView(final int position, View convertview, ViewGroup parent) {
        ViewHolder holder;
        ParticipatingUnits  entity = mList.get(position);
        if (convertview == null) {
            convertview = mInflater.inflate(R.layout.home_customer_bid_bidproject_checkparticipatingunits_item, null);
            holder = new ViewHolder();
            holder.deteleRela = (RelativeLayout) convertview.findViewById(R.id.delete_rela);
            holder.moreLinear = (LinearLayout) convertview.findViewById(R.id.more_linear);
            holder.bidderLinear = (LinearLayout) convertview.findViewById(R.id.bid_bidder_linear);
            holder.remarkLinear = (LinearLayout) convertview.findViewById(R.id.remark_linear);
            holder.rateLinear = (LinearLayout) convertview.findViewById(R.id.bid_floating_rate_linear);
            holder.delete = convertview.findViewById(R.id.delete_view);
            holder.companyName = (TextView) convertview.findViewById(R.id.company_name_tx);
            holder.costInfo = (TextView) convertview.findViewById(R.id.cost_info);//比如参与单位、操作成本
            holder.moreTx = (TextView)convertview.findViewById(R.id.more_tx);
            holder.bidder = (EditText)convertview.findViewById(R.id.bid_bidder_edit);
            holder.floatingRate = (EditText) convertview.findViewById(R.id.bid_floating_rate_edit);
            holder.totalPrice = (EditText)convertview.findViewById(R.id.bid_total_price_edit);
            holder.dayNum  = (EditText)convertview.findViewById(R.id.bid_day_num_edit);
            holder.businessScore  = (EditText)convertview.findViewById(R.id.business_score_edit);
            holder.creditScore  = (EditText)convertview.findViewById(R.id.credit_score_edit);
            holder.technologyScore  = (EditText)convertview.findViewById(R.id.technology_score_edit);
            holder.totalScore  = (TextView)convertview.findViewById(R.id.total_score_edit);
            // Listeners are attached only when a row is inflated, so they cannot capture position;
            // they read it from view tags that are refreshed on every bind.
            holder.businessScore.addTextChangedListener(new ScoreAttTextWatcher(holder));
            holder.creditScore.addTextChangedListener(new ScoreAttTextWatcher(holder));
            holder.technologyScore.addTextChangedListener(new ScoreAttTextWatcher(holder));
            // Only the technology score field gets the focus listener, so losing focus on the
            // other fields does not call notifyData.
            holder.technologyScore.setOnFocusChangeListener(this);
            holder.remark = (EditText) convertview.findViewById(R.id.remark_edit);
            // Set before setOnKeyListener and the watcher, so both handlers can read the position
            // on their first use.
            holder.remark.setTag(position);
            convertview.setTag(holder);
            holder.remark.addTextChangedListener(new AttTextWatcher(holder));
            // Pressing back in a remark reports an empty remark through input for this row.
            holder.remark.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int i, KeyEvent keyEvent) {
                    if (i == KeyEvent.KEYCODE_BACK) {//监听返回键
                        if (icallBack != null) {
                            icallBack.input((int) view.getTag(), "");
                        }
                        // Returning true consumes the back key, so it does not reach the activity
                        // while the remark has focus.
                        return true;
                    }
                    return false;
                }
            });
        } else {
            holder = (ViewHolder) convertview.getTag();
            holder.remark.setTag(position);
        }

        // Tags are set before the setText calls below, because those calls fire the score
        // watchers, which read the position from businessScore's tag.
        holder.businessScore.setTag(position);
        holder.creditScore.setTag(position);
        holder.technologyScore.setTag(position);
        // Labels are one-based: position 0 shows 参与单位（1）.
        holder.costInfo.setText("参与单位（" + (position + 1) + "）");
        holder.deteleRela.setVisibility(View.VISIBLE);
        // Only the last row shows the delete view; with three entries, only position 2 can be
        // deleted.
        if (position == mList.size() - 1) {
            holder.delete.setVisibility(View.VISIBLE);
            holder.delete.setTag(position);
            holder.delete.setOnClickListener(this);
        } else {
            holder.delete.setVisibility(View.GONE);
        }
        holder.remark.setText(mList.get(position).remark);
        holder.companyName.setText(mList.get(position).name);
        holder.bidder.setText(mList.get(position).bidder);
        holder.companyName.setTag(position);
        holder.companyName.setOnClickListener(this);
        holder.moreTx.setTag(position);
        holder.moreTx.setOnClickListener(this);

        // When floatingRate is 1 the rate row is hidden and its text cleared, so a recycled row
        // does not keep another entity's rate.
        if(floatingRate == 1){
            holder.rateLinear.setVisibility(View.GONE);
            holder.floatingRate.setText("");
        }else{
            holder.rateLinear.setVisibility(View.VISIBLE);
            holder.floatingRate.setText(entity.lowerRate);
        }
        holder.totalPrice.setText(entity.tenderPrice);
        holder.dayNum.setText(entity.tenderDuration);
        // Because the score watchers stay attached, each of these calls also fires endScore for
        // this position with the values bound so far.
        holder.businessScore.setText(entity.businessScore);
        holder.creditScore.setText(entity.creditScore);
        holder.technologyScore.setText(entity.skillScore);
        holder.totalScore.setText(entity.totalScore);
        // Price and rate share one filter array from CustomViewUtils; setFilters replaces any
        // filters the field had before.
        InputFilter[] filters = {new CustomViewUtils().getFilter()};
        holder.totalPrice.setFilters(filters);
        holder.totalPrice.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
        holder.floatingRate.setFilters(filters);
        holder.floatingRate.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
        setEditInput(holder.businessScore);
        setEditInput(holder.creditScore);
        setEditInput(holder.technologyScore);

        // With isMore at 1 the bidder and remark sections are shown, and the extra section only
        // when floatingRate is 0; any other isMore value hides all three and blanks the more text.
        if(entity.isMore==1){
            holder.moreTx.setText("更多信息");
            if(floatingRate==0){
                holder.moreLinear.setVisibility(View.VISIBLE);
                holder.bidderLinear.setVisibility(View.VISIBLE);
            }else{
                holder.moreLinear.setVisibility(View.GONE);
                holder.bidderLinear.setVisibility(View.VISIBLE);
            }
            holder.remarkLinear.setVisibility(View.VISIBLE);
        }else{
            holder.moreTx.setText("");
            holder.moreLinear.setVisibility(View.GONE);
            holder.bidderLinear.setVisibility(View.GONE);
            holder.remarkLinear.setVisibility(View.GONE);
        }
        return convertview;
    }

    private void setEditInput(EditText inputEdit){
        // Each call replaces the field's filters with one range filter; the decimal type only sets
        // the keyboard and does not limit the digits.
        inputEdit.setFilters(new InputFilter[]{new InputFilterMinMax(1,100)});
        inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    class ViewHolder {
        public RelativeLayout deteleRela;
        public LinearLayout moreLinear;
        public LinearLayout bidderLinear;
        public LinearLayout remarkLinear;
        public LinearLayout rateLinear;
        public View delete;
        public TextView companyName;
        public TextView costInfo,moreTx;
        public EditText bidder;
        public EditText  floatingRate;
        public EditText  totalPrice;
        public EditText  dayNum;
        public EditText  businessScore;
        public EditText  creditScore;
        public EditText  technologyScore;
        public TextView  totalScore;
        public EditText remark;
    }

    /**
     * Accepts an edit only if the current text with the typed text appended parses as a float
     * inside the range; it reads the whole current text and does not use dstart or dend.
     */
    public class InputFilterMinMax implements InputFilter {

        private float min, max;

        public InputFilterMinMax(float min, float max) {
            this.min = min;
            this.max = max;
        }

        /**
         * Float.valueOf throws NumberFormatException for text that is not a number, so both
         * strings must parse.
         */
        public InputFilterMinMax(String min, String max) {
            this.min = Float.valueOf(min);
            this.max = Float.valueOf(max);
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                   int dstart, int dend) {
            try {
                // Typing "." into an empty field inserts "0." in its place, and this text is not
                // checked against the range.
                if (source.equals(".") && dest.toString().length() == 0) {
                    return "0.";
                }
                // Once two digits follow the point, any further input is rejected: for "12.34" the
                // tail ".34" has length 3, so "" is returned.
                if (dest.toString().contains(".")) {
                    int index = dest.toString().indexOf(".");
                    String mR = dest.toString().substring(index);
                    if (mR.length() == 3) {
                        return "";
                    }
                }
                // Example with the 1..100 range: "10" plus "5" gives 105, which is outside, so the
                // edit is dropped; "9" plus "5" gives 95, and null keeps the input.
                Float input = Float.valueOf(dest.toString() + source.toString());
                if (isInRange(min, max, input))
                    return null;
            } catch (Exception e) {
            }
            // Returning "" drops the typed text; a parse failure, such as a lone "-", also ends
            // here.
            return "";
        }

        private boolean isInRange(float a, float b, float c) {
            // Works with the bounds in either order: isInRange(100, 1, 50) is still true.
            return b > a ? c >= a && c <= b : c >= b && c <= a;
        }
    }

    /**
     * Dispatches on view id; each branch reads the position that getView stored in the tag.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.company_name_tx) {
            if (icallBack != null) {
                icallBack.edit((int) view.getTag());
            }
        } else if (id == R.id.delete_view) {
            if (icallBack != null) {
                icallBack.delete((int) view.getTag());
            }
        } else if (id == R.id.more_tx) {
            if (icallBack != null) {
                icallBack.changeMore((int) view.getTag());
            }
        }
    }

    public void setOprationListener(OperationCostStructure iBack) {
        this.icallBack = iBack;
    }

    private class AttTextWatcher implements TextWatcher {
        ViewHolder holder = null;

        public AttTextWatcher(ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            if (icallBack != null) {
                int position = (int) holder.remark.getTag();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            if (icallBack != null) {
                int position = (int) holder.remark.getTag();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The first change after a reset only arms the flag. Later, a change while the
            // keyboard shows resets the flag, and a change with the keyboard hidden reports the
            // remark through end.
            if (isSoft == 0) {
                isSoft = 1;
            } else {
                boolean softShow = isSoftShowing();
                if (softShow) {
                    isSoft = 0;
                } else {
                    if (icallBack != null) {
                        int position = (int) holder.remark.getTag();
                        icallBack.end(position, s.toString());
                    }
                }
            }
        }
    }


    /****
     //            业务评分  技术评分 信用等级
     *
     */
    private class ScoreAttTextWatcher implements TextWatcher {
        ViewHolder holder = null;

        public ScoreAttTextWatcher(ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (icallBack != null) {
                // All three score fields share this holder and get the same position, so reading
                // any one tag gives the row.
                int position = (int) holder.businessScore.getTag();
                try {
                    // Sends all three current score texts whenever any one changes, so the
                    // listener always gets a full set.
                    icallBack.endScore(position, holder.businessScore.getText().toString(),holder.creditScore.getText().toString(),holder.technologyScore.getText().toString() );
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onFocusChange(View view, boolean isfoc) {
        // Only focus loss triggers notifyData; gaining focus does nothing.
        if (!isfoc) {
            if (icallBack != null) {
                icallBack.notifyData();
            }
        }
    }

    /*** 判断软键盘是否显示 */
    private  boolean isSoftShowing() {
        //获取当前屏幕的高度
        int screenHeight = ((Activity)mContext).getWindow().getDecorView().getHeight();
        //获取当前的窗口的显示区域
        Rect rect = new Rect();
        ((Activity)mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // mContext must be an Activity or these casts throw. hasNavigationBar runs first and sets
        // creenRealHeight, which checkDeviceHasNavigationBar then reads.
        if(hasNavigationBar((Activity)mContext)){
            if(checkDeviceHasNavigationBar(((Activity)mContext).getWindowManager())){
                // Example: decor height 2340, visible bottom 2200 and bar height 140 give 0, so
                // false; if a keyboard lifts the bottom to 1400, 800 remains, so true.
                if ((screenHeight-rect.bottom-getBottomStatusHeight((Activity)mContext))>0){
                    return true;
                }else{
                    return false;
                }
            }else {
                // Without a detected bar, any gap between the decor height and the visible bottom
                // counts as a keyboard.
                if ((screenHeight-rect.bottom)==0){
                    return false;
                }else{
                    return true;
                }
            }
        }else{

            if ((screenHeight-rect.bottom)==0){
                return false;
            }else{
                return true;
            }
        }
    }

    /**
     * Real display height in pixels, written by hasNavigationBar and read by
     * checkDeviceHasNavigationBar; 0 until hasNavigationBar first runs.
     */
    private int creenRealHeight;
    public boolean hasNavigationBar(Activity activity){
        DisplayMetrics dm = new DisplayMetrics();
        // 先获取当前分辨率
        Display display = activity.getWindowManager().getDefaultDisplay();// 防止屏幕有缩放比例
        display.getMetrics(dm);// 可以获取当前显示的分辨率
        // 当前分辨率宽高
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        float density = dm.density;
        // 获取设备的物理分辨率
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        // getRealMetrics is called directly from API 17 on; older versions reach it by reflection,
        // and on failure the metrics fall back to defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(realDisplayMetrics);
        } else {
            try {
                Method method = Class.forName("android.view.Display").getMethod("getRealMetrics", DisplayMetrics.class);
                method.invoke(display, realDisplayMetrics);
            } catch (Exception ex) {
                realDisplayMetrics.setToDefaults();
                ex.printStackTrace();
            }
        }
        // 屏幕的真实高度
        creenRealHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;
        // 斜角 （可使用角度公式计算）
        double screenInch = Math.sqrt(Math.pow(width, 2) + Math.pow(height, 2));
        // 判断是否有底部导航栏
        boolean hasNavigationBat = false;
        Resources rs = activity.getResources();
        // getIdentifier returns 0 when the system resource does not exist, which leaves the result
        // false unless the property below sets it.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        //1、资源文件方式
        if (id > 0) {
            hasNavigationBat = rs.getBoolean(id);
        }
        // When this system property can be read, it overrides the resource value: "1" means no bar
        // and "0" means a bar. A failure here keeps the resource value.
        try {
            //2、底层方法hide，反射
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBat = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBat = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return hasNavigationBat ;
    }




    /****
     * 检查设备有没有启用虚拟按键
     * @param windowManager
     * @return true 启用   false 未启用
     */
    public boolean checkDeviceHasNavigationBar(WindowManager windowManager) {
        DisplayMetrics dm = new DisplayMetrics();
        // Compares the real height with the usable height: a real height of 2340 and a usable
        // height of 2200 give true, and equal heights give false.
        windowManager.getDefaultDisplay().getMetrics(dm);
        // 横向屏幕分辨率
        int width = dm.widthPixels;
        // 纵向屏幕分辨率
        int height = dm.heightPixels;
        //真实值
        if(creenRealHeight - height > 0){
            return true;
        }else{
            return false;
        }
    }

    /***
     * 计算底部SmartBar虚拟导航栏的高度
     * @param a 本质要Activity对象
     * @return
     */
    public int getBottomStatusHeight(Context a) {
        // Real height minus usable height, e.g. 2340 − 2200 = 140 pixels; if getDpi fails it
        // returns 0 and the result is negative.
        int totalHeight = getDpi(a);

        int contentHeight = getScreenHeight(a);

        return totalHeight - contentHeight;
    }

    public int getDpi(Context a) {
        WindowManager wm = (WindowManager) a.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int dpi = 0;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        @SuppressWarnings("rawtypes")
        Class c;
        // Returns the real display height in pixels via reflective getRealMetrics, or 0 if the
        // call fails.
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

    public int getScreenHeight(Context c) {
        WindowManager wm = (WindowManager) c
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Usable height, which leaves out system decorations that getMetrics excludes.
        return dm.heightPixels;
    }
}
