/*
 * Shows a list of project client categories fetched from the tender project endpoint, and opens a
 * filtered project list when one is tapped. onCreate sends the first GET with request code 357.
 * onSuccess binds that reply through staticBind and then sends the same GET again with code 355,
 * which pull-down refresh and the "ClientArchives" EventBus message also send. staticBind rebuilds
 * the shared strName list, which ClientAdapter reads directly and which the click and long-click
 * handlers index by list position. A long-press dialog posts a module toggle with request code
 * 732.
 */
package com.mobile.cloudcubic.home.customer.bid.project;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.mobile.cloudcubic.fragment.adapter.HomeJudgmentIcon;
import com.mobile.cloudcubic.home.customer.addcustom.CustomerDefinedAddActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 项目档案
 */
public class ProjectArchivesActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private ListViewScroll gencenter_list;//List控件
    /**
     * Scratch object reused by Bind for each category it builds before adding it to strName.
     */
    private Clien entity = null;                                            //Client实体类
    /**
     * Backing list shared by the adapter and the click handlers; a list position maps straight to
     * an index here, so it must only change together with a call to setAdapter.
     */
    private List<Clien> strName = new ArrayList<>();                     //集合变量
    private PullToRefreshScrollView mScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Registration is needed for onEventMainThread to receive messages; it is undone in
        // onDestroy so a finished activity is not kept alive by the bus.
        EventBus.getDefault().register(this);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            setTitleContent(getIntent().getStringExtra("title"));
        }
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        gencenter_list.setOnItemClickListener(this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Both pull directions are enabled, but only pull-down reloads data.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                setLoadingDiaLog(true);
                // Code 355 makes onSuccess only rebind, without the follow-up request that code
                // 357 triggers.
                _Volley().volleyRequest_GET("/mobilehandle/tender/tenderProject.ashx?action=projecttypelist", 355, ProjectArchivesActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up has no paging, so it only ends the refresh animation.
                mScrollView.onRefreshComplete();
            }
        });
        setLoadingDiaLog(true);
        // Code 357 marks the first load; see onSuccess for the second request it causes.
        _Volley().volleyRequest_GET("/mobilehandle/tender/tenderProject.ashx?action=projecttypelist", 357, this);
    }

    /**
     * Any other posted string is ignored; only "ClientArchives" reloads the list with code 355.
     */
    public void onEventMainThread(String result) {
        if (result.equals("ClientArchives")) {
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/mobilehandle/tender/tenderProject.ashx?action=projecttypelist", 355, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        // Called on every reply, so the refresh indicator is cleared even when the request did not
        // come from a pull.
        mScrollView.onRefreshComplete();
        if (requestCode == 355) {
            staticBind(result);
        } else if (requestCode == 357) {
            // The first load binds right away, then asks again with code 355. For example,
            // onCreate sends 357, the list is drawn, and a second GET with 355 rebinds the same
            // list once its reply arrives.
            staticBind(result);
            _Volley().volleyRequest_GET("/mobilehandle/tender/tenderProject.ashx?action=projecttypelist", 355, this);
        } else if (requestCode == 20872) {
            // A reply whose status is not 200 shows the server message in a dialog and stops
            // before the new screen is opened.
            JSONObject object = Utils.jsonIsTrue(result);
            int status = object.getIntValue("status");
            if (status != 200) {
                DialogBox.alert(this, object.getString("msg"));
                return;
            }
            Intent intent = new Intent(this, CustomerDefinedAddActivity.class);
            // The extra type 2 is what CustomerDefinedAddActivity receives from this screen.
            intent.putExtra("type", 2);
            startActivity(intent);
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Failures only clear the loading state and hand the error to Config; strName and the list
        // keep their previous contents.
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_allclient_main);
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected String setTitleString() {
        return "所有项目";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    /**
     * Builds eight fixed categories from count fields of the data object, with hard-coded names,
     * subtitles and drawable icons. It clears strName before the status check, so a failed reply
     * leaves an empty list that is not rebound.
     */
    public void Bind(String result) {
        strName.clear();
        JSONObject object = Utils.jsonIsTrue(result);
        int status = object.getIntValue("status");
        if (status != 200) {
            ToastUtils.showShortToast(this, object.getString("msg"));
            return;
        }
        // The data field is parsed a second time from its string form into its own object.
        JSONObject rows = JSON.parseObject(object.getString("data"));


        int userWeight = rows.getIntValue("eight");

        int polentialNum = rows.getIntValue("one");
        int objectNum = rows.getIntValue("two");
        int validNum = rows.getIntValue("three");
        int sigleNum = rows.getIntValue("five");
        int reservedNum = rows.getIntValue("filingCount");
        int abandonedNum = rows.getIntValue("four");
        int foundingNum = rows.getIntValue("six");
        /**潜在客户***/
        entity = new Clien();
        entity.name = "潜在客户";//名字
        entity.content = "你离销售冠军，只差这一位客户";//内容
        entity.number = polentialNum;
        entity.value = "QZKH";
        entity.num = "1";
        entity.pics = R.mipmap.clienticon1;
        strName.add(entity);
        /**目标客户***/
        entity = new Clien();
        entity.name = "目标客户";//名字
        entity.content = "机会不会停在原地等着你，全军出击";//内容
        entity.number = objectNum;
        entity.value = "MBKH";
        entity.num = "2";
        entity.pics = R.mipmap.clienticon2;
        strName.add(entity);
        /**有效客户***/
        entity = new Clien();
        entity.name = "有效客户";//名字
        entity.content = "距离签单或许就差一小步，鼓足干劲";//内容
        entity.number = validNum;
        entity.value = "YXKH";
        entity.num = "3";
        entity.pics = R.mipmap.clienticon3;
        strName.add(entity);
        /**定金客户**/
        entity = new Clien();
        entity.name = "定金客户";
        entity.content = "客户已交意向金，也不能轻易懈怠";
        entity.number = foundingNum;
        entity.value = "DJKH";
        entity.num = "7";
        entity.pics = R.mipmap.clienticon7;
        strName.add(entity);
        /**签单客户**/
        entity = new Clien();//实例化对象
        entity.name = "签单客户";
        entity.content = "签合同不是最后一步，而是第一步";
        entity.number = sigleNum;
        entity.value = "QDKH";
        entity.num = "5";
        entity.pics = R.mipmap.clienticon5;
        strName.add(entity);
        /**报备客户***/
        entity = new Clien();//实例化对象
        entity.name = "报备客户";
        entity.content = "预约上门的客户，直击需求是关键";
        entity.number = reservedNum;
        entity.value = "BBKH";
        entity.num = "6";
        entity.pics = R.mipmap.clienticon6;
        strName.add(entity);
        /**弃单客户**/
        entity = new Clien();//实例化对象
        entity.name = "弃单客户";
        entity.content = "明确弃单原因，知己知彼";
        entity.number = abandonedNum;
        entity.value = "QDKH01";
        entity.num = "4";
        entity.pics = R.mipmap.clienticon4;
        strName.add(entity);
        /**我的客户**/
        entity = new Clien();//实例化对象
        entity.name = "我的客户";
        entity.content = "独有宝库，时时挖掘更新";
        entity.number = userWeight;
        entity.value = "WDKH";
        entity.num = "8";
        entity.pics = R.mipmap.clienticon8;
        strName.add(entity);

        // A new adapter is set so the list view rereads strName after it was rebuilt.
        gencenter_list.setAdapter(new ClientAdapter(strName));
    }

    /****
     * 修改绑定
     ****/
    public void staticBind(String result) {
        // Unlike Bind, this takes categories and counts from the server rows array, and the status
        // check runs before strName is touched.
        JSONObject object = Utils.jsonIsTrue(result);
        int status = object.getIntValue("status");
        if (status != 200) {
            ToastUtils.showShortToast(this, object.getString("msg"));
            return;
        }
        JSONObject resultObject = JSON.parseObject(object.getString("data"));
        JSONArray rows = JSON.parseArray(resultObject.getString("rows"));
        // If rows is missing, strName is not cleared and the previous entries are bound again by
        // the setAdapter call below.
        if (rows != null) {              //不为空
            strName.clear();
            for (int i = 0; i < rows.size(); i++) {
                // Each element is turned to a string and parsed again into an object.
                JSONObject item = JSON.parseObject(rows.get(i).toString());         //得到一个对象
                if (item != null) {
                    Clien mClient = new Clien();
                    mClient.name = item.getString("clienttitle");
                    // Rows carry no subtitle, so content is blank; isShield and id stay at their
                    // default 0.
                    mClient.content = "";
                    mClient.number = item.getIntValue("clientnumber");
                    mClient.num = item.getString("clientType");
                    // The clientType string selects the code passed on as value. For example, "4"
                    // gives QDKH01 and "5" gives QDKH; a type outside 1 to 8 leaves value null.
                    if (mClient.num.equals("1")) {
                        mClient.value = "QZKH";
                    } else if (mClient.num.equals("2")) {
                        mClient.value = "MBKH";
                    } else if (mClient.num.equals("3")) {
                        mClient.value = "YXKH";
                    } else if (mClient.num.equals("4")) {
                        mClient.value = "QDKH01";
                    } else if (mClient.num.equals("5")) {
                        mClient.value = "QDKH";
                    } else if (mClient.num.equals("6")) {
                        mClient.value = "BBKH";
                    } else if (mClient.num.equals("7")) {
                        mClient.value = "DJKH";
                    } else if (mClient.num.equals("8")) {
                        mClient.value = "WDKH";
                    }

                    // Unlike Bind, the icon comes as a string from the server and is drawn by
                    // HomeJudgmentIcon rather than through pics.
                    mClient.icon = item.getString("clientIcon");
                    strName.add(mClient);
                }
            }
        }
        gencenter_list.setAdapter(new ClientAdapter(strName));
    }

    /**
     * 所有客户适配器
     */
    private class ClientAdapter extends BaseAdapter {
        /**
         * Holds the list it is given, here strName itself, so getCount and getView reflect later
         * changes to strName.
         */
        private List<Clien> material;

        public ClientAdapter(List<Clien> strMaterial) {
            material = strMaterial;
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
            Clien mClient = (Clien) getItem(position);
            // Views are inflated only when no recycled row is offered; the holder saved in the tag
            // saves repeated findViewById calls.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_customer_allclient_item, null);
                ViewHolder holder = new ViewHolder();
                holder.client_img = (ImageView) convertView.findViewById(R.id.client_img);
                holder.strname_client = (TextView) convertView.findViewById(R.id.strname_client);
                holder.strcontent_client = (TextView) convertView.findViewById(R.id.strcontent_client);        //内容
                holder.strnumber_client = (TextView) convertView.findViewById(R.id.strnumber_client);             //数量
                convertView.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();

            HomeJudgmentIcon.setClientIcon(holder.client_img.getContext(), mClient.icon, holder.client_img);

            holder.strname_client.setText(mClient.name);
            // The subtitle and count views are always hidden, so each row shows only its icon and
            // name even when number is filled.
            holder.strcontent_client.setVisibility(View.GONE);
            holder.strnumber_client.setVisibility(View.GONE);
            return convertView;
        }

        class ViewHolder {
            ImageView client_img;
            TextView strname_client, strcontent_client, strnumber_client;
        }

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The dialog wording follows the current isShield flag of the pressed entry: 0 offers to
        // shield the module, any other value offers to open it.
        if (strName.get(position).isShield == 0) {
            showListDialog(position, "屏蔽该模块");
        } else {
            showListDialog(position, "开放该模块");
        }
        // Returning true consumes the long press, so no normal click is fired afterwards.
        return true;
    }

    private void showListDialog(final int position, String title) {
        // The dialog has a single choice, the title passed in, and tapping it sends the request at
        // once.
        final String[] items = {title};

        AlertDialog.Builder listDialog = new AlertDialog.Builder(this);
        listDialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                HashMap<String, String> params = new HashMap<String, String>();
                // The entry id goes both into the form field and into the projectId query
                // parameter of the URL.
                params.put("treasureId", strName.get(position).id + "");
                // Only a shielded entry (isShield 1) adds isReach "0"; both branches post to the
                // same URL with code 732, whose reply onSuccess handles only by clearing the
                // loading state.
                if (strName.get(position).isShield == 1) {
                    params.put("isReach", "0");
                    setLoadingDiaLog(true);
                    _Volley().volleyStringRequest_POST("/mobileHandle/client/myclienttreasure.ashx?action=edittreasure&projectId=" + strName.get(position).id, 732, params, ProjectArchivesActivity.this);
                } else {
                    setLoadingDiaLog(true);
                    _Volley().volleyStringRequest_POST("/mobileHandle/client/myclienttreasure.ashx?action=edittreasure&projectId=" + strName.get(position).id, 732, params, ProjectArchivesActivity.this);
                }
            }
        });
        listDialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Clien item = null;
        // A position outside strName is logged instead of crashing, and the null check below then
        // ends the click.
        try {
            item = strName.get(position);
        } catch (IndexOutOfBoundsException e) {
            Log.e("Client", e.toString());
        }
        if (item == null) return;
        Intent intent = new Intent(this, AllBidProjectListActivity.class);
        intent.putExtra("title", item.name);
        // num and value tell the next screen which category to list.
        intent.putExtra("num", item.num);
        intent.putExtra("value", item.value);
        // The free-company flag is read from stored preferences and passed along as an integer.
        intent.putExtra("isFree", SharePreferencesUtils.getBasePreferencesInteger(this, "permission_params_companyisfree"));
        startActivity(intent);
    }

    //实体类
    class Clien {
        public String name;//名称
        public String content;//内容
        public int number;//数量
        public String num;
        public int pics;//图片
        public String value;
        /**
         * 1 marks a shielded module in the long-press dialog; no code in this class sets it.
         */
        public int isShield;
        public int id;
        public String icon;
    }
}
