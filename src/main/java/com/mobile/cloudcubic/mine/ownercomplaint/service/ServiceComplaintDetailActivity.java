package com.mobile.cloudcubic.mine.ownercomplaint.service;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.DetailRowsActivity;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.ArrayList;

/**
 * 投诉详情（客服/服务端，fromtype 1）：按 id 显示投诉内容、图片、处理进度与业主评价；
 * 投诉列表另传 juadgeStatus（评价状态）
 */
public class ServiceComplaintDetailActivity extends DetailRowsActivity {

    /** 1 客服投诉，0 业主投诉 */
    protected int getFromType() {
        return 1;
    }

    @Override
    protected String getUrl() {
        return "/mobileHandle/client/myclientadvice.ashx?action=getadvicedetailv1&fromtype=" + getFromType()
                + "&id=" + getIntent().getIntExtra("id", 0);
    }

    @Override
    public void onSuccess(String result, int flag) {
        setLoadingDiaLog(false);
        JSONObject obj = Utils.jsonIsTrue(result);
        if (obj.getIntValue("status") != 200) {
            DialogBox.alert(this, obj.getString("msg"));
            return;
        }
        JSONObject data = obj.getJSONObject("data");
        detailsLinear.removeAllViews();
        addRow("所属项目", data.getString("projectName"));
        addRow("问题类型", data.getString("categoryName"));
        addRow("投诉人", data.getString("userName"));
        addRow("投诉时间", data.getString("createTime"));
        addRow("处理状态", data.getString("strstatus"));
        addRow("问题描述", data.getString("zhaiyao"));
        addImages(data.getJSONArray("imageRows"));
        JSONArray progress = data.getJSONArray("progressRows");
        addHeader("处理进度");
        for (int i = 0; progress != null && i < progress.size(); i++) {
            JSONObject row = progress.getJSONObject(i);
            addRow(row.getString("userName") + " " + row.getString("createTime"), row.getString("remark"));
        }
        addHeader("业主评价");
        addRow("评价状态", data.getString("strpj"));
        if (data.getIntValue("pjstatus") > 0 || getIntent().getIntExtra("juadgeStatus", 0) > 0) {
            addRow("评分", data.getIntValue("score") + "星");
            addRow("评价内容", data.getString("evaluate"));
        }
    }

    private void addHeader(String title) {
        TextView header = new TextView(this);
        header.setText(title);
        header.setTextColor(getResources().getColor(R.color.Blue_Btn_Tx_Stare));
        int pad = Utils.dip2px(this, 12);
        header.setPadding(pad, pad, pad, pad / 2);
        detailsLinear.addView(header);
    }

    /** 投诉图片，点击查看大图 */
    private void addImages(JSONArray images) {
        if (images == null || images.size() == 0) {
            return;
        }
        final ArrayList<PicsItems> pics = new ArrayList<>();
        LinearLayout line = new LinearLayout(this);
        int size = Utils.dip2px(this, 80), pad = Utils.dip2px(this, 6);
        line.setPadding(pad, pad, pad, pad);
        for (int i = 0; i < images.size(); i++) {
            PicsItems item = new PicsItems();
            item.setImg_url(Utils.getImageFileUrl(images.getJSONObject(i).getString("path")));
            pics.add(item);
            ImageView image = new ImageView(this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = pad;
            line.addView(image, params);
            ImagerLoaderUtil.getInstance(this).displayMyImage(item.getImg_url(), image, R.drawable.userhead_portrait);
            final int position = i;
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    android.os.Bundle bundle = new android.os.Bundle();
                    bundle.putInt("position", position);
                    bundle.putString("title", "投诉图片");
                    startActivity(new Intent(ServiceComplaintDetailActivity.this, PhotoViewActivity.class)
                            .putExtra("data", bundle).putExtra("img_data", pics));
                }
            });
        }
        detailsLinear.addView(line);
    }

    @Override
    protected String setTitleString() {
        return "投诉详情";
    }
}
