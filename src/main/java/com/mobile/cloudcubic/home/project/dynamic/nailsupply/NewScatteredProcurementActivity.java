/*
 * Builds and submits a scattered purchase order for one project: the user picks a date, a
 * supplier, a remark, up to nine images and a list of materials, then sends them to the server.
 * Materials live in allScreens, which holds the full selection. mateScreens is the tab-filtered
 * subset that the list adapter shows, and goodids mirrors the ids in allScreens for duplicate
 * checks. Materials arrive from an EventBus post, or from a template fetched by id and parsed in
 * Bind. Counts and remarks are edited through adapter callbacks or a detail screen. Submission
 * first uploads the images, then posts the order with the returned path, and sumbittype blocks
 * repeat taps until a response or failure comes back.
 */
package com.mobile.cloudcubic.home.project.dynamic.nailsupply;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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
import com.mobile.cloudcubic.home.coordination.process.utils.ControlGroupUtils;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.home.material.purchase.AuxiliaryMaterialsActivity;
import com.mobile.cloudcubic.home.material.purchase.PurchaseMaterialDetailsActivity;
import com.mobile.cloudcubic.home.material.purchase.adapter.EditPurchaseMaterialListAdapter;
import com.mobile.cloudcubic.home.project.change.CheckProcessActivity;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.DoubleArithUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.mobile.cloudcubic.widget.view.SideslipListView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//新增零散采购
public class NewScatteredProcurementActivity extends BaseActivity implements View.OnClickListener,
        EditPurchaseMaterialListAdapter.PurchaseCount, AdapterView.OnItemClickListener{

    /**
     * startBtn holds the order date text, which is sent as-is in the submit request. The two
     * selected-material labels show the totals worked out by calculationMaterial.
     */
    private TextView startBtn, selectMaterialCount, selectMaterialMoney, djnumber_tx;
    private Button update_tijiao, principalAllBtn, principalBtn, auxiliaryBtn, nocontent_btn;
    /**
     * Rows currently shown by the adapter: all of allScreens, or only the rows whose j_property
     * matches the chosen tab. It holds the same objects as allScreens, so editing a count here
     * also changes what gets submitted.
     */
    private List<Material.AuxiliaryPurchaseMaterialList> mateScreens = new ArrayList<>();
    /**
     * Full selection that the submit step validates and serialises, whichever tab is showing.
     */
    private List<Material.AuxiliaryPurchaseMaterialList> allScreens = new ArrayList<>();
    private ImageSelectView mSelectView;
    private LinearLayout purchaseMaterialLinear,purchaseBottomLinear;
    private SideslipListView gencenter_list;
    /**
     * index is the selected filter tab (0 all, 1 j_property 0, 2 j_property 1). pid is the project
     * id from the launching intent, defaulting to 0, and is appended to every request URL.
     */
    private int index,pid;
    private RelativeLayout nocontent_img;
    private EditPurchaseMaterialListAdapter materialAdapter;
    private TextView matebeizhu_ed, nocontent_tx;
    private EditText supplier_edit;
    /**
     * djNum is the order number fetched at start-up and posted as orderno. mCompanyCode is passed
     * on to the material picker.
     */
    private String djNum,mCompanyCode;
    /**
     * String forms of the ids in allScreens, used by Bind to skip materials already chosen.
     */
    private ArrayList<String> goodids = new ArrayList<>();
    /**
     * Submit guard: false from the moment the upload starts until the order response or any
     * failure resets it.
     */
    private Boolean sumbittype=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Registration lets onEventMainThread receive material lists. onDestroy unregisters it.
        EventBus.getDefault().register(this);
        setOperationImage(R.mipmap.icon_all_add);

        // Read before the order-number request below, because that request's URL embeds it.
        pid = getIntent().getIntExtra("projectId", 0);
        matebeizhu_ed= (TextView) findViewById(R.id.matebeizhu_ed);
        startBtn = (TextView) findViewById(R.id.startDate_bt);
        djnumber_tx = (TextView) findViewById(R.id.djnumber_tx);
        selectMaterialCount = (TextView) findViewById(R.id.select_material_count);
        selectMaterialMoney = (TextView) findViewById(R.id.select_material_money);
        supplier_edit =(EditText) findViewById(R.id.supplier_tx);
        purchaseMaterialLinear = (LinearLayout) findViewById(R.id.purchase_material_linear);
        purchaseBottomLinear = (LinearLayout) findViewById(R.id.purchase_bottom_linear);
        update_tijiao = (Button) findViewById(R.id.update_tijiao);
        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        // The image grid and the selector below both cap the selection at nine pictures.
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // Opens the multi-image selector with the current picks preselected. Its result
                // returns under request code 732 and replaces the grid's contents in
                // onActivityResult.
                Intent intent = new Intent(NewScatteredProcurementActivity.this, ImagesSelectorActivity.class);
                // max number of images to be selected
                intent.putExtra("selector_max_image_number", 9);
                // min size of image which will be shown;  to filter tiny images (mainly icons)
                intent.putExtra("selector_min_image_size", 100000);
                // show camera or not
                intent.putExtra("selector_show_camera", true);
                // pass current selected images as the initial value
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                startActivityForResult(intent, 732);
            }
        });
        mSelectView.clearStyle(R.color.white);
        principalAllBtn = (Button) findViewById(R.id.purchase_all);
        principalBtn = (Button) findViewById(R.id.purchase_principal);
        auxiliaryBtn = (Button) findViewById(R.id.purchase_auxiliary);
        principalAllBtn.setOnClickListener(this);
        principalBtn.setOnClickListener(this);
        auxiliaryBtn.setOnClickListener(this);
        gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);
        nocontent_tx = (TextView) findViewById(R.id.nocontent_tx);
        nocontent_btn = (Button) findViewById(R.id.nocontent_btn);//无内容按钮
        nocontent_btn.setOnClickListener(this);
        nocontent_img = (RelativeLayout) findViewById(R.id.nocontent_linear);
        initSwipeMenu();
        int width = DynamicView.dynamicWidth(this);
        int height = DynamicView.dynamicHeight(this);
        // Sizes the empty-state panel to full width and 58% of the screen height.
        DynamicView.dynamicSizeLinear(width, (int) (height * 0.58), nocontent_img);

        nocontent_tx.setTextSize(14);
        nocontent_tx.setMinLines(6);
        // The adapter is bound to the mateScreens list object, so later clear/add calls on that
        // list followed by notifyDataSetChanged refresh the view.
        materialAdapter = new EditPurchaseMaterialListAdapter(this, mateScreens);
        materialAdapter.setPurchaseCountListener(this);
        gencenter_list.setAdapter(materialAdapter);
        gencenter_list.setOnItemClickListener(this);
        nocontent_btn.setText("添加材料");
        nocontent_tx.setText("暂无材料\n请添加");

        Calendar date = Calendar.getInstance();
        String month = (date.get(Calendar.MONTH) + 1) + "";
        // Only the month is zero-padded. For example, month index 2 becomes "3" and then "03",
        // while day 5 stays "5".
        startBtn.setText(date.get(Calendar.YEAR) + "-" + (month.length() == 1 ? "0" + month : month) + "-" + date.get(Calendar.DAY_OF_MONTH));
        startBtn.setOnClickListener(this);
        update_tijiao.setOnClickListener(this);
        purchaseMaterialLinear.setVisibility(View.VISIBLE);
        // Asks the server for a new order number. The reply is handled as action 357 in onSuccess.
        _Volley().volleyRequest_GET("/newmobilehandle/JGHandler.ashx?action=getorderno&projectid=" + pid, 357, this);
        // The screen starts with no materials, so the empty panel shows instead of the list.
        nocontent_img.setVisibility(View.VISIBLE);
        gencenter_list.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(String result, int action) {
        // Results are routed by the action code each request was issued with.
        if (action == 357) {
            setLoadingDiaLog(false);
            JSONObject mObject = Utils.jsonIsTrue(result).getJSONObject("data");
            // Any exception while reading the order fields is ignored, leaving the number label as
            // it was.
            try {
                djNum = mObject.getString("code");
                djnumber_tx.setText(djNum);
                mCompanyCode = mObject.getString("companycode");
            } catch (Exception e) {
            }

        } else if (action == 20872) {
            setLoadingDiaLog(false);
            // The submission has completed, so the submit guard is released whatever the status.
            // Only status 200 shows the finishing dialog; any other status shows the server
            // message.
            sumbittype = true;
            JSONObject mObject = Utils.jsonIsTrue(result);
            int status = mObject.getIntValue("status");
            if (status == 200)
                DialogBox.alertFins("NailSupplyList", NewScatteredProcurementActivity.this,
                        mObject.getString("msg"));
            else
                DialogBox.alert(this, mObject.getString("msg"));
        } else if (action == 20840) {//附件路径回调
            // The upload response is passed on unchanged as the image path of the order post.
            setloadpath(result);
        }else if(action==732){
            // Template goods requested from onActivityResult come back under this action and are
            // merged in by Bind.
            setLoadingDiaLog(false);
            JSONObject mObject = Utils.jsonIsTrue(result);
            int status = mObject.getIntValue("status");
            if (status == 200) {
                Bind(result);
            }else {
                ToastUtils.showShortToast(NewScatteredProcurementActivity.this,mObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object result, int action) {
        setLoadingDiaLog(false);
        // Any failure, of upload, order post or other request, re-enables submission.
        sumbittype=true;
        if (action == 20840) {
            Config.setRequestFailure(this, result);
        } else {
            Config.setRequestFailure(this, result);
        }
    }
    /**
     * Merges the rows of a template response (data.rows) into allScreens, skipping ids already in
     * goodids. It then rebuilds mateScreens for the current tab and rebuilds goodids from
     * allScreens. Example: if allScreens holds id 7 and the rows are 7 and 9, only 9 is added and
     * goodids ends as ["7","9"].
     */
    public void Bind(String result){

        //获取到接口的data
        JSONObject jobj = JSON.parseObject(result);
        String jdata = jobj.getString("data");
        JSONObject jsonObject = JSON.parseObject(jdata);
        String data1 = jsonObject.getString("rows");
        JSONArray jsonArray = JSON.parseArray(data1);
        if (jsonArray!=null) {

            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject andObj = JSON.parseObject(jsonArray.get(i).toString());
                if (andObj != null) {
                    Material.AuxiliaryPurchaseMaterialList bean = new Material.AuxiliaryPurchaseMaterialList();
                    bean.id = andObj.getIntValue("goodsId");
                    bean.j_property = andObj.getIntValue("j_property");
                    bean.name = andObj.getString("goodsName");
                    bean.spec = andObj.getString("spec");
                    bean.imgPath = andObj.getString("imagePath");
                    bean.barCode = andObj.getString("brandCode");
                    bean.j_salePrice = andObj.getString("amount");
                    bean.count = andObj.getDoubleValue("num");
                    bean.proposedId= andObj.getIntValue("proposedId");
                    // The check runs against the goodids built before this call, so two rows with
                    // the same id in one response are both added.
                    if (goodids.contains(bean.id + ""))//如果已经选择过了就不再添加
                        continue;
                    allScreens.add(bean);
                }
            }
        }
        // The visible list is rebuilt from scratch so it matches the tab chosen before the merge.
        mateScreens.clear();
        goodids.clear();
        if (index == 0) {
            mateScreens.addAll(allScreens);
        } else if (index == 1) {
            for (int i = 0; i < allScreens.size(); i++) {
                if (allScreens.get(i).j_property == 0)
                    mateScreens.add(allScreens.get(i));
            }
        } else if (index == 2) {
            for (int i = 0; i < allScreens.size(); i++) {
                if (allScreens.get(i).j_property == 1) {
                    mateScreens.add(allScreens.get(i));
                }
            }
        }
        // Refilled from allScreens so it matches the merged selection.
        for (int i = 0; i < allScreens.size(); i++) {
            goodids.add(allScreens.get(i).id + "");
        }
        materialAdapter.notifyDataSetChanged();
        // Totals are worked out over mateScreens, so they cover only the rows of the current tab.
        calculationMaterial();
        if (mateScreens.size() == 0) {
            nocontent_img.setVisibility(View.VISIBLE);
            gencenter_list.setVisibility(View.GONE);
        } else {
            nocontent_img.setVisibility(View.GONE);
            gencenter_list.setVisibility(View.VISIBLE);
        }
    }
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_nailsupply_newscatteredprocurement_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

        // A local list shadowing the field, rebuilt from allScreens, so the picker gets exactly
        // the ids currently selected.
        ArrayList<String> goodids = new ArrayList<>();
        for (int i = 0; i < allScreens.size(); i++) {
            goodids.add(allScreens.get(i).id + "");
        }
        Intent it = new Intent(NewScatteredProcurementActivity.this, AuxiliaryMaterialsActivity.class);
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        it.putExtra("createPurchase", 1);
        it.putExtra("isNailSupply", 1);
        it.putExtra("projectId", pid);
        it.putExtra("companycode",mCompanyCode);
        it.putStringArrayListExtra("goodids", goodids);
        // Passes the current selection along with its ids. Chosen materials come back through
        // onEventMainThread.
        it.putExtra("mates", (Serializable) allScreens);
        startActivity(it);

    }

    @Override
    protected String setTitleString() {
        return "新增零散采购";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.startDate_bt:
                ControlGroupUtils.showDataTimeDialog(this, R.id.startDate_bt);
                break;
            case R.id.stopDate_bt:
                ControlGroupUtils.showDataTimeDialog(this, R.id.stopDate_bt);
                break;
            case R.id.purchase_all:
                // Each tab case highlights its own button, resets the other two, sets index,
                // refills mateScreens from allScreens, and attaches a new adapter over that list
                // with this activity as listener.
                principalAllBtn.setTextColor(getResources().getColor(R.color.Blue_Btn_Tx_Stare));
                principalAllBtn.setBackgroundResource(R.drawable.layer_purchase_principal);
                principalBtn.setTextColor(getResources().getColor(R.color.wuse4));
                principalBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
                auxiliaryBtn.setTextColor(getResources().getColor(R.color.wuse4));
                auxiliaryBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
                index = 0;
                mateScreens.clear();
                // Tab 0 shows every selected material.
                mateScreens.addAll(allScreens);
                materialAdapter = new EditPurchaseMaterialListAdapter(this, mateScreens);
                materialAdapter.setPurchaseCountListener(this);
                gencenter_list.setAdapter(materialAdapter);
                calculationMaterial();
                if (mateScreens.size() == 0) {
                    nocontent_img.setVisibility(View.VISIBLE);
                    gencenter_list.setVisibility(View.GONE);
                } else {
                    nocontent_img.setVisibility(View.GONE);
                    gencenter_list.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.purchase_principal:
                principalAllBtn.setTextColor(getResources().getColor(R.color.wuse4));
                principalAllBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
                principalBtn.setTextColor(getResources().getColor(R.color.Blue_Btn_Tx_Stare));
                principalBtn.setBackgroundResource(R.drawable.layer_purchase_principal);
                auxiliaryBtn.setTextColor(getResources().getColor(R.color.wuse4));
                auxiliaryBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
                index = 1;
                mateScreens.clear();
                for (int i = 0; i < allScreens.size(); i++) {
                    // Tab 1 keeps rows whose j_property is 0.
                    if (allScreens.get(i).j_property == 0) {
                        mateScreens.add(allScreens.get(i));
                    }
                }
                materialAdapter = new EditPurchaseMaterialListAdapter(this, mateScreens);
                materialAdapter.setPurchaseCountListener(this);
                gencenter_list.setAdapter(materialAdapter);
                calculationMaterial();
                if (mateScreens.size() == 0) {
                    nocontent_img.setVisibility(View.VISIBLE);
                    gencenter_list.setVisibility(View.GONE);
                } else {
                    nocontent_img.setVisibility(View.GONE);
                    gencenter_list.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.purchase_auxiliary:
                auxiliaryBtn.setTextColor(getResources().getColor(R.color.Blue_Btn_Tx_Stare));
                auxiliaryBtn.setBackgroundResource(R.drawable.layer_purchase_principal);
                principalBtn.setTextColor(getResources().getColor(R.color.wuse4));
                principalBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
                principalAllBtn.setTextColor(getResources().getColor(R.color.wuse4));
                principalAllBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
                index = 2;
                mateScreens.clear();
                for (int i = 0; i < allScreens.size(); i++) {
                    // Tab 2 keeps rows whose j_property is 1.
                    if (allScreens.get(i).j_property == 1) {
                        mateScreens.add(allScreens.get(i));
                    }
                }
                materialAdapter = new EditPurchaseMaterialListAdapter(this, mateScreens);
                materialAdapter.setPurchaseCountListener(this);
                gencenter_list.setAdapter(materialAdapter);
                calculationMaterial();
                if (mateScreens.size() == 0) {
                    nocontent_img.setVisibility(View.VISIBLE);
                    gencenter_list.setVisibility(View.GONE);
                } else {
                    nocontent_img.setVisibility(View.GONE);
                    gencenter_list.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.check_process_rela:
                Intent intent = new Intent(NewScatteredProcurementActivity.this, CheckProcessActivity.class);
                intent.putExtra("projectId", pid);
                intent.putExtra("type", 11);
                startActivityForResult(intent, 296);
                break;
            case R.id.nocontent_btn:
                // Same hand-off to the material picker as onIntentClick, for the add button on the
                // empty panel.
                ArrayList<String> goodids = new ArrayList<>();
                for (int i = 0; i < allScreens.size(); i++) {
                    goodids.add(allScreens.get(i).id + "");
                }
                Intent it = new Intent(NewScatteredProcurementActivity.this, AuxiliaryMaterialsActivity.class);
                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                it.putExtra("createPurchase", 1);
                it.putExtra("projectId", pid);
                it.putExtra("isNailSupply",1);
                it.putExtra("companycode",mCompanyCode);
                it.putStringArrayListExtra("goodids", goodids);
                it.putExtra("mates", (Serializable) allScreens);
                startActivity(it);
                break;
            case R.id.update_tijiao://数据上传
                // The checks run in order, and the first failure shows a toast and aborts: date,
                // then supplier, then at least one material, then every count non-zero.
                if (startBtn.getText().toString().equals("")) {
                    ToastUtils.showShortToast(this, "请选择日期");
                    return;
                }
                if(supplier_edit.getText().toString().equals("")){
                    ToastUtils.showShortToast(this,"请填写供应商");
                    return;
                }
                if(allScreens.size()==0){
                    ToastUtils.showShortToast(this,"请选择材料");
                    return;
                }
                int position=-1;
                // Finds the first material with a zero count, checking all selected rows and not
                // only the visible tab.
                for(int i=0;i<allScreens.size();i++) {
                    if(allScreens.get(i).count==0) {
                        position=i;
                        break;
                    }
                }
                if(position>=0) {
                    try {
                        ToastUtils.showShortCenterToast(this, allScreens.get(position).name+"，数量不能为0");
                    } catch (Exception e) {
                        ToastUtils.showShortCenterToast(this, "数量不能为0");
                    }
                    return;
                }
                // The guard is cleared before the upload, so a second tap while a request is in
                // flight does nothing. The upload runs even when no image is chosen, and its reply
                // (action 20840) triggers setloadpath.
                if (sumbittype) {
                    sumbittype = false;
                    if (mSelectView.getResults().size() > 0)
                        setLoadingContent("上传图片中");
                    setLoadingDiaLog(true);
                    _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
                }
                break;
        }
    }
    /**
     * Posts the order, using the upload reply as the image path. Each material is serialised by
     * hand into a JSON array. goodsId, count and saleprice are quoted strings, and remark goes
     * through JSON.toJSONString so it is escaped, with null sent as "". Example: id 7, count 2.0,
     * price "12.5", no remark gives {"goodsId":"7","count":"2.0","saleprice":"12.5","remark":""}.
     */
    public void setloadpath(String avatars) {
        if (mSelectView.getResults().size() > 0)
            setLoadingContent("数据提交中");
        Map<String, String> map = new HashMap<>();
        map.put("orderno", djNum);
        map.put("date", startBtn.getText().toString());
        map.put("supliername", supplier_edit.getText().toString());
        map.put("remark", matebeizhu_ed.getText().toString());
        map.put("path", avatars);

        StringBuilder sb = new StringBuilder();
        sb.append("[");
        for (int i = 0; i < allScreens.size(); i++) {
            // A comma goes only between objects, so one material yields [{...}] and no trailing
            // comma appears.
            if (i > 0)
                sb.append(",");
            sb.append("{");
            sb.append("\"goodsId\":\"" + allScreens.get(i).id + "\",");
            sb.append("\"count\":\"" + allScreens.get(i).count + "\",");
            sb.append("\"saleprice\":\"" + allScreens.get(i).j_salePrice + "\",");
            sb.append("\"remark\":" + JSON.toJSONString(allScreens.get(i).remark == null? "":allScreens.get(i).remark));
            sb.append("}");
        }
        sb.append("]");
        map.put("json", sb.toString());
        // The reply returns as action 20872, which releases the submit guard.
        _Volley().volleyStringRequest_POST("/newmobilehandle/JGHandler.ashx?action=addorder&projectid=" + pid, 20872, map, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed selection replaces the grid images. A cancel leaves the previous picks.
        if(requestCode==732){
            if (resultCode == RESULT_OK) {
                ArrayList<String> selectedImages = data.getStringArrayListExtra("selector_results");
                mSelectView.setResults(selectedImages);
            }
        }else if(requestCode==291 && resultCode==4691){
            // Fetches a template's goods by the returned templateId. The reply is reused as action
            // 732 and merged by Bind.
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=gettempgoodsbyanzhuo&templateId="+data.getStringExtra("templateId"),732,this);
        } else if (requestCode == 4149 && resultCode == 25426) {
            // Writes the count and remark from the detail screen back to the row at the returned
            // position in mateScreens. Because that object is shared with allScreens, the
            // submission sees the change too.
            Material.AuxiliaryPurchaseMaterialList screen = mateScreens.get(data.getIntExtra("position", 0));
            screen.count = data.getDoubleExtra("count", 0);
            screen.remark=data.getStringExtra("remark");
            mateScreens.set(data.getIntExtra("position", 0), screen);
            materialAdapter.notifyDataSetChanged();
            calculationMaterial();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives materials posted on the EventBus and appends all of them to allScreens without an
     * id check. It then rebuilds mateScreens for the current tab, adds their ids to goodids and
     * refreshes the totals and empty state. A null post is ignored.
     */
    public void onEventMainThread(List<Material.AuxiliaryPurchaseMaterialList> goods) {
        if (goods == null)
            return;
        mateScreens.clear();
        allScreens.addAll(goods);
        if (index == 0) {
            mateScreens.addAll(allScreens);
        } else if (index == 1) {
            for (int i = 0; i < allScreens.size(); i++) {
                if (allScreens.get(i).j_property == 0)
                    mateScreens.add(allScreens.get(i));
            }
        } else if (index == 2) {
            for (int i = 0; i < allScreens.size(); i++) {
                if (allScreens.get(i).j_property == 1) {
                    mateScreens.add(allScreens.get(i));
                }
            }
        }
        // Only the new ids are appended, since the earlier ones are already in goodids.
        for (int i = 0; i < goods.size(); i++) {
            goodids.add(goods.get(i).id + "");
        }

        materialAdapter.notifyDataSetChanged();
        calculationMaterial();
        if (mateScreens.size() == 0) {
            nocontent_img.setVisibility(View.VISIBLE);
            gencenter_list.setVisibility(View.GONE);
        } else {
            nocontent_img.setVisibility(View.GONE);
            gencenter_list.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);; // 获取输入管理对象
        if (mInputMethodManager.isActive()) {
            View decorView = getWindow().peekDecorView();
            if (decorView != null) {
                mInputMethodManager.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void itemIntent(int position) {
        InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);; // 获取输入管理对象
        if (mInputMethodManager.isActive()) {
            View view = getWindow().peekDecorView();
            if (view != null) {
                mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                calculationMaterial();
            }
        }
        if (mateScreens.size() <= position) {
            ToastUtils.showShortCenterToast(this, "数据已移除，请重新尝试进入详情");
            return;
        }
        Intent it = new Intent(NewScatteredProcurementActivity.this, PurchaseMaterialDetailsActivity.class);
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        it.putExtra("status", 0);
        it.putExtra("goodsId", mateScreens.get(position).id);
        it.putExtra("isNailSupply",1);
        it.putExtra("property", mateScreens.get(position).j_property);
        it.putExtra("count", mateScreens.get(position).count);
        it.putExtra("remark", mateScreens.get(position).remark);
        // The position is sent both as oderId and as position. onActivityResult reads position
        // back to find the row.
        it.putExtra("oderId", position);
        it.putExtra("position", position);
        it.putExtra("projectId", pid);
        it.putExtra("createPurchase", 1);
        it.putExtra("isAdd",false);
        startActivityForResult(it, 4149);
    }

    @Override
    public void delete(final int postion) {
        new AlertDialog(this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg("您确定要删除该材料？")
                .setCancelable(false)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The id is read from mateScreens before that row is removed below, since
                        // the row at postion is gone afterward.
                        goodids.remove(mateScreens.get(postion).id + "");
                        for (int i = 0; i < allScreens.size(); i++) {
                            if (allScreens.get(i).id == mateScreens.get(postion).id) {
                                allScreens.remove(i);
                                break;
                            }
                        }
                        mateScreens.remove(postion);
                        materialAdapter.notifyDataSetChanged();
                        calculationMaterial();
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }

    @Override
    public void edit(int postion) {
        if (postion==1)
            purchaseBottomLinear.setVisibility(View.INVISIBLE);
        else if (postion==2) {
            calculationMaterial();
            purchaseBottomLinear.setVisibility(View.VISIBLE);
        }else {
            InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // 获取输入管理对象
            if (mInputMethodManager.isActive()) {
                View view = getWindow().peekDecorView();
                if (view !=null) {
                    mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    calculationMaterial();
                }
            }
            calculationMaterial();
            purchaseBottomLinear.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void clickInput(int postion) {

    }

    @Override
    public void subtract(int postion) {
        calculationMaterial();
    }

    @Override
    public void operation(int postion) {
        calculationMaterial();
    }

    @Override
    public void input(int postion, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Material.AuxiliaryPurchaseMaterialList screen = mateScreens.get(postion);
            try {
                screen.count = Double.valueOf(msg);
                mateScreens.set(postion, screen);
            } catch (Exception e) {
            }

        }
    }

    @Override
    public void end(int postion, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Material.AuxiliaryPurchaseMaterialList screen = mateScreens.get(postion);
            try {
                screen.count = Double.valueOf(msg);
                mateScreens.set(postion, screen);
            } catch (Exception e) {

            }
        }
    }

    /**
     * 计算所选材料
     */
    private void calculationMaterial() {
        // Sums price times count and the counts over the visible rows, using the DoubleArithUtil
        // helpers. Example: price "12.5" with count 2 plus price "3" with count 4 gives money 37.0
        // and count 6.0, shown as "¥37.0" and "6.0". If any price fails to parse, the exception is
        // swallowed and both labels keep their previous text.
        double money = 0, count = 0;
        try {
            for (int i = 0; i < mateScreens.size(); i++) {
                money = DoubleArithUtil.add(money, DoubleArithUtil.mul(Double.valueOf(mateScreens.get(i).j_salePrice), mateScreens.get(i).count));
                count = DoubleArithUtil.add(count, mateScreens.get(i).count);
            }
            String t_allmoney = money + "";
            selectMaterialCount.setText(count+"");
            selectMaterialMoney.setText("¥" + t_allmoney);
        } catch (Exception e) {

        }
    }

    /**
     * Adds a single delete action to each row's swipe menu. Tapping it removes the row from
     * goodids, allScreens and mateScreens like delete(), without a confirmation dialog.
     */
    void initSwipeMenu() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                createMenu(menu);
            }

            private void createMenu(SwipeMenu menu) {
                SwipeMenuItem item2 = new SwipeMenuItem(getApplicationContext());
                item2.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                item2.setWidth(Utils.dp2px(NewScatteredProcurementActivity.this, 100));
                item2.setTitle("删除");
                item2.setTitleSize(18);
                item2.setTitleColor(Color.WHITE);
                menu.addMenuItem(item2);

            }
        };
        // set creator
        gencenter_list.setMenuCreator(creator);
        gencenter_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // Id lookups must use the row before mateScreens.remove(position) shifts the list.
                goodids.remove(mateScreens.get(position).id + "");
                for (int i = 0; i < allScreens.size(); i++) {
                    if (allScreens.get(i).id == mateScreens.get(position).id) {
                        allScreens.remove(i);
                        break;
                    }
                }
                mateScreens.remove(position);
                materialAdapter.notifyDataSetChanged();
                calculationMaterial();
                //没有数据时图文显示
                if (mateScreens.size() == 0) {
                    nocontent_img.setVisibility(View.VISIBLE);
                    gencenter_list.setVisibility(View.GONE);
                } else {
                    nocontent_img.setVisibility(View.GONE);
                    gencenter_list.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });
    }
}
