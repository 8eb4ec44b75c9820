/*
 * Shows a paged list of red-envelope records, each with a commission and a red-pack amount, plus a
 * total, for the user id and direction given in the starting intent, split over three tabs. A tab
 * tap or a pull-down clears the list and fetches page 1 of the chosen tab, and a pull-up fetches
 * the next page. pageData builds the GET from generalIndex, type, id and page_index, and onSuccess
 * hands a good response to GenBind. GenBind appends rows to redEnvel, which is the same list the
 * adapter draws, and then redraws. When a request fails, page_index is stepped back so the next
 * try asks for the same page.
 */
package com.mobile.cloudcubic.home.push;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageActi;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.TabAdvanced;

import java.util.ArrayList;
import java.util.List;

/**
 * 红包
 */
public class RedEnvelopeActivity extends BaseActivity implements TabAdvanced.onTabCick {
    private PullToRefreshScrollView mScrollView;
    private ListViewScroll genhezuo_list;
    private TabAdvanced tabBtn;

    private RedEnvelopeAdapter mRedEnvelopeter;
    /**
     * User id from the intent, sent as userid in every request.
     */
    private int id;
    /**
     * The same list object the adapter holds, so clears and appends made here change the list on
     * screen once notifyDataSetChanged runs.
     */
    private List<RedEnvel> redEnvel;
    /**
     * GiveMe or iGive, chosen from the intent's num and sent as the type parameter.
     */
    private String type;

    /**
     * The current tab: 0 left, 1 center, 2 right. It is sent as tabIndex.
     */
    private int generalIndex = 0;//判断选择第几个
    private String url;
    static final int page_size = 50;//每页显示个数
    /**
     * Static, so one value is shared by every instance of this activity and lasts beyond any one
     * of them; onCreate sets it back to 1 before the first request.
     */
    static int page_index = 1;// 页数
    private TextView red_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The starting intent must carry a data bundle with title, the three tab labels, num and
        // id.
        Bundle bundle = getIntent().getBundleExtra("data");
        String title = bundle.getString("title");
        String left = bundle.getString("left");
        String center = bundle.getString("center");
        String right = bundle.getString("right");
        String num = bundle.getString("num");
        id = bundle.getInt("id");
        url = "/mobileHandle/myproject/myprojectlist.ashx?action=redpackdetail&tabIndex=";
        // num must be present. Any value other than "1" or "2" leaves type null, which the URL
        // concatenation writes out as the text null.
        if (num.equals("1")) {//给我的红包
            type = "GiveMe";
        } else if (num.equals("2")) {//查看我送出的红包
            type = "iGive";
        }
        red_num = (TextView) findViewById(R.id.red_num);
        genhezuo_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        redEnvel = new ArrayList<>();
        mRedEnvelopeter = new RedEnvelopeAdapter(this, redEnvel, R.layout.home_push_redenvelope_item);
        genhezuo_list.setAdapter(mRedEnvelopeter);
        ScrollConstants.setListViewEmpty(genhezuo_list, this);
        tabBtn = (TabAdvanced) findViewById(R.id.tabBtn_view);
        tabBtn.setContent(left, center, right);
        tabBtn.setOnTabClick(this);
        setTitleContent(title);
        // The total stays blank until GenBind fills it from the first good response.
        red_num.setText("");
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // BOTH turns on pull-down and pull-up, which drive the two callbacks below.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> scrollViewPullToRefreshBase) {
                // generalIndex is always 0, 1 or 2 here, so this takes the clear-and-reload path
                // for the current tab.
                initData(generalIndex);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> scrollViewPullToRefreshBase) {
                // 3 is the fixed code for loading the next page; it is not a tab index.
                initData(3);
            }
        });
        // Reset here because the static counter may still hold a page number from an earlier
        // visit.
        page_index = 1;
        pageData();

    }

    // datatype 为 3 时加载下一页，否则按当前标签从第一页重新加载
    private void initData(final int datatype) {
        // Example: while on page 2, a pull-up moves to page 3 and keeps the rows already shown,
        // while 0, 1 or 2 drops them and restarts at page 1. Values outside 0 to 3 do nothing.
        if (datatype == 3) {
            page_index = page_index + 1;
            pageData();
        } else if (datatype == 0) {
            // The 0 branch and the 1-or-2 branch do the same work. generalIndex is not changed
            // here, because tab switches go through tabLeft, tabCenter and tabRight.
            redEnvel.clear();
            page_index = 1;
            pageData();
        } else if (datatype == 1 || datatype == 2) {
            redEnvel.clear();
            page_index = 1;
            pageData();
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // Stops the pull spinner on every reply, good or bad.
        mScrollView.onRefreshComplete();
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        // Status is read from the object returned by Utils.jsonIsTrue; GenBind parses the raw text
        // again and checks status a second time.
        if (jsonObject.getIntValue("status") == 200) {
            GenBind(result);
        } else {
            // Undoes the step made by a pull-up, so the next pull-up asks for the same page; page
            // 1 is never lowered. Example: a failed request for page 3 leaves page_index at 2.
            if (page_index > 1) {
                page_index = page_index - 1;
            }
            DialogBox.alert(this, jsonObject.getString("msg"));
        }

    }

    @Override
    public void onFailure(Object error, int code) {
        // Same rollback as the error-status path, here for transport failures.
        if (page_index > 1) {
            page_index = page_index - 1;
        }
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_push_redenvelope_main);
    }

    @Override
    protected String setTitleString() {
        // No fixed title; onCreate sets the title from the intent through setTitleContent.
        return null;
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    /**
     * Shows the loading dialog and sends the GET for the current tab and page; the reply arrives
     * in onSuccess or onFailure.
     */
    private void pageData() {
        setLoadingDiaLog(true);
        // Example: tab 1, GiveMe, id 7 and page 2 give
        // ...tabIndex=1&type=GiveMe&userid=7&pageSize=50&pageindex=2. Request code 355 is passed,
        // but neither callback reads it.
        _Volley().volleyRequest_GET(url + generalIndex + "&type=" + type + "&userid=" + id + "&pageSize=" + page_size + "&pageindex=" + page_index, 355, this);

    }

    /**
     * Appends rather than replaces. Callers clear redEnvel before asking for page 1, so each later
     * page is added below the earlier ones.
     */
    private void GenBind(String result) {

        JSONObject resobj = JSON.parseObject(result);
        if (resobj.getIntValue("status") == 200) {
            JSONObject dataobj = JSON.parseObject(resobj.getString("data"));
            // A missing money key shows as the text null, because it is joined to an empty string.
            String money = dataobj.getString("money");
            red_num.setText(money + "");// 红包总数
            JSONArray datarows = dataobj.getJSONArray("rows");
            if (datarows != null && datarows.size() > 0) {
                for (int i = 0; i < datarows.size(); i++) {
                    // Each row is turned back into text and parsed into its own JSONObject; null
                    // rows are skipped.
                    JSONObject order = JSON.parseObject(datarows.get(i).toString());
                    if (order != null) {
                        // getIntValue gives 0 when id is missing. Inside this loop, this local
                        // hides the activity's id field.
                        int id = order.getIntValue("id");//表id
                        String propertyName = order.getString("propertyName");//物业名称
                        String projectname = order.getString("projectname");//小区名称
                        String floorCode = order.getString("floorCode");// 楼栋号
                        String roomCode = order.getString("roomCode");// 房间号
                        String companyname = order.getString("companyname");//房子地址
                        String commsion = order.getString("commsion");//佣金
                        String redpack = order.getString("redpack");//红包
                        String imgPath = order.getString("imgPath");
                        RedEnvel item = new RedEnvel(id, propertyName, projectname, floorCode, roomCode, companyname, commsion, redpack, imgPath);
                        redEnvel.add(item);
                    }
                }
            }
            // Runs even when no rows came back, so a list cleared for page 1 is redrawn empty.
            mRedEnvelopeter.notifyDataSetChanged();
        } else {
            DialogBox.alert(this, resobj.getString("msg"));
        }

    }

    /**
     * Each tab handler sets its index, then does the same reset as a pull-down: clear the rows, go
     * back to page 1, and fetch. The rows are cleared at once, but the list redraws only after a
     * good reply arrives.
     */
    @Override
    public void tabLeft() {
        generalIndex = 0;
        redEnvel.clear();
        page_index = 1;
        pageData();
    }

    @Override
    public void tabCenter() {
        generalIndex = 1;
        redEnvel.clear();
        page_index = 1;
        pageData();
    }

    @Override
    public void tabRight() {
        generalIndex = 2;
        redEnvel.clear();
        page_index = 1;
        pageData();
    }

    /**
     * Draws RedEnvel rows with view-holder reuse. It keeps a reference to the list it was given,
     * so changes made by the activity show after notifyDataSetChanged.
     */
    private class RedEnvelopeAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<RedEnvel> redEnvel;// 数据集合
        private Context mContext;
        private int resourceId;// 列表项布局文件id

        public RedEnvelopeAdapter(Context context, List<RedEnvel> redEnvel, int itemLayoutId) {
            this.mContext = context;
            this.redEnvel = redEnvel;
            resourceId = itemLayoutId;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return redEnvel.size();
        }

        @Override
        public Object getItem(int position) {
            return redEnvel.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id; the record's own id is not used here.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final RedEnvel item = (RedEnvel) getItem(position);
            ViewHolder holder;
            // The layout is inflated and its views looked up only for a new row; a recycled row
            // brings its holder back in the tag.
            if (convertView == null) {

                convertView = inflater.inflate(resourceId, null);
                holder = new ViewHolder();
                holder.coherent_img = (ImageActi) convertView.findViewById(R.id.coherent_img); //图片
                holder.cohetitle_tx = (TextView) convertView.findViewById(R.id.cohetitle_tx); // 物业名称
                holder.coheconter_tx = (TextView) convertView.findViewById(R.id.coheconter_tx); // 地址
                holder.zaojiaoname = (TextView) convertView.findViewById(R.id.left_wuse_tx); //左侧名称
                holder.zaojiamoney = (TextView) convertView.findViewById(R.id.left_red_tx); //左侧金额
                holder.yjinname = (TextView) convertView.findViewById(R.id.right_wuse_tx);//右侧名称金额
                holder.yjinmoney = (TextView) convertView.findViewById(R.id.right_red_tx);
                holder.position_tx = (TextView) convertView.findViewById(R.id.position_wuse_tx);
                holder.size_tx = (TextView) convertView.findViewById(R.id.size_red_tx);// 规模

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(item.getImgPath(), holder.coherent_img, R.drawable.userhead_portrait);
            // The title joins three fields with no separator, e.g. "Garden" + "3" + "502" reads
            // Garden3502; projectname is not shown.
            holder.cohetitle_tx.setText(item.getPropertyName() + item.getFloorCode() + item.getRoomCode());
            holder.coheconter_tx.setText(item.getCompanyname());
            // The labels are set on every bind, so a recycled row always shows commission on the
            // left and red pack on the right.
            holder.zaojiaoname.setText("佣金:");
            holder.zaojiamoney.setText(item.getCommsion() + "");
            holder.yjinname.setText("红包:");
            holder.yjinmoney.setText(item.getRedpack() + "");
            // The two extra fields are blanked on every bind so recycled rows carry no old text.
            holder.position_tx.setText(""); //物业工号
            holder.size_tx.setText(""); //房子规模
            return convertView;
        }

        class ViewHolder {
            ImageActi coherent_img; //头像
            TextView cohetitle_tx; //物业名称
            TextView coheconter_tx;//地址
            TextView zaojiaoname; //佣金名称
            TextView zaojiamoney; //佣金金额
            TextView yjinname;//红包名称
            TextView yjinmoney;//红包金额
            TextView position_tx;//物业工号
            TextView size_tx;//房子规模
        }
    }

    /**
     * One record built from a response row, holding the fields GenBind reads; all amounts stay as
     * strings.
     */
    private class RedEnvel {
        private int id; //表id
        private String propertyName;//物业名称
        private String projectname;//小区名称
        private String floorCode; //楼栋号
        private String roomCode; //房间号
        private String companyname; //房子地址
        private String commsion; //佣金
        private String redpack; //红包
        private String imgPath; //业主头像

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPropertyName() {
            return propertyName;
        }

        public void setPropertyName(String propertyName) {
            this.propertyName = propertyName;
        }

        public String getProjectname() {
            return projectname;
        }

        public void setProjectname(String projectname) {
            this.projectname = projectname;
        }

        public String getFloorCode() {
            return floorCode;
        }

        public void setFloorCode(String floorCode) {
            this.floorCode = floorCode;
        }

        public String getRoomCode() {
            return roomCode;
        }

        public void setRoomCode(String roomCode) {
            this.roomCode = roomCode;
        }

        public String getCompanyname() {
            return companyname;
        }

        public void setCompanyname(String companyname) {
            this.companyname = companyname;
        }

        public String getCommsion() {
            return commsion;
        }

        public void setCommsion(String commsion) {
            this.commsion = commsion;
        }

        public String getRedpack() {
            return redpack;
        }

        public void setRedpack(String redpack) {
            this.redpack = redpack;
        }

        public String getImgPath() {
            return imgPath;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }

        public RedEnvel(int id, String propertyName, String projectname, String floorCode, String roomCode, String companyname, String commsion, String redpack, String imgPath) {
            this.id = id;
            this.propertyName = propertyName;
            this.projectname = projectname;
            this.floorCode = floorCode;
            this.roomCode = roomCode;
            this.companyname = companyname;
            this.commsion = commsion;
            this.redpack = redpack;
            this.imgPath = imgPath;
        }
    }
}
