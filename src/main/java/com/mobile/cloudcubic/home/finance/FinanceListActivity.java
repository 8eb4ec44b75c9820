/*
 * Base for paged finance screens. onCreate wires the list, the header container and the
 * pull-to-refresh scroll view, then loads page one. Subclasses supply the URL, the adapter and
 * bind; onSuccess clears header and text rows on page one, hands data to bind, then notifies the
 * adapter. Pulling down resets to page one, pulling up advances, and a failed later page steps the
 * index back so that page is asked for again.
 */
package com.mobile.cloudcubic.home.finance;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.design.details.contract.ContractConfigView;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 财务模块的分页列表页：标题取打开者的 "title"，下拉第一页、上拉下一页，答复 data 交给 bind；
 * 列表上方可加"标题：内容"行（项目汇总），行的点击交给 onItemClick
 */
public abstract class FinanceListActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * One-based page counter shared by getData, both refresh callbacks and onSuccess; onSuccess
     * reads it to decide whether the answer is page one.
     */
    protected int pageIndex = 1;
    /**
     * Container for the "title: value" header rows added by addRow and emptied on each page-one
     * answer.
     */
    protected LinearLayout detailsLinear;
    protected BaseAdapter mAdapter;
    private PullToRefreshScrollView mScrollView;
    /** 两行文字的行（标题、说明）：没有专用适配器的列表用 */
    protected final List<Map<String, String>> mTextRows = new ArrayList<>();

    /** 列表接口（已带 action 等参数，分页参数由本页加上） */
    protected abstract String getUrl();

    /**
     * Called once in onCreate before any data arrives; the adapter must read lists the subclass
     * fills in bind, since onSuccess only calls notifyDataSetChanged on it.
     */
    protected abstract BaseAdapter createAdapter();

    /** 显示一页答复：第一页先清空 */
    protected abstract void bind(JSONObject data, boolean firstPage);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // When the "title" extra is missing or empty, no title call is made here.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            setTitleContent(getIntent().getStringExtra("title"));
        }
        detailsLinear = findViewById(R.id.details_linear);
        ListViewScroll listView = findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(listView, this);
        mAdapter = createAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        mScrollView = findViewById(R.id.pullScrollview);
        // Mode.BOTH enables pull-down and pull-up, the two gestures handled by the listener below.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                pageIndex = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The index advances before the request; onFailure steps it back if the page
                // cannot be loaded.
                pageIndex++;
                getData();
            }
        });
        getData();
    }

    protected void getData() {
        setLoadingDiaLog(true);
        // getUrl must already hold a query string, since paging is appended with "&":
        // "...?action=fundlist" becomes "...?action=fundlist&pageIndex=2&pageSize=" plus
        // Config.pageSize on the second page.
        _Volley().volleyRequest_GET(getUrl() + "&pageIndex=" + pageIndex + "&pageSize=" + Config.pageSize, 355, this);
    }

    /** 两行文字的适配器，配 addTextRow */
    protected BaseAdapter textRowsAdapter() {
        // Each row map's "title" and "text" go to the platform layout's two text views; the
        // adapter reads mTextRows itself, so addTextRow plus the notify in onSuccess is enough to
        // show new rows.
        return new SimpleAdapter(this, mTextRows, android.R.layout.simple_list_item_2,
                new String[]{"title", "text"}, new int[]{android.R.id.text1, android.R.id.text2});
    }

    protected void addTextRow(String title, String text) {
        Map<String, String> row = new HashMap<>();
        row.put("title", title);
        row.put("text", text);
        mTextRows.add(row);
    }

    /** 列表上方加一行"标题：内容"，内容为空时不加 */
    protected void addRow(String title, String value) {
        // A null or empty value adds no row, but a value with a prefix such as "¥" is never empty
        // and always adds one.
        if (!TextUtils.isEmpty(value)) {
            detailsLinear.addView(ContractConfigView.getDetailsGroup(this, title + "：", value));
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // The pull indicator is stopped before the status check, so it stops even when the server
        // reports an error.
        mScrollView.onRefreshComplete();
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") != 200) {
            DialogBox.alert(this, json.getString("msg"));
            return;
        }
        JSONObject data = json.getJSONObject("data");
        // Page one wipes the shared text rows and header views before bind, so a refresh replaces
        // them instead of duplicating them; lists a subclass owns are cleared by bind through its
        // firstPage flag.
        if (pageIndex == 1) {
            mTextRows.clear();
            detailsLinear.removeAllViews();
        }
        if (data != null) {
            bind(data, pageIndex == 1);
        }
        // Runs even when data is null, so rows cleared above also vanish from view.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object error, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Pull-up already advanced the index, so a failed page is undone: failing on page 3
        // returns it to 2 and the next pull-up asks for 3 again. Page one never drops below 1.
        if (pageIndex > 1) {
            pageIndex--;
        }
        Config.setRequestFailure(this, error);
    }

    /**
     * Does nothing by default; subclasses whose rows open another screen override it.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_module_list_activity);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }
}
