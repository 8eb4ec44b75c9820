/*
 * Shows ConstrGress records as list rows with a round image, a name, an overdue label, a planned
 * start-to-completion span, a user name and a mobile number. getView inflates the layout and
 * caches its six views in a ViewHolder only when no recycled row is given, then sets each of them
 * from the record at the requested position, so no text survives from a row's earlier record. The
 * adapter reads the list passed to its constructor and keeps no other state.
 */
package com.mobile.cloudcubic.home.listadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.entity.ConstrGress;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;

import java.util.List;

public class ConstrgressAdapter extends BaseAdapter {
    private Context mContext;
    private List<ConstrGress> general;
    private LayoutInflater inflater;
    private int resourceId;
    public ConstrgressAdapter(Context context,
                              List<ConstrGress> customer, int generalpurposeItem) {
        this.mContext = context;
        this.general = customer;
        this.resourceId = generalpurposeItem;

        inflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }

    @Override
    public int getCount() {
        return general.size();
    }

    @Override
    public Object getItem(int position) {
        return general.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ConstrGress general=(ConstrGress) getItem(position);
        ViewHolder viewHolder;
        if (convertView == null) {

            // The layout must hold all six ids below; a missing one leaves a null holder field and
            // the bind step throws.
            convertView = inflater.inflate(resourceId,null);
            viewHolder = new ViewHolder();

            // The cast requires the layout's constrportrait view to be a CircleImageView, or it
            // fails with a ClassCastException when the row is first created.
            viewHolder.constrportrait = (CircleImageView) convertView.findViewById(R.id.constrportrait);
            viewHolder.constrprojectname = (TextView) convertView.findViewById(R.id.constrprojectname_tx);
            viewHolder.constroverdue = (TextView) convertView.findViewById(R.id.constroverdue_tx);
            viewHolder.constrcompany = (TextView) convertView.findViewById(R.id.constrcompany_tx);
            viewHolder.construsername = (TextView) convertView.findViewById(R.id.construsername);
            viewHolder.constrphone = (TextView) convertView.findViewById(R.id.constrphone_tx);
            convertView.setTag(viewHolder);
        } else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(general.getPath(),viewHolder.constrportrait,R.drawable.defaultproject);
        viewHolder.constrprojectname.setText(general.getName());
        viewHolder.constroverdue.setText(general.getIsOverDueStr());
        // Start and end follow the label and are separated by a spaced double dash, giving "计划时间：A
        // —— B".
        viewHolder.constrcompany.setText("计划时间："+general.getPlansToStart()+" —— "+general.getPlannedCompletion());
        viewHolder.construsername.setText(general.getUserName());
        viewHolder.constrphone.setText(general.getMobile());



        return convertView;
    }

    class ViewHolder {
        //部分控件，自行定义

        CircleImageView constrportrait;//头像
        TextView constrprojectname,constroverdue,constrcompany,construsername,constrphone;

    }
}
