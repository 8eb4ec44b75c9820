/*
 * Fills a grid of home-module cells from a list of HomeModular entries, using a cell count fixed
 * by the caller that can be larger than the list. Each cell shows its module's icon and name. When
 * the module's dataCount is positive, it also shows a numeric badge whose background depends on
 * how many digits the number has.
 */
package com.mobile.cloudcubic.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.HomeModular;

import java.io.Serializable;
import java.util.ArrayList;

public class SudoAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<HomeModular> modulars;
    /**
     * This layout is inflated for every new cell and must contain all four view ids looked up in
     * getView.
     */
    private int resourceId;
    private int count;

    public SudoAdapter(Context context, int sudokuItem, ArrayList<HomeModular> modulars, int count) {
        resourceId = sudokuItem;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.modulars = modulars;
        this.count = count;
    }

    @Override
    public int getCount() {
        // This may exceed modulars.size(). The extra cells are shown empty.
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the HomeModular at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getView(int pos, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // Views are looked up only when a cell is first inflated. Recycled cells take their holder
        // back from the view tag.
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, null);
            holder = new ViewHolder();
            holder.homerela = (RelativeLayout) convertView.findViewById(R.id.home_item_rela);
            holder.img = (ImageView) convertView.findViewById(R.id.img_sudo_item);
            holder.name = (TextView) convertView.findViewById(R.id.text_sudo_item);
            holder.count = (TextView) convertView.findViewById(R.id.tv_count);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        // Cells past the end of the list are cleared, so a recycled cell shows no old icon,
        // name or badge.
        if (pos < modulars.size()) {
            HomeModular homeModular = modulars.get(pos);
            // HomeJudgmentIcon sets the cell's image from the module's iconStr.
            HomeJudgmentIcon.setCloudCubicIcon(holder.img.getContext(),homeModular.iconStr,holder.img);
            holder.name.setText(homeModular.name);
            // The badge background depends on the size of the count: 7 uses raoit_1, 42 uses
            // raoit_2, and 150 uses raoit_3. A count of zero or less hides the badge.
            if (homeModular.dataCount > 0) {
                holder.count.setVisibility(View.VISIBLE);
                holder.count.setText(homeModular.dataCount + "");

                if (homeModular.dataCount > 9 && homeModular.dataCount < 100) {
                    holder.count.setBackgroundDrawable(holder.count.getContext().getResources().getDrawable(R.drawable.raoit_2));
                } else if (homeModular.dataCount > 99) {
                    holder.count.setBackgroundDrawable(holder.count.getContext().getResources().getDrawable(R.drawable.raoit_3));
                } else
                    holder.count.setBackgroundDrawable(holder.count.getContext().getResources().getDrawable(R.drawable.raoit_1));
            } else holder.count.setVisibility(View.GONE);
        } else {
            holder.img.setImageDrawable(null);
            holder.name.setText("");
            holder.count.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder implements Serializable {
        RelativeLayout homerela;
        ImageView img;
        TextView name;
        TextView count;
    }

}
