/*
 * Loads an existing invoice record (billType 1 for an issued invoice, 2 for a received one), lets
 * the user edit its fields, attachments and approval flow, and saves it back to the server.
 * onCreate requests the edit data (request 357). Its success fills the form through getDateList
 * and then asks whether an approval flow is enabled (request 355). Pickers started for a result,
 * and the invoice-type request (732), write the chosen ids into fields that setloadpath reads
 * later. Saving runs _submit, which validates and uploads the image list (20840); the upload reply
 * calls setloadpath, which builds the JSON body and posts it (20872).
 */
package com.mobile.cloudcubic.home.finance_new.invoicing.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.process.utils.ControlGroupUtils;
import com.mobile.cloudcubic.home.coordination.workplan.old.Plan;
import com.mobile.cloudcubic.home.design.details.utils.SelectNodeReviewerJsonManager;
import com.mobile.cloudcubic.home.project.change.CheckProcessActivity;
import com.mobile.cloudcubic.utils.BRConstants;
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
 * 新的开票编辑
 */
public class NewInvoicingEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shows the name of the chosen approval flow; it is set from workFlowName on load and from the
     * flow picker's "name" extra.
     */
    private TextView checkProcess;
    /**
     * Radio-style images for the header type: passView is marked when siteType is 0, and
     * noPassView is marked otherwise.
     */
    private View passView, noPassView;
    private LinearLayout checkProcessRela;
    private com.mobile.cloudcubic.widget.view.ImageSelectView mSelectView;
    /**
     * 0 marks passView and 1 marks noPassView; when a payee is picked, 0 also fills the header and
     * bank fields from the payee and 1 clears them.
     */
    private int siteType = 0;//抬头类型
    /**
     * processOldId keeps the flow id as loaded, so setloadpath can tell whether the user changed
     * the flow. It then picks isOldRangePerson (from the server) or isRangePerson (from the
     * picker). confirmInvoicePop is sent with every save and is only changed by the 503
     * confirmation dialog.
     */
    private int projectId, processId, processOldId, id, isOldRangePerson, isRangePerson, confirmInvoicePop;
    private String billId;
    /**
     * Submit guard: _submit sets it to false before uploading. The save reply, any failure, or the
     * hand-off to the reviewer picker sets it back to true.
     */
    private Boolean sumbittype = true;
    /**
     * Image entries already on the server (domain URLs). getDateList fills it, and each camera
     * click rebuilds it. New picks from the selector are appended after these entries.
     */
    private ArrayList<String> gallPics = new ArrayList<>();

    private String msgStr; //启用审批流程提示信息
    private int workFlowCount;  //有几个审批流程
    private int isChonseFlow;//是否启用审批流程
    private int myWorkFlowId; //选择节点审核人时使用

    /**
     * A value of 0 for mBillingTypeId means no invoice type has been chosen, and _submit refuses
     * to save in that case.
     */
    private int mPayeeId, mTaxRateId, mBillingTypeId, mValidityId, mBankId, mCategoryId,billType;
    private String fromModule;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        // The "billId" extra is sent as "id" to GetEditInfo; getDateList then replaces it with the
        // id the server returns.
        id = getIntent().getIntExtra("billId",0);

        billType = getIntent().getIntExtra("billType",0);

        // billType   1是开票， 2是收票

        if(billType == 1){

            // Only billType 1 and 2 set a title and relabel the shared project row; any other
            // value keeps the layout's defaults.
            setTitleContent("编辑开票");

            getTextView(R.id.project_hint).setText("施工项目");

            getTextView(R.id.project_tv).setHint("请选择施工项目");

        }else if(billType == 2){

            setTitleContent("编辑收票");

            getTextView(R.id.project_hint).setText("收款人");

            getTextView(R.id.project_tv).setHint("请选择收款人");
        }

        // Makes the order-number row visible; getDateList writes invoiceApplyNo into it.
        findViewById(R.id.order_number_linear).setVisibility(View.VISIBLE);

        // The same row opens the project picker or the payee picker, depending on billType (see
        // onClick).
        findViewById(R.id.project_linear).setOnClickListener(this);

        findViewById(R.id.invoicing_date_linear).setOnClickListener(this);

        findViewById(R.id.tax_rate_linear).setOnClickListener(this);

        findViewById(R.id.billing_type_linear).setOnClickListener(this);

        findViewById(R.id.validity_linear).setOnClickListener(this);

        findViewById(R.id.category_linear).setOnClickListener(this);

        findViewById(R.id.pass_added_follow_up).setOnClickListener(this);

        findViewById(R.id.no_pass_added_follow_up).setOnClickListener(this);

        passView = findViewById(R.id.pass_view);

        noPassView = findViewById(R.id.no_pass_view);

        checkProcessRela = (LinearLayout) findViewById(R.id.check_process_rela);

        checkProcess = (TextView) findViewById(R.id.check_process);

        checkProcessRela.setOnClickListener(this);

        findViewById(R.id.save_btn).setOnClickListener(this);

        mSelectView = findViewById(R.id.imgage_select_view);

        // A grid of 9 matches the selector limit of 9 minus the images already uploaded, computed
        // in the camera click.
        mSelectView.setGridNum(9);

        mSelectView.clearMargin();

        mSelectView.clearWithinMargin();

        mSelectView.setOnCamerClick(new com.mobile.cloudcubic.widget.view.ImageSelectView.onCamre() {

            @Override
            public void click() {

                // Splits the current results: entries with a domain URL are already uploaded, so
                // they are kept in gallPics and counted. Local paths are handed to the selector as
                // its initial selection. Example: 3 remote and 2 local images give a limit of 6
                // and an initial list of the 2 local paths.
                gallPics.clear();

                ArrayList<String> arrayList = new ArrayList<String>();

                int notLoad = 0;

                for (int i = 0; i < mSelectView.getResults().size(); i++) {

                    if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {

                        arrayList.add(mSelectView.getResults().get(i));

                    } else {

                        notLoad++;
                        gallPics.add(mSelectView.getResults().get(i));

                    }

                }

                Intent i = new Intent(NewInvoicingEditActivity.this, ImagesSelectorActivity.class);
                i.putExtra("selector_max_image_number", 9 - notLoad);
                i.putExtra("selector_min_image_size", 100000);
                i.putExtra("selector_show_camera", true);
                i.putStringArrayListExtra("selector_initial_selected_list", arrayList);
                // The result comes back in onActivityResult under 732. The same number is also
                // used as a network request code in onSuccess, but the two arrive through separate
                // callbacks.
                startActivityForResult(i, 732);

            }

        });

        mSelectView.clearStyle(R.color.white);
        // Defaults the billing date to today; getDateList overwrites it with billingDate once the
        // edit data arrives.
        getTextView(R.id.invoicing_date_tv).setText(DateTimeUtil.getCurrentDateString());

        setLoadingDiaLog(true);
        // The record id is posted to GetEditInfo; the reply reaches onSuccess as 357, which is
        // unrelated to the project picker's activity request code 357.
        _Volley().ok_http_netCodeRequest_POST_JSON("/api/Invoice/GetEditInfo", 357, mapParameter(put("id", id)), this);

    }

    @Override
    public void onSuccess(String result, int requestCode) {
        if (requestCode == 20840) {//图片上传
            // The upload reply string becomes loadPaths, the server paths of the newly uploaded
            // images, and setloadpath continues the save.
            setloadpath(result);
        }else if(requestCode == 357){
            setLoadingDiaLog(false);
            getDateList(result);
            // Chained after the edit data so the flow check runs only once the form is filled. The
            // type is 49 for issued and 50 for received invoices, and projectid is sent empty.
            _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type="+(billType == 1 ?49: 50)+"&projectid=", 355, this);
        }else if(requestCode == 355){
            setLoadingDiaLog(false);
            JSONObject jsonObject = Utils.jsonIsTrue(result);

            // Only a 200 reply updates workFlowCount, msgStr and isChonseFlow; _submit checks the
            // flow only when isChonseFlow is 1.
            if(jsonObject.getIntValue("status") == 200){

                JSONObject jsonObject2 = JSON.parseObject(jsonObject.getString("data"));

                workFlowCount = jsonObject2.getIntValue("workFlowCount");

                msgStr = jsonObject2.getString("msgStr");

                //启用审批流程
                isChonseFlow = jsonObject2.getIntValue("isEnable");

                //展示选择流程
                if (isChonseFlow == 1) {

                    checkProcessRela.setVisibility(View.VISIBLE);

                } else {

                    checkProcessRela.setVisibility(View.GONE);

                }

            }else if(jsonObject.getIntValue("status") == 500){

                DialogBox.alert(this, jsonObject.getString("msg"));

            }

        }else if(requestCode == 20872){//保存

            setLoadingDiaLog(false);
            // Re-enables submit whatever the status, so the user can retry after an error or after
            // declining the confirmation.
            sumbittype = true;

            JSONObject jsonObject = Utils.jsonIsTrue(result);

            if (jsonObject.getIntValue("status") == 200) {

                // On success, the list screen is told through an EventBus string and the details
                // screen through a broadcast before this screen closes.
                EventBus.getDefault().post("AllInvoicing");
                BRConstants.sendBroadcastActivity(NewInvoicingEditActivity.this,
                        new String[]{"invoicing_details"});
                ToastUtils.showShortCenterToast(NewInvoicingEditActivity.this, R.mipmap.icon_prompt_one_nor, "保存成功");
                finish();

            } else if (jsonObject.getIntValue("status") == 503){

                // A 503 reply means the server wants confirmation. "否" leaves the form open with
                // confirmInvoicePop set to 0. "是" sets it to 1 and runs _submit again, so the
                // images are uploaded again and the save is re-sent with the flag set.
                AlertDialog dialog = new AlertDialog(NewInvoicingEditActivity.this);
                dialog.builder();
                dialog.setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                        .setMsg(jsonObject.getString("msg"))
                        .setCancelable(false)
                        .setNegativeButton("否", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                confirmInvoicePop = 0;

                            }
                        }).setPositiveButton("是", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        confirmInvoicePop = 1;

                        _submit();

                    }
                });

                dialog.show();

            }else {

                DialogBox.alert(NewInvoicingEditActivity.this, jsonObject.getString("msg"));

            }

        } else if (requestCode == 732) {//初始化开票类型

            // Handles the invoice-type list. Names and ids go into parallel arrays at the same
            // index, so choiseSingleData can map a checked row back to its id.
            setLoadingDiaLog(false);

            JSONObject jsonObject = Utils.jsonIsTrue(result);

            if (jsonObject.getIntValue("status") == 200) {

                com.alibaba.fastjson.JSONArray data = jsonObject.getJSONArray("data");

                if (data != null) {

                    String[] list1 = new String[data.size()];

                    Integer[] list2 = new Integer[data.size()];

                    for (int i = 0; i < data.size(); i++) {

                        JSONObject jsonObject1 = data.getJSONObject(i);

                        list2[i] = jsonObject1.getIntValue("id");
                        list1[i] = jsonObject1.getString("name");

                    }

                    choiseSingleData(mBillingTypeId, list1, list2, "请选择开票类型", NewInvoicingEditActivity.this);

                }

            } else {

                DialogBox.alertFins(NewInvoicingEditActivity.this, jsonObject.getString("msg"));

            }

        }
    }

    @Override
    public void onFailure(Object result, int requestCode) {
        // Any failed request hides the loading dialog and re-enables submit.
        setLoadingDiaLog(false);
        sumbittype = true;

        if (requestCode == 20840) {
            Config.setRequestFailure(NewInvoicingEditActivity.this, result);

        } else {
            Config.setRequestFailure(NewInvoicingEditActivity.this, result);
        }
    }


    /**
     * Fills the form from the GetEditInfo reply. On a non-200 status it shows the message and
     * returns, leaving the form and the stored ids as they were. It also stores the ids that
     * setloadpath sends back.
     */
    private void getDateList(String result){

        JSONObject jsonObject1 = Utils.jsonIsTrue(result);

        if (jsonObject1.getIntValue("status") == 200) {

        } else {

            DialogBox.alertFins(NewInvoicingEditActivity.this, jsonObject1.getString("msg"));
            return;

        }

        // Parses the raw result again to get "data"; if data is missing, nothing is filled.
        JSONObject jsonObject = JSON.parseObject(JSON.parseObject(result).getString("data"));

        if (jsonObject == null) {

            return;

        }


        fromModule = jsonObject.getString("fromModule");
        getTextView(R.id.order_number_tx).setText(jsonObject.getString("invoiceApplyNo"));


        // Both branches write to the shared project row. billType 1 stores projectId and shows the
        // row when isShowKPProject is 1. Any other billType stores the account in mPayeeId and
        // shows the row when isShowSPAccount is 1.
        if (billType == 1) {

            if(jsonObject.getIntValue("isShowKPProject") == 1){
                findViewById(R.id.project_linear).setVisibility(View.VISIBLE);
            }else {
                findViewById(R.id.project_linear).setVisibility(View.GONE);
            }

            projectId = jsonObject.getIntValue("projectId");
            getTextView(R.id.project_tv).setText(jsonObject.getString("projectAddress"));

        } else {

            if(jsonObject.getIntValue("isShowSPAccount") == 1){
                findViewById(R.id.project_linear).setVisibility(View.VISIBLE);
            }else {
                findViewById(R.id.project_linear).setVisibility(View.GONE);
            }

            mPayeeId = jsonObject.getIntValue("accountId");
            getTextView(R.id.project_tv).setText(jsonObject.getString("accountName"));

        }

        getTextView(R.id.invoicing_source_tv).setText(jsonObject.getString("invoiceSource"));

        getTextView(R.id.current_collection_tv).setText(jsonObject.getString("bencishoufukuan"));

        getTextView(R.id.uninvoiced_amount_tv).setText(jsonObject.getString("weikaijine"));

        getTextView(R.id.issued_amount_tv).setText(jsonObject.getString("yikaijine"));

        ((EditText) findViewById(R.id.input_invoiced_amount_ed)).setText(jsonObject.getString("amount"));

        getTextView(R.id.invoicing_date_tv).setText(jsonObject.getString("billingDate"));
        ((EditText) findViewById(R.id.input_amount_ed)).setText(jsonObject.getString("vat"));
        getTextView(R.id.tax_rate_tv).setText(jsonObject.getString("taxRate"));
        ((EditText) findViewById(R.id.input_invoice_no_ed)).setText(jsonObject.getString("invoiceNumber"));

        mBillingTypeId = jsonObject.getIntValue("invoiceTypeId");
        getTextView(R.id.billing_type_tv).setText(jsonObject.getString("invoiceTypeStr"));
        getTextView(R.id.validity_tv).setText(jsonObject.getString("expirationDate"));
        mCategoryId = jsonObject.getIntValue("archiveTypeId");
        getTextView(R.id.category_tv).setText(jsonObject.getString("archiveTypeStr"));
        ((EditText) findViewById(R.id.remark_added_edit)).setText(jsonObject.getString("remark"));

        // headerTypeId 0 marks passView; any other value marks noPassView.
        siteType = jsonObject.getIntValue("headerTypeId");

        if (siteType == 0) {
            passView.setBackgroundResource(R.mipmap.icon_acceptance_single_select);
            noPassView.setBackgroundResource(R.mipmap.icon_acceptance_single_uncheck);
        } else {
            passView.setBackgroundResource(R.mipmap.icon_acceptance_single_uncheck);
            noPassView.setBackgroundResource(R.mipmap.icon_acceptance_single_select);
        }

        ((EditText) findViewById(R.id.input_billing_header_ed)).setText(jsonObject.getString("invoiceHeader"));
        ((EditText) findViewById(R.id.input_deposit_bank_ed)).setText(jsonObject.getString("bank"));
        ((EditText) findViewById(R.id.input_identification_ed)).setText(jsonObject.getString("taxIdentificationNumber"));
        ((EditText) findViewById(R.id.input_account_number_ed)).setText(jsonObject.getString("bankAccount"));
        ((EditText) findViewById(R.id.input_address_ed)).setText(jsonObject.getString("bankAddress"));

        id = jsonObject.getIntValue("id");
        billId = jsonObject.getString("billId");
        // Both the current and the old flow ids start from flowId, so if the user never opens the
        // flow picker, setloadpath uses the server's isRangePerson (isOldRangePerson).
        processId = jsonObject.getIntValue("flowId");
        processOldId = jsonObject.getIntValue("flowId");
        myWorkFlowId = jsonObject.getIntValue("myWorkFlowId");
        isOldRangePerson = jsonObject.getIntValue("isRangePerson");


        checkProcess.setText(jsonObject.getString("workFlowName"));


        //获取的图片
        com.alibaba.fastjson.JSONArray pic = JSON.parseArray(jsonObject.getString("attachList"));

        // Each attachment path becomes a full URL through Utils.getImageFileUrl and is added to
        // gallPics; the camera click treats these entries as already uploaded.
        if (pic != null) {

            for (int i = 0; i < pic.size(); i++) {

                JSONObject jsonObject12 = JSON.parseObject(pic.get(i).toString());

                if (jsonObject12 != null) {

                    gallPics.add(Utils.getImageFileUrl(jsonObject12.getString("path")));

                }

            }

            mSelectView.setResults(gallPics);

        }

    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_new_invoicing_activity_invoicing_new_invoicing_activity);
    }


    @Override
    protected void onIntentClick(View view) {
    }


    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected String setTitleString() {
        // The title stays empty here because onCreate sets it with setTitleContent according to
        // billType.
        return "";
    }

    @Override
    public void onClick(View v) {
        // Pickers return through onActivityResult with their request codes; the date dialogs and
        // the header radio buttons write straight into the views or fields.
        switch (v.getId()) {


            case R.id.project_linear://施工项目
                if (billType == 1) {

                    // Picker type 3 lists projects; it returns result code 293 with "projectId"
                    // and "projectName".
                    startActivityForResult(new Intent(NewInvoicingEditActivity.this, SelectInvoicingBaseActivity.class)
                            .putExtra("projectId", projectId).putExtra("type", 3), 357);

                } else {

                    // Single-select payee picker; it returns result code 256 with a Plan under
                    // "plan".
                    startActivityForResult(new Intent(NewInvoicingEditActivity.this, PayeePickGroupActivity.class)
                            .putExtra("isMultiple", false)
                            .putExtra("isJson", 1)
                            .putExtra("jsonCheckTab", 1), 10001);

                }
                break;

            case R.id.invoicing_date_linear://开票日期

                // The dialog writes the date into the text view, and setloadpath reads that text
                // as billingDate.
                ControlGroupUtils.showDataTimeDialog(NewInvoicingEditActivity.this, R.id.invoicing_date_tv);

                break;
            case R.id.tax_rate_linear://税率

                // Picker type 1 lists tax rates; only the returned label is sent (as taxRate),
                // read from the text view.
                startActivityForResult(new Intent(NewInvoicingEditActivity.this, SelectInvoicingBaseActivity.class)
                        .putExtra("projectId", projectId).putExtra("type", 1), 356);
                break;
            case R.id.billing_type_linear://开票类型

                setLoadingDiaLog(true);
                // The invoice types are fetched again on every tap; the reply (732 in onSuccess)
                // opens the single-choice dialog.
                _Volley().ok_http_netCodeRequest_GET_JSON("/api/Invoice/GetInvoiceType", 732, this);

                break;
            case R.id.validity_linear://有效期至

                ControlGroupUtils.showDataTimeDialog(NewInvoicingEditActivity.this, R.id.validity_tv);
                break;
            case R.id.category_linear://档案类别


                // Picker type 2 lists archive categories; the result sets mCategoryId.
                startActivityForResult(new Intent(NewInvoicingEditActivity.this, SelectInvoicingBaseActivity.class).putExtra("type", 2), 358);
                break;
            case R.id.pass_added_follow_up:

                // Toggles the header type; the value is sent as headerTypeId and also decides what
                // a later payee pick fills in.
                passView.setBackgroundResource(R.mipmap.icon_acceptance_single_select);
                noPassView.setBackgroundResource(R.mipmap.icon_acceptance_single_uncheck);
                siteType = 0;

                break;
            case R.id.no_pass_added_follow_up:

                passView.setBackgroundResource(R.mipmap.icon_acceptance_single_uncheck);
                noPassView.setBackgroundResource(R.mipmap.icon_acceptance_single_select);
                siteType = 1;

                break;
            case R.id.deposit_bank_linear://开户银行

                startActivityForResult(new Intent(NewInvoicingEditActivity.this, SelectInvoicingBaseActivity.class).putExtra("type", 5), 358);
                break;
            case R.id.check_process_rela:

                //审批流程
                Intent intent = new Intent(NewInvoicingEditActivity.this, CheckProcessActivity.class);
                // The flow picker gets type 44 for issued and 45 for received invoices; it returns
                // 293 with processId, isRangePerson and name.
                intent.putExtra("projectId", projectId);//施工项目
                intent.putExtra("type", billType == 1 ? 44 :45);//开票44  收票 45
                startActivityForResult(intent, 296);

                break;
            case R.id.save_btn:

                _submit();

                break;


        }
    }


    /**
     * Shows a single-choice dialog over list and checks the row whose id in list2 equals
     * choisePosition. If several ids match, the last one wins. If none match, pos is -1 and
     * nothing is checked, but whichPosition stays 0, so confirming without a tap picks the first
     * item. Example: ids {3,5,8} with current id 5 give pos 1.
     */
    private void choiseSingleData(int choisePosition, final String[] list,
                                  final Integer[] list2, String message, Context mContext) {

        // A one-element array lets the anonymous listeners update the chosen index.
        final int[] whichPosition = {0};

        int pos = -1;

        for (int i = 0; i < list.length; i++) {

            if (list2[i] == choisePosition) {
                whichPosition[0] = i;//保存当前选中的position
                pos = i;
            }

        }


        new androidx.appcompat.app.AlertDialog.Builder(mContext)
                .setTitle(message)
                .setSingleChoiceItems(list, pos, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        whichPosition[0] = which;

                    }

                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                        // Confirming writes the chosen name into the billing-type view and its id
                        // into mBillingTypeId, which _submit requires to be non-zero.
                        getTextView(R.id.billing_type_tv).setText(list[whichPosition[0]]);

                        mBillingTypeId = list2[whichPosition[0]];

                    }

                })
                .setNegativeButton("取消", null)
                .create()
                .show();

    }

    /**
     * Checks in order: the amount must parse above 0, an invoice type must be set, and, when flows
     * are enabled, at least one flow must exist and one must be chosen. Only then, and if no
     * submit is in flight, does it upload the whole image list; the reply continues in
     * setloadpath.
     */
    private void _submit() {

        if (Utils.setDouble(((EditText) findViewById(R.id.input_invoiced_amount_ed)).getText().toString()) <= 0) {

            ToastUtils.showShortToast(NewInvoicingEditActivity.this, "请输入本次开票金额");
            return;
        }

        if (mBillingTypeId == 0) {

            ToastUtils.showShortCenterToast(NewInvoicingEditActivity.this, "请选择开票类型");
            return;
        }


        if (isChonseFlow == 1) {

            if(workFlowCount == 0) {

                ToastUtils.showShortCenterToast(NewInvoicingEditActivity.this, msgStr);
                return;

            }

            if(processId == 0){

                ToastUtils.showShortToast(NewInvoicingEditActivity.this,"请选择一项审批流程");
                return;

            }


        }

        if (sumbittype) {//防止重复提交

            sumbittype = false;

            if (mSelectView.getResults().size() > 0) {

                // The "uploading images" message appears only when there are images; otherwise the
                // plain loading dialog is shown.
                setLoadingContent("上传图片中");

            }

            setLoadingDiaLog(true);
            _Volley().volleyUpload(mSelectView.getResults(), 20840, NewInvoicingEditActivity.this);


        }
    }


    /**
     * Builds the save body from the stored ids and the current view text, then posts it directly
     * or through the node-reviewer picker.
     */
    public void setloadpath(String loadPaths) {

        if (mSelectView.getResults().size() > 0) {

            setLoadingContent("数据提交中");

        }

        JSONObject jsonObject = new JSONObject();

        jsonObject.put("confirmInvoicePop", confirmInvoicePop );

        jsonObject.put("id", id);
        jsonObject.put("billId", billId);

        jsonObject.put("fromModule",fromModule);

        // A project id is sent for issued invoices and an account id otherwise, never both.
        if (billType == 1) {

            jsonObject.put("projectId", projectId);

        } else {

            jsonObject.put("accountId", mPayeeId);//收票的时候才需要用到

        }

        jsonObject.put("taxRate", getTextView(R.id.tax_rate_tv).getText().toString());//税率
        jsonObject.put("headerTypeId", siteType);
        jsonObject.put("invoiceTypeId", mBillingTypeId);//开票类型
        jsonObject.put("expirationDate", getTextView(R.id.validity_tv).getText().toString());//有效期至
        jsonObject.put("archiveTypeId", mCategoryId);//档案类别
        jsonObject.put("billingDate", getTextView(R.id.invoicing_date_tv).getText().toString());//开票日期
        jsonObject.put("invoiceSource", getTextView(R.id.invoicing_source_tv).getText().toString());//开票来源
        jsonObject.put("amount", ((EditText) findViewById(R.id.input_invoiced_amount_ed)).getText().toString());//开票金额
        jsonObject.put("vat", ((EditText) findViewById(R.id.input_amount_ed)).getText().toString());//税额
        jsonObject.put("invoiceNumber", ((EditText) findViewById(R.id.input_invoice_no_ed)).getText().toString());//发票号码
        jsonObject.put("invoiceHeader", ((EditText) findViewById(R.id.input_billing_header_ed)).getText().toString());//开票抬头
        jsonObject.put("bank", ((EditText) findViewById(R.id.input_deposit_bank_ed)).getText().toString());//开票银行
        jsonObject.put("taxIdentificationNumber", ((EditText) findViewById(R.id.input_identification_ed)).getText().toString());//税务登记号
        jsonObject.put("bankAccount", ((EditText) findViewById(R.id.input_account_number_ed)).getText().toString());//账号

        jsonObject.put("bankAddress", ((EditText) findViewById(R.id.input_address_ed)).getText().toString());//地址

        //审批流程id
        jsonObject.put("flowId", processId);
        //备注
        jsonObject.put("remark", ((EditText) findViewById(R.id.remark_added_edit)).getText().toString());



        // Collects the entries that are already remote, joined with commas, so they are kept
        // alongside the new uploads.
        String upFile = "";

        for (int i = 0; i < mSelectView.getResults().size(); i++) {

            if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {

                if (upFile.equals("")) {

                    upFile += mSelectView.getResults().get(i);

                } else {

                    upFile += "," + mSelectView.getResults().get(i);

                }

            }

        }

        // Remote entries come first, then the new paths. Example: remote a and b with loadPaths
        // "c" give "a,b,c"; with no remote entries it is "c"; with empty loadPaths only "a,b" is
        // sent.
        if (loadPaths.equals("")) {

            jsonObject.put("imagePath", upFile);

        } else {

            jsonObject.put("imagePath", upFile.equals("") ? loadPaths : upFile + "," + loadPaths);

        }

        boolean isRang = false; //控制审批流弹窗  判断编辑时的审批流id和以前的一样则用以前的权限否则为新权限


        // If the flow is unchanged, the range flag from the server is used; otherwise the picker's
        // flag is used. Example: loaded flow 7 with isRangePerson 1, then the user picks flow 9
        // with isRangePerson 0, gives false and a direct post.
        isRang = processId == processOldId ?  ( isOldRangePerson == 1 ?  true : false) : (isRangePerson == 1 ?  true  : false);


        if ( isRang  ){

            // The loading dialog is hidden and submit is re-enabled before handing off, so the
            // reviewer step has its own UI. That step is given the save endpoint, the body and
            // request code 20872.
            setLoadingDiaLog(false);
            sumbittype = true;

            SelectNodeReviewerJsonManager.getInstance().SelectNodeReviewerInit(NewInvoicingEditActivity.this,
                    getLoadingDialog(), 0,  processId, myWorkFlowId, 34)
                    .getView("/api/Invoice/SaveInvoice", mapParameter(put("With_array", jsonObject)), 20872);

        } else {

            // The direct path sends the body as a JSON string under "With_array"; the reply is
            // handled as 20872 in onSuccess.
            _Volley().ok_http_netCodeRequest_POST_JSON("/api/Invoice/SaveInvoice", 20872, mapParameter(put("With_array", jsonObject.toString())), this);

        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Rebuilds the list as the remote entries in gallPics followed by the selector's results.
        // The selector was seeded with the local paths, so its results already include them.
        if (requestCode == 732) {//选择图片

            if (resultCode == RESULT_OK) {

                ArrayList<String> photos = data.getStringArrayListExtra("selector_results");

                ArrayList<String> arrayList = new ArrayList<String>();

                for (int j = 0; j < gallPics.size(); j++) {

                    arrayList.add(gallPics.get(j));


                }


                for (int i = 0; i < photos.size(); i++) {

                    arrayList.add(photos.get(i));

                }

                mSelectView.setResults(arrayList);

            }

        } else if (requestCode == 296) {//审批流程

            // Only result code 293 counts; picking a flow replaces processId and isRangePerson,
            // which setloadpath compares against the loaded flow.
            if (resultCode == 293) {

                /**processId 审批流id*/
                processId = data.getIntExtra("processId", 0);
                /**判断选择节点是否在配置人员范围 1是0否*/
                isRangePerson = data.getIntExtra("isRangePerson", 0);

                checkProcess.setText(data.getStringExtra("name"));


            }

        } else if (requestCode == 357) {//选择项目

            if (resultCode == 293) {

                projectId = data.getIntExtra("projectId", 0);
                getTextView(R.id.project_tv).setText(data.getStringExtra("projectName"));

            }

        } else if (requestCode == 10001) {

            if (resultCode == 256) {

                // A picked payee sets mPayeeId. With header type 0, the payee's name and bank
                // details fill the header fields; with any other type, those fields are cleared.
                Plan plan = (Plan) data.getSerializableExtra("plan");

                mPayeeId = plan.getId();

                getTextView(R.id.project_tv).setText(plan.getName());

                if (siteType == 0) {

                    ((EditText) findViewById(R.id.input_billing_header_ed)).setText(plan.getName());//开票抬头
                    ((EditText) findViewById(R.id.input_deposit_bank_ed)).setText(plan.bankName);//开票银行
                    ((EditText) findViewById(R.id.input_identification_ed)).setText(plan.personnelName);//纳税人识别码
                    ((EditText) findViewById(R.id.input_account_number_ed)).setText(plan.bankAccount);//账号
                    ((EditText) findViewById(R.id.input_address_ed)).setText(plan.bankAddress);//地址

                } else {

                    ((EditText) findViewById(R.id.input_billing_header_ed)).setText("");//开票抬头
                    ((EditText) findViewById(R.id.input_deposit_bank_ed)).setText("");//开票银行
                    ((EditText) findViewById(R.id.input_identification_ed)).setText("");//纳税人识别码
                    ((EditText) findViewById(R.id.input_account_number_ed)).setText("");//账号
                    ((EditText) findViewById(R.id.input_address_ed)).setText("");//地址

                }

            }

        } else if (requestCode == 356) {//选择税率

            if (resultCode == 293) {


                // The base pickers return the chosen id under "projectId" and its label under
                // "projectName", whatever the type.
                mTaxRateId = data.getIntExtra("projectId", 0);
                getTextView(R.id.tax_rate_tv).setText(data.getStringExtra("projectName"));

            }

        } else if (requestCode == 359) {//选择有效期至

            if (resultCode == 293) {

                mValidityId = data.getIntExtra("projectId", 0);
                getTextView(R.id.validity_tv).setText(data.getStringExtra("projectName"));

            }

        } else if (requestCode == 358) {//选择类别

            if (resultCode == 293) {

                // The category id chosen here is sent as archiveTypeId.
                mCategoryId = data.getIntExtra("projectId", 0);
                getTextView(R.id.category_tv).setText(data.getStringExtra("projectName"));

            }

        } else if (requestCode == 361) {//选择开户银行

            if (resultCode == 293) {

                mBankId = data.getIntExtra("projectId", 0);
                getTextView(R.id.deposit_bank_tv).setText(data.getStringExtra("projectName"));

            }

        }

    }


    @Override
    protected void onDestroy() {
        // Nothing else is released here.
        super.onDestroy();


    }

}
