/*
 * Shows selectable contacts in a RecyclerView grouped by their pinyin value. A letter header
 * appears on the first row of each group, and a divider on the rows after it. Tapping a row flips
 * its RadioButton and the bean's isSelect, then passes the bean to IClick. Each getItemCount call
 * rebuilds the signs index, which maps each group to its first row. contain looks a letter up in
 * that index and stores the row for getScrollPosition, so contain must be called first.
 */
package com.mobile.cloudcubic.home.sms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.sms.bean.SmsCustomerBean;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class SmsCustomerAdapter extends RecyclerView.Adapter<SmsCustomerAdapter.ViewHolder> {
    private Context context;
    private ArrayList<SmsCustomerBean> list;
    private LayoutInflater inflater;
    /**
     * Each entry is the first index of one run of equal pinyin values. It reflects the list as of
     * the last getItemCount call.
     */
    private List<Sign> signs = new ArrayList<>();
    /**
     * This is the row found by the last successful contain call. A failed lookup leaves it
     * unchanged.
     */
    private int position;
    private IClick iClick;

    public SmsCustomerAdapter(Context context, ArrayList<SmsCustomerBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.home_sms_receiver_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final SmsCustomerBean bean = list.get(position);
        holder.nameTv.setText(bean.name);
        holder.departmentTv.setText(bean.company + " " + bean.mobile);
        // The checked state comes from the bean, so recycled rows show each contact's own
        // selection.
        holder.rb.setChecked(list.get(position).isSelect);
        ImagerLoaderUtil.getInstance(context).displayMyImage(bean.img, holder.headIv, R.drawable.userhead_portrait);
        holder.allView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean is = holder.rb.isChecked();
                is = !is;
                holder.rb.setChecked(is);
                bean.isSelect = is;
                if (iClick != null) {
                    iClick.stateChange(bean);
                }
            }
        });
        String pinyin = list.get(position).pinyin;
        if (position > 0) {
            // The header shows only where the pinyin differs from the previous row, and the
            // divider shows only inside a group. pinyin must not be null, since equals is called
            // on it.
            if (pinyin.equals(list.get(position - 1).pinyin)) {
                holder.titleTv.setVisibility(View.GONE);
                holder.lineView.setVisibility(View.VISIBLE);
            } else {
                holder.titleTv.setVisibility(View.VISIBLE);
                holder.lineView.setVisibility(View.GONE);
                holder.titleTv.setText(pinyin);
            }
        } else {
            holder.titleTv.setVisibility(View.VISIBLE);
            holder.titleTv.setText(pinyin);
            holder.lineView.setVisibility(View.GONE);
        }
    }

    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            int value = (Integer) payloads.get(0);
            // A payload of 1 checks the radio and any other value unchecks it. bean.isSelect is
            // not updated on this path.
            holder.rb.setChecked(value == 1);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleTv;
        TextView nameTv;
        TextView departmentTv;
        ImageView headIv;
        RadioButton rb;
        View allView;
        View lineView;

        public ViewHolder(View view) {
            super(view);
            titleTv = view.findViewById(R.id.tv_title);
            nameTv = view.findViewById(R.id.tv_name);
            departmentTv = view.findViewById(R.id.tv_department);
            headIv = view.findViewById(R.id.iv_head);
            rb = view.findViewById(R.id.rb);
            allView = view.findViewById(R.id.all_view);
            lineView = view.findViewById(R.id.line_view);
        }
    }

    public int getScrollPosition() {
        return position;
    }

    /**
     * For example, with pinyin A, A, B the index holds A at 0 and B at 2. Then contain("B")
     * returns true and sets position to 2.
     */
    public boolean contain(String str) {
        for (int i = 0; i < signs.size(); i++) {
            Sign sign = signs.get(i);
            if (sign.str.equals(str)) {
                position = sign.position;
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        if (list != null) {
            // The index is cleared and rebuilt on every call, so it follows changes to the list.
            // Each call costs a full pass over the list.
            signs.clear();
            for (int i = 0; i < list.size(); i++) {
                String str = list.get(i).pinyin;
                if (i > 0) {
                    if (!str.equals(list.get(i - 1).pinyin)) {
                        signs.add(new Sign(str, i));
                    }
                } else {
                    signs.add(new Sign(str, i));
                }
            }
        }
        return list != null ? list.size() : 0;
    }


    @Override
    public long getItemId(int position) {
        return 0;
    }

    private class Sign {
        String str;
        int position;

        public Sign(String str, int position) {
            this.str = str;
            this.position = position;
        }
    }

    public interface IClick {
        void stateChange(SmsCustomerBean bean);
    }

    public void setiClick(IClick iClick) {
        this.iClick = iClick;
    }
}
