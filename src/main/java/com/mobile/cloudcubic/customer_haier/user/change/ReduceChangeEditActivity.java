/*
 * Edits an existing project change record. It loads the record and its option lists from the
 * server, lets the user adjust the form, cost rows, approval flow and images, then uploads the
 * images and posts the edit. Startup runs in a fixed order: init sends the flow-settings request
 * (357) and the pay-number request (732), and the 732 answer, whatever its status, starts the
 * detail request (355), whose answer Bind writes into the form. Submitting first uploads the image
 * list under tag 20840, and that answer is handed to uploadData, which posts the form under tag
 * 20872. Network answers return through onSuccess and onFailure, keyed by tag. Picker screens
 * return through onActivityResult, keyed by request code.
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
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.PhotoView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReduceChangeEditActivity extends BaseActivity implements View.OnClickListener, PhotoView.UpLoadListenner {

    private Context context=ReduceChangeEditActivity.this;
    private Button complementBt;
    private LinearLayout passLl,noPassLl;
    private View passView,noPassView;
    //请输入变更内容
    private EditText remarkTv;
    private EditText inputChangeName;
    private EditText inputChangeMoney;
    //变更比例
    private EditText mChangeProportion;
    //变更比例金额
    private TextView mChangeProportionMoney;
    //变更收款
    private TextView mChangeReceivables;
    private ListViewScroll childList;
    private LinearLayout mAddNodeLinear;
    //选择审核流程
    private RelativeLayout checkProcessRela;
    private TextView checkProcess;
    private ImageSelectView mSelectView;
    /**
     * Receivable period options, filled from the 732 answer. Their names feed the single-choice
     * dialog, and the chosen index is kept in mCheckPeriodIndex.
     */
    private List<AllTitleBar> mFixedCollectionPeriod=new ArrayList<>();
    /**
     * Cost rows shown by mAdapter in childList. This list is the adapter's data, so every change
     * to it is followed by notifyDataSetChanged.
     */
    private ArrayList<CostStructure> mList = new ArrayList<>();
    private ChangeInternalControlAdapter mAdapter=null;
    /**
     * isRuChange is 1 when the pass option is chosen (cost rows hidden) and 0 for the other
     * option; it is sent as isallnk. typeChange comes from the typeId extra and is sent as typeId.
     */
    private int isRuChange,typeChange;
    private String projectIdStr;
    /**
     * Index preselected when the receivables dialog opens. It starts at 0 and is updated on each
     * choice.
     */
    private int mCheckPeriodIndex;
    /**
     * Selected approval flow id, sent as flowId. Zero means none is chosen, which blocks submit
     * when flows are enabled. It is set by Bind, by the flow picker result, or by the 357 default.
     */
    private int processId;
    /**
     * Both come from the 357 answer. isChonseFlow is the isEnable flag: 1 shows the flow picker
     * and makes a flow required. A workFlowCount of 0 with flows enabled blocks submit and shows
     * msgStr.
     */
    private int workFlowCount,isChonseFlow;
    private String msgStr;
    /**
     * Id of the change record being edited, taken from the id extra (0 if absent). It is used in
     * the detail and edit URLs.
     */
    private int id;
    /**
     * Guards against double submit. It is cleared before the image upload and set back to true
     * when the edit request (20872) answers, or when the upload or the edit request fails.
     */
    private boolean sumbittype=true;
    /**
     * Images already on the server, as full URLs. Bind appends the record's images here, and each
     * camera click rebuilds the list from the current results so the picker result can be merged
     * after them.
     */
    private ArrayList<String> gallPics = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        init();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.haier_user_change_editreduce_changeproject_activity);
    }

    @Override
    protected String setTitleString() {
        return "编辑变更";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    /**
     * Posts the edited change. photoList is the upload answer for new images, or empty when no
     * upload was made. Server images are taken from the current results, stripped of the host and
     * joined by commas, then the new paths are appended: existing a and b with photoList c give
     * imagePath a,b,c, and with no existing images it is just c.
     */
    private void uploadData(String photoList){
        setLoadingDiaLog(true);
        setLoadingContent("数据提交中");
        String describe=remarkTv.getText().toString().trim();
        Map<String, String> uploadMap = new HashMap<>();
        uploadMap.put("isEnableFlow", isChonseFlow+"");
        uploadMap.put("content", describe);
        uploadMap.put("name", inputChangeName.getText().toString());
        uploadMap.put("money", inputChangeMoney.getText().toString());
        String gallery = "";
        // Only entries recognised as domain URLs are kept here. Local files reach the server only
        // through photoList.
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if(Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))){
                if(gallery.equals("")){
                    gallery +=mSelectView.getResults().get(i).replace(Utils.getHost(),"") ;
                }else{
                    gallery +=","+mSelectView.getResults().get(i).replace(Utils.getHost(),"") ;
                }
            }
        }
        if (photoList.equals("")) {
            uploadMap.put("imagePath", gallery);
        } else {
            uploadMap.put("imagePath", gallery.equals("") ? photoList : gallery+","+photoList);
        }
        // Rate, flag, flow and ids travel in the query string, while the text fields go in the
        // form body. The rate is sent exactly as typed, even if empty. The answer arrives in
        // onSuccess under tag 20872.
        _Volley().volleyStringRequest_POST("/haier/work_site.ashx?action=editchange&projectId=" + projectIdStr + "&typeId=" + typeChange + "&flowId=" + processId+"&costrate="+mChangeProportion.getText().toString()+"&isallnk="+isRuChange+"&v=1.0&id="+id, 20872, uploadMap, this);
    }

    private void init(){
        // A missing id extra reads as 0. projectId is kept as a string and inserted into each URL
        // as it is.
        id=getIntent().getIntExtra("id",0);
        projectIdStr=getIntent().getStringExtra("projectId");
        complementBt=findViewById(R.id.complement_added_follow_up);
        passLl=findViewById(R.id.pass_added_follow_up);
        noPassLl=findViewById(R.id.no_pass_added_follow_up);
        passView=findViewById(R.id.pass_view);
        noPassView=findViewById(R.id.no_pass_view);
        remarkTv=findViewById(R.id.remark_added_follow_up);
        inputChangeName=findViewById(R.id.input_changeName);
        inputChangeMoney=findViewById(R.id.input_changeMoney);
        mChangeProportion=findViewById(R.id.input_changeproportion);
        mChangeProportionMoney=findViewById(R.id.input_changeproportion_money);
        //变更金额，失焦 ( hasFocus == false )
        inputChangeMoney.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    try {
                        // Proportional money is amount × rate / 100; for example, 2000 and 15 give
                        // 300.0. An empty or non-numeric field throws NumberFormatException, which
                        // is caught, so the shown value is left unchanged.
                        double reduceMoney=Double.valueOf(inputChangeMoney.getText().toString())*(Double.valueOf(mChangeProportion.getText().toString())/100);
                        mChangeProportionMoney.setText(reduceMoney+"");
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        //变更比例，失焦 ( hasFocus == false )
        mChangeProportion.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    try {
                        // Same formula as the amount field, so leaving either field refreshes the
                        // proportional money.
                        double reduceMoney=Double.valueOf(inputChangeMoney.getText().toString())*(Double.valueOf(mChangeProportion.getText().toString())/100);
                        mChangeProportionMoney.setText(reduceMoney+"");
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        mChangeReceivables=findViewById(R.id.input_changereceivables);
        mChangeReceivables.setOnClickListener(this);
        childList=findViewById(R.id.child_list);
        mAddNodeLinear=findViewById(R.id.add_node_linear);
        mAddNodeLinear.setOnClickListener(this);

        mAdapter=new ChangeInternalControlAdapter(this,mList);
        // These callbacks keep mList in step with the row views. input does nothing; a row's value
        // is stored only when end reports it.
        mAdapter.setOprationListener(new ChangeInternalControlAdapter.OperationCostStructure() {
            @Override
            public void input(int position, String value) {

            }

            @Override
            public void end(int position, String value) {
                // A lone decimal point is not stored, so the row keeps its previous money.
                if (value.equals("."))return;
                CostStructure costStructure = mList.get(position);
                costStructure.money = value;
                mList.set(position, costStructure);
            }

            @Override
            public void delete(int position) {
                mList.remove(position);
                mAdapter.notifyDataSetChanged();
                ToastUtils.showShortCenterToast(ReduceChangeEditActivity.this, "删除成功");
                // After a deletion the add link is shown only when no rows remain, so the user can
                // start a new list.
                if (mList.size() == 0) {
                    mAddNodeLinear.setVisibility(View.VISIBLE);
                } else {
                    mAddNodeLinear.setVisibility(View.GONE);
                }
            }

            @Override
            public void edit(int position) {
                // The picker returns through onActivityResult with request 306. The position
                // travels in positionId and comes back with the result, so the right row is
                // updated.
                Intent intent = new Intent(ReduceChangeEditActivity.this, ChoseStockDetailsActivity.class);
                intent.putExtra("positionId", position);
                startActivityForResult(intent, 306);
            }

            @Override
            public void add(int position) {
                mAddNodeLinear.setVisibility(View.GONE);
                // Before appending, typed money and names are read back from the row views into
                // mList, because end may not have fired for the last edit. The copy runs only
                // while every row is rendered (child count equals list size); otherwise it is
                // skipped.
                for (int i = 0; i < childList.getChildCount() && mList.size() == childList.getChildCount(); i++) {
                    LinearLayout linear = (LinearLayout) childList.getChildAt(i);
                    EditText mAmountEdit = (EditText) linear.findViewById(R.id.rece_money_edit);
                    TextView mTaxeStuetTx = (TextView) linear.findViewById(R.id.rece_pro_name_tx);
                    CostStructure costStructure = mList.get(i);
                    costStructure.money = mAmountEdit.getText().toString();
                    costStructure.hirePurchase = mTaxeStuetTx.getText().toString();
                    mList.set(i, costStructure);

                }
                CostStructure costStructure = new CostStructure();
                costStructure.id = 0;
                costStructure.money = "";
                costStructure.hirePurchase = "";
                // Label numbers follow the list size; for example, with two rows the new one is
                // labelled with 3.
                costStructure.costInfo = "新增内控工种" + (mList.size() + 1);
                mList.add(costStructure);
                mAdapter.notifyDataSetChanged();
            }
        });
        childList.setAdapter(mAdapter);
        checkProcessRela=findViewById(R.id.check_process_rela);
        checkProcess=findViewById(R.id.check_process);
        mSelectView=findViewById(R.id.imgage_select_view);
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // Splits the current images: server URLs go to gallPics and count against the
                // limit, while local paths are passed back to the selector as its initial
                // selection. With 3 server images the selector may pick up to 6, keeping the total
                // at 9.
                gallPics.clear();
                ArrayList<String> result = new ArrayList<String>();
                int num = 0;
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    if(!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))){
                        result.add(mSelectView.getResults().get(i));
                    }else{
                        num++;
                        gallPics.add(mSelectView.getResults().get(i));
                    }
                }
                Intent intent = new Intent(ReduceChangeEditActivity.this, ImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9-num);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", result);
                // Request code 732 here is an activity result code, handled in onActivityResult
                // and separate from the 732 network tag handled in onSuccess.
                startActivityForResult(intent, 732);
            }
        });
        mSelectView.clearStyle(R.color.white);
        remarkTv.setHint("请输入变更内容");
        typeChange=getIntent().getIntExtra("typeId",0);
        setTitleContent(getIntent().getStringExtra("title"));
        complementBt.setOnClickListener(this);
        passLl.setOnClickListener(this);
        noPassLl.setOnClickListener(this);
        checkProcessRela.setOnClickListener(this);
        // 357 loads the approval flow settings and 732 the receivable periods. The record itself
        // is requested only after 732 answers.
        _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=0&projectid=" + projectIdStr, 357, this);
        _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=getprojectpaynumber&projectId=" + projectIdStr, 732, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_node_linear:
                mAddNodeLinear.setVisibility(View.GONE);
                // Same capture-then-append steps as the adapter's add callback, used from the
                // standalone add link.
                for (int i = 0; i < childList.getChildCount() && mList.size() == childList.getChildCount(); i++) {
                    LinearLayout linear = (LinearLayout) childList.getChildAt(i);
                    EditText mAmountEdit = (EditText) linear.findViewById(R.id.rece_money_edit);
                    TextView mTaxeStuetTx = (TextView) linear.findViewById(R.id.rece_pro_name_tx);
                    CostStructure costStructure = mList.get(i);
                    costStructure.money = mAmountEdit.getText().toString();
                    costStructure.hirePurchase = mTaxeStuetTx.getText().toString();
                    mList.set(i, costStructure);

                }
                CostStructure costStructure = new CostStructure();
                costStructure.id = 0;
                costStructure.money = "";
                costStructure.hirePurchase = "";
                costStructure.costInfo = "新增内控工种" + (mList.size() + 1);
                mList.add(costStructure);
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.input_changereceivables:
                // Dialog items are the period names in server order, so the chosen index matches
                // its position in mFixedCollectionPeriod.
                String[] fixedCollectionPeriod = new String[mFixedCollectionPeriod.size()];
                for (int i = 0; i < mFixedCollectionPeriod.size(); i++) {
                    fixedCollectionPeriod[i] = mFixedCollectionPeriod.get(i).name;
                }
                showSingleChoiceDialog(fixedCollectionPeriod);
                break;
            case R.id.pass_added_follow_up:
                // Pass sets the all-in flag and hides the cost rows; their values stay in mList.
                passView.setBackgroundResource(R.drawable.selected_work);
                noPassView.setBackgroundResource(R.drawable.uncheck_work);
                isRuChange=1;
                childList.setVisibility(View.GONE);
                mAddNodeLinear.setVisibility(View.GONE);
                break;
            case R.id.no_pass_added_follow_up:
                passView.setBackgroundResource(R.drawable.uncheck_work);
                noPassView.setBackgroundResource(R.drawable.selected_work);
                isRuChange=0;
                childList.setVisibility(View.VISIBLE);
                mAddNodeLinear.setVisibility(View.VISIBLE);
                break;
            case R.id.check_process_rela:
                try {
                    Intent intent = new Intent(this, CheckProcessActivity.class);
                    // projectId must parse as an int. If it does not, the exception is caught and
                    // no picker opens. The picker replies with result 293 on request 291.
                    intent.putExtra("projectId", Integer.valueOf(projectIdStr));
                    startActivityForResult(intent, 291);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.complement_added_follow_up://提交
                // Checks run in order: name, content, then the flow rules.
                if(TextUtils.isEmpty(inputChangeName.getText().toString().trim())) {
                    ToastUtils.showShortToast(context, "请输入变更名称");
                    return;
                }
                if(TextUtils.isEmpty(remarkTv.getText().toString().trim())) {
                    ToastUtils.showShortToast(context, "请输入变更内容");
                    return;
                }
                // With flows enabled, a project that has no flows shows the server's msgStr;
                // otherwise a flow must be chosen before submitting.
                if (isChonseFlow == 1 && workFlowCount == 0) {
                    ToastUtils.showShortCenterToast(this, msgStr);
                    return;
                }

                if (isChonseFlow == 1 && processId == 0) {
                    ToastUtils.showShortToast(this, "请选择一项审批流程");
                    return;
                }

                //防止重复提交
                if(sumbittype) {
                    sumbittype = false;
                    setLoadingDiaLog(true);
                    // The upload is started whatever the image count; only the loading text
                    // depends on it.
                    if (mSelectView.getResults().size()>0){
                        setLoadingContent("上传图片中");
                    }
                    _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
                }
                break;
        }

    }

    private void showSingleChoiceDialog(final String[] single_list) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Dialog);
        builder.setTitle("选择变更收款");
        //第一个参数：单选列表数据源
        //第二个参数：默认选中项
        //第三个参数：点击事件
        builder.setSingleChoiceItems(single_list, mCheckPeriodIndex, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The index is remembered so the next opening preselects it. Only the name is
                // shown in the field.
                mCheckPeriodIndex = which;
                mChangeReceivables.setText(single_list[which]);
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("取 消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    @Override
    public void onSuccess(String result, int tag) {
        // The loading dialog is closed for every answer; the 732 branch reopens it for the detail
        // request.
        setLoadingDiaLog(false);
        if (tag == 20840) {
            // The upload answer becomes the photo list for the edit post.
            uploadData(result);
        } else if (tag == 357) {
            JSONObject dataObject = Utils.jsonIsTrue(result);
            if (dataObject.getIntValue("status") == 200) {
                // data is a JSON string inside the envelope, so it is parsed a second time.
                JSONObject object = JSON.parseObject(dataObject.getString("data"));
                workFlowCount = object.getIntValue("workFlowCount");
                msgStr = object.getString("msgStr");
                isChonseFlow = object.getIntValue("isEnable");
                if (isChonseFlow == 1) {
                    checkProcessRela.setVisibility(View.VISIBLE);
                } else {
                    checkProcessRela.setVisibility(View.GONE);
                }
                // Bind also writes processId and the flow name. The default here is applied only
                // while no flow has been set yet.
                if (processId == 0) {
                    processId=object.getIntValue("workFlowId");
                    checkProcess.setText(object.getString("workFlowName"));
                }
            } else if (dataObject.getIntValue("status") == 500) {
                DialogBox.alert(ReduceChangeEditActivity.this, dataObject.getString("msg"));
            }

        }  else if (tag == 732) {
            JSONObject dataObject = Utils.jsonIsTrue(result);
            if (dataObject.getIntValue("status") == 200) {
                JSONObject object = JSON.parseObject(dataObject.getString("data"));
                JSONArray rows = JSON.parseArray(object.getString("rows"));
                // Options are replaced rather than appended, so a repeated answer leaves no
                // duplicates. A missing rows array leaves the list empty.
                mFixedCollectionPeriod.clear();
                if (rows != null) {
                    for (int i = 0; i < rows.size(); i++) {
                        JSONObject item = rows.getJSONObject(i);
                        AllTitleBar allTitleBar = new AllTitleBar();
                        allTitleBar.id = item.getIntValue("id");
                        allTitleBar.name = item.getString("name");
                        mFixedCollectionPeriod.add(allTitleBar);
                    }
                }
            } else if (dataObject.getIntValue("status") == 500) {
                DialogBox.alert(this, dataObject.getString("msg"));
            }
            // This runs for any status, so the form is still loaded when the periods fail.
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=detailv1&id="+id+"&projectid="+projectIdStr,355, this);

        } else if(tag==355){
            JSONObject dataObject = Utils.jsonIsTrue(result);
            if (dataObject.getIntValue("status") == 200) {
                // Bind parses the raw result again rather than reusing dataObject.
                Bind(result);
            } else {
                DialogBox.alert(this, dataObject.getString("msg"));
            }

        }else {
            // All other tags land here; only 20872 is acted on when the status is 200.
            JSONObject dataObject = Utils.jsonIsTrue(result);
            if (dataObject.getIntValue("status") == 200) {
                if (tag == 20872) {
                    sumbittype=true;
                    // The success fields are read from the top level of the answer, not from data.
                    JSONObject jsonObject = JSON.parseObject(result);
                    // Listeners are told the change list changed, by a broadcast to ChangeFragment
                    // and a project_Change event, before the closing dialog is shown.
                    BRConstants.sendBroadcastActivity(this,new String[]{"ChangeFragment"});
                    UploadPicsUtils.setImageTerm(this,mSelectView.getResults(), jsonObject.getString("addUrl"), jsonObject.getString("projectName"), getIntent().getStringExtra("title"));
                    EventBus.getDefault().post("project_Change");
                    DialogBox.alertFins(context, jsonObject.getString("msg"));
                }
            } else {
                // A rejected edit re-enables submit here. Network failures of the upload or the
                // edit re-enable it in onFailure.
                if (tag == 20872) {
                    sumbittype = true;
                }
                DialogBox.alert(context, dataObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int tag) {
        setLoadingDiaLog(false);
        if (tag == 20840 || tag == 20872) {
            sumbittype = true;
        }
        Config.setRequestFailure(this, obj);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On touch-down, a tap outside the focused EditText hides the keyboard, and then normal
        // dispatch continues.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (shouldHideInput(getCurrentFocus(), ev)) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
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
        // Reached only for non-down actions that the window did not consume.
        return onTouchEvent(ev);
    }

    private boolean shouldHideInput(View v, MotionEvent event) {
        // Returns true when v is an EditText and the touch lies on or outside its edges, measured
        // in window coordinates. It returns false for a null or non-EditText focus.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int right = left + v.getWidth();
            int bottom = top + v.getHeight();
            // 点击不是软键盘不同在eidttext内时隐藏
            return !(event.getX() > left) || !(event.getX() < right) || !(event.getY() > top) || !(event.getY() < bottom);//关闭输入法
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Flow picker result: 293 means a flow was chosen. Its id and name replace the current
        // flow.
        if(requestCode == 291&&resultCode ==293){
            processId = data.getIntExtra("processId", 0);
            checkProcess.setText(data.getStringExtra("name"));
            return;
        }
        if(requestCode == 306&&resultCode==293){
            // Current row values are captured first, so notifyDataSetChanged does not drop unsaved
            // edits. Then the chosen id and name are stored on the row named by positionId; a
            // missing positionId reads as 0.
            for (int i = 0; i < childList.getChildCount() && mList.size() == childList.getChildCount(); i++) {
                LinearLayout linear = (LinearLayout) childList.getChildAt(i);
                EditText mAmountEdit = (EditText) linear.findViewById(R.id.rece_money_edit);
                TextView mTaxeStuetTx = (TextView) linear.findViewById(R.id.rece_pro_name_tx);
                CostStructure costStructure = mList.get(i);
                costStructure.money = mAmountEdit.getText().toString();
                costStructure.hirePurchase = mTaxeStuetTx.getText().toString();
                mList.set(i, costStructure);

            }
            int position = data.getIntExtra("positionId", 0);
            CostStructure costStructure = mList.get(position);
            costStructure.hireId= data.getIntExtra("id", 0);
            costStructure.hirePurchase = data.getStringExtra("name");
            mList.set(position, costStructure);
            mAdapter.notifyDataSetChanged();
            return;
        }

        // 仅处理图片选择返回的结果，取消时没有数据
        if (requestCode != 732 || data == null) {
            return;
        }
        // Server images come first, then the new selection; for example, gallPics [a] and
        // selection [b, c] give [a, b, c].
        ArrayList<String> result = data.getStringArrayListExtra("selector_results");
        ArrayList<String> results = new ArrayList<>();
        for (int i= 0;i<gallPics.size();i++){
            results.add(gallPics.get(i));
        }
        for (int i = 0; i < result.size(); i++) {
            results.add(result.get(i));
        }
        mSelectView.setResults(results);
    }

    @Override
    public void upLoading() {
        setLoadingDiaLog(true);
        setLoadingContent("图片上传中");
        int isWifi = UploadPicsUtils.getIsWifi(this, mSelectView.getResults());
        if (isWifi == 1) {
            _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
        } else if (isWifi == 2) {
            uploadData("");
        }
    }

    /**
     * Fills the form from the detail answer. All text fields are overwritten, the all-in flag
     * repeats the pass/no-pass click handling, and the flow id and name replace any default from
     * 357.
     */
    public void Bind(String json){
        JSONObject jsonObject = JSON.parseObject(json);
        String data = jsonObject.getString("data");
        JSONObject object=JSON.parseObject(data);
        inputChangeName.setText(object.getString("name"));
        inputChangeMoney.setText(object.getString("amount"));
        mChangeProportion.setText(object.getString("costRate"));
        mChangeReceivables.setText(object.getString("changePayNumber"));
        mChangeProportionMoney.setText(object.getString("costPrice"));
        remarkTv.setText(object.getString("remark"));
        if(object.getIntValue("isAllnk")==1){
            passView.setBackgroundResource(R.drawable.selected_work);
            noPassView.setBackgroundResource(R.drawable.uncheck_work);
            isRuChange=1;
            childList.setVisibility(View.GONE);
            mAddNodeLinear.setVisibility(View.GONE);
        }else{
            passView.setBackgroundResource(R.drawable.uncheck_work);
            noPassView.setBackgroundResource(R.drawable.selected_work);
            isRuChange=0;
            childList.setVisibility(View.VISIBLE);
            mAddNodeLinear.setVisibility(View.VISIBLE);
        }
        processId=object.getIntValue("workFlow");
        checkProcess.setText(object.getString("nodeName"));
        // Rows are rebuilt only when rgsRows is present. Null items are skipped, and labels are
        // numbered from the current list size.
        JSONArray rgsRows = JSON.parseArray(object.getString("rgsRows"));
        if (rgsRows!=null){
            mList.clear();
            for (int i = 0; i < rgsRows.size(); i++) {
                JSONObject item= rgsRows.getJSONObject(i);
                if (item!=null){
                    CostStructure costStructure = new CostStructure();
                    costStructure.hirePurchase=item.getString("name");
                    costStructure.id=item.getIntValue("id");
                    costStructure.money=item.getString("totalPrice");
                    costStructure.hireId = item.getIntValue("stockerDetailId");
                    costStructure.costInfo = "新增内控工种" + (mList.size() + 1);
                    mList.add(costStructure);
                    }
            }
        }
        mAdapter.notifyDataSetChanged();
        // Images are appended to gallPics as full URLs, so uploadData later recognises them as
        // already on the server.
        JSONArray imageRows=JSON.parseArray(object.getString("imageRows"));
        //设置图片
        if (imageRows !=null){
            for (int i = 0; i < imageRows.size(); i++) {
                JSONObject item = JSON.parseObject(imageRows.get(i).toString());
                if (item!=null) {
                    String fileUrl = item.getString("path");
                    gallPics.add(Utils.getImageFileUrl(fileUrl));
                }
            }
            mSelectView.setResults(gallPics);
        }
    }
}
