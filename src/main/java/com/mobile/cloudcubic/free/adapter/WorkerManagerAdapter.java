/*
 * Shows DepartmentMember rows in a BaseAdapter list with avatar, name, position text, score text,
 * and a call icon for members with a non-empty mobile. A row shows a section letter header when
 * its PinyinUtils.getCopyLetter value differs from the previous row's. The adapter is the click
 * listener for every call icon, and the icon's position tag selects the number passed to
 * DialPhoneConstants. getLetterPosition reads a letter-to-index map supplied by the caller.
 */
package com.mobile.cloudcubic.free.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.DepartmentMember;
import com.mobile.cloudcubic.home.city.PinyinUtils;
import com.mobile.cloudcubic.home.ipmobile.DialPhoneConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.HashMap;
import java.util.List;

public class WorkerManagerAdapter extends BaseAdapter implements View.OnClickListener {
    private LayoutInflater mInflater;
    private List<DepartmentMember> mList;
    private Context context;
    /**
     * Shared with the caller and read only by getLetterPosition.
     */
    private HashMap<String, Integer> letterIndexes;

    public WorkerManagerAdapter(Context c, List<DepartmentMember> mList, HashMap<String, Integer> letterIndexes) {
        context = c;
        this.mList = mList;
        this.letterIndexes = letterIndexes;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is never asked for one.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are inflated and looked up once per new row; reused rows get their holder from the
        // tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.free_staff_workermanager_item, parent,
                    false);
            holder = new ViewHolder();
            holder.letter = (TextView) convertView.findViewById(R.id.tv_item_listview_letter);
            holder.headIv = (ImageActi) convertView.findViewById(R.id.id_head);
            holder.nameTv = (TextView) convertView.findViewById(R.id.id_name);
            holder.postTv = (TextView) convertView.findViewById(R.id.id_post);
            holder.scoreTv = (TextView) convertView.findViewById(R.id.id_score_tx);
            holder.tellTv = convertView.findViewById(R.id.id_tell);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String currentStr = PinyinUtils.getCopyLetter(mList.get(position).pinyin);
        // Row 0 has no previous row and is compared with an empty string instead.
        String previewStr = position >= 1 ? PinyinUtils.getCopyLetter(mList.get(position - 1).pinyin) : "";
        // For example, if rows 3 and 4 give the same value, row 4 hides its header and row 3 shows
        // it only if it differs from row 2.
        if (!TextUtils.equals(currentStr, previewStr)) {
            holder.letter.setVisibility(View.VISIBLE);
            holder.letter.setText(currentStr);
        } else {
            // Setting GONE explicitly matters because a reused row may have shown a header before.
            holder.letter.setVisibility(View.GONE);
        }
        // 设置名称和图像
        ImagerLoaderUtil.getInstance(context).displayMyImage(
                mList.get(position).img, holder.headIv,
                R.drawable.userhead_portrait);
        holder.nameTv.setText(mList.get(position).name);
        holder.postTv.setText(mList.get(position).positionStr);
        holder.scoreTv.setText(mList.get(position).scoreStr);
        // Null and empty mobiles both hide the icon; the else branches reset rows that showed it
        // for an earlier member.
        if (mList.get(position).mobile != null) {
            if (!mList.get(position).mobile.equals("")) {
                holder.tellTv.setVisibility(View.VISIBLE);
                // onClick reads this position back to choose which member to dial.
                holder.tellTv.setTag(position);
                holder.tellTv.setOnClickListener(this);
                holder.tellTv.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(
                        context, R.drawable.icon_call)));
            } else {
                holder.tellTv.setVisibility(View.GONE);
            }
        } else {
            holder.tellTv.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // Row 0 reports type 0 and all other rows type 1, while getView inflates the same layout
        // for every row.
        int viewType = 1;
        if (position == 0) {
            viewType = 0;
        }
        return viewType;
    }

    // 根据首字母获取位置
    public int getLetterPosition(String letter) {
        // A letter missing from the map gives -1 instead of a null unboxing error.
        Integer integer = letterIndexes.get(letter);
        return integer == null ? -1 : integer;
    }

    class ViewHolder {
        private TextView letter;
        private ImageActi headIv;
        private TextView nameTv;
        private TextView postTv;
        private TextView scoreTv;
        private View tellTv;
    }

    @Override
    public void onClick(View v) {
        // Only the call icon id is handled; its tag holds the row position.
        if (v.getId() == R.id.id_tell) {
            int position = (Integer) v.getTag();
            DialPhoneConstants.getInstance().setDial(context, mList.get(position).mobile);
        }
    }
}
