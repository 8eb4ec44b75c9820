/*
 * Renders a list of CustomAttrs as form rows for adding a customer and routes taps and text edits
 * back to a registered AddCustomerItemClickListener. onBindViewHolder sets up each row from its
 * entry: whether it is shown, the required marker, and either an EditText whose filters and input
 * type depend on type and keyId or a read-only label. Each clickable view and the EditText store
 * the adapter position as a tag. onClick and the per-holder AttTextWatcher read that tag to find
 * the matching entry. The list is shared with the caller, and the watcher clears notice fields on
 * its entries in place. Tapping the notice link builds a repeat-record dialog from the entry's
 * seeInformationArray JSON.
 */
package com.mobile.cloudcubic.home.customer.addcustom.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.FlowLayoutEntity;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CustomViewUtils;
import com.mobile.cloudcubic.home.customer.addcustom.entity.CustomAttrs;
import com.mobile.cloudcubic.home.design.details.contract.ContractConfigView;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.recyclerview.RecycleAdapter;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewRelease;
import com.mobile.cloudcubic.widget.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @category RecyclerView 自定义添加客户信息 适配数据
 */

public class DefinedAddAdapter extends RecycleAdapter implements View.OnClickListener {
    private Context context;
    /**
     * Positions stored in view tags index into this list, so it must stay in step with what the
     * RecyclerView shows.
     */
    private List<CustomAttrs> lists; //请求数据
    /**
     * Passed back unchanged in every listener callback.
     */
    private RecyclerViewRelease mRecyView;
    /**
     * Stays null until setOnItemClickListener is called; every callback site checks for null
     * first, so nothing is reported before then.
     */
    private AddCustomerItemClickListener mListener;

    /**
     * Stores the list reference itself, so entry fields changed by the watcher are what the next
     * bind reads.
     */
    public DefinedAddAdapter(Context context, List<CustomAttrs> lists, RecyclerViewRelease mRecyView) {
        super(context, lists);
        this.context = context;
        this.lists = lists;
        this.mRecyView = mRecyView;
    }

    /**
     * Every row uses the same layout; the text watcher is attached later, on the first bind of
     * each holder.
     */
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        //填充布局
        View view = inflate(R.layout.home_customer_addcustom_definedadd_item, parent);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, int type) {
        ViewHolder holder = (ViewHolder) viewHolder;
        CustomAttrs customAttrs = lists.get(position);
        // The root view tag holds the position, so a row tap reaches the default branch of onClick
        // and is reported through onItemClick.
        holder.view.setTag(position);
        holder.view.setOnClickListener(this);
        // A recycled holder keeps its single watcher. Adding one per bind would stack watchers
        // that all fire on each edit. Because the watcher is not tied to a position, it reads the
        // EditText tag instead.
        if (holder.textWatcher == null) {
            holder.textWatcher = new AttTextWatcher(holder);
            holder.inputEdit.addTextChangedListener(holder.textWatcher);
        }
        // The tag must be set before setText below, since setText triggers afterTextChanged, which
        // reads this tag to find the entry.
        holder.inputEdit.setTag(position);

        // isShow 1 collapses the row to zero size through ViewHolder.setVisibility; any other
        // value shows it.
        if (customAttrs.isShow == 1) holder.setVisibility(false);
        else holder.setVisibility(true);

        holder.nameTv.setText(customAttrs.name);
        // isRequired 1 and 2 both show the marker. INVISIBLE rather than GONE keeps the marker's
        // space in the layout.
        if (customAttrs.isRequired == 1 || customAttrs.isRequired == 2)
            holder.requiredTx.setVisibility(View.VISIBLE);
        else holder.requiredTx.setVisibility(View.INVISIBLE);

        if (customAttrs.isinput == 1) {
            // Filters and minimum lines are reset first because a recycled EditText may still
            // carry the limits of its previous row; each branch below then applies its own.
            holder.inputEdit.setFilters(new InputFilter[]{});
            holder.inputEdit.setMinLines(1);
            // type 9 or keyId 15 or 17 get decimal number input plus the filter supplied by
            // CustomViewUtils.
            if (customAttrs.type == 9 || customAttrs.keyId == 15 || customAttrs.keyId == 17) {// 数值输入
                InputFilter filters[] = new InputFilter[]{new CustomViewUtils().getFilter()};
                holder.inputEdit.setFilters(filters);
                holder.inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            } else if (customAttrs.keyId == 4) {// 固定电话
                holder.inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                holder.inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else if (customAttrs.keyId == 5) {// 邮箱
                holder.inputEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            } else if (customAttrs.keyId == 31) {// 身份证号
                // The DigitsKeyListener set after the input type limits accepted characters to the
                // listed digits and letters, and the length filter caps the value at 18
                // characters.
                holder.inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                String digits = "0123456789xyzXYZ";
                holder.inputEdit.setKeyListener(DigitsKeyListener.getInstance(digits));
                holder.inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
            } else if (customAttrs.keyId == 3 || customAttrs.keyId == 19) {// 手机号码关联用户和联系人手机号码
                holder.inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                holder.inputEdit.setInputType(InputType.TYPE_CLASS_PHONE);
            } else if (customAttrs.keyId == 9) {//传真号码
                holder.inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
                holder.inputEdit.setInputType(InputType.TYPE_CLASS_PHONE);
            } else {
                // Any other key falls back to plain text. type 2 or keyId 30 becomes a multi-line
                // box at least five lines tall.
                holder.inputEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                if (customAttrs.type == 2 || customAttrs.keyId == 30) {
                    holder.inputEdit.setMinLines(5);
                    holder.inputEdit.setSingleLine(false);
                }
            }
            // These rows show the value as a grey read-only label: keyId 3 when editMobile is 0 or
            // its stored value contains '*', keyId 35 when isDisable is 1, and keyId 14 in every
            // case. The ternary keeps contains from running on a null inputStr.
            if ((customAttrs.keyId == 3 && customAttrs.editMobile == 0) ||
                    (customAttrs.keyId == 35 && customAttrs.isDisable == 1) ||
                    ((customAttrs.keyId == 3) && (TextUtils.isEmpty(customAttrs.inputStr) ? "" : customAttrs.inputStr).contains("*"))
                    || customAttrs.keyId == 14) {
                holder.inputEdit.setVisibility(View.GONE);
                holder.labelTx.setVisibility(View.VISIBLE);
                holder.nameTv.setTextColor(context.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
                holder.labelTx.setTextColor(context.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
            } else {
                holder.inputEdit.setVisibility(View.VISIBLE);
                holder.labelTx.setVisibility(View.GONE);
                holder.nameTv.setTextColor(context.getResources().getColor(R.color.wuse41));
                holder.labelTx.setTextColor(context.getResources().getColor(R.color.wuse41));
            }
        } else {
            // When isinput is not 1 the label is always shown in the normal colour and the
            // EditText is hidden.
            holder.inputEdit.setVisibility(View.GONE);
            holder.labelTx.setVisibility(View.VISIBLE);
            holder.nameTv.setTextColor(context.getResources().getColor(R.color.wuse41));
            holder.labelTx.setTextColor(context.getResources().getColor(R.color.wuse41));
        }
        // The label and the EditText get the same hint and text, so whichever one is visible shows
        // the current value. Setting the EditText text here also runs the watcher for this row.
        holder.labelTx.setHint(customAttrs.inputHint);
        holder.labelTx.setText(customAttrs.inputStr);
        holder.inputEdit.setHint(customAttrs.inputHint);
        holder.inputEdit.setText(customAttrs.inputStr);
        holder.auxiliaryTx.setText(customAttrs.auStr);
        // auIcon is used as a drawable resource id for the background.
        holder.auxiliaryTx.setBackgroundResource(customAttrs.auIcon);
        holder.auxiliaryTx.setTag(position);
        holder.auxiliaryTx.setOnClickListener(this);

        //动态设置外层分割线
        if (position == 5) {
            DynamicView.dynamicMarginLinear(0, 0, 0, 0, holder.line);
            DynamicView.dynamicSizeLinear(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(context, 10), holder.line);
        } else {
            DynamicView.dynamicMarginLinear(Utils.dip2px(context, 10), 0, 0, 0, holder.line);
            DynamicView.dynamicSizeLinear(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(context, 0.5f), holder.line);
        }
        // The last row has no divider.
        if (position == lists.size() - 1) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
        // The notice link appears only when seeInformationStr is non-empty. An unparsable colour
        // string is caught and leaves the previous text colour in place, while an empty one falls
        // back to the fixed colour below.
        if (TextUtils.isEmpty(customAttrs.seeInformationStr)) {
            holder.seeInformationTx.setVisibility(View.GONE);
        } else {
            holder.seeInformationTx.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(customAttrs.seeInformationColor)) {//特殊色值处理
                try {
                    holder.seeInformationTx.setTextColor(Color.parseColor(customAttrs.seeInformationColor));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                holder.seeInformationTx.setTextColor(Color.parseColor("#FF3D3E"));
            }
            holder.seeInformationTx.setText(customAttrs.seeInformationStr);

        }
        // The tag and listener are set even when the link is hidden, so onClick can always resolve
        // the entry.
        holder.seeInformationTx.setTag(position);
        holder.seeInformationTx.setOnClickListener(this);
    }

    /**
     * Dispatches by view id. The auxiliary view goes to onAuxiliaryClick, the notice link opens
     * the repeat-record dialog, and any other view, such as the row root, goes to onItemClick.
     * Every path reads the position from the view tag set while binding.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.auxiliary_view_tx:
            case R.id.see_information_tx:
                if (v.getId() == R.id.auxiliary_view_tx) {
                    if (mListener != null)
                        mListener.onAuxiliaryClick(mRecyView, (int) v.getTag());
                }else {
                    // The dialog opens only when haspermission is 1; otherwise the tap does
                    // nothing.
                    if (lists.get(((int)v.getTag())).haspermission==1) {
                        // layout is the dialog's content view; layout1 is the vertical card that
                        // receives one block per repeat record.
                        final LinearLayout layout = new LinearLayout(context);//客户信息重复
                        final LinearLayout	layout1 = new LinearLayout(context);
                        layout1.setBackgroundResource(R.drawable.shape_see_information);
                        layout1.setOrientation(LinearLayout.VERTICAL);
                        layout.addView(layout1);
                        DynamicView.dynamicMarginLinear(0, Utils.dp2px(context,10), 0,0,layout1);

                        // A null result from Utils.jsonIsTrue skips the dialog entirely. A missing
                        // or unparsable repeatInfoArray still shows the dialog, with an empty
                        // card.
                        JSONObject jsonObject = Utils.jsonIsTrue(lists.get(((int) v.getTag())).seeInformationArray);
                        if (jsonObject != null){
                            // Each non-null element becomes one block. The block holds a row with
                            // the client name and a FlowLayout of project tags, followed by
                            // project, clerk and creation-time lines.
                            JSONArray jsonArray = JSON.parseArray(jsonObject.getString("repeatInfoArray"));
                            if (jsonArray != null){
                                for (int f = 0; f <jsonArray.size(); f++) {
                                    JSONObject jsonObject1 = JSON.parseObject(jsonArray.get(f).toString());
                                    if (jsonObject1 != null) {
                                        LinearLayout layout2 = new LinearLayout(context);
                                        layout2.setOrientation(LinearLayout.HORIZONTAL);
                                        layout2.setGravity(Gravity.CENTER_VERTICAL);
                                        // The cast requires the adapter to have been built with an
                                        // Activity context; any other Context type throws
                                        // ClassCastException here.
                                        RelativeLayout  customerName = ContractConfigView.getDetailsGroup((Activity) context,"客户名称：", jsonObject1.getString("ClientName")+" ");
                                        customerName.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                                        layout2.addView(customerName);
                                        DynamicView.dynamicSizeLinear(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, customerName);

                                        FlowLayout	flowLayout = new FlowLayout(context);
                                        List<FlowLayoutEntity> list = new ArrayList<>();
                                        // Each tag carries a label, a background colour and a text
                                        // colour. A missing projectFlowRows leaves the list empty,
                                        // so the FlowLayout gets no tags.
                                        JSONArray jsonArray1 = JSON.parseArray(jsonObject1.getString("projectFlowRows"));
                                        if (jsonArray1 != null) {
                                            for (int p = 0; p < jsonArray1.size(); p++) {
                                                JSONObject jsonObject2 = JSON.parseObject(jsonArray1.get(p).toString());
                                                if (jsonObject2 != null) {
                                                    FlowLayoutEntity entity = new FlowLayoutEntity();
                                                    entity.lable = jsonObject2.getString("flowNameStr");
                                                    entity.backColor = jsonObject2.getString("color");
                                                    entity.textColor = jsonObject2.getString("fontColor");
                                                    list.add(entity);
                                                }
                                            }
                                        }

                                        flowLayout.setLables(list);
                                        layout2.addView(flowLayout);
                                        layout1.addView(layout2);


                                        layout1.addView(ContractConfigView.getDetailsGroup((Activity) context,"项目名称：", jsonObject1.getString("ProjectName")));
                                        layout1.addView(ContractConfigView.getDetailsGroup((Activity) context,"业务员：", jsonObject1.getString("ClerkName")));
                                        layout1.addView(ContractConfigView.getDetailsGroup((Activity) context,"创建时间：", jsonObject1.getString("CreateTime")));
                                    }
                                }
                            }
                            // The dialog is built with setCancelable(false) and a single close
                            // button whose handler dismisses it. Its message is the entry's
                            // seeInformationStr.
                            final AlertDialog alertDg = new AlertDialog(context).builder();
                            alertDg.setTitle("客户手机重复").setMsg(lists.get(((int) v.getTag())).seeInformationStr).setView(layout).setCancelable(false)
                                    .setPositiveButton("关闭", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            alertDg.dismiss();
                                        }
                                    }, 1).show();
                            // The card and outer layout are sized after show() has been called.
                            DynamicView.dynamicSizeLinear(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, layout1);
                            DynamicView.dynamicSizeRela(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, layout);
                        }
                    }
                }

                break;
            // Reached by the row root, whose click listener is set in onBindViewHolder.
            default:
                if (mListener != null)
                    mListener.onItemClick(mRecyView, (int) v.getTag());
                break;
        }
    }

    /**
     * Until this is called, clicks and text changes are not reported.
     */
    public void setOnItemClickListener(AddCustomerItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Holds the row views plus the one text watcher attached to inputEdit for the holder's whole
     * lifetime.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View view, line;
        TextView nameTv, requiredTx, seeInformationTx, labelTx, auxiliaryTx;
        EditText inputEdit;
        AttTextWatcher textWatcher;

        public ViewHolder(View convertView) {
            super(convertView);
            line = convertView.findViewById(R.id.line_view);
            nameTv = (TextView) convertView.findViewById(R.id.name_tx);
            requiredTx = (TextView) convertView.findViewById(R.id.required_tx);
            inputEdit = (EditText) convertView.findViewById(R.id.input_edit);
            labelTx = (TextView) convertView.findViewById(R.id.lable_tx);
            seeInformationTx = (TextView) convertView.findViewById(R.id.see_information_tx);
            auxiliaryTx = (TextView) convertView.findViewById(R.id.auxiliary_view_tx);
            view = convertView;
        }

        /**
         * 功能： 动态设置布局显示的大小
         */
        public void setVisibility(boolean isVisible) {
            // Hiding sets GONE and zeroes the size so the list leaves no gap; showing restores
            // MATCH_PARENT by WRAP_CONTENT. The cast requires the item view to already carry
            // RecyclerView layout params.
            RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (isVisible) {
                param.width = LinearLayout.LayoutParams.MATCH_PARENT;
                param.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
                param.height = 0;
                param.width = 0;
            }
            itemView.setLayoutParams(param);
        }
    }

    /**
     * Bound to a holder rather than a position, so it follows the holder across recycling and
     * looks up the current entry on each change.
     */
    private class AttTextWatcher implements TextWatcher {
        ViewHolder holder = null;

        public AttTextWatcher(ViewHolder holder) {
            super();
            this.holder = holder;

        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            int position = (int) holder.inputEdit.getTag();
            if (mListener != null) {
                // && binds tighter than ||, so the text is forwarded whenever keyId is not 14, and
                // for keyId 14 only when isinput is 1.
                if (lists.get(position).isinput == 1 && lists.get(position).keyId != 13 || lists.get(position).keyId != 14) {
                    mListener.onInputContent(mRecyView, position, editable.toString());
                }
                // For keyId 3, 9 and 19, reaching exactly 11 characters calls onMobileRequest
                // unless a notice is already set or seeInformationArray equals the fixed literal.
                // Any other length clears both notice fields, so typing the 11th digit again
                // triggers a fresh request.
                if (lists.get(position).keyId == 3 || lists.get(position).keyId == 9 || lists.get(position).keyId == 19) {
                    CustomAttrs attrs = lists.get(position);
                    if (editable.length() == 11) {
                        if (TextUtils.isEmpty(attrs.seeInformationStr) && !attrs.seeInformationArray.equals("号码可用")) {
                            mListener.onMobileRequest(mRecyView, position, editable.toString());
                        }
                    } else {
                        attrs.seeInformationStr = "";
                        attrs.seeInformationArray = "";
                        // attrs is the same object already in the list, so this stores back what
                        // was changed in place.
                        lists.set(position, attrs);
                    }
                }
            }
        }
    }

    /**
     * RecyclerView 条目点击接口
     */
    public interface AddCustomerItemClickListener {
        /**
         * Row root tap; the position comes from the root view tag.
         */
        public void onItemClick(RecyclerViewRelease mRecyView, int position);//条目点击

        /**
         * Tap on the auxiliary view, with the position from its tag.
         */
        public void onAuxiliaryClick(RecyclerViewRelease mRecyView, int position);//辅助点击

        /**
         * Called from the watcher with the 11-character value for keyId 3, 9 or 19.
         */
        public void onMobileRequest(RecyclerViewRelease mRecyView, int position, String moble);//手机接口请求

        /**
         * Called with the full current text after each edit that passes the keyId check, including
         * the setText made while binding.
         */
        public void onInputContent(RecyclerViewRelease mRecyView, int position, String input);//输入文本回调
    }
}
