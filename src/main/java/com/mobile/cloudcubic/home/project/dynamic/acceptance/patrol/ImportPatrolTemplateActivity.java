/*
 * Shows one level of patrol-inspection template types for a project and lets the user either pick
 * a type or open its child types. onCreate reads projectId and templateTypeId from the intent,
 * builds the GET url once, wires the list and pull-to-refresh, then calls getData. The response
 * comes back through onSuccess with code 355, and mBindData replaces mChildList, which the adapter
 * reads directly. Picking a row starts PatrolInspectionStandardAddActivity, while a row's
 * click_view opens another instance of this screen for that row's id; both use request code 357.
 * When either returns result 293, this screen returns 293 too and finishes, so a whole chain of
 * nested screens closes in turn.
 */
package com.mobile.cloudcubic.home.project.dynamic.acceptance.patrol;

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

public class ImportPatrolTemplateActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private PullToRefreshScrollView mScrollView;
    private ListViewScroll businessCostList;
    private SearchView searchView;
    private ChildAdapter mChildAdapter;

    /**
     * The adapter holds this same list object, so clearing or filling it here and then calling
     * notifyDataSetChanged is all the adapter needs.
     */
    private List<PropertiesEntity> mChildList = new ArrayList<>();

    /**
     * Both default to 0 when the intent lacks the extra. They are built into url in onCreate and
     * do not change afterwards, so every reload asks for the same level.
     */
    private int projectId;
    private int templateTypeId;
    private String url;
    private String mKeyWord = "";

    private int pageIndex = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        this.projectId = this.getIntent().getIntExtra("projectId", 0);
        this.templateTypeId = this.getIntent().getIntExtra("templateTypeId", 0);
        this.url = "/api/ConstructionAccept/GetTemplateType?projectId=" + projectId +
                "&templateTypeId=" + templateTypeId;
        this.searchView = (SearchView) this.findViewById(R.id.search_view);
        searchView.setHintImage(R.drawable.serach3);
        searchView.setVisibility(View.GONE);
        this.businessCostList = (ListViewScroll) this.findViewById(R.id.gencenter_list);
        mChildAdapter = new ChildAdapter(this, mChildList);
        this.businessCostList.setAdapter(mChildAdapter);
        this.businessCostList.setOnItemClickListener(this);
        this.mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        ScrollConstants.setListViewEmpty(businessCostList,this);
        // Pull-down clears the search box and keyword and reloads the whole level. Pull-up loads
        // nothing and only ends the refresh indicator.
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                searchView.setClear();
                pageIndex = 1;
                mKeyWord = "";
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mScrollView.onRefreshComplete();
            }
        });
        this.searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                pageIndex = 1;
                // The search callback hands over the text with a "&keyword=" prefix, which is
                // stripped here to keep only the typed words.
                mKeyWord = editcon.replace("&keyword=", "");
                getData();
            }
        });

        getData();

    }

    /**
     * Shows the loading dialog and issues the GET under request code 355. The answer arrives in
     * onSuccess or onFailure, and both hide the dialog and end any pull-to-refresh in progress.
     */
    private void getData(){
        this.setLoadingDiaLog(true);
        this._Volley().ok_http_netCodeRequest_GET_JSON(url, 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_process_choiseproject_activity);
    }

    @Override
    protected void onIntentClick(View view) { }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected String setTitleString() {
        return "引入巡检模板";
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        this.setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // The dialog and the refresh indicator are reset for every code, but only 355 is bound to
        // the list.
        if (requestCode == 355){
            mBindData(result);
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        this.setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }

    /**
     * On status 200 the list is rebuilt from data.rows, with each row's id, chilCount and name
     * becoming one PropertiesEntity. Any other status keeps the old rows and shows the server's
     * msg in a dialog.
     */
    private void mBindData(String result){
        JSONObject obj = Utils.jsonIsTrue(result);
        if (obj.getIntValue("status") == 200) {
            mChildList.clear();
            JSONObject data = JSON.parseObject(obj.getString("data"));
            JSONArray tableRows = JSON.parseArray(data.getString("rows"));
            // A missing rows array still leaves the list cleared, so the screen shows an empty,
            // hidden list rather than stale rows.
            if (tableRows != null) {
                for (int j = 0; j < tableRows.size(); j++) {
                    // Each element is parsed again from its string form, and elements that parse
                    // to null are skipped.
                    JSONObject rowsTag = JSON.parseObject(tableRows.get(j).toString());
                    if (rowsTag != null) {
                        PropertiesEntity entity = new PropertiesEntity();
                        entity.id = rowsTag.getIntValue("id");
                        entity.hasChild = rowsTag.getIntValue("chilCount");
                        entity.propterName = rowsTag.getString("name");
                        this.mChildList.add(entity);
                    }
                }
            }
            this.mChildAdapter.notifyDataSetChanged();
            // The list view is visible only when at least one row was bound. For example, 0 rows
            // hides it and 2 rows shows it.
            if (mChildList.size() > 0) {
                businessCostList.setVisibility(View.VISIBLE);
            } else {
                businessCostList.setVisibility(View.GONE);
            }
        } else {
            DialogBox.alert(ImportPatrolTemplateActivity.this, obj.getString("msg"));
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mChildList directly, which matches the rows shown because the adapter
        // reads the same list. The row's id is sent as templateTypeId and its name as title.
        startActivityForResult(new Intent(this, PatrolInspectionStandardAddActivity.class)
                .putExtra("projectId",this.projectId)
                .putExtra("title",mChildList.get(position).propterName)
                .putExtra("templateTypeId",mChildList.get(position).id)
                ,357);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 293 on request 357, whether from the add screen or from a nested copy of this
        // screen, is passed up unchanged with an empty intent. For example, three nested levels
        // close one after another. Any other result leaves this screen open.
        if (requestCode == 357 && resultCode == 293) {
            setResult(293, new Intent());
            this.finish();
        }
    }

    /**
     * Reads the activity's list by reference. Its click_view listener uses the enclosing
     * activity's projectId and mChildList to open the next level.
     */
    private class ChildAdapter extends BaseAdapter {
        private Activity mContext;
        private List<PropertiesEntity> mList;

        public ChildAdapter(Activity mContext, List<PropertiesEntity> mList) {
            this.mContext = mContext;
            this.mList = mList;
        }

        @Override
        public int getCount() {
            return this.mList.size();
        }

        @Override
        public Object getItem(int position) {
            return this.mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply positions, so onItemClick relies on position rather than id.
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // Views are inflated once and their children are cached in a ViewHolder tag. Recycled
            // views skip the lookups.
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_finance_new_project_payment_activity_select_order_base_child_item, null);
                ViewHolder holder = new ViewHolder();
                holder.name = (TextView) view.findViewById(R.id.name_tx);
                holder.click_view = view.findViewById(R.id.click_view);
                view.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) view.getTag();
            holder.name.setText(mList.get(position).propterName);
            // The drill-down view appears only for rows whose chilCount was above 0. For example,
            // 3 shows it and 0 hides it.
            if (mList.get(position).hasChild > 0) {
                holder.click_view.setVisibility(View.VISIBLE);
            } else {
                holder.click_view.setVisibility(View.GONE);
            }
            // The listener is set again on every bind so that a recycled view opens the row now at
            // this position, not the row it showed before.
            holder.click_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityForResult(new Intent(mContext,ImportPatrolTemplateActivity.class)
                            .putExtra("projectId", projectId)
                            .putExtra("templateTypeId", ImportPatrolTemplateActivity.this.mChildList.get(position).id),357);
                }
            });
            return view;
        }

        class ViewHolder {
            public TextView name;
            public View click_view;
        }
    }

}
