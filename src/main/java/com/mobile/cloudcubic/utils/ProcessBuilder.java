/*
 * Turns a server JSON reply into a single-choice list dialog of processes and tracks which process
 * id is selected. setProcessData parses data.row into GroupEdition items and preselects the first.
 * It builds and shows the dialog only when at least one item exists. Item taps move the check mark
 * and update processId, which the host reads through getProcessId. Clicks on the confirm button go
 * to the host activity, which must implement View.OnClickListener.
 */
package com.mobile.cloudcubic.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.GroupEdition;
import com.mobile.cloudcubic.fragment.adapter.GroupEditionAdapter;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ProcessBuilder implements AdapterView.OnItemClickListener {
    private GroupEditionAdapter editionAdapter;
    private Dialog mProcessDialog;
    private LinearLayout mProcessDiabg;
    private Button mChoiseProcessBtn;
    private ListView companyList;
    /**
     * The adapter receives this same list, so changes made here appear after notifyDataSetChanged.
     */
    private List<GroupEdition> editionlist = new ArrayList<>();
    private Activity mContext;
    /**
     * Id of the checked item; it stays 0 until setProcessData reads a row.
     */
    private int processId;
    /**
     * 实例化流程弹框
     */
    private void mProcessBuilder(Activity mContext) {
        // Inflates with the field rather than the parameter; setProcessData sets the field to the
        // same activity before calling. A new dialog and adapter are built on every call.
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.home_design_details_progress_submitprocess_dialog,null);
        mProcessDiabg = (LinearLayout)view.findViewById(R.id.lLayout_diabg);
        companyList = (ListView)view.findViewById(R.id.company_list);
        mChoiseProcessBtn = (Button)view.findViewById(R.id.determine_btn);
        companyList.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.getUISize(this.mContext, 0.5)));
        editionAdapter = new GroupEditionAdapter(this.mContext,R.layout.home_groupedition_dialog_item,editionlist);
        mProcessDialog = new Dialog(this.mContext, R.style.AlertDialogStyle);
        mProcessDialog.setContentView(view);
        mProcessDialog.setCancelable(true);
        mProcessDialog.setCanceledOnTouchOutside(true);
        // The panel width is 85% of DynamicView's width, e.g. 1080 gives 918.
        mProcessDiabg.setLayoutParams(new FrameLayout.LayoutParams((int) (DynamicView.dynamicWidth(this.mContext)*0.85), FrameLayout.LayoutParams.WRAP_CONTENT));
        companyList.setAdapter(editionAdapter);
        // The cast throws ClassCastException if the activity does not implement
        // View.OnClickListener.
        mChoiseProcessBtn.setOnClickListener((View.OnClickListener) this.mContext);
        companyList.setOnItemClickListener(this);
    }

    /**
     * 选择项目转移判断流程
     */
    public void setProcessData(String result,Context context) {
        // context must be an Activity, or this cast throws.
        mContext = (Activity) context;
        editionlist.clear();
        JSONObject object = Utils.jsonIsTrue(result);
        // Expects the shape {data:{row:[{id, name}, ...]}} from the object Utils.jsonIsTrue
        // returns.
        JSONArray dataJson = JSON.parseArray(JSON.parseObject(object.getString("data")).getString("row"));
        if (dataJson != null) {
            for (int i = 0; i < dataJson.size(); i++) {
                JSONObject temp = JSON.parseObject(dataJson.get(i).toString());
                GroupEdition edition = new GroupEdition();
                // The first row starts checked and supplies processId. For example, rows with ids
                // 7 and 9 give processId 7 until the user taps the second row.
                if (i == 0) {
                    processId = temp.getIntValue("id");
                    edition.ischeck = true;
                } else {
                    edition.ischeck = false;
                }
                edition.id = temp.getIntValue("id");
                edition.company = temp.getString("name");
                editionlist.add(edition);
            }
        }
        // With no rows, a toast appears and the dialog is never built.
        if (editionlist.size() == 0) {
            ToastUtils.showShortCenterToast(mContext,"暂无相关流程");
            return;
        }
        mProcessBuilder(mContext);
        editionAdapter.notifyDataSetChanged();
        mProcessDialog.show();//显示转流程弹框
    }

    public int getProcessId() {
        return processId;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every check is cleared and then only the tapped item is set, so exactly one stays
        // checked. set() puts back the same object, so the field changes alone already update the
        // list.
        processId = editionlist.get(position).id;
        for (int i = 0; i < editionlist.size(); i++) {
            GroupEdition editionEntity = editionlist.get(i);
            editionEntity.ischeck = false;
            editionlist.set(i, editionEntity);
        }
        GroupEdition editionEntity = editionlist.get(position);
        editionEntity.ischeck = true;
        editionlist.set(position, editionEntity);
        editionAdapter.notifyDataSetChanged();
    }
}
