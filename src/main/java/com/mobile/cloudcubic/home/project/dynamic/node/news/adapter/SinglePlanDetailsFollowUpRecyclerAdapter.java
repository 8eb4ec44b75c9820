/*
 * Adapter for a RecyclerView of follow-up entries: each row shows an avatar, name, date, message
 * text, an optional reply count, optional picture strip, two optional coloured status badges and
 * an optional more button. Binding reads the FollowBenas at the row's position and stores that
 * position as a tag on each clickable view. The shared click handlers read the tag back and
 * forward the position to the FollowListens set through setFollowListens. Tapping a picture
 * instead opens a preview of that row's pictures, starting at the tapped one.
 */
package com.mobile.cloudcubic.home.project.dynamic.node.news.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.news.entity.FollowBenas;
import com.mobile.cloudcubic.home.project.dynamic.adapter.ImgGridAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.recyclerview.RecycleAdapter;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.MessageTextView;
import com.mobile.cloudcubic.widget.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the two listener interfaces itself, so one instance serves every bound row; rows are
 * told apart only by the integer tag set during binding.
 */
public class SinglePlanDetailsFollowUpRecyclerAdapter extends RecycleAdapter implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    private Context context;
    /**
     * The same list handed to the base adapter; binding indexes into it by adapter position, so it
     * must stay in step with what the base adapter reports as item count.
     */
    private List<FollowBenas> mList;
    /**
     * May be null; every callback path checks for null and then does nothing.
     */
    private FollowListens listens;

    /**
     * Only the value 1 has an effect: it makes the first row show its line view while every other
     * row hides it.
     */
    private int positionMore;

    public SinglePlanDetailsFollowUpRecyclerAdapter(Context context, List<FollowBenas> list) {
        super(context, list);
        this.context = context;
        this.mList = list;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Takes the positionMore mode described on the field; the other constructor leaves it at 0, so
     * no row shows the line view.
     */
    public SinglePlanDetailsFollowUpRecyclerAdapter(Context context, List<FollowBenas> list, int position) {
        super(context, list);
        this.context = context;
        this.positionMore = position;
        this.mList = list;
    }

    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = inflate(R.layout.home_project_dynamic_comment_followinfo_new_item, parent);
        return new ViewHolder(view);
    }

    /**
     * Every visibility, text, listener and badge background is set on both branches, because a
     * recycled holder still carries whatever the previous row left on it.
     */
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, int type) {
        ViewHolder viewHolder = (ViewHolder) holder;

        if (positionMore == 1) {
            if (position == 0) {
                viewHolder.lineView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.lineView.setVisibility(View.GONE);
            }
        } else {
            viewHolder.lineView.setVisibility(View.GONE);
        }

        ImagerLoaderUtil.getInstance(context).displayMyImage(mList.get(position).headUrl, viewHolder.headIv, R.drawable.userhead_portrait);
        viewHolder.nameTv.setText(mList.get(position).name);
        viewHolder.dateTv.setText(mList.get(position).date);

        // Entries with a reply target get a reply prefix followed by that user's name before the
        // content; entries without one show only the content.
        if (TextUtils.isEmpty(mList.get(position).replyUserName)) {
            viewHolder.mMsgTv.setContentMessage("" + mList.get(position).content);
        } else {
            viewHolder.mMsgTv.setContentMessage("回复" + mList.get(position).replyUserName + "：" + mList.get(position).content);
        }
        viewHolder.mMsgTv.setTag(position);
        viewHolder.mMsgTv.setOnClickListener(this);
        viewHolder.nameTv.setTag(position);
        viewHolder.nameTv.setOnClickListener(this);
        viewHolder.dateTv.setTag(position);
        viewHolder.dateTv.setOnClickListener(this);
        viewHolder.click_item.setTag(position);
        viewHolder.click_item.setOnClickListener(this);
        // A new listener is made per bind so that it captures this row's final position; returning
        // true consumes the long press, so no ordinary click follows it.
        viewHolder.click_item.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listens != null) {
                    listens.onItemLongClick(position);
                }
                return true;
            }
        });

        viewHolder.findAllContentTx.setTag(position);
        viewHolder.findAllContentTx.setOnClickListener(this);
        viewHolder.findAllContentTx.setText("共" + mList.get(position).replyCount + "条回复 >");

        // A reply count of 0 hides the link entirely; any other value shows the total.
        if (mList.get(position).replyCount == 0) {
            viewHolder.findAllContentTx.setVisibility(View.GONE);
        } else {
            viewHolder.findAllContentTx.setVisibility(View.VISIBLE);
        }

        LinearLayout.LayoutParams gridParams;

        // A null or empty pics list hides the whole attachment area, so the grid code below runs
        // only when there is at least one picture.
        if (mList.get(position).pics != null && mList.get(position).pics.size() > 0) {
            viewHolder.annex_rela.setVisibility(View.VISIBLE);

            int type1 = 1;
            // The background view and the linear strip appear only when there are three or more
            // pictures.
            if (mList.get(position).pics.size() >= 3) {
                viewHolder.annex_bg_view.setVisibility(View.VISIBLE);
                viewHolder.annex_linear.setVisibility(View.VISIBLE);
            } else {
                viewHolder.annex_bg_view.setVisibility(View.GONE);
                viewHolder.annex_linear.setVisibility(View.GONE);
            }

            // For counts up to 9 this picks 1, 2 or 3 as a multiplier. Above 9 it is the count
            // divided by 3, rounded up: 12 pictures give (12 + 2) / 3 = 4. Only counts that are
            // multiples of 3 keep this value, because the branch below replaces it for every other
            // count.
            if (mList.get(position).pics.size() <= 3)
                type1 = 1;
            else if (mList.get(position).pics.size() <= 6)
                type1 = 2;
            else if (mList.get(position).pics.size() <= 9)
                type1 = 3;
            else
                type1 = (mList.get(position).pics.size() + 2) / 3;

            gridParams = (LinearLayout.LayoutParams) viewHolder.mGridView.getLayoutParams();
            // Needs the context to be an Activity. With 6 pictures, type1 is 2, so the width is 2W
            // - 6 * dp(25), where W is the dynamic width.
            int gridWidth = DynamicView.dynamicWidth((Activity) context) * type1 - mList.get(position).pics.size() * Utils.dp2px(context, 25);

            // When the count is not a multiple of 3, the width scales by count instead. With 4
            // pictures it is W / 3 * 4 - 4 * dp(25).
            if (mList.get(position).pics.size() % 3 != 0) {
                // W is divided by 3 before multiplying, so integer division drops any remainder of
                // W first.
                gridWidth = DynamicView.dynamicWidth((Activity) context) / 3 * mList.get(position).pics.size() - mList.get(position).pics.size() * Utils.dp2px(context, 25);
            }
            gridParams.width = gridWidth;
            gridParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;

            DynamicView.dynamicSizeRela(Utils.dp2px(context, 60), Utils.getUISize((Activity) context, 0.255), viewHolder.annex_bg_view);

            viewHolder.mGridView.setLayoutParams(gridParams);
            // One column per picture, so all pictures sit in a single horizontal row whose total
            // width was set just above.
            viewHolder.mGridView.setNumColumns(mList.get(position).pics.size());
            viewHolder.mGridView.setHorizontalSpacing(10);
            // A fresh ImgGridAdapter is built on each bind from this row's own pics list.
            viewHolder.mGridView.setAdapter(new ImgGridAdapter(context, mList.get(position).pics));
            // The grid's tag holds the row position; onItemClick reads it back to know which
            // entry's pictures to preview.
            viewHolder.mGridView.setTag(position);
            viewHolder.mGridView.setOnItemClickListener(this);
            viewHolder.annex_size_tx.setText("共 " + mList.get(position).pics.size() + " 张");
        } else {
            viewHolder.annex_rela.setVisibility(View.GONE);
        }

        // Resets both badges to the base shape before recolouring. Otherwise a recycled view would
        // keep the colours applied for an earlier row.
        viewHolder.visible_state_tx.setBackgroundResource(R.drawable.shape_all_finance_status);
        viewHolder.confirm_state_tx.setBackgroundResource(R.drawable.shape_all_finance_status);

        if (!TextUtils.isEmpty(mList.get(position).visualStr)) {
            viewHolder.visible_state_tx.setVisibility(View.VISIBLE);
            viewHolder.visible_state_tx.setText(" " + mList.get(position).visualStr + " ");
            try {
                // mutate() gives this view its own copy of the drawable state, so changing its
                // fill here does not recolour other views that use the same resource.
                GradientDrawable myGrad = (GradientDrawable) viewHolder.visible_state_tx.getBackground().mutate();
                // Colours may arrive with or without a leading '#'; a '#' is added when missing so
                // that Color.parseColor can read them.
                if (mList.get(position).visualStrbgcolor.contains("#")) {
                    myGrad.setColor(Color.parseColor(mList.get(position).visualStrbgcolor));
                } else {
                    myGrad.setColor(Color.parseColor("#" + mList.get(position).visualStrbgcolor));
                }

                // A zero width removes any outline the shape resource defines, leaving only the
                // fill.
                myGrad.setStroke(0, 0);

                if (mList.get(position).visualStrcolor.contains("#")) {
                    viewHolder.visible_state_tx.setTextColor(Color.parseColor(mList.get(position).visualStrcolor));
                } else {
                    viewHolder.visible_state_tx.setTextColor(Color.parseColor("#" + mList.get(position).visualStrcolor));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            viewHolder.visible_state_tx.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mList.get(position).confirmStr)) {
            viewHolder.confirm_state_tx.setVisibility(View.VISIBLE);
            viewHolder.confirm_state_tx.setText(" " + mList.get(position).confirmStr + " ");
            try {
                // Same recolouring steps as the visibility badge, driven by the confirm fields.
                GradientDrawable myGrad = (GradientDrawable) viewHolder.confirm_state_tx.getBackground().mutate();
                if (mList.get(position).confirmStrbgcolor.contains("#")) {
                    myGrad.setColor(Color.parseColor(mList.get(position).confirmStrbgcolor));
                } else {
                    myGrad.setColor(Color.parseColor("#" + mList.get(position).confirmStrbgcolor));
                }

                myGrad.setStroke(0, 0);

                if (mList.get(position).confirmStrcolor.contains("#")) {
                    viewHolder.confirm_state_tx.setTextColor(Color.parseColor(mList.get(position).confirmStrcolor));
                } else {
                    viewHolder.confirm_state_tx.setTextColor(Color.parseColor("#" + mList.get(position).confirmStrcolor));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            viewHolder.confirm_state_tx.setVisibility(View.GONE);
        }

        viewHolder.more_view.setTag(position);
        viewHolder.more_view.setOnClickListener(this);
        // Only an isShow value of 1 shows the more button; any other value hides it.
        if (mList.get(position).isShow == 1) {
            viewHolder.more_view.setVisibility(View.VISIBLE);
        } else {
            viewHolder.more_view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Every view that gets this listener had an Integer position set as its tag during
        // binding, so the cast relies on that.
        int id = (int) v.getTag();

        // The view id picks the callback: the reply-count link and the more button each have their
        // own callback. The message, name, date and row container fall through to onClickFollow.
        switch (v.getId()) {
            case R.id.find_all_content_tx:
                if (listens != null) {
                    listens.onClickMoreFollow(id);
                }
                break;
            case R.id.more_view:
                if (listens != null) {
                    listens.onClickVisible((int) v.getTag());
                }
                break;
            default:
                if (listens != null) {
                    listens.onClickFollow(id);
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Despite its name, this is the row position stored on the grid during binding, not a
        // picture count.
        int imgsize = (int) parent.getTag();

        // Builds a new preview list holding only the picture URLs. The grid's tapped index is
        // passed on as the starting item.
        List<FileProjectDynamic> imageList = new ArrayList<>();
        for (int i = 0; i < mList.get(imgsize).pics.size(); i++) {
            FileProjectDynamic picture = new FileProjectDynamic();
            picture.url = mList.get(imgsize).pics.get(i).getImg_url();
            imageList.add(picture);
        }

        FileLoaderUtil.getInstance(context).mFindFile(imageList, position, "详情预览");
    }

    /**
     * Each method receives the adapter position of the row, taken from the clicked view's tag or
     * captured when the row was bound.
     */
    public interface FollowListens {
        void onClickFollow(int position);

        void onClickMoreFollow(int position);

        void onClickVisible(int position);

        //item长按事件
        void onItemLongClick(int position);
    }

    public void setFollowListens(FollowListens lis) {
        listens = lis;
    }

    /**
     * Looks up every child view once when the holder is created; binding then only updates these
     * references.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView annex_size_tx;
        private RelativeLayout annex_rela;
        private LinearLayout annex_linear;
        private View annex_bg_view;
        private MyGridView mGridView;
        private ListViewScroll listViewScroll;
        private MessageTextView mMsgTv;
        private TextView nameTv;
        private CircleImageView headIv;
        private TextView dateTv;
        private TextView findAllContentTx;
        private LinearLayout click_item;
        private TextView visible_state_tx;
        private TextView confirm_state_tx;
        private View more_view;
        private View lineView;

        public ViewHolder(View convertView) {
            super(convertView);
            annex_size_tx = (TextView) convertView.findViewById(R.id.annex_size_tx);
            annex_rela = (RelativeLayout) convertView.findViewById(R.id.annex_rela);
            annex_linear = (LinearLayout) convertView.findViewById(R.id.annex_linear);
            annex_bg_view = convertView.findViewById(R.id.annex_bg_view);
            mGridView = (MyGridView) convertView.findViewById(R.id.gridview_comment_message);
            listViewScroll = (ListViewScroll) convertView.findViewById(R.id.lv_commtent);
            mMsgTv = (MessageTextView) convertView.findViewById(R.id.msg_tv_coment_message);
            nameTv = (TextView) convertView.findViewById(R.id.name_dynamic);
            headIv = (CircleImageView) convertView.findViewById(R.id.head_dynamic);
            dateTv = (TextView) convertView.findViewById(R.id.date_dynamic);
            findAllContentTx = (TextView) convertView.findViewById(R.id.find_all_content_tx);
            click_item = (LinearLayout) convertView.findViewById(R.id.click_item);
            visible_state_tx = (TextView) convertView.findViewById(R.id.visible_state_tx);
            confirm_state_tx = (TextView) convertView.findViewById(R.id.confirm_state_tx);
            more_view = convertView.findViewById(R.id.more_view);
            lineView = convertView.findViewById(R.id.line_view);
        }
    }
}
