/*
 * Keeps a single-choice list of SmsType names in a RecyclerView, one RadioButton per row.
 * lastPosition holds the checked row, or -1 when none is checked. When a radio turns checked, the
 * previous row is refreshed with a payload that clears it, and the new position is reported to
 * ClassifyChangeListener.check.
 */
package com.mobile.cloudcubic.home.sms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.sms.bean.SmsType;

import java.util.List;

public class SmsClassifyAdapter extends RecyclerView.Adapter<SmsClassifyAdapter.ClassifyHolder> implements CompoundButton.OnCheckedChangeListener {

    private Context context;
    private List<SmsType> list;
    private LayoutInflater inflater;
    /**
     * -1 means no row is checked yet, so no previous row needs clearing.
     */
    private int lastPosition = -1;
    ClassifyChangeListener listener;

    public SmsClassifyAdapter(Context context, List<SmsType> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ClassifyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ClassifyHolder(inflater.inflate(R.layout.home_sms_classify_item, null));
    }

    @Override
    public void onBindViewHolder(@NonNull ClassifyHolder holder, int position) {
        holder.classifyRadio.setText(list.get(position).name);
        // The listener is detached before setChecked, so restoring the state of a recycled row
        // does not fire onCheckedChanged and report a selection the user never made.
        holder.classifyRadio.setOnCheckedChangeListener(null);
        holder.classifyRadio.setChecked(position == lastPosition);
        holder.classifyRadio.setOnCheckedChangeListener(this);
        // The position is stored as the tag because onCheckedChanged only receives the button.
        holder.classifyRadio.setTag(position);
    }

    @Override
    public void onBindViewHolder(@NonNull ClassifyHolder holder, int position, @NonNull List<Object> payloads) {
        // Any payload means "clear this radio". A full bind sets the text and restores the checked
        // state from lastPosition.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            holder.classifyRadio.setChecked(false);
        }
    }


    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking does nothing here. The partial bind that clears the old radio calls back with
        // false, and it must not touch lastPosition.
        if (isChecked) {
            int position = (int) buttonView.getTag();
            if (lastPosition != -1) {
                // The payload value is not read; any non-empty payload clears that row. For
                // example, checking row 4 while row 1 is checked refreshes row 1 with a payload,
                // then sets lastPosition to 4.
                notifyItemChanged(lastPosition, 1);
            }
            lastPosition = position;
            if (listener != null) {
                listener.check(position);
            }
        }
    }

    class ClassifyHolder extends RecyclerView.ViewHolder {
        RadioButton classifyRadio;

        public ClassifyHolder(View itemView) {
            super(itemView);
            classifyRadio = itemView.findViewById(R.id.radio_sms_classify);
        }
    }

    public void setListener(ClassifyChangeListener listener) {
        this.listener = listener;
    }

    public interface ClassifyChangeListener {
        void check(int position);
    }

}
