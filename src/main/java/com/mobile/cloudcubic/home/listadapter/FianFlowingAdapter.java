/*
 * Binds FianFlowingWater records to list rows showing year, month, a title of type name plus
 * project, the company name, a balance and a signed amount. The constructor reverses the given
 * list in place before anything is drawn. Rows therefore appear in the opposite order to the
 * caller's original list, and the caller sees its own list reversed too. getView reuses rows
 * through a ViewHolder kept in the view tag and rebinds each field on every call.
 */
package com.mobile.cloudcubic.home.listadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.information.entity.FianFlowingWater;

import java.util.Collections;
import java.util.List;

public class FianFlowingAdapter extends BaseAdapter {
    private List<FianFlowingWater> general;
    private Context mContext;
    private int resourceId;
    private LayoutInflater inflater;

    public FianFlowingAdapter(Context mContext, List<FianFlowingWater> general, int resourceId) {
        super();
        this.mContext = mContext;
        this.general = general;
        // Reverses the caller's list itself, not a copy; building a second adapter on the same
        // list would reverse it back.
        Collections.reverse(this.general);
        this.resourceId = resourceId;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return general.size();
    }

    @Override
    public Object getItem(int position) {
        return general.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FianFlowingWater fianFlowingWater = (FianFlowingWater) getItem(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, null);
            viewHolder = new ViewHolder();
            viewHolder.year_tx = (TextView) convertView.findViewById(R.id.year_tx);
            viewHolder.month_tx = (TextView) convertView.findViewById(R.id.month_tx);
            viewHolder.cohetitle_tx = (TextView) convertView.findViewById(R.id.cohetitle_tx);
            viewHolder.coheconter_tx = (TextView) convertView.findViewById(R.id.coheconter_tx);
            viewHolder.zaojiaoname = (TextView) convertView.findViewById(R.id.left_wuse_tx);
            viewHolder.zaojiamoney = (TextView) convertView.findViewById(R.id.left_red_tx);
            viewHolder.yjinname = (TextView) convertView.findViewById(R.id.right_wuse_tx);
            viewHolder.yjinmoney = (TextView) convertView.findViewById(R.id.right_red_tx);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.year_tx.setText(fianFlowingWater.getYear());
        viewHolder.month_tx.setText(fianFlowingWater.getMonth());
        viewHolder.cohetitle_tx.setText(fianFlowingWater.getByTypeName() + fianFlowingWater.getProject());
        viewHolder.coheconter_tx.setText(fianFlowingWater.getCompanyname());
        viewHolder.zaojiaoname.setText("余额:");
        // Concatenation with an empty string turns getYe's value into text whatever its type.
        viewHolder.zaojiamoney.setText(fianFlowingWater.getYe() + "");
        // Blanked on every bind, so this label never shows text from the layout or an earlier use
        // of the row.
        viewHolder.yjinname.setText("");
        // Strips every plus sign and the exact text .00000, e.g. +1200.00000 becomes 1200 and
        // -300.00000 becomes -300, while 12.50000 stays as it is.
        viewHolder.yjinmoney.setText(fianFlowingWater.getRealPrice().replace("+", "").replace(".00000", "") + "");
        return convertView;
    }

    class ViewHolder {
        TextView yjinname, zaojiamoney, yjinmoney, cohetitle_tx, zaojiaoname, coheconter_tx, year_tx, month_tx;
    }
}
