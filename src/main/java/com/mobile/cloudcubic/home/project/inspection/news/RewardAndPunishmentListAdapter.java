/*
 * Binds reward and penalty entries to ListView rows: type, amount, status badge, name, remark,
 * time and an optional grid of images. Tapping a row opens RewardDetailsActivity with the project
 * id and the entry id. Tapping an image opens a preview through FileLoaderUtil, and the grid's tag
 * maps the tapped image back to its entry. The adapter is also the scroll listener of every image
 * grid and pauses image loading while a grid flings. onClick forwards a view's Integer tag to the
 * FollowListens set through setFollowListens and does nothing when none is set.
 */
package com.mobile.cloudcubic.home.project.inspection.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.MyGridView;

import java.util.List;

/**
 * 奖罚单列表+跟进的条目样式
 *
 */
public class RewardAndPunishmentListAdapter extends BaseAdapter implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Must be an Activity whenever an entry has images, because getView casts it to Activity to
     * measure the screen width.
     */
    private Context context;
    private int projectId;
    private LayoutInflater mInflater;
    private List<RewardAndPunishment> lists;
    private FollowListens listens;

    public RewardAndPunishmentListAdapter(Context context, List<RewardAndPunishment> lists, int projectId) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.lists = lists;
        this.projectId = projectId;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so no rows are shown.
        return lists == null ? 0 : lists.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId return fixed values; everything else in this adapter reads entries
        // straight from lists by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final RewardAndPunishment data = lists.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
        	// App pack type 13 inflates a different row layout. Both layouts must contain every
        	// view id looked up below, since the holder code is shared.
        	if (ProjectDisUtils.getAppPackType() == 13) {
                convertView = mInflater.inflate(R.layout.home_project_inspection_news_haier_rewardandpunishmentlist_item, null);
            } else {
                convertView = mInflater.inflate(R.layout.home_project_inspection_news_rewardandpunishmentlist_item, null);
            }
            viewHolder = new ViewHolder();
            viewHolder.typeTv = (TextView) convertView.findViewById(R.id.reward_type_tx);
            viewHolder.moneyTv = (TextView) convertView.findViewById(R.id.reward_money_tx);
            viewHolder.statusTv = (TextView) convertView.findViewById(R.id.status_tx);
            viewHolder.nameTv = (TextView) convertView.findViewById(R.id.name_tx);
            viewHolder.mGridView = (MyGridView) convertView.findViewById(R.id.gridview_comment_message);
            viewHolder.remarkTv = (TextView) convertView.findViewById(R.id.remark_tx);
            viewHolder.dateTv = (TextView) convertView.findViewById(R.id.time_tx);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //刷新界面
        viewHolder.typeTv.setText(data.typeStr);
        viewHolder.moneyTv.setText(data.money);
        // 1=赏;2=罚
        if (data.type == 2) {
        	viewHolder.moneyTv.setTextColor(context.getResources().getColor(R.color.wuse37));
        } else {
        	viewHolder.moneyTv.setTextColor(context.getResources().getColor(R.color.wuse388));
        }
        viewHolder.statusTv.setText(data.statusStr);
        viewHolder.nameTv.setText(data.name);
        viewHolder.remarkTv.setText(data.remark);
        viewHolder.dateTv.setText(data.time);
        // 奖罚单的状态部分
        if (!TextUtils.isEmpty(data.statusStr)) {
            viewHolder.statusTv.setVisibility(View.VISIBLE);
            viewHolder.statusTv.setText(data.statusStr);
            try {
                // mutate() gives this view its own drawable state, so recoloring one badge does
                // not change other views that share the same background.
                GradientDrawable myGrad = (GradientDrawable) viewHolder.statusTv.getBackground().mutate();
                // A null or unparsable statusback or statusfont makes parseColor throw. The catch
                // logs it, and the badge keeps whatever colors it had, which on a recycled row are
                // the previous entry's.
                myGrad.setColor(Color.parseColor(data.statusback));
                // A stroke width of 0 removes any border from the badge.
                myGrad.setStroke(0, 0);
                viewHolder.statusTv.setTextColor(Color.parseColor(data.statusfont));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            viewHolder.statusTv.setVisibility(View.GONE);
        }
        //奖罚单的图片
        if (data.imageRows != null && data.imageRows.size() > 0) {
            viewHolder.mGridView.setVisibility(View.VISIBLE);
            // 显示图片的配置
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) viewHolder.mGridView.getLayoutParams();
            // Fits three cells into 3/3.8 of the width left after a 30dp margin. E.g. on a 1080px
            // screen at density 3, 30dp is 90px: (1080 - 90) / 3.8 = 260.5, times 3 is 781.6,
            // truncated to 781px.
            linearParams.width = (int) (((DynamicView.dynamicWidth((Activity) context) - Utils.dp2px(context, 30)) / 3.8) * 3);
            viewHolder.mGridView.setLayoutParams(linearParams);
            RewardImgGridAdapter gridAdapter = new RewardImgGridAdapter(context, data.imageRows);
            viewHolder.mGridView.setAdapter(gridAdapter);
            // onItemClick reads this position back from the grid to find which entry's images were
            // tapped.
            viewHolder.mGridView.setTag(position);
            viewHolder.mGridView.setOnItemClickListener(this);
            viewHolder.mGridView.setOnScrollListener(this);
        } else {
            viewHolder.mGridView.setVisibility(View.GONE);
        }
        ////////点击跳转到详情页//////////
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, RewardDetailsActivity.class)
                		.putExtra("projectId", projectId)
                		.putExtra("id", lists.get(position).id));
            }
        });
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 点击图片打开预览
        int gridPosition = (Integer) parent.getTag();
        // Here position is the index of the tapped image within that entry's imageRows, passed on
        // as the image to start the preview at.
        FileLoaderUtil.getInstance(context).mFindFile(lists.get(gridPosition).imageRows, position,"详情预览");
    }

    @Override
    public void onClick(View v) {
        if (listens != null) {
            listens.onClickFollow((Integer) v.getTag());
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollstate) {
        // 滚动过快引起内存溢出的处理
        if (scrollstate == 2) {
            ImagerLoaderUtil.getInstance(context).pauseProcessingQueue();
            System.gc();
        } else {
            ImagerLoaderUtil.getInstance(context).resumeProcessingQueue();
        }
    }

    class ViewHolder {
        private TextView typeTv;
        private TextView moneyTv;
        private TextView statusTv;
        private TextView nameTv;
        private MyGridView mGridView;
        private TextView remarkTv;
        private TextView dateTv;

    }

    /**
     * Receives the Integer tag of the clicked view, passed on from onClick.
     */
    public interface FollowListens {
        public void onClickFollow(int position);
    }

    public void setFollowListens(FollowListens l) {
        listens = l;
    }
}
