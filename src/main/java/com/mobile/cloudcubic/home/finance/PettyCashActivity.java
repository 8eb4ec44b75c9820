/*
 * Lists petty-cash requests for one project and lets the user open or delete them. onCreate fires
 * two GETs: a user request (code 357), whose jingliStatus decides whether the add button opens the
 * apply screen, and the list request (code 355, via initData). onSuccess routes each response by
 * request code. fianFlowingBind parses the list into Petty objects, shows them through
 * PettyAdapter, and adds a swipe delete action that sends code 732 and reloads on success.
 * Pull-down reloads the list, while pull-up only ends the refresh animation.
 */
package com.mobile.cloudcubic.home.finance;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 备用金列表
 */
public class PettyCashActivity extends BaseActivity {

    private SideslipListView gencenter_list;
    /**
     * jingliStatus stays 0 until the code-357 response arrives, so tapping add before then is
     * refused in the same way as for a user without permission.
     */
    private int id, jingliStatus = 0;
    private TextView title_fang_tx, name_title_tx;
    /**
     * Replaced by a new empty list on every load and filled by fianFlowingBind; the adapter and
     * both click listeners index into it by row position.
     */
    private List<Petty> petty;
    private PullToRefreshScrollView mScrollView;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("data");
        id = bundle.getInt("id");
        setOperationImage(R.mipmap.icon_all_add);

        petty = new ArrayList<>();
        gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list, this);//设置listView为空和无网络状态下提示
        title_fang_tx = (TextView) findViewById(R.id.title_fang_tx);
        name_title_tx = (TextView) findViewById(R.id.name_title_tx);

        // Built once and reused by initData for the first load and for every refresh, so the
        // project id is fixed for the life of the screen.
        url = "/mobileHandle/projectreservegold/projectreservegold.ashx?action=rList&pId=" + id;
        // Permission lookup. onSuccess tells this response apart from the list response by request
        // code, not by arrival order.
        _Volley().volleyRequest_GET("/mobileHandle/ccuser/usrmain.ashx", 357, this);

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode BOTH enables both pull gestures, but only pull-down reloads; the list URL carries
        // no paging parameter.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up fetches nothing more; it only ends the refresh state so the indicator
                // does not stay visible.
                mScrollView.onRefreshComplete();
            }
        });
        initData();
    }

    private void initData() {
        // A fresh list keeps a reload from appending duplicate rows after the previous ones; the
        // response then rebinds everything in fianFlowingBind.
        petty = new ArrayList<>();
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url, 355, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        // Runs for every request code, so the loading dialog and the pull-to-refresh state are
        // reset for the permission and delete responses too.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (code == 357) {
            JSONObject jb = Utils.jsonIsTrue(result);
            // Read without checking status; a missing key gives 0 from getIntValue, which
            // onIntentClick treats as no permission.
            jingliStatus = jb.getIntValue("jingliStatus");
        } else if (code == 355) {
            JSONObject jbData = Utils.jsonIsTrue(result);
            if (jbData.getIntValue("status") == 200) {
                fianFlowingBind(result);
            } else {
                DialogBox.alert(this, jbData.getString("msg"));
            }
        } else if (code == 732) {
            JSONObject jbData = Utils.jsonIsTrue(result);
            if (jbData.getIntValue("status") == 200) {
                // Successful delete: shows the server message, then reloads the whole list so the
                // positions in petty match the rows again.
                DialogBox.alert(this, jbData.getString("msg"));
                initData();
            } else {
                DialogBox.alert(this, jbData.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, result);
    }


    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_pettycashlist_main);
    }

    @Override
    protected String setTitleString() {
        return "备用金列表";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // Only exactly 1 opens ApplyPettyCashActivity, passing the project id as "id" inside the
        // "data" bundle; any other value shows a no-permission alert.
        if (jingliStatus == 1) {
            Intent intent = new Intent(PettyCashActivity.this, ApplyPettyCashActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("id", id);
            intent.putExtra("data", bundle);
            startActivity(intent);
        } else {
            DialogBox.alert(this, "您没有此权限");
        }

    }

    /**
     * Parses data.items into Petty objects appended to petty and fills the header with pInfo and
     * companyname. It then installs a new adapter, swipe menu and click listeners every time it
     * runs. A null or empty items array still rebinds, with an empty list.
     */
    private void fianFlowingBind(String request) {
        JSONObject jb = JSON.parseObject(request);
        if (jb.getIntValue("status") == 200) {
            JSONObject dataObj = JSON.parseObject(jb.getString("data"));
            JSONArray jarry = dataObj.getJSONArray("items");
            if (jarry != null && jarry.size() > 0) {
                for (int i = 0; i < jarry.size(); i++) {
                    // Each element is serialized and parsed again; elements that parse to null are
                    // skipped and add no row.
                    JSONObject json = JSON.parseObject(jarry.get(i).toString());
                    if (json != null) {
                        int ID = json.getIntValue("ID");//ID
                        String addtime = json.getString("addtime");//添加时间
                        String year = json.getString("year");//年份
                        String dayandmonth = json.getString("dayandmonth");//月份
                        String title = json.getString("title");//标题
                        String applyPrice = json.getString("applyPrice");//申请金额
                        String realPrice = json.getString("realPrice");//已批金额
                        // Kept as a string; the delete guard compares it as text, e.g. "1", and it
                        // is passed on as text to ApplyDetailsActivity.
                        String payMentState = json.getString("payMentState");//0 为红色--带提交--申请中 1 蓝色已提交待审批 2 橙色已审批 3 绿色付款中 4 灰色已完成
                        String style = json.getString("style");//0--是否可修改和删除
                        Petty petty1 = new Petty(ID, addtime, year, dayandmonth, title, applyPrice, realPrice, payMentState, style);
                        petty.add(petty1);
                    }
                }
            }
            String pInfo = dataObj.getString("pInfo");//项目的名称
            String totalsize = dataObj.getString("totalsize");
            String pageCount = dataObj.getString("pageCount");//分页
            String companyname = dataObj.getString("companyname");//公司的名称
            String clientName = dataObj.getString("clientName");//客户名称
            String clientMobile = dataObj.getString("clientMobile");//客户电话
            title_fang_tx.setText("" + pInfo);
            name_title_tx.setText("" + companyname);
            gencenter_list.setAdapter(new PettyAdapter(this, petty, R.layout.home_finance_pettycash_item));
            SwipeMenuCreator creator = new SwipeMenuCreator() {
                @Override
                public void create(SwipeMenu menu) {
                    // Only rows of view type 0 get the delete item; other types get an empty menu.
                    switch (menu.getViewType()) {
                        case 0:
                            createMenu(menu);
                            break;
                    }
                }

                private void createMenu(SwipeMenu menu) {
                    // create "delete" item
                    SwipeMenuItem delete = new SwipeMenuItem(getApplicationContext());
                    // set item background
                    delete.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                    // set item width
                    delete.setWidth(dp2px(100));
                    // set item title
                    delete.setTitle("删除");
                    // set item title fontsize
                    delete.setTitleSize(18);
                    // set item title font color
                    delete.setTitleColor(Color.WHITE);
                    // add to menu
                    menu.addMenuItem(delete);
                }
            };

            // set creator
            gencenter_list.setMenuCreator(creator);
            gencenter_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                    // position indexes petty directly because the adapter was built on this same
                    // list object.
                    Petty petty1 = petty.get(position);

                    switch (index) {
                        case 0:
                            // Only state "1" is blocked here. Any other state sends a delete for
                            // the row's ID under request code 732, and the server's answer is
                            // handled in onSuccess.
                            if (petty1.getPayMentState().equals("1")) {
                                DialogBox.alert(PettyCashActivity.this, "已提交备用金不可删除");
                            }else {
                                _Volley().volleyRequest_GET("/mobileHandle/projectreservegold/projectreservegold.ashx?action=delete&rId="+petty1.getID(), 732, PettyCashActivity.this);
                            }


                            break;
                    }
                    // false : close the menu; true : not close the menu
                    return false;
                }
            });
            gencenter_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Petty petty1 = petty.get(position);
                    Intent intent = new Intent(PettyCashActivity.this, ApplyDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", petty1.getID());
                    // The pay state goes across as a string under "num", next to the row ID under
                    // "id".
                    bundle.putString("num", petty1.getPayMentState());
                    intent.putExtra("data", bundle);
                    startActivity(intent);
                }
            });

        } else {
            DialogBox.alert(this, jb.getString("msg"));
        }
    }

    /**
     * Scales dp by the device density and truncates the float result, e.g. 100 dp gives 200 px at
     * density 2.0 and 150 px at 1.5.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    /**
     * Shows the list it is given without copying it, and recycles row views through ViewHolder
     * tags.
     */
    private class PettyAdapter extends BaseAdapter {

        private Context mContext;
        private LayoutInflater inflater;
        private List<Petty> petty;
        private int resourceId, num;

        public PettyAdapter(Context context, List<Petty> object, int textViewResourceId) {
            mContext = context;
            petty = object;
            resourceId = textViewResourceId;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public int getCount() {
            return petty.size();
        }

        @Override
        public Object getItem(int position) {
            return petty.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are just positions, so they do not stay stable across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Petty petty1 = (Petty) getItem(position);
            TextView year_tx;
            TextView month_tx;
            TextView cohetitle_tx;
            TextView sqmoney_tx;
            TextView left_red_tx;
            // A new row inflates the layout and caches its five TextViews in a ViewHolder tag;
            // recycled rows reuse the cached views and skip findViewById.
            if (convertView == null) {
                convertView = inflater.inflate(resourceId, null);
                year_tx = (TextView) convertView.findViewById(R.id.year_tx);
                month_tx = (TextView) convertView.findViewById(R.id.month_tx);
                cohetitle_tx = (TextView) convertView.findViewById(R.id.cohetitle_tx);
                sqmoney_tx = (TextView) convertView.findViewById(R.id.sqmoney_tx);
                left_red_tx = (TextView) convertView.findViewById(R.id.left_red_tx);
                ViewHolder holder = new ViewHolder(year_tx, month_tx, cohetitle_tx, sqmoney_tx, left_red_tx);
                convertView.setTag(holder);

            } else {
                ViewHolder holder = (ViewHolder) convertView.getTag();
                year_tx = holder.year_tx;
                month_tx = holder.month_tx;
                cohetitle_tx = holder.cohetitle_tx;
                sqmoney_tx = holder.sqmoney_tx;
                left_red_tx = holder.left_red_tx;
            }
            year_tx.setText("" + petty1.getYear());
            month_tx.setText("" + petty1.getDayandmonth());
            cohetitle_tx.setText("" + petty1.getTitle());
            // The applied amount keeps two decimals: "500.00000" becomes "￥500.00".
            sqmoney_tx.setText("\uffe5" + petty1.getApplyPrice().replace(".00000",".00"));
            // The approved amount drops the zero fraction: "500.00000" becomes "￥500", and amounts
            // with any other fraction are shown unchanged.
            left_red_tx.setText("\uffe5" + petty1.getRealPrice().replace(".00000",""));

            return convertView;
        }

        class ViewHolder {
            TextView year_tx, month_tx, cohetitle_tx, sqmoney_tx, left_red_tx;

            public ViewHolder(TextView year_tx, TextView month_tx, TextView cohetitle_tx, TextView sqmoney_tx, TextView left_red_tx) {
                this.year_tx = year_tx;
                this.month_tx = month_tx;
                this.cohetitle_tx = cohetitle_tx;
                this.sqmoney_tx = sqmoney_tx;
                this.left_red_tx = left_red_tx;
            }
        }

    }

    /**
     * Row model holding one request's fields as received from the server. Every value except ID
     * stays a string, so display code formats them by plain string replacement.
     */
    private class Petty {
        private int ID;                //ID
        private String addtime;             //添加时间
        private String year;                //年份
        private String dayandmonth;         //月份
        private String title;               //标题
        private String applyPrice;          //申请金额
        private String realPrice;           //已批金额
        private String payMentState;         //0 为红色--带提交--申请中 1 蓝色已提交待审批 2 橙色已审批 3 绿色付款中 4 灰色已完成
        private String style;               //0--是否可修改和删除

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public String getDayandmonth() {
            return dayandmonth;
        }

        public void setDayandmonth(String dayandmonth) {
            this.dayandmonth = dayandmonth;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getApplyPrice() {
            return applyPrice;
        }

        public void setApplyPrice(String applyPrice) {
            this.applyPrice = applyPrice;
        }

        public String getRealPrice() {
            return realPrice;
        }

        public void setRealPrice(String realPrice) {
            this.realPrice = realPrice;
        }

        public String getPayMentState() {
            return payMentState;
        }

        public void setPayMentState(String payMentState) {
            this.payMentState = payMentState;
        }

        public String getStyle() {
            return style;
        }

        public void setStyle(String style) {
            this.style = style;
        }

        public Petty(int ID, String addtime, String year, String dayandmonth, String title, String applyPrice, String realPrice, String payMentState, String style) {
            super();
            this.ID = ID;
            this.addtime = addtime;
            this.year = year;
            this.dayandmonth = dayandmonth;
            this.title = title;
            this.applyPrice = applyPrice;
            this.realPrice = realPrice;
            this.payMentState = payMentState;
            this.style = style;
        }
    }
}
