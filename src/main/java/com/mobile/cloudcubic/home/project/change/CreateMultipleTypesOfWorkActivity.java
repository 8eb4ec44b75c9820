/*
 * Edits a set of rows, each with a number, a name and an amount, whose amounts together may not
 * exceed a cap passed in by the caller. The rows arrive serialized in the intent. The adapter
 * reports add, delete, pick and amount-entered events back through OperationCostStructure. Typed
 * values are held in the row views and are copied into mList by setData before rows are added or
 * the form is submitted. Submitting returns the row list, the summed amount and the caller's row
 * index with result code 293. onSuccess handles replies for request codes 20872 (close on success)
 * and 355 (reload rows).
 */
package com.mobile.cloudcubic.home.project.change;

import android.content.Intent;
import android.os.Bundle;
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
import com.mobile.cloudcubic.free.process.CheckProjectJobActivity;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.home.project.change.adapter.CreateMultipleTypesOfWorkAdapter;
import com.mobile.cloudcubic.home.project.workers.entity.StockChild;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;

public class CreateMultipleTypesOfWorkActivity extends BaseActivity implements View.OnClickListener {
    
    private int projectId;
    /**
     * Cap on the sum of all row amounts, checked when an amount is entered and again on submit.
     */
    private double totalPrice;
    /**
     * Index of the row whose edit or post button was last pressed, kept while the picker screen is
     * open.
     */
    private int positionId;
    /**
     * The caller's row index, returned unchanged on submit.
     */
    private int positionMain;
    private ArrayList<StockChild> mList = new ArrayList<>();
    private CreateMultipleTypesOfWorkAdapter mAdapter =null;
    private ListViewScroll childList;
    private LinearLayout mAddNodeLinear;
    private TextView mAddAuxiliaryTx;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        SysApplication.getInstance().addActivity(this);
        this.projectId = getIntent().getIntExtra("projectId", 0);
        this.positionMain = getIntent().getIntExtra("positionId", 0);
        setTitleContent(getIntent().getStringExtra("title"));
        this.totalPrice = getIntent().getDoubleExtra("totalPrice", 0);
        getTextView(R.id.stock_total_money_tx).setText("工种总额："+totalPrice);
        // The list passed in the intent replaces the empty initial list, and the adapter below is
        // built on this instance.
        mList= (ArrayList<StockChild>) getIntent().getSerializableExtra("mList");
        childList =(ListViewScroll) findViewById(R.id.child_list);
        mAddNodeLinear = (LinearLayout) findViewById(R.id.add_node_linear);
        findViewById(R.id.submit_btn).setOnClickListener(this);
        mAddAuxiliaryTx = (TextView) findViewById(R.id.add_auxiliary_tx);
         mAdapter =  new CreateMultipleTypesOfWorkAdapter(this,mList);
         mAddNodeLinear.setOnClickListener(this);
         mAdapter.setOprationListener(new CreateMultipleTypesOfWorkAdapter.OperationCostStructure() {
            @Override
            public void input(int position, String con) {
                
            }

            @Override
            public void add(int position) {
                // Typed values are saved first so that notifyDataSetChanged redraws them instead
                // of the stale model values. The new row's label is the add text minus "添加"
                // followed by its 1-based index, so with two rows the label ends in 3.
                mAddNodeLinear.setVisibility(View.GONE);
                setData();
                StockChild child = new StockChild();
                child.name="";
                child.number = "";
                child.costInfo =(mAddAuxiliaryTx.getText().toString().replace("添加","") +(mList.size() + 1));
                mList.add(child);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void delete(int position) {
                mList.remove(position);
                mAdapter.notifyDataSetChanged();
                ToastUtils.showShortCenterToast(CreateMultipleTypesOfWorkActivity.this,"删除成功");
                // The add link comes back only when no rows remain, which gives the user a way to
                // create the first row again.
                if(mList.size()==0){
                    mAddNodeLinear.setVisibility(View.VISIBLE);
                }else{
                    mAddNodeLinear.setVisibility(View.GONE);
                }
            }
            @Override
            public void edit(int position) {
                positionId  = position;
                // Starts a personnel picker under request code 16, passing the caller's checkSend
                // value (-1 if absent).
                Intent mIntent = new Intent(CreateMultipleTypesOfWorkActivity.this, XZPersonnelActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("num", 25);
                bundle.putInt("id", 0);
                bundle.putInt("checkSend", getIntent().getIntExtra("checkSend",-1));
                mIntent.putExtra("data", bundle);
                startActivityForResult(mIntent, 16);
            }
            @Override
            public void post(int position) {
                positionId = position;
                // Starts a job picker under request code 1589; positionId is also sent so the pick
                // can be matched to its row.
                Intent intent = new Intent(CreateMultipleTypesOfWorkActivity.this,CheckProjectJobActivity.class);
                intent.putExtra("positionId", position);
                intent.putExtra("type", 1);
                startActivityForResult(intent,1589);
            }

            @Override
            public void end(int position, String con) {
                // A lone "." is ignored, since it is not yet a number.
                if(con.equals(".")){
                    return;
                }
                StockChild mChild = mList.get(position);
                mChild.totalPrice=(Utils.setDouble(con));
                double allPrice = 0;
                for (int i = 0; i < mList.size(); i++) {
                    allPrice += mList.get(i).totalPrice;
                }
                // Checks the new total across all rows. With a cap of 1000 and other rows at 600,
                // entering 500 gives 1100, so this row is reset to 0 and the list is redrawn to
                // show it.
                if (allPrice > totalPrice) {
                    mChild.totalPrice= 0;
                    mList.set(position,mChild);
                    ToastUtils.showShortCenterToast(CreateMultipleTypesOfWorkActivity.this, "当前多工人工种总额[" + allPrice + "]，不能大于[" + totalPrice + "]");
                    mAdapter.notifyDataSetChanged();
                }else{
                    mList.set(position,mChild);
                }
            }
        } );
         childList.setAdapter(mAdapter);
    }

    @Override
    protected String setTitleString() {
        return "";
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected void onCreateView(Bundle state) {
        setContentView(R.layout.home_project_change_addreduce_multiple_types_of_work_activity);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // Reply to a save request: on success show the message and close, otherwise alert and
        // stay.
        if(code== 20872){
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                ToastUtils.showShortToast(CreateMultipleTypesOfWorkActivity.this, jsonObject.getString("msg"));
                finish();
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }
        else if(code== 355){
            JSONObject jsonObject=Utils.jsonIsTrue(result);
            if(jsonObject.getIntValue("status")==200){
                JSONObject mainData = JSON.parseObject(jsonObject.getString("data"));
                JSONArray rows = JSON.parseArray(mainData.getString("rows"));
                // Reply to a row reload: server rows carry only an amount and an unnumbered label,
                // and they replace every local row.
                mList.clear();
                if (rows != null) {
                    for (int i = 0; i < rows.size(); i++) {
                        JSONObject jsonObject2 = rows.getJSONObject(i);
                            StockChild child = new StockChild();
                            child.totalPrice = jsonObject2.getDoubleValue("totalPrice");
                            child.costInfo = mAddAuxiliaryTx.getText().toString().replace("添加","");
                            mList.add(child);
                    }
                }
                // An empty reply still leaves one blank row labelled with index 1, so the form is
                // never empty.
                if(mList.size()==0){
                    StockChild child = new StockChild();
                    child.name="";
                    child.number = "";
                    child.costInfo=(mAddAuxiliaryTx.getText().toString().replace("添加","")+(mList.size()+1));
                    mList.add(child);
                }
                mAdapter.notifyDataSetChanged();
            }else{
                DialogBox.alertFins(this,jsonObject.getString("msg"));//失败
            }
        }
    }

    @Override
    public void onFailure(Object error, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this,error);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {//操作事件
            case R.id.submit_btn:
                // Amounts are re-read from the row views so that edits made without an end event
                // still count.
                setData();
                double allPrice = 0;
                for (int i = 0; i < mList.size(); i++) {
                    allPrice += mList.get(i).totalPrice;
                }
                // The sum may not exceed the cap, and it may not be 0. With a cap of 1000 and rows
                // of 300 and 400, the result carries 700, not the cap.
                if (allPrice > totalPrice) {
                    ToastUtils.showShortCenterToast(CreateMultipleTypesOfWorkActivity.this,"工种总额["+totalPrice+"]，不能小于["+allPrice+"]");
                    return;
                }
                else if(allPrice==0){
                    ToastUtils.showShortCenterToast(CreateMultipleTypesOfWorkActivity.this,"工种"+getTitleContent()+"内控设置了多工种，请填写多工种变更总额");
                    return;
                }
                else{
                    Intent intent = new Intent();
                    intent.putExtra("positionId",positionMain);
                    intent.putExtra("totalPrice",allPrice);
                    // The whole row list is returned as a serializable extra, together with the
                    // summed amount under totalPrice.
                    intent.putExtra("mList", mList);
                    setResult(293,intent);
                    finish();
                }
            break;
            case R.id.add_node_linear:
                // Same as the adapter's add event, for the link shown when the list is empty.
                mAddNodeLinear.setVisibility(View.GONE);
                setData();
                StockChild child = new StockChild();
                child.name="";
                child.number = "";
                child.costInfo=mAddAuxiliaryTx.getText().toString().replace("添加","") + (mList.size() + 1);
                mList.add(child);
                mAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * Copies each visible row's number, name and amount text into the matching mList entry by
     * index. The loop runs only while the count of child views equals the list size, because child
     * i is taken to be row i; when the counts differ, nothing is copied.
     */
    private void setData(){
        for(int i=0;i<childList.getChildCount() && mList.size()==childList.getChildCount();i++){
            LinearLayout child = (LinearLayout)childList.getChildAt(i);
            TextView number = (TextView) child.findViewById(R.id.number_tx);
            TextView name = (TextView) child.findViewById(R.id.name_tx);
            EditText money = (EditText) child.findViewById(R.id.total_money_edit);
            StockChild mChild = mList.get(i);
            mChild.number = number.getText().toString();
            mChild.name = name.getText().toString();
            mChild.totalPrice= Utils.setDouble(money.getText().toString());
            mList.set(i,mChild);
        }
    }
}
