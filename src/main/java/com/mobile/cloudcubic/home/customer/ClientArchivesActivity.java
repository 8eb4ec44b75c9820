/*
 * Shows a list of customer categories, each with a title, remark, icon and count, and opens a list
 * for a category when it is tapped. Start-up sends a GET tagged 357. Its response fills the list
 * through staticBind and then triggers a POST tagged 355, which refills it. The same POST runs on
 * pull-down refresh and when the "ClientArchives" EventBus message arrives. Responses come back
 * through onSuccess or onFailure and are dispatched by their integer tag; each list update clears
 * the shared clientList and attaches a new ClientAdapter over it. The add button sends a check
 * tagged 20872 before the add-customer screen can open.
 */
package com.mobile.cloudcubic.home.customer;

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
import com.mobile.cloudcubic.customer_haier.user.self_organizing.CreateSelfOrganizingActivity;
import com.mobile.cloudcubic.fragment.adapter.HomeJudgmentIcon;
import com.mobile.cloudcubic.home.customer.addcustom.CustomerDefinedAddActivity;
import com.mobile.cloudcubic.home.ipmobile.PotentialClientGroupActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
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
 * @Description:客户档案
 */
public class ClientArchivesActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private ListViewScroll gencenter_list;//列表
    private PullToRefreshScrollView mScrollView;
    /**
     * Scratch reference used only by Bind, which reassigns it for each category entry it builds.
     */
    private Clien entity = null;
    /**
     * Backs the adapter and is indexed by position in the click handlers, so its order must match
     * the rows on screen.
     */
    private List<Clien> clientList = new ArrayList<>();
    /**
     * Endpoint for the category counts; each call sends five preference integers along with it.
     */
    private String mRequestUrl = "/mobileHandle/myproject/myprojectlist.ashx?action=clientlibs&version=1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Must stay paired with the unregister in onDestroy; string events are delivered to
        // onEventMainThread.
        EventBus.getDefault().register(this);
        // The title is only replaced when the extra is non-empty; otherwise setTitleString
        // supplies the default title.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            setTitleContent(getIntent().getStringExtra("title"));
        }
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        // Gives the list an empty-state view for when no categories come back.
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        gencenter_list.setOnItemClickListener(this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // BOTH enables pulling in both directions, but only pull-down reloads data.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                setLoadingDiaLog(true);
                // Reloads with tag 355. The preferences customer_project_type2, 3, 7, 5 and 8 are
                // sent as MB, YX, DJ, QD and My. These are the same type codes that staticBind
                // maps to MBKH, YXKH, DJKH, QDKH and WDKH.
                _Volley().volleyStringRequest_POST(mRequestUrl, 355, mapStringParameter(put("cooperationtypeMB", SharePreferencesUtils.getBasePreferencesInteger(ClientArchivesActivity.this, "customer_project_type2")),
                        put("cooperationtypeYX", SharePreferencesUtils.getBasePreferencesInteger(ClientArchivesActivity.this, "customer_project_type3")),
                        put("cooperationtypeDJ", SharePreferencesUtils.getBasePreferencesInteger(ClientArchivesActivity.this, "customer_project_type7")),
                        put("cooperationtypeQD", SharePreferencesUtils.getBasePreferencesInteger(ClientArchivesActivity.this, "customer_project_type5")),
                        put("cooperationtypeMy", SharePreferencesUtils.getBasePreferencesInteger(ClientArchivesActivity.this, "customer_project_type8"))), ClientArchivesActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // There is no paging, so pull-up just ends the refresh animation at once instead
                // of leaving the spinner running.
                mScrollView.onRefreshComplete();
            }
        });
        setOperationImage(R.mipmap.icon_all_add);
        setLoadingDiaLog(true);

        // The counts POST (355) is only sent after this request succeeds, from onSuccess, so the
        // two requests run one after the other.
        _Volley().volleyRequest_GET("/mobileHandle/myproject/myprojectlist.ashx?action=clientlibslist&version=1", 357, this);
    }

    public void onEventMainThread(String event) {
        // Other screens post this string to ask for a reload; any other string is ignored.
        if (event.equals("ClientArchives")) {
            setLoadingDiaLog(true);
            _Volley().volleyStringRequest_POST(mRequestUrl, 355, mapStringParameter(put("cooperationtypeMB", SharePreferencesUtils.getBasePreferencesInteger(ClientArchivesActivity.this, "customer_project_type2")),
                    put("cooperationtypeYX", SharePreferencesUtils.getBasePreferencesInteger(ClientArchivesActivity.this, "customer_project_type3")),
                    put("cooperationtypeDJ", SharePreferencesUtils.getBasePreferencesInteger(ClientArchivesActivity.this, "customer_project_type7")),
                    put("cooperationtypeQD", SharePreferencesUtils.getBasePreferencesInteger(ClientArchivesActivity.this, "customer_project_type5")),
                    put("cooperationtypeMy", SharePreferencesUtils.getBasePreferencesInteger(ClientArchivesActivity.this, "customer_project_type8"))), ClientArchivesActivity.this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSuccess(String json, int tagInt) {
        // The loading dialog and the refresh animation are closed for every tag before
        // dispatching, so no path leaves them showing.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (tagInt == 355) {
            // A counts response replaces the whole list again through staticBind.
            staticBind(json);
        } else if (tagInt == 357) {//查询客户类型
            // The category list is shown at once, and the counts request follows straight after
            // it.
            staticBind(json);
            //获取客户数量信息
            _Volley().volleyStringRequest_POST(mRequestUrl, 355, mapStringParameter(put("cooperationtypeMB", SharePreferencesUtils.getBasePreferencesInteger(ClientArchivesActivity.this, "customer_project_type2")),
                    put("cooperationtypeYX", SharePreferencesUtils.getBasePreferencesInteger(ClientArchivesActivity.this, "customer_project_type3")),
                    put("cooperationtypeDJ", SharePreferencesUtils.getBasePreferencesInteger(ClientArchivesActivity.this, "customer_project_type7")),
                    put("cooperationtypeQD", SharePreferencesUtils.getBasePreferencesInteger(ClientArchivesActivity.this, "customer_project_type5")),
                    put("cooperationtypeMy", SharePreferencesUtils.getBasePreferencesInteger(ClientArchivesActivity.this, "customer_project_type8"))), ClientArchivesActivity.this);
        } else if (tagInt == 20872) {
            // Response to the add-permission check sent by onIntentClick.
            JSONObject object = Utils.jsonIsTrue(json);
            // A non-200 status shows the server's msg in a dialog, and the add screen is not
            // opened.
            if (object.getIntValue("status") != 200) {
                DialogBox.alert(ClientArchivesActivity.this, object.getString("msg"));
                return;
            }
            Intent addIntent = new Intent(ClientArchivesActivity.this, CustomerDefinedAddActivity.class);
            // The add screen is opened with type 2.
            addIntent.putExtra("type", 2);
            startActivity(addIntent);
        }
    }

    @Override
    public void onFailure(Object json, int tagInt) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Failure handling is delegated for every tag; no retry is attempted here.
        Config.setRequestFailure(ClientArchivesActivity.this, json);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        this.setContentView(R.layout.home_customer_allclient_main);// 设置根视图
    }

    @Override
    protected void onBackClick(View backView) {
        this.finish();
    }

    @Override
    protected void onIntentClick(View intentView) {
        // Pack type 13 opens the self-organizing creation screen directly and skips both the role
        // check and the server check.
        if (ProjectDisUtils.getAppPackType() == 13) {
            Intent addIntent = new Intent(ClientArchivesActivity.this, CreateSelfOrganizingActivity.class);
            startActivity(addIntent);
            return;
        }
        // A true result for this role permission means the user has no role, so adding a customer
        // is refused with a message.
        if (Utils.getPermission(ClientArchivesActivity.this, "permission_params_main_role")) {
            DialogBox.alert(ClientArchivesActivity.this, "暂无身份，无法录入客户！");
            return;
        }
        setLoadingDiaLog(true);
        // The outcome is handled in onSuccess under tag 20872.
        _Volley().volleyRequest_GET("/newmobilehandle/checkPower.ashx?action=checkisaddqzmbyxclient", 20872, this);
    }

    /**
     * Builds a fixed set of nine categories from the counts in data. The keys are one to eight
     * plus filingCount, and the entries are added in type order 1, 2, 3, 7, 5, 9, 6, 4, 8. For
     * example, data {"one":4} gives the first row, named 潜在客户, with number 4, value QZKH and num
     * "1". A missing key reads as 0.
     */
    public void Bind(String result) {
        // The list is cleared before the status check, so a non-200 response leaves it empty and
        // only shows a toast.
        clientList.clear();//清空一次
        JSONObject object = Utils.jsonIsTrue(result);
        if (object.getIntValue("status") != 200) {
            ToastUtils.showShortToast(ClientArchivesActivity.this, object.getString("msg"));
            return;
        }
        JSONObject itemObj = JSON.parseObject(object.getString("data"));
        int eight = itemObj.getIntValue("eight");//我的客户
        int one = itemObj.getIntValue("one");//潜在客户
        int two = itemObj.getIntValue("two");//目标客户
        int three = itemObj.getIntValue("three");//有效客户
        int four = itemObj.getIntValue("four");//弃单客户
        int five = itemObj.getIntValue("five");//签单客户
        int six = itemObj.getIntValue("six");//定金客户
        int filingCount = itemObj.getIntValue("filingCount");//备案客户数量
        entity = new Clien();
        entity.name = "潜在客户";
        entity.content = "你离销售冠军，只差这一位客户";
        entity.number = one;
        entity.value = "QZKH";
        entity.num = "1";
        // Entries built here get a drawable resource in pics, while icon stays unset.
        entity.pics = R.mipmap.clienticon1;
        clientList.add(entity);
        entity = new Clien();
        entity.name = "目标客户";
        entity.content = "机会不会停在原地等着你，全军出击";
        entity.number = two;
        entity.value = "MBKH";
        entity.num = "2";
        entity.pics = R.mipmap.clienticon2;
        clientList.add(entity);
        entity = new Clien();
        entity.name = "有效客户";
        entity.content = "距离签单或许就差一小步，鼓足干劲";
        entity.number = three;
        entity.value = "YXKH";
        entity.num = "3";
        entity.pics = R.mipmap.clienticon3;
        clientList.add(entity);
        entity = new Clien();
        entity.name = "定金客户";
        entity.content = "客户已交意向金，也不能轻易懈怠";
        entity.number = six;
        entity.value = "DJKH";
        entity.num = "7";
        entity.pics = R.mipmap.clienticon7;
        clientList.add(entity);
        entity = new Clien();
        entity.name = "签单客户";
        entity.content = "签合同不是最后一步，而是第一步";
        entity.number = five;
        entity.value = "QDKH";
        entity.num = "5";
        entity.pics = R.mipmap.clienticon5;
        clientList.add(entity);
        entity = new Clien();
        entity.name = "合作项目";
        entity.content = "以大局为重，按时按质的完成工作";
        entity.number = five;
        entity.value = "HZXM";
        entity.num = "9";
        entity.pics = R.mipmap.clienticon9;
        clientList.add(entity);
        entity = new Clien();
        entity.name = "报备客户";
        entity.content = "预约上门的客户，直击需求是关键";
        entity.number = filingCount;
        entity.value = "BBKH";
        entity.num = "6";
        entity.pics = R.mipmap.clienticon6;
        clientList.add(entity);
        entity = new Clien();
        entity.name = "弃单客户";
        entity.content = "明确弃单原因，知己知彼";
        entity.number = four;
        entity.value = "QDKH01";
        entity.num = "4";
        entity.pics = R.mipmap.clienticon4;
        clientList.add(entity);
        entity = new Clien();
        entity.name = "我的客户";
        entity.content = "独有宝库，时时挖掘更新";
        entity.number = eight;
        entity.value = "WDKH";
        entity.num = "8";
        entity.pics = R.mipmap.clienticon8;
        clientList.add(entity);
        // The adapter is replaced, not notified, so the ListView rebinds against the newly filled
        // list.
        ClientAdapter adapter = new ClientAdapter(clientList);
        gencenter_list.setAdapter(adapter);
    }

    /**
     * Builds the list from the server's rows array, so the categories and their order come from
     * the server, not from the app.
     */
    public void staticBind(String result) {
        JSONObject object = Utils.jsonIsTrue(result);
        // On a non-200 status the current list is left untouched and only a toast is shown.
        if (object.getIntValue("status") != 200) {
            ToastUtils.showShortToast(ClientArchivesActivity.this, object.getString("msg"));
            return;
        }
        JSONObject itemObj = JSON.parseObject(object.getString("data"));
        JSONArray array = JSON.parseArray(itemObj.getString("rows"));
        // If data has no rows, the old entries are kept and reattached below instead of being
        // cleared.
        if (array != null) {
            clientList.clear();//清空一次
            for (int i = 0; i < array.size(); i++) {
                // Each element is parsed again from its string form, and null elements are
                // skipped.
                JSONObject obj = JSON.parseObject(array.get(i).toString());
                if (obj != null) {
                    Clien entity = new Clien();
                    entity.name = obj.getString("clienttitle");
                    entity.content = obj.getString("clientremark");
                    entity.number = obj.getIntValue("clientnumber");
                    // The clientType string is mapped to the letter code that later screens
                    // receive as "value". For example, "4" becomes QDKH01 and "5" becomes QDKH. A
                    // type outside 1 to 9 leaves value null.
                    entity.num = obj.getString("clientType");
                    if (entity.num.equals("1")) {
                        entity.value = "QZKH";
                    } else if (entity.num.equals("2")) {
                        entity.value = "MBKH";
                    } else if (entity.num.equals("3")) {
                        entity.value = "YXKH";
                    } else if (entity.num.equals("4")) {
                        entity.value = "QDKH01";
                    } else if (entity.num.equals("5")) {
                        entity.value = "QDKH";
                    } else if (entity.num.equals("6")) {
                        entity.value = "BBKH";
                    } else if (entity.num.equals("7")) {
                        entity.value = "DJKH";
                    } else if (entity.num.equals("8")) {
                        entity.value = "WDKH";
                    } else if (entity.num.equals("9")) {
                        entity.value = "HZXM";
                    }
                    // The icon comes back as a string, which the adapter hands to HomeJudgmentIcon
                    // to draw the image.
                    entity.icon = obj.getString("clientIcon");
                    clientList.add(entity);
                }
            }
        }
        // Reached both after the rows are filled and when no rows came back, so the ListView
        // always rebinds.
        ClientAdapter adapter = new ClientAdapter(clientList);
        gencenter_list.setAdapter(adapter);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The option label depends on isShield: 0 offers 屏蔽该模块 and anything else offers 开放该模块.
        if (clientList.get(position).isShield == 0) {
            showListDialog(position, "屏蔽该模块");
        } else {
            showListDialog(position, "开放该模块");
        }
        return true;
    }

    /**
     * id is a list position, not an entity id; the entity's own id is looked up inside the click.
     */
    private void showListDialog(final int id, String title) {
        // The dialog has exactly one choice, the label passed in.
        final String[] items = {title};
        AlertDialog.Builder listDialog =
                new AlertDialog.Builder(ClientArchivesActivity.this);
        listDialog.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                HashMap<String, String> myhashMap = new HashMap<>();
                // The entity id is sent both as treasureId in the body and as projectId in the
                // query string.
                myhashMap.put("treasureId", clientList.get(id).id + "");
                // Only a blocked entry (isShield 1) sends isReach=0. Both branches post to the
                // same URL with tag 732.
                if (clientList.get(id).isShield == 1) {
                    myhashMap.put("isReach", "0");
                    setLoadingDiaLog(true);
                    _Volley().volleyStringRequest_POST("/mobileHandle/client/myclienttreasure.ashx?action=edittreasure&projectId=" + clientList.get(id).id, 732, myhashMap, ClientArchivesActivity.this);
                } else {
                    setLoadingDiaLog(true);
                    _Volley().volleyStringRequest_POST("/mobileHandle/client/myclienttreasure.ashx?action=edittreasure&projectId=" + clientList.get(id).id, 732, myhashMap, ClientArchivesActivity.this);
                }
            }
        });
        listDialog.show();
    }


    @Override
    protected String setTitleString() {
        return "所有客户";
    }

    /**
     * A list row. name, content and number are displayed; value and num are passed on when the row
     * is opened.
     */
    class Clien {
        public String name;
        public String content;
        /**
         * Customer count, shown on the row with two trailing spaces.
         */
        public int number;
        /**
         * Drawable resource id; only Bind sets it.
         */
        public int pics;
        /**
         * Letter code such as QZKH, handed to the next screen as "value".
         */
        public String value;
        /**
         * Type code from "1" to "9" kept as a string; onItemClick chooses the target screen from
         * it.
         */
        public String num;
        public String icon;//图标
        /**
         * Only read when building the shield request; neither list builder sets it, so it stays 0
         * unless set elsewhere.
         */
        public int id;
        public int isShield;//是否屏蔽0否1是
    }

    /**
     * Adapts a list of Clien into rows that show an icon, a name, a remark and a count.
     */
    private class ClientAdapter extends BaseAdapter {
        private List<Clien> material;

        public ClientAdapter(List<Clien> material) {
            // The reference is stored, not copied, so clearing clientList also empties what this
            // adapter shows.
            this.material = material;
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
            Clien data = (Clien) getItem(position);
            // The layout is inflated and its views looked up only for a new row. Recycled rows
            // reuse the ViewHolder kept in their tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_customer_allclient_item, null);
                ViewHolder holder = new ViewHolder();
                holder.client_img = (ImageView) convertView.findViewById(R.id.client_img);
                holder.strname_client = (TextView) convertView.findViewById(R.id.strname_client);
                holder.strcontent_client = (TextView) convertView.findViewById(R.id.strcontent_client);
                holder.strnumber_client = (TextView) convertView.findViewById(R.id.strnumber_client);
                convertView.setTag(holder);
            }
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            // The icon is drawn from the icon string; the pics resource is not used here.
            HomeJudgmentIcon.setClientIcon(viewHolder.client_img.getContext(), data.icon, viewHolder.client_img);
            viewHolder.strname_client.setText(data.name);
            viewHolder.strcontent_client.setText(data.content);
            // The count is turned into text before setText, so the int is not read as a string
            // resource id.
            viewHolder.strnumber_client.setText(data.number + "  ");//客户数量
            return convertView;
        }

        class ViewHolder {
            ImageView client_img;
            TextView strname_client;
            TextView strcontent_client;
            TextView strnumber_client;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Clien entity = null;
        // A tap at a position outside clientList is logged and ignored instead of crashing.
        try {
            entity = clientList.get(position);
        } catch (IndexOutOfBoundsException ex) {//没有任务数据时默认点击会报此异常
            Log.e("Client", ex.toString());
        }
        if (entity == null) {
            return;
        }
        // Types 1 and 7 are blocked for trial companies, meaning the companyisfree preference is
        // non-zero.
        if (entity.num.equals("1") || entity.num.equals("7")) {
            if (SharePreferencesUtils.getBasePreferencesInteger(ClientArchivesActivity.this, "permission_params_companyisfree") != 0) {
                DialogBox.alert(this, "温馨提示：该功能暂不对体验企业开放！");
                return;
            }
        }
        // Type 1 opens its own grouping screen and gets isNetWorkMobile 1 in place of a title and
        // type.
        if (entity.num.equals("1")) {//单独处理
            Intent intent = new Intent(this, PotentialClientGroupActivity.class);
            intent.putExtra("isFree", SharePreferencesUtils.getBasePreferencesInteger(ClientArchivesActivity.this, "permission_params_companyisfree"));//是否是体验企业
            intent.putExtra("isNetWorkMobile", 1);
            intent.putExtra("value", entity.value);
            startActivity(intent);
            return;
        }
        // Every other type opens the shared customer list, which gets the row's title, type code,
        // letter code and trial flag.
        Intent intent = new Intent(ClientArchivesActivity.this, AllCustomerListActivity.class);
        intent.putExtra("title", entity.name);
        intent.putExtra("num", entity.num);
        intent.putExtra("value", entity.value);
        intent.putExtra("isFree", SharePreferencesUtils.getBasePreferencesInteger(ClientArchivesActivity.this, "permission_params_companyisfree"));//是否是体验企业
        startActivity(intent);
    }
}
