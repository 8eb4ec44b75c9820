/*
 * Binds a list of labour-cost rows to editable cards and reports user actions back to the host
 * screen. Each card has a picture grid, remark and fee fields, pay, work-type and category
 * pickers, and a block of fields built from the row's Process entries. Edits and taps go out
 * through the OperationWorkerCost listener with the row index taken from view tags.
 * currentPosition records which row last opened a picture picker, so the host can route the result
 * of request code 5717 back to that row. listID collects an IdType for every process field built
 * during binding.
 */
package com.mobile.cloudcubic.home.material.laborcost.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.continuitycamera.ContinuityCameraNewActivity;
import com.mobile.cloudcubic.home.coordination.process.entity.IdType;
import com.mobile.cloudcubic.home.coordination.process.entity.Process;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CustomViewUtils;
import com.mobile.cloudcubic.home.entity.ManyCamera;
import com.mobile.cloudcubic.home.material.laborcost.bean.WorkerCost;
import com.mobile.cloudcubic.home.project.dynamic.acceptance.news.StandardAddDetailsGroupUtils;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.WaterMarkImagesSelectorActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the click listener for the per-row buttons and as the focus listener for money
 * fields, so one instance handles events from every row.
 */
public class WorkerCostCreateAdapter extends RecyclerView.Adapter<WorkerCostCreateAdapter.WorkerCostViewHolder> implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * The caller's list is stored as given, so edits made here (pictures, via set) and changes
     * made by the host show up on both sides.
     */
    private List<WorkerCost> mList;
    private Activity mContext;
    /**
     * Only used by setScroll.
     */
    private RecyclerView recyvPic;
    /**
     * Set just before a picker is launched and never reset, so it keeps the last row whose camera
     * button was tapped (0 before any tap).
     */
    private int currentPosition;
    /**
     * Gets one entry for each processView call.
     */
    private List<IdType> listID = new ArrayList<>();
    private OperationWorkerCost icallBack;
    private WorkerCostCreateAdapter.ClickPic clickPic;

    /**
     * getworkercostdetail decides whether the last card shows the add-node button; only the value
     * 1 shows it.
     */
    public WorkerCostCreateAdapter(Activity mContext, List<WorkerCost> mList, RecyclerView recyvPic, int getworkercostdetail) {
        this.mList = mList;
        this.mContext = mContext;
        this.recyvPic = recyvPic;
        this.getworkercostdetail = getworkercostdetail;
    }

    private int getworkercostdetail;
    @NonNull
    @Override
    public WorkerCostViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new WorkerCostViewHolder(LayoutInflater.from(mContext).inflate(R.layout.home_project_worker_cost_apply_new_item, null));
    }

    /**
     * A bind with a non-empty payload only refreshes the picture grid, which lets the host update
     * a row's images without rebuilding its fields and listeners.
     */
    @Override
    public void onBindViewHolder(@NonNull WorkerCostViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            holder.imageSelectView.setResults(mList.get(position).addPicList);
        }
    }

    /**
     * Full bind: restyles the card, rewires every listener with this row's position, and rebuilds
     * the dynamic process fields from scratch.
     */
    @Override
    public void onBindViewHolder(@NonNull WorkerCostViewHolder holder, final int position) {
        final WorkerCostViewHolder finalHolder1 = holder;
        // The first card gets a different border drawable, and every card except the last gets a
        // 12dp bottom margin. holder.itemView here resolves to the holder's own LinearLayout
        // field, not RecyclerView's root view.
        if (position == 0) {
            holder.itemView.setBackgroundResource(R.drawable.shape_acceptance_border_tran_white_half);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.shape_acceptance_border_tran_white);
        }
        if (mList.size() - 1 == position) {
            DynamicView.dynamicMarginLinear(0, 0, 0, 0, holder.itemView);
        } else {
            DynamicView.dynamicMarginLinear(0, 0, 0, Utils.dip2px(mContext, 12), holder.itemView);
        }
        final WorkerCost entity = mList.get(position);
        holder.imageSelectView.clearMargin();
        // The grid holds up to nine pictures, which matches the 9 used to size the picker requests
        // below.
        holder.imageSelectView.setGridNum(9);
        holder.imageSelectView.setWaterMark(1);
        holder.imageSelectView.clearStyle(R.color.trans);
        holder.imageSelectView.setResults(mList.get(position).addPicList);
        holder.imageSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // The row index is saved and handed to ClickPic before launching, because the
                // result of request 5717 comes back to the Activity with no row information.
                currentPosition = position;
                if (clickPic != null)
                    clickPic.onClickPosition(currentPosition);
                Intent selectorIntent = new Intent(mContext, WaterMarkImagesSelectorActivity.class);
                // Remaining picture slots are 9 minus the row's pics list, e.g. 3 pics allow up to
                // 6 more; the current grid selection is passed in as the starting selection.
                selectorIntent.putExtra("selector_max_image_number", 9 - mList.get(position).pics.size());
                selectorIntent.putExtra("selector_min_image_size", 100000);
                selectorIntent.putExtra("selector_show_camera", true);
                selectorIntent.putStringArrayListExtra("selector_initial_selected_list", finalHolder1.imageSelectView.getResults());
                mContext.startActivityForResult(selectorIntent, 5717);
            }
        });
        // Continuity camera path: same limits and request code as the normal picker, plus a
        // snapshot of every row.
        holder.imageSelectView.setOnContinuityCameraClick(new ImageSelectView.onContinuityCamera() {
            @Override
            public void click() {
                currentPosition = position;
                if (clickPic != null)
                    clickPic.onClickPosition(currentPosition);
                Intent selectorIntent = new Intent(mContext, ContinuityCameraNewActivity.class);
                selectorIntent.putExtra("selector_max_image_number", 9 - mList.get(position).pics.size());
                selectorIntent.putExtra("selector_min_image_size", 100000);
                selectorIntent.putExtra("selector_show_camera", true);
                selectorIntent.putStringArrayListExtra("selector_initial_selected_list", finalHolder1.imageSelectView.getResults());
                // Each row's id, remark and current addPicList are packed into a ManyCamera list
                // and sent with the current index, so the camera screen receives all rows and
                // knows which one started it.
                List<ManyCamera> listCamera = new ArrayList<>();
                for (int i = 0; i < mList.size(); i++) {
                    ManyCamera camera = new ManyCamera();
                    camera.id = mList.get(i).id;
                    camera.title = mList.get(i).remark;
                    camera.pic = mList.get(i).addPicList;
                    listCamera.add(camera);
                }
                selectorIntent.putExtra("many", (Serializable) listCamera);
                selectorIntent.putExtra("position", currentPosition);
                selectorIntent.putExtra("isWaterMark", 1);
                mContext.startActivityForResult(selectorIntent, 5717);
            }
        });
        // Picture edits made in the grid are written back into this row's entity; the callback's
        // own Position argument is ignored in favour of the bound position.
        holder.imageSelectView.setonPicListChange(new ImageSelectView.onPicListChange() {
            @Override
            public void change(ArrayList<String> resultList, int Position) {
                entity.addPicList = resultList;
                mList.set(position, entity);
            }
        });

        // The previous watcher must be detached before setText, otherwise filling a recycled
        // holder would fire the old row's watcher and report this row's fee under another row's
        // index.
        if (holder.realityWatcher != null) {
            holder.realityEt.removeTextChangedListener(holder.realityWatcher);
        }
        holder.explainEt.setText(entity.remark);
        holder.realityEt.setText(entity.fee);
        // The tag is set but the watcher below captures position directly.
        holder.realityEt.setTag(position);
        // Numeric input with a decimal point, further limited by the shared filter from
        // CustomViewUtils.
        holder.realityEt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        InputFilter[] filters = {new CustomViewUtils().getFilter()};
        holder.realityEt.setFilters(filters);
        // Every edit sends the raw text to the listener's end method with this row's index; the
        // watcher is kept on the holder so the next bind can remove it.
        holder.realityWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (icallBack != null) {
                    icallBack.end(position, s.toString());
                }
            }
        };
        holder.realityEt.addTextChangedListener(holder.realityWatcher);

        // Old process views are dropped before rebuilding, so a recycled holder never shows fields
        // from the row it displayed before.
        holder.processLinear.removeAllViews();
        for (int i = 0; i < mList.get(position).mProcess.size(); i++) {
            Process process = mList.get(position).mProcess.get(i);
            processView(process, holder.processLinear, process.id, process.type, process.labelId, process.controlId, process.name, process.typeStr, process.contentStr, process.checkNull, position);
        }
        // Delete shows only on the last card and never on the first: with three rows only index 2
        // has it, and with a single row no card does.
        if (position == 0) {
            holder.delete.setVisibility(View.GONE);
        } else {
            if (position == mList.size() - 1) {
                holder.delete.setVisibility(View.VISIBLE);
                holder.delete.setTag(position);
                holder.delete.setOnClickListener(this);
            } else {
                holder.delete.setVisibility(View.GONE);
            }
        }
        // The label is the row's costInfo text followed by a 1-based number, e.g. position 2 shows
        // costInfo + "3".
        holder.costInfo.setText(mList.get(position).costInfo + "" + (position + 1));
        // The work-type line is shown only when payId is positive.
        if (mList.get(position).payId > 0) {
            holder.line_select_worker_type.setVisibility(View.VISIBLE);
        } else {
            holder.line_select_worker_type.setVisibility(View.GONE);
        }
        // Each picker view carries its row index in the tag, which onClick casts back to int.
        holder.pay_tx.setText(mList.get(position).pay);
        holder.pay_tx.setTag(position);
        holder.pay_tx.setOnClickListener(this);
        holder.type_of_work_tx.setText(mList.get(position).type);
        holder.type_of_work_tx.setTag(position);
        holder.type_of_work_tx.setOnClickListener(this);
        holder.category_tx.setText(mList.get(position).category);
        holder.category_tx.setTag(position);
        holder.category_tx.setOnClickListener(this);

        // The add button is tagged and wired on every card but visible only on the last one, and
        // only when getworkercostdetail is 1.
        holder.mAddNodeLinear.setTag(position);
        holder.mAddNodeLinear.setOnClickListener(this);
        if (position != mList.size() - 1) {
            //不是最后一个
            holder.mAddNodeLinear.setVisibility(View.GONE);
        } else {
            if (getworkercostdetail == 1) {
                holder.mAddNodeLinear.setVisibility(View.VISIBLE);
            } else {
                holder.mAddNodeLinear.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns the same list the adapter displays, not a copy.
     */
    public List<WorkerCost> getList() {
        return mList;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Meant to be read in the Activity's result handling for request 5717 to find the row that
     * opened the picker.
     */
    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Returns this so it can be chained with setListener.
     */
    public WorkerCostCreateAdapter setClickPic(WorkerCostCreateAdapter.ClickPic lis) {
        this.clickPic = lis;
        return this;
    }

    /**
     * Notified with the row index just before either picture picker is started.
     */
    public interface ClickPic {
        void onClickPosition(int position);
    }


    /**
     * Holds the card's views plus the fee watcher currently attached to realityEt.
     */
    public class WorkerCostViewHolder extends RecyclerView.ViewHolder {
        ImageSelectView imageSelectView;
        EditText explainEt;//说明
        EditText realityEt;//实际支付
        /**
         * Kept so onBindViewHolder can detach it before reusing the holder.
         */
        TextWatcher realityWatcher;
        LinearLayout processLinear;//流程线性布局
        /**
         * Hides RecyclerView.ViewHolder.itemView for code that uses this holder type; it points at
         * the inner item_view layout.
         */
        LinearLayout itemView;//item
        public TextView costInfo, pay_tx, type_of_work_tx, category_tx;//命名，支付方式,工种,分类
        public RelativeLayout deteleRela;//删除控件布局
        public LinearLayout mAddNodeLinear;//新增节点按钮
        public LinearLayout line_select_worker_type;//工种线性
        public View delete;//删除点击控件

        public WorkerCostViewHolder(View view) {
            super(view);
            imageSelectView = view.findViewById(R.id.image_selelt);
            explainEt = view.findViewById(R.id.et_explain);
            realityEt = view.findViewById(R.id.et_reality);
            processLinear = view.findViewById(R.id.process_lienar);
            itemView = view.findViewById(R.id.item_view);
            costInfo = view.findViewById(R.id.cost_info);
            pay_tx = view.findViewById(R.id.pay_tx);
            type_of_work_tx = view.findViewById(R.id.type_of_work_tx);
            category_tx = view.findViewById(R.id.category_tx);
            deteleRela = view.findViewById(R.id.delete_rela);
            delete = view.findViewById(R.id.delete_view);
            mAddNodeLinear = view.findViewById(R.id.add_node_linear);
            line_select_worker_type = view.findViewById(R.id.line_select_worker_type);
        }
    }

    /**
     * Dispatches by view id to the matching listener method, passing the row index stored in the
     * view's tag; taps are dropped when no listener is set.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_view:
                if (icallBack != null)
                    icallBack.delete((int) v.getTag());
                break;
            case R.id.pay_tx:
                if (icallBack != null)
                    icallBack.clickPay((int) v.getTag());
                break;
            case R.id.type_of_work_tx:
                if (icallBack != null)
                    icallBack.clickWork((int) v.getTag());
                break;
            case R.id.category_tx:
                if (icallBack != null)
                    icallBack.clickCategory((int) v.getTag());
                break;
            case R.id.add_node_linear:
                if (icallBack != null)
                    icallBack.add((int) v.getTag());
                break;
            default:
                break;
        }
    }

    /**
     * Only money fields (Process type 9) register this listener; when one loses focus the host is
     * asked to validate the amount. An empty list returns before the tag is read.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (mList.size() == 0) {
            return;
        }
        Process process = (Process) view.getTag(R.id.tag_first);
        switch (process.type) {
            case 9:
                if(!hasFocus){
                    //点击编辑框外部时进行验证
                    if (icallBack != null) {
                        icallBack.onMoneyCheck();
                    }
                }
                break;
        }
    }

    //RecyclerView移动到指定位置
    public void setScroll(int pos) {
        // Jumps the RecyclerView passed to the constructor straight to the given adapter position
        // without animation.
        recyvPic.scrollToPosition(pos);
    }

    //用来存Control和Label的id和类型
    public List<IdType> getListID() {
        // Returns the live list, including entries from every bind so far.
        return listID;
    }

    /**
     * Returns this for chaining; with no listener set, edits, taps and focus checks are not
     * reported.
     */
    public WorkerCostCreateAdapter setListener(OperationWorkerCost listener) {
        this.icallBack = listener;
        return this;
    }

    /**
     * Every method except onMoneyCheck receives the index of the row the event came from.
     */
    public interface OperationWorkerCost {
        void delete(int position);

        /**
         * money is the field's text as typed, which may be empty or partial.
         */
        void end(int position, String money);

        void clickPay(int position);

        void clickWork(int position);

        void clickCategory(int position);

        void add(int position);

        //金额框失去焦点时验证实付金额
        void onMoneyCheck();

    }

    /**
     * 生成控件,不同布局
     */
    private void processView(Process process, LinearLayout mLinearLayout, int id, int type, int labelId, int controlId, String lable, String hint, String contentStr, int checkNull, int position) {
        // Records the field's ids, type and checkNull, then adds a view chosen by type followed by
        // a 12-unit divider. Types 3, 4, 5, 11, 6 and 8 build a choice row tagged with the
        // Process, this adapter and the row index; type 7 builds a position row without tags; type
        // 9 builds a money input. Other types add no view but are still recorded in listID.
        listID.add(new IdType(id, labelId, type, controlId, checkNull));
        RelativeLayout relativeLayout;
        switch (type) {
            case 0://单位
                mLinearLayout.addView(StandardAddDetailsGroupUtils.getGroup(0.59, mContext, labelId, controlId, null, lable, hint, contentStr));
                mLinearLayout.addView(ViewUtils.getLinesView(mContext, 12));
                break;
            case 1://输入框
                mLinearLayout.addView(StandardAddDetailsGroupUtils.getSingleInputGroup(mContext, labelId, controlId, lable, hint, 1, contentStr));
                mLinearLayout.addView(ViewUtils.getLinesView(mContext, 12));
                break;
            case 2://多行输入框
                mLinearLayout.addView(StandardAddDetailsGroupUtils.getMultipleLineInputGroup(mContext, labelId, controlId, lable, hint, 5, contentStr));
                mLinearLayout.addView(ViewUtils.getLinesView(mContext, 12));
                break;
            case 3://部门
                relativeLayout = StandardAddDetailsGroupUtils.getChoiceGroup(mContext, labelId, controlId, ViewUtils.getDrawView(mContext, 100564654, 15, 15, R.mipmap.icon_all_more),
                        lable, hint, contentStr);
                relativeLayout.setTag(R.id.tag_first, process);
                relativeLayout.setTag(R.id.tag_second, this);
                relativeLayout.setTag(R.id.tag_tenth, position);
                mLinearLayout.addView(relativeLayout);
                mLinearLayout.addView(ViewUtils.getLinesView(mContext, 12));
                break;
            case 4://人员
                relativeLayout = StandardAddDetailsGroupUtils.getChoiceGroup(mContext, labelId, controlId, ViewUtils.getDrawView(mContext, 100564654, 15, 15, R.mipmap.icon_all_more),
                        lable, hint, contentStr);
                relativeLayout.setTag(R.id.tag_first, process);
                relativeLayout.setTag(R.id.tag_second, this);
                relativeLayout.setTag(R.id.tag_tenth, position);
                mLinearLayout.addView(relativeLayout);
                mLinearLayout.addView(ViewUtils.getLinesView(mContext, 12));
                break;
            case 5://分承包人
            case 11://分承包班组
                relativeLayout = StandardAddDetailsGroupUtils.getChoiceGroup(mContext, labelId, controlId, ViewUtils.getDrawView(mContext, 100564654, 15, 15, R.mipmap.icon_all_more),
                        lable, hint, contentStr);
                relativeLayout.setTag(R.id.tag_first, process);
                relativeLayout.setTag(R.id.tag_second, this);
                relativeLayout.setTag(R.id.tag_tenth, position);
                mLinearLayout.addView(relativeLayout);
                mLinearLayout.addView(ViewUtils.getLinesView(mContext, 12));
                break;
            case 6://单选项
                relativeLayout = StandardAddDetailsGroupUtils.getChoiceGroup(mContext, labelId, controlId, ViewUtils.getDrawView(mContext, 100564654, 15, 15, R.mipmap.icon_all_more),
                        lable, hint, contentStr);
                relativeLayout.setTag(R.id.tag_first, process);
                relativeLayout.setTag(R.id.tag_second, this);
                relativeLayout.setTag(R.id.tag_tenth, position);
                mLinearLayout.addView(relativeLayout);
                mLinearLayout.addView(ViewUtils.getLinesView(mContext, 12));
                break;
            case 7://位置
                relativeLayout = StandardAddDetailsGroupUtils.getPositionGroup(mContext, labelId, controlId, ViewUtils.getDrawView(mContext, 100564654, 15, 15, R.mipmap.icon_all_more),
                        lable, hint, contentStr);
                mLinearLayout.addView(relativeLayout);
                mLinearLayout.addView(ViewUtils.getLinesView(mContext, 12));
                break;
            case 8://清单
                relativeLayout = StandardAddDetailsGroupUtils.getChoiceGroup(mContext, labelId, controlId, ViewUtils.getDrawView(mContext, 100564654, 15, 15, R.mipmap.icon_all_more),
                        lable, hint, contentStr);
                relativeLayout.setTag(R.id.tag_first, process);
                relativeLayout.setTag(R.id.tag_second, this);
                relativeLayout.setTag(R.id.tag_tenth, position);
                mLinearLayout.addView(relativeLayout);
                mLinearLayout.addView(ViewUtils.getLinesView(mContext, 12));
                break;
            case 9://金额
                // The money EditText is found inside the group by the Process controlId; if found,
                // it gets the focus check plus the same three tags, which onFocusChange reads
                // through tag_first.
                RelativeLayout moneyRela = StandardAddDetailsGroupUtils.getMoneySingleInputGroup(mContext, labelId, controlId, lable, hint, 1, contentStr);
                mLinearLayout.addView(moneyRela);
                mLinearLayout.addView(ViewUtils.getLinesView(mContext, 12));
                EditText editText = moneyRela.findViewById(process.controlId);
                if (editText != null) {
                    editText.setOnFocusChangeListener(this);
                    editText.setTag(R.id.tag_first, process);
                    editText.setTag(R.id.tag_second, this);
                    editText.setTag(R.id.tag_tenth, position);
                }
                break;

        }
    }
}
