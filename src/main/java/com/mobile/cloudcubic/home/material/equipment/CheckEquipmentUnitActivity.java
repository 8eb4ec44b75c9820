/*
 * Lets the user pick a unit from a paged, searchable list and returns it with setResult. getData
 * sends a GET page request when keyWord is empty, or a POST carrying keyWord otherwise, both with
 * code 355 and the current pageIndex. For code 355, onSuccess clears checkId and checklist on page
 * 1 and appends on later pages. These two lists stay parallel, so a tapped row index maps to both.
 * The dialog from builder posts a new unit with code 732; on success the returned id becomes
 * unitId and the list reloads from page 1.
 */
package com.mobile.cloudcubic.home.material.equipment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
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
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述:选择单位页面
 */
public class CheckEquipmentUnitActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListViewScroll gencenter_list;
    private PullToRefreshScrollView mScrollView;
    private SearchView searchView;
    private String url;
    /**
     * checkId and checklist are parallel: index i of each describes the same row, and onItemClick
     * relies on that.
     */
    private List<Integer> checkId = new ArrayList<>();//id
    private List<String> checklist = new ArrayList<>();//内容
    /**
     * 1-based page number: pull-down and search reset it, pull-up increments it, and a failed page
     * load steps it back.
     */
    private int pageIndex = 1;
    /**
     * Empty means an unfiltered GET; a non-empty value makes getData POST it as keyWord.
     */
    private String keyWord = "";
    /**
     * Appended to url on every request. It starts at 0, so the first request ends with "unitId=0";
     * after a unit is added it holds that unit's id.
     */
    private int unitId;
    private Dialog mDialog;
    private EditText nameEt, remarkEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        url = "/newmobilehandle/deviceManagement.ashx?action=unitlist&unitId=";

        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHint("搜索单位名称");
        searchView.setHintImage(R.drawable.serach3);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        //下拉刷新
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down clears the search box and keyWord, so a refresh always shows the
                // unfiltered first page.
                searchView.setClear();
                keyWord = "";
                pageIndex = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Requests the next page; because pageIndex is then above 1, onSuccess appends
                // instead of clearing.
                pageIndex += 1;
                getData();
            }
        });

        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                // A new search restarts at page 1, so onSuccess clears the earlier results before
                // adding the matches.
                pageIndex = 1;
                keyWord = editcon.replace("&keyword=", "");
                getData();
            }
        });
        gencenter_list.setOnItemClickListener(this);
        getData();
    }

    /**
     * 获取数据
     */
    private void getData() {
        setLoadingDiaLog(true);
        if (TextUtils.isEmpty(keyWord)) {
            // For example, with unitId 0 and pageIndex 2, this requests "...unitlist&unitId=0" as
            // page 2 of Config.pageSize rows.
            _Volley().volleyStringRequest_GET_PAGE(url + unitId, pageIndex, Config.pageSize, 355, this);
        } else {
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("keyWord", keyWord);
            _Volley().volleyStringRequest_POST_PAGE(url + unitId, pageIndex, Config.pageSize, 355, paramsMap, this);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_process_choiseproject_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    public void onSuccess(String obj, int op) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // op separates list loads (355) from unit creation (732).
        if (op == 355) {
            JSONObject json = Utils.jsonIsTrue(obj);
            if (json.getIntValue("status") == 200) {
                // Only page 1 clears. For example, 20 rows on page 1 followed by 5 on page 2
                // leaves 25 rows in both lists.
                if (pageIndex == 1) {
                    checkId.clear();
                    checklist.clear();
                }
                JSONObject data = JSON.parseObject(json.getString("data"));
                JSONArray jsonArray = JSON.parseArray(data.getString("rows"));
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject item = JSON.parseObject(jsonArray.get(i).toString());
                        // Null elements are skipped in both lists together, so the lists stay the
                        // same length.
                        if (item != null) {
                            checkId.add(item.getIntValue("id"));
                            checklist.add(item.getString("name"));
                        }
                    }
                }
                // The adapter is rebuilt over the same checklist on every load, so row i still
                // corresponds to checkId.get(i).
                gencenter_list.setAdapter(new ChangeProcessAdapter(this, checklist));
            } else {
                DialogBox.alert(this, json.getString("msg"));
            }
        } else if (op == 732) {
            setLoadingDiaLog(false);
            JSONObject json = Utils.jsonIsTrue(obj);
            if (json.getIntValue("status") == 200) {
                ToastUtils.showShortCenterToast(this, json.getString("msg"));
                JSONObject item = JSON.parseObject(json.getString("data"));
                // The new unit's id becomes the unitId for later requests, and the list reloads
                // from page 1 with no keyword.
                unitId = item.getIntValue("id");
                keyWord = "";
                pageIndex = 1;
                getData();
            } else {
                DialogBox.alert(this, json.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object string, int error) {
        setLoadingDiaLog(false);
        // error is compared with the list request code. A failed page past the first steps back,
        // so a failed page 3 returns pageIndex to 2 and the next pull-up asks for 3 again.
        if (error == 355 && pageIndex > 1) {
            pageIndex -= 1;
        }
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, string);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long idd) {
        Intent intent = new Intent();
        intent.putExtra("choseId", checkId.get(i));
        intent.putExtra("choseName", checklist.get(i));
        // The caller receives choseId and choseName with result code 293.
        this.setResult(293, intent);
        finish();
    }

    @Override
    protected String setTitleString() {
        return "选择单位";
    }

    /**
     * Shows unit names only; ids stay in checkId and are matched by position.
     */
    private class ChangeProcessAdapter extends BaseAdapter {
        private Activity mContext;
        private List<String> general;

        public ChangeProcessAdapter(Activity projectLogActivity,
                                    List<String> mlist) {
            mContext = projectLogActivity;
            general = mlist;
        }

        @Override
        public int getCount() {
            return general.size();
        }

        @Override
        public Object getItem(int i) {
            return general.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder = null;
            if (convertView == null) {
                // Only new rows inflate and look up name_tx; recycled rows reuse the holder kept
                // in the tag.
                convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_project_change_projectchange_process_item, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.name_tx);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText(general.get(i));
            return convertView;
        }

        class ViewHolder {
            public TextView name;
        }
    }

    /**
     * 单位
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.query_added_area_name_dialog: {
                // The name is trimmed, and a blank one returns before mDialog.cancel, so the
                // dialog stays open for correction.
                String str = nameEt.getText().toString().trim();
                if (TextUtils.isEmpty(str)) {
                    ToastUtils.showShortToast(this, "名称不能为空");
                    return;
                }
                if (!TextUtils.isEmpty(str)) {
                    Map<String, String> paramsMap = new HashMap<>();
                    paramsMap.put("name", str);
                    // The remark is sent untrimmed and may be empty.
                    paramsMap.put("description", remarkEt.getText().toString());
                    setLoadingDiaLog(true);
                    // Sent with code 732; the reply is handled in the op == 732 branch of
                    // onSuccess.
                    _Volley().volleyStringRequest_POST("/mobileHandle/materialapply/goodsdictionary.ashx?action=addunit", 732, paramsMap, this);
                }
                // The dialog closes as soon as the request is sent, without waiting for the reply.
                mDialog.cancel();
                break;
            }
            case R.id.close_added_area_name_dialog: {//退出
                mDialog.cancel();
                break;
            }
        }
    }

    /**
     * Inflates the add-unit dialog and stores its two EditTexts in fields, which onClick's confirm
     * branch reads; so that branch depends on builder having run first.
     */
    void builder() {
        View view = LayoutInflater.from(this).inflate(R.layout.home_material_purchase_choseunitofmeasurement_dialog, null);
        nameEt = (EditText) view.findViewById(R.id.name_edit);
        remarkEt = (EditText) view.findViewById(R.id.remark_edit);
        Button closeBtn = (Button) view.findViewById(R.id.close_added_area_name_dialog);
        Button queryBtn = (Button) view.findViewById(R.id.query_added_area_name_dialog);
        mDialog = new Dialog(this, R.style.AlertDialogStyle);
        mDialog.setContentView(view);
        // With both flags off, only the close and confirm buttons can dismiss the dialog.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        // Both buttons route to this activity's onClick, which tells them apart by view id.
        closeBtn.setOnClickListener(this);
        queryBtn.setOnClickListener(this);
    }
}
