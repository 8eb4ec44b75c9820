/*
 * Builds and saves an invoice record through /api/Invoice/SaveInvoice, in one of two modes chosen
 * by the billType extra: issuing against a construction project (1) or receiving from a payee (2).
 * onCreate sets up the form and starts two requests: the workflow settings (355) and, when
 * launched with an intentType above 1, the amounts of the source collection record (357). Picker
 * screens report back through onActivityResult, and network replies arrive in onSuccess, keyed by
 * request type. Saving runs _submit (checks), then the image upload (20840), then setloadpath
 * (builds the JSON), then SaveInvoice (20872). The sumbittype flag blocks a second submission
 * while one is in flight.
 */
package com.mobile.cloudcubic.home.finance_new.invoicing.activity;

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
import com.mobile.cloudcubic.home.coordination.process.utils.ControlGroupUtils;
import com.mobile.cloudcubic.home.coordination.workplan.old.Plan;
import com.mobile.cloudcubic.home.design.details.utils.SelectNodeReviewerJsonManager;
import com.mobile.cloudcubic.home.project.change.CheckProcessActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DateTimeUtil;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Description:新建开票 收票
 */

public class NewInvoicingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set to false when _submit starts an upload and back to true on any save reply, on any
     * failure, or before handing off to reviewer selection.
     */
    private Boolean sumbittype = true;   //提交数据记录(为true时表示还没提交)
    private ImageSelectView mSelectView;
    /**
     * Sent as-is in every save; it becomes 1 only after the user answers "是" to the server's 503
     * prompt, and 0 if they answer "否".
     */
    private int confirmInvoicePop;
    private int billType;
    private int intentType;
    /**
     * Starts from the intent extra and is replaced by the billId from the 357 amount lookup;
     * setloadpath sends it only when non-empty.
     */
    private String billId;
    /**
     * mCategoryId starts at -1 so _submit can tell that no archive category has been picked yet;
     * siteType is 0 for follow-up and 1 for no follow-up, and is sent as headerTypeId.
     */
    private int mCategoryId = -1, siteType = 0,isPaymentType;
    private int projectId;
    private int mPayeeId;
    private int mBillingTypeId;
    private int mTaxRateId;
    private TextView checkProcess;   //审批流程
    private int processId;   //审批流程Id
    private int isRangePerson;  //指定审批人
    private int mBankId;
    private int mValidityId;
    /**
     * 1 when the server enables approval workflows; this shows the workflow row and makes _submit
     * require a workflow.
     */
    private int isChonseFlow;
    private LinearLayout checkProcessRela;
    private String msgStr;
    /**
     * Count of workflows the server reports; 0 with the workflow enabled makes _submit show msgStr
     * instead of saving.
     */
    private int workFlowCount;
    private int isMultipleChoice;// 是否为多个批量数据过来 1:是，0：不是
    private View passView,noPassView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        intentType = getIntent().getIntExtra("intentType", 1);//1：新增 2：从项目或客户带参数过来 3：从回款跳转带过来的
        isMultipleChoice=getIntent().getIntExtra("isMultipleChoice",0);
        isPaymentType=getIntent().getIntExtra("isPaymentType",0);
        billType = getIntent().getIntExtra("billType", 0);//1 新增开票  2 新增收票
        billId=getIntent().getStringExtra("billId");
        if(billType ==1){
            setTitleContent("新增开票");
            getTextView(R.id.project_hint).setText("施工项目");
            ((TextView)findViewById(R.id.project_tv)).setHint("请选择施工项目");
            ((EditText) findViewById(R.id.input_billing_header_ed)).setText(getIntent().getStringExtra("clientName"));
        }else if(billType ==2){
            setTitleContent("新增收票");
            getTextView(R.id.project_hint).setText("收款人");
            ((TextView)findViewById(R.id.project_tv)).setHint("请选择收款人");
        }
        // With context from a project, customer or collection, the project/payee picker is hidden,
        // and _submit skips its project and payee checks in that case.
        if (intentType > 1) {
            findViewById(R.id.project_linear).setVisibility(View.GONE);
        }
        findViewById(R.id.project_linear).setOnClickListener(this);
        findViewById(R.id.invoicing_date_linear).setOnClickListener(this);
        findViewById(R.id.tax_rate_linear).setOnClickListener(this);
        findViewById(R.id.billing_type_linear).setOnClickListener(this);
        findViewById(R.id.validity_linear).setOnClickListener(this);
        findViewById(R.id.category_linear).setOnClickListener(this);
        findViewById(R.id.pass_added_follow_up).setOnClickListener(this);
        findViewById(R.id.no_pass_added_follow_up).setOnClickListener(this);
        passView= findViewById(R.id.pass_view);
        noPassView= findViewById(R.id.no_pass_view);
        checkProcessRela = (LinearLayout) findViewById(R.id.check_process_rela);
        checkProcess = (TextView) findViewById(R.id.check_process);
        checkProcessRela.setOnClickListener(this);//审批流程
        findViewById(R.id.save_btn).setOnClickListener(this);

        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        mSelectView.setGridNum(9);
        mSelectView.clearMargin();
        mSelectView.clearWithinMargin();
        // Opens the multi-image picker, capped at 9 to match the grid, with the current selection
        // pre-checked; its answer returns through onActivityResult with code 732.
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(NewInvoicingActivity.this, ImagesSelectorActivity.class);
                // 设置一次最多选多少张
                intent.putExtra("selector_max_image_number", 9);
                // 图片最小大小 ，只展示大于多少大小的图片
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                startActivityForResult(intent, 732);
            }
        });
        mSelectView.clearStyle(R.color.white);
        // The invoicing date defaults to today; the validity date stays empty until picked and is
        // sent as whatever text the view holds.
        getTextView(R.id.invoicing_date_tv).setText(DateTimeUtil.getCurrentDateString());
        if(intentType>1){
            // Only intentType 3 and 4 map to a fromModule value for the amount lookup; any other
            // value sends an empty string.
            String fromModule="";
            if(intentType==3){
                fromModule="gatherings";
            }else if(intentType==4){
                fromModule="gatheringList";
            }
            // Request type 357 here is a network code handled in onSuccess; it is separate from
            // activity request code 357, which onActivityResult uses for the project picker.
            _Volley().ok_http_netCodeRequest_POST_JSON("/api/Invoice/GetInvoiceMoneyInfoByGathering", 357,
                    mapParameter(put("id", billId), put("type", isPaymentType), put("fromModule", fromModule)), this);
        }
        // The type parameter depends on billType, and projectid is sent empty; the reply (355)
        // decides whether the approval workflow row is shown.
        _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=" + (billType==1?49:50)+ "&projectid=", 355, this);//判断是或者否勾选审批流
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_new_invoicing_activity_invoicing_new_invoicing_activity);
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    public void onSuccess(String result, int type) {
        // The upload reply result is passed to setloadpath as the image path value for the save
        // request.
        if (type == 20840) {
            setloadpath(result);
        } else if (type == 357) {
            setLoadingDiaLog(false);
            JSONObject resultObj = Utils.jsonIsTrue(result);
            // Fills the read-only source and amount fields from the server; billId is overwritten
            // here, so the save refers to the bill id the server returned.
            try {
                if (resultObj.getIntValue("status") == 200) {
                    JSONObject dataObj = JSON.parseObject(resultObj.getString("data"));
                    billId=dataObj.getString("billId");
                    getTextView(R.id.invoicing_source_tv).setText(dataObj.getString("billNoSource"));
                    getTextView(R.id.current_collection_tv).setText(dataObj.getString("bencishoufukuan"));
                    getTextView(R.id.uninvoiced_amount_tv).setText(dataObj.getString("weikaijine"));
                    getTextView(R.id.issued_amount_tv).setText(dataObj.getString("yikaijine"));
                } else {
                    DialogBox.alertFins(NewInvoicingActivity.this, resultObj.getString("msg"));
                }
            } catch (Exception e) {
            }
        } else if (type == 355) {//判断是或者否勾选审批流
            setLoadingDiaLog(false);
            JSONObject resultObj = Utils.jsonIsTrue(result);
            if (resultObj.getIntValue("status") == 200) {
                JSONObject dataObj = JSON.parseObject(resultObj.getString("data"));
                // Stores the workflow settings that _submit checks and that setloadpath sends
                // (processId as flowId, isRangePerson to choose the send path).
                workFlowCount = dataObj.getIntValue("workFlowCount");
                msgStr = dataObj.getString("msgStr");
                isChonseFlow = dataObj.getIntValue("isEnable");
                if (isChonseFlow == 1) {
                    checkProcessRela.setVisibility(View.VISIBLE);
                } else {
                    checkProcessRela.setVisibility(View.GONE);
                }
                processId = dataObj.getIntValue("workFlowId");
                isRangePerson = dataObj.getIntValue("isRangePerson");
                checkProcess.setText(dataObj.getString("workFlowName"));
            }else if (resultObj.getIntValue("status") == 500) {
                DialogBox.alert(NewInvoicingActivity.this, resultObj.getString("msg"));
            }
        } else if (type == 20872) {//提交
            setLoadingDiaLog(false);
            // Re-enabled before the status is read, so the 503 prompt's "是" can run _submit again.
            sumbittype = true;
            JSONObject resultObj = Utils.jsonIsTrue(result);
            if (resultObj.getIntValue("status") == 200) {
                // On success, posts the string event "AllInvoicing" on the default EventBus and
                // closes the screen.
                EventBus.getDefault().post("AllInvoicing");
                ToastUtils.showShortCenterToast(NewInvoicingActivity.this,R.mipmap.icon_prompt_one_nor,"保存成功");
                finish();
            } else if (resultObj.getIntValue("status") == 503) {//提示是否需要生成发票
                AlertDialog dialog = new AlertDialog(NewInvoicingActivity.this);
                dialog.builder();
                dialog.setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg(resultObj.getString("msg"))
                        .setCancelable(false).setNegativeButton("否", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmInvoicePop = 0;
                    }
                }).setPositiveButton("是", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmInvoicePop = 1;
                        _submit();
                    }
                });
                dialog.show();
            } else {
                DialogBox.alert(NewInvoicingActivity.this, resultObj.getString("msg"));
            }
        }else if (type == 732) {//获取列表 数据
            setLoadingDiaLog(false);
            JSONObject resultObj = Utils.jsonIsTrue(result);
            if (resultObj.getIntValue("status") == 200) {
                JSONArray dataArr =resultObj.getJSONArray("data");
                if(dataArr!=null){
                    // Parallel arrays: index i holds the name and id of the same entry, so the
                    // dialog position maps straight to an id.
                    String[] dataStr = new String[dataArr.size()];
                    Integer[] dataStrId = new Integer[dataArr.size()];
                    for (int i=0; i<dataArr.size(); i++) {
                        JSONObject objData =dataArr.getJSONObject(i);
                        dataStrId[i] = objData.getIntValue("id");
                        dataStr[i] = objData.getString("name");
                    }
                    choiseSingleData(mBillingTypeId,dataStr,dataStrId,"请选择开票类型",NewInvoicingActivity.this);
                }
            } else {
                DialogBox.alertFins(NewInvoicingActivity.this, resultObj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int type) {
        setLoadingDiaLog(false);
        sumbittype = true;
        // Both branches report the error the same way; the loading dialog and the submit flag are
        // reset first so the user can try again.
        if (type == 20840) {
            Config.setRequestFailure(NewInvoicingActivity.this, error);
        } else {
            Config.setRequestFailure(NewInvoicingActivity.this, error);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.no_pass_added_follow_up://无须跟进
                passView.setBackgroundResource(R.mipmap.icon_acceptance_single_uncheck);
                noPassView.setBackgroundResource(R.mipmap.icon_acceptance_single_select);
                // Chooses "no follow-up"; this also decides whether a payee picked later fills the
                // header and bank fields or clears them.
                siteType=1;
                break;
            case R.id.pass_added_follow_up://加入跟进
                passView.setBackgroundResource(R.mipmap.icon_acceptance_single_select);
                noPassView.setBackgroundResource(R.mipmap.icon_acceptance_single_uncheck);
                siteType=0;
                break;
            case R.id.billing_type_linear: //开票类型
                setLoadingDiaLog(true);
                _Volley().ok_http_netCodeRequest_GET_JSON("/api/Invoice/GetInvoiceType", 732, this);
                break;
            case R.id.category_linear: //归档类别
                // The picker type selects which list SelectInvoicingBaseActivity shows (2 here);
                // its reply comes back with code 358 and result 293.
                startActivityForResult(new Intent(NewInvoicingActivity.this, SelectInvoicingBaseActivity.class).putExtra("type", 2), 358);
                break;
            case R.id.deposit_bank_linear: //开户银行
                startActivityForResult(new Intent(NewInvoicingActivity.this, SelectInvoicingBaseActivity.class).putExtra("type", 5), 358);
                break;
            case R.id.check_process_rela:
                Intent intent = new Intent(NewInvoicingActivity.this, CheckProcessActivity.class);
                intent.putExtra("projectId", projectId);
                // Workflow picker type depends on billType; the chosen workflow returns with
                // request 296 and result 293.
                intent.putExtra("type", billType==1?44:45);
                startActivityForResult(intent, 296);
                break;
            case R.id.invoicing_date_linear: //开票日期
                ControlGroupUtils.showDataTimeDialog(this, R.id.invoicing_date_tv);
                break;
            case R.id.project_linear: //施工项目
                if (billType == 1) {//开票
                    // Outgoing invoices pick a project (reply 357/293); received invoices pick a
                    // single payee from PayeePickGroupActivity (reply 10001/256).
                    startActivityForResult(new Intent(NewInvoicingActivity.this, SelectInvoicingBaseActivity.class).putExtra("projectId", projectId).putExtra("type", 3), 357);
                } else {//收票
                    startActivityForResult(new Intent(NewInvoicingActivity.this, PayeePickGroupActivity.class).putExtra("isMultiple", false)
                            .putExtra("isJson", 1).putExtra("jsonCheckTab", 1), 10001);
                }
                break;
            case R.id.save_btn: //提交
                _submit();
                break;
            case R.id.tax_rate_linear: //税率
                startActivityForResult(new Intent(NewInvoicingActivity.this, SelectInvoicingBaseActivity.class).putExtra("projectId", projectId).putExtra("type", 1), 356);
                break;
            case R.id.validity_linear: //有效期
                ControlGroupUtils.showDataTimeDialog(this, R.id.validity_tv);
                break;
        }
    }





    /**
     * Shows a single-choice dialog and, on "确定", writes the chosen name into the billing type view
     * and its id into mBillingTypeId.
     */
    private void choiseSingleData(int defaultId,String[] dataStr,Integer[] stringsId,String titleName,Context context){
        // One-element arrays let the anonymous listeners change these values, since captured
        // locals must be effectively final.
        final int[] choicePosition = {0};
        final int[] default_id = {-1};
        // Finds the row whose id equals defaultId. For example, with ids [3,5,7] and defaultId 5,
        // row 1 is pre-checked. With no match, nothing is checked and choicePosition stays 0, so
        // confirming without a tap takes row 0.
        for (int i = 0; i < dataStr.length; i++) {
            // stringsId holds Integer values, so they are unboxed here and compared by number
            // rather than by reference.
            if (stringsId[i]==defaultId) {
                default_id[0] = i;
                choicePosition[0] = i;
            }
        }
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context).setTitle(titleName)
                .setSingleChoiceItems(dataStr, default_id[0], new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        choicePosition[0] = which;
                    }
                });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                getTextView(R.id.billing_type_tv).setText(dataStr[choicePosition[0]]);
                mBillingTypeId=stringsId[choicePosition[0]];
            }
        }).setNegativeButton("取消", null).create().show();
    }



    /**
     * Description 数据提交
     */
    private void _submit() {
        // Checks run in order and stop at the first failure with a toast, so the user sees one
        // missing field at a time.
        if (intentType == 1) {
            if (projectId == 0 && billType==1) {
                ToastUtils.showShortCenterToast(NewInvoicingActivity.this, "请选择施工项目");
                return;
            }
            if (mPayeeId == 0 && billType==2) {
                ToastUtils.showShortCenterToast(NewInvoicingActivity.this, "请选择收款人");
                return;
            }
        }
        // The amount text, converted by Utils.setDouble, must be above zero.
        if (Utils.setDouble(((EditText) findViewById(R.id.input_invoiced_amount_ed)).getText().toString()) <= 0) {
            ToastUtils.showShortToast(NewInvoicingActivity.this, "请输入本次开票金额");
            return;
        }
        if (mBillingTypeId == 0) {
            ToastUtils.showShortCenterToast(NewInvoicingActivity.this, "请选择开票类型");
            return;
        }
        if (mCategoryId == -1) {
            ToastUtils.showShortCenterToast(NewInvoicingActivity.this, "请选择归档类别");
            return;
        }
        // With the workflow enabled but no workflow configured, the server's own message from the
        // 355 reply is shown.
        if (isChonseFlow == 1 && workFlowCount == 0) {
            ToastUtils.showShortCenterToast(NewInvoicingActivity.this, msgStr);
            return;
        }
        if (isChonseFlow == 1 && processId == 0) {
            ToastUtils.showShortToast(NewInvoicingActivity.this, "请选择一项审批流程");
            return;
        }

        // Even with no images the upload is still called, so every save goes through the 20840
        // reply and setloadpath; the loading text changes only when images exist.
        if(sumbittype){
            sumbittype = false;
            if (mSelectView.getResults().size() > 0) {
                setLoadingContent("上传图片中");
            }
            setLoadingDiaLog(true);
            _Volley().volleyUpload(mSelectView.getResults(), 20840, NewInvoicingActivity.this);
        }

    }


    /**
     * Builds the save body from the form and the stored ids, with path as the uploaded image
     * value, then sends it as request 20872.
     */
    public void setloadpath(String path) {
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("数据提交中");
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("confirmInvoicePop", confirmInvoicePop);
        jsonObject.put("type", billType);
        // fromModule rule: intentType 2 sends empty; otherwise the value depends on billType and
        // isMultipleChoice. For example, billType 2 with isMultipleChoice 1 gives "gatherings",
        // and billType 1 with 0 gives "projectInvoice".
        if (intentType == 2) {
            jsonObject.put("fromModule", "");
        } else {
            if (billType == 1) {//开票
                if(isMultipleChoice==1){//1:是，0：不是
                    jsonObject.put("fromModule", "gatheringList");
                }else {
                    jsonObject.put("fromModule", "projectInvoice");
                }
            } else {//收票
                if(isMultipleChoice==1){//1:是，0：不是
                    jsonObject.put("fromModule", "gatherings");
                }else {
                    jsonObject.put("fromModule", "accountInvoice");
                }
            }
        }
        // Only one party id is sent: projectId for outgoing invoices, accountId (the payee) for
        // received ones.
        if (billType == 1) {
            jsonObject.put("projectId", projectId);
        } else {
            jsonObject.put("accountId", mPayeeId);
        }
        if(!TextUtils.isEmpty(billId)){
            jsonObject.put("billId", billId);
        }

        // The tax rate is sent as the displayed text, not as mTaxRateId.
        jsonObject.put("taxRate", getTextView(R.id.tax_rate_tv).getText().toString());
        jsonObject.put("headerTypeId", siteType);  //0为加入跟进，1为无须跟进。
        jsonObject.put("invoiceTypeId", mBillingTypeId);
        jsonObject.put("expirationDate", getTextView(R.id.validity_tv).getText().toString());
        jsonObject.put("archiveTypeId", mCategoryId);
        jsonObject.put("billingDate", getTextView(R.id.invoicing_date_tv).getText().toString());
        jsonObject.put("invoiceSource", getTextView(R.id.invoicing_source_tv).getText().toString());
        jsonObject.put("amount", ((EditText) findViewById(R.id.input_invoiced_amount_ed)).getText().toString());
        jsonObject.put("vat", ((EditText) findViewById(R.id.input_amount_ed)).getText().toString());
        jsonObject.put("invoiceNumber", ((EditText) findViewById(R.id.input_invoice_no_ed)).getText().toString());
        jsonObject.put("invoiceHeader", ((EditText) findViewById(R.id.input_billing_header_ed)).getText().toString());
        jsonObject.put("bank", ((EditText) findViewById(R.id.input_deposit_bank_ed)).getText().toString());
        jsonObject.put("taxIdentificationNumber", ((EditText) findViewById(R.id.input_identification_ed)).getText().toString());
        jsonObject.put("bankAccount", ((EditText) findViewById(R.id.input_account_number_ed)).getText().toString());
        jsonObject.put("bankAddress", ((EditText) findViewById(R.id.input_address_ed)).getText().toString());
        jsonObject.put("flowId",processId);
        jsonObject.put("remark", ((EditText) findViewById(R.id.remark_added_edit)).getText().toString());
        jsonObject.put("imagePath", path);
        // When the workflow lets the user pick reviewers, the JSON object goes to
        // SelectNodeReviewerJsonManager with type 20872. Loading and the submit flag are reset
        // first, since the user now works in the reviewer step.
        if (isRangePerson == 1) {
            setLoadingDiaLog(false);
            sumbittype = true;
            SelectNodeReviewerJsonManager.getInstance()
                    .SelectNodeReviewerInit(this, getLoadingDialog(), 0, processId, 33)
                    .getView("/api/Invoice/SaveInvoice", mapParameter(put("With_array", jsonObject)), 20872);
        } else {
            // The direct path sends the body as a JSON string under With_array; the reviewer path
            // passes the object itself.
            _Volley().ok_http_netCodeRequest_POST_JSON("/api/Invoice/SaveInvoice", 20872, mapParameter(put("With_array", jsonObject.toString())), this);
        }
    }

    @Override
    protected void onBackClick(View v) {
        // Back closes the screen without asking, dropping any unsaved input.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes differ by screen: RESULT_OK from the image picker, 293 from the selection
        // screens, and 256 from the payee picker.
        if (requestCode == 732) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> paths = data.getStringArrayListExtra("selector_results");
                mSelectView.setResults(paths);
            }
        } else if (requestCode == 296 && resultCode == 293) {//审批流程
            processId = data.getIntExtra("processId", 0);
            isRangePerson = data.getIntExtra("isRangePerson", 0);
            checkProcess.setText(data.getStringExtra("name"));
        } else if (requestCode == 357 && resultCode == 293) {//开票 施工项目
            projectId = data.getIntExtra("projectId", 0);
            getTextView(R.id.project_tv).setText(data.getStringExtra("projectName"));
        } else if (requestCode == 10001 && resultCode == 256) {//收票 选择收款人
            // Needs a "plan" extra holding a Plan. Its id becomes mPayeeId and its name fills the
            // payee label.
            Plan plan=(Plan)data.getSerializableExtra("plan");
            mPayeeId = plan.getId();
            getTextView(R.id.project_tv).setText(plan.getName());
            // With follow-up (siteType 0), the header and bank fields are copied from the Plan
            // (personnelName goes into the tax id field); otherwise they are cleared.
            if(siteType==0){
                ((EditText) findViewById(R.id.input_billing_header_ed)).setText(plan.getName());
                ((EditText) findViewById(R.id.input_deposit_bank_ed)).setText(plan.bankName);
                ((EditText) findViewById(R.id.input_identification_ed)).setText(plan.personnelName);
                ((EditText) findViewById(R.id.input_account_number_ed)).setText(plan.bankAccount);
                ((EditText) findViewById(R.id.input_address_ed)).setText(plan.bankAddress);
            }else {
                ((EditText) findViewById(R.id.input_billing_header_ed)).setText("");
                ((EditText) findViewById(R.id.input_deposit_bank_ed)).setText("");
                ((EditText) findViewById(R.id.input_identification_ed)).setText("");
                ((EditText) findViewById(R.id.input_account_number_ed)).setText("");
                ((EditText) findViewById(R.id.input_address_ed)).setText("");
            }
        } else if (requestCode == 356 && resultCode == 293) {//税率
            mTaxRateId = data.getIntExtra("projectId", 0);
            getTextView(R.id.tax_rate_tv).setText(data.getStringExtra("projectName"));
        } else if (requestCode == 359 && resultCode == 293) {//有效期
            mValidityId = data.getIntExtra("projectId", 0);
            getTextView(R.id.validity_tv).setText(data.getStringExtra("projectName"));
        } else if (requestCode == 358 && resultCode == 293) {//归档类别
            // The selection screens return the chosen id under the "projectId" key and its label
            // under "projectName", whatever the list type.
            mCategoryId = data.getIntExtra("projectId", 0);
            getTextView(R.id.category_tv).setText(data.getStringExtra("projectName"));
        } else if (requestCode == 361 && resultCode == 293) {//开户银行
            mBankId = data.getIntExtra("projectId", 0);
            getTextView(R.id.deposit_bank_tv).setText(data.getStringExtra("projectName"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected String setTitleString() {
        // Returns an empty string; onCreate sets the visible title through setTitleContent based
        // on billType.
        return "";
    }
}
