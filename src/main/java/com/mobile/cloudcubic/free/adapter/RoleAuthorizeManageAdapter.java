/*
 * Shows the same role badges as the selection list, but with no selection marks. An entry with id
 * 0 is drawn as the "add role" tile. Every other entry gets an oval border and text coloured from
 * its colorR, colorG and colorB values.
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

/** 用户 角色权限管理 */
public class RoleAuthorizeManageAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<RoleEntity> mList;

    public RoleAuthorizeManageAdapter(Context mContext, List<RoleEntity> mList) {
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
            // Uses the same item layout as the selection adapter. checkView is looked up but never
            // changed here.
            convertview = mInflater.inflate(R.layout.free_roles_checkroleauthorize_item, null);
            holder = new ViewHolder();
            holder.checkView = (ImageView) convertview.findViewById(R.id.check_view);
            holder.name = (TextView) convertview.findViewById(R.id.role_name_tx);
            holder.num = (TextView) convertview.findViewById(R.id.role_names_tx);
            convertview.setTag(holder);
        } else {
            holder = (ViewHolder) convertview.getTag();
        }
        if (mList.get(position).id == 0) {// 添加角色
            holder.name.setText("");
            // The add tile gets a bitmap background in place of the oval shape.
            holder.name.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(mContext, R.mipmap.icon_add_role_nor)));
        } else {
            holder.name.setText(mList.get(position).name);
            // The shape has to be set before the cast, because a recycled row may still hold the
            // add tile's BitmapDrawable, and with no try block a failed cast would throw out of
            // getView.
            holder.name.setBackgroundResource(R.drawable.shape_free_role_oval);
            // mutate() keeps the stroke colour local to this badge instead of changing the shared
            // drawable resource.
            GradientDrawable drawable = (GradientDrawable) holder.name.getBackground().mutate();
            drawable.setStroke(5, Color.rgb(mList.get(position).colorR, mList.get(position).colorG, mList.get(position).colorB));
            holder.name.setTextColor(Color.rgb(mList.get(position).colorR, mList.get(position).colorG, mList.get(position).colorB));
        }
        // Shows the role name under the badge for every entry, including the add tile.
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
