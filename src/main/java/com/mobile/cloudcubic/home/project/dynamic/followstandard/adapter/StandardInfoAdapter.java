/*
 * Shows one record's standard items: the question, a label for whether the standard was met, the
 * actual value and up to three thumbnail pictures. Rows are reused through a StandardInfoHolder
 * kept in the view tag. Each bind rebuilds the picture grid and the row's click listener. Tapping
 * a row opens FollowResultActivity with that item's cspid and num.
 */
package com.mobile.cloudcubic.home.project.dynamic.followstandard.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.followstandard.activity.FollowResultActivity;
import com.mobile.cloudcubic.home.project.dynamic.followstandard.bean.StandardInfo;

import java.util.List;

/**
 * 项目动态 单个项目的 标准项adapter
 */

public class StandardInfoAdapter extends BaseAdapter {
    private Context context;
    private List<StandardInfo> standardInfoList;
    private LayoutInflater layoutInflater;

    public StandardInfoAdapter(Context context, List<StandardInfo> standardInfoList) {
        this.context = context;
        this.standardInfoList = standardInfoList;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty. getItem and getItemId return fixed values, so callers must
        // read standardInfoList by position.
        return standardInfoList == null ? 0 : standardInfoList.size();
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
        StandardInfoHolder standardInfoHolder;
        if(convertView == null) {
            convertView = layoutInflater.inflate(R.layout.home_project_dynamic_standard_info_item, null);
            standardInfoHolder = new StandardInfoHolder();
            standardInfoHolder.questionTv = (TextView) convertView.findViewById(R.id.tv_standard_question);
            standardInfoHolder.accordTv = (TextView) convertView.findViewById(R.id.tv_standard_accord);
            standardInfoHolder.recyvPicture = (RecyclerView) convertView.findViewById(R.id.recyv_picture);
            standardInfoHolder.realityTv = (TextView) convertView.findViewById(R.id.tv_reality_value);
            convertView.setTag(standardInfoHolder);
        }else{
            standardInfoHolder = (StandardInfoHolder) convertView.getTag();
        }
        standardInfoHolder.questionTv.setText(this.standardInfoList.get(position).question);

        // standardResult 1, 0 and 2 give the yes, no and none labels; any other value leaves the
        // label as the empty string set here.
        String accordString =  "";
        switch (this.standardInfoList.get(position).standardResult){
            case 1:
                accordString = "是否符合标准：是";
                break;
            case 0:
                accordString = "是否符合标准：否";
                break;
            case 2:
                accordString = "是否符合标准：无";
                break;
        }
        standardInfoHolder.accordTv.setText(accordString);
        // The actual value is appended to its label by string concatenation.
        standardInfoHolder.realityTv.setText("实际值："+this.standardInfoList.get(position).actureValue);

        // The grid is hidden for items with no pictures. Otherwise a three-column grid gets a new
        // ThreePictureAdapter on each bind, and that adapter shows at most three of the pictures.
        if(this.standardInfoList.get(position).standardPics.size() == 0){
            standardInfoHolder.recyvPicture.setVisibility(View.GONE);
        }else{
            //标准项图片
            standardInfoHolder.recyvPicture.setVisibility(View.VISIBLE);
            standardInfoHolder.recyvPicture.setLayoutManager(new GridLayoutManager(this.context,3));
            standardInfoHolder.recyvPicture.setAdapter(new ThreePictureAdapter(this.context,this.standardInfoList.get(position).standardPics, true));
        }
        // Replaced on every bind so that the captured position matches the row's current item; the
        // intent carries the item's values under the keys cspid and num.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent investIntent = new Intent(StandardInfoAdapter.this.context, FollowResultActivity.class);
                int num = StandardInfoAdapter.this.standardInfoList.get(position).num;
                investIntent.putExtra("cspid", StandardInfoAdapter.this.standardInfoList.get(position).cspid);
                investIntent.putExtra("num", num);
                StandardInfoAdapter.this.context.startActivity(investIntent);

            }
        });
        return convertView;
    }

    /**
     * Caches the row views so a recycled row skips findViewById.
     */
    class StandardInfoHolder{
        TextView questionTv;
        TextView accordTv;
        TextView realityTv;
        RecyclerView recyvPicture;
    }
}
