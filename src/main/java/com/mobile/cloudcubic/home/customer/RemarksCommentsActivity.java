/*
 * Lists the remarks for one record, loaded ten at a time from the server, and opens a screen to
 * add a new remark. onCreate reads the id and loads page 1. The pull-to-refresh scroll view then
 * drives paging: pulling down resets paging to 1, and initData replaces the list. Pulling up
 * raises paging, and pagingData asks for the next page, which is appended to the same list. Both
 * requests use flag 355. onSuccess hands a status-200 response to Bind, which parses the rows into
 * Remark objects, adds them to setStrat and attaches a new RemarksAdapter over the whole list. A
 * non-200 response or a failure steps paging back, so the next pull asks for the same page again.
 * Each row shows an avatar, name, time and memo, plus a grid of images from IndivGridAdapter;
 * tapping an image opens PhotoViewActivity.
 */
package com.mobile.cloudcubic.home.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.GridViewScroll;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 备注意见
 */
public class RemarksCommentsActivity extends BaseActivity {
    private PullToRefreshScrollView mScrollView;// 刷新
    private ListViewScroll gencenter_list;//扩展列表
    /**
     * Holds every remark loaded so far. initData replaces it with a new list, and Bind appends to
     * it.
     */
    private List<Remark> setStrat;
    /**
     * A 1-based page number sent as pageIndex. It is changed before each request and rolled back
     * when a later page fails, so it never drops below 1.
     */
    private int paging = 1;
    /**
     * The record whose remarks are listed. It goes into every request URL and into the bundle
     * passed to NewLogActivity.
     */
    private int id;// id

    /** 初始化 */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // 获取id
        id = getIntent().getBundleExtra("data").getInt("id");
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list,this);
        setOperationImage(R.mipmap.icon_all_add);//新建
        //刷新
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode.BOTH turns on both pull directions, and the listener below handles each of them.
        ScrollConstants.setScrollInit(mScrollView,PullToRefreshBase.Mode.BOTH,true);
        // Page 1 is requested before the refresh listener is registered.
        initData();
        mScrollView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        // Pulling down always starts again from page 1.
                        paging = 1;
                        initData();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        // The page number is raised before the request. onSuccess or onFailure
                        // lowers it again if that page does not arrive.
                        paging += 1;
                        pagingData();
                    }
                });
    }

    // 备注列表数据
    private void initData() {
        // A new list is created before the request is sent, so the rows from earlier pages are
        // dropped and the first Bind after a refresh starts from empty.
        setStrat = new ArrayList<Remark>();
        // For example, id 7 on page 1 gives "...action=remarksList&id=7&pageIndex=1&pageSize=10".
        String url = "/mobileHandle/myproject/constructionScheduleProjectList.ashx?action=remarksList&id="+id+"&pageIndex="+paging+"&pageSize=10";
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url, 355, this);
    }

    // 分页加载数据
    private void pagingData() {
        // Same URL as initData, but setStrat is kept, so Bind appends this page after the rows
        // already loaded.
        String url = "/mobileHandle/myproject/constructionScheduleProjectList.ashx?action=remarksList&id="+id+"&pageIndex="+paging+"&pageSize=10";
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url, 355, this);
    }

    /** 当请求成功后，回调该方法 */
    @Override
    public void onSuccess(String result, int flag) {
        setLoadingDiaLog(false);
        // Ends the pull indicator for every response, whatever its flag, so the view is not left
        // in the refreshing state.
        mScrollView.onRefreshComplete();
        if (flag == 355) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                Bind(result);
            } else {
                // The rollback only happens above page 1. For example, if page 3 returns a non-200
                // status, paging goes back to 2, and the next pull-up asks for page 3 again.
                if (paging > 1) {
                    paging -= 1;
                }
                DialogBox.alert(RemarksCommentsActivity.this, object.getString("msg"));
            }
        }
    }

    /** 当请求失败后，回调该方法 */
    @Override
    public void onFailure(Object error, int flag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Same rollback as in onSuccess, for transport failures.
        if (paging > 1) {
            paging -= 1;
        }
        ToastUtils.showShortToast(RemarksCommentsActivity.this, Config.RequestFailure);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_laborcost_main);
    }

    @Override
    protected String setTitleString() {
        return "备注意见";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }


    @Override
    protected void onIntentClick(View view) {
        // Opens NewLogActivity to add an entry. It passes this screen's id together with the fixed
        // values num 6, submittype 6 and projectid 0 inside a "data" bundle.
        Intent intent = new Intent(RemarksCommentsActivity.this,NewLogActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("num",6);
        bundle.putInt("id", id);
        bundle.putInt("submittype", 6);//类型
        bundle.putInt("projectid", 0);//项目
        intent.putExtra("data", bundle);
        startActivity(intent);
    }

    /**
     * Bind reads data.rows and turns each non-null row into a Remark appended to setStrat. If rows
     * is missing or empty, nothing is added, but the adapter is still set again.
     */
    private void Bind(String json) {
        JSONObject obj = JSON.parseObject(json);
        JSONObject jsonObject = JSON.parseObject(obj.getString("data"));
        JSONArray array = jsonObject.getJSONArray("rows");
        if (array != null && array.size() > 0) {
            for (int i = 0; i < array.size(); i++) {
                // Each element is turned back into a string and parsed again into a JSONObject.
                JSONObject objL = JSON.parseObject(array.get(i).toString());
                if (objL != null) {
                    //ID
                    int id = objL.getIntValue("id");
                    String memo = objL.getString("memo");
                    String name = objL.getString("name");
                    String userName = objL.getString("userName");
                    String avatar = objL.getString("avatar");
                    String time = objL.getString("time");
                    String createTime = objL.getString("createTime");
                    // imageRows is read as a string and then parsed. When it is absent, the result
                    // is null, and paths below has length zero.
                    JSONArray imageRows = JSON.parseArray(objL.getString("imageRows"));
                    // The array is sized to the image count. A slot whose entry parses to null
                    // stays null.
                    String [] paths = new String[imageRows != null ? imageRows.size() : 0];
                    if (imageRows != null && imageRows.size() > 0) {
                        for (int im = 0; im < imageRows.size(); im++) {
                            JSONObject cert = JSON.parseObject(imageRows.get(im).toString());
                            if (cert != null) {
                                // The path is stored as given. The image-click handler later
                                // builds a full URL from it with Utils.getImageFileUrl.
                                paths[im] = cert.getString("path");
                            }
                        }
                    }
                    Remark remark = new Remark(id,memo,name,userName,avatar,time,createTime,paths);
                    setStrat.add(remark);
                }
            }
        }
        // A new adapter is built over the whole accumulated list. After page 2, for example, it
        // shows the rows of pages 1 and 2 together.
        gencenter_list.setAdapter(new RemarksAdapter(this, setStrat, R.layout.home_customer_remarks_comments_item));
    }

    /**
     * Shows one Remark per row. It keeps a reference to the list it is given, not a copy.
     */
    private class RemarksAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater inflater = null;
        private List<Remark> material;
        private int resourceId;

        /**
         * generalpurposeItem is the layout resource inflated for each row.
         */
        public RemarksAdapter(Context context, List<Remark> material, int generalpurposeItem) {
            this.mContext = context;
            this.material = material;
            this.resourceId = generalpurposeItem;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return material.size();
        }

        @Override
        public Object getItem(int position) {
            return material.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Remark entity = (Remark) getItem(position);
            ViewHolder holder;
            TextView text_mname;
            TextView text_time;
            TextView text_conten;
            CircleImageView img_tou;
            GridViewScroll indivdual_grid;// 图片列表
            // A new row is inflated and its views are cached in a ViewHolder tag. A recycled row
            // takes its views from the tag instead of calling findViewById again.
            if (convertView == null) {
                convertView = this.inflater.inflate(resourceId, null);
                text_mname = (TextView) convertView.findViewById(R.id.text_mname);
                text_time = (TextView) convertView.findViewById(R.id.text_time);
                text_conten = (TextView) convertView.findViewById(R.id.text_conten);
                img_tou = (CircleImageView) convertView.findViewById(R.id.img_tou);
                indivdual_grid = (GridViewScroll) convertView.findViewById(R.id.indivdual_grid);
                holder = new ViewHolder(img_tou,text_mname,text_time,text_conten,indivdual_grid);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                text_mname = holder.text_mname;
                text_time = holder.text_time;
                text_conten = holder.text_conten;
                img_tou = holder.img_tou;
                indivdual_grid = holder.indivdual_grid;
            }

            text_mname.setText(entity.getUserName());
            text_time.setText(entity.getTime());
            text_conten.setText(entity.getMemo());
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(entity.getAvatar(),img_tou,R.drawable.default_portrait);
            // Recycled rows can still carry an earlier remark's grid, so visibility is set in both
            // branches. A remark with no images hides the grid.
            if(entity.getImageRows().length == 0){
                indivdual_grid.setVisibility(View.GONE);
            }else{
                indivdual_grid.setVisibility(View.VISIBLE);
                // A new grid adapter is built for each bind. The final argument 1 is the value
                // that makes IndivGridAdapter load the images.
                IndivGridAdapter companyAdapter = new IndivGridAdapter(mContext, entity.getImageRows(),R.layout.home_push_decoration_companydetails_indivgridimg_item, 1);
                indivdual_grid.setAdapter(companyAdapter);
                // The listener is replaced on each bind, so it always refers to the entity shown
                // in this row now.
                indivdual_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The viewer list is rebuilt from this remark's paths on every tap,
                        // converting each path to a full URL.
                        datas = new ArrayList<PicsItems>();
                        for (int i = 0; i < entity.getImageRows().length; i++) {
                            PicsItems item = new PicsItems();
                            item.setImg_url(Utils.getImageFileUrl(entity.getImageRows()[i]));
                            datas.add(item);
                        }
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // This position is the tapped image's index inside the grid, from the
                        // listener's own parameter, not the row position from getView.
                        bundle.putInt("position",position);
                        bundle.putString("title", "备注意见");
                        intent.putExtra("data", bundle);
                        intent.putExtra("img_data", datas);
                        intent.setClass(mContext, PhotoViewActivity.class);
                        startActivity(intent);
                    }
                });
            }

            return convertView;
        }

        /**
         * A single list shared by all rows. Each tap assigns a new list to it before the viewer
         * starts.
         */
        private ArrayList<PicsItems> datas = new ArrayList<PicsItems>();
        /**
         * Caches the row's views so that recycled rows skip findViewById.
         */
        class ViewHolder {
            TextView text_mname;
            TextView text_time;
            TextView text_conten;
            CircleImageView img_tou;
            GridViewScroll indivdual_grid;// 图片列表
            public ViewHolder(CircleImageView img_tou, TextView text_mname, TextView text_time, TextView text_conten,GridViewScroll indivdual_grid) {
                this.img_tou = img_tou;
                this.text_mname = text_mname;
                this.text_time = text_time;
                this.text_conten = text_conten;
                this.indivdual_grid = indivdual_grid;
            }
        }
    }

    /** 个人项目图片 */
    private class IndivGridAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        /**
         * The image paths to show, one grid cell per entry.
         */
        private String[] pics;
        private int resourceId;
        private Context mContext;
        /**
         * Selects how a cell is filled. Only 1 loads an image into it.
         */
        private int num;

        public IndivGridAdapter(Context context, String[] pics, int resourceId, int num) {
            super();
            this.mContext = context;
            this.pics = pics;
            this.num = num;
            this.resourceId = resourceId;
            this.inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // A null array counts as zero cells.
            if (pics != null) {
                return pics.length;
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the path at that position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView datatime_tx;
            ViewHolder holder = null;
            // Same view-recycling pattern as RemarksAdapter, caching the single ImageView.
            if (convertView == null) {
                convertView = this.inflater.inflate(resourceId, null);
                datatime_tx = (ImageView) convertView.findViewById(R.id.indiv_img);
                holder = new ViewHolder(datatime_tx);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                datatime_tx = holder.datatime_tx;
            }

            // With num set to anything other than 1, no image is loaded into the cell.
            if (this.num == 1) {//图
                // The path goes to the image loader as stored, with R.drawable.defaultproject as
                // the default image.
                ImagerLoaderUtil.getInstance(mContext).displayMyImage(pics[position], datatime_tx, R.drawable.defaultproject);
            }

            return convertView;
        }

        class ViewHolder {
            ImageView datatime_tx;

            public ViewHolder(ImageView datatime_tx) {
                this.datatime_tx = datatime_tx;
            }

        }
    }

    /**
     * 备注对象
     */
    private class Remark {
        /**
         * Bind creates one Remark per row; the fields are set only by the constructor and have no
         * setters.
         */
        private int id;
        private String memo;
        private String name;
        private String userName;
        private String avatar;
        private String time;
        private String createTime;
        /**
         * The image paths. Bind always passes an array here, which is of length zero when the row
         * has no images.
         */
        private String[] imageRows;

        public int getId() {
            return id;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getMemo() {
            return memo;
        }

        public String getName() {
            return name;
        }

        public String getUserName() {
            return userName;
        }

        public String getTime() {
            return time;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String[] getImageRows() {
            return imageRows;
        }

        public Remark(int id, String memo, String name, String userName, String avatar, String time, String createTime, String[] imageRows) {
            this.id = id;
            this.memo = memo;
            this.name = name;
            this.userName = userName;
            this.avatar = avatar;
            this.time = time;
            this.createTime = createTime;
            this.imageRows = imageRows;
        }
    }
}
