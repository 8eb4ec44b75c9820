/*
 * Single-choice picker for people on a project. The "num" value from the caller's "data" bundle
 * decides the list: 24 and 31 load project workers, with 31 also asking for balances. 33 loads
 * teams, and every other value loads in-service staff. The response is read from either userList
 * or rows, with different key names, into Plan items plus an id-to-balance map. When the adapter
 * reports a pick, the item's mobile and avatar are looked up by id and returned with code 256,
 * together with position and checkSend from the caller's bundle.
 */
package com.mobile.cloudcubic.home.project;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.workplan.old.Plan;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择人员（单选）：返回 256，addId、addName、type、mobile、img，
 * 以及调用方带来的 position、checkSend（客户详情按它分配岗位）；按 data 中的 num 列出：24 项目工人(可按 module、stockerId 工种筛选)，
 * 31 赏罚的工人(同时返回余额 balance)，33 项目的班组(workerid 为已选)，其余为在职人员
 */
public class XZPersonnelActivity extends BaseActivity implements XzPersonAdapter.OnCopyClickListener {
    /**
     * Only appended to. The list is filled from the single request sent in onCreate.
     */
    private List<Plan> mList = new ArrayList<>();
    private XzPersonAdapter mAdapter;
    private int projectId;
    private int num;
    /**
     * Keyed by the id as a string, which is the same form the adapter passes to onCopyClick. A
     * value is null when the response carries no balance.
     */
    private final Map<String, String> balances = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Bundle bundle = getIntent().getBundleExtra("data");
        // Without the bundle, projectId comes from a plain "projectId" extra and num is 0, which
        // selects the in-service staff list. For example, the inspection dispatch screen sends num
        // 1, which also falls through to the staff list.
        projectId = bundle != null ? bundle.getInt("id") : getIntent().getIntExtra("projectId", 0);
        num = bundle != null ? bundle.getInt("num") : 0;
        // Sets the visible title from num, on top of the fixed setTitleString default.
        setTitleContent(num == 24 || num == 31 ? "选择工人" : num == 33 ? "选择班组" : "选择人员");
        mAdapter = new XzPersonAdapter(this, mList, new HashMap<String, Integer>(), new String[]{}, true);
        ((ListView) findViewById(R.id.listview)).setAdapter(mAdapter);
        mAdapter.setOnCityClickListener(this);
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(listUrl(), 355, this);
    }

    private String listUrl() {
        if (num == 24 || num == 31) {
            // Example: num 31, projectId 5 and no module or stockerId extras give
            // "...action=workerlist&projectid=5&module=0&stockerid=0&isbalance=1".
            return "/newmobilehandle/InsideEmployee.ashx?action=workerlist&projectid=" + projectId + "&module=" + getIntent().getIntExtra("module", 0)
                    + "&stockerid=" + getIntent().getIntExtra("stockerId", 0) + (num == 31 ? "&isbalance=1" : "");
        } else if (num == 33) {
            // workerid is sent with the team list and defaults to 0 when the caller passes none.
            return "/newmobilehandle/InsideEmployee.ashx?action=getinsideuserlist&fromType=33&projectid=" + projectId
                    + "&workerid=" + getIntent().getIntExtra("workerid", 0);
        }
        return "/newmobilehandle/InsideEmployee.ashx?action=getinsideuserlist&projectid=" + projectId;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_simple_list_activity);
    }

    @Override
    protected String setTitleString() {
        return "选择人员";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    public void onSuccess(String result, int flag) {
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") != 200) {
            DialogBox.alert(this, json.getString("msg"));
            return;
        }
        // 在职人员在 userList(personnelName, avatar), 工人在 rows(name, avatars, workType)
        JSONObject data = JSON.parseObject(json.getString("data"));
        // The presence of userList decides which array is read. If neither key is present, array
        // is null and the list stays empty.
        JSONArray array = data.containsKey("userList") ? data.getJSONArray("userList") : data.getJSONArray("rows");
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject object = array.getJSONObject(i);
                // Each field prefers the staff key and falls back to the worker key when the staff
                // key is absent.
                String name = object.containsKey("personnelName") ? object.getString("personnelName") : object.getString("name");
                String avatar = object.containsKey("avatar") ? object.getString("avatar") : object.getString("avatars");
                String type = object.containsKey("type") ? object.getString("type") : object.getString("workType");
                Plan item = new Plan(object.getIntValue("id"), name, object.getString("pinyin"), avatar, type);
                item.mobile = object.getString("mobile");
                // Every item writes an entry, so a repeated id keeps the balance of its last
                // occurrence.
                balances.put(object.getString("id"), object.getString("balance"));
                mList.add(item);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object error, int flag) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    public void onCopyClick(String id, String name, String type) {
        // An id of "0" is ignored: nothing is returned and the screen stays open.
        if ("0".equals(id)) {
            return;
        }
        String mobile = "";
        String img = "";
        // Matches the string id against each item's int id. If nothing matches, mobile and img are
        // returned as empty strings.
        for (Plan p : mList) {
            if (id.equals("" + p.getId())) {
                mobile = p.mobile;
                img = p.getAvtars();
                break;
            }
        }
        Intent intent = new Intent();
        intent.putExtra("img", img);
        intent.putExtra("balance", balances.get(id));
        Bundle bundle = getIntent().getBundleExtra("data");
        intent.putExtra("position", bundle != null ? bundle.getInt("position") : 0);
        // When the bundle or key is missing, checkSend defaults to -1 and position defaults to 0,
        // so callers can tell "not sent" from a real position.
        intent.putExtra("checkSend", bundle != null ? bundle.getInt("checkSend", -1) : -1);
        intent.putExtra("addId", id);
        intent.putExtra("addName", name);
        intent.putExtra("type", type);
        intent.putExtra("mobile", mobile);
        setResult(256, intent);
        finish();
    }
}
