/*
 * Feeds ChildOrderInfo entries to an AdapterView, one row per entry, showing only the entry's name
 * in the mine_similar_issue_item layout. getView inflates a row once and caches its views in a
 * QuestionHolder stored as the view's tag. Later calls with a recycled row reuse that holder
 * instead of looking the views up again.
 */
package com.mobile.cloudcubic.mine.workorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.mine.workorder.bean.ChildOrderInfo;

import java.util.List;

public class IssueAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private List<ChildOrderInfo> questionInfList;

    public IssueAdapter(Context context, List<ChildOrderInfo> functionLists) {
        this.context=context;
        this.questionInfList=functionLists;
        layoutInflater=LayoutInflater.from(context);
    }

    @Override // android.widget.Adapter
    public int getCount() {
        // A null list counts as zero rows, so getView is not asked for any position.
        return this.questionInfList == null ? 0 : this.questionInfList.size();
    }

    @Override // android.widget.Adapter
    public Object getItem(int position) {
        return null;
    }

    @Override // android.widget.Adapter
    public long getItemId(int position) {
        return 0;
    }

    @Override // android.widget.Adapter
    public View getView(int position, View view, ViewGroup viewGroup) {
        QuestionHolder hodler=null;
        if (view == null) {
            // With a null root, layout attributes on the item layout's root element are not
            // resolved against the list.
            view=this.layoutInflater.inflate(R.layout.mine_similar_issue_item,null);
            hodler=new QuestionHolder();
            hodler.contentTv=(TextView) view.findViewById(R.id.tv_content);
            hodler.moreIv=(ImageView) view.findViewById(R.id.iv_more);
            view.setTag(hodler);
        } else {
            hodler=(QuestionHolder) view.getTag();
        }
        // This runs for fresh and recycled rows alike, so a reused row's text is always replaced
        // with the current entry's name.
        hodler.contentTv.setText(this.questionInfList.get(position).name);
        return view;
    }

    private class QuestionHolder {
        TextView contentTv;
        ImageView moreIv;

        private QuestionHolder() {
        }
    }
}
