/*
 * Binds a list of acceptance-standard entries into a RecyclerView, one card per entry, showing
 * count, standard text, author and time, optional labels, an optional signature image and a nested
 * list of child entries. Integer flags on each entry decide whether the more, share, confirm and
 * go views are shown. Each clickable view carries its adapter position as a tag, and the adapter
 * itself is the shared listener. onClick and onItemClick read that tag back and forward it to the
 * callback registered through setFollowListens. Until a callback is registered, clicks are
 * dropped.
 */
package com.mobile.cloudcubic.home.project.dynamic.acceptance.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.AcceptanceStandardEntity;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.recyclerview.RecycleAdapter;
import com.mobile.cloudcubic.widget.view.FlowLayout;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.List;

public class AllStandardAcceptanceNewAdapter extends RecycleAdapter implements View.OnClickListener,AdapterView.OnItemClickListener{
    private List<AcceptanceStandardEntity> mList;
    private Activity mContext;
    /**
     * Null until setFollowListens is called. Every dispatch checks it first, so taps made before
     * registration do nothing.
     */
    private AcceptanceStatusListens listens;

    public AllStandardAcceptanceNewAdapter( Activity context,List<AcceptanceStandardEntity> list) {
        super(context, list);
        this.mContext = context;
        this.mList = list;
    }


    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = inflate(R.layout.home_project_dynamic_acceptance_allstandradacceptance_new_item,parent);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder convertView, int position, int viewType) {
        ViewHolder holder = (ViewHolder) convertView;
        holder.count.setText(mList.get(position).count);
        holder.standard.setText(mList.get(position).standard);

        // One listener instance serves all rows, so the position travels in the tag. Rows are
        // recycled, so the tag is rewritten on every bind to match the entry now shown.
        holder.more_view.setTag(position);
        holder.more_view.setOnClickListener(this);
        if (mList.get(position).isHide==1){
            holder.more_view.setVisibility(View.GONE);
        }else{
            holder.more_view.setVisibility(View.VISIBLE);
        }
        // An empty label list hides the flow layout. This keeps a recycled row from showing labels
        // set for an earlier entry.
        if (mList.get(position).lables.size()==0){
            holder.lableLinear.setVisibility(View.GONE);
        }else{
            holder.lableLinear.setVisibility(View.VISIBLE);
            holder.lableLinear.setLables(mList.get(position).lables);
        }
        holder.dateTv.setText(mList.get(position).realName+" / "+mList.get(position).createTime+"    ");
        holder.mSignImg.setTag(position);
        holder.mSignImg.setOnClickListener(this);
        // A null or empty imgUrl hides the image. Otherwise the image is loaded with a transparent
        // placeholder and then made visible.
        if (TextUtils.isEmpty(mList.get(position).imgUrl)){
            holder.mSignImg.setVisibility(View.GONE);
        }else {
            ImagerLoaderUtil.getInstance(context).displayMyImage(mList.get(position).imgUrl, holder.mSignImg,R.drawable.transparent);
            holder.mSignImg.setVisibility(View.VISIBLE);
        }
        // The nested list's tag holds the outer row position. onItemClick reports that position,
        // so tapping any child row reports the parent entry, not the child's own index.
        holder.acceptanceList.setTag(position);
        holder.acceptanceList.setOnItemClickListener(this);
        if (mList.get(position).mList.size()==0){
            holder.acceptanceList.setVisibility(View.GONE);
        }else{
            holder.acceptanceList.setVisibility(View.VISIBLE);
            // A new child adapter is built on every bind, holding the entry's own child list.
            holder.acceptanceList.setAdapter(new AcceptanceStandardAdapter(mContext,mList.get(position).mList));
        }
        // For this flag and the two below, only the value 1 shows the view. Any other value hides
        // it.
        if(mList.get(position).confirmState == 1){
            holder.share_wx_linear.setVisibility(View.VISIBLE);
        }else{
            holder.share_wx_linear.setVisibility(View.GONE);
        }
        if (mList.get(position).isConfirm==1){
            holder.see_confirm_tx.setVisibility(View.VISIBLE);
        }else{
            holder.see_confirm_tx.setVisibility(View.GONE);
        }
        if (mList.get(position).isnonConformity==1){
            holder.gotx.setVisibility(View.VISIBLE);
        }else{
            holder.gotx.setVisibility(View.GONE);
        }
        holder.share_wx_linear.setTag(position);
        holder.share_wx_linear.setOnClickListener(this);
        holder.see_confirm_tx.setTag(position);
        holder.see_confirm_tx.setOnClickListener(this);
        holder.gotx.setTag(position);
        holder.gotx.setOnClickListener(this);
        // mClick is the row's root view. Its taps fall through to the final branch of onClick and
        // report onClickItem.
        holder.mClick.setTag(position);
        holder.mClick.setOnClickListener(this);
    }
    class ViewHolder extends RecyclerView.ViewHolder{
        TextView count;
        TextView standard;
        TextView gotx;
        TextView dateTv;
        TextView see_confirm_tx;
        LinearLayout share_wx_linear;
        FlowLayout lableLinear;
        View more_view;
        private ImageView mSignImg;
        ListViewScroll acceptanceList;
        View  mClick;
        public ViewHolder(View convertView) {
            super(convertView);
            // Keeping the root view lets a tap anywhere on the card outside the other listened
            // views act as a row click.
            mClick=convertView;
            count = (TextView)convertView.findViewById(R.id.acceptance_count_tx);
            standard= (TextView)convertView.findViewById(R.id.acceptance_standard_tx);
            gotx= (TextView)convertView.findViewById(R.id.go_acceptance_tx);
            dateTv= (TextView)convertView.findViewById(R.id.date_dynamic);
            see_confirm_tx= (TextView)convertView.findViewById(R.id.see_confirm_tx);
            share_wx_linear= (LinearLayout) convertView.findViewById(R.id.share_wx_linear);
            lableLinear= (FlowLayout) convertView.findViewById(R.id.lable_linear);
            more_view=convertView.findViewById(R.id.more_view);
            mSignImg = (ImageView) convertView.findViewById(R.id.sign_img);
            acceptanceList=(ListViewScroll) convertView.findViewById(R.id.id_list_acceptance_project_child);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id. go_acceptance_tx has a tag and this listener but is matched with
        // no callback, so its tap does not reach onClickItem. Any id not listed, including the
        // root view, goes to onClickItem.
        if(v.getId()==R.id.more_view){
            if(listens!=null){
                listens.onClickVisible((int)v.getTag());
            }
        }else if (v.getId()==R.id.share_wx_linear){
            if(listens!=null){
                listens.onClickShare((int)v.getTag());
            }
        }else if (v.getId()==R.id.see_confirm_tx){
            if(listens!=null){
                listens.onClickConfirm((int)v.getTag());
            }
        }else if (v.getId()==R.id.go_acceptance_tx){
            // no action for this view
        } else{
            if(listens!=null){
                listens.onClickItem((int)v.getTag());
            }
        }
    }
    @Override
    public void onItemClick(AdapterView<?> listView, View v, int position, long id) {
        // The tag read here is the outer position set during binding. The child's own position and
        // id are not used.
        int lis=(int)listView.getTag();
        if(listens!=null){
            listens.onClickItem(lis);
        }
    }
    public void setFollowListens(AcceptanceStatusListens lis){
        listens=lis;
    }
    /**
     * 切换状态接口
     */
    public interface AcceptanceStatusListens{
        /**
         * Every method receives the outer adapter position taken from the tapped view's tag.
         */
        void onClickVisible(int position);
        void onClickItem(int position);
        void onClickShare(int position);
        void onClickConfirm(int position);
    }
}
