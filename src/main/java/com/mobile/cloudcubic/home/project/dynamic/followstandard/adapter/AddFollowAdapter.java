/*
 * Renders collapsible follow-up groups (FollowDetails). Each group has a title header and a nested
 * RecyclerView of form rows built by AddFollowItemAdapter. The form values live in the nested
 * rows' views, so _GetViewContent walks that RecyclerView's children and copies each field's text
 * into the matching Process.contentStr, finding the views by labelId and controlId. This copy runs
 * when a row reports a picture click, which also records posi and currentPosition for the getters,
 * and before a header tap toggles isExpanded and rebinds the group. The onMoneyCheck callback
 * copies only quantity fields and passes each through DoubleArithUtil.add. getList exposes the
 * same shared list with the copied values.
 */
package com.mobile.cloudcubic.home.project.dynamic.followstandard.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.process.ApprovalGroupIn;
import com.mobile.cloudcubic.home.coordination.process.entity.Process;
import com.mobile.cloudcubic.home.project.dynamic.followstandard.bean.FollowDetailInfo;
import com.mobile.cloudcubic.home.project.dynamic.followstandard.bean.FollowDetails;
import com.mobile.cloudcubic.utils.assist.DoubleArithUtil;

import java.util.List;

/**
 * 添加跟进适配器
 */
public class AddFollowAdapter extends RecyclerView.Adapter<AddFollowAdapter.AddFollowHolder> {
    private Activity context;
    private List<FollowDetails> followDetailList;//跟进数据
    /**
     * Index of the group whose row last reported a picture click; returned by getPosition.
     */
    private int posi; //选中的位置
    /**
     * Row index inside that group for the same click; returned by getCurrentPosition.
     */
    private int currentPosition; //点击图片位置
    private int projectId;

    /**
     * The list is kept by reference, and header taps and value copies change its elements in
     * place.
     */
    public AddFollowAdapter(Activity context, List<FollowDetails> followDetailInfoList, int projectId) {
        followDetailList = followDetailInfoList;
        this.projectId = projectId;
        this.context = context;
    }

    public class AddFollowHolder extends RecyclerView.ViewHolder {
        RecyclerView recyvPic;
        TextView standardTv;
        View arrowIcon;
        LinearLayout line_standard;

        public AddFollowHolder(View view) {
            super(view);
            recyvPic = (RecyclerView) view.findViewById(R.id.recyv);
            standardTv = (TextView) view.findViewById(R.id.tv_standard);
            arrowIcon = view.findViewById(R.id.id_arrows_icon);
            line_standard = (LinearLayout) view.findViewById(R.id.line_standard);
        }
    }

    /**
     * Payloads are ignored; every partial update becomes a full rebind.
     */
    @Override
    public void onBindViewHolder(AddFollowHolder holder, int position, List<Object> payloads) {
        onBindViewHolder(holder, position);
    }

    @Override
    public AddFollowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AddFollowHolder(LayoutInflater.from(context).inflate(R.layout.home_project_dynamic_add_flollow_item, null));
    }

    @Override
    public void onBindViewHolder(final AddFollowHolder holder, final int position) {
        // Each bind sets a new layout manager and a new item adapter, so the nested rows are
        // rebuilt every time this group is rebound.
        holder.recyvPic.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        holder.recyvPic.setNestedScrollingEnabled(false);
        AddFollowItemAdapter addFollowItemAdapter = new AddFollowItemAdapter(context, followDetailList.get(position).followDetailInfoList, holder.recyvPic, projectId);
        addFollowItemAdapter.setClickPic(new AddFollowItemAdapter.ClickPic() {
            @Override
            public void onClickPosition(int postion) {
                // The indices are stored before the copy, so getPosition and getCurrentPosition
                // match this click.
                posi = position;
                currentPosition = postion;
                _GetViewContent(holder.recyvPic, position);
            }
        });
        addFollowItemAdapter.setApprovalLisnter(new ApprovalGroupIn() {
            @Override
            public void delete(int position) {
            }

            @Override
            public void onMoneyCheck() {
                for (int i = 0; i < holder.recyvPic.getChildCount(); i++) {
                    // Child i is matched to followDetailInfoList item i only when the two counts
                    // are equal; if they differ, every iteration skips and nothing is copied.
                    if (followDetailList.get(position).followDetailInfoList.size() != holder.recyvPic.getChildCount()) {
                        continue;
                    }
                    // Each nested row's root view is cast to LinearLayout, and its fields are
                    // looked up inside process_lienar.
                    LinearLayout linearLayout = (LinearLayout) holder.recyvPic.getChildAt(i);
                    LinearLayout business_lin = (LinearLayout) linearLayout.findViewById(R.id.process_lienar);
                    FollowDetailInfo followDetailInfo = followDetailList.get(position).followDetailInfoList.get(i);
                    for (int c = 0; c < followDetailInfo.mProcess.size(); c++) {
                        Process item = followDetailInfo.mProcess.get(c);
                        switch (item.type) {
                            case 9://数量输入框
                                // Only type 9 (quantity) is handled here; all other field types
                                // keep their stored values.
                                RelativeLayout relativeNumber = (RelativeLayout) business_lin.findViewById(item.labelId);
                                if (relativeNumber == null)
                                    break;
                                EditText editNumber = (EditText) relativeNumber.findViewById(item.controlId);
                                if (editNumber == null)
                                    break;
                                // Empty or non-numeric text makes Double.valueOf throw; the
                                // exception is caught and printed, and contentStr keeps its
                                // previous value.
                                try {
                                    item.contentStr = DoubleArithUtil.add(0, Double.valueOf(editNumber.getText()
                                            .toString())) + "";
                                    followDetailInfo.mProcess.set(c, item);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                        }
                    }
                }
            }
        });
        holder.recyvPic.setAdapter(addFollowItemAdapter);
        holder.standardTv.setText(followDetailList.get(position).title);
        holder.line_standard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The expanded flag is flipped on the shared model item, so the state survives
                // rebinding and is visible through getList.
                FollowDetails followDetailInfo = followDetailList.get(position);
                if (followDetailList.get(position).isExpanded) {
                    followDetailInfo.isExpanded = false;
                } else {
                    followDetailInfo.isExpanded = true;
                }
                followDetailList.set(position, followDetailInfo);
                // Typed values are copied into the model before notifyItemChanged starts a rebind
                // that builds a new nested adapter from that model.
                _GetViewContent(holder.recyvPic, position);
                notifyItemChanged(position);
            }
        });
        // Expanded shows the rows with the arrow at 0° and the half-border background; collapsed
        // hides them with the arrow at 180° and the full border.
        if (followDetailList.get(position).isExpanded) {
            holder.arrowIcon.setRotation(0);
            holder.line_standard.setBackgroundResource(R.drawable.shape_acceptance_border_tran_blue_half);
            holder.recyvPic.setVisibility(View.VISIBLE);
        } else {
            holder.arrowIcon.setRotation(180);
            holder.recyvPic.setVisibility(View.GONE);
            holder.line_standard.setBackgroundResource(R.drawable.shape_acceptance_border_tran_blue);
        }
    }

    public List<FollowDetails> getList() {
        return followDetailList;
    }

    public int getPosition() {
        return posi;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public int getItemCount() {
        return followDetailList.size();
    }

    /**
     * 获取输入框显示内容
     *
     * @param recyr
     */
    private void _GetViewContent(RecyclerView recyr, int position) {
        // Uses the same count guard as onMoneyCheck, e.g. 3 infos with 3 laid-out children maps
        // child 0 to info 0 and so on. With 3 infos and 2 children nothing is copied.
        for (int i = 0; i < recyr.getChildCount(); i++) {
            if (followDetailList.get(position).followDetailInfoList.size() == recyr.getChildCount()) {
                LinearLayout linearLayout = (LinearLayout) recyr.getChildAt(i);
                LinearLayout business_lin = (LinearLayout) linearLayout.findViewById(R.id.process_lienar);
                FollowDetailInfo followDetailInfo = followDetailList.get(position).followDetailInfoList.get(i);
                for (int c = 0; c < followDetailInfo.mProcess.size(); c++) {
                    Process item = followDetailInfo.mProcess.get(c);
                    // Types are grouped by their view: 1 and 9 read an EditText inside a
                    // RelativeLayout, 2 reads an EditText inside a LinearLayout, and 3–8 read a
                    // TextView inside a RelativeLayout. Any other type, or a view that is not
                    // found, leaves contentStr unchanged.
                    switch (item.type) {
                        case 1://输入框
                            RelativeLayout relative = (RelativeLayout) business_lin.findViewById(item.labelId);
                            if (relative == null)
                                break;
                            EditText edit = (EditText) relative.findViewById(item.controlId);
                            if (edit == null)
                                break;
                            item.contentStr = edit.getText().toString();
                            break;
                        case 2://多行输入
                            LinearLayout relativeNote = (LinearLayout) business_lin.findViewById(item.labelId);
                            if (relativeNote == null)
                                break;
                            EditText editNote = (EditText) relativeNote.findViewById(item.controlId);
                            if (editNote == null)
                                break;
                            item.contentStr = editNote.getText().toString();
                            break;
                        case 3://选择
                        case 4://单选
                        case 5://多选
                        case 6://产生关系
                        case 7://日期
                        case 8://金额
                            RelativeLayout relativeSelect = (RelativeLayout) business_lin.findViewById(item.labelId);
                            if (relativeSelect == null)
                                break;
                            TextView textView = (TextView) relativeSelect.findViewById(item.controlId);
                            if (textView == null)
                                break;
                            item.contentStr = textView.getText().toString();
                            break;
                        case 9://数量输入框
                            RelativeLayout relativeNumber = (RelativeLayout) business_lin.findViewById(item.labelId);
                            if (relativeNumber == null)
                                break;
                            EditText editNumber = (EditText) relativeNumber.findViewById(item.controlId);
                            if (editNumber == null)
                                break;
                            item.contentStr = editNumber.getText().toString();
                            break;
                    }
                    followDetailInfo.mProcess.set(c, item);
                }
            }
        }
    }
}
