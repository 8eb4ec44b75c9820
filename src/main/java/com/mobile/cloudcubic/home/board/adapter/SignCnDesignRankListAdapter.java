/*
 * Shows a ranking table as a list whose first row is a header of column titles and whose other
 * rows each show one entry's values, each row laid out by a grid with colCount columns. Tapping a
 * sortable header column either flips its order or makes it the sort column. The tap edits the
 * flags in the shared Currency list, reports the change through DataSort and rebinds every row, so
 * the header shows the new state. isCurrent holds the index of the column last made the sort
 * column.
 */
package com.mobile.cloudcubic.home.board.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.util.List;

/**
 * 排名列表，第一行为可排序的表头
 */
public class SignCnDesignRankListAdapter extends BaseAdapter {
    private List<SignCnDesignRankList> designlist;
    private LayoutInflater inflater;
    private int resourceId;
    private Activity mContext;
    /**
     * isCurrent is the header index of the active sort column and moves when another column is
     * picked; colCount sets both the grid's column count and its width.
     */
    private int isCurrent, colCount;
    private List<SignCnDesignRankList.Currency> currlist;
    private DataSort sortlistener;

    public SignCnDesignRankListAdapter(Activity activity, List<SignCnDesignRankList> designlist, int layout, int isCurrent, int colCount, List<SignCnDesignRankList.Currency> currlist) {
        super();
        this.designlist = designlist;
        this.mContext = activity;
        this.resourceId = layout;
        this.isCurrent = isCurrent;
        this.colCount = colCount;
        this.currlist = currlist;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // One extra row for the header, so an empty list still shows the header.
        return designlist.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Position 0 is the header and has no entry; data rows are shifted by one, so position 3
        // maps to designlist index 2.
        return position == 0 ? null : designlist.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, null);
            holder = new ViewHolder();
            holder.grid = convertView.findViewById(R.id.board_gridview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.grid.setNumColumns(colCount);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.grid.getLayoutParams();
        // Each column gets a fifth of DynamicView.dynamicWidth's value, plus 30dp for the whole
        // grid. The division comes first, so a width of 1080 with 7 columns gives 216 × 7 = 1512
        // px before the 30dp.
        linearParams.width = DynamicView.dynamicWidth(mContext) / 5 * colCount + ViewUtils.dip2px(mContext, 30);
        linearParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        holder.grid.setLayoutParams(linearParams);

        if (position == 0) {
            holder.grid.setBackgroundColor(mContext.getResources().getColor(R.color.wuse34));
            // A new sort adapter is built over currlist on every bind, so flag changes appear once
            // notifyDataSetChanged rebinds the header.
            holder.grid.setAdapter(new SignCnDesignRankSortAdapter(mContext, currlist, R.layout.home_board_signcn_design_sorlt_item));
            holder.grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int posi, long id) {
                    if (position == 0) {
                        SignCnDesignRankList.Currency curr = currlist.get(posi);
                        // Columns whose isSort is not 1 ignore taps. A tap on the active column
                        // (isTrue 1) flips the order: state 1 calls Descending and stores 2, state
                        // 2 calls Ascending and stores 1. A tap on another column starts with
                        // Descending and marks that column active. sortlistener must be set before
                        // any sortable column is tapped.
                        if (curr.isSort == 1) {
                            if (curr.isTrue == 1) {
                                if (curr.isUpDown == 1) {
                                    sortlistener.Descending(curr.pinyin, curr.value);
                                    curr.setIsUpDown(2);
                                } else if (curr.isUpDown == 2) {
                                    sortlistener.Ascending(curr.pinyin, curr.value);
                                    curr.setIsUpDown(1);
                                }
                            } else {
                                sortlistener.Descending(curr.pinyin, curr.value);
                                curr.setIsTrue(1);
                                curr.setIsUpDown(2);

                                // Clears the flags of the previous active column and moves
                                // isCurrent to the tapped index, so the next switch clears this
                                // column.
                                SignCnDesignRankList.Currency currs = currlist.get(isCurrent);
                                currs.setIsTrue(0);
                                currs.setIsUpDown(0);
                                currlist.set(isCurrent, currs);//上一个状态恢复
                                isCurrent = posi;
                            }
                            // Rebinds every row, header included, so the header adapter is rebuilt
                            // from the edited flags.
                            notifyDataSetChanged();
                        }
                    }
                }
            });
        } else {
            holder.grid.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            // The listener is cleared because a reused view may have been the header row with the
            // sort listener still attached.
            holder.grid.setOnItemClickListener(null);
            holder.grid.setAdapter(new SignCnDesignRankValueAdapter(mContext, designlist.get(position - 1).currency, R.layout.home_board_signcn_design_text_item));
        }
        return convertView;
    }

    public void setSortListener(DataSort sortlistener) {
        this.sortlistener = sortlistener;
    }

    class ViewHolder {
        GridViewScroll grid;
    }

    /**
     * Receives the column's pinyin as code and its value as name, once for each sort change.
     */
    public interface DataSort {
        void Ascending(String code, String name);

        void Descending(String code, String name);
    }
}
