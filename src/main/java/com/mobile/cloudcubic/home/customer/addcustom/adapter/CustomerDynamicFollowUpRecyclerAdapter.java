/*
 * Binds a list of FollowBenas follow-up records into RecyclerView rows, each showing author, date,
 * a message rebuilt from HTML-like fragments, an optional linked project, picture thumbnails,
 * comment texts and a coloured status label. During onBindViewHolder the row position is stored as
 * a tag on each clickable view, and onClick and onItemClick read it back to find the record in
 * mList. A tap on the project block opens CustomerDefineDetailsNewActivity directly, and other row
 * taps go to the FollowListens set through setFollowListens. A thumbnail tap opens a preview of
 * all the row's pictures. The context must be an Activity, because picture sizing casts it.
 */
package com.mobile.cloudcubic.home.customer.addcustom.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.mobile.cloudcubic.home.customer.addcustom.news.CustomerDefineDetailsNewActivity;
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
 * The adapter is its own click and grid-item listener, so one instance serves every row; the
 * handlers tell rows apart only by view id and tag.
 */
public class CustomerDynamicFollowUpRecyclerAdapter extends RecycleAdapter implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Context context;
    /**
     * Only the value 1 has an effect, which is to show the separator line above the first row; the
     * two-argument constructor leaves it at 0.
     */
    private int positionMore;//判断是否是更多跟进
    /**
     * Held by reference, not copied, so changes the caller makes to this list appear on the next
     * bind; positions read from tags index into it.
     */
    private List<FollowBenas> mList;
    /**
     * May stay null, and the click handlers then ignore follow taps.
     */
    private FollowListens listens;

    /**
     * Besides storing the list, this form also sets the inherited layoutInflater from the context.
     */
    public CustomerDynamicFollowUpRecyclerAdapter(Context context, List<FollowBenas> mList) {
        super(context, mList);
        this.context = context;
        this.mList = mList;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Lets the caller pass positionMore; see that field for which value matters.
     */
    public CustomerDynamicFollowUpRecyclerAdapter(Context context, List<FollowBenas> mList, int positionMore) {
        super(context, mList);
        this.context = context;
        this.positionMore = positionMore;
        this.mList = mList;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View itemView = inflate(R.layout.home_customer_addcustom_news_dynamic_follow_info_recycler_item, parent);
        return new ViewHolder(itemView);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, int position, int viewTypes) {
        ViewHolder viewHolder = (ViewHolder) holder;
        if (positionMore==1&&position==0){//显示头部的线条
            viewHolder.lineView.setVisibility(View.VISIBLE);
        }else{
            viewHolder.lineView.setVisibility(View.GONE);
        }
        // An isHide of 1 shows the linked project block and any other value hides it; both
        // branches set visibility because rows are recycled.
        if (mList.get(position).isHide == 1) {
            viewHolder.projectItem.setVisibility(View.VISIBLE);
            viewHolder.projectName.setText(mList.get(position).projectName);
            viewHolder.clientName.setText(mList.get(position).clientName);
            viewHolder.nextTime.setText("下次跟进：" + mList.get(position).nextTime);
        } else {
            viewHolder.projectItem.setVisibility(View.GONE);
        }
        // The tag is set even when the block is hidden, so onClick can always read a position.
        viewHolder.projectItem.setTag(position);
        viewHolder.projectItem.setOnClickListener(this);
        if (TextUtils.isEmpty(mList.get(position).headUrl)) {
            // INVISIBLE rather than GONE keeps the avatar's space in the layout.
            viewHolder.headIv.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.headIv.setVisibility(View.VISIBLE);
            ImagerLoaderUtil.getInstance(context).displayMyImage(mList.get(position).headUrl, viewHolder.headIv, R.drawable.userhead_portrait);
        }
        viewHolder.nameTv.setText(mList.get(position).name);
        viewHolder.dateTv.setText(mList.get(position).date);
        // Content must not be null. Text containing '<' is split so that only matched tag pairs go
        // through Utils.isContentHtml and other text is appended as is. For example, "hi<b>x</b>"
        // splits into "hi", "b>x" and "/b>". "hi" is appended raw because the next fragment does
        // not start with '/'. Then "<b>x" and "</b>" are joined, passed through isContentHtml and
        // appended, and the loop skips the consumed fragment.
        if (mList.get(position).content.contains("<")) {
            try {
                // 复用的条目先清空旧内容，再逐段追加
                viewHolder.mMsgTv.setText("");
                // Matches one ASCII letter, which tells a tag start such as "<b" apart from a
                // plain '<' such as "< 5".
                Pattern pattern = Pattern.compile("[a-zA-Z]");
                String[] myString = mList.get(position).content.split("<");
                // String.split drops trailing empty strings, so a '<' at the very end is lost here
                // and added back after the loop.
                for (int i = 0; i < myString.length; i++) {
                    if (i > 0) {
                        myString[i] = "<" + myString[i].toString();
                    } else {//兼容问题，判断第一个元素字段是否包含<
                        // With a leading '<' the first fragment is empty, so it becomes just "<"
                        // and is skipped by the length check below.
                        if (mList.get(position).content.substring(0, 1).contains("<")) {//躲避分裂而成的第一个元素
                            myString[i] = "<" + myString[i].toString();
                        }
                    }
                    // One-character fragments, such as the bare "<" left by "<<", are skipped;
                    // only the first fragment may be a single character that is not '<'.
                    if (myString[i].length() > 1 || (i == 0 && myString[i].length() == 1 && !myString[i].equals("<"))) {
                        // When the fragment holds no '<' (the first one, if content does not start
                        // with it), indexOf returns -1 and this reads its first character instead.
                        String fuzzy = myString[i].substring(myString[i].indexOf("<") + 1, myString[i].indexOf("<") + 2);
                        if (pattern.matcher(fuzzy).matches()) {
                            // The next fragment has not yet been given its '<' by the loop, so it
                            // is added here. If this is the last fragment, i + 1 is past the end,
                            // and the exception lands in the catch below.
                            String next = "<" + myString[i + 1].toString();
                            String content = next.substring(next.indexOf("<") + 1, next.indexOf("<") + 2);
                            if (content.contains("/")) {
                                viewHolder.mMsgTv.append(Utils.isContentHtml(myString[i] + next));
                                // Skips the fragment that was just merged in as the closing tag.
                                i++;
                            } else {
                                viewHolder.mMsgTv.append(myString[i]);
                            }
                        } else {
                            viewHolder.mMsgTv.append(myString[i]);
                        }
                    }
                }
                // Adds back a trailing '<' that split dropped, then appends the log time.
                if (mList.get(position).content.substring(mList.get(position).content.length() - 1, mList.get(position).content.length()).contains("<")) {
                    viewHolder.mMsgTv.append("<");
                    viewHolder.mMsgTv.append(Utils.isContentHtml(mList.get(position).trackingLogTime));
                } else {
                    viewHolder.mMsgTv.append(Utils.isContentHtml(mList.get(position).trackingLogTime));
                }
            } catch (Exception e) {
                // On any parse failure, the whole content plus the log time goes through
                // isContentHtml in one piece and replaces the partial output.
                viewHolder.mMsgTv.setText(Utils.isContentHtml(mList.get(position).content + mList.get(position).trackingLogTime));
                e.printStackTrace();
            }
        } else {
            // Without '<', the content is used as is and only the log time goes through
            // isContentHtml.
            viewHolder.mMsgTv.setText(mList.get(position).content + Utils.isContentHtml(mList.get(position).trackingLogTime));
        }
        // Taps on the message, name, date and row container all reach the default branch of
        // onClick.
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
        viewHolder.findAllContentTx.setText("共" + mList.get(position).replyCount + "条回复 >");
        // The label is hidden when there are no replies, so the text set above is only seen when
        // there is at least one.
        if (mList.get(position).replyCount == 0) {//没有回复
            viewHolder.findAllContentTx.setVisibility(View.GONE);
        } else {
            viewHolder.findAllContentTx.setVisibility(View.VISIBLE);
        }
        if (mList.get(position).pics != null && mList.get(position).pics.size() > 0) {
            viewHolder.annex_rela.setVisibility(View.VISIBLE);
            // annex_bg_view and annex_linear appear only when there are three or more pictures.
            if (mList.get(position).pics.size() >= 3) {
                viewHolder.annex_bg_view.setVisibility(View.VISIBLE);
                viewHolder.annex_linear.setVisibility(View.VISIBLE);
            } else {
                viewHolder.annex_bg_view.setVisibility(View.GONE);
                viewHolder.annex_linear.setVisibility(View.GONE);
            }
            LinearLayout.LayoutParams gridLp = (LinearLayout.LayoutParams) viewHolder.mGridView.getLayoutParams();
            // Width factor from the picture count: up to 3 gives 1, 4 to 6 gives 2, 7 to 9 gives
            // 3, and one more per further three.
            int count = 1;
            if (mList.get(position).pics.size() > 3) {
                if (mList.get(position).pics.size() <= 6) {
                    count = 2;
                } else {
                    if (mList.get(position).pics.size() <= 9) {
                        count = 3;
                    } else {
                        count = (mList.get(position).pics.size() + 2) / 3;
                    }
                }
            }
            // The width is the display-derived unit times the factor, minus 25dp per picture. When
            // the count is not a multiple of three, the next line replaces this with a third of
            // the unit per picture, so both forms give about a third per picture. For example,
            // with a 900px unit and 25dp = 75px, 4 pictures give 900/3*4 - 4*75 = 900px and 6
            // pictures give 900*2 - 6*75 = 1350px.
            int uiSize = (DynamicView.dynamicWidth((Activity) context) * count) - (mList.get(position).pics.size() * Utils.dp2px(context, 25));
            if (mList.get(position).pics.size() % 3 != 0) {
                uiSize = (DynamicView.dynamicWidth((Activity) context) / 3 * mList.get(position).pics.size()) - (mList.get(position).pics.size() * Utils.dp2px(context, 25));
            }
            gridLp.width = uiSize;
            gridLp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            DynamicView.dynamicSizeRela(Utils.dp2px(context, 60), Utils.getUISize((Activity) context, 0.255), viewHolder.annex_bg_view);
            viewHolder.mGridView.setLayoutParams(gridLp);
            // One column per picture lays all thumbnails in a single row whose width was fixed
            // above.
            viewHolder.mGridView.setNumColumns(mList.get(position).pics.size());
            // setHorizontalSpacing takes pixels, not dp.
            viewHolder.mGridView.setHorizontalSpacing(10);
            viewHolder.mGridView.setAdapter(new ImgGridAdapter(context, mList.get(position).pics));
            // The row position stored on the grid lets onItemClick find which record's pictures to
            // preview.
            viewHolder.mGridView.setTag(position);
            viewHolder.mGridView.setOnItemClickListener(this);
            viewHolder.annex_size_tx.setText("共 " + mList.get(position).pics.size() + " 张");
        } else {
            viewHolder.annex_rela.setVisibility(View.GONE);
        }
        // commentContents must not be null; an empty list hides the comment block.
        if (mList.get(position).commentContents.size() == 0) {
            viewHolder.listViewScroll.setVisibility(View.GONE);
        } else {
            viewHolder.listViewScroll.setVisibility(View.VISIBLE);
            DynamicFollowInfoCommentTextAdapter commentTextAdapter = new DynamicFollowInfoCommentTextAdapter(context, mList.get(position).commentContents);
            viewHolder.listViewScroll.setAdapter(commentTextAdapter);
        }
        // Reset on every bind so that getBackground below returns the shape drawable from this
        // resource before it is recoloured.
        viewHolder.info.setBackgroundResource(R.drawable.shape_all_finance_status);
        if (!TextUtils.isEmpty(mList.get(position).confirmStr)) {//有状态文字时显示
            viewHolder.info.setVisibility(View.VISIBLE);
            // The spaces pad the text inside the coloured background.
            viewHolder.info.setText(" " + mList.get(position).confirmStr + " ");
            try {
                GradientDrawable drawable = (GradientDrawable) viewHolder.info.getBackground();
                // Colours are accepted with or without a leading '#'. A null or unparsable value
                // throws, is caught, and leaves any colour not yet applied unchanged.
                if (mList.get(position).confirmStrbgcolor.contains("#")) {
                    drawable.setColor(Color.parseColor(mList.get(position).confirmStrbgcolor));
                } else {
                    drawable.setColor(Color.parseColor("#" + mList.get(position).confirmStrbgcolor));
                }
                // A zero stroke width removes any border from the shape.
                drawable.setStroke(0, 0);
                if (mList.get(position).confirmStrcolor.contains("#")) {
                    viewHolder.info.setTextColor(Color.parseColor(mList.get(position).confirmStrcolor));
                } else {
                    viewHolder.info.setTextColor(Color.parseColor("#" + mList.get(position).confirmStrcolor));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            viewHolder.info.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Every view wired to this listener carries an Integer row position as its tag, set in
        // onBindViewHolder.
        int position = (int) v.getTag();
        switch (v.getId()) {
            case R.id.find_all_content_tx://更多跟进内容
                if (listens != null) {
                    listens.onClickMoreFollow(position);
                }
                break;
            // Opens the customer details directly, without going through the listener.
            case R.id.project_item:
                Intent intent1 = new Intent(context, CustomerDefineDetailsNewActivity.class);
                intent1.putExtra("id", mList.get(position).projectId);
                intent1.putExtra("isFree", mList.get(position).isFree);
                // A custTypeInt of 2 or 6 maps to custType 1 and any other value to 3; the raw
                // value is also sent as the string extra "number".
                if (mList.get(position).custTypeInt == 2 || mList.get(position).custTypeInt == 6) {
                    intent1.putExtra("custType", 1);
                } else {
                    intent1.putExtra("custType", 3);
                }
                intent1.putExtra("number", "" + mList.get(position).custTypeInt);
                intent1.putExtra("custlistType", "8");
                context.startActivity(intent1);
                break;
            // Taps on the message, name, date and row container land here.
            default:
                if (listens != null) {
                    listens.onClickFollow(position);
                }
                break;
        }
    }

    /**
     * Looks up every child view once per inflated row, so binding only has to set values.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout annex_rela;
        private View annex_bg_view,lineView;
        private LinearLayout annex_linear, click_item , projectItem;
        private MyGridView mGridView;
        private TextView findAllContentTx;
        private TextView info,/*附件数量*/annex_size_tx;
        private CircleImageView headIv;
        private TextView nameTv;
        private TextView dateTv;
        private TextView projectName , clientName , nextTime;
        private MessageTextView mMsgTv;
        private ListViewScroll listViewScroll;

        public ViewHolder(View itemView) {
            super(itemView);
            annex_size_tx = itemView.findViewById(R.id.annex_size_tx);
            annex_rela = itemView.findViewById(R.id.annex_rela);
            annex_linear = itemView.findViewById(R.id.annex_linear);
            annex_bg_view = itemView.findViewById(R.id.annex_bg_view);
            mGridView = itemView.findViewById(R.id.gridview_comment_message);
            projectItem = itemView.findViewById(R.id.project_item);
            projectName = itemView.findViewById(R.id.name_project);
            clientName = itemView.findViewById(R.id.name_client);
            nextTime = itemView.findViewById(R.id.next_time);
            listViewScroll = (ListViewScroll) itemView.findViewById(R.id.lv_commtent);
            mMsgTv = itemView.findViewById(R.id.msg_tv_coment_message);
            nameTv = itemView.findViewById(R.id.name_dynamic);
            info = itemView.findViewById(R.id.order_info);
            headIv = itemView.findViewById(R.id.head_dynamic);
            dateTv = itemView.findViewById(R.id.date_dynamic);
            findAllContentTx = itemView.findViewById(R.id.find_all_content_tx);
            click_item = itemView.findViewById(R.id.click_item);
            lineView = itemView.findViewById(R.id.line_view);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tag is the row index set on the grid in onBindViewHolder, while position is the
        // tapped thumbnail within that row.
        int idx = (int) parent.getTag();
        List<FileProjectDynamic> data = new ArrayList<>();
        // Copies only each picture's image URL, in order, so the tapped position points to the
        // same picture in the preview list.
        for (int i = 0; i < mList.get(idx).pics.size(); i++) {
            FileProjectDynamic pic_url = new FileProjectDynamic();
            pic_url.url = mList.get(idx).pics.get(i).getImg_url();
            data.add(pic_url);

        }
        // Hands the list and the start index to FileLoaderUtil with the title "详情预览".
        FileLoaderUtil.getInstance(context).mFindFile(data, position, "详情预览");
    }

    /**
     * Both callbacks receive the adapter row position, which is an index into the list given to
     * the constructor.
     */
    public interface FollowListens {
        void onClickFollow(int position);

        void onClickMoreFollow(int position);//更多跟进内容
    }

    /**
     * Can be called at any time, since the current listener is read on each tap; passing null
     * turns follow taps off.
     */
    public void setFollowListens(FollowListens listens) {
        this.listens = listens;
    }
}
