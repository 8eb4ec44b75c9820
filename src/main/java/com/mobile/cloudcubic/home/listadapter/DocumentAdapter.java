/*
 * Feeds a ListView with one row per ProjectGen, showing the item's image, a title built from
 * property, floor and room codes, the client's name and mobile, and a last-tracking line. getView
 * inflates the row layout given to the constructor only when no recycled view is offered. It
 * caches the child views it looks up in a ViewHolder stored as the view's tag, then rebinds every
 * shown field from the item at that position.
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
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.List;

public class DocumentAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, so the list's contents when a row is drawn decide both the
     * count and what each row shows.
     */
    private List<ProjectGen> mProject;
    private Context mContext;
    private int resourceId;
    private LayoutInflater inflater;
    private Resources resources;

    /**
     * resourceId must be a layout containing every id that getView looks up, since each found view
     * is dereferenced without a null check.
     */
    public DocumentAdapter(Context mContext, List<ProjectGen> mProject, int resourceId) {
        super();
        this.mProject = mProject;
        this.mContext = mContext;
        this.resourceId = resourceId;
        resources = mContext.getResources();
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        // Uses the position itself as the id, so ids are not tied to the items and shift when the
        // list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ProjectGen projectGen = (ProjectGen) getItem(position);
        ViewHolder viewHolder = null;
        // Inflation and the findViewById lookups happen once per created row; recycled rows skip
        // straight to binding.
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, null);
            viewHolder = new ViewHolder();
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
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(projectGen.getImgPath(), viewHolder.coherent_img, R.drawable.defaultproject);
        // Parts are joined with no separator, e.g. property A, floor 3, room 01 gives A301.
        viewHolder.cohetitle_tx.setText(projectGen.getPropertyName() + projectGen.getFloorCode() + projectGen.getRoomCode());
        viewHolder.coheconter_tx.setText(projectGen.getClientname() + " " + projectGen.getContactMobile());
        viewHolder.zaojiaoname.setText("上次跟单: ");
        viewHolder.zaojiamoney.setText(projectGen.getLastTracking());
        // The right-hand pair is blanked on every bind, so whatever text the layout or an earlier
        // bind put there is cleared.
        viewHolder.yjinname.setText("");
        viewHolder.yjinmoney.setText("");
        return convertView;
    }

    class ViewHolder {
        private TextView center_wuse_tx, yjinname, zaojiamoney, yjinmoney, cohetitle_tx, zaojiaoname, coheconter_tx, comp_tx;
        private ImageView redyuan_img;
        private ImageActi coherent_img;//头像
        private RelativeLayout comptis_rela;
    }
}
