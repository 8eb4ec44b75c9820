/*
 * Binds a list of ScoreEntity records into list rows. Each row shows a creation time, two score
 * texts, a remark, two rows of small icons built from image-path lists, a wrapped set of tag chips
 * and an optional image grid. getView reuses row views through a ViewHolder but rebuilds the icon
 * and chip children on every bind, because a recycled row still holds the previous row's children.
 * Tapping a grid image copies that row's evalImages into FileProjectDynamic items and hands them
 * to FileLoaderUtil with the tapped index. The grid's tag carries the row position that links the
 * click back to its entry.
 */
package com.mobile.cloudcubic.home.project.dynamic.acceptance.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.adapter.ImgGridAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.home.project.dynamic.entity.ScoreEntity;
import com.mobile.cloudcubic.mine.entity.ImagePath;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.FluidLayout;
import com.mobile.cloudcubic.widget.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class AcceptanceConfirmAdapter extends BaseAdapter implements AdapterView.OnItemClickListener,
        View.OnClickListener {
    /**
     * Held by reference, so the caller must call notifyDataSetChanged after changing it; null is
     * treated as zero rows.
     */
    private List<ScoreEntity> lists;
    private Context context;
    private LayoutInflater mInflater;

    public AcceptanceConfirmAdapter(Context context, List<ScoreEntity> lists) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.lists = lists;
    }

    @Override
    public int getCount() {
        return lists == null ? 0 : lists.size();
    }

    @Override
    public Object getItem(int pos) {
        // Rows are not exposed through getItem or getItemId, so code that needs a row's data must
        // read its own list.
        return null;
    }

    @Override
    public long getItemId(int pos) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the root layout_ attributes of the item layout are not
            // applied.
            convertView = mInflater.inflate(R.layout.home_project_dynamic_acceptance_confirm_item, null);
            holder = new ViewHolder();
            holder.dateTv = convertView.findViewById(R.id.create_time_tx);
            holder.pingfenLl = convertView.findViewById(R.id.pingfen_ll);
            holder.pingfen1Ll = convertView.findViewById(R.id.pingfen1_ll);
            holder.fluid_layout_view = convertView.findViewById(R.id.fluid_layout_view);
            holder.constructionServicesTx = convertView.findViewById(R.id.construction_services_tx);
            holder.serviceAttitudeTx = convertView.findViewById(R.id.service_attitude_tx);
            holder.acceptanceRemarkTx = convertView.findViewById(R.id.acceptance_remark_tx);
            holder.mGridView = convertView.findViewById(R.id.gridview_comment_message);
            // Storing the holder on the row lets recycled views skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null or empty createTime hides the date. The else branch must set VISIBLE again, since
        // a recycled row may have been hidden for an earlier entry.
        if (TextUtils.isEmpty(lists.get(position).createTime)) {
            holder.dateTv.setVisibility(View.GONE);
        } else {
            holder.dateTv.setVisibility(View.VISIBLE);
            holder.dateTv.setText("" + lists.get(position).createTime);
        }
        // Concatenating with "" turns a null field into the text "null" instead of passing null to
        // setText.
        holder.constructionServicesTx.setText(lists.get(position).constructionScoreStr + "");
        holder.serviceAttitudeTx.setText(lists.get(position).serviceScoreStr + "");
        holder.acceptanceRemarkTx.setText(lists.get(position).evalRemark + "");
        setLinearPingFenView(holder.pingfenLl, lists.get(position).constructionServicesList);
        setLinearPingFenView(holder.pingfen1Ll, lists.get(position).serviceAttitudeList);
        // laberRows must be non-null. An empty list hides the tag layout; otherwise genTag
        // replaces its chips.
        if (lists.get(position).laberRows.size() == 0) {
            holder.fluid_layout_view.setVisibility(View.GONE);
        } else {
            holder.fluid_layout_view.setVisibility(View.VISIBLE);
            genTag(holder.fluid_layout_view, lists.get(position).laberRows);
        }

        // A null or empty image list hides the grid. Each bind sets a new ImgGridAdapter and
        // stores the row position in the grid's tag so onItemClick can find the entry.
        if (lists.get(position).evalImages != null && lists.get(position).evalImages.size() > 0) {
            holder.mGridView.setVisibility(View.VISIBLE);
            holder.mGridView.setAdapter(new ImgGridAdapter(context, lists.get(position).evalImages, 1));
            holder.mGridView.setTag(position);
            holder.mGridView.setOnItemClickListener(this);
        } else {
            holder.mGridView.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int posi, long id) {
        // The grid's tag holds the row position set in getView, and posi is the image index inside
        // that row; tapping the third image of row 2 gives position 2 and posi 2.
        int position = (Integer) parent.getTag();
        // Only each image's URL is copied, in evalImages order, so posi points at the same image
        // in the preview list.
        List<FileProjectDynamic> list = new ArrayList<>();
        for (int i = 0; i < lists.get(position).evalImages.size(); i++) {
            FileProjectDynamic obj2 = new FileProjectDynamic();
            obj2.url = lists.get(position).evalImages.get(i).getImg_url();
            list.add(obj2);
        }
        FileLoaderUtil.getInstance(context).mFindFile(list, posi, "详情预览");
    }

    class ViewHolder {
        private TextView dateTv, constructionServicesTx, serviceAttitudeTx, acceptanceRemarkTx;
        private LinearLayout pingfenLl, pingfen1Ll;
        private MyGridView mGridView;
        private FluidLayout fluid_layout_view;
    }

    /**
     * Replaces the layout's children with one ImageView per entry. The drawable is chosen by
     * substring match on the path, checked in order: xx.png first, then xx2.png, and any other
     * path gets xx3. An empty list leaves the layout empty.
     */
    private void setLinearPingFenView(LinearLayout pingfenLl, List<ImagePath> pingfenList) {
        pingfenLl.removeAllViews();
        for (int i = 0; i < pingfenList.size(); i++) {
            ImageView mImageView = new ImageView(context);
            if (pingfenList.get(i).getPath().contains("xx.png")) {
                ImagerLoaderUtil.getInstance(context).setImageResoure(R.drawable.xx1, mImageView);
            } else if (pingfenList.get(i).getPath().contains("xx2.png")) {
                ImagerLoaderUtil.getInstance(context).setImageResoure(R.drawable.xx2, mImageView);
            } else {
                ImagerLoaderUtil.getInstance(context).setImageResoure(R.drawable.xx3, mImageView);
            }
            pingfenLl.addView(mImageView);
            // Each icon is sized after it is added, to dip2px of 15 for both width and height.
            DynamicView.dynamicSizeLinear(Utils.dip2px(context, 15), Utils.dip2px(context, 15), mImageView);
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Rebuilds the chip layout with one TextView per entry, showing that entry's text at 12sp with
     * the shared gray background. The right and bottom margins of dip2px 10 space the chips apart
     * along a line and between wrapped lines.
     */
    private void genTag(FluidLayout fluidLayout, List<ImagePath> listsbig) {
        // Cleared first because a recycled row still holds the previous entry's chips.
        fluidLayout.removeAllViews();
        // Top gravity keeps the chips aligned to the top of each line.
        fluidLayout.setGravity(Gravity.TOP);
        for (int i = 0; i < listsbig.size(); i++) {
            TextView mTextView = new TextView(context);
            mTextView.setText(listsbig.get(i).getText());
            mTextView.setTextSize(12);
            mTextView.setPadding(Utils.dip2px(context, 15), Utils.dip2px(context, 5), Utils.dip2px(context,
                    15), Utils.dip2px(context, 5));
            mTextView.setBackgroundResource(R.drawable.shape_acceptance_light_gray);
            mTextView.setTextColor(ContextCompat.getColor(context,
                    R.color.purpose_important_color_212121));
            FluidLayout.LayoutParams params = new FluidLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, Utils.dip2px(context, 10), Utils.dip2px(context, 10));
            fluidLayout.addView(mTextView, params);
        }
    }
}
