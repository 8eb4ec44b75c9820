/*
 * Shows a list of remarks with the same row layout as the plain comment adapter: avatar, name,
 * time, message and an optional picture grid. Each row also shows a visibility label and a
 * confirmation label, coloured with strings from the bean, and a more view in place of the switch.
 * Taps on the more view call onClickVisible; taps on the name, time or message call onClickFollow.
 * Both pass the row position kept in each view's tag. Picture taps open a preview of the remark's
 * pictures, and flinging the grid pauses image loading.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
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
import android.widget.Switch;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.home.project.dynamic.bean.RemarkBean;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.MessageTextView;
import com.mobile.cloudcubic.widget.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class CommentMessageHaierAdapter extends BaseAdapter implements
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, View.OnClickListener {
    private Context context;
    private LayoutInflater mInflater;
    private List<RemarkBean> lists;
    private int projectId;

    public CommentMessageHaierAdapter(Context context, List<RemarkBean> lists) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.lists = lists;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    /**
     * A null list is treated as empty.
     */
    public int getCount() {
        return lists == null ? 0 : lists.size();
    }

    public Object getItem(int arg0) {
        return null;
    }

    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The bean is fetched once for this bind; the label code below reads the same row through
        // lists.get(position).
        final RemarkBean remarkBean = lists.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(
                    R.layout.home_project_dynamic_comment_message_item, null);
            holder = new ViewHolder();
            holder.mMsgTv = (MessageTextView) convertView
                    .findViewById(R.id.msg_tv_coment_message);
            holder.mGridView = (MyGridView) convertView
                    .findViewById(R.id.gridview_comment_message);
            holder.nameTv = (TextView) convertView.findViewById(R.id.name_dynamic);
            holder.headIv = (CircleImageView) convertView.findViewById(R.id.head_dynamic);
            holder.dateTv = (TextView) convertView.findViewById(R.id.date_dynamic);
            holder.openShowSw = (Switch) convertView.findViewById(R.id.open_show_sw);
            // These views belong to the shared comment row layout and are looked up once per
            // inflated row.
            holder.more_view_lienar = (LinearLayout) convertView.findViewById(R.id.more_view_lienar);
            holder.visible_state_tx = (TextView) convertView.findViewById(R.id.visible_state_tx);
            holder.confirm_state_tx = (TextView) convertView.findViewById(R.id.confirm_state_tx);
            holder.more_view = convertView.findViewById(R.id.more_view);
            holder.follow_result_tx = (TextView) convertView.findViewById(R.id.follow_result_tx);
            holder.follow_result_view = convertView.findViewById(R.id.follow_result_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImagerLoaderUtil.getInstance(context).displayMyImage(remarkBean.avatars, holder.headIv, R.drawable.userhead_portrait);
        holder.nameTv.setText(remarkBean.realName + "");
        holder.dateTv.setText(remarkBean.createTime + "");
        holder.mMsgTv.setMessage("", "", remarkBean.memo + "");
        holder.mMsgTv.setTag(position);
        holder.mMsgTv.setOnClickListener(this);

        holder.nameTv.setTag(position);
        holder.nameTv.setOnClickListener(this);
        holder.dateTv.setTag(position);
        holder.dateTv.setOnClickListener(this);

        // onClick tells this view apart from the others by its id, not by its tag.
        holder.more_view.setTag(position);
        holder.more_view.setOnClickListener(this);
        //这个more_view_lienar隐藏了，不用这个了
        holder.more_view_lienar.setVisibility(View.GONE);
        int isMarkNew=lists.get(position).isMarkNew;
        // The base shape is set again on every bind. The colour code below calls mutate() on it,
        // so tinting one row's label does not change the drawable state shared with other rows.
        holder.visible_state_tx.setBackgroundResource(R.drawable.shape_all_finance_status);
        holder.confirm_state_tx.setBackgroundResource(R.drawable.shape_all_finance_status);

        //=================可见范围===================
        if (!TextUtils.isEmpty(lists.get(position).visualStr)) {
            // The label shows only when visualStr is neither null nor empty, with one space of
            // padding on each side.
            holder.visible_state_tx.setVisibility(View.VISIBLE);
            holder.visible_state_tx.setText(" " +lists.get(position).visualStr+ " ");
            // A null colour string throws on contains() and a malformed one throws in parseColor.
            // Either is caught, so the label stays visible with whatever colours were set before
            // the failure. For example, if the background parses but the text colour fails, the
            // row gets the new background and keeps its previous text colour.
            try {
                GradientDrawable btnGradientDrawable = (GradientDrawable) holder.visible_state_tx.getBackground().mutate();
                // Any string containing '#' is parsed as is. Without one, '#' is added in front,
                // so "FF8800" becomes "#FF8800".
                if (lists.get(position).visualStrbgcolor.contains("#"))
                    btnGradientDrawable.setColor(Color.parseColor(lists.get(position).visualStrbgcolor));
                else
                    btnGradientDrawable.setColor(Color.parseColor("#" + lists.get(position).visualStrbgcolor));
                // A stroke width of 0 draws no border around the label.
                btnGradientDrawable.setStroke(0, 0); //边框
                if (lists.get(position).visualStrcolor.contains("#"))
                    holder.visible_state_tx.setTextColor(Color.parseColor(lists.get(position).visualStrcolor));
                else
                    holder.visible_state_tx.setTextColor(Color.parseColor("#" + lists.get(position).visualStrcolor));
            }catch (Exception e){
                e.printStackTrace();
            }
        }else {
            holder.visible_state_tx.setVisibility(View.GONE);
        }
        //确认范围
        if (!TextUtils.isEmpty(lists.get(position).confirmStr)) {
            // The confirmation label follows the same rules as the visibility label: hidden when
            // confirmStr is empty, padded text, and colours parsed with or without '#'.
            holder.confirm_state_tx.setVisibility(View.VISIBLE);
            holder.confirm_state_tx.setText(" " +lists.get(position).confirmStr+ " ");
            try {
                GradientDrawable btnGradientDrawable = (GradientDrawable) holder.confirm_state_tx.getBackground().mutate();
                if (lists.get(position).confirmStrbgcolor.contains("#"))
                    btnGradientDrawable.setColor(Color.parseColor(lists.get(position).confirmStrbgcolor));
                else
                    btnGradientDrawable.setColor(Color.parseColor("#" + lists.get(position).confirmStrbgcolor));
                btnGradientDrawable.setStroke(0, 0); //边框
                if (lists.get(position).confirmStrcolor.contains("#"))
                    holder.confirm_state_tx.setTextColor(Color.parseColor(lists.get(position).confirmStrcolor));
                else
                    holder.confirm_state_tx.setTextColor(Color.parseColor("#" + lists.get(position).confirmStrcolor));
            }catch (Exception e){
                e.printStackTrace();
            }
        }else {
            holder.confirm_state_tx.setVisibility(View.GONE);
        }
        // An isShow of 1 shows the more view, which is the only view that triggers onClickVisible;
        // any other value hides it.
        if (remarkBean.isShow == 1) {
            holder.more_view.setVisibility(View.VISIBLE);
        } else {
            holder.more_view.setVisibility(View.GONE);
        }
        // The grid gets a fresh ImgGridAdapter on every bind. Its tag holds the row position for
        // onItemClick.
        if (remarkBean.pics != null
                && remarkBean.pics.size() > 0) {
            holder.mGridView.setVisibility(View.VISIBLE);
            holder.mGridView.setAdapter(new ImgGridAdapter(context,
                    remarkBean.pics, 1));
            holder.mGridView.setTag(position);
            holder.mGridView.setOnItemClickListener(this);
            holder.mGridView.setOnScrollListener(this);
        } else {
            holder.mGridView.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A fling pauses the image queue; idle or touch scrolling resumes it.
        if (scrollState == SCROLL_STATE_FLING) {
            /** 界面滚动时暂停图片加载队列 */
            ImagerLoaderUtil.getInstance(context).pauseProcessingQueue();
            System.gc();
        } else {
            /** 界面停止滚动时开始加载图片 */
            ImagerLoaderUtil.getInstance(context).resumeProcessingQueue();
        }
    }

    class ViewHolder {
        private TextView nameTv, dateTv,follow_result_tx;
        private MessageTextView mMsgTv;
        private CircleImageView headIv;
        private MyGridView mGridView;
        private Switch openShowSw;
        private LinearLayout more_view_lienar;
        private TextView visible_state_tx,confirm_state_tx;
        private View more_view,follow_result_view;

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // parent is the picture grid, whose tag is the remark's row. position is the tapped
        // picture's index, where the preview opens.
        int postion = (Integer) parent.getTag();
        List<FileProjectDynamic> file = new ArrayList<FileProjectDynamic>();
        for (int i = 0; i < lists.get(postion).pics
                .size(); i++) {
            FileProjectDynamic dy = new FileProjectDynamic();
            dy.url = lists.get(postion).pics
                    .get(i).getImg_url();
            file.add(dy);
        }
        FileLoaderUtil.getInstance(context).mFindFile(file, position, "详情预览");
    }

    /**
     * Both callbacks receive the adapter row position taken from the tapped view's tag.
     */
    public interface FollowListens {
        void onClickFollow(int postion);
        void onClickVisible(int postion);
    }

    private FollowListens listens;

    public void setFollowListens(FollowListens lis) {
        this.listens = lis;
    }

    @Override
    public void onClick(View v) {
        // The more view calls onClickVisible; the message, name and time views call onClickFollow.
        // Nothing happens while no listener is set.
        if (v.getId() == R.id.more_view) {
            if (listens != null) {
                listens.onClickVisible((Integer) v.getTag());
            }
        } else {
            if (listens != null) {
                listens.onClickFollow((Integer) v.getTag());
            }
        }
    }
}
