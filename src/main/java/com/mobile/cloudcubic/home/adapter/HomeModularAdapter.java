/*
 * Builds a list of home sections, each with a title, a content line and a scrolling grid of module
 * icons backed by a new ModularAdapter. Tapping a grid item opens that module, or the login screen
 * when no user is signed in. Add clicks and long-press name changes are forwarded to the
 * IsClickAdd listener. A single shared Isname value is passed to every section's grid, and
 * changing it refreshes the whole list so that all grids rebuild with it.
 */
package com.mobile.cloudcubic.home.adapter;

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
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.util.ArrayList;

public class HomeModularAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private ArrayList<Home> home;
    private int resourceId, clientStatus;
    /**
     * Shared by all sections. It is set by setLong or by a grid's IsClickc callback, and passed to
     * each ModularAdapter on its next bind.
     */
    private String Isname = "C";
    /**
     * Must be set through setOnClick before a grid fires AddClick or IsClickc, because both call
     * it without a null check.
     */
    private IsClickAdd onClickListener;

    public interface IsClickAdd {
        void click(int ids, int dataIds, String menucode, String name, String pics, int position, int posi, View mview);
        void IsLong(String name);
    }

    public void setOnClick(IsClickAdd listener) {
        onClickListener = listener;
    }

    public void setLong(String name) {
        Isname = name;
    }

    public HomeModularAdapter(Context context, ArrayList<Home> home, int generalpurposeItem, int clientStatus) {
        mContext = context;
        this.home = home;
        resourceId = generalpurposeItem;
        this.clientStatus = clientStatus;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return home.size();
    }

    @Override
    public Object getItem(int position) {
        return home.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int posi, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        Home entity = (Home) getItem(posi);
        if (convertView == null) {
            view = inflater.inflate(resourceId, null);
            holder = new ViewHolder();
            holder.mineTitle = (TextView) view.findViewById(R.id.mine_title);
            holder.mineContent = (TextView) view.findViewById(R.id.mine_content);
            holder.homeGrid = (GridViewScroll) view.findViewById(R.id.home_grid);
            holder.img_relaa = (FrameLayout) view.findViewById(R.id.img_relaa);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        holder.mineTitle.setText(entity.getMineTitle());
        holder.mineContent.setText(entity.getMimeContent());
        // A new ModularAdapter is built on every bind, so its state comes entirely from the Home
        // entity's arrays and the current Isname.
        final ModularAdapter adapter = new ModularAdapter(mContext,
                R.layout.home_all_modular_item,
                entity.getIdList(), entity.getDataIdList(), entity.getMenuCode(), entity.getIconList(), entity.getMinePicName(), entity.isSelect, entity.getMineCount(), Isname, entity.dataCount);
        holder.homeGrid.setAdapter(adapter);
        final GridViewScroll home = holder.homeGrid;
        adapter.setOnClick(new ModularAdapter.IsClick() {

            @Override
            public void click(int position) {
                // Only positions below the length of getMinePics open a module, and larger
                // positions are ignored. The cast requires mContext to be an Activity. Without a
                // signed-in user, Utils.loginError is set to 5 and the login activity opens
                // instead.
                if (position < entity.getMinePics().length) {
                    if (!Utils.isUser((Activity) mContext)) {
                        Utils.loginError = 5;
                        mContext.startActivity(new Intent(mContext, DecorateLoginActivity.class));
                    } else {
                        AllHomeIntentEntityUtils.goToIntent(mContext, entity.getMenuCode()[position], entity.getMinePicName()[position], clientStatus, true, entity.dataCount[position]);
                    }
                }
            }

            @Override
            public void AddClick(int ids, int dataIds, String menucode, String name, String tagcode, int position) {
                // getChildAt counts only the grid's attached children, so the adapter position is
                // shifted by the first visible position; item 7 with first visible position 4
                // gives child 3. posi identifies the section.
                onClickListener.click(ids, dataIds, menucode, name, tagcode, position, posi, home.getChildAt(position - home.getFirstVisiblePosition()));
            }

            @Override
            public void IsClickc(String name) {
                // The name is stored before notifyDataSetChanged so that every section rebinds
                // with it, and then the outer listener is told.
                Isname = name;
                notifyDataSetChanged();
                onClickListener.IsLong(name);
            }
        });
        return view;
    }

    class ViewHolder {
        TextView mineTitle,mineContent;
        GridViewScroll homeGrid;
        FrameLayout img_relaa;
    }
}
