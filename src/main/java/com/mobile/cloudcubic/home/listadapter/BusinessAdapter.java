/*
 * Binds Commission records to list rows showing an image, a title built from property, floor and
 * room codes, a company name, the cost and commission rounded to two decimals, and an "n/total"
 * counter. getView creates the row's views only when no recycled view is passed, caches them in a
 * ViewHolder kept as the view's tag, and overwrites every bound field on each call, so a reused
 * row keeps nothing from its previous record. The total in the counter comes from the static
 * Utils.TOTALCOUNT, not from this adapter's list size.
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
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.math.BigDecimal;
import java.util.List;

/**
 * 成交业绩适配器
 */
public class BusinessAdapter extends BaseAdapter {
    private Context mContext;
    private List<Commission> general;
    private LayoutInflater inflater;
    private int resourceId;
    public BusinessAdapter(Context context,
                              List<Commission> generall, int generalpurposeItem) {
        this.mContext = context;
        this.general = generall;
        this.resourceId = generalpurposeItem;
		// 加载布局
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
            // The layout must provide every id looked up below; its generic left, right, position
            // and size slots are filled here as cost, commission and counter.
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
        // Image loading goes through the shared ImagerLoaderUtil instance, which is given the
        // stored context, the record's image path and R.drawable.defaultproject.
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(general.getImgPath(),viewHolder.coherent_img,R.drawable.defaultproject);
        viewHolder.cohetitle_tx.setText(general.getPropertyName()+general.getFloorCode()+general.getRoomCode());
        viewHolder.coheconter_tx.setText(general.getCompanyname());
        viewHolder.zaojiaoname.setText("造价:");
        //造价金额保存两位小数
        BigDecimal bg = new BigDecimal(general.getPrice());
        // Rounds half up to two places and then converts to float, so 1234.567 shows as "1234.57",
        // but 12.5 shows as "12.5" because Float's string form drops trailing zeros.
        float price = bg.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        viewHolder.zaojiamoney.setText(price+"");
        viewHolder.yjinname.setText("佣金:");
        //佣金金额保存两位小数
        BigDecimal bg2 = new BigDecimal(general.getCommission());
        float commission = bg2.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        viewHolder.yjinmoney.setText(commission+"");
        // The counter is 1-based: the row at position 2 with TOTALCOUNT 40 shows "3" and "/40".
        // TOTALCOUNT is read at bind time, so rows bound before it changes keep the old total
        // until they are rebound.
        viewHolder.position_tx.setText(""+(position+1));
        viewHolder.size_tx.setText("/"+Utils.TOTALCOUNT);

        return convertView;
    }

    class ViewHolder {
        //部分控件
        ImageActi coherent_img;//头像
        TextView cohetitle_tx,coheconter_tx,zaojiaoname,zaojiamoney,yjinname,yjinmoney;
        TextView position_tx,size_tx;
    }


}
