/*
 * Shows a paged, searchable list of projects and returns the tapped project's projectId and
 * projectName with result code 293. Each request posts the page index, page size and keyword to
 * the receipt-project endpoint. It also sends the id extra from the starting intent, the isStop
 * and isCooperation toggles and the branchOfficeInfos filter. The branch filter comes back from
 * SelectCompanyListActivity under request code 357. Searching, pull-down, either toggle and a new
 * branch filter all restart at page 1. Pull-up moves to the next page, and pageIndex is moved back
 * when a request fails or is refused.
 */
package com.mobile.cloudcubic.home.project.dynamic.repair;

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
 * Description:选择项目界面
 */
public class SelectProjectActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private SearchView searchView;
    private ListViewScroll gencenterList;
    private PullToRefreshScrollView mScrollView;
    private List<PropertiesEntity> mList = new ArrayList<>();
    private RealEstateAdapter mAdapter;
    private String url;
    private int type;
    /**
     * Page that the next request asks for; mBind replaces mList when it is 1 and appends to it
     * otherwise.
     */
    private int pageIndex = 1;
    private String mKeyWord = "";
    private View emptyDistributionView;
    /**
     * 0 or 1, flipped by the empty_linear row and sent as the isCooperation request parameter.
     */
    private int isCooperation;
    private View emptyGroupPersonnelView;
    /**
     * 0 or 1, flipped by the empty_group_personnel_linear row and sent as the isStop parameter.
     */
    private int isStop;
    /**
     * Comma-separated branch ids from SelectCompanyListActivity; it stays empty until that screen
     * returns a result.
     */
    private String branchOfficeInfos = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        type = getIntent().getIntExtra("type", 0);
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHintImage(R.drawable.serach3);
        url = "/api/FinancialGetReceive/GetReceiptProject";
        setTitleContent("选择项目");
        searchView.setHint("请输入项目名称搜索");
        gencenterList = (ListViewScroll) findViewById(R.id.gencenter_list);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        ScrollConstants.setListViewEmpty(gencenterList, this);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down clears the search box and keyword, so it reloads page 1 without a
                // search term while the toggles and branch filter stay as they are.
                searchView.setClear();
                pageIndex = 1;
                mKeyWord = "";
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                setLoadingDiaLog(true);
                // Asks for the next page; if that request fails, onFailure or mBind moves
                // pageIndex back so a later pull-up asks for the same page again.
                pageIndex++;
                getData();
            }
        });
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                pageIndex = 1;
                mKeyWord = editcon;
                // Any literal "&keyword=" in the entered text is removed before the text is sent
                // as the keyword parameter.
                mKeyWord = mKeyWord.replace("&keyword=", "");
                getData();
            }
        });
        // The adapter is given the same mList object that mBind fills, so notifyDataSetChanged
        // alone shows new rows.
        mAdapter = new RealEstateAdapter(this, mList);
        gencenterList.setAdapter(mAdapter);
        gencenterList.setOnItemClickListener(this);
        findViewById(R.id.find_quit).setOnClickListener(this);
        findViewById(R.id.empty_linear).setOnClickListener(this);
        findViewById(R.id.empty_group_personnel_linear).setOnClickListener(this);
        emptyDistributionView = findViewById(R.id.empty_distribution_view);
        emptyGroupPersonnelView = findViewById(R.id.empty_group_personnel_view);
        getData();
    }

    private void getData() {
        setLoadingDiaLog(true);
        // The request code 355 lets onSuccess and onFailure recognise this reply; the id parameter
        // is read again from the starting intent on every call.
        _Volley().ok_http_netCodeRequest_POST_JSON_PAGE(url, pageIndex, Config.pageSize, 355,
                mapParameter(put("keyword", mKeyWord), put("id", getIntent().getIntExtra("id", 0)), put("isStop", isStop),
                        put("isCooperation", isCooperation), put("branchOfficeInfos", branchOfficeInfos)), this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_repair_repair_select_project_base_activity);
    }

    @Override
    protected String setTitleString() {
        return "";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onSuccess(String result, int reqCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (reqCode == 355) {
            mBind(result);
        }
    }

    @Override
    public void onFailure(Object error, int reqCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
        // Example: if page 3 fails, pageIndex drops back to 2, and the next pull-up asks for page
        // 3 again.
        if (reqCode == 355 && pageIndex > 1) {
            pageIndex--;
        }
    }

    private void mBind(String result) {
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") == 200) {
            // Page 1 replaces the list; later pages append, so loading 20 rows on page 2 after 20
            // on page 1 leaves 40 rows.
            if (pageIndex == 1) {
                mList.clear();
            }
            JSONArray array = JSON.parseArray(json.getString("data"));
            if (array != null) {
                for (int i = 0; i < array.size(); i++) {
                    JSONObject object = JSON.parseObject(array.get(i).toString());
                    if (object != null) {
                        PropertiesEntity entity = new PropertiesEntity();
                        // Only projectId and projectAddress are read from each row; the address is
                        // stored as the name shown in the list and returned on selection.
                        entity.projectId = object.getIntValue("projectId");
                        entity.propterName = object.getString("projectAddress");
                        mList.add(entity);
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
        } else {
            // A refused reply on a later page undoes the increment, as in onFailure.
            if (pageIndex > 1) {
                pageIndex--;
            }
            DialogBox.alert(this, json.getString("msg"));
        }
    }

    private class RealEstateAdapter extends BaseAdapter {
        private Activity mContext;
        private List<PropertiesEntity> mList;

        public RealEstateAdapter(Activity context, List<PropertiesEntity> List) {
            this.mContext = context;
            mList = List;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            // A holder is only created when a new row is inflated, and recycled views keep theirs,
            // so the tag is always set before the line below reads it.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_finance_new_project_payment_activity_select_order_base_item, null);
                ViewHolder holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.name_tx);
                convertView.setTag(holder);
            }
            ((ViewHolder) convertView.getTag()).name.setText(mList.get(position).propterName);
            return convertView;
        }

        class ViewHolder {
            public TextView name;
        }
    }

    @Override
    public void onClick(View v) {
        // Both toggles flip between 0 and 1, swap the checkbox image and reload from page 1 with
        // the new value; the keyword and branch filter are kept.
        switch (v.getId()) {
            case R.id.empty_linear:
                if (isCooperation == 0) {
                    isCooperation = 1;
                    emptyDistributionView.setBackgroundResource(R.mipmap.icon_empty_distribution_select);
                } else {
                    isCooperation = 0;
                    emptyDistributionView.setBackgroundResource(R.mipmap.icon_empty_distribution_unchecked);
                }
                pageIndex = 1;
                getData();
                break;
            case R.id.empty_group_personnel_linear:
                if (isStop == 0) {
                    isStop = 1;
                    emptyGroupPersonnelView.setBackgroundResource(R.mipmap.icon_empty_distribution_select);
                } else {
                    isStop = 0;
                    emptyGroupPersonnelView.setBackgroundResource(R.mipmap.icon_empty_distribution_unchecked);
                }
                pageIndex = 1;
                getData();
                break;
            case R.id.find_quit://选择分公司
                Intent intent1 = new Intent(this, SelectCompanyListActivity.class);
                // Request code 357 marks the reply that onActivityResult handles.
                startActivityForResult(intent1, 357);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // Position indexes mList directly, which holds every loaded page in the order the rows are
        // shown.
        intent.putExtra("projectId", mList.get(position).projectId);
        intent.putExtra("projectName", mList.get(position).propterName);
        setResult(293, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an accepted selection with result code 293 replaces the branch filter, which may be
        // an empty string; the list then reloads from page 1.
        if (requestCode == 357 && resultCode == 293) {
            branchOfficeInfos = data.getStringExtra("branchOfficeInfos");
            pageIndex = 1;
            getData();
        }
    }
}
