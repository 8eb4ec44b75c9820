/*
 * Shows the details of one app version: its name, publish date, HTML description and an optional
 * attached file. onCreate reads the version id from the Intent and posts a version-detail request.
 * onSuccess fills the text views and stores imagePath, which onClick later opens through
 * FileLoaderUtil. A small list adapter renders the strings held in funCtion into a ListViewScroll.
 */
package com.mobile.cloudcubic.mine;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * Title:功能介绍
 */

public class FunctionActivity extends BaseActivity implements OnClickListener {

    private TextView update_more_tx, vercode_tx, time_tx, update_content_tx;
    private String imagePath;
    private int id;
    private ListViewScroll gencenter_list;
    private List<String> funCtion = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Without an id extra the request asks for id 0.
        id = getIntent().getIntExtra("id", 0);
        vercode_tx = (TextView) findViewById(R.id.vercode_tx);
        time_tx = (TextView) findViewById(R.id.time_tx);
        update_more_tx = (TextView) findViewById(R.id.update_more_tx);
        update_more_tx.setOnClickListener(this);
        update_content_tx = (TextView) findViewById(R.id.update_content_tx);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        setLoadingDiaLog(true);
        // The reply is handled by onSuccess without checking the 355 code.
        _Volley().volleyStringRequest_POST("/mobileHandle/users/version.ashx?action=versiondetail&id=" + id, 355, ProjectDisUtils.getUpdateUrl(), this);
        // Numbers each entry in place before the adapter is attached; for example, an entry Faster
        // upload at index 0 becomes 1.Faster upload;.
        for (int i = 0; i < funCtion.size(); i++) {
            funCtion.set(i, (i + 1) + "." + funCtion.get(i) + ";");
        }
        gencenter_list.setAdapter(new CoherentAdapter(this, funCtion, R.layout.mine_function_text_item));
    }

    @Override
    protected void  onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_function_main);
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected String setTitleString() {
        return "功能介绍";
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") == 200) {
            // Any exception while reading the data object is caught and printed. Fields already
            // set stay on screen, and if it happens before imagePath is read, the more link stays
            // visible with imagePath still null.
            try {
                // The data field is read as text and parsed again into its own object to reach
                // name, publishDate, description and imagePath.
                JSONObject jsonObject1 = JSON.parseObject(jsonObject.getString("data"));
                vercode_tx.setText(jsonObject1.getString("name"));
                time_tx.setText(jsonObject1.getString("publishDate"));
                // The description arrives with escaped brackets and is unescaped before
                // Html.fromHtml. For example, "&lt;b&gt;" becomes "<b>", and removing "amp;" turns
                // "&amp;nbsp;" into "&nbsp;".
                update_content_tx.setText(Html.fromHtml(jsonObject1.getString("description").replace("&lt;", "<").replace("&gt;", ">").replace("amp;", "")));
                imagePath = jsonObject1.getString("imagePath");
                // An empty or missing imagePath hides the more link. onClick checks it again, for
                // the case where the link is still shown but the path is empty.
                if (TextUtils.isEmpty(imagePath)) {
                    update_more_tx.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A non-200 status shows the server msg through DialogBox.alertFins.
            DialogBox.alertFins(FunctionActivity.this, jsonObject.getString("msg"));
        }
    }


    @Override
    public void onFailure(Object data, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, data);
    }


    @Override
    public void onClick(View view) {
        int vId = view.getId();
        switch (vId) {
            case R.id.update_more_tx:
                if (TextUtils.isEmpty(imagePath)) {
                    ToastUtils.showShortCenterToast(this, "当前版本暂无详情介绍");
                } else {
                    // FileLoaderUtil takes a list and a start index, so the single path is wrapped
                    // in a one-item list and opened at index 0 with the preview title.
                    List<FileProjectDynamic> list = new ArrayList<FileProjectDynamic>();
                    FileProjectDynamic projectDynamic = new FileProjectDynamic();
                    projectDynamic.url = imagePath;
                    list.add(projectDynamic);
                    FileLoaderUtil.getInstance(this).mFindFile(list, 0, "文件预览");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Binds each string to the func_tx view of the given row layout, reusing recycled rows through
     * a ViewHolder stored as the view tag.
     */
    private class CoherentAdapter extends BaseAdapter {

        /**
         * Holds the caller's list itself rather than a copy, so later changes to funCtion appear
         * after notifyDataSetChanged.
         */
        private List<String> cohe;
        private LayoutInflater inflater;
        private int resourceId;

        public CoherentAdapter(Context context, List<String> coh, int layoutResId) {
            this.cohe = coh;
            resourceId = layoutResId;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return cohe.size();
        }

        @Override
        public Object getItem(int position) {
            return cohe.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView cohetitle_tx;
            if (convertView == null) {
                convertView = inflater.inflate(resourceId, null);
                cohetitle_tx = (TextView) convertView.findViewById(R.id.func_tx);
                convertView.setTag(new ViewHolder(cohetitle_tx));
            } else {
                ViewHolder holder = (ViewHolder) convertView.getTag();
                cohetitle_tx = holder.cohetitle_tx;
            }

            // Concatenating with an empty string turns a null entry into the text null instead of
            // throwing.
            cohetitle_tx.setText(getItem(position) + "");

            return convertView;

        }

        class ViewHolder {

            TextView cohetitle_tx;

            public ViewHolder(TextView cohetitle_tx) {
                this.cohetitle_tx = cohetitle_tx;
            }
        }
    }

}
