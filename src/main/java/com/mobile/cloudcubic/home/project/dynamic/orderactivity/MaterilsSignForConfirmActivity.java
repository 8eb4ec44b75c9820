/*
 * Android screen for confirming receipt of order materials, where the user enters a title, date,
 * signer, remark, signature, photos, a per-item confirm count and remark, and an optional approval
 * flow. With signType 1 the item list comes from the launching intent; otherwise the list starts
 * empty and is filled from the server's order detail response (request 355). Pressing confirm
 * reads the list rows into the items, checks the flow choice, and uploads the photos (request
 * 20840). The upload result is passed as the path to submitData, which posts the form (request
 * 20872); on status 200 it notifies other screens and closes. The sumbittype flag blocks a second
 * submit until a response or failure arrives.
 */
package com.mobile.cloudcubic.home.project.dynamic.orderactivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.process.utils.ControlGroupUtils;
import com.mobile.cloudcubic.home.pick.PickGroupActivity;
import com.mobile.cloudcubic.home.project.change.CheckProcessActivity;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.adapter.MaterialsSignForConfirmAdapter;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.entity.CommodityInfo;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DateTimeUtil;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SignViewLinearLayout;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 材料确认
 */
public class MaterilsSignForConfirmActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Confirm button; its click reads the rows, uploads the photos and then leads to submitData.
     */
    private Button mContractSaveBtn;
    /**
     * Holds the signature string, set from the 5478/4662 result and sent as writestr.
     */
    private SignViewLinearLayout mSignViewLinear;//签名

    private LinearLayout mSignforDateLinear;//时间
    private LinearLayout mSignforPersonnelLinear;//签收人


    /**
     * Prefilled from the ToDaySignCount extra when signType is 1, or from signTitle in the 355
     * response; submitData rejects it when empty.
     */
    private EditText inputTitle;//签收标题
    private TextView mShipmentQuantityTx;//发货数量
    /**
     * Starts at the current date and is changed through the date dialog; submitData rejects it
     * when empty.
     */
    private TextView mSignforDate;//签收时间
    private TextView mSignforPersonnel;//签收人

    private EditText inputRemark;//签收备注
    private RelativeLayout checkProcessRela;
    private TextView checkProcess;

    /**
     * Passed on to the approval flow picker and the personnel picker.
     */
    private int projectId;
    /**
     * Also decides whether items come from the intent or the server, and which endpoint submitData
     * posts to.
     */
    private int signType;//1定制确认，否则一键确认
    private int orderId;
    /**
     * Shown as the shipment quantity only when signType is not 1; with signType 1 the items'
     * postQty values are summed instead.
     */
    private float postQty;
    /**
     * 1 or 0, following the switch, and sent as a string in isClientConfirm.
     */
    private int isClientConfirm;

    private MaterialsSignForConfirmAdapter mAdapter;
    /**
     * Shared with the adapter, so row i on screen must stay item i; the confirm click copies row
     * i's inputs into item i.
     */
    private List<CommodityInfo> commodityInfos = null;

    /**
     * Normally "type|id", from the picker or the 355 response; with signType 1 it is taken from
     * the ToDaySignUserId extra. When it is null or empty, submitData refuses to post.
     */
    private String mPersonId = "";
    private ImageSelectView mSelectView;
    private ListViewScroll gencenter_list;
    /**
     * 1 shows the approval flow row and makes a chosen flow required before upload.
     */
    private int isChonseFlow;
    /**
     * 0 means no flow is chosen; a value above 0 sends signType 1 submissions to goodsflowok with
     * flowid.
     */
    private int processId;
    /**
     * True while no upload or submit is in flight; the confirm click clears it, and onSuccess and
     * onFailure set it back.
     */
    private Boolean sumbittype = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The extras must be read before findViewById, because that method uses isChonseFlow to
        // set the flow row's visibility.
        projectId = getIntent().getIntExtra("projectId", 0);
        signType = getIntent().getIntExtra("signType", 0);
        orderId = getIntent().getIntExtra("orderId", 0);
        postQty = getIntent().getFloatExtra("numberCount", 0);
        isChonseFlow = getIntent().getIntExtra("isChonseFlow", 0);
        commodityInfos = (List<CommodityInfo>) getIntent().getSerializableExtra("materilslist");
        // A missing list ends the screen only for signType 1, since that mode has no other source;
        // the other mode starts empty and is filled by the 355 response.
        if (commodityInfos == null) {
            if (signType == 1) {
                ToastUtils.showShortCenterToast(MaterilsSignForConfirmActivity.this, "材料选择有误，请重试或联系客服");
                finish();
                return;
            }
            commodityInfos = new ArrayList<>();
        }
        // Views are looked up before initView, which writes to them and attaches the adapter.
        findViewById();
        initView();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            isClientConfirm = 1;
        } else {
            isClientConfirm = 0;
        }
    }


    protected void onBackClick(View v) {
        finish();
    }

    protected void onIntentClick(View v) {
    }

    protected String setTitleString() {
        return "材料确认";
    }

    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_orderactivity_materilssignforconfirm_activity);
    }

    protected void findViewById() {
        mSignViewLinear = (SignViewLinearLayout) findViewById(R.id.signview_linear);
        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        mSelectView.setGridNum(9);
        // The camera button opens the multi-image selector with the current picks preselected; its
        // result returns under request code 732.
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(MaterilsSignForConfirmActivity.this, ImagesSelectorActivity.class);
                // 最大图片选择数量
                intent.putExtra("selector_max_image_number", 9);
                // 最小图片大小
                intent.putExtra("selector_min_image_size", 100000);
                // 是否显示拍摄图片
                intent.putExtra("selector_show_camera", true);
                // 已选择的图片集合
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                startActivityForResult(intent, 732);
            }
        });
        mSelectView.clearStyle(R.color.white);

        checkProcessRela = (RelativeLayout) findViewById(R.id.check_process_rela);
        checkProcess = (TextView) findViewById(R.id.check_process);
        checkProcessRela.setOnClickListener(this);
        // The flow row is shown only when a flow must be chosen.
        if (isChonseFlow == 1) checkProcessRela.setVisibility(View.VISIBLE);
        else checkProcessRela.setVisibility(View.GONE);

        Switch mSwitch = (Switch) findViewById(R.id.switch_view);
        mSwitch.setOnCheckedChangeListener(this);

        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);

        mSignforDateLinear = (LinearLayout) findViewById(R.id.signfor_date_linear);
        mSignforPersonnelLinear = (LinearLayout) findViewById(R.id.signfor_personnel_linear);

        mShipmentQuantityTx = (TextView) findViewById(R.id.shipment_quantity_tx);
        mSignforDate = (TextView) findViewById(R.id.signfor_date);
        mSignforPersonnel = (TextView) findViewById(R.id.signfor_personnel);
        inputTitle = (EditText) findViewById(R.id.signfor_title);
        inputRemark = (EditText) findViewById(R.id.signfor_remark);
        mContractSaveBtn = (Button) findViewById(R.id.comfirm_btn);

        mSignforDateLinear.setOnClickListener(this);
        mSignforPersonnelLinear.setOnClickListener(this);
        mContractSaveBtn.setOnClickListener(this);
    }

    protected void initView() {
        // The adapter gets the same list object, so items added later by the 355 response appear
        // after notifyDataSetChanged.
        mAdapter = new MaterialsSignForConfirmAdapter(this, commodityInfos, signType);
        gencenter_list.setAdapter(mAdapter);

        mSignforDate.setText(DateTimeUtil.getCurrentDateString());
        if (signType == 1) {
            // Sums postQty over the passed items; for example, items of 2.0 and 3.5 show
            // "（发货数量：5.5）".
            float countPostNum = 0;
            for (int i = 0; i < commodityInfos.size(); i++) {
                countPostNum += commodityInfos.get(i).postQty;
            }
            mShipmentQuantityTx.setText("（发货数量：" + countPostNum + "）");
            mPersonId = getIntent().getStringExtra("ToDaySignUserId");
            // The signer name is shown only when an id was passed; otherwise mPersonId stays empty
            // until a person is picked.
            if (mPersonId != null && !TextUtils.isEmpty(mPersonId)) {
                mSignforPersonnel.setText("" + getIntent().getStringExtra("ToDaySignUserName"));
            }
            inputTitle.setText("" + getIntent().getStringExtra("ToDaySignCount"));

        } else {
            mShipmentQuantityTx.setText("（发货数量：" + postQty + "）");
            //一键确认

            setLoadingDiaLog(true);
            // One-click mode loads the order detail with iszdqr=1; onSuccess under 355 fills the
            // title, signer and item list.
            _Volley().volleyStringRequest_GET_PAGE("/newmobilehandle/projectdynamic.ashx?action=goodorderdetail&orderid=" + orderId + "&iszdqr=1",
                    1, 1000000, 355, this);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The grid count is set to the number of returned images before the list is stored.
        if (requestCode == 732) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> results = data.getStringArrayListExtra("selector_results");
                mSelectView.setGridNum(results.size());
                mSelectView.setResults(results);
            }
        } else if (requestCode == 5478) {
            // Only result code 4662 carries a signature URL; other results leave the signature as
            // it was.
            if (resultCode == 4662) {
                mSignViewLinear.setSignStr(data.getStringExtra("signImgUrl"));
            }
        }
        // The process picker returns 293 with the flow id and name; the id is checked on confirm
        // and used in submitData.
        if (requestCode == 291 && resultCode == 293) {
            processId = data.getIntExtra("processId", 0);
            checkProcess.setText(data.getStringExtra("name"));
        }
        else if(requestCode==10002&&resultCode==256){
            // Builds the same "type|id" form that the 355 response produces; for example, type "1"
            // and addId "25" give "1|25".
            mPersonId = data.getStringExtra("type")+"|"+data.getStringExtra("addId");
            mSignforPersonnel.setText(data.getStringExtra("addName"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_process_rela:
                Intent intent = new Intent(this, CheckProcessActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("type", 18);
                startActivityForResult(intent, 291);
                break;
            case R.id.signfor_date_linear:
                ControlGroupUtils.showDataTimeDialog(this, R.id.signfor_date);
                break;
            case R.id.signfor_personnel_linear:
                startActivityForResult(new Intent(this, PickGroupActivity.class).putExtra("projectId", projectId)
                        , 10002);
                break;
            case R.id.comfirm_btn:
                // Falls to 0 when any row's count cannot be parsed.
                int isInt = 1;
                for (int i = 0; i < gencenter_list.getChildCount(); i++) {
                    // Rows are read only when every item has a child row; otherwise the loop stops
                    // at once and the items keep their earlier thisConfirmCount and remark.
                    if (commodityInfos.size() != gencenter_list.getChildCount()) break;

                    RelativeLayout goods_row = (RelativeLayout) gencenter_list.getChildAt(i);
                    EditText input_count = (EditText) goods_row.findViewById(R.id.input_count);
                    EditText signfor_remark = (EditText) goods_row.findViewById(R.id.signfor_remark);
                    CommodityInfo commodityInfo = commodityInfos.get(i);
                    try {
                        // Empty or non-numeric text throws NumberFormatException, which marks the
                        // input bad and stops reading further rows.
                        commodityInfo.thisConfirmCount = Double.valueOf(input_count.getText().toString());
                    } catch (NumberFormatException e) {
                        isInt = 0;
                        e.printStackTrace();
                        break;
                    }
                    commodityInfo.remark = signfor_remark.getText().toString();
                    commodityInfos.set(i, commodityInfo);
                }
                if (isInt == 0) {
                    ToastUtils.showShortCenterToast(this, "请输入正确的确认数");
                    return;
                }
                // When a flow is required, a missing choice stops the submit before any upload.
                if (isChonseFlow == 1 && processId == 0) {
                    ToastUtils.showShortCenterToast(this, "请选择一个审批流程");
                    return;
                }
                // A second tap while an upload or post is pending does nothing.
                if(sumbittype){
                    sumbittype=false;
                    setLoadingDiaLog(true);
                    if(mSelectView.getResults().size()>0){
                        setLoadingContent("上传图片中");
                    }
                    // The upload is called even with no images; its success result goes to
                    // submitData as the path.
                    _Volley().volleyUpload(mSelectView.getResults(), REQUESTCOED_SCUESS_69, this);
                }
                break;
        }
    }

    /**
     * Request code for the image upload; its success starts submitData.
     */
    private final int REQUESTCOED_SCUESS_69 = 20840;
    /**
     * Request code for the final form post, handled in onSuccess.
     */
    private final int REQUESTCOED_SCUESS_70 = 20872;

    /**
     * Runs after the upload has succeeded, so a failed check here drops that upload's path;
     * because onSuccess already reset sumbittype, the next confirm uploads again.
     */
    private void submitData(String path) {
        if (inputTitle.getText().toString().equals("")) {
            ToastUtils.showShortCenterToast(this, "请输入标题");
            return;
        }
        if (mSignforDate.getText().toString().equals("")) {
            ToastUtils.showShortCenterToast(this, "请选择时间");
            return;
        }
        if (TextUtils.isEmpty(mPersonId)) {
            ToastUtils.showShortCenterToast(this, "请选择人员");
            return;
        }
        // The dialog was closed in onSuccess before this call, so it is shown again for the post.
        setLoadingContent("数据提交中");
        Map<String, String> params = new HashMap<>();
        params.put("path", path);
        params.put("title", inputTitle.getText().toString());
        params.put("signForDate", mSignforDate.getText().toString());
        params.put("userIdSign", mPersonId);
        params.put("remark", inputRemark.getText().toString());
        params.put("writestr", mSignViewLinear.getSignStr());
        params.put("v", "1");
        params.put("isClientConfirm", isClientConfirm + "");

        setLoadingDiaLog(true);
        // Builds three joined strings from the items. For example, id 5 with count 2.0 and remark
        // "a", then id 7 with count 1.0 and remark "", give ids "5,7", confirmnum "5|2.0,7|1.0"
        // and remarkStr "5|a^7|".
        if (signType == 1) { //定制确认
            String confirmNum = "";
            String remarkStr = "";
            String ids = "";
            for (int i = 0; i < commodityInfos.size(); i++) {
                if (TextUtils.isEmpty(ids)) {
                    ids = "" + commodityInfos.get(i).id;
                } else {
                    ids += "," + commodityInfos.get(i).id;
                }
                if (TextUtils.isEmpty(confirmNum)) {
                    confirmNum = commodityInfos.get(i).id + "|" + commodityInfos.get(i).thisConfirmCount;
                } else {
                    confirmNum += "," + commodityInfos.get(i).id + "|" + commodityInfos.get(i).thisConfirmCount;
                }

                if (TextUtils.isEmpty(remarkStr)) {
                    remarkStr = commodityInfos.get(i).id + "|" + commodityInfos.get(i).remark;
                } else {
                    remarkStr += "^" + commodityInfos.get(i).id + "|" + commodityInfos.get(i).remark;
                }
            }
            params.put("confirmnum", confirmNum);
            params.put("remarkStr", remarkStr);
            // With a flow chosen the post goes to goodsflowok with flowid and type=2; otherwise it
            // goes to chioceok without a flow.
            if (processId > 0) {
                _Volley().volleyStringRequest_POST("/newmobilehandle/projectdynamic.ashx?action=goodsflowok&orderid=" + orderId + "&orderDetailIdStr=" + ids + "&flowid=" + processId + "&type=2", REQUESTCOED_SCUESS_70, params, this);
            } else {
                _Volley().volleyStringRequest_POST("/newmobilehandle/projectdynamic.ashx?action=chioceok&orderid=" + orderId + "&orderDetailIdStr=" + ids, REQUESTCOED_SCUESS_70, params, this);
            }
        } else { //一键确认
            // One-click mode sends only the order id and the shared params; per-item counts and
            // remarks are not sent.
            _Volley().volleyStringRequest_POST("/newmobilehandle/projectdynamic.ashx?action=allok&orderid=" + orderId, REQUESTCOED_SCUESS_70, params, this);
        }
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // Every response re-enables submitting and hides the dialog, even when submitData then
        // shows it again.
        sumbittype=true;
        setLoadingDiaLog(false);
        if (requestCode == REQUESTCOED_SCUESS_70) {
            JSONObject datas = Utils.jsonIsTrue(result);
            if (datas.getIntValue("status") == 200) {
                // Tells the commodity and order detail screens, and EventBus listeners of
                // "OrderDetails", to refresh before closing.
                BRConstants.sendBroadcastActivity(this, new String[]{"commodity_details"}, true);
                BRConstants.sendBroadcastActivity(this, new String[]{"order_details"}, true);
                EventBus.getDefault().post("OrderDetails");
                ToastUtils.showShortCenterToast(this, R.mipmap.icon_prompt_one_nor, "材料确认完成，请前往“项目-签收”查看");
                finish();
            } else {
                // A non-200 status keeps the screen open with the server message.
                DialogBox.alert(this, datas.getString("msg"));
            }
        } else if (requestCode == 355) {
            JSONObject datas = Utils.jsonIsTrue(result);
            if (datas.getIntValue("status") == 200) {
                datas = datas.getJSONObject("data");
                inputTitle.setText(datas.getString("signTitle"));
                // Stores the current user as the default signer in the same "type|id" form used by
                // the picker.
                mPersonId = datas.getString("loginUserType") + "|" + datas.getString("loginUserId");
                mSignforPersonnel.setText(datas.getString("loginUserName"));

                JSONArray jsonArray = datas.getJSONArray("rows");
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    CommodityInfo commodityInfo = new CommodityInfo();
                    commodityInfo.id = json.getIntValue("id");
                    commodityInfo.j_name = json.getString("j_name");
                    commodityInfo.j_spec = json.getString("j_spec");
                    commodityInfo.j_barCode = json.getString("j_barCode");
                    commodityInfo.name = json.getString("name");
                    commodityInfo.qty = json.getFloat("qty");
                    commodityInfo.postQty = json.getFloat("postQty");
                    commodityInfo.confirmCount = json.getFloat("confirmCount");
                    commodityInfo.isConfirm = json.getIntValue("isConfirm");
                    // The top-level isShowAllOk flag is copied into every item: "0" gives
                    // isAllConfirm 0, and any other value gives 1.
                    if (datas.getString("isShowAllOk").equals("0")) commodityInfo.isAllConfirm = 0;
                    else commodityInfo.isAllConfirm = 1;
                    // Items are appended to the list shared with the adapter, in response order,
                    // so rows match items.
                    commodityInfos.add(commodityInfo);
                }
                mAdapter.notifyDataSetChanged();
            } else {
                DialogBox.alertFins(this, datas.getString("msg"));
            }
        } else if (requestCode == REQUESTCOED_SCUESS_69) {
            // The upload result is used as the path parameter of the form post.
            submitData(result);
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        // A failure re-enables submitting and hides the dialog; both branches report the error the
        // same way.
        sumbittype=true;
        setLoadingDiaLog(false);
        if (requestCode == REQUESTCOED_SCUESS_69) {
            Config.setRequestFailure(this, error);
        } else {
            Config.setRequestFailure(this, error);
        }
    }
}
