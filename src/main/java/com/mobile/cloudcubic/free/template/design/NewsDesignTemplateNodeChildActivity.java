/*
 * Shows one level of a schedule template's node tree, loaded from the server by template id and
 * parent node id, with each row listing its direct children. `templateList` is shared with the
 * adapter: every successful response clears and refills it, then notifies the adapter. Tapping a
 * group or child row opens another instance of this same activity one level down, carrying the
 * same template id. The two buttons open the edit and add screens with the level and weight flag
 * from the last load. EventBus is registered in `onCreate` and unregistered in `onDestroy`, and a
 * "TemplateNode" string event makes the screen reload.
 */
package com.mobile.cloudcubic.free.template.design;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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
import com.mobile.cloudcubic.free.adapter.TemplateNodeExpandAdapter;
import com.mobile.cloudcubic.free.entity.TemplateNode;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.MyExpandListView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：模板层级对应
 */
public class NewsDesignTemplateNodeChildActivity extends BaseActivity implements View.OnClickListener {

    private PullToRefreshScrollView mScrollView;
    private MyExpandListView mTree;
    private TextView mCompanyNameTx;
    private Button mSetTemplateBtn, mAddFrameBtn;
    private TemplateNodeExpandAdapter templateAdapter;
    /**
     * The same list instance is handed to the adapter, so `initDatas` must change it in place
     * rather than replace it.
     */
    private List<TemplateNode> templateList = new ArrayList<>();
    private String templateTitle;
    /**
     * `currentLevel` and `isOpenWeight` stay 0 until a response with status 200 arrives.
     */
    private int tempateId, prentId, currentLevel, isOpenWeight;//父节点对应的id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // These extra keys must match the ones `groupSrceen` and `childSrceen` put, because deeper
        // screens are started by this class itself; a missing id falls back to 0.
        tempateId = getIntent().getIntExtra("tempateid", 0);
        prentId = getIntent().getIntExtra("prentId", 0);
        templateTitle = getIntent().getStringExtra("tempatetitle");
        setTitleContent(templateTitle);
        // Registering here pairs with the unregister in `onDestroy`; without it
        // `onEventMainThread` would never be called.
        EventBus.getDefault().register(this);
        mTree = (MyExpandListView) findViewById(R.id.expandnode_list);
        mCompanyNameTx = (TextView) findViewById(R.id.company_name_tx);
        mSetTemplateBtn = (Button) findViewById(R.id.set_template_btn);
        mSetTemplateBtn.setText("进度设置");
        mAddFrameBtn = (Button) findViewById(R.id.add_template_btn);
        templateAdapter = new TemplateNodeExpandAdapter(NewsDesignTemplateNodeChildActivity.this, mTree, templateList);
        mTree.setAdapter(templateAdapter);

        mSetTemplateBtn.setOnClickListener(this);
        mAddFrameBtn.setOnClickListener(this);
        // This placeholder text is what shows when a load leaves the list empty.
        ScrollConstants.setListViewTextEmpty(mTree, this, "当前模板无进度项，请添加");
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Both pull directions are enabled, but only pull-down reloads; pull-up just ends the
        // refresh animation.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                setLoadingDiaLog(true);
                // Reissues the same request as the initial load with code 355; `onSuccess` or
                // `onFailure` ends the refresh indicator.
                _Volley().volleyRequest_GET("/mobileHandle/designphase/scheduleTemplateHandle.ashx?action=templatelistv1&typeid="
                        + tempateId + "&parentId=" + prentId, 355, NewsDesignTemplateNodeChildActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mScrollView.onRefreshComplete();
            }
        });

        templateAdapter.setTemplateNodeLisneren(new TemplateNodeExpandAdapter.TemplateNodeLisneren() {
            @Override
            public void groupSrceen(int position) {
                //进入下级当前模板
                Intent intent = new Intent(NewsDesignTemplateNodeChildActivity.this, NewsDesignTemplateNodeChildActivity.class);
                intent.putExtra("tempatetitle", templateList.get(position).name);
                intent.putExtra("tempateid", tempateId);
                // The tapped node's id becomes the child screen's parent id, so the next screen
                // lists that node's children.
                intent.putExtra("prentId", templateList.get(position).id);
                startActivity(intent);
            }

            @Override
            public void childSrceen(int groupPos, int childPos) {
                //子级当前模板
                Intent intent = new Intent(NewsDesignTemplateNodeChildActivity.this, NewsDesignTemplateNodeChildActivity.class);
                // Child positions index into the group's `chilList`, which `initDatas` always sets
                // to a non-null list.
                intent.putExtra("tempatetitle", templateList.get(groupPos).chilList.get(childPos).name);
                intent.putExtra("tempateid", tempateId);
                intent.putExtra("prentId", templateList.get(groupPos).chilList.get(childPos).id);
                startActivity(intent);
            }
        });
        // Initial load; the same URL and request code are reused by pull-down refresh and the
        // "TemplateNode" event.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/designphase/scheduleTemplateHandle.ashx?action=templatelistv1&typeid="
                + tempateId + "&parentId=" + prentId, 355, NewsDesignTemplateNodeChildActivity.this);
    }

    /**
     * EventBus delivers posted strings here on the main thread to every registered instance, so
     * all stacked levels of this screen react. The exact "TemplateNode" reloads. Any string
     * containing "TemplateNodeChild" has that marker removed and the rest becomes the title:
     * "TemplateNodeChildPhase A" gives "Phase A".
     */
    public void onEventMainThread(String event) {
        if (event.equals("TemplateNode")) {
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/mobileHandle/designphase/scheduleTemplateHandle.ashx?action=templatelistv1&typeid="
                    + tempateId + "&parentId=" + prentId, 355, NewsDesignTemplateNodeChildActivity.this);
        } else if (event.contains("TemplateNodeChild")) {
            // The title is stored as well as shown, because both buttons pass `templateTitle` to
            // the next screen.
            templateTitle = event.replace("TemplateNodeChild", "");
            setTitleContent(event.replace("TemplateNodeChild", ""));
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops events reaching an activity that no longer exists.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.set_template_btn:
                Intent intent = new Intent(NewsDesignTemplateNodeChildActivity.this, EditDesignProgressNodeActivity.class);
                // `currentLevel` and `isOpenWeight` come from the last successful load, or 0 if
                // nothing has loaded yet.
                intent.putExtra("currentLevel", currentLevel);
                intent.putExtra("isOpenWeight", isOpenWeight);
                // The edit screen receives this screen's parent node id as "nodeId".
                intent.putExtra("nodeId", prentId);
                intent.putExtra("templateId", tempateId);
                intent.putExtra("templateName", templateTitle);
                startActivity(intent);
                break;
            case R.id.add_template_btn:
                Intent addIntent = new Intent(NewsDesignTemplateNodeChildActivity.this, AddDesignProgressNodeActivity.class);
                addIntent.putExtra("currentLevel", currentLevel);
                addIntent.putExtra("isOpenWeight", isOpenWeight);
                addIntent.putExtra("templateid", tempateId);
                // The add screen receives this screen's parent id as "parentNodeId", together with
                // the same template id.
                addIntent.putExtra("parentNodeId", prentId);
                addIntent.putExtra("templateName", templateTitle);
                startActivity(addIntent);
                break;
        }
    }

    @Override
    protected String setTitleString() {
        // Returns an empty string; the visible title comes from the `setTitleContent` calls
        // instead.
        return "";
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_template_templatenode_activity);
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    public void onSuccess(String result, int code) {
        // Both success and failure hide the dialog and finish the refresh, so the spinner stops
        // either way.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Only request code 355 is parsed; other codes are ignored apart from stopping the
        // spinner.
        if (code == 355) {
            initDatas(result);
        }
    }

    @Override
    public void onFailure(Object error, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }

    private void initDatas(String result) {
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        // On any status other than 200, the server's "msg" is shown in a dialog and the current
        // list is kept.
        if (jsonObject.getIntValue("status") == 200) {
            // Clearing before refilling keeps repeated refreshes from duplicating rows.
            templateList.clear();
            JSONObject object = JSON.parseObject(jsonObject.getString("data"));
            mCompanyNameTx.setText(object.getString("nodePath"));
            isOpenWeight = object.getIntValue("isOpenWeight");
            currentLevel = object.getIntValue("currentLevel");
            // A server level of 1 is raised to 2; for example, a response with `currentLevel` 1
            // sends 2 to both screens, and other values pass unchanged.
            if (currentLevel == 1) {
                currentLevel = 2;
            }
            JSONArray jsonArray = JSON.parseArray(object.getString("rows"));
            // If "rows" is absent, the cleared list stays empty and the empty-text placeholder
            // appears.
            if (jsonArray != null)
                for (int i = 0; i < jsonArray.size(); i++) {
                    // Each element is re-parsed from its string form, and null entries are
                    // skipped.
                    JSONObject obj = JSON.parseObject(jsonArray.get(i).toString());
                    if (obj != null) {
                        TemplateNode node = new TemplateNode();
                        node.id = obj.getIntValue("id");
                        node.name = obj.getString("name");
                        node.leve = obj.getIntValue("leve");
                        node.chilCount = obj.getIntValue("chilCount");
                        // An empty list is created even when "chilRows" is absent, so
                        // `childSrceen` never indexes a null list.
                        node.chilList = new ArrayList<>();
                        JSONArray array = obj.getJSONArray("chilRows");
                        // Only one nested level is read; deeper descendants are reached by opening
                        // the child's own screen, while `chilCount` keeps the server's count.
                        if (array != null)
                            for (int j = 0; j < array.size(); j++) {
                                JSONObject jsonObject1 = array.getJSONObject(j);
                                TemplateNode node1 = new TemplateNode();
                                node1.id = jsonObject1.getIntValue("id");
                                node1.name = jsonObject1.getString("name");
                                node1.leve = jsonObject1.getIntValue("leve");
                                node1.chilCount = jsonObject1.getIntValue("chilCount");
                                node.chilList.add(node1);
                            }
                        templateList.add(node);
                    }
                }
            // The adapter is notified once, after the whole tree has been rebuilt.
            templateAdapter.notifyDataSetChanged();
        } else {
            DialogBox.alertFins(NewsDesignTemplateNodeChildActivity.this, jsonObject.getString("msg"));
        }
    }
}
