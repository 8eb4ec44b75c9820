/*
 * Builds and submits a new labour order for one project. On creation it asks the server for an
 * order number and company code (flag 357) and for the approval-workflow settings (flag 355); both
 * answers land in onSuccess. Labour lines arrive as lists posted over EventBus from the add screen
 * and are kept in allScreens, with their ids mirrored in goodids. Adapter callbacks and activity
 * results edit, count or remove lines, and most of them re-run calculationMaterial to refresh the
 * totals bar. Submitting validates the form, uploads the picked images (flag 20840), and feeds the
 * upload result into setloadpath, which posts the order (flag 20872); sumbittype blocks repeat
 * submits until a response or failure arrives.
 */
package com.mobile.cloudcubic.home.material.servicepurchase.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.process.utils.ControlGroupUtils;
import com.mobile.cloudcubic.home.material.servicepurchase.adapter.EditSubcribeListAdapter;
import com.mobile.cloudcubic.home.material.servicepurchase.beans.MachineInfo;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.home.project.change.CheckProcessActivity;
import com.mobile.cloudcubic.mine.AboutUsActivity;
import com.mobile.cloudcubic.mine.panorama.ImageSelectView720Panorama;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.DoubleArithUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.SideslipListView;
import com.zfdang.multiple_images_selector.WaterMarkImagesSelectorActivity;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.FileInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 描述:新增劳务
 */
public class NewServicePurchaseActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, EditSubcribeListAdapter.SubcribeCount, AdapterView.OnItemClickListener {
    /**
     * Image grid for up to nine pictures; its getResults list is what gets uploaded on submit.
     */
    private ImageSelectView720Panorama mSelectView;
    private TextView matebeizhu_ed, startBtn, djnumber_tx;
    private Button update_tijiao;
    /**
     * Project id from the "projectId" extra, 0 when absent; it goes into every server URL and is
     * passed to each child screen.
     */
    private int pid;
    private TextView stopDate_bt;
    /**
     * Order number from the flag 357 response, shown in djnumber_tx and sent as "orderNo".
     */
    private String djNum;
    /**
     * Labour lines on screen. The adapter is built on this same list, so changes appear after
     * notifyDataSetChanged, and the positions the adapter callbacks pass index straight into it.
     */
    private List<MachineInfo> allScreens = new ArrayList<>();
    private EditSubcribeListAdapter materialAdapter;
    private Button nocontent_btn, principalAllBtn, principalBtn, auxiliaryBtn;
    private SideslipListView gencenter_list;
    private RelativeLayout nocontent_img, checkProcessRela;
    private TextView nocontent_tx;
    private TextView selectMaterialMoney, selectMaterialCount, checkProcess;
    /**
     * workFlowCount, isChonseFlow and processId come from the flag 355 response; processId can
     * later be replaced by the workflow picker or reset to 0 by the switch.
     */
    private int index, workFlowCount, processId, isChonseFlow;
    private LinearLayout purchaseMaterialLinear, purchaseBottomLinear;
    /**
     * mCompanyCode comes from flag 357 and is forwarded to the add screen; msgStr is the server
     * text shown when workflows are enabled but none exist.
     */
    private String mCompanyCode, msgStr;
    /**
     * Switch that shows or hides the workflow row and clears processId when turned off.
     */
    private Switch mOpenMeasureSw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering with EventBus here is what lets onEventMainThread receive the lists of new
        // labour lines; onDestroy undoes it.
        SysApplication.getInstance().addActivity(this);
        EventBus.getDefault().register(this);
        setOperationImage(R.mipmap.icon_all_add);
        pid = getIntent().getIntExtra("projectId", 0);
        matebeizhu_ed = (TextView) findViewById(R.id.matebeizhu_ed);
        startBtn = (TextView) findViewById(R.id.startDate_bt);
        stopDate_bt = (TextView) findViewById(R.id.stopDate_bt);
        djnumber_tx = (TextView) findViewById(R.id.djnumber_tx);
        selectMaterialCount = (TextView) findViewById(R.id.select_material_count);
        selectMaterialMoney = (TextView) findViewById(R.id.select_material_money);
        purchaseMaterialLinear = (LinearLayout) findViewById(R.id.purchase_material_linear);
        purchaseBottomLinear = (LinearLayout) findViewById(R.id.purchase_bottom_linear);
        update_tijiao = (Button) findViewById(R.id.update_tijiao);
        mSelectView = (ImageSelectView720Panorama) findViewById(R.id.imgage_select_view);
        // Nine matches the selector_max_image_number passed to the picker below.
        mSelectView.setGridNum(9);
        mSelectView.setPanoramaStr("");
        mSelectView.clearStyle(R.color.white);
        // The camera tile opens the watermark picker seeded with the current selection, so its
        // result under request 732 replaces the whole list rather than adding to it.
        mSelectView.setOnCamerClick(new ImageSelectView720Panorama.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(NewServicePurchaseActivity.this, WaterMarkImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera",true);
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                NewServicePurchaseActivity.this.startActivityForResult(intent, 732);

            }


            @Override
            public void clickPanorama() {
            }
        });
        mOpenMeasureSw = (Switch) findViewById(R.id.createcontract_sw);
        mOpenMeasureSw.setOnCheckedChangeListener(this);
        checkProcessRela = (RelativeLayout) findViewById(R.id.check_process_rela);
        checkProcess = (TextView) findViewById(R.id.check_process);
        checkProcessRela.setOnClickListener(this);
        principalAllBtn = (Button) findViewById(R.id.purchase_all);
        principalBtn = (Button) findViewById(R.id.purchase_principal);
        auxiliaryBtn = (Button) findViewById(R.id.purchase_auxiliary);
        principalAllBtn.setOnClickListener(this);
        principalBtn.setOnClickListener(this);
        auxiliaryBtn.setOnClickListener(this);
        gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);
        nocontent_tx = (TextView) findViewById(R.id.nocontent_tx);
        nocontent_btn = (Button) findViewById(R.id.nocontent_btn);
        nocontent_btn.setOnClickListener(this);
        nocontent_img = (RelativeLayout) findViewById(R.id.nocontent_linear);
        // The swipe menu is attached before the adapter is set.
        initSwipeMenu();
        //动态布局
        int dis_width = DynamicView.dynamicWidth(this);
        // The empty-state block is sized to the full screen width and 58% of the screen height.
        int dis_height = (int) (DynamicView.dynamicHeight(this) * 0.58);
        DynamicView.dynamicSizeLinear(dis_width, dis_height, nocontent_img);
        nocontent_tx.setTextSize(14);
        nocontent_tx.setMinLines(6);
        // This activity registers as the adapter's SubcribeCount listener, which routes the edit,
        // delete, count and work-type callbacks below back here.
        materialAdapter = new EditSubcribeListAdapter(this, allScreens);
        materialAdapter.setPurchaseCountListener(this);
        gencenter_list.setAdapter(materialAdapter);
        gencenter_list.setOnItemClickListener(this);
        nocontent_btn.setText("添加劳务");
        nocontent_tx.setText("暂无劳务\n请添加");
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so 1 is added and single digits are padded. A month index
        // of 2 becomes "03". The day is written unpadded, so a day of 7 appears as "7".
        String month = (calendar.get(Calendar.MONTH) + 1) + "";
        startBtn.setText(calendar.get(Calendar.YEAR) + "-" + (month.length() == 1 ? "0" + month : month) + "-" + calendar.get(Calendar.DATE));
        startBtn.setOnClickListener(this);
        stopDate_bt.setOnClickListener(this);
        update_tijiao.setOnClickListener(this);
        // Both requests start together and their answers can come back in either order; onSuccess
        // tells them apart by flag. Type 12 in the second URL is the same type value sent to
        // CheckProcessActivity.
        _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=newlabourload&version=1&projectId=" + pid, 357, this);
        _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=12&projectid=" + pid, 355, this);
        // The empty view stays visible until the first EventBus list arrives.
        nocontent_img.setVisibility(View.VISIBLE);
        gencenter_list.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(String result, int flag) {
        // Order-number response: stores the number and company code. A non-200 status shows the
        // server message. Any exception while reading the JSON is swallowed, which leaves djNum
        // null.
        if (flag == 357) {
            setLoadingDiaLog(false);
            JSONObject json = Utils.jsonIsTrue(result);
            try {
                if (json.getIntValue("status") == 200) {
                    djNum = json.getString("num");
                    djnumber_tx.setText(djNum + "");
                    mCompanyCode = json.getString("companycode");
                } else{
                    DialogBox.alertFins(NewServicePurchaseActivity.this, json.getString("msg"));
                }
            } catch (Exception e) {
            }
        } else if (flag == 355) {//流程
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                JSONObject object = JSON.parseObject(json.getString("data"));
                workFlowCount = object.getIntValue("workFlowCount");
                msgStr = object.getString("msgStr");
                isChonseFlow = object.getIntValue("isEnable");
                if (isChonseFlow == 1) {
                    checkProcessRela.setVisibility(View.VISIBLE);
                } else {
                    checkProcessRela.setVisibility(View.GONE);
                }
                processId = object.getIntValue("workFlowId");
                checkProcess.setText(object.getString("workFlowName"));
            } else if (json.getIntValue("status") == 500) {
                DialogBox.alert(NewServicePurchaseActivity.this, json.getString("msg"));
            }
        } else if (flag == 20872) {//新增劳务
            setLoadingDiaLog(false);
            // Submitting is re-enabled whether or not the order was accepted, so a rejected order
            // can be corrected and sent again.
            sumbittype = true;
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                // On success the code posts true on EventBus, broadcasts to
                // MaterialSubscribeFragment, and shows the message with an intent to
                // SubcribeListActivity for the new order id taken from "data.id", with state 0.
                EventBus.getDefault().post(true);
                BRConstants.sendBroadcastActivity(NewServicePurchaseActivity.this, new String[]{"MaterialSubscribeFragment"}, true);
                JSONObject object=JSON.parseObject(json.getString("data"));
                Intent intent = new Intent(NewServicePurchaseActivity.this, SubcribeListActivity.class);
                intent.putExtra("projectId", pid);
                intent.putExtra("orderId", object.getIntValue("id"));
                intent.putExtra("state",0);
                DialogBox.alertIntent(NewServicePurchaseActivity.this, json.getString("msg"),intent);
            } else {
                DialogBox.alert(NewServicePurchaseActivity.this, json.getString("msg"));
            }
        } else if (flag == 20840) {
            // The upload result is passed unchanged to setloadpath as the image path value. An
            // upload is requested even with no images selected, so this branch always sits between
            // the submit tap and the order post.
            setloadpath(result);
        }
    }

    @Override
    public void onFailure(Object result, int flag) {
        // Any failed request hides the loading dialog and resets sumbittype, so a failed upload or
        // order post can be retried.
        setLoadingDiaLog(false);
        sumbittype = true;
        if(flag == 20840){
            Config.setRequestFailure(NewServicePurchaseActivity.this, result);
        }else{
            Config.setRequestFailure(NewServicePurchaseActivity.this, result);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_purchase_newpurchase_main);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }


    /**
     * Submit guard: true lets the submit button start an upload; it is set false on that tap and
     * back to true only by the 20872 response or by onFailure.
     */
    private Boolean sumbittype = true;

    @Override
    protected void onIntentClick(View view) {
        // Sends the current lines and their ids to AddSubcribeActivity, flagged with
        // createPurchase 1. It is started without a result code; new lines come back through
        // onEventMainThread instead.
        ArrayList<String> goodsIds = new ArrayList<>();
        for (int i = 0; i < allScreens.size(); i++) {
            goodsIds.add("" + allScreens.get(i).id);
        }
        Intent intent = new Intent(NewServicePurchaseActivity.this, AddSubcribeActivity.class);
        intent.putExtra("mCompanyCode", mCompanyCode);
        intent.putExtra("createPurchase", 1);
        intent.putStringArrayListExtra("goodids", goodsIds);
        intent.putExtra("mates",(Serializable) allScreens);
        intent.putExtra("projectId",pid);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Same hand-off as onIntentClick: current ids in "goodids", the list in "mates", plus
            // company code and project.
            case R.id.nocontent_btn://添加劳务
                ArrayList<String> goodsIds = new ArrayList<>();
                for (int i = 0; i < allScreens.size(); i++) {
                    goodsIds.add("" + allScreens.get(i).id);
                }
                intent = new Intent(NewServicePurchaseActivity.this, AddSubcribeActivity.class);
                intent.putExtra("mCompanyCode", mCompanyCode);
                intent.putExtra("createPurchase", 1);
                intent.putStringArrayListExtra("goodids", goodsIds);
                intent.putExtra("mates",(Serializable) allScreens);
                intent.putExtra("projectId",pid);
                startActivity(intent);
                break;
            case R.id.purchase_principal://主材
                // The three filter buttons only restyle themselves and set index; the selected one
                // gets the blue text and the principal background.
                index = 1;
                principalBtn.setTextColor(getResources().getColor(R.color.Blue_Btn_Tx_Stare));
                principalBtn.setBackgroundResource(R.drawable.layer_purchase_principal);
                principalAllBtn.setTextColor(getResources().getColor(R.color.wuse4));
                principalAllBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
                auxiliaryBtn.setTextColor(getResources().getColor(R.color.wuse4));
                auxiliaryBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
                break;
            case R.id.purchase_all://全部
                index = 0;
                principalAllBtn.setTextColor(getResources().getColor(R.color.Blue_Btn_Tx_Stare));
                principalAllBtn.setBackgroundResource(R.drawable.layer_purchase_principal);
                principalBtn.setTextColor(getResources().getColor(R.color.wuse4));
                principalBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
                auxiliaryBtn.setTextColor(getResources().getColor(R.color.wuse4));
                auxiliaryBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
                break;
            case R.id.purchase_auxiliary://辅材
                index = 2;
                auxiliaryBtn.setTextColor(getResources().getColor(R.color.Blue_Btn_Tx_Stare));
                auxiliaryBtn.setBackgroundResource(R.drawable.layer_purchase_principal);
                principalBtn.setTextColor(getResources().getColor(R.color.wuse4));
                principalBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
                principalAllBtn.setTextColor(getResources().getColor(R.color.wuse4));
                principalAllBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
                break;
            case R.id.startDate_bt:
                // Both date fields use the shared date dialog, keyed by the view id so the picked
                // value is written to the matching field.
                ControlGroupUtils.showDataTimeDialog(this, R.id.startDate_bt);
                break;
            case R.id.stopDate_bt:
                ControlGroupUtils.showDataTimeDialog(this, R.id.stopDate_bt);
                break;
            case R.id.check_process_rela:
                // Opens the workflow picker for type 12 under request 296; onActivityResult takes
                // result code 293 as the pick.
                intent = new Intent(NewServicePurchaseActivity.this, CheckProcessActivity.class);
                intent.putExtra("projectId", pid);
                intent.putExtra("type", 12);
                startActivityForResult(intent, 296);
                break;
            case R.id.update_tijiao:
                // Checks run in order, and the first failure shows its toast and stops: end date
                // present, then, when workflows are enabled, at least one workflow exists and one
                // is selected, then no line has a count of 0.
                if (stopDate_bt.getText().toString().equals("")) {
                    ToastUtils.showShortToast(NewServicePurchaseActivity.this, "请选择日期");
                } else if (isChonseFlow == 1 && workFlowCount == 0) {
                    ToastUtils.showShortCenterToast(NewServicePurchaseActivity.this, msgStr);
                } else if (isChonseFlow == 1 && processId == 0) {
                    ToastUtils.showShortToast(NewServicePurchaseActivity.this, "请选择一项审批流程");
                } else {
                    // mprice holds the index of the first zero-count line, or -1 if none. Counts
                    // of [2, 0, 0] give 1, so the toast names the second line.
                    int mprice = -1;
                    for (int i = 0; i < allScreens.size(); i++) {
                        if (allScreens.get(i).count == 0) {
                            mprice = i;
                            break;
                        }
                    }
                    if (mprice >= 0) {
                        try {
                            // If building the named message throws, the catch shows the generic
                            // zero-count text instead.
                            ToastUtils.showShortCenterToast(NewServicePurchaseActivity.this, allScreens.get(mprice).machineName + "，数量不能为0");
                        } catch (Exception e) {
                            ToastUtils.showShortCenterToast(NewServicePurchaseActivity.this, "数量不能为0");
                        }
                    } else {
                        if (sumbittype) {
                            // The guard is cleared before the upload starts, so further taps do
                            // nothing until a response or failure resets it.
                            sumbittype = false;
                            if (mSelectView.getResults().size() > 0) {
                                // The loading text only mentions image upload when images are
                                // selected; otherwise the default loading text is kept.
                                setLoadingContent("上传图片中");
                            }
                            setLoadingDiaLog(true);
                            _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
                        }
                    }
                }
                break;
        }
    }


    /**
     * 添加劳务
     */
    public void setloadpath(String iamge) {
        // Second stage of submitting, run from the upload's success branch; with images selected
        // the loading text switches to data submission.
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("数据提交中");
        }
        String remark = matebeizhu_ed.getText().toString();
        String startTime = startBtn.getText().toString();
        String endDate = stopDate_bt.getText().toString();
        // Form fields go in as plain parameters: the order number from flag 357, the start and end
        // date texts, the remark and the uploaded image path.
        Map<String, String> param = new HashMap<>();
        param.put("orderNo", djNum);
        param.put("orderDate", startTime);
        param.put("sendDate", endDate);
        param.put("remark", remark);
        param.put("imagePath", iamge);
        // labjson is built by hand. labId, labNum and labexId are written as quoted strings
        // without escaping. labRemark goes through JSON.toJSONString, so quotes or newlines in a
        // remark are escaped.
        StringBuilder builderjson = new StringBuilder();
        builderjson.append("[");
        for (int i = 0; i < allScreens.size(); i++) {
            // A comma goes before every object except the first. Two lines with ids 5 and 8,
            // counts 2.0 and 1.0, and no work type or remark give
            // [{"labId":"5","labNum":"2.0","labexId":"","labRemark":""},{"labId":"8",...}]. With
            // no lines the result is "[]".
            if (i > 0)
                builderjson.append(",");
            builderjson.append("{");
            builderjson.append("\"labId\":\"" + allScreens.get(i).id + "\",");
            builderjson.append("\"labNum\":\"" + allScreens.get(i).count + "\",");
            builderjson.append("\"labexId\":\"" + (allScreens.get(i).workId == null ? "" : allScreens.get(i).workId) + "\",");
            builderjson.append("\"labRemark\":" + JSON.toJSONString(allScreens.get(i).remark == null ? "" : allScreens.get(i).remark));
            builderjson.append("}");
        }
        builderjson.append("]");
        param.put("labjson", builderjson.toString());
        // flowId is processId, which is 0 when no workflow was chosen or the switch was turned
        // off. The answer comes back under flag 20872.
        _Volley().volleyStringRequest_POST("/newmobilehandle/newRequestOrder.ashx?action=newaddlabour&projectId=" + pid + "&flowId=" + processId+"&v=1.1", 20872, param, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker result: the returned list replaces the selection, which is correct because the
        // picker was seeded with the current one.
        if(requestCode==732){
            if (resultCode==RESULT_OK){
                ArrayList<String> paths = data.getStringArrayListExtra("selector_results");
                mSelectView.setResults(paths);
            }
        }else{
            // File-picker result: existing paths are copied first and the chosen files appended,
            // so nothing already selected is lost. On KitKat and later each file URI is resolved
            // through AboutUsActivity.getPath, and on older systems the raw URI path is used.
            if (requestCode == 1 && resultCode == RESULT_OK) {
                HashSet<FileInfo> selectedMedia = (HashSet<FileInfo>) data.getSerializableExtra("sendSelectedFiles");
                Iterator<FileInfo> iter = selectedMedia.iterator();
                ArrayList<String> path = new ArrayList<>();
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    path.add(mSelectView.getResults().get(i));
                }
                while (iter.hasNext()) {
                    Uri uri = Uri.parse("file://" + iter.next().getFilePath());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        String mPath = AboutUsActivity.getPath(this, uri);
                        path.add(mPath);
                    } else {
                        path.add(uri.getPath());
                    }
                }
                mSelectView.setResults(path);
            } else if (requestCode == 296 && resultCode == 293) {
                // Workflow picked: it replaces the default processId and the shown name.
                processId = data.getIntExtra("processId", 0);
                checkProcess.setText(data.getStringExtra("name"));
            } else if (requestCode == 291 && resultCode == 4691) {
                // Template chosen: fetches that template's goods by templateId, using flag 732.
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=gettempgoodsbyanzhuo&templateId=" + data.getStringExtra("templateId") + "", 732, this);
            } else if (requestCode == 4149 && resultCode == 25426) {//编辑机械
                // Edited line returned by AddOrEditMachineActivity. The "position" extra,
                // defaulting to 0, picks the line. Count, remark and work-type fields are
                // overwritten in place, then totals are recomputed.
                MachineInfo machine = allScreens.get(data.getIntExtra("position", 0));
                machine.count = data.getDoubleExtra("count", 0);
                machine.remark = data.getStringExtra("remark");
                machine.workId = data.getStringExtra("workId");
                machine.workName = data.getStringExtra("workName");
                machine.workImg = data.getStringExtra("workImg");
                allScreens.set(data.getIntExtra("position", 0), machine);
                materialAdapter.notifyDataSetChanged();
                calculationMaterial();
            } else if (requestCode == 257 && resultCode == 256) {//选择工种
                // Work type picked for a line. Only the work fields change, so totals need no
                // recomputation.
                MachineInfo machine = allScreens.get(data.getIntExtra("position", 0));
                machine.workId = data.getStringExtra("addId");
                machine.workName = data.getStringExtra("addName");
                machine.workImg = data.getStringExtra("img");
                allScreens.set(data.getIntExtra("position", 0), machine);
                materialAdapter.notifyDataSetChanged();
            }
        }
    }

    /*-----------------流程监听-----------------*/
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Turning the switch off also zeroes processId. If the server enabled workflows
        // (isChonseFlow 1), submit then stops at the select-a-workflow toast until one is picked
        // again.
        if (isChecked) {
            checkProcessRela.setVisibility(View.VISIBLE);
        } else {
            processId = 0;
            checkProcessRela.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so this finished activity no longer receives
        // posted lists.
        EventBus.getDefault().unregister(this);
    }

    /*------------------新增新材料--------------------*/
    public void onEventMainThread(List<MachineInfo> mates) {
        // Receives new lines on the main thread. They are appended as given, with no duplicate
        // check here. Each id is pushed onto goodids, so both lists grow by the same count and
        // keep matching positions for the removals below.
        if (mates != null) {
            allScreens.addAll(mates);
            for (int i=0;i<mates.size();i++){
                goodids.add(""+mates.get(i).id);
            }
            materialAdapter.notifyDataSetChanged();
            calculationMaterial();
            // Switches between the empty view and the list by the resulting size.
            if (allScreens.size() == 0) {
                nocontent_img.setVisibility(View.VISIBLE);
                gencenter_list.setVisibility(View.GONE);
            } else {
                nocontent_img.setVisibility(View.GONE);
                gencenter_list.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Ids kept position-aligned with allScreens. Both delete paths remove the same index from each
     * list, so any addition to one must be made to the other.
     */
    private ArrayList<String> goodids=new ArrayList<>();


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping a row only hides the soft keyboard, if one is open.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {//判断当前是否有输入法窗开启
            View localView = getWindow().peekDecorView();
            if (localView != null) {
                imm.hideSoftInputFromWindow(
                        localView.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void itemIntent(int position) {// 编辑
        // Totals are recomputed here only when a keyboard was open and its window found, catching
        // counts typed but not yet totalled.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {//判断当前是否有输入法窗开启
            View localView = getWindow().peekDecorView();
            if (localView != null) {
                imm.hideSoftInputFromWindow(
                        localView.getWindowToken(), 0);
                calculationMaterial();
            }
        }
        // The position is checked against the current size, since the line may have been removed
        // after the adapter reported it.
        if (allScreens.size() <= position) {
            ToastUtils.showShortCenterToast(NewServicePurchaseActivity.this, "数据已移除，请重新尝试进入详情");

        } else {
            // The line's position travels as "orderId" together with its current values; the edit
            // screen answers under request 4149.
            Intent intent = new Intent(this, AddOrEditMachineActivity.class);
            intent.putExtra("type", 2);
            intent.putExtra("orderId", position);
            intent.putExtra("projectId", pid);
            intent.putExtra("isAdd", 1);
            intent.putExtra("createPurchase", 1);
            intent.putExtra("workId", allScreens.get(position).workId);
            intent.putExtra("workName", allScreens.get(position).workName);
            intent.putExtra("workImg", allScreens.get(position).workImg);
            intent.putExtra("machieid", allScreens.get(position).id);
            intent.putExtra("count", allScreens.get(position).count);
            intent.putExtra("remark", allScreens.get(position).remark);
            startActivityForResult(intent, 4149);

        }
    }

    @Override
    public void checkWork(int position) {
        // The personnel picker gets the project id, the line position and a num of 24 in a bundle;
        // results come back under request 257.
        Intent intent = new Intent(this, XZPersonnelActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("num", 24);
        bundle.putInt("id", pid);
        bundle.putInt("position", position);
        intent.putExtra("data", bundle);
        intent.putExtra("module", 3);
        startActivityForResult(intent, 257);
    }

    @Override
    public void delete(int position) {// 删除
        // Removal waits for the confirm button. The index is captured in a final local so the
        // click listener can use it. Unlike the swipe delete, this path does not switch to the
        // empty view when the list empties.
        final int removeId = position;
        new AlertDialog(this).builder()
                .setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                .setMsg("您确定要删除该材料？")
                .setCancelable(false)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goodids.remove(removeId);
                        allScreens.remove(removeId);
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
    public void edit(int position) {
        // The adapter passes a state code in position. 1 hides the totals bar, 2 recomputes and
        // shows it, and any other value hides the keyboard, recomputes and shows it.
        if (position==1){
            purchaseBottomLinear.setVisibility(View.INVISIBLE);
        }else if(position==2){
            calculationMaterial();
            purchaseBottomLinear.setVisibility(View.VISIBLE);
        }else{
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {//判断当前是否有输入法窗开启
                View localView = getWindow().peekDecorView();
                if (localView != null) {
                    imm.hideSoftInputFromWindow(
                            localView.getWindowToken(), 0);
                    calculationMaterial();
                }
            }
            calculationMaterial();
            purchaseBottomLinear.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void subtract(int position) {//减
        // Count decreased through the adapter; only the totals need refreshing.
        calculationMaterial();
    }

    @Override
    public void operation(int position) {

        // Recomputes the totals after an adapter operation.
        calculationMaterial();
    }

    @Override
    public void input(int position, String result) {//输入
        // Typed text is parsed into the line's count. Empty or unparsable text leaves the count
        // unchanged. Totals are not refreshed here; that waits for a later callback.
        if (!TextUtils.isEmpty(result)) {
            MachineInfo info = allScreens.get(position);
            try {
                info.count = Double.valueOf(result);
                allScreens.set(position, info);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void end(int position, String result) {//结束
        // Same parse as input, fired when typing ends; it also leaves the totals to other
        // callbacks.
        if (!TextUtils.isEmpty(result)) {
            MachineInfo info = allScreens.get(position);
            try {
                info.count = Double.valueOf(result);
                allScreens.set(position, info);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Totals are computed through DoubleArithUtil. Both the full-width and the regular yen sign
     * are stripped from machinePrice first. "¥12.5" × 2 plus "￥3" × 1 gives a money total of 28.0
     * and a count of 3.0.
     */
    private void calculationMaterial() {
        try {
            double materialPrice = 0;
            double count = 0;
            for (int i = 0; i < allScreens.size(); i++) {
                materialPrice = DoubleArithUtil.add(materialPrice, DoubleArithUtil.mul(Double.valueOf(allScreens.get(i).machinePrice.replace("￥", "").replace("¥", "")), allScreens.get(i).count));
                count = DoubleArithUtil.add(count, allScreens.get(i).count);
            }
            selectMaterialCount.setText(count + "");
            selectMaterialMoney.setText("¥" + materialPrice);
        } catch (Exception e) {
            Log.i("Service", e.toString());
        }
    }

    /**
     * 初始化侧滑
     */
    void initSwipeMenu() {
        // Each row gets a single red "删除" item 100dp wide.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                createMenu(menu);
            }

            private void createMenu(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                deleteItem.setWidth(Utils.dp2px(NewServicePurchaseActivity.this, 100));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
        gencenter_list.setMenuCreator(creator);
        gencenter_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The swipe delete removes the row at once with no confirmation, from both lists
                // at the same index, then refreshes the totals and the empty-state view.
                goodids.remove(position);
                allScreens.remove(position);
                materialAdapter.notifyDataSetChanged();
                calculationMaterial();
                if (allScreens.size() == 0) {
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

    @Override
    protected String setTitleString() {
        return "新增劳务";
    }

}
