/*
 * Binds a list of CopyPeople entries to RecyclerView rows. A company entry is drawn as a colored
 * block with up to two leading characters of its name; any other entry shows its avatar image
 * loaded from headUrl. Every bound row stores its position as the view tag and sends taps to the
 * adapter's own onClick, which passes that position to the WorkPerson callback set by
 * setWorkPerson. Taps made before a callback is set are ignored.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.List;

public class AddWorkerInfoRecyclerAdapter extends RecyclerView.Adapter<AddWorkerInfoRecyclerAdapter.ViewHolder> implements View.OnClickListener{
    private Context context;
    private LayoutInflater inflater;
    /**
     * Public and returned as-is by getList, so changes made through either reach the adapter
     * directly and need a notify call before they are redrawn.
     */
    public List<CopyPeople> list;//数据源
    private WorkPerson workPerson;
    public AddWorkerInfoRecyclerAdapter(Context context, List<CopyPeople> list){
        this.context=context;
        this.list=list;
        inflater=LayoutInflater.from(context);
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.home_workreport_add_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        CopyPeople copyPeople=list.get(position);
        holder.nameTv.setText(copyPeople.name);
        holder.itemView.setOnClickListener(this);
        // The tag is rewritten on every bind, so a recycled row always reports its current
        // position to onClick.
        holder.itemView.setTag(position);
        if(copyPeople.isCompany){
            holder.headIv.setImageDrawable(context.getResources().getDrawable(R.color.Blue_Btn_Tx_Stare));
            String name=copyPeople.name;
            // Names of two or more characters show only the first two, e.g. "XYZ" shows "XY"; a
            // one-character or empty name is shown whole.
            if(name.length()>1){
                holder.headTv.setText(name.substring(0,2));
            }else{
                holder.headTv.setText(name);
            }
        }else{
            // Cleared because a recycled holder may still carry initials from a company row.
            holder.headTv.setText("");
            ImagerLoaderUtil.getInstance(context).displayMyImage(copyPeople.headUrl, holder.headIv, R.drawable.userhead_portrait);
        }

    }
    public List<CopyPeople> getList(){
        return list;
    }
    @Override
    public int getItemCount() {
        return list==null?0:list.size();
    }

    @Override
    public void onClick(View view) {
        // Relies on the Integer tag set in onBindViewHolder.
        int id= (int) view.getTag();
        if(workPerson!=null){
            workPerson.onClick(id);
        }


    }
    public class  ViewHolder extends RecyclerView.ViewHolder{
        ImageView headIv;
        TextView nameTv;
        TextView headTv;
        View itemView;
        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView=itemView;
            headIv=(ImageView) itemView.findViewById(R.id.iv_head);
            nameTv=(TextView)itemView.findViewById(R.id.tv_name);
            headTv=(TextView)itemView.findViewById(R.id.tv_head);
        }
    }
    public interface  WorkPerson{
        void  onClick(int position);
    }
    public  void  setWorkPerson(WorkPerson workPerson){
        this.workPerson=workPerson;
    }


}
