/*
 * Lets the user review and submit customer and project form field settings. A GET request tagged
 * 355 returns four field arrays, and Bind turns them into four lists: system customer fields,
 * custom customer fields, system project fields and custom project fields. Each list is shown in
 * its own RecyclerViewRelease through a DefinedEditingAdapter that wraps that same list object.
 * onCreate must call initSwap before getData, because Bind refreshes the adapters. The submit
 * button posts two JSON arrays with tag 20872, built from each list's current order. onSuccess
 * routes each response by that tag.
 */
package com.mobile.cloudcubic.home.customer.addcustom;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.customer.addcustom.adapter.DefinedEditingAdapter;
import com.mobile.cloudcubic.home.customer.addcustom.entity.CustomAttrs;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewRelease;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description:自定义编辑
 */
public class CustomerDefinedEditingActivity extends BaseActivity implements View.OnClickListener,
        RecyclerViewRelease.DeleteRecyclerListener {

    /**
     * The four field lists are filled once by Bind, displayed by the adapters that hold these same
     * objects, and read again on submit. Change their contents in place rather than reassigning
     * them, or the adapters will keep showing the old list.
     */
    private List<CustomAttrs> mInfoList = new ArrayList<>();
    private List<CustomAttrs> mDefineInfoList = new ArrayList<>();
    private List<CustomAttrs> mDetailsList = new ArrayList<>();
    private List<CustomAttrs> mDefineDetailsList = new ArrayList<>();

    /**
     * Each recycler is paired with one list and adapter in initSwap: customer system, customer
     * custom, project system and project custom.
     */
    private RecyclerViewRelease mCustomerInfo;
    private RecyclerViewRelease mDefineCustomerInfo;
    private RecyclerViewRelease mProjectDetails;
    private RecyclerViewRelease mDefineProjectDetails;
    /**
     * These containers are hidden or shown together with their custom-field recyclers, depending
     * on whether Bind found any custom fields.
     */
    private LinearLayout mDefineCustomerInfoLinear;
    private LinearLayout mDefineProjectDetailsLinear;
    private Button mSubmitBtn;

    private DefinedEditingAdapter mInfoAdapter;
    private DefinedEditingAdapter mDefineInfoAdapter;
    private DefinedEditingAdapter mDetailsAdapter;
    private DefinedEditingAdapter mDefineDetailsAdapter;

    private List<String> mRequiredList = new ArrayList<>();
    private List<String> mHideList = new ArrayList<>();

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_addcustom_definedediting_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        mDefineCustomerInfoLinear = findViewById(R.id.define_customer_info_linear);
        mDefineProjectDetailsLinear = findViewById(R.id.define_project_details_linear);
        mSubmitBtn = findViewById(R.id.submit_btn);
        mSubmitBtn.setOnClickListener(this);
        // All four recyclers get the same setup: a vertical linear layout manager, the touch
        // helper, and nested scrolling turned off.
        mCustomerInfo = findViewById(R.id.customer_info_recycler);
        mCustomerInfo.setLinearLayoutManager(this, LinearLayoutManager.VERTICAL);
        mCustomerInfo.setItemTouchHelper();
        mCustomerInfo.setNestedScrollingEnabled(false);

        mDefineCustomerInfo = findViewById(R.id.define_customer_info_recycler);
        mDefineCustomerInfo.setLinearLayoutManager(this, LinearLayoutManager.VERTICAL);
        mDefineCustomerInfo.setItemTouchHelper();
        mDefineCustomerInfo.setNestedScrollingEnabled(false);

        mProjectDetails = findViewById(R.id.project_details_recycler);
        mProjectDetails.setLinearLayoutManager(this, LinearLayoutManager.VERTICAL);
        mProjectDetails.setItemTouchHelper();
        mProjectDetails.setNestedScrollingEnabled(false);

        mDefineProjectDetails = findViewById(R.id.define_project_details_recycler);
        mDefineProjectDetails.setLinearLayoutManager(this, LinearLayoutManager.VERTICAL);
        mDefineProjectDetails.setItemTouchHelper();
        mDefineProjectDetails.setNestedScrollingEnabled(false);

        // Order matters here. The adapters created in initSwap must exist before the response to
        // getData reaches Bind, which calls notifyDataSetChanged on each of them.
        initSwap();

        getData();
    }

    private void getData() {
        // The loading dialog shown here is cleared at the top of both onSuccess and onFailure.
        setLoadingDiaLog(true);
        // Tag 355 sends the response into the loading branch of onSuccess.
        _Volley().volleyRequest_GET("/mobileHandle/publicHandler.ashx?action=getcustomandsystemform&v=2",
                355,
                CustomerDefinedEditingActivity.this);
    }

    @Override
    protected void onBackClick(android.view.View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected String setTitleString() {
        return "编辑";
    }

    @Override
    public void onSuccess(String result, int get_sign) {
        setLoadingDiaLog(false);
        // The same callback handles both requests, and the integer tag tells the initial load
        // (355) apart from the submit (20872).
        if (get_sign == 355) {//自定义编辑数据
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // A status of 200 hands the raw response string to Bind, which parses it again
                // from the start. Any other status shows the server's msg text instead.
                Bind(result);
            } else {
                DialogBox.alertFins(CustomerDefinedEditingActivity.this, jsonObject.getString("msg"));
            }
        } else if (get_sign == 20872) {//自定义编辑提交
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // After a successful submit, the string "Refresh" is posted on the EventBus so
                // subscribers elsewhere can reload. This screen only shows a toast and does not
                // close itself.
                EventBus.getDefault().post("Refresh");
                ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(CustomerDefinedEditingActivity.this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object result, int get_sign) {
        // Any failed request, whether the load or the submit, reports the failure and then closes
        // the screen.
        setLoadingDiaLog(false);
        Config.setRequestFailure(CustomerDefinedEditingActivity.this, result);
        finish();
    }

    /**
     * Bind reads the data object and its four arrays. A missing array gives a null JSONArray, and
     * that list is simply skipped. New entries are appended without clearing the lists first, so
     * Bind is meant to run once per screen.
     */
    public void Bind(String result) {
        JSONObject jobtwo = JSON.parseObject(JSON.parseObject(result).getString("data"));
        JSONArray clientSystemList = JSON.parseArray(jobtwo.getString("clientSystemList"));
        if (clientSystemList != null) {
            for (int j = 0; j < clientSystemList.size(); j++) {
                JSONObject item_job = JSON.parseObject(clientSystemList.get(j).toString());
                if (item_job != null) {
                    // System fields also keep guid and category, which getSysCustomerSortArray
                    // sends back. A key missing from the item comes through getIntValue as 0.
                    CustomAttrs entity = new CustomAttrs();
                    entity.id = item_job.getIntValue("ID");
                    entity.name = item_job.getString("title");
                    // The server's checkNull maps to isRequired and status maps to ishide. The
                    // submit builders reverse this mapping when writing the rows back.
                    entity.isRequired = item_job.getIntValue("checkNull");
                    entity.ishide = item_job.getIntValue("status");
                    entity.guid = item_job.getIntValue("guid");
                    entity.number = item_job.getIntValue("number");
                    entity.category = item_job.getIntValue("category");
                    mInfoList.add(entity);
                }
            }
        }
        mInfoAdapter.notifyDataSetChanged();

        JSONArray clientCustomList = JSON.parseArray(jobtwo.getString("clientCustomList"));
        if (clientCustomList != null) {
            for (int j = 0; j < clientCustomList.size(); j++) {
                JSONObject item_job = JSON.parseObject(clientCustomList.get(j).toString());
                if (item_job != null) {
                    // Custom fields read no guid or category, so those fields keep their
                    // CustomAttrs defaults.
                    CustomAttrs entity = new CustomAttrs();
                    entity.id = item_job.getIntValue("ID");
                    entity.name = item_job.getString("title");
                    entity.isRequired = item_job.getIntValue("checkNull");
                    entity.ishide = item_job.getIntValue("status");
                    entity.number = item_job.getIntValue("number");
                    mDefineInfoList.add(entity);
                }
            }
        }
        mDefineInfoAdapter.notifyDataSetChanged();
        // When there are no custom customer fields, the recycler and its container are both set to
        // GONE, leaving no empty section. Otherwise both are made visible again.
        if (mDefineInfoList.size() == 0) {
            mDefineCustomerInfo.setVisibility(View.GONE);
            mDefineCustomerInfoLinear.setVisibility(View.GONE);
        } else {
            mDefineCustomerInfo.setVisibility(View.VISIBLE);
            mDefineCustomerInfoLinear.setVisibility(View.VISIBLE);
        }

        // Project system fields use the same keys as the customer system fields, guid and category
        // included.
        JSONArray projectSystemList = JSON.parseArray(jobtwo.getString("projectSystemList"));
        if (projectSystemList != null) {
            for (int j = 0; j < projectSystemList.size(); j++) {
                JSONObject item_job = JSON.parseObject(projectSystemList.get(j).toString());
                if (item_job != null) {
                    CustomAttrs entity = new CustomAttrs();
                    entity.id = item_job.getIntValue("ID");
                    entity.name = item_job.getString("title");
                    entity.isRequired = item_job.getIntValue("checkNull");
                    entity.ishide = item_job.getIntValue("status");
                    entity.guid = item_job.getIntValue("guid");
                    entity.number = item_job.getIntValue("number");
                    entity.category = item_job.getIntValue("category");
                    mDetailsList.add(entity);
                }
            }
        }
        mDetailsAdapter.notifyDataSetChanged();

        JSONArray projectCustomList = JSON.parseArray(jobtwo.getString("projectCustomList"));
        if (projectCustomList != null) {
            for (int j = 0; j < projectCustomList.size(); j++) {
                JSONObject item_job = JSON.parseObject(projectCustomList.get(j).toString());
                if (item_job != null) {
                    CustomAttrs entity = new CustomAttrs();
                    entity.id = item_job.getIntValue("ID");
                    entity.name = item_job.getString("title");
                    entity.isRequired = item_job.getIntValue("checkNull");
                    entity.ishide = item_job.getIntValue("status");
                    entity.number = item_job.getIntValue("number");
                    mDefineDetailsList.add(entity);
                }
            }
        }
        mDefineDetailsAdapter.notifyDataSetChanged();
        // The custom project section follows the same empty-list rule as the custom customer
        // section above.
        if (mDefineDetailsList.size() == 0) {
            mDefineProjectDetails.setVisibility(View.GONE);
            mDefineProjectDetailsLinear.setVisibility(View.GONE);
        } else {
            mDefineProjectDetails.setVisibility(View.VISIBLE);
            mDefineProjectDetailsLinear.setVisibility(View.VISIBLE);
        }
    }

    private void initSwap() {
        // Each adapter receives the activity's own list object. That is why Bind only has to fill
        // the list and call notifyDataSetChanged.
        mInfoAdapter = new DefinedEditingAdapter(this, mInfoList);
        mDefineInfoAdapter = new DefinedEditingAdapter(this, mDefineInfoList);
        mDetailsAdapter = new DefinedEditingAdapter(this, mDetailsList);
        mDefineDetailsAdapter = new DefinedEditingAdapter(this, mDefineDetailsList);

        // The activity registers as the delete listener on all four recyclers. Its onDelete,
        // onSwap and onSmoothScrollBy bodies are empty, so those callbacks cause no change here.
        mCustomerInfo.setDeleteRecyclerListener(this);
        mCustomerInfo.setAdapter(mInfoAdapter);
        mDefineCustomerInfo.setDeleteRecyclerListener(this);
        mDefineCustomerInfo.setAdapter(mDefineInfoAdapter);
        mProjectDetails.setDeleteRecyclerListener(this);
        mProjectDetails.setAdapter(mDetailsAdapter);
        mDefineProjectDetails.setDeleteRecyclerListener(this);
        mDefineProjectDetails.setAdapter(mDefineDetailsAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Submit merges customer and project lists of the same kind into one array each:
            // system rows go under systemfieldrows and custom rows under customfieldrows.
            case R.id.submit_btn://提交
                setLoadingDiaLog(true);
                Map<String, String> parment = new HashMap<>();
                parment.put("systemfieldrows", getSysCustomerSortArray(mInfoList, mDetailsList).toString());
                parment.put("customfieldrows", getDefineCustomerSortArray(mDefineInfoList, mDefineDetailsList).toString());
                // Tag 20872 sends the reply into the submit branch of onSuccess.
                _Volley().volleyStringRequest_POST("/mobileHandle/publicHandler.ashx?action=updatesysemfieldstatus",
                        20872, parment, CustomerDefinedEditingActivity.this);
                break;
        }
    }

    @Override
    public void onSwap(int oldPosition, int newPosition) {

    }

    @Override
    public void onSmoothScrollBy(float dx, float dy) {

    }

    //获取系统列表字段排序
    private JSONArray getSysCustomerSortArray(List<CustomAttrs> mInfoList, List<CustomAttrs> mProjectList) {
        // Each field becomes one row carrying the same keys Bind read, plus sort, which is the
        // field's 1-based position within its own list. Sort restarts for the second list. For
        // example, two customer fields followed by three project fields give five rows with sort
        // values 1, 2, 1, 2, 3.
        JSONArray ary = new JSONArray();
        for (int i = 0; i < mInfoList.size(); i++) {
            CustomAttrs projectObj = mInfoList.get(i);
            JSONObject childObj = new JSONObject();
            childObj.put("ID", projectObj.id);
            childObj.put("guid", projectObj.guid);
            childObj.put("sort", i + 1);
            childObj.put("number", projectObj.number);
            childObj.put("checkNull", projectObj.isRequired);
            childObj.put("category", projectObj.category);
            childObj.put("status", projectObj.ishide);
            ary.add(childObj);
        }

        for (int i = 0; i < mProjectList.size(); i++) {
            CustomAttrs projectObj = mProjectList.get(i);
            JSONObject childObj = new JSONObject();
            childObj.put("ID", projectObj.id);
            childObj.put("guid", projectObj.guid);
            childObj.put("sort", i + 1);
            childObj.put("number", projectObj.number);
            childObj.put("checkNull", projectObj.isRequired);
            childObj.put("category", projectObj.category);
            childObj.put("status", projectObj.ishide);
            ary.add(childObj);
        }
        return ary;
    }

    //获取自定义列表字段排序
    private JSONArray getDefineCustomerSortArray(List<CustomAttrs> mInfoList, List<CustomAttrs> mProjectList) {
        // This is the same row layout as the system builder but without guid and category,
        // matching what Bind reads for custom fields. Sort again restarts at 1 for the project
        // list.
        JSONArray ary = new JSONArray();
        for (int i = 0; i < mInfoList.size(); i++) {
            CustomAttrs projectObj = mInfoList.get(i);
            JSONObject childObj = new JSONObject();
            childObj.put("ID", projectObj.id);
            childObj.put("sort", i + 1);
            childObj.put("number", projectObj.number);
            childObj.put("checkNull", projectObj.isRequired);
            childObj.put("status", projectObj.ishide);
            ary.add(childObj);
        }

        for (int i = 0; i < mProjectList.size(); i++) {
            CustomAttrs projectObj = mProjectList.get(i);
            JSONObject childObj = new JSONObject();
            childObj.put("ID", projectObj.id);
            childObj.put("sort", i + 1);
            childObj.put("number", projectObj.number);
            childObj.put("checkNull", projectObj.isRequired);
            childObj.put("status", projectObj.ishide);
            ary.add(childObj);
        }
        return ary;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The lists are emptied when the activity is destroyed. The adapters share these list
        // objects, so they see the cleared lists too.
        mInfoList.clear();
        mDetailsList.clear();
        mDefineInfoList.clear();
        mDefineDetailsList.clear();
    }

    @Override
    public void onDelete(RecyclerView.ViewHolder item) {

    }
}
