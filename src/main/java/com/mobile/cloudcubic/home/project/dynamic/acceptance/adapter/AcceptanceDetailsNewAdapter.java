/*
 * Binds a list of RemarkBean records into a RecyclerView of acceptance follow-up entries. Each
 * entry shows the poster's avatar, name and time, a message, labels, an optional signature image
 * and a one-row picture grid. onBindViewHolder tags every clickable child with its row position.
 * The one onClick method then routes each tap by view id: most taps go to the FollowListens
 * callback, and some open screens directly (rectification details, the signature viewer, a share
 * dialog). Taps on grid pictures go through onItemClick instead. setProjectId supplies the ids
 * that the share and rectification actions send; until it is called, both ids stay 0.
 */
package com.mobile.cloudcubic.home.project.dynamic.acceptance.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.event.ShareUtils;
import com.mobile.cloudcubic.home.project.dynamic.adapter.ImgGridAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.home.project.dynamic.bean.RemarkBean;
import com.mobile.cloudcubic.home.project.rectification.news.RectificationNewDetailsActivity;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.recyclerview.RecycleAdapter;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.FlowLayout;
import com.mobile.cloudcubic.widget.view.MessageTextView;
import com.mobile.cloudcubic.widget.view.MyGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AcceptanceDetailsNewAdapter extends RecycleAdapter implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Same list reference that is handed to the superclass. Row tags are indexes into it, so any
     * change to the list needs a rebind, or stored tags can point at the wrong entry.
     */
    private List<RemarkBean> mList;
    /**
     * Stays null until setFollowListens is called. Every callback path checks for null, so taps
     * routed to the listener do nothing until one is set.
     */
    private FollowListens listens;
    private Context context;
    /**
     * Both ids keep Java's default of 0 until setProjectId runs; the share path and the
     * rectification intent read them at tap time.
     */
    private int projectId;
    private int cspId;

    /**
     * The context must be an Activity, because binding a row that has pictures casts it to
     * Activity to measure the grid width.
     */
    public AcceptanceDetailsNewAdapter(Context context, List<RemarkBean> list) {
        super(context, list);
        this.context = context;
        mList = list;
    }

    public void setProjectId(int projectId, int cspId) {
        this.projectId = projectId;
        this.cspId = cspId;
    }

    /**
     * The layout is inflated through the superclass's inflate helper, and ViewHolder looks up all
     * child views once per holder.
     */
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent) {
        View view = inflate(R.layout.home_project_dynamic_follow_up_details_new_item, parent);
        RecyclerView.ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    /**
     * Holders are recycled, so every tag, listener and visibility is set again on each bind, with
     * both branches of each condition written out; otherwise a reused view would keep the previous
     * row's state.
     */
    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, int position, int viewType) {
        ViewHolder viewHolder = (ViewHolder) holder;
        RemarkBean entity = mList.get(position);
        ImagerLoaderUtil.getInstance(context).displayMyImage(entity.avatars, viewHolder.headIv, R.drawable.userhead_portrait);
        // Concatenating with "" hands setText a String whatever the field's type.
        viewHolder.nameTv.setText(entity.realName + "");
        viewHolder.dateTv.setText(entity.createTime + "");
        viewHolder.mMsgTv.setMessage("", "", entity.memo + "");
        viewHolder.mMsgTv.setTag(position);
        viewHolder.mMsgTv.setOnClickListener(this);
        viewHolder.nameTv.setTag(position);
        viewHolder.nameTv.setOnClickListener(this);

        viewHolder.dateTv.setTag(position);
        viewHolder.dateTv.setOnClickListener(this);

        viewHolder.share_view.setTag(position);
        viewHolder.share_view.setOnClickListener(this);

        viewHolder.more_view.setTag(position);
        viewHolder.more_view.setOnClickListener(this);

        viewHolder.see_rectification_tx.setTag(position);
        viewHolder.see_rectification_tx.setOnClickListener(this);
        // Exactly one of the two links shows: the rectification link when the row has a
        // rectification id (remouldid > 0), otherwise the confirm link.
        if (entity.remouldid > 0) {
            viewHolder.see_rectification_tx.setVisibility(View.VISIBLE);
            viewHolder.see_confirm_tx.setVisibility(View.GONE);
        } else {
            viewHolder.see_rectification_tx.setVisibility(View.GONE);
            viewHolder.see_confirm_tx.setVisibility(View.VISIBLE);
        }


        // isHide == 1 removes the more-actions button for this row.
        if (entity.isHide == 1) {
            viewHolder.more_view.setVisibility(View.GONE);
        } else {
            viewHolder.more_view.setVisibility(View.VISIBLE);
        }
        // The picture area appears only when the row has at least one picture. The overlay and the
        // count strip appear only when there are 3 or more.
        if (mList.get(position).pics != null && mList.get(position).pics.size() > 0) {
            viewHolder.annex_rela.setVisibility(View.VISIBLE);
            if (mList.get(position).pics.size() >= 3) {
                viewHolder.annex_bg_view.setVisibility(View.VISIBLE);
                viewHolder.annex_linear.setVisibility(View.VISIBLE);
            } else {
                viewHolder.annex_bg_view.setVisibility(View.GONE);
                viewHolder.annex_linear.setVisibility(View.GONE);
            }
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewHolder.mGridView.getLayoutParams();
            // Column factor by picture count: 1–3 gives 1, 4–6 gives 2, 7–9 gives 3, and one more
            // per further three.
            int colum = mList.get(position).pics.size() > 3 ? (mList.get(position).pics.size() > 6 ? (mList.get(position).pics.size() > 9 ? (mList.get(position).pics.size() + 2) / 3 : 3) : 2) : 1;
            // Each picture gets about a third of the dynamic width, less 25dp. With 6 pictures,
            // colum is 2, so width = W*2 - 6*25dp. The branch below handles counts that are not a
            // multiple of 3.
            int width = (DynamicView.dynamicWidth((Activity) context)) * colum - (mList.get(position).pics.size() * Utils.dp2px(context, 25));
            // For other counts the width is (W/3) * count - count*25dp. With 4 pictures that is
            // (W/3)*4 - 4*25dp, where an unbranched colum of 2 would have given only two thirds of
            // that.
            if ((mList.get(position).pics.size() % 3) != 0) {
                width=(DynamicView.dynamicWidth((Activity) context) / 3) * (mList.get(position).pics.size()) - (mList.get(position).pics.size() * Utils.dp2px(context, 25));
            }
            lp.width = width;
            lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            // Sizes the overlay view from a fixed 60dp and a screen-relative factor, whatever the
            // picture count.
            DynamicView.dynamicSizeRela(Utils.dp2px(context, 60), Utils.getUISize((Activity) context, 0.255), viewHolder.annex_bg_view);
            viewHolder.mGridView.setLayoutParams(lp);
            // One column per picture keeps every picture in a single row; the spacing is 10
            // pixels.
            viewHolder.mGridView.setNumColumns(mList.get(position).pics.size());
            viewHolder.mGridView.setHorizontalSpacing(10);
            viewHolder.mGridView.setAdapter(new ImgGridAdapter(context, mList.get(position).pics));
            // The grid carries its row position so onItemClick can find the row's picture list.
            viewHolder.mGridView.setTag(position);
            viewHolder.mGridView.setOnItemClickListener(this);
            viewHolder.annex_size_tx.setText("共 " + mList.get(position).pics.size() + " 张");
        } else {
            viewHolder.annex_rela.setVisibility(View.GONE);
        }
        // An empty label list hides the FlowLayout; otherwise the labels are passed in on each
        // bind.
        if (entity.lables.size() == 0) {
            viewHolder.lableLinear.setVisibility(View.GONE);
        } else {
            viewHolder.lableLinear.setVisibility(View.VISIBLE);
            viewHolder.lableLinear.setLables(entity.lables);
        }

        viewHolder.mSignImg.setTag(position);
        viewHolder.mSignImg.setOnClickListener(this);
        // The signature image shows only when imgUrl is non-empty; its tap opens the signature
        // viewer in onClick.
        if (TextUtils.isEmpty(entity.imgUrl)) {
            viewHolder.mSignImg.setVisibility(View.GONE);
        } else {
            ImagerLoaderUtil.getInstance(context).displayMyImage(entity.imgUrl, viewHolder.mSignImg, R.drawable.transparent);
            viewHolder.mSignImg.setVisibility(View.VISIBLE);
        }
        viewHolder.share_wx_linear.setVisibility(View.GONE);
        viewHolder.share_wx_linear.setTag(position);
        viewHolder.share_wx_linear.setOnClickListener(this);

        viewHolder.see_confirm_tx.setTag(position);
        viewHolder.see_confirm_tx.setOnClickListener(this);

        // The more link is hidden only when both confirmState and isConfirm are 0; any other
        // combination shows it.
        if (mList.get(position).confirmState == 0 && mList.get(position).isConfirm == 0) {
            viewHolder.see_more_tx.setVisibility(View.GONE);
        } else {
            viewHolder.see_more_tx.setVisibility(View.VISIBLE);
        }
        viewHolder.see_more_tx.setTag(position);
        viewHolder.see_more_tx.setOnClickListener(this);
    }

    /**
     * The grid's tag gives the row, and position is the tapped picture's index. The row's picture
     * URLs are copied into FileProjectDynamic entries and handed to FileLoaderUtil, with that
     * index as the starting file and a fixed title.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        int tag = (int) adapterView.getTag();
        List<FileProjectDynamic> mFileList = new ArrayList<>();
        for (int i = 0; i < mList.get(tag).pics.size(); i++) {
            FileProjectDynamic entity = new FileProjectDynamic();
            entity.url = mList.get(tag).pics.get(i).getImg_url();
            mFileList.add(entity);
        }
        FileLoaderUtil.getInstance(context).mFindFile(mFileList, position, "详情预览");
    }

    /**
     * Views are matched by id in order. Any tagged view not matched here reaches the final else
     * and reports onClickFollow. That covers the message, name and date views.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.more_view) {
            if (listens != null) {
                listens.onClickVisible((int) view.getTag());
            }
        } else if (view.getId() == R.id.share_view) {
            if (listens != null) {
                listens.onClickShare((int) view.getTag());
            }
        } else if (view.getId() == R.id.see_more_tx) {
            if (listens != null) {
                listens.onClickMore((int) view.getTag());
            }
        } else if (view.getId() == R.id.share_wx_linear) {
            ShareUtils shareUtils = new ShareUtils(context);
            // The share path carries share=1, type=0, cspId and projectId, so it only targets the
            // right record after setProjectId has been called.
            shareUtils.builder().getShareAppletsDialog("恭喜，有施工项完工并完成验收，请查看确认", "", "pages/house/acceptancedetails/acceptancedetails?share=1&id=" + cspId + "&type=0&projectid=" + projectId);
        } else if (view.getId() == R.id.see_confirm_tx) {
            if (listens != null) {
                listens.onClickConfirm((int) view.getTag());
            }
        } else if (view.getId() == R.id.see_rectification_tx) {
            // Opens rectification details for the tapped row's remouldid, together with the
            // adapter's projectId.
            context.startActivity(new Intent(context, RectificationNewDetailsActivity.class)
                    .putExtra("id", mList.get((int) view.getTag()).remouldid)
                    .putExtra("projectId", projectId));
        } else if (view.getId() == R.id.sign_img) {
            // Wraps the single signature URL in a one-item list so PhotoViewActivity can show it
            // at index 0 with its own title. The ArrayList is passed as Serializable.
            List<PicsItems> photoList = new ArrayList<>();
            PicsItems entity = new PicsItems();
            entity.setImg_url(mList.get((int) view.getTag()).imgUrl);
            photoList.add(entity);
            //显示签名图片
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("position", 0);
            bundle.putString("title", "查看签名");
            intent.putExtra("data", bundle);
            intent.putExtra("img_data", (Serializable) photoList);
            intent.setClass(context, PhotoViewActivity.class);
            context.startActivity(intent);
        } else {
            if (listens != null) {
                listens.onClickFollow((int) view.getTag());
            }
        }
    }

    /**
     * Pauses the image loader's queue while a list flings and resumes it in any other scroll
     * state. This only takes effect if the adapter is registered as the scroll listener of an
     * AbsListView.
     */
    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        if (i == SCROLL_STATE_FLING) {
            ImagerLoaderUtil.getInstance(context).pauseProcessingQueue();
            System.gc();
        } else {
            ImagerLoaderUtil.getInstance(context).resumeProcessingQueue();
        }
    }

    public void setFollowListens(FollowListens listens) {
        this.listens = listens;
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

    }

    /**
     * Every position passed to these callbacks is the row index stored in the tapped view's tag,
     * which is an index into the adapter's list.
     */
    public interface FollowListens {
        void onClickFollow(int position);

        void onClickVisible(int position);

        void onClickShare(int position);

        void onClickMore(int position);

        void onClickConfirm(int position);
    }

    /**
     * Holds the row's child views, looked up once when the holder is created so that binds do not
     * repeat findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView annex_size_tx;
        private RelativeLayout annex_rela;
        private View annex_bg_view;
        private LinearLayout annex_linear;
        private MyGridView mGridView;
        private MessageTextView mMsgTv;
        private TextView nameTv;
        private CircleImageView headIv;
        private TextView dateTv, see_rectification_tx, see_confirm_tx, see_more_tx;
        private ImageView mSignImg;
        private FlowLayout lableLinear;
        private View share_view;
        private View more_view;
        private LinearLayout share_wx_linear;


        public ViewHolder(View itemView) {
            super(itemView);
            annex_size_tx = itemView.findViewById(R.id.annex_size_tx);
            annex_rela = itemView.findViewById(R.id.annex_rela);
            annex_linear = itemView.findViewById(R.id.annex_linear);
            annex_bg_view = itemView.findViewById(R.id.annex_bg_view);
            mGridView = itemView.findViewById(R.id.gridview_comment_message);
            mMsgTv = itemView.findViewById(R.id.msg_tv_coment_message);
            nameTv = itemView.findViewById(R.id.name_dynamic);
            headIv = itemView.findViewById(R.id.head_dynamic);
            dateTv = itemView.findViewById(R.id.date_dynamic);
            see_rectification_tx = itemView.findViewById(R.id.see_rectification_tx);
            see_confirm_tx = itemView.findViewById(R.id.see_confirm_tx);
            see_more_tx = itemView.findViewById(R.id.see_more_tx);
            share_wx_linear = itemView.findViewById(R.id.share_wx_linear);
            lableLinear = itemView.findViewById(R.id.lable_linear);
            share_view = itemView.findViewById(R.id.share_view);
            more_view = itemView.findViewById(R.id.more_view);
            mSignImg = itemView.findViewById(R.id.sign_img);
        }
    }
}
