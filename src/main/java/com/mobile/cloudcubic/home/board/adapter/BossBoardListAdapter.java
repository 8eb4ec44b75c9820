/*
 * Binds each board entry to a card row holding a ring chart, a histogram and a line graph, and
 * shows one of them according to the entry's type. onBindViewHolder sets the title, total and
 * chart visibility, then initPie fills all three charts from the entry's item list, so the visible
 * chart always matches the current entry. Tab presses under each card write a new source value
 * into the shared list entry. Like a tap on the card itself, they report the row position through
 * the ClickStatusListens set by setClickListens, and what happens next is up to that listener.
 */
package com.mobile.cloudcubic.home.board.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.echo.holographlibrary.Line;
import com.echo.holographlibrary.LineGraph;
import com.echo.holographlibrary.LinePoint;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.analysisreport.statement.view.LineChartLeftView;
import com.mobile.cloudcubic.home.analysisreport.statement.view.LineChartView;
import com.mobile.cloudcubic.home.board.widget.AnnulusBossView;
import com.mobile.cloudcubic.home.board.widget.HistogramBossView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.recyclerview.RecycleAdapter;
import com.mobile.cloudcubic.widget.view.TabAdvanced;

import java.util.ArrayList;
import java.util.List;

public class BossBoardListAdapter extends RecycleAdapter implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Activity mContext;
    private List<BossBoardList> mList;
    /**
     * Receives row positions from card taps and tab presses; while it is null, taps are ignored
     * and tab presses change nothing.
     */
    private ClickStatusListens listens;


    /**
     * Keeps its own references to the activity and list as well as passing them to RecycleAdapter;
     * the list is the one both binding and the tab handlers read and write, so entries edited here
     * are seen by the caller.
     */
    public BossBoardListAdapter(Activity context, List<BossBoardList> list) {
        super(context, list);
        this.mContext = context;
        this.mList = list;

    }


    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Every row uses the same card layout; which chart is shown is decided later, at bind
        // time.
        View view = inflate(R.layout.home_board_boss_bossboard_item, parent);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, int itemType) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        // Stops RecyclerView from handing this holder, with its filled charts and tab listener, to
        // another position.
        viewHolder.setIsRecyclable(false);
        viewHolder.titleName.setText(mList.get(position).name);
        // The total is shown as its raw text after a label; the histogram code below parses the
        // same string as a float.
        viewHolder.sum_count_tx.setText("总数:" + mList.get(position).count);
        //初始化为不展示
        viewHolder.annulsView.setVisibility(View.GONE);
        viewHolder.linechartLinear.setVisibility(View.GONE);
        viewHolder.histogramView.setVisibility(View.GONE);
        //1、4 显示环形图，2 显示柱状图，3 显示折线图
        if (mList.get(position).type == 1 || mList.get(position).type == 4) {
            viewHolder.annulsView.setVisibility(View.VISIBLE);
        } else if (mList.get(position).type == 2) {
            viewHolder.histogramView.setVisibility(View.VISIBLE);
        } else if (mList.get(position).type == 3) {
            viewHolder.linechartLinear.setVisibility(View.VISIBLE);
        }
        // All three charts are filled even though at most one is visible, so switching an entry's
        // type needs no extra data.
        initPie(position, mList, viewHolder.annulsView, null, viewHolder.histogramView, viewHolder);
        // The row position travels in the view tag, so the single shared onClick handler can tell
        // rows apart.
        viewHolder.mClick.setTag(position);
        viewHolder.mClick.setOnClickListener(this);
        // Source maps to tab style as 0 to 2, 2 to 0 and anything else to 1. tabLeft writes 2,
        // which gives style 0; tabCenter writes 1, which gives 1; tabRight writes 0, which gives
        // 2.
        if (mList.get(position).source == 0) {
            viewHolder.tabadvancedView.setStyle(2);
        } else if (mList.get(position).source == 2) {
            viewHolder.tabadvancedView.setStyle(0);
        } else {
            viewHolder.tabadvancedView.setStyle(1);
        }
    }


    /**
     * Rebuilds every chart of the card at position from scratch; each chart is cleared before data
     * are added, so nothing from an earlier bind remains.
     */
    private void initPie(final int position, final List<BossBoardList> mList, AnnulusBossView annulusBossView, LineChartView lineChartView, HistogramBossView histogramView, ViewHolder viewHolder) {
        annulusBossView.clearData();
        // Seven colors repeated 17 times, 119 entries in all, so item i gets the same color as
        // item i mod 7.
        String[] strings = new String[]{"#FF396FA6", "#FF14A3F4", "#FF28CCBB", "#FFFDB539", "#FFF28B29", "#FFF5564C", "#FFE6FDFE",
                "#FF396FA6", "#FF14A3F4", "#FF28CCBB", "#FFFDB539", "#FFF28B29", "#FFF5564C", "#FFE6FDFE",
                "#FF396FA6", "#FF14A3F4", "#FF28CCBB", "#FFFDB539", "#FFF28B29", "#FFF5564C", "#FFE6FDFE",
                "#FF396FA6", "#FF14A3F4", "#FF28CCBB", "#FFFDB539", "#FFF28B29", "#FFF5564C", "#FFE6FDFE",
                "#FF396FA6", "#FF14A3F4", "#FF28CCBB", "#FFFDB539", "#FFF28B29", "#FFF5564C", "#FFE6FDFE",
                "#FF396FA6", "#FF14A3F4", "#FF28CCBB", "#FFFDB539", "#FFF28B29", "#FFF5564C", "#FFE6FDFE",
                "#FF396FA6", "#FF14A3F4", "#FF28CCBB", "#FFFDB539", "#FFF28B29", "#FFF5564C", "#FFE6FDFE",
                "#FF396FA6", "#FF14A3F4", "#FF28CCBB", "#FFFDB539", "#FFF28B29", "#FFF5564C", "#FFE6FDFE",
                "#FF396FA6", "#FF14A3F4", "#FF28CCBB", "#FFFDB539", "#FFF28B29", "#FFF5564C", "#FFE6FDFE",
                "#FF396FA6", "#FF14A3F4", "#FF28CCBB", "#FFFDB539", "#FFF28B29", "#FFF5564C", "#FFE6FDFE",
                "#FF396FA6", "#FF14A3F4", "#FF28CCBB", "#FFFDB539", "#FFF28B29", "#FFF5564C", "#FFE6FDFE",
                "#FF396FA6", "#FF14A3F4", "#FF28CCBB", "#FFFDB539", "#FFF28B29", "#FFF5564C", "#FFE6FDFE",
                "#FF396FA6", "#FF14A3F4", "#FF28CCBB", "#FFFDB539", "#FFF28B29", "#FFF5564C", "#FFE6FDFE",
                "#FF396FA6", "#FF14A3F4", "#FF28CCBB", "#FFFDB539", "#FFF28B29", "#FFF5564C", "#FFE6FDFE",
                "#FF396FA6", "#FF14A3F4", "#FF28CCBB", "#FFFDB539", "#FFF28B29", "#FFF5564C", "#FFE6FDFE",
                "#FF396FA6", "#FF14A3F4", "#FF28CCBB", "#FFFDB539", "#FFF28B29", "#FFF5564C", "#FFE6FDFE",
                "#FF396FA6", "#FF14A3F4", "#FF28CCBB", "#FFFDB539", "#FFF28B29", "#FFF5564C", "#FFE6FDFE"
        };
        for (int i = 0; i < mList.get(position).mList.size(); i++) {
            // Items past the 119 palette entries share one fixed color instead of indexing past
            // the array; for example, item 130 gets the fallback.
            if (i < 119) {
                annulusBossView.addData(mList.get(position).chartTitle, mList.get(position).mList.get(i).name, strings[i], mList.get(position).mList.get(i).num);
            } else {
                annulusBossView.addData(mList.get(position).chartTitle, mList.get(position).mList.get(i).name, "#FF135F", mList.get(position).mList.get(i).num);
            }
        }
        annulusBossView.invalidate();
        histogramView.clearData();
        // count must parse as a float. If it does not, the exception is printed and the loop below
        // still adds the bars.
        try {
            histogramView.setSum(Float.parseFloat(mList.get(position).count), Float.parseFloat(mList.get(position).count), mList.get(position).chartTitle);
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (int i = 0; i < mList.get(position).mList.size(); i++) {
            // Both num and num1 of each item are turned into strings and added as one bar entry.
            histogramView.addData(mList.get(position).mList.get(i).name, mList.get(position).mList.get(i).num + "", mList.get(position).mList.get(i).num1 + "");
        }
        viewHolder.lineChartLeftView.clearData();
        viewHolder.lineChartLeftView.add("", 0, 100);
        viewHolder.lineChartLeftView.requestLayout();
        viewHolder.lineGraph.removeAllLines();
        ArrayList<Line> mList1 = new ArrayList<>();
        // The line graph is built only when there is at least one item and the first item has data
        // points; otherwise it stays empty after removeAllLines, and the dates, range and point
        // listener are not set.
        if (mList.get(position).mList.size() > 0 && mList.get(position).mList.get(0).dataList.size() > 0) {
            for (int i = 0; i < mList.get(position).mList.size(); i++) {
                // Each item becomes one line with x set to the point's index in dataList and y to
                // its value, so an item with dataList [3, 5] gives points (0,3) and (1,5).
                Line l = new Line();
                for (int i1 = 0; i1 < mList.get(position).mList.get(i).dataList.size(); i1++) {
                    LinePoint p = new LinePoint();
                    p.setY(mList.get(position).mList.get(i).dataList.get(i1).floatValue());
                    p.setX(i1);
                    l.addPoint(p);
                }
                l.setShowingPoints(true);

                // Uses the same palette index as the ring chart, so item i has one color in both
                // charts; past the end of the palette the fixed fallback is used.
                l.setColor(Color.parseColor(i < strings.length ? strings[i] : "#FF135F"));
                mList1.add(l);
            }

            String str = "";
            // The dates form one text string in which each comma-separated date is followed by a
            // fixed run of spaces, so "a,b" becomes "a", spaces, "b", spaces; the labels are not
            // placed per point.
            for (int i = 0; i < mList.get(position).dateTimeList.split(",").length; i++) {
                str += mList.get(position).dateTimeList.split(",")[i] + "         ";
            }
            viewHolder.dateTx.setText(str);
            viewHolder.lineGraph.setLines(mList1);
            viewHolder.lineGraph.showHorizontalGrid(true);
            viewHolder.lineGraph.showMinAndMaxValues(true);
            // The text size is given in dp and converted to pixels for the current screen.
            viewHolder.lineGraph.setTextSize(Utils.dip2px(mContext, 13));
            viewHolder.lineGraph.setTextColor(Color.parseColor("#000000"));
            viewHolder.lineGraph.setGridColor(Color.parseColor("#000000"));
            viewHolder.lineGraph.setOnPointClickedListener(new LineGraph.OnPointClickedListener() {
                @Override
                public void onClick(int lineIndex, int pointIndex) {
                    Toast.makeText(mContext, mList.get(position).mList.get(lineIndex).name + "，统计数值: " + mList.get(position).mList.get(lineIndex).dataList.get(pointIndex), Toast.LENGTH_SHORT).show();
                }
            });
            // The y axis starts at 0 and runs to the entry's maxNumber.
            viewHolder.lineGraph.setRangeY(0, mList.get(position).maxNumber);

            viewHolder.lineGraph.setLineToFill(mList1.size());
        }
        // The three tab labels read this month, this quarter and this year.
        viewHolder.tabadvancedView.setContent("本月", "本季", "本年");
        viewHolder.tabadvancedView.setOnTabClick(new TabAdvanced.onTabCick() {

            // Each tab writes its source value into the entry (left 2, centre 1, right 0), then
            // reports the position. set puts the same object back in its slot, so the change is
            // made through p itself. Without a listener, nothing is written.
            @Override
            public void tabLeft() {
                if (listens != null) {
                    BossBoardList p = mList.get(position);
                    p.source = 2;
                    mList.set(position, p);
                    listens.onClickItem(position);
                }
            }

            @Override
            public void tabCenter() {
                if (listens != null) {
                    BossBoardList p = mList.get(position);
                    p.source = 1;
                    mList.set(position, p);
                    listens.onClickItem(position);
                }
            }

            @Override
            public void tabRight() {
                if (listens != null) {
                    BossBoardList p = mList.get(position);
                    p.source = 0;
                    mList.set(position, p);
                    listens.onClickItem(position);
                }
            }
        });
    }

    /**
     * Looks up the card's child views once per holder; mClick is the whole row, so the click
     * listener covers the entire card.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View mClick;
        TextView titleName;
        TextView sum_count_tx;
        TabAdvanced tabadvancedView;
        AnnulusBossView annulsView;
        LineChartLeftView lineChartLeftView;
        LinearLayout linechartLinear;
        LineGraph lineGraph;
        TextView dateTx;
        HistogramBossView histogramView;

        public ViewHolder(View convertView) {
            super(convertView);
            mClick = convertView;
            titleName = convertView.findViewById(R.id.title_name);
            sum_count_tx = convertView.findViewById(R.id.sum_count_tx);
            tabadvancedView = (TabAdvanced) convertView.findViewById(R.id.tabadvanced_view);
            annulsView = (AnnulusBossView) convertView.findViewById(R.id.annuls_view);
            lineChartLeftView = (LineChartLeftView) convertView.findViewById(R.id.line_chart_left);
            linechartLinear = convertView.findViewById(R.id.linechart_linear);
            lineGraph = convertView.findViewById(R.id.act_lg_lineGraph);
            dateTx = convertView.findViewById(R.id.date_tx);
            histogramView = (HistogramBossView) convertView.findViewById(R.id.hist_view);
        }
    }

    @Override
    public void onClick(View v) {
        if (listens != null) {
            // The tag set in onBindViewHolder holds an Integer, which is unboxed here into the row
            // position.
            listens.onClickItem((int) v.getTag());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Takes the row position from the parent's tag rather than from the clicked item, so any
        // AdapterView this is attached to must carry an Integer tag.
        int p = (int) parent.getTag();
        if (listens != null) {
            listens.onClickItem(p);
        }
    }

    /**
     * Callback for card taps and tab presses; it is given the adapter position of the row.
     */
    public interface ClickStatusListens {

        void onClickItem(int position);

    }

    public void setClickListens(ClickStatusListens listens) {
        this.listens = listens;
    }

}
