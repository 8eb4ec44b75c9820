/*
 * Shows ProjectGen items as payment rows: an image, a property-floor-room title, two label-value
 * pairs for current and contract cost, two for paid and unpaid amounts, and an n/total counter.
 * Unlike the counters in the other adapters here that read a shared static, the total is this
 * adapter's own list size, so it tracks the list it was given. Each row is inflated once, its
 * child views cached in a ViewHolder stored as the tag, and every field rebound on each getView
 * call.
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
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.List;

public class PaymentAdapter extends BaseAdapter {
    private List<ProjectGen> projectGen;
    private Context mContext;
    private int resourceId;
    private LayoutInflater inflater;

    /**
     * The list is kept by reference, so getCount and the row counter both read its current size.
     */
    public PaymentAdapter(Context mContext, List<ProjectGen> projectGen, int resourceId) {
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
        // Row ids are positions, not item keys.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The local variable hides the list field, which is why the counter below reaches the list
        // through this.
        ProjectGen projectGen = (ProjectGen) getItem(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // resourceId must supply both the plain and the 1-suffixed left and right ids, since
            // each found view is dereferenced without a null check.
            convertView = inflater.inflate(resourceId, null);
            viewHolder = new ViewHolder();
            viewHolder.coherent_img = (ImageActi) convertView.findViewById(R.id.coherent_img);
            viewHolder.cohetitle_tx = (TextView) convertView.findViewById(R.id.cohetitle_tx);
            viewHolder.zaojiaoname1 = (TextView) convertView.findViewById(R.id.left_wuse_tx1);
            viewHolder.zaojiamoney1 = (TextView) convertView.findViewById(R.id.left_red_tx1);
            viewHolder.yjinname1 = (TextView) convertView.findViewById(R.id.right_wuse_tx1);
            viewHolder.yjinmoney1 = (TextView) convertView.findViewById(R.id.right_red_tx1);
            viewHolder.zaojiaoname = (TextView) convertView.findViewById(R.id.left_wuse_tx);
            viewHolder.zaojiamoney = (TextView) convertView.findViewById(R.id.left_red_tx);
            viewHolder.yjinname = (TextView) convertView.findViewById(R.id.right_wuse_tx);
            viewHolder.yjinmoney = (TextView) convertView.findViewById(R.id.right_red_tx);
            viewHolder.position_tx = (TextView) convertView.findViewById(R.id.position_wuse_tx);
            viewHolder.size_tx = (TextView) convertView.findViewById(R.id.size_red_tx);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ImagerLoaderUtil.getInstance(mContext).displayMyImage(projectGen.getImgPath(), viewHolder.coherent_img, R.drawable.defaultproject);
        viewHolder.cohetitle_tx.setText(projectGen.getPropertyName() + projectGen.getFloorCode() + projectGen.getRoomCode());
        viewHolder.zaojiaoname1.setText("当前造价：");
        // Each amount is appended to an empty string so its value, whatever its type, is shown as
        // text.
        viewHolder.zaojiamoney1.setText(projectGen.getYfPrice() + "");
        viewHolder.yjinname1.setText("合同造价：");
        viewHolder.yjinmoney1.setText(projectGen.getAllmoney() + "");
        viewHolder.zaojiaoname.setText("已付款项：");
        viewHolder.zaojiamoney.setText(projectGen.getRealPrice() + "");
        viewHolder.yjinname.setText("未付款项：");
        viewHolder.yjinmoney.setText(projectGen.getWk() + "");
        // Left-to-right evaluation adds 1 first, so position 4 of a 10-item list reads 5 and /10.
        viewHolder.position_tx.setText(position + 1 + "");
        viewHolder.size_tx.setText("/" + this.projectGen.size());
        return convertView;
    }

    class ViewHolder {
        TextView position_tx, size_tx, yjinname, zaojiamoney, yjinmoney, cohetitle_tx, zaojiaoname, zaojiaoname1,  zaojiamoney1, yjinname1,yjinmoney1;
        ImageActi coherent_img;//头像
    }
}
