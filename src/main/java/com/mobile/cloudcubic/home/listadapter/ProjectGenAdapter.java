/*
 * Binds ProjectGen items to rows showing an image, a property-floor-room title, the company name,
 * the client's name and mobile, a position over Utils.TOTALCOUNT counter, and a badge for an
 * unconfirmed count. The badge picks one of three drawables by how large the count is, caps its
 * text at 99+, and is hidden when the count is zero. Rows are reused through a ViewHolder in the
 * view tag, so every field, including the badge's visibility, is set on each bind.
 */
package com.mobile.cloudcubic.home.listadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.entity.ProjectGen;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.List;

public class ProjectGenAdapter extends BaseAdapter {
    private List<ProjectGen> general;
    private Context mContext;
    private int resourceId;
    private LayoutInflater inflater;

    public ProjectGenAdapter(Context mContext, List<ProjectGen> general, int resourceId) {
        super();
        this.mContext = mContext;
        this.general = general;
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

    /**
     * Uses the position as the id, so ids move when items are added or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ProjectGen generalpurpose = (ProjectGen) getItem(position);
        ViewHolder viewHolder=null;
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, null);

            viewHolder=new ViewHolder();
            viewHolder.coherent_img = (ImageActi) convertView.findViewById(R.id.coherent_img);
            viewHolder.cohetitle_tx = (TextView) convertView.findViewById(R.id.cohetitle_tx);
            viewHolder.coheconter_tx = (TextView) convertView.findViewById(R.id.coheconter_tx);
            viewHolder.zaojiaoname = (TextView) convertView.findViewById(R.id.left_wuse_tx);
            viewHolder.zaojiamoney = (TextView) convertView.findViewById(R.id.left_red_tx);
            viewHolder.center_wuse_tx = (TextView) convertView.findViewById(R.id.center_wuse_tx);
            viewHolder.yjinname = (TextView) convertView.findViewById(R.id.right_wuse_tx);
            viewHolder.yjinmoney = (TextView) convertView.findViewById(R.id.right_red_tx);
            viewHolder.comptis_rela = (RelativeLayout) convertView.findViewById(R.id.comptis_rela);
            viewHolder.comp_tx = (TextView) convertView.findViewById(R.id.comp_tx);
            viewHolder.redyuan_img = (ImageView) convertView.findViewById(R.id.redyuan_img);
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder)convertView.getTag();
        }

        ImagerLoaderUtil.getInstance(mContext).displayMyImage(generalpurpose.getImgPath()
                ,viewHolder.coherent_img,R.drawable.defaultproject);
        viewHolder.cohetitle_tx.setText(generalpurpose.getPropertyName() +
                generalpurpose.getFloorCode() + generalpurpose.getRoomCode());
        viewHolder.coheconter_tx.setText(generalpurpose.getCompanyname());
        viewHolder.zaojiaoname.setText(generalpurpose.getClientname());
        viewHolder.zaojiamoney.setText(generalpurpose.getContactMobile());
        // The counter is the 1-based position, e.g. position 0 shows 1, over the static
        // Utils.TOTALCOUNT, which this adapter never sets.
        viewHolder.yjinname.setText(position + 1 + "");
        viewHolder.yjinmoney.setText("/" +Utils.TOTALCOUNT);

        // Badge rules: 0 hides it; 10 to 99 use raoit_2 and the number; 100 and above use raoit_3
        // and the text 99+; every other nonzero value, 1 to 9 or any negative, uses raoit_1 and
        // the number.
        int count=generalpurpose.getCLPSIsNotConfiromCount();
        if (count!=0) {//如果为空不显示
            //当消息大于9小于100时候显示raoit_2图标
            if (count > 9 && count < 100) {
                viewHolder.redyuan_img.setImageResource(R.drawable.raoit_2);
                viewHolder.comp_tx.setText(count + "");
            } else if (count > 99) {
                viewHolder.redyuan_img.setImageResource(R.drawable.raoit_3);
                // Text is capped, so a count of 250 displays 99+.
                viewHolder.comp_tx.setText("99+");
            } else {
                viewHolder.redyuan_img.setImageResource(R.drawable.raoit_1);
                viewHolder.comp_tx.setText(count + "");
            }
            // Visibility is set in both branches because a recycled row would otherwise keep the
            // badge state of the item it showed before.
            viewHolder.comptis_rela.setVisibility(View.VISIBLE);
        } else {
            viewHolder.comptis_rela.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Cached child views for one row, filled once at inflation and reached afterwards through the
     * view's tag.
     */
    class ViewHolder {
        TextView center_wuse_tx, yjinname, zaojiamoney, yjinmoney, cohetitle_tx, zaojiaoname, coheconter_tx, comp_tx;
        ImageView redyuan_img;
        ImageActi coherent_img;//头像
        RelativeLayout comptis_rela;
    }
}
