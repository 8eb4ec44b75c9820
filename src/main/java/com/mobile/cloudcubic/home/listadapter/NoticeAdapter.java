/*
 * Lists Notice items with an image, a title from getSkqs, the project name, an amount rounded to
 * two decimals and a position counter. The counter sits in the right-hand label pair: the name
 * field shows the 1-based position and the value field shows a slash plus Utils.TOTALCOUNT, a
 * static shared with other code rather than this list's size. getView builds a ViewHolder once per
 * inflated row and rebinds every shown field on each call.
 */
package com.mobile.cloudcubic.home.listadapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.entity.Notice;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.math.BigDecimal;
import java.util.List;

public class NoticeAdapter extends BaseAdapter {
    private List<Notice> notice;
    private Context mContext;
    private int resourceId;
    private LayoutInflater inflater;
    private Resources resources;

    /**
     * Resources are read once here so getView can resolve the amount color without going back
     * through the context each time.
     */
    public NoticeAdapter(Context mContext, List<Notice> notice, int resourceId) {
        super();
        this.mContext = mContext;
        this.notice = notice;
        this.resourceId = resourceId;
        resources = mContext.getResources();
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return notice.size();
    }

    @Override
    public Object getItem(int position) {
        return notice.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Notice noticeItem = (Notice) getItem(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, null);
            viewHolder = new ViewHolder();
            viewHolder.coherent_img = (ImageActi) convertView.findViewById(R.id.coherent_img);
            viewHolder.cohetitle_tx = (TextView) convertView.findViewById(R.id.cohetitle_tx);
            viewHolder.coheconter_tx = (TextView) convertView.findViewById(R.id.coheconter_tx);
            viewHolder.zaojiaoname = (TextView) convertView.findViewById(R.id.left_wuse_tx);
            viewHolder.zaojiamoney = (TextView) convertView.findViewById(R.id.left_red_tx);
            viewHolder.center_wuse_tx = (TextView) convertView.findViewById(R.id.center_wuse_tx);
            viewHolder.yjinname = (TextView) convertView.findViewById(R.id.right_wuse_tx);
            viewHolder.yjinmoney = (TextView) convertView.findViewById(R.id.right_red_tx);
            viewHolder.comptis_rela = (RelativeLayout) convertView.findViewById(R.id.comptis_rela);
            viewHolder.comp_tx = (TextView) convertView.findViewById(R.id.comp_tx);
            viewHolder.redyuan_img = (ImageView) convertView.findViewById(R.id.redyuan_img);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row's holder comes from the tag set when it was first inflated, so each
            // convertView passed in must have been created by this adapter.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(noticeItem.getImgPath(), viewHolder.coherent_img, R.drawable.defaultproject);
        viewHolder.cohetitle_tx.setText(noticeItem.getSkqs());
        viewHolder.coheconter_tx.setText(noticeItem.getProjectname());
        viewHolder.zaojiaoname.setText("金额: ");
        // Half-up rounding to two places, e.g. 3.125 becomes 3.13, and a whole 7 becomes 7.00 and
        // shows as 7.0 once turned into a float.
        float f = new BigDecimal(noticeItem.getAddmoney()).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        viewHolder.zaojiamoney.setText(f + "");
        // Color is reapplied on every bind, so a recycled row always shows the amount in this
        // color.
        viewHolder.zaojiamoney.setTextColor(resources.getColor(R.color.wuse7));
        // position + 1 is summed before the append, so the third row, at position 2, shows 3.
        viewHolder.yjinname.setText(position + 1 + "");
        viewHolder.yjinmoney.setText("/" + Utils.TOTALCOUNT);
        return convertView;
    }

    class ViewHolder {
        private TextView center_wuse_tx, yjinname, zaojiamoney, yjinmoney, cohetitle_tx, zaojiaoname, coheconter_tx, comp_tx;
        private ImageView redyuan_img;
        private ImageActi coherent_img;//头像
        private RelativeLayout comptis_rela;
    }
}
