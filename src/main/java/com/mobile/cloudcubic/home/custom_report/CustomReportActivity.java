/*
 * Shows a list of custom reports fetched from the server and opens a screening screen for the one
 * tapped. onCreate binds the ListView to an adapter over the shared checklist, sets up
 * pull-to-refresh and calls getData. getData sends a GET with request code 355, and the base class
 * delivers the reply to onSuccess or onFailure. On success, initDatas rebuilds checklist from the
 * reply's "data" array and notifies the adapter. onItemClick reads the same list by position, so
 * the list and the adapter must stay in step. A "CustomReport" string posted on the EventBus
 * triggers a reload.
 */
package com.mobile.cloudcubic.home.custom_report;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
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
import com.mobile.cloudcubic.utils.PermissionUtils;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 *  自定义报表
 */
public class CustomReportActivity extends BaseActivity  implements AdapterView.OnItemClickListener {

    /**
     * Backing list shared by reference with the adapter. initDatas changes it in place and then
     * calls notifyDataSetChanged, so the field must not be reassigned, or the adapter would keep
     * rendering the old list.
     */
    private List<CustomReport> checklist= new ArrayList<>();
    private ListView mTree; //报表列表展示
    private ProcessTemplateAdapter mAdapter;
    private PullToRefreshScrollView mScrollView;

    @Override
    protected String setTitleString() {
        return "自定义报表";
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        EventBus.getDefault().register(this);

        mTree = (ListView) findViewById(R.id.template_list);
        ScrollConstants.setListViewEmpty(mTree, this);
        mAdapter = new ProcessTemplateAdapter(this, checklist);
        mTree.setAdapter(mAdapter);
        mTree.setOnItemClickListener(this);

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up loads nothing more; it only ends the refresh indicator so the spinner
                // does not stay on screen.
                mScrollView.onRefreshComplete();
            }
        });

        // Initial load. Later reloads come from pull-down or from the EventBus event.
        getData();
    }

    /**
     * EventBus posts String events here on the main thread. Only the "CustomReport" tag causes a
     * reload; any other string is ignored.
     */
    public void onEventMainThread(String from) {
        if (from.equals("CustomReport")) {
            getData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so a destroyed activity no longer receives
        // reload events.
        EventBus.getDefault().unregister(this);
    }

    /**请求网络*/
    private void getData(){
        // The dialog shown here is hidden in both onSuccess and onFailure. The URL combines the
        // stored company code as the host prefix, the inner user id and the branch-office
        // permission value.
        setLoadingDiaLog(true);
        String dataPath = "https://"+ SharePreferencesUtils.getBasePreferencesStr(this, "permission_params_companycode") +
                ".service-host.example/ajaxHandle/synchronization/JCallBackSynchronizationHandler.ashx?action=reportList&uid="+SharePreferencesUtils.getBasePreferencesInteger(this
                ,"innerUserId")+"&ucompany="+ PermissionUtils.getSignPermission(this,"permission_params_main_branchOfficeInfo");
        // Request code 355 is what lets onSuccess route this reply to initDatas.
        _Volley().volleyStringRequest_GET(dataPath, 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_custom_report_customreport_activity);
    }

    @Override
    protected void onIntentClick(View v) {

    }
    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    public void onSuccess(String json, int requestCode) {
        setLoadingDiaLog(false);
        // Both callbacks end the pull-to-refresh state, so the spinner stops whether the request
        // succeeds or fails.
        mScrollView.onRefreshComplete();
        if (requestCode == 355){
            initDatas(json);
        }
    }
    @Override
    public void onFailure(Object json, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, json);
    }

    /**
     * On status 200, rebuilds checklist with one CustomReport per non-null element of "data",
     * copying its string fields. Any other status shows the server's "msg" in a dialog and leaves
     * the current list as it was. For example, a "data" array of three objects gives a checklist
     * of size 3, so getCount returns 3.
     */
    private void initDatas(String json){
        JSONObject object = Utils.jsonIsTrue(json);
        if (object.getIntValue("status") == 200){
            // Clearing first makes a reload replace the list instead of appending duplicates. If
            // "data" is absent, the list ends up empty.
            checklist.clear();
            JSONArray array = JSON.parseArray(object.getString("data"));
            if (array!=null){
                for (int i = 0;i<array.size();i++){
                    // Each element is serialised and parsed again as an object. Keys missing from
                    // the JSON leave the matching report field null.
                    JSONObject object1 = JSON.parseObject(array.get(i).toString());
                    if (object1!=null){
                        CustomReport report = new CustomReport();
                        report.id = object1.getString("id");
                        report.url = object1.getString("url");
                        report.name = object1.getString("name");
                        report.project = object1.getString("project");
                        report.Store = object1.getString("Store");
                        report.Supplier = object1.getString("Supplier");
                        report.Goods = object1.getString("Goods");
                        report.Internal = object1.getString("Internal");
                        report.Stuff = object1.getString("Stuff");
                        report.queryWorkers = object1.getString("queryWorkers");

                        checklist.add(report);
                    }
                }
            }
            // Only reached on status 200, the only path that changes the list.
            mAdapter.notifyDataSetChanged();
        }else
            DialogBox.alertFins(this, object.getString("msg"));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes checklist directly. This is valid because the adapter's getCount is the
        // list size and its rows follow list order. The report's project is passed under the key
        // "projectId".
        Intent detail = new Intent(this, ScreeningCriteriaActivity.class);
        detail.putExtra("title", checklist.get(position).name);
        detail.putExtra("id", checklist.get(position).id);
        detail.putExtra("projectId", checklist.get(position).project);
        detail.putExtra("Store", checklist.get(position).Store);
        detail.putExtra("Supplier", checklist.get(position).Supplier);
        detail.putExtra("Goods", checklist.get(position).Goods);
        detail.putExtra("Internal", checklist.get(position).Internal);
        detail.putExtra("Stuff", checklist.get(position).Stuff);
        detail.putExtra("queryWorkers", checklist.get(position).queryWorkers);
        startActivity(detail);
    }

    /**
     * 模板 adapter
     */
    private class ProcessTemplateAdapter extends BaseAdapter {
        private Activity mContext;
        private List<CustomReport> general;

        public ProcessTemplateAdapter(Activity context, List<CustomReport> general) {
            this.mContext = context;
            this.general = general;
        }

        @Override
        public int getCount() {
            return general.size();
        }

        @Override
        public Object getItem(int position) {
            return general.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Row recycling: a ViewHolder is inflated and attached as the tag only when no view is
            // reused. Reused rows fetch the existing holder from the tag below.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.free_template_progresstemplate_item, null);
                ViewHolder holder = new ViewHolder();

                holder.name = (TextView) convertView.findViewById(R.id.name_tx);

                convertView.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();

            holder.name.setText(general.get(position).name);
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position, matching how onItemClick indexes checklist.
            return position;
        }

        class ViewHolder {
            public TextView name;
        }

    }
}
