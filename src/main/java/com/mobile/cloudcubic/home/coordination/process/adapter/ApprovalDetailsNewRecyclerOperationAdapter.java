/*
 * Binds a list of approval-flow nodes (FlowItem) into the rows of a RecyclerView. Each row shows
 * the approver's avatar, name, node name, time and wait text, opinion, signature, attachment
 * thumbnails, replies, a coloured status tag and labels. Rows with a nonzero isCurrentNode also
 * show an operation panel with a remark box, signature pad, image picker and the transfer,
 * change-approver and carbon-copy rows. onBindViewHolder stores the row index as each clickable
 * view's tag, and onClick and onItemClick read it back to choose the node in mList. Most clicks
 * are passed to the FollowListens set through setFollowListens, so that listener should be set
 * before rows are bound. Enlarging the signature and opening attachments are handled here. The
 * context must be an Activity, because widths and startActivityForResult cast it.
 */
package com.mobile.cloudcubic.home.coordination.process.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.process.entity.FlowItem;
import com.mobile.cloudcubic.home.project.dynamic.adapter.ImgGridAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.recyclerview.RecycleAdapter;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.FlowLayout;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.mobile.cloudcubic.widget.view.MessageTextView;
import com.mobile.cloudcubic.widget.view.MyGridView;
import com.mobile.cloudcubic.widget.view.SignViewNewLinearLayout;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 新审批视图 动态详情adapter
 */
public class ApprovalDetailsNewRecyclerOperationAdapter
        extends RecycleAdapter implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * The same list is given to the base adapter, so edits such as clearing signImg in the delete
     * callback change the data the base adapter holds.
     */
    private List<FlowItem> mList;                                                                   //审批流程节点列表
    private Context context;
    /**
     * Null until setFollowListens is called; every callback checks it first, so clicks before then
     * do nothing.
     */
    private FollowListens listens;

    /**
     * The hosting screen implements this. Every position is the index into mList. onClickOperation
     * receives type 1 for transfer, 2 for change approver and 3 for carbon copy.
     */
    public interface FollowListens {
        void onClickFollow(int position);

        void onClickMoreFollow(int position);

        void onClickImage(int position);

        void onClickOperation(int type, int position);
    }

    /**
     * Assigns the inherited layoutInflater field, which inflate() in onCreateViewHolder uses.
     */
    public ApprovalDetailsNewRecyclerOperationAdapter(Context context, List<FlowItem> mList) {
        super(context, mList);
        this.context = context;
        this.mList = mList;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = inflate(R.layout.home_coordination_process_approval_details_new_recycler_operation_item, parent);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i, int viewType) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // Falls back to the default portrait drawable while loading or when headUrl gives no
        // image.
        ImagerLoaderUtil.getInstance(context).displayMyImage(mList.get(i).headUrl, holder.headIv, R.drawable.userhead_portrait);
        holder.nameTv.setText(mList.get(i).userName);
        if (TextUtils.isEmpty(mList.get(i).userName)) {
            holder.nameTv.setVisibility(View.GONE);
        } else {
            holder.nameTv.setVisibility(View.VISIBLE);
        }
        // dateTv holds the node name, not a date; the time goes to dateTimeTv below.
        holder.dateTv.setText(mList.get(i).NodeName);
        // Visibility is reset to VISIBLE first because a recycled row may have been hidden for an
        // earlier node. Only the branch with both strings empty hides it again.
        holder.dateTimeTv.setVisibility(View.VISIBLE);
        // Four cases. Both empty hides the view. Wait text only gives "耗时" plus the wait text.
        // addtime only shows addtime alone. Both set, for example A and B, gives "A  耗时B".
        if (TextUtils.isEmpty(mList.get(i).addtime)) {
            if (TextUtils.isEmpty(mList.get(i).waitDateStr)) {
                holder.dateTimeTv.setVisibility(View.GONE);
            } else {
                holder.dateTimeTv.setText("耗时" + mList.get(i).waitDateStr);
            }
        } else {
            if (TextUtils.isEmpty(mList.get(i).waitDateStr)) {
                holder.dateTimeTv.setText(mList.get(i).addtime);
            } else {
                holder.dateTimeTv.setText(mList.get(i).addtime + "  耗时" + mList.get(i).waitDateStr);
            }
        }
        if (TextUtils.isEmpty(mList.get(i).ApprovalIdea)) {
            holder.mMsgTv.setVisibility(View.GONE);
        } else {
            holder.mMsgTv.setVisibility(View.VISIBLE);
        }
        holder.mMsgTv.setText(mList.get(i).ApprovalIdea);
        // Each clickable view gets the row index as its tag, because the single onClick handler
        // reads the position from the tag. The tag is an int, which onClick casts back.
        holder.mSignImg.setTag(i);
        //点击图片  放大图片
        holder.mSignImg.setOnClickListener(this);
        // With no signature URL the thumbnail is hidden, but its click listener is still attached.
        if (TextUtils.isEmpty(mList.get(i).signImg)) {
            holder.mSignImg.setVisibility(View.GONE);
        } else {
            ImagerLoaderUtil.getInstance(context).displayMyImage(mList.get(i).signImg, holder.mSignImg, R.drawable.transparent);
            holder.mSignImg.setVisibility(View.VISIBLE);
        }
        holder.mMsgTv.setTag(i);
        holder.mMsgTv.setOnClickListener(this);
        holder.nameTv.setTag(i);
        holder.nameTv.setOnClickListener(this);
        holder.dateTv.setTag(i);
        holder.dateTv.setOnClickListener(this);
        //整条item的点击事件
        holder.click_item.setTag(i);
        holder.click_item.setOnClickListener(this);
        //附件
        if (mList.get(i).imageRowsPath != null && mList.get(i).imageRowsPath.size() > 0) {
            //附件
            holder.annex_rela.setVisibility(View.VISIBLE);
            // The dark overlay and count bar under the thumbnails appear only when there are 3 or
            // more images.
            if (mList.get(i).imageRowsPath.size() >= 3) {
                holder.annex_bg_view.setVisibility(View.VISIBLE);
                holder.annex_linear.setVisibility(View.VISIBLE);
            } else {
                holder.annex_bg_view.setVisibility(View.GONE);
                holder.annex_linear.setVisibility(View.GONE);
            }
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.mGridView.getLayoutParams();
            // Multiplier for the strip width: 1 for up to 3 images, 2 for 4 to 6, 3 for 7 to 9, 4
            // for anything larger.
            int num = 1;
            if (mList.get(i).imageRowsPath.size() <= 3) {
                num = 1;
            } else {
                if (mList.get(i).imageRowsPath.size() <= 6) {
                    num = 2;
                } else {
                    if (mList.get(i).imageRowsPath.size() <= 9) {
                        num = 3;
                    } else {
                        num = 4;
                    }
                }
            }

            // Width is the dynamic width W times num, minus 25dp per image. For 6 images that is
            // W*2 - 6*25dp.
            int witdh = DynamicView.dynamicWidth((Activity) context) * num
                    - mList.get(i).imageRowsPath.size() * Utils.dp2px(context, 25);
            // When the count is not a multiple of 3, the width is recomputed per image instead:
            // (W/3, integer division) * count - count*25dp. For 5 images that is W/3*5 - 5*25dp,
            // so num matters only for counts of 3, 6, 9, 12 and so on.
            if (mList.get(i).imageRowsPath.size() % 3 != 0) {
                witdh = DynamicView.dynamicWidth((Activity) context) / 3
                        * mList.get(i).imageRowsPath.size()
                        - mList.get(i).imageRowsPath.size() * Utils.dp2px(context, 25);
            }
            layoutParams.width = witdh;
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            DynamicView.dynamicSizeRela(Utils.dp2px(context, 60), Utils.getUISize((Activity) context, 0.255), holder.annex_bg_view);
            //设置控件属性
            holder.mGridView.setLayoutParams(layoutParams);
            // One column per image, so every thumbnail sits in a single row. Five images give five
            // columns.
            holder.mGridView.setNumColumns(mList.get(i).imageRowsPath.size());
            //水平间距
            holder.mGridView.setHorizontalSpacing(10);
            holder.mGridView.setAdapter(new ImgGridAdapter(context, mList.get(i).imageRowsPath));
            // The grid's tag holds the node index, because onItemClick only gets the grid as
            // parent and needs the tag to find which node's images to open.
            holder.mGridView.setTag(i);
            holder.mGridView.setOnItemClickListener(this);
            holder.annex_size_tx.setText("共 " + mList.get(i).imageRowsPath.size() + " 张");
        } else {
            holder.annex_rela.setVisibility(View.GONE);
        }
        //评论列表
        holder.mListView.setAdapter(new RejectCommentRecyclerAdapter(context, mList.get(i).replysList));
        //流程标签
        holder.info.setBackgroundResource(R.drawable.shape_all_finance_status);
        if (!TextUtils.isEmpty(mList.get(i).confirmStr)) {
            holder.info.setVisibility(View.VISIBLE);
            holder.info.setText(" " + mList.get(i).confirmStr + " ");
            try {
                GradientDrawable myGrad = (GradientDrawable) holder.info.getBackground().mutate();
                // Colour strings may come with or without a leading "#". For example "ff6600"
                // becomes "#ff6600" before Color.parseColor.
                if (mList.get(i).confirmStrbgcolor.contains("#")) {
                    myGrad.setColor(Color.parseColor(mList.get(i).confirmStrbgcolor));
                } else {
                    myGrad.setColor(Color.parseColor("#" + mList.get(i).confirmStrbgcolor));
                }
                //去除边框
                myGrad.setStroke(0, 0);
                if (mList.get(i).confirmStrcolor.contains("#")) {
                    holder.info.setTextColor(Color.parseColor(mList.get(i).confirmStrcolor));
                } else {
                    holder.info.setTextColor(Color.parseColor("#" + mList.get(i).confirmStrcolor));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            holder.info.setVisibility(View.GONE);
        }
        // An empty label list hides the flow layout. Otherwise setLables fills it with this node's
        // labels.
        if (mList.get(i).labels.size() == 0) {
            holder.labelLinear.setVisibility(View.GONE);
        } else {
            holder.labelLinear.setVisibility(View.VISIBLE);
            holder.labelLinear.setLables(mList.get(i).labels);
        }
        //竖线
        if (mList.size() - 1 == i) {
            holder.line_vertical.setVisibility(View.GONE);
        } else {
            holder.line_vertical.setVisibility(View.VISIBLE);
        }

        // Reset to VISIBLE for recycled rows. Only the current-node branch below can hide it
        // again, and only when there are no replies.
        holder.mListView.setVisibility(View.VISIBLE);
        // isCurrentNode 0 hides the operation panel. Any other value shows it and fills it from
        // the node's fields.
        if (mList.get(i).isCurrentNode == 0) {
            holder.approvalOperationLinear.setVisibility(View.GONE);
        } else {
            if (mList.get(i).replysList.size() == 0) {
                holder.mListView.setVisibility(View.GONE);
            }
            holder.approvalOperationLinear.setVisibility(View.VISIBLE);
            //转审的名字
            if (mList.get(i).transferStr != null) {
                holder.transferTv.setText(mList.get(i).transferStr);
            }
            //抄送人
            if (mList.get(i).noteNoticeStr != null) {
                holder.copyTv.setText(mList.get(i).noteNoticeStr);
            }
            //更换审批人
            if (mList.get(i).noteApproverStr != null) {
                holder.changeTv.setText(mList.get(i).noteApproverStr);
            }
            holder.mSignViewLinear.setSignStr(mList.get(i).signImg);
            //审批指引
            if (TextUtils.isEmpty(mList.get(i).guide)) {
                holder.approvalGuidelines.setVisibility(View.GONE);
            } else {
                holder.approvalGuidelines.setVisibility(View.VISIBLE);
                holder.approvalGuidelines.setText("[审批指引] " + mList.get(i).guide);
            }
            //审批备注
            if (!TextUtils.isEmpty(mList.get(i).inputStr)) {
                holder.remark_ed.setText(mList.get(i).inputStr);
                Utils.setEditCursorLast(holder.remark_ed);
            } else {
                holder.remark_ed.setText("");
            }
            //审阅的 签字图片
            holder.mSignViewLinear.setSignView(new SignViewNewLinearLayout.SignView() {
                @Override
                public void click() {
                    if (listens != null) {
                        listens.onClickImage(i);
                    }
                }

                @Override
                public void delete() {
                    if (listens != null) {
                        listens.onClickImage(i);
                    }
                    FlowItem item = mList.get(i);
                    item.signImg = "";
                    mList.set(i, item);
                    notifyItemChanged(i);
                }
            });
            // Fires onClickImage for this index on every bind of a current node, not only on user
            // action.
            if (listens != null) {
                listens.onClickImage(i);
            }
            //已选图片
            if (mList.get(i).mResults != null && mList.get(i).mResults.size() > 0) {
                holder.mSelectView.setResults(mList.get(i).mResults);
            }
            holder.mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
                @Override
                public void click() {
                    // Opens the multi-image picker with up to 9 images and a minimum size of
                    // 100000, with the camera shown and this node's mResults preselected. The
                    // result goes back to the Activity passed as context, under request code 357.
                    Intent intent = new Intent(context, ImagesSelectorActivity.class);
                    intent.putExtra("selector_max_image_number", 9);
                    intent.putExtra("selector_min_image_size", 100000);
                    intent.putExtra("selector_show_camera", true);
                    intent.putStringArrayListExtra("selector_initial_selected_list", mList.get(i).mResults);
                    ((Activity) context).startActivityForResult(intent, 357);
                }
            });
            //图片继续添加
            holder.mSelectView.setOnContinuityCameraClick(new ImageSelectView.onContinuityCamera() {
                @Override
                public void click() {
                    if (listens != null) {
                        listens.onClickImage(i);
                    }
                }
            });

        }

        //判断是否显示转审
        if (mList.get(i).workFlowSetup == 1 && mList.get(i).setUpType == 0) {
            holder.transferLinear.setVisibility(View.VISIBLE);
        } else {
            holder.transferLinear.setVisibility(View.GONE);
        }

        // The operation rows get their tags and listeners on every bind, so the ids in onClick can
        // route them as operation types 1 to 3.
        holder.transferLinear.setTag(i);
        holder.transferLinear.setOnClickListener(this);
        holder.changeLinear.setTag(i);
        holder.changeLinear.setOnClickListener(this);
        holder.copyLinear.setTag(i);
        holder.copyLinear.setOnClickListener(this);
    }

    /**
     * Inner (non-static) class, so it can use the adapter's context when building the reply list's
     * layout manager.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView annex_size_tx;                                                             //附件个数
        private RelativeLayout annex_rela;                                                          //附件集合展示布局
        private LinearLayout annex_linear;                                                          //附件下边黑色背景布局
        private View annex_bg_view;                                                                 //附件下边黑色背景
        private MyGridView mGridView;                                                               //附件集合
        private MessageTextView mMsgTv;                                                             //评论内容
        private TextView nameTv, info, dateTv, dateTimeTv;                                          //共用 名称, 标签，时间，标题文字
        private CircleImageView headIv;                                                             //共用 头像
        private ImageView mSignImg;                                                                 //签字图片
        private LinearLayout click_item;                                                            //整条item点击事件
        private View line_vertical;                                                                 //竖线效果
        private FlowLayout labelLinear;                                                             //标签流布局
        private RecyclerView mListView;                                                             //评论的listview
        private LinearLayout approvalOperationLinear;                                               //审批操作
        private EditText remark_ed;                                                                 //审批内容
        private SignViewNewLinearLayout mSignViewLinear;                                            //审批的 签名图片布局
        private LinearLayout transferLinear;                                                        //转审
        private TextView transferTv;
        private LinearLayout changeLinear;                                                          //更换审批人
        private TextView changeTv;
        private LinearLayout copyLinear;                                                            //抄送人
        private TextView copyTv;
        private TextView approvalGuidelines;                                                        //审批指引内容
        private ImageSelectView mSelectView;                                                        //图片布局

        public ViewHolder(View convertView) {
            super(convertView);
            annex_size_tx = (TextView) convertView.findViewById(R.id.annex_size_tx);
            annex_rela = (RelativeLayout) convertView.findViewById(R.id.annex_rela);
            annex_linear = (LinearLayout) convertView.findViewById(R.id.annex_linear);
            annex_bg_view = convertView.findViewById(R.id.annex_bg_view);
            mGridView = (MyGridView) convertView.findViewById(R.id.gridview_comment_message);
            mMsgTv = (MessageTextView) convertView.findViewById(R.id.msg_tv_coment_message);
            nameTv = (TextView) convertView.findViewById(R.id.name_dynamic);
            info = (TextView) convertView.findViewById(R.id.order_info);
            labelLinear = (FlowLayout) convertView.findViewById(R.id.lable_linear);
            headIv = (CircleImageView) convertView.findViewById(R.id.head_dynamic);
            dateTv = (TextView) convertView.findViewById(R.id.date_dynamic);
            dateTimeTv = (TextView) convertView.findViewById(R.id.date_time_tx);
            mSignImg = (ImageView) convertView.findViewById(R.id.sign_img);
            click_item = (LinearLayout) convertView.findViewById(R.id.click_item);
            line_vertical = convertView.findViewById(R.id.line_vertical);
            mListView = convertView.findViewById(R.id.recycler_refresh);
            // Vertical scrolling is turned off so the reply list lays out at full height and
            // scrolls with the outer list instead of on its own.
            mListView.setLayoutManager(new LinearLayoutManager(context) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            approvalOperationLinear = (LinearLayout) convertView.findViewById(R.id.approval_operation_linear);
            remark_ed = (EditText) convertView.findViewById(R.id.adddepobeizhu_ed);
            mSignViewLinear = (SignViewNewLinearLayout) convertView.findViewById(R.id.signview_linear);
            // Called once per holder on the signature pad, before any bind uses it.
            mSignViewLinear.setClearStyle();
            transferLinear = (LinearLayout) convertView.findViewById(R.id.transfer_personnel_linear);
            transferTv = (TextView) convertView.findViewById(R.id.transfer_personnel);
            changeLinear = (LinearLayout) convertView.findViewById(R.id.change_personnel_linear);
            changeTv = (TextView) convertView.findViewById(R.id.change_personnel);
            copyLinear = (LinearLayout) convertView.findViewById(R.id.copy_personnel_linear);
            copyTv = (TextView) convertView.findViewById(R.id.copy_personnel);
            approvalGuidelines = (TextView) convertView.findViewById(R.id.approval_guidelines);
            mSelectView = (ImageSelectView) convertView.findViewById(R.id.imgage_select_view);
            // Style and margin setup happens once per holder. The grid of 9 matches the picker's
            // limit of 9 images.
            mSelectView.clearStyle(R.color.transparent);
            mSelectView.clearWithinMargin();
            mSelectView.clearMargin();
            mSelectView.setGridNum(9);
        }
    }


    /**
     * Chooses the action by the clicked view's id and the node by the index stored in its tag. Ids
     * not named in a case fall to default, which, like click_item, calls onClickFollow.
     */
    @Override
    public void onClick(View v) {
        // The tag must be an Integer. Each view given this listener in onBindViewHolder gets one
        // first.
        int position = (int) v.getTag();
        switch (v.getId()) {
            case R.id.click_item:                                                                   //整条item的点击事件
            case R.id.date_time_tx:                                                                 //日期
                if (listens != null) {
                    listens.onClickFollow(position);
                }
                break;
            // Opens the photo viewer with a single-item list holding this node's signature URL,
            // starting at index 0 under the title "审批签名". It needs no listener.
            case R.id.sign_img:                                                                     //签字图片 放大图片
                ArrayList<PicsItems> picsItems = new ArrayList<>();
                PicsItems pics = new PicsItems();
                pics.setImg_url(mList.get((int) v.getTag()).signImg);
                picsItems.add(pics);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("position", 0);
                bundle.putString("title", "审批签名");
                intent.putExtra("data", bundle);
                intent.putExtra("img_data", picsItems);
                intent.setClass(context, PhotoViewActivity.class);
                context.startActivity(intent);
                break;
            // Asks the host to expand the full text of this node.
            case R.id.find_all_content_tx:                                                          //点击文字   展开文字
                if (listens != null) {
                    listens.onClickMoreFollow(position);
                }
                break;
            //转审
            case R.id.transfer_personnel_linear:
                if (listens != null) {
                    listens.onClickOperation(1, position);
                }
                break;
            //更换审批人
            case R.id.change_personnel_linear:
                if (listens != null) {
                    listens.onClickOperation(2, position);
                }
                break;
            //抄送人
            case R.id.copy_personnel_linear:
                if (listens != null) {
                    listens.onClickOperation(3, position);
                }
                break;
            default:
                if (listens != null) {
                    listens.onClickFollow(position);
                }
                break;
        }
    }

    /**
     * position is the tapped thumbnail within the grid. The grid's tag gives the node index.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int tag = (int) parent.getTag();                                                            //节点位置
        List<FileProjectDynamic> images = new ArrayList<>();
        // Copies each attachment URL into a FileProjectDynamic in the same order, so the tapped
        // position still points at the same image.
        for (int i = 0; i < mList.get(tag).imageRowsPath.size(); i++) {
            FileProjectDynamic images1 = new FileProjectDynamic();
            images1.url = mList.get(tag).imageRowsPath.get(i).getImg_url();
            images.add(images1);
        }
        // Hands the whole list and the tapped index to the shared file loader under the title
        // "审批详情".
        FileLoaderUtil.getInstance(context).mFindFile(images, position, "审批详情");
    }

    /**
     * Replaces any earlier listener. Passing null turns off every callback, because each call site
     * checks for null.
     */
    public void setFollowListens(FollowListens lis) {
        this.listens = lis;
    }
}
