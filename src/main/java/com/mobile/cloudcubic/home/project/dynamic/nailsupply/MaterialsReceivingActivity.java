/*
 * Records receipt of one or more materials: a date, a receiver name, and a count, amount, remark
 * and pictures for each material, plus a handwritten signature, and then sends them to the server.
 * With signType 1 the materials arrive in the intent; otherwise one material's details are fetched
 * (request 355) and added to the list. Submitting runs in stages: onClick validates the rows and
 * may ask for confirmation, submitPicter and postPic upload pictures one material at a time
 * (request 20840), and submitData posts every row as JSON (request 20872). The sumbittype flag
 * guards this chain, and onSuccess and onFailure clear it.
 */
package com.mobile.cloudcubic.home.project.dynamic.nailsupply;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.pick.PickGroupActivity;
import com.mobile.cloudcubic.home.project.dynamic.nailsupply.adapter.MaterilsReceivingAdapter;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.entity.CommodityInfo;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SignViewLinearLayout;

import io.rong.eventbus.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 材料收货
 */
public class MaterialsReceivingActivity extends BaseActivity implements View.OnClickListener {
    private SignViewLinearLayout mSignViewLinear;
    private ListViewScroll gencenter_list;//收货列表
    private LinearLayout mSignforDateLinear;//签收时间
    private TextView mSignforDate,mShipmentQuantityTx;//签收时间、收货数量
    private LinearLayout mSignforPersonnelLinear;//签收人员
    private EditText inputPersonnel;
    private Button mContractSaveBtn;//保存、提交按钮
    /**
     * projectId, signType, orderId, id and commodityId come from intent extras with 0 as the
     * default, and they are used in request URLs and in the fetched material.
     */
    private int projectId;
    private int signType;
    private int orderId;
    private int id;
    private int commodityId;
    /**
     * Read from the "numberCount" extra; it is shown as the received quantity only when signType
     * is not 1.
     */
    private int postQty;
    private MaterilsReceivingAdapter mAdapter;
    /**
     * The same list object is given to the adapter; onActivityResult replaces this reference with
     * mAdapter.getList().
     */
    private List<CommodityInfo> commodityInfos=null;
    /**
     * Stops a second upload or submit from starting while one is running. The final response or
     * any failure sets it back to true.
     */
    private Boolean sumbittype=true;
    /**
     * Index of the material whose pictures are being uploaded; onSuccess advances it for each
     * 20840 response and resets it to 0 after the last one.
     */
    private int postPicItem=0;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_nailsupply_materialsreceiving_activity);
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected String setTitleString() {
        return "材料收货";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        projectId=getIntent().getIntExtra("projectId",0);
        signType=getIntent().getIntExtra("signType",0);
        orderId=getIntent().getIntExtra("orderId",0);
        id=getIntent().getIntExtra("id",0);
        commodityId=getIntent().getIntExtra("commodityId",0);
        postQty=getIntent().getIntExtra("numberCount",0);
        commodityInfos= (List<CommodityInfo>) getIntent().getSerializableExtra("materilslist");
        // signType 1 cannot continue without a passed list, so the screen closes; other types
        // start empty and get their single entry from the 355 response.
        if(null==commodityInfos){
            if(signType==1){
                ToastUtils.showShortCenterToast(MaterialsReceivingActivity.this,"材料选择有误，请重试或联系客服");
                finish();
                return;
            }
            commodityInfos=new ArrayList<>();
        }
        mSignViewLinear= (SignViewLinearLayout) findViewById(R.id.signview_linear);
        gencenter_list=(ListViewScroll) findViewById(R.id.gencenter_list);
        mSignforDateLinear=(LinearLayout) findViewById(R.id.signfor_date_linear);
        mSignforPersonnelLinear=(LinearLayout) findViewById(R.id.signfor_personnel_linear);
        mShipmentQuantityTx=(TextView) findViewById(R.id.shipment_quantity_tx);
        mSignforDate=(TextView) findViewById(R.id.signfor_date);
        inputPersonnel=(EditText) findViewById(R.id.signfor_personnel);
        mContractSaveBtn=(Button) findViewById(R.id.comfirm_btn);
        mSignforDateLinear.setOnClickListener(this);
        mContractSaveBtn.setOnClickListener(this);
        // The adapter shares commodityInfos, so later changes to the list appear after
        // notifyDataSetChanged.
        mAdapter=new MaterilsReceivingAdapter(this,commodityInfos,signType);
        gencenter_list.setAdapter(mAdapter);
        // For example, two materials with signQty 2.5 and 1 show "3.5", and an empty list shows
        // "0.0".
        if(signType==1){
            float totalQty=0;
            // totalQty and signQty are both floats, so fractional quantities are summed in full.
            for (int item=0;item<commodityInfos.size();item++){
                totalQty+=commodityInfos.get(item).signQty;
            }
            mShipmentQuantityTx.setText("（收货数量："+totalQty+"）");
        }else{
            // The 355 response is handled in onSuccess, which builds the one CommodityInfo for
            // this commodity and appends it.
            mShipmentQuantityTx.setText("（收货数量："+postQty+"）");
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/newmobilehandle/JGHandler.ashx?action=goodsdetail&projectid="+projectId+"&orderid="+orderId+"&goodsid="+commodityId, 355, this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.signfor_date_linear://签收时间
                // Today's date is the dialog's starting value.
                Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(this,R.style.DatePickerDialog,
                    new DatePickerDialog.OnDateSetListener(){
                         public void onDateSet(DatePicker view, final int year,int monthOfYear, int dayOfMonth) {
                             //选择月份
                             DecimalFormat mdf = new DecimalFormat("00");
                             // monthOfYear is zero-based, hence the +1; the "00" pattern pads to
                             // two digits, so monthOfYear 2 and day 5 give "-03-05".
                             String month = mdf.format(monthOfYear + 1);
                             //选择日期
                             DecimalFormat ddf = new DecimalFormat("00");
                             String day = ddf.format(dayOfMonth);
                             mSignforDate.setText(year + "-" + month + "-" + day);
                         }
                 }, year, month, day);
                // Blocking descendant focus keeps the picker's number fields from opening the
                // keyboard, so the date can only be scrolled, not typed.
                datePickerDialog.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                // Days before today cannot be picked.
                datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
                datePickerDialog.show();
                break;
            case R.id.signfor_personnel_linear://签收人员
                startActivityForResult(new Intent(this, PickGroupActivity.class).putExtra("projectId",projectId),10002);

                break;
            case R.id.comfirm_btn://提交
                // The date text is filled only by the picker, so an empty text means no date was
                // chosen.
                if(mSignforDate.getText().toString().equals("")){
                    ToastUtils.showShortCenterToast(this,"请选择时间");
                    return;
                }
                if(inputPersonnel.getText().toString().equals("")){
                    ToastUtils.showShortCenterToast(this,"请输入收货人员");
                    return;
                }
                boolean isComformGroup=true;
                // Inputs are read from the list's child views, matched to materials by index; when
                // the child count differs from the material count the loop stops at once, nothing
                // is copied, and isComformGroup stays true.
                for (int i=0;i<gencenter_list.getChildCount();i++){
                  if(commodityInfos.size()==gencenter_list.getChildCount()){
                      RelativeLayout layouts=(RelativeLayout) gencenter_list.getChildAt(i);
                      EditText input_count= (EditText) layouts.findViewById(R.id.input_count);
                      EditText input_money= (EditText) layouts.findViewById(R.id.input_money);
                      EditText signfor_remark= (EditText) layouts.findViewById(R.id.signfor_remark);
                      // A row is rejected only when both count and amount are 0 or less; one
                      // positive value is enough. Both texts go through Utils.setDouble; an empty or
                      // non-numeric text counts as 0.
                      if(Utils.setDouble(input_count.getText().toString())<=0 && Utils.setDouble(input_money.getText().toString())<=0){
                          isComformGroup=false;
                          break;
                      }else{
                          // The typed text is stored as is; submitData later sends these strings
                          // as signcount, signamount and remark.
                          CommodityInfo commodityInfo=commodityInfos.get(i);
                          commodityInfo.inputCount=input_count.getText().toString();
                          commodityInfo.inputMoney=input_money.getText().toString();
                          commodityInfo.remark=signfor_remark.getText().toString();
                          commodityInfos.set(i,commodityInfo);
                      }
                  }else{
                      break;
                  }
                }
                if(!isComformGroup){
                    ToastUtils.showShortCenterToast(this,"收货材料确认数量或金额必须大于0");
                    return;
                }
                // When the adapter reports that the received amount is over the expected amount,
                // the user must confirm: the positive button continues with submitPicter, and the
                // negative button only closes the dialog so the form can be checked.
                if(mAdapter.getIsOverdue()){
                    new AlertDialog(this).builder()
                            .setTitle("实收额已超出应收额")
                            .setMsg("你需要再检查下再确认吗？")
                            .setCancelable(false)
                            .setPositiveButton("确认收到", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    submitPicter();
                                }
                            }).setNegativeButton("检查下", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
                    // Returning here stops submitPicter from also running without confirmation.
                    return;
                }
                submitPicter();
               break;
        }
    }

    /**
     * 提交图片数据
     */
    private void  submitPicter(){
        // The flag stays false through the entire upload and submit chain, because onSuccess skips
        // resetting it for 20840 responses.
        if(sumbittype){
            sumbittype=false;
            setLoadingDiaLog(true);
            setLoadingContent("上传图片中");
            // Finds the first material with any picture and starts uploading there; with picture
            // counts 0, 3, 2 the upload starts at index 1 and material 0 is skipped. If no
            // material has pictures, postPicItem keeps its value (0 after a finished chain) and
            // that material's empty list is uploaded.
            ArrayList<String> strings=new ArrayList<>();
            for (int item=0;item<commodityInfos.size();item++){
                List<String> stringList=commodityInfos.get(item).addPicList;
                for (int s=0;s<stringList.size();s++){
                    strings.add(stringList.get(s));
                }
                if(strings.size()>0){
                    postPicItem=item;
                    break;
                }
            }
            postPic(postPicItem);
        }
    }

    /**
     * 上传图片
     * @param item 材料位置
     */
    private void postPic(int item){
        // Copies the picture list of one material; an empty list is still uploaded, and the
        // response arrives in onSuccess as 20840.
        ArrayList<String> pic = new ArrayList<>();
        if(commodityInfos.size()>0){
            List<String> stringList= commodityInfos.get(item).addPicList;
            for (int i=0;i<stringList.size();i++){
                pic.add(stringList.get(i));
            }
        }
        _Volley().volleyUpload(pic, 20840, this);
    }

    /**
     * 提交数据
     */
    private void submitData(){
        // The last upload step has just closed the loading dialog, so it is shown again here.
        setLoadingContent("数据提交中");
        Map<String, Object> param = new HashMap<>();
        param.put("receiver", inputPersonnel.getText().toString());
        param.put("date", mSignforDate.getText().toString());
        // The signature string is set on the view by the 5478 result in onActivityResult.
        param.put("writestr", mSignViewLinear.getSignStr());
        setLoadingDiaLog(true);
        // Builds one JSON object per material, in list order, holding its detail id, goods id,
        // typed count and amount, remark, and the upload response saved as stringsPath.
        JSONArray jsonArray=new JSONArray();
        for (int i=0;i<commodityInfos.size();i++){
            CommodityInfo commodityInfo=commodityInfos.get(i);
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("orderdetailid",commodityInfo.id);
            jsonObject.put("goodsid",commodityInfo.goodsId);
            jsonObject.put("signcount",commodityInfo.inputCount);
            jsonObject.put("signamount",commodityInfo.inputMoney);
            jsonObject.put("remark",commodityInfo.remark);
            jsonObject.put("path",commodityInfo.stringsPath);
            jsonArray.add(jsonObject);
        }
        param.put("json",jsonArray.toString());
        // The response is handled in onSuccess as 20872.
        _Volley().volleyStringRequest_POST("/newmobilehandle/JGHandler.ashx?action=addsign"+"&projectid="+projectId+"&orderid="+orderId, 20872, param, this);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
         // RESULT_OK carries the pictures chosen for one material, and the adapter's current
         // position says which one.
         if(resultCode==RESULT_OK){
             ArrayList<String> stringArrayListExtra = data.getStringArrayListExtra("selector_results");
             int currentPosition = mAdapter.getCurrentPosition();
             commodityInfos=mAdapter.getList();
             CommodityInfo commodityInfo=commodityInfos.get(currentPosition);
             commodityInfo.addPicList=stringArrayListExtra;
             commodityInfos.set(currentPosition,commodityInfo);
             // Typed count, amount and remark are copied into the list before notifyDataSetChanged
             // redraws the rows; as in onClick, this copy only happens when the child count equals
             // the material count.
             for (int i=0;i<gencenter_list.getChildCount();i++){
                 if(commodityInfos.size()==gencenter_list.getChildCount()){
                     RelativeLayout layouts=(RelativeLayout) gencenter_list.getChildAt(i);
                     EditText input_count= (EditText) layouts.findViewById(R.id.input_count);
                     EditText input_money= (EditText) layouts.findViewById(R.id.input_money);
                     EditText signfor_remark= (EditText) layouts.findViewById(R.id.signfor_remark);
                     CommodityInfo commodityInfo2=commodityInfos.get(i);
                     commodityInfo2.inputCount=input_count.getText().toString();
                     commodityInfo2.inputMoney=input_money.getText().toString();
                     commodityInfo2.remark=signfor_remark.getText().toString();
                     commodityInfos.set(i,commodityInfo2);
                 }
             }
             mAdapter.notifyDataSetChanged();
        }else if(resultCode==5411){
             List<ArrayList<String>> stringList= (ArrayList<ArrayList<String>>) data.getSerializableExtra("selector_results");
             commodityInfos=mAdapter.getList();
             for (int i=0;i<commodityInfos.size();i++){
                 CommodityInfo commodityInfo=commodityInfos.get(i);
                 commodityInfo.addPicList=stringList.get(i);
                 commodityInfos.set(i,commodityInfo);
             }
             for (int i=0;i<gencenter_list.getChildCount();i++){
                 if(commodityInfos.size()==gencenter_list.getChildCount()){
                     RelativeLayout layouts=(RelativeLayout) gencenter_list.getChildAt(i);
                     EditText input_count= (EditText) layouts.findViewById(R.id.input_count);
                     EditText input_money= (EditText) layouts.findViewById(R.id.input_money);
                     EditText signfor_remark= (EditText) layouts.findViewById(R.id.signfor_remark);
                     CommodityInfo commodityInfo2=commodityInfos.get(i);
                     commodityInfo2.inputCount=input_count.getText().toString();
                     commodityInfo2.inputMoney=input_money.getText().toString();
                     commodityInfo2.remark=signfor_remark.getText().toString();
                     commodityInfos.set(i,commodityInfo2);
                 }
             }
          mAdapter.notifyDataSetChanged();
        }else if(requestCode==5478 && resultCode==4662) { //手写签名
         String signPath = data.getStringExtra("signImgUrl");
         //将图片绘制到区域
         mSignViewLinear.setSignStr(signPath);
        }
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // Every response clears the guard and the loading dialog, except the intermediate steps
        // of the picture upload chain.
        if(requestCode!=20840){
            sumbittype=true;
            setLoadingDiaLog(false);
        }
            // On status 200 the result is broadcast to the commodity and order detail listeners,
            // the "OrderDetails" event is posted, and the screen closes; any other status shows
            // the server's msg.
            if (requestCode == 20872) {
                JSONObject obj = Utils.jsonIsTrue(result);
                if (obj.getIntValue("status") == 200) {
                    BRConstants.sendBroadcastActivity(this, new String[]{"commodity_details"}, true);
                    BRConstants.sendBroadcastActivity(this, new String[]{"order_details"}, true);
                    EventBus.getDefault().post("OrderDetails");
                    ToastUtils.showShortCenterToast(this, R.mipmap.icon_prompt_one_nor, "材料确认完成");
                    finish();
                }else {
                    DialogBox.alert(MaterialsReceivingActivity.this,obj.getString("msg"));
                }
            }else  if (requestCode == 355) {
                // Any status other than 200 shows msg and stops, and no material is added.
                JSONObject httpCode=Utils.jsonIsTrue(result);
                if(httpCode.getIntValue("status")!=200){
                    DialogBox.alertFins(MaterialsReceivingActivity.this,httpCode.getString("msg"));
                    return;
                }
                JSONObject object=httpCode.getJSONObject("data");
                CommodityInfo info=new CommodityInfo();
                // id and goodsId come from the intent; every other field comes from the response.
                info.id=id;
                info.goodsId=commodityId;
                info.j_name=object.getString("j_name");
                // The unit is appended to the spec, so spec "A" with unitName "kg" becomes
                // "A(单位：kg)".
                info.j_spec=object.getString("j_spec") + "(单位："+object.getString("unitName")+")";
                info.price=object.getFloat("salePrice");
                info.qty=object.getFloat("qty");
                info.signQty=object.getFloat("totalSignQty");
                info.postQty=object.getFloat("postQty");
                info.amount=object.getString("totalAmount");
                info.signAmount=object.getFloat("totalSignAmount");
                info.selectPicterSum=9;
                info.isConfirm=0;
                info.stateStr="";
                // isShowAllOk 0 maps to isAllConfirm 0; any other value maps to 1.
                if(object.getIntValue("isShowAllOk")==0){
                    info.isAllConfirm=0;
                }else{
                    info.isAllConfirm=1;
                }
                commodityInfos.add(info);
                mAdapter.notifyDataSetChanged();
            }else  if (requestCode == 20840) {
                // Stores the upload response as the current material's stringsPath and moves to
                // the next index. With three materials starting at 0, this makes three uploads and
                // then one submitData call.
                CommodityInfo commodityInfo=commodityInfos.get(postPicItem);
                commodityInfo.stringsPath=result;
                commodityInfos.set(postPicItem,commodityInfo);
                postPicItem+=1;
                if(postPicItem<commodityInfos.size()){
                    postPic(postPicItem);
                }else{
                    // The loading dialog is closed only after the final upload; submitData then
                    // opens it again with new text.
                    setLoadingDiaLog(false);
                    postPicItem=0;
                    submitData();
                }
            }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        // Any failure ends the chain and clears the guard and the dialog, so the user can submit
        // again; uploads and other requests report the error the same way.
        sumbittype=true;
        setLoadingDiaLog(false);
            if(requestCode==20840){
                Config.setRequestFailure(MaterialsReceivingActivity.this,error);
            }else{
                Config.setRequestFailure(MaterialsReceivingActivity.this,error);
            }
    }
}
