/*
 * Shows the follow-up remarks for an inspection, one row per RemarkBean, with avatar, name, time,
 * memo text and an optional grid of pictures. The adapter is also the item-click listener for
 * every grid it fills. getView tags each grid with its row position. onItemClick reads that tag to
 * find which remark was tapped, collects the URLs of that remark's pictures and passes them with
 * the tapped index to FileLoaderUtil for preview.
 */
package com.mobile.cloudcubic.home.project.accep_dispatch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.adapter.ImgGridAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.home.project.dynamic.bean.RemarkBean;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.MessageTextView;
import com.mobile.cloudcubic.widget.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class InspectionFollowUpAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    private Context context;
    private LayoutInflater mInflater;
    private List<RemarkBean> lists;

    public InspectionFollowUpAdapter(Context context,List<RemarkBean> lists) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.lists = lists;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of throwing.
        return lists==null?0:lists.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        RemarkBean bean = lists.get(position);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_project_accep_dispatch_inspectiondisoatchdetails_item, null);
            holder = new InspectionFollowUpAdapter.ViewHolder();
            holder.mMsgTv = (MessageTextView) convertView.findViewById(R.id.msg_tv_coment_message);
            holder.mGridView = (MyGridView) convertView.findViewById(R.id.gridview_comment_message);
            holder.nameTv = (TextView) convertView.findViewById(R.id.name_dynamic);
            holder.headIv = (CircleImageView) convertView.findViewById(R.id.head_dynamic);
            holder.dateTv = (TextView) convertView.findViewById(R.id.date_dynamic);
            holder.addressTx = (TextView) convertView.findViewById(R.id.address_tx);
            convertView.setTag(holder);
        } else {
            holder = (InspectionFollowUpAdapter.ViewHolder) convertView.getTag();
        }
        ImagerLoaderUtil.getInstance(context).displayMyImage(bean.avatars, holder.headIv, R.drawable.userhead_portrait);
        // Appending "" turns any value into text; a null name or time is shown as "null".
        holder.nameTv.setText(bean.realName + "");
        holder.dateTv.setText(bean.createTime + "");
        // Only the third argument carries content: the remark's memo. The first two are passed as
        // empty strings.
        holder.mMsgTv.setMessage("", "", bean.memo + "");

        // A null or empty picture list hides the grid. In that case no adapter, tag or click
        // listener is set, and the hidden grid receives no clicks.
        if (bean.pics != null && bean.pics.size() > 0) {
            holder.mGridView.setVisibility(View.VISIBLE);
            // A new ImgGridAdapter is created on each bind, so a recycled grid always shows the
            // current remark's pictures.
            holder.mGridView.setAdapter(new ImgGridAdapter(context, bean.pics, 1));
            // onItemClick depends on this tag to map a tap back to its remark. The tag must be set
            // before any click, or the cast there fails.
            holder.mGridView.setTag(position);
            holder.mGridView.setOnItemClickListener(this);
        } else {
            holder.mGridView.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        private CircleImageView headIv;
        private TextView nameTv, dateTv,addressTx;
        private MessageTextView mMsgTv;
        private MyGridView mGridView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // parent is the tapped grid, and its Integer tag is unboxed to get the row index that
        // getView stored.
        int index = (int) parent.getTag();
        List<FileProjectDynamic> list = new ArrayList<>();
        // Copies only the image URL of each picture. For example, with three pictures and a tap on
        // the second, a list of three entries is built and index 1 is passed along.
        for (int i = 0; i < lists.get(index).pics.size(); i++) {
            FileProjectDynamic dynamic = new FileProjectDynamic();
            dynamic.url = lists.get(index).pics.get(i).getImg_url();
            list.add(dynamic);
        }
        // The whole picture list is handed over together with the tapped position, under the title
        // "详情预览".
        FileLoaderUtil.getInstance(context).mFindFile(list, position, "详情预览");
    }
}
