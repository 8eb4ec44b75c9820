/*
 * Lists contacts sorted by the first letter of their pinyin, showing a letter header row wherever
 * an entry's letter differs from the row before it, plus a call button on each row. Every list
 * element is cast to Plan in getView, so the list must hold only Plan objects. letterIndexes and
 * sections come from the caller and are only read here, mapping a letter to the position of its
 * first row and a position to its letter. The adapter is also the click listener for every row's
 * phone view, which opens a confirm dialog that dials.
 */
package com.mobile.cloudcubic.home.mail.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.city.PinyinUtils;
import com.mobile.cloudcubic.home.coordination.workplan.old.Plan;
import com.mobile.cloudcubic.runtimepermissions.PermissionUtils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.HashMap;
import java.util.List;

/**
 * Description: 通讯录 适配器
 */

@SuppressWarnings("deprecation")
public class AddressBookAdapter extends BaseAdapter implements View.OnClickListener{

    /**
     * Used for inflation, image loading and the dialog; onClick casts it to Activity for the
     * permission request, so the adapter must be built with an Activity.
     */
    private Context context;
    /**
     * Typed as Object, but getView casts each element to Plan; a null list is treated as empty by
     * getCount.
     */
    private List<Object> mList;
    private LayoutInflater mInflater;

    private static final int VIEW_TYPE_COUNT = 2;

    /**
     * Letter to list position of that letter's first entry, read by getLetterPosition.
     */
    private HashMap<String, Integer> letterIndexes;
    /**
     * Letters indexed by position, read by getLetterName.
     */
    private String[] sections;

    public AddressBookAdapter(Context context, List<Object> list, HashMap<String, Integer> letterIndexes,
                              String[] sections) {
        this.context = context;
        this.mList = list;
        this.letterIndexes = letterIndexes;
        this.sections = sections;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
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
    public int getItemViewType(int position) {
        // Position 0 reports type 0 and every other row type 1, matching VIEW_TYPE_COUNT of 2;
        // both inflate the same layout, and the ListView only reuses a view for a row of the same
        // type.
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row gets its child views looked up once and kept in the tag; recycled rows reuse
        // that holder.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_mail_mailbook_item, parent,false);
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
        Plan plan = (Plan) mList.get(position);
        // The header letter is derived from the entry's pinyin, not from letterIndexes or
        // sections.
        String mImageName = PinyinUtils.getCopyLetter(plan.getPinyin());
        // If rows 3 and 4 both yield "B", row 4 hides its header; if row 5 yields "C", it shows
        // "C".
        if (position >= 1) {
            String prvCatalog = PinyinUtils.getCopyLetter(((Plan) mList.get(position - 1))
                    .getPinyin());
            if (!TextUtils.equals(mImageName, prvCatalog)) {
                holder.letter.setVisibility(View.VISIBLE);
                holder.letter.setText(mImageName);
            } else {
                holder.letter.setVisibility(View.GONE);
            }
        } else {
            // The first row has no predecessor to compare with, so only its text is set.
            holder.letter.setText(mImageName);
        }
        ImagerLoaderUtil.getInstance(context).displayMyImage(plan.getAvtars(),holder.headIv);
        holder.nameTv.setText(plan.getName());
        holder.postTv.setText("职位"+plan.getId());
        // The row position goes into the tag so the one shared listener can tell rows apart.
        holder.tellTv.setTag(position);
        holder.tellTv.setOnClickListener(this);
        return convertView;
    }

    /**
     * 根据字母 查找 位置
     */
    public int getLetterPosition(String letter) {
        Integer data = letterIndexes.get(letter);
        // -1 means no entry starts with that letter.
        return data == null ? -1 : data;
    }

    /**
     * 根据位置 查找 所在字母
     */
    public String getLetterName(int position) {
        // No bounds check: position must be a valid index into sections.
        return sections[position];
    }


    class ViewHolder {//item中控件
        private TextView letter; //索引
        private ImageActi headIv; //头像
        private TextView nameTv; //名字
        private TextView postTv; //职位
        private View tellTv; //电话
    }

    /************************ 适配器的点击事件 ***************************/
    @Override
    public void onClick(View v) {
        // The cast needs an Integer tag on the clicked view, which getView sets on each phone
        // view.
        int tag = (int) v.getTag();
        switch (v.getId()){
            case R.id.id_tell:
                // The dialog title and the dial URI use the same fixed number, not a value from
                // the row's Plan.
                new AlertDialog(context).builder()
                        .setTitle("12300000000")
                        .setPositiveButton("呼叫", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // ACTION_DIAL opens the dialer with the number filled in rather
                                // than placing the call.
                                Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:12300000000"));
                                // Without CALL_PHONE the permission is requested and nothing is
                                // started, so the user has to tap Call again after granting it.
                                if (ActivityCompat.checkSelfPermission(context,
                                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                    String[] permissions = new String[]{Manifest.permission.CALL_PHONE};
                                    PermissionUtils.requestCustomerMultiPermissions((Activity) context,permissions,null);
                                    return;
                                }
                                context.startActivity(intent);
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
                break;
        }
    }


}
