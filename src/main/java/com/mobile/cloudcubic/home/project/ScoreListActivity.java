/*
 * Shows the ratings and comments for one project node. It reads a node id and a project id from
 * the launching intent's "data" bundle and first asks the server for the node name, which it
 * stores in shared preferences. Only after that does it request the rating list. Bind turns the
 * list reply into a header (node name, rounded average, rater count, five proportional star bars
 * with their counts) and a list of Rows. ScoreAdapter shows each row with a star grid from
 * PingFenAdapter and a picture grid from IndivGridAdapter. Pulling down repeats the list request,
 * and the stored node name is cleared when the screen is destroyed.
 */
package com.mobile.cloudcubic.home.project;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Listens for pulls in both directions and for taps on the rate button; network replies come into
 * the onSuccess and onFailure overrides, which tell requests apart by tag (5682 for the node name,
 * 355 for the list).
 */
public class ScoreListActivity extends BaseActivity implements
        PullToRefreshBase.OnRefreshListener2, View.OnClickListener {
    private PullToRefreshScrollView mScrollView;
    private ListView gencenter_list;
    /**
     * Node id from the launching bundle; 0 makes the node-name request send cspId=-1, and the
     * value is also sent as "id" in the list request.
     */
    private int id;
    /**
     * Project id from the launching bundle, sent as projectid in both requests.
     */
    private int priid;
    private RelativeLayout score_rela;
    private TextView scorelist_tx;
    /**
     * Full length in pixels of a star bar for a level that got every rating; set in initView, and
     * each bar gets its count's share of it.
     */
    private double width;
    private TextView title_fang_tx, avgnum_tx, sumrnum_tx, yanse_blue5, yanse_blue4, yanse_blue3, yanse_blue2,
            yanse_blue1, rnum_tx5, rnum_tx4, rnum_tx3, rnum_tx2, rnum_tx1;
    private List<ImagePath> avgstartimgpath;    //评分的星星总的图片
    private List<ImagePath> myavgstartimgpath;    //我的评分星星图片

    /**
     * Parsed comments; Bind clears and refills this same list, and the ScoreAdapter built there
     * holds a reference to it.
     */
    private List<Rows> row;
    /**
     * Bind fills this for one comment, hands it to that comment's Rows, then replaces the field
     * with a new list so later comments don't add to an earlier comment's stars.
     */
    private List<ImagePath> everyavgstartimgpath;   //评分的星星每个人的评分的图片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The launcher must put a Bundle under "data" holding "id" and "priid"; ImeCommentActivity
        // is launched with the same layout.
        Bundle bundle = getIntent().getBundleExtra("data");
        id = bundle.getInt("id");
        priid = bundle.getInt("priid");
        gencenter_list = findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        // initView must run before the pack-type check, because the type-13 branch makes
        // scorelist_tx visible and initView is where it is looked up.
        initView();
        // Pack type 13 gets the in-page scorelist_tx button instead of the header add icon; both
        // lead to ImeCommentActivity.
        if (ProjectDisUtils.getAppPackType() != 13) {
            setOperationImage(R.mipmap.icon_all_add);
        } else {
            scorelist_tx.setVisibility(View.VISIBLE);
        }
        // The lists are created before the first request goes out, because Bind clears them when
        // the reply arrives.
        avgstartimgpath = new ArrayList<>();
        myavgstartimgpath = new ArrayList<>();
        row = new ArrayList<>();
        everyavgstartimgpath = new ArrayList<>();
        setLoadingDiaLog(true);
        // The requests run in order: this node-name request (tag 5682) goes first, and its success
        // handler starts the list request. An id of 0 is sent as cspId=-1.
        if (id == 0) {
            _Volley().volleyRequest_GET("/mobileHandle/myproject/newconstructionschedule.ashx?action=getFullNodeName&cspId=-1&projectid=" + priid, 5682, this);
        } else {
            _Volley().volleyRequest_GET("/mobileHandle/myproject/newconstructionschedule.ashx?action=getFullNodeName&cspId=" + id + "&projectid=" + priid, 5682, this);
        }
    }

    /**
     * Looks up the pull scroll view and the header views, enables pulling in both directions with
     * this activity as the listener, and fixes the bar width; must run before any reply is bound.
     */
    private void initView() {
        mScrollView = findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);
        scorelist_tx = findViewById(R.id.scorelist_tx);
        scorelist_tx.setOnClickListener(this);
        title_fang_tx = findViewById(R.id.title_fang_tx);
        avgnum_tx = findViewById(R.id.avgnum_tx);
        sumrnum_tx = findViewById(R.id.sumrnum_tx);
        yanse_blue5 = findViewById(R.id.yanse_blue5);
        yanse_blue4 = findViewById(R.id.yanse_blue4);
        yanse_blue3 = findViewById(R.id.yanse_blue3);
        yanse_blue2 = findViewById(R.id.yanse_blue2);
        yanse_blue1 = findViewById(R.id.yanse_blue1);
        rnum_tx5 = findViewById(R.id.rnum_tx5);
        rnum_tx4 = findViewById(R.id.rnum_tx4);
        rnum_tx3 = findViewById(R.id.rnum_tx3);
        rnum_tx2 = findViewById(R.id.rnum_tx2);
        rnum_tx1 = findViewById(R.id.rnum_tx1);
        score_rela = findViewById(R.id.score_rela);
        // For example, if dynamicWidth returns 1080, width is 1080 * 0.56 = 604.8 pixels.
        width = DynamicView.dynamicWidth(this) * 0.56;
        Log.i("MainActivity.this", "宽度" + width);
    }

    /**
     * Posts projectid and the node id to the list endpoint under tag 355; onSuccess passes a
     * status-200 reply to Bind. Runs after the node name loads and on every pull-down.
     */
    private void getData() {
        setLoadingDiaLog(true);
        _Volley().ok_http_netCodeRequest_POST_JSON("/api/MyConstructionSite/GetMyProjectCommentChildPFDetailList", 355, mapParameter(put("projectid", priid), put("id", id)), this);
    }

    /**
     * Supplies the layout whose views onCreate and initView look up by id.
     */
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_scorelist_main);
    }

    /**
     * Pack type 13 uses the 评价 wording in the title; every other type uses 评分.
     */
    @Override
    protected String setTitleString() {
        if (ProjectDisUtils.getAppPackType() != 13) {
            return "评分列表";
        } else {
            return "评价列表";
        }
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    /**
     * Handles the header operation button. For pack type 13 it does nothing, matching onCreate,
     * which sets the add icon only for other types. No "title" extra is passed here.
     */
    @Override
    protected void onIntentClick(View v) {
        if (ProjectDisUtils.getAppPackType() != 13) {
            Intent intent = new Intent(this, ImeCommentActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("id", id);
            bundle.putInt("priid", priid);
            intent.putExtra("data", bundle);
            startActivity(intent);
        }
    }

    /**
     * Reached only for scorelist_tx, which onCreate shows only for pack type 13. Unlike
     * onIntentClick, this path also passes a "title" extra to the comment screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scorelist_tx:
                Intent intent = new Intent(this, ImeCommentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("id", id);
                bundle.putInt("priid", priid);
                intent.putExtra("data", bundle);
                intent.putExtra("title", "我要评价");
                startActivity(intent);
                break;
        }
    }

    /**
     * Pulling down reloads only the list, not the node name.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        getData();
    }

    /**
     * Pull-up loads no further page; it only ends the refresh animation.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        mScrollView.onRefreshComplete();
    }

    /**
     * Both tags hide the loading dialog and stop any refresh first, so a reply with a bad status
     * still leaves the screen usable.
     */
    @Override
    public void onSuccess(String result, int tag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Tag 355 checks the status here, and Bind checks it again on its own parse of the same
        // text.
        if (tag == 355) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                Bind(result);
            } else {
                DialogBox.alert(this, object.getString("msg"));
            }
        } else if (tag == 5682) {
            // The node name is stored whenever "data" parses to an object, even when the status is
            // not 200; the list request follows only on status 200.
            JSONObject object = Utils.jsonIsTrue(result);
            JSONObject object1 = JSON.parseObject(object.getString("data"));
            if (object1 != null) {
                SharePreferencesUtils.setBasePreferencesStr(ScoreListActivity.this, "permission_params_nodename", object1.getString("nodeName"));
            }
            if (object.getIntValue("status") == 200) {
                getData();
            } else {
                DialogBox.alert(this, object.getString("msg"));
            }
        }
    }

    /**
     * Empties the node name stored by the tag 5682 handler when this screen goes away.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SharePreferencesUtils.setBasePreferencesStr(ScoreListActivity.this, "permission_params_nodename", "");
    }

    /**
     * Any failed request, of either tag, ends the loading state and shows the shared failure
     * toast; no retry is made.
     */
    @Override
    public void onFailure(Object error, int tag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    /**
     * Parses the whole list reply and rebuilds both the comment list and the header from it. A
     * non-200 status changes nothing on screen except for showing the message.
     */
    public void Bind(String json) {
        JSONObject jsonObject = JSON.parseObject(json);
        if (jsonObject.getIntValue("status") == 200) {
            // Every list is cleared first, so a pull-down refresh replaces the old rows instead of
            // appending to them.
            avgstartimgpath.clear();
            myavgstartimgpath.clear();
            row.clear();
            everyavgstartimgpath.clear();
            JSONObject object = JSON.parseObject(jsonObject.getString("data"));
            int totalRecords = object.getIntValue("totalRecords");//总评分人数
            // Star counts are held as doubles so that the bar-width divisions below run in
            // floating point; with ints, 3 / 10 would give 0.
            double one = object.getIntValue("one");//一星星人数
            double two = object.getIntValue("two");//二星星人数
            double three = object.getIntValue("three");//三星星人数
            double four = object.getIntValue("four");//四星星人数
            double five = object.getIntValue("five");//五星星人数
            int maxNum = object.getIntValue("maxNum");
            double avgScore = object.getDoubleValue("avgScore");//平均分
            int myScore = object.getIntValue("myScore");//我的分数
            // A failure while reading avgstartimgpath is logged and skipped, and the rest of the
            // parse still runs.
            try {
                JSONArray array = object.getJSONArray("avgstartimgpath");
                if (array != null && array.size() > 0) {
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject object2 = JSON.parseObject(array.get(i).toString());
                        if (object2 != null) {
                            String path = object2.getString("path");
                            String text = object2.getString("text");
                            ImagePath imagePath = new ImagePath(path, text);
                            avgstartimgpath.add(imagePath);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONArray array2 = object.getJSONArray("myavgstartimgpath");
            if (array2 != null && array2.size() > 0) {
                for (int i = 0; i < array2.size(); i++) {
                    JSONObject object3 = JSON.parseObject(array2.get(i).toString());
                    if (object3 != null) {
                        String path = object3.getString("path");
                        String text = object3.getString("text");
                        ImagePath imagePath = new ImagePath(path, text);
                        myavgstartimgpath.add(imagePath);
                    }
                }
            }
            int totalPerson = object.getIntValue("totalPerson");
            String name = object.getString("name");
            JSONArray array1 = object.getJSONArray("rows");
            if (array1 != null && array1.size() > 0) {
                // Each comment's star entries are collected into the current everyavgstartimgpath
                // list, which the Rows constructor keeps by reference.
                for (int i = 0; i < array1.size(); i++) {
                    JSONObject object1 = JSON.parseObject(array1.get(i).toString());
                    if (object1 != null) {
                        // This local id shadows the activity's node id field only inside the loop.
                        int id = object1.getIntValue("id");
                        String score = object1.getString("score");
                        JSONArray array3 = object1.getJSONArray("everyavgstartimgpath");//每条评论的星星图片
                        for (int j = 0; j < array3.size(); j++) {
                            JSONObject object2 = JSON.parseObject(array3.get(j).toString());
                            if (object2 != null) {
                                String path = object2.getString("path");
                                String text = object2.getString("text");
                                ImagePath imagePath = new ImagePath(path, text);
                                everyavgstartimgpath.add(imagePath);
                            }
                        }
                        String avatars = object1.getString("avatars"); //头像
                        String remarks = object1.getString("remarks");//评论内容
                        String createTime = object1.getString("createTime");//评论时间
                        String userName = object1.getString("userName");//用户名
                        JSONArray pictureArr = JSON.parseArray(object1.getString("imgrows"));//九宫格
                        // The array is sized to the number of imgrows entries, or 0 when the key
                        // is absent; an entry that doesn't parse to an object leaves its slot
                        // null. For example, three picture objects give a three-element array of
                        // their path strings.
                        String imgrows[] = new String[pictureArr != null ? pictureArr.size() : 0];
                        if (pictureArr != null && pictureArr.size() > 0) {
                            for (int j = 0; j < pictureArr.size(); j++) {
                                JSONObject object4 = JSON.parseObject(pictureArr.get(j).toString());
                                if (object4 != null) {
                                    String path = object4.getString("path");
                                    imgrows[j] = path;
                                }
                            }
                        }
                        Rows rows = new Rows(id, avatars, score, everyavgstartimgpath, remarks, createTime, userName, imgrows);
                        row.add(rows);
                    }
                    // Runs after every element, parsed or not, so each Rows keeps its own list;
                    // calling clear() here instead would empty the list already stored in the
                    // previous Rows.
                    everyavgstartimgpath = new ArrayList<>();
                }
            }
            // A new adapter is set on every bind, over the same row list.
            gencenter_list.setAdapter(new ScoreAdapter(this, row, R.layout.home_push_decoration_companydetails_scorelist_item));
            // Concatenating with an empty string shows a missing name as the text "null" instead
            // of passing null.
            title_fang_tx.setText("" + name);
            // The average is rounded half-up to one decimal for display, e.g. 4.25 becomes 4.3.
            // The BigDecimal is built from the double's shortest decimal string.
            BigDecimal b = BigDecimal.valueOf(avgScore);
            float len = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            avgnum_tx.setText("" + len);
            sumrnum_tx.setText("共" + totalRecords + "人");
            // Each bar length is the level's share of width, truncated to int. For example, with
            // 10 raters, five = 3 and width = 604.8, the five-star bar is 0.3 * 604.8 = 181.44, so
            // 181 pixels.
            Integer ji = Integer.valueOf((int) (five / totalRecords * width));
            Integer si = Integer.valueOf((int) (four / totalRecords * width));
            Integer san = Integer.valueOf((int) (three / totalRecords * width));
            Integer er = Integer.valueOf((int) (two / totalRecords * width));
            Integer yi = Integer.valueOf((int) (one / totalRecords * width));
            // A level with no ratings has its bar hidden with GONE instead of being given a width;
            // the Integer is unboxed when passed to setWidth.
            if (five != 0) {
                yanse_blue5.setWidth(ji);
                yanse_blue5.setVisibility(View.VISIBLE);
            } else {
                yanse_blue5.setVisibility(View.GONE);
            }
            if (four != 0) {
                yanse_blue4.setWidth(si);
                yanse_blue4.setVisibility(View.VISIBLE);
            } else {
                yanse_blue4.setVisibility(View.GONE);
            }
            if (three != 0) {
                yanse_blue3.setWidth(san);
                yanse_blue3.setVisibility(View.VISIBLE);
            } else {
                yanse_blue3.setVisibility(View.GONE);
            }
            if (two != 0) {
                yanse_blue2.setWidth(er);
                yanse_blue2.setVisibility(View.VISIBLE);
            } else {
                yanse_blue2.setVisibility(View.GONE);
            }
            if (one != 0) {
                yanse_blue1.setWidth(yi);
                yanse_blue1.setVisibility(View.VISIBLE);
            } else {
                yanse_blue1.setVisibility(View.GONE);
            }
            // Counts are cast back to int for the labels, so 3.0 shows as 3人.
            rnum_tx5.setText((int) five + "人");
            rnum_tx4.setText((int) four + "人");
            rnum_tx3.setText((int) three + "人");
            rnum_tx2.setText((int) two + "人");
            rnum_tx1.setText((int) one + "人");
        } else {
            DialogBox.alert(this, jsonObject.getString("msg"));
        }
    }

    /**
     * Holds one comment as Bind parsed it: the commenter's id, avatar, score text, star image
     * entries, remarks, time, user name and picture paths. The star list and picture array are
     * stored as passed in, with no copy.
     */
    private class Rows {
        private int id;
        private String avatars;
        private String score;
        private List<ImagePath> everyavgstartimgpath;
        private String remarks;
        private String createTime;
        private String userName;
        private String imgrows[];

        public void setImgrows(String[] imgrows) {
            this.imgrows = imgrows;
        }

        public String getAvatars() {
            return avatars;
        }

        public void setAvatars(String avatars) {
            this.avatars = avatars;
        }

        public String[] getImgrows() {
            return imgrows;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public List<ImagePath> getEveryavgstartimgpath() {
            return everyavgstartimgpath;
        }

        public void setEveryavgstartimgpath(List<ImagePath> everyavgstartimgpath) {
            this.everyavgstartimgpath = everyavgstartimgpath;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public Rows(int id, String avatars, String score, List<ImagePath> everyavgstartimgpath, String remarks, String createTime, String userName, String imgrows[]) {
            super();
            this.id = id;
            this.avatars = avatars;
            this.score = score;
            this.everyavgstartimgpath = everyavgstartimgpath;
            this.remarks = remarks;
            this.createTime = createTime;
            this.userName = userName;
            this.imgrows = imgrows;
        }
    }

    //评分列表item适配器
    private class ScoreAdapter extends BaseAdapter {
        private Context mContext;
        private List<Rows> row;
        private int resourceId;
        private LayoutInflater inflater;
        /**
         * Rebuilt on each picture tap from the tapped comment's picture paths and sent to the
         * photo viewer.
         */
        private ArrayList<PicsItems> datas = new ArrayList<PicsItems>();

        /**
         * Keeps the list passed in, with no copy, so it shows whatever Bind put into the
         * activity's row list.
         */
        public ScoreAdapter(Context context, List<Rows> rows, int generalpurposeItem) {
            super();
            this.mContext = context;
            this.row = rows;
            this.resourceId = generalpurposeItem;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return row.size();
        }

        @Override
        public Object getItem(int position) {
            return row.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Caches one item's views in the inflated view's tag, so recycled views skip the
         * findViewById lookups.
         */
        class ViewHolder {
            CircleImageView scoretoppic;    //头像
            GridViewScroll pingsum_linear;  //动态加载系统图片
            TextView cohetitle_tx;  //用户名
            TextView coheconter_tx; //评论内容
            TextView cohephone_tx;  //评论时间
            GridViewScroll indivdual_grid;
        }

        /**
         * Inflates the item layout and builds a ViewHolder only when no view is recycled. Every
         * call then rebinds all the fields, creating fresh star and picture grid adapters for the
         * row at position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Rows row = (Rows) getItem(position);
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = inflater.inflate(resourceId, null);
                viewHolder = new ViewHolder();
                viewHolder.scoretoppic = (CircleImageView) convertView.findViewById(R.id.score_toppic);//头像
                viewHolder.pingsum_linear = (GridViewScroll) convertView.findViewById(R.id.pingsum_grid);
                viewHolder.cohetitle_tx = (TextView) convertView.findViewById(R.id.pingname_tx);
                viewHolder.coheconter_tx = (TextView) convertView.findViewById(R.id.pingcont_tx);
                viewHolder.cohephone_tx = (TextView) convertView.findViewById(R.id.pingtime_tx);
                viewHolder.indivdual_grid = (GridViewScroll) convertView.findViewById(R.id.indivdual_grid);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(row.getAvatars(), viewHolder.scoretoppic, R.drawable.userhead_portrait);//头像
            viewHolder.pingsum_linear.setVisibility(View.VISIBLE);
            // The star grid uses mode 1 of PingFenAdapter, which shows small star images without
            // text.
            viewHolder.pingsum_linear.setAdapter(new PingFenAdapter(mContext, row.getEveryavgstartimgpath(), R.layout.mine_imgsamll_item, 1));   //动态加载系统图片
            viewHolder.cohetitle_tx.setText(row.getUserName()); //用户名
            viewHolder.coheconter_tx.setText(row.getRemarks()); //评论内容
            viewHolder.cohephone_tx.setText(row.getCreateTime());   //评论时间
            viewHolder.indivdual_grid.setAdapter(new IndivGridAdapter(mContext, row.getImgrows(), R.layout.home_push_decoration_companydetails_indivgridimg_item, 1));    //图片
            // The final row captured here is the comment this view shows now. The inner position
            // is the tapped picture's index, which the viewer receives as "position" so it opens
            // on that picture.
            viewHolder.indivdual_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    datas = new ArrayList<PicsItems>();
                    // Every picture of the comment goes to the viewer, each path turned into a
                    // full URL by Utils.getImageFileUrl.
                    for (int i = 0; i < row.getImgrows().length; i++) {
                        PicsItems items = new PicsItems();
                        items.setImg_url(Utils.getImageFileUrl(row.getImgrows()[i]));
                        datas.add(items);
                    }
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", position);
                    // The viewer title follows the same pack-type-13 wording split as the screen
                    // title.
                    if (ProjectDisUtils.getAppPackType() != 13) {
                        bundle.putString("title", "评分详情");
                    } else {
                        bundle.putString("title", "评价详情");
                    }
                    intent.putExtra("data", bundle);
                    intent.putExtra("img_data", datas);
                    intent.setClass(mContext, PhotoViewActivity.class);
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }

    //评分星星图片适配器
    private class PingFenAdapter extends BaseAdapter {
        private Context mContext;
        private List<ImagePath> path;
        /**
         * num picks the item mode: 1 shows only the small star image, and 2 shows the big star
         * image plus the entry's text.
         */
        private int resourceId, num;
        private LayoutInflater inflater;

        public PingFenAdapter(Context context, List<ImagePath> path, int generalpurposeItem, int num) {
            super();
            this.mContext = context;
            this.path = path;
            this.num = num;
            this.resourceId = generalpurposeItem;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return path.size();
        }

        @Override
        public Object getItem(int position) {
            return path.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * The one-argument constructor serves mode 1, whose layout has no text view.
         */
        class ViewHolder {
            ImageView coherent_img;
            TextView textname;

            public ViewHolder(ImageView coherent_img, TextView textname) {
                this.coherent_img = coherent_img;
                this.textname = textname;
            }

            public ViewHolder(ImageView coherent_img) {
                this.coherent_img = coherent_img;
            }
        }

        /**
         * Looks up the views for the current mode only when inflating; on reuse, it reads them
         * back from the tag. num is fixed per adapter, so a recycled view always matches its mode.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImagePath imagePath = (ImagePath) getItem(position);
            ViewHolder viewHolder = null;
            ImageView coherent_img = null;
            TextView textname = null;
            if (convertView == null) {   //convertView为null的时候初始化convertView。
                convertView = inflater.inflate(resourceId, null);
                switch (num) {
                    case 1:
                        coherent_img = (ImageView) convertView.findViewById(R.id.pingfen_img);//小图
                        viewHolder = new ViewHolder(coherent_img);
                        convertView.setTag(viewHolder);
                        break;
                    case 2:
                        coherent_img = (ImageView) convertView.findViewById(R.id.pingfenbig_img);//大图
                        textname = (TextView) convertView.findViewById(R.id.pinglv_tx);
                        viewHolder = new ViewHolder(coherent_img, textname);
                        convertView.setTag(viewHolder);
                        break;
                }
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
                switch (num) {
                    case 1:
                        coherent_img = viewHolder.coherent_img;//小图
                        break;
                    case 2:
                        coherent_img = viewHolder.coherent_img;//大图
                        textname = viewHolder.textname;
                        break;
                }
            }
            // Star images come from local drawables picked by a substring of the server path: a
            // path containing "xx.png" gives xx1, one containing "xx2.png" gives xx2, and any
            // other path gives xx3. The first check that matches wins, and the path is never
            // loaded as a URL.
            switch (num) {
                case 1:
                    if (imagePath.getPath().contains("xx.png")) {
                        ImagerLoaderUtil.getInstance(mContext).setImageResoure(R.drawable.xx1, coherent_img);
                    } else if (imagePath.getPath().contains("xx2.png")) {
                        ImagerLoaderUtil.getInstance(mContext).setImageResoure(R.drawable.xx2, coherent_img);
                    } else {
                        ImagerLoaderUtil.getInstance(mContext).setImageResoure(R.drawable.xx3, coherent_img);
                    }
                    break;
                case 2:
                    if (imagePath.getPath().contains("xx.png")) {
                        ImagerLoaderUtil.getInstance(mContext).setImageResoure(R.drawable.xx1, coherent_img);
                    } else if (imagePath.getPath().contains("xx2.png")) {
                        ImagerLoaderUtil.getInstance(mContext).setImageResoure(R.drawable.xx2, coherent_img);
                    } else {
                        ImagerLoaderUtil.getInstance(mContext).setImageResoure(R.drawable.xx3, coherent_img);
                    }
                    // Only mode 2 sets the label, from the entry's text.
                    textname.setText(imagePath.getText());
                    break;
            }
            return convertView;
        }
    }

    //评论图片九宫格适配器
    private class IndivGridAdapter extends BaseAdapter {
        private Context mContext;
        private int resourceId;
        private LayoutInflater inflater;
        /**
         * Picture paths of one comment; may be null, which getCount reports as zero items.
         */
        private String pics[];
        private int num;

        public IndivGridAdapter(Context context, String pics[], int generalpurposeItem, int num) {
            super();
            this.mContext = context;
            this.pics = pics;
            this.num = num;
            this.resourceId = generalpurposeItem;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            if (pics != null) {
                return pics.length;
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than a path; the tap handler in ScoreAdapter
            // reads the paths from the Rows instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ViewHolder {
            ImageView datatime_tx;

            public ViewHolder(ImageView datatime_tx) {
                this.datatime_tx = datatime_tx;
            }
        }

        /**
         * Reuses the cached ImageView from the tag when a view is recycled. In mode 1 it loads
         * pics[position], with defaultproject as the placeholder.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView datatime_tx;
            if (convertView == null) {
                convertView = inflater.inflate(resourceId, null);
                datatime_tx = (ImageView) convertView.findViewById(R.id.indiv_img);
                convertView.setTag(new ViewHolder(datatime_tx));
            } else {
                datatime_tx = ((ViewHolder) convertView.getTag()).datatime_tx;
            }
            if (num == 1) {
                ImagerLoaderUtil.getInstance(mContext).displayMyImage(pics[position], datatime_tx, R.drawable.defaultproject);
            }
            return convertView;
        }
    }

    /**
     * One star image entry from the reply: the server image path, which PingFenAdapter only
     * matches by substring, and a text label that only mode 2 shows.
     */
    private class ImagePath {
        private String path;
        private String text;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public ImagePath(String path, String text) {
            super();
            this.path = path;
            this.text = text;
        }
    }
}
