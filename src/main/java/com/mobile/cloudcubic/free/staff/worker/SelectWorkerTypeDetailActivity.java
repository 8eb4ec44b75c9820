/*
 * Builds a worktypedetail URL from the id, type and optional typeName extras, loads it on open and
 * on each pull, and marks the rows whose id appears in idStr. Tapping a row toggles its checkId
 * between 0 and 1. Confirming collects the checked rows in list order, sends them in one broadcast
 * and closes both this page and SelectWorkerTypeActivity.
 */
package com.mobile.cloudcubic.free.staff.worker;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.adapter.SelectWorkerDetailsAdapter;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity.MaterialInfoBeans;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 工种详情：分类下的工种（名称、类型、工价、参考价、编号、单位、规格），已选的（idStr）预先勾选；
 * 确定后以广播 AddWorkType 交回勾选的 workertypeid（逗号分隔）与 name，并关闭选择工种页
 */
public class SelectWorkerTypeDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private PullToRefreshScrollView mScrollView;
    private List<MaterialInfoBeans> mList = new ArrayList<MaterialInfoBeans>();
    private SelectWorkerDetailsAdapter mAdapter;
    /**
     * Built once in onCreate and reused for the first load and every refresh.
     */
    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationContent("确定");
        // 首行（全部）传 type=-1，其余传分类名称
        mUrl = "/newmobilehandle/InsideEmployee.ashx?action=worktypedetail&id=" + getIntent().getIntExtra("id", 0)
                + "&type=" + getIntent().getIntExtra("type", 0);
        String typeName = getIntent().getStringExtra("typeName");
        // Without typeName the title keeps its default and no typeName parameter is sent.
        if (typeName != null) {
            setTitleContent(typeName);
            try {
                // Encoded as UTF-8 so that names with non-ASCII or reserved characters such as &
                // survive in the query string. If encoding throws, this parameter is left out and
                // the rest of the URL is still used.
                mUrl += "&typeName=" + URLEncoder.encode(typeName, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ListView listView = (ListView) findViewById(R.id.gencenter_list);
        mAdapter = new SelectWorkerDetailsAdapter(this, mList);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.PULL_FROM_START, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                _Volley().volleyRequest_GET(mUrl, 355, SelectWorkerTypeDetailActivity.this);
            }
        });
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(mUrl, 355, this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject object = Utils.jsonIsTrue(result);
        if (object.getIntValue("status") != 200) {
            DialogBox.alert(this, object.getString("msg"));
            return;
        }
        // Prefixing an empty string turns a missing idStr into the text null, which matches no id,
        // so nothing is prechecked. An idStr of 3,7 gives the list [3, 7].
        List<String> chosen = Arrays.asList(("" + getIntent().getStringExtra("idStr")).split(","));
        mList.clear();
        // The list is refilled in place because the adapter holds this same list object.
        mList.addAll(JSON.parseArray(object.getJSONObject("data").getString("rows"), MaterialInfoBeans.class));
        for (MaterialInfoBeans bean : mList) {
            if (bean.size == null) {
                // A null size becomes an empty string before the adapter sees it.
                bean.size = "";
            }
            // Every load resets the checks from idStr, so toggles made before a refresh are
            // dropped. For idStr 3,7, only rows with id 3 or 7 start checked.
            bean.checkId = chosen.contains(bean.id + "") ? 1 : 0;
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mList.get(position).checkId = mList.get(position).checkId == 1 ? 0 : 1;
        mAdapter.notifyDataSetChanged();
    }

    /** 确定 */
    @Override
    protected void onIntentClick(View view) {
        // ids and names grow together, so their entries pair up by index.
        List<String> ids = new ArrayList<String>();
        List<String> names = new ArrayList<String>();
        for (MaterialInfoBeans bean : mList) {
            if (bean.checkId == 1) {
                ids.add(bean.id + "");
                names.add(bean.name);
            }
        }
        // With nothing checked, the page stays open and nothing is sent.
        if (ids.isEmpty()) {
            ToastUtils.showShortToast(this, "请选择工种");
            return;
        }
        // For example, checked rows 3 and 7 named A and B send workertypeid 3,7 and name A,B.
        sendBroadcast(new Intent("AddWorkType").putExtra("workertypeid", TextUtils.join(",", ids)).putExtra("name", TextUtils.join(",", names)));
        // Removes the category tree page as well, so confirming closes both selection pages.
        SysApplication.getInstance().removeActivity(SelectWorkerTypeActivity.class);
        finish();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_process_checkprocesstype_activity);
    }

    @Override
    protected String setTitleString() {
        return "工种详情";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }
}
