/*
 * Binds the follow-up records of a rectification detail page into a RecyclerView list. Each row
 * shows the author's avatar, name, date and message, a reply-count link, a one-row picture grid,
 * nested comment text, a coloured status badge and a stamp icon. onBindViewHolder tags each
 * clickable view with its row position. The adapter handles those clicks itself, reads the tag
 * back and reports the row to the FollowListens given through setFollowListens. A picture tap
 * turns that row's pictures into a list of URLs and opens a file preview at the tapped index.
 */
package com.mobile.cloudcubic.home.project.rectification.news.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.news.entity.FollowBenas;
import com.mobile.cloudcubic.home.project.dynamic.adapter.DynamicFollowInfoCommentTextAdapter;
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
 * 整改-详情-跟进记录
 */
public class FollowUpRectificationDetailsAdapter extends RecycleAdapter implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Context context;
    private List<FollowBenas> mList;
    /**
     * Null until setFollowListens is called; until then, taps on rows and on reply links do
     * nothing.
     */
    private FollowListens listens;/**点击事件*/
    /**
     * Set only by the three-argument constructor; when it is 1, the first row shows its divider
     * line, and in every other case all rows hide it.
     */
    private int positionMore;

    /**
     * Leaves positionMore at 0, so no row ever shows the divider line.
     */
    public FollowUpRectificationDetailsAdapter(Context context, List<FollowBenas> list) {
        super(context, list);
        this.context = context;
        this.mList = list;
    }

    public FollowUpRectificationDetailsAdapter(Context context, List<FollowBenas> adapterList, int more) {
        super(context, adapterList);
        this.context = context;
        this.positionMore = more;
        this.mList = adapterList;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group) {
        View view = inflate(R.layout.home_project_dynamic_project_rectification_new_details_follow_info_item, group);
        RecyclerView.ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holders, int position, int type) {
        ViewHolder holder = (ViewHolder) holders;

        if (positionMore == 1 && position == 0) {
            holder.lineView.setVisibility(View.VISIBLE);
        } else {
            holder.lineView.setVisibility(View.GONE);
        }

        ImagerLoaderUtil.getInstance(context).displayMyImage(mList.get(position).headUrl, holder.headIv, R.drawable.userhead_portrait);
        holder.nameTv.setText(mList.get(position).name);
        holder.dateTv.setText(mList.get(position).date);
        // With no reply target, only the content is rendered as HTML; otherwise it is prefixed
        // with 回复 and the target's name in blue, so target A and content B read as 回复A：B.
        if (TextUtils.isEmpty(mList.get(position).replyUserName)) {
            holder.mMsgTv.setText(Utils.isContentHtml(mList.get(position).content + ""));
        } else {
            holder.mMsgTv.setText(Utils.isContentHtml("回复<font color='#1F79FF'>" + mList.get(position).replyUserName + "</font>：" + mList.get(position).content));
        }
        // Each clickable view carries its row position as a tag, which onClick reads back; the
        // listener is set again on every bind because holders are recycled between rows.
        holder.mMsgTv.setTag(position);
        holder.mMsgTv.setOnClickListener(this);
        holder.nameTv.setTag(position);
        holder.nameTv.setOnClickListener(this);
        holder.dateTv.setTag(position);
        holder.dateTv.setOnClickListener(this);
        holder.click_item.setTag(position);
        holder.click_item.setOnClickListener(this);

        // This view's id is the only one onClick routes to onClickMoreFollow; every other tagged
        // view goes to onClickFollow.
        holder.findAllContentTx.setTag(position);
        holder.findAllContentTx.setOnClickListener(this);
        holder.findAllContentTx.setText("共" + mList.get(position).replyCount + "条回复 >");
        // With zero replies the link is hidden, though its text is still set.
        if (mList.get(position).replyCount == 0) {
            holder.findAllContentTx.setVisibility(View.GONE);
        } else {
            holder.findAllContentTx.setVisibility(View.VISIBLE);
        }

        //动态-图片
        if (mList.get(position).pics != null && mList.get(position).pics.size() > 0) {
            holder.annex_rela.setVisibility(View.VISIBLE);

            // annex_bg_view and annex_linear appear only with three or more pictures; with one or
            // two they are hidden.
            if (mList.get(position).pics.size() >= 3) {
                holder.annex_bg_view.setVisibility(View.VISIBLE);
                holder.annex_linear.setVisibility(View.VISIBLE);
            } else {
                holder.annex_bg_view.setVisibility(View.GONE);
                holder.annex_linear.setVisibility(View.GONE);
            }

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.mGridView.getLayoutParams();
            // The number of rows of three: 1 to 3 pictures give 1, 4 to 6 give 2, 7 to 9 give 3,
            // and so on.
            int rowTotal = mList.get(position).pics.size() <= 3 ? 1 : (mList.get(position).pics.size() <= 6 ? 2 : (mList.get(position).pics.size() <= 9 ? 3 : (mList.get(position).pics.size() + 2) / 3));
            int dyWidth = DynamicView.dynamicWidth((Activity) context) * rowTotal - (mList.get(position).pics.size() * Utils.dp2px(context, 25));
            // Each picture gets a third of the dynamic width, less 25dp. For example, with a width
            // of 900px and 25dp equal to 75px, 2 pictures give 300*2-150=450. With 3 pictures,
            // dyWidth gives 900*1-225=675. Both branches agree, except for rounding of W/3.
            layoutParams.width = mList.get(position).pics.size() % 3 != 0 ? (DynamicView.dynamicWidth((Activity) context) / 3) * mList.get(position).pics.size() - (mList.get(position).pics.size() * Utils.dp2px(context, 25)) : dyWidth;
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;

            DynamicView.dynamicSizeRela(Utils.dp2px(context, 60), Utils.getUISize((Activity) context,0.255), holder.annex_bg_view);
            holder.mGridView.setLayoutParams(layoutParams);
            // The column count equals the picture count, so all pictures sit in one row; the
            // grid's tag holds the row position that onItemClick reads.
            holder.mGridView.setNumColumns(mList.get(position).pics.size());
            holder.mGridView.setHorizontalSpacing(10);
            holder.mGridView.setAdapter(new ImgGridAdapter(context, mList.get(position).pics));
            holder.mGridView.setTag(position);
            holder.mGridView.setOnItemClickListener(this);

            holder.annex_size_tx.setText("共 " + mList.get(position).pics.size() + " 张");

        } else {
            holder.annex_rela.setVisibility(View.GONE);
        }

        // The nested comment list gets a fresh adapter on each bind, and an empty list hides it.
        if (mList.get(position).commentContents.size() == 0) {
            holder.listViewScroll.setVisibility(View.GONE);
        } else {
            holder.listViewScroll.setVisibility(View.VISIBLE);
            holder.listViewScroll.setAdapter(new DynamicFollowInfoCommentTextAdapter(context, mList.get(position).commentContents));
        }

        // The badge background is reset from the shape resource on every bind, so that the cast to
        // GradientDrawable below acts on that shape.
        holder.info.setBackgroundResource(R.drawable.shape_all_finance_status);
        if (!TextUtils.isEmpty(mList.get(position).confirmStr)) {
            holder.info.setVisibility(View.VISIBLE);
            holder.info.setText(" " + mList.get(position).confirmStr + " ");
            try {
                GradientDrawable myGrad = (GradientDrawable) holder.info.getBackground();
                // Colours are accepted with or without a leading '#', so 'FF0000' becomes
                // '#FF0000'. A bad or null colour string throws, and the catch only prints the
                // trace, leaving the badge text shown with whatever colours it had before.
                if (mList.get(position).confirmStrbgcolor.contains("#")) {
                    myGrad.setColor(Color.parseColor(mList.get(position).confirmStrbgcolor));
                } else {
                    myGrad.setColor(Color.parseColor("#" + mList.get(position).confirmStrbgcolor));
                }
                myGrad.setStroke(0, 0);
                if (mList.get(position).confirmStrcolor.contains("#")) {
                    holder.info.setTextColor(Color.parseColor(mList.get(position).confirmStrcolor));
                } else {
                    holder.info.setTextColor(Color.parseColor("#" + mList.get(position).confirmStrcolor));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            holder.info.setVisibility(View.GONE);
        }
        // Type 2 with state 1 shows the seal stamp, type 2 with state 0 the pass stamp, and type 1
        // the receipt stamp. Any other pair, including type 2 with another state, hides the stamp.
        if (mList.get(position).type == 2 && mList.get(position).state == 1) {
            holder.receiptView.setVisibility(View.VISIBLE);
            holder.receiptView.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(context, R.mipmap.icon_by_seal_nor)));
        } else if (mList.get(position).type == 2 && mList.get(position).state == 0) {
            holder.receiptView.setVisibility(View.VISIBLE);
            holder.receiptView.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(context, R.mipmap.icon_pass_stamp_nor)));
        } else if (mList.get(position).type == 1) {
            holder.receiptView.setVisibility(View.VISIBLE);
            holder.receiptView.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(context, R.mipmap.icon_receipt_stamp_nor)));
        } else {
            holder.receiptView.setVisibility(View.GONE);
        }

    }

    /**点击事件*/
    @Override
    public void onClick(View view) {
        // Every view that gets this listener is given an Integer position tag in onBindViewHolder,
        // so the unboxing cast holds.
        int position = (int) view.getTag();
        int id = view.getId();
        if (id == R.id.find_all_content_tx) {
            if (listens != null) {
                listens.onClickMoreFollow(position);
            }
        } else {
            if (listens != null) {
                listens.onClickFollow(position);//跟进
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid's tag identifies the row; position here is the picture index within that row
        // and becomes the preview's starting index.
        int getposition = (int) parent.getTag();
        // 图片预览
        List<FileProjectDynamic> mUrls = new ArrayList<>();
        // Only each picture's URL is copied into the preview list.
        for (int i = 0; i < mList.get(getposition).pics.size(); i++) {
            FileProjectDynamic flie = new FileProjectDynamic();
            flie.url = mList.get(getposition).pics.get(i).getImg_url();
            mUrls.add(flie);
        }
        FileLoaderUtil.getInstance(context).mFindFile(mUrls, position, "详情预览");
    }

    /**
     * Looks up every row view once, when the holder is created, so each bind only sets content.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView info, annex_size_tx;
        private TextView nameTv, dateTv;
        private TextView findAllContentTx;
        private CircleImageView headIv;
        private LinearLayout click_item;/**点击整个view*/
        private View receiptView;/**印章图标*/
        private MessageTextView mMsgTv;
        private ListViewScroll listViewScroll; //文本
        private MyGridView mGridView;//图片
        private RelativeLayout annex_rela;
        private LinearLayout annex_linear;
        private View annex_bg_view;
        private View lineView;

        public ViewHolder(View view) {
            super(view);
            initView(view);

        }

        private void initView(View view) {
            annex_size_tx = (TextView) view.findViewById(R.id.annex_size_tx);
            annex_rela = (RelativeLayout) view.findViewById(R.id.annex_rela);
            annex_linear = (LinearLayout) view.findViewById(R.id.annex_linear);
            annex_bg_view = view.findViewById(R.id.annex_bg_view);
            mGridView = (MyGridView) view.findViewById(R.id.gridview_comment_message);//图片
            listViewScroll = (ListViewScroll) view.findViewById(R.id.lv_commtent);//文本
            mMsgTv = (MessageTextView) view.findViewById(R.id.msg_tv_coment_message);
            nameTv = (TextView) view.findViewById(R.id.name_dynamic);
            info = (TextView) view.findViewById(R.id.order_info);
            headIv = (CircleImageView) view.findViewById(R.id.head_dynamic);
            dateTv = (TextView) view.findViewById(R.id.date_dynamic);
            findAllContentTx = (TextView) view.findViewById(R.id.find_all_content_tx);
            click_item = (LinearLayout) view.findViewById(R.id.click_item);
            lineView = view.findViewById(R.id.line_view);
            receiptView = view.findViewById(R.id.receipt_view);
        }
    }

    public void setFollowListens(FollowListens listens) {
        this.listens = listens;
    }

    /**
     * Both callbacks receive the row position in mList. onClickMoreFollow comes from the
     * reply-count link, and onClickFollow comes from the message, name, date or whole row.
     */
    public interface FollowListens {
        void onClickMoreFollow(int position);//查看全部回复

        void onClickFollow(int position);//跟进
    }

}
