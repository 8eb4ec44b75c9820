/*
 * Lets the user edit the units taking part in a bid project, either as a local list handed in and
 * back through intents (moretype 1) or as a list bound to the project on the server (moretype 2).
 * The adapter's callbacks in OperationCostStructure report row actions: edit, delete, score entry
 * and expand toggles. The fields positionnew and isEdit carry the chosen row and the
 * replace-or-append choice from those callbacks to the later picker result or server reply.
 * setData copies typed text from the row views into mList and runs before any redraw or save, so
 * edits are kept.
 */
package com.mobile.cloudcubic.home.customer.bid.project;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.customer.bid.adapter.BidProjectParticipatingUnitsAdapter;
import com.mobile.cloudcubic.home.customer.bid.entity.ParticipatingUnits;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BidCheckParticipatingUnitsActivity extends BaseActivity implements View.OnClickListener{

    private ListViewScroll childList;//listrview
    private LinearLayout mAddNodeLinear;//添加参与单位
    private TextView mSaveTx;

    private List<ParticipatingUnits> mList = new ArrayList<ParticipatingUnits>();
    private BidProjectParticipatingUnitsAdapter mAdapter = null;

    /**
     * moretype is 1 for the local list and 2 for the server-backed list. positionnew is the row
     * index chosen by the last edit or delete. isEdit is 1 when a picked unit replaces that row
     * and 0 when it is appended.
     */
    private int moretype,projectId,positionnew,isEdit,floatingRate;
    /**
     * Candidate units from a code 391 reply, later filtered against mList before they are offered
     * in a choice dialog.
     */
    private List<ParticipatingUnits> checklist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The intent defaults are 1 for moretype and projectId and 0 for floatingRate. A caller
        // that sends no mode therefore gets the local-list behaviour.
        moretype = getIntent().getIntExtra("moretype",1);
        projectId = getIntent().getIntExtra("projectId",1);
        floatingRate = getIntent().getIntExtra("floatingRate",0);
        childList = (ListViewScroll) findViewById(R.id.child_list);
        mAddNodeLinear = (LinearLayout) findViewById(R.id.add_node_linear);
        mAddNodeLinear.setOnClickListener(this);
        mSaveTx = (TextView) findViewById(R.id.save_collection_plan_tx);
        mSaveTx.setOnClickListener(this);

        // In local mode the list arrives as a Serializable extra. If it is empty, one blank row
        // marked isNew is added so the user has a row to fill in straight away.
        if(moretype == 1) {
            mList = (List<ParticipatingUnits>) getIntent().getSerializableExtra("projectMore");
            if(mList == null){
                mList = new ArrayList<>();
            }
            if(mList.size() == 0) {
                ParticipatingUnits participatingUnits = new ParticipatingUnits();
                participatingUnits.name = "";
                participatingUnits.isNew = 1;
                mList.add(participatingUnits);
            }

        }
        if(mList== null){
            mList = new ArrayList<>();
        }

        // The adapter keeps this same mList object, so later updates change the list in place
        // (clear, add, set, remove) and then call notifyDataSetChanged instead of assigning a new
        // list.
        mAdapter = new BidProjectParticipatingUnitsAdapter(this,mList,floatingRate);
        mAdapter.setOprationListener(new OperationCostStructure());
        childList.setAdapter(mAdapter);
        // Server mode starts with an empty list and fills it when the reply with request code 355
        // reaches Bind.
        if(moretype == 2) {
          setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=bindedlist&projectId=" + projectId, 355, this);

        }
    }

    @Override
    protected String setTitleString() {
        return "选择参与竞标单位";
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_bid_bidproject_checkparticipatingunits_activity);
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }



    @Override
    public void onSuccess(String result, int code) {
     setLoadingDiaLog(false);
        if (code == 20872) {//设置
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                ToastUtils.showShortToast(this, json.getString("msg"));
                Intent intent = new Intent();
                intent.putExtra("moretype",moretype);
                // Result code 4691 is the one the local-mode save also uses. The moretype extra
                // tells the caller which mode produced the result.
                setResult(4691, intent);
                this.finish();
            } else {
                DialogBox.alert(this, json.getString("msg"));
            }

        } else if (code == 355) {//返回码,已绑定list
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                JSONObject bid = JSON.parseObject(json.getString("data"));
                Bind(bid);

            } else {
                DialogBox.alert(this, json.getString("msg"));
            }

        }else if(code ==732){//删除
            JSONObject json = Utils.jsonIsTrue(result);
            if(json.getIntValue("status") == 200){
                // positionnew was set by delete() before the request went out. The row removed
                // here is the one at that index when the reply arrives.
                mList.remove(positionnew);
                mAdapter.notifyDataSetChanged();
                ToastUtils.showShortCenterToast(this,json.getString("msg"));
            }else{
                DialogBox.alert(this, json.getString("msg"));
            }
        }else if (code == 391){
            getUnitType(result);

        }
    }

    @Override
    public void onFailure(Object error, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }



    /**
     * Rebuilds mList from the "rows" array inside the data object. The server field projectName
     * goes into name, and each row's fields map one to one. If rows is missing the list is left
     * empty, but it is still refreshed.
     */
    public void Bind(JSONObject bid) {
        if (bid == null) return;


        JSONArray arr = JSON.parseArray(bid.getString("rows"));
        mList.clear();
        if (arr != null) {
            for (int i = 0; i < arr.size(); i++) {
                JSONObject item = arr.getJSONObject(i);
                ParticipatingUnits bidunit = new ParticipatingUnits();
                bidunit.id =  item.getString("ID");
                bidunit.sort =  item.getIntValue("sort");
                bidunit.name = item.getString("projectName");
                bidunit.bidder = item.getString("bidder");
                bidunit.ischoose = item.getIntValue("ischoose");
                bidunit.tenderPrice = item.getString("tenderPrice");
                bidunit.tenderDuration = item.getString("tenderDuration");
                bidunit.businessScore = item.getString("businessScore");
                bidunit.creditScore = item.getString("creditScore");
                bidunit.skillScore = item.getString("skillScore");
                bidunit.totalScore = item.getString("totalScore");
                bidunit.remark = item.getString("remark");
                mList.add(bidunit);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Turns the code 391 reply into candidate units. It then opens the replace dialog when a row
     * is being edited (isEdit 1) or the append dialog otherwise. Nothing is shown if the status is
     * not 200 or rows is absent.
     */
    private void getUnitType(String result) {
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") == 200) {
            JSONObject jsonObject = json.getJSONObject("data");
            JSONArray rows = jsonObject.getJSONArray("rows");
            if (rows != null) {
                for (int i = 0; i < rows.size(); i++) {
                    JSONObject item = rows.getJSONObject(i);
                    ParticipatingUnits unit = new ParticipatingUnits();
                    unit.id = item.getString("ID");
                    unit.name = item.getString("name");
                    checklist.add(unit);
                }
                if(checklist.size()==0){
                    ToastUtils.showShortCenterToast(this,"暂无单位可选");
                    return;
                }
                if(isEdit == 1){
                    checkChangeSingleData(checklist,"请选择参与竞标单位", this);
                }else {
                    checkSingleData(checklist,"请选择参与竞标单位", this);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.add_node_linear://添加
                // Typed values are saved into mList first, because the list is redrawn when the
                // picker returns and unsaved text in the row views would be lost.
                setData();
                isEdit = 0;
                // Builds a comma-prefixed id list of current rows. For example, ids "3" and "12"
                // give ",3,12". It is passed as idsStr so the picker knows which units are already
                // chosen.
                String ids = "";
                for (int i = 0; i < mList.size(); i++) {
                    ids += ","+mList.get(i).id;
                }
                startActivityForResult(new Intent(this,ParticipatingUnitsActivity.class).putExtra("idsStr",ids).putExtra("title","参与竞标单位"),294);
                break;
            case R.id.save_collection_plan_tx://保存
                // Saving must follow setData, or the values last typed into the rows would not be
                // in mList when it is sent or returned.
                setData();
                requestSubmitData();
                break;
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 294 with result 5414 is a unit picked in ParticipatingUnitsActivity. The int
        // extra projectId becomes the string id, so a missing extra yields "0".
        if(requestCode == 294 && resultCode ==5414){
            // When editing, the row at positionnew keeps its other fields and its isNew flag, and
            // only its id and name change. When adding, a new row is appended and marked isNew.
            if(isEdit == 1){
                ParticipatingUnits bidProjectOrderUnits = mList.get(positionnew);

                bidProjectOrderUnits.id = data.getIntExtra("projectId",0)+"";
                bidProjectOrderUnits.name = data.getStringExtra("projectName");
                mList.set(positionnew,bidProjectOrderUnits);
                mAdapter.notifyDataSetChanged();
            }else {

                ParticipatingUnits bidProjectOrderUnits = new ParticipatingUnits();

                bidProjectOrderUnits.id =data.getIntExtra("projectId",0)+"";
                bidProjectOrderUnits.name = data.getStringExtra("projectName");
                bidProjectOrderUnits.isNew = 1;
                mList.add(bidProjectOrderUnits);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Copies each row view's text into the mList entry at the same index, which matches only when
     * every item has a child view. If the child count differs from the list size, nothing is
     * copied. totalScore is not read here because endScore sets it.
     */
    private void setData() {
        for(int i =0;i<childList.getChildCount();i++){
            if(mList.size()==childList.getChildCount()){
                LinearLayout childLinear = (LinearLayout) childList.getChildAt(i);
                ParticipatingUnits bidProjectOrderUnits = mList.get(i);
                bidProjectOrderUnits.name = ((TextView)childLinear.findViewById(R.id.company_name_tx)).getText().toString();
                bidProjectOrderUnits.bidder = ((EditText)childLinear.findViewById(R.id.bid_bidder_edit)).getText().toString();
                bidProjectOrderUnits.lowerRate = ((EditText)childLinear.findViewById(R.id.bid_floating_rate_edit)).getText().toString();
                bidProjectOrderUnits.tenderPrice = ((EditText)childLinear.findViewById(R.id.bid_total_price_edit)).getText().toString();
                bidProjectOrderUnits.tenderDuration = ((EditText)childLinear.findViewById(R.id.bid_day_num_edit)).getText().toString();
                bidProjectOrderUnits.businessScore = ((EditText)childLinear.findViewById(R.id.business_score_edit)).getText().toString();
                bidProjectOrderUnits.creditScore = ((EditText)childLinear.findViewById(R.id.credit_score_edit)).getText().toString();
                bidProjectOrderUnits.skillScore = ((EditText)childLinear.findViewById(R.id.technology_score_edit)).getText().toString();
                bidProjectOrderUnits.remark = ((EditText)childLinear.findViewById(R.id.remark_edit)).getText().toString();
                mList.set(i,bidProjectOrderUnits);
            }
        }

    }


    /**
     * Local mode hands the whole list back to the caller. Server mode posts a JSON array with only
     * id, score (taken from sort) and remark for each row, for example
     * [{"id":"5","score":2,"remark":"ok"}]. The reply comes back under code 20872.
     */
    private void requestSubmitData() {
        if(moretype==1){
            Intent intent = new Intent();
            intent.putExtra("projectMore", (Serializable) mList);
            intent.putExtra("moretype",moretype);
            setResult(4691, intent);
            this.finish();
        }else{

            JSONArray arr = new JSONArray();
            for (int i = 0; i < mList.size(); i++) {
                ParticipatingUnits bill = mList.get(i);
                JSONObject js = new JSONObject();
                js.put("id", bill.id);
                js.put("score",bill.sort);
                js.put("remark",bill.remark);
                arr.add(js);
            }
            String json = arr.toString();
            setLoadingDiaLog(true);
            setLoadingContent("数据提交中");
            Map<String,String> params = new HashMap<>();
            params.put("json", TextUtils.isEmpty(json)?"":json);

            _Volley().volleyStringRequest_POST("/newmobilehandle/InsideEmployee.ashx?action=bindproject&projectId="+projectId,20872,params,this);
        }
    }

    /**
     * Offers the candidates that are not yet in mList and appends the chosen one as a new isNew
     * row. For example, with mList ids ",3,12" and candidates 1, 3 and 12, only unit 1 is offered.
     */
    private void checkSingleData(final List<ParticipatingUnits> list, String title, Context mContext) {
        List<ParticipatingUnits> l = new ArrayList<ParticipatingUnits>();
        // Filtering works on a copy, so the caller's candidate list keeps all its entries.
        l.addAll(list);
        String ids = "";
        for (int i = 0; i < mList.size(); i++) {
            ids += ","+mList.get(i).id;
        }
        Iterator<ParticipatingUnits> ito = l.iterator();
        while (ito.hasNext()) {
            ParticipatingUnits unit = ito.next();
            // match whole ids only, so "1" is not taken as part of "12"
            if((ids + ",").contains("," + unit.id + ",")){
                ito.remove();
            }
        }
        if(l.size()==0){
            ToastUtils.showShortCenterToast(this,"暂无单位可选");
            return;
        }
        // Single-element arrays let the anonymous listeners update and read the selection. Because
        // the default is 0, pressing OK without tapping an item picks the first entry.
        final int[] whichPosition = { 0 };
        final String[] args = new String[l.size()];
        final String[] ids1 = new String[l.size()];
        for(int i = 0; i<l.size();i++){
            ids1[i] = l.get(i).id;
            args[i] = l.get(i).name;
        }
        androidx.appcompat.app.AlertDialog.Builder adb = new androidx.appcompat.app.AlertDialog.Builder(mContext);
        adb.setTitle(title)
                .setSingleChoiceItems(args, -1,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        whichPosition[0] = which;
                    }

                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,int which) {
                dialog.dismiss();
                ParticipatingUnits unit = new ParticipatingUnits();
                unit.id = ids1[whichPosition[0]];
                unit.name = args[whichPosition[0]];
                unit.isNew=1;
                mList.add(unit);
                mAdapter.notifyDataSetChanged();
            }
        }).setNegativeButton("取消", null).create().show();

    }
    /**
     * Same filtering as checkSingleData, but the chosen unit overwrites the id and name of the row
     * at positionnew instead of adding a row.
     */
    private void checkChangeSingleData(final List<ParticipatingUnits> list, String title, Context mContext) {
        List<ParticipatingUnits> l = new ArrayList<ParticipatingUnits>();
        l.addAll(list);
        String ids = "";
        for (int i = 0; i < mList.size(); i++) {
            ids += ","+mList.get(i).id;
        }
        Iterator<ParticipatingUnits> ito = l.iterator();
        while (ito.hasNext()) {
            ParticipatingUnits unit = ito.next();
            // match whole ids only, so "1" is not taken as part of "12"
            if((ids + ",").contains("," + unit.id + ",")){
                ito.remove();
            }
        }
        if(l.size()==0){
            ToastUtils.showShortCenterToast(this,"暂无单位可选");
            return;
        }
        // Typed row values are saved here because notifyDataSetChanged in the OK handler redraws
        // every row.
        setData();
        final int[] whichPosition = { 0 };
        final String[] args = new String[l.size()];
        final String[] ids1 = new String[l.size()];
        for(int i = 0; i<l.size();i++){
            ids1[i] = l.get(i).id;
            args[i] = l.get(i).name;
        }
        androidx.appcompat.app.AlertDialog.Builder adb = new androidx.appcompat.app.AlertDialog.Builder(mContext);
        adb.setTitle(title)
                .setSingleChoiceItems(args, -1,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        whichPosition[0] = which;
                    }

                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,int which) {
                dialog.dismiss();
                ParticipatingUnits  unit = mList.get(positionnew);
                unit.id = ids1[whichPosition[0]];
                unit.name = args[whichPosition[0]];
                mList.set(positionnew,unit);
                mAdapter.notifyDataSetChanged();
            }
        }).setNegativeButton("取消", null).create().show();

    }

    /**
     * Receives row actions from the adapter and applies them to mList, sharing positionnew and
     * isEdit with the activity.
     */
    private class OperationCostStructure implements BidProjectParticipatingUnitsAdapter.OperationCostStructure {


        @Override
        public void notifyData() {
            // Saves the typed values before the redraw so the new views are built from current
            // data.
            setData();
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void delete(final int position) {
            positionnew = position;
            new AlertDialog(BidCheckParticipatingUnitsActivity.this).builder().setTitle("["+ getResources().getString(R.string.activity_name) + "]")
                    .setMsg("确定删除该参与单位？").setCancelable(false)
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (moretype == 2) {
                                if (mList.get(position).isNew == 0) {
                                    setLoadingDiaLog(true);
                                    _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=deleteproject&id=" + mList.get(position).id, 732, BidCheckParticipatingUnitsActivity.this);

                                }else{
                                    mList.remove(position);
                                    mAdapter.notifyDataSetChanged();
                                    ToastUtils.showShortCenterToast(BidCheckParticipatingUnitsActivity.this,"删除成功");
                                }
                            } else {
                                mList.remove(position);
                                mAdapter.notifyDataSetChanged();
                                ToastUtils.showShortCenterToast(BidCheckParticipatingUnitsActivity.this,"删除成功");
                            }

                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }).show();
        }

        @Override
        public void edit(int position) {
            // Records the row and replace mode, then opens the same picker as Add. The result
            // replaces this row in onActivityResult.
            positionnew = position;
            isEdit = 1;
            String ids = "";
            for (int i = 0; i < mList.size(); i++) {
                ids += ","+mList.get(i).id;
            }
            startActivityForResult(new Intent(BidCheckParticipatingUnitsActivity.this,ParticipatingUnitsActivity.class).putExtra("idsStr",ids).putExtra("title","参与竞标单位"),294);
        }

        @Override
        public void input(int position, String s) {

        }

        @Override
        public void end(int position, String s) {

        }

        @Override
        public void endScore(int position, String s1, String s2, String s3) {
            ParticipatingUnits bidProjectOrderUnits = mList.get(position);
            int s1i = Utils.setInteger(s1);
            int s2i = Utils.setInteger(s2);
            int s3i = Utils.setInteger(s3);
            int s4i = s1i+s2i+s3i;
            bidProjectOrderUnits.totalScore = s4i+"";
        }

        @Override
        public void changeMore(int position) {
            ParticipatingUnits bidProjectOrderUnits = mList.get(position);
            if(bidProjectOrderUnits.isMore==1){
                bidProjectOrderUnits.isMore = 0;
            }else{
                bidProjectOrderUnits.isMore =1;
            }
            mList.set(position,bidProjectOrderUnits);
            mAdapter.notifyDataSetChanged();
        }


    }

}
