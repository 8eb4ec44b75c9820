/*
 * Loads the material summary of a repair service and lists each material slip with its material
 * rows. The fragment arguments give the ids, executeLoad posts them, and onSuccess rebuilds the
 * slip list from the reply's rows, converting each goodsRows entry into a purchase-material row
 * before notifying the adapter.
 */
package com.mobile.cloudcubic.home.project.dynamic.repair.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.home.project.dynamic.repair.adapter.MaterialSummaryListAdapter;
import com.mobile.cloudcubic.home.project.dynamic.repair.entity.MaterialEntity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：工程报修-材料汇总（每张领料单及其材料）
 */
public class MaterialSummaryFragment extends SingleBaseFragment {
    private int index;
    private int projectId;
    private int repairDataId;//服务详情id
    private int taskId;//服务任务id
    private List<MaterialEntity> mList = new ArrayList<>();
    private MaterialSummaryListAdapter mAdapter;

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are optional; without them every id stays 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            projectId = bundle.getInt("projectId", 0);
            repairDataId = bundle.getInt("repairDataId", 0);
            taskId = bundle.getInt("taskId", 0);
            index = bundle.getInt("index", 0);
        }
        // The view is a plain ListView built in code and bound once to an adapter over mList,
        // which each reply refills in place.
        ListView listView = new ListView(getActivity());
        mAdapter = new MaterialSummaryListAdapter(getActivity(), mList);
        listView.setAdapter(mAdapter);
        return listView;
    }

    @Override
    protected void executeLoad() {
        setLoadingDiaLog(true);
        _Volley().ok_http_netCodeRequest_POST_JSON("/api/AfterSaleRepair/GoodsSummaryTab",
                355, mapParameter(put("id", repairDataId), put("taskId", taskId), put("operType", 0)), this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject object = Utils.jsonIsTrue(result);
        // A status other than 200 shows the server message and keeps the current rows.
        if (object.getIntValue("status") != 200) {
            DialogBox.alert(getActivity(), object.getString("msg"));
            return;
        }
        JSONObject data = JSON.parseObject(object.getString("data"));
        // rows is null when data or its rows are missing, and the loop then leaves the list empty.
        JSONArray rows = data == null ? null : JSON.parseArray(data.getString("rows"));
        // Cleared before refilling so repeated loads do not duplicate slips.
        mList.clear();
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JSONObject row = rows.getJSONObject(i);
            MaterialEntity entity = new MaterialEntity();
            entity.id = row.getIntValue("id");
            // projectId comes from the fragment arguments, not from the reply.
            entity.projectId = projectId;
            entity.billNo = row.getString("billNo");
            entity.createTimeText = row.getString("createTimeText");
            // A slip without goodsRows still appears, with an empty material list.
            JSONArray goods = JSON.parseArray(row.getString("goodsRows"));
            for (int j = 0; goods != null && j < goods.size(); j++) {
                JSONObject item = goods.getJSONObject(j);
                Material.PurchaseMaterialList screen = new Material.PurchaseMaterialList();
                screen.id = item.getIntValue("id");
                screen.goodsId = item.getIntValue("goodsId");
                screen.name = item.getString("name");
                // Several server fields land in differently named members: imgPath to imgUrl,
                // barCode to model, num to amount and amount to price.
                screen.imgUrl = item.getString("imgPath");
                screen.model = item.getString("barCode");
                screen.spec = item.getString("spec");
                screen.unit = item.getString("unit");
                screen.amount = item.getString("num");
                screen.price = item.getString("amount");
                entity.mList.add(screen);
            }
            mList.add(entity);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object error, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(getActivity(), error);
    }
}
