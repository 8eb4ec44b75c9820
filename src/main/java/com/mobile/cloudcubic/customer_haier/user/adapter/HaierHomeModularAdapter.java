/*
 * Fills a list of sections, one per Home entry, each with a title and a nested GridViewScroll of
 * menu icons. Every getView call builds a fresh ModularAdapter for that grid. The string Isname is
 * shared state: it starts as "C", can be replaced through setLong, and is handed to every nested
 * adapter. When a nested grid reports a new value through IsClickc, the whole list is redrawn to
 * pass it to all sections, and the change is forwarded to IsClickAdd.IsLong. Icon taps open the
 * matching screen for a logged-in user or send the user to the login screen. setOnClick must be
 * called before any nested grid fires IsClickc or AddClick, because both call the listener without
 * a null check.
 */
package com.mobile.cloudcubic.customer_haier.user.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.Home;
import com.mobile.cloudcubic.home.AllHomeIntentEntityUtils;
import com.mobile.cloudcubic.home.adapter.ModularAdapter;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.util.ArrayList;

/**
 * 工作台我的模块的GridView Adapter
 */
public class HaierHomeModularAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;
    private ArrayList<Home> home;
    private int resourceId;
    private int clientStatus;
    /**
     * Passed to every nested ModularAdapter; replaced through setLong or IsClickc.
     */
    private String Isname="C";


    public HaierHomeModularAdapter(Context context,ArrayList<Home> home,int generalpurposeItem, int clientStatus) {
        this.mContext=context;
        this.home=home;
        this.resourceId=generalpurposeItem;
        this.clientStatus=clientStatus;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setLong(String Isname) {
        this.Isname=Isname;
    }


    @Override
    public int getCount() {
        // There is no null guard, so the list given to the constructor must not be null.
        return home.size();
    }

    @Override
    public Object getItem(int i) {
        return home.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int posi, View view, ViewGroup viewGroup) {
        final Home entity=(Home) getItem(posi);
        final ViewHolder viewHolder;
        if(view==null){
            view=inflater.inflate(resourceId,null);
            viewHolder = new ViewHolder();
            viewHolder.mineTitle=(TextView)view.findViewById(R.id.mine_title);    //标题
            viewHolder.mineContent=(TextView)view.findViewById(R.id.mine_content);//描述
            viewHolder.homeGrid=(GridViewScroll)view.findViewById(R.id.home_grid);//GridView
            viewHolder.img_relaa=(FrameLayout)view.findViewById(R.id.img_relaa);
            view.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder) view.getTag();
        }
        viewHolder.mineTitle.setText(entity.getMineTitle());
        viewHolder.mineContent.setText(entity.getMimeContent());
        // The description is hidden on every bind, so its text is set but not shown.
        viewHolder.mineContent.setVisibility(View.GONE);
        // A new nested adapter is built on each bind, so it always picks up the current Isname and
        // the entity's arrays.
        final ModularAdapter adapter = new ModularAdapter(mContext, R.layout.home_all_modular_item, entity.getIdList(), entity.getDataIdList(),
                entity.getMenuCode(), entity.getIconList(), entity.getMinePicName(), entity.isSelect,entity.getMineCount(),Isname,entity.dataCount);
       viewHolder.homeGrid.setAdapter(adapter);
        // This local shadows the home field, so inside the callbacks below home means the nested
        // grid, not the list of entries.
        final GridViewScroll home=viewHolder.homeGrid;
        adapter.setOnClick(new ModularAdapter.IsClick() {
            @Override
            public void click(int position) {
                // Positions at or past the number of pictures are ignored, so only cells backed by
                // a picture open a screen.
                if(position<entity.getMinePics().length){
                    // mContext is cast to Activity here, so the adapter needs an Activity context.
                    if (Utils.isUser((Activity) mContext)) {
                        AllHomeIntentEntityUtils.goToIntent(mContext, entity.getMenuCode()[position],
                                entity.getMinePicName()[position], clientStatus,true,entity.dataCount[position]);
                    }else {
                        Utils.loginError=5;
                        mContext.startActivity(new Intent(mContext, DecorateLoginActivity.class));
                    }
                }
            }

            @Override
            public void IsClickc(String name) {
                Isname = name;
                // Redraws every section so each newly built nested adapter receives the updated
                // Isname.
                notifyDataSetChanged();
                onClickListener.IsLong(name);
            }

            @Override
            public void AddClick( int id,int dataId, String menucode,String MineName, String minePic,int position) {

                // GridView children exist only for visible cells, so the adapter position becomes
                // a child index by subtracting the first visible position. For example, position 7
                // with first visible position 4 gives child 3.
                onClickListener.click(id,dataId,menucode,MineName,minePic,position,posi,home.getChildAt(position-home.getFirstVisiblePosition()));
            }
        });
        return view;
    }

    public void setOnClick(IsClickAdd set) {
        onClickListener=set;
    }
    private IsClickAdd onClickListener;
    /**
     * Callbacks from the nested grids. click carries the nested adapter's values plus the section
     * index listposi and the tapped cell view. IsLong reports a new Isname.
     */
    public interface IsClickAdd{
        void click(int id,int dataId,String menudoe,String name,String pic,int position,int listposi,View view);
        void IsLong(String name);
    }


    class ViewHolder {
        TextView mineTitle;
        TextView mineContent;
        GridViewScroll homeGrid;
        FrameLayout img_relaa;
    }
}
