/*
 * Collects one project change record (name, content, amount, percentage, entry-change choice,
 * optional approval flow, photos and cost rows) and posts it to the server. init binds the views
 * and sends two GET requests: 357 decides whether an approval flow is needed, and 732 loads the
 * collection periods offered in the single-choice dialog. On submit, onClick validates the fields
 * and then either lets mPhotoView upload the photos or calls uploadData with an empty path. The
 * photo upload answers as request 20840, whose response string becomes the image path, and
 * uploadData posts as request 20872. Cost rows live in mList, and the values typed into the
 * visible rows are copied back into mList before each adapter refresh.
 */
package com.mobile.cloudcubic.customer_haier.user.change;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.UploadPicsUtils;
import com.mobile.cloudcubic.home.design.details.entity.CostStructure;
import com.mobile.cloudcubic.home.entity.AllTitleBar;
import com.mobile.cloudcubic.home.project.change.CheckProcessActivity;
import com.mobile.cloudcubic.home.project.change.adapter.ChangeInternalControlAdapter;
import com.mobile.cloudcubic.home.project.workers.ChoseStockDetailsActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.PhotoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReduceChangeAddActivity extends BaseActivity implements View.OnClickListener, PhotoView.UpLoadListenner {
    private Button complementBt;
    private LinearLayout passLl, noPassLl;
    private View passView, noPassView;
    private EditText remarkTv;
    private EditText inputChangeName;
    private EditText inputChangeMoney;
    private EditText mChangeProportion;//输入金额比例
    private TextView mChangeProportionMoney;// 金额比例获得的真实金额

    private int projectId;
    private int isChonseFlow;//是否选择审核流程
    private int workFlowCount;//选择的审核流程里流程数量
    private TextView checkProcess;
    private int processId;//流程id

    private RelativeLayout checkProcessRela;//审核流程所属RelativeLayout
    private int typeChange;//报增标识

    private int isRuChange;//是否属于入账变更（0===不属于   1===属于）
    private TextView mChangeReceivables; // 变更收款
    /**
     * Filled only from the 732 response, in server order, so a dialog index maps straight to an
     * entry here.
     */
    private List<AllTitleBar> mFixedCollectionPeriod = new ArrayList<>();
    /**
     * Index preselected in the receivables dialog. It starts at 0 and changes only when the user
     * picks an item.
     */
    private int mCheckPeriodIndex;

    private PhotoView mPhotoView;

    // 结构下拉列表
    private ListViewScroll childList;
    /**
     * Shared with mAdapter, which draws one row per element; the adapter callbacks pass row
     * positions into this list as parent.
     */
    private ArrayList<CostStructure> mList = new ArrayList<>();
    private ChangeInternalControlAdapter mAdapter = null;
    private LinearLayout mAddNodeLinear;
    /**
     * Set during construction to the activity itself, so it is usable once the activity exists.
     */
    private Context context = this;
    /**
     * Server message from the 357 response, shown when a flow is required but the server reports
     * zero flows.
     */
    private String msgStr;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // init both looks up views and starts the startup requests, so it runs after the base
        // class setup above.
        init();

    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.haier_user_change_addreduce_changeproject_activity);
    }

    @Override
    protected String setTitleString() {
        return "";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The "pass" choice marks the change as an entry change (isRuChange 1, sent as
            // isallnk) and hides the cost rows and the add-row button.
            case R.id.pass_added_follow_up:
                passView.setBackgroundResource(R.drawable.selected_work);
                noPassView.setBackgroundResource(R.drawable.uncheck_work);
                isRuChange = 1;

                childList.setVisibility(View.GONE);
                mAddNodeLinear.setVisibility(View.GONE);

                break;
            // The other choice sets isRuChange back to 0 and shows the cost list and add-row
            // button again.
            case R.id.no_pass_added_follow_up:
                passView.setBackgroundResource(R.drawable.uncheck_work);
                noPassView.setBackgroundResource(R.drawable.selected_work);
                isRuChange = 0;

                childList.setVisibility(View.VISIBLE);
                mAddNodeLinear.setVisibility(View.VISIBLE);
                break;

            // Checks run in order: name, content, then flow. The first failure shows a toast and
            // returns before anything is uploaded.
            case R.id.complement_added_follow_up:
                if (TextUtils.isEmpty(inputChangeName.getText().toString().trim())) {
                    ToastUtils.showShortToast(context, "请输入变更名称");
                    return;
                }

                if (TextUtils.isEmpty(remarkTv.getText().toString().trim())) {
                    ToastUtils.showShortToast(context, "请输入变更内容");
                    return;
                }
                // The flow is enabled but no flows exist for it, so the server's own msgStr is
                // shown instead of a fixed text.
                if (isChonseFlow == 1 && workFlowCount == 0) {
                    ToastUtils.showShortCenterToast(this, msgStr);
                    return;
                }
                // 选取的审核流程未选择
                if (isChonseFlow == 1 && processId == 0) {
                    ToastUtils.showShortToast(this, "请选择一项审批流程");
                    return;
                }
                // When upLoad returns false, the data is posted at once with an empty image path.
                // Otherwise submission continues through the PhotoView, which was handed this
                // activity as its listener.
                if (!mPhotoView.upLoad(sumbittype, this)) {
                    uploadData("");
                }
                break;
            // The request code 291 is matched in onActivityResult together with result code 293.
            case R.id.check_process_rela: // 审核流程
                Intent intent = new Intent(this, CheckProcessActivity.class);
                intent.putExtra("projectId", projectId);
                startActivityForResult(intent, 291);
                break;
            case R.id.input_changereceivables: // 变更收款
                // The names are built in list order so the dialog's which index equals the index
                // into mFixedCollectionPeriod. If 732 gave no rows, the dialog has no items.
                String[] nameList = new String[mFixedCollectionPeriod.size()];
                for (int i = 0; i < mFixedCollectionPeriod.size(); i++) {
                    nameList[i] = mFixedCollectionPeriod.get(i).name;
                }
                showSingleChoiceDialog(nameList);
                break;
            case R.id.add_node_linear: // 新增节点
                mAddNodeLinear.setVisibility(View.GONE);
                // The size test runs inside the loop, so if mList and the child view count differ,
                // no typed value is copied back at all.
                for (int i = 0; i < childList.getChildCount(); i++) {
                    if (mList.size() != childList.getChildCount()) {
                        break;
                    }
                    LinearLayout linear = (LinearLayout) childList.getChildAt(i);
                    EditText mEdit = (EditText) linear.findViewById(R.id.rece_money_edit);
                    TextView mText = (TextView) linear.findViewById(R.id.rece_pro_name_tx);
                    CostStructure c = mList.get(i);
                    // The values are copied from the row views before notifyDataSetChanged redraws
                    // rows from mList. Without this step, text typed but not yet stored would be
                    // lost.
                    c.money = mEdit.getText().toString();
                    c.hirePurchase = mText.getText().toString();
                    mList.set(i, c);

                }
                CostStructure mBeams = new CostStructure();
                mBeams.id = 0;
                mBeams.money = "";
                mBeams.hirePurchase = "";
                // The suffix is computed before adding: with 2 existing rows the new label ends in
                // 3.
                mBeams.costInfo = "新增内控工种" + (mList.size() + 1);
                mList.add(mBeams);
                mAdapter.notifyDataSetChanged();

                break;
            default:
                break;
        }
    }

    // 变更收款单选对话框
    private void showSingleChoiceDialog(final String[] nameList) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Dialog);
        builder.setTitle("选择变更收款");
        // mCheckPeriodIndex preselects the last choice. Tapping an item stores its index, shows
        // its name and closes the dialog in one step.
        builder.setSingleChoiceItems(nameList,// 设置单选项
                mCheckPeriodIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mCheckPeriodIndex = which;
                        mChangeReceivables.setText(nameList[which]);
                        dialog.dismiss();
                    }
                });
        // The only button closes the dialog without changing the current selection.
        builder.setPositiveButton("取 消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        // The window background is cleared before show so only the Holo dialog content is drawn.
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        alertDialog.show();

    }


    /**
     * Passed to mPhotoView.upLoad on every submit and set to true again after a successful 20872
     * response.
     */
    private boolean sumbittype = true;

    private void init() {
        complementBt = (Button) findViewById(R.id.complement_added_follow_up);
        passLl = (LinearLayout) findViewById(R.id.pass_added_follow_up);
        noPassLl = (LinearLayout) findViewById(R.id.no_pass_added_follow_up);
        passView = findViewById(R.id.pass_view);
        noPassView = findViewById(R.id.no_pass_view);
        remarkTv = (EditText) findViewById(R.id.remark_added_follow_up);
        inputChangeName = (EditText) findViewById(R.id.input_changeName);
        inputChangeMoney = (EditText) findViewById(R.id.input_changeMoney);
        mChangeProportion = (EditText) findViewById(R.id.input_changeproportion);// 百分比de
        mChangeProportionMoney = (TextView) findViewById(R.id.input_changeproportion_money); // 真实的de
        // When the amount field loses focus, the real amount is recomputed as amount × percent /
        // 100. Example: amount 2000 and percent 15 give 2000 × 0.15 = 300.0, shown as "300.0".
        inputChangeMoney.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {//失去焦点
                    try {
                        // An empty or non-numeric field makes Double.valueOf throw
                        // NumberFormatException. It is caught, so the previous result text stays.
                        double mDoubleText = Double.valueOf(inputChangeMoney.getText().toString());
                        double mProporttion = Double.valueOf(mChangeProportion.getText().toString()) / 100;
                        double text = mDoubleText * mProporttion;
                        mChangeProportionMoney.setText("" + text);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
        // The same calculation is run when the percentage field loses focus, so the result is
        // right whichever field the user fills last.
        mChangeProportion.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {//失去焦点
                    try {
                        double mDoubleText = Double.valueOf(inputChangeMoney.getText().toString());
                        double mProporttion = Double.valueOf(mChangeProportion.getText().toString()) / 100;
                        double text = mDoubleText * mProporttion;
                        mChangeProportionMoney.setText("" + text);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
        mChangeReceivables = (TextView) findViewById(R.id.input_changereceivables);
        mChangeReceivables.setOnClickListener(this);
        childList = (ListViewScroll) findViewById(R.id.child_list);

        mAddNodeLinear = (LinearLayout) findViewById(R.id.add_node_linear);
        mAddNodeLinear.setOnClickListener(this);
        // The adapter works on mList directly, so changes made here appear after
        // notifyDataSetChanged.
        mAdapter = new ChangeInternalControlAdapter(this, mList);
        // 适配器回调方法
        mAdapter.setOprationListener(new ChangeInternalControlAdapter.OperationCostStructure() {

            @Override
            public void add(int parent) {
                // This does the same as tapping add_node_linear: it syncs the typed values, then
                // appends a blank row labelled with the next number.
                mAddNodeLinear.setVisibility(View.GONE);
                // 在点击添加的时候遍历listView中的值 将值保存到对应的列表中
                for (int i = 0; i < childList.getChildCount(); i++) {
                    if (mList.size() != childList.getChildCount()) {

                        break;
                    }
                    LinearLayout linear = (LinearLayout) childList.getChildAt(i);
                    EditText mEdit = (EditText) linear
                            .findViewById(R.id.rece_money_edit);
                    TextView mText = (TextView) linear
                            .findViewById(R.id.rece_pro_name_tx);
                    CostStructure c = mList.get(i);
                    c.money = mEdit.getText().toString();
                    c.hirePurchase = mText.getText().toString();

                    mList.set(i, c);
                }
                CostStructure cost = new CostStructure();
                cost.id = 0;
                cost.money = "";
                cost.hirePurchase = "";
                cost.costInfo = "新增内控工种" + (mList.size() + 1);
                mList.add(cost);

                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void input(int parent, String result) {

            }

            @Override
            public void end(int parent, String result) {
                // A lone "." is ignored so an unfinished decimal is not stored as the amount. No
                // refresh follows, so the row keeps what the user typed.
                if (result.equals(".")) {
                    return;
                }
                CostStructure cost = mList.get(parent);
                cost.money = result;
                mList.set(parent, cost);
            }

            @Override
            public void edit(int parent) {
                // The row index travels as positionId, and ChoseStockDetailsActivity returns it
                // with request 306 so the choice lands on the same row.
                Intent intent = new Intent(ReduceChangeAddActivity.this, ChoseStockDetailsActivity.class);
                intent.putExtra("positionId", parent);
                startActivityForResult(intent, 306);

            }


            @Override
            public void delete(int parent) {
                // Removing first and then checking the size brings the add button back only when
                // the last row is gone.
                mList.remove(parent);
                mAdapter.notifyDataSetChanged();
                ToastUtils.showShortCenterToast(ReduceChangeAddActivity.this, "删除成功");
                if (mList.size() == 0) {
                    mAddNodeLinear.setVisibility(View.VISIBLE);
                } else {
                    mAddNodeLinear.setVisibility(View.GONE);
                }


            }
        });
        childList.setAdapter(mAdapter);

        mPhotoView = (PhotoView) findViewById(R.id.id_photo_view);
        checkProcessRela = (RelativeLayout) findViewById(R.id.check_process_rela);
        checkProcess = (TextView) findViewById(R.id.check_process);

        // Up to 9 pictures can be attached.
        mPhotoView.setMaxNum(9);
        mPhotoView.clearMargin();
        mPhotoView.clearStyle(R.color.white);


        remarkTv.setHint("请输入变更内容");

        // Missing extras default to 0; projectId and typeChange both go into later request URLs.
        projectId = getIntent().getIntExtra("projectId", 0);
        typeChange = getIntent().getIntExtra("typeId", 0);
        setTitleContent(getIntent().getStringExtra("title"));

        complementBt.setOnClickListener(this);
        passLl.setOnClickListener(this);
        noPassLl.setOnClickListener(this);

        checkProcessRela.setOnClickListener(this);
        // The answer to this request arrives in onSuccess as 357 and sets the flow state used by
        // the submit checks.
        String urlStr = "/newmobilehandle/projectChange.ashx?action=checkischonse&type=0&projectid=" + projectId;
        _Volley().volleyRequest_GET(urlStr, 357, this);


        // 获取款项类型信息
        String url = "/newmobilehandle/projectChange.ashx?action=getprojectpaynumber&projectId=" + projectId;
        // The answer arrives as 732 and fills mFixedCollectionPeriod.
        _Volley().volleyRequest_GET(url, 732, this);

    }

    @Override
    public void onSuccess(String result, int requstCode) {
        // The loading dialog is hidden for every response before it is dispatched by request code.
        setLoadingDiaLog(false);
        if (requstCode == 20840) {
            // The photo upload response is passed unchanged as the imagePath of the final post.
            uploadData(result);
            return;
        }


        if (requstCode == 357) {
            JSONObject object = Utils.jsonIsTrue(result);
            // On status 200 the flow state is stored. isEnable 1 shows the flow row, and the
            // server's workFlowId is preselected, so the flow check passes unless that id is 0.
            if (object.getIntValue("status") == 200) {
                JSONObject json = JSON.parseObject(object.getString("data"));
                workFlowCount = json.getIntValue("workFlowCount");
                msgStr = json.getString("msgStr");
                isChonseFlow = json.getIntValue("isEnable"); // 0===不启用  1===启用
                if (isChonseFlow == 1) {
                    checkProcessRela.setVisibility(View.VISIBLE);
                } else {
                    checkProcessRela.setVisibility(View.GONE);
                }
                processId = json.getIntValue("workFlowId");
                checkProcess.setText(json.getString("workFlowName"));
            } else if (object.getIntValue("status") == 500) {
                DialogBox.alert(this, object.getString("msg"));
            }
            return;

        }
        // 获取款项类型
        if (requstCode == 732) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                JSONObject json = JSON.parseObject(object.getString("data"));
                JSONArray array = JSON.parseArray(json.getString("rows"));
                // The list is cleared before refilling so a repeated response does not add
                // duplicates. A null rows array leaves it empty.
                mFixedCollectionPeriod.clear();
                if (array != null) {
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject object1 = array.getJSONObject(i);
                        AllTitleBar bean = new AllTitleBar();
                        bean.id = object1.getIntValue("id");
                        bean.name = object1.getString("name");
                        mFixedCollectionPeriod.add(bean);
                    }
                }
            } else if (object.getIntValue("status") == 500) {
                DialogBox.alert(this, object.getString("msg"));
            }

        } else {
            // This branch handles every other code. Only 20872 acts on status 200, while any
            // non-200 status shows the server msg.
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                if (requstCode == 20872) {
                    sumbittype = true;
                    // The whole response is parsed again here because addUrl, projectName and msg
                    // are read from its top level, not from data.
                    JSONObject object1 = JSON.parseObject(result);

                    // 广播通知提交成功
                    BRConstants.sendBroadcastActivity(this, new String[]{"ChangeFragment"});
                    // The local photo results, the returned addUrl and projectName, and the screen
                    // title are passed to UploadPicsUtils after a successful submit.
                    UploadPicsUtils.setImageTerm(this, mPhotoView.getResults(), object1.getString("addUrl"), object1.getString("projectName"), getIntent().getStringExtra("title"));
                    DialogBox.alertFins(context, object1.getString("msg"));
                }

            } else {
                DialogBox.alert(context, object.getString("msg"));
            }
        }


    }

    @Override
    public void onFailure(Object error, int requstCode) {
        // A failed request clears the loading dialog and leaves the error handling to
        // Config.setRequestFailure.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked: if the focused view is an EditText and the touch falls
        // outside it, the soft keyboard is hidden, then the event is dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
            View v = getCurrentFocus();
            if (shouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        // No window view consumed the event, so it falls back to the activity's own onTouchEvent.
        return onTouchEvent(ev);
    }

    private boolean shouldHideInput(View v, MotionEvent event) {
        // If focus is not on an EditText, or nothing has focus, the keyboard is never hidden.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            // 获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The comparisons are strict, so a touch exactly on an edge counts as outside.
            // Example: left 100, width 200 gives right 300; x 150 with y inside returns false.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 293 is accepted: the flow id and name chosen in CheckProcessActivity
        // replace the preselected flow.
        if (requestCode == 291 && resultCode == 293) {
            int id = data.getIntExtra("processId", 0);
            String name = data.getStringExtra("name");
            processId = id;
            checkProcess.setText(name);
        } else if (requestCode == 306 && resultCode == 293) {
            // The typed values are synced as in add so they are not lost when the chosen item
            // redraws the rows.
            for (int i = 0; i < childList.getChildCount(); i++) {
                if (mList.size() != childList.getChildCount()) {

                    break;
                }
                LinearLayout linear = (LinearLayout) childList.getChildAt(i);
                EditText mEdit = (EditText) linear
                        .findViewById(R.id.rece_money_edit);
                TextView mText = (TextView) linear
                        .findViewById(R.id.rece_pro_name_tx);
                CostStructure c = mList.get(i);
                c.money = mEdit.getText().toString();
                c.hirePurchase = mText.getText().toString();

                mList.set(i, c);
            }
            // positionId defaults to 0. The chosen id and name are stored as hireId and
            // hirePurchase on that row.
            int parent = data.getIntExtra("positionId", 0);
            CostStructure cost = mList.get(parent);
            cost.hireId = data.getIntExtra("id", 0);
            cost.hirePurchase = data.getStringExtra("name");
            mList.set(parent, cost);

            mAdapter.notifyDataSetChanged();
        } else {
            // Any other result, including canceled flow or item picks, is forwarded to mPhotoView
            // for its picture requests.
            mPhotoView.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void upLoading() {
        setLoadingDiaLog(true);
        setLoadingContent("图片上传中");
        // An upType of 1 uploads the photos (answered as 20840); 2 posts the data at once with an
        // empty image path.
        int upType = UploadPicsUtils.getIsWifi(this, mPhotoView.getResults());
        if (upType == 1) {
            _Volley().volleyUpload(mPhotoView.getResults(), 20840, this);
        } else if (upType == 2) {
            uploadData("");
        }

    }

    private void uploadData(String path) {
        setLoadingDiaLog(true);
        setLoadingContent("数据提交中");
        // The content is trimmed, matching the emptiness check in onClick, while the name and
        // money are sent as typed.
        String remark = remarkTv.getText().toString().trim();
        Map<String, String> maps = new HashMap<>();
        maps.put("isEnableFlow", isChonseFlow + "");
        maps.put("content", remark);
        maps.put("name", inputChangeName.getText().toString());
        maps.put("money", inputChangeMoney.getText().toString());// 变更金额
        maps.put("imagePath", "" + path);
        // flowId is processId, which is 0 when no flow is set; costrate is the raw percentage
        // text, and isallnk carries isRuChange. The response returns as 20872.
        String urlString = "/haier/work_site.ashx?action=addchange&projectId=" + projectId + "&typeId=" + typeChange + "&flowId=" + processId
                + "&costrate=" + mChangeProportion.getText().toString() + "&isallnk=" + isRuChange + "&v=2.0";
        _Volley().volleyStringRequest_POST(urlString, 20872, maps, this);
    }
}
