/*
 * Renders a list of departments, each with a checked or unchecked icon, its name and its member
 * count. For departments with members, a drill-down text is shown; tapping it reopens
 * CallAuthorizedEmployeesActivity with type 1 and that department's id. The branch office info and
 * residueDay strings given at construction are passed along unchanged. Each drill-down view
 * carries its row position as a tag, which is how onClick finds the department.
 */
package com.mobile.cloudcubic.home.ipmobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.Department;
import com.mobile.cloudcubic.home.ipmobile.activity.CallAuthorizedEmployeesActivity;
import com.mobile.cloudcubic.utils.Utils;

import java.util.List;

public class CallAuthorizedEmployeesAdapter extends BaseAdapter implements View.OnClickListener{
    private LayoutInflater mInflater;
    private List<Department> mList;
    private Context mContext;
    private String branchOfficeInfo;//分公司数据
    private String residueDay;

    public CallAuthorizedEmployeesAdapter(Context mContext, List<Department> mList,String branchOfficeInfo,String residueDay) {
        this.mContext = mContext;
        this.mList = mList;
        this.branchOfficeInfo = branchOfficeInfo;
        this.residueDay = residueDay;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Always returns null, so callers must read rows from the list they passed in rather than
        // through getItem.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated only when there is no recycled view; otherwise the holder stored
        // in the view's tag is reused, so every field below must be reset on each bind.
        if (convertview == null) {
            convertview = mInflater.inflate(R.layout.home_ipmobile_callauthrizedemployees_item, null);
            viewHolder = new ViewHolder();
            viewHolder.checkedIv = (ImageView) convertview.findViewById(R.id.checked_selected_item);
            viewHolder.name = (TextView) convertview.findViewById(R.id.name_member);
            viewHolder.num = (TextView) convertview.findViewById(R.id.member_num);
            viewHolder.mDownLeverView = convertview.findViewById(R.id.down_lever_view);
            viewHolder.mDownLeverTx = (TextView) convertview.findViewById(R.id.down_lever_tx);
            convertview.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertview.getTag();
        }
        // For a checked department the drill-down is hidden here, but the number check below runs
        // afterwards and makes it visible again whenever number > 0, so this hiding only sticks
        // for departments with no members.
        if (mList.get(position).checkId == 1){
            viewHolder.checkedIv.setImageBitmap(Utils.readBitMap(mContext,R.drawable.selected_work));
            viewHolder.mDownLeverTx.setVisibility(View.GONE);
            viewHolder.mDownLeverView.setVisibility(View.GONE);
        }else{
            viewHolder.checkedIv.setImageBitmap(Utils.readBitMap(mContext, R.drawable.uncheck_work));
        }
        // The position tag is rewritten on each bind so that a recycled view's click maps to the
        // row it currently shows, not the one it showed before.
        if (mList.get(position).number > 0){
            viewHolder.mDownLeverView.setVisibility(View.VISIBLE);
            viewHolder.mDownLeverTx.setVisibility(View.VISIBLE);
            viewHolder.mDownLeverTx.setTag(position);
            viewHolder.mDownLeverTx.setOnClickListener(this);
        }else{
            viewHolder.mDownLeverTx.setVisibility(View.GONE);
            viewHolder.mDownLeverView.setVisibility(View.GONE);
        }
        viewHolder.name.setText(mList.get(position).name);
        // A department with number 5 shows "(5人)".
        viewHolder.num.setText("(" + mList.get(position).number + "人)");
        return convertview;

    }

    class ViewHolder {
        public ImageView checkedIv;
        public TextView name;
        public TextView num;
        public TextView mDownLeverTx;
        public View mDownLeverView;

    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(mContext, CallAuthorizedEmployeesActivity.class);
        intent.putExtra("branchOfficeInfo",branchOfficeInfo);
        intent.putExtra("type",1);
        // The tag was stored as a boxed int position in getView; the id is concatenated with "" so
        // it is sent as a String extra.
        intent.putExtra("departmentId",mList.get((int)v.getTag()).id+"");
        intent.putExtra("residueDay",residueDay);
        mContext.startActivity(intent);
    }
}
