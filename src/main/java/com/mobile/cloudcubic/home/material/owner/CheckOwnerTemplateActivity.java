/*
 * Shows a project's owner material templates as a checkable list and applies the checked ones to
 * the project. The list is fetched with request id 355 at creation, on pull-down and when the
 * EventBus string "ChecktemplateEdit" arrives. Row taps toggle template ids in selectlist, and the
 * button posts them as request 357. The adapter's callback setRequestDetails asks for one
 * template's detail as request 732, which getTemplateData flattens into groups shown in a bottom
 * popup. onSuccess dispatches every response on its request id, and selectName is shared by row
 * taps, detail requests and the popup title.
 */
package com.mobile.cloudcubic.home.material.owner;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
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
import com.mobile.cloudcubic.free.entity.TemplateNode;
import com.mobile.cloudcubic.home.design.details.adapter.ProgressChoseTemplateAdapter;
import com.mobile.cloudcubic.home.design.details.entity.TemplateDetails;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own row-click, button-click and adapter-detail listener, so all user input and every
 * network response arrive at this one instance.
 */
public class CheckOwnerTemplateActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, ProgressChoseTemplateAdapter.FindTemplateDetails {

    private PullToRefreshScrollView mScrollView;
    private ListViewScroll department_list;
    private ProgressChoseTemplateAdapter mDepartAdapter;
    /**
     * The same list instance is handed to mDepartAdapter, so Bind and onItemClick change it in
     * place and only call notifyDataSetChanged.
     */
    private List<TemplateNode> mDepartList = new ArrayList<>();
    private int projectId = 0;
    private Button mCheckTemplateBtn;

    private PopupWindow mPopupWindow;
    private TextView mTemplateName;
    private ExpandableListView mTemplateList;
    private int selectId = 0;
    private List<TemplateDetails> mList = new ArrayList<>();
    /**
     * Ids of checked rows in the order they were checked, with each id held at most once because a
     * second tap removes it; onClick sends them in this order.
     */
    private List<Integer> selectlist = new ArrayList<Integer>();
    /**
     * Holds the name of the last checked or detail-requested template and becomes the popup title;
     * it stays null until Bind or a tap sets it.
     */
    private String selectName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // If the extra is missing, projectId stays 0 and every request is sent with projectId=0.
        projectId = getIntent().getIntExtra("projectId",0);
        // Registered here and unregistered in onDestroy, so onEventMainThread gets events only
        // while the activity exists.
        EventBus.getDefault().register(this);

        setOperationContent("编辑");
        mScrollView = (PullToRefreshScrollView) this.findViewById(R.id.pullScrollview);
        // Both pull directions are enabled, but only pull-down reloads; pull-up just clears its
        // indicator.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=templatelist&projectId="+projectId, 355, CheckOwnerTemplateActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // There is no paging, so a pull-up only ends the refresh animation.
                mScrollView.onRefreshComplete();
            }
        });
        department_list = (ListViewScroll) findViewById(R.id.template_list);
        mCheckTemplateBtn = (Button) findViewById(R.id.check_template_btn);
        mCheckTemplateBtn.setOnClickListener(this);
        ScrollConstants.setListViewEmpty(department_list, this);
        mDepartAdapter = new ProgressChoseTemplateAdapter(this, mDepartList);
        department_list.setAdapter(mDepartAdapter);
        department_list.setOnItemClickListener(this);
        // Lets the adapter call setRequestDetails with a row position when that row's details are
        // requested.
        mDepartAdapter.setFindTemplateLis(this);

        //弹出弹框
        LayoutInflater mLayoutInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mLayoutInflater.inflate(R.layout.home_material_owner_choseownertemplate_dialog, null);
        mTemplateName = (TextView) view.findViewById(R.id.design_project_title);
        mTemplateList = (ExpandableListView) view.findViewById(R.id.template_list);
        ScrollConstants.setListViewEmpty(mTemplateList, this);
        // The popup view is inflated once here and reused; getTemplateData refills its title and
        // list before each show.
        mPopupWindow = new PopupWindow(view, Utils.getUISize(this, 1.0), Utils.getUISize(this, 0.9));
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A background drawable is set so that touches outside the popup dismiss it on older
        // platform versions.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        setLoadingDiaLog(true);
        // Initial load of the template list; its response goes to Bind through onSuccess with id
        // 355.
        _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=templatelist&projectId="+projectId, 355, this);
    }

    public void onEventMainThread(String event) {
        // Only this exact string triggers a reload; any other String event is ignored.
        if (event.equals("ChecktemplateEdit")){
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=templatelist&projectId="+projectId, 355, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected String setTitleString() {
        return "业主选材模板";
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_owner_check_templatelist_activity);

    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        // Opens the edit screen for the same project. A reload after editing happens only if the
        // "ChecktemplateEdit" event is posted.
        Intent intent = new Intent(this, CheckOwnerTemplateEditActivity.class);
        intent.putExtra("projectId",projectId);
        startActivity(intent);
    }

    @Override
    public void onSuccess(String result, int id) {
        setLoadingDiaLog(false);
        // Ends the pull indicator after every response, including the ones for detail and apply
        // requests.
        mScrollView.onRefreshComplete();
        // Request ids: 355 is the template list, 732 is one template's detail, and 357 is the
        // apply result.
        if (id == 355) {
            Bind(result);
        } else if (id == 732) {
            getTemplateData(result);
        }else if (id == 357){
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200){
                // Only a status-200 apply broadcasts "OwnerSelection" before showing the server's
                // message; any other status shows the message alone.
                BRConstants.sendBroadcastActivity(this, new String[]{"OwnerSelection"}, true);
                DialogBox.alertFins(this,object.getString("msg"));
            }else {
                DialogBox.alert(this,object.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object result, int id) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, result);
    }

    /**
     * Reads data.rows into TemplateNode rows, skips rows that fail to parse, and either hides the
     * list when none remain or refreshes the adapter.
     */
    public void Bind(String json) {
        JSONObject object = Utils.jsonIsTrue(json);
        if (object.getIntValue("status") == 200) {
            // A reload rebuilds every row as unchecked (checkId 0) and clears selectlist, selectId
            // and selectName.
            mDepartList.clear();
            selectlist.clear();
            selectId = 0;
            selectName = "";
            JSONObject data = JSON.parseObject(object.getString("data"));
            JSONArray temArr = JSON.parseArray(data.getString("rows"));
            if (temArr != null && temArr.size() > 0) {
                for (int i = 0; i < temArr.size(); i++) {
                    JSONObject temple = JSON.parseObject(temArr.get(i).toString());
                    if (temple != null) {
                        TemplateNode node = new TemplateNode();
                        node.id = temple.getIntValue("id");
                        node.name = temple.getString("name");
                        node.checkId = 0;
                        mDepartList.add(node);
                    }
                }
            }
            if (mDepartList.size() == 0) {
                department_list.setVisibility(View.GONE);
            } else {
                department_list.setVisibility(View.VISIBLE);
                mDepartAdapter.notifyDataSetChanged();
            }
        } else {
            // A non-200 status leaves the current rows and selection untouched and shows the
            // server message.
            DialogBox.alertFins(this, object.getString("msg"));
        }
    }

    /**
     * Builds one group per template row. Each group that has regionRows gets exactly one child,
     * and all its regions and positions are joined into that child's name text.
     */
    public void getTemplateData(String json) {
        JSONObject object = Utils.jsonIsTrue(json);
        if (object.getIntValue("status") == 200) {
            // Cleared on each detail response, so the popup shows only the most recently requested
            // template.
            mList.clear();
            JSONObject data = JSON.parseObject(object.getString("data"));
            JSONArray arr = JSON.parseArray(data.getString("rows"));
            if (arr != null) {
                for (int i = 0; i < arr.size(); i++) {
                    JSONObject arrobj = JSON.parseObject(arr.get(i).toString());
                    if (arrobj != null) {
                        TemplateDetails details = new TemplateDetails();
                        details.id = arrobj.getIntValue("id");
                        details.name = arrobj.getString("name");
                        JSONArray array = JSON.parseArray(arrobj.getString("regionRows"));
                        if (array != null) {
                            // A single child gathers every region. Its id is overwritten on each
                            // region and ends as the id of the last one parsed.
                            TemplateDetails railDetails = new TemplateDetails();
                            railDetails.name = "";
                            for (int j = 0; j < array.size(); j++) {
                                JSONObject obj = JSON.parseObject(array.get(j).toString());
                                if (obj != null) {
                                    railDetails.id = obj.getIntValue("id");
                                    // The first region is written with no leading newline.
                                    // Example: regions A (position p1 with chilnames x) and B
                                    // (position p2 with chilnames y) give "A\np1：x\nB\np2：y".
                                    if (TextUtils.isEmpty(railDetails.name)) {
                                        railDetails.name += obj.getString("name");
                                        railDetails.chilnames = "";
                                        JSONArray regionArr = JSON.parseArray(obj.getString("regionPositionRows"));
                                        for (int k = 0; k < regionArr.size(); k++) {
                                            JSONObject obje = JSON.parseObject(regionArr.get(k).toString());
                                            if (obje != null) {
                                                // A position without a name adds a newline and its
                                                // chilnames with no label; a named position adds a
                                                // newline, then "name：chilnames".
                                                if (TextUtils.isEmpty(obje.getString("name"))) {
                                                    railDetails.name +=  obje.getString("name") + "\n" + obje.getString("chilnames");
                                                } else {
                                                    railDetails.name += "\n" +  obje.getString("name") + "：" + obje.getString("chilnames");
                                                }
                                            }
                                        }
                                    } else {
                                        // Each later region starts on a new line, and its
                                        // positions are appended exactly as for the first one.
                                        railDetails.name += "\n" + obj.getString("name");
                                        railDetails.chilnames = "";
                                        JSONArray regionArr = JSON.parseArray(obj.getString("regionPositionRows"));
                                        for (int k = 0; k < regionArr.size(); k++) {
                                            JSONObject obje = JSON.parseObject(regionArr.get(k).toString());
                                            if (obje != null) {
                                                if (TextUtils.isEmpty(obje.getString("name"))) {
                                                    railDetails.name += obje.getString("name") + "\n" + obje.getString("chilnames");
                                                } else {
                                                    railDetails.name += "\n" + obje.getString("name") + "：" + obje.getString("chilnames");
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // A template whose regionRows is absent gets a group with no child.
                            details.chilRows.add(railDetails);
                        }
                        mList.add(details);
                    }
                }
            }
            // selectName was set by setRequestDetails just before the request, so the title names
            // the template whose details are shown.
            mTemplateName.setText(selectName);
            CheckOwnerTemplateExpandAdapter adapter = new CheckOwnerTemplateExpandAdapter(this, mTemplateList, mList);
            mTemplateList.setAdapter(adapter);
            // Any exception from expanding group 0 is only printed, so the popup is still shown.
            try {
                mTemplateList.expandGroup(0, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The popup is anchored to the scroll view and placed at the bottom of the window, at
            // offset 0,0.
            mPopupWindow.showAtLocation(mScrollView, Gravity.BOTTOM, 0, 0);
        } else {
            DialogBox.alert(this, object.getString("msg"));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.check_template_btn) {
            // At least one checked template is required; with none, a toast is shown and no
            // request is sent.
            if (selectlist.size() == 0) {
                ToastUtils.showShortToast(this, "请选择一个模板");
                return;
            }
            // Joins the ids with commas and no trailing separator: selectlist [12, 7] gives
            // "12,7".
            String ids = "";
            for (int i = 0; i < selectlist.size(); i++) {
                if (TextUtils.isEmpty(ids)) {
                    ids += selectlist.get(i);
                } else {
                    ids += "," + selectlist.get(i);
                }
            }
            Map<String, String> params = new HashMap<>();
            params.put("templateids", ids);
            setLoadingDiaLog(true);
            // The ids go both in the query string and as the templateids form field.
            // ownerRegionMaterialId is read from shared preferences on each click, and the reply
            // arrives as id 357.
            _Volley().volleyStringRequest_POST("/mobileHandle/materialcategory/clientchosematerial.ashx?action=usetemplate&templateids="+ids+"&projectId="+projectId+"&ownerRegionMaterialId="
                    +SharePreferencesUtils.getBasePreferencesStr(this,"ownerRegionMaterialId"),357,params,this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TemplateNode node = mDepartList.get(position);
        // The row's state is toggled, so a second tap on the same row undoes the first.
        if (node.checkId == 1) {
            node.checkId = 0;
            // Unchecking clears selectId and selectName even when other rows stay checked.
            selectId = 0;
            selectName = "";
            for (int i = 0; i < selectlist.size(); i++) {
                // Only the first matching id is removed, and the break stops the loop right after
                // remove shifts the later indices.
                if (node.id == selectlist.get(i)) {
                    selectlist.remove(i);
                    break;
                }
            }
        } else {
            node.checkId = 1;
            // Checking makes this row the current selectId and selectName and appends its id, so
            // they follow the last row checked.
            selectId = node.id;
            selectName = node.name;
            selectlist.add(node.id);
        }
        // node is the same object already at this position, so this line changes nothing;
        // notifyDataSetChanged redraws the check marks.
        mDepartList.set(position, node);
        mDepartAdapter.notifyDataSetChanged();
    }

    @Override
    public void setRequestDetails(int position) {
        setLoadingDiaLog(true);
        // The name is stored before the request so that getTemplateData can use it as the popup
        // title when the id 732 response arrives.
        selectName = mDepartList.get(position).name;
        // Uses HttpClientManager directly rather than _Volley(), but still passes this as the
        // callback, so the response reaches onSuccess with id 732.
        HttpClientManager.getInstance().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=templatedetail&version=1&templateid=" + mDepartList.get(position).id+"&projectId="+projectId, 732, this);
    }
}
