/*
 * Lists ProjectGen customer records, with the content of the middle slots chosen by the mode
 * string passed as number. Every row shows an image, a title from property, floor and room codes,
 * the client name with contact mobile, and a 1-based "n/total" counter from Utils.TOTALCOUNT.
 * Because number is set only in the constructor, every row of one adapter takes the same branches,
 * which keeps recycled rows consistent even though a hidden view is never made visible again.
 */
package com.mobile.cloudcubic.home.listadapter;

import android.content.Context;
import android.content.res.Resources;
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

/**
 * 客户
 */

public class CusterListAdapter extends BaseAdapter {
    private Context mContext;
    private List<ProjectGen> mProject;
    private LayoutInflater inflater;
    private int resourceId;
    private Resources resources;
    /**
     * Mode code compared as text; it must not be null, since getView calls equals on it for every
     * row.
     */
    private String number;
    public CusterListAdapter(Context context, List<ProjectGen> mProject, int generalpurposeItem,String number) {
         this.mContext = context;
         this.mProject = mProject;
         this.number=number;
         this.resourceId = generalpurposeItem;
         resources=context.getResources();
	     inflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }

    @Override
    public int getCount() {
        return mProject.size();
    }

    @Override
    public Object getItem(int position) {
        return mProject.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        ProjectGen project=(ProjectGen) getItem(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(resourceId,null);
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
        } else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(project.getImgPath(),viewHolder.coherent_img,R.drawable.defaultproject);
        viewHolder.cohetitle_tx.setText(project.getPropertyName()+project.getFloorCode()+project.getRoomCode());
        viewHolder.coheconter_tx.setText(project.getClientname()+" "+project.getContactMobile());
        // Only mode "0" shows the project type; in any other mode the view is removed from the
        // layout with GONE.
        if(number.equals("0")){
            viewHolder.zaojiaoname.setText(project.getProjectType());
        }else{
            viewHolder.zaojiaoname.setVisibility(View.GONE);
        }

        viewHolder.zaojiaoname.setTextColor(resources.getColor(R.color.wuse7));
        // Modes "1" and "2" show clerk type and name here; every other mode shows design type and
        // name joined by a colon.
        if(number.equals("2")||number.equals("1")){
            viewHolder.zaojiamoney.setText(project.getClerktype()+"  "+project.getClerkname());
        }else{
            viewHolder.zaojiamoney.setText(project.getDesigntype()+":"+project.getDesignname());
        }
        // Modes "3" and "5" add the clerk in the centre slot. For example, mode "3" shows
        // "designtype:designname" on the left and the clerk in the centre, while mode "0" leaves
        // the centre with the layout's own text.
        if(number.equals("3")||number.equals("5")){
            viewHolder.center_wuse_tx.setText(project.getClerktype()+"  "+project.getClerkname());
        }
        // The counter for position 0 with TOTALCOUNT 12 reads "1" and "/12".
        viewHolder.yjinname.setText((position+1)+"");
        viewHolder.yjinmoney.setText("/"+Utils.TOTALCOUNT);//总数
        return convertView;
    }
    class ViewHolder {
        //部分控件，自行定义
        ImageActi coherent_img;//头像
        TextView cohetitle_tx,coheconter_tx,zaojiaoname,zaojiamoney,center_wuse_tx,yjinname,yjinmoney;
        RelativeLayout comptis_rela;
        TextView comp_tx;
        ImageView redyuan_img;
    }


}
