/*
 * Binds Commission records to the same row slots as the two-decimal business list, but rounds cost
 * and commission to one decimal and leaves the counter slots empty. Each getView call reuses the
 * passed view and its tagged ViewHolder when present, inflating and looking up the views only for
 * a new row, then rewrites every slot from the record at that position. The list is read by index
 * only; the adapter never adds, removes or sorts entries.
 */
package com.mobile.cloudcubic.home.listadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.entity.Commission;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.math.BigDecimal;
import java.util.List;

/**
 * 佣金发放适配器
 */
public class CommissionAdapter extends BaseAdapter {
    private Context mContext;
    private List<Commission> general;
    private LayoutInflater inflater;
    private int resourceId;
    public CommissionAdapter(Context context,
                                 List<Commission> generall, int generalpurposeItem) {
        this.mContext = context;
        this.general = generall;
        this.resourceId = generalpurposeItem;

        inflater = (LayoutInflater) context.getSystemService("layout_inflater");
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


        final ViewHolder viewHolder;
        Commission general=(Commission) getItem(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated without a parent view; every id looked up below must exist in the layout
            // passed as the resource id.
            convertView = inflater.inflate(resourceId,null);
            viewHolder.coherent_img = (ImageActi) convertView.findViewById(R.id.coherent_img);
            viewHolder.cohetitle_tx = (TextView) convertView.findViewById(R.id.cohetitle_tx);
            viewHolder.coheconter_tx = (TextView) convertView.findViewById(R.id.coheconter_tx);
            viewHolder.zaojiaoname = (TextView) convertView.findViewById(R.id.left_wuse_tx);
            viewHolder.zaojiamoney = (TextView) convertView.findViewById(R.id.left_red_tx);
            viewHolder.yjinname = (TextView) convertView.findViewById(R.id.right_wuse_tx);
            viewHolder.yjinmoney = (TextView) convertView.findViewById(R.id.right_red_tx);
            viewHolder.position_tx = (TextView) convertView.findViewById(R.id.position_wuse_tx);
            viewHolder.size_tx = (TextView) convertView.findViewById(R.id.size_red_tx);
            convertView.setTag(viewHolder);
        } else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ImagerLoaderUtil.getInstance(mContext).displayMyImage(general.getImgPath(),viewHolder.coherent_img,R.drawable.defaultproject);
        // Property name, floor code and room code are joined with no separator, e.g. "Garden" +
        // "3" + "501" gives "Garden3501".
        viewHolder.cohetitle_tx.setText(general.getPropertyName()+general.getFloorCode()+general.getRoomCode());
        viewHolder.coheconter_tx.setText(general.getCompanyname());
        viewHolder.zaojiaoname.setText("造价:");
        //造价金额保留一位小数
        BigDecimal bg = new BigDecimal(general.getPrice());
        // Half up at one place: 88.25 becomes 88.3 and 88.24 becomes 88.2, and the float string
        // then prints 100 as "100.0".
        float price = bg.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        viewHolder.zaojiamoney.setText(price+"");
        viewHolder.yjinname.setText("佣金:");
        //佣金金额保留一位小数
        BigDecimal bg2 = new BigDecimal(general.getCommission());
        float commission = bg2.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        viewHolder.yjinmoney.setText(commission+"");
        // Both counter views are blanked on every bind, so this list shows no position or total
        // even when the layout holds text there.
        viewHolder.position_tx.setText("");
        viewHolder.size_tx.setText("");


        return convertView;


    }

    class ViewHolder {
        //部分控件
        ImageActi coherent_img;//头像
        TextView cohetitle_tx,coheconter_tx,zaojiaoname,zaojiamoney,yjinname,yjinmoney;
        TextView position_tx,size_tx;
    }

}
