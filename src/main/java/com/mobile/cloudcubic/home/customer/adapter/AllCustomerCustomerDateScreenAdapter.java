/*
 * Lists filter groups, each a header with a name and arrow over a GridViewScroll of options whose
 * adapter shares the selectId map of chosen values. Tapping a header flips that group's isExtend
 * flag and rebinds: 0 shows the grid with an up arrow, anything else hides it with a down arrow.
 * This adapter is the item-click listener for every grid and finds the owning group through the
 * grid's tag, which holds the row position. For an option with id 123456 it opens a date picker
 * whose chosen date becomes the option's text and is stored in selectId under a key built from the
 * group's name and CustomFieldId.
 */
package com.mobile.cloudcubic.home.customer.adapter;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.adapter.AllCustomerCustomerDataScreenTextAdapter;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerEntity;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * <p>
 * All Customer ScreenAdapter
 * 全部客户日期筛选adapter
 */
public class AllCustomerCustomerDateScreenAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    private Context mContext;
    private List<AllCustomerEntity> mList;
    private LayoutInflater mInflater;
    private HashMap<String, String> selectId;

    /**
     * selectId is held by reference and also passed to each grid adapter, so dates stored here are
     * seen by those adapters and by the caller. If creating the inflater throws, the exception is
     * only printed.
     */
    public AllCustomerCustomerDateScreenAdapter(Context context, List<AllCustomerEntity> list, HashMap<String, String> selectId) {
        this.mContext = context;
        this.mList = list;
        this.selectId = selectId;
        try {
            mInflater = LayoutInflater.from(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class ViewHolder {
        public TextView name;
        public LinearLayout extend_linear;
        public View extend_view;
        public GridViewScroll grid;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_customer_allcustomerscreen_item, null);
            holder = new ViewHolder();
            holder.extend_linear = (LinearLayout) convertView.findViewById(R.id.extend_linear);
            holder.name = (TextView) convertView.findViewById(R.id.screen_name_tx);
            holder.extend_view = convertView.findViewById(R.id.extend_view);
            holder.grid = (GridViewScroll) convertView.findViewById(R.id.screen_grid_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(mList.get(position).name);
        // Each group sets its own column count from number.
        holder.grid.setNumColumns(mList.get(position).number);
        // A new grid adapter is built on every bind, so the options always reflect the current
        // mScreenList and selectId after notifyDataSetChanged.
        holder.grid.setAdapter(new AllCustomerCustomerDataScreenTextAdapter(mContext, mList.get(position).mScreenList, selectId));
        // The tag must be reset on each bind because a recycled grid may now belong to a different
        // group; onItemClick reads it to find that group.
        holder.grid.setTag(position);
        holder.grid.setOnItemClickListener(this);
        if (mList.get(position).isExtend == 0) {
            holder.extend_view.setBackgroundResource(R.mipmap.icon_screen_extend_gray_up);
            holder.grid.setVisibility(View.VISIBLE);
        } else {
            holder.extend_view.setBackgroundResource(R.mipmap.icon_screen_extend_gray_down);
            holder.grid.setVisibility(View.GONE);
        }
        // The listener captures this bind's position and is replaced on every bind, so a recycled
        // header toggles the group it currently shows.
        holder.extend_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AllCustomerEntity entity = mList.get(position);
                if (entity.isExtend == 1) {
                    entity.isExtend = 0;
                } else {
                    entity.isExtend = 1;
                }
                // The entity is the same object already in the list; notifyDataSetChanged is what
                // rebinds rows so the arrow and grid visibility change.
                mList.set(position, entity);
                AllCustomerCustomerDateScreenAdapter.this.notifyDataSetChanged();
            }
        });
        return convertView;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
        //选取时间
        final ChangeScreen entity = mList.get((Integer) parent.getTag()).mScreenList.get(position);
        if (entity.id == 123456) {
            // Sets the process-wide default Locale to the app's resource locale before the picker
            // is built, which affects every later locale-dependent call too.
            Locale.setDefault(mContext.getResources().getConfiguration().locale);
            //处理点击展示出来的系统日历时间
            final Calendar c = Calendar.getInstance();
            DatePickerDialog dateDialog = new DatePickerDialog(mContext, android.R.style.Theme_Holo_Light_Dialog, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    // monthOfYear from the picker is zero-based, the same as Calendar's month
                    // field, so it is passed through unchanged.
                    c.set(year, monthOfYear, dayOfMonth);
                    entity.name = (String) DateFormat.format("yyy-MM-dd", c);

                    // Example: a group named "X" with CustomFieldId 7 uses the key
                    // "customerData-X7"; any earlier date for that key is replaced, so each group
                    // holds at most one date.
                    if (selectId.containsKey("customerData-" + mList.get((Integer) parent.getTag()).name + mList.get((Integer) parent.getTag()).CustomFieldId)) {
                        selectId.remove("customerData-" + mList.get((Integer) parent.getTag()).name + mList.get((Integer) parent.getTag()).CustomFieldId);
                    }
                    selectId.put("customerData-" + mList.get((Integer) parent.getTag()).name + mList.get((Integer) parent.getTag()).CustomFieldId,
                            (String) DateFormat.format("yyy-MM-dd", c));
                    // Writes the renamed option back and rebinds, which rebuilds the grid adapters
                    // so the chosen date appears as the option's text.
                    mList.get((Integer) parent.getTag()).mScreenList.set(position, entity);
                    AllCustomerCustomerDateScreenAdapter.this.notifyDataSetChanged();
                }
            }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c
                    .get(Calendar.DAY_OF_MONTH));
            // A transparent window background lets only the Holo light dialog's own frame show.
            dateDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dateDialog.setTitle("选择时间");
            dateDialog.show();
        }
    }
}
