/*
 * Binds AcceptanceStandardEntity records into a RecyclerView. Each row shows a count, a standard
 * text, the poster's avatar, name and time, labels, an optional signature image and a nested list
 * of sub-items drawn by AcceptanceStandardAdapter. Taps are tagged with the row position and
 * reported through AcceptanceStatusListens, set with setFollowListens. Both the row itself and any
 * item of its nested list report onClickItem.
 */
package com.mobile.cloudcubic.home.project.dynamic.acceptance.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.AcceptanceStandardEntity;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.recyclerview.RecycleAdapter;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.FlowLayout;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.List;

public class AllStandardAcceptanceAdapter extends RecycleAdapter implements View.OnClickListener, AdapterView.OnItemClickListener {

    private List<AcceptanceStandardEntity> mList;
    /**
     * Null until setFollowListens runs; every callback path checks it, so taps do nothing before a
     * listener is set.
     */
    private AcceptanceStatusListens listens;
    private Activity mContext;

    public AllStandardAcceptanceAdapter(Activity context, List<AcceptanceStandardEntity> mList) {
        super(context, mList);
        this.mContext = context;
        this.mList = mList;
    }

    public interface AcceptanceStatusListens {
        void onClickItem(int position);

        void onClickConfirm(int position);

        void onClickVisible(int position);

        void onClickShare(int position);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        View view = inflate(R.layout.home_project_dynamic_acceptance_allstandradacceptance_item, viewGroup);
        return new ViewHolder(view);
    }

    /**
     * Recycled holders are reset on each bind: each visibility has both branches and each tag is
     * rewritten, so no state carries over from an earlier row.
     */
    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, int position, int viewType) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.count.setText(mList.get(position).count);
        viewHolder.standard.setText(mList.get(position).standard);


        viewHolder.more_view.setTag(position);
        viewHolder.more_view.setOnClickListener(this);
        // isHide == 1 removes the more-actions button.
        if (mList.get(position).isHide == 1) {
            viewHolder.more_view.setVisibility(View.GONE);
        } else {
            viewHolder.more_view.setVisibility(View.VISIBLE);
        }


        // An empty label list hides the FlowLayout; otherwise the labels are set again.
        if (mList.get(position).lables.size() == 0) {
            viewHolder.lableLinear.setVisibility(View.GONE);
        } else {
            viewHolder.lableLinear.setVisibility(View.VISIBLE);
            viewHolder.lableLinear.setLables(mList.get(position).lables);
        }
        //头像，名字，时间
        ImagerLoaderUtil.getInstance(viewHolder.headIv.getContext()).displayMyImage(mList.get(position).avatars, viewHolder.headIv, R.drawable.userhead_portrait);
        viewHolder.nameTv.setText(mList.get(position).realName);
        viewHolder.dateTv.setText(mList.get(position).createTime);

        viewHolder.mSignImg.setTag(position);
        viewHolder.mSignImg.setOnClickListener(this);
        // The signature image is shown only for a non-empty imgUrl. A tap on it has no branch of
        // its own in onClick and reports onClickItem.
        if (TextUtils.isEmpty(mList.get(position).imgUrl)) {
            viewHolder.mSignImg.setVisibility(View.GONE);
        } else {
            ImagerLoaderUtil.getInstance(context).displayMyImage(mList.get(position).imgUrl, viewHolder.mSignImg, R.drawable.transparent);
            viewHolder.mSignImg.setVisibility(View.VISIBLE);
        }

        // The nested list carries the outer row position so onItemClick can report the row. An
        // adapter is only attached when there are sub-items; with none, the list is hidden.
        viewHolder.acceptanceList.setTag(position);
        viewHolder.acceptanceList.setOnItemClickListener(this);
        if (mList.get(position).mList.size() == 0) {
            viewHolder.acceptanceList.setVisibility(View.GONE);
        } else {
            viewHolder.acceptanceList.setVisibility(View.VISIBLE);
            viewHolder.acceptanceList.setAdapter(new AcceptanceStandardAdapter(mContext, mList.get(position).mList));
        }

        // Each of the three controls depends on its own flag equal to 1: sharing on isConfirm,
        // confirming on confirmState, and the go link on isnonConformity.
        if (mList.get(position).isConfirm == 1) {
            viewHolder.share_wx_linear.setVisibility(View.VISIBLE);
        } else {
            viewHolder.share_wx_linear.setVisibility(View.GONE);
        }
        if (mList.get(position).confirmState == 1) {
            viewHolder.see_confirm_tx.setVisibility(View.VISIBLE);
        } else {
            viewHolder.see_confirm_tx.setVisibility(View.GONE);
        }
        if (mList.get(position).isnonConformity == 1) {
            viewHolder.gotx.setVisibility(View.VISIBLE);
        } else {
            viewHolder.gotx.setVisibility(View.GONE);
        }
        viewHolder.share_wx_linear.setTag(position);
        viewHolder.share_wx_linear.setOnClickListener(this);

        viewHolder.see_confirm_tx.setTag(position);
        viewHolder.see_confirm_tx.setOnClickListener(this);

        viewHolder.gotx.setTag(position);
        viewHolder.gotx.setOnClickListener(this);

        // mClick is the whole row view, so a tap anywhere outside a control with its own listener
        // reports onClickItem.
        viewHolder.mClick.setTag(position);
        viewHolder.mClick.setOnClickListener(this);

    }

    /**
     * Views are matched by id. go_acceptance_tx has an empty branch, so its taps stop there and
     * are not reported as item taps. The row root and the signature image fall through to the
     * final else.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.more_view) {
            if (listens != null) {
                listens.onClickVisible((int) view.getTag());
            }
        } else if (view.getId() == R.id.share_wx_linear) {
            if (listens != null) {
                listens.onClickShare((int) view.getTag());
            }
        } else if (view.getId() == R.id.see_confirm_tx) {
            if (listens != null) {
                listens.onClickConfirm((int) view.getTag());
            }
        } else if (view.getId() == R.id.go_acceptance_tx) {

        } else {
            if (listens != null) {
                listens.onClickItem((int) view.getTag());
            }
        }
    }

    /**
     * The tapped sub-item's own position is not reported. The outer row index from the list's tag
     * is sent as onClickItem, so a tap on a sub-item acts like a tap on its row.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        int index = (int) adapterView.getTag();
        if (listens != null) {
            listens.onClickItem(index);
        }
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        TextView count;
        TextView standard;
        TextView gotx;
        View mClick;
        TextView nameTv;
        CircleImageView headIv;
        TextView dateTv, see_confirm_tx;
        private ImageView mSignImg;
        FlowLayout lableLinear;
        LinearLayout share_wx_linear;
        View more_view;
        ListViewScroll acceptanceList;

        public ViewHolder(View itemView) {
            super(itemView);
            // The row root is kept as the click target that reports onClickItem.
            mClick = itemView;
            count = itemView.findViewById(R.id.acceptance_count_tx);
            standard = itemView.findViewById(R.id.acceptance_standard_tx);
            gotx = itemView.findViewById(R.id.go_acceptance_tx);
            nameTv = itemView.findViewById(R.id.name_dynamic);
            headIv = itemView.findViewById(R.id.head_dynamic);
            dateTv = itemView.findViewById(R.id.date_dynamic);
            see_confirm_tx = itemView.findViewById(R.id.see_confirm_tx);
            share_wx_linear = itemView.findViewById(R.id.share_wx_linear);
            lableLinear = itemView.findViewById(R.id.lable_linear);
            more_view = itemView.findViewById(R.id.more_view);
            mSignImg = itemView.findViewById(R.id.sign_img);
            acceptanceList = itemView.findViewById(R.id.id_list_acceptance_project_child);
        }
    }


    public void setFollowListens(AcceptanceStatusListens listens) {
        this.listens = listens;
    }


}
