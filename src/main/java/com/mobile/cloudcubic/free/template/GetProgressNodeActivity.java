/*
 * Chooses progress nodes for a construction template: it loads the node library under parentId,
 * lets rows be toggled, and on confirm posts the checked ids to addnode. Subclasses can change the
 * endpoint base (handler), the intent reading (readExtras), the adapter mode (isDesign) and the
 * extra posted fields (putFields) without touching this flow. Both the library GET (355) and the
 * add POST (20872) return through onSuccess. That method refills the list for the GET; for the
 * POST it posts an event and closes the selection pages.
 */
package com.mobile.cloudcubic.free.template;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.adapter.GetProgressNodeAdapter;
import com.mobile.cloudcubic.free.entity.TemplateNode;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.eventbus.EventBus;

/**
 * 添加进度节点（施工模板）：列出 parentId 下可加入模板的进度节点（GetProgressNodeAdapter），点行勾选，
 * “下级”看下一层；确定后提交勾选的节点，发 "TemplateNode" 事件并关闭各层选择页
 */
public class GetProgressNodeActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    protected PullToRefreshScrollView mScrollView;
    protected List<TemplateNode> mList = new ArrayList<TemplateNode>();
    protected GetProgressNodeAdapter mAdapter;
    protected EditText mNameEdit, mWeightEdit;
    /**
     * Both values come from the intent in readExtras and appear in every library and add URL; each
     * is 0 when its extra is absent.
     */
    protected int tempateId, parentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationContent("确定");
        mNameEdit = (EditText) findViewById(R.id.node_name_edit);
        mWeightEdit = (EditText) findViewById(R.id.weight_edit);
        // Must run before the adapter is built, because the adapter receives tempateId.
        readExtras();
        ListView listView = (ListView) findViewById(R.id.gencenter_list);
        mAdapter = new GetProgressNodeAdapter(this, mList, tempateId, isDesign());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.PULL_FROM_START, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Uses the same URL as the first load; for example, templateid 5 and parentId 0
                // give handler() + nodelibrary&templateid=5&parentId=0.
                _Volley().volleyRequest_GET(handler() + "nodelibrary&templateid=" + tempateId + "&parentId=" + parentId, 355, GetProgressNodeActivity.this);
            }
        });
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(handler() + "nodelibrary&templateid=" + tempateId + "&parentId=" + parentId, 355, this);
    }

    /** GetProgressNodeAdapter 传来的 tempateId、parentId、name */
    protected void readExtras() {
        tempateId = getIntent().getIntExtra("tempateId", 0);
        parentId = getIntent().getIntExtra("parentId", 0);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("name"))) {
            setTitleContent(getIntent().getStringExtra("name"));
        }
    }

    /** 模板接口（到 action=） */
    protected String handler() {
        // Callers append the action name and its parameters directly to this prefix.
        return "/newmobilehandle/ContructionProjectTemplate.ashx?action=";
    }

    /** 1 时“下级”打开设计模板的选择页 */
    protected int isDesign() {
        return 0;
    }

    /** 提交的其它字段（设计模板的新节点名称、权重、层级） */
    protected void putFields(Map<String, String> map) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Toggles checkId between 0 and 1 and redraws the list.
        mList.get(position).checkId = mList.get(position).checkId == 1 ? 0 : 1;
        mAdapter.notifyDataSetChanged();
    }

    /** 确定 */
    @Override
    protected void onIntentClick(View view) {
        List<String> ids = new ArrayList<String>();
        for (TemplateNode node : mList) {
            if (node.checkId == 1) {
                ids.add(node.id + "");
            }
        }
        Map<String, String> map = new HashMap<String, String>();
        // Ids are joined in list order, so checked ids 4 and 9 give 4,9; with nothing checked,
        // this is an empty string.
        map.put("nodeIds", TextUtils.join(",", ids));
        // putFields is empty here, so only nodeIds is posted unless a subclass adds fields. It
        // runs before the empty check below, so a name supplied by a subclass lets the post go
        // ahead with no node checked.
        putFields(map);
        if (ids.isEmpty() && TextUtils.isEmpty(map.get("name"))) {
            // The message mentions entering a name only when the name field is visible.
            ToastUtils.showShortToast(this, mNameEdit.getVisibility() == View.VISIBLE ? "请输入节点名称或选择节点" : "请选择节点");
            return;
        }
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_POST(handler() + "addnode&templateid=" + tempateId + "&parentId=" + parentId, 20872, map, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // Called for both request codes, so the pull indicator is cleared whichever request
        // returned.
        mScrollView.onRefreshComplete();
        JSONObject object = Utils.jsonIsTrue(result);
        // A non-200 status is shown for either request, and the list and pages stay as they were.
        if (object.getIntValue("status") != 200) {
            DialogBox.alert(this, object.getString("msg"));
        } else if (code == 355) {
            // Rows are rebuilt as new TemplateNode objects, so checks made before a refresh are
            // not copied over.
            mList.clear();
            JSONArray rows = object.getJSONObject("data").getJSONArray("rows");
            for (int i = 0; rows != null && i < rows.size(); i++) {
                TemplateNode node = new TemplateNode();
                node.id = rows.getJSONObject(i).getIntValue("id");
                node.name = rows.getJSONObject(i).getString("name");
                mList.add(node);
            }
            mAdapter.notifyDataSetChanged();
        } else {
            ToastUtils.showShortToast(this, object.getString("msg"));
            // Posts the plain String TemplateNode through EventBus so subscribers can react to the
            // added nodes.
            EventBus.getDefault().post("TemplateNode");
            // Asks SysApplication to remove activities of this class and of the two design
            // selection classes, so pages opened for deeper levels close along with this one.
            SysApplication.getInstance().removeActivity(GetProgressNodeActivity.class);
            SysApplication.getInstance().removeActivity(com.mobile.cloudcubic.free.template.design.GeDesigntProgressNodeActivity.class);
            SysApplication.getInstance().removeActivity(com.mobile.cloudcubic.free.template.design.AddDesignProgressNodeActivity.class);
            finish();
        }
    }

    @Override
    public void onFailure(Object error, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_template_getprogressnode_activity);
    }

    @Override
    protected String setTitleString() {
        return "添加节点";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }
}
