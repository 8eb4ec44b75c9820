/*
 * Binds a list of DepartmentMember entries to rows that show a letter header, an avatar, a name, a
 * post label and a call button. A row's header shows only when its letter differs from the
 * previous row's, so rows with the same letter group together only if the caller sorts the list by
 * pinyin. The caller supplies letterIndexes, and getLetterPosition reads it so a side index can
 * jump to a letter. Pressing the call button reads the row position stored in the button's tag,
 * and onClick dials that member's mobile number through DialPhoneConstants.
 */
package com.mobile.cloudcubic.free.adapter;

import android.app.Activity;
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

/** 人员项目  */
public class ProjectManagerAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Must be an Activity, because getView casts it to one for Utils.getCustomName.
     */
    private Context context;
    private LayoutInflater mInflater;
    private List<DepartmentMember> mList;
    /**
     * Maps a letter to a list position. The caller builds it and it is only read here, so it has
     * to be rebuilt by the caller whenever mList changes.
     */
    private HashMap<String, Integer> letterIndexes;

    public ProjectManagerAdapter(Context context, List<DepartmentMember> mList, HashMap<String, Integer> letterIndexes) {
        this.context = context;
        this.mList = mList;
        this.letterIndexes = letterIndexes;

        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of throwing.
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
        // Views are recycled: a new row is inflated once and its child views are cached in a
        // ViewHolder stored as the row's tag.
        ViewHolder holder = null;
        if (convertView == null) {
            // Passing parent with attachToRoot false lets the row take its layout params from the
            // list without being added to it twice.
            convertView = mInflater.inflate(R.layout.free_staff_projectmanager_item, parent, false);
            holder = new ViewHolder();
            holder.letter = (TextView) convertView.findViewById(R.id.tv_item_listview_letter);
            holder.headIv = (ImageActi) convertView.findViewById(R.id.id_head);
            holder.nameTv = (TextView) convertView.findViewById(R.id.id_name);
            holder.postTv = (TextView) convertView.findViewById(R.id.id_post);
            holder.tellTv = convertView.findViewById(R.id.id_tell);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Compares the PinyinUtils.getCopyLetter result for this row with the previous row's. Row
        // 0 compares against "", so its header shows unless its own letter is also empty.
        String currentStr = PinyinUtils.getCopyLetter(mList.get(position).pinyin);
        String previewStr =
                (position >= 1) ? PinyinUtils.getCopyLetter(mList.get((position - 1)).pinyin) : "";
        if (!TextUtils.equals(currentStr, previewStr)) {
            holder.letter.setVisibility(View.VISIBLE);
            holder.letter.setText(currentStr);
        } else {
            // Recycled rows may still show a header from an earlier bind, so it is hidden here
            // explicitly.
            holder.letter.setVisibility(View.GONE);
        }
        ImagerLoaderUtil.getInstance(context).displayMyImage(mList.get(position).img, holder.headIv, R.drawable.userhead_portrait);
        holder.nameTv.setText(mList.get(position).name);
        // Every row gets the same text, the custom name stored under "custom_params_exStr", and
        // none of it comes from the member.
        holder.postTv.setText(Utils.getCustomName((Activity) context, "custom_params_exStr"));

        if (mList.get(position) != null) {
            if (!TextUtils.isEmpty(mList.get(position).mobile)) {
                holder.tellTv.setVisibility(View.VISIBLE);
                // The position is kept in the tag so this adapter's single onClick can tell which
                // member to dial.
                holder.tellTv.setTag(Integer.valueOf(position));
                holder.tellTv.setOnClickListener(this);
                holder.tellTv.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(context, R.drawable.icon_call)));
            } else {
                // Hidden explicitly because a recycled row may have shown the button for a member
                // who had a number.
                holder.tellTv.setVisibility(View.GONE);
            }
        } else {
            holder.tellTv.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        private TextView letter; // 首字母索引值
        private ImageActi headIv; // 头像
        private TextView nameTv; // 姓名
        private TextView postTv; // 岗位
        private View tellTv; // 打电话
    }

    /**
     * 根据首字母获取其在列表中的位置，没有时返回-1
     */
    public int getLetterPosition(String letterIndex) {
        // A letter not in the map gives null, which maps to -1 instead of failing when unboxed.
        Integer integer = letterIndexes.get(letterIndex);
        return integer == null ? -1 : integer;
    }

    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the call button uses this listener, and the id check confirms that before the tag
        // is read.
        if (v.getId() == R.id.id_tell) {
            int position = (Integer) v.getTag();
            DialPhoneConstants.getInstance().setDial(context, mList.get(position).mobile);
        }
    }
}
