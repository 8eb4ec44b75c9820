/*
 * Shows departments in a person selector as a ListView adapter, in single or multiple selection
 * mode chosen at construction. In multiple mode, tapping a row flips its checkbox and reports the
 * department as added, with a Plan marked isDepart 1, or as removed. In single mode the row tap
 * reports only its position, as does a tap on the next-level text in either mode. Long presses
 * report the row when canLongClick is set. Every outcome goes to one
 * OnCopyDepartmentClickListener, and taps and long presses do nothing until it is set.
 */
package com.mobile.cloudcubic.home.project.rectification.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.attendance.bean.DepartmentInfo;
import com.mobile.cloudcubic.home.coordination.workplan.old.Plan;

import java.util.List;

/**
 * 人员选择器 部门
 */
public class PersonSelectorDepartmentAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private List<DepartmentInfo> list;
    private LayoutInflater layoutInflater;
    /**
     * The constructor always overwrites this default with its argument.
     */
    private boolean canLongClick = true;//是否支持长按，默认支持
    private View itemView;
    /**
     * Holds the last long-pressed row; it is only written in the long-click handler and passed
     * straight to the listener.
     */
    private int longClickItem;
    private boolean isMultiple;

    public PersonSelectorDepartmentAdapter(Context context, List<DepartmentInfo> list, boolean canLongClick, boolean isMultiple) {
        this.context = context;
        this.list = list;
        this.canLongClick = canLongClick;
        this.isMultiple = isMultiple;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return null == list ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId return no data, so callers must index their own list with the
        // reported position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DepartViewHolder holder = null;
        if (convertView == null) {
            // Views are found once per inflated row and kept in the holder through the tag;
            // recycled rows reuse them.
            convertView = layoutInflater.inflate(R.layout.home_person_selector_depart_item, null);
            holder = new DepartViewHolder();
            holder.classifyTv = (TextView) convertView.findViewById(R.id.tv_classify);
            holder.countTv = (TextView) convertView.findViewById(R.id.tv_count);
            holder.nextTv = (TextView) convertView.findViewById(R.id.tv_next);
            holder.iconIv = (ImageView) convertView.findViewById(R.id.iv_next_level);
            holder.checkCb = (CheckBox) convertView.findViewById(R.id.cb_check);
            holder.allView = convertView.findViewById(R.id.all_view);
            holder.lineView = convertView.findViewById(R.id.line_view);
            convertView.setTag(holder);
        } else {
            holder = (DepartViewHolder) convertView.getTag();
        }
        // The divider is hidden only on the last row.
        holder.lineView.setVisibility(position==list.size() - 1 ? View.GONE :View.VISIBLE);
        final DepartmentInfo item = list.get(position);
        holder.classifyTv.setText(item.name);
        // An isShowCount of 1 hides the count; any other value shows it, so a personCount of 5
        // reads (5人).
        if (item.isShowCount == 1) {
            holder.countTv.setVisibility(View.GONE);
        } else {
            holder.countTv.setVisibility(View.VISIBLE);
        }

        holder.countTv.setText("(" + item.personCount + "人)");
        final DepartViewHolder finalHolder = holder;
        // Click and long-click listeners are created again on each bind, so that they capture this
        // row's position and item.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click changes only the views and does not write item.selectStatus; the next
                // getView restores the checkbox and next-level state from selectStatus.
                boolean isCheck = !finalHolder.checkCb.isChecked();
                finalHolder.checkCb.setChecked(isCheck);
                if (isMultiple) {
                    if (isCheck) {
                        // 子部门可以多选
                        finalHolder.nextTv.setEnabled(false);
                        finalHolder.iconIv.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_all_more));
                        finalHolder.nextTv.setTextColor(context.getResources().getColor(R.color.purpose_line_undertone_color_f6f6f6));
                        if (null != onCopyDepartmentClickListener) {
                            Plan plan = new Plan(item.id, item.name, 1, "", "");
                            plan.isDepart = 1;
                            onCopyDepartmentClickListener.onCopyDepartmentClick(item.id + "", plan);
                        }
                    } else {
                        finalHolder.nextTv.setEnabled(true);
                        finalHolder.iconIv.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_all_more));
                        finalHolder.nextTv.setTextColor(context.getResources().getColor(R.color.purpose_tips_color_e0e0e0));
                        if (null != onCopyDepartmentClickListener) {
                            onCopyDepartmentClickListener.onRemoveDepartmentClick(item.id + "");
                        }
                    }
                } else {
                    // 子部门无法选择
                    if (null != onCopyDepartmentClickListener) {
                        onCopyDepartmentClickListener.onItemDepartmentClick(position);
                    }
                }

            }
        });
        // Returns true even when canLongClick is false, so a long press is always consumed.
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (canLongClick) {
                    longClickItem = position;
                    if (null != onCopyDepartmentClickListener) {
                        onCopyDepartmentClickListener.onLongDepartmentClick(v, longClickItem);
                    }
                }
                return true;//长按后返回true 可以屏蔽事件
            }
        });

        // The next-level text is disabled for selected departments in both modes.
        if (item.selectStatus) {
            holder.nextTv.setEnabled(false);
            holder.iconIv.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_all_more));
            holder.nextTv.setTextColor(context.getResources().getColor(R.color.purpose_line_undertone_color_f6f6f6));
        } else {
            holder.nextTv.setEnabled(true);
            holder.iconIv.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_all_more));
            holder.nextTv.setTextColor(context.getResources().getColor(R.color.purpose_tips_color_e0e0e0));
        }
        // 判断是否为多选
        if (!isMultiple) {
            // In single mode the checkbox is hidden, but row clicks still toggle it.
            holder.checkCb.setVisibility(View.GONE);
        } else {
            holder.checkCb.setVisibility(View.VISIBLE);
            holder.checkCb.setChecked(item.selectStatus);
            holder.checkCb.setTag(position);
        }
        // The next-level text reports its row through the adapter's own onClick, which reads this
        // position tag.
        holder.nextTv.setOnClickListener(this);
        holder.nextTv.setTag(position);

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Only the next-level text uses this listener, so the tag is always an Integer position.
        int position = (int) v.getTag();
        // 子部门无法选择
        if (null != onCopyDepartmentClickListener) {
            onCopyDepartmentClickListener.onItemDepartmentClick(position);
        }
    }

    private class DepartViewHolder {
        TextView classifyTv;
        TextView countTv;
        TextView nextTv;
        ImageView iconIv;
        CheckBox checkCb;  //是否多选
        View allView;
        View lineView;
    }

    private OnCopyDepartmentClickListener onCopyDepartmentClickListener;

    public void setOnCopyDepartmentClickListener(OnCopyDepartmentClickListener onCopyDepartmentClickListener) {
        this.onCopyDepartmentClickListener = onCopyDepartmentClickListener;
    }

    /**
     * onCopyDepartmentClick and onRemoveDepartmentClick come from multiple mode with the
     * department id as a string; onItemDepartmentClick gives a row position, from single-mode taps
     * or from the next-level text.
     */
    public interface OnCopyDepartmentClickListener {
        /**
         * 部门选中事件
         */
        void onCopyDepartmentClick(String departmentId, Plan plan);

        /**
         * 部门删除事件
         */
        void onRemoveDepartmentClick(String departmentId);

        void onItemDepartmentClick(int position);

        /**
         * 长按
         */
        void onLongDepartmentClick(View view, int position);

    }

}
