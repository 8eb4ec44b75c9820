/*
 * Builds grid cells for home-page modules from parallel arrays that share one index, with names
 * deciding the cell count. The mode string name picks the layout at bind time. In mode "A" each
 * cell shows an add or already-added marker, and tapping the marker reports AddClick for
 * unselected entries. In any other mode each cell shows a count badge, and a tap reports click
 * only when name is "C". A long press on any cell reports IsClickc and redraws, and setOnClick
 * must have been called before the user touches a cell, since every handler calls the callback
 * directly.
 */
package com.mobile.cloudcubic.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.fragment.adapter.HomeJudgmentIcon;

import java.io.Serializable;

/**
 * 首页模块管理界面适配器
 */

public class ModularAdapter extends BaseAdapter implements View.OnLongClickListener,View.OnClickListener {
    private Context mContext;
    private String name;
    private int count;
    /*数据源*/
    private String [] names;
    private String [] pics;
    private int [] isSelect;
    private int [] ids;
    private int [] dataCount;
    private String [] menucode;
    private int [] dataIds;

    private IsClick onClickListener;
    private int resourceId;

    private LayoutInflater inflater;

    /**
     * Stores every array by reference, so edits the caller makes to their contents, such as
     * marking isSelect after an add, appear on the next redraw. cids is kept as dataIds, and each
     * array must be at least as long as names, because getView and onClick index them all by the
     * same position.
     */
    public ModularAdapter(Context context, int sudokuItem, int [] ids,int [] cids,String[] menucode,String[] pics, String[] names,int[] isSelect,int count,String name,int [] dataCount){
        this.mContext = context;
        this.resourceId = sudokuItem;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.ids = ids;
        this.dataCount = dataCount;
        this.dataIds = cids;
        this.menucode = menucode;
        this.pics = pics;
        this.isSelect = isSelect;
        this.count = count;
        this.names = names;
        this.name = name;
    }
    @Override
    public int getCount() {
        // A null names array gives an empty grid rather than an exception.
        return names == null ? 0 : names.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, null);
            viewHolder = new ViewHolder();
            viewHolder.homerela = convertView.findViewById(R.id.home_item_rela);
            viewHolder.img_rela = convertView.findViewById(R.id.img_rela);
            viewHolder.img = convertView.findViewById(R.id.img_sudo_item);
            viewHolder.img_item = convertView.findViewById(R.id.img_item);
            viewHolder.name = convertView.findViewById(R.id.text_sudo_item);
            viewHolder.count = convertView.findViewById(R.id.tv_count);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Icon and title are bound on every call, because a recycled view still holds the previous
        // position's content.
        HomeJudgmentIcon.setCloudCubicIcon(mContext, pics[position], viewHolder.img);
        viewHolder.name.setText(names[position]);
        viewHolder.homerela.setOnLongClickListener(this);

        // name is compared on each bind and must not be null; any value other than "A" takes the
        // badge layout.
        if (name.equals("A")){
            viewHolder.img_rela.setVisibility(View.VISIBLE);
            viewHolder.homerela.setBackgroundResource(R.drawable.home_modular);
            // isSelect of 1 shows the already-added marker and any other value shows the add
            // marker, though onClick only acts on 0.
            if (isSelect[position] == 1){  //已经选中
                viewHolder.img_item.setBackgroundResource(R.drawable.icon_already_exist_nor);
            } else {
                viewHolder.img_item.setBackgroundResource(R.drawable.icon_home_adjunction_nor);
            }
            // The position is stored in the tag on each bind so the shared onClick can tell which
            // entry a recycled view now shows.
            viewHolder.img_rela.setTag(position);
            viewHolder.img_rela.setOnClickListener(this);
            viewHolder.count.setVisibility(View.GONE);
        } else {
            viewHolder.img_rela.setVisibility(View.GONE);
            viewHolder.homerela.setBackgroundResource(R.drawable.home_itembg);
            viewHolder.homerela.setTag(position);
            viewHolder.homerela.setOnClickListener(this);
            // Badge background follows the digit count: 1 to 9 use raoit_1, 10 to 99 use raoit_2,
            // and 100 and up use raoit_3, so 42 picks raoit_2; zero or a negative value hides the
            // badge.
            if (dataCount[position]>0){
                viewHolder.count.setVisibility(View.VISIBLE);
                viewHolder.count.setText(dataCount[position] + "");
                if (dataCount[position]>9&&dataCount[position]<100){
                    viewHolder.count.setBackgroundDrawable(viewHolder.count.getContext().getResources().getDrawable(R.drawable.raoit_2));
                } else if (dataCount[position]>99){
                    viewHolder.count.setBackgroundDrawable(viewHolder.count.getContext().getResources().getDrawable(R.drawable.raoit_3));
                } else {
                    viewHolder.count.setBackgroundDrawable(viewHolder.count.getContext().getResources().getDrawable(R.drawable.raoit_1));
                }
            } else {
                viewHolder.count.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    @Override
    public boolean onLongClick(View v) {
        if (name.equals("C")){
            onClickListener.IsClickc("A");
        } else {
            onClickListener.IsClickc("A");
        }
        notifyDataSetChanged();
        return false;
    }

    class ViewHolder implements Serializable {
        RelativeLayout homerela,img_rela;
        ImageView img,img_item;
        TextView name,count;
    }

    public void setOnClick(IsClick isClick){
        this.onClickListener = isClick;
    }
    /**
     * 数据结果回调接口
     */
    public interface IsClick{
        void click(int position);
        void IsClickc(String code);
        void AddClick(int id,int cid,String Menucode,String Name,String pic,int position);

    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id because this single listener serves both the cell and its marker;
        // the position comes from the tag set in getView.
        switch (view.getId()){
            case R.id.home_item_rela:
                if (name.equals("C")){
                    onClickListener.click((int)view.getTag());
                }
                break;
            case R.id.img_rela:
                int position = (int)view.getTag();
                // Only unselected entries (0) are reported; the redraw shows the marker change
                // once the listener has updated the shared isSelect array.
                if (isSelect[position]==0){
                    onClickListener.AddClick(ids[position],dataIds[position],menucode[position],names[position],pics[position],position);
                    notifyDataSetChanged();
                }
                break;
        }
    }
}
