/*
 * Shows ProjectGen items as rows with an image, a property-floor-room title, the company name, a
 * quantity rounded to a whole number, an amount rounded to two decimals, and an n/total counter.
 * The total comes from the shared static Utils.TOTALCOUNT, not this adapter's list size, so it
 * reflects whatever other code last stored there. Rows are recycled through a ViewHolder kept in
 * each view's tag, and every field is rebound on each getView call.
 */
package com.mobile.cloudcubic.home.listadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.entity.ProjectGen;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.math.BigDecimal;
import java.util.List;

public class MaterialCostAdapter extends BaseAdapter {
    private List<ProjectGen> projectGen;
    private Context mContext;
    private int resourceId;
    private LayoutInflater inflater;

    public MaterialCostAdapter(Context mContext, List<ProjectGen> projectGen, int resourceId) {
        super();
        this.mContext = mContext;
        this.projectGen = projectGen;
        this.resourceId = resourceId;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return projectGen.size();
    }

    @Override
    public Object getItem(int position) {
        return projectGen.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The local name hides the list field of the same name; inside getView the list is reached
        // only through getItem.
        ProjectGen projectGen = (ProjectGen) getItem(position);
        ViewHolder viewHolder=null;
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, null);
            viewHolder=new ViewHolder();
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
        }else{
            viewHolder=(ViewHolder)convertView.getTag();
        }

        ImagerLoaderUtil.getInstance(mContext).displayMyImage(projectGen.getImgPath(),viewHolder.coherent_img,R.drawable.defaultproject);
        viewHolder.cohetitle_tx.setText(projectGen.getPropertyName() + projectGen.getFloorCode() + projectGen.getRoomCode());
        viewHolder.coheconter_tx.setText(projectGen.getCompanyname());
        viewHolder.zaojiaoname.setText("数量:");
        // Rounds half up to zero decimals, then formats as a float, so 2.5 shows as 3.0 and 2.4 as
        // 2.0; float text switches to exponent form from ten million upward, e.g. 1.0E7.
        float f = new BigDecimal(projectGen.getExpend()).setScale(0, BigDecimal.ROUND_HALF_UP).floatValue();
        viewHolder.zaojiamoney.setText("" + f);
        viewHolder.yjinname.setText("金额:");
        // Rounds half up to two places, so 1.125 becomes 1.13; the float text drops trailing zeros
        // past one decimal, so 5.10 shows as 5.1.
        float summation = new BigDecimal(projectGen.getSummation()).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        viewHolder.yjinmoney.setText(summation + "");
        // Evaluated left to right, so position 2 gives 2 + 1 = 3 before the string append,
        // producing 3 rather than 21.
        viewHolder.position_tx.setText(position + 1 + "");
        viewHolder.size_tx.setText("/" + Utils.TOTALCOUNT);
        return convertView;
    }

    class ViewHolder {
        TextView position_tx, size_tx, yjinname, zaojiamoney, yjinmoney, cohetitle_tx, zaojiaoname, coheconter_tx;
        ImageActi coherent_img;//头像
    }

}
