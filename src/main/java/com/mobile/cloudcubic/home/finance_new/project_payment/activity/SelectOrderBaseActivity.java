/*
 * Shows a searchable, pageable list of items for the user to pick from. The integer "type" extra
 * chooses the endpoint, the title, the search hint and how the reply is parsed. Each load posts
 * the keyword, baseType, the incoming "id" extra and the current page to that endpoint, tagged
 * 355. onSuccess hands the reply to one of three parsers, which fill mList (and mChildList for
 * types 3 and 5) and refresh the adapters. Tapping an item returns its id and name with result
 * code 293 and finishes. For types 3 and 5, a child row's click area opens a nested instance of
 * this activity, and that instance's 293 result is passed back up to this screen's caller.
 */
package com.mobile.cloudcubic.home.finance_new.project_payment.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.mobile.cloudcubic.home.customer.addcustom.entity.PropertiesEntity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择基础数据页面(通用页面)
 */
public class SelectOrderBaseActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * businessCostList and mChildAdapter are bound only for types 3 and 5. mBindData is the only
     * parser that touches them, and onSuccess calls it only for those types.
     */
    private ListViewScroll businessCostList, gencenterList;
    private PullToRefreshScrollView mScrollView;
    private SearchView searchView;
    private RealEstateAdapter mAdapter;
    private ChildAdapter mChildAdapter;
    /**
     * Backs gencenterList through RealEstateAdapter. The parsers fill this same list object in
     * place and then call notifyDataSetChanged.
     */
    private List<PropertiesEntity> mList = new ArrayList<>();
    // 列表二级目录
    private List<PropertiesEntity> mChildList = new ArrayList<>();
    /**
     * Sent as the "keyword" parameter. It is empty until a search runs, and a pull-down resets it
     * to empty again.
     */
    private String mKeyWord = "";
    /**
     * The page number sent with each request. Every parser clears mList only when this is 1, so
     * later pages are appended. For example, two pull-ups after the first load show pages 1 to 3
     * together.
     */
    private int pageIndex = 1;
    /**
     * baseType is sent as the request's "type" parameter. It is read from the intent for types 3
     * and 5, fixed at 1 for type 6 and at 4 for type 7, and otherwise keeps the int default of 0.
     */
    private int type, baseType;//type 类型 1折扣账户、2手续费、3付款项目、4收款项目、5收入项目、6施工项目、7工地申请
    /**
     * Relative endpoint path for getData, chosen once in onCreate from type.
     */
    private String url;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_new_project_payment_activity_select_order_base_activity);
    }

    @Override
    protected String setTitleString() {
        return "";
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    /**
     * Sets up the screen for the given type, wires the refresh, search and click listeners, and
     * starts the first load. The branch on type must run before the shared wiring because getData
     * depends on url and baseType.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Defaults to 0 when the caller passes no "type"; 0 matches none of the branches below.
        type = getIntent().getIntExtra("type", 0);
        searchView = findViewById(R.id.search_view);
        searchView.setHintImage(R.drawable.serach3);// 放大镜
        if (type == 1) {// 折扣账户
            url = "/api/CommanManage/GetReceiptDiscountAccount";
            setTitleContent("选择折扣账户");
            searchView.setHint("请输入折扣账户搜索");
        } else if (type == 2) {// 手续费类型
            url = "/api/CommanManage/GetReceiptPoundage";
            setTitleContent("选择手续费类型");
            searchView.setHint("请输入手续费名称搜索");
        } else if (type == 3) {// 收支项目
            // Only types 3 and 5 take baseType from the caller. A nested instance receives the
            // same value from ChildAdapter, so every level queries the same kind of data.
            baseType = getIntent().getIntExtra("baseType", 0);
            url = "/api/CommanManage/GetSKOrFKProjectData";//获取收款原因或者付款原因列表数据
            setTitleContent("选择付款项目");
            searchView.setHint("请输入项目名称搜索");
            businessCostList = findViewById(R.id.business_cost_list);
            mChildAdapter = new ChildAdapter(this, mChildList);
            businessCostList.setAdapter(mChildAdapter);
            businessCostList.setOnItemClickListener(this);
        } else if (type == 4) {// 收款项目
            url = "/api/FinancialGetReceive/GetReceiptProject";
            setTitleContent("选择施工项目");
            searchView.setHint("请输入项目名称搜索");
        } else if (type == 5) {
            baseType = getIntent().getIntExtra("baseType", 0);
            url = "/api/CommanManage/GetSKOrFKProjectData";// 获取收款原因或者付款原因列表数据
            setTitleContent("选择收入项目");
            searchView.setHint("请输入项目名称搜索");
            businessCostList = (ListViewScroll) findViewById(R.id.business_cost_list);
            mChildAdapter = new ChildAdapter(this, mChildList);
            businessCostList.setAdapter(mChildAdapter);
            businessCostList.setOnItemClickListener(this);
        } else if (type == 6) {// 施工项目
            baseType = 1;
            url = "/api/Y_project/GetProjectList";
            setTitleContent("选择施工项目");
            searchView.setHint("请输入项目名称搜索");
        } else if (type == 7) {// 工地申请
            baseType = 4;
            url = "/api/Y_project/GetGongdiProjectList";// 获取工地申请项目列表
            setTitleContent("选择施工项目");
            searchView.setHint("请输入项目名称搜索");
        }
        // From here on the code runs for every type: the main list, the pull-to-refresh container
        // and the shared adapter.
        gencenterList = findViewById(R.id.gencenter_list);
        mScrollView = findViewById(R.id.pullScrollview);
        // Mode BOTH turns on both the pull-down refresh and the pull-up "load more" callbacks
        // below.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        ScrollConstants.setListViewEmpty(gencenterList, this);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {//下拉刷新
                // A pull-down clears the search box, page and keyword, so the request reloads the
                // first page with no filter and mList is cleared.
                searchView.setClear();
                pageIndex = 1;
                mKeyWord = "";
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {//上拉加载
                setLoadingDiaLog(true);
                // The page is advanced before the request, so the parser sees pageIndex greater
                // than 1 and appends instead of clearing.
                pageIndex++;
                getData();
            }
        });
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                pageIndex = 1;
                // Strips the "&keyword=" prefix from the text the search view passes. For example,
                // "&keyword=abc" becomes "abc". A search restarts from page 1.
                mKeyWord = editcon.replace("&keyword=", "");
                getData();
            }
        });

        mAdapter = new RealEstateAdapter(this, mList);
        gencenterList.setAdapter(mAdapter);
        gencenterList.setOnItemClickListener(this);
        getData();
    }

    //获取数据
    private void getData() {
        // Posts page pageIndex of size Config.pageSize. The tag 355 comes back as status in
        // onSuccess. The "id" is the extra given to this instance: 0 when absent, or the parent
        // row's id when opened from ChildAdapter.
        setLoadingDiaLog(true);
        _Volley().ok_http_netCodeRequest_POST_JSON_PAGE(url, pageIndex, Config.pageSize, 355,
                mapParameter(put("keyword", mKeyWord), put("type", baseType), put("id", getIntent().getIntExtra("id", 0))), this);
    }

    @Override
    public void onSuccess(String result, int status) {
        // Both callbacks stop the loading dialog and the refresh animation first, so the list
        // becomes usable again before any parsing starts.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (status == 355) {
            // Picks the parser that matches the reply's layout for each type. Types 1, 2 and 4
            // fall through to mBind.
            if (type == 3 || type == 5) {// 收支项目
                mBindData(result);
            } else if (type == 6 || type == 7) {// 工地申请和施工项目
                mBindProjectData(result);
            } else {
                mBind(result);
            }
        }
    }

    @Override
    public void onFailure(Object error, int status) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }

    /**
     * 处理一级菜单返回的数据
     *
     * @param result
     */
    private void mBind(String result) {
        // Expects "data" to be a flat array of items. If status is not 200, the server's "msg" is
        // shown and the list is left unchanged.
        JSONObject job = Utils.jsonIsTrue(result);
        if (job.getIntValue("status") == 200) {
            if (pageIndex == 1)
                mList.clear();
            JSONArray ja = JSON.parseArray(job.getString("data"));
            if (ja != null) {
                for (int i = 0; i < ja.size(); i++) {
                    JSONObject jb = JSON.parseObject(ja.get(i).toString());
                    if (jb != null) {
                        PropertiesEntity mEntity = new PropertiesEntity();
                        // For type 4, the row id comes from "cId" and projectId is stored
                        // separately. onItemClick returns these under different keys.
                        if (type == 4) {// 收款项目
                            mEntity.id = jb.getIntValue("cId");
                            mEntity.projectId = jb.getIntValue("projectId");
                            mEntity.propterName = jb.getString("projectAddress");
                        } else {
                            mEntity.id = jb.getIntValue("id");
                            mEntity.propterName = jb.getString("name");
                        }
                        mList.add(mEntity);
                    }
                }
            }
            // Runs even when the array is missing, so a first page with no data shows an empty
            // list.
            mAdapter.notifyDataSetChanged();
        } else {
            DialogBox.alert(this, job.getString("msg"));
        }
    }

    /**
     * 处理施工项目和工地申请的数据
     *
     * @param result
     */
    private void mBindProjectData(String result) {
        JSONObject job = Utils.jsonIsTrue(result);
        if (job.getIntValue("status") == 200) {
            if (pageIndex == 1)
                mList.clear();
            // Unlike mBind, "data" here is an object whose "rows" field holds the array. Only
            // projectId and the name are read, and id is never set.
            String unitData = JSON.parseObject(job.getString("data")).getString("rows");
            JSONArray ja = JSON.parseArray(unitData);
            if (ja != null) {
                for (int i = 0; i < ja.size(); i++) {
                    JSONObject jb = JSON.parseObject(ja.get(i).toString());
                    if (jb != null) {
                        PropertiesEntity mEntity = new PropertiesEntity();
                        mEntity.projectId = jb.getIntValue("projectId");
                        mEntity.propterName = jb.getString("projectName");
                        mList.add(mEntity);
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
        } else {
            DialogBox.alert(this, job.getString("msg"));
        }
    }

    /**
     * 处理二级菜单返回的数据
     *
     * @param result
     */
    private void mBindData(String result) {
        JSONObject job = Utils.jsonIsTrue(result);
        if (job.getIntValue("status") == 200) {
            // mChildList is rebuilt on every successful reply, whatever the page. mList is reset
            // only on page 1. So the upper list shows the last reply's topProjectList, while the
            // lower list keeps growing across pages.
            mChildList.clear();
            if (pageIndex == 1)
                mList.clear();
            JSONObject data = JSON.parseObject(job.getString("data"));
            JSONArray topProjects = JSON.parseArray(data.getString("topProjectList"));
            if (topProjects != null) {
                for (int i = 0; i < topProjects.size(); i++) {
                    JSONObject jb = JSON.parseObject(topProjects.get(i).toString());
                    if (jb != null) {
                        PropertiesEntity mEntity = new PropertiesEntity();
                        mEntity.id = jb.getIntValue("id");
                        mEntity.hasChild = jb.getIntValue("hasChild");
                        mEntity.propterName = jb.getString("name");
                        mChildList.add(mEntity);
                    }
                }
            }
            mChildAdapter.notifyDataSetChanged();
            // Hides the upper list when the reply has no top items, so only gencenterList remains
            // visible.
            if (mChildList.size() > 0) {
                businessCostList.setVisibility(View.VISIBLE);
            } else {
                businessCostList.setVisibility(View.GONE);
            }

            // allProjectList goes into mList, the main list. Its items carry hasChild like the top
            // items, but only the child adapter offers a way into a nested level.
            JSONArray ja = JSON.parseArray(data.getString("allProjectList"));

            if (ja != null) {
                for (int i = 0; i < ja.size(); i++) {
                    JSONObject jb = JSON.parseObject(ja.get(i).toString());
                    if (jb != null) {
                        PropertiesEntity mEntity = new PropertiesEntity();
                        mEntity.id = jb.getIntValue("id");
                        mEntity.hasChild = jb.getIntValue("hasChild");
                        mEntity.propterName = jb.getString("name");
                        mList.add(mEntity);
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
        } else {
            DialogBox.alert(this, job.getString("msg"));
        }
    }

    /**
     * Renders mList rows with a single name label. It holds the activity's own list object, so
     * changes the parsers make show up after notifyDataSetChanged.
     */
    private class RealEstateAdapter extends BaseAdapter {
        private Activity mContext;
        private List<PropertiesEntity> mList;

        public RealEstateAdapter(Activity context, List<PropertiesEntity> mList) {
            this.mContext = context;
            this.mList = mList;
        }

        public int getCount() {
            return mList.size();
        }

        public Object getItem(int position) {
            return mList.get(position);
        }

        public long getItemId(int position) {
            // The row id is just the position. onItemClick reads entity fields by position, not by
            // this id.
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates the row only when no recycled view is available, and caches the label in a
            // ViewHolder tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_finance_new_project_payment_activity_select_order_base_item, null);
                holder = new ViewHolder();
                holder.name = convertView.findViewById(R.id.name_tx);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText(mList.get(position).propterName);
            return convertView;
        }

        class ViewHolder {
            public TextView name;
        }
    }

    /**
     * Renders the upper list from mChildList. Each row also has a separate click area that opens a
     * nested level.
     */
    private class ChildAdapter extends BaseAdapter {
        private Activity mContext;
        private List<PropertiesEntity> mList;

        public ChildAdapter(Activity context, List<PropertiesEntity> mList) {
            this.mContext = context;
            this.mList = mList;
        }

        public int getCount() {
            return mList.size();
        }

        public Object getItem(int position) {
            return mList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_finance_new_project_payment_activity_select_order_base_child_item, null);
                holder = new ViewHolder();
                holder.name = convertView.findViewById(R.id.name_tx);
                holder.click_view = convertView.findViewById(R.id.click_view);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText(mList.get(position).propterName);
            // The listener is set again on every bind, so a recycled view opens the row at its
            // current position, not a stale one.
            holder.click_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Request code 357 starts a nested instance with the same type and baseType
                    // and this row's id. That id is sent as "id" in the nested instance's getData.
                    startActivityForResult(new Intent(mContext, SelectOrderBaseActivity.class)
                            .putExtra("type", type).putExtra("baseType", baseType)
                            .putExtra("id", mChildList.get(position).id), 357);
                }
            });
            return convertView;
        }

        class ViewHolder {
            public TextView name;
            public View click_view;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The two lists are told apart by view id. A tap on a child row returns that row directly,
        // without opening a nested level.
        if (parent.getId() == R.id.business_cost_list) {
            Intent mIntent = new Intent();
            mIntent.putExtra("position", getIntent().getIntExtra("position", 0));
            mIntent.putExtra("projectId", mChildList.get(position).id);
            mIntent.putExtra("projectName", mChildList.get(position).propterName);
            setResult(293, mIntent);
            finish();
        } else {
            Intent mIntent = new Intent();
            mIntent.putExtra("position", getIntent().getIntExtra("position", 0));
            // projectNameId always carries the entity id. For types 6 and 7 that field is never
            // set by mBindProjectData.
            mIntent.putExtra("projectNameId", mList.get(position).id);
            // These types store the project id in projectId. The other types use the row id as the
            // project id.
            if (type == 4 || type == 6 || type == 7) {// 收款项目、施工项目、工地申请
                mIntent.putExtra("projectId", mList.get(position).projectId);
            } else {
                mIntent.putExtra("projectId", mList.get(position).id);
            }
            // supplierlocalid is added only when type is 0, which none of the onCreate branches
            // set up.
            if (type == 0) {
                mIntent.putExtra("supplierlocalid", mList.get(position).supplierlocalid);// 供应商id
            }
            mIntent.putExtra("projectName", mList.get(position).propterName);
            // 293 is the result code that both the caller and onActivityResult check before
            // reading the selection.
            setResult(293, mIntent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the 357 request from ChildAdapter, answered with 293, is handled. Other results,
        // such as backing out of the nested level, leave this screen open.
        if (requestCode == 357 && resultCode == 293) {// 下级页面选择结果
            Intent mIntent = new Intent();
            // position comes from this instance's own intent, not from the nested result. Each
            // level re-attaches what its caller passed in.
            mIntent.putExtra("position", getIntent().getIntExtra("position", 0));
            mIntent.putExtra("projectId", data.getIntExtra("projectId", 0));
            mIntent.putExtra("projectName", data.getStringExtra("projectName"));
            setResult(293, mIntent);
            finish();
        }
    }
}
