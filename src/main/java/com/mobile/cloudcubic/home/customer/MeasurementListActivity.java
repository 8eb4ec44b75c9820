/*
 * Shows one project's measurement records as a paged list inside a pull-to-refresh scroll view,
 * requesting pages with flag 355 and turning each response into Measurement rows in Bind. Status
 * actions on a row (submit, audit, reject, unaudit) are sent with flag 357, and a successful one
 * reloads page 1. Page 1 is also reloaded on an EventBus string "Measurement" and on resume when
 * Utils.ISDISCIP is 1. MeasurementAdapter draws each record with a nested GalleryAdapter for its
 * images, and tapping an image opens a photo viewer over all of that record's images. setStrat is
 * the list Bind fills and MeasurementAdapter reads, so Bind must notify the adapter after changing
 * it.
 */
package com.mobile.cloudcubic.home.customer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.GridViewScroll;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MeasurementListActivity extends BaseActivity implements View.OnClickListener {
    private int projectId;
    private PullToRefreshScrollView mScrollView;
    /**
     * Current page, starting at 1: pull-up adds one, a failed list request takes one back when
     * above 1, and every reload sets it back to 1.
     */
    private int page_index = 1;
    private ListViewScroll gencenter_list;  //测量列表
    private MeasurementAdapter adapter;
    /**
     * The same list instance is handed to MeasurementAdapter and is only cleared and added to,
     * never replaced, so the adapter sees each change once notifyDataSetChanged runs.
     */
    private List<Measurement> setStrat;
    private RelativeLayout nocontent;        //无数据视图
    private TextView nocontent_tx;           //无数据时提示
    private Button nocontent_btn;
    private String companycode;
    private String url;
    /**
     * Scratch array that Bind reassigns for each record; each Measurement keeps the reference to
     * the array built for it.
     */
    private String[] path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this); //加入销毁队列
        // Registration lets onEventMainThread receive posted strings and is paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        // The launching Intent must carry a "data" bundle holding "id" and "companycode"; without
        // that bundle the getInt call below throws.
        Bundle bundle = getIntent().getBundleExtra("data");
        projectId = bundle.getInt("id");
        companycode = bundle.getString("companycode");
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        setOperationImage(R.mipmap.icon_all_add);
        nocontent_tx = (TextView) findViewById(R.id.nocontent_tx);
        nocontent_btn = (Button) findViewById(R.id.nocontent_btn);
        nocontent = (RelativeLayout) findViewById(R.id.nocontent_linear);
        // The empty-state view takes the full screen width and 65% of the height, e.g. 1080x1920
        // gives 1080x1248.
        DynamicView.dynamicSizeLinear(DynamicView.dynamicWidth(MeasurementListActivity.this), (int) (DynamicView.dynamicHeight(MeasurementListActivity.this) * 0.65), nocontent);
        nocontent_btn.setText("创建测量");
        nocontent_tx.setText("暂时没有测量结果");
        nocontent_btn.setOnClickListener(this);
        // Built once from projectId and companycode; the page number and page size are passed
        // separately to each request.
        url = "/mobileHandle/myproject/measurement.ashx?action=list&projectId=" + projectId + "&companycode=" + companycode;
        setStrat = new ArrayList<Measurement>();
        adapter = new MeasurementAdapter(this, setStrat);
        gencenter_list.setAdapter(adapter);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // BOTH enables pull-down and pull-up. Pull-down reloads page 1 and pull-up loads the next page.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Setting page 1 makes Bind clear the old rows before adding the fresh ones.
                page_index = 1;
                getData(url);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up requests the next page, which Bind appends to the list.
                page_index++;
                getData(url);
            }
        });
        // First load, page 1.
        getData(url);
    }
    //接收广播
    public void onEventMainThread(String event) {
        // Only the exact string "Measurement" triggers a reload; any other posted string is
        // ignored.
        if (event.equals("Measurement")) {
            page_index = 1;
            getData(url);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //显示等待框，请求列表
    private void getData(String URL) {
        // The dialog shown here is hidden again in both onSuccess and onFailure.
        setLoadingDiaLog(true);
        // Flag 355 routes the reply to the list branch of onSuccess and to the page rollback in
        // onFailure.
        _Volley().volleyStringRequest_GET_PAGE(URL, page_index, Config.pageSize, 355, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // ISDISCIP is a static flag; it is cleared before reloading, so one setting causes one
        // reload.
        if (Utils.ISDISCIP == 1) {
            Utils.ISDISCIP = 0;
            page_index = 1;
            getData(url);
        }
    }

    @Override
    public void onSuccess(String result, int flag) {
        setLoadingDiaLog(false);
        // Runs for every reply, including the 357 action replies, so the refresh animation never
        // stays on.
        mScrollView.onRefreshComplete(); //取消刷新动画
        if (flag == 355) { //获取列表信息
            // The parsed object is used only for status and msg; Bind parses the raw string again.
            JSONObject obj = Utils.jsonIsTrue(result);
            if (obj.getIntValue("status") == 200) {
                Bind(result);
            } else {
                DialogBox.alert(this, obj.getString("msg"));
            }
        } else if (flag == 357) {
            JSONObject obj = Utils.jsonIsTrue(result);
            if (obj.getIntValue("status") == 200) {
                // After a successful action the list is reloaded from page 1 so the changed status
                // shows, and the server message is displayed.
                page_index = 1;
                getData(url);
                DialogBox.alert(MeasurementListActivity.this, obj.getString("msg"));
            } else {
                DialogBox.alert(MeasurementListActivity.this, obj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object result, int flag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete(); //取消刷新动画
        // A failed pull-up steps the page back so the same page is asked for again.
        if (flag == 355 && page_index > 1) {
            page_index--;
        }
        // Any failed request, including a failed 357 action, hides the list and shows the empty
        // view even when rows were already loaded.
        nocontent.setVisibility(View.VISIBLE);
        gencenter_list.setVisibility(View.GONE);
        Config.setRequestFailure(this, result);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_measurementlist_main);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        // Opens AddNewLogActivity with num 3, the same extras the empty-state button sends.
        Intent in = new Intent(MeasurementListActivity.this, AddNewLogActivity.class);
        Bundle bu = new Bundle();
        bu.putInt("num", 3);
        bu.putInt("projectId", projectId);
        bu.putString("companycode", companycode);
        in.putExtra("data", bu);
        startActivity(in);
    }

    @Override
    public void onClick(View v) {
        // Only the empty-state button is wired to this listener; row buttons use
        // MeasurementAdapter's own onClick.
        if (v.getId() == R.id.nocontent_btn) {
            Intent in = new Intent(MeasurementListActivity.this, AddNewLogActivity.class);
            Bundle bu = new Bundle();
            bu.putInt("num", 3);
            bu.putInt("projectId", projectId);
            bu.putString("companycode", companycode);
            in.putExtra("data", bu);
            startActivity(in);
        }
    }

    @Override
    protected String setTitleString() {
        return "测量";
    }

    /**
     * 获取返回的信息
     *
     * @param result
     */
    public void Bind(String result) {
        // Page 1 replaces the list and any other page appends to it. Every refresh path shown
        // resets page_index to 1; only pull-up asks for later pages.
        if (page_index == 1) {
            setStrat.clear();
        }
        // "data" is read as a string and parsed again, so it works whether the server sends it as
        // a nested object or as JSON text; its "rows" member is the array of records.
        JSONObject job = JSON.parseObject(result);
        JSONArray ary = JSON.parseArray(JSON.parseObject(job.getString("data")).getString("rows"));
        if (ary != null && ary.size() > 0) {
            for (int i = 0; i < ary.size(); i++) {
                // Each element is turned back into text and reparsed into its own JSONObject.
                JSONObject obj = JSON.parseObject(ary.get(i).toString());
                if (obj != null) {
                    Measurement mMeasurement = new Measurement();
                    // getIntValue gives 0 for a missing key, so a record with no status is shown
                    // like status 0, with Submit and Edit.
                    mMeasurement.id = obj.getIntValue("id");
                    mMeasurement.projectDate = obj.getString("ProjectDate");
                    mMeasurement.memo = obj.getString("memo");
                    mMeasurement.status = obj.getIntValue("status");
                    mMeasurement.statusStr = obj.getString("statusStr");
                    mMeasurement.createTime = obj.getString("createTime");
                    JSONArray imgAry = JSON.parseArray(obj.getString("imageRows"));
                    // Sized to the image count, or 0 when imageRows is absent, so every
                    // Measurement gets a non-null array and GalleryAdapter.getCount can read its
                    // length; an element that parses to null leaves its slot null.
                    path = new String[imgAry != null ? imgAry.size() : 0];
                    if (imgAry != null && imgAry.size() > 0) {
                        for (int a = 0; a < imgAry.size(); a++) {
                            JSONObject imgObj = JSON.parseObject(imgAry.get(a).toString());
                            if (imgObj != null) {
                                path[a] = imgObj.getString("path");
                            }
                        }
                    }
                    mMeasurement.imageRows = path;
                    setStrat.add(mMeasurement);
                }
            }
        }
        // The check uses the whole accumulated list, so an empty later page keeps the rows already
        // shown visible.
        if (setStrat.size() == 0) {
            nocontent.setVisibility(View.VISIBLE);
            gencenter_list.setVisibility(View.GONE);
        } else {
            nocontent.setVisibility(View.GONE);
            gencenter_list.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 测量实体
     */
    class Measurement {
        public int id;
        public String projectDate;
        public String memo;
        public int status;
        public String statusStr;
        /**
         * Raw "path" values from imageRows; they are turned into full URLs only when the photo
         * viewer is opened.
         */
        public String[] imageRows;
        public String createTime;
    }

    //动态图片或者文件获取
    private class GalleryAdapter extends BaseAdapter {
        private Activity mContext;
        // 图片路径数组
        private String[] general;

        /**
         * general is the record's image array from Bind, which is never null, so getCount is 0 for
         * a record without images.
         */
        public GalleryAdapter(Activity c, String[] general) {
            mContext = c;
            this.general = general;
        }

        public int getCount() {
            return general.length;
        }

        public Object getItem(int position) {
            return general[position];
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_customer_measurementlist_img_item, null);
                holder = new ViewHolder();
                holder.gallery_item_img = (ImageView) convertView.findViewById(R.id.gallery_item_img);
                // Each thumbnail is a square a quarter of the screen width wide, e.g. 270x270 on a
                // 1080-pixel-wide screen.
                int card = (int) (DynamicView.dynamicWidth(mContext) * 0.25);
                int cardheight = (int) (DynamicView.dynamicWidth(mContext) * 0.25);
                DynamicView.dynamicSizeLinear(card, cardheight, holder.gallery_item_img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // 加载图片
            holder.gallery_item_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The raw path is passed straight to the image loader, unlike the viewer, which first
            // converts it with Utils.getImageFileUrl.
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(String.valueOf(getItem(position)), holder.gallery_item_img);

            // 返回一个布局对象
            return convertView;
        }

        class ViewHolder {
            ImageView gallery_item_img;
        }
    }


    /**
     * One instance draws every row and also handles the row buttons and image grid taps; a clicked
     * view finds its record through the tag set in getView.
     */
    private class MeasurementAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, View.OnClickListener {
        private Activity mContext;
        /**
         * Rebuilt on each image tap and passed whole to the photo viewer.
         */
        private ArrayList<PicsItems> thedatas;
        private List<Measurement> material;

        public MeasurementAdapter(Activity c, List<Measurement> material) {
            this.material = material;
            this.mContext = c;
        }

        @Override
        public int getCount() {
            return material.size();
        }

        @Override
        public Object getItem(int i) {
            return material.get(i);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            Measurement item = (Measurement) getItem(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_customer_measurementlist_item, null);
                holder = new ViewHolder();
                holder.disname = (TextView) convertView.findViewById(R.id.disname_tx);
                holder.status = (TextView) convertView.findViewById(R.id.status_tx);
                holder.contentrem = (TextView) convertView.findViewById(R.id.contentrem_tx);
                holder.discipline = (GridViewScroll) convertView.findViewById(R.id.discipline_grid);
                holder.disciptime = (TextView) convertView.findViewById(R.id.disciptime_tx);
                holder.examineLinear = (LinearLayout) convertView.findViewById(R.id.examine_linear);
                holder.measureRejectTx = (TextView) convertView.findViewById(R.id.measure_reject_tx);
                holder.measureTo = (TextView) convertView.findViewById(R.id.measure_to_examine_tx);
                holder.editor = (RelativeLayout) convertView.findViewById(R.id.editor_rela);
                holder.delete = (RelativeLayout) convertView.findViewById(R.id.delete_rela);
                holder.disview = convertView.findViewById(R.id.disview);
                holder.editdelete = (LinearLayout) convertView.findViewById(R.id.editdelete_linear);
                // The image grid is set to 80% of the screen width, e.g. 864 pixels on a
                // 1080-pixel-wide screen.
                LinearLayout.LayoutParams mGridParams = (LinearLayout.LayoutParams) holder.discipline.getLayoutParams();
                mGridParams.width = (int) (DynamicView.dynamicWidth(mContext) * 0.8);
                mGridParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                holder.discipline.setLayoutParams(mGridParams);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.disname.setText("测量日期：" + item.projectDate);
            SpannableStringBuilder builder = new SpannableStringBuilder(holder.disname.getText().toString());
            ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.wuse48));
            // Index 5 is the length of the five-character label "测量日期：", so only the date after it
            // gets the wuse48 colour; a 10-character date gives the span 5 to 15.
            builder.setSpan(span, 5, holder.disname.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //加载动态图片
            GalleryAdapter adapter = new GalleryAdapter(mContext, item.imageRows);
            holder.discipline.setAdapter(adapter);
            // The image array rides on the grid's tag so onItemClick can read it from the parent
            // AdapterView without knowing the row.
            holder.discipline.setTag(item.imageRows);
            holder.discipline.setOnItemClickListener(this);
            holder.disname.setText(builder);
            holder.status.setText(item.statusStr);
            // Status 0 shows Submit and Edit, status 1 shows Audit and Reject, and status 2 shows
            // Unaudit with the second button hidden.
            if (item.status == 0) {
                holder.measureTo.setText("提交");
                holder.measureRejectTx.setText("编辑");
                holder.measureRejectTx.setVisibility(View.VISIBLE);
            } else if (item.status == 1) {
                holder.measureTo.setText("审核");
                holder.measureRejectTx.setText("驳回");
                holder.measureRejectTx.setVisibility(View.VISIBLE);
            } else if (item.status == 2) {
                holder.measureTo.setText("反审核");
                holder.measureRejectTx.setVisibility(View.GONE);
            }
            holder.contentrem.setText(item.memo);
            holder.disciptime.setText(item.createTime);
            // The edit and delete area and the divider are hidden on every row of this list.
            holder.editor.setVisibility(View.GONE);
            holder.delete.setVisibility(View.GONE);
            holder.editdelete.setVisibility(View.GONE);
            holder.disview.setVisibility(View.GONE);
            // Positions are set again on every bind because views are recycled, and onClick reads
            // them back to find the record.
            holder.measureRejectTx.setTag(position);
            holder.measureRejectTx.setOnClickListener(this);
            holder.examineLinear.setTag(position);
            holder.examineLinear.setOnClickListener(this);
            // 返回一个布局对象
            return convertView;
        }

        @Override
        public void onClick(View v) {
            // The dialog goes up first for the request paths; the edit path hides it again because
            // it only opens a screen.
            setLoadingDiaLog(true);
            Measurement item = material.get((int) v.getTag());
            switch (v.getId()) {
                // The second button means Edit for status 0, opening EditMeasureMentActivity, and
                // Reject for status 1, sending the reject action.
                case R.id.measure_reject_tx:
                    if (item.status == 0) {
                        setLoadingDiaLog(false);
                        Intent in = new Intent(MeasurementListActivity.this, EditMeasureMentActivity.class);
                        Bundle bu = new Bundle();
                        bu.putInt("projectId", projectId);
                        bu.putInt("id", item.id);
                        bu.putString("companycode", companycode);
                        in.putExtra("data", bu);
                        startActivity(in);
                    } else if (item.status == 1) {
                        _Volley().volleyRequest_GET("/mobileHandle/myproject/measurement.ashx?action=reject&id=" + item.id + "&projectid=" + projectId, 357, MeasurementListActivity.this);
                    }
                    break;
                // The main button sends submit for status 0, audit for status 1 and unaudit for
                // status 2, all with flag 357.
                case R.id.examine_linear:
                    if (item.status == 0) {
                        _Volley().volleyRequest_GET("/mobileHandle/myproject/measurement.ashx?action=submit&id=" + item.id + "&projectid=" + projectId, 357, MeasurementListActivity.this);
                    } else if (item.status == 1) {
                        _Volley().volleyRequest_GET("/mobileHandle/myproject/measurement.ashx?action=audit&id=" + item.id + "&projectid=" + projectId, 357, MeasurementListActivity.this);
                    } else if (item.status == 2) {
                        _Volley().volleyRequest_GET("/mobileHandle/myproject/measurement.ashx?action=unaudit&id=" + item.id + "&projectid=" + projectId, 357, MeasurementListActivity.this);
                    }
                    break;
            }
        }

        //监听从动态视图点击
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            thedatas = new ArrayList<PicsItems>();
            //用来装查询到的图片
            String[] display = (String[]) parent.getTag();
            // Builds a full URL for every image in the row, and the tapped position is passed
            // along so the viewer opens on that image.
            for (int a = 0; a < display.length; a++) {
                PicsItems items = new PicsItems();
                items.setImg_url(Utils.getImageFileUrl(display[a]));
                thedatas.add(items);
            }
            Intent intent_look = new Intent(mContext, PhotoViewActivity.class);
            Bundle intent_bundle = new Bundle();
            intent_bundle.putInt("position", position);
            intent_bundle.putString("title", "测量");
            intent_look.putExtra("data", intent_bundle);
            intent_look.putExtra("img_data", thedatas);
            mContext.startActivity(intent_look);
        }

        class ViewHolder {
            TextView disname, status, contentrem, disciptime, measureTo, measureRejectTx;
            LinearLayout editdelete, examineLinear;
            View disview;
            RelativeLayout editor, delete;
            /**
             * Grid of this row's images, filled by a fresh GalleryAdapter on every bind.
             */
            GridViewScroll discipline;//动态图片
        }
    }
}
