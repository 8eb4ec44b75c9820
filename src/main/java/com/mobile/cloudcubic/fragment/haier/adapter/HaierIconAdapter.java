/*
 * Binds a fixed number of grid cells, count, of which only the first modulars.size() are filled
 * from HomeModular data. The remaining cells are drawn blank so the grid ends on a full row. Every
 * cell carries its position as a view tag, and a click passes that position to the registered
 * DecorationIcon listener.
 */
package com.mobile.cloudcubic.fragment.haier.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.HomeModular;
import com.mobile.cloudcubic.fragment.adapter.HomeJudgmentIcon;

import java.util.ArrayList;

public class HaierIconAdapter extends RecyclerView.Adapter<HaierIconAdapter.ViewHolder> implements View.OnClickListener {
    private LayoutInflater inflater;
    private int resourceId;
    private ArrayList<HomeModular> modulars;
    private int count;
    /**
     * count comes from the caller and may be larger than modulars.size(). It sets the item count,
     * and the extra positions become blank cells.
     */
    public HaierIconAdapter(Context context, int item, ArrayList<HomeModular> modulars,int count) {
        resourceId = item;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.modulars=modulars;
        this.count =count;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(resourceId, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // cells past the list are padding and stay empty
        if(position<modulars.size()) {
            HomeModular modular = modulars.get(position);
            HomeJudgmentIcon.setIcon(holder.img.getContext(), modular.iconStr, holder.img);
            holder.name.setText(modular.name);
            holder.content_tx.setText(modular.contentStr);
            holder.hint_tx.setText(modular.hintStr);
        } else {
            // Holders are recycled, so a padding cell must clear the image and all three texts, or
            // it would keep an earlier item's content.
            holder.img.setImageDrawable(null);
            holder.name.setText("");
            holder.content_tx.setText("");
            holder.hint_tx.setText("");
        }
        // The position is stored on the view so the single shared onClick can tell which cell was
        // tapped.
        holder.view.setTag(position);
        holder.view.setOnClickListener(this);

    }

    @Override
    public int getItemCount() {
        // Reports the padded count, not the list size, so positions past the data reach
        // onBindViewHolder.
        return count;
    }


    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public void onClick(View v) {
        final int pos = (int) v.getTag();
        // With no listener set, clicks are ignored. Padding positions are passed through too, so
        // the listener must bounds-check.
        if (decorationIconlis != null) {
            decorationIconlis.itemClick(pos);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        View view;
        ImageView img;
        TextView name,content_tx,hint_tx;
        public ViewHolder(View view) {
            super(view);
            this.view = view;

            img = view.findViewById(R.id.img_sudo_item);
            name = view.findViewById(R.id.text_sudo_item);
            content_tx=view.findViewById(R.id.content_tx);
            hint_tx =view.findViewById(R.id.hint_tx);
        }
    }

    private  DecorationIcon decorationIconlis;
    public void setDecorationIcon(DecorationIcon listener) {
        this.decorationIconlis = listener;
    }
    public interface DecorationIcon {
        void itemClick(int pos);
    }

}
