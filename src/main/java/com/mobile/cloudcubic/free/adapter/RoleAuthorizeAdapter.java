/*
 * Draws roles as oval badges with a selection mark. An entry with id 0 is an "add role" tile that
 * shows an add icon, no text and no check mark. Every other entry shows a selected or unselected
 * icon based on checkId, with its border and text in the role's RGB colour. getItem returns null,
 * so callers have to read mList directly to get the clicked role.
 */
package com.mobile.cloudcubic.free.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.RoleEntity;
import com.mobile.cloudcubic.utils.Utils;

import java.util.List;

/** 用户 角色授权 */
public class RoleAuthorizeAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<RoleEntity> mList;

    public RoleAuthorizeAdapter(Context mContext, List<RoleEntity> mList) {
        this.mContext = mContext;
        this.mList = mList;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        ViewHolder holder;
        if (convertview == null) {
            // Inflated with no parent, so the root's layout params in the item layout are not
            // applied.
            convertview = mInflater.inflate(R.layout.free_roles_checkroleauthorize_item, null);
            holder = new ViewHolder();
            holder.checkView = (ImageView) convertview.findViewById(R.id.check_view);
            holder.name = (TextView) convertview.findViewById(R.id.role_name_tx);
            holder.num = (TextView) convertview.findViewById(R.id.role_names_tx);
            convertview.setTag(holder);
        } else {
            holder = (ViewHolder) convertview.getTag();
        }
        // Resets the oval shape on every bind, so a recycled row that last held the add bitmap
        // gets a GradientDrawable again before the cast below. For id 0 it is replaced straight
        // away.
        holder.name.setBackgroundResource(R.drawable.shape_free_role_oval);
        if (mList.get(position).id == 0) {// 添加角色
            holder.name.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(mContext, R.mipmap.icon_add_role_nor)));
            holder.name.setText("");
            holder.checkView.setVisibility(View.GONE);
        } else {
            holder.checkView.setVisibility(View.VISIBLE);
            // Only a checkId of 1 counts as selected; any other value shows the unselected icon.
            if (mList.get(position).checkId == 1) {
                holder.checkView.setImageBitmap(Utils.readBitMap(mContext, R.mipmap.icon_selected_sel));
            } else {
                holder.checkView.setImageBitmap(Utils.readBitMap(mContext, R.mipmap.icon_not_selected_nor));
            }
            try {
                // mutate() gives this view its own copy of the shape, so changing the stroke does
                // not recolour the other badges that share the resource. If the background is not
                // a GradientDrawable, the exception is swallowed and the previous colours stay.
                GradientDrawable drawable = (GradientDrawable) holder.name.getBackground().mutate();
                // Draws a 5-pixel border in the role's colour; for example colorR 255, colorG 0,
                // colorB 0 gives a red ring and red text.
                drawable.setStroke(5, Color.rgb(mList.get(position).colorR, mList.get(position).colorG, mList.get(position).colorB));
                holder.name.setTextColor(Color.rgb(mList.get(position).colorR, mList.get(position).colorG, mList.get(position).colorB));
            } catch (Exception e) {
            }
            holder.name.setText(mList.get(position).name);
        }
        // The second text view also shows the role name, including for the add entry.
        holder.num.setText(mList.get(position).name);

        return convertview;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        public ImageView checkView;
        public TextView name;
        public TextView num;
    }
}
