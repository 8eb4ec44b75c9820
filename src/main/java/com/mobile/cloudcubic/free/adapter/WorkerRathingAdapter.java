/*
 * Shows one row per int in material, setting each value as the background drawable resource of the
 * row's rathing_view. The caller supplies the row layout id.
 */
package com.mobile.cloudcubic.free.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mobile.cloudcubic.R;

public class WorkerRathingAdapter extends BaseAdapter {
    /**
     * Drawable resource ids; the array length is the row count.
     */
    private int[] material;
    private LayoutInflater inflater;
    private int resourceId;

    public WorkerRathingAdapter(Context c, int[] material, int generalpurposeItem) {
        this.material = material;
        this.resourceId = generalpurposeItem;
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return material.length;
    }

    @Override
    public Object getItem(int position) {
        return material[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            // Inflating with a null parent means the root's layout_ attributes are not applied
            // from a parent.
            convertView = inflater.inflate(resourceId, null);
            holder.rathing = (ImageView) convertView.findViewById(R.id.rathing_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // getItem boxes the int, and the cast unboxes it back into a resource id.
        holder.rathing.setBackgroundResource((Integer) getItem(position));
        return convertView;
    }

    class ViewHolder {
        ImageView rathing;
    }
}
