/*
 * Binds each FollowBenas follow-up record to a row with an avatar, a name (plus the project name
 * in grey when set), a date, the message text, a reply-count link, a one-row picture grid, a
 * nested comment list and a coloured status badge. onBindViewHolder stores the row position as a
 * tag on each clickable view, and onClick and onItemClick read that tag back. They use it either
 * to report the row to the FollowListens callback or to open a preview of that row's pictures. The
 * message is split at '<' so that only an opening tag followed by a closing tag is passed through
 * Utils.isContentHtml.
 */
package com.mobile.cloudcubic.home.customer.addcustom.adapter;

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
import java.util.regex.Pattern;

/**
 * Handles its own clicks: one instance is the click listener for every tagged view and the item
 * listener for every picture grid.
 */
public class CustomerDetailsFollowUpRecyclerAdapter extends RecycleAdapter implements View.OnClickListener, AdapterView.OnItemClickListener{
    /**
     * Used for image loading and preview, and cast to Activity when a row has pictures, so it must
     * be an Activity for such rows.
     */
    private Context context;
    /**
     * The same list handed to the base adapter; rows read their item by adapter position.
     */
    private List<FollowBenas> mList;
    /**
     * Optional; when null, clicks are ignored.
     */
    private FollowListens listens;

    /**
     * Both callbacks receive the adapter position of the tapped row.
     */
    public interface FollowListens{
        void onClickFollow(int position);
        void onClickMoreFollow(int position);
    }

    /**
     * Set only by the three-argument constructor and 0 otherwise; a value of 1 shows the divider
     * on the first row.
     */
    private int positionMore;
    /**
     * 构造器
     *
     * @param context 当前上下文
     * @param list    当前适配器数据源
     */
    public CustomerDetailsFollowUpRecyclerAdapter(Context context, List<FollowBenas> list) {
        super(context, list);
        this.context = context;
        this.mList = list;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Unlike the two-argument constructor, this one does not assign layoutInflater.
     */
    public CustomerDetailsFollowUpRecyclerAdapter(Context context, List<FollowBenas> list,int position) {
        super(context, list);
        this.context = context;
        this.positionMore=position;
        this.mList = list;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = inflate(R.layout.mine_workorder_myworkorder_details_follow_info_recycler_item, parent);
        ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, int viewType) {
        final ViewHolder viewHolder = (ViewHolder) holder;

        // The divider shows only on row 0 and only when the adapter was built with 1; every other
        // row hides it because views are recycled.
        if(positionMore==1&&position==0){
            viewHolder.lineView.setVisibility(View.VISIBLE);
        }else{
            viewHolder.lineView.setVisibility(View.GONE);
        }

        // Falls back to the default portrait drawable for the avatar.
        ImagerLoaderUtil.getInstance(context).displayMyImage(mList.get(position).headUrl,viewHolder.headIv,R.drawable.userhead_portrait);
        if (TextUtils.isEmpty(mList.get(position).projectName)) {
            viewHolder.nameTv.setText(mList.get(position).name);
        } else {
            // The grey project name is added as HTML font markup, so the whole string goes through
            // Utils.isContentHtml.
            viewHolder.nameTv.setText(Utils.isContentHtml(mList.get(position).name + "<font color='#9E9E9E'>(" + mList.get(position).projectName + ")</font>"));
        }
        viewHolder.dateTv.setText(mList.get(position).date);

        if (mList.get(position).content.contains("<")) {
            // Only an opening tag followed by a closing tag is rendered as HTML; other '<' stay plain text
            viewHolder.mMsgTv.setText("");
            try {
                // Matches one ASCII letter; a '<' followed by a letter counts as an opening tag.
                Pattern pattern = Pattern.compile("[a-zA-Z]");
                // Java's split keeps a leading empty piece when content starts with '<' but drops
                // trailing empty pieces, so a final '<' is lost here and re-added after the loop.
                String[] strArray = mList.get(position).content.split("<");
                int length = strArray.length;

                for (int i = 0; i < length; i++) {
                    // split removed each '<', so every piece after the first gets it back; the
                    // first gets it only if the content began with one.
                    if (i > 0) {
                        strArray[i] = "<" + strArray[i];
                    } else {
                        if (mList.get(position).content.substring(0, 1).contains("<")) {
                            strArray[i] = "<" + strArray[i];
                        }
                    }

                    // A bare "<" piece is not appended; a one-character first piece of plain text is.
                    if (strArray[i].length() > 1 || (i == 0 && !strArray[i].equals("<"))) {
                        // Example: "Hi <b>x</b> y" splits into "Hi ", "b>x", "/b> y". Piece 1
                        // becomes "<b>x", whose next piece "</b> y" starts with '/', so "<b>x</b>
                        // y" is rendered as HTML and piece 2 is skipped.
                        if (strArray[i].startsWith("<") && pattern.matcher(strArray[i].substring((strArray[i].indexOf("<") + 1), (strArray[i].indexOf("<") + 2))).matches()) {
                            // An opening tag on the last piece makes this index run past the
                            // array, and the exception falls to the catch below.
                            String next = "<" + strArray[i + 1];
                            if (next.substring((next.indexOf("<") + 1), (next.indexOf("<") + 2)).contains("/")) {
                                viewHolder.mMsgTv.append(Utils.isContentHtml(strArray[i] + next));
                                // Skips the closing-tag piece already appended with its opening
                                // tag.
                                ++i;
                            } else {
                                viewHolder.mMsgTv.append(strArray[i]);
                            }
                        } else {
                            viewHolder.mMsgTv.append(strArray[i]);
                        }
                    }
                }
                // Restores the '<' that split dropped when the content ends with one, then adds
                // the tracking log time.
                if (mList.get(position).content.substring((mList.get(position).content.length() - 1), mList.get(position).content.length()).contains("<")) {
                    viewHolder.mMsgTv.append("<");
                    viewHolder.mMsgTv.append(Utils.isContentHtml(mList.get(position).trackingLogTime));
                } else {
                    viewHolder.mMsgTv.append(Utils.isContentHtml(mList.get(position).trackingLogTime));
                }

            } catch (Exception e) {
                // On any parsing error the row shows the whole content plus the tracking log time
                // through Utils.isContentHtml.
                viewHolder.mMsgTv.setText(Utils.isContentHtml(mList.get(position).content + mList.get(position).trackingLogTime));
                e.printStackTrace();
            }
        } else {
            viewHolder.mMsgTv.setText(mList.get(position).content + Utils.isContentHtml(mList.get(position).trackingLogTime));
        }

        // Tags are rewritten on every bind because recycled views would otherwise report an old
        // position to onClick.
        viewHolder.mMsgTv.setTag(position);
        viewHolder.mMsgTv.setOnClickListener(this);
        viewHolder.nameTv.setTag(position);
        viewHolder.nameTv.setOnClickListener(this);
        viewHolder.dateTv.setTag(position);
        viewHolder.dateTv.setOnClickListener(this);
        viewHolder.click_item.setTag(position);
        viewHolder.click_item.setOnClickListener(this);
        viewHolder.findAllContentTx.setTag(position);
        viewHolder.findAllContentTx.setOnClickListener(this);

        // Shows "共N条回复 >" with the reply count; the link is hidden when the count is zero.
        viewHolder.findAllContentTx.setText("共"+mList.get(position).replyCount+"条回复 >");//共2条回复 >
        if(mList.get(position).replyCount==0){
            viewHolder.findAllContentTx.setVisibility(View.GONE);
        }else{
            viewHolder.findAllContentTx.setVisibility(View.VISIBLE);
        }
        //我回复的附件
        if (mList.get(position).pics != null && mList.get(position).pics.size() > 0) {
            viewHolder.annex_rela.setVisibility(View.VISIBLE);
            // Views annex_bg_view and annex_linear appear only when there are three or more
            // pictures.
            if(mList.get(position).pics.size()>=3){
                viewHolder.annex_bg_view.setVisibility(View.VISIBLE);
                viewHolder.annex_linear.setVisibility(View.VISIBLE);
            }else{
                viewHolder.annex_bg_view.setVisibility(View.GONE);
                viewHolder.annex_linear.setVisibility(View.GONE);
            }

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.mGridView.getLayoutParams();
            // The screen-width factor is 1 for up to 3 pictures, 2 for 4–6, 3 for 7–9 and one more
            // per further three, minus 25dp per picture. For example, 6 pictures give 2×W − 6×25dp.
            int imgWidth = DynamicView.dynamicWidth((Activity) context) * (mList.get(position).pics.size() > 3 ? (mList.get(position).pics.size() <= 6 ? 2 : (mList.get(position).pics.size() <= 9 ? 3 : (mList.get(position).pics.size() + 2) / 3)) : 1) - mList.get(position).pics.size() * Utils.dp2px(context, 25);

            // For counts that are not a multiple of three, the width is a third of the screen per
            // picture minus 25dp each. For example, 2 pictures give 2×(W/3) − 50dp. Multiples of
            // three use imgWidth: 9 pictures give 3W − 225dp.
            if (mList.get(position).pics.size() % 3 != 0 ) {
                params.width=(DynamicView.dynamicWidth((Activity) context)/3) *mList.get(position).pics.size() - mList.get(position).pics.size() * Utils.dp2px(context, 25);
            }else{
                params.width = imgWidth ;
            }
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            // Resizes annex_bg_view through DynamicView from a dp size and a screen-relative size.
            DynamicView.dynamicSizeRela(Utils.dp2px(context, 60), Utils.getUISize((Activity) context, 0.255), viewHolder.annex_bg_view);
            viewHolder.mGridView.setLayoutParams(params);
            // One column per picture keeps all pictures in a single row.
            viewHolder.mGridView.setNumColumns(mList.get(position).pics.size());
            viewHolder.mGridView.setHorizontalSpacing(10);
            viewHolder.mGridView.setAdapter(new ImgGridAdapter(context, mList.get(position).pics));
            // onItemClick reads this tag to find which row's pictures to preview.
            viewHolder.mGridView.setTag(position);
            viewHolder.mGridView.setOnItemClickListener(this);
            // Shows the picture total as "共 N 张".
            viewHolder.annex_size_tx.setText("共 "+ mList.get(position).pics.size()+" 张");
        } else {
            viewHolder.annex_rela.setVisibility(View.GONE);
        }

        // Expects commentContents to be non-null; an empty list hides the nested comment list.
        if (mList.get(position).commentContents.size() == 0) {
            viewHolder.listViewScroll.setVisibility(View.GONE);
        } else {
            viewHolder.listViewScroll.setVisibility(View.VISIBLE);
            viewHolder.listViewScroll.setAdapter(new DynamicFollowInfoCommentTextAdapter(context, mList.get(position).commentContents));
        }

        // Resets the badge to the shape resource before recolouring it, so the GradientDrawable
        // cast below has a shape to work on.
        viewHolder.info.setBackgroundResource(R.drawable.shape_all_finance_status);
        if(!TextUtils.isEmpty(mList.get(position).confirmStr)){
            viewHolder.info.setVisibility(View.VISIBLE);
            // Pads the badge text with one space on each side.
            viewHolder.info.setText(" "+mList.get(position).confirmStr+" ");
            try {
                GradientDrawable project_type_gradientDrawable = (GradientDrawable) viewHolder.info.getBackground();
                //背景颜色
                if(mList.get(position).confirmStrbgcolor.contains("#")){
                    project_type_gradientDrawable.setColor(Color.parseColor(mList.get(position).confirmStrbgcolor));
                }else{
                    project_type_gradientDrawable.setColor(Color.parseColor("#"+mList.get(position).confirmStrbgcolor));
                }
                //边框宽度、颜色
                project_type_gradientDrawable.setStroke(0, 0);
                if(mList.get(position).confirmStrcolor.contains("#")){
                    viewHolder.info.setTextColor(Color.parseColor(mList.get(position).confirmStrcolor));
                }else{
                    viewHolder.info.setTextColor(Color.parseColor("#"+mList.get(position).confirmStrcolor));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            viewHolder.info.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        // Every view sent here carries an int row tag set in onBindViewHolder.
        int position = (int) v.getTag();
        switch (v.getId()) {
            // The reply-count link requests the full reply list; the message, name, date and row
            // container all report a plain follow tap.
            case R.id.find_all_content_tx:
                if(listens!=null){
                    listens.onClickMoreFollow(position);
                }

                break;
            default:
                if(listens!=null){
                    listens.onClickFollow(position);
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid's tag is the row index, while position is the tapped picture within that row.
        int positionTag = (int) parent.getTag();
        List<FileProjectDynamic> listFile = new ArrayList<>();
        // Copies only the image URL of each picture into the preview list, in grid order, so the
        // tapped index lines up.
        for (int i = 0; i < mList.get(positionTag).pics.size(); i++) {
            FileProjectDynamic benas=new FileProjectDynamic();
            benas.url = mList.get(positionTag).pics.get(i).getImg_url();
            listFile.add(benas);
        }
        // Opens the preview at the tapped picture with a fixed title string.
        FileLoaderUtil.getInstance(context).mFindFile(listFile, position, "详情预览");
    }

    /**
     * Looks up the row's views once per inflated item so binding does not repeat findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView annex_size_tx;//附件总数
        private RelativeLayout annex_rela;
        private LinearLayout annex_linear;
        private View annex_bg_view;
        private MyGridView mGridView;
        private LinearLayout click_item;
        private ListViewScroll listViewScroll;
        private MessageTextView mMsgTv;
        private View lineView;
        private TextView nameTv;
        private TextView dateTv;
        private CircleImageView headIv;
        private TextView info;
        private TextView findAllContentTx;
        public ViewHolder(View itemView) {
            super(itemView);
            this.annex_size_tx=itemView.findViewById(R.id.annex_size_tx);
            this.annex_rela=itemView.findViewById(R.id.annex_rela);
            this.annex_linear=itemView.findViewById(R.id.annex_linear);
            this.annex_bg_view=itemView.findViewById(R.id.annex_bg_view);
            this.mGridView = itemView.findViewById(R.id.gridview_comment_message);
            this.listViewScroll = itemView.findViewById(R.id.lv_commtent);
            this.mMsgTv = itemView.findViewById(R.id.msg_tv_coment_message);
            this.nameTv = itemView.findViewById(R.id.name_dynamic);
            this.info = itemView.findViewById(R.id.order_info);
            this.headIv = itemView.findViewById(R.id.head_dynamic);
            this.dateTv = itemView.findViewById(R.id.date_dynamic);
            this.findAllContentTx=itemView.findViewById(R.id.find_all_content_tx);
            this.click_item=itemView.findViewById(R.id.click_item);
            this.lineView=itemView.findViewById(R.id.line_view);
        }
    }

    /**
     * Holds a single listener; a later call replaces the earlier one, and null turns off click
     * callbacks.
     */
    public void setFollowListens(FollowListens lis){
        this.listens=lis;
    }
}
