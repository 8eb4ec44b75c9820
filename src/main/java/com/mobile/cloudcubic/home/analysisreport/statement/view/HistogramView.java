/*
 * Shows a horizontal, scrollable row of percentage bars. addData parses each value, caps it at 100
 * and appends it to a list that the inner adapter shares by reference, so notifyDataSetChanged is
 * enough to refresh the bars. onFinishInflate must run before addData, clearData or any measure
 * pass, because it inflates the layout and creates the adapter. Each measure pass gives the
 * adapter a bar-area height, and every bound item scales its bar from that height and its value.
 */
package com.mobile.cloudcubic.home.analysisreport.statement.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;

import java.util.ArrayList;

/**
 * @Description：直方图
 */
public class HistogramView extends LinearLayout {
    /**
     * Owned here and handed to the adapter as the same object, so adding to or clearing it changes
     * what the adapter shows.
     */
    private ArrayList<HistInfo> list = new ArrayList<>();
    private HistDataAdpater adpater;
    private RecyclerView dataRecyv;
    private LinearLayout line;

    public HistogramView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        LayoutInflater.from(getContext()).inflate(R.layout.histogram_view, this);

        dataRecyv = findViewById(R.id.recyv_data);
        line = findViewById(R.id.line);

        // Created only here, after inflation; onMeasure, addData and clearData all call it, so
        // they depend on this having run.
        adpater = new HistDataAdpater(getContext(), list);
        dataRecyv.setAdapter(adpater);
        dataRecyv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The bar area is the spec height less the line view's measured height and 3dp. For
        // example, a 300px spec, a 20px line and density 2 (3dp → 6px) leave 274px. The line's
        // height comes from super.onMeasure above, so this step has to follow it.
        adpater.setHight(View.MeasureSpec.getSize(heightMeasureSpec) - line.getMeasuredHeight() - dp2px(getContext(), 3));
    }

    public int dp2px(Context context, int dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 3dp at density 2.75 is 8.25,
        // which gives 8.
        return (int) (dipValue * scale + 0.5F);
    }

    public class HistInfo {
        public String name;
        public String countStr;
        /**
         * Bar value in percent, at most 100; it stays 0 when countStr can't be parsed.
         */
        public float count;
    }

    public void addData(String name, String countStr) {
        HistInfo info = new HistInfo();
        info.name = name;
        info.countStr = countStr;
        // A string that isn't a number still adds an item: its bar gets height 0 while countStr is
        // still shown as its label. Values above 100 are clamped, so "130" draws a full bar but
        // reads 130%.
        try {
            float cc = Float.parseFloat(countStr);
            cc = cc > 100 ? 100 : cc;
            info.count = cc;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        list.add(info);
        adpater.notifyDataSetChanged();
    }

    public void clearData() {
        list.clear();
        adpater.notifyDataSetChanged();
    }

    public class HistDataAdpater extends RecyclerView.Adapter<HistDataAdpater.Holder> {

        private Context context;
        private ArrayList<HistInfo> list;
        private int height;

        public HistDataAdpater(Context context, ArrayList<HistInfo> list) {
            this.context = context;
            this.list = list;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Holder holder = new Holder(LayoutInflater.from(context).inflate(R.layout.hist_item, null));
            return holder;
        }

        public void setHight(int hight) {
            this.height = hight;
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            HistInfo info = list.get(position);
            String name = info.name;
            // Names are split over two text lines. Over 8 characters, "ABCDEFGHIJ" gives "ABCD"
            // and "EFG…", centred. Names of 5 to 8 characters give the first four and the rest.
            // Names of up to 4 use the first line only and blank the second, which matters because
            // holders are reused.
            if (name.length() > 8) {
                holder.nameTv1.setText(name.substring(0, 4));
                holder.nameTv2.setText(name.substring(4, 7) + "…");
                holder.nameTv2.setGravity(Gravity.CENTER);
            } else if (name.length() > 4 && name.length() <= 8) {
                holder.nameTv1.setText(name.substring(0, 4));
                holder.nameTv2.setText(name.substring(4, name.length()));
            } else {
                holder.nameTv1.setText(name);
                holder.nameTv2.setText("");
            }
            // The cast requires height_view to sit inside a RelativeLayout in hist_item.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.heightView.getLayoutParams();
            holder.countTv.setText(info.countStr + "%");
            // Five sixths of the available height is the full-scale bar. For example, height 600
            // gives 600 - 100 = 500, and count 40 gives 200.0 + 0.5 → 200px.
            layoutParams.height = (int) ((height - height / 6) * info.count / 100 + 0.5);
            holder.heightView.setLayoutParams(layoutParams);
        }

        @Override
        public int getItemCount() {
            return list == null ? 0 : list.size();
        }

        public class Holder extends RecyclerView.ViewHolder {
            TextView nameTv1;
            TextView countTv;
            TextView nameTv2;
            View heightView;

            public Holder(@NonNull View itemView) {
                super(itemView);
                nameTv1 = itemView.findViewById(R.id.tv_name1);
                nameTv2 = itemView.findViewById(R.id.tv_name2);
                countTv = itemView.findViewById(R.id.tv_count);
                heightView = itemView.findViewById(R.id.height_view);
            }
        }
    }
}
