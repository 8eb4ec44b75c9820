/*
 * Lists the projects bound to a worker as vertical rows: the project name, an editable remark, a
 * five-star score and a delete label. Remarks are written straight into the list item, while score
 * changes go to the listener as whole numbers. The listener is kept in two places: in the base
 * class for delete and edit, and here for the score callback.
 */
package com.mobile.cloudcubic.free.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.WorkerMore;

import java.util.List;

/**
 * 工人绑定的项目：项目名称、备注、评分（星级），删除
 */
public class WorkerMoreAdapter extends EditDeleteListAdapter<WorkerMore> {
    /**
     * Typed as OperationCostStructure so that changeScore can be called; the base class keeps only
     * a plain Operation.
     */
    private OperationCostStructure listener;

    /** 删除、编辑之外：评分、备注输入、结束时间 */
    public interface OperationCostStructure extends Operation {
        void changeScore(int position, int count);

        void input(int positon, String contentStr);

        void end(int position, String itemEndTime);
    }

    public WorkerMoreAdapter(Context context, List<WorkerMore> list) {
        super(context, list);
    }

    public void setOprationListener(OperationCostStructure listener) {
        // Both assignments are needed: this field serves the score callback, and setOperation
        // makes delete taps reach the same listener.
        this.listener = listener;
        setOperation(listener);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        WorkerMore item = mList.get(position);
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(30, 20, 30, 20);
        TextView name = new TextView(mContext);
        name.setId(R.id.rece_pro_name_tx);
        name.setText(item.name);
        row.addView(name);
        EditText remark = new EditText(mContext);
        remark.setId(R.id.remark_edit);
        remark.setHint("备注");
        remark.setText(item.remark);
        remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The item is looked up by the captured position on every keystroke, so the text
                // goes to whichever item holds that index at that moment.
                mList.get(position).remark = s.toString();
            }
        });
        row.addView(remark);
        RatingBar score = new RatingBar(mContext, null, android.R.attr.ratingBarStyleSmall);
        // The small rating bar style is an indicator by default, so it is switched off here to
        // accept touches.
        score.setIsIndicator(false);
        score.setNumStars(5);
        // A step of 1 keeps ratings whole, so the int cast below loses nothing; for example,
        // tapping the third star gives 3.0 and reports 3.
        score.setStepSize(1);
        score.setRating(item.count);
        score.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Only user touches are reported, and changes made in code through setRating are
                // ignored.
                if (fromUser && listener != null) listener.changeScore(position, (int) rating);
            }
        });
        // A wrap-content width keeps the bar at the size of its stars inside the vertical row.
        row.addView(score, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addDelete(row, position);
        return row;
    }
}
