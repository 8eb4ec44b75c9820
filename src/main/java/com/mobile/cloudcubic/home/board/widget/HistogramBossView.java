/*
 * Shows a horizontally scrolling chart of paired bars, one RecyclerView item per entry. Each
 * item's two bar heights are its two values as percentages of two totals. onFinishInflate inflates
 * the layout and binds an adapter that shares this view's entry list, and onMeasure passes the
 * available bar height to that adapter. setSum has to come before addData, because addData
 * converts the value strings to capped percentages using the totals current at that moment, then
 * notifies the adapter.
 */
package com.mobile.cloudcubic.home.board.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DoubleArithUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;

/*
* 柱状统计图
*                 */
public class HistogramBossView extends LinearLayout {
    /**
     * Shared with the adapter by reference, so changes here show after notifyDataSetChanged.
     */
    private ArrayList<HistInfo> list = new ArrayList<>();
    private HistDataAdpater adpater;
    /**
     * Totals for the first and second bar series, set by setSum.
     */
    private float totalcount;
    private float totalcount1;
    private LinearLayout bottom_linear;
    private TextView hint1_tx,hint2_tx;
    private TextView titleSum;
    private LinearLayout line;
    private RecyclerView dataRecyv;

    public HistogramBossView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views and the adapter exist only after this runs, so onMeasure, setSum, addData
        // and clearData all depend on inflation having finished.
        LayoutInflater.from(getContext()).inflate(R.layout.histogram_view, this);
        titleSum = (TextView) findViewById(R.id.title_sum);
        hint1_tx = (TextView) findViewById(R.id.hint1_tx);
        hint2_tx = (TextView) findViewById(R.id.hint2_tx);
        bottom_linear = (LinearLayout) findViewById(R.id.bottom_linear);
        dataRecyv = findViewById(R.id.recyv_data);
        line = findViewById(R.id.line);
        adpater = new HistDataAdpater(getContext(), list);
        dataRecyv.setAdapter(adpater);
        dataRecyv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Bar area height is the height spec size minus the line view's measured height and 60dp.
        // The adapter only stores it, so items bound before a new measure keep their old heights.
        int hei = MeasureSpec.getSize(heightMeasureSpec) - line.getMeasuredHeight() - dp2px(getContext(), 60);
        adpater.setHight(hei);
    }

    public int dp2px(Context context, int dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel. Example: 60dp at density 2.75 gives 165 + 0.5, truncated to
        // 165.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 添加数据
     */
    public void addData(java.lang.String name, java.lang.String countStr, java.lang.String countStr1) {
        HistInfo histInfo = new HistInfo();
        histInfo.name = name;
        histInfo.countStr = countStr;
        histInfo.countStr1 = countStr1;

        try {
            // Example: "2500" with a total of 10000 gives 25. Values above the total are capped at
            // 100, and a zero total caps any positive value at 100. A string that fails to parse
            // leaves the percentage at 0.
            float v = Float.parseFloat(countStr) / totalcount * 100;
            histInfo.count = v > 100 ? 100 : v;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        try {
            float v1 = Float.parseFloat(countStr1) / totalcount1 * 100;
            histInfo.count1 = v1 > 100 ? 100 : v1;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        list.add(histInfo);
        adpater.notifyDataSetChanged();
    }

    /**
     * 设置总计
     */
    public void setSum(float total,float total1, java.lang.String chartTitle) {
        this.totalcount = total;
        this.totalcount1 = total1;
        this.titleSum.setText(chartTitle);
        // The title picks the legend: one containing 达成 gets 目标/达成 labels, one containing 投入 gets
        // 投入/产出, and any other hides the legend row. 达成 is checked first.
        if (chartTitle.contains("达成")){
            bottom_linear.setVisibility(View.VISIBLE);
            hint1_tx.setText("目标");
            hint2_tx.setText("达成");
        }else if (chartTitle.contains("投入")){
            bottom_linear.setVisibility(View.VISIBLE);
            hint1_tx.setText("投入");
            hint2_tx.setText("产出");
        }else {
            bottom_linear.setVisibility(View.GONE);
        }
    }

    /**
     * 清除数据*
     */
    public void clearData() {
        // Only the entries are removed; the totals and legend stay as set.
        list.clear();
        adpater.notifyDataSetChanged();
    }


    /**
     * count and count1 are 0..100 percentages that set the bar heights; countStr and countStr1 are
     * the raw strings shown as text and in the toast.
     */
    public class HistInfo {
        public java.lang.String name;//名称
        public float count;//百分比
        public java.lang.String countStr;//值
        public java.lang.String countStr1;
        public float count1;
    }


    public class HistDataAdpater extends RecyclerView.Adapter<HistDataAdpater.Holder> {
        private Context context;
        private ArrayList<HistInfo> list;
        /**
         * Pixel height available to the bars, supplied by the enclosing view's onMeasure; 0 until
         * the first measure.
         */
        private int height;

        public HistDataAdpater(Context context, ArrayList<HistInfo> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public HistDataAdpater.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.hist_boss_item, null);
            return new Holder(view);
        }

        public void setHight(int hight) {
            this.height = hight;
        }

        @Override
        public void onBindViewHolder(HistDataAdpater.Holder holder, int position) {
            HistInfo histInfo = list.get(position);
            //名称
            final java.lang.String name = histInfo.name;
            // Names over 10 characters split after 7, names of 7 to 10 split after 6, and shorter
            // names stay on the first line with the second cleared. Example: a 9-character name
            // shows 6 characters, then 3.
            if (name.length() > 10) {
                holder.nameTv1.setText(name.substring(0, 7));
                holder.nameTv2.setText(name.substring(7, name.length()));
                holder.nameTv2.setGravity(Gravity.CENTER);
            } else if (name.length() > 6 && name.length() <= 10) {
                holder.nameTv1.setText(name.substring(0, 6));
                holder.nameTv2.setText(name.substring(6, name.length()));
            } else {
                holder.nameTv1.setText(name);
                holder.nameTv2.setText("");
            }
            //设置柱状高度
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.heightView.getLayoutParams();
            // Amounts are shown in units of 10000 (万) through DoubleArithUtil.div, with 1 as its
            // last argument.
            holder.countTv.setText(DoubleArithUtil.div(Utils.setDouble(histInfo.countStr),10000.0,1)+"万");
            // The second amount label is blank when the second bar has zero height.
            if (histInfo.count1>0){
                holder.countTv1.setText(DoubleArithUtil.div(Utils.setDouble(histInfo.countStr1),10000.0,1)+"万");
            }else {
                holder.countTv1.setText("");
            }

            // A sixth of the height stays free above a full bar. Example: a height of 600 gives h
            // = 500, and a count of 25 gives a 125px bar.
            int h = height - (height / 6);
            params.height = (int) (((h * histInfo.count) / 100) + 0.5);
            holder.heightView.setLayoutParams(params);
            holder.heightView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.showShortCenterToast(context, "统计数值: " + histInfo.countStr );
                }
            });

            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) holder.heightView1.getLayoutParams();
            int h1 = height - (height / 6);
            params1.height = (int) (((h1 * histInfo.count1) / 100) + 0.5);
            holder.heightView1.setLayoutParams(params1);
            holder.heightView1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.showShortCenterToast(context, "统计数值: " + histInfo.countStr1 );
                }
            });
        }

        @Override
        public int getItemCount() {
            return null == list ? 0 : list.size();
        }

        public class Holder extends RecyclerView.ViewHolder {
            TextView nameTv1,nameTv2;
            TextView countTv;
            TextView countTv1;
            View heightView;
            View heightView1;

            public Holder(View itemView) {
                super(itemView);
                nameTv1 = itemView.findViewById(R.id.tv_name1);
                nameTv2 = itemView.findViewById(R.id.tv_name2);
                countTv = itemView.findViewById(R.id.tv_count);
                countTv1 = itemView.findViewById(R.id.tv_count1);
                heightView = itemView.findViewById(R.id.height_view);
                heightView1 = itemView.findViewById(R.id.height1_view);
            }
        }

    }

}
