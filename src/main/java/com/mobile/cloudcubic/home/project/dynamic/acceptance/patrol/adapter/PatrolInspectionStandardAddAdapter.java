/*
 * Shows a list of standard groups, each with a header row and a nested vertical list of entries
 * edited by PatrolInspectionStandardAddItemAdapter, and copies the text typed into those entries
 * back into each entry's Process objects. Each bind builds a fresh child adapter from the data
 * lists, so values survive a rebind only once they have been copied into Process.contentStr.
 * Tapping a header, or a picture click from the child adapter, copies the group's fields into its
 * data first. A picture click also records the group index and the entry index for getPosition and
 * getCurrentPosition. The child adapter's onMoneyCheck callback stores type 9 fields as numeric
 * text.
 */
package com.mobile.cloudcubic.home.project.dynamic.acceptance.patrol.adapter;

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
 * 巡检新增标准适配器
 */
public class PatrolInspectionStandardAddAdapter extends RecyclerView.Adapter<PatrolInspectionStandardAddAdapter.H> {

    /**
     * Held by reference and returned as is by getList, so expand flags and contentStr values
     * written here land in the caller's list.
     */
    private List<FollowDetails> followDetailList;//常规标准数组
    private int projectId;//项目id
    private Activity context;
    /**
     * Group index of the last picture click, read through getPosition; 0 until the first click.
     */
    private int posi;
    /**
     * Entry index within that group of the last picture click, read through getCurrentPosition; 0
     * until the first click.
     */
    private int currentPosition;

    //构造方法
    public PatrolInspectionStandardAddAdapter(Activity context, List<FollowDetails> followDetailInfoList, int projectId) {

        this.followDetailList = followDetailInfoList;
        this.context = context;
        this.projectId = projectId;

    }

    @Override
    public H onCreateViewHolder(ViewGroup parent, int viewType) {

        return new H(LayoutInflater.from(context).inflate(R.layout.home_project_dynamic_acceptance_patrol_add_standard_item, null));
    }

    @Override
    public void onBindViewHolder(H holder, int position, List<Object> payloads) {
        // Payloads are ignored, so notifyItemChanged always runs the full bind below and replaces
        // the nested adapter.
        onBindViewHolder(holder, position);
    }

    @Override
    public void onBindViewHolder(final H holder, final int position) {

        // A new layout manager and child adapter are made on every bind, so the nested views hold
        // no state across rebinds beyond what is in followDetailInfoList.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        holder.recyvPic.setLayoutManager(linearLayoutManager);
        // With nested scrolling off, the inner list does not scroll on its own inside the outer
        // list.
        holder.recyvPic.setNestedScrollingEnabled(false);
        PatrolInspectionStandardAddItemAdapter standardAdapter = new PatrolInspectionStandardAddItemAdapter(context, getList().get(position).followDetailInfoList, holder.recyvPic, projectId);
        holder.recyvPic.setAdapter(standardAdapter.setClickPic(new PatrolInspectionStandardAddItemAdapter.ClickPic() {
            @Override
            public void onClickPosition(int postion) {
                // position is the group index captured when this row was bound; postion is the
                // entry index reported by the child adapter.
                posi = position;
                currentPosition = postion;
                // Copies this group's current field text into its Process entries, so the typed
                // values stay in the data when the row is later rebound.
                _GetViewContent(holder.recyvPic, position);
            }
        }).setApprovalLisnter(new ApprovalGroupIn() {
            @Override
            public void onMoneyCheck() {
                // Child i is matched to entry i only when the attached child count equals the
                // entry count. With 3 entries but 2 attached children, nothing is written.
                for (int i = 0; i < holder.recyvPic.getChildCount(); i++) {
                    if (getList().get(position).followDetailInfoList.size() == holder.recyvPic.getChildCount()) {
                        // This cast requires each child item's root view to be a LinearLayout
                        // holding process_lienar.
                        LinearLayout group = (LinearLayout) holder.recyvPic.getChildAt(i);
                        LinearLayout linearLayout = group.findViewById(R.id.process_lienar);
                        FollowDetailInfo detailInfo = getList().get(position).followDetailInfoList.get(i);
                        for (int j = 0; j < detailInfo.mProcess.size(); j++) {
                            Process process = detailInfo.mProcess.get(j);
                            // Type 9 entries are stored as a number. Empty or non-numeric text
                            // makes Double.valueOf throw, and that entry takes the field's text
                            // as it is.
                            if (process.type == 9) {
                                RelativeLayout relativeInput = linearLayout.findViewById(process.labelId);
                                if (relativeInput != null) {
                                    EditText editText = relativeInput.findViewById(process.controlId);
                                    if (editText != null) {
                                        try {
                                            // The stored text is the string form of the Double
                                            // returned by DoubleArithUtil.add, not the raw typed
                                            // text.
                                            Double addJisuanJieguo = DoubleArithUtil.add(0, Double.valueOf(editText.getText().toString()));
                                            process.contentStr = addJisuanJieguo + "";
                                            detailInfo.mProcess.set(j, process);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            process.contentStr = editText.getText().toString();
                                            detailInfo.mProcess.set(j, process);
                                        }
                                    }
                                }
                            }

                        }
                    }
                }
            }

            @Override
            public void delete(int position) {}
        }));
        holder.standardTv.setText(getList().get(position).title);
        // The listener keeps the bind-time position, so it toggles the group this row was last
        // bound to.
        holder.line_standard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FollowDetails standardGroupDetails = getList().get(position);
                if (getList().get(position).isExpanded) {
                    standardGroupDetails.isExpanded = false;
                } else {
                    standardGroupDetails.isExpanded = true;
                }
                getList().set(position, standardGroupDetails);
                // The field text must be copied before notifyItemChanged. The rebind throws away
                // the nested views and rebuilds them from the data.
                _GetViewContent(holder.recyvPic, position);
                notifyItemChanged(position);
            }
        });
        // Expanded shows the nested list with the arrow at 0° and the half-border background.
        // Collapsed hides the list, turns the arrow 180° and uses the full-border background.
        if (getList().get(position).isExpanded) {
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

    //获取总数量
    @Override
    public int getItemCount() {
        return followDetailList.size();
    }

    //获取录入信息
    private void _GetViewContent(RecyclerView recyclerView, int i) {
        // Fields are read by matching child k to entry k, and only when the counts match. Types 1
        // and 9 read an EditText inside a RelativeLayout, type 2 reads an EditText inside a
        // LinearLayout, and types 3 to 8 read a TextView inside a RelativeLayout. Other types, or
        // a view not found by labelId or controlId, leave contentStr as it was.
        for (int k = 0; k < recyclerView.getChildCount(); k++) {
            if (getList().get(i).followDetailInfoList.size() == recyclerView.getChildCount()) {
                LinearLayout item = (LinearLayout) recyclerView.getChildAt(k);
                LinearLayout linearLayout = item.findViewById(R.id.process_lienar);
                FollowDetailInfo detailInfo = getList().get(i).followDetailInfoList.get(k);
                for (int j = 0; j < detailInfo.mProcess.size(); j++) {
                    Process process = detailInfo.mProcess.get(j);
                    switch (process.type) {
                        case 1:
                        case 9:
                            RelativeLayout relativeInput = linearLayout.findViewById(process.labelId);
                            if (relativeInput == null) {
                                break;
                            }
                            EditText editText = relativeInput.findViewById(process.controlId);
                            if (editText == null) {
                                break;
                            }
                            process.contentStr = editText.getText().toString();
                            break;
                        case 2:
                            LinearLayout relativeMoreText = linearLayout.findViewById(process.labelId);
                            if (relativeMoreText == null) {
                                break;
                            }
                            EditText editMoreText = relativeMoreText.findViewById(process.controlId);
                            if (editMoreText == null) {
                                break;
                            }
                            process.contentStr = editMoreText.getText().toString();
                            break;
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                            RelativeLayout relative = linearLayout.findViewById(process.labelId);
                            if (relative == null) {
                                break;
                            }
                            TextView textView = relative.findViewById(process.controlId);
                            if (textView == null) {
                                break;
                            }
                            process.contentStr = textView.getText().toString();
                            break;
                    }
                    detailInfo.mProcess.set(j, process);
                }
            }
        }
    }

    //初始化需要的变量
    public class H extends RecyclerView.ViewHolder {
        RecyclerView recyvPic;
        TextView standardTv;
        View arrowIcon;
        LinearLayout line_standard;

        /**
         * The header, title, arrow and nested list views are looked up once per holder and reused
         * on each bind.
         */
        public H(View itemView) {
            super(itemView);
            recyvPic = itemView.findViewById(R.id.recyv);
            standardTv = itemView.findViewById(R.id.tv_standard);
            arrowIcon = itemView.findViewById(R.id.id_arrows_icon);
            line_standard = itemView.findViewById(R.id.line_standard);
        }

    }
}
