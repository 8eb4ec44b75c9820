/*
 * Collects filter choices for a custom report, then opens the report page with them built into a
 * query URL. onCreate reads from intent extras which filters the caller enables, shows only those
 * rows, and sets the date range to the first day of the current month through today. Tapping a row
 * opens a picker with startActivityForResult. onActivityResult matches each request code with its
 * expected result code, keeps the picked ids in the string fields and shows the names in the row
 * labels. The analyse button checks both dates and passes the title and the built URL to
 * ReportLandscapeActivity.
 */
package com.mobile.cloudcubic.home.custom_report;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.staff.worker.SelectWorkerSupplierActivity;
import com.mobile.cloudcubic.home.coordination.process.ChoseProjectActivity;
import com.mobile.cloudcubic.home.coordination.process.utils.ControlGroupUtils;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.home.material.purchase.purchase_order.SelectPurchaseOrderSupplierActivity;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.home.project.dynamic.node.worker.SelectCorrectWorkerPersonActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The same instance handles every click on the date rows, the filter rows and the analyse button,
 * which onCreate registers.
 */
public class ScreeningCriteriaActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Label views for the dates and for each filter; the filter labels show the names returned by
     * the pickers.
     */
    private TextView startBtn, stopDate_bt,  checkProjectTx,checkStoreTx,checkSupplierTx,checkGoodsTx,checkInternalTx,checkExternalTx,checkWorkerTx;
    /**
     * Raw intent extras: the seven filter extras only switch rows on or off, while id and title
     * are passed on to the report.
     */
    private String projectId ,Store ,Supplier ,Goods ,Internal ,Stuff ,queryWorkers ,id ,title ;
    private Button go_report_btn;
    /**
     * Goods chosen in the last goods pick, sent back to the goods picker as "mates" so it opens
     * with the earlier selection.
     */
    private List<Material.AuxiliaryPurchaseMaterialList> allScreens = new ArrayList<>();
    /**
     * Picked ids as URL-ready text, one field per filter; each starts empty, so a filter never
     * picked is sent as an empty parameter.
     */
    private String projectStr="",StoreStr="",SupplierStr="", GoodsStr="",InternalStr="", StuffStr="",WorkerStr="";
//项目 仓库 供应商 和商品  内部支出 外部支出 职员

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen with the application-wide activity list kept by SysApplication.
        SysApplication.getInstance().addActivity(this);

        // Each filter extra is compared against "0" below, so the caller must supply all seven
        // extras.
        projectId = getIntent().getStringExtra("projectId");
        Store = getIntent().getStringExtra("Store");
        Supplier = getIntent().getStringExtra("Supplier");
        Goods = getIntent().getStringExtra("Goods");
        Internal = getIntent().getStringExtra("Internal");
        Stuff = getIntent().getStringExtra("Stuff");
        queryWorkers = getIntent().getStringExtra("queryWorkers");
        id=getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");

        startBtn = findViewById(R.id.startDate_bt);
        findViewById(R.id.startDate_linear).setOnClickListener(this);
        stopDate_bt = findViewById(R.id.stopDate_bt);
        findViewById(R.id.stopDate_linear).setOnClickListener(this);
        go_report_btn = findViewById(R.id.go_report_btn);
        go_report_btn.setOnClickListener(this);
        LinearLayout checkProject_linear = findViewById(R.id.check_project_linear);   //项目
        checkProject_linear.setOnClickListener(this);
        LinearLayout checkStore_linear = findViewById(R.id.check_store_linear);   //仓库
        checkStore_linear.setOnClickListener(this);
        LinearLayout checkSupplier_linear = findViewById(R.id.check_supplier_linear);   //供应商
        checkSupplier_linear.setOnClickListener(this);
        LinearLayout checkGoods_linear = findViewById(R.id.check_goods_linear);   //商品
        checkGoods_linear.setOnClickListener(this);
        LinearLayout checkInternal_linear = findViewById(R.id.check_internal_linear);   //内部支出
        checkInternal_linear.setOnClickListener(this);
        LinearLayout checkExternal_linear = findViewById(R.id.check_external_linear);   //外部支出
        checkExternal_linear.setOnClickListener(this);
        findViewById(R.id.check_worker_linear).setOnClickListener(this);   //职员
        // A value of "0" hides a filter row and any other value shows it; a hidden row can't be
        // tapped, so its id field stays empty.
        if (!projectId.equals("0")){
            checkProject_linear.setVisibility(View.VISIBLE);
        }else {
            checkProject_linear.setVisibility(View.GONE);
        }
        if (!Store.equals("0")){
            checkStore_linear.setVisibility(View.VISIBLE);
        }else {
            checkStore_linear.setVisibility(View.GONE);
        }
        if (!Supplier.equals("0")){
            checkSupplier_linear.setVisibility(View.VISIBLE);
        }else {
            checkSupplier_linear.setVisibility(View.GONE);
        }
        if (!Goods.equals("0")){
            checkGoods_linear.setVisibility(View.VISIBLE);
        }else {
            checkGoods_linear.setVisibility(View.GONE);
        }
        if (!Internal.equals("0")){
            checkInternal_linear.setVisibility(View.VISIBLE);
        }else {
            checkInternal_linear.setVisibility(View.GONE);
        }
        // The extra named Stuff controls the external-expense row, which stores its result in
        // StuffStr.
        if (!Stuff.equals("0")){
            checkExternal_linear.setVisibility(View.VISIBLE);
        }else {
            checkExternal_linear.setVisibility(View.GONE);
        }
        if (!queryWorkers.equals("0")){
            findViewById(R.id.check_worker_linear).setVisibility(View.VISIBLE);
        }else {
            findViewById(R.id.check_worker_linear).setVisibility(View.GONE);
        }
        checkProjectTx = findViewById(R.id.check_project_bt);
        checkStoreTx = findViewById(R.id.check_store_bt);
        checkSupplierTx = findViewById(R.id.check_supplier_bt);
        checkGoodsTx = findViewById(R.id.check_goods_bt);
        checkInternalTx = findViewById(R.id.check_internal_bt);
        checkExternalTx = findViewById(R.id.check_external_bt);
        checkWorkerTx = findViewById(R.id.check_worker_bt);

        TextView external_height = findViewById(R.id.check_external_hint);
        // The external-expense hint text comes from a configurable name, not a fixed string.
        external_height.setText(Utils.getCustomName(this, "custom_params_exStr"));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar start = Calendar.getInstance();
        // Only the day is reset, so the start date is the 1st of the current month and year; the
        // time part is not shown by the yyyy-MM-dd format.
        start.set(Calendar.DAY_OF_MONTH, 1);
        startBtn.setText(format.format(start.getTime()));//设置开始时间：本月第一天
        Calendar now = Calendar.getInstance();
        stopDate_bt.setText(format.format(now.getTime()));//设置结束时间：今天

    }

    @Override
    protected void onIntentClick(View v) {

    }

    /**
     * Each filter row launches its own picker with a distinct request code; onActivityResult
     * depends on these codes together with the result codes the pickers return.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.startDate_linear://开始日期
                // The dialog helper gets the id of the label to update, so the chosen date is
                // written straight into that TextView.
                ControlGroupUtils.showDataTimeDialog(this, R.id.startDate_bt);
                break;
            case R.id.stopDate_linear://结束日期
                ControlGroupUtils.showDataTimeDialog(this, R.id.stopDate_bt);
                break;
            case R.id.check_project_linear:   //项目
                startActivityForResult(new Intent(this, ChoseProjectActivity.class), 14424);
                break;
            case R.id.check_store_linear:   //仓库
                // Store picking reuses the purchase-order supplier picker with type 1 and project
                // 0.
                startActivityForResult(new Intent(this, SelectPurchaseOrderSupplierActivity.class).putExtra("projectId", 0).putExtra("type", 1), 6232);
                break;
            case R.id.check_supplier_linear:   //供应商
                startActivityForResult(new Intent(this, SelectWorkerSupplierActivity.class).putExtra("projectId", 0), 10328);
                break;
            case R.id.check_goods_linear:   //商品
                // The goods picker gets an empty company code, an empty id list and the current
                // selection in allScreens.
                Intent goods = new Intent(this, CheckAuxiliaryMaterialsActivity.class);
                goods.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                goods.putExtra("createPurchase", 1);
                goods.putExtra("companycode", "");
                goods.putStringArrayListExtra("goodids", new ArrayList<String>());
                goods.putExtra("mates", (Serializable) allScreens);
                startActivityForResult(goods, 22616);
                break;
            case R.id.check_internal_linear:   //内部支出
                // Internal and external expense pickers open the same personnel screen; only the
                // "num" value in the data bundle differs (1 versus 28).
                Intent addperson = new Intent(this, XZPersonnelActivity.class);
                Bundle data = new Bundle();
                data.putInt("num", 1);
                data.putInt("id", 0);
                addperson.putExtra("data", data);
                startActivityForResult(addperson, 18520);
                break;
            case R.id.check_external_linear://外部支出
                Intent external = new Intent(this, XZPersonnelActivity.class);
                Bundle externalData = new Bundle();
                externalData.putInt("num", 28);
                externalData.putInt("id", 0);
                external.putExtra("data", externalData);
                startActivityForResult(external, 16);
                break;
            case R.id.check_worker_linear:   //职员
                Intent worker = new Intent(this, SelectCorrectWorkerPersonActivity.class);
                worker.putExtra("ids","");
                Bundle workerdata = new Bundle();
                workerdata.putInt("num", 1);
                // Passes the chosen project to the worker picker; if no project has been picked
                // yet, projectStr is still an empty string when converted.
                workerdata.putInt("projectId", Utils.setInteger(projectStr));
                workerdata.putInt("type",3);
                worker.putExtra("data", workerdata);
                startActivityForResult(worker, 732);
                break;
            case R.id.go_report_btn://开始分析
                // The labels start filled from onCreate, so these checks only stop the report if a
                // date label has been emptied.
                if (startBtn.getText().toString().equals("")) {
                    ToastUtils.showShortToast(this, "请选择开始日期");
                    return;
                }
                if (stopDate_bt.getText().toString().equals("")) {
                    ToastUtils.showShortToast(this, "请选择结束日期");
                    return;
                }
                // The URL begins with the company code saved in preferences, then adds the report
                // id, branch office, inner user id and date range taken from the labels, two fixed
                // flags, and every filter string even when it is empty.
                startActivity(new Intent(this, ReportLandscapeActivity.class)
                        .putExtra("title",title)
                        .putExtra("path", "https://" + SharePreferencesUtils.getBasePreferencesStr(this, "permission_params_companycode")
                                + ".tenant.example/ajaxHandle/systemConfig/JCustomReportListHandler.ashx?action=sql"
                                + "&id=" + id
                                +"&branchOffice=" + SharePreferencesUtils.getBasePreferencesInteger(this, "permission_params_localBranchOfficeInfo")//本地分店
                                + "&fromapp=" + SharePreferencesUtils.getBasePreferencesInteger(this, "localInnerUserId")
                                + "&beginDate=" + startBtn.getText().toString()//开始日期
                                + "&endDate=" + stopDate_bt.getText().toString()//结束日期
                                +"&byType=1"
                                +"&yingFuYuE=1"
                                +"&projectNO=" + projectStr          // 项目 项目ID
                                +"&storeId=" + StoreStr        //仓库 仓库ID
                                +"&supplierNo=" + SupplierStr     //供应商 供应商id
                                +"&goodsId=" + GoodsStr           //商品 商品ID
                                +"&internalNO=" + InternalStr        //内部支出 员工ID
                                +"&externalIds=" + StuffStr     //外部支出  职员
                                +"&warranty="+WorkerStr          //职员id
                        ));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides any loading dialog each time the screen comes back, for example after returning
        // from a picker.
        setLoadingDiaLog(false);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Supplies the layout whose views onCreate looks up by id.
        setContentView(R.layout.home_custom_report_screeningcriteria_activity);
    }

    @Override
    protected String setTitleString() {
        return "筛选条件";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    /**
     * No request is sent from the code shown here; both callbacks only hide the loading dialog.
     */
    @Override
    public void onSuccess(String json, int code) {
        setLoadingDiaLog(false);
    }

    @Override
    public void onFailure(Object error, int code) {
        setLoadingDiaLog(false);
        // Failures are also passed to Config.setRequestFailure to be reported.
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must match, so a picker closed without a
        // selection leaves the earlier value in place.
        if (requestCode==14424&&resultCode==5414){//项目
            // Project and store ids arrive as ints and are turned into text; a missing extra
            // becomes "0".
            projectStr=data.getIntExtra("projectId",0)+"";
            checkProjectTx.setText(data.getStringExtra("projectName"));
        }else if (requestCode==6232&&resultCode==293){//仓库
            StoreStr=data.getIntExtra("projectNameId",0)+"";
            checkStoreTx.setText(data.getStringExtra("projectName"));
        }else if (requestCode==10328&&resultCode==293){//供应商
            SupplierStr=data.getIntExtra("projectNameId",0)+"";
            checkSupplierTx.setText(data.getStringExtra("projectName"));
        }else if (requestCode==18520&&resultCode==256){//内部支出  人员
            InternalStr=data.getIntExtra("addId",0)+"";
            checkInternalTx.setText(data.getStringExtra("addName"));
        }else if (requestCode==22616&&resultCode==5414){//商品
            allScreens.clear();
            allScreens.addAll((List<Material.AuxiliaryPurchaseMaterialList>) data.getSerializableExtra("mateScreens"));
            String goodsName="";
            GoodsStr="";
            for (int i=0;i<allScreens.size();i++){
                if (TextUtils.isEmpty(GoodsStr)){
                    GoodsStr=allScreens.get(i).id+"";
                    goodsName=allScreens.get(i).name;
                }else {
                    GoodsStr=GoodsStr+","+allScreens.get(i).id;
                    goodsName=goodsName+","+allScreens.get(i).name;
                }
            }
            checkGoodsTx.setText(goodsName);
        }else if(requestCode==16&&resultCode==256){//外部支出
            // The external-expense id is read as a string, while the internal-expense id is read
            // as an int.
            StuffStr=data.getStringExtra("addId");
            checkExternalTx.setText(data.getStringExtra("addName"));
        }else if (requestCode==732&&resultCode==10001){//职员
            checkWorkerTx.setText(data.getStringExtra("addName"));
            WorkerStr="";
            // Rebuilds the comma-separated id string piece by piece. For example, "5,9" gives
            // "5,9". An empty piece adds nothing while WorkerStr is still empty, so a leading
            // comma is dropped.
            for (String str:data.getStringExtra("addId").split(",")){
                if (TextUtils.isEmpty(WorkerStr)){
                    WorkerStr=str;
                }else {
                    WorkerStr=WorkerStr+","+str;
                }
            }
        }
    }

    public void onEventMainThread(List<Material.AuxiliaryPurchaseMaterialList> list){
    }
}
