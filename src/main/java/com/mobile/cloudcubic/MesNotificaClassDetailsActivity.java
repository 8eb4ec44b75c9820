/*
 * Shows one category of message notifications as a paged, pull-to-refresh list. Each load posts
 * the category id, page index, unread-only flag and search keyword under request code 355, and
 * Bind adds the returned rows to setStrat, clearing it first when pageIndex is 1. Searching,
 * toggling the unread filter, deleting an item (code 20872) and switching the category's
 * notification setting (code 732) all reset to page 1 and reload. Tapping a row marks an unread
 * item as read (code 357) and may open its details through UtilsManager. It also prepares a popup
 * window and records its measured height before each draw.
 */
package com.mobile.cloudcubic;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.UtilsManager;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.MessageSearchView;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ImageActi;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MesNotificaClassDetailsActivity extends BaseActivity implements AdapterView.OnItemLongClickListener, View.OnClickListener {

    private PullToRefreshScrollView mScrollView;
    private ListViewScroll gencenter_list;
    private HandlerAdapter mAdapter;
    /**
     * Backing list shared with HandlerAdapter; Bind and the row click handler change it and then
     * notify the adapter.
     */
    private List<mHandler> setStrat;
    private MessageSearchView searchView;
    /**
     * pageIndex starts at 1 and every full reload resets it to 1; showunread toggles between 0
     * (all messages) and 1 (unread only).
     */
    private int pageSize = 20, pageIndex = 1,showunread;
    private String keyword = "";
    private String title, id,url;
    /**
     * Sent as isopenorclose by the title-bar action; Bind sets it to the opposite of the server's
     * isopen value.
     */
    private int isNotice;
    //Popupwindow
    private PopupWindow mPopupWindow;
    private View mPopupView;
    /**
     * mPopupHeight is updated from the popup view's measured height on each pre-draw pass.
     */
    private int mTitleHeight, mPopupHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Bundle Data;
        // The caller must pass a "data" bundle; without one the screen shows a toast and closes
        // before any view is set up.
        if ((Data = getIntent().getBundleExtra("data")) == null) {
            ToastUtils.showShortToast(MesNotificaClassDetailsActivity.this, "获取消息通知信息异常，请联系客服");
            finish();
            return;
        }
        // A missing title or id leaves the field null, and the list URL then ends in "id=null".
        try {
            title = Data.getString("title");
            id = Data.getString("id");

        } catch (Exception e) {

        }
        searchView = (MessageSearchView) findViewById(R.id.search_view);
        searchView.setHint("请输入搜索内容");
        searchView.setHintImage(R.drawable.serach3);

        searchView.setOnSearchClick(new MessageSearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                pageIndex = 1;
                // Removes any "&keyword=" text and trims, so " &keyword=pump " is sent as "pump".
                keyword = editcon.replace("&keyword=", "").trim();
                initData();
            }

        });
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);

        ScrollConstants.setListViewEmpty(gencenter_list, MesNotificaClassDetailsActivity.this);

        setStrat = new ArrayList<>();
        mAdapter = new HandlerAdapter(this, setStrat, R.layout.home_classdetail_item);
        gencenter_list.setAdapter(mAdapter);
        gencenter_list.setOnItemLongClickListener(this);
        setTitleContent(title);
        // Built once after id is read; every page load reuses it with the same category id.
        url="/mobileHandle/users/message.ashx?action=list&id="+id;
        findViewById(R.id.checked_selected_linear).setOnClickListener(this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // BOTH enables pull-down to refresh and pull-up to load more.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        //上拉加载  下拉刷新
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> resultScrollView) {
                pageIndex = 1;
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> resultScrollView) {
                // Pull-up asks for the next page, and Bind appends because pageIndex is above 1. A
                // failed request does not set pageIndex back.
                pageIndex += 1;
                initData();
            }
        });
        LayoutInflater inflater = (LayoutInflater) getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mPopupView = inflater.inflate(R.layout.im_popupwindow_item, null);

        // Returns true so drawing goes ahead; the listener only records the height.
        mPopupView.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        mPopupHeight = mPopupView.getMeasuredHeight();
                        return true;
                    }
                });

        /** 创建一个PopupWindow
         * 参数1:contentView 指定PopupWindow的内容
         * 参数2:width 指定PopupWindow的宽度
         * 参数3:height 指定PopupWindow的高度
         */
        mPopupWindow = new PopupWindow(mPopupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A non-null background lets touches outside the popup dismiss it on older Android
        // versions.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        // The first load runs with pageIndex 1, showunread 0 and an empty keyword.
        initData();
    }

    /**
     * Request code 355 sends the reply to Bind through onSuccess; a loading dialog stays up until
     * onSuccess or onFailure.
     */
    private void initData() {
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, pageSize,
                355, mapStringParameter(put("showunread",showunread),put("keyword", keyword)), this);
    }

    @Override
    public void onClick(View v) {
        // Flips the unread-only filter and its checkbox icon, then reloads from page 1 so the old
        // rows are replaced.
        if(showunread==0) {
            showunread = 1;
            ((ImageView)findViewById(R.id.checked_selected_item)).setImageResource(R.mipmap.icon_empty_distribution_select);
        }else {
            showunread = 0;
            ((ImageView)findViewById(R.id.checked_selected_item)).setImageResource(R.mipmap.icon_empty_distribution_unchecked);
        }
        pageIndex=1;
        initData();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.im_mesnotificaclassdetails_main);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // Title-bar action: sends the category id and isNotice to change the notification setting;
        // a successful reply (code 732) reloads page 1, so Bind updates the icon and isNotice.
        setLoadingDiaLog(true);
        Map<String, String> parameter = new HashMap<String, String>();
        parameter.put("moduleId", id + "");
        parameter.put("isopenorclose", isNotice + "");
        _Volley().volleyStringRequest_POST("/mobileHandle/users/mymessage.ashx?action=add_openorclose", 732, parameter, this);
    }

    @Override
    public void onSuccess(String results, int load) {
        setLoadingDiaLog(false);
        // Both lines run for every request code, including the read-state reply 357, which has no
        // branch below.
        mScrollView.onRefreshComplete();
        // Delete reply: the server message is shown whatever the status, then the list reloads
        // from page 1.
        if (load == 20872) {
            JSONObject obj = Utils.jsonIsTrue(results);
            DialogBox.alert(MesNotificaClassDetailsActivity.this, obj.getString("msg"));

            pageIndex = 1;
            initData();
        } else if (load == 355) {
            JSONObject obj = Utils.jsonIsTrue(results);
            // Only status 200 reaches Bind; any other status shows the server message and leaves
            // the list unchanged.
            if (obj.getIntValue("status") == 200) {
                Bind(results);
            } else {
                DialogBox.alert(this, obj.getString("msg"));
            }
        } else if (load == 732) {
            JSONObject obj = Utils.jsonIsTrue(results);
            if (obj.getIntValue("status") == 200) {
                pageIndex=1;
                initData();
                ToastUtils.showShortCenterToast(MesNotificaClassDetailsActivity.this, obj.getString("msg"));
            } else DialogBox.alert(this, obj.getString("msg"));

        }
    }

    @Override
    public void onFailure(Object result, int load) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Failures are handled the same way for every request code, and pageIndex keeps its value.
        Config.setRequestFailure(MesNotificaClassDetailsActivity.this, result);
    }

    /**
     * Expects {data:{isopen, rows:[...]}}. isopen 0 sets isNotice to 1 and shows the open-notice
     * icon; any other value sets isNotice to 0 and shows the close-notice icon. Null rows are
     * skipped, missing numbers read as 0 and missing strings as null.
     */
    public void Bind(String json) {

        JSONObject object = JSON.parseObject(json);
        String strData = object.getString("data");

        json = JSON.parseObject(strData).getString("rows");
        JSONObject data = JSON.parseObject(strData);
        // Page 1 replaces the list and later pages append, e.g. 20 rows on page 2 grow a 20-item
        // list to 40.
        if (pageIndex == 1) setStrat.clear();
        if (data.getIntValue("isopen") == 0) {
            isNotice = 1;
            setOperationImage(R.mipmap.icon_all_open_notice);
        } else {
            isNotice = 0;
            setOperationImage(R.mipmap.icon_all_close_notice);
        }

        JSONArray array = JSON.parseArray(json);
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject unitObject = JSON.parseObject(array.get(i).toString());
                if (unitObject != null) {
                    mHandler units = new mHandler();

                    units.id = unitObject.getIntValue("id");
                    units.title = unitObject.getString("title");
                    units.url = unitObject.getString("url");
                    units.state = unitObject.getIntValue("state");
                    units.isTongBu = unitObject.getIntValue("isTongBu");
                    units.companycode = unitObject.getString("companycode");
                    units.createtime = unitObject.getString("createtime");
                    units.tongBuMsg = unitObject.getString("tongBuMsg");
                    setStrat.add(units);

                }

            }
        }
        mAdapter.notifyDataSetChanged();

        mScrollView.onRefreshComplete();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

        // Confirmation dialog; only the positive button deletes, using the server id of the item
        // at the captured position.
        new AlertDialog(this).builder()
                .setTitle("["
                        + getResources().getString(R.string.activity_name) + "]")
                .setMsg("您确定要删除该提示？")
                .setCancelable(false)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The reply (code 20872) reloads from page 1 in onSuccess, so the item is
                        // not removed from the list here.
                        _Volley().volleyRequest_GET("/mobileHandle/users/message.ashx?action=delete&id=" + setStrat.get(position).id, 20872, MesNotificaClassDetailsActivity.this);

                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
        return false;
    }

    @Override
    protected String setTitleString() {
        return null;
    }


    /**
     * Fills home_classdetail_item views from mHandler rows and reuses convertView through
     * ViewHolder. It reads the list passed in, which is setStrat, so changes show after
     * notifyDataSetChanged.
     */
    private class HandlerAdapter extends BaseAdapter implements View.OnClickListener {
        private List<mHandler> mList;
        private int resourceId;
        private Activity mContext;
        private LayoutInflater inflater;

        public HandlerAdapter(Activity context, List<mHandler> list, int resource) {
            mContext = context;
            mList = list;
            resourceId = resource;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null, so callers must read mList by position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(resourceId, null);
                holder = new ViewHolder();
                holder.handler_img = (ImageActi) convertView.findViewById(R.id.coherent_img);
                holder.homeintent_rela = (RelativeLayout) convertView.findViewById(R.id.homeintent_rela);
                holder.homeIntentView = convertView.findViewById(R.id.home_intent_view);
                holder.detail_time = (TextView) convertView.findViewById(R.id.detail_time);
                holder.detailtitle_tx = (TextView) convertView.findViewById(R.id.detailtitle_tx);
                holder.detailstate_tx = (TextView) convertView.findViewById(R.id.detailstate_tx);
                holder.detailstateView = convertView.findViewById(R.id.detailstate_view);
                holder.detailcontent_tx = (TextView) convertView.findViewById(R.id.detailcontent_tx);
                holder.findDetails = (LinearLayout) convertView.findViewById(R.id.find_details);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Each row shows a fixed heading, the time and the title rendered by
            // Utils.isContentHtml; the image and state label are always hidden.
            holder.detail_time.setText(mList.get(position).createtime);
            holder.detailtitle_tx.setTextSize(16);
            holder.detailtitle_tx.setText("温馨提示");
            holder.detailcontent_tx.setText(Utils.isContentHtml(mList.get(position).title));
            holder.handler_img.setVisibility(View.GONE);
            holder.detailstate_tx.setVisibility(View.GONE);
            // state 1 shows the indicator view; onClick clears it.
            if (mList.get(position).state == 1) {
                holder.detailstateView.setVisibility(View.VISIBLE);
            } else {
                holder.detailstateView.setVisibility(View.GONE);
            }
            // getIsIntentDetails decides whether the navigation row and its view are hidden (true)
            // or shown (false); both branches tag the row with its position for onClick.
            if (UtilsManager.getIsIntentDetails(mContext, id, mList.get(position).id, mList.get(position).url, mList.get(position).companycode)) {
                holder.homeintent_rela.setVisibility(View.GONE);
                holder.homeIntentView.setVisibility(View.GONE);
                holder.findDetails.setTag(position);
                holder.findDetails.setOnClickListener(this);
            } else {
                holder.homeIntentView.setVisibility(View.VISIBLE);
                holder.homeintent_rela.setVisibility(View.VISIBLE);
                holder.findDetails.setTag(position);
                holder.findDetails.setOnClickListener(this);
            }
            return convertView;
        }

        @Override
        public void onClick(View v) {
            // The position comes from the tag set in getView, so a recycled view reports the row
            // it now shows.
            Integer position = (Integer) v.getTag();
            // isTongBu 0 blocks opening and shows the row's tongBuMsg instead.
            if (mList.get(position).isTongBu == 0) {
                DialogBox.alert(mContext, mList.get(position).tongBuMsg);
            } else {
                // For state 1 the read-state request (code 357) is sent and the local state is set
                // to 0 at once, so the indicator disappears without waiting for the reply.
                if (mList.get(position).state == 1) {
                    _Volley().volleyRequest_GET("/mobileHandle/users/message.ashx?action=upstate&noticemessageid=" + mList.get(position).id, 357, MesNotificaClassDetailsActivity.this);
                    mHandler m = mList.get(position);
                    m.state = 0;
                    mList.set(position, m);
                    mAdapter.notifyDataSetChanged();

                }
                // Details open only when getIsIntentDetails is false, the same rows whose
                // navigation row getView showed.
                if (!UtilsManager.getIsIntentDetails(mContext, id, mList.get(position).id, mList.get(position).url, mList.get(position).companycode)) {
                    UtilsManager.getIntentDetails(mContext, id, mList.get(position).id, mList.get(position).url, mList.get(position).companycode);
                }
            }


        }

        class ViewHolder {
            ImageActi handler_img;
            RelativeLayout homeintent_rela;
            View homeIntentView;
            TextView detail_time;
            TextView detailtitle_tx;
            TextView detailstate_tx;
            View detailstateView;
            TextView detailcontent_tx;
            LinearLayout findDetails;

        }
    }

    /**
     * One notification row filled by Bind; state 1 shows the indicator and triggers the read-state
     * update, and isTongBu 0 stops the row from opening.
     */
    private class mHandler {
        public int id;//ID
        public String title;
        public String url;
        public String createtime;
        public int state;
        public int isTongBu;
        public String tongBuMsg;
        public String companycode;
    }
}
