/*
 * Shows selectable contacts with a name, the showMobile value and an avatar. No group headers are
 * shown in these rows. Tapping a row flips its RadioButton and the bean's isSelect, then passes
 * the bean to IClick. Partial updates carry 1 to check a row or any other Integer to uncheck it.
 * getItemCount still rebuilds a pinyin index of first rows per run, which contain searches to set
 * the position returned by getScrollPosition.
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

public class SmsCustomerNodeAdapter extends RecyclerView.Adapter<SmsCustomerNodeAdapter.ViewHolder> {
    private Context context;
    private ArrayList<SmsCustomerBean> list;
    private LayoutInflater inflater;
    private List<Sign> signs = new ArrayList<>();
    private int position;
    private IClick iClick;

    public SmsCustomerNodeAdapter(Context context, ArrayList<SmsCustomerBean> list) {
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
        // String concatenation turns showMobile into text whatever its type, and a null becomes
        // the text "null".
        holder.departmentTv.setText("" + bean.showMobile);
        holder.rb.setChecked(list.get(position).isSelect);
        ImagerLoaderUtil.getInstance(context).displayMyImage(bean.img, holder.headIv, R.drawable.userhead_portrait);
        holder.allView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The radio and bean.isSelect change together, so a later full bind from the bean
                // matches what the user sees.
                boolean is = holder.rb.isChecked();
                is = !is;
                holder.rb.setChecked(is);
                bean.isSelect = is;
                if (iClick != null) {
                    iClick.stateChange(bean);
                }
            }
        });
        // The header is hidden on every row, so the pinyin grouping only drives the scroll lookup
        // and never shows up here.
        holder.titleTv.setVisibility(View.GONE);
    }

    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            int value = (Integer) payloads.get(0);
            // Only the first payload is read, as an Integer. The bean's isSelect is left as it is.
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
     * This must follow a getItemCount call, because the index is built there. On a match it stores
     * the first row of that run in position.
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
            signs.clear();
            // Each change of pinyin from the previous row starts a new index entry. pinyin must
            // not be null.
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
