/*
 * Shows MeasurePeopleInfo entries grouped by their eCode value, with a checkbox on each row and a
 * header on the first row of each group. Grouping compares each row only with the row before it,
 * so equal eCode values must sit next to each other in the list. Each call to getCount rebuilds
 * the signs index of group starts. contain looks a code up in that index and stores the group's
 * start row, which getScrollPosition then returns. Tapping a row toggles its checkbox and passes
 * the row's info to the registered IselectPosition callback.
 */
package com.mobile.cloudcubic.home.design.details.newmeasure.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.design.details.newmeasure.bean.MeasurePeopleInfo;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.ArrayList;

public class MeasurePeopleInfoAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private ArrayList<MeasurePeopleInfo> list;
    /**
     * Index of group starts, with one Sign for each run of equal eCode values, holding the code
     * and the first row of that run.
     */
    private ArrayList<Sign> signs = new ArrayList<>();
    IselectPosition iselectPosition;
    public MeasurePeopleInfoAdapter(Context context, ArrayList<MeasurePeopleInfo> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The index is cleared and rebuilt on every call so that it matches the current list
        // contents. For eCodes A, A, B, C, C it holds (A,0), (B,2), (C,3).
        signs.clear();
        for (int index = 0; index < list.size(); index++) {
            String str = list.get(index).eCode;
            // A group starts wherever the code differs from the previous row's code, and row 0
            // always starts one.
            if (index > 0) {
                String str1 = list.get(index - 1).eCode;
                if (!str.equals(str1)) {
                    signs.add(new Sign(str, index));
                }
            } else {
                signs.add(new Sign(str, index));
            }
        }
        return list != null ? list.size() : 0;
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
    public View getView(final int position, View view, ViewGroup viewgroup) {
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.home_design_details_create_measure_people_item, null);
            holder = new ViewHolder();
            holder.headIv = view.findViewById(R.id.iv_head);
            holder.nametv = view.findViewById(R.id.tv_name);
            holder.titleTv = view.findViewById(R.id.tv_title);
            holder.lineView = view.findViewById(R.id.line_view);
            holder.allView = view.findViewById(R.id.all_view);
            holder.cb = view.findViewById(R.id.cb);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final MeasurePeopleInfo info = list.get(position);
        // The checkbox state is restored from info.isSelect on every bind, because a recycled row
        // can still show another row's state.
        holder.cb.setChecked(info.isSelect);

        ImagerLoaderUtil.getInstance(context).displayMyImage(info.headUrl, holder.headIv, R.drawable.userhead_portrait);
        holder.nametv.setText(info.name);

        String letter = list.get(position).eCode;
        // Uses the same group rule as getCount: a group start shows the header and hides the
        // divider, and any other row shows the divider and hides the header. For rows A, A, B, row
        // 0 shows header A, row 1 shows a divider, and row 2 shows header B.
        if (position > 0) {
            String beforeLetter = list.get(position - 1).eCode;
            if (letter.equals(beforeLetter)) {
                holder.titleTv.setVisibility(View.GONE);
                holder.lineView.setVisibility(View.VISIBLE);
            } else {
                holder.titleTv.setVisibility(View.VISIBLE);
                holder.titleTv.setText(letter);
                holder.lineView.setVisibility(View.GONE);
            }
        } else {
            holder.lineView.setVisibility(View.GONE);
            holder.titleTv.setVisibility(View.VISIBLE);
            holder.titleTv.setText(letter);
        }
        holder.allView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the checkbox is flipped here, and info.isSelect is left unchanged in this
                // method. The callback receives the tapped row's info object.
                boolean isChecked=!holder.cb.isChecked();
                holder.cb.setChecked(isChecked);
                if(iselectPosition!=null){
                    iselectPosition.select(info);
                }
            }
        });
        return view;
    }

    class ViewHolder {
        ImageView headIv;
        TextView nametv;
        TextView titleTv;
        View lineView, allView;
        CheckBox cb;
    }

    /**
     * Start row of the group most recently matched by contain. It keeps its previous value, 0 at
     * first, when contain returns false.
     */
    private int position;
    public int getScrollPosition() {
        return position;
    }
    /**
     * Searches the group starts in list order and records the position of the first match. It
     * relies on signs having been built by an earlier getCount call.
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
    private class Sign {
        String str;
        int position;
        public Sign(String str, int position) {
            this.str = str;
            this.position = position;
        }
    }

    /**
     * Called on every row tap, after the checkbox toggles, with that row's info.
     */
    public interface IselectPosition {
        void select(MeasurePeopleInfo info);
    }
    public void setIselectPosition(IselectPosition iselectPosition) {
        this.iselectPosition = iselectPosition;
    }
}
