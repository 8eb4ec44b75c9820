/*
 * Binds each acceptance-standard entry of a list to one RecyclerView row. A row shows the entry's
 * texts, labels, reporter avatar, example and attached picture grids, and a column of custom
 * fields built from the entry's process list. onBindViewHolder sets every widget's visibility from
 * the entry's flags on each bind. It also stores the row position as the tag of each clickable
 * view, so that onClick and onItemClick can find the entry again. A tap either goes to the
 * optional AcceptanceStatusListens set through setFollowListens, starts the rectification details
 * screen, or sends a share broadcast. Picture taps open a previewer over the tapped grid's
 * pictures.
 */
package com.mobile.cloudcubic.home.project.dynamic.acceptance.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.process.entity.Process;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.project.dynamic.acceptance.news.StandardAddDetailsGroupUtils;
import com.mobile.cloudcubic.home.project.dynamic.adapter.ImgGridAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.AcceptanceStandardEntity;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.home.project.rectification.news.RectificationNewDetailsActivity;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.recyclerview.RecycleAdapter;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * One adapter instance is the click and grid-item listener for all rows, so the handlers tell rows
 * apart only by view id and the position kept in the view's tag.
 */
public class NonConformityStandardAdapter extends RecycleAdapter implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * The Activity is kept for sizing the grids, sending the share broadcast, opening the picture
     * preview and building the custom-field views.
     */
    private Activity mContext;
    /**
     * The same list is handed to the superclass, and every handler reads entries from it by the
     * position stored in a view's tag.
     */
    private List<AcceptanceStandardEntity> mList;

    /**
     * Optional receiver of row actions; it stays null until setFollowListens is called, and every
     * call to it checks for null first, so those taps do nothing until then.
     */
    private AcceptanceStatusListens listens;

    public NonConformityStandardAdapter(Activity context, List<AcceptanceStandardEntity> list) {
        super(context, list);
        this.mContext = context;
        this.mList = list;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        View view = inflate(R.layout.home_project_dynamic_acceptance_nonconformitystandrad_item, viewGroup);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, int position, final int type) {
        // Each show or hide decision below is made in both branches because holders are recycled
        // and would otherwise keep the previous row's state.
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.name.setText(mList.get(position).name);
        viewHolder.standard.setText(mList.get(position).standard);
        // Shows the standard text as a gray label followed by the content, with the whole string
        // parsed as HTML by Utils.isContentHtml.
        viewHolder.content.setText(Utils.isContentHtml("<font color='#9E9E9E'>" + mList.get(position).standard + "：</font>\n" + mList.get(position).content));
        viewHolder.remark.setText(mList.get(position).remark);
        viewHolder.count.setText(mList.get(position).count);
        // Tags carry the row position so the shared onClick knows which entry was tapped.
        viewHolder.share_view.setTag(position);
        viewHolder.share_view.setOnClickListener(this);
        viewHolder.more_view.setTag(position);
        viewHolder.more_view.setOnClickListener(this);
        viewHolder.see_rectification_tx.setTag(position);
        viewHolder.see_rectification_tx.setOnClickListener(this);
        // A positive remouldid means a rectification already exists, so only the view button
        // shows; otherwise the add button shows only for entries with isnonConformity == 1.
        if (mList.get(position).remouldid > 0) {
            viewHolder.see_rectification_tx.setVisibility(View.VISIBLE);
            viewHolder.add_rectification_tx.setVisibility(View.GONE);
        } else {
            viewHolder.see_rectification_tx.setVisibility(View.GONE);
            if (mList.get(position).isnonConformity == 1) {
                viewHolder.add_rectification_tx.setVisibility(View.VISIBLE);
            } else {
                viewHolder.add_rectification_tx.setVisibility(View.GONE);
            }
        }
        // isHide == 1 hides the more button; below, isAgainPass == 1 shows the retest marker.
        if (mList.get(position).isHide == 1) {
            viewHolder.more_view.setVisibility(View.GONE);
        } else {
            viewHolder.more_view.setVisibility(View.VISIBLE);
        }
        if (mList.get(position).isAgainPass == 1) {
            viewHolder.retest_view.setVisibility(View.VISIBLE);
        } else {
            viewHolder.retest_view.setVisibility(View.GONE);
        }
        // lables must be non-null because its size is read without a check; an empty list hides
        // the label flow entirely.
        if (mList.get(position).lables.size() == 0) {
            viewHolder.lableLinear.setVisibility(View.GONE);
        } else {
            viewHolder.lableLinear.setVisibility(View.VISIBLE);
            viewHolder.lableLinear.setLables(mList.get(position).lables);
        }

        // Loads the avatar URL into the round image, with the default portrait drawable as its
        // placeholder.
        ImagerLoaderUtil.getInstance(viewHolder.headIv.getContext())
                .displayMyImage(mList.get(position).avatars, viewHolder.headIv, R.drawable.userhead_portrait);

        viewHolder.nameTv.setText(mList.get(position).realName);
        viewHolder.dateTv.setText(mList.get(position).createTime);
        //examplePics
        if (mList.get(position).examplePics != null && mList.get(position).examplePics.size() > 0) {
            // Example pictures are optional: a null or empty list hides the whole example block.
            viewHolder.example_rela.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) viewHolder.mExampleGridView.getLayoutParams();// 重新计算控件的值
            // The grid puts every picture in one row, so its width is stretched to fit them all.
            // Each picture gets a third of the DynamicView.dynamicWidth width minus 25dp. With
            // that width at 900px and 25dp at 75px, 2 pictures give 300*2 - 2*75 = 450px and 3
            // pictures give 900*1 - 3*75 = 675px. num counts groups of three.
            int num = 0;
            // Counts up to nine map to one, two or three groups; above nine, (n + 2) / 3 rounds
            // up, so 10 pictures give 4 groups and 12 also give 4.
            if (mList.get(position).examplePics.size() <= 3) {
                num = 1;
            } else if (mList.get(position).examplePics.size() <= 6) {
                num = 2;
            } else if (mList.get(position).examplePics.size() <= 9) {
                num = 3;
            } else {
                num = (mList.get(position).examplePics.size() + 2) / 3;
            }
            // rowsWidth is applied only when the count is a multiple of three, where num equals
            // count / 3, so both formulas agree except for the rounding of width / 3. With a width
            // of 1000px and 25dp at 75px, 3 pictures give 1000 - 225 = 775px here but 333*3 - 225
            // = 774px from the formula below.
            int rowsWidth = DynamicView.dynamicWidth(mContext) * num - mList.get(position).examplePics.size() * Utils.dp2px(mContext, 25);
            if (mList.get(position).examplePics.size() % 3 != 0) {
                // For other counts each picture takes an integer third of the width minus 25dp; at
                // 900px and 75px, 4 pictures give 300*4 - 4*75 = 900px.
                param.width = (DynamicView.dynamicWidth(mContext) / 3) * mList.get(position).examplePics.size() - mList.get(position).examplePics.size() * Utils.dp2px(mContext, 25);
            } else {
                param.width = rowsWidth;
            }
            param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            int square = Utils.dp2px(mContext, 60);
            DynamicView.dynamicSizeRela(square, Utils.getUISize(mContext, 0.25), viewHolder.example_bg_view);
            viewHolder.mExampleGridView.setLayoutParams(param);
            // One column per picture keeps every picture on a single row, which is why the width
            // above grows with the count.
            viewHolder.mExampleGridView.setNumColumns(mList.get(position).examplePics.size());
            viewHolder.mExampleGridView.setHorizontalSpacing(10);
            // A new ImgGridAdapter is made on every bind, so the grid shows this row's pictures
            // and not a recycled row's.
            viewHolder.mExampleGridView.setAdapter(new ImgGridAdapter(mContext, mList.get(position).examplePics));
            // The grid's tag is the row position; onItemClick reads it back to pick the entry
            // whose pictures to preview.
            viewHolder.mExampleGridView.setTag(position);
            viewHolder.mExampleGridView.setOnItemClickListener(this);
            // Caption with the picture count.
            viewHolder.example_size_tx.setText("共 " + mList.get(position).examplePics.size() + " 张");
        } else {
            viewHolder.example_rela.setVisibility(View.GONE);
        }
        // Attached pictures follow the same optional-block and width rules as the example pictures
        // above, applied to pics and the annex views.
        if (mList.get(position).pics != null && mList.get(position).pics.size() > 0) {
            viewHolder.annex_rela.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) viewHolder.mGridView.getLayoutParams();// 重新计算控件的值
            int num = 0;
            if (mList.get(position).pics.size() <= 3) {
                num = 1;
            } else if (mList.get(position).pics.size() <= 6) {
                num = 2;
            } else if (mList.get(position).pics.size() <= 9) {
                num = 3;
            } else {
                num = (mList.get(position).pics.size() + 2) / 3;
            }
            int rowsWidth = DynamicView.dynamicWidth(mContext) * num - mList.get(position).pics.size() * Utils.dp2px(mContext, 25);
            if (mList.get(position).pics.size() % 3 != 0) {
                param.width = (DynamicView.dynamicWidth(mContext) / 3) * mList.get(position).pics.size() - mList.get(position).pics.size() * Utils.dp2px(mContext, 25);
            } else {
                param.width = rowsWidth;
            }
            param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            int square = Utils.dp2px(mContext, 60);
            DynamicView.dynamicSizeRela(square, Utils.getUISize(mContext, 0.25), viewHolder.annex_bg_view);
            viewHolder.mGridView.setLayoutParams(param);
            viewHolder.mGridView.setNumColumns(mList.get(position).pics.size());
            viewHolder.mGridView.setHorizontalSpacing(10);
            viewHolder.mGridView.setAdapter(new ImgGridAdapter(mContext, mList.get(position).pics));
            viewHolder.mGridView.setTag(position);
            viewHolder.mGridView.setOnItemClickListener(this);
            viewHolder.annex_size_tx.setText("共 " + mList.get(position).pics.size() + " 张");
        } else {
            viewHolder.annex_rela.setVisibility(View.GONE);
        }


        // The share row is hidden on every bind, though it still gets a tag and listener below.
        viewHolder.share_wx_linear.setVisibility(View.GONE);
        // The go-to-acceptance button shows only for entries with isnonConformity == 1.
        if (mList.get(position).isnonConformity == 1) {
            viewHolder.gotx.setVisibility(View.VISIBLE);
        } else {
            viewHolder.gotx.setVisibility(View.GONE);
        }
        viewHolder.share_wx_linear.setTag(position);
        viewHolder.share_wx_linear.setOnClickListener(this);
        viewHolder.add_rectification_tx.setTag(position);
        viewHolder.add_rectification_tx.setOnClickListener(this);
        viewHolder.see_more_tx.setTag(position);
        viewHolder.see_more_tx.setOnClickListener(this);
        viewHolder.gotx.setTag(position);
        viewHolder.gotx.setOnClickListener(this);
        /*----------------------------------增加自定义字段--------------------------------------------*/
        if (mList.get(position).mProcess.size() > 0) {
            // mProcess must be non-null; each Process becomes one field view appended in list
            // order.
            viewHolder.mApprovalProcessLinear.setVisibility(View.VISIBLE);
            // Clears the fields added by an earlier bind of this recycled holder; without it,
            // fields would pile up on every rebind.
            viewHolder.mApprovalProcessLinear.removeAllViews();
            for (int k = 0; k < mList.get(position).mProcess.size(); k++) {
                Process pro = mList.get(position).mProcess.get(k);
                // The Process itself is passed along with its fields; processView chooses the
                // widget from pro.type.
                processView(pro, viewHolder.mApprovalProcessLinear, pro.id, pro.type, pro.labelId, pro.controlId, pro.name, pro.typeStr, pro.contentStr, pro.checkNull);
            }
        } else {
            viewHolder.mApprovalProcessLinear.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id and reads the row position from its tag; ids not
        // listed here are ignored.
        if (v.getId() == R.id.more_view) {
            if (listens != null) {
                // Listener callbacks receive the row position, not the entry.
                listens.onClickVisible((int) v.getTag());
            }
        } else if (v.getId() == R.id.see_rectification_tx) {
            // Opens rectification details for the entry's remouldid and projectId; this button is
            // visible only when remouldid > 0.
            context.startActivity(new Intent(context, RectificationNewDetailsActivity.class).putExtra("id", mList.get((Integer) v.getTag()).remouldid).putExtra("projectId", mList.get((Integer) v.getTag()).projectId));
        } else if (v.getId() == R.id.share_view) {
            // Sharing the standard does not use the listener: it sends a broadcast with action
            // project_acceptance_standard_share and the entry's remarkId, for whichever receiver
            // is registered for that action.
            Intent intent = new Intent();
            intent.setAction("project_acceptance_standard_share");
            intent.putExtra("id", mList.get((Integer) v.getTag()).remarkId);
            mContext.sendBroadcast(intent);
        } else if (v.getId() == R.id.share_wx_linear) {
            if (listens != null) {
                listens.onClickShare((int) v.getTag());
            }
        } else if (v.getId() == R.id.see_more_tx) {
            if (listens != null) {
                listens.onClickMore((int) v.getTag());
            }
        } else if (v.getId() == R.id.add_rectification_tx) {
            // The add-rectification button is reported as onClickConfirm.
            if (listens != null) {
                listens.onClickConfirm((int) v.getTag());
            }
        } else if (v.getId() == R.id.go_acceptance_tx) {
            if (listens != null) {
                listens.onClickAcceptance((int) v.getTag());
            }
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tag set on the grid in onBindViewHolder gives the row; position is the tapped
        // picture's index within that grid.
        int index = (int) parent.getTag();
        List<FileProjectDynamic> xlist = new ArrayList<>();
        // The annex grid previews the entry's attached pictures; any other grid, which here can
        // only be the example grid, previews the example pictures.
        if (parent.getId() == R.id.annex_grid) {
            for (int i = 0; i < mList.get(index).pics.size(); i++) {
                FileProjectDynamic projectDynamic = new FileProjectDynamic();
                projectDynamic.url = mList.get(index).pics.get(i).getImg_url();
                xlist.add(projectDynamic);
            }
        } else {
            for (int i = 0; i < mList.get(index).examplePics.size(); i++) {
                FileProjectDynamic projectDynamic = new FileProjectDynamic();
                projectDynamic.url = mList.get(index).examplePics.get(i).getImg_url();
                xlist.add(projectDynamic);
            }
        }
        // The previewer gets the URLs of all pictures of that grid, with the tapped index as the
        // one to start from.
        FileLoaderUtil.getInstance(mContext).mFindFile(xlist, position, "附件预览");
    }

    /**
     * Looks up every row widget once per inflated item, so each bind only sets values.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView standard;
        TextView count;
        TextView content;
        TextView remark;
        TextView gotx;
        TextView nameTv;
        CircleImageView headIv;
        TextView dateTv;
        TextView add_rectification_tx;
        TextView see_more_tx;
        private TextView see_rectification_tx;
        LinearLayout share_wx_linear;
        FlowLayout lableLinear;
        LinearLayout mApprovalProcessLinear;
        View retest_view, share_view, more_view, annex_bg_view, example_bg_view;
        TextView annex_size_tx;
        TextView example_size_tx;
        GridView mGridView;
        GridView mExampleGridView;
        RelativeLayout annex_rela, example_rela;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.acceptance_name_tx);
            standard = (TextView) itemView.findViewById(R.id.acceptance_standard_tx);
            count = (TextView) itemView.findViewById(R.id.acceptance_count_tx);
            content = (TextView) itemView.findViewById(R.id.acceptance_remark_tx);
            remark = (TextView) itemView.findViewById(R.id.remark_tx);
            gotx = (TextView) itemView.findViewById(R.id.go_acceptance_tx);
            nameTv = (TextView) itemView.findViewById(R.id.name_dynamic);
            headIv = (CircleImageView) itemView.findViewById(R.id.head_dynamic);
            dateTv = (TextView) itemView.findViewById(R.id.date_dynamic);
            add_rectification_tx = (TextView) itemView.findViewById(R.id.add_rectification_tx);
            see_more_tx = (TextView) itemView.findViewById(R.id.see_more_tx);
            see_rectification_tx = (TextView) itemView.findViewById(R.id.see_rectification_tx);
            share_wx_linear = (LinearLayout) itemView.findViewById(R.id.share_wx_linear);
            lableLinear = (FlowLayout) itemView.findViewById(R.id.lable_linear);
            retest_view = itemView.findViewById(R.id.retest_view);
            share_view = itemView.findViewById(R.id.share_view);
            more_view = itemView.findViewById(R.id.more_view);
            annex_size_tx = (TextView) itemView.findViewById(R.id.annex_size_tx);
            mGridView = (GridView) itemView.findViewById(R.id.annex_grid);
            annex_rela = (RelativeLayout) itemView.findViewById(R.id.annex_rela);
            annex_bg_view = itemView.findViewById(R.id.annex_bg_view);
            example_size_tx = (TextView) itemView.findViewById(R.id.example_size_tx);
            mExampleGridView = (GridView) itemView.findViewById(R.id.example_grid);
            example_rela = (RelativeLayout) itemView.findViewById(R.id.example_rela);
            example_bg_view = itemView.findViewById(R.id.example_bg_view);
            mApprovalProcessLinear = (LinearLayout) itemView.findViewById(R.id.approvalprocess_linear);
        }
    }

    /**
     * Replaces any previous listener; passing null makes the listener-based taps do nothing again.
     */
    public void setFollowListens(AcceptanceStatusListens lis) {
        this.listens = lis;
    }

    /**
     * Row actions forwarded by onClick, each with the tapped row's position: onClickShare from
     * share_wx_linear, onClickVisible from more_view, onClickMore from see_more_tx, onClickConfirm
     * from add_rectification_tx and onClickAcceptance from go_acceptance_tx.
     */
    public interface AcceptanceStatusListens {

        void onClickShare(int index);

        void onClickVisible(int index);

        void onClickMore(int index);

        void onClickConfirm(int index);

        void onClickAcceptance(int index);
    }

    /**
     * Builds one custom-field row for the given type with StandardAddDetailsGroupUtils, pads it
     * 12dp top and bottom, and appends it to mLinearLayout followed by a divider line. Types 3, 4,
     * 5, 6, 8 and 11 all build the same choice group and tag it with the Process, type 7 builds a
     * position row, and type 9 builds a money input. Any type not listed adds nothing at all.
     */
    private void processView(Process pro, LinearLayout mLinearLayout, int id, int type, int labelId, int controlId, String lable, String hint, String contentStr, int isCheck) {
        View view = null;
        switch (type) {
            // Type 0 is the only case that also pads 12dp on the right, and it passes 0.6 as the
            // first argument to getGroup.
            case 0:
                View singleInputLayout = StandardAddDetailsGroupUtils.getGroup(0.6, mContext, labelId, controlId, null, lable, hint, contentStr);
                view = singleInputLayout;
                singleInputLayout.setPadding(0, ViewUtils.dip2px(mContext, 12f), ViewUtils.dip2px(mContext, 12f), ViewUtils.dip2px(mContext, 12f));
                mLinearLayout.addView(singleInputLayout);
                mLinearLayout.addView(ViewUtils.getLinesView(mContext, 0));
                break;
            case 1:
                // Type 1 builds a single-line input group and type 2 a multi-line one; both are
                // padded only at top and bottom.
                View singleInputLayout1 = StandardAddDetailsGroupUtils.getSingleInputGroup(mContext, labelId, controlId, lable, hint, 1, contentStr);
                view = singleInputLayout1;
                singleInputLayout1.setPadding(0, ViewUtils.dip2px(mContext, 12f), 0, ViewUtils.dip2px(mContext, 12f));
                mLinearLayout.addView(singleInputLayout1);
                mLinearLayout.addView(ViewUtils.getLinesView(mContext, 0));
                break;

            case 2:
                View multipleLineInputGroup = StandardAddDetailsGroupUtils.getMultipleLineInputGroup
                        (mContext, labelId, controlId, lable, hint, 5, contentStr);
                view = multipleLineInputGroup;
                multipleLineInputGroup.setPadding(0, ViewUtils.dip2px(mContext, 12f), 0, ViewUtils.dip2px(mContext, 12));
                mLinearLayout.addView(multipleLineInputGroup);
                mLinearLayout.addView(ViewUtils.getLinesView(mContext, 0));
                break;
            case 3:
                RelativeLayout choiceGroup = StandardAddDetailsGroupUtils.getChoiceGroup(mContext, labelId, controlId, null, lable, hint, contentStr);
                view = choiceGroup;
                // The Process is kept as the choice group's tag, so code that holds the view can
                // reach the field's data.
                choiceGroup.setTag(pro);
                choiceGroup.setPadding(0, ViewUtils.dip2px(mContext, 12f), 0, ViewUtils.dip2px(mContext, 12f));
                mLinearLayout.addView(choiceGroup);
                mLinearLayout.addView(ViewUtils.getLinesView(mContext, 0));
                break;
            case 4:
                RelativeLayout wordCheckedGroup = StandardAddDetailsGroupUtils.getChoiceGroup(mContext, labelId, controlId, null, lable, hint, contentStr);
                view = wordCheckedGroup;
                wordCheckedGroup.setTag(pro);
                wordCheckedGroup.setPadding(0, ViewUtils.dip2px(mContext, 12f), 0, ViewUtils.dip2px(mContext, 12f));
                mLinearLayout.addView(wordCheckedGroup);
                mLinearLayout.addView(ViewUtils.getLinesView(mContext, 0));
                break;
            case 5:
            case 11:
                RelativeLayout choiceGroup1 = StandardAddDetailsGroupUtils.getChoiceGroup(mContext, labelId, controlId, null, lable, hint, contentStr);
                view = choiceGroup1;
                choiceGroup1.setTag(pro);
                choiceGroup1.setPadding(0, ViewUtils.dip2px(mContext, 12f), 0, ViewUtils.dip2px(mContext, 12f));
                mLinearLayout.addView(choiceGroup1);
                mLinearLayout.addView(ViewUtils.getLinesView(mContext, 0));
                break;
            case 6:
                RelativeLayout choiceGroup2 = StandardAddDetailsGroupUtils.getChoiceGroup(mContext, labelId, controlId, null, lable, hint, contentStr);
                view = choiceGroup2;
                choiceGroup2.setTag(pro);
                choiceGroup2.setPadding(0, ViewUtils.dip2px(mContext, 12f), 0, ViewUtils.dip2px(mContext, 12f));
                mLinearLayout.addView(choiceGroup2);
                mLinearLayout.addView(ViewUtils.getLinesView(mContext, 0));
                break;
            case 7://选择位置
                // The position row gets a 15 by 15 view of the icon_all_more drawable from
                // ViewUtils.getDrawView.
                View positionGroup = StandardAddDetailsGroupUtils.getPositionGroup(mContext, labelId, controlId,
                        ViewUtils.getDrawView(mContext, 100564654, 15, 15, R.mipmap.icon_all_more), lable, hint, contentStr);
                view = positionGroup;
                positionGroup.setPadding(0, ViewUtils.dip2px(mContext, 12f), 0, ViewUtils.dip2px(mContext, 12f));
                mLinearLayout.addView(positionGroup);
                mLinearLayout.addView(ViewUtils.getLinesView(mContext, 0));
                break;
            case 8:
                RelativeLayout dropChoiceGroup = StandardAddDetailsGroupUtils.getChoiceGroup(mContext, labelId, controlId, null, lable, hint, contentStr);
                view = dropChoiceGroup;
                dropChoiceGroup.setTag(pro);
                dropChoiceGroup.setPadding(0, ViewUtils.dip2px(mContext, 12f), 0, ViewUtils.dip2px(mContext, 12f));
                mLinearLayout.addView(dropChoiceGroup);
                mLinearLayout.addView(ViewUtils.getLinesView(mContext, 0));
                break;
            case 9:
                // The money input for type 9 is built with the same label, hint and content as the
                // other field types.
                RelativeLayout formulaGroup = StandardAddDetailsGroupUtils.getMoneySingleInputGroup
                        (mContext, labelId, controlId, lable, hint, 1, contentStr);
                view = formulaGroup;
                formulaGroup.setPadding(0, ViewUtils.dip2px(mContext, 12f), 0, ViewUtils.dip2px(mContext, 12f));
                mLinearLayout.addView(formulaGroup);
                mLinearLayout.addView(ViewUtils.getLinesView(mContext, 0));

                final EditText editText = (EditText) view.findViewById(pro.controlId);
                break;
        }
    }
}
