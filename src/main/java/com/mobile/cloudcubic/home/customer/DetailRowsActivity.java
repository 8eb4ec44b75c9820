/*
 * Builds a read-only detail page inside one vertical container. onCreate finds details_linear and
 * then calls load(). When getUrl() is non-null, load() sends a GET, and onSuccess clears the
 * container and passes the data object to bind(). The default bind adds one title/value row for
 * each entry of data.rows. Subclasses can override load or bind and build the page from addRow,
 * addHeader and addImages, which all append to the same container in the order they are called. A
 * failed request closes the loading dialog and reports through Config.
 */
package com.mobile.cloudcubic.home.customer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.design.details.contract.ContractConfigView;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.ArrayList;

/**
 * 标题栏 + 标题/内容行的详情页：getUrl() 为空时只显示标题栏，
 * 否则加载 data.rows[{title,value}] 逐行显示；子类可换掉 load()（如 /api 接口）与 bind(data)（按字段显示）
 * 行由 ContractConfigView 生成, 点击交给本页 onClick
 */
public abstract class DetailRowsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds every row, header and image strip. It is assigned in onCreate just before load(), so
     * bind and the add helpers only work after that point.
     */
    protected LinearLayout detailsLinear;

    /** 详情接口，null 表示无需加载 */
    protected String getUrl() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        detailsLinear = (LinearLayout) findViewById(R.id.details_linear);
        // Runs after detailsLinear is found, because the response path writes rows into it.
        load();
    }

    /** 加载详情（答复交给 onSuccess） */
    protected void load() {
        // With the default null URL nothing is requested and no loading dialog opens, so the page
        // shows only its title bar.
        if (getUrl() != null) {
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET(getUrl(), Config.GETDATA_CODE, this);
        }
    }

    @Override
    public void onSuccess(String result, int flag) {
        setLoadingDiaLog(false);
        JSONObject obj = Utils.jsonIsTrue(result);
        // On a non-200 status the server msg is shown and the earlier rows stay, because clearing
        // happens only after this check.
        if (obj.getIntValue("status") != 200) {
            DialogBox.alert(this, obj.getString("msg"));
            return;
        }
        // Clearing before bind makes a reload replace the rows instead of appending a second copy.
        detailsLinear.removeAllViews();
        bind(obj.getJSONObject("data"));
    }

    /** 显示详情：默认逐行显示 rows[{title,value}] */
    protected void bind(JSONObject data) {
        // A missing data or rows gives an empty page rather than an exception, because the loop
        // condition also checks rows for null.
        JSONArray rows = data == null ? null : data.getJSONArray("rows");
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JSONObject row = rows.getJSONObject(i);
            // Unlike addRow, this adds every row even when its value is empty.
            detailsLinear.addView(ContractConfigView.getDetailsGroup(this, row.getString("title") + "：", row.getString("value")));
        }
    }

    /** 加一行"标题：内容"，内容为空时不显示 */
    protected void addRow(String title, String value) {
        // Null and empty values are skipped, so optional fields leave no blank "title：" lines.
        if (!TextUtils.isEmpty(value)) {
            detailsLinear.addView(ContractConfigView.getDetailsGroup(this, title + "：", value));
        }
    }

    /** 加一行分组标题 */
    protected void addHeader(String title) {
        TextView header = new TextView(this);
        header.setText(title);
        header.setTextColor(getResources().getColor(R.color.Blue_Btn_Tx_Stare));
        // Converts 12dp to pixels. The bottom padding is half of that, so a header gets 12dp on
        // the top and sides and 6dp below.
        int pad = Utils.dip2px(this, 12);
        header.setPadding(pad, pad, pad, pad / 2);
        detailsLinear.addView(header);
    }

    /** 加一行图片（rows[{path}]），点击查看大图 */
    protected void addImages(JSONArray images, final String title) {
        // A null or empty array adds nothing, not even an empty strip.
        if (images == null || images.size() == 0) {
            return;
        }
        // Collects every URL in display order, so the viewer receives the whole set and each tap
        // index matches its slot in pics.
        final ArrayList<PicsItems> pics = new ArrayList<>();
        LinearLayout line = new LinearLayout(this);
        // Thumbnails are 80dp squares. The strip padding and the gap to the right of each image
        // are both 6dp.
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
            // Shows the userhead_portrait drawable as the placeholder while the image loads.
            ImagerLoaderUtil.getInstance(this).displayMyImage(item.getImg_url(), image, R.drawable.userhead_portrait);
            // The listener captures a final copy of the loop index, so tapping the third thumbnail
            // opens the viewer at position 2.
            final int position = i;
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", position);
                    bundle.putString("title", title);
                    // The viewer gets position and title inside a Bundle under "data", and the
                    // full picture list under "img_data".
                    startActivity(new Intent(DetailRowsActivity.this, PhotoViewActivity.class)
                            .putExtra("data", bundle).putExtra("img_data", pics));
                }
            });
        }
        detailsLinear.addView(line);
    }

    @Override
    public void onFailure(Object result, int flag) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, result);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_plain_activity);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }

    /** 详情行只作展示, 点击无操作 */
    @Override
    public void onClick(View view) {
    }
}
