/*
 * Draws a ranking as rows of name, progress bar and percentage text. The first three positions
 * each get their own progress drawable and every later row shares a fourth one. Each bar's level
 * is the entry's progress truncated to a whole number, while the text shows the full value.
 */
package com.mobile.cloudcubic.home.board.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mobile.cloudcubic.R;

import java.util.List;

public class SignCnDesignRankChartAdapter extends BaseAdapter {

    private List<SignCnDesignRankChart> signlist;
    private LayoutInflater inflater;
    private int resourceId;
    private Activity mContext;

    /**
     * layout is the row resource and must hold the three ids used in getView; the activity
     * supplies the inflater and the drawables.
     */
    public SignCnDesignRankChartAdapter(Activity activity, List<SignCnDesignRankChart> signlist, int layout) {
        super();
        this.signlist = signlist;
        this.mContext = activity;
        this.resourceId = layout;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return signlist.size();
    }

    @Override
    public Object getItem(int position) {
        return signlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, null);
            holder = new ViewHolder();
            holder.analysisName = convertView.findViewById(R.id.analysis_name);
            holder.analysisProgress = convertView.findViewById(R.id.analysis_progress);
            holder.analysisChart = convertView.findViewById(R.id.analysis_chart);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A drawable is chosen on every bind because views are reused across positions, so a row
        // must replace any drawable left from another position.
        Drawable progressDrawable;
        if (position == 0) {
            progressDrawable = mContext.getResources().getDrawable(R.drawable.progress_draw_chart2);
        } else if (position == 1) {
            progressDrawable = mContext.getResources().getDrawable(R.drawable.progress_draw_chart3);
        } else if (position == 2) {
            progressDrawable = mContext.getResources().getDrawable(R.drawable.progress_draw_chart4);
        } else {
            progressDrawable = mContext.getResources().getDrawable(R.drawable.progress_draw_chart);
        }
        // The new drawable takes the old one's bounds, so it draws at the same size within the
        // bar.
        progressDrawable.setBounds(holder.analysisProgress.getProgressDrawable().getBounds());
        holder.analysisProgress.setProgressDrawable(progressDrawable);

        holder.analysisName.setText(signlist.get(position).name);
        // Any value whose integer part is 0, such as 0.4, gives an empty bar; larger values are
        // truncated, so 37.8 fills 37.
        if ((int) signlist.get(position).progress == 0) {
            holder.analysisProgress.setProgress(0);
        } else if (signlist.get(position).progress < 1.0F) {
            holder.analysisProgress.setProgress(1);
        } else {
            holder.analysisProgress.setProgress((int) signlist.get(position).progress);
        }
        // The label shows the untruncated value, so 37.8 reads "37.8%" while the bar stands at 37.
        holder.analysisChart.setText(signlist.get(position).progress + "%");
        return convertView;
    }

    class ViewHolder {
        TextView analysisName, analysisChart;
        ProgressBar analysisProgress;
    }

}
