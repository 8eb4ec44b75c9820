/*
 * Lets the user manage the projects bound to one worker, give each a star score and a remark, and
 * see the average of the scored projects. The "moretype" extra picks the mode. In mode 1 the list
 * comes from the launching intent and is handed back as the activity result. In mode 2 it is
 * loaded from the server, existing rows are deleted there, and the whole list is posted back on
 * save. Adapter callbacks first call getList to copy typed text from the row views into mList, and
 * score changes go through a confirm dialog in setScore. Server replies arrive in onSuccess, keyed
 * by request mark.
 */
package com.mobile.cloudcubic.free.staff.worker;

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
import com.mobile.cloudcubic.free.adapter.WorkerMoreAdapter;
import com.mobile.cloudcubic.free.entity.WorkerMore;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：工人绑定项目及评分
 */
public class AddWorkerMoreActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read once in onCreate with a default of 1; almost every branch below depends on it.
     */
    private int moretype; //1添加工人 2修改工人
    /**
     * Sent in the mode 2 query strings and passed on to the project picker.
     */
    private int exId;
    private TextView mReceMoneyEdit;   // 平均分
    private ListViewScroll childList;  // 工人绑定项目列表
    private LinearLayout mAddNodeLinear; //添加项目
    private TextView mSaveTx;   // 保存


    /**
     * Backing list for the adapter and for every score, delete and submit step; in mode 1 it is
     * replaced by the list from the intent.
     */
    private List<WorkerMore> mList = new ArrayList<>(); //工人评分信息
    private WorkerMoreAdapter mAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        // Any value other than 2, including a missing extra, follows the mode 1 paths.
        moretype = getIntent().getIntExtra("moretype", 1);
        exId = getIntent().getIntExtra("exId", 0);
        mReceMoneyEdit = (TextView) findViewById(R.id.rece_money_edit);
        childList = (ListViewScroll) findViewById(R.id.child_list);
        mAddNodeLinear = (LinearLayout) findViewById(R.id.add_node_linear);
        mAddNodeLinear.setOnClickListener(this);
        mSaveTx = (TextView) findViewById(R.id.save_collection_plan_tx);
        mSaveTx.setOnClickListener(this);

        // The incoming list is read only in mode 1, and it can be null when the extra is absent,
        // so the check below falls back to an empty list.
        if (moretype == 1) {
            mList = (List<WorkerMore>) getIntent().getSerializableExtra("projectMore");
        }
        if (mList == null) {
            mList = new ArrayList<>();
        }
        // Called before the adapter exists because it only reads mList and writes the average text
        // view.
        getScore();

        mAdapter = new WorkerMoreAdapter(this, mList);
        mAdapter.setOprationListener(new WorkerMoreAdapter.OperationCostStructure() {
            @Override
            public void delete(final int position) {

                // Kept in a field because a server delete finishes later in onSuccess (mark 732),
                // which removes the row at this index.
                positionnew = position;
                AlertDialog dialog = new AlertDialog(AddWorkerMoreActivity.this).builder()
                        .setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                        .setMsg("确定删除该项目？")
                        .setCancelable(false)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //先删除数据然后再刷新
                                if (moretype == 2) {
                                    // Rows added through onActivityResult carry isNew 1 and exist
                                    // only locally, so they are dropped at once; other rows are
                                    // deleted on the server by their row id first.
                                    if (mList.get(position).isNew == 0) {
                                        setLoadingDiaLog(true);
                                        _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=deleteproject&id=" + mList.get(position).id, 732, AddWorkerMoreActivity.this);
                                    } else {
                                        mList.remove(position);
                                        mAdapter.notifyDataSetChanged();
                                        ToastUtils.showShortCenterToast(AddWorkerMoreActivity.this, "删除成功");
                                        // An emptied list shows "0" directly, because getScore is
                                        // only called when rows remain.
                                        if (mList.size() == 0) {
                                            mReceMoneyEdit.setText("0");
                                        } else {
                                            getScore();
                                        }
                                    }
                                } else {
                                    mList.remove(position);
                                    mAdapter.notifyDataSetChanged();
                                    ToastUtils.showShortCenterToast(AddWorkerMoreActivity.this, "删除成功");
                                    if (mList.size() == 0) {
                                        mReceMoneyEdit.setText("0");
                                    } else {
                                        getScore();
                                    }
                                }
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                dialog.show();
            }

            @Override
            public void changeScore(int position, int count) {
                // Copies the visible names and remarks into mList first, so the refresh after a
                // score change does not lose text typed into the rows.
                AddWorkerMoreActivity.this.getList();
                // In mode 2 a project can only be rescored while its count is 0 or it was added on
                // this screen; a tap on an already scored server row opens no dialog.
                if (moretype == 1) {
                    setScore(position, count);
                } else if (moretype == 2) {
                    if (mList.get(position).count == 0) {
                        setScore(position, count);
                    } else if (mList.get(position).isNew == 1) {
                        setScore(position, count);
                    }
                }


            }

            @Override
            public void input(int positon, String contentStr) {
                AddWorkerMoreActivity.this.getList();
                // Refreshes the rows after the typed remark has been pulled into mList.
                mAdapter.notifyDataSetChanged();

            }

            @Override
            public void end(int position, String itemEndTime) {
                // Only syncs the row text into mList; nothing else reacts to the end time here.
                AddWorkerMoreActivity.this.getList();

            }

            @Override
            public void edit(int postion) {
            }

        });
        childList.setAdapter(mAdapter);
        // Mode 2 loads the already bound projects, and the reply is handled under mark 355.
        if (moretype == 2) {
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=bindedlist&exid=" + exId, 355, AddWorkerMoreActivity.this);
        }
    }

    //计算并显示已评分项目的平均分
    private void getScore() {
        // The sum covers every row, but only rows with a count above 0 are counted as scored, so
        // unscored rows add nothing and do not lower the average.
        float allcount = 0;
        int mGetScore = 0;
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).count > 0) {
                mGetScore = mGetScore + 1;
            }
            allcount = allcount + mList.get(i).count;
        }
        try {
            if (mList.size() == 0) {
                mReceMoneyEdit.setText("0分");
            } else {
                // Example: counts 4, 0, 5 give 9/2 = 4.5, shown as "4.5分"; counts 4, 4, 5 give the
                // float 4.3333335, which rounds up to 4.4.
                BigDecimal a = new BigDecimal(allcount / mGetScore);
                BigDecimal mScore = a.setScale(1, BigDecimal.ROUND_UP);
                mReceMoneyEdit.setText(mScore.toString() + "分");
            }
        } catch (Exception e) {
            e.printStackTrace();
            mReceMoneyEdit.setText("0分");
        }
    }

    private void setScore(final int position, final int count) {
        // Captured when setScore is called, so a cancel can write back the value held before the
        // dialog.
        final int oldCount = mList.get(position).count;
        String s = "";
        // Only the wording differs by mode; both warn that the score cannot be changed after
        // saving.
        if (moretype == 1) {
            s = "保存工人后将无法二次评分，是否将该项目评为【" + count + "星】项目？";
        } else {
            s = "当前页面保存后将无法二次评分，是否将该项目评为【" + count + "星】项目？";
        }

        AlertDialog dialog = new AlertDialog(AddWorkerMoreActivity.this).builder()
                .setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg(s)
                .setCancelable(false)
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancelling restores the project's earlier score, so the star the user tapped
                        // is not kept.
                        WorkerMore mIterm = mList.get(position);
                        mIterm.count = oldCount;
                        mList.set(position, mIterm);
                        mAdapter.notifyDataSetChanged();
                        getScore();

                    }
                }).setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Confirming stores the chosen star count, redraws the rows and recomputes
                        // the average.
                        WorkerMore mIterm = mList.get(position);
                        mIterm.count = count;
                        mList.set(position, mIterm);
                        mAdapter.notifyDataSetChanged();
                        getScore();

                    }
                });
        dialog.show();

    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Supplies the layout that the findViewById calls in onCreate rely on.
        setContentView(R.layout.free_staff_addworkermore_activity);
    }

    @Override
    protected void onIntentClick(View v) {

    }

    private int positionnew;

    @Override
    protected void onBackClick(View v) {
        // Leaves without setting a result, so the caller gets no list or score back.
        finish();
    }

    @Override
    public void onSuccess(String result, int mark) {
        setLoadingDiaLog(false);
        // Reply to the mode 2 save; on success the displayed average goes back with result code
        // 4691 and the screen closes.
        if (mark == 20872) {    //提交整个列表
            JSONObject jsonarr = Utils.jsonIsTrue(result);
            if (jsonarr.getIntValue("status") == 200) {
                ToastUtils.showShortToast(this, jsonarr.getString("msg"));

                Intent intent = new Intent();
                // Sends the label text itself, including the "分" suffix, not a number.
                intent.putExtra("score", mReceMoneyEdit.getText().toString());
                intent.putExtra("moretype", moretype);
                setResult(4691, intent);
                finish();
            } else {
                DialogBox.alert(this, jsonarr.getString("msg"));
            }
        } else if (mark == 355) {  //绑定项目列表
            // The "data" field is parsed again as JSON; Bind rebuilds mList and the average is
            // then recomputed from the new rows.
            JSONObject jsonarr = Utils.jsonIsTrue(result);
            if (jsonarr.getIntValue("status") == 200) {
                JSONObject jsonData = JSON.parseObject(jsonarr.getString("data"));
                Bind(jsonData);
                getScore();
            } else {
                DialogBox.alert(this, jsonarr.getString("msg"));
            }
        } else if (mark == 732) { //删除信息
            JSONObject jsonarr = Utils.jsonIsTrue(result);
            if (jsonarr.getIntValue("status") == 200) {
                // Uses the index saved when the delete dialog opened.
                mList.remove(positionnew);
                mAdapter.notifyDataSetChanged();
                ToastUtils.showShortCenterToast(this, jsonarr.getString("msg"));
                if (mList.size() == 0) {
                    mReceMoneyEdit.setText("0");
                } else {
                    getScore();
                }
            } else {
                DialogBox.alert(this, jsonarr.getString("msg"));
            }
        }
    }


    @Override
    public void onFailure(Object error, int mark) {
        setLoadingDiaLog(false);
        // Every failed request only closes the loading dialog and passes the error to Config.
        Config.setRequestFailure(this, error);
    }

    /**
     * rows 中每项含 projectId、projectName、score、id、remark
     */
    public void Bind(JSONObject jsonData) {
        // A null payload returns early and leaves the current list as it was.
        if (jsonData == null) {
            return;
        }
        JSONArray jsonarr = JSON.parseArray(jsonData.getString("rows"));
        // Cleared first, so a repeated load replaces the rows instead of appending to them.
        mList.clear();
        if (jsonarr != null) {
            for (int j = 0; j < jsonarr.size(); j++) {
                JSONObject job = jsonarr.getJSONObject(j);
                WorkerMore mWorkerMore = new WorkerMore();
                mWorkerMore.projectId = job.getIntValue("projectId");
                mWorkerMore.name = job.getString("projectName");
                // The server score becomes the star count; isNew is not set here, so these rows
                // take the server delete path and mode 2 rescoring rules.
                mWorkerMore.count = job.getIntValue("score");
                mWorkerMore.id = job.getIntValue("id");
                mWorkerMore.remark = job.getString("remark");
                // Numbered by position at the time of adding, starting at 1; the third row becomes
                // "项目信息（3）".
                mWorkerMore.costInfo = "项目信息（" + (mList.size() + 1) + "）";
                mList.add(mWorkerMore);

            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_node_linear:  // 添加项目
                // Syncs typed remarks first, so the project picker receives the current list.
                getList();
                Intent intent = new Intent(this, AddWorkerProjectActivity.class);
                // The cast depends on the list object being Serializable, as the ArrayList created
                // in onCreate is.
                intent.putExtra("projectMore", (Serializable) mList);
                intent.putExtra("exId", exId);
                startActivityForResult(intent, 306);
                break;
            case R.id.save_collection_plan_tx:  // 保存
                getList();
                requestSubmitData();
                break;
        }
    }

    //从列表中获取信息
    private void getList() {
        // Row view i is paired with list item i, so the copy is skipped entirely whenever the
        // number of row views differs from the list size.
        for (int i = 0; i < childList.getChildCount(); i++) {
            if (!(mList.size() == childList.getChildCount())) {
                break;
            }
            LinearLayout linearItem = (LinearLayout) childList.getChildAt(i);
            TextView mContentTx = (TextView) linearItem.findViewById(R.id.rece_pro_name_tx);
            EditText mInputEdit = (EditText) linearItem.findViewById(R.id.remark_edit);

            WorkerMore mIterm = mList.get(i);
            // Both the project name and the remark are read back from the row widgets, overwriting
            // the values in mList.
            mIterm.name = mContentTx.getText().toString();
            mIterm.remark = mInputEdit.getText().toString();
            mList.set(i, mIterm);
        }
    }

    /**
     * [
     * {"id":1,"score":5,"remark":"这是项目名称"},
     * {"id":2,"score":3,"remark":"这是项目名称"}
     * ]
     */
    private void requestSubmitData() {
        // Mode 1 makes no request and returns the list and the average text to the caller with
        // result code 4691.
        if (moretype == 1) {
            Intent intent = new Intent();
            intent.putExtra("projectMore", (Serializable) mList);
            intent.putExtra("score", mReceMoneyEdit.getText().toString());
            intent.putExtra("moretype", moretype);
            setResult(4691, intent);
            finish();
        } else {
            JSONArray arr = new JSONArray();
            for (int i = 0; i < mList.size(); i++) {
                WorkerMore mWorkerMore = mList.get(i);
                JSONObject job = new JSONObject();
                // The "id" key carries the project id, not the binding row id used for deletes.
                job.put("id", mWorkerMore.projectId);
                job.put("score", mWorkerMore.count);
                job.put("remark", mWorkerMore.remark);
                arr.add(job);
            }
            String data = arr.toString();
            setLoadingDiaLog(true);
            setLoadingContent("数据提交中");
            Map<String, String> map = new HashMap<>();
            map.put("json", TextUtils.isEmpty(data) ? "" : data);
            // The reply arrives in onSuccess under mark 20872.
            _Volley().volleyStringRequest_POST("/newmobilehandle/InsideEmployee.ashx?action=bindproject&exid=" + exId, 20872, map, AddWorkerMoreActivity.this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a picker result with code 293 adds a row; a project picked on this screen has row
        // id 0 and isNew 1, so it is deleted locally and can be rescored in mode 2.
        if (requestCode == 306 && resultCode == 293) {       // 项目列表
            int oId = data.getIntExtra("id", 0);
            String oName = data.getStringExtra("name");
            WorkerMore mNew = new WorkerMore();
            mNew.projectId = oId;
            mNew.name = oName;
            mNew.id = 0;
            mNew.isNew = 1;   //判断是否新增的
            mNew.remark = "";
            // Numbered the same way as in Bind, continuing from the current list size.
            mNew.costInfo = "项目信息（" + (mList.size() + 1) + "）";
            mList.add(mNew);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected String setTitleString() {
        return "查看/绑定项目";
    }
}
