/*
 * Binds RemarkBean records into rows showing an avatar, name, time, message, optional image grid,
 * labels, a signature image and two action views, each shown or hidden according to the record's
 * flags. getView reuses rows through a ViewHolder and tags every clickable view with its row
 * position, and onClick dispatches by view id. The more view, message, name and date are reported
 * to an optional FollowListens. The share view builds a ShareUtils dialog, the confirm view starts
 * AcceptanceConfirmDeatilsActivity, and the signature opens PhotoViewActivity. projectId and cspId
 * come from setProjectId and stay 0 until it is called. Image loading pauses while an image grid
 * flings.
 */
package com.mobile.cloudcubic.home.project.dynamic.acceptance.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.event.ShareUtils;
import com.mobile.cloudcubic.home.project.dynamic.acceptance.news.AcceptanceConfirmDeatilsActivity;
import com.mobile.cloudcubic.home.project.dynamic.adapter.ImgGridAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.home.project.dynamic.bean.RemarkBean;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.FlowLayout;
import com.mobile.cloudcubic.widget.view.MessageTextView;
import com.mobile.cloudcubic.widget.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 验收详情适配器
 */
public class AcceptanceDetailsAdapter extends BaseAdapter implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Read only in onClick, to build the share path and the confirm activity's extras.
     */
    private int projectId;
    private int cspId;
    private List<RemarkBean> lists;
    private Context context;
    private LayoutInflater mInflater;

    public AcceptanceDetailsAdapter(Context context, List<RemarkBean> lists) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.lists = lists;
    }

    /**
     * Call this before rows can be tapped; the same pair applies to every row.
     */
    public void setProjectId(int projectId, int cspId) {
        this.projectId = projectId;
        this.cspId = cspId;
    }

    @Override
    public int getCount() {
        return lists == null ? 0 : lists.size();
    }

    @Override
    public Object getItem(int pos) {
        return null;
    }

    @Override
    public long getItemId(int pos) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The row's bean is read once and used for all bindings below.
        RemarkBean obj = lists.get(position);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_project_dynamic_follow_up_details_item, null);
            holder = new ViewHolder();
            holder.mMsgTv = convertView.findViewById(R.id.msg_tv_coment_message);
            holder.mGridView = convertView.findViewById(R.id.gridview_comment_message);
            holder.nameTv = convertView.findViewById(R.id.name_dynamic);
            holder.headIv = convertView.findViewById(R.id.head_dynamic);
            holder.dateTv = convertView.findViewById(R.id.date_dynamic);
            holder.see_confirm_tx = convertView.findViewById(R.id.see_confirm_tx);
            holder.share_wx_linear = (LinearLayout) convertView.findViewById(R.id.share_wx_linear);
            holder.lableLinear = convertView.findViewById(R.id.lable_linear);
            holder.more_view = convertView.findViewById(R.id.more_view);
            holder.mSignImg = convertView.findViewById(R.id.sign_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImagerLoaderUtil.getInstance(context).displayMyImage(obj.avatars, holder.headIv,
                R.drawable.userhead_portrait);
        holder.nameTv.setText(obj.realName + "");
        holder.dateTv.setText(obj.createTime + "");
        // Concatenating with "" makes a null memo appear as the text "null".
        holder.mMsgTv.setMessage("", "", obj.memo + "");

        // Message, name and date share one click path: their ids match no branch in onClick, so
        // they reach onClickFollow with this position.
        holder.mMsgTv.setTag(position);
        holder.mMsgTv.setOnClickListener(this);
        holder.nameTv.setTag(position);
        holder.nameTv.setOnClickListener(this);
        holder.dateTv.setTag(position);
        holder.dateTv.setOnClickListener(this);
        holder.more_view.setTag(position);
        holder.more_view.setOnClickListener(this);

        // An isHide of 1 hides the more view, and any other value shows it; both branches are
        // needed because rows are recycled.
        if (obj.isHide == 1) {
            holder.more_view.setVisibility(View.GONE);
        } else {
            holder.more_view.setVisibility(View.VISIBLE);
        }
        // A null or empty pics list hides the grid. The row position goes into the grid's tag for
        // onItemClick, and the adapter also becomes the grid's scroll listener.
        if (obj.pics != null && obj.pics.size() > 0) {
            holder.mGridView.setVisibility(View.VISIBLE);
            holder.mGridView.setAdapter(new ImgGridAdapter(context, obj.pics, 1));
            holder.mGridView.setTag(position);
            holder.mGridView.setOnItemClickListener(this);
            holder.mGridView.setOnScrollListener(this);
        } else {
            holder.mGridView.setVisibility(View.GONE);
        }

        // lables must be non-null; an empty list hides the FlowLayout.
        if (obj.lables.size() == 0) {
            holder.lableLinear.setVisibility(View.GONE);
        } else {
            holder.lableLinear.setVisibility(View.VISIBLE);
            holder.lableLinear.setLables(obj.lables);
        }

        // The listener is attached even when the view is hidden. A GONE view receives no taps, so
        // onClick only sees the signature when imgUrl is set.
        holder.mSignImg.setTag(position);
        holder.mSignImg.setOnClickListener(this);
        if (TextUtils.isEmpty(obj.imgUrl)) {
            holder.mSignImg.setVisibility(View.GONE);
        } else {
            ImagerLoaderUtil.getInstance(context).displayMyImage(obj.imgUrl, holder.mSignImg, R.drawable.transparent);
            holder.mSignImg.setVisibility(View.VISIBLE);
        }

        // A value of exactly 1 shows the view; any other value hides it.
        if (obj.isConfirm == 1) {
            holder.share_wx_linear.setVisibility(View.VISIBLE);
        } else {
            holder.share_wx_linear.setVisibility(View.GONE);
        }
        // confirmState of 1 shows the view that opens the confirm details; other values hide it.
        if (obj.confirmState == 1) {
            holder.see_confirm_tx.setVisibility(View.VISIBLE);
        } else {
            holder.see_confirm_tx.setVisibility(View.GONE);
        }

        holder.share_wx_linear.setTag(position);
        holder.share_wx_linear.setOnClickListener(this);
        holder.see_confirm_tx.setTag(position);
        holder.see_confirm_tx.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int posi, long id) {
        // The grid's tag gives the row, and posi is the tapped image's index within that row's
        // pics.
        int position = (Integer) parent.getTag();
        List<FileProjectDynamic> list = new ArrayList<>();

        for (int i = 0; i < lists.get(position).pics.size(); i++) {
            FileProjectDynamic obj2 = new FileProjectDynamic();
            obj2.url = lists.get(position).pics.get(i).getImg_url();
            list.add(obj2);
        }
        FileLoaderUtil.getInstance(context).mFindFile(list, posi, "详情预览");
    }

    class ViewHolder {
        private MessageTextView mMsgTv;
        private MyGridView mGridView;
        private TextView nameTv, dateTv, see_confirm_tx;
        private FlowLayout lableLinear;
        private CircleImageView headIv;
        private LinearLayout share_wx_linear;
        private View more_view;
        private ImageView mSignImg;
    }

    @Override
    public void onClick(View view) {
        // The more view and the final else branch do nothing when no FollowListens is set.
        if (view.getId() == R.id.more_view) {
            if (listens != null) {
                listens.onClickVisible((Integer) view.getTag());
            }
        } else if (view.getId() == R.id.share_wx_linear) {
            // The share path is built only from cspId and projectId, not from the tapped row.
            // Every row therefore shares the same target, with both values 0 if setProjectId was
            // never called.
            new ShareUtils(context).builder().getShareAppletsDialog("恭喜，有施工项完工并完成验收，请查看确认", "",
                    "pages/house/acceptancedetails/acceptancedetails?share=1&id=" + cspId + "&type=0&projectid=" + projectId);
        } else if (view.getId() == R.id.see_confirm_tx) {
            // Passes the tapped row's id along with the adapter-wide cspId and projectId.
            context.startActivity(new Intent(context, AcceptanceConfirmDeatilsActivity.class).putExtra("id", lists.get((Integer) view.getTag()).id).putExtra("cspId", cspId).
                    putExtra("projectId", projectId));
        } else if (view.getId() == R.id.sign_img) {
            // The single signature URL is wrapped as a one-item list, so position 0 in the bundle
            // selects it.
            ArrayList<PicsItems> list = new ArrayList<>();
            PicsItems picsItems = new PicsItems();
            picsItems.setImg_url(lists.get((Integer) view.getTag()).imgUrl);
            list.add(picsItems);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("position", 0);
            bundle.putString("title", "查看签名");
            intent.putExtra("data", bundle);
            intent.putExtra("img_data", list);
            intent.setClass(context, PhotoViewActivity.class);
            context.startActivity(intent);
        } else {
            if (listens != null) {
                listens.onClickFollow((Integer) view.getTag());
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A fling pauses the shared loader queue. Idle and touch scrolling resume it, so the queue
        // is not left paused once the fling ends. System.gc only asks the runtime for a
        // collection.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            ImagerLoaderUtil.getInstance(context).pauseProcessingQueue();//滚动时暂停加载图片
            System.gc();
        } else {
            ImagerLoaderUtil.getInstance(context).resumeProcessingQueue();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * Optional; while null, follow and more taps are ignored.
     */
    private FollowListens listens;

    public void setFollowListens(FollowListens lis) {
        listens = lis;
    }

    /**
     * Both methods receive the row position taken from the tapped view's tag.
     */
    public interface FollowListens {
        void onClickFollow(int pos);

        void onClickVisible(int pos);
    }
}
