/*
 * Lists SMS templates in a RecyclerView with single selection through each row's RadioButton. A
 * tap on the whole row moves the selection through setect. That method sends two partial updates:
 * payload 0 unchecks the old row, and payload 1 checks the new one. The bind for payload 1 also
 * posts an SmsTemplate built from the row on EventBus, so the selection reaches subscribers only
 * through that bind. A tap on tv_click is forwarded to SmsContentClickListener with the position
 * instead.
 */
package com.mobile.cloudcubic.home.sms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.sms.bean.SmsContentBean;
import com.mobile.cloudcubic.home.sms.bean.SmsTemplate;

import io.rong.eventbus.EventBus;

import java.util.List;

public class SmsContentAdapter extends RecyclerView.Adapter<SmsContentAdapter.SmsViewHolder> implements View.OnClickListener{
    private Context context;
    private List<SmsContentBean> list;
    private LayoutInflater inflater;
    /**
     * -1 means nothing is selected. This value drives the checked state on every full bind.
     */
    private int selectPosition = -1;
    SmsContentClickListener listener;

    public SmsContentAdapter(Context context, List<SmsContentBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public SmsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SmsViewHolder(inflater.inflate(R.layout.home_sms_template_fragment_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SmsViewHolder holder, int position) {
        holder.contentTv.setText(list.get(position).title);
        holder.countTv.setText(list.get(position).textLength + "字");
        // One adapter-wide listener serves both clickable views. The position tag set next lets
        // onClick tell which row was tapped.
        holder.allView.setOnClickListener(this);
        holder.clickTv.setOnClickListener(this);
        holder.clickTv.setTag(position);
        holder.allView.setTag(position);
        holder.radioButton.setChecked(position == selectPosition);
        // The divider is hidden only on the last row. Both branches are set because holders are
        // recycled.
        if (position == getItemCount() - 1) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
    }


    public void onBindViewHolder(@NonNull SmsViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // Only the first payload is read, and it must be an Integer. Values other than 0 and 1
            // change nothing.
            int value = (Integer) payloads.get(0);
            switch (value) {
                case 0:
                    holder.radioButton.setChecked(false);
                    break;
                case 1:
                    // The template copies beanId, title as name, and content from the row. A full
                    // bind never posts it; only a payload-1 update does.
                    SmsTemplate template = new SmsTemplate();
                    template.beanId = list.get(position).beanId;
                    template.name = list.get(position).title;
                    template.content = list.get(position).content;
                    EventBus.getDefault().post(template);
                    holder.radioButton.setChecked(true);
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    class SmsViewHolder extends RecyclerView.ViewHolder {
        TextView contentTv;
        TextView countTv;
        RadioButton radioButton;
        TextView clickTv;
        View allView;
        View lineView;

        public SmsViewHolder(View itemView) {
            super(itemView);
            contentTv = itemView.findViewById(R.id.tv_content);
            countTv = itemView.findViewById(R.id.tv_text_count);
            radioButton = itemView.findViewById(R.id.radio_button);
            clickTv = itemView.findViewById(R.id.tv_click);
            allView = itemView.findViewById(R.id.all_view);
            lineView = itemView.findViewById(R.id.line_view);
        }
    }

    @Override
    public void onClick(View v) {
        int i = (int) v.getTag();
        // A tap on all_view selects the row. A tap on tv_click leaves the selection as it is and
        // only notifies the listener.
        switch (v.getId()) {
            case R.id.all_view:
                setect(i);
                break;
            case R.id.tv_click:
                if (listener != null) {
                    listener.click(i);
                }
                break;
        }
    }

    private void setect(int i) {
        // Tapping the selected row again sends no update and posts no template. For example, going
        // from row 2 to row 5 unchecks 2 with payload 0, then checks 5 and posts its template with
        // payload 1.
        if (selectPosition != i) {
            if (selectPosition >= 0) {
                notifyItemChanged(selectPosition, 0);
            }
            notifyItemChanged(i, 1);
        }
        selectPosition = i;
    }

    public void setListener(SmsContentClickListener listener) {
        this.listener = listener;
    }

    public interface SmsContentClickListener {
        void click(int position);
    }
}
