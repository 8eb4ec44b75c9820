/*
 * Shows the suppliers of a project and returns the one the user picks to the calling screen. The
 * list comes from a GET to the contract handler with request tag 355. That request is sent on
 * create, on pull-down refresh, and when the add-supplier screen (started with request code 357)
 * returns result code 293. onSuccess rebuilds two parallel lists of ids and names from data.rows
 * and sets a new ChangeProcessAdapter over the names. Tapping a row returns that row's id and name
 * with result code 1848 and closes the screen.
 */
package com.mobile.cloudcubic.home.design.details.contract;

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
import com.mobile.cloudcubic.home.material.purchase.purchase_order.NewAddSupplierActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择商家
 * */
public class ChoiseBusinessActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    /**
     * The project whose suppliers are listed, also passed on to the add-supplier screen; a missing
     * extra reads as 0.
     */
    private int projectId;
    private ListViewScroll gencenter_list;//列表
    private PullToRefreshScrollView mScrollView;//刷新控件
    /**
     * checklist and checkId are parallel lists: the name at index i belongs to the id at index i,
     * and onItemClick reads both by list position.
     */
    private List<String>checklist;
    private List<Integer> checkId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        setOperationImage(R.mipmap.icon_all_add);//添加按钮

        //接受
        projectId=getIntent().getIntExtra("projectId",0);

        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        checkId=new ArrayList<>();
        checklist=new ArrayList<>();

        //下拉刷新
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode BOTH allows pulling in both directions, but only a pull-down reloads the list.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        ScrollConstants.setListViewEmpty(gencenter_list, ChoiseBusinessActivity.this);

        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>()
        {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=supplierlist&projectId="+projectId,
                        355, ChoiseBusinessActivity.this);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up sends no request, so nothing in onSuccess or onFailure would end its
                // refresh. This call ends it at once.
                mScrollView.onRefreshComplete();
            }

        });

        gencenter_list.setOnItemClickListener(this);

        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=supplierlist&projectId="+projectId,
                355, ChoiseBusinessActivity.this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_process_checkprocesstype_activity);
    }

    @Override
    protected String setTitleString() {
        return "选择商家";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        // The outcome comes back in onActivityResult under request code 357.
        startActivityForResult(new Intent(this,NewAddSupplierActivity.class).
                putExtra("projectId", projectId), 357);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a 357 request answered with result 293 reloads the list. Any other result leaves
        // the current rows unchanged.
        if (requestCode==357&&resultCode==293){
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=supplierlist&projectId="+projectId,
                    355, ChoiseBusinessActivity.this);
        }
    }

    @Override
    public void onSuccess(String result, int type) {
        setLoadingDiaLog(false);
        // Ending the refresh here covers pull-down reloads as well as the plain loads from
        // onCreate and onActivityResult, which have no refresh to stop.
        mScrollView.onRefreshComplete();
        if (type==355){
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {

                // Both lists are cleared before refilling, so a reload replaces the rows instead
                // of appending duplicates.
                checkId.clear();
                checklist.clear();

                // The rows array sits inside the data field, which is parsed as JSON a second
                // time. For example, data {"rows":[{"id":7,"name":"A"},{"id":9,"name":"B"}]} gives
                // checkId [7, 9] and checklist ["A", "B"].
                JSONArray array=JSON.parseArray(JSON.parseObject(
                        object.getString("data")).getString("rows"));

                if (array!=null){
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject object1= JSON.parseObject(array.get(i).toString());
                        // A null entry is skipped for both lists together, which keeps ids and
                        // names at matching indexes.
                        if (object1!=null){
                            checkId.add(object1.getIntValue("id"));
                            checklist.add(object1.getString("name"));
                        }
                    }
                }

                // Each successful load builds a new adapter over the same checklist instance.
                ChangeProcessAdapter changeProcessAdapter=new ChangeProcessAdapter(this, checklist);
                gencenter_list.setAdapter(changeProcessAdapter);

            } else {
                DialogBox.alert(this, object.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int type) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this,error);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With the example data above, tapping position 1 returns id 9 and name "B" to the caller.
        Intent intent=new Intent();
        intent.putExtra("id",checkId.get(position));
        intent.putExtra("name",checklist.get(position));
        setResult(1848,intent);
        finish();
    }

    /**适配器*/
    private class ChangeProcessAdapter extends BaseAdapter {
        //定义上下文
        private Activity mContext;
        private List<String> general;

        /**
         * general is kept by reference, so each call reads whatever the activity's checklist holds
         * at that moment.
         */
        public ChangeProcessAdapter(Activity context,List<String>general) {
            this.mContext = context;
            this.general=general;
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
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if(convertView == null){

                // A row is inflated only when none can be reused, and its TextView is cached in a
                // ViewHolder tag so that recycled rows skip the lookup.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_project_change_projectchange_process_item, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.name_tx);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }

            holder.name.setText(general.get(position));
            return convertView;
        }

        class ViewHolder{
            public TextView name;
        }
    }

}
