/*
 * Binds owner-selection rows in a RecyclerView: name, colored status, creator and time, a swipe
 * menu labelled edit and delete, and an optional strip of attachment pictures. Each bind stores
 * the row position as a tag on the menu, the click area and the picture grid, because this adapter
 * is the single listener for all of them. Menu clicks go to OwnerStatusListens.onClick with type 1
 * for the left item and 2 for the right item, and row clicks go to onItemClick. A picture tap
 * builds a list of URLs for that row and opens FileLoaderUtil's preview at the tapped index. When
 * no listener has been set, menu and row clicks do nothing.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.home.project.dynamic.entity.OwnerSelectionEntity;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.widget.recyclerview.RecycleAdapter;
import com.mobile.cloudcubic.widget.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 业主选择适配器
 */
public class OwnerSelectionNewAdapter extends RecycleAdapter implements AdapterView.OnItemClickListener, MenuItem.onItemClickListenner {
    /**
     * Set through setFollowListens; it may stay null, so each callback checks it first.
     */
    private OwnerStatusListens listens;
    private List<OwnerSelectionEntity> mList;
    private Activity mContext;

    public OwnerSelectionNewAdapter(Activity context, List<OwnerSelectionEntity> list) {
        super(context, list);
        mContext = context;
        mList = list;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View root = inflate(R.layout.home_project_dynamic_owner_selection_new_item, parent);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, int position, int viewType) {
        final ViewHolder mHolder = (ViewHolder) holder;
        mHolder.name.setText(mList.get(position).name);//业主名称
        mHolder.standard.setText(mList.get(position).statusStr);//状态
        // The color string must be one Color.parseColor accepts, such as "#RRGGBB"; otherwise
        // binding throws.
        mHolder.standard.setTextColor(Color.parseColor(mList.get(position).color));
        // Only isOperate equal to 1 shows the swipe menu; every other value hides it.
        if (mList.get(position).isOperate == 1) {
            mHolder.menuItem.setVisibility(View.VISIBLE);
        } else {
            mHolder.menuItem.setVisibility(View.GONE);
        }
        mHolder.menuItem.setIcon(R.mipmap.icon_sideslip_edit, R.mipmap.icon_sideslip_delete);
        mHolder.menuItem.setContent("编辑", "删除");
        // Tags are reset on every bind because holders are reused for other positions.
        mHolder.menuItem.setTag(position);
        mHolder.menuItem.setItemClick(this);
        mHolder.click_view.setTag(position);
        mHolder.click_view.setOnClickListener(this);

        mHolder.dateTv.setText(mList.get(position).createTime);
        mHolder.nameTv.setText(mList.get(position).createUserName);
        // Rows with a null or empty pics list hide the whole attachment area.
        if (mList.get(position).pics != null && mList.get(position).pics.size() > 0) {
            mHolder.annex_rela.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mHolder.mGridView.getLayoutParams(); // 取控件mGridView当前的布局参数
            // Every branch below overwrites this starting value.
            int numColumns = 2;
            // Picture count picks a column count: up to 3 gives 1, up to 6 gives 2, up to 9 gives
            // 3, more gives a third of the count. It only feeds the width below.
            if (mList.get(position).pics.size() <= 3) {
                numColumns = 1;
            } else if (mList.get(position).pics.size() <= 6) {
                numColumns = 2;
            } else if (mList.get(position).pics.size() <= 9) {
                numColumns = 3;
            } else {
                numColumns = mList.get(position).pics.size() / 3;
            }
            // Example for a multiple of three: 6 pictures give 2 columns, so width = dynamicWidth
            // × 2 − 6 × dp2px(25).
            int width = DynamicView.dynamicWidth(mContext) * numColumns - mList.get(position).pics.size() * Utils.dp2px(mContext, 25);

            // For a count that is not a multiple of three, the column-based width is replaced.
            // Example: 5 pictures give dynamicWidth / 3 × 5 − 5 × dp2px(25).
            if (mList.get(position).pics.size() % 3 != 0) {
                width = DynamicView.dynamicWidth(mContext) / 3 * mList.get(position).pics.size() - mList.get(position).pics.size() * Utils.dp2px(mContext, 25);
            }
            params.width = width;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            DynamicView.dynamicSizeRela(Utils.dp2px(mContext, 60), Utils.getUISize(mContext, 0.255), mHolder.annex_bg_view);
            mHolder.mGridView.setLayoutParams(params); // 使设置好的布局参数应用到控件mGridView
            // The grid gets one column per picture, which puts every picture on a single row.
            // numColumns above only shapes the width.
            mHolder.mGridView.setNumColumns(mList.get(position).pics.size());
            mHolder.mGridView.setHorizontalSpacing(10);
            // A new ImgGridAdapter is built on each bind over the row's own pics list.
            mHolder.mGridView.setAdapter(new ImgGridAdapter(mContext, mList.get(position).pics));
            // onItemClick reads this tag to find which owner row the tapped picture belongs to.
            mHolder.mGridView.setTag(position);
            mHolder.mGridView.setOnItemClickListener(this);
            mHolder.annex_size_tx.setText("共 " + mList.get(position).pics.size() + " 张");
        } else {
            mHolder.annex_rela.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLeftItemClick(View view, int position) {
        if (listens != null) {
            listens.onClick(1, position);
        }
    }

    @Override
    public void onRightItemClick(View view, int position) {
        if (listens != null) {
            listens.onClick(2, position);
        }
    }

    @Override
    public void onClick(View v) {
        if (listens != null) {
            // The tag is the row position set on click_view during bind.
            listens.onItemClick((int) v.getTag());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The parent's tag gives the row, and position is the index of the picture within that
        // row.
        int tag = (int) parent.getTag();
        List<FileProjectDynamic> list = new ArrayList<>();
        // The full picture list of the row is rebuilt so the preview can page through every
        // attachment, not only the tapped one.
        for (int i = 0; i < mList.get(tag).pics.size(); i++) {
            FileProjectDynamic fileProjectDynamic = new FileProjectDynamic();
            fileProjectDynamic.url = mList.get(tag).pics.get(i).getImg_url();
            list.add(fileProjectDynamic);
        }
        // Opens the preview at the tapped picture's index, titled "附件预览".
        FileLoaderUtil.getInstance(mContext).mFindFile(list, position, "附件预览");
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView standard;
        MenuItem menuItem;
        View annex_bg_view;
        GridView mGridView;
        TextView annex_size_tx;//附件数量
        RelativeLayout annex_rela;
        LinearLayout click_view;
        TextView nameTv, dateTv;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.acceptance_name_tx);
            standard = (TextView) itemView.findViewById(R.id.status_tx);
            nameTv = (TextView) itemView.findViewById(R.id.name_dynamic);
            dateTv = (TextView) itemView.findViewById(R.id.date_dynamic);
            menuItem = (MenuItem) itemView.findViewById(R.id.menu_item);
            annex_size_tx = (TextView) itemView.findViewById(R.id.annex_size_tx);
            mGridView = (GridView) itemView.findViewById(R.id.annex_grid);
            annex_rela = (RelativeLayout) itemView.findViewById(R.id.annex_rela);
            annex_bg_view = itemView.findViewById(R.id.annex_bg_view);
            click_view = (LinearLayout) itemView.findViewById(R.id.click_view);
        }
    }

    public void setFollowListens(OwnerStatusListens lis) {
        listens = lis;
    }

    /**
     * type in onClick is 1 for the left menu item and 2 for the right one, bound in this adapter
     * as 编辑 and 删除.
     */
    public interface OwnerStatusListens {
        void onClick(int type, int position);

        void onItemClick(int position);
    }
}
