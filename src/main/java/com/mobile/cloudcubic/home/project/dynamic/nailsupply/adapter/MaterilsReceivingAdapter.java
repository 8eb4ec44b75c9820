/*
 * Binds each CommodityInfo row of a material receiving list to a form with a count field, a money
 * field, a remark field and a picture grid. Every edit is written straight back into the shared
 * list the adapter holds. Text watchers are attached once per inflated row and read the row index
 * from the view holder, so getView must set that index before it fills the fields, since each
 * setText fires the watchers. A count change flags the row when the already confirmed quantity
 * plus the new count exceeds the ordered quantity, then fills the money field with price times
 * count, whose watcher applies the same test to amounts. getIsOverdue scans those flags, and the
 * picture grid opens a chooser that starts an image activity on the host, which must be a
 * MaterialsReceivingActivity, after recording the tapped row in currentPosition.
 */
package com.mobile.cloudcubic.home.project.dynamic.nailsupply.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.continuitycamera.ContinuityCameraNewActivity;
import com.mobile.cloudcubic.home.entity.ManyCamera;
import com.mobile.cloudcubic.home.project.dynamic.nailsupply.MaterialsReceivingActivity;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.entity.CommodityInfo;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DoubleArithUtil;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.mobile.cloudcubic.widget.view.ImageSelectViewResult;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter itself is the focus listener for both number fields of every row.
 */
public class MaterilsReceivingAdapter extends BaseAdapter implements View.OnFocusChangeListener {

    private Context mContext;
    /**
     * Shared with the caller: the watchers change rows in place, and getList returns this same
     * list, so the caller reads the typed values from it.
     */
    private List<CommodityInfo> commodityInfos;
    private int signType;

    public MaterilsReceivingAdapter(Context mContext, List<CommodityInfo> commodityInfos, int signType) {
        this.mContext = mContext;
        this.commodityInfos = commodityInfos;
        this.signType = signType;
    }
    /**
     * 是否已经填超了
     */
    public boolean getIsOverdue(){
        // Stops at the first row whose count or money flag is 1, and an empty list gives false.
        // The flags hold whatever the watchers last wrote, or what the list arrived with for rows
        // never bound.
        boolean isOver = false;
        for (int i=0;i<commodityInfos.size();i++){
            if (commodityInfos.get(i).isCountOverdue == 1 || commodityInfos.get(i).isMoneyOverdue == 1){
                isOver = true;
                break;
            }
        }
        return isOver;
    }
    public List<CommodityInfo> getList() {
        return commodityInfos;
    }
    /**
     * Row whose picture button was last tapped, 0 until any tap; it is also sent as the position
     * extra of the continuous camera intent.
     */
    private int currentPosition;
    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public int getCount() {
        return commodityInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        // Watchers and focus listeners are wired only when a row is inflated; recycled rows keep
        // them and rely on holder.position being updated further down.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.home_project_dynamic_nailsupply_materialsreceiving_item, null);
            holder.tv_commodity_name = (TextView) view.findViewById(R.id.tv_commodity_name);
            holder.tv_qty_count = (TextView) view.findViewById(R.id.tv_qty_count);
            holder.input_count = (EditText) view.findViewById(R.id.input_count);
            holder.input_money = (EditText) view.findViewById(R.id.input_money);
            holder.signfor_remark = (EditText) view.findViewById(R.id.signfor_remark);
            holder.tv_commodity_size = (TextView) view.findViewById(R.id.tv_commodity_size);
            holder.tv_commodity_check_count = (TextView) view.findViewById(R.id.tv_commodity_check_count);
            holder.count_money_tx = (TextView) view.findViewById(R.id.count_money_tx);
            holder.tv_commodity_check_money = (TextView) view.findViewById(R.id.tv_commodity_check_money);
            holder.money_symbol_tx = (TextView) view.findViewById(R.id.money_symbol_tx);
            holder.imageSelectView = (ImageSelectViewResult) view.findViewById(R.id.image_selelt);

            // Each number field tags itself so onFocusChange can cast v.getTag() back to an
            // EditText.
            holder.input_count.setTag(holder.input_count);
            holder.input_count.setSelectAllOnFocus(true);
            holder.input_count.setOnFocusChangeListener(this);
            holder.input_money.setTag(holder.input_money);
            holder.input_money.setSelectAllOnFocus(true);
            holder.input_money.setOnFocusChangeListener(this);

            // Final references for the anonymous watchers: the EditTexts stay fixed to this row
            // view, while the list index they write to is read from holder.position when the event
            // fires.
            final EditText ed = holder.input_count;
            final EditText moneyEd = holder.input_money;
            final ViewHolder posHolder = holder;
            holder.input_count.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // An empty field returns early, leaving inputCount, the flag and the money
                    // field as they were; onFocusChange later turns the empty field into 0.
                    if (TextUtils.isEmpty(s.toString())){
                        return;
                    }
                    try {
                        CommodityInfo info = commodityInfos.get(posHolder.position);
                        // Stored before parsing, so text such as "-" that fails Float.valueOf is
                        // still kept as inputCount while the flag stays unchanged.
                        info.inputCount = s.toString();
                        // Over only if signQty plus the input exceeds qty and the input is
                        // positive: qty 10, signQty 6, input 5 gives 11 > 10, so it is flagged;
                        // input 4 gives exactly 10, which is not flagged.
                        if ((commodityInfos.get(posHolder.position).signQty + Float.valueOf(s.toString())) > commodityInfos.get(posHolder.position).qty && Float.valueOf(s.toString())>0 ){
                            ed.setTextColor(mContext.getResources().getColor(R.color.Orange_Red_Label_Prompt));
                            ed.setBackgroundResource(R.drawable.munifamepic_shape_red);
                            DynamicView.dynamicPadding(Utils.dip2px(mContext, 10f), Utils.dip2px(mContext, 7f),
                                    Utils.dip2px(mContext, 5f), Utils.dip2px(mContext, 7f), ed);
                            info.isCountOverdue = 1;
                            commodityInfos.set(posHolder.position,info);
                        }else{
                            ed.setTextColor(mContext.getResources().getColor(R.color.wuse41));
                            ed.setBackgroundResource(R.drawable.munifamepic);
                            DynamicView.dynamicPadding(Utils.dip2px(mContext, 10f), Utils.dip2px(mContext, 7f),
                                    Utils.dip2px(mContext, 5f), Utils.dip2px(mContext, 7f), ed);
                            // A count of 0 or more clears any earlier flag, so replacing an
                            // excessive count by 0 leaves the row not over.
                            if (Float.valueOf(s.toString()) >= 0){
                                info.isCountOverdue = 0;
                            }
                            commodityInfos.set(posHolder.position,info);
                        }

                        // Overwrites any money typed by hand with price times count; this setText
                        // fires the money watcher, which stores inputMoney and rechecks the money
                        // flag.
                        moneyEd.setText(DoubleArithUtil.mul(commodityInfos.get(posHolder.position).price,Float.valueOf(s.toString()))+"");
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    Utils.setEditCursorLast(ed);
                }
            });

            final ViewHolder moneyHolder = holder;
            holder.input_money.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (TextUtils.isEmpty(s.toString())){
                        return;
                    }
                    try {
                        // inputMoney is stored before parsing, just as the count watcher does with
                        // inputCount.
                        CommodityInfo info = commodityInfos.get(moneyHolder.position);
                        info.inputMoney = s.toString();
                        // amount is parsed from text, so a non-numeric amount lands in the catch
                        // below. Example: amount "100", signAmount 80, input 30 gives 110 > 100,
                        // so the field and the currency symbol turn red.
                        if ((commodityInfos.get(moneyHolder.position).signAmount + Float.valueOf(s.toString())) > Float.valueOf(commodityInfos.get(moneyHolder.position).amount) && Float.valueOf(s.toString())>0){
                            moneyEd.setTextColor(mContext.getResources().getColor(R.color.Orange_Red_Label_Prompt));
                            moneyEd.setBackgroundResource(R.drawable.munifamepic_shape_red);
                            DynamicView.dynamicPadding(Utils.dip2px(mContext, 10f), Utils.dip2px(mContext, 7f),
                                    Utils.dip2px(mContext, 5f), Utils.dip2px(mContext, 7f), moneyEd);
                            moneyHolder.money_symbol_tx.setTextColor(mContext.getResources().getColor(R.color.Orange_Red_Label_Prompt));
                            info.isMoneyOverdue = 1;
                            commodityInfos.set(moneyHolder.position,info);

                        }else{
                            moneyEd.setTextColor(mContext.getResources().getColor(R.color.wuse41));
                            moneyEd.setBackgroundResource(R.drawable.munifamepic);
                            DynamicView.dynamicPadding(Utils.dip2px(mContext, 10f), Utils.dip2px(mContext, 7f),
                                    Utils.dip2px(mContext, 5f), Utils.dip2px(mContext, 7f), moneyEd);
                            moneyHolder.money_symbol_tx.setTextColor(mContext.getResources().getColor(R.color.wuse41));
                            // As with the count, an amount of 0 or more clears the money flag.
                            if ( Float.valueOf(s.toString())>=0){
                                info.isMoneyOverdue = 0;
                            }
                            commodityInfos.set(moneyHolder.position,info);
                        }

                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    Utils.setEditCursorLast(moneyEd);
                }
            });
            holder.signfor_remark.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // There is no empty check here, so clearing the remark stores an empty string.
                    commodityInfos.get(posHolder.position).remark = s.toString();
                }
            });
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Must come before any setText below, because each one fires this holder's watchers, which
        // write into commodityInfos at holder.position; otherwise a recycled view would write into
        // the row it showed before.
        holder.position = position;
        holder.tv_commodity_name.setText(commodityInfos.get(position).j_name);
        holder.tv_qty_count.setText("订单数量："+commodityInfos.get(position).qty);
        holder.tv_commodity_size.setText("发货数量："+commodityInfos.get(position).postQty);
        holder.tv_commodity_check_count.setText("已确认数："+commodityInfos.get(position).signQty);
        holder.count_money_tx.setText("数量金额："+"￥"+commodityInfos.get(position).amount);
        holder.tv_commodity_check_money.setText("已确认金额："+"￥"+commodityInfos.get(position).signAmount);
        // Fires the remark watcher, which writes the same text back to this row.
        holder.signfor_remark.setText(commodityInfos.get(position).remark);
        // Read before the count is set, because the count watcher rewrites the money field.
        String storedMoney = commodityInfos.get(position).inputMoney;
        try {
            // With nothing stored, the field defaults to what is still unconfirmed, qty minus
            // signQty, or "0" if that is not positive: qty 10, signQty 6 gives 4. Setting it fires
            // the count watcher, which stores the value, sets the flag and refills money from
            // price times count.
            if (TextUtils.isEmpty(commodityInfos.get(position).inputCount)){
                if (DoubleArithUtil.sub(commodityInfos.get(position).qty,commodityInfos.get(position).signQty) > 0){
                    holder.input_count.setText(DoubleArithUtil.sub(commodityInfos.get(position).qty,commodityInfos.get(position).signQty)+"");
                } else{
                    holder.input_count.setText("0");
                }
            } else {
                holder.input_count.setText(commodityInfos.get(position).inputCount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // storedMoney was read before the count setText, so a hand-typed amount wins over the
            // price times count the watcher just wrote. With none stored, the default is amount
            // minus signAmount, or "0" if that is not positive.
            if (TextUtils.isEmpty(storedMoney)){
                if (DoubleArithUtil.sub(Float.valueOf(commodityInfos.get(position).amount),commodityInfos.get(position).signAmount) > 0){
                    holder.input_money.setText(DoubleArithUtil.sub(Float.valueOf(commodityInfos.get(position).amount),commodityInfos.get(position).signAmount)+"");
                } else{
                    holder.input_money.setText("0");
                }
            } else {
                holder.input_money.setText(storedMoney);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // The grid size comes from the row's selectPicterSum and its content from addPicList; both
        // are reapplied on every bind because the view may be recycled.
        holder.imageSelectView.clearMargin();
        holder.imageSelectView.setGridNum(commodityInfos.get(position).selectPicterSum);
        holder.imageSelectView.clearStyle(R.color.trans);
        holder.imageSelectView.setResults(commodityInfos.get(position).addPicList);

        final ViewHolder finalHolder = holder;
        // Registered again on each bind, so the captured position matches the row now shown.
        holder.imageSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // 打开
                currentPosition = position;
                if(clickPic!=null)
                    clickPic.onClickPosition(currentPosition);
                // The title shows how many pictures are already selected, out of 9.
                new ActionSheetDialog(mContext).builder().setTitle("选择照片来源"+"[" + finalHolder.imageSelectView.getResults().size() + "/9" + "]").setCancelable(true).setCanceledOnTouchOutside(true)
                        .addSheetItem("连续拍照", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        Intent intent = new Intent(mContext, ContinuityCameraNewActivity.class);
                                        // Both sources get the row's picture limit and current
                                        // selection, and both return to the host activity with
                                        // request code 732.
                                        intent.putExtra("selector_max_image_number", commodityInfos.get(position).selectPicterSum);
                                        intent.putExtra("selector_min_image_size", 100000);
                                        intent.putExtra("selector_show_camera", true);
                                        intent.putStringArrayListExtra("selector_initial_selected_list", finalHolder.imageSelectView.getResults());
                                        // The continuous camera gets every row's remark and
                                        // picture list, not just this row's, plus the tapped row
                                        // index.
                                        ArrayList<ManyCamera> list = new ArrayList<>();
                                        for (int i = 0; i< commodityInfos.size(); i++){
                                            ManyCamera camera = new ManyCamera();
                                            camera.title = commodityInfos.get(i).remark;
                                            camera.pic = commodityInfos.get(i).addPicList;
                                            list.add(camera);
                                        }
                                        intent.putExtra("many",list);
                                        intent.putExtra("position",currentPosition);
                                        intent.putExtra("isWaterMark",1);
                                        ((MaterialsReceivingActivity) mContext).startActivityForResult(intent, 732);
                                    }
                                })
                        .addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        Intent intent = new Intent(mContext, ImagesSelectorActivity.class);
                                        intent.putExtra("selector_max_image_number", commodityInfos.get(position).selectPicterSum);
                                        intent.putExtra("selector_min_image_size", 100000);
                                        intent.putExtra("selector_show_camera", true);
                                        intent.putStringArrayListExtra("selector_initial_selected_list", finalHolder.imageSelectView.getResults());
                                        ((MaterialsReceivingActivity) mContext).startActivityForResult(intent, 732);
                                    }
                                }).show();
            }
        });
        // Keeps the row's addPicList in step with the grid, using the position captured in this
        // bind.
        holder.imageSelectView.setonPicListChange(new ImageSelectViewResult.onPicListChange() {
            @Override
            public void change(ArrayList<String> picList) {
                commodityInfos.get(position).addPicList = picList;
                commodityInfos.set(position,commodityInfos.get(position));
            }
        });
        return view;
    }

    /**
     * Optional; while it is null, a picture tap is only recorded in currentPosition.
     */
    private ClickPicter clickPic;
    /**
     * Returns this so the call can be chained after the constructor.
     */
    public MaterilsReceivingAdapter setClickPic(ClickPicter lis) {
        clickPic = lis;
        return this;
    }
    public interface ClickPicter {
        void onClickPosition(int position);
    }

    /**
     * On focus gain, all text is selected. On focus loss, an empty field becomes "0", which fires
     * its watcher. A zero never sets an overdue flag and clears one left by an earlier value.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            EditText editText = (EditText) v.getTag();
            Selection.selectAll(editText.getText());
        }else{
            EditText editText = (EditText) v.getTag();
            if (TextUtils.isEmpty(editText.getText().toString())){
                editText.setText("0");
            }
        }
    }

    /**
     * position is the list index last bound to this view; the watchers read it each time they fire
     * instead of capturing it.
     */
    private class ViewHolder {
        TextView tv_commodity_name;
        TextView tv_qty_count;
        TextView tv_commodity_size;
        TextView tv_commodity_check_count;
        TextView tv_commodity_check_money;
        TextView count_money_tx;
        TextView money_symbol_tx;
        EditText input_count;
        EditText input_money;
        EditText signfor_remark;
        ImageSelectViewResult imageSelectView;
        int position;
    }
}
