/*
 * Binds a list of MeasurePeopleInfo entries to rows that show a name and a head image. Each row is
 * inflated once, and its views are cached in an InfoViewHolder stored in the row's tag, so a
 * recycled row only has its text and image bound again.
 */
package com.mobile.cloudcubic.home.design.details.newmeasure.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.design.details.newmeasure.bean.MeasurePeopleInfo;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.List;

public class MeasureCopyPeopleAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<MeasurePeopleInfo> list;

    public MeasureCopyPeopleAdapter(Context context, List<MeasurePeopleInfo> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the adapter can be created before any data is present.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        InfoViewHolder holder;
        if (view == null) {
            view = layoutInflater.inflate(R.layout.home_design_details_measure_people_item, null);
            holder = new InfoViewHolder();
            holder.nameTv = view.findViewById(R.id.tv_name);
            holder.headIv = view.findViewById(R.id.iv_head);
            view.setTag(holder);
        } else {
            // A recycled row already carries its holder in its tag, so reusing it avoids repeating
            // the findViewById lookups.
            holder = (InfoViewHolder) view.getTag();
        }
        MeasurePeopleInfo info = list.get(position);
        holder.nameTv.setText(info.name);
        // The default portrait drawable is passed to the loader along with headUrl and the target
        // ImageView.
        ImagerLoaderUtil.getInstance(context).displayMyImage(info.headUrl, holder.headIv, R.drawable.userhead_portrait);
        return view;
    }

    private class InfoViewHolder {
        ImageView headIv;
        TextView nameTv;

        public InfoViewHolder() {
        }
    }

}
